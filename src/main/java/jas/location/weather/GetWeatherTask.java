/*
 * Posts the city's name to the server's weather endpoint in the background and parses city,
 * weather and temperature from the "weather" object. On the main thread it stores a result in
 * WeatherManager and sends the success message to mHandler; otherwise it sends the fail message.
 */
package jas.location.weather;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.jalretix.library.utils.Constants;
import com.jalretix.library.utils.NetUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 向服务器查询城市天气，结果存入WeatherManager并通知mHandler
 */
public class GetWeatherTask extends AsyncTask<Void, Void, WeatherInfo> {
	private Handler mHandler;
	private City mCity;

	public GetWeatherTask(Handler handler, City city) {
		mHandler = handler;
		mCity = city;
	}

	@Override
	protected WeatherInfo doInBackground(Void... params) {
		try {
			// The name is UTF-8 URL-encoded, so Chinese city names reach the server intact.
			String body = NetUtils.doPost(Constants.BASE_URLs + "/weather/get",
					"city=" + URLEncoder.encode(mCity.getName(), "UTF-8"));
			JSONObject json = new JSONObject(body);
			// A reply without result "success" is logged with its message and counts as a failure.
			if (!"success".equals(json.optString("result"))) {
				Log.d("Jas", "GetWeatherTask fail " + json.optString("message"));
				return null;
			}
			// getJSONObject and getString throw when a key is missing, and the catch turns that
			// into a null result.
			JSONObject weather = json.getJSONObject("weather");
			WeatherInfo info = new WeatherInfo();
			info.city = weather.getString("city");
			info.weather = weather.getString("weather");
			info.temperature = weather.getString("temperature");
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(WeatherInfo info) {
		// A null result covers network, parse and server failures alike, so the handler gets only
		// one fail message.
		if (info != null) {
			WeatherManager.getInstance().SetAllWeather(info);
			mHandler.sendEmptyMessage(WeatherManager.MSG_GET_WEATHER_SCUESS);
		} else {
			mHandler.sendEmptyMessage(WeatherManager.MSG_GET_WEATHER_FAIL);
		}
	}
}
