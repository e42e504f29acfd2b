package zion.internal;

public abstract class Base642 {
	public static final byte[] STANDARD_ALPHABET;

	static {
		// Triggers class initialization before the alphabets are encoded.
		nr instance = nr.g;
		STANDARD_ALPHABET = ClientSupport.fromText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").c;
		// The URL-safe alphabet is encoded as well, but its result is not kept.
		ClientSupport.fromText("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
	}
}
