/*
 * One location fix with user and sport ids, coordinates, accuracy, speed, satellite count and
 * distance from the previous fix. isAvailable checks the coordinates and IsAvailable, which
 * differs only in case, checks the ids.
 */
package jas.location;

/**
 * 一个定位点，对应 location_tempdata_info / report_tempdata_info 的一行
 */
public class Location {
	public String userid;
	public String sportid;
	public double latitude;
	public double longitude;
	public float radius;// 精度，米
	public float speed;
	public int satellite;
	public double distance;// 与上一点的距离，米

	/*
	 * 坐标是否有效
	 */
	public boolean isAvailable() {
		// Rejects out-of-range values such as latitude 91, and also the exact point (0,0).
		return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180
				&& !(latitude == 0 && longitude == 0);
	}

	/*
	 * 用户ID和运动ID是否有效
	 */
	public boolean IsAvailable() {
		return userid != null && !"".equals(userid) && sportid != null
				&& !"".equals(sportid);
	}
}
