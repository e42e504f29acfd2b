/*
 * Static helpers that shorten vector path building. Each newPath method creates a PathBuilder and
 * begins it with moveTo, the append and close methods add a fixed command sequence to a builder
 * the caller passes in, and closeAndGetNodes ends a path and returns its node list. Relative
 * commands offset from the current point, while absolute ones set the coordinate outright. A few
 * string helpers and logIfNonNull sit alongside.
 */
package zion.internal;

import androidx.compose.ui.graphics.vector.PathBuilder;

import java.util.List;

public abstract class VectorPathBuildersKt {
    /**
     * Maps 1 to UNCOMPRESSED, 2 to COMPRESSED and 3 to DO_NOT_USE_CRUNCHY_UNCOMPRESSED; any other
     * value, such as 0 or 4, yields the text "null", not a null reference.
     */
    public static String compressionModeName(int i) {
        return i != 1 ? i != 2 ? i != 3 ? "null" : "DO_NOT_USE_CRUNCHY_UNCOMPRESSED" : "COMPRESSED" : "UNCOMPRESSED";
    }
    public static String concatStrings(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }
    /**
     * From moveTo(2, 3), a relative horizontal 4 reaches (6, 3) and a relative line (1, -1) ends
     * at (7, 2); the path is left open.
     */
    public static PathBuilder newPathMoveHLineRelLine(float start_x, float start_y, float dx, float rel_x, float rel_y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(start_x, start_y);
        builder.horizontalLineToRelative(dx);
        builder.lineToRelative(rel_x, rel_y);
        return builder;
    }
    /**
     * f11 is a vertical offset and f12 an absolute x; the nodes are read after close, so the
     * returned list ends with the close.
     */
    public static List closeAndGetNodes(PathBuilder pathBuilder, float f11, float f12) {
        pathBuilder.verticalLineToRelative(f11);
        pathBuilder.horizontalLineTo(f12);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }
    /**
     * Appends to the caller's builder; the returned string is its whole content, e.g. "id=" plus 7
     * and "px" gives "id=7px".
     */
    public static String appendIntAndString(StringBuilder stringBuilder, int n, String s) {
        stringBuilder.append(n);
        stringBuilder.append(s);
        return stringBuilder.toString();
    }
    public static void appendHRelLineRelClose(PathBuilder pathBuilder, float f11, float f12, float f13) {
        pathBuilder.horizontalLineToRelative(f11);
        pathBuilder.lineToRelative(f12, f13);
        pathBuilder.close();
    }
    /**
     * From (0, 0), arguments 10, 5, -10, 0 trace (10, 0), (10, 5), (0, 5) and (0, 0), then close;
     * it is a rectangle when f13 equals the start x minus f11 and f14 equals the start y.
     */
    public static void appendRectangleHV(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.horizontalLineTo(f11);
        pathBuilder.verticalLineTo(f12);
        pathBuilder.horizontalLineToRelative(f13);
        pathBuilder.verticalLineTo(f14);
        pathBuilder.close();
    }
    /**
     * Closes the current subpath and opens a new one at (f13, f14), where the next command starts.
     */
    public static void appendHVCloseMove(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.horizontalLineTo(f11);
        pathBuilder.verticalLineTo(f12);
        pathBuilder.close();
        pathBuilder.moveTo(f13, f14);
    }
    /**
     * f13 and f15 are absolute x values and f14 an absolute y: from (0, 0), arguments 4, 2, 1 give
     * (4, 0), (4, 2) and (1, 2).
     */
    public static PathBuilder newPathMoveHVH(float f11, float f12, float f13, float f14, float f15) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f11, f12);
        pathBuilder.horizontalLineTo(f13);
        pathBuilder.verticalLineTo(f14);
        pathBuilder.horizontalLineTo(f15);
        return pathBuilder;
    }
    /**
     * Only the last step is absolute: from (1, 1), steps 3, 2, -3 reach (4, 1), (4, 3) and (1, 3),
     * then a vertical line to f14 and close.
     */
    public static void appendHRelVRelHV(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.horizontalLineToRelative(f11);
        pathBuilder.verticalLineToRelative(f12);
        pathBuilder.horizontalLineToRelative(f13);
        pathBuilder.verticalLineTo(f14);
        pathBuilder.close();
    }
    /**
     * Closes first, so the previous subpath ends before the move to (start_x, start_y); end_x is
     * absolute and dy is the only relative step.
     */
    public static void appendCloseMoveHVRel(PathBuilder pathBuilder, float start_x, float start_y, float end_x, float dy) {
        pathBuilder.close();
        pathBuilder.moveTo(start_x, start_y);
        pathBuilder.horizontalLineTo(end_x);
        pathBuilder.verticalLineToRelative(dy);
    }
    /**
     * Like newPathMoveHVH, except that the first horizontal step f13 is relative to the moveTo
     * point.
     */
    public static PathBuilder newPathMoveHRelVH(float f11, float f12, float f13, float f14, float f15) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f11, f12);
        pathBuilder.horizontalLineToRelative(f13);
        pathBuilder.verticalLineTo(f14);
        pathBuilder.horizontalLineTo(f15);
        return pathBuilder;
    }
    /**
     * obj only gates the call: Logger2.log() receives no argument, and null skips it.
     */
    public static void logIfNonNull(Object obj) {
        if (obj == null) {
            return;
        }
        Logger2.log();
    }
    /**
     * end_y sets the absolute y of the old subpath's last edge, and the last argument sets the
     * absolute y for the new subpath's vertical line.
     */
    public static void appendVLineCloseMove(PathBuilder pathBuilder, float end_y, float start_x, float start_y, float end_x) {
        pathBuilder.verticalLineTo(end_y);
        pathBuilder.close();
        pathBuilder.moveTo(start_x, start_y);
        pathBuilder.verticalLineTo(end_x);
    }
    public static void appendVHVHRel(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.verticalLineTo(f11);
        pathBuilder.horizontalLineTo(f12);
        pathBuilder.verticalLineTo(f13);
        pathBuilder.horizontalLineToRelative(f14);
    }
    public static void appendVRelHRelLine(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.verticalLineToRelative(f11);
        pathBuilder.horizontalLineToRelative(f12);
        pathBuilder.lineTo(f13, f14);
    }
    public static void appendCloseMoveVRelHRel(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.close();
        pathBuilder.moveTo(f11, f12);
        pathBuilder.verticalLineToRelative(f13);
        pathBuilder.horizontalLineToRelative(f14);
    }
    /**
     * Same commands as appendVRelHRelLine, followed by a close.
     */
    public static void appendVRelHRelLineClose(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.verticalLineToRelative(f11);
        pathBuilder.horizontalLineToRelative(f12);
        pathBuilder.lineTo(f13, f14);
        pathBuilder.close();
    }
    /**
     * An absolute point (f12, f13) sits between the two relative horizontal runs f11 and f14.
     */
    public static void appendHRelLineHRel(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.horizontalLineToRelative(f11);
        pathBuilder.lineTo(f12, f13);
        pathBuilder.horizontalLineToRelative(f14);
    }
    /**
     * f14 is absolute while the steps before it are relative, and the close adds an edge back to
     * the subpath start.
     */
    public static void appendVLineRelLineClose(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.verticalLineToRelative(f11);
        pathBuilder.lineToRelative(f12, f13);
        pathBuilder.verticalLineTo(f14);
        pathBuilder.close();
    }
    /**
     * The line goes to absolute (f13, f14), and f15 then extends it vertically by a relative
     * amount.
     */
    public static PathBuilder newPathMoveLineV(float f11, float f12, float f13, float f14, float f15) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f11, f12);
        pathBuilder.lineTo(f13, f14);
        pathBuilder.verticalLineToRelative(f15);
        return pathBuilder;
    }
    public static void closeMoveVLine(PathBuilder pathBuilder, float f11, float f12, float f13) {
        pathBuilder.close();
        pathBuilder.moveTo(f11, f12);
        pathBuilder.verticalLineTo(f13);
    }
    public static void appendLineCloseMove(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.lineTo(f11, f12);
        pathBuilder.close();
        pathBuilder.moveTo(f13, f14);
    }
    public static void appendCloseMoveVH(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.close();
        pathBuilder.moveTo(f11, f12);
        pathBuilder.verticalLineTo(f13);
        pathBuilder.horizontalLineTo(f14);
    }
    /**
     * Starts a new subpath without closing the current one first.
     */
    public static void appendMoveHV(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.moveTo(f11, f12);
        pathBuilder.horizontalLineTo(f13);
        pathBuilder.verticalLineTo(f14);
    }
    public static void appendVLineToLine(PathBuilder pathBuilder, float f11, float f12, float f13) {
        pathBuilder.verticalLineTo(f11);
        pathBuilder.lineTo(f12, f13);
        pathBuilder.close();
    }
    public static void appendHRelVCloseMove(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.horizontalLineToRelative(f11);
        pathBuilder.verticalLineTo(f12);
        pathBuilder.close();
        pathBuilder.moveTo(f13, f14);
    }
    /**
     * Only f12 and f13 are relative; f11 and f14 set absolute coordinates before the close.
     */
    public static void appendHVRelHClose(PathBuilder pathBuilder, float f11, float f12, float f13, float f14) {
        pathBuilder.horizontalLineTo(f11);
        pathBuilder.verticalLineToRelative(f12);
        pathBuilder.horizontalLineToRelative(f13);
        pathBuilder.verticalLineTo(f14);
        pathBuilder.close();
    }
}
