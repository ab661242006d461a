/*
 * Holds process-wide static state: two bounded string queues of 10000 and 100000 slots, a start
 * and end line number and a flag, each with a static getter and setter.
 */
package com.tortanix.mf.datasave.tools;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 全局参数配置
 */
public class Constants {
	// 该队列当前的最大容量为10000
	private static ArrayBlockingQueue<String> lineQueue = new ArrayBlockingQueue<String>(10000);
	// 该队列当前的最大容量为100000
	private static ArrayBlockingQueue<String> outputQueue = new ArrayBlockingQueue<String>(100000);
	/**
	 * These start at 1 and -1; the setters accept any value without checks.
	 */
	private static long startLine = 1;
	private static long endLine = -1;
	// 线程标识
	private static boolean flag = true;

	public static boolean isFlag() {
		return flag;
	}

	public static void setFlag(boolean flag) {
		Constants.flag = flag;
	}

	public static ArrayBlockingQueue<String> getLineQueue() {
		return lineQueue;
	}

	/**
	 * A caller holding the old queue keeps using it after a swap; only later getLineQueue calls
	 * see the new one.
	 */
	public static void setLineQueue(ArrayBlockingQueue<String> lineQueue) {
		Constants.lineQueue = lineQueue;
	}

	public static ArrayBlockingQueue<String> getOutputQueue() {
		return outputQueue;
	}

	public static void setOutputQueue(ArrayBlockingQueue<String> outputQueue) {
		Constants.outputQueue = outputQueue;
	}

	public static long getStartLine() {
		return startLine;
	}

	public static void setStartLine(long startLine) {
		Constants.startLine = startLine;
	}

	public static long getEndLine() {
		return endLine;
	}

	public static void setEndLine(long endLine) {
		Constants.endLine = endLine;
	}

}
