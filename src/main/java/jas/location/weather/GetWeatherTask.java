package jas.location.weather;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.jalretix.library.utils.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
			HttpURLConnection conn = (HttpURLConnection) new URL(
					Constants.BASE_URLs + "/weather/get").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(("city=" + URLEncoder.encode(mCity.getName(), "UTF-8"))
					.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
				body.write(buffer, 0, len);
			in.close();
			conn.disconnect();

			JSONObject json = new JSONObject(body.toString("UTF-8"));
			if (!"success".equals(json.optString("result"))) {
				Log.d("Jas", "GetWeatherTask fail " + json.optString("message"));
				return null;
			}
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
		if (info != null) {
			WeatherManager.getInstance().SetAllWeather(info);
			mHandler.sendEmptyMessage(WeatherManager.MSG_GET_WEATHER_SCUESS);
		} else {
			mHandler.sendEmptyMessage(WeatherManager.MSG_GET_WEATHER_FAIL);
		}
	}
}
