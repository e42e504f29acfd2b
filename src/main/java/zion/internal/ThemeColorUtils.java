/*
 * Resolves colors from the current theme, reusing a per-thread TypedValue and a one-element
 * attribute array for lookups. getDisabledAlphaColor tries a state list first; otherwise it scales
 * the plain color's alpha by the theme's disabledAlpha. Each attribute reader obtains a TypedArray
 * and recycles it in finally.
 */
package zion.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravirel.app.R;

public abstract class ThemeColorUtils {

    /**
     * Created lazily per thread in getDisabledAlphaColor and reused for later resolveAttribute
     * calls.
     */
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    /**
     * The negated state_enabled matches any state set without enabled, which is the disabled
     * state.
     */
    public static final int[] stateDisabledSet = new int[] {-android.R.attr.state_enabled};
    public static final int[] stateFocusedSet = new int[] {android.R.attr.state_focused};
    public static final int[] statePressedSet = new int[] {android.R.attr.state_pressed};
    public static final int[] stateCheckedSet = new int[] {android.R.attr.state_checked};
    public static final int[] stateEmptySet = new int[0];
    // Shared scratch array for single-attribute lookups.
    public static final int[] singleAttrBuffer = new int[1];

    public static void checkStyleAttributes(View view, Context context) {
        // The TypedArray is recycled in finally, whatever the check finds.
        TypedArray ta = context.obtainStyledAttributes(R.styleable.AppCompatTheme);

        try {
            if (!ta.hasValue(R.styleable.AppCompatTheme_windowActionBar))
            {
                view.getClass().toString();
            }
        } finally {
            ta.recycle();
        }
    }

    public static int getDisabledAlphaColor(Context context, int colorAttr) {
        ColorStateList colorStateList = getColorStateListAttr(context, colorAttr);
        // A stateful list gives its disabled color directly and falls back to its default color
        // when no entry matches.
        if (colorStateList != null && colorStateList.isStateful()) {
            return colorStateList.getColorForState(stateDisabledSet, colorStateList.getDefaultColor());
        } else {

            ThreadLocal<TypedValue> holder = typedValueHolder;
            TypedValue tv = holder.get();
            if (tv == null) {
                tv = new TypedValue();
                holder.set(tv);
            }

            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
            float disabledAlpha = tv.getFloat();
            int baseColor = getColorAttr(context, colorAttr);
            // Example: a base alpha of 255 and a disabledAlpha of 0.5 give round(127.5) = 128, so
            // the color keeps its RGB bytes and takes alpha 0x80.
            int alpha = Math.round((float)Color.alpha(baseColor) * disabledAlpha);
            if (alpha >= 0 && alpha <= 255) {
                // Replace the alpha byte of the base color.
                return baseColor & 0xffffff | alpha << 24;
            }
            Checks.illegalArgument("alpha must be between 0 and 255.");
            return 0;
        }
    }

    public static int getColorAttr(Context context, int attr) {
        int[] buffer = singleAttrBuffer;
        buffer[0] = attr;
        TypedArray values = context.obtainStyledAttributes(null, buffer);

        try {
            // An unset attribute resolves to 0, which is fully transparent.
            return values.getColor(0, 0);
        } finally {
            values.recycle();
        }

    }

    public static ColorStateList getColorStateListAttr(Context context, int attr) {
        int[] buffer = singleAttrBuffer;
        buffer[0] = attr;
        TypedArray values = context.obtainStyledAttributes(null, buffer);

        try {
            if (values.hasValue(0)) {
                // A resource reference is loaded through ContextCompat first; otherwise
                // getColorStateList(0) reads an inline color and returns null when the attribute
                // is unset.
                int colorResId = values.getResourceId(0, 0);
                if (colorResId != 0) {
                    ColorStateList result = ContextCompat.getColorStateList(context, colorResId);
                    if (result != null) {
                        return result;
                    }
                }
            }

            return values.getColorStateList(0);
        } finally {
            values.recycle();
        }

    }


}
