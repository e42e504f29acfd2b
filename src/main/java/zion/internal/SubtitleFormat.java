/*
 * Reads a comma-separated "Format:" line and records where the start, end, style and text fields
 * sit, along with the total number of fields.
 */
package zion.internal;

import android.text.TextUtils;

import androidx.media3.common.util.Assertions;

import com.google.common.base.Ascii;

public final class SubtitleFormat {
    public final int startIndex;
    public final int endIndex;
    public final int styleIndex;
    public final int textIndex;
    public final int fieldCount;

    public SubtitleFormat(int startIndex, int endIndex, int styleIndex, int textIndex, int fieldCount) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.styleIndex = styleIndex;
        this.textIndex = textIndex;
        this.fieldCount = fieldCount;
    }

    public static SubtitleFormat parse(String str) {
        // A line without the prefix fails the argument check. Keys are trimmed and lowercased,
        // unknown keys are ignored, and a repeated key keeps its last index.
        Assertions.checkArgument(str.startsWith("Format:"));
        String[] split = TextUtils.split(str.substring(7), ",");
        int start = -1;
        int end = -1;
        int style = -1;
        int text = -1;
        for (int i = 0; i < split.length; i++) {
            String key = Ascii.toLowerCase(split[i].trim());
            switch (key) {
                case "start":
                    start = i;
                    break;
                case "end":
                    end = i;
                    break;
                case "text":
                    text = i;
                    break;
                case "style":
                    style = i;
                    break;
            }
        }
        // start, end and text are required, and a missing one gives null; style may stay -1.
        // Example: "Format: Layer, Start, End, Style, Text" gives 1, 2, 3 and 4 with fieldCount 5.
        if (start == -1 || end == -1 || text == -1) {
            return null;
        }
        return new SubtitleFormat(start, end, style, text, split.length);
    }
}
