/*
 * Stand-in for the download-provider library's service (that library can't be had): fetches
 * the pending rows of DownloadManager's table over HTTP into their files, one at a time.
 */
package com.jallemex.providers.downloads;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.DownloadManager.Row;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
	private Thread mWorker = null;
	private volatile boolean mStopped = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mWorker == null) {
			mWorker = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "DownloadService");
			mWorker.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		mStopped = true;
		synchronized (DownloadManager.ROWS) {
			DownloadManager.ROWS.notifyAll();
		}
		super.onDestroy();
	}

	private void work() {
		while (!mStopped) {
			Row next = null;
			synchronized (DownloadManager.ROWS) {
				for (Row row : DownloadManager.ROWS) {
					if (row.status == DownloadManager.STATUS_PENDING) {
						next = row;
						break;
					}
				}
				if (next == null) {
					try {
						DownloadManager.ROWS.wait();
					} catch (InterruptedException e) {
						return;
					}
					continue;
				}
				next.status = DownloadManager.STATUS_RUNNING;
			}
			boolean ok = download(next);
			synchronized (DownloadManager.ROWS) {
				next.status = ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED;
			}
			if (ok) {
				Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETED);
				done.setPackage(getPackageName());
				done.putExtra("id", next.id);
				done.putExtra("path", next.path);
				sendBroadcast(done);
			}
		}
	}

	private static boolean download(Row row) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(row.uri).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			row.total = conn.getContentLength();
			File file = new File(row.path);
			file.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				row.soFar += n;
			}
			out.close();
			in.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
