/*
 * Saves the stack trace of an uncaught exception to a file on external storage, stops two of the
 * app's services, sends the user to the home screen and kills the process. On a later start,
 * getLastBugInfo reads that trace back and deleteBugFile removes it. The three methods share only
 * the path built from the external storage directory and BUG_FILENAME, so a report is kept only if
 * storage is mounted both when it is written and when it is read.
 */
package com.beltevel.frameworks.consts;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.beltevel.frameworks.utility.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 捕获程序运行时异常
 */
public class UEHandler implements Thread.UncaughtExceptionHandler{

	private static final String TAG = "UEHandler";
	/**
	 * Resolved as a child of the external storage directory, not the working directory; the
	 * leading "./" stays inside the child path given to File.
	 */
	public static final String BUG_FILENAME = "./runBug.dat";
	/**
	 * May be null; then the service stops and the jump to home are skipped, but the trace is still
	 * saved and the process still killed.
	 */
	private Context context = null;
	
	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public UEHandler(Context context
			) {
		this.context = context;
	}

	/**
	 * 获取上次运行时异常信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getLastBugInfo(Context context){
		// Returns null when storage is not mounted, the file is absent, or reading throws.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File bugFile = new File(sdCardDir, BUG_FILENAME);
			if (bugFile.exists()) {
				try {
					FileInputStream fis = new FileInputStream(bugFile);
					// The buffer is sized by available() and filled by a single read; new String
					// decodes the bytes with the platform default charset.
					byte[] bytes = new byte[fis.available()];
					fis.read(bytes);
					String bugInfo = new String(bytes);
					bytes = null;
					fis.close();
					LogUtil.Log(TAG, "上次运行时错误信息："+bugInfo);
					return bugInfo;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public static void deleteBugFile(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File bugFile = new File(sdCardDir, BUG_FILENAME);
			if (bugFile.exists()) {
				// The result of delete is ignored, so the log line follows whether or not the file
				// was removed.
				bugFile.delete();
				LogUtil.Log(TAG, "deleteBugFile ==> OK");
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.
	 * Thread, java.lang.Throwable)
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.Log(TAG, "爱听FM系统异常："+ex.getMessage());
		
		if(context!=null){
			//服务停止
			context.stopService(new Intent("com.beltevel.radio.action.IPlayerService").setPackage(context.getPackageName()));
			context.stopService(new Intent("com.beltevel.radio.action.DownloadService").setPackage(context.getPackageName()));
			
		}
		
		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
		try {
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			// The trace is captured in memory first so the file gets it in one write; both streams
			// are closed in finally whether the write succeeds or not.
			ex.printStackTrace(printStream);
			
			//保存Bug信息
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File sdCardDir = Environment.getExternalStorageDirectory();
				
				// The file is opened without append, so an earlier report is overwritten and only
				// the latest crash is kept.
				FileOutputStream content = new FileOutputStream(new File(sdCardDir, BUG_FILENAME));
				content.write(baos.toByteArray());
				content.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(printStream!=null)printStream.close();
				if(baos!=null)baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//返回Home
		if(context!=null){
			Intent i = new Intent(Intent.ACTION_MAIN);
			// Starting an activity from a context that may not be an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			context.startActivity(i);
		}
		
		//结束进程
		android.os.Process.killProcess(android.os.Process.myPid());

	}

}
