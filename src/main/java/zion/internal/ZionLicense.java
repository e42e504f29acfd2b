package zion.internal;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Activates a sideload licence key for this device on the licence server. */
public final class ZionLicense {
    private ZionLicense() {
    }

    /**
     * Asks the licence server to activate {@code licenseCode} for this device (blocking). Returns the
     * server's answer as JSON when the key was activated, or null when it was refused (blank key,
     * unknown key, any error the server reports). A network failure is thrown as IOException.
     */
    public static String activate(Context context, String licenseCode) throws IOException {
        String code = licenseCode == null ? "" : licenseCode.trim();
        if (code.isEmpty()) {
            return null;
        }
        LicenseActivation activation;
        try {
            activation = LicenseClient.INSTANCE.activate(code, DeviceIdentifier.computeDeviceId(context), "");
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            return null;
        }
        if (!activation.getActivated()) {
            return null;
        }
        try {
            JSONObject answer = new JSONObject().put("activated", true);
            if (activation.getActivatedAtEpochMs() != null) {
                answer.put("activatedAt", activation.getActivatedAtEpochMs().longValue());
            }
            if (activation.getExpiresAtEpochMs() != null) {
                answer.put("expiresAt", activation.getExpiresAtEpochMs().longValue());
            }
            return answer.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
