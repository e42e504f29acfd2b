/*
 * Runs register() once when the class loads, and register() can also be called directly. It first
 * passes w4.e and w4.f to hy1.b and returns early when py2.a() is true. Only when
 * ContactNames.a(1) holds does it go on to register the p8 objects, m8.a, a read-only parameter
 * map that includes AES256_SIV_RAW, class bindings for o8 and m8.b.
 */
package zion.internal;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class AesSivRegistration {
    static {
        int i = ld2.CONFIG_NAME_FIELD_NUMBER;
        try {
            register();
        } catch (GeneralSecurityException e) {
            // A checked failure in register() is rethrown as an error, so loading this class fails
            // instead of leaving it half registered.
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void register() throws GeneralSecurityException {
        hy1 compositeRegistry = hy1.b;
        compositeRegistry.b(w4.e);
        compositeRegistry.a(w4.f);
        if (py2.a()) {
            return;
        }
        h82 primitiveConstructor = m8.a;
        if (ContactNames.a(1)) {
            y42 keyManager = p8.a;
            oy1 keysetRegistry = oy1.b;
            keysetRegistry.f(p8.a);
            keysetRegistry.e(p8.b);
            keysetRegistry.d(p8.c);
            keysetRegistry.c(p8.d);
            compositeRegistry.a(m8.a);
            gy1 parametersRegistry = gy1.b;
            HashMap map = new HashMap();
            map.put("", o72.a);
            ra2 parametersBuilder = o8.b();
            parametersBuilder.C(64);
            parametersBuilder.f = n8.d;
            map.put("AES256_SIV_RAW", parametersBuilder.g());
            parametersRegistry.b(Collections.unmodifiableMap(map));
            rx1.b.a(m8.c, o8.class);
            qx1.b.a(m8.d, o8.class);
            rf1.d.d(m8.b);
            return;
        }
        // Reached only when ContactNames.a(1) is false; by then only the two hy1.b calls at the
        // top have run.
        ow0.r("Registering AES SIV is not supported in FIPS mode");
    }
}
