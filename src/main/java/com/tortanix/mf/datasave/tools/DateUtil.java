package com.tortanix.mf.datasave.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtil {

	private static final long ONE_HOUR = 60 * 60 * 1000L;

	public static void sleep(int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 当天日期 yyyy-MM-dd
	 */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * @return 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTime() {
		return getDateTime(System.currentTimeMillis());
	}

	/**
	 * @return 毫秒时间戳对应的时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTime(long millis) {
		return DataCheckUtil.getCurrentTime(millis);
	}

	/**
	 * @return 当前毫秒时间戳
	 */
	public static long getcurr() {
		return System.currentTimeMillis();
	}

	/**
	 * @return 一小时前的毫秒时间戳
	 */
	public static long getbeforonecurr() {
		return getcurr() - ONE_HOUR;
	}

	/**
	 * @return 一小时前 yyyy-MM-dd HH:mm:ss
	 */
	public static String getbeforeHour() {
		return getDateTime(getbeforonecurr());
	}

	/**
	 * @return 一小时前，格式同 DataCheckUtil.getDate
	 */
	public static String TgetbeforeHour() {
		return DataCheckUtil.getDate(getbeforonecurr());
	}

	/**
	 * @return 一小时前所在天的零点毫秒时间戳，同 DataCheckUtil.getDay
	 */
	public static long getday() {
		return DataCheckUtil.getDay(getbeforonecurr());
	}
}
