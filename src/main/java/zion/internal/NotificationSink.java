package zion.internal;

import android.content.Context;

import com.bravirel.app.pairing.PairingRequest;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Notifications and contact events, chosen by kind. Kind 0 is ChatEngine's notifier (peer, text):
 * it posts the message notification. Kinds 3 to 7 are socket handlers that receive the event's
 * JSON: 4 a contact request, shown as a pairing notification; 3 (contact accepted), 5 (rejected),
 * 6 (cancelled) and 7 (chat timer updated) refresh the open screens.
 */
public final class NotificationSink implements Function1, Function2 {
    public final Context context;
    public final int kind;

    public NotificationSink(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object peer, Object text) {
        NotificationHelper2.INSTANCE.notifyMessage(this.context, (String) peer, (String) text, (String) peer);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object event) {
        switch (this.kind) {
            case 4:
                NotificationHelper2.INSTANCE.notifyPairingRequest(this.context, PairingRequest.Companion.fromJson((JSONObject) event));
                return Unit.INSTANCE;
            default:
                AppServices.mainHandler.post(new DispatchRunnable3(7));
                return Unit.INSTANCE;
        }
    }
}
