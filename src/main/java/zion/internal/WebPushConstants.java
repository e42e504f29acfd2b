package zion.internal;

import com.google.crypto.tink.subtle.EllipticCurves;
import java.nio.charset.StandardCharsets;

/** RFC 8291 Web Push constants: P-256 point form and the HKDF info strings. */
public final class WebPushConstants {
    private WebPushConstants() {}

    /** Keys travel as uncompressed P-256 points (65 bytes). */
    public static final EllipticCurves.PointFormatType EC_POINT_FORMAT = EllipticCurves.PointFormatType.UNCOMPRESSED;

    /** Size in bytes of one P-256 coordinate. */
    public static final int EC_COORD_SIZE = 32;

    /** Prefix of the key info, followed by the recipient and the sender public keys. */
    public static final byte[] INFO_PREFIX = "WebPush: info\0".getBytes(StandardCharsets.US_ASCII);

    /** HKDF info of the content encryption key. */
    public static final byte[] KEY_CEK_ARR = "Content-Encoding: aes128gcm\0".getBytes(StandardCharsets.US_ASCII);

    /** HKDF info of the nonce. */
    public static final byte[] KEY_NONCE_ARR = "Content-Encoding: nonce\0".getBytes(StandardCharsets.US_ASCII);
}
