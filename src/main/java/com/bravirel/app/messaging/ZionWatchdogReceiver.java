package com.bravirel.app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zion.internal.MediaUtils;

/** Receives the watchdog alarm that MediaUtils.scheduleWatchdog sets (request code 8802) and arms the next one. */
public final class ZionWatchdogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MediaUtils.scheduleWatchdog(context);
    }
}
