/*
 * Downloads the file at the URL passed as the first execute argument on a background thread, saves
 * it through FileUtil, and on success opens the package installer for it. onPreExecute shows a
 * VersionUpdateDialog. While copying, write publishes the byte count so far, and onProgressUpdate
 * turns it into a percent of the Content-Length that doInBackground stored. onPostExecute either
 * dismisses the dialog, when the path is null, or calls install. getInstance shares one task only
 * until it starts, because an AsyncTask can execute only once.
 */
package com.quamerex.dragon.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.quamerex.dragon.dialog.VersionUpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Description:文件下载
 * 
 */
public class AsyncHttpTask extends AsyncTask<String, String, String> {
	private Context mContext;
	private VersionUpdateDialog dialog;
	private long length;
	private static AsyncHttpTask instance;
	private FileUtil downloadFile;

	public static AsyncHttpTask getInstance(Context context) {
		// A task that is running or finished cannot be executed again, so any status other than
		// PENDING gets a fresh instance bound to the new context.
		if (instance == null || instance.getStatus() != AsyncTask.Status.PENDING) {
			instance = new AsyncHttpTask(context);
		}
		return instance;
	}

	private AsyncHttpTask(Context context) {
		mContext = context;
	}

	@Override
	protected String doInBackground(String... params) {
		File file = null;
		InputStream is = null;
		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpGet get = new HttpGet(params[0]);
			DragonLog.e("", params[0]);
			HttpResponse response = httpClient.execute(get);
			HttpEntity entity = response.getEntity();
			// Stored for onProgressUpdate; it is negative when the response gives no length, which
			// turns off percent updates.
			length = entity.getContentLength();
			is = entity.getContent();
			downloadFile = new FileUtil();
			file = write("hy/", "ddz.apk", is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
		}
		// Any exception above leaves file null, so onPostExecute gets null and only closes the
		// dialog.
		return file == null ? null : file.getAbsolutePath();
	}

	public File write(String filePath, String fileName, InputStream in) {
		File file = null;
		OutputStream output = null;
		try {
			downloadFile.createSDDir(filePath);
			// The target is filePath + fileName, for example "hy/ddz.apk" as passed by
			// doInBackground.
			file = downloadFile.createFile(filePath + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			while (true) {
				int number = in.read(buffer);
				if (number == -1) {
					break;
				}
				output.write(buffer, 0, number);
				// Sends the current file size as a string, which onProgressUpdate parses back into
				// a long.
				publishProgress(file.length() + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null return tells doInBackground that the copy failed, even if part of the file
			// was written.
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	@Override
	protected void onPreExecute() {
		dialog = new VersionUpdateDialog(mContext);
		dialog.setContent("", 3);
		dialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String filePath) {
		if (filePath == null) {
			dialog.dismiss();
			return;
		}
		install(mContext, filePath);

		super.onPostExecute(filePath);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		long progress = Long.parseLong(values[0]);
		if (length > 0) {
			// Multiplying by 100L first keeps the math in long so the percent isn't truncated to
			// zero; for example, 512 of 2048 bytes gives 25.
			dialog.setProgress((int) (100L * progress / length));
		}
	}

	/**
	 * Description:安装.apk包
	 * 
	 * @param filePath
	 */
	public void install(Context mContext, String filePath) {
		dialog.dismiss();
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		cancel(true);
		mContext.startActivity(install);
	}

}
