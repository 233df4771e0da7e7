/*
 * Forwards each system time-tick broadcast to the owning GameService's handler thread, where the
 * hourly alarm gets rescheduled.
 */
package com.meltavex.mushroomdefense2.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class TimeTickReceiver extends BroadcastReceiver {
    final GameService service;

    TimeTickReceiver(GameService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads service.handler, which onCreate assigns before it registers this receiver.
        Message msg = service.handler.obtainMessage(GameService.ACTION_TIME_TICK);
        msg.sendToTarget();
    }
}
