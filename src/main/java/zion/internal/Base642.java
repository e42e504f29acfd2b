/*
 * Holds the standard 64-character Base64 alphabet as a byte array, built once from its UTF-8
 * encoding when the class initializes.
 */
package zion.internal;

import okio.ByteString;

public abstract class Base642 {
	public static final byte[] STANDARD_ALPHABET;

	static {
		// Triggers class initialization before the alphabets are encoded.
		ByteString instance = ByteString.EMPTY;
		STANDARD_ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
		ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
	}
}
