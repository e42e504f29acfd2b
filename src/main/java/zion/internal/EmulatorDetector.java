/*
 * Reports whether the device looks like an emulator by checking Build fields in a fixed order
 * (fingerprint, model, manufacturer, hardware, then product) and returning true at the first
 * case-insensitive substring match. The two regex constants match plain http and https URLs whose
 * host is an address in the 192.168 private range.
 */
package zion.internal;

import android.os.Build;

import kotlin.text.Regex;

public abstract class EmulatorDetector {
    public static final Regex LOCAL_HTTP_PATTERN = new Regex("http://192\\.168\\.\\d+\\.\\d+");
    public static final Regex LOCAL_HTTPS_PATTERN = new Regex("https://192\\.168\\.\\d+\\.\\d+");

    public static boolean isEmulator() {
        String fp = Build.FINGERPRINT;
        if (StringUtils.containsIgnoreCase(fp, "generic", true) || TextUtils2.containsIgnoreCase(fp, "unknown", true)) {
            return true;
        }
        String model = Build.MODEL;
        if (StringUtils.containsIgnoreCase(model, "google_sdk", true) || StringUtils.containsIgnoreCase(model, "Emulator", true) || StringUtils.containsIgnoreCase(model, "Android SDK built for x86", true)) {
            return true;
        }
        if (StringUtils.containsIgnoreCase(Build.MANUFACTURER, "Genymotion", true)) {
            return true;
        }
        String hardware = Build.HARDWARE;
        if (StringUtils.containsIgnoreCase(hardware, "goldfish", true) || StringUtils.containsIgnoreCase(hardware, "ranchu", true)) {
            return true;
        }
        // Product is checked last and alone decides the result when nothing above matched, so any
        // product string containing sdk in any case yields true.
        String product = Build.PRODUCT;
        return StringUtils.containsIgnoreCase(product, "sdk", true);
    }
}
