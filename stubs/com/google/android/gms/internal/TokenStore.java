package com.google.android.gms.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the Google Play services store of collected signals. Each value is kept as an
 * entry: its index byte, its length byte and its bytes (a long as 8 bytes, big-endian; a string
 * as UTF-8).
 */
public class TokenStore {

	private final ByteArrayOutputStream entries = new ByteArrayOutputStream();

	public void reset() {
		entries.reset();
	}

	/**
	 * @return the entries collected since the last reset
	 * @throws IOException
	 */
	public byte[] getBytes() throws IOException {
		return entries.toByteArray();
	}

	public void putLong(int index, long value) throws TokenStoreException {
		put(index, ByteBuffer.allocate(8).putLong(value).array());
	}

	public void putString(int index, String value) throws TokenStoreException, UnsupportedEncodingException {
		put(index, value.getBytes("UTF-8"));
	}

	/**
	 * @throws TokenStoreException when the index or the length does not fit in a byte
	 */
	private void put(int index, byte[] value) throws TokenStoreException {
		if (index < 0 || index > 255 || value.length > 255) {
			throw new TokenStoreException("Entry " + index + " of " + value.length + " bytes does not fit");
		}
		entries.write(index);
		entries.write(value.length);
		entries.write(value, 0, value.length);
	}
}
