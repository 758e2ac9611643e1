/*
 * Application subclass that holds process-wide state: a static instance, the current user id, the
 * login reply, an ImageLoader, a month map and a Baidu map manager that starts out null. onCreate
 * fills the month map, initialises LocationDataManager and configures the Universal Image Loader
 * singleton with HealthImageDownloader. MyGeneralListener shows map engine errors as toasts
 * through the same instance.
 */
package com.jalretix.pedometer;

import android.app.Application;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.jalretix.image.HealthImageDownloader;
import com.jalretix.library.utils.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import jas.location.data.LocationDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局状态：当前用户、登录应答、图片加载器、百度地图引擎
 */
public class PedometerApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static PedometerApplication mInstance;

	/** 当前用户id，"1"表示未登录 */
	public String userId = "1";
	/** 登录应答原文 */
	public String loginString;
	public ImageLoader mImageLoader = new ImageLoader();
	/** 月份 "01".."12" 对应的中文月份 */
	public Map<String, String> map = new HashMap<String, String>();
	/** 百度地图引擎，由地图界面第一次使用时创建 */
	public BMapManager mBMapManager = null;

	public static PedometerApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the other setup so that later steps and listeners can already reach the
		// instance.
		mInstance = this;
		String[] months = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
		for (int i = 0; i < months.length; i++) {
			// Keys are zero-padded to two digits: i=0 gives "01" and i=11 gives "12".
			map.put(String.format("%02d", i + 1), months[i]);
		}
		LocationDataManager.Init(this);
		// ImageUtils显示网络图片用，图片流经HealthImageDownloader获取
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(this).imageDownloader(new HealthImageDownloader(this)).build());
	}

	/**
	 * 百度地图引擎的网络与授权错误提示
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// The application instance serves as the toast's context, so no activity is needed.
			Toast.makeText(getInstance(), "网络出错，地图无法加载：" + iError, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 0为授权通过
			if (iError != 0)
				Toast.makeText(getInstance(), "地图授权验证失败：" + iError, Toast.LENGTH_LONG).show();
		}
	}
}
