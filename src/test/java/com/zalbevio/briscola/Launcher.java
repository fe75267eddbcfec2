/*
 * Runs the whole startup once against local servers and keeps each screen as a PNG for inspection,
 * asserting only that the startup got somewhere. It branches on the outcome: a showing dialog with
 * no started activity ends the run after its window is saved; otherwise the started intent must
 * build the menu.
 */
package com.zalbevio.briscola;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.games.RoomRelay;
import com.sun.net.httpserver.HttpServer;
import com.zalbevio.briscola.astartup.MainActivity;
import com.zalbevio.briscola.main.MenuActivity;

import example.VersionServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would (README: mvn test -Dtest=Launcher): the stand-in servers run,
 * MainActivity is launched and drawn frame by frame until its checks open the menu (or a dialog
 * in its place), and each screen shown is saved as target/screen-N-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void launch() throws Exception {
		// The version server answers on port 80 with the launch.version system property, 1 by
		// default.
		HttpServer versionServer = VersionServer.start(80, System.getProperty("launch.version", "1"));
		RoomRelay relay = RoomRelay.start(RoomRelay.port());
		try {
			MainActivity startup = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The first frame is saved before the 20 frames that let the startup checks run.
			Bitmap startupScreen = Frames.draw(startup);
			save(startupScreen, "screen-1-startup.png");
			Frames.draw(startup, 20);
			Intent next = shadowOf(startup).getNextStartedActivity();
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Frames.draw only reaches the activity's own window, so the dialog's window is drawn
			// here directly.
			if (next == null && dialog != null && dialog.isShowing()) {
				// The update or no-network dialog stands instead of the menu: its window is saved.
				View root = dialog.getWindow().getDecorView();
				Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
						Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(shot));
				save(shot, "screen-2-dialog.png");
				return;
			}
			assertTrue("the startup checks did not open the menu", next != null);
			Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
			// Five frames let the menu's screen settle before the saved one is drawn.
			Frames.draw(menu, 5);
			save(Frames.draw(menu), "screen-2-menu.png");
		} finally {
			relay.stop();
			versionServer.stop(0);
		}
	}

	private static void save(Bitmap bitmap, String name) throws IOException {
		// Files go under target relative to the working directory, which must already exist or
		// FileOutputStream throws.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
