/*
 * Normalizes loosely written date-time strings into the yyyy-MM-dd HH:mm:ss form and converts
 * between that form, epoch timestamps and ISO 8601 text with an offset. checkData pads the text
 * and splits it into parts. checkData2 runs checkData and then falls back to the current time when
 * the result is still not in the full form. Timestamp strings are told apart by length alone:
 * exactly 13 characters means milliseconds, and any other length means seconds. Blank input gives
 * the current time in the converters, and bad date text mostly does too, but a non-numeric
 * timestamp string throws NumberFormatException.
 */
package com.tortanix.mf.datasave.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class DataCheckUtil {
	
	/**
	 * Anchored at both ends, so find() needs the whole string to match, e.g. "2020-01-02
	 * 03:04:05"; single-digit fields fail.
	 */
	public static Pattern datePattern = Pattern.compile("^\\d{4}\\-\\d{2}\\-\\d{2}\\s\\d{2}\\:\\d{2}:\\d{2}$");//完整格式
	public static Pattern dayPattern = Pattern.compile("^\\d{2,4}\\-\\d{1,2}\\-\\d{1,2}$");//规则格式2006-1-2,06-1-2
	private static SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //用于日期的转换
	/**
	 * Any run of whitespace; checkData uses it to detect a date followed by a time.
	 */
	public static Pattern p = Pattern.compile("\\s+");//空格
	
	private static final Logger LOG = Logger.getLogger(DataCheckUtil.class);
	
	
	/**
	 * Like checkData, but it also strips every "Z". If the result still does not match the full
	 * format, it returns the current time instead. Null gives the current time, as in checkData.
	 */
	public static String checkData2(String dataStr){
		// Removing every Z lets text such as "2020-01-02 03:04:05Z" match the full format.
		dataStr=StringUtils.replace(dataStr, "Z", "");
		dataStr=checkData(dataStr);
		// checkData can hand back its input unchanged when it cannot recognise it, so the result
		// is checked again here.
		Matcher matcher = datePattern.matcher(dataStr);
		if(!matcher.find()){
			System.out.println("格式错误，使用当前时间 : "+dataStr);
			dataStr=DateUtil.getDateTime();
		}else {
			dataStr= matcher.group(0);
		}
		return dataStr;
	}
	
	/**
	 * Text already in the full format is left as it is. Example: "06/1/2 9:5" holds whitespace,
	 * splits into "06/1/2" and "9:5", the date becomes "2006-01-02" and the time "09:05:00",
	 * giving "2006-01-02 09:05:00". Input matching neither whitespace nor the day pattern comes
	 * back trimmed but otherwise unchanged.
	 */
	public static String checkData(String dataStr){
		SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //用于日期的转换
		if (StringUtils.isBlank(dataStr)) {
			return ddf.format(new Date());
		}
		// A stray dash beside a colon is dropped, e.g. "10-:20:30" becomes "10:20:30", which may
		// then match the full format.
		if (dataStr.contains("-:")) {
			dataStr=dataStr.replace("-:",":");
		}
		if (dataStr.contains(":-")) {
			dataStr=dataStr.replace(":-",":");
		}
		Matcher matcher = datePattern.matcher(dataStr);
		if(!matcher.find()){
			dataStr=dataStr.trim();
			Matcher matcher2 = p.matcher(dataStr);
			//非标准格式
			if (matcher2.find() || dayPattern.matcher(dataStr.replace("/", "-")).find()) {
				String[]dates = dataStr.split("\\s+");
				String years="";
				String times="";
				// With more than two tokens only the first is used and the time defaults to
				// midnight.
				if (dates.length==2) {
					years=dates[0];
					times=dates[1];
				}else {
					years=dates[0];
				}

				if (years.contains("/")) {
					years=years.replace("/", "-");
				}
				String[] yearStr = years.split("-");
				String yms="";
				if (yearStr.length==3) {
					String year=yearStr[0];
					String month=yearStr[1];
					String day=yearStr[2];
					// Two-digit years are taken as 20xx; a three-digit year passes through
					// unchanged.
					if (year.length()==2) {
						year="20"+year;
					}
					if (month.length()==1) {
						month="0"+month;
					}
					if (day.length()==1) {
						day="0"+day;
					}
					yms=year+"-"+month+"-"+day;
				}

				String hms="";
				if (StringUtils.isBlank(times)) {
					hms="00:00:00";
				}else {
					times=times.replace("/", ":");
					if (times.contains(":")) {
						String[] timeStr = times.split(":");
						// Pieces after the third are dropped, so "1:2:3:4" gives "01:02:03".
						if (timeStr.length>=3) {
							String hours=timeStr[0];
							String mins=timeStr[1];
							String s=timeStr[2];
							if (hours.length()==1) {
								hours="0"+hours;
							}
							if (mins.length()==1) {
								mins="0"+mins;
							}
							if (s.length()==1) {
								s="0"+s;
							}
							hms=hours+":"+mins+":"+s;
						}else if (timeStr.length==2) {
							String hours=timeStr[0];
							String mins=timeStr[1];
							String s="00";
							if (hours.length()==1) {
								hours="0"+hours;
							}
							if (mins.length()==1) {
								mins="0"+mins;
							}
							hms=hours+":"+mins+":"+s;
						}else {
							String hours=timeStr[0];
							String mins="00";
							String s="00";
							if (hours.length()==1) {
								hours="0"+hours;
							}
							hms=hours+":"+mins+":"+s;
						}
					}else {
						//数字
						if (isNum(times)&&times.length()==2) {
							hms=times+":00:00";
						}else if (isNum(times)&& times.length()==1) {
							hms="0"+times+":00:00";
						}else {
							hms="00:00:00";
						}
					}
				}

				// Reached when the date part did not split into three pieces, e.g. "2020-01".
				if (StringUtils.isBlank(yms)) {
					return ddf.format(new Date());
				}
				if (yms!=""||hms!="") {
					return yms+" "+hms;
				}
			}
		}	
		
		return dataStr;
	}
	
	
	/**
	 * True when a digit occurs anywhere in the string, not only when it is all digits.
	 */
	private static boolean isNum(String time){
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(time);
		if( m.find()){
			return true;
		}
		return false;
	}
	
	/**
	 * 时间转化
	 * 
	 * @param datetime 时间戳（13位为毫秒，否则为秒）
	 */
	public static String convertStringTotime(String datetime){
		if(StringUtils.isBlank(datetime)){
			return DateUtil.getDateTime(System.currentTimeMillis());
		}else{
			String creationTime ="";
			if (datetime.length()==13) {
				creationTime=DateUtil.getDateTime(Long.valueOf(datetime));
			}else {
				creationTime = DateUtil.getDateTime(Long.valueOf(datetime)*1000);
			}
			return creationTime;
		}
	}
	
	/**
	 * 时间转化
	 * 
	 * @param datetime 时间戳（13位为毫秒，否则为秒）
	 */
	public static long convertStringToLong(String datetime){
		if(StringUtils.isBlank(datetime)){
			return System.currentTimeMillis();
		}else{
			long creationTime =0L;
			if (datetime.length()==13) {
				creationTime = Long.valueOf(datetime);
			}else {
				creationTime = Long.valueOf(datetime)*1000;
			}
			return creationTime;
		}
	}
	
	/**
	 * 时间转化
	 * 
	 * @param datetime 时间戳（13位为毫秒，否则为秒）
	 */
	public static long convertTimeTotime(String datetime){
		if(StringUtils.isBlank(datetime)){
			return System.currentTimeMillis()/1000;
		}else{
			long creationTime =0L;
			if (datetime.length()==13) {
				creationTime=Long.valueOf(datetime)/1000;
			}else {
				creationTime = Long.valueOf(datetime);
			}
			return creationTime;
		}
	}
	
	/**
	 * 时间转化
	 * 
	 * @param datetime 时间格式：yyyy-MM-dd HH:mm:ss
	 */
	public static long convertDateTotime(String datetime){
		if(StringUtils.isBlank(datetime)){
			return System.currentTimeMillis()/1000;
		}else{
			long creationTime =0L;
			try {
				SimpleDateFormat ddf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //用于日期的转换
				creationTime = ddf1.parse(datetime).getTime()/1000;
			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable time counts as now, like a blank one.
				creationTime = System.currentTimeMillis()/1000;
			}
			return creationTime;
		}
	}
	
	/**
	 * 获取现在时间
	 * @return返回字符串格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		long dateTime = System.currentTimeMillis();
		// A fresh formatter per call, since SimpleDateFormat keeps mutable state that concurrent
		// callers would otherwise share.
		SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //用于日期的转换
		return ddf.format(new Date(dateTime));
	}
	
	/**
	 * 根据时间戳获取时间
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime(long dateTime) {
		SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //用于日期的转换
		return ddf.format(new Date(dateTime));
	}
	
	/**
	 * 根据时间戳获取时间
	 * @param dateTime
	 * @return 返回字符串 exampe:2017-09-20T15:01:35.000+08:00
	 */
	public static String getDate(long dateTime){
		// XXX prints the default zone's offset in the form +08:00, or Z for UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
		return sdf.format(new Date(dateTime));
	}
	
	/**
	 *根据时间字符串获取时间 
	 * @param dateTime 时间格式：yyyy-MM-dd HH:mm:ss
	 * @return 返回字符串 exampe:2017-09-20T15:01:35.000+08:00
	 */
	public static String getDate(String dateTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
		SimpleDateFormat ddf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //用于日期的转换
		Date date;
		try {
			// parse reads from the start and ignores trailing text, so "2020-01-02 03:04:05.678"
			// still parses and the fraction is lost.
			date = ddf.parse(dateTime);
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace(); 
			LOG.error("DataCheckUtil getDate() err data:"+dateTime);
		}
		// Failure yields the current moment in the same format rather than null.
		return sdf.format(new Date());
	}
	
	/**
	 * 根据时间戳获取天的时间long型
	 * @param dateTime
	 * return 返回long型
	 */
	public static long getDay(long dateTime){
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, giving local
			// midnight of that day in epoch milliseconds.
			String dayStr = sdf.format(new Date(dateTime));
			Date date = sdf.parse(dayStr);
			return date.getTime();
		}catch(Exception e){
			e.printStackTrace(); 
			LOG.error("DataCheckUtil getDay() err data:"+dateTime);
		}
		// Only reached if the round trip throws.
		return 0;
	}
	
	/**
	 *获取天的时间
	 * @param dateTime
	 * @return 返回long型 
	 */
	public static long getDay(String dateTime){
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Any time after the date is ignored by parse, so "2020-01-02 10:00:00" gives the same
			// midnight as "2020-01-02".
			Date date = sdf.parse(dateTime);
			return date.getTime();
		}catch(Exception e){
			e.printStackTrace(); 
			LOG.error("DataCheckUtil getDay2() err data:"+dateTime);
		}
		// An unreadable day counts as today.
		return getDay(System.currentTimeMillis());
	}
}
