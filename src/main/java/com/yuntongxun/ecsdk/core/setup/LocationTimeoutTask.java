/*
 * Counts the location wait in one-second ticks. With no initial delay, the fourth tick reaches
 * 4000 and sends the report without a location, then releases the reporter.
 */
package com.yuntongxun.ecsdk.core.setup;

import java.util.TimerTask;

final class LocationTimeoutTask extends TimerTask {
    final LocationStartTask owner;

    LocationTimeoutTask(LocationStartTask startTask) {
        super();
        this.owner = startTask;
    }

    @Override
    public final void run() {
        DeviceInfoReporter.elapsedMillis += 1000;
        if (DeviceInfoReporter.elapsedMillis >= 4000) {
            this.owner.owner.onLocationGot(-1000.0F, -1000.0F, -1000, 0, false);
            this.owner.owner.release();
        }
    }
}
