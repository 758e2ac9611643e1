/*
 * Main screen after login, built on the sliding menu library. onCreate picks the login reply,
 * creates the page fragments, fills the left menu list with their titles, sets up both menus and
 * shows the sport page with the activity content on the right. A tap on a menu row swaps the
 * matching fragment into the content frame and closes the menu.
 */
package com.jalretix.slidingmenu.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalretix.ActivityContentFragment;
import com.jalretix.FirstPageFragment;
import com.jalretix.FragmentPage1;
import com.jalretix.FragmentPage2;
import com.jalretix.FragmentPage3;
import com.jalretix.FragmentPage4;
import com.jalretix.FragmentPage5;
import com.jalretix.R;
import com.jalretix.SettingFragment;
import com.jalretix.pedometer.PedometerApplication;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 登录后的主界面：运动首页为内容，左侧菜单切换各页面，右侧菜单为活动内容
 */
public class SlidingGroupActivity extends SlidingFragmentActivity implements AdapterView.OnItemClickListener {
	/** 左侧菜单各项对应的页面：运动首页、home_tab的五页、设置 */
	private Fragment[] mFragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 从登录界面进入时带登录应答；从启动页进入时用保存的登录应答
		String jsonString = getIntent().getStringExtra("jsonString");
		// Falls back to the saved reply when the intent carries none.
		if (jsonString == null) {
			jsonString = PedometerApplication.getInstance().loginString;
		}
		// The array index must match the row order built below: 0 is the sport page, 1–5 are the
		// home_tab pages and 6 is settings. The positions line up only when home_tab has five
		// entries.
		mFragments = new Fragment[] { new FirstPageFragment(jsonString), new FragmentPage1(), new FragmentPage2(),
				new FragmentPage3(), new FragmentPage4(), new FragmentPage5(), new SettingFragment() };

		setContentView(R.layout.sliding_content_frame);
		// The behind view is the left menu holding the list; the right menu is added through
		// setSecondaryMenu below.
		setBehindContentView(R.layout.sliding_menu_list);

		List<String> titles = new ArrayList<String>();
		titles.add(getString(R.string.sport));
		titles.addAll(Arrays.asList(getResources().getStringArray(R.array.home_tab)));
		titles.add(getString(R.string.setting));
		ListView list = (ListView) findViewById(R.id.list);
		// Each row's title goes into R.id.row_title of sliding_menu_item.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.sliding_menu_item, R.id.row_title, titles));
		list.setOnItemClickListener(this);

		SlidingMenu sm = getSlidingMenu();
		// LEFT_RIGHT turns on both menus, and the same shadow, offset and fade settings are
		// applied here.
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setSecondaryMenu(R.layout.sliding_menu_frame_two);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow_left);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);

		// A single transaction fills both the content frame and the right menu frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragments[0])
				.replace(R.id.menu_frame_two, new ActivityContentFragment()).commit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reuses the fragment instances created in onCreate, so returning to a page shows the same
		// object; showContent then slides the menu closed.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mFragments[position]).commit();
		showContent();
	}
}
