/*
 * Runs one of two heartbeat jobs against a HeartbeatManager, chosen by taskId, each inside the
 * manager's monitor. Task 0 drains the stored heartbeats and returns them as a gzipped,
 * Base64-encoded JSON string. Any other id records the current time with the user agent. Checked
 * exceptions from the JSON and stream code leave through sneakyThrow unchanged.
 */
package zion.internal;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HeartbeatTask implements Callable {
    /**
     * 0 selects the drain-and-encode job; every other value records a heartbeat.
     */
    public final int taskId;
    public final HeartbeatManager heartbeatStore;

    public HeartbeatTask(HeartbeatManager manager, int i) {
        this.taskId = i;
        this.heartbeatStore = manager;
    }

    @Override
    public final Object call() throws IOException {
        try {
            int i = this.taskId;
            HeartbeatManager manager = this.heartbeatStore;
            switch (i) {
                case 0:
                    // Reading and clearing happen in one synchronized block. This stops a
                    // concurrent record task from adding a heartbeat between the two steps, which
                    // would then be cleared without being sent.
                    synchronized (manager) {
                        ContactStore store = (ContactStore) manager.storeProvider.get();
                        ArrayList results = store.getHeartbeats();
                        store.clearHeartbeats();
                        JSONArray jSONArray = new JSONArray();
                        for (int i2 = 0; i2 < results.size(); i2++) {
                            HeartBeatResult result = (HeartBeatResult) results.get(i2);
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("agent", result.userAgent);
                            jSONObject.put("dates", new JSONArray(result.usedDates));
                            jSONArray.put(jSONObject);
                        }
                        // The payload has the shape
                        // {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}. An empty
                        // store gives an empty heartbeats array.
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.put("heartbeats", jSONArray);
                        jSONObject2.put("version", "2");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                        try {
                            // Bytes flow from JSON text through gzip and Base64 into the byte
                            // array. Each nested catch closes its own stream and attaches any
                            // close failure as suppressed before rethrowing.
                            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream);
                            try {
                                byte[] bytes = jSONObject2.toString().getBytes("UTF-8");
                                gZIPOutputStream.write(bytes, 0, bytes.length);
                            } catch (Throwable th) {
                                try {
                                    gZIPOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            // Closing gzip first writes its trailer. The byte array holds the full
                            // output only after the Base64 stream is also closed, so toString must
                            // come last.
                            gZIPOutputStream.close();
                        } catch (Throwable th3) {
                            try {
                                base64OutputStream.close();
                            } catch (Throwable th4) {
                                th3.addSuppressed(th4);
                            }
                            throw th3;
                        }
                        base64OutputStream.close();
                        return byteArrayOutputStream.toString("UTF-8");
                    }
                default:
                    // Stores the current wall-clock time in milliseconds with the agent string
                    // from userAgentProvider.
                    synchronized (manager) {
                        ((ContactStore) manager.storeProvider.get())
                                .storeHeartbeat(System.currentTimeMillis(), ((UserAgentSource) manager.userAgentProvider.get()).getUserAgent());
                    }
                    return null;
            }
        } catch (Throwable th) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, including checked JSON errors, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
