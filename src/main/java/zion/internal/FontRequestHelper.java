/*
 * Loads typefaces synchronously for a list of font requests and memoizes them. buildCacheKey turns
 * the style and font identifiers into a string key. loadFontSync looks that key up in the shared
 * cache; on a miss it fetches font files, maps the fetch status to a result code, builds a
 * typeface and caches only non-null results. The executor, lock and main handler are created once
 * at class load and shared by all callers.
 */
package zion.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontRequestHelper {
    /**
     * Process-wide cache keyed by buildCacheKey strings, constructed with 16.
     */
    public static final FontCache fontCache = new FontCache(16);
    public static final ThreadPoolExecutor fontExecutor;
    public static final Object lock;
    public static final MainHandler mainHandler;

    static {
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Zero core threads, at most one thread and an unbounded deque mean queued tasks run one
        // at a time in submit order. allowCoreThreadTimeOut lets an idle worker exit after 10000
        // ms.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, timeUnit, linkedBlockingDeque, fontThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        fontExecutor = threadPoolExecutor;
        lock = new Object();
        mainHandler = new MainHandler(0);
    }

    /**
     * Each font contributes identifier-dash-style, and entries are joined by semicolons. For
     * example, fonts a and b with style 400 give a-400;b-400.
     */
    public static String buildCacheKey(int style, List fonts) {
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < fonts.size(); index++) {
            sb.append(((FontSpec) fonts.get(index)).identifier);
            sb.append("-").append(style);
            if (index < fonts.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Callers must pass the key built from the same style and fonts, since a cache hit returns the
     * stored typeface without fetching.
     */
    public static TypefaceResult loadFontSync(String cacheKey, Context context, List fonts, int style) {
        int resultCode;
        FontCache fontCache2 = fontCache;
        // Ended in the outer finally, so the section closes on every return, including the cache
        // hit and the exception path.
        Trace.beginSection(ResultUtils.traceName("getFontSync"));
        try {
            Typeface typeface = (Typeface) fontCache2.get(cacheKey);
            if (typeface != null) {
                return new TypefaceResult(typeface);
            }
            try {
                FontLoadResult loadResult = FontFamilyProvider.fetchFonts(context, fonts);
                List list = (List) loadResult.fonts;
                int status = loadResult.statusCode;
                // 0 when every font loaded, 1 when none were returned, the first positive code, or -3 on a negative one
                if (status == 0) {
                    // Only the first family's file infos are checked, even when several families
                    // were returned.
                    FontFileInfo[] fontFileInfoArr = (FontFileInfo[]) list.get(0);
                    if (fontFileInfoArr != null && fontFileInfoArr.length != 0) {
                        int length = fontFileInfoArr.length;
                        resultCode = 0;
                        for (int index = 0; index < length; index++) {
                            int code = fontFileInfoArr[index].resultCode;
                            if (code != 0) {
                                // Stops at the first nonzero code: a code of 2 is returned as 2,
                                // while any negative code becomes -3.
                                resultCode = code < 0 ? -3 : code;
                                break;
                            }
                        }
                    } else {
                        resultCode = 1;
                    }
                } else {
                    // A nonzero fetch status maps to -2 when it is 1 and to -3 for any other
                    // value.
                    resultCode = status != 1 ? -3 : -2;
                }
                if (resultCode != 0) {
                    return new TypefaceResult(resultCode);
                }
                Typeface createdTypeface;
                // The fallback builder, which receives every family, is used only with more than
                // one family on API 29 or newer. Otherwise only the first family's files are used.
                if (list.size() > 1 && Build.VERSION.SDK_INT >= 29) {
                    Trace.beginSection(ResultUtils.traceName("TypefaceCompat.createFromFontInfoWithFallback"));
                    try {
                        createdTypeface = TypefaceFactory.instance.createFromFontInfoWithFallback(context, list, style);
                    } finally {
                        Trace.endSection();
                    }
                } else {
                    FontFileInfo[] fontFileInfos = (FontFileInfo[]) list.get(0);
                    Trace.beginSection(ResultUtils.traceName("TypefaceCompat.createFromFontInfo"));
                    try {
                        createdTypeface = TypefaceFactory.instance.createFromFontInfo(context, fontFileInfos, style);
                    } finally {
                        Trace.endSection();
                    }
                }
                // A null typeface is reported as -3 and is not cached, so a later call with the
                // same key fetches again.
                if (createdTypeface != null) {
                    fontCache2.put(cacheKey, createdTypeface);
                    return new TypefaceResult(createdTypeface);
                }
                return new TypefaceResult(-3);
            } catch (PackageManager.NameNotFoundException e) {
                return new TypefaceResult(-1);
            }
        } finally {
            Trace.endSection();
        }
    }
}
