/*
 * Collects feedback text and posts it with the user id to /feedback/add. onCreate binds the views,
 * the save button checks the text length before calling submit(), and the back button closes the
 * screen.
 */
package com.jalretix;

import com.jalretix.library.utils.Constants;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalretix.library.utils.DialogLoad;
import com.jalretix.library.utils.NetwrokUtil;
import com.jalretix.library.utils.ToastUtil;
import com.jalretix.pedometer.PedometerApplication;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSuggestActivity extends Activity implements View.OnClickListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		findViewById();
	}

	private void findViewById()
	{

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		etSuggest = (EditText) findViewById(R.id.tvSuggest);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		tvTitle.setText(R.string.user_suggest);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSave:
			// length() counts UTF-16 characters, including spaces and Latin letters. For example,
			// 14 characters are rejected and 15 reach submit().
			if (etSuggest.getText().toString().length() < 15)
			{
				ToastUtil.showToastLong(UserSuggestActivity.this, "不能少于15个汉字");
			}
			else
			{
				submit();
			}
			break;
		case R.id.btnBack:
			finish();
			break;

		}

	}

	/**
	 * Posts the text to /feedback/add. The progress dialog is closed in both callbacks. A result
	 * of "success" shows a confirmation toast, and any other result shows the server's message.
	 * The text is left in place after sending. Without a connection, only a toast is shown.
	 */
	private void submit()
	{
		FinalHttp fh = new FinalHttp();
		AjaxParams ap = new AjaxParams();
		ap.put("user.id", PedometerApplication.getInstance().userId);
		ap.put("content", etSuggest.getText().toString());

		if (NetwrokUtil.isConnected())
		{
			DialogLoad.showProgeress(this);
			fh.post(Constants.BASE_URLs + "/feedback/add", ap,
					new AjaxCallBack<Object>()
					{
						@Override
						public void onStart()
						{
							super.onStart();
							System.out.println("=====start=====");
						}

						@Override
						public void onSuccess(Object t)
						{
							super.onSuccess(t);
							System.out.println("=====onSuccess=====" + t);
							System.out.println(t.toString());
							DialogLoad.closeProgeress();
							try
							{
								// The reply body is cast to String. Malformed JSON is only
								// printed, so the user sees no message after the dialog closes.
								JSONObject obj = new JSONObject((String) t);
								if (obj.optString("result").equals("success"))
								{
									ToastUtil.showToastLong(UserSuggestActivity.this, "上传成功");
								}
								else
								{
									ToastUtil.showToastLong(UserSuggestActivity.this, obj.optString("message"));
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg)
						{
							super.onFailure(t, errorNo, strMsg);
							DialogLoad.closeProgeress();
							ToastUtil.showToastLong(UserSuggestActivity.this, getString(R.string.check_net));
						}

					});
		}
		else
		{
			ToastUtil.showToastLong(this, getString(R.string.net_nointe));

		}

	}

	private TextView tvTitle;
	private Button btnSave;
	private ImageButton btnBack;
	private EditText etSuggest;
}
