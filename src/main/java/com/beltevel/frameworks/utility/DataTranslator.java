/*
 * Converts a content Uri into the object a loader asks for, chosen by the LoadingInfo type: a
 * Drawable for images and parsed XMLData for XML. translator checks its inputs, picks the branch
 * and hands the Uri to getImageData or getXMLData, each of which opens it through the
 * ContentResolver and closes its stream before returning. Image loading subsamples with
 * computeSampleSize when a target width is given and decodes at full size otherwise.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.beltevel.frameworks.cache.IDataTranslator;
import com.beltevel.frameworks.cache.LoadingInfo;
import com.beltevel.frameworks.cache.ResType;
import com.beltevel.frameworks.xmldata.ClickableItem;
import com.beltevel.frameworks.xmldata.DataRequestHandler;
import com.beltevel.frameworks.xmldata.XMLData;
import com.beltevel.frameworks.xmldata.XMLType;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DataTranslator implements IDataTranslator {
	private static final String TAG = DataTranslator.class.getSimpleName();

	private Drawable getImageData(Context context, Uri originUri, int imgWidth, int imgHeight) {

		Drawable drawable = null;
		InputStream is = null;

		// A nonzero imgWidth turns on subsampled decoding; imgHeight plays no part in the sample
		// size.
		if (imgWidth != 0) {

			try {
				is = context.getContentResolver().openInputStream(originUri);

				// A second handle on the same Uri serves the bounds pass, so the stream in is
				// still unread when the full decode uses it.
				ParcelFileDescriptor pfd;
				try {
					pfd = context.getContentResolver().openFileDescriptor(originUri, "r");
				} catch (IOException e1) {
					// The finally block below still closes is on this early return.
					return null;
				}
				FileDescriptor fd = pfd.getFileDescriptor();

				// get image resolution and sample size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inSampleSize = 1;
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd, null, o);
				try {
					pfd.close();
				} catch (IOException e2) {
				}

				o.inSampleSize = computeSampleSize(o, imgWidth);
				LogUtil.Log(TAG, imgWidth + "=========>" + o.inSampleSize + "  =>" + originUri);

				o.inJustDecodeBounds = false;
				o.inDither = false;// don't dither
				// RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and drops the alpha
				// channel.
				o.inPreferredConfig = Bitmap.Config.RGB_565;

				Bitmap bitmap = BitmapFactory.decodeStream(is, null, o);
				if (bitmap != null) {
					drawable = new BitmapDrawable(bitmap);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, "file not found error when create Drawable from URI=" + originUri, e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			try {
				try {
					is = context.getContentResolver().openInputStream(originUri);
					drawable = Drawable.createFromStream(is, null);
					return drawable;
				} catch (FileNotFoundException e) {
					Log.e(TAG, "file not found error when create Drawable from URI=" + originUri, e);
				} catch (Exception e) {
					// The retry reuses the same stream rather than reopening the Uri; a second
					// failure leaves drawable null.
					Log.e(TAG, "Do retry, after unknow error when create Drawable from URI=" + originUri, e);
					try {
						drawable = Drawable.createFromStream(is, null);
						return drawable;
					} catch (Exception e2) {
						Log.e(TAG, "Failed. Unknow error when create Drawable from URI=" + originUri, e);
					}
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return drawable;
	}

	/*
	 * 同样，解码的时候也可以通过 BitmapFactory.Options设置 inSampleSize 参数来缩小Bitmap，inSampleSize
	 * 表示缩放比例，例如 inSampleSize==4 ，就是将width 和 height 都缩小为原来的四分之一，如果
	 * inSampleSize==1 就表示维持原来的大小。设置BitmapFactory.Options 的inJustDecodeBounds
	 * 为true，decode的时候就不会去分配内存，但是可以获得outWidth、outHeight和inSampleSize。
	 */
	static int computeSampleSize(BitmapFactory.Options options, int target) {
		// Starts from the whole-number ratio of width to target and steps down by one for each
		// dimension that would fall below target, e.g. w=1000, h=800, target=300: candidate=3,
		// 1000/3=333 keeps it, 800/3=266 lowers it to 2. target must be nonzero; getImageData only
		// calls this when imgWidth != 0.
		int w = options.outWidth;
		int h = options.outHeight;
		int candidateW = w / target;
		int candidate = candidateW;

		// An image narrower than target, or an outWidth of -1 after a failed bounds pass, gives 0
		// here and means no subsampling.
		if (candidate == 0) {
			return 1;
		}

		if (candidate > 1) {
			if ((w > target) && (w / candidate) < target) {
				candidate -= 1;
			}
		}

		if (candidate > 1) {
			if ((h > target) && (h / candidate) < target) {
				candidate -= 1;
			}
		}

		Log.v(TAG, "for w/h " + w + "/" + h + " returning " + candidate + "(" + (w / candidate) + " / " + (h / candidate));

		return candidate;
	}

	private XMLData getXMLData(Context context, Uri originUri, XMLType xmlType) {
		InputStream is = null;
		try {
			is = context.getContentResolver().openInputStream(originUri);
			XMLData xmlData = DataRequestHandler.getXMLData(is, xmlType);
			return xmlData;
		} catch (FileNotFoundException fe) {
			Log.e(TAG, "file not found error when get xml data from URI=" + originUri, fe);
		} catch (Exception e) {
			Log.e(TAG, "Translate to XMLData failed.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
				}
			}
		}

		return null;
	}

	@Override
	public Object translator(Context context, LoadingInfo loadingInfo, Uri originUri) {
		// Starts as the Uri itself, which is what comes back when an input is missing or the type
		// is neither image nor xml.
		Object destObj = originUri;
		ResType resType = null;
		if (loadingInfo != null) {
			resType = loadingInfo.mType;
		}

		if (context == null || resType == null || originUri == null) {
			return destObj;
		}

		switch (resType) {
		case image:
			// A failed image load replaces the Uri with null.
			destObj = getImageData(context, originUri, loadingInfo.imgWidth, loadingInfo.imgHeight);
			break;
		case xml:
			// COMMON is used unless mObject is an XMLType or a ClickableItem that supplies one.
			XMLType xmlType = XMLType.COMMON;
			if (loadingInfo.mObject instanceof XMLType) {
				xmlType = (XMLType) loadingInfo.mObject;
				LogUtil.Log("DataTranslator", "1");
			} else if (loadingInfo.mObject instanceof ClickableItem) {
				ClickableItem ci = (ClickableItem) loadingInfo.mObject;
				xmlType = ci.getXMLType();
				LogUtil.Log("DataTranslator", "2");
			}
			 destObj = getXMLData(context, originUri, xmlType);
			break;
		}
		return destObj;
	}
}
