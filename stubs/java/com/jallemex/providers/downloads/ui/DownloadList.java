/*
 * Stand-in for the download-provider library's download list screen (that library can't be
 * had): one plain row per download with its title and state.
 */
package com.jallemex.providers.downloads.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallemex.providers.DownloadManager;
import com.jallemex.providers.DownloadManager.Row;

import java.util.ArrayList;

public class DownloadList extends Activity {
	protected ListView mList;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mList = new ListView(this);
		setContentView(mList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<String> lines = new ArrayList<String>();
		synchronized (DownloadManager.ROWS) {
			for (Row row : DownloadManager.ROWS) {
				lines.add(row.title + "  " + state(row));
			}
		}
		mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}

	private static String state(Row row) {
		switch (row.status) {
		case DownloadManager.STATUS_RUNNING:
			return row.total > 0 ? "下载中 " + row.soFar * 100 / row.total + "%" : "下载中";
		case DownloadManager.STATUS_SUCCESSFUL:
			return "下载完成";
		case DownloadManager.STATUS_FAILED:
			return "下载失败";
		case DownloadManager.STATUS_PAUSED:
			return "已暂停";
		default:
			return "等待中";
		}
	}
}
