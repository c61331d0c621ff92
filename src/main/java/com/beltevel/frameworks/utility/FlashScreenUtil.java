/*
 * Fetches the splash picture description on a background thread and downloads its image when the
 * item names a picture other than the stored previous one. getFlashItem builds the request from
 * the stored previous picture id and starts GetFlashScreenTask. That task saves the parsed item in
 * flashItem and posts it to mHandler, which starts DownloadFlashBg. The download reads the same
 * flashItem through isInthetime and, after a full read, records the id and dates through
 * resetBaseMsg. Each task is created at most once per instance.
 */
package com.beltevel.frameworks.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.beltevel.frameworks.consts.UIConstants;
import com.beltevel.radio.appconfiger.AppConfiger;
import com.beltevel.radio.data.FlashItem;
import com.beltevel.radio.xmlhandler.FlashScreenDataHandler;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Singleton that fetches the splash picture description and downloads its image to
 * /sdcard/beltevel/, as flash.png when the item is current or next.png when it is not.
 */
public class FlashScreenUtil implements UIConstants {
	public static Context mContext;
	public static FlashScreenUtil mInstance;
	private FlashItem flashItem;
	private static final int MSG_GETFLASHSCREEN_SUCCESS = 1;

	private DownloadFlashBg downloadFlashBg;

	/**
	 * Every call replaces the static context, even when an existing instance is returned, and all
	 * later AppConfiger lookups use that context.
	 */
	public static FlashScreenUtil getInstance(Context context) {
		mContext = context;

		if (mInstance == null) {
			mInstance = new FlashScreenUtil();
		}

		return mInstance;
	}

	private String flashScreenUrl;
	private GetFlashScreenTask flashScreenTask;

	public void getFlashItem() {
		flashScreenUrl = String
				.format("http://phone.radio.example/radio_phone/radiophone/getFlashPicture.action?deviceType=%s&prevPicID=%s",
						"0",
						AppConfiger.getInstance(mContext).getPrevPicID());

		LogUtil.Log("Act_Flash", "Flash Picture Xml:   " + flashScreenUrl);

		if (StringUtil.isEmpty(flashScreenUrl))
			return;

		// The task field is never cleared, so only the first call on the singleton sends a
		// request; later calls return here without fetching.
		if (flashScreenTask == null) {
			flashScreenTask = new GetFlashScreenTask();

			flashScreenTask.execute();
		}
	}

	/**
	 * An item inside its time window becomes the current picture: setPrevPicID receives its id,
	 * which is the value the handler compares new ids against. Otherwise the item is kept as the
	 * next picture.
	 */
	private void resetBaseMsg(boolean isInthetime) {
		long currTime = System.currentTimeMillis();

		if (flashItem != null) {
			if (isInthetime) {
				// 如果在时间内，重置，下次引导图Id重新设置,或者不显示

				AppConfiger.getInstance(mContext).setPrevPicID(flashItem.getId());
				AppConfiger.getInstance(mContext).setStartDate(flashItem.getStartDate());
				AppConfiger.getInstance(mContext).setEndDate(flashItem.getEndDate());
			} else {
				// 如果超出时间，按照下次显示的图片设置

				AppConfiger.getInstance(mContext).setNextId(flashItem.getId());
				AppConfiger.getInstance(mContext).setNextStartDate(flashItem.getStartDate());
				AppConfiger.getInstance(mContext).setNextEndDate(flashItem.getEndDate());
			}
		}
	}
	
	private boolean isInthetime() {
		long currTime = System.currentTimeMillis();
		
		if (flashItem == null)
			return false;
		
		// The start must be strictly before now, and an end date of 0 means no end. Example: start
		// 1000, end 0, now 5000 gives true; start 5000, now 5000 gives false.
		if (flashItem.getStartDate() < currTime && (currTime <= flashItem.getEndDate() || flashItem.getEndDate() == 0))
			return true;
		else
			return false;
	}

	// Handler
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_GETFLASHSCREEN_SUCCESS:
				FlashItem fItem = (FlashItem) msg.obj;
				
				if (fItem != null) {
					String newID = fItem.getId();
					
					// Nothing is downloaded for an empty id, for the id "0", or for an id equal,
					// ignoring case, to the stored previous picture id.
					if (!StringUtil.isEmpty(newID) && !"0".equals(newID)) {
						if (!newID.equalsIgnoreCase(AppConfiger.getInstance(mContext)
								.getPrevPicID())) {
							// 下载图片
							if (downloadFlashBg == null) {
								downloadFlashBg = new DownloadFlashBg();
								downloadFlashBg.execute(fItem.getImgURL());
							}
						}
					}
				}

				break;
			default:
				break;
			}
		}
	};

	public class GetFlashScreenTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// If parsing throws, no message is posted and no download starts; a null result is
				// still posted, and the handler ignores it.
				flashItem = GetXmlUtil.getFlashScreenXmlData(flashScreenUrl,
						new FlashScreenDataHandler());

				Message message = new Message();
				message.obj = flashItem;
				message.what = MSG_GETFLASHSCREEN_SUCCESS;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return flashItem;
		}

	}

	public class DownloadFlashBg extends AsyncTask<Object, Integer, Object> {
		private int percentValue = 0;
		/**
		 * -1 lets the copy loop run; any larger value set through setInterrupt stops the loop
		 * after the current chunk.
		 */
		private int interrupt = -1;
		private String url;

		public int getInterrupt() {
			return interrupt;
		}

		public void setInterrupt(int interrupt) {
			this.interrupt = interrupt;
		}

		@Override
		protected Object doInBackground(Object... params) {
			url = (String) params[0];
			// Without a usable SD card nothing is written, and the stored ids and dates stay
			// unchanged.
			if (SDCardUtil.getInstance().isAvailableForSDCard()) {
				// SDCard可用
				downlaodFlash(url);
			}

			return null;
		}

		private void downlaodFlash(String downloadUrl) {
			File dirFile = new File("/sdcard/beltevel/");

			// 目录不存在，创建
			if (!dirFile.exists())
				dirFile.mkdir();

			// Read once, so the file name, the FileAccess path and the resetBaseMsg branch all
			// follow the same choice.
			boolean isIntheTime = isInthetime();

			// 判断文件是否存在
			File dFile = null;
			long nStartPos = 0;
			long lastTime = 0;
			long curTime = 0;

			if (!StringUtil.isEmpty(downloadUrl)) {
				LogUtil.Log("Act_Flash", "Flash Picture Url:  " + downloadUrl);

				if (isIntheTime) {
					dFile = new File("/sdcard/beltevel/", "flash.png");
				} else {
					dFile = new File("/sdcard/beltevel/", "next.png");
				}

				// The old file is deleted so writing starts at offset 0; if deletion fails, the
				// download is skipped.
				if (dFile.exists()) {
					// 文件存在

					boolean isDeleted = dFile.delete();

					// 无法删除旧文件
					if (!isDeleted) {
						LogUtil.Log("download",
								"delete old flash picture Error");
						return;
					}

					nStartPos = 0;
				}

				HttpURLConnection httpConnection = null;
				InputStream input = null;
				FileAccess fileAccess = null;
				try {
					// 把空格换成 '%20'
					downloadUrl = downloadUrl.replace(" ", "%20");
					URL url = new URL(downloadUrl);
					httpConnection = (HttpURLConnection) url
							.openConnection();
					httpConnection.setRequestProperty("User-Agent", "NetFox");

					input = httpConnection.getInputStream();
					fileAccess = null;

					if (isIntheTime)
						fileAccess = new FileAccess("/sdcard/beltevel/flash.png", nStartPos);
					else
						fileAccess = new FileAccess("/sdcard/beltevel/next.png", nStartPos);

					final int buffer_size = 1024;
					byte[] bs = new byte[buffer_size];
					int size = 0;

					// The loop ends when read returns -1 at end of stream or when an interrupt is
					// set; nStartPos adds up what fileAccess.write reports.
					while ((size = input.read(bs, 0, buffer_size)) > 0
							&& getInterrupt() == -1) {
						nStartPos += fileAccess.write(bs, 0, size);

						if (lastTime == 0) {
							lastTime = System.currentTimeMillis();
						} else {
							if ((curTime - lastTime) / 300 < 1) {
								curTime = System.currentTimeMillis();
							} else {
								curTime = lastTime = 0;
							}
						}
					}

					// An interrupted download closes its streams, resets the flag and returns
					// before resetBaseMsg, so the partial file stays but no id or date is
					// recorded.
					if (getInterrupt() > -1) {
						input.close();
						fileAccess.stop();
						httpConnection.disconnect();
						setInterrupt(-1);
						return;
					}

					input.close();
					fileAccess.stop();

					resetBaseMsg(isIntheTime);

				} catch (Exception e) {
					e.printStackTrace();
					// On any failure the resources are released and, as with an interrupt, nothing
					// is recorded in AppConfiger.
					FileAccess.release(input, fileAccess, httpConnection);
				}
			}
		}
	}
}
