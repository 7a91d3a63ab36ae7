/*
 * Stand-in for the download-provider library the app was built on (that library can't be had).
 * A small working replacement: rows live in an in-process table, DownloadService fetches them.
 */
package com.jallemex.providers;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
	public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	/** Broadcast by DownloadService when a download has ended; extras "id" and "path". */
	public static final String ACTION_DOWNLOAD_COMPLETED = "com.jallemex.providers.action.DOWNLOAD_COMPLETED";

	/** One download. */
	public static class Row {
		public long id;
		public String uri;
		public String title;
		public String description;
		public String path;
		public int status = STATUS_PENDING;
		public long total = -1;
		public long soFar = 0;
	}

	/** The table, shared by every manager and the service; guarded by itself. */
	public static final List<Row> ROWS = new ArrayList<Row>();
	private static long mNextId = 1;
	private static boolean mAutoInstall = false;

	private final String mPackageName;

	public DownloadManager(ContentResolver resolver, String packageName) {
		mPackageName = packageName;
	}

	public void SetAutoInstallApp(boolean auto) {
		mAutoInstall = auto;
	}

	public static boolean isAutoInstall() {
		return mAutoInstall;
	}

	public long enqueue(Request request) {
		synchronized (ROWS) {
			Row row = new Row();
			row.id = mNextId++;
			row.uri = request.mUri.toString();
			row.title = request.mTitle;
			row.description = request.mDescription;
			row.path = request.mPath;
			ROWS.add(row);
			ROWS.notifyAll();
			return row.id;
		}
	}

	public Cursor query(Query query) {
		MatrixCursor cursor = new MatrixCursor(new String[] { COLUMN_ID, COLUMN_TITLE,
				COLUMN_STATUS, COLUMN_TOTAL_SIZE_BYTES, COLUMN_BYTES_DOWNLOADED_SO_FAR });
		synchronized (ROWS) {
			for (Row row : ROWS) {
				if (query.mIds == null || contains(query.mIds, row.id)) {
					cursor.addRow(new Object[] { row.id, row.title, row.status, row.total, row.soFar });
				}
			}
		}
		return cursor;
	}

	private static boolean contains(long[] ids, long id) {
		for (long i : ids) {
			if (i == id) {
				return true;
			}
		}
		return false;
	}

	public int remove(long... ids) {
		int removed = 0;
		synchronized (ROWS) {
			for (int i = ROWS.size() - 1; i >= 0; i--) {
				if (contains(ids, ROWS.get(i).id)) {
					ROWS.remove(i);
					removed++;
				}
			}
		}
		return removed;
	}

	public static class Query {
		long[] mIds = null;

		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			return this;
		}

		public Query setFilterById(long... ids) {
			mIds = ids;
			return this;
		}
	}

	public static class Request {
		final Uri mUri;
		String mTitle;
		String mDescription;
		String mPath;

		public Request(Uri uri) {
			mUri = uri;
		}

		public Request setTitle(CharSequence title) {
			mTitle = title.toString();
			return this;
		}

		public Request setDescription(CharSequence description) {
			mDescription = description.toString();
			return this;
		}

		/** The file goes to <external storage>/<dirType>/<subPath> (the public directory). */
		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			mPath = new File(Environment.getExternalStorageDirectory(), dirType + "/" + subPath)
					.getAbsolutePath();
			return this;
		}
	}
}
