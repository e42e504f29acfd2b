package zion.internal;

import kotlin.math.MathKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.SupervisorKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.TimeoutKt;
import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Static coroutine helpers.
 */
public final class Decoder2 {
    private Decoder2() {
    }

    /**
     * Returns a new root supervisor job, so one failed child does not cancel its scope.
     */
    public static CompletableJob newJob() {
        return SupervisorKt.SupervisorJob(null);
    }

    /**
     * Runs block with a time limit in milliseconds; throws TimeoutCancellationException when it runs out.
     */
    public static Object withTimeout(long timeMillis, Function2 block, Continuation continuation) {
        return TimeoutKt.withTimeout(timeMillis, block, continuation);
    }

    /**
     * Emits every element received from channel to collector, suspending on both; when consume is
     * true the channel is cancelled once the loop ends or fails. A SuspendingCollectorState marked
     * as resumed carries the arguments and the resume point, and the other arguments are ignored.
     */
    public static Object execute(FlowCollector collector, ReceiveChannel channel, boolean consume, Continuation completion) {
        SuspendingCollectorState state;
        if (completion instanceof SuspendingCollectorState
                && (((SuspendingCollectorState) completion).label & Integer.MIN_VALUE) != 0) {
            state = (SuspendingCollectorState) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new SuspendingCollectorState(completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = state.result;
        ChannelIterator iterator;
        // step 1: ask hasNext; step 2: take the element and emit it.
        int step;
        switch (state.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                FlowKt.ensureActive(collector);
                iterator = null;
                step = 1;
                break;
            case 1:
            case 2:
                collector = state.collector;
                channel = state.runner;
                iterator = state.handle;
                consume = state.flag;
                step = state.label == 1 ? 2 : 1;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        Throwable cause = null;
        boolean done = false;
        try {
            if (state.label != 0) {
                ResultKt.throwOnFailure(result);
            } else {
                iterator = channel.iterator();
            }
            while (true) {
                if (step == 1) {
                    state.collector = collector;
                    state.runner = channel;
                    state.handle = iterator;
                    state.flag = consume;
                    state.label = 1;
                    result = iterator.hasNext(state);
                    if (result == suspended) {
                        return suspended;
                    }
                    step = 2;
                } else {
                    if (!((Boolean) result)) {
                        done = true;
                        break;
                    }
                    Object element = iterator.next();
                    state.collector = collector;
                    state.runner = channel;
                    state.handle = iterator;
                    state.flag = consume;
                    state.label = 2;
                    if (collector.emit(element, state) == suspended) {
                        return suspended;
                    }
                    step = 1;
                }
            }
        } catch (Throwable e) {
            cause = e;
            done = true;
            throw e;
        } finally {
            if (done && consume) {
                ChannelsKt.cancelConsumed(channel, cause);
            }
        }
        return Unit.INSTANCE;
    }

    /** Rounds to the nearest int, ties towards positive infinity; throws on NaN. */
    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }

    /**
     * Packs a millisecond count as kotlin.time.Duration's raw value (millis shifted left, low bit 1),
     * clamped to the finite range (+-(Long.MAX_VALUE / 2)); that bound itself is the infinite duration.
     */
    public static long millisToDuration(long millis) {
        long max = 4611686018427387903L;
        long clamped = millis < -max ? -max : (millis > max ? max : millis);
        return (clamped << 1) + 1;
    }

    /** a + b, held at Long.MAX_VALUE / Long.MIN_VALUE instead of overflowing. */
    public static long saturatingAdd(long a, long b) {
        long sum = a + b;
        if (((a ^ sum) & (b ^ sum)) < 0) {
            return a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return sum;
    }

    /** Maker-specific activities that manage which apps may start in the background (package, class). */
    private static final String[][] AUTOSTART_ACTIVITIES = {
        {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
        {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
        {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
        {"com.hihonor.systemmanager", "com.hihonor.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
        {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
        {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
        {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
        {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
        {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
        {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
        {"com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"},
        {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
    };

    /** Makers whose system kills or blocks background starts unless the user allows autostart. */
    private static final String[] AUTOSTART_MAKERS = {
        "xiaomi", "redmi", "poco", "huawei", "honor", "oppo", "realme", "oneplus", "vivo", "iqoo", "letv", "asus", "meizu"
    };

    /** True when the device maker is one that needs the user to allow autostart for push to arrive. */
    public static boolean needsAutostartSetup() {
        String maker = (android.os.Build.MANUFACTURER + " " + android.os.Build.BRAND).toLowerCase(java.util.Locale.ROOT);
        for (String m : AUTOSTART_MAKERS) {
            if (maker.contains(m)) {
                return true;
            }
        }
        return false;
    }

    /** The device maker as shown to the user, e.g. "Xiaomi". */
    public static String deviceBrandName() {
        String maker = android.os.Build.MANUFACTURER;
        if (maker == null || maker.trim().isEmpty()) {
            maker = android.os.Build.BRAND;
        }
        if (maker == null || maker.trim().isEmpty()) {
            return "Android";
        }
        maker = maker.trim();
        return maker.substring(0, 1).toUpperCase(java.util.Locale.ROOT) + maker.substring(1);
    }

    /** Where this maker's system keeps the autostart / background permission (Italian, as the prompt). */
    public static String autostartInstructions() {
        String maker = (android.os.Build.MANUFACTURER + " " + android.os.Build.BRAND).toLowerCase(java.util.Locale.ROOT);
        if (maker.contains("xiaomi") || maker.contains("redmi") || maker.contains("poco")) {
            return "Impostazioni › App › Gestisci app › ZION › Avvio automatico";
        }
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "Impostazioni › Batteria › Avvio app › ZION › Gestisci manualmente";
        }
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) {
            return "Impostazioni › Batteria › ZION › Consenti attività in background";
        }
        if (maker.contains("vivo") || maker.contains("iqoo")) {
            return "Impostazioni › Batteria › Consumo elevato in background › ZION";
        }
        return "Impostazioni › App › ZION › Batteria › Senza restrizioni";
    }

    /** True once the user confirmed having allowed autostart (the "autostart_ack" flag of "zion_push_setup"). */
    public static boolean isAutostartAcknowledged(android.content.Context context) {
        return context.getApplicationContext().getSharedPreferences("zion_push_setup", 0).getBoolean("autostart_ack", false);
    }

    /**
     * Opens the maker's autostart manager; falls back to the app's system details page when none of the
     * known activities exists.
     */
    public static void openAutostartSettings(android.content.Context context) {
        android.content.Context app = context.getApplicationContext();
        for (String[] target : AUTOSTART_ACTIVITIES) {
            android.content.Intent intent = new android.content.Intent();
            intent.setComponent(new android.content.ComponentName(target[0], target[1]));
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                if (intent.resolveActivity(app.getPackageManager()) != null) {
                    app.startActivity(intent);
                    return;
                }
            } catch (Throwable ignored) {
                // not exported or not allowed: try the next one
            }
        }
        try {
            android.content.Intent details = new android.content.Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            details.setData(android.net.Uri.parse("package:" + app.getPackageName()));
            details.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(details);
        } catch (Throwable ignored) {
            // no settings app to open
        }
    }

    /** A new supervisor job, the root of a scope's context. */
    public static CompletableJob create() {
        return SupervisorKt.SupervisorJob(null);
    }
}
