package cn.talreno.network.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


	/**
	 * Calendar.add rolls larger fields over, e.g. Jan 31 plus 1 day gives Feb 1; a negative day
	 * counts backwards.
	 */
	public static Date AddDays(Date date, int day)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, day);
		Date newdate = calendar.getTime();

		return newdate;
	}

	public static Date AddHours(Date date, int hour)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR_OF_DAY, hour);
		Date newdate = calendar.getTime();

		return newdate;
	}

	/**
	 * Month addition clamps to the last valid day, e.g. Jan 31 plus 1 month gives Feb 28 or 29.
	 */
	public static Date AddMonths(Date date, int month)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, month);
		Date newdate = calendar.getTime();

		return newdate;
	}

	/**
	 * 将日历转换为指定的字符串形式
	 * @param calendar 日历
	 * @return 字符串类型
	 */
	public static String CalendarToString(Calendar calendar)
	{
		return DateToString(calendar.getTime(),"yyyy-MM-dd");
	}

	/**
	 * 将日历转换为指定的字符串形式
	 * @param calendar 日历
	 * @param sFormat 用于表示日期的格式，如：yyyy-mm-dd hh:mm:ss
	 * @return 字符串类型
	 */
	public static String CalendarToString(Calendar calendar, String sFormat)
	{
		return DateToString(calendar.getTime(),sFormat);
	}

	/**
	 * 将日期类型转换为字符串类型
	 * @param date 日期
	 * @return 字符串类型
	 */
	public static String DateToString(Date date)
	{
		return DateToString(date, "yyyy-MM-dd");
	}

	/**
	 * 将日期类型转换为字符串类型
	 * @param date 日期
	 * @param sFormat 用于表示日期的格式，如：yyyy-mm-dd hh:mm:ss
	 * @return 字符串类型
	 */
	public static String DateToString(Date date, String sFormat)
	{
		// Lowercase "mm" in a pattern means minutes, not months, so "yyyy-mm-dd" in a caller would
		// give wrong dates.
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		return sdf.format(date);		
	}

	/**
	 * 将指定的字符串转换为Calendar
	 * @param sDate 表示日期的字符串，其格式应为yyyy-mm-dd
	 * @return 日历类型
	 */
	public static Calendar StringToCalendar(String sDate)
	{
		return StringToCalendar(sDate, "yyyy-MM-dd");
	}
		
	/**
	 * 将指定字符串转换为Calendar
	 * @param sDate 表示日期的字符串
	 * @param sFormat 用于表示日期的格式，如：yyyy-mm-dd hh:mm:ss
	 * @return 日历类型
	 */
	public static Calendar StringToCalendar(String sDate, String sFormat) 
	{
		// A null date from an unparseable string gives a null calendar, as StringToDate gives a
		// null date.
		Date date = StringToDate(sDate, sFormat);
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();

		try {
			cal.setTime(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cal;
	}

	/**
	 * 将指定的字符串转换为Date
	 * @param sDate 表示日期的字符串, 其格式应为yyyy-mm-dd
	 * @return 日期类型
	 */
	public static Date StringToDate(String sDate)
	{
		return StringToDate(sDate, "yyyy-MM-dd");
	}
	
	/**
	 * 将指定字符串转换为Date
	 * @param sDate 表示日期的字符串
	 * @param sFormat 用于表示日期的格式, 如：yyyy-mm-dd hh:mm:ss
	 * @return 日期类型
	 */
	public static Date StringToDate(String sDate, String sFormat) 
	{
		// A new SimpleDateFormat per call, because one shared instance is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(sFormat);
		Date date = null;
		try {
			// On a parse failure this returns null instead of throwing, so callers must check for
			// null.
			date = sdf.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date getNow(){
		Date currentTime = new Date(System.currentTimeMillis());
		return currentTime;
	}

	/**
	 * 是否是同一天
	 * @param date date1
	 * @param date2 date2
	 */
	public static boolean isSameDate(Date date, Date date2) {
		boolean isSameDate = true;
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		// Fields are compared in the default time zone, so two instants can count as different
		// days in one zone and the same day in another.
		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
		isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
		return isSameDate;
	}

	public static void main(String[] args){

		Date d = new Date();
		Date d15 = AddHours(d, 15);
		System.out.println(DateUtil.DateToString(d15, "yyyy-MM-dd HH:mm:ss"));
		System.out.println(d.compareTo(d15));
	}
}
