/*
 * Static media helpers: RIFF chunk scanning over an ExtractorInput, image sanitizing that
 * downsamples, applies EXIF orientation, fits the result within 1920x1080 and re-encodes it as
 * JPEG of at most 5 MiB, an audio check that matches the declared or sniffed type against leading
 * bytes, and AES-GCM sealing of strings behind a "GROUP:v1:" prefix. prepareImage hands its final
 * bitmap to compressToJpeg, and both report progress through the optional callback as the
 * percentages 5, 20, 45, 70, 90 and 100. The image and audio paths return null on rejection, while
 * the cipher helpers rethrow the original exception.
 */
package zion.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;
import androidx.media3.common.ParserException;
import androidx.media3.extractor.ExtractorInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Result;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

public abstract class MediaUtils2 {
    public static volatile boolean initialized;

    // Checks for a RIFF/RF64 container whose form type is WAVE.
    public static boolean isWebpHeader(ExtractorInput byteInput) throws IOException {
        // An 8-byte buffer: ChunkHeader.read fills it with the header, and it is reused below to
        // peek the 4-byte form type.
        ParsableBytes parsableBytes = new ParsableBytes(8);
        int chunkId = ChunkHeader.read(byteInput, parsableBytes).id;
        // The first chunk id must be one of the two accepted container ids; anything else returns
        // false with no further reads.
        if (chunkId != 1380533830 && chunkId != 1380333108) {
            return false;
        }
        // peekFully copies the next 4 bytes to the start of the buffer, and setPosition(0) makes
        // readInt take exactly those bytes rather than resume where the header parse left the
        // buffer.
        byteInput.peekFully(parsableBytes.data, 0, 4);
        parsableBytes.setPosition(0);
        int formType = parsableBytes.readInt();
        if (formType == 1463899717) {
            return true;
        }
        LogHelper.warn("Unsupported form type: " + formType);
        return false;
    }

    public static ChunkHeader findWavChunk(int i, ExtractorInput byteInput, ParsableBytes parsableBytes) throws IOException {
        long skipSize;
        int chunkId;
        // Walks the chunks from the current position and returns the first header whose id equals
        // i.
        ChunkHeader chunkHeader = ChunkHeader.read(byteInput, parsableBytes);
        while (true) {
            chunkId = chunkHeader.id;
            if (chunkId == i) {
                return chunkHeader;
            }
            ComposeStrings.concat(chunkId, "Ignoring unknown WAV chunk: ");
            long j = chunkHeader.size;
            // Chunks are padded to an even size
            skipSize = 8 + j;
            if (j % 2 != 0) {
                skipSize = 9 + j;
            }
            // skipFully takes an int, so a skip above Integer.MAX_VALUE leaves the loop and throws
            // a ParserException naming the chunk id instead of overflowing the cast.
            if (skipSize > 2147483647L) {
                break;
            }
            byteInput.skipFully((int) skipSize);
            chunkHeader = ChunkHeader.read(byteInput, parsableBytes);
        }
        throw ParserException.createForUnsupportedContainerFeature("Chunk is too large (~2GB+) to skip; id: " + chunkId);
    }

    public static SanitizedMedia prepareImage(byte[] bArr, String str, Function1 function1) {
        // Empty input returns null before any progress is reported.
        if (bArr.length == 0) {
            return null;
        }
        if (function1 != null) {
            function1.invoke(5);
        }
        // GIFs up to 100 MiB (104857600 bytes) pass through byte for byte and are never decoded or
        // re-encoded; larger ones are rejected.
        if (MediaUtils.isGif(bArr)) {
            if (bArr.length > 104857600) {
                return null;
            }
            if (function1 != null) {
                function1.invoke(100);
            }
            return new SanitizedMedia("image/gif", "gif", bArr);
        }
        // The hint is trimmed and lower-cased with Locale.ROOT, so the comparison does not depend
        // on the device locale.
        String mimeHint = str != null ? StringUtils.trim(str).toString() : null;
        if (mimeHint == null) {
            mimeHint = "";
        }
        String strLowerCase = mimeHint.toLowerCase(Locale.ROOT);
        String mimeType = MediaUtils.sniffMimeType(bArr);
        if (mimeType == null) {
            mimeType = "";
        }
        // When either the sniffed type or the trimmed hint is blank, data up to 100 MiB is
        // returned untouched, labelled "sticker" with an empty MIME type; larger data goes on to
        // decoding.
        if ((mimeType.equals("") || strLowerCase.equals("")) && bArr.length <= 104857600) {
            if (function1 != null) {
                function1.invoke(100);
            }
            return new SanitizedMedia("", "sticker", bArr);
        }
        if (function1 != null) {
            function1.invoke(20);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes only the bounds and allocates no pixels; a width or height that
        // is not positive leaves the bitmap null and the method returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
        Bitmap bitmapDecodeByteArray = null;
        if (options.outWidth > 0 && options.outHeight > 0) {
            int i = 1;
            // The sample size doubles until both sides fit 1920x1080; for an 8000x6000 image it
            // goes 1, 2, 4, 8 and decodes at 1000x750.
            while (options.outWidth / i > 1920 || options.outHeight / i > 1080) {
                i *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = i;
            bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options2);
        }
        if (bitmapDecodeByteArray == null) {
            return null;
        }
        Object orientationResult;
        // Any failure while reading EXIF becomes a Result.Failure, which the next line maps to
        // orientation 1, so broken metadata leaves the image unrotated.
        try {
            orientationResult = new ExifInterface(new ByteArrayInputStream(bArr)).getAttributeInt("Orientation", 1);
        } catch (Throwable th) {
            orientationResult = new Result.Failure(th);
        }
        int orientation = ((Number) (orientationResult instanceof Result.Failure ? Integer.valueOf(1) : orientationResult)).intValue();
        // Orientations 2 to 8 each build one matrix of mirror and rotate steps, with 5 and 7
        // combining a rotation and a horizontal mirror; 1 and unknown values keep the decoded
        // bitmap as it is.
        Matrix matrix = new Matrix();
        Bitmap bitmapCreateBitmap;
        // Apply the EXIF orientation
        switch (orientation) {
            case 2:
                matrix.postScale(-1.0f, 1.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            case 3:
                matrix.postRotate(180.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            case 4:
                matrix.postScale(1.0f, -1.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            case 5:
                matrix.postRotate(90.0f);
                matrix.postScale(-1.0f, 1.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            case 6:
                matrix.postRotate(90.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            case 7:
                matrix.postRotate(270.0f);
                matrix.postScale(-1.0f, 1.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            case 8:
                matrix.postRotate(270.0f);
                bitmapCreateBitmap = Bitmap.createBitmap(bitmapDecodeByteArray, 0, 0, bitmapDecodeByteArray.getWidth(), bitmapDecodeByteArray.getHeight(), matrix, true);
                break;
            default:
                bitmapCreateBitmap = bitmapDecodeByteArray;
                break;
        }
        // The decoded bitmap is freed only when a transformed copy has replaced it; the identity
        // check keeps it alive while it is still the one in use.
        if (bitmapCreateBitmap != bitmapDecodeByteArray) {
            bitmapDecodeByteArray.recycle();
        }
        if (function1 != null) {
            function1.invoke(45);
        }
        // Sampling already keeps both sides within bounds, so scaling only happens once rotation
        // has swapped them: 1800x1000 with orientation 6 becomes 1000x1800, scale = min(1.92, 0.6)
        // = 0.6, giving 600x1080.
        if (bitmapCreateBitmap.getWidth() <= 1920 && bitmapCreateBitmap.getHeight() <= 1080) {
            bitmapDecodeByteArray = bitmapCreateBitmap;
        } else {
            float scale = Math.min(1920.0f / bitmapCreateBitmap.getWidth(), 1080.0f / bitmapCreateBitmap.getHeight());
            // Each side is rounded and clamped to at least 1 pixel, so a very thin image never
            // scales to a zero width or height.
            bitmapDecodeByteArray = Bitmap.createScaledBitmap(bitmapCreateBitmap, Math.max(1, Decoder2.roundToInt(bitmapCreateBitmap.getWidth() * scale)), Math.max(1, Decoder2.roundToInt(bitmapCreateBitmap.getHeight() * scale)), true);
        }
        if (bitmapDecodeByteArray != bitmapCreateBitmap) {
            bitmapCreateBitmap.recycle();
        }
        if (function1 != null) {
            function1.invoke(70);
        }
        try {
            return compressToJpeg(bitmapDecodeByteArray, function1);
        } finally {
            bitmapDecodeByteArray.recycle();
        }
    }

    public static boolean isNotContinuationByte(byte b) {
        // Signed-byte test: the UTF-8 continuation bytes 0x80 to 0xBF are -128 to -65 as Java
        // bytes, so any value above -65 is ASCII or starts a character.
        return b > -65;
    }

    public static SanitizedMedia compressToJpeg(Bitmap bitmap, Function1 function1) {
        // Tries qualities 80, 72 and 60 in that order and returns the first encoding of at most 5
        // MiB (5242880 bytes); a failed compress or an oversized result moves on to the next
        // quality, and null comes back when none fits.
        for (int i : new int[]{80, 72, 60}) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, i, byteArrayOutputStream)) {
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                if (function1 != null) {
                    // 90 is reported after every successful compress, so the callback may see it
                    // up to three times before 100.
                    function1.invoke(90);
                }
                if (byteArray.length <= 5242880) {
                    if (function1 != null) {
                        function1.invoke(100);
                    }
                    return new SanitizedMedia("image/jpeg", "image", byteArray);
                }
            }
        }
        return null;
    }

    public static SanitizedAudio detectAudio(String str, byte[] bArr) {
        // Audio must be non-empty and at most 5 MiB.
        if (bArr.length == 0 || bArr.length > 5242880) {
            return null;
        }
        String strSniffMimeType = MediaUtils.sniffMimeType(bArr);
        String lowerCase = str != null ? StringUtils.trim(str).toString().toLowerCase(Locale.ROOT) : null;
        if (lowerCase == null) {
            lowerCase = "";
        }
        // A hint that starts with "audio/" wins over the sniffed type; without one, the sniffed
        // type must itself start with "audio/" or the data is rejected.
        if (TextUtils2.startsWith(lowerCase, "audio/", false)) {
            strSniffMimeType = lowerCase;
        } else if (strSniffMimeType == null || !TextUtils2.startsWith(strSniffMimeType, "audio/", false)) {
            return null;
        }
        // Drops any parameters after ';', so "audio/ogg; codecs=opus" is checked as "audio/ogg",
        // while the returned type keeps the full string.
        String lowerCase2 = StringUtils.trim(StringUtils.substringBefore(strSniffMimeType, ';')).toString().toLowerCase(Locale.ROOT);
        // Check the file's magic bytes against the declared type
        boolean valid = false;
        // Ogg and Opus need a four-byte signature at offset 0, the AAC, M4A and MP4 names need at
        // least 12 bytes with a four-byte marker at offset 4, and the WAV names need matches at
        // offsets 0 to 3 and 8 to 11; any other audio/ type is accepted without a byte check.
        if (!lowerCase2.equals("audio/ogg") && !lowerCase2.equals("audio/opus")) {
            if (lowerCase2.equals("")) {
                valid = bArr.length >= 4 && bArr[0] == 26 && bArr[1] == 69 && bArr[2] == -33 && bArr[3] == -93;
            } else if (lowerCase2.equals("audio/aac") || lowerCase2.equals("audio/m4a") || lowerCase2.equals("audio/mp4")) {
                valid = bArr.length >= 12 && bArr[4] == 102 && bArr[5] == 116 && bArr[6] == 121 && bArr[7] == 112;
            } else if (lowerCase2.equals("audio/x-wav") || lowerCase2.equals("audio/wav") || lowerCase2.equals("audio/wave")) {
                valid = bArr.length >= 12 && bArr[0] == 82 && bArr[1] == 73 && bArr[2] == 70 && bArr[3] == 70 && bArr[8] == 87 && bArr[9] == 65 && bArr[10] == 86 && bArr[11] == 69;
            } else {
                valid = TextUtils2.startsWith(lowerCase2, "audio/", false);
            }
        } else {
            valid = bArr.length >= 4 && bArr[0] == 79 && bArr[1] == 103 && bArr[2] == 103 && bArr[3] == 83;
        }
        if (valid) {
            return new SanitizedAudio(strSniffMimeType, bArr);
        }
        return null;
    }

    public static String encryptAesGcm(String str, String str2) {
        try {
            // The key is the trimmed Base64 text decoded with default flags; its decoded length
            // selects the AES key size, and a length AES does not accept makes init throw.
            byte[] bArr = Base64.decode(StringUtils.trim(str2).toString(), 0);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is ENCRYPT_MODE with no IV supplied, so the provider generates a fresh random
            // IV on each call and getIV returns it.
            cipher.init(1, secretKeySpec);
            byte[] iv = cipher.getIV();
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            byte[] cipherText = cipher.doFinal(bytes);
            // The IV goes in front of the ciphertext so decryptAesGcm can split it back off, and
            // flag 2 (NO_WRAP) keeps the Base64 text on one line.
            return PathBuilderHelper.joinTwo("GROUP:v1:", Base64.encodeToString(ByteArrays.concat(iv, cipherText), 2));
        } catch (Throwable th) {
            // Any failure, checked or unchecked, propagates as the original exception rather than
            // inside a wrapper.
            throw sneakyThrow(th);
        }
    }

    /** Opens what encryptAesGcm sealed ("GROUP:v1:" + base64 of the 12-byte IV and the AES-GCM text) with the key [str2]. */
    public static String decryptAesGcm(String str, String str2) {
        try {
            // Trims, strips the version prefix and decodes the Base64, leaving the IV followed by
            // the ciphertext and its tag in one array.
            byte[] bytes = Base64.decode(StringUtils.removePrefix(StringUtils.trim(str).toString(), "GROUP:v1:"), 0);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is DECRYPT_MODE; the first 12 bytes are taken as the IV with a 128-bit tag
            // length, so the sealing side must have produced a 12-byte IV for the split to line
            // up.
            cipher.init(2, new SecretKeySpec(Base64.decode(StringUtils.trim(str2).toString(), 0), "AES"), new GCMParameterSpec(128, bytes, 0, 12));
            // doFinal checks the tag before returning, so a wrong key or altered text throws
            // AEADBadTagException, which sneakyThrow passes on; the plaintext is decoded as UTF-8
            // to match the sealing side.
            return new String(cipher.doFinal(bytes, 12, bytes.length - 12), Charsets.UTF_8);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
