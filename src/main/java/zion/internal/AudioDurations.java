/*
 * Estimates audio durations in milliseconds, capped at 180000, from three kinds of input: a JSON
 * object's fields or text, a file's media metadata, or bytes parsed as a RIFF/WAVE header.
 * buildAudioStats combines the sources. It computes a header estimate, a byte-math estimate with
 * fallbacks and a metadata estimate, runs each through validDurationMs in that order, and keeps
 * the first that passes. parseWavHeader, with readUInt32LE, does the header parsing that
 * wavDurationMs and buildAudioStats share.
 */
package zion.internal;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ranges.RangesKt;
import kotlin.text.MatchResult;
import org.json.JSONObject;

public abstract class AudioDurations {

    /**
     * The longer alternative is tried first, so "durationMs=250" matches as a whole; group 1
     * captures the digits after = or : and any spaces.
     */
    public static final Pattern durationPattern = Pattern.compile("(?:durationMs|duration)[=:]\\s*(\\d+)", 0);

    /**
     * Tries durationMs, then audioDurationMs, then duration, then the text field, and a source
     * counts only if it parses to a positive number. Results are clamped to 1..180000, and 0 means
     * no source was usable.
     */
    public static int durationMsFromJson(JSONObject contact) {
        Number first = optLongField("durationMs", contact);
        if (first == null || first.longValue() <= 0L) {
            first = null;
        }

        if (first != null) {
            return (int) RangesKt.coerceIn(first.longValue(), 1L, 180000L);
        } else {
            first = optLongField("audioDurationMs", contact);
            if (first == null || first.longValue() <= 0L) {
                first = null;
            }

            if (first != null) {
                return (int) RangesKt.coerceIn(first.longValue(), 1L, 180000L);
            } else {
                first = optLongField("duration", contact);
                if (first == null || first.longValue() <= 0L) {
                    first = null;
                }

                if (first != null) {
                    // Example: {"duration": 90} gives 90000 ms, while {"duration": 200} stays 200
                    // ms.
                    long raw = first.longValue();
                    long ms = raw;
                    // small values are taken as seconds
                    if (raw <= 180L) {
                        ms = raw * 1000L;
                    }

                    return (int) RangesKt.coerceIn(ms, 1L, 180000L);
                } else {
                    // Text fallback: "duration: 12" gives 12000 ms and "durationMs=250" gives 250
                    // ms, while no match gives 0.
                    String text = contact.optString("text", "");
                    String trimmed = StringUtils.trim(text).toString();
                    Matcher matcher = durationPattern.matcher(trimmed);
                    MatchResult match = RegexMatching.find(matcher, 0, trimmed);
                    Long parsed;
                    int duration;
                    if (match != null && (parsed = StringUtils.toLongOrNull((String) ((List) match.getGroupValues()).get(1))) != null) {
                        long raw = parsed;
                        // A match that contains durationMs is already in milliseconds; a plain
                        // duration gets the same seconds rule as the key.
                        if (StringUtils.contains((CharSequence) ((List) match.getGroupValues()).get(0), "durationMs", true)) {
                            duration = (int) RangesKt.coerceIn(raw, 1L, 180000L);
                        } else {
                            if (raw <= 180L) {
                                raw *= 1000L;
                            }

                            duration = (int) RangesKt.coerceIn(raw, 1L, 180000L);
                        }
                    } else {
                        duration = 0;
                    }

                    if (duration > 0) {
                        return duration;
                    }
                    return 0;
                }
            }
        }
    }

    /**
     * Accepts a Number, with any fraction dropped by longValue, or a string that is numeric after
     * trimming. A missing key, any other type or an unparseable string gives null.
     */
    public static Long optLongField(String name, JSONObject contact) {
        if (contact.has(name)) {
            Object value = contact.opt(name);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }

            if (value instanceof String) {
                return StringUtils.toLongOrNull(StringUtils.trim((String) value).toString());
            }
        }

        return null;
    }

    /**
     * Returns 0 for a null, non-regular or under-32-byte file, for missing or non-numeric
     * metadata, or when the retriever throws. Otherwise it returns the metadata duration clamped
     * to 0..180000. The retriever is released on every path.
     */
    public static int durationMsFromFile(File file) {
        int ms = 0;
        if (file != null && file.isFile() && file.length() >= 32L) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(file.getAbsolutePath());
                String maybe = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Long parsed;
                long raw;
                if (maybe != null && (parsed = StringUtils.toLongOrNull(maybe)) != null) {
                    raw = parsed;
                } else {
                    raw = 0L;
                }

                file.getName();
                ms = (int) RangesKt.coerceIn(raw, 0L, 180000L);
            } catch (Throwable error) {
                try {
                    error.getMessage();
                } catch (Throwable inner) {
                    try {
                        retriever.release();
                    } catch (Throwable ignored) {
                    }
                    throw inner;
                }
            }

            try {
                retriever.release();
            } catch (Throwable ignored) {
            }

            return ms;
        } else {
            return 0;
        }
    }

    /**
     * Unlike the header estimate in buildAudioStats, this fills in bad fields. A sample rate
     * outside 8000..48000 becomes 16000, a missing byte rate becomes that rate × 2, and a missing
     * data size becomes everything past byte 44. Short or unmarked input gives 0.
     */
    public static int wavDurationMs(byte[] bytes) {
        if (bytes.length >= 44 && isRiffWave(bytes)) {
            WavPcmInfo info = parseWavHeader(bytes);
            Integer sampleRate;
            if (info == null || info.sampleRate < 8000 || info.sampleRate > 48000) {
                sampleRate = null;
            } else {
                sampleRate = info.sampleRate;
            }

            int sampleRateResolved = sampleRate != null ? sampleRate.intValue() : 16000;
            int byteRate;
            if (info != null && 1 <= info.byteRate) {
                byteRate = info.byteRate;
            } else {
                // Example: with no usable rates, 16000 × 2 = 32000 bytes per second, so 64000 data
                // bytes give 2000 ms.
                byteRate = sampleRateResolved * 2;
            }

            int dataBytes;
            if (info != null && 1 <= info.dataBytes) {
                dataBytes = info.dataBytes;
            } else {
                dataBytes = bytes.length - 44;
            }

            if (dataBytes < 0) {
                dataBytes = 0;
            }

            if (byteRate > 0 && dataBytes > 0) {
                long ms = (long) dataBytes * 1000L / (long) byteRate;
                return (int) RangesKt.coerceIn(ms, 0L, 180000L);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    // "RIFF" at offset 0 and "WAVE" at offset 8
    public static boolean isRiffWave(byte[] bytes) {
        return bytes[0] == (byte) 82 && bytes[1] == (byte) 73 && bytes[2] == (byte) 70 && bytes[3] == (byte) 70 && bytes[8] == (byte) 87 && bytes[9] == (byte) 65 && bytes[10] == (byte) 86 && bytes[11] == (byte) 69;
    }

    /**
     * Reads an unsigned 32-bit little-endian value into a long (0..4294967295); bytes 40 1F 00 00
     * (hex) give 8000. off + 3 must lie inside the array.
     */
    public static long readUInt32LE(int off, byte[] b) {
        long value = (long) b[off] & 255L | ((long) b[off + 1] & 255L) << 8 | ((long) b[off + 2] & 255L) << 16;
        return ((long) b[off + 3] & 255L) << 24 | value;
    }

    /**
     * Reads channels at offset 22, sample rate at 24, byte rate at 28 and bits per sample at 34,
     * then finds the data size by walking chunks. Returns null for input under 44 bytes or without
     * the RIFF/WAVE marks.
     */
    public static WavPcmInfo parseWavHeader(byte[] bytes) {
        if (bytes.length >= 44 && isRiffWave(bytes)) {
            int channels = bytes[22] & 255 | (bytes[23] & 255) << 8;
            if (channels < 1) {
                channels = 1;
            }

            // Rates of 2^31 or more turn negative in the int cast and are clamped to 0, which
            // later counts as missing.
            int sampleRate = (int) readUInt32LE(24, bytes);
            if (sampleRate < 0) {
                sampleRate = 0;
            }

            int byteRateRaw = (int) readUInt32LE(28, bytes);
            int byteRate = byteRateRaw;
            if (byteRateRaw < 0) {
                byteRate = 0;
            }

            int bitsPerSample = bytes[34] & 255 | (bytes[35] & 255) << 8;
            if (bitsPerSample < 8) {
                bitsPerSample = 8;
            }

            int scan = 12;

            int dataBytes;
            // walk the RIFF chunks until the "data" chunk; fall back to everything after a 44 byte header
            while (true) {
                // The fallback below runs when a chunk header would pass the array end, when its
                // size is negative after the cast, or when its body overruns the array, as in a
                // truncated file.
                if (scan + 8 <= bytes.length) {
                    boolean isData = bytes[scan] == 100 && bytes[scan + 1] == 97 && bytes[scan + 2] == 116 && bytes[scan + 3] == 97;
                    dataBytes = (int) readUInt32LE(scan + 4, bytes);
                    if (dataBytes >= 0 && (long) scan + 8L + dataBytes <= bytes.length) {
                        if (isData) {
                            break;
                        }

                        // Skips the id, the size, the body and a pad byte for odd sizes: a 16-byte
                        // chunk at 12 moves scan to 36, and a 17-byte one moves it to 38.
                        scan += dataBytes + 8 + (dataBytes & 1);
                        continue;
                    }
                }

                dataBytes = bytes.length - 44;
                if (dataBytes < 0) {
                    dataBytes = 0;
                }
                break;
            }

            int byteRateRes;
            if (byteRate > 0) {
                byteRateRes = byteRate;
            } else if (sampleRate > 0) {
                // Example: 16 bits, 16000 Hz and 1 channel give 2 × 16000 = 32000; integer
                // division counts 12 bits as 1 byte.
                byteRateRes = bitsPerSample / 8 * (sampleRate * channels);
            } else {
                byteRateRes = 0;
            }

            return new WavPcmInfo(sampleRate, byteRateRes, channels, bitsPerSample, dataBytes);
        } else {
            return null;
        }
    }

    /**
     * Despite its name, returns the duration in milliseconds that buildAudioStats chose from the
     * bytes alone; with no file, the metadata candidate is 0.
     */
    public static int wavDataSize(byte[] bytes) {
        return (int) buildAudioStats((File) null, bytes).chosenMs;
    }

    public static Probe buildAudioStats(File file, byte[] bytes) {
        long wavHeaderMs = 0L;
        long wavByteMath = 0L;
        long metaRetrieverMs;
        if (bytes != null) {
            WavPcmInfo wav = parseWavHeader(bytes);
            // Needs all three fields to be positive and uses no fallbacks, unlike wavDurationMs.
            if (wav != null && wav.sampleRate > 0 && wav.dataBytes > 0 && wav.byteRate > 0) {
                wavHeaderMs = RangesKt.coerceIn((long) wav.dataBytes * 1000L / (long) wav.byteRate, 0L, 180000L);
            }
        }

        if (bytes != null) {
            wavByteMath = wavDurationMs(bytes);
        }

        metaRetrieverMs = durationMsFromFile(file);
        WavPcmInfo wavInfo = bytes != null ? parseWavHeader(bytes) : null;
        Long chosen = null;
        // The leading 0 never passes validation, so priority runs header, then byte math, then
        // metadata, giving 0 if none passes.
        Long[] candidates = new Long[]{0L, wavHeaderMs, wavByteMath, metaRetrieverMs};
        Iterator iterator = new ObjectArrayIterator(candidates);
        while (iterator.hasNext()) {
            long candidate = (Long) iterator.next();
            long valid = validDurationMs(bytes != null ? bytes.length : 0, candidate);
            if (valid > 0L) {
                chosen = valid;
                break;
            }
        }
        long chosenMs = chosen != null ? chosen : 0L;

        return new Probe(0L, wavHeaderMs, wavByteMath, metaRetrieverMs, chosenMs, wavInfo != null ? wavInfo.sampleRate : 0, wavInfo != null ? wavInfo.byteRate : 0, wavInfo != null ? wavInfo.dataBytes : 0);
    }

    /**
     * Accepts 1..1799999 ms, and below 200 ms only for inputs of at most 2000 bytes; null bytes
     * count as 0. Accepted values are clamped to 180000. Examples: 150 ms with 50000 bytes gives 0
     * but with 1500 bytes gives 150, 500000 gives 180000, and 2000000 gives 0.
     */
    public static long validDurationMs(int byteLen, long ms) {
        boolean valid;
        if (ms > 0L && ms != Long.MIN_VALUE && ms < 1800000L && (ms >= 200L || byteLen <= 2000)) {
            valid = true;
        } else {
            valid = false;
        }

        return valid ? RangesKt.coerceIn(ms, 0L, 180000L) : 0L;
    }
}
