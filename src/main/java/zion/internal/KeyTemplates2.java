/*
 * Builds three key specifications once, at class initialisation. The first is a MAC spec with key
 * size 32, tag size 16 and SHA-256. The second is a MAC spec with key size and tag size 64 and
 * SHA-512. The third is a CMAC spec with key size 32 and tag size 16. A build failure goes to
 * CryptoLogger.report instead of being thrown, so any of the public fields can be left null.
 */
package zion.internal;

public abstract class KeyTemplates2 {

    /**
     * Each field is null when its own build, or any earlier build in the chain, threw, so readers
     * must allow for null.
     */
    public static final MacKeySpec smallTemplate;
    public static final MacKeySpec largeTemplate;
    public static final CmacKeySpec hashTemplate;

    static {
        HashAlgorithm sha512 = HashAlgorithm.SHA512;
        Integer size64 = 64;
        HashAlgorithm sha256 = HashAlgorithm.SHA256;
        OutputPrefix prefix = OutputPrefix.STANDARD;
        Integer size32 = 32;
        MacKeySpec small = null;
        MacKeySpec large = null;
        CmacKeySpec hash = null;
        // Each step runs only if the previous one succeeded.
        try {
            // Because each later build is nested inside the earlier ones, a failure here leaves
            // all three fields null. A failure at the large build keeps smallTemplate but leaves
            // largeTemplate and hashTemplate null.
            MacKeySpecBuilder smallBuilder = MacKeySpec.builder();
            smallBuilder.keySize = size32;
            smallBuilder.tagSize = 16;
            smallBuilder.variant = prefix;
            smallBuilder.hashType = sha256;
            small = smallBuilder.build();
            try {
                MacKeySpecBuilder secondBuilder = MacKeySpec.builder();
                secondBuilder.keySize = size32;
                secondBuilder.tagSize = size32;
                secondBuilder.variant = prefix;
                secondBuilder.hashType = sha256;
                // The results of this build and the next one are not kept; they only decide
                // whether the chain goes on, since a throw from either skips the large and CMAC
                // builds.
                secondBuilder.build();
                try {
                    MacKeySpecBuilder thirdBuilder = MacKeySpec.builder();
                    thirdBuilder.keySize = size64;
                    thirdBuilder.tagSize = size32;
                    thirdBuilder.variant = prefix;
                    thirdBuilder.hashType = sha512;
                    thirdBuilder.build();
                    try {
                        MacKeySpecBuilder largeBuilder = MacKeySpec.builder();
                        largeBuilder.keySize = size64;
                        largeBuilder.tagSize = size64;
                        largeBuilder.variant = prefix;
                        largeBuilder.hashType = sha512;
                        large = largeBuilder.build();
                        try {
                            CmacKeySpecBuilder cmacBuilder = CmacKeySpec.builder();
                            cmacBuilder.setKeySize(32);
                            cmacBuilder.setTagSize(16);
                            // The two MAC specs use OutputPrefix.STANDARD, while the CMAC spec
                            // takes PrefixKind.TINK_0 and sets its sizes through setters.
                            cmacBuilder.variant = PrefixKind.TINK_0;
                            hash = cmacBuilder.build();
                        } catch (Exception e) {
                            CryptoLogger.report(e);
                        }
                    } catch (Exception e) {
                        CryptoLogger.report(e);
                    }
                } catch (Exception e) {
                    CryptoLogger.report(e);
                }
            } catch (Exception e) {
                CryptoLogger.report(e);
            }
        } catch (Exception e) {
            CryptoLogger.report(e);
        }
        // The fields are assigned after the whole chain, so each static final is written exactly
        // once whatever path the try blocks took.
        smallTemplate = small;
        largeTemplate = large;
        hashTemplate = hash;
    }
}
