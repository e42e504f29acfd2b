package zion.internal;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Static launch, equality and list copy helpers backed by kotlinx.coroutines and the Kotlin stdlib.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** Same as {@link CoroutineUtils#launch}, with the same default mask. */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block, int defaultsMask) {
        return CoroutineUtils.launch(scope, context, start, block, defaultsMask);
    }

    public static int sizeOrDefault(Iterable<?> elements, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(elements, defaultSize);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }

    public static <T> List<T> toList(Iterable<? extends T> elements) {
        return CollectionsKt.toList(elements);
    }

    /**
     * Kotlin's joinToString over {@code items}; bits of {@code defaults} pick the defaults: 1 the
     * separator (", "), 2 the prefix, 4 the postfix, 32 the transform (each element's string).
     */
    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix, kotlin.jvm.functions.Function1 transform, int defaults) {
        CharSequence sep = (defaults & 1) != 0 ? ", " : separator;
        CharSequence pre = (defaults & 2) != 0 ? "" : prefix;
        CharSequence post = (defaults & 4) != 0 ? "" : postfix;
        kotlin.jvm.functions.Function1 fn = (defaults & 32) != 0 ? null : transform;
        return CollectionsKt.joinToString(items, sep, pre, post, -1, "...", fn);
    }
}
