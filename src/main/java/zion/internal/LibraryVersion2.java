/*
 * Value object pairing a library name with a version string; equality, hashing and the text form
 * all use both fields.
 */
package zion.internal;

public final class LibraryVersion2 {
    public final String libraryName;
    public final String version;

    public LibraryVersion2(String libraryName, String version) {
        this.libraryName = libraryName;
        // A null version is rejected at construction; libraryName must also be non-null for equals
        // and hashCode to work.
        if (version == null) {
            CryptoLogger.throwNullPointer("Null version");
            throw null;
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryVersion2) {
            LibraryVersion2 other = (LibraryVersion2) o;
            return libraryName.equals(other.libraryName) && version.equals(other.version);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes both field hashes with the constant 1000003, so equal objects always get equal
        // hashes.
        int h = (libraryName.hashCode() ^ 1000003) * 1000003;
        return version.hashCode() ^ h;
    }

    @Override
    public final String toString() {
        return ComposeNodeHelper.joinThree(new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="), version, "}");
    }
}
