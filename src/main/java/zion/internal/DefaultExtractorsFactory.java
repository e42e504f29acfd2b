/*
 * Builds the ordered list of media extractors that a caller tries on a stream.
 * createExtractorsForUri first asks for the type that matches the request's Content-Type header.
 * It then asks for the type LogUtils.inferFileTypeFromUri derives from the URI, and then for every
 * remaining type in defaultExtractorOrder, skipping the two already used. addExtractorsForType
 * turns each type number into zero, one or two extractor instances, reading the configuration
 * fields as it goes. A single timestampAdjuster instance is handed to each extractor that takes
 * one, and the whole build runs under the instance lock.
 */
package zion.internal;

import android.net.Uri;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    // Order in which extractor types are tried after the ones derived from content type and URI.
    public static final int[] defaultExtractorOrder = {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};
    /**
     * Used by type 4: a non-null createWithArgs result is added, and on null a FlacExtractor is
     * added instead.
     */
    public static final FormatHolder optionalExtensionLoaderWithArgs;
    /**
     * Used by type 15; when create returns null, type 15 adds nothing.
     */
    public static final FormatHolder optionalExtensionLoader;
    /**
     * Passed unchanged to the ImageExtractor built for type 14.
     */
    public int mode;
    /**
     * Stays null until type 11 is first built, which replaces null with an empty list kept on this
     * field; a non-null value set beforehand is used as is.
     */
    public ImmutableList formats;
    /**
     * Starts true; when false, types 6, 8, 11 and 16 pass nonzero flag values to their extractors
     * instead of 0.
     */
    public boolean flagsAllowed;
    /**
     * When true, the ADTS, AMR and MP3 extractors get argument 1 instead of 0.
     */
    public boolean constantBitrateSeeking;

    /**
     * Created once per factory, so every extractor built for types 6, 8, 11 and 16, across all
     * calls, shares this one instance.
     */
    public MediaPipelineAdapter timestampAdjuster;

    public DefaultExtractorsFactory() {
        this.flagsAllowed = true;
        this.timestampAdjuster = new MediaPipelineAdapter(5);
    }


    /**
     * Appends the extractors for type n to list; a number with no case, 13 included, adds nothing.
     * The method does not lock; createExtractorsForUri calls it while holding the lock.
     */
    public final void addExtractorsForType(int n, ArrayList list) {
        switch (n) {
            case 4:
                Extractor extension = optionalExtensionLoaderWithArgs.createWithArgs(new Object[]{0});
                if (extension != null) {
                    list.add(extension);
                } else {
                    list.add(new FlacExtractor());
                }
                return;
            case 0:
                list.add(new Ac3Extractor());
                return;
            case 1:
                list.add(new Ac4Extractor());
                return;
            case 2:
                list.add(new AdtsExtractor(this.constantBitrateSeeking ? 1 : 0));
                return;
            case 3:
                list.add(new AmrExtractor(this.constantBitrateSeeking ? 1 : 0));
                return;
            case 5:
                list.add(new FlvExtractor());
                return;
            case 6:
                MediaPipelineAdapter adapter = this.timestampAdjuster;
                // Example: flagsAllowed false gives MatroskaExtractor flag 2, and true gives 0.
                int i = this.flagsAllowed ? 0 : 2;
                list.add(new MatroskaExtractor(adapter, i));
                return;
            case 7:
                list.add(new Mp3Extractor(this.constantBitrateSeeking ? 1 : 0));
                return;
            case 8:
                // Type 8 adds two extractors, the fragmented one first, each with its own flag: 32
                // and 16 when flagsAllowed is false, 0 otherwise.
                MediaPipelineAdapter adapter2 = this.timestampAdjuster;
                int i2 = this.flagsAllowed ? 0 : 32;
                list.add(new FragmentedMp4Extractor(adapter2, i2));
                MediaPipelineAdapter adapter3 = this.timestampAdjuster;
                int i3 = this.flagsAllowed ? 0 : 16;
                list.add(new Mp4Extractor(adapter3, i3));
                return;
            case 9:
                list.add(new OggExtractor());
                return;
            case 10:
                list.add(new PsExtractor());
                return;
            case 11:
                if (this.formats == null) {
                    this.formats = ImmutableList.of();
                }
                boolean allowed = this.flagsAllowed;
                // The first argument is the inverse of flagsAllowed: true gives 1 ^ 1 = 0, false
                // gives 0 ^ 1 = 1; each call builds a fresh TimeOffsetAdjuster(0L).
                list.add(new TsExtractor((allowed ? 1 : 0) ^ 1, this.timestampAdjuster, new TimeOffsetAdjuster(0L), new TsPayloadReaderFactory(this.formats)));
                return;
            case 12:
                list.add(new WavExtractor());
                return;
            case 14:
                int i4 = this.mode;
                list.add(new ImageExtractor(i4));
                return;
            case 15:
                // Unlike type 4 there is no fallback, so a null result leaves the list unchanged.
                Extractor extension2 = optionalExtensionLoader.create();
                if (extension2 != null) {
                    list.add(extension2);
                    return;
                }
                return;
            case 16:
                boolean allowed2 = this.flagsAllowed;
                list.add(new AviExtractor((allowed2 ? 1 : 0) ^ 1, this.timestampAdjuster));
                return;
            case 17:
                list.add(new ImageExtractor(1, (byte) 0));
                return;
            case 18:
                list.add(new ImageContainerExtractor(2));
                return;
            case 20:
                if ((0 & 4) == 0) {
                    list.add(new ImageContainerExtractor(1));
                    break;
                }
                break;
            case 19:
                list.add(new ImageExtractor(0, (byte) 0));
                return;
            case 21:
                list.add(new ImageContainerExtractor(0));
                return;
        }
    }

    @Override
    public final synchronized Extractor[] createExtractors() {
        // Passes an empty header map, so no content type applies and ordering starts at the URI
        // step; the nested synchronized block on the same object re-enters without blocking.
        return createExtractorsForUri(Uri.EMPTY, new HashMap());
    }

    @Override
    public final Extractor[] createExtractorsForUri(Uri uri, Map map) {
        int i;
        int n;
        ArrayList extractorsForType;
        List list;
        synchronized (this) {
            // The capacity 21 equals the length of defaultExtractorOrder; type 8 adds two entries,
            // so the list can grow past it.
            extractorsForType = new ArrayList(21);
            // The lookup uses the exact key "Content-Type" and only the first value counts; a
            // missing or empty list leaves t null and i at -1.
            list = (List) map.get("Content-Type");
            String t = null;
            if (list != null && !list.isEmpty()) {
                t = (String) list.get(0);
            }
            i = -1;
            if (t != null) {
                // Extractor type for the declared content type, -1 when unknown.
                switch (MimeTypes.normalizeMimeType(t)) {
                    case "audio/eac3-joc":
                    case "audio/ac3":
                    case "audio/eac3":
                        i = 0;
                        break;
                    case "video/mp2p":
                        i = 10;
                        break;
                    case "video/mp2t":
                        i = 11;
                        break;
                    case "video/webm":
                    case "audio/x-matroska":
                    case "application/webm":
                    case "audio/webm":
                    case "video/x-matroska":
                        i = 6;
                        break;
                    case "audio/amr-wb":
                    case "audio/amr":
                    case "audio/3gpp":
                        i = 3;
                        break;
                    case "image/avif":
                        i = 21;
                        break;
                    case "image/heic":
                    case "image/heif":
                        i = 20;
                        break;
                    case "image/jpeg":
                        i = 14;
                        break;
                    case "image/webp":
                        i = 18;
                        break;
                    case "application/mp4":
                    case "audio/mp4":
                    case "video/mp4":
                        i = 8;
                        break;
                    case "video/x-msvideo":
                        i = 16;
                        break;
                    case "text/vtt":
                        i = 13;
                        break;
                    case "image/bmp":
                        i = 19;
                        break;
                    case "image/png":
                        i = 17;
                        break;
                    case "video/x-flv":
                        i = 5;
                        break;
                    case "audio/ac4":
                        i = 1;
                        break;
                    case "audio/ogg":
                        i = 9;
                        break;
                    case "audio/wav":
                        i = 12;
                        break;
                    case "audio/flac":
                        i = 4;
                        break;
                    case "audio/midi":
                        i = 15;
                        break;
                    case "audio/mpeg":
                        i = 7;
                        break;
                    default:
                        i = -1;
                        break;
                }
            }
            // Example: "video/mp4" gives i = 8; if the URI also yields 8, n equals i and the MP4
            // pair is added once, at the front.
            if (i != -1) {
                addExtractorsForType(i, extractorsForType);
            }
            n = LogUtils.inferFileTypeFromUri(uri);
            // The URI type is added only when it is known and differs from the header type, so a
            // conflicting URI type comes second.
            if (n != -1 && n != i) {
                addExtractorsForType(n, extractorsForType);
            }
            int i2 = 0;
            while (i2 < 21) {
                int i3 = defaultExtractorOrder[i2];
                // Skipping i and n means no type's extractors appear twice; with both at -1 every
                // listed type is added in array order.
                if (i3 != i && i3 != n) {

                    addExtractorsForType(i3, extractorsForType);
                }
                ++i2;
            }
        }
        return (Extractor[]) extractorsForType.toArray(new Extractor[extractorsForType.size()]);
    }

    static {
        optionalExtensionLoaderWithArgs = new FormatHolder(new TypedDispatcher(8));
        optionalExtensionLoader = new FormatHolder(new TypedDispatcher(9));
    }
}
