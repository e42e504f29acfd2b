/*
 * Builds authenticated requests and checks relay URLs for media transfer. newRequestBuilder adds
 * fixed headers and a bearer token from the stored session. resolvePrivacyRelayUrl turns a
 * configured value into a full URL: an absolute value is normalized and validated directly, while
 * a relative path is checked against the media prefix and appended to the privacy server base.
 * validateRelayUrl accepts only https, allowlisted hosts and paths under /api/media/ with no dot
 * segments. Each rejection reports a reason and returns null. On an emulator, local addresses are
 * rewritten to the host machine's address before these checks.
 */
package zion.internal;

import android.content.Context;

import com.bravirel.core.ZionServer;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP helpers for zion relay URL normalization and allowlisting.
 */
public final class RelayUrls {

  /**
   * Shared client built through TorManager; resetHttpClient replaces it, so code that reads the
   * field afterwards gets the new client.
   */
  public static OkHttpClient httpClient = TorManager.INSTANCE.buildClient(new HttpClientConfigurer(7));

  public static void resetHttpClient() {
    httpClient = TorManager.INSTANCE.buildClient(new HttpClientConfigurer(7));
  }

  public static final Request.Builder newRequestBuilder(Context context, String url) {
    Request.Builder request = new Request.Builder()
            .url(url)
            .header("X-ONYX-App", "zion")
            .header("Cache-Control", "no-store");
    Context applicationContext = context.getApplicationContext();
    // The token comes from the identity store of the application context; a null or blank token
    // leaves the request without an Authorization header.
    String storedToken = IdentityStore.Companion.getInstance(applicationContext).getSessionToken();
    String token;
    if (storedToken != null) {
      token = StringUtils.trim(storedToken).toString();
    } else {
      token = null;
    }
    if (token == null) {
      token = "";
    }
    if (!StringUtils.isBlank(token)) {
      request.header("Authorization", "Bearer ".concat(token));
    }
    return request;
  }

  /**
   * Media when the trimmed, lower-cased mime type starts with video/ or image/, or the normalized
   * type is image, gif, sticker or video; a mime of " Image/PNG " therefore counts whatever the
   * type is.
   */
  public static boolean isMediaFile(String type, String mimeType) {
    String mediaType = MediaUtils.normalizeMediaType(type);
    String normalizedUrl = StringUtils.trim(mimeType).toString();
    if (normalizedUrl != null) {
      normalizedUrl = normalizedUrl.toLowerCase(Locale.ROOT);
    } else {
      normalizedUrl = null;
    }
    if (normalizedUrl == null) {
      normalizedUrl = "";
    }
    return TextUtils2.startsWith(normalizedUrl, "video/", false)
            || TextUtils2.startsWith(normalizedUrl, "image/", false)
            || mediaType.equals("image")
            || mediaType.equals("gif")
            || mediaType.equals("sticker")
            || mediaType.equals("video");
  }

  /** Video goes through the media relay; other media travel inline in the message envelope. */
  public static boolean requiresUpload(String type, String mimeType) {
    // A null mime becomes empty, so the type alone decides.
    String mime = mimeType == null ? "" : StringUtils.trim(mimeType).toString().toLowerCase(Locale.ROOT);
    return MediaUtils.normalizeMediaType(type).equals("video") || TextUtils2.startsWith(mime, "video/", false);
  }

  public static String resolvePrivacyRelayUrl(String fallbackUrl) throws URISyntaxException {
    String selectedUrl = ContactNames.h(fallbackUrl, fallbackUrl);
    // A blank selection is reported and returns null.
    if (StringUtils.isBlank(selectedUrl)) {
      ErrorUtils.report("relay_url_empty");
      return null;
    }
    boolean isAbsoluteUrl = TextUtils2.startsWith(selectedUrl, "http://", true)
            || TextUtils2.startsWith(selectedUrl, "https://", true);
    if (isAbsoluteUrl) {
      return validateRelayUrl(normalizeRelayUrl(selectedUrl));
    }

    // The path is checked here, but a null result is handled only after the host check, so a
    // disallowed base is reported first.
    String relayPath = normalizeRelayPath(selectedUrl);

    // Trailing slashes are removed from the base; appending the path, which always starts with
    // '/', then gives exactly one slash between them.
    String privacyUrl = StringUtils.trim(ZionServer.INSTANCE.getPRIVACY_URL()).toString();
    privacyUrl = StringUtils.trimEnd(privacyUrl, '/');
    String normalizedBase = normalizeRelayUrl(privacyUrl);
    
    // new URI throws URISyntaxException for a malformed base; a base with no host gives null,
    // which fails the allowlist.
    String host = new URI(normalizedBase).getHost();
    String normalizedHost = host != null ? host.toLowerCase(Locale.ROOT) : null;
    
    boolean allowed = isAllowedHost(normalizedHost != null ? normalizedHost : "");
    if (!allowed) {
      ErrorUtils.report("privacy_url_host_not_allowed");
      return null;
    }
    // The path was rejected and already reported.
    if (relayPath == null) {
      return null;
    }

    // The combined URL is normalized again and fully validated, so a non-https base is still
    // rejected here.
    String combinedUrl = normalizedBase.concat(relayPath);
    combinedUrl = normalizeRelayUrl(combinedUrl);
    return validateRelayUrl(combinedUrl);
  }

  /**
   * Accepts the relay domain and its subdomains, and on an emulator also the loopback and emulator
   * host addresses. The other checks compare exact strings, so callers pass a lower-cased host.
   */
  public static boolean isAllowedHost(String host) {
    if (StringUtils.isBlank(host)) return false;
    if (host.equals("relay.example") || host.endsWith(".relay.example")) return true;
    if (EmulatorDetector.isEmulator() && (host.equals("10.0.2.2") || host.equals("127.0.0.1") || host.equalsIgnoreCase("localhost"))) return true;
    return false;
  }

  public static String normalizeRelayUrl(String url) {
    String trimmed = StringUtils.trim(url).toString();
    // A blank value is returned trimmed, and off an emulator nothing is rewritten.
    if (StringUtils.isBlank(trimmed)) return trimmed;
    if (!EmulatorDetector.isEmulator()) return trimmed;

    // Point local addresses at the emulator's host machine.
    trimmed = EmulatorDetector.LOCAL_HTTP_PATTERN.replace(trimmed, "http://10.0.2.2");
    trimmed = EmulatorDetector.LOCAL_HTTPS_PATTERN.replace(trimmed, "https://10.0.2.2");
    trimmed = trimmed.replace("http://localhost", "http://10.0.2.2")
            .replace("https://localhost", "https://10.0.2.2");
    trimmed = trimmed.replace("http://127.0.0.1", "http://10.0.2.2")
            .replace("https://127.0.0.1", "https://10.0.2.2");
    return trimmed;
  }

  /**
   * Adds a missing leading slash, so "api/media/a.jpg" becomes "/api/media/a.jpg"; any path
   * outside /api/media/ is reported and returns null. Dot segments are checked later, in
   * validateRelayUrl.
   */
  public static String normalizeRelayPath(String path) {
    String normalized = TextUtils2.startsWith(path, "/", false)
            ? path
            : "/".concat(path);
    boolean allowed = TextUtils2.startsWith(normalized, "/api/media/", false);
    
    if (!allowed) {
      ErrorUtils.report("relay_path_not_allowed");
      return null;
    }
    return normalized;
  }

  /**
   * Checks the scheme, host and path in that order and reports the first failure. On success it
   * returns the trimmed input, not a re-encoded URI.
   */
  public static String validateRelayUrl(String url) throws URISyntaxException {
    String trimmed = StringUtils.trim(url).toString();
    URI uri = new URI(trimmed);

    String scheme = uri.getScheme();
    String normalizedScheme = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;
    if (!(normalizedScheme != null ? normalizedScheme : "").equals("https")) {
      ErrorUtils.report("relay_url_scheme_not_allowed");
      return null;
    }

    String host = uri.getHost();
    String normalizedHost = host != null ? host.toLowerCase(Locale.ROOT) : null;
    boolean hostAllowed = isAllowedHost(normalizedHost != null ? normalizedHost : "");
    if (!hostAllowed) {
      ErrorUtils.report("relay_url_host_not_allowed");
      return null;
    }

    // getPath returns the decoded path, so an encoded %2e%2e is seen here as .. and caught.
    String path = uri.getPath();
    if (path == null) path = "";
    
    if (!TextUtils2.startsWith(path, "/api/media/", false) || hasDotSegment(path)) {
      ErrorUtils.report("relay_path_not_allowed");
      return null;
    }
    return trimmed;
  }

  /** True when the decoded path has a "." or ".." segment that an HTTP client would resolve. */
  private static boolean hasDotSegment(String path) {
    // Limit -1 keeps empty segments; "/api/media/../x" splits into "", api, media, .., x and is
    // rejected.
    for (String segment : path.split("/", -1)) {
      if (segment.equals(".") || segment.equals("..")) return true;
    }
    return false;
  }
}
