package zion.internal;

import androidx.media3.extractor.ExtractorInput;

import java.io.IOException;

/**
 * onStart is optional. open receives a media source and a start position.
 */
public interface SessionFactory {
    default void onStart() {
    }

    Session open(ExtractorInput mediaSource, long position) throws IOException;
}
