package zion.internal;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceLoader extends TypefaceFactory {
    @Override
    public final Method findCreateMethod(Class fontFamily) throws NoSuchMethodException {
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance((Class<?>) fontFamily, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override
    public final Typeface createTypeface(Object family) {
        Object[] args = new Object[4];
        args[0] = Array.newInstance(familyClass, 1);
        args[1] = "sans-serif";
        args[2] = -1;
        args[3] = -1;
        try {
            Array.set(args[0], 0, family);
            return (Typeface) createMethod.invoke(null, args);
        } catch (IllegalAccessException e) {
            ExceptionHandler.handle(e);
            return null;
        } catch (InvocationTargetException e) {
            ExceptionHandler.handle(e);
            return null;
        }
    }
}
