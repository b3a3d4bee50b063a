/*
 * Runs as a JobService on API 21 and up and also holds the process-wide DownLoadManager. Each
 * started job goes to a Task thread, which waits two seconds and then reports the job finished.
 */
package com.yuntongxun.downmanager.dbcontrol;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class DownLoadJobService extends JobService {

    /**
     * Static so getDownLoadManager() works without a running service; onDestroy stops its tasks
     * and clears it, and the next access builds a new one.
     */
    private static  DownLoadManager downLoadManager;

    @Override
    public boolean onStartJob(JobParameters params) {
        Task task = new Task();
        task.setJobParameters(params);
        task.start();
        // Returning true tells the system that work goes on in the background, so the job stays
        // held until dealResult() calls jobFinished().
        return true;
    }
    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule a job that is stopped early.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downLoadManager = new  DownLoadManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downLoadManager.stopAllTask();
        downLoadManager=null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if(downLoadManager==null){
            downLoadManager = new  DownLoadManager();
        }
    }

    public static DownLoadManager getDownLoadManager(){
        if(downLoadManager==null){
            downLoadManager = new  DownLoadManager();
        }
        return downLoadManager;
    }


    class Task extends Thread {
        private JobParameters params;

        public Task() {

        }
        public void setJobParameters(JobParameters params) {
            this.params = params;
        }
        @Override
        public void run() {

            try {
                // An interruption is only printed, and the job is still finished afterwards.
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dealResult(params);
        }

    }

    private void dealResult(JobParameters params) {
        // Passing false for wantsReschedule ends the job here, so it does not run again.
        jobFinished(params, false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
