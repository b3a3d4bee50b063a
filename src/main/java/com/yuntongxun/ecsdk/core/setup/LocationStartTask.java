package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.platformtools.ECLBSManager;

/**
 * Runs on the UI thread and creates the location manager lazily, reusing an existing one.
 */
final class LocationStartTask implements Runnable {
    final DeviceInfoReporter owner;

    LocationStartTask(DeviceInfoReporter reporter) {
        this.owner = reporter;
    }

    @Override
    public final void run() {
        if (this.owner.locationManager == null) {
            this.owner.locationManager = new ECLBSManager(owner.context, owner);
        }
        owner.locationManager.start();
        // A zero delay with a one-second period means the timeout task runs every second.
        if (owner.timer != null)
            owner.timer.schedule(new LocationTimeoutTask(this), 0L, 1000L);
    }
}
