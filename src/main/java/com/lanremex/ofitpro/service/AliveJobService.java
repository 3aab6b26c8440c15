package com.lanremex.ofitpro.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.lanremex.ofitpro.utils.Utils;

/**
 * The periodic job: starts MsgPushService again when it is not running.
 */
public class AliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!Utils.isServiceRunning(this, MsgPushService.class.getName())) {
            startService(new Intent(this, MsgPushService.class));
        }
        // Nothing runs on after this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
