/*
 * A started service that downloads an update package on its own background thread. Each start
 * reads a URL from the intent under UPDATER_URI_KEY. It then posts a task that picks the target
 * file, records its path in preferences and hands the work to an UpdaterDownloader reporting to
 * AppUpdaterUI. A static instance, set in onCreate and cleared in onDestroy, lets cancelDownload
 * reach the running service. A connectivity receiver asks the update screen to resume when a
 * network appears, and onDestroy cancels the download and releases the receiver, thread and
 * foreground state.
 */
package com.yuntongxun.plugin.login.updateapp;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import java.io.File;

public class UpdaterService extends Service {

	public static final String logTag = LogUtil.getLogUtilsTag(UpdaterService.class);

	public static final String UPDATER_BASE_ACTION_COMMAND = "com.egfbank.imhengxin_";

	public static final String UPDATER_URI_KEY = UPDATER_BASE_ACTION_COMMAND
			+ "UPDATER_URI";

	private ServiceHandler serviceHandler;

	private Looper looper;

	private String downloadUrl;

	private InternalReceiver receiver;

	private ConnectivityManager connectivityManager;

	private boolean isForeground;
	
	/**
	 * Null whenever no service is alive between onCreate and onDestroy, which is what
	 * cancelDownload checks.
	 */
	private static UpdaterService instance;
	
	public static UpdaterService getInstance() {
		return instance;
	}
	/**
	 * Cancels any current download, then stopSelf leads to onDestroy, which also clears the
	 * downloader and stops the worker thread.
	 */
	public static void cancelDownload() {
		LogUtil.d(logTag, "UpdaterService stopInstance()");
		if (instance != null) {
			if (instance.getDownloader() != null) {
				instance.downloader.cancel();
			}
			instance.stopSelf();
		}
	}
	private UpdaterDownloader downloader;
	
	public UpdaterDownloader getDownloader() {
		return downloader;
	}
	
	/**
	 * Absolute path of the target file, set on the worker thread when a download begins.
	 */
	private String apkPath;
	private void startUpdate(Intent intent) {
		// Kept in a field rather than captured, so the posted task uses whatever URL the latest
		// start left here at the time it runs.
		downloadUrl = intent.getStringExtra(UPDATER_URI_KEY);
		postTask(new Runnable() {

			@Override
			public void run() {
				String url = downloadUrl;
				// With a missing or empty URL, nothing is downloaded and no path is saved.
				if (TextUtils.isEmpty(url)) {
					return;
				}
				// The file name is FileAccessor.getFileNameMD5 over the URL bytes, placed under
				// FileAccessor.APPS_ROOT_DIR.
				String key = FileAccessor.getFileNameMD5(url.getBytes());
				File file = new File(FileAccessor.APPS_ROOT_DIR,
						key);
				try {
					apkPath = file.getAbsolutePath();
					Long sumByte = SystemConfigPrefs.getPrefs().getLong(
							"updater_sumByte", 0);
					// commit writes synchronously, so the path is stored before the download
					// starts, whatever its outcome.
					SystemConfigPrefs.getEditor()
							.putString("apk_updater_path",
									apkPath).commit();

					// Each start replaces the downloader, which is seeded with the saved
					// updater_sumByte value (0 when absent) and reports to the current
					// AppUpdaterUI instance.
					downloader = new UpdaterDownloader(sumByte, AppUpdaterUI.getInstance());
					downloader.download(url, apkPath);
					LogUtil.e("----------", url + apkPath);
				} catch (HandlerException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		});
	}

	// ------------------------Service----------------------------

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.d(logTag, "onCreate");
		instance = this;
		
		final IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		actionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);	
		receiver = new InternalReceiver();
		registerReceiver(receiver,actionFilter);
		initServiceThread();
	}

	private void initServiceThread() {
		// Tasks run one at a time, in post order, at background priority. getLooper waits until
		// the thread has prepared its looper, so the handler can be built at once.
		HandlerThread thread = new HandlerThread("HisunServiceArguments",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		looper = thread.getLooper();
		serviceHandler = new ServiceHandler(looper);
	}

	private void postTask(Runnable runnable) {
		// After onDestroy the handler is null, so tasks posted then are dropped.
		if (serviceHandler != null) {
			serviceHandler.post(runnable);
		}
	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			Intent intent = (Intent) msg.obj;
			String action = intent.getAction() == null ? "" : intent
					.getAction();
			LogUtil.d("[HSCService] onStart action: " + action);
			super.handleMessage(msg);
		}

	}

	@Override
	public void onDestroy() {
		LogUtil.d(logTag, "onDestroy");
		// Cancel before nulling, so getDownloader reports no download afterwards.
		if(downloader!=null){
			downloader.cancel();
			downloader = null;
		}
		
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (looper != null) {
			// Quitting ends the worker thread and discards tasks still queued.
			looper.quit();
		}
		serviceHandler = null;
		// Undo foreground state only if onStartCommand entered it.
		if (isForeground) {
			stopForeground(true);
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		LogUtil.d(logTag, "onStart intent = " + intent);
		startUpdate(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d(logTag, "onStartCommand intent = " + intent);
		// Foreground mode is used only when the intent sets intent_extra_run_in_foreground to
		// true.
		if (null != intent
				&& intent.getBooleanExtra("intent_extra_run_in_foreground",
						false)) {
			startForeground(0, new Notification(0,
					"updater service running forground",
					System.currentTimeMillis()));
			isForeground = true;
		}
		startUpdate(intent);
		// If the process is killed, the service stays stopped until something starts it again.
		return Service.START_NOT_STICKY;
	}

	private class InternalReceiver extends BroadcastReceiver {

		public InternalReceiver() {

		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				LogUtil.d("UpdaterService", "网络状态已经改变");
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// A null NetworkInfo means no active network, and only an available network
				// triggers a resume.
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					LogUtil.d("UpdaterService", "当前网络名称：" + name);
					// The broadcast carries no download address; the update screen restarts the
					// download with its own.
					if(AppUpdaterUI.getInstance()!=null){
						AppUpdaterUI.getInstance().resumeDownloadIfNeeded();
					}
				} else {
					LogUtil.d("UpdaterService", "没有可用网络");
				}
			}
		}

	}
}
