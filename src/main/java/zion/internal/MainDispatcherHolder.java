/*
 * All work happens once, in the static initializer: a MainDispatcherFactory is located, and a
 * HandlerContext backed by a handler on the main looper is built and stored in mainDispatcher.
 * When no factory is found or the main looper is missing, initialization fails instead of leaving
 * a usable class.
 */
package zion.internal;

import android.os.Looper;

import java.util.Iterator;
import java.util.ServiceLoader;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.internal.SystemPropsKt;

/** Loads the main dispatcher factory through ServiceLoader and binds the dispatcher to the main looper. */
public abstract class MainDispatcherHolder {
    public static final HandlerContext mainDispatcher;

    static {
        int systemProps = SystemPropsKt.getAVAILABLE_PROCESSORS();
        Object factory = null;
        String property = null;
        HandlerContext dispatcher = null;
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // property not readable
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(MainDispatcherFactory.class,
                MainDispatcherFactory.class.getClassLoader()).iterator())).iterator();
        // With several registered factories, the first one returned by the loader is used.
        if (iterator.hasNext()) {
            factory = iterator.next();
            if (iterator.hasNext()) {
                ((MainDispatcherFactory) factory).getClass();
                do {
                    ((MainDispatcherFactory) iterator.next()).getClass();
                } while (iterator.hasNext());
            }
        }
        // With no factory or no main looper, an IllegalStateException with the reason is thrown.
        if ((MainDispatcherFactory) factory != null) {
            // The dispatcher can only be built once a factory was found and the main looper
            // exists.
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                dispatcher = new HandlerContext(HandlerDispatcherKt.asHandler(mainLooper, true), null);
            } else {
                Preconditions2.checkState(false, "The main looper is not available");
            }
        } else {
            Preconditions2.checkState(false, "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        // If initialization threw, the class stays unusable and later accesses throw
        // NoClassDefFoundError, as Java requires.
        mainDispatcher = dispatcher;
    }
}
