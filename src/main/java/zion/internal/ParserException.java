/*
 * IOException carrying a malformed-content flag and a data type, which getMessage appends to the
 * base message; both factories fix dataType at 1 and differ only in the flag and cause.
 */
package zion.internal;

import java.io.IOException;

public class ParserException extends IOException {
    public ParserException(String message, Throwable cause, boolean contentIsMalformed,
            int dataType) {
        super(message, cause);

        this.contentMalformed = contentIsMalformed;
        this.dataType = dataType;
    }

    public static ParserException fromRuntimeException(
            RuntimeException cause, String contentId) {
        // contentId becomes the message, and the content is marked malformed.
        return new ParserException(contentId, cause, /* contentIsMalformed= */ true,
                /* dataType= */ 1);
    }

    public static ParserException fromMessage(String message) {
        return new ParserException(message, /* cause= */ null, /* contentIsMalformed= */
                false, /* dataType= */ 1);
    }

    public final boolean contentMalformed;

    @Override
    public final String getMessage() {
        // A null base message prints as "null", e.g. "null {contentIsMalformed=false,
        // dataType=1}".
        StringBuilder sb = new StringBuilder(500);
        sb.append(super.getMessage());
        sb.append(" {contentIsMalformed=").append(contentMalformed);
        sb.append(", dataType=").append(dataType);
        sb.append("}");
        return sb.toString();
    }

    public final int dataType;
}
