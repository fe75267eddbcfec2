package com.zalbevio.briscola;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalbevio.briscola.astartup.MainActivity;
import com.zalbevio.briscola.main.MenuActivity;

import example.VersionServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void startupOpensTheMenuWhenTheServerVersionIsNotNewer() throws Exception {
		HttpServer server = VersionServer.start(80, "1");
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			Frames.draw(activity, 20);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			server.stop(0);
		}
	}
}
