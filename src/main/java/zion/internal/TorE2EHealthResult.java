/*
 * Immutable record of one check against a URL. It holds success and application flags, an optional
 * HTTP code, the response time, an optional error message and two failure flags. Equality, hashing
 * and the string form cover all eight fields.
 */
package zion.internal;

public final class TorE2EHealthResult {
    public final boolean applicationOk;
    public final String errorMessage;
    /**
     * Nullable; equals and hashCode treat null as a value of its own, and a null code hashes to 0.
     */
    public final Integer httpCode;
    public final boolean networkFailure;
    public final long responseTimeMs;
    public final boolean socksError;
    public final boolean success;
    public final String url;

    public TorE2EHealthResult(boolean success, boolean applicationOk, Integer httpCode, long responseTimeMs, String errorMessage, boolean socksError, boolean networkFailure, String url) {
        // getClass acts as a null check: a null url throws NullPointerException, so url is never
        // null afterwards, which hashCode relies on.
        url.getClass();
        this.success = success;
        this.applicationOk = applicationOk;
        this.httpCode = httpCode;
        this.responseTimeMs = responseTimeMs;
        this.errorMessage = errorMessage;
        this.socksError = socksError;
        this.networkFailure = networkFailure;
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TorE2EHealthResult) {
            TorE2EHealthResult torE2EHealthResult = (TorE2EHealthResult) obj;
            // Primitive fields are compared with ==, while httpCode, errorMessage and url go
            // through the shared equality helper.
            if (this.success == torE2EHealthResult.success && this.applicationOk == torE2EHealthResult.applicationOk && CoroutineUtils.isEqual(this.httpCode, torE2EHealthResult.httpCode) && this.responseTimeMs == torE2EHealthResult.responseTimeMs && CoroutineUtils.isEqual(this.errorMessage, torE2EHealthResult.errorMessage) && this.socksError == torE2EHealthResult.socksError && this.networkFailure == torE2EHealthResult.networkFailure && CoroutineUtils.isEqual(this.url, torE2EHealthResult.url)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 between steps. A null
        // httpCode or errorMessage adds 0, and the url hash is added last without a further
        // multiplier.
        int result = Formatter.combine(Boolean.hashCode(this.success) * 31, 31, this.applicationOk);
        Integer code = this.httpCode;
        int combineLong = ComposeStrings.addLongHash(this.responseTimeMs, (result + (code == null ? 0 : code.hashCode())) * 31, 31);
        String message = this.errorMessage;
        return this.url.hashCode() + Formatter.combine(Formatter.combine((combineLong + (message != null ? message.hashCode() : 0)) * 31, 31, this.socksError), 31, this.networkFailure);
    }

    public final String toString() {
        // Lists every field, so errorMessage and url appear verbatim wherever the string is
        // logged.
        return "TorE2EHealthResult(success=" + this.success + ", applicationOk=" + this.applicationOk + ", httpCode=" + this.httpCode + ", responseTimeMs=" + this.responseTimeMs + ", errorMessage=" + this.errorMessage + ", socksError=" + this.socksError + ", networkFailure=" + this.networkFailure + ", url=" + this.url + ")";
    }
}
