package com.google.android.gms.internal;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Base for token sources. Subclasses fill the TokenStore with signals, and this class frames,
 * digests, encrypts and encodes the store into a string token.
 */
public abstract class SignalCollector implements TokenSource
{
	// BEGIN Private static final members
	private static final int BUFFER_LEN = 240;
	/**
	 * The frame is one length byte plus up to 239 data bytes, which fills BUFFER_LEN (240). Longer
	 * collected data is replaced rather than cut.
	 */
	private static final int MAX_HASH_LEN = 239;
	
	/**
	 * Size of the final token: 16-byte MD5 digest + 240-byte frame = 256.
	 */
	private static final int TOTAL_LEN = 256;

	/**
	 * These codes are returned as decimal strings in place of a token, so callers must tell them
	 * apart from encoded output.
	 */
	private static final int ERROR_CODE_EMPTY = 5;
	private static final int ERROR_CODE_RETURN = 7;
	private static final int ERROR_CODE_IO = 3;

	private static final int WHIRL_FACTOR = 20;
	// END Private static final members
	
	// BEGIN Protected members

	protected DisplayMetrics displayMetrics;
	protected TokenEncoder encoder;
	protected MotionEvent lastTouchEvent;
	// END Protected members
		
	// BEGIN Private members
	private TokenStore tokenStore;
	// END Private members

	// BEGIN Constructors
	/**
	 * Constructor of the <code>SignalCollector</code> class.
	 * @param context
	 * @param encoder
	 * @param tokenStore
	 */
	protected SignalCollector(Context context, TokenEncoder encoder, TokenStore tokenStore) 
	{
		this.encoder = encoder;
		this.tokenStore = tokenStore;
	
		try
		{
			// Resources may throw UnsupportedOperationException here. The fallback density of 1
			// makes injectTouch use the raw coordinates.
			displayMetrics = context.getResources().getDisplayMetrics();
		}
		catch (UnsupportedOperationException eNotMock)
		{
			// Use the default density.
			displayMetrics = new DisplayMetrics();
			displayMetrics.density = 1;
		}
	}	
	// END Constructors
	
	// BEGIN Private methods
	/**
	 * Generate the token using the collected data.
	 * @param context The context
	 * @param key The key
	 * @param sensitive Whether to collect the full set of signals
	 * @return The encoded token, or an error code
	 */
	private String generateToken(Context context, String key, boolean sensitive) 
	{
		String result;

		try 
		{
			byte[] collectedBytes = null;
			// Reset, collection and read share one lock so concurrent calls do not interleave
			// writes into the shared store.
			synchronized (this) 
			{
				prepareStore();
				if(sensitive) 
				{
					collectFullSignals(context);
				} 
				else 
				{
					collectBasicSignals(context);
				}
				collectedBytes = readStoreBytes();
			}
			if (collectedBytes.length == 0) 
			{
				result = Integer.toString(ERROR_CODE_EMPTY);
			} 
			else 
			{
				// Over-long data is dropped, and the store then holds only a marker at index
				// WHIRL_FACTOR.
				if (collectedBytes.length > MAX_HASH_LEN) 
				{
					// Too much data: replace it with a single marker entry, under the same lock.
					synchronized (this) 
					{
						prepareStore();
						writeLong(WHIRL_FACTOR, 1L);
						collectedBytes = readStoreBytes();
					}
				}
				// Layout: length byte, collected data, random padding.
				byte[] hashLen = new byte[1];
				// Example: 40 collected bytes give [40][40 data][199 random] = 240 bytes. Exactly
				// 239 bytes needs no padding. A length of 239 casts to byte -17, so readers must
				// treat it as unsigned.
				if (collectedBytes.length < MAX_HASH_LEN)
				{
					byte[] padding = new byte[MAX_HASH_LEN
							- collectedBytes.length];
					new SecureRandom().nextBytes(padding);
					hashLen[0] = (byte) collectedBytes.length;
					collectedBytes = ByteBuffer.allocate(BUFFER_LEN)
							.put(hashLen).put(collectedBytes).put(padding)
							.array();
				} 
				else
				{
					hashLen[0] = (byte) collectedBytes.length;
					collectedBytes = ByteBuffer.allocate(BUFFER_LEN)
							.put(hashLen).put(collectedBytes).array();
				}
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");

				
				messageDigest.update(collectedBytes);

				// The digest covers the whole 240-byte frame, random padding included, and comes
				// first in the token.
				byte[] templatePlusDigest = ByteBuffer.allocate(TOTAL_LEN)
						.put(messageDigest.digest()).put(collectedBytes).array();

				byte[] token = new byte[TOTAL_LEN];
				new TokenCipher().encrypt(templatePlusDigest, token);
				// A null or empty key skips the second, keyed encryption layer.
				if (key != null && key.length() > 0) 
				{
					byte[] keyBytes = key.getBytes("UTF-8");
					// Only the first 32 characters are kept. Their UTF-8 form can still exceed 32
					// bytes for non-ASCII text.
					if (key.length() > 32) 
					{
						keyBytes = key.substring(0, 32).getBytes("UTF-8");
					}
					
					new TokenKeyCipher(keyBytes).encrypt(token);
				}
				result = encoder.encode(token);
			}
		}
		catch (NoSuchAlgorithmException nsae) 
		{
			// A missing digest algorithm and a missing charset both map to the same code.
			result = Integer.toString(ERROR_CODE_RETURN);
		} 
		catch (UnsupportedEncodingException uee) 
		{
			result = Integer.toString(ERROR_CODE_RETURN);
		} 
		catch (IOException e) 
		{
			result = Integer.toString(ERROR_CODE_IO);
		}
		return result;
	}
	
	private void prepareStore() 
	{
		tokenStore.reset();
	}

	private byte[] readStoreBytes() throws IOException 
	{
		return tokenStore.getBytes();
	}
	//END Private methods

	/*(non-Javadoc)
	 * @see com.google.android.gms.internal.TokenSource#getToken(android.content.Context)
	 */
	@Override
	public final String getToken(Context context)
	{
		// Basic signals only, with no key layer.
		return generateToken(context, null, false);
	}
	
	/*(non-Javadoc)
	 * @see com.google.android.gms.internal.TokenSource#getTokenForKey(android.content.Context, java.lang.String)
	 */
	@Override
	public final String getTokenForKey(Context context, String key)
	{
		// Full signal set, with the key layer applied when a key is given.
		return generateToken(context, key, true);
	}
	
	/*(non-Javadoc)
	 * @see com.google.android.gms.internal.TokenSource#injectTouch(int, int, int)
	 */
	@Override
	public final void injectTouch(int x, int y, int timestamp)
	{
		// Recycle the previous pooled event before replacing it.
		if (lastTouchEvent != null)
		{
			lastTouchEvent.recycle();
		}
		
		// Builds a synthetic ACTION_UP with down time 0. Coordinates are scaled by density, so
		// callers pass density-independent units.
		lastTouchEvent = MotionEvent.obtain(0, timestamp, MotionEvent.ACTION_UP,
				x * displayMetrics.density, y * displayMetrics.density, 0, 0, 0, 0, 0, 0, 0);
	}

	protected abstract void collectFullSignals(Context context);
	protected abstract void collectBasicSignals(Context context);

	/*(non-Javadoc)
	 * @see com.google.android.gms.internal.TokenSource#recordTouch(android.view.MotionEvent)
	 */
	@Override
	public final void recordTouch(MotionEvent event)
	{
		// Only ACTION_UP is kept, and as a copy, because the caller may recycle its own event.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (lastTouchEvent != null)
			{
				lastTouchEvent.recycle();
			}
			
			lastTouchEvent = MotionEvent.obtain(event);
		}
	}
	
	/**
	 * Store writers for subclasses to use while collecting. The index selects the entry slot.
	 */
	protected final void writeLong(int index, long value) throws TokenStoreException
	{
		tokenStore.putLong(index, value);
	}
	
	protected final void writeString(int index, String value) throws TokenStoreException, UnsupportedEncodingException
	{
		tokenStore.putString(index, value);
	}
}
