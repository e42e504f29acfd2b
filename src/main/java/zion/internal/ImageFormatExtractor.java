package zion.internal;

import java.io.IOException;

/**
 * The kind field selects the delegate. Kind 0 uses bn2 for BMP, kind 1 uses bn2 for PNG, and kind
 * 2 uses bn2 for JPEG or else ke1.
 */
public final class ImageFormatExtractor implements hv0 {
    public final int kind;
    public final hv0 delegate;

    private final void clearState() {
    }

    private final void resetState() {
    }

    /**
     * i is stored as kind. Any value other than 1 gets the BMP delegate and uses the default
     * branches of the switches.
     */
    public ImageFormatExtractor(int i, byte variant) {
        this.kind = i;
        switch (i) {
            case 1:
                this.delegate = new bn2(35152, 2, "image/png");
                return;
            default:
                this.delegate = new bn2(16973, 2, "image/bmp");
                return;
        }
    }

    /**
     * kind is always 2 here. Bit 1 of i selects the JPEG bn2, and otherwise ke1 is used.
     */
    public ImageFormatExtractor(int i) {
        this.kind = 2;
        if ((i & 1) != 0) {
            this.delegate = new bn2(65496, 2, "image/jpeg");
        } else {
            this.delegate = new ke1();
        }
    }

    @Override
    public final int d(iv0 input, ix0 position) throws IOException {
        switch (this.kind) {
            case 0:
                return ((bn2) this.delegate).d(input, position);
            case 1:
                return ((bn2) this.delegate).d(input, position);
            default:
                return this.delegate.d(input, position);
        }
    }

    @Override
    public final void f(long j, long j2) {
        switch (this.kind) {
            case 0:
                ((bn2) this.delegate).f(j, j2);
                return;
            case 1:
                ((bn2) this.delegate).f(j, j2);
                return;
            default:
                this.delegate.f(j, j2);
                return;
        }
    }

    @Override
    public final void h(jv0 output) {
        switch (this.kind) {
            case 0:
                ((bn2) this.delegate).h(output);
                return;
            case 1:
                ((bn2) this.delegate).h(output);
                return;
            default:
                this.delegate.h(output);
                return;
        }
    }

    @Override
    public final boolean k(iv0 input) {
        switch (this.kind) {
            case 0:
                return ((bn2) this.delegate).k(input);
            case 1:
                return ((bn2) this.delegate).k(input);
            default:
                return this.delegate.k(input);
        }
    }

    @Override
    public final void release() {
        // Only the default kinds forward release. The bn2 delegates of kinds 0 and 1 are never
        // released here.
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                this.delegate.release();
                break;
        }
    }
}
