/*
 * Single version value whose identity is the packed integer versionCode, used for equality,
 * hashing and ordering, while toString gives the dotted form.
 */
package zion.internal;

public final class LibraryVersion implements Comparable {
  public static final LibraryVersion CURRENT = new LibraryVersion();
  public final int versionCode = 131840; // (2 << 16) | (3 << 8) | 0

  @Override
  public final String toString() {
    return "2.3.0";
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (!(obj instanceof LibraryVersion)) {
        // Any non-LibraryVersion argument becomes null, so the one check below returns false for
        // it as well as for a real null.
        obj = null;
      }
      LibraryVersion libraryVersion = (LibraryVersion) obj;
      if (libraryVersion == null || this.versionCode != libraryVersion.versionCode) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return this.versionCode;
  }

  @Override
  public final int compareTo(Object obj) {
    LibraryVersion libraryVersion = (LibraryVersion) obj;
    // A null argument throws NullPointerException here.
    libraryVersion.getClass();
    // Orders by the difference of the packed codes, positive when this version's code is larger.
    return this.versionCode - libraryVersion.versionCode;
  }
}
