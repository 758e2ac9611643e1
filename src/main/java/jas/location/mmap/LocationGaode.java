/*
 * Records a movement track on an AMap map: tapping the start/stop text view begins location
 * updates, and each fix goes through a distance and speed filter before it is stored as a
 * temporary point, drawn as a red segment from the previous point, and used to move the camera and
 * the location dot. While tracking runs, the ad image is hidden and the info panel is shown.
 * Stopping reverses this, saves a map screenshot to external storage on a worker thread, and saves
 * and reports a DayData record built from the shared TotleDistance totals. Tracking is on while
 * locationManager is non-null, and the inner listener's mLastLocationData is the anchor that both
 * the distance check and segment drawing measure from; on resume, stored temporary points are
 * redrawn and the last one becomes that anchor.
 */
package jas.location.mmap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.baidu.mapapi.map.LocationData;
import com.jalretix.R;
import com.jalretix.pedometer.PedometerApplication;

import jas.location.DayData;
import jas.location.Location;
import jas.location.LocationConfig;
import jas.location.data.LocationDataManager;
import jas.location.data.LocationDataReport;
import jas.location.map.GPSHelper;
import jas.location.map.SpeedAndCalories;
import jas.location.map.TotleDistance;
import jas.location.sener.SenerControl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LocationGaode extends Activity implements SenerControl.TimeOut, LocationSource {
	/**
	 * Both are set to false here; LOCATIONDEBUG, when true, shifts live and reloaded coordinates
	 * by small fixed steps to fake movement.
	 */
	private boolean DEBUG = false;
	private boolean LOCATIONDEBUG = false;
	private MapView mapView;
	private AMap aMap;
	private ImageView mAD;// 打卡背景图片
	private TextView OpenOrClose;// 打卡按钮
	private SenerControl mSenerControl;
	/**
	 * Created with the activity on the main thread, so work posted from the screenshot thread or
	 * from Timeout runs there.
	 */
	private Handler mHandler = new Handler();
	/**
	 * One reusable holder for the latest accepted fix; its fields are overwritten before each time
	 * it is stored and drawn.
	 */
	private LocationData locData = null;
	private AlertDialog mGPSDialog;
	private LocationDataReport mLocationDataReport;// 上报数据
	private LocationManagerProxy locationManager;// 定位
	/**
	 * The map supplies this through activate and deactivate clears it; SetLocation feeds the dot
	 * only while it is set.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private View.OnClickListener OpenOrCloseClickListener = new View.OnClickListener() {
		// 手机端点击打卡按钮
		@Override
		public void onClick(View arg0) {
			Log.d("Jas", "OpenOrCloseClickListener");
			// A null locationManager means tracking is off, so the tap starts it;
			// SetLocationManagerEN(false) sets it back to null.
			if (locationManager == null) {// 请求开始打卡
				// 检查GPS是否开启
				if (!GPSHelper.getGPSIsOpen(LocationGaode.this)
						&& !GPSHelper.USEED) {
					// GPSHelper.USEED is set once the dialog has been shown, so later taps start
					// tracking even with GPS still off.
					ShowGPSDialog();
				} else {
					SetLocationEn(true);
				}
			} else {// 请求关闭打卡
				// The screenshot is requested before stopping, so it captures the drawn track; the
				// button stays disabled until NotitySaveState reports the save result.
				aMap.getMapScreenShot(mScreenShot);
				SetLocationEn(false);
				OpenOrClose.setClickable(false);
			}
		}
	};

	// 监听定位地图截图完成
	private ScreenShot mScreenShot = new ScreenShot();
	private class ScreenShot implements AMap.OnMapScreenShotListener {

		@Override
		public void onMapScreenShot(Bitmap bitmap) {
			// 保存地图截图
			SavaCurrentMap(bitmap);
		}
	}

	// 添加定位监听器
	private LocationListener mLocationListener = new LocationListener();

	/**
	 * Receives AMap fixes and camera changes; LoadRunnable also reads and replaces its
	 * mLastLocationData, and SetLocationEn(true) sets it to null.
	 */
	private class LocationListener implements AMapLocationListener,
			AMap.OnCameraChangeListener {
		/**
		 * Follows the camera zoom through onCameraChange, so moving to a new fix keeps the zoom
		 * the user chose; starts at 15.
		 */
		private float ZOOM = 15.0f;
		// 绘制轨迹图
		private Polyline mPolyline = null;
		// 上一点数据
		private LocationData mLastLocationData = new LocationData();

		@Override
		public void onLocationChanged(android.location.Location location) {
		}

		@Override
		public void onProviderDisabled(String provider) {
			if (DEBUG)
				Log.d("Jas", "onProviderDisabled");
		}

		@Override
		public void onProviderEnabled(String provider) {
			if (DEBUG)
				Log.d("Jas", "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if (DEBUG)
				Log.d("Jas", "onStatusChanged");
		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (DEBUG)
				Log.d("Jas", "onLocationChanged " + (mListener == null));
			// Null fixes are dropped; after that, fixes are ignored while stored points are being
			// redrawn or while TotleDistance is disabled, which is the state after stopping.
			if (null == location) {
				return;
			}
			// 更新界面状态
			if (!LoadDB && TotleDistance.IsEn()) {
				// Replaces the fix with a point 0.0001 degrees north and east of the previous one,
				// but only once a previous point exists.
				if (LOCATIONDEBUG && mLastLocationData.latitude != 0
						&& mLastLocationData.longitude != 0) {
					location.setLatitude(mLastLocationData.latitude + 0.0001);
					location.setLongitude(mLastLocationData.longitude + 0.0001);
				}

				// IsAviableLocation records the speed and, when it returns true, adds the step to
				// the total. A rejected fix is still drawn if it lies within GetMaxLine of the
				// anchor, and it becomes the new anchor even when no line is drawn.
				if (!IsAviableLocation(location)) {
					boolean lineAviable = IsAviableDrawLine(location);
					if (lineAviable)
						Drawline(location);
					mLastLocationData.latitude = location.getLatitude();
					mLastLocationData.longitude = location.getLongitude();
					if (lineAviable) {
						// 更新定位图标位置
						SetLocation(location);
						SetAnition(location);
					}
				} else {
					// Accepted path: the fix is persisted first so it can be redrawn after a
					// restart, then drawn from the old anchor, and only then does the anchor move.
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					locData.accuracy = location.getAccuracy();

					// 记录当前速度
					TotleDistance.BaiduSpeed = location.getSpeed() * 3.6;// 米/秒换算成千米/时
					// 保存在数据库中，程序被杀死，断电时
					LocationDataManager.getInstance().AddTempLocation(locData);

					// Right after starting, mLastLocationData is null, so the first accepted fix
					// draws nothing and only becomes the anchor; the null check below recreates
					// the holder.
					drawline(locData);
					if (mLastLocationData == null)
						mLastLocationData = new LocationData();
					mLastLocationData.latitude = locData.latitude;
					mLastLocationData.longitude = locData.longitude;

					// 更新定位图标位置
					SetLocation(location);
					SetAnition(location);
					// 刷新地图
					aMap.invalidate();
					UpdateSpeedAndCalories();
					Log.d("Jas", "onReceiveLocation Over ");
				}
			}
		}

		/**
		 * 更新计步UI
		 */
		private void UpdateSpeedAndCalories() {
			// Totals are rebuilt from zero on each call rather than added to, so repeated calls do
			// not double count; distance is kept in metres and shown in kilometres, e.g. 2500 m
			// displays as 2.50.
			SpeedAndCalories.Reset();
			if (TotleDistance.IsEn()) {
				SpeedAndCalories.Distance += TotleDistance.GetDistance();
				SpeedAndCalories.Time += TotleDistance.GetRealTime();
			}
			if (DEBUG) {
				Toast.makeText(
						LocationGaode.this,
						"SpeedAndCalories.Distance=" + SpeedAndCalories.Distance
								+ " ,SpeedAndCalories.Time="
								+ SpeedAndCalories.Time, Toast.LENGTH_LONG)
						.show();
			}
			Log.d("Jas", "SpeedAndCalories.Distance="
					+ SpeedAndCalories.Distance + " ,SpeedAndCalories.Time="
					+ SpeedAndCalories.Time);
			Log.d("Jas", "TotleDistance.BaiduSpeed="
					+ TotleDistance.BaiduSpeed
					+ ",TotleDistance.GetAddSpeed=" + TotleDistance.GetAddSpeed()
					+ ",TotleDistance.GetCurrentSpeed=" + TotleDistance.GetCurrentSpeed());
			// 设置卡路里
			((TextView) findViewById(R.id.activity_cal)).setText(getString(
					R.string.today_calories,
					String.format("%.2f", SpeedAndCalories.GetCalories())));
			// 设置速度
			((TextView) findViewById(R.id.activity_speed)).setText(getString(
					R.string.today_speed,
					String.format("%.2f", TotleDistance.GetCurrentSpeed())));
			// 设置里程
			((TextView) findViewById(R.id.activity_distance))
					.setText(getString(R.string.today_distance, String.format(
							"%.2f", SpeedAndCalories.Distance / 1000.0)));
		}

		// 设置定位位置
		private void SetLocation(AMapLocation location) {
			if (null != location && mListener != null) {
				mListener.onLocationChanged(location); // 显示系统小蓝点
			}
		}

		/**
		 * Every overload ends in SetAnition(double, double), which moves the camera directly with
		 * moveCamera at GetZOOM's level.
		 */
		private void SetAnition(AMapLocation location) {
			if (null != location) {
				Log.d("Jas", "++++++++++" + aMap.getCameraPosition().zoom);
				// 地图动画
				SetAnition(location.getLatitude(), location.getLongitude());
			}
		}

		private void SetAnition(LocationData location) {
			if (null != location) {
				Log.d("Jas", "++++++++++" + aMap.getCameraPosition().zoom);
				// 地图动画
				SetAnition(location.latitude, location.longitude);
			}
		}

		private void SetAnition(double la, double lo) {
			// 地图动画
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(la, lo), GetZOOM()));
		}

		private float GetZOOM() {
			// ZOOM stays 15 until the camera reports a change; a zero or negative value falls back
			// to the map's current zoom.
			return ZOOM <= 0 ? aMap.getCameraPosition().zoom : ZOOM;
		}

		/**
		 * Measures the straight-line distance in metres from the anchor to the fix and allows a
		 * line only when it is below LocationConfig.GetMaxLine(); with no anchor it returns false.
		 */
		private boolean IsAviableDrawLine(AMapLocation location) {
			if (location != null && mLastLocationData != null) {
				double size = AMapUtils
						.calculateLineDistance(new LatLng(
								mLastLocationData.latitude,
								mLastLocationData.longitude), new LatLng(
								location.getLatitude(), location.getLongitude()));
				Log.d("Jas", "IsAviableDrawLine-->" + size);
				return LocationConfig.GetMaxLine() > size;
			}
			return false;
		}

		/**
		 * With no anchor, which is the case for the first fix after starting, it returns true and
		 * adds no distance. With LOCATION_INTERFILTER on, the step must lie strictly between
		 * GetMinSize and GetMaxSize, and the speed TotleDistance derives from it must not exceed
		 * GetMaxSpeed, before it is added. With the filter off, every step is added.
		 */
		private boolean IsAviableLocation(AMapLocation now) {
			if (now != null) {
				// Speed is recorded for every non-null fix, accepted or not; e.g. 2 m/s becomes
				// 7.2 km/h.
				TotleDistance.BaiduSpeed = now.getSpeed() * 3.6;// 米/秒换算成千米/时
				// 上一次定位检查
				if (mLastLocationData != null) {
					Log.d("Jas",
							"mLastLocationData lo="
									+ mLastLocationData.longitude + " la="
									+ mLastLocationData.latitude);
					Log.d("Jas", "location          lo=" + now.getLongitude()
							+ " la=" + now.getLatitude());

					// 检查两次定位坐标
					double size = AMapUtils
							.calculateLineDistance(new LatLng(
									mLastLocationData.latitude,
									mLastLocationData.longitude), new LatLng(
									now.getLatitude(), now.getLongitude()));
					Log.d("Jas", "IsAviableLocation ==" + size);
					if (LocationConfig.LOCATION_INTERFILTER) {
						if (LocationConfig.GetMaxSize() > size
								&& LocationConfig.GetMinSize() < size) {
							if (LocationConfig.GetMaxSpeed() >= TotleDistance
									.GetCurentSpeed(size)) {
								TotleDistance.AddDistance(size);
								return true;
							}
						}
					} else {
						TotleDistance.AddDistance(size);
						return true;
					}
					return false;
				}
				return true;
			}
			return false;
		}

		/**
		 * 绘制轨迹图
		 */
		private void Drawline(AMapLocation location) {
			if (location != null) {
				LocationData now = new LocationData();
				now.latitude = location.getLatitude();
				now.longitude = location.getLongitude();
				drawline(now);
			}
		}

		/**
		 * Needs an anchor; while mLastLocationData is null nothing is drawn.
		 */
		private void drawline(LocationData now) {
			if (now != null && mLastLocationData != null) {
				drawline(mLastLocationData.latitude,
						mLastLocationData.longitude, now.latitude,
						now.longitude);
			}
		}

		/**
		 * Used when redrawing stored points; the first call has a null start and draws nothing.
		 */
		private void drawline(Location start, Location end) {
			if (start != null && end != null) {
				drawline(start.latitude, start.longitude, end.latitude,
						end.longitude);
			}
		}

		/**
		 * Each segment is its own two-point polyline, so the track is made of many lines that
		 * aMap.clear removes together.
		 */
		private void drawline(double startLat, double startLon, double endLat,
				double endLon) {
			LatLng startLatLng = new LatLng(startLat, startLon);
			LatLng endLatLng = new LatLng(endLat, endLon);
			// 每段轨迹单独添加一条折线
			aMap.addPolyline(new PolylineOptions()
					.add(startLatLng, endLatLng).color(Color.RED)).setWidth(15);
		}

		@Override
		public void onCameraChange(CameraPosition position) {
			ZOOM = position.zoom;
		}

		@Override
		public void onCameraChangeFinish(CameraPosition arg0) {
		}

	}

	/**
	 * Writes the screenshot as a PNG on a new thread so the file I/O stays off the main thread.
	 * The folder is created first, and each file is named after the current time in milliseconds.
	 */
	private void SavaCurrentMap(final Bitmap map) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// 保存截图到SD卡
				new File(Environment.getExternalStorageDirectory()
						+ "/Pedometer/map/").mkdirs();

				// 创建文件
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/Pedometer/map/" + System.currentTimeMillis()
						+ ".png");
				FileOutputStream fOut = null;

				try {
					f.createNewFile();
					fOut = new FileOutputStream(f);
					// The boolean from compress, not only the absence of exceptions, decides which
					// message is shown.
					boolean saved = map.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
					NotitySaveState(saved);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					NotitySaveState(false);
				} catch (IOException e) {
					e.printStackTrace();
					NotitySaveState(false);
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Posted to mHandler because it is called from the saving thread; re-enabling the button here
	 * ends the lock set when stopping.
	 */
	private void NotitySaveState(final boolean sucess) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
						LocationGaode.this,
						sucess ? getString(R.string.map_save_sucess)
								: getString(R.string.map_save_fail),
						Toast.LENGTH_SHORT).show();
				OpenOrClose.setClickable(true);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_gaode);

		// mapView.onCreate receives the saved state before getMap is used.
		InitResource(savedInstanceState);
		locData = new LocationData();
		// SenerControl calls back Timeout on this activity; it is started here and again on every
		// resume.
		mSenerControl = new SenerControl(this);
		mSenerControl.SetTimeOut(this);
		mSenerControl.Start();
		Log.d("Jas", "============================");
		mLocationDataReport = new LocationDataReport(this);
		mLocationDataReport.Start();
	}

	private void InitResource(Bundle savedInstanceState) {
		InitHead();
		// 开始/结束按钮
		OpenOrClose = (TextView) findViewById(R.id.activity_start);
		OpenOrClose.setOnClickListener(OpenOrCloseClickListener);
		// 广告图片
		mAD = (ImageView) findViewById(R.id.activity_pic);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// The camera starts at a fixed coordinate at zoom 15 until the first fix or a reloaded
		// point moves it.
		aMap.clear();
		// 设置初始位置和缩放级别
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.297415,
				121.519541), 15));
		aMap.invalidate();
	}

	private void InitHead() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.sport);
		ImageButton back = (ImageButton) findViewById(R.id.btnBack);
		back.setVisibility(View.GONE);
	}

	/**
	 * True while LoadRunnable redraws stored points; onLocationChanged ignores fixes during that
	 * time.
	 */
	private boolean LoadDB = false;
	private Runnable LoadRunnable = new Runnable() {
		@Override
		public void run() {
			if (!LoadDB) {
				LoadDB = true;
				ArrayList<jas.location.Location> data = LocationDataManager
						.getInstance().getTempAll();
				// When stored points exist, the map is cleared and the button is locked while the
				// points are redrawn.
				if (data != null && data.size() > 0) {
					Log.d("Jas", "LoadDBtoMap()---- data=" + data.size());
					OpenOrClose.setClickable(false);
					aMap.clear();
					LocationDataManager.getInstance().ResetTemp();
					jas.location.Location last = null;
					for (jas.location.Location lo : data) {
						if (LOCATIONDEBUG) {
							lo.latitude += 0.0005;
							lo.longitude += 0.0007;
						}
						// The camera moves to the first point, then each point is joined to the
						// one before it.
						if (last == null) {
							mLocationListener.SetAnition(lo.latitude,
									lo.longitude);
						}
						mLocationListener.drawline(last, lo);
						last = lo;
					}
					// The last stored point becomes the anchor, so the next live fix is measured
					// and drawn from it.
					if (last != null) {
						if (mLocationListener.mLastLocationData == null) {
							mLocationListener.mLastLocationData = new LocationData();
						}
						mLocationListener.mLastLocationData.latitude = last.latitude;
						mLocationListener.mLastLocationData.longitude = last.longitude;
						mLocationListener
								.SetAnition(mLocationListener.mLastLocationData);
					}
					OpenOrClose.setClickable(true);
				}
				// setUpMap runs whether or not points were found, so the location layer and
				// LocationSource are attached on every run.
				setUpMap();
				LoadDB = false;
			}
		}
	};

	/**
	 * Called on pause: removes a redraw that has not run yet, but still attaches the map layer and
	 * clears the flag.
	 */
	private void RemoveLoadDBtoMap() {
		mHandler.removeCallbacks(LoadRunnable);
		setUpMap();
		LoadDB = false;
	}

	private void LoadDBtoMap() {
		// The ad image is hidden only while tracking, so stored points are redrawn only in that
		// state.
		if (mAD.getVisibility() != View.VISIBLE) {
			mHandler.post(LoadRunnable);
		}
	}
	
	/**
	 * 显示定位权限设置对话框。当GPS未开启的时候调用。
	 */
	private void ShowGPSDialog() {
		// The dialog is built once and reused until one of its buttons clears mGPSDialog.
		if (mGPSDialog == null) {
			mGPSDialog = GetGPSDialog();
		}
		if (!mGPSDialog.isShowing()) {
			mGPSDialog.show();
			GPSHelper.USEED = true;
		}
	}

	/**
	 * 开始或结束打卡
	 * 
	 * @param EN
	 */
	protected void SetLocationEn(boolean EN) {
		if (EN) {// 启动打卡
			// Starting clears old segments and nulls the anchor, so the first fix is accepted
			// without a distance check.
			aMap.clear();
			// 开启了定位
			SetAdVisable(View.GONE);
			mLocationListener.mLastLocationData = null;
			SetLocationManagerEN(EN);
			// 重置总距离
			TotleDistance.ReSetDistance();
			TotleDistance.SetEN(true);
			LocationDataManager.getInstance().ResetTemp();
			// 特殊情况保存的数据立刻清理
			LocationDataManager.getInstance().RemoveTempData();

			mSenerControl.ResetRunAble();
		} else {// 结束打卡
			// TotleDistance is disabled first, so onLocationChanged drops any fix that arrives
			// before updates are removed.
			TotleDistance.SetEN(false);
			// 更新界面显示
			SetAdVisable(View.VISIBLE);
			// 停止无步数计时，空闲时不再结束打卡
			mSenerControl.Pause();
			// 结束地图定位
			SetLocationManagerEN(EN);

			// 上传数据
			if (TotleDistance.IsAviable()) {
				// This record is built, saved and reported only when TotleDistance judges the
				// session usable; otherwise a toast says this upload is cancelled.
				DayData data = new DayData();
				data.distance = TotleDistance.GetDistance();
				data.startTime = TotleDistance.startTime;
				data.endTime = TotleDistance.endTime;
				data.calorie = TotleDistance.GetCalorie();
				data.userid = PedometerApplication.getInstance().userId;
				data.sportsid = LocationDataManager.getInstance().GetSportsid();// 对应table
																				// location
				data.reported = false;
				if (DEBUG)
					Toast.makeText(this, data.toString(), Toast.LENGTH_SHORT)
							.show();
				Log.d("Jas", "++++++++++++++" + data.toString());
				LocationDataManager.getInstance().SaveRecord(data);

				// 上报
				mLocationDataReport.ReportDayData(data);
			} else {
				Toast.makeText(this, "数据不合格，本次上传取消", Toast.LENGTH_LONG).show();
			}
			// Refreshes the panels with the final totals after tracking has stopped.
			mLocationListener.UpdateSpeedAndCalories();
		}
	}

	/**
	 * Animates only on a real change. The button is disabled for the fade and re-enabled at its
	 * end only when the panel is being shown, so after a stop it stays locked until the save
	 * result or Timeout unlocks it.
	 */
	private void SetInfoVisable(final int visable) {
		final LinearLayout info = (LinearLayout) findViewById(R.id.activity_info);
		if (info.getVisibility() != visable) {
			OpenOrClose.setClickable(false);
			info.startAnimation(GetAnimationInfo(info,
					visable == View.GONE ? true : false));
		}
	}

	/**
	 * up fades the panel out over one second, hides it and sets the button text to start;
	 * otherwise it fades in and sets the text to end.
	 */
	private AlphaAnimation GetAnimationInfo(final LinearLayout view,
			final boolean up) {
		AlphaAnimation animation;
		if (up) {
			animation = new AlphaAnimation(1.0f, 0.0f);
		} else {
			animation = new AlphaAnimation(0.0f, 1.0f);
		}
		animation.setDuration(1000);// 设置动画持续时间
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(up ? View.GONE : View.VISIBLE);
				OpenOrClose
						.setText(up ? R.string.btn_activity_start
								: R.string.btn_activity_end);
				if (!up) {
					OpenOrClose.setClickable(true);
				}
			}
		});
		return animation;
	}

	/**
	 * The ad and the info panel are kept opposite: showing the ad hides the panel, and hiding the
	 * ad shows it.
	 */
	private void SetAdVisable(final int visable) {
		SetInfoVisable(visable == View.VISIBLE ? View.GONE : View.VISIBLE);
		if (mAD.getVisibility() != visable) {
			mAD.setVisibility(visable);
			mAD.startAnimation(GetAnimation(visable == View.VISIBLE ? true
					: false));
		}
	}

	/**
	 * Offsets are fractions of the parent: true slides the view up into place from one parent
	 * height below, false slides it down by one parent height, each over one second.
	 */
	private TranslateAnimation GetAnimation(boolean up) {
		if (up) {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			animation.setDuration(1000);// 设置动画持续时间
			return animation;
		} else {
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
			animation.setDuration(1000);// 设置动画持续时间
			return animation;
		}
	}
	
	/**
	 * GPS Dialog
	 */
	private AlertDialog GetGPSDialog() {
		// 未启动GPS，弹出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.gps_dialog_message);
		builder.setTitle(R.string.gps_dialog_title);
		builder.setPositiveButton(R.string.gps_dialog_sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mGPSDialog = null;
						GPSHelper.openGPSSetting(LocationGaode.this);
					}
				});
		builder.setNegativeButton(R.string.gps_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mGPSDialog = null;
					}
				});
		// Not cancelable, so the user must pick a button, and both buttons drop the cached dialog.
		builder.setCancelable(false);
		return builder.create();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The listener also follows zoom changes, and this activity becomes the map's
		// LocationSource, so activate hands it the dot listener.
		aMap.setOnCameraChangeListener(mLocationListener);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.invalidate();
	}

	/**
	 * 设置是否开启定位
	 * 
	 * @param EN
	 */
	private void SetLocationManagerEN(boolean EN) {
		// The manager is created only if none exists and is reused otherwise; GPS use follows
		// LocationConfig.
		if (EN) {// 请求开始打卡
			setUpMap();
			if (locationManager == null) {
				locationManager = LocationManagerProxy.getInstance(this);
			}
			locationManager.setGpsEnable(LocationConfig.GeGPSEN());
			// Requests fixes from the lbs provider at a 2000 ms interval and the configured
			// minimum distance, delivered to mLocationListener.
			locationManager
					.requestLocationUpdates(
							"lbs", 2000,
							LocationConfig.GetLocationDistance(),
							mLocationListener);
		} else {
			// removeUpdates runs before destory, and the field is nulled so the click handler sees
			// tracking as off.
			if (locationManager != null) {
				locationManager.removeUpdates(mLocationListener);
				locationManager.destory();
			}
			locationManager = null;
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// SenerControl is started again on each resume, even though onCreate already started it
		// once.
		mSenerControl.Start();

		// 加载本地数据库到地图上
		LoadDBtoMap();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		RemoveLoadDBtoMap();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		// Location updates stop before the activity and the map are torn down.
		SetLocationManagerEN(false);
		super.onDestroy();
		mapView.onDestroy();
		mSenerControl.End();
	}

	@Override
	public void Timeout() {
		Log.d("Jas", "LocationOverlay Timeout");
		// The stop is posted through mHandler so its UI changes run on the main thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				SetLocationEn(false);
				// 没有截图要等，结束后按钮立即可用
				OpenOrClose.setClickable(true);
			}
		});
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		if (DEBUG)
			Log.d("Jas", "activate");
		mListener = listener;
	}

	@Override
	public void deactivate() {
		if (DEBUG)
			Log.d("Jas", "deactivate");
		mListener = null;
	}

	@Override
	public void onBackPressed() {
		// A hidden ad means tracking is running, so back only shows a toast until the user stops
		// tracking.
		if (mAD.getVisibility() == View.GONE) {
			Toast.makeText(this,
					getResources().getString(R.string.notify_activity_stop),
					Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}
}
