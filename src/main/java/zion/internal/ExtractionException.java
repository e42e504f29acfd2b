package zion.internal;

public final class ExtractionException extends MediaParseException {

    public ExtractionException(Exception cause, int type) {
        super(cause, type);
    }

    public ExtractionException(String message, Exception cause, int type) {
        super(message, cause, type);
    }
}
