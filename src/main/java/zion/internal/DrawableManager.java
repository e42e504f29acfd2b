/*
 * Loads drawables and tints them from theme colours, caching results per Context. loadDrawable is
 * the entry point: it first checks once that vector drawables work, then tries the constant-state
 * cache in getCachedDrawable and falls back to ContextDrawables. It then tints through
 * tintDrawable, which applies a colour state list from getColorStateList or a cached PorterDuff
 * filter chosen by the TintHooks delegate. Without a delegate, getCachedDrawable builds nothing
 * and only cached colour state lists are applied.
 */
package zion.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.bravirel.app.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.WeakHashMap;

public final class DrawableManager {
    /**
     * Lazily created shared instance, handed out by getInstance under the class lock.
     */
    public static DrawableManager instance;
    /**
     * Shared colour filters keyed by colour and mode, so repeated tints reuse one filter object.
     */
    public static final ColorFilterCache COLOR_FILTER_CACHE = new ColorFilterCache(6);
    /**
     * Per-context map from resource id to colour state list, created on the first add; weak keys
     * let a Context be collected along with its entries.
     */
    public WeakHashMap contextCaches;
    public TintHooks delegate;
    /**
     * Per-context cache of drawable constant states, keyed by the long built from asset cookie and
     * data and held through weak references.
     */
    public final WeakHashMap drawableCaches = new WeakHashMap(0);
    public TypedValue typedValue;
    /**
     * Set once the vector-drawable probe in loadDrawable has passed.
     */
    public boolean vectorDrawableChecked;
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            instance = new DrawableManager();
        }
        return instance;
    }

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        BoundedCache cache = COLOR_FILTER_CACHE;
        cache.getClass();
        // For colour 0 the key is (31+0)*31 = 961 plus mode.hashCode(); on a miss the new filter
        // is stored under that same key.
        int i = (31 + color) * 31;
        PorterDuffColorFilter filter = (PorterDuffColorFilter) cache.get(mode.hashCode() + i);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            cache.put(mode.hashCode() + i, filter);
        }
        return filter;
    }

    public final void addColorStateList(Context context, int i, ColorStateList colorStateList) {
        WeakHashMap weakHashMap = this.contextCaches;
        if (weakHashMap == null) {
            this.contextCaches = new WeakHashMap();
        }
        IntKeyArray keyArray = (IntKeyArray) this.contextCaches.get(context);
        if (keyArray == null) {
            keyArray = new IntKeyArray(0);
            this.contextCaches.put(context, keyArray);
        }
        int i2 = keyArray.size;
        // An id not greater than the last stored key goes through put; a larger id is appended
        // directly after the last entry.
        if (i2 != 0 && i <= keyArray.keys[i2 - 1]) {
            keyArray.put(i, colorStateList);
            return;
        }
        // When the arrays are full, the new capacity is the smallest (2^k − 12)/4 that fits size+1
        // entries, for k = 4 upward. Size 0 gives 4 → 4 → 1 slot, size 1 gives 8 → 20 → 5 slots,
        // and size 5 gives 24 → 52 → 13 slots.
        if (i2 >= keyArray.keys.length) {
            int i3 = (i2 + 1) * 4;
            int i4 = 4;
            while (true) {
                if (i4 >= 32) {
                    break;
                }
                int i5 = (1 << i4) - 12;
                if (i3 <= i5) {
                    i3 = i5;
                    break;
                }
                i4++;
            }
            int i6 = i3 / 4;
            keyArray.keys = Arrays.copyOf(keyArray.keys, i6);
            keyArray.values = Arrays.copyOf(keyArray.values, i6);
        }
        keyArray.keys[i2] = i;
        keyArray.values[i2] = colorStateList;
        keyArray.size = i2 + 1;
    }

    public final Drawable getCachedDrawable(Context context, int i) {
        if (this.typedValue == null) {
            this.typedValue = new TypedValue();
        }
        TypedValue typedValue = this.typedValue;
        // With resolveRefs true, reference chains are followed to the final value before the key
        // is formed.
        context.getResources().getValue(i, typedValue, true);
        // Cache key built from the resource's asset cookie and data
        long j = ((long) typedValue.assetCookie << 32) | typedValue.data;
        Drawable drawable = null;
        // A live constant state yields a fresh drawable for this context's resources; a cleared
        // reference has its entry removed so the next call rebuilds it.
        synchronized (this) {
            LongKeyArray longKeyArray = (LongKeyArray) this.drawableCaches.get(context);
            if (longKeyArray != null) {
                Reference weakReference = (WeakReference) longKeyArray.get(j);
                if (weakReference != null) {
                    Drawable.ConstantState constantState = (Drawable.ConstantState) weakReference.get();
                    if (constantState != null) {
                        drawable = constantState.newDrawable(context.getResources());
                    } else {
                        longKeyArray.delete(j);
                    }
                }
            }
        }
        if (drawable != null) {
            return drawable;
        }
        // Only four ids are built here, and only when a delegate is set. Any other id returns
        // null, so loadDrawable falls back to a plain load. The layered background re-enters
        // getDrawable, which is allowed because the monitor is reentrant.
        TintHooks hooks = this.delegate;
        Drawable drawable2 = null;
        if (hooks != null) {
            if (i == R.drawable.abc_cab_background_top_material) {
                drawable2 = new LayerDrawable(new Drawable[]{getDrawable(context, R.drawable.abc_cab_background_internal_bg), getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)});
            } else if (i == R.drawable.abc_ratingbar_material) {
                drawable2 = TintHooks.createRatingStar(this, context, R.dimen.abc_star_big);
            } else if (i == R.drawable.abc_ratingbar_indicator_material) {
                drawable2 = TintHooks.createRatingStar(this, context, R.dimen.abc_star_medium);
            } else if (i == R.drawable.abc_ratingbar_small_material) {
                drawable2 = TintHooks.createRatingStar(this, context, R.dimen.abc_star_small);
            }
        }
        if (drawable2 != null) {
            // The built drawable takes the resource's changing configurations; a drawable with no
            // constant state is returned without being cached.
            drawable2.setChangingConfigurations(typedValue.changingConfigurations);
            synchronized (this) {
                Drawable.ConstantState constantState2 = drawable2.getConstantState();
                if (constantState2 != null) {
                    LongKeyArray longKeyArray2 = (LongKeyArray) this.drawableCaches.get(context);
                    if (longKeyArray2 == null) {
                        longKeyArray2 = new LongKeyArray(null);
                        this.drawableCaches.put(context, longKeyArray2);
                    }
                    longKeyArray2.put(j, new WeakReference(constantState2));
                }
            }
        }
        return drawable2;
    }

    public final synchronized Drawable getDrawable(Context context, int i) {
        return loadDrawable(context, i, false);
    }

    public final synchronized Drawable loadDrawable(Context context, int i, boolean z) {
        // The flag is set before probing because the probe itself calls getDrawable and would
        // otherwise recurse into this check. On failure the flag is cleared again so a later call
        // re-probes, and then the call throws.
        if (!this.vectorDrawableChecked) {
            this.vectorDrawableChecked = true;
            Drawable testDrawable = getDrawable(context, R.drawable.abc_vector_test);
            if (testDrawable == null || !"android.graphics.drawable.VectorDrawable".equals(testDrawable.getClass().getName())) {
                this.vectorDrawableChecked = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        // Tinting and DrawableFixes run only when the cache or the context load produced a
        // drawable.
        Drawable drawable = getCachedDrawable(context, i);
        if (drawable == null) {
            drawable = ContextDrawables.getDrawable(context, i);
        }
        if (drawable != null) {
            drawable = tintDrawable(context, i, z, drawable);
        }
        if (drawable != null) {
            DrawableFixes.fixDrawable(drawable);
        }
        return drawable;
    }

    public final synchronized ColorStateList getColorStateList(Context context, int i) {
        WeakHashMap weakHashMap = this.contextCaches;
        ColorStateList colorStateList = null;
        IntKeyArray keyArray;
        ColorStateList cached;
        // On a cache miss the delegate may load a list, which is then cached for this context;
        // null means this id has no list.
        if (weakHashMap != null && (keyArray = (IntKeyArray) weakHashMap.get(context)) != null) {
            cached = (ColorStateList) keyArray.get(i);
        } else {
            cached = null;
        }
        if (cached == null) {
            TintHooks hooks = this.delegate;
            if (hooks != null) {
                colorStateList = hooks.loadColorStateList(context, i);
            }
            if (colorStateList != null) {
                addColorStateList(context, i, colorStateList);
            }
            cached = colorStateList;
        }
        return cached;
    }

    public final Drawable tintDrawable(Context context, int i, boolean z, Drawable drawable) {
        PorterDuff.Mode mode = null;
        ColorStateList colorStateList = getColorStateList(context, i);
        // Without a colour state list, the delegate's rules decide: layered seek and rating bars
        // get per-layer tints and return at once, and other ids get at most one theme colour
        // filter.
        if (colorStateList == null) {
            TintHooks hooks = this.delegate;
            boolean z2 = false;
            if (hooks != null) {
                if (i == R.drawable.abc_seekbar_track_material) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawable;
                    TintHooks.applyTint(layerDrawable.findDrawableByLayerId(android.R.id.background), ThemeColorUtils.getColorAttr(context, R.attr.colorControlNormal), TintUtils.DEFAULT_MODE);
                    TintHooks.applyTint(layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColorUtils.getColorAttr(context, R.attr.colorControlNormal), TintUtils.DEFAULT_MODE);
                    TintHooks.applyTint(layerDrawable.findDrawableByLayerId(android.R.id.progress), ThemeColorUtils.getColorAttr(context, R.attr.colorControlActivated), TintUtils.DEFAULT_MODE);
                    return drawable;
                }
                // Rating bars dim the background layer with the disabled-alpha normal colour and
                // use the activated colour for both progress layers.
                if (i == R.drawable.abc_ratingbar_material || i == R.drawable.abc_ratingbar_indicator_material || i == R.drawable.abc_ratingbar_small_material) {
                    LayerDrawable layerDrawable2 = (LayerDrawable) drawable;
                    TintHooks.applyTint(layerDrawable2.findDrawableByLayerId(android.R.id.background), ThemeColorUtils.getDisabledAlphaColor(context, R.attr.colorControlNormal), TintUtils.DEFAULT_MODE);
                    TintHooks.applyTint(layerDrawable2.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColorUtils.getColorAttr(context, R.attr.colorControlActivated), TintUtils.DEFAULT_MODE);
                    TintHooks.applyTint(layerDrawable2.findDrawableByLayerId(android.R.id.progress), ThemeColorUtils.getColorAttr(context, R.attr.colorControlActivated), TintUtils.DEFAULT_MODE);
                    return drawable;
                }
            }
            if (hooks != null) {
                PorterDuff.Mode mode2 = TintUtils.DEFAULT_MODE;
                int i2 = R.attr.colorControlNormal;
                boolean tint = true;
                int alpha = -1;
                // Lookup order: normal list, activated list, background list (colorBackground with
                // MULTIPLY), list divider (colorForeground at alpha round(40.8) = 41), then dialog
                // background; any other id is left untinted.
                if (!TintHooks.containsId(i, (int[]) hooks.normalStates)) {
                    if (TintHooks.containsId(i, (int[]) hooks.activatedStates)) {
                        i2 = R.attr.colorControlActivated;
                    } else if (TintHooks.containsId(i, (int[]) hooks.backgroundStates)) {
                        mode2 = PorterDuff.Mode.MULTIPLY;
                        i2 = android.R.attr.colorBackground;
                    } else if (i == R.drawable.abc_list_divider_mtrl_alpha) {
                        i2 = android.R.attr.colorForeground;
                        alpha = Math.round(40.8F);
                    } else if (i == R.drawable.abc_dialog_material_background) {
                        i2 = android.R.attr.colorBackground;
                    } else {
                        tint = false;
                    }
                }
                if (tint) {
                    // mutate keeps the filter from reaching other drawables that share this
                    // constant state.
                    Drawable mutate = drawable.mutate();
                    int colorAttr = ThemeColorUtils.getColorAttr(context, i2);
                    PorterDuffColorFilter porterDuffColorFilter;
                    synchronized (TintUtils.class) {
                        porterDuffColorFilter = getPorterDuffColorFilter(colorAttr, mode2);
                    }
                    mutate.setColorFilter(porterDuffColorFilter);
                    if (alpha != -1) {
                        mutate.setAlpha(alpha);
                    }
                    z2 = true;
                }
            }
            // When nothing was tinted and z asks for tinted-only results, null is returned instead
            // of the untinted drawable.
            if (!z2) {
                if (z) {
                    return null;
                }
            }
            return drawable;
        }
        // The tint list goes on a mutated drawable; the tint mode is set only for the switch
        // thumb, to MULTIPLY, and only when a delegate is set.
        Drawable mutate2 = drawable.mutate();
        mutate2.setTintList(colorStateList);
        if (this.delegate != null && i == R.drawable.abc_switch_thumb_material) {
            mode = PorterDuff.Mode.MULTIPLY;
        }
        if (mode != null) {
            mutate2.setTintMode(mode);
        }
        return mutate2;
    }
}
