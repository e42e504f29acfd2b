package zion.internal

/** Builds the Java [TorE2EHealthResult] with named parameters (Java constructors take none). */
fun torE2EHealthResult(
    success: Boolean,
    applicationOk: Boolean,
    httpCode: Int?,
    responseTimeMs: Long,
    errorMessage: String?,
    socksError: Boolean,
    networkFailure: Boolean,
    url: String,
): TorE2EHealthResult = TorE2EHealthResult(
    success, applicationOk, httpCode, responseTimeMs, errorMessage, socksError, networkFailure, url,
)
