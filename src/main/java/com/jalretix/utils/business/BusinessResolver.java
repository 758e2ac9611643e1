/*
 * Runs form-encoded GET or POST requests in the background and turns the JSON reply into a
 * callback. RequestTask.doInBackground sends the BusinessRequest through send, checks "result" and
 * converts "data" according to cls, using toBean for entity classes. Every failure is returned as
 * a BusinessException instead of being thrown. onPostExecute then routes exceptions to onError and
 * any other result, including null, to onSuccess.
 */
package com.jalretix.utils.business;

import com.jalretix.library.utils.Constants;
import com.jalretix.library.utils.NetUtils;
import com.jalretix.library.utils.image.AsyncTask;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务接口的基础：请求在线程池中执行，服务器应答
 * {"result":"success","data":{...}} 时把data按字段名填入request.cls，
 * 否则把message（或网络错误）交给onError；回调都在主线程。
 */
public class BusinessResolver
{
	// 服务器根地址（Constants.BASE_URLs去掉路径），如 http://127.0.0.1:8080
	public static final String baseUrl = origin(Constants.BASE_URLs);

	private static String origin(String url)
	{
		int end = url.indexOf('/', url.indexOf("//") + 2);
		return end < 0 ? url : url.substring(0, end);
	}

	public interface BusinessCallback<T>
	{
		void onSuccess(T data);

		void onError(BusinessException exception);
	}

	public static class BusinessRequest
	{
		public String url;
		public HashMap<String, String> params;
		// 应答中data要转成的类型：null/Void为无数据，String为data原文，其它为按字段名填充的实体类
		public Class<?> cls;
		/**
		 * 0 is sent as GET, and any other value is sent as POST by send.
		 */
		private int method;

		/**
		 * @param method 1为POST（表单），0为GET
		 * @param type 应答类型编号；应答统一按cls解析，不再区分
		 */
		public BusinessRequest(int method, int type)
		{
			this.method = method;
		}
	}

	public static class RequestTask extends AsyncTask<BusinessRequest, Void, Object>
	{
		private BusinessCallback<?> mCallback;

		public RequestTask(BusinessCallback<?> callback)
		{
			mCallback = callback;
		}

		@Override
		protected Object doInBackground(BusinessRequest... requests)
		{
			BusinessRequest request = requests[0];
			try
			{
				JSONObject json = new JSONObject(send(request));
				if (!"success".equals(json.optString("result")))
				{
					// A server-side failure uses the reply's message as the exception text, with
					// no cause.
					return new BusinessException(json.optString("message"), null);
				}
				Object data = json.opt("data");
				// A null or Void cls, a missing data key and a JSON null all give a null success
				// result.
				if (request.cls == null || request.cls == Void.class || data == null || data == JSONObject.NULL)
				{
					return null;
				}
				if (request.cls == String.class)
				{
					return data.toString();
				}
				// Any other cls expects data to be a JSON object; any other value fails the cast
				// and is reported as a parse error.
				return toBean((JSONObject) data, request.cls);
			}
			catch (IOException e)
			{
				// IOException is caught before the general handler so that network errors get
				// their own message.
				return new BusinessException("网络连接失败，请检查网络", e);
			}
			catch (Exception e)
			{
				return new BusinessException("数据解析失败", e);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result)
		{
			// doInBackground cannot throw to the caller, so errors arrive as the return value, and
			// instanceof separates them from data.
			if (result instanceof BusinessException)
			{
				mCallback.onError((BusinessException) result);
			}
			else
			{
				((BusinessCallback<Object>) mCallback).onSuccess(result);
			}
		}
	}

	private static String send(BusinessRequest request) throws IOException
	{
		StringBuilder query = new StringBuilder();
		if (request.params != null)
		{
			// Keys and values are UTF-8 URL-encoded and a null value becomes empty; HashMap
			// iteration order decides the parameter order.
			for (Map.Entry<String, String> entry : request.params.entrySet())
			{
				if (query.length() > 0)
				{
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		if (request.method == 0)
		{
			// The query is appended only when there are parameters, giving for example
			// url?a=1&b=2.
			return NetUtils.read(NetUtils.doGetStream(query.length() > 0 ? request.url + "?" + query : request.url));
		}
		return NetUtils.doPost(request.url, query.toString());
	}

	// 按字段名把JSON的值填入实体类（int/long/double/boolean/String字段）
	private static Object toBean(JSONObject data, Class<?> cls) throws Exception
	{
		// cls needs an accessible no-argument constructor, or newInstance throws and the request
		// fails as a parse error.
		Object bean = cls.newInstance();
		for (Field field : cls.getDeclaredFields())
		{
			// Static fields and keys missing from data are skipped and keep the constructor's
			// values.
			if (Modifier.isStatic(field.getModifiers()) || !data.has(field.getName()))
			{
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			String name = field.getName();
			if (type == int.class)
			{
				field.setInt(bean, data.optInt(name));
			}
			else if (type == long.class)
			{
				field.setLong(bean, data.optLong(name));
			}
			else if (type == double.class)
			{
				field.setDouble(bean, data.optDouble(name));
			}
			else if (type == boolean.class)
			{
				field.setBoolean(bean, data.optBoolean(name));
			}
			else if (type == String.class)
			{
				// Fields of other types are left untouched. optInt, optLong and optBoolean fall
				// back to 0 or false, and optDouble to NaN, when a value cannot be converted.
				field.set(bean, data.optString(name));
			}
		}
		return bean;
	}
}
