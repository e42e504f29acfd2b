package zion.internal;

/**
 * Named hash algorithm. toString returns the name as given, so an instance can be passed where the
 * name string is expected.
 */
public final class HashAlgorithm {
    public final String algorithm;

    public HashAlgorithm(String str) {
        this.algorithm = str;
    }

    @Override
    public String toString() {
        return this.algorithm;
    }

    public static final HashAlgorithm SHA224 = new HashAlgorithm("SHA224");
    public static final HashAlgorithm SHA256 = new HashAlgorithm("SHA256");
    public static final HashAlgorithm SHA384 = new HashAlgorithm("SHA384");
    public static final HashAlgorithm SHA512 = new HashAlgorithm("SHA512");
    public static final HashAlgorithm SHA1 = new HashAlgorithm("SHA1");
}
