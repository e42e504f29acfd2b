package zion.internal;

import java.io.File;

/**
 * Model for a Zion sticker.
 */
public final class ZionSticker {
  public final String id;
  public final File file;

  /**
   * equals and hashCode dereference both id and file, so neither may be null.
   */
  public ZionSticker(File file, String id) {
    this.id = id;
    this.file = file;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof ZionSticker) {
        ZionSticker other = (ZionSticker)obj;
        if (this.id.equals(other.id) && this.file.equals(other.file)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    int idHash = this.id.hashCode();
    // Combines id then file. For example, an id hash of 2 and a file hash of 5 give 2 * 31 + 5 =
    // 67.
    return idHash * 31 + this.file.hashCode();
  }

  @Override
  public final String toString() {
    return "ZionSticker(id=" + this.id + ", file=" + this.file + ')';
  }
}
