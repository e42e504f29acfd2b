package zion.internal;

import java.util.List;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import java.util.Collection;
import kotlin.jvm.internal.CollectionToArray;

/**
 * Static coroutine, equality and list helpers backed by kotlinx.coroutines and the Kotlin stdlib.
 */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean isEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /**
     * Launches {@code block} in {@code scope}. As in the Kotlin default-argument form, mask bit 1
     * uses the empty context and bit 2 the default start.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((defaultsMask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    /** Same as {@link #launch}: starts {@code block} in {@code scope}. */
    public static Job start(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block, int defaultsMask) {
        return launch(scope, context, start, block, defaultsMask);
    }

    /** Promotes the service to the foreground with the given foreground service type (ServiceCompat). */
    public static void startForegroundCompat(android.app.Service service, int id, android.app.Notification notification, int foregroundServiceType) {
        androidx.core.app.ServiceCompat.startForeground(service, id, notification, foregroundServiceType);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static <E> List<E> createListBuilder() {
        return CollectionsKt.createListBuilder();
    }

    public static <T> List<T> asList(T[] array) {
        return ArraysKt.asList(array);
    }

    public static <T> List<T> toList(T[] array) {
        return ArraysKt.toList(array);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Finishes a list made by {@link #createListBuilder} and returns it read-only. */
    public static <E> List<E> build(List<E> builder) {
        return CollectionsKt.build(builder);
    }

    /** Throws the job's CancellationException when the context's job is no longer active. */
    public static void ensureActive(CoroutineContext context) {
        kotlinx.coroutines.JobKt.ensureActive(context);
    }

    /** The collection's elements in a new Object array, in iteration order. */
    public static Object[] collectionToArray(Collection collection) {
        return CollectionToArray.toArray(collection);
    }

    /** The collection's elements in array when they fit, else in a new array of its type. */
    public static Object[] collectionToArrayInto(Collection collection, Object[] array) {
        return CollectionToArray.toArray(collection, array);
    }

    /** Always throws ArithmeticException("Index overflow has happened."). */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    /** Cancels the job of {@code context}, if it has one, with {@code cause}. */
    public static void cancel(CoroutineContext context, java.util.concurrent.CancellationException cause) {
        kotlinx.coroutines.JobKt.cancel(context, cause);
    }

    /** Closes {@code resource} as Kotlin's {@code use} does: a close failure is added to {@code cause} when there is one. */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        kotlin.jdk7.AutoCloseableKt.closeFinally(resource, cause);
    }

    /**
     * The palette chosen in settings ("selected_theme" in "zion_theme_prefs", stored by name);
     * VOID_COBALT, the first of the default order, when none or an unknown name is stored.
     */
    public static PaletteKind currentPalette(android.content.Context context) {
        String name = context.getApplicationContext().getSharedPreferences("zion_theme_prefs", 0).getString("selected_theme", null);
        if (name != null) {
            for (PaletteKind kind : PaletteKind.values()) {
                if (kind.name().equals(name.trim())) {
                    return kind;
                }
            }
        }
        return PaletteKind.VOID_COBALT;
    }

    /**
     * Runs the suspend block in {@code context} and blocks the calling thread until it is done
     * (kotlinx.coroutines runBlocking); returns the block's result.
     */
    public static <T> T runInContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(context, block);
    }

    /** Null-safe equality, as Kotlin's {@code ==} on two objects. */
    public static boolean objectsEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
