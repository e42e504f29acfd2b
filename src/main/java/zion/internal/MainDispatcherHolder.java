package zion.internal;

import android.os.Looper;

import java.util.Iterator;
import java.util.ServiceLoader;

import kotlinx.coroutines.internal.MainDispatcherFactory;

/** Loads the main dispatcher factory through ServiceLoader and binds the dispatcher to the main looper. */
public abstract class MainDispatcherHolder {
    public static final e81 mainDispatcher;

    static {
        int systemProps = fu2.a;
        Object factory = null;
        String property = null;
        e81 dispatcher = null;
        // A SecurityException leaves property null, the same as an unset property.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
            // property not readable
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator = yk2.q0(yk2.l0(ServiceLoader.load(MainDispatcherFactory.class,
                MainDispatcherFactory.class.getClassLoader()).iterator())).iterator();
        // The first factory found is kept; any further ones are iterated but not used.
        if (iterator.hasNext()) {
            factory = iterator.next();
            if (iterator.hasNext()) {
                ((MainDispatcherFactory) factory).getClass();
                do {
                    ((MainDispatcherFactory) iterator.next()).getClass();
                } while (iterator.hasNext());
            }
        }
        // With no factory or no main looper, pq.l is called, and if it returns, mainDispatcher is
        // left null.
        if ((MainDispatcherFactory) factory != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                dispatcher = new e81(f81.a(mainLooper));
            } else {
                pq.l("The main looper is not available");
            }
        } else {
            pq.l("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        mainDispatcher = dispatcher;
    }
}
