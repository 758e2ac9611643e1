/*
 * Builds one QuestionLayout page for each question title and tells each page its position and the
 * total count, so it can set up its previous and next buttons.
 */
package com.jalretix.pageradapter;

import android.content.Context;
import android.view.View;

import com.jalretix.adapter.GuidPagerAdapter;
import com.jalretix.layout.QuestionLayout;
import com.jalretix.view.MDViewPager;

import java.util.ArrayList;

/**
 * 问卷：每题一页 QuestionLayout，页名取自 tab_name。各页一直保留，翻回时答案还在。
 */
public class QuestionPagerAdapter extends GuidPagerAdapter {

	public QuestionPagerAdapter(Context context, MDViewPager pager, String[] tab_name) {
		super(new ArrayList<View>(), tab_name);
		for (int i = 0; i < tab_name.length; i++) {
			QuestionLayout page = new QuestionLayout(context);
			// The total comes first and the page index second; with 5 titles the pages get (5,0)
			// through (5,4).
			page.lastNext(tab_name.length, i);
			views.add(page);
		}
	}

	/**
	 * 上一题/下一题按钮的点击交给调用方（按 R.id.btnLast / R.id.btnNext 区分）
	 */
	public void setmOnClickListener(View.OnClickListener mOnClickListener) {
		// Casting every page to QuestionLayout holds because the constructor adds only
		// QuestionLayout pages.
		for (View view : views) {
			((QuestionLayout) view).changeQuestion(mOnClickListener);
		}
	}
}
