/*
 * Shows the activity_find_pwd screen without a window title, with a back button that closes it and
 * a button that starts a 60-second countdown. A click on btnGetAuth disables the button and starts
 * CountdownHandler. Each tick writes the remaining seconds onto the button, and the finish enables
 * it again and restores the get_auth_code text. onDestroy cancels the timer so no later tick
 * writes to the button. btnLogin shares the click listener but has no case of its own.
 */
package com.jalretix;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 找回密码Activity
 */
public class FindPwdActivity extends Activity {

    private Button btnGetAuth;

    private CountdownHandler mCountdownHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because calling it after the
        // content is set throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_find_pwd);

        titleInit();
        layoutInit();
    }

    /**
     * 初始化标题
     */
    private void titleInit() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.find_pwd_title);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setImageResource(R.drawable.img_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FindPwdActivity.this.finish();
            }
        });
    }

    /**
     * 界面初始化
     */
    private void layoutInit() {
        findViewById(R.id.btnLogin).setOnClickListener(mOnClickListener);

        btnGetAuth = (Button) findViewById(R.id.btnGetAuth);
        btnGetAuth.setOnClickListener(mOnClickListener);

        // Counts down 60,000 ms in 1,000 ms steps. It is created here and started by the click
        // handler below.
        mCountdownHandler = new CountdownHandler(60 * 1000, 1000);
    }

    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnGetAuth:
                    btnGetAuth.setEnabled(false);
                    mCountdownHandler.start();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        if (mCountdownHandler != null) {
            mCountdownHandler.cancel();
        }
        super.onDestroy();
    }

    private class CountdownHandler extends CountDownTimer {

        public CountdownHandler(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59,400 ms left shows "59". The + "" turns
            // the long into a String for setText.
            btnGetAuth.setText((millisUntilFinished / 1000) + "");
        }

        @Override
        public void onFinish() {
            btnGetAuth.setEnabled(true);
            btnGetAuth.setText(R.string.get_auth_code);
        }
    }

}
