/*
 * Detects one still-image container format and hands all extraction to a SingleSampleExtractor
 * tagged with that format's MIME type. The format field sets both the MIME type and the header
 * check that sniff performs by peeking. read, seek and init forward to the delegate the same way
 * for every format.
 */
package zion.internal;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SingleSampleExtractor;

import java.io.IOException;

public final class ImageFormatSniffer implements Extractor {
    /**
     * The constructor and sniff agree for 0 (AVIF), 1 (HEIF) and 2 (WebP, through sniff's default
     * branch).
     */
    public final int format;
    public final SingleSampleExtractor delegate;
    /**
     * A four-byte scratch buffer shared by every header read; it is reset before each peek so that
     * readInt always starts at offset 0.
     */
    public final ParsableByteArray buffer;

    /**
     * Every branch builds the delegate with the same two leading arguments, so only the MIME type
     * differs between formats.
     */
    public ImageFormatSniffer(int format) {
        this.format = format;
        switch (format) {
            case 1:
                this.buffer = new ParsableByteArray(4);
                this.delegate = new SingleSampleExtractor(-1, -1, "image/heif");
                return;
            case 2:
                this.buffer = new ParsableByteArray(4);
                this.delegate = new SingleSampleExtractor(-1, -1, "image/webp");
                return;
            default:
                this.buffer = new ParsableByteArray(4);
                this.delegate = new SingleSampleExtractor(-1, -1, "image/avif");
                return;
        }
    }

    private final void a() {
    }

    private final void b() {
    }

    private final void c() {
    }

    /**
     * All branches call the delegate the same way; only sniff depends on format.
     */
    @Override
    public final int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        switch (this.format) {
            case 0:
                return this.delegate.read(input, positionHolder);
            case 1:
                return this.delegate.read(input, positionHolder);
            default:
                return this.delegate.read(input, positionHolder);
        }
    }

    @Override
    public final void seek(long j, long j2) {
        switch (this.format) {
            case 0:
                this.delegate.seek(j, j2);
                return;
            case 1:
                this.delegate.seek(j, j2);
                return;
            default:
                this.delegate.seek(j, j2);
                return;
        }
    }

    @Override
    public final void init(ExtractorOutput output) {
        switch (this.format) {
            case 0:
                this.delegate.init(output);
                return;
            case 1:
                this.delegate.init(output);
                return;
            default:
                this.delegate.init(output);
                return;
        }
    }

    /**
     * Input must be a DefaultExtractorInput, because each branch casts to it and any other
     * ExtractorInput throws ClassCastException.
     */
    @Override
    public final boolean sniff(ExtractorInput input) throws IOException {
        boolean z;
        ParsableByteArray parsableBytes = this.buffer;
        switch (this.format) {
            case 0: {
                // "ftyp" box followed by the "avif" brand
                DefaultExtractorInput reader = (DefaultExtractorInput) input;
                // An ISO base media box starts with a four-byte size field, so it is skipped here
                // and the next four bytes, the box type, are read.
                reader.advancePeekPosition(4, false);
                parsableBytes.reset(4);
                // Peeking does not consume input, and each peek continues from where the last one
                // ended.
                reader.peekFully(parsableBytes.getData(), 0, 4, false);
                if (parsableBytes.readInt() == 1718909296) {
                    parsableBytes.reset(4);
                    // Reads bytes 8 to 11, the major brand that follows the box type, and only
                    // when the box type has already matched.
                    reader.peekFully(parsableBytes.getData(), 0, 4, false);
                    if (parsableBytes.readInt() == 1635150182) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            }
            case 1: {
                // "ftyp" box followed by the "heic" brand
                DefaultExtractorInput reader = (DefaultExtractorInput) input;
                reader.advancePeekPosition(4, false);
                parsableBytes.reset(4);
                reader.peekFully(parsableBytes.getData(), 0, 4, false);
                if (parsableBytes.readInt() == 1718909296) {
                    parsableBytes.reset(4);
                    reader.peekFully(parsableBytes.getData(), 0, 4, false);
                    if (parsableBytes.readInt() == 1751476579) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            }
            default: {
                // "RIFF" header followed by the "WEBP" form type
                parsableBytes.reset(4);
                DefaultExtractorInput reader = (DefaultExtractorInput) input;
                reader.peekFully(parsableBytes.getData(), 0, 4, false);
                if (parsableBytes.readInt() == 1380533830) {
                    // Skips the four-byte RIFF size field, so that bytes 8 to 11 hold the form
                    // type that is checked next.
                    reader.advancePeekPosition(4, false);
                    parsableBytes.reset(4);
                    reader.peekFully(parsableBytes.getData(), 0, 4, false);
                    if (parsableBytes.readInt() == 1464156752) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            }
        }
    }

    @Override
    public final void release() {
        switch (this.format) {
            case 0:
                return;
            default:
                return;
        }
    }
}
