/*
 * Builds a Typeface from a single font family by calling the platform's non-public
 * Typeface.createFromFamiliesWithDefault through reflection. The method handle comes from the
 * override below, which the base class uses to fill mCreateFromFamiliesWithDefault. The create
 * override then invokes that handle with a one-element family array.
 */
package zion.internal;

import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompatApi28Impl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceLoader extends TypefaceCompatApi28Impl {
    @Override
    public final Method obtainCreateFromFamiliesWithDefaultMethod(Class fontFamily) throws NoSuchMethodException {
        // The first parameter type is an array of the font family class, obtained by creating a
        // one-element array and taking its class; it is followed by a String and two ints.
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance((Class<?>) fontFamily, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override
    public final Typeface createFromFamiliesWithDefault(Object family) {
        Object[] args = new Object[4];
        args[0] = Array.newInstance(mFontFamily, 1);
        args[1] = "sans-serif";
        args[2] = -1;
        args[3] = -1;
        try {
            Array.set(args[0], 0, family);
            return (Typeface) mCreateFromFamiliesWithDefault.invoke(null, args);
        } catch (IllegalAccessException e) {
            ExceptionHandler.handle(e);
            return null;
        } catch (InvocationTargetException e) {
            ExceptionHandler.handle(e);
            return null;
        }
    }
}
