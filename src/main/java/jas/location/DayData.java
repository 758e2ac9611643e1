/*
 * Record of one workout: user and sport ids, date, distance, calories, start and end times, a
 * reported flag and three extra numbers. The constructor stamps today's date. IsAvailable checks
 * that the ids and the date are non-empty, and IsDataAvailable checks the measurements. CreateNew
 * copies every field, while toString leaves out the three extra numbers.
 */
package jas.location;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一次运动的记录，对应 location_daydata_info 的一行
 */
public class DayData {
	public String userid;
	public String sportsid;
	public String time;// 日期 yyyy-MM-dd
	public double distance;// 米
	public double calorie;
	public long startTime;
	public long endTime;
	public boolean reported = false;
	public double unknow1;
	public double unknow2;
	public double unknow3;

	public DayData() {
		// Formats with the device's default time zone, so the date is local.
		time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/*
	 * 用户ID、运动ID和日期是否有效
	 */
	public boolean IsAvailable() {
		return userid != null && !"".equals(userid) && sportsid != null
				&& !"".equals(sportsid) && time != null && !"".equals(time);
	}

	/*
	 * 数据是否合格
	 */
	public boolean IsDataAvailable() {
		// Zero distance fails, and equal start and end times fail even when the distance is
		// positive.
		return distance > 0 && startTime < endTime;
	}

	public DayData CreateNew() {
		// The new object first takes today's date, which the copy of time then overwrites.
		DayData data = new DayData();
		data.userid = userid;
		data.sportsid = sportsid;
		data.time = time;
		data.distance = distance;
		data.calorie = calorie;
		data.startTime = startTime;
		data.endTime = endTime;
		data.reported = reported;
		data.unknow1 = unknow1;
		data.unknow2 = unknow2;
		data.unknow3 = unknow3;
		return data;
	}

	@Override
	public String toString() {
		return "DayData [userid=" + userid + ", sportsid=" + sportsid
				+ ", time=" + time + ", distance=" + distance + ", calorie="
				+ calorie + ", startTime=" + startTime + ", endTime="
				+ endTime + ", reported=" + reported + "]";
	}
}
