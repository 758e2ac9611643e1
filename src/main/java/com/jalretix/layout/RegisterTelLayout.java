/*
 * A fragment for phone-number registration. It inflates its layout, underlines the "registered"
 * text and wires the get-auth button to a 60-second countdown. A click disables the button and
 * starts the timer. Each tick writes the remaining seconds onto the button, and when the timer
 * finishes the button is re-enabled and gets its label back. The timer is cancelled when the
 * fragment is destroyed.
 */
package com.jalretix.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalretix.R;
import com.jalretix.bean.BannerInfo;

public class RegisterTelLayout extends Fragment
{
	public RegisterTelLayout()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passing null as the parent means the layout root's layout params are not resolved
		// against container.
		View view = inflater.inflate(R.layout.layout_register_tel, null);
		layoutInit(view);
		return view;
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btnGetAuth:
				// Disabling first stops another click from restarting the timer while it is
				// counting.
				btnGetAuth.setEnabled(false);
				mCountdownHandler.start();
				break;
			}
		}
	};
	
	private Button btnGetAuth;
	private CountdownHandler mCountdownHandler;
	private void layoutInit(View view)
	{
		TextView tvRegistered = (TextView) view.findViewById(R.id.tvRegistered);
		// The <u> tag underlines the string through Html.fromHtml.
		tvRegistered.setText(Html.fromHtml("<u>" + getActivity().getString(R.string.i_register_) + "</u>"));
		
		btnGetAuth = (Button) view.findViewById(R.id.btnGetAuth);
		btnGetAuth.setOnClickListener(mOnClickListener);
		
		// 60 * 1000 = 60000 ms in total, ticking every 1000 ms. One timer is created per view and
		// restarted on each enabled click.
		mCountdownHandler = new CountdownHandler(60 * 1000, 1000);
	}
	
	public void setlayoutData(Context context, BannerInfo shop){}
	
	@Override
	public void onDestroy()
	{
		// The timer is only created in layoutInit, so it is null when no view was built.
		if(mCountdownHandler != null)
		{
			mCountdownHandler.cancel();
		}
		super.onDestroy();
	}
	
	private void galleryAction(Context context, BannerInfo shop)
	{
		Intent it = new Intent();
		switch(shop.getType())
		{
		}
		context.startActivity(it);
	}
	
	private class CountdownHandler extends CountDownTimer
	{
		public CountdownHandler(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division drops the fraction, so 59400 ms left shows "59".
			btnGetAuth.setText("" + (millisUntilFinished / 1000));
		}
		
		@Override
		public void onFinish()
		{
			btnGetAuth.setEnabled(true);
			btnGetAuth.setText(R.string.get_auth_code);
		}
	}
}
