/*
 * Reads a whole file as UTF-8 lines; any read failure prints a stack trace and returns an empty
 * list.
 */
package com.tortanix.mf.datasave.tools;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 按行读取文件
 */
public class ReadLine {

	/**
	 * @return 文件的所有行；读取失败时为空列表
	 */
	public static List<String> readLine(File file) {
		try {
			return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			// An empty file gives the same empty result, so callers cannot tell it from a failure.
			return new ArrayList<String>();
		}
	}
}
