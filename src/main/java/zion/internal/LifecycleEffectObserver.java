package zion.internal;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.Job;

/**
 * One observer class serves three lifecycle reactions. kind decides what receiver, payload and
 * handler must hold.
 */
public final class LifecycleEffectObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object receiver;
    public final Serializable payload;
    public final Object handler;

    public LifecycleEffectObserver(int kind, Serializable payload, Object receiver, Object handler) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
        this.handler = handler;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // 0 forwards to the start/stop effect and 1 to the resume/pause effect. Any other value
        // registers or unregisters a provider below.
        switch (this.kind) {
            case 0:
                Job job = (Job) this.payload;
                Function1 function1 = (Function1) this.handler;
                LifecycleEffectKt.p((LifecycleStartStopEffectScope) this.receiver, job, function1, lifecycleOwner, event);
                break;
            case 1:
                LifecycleEffectKt.g((LifecycleResumePauseEffectScope) this.receiver, (Job) this.payload, (Function1) this.handler, lifecycleOwner, event);
                break;
            default:
                ListItem2 listItem2 = (ListItem2) this.receiver;
                Lifecycle.State state = (Lifecycle.State) this.payload;
                Marker marker = (Marker) this.handler;
                Runnable runnable = listItem2.invalidateCallback;
                CopyOnWriteArrayList copyOnWriteArrayList = listItem2.providers;
                // upTo(state) is the event that enters state and downFrom(state) the one that
                // leaves it. The marker is added on the way in and removed on the way out, and
                // invalidation runs after each change.
                if (event == Lifecycle.Event.upTo(state)) {
                    copyOnWriteArrayList.add(marker);
                    runnable.run();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    listItem2.removeProvider(marker);
                } else if (event == Lifecycle.Event.downFrom(state)) {
                    copyOnWriteArrayList.remove(marker);
                    runnable.run();
                }
                break;
        }
    }
}
