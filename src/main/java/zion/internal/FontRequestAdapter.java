/*
 * Immutable value holder that stores the four constructor arguments and hands three of them back
 * through the FontRequestBase overrides. No argument is checked, so nulls pass through to callers.
 */
package zion.internal;

public final class FontRequestAdapter extends FontRequestBase {
    public final KeyTemplate fontSource;
    public final LoaderOptions loaderOptions;
    public final TypeUrl cacheKey;
    public final Integer weightValue;

    public FontRequestAdapter(KeyTemplate keyTemplate, LoaderOptions loaderOptions, TypeUrl typeUrl, Integer num) {
        this.fontSource = keyTemplate;
        this.loaderOptions = loaderOptions;
        this.cacheKey = typeUrl;
        this.weightValue = num;
    }

    @Override
    public final Integer getWeightValue() {
        return this.weightValue;
    }

    @Override
    public final KeyParameters getFontSource() {
        return this.fontSource;
    }

    @Override
    public final TypeUrl getCacheKey() {
        return this.cacheKey;
    }
}
