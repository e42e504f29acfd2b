package com.bravirel.app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zion.internal.MediaPushHelper;
import zion.internal.MediaUtils;

/** Receives the watchdog alarm that MediaUtils.scheduleWatchdog sets (request code 8802): restarts the background services and arms the next one. */
public final class ZionWatchdogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MediaPushHelper.startPushServices(context);
        MediaUtils.scheduleWatchdog(context);
    }
}
