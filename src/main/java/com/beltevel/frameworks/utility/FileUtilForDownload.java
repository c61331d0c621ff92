package com.beltevel.frameworks.utility;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件管理类
 */
public class FileUtilForDownload {
	public static String TAG = "beltevel";

	public FileUtilForDownload(Context context) {
	}

	/**
	 * 从指定路径获取得一个输入流
	 * 
	 * @param spec
	 * @return
	 */
	public static InputStream getContent(String spec) {
		try {
			// Only a case-sensitive "http" prefix, which also matches https, opens a connection.
			// Anything else is treated as a local file path. Any exception, including a null spec,
			// yields null.
			if (spec.length() > 4 && spec.substring(0, 4).equals("http")) {
				URL aURL = new URL(spec);
				HttpURLConnection conn = (HttpURLConnection) aURL
						.openConnection();
				conn.setDoInput(true);
				// A 20 s read timeout is set. The connect timeout is left at the default.
				conn.setReadTimeout(20000);
				conn.connect();
				// 连接对象中取得输入流
				return conn.getInputStream();
			} else {
				return new FileInputStream(spec);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * 将输入流转化为字节数组
	 * 
	 * @param input
	 *            待转化的输入流
	 * @return 字节数组
	 * @throws IOException
	 *             流操作错误时抛出该异常
	 */
	public byte[] InputStreamToByte(InputStream input) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		// Reads one byte per call until end of stream. The input is not closed here.
		while ((ch = input.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;
	}

	/**
	 * 将源文件复制到目标文件中去
	 * 
	 * @param srcFile
	 *            源文件路径
	 * @param desFile
	 *            目标文件路径
	 * @return 执行是否成功的标志
	 */
	public boolean copyFile(String srcFile, String desFile) {
		try {
			byte[] temp = readFile(srcFile);
			writeDataToFile(temp, desFile);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 创建目录
	 * 
	 * @param dirpath
	 *            新创建的目录路径
	 * @return 执行是否成功的标志
	 */
	public boolean createDir(String dirpath) {
		File fil = new File(dirpath);
		// Returns false when the directory already exists.
		if (!fil.isDirectory())
			return fil.mkdirs();
		return false;
	}

	/**
	 * 删除文件
	 * 
	 * @param path
	 *            待删除的文件路径
	 * @return 执行是否成功的标志
	 */
	public boolean deleteFile(String path) {
		File file = new File(path);
		// A file that does not exist counts as deleted.
		if (!file.exists())
			return true;
		else
			return file.delete();
	}

	/**
	 * 获得对应的mp3路径，本地文件不存在时返回path
	 * 
	 */
	public String getMp3(String path, String mp3Url) {
		String mp3Path = null;
		// 如果文件名称不为空
		if (mp3Url != null) {
			mp3Path = getMp3Path(mp3Url);
			// A null mp3Url gives null. A missing local file falls back to path.
			if (new File(mp3Path).exists()) {
				// 将分隔符"\\"规范化为"/"
				mp3Path = mp3Path.replace("\\", "/");
			} else {
				mp3Path = path;
			}
		}
		return mp3Path;
	}

	/**
	 * 获得对应的mp3文件的全路径名 如果存放目录不存在，则新创建一个
	 * 
	 * @param mpenUrl
	 *            mp3文件名
	 * @return mp3文件的完整路径
	 */
	public String getMp3Path(String mpenUrl) {
		// For example, "a.mp3" becomes <external storage>/beltevel/file/a.mp3. The directory is
		// created as a side effect.
		String path = mpenUrl;
		// 存放文件的目录
		StringBuffer fileDir = new StringBuffer(Environment
				.getExternalStorageDirectory().getPath()).append(
				File.separator).append(TAG).append(File.separator).append(
				"file");

		// 定义一个文件句柄
		File fileHandle = null;

		// 定义mp3全路径
		StringBuffer mp3Path = null;

		// 如果目录不存在，则创建目录
		fileHandle = new File(fileDir.toString());
		if (!fileHandle.exists()) {
			fileHandle.mkdirs();
		}

		// 构建mp3文件的完整路径
		mp3Path = new StringBuffer(fileDir.toString()).append(File.separator)
				.append(path);

		return mp3Path.toString();
	}

	/**
	 * 读取文件data数据
	 * 
	 * @param src
	 *            文件路径
	 * @return 字节流格式的文件内容
	 * @throws IOException
	 *             操作流错误时抛出该异常
	 */
	public byte[] readFile(String src) throws IOException {
		byte[] temp = null;
		File file = new File(src);
		FileInputStream fis = new FileInputStream(file);
		temp = new byte[fis.available()];
		while (temp.length > 0 && fis.read(temp) != -1)
			;
		fis.close();
		return temp;
	}

	/**
	 * 向指定的文件中写入数据
	 * 
	 * @param data
	 *            待写入文件的内容
	 * @param filename
	 *            待写文件的路径
	 * @throws IOException
	 */
	public void writeDataToFile(byte[] data, String filename) throws IOException {
		FileOutputStream fos = new FileOutputStream(filename);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			fos.close();
		}
	}

}
