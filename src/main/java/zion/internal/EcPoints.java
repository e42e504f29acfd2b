package zion.internal;

import com.google.crypto.tink.subtle.EllipticCurves;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/** Encodes and decodes EC points with a fixed coordinate size, and solves y for an x on a curve. */
public final class EcPoints {
    private EcPoints() {}

    /** The point as bytes: 0x04|x|y uncompressed, x|y for the crunchy form, 0x02/0x03|x compressed. */
    public static byte[] encodePoint(EllipticCurves.PointFormatType format, int coordSize, ECPoint point)
            throws GeneralSecurityException {
        byte[] x = fixed(point.getAffineX(), coordSize);
        switch (format) {
            case UNCOMPRESSED:
                return ByteArrays.concat(new byte[] {4}, x, fixed(point.getAffineY(), coordSize));
            case DO_NOT_USE_CRUNCHY_UNCOMPRESSED:
                return ByteArrays.concat(x, fixed(point.getAffineY(), coordSize));
            case COMPRESSED:
                return ByteArrays.concat(new byte[] {(byte) (point.getAffineY().testBit(0) ? 3 : 2)}, x);
            default:
                throw new GeneralSecurityException("invalid format: " + format);
        }
    }

    /** The point read from its uncompressed (or crunchy) bytes; a compressed point needs the curve. */
    public static ECPoint decodePoint(EllipticCurves.PointFormatType format, int coordSize, byte[] encoded)
            throws GeneralSecurityException {
        int offset;
        switch (format) {
            case UNCOMPRESSED:
                if (encoded.length != 2 * coordSize + 1 || encoded[0] != 4) {
                    throw new GeneralSecurityException("invalid point format");
                }
                offset = 1;
                break;
            case DO_NOT_USE_CRUNCHY_UNCOMPRESSED:
                if (encoded.length != 2 * coordSize) {
                    throw new GeneralSecurityException("invalid point size");
                }
                offset = 0;
                break;
            default:
                throw new GeneralSecurityException("unsupported point format: " + format);
        }
        BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, offset, offset + coordSize));
        BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(encoded, offset + coordSize, offset + 2 * coordSize));
        return new ECPoint(x, y);
    }

    /** The y with the given lowest bit for x on curve; throws when x is on no point of the curve. */
    public static BigInteger computeY(BigInteger x, boolean lsb, EllipticCurve curve) throws GeneralSecurityException {
        return EllipticCurves.getY(x, lsb, curve);
    }

    private static byte[] fixed(BigInteger value, int size) throws GeneralSecurityException {
        byte[] raw = value.toByteArray();
        int start = 0;
        while (start < raw.length - 1 && raw[start] == 0) {
            start++;
        }
        int len = raw.length - start;
        if (value.signum() < 0 || len > size) {
            throw new GeneralSecurityException("coordinate does not fit in " + size + " bytes");
        }
        byte[] out = new byte[size];
        System.arraycopy(raw, start, out, size - len, len);
        return out;
    }
}
