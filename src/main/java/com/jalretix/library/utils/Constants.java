/*
 * Holds app-wide constants. The web service base URL comes from the webservice.url system
 * property, with a local fallback. There are also integer codes naming which profile field is
 * being modified.
 */
package com.jalretix.library.utils;

public class Constants
{
	public static final String BASE_URLs = System.getProperty("webservice.url", "http://127.0.0.1:8080/webservice");
	/**
	 * The trailing slash lets relative endpoint paths be appended directly.
	 */
	public static final String BASE_URL = BASE_URLs + "/";
	
	public static final int MODIFY_NAME = 1;
	public static final int MODIFY_NICK_NAME = 2;
	public static final int MODIFY_PASSWORD = 3;
	public static final int MODIFY_HEIGH = 4;
	public static final int MODIFY_WEIGHT = 5;
	public static final int MODIFY_TYPE = 6;
	public static final int MODIFY_SCHOOL = 7;
	public static final int MODIFY_TEAM = 8;
	public static final int MODIFY_MOBILE = 9;
	public static final int MODIFY_ID_NUMBER = 10;
	public static final int MODIFY_STUDENT_NUMBER = 11;

	public static final String source_path = "";
}
