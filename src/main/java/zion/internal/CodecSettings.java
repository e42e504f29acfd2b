/*
 * Builds eight fixed key templates once, in the static initializer: four AeadKeyTemplate values
 * with prefix kind SHA256_3 and four MacKeyTemplate values with SHA256_5. The templates differ
 * only in key size (16 or 32) and segment size (4096 or 1048576, that is 4 KiB or 1 MiB). Each is
 * built in its own try block, so a builder failure is logged through CryptoLogger and leaves only
 * that one field null. Readers of these fields must therefore allow for null.
 */
package zion.internal;

public abstract class CodecSettings {
    /**
     * The names follow the built values: lowRes uses 4096-byte segments, highRes uses 1048576-byte
     * segments, and the Large variants use 32 instead of 16 for both key size and derived key
     * size.
     */
    public static final AeadKeyTemplate highResVideoConfig;
    public static final AeadKeyTemplate highResVideoConfigLarge;
    public static final MacKeyTemplate highResAudioConfig;
    public static final MacKeyTemplate highResAudioConfigLarge;
    public static final AeadKeyTemplate lowResVideoConfig;
    public static final AeadKeyTemplate lowResVideoConfigLarge;
    public static final MacKeyTemplate lowResAudioConfig;
    public static final MacKeyTemplate lowResAudioConfigLarge;

    static {
        PrefixKind prefixKind = PrefixKind.SHA256_3;
        Integer num = 16;
        Integer num2 = 32;
        // Starts as null so the field still gets a definite value when build() throws.
        AeadKeyTemplate aeadKeyTemplate = null;
        try {
            SourceHolder builder = AeadKeyTemplate.builder();
            // Integer.valueOf(num.intValue()) yields the same value, 16, as the plain assignments
            // in the other blocks.
            builder.keySize = Integer.valueOf(num.intValue());
            builder.derivedKeySize = num;
            builder.primaryKind = prefixKind;
            builder.secondaryKind = prefixKind;
            // Tag size is 32 in all four AEAD templates, including those with 16 for the key
            // sizes.
            builder.tagSize = num2;
            // 4096 here, against 1048576 in the next block, is the only difference between
            // lowResVideoConfig and highResVideoConfig.
            builder.segmentSize = 4096;
            aeadKeyTemplate = builder.build();
        } catch (Exception e) {
            CryptoLogger.log(e);
        }
        lowResVideoConfig = aeadKeyTemplate;
        AeadKeyTemplate aeadKeyTemplate2 = null;
        try {
            SourceHolder builder = AeadKeyTemplate.builder();
            builder.keySize = num;
            builder.derivedKeySize = num;
            builder.primaryKind = prefixKind;
            builder.secondaryKind = prefixKind;
            builder.tagSize = num2;
            builder.segmentSize = 1048576;
            aeadKeyTemplate2 = builder.build();
        } catch (Exception e2) {
            CryptoLogger.log(e2);
        }
        highResVideoConfig = aeadKeyTemplate2;
        AeadKeyTemplate aeadKeyTemplate3 = null;
        try {
            SourceHolder builder = AeadKeyTemplate.builder();
            builder.keySize = num2;
            builder.derivedKeySize = num2;
            builder.primaryKind = prefixKind;
            builder.secondaryKind = prefixKind;
            builder.tagSize = num2;
            builder.segmentSize = 4096;
            aeadKeyTemplate3 = builder.build();
        } catch (Exception e3) {
            CryptoLogger.log(e3);
        }
        lowResVideoConfigLarge = aeadKeyTemplate3;
        AeadKeyTemplate aeadKeyTemplate4 = null;
        try {
            SourceHolder builder = AeadKeyTemplate.builder();
            builder.keySize = num2;
            builder.derivedKeySize = num2;
            builder.primaryKind = prefixKind;
            builder.secondaryKind = prefixKind;
            builder.tagSize = num2;
            builder.segmentSize = 1048576;
            aeadKeyTemplate4 = builder.build();
        } catch (Exception e4) {
            CryptoLogger.log(e4);
        }
        highResVideoConfigLarge = aeadKeyTemplate4;
        // The MAC templates switch to SHA256_5. They set a single prefixKind instead of separate
        // primary and secondary kinds, and set no tag size.
        PrefixKind prefixKind2 = PrefixKind.SHA256_5;
        MacKeyTemplate macKeyTemplate = null;
        try {
            KeyTemplateBuilder builder = MacKeyTemplate.builder();
            builder.keySize = num;
            builder.derivedKeySize = num;
            builder.prefixKind = prefixKind2;
            // Segment sizes match the AEAD set: 4096 for the lowRes audio fields and 1048576 for
            // the highRes ones.
            builder.segmentSize = 4096;
            macKeyTemplate = builder.build();
        } catch (Exception e5) {
            CryptoLogger.log(e5);
        }
        lowResAudioConfig = macKeyTemplate;
        MacKeyTemplate macKeyTemplate2 = null;
        try {
            KeyTemplateBuilder builder = MacKeyTemplate.builder();
            builder.keySize = num;
            builder.derivedKeySize = num;
            builder.prefixKind = prefixKind2;
            builder.segmentSize = 1048576;
            macKeyTemplate2 = builder.build();
        } catch (Exception e6) {
            CryptoLogger.log(e6);
        }
        highResAudioConfig = macKeyTemplate2;
        MacKeyTemplate macKeyTemplate3 = null;
        try {
            KeyTemplateBuilder builder = MacKeyTemplate.builder();
            // 32 for both key sizes marks the Large audio variants, as in the video set.
            builder.keySize = num2;
            builder.derivedKeySize = num2;
            builder.prefixKind = prefixKind2;
            builder.segmentSize = 4096;
            macKeyTemplate3 = builder.build();
        } catch (Exception e7) {
            CryptoLogger.log(e7);
        }
        lowResAudioConfigLarge = macKeyTemplate3;
        MacKeyTemplate macKeyTemplate4 = null;
        try {
            KeyTemplateBuilder builder = MacKeyTemplate.builder();
            builder.keySize = num2;
            builder.derivedKeySize = num2;
            builder.prefixKind = prefixKind2;
            builder.segmentSize = 1048576;
            macKeyTemplate4 = builder.build();
        } catch (Exception e8) {
            CryptoLogger.log(e8);
        }
        highResAudioConfigLarge = macKeyTemplate4;
    }
}
