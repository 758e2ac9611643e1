/*
 * An AsyncTask that copies an InputStream into the file at mFilePath in 1024-byte chunks. While it
 * copies, a horizontal progress dialog counts kilobytes written. Cancelling the dialog cancels the
 * task, and the copy loop checks isCancelled before each read. When the copy succeeds,
 * onPostExecute passes the path to the optional callback and then dismisses the dialog. A read or
 * write error returns null, so the callback is skipped.
 */
package com.jalretix.library.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask extends AsyncTask<InputStream, Integer, String>
{
	private static final String TAG = "DownloadTask";
	private String mFilePath;
	private ProgressDialog mProgressDialog;
	private Context mContext;
	private DownloadFinishCallbcak mCallback;
	
	public DownloadTask(Context context, String filePath)
	{
		mContext = context;
		mFilePath = filePath;
		mCallback = null;
	}
	
	public DownloadTask(Context context, String filePath, DownloadFinishCallbcak callback)
	{
		mContext = context;
		mFilePath = filePath;
		mCallback = callback;
	}
	
	@Override
	protected void onPreExecute()
	{
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// cancel(true) marks the task cancelled and interrupts its thread. The loop stops
				// at its next isCancelled check.
				DownloadTask.this.cancel(true);
				dialog.cancel();
			}
		});
		mProgressDialog.show();
		super.onPreExecute();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		mProgressDialog.setProgress(values[0]);
		super.onProgressUpdate(values);
	}
	
	@Override
	protected String doInBackground(InputStream... params)
	{
		InputStream is = params[0];
		int count;
		File file;
		FileOutputStream os = null;
		
		try
		{
			// available() counts only bytes readable without blocking. For example, 5000 available
			// bytes give a maximum of 4.
			count = is.available() / 1024;
			mProgressDialog.setMax(count);
			file = new File(mFilePath);
			FileUtils.createDirsAndFile(file);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			count = 0;
			// isCancelled is tested before each read, so a cancelled task reads no further chunk.
			while (!isCancelled() && (len = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, len);
				count += len;
				// Progress is the whole kilobytes written so far. After three 1024-byte reads and
				// one 500-byte read, count is 3572 and 3 is published.
				publishProgress(count / 1024);
			}
			os.flush();
		}
		catch (IOException e)
		{
			LogUtils.e(TAG, e.toString());
			return null;
		}
		finally
		{
			try
			{
				// Output is closed before input. Close errors are only logged and do not change
				// the return value.
				if (is != null)
				{
					if (os != null)
					{
						os.close();
					}
					is.close();
				}
			}
			catch (IOException e)
			{
				LogUtils.e(TAG, e.toString());
			}
		}
		// Reached when the copy completed or was cancelled (a cancelled task skips onPostExecute); a
		// read or write error returns null above.
		return mFilePath;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		// The callback is optional and gets only a completed copy; the dialog is dismissed only after
		// the callback returns.
		if (mCallback != null && result != null)
			mCallback.onFinish(result);
		mProgressDialog.dismiss();
		super.onPostExecute(result);
	}
	
	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	interface DownloadFinishCallbcak
	{
		public void onFinish(String filePath);
	}
}
