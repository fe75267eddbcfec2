/*
 * Checks a SignalCollector subclass end to end: collected values go into a TokenStore, become a
 * token string, and are opened again by the open helper, which removes both cipher layers and
 * verifies the digest. Other tests cover overflow of the 239-byte frame, the code an empty store
 * gives, how touches are kept and scaled, and how the Plus client builder handles settings and
 * options.
 */
package com.zalbevio.briscola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.android.gms.common.api.ApiOptions;
import com.google.android.gms.internal.ClientSettings;
import com.google.android.gms.internal.SignalCollector;
import com.google.android.gms.internal.TokenCipher;
import com.google.android.gms.internal.TokenEncoder;
import com.google.android.gms.internal.TokenKeyCipher;
import com.google.android.gms.internal.TokenStore;
import com.google.android.gms.internal.TokenStoreException;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.internal.PlusClientImpl;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The library files Plus, PlusClientBuilder and SignalCollector (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class GoogleLibraryTest {

	/**
	 * 32 characters; the first test passes it with extra characters appended and opens the token
	 * with these 32 alone.
	 */
	private static final String KEY = "0123456789abcdef0123456789abcdef";

	/** Full signals: one string entry; basic signals: its length. Nothing when the value is null. */
	static final class Collector extends SignalCollector {
		private final String value;

		Collector(TokenStore store, String value) {
			super(RuntimeEnvironment.getApplication(), new TokenEncoder(), store);
			this.value = value;
		}

		@Override
		protected void collectFullSignals(Context context) {
			try {
				if (value != null) writeString(1, value);
			} catch (IOException e) {
				// A write error fails the test through an unchecked AssertionError.
				throw new AssertionError(e);
			}
		}

		@Override
		protected void collectBasicSignals(Context context) {
			try {
				if (value != null) writeLong(2, value.length());
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}

		/**
		 * Exposes lastTouchEvent to the touch test.
		 */
		MotionEvent last() {
			return lastTouchEvent;
		}
	}

	/** Decodes and decrypts a token, checks its digest and returns the data its length byte gives. */
	private static byte[] open(String token, String key) throws Exception {
		// The token must decode to exactly 256 bytes: a 16-byte MD5 digest followed by a 240-byte
		// frame whose first byte is the data length.
		byte[] bytes = Base64.getUrlDecoder().decode(token);
		assertEquals(256, bytes.length);
		// With a key, the outer key layer is removed first by running encrypt over the bytes in
		// place; tokens from getToken are opened with null and skip this step.
		if (key != null) new TokenKeyCipher(key.getBytes("UTF-8")).encrypt(bytes);
		byte[] plain = new byte[256];
		new TokenCipher().decrypt(bytes, plain);
		byte[] frame = Arrays.copyOfRange(plain, 16, 256);
		assertArrayEquals(MessageDigest.getInstance("MD5").digest(frame), Arrays.copyOf(plain, 16));
		// frame[0] & 0xff reads the length as 0 to 255; a 239-byte payload fills the frame
		// exactly, 1 + 239 = 240.
		return Arrays.copyOfRange(frame, 1, 1 + (frame[0] & 0xff));
	}

	@Test
	public void tokensCarryTheCollectedDataFramedDigestedAndEncrypted() throws Exception {
		TokenStore store = new TokenStore();
		// Through writeString, 237 characters give 239 bytes; the basic path writes only the
		// length, 237, through writeLong, which comes back as 10 bytes.
		Collector collector = new Collector(store, "x".repeat(237));
		// 239 bytes fill the frame; only the key's first 32 characters encrypt.
		byte[] data = open(collector.getTokenForKey(RuntimeEnvironment.getApplication(), KEY + "more"), KEY);
		assertEquals(239, data.length);
		assertArrayEquals(store.getBytes(), data);
		// The same store is reused; after getToken it holds only the 10 basic-signal bytes, not
		// the earlier 239.
		data = open(collector.getToken(RuntimeEnvironment.getApplication()), null);
		assertEquals(10, data.length);
		assertArrayEquals(store.getBytes(), data);
	}

	@Test
	public void overlongDataIsReplacedByTheMarker() throws Exception {
		// The expected marker: a store holding only the long 1 at index 20.
		TokenStore marker = new TokenStore();
		marker.putLong(20, 1L);
		// 238 characters make 240 bytes, one more than the frame's 239, so the token carries the
		// marker instead.
		String token = new Collector(new TokenStore(), "x".repeat(238)).getTokenForKey(RuntimeEnvironment.getApplication(), "");
		assertArrayEquals(marker.getBytes(), open(token, null));
		// a collection asked for on another thread while the marker is written waits for it
		Collector[] shared = new Collector[1];
		Thread other = new Thread(() -> shared[0].getToken(RuntimeEnvironment.getApplication()));
		shared[0] = new Collector(new TokenStore() {
			@Override
			public void putLong(int index, long value) throws TokenStoreException {
				super.putLong(index, value);
				if (index == 20) {
					other.start();
					try {
						// The join is bounded at 500 ms because the other thread is expected to
						// wait until the marker is written; an unbounded join here would never
						// return.
						other.join(500);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
		}, "x".repeat(238));
		assertArrayEquals(marker.getBytes(), open(shared[0].getTokenForKey(RuntimeEnvironment.getApplication(), ""), null));
		// Once the marker is finished, the other thread's collection can complete and this join
		// returns.
		other.join();
	}

	@Test
	public void anEmptyStoreGivesCode5() {
		// A null value writes nothing, leaving the store empty.
		assertEquals("5", new Collector(new TokenStore(), null).getToken(RuntimeEnvironment.getApplication()));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void touchesKeepUpCopiesAndInjectedOnesAreScaled() {
		Collector collector = new Collector(new TokenStore(), null);
		MotionEvent up = MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, 30, 40, 0);
		collector.recordTouch(up);
		// A later DOWN does not replace the kept UP, and what is kept is a copy of the event, not
		// the event itself.
		collector.recordTouch(MotionEvent.obtain(0, 6, MotionEvent.ACTION_DOWN, 1, 2, 0));
		assertNotSame(up, collector.last());
		assertEquals(5, collector.last().getEventTime());
		// injectTouch records an UP at the scaled point with the given event time, 7.
		collector.injectTouch(10, 20, 7);
		assertEquals(MotionEvent.ACTION_UP, collector.last().getAction());
		assertEquals(7, collector.last().getEventTime());
		assertEquals(20f, collector.last().getX(), 0f);
		assertEquals(40f, collector.last().getY(), 0f);
	}

	@Test
	public void buildClientTakesDefaultsAndRefusesOtherOptions() {
		Context context = RuntimeEnvironment.getApplication();
		ClientSettings settings = new ClientSettings(new ClientSettings.Account("player@example.com"), Plus.loginScope.uri);
		// Options are null here, which the builder accepts; an ApiOptions of another type below is
		// refused with IllegalArgumentException.
		PlusClientImpl client = (PlusClientImpl) Plus.api.clientBuilder.buildClient(context, Looper.getMainLooper(), settings, null, null, null);
		assertEquals("player@example.com", client.session.accountName);
		assertArrayEquals(new String[] {Plus.loginScope.uri}, client.session.scopes);
		assertEquals(0, client.session.visibleActivities.length);
		assertEquals(context.getPackageName(), client.session.packageName);
		try {
			Plus.api.clientBuilder.buildClient(context, Looper.getMainLooper(), settings, new ApiOptions() {}, null, null);
			fail("options of another type were taken");
		} catch (IllegalArgumentException e) {
			assertEquals("Must provide valid PlusOptions!", e.getMessage());
		}
	}
}
