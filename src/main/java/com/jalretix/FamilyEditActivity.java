/*
 * Shows the activity_family_edit layout under a title bar whose text comes from a string resource
 * and whose back button, drawn with img_back, closes the activity.
 */
package com.jalretix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class FamilyEditActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before titleInit, because titleInit finds its views with
        // findViewById, which returns null until a layout is set.
        setContentView(R.layout.activity_family_edit);

        titleInit();
        layoutInit();
    }

    /**
     * 初始化标题
     */
    private void titleInit() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.family_add_title);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setImageResource(R.drawable.img_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FamilyEditActivity.this.finish();
            }
        });
    }

    private void layoutInit() {

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };
}
