/*
 * Metadata frame with the id "COMM" that carries three nullable strings: language, description and
 * text. It is built from three strings or rebuilt from a Parcel, and writeToParcel writes the same
 * three strings, so a frame written and read back through the Parcel constructor compares equal.
 */
package zion.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class CommentFrame extends MetadataFrame {
    public static final Parcelable.Creator<CommentFrame> CREATOR = new SwitchingCreator(9);

    public final String language;
    public final String description;
    public final String text;

    /**
     * Reads language, description, text in that order; changing it here without changing
     * writeToParcel would swap the fields.
     */
    public CommentFrame(Parcel parcel) {
        super("COMM");
        String readString = parcel.readString();
        int i = TimeUtils.sdkInt;
        this.language = readString;
        this.description = parcel.readString();
        this.text = parcel.readString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass rather than instanceof, and null returns false.
        if (obj == null || CommentFrame.class != obj.getClass()) {
            return false;
        }
        CommentFrame commentFrame = (CommentFrame) obj;
        String str = commentFrame.description;
        int i = TimeUtils.sdkInt;
        // Objects.equals treats two nulls as equal, so frames with missing strings still compare
        // by content.
        return Objects.equals(this.description, str) && Objects.equals(this.language, commentFrame.language) && Objects.equals(this.text, commentFrame.text);
    }

    @Override
    public final int hashCode() {
        String str = this.language;
        // Starts from 527 (17*31) and folds in each field with factor 31, a null counting as 0;
        // with all three fields null the result is 527*31*31 = 506447.
        int hashCode = (527 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.description;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.text;
        return hashCode2 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The inherited id leads the string, followed by the three fields.
        return this.id + ": language=" + this.language + ", description=" + this.description + ", text=" + this.text;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Same order as the Parcel constructor reads them
        parcel.writeString(this.language);
        parcel.writeString(this.description);
        parcel.writeString(this.text);
    }

    public CommentFrame(String str, String str2, String str3) {
        super("COMM");
        this.language = str;
        this.description = str2;
        this.text = str3;
    }
}
