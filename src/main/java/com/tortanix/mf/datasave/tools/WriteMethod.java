/*
 * Appends one line and the platform line separator to a UTF-8 file, opening and closing it on each
 * call.
 */
package com.tortanix.mf.datasave.tools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * 向文件追加写入
 */
public class WriteMethod {

	/**
	 * 在文件末尾追加一行
	 */
	public static synchronized void writeMethod(String path, String line) {
		// The true flag opens the file in append mode, and the lock on the class keeps concurrent
		// calls in this JVM from interleaving.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8)) {
			writer.write(line + System.lineSeparator());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
