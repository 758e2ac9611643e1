/*
 * Runs a map screen on which the user starts and stops a tracked session of movement. While
 * tracking, each location fix passes a distance and speed filter. An accepted fix adds to the
 * running total in TotleDistance, is stored in LocationDataManager's temp store and is joined to
 * the previous point by a red segment. Stopping tracking saves a DayData record and reports it
 * through LocationDataReport, provided TotleDistance marks the session as usable. Stopping also
 * requests a map snapshot, which is written to a PNG file. On resume, the stored temp points are
 * replayed so the route is redrawn, and a SenerControl timeout stops tracking the same way as the
 * button does.
 */
package jas.location.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalretix.R;
import com.jalretix.pedometer.PedometerApplication;

import jas.location.DayData;
import jas.location.Location;
import jas.location.LocationConfig;
import jas.location.data.LocationDataManager;
import jas.location.data.LocationDataReport;
import jas.location.sener.SenerControl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements SenerControl.TimeOut so that SenerControl, which is registered in onCreate, can end
 * the session by calling Timeout().
 */
public class LocationOverlay extends Activity implements View.OnClickListener, SenerControl.TimeOut {

	/**
	 * When true, live fixes are replaced by points 0.0001 degrees beyond the previous one,
	 * replayed points are shifted by 0.0007, and extra toasts are shown.
	 */
	private boolean DEBUG = false;
	LocationClient mLocClient = null;
	LocationData locData = null;
	/**
	 * Holds mLastLocationData, the previous point that every distance check and route segment is
	 * measured from.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	private PopupOverlay pop = null;// 弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;// 泡泡view
	private MyLocationMapView mMapView = null;
	private MapController mMapController = null;// 地图控制器
	/**
	 * Set by requestLocClick; the next accepted fix animates the map to itself and then clears
	 * this flag.
	 */
	boolean isRequest = false;// 是否手动触发请求定位
	/**
	 * Cleared after the first accepted fix, so only that fix, or one following a manual request,
	 * animates the map and switches the overlay to FOLLOWING.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Created when the activity is constructed, so posted runnables run on the main thread,
	 * including those posted from the save thread and the timeout.
	 */
	private Handler mHandler = new Handler();

	private ImageView mAD;
	private TextView OpenOrClose;
	private GraphicsOverlay graphicsoverlay;
	/**
	 * Toggles tracking: a running client means stop, otherwise start. Starting needs GPS to be on
	 * or the GPS dialog to have been shown once already.
	 */
	private View.OnClickListener OpenOrCloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.d("Jas", "OpenOrCloseClickListener");
			// The snapshot is requested before SetLocationEn(false) so it captures the drawn
			// route. The toast only reports whether getCurrentMap returned true; the bitmap
			// arrives later in onGetCurrentMap.
			if (mLocClient.isStarted()) {
				Toast.makeText(
						LocationOverlay.this,
						mMapView.getCurrentMap() ? getString(R.string.map_take_sucess)
								: getString(R.string.map_take_fail),
						Toast.LENGTH_SHORT).show();
				SetLocationEn(false);
			} else {
				if (GPSHelper.getGPSIsOpen(LocationOverlay.this)
						|| GPSHelper.USEED) {
					SetLocationEn(true);
				} else {
					ShowGPSDialog();
				}

			}
				
		}
	};

	/**
	 * Writes the bitmap on a new thread to a PNG file named after the current millisecond time,
	 * then reports the outcome through NotitySaveState, because a Toast cannot be shown from this
	 * worker thread.
	 */
	private void SavaCurrentMap(final Bitmap bit) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/Pedometer/map/");
				// The result of mkdirs is ignored; if the folder is missing, createNewFile throws
				// IOException and a failure is reported.
				dir.mkdirs();
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Pedometer/map/" + System.currentTimeMillis()
						+ ".png");
				FileOutputStream fOut = null;
				try {
					file.createNewFile();
					fOut = new FileOutputStream(file);
					// PNG is lossless, so the quality argument of 100 has no effect. The value
					// returned by compress becomes the reported result.
					boolean saved = bit.compress(Bitmap.CompressFormat.PNG, 100, fOut);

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
	 * Built lazily and set to null by either button, so each later ShowGPSDialog call builds a
	 * fresh dialog.
	 */
	private AlertDialog mGPSDialog;

	private void ShowGPSDialog() {
		if (null == mGPSDialog) {
			mGPSDialog = GetGPSDialog();
		}
		if (!mGPSDialog.isShowing()) {
			mGPSDialog.show();
			// After the dialog has appeared once, later start presses skip it and begin tracking
			// even with GPS off.
			GPSHelper.USEED = true;
		}

	}

	/**
	 * Not cancelable, so one button must be chosen. The positive button only opens GPS settings;
	 * the negative button starts tracking without GPS.
	 */
	private AlertDialog GetGPSDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LocationOverlay.this);
		builder.setMessage(R.string.gps_dialog_message);
		builder.setTitle(R.string.gps_dialog_title);
		builder.setPositiveButton(R.string.gps_dialog_sure,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mGPSDialog = null;
						GPSHelper.openGPSSetting(LocationOverlay.this);
					}
				});

		builder.setNegativeButton(R.string.gps_dialog_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						mGPSDialog = null;
						dialog.dismiss();
						SetLocationEn(true);
					}
				});
		builder.setCancelable(false);
		return builder.create();

	}

	/**
	 * Location marker overlay whose tap shows the popup bubble with the running distance and
	 * speed.
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("Distance:" + TotleDistance.GetDistance()
					+ ",Speed=" + TotleDistance.GetSpeed());
			// The popup text view is rendered to a bitmap and placed at locData, the last accepted
			// fix. Degrees are scaled by 1e6 and truncated to ints, for example 31.2345678 becomes
			// 31234567.
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6)), 8);
			return true;
		}
	}

	/**
	 * Only onGetCurrentMap does work, passing the snapshot to SavaCurrentMap; the other callbacks
	 * just log.
	 */
	private MKMapViewListener mMKMapViewListener = new MKMapViewListener() {

		@Override
		public void onMapMoveFinish() {
			Log.d("Jas", "onMapMoveFinish");

		}

		@Override
		public void onMapLoadFinish() {
			Log.d("Jas", "onMapLoadFinish");
		}

		@Override
		public void onMapAnimationFinish() {
			Log.d("Jas", "onMapAnimationFinish");

		}

		@Override
		public void onGetCurrentMap(Bitmap bitmap) {
			SavaCurrentMap(bitmap);
		}

		@Override
		public void onClickMapPoi(MapPoi arg0) {
			Log.d("Jas", "onClickMapPoi");

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PedometerApplication app = (PedometerApplication) this.getApplication();
		// The map manager is created once and kept on the application object, so later instances
		// of this screen reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new PedometerApplication.MyGeneralListener());
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location);
		// titleInit sets register_title; the next line replaces it with the sport title.
		titleInit();
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.sport);

		OpenOrClose = ((TextView) findViewById(R.id.activity_start));
		OpenOrClose.setOnClickListener(OpenOrCloseClickListener);
		mAD = (ImageView) findViewById(R.id.activity_pic);
		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// Fixed starting centre used until a fix or replay recentres the map. It is given as
		// integers in the same 1e6-scaled form used by every other GeoPoint here.
		mMapController.setCenter(new GeoPoint(31304351, 121526121));

		// Registering with the manager is what delivers snapshots to mMKMapViewListener.
		mMapView.regMapViewListener(app.mBMapManager, mMKMapViewListener);
		SetMapOption();
		createPaopao();
		// The client is created and given its listener but not started; only SetLocationEn(true)
		// starts it.
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);

		// Fills the calorie, speed and distance views; before tracking, TotleDistance is not
		// enabled, so they show only the reset values.
		UpdateSpeedAndCalories();
		mSenerControl = new SenerControl(this);
		mSenerControl.SetTimeOut(this);
		mSenerControl.Start();
		Log.d("Jas", "============================");
		mLocationDataReport = new LocationDataReport(this);
		mLocationDataReport.Start();

	}

	/**
	 * Zoom level, click handling and zoom controls all come from MapConfig.
	 */
	private void SetMapOption() {
		mMapView.getController().setZoom(MapConfig.GetZoomSize());
		mMapView.getController().enableClick(MapConfig.GetclickEN());
		mMapView.setBuiltInZoomControls(MapConfig.GetZoomEn());
	}

	private void titleInit() {
		((TextView) findViewById(R.id.tvTitle))
				.setText(R.string.register_title);
		((ImageButton) findViewById(R.id.btnBack)).setVisibility(View.GONE);
	}

	/**
	 * Removes every overlay, which also wipes any earlier route, and adds a fresh marker overlay
	 * and graphics overlay. Both tracking start and replay call this, and drawline and
	 * modifyLocationOverlayIcon need the objects it creates.
	 */
	private void initBaiduMap() {
		mMapView.getOverlays().clear();
		graphicsoverlay = new GraphicsOverlay(mMapView);
		this.myLocationOverlay = new locationOverlay(mMapView);
		mMapView.getOverlays().add(this.myLocationOverlay);
		mMapView.getOverlays().add(graphicsoverlay);
		myLocationOverlay.enableCompass();
		mMapView.refresh();
	}

	private void SetLocationEn(boolean en) {
		if (en) {
			// Null means there is no previous point. The first fix is then accepted without adding
			// distance, and drawLine draws nothing for it.
			myListener.mLastLocationData = null;
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setAddrType("all");
			// The interval between fixes comes from LocationConfig.
			option.setScanSpan(LocationConfig.GetLocationTimer());
			mLocClient.setLocOption(option);
			mLocClient.start();
			TotleDistance.ReSetDistance();
			// onReceiveLocation ignores fixes while TotleDistance is disabled, so enabling must
			// happen for any point to count.
			TotleDistance.SetEN(true);

			initBaiduMap();
			SetAdVisable(View.GONE);
			// Clears the temp store so that LoadRunnable cannot replay the previous session's
			// points.
			LocationDataManager.getInstance().ResetTemp();
			LocationDataManager.getInstance().RemoveTempData();
			mSenerControl.ResetRunAble();
		} else {
			// Disabled before the client stops, so a fix still arriving is ignored and the totals
			// read below stay fixed.
			TotleDistance.SetEN(false);
			SetAdVisable(View.VISIBLE);
			mSenerControl.Pause();
			mLocClient.stop();
			// Only a session that TotleDistance reports as usable is saved locally and reported;
			// otherwise a toast says the data failed the check and the upload is cancelled.
			if (TotleDistance.IsAviable()) {
				DayData data = new DayData();
				data.distance = TotleDistance.GetDistance();
				data.startTime = TotleDistance.startTime;
				data.endTime = TotleDistance.endTime;
				data.calorie = TotleDistance.GetCalorie();
				data.userid = PedometerApplication.getInstance().userId;
				data.sportsid = LocationDataManager.getInstance()
						.GetSportsid();
				data.reported = false;
				if (DEBUG)
					Toast.makeText(
							LocationOverlay.this, data.toString() , Toast.LENGTH_SHORT).show();

				Log.d("Jas", "++++++++++++++" + data.toString());
				LocationDataManager.getInstance().SaveRecord(data);
				mLocationDataReport.ReportDayData(data);
			} else {
				DayData data = new DayData();
				data.distance = TotleDistance.GetDistance();
				data.startTime = TotleDistance.startTime;
				data.endTime = TotleDistance.endTime;
				data.calorie = TotleDistance.GetCalorie();
				data.userid = PedometerApplication.getInstance().userId;
				data.sportsid = LocationDataManager.getInstance()
						.GetSportsid();
				data.reported = false;
				Toast.makeText(this, "数据不合格，本次上传取消",
						Toast.LENGTH_LONG).show();
			}
			// Runs after TotleDistance is disabled, so the views fall back to the reset values.
			UpdateSpeedAndCalories();
		}

	}

	/**
	 * up=true fades from opaque to transparent over 1000 ms, then hides the layout and labels the
	 * button "start"; up=false fades in, shows it and labels it "end".
	 */
	private AlphaAnimation GetAnimationInfo(final LinearLayout layout,
			final boolean up) {
		AlphaAnimation animation;
		if (up) {
			animation = new AlphaAnimation(1.0f, 0);
		} else {
			animation = new AlphaAnimation(0, 1.0f);
		}
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layout.setVisibility(up ? View.GONE : View.VISIBLE);
				OpenOrClose.setText(up ? R.string.btn_activity_start
						: R.string.btn_activity_end);
				// Re-enables the toggle that SetInfoVisable disabled, so the button cannot fire
				// while the animation runs.
				OpenOrClose.setClickable(true);
			}
		});
		return animation;
	}

	private void SetInfoVisable(int visable) {

		LinearLayout info = (LinearLayout) findViewById(R.id.activity_info);
		// Animates only on a real visibility change, so repeating a call with the same value does
		// nothing.
		if (info.getVisibility() != visable) {
			if (View.GONE == visable) {
				OpenOrClose.setClickable(false);
				info.startAnimation(GetAnimationInfo(info, true));
			} else {
				OpenOrClose.setClickable(false);
				info.startAnimation(GetAnimationInfo(info, false));
			}
		}
	}

	/**
	 * The ad image and the info panel always take opposite states. For example, starting tracking
	 * passes GONE: the info panel fades in, the button reads "end" and the ad slides down out of
	 * view.
	 */
	private void SetAdVisable(int visable) {

		SetInfoVisable(visable == View.VISIBLE ? View.GONE : View.VISIBLE);
		if (mAD.getVisibility() != visable) {
			mAD.setVisibility(visable);
			if (View.VISIBLE == visable)
				mAD.startAnimation(GetAnimation(true));
			else
				mAD.startAnimation(GetAnimation(false));
		}

	}

	/**
	 * Offsets are fractions of the view's own height: up slides in from one height below, down
	 * slides out by one height.
	 */
	private TranslateAnimation GetAnimation(boolean up) {
		TranslateAnimation animation;
		if (up) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					1, Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(1000);
		} else {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 1);
			animation.setDuration(1000);
		}
		return animation;

	}

	/**
	 * 手动触发一次定位请求
	 */
	public void requestLocClick() {
		// The next accepted fix then animates the map to itself, see onReceiveLocation.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(LocationOverlay.this, "请求定位", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 修改位置图标
	 * 
	 * @param marker
	 */
	public void modifyLocationOverlayIcon(Drawable marker) {
		// myLocationOverlay exists only after initBaiduMap has run, through tracking start or
		// replay, so this must not be called earlier.
		myLocationOverlay.setMarker(marker);
		mMapView.refresh();
	}

	/**
	 * True while LoadRunnable is replaying; onReceiveLocation drops live fixes during that time so
	 * they do not mix into the replayed route.
	 */
	private boolean LoadDB = false;

	/**
	 * Called from onPause so that a replay still queued does not run while the screen is paused.
	 */
	private void RemoveLoadDBtoMap() {
		mHandler.removeCallbacks(LoadRunnable);
		LoadDB = false;
	}

	/**
	 * Redraws the stored route: the first point centres the map, each later point is joined to the
	 * one before it, and the last point becomes mLastLocationData so live tracking continues from
	 * it.
	 */
	private Runnable LoadRunnable = new Runnable() {

		@Override
		public void run() {
			if (LoadDB == false) {
				LoadDB = true;
				ArrayList<Location> data = LocationDataManager
						.getInstance().getTempAll();
				if (data != null && data.size() > 0) {
					Log.d("Jas", "LoadDBtoMap()---- data=" + data.size());
					// The toggle is locked during the replay so tracking cannot be stopped or
					// restarted halfway through the redraw.
					OpenOrClose.setClickable(false);
					initBaiduMap();
					LocationDataManager.getInstance().ResetTemp();
					Location last = null;
					for (Location locations : data) {
						if (DEBUG) {
							locations.latitude += 0.0007;
							locations.longitude += 0.0007;

						}
						// For the first point, last is null, so the map is centred and
						// drawline(Location, Location) draws nothing.
						if (last == null)
							myListener.SetCenter(locations.latitude,
									locations.longitude);
						myListener.drawline(locations, last);
						last = locations;
					}
					if (last != null) {
						// Fills mLastLocationData, which is null for a session started in this
						// instance before any fix arrived.
						if (myListener.mLastLocationData == null) {
							myListener.mLastLocationData = new LocationData();
						}
						myListener.mLastLocationData.latitude = last.latitude;
						myListener.mLastLocationData.longitude = last.longitude;
						myListener
								.SetCenter(myListener.mLastLocationData);
					}
					OpenOrClose.setClickable(true);
				}
				LoadDB = false;
			}
		}
	};

	/**
	 * Replays only while the ad is hidden, that is, while the tracking panel is showing. Posting
	 * defers the replay until after onResume returns.
	 */
	private void LoadDBtoMap() {
		if (mAD.getVisibility() != View.VISIBLE)
			mHandler.post(LoadRunnable);
		
	}

	/**
	 * 创建泡泡
	 */
	public void createPaopao() {
		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");
			}
		};
		// 泡泡
		View viewcache = getLayoutInflater().inflate(
				R.layout.custom_text_view, null);
		// Inflated but never attached to a layout; dispatchTap renders it to a bitmap for the
		// popup.
		popupText = (TextView) viewcache.findViewById(R.id.textcache);

		// Also stored in a static field on MyLocationMapView, which onResume uses to hide the
		// popup.
		pop = new PopupOverlay(mMapView, popListener);
		// 交给地图视图使用
		MyLocationMapView.pop = pop;
	}

	private LocationDataReport mLocationDataReport;

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Reference point for the next fix: distance checks and segments are measured from it, and
		 * null means no previous point.
		 */
		private LocationData mLastLocationData = new LocationData();

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.d("Jas", "onReceiveLocation");
			// Fixes are dropped while a replay runs or while tracking is disabled.
			if (location == null || LoadDB || TotleDistance.IsEn() == false)
				return;

			if (DEBUG) {
				location.setLatitude((mLastLocationData.latitude + 0.0001));
				location.setLongitude((mLastLocationData.longitude + 0.0001));
			}

			// A rejected fix adds no distance and is not stored. If it lies within GetMaxLine of
			// the previous point, a segment is still drawn and the marker moves. The previous
			// point is then moved to it in either case.
			if (IsAviableLocation(location) == false) {
				// This must be measured and drawn before mLastLocationData is overwritten below,
				// because it is the distance from the previous point.
				boolean drawline = IsAviableDrawLine(location);
				if (drawline)
					DrawLine(location);
				mLastLocationData.latitude = location.getLatitude();
				mLastLocationData.longitude = location.getLongitude();
				mLastLocationData.accuracy = location.getRadius();
				mLastLocationData.direction = location.getDerect();
				if (drawline) {
					myLocationOverlay.setData(mLastLocationData);
					SetCenter(mLastLocationData);

				}
				return;
			}
			// locData is shared with the popup in dispatchTap and is stored in the temp store that
			// LoadRunnable replays.
			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			TotleDistance.BaiduSpeed = location.getSpeed();
			LocationDataManager.getInstance().AddTempLocation(locData);
			// drawMap draws from the still-unchanged previous point, so it must run before
			// mLastLocationData is overwritten below.
			drawMap(locData);
			// Still null here for the first fix after SetLocationEn(true).
			if (mLastLocationData == null)
				mLastLocationData = new LocationData();
			mLastLocationData.latitude = locData.latitude;
			mLastLocationData.longitude = locData.longitude;
			mLastLocationData.accuracy = locData.accuracy;
			mLastLocationData.direction = locData.direction;
			if (isRequest || isFirstLoc) {
				Log.d("LocationOverlay", "receive location, animate to it");
				mMapController.animateTo(new GeoPoint(
						(int) (locData.latitude * 1e6),
						(int) (locData.longitude * 1e6)));
				isRequest = false;
				myLocationOverlay
						.setLocationMode(MyLocationOverlay.LocationMode.FOLLOWING);
			}

			isFirstLoc = false;
			UpdateSpeedAndCalories();
			Log.d("Jas", "onReceiveLocation Over ");
		}

		/**
		 * 绘制地图标注
		 */
		public void drawMap(LocationData data) {
			// A null argument draws nothing. Otherwise the marker moves, the map may recentre and
			// a segment is drawn from the previous point.
			if (data != null) {
				myLocationOverlay.setData(data);
				SetCenter(data);
				drawLine(data);
			}
		}

		/**
		 * Accepts or rejects a fix and, as a side effect, adds the distance to TotleDistance when
		 * accepted. With the filter on, distance must lie strictly between GetMinSize and
		 * GetMaxSize and speed must not exceed GetMaxSpeed. For example, with limits 5 and 200, a
		 * step of 3 is rejected, 50 may pass, and 200 is rejected.
		 */
		private boolean IsAviableLocation(BDLocation location) {
			if (location == null)
				return false;
			// Speed is recorded even for fixes that are rejected below.
			TotleDistance.BaiduSpeed = location.getSpeed();
			// With no previous point, the fix is accepted and no distance is added.
			if (mLastLocationData == null)
				return true;
			Log.d("Jas", "mLastLocationData lo=" + mLastLocationData.longitude
					+ " la=" + mLastLocationData.latitude);
			Log.d("Jas", "location          lo=" + location.getLongitude()
					+ " la=" + location.getLatitude());
			double distance = BMapUtil.GetShortDistance(
					mLastLocationData.longitude, mLastLocationData.latitude,
					location.getLongitude(), location.getLatitude());
			Log.d("Jas", "IsAviableLocation ==" + distance);
			// With the filter off, every step is accepted and added whatever its size.
			if (LocationConfig.LOCATION_INTERFILTER == false)
				TotleDistance.AddDistance(distance);
			else {
				if (LocationConfig.GetMaxSize() > distance
						&& LocationConfig.GetMinSize() < distance
						&& LocationConfig.GetMaxSpeed() >= TotleDistance
								.GetCurentSpeed(distance)) {
					TotleDistance.AddDistance(distance);
				} else {
					return false;
				}
			}
			return true;
		}

		/**
		 * True only when a previous point exists and the new fix lies strictly closer than
		 * GetMaxLine to it.
		 */
		private boolean IsAviableDrawLine(BDLocation location) {
			if (location == null)
				return false;
			if (mLastLocationData == null)
				return false;
			double distance = BMapUtil.GetShortDistance(
					mLastLocationData.longitude, mLastLocationData.latitude,
					location.getLongitude(), location.getLatitude());
			if (LocationConfig.GetMaxLine() > distance)
				return true;
			else
				return false;
		}

		private void SetCenter(LocationData data) {
			if (data != null) {
				SetCenter(data.latitude, data.longitude);
			}
		}

		/**
		 * Adapts a raw fix to LocationData and draws it from the previous point; it must run
		 * before that point is overwritten.
		 */
		private void DrawLine(BDLocation data) {
			if (data == null || mLastLocationData == null)
				return;
			LocationData mdata = new LocationData();
			mdata.latitude = data.getLatitude();
			mdata.longitude = data.getLongitude();
			drawLine(mdata);

		}

		/**
		 * Joins data to mLastLocationData; it does nothing when there is no previous point.
		 */
		public void drawLine(LocationData data) {
			if (data == null || mLastLocationData == null)
				return;
			Log.d("Jas", "drawLine---> data latitude=" + data.latitude
					+ " longitude=" + data.longitude);
			Log.d("Jas", "drawLine---> mLastLocationData latitude="
					+ mLastLocationData.latitude + " longitude="
					+ mLastLocationData.longitude);
			drawline(data.latitude, data.longitude, mLastLocationData.latitude,
					mLastLocationData.longitude);
		}

		/**
		 * Replay overload; a null last, for the first stored point, draws nothing.
		 */
		public void drawline(Location data, Location last) {
			if (data == null || last == null)
				return;
			drawline(data.latitude, data.longitude, last.latitude,
					last.longitude);
		}

		/**
		 * Builds one two-point red, opaque polyline whose width is four times the map's minimum
		 * zoom level. It adds it to graphicsoverlay, so initBaiduMap must already have run, and
		 * refreshes the map after every segment.
		 */
		private void drawline(double startLat, double startLon, double endLat,
				double endLon) {
			GeoPoint pt1 = new GeoPoint((int) (startLat * 1e6),
					(int) (startLon * 1e6));
			GeoPoint pt2 = new GeoPoint((int) (endLat * 1e6),
					(int) (endLon * 1e6));
			// 构建Geometry对象
			Geometry lineGeometry = new Geometry();
			GeoPoint[] linePoints = { pt1, pt2 };
			lineGeometry.setPolyLine(linePoints);
			// 设定样式
			Symbol lineSymbol = new Symbol();
			Symbol.Color lineColor = lineSymbol.new Color();
			lineColor.red = 255;
			lineColor.green = 0;
			lineColor.blue = 0;
			lineColor.alpha = 255;
			lineSymbol.setLineSymbol(lineColor,
					mMapView.getMinZoomLevel() * 4);
			Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
			graphicsoverlay.setData(lineGraphic);
			// 刷新地图使绘制地图生效
			mMapView.refresh();

			Log.d("Jas", "ooooooooooooooooooo");
		}

		private Geometry getGeometrytLine(LocationData last, LocationData now) {
			Geometry linegeometry = new Geometry();
			GeoPoint[] linegeopoint = {
					new GeoPoint((int) (now.latitude * 1e6),
							(int) (now.longitude * 1e6)),
					new GeoPoint((int) (last.latitude * 1e6), (int) (last.longitude * 1e6)), };
			linegeometry.setPolyLine(linegeopoint);
			return linegeometry;
		}

		/**
		 * Recentres only when MapConfig enables centring and the controller exists.
		 */
		public void SetCenter(double latitude, double longitude) {
			if (MapConfig.GetCenterEn() && mMapController != null)
				mMapController.setCenter(new GeoPoint((int) (latitude * 1e6),
						(int) (longitude * 1e6)));
		}

		/**
		 * POI results are ignored.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
		// Cancels any pending replay and clears LoadDB, so live fixes are accepted again.
		RemoveLoadDBtoMap();

	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Relies on createPaopao having set the static pop during onCreate.
		MyLocationMapView.pop.hidePop();
		mSenerControl.Start();
		super.onResume();
		// Rebuilds the route from the temp store each time the screen returns while a session is
		// shown.
		LoadDBtoMap();

	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the map view they draw on is destroyed.
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.destroy();
		mSenerControl.End();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view saves and restores its own state with the activity bundle.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private SenerControl mSenerControl;

	@Override
	public void onBackPressed() {
		// While tracking, with the ad hidden, back is blocked and a toast asks the user to stop
		// the activity first.
		if (mAD.getVisibility() == View.GONE) {
			Toast.makeText(LocationOverlay.this,
					getResources().getString(R.string.notify_activity_stop),
					Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Time of the last ExitApp press; starting at 0 makes the first press only show the toast.
	 */
	private long exitTime = 0;

	public void ExitApp() {
		// A second press within 2000 ms finishes the screen. For example, presses 1500 ms apart
		// exit, while presses 2500 ms apart show the toast again and restart the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(LocationOverlay.this, "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}

	}

	@Override
	public void Timeout() {
		Log.d("Jas", "LocationOverlay Timeout");
		// Posting to mHandler runs the stop on the main thread, whichever thread SenerControl
		// calls from.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				SetLocationEn(false);
			}
		});

	}

	private void NotitySaveState(final boolean sucess) {
		// Shows the save result on the main thread, since SavaCurrentMap calls this from its
		// worker thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(
						LocationOverlay.this,
						sucess ? getString(R.string.map_save_sucess)
								: getString(R.string.map_save_fail),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void UpdateSpeedAndCalories() {

		// Totals are rebuilt from scratch each time, and the current session's distance and time
		// are added only while tracking is enabled.
		SpeedAndCalories.Reset();
		if (TotleDistance.IsEn()) {
			SpeedAndCalories.Distance += TotleDistance.GetDistance();
			SpeedAndCalories.Time += TotleDistance.GetRealTime();
		}
		if (DEBUG) {
			Toast.makeText(
					this,
					"SpeedAndCalories.Distance=" + SpeedAndCalories.Distance
							+ " ,SpeedAndCalories.Time="
							+ SpeedAndCalories.Time, Toast.LENGTH_LONG).show();
		}
		Log.d("Jas", "SpeedAndCalories.Distance=" + SpeedAndCalories.Distance
				+ " ,SpeedAndCalories.Time=" + SpeedAndCalories.Time);
		Log.d("Jas", "TotleDistance.BaiduSpeed=" + TotleDistance.BaiduSpeed
				+ ",TotleDistance.GetAddSpeed=" + TotleDistance.GetAddSpeed()
				+ ",TotleDistance.GetCurrentSpeed="
				+ TotleDistance.GetCurrentSpeed());
		((TextView) findViewById(R.id.activity_cal)).setText(getString(
				R.string.today_calories,
				String.format("%.2f", SpeedAndCalories.GetCalories())));
		((TextView) findViewById(R.id.activity_speed)).setText(getString(
				R.string.today_speed,
				String.format("%.2f", TotleDistance.GetCurrentSpeed())));
		((TextView) findViewById(R.id.activity_distance))
				.setText(getString(R.string.today_distance,
						String.format("%.2f",
								SpeedAndCalories.Distance / 1000.00)));
	}

}
