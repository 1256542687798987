/*
 * Restarts MyMQTTService from a JobScheduler job that shares one fixed id. onCreate schedules the
 * job, each onStartJob starts the MQTT service when the running-service check misses it, and
 * onStopJob schedules again. The destroyed flag, set in onDestroy and cleared in onCreate, makes
 * later job callbacks cancel all jobs instead.
 */
package com.zalvobex.elabel.server;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalvobex.elabel.ui.main.ELabelMainActivity;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.utils.NotificationHelper;

import java.util.List;

public class JobHandleService extends JobService {
    /**
     * Every schedule call uses id 0x110 (272), so scheduling again replaces the pending job rather
     * than adding one.
     */
    private static int jobId = 0x110;
    private JobScheduler jobScheduler;
    private boolean destroyed = false;
    /**
     * Built once on first use and reused, so later calls only build a new JobInfo from the same
     * settings.
     */
    private JobInfo.Builder jobBuilder = null;

    private void startMqttService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, MyMQTTService.class));
        } else {
            startService(new Intent(this, MyMQTTService.class));
        }
    }


    public static void startHandleService(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, JobHandleService.class));
        } else {
            context.startService(new Intent(context, JobHandleService.class));
        }
    }

    public static void stopHandleService(Context context) {
        context.stopService(new Intent(context, JobHandleService.class));
    }

    public JobInfo createJobInfo() {
        if (jobBuilder == null) {
            jobBuilder = new JobInfo.Builder(jobId, new ComponentName(this, JobHandleService.class));
            jobBuilder.setPersisted(true);
            jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            jobBuilder.setRequiresCharging(false);
            jobBuilder.setRequiresDeviceIdle(false);
            // On API 24 and up the job is one-shot, delayed at least 300000 ms (5 × 60 × 1000);
            // older versions repeat at that interval.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jobBuilder.setMinimumLatency(5 * 60 * 1000);
            } else {
                jobBuilder.setPeriodic(5 * 60 * 1000);
            }
        }

        return jobBuilder.build();
    }

    public boolean isServiceRunning(Context mContext, String className) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 100 running-service entries and matches the exact class name; an empty
        // list gives false.
        List<ActivityManager.RunningServiceInfo> runningServiceInfoList = activityManager.getRunningServices(100);
        if (runningServiceInfoList.size() < 1) {
            return false;
        }

        boolean isRunning = false;
        for (int i = 0; i < runningServiceInfoList.size(); i++) {
            if (className.equals(runningServiceInfoList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    public void scheduleJob(JobInfo jobInfo) {
        CommonUtils.logD("scheduleJob");
        if (jobScheduler == null) {
            jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
        if (jobScheduler != null) {
            jobScheduler.schedule(jobInfo);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logD("jobService create");
        jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduleJob(createJobInfo());
        destroyed = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;

        if (jobScheduler != null) {
            // cancelAll drops every job this app has scheduled, not only this one.
            jobScheduler.cancelAll();
        }
        super.onDestroy();

        CommonUtils.logD("onDestroy Job");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtils.logD("JobHandleService onStartCommand");

        // When started through startForegroundService on API 26 and up, the service must call
        // startForeground promptly; stopForeground(true) then removes the notification while the
        // service keeps running.
        Notification notification = NotificationHelper.getInstance(getBaseContext()).getForegroundBuilder(new Intent(
                getBaseContext(), ELabelMainActivity.class)).build();
        startForeground(100000, notification);

        stopForeground(true);

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        CommonUtils.logD("onStartJob: " + destroyed);
        // After onDestroy, a job that still fires cancels all jobs instead of starting anything.
        if (destroyed) {
            if (jobScheduler != null) {
                jobScheduler.cancelAll();
            }
            return true;
        }

        if (!isServiceRunning(JobHandleService.this, MyMQTTService.class.getName())) {
            CommonUtils.logD("start BackService and JobHandleService");
            startMqttService();
        }

        // Returning true tells the scheduler the work continues after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        CommonUtils.logD("onStopJob: " + destroyed);
        if (!destroyed) {
            // Schedules a fresh job; the return value also asks the system to reschedule only
            // while not destroyed.
            scheduleJob(createJobInfo());
        }
        return !destroyed;
    }
}
