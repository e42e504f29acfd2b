/*
 * Wraps one media3 image Extractor and forwards each Extractor call to it. The constructor picks
 * the delegate once, and every call then switches on kind. Kinds 0 and 1 cast the delegate to
 * SingleSampleExtractor, and any other kind calls it through the Extractor interface. The wrapper
 * keeps no state of its own, so the delegate's call order applies: sniff, init, repeated read,
 * optional seek, then release.
 */
package zion.internal;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;
import androidx.media3.extractor.jpeg.JpegExtractor;

import java.io.IOException;

/**
 * The kind field selects the delegate. Kind 0 uses SingleSampleExtractor for BMP, kind 1 uses SingleSampleExtractor for PNG, and kind
 * 2 uses SingleSampleExtractor for JPEG or else JpegExtractor.
 */
public final class ImageFormatExtractor implements Extractor {
    /**
     * Fixed at construction; it decides which switch branch every forwarded call takes.
     */
    public final int kind;
    public final Extractor delegate;

    private final void clearState() {
    }

    private final void resetState() {
    }

    /**
     * kind is stored as given, so it can differ from the type of delegate chosen below.
     */
    public ImageFormatExtractor(int i, byte variant) {
        this.kind = i;
        // Only i == 1 gives the PNG extractor; every other value, 0 and 2 included, gets the BMP
        // one. With i == 2, every method takes the default branch, which uses the BMP delegate
        // through the interface and also releases it.
        switch (i) {
            case 1:
                this.delegate = new SingleSampleExtractor(35152, 2, "image/png");
                return;
            default:
                this.delegate = new SingleSampleExtractor(16973, 2, "image/bmp");
                return;
        }
    }

    /**
     * kind is always 2 here. Bit 1 of i selects the JPEG SingleSampleExtractor, and otherwise JpegExtractor is used.
     */
    public ImageFormatExtractor(int i) {
        this.kind = 2;
        // Tests the lowest bit of i: i = 3 gives the JPEG SingleSampleExtractor, and i = 2 gives
        // JpegExtractor.
        if ((i & 1) != 0) {
            this.delegate = new SingleSampleExtractor(65496, 2, "image/jpeg");
        } else {
            this.delegate = new JpegExtractor();
        }
    }

    /**
     * Returns the delegate's result code unchanged; the casts in cases 0 and 1 reach the same
     * method as the default branch.
     */
    @Override
    public final int read(ExtractorInput input, PositionHolder position) throws IOException {
        switch (this.kind) {
            case 0:
                return ((SingleSampleExtractor) this.delegate).read(input, position);
            case 1:
                return ((SingleSampleExtractor) this.delegate).read(input, position);
            default:
                return this.delegate.read(input, position);
        }
    }

    /**
     * Passes both positions unchanged to the delegate in every branch.
     */
    @Override
    public final void seek(long j, long j2) {
        switch (this.kind) {
            case 0:
                ((SingleSampleExtractor) this.delegate).seek(j, j2);
                return;
            case 1:
                ((SingleSampleExtractor) this.delegate).seek(j, j2);
                return;
            default:
                this.delegate.seek(j, j2);
                return;
        }
    }

    /**
     * Hands the output to the delegate; nothing is recorded in this wrapper.
     */
    @Override
    public final void init(ExtractorOutput output) {
        switch (this.kind) {
            case 0:
                ((SingleSampleExtractor) this.delegate).init(output);
                return;
            case 1:
                ((SingleSampleExtractor) this.delegate).init(output);
                return;
            default:
                this.delegate.init(output);
                return;
        }
    }

    /**
     * Returns the delegate's answer for this input, unchanged.
     */
    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        switch (this.kind) {
            case 0:
                return ((SingleSampleExtractor) this.delegate).sniff(input);
            case 1:
                return ((SingleSampleExtractor) this.delegate).sniff(input);
            default:
                return this.delegate.sniff(input);
        }
    }

    @Override
    public final void release() {
        // Only the default kinds forward release. The SingleSampleExtractor delegates of kinds 0 and 1 are never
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
