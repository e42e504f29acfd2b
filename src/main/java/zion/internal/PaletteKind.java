/*
 * Lists three palette kinds along with fixed orderings of them; VOID_COBALT comes first in both
 * lists that hold more than one kind.
 */
package zion.internal;

import java.util.List;

public enum PaletteKind {
    MATRIX,
    VOID_COBALT,
    WHITE_PLATINUM;

    public static final AudioResampler CACHE = new AudioResampler(16);
    public static final List DEFAULT_ORDER = CoroutineUtils.listOf((Object[]) new PaletteKind[]{VOID_COBALT, WHITE_PLATINUM, MATRIX});
    /**
     * WHITE_ONLY holds WHITE_PLATINUM alone, and MATRIX_ORDER leaves it out.
     */
    public static final List WHITE_ONLY = CoroutineUtils.listOf(WHITE_PLATINUM);
    public static final List MATRIX_ORDER = CoroutineUtils.listOf((Object[]) new PaletteKind[]{VOID_COBALT, MATRIX});

    public final boolean isWhitePlatinum() {
        return this == WHITE_PLATINUM;
    }
}
