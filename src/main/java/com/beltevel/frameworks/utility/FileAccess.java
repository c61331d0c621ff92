package com.beltevel.frameworks.utility;

import java.io.IOException;
import java.io.RandomAccessFile;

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
}
