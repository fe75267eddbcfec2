package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play services unkeyed token cipher. Each byte is XORed with the byte
 * before it in the output and with a position-dependent byte, then rotated left by 1 to 7 bits;
 * undoing the steps in reverse order gives the input back.
 */
public class TokenCipher {

	/**
	 * @param in the bytes to encrypt
	 * @param out receives as many encrypted bytes
	 */
	public void encrypt(byte[] in, byte[] out) {
		int previous = 0x5a;
		for (int n = 0; n < in.length; n++) {
			int value = (in[n] ^ previous ^ (n * 31 + 7)) & 0xff;
			int shift = n % 7 + 1;
			previous = ((value << shift) | (value >>> (8 - shift))) & 0xff;
			out[n] = (byte) previous;
		}
	}

	/**
	 * Undoes encrypt.
	 * @param in the encrypted bytes
	 * @param out receives as many decrypted bytes
	 */
	public void decrypt(byte[] in, byte[] out) {
		int previous = 0x5a;
		for (int n = 0; n < in.length; n++) {
			int current = in[n] & 0xff;
			int shift = n % 7 + 1;
			int value = ((current >>> shift) | (current << (8 - shift))) & 0xff;
			out[n] = (byte) (value ^ previous ^ (n * 31 + 7));
			previous = current;
		}
	}
}
