package com.beltevel.frameworks.utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

/**
 * Writes a download into a file from a start offset, so a broken download resumes where it stopped.
 */
public class FileAccess {

	private RandomAccessFile file;

	public FileAccess(String path, long startPos) throws IOException {
		file = new RandomAccessFile(path, "rw");
		file.seek(startPos);
	}

	/**
	 * Writes len bytes of b from off and returns the number written.
	 */
	public synchronized int write(byte[] b, int off, int len) throws IOException {
		file.write(b, off, len);
		return len;
	}

	public void stop() throws IOException {
		file.close();
	}

	/**
	 * Closes what a download opened: the stream, the file and the connection, any of them null.
	 */
	public static void release(InputStream input, FileAccess fileAccess, HttpURLConnection connection) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (fileAccess != null) {
				fileAccess.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (connection != null) {
			connection.disconnect();
		}
	}
}
