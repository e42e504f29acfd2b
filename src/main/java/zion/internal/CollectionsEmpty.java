package zion.internal;

import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * The shared immutable empty list, under the two names callers use.
 */
public final class CollectionsEmpty {
    public static final List INSTANCE = CollectionsKt.emptyList();
    public static final List EMPTY = INSTANCE;

    private CollectionsEmpty() {
    }
}
