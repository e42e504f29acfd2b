/*
 * Converts CIE XYZ values on a 0–100 scale into a packed sRGB int, and composites two ARGB ints
 * with the over rule, with blendChannel doing the per-channel math for blendColors.
 */
package zion.internal;

import android.graphics.Color;

public abstract class ColorUtils {
    public static final int ZERO;

    public static int xyzToRgb(final double x, final double y, final double z) {
        // Standard XYZ-to-linear-sRGB matrix; the division by 100 brings inputs to roughly 0..1,
        // and gamma companding follows.
        double r = (3.2406 * x + -1.5372 * y + -0.4986 * z) / 100, g = (-0.9689 * x + 1.8758 * y + 0.0415 * z)
                / 100, b = (0.0557 * x + -0.204 * y + 1.057 * z) / 100;

        r = (r > 0.0031308) ? (1.055 * Math.pow(r, (1 / 2.4)) - 0.055) : 12.92 * r;
        g = (g > 0.0031308) ? (1.055 * Math.pow(g, (1 / 2.4)) - 0.055) : 12.92 * g;
        b = (b > 0.0031308) ? (1.055 * Math.pow(b, (1 / 2.4)) - 0.055) : 12.92 * b;

        // Clamping to 0..1 before scaling keeps out-of-gamut values at 0 or 255 instead of letting
        // them overflow a channel.
        return Color.rgb((int) Math.round(((r < 0) ? 0 : (Math.min(r, 1))) * 255),
                (int) Math.round(((g < 0) ? 0 : (Math.min(g, 1))) * 255),
                (int) Math.round(((b < 0) ? 0 : (Math.min(b, 1))) * 255));
    }

    public static int blendColors(int color1, int color2) {
        // color1 is on top; with integer math, a1 = a2 = 128 gives 255 - 127*127/255 = 255 - 63 =
        // 192.
        final int a1 = Color.alpha(color1), a2 = Color.alpha(color2), alphaFinal = 255
                - (255 - a1) * (255 - a2) / 255;
        return Color.argb(alphaFinal,
                blendChannel(Color.red(color1), a1, Color.red(color2), a2, alphaFinal),
                blendChannel(Color.green(color1), a1, Color.green(color2), a2, alphaFinal),
                blendChannel(Color.blue(color1), a1, Color.blue(color2), a2, alphaFinal));
    }

    public static int blendChannel(int c1, int a1, int c2, int a2, int alphaFinal) {
        // alphaFinal 0 (both colors transparent) returns 0 instead of dividing by zero; a1 = 255
        // drops color2's term, leaving c1*255*255/(255*255) = c1.
        return (0 == alphaFinal) ? 0
                : (((255 - a1) * (c2 * a2) + c1 * 255 * a1) / (alphaFinal * 255));
    }

    static {
        ZERO = 0;
        new ThreadLocal<>();
    }
}
