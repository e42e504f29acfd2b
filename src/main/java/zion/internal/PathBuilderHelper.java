/*
 * Static helpers that run fixed sequences of Compose PathBuilder commands, build short strings
 * with StringBuilder, and format a Dp float. Each path helper does one of three things: appends to
 * the caller's builder, starts a new builder with moveTo and returns it for further calls, or
 * appends, closes and returns the builder's node list. The absolute commands lineTo,
 * horizontalLineTo and verticalLineTo take coordinates, while the Relative variants take offsets
 * from the current point. The meaning of an argument therefore depends on its position in each
 * helper.
 */
package zion.internal;

import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.unit.Dp;

public abstract class PathBuilderHelper {
    /**
     * f is an absolute y, f2 and f4 are horizontal offsets, and f3 is a vertical offset. For
     * example, from (0,0) with (10, 5, 3, -5) the pen visits (0,10), (5,10), (5,13) and (0,13).
     */
    public static void appendVerticalThenHorizontal(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    /**
     * Only the last argument is absolute (an x). The first three are offsets from the current
     * point, and the path is left open.
     */
    public static void appendRelativeVerticalThenAbsoluteHorizontal(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
    }

    /**
     * All targets are absolute: a straight line to (f, f2), then y f3, then x f4.
     */
    public static void appendLineVerticalHorizontal(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
    }

    /**
     * Ends with close(), which draws back to the start of the current subpath.
     */
    public static void appendHorizontalVerticalLineClose(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.verticalLineTo(f2);
        pathBuilder.lineTo(f3, f4);
        pathBuilder.close();
    }

    /**
     * Computes (f - f2) * f3 + f4. For example, (5, 1, 2, 10) gives 4 * 2 + 10 = 18.
     */
    public static float scaleValue(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    /**
     * Returns a new builder holding one move and two relative lines, for the caller to extend.
     */
    public static PathBuilder buildMoveVerticalHorizontal(float f, float f2, float f3, float f4) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineToRelative(f4);
        return pathBuilder;
    }

    /**
     * Mixes absolute y targets (f3 and f5) with one relative horizontal step (f4).
     */
    public static PathBuilder buildMoveVerticalHorizontalVertical(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
        pathBuilder.verticalLineTo(f5);
        return pathBuilder;
    }

    /**
     * Interleaves strings and ints, so ("a", 1, "b", 2, "c") gives "a1b2c".
     */
    public static String joinMixedFive(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3).toString();
    }

    /**
     * This and the next three are plain concatenations in argument order. The newBuilder variants
     * below return the unfinished StringBuilder instead of a String.
     */
    public static String joinTwo(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String joinThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String joinFour(String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).toString();
    }

    public static String joinFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    /**
     * The int is the first parameter but comes second in the output, so (7, "x", "y") builds
     * "x7y".
     */
    public static StringBuilder newBuilderIntFirst(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder newBuilderMixedFive(String str, int i, String str2, int i2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    public static StringBuilder newBuilderFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * This and the other Nodes helpers close the subpath and return getNodes(), the builder's
     * whole command list, including commands added before the call.
     */
    public static java.util.List closeVerticalNodes(PathBuilder pathBuilder, float f) {
        pathBuilder.verticalLineTo(f);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static java.util.List closeRelativeLineNodes(PathBuilder pathBuilder, float f, float f2) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static java.util.List closeRelativeVerticalHorizontalNodes(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineToRelative(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    /**
     * Compose encodes an unspecified Dp as NaN, which is printed as "Dp.Unspecified". Otherwise
     * float concatenation turns 4 into "4.0.dp", and str is appended after either form.
     */
    public static void appendDpString(float f, StringBuilder sb, String str) {
        sb.append(Float.isNaN(f) ? "Dp.Unspecified" : f + ".dp");
        sb.append(str);
    }

    public static void lineHorizontalRelativeClose(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.close();
    }

    public static void horizontalLineRelativeLineRelative(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    /**
     * All targets are absolute. For example, (0, 0, 8, 8, 4) traces (0,0), then (8,0), then (8,4),
     * and leaves the path open.
     */
    public static PathBuilder buildMoveHorizontalLine(float f, float f2, float f3, float f4, float f5) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.lineTo(f4, f5);
        return pathBuilder;
    }

    /**
     * The only closing helper with a relative diagonal: a relative vertical step f, a relative
     * line by (f2, f3), and an absolute y f4.
     */
    public static java.util.List buildRelativeLineVerticalNodes(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.lineToRelative(f2, f3);
        pathBuilder.verticalLineTo(f4);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void lineVerticalClose(PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.close();
    }

    public static void horizontalLineToLineVertical(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineToRelative(f);
        pathBuilder.lineTo(f2, f3);
        pathBuilder.verticalLineTo(f4);
    }

    public static void verticalHorizontalCloseAll(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.verticalLineToRelative(f);
        pathBuilder.horizontalLineToRelative(f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineTo(f4);
        pathBuilder.close();
    }

    public static void lineVerticalHorizontalRelative(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    public static void lineRelativeVerticalHorizontalRelative(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineToRelative(f, f2);
        pathBuilder.verticalLineTo(f3);
        pathBuilder.horizontalLineToRelative(f4);
    }

    public static void lineHorizontalVertical(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.lineTo(f, f2);
        pathBuilder.horizontalLineTo(f3);
        pathBuilder.verticalLineTo(f4);
    }

    /**
     * Only the first command is absolute. For example, from (2,2) with (10, 4, -3, -4) the points
     * are (10,2), (10,6), (7,6) and (7,2).
     */
    public static void horizontalVerticalRelativeAll(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        pathBuilder.horizontalLineTo(f);
        pathBuilder.verticalLineToRelative(f2);
        pathBuilder.horizontalLineToRelative(f3);
        pathBuilder.verticalLineToRelative(f4);
    }

    /** Appends the four strings in order to the caller's builder. */
    public static void appendAll(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str).append(str2).append(str3).append(str4);
    }
}
