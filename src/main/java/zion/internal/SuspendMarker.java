package zion.internal;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Holds the marker a suspend function returns when it suspended (kotlin's COROUTINE_SUSPENDED). */
public final class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private SuspendMarker() {
    }
}
