package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play services keyed token cipher. The bytes are XORed with a stream
 * made from the key (an xorshift generator seeded with the key's bytes), so encrypting twice with
 * the same key gives the input back.
 */
public class TokenKeyCipher {

	private final byte[] key;

	public TokenKeyCipher(byte[] key) {
		this.key = key.clone();
	}

	/**
	 * Encrypts the bytes in place.
	 * @param data
	 */
	public void encrypt(byte[] data) {
		long state = 0x9e3779b97f4a7c15L;
		for (byte b : key) {
			state = (state ^ (b & 0xff)) * 0x100000001b3L;
		}
		for (int n = 0; n < data.length; n++) {
			state ^= state << 13;
			state ^= state >>> 7;
			state ^= state << 17;
			data[n] ^= (byte) (state ^ key[n % key.length]);
		}
	}
}
