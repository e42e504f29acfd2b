package zion.internal;

import android.net.Uri;

import androidx.media3.extractor.Extractor;

import java.util.Map;

/** Factory that creates {@link Extractor extractors}. */
public interface ExtractorsFactory {
    /** Returns an array of {@link Extractor} instances. */
    Extractor[] createExtractors();

    default Extractor[] createExtractorsForUri(Uri uri, Map responseHeaders) {
        return createExtractors();
    }
}
