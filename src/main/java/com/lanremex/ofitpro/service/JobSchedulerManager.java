package com.lanremex.ofitpro.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules the periodic job that keeps MsgPushService alive.
 */
public class JobSchedulerManager {

    private static final int JOB_ID = 1;

    private final Context context;

    private JobSchedulerManager(Context context) {
        this.context = context;
    }

    public static JobSchedulerManager getJobSchedulerInstance(Context context) {
        return new JobSchedulerManager(context);
    }

    /**
     * Scheduling again under the same id replaces the earlier job. 15 minutes is the shortest
     * period the system allows.
     */
    public void startJobScheduler() {
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, AliveJobService.class))
                .setPeriodic(15 * 60 * 1000L)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(jobInfo);
    }
}
