/*
 * Checks DataCheckUtil's date normalising and its conversions between epoch seconds, millis and
 * strings. Every expected instant is built in the JVM's default zone, so the asserts hold whatever
 * zone the tests run in.
 */
package com.tortanix.mf.datasave.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.jupiter.api.Test;

/** DataCheckUtil's date normalising and conversions, in the JVM's time zone. */
class DataCheckUtilTest {

	/**
	 * Used where the result is the current time and only its shape can be checked.
	 */
	static final String FULL = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";
	/**
	 * 2021-03-04 09:05:03 local time in millis. MILLIS / 1000 is the same instant in seconds.
	 */
	static final long MILLIS = LocalDateTime.of(2021, 3, 4, 9, 5, 3).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

	@Test
	void checkDataNormalisesToTheFullFormat() {
		assertEquals("2021-03-04 09:05:03", DataCheckUtil.checkData("2021-03-04 09:05:03"));
		// A two-digit year gets 20 in front, and a missing time becomes 00:00:00.
		assertEquals("2006-01-02 00:00:00", DataCheckUtil.checkData("06-1-2"));
		assertEquals("2021-03-04 09:05:00", DataCheckUtil.checkData("2021/3/4 9:5"));
		assertEquals("2021-07-14 00:00:00", DataCheckUtil.checkData("2021/07/14"));
		assertEquals("2021-03-04 09:00:00", DataCheckUtil.checkData("2021-3-4 9"));
		// A fourth time part is dropped, and a stray dash after the hour is ignored.
		assertEquals("2021-03-04 09:05:03", DataCheckUtil.checkData("2021-03-04 9:5:3:1"));
		assertEquals("2021-03-04 09:05:00", DataCheckUtil.checkData("2021-03-04 09-:05"));
		// A blank input, or a date part that does not split into three, gives the current time.
		assertTrue(DataCheckUtil.checkData(" ").matches(FULL), "blank gives now");
		assertTrue(DataCheckUtil.checkData("2021 9:5").matches(FULL), "a date not in three parts gives now");

		assertEquals("2021-03-04 09:05:03", DataCheckUtil.checkData2("2021-03-04 09:05:03Z"));
		// Only the date part is compared, because checkData2 falls back to the current time.
		assertEquals(DateUtil.getDate(), DataCheckUtil.checkData2("yesterday").substring(0, 10), "unreadable gives now");
	}

	@Test
	void conversionsBetweenSecondsMillisAndStrings() {
		// The same instant in millis or in seconds gives the same string, so convertStringTotime
		// tells the two apart.
		assertEquals("2021-03-04 09:05:03", DataCheckUtil.convertStringTotime(String.valueOf(MILLIS)));
		assertEquals("2021-03-04 09:05:03", DataCheckUtil.convertStringTotime(String.valueOf(MILLIS / 1000)));
		// convertStringToLong always returns millis, whichever unit it is given.
		assertEquals(MILLIS, DataCheckUtil.convertStringToLong(String.valueOf(MILLIS / 1000)));
		assertEquals(MILLIS, DataCheckUtil.convertStringToLong(String.valueOf(MILLIS)));
		assertEquals(MILLIS / 1000, DataCheckUtil.convertTimeTotime(String.valueOf(MILLIS)));
		assertEquals(MILLIS / 1000, DataCheckUtil.convertDateTotime("2021-03-04 09:05:03"));
		assertEquals("2021-03-04 09:05:03", DataCheckUtil.getCurrentTime(MILLIS));
		assertTrue(DataCheckUtil.getDate(MILLIS).startsWith("2021-03-04T09:05:03.000"));
		assertEquals(DataCheckUtil.getDate(MILLIS), DataCheckUtil.getDate("2021-03-04 09:05:03"));
		// Local midnight of the day. getDay must give it for both a long and a date string.
		long day = LocalDate.of(2021, 3, 4).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(day, DataCheckUtil.getDay(MILLIS));
		assertEquals(day, DataCheckUtil.getDay("2021-03-04"));
	}
}
