package zion.internal;

import android.text.PrecomputedText;
import android.text.TextPaint;

/** API 29 builders for PrecomputedText.Params. */
public final class PrecomputedParamsHelper {
    private PrecomputedParamsHelper() {
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params build(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }
}
