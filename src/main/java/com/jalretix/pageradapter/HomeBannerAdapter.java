/*
 * Builds the home banner pager, with one HomeBannerItemLayout page for each drawable in
 * img_banner. For each page it also inflates one dot into the given RadioGroup, so the page count
 * and the dot count match. The pages go into the views list that is handed to GuidPagerAdapter.
 */
package com.jalretix.pageradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalretix.R;
import com.jalretix.adapter.GuidPagerAdapter;
import com.jalretix.layout.HomeBannerItemLayout;

import java.util.ArrayList;

/**
 * 首页banner：每张图一页，并在指示器RadioGroup里为每页放一个圆点（第一个选中）
 */
public class HomeBannerAdapter extends GuidPagerAdapter {
	/**
	 * The array order sets the page order, and each entry's index is passed on to setlayoutData.
	 */
	private int[] img_banner = { R.drawable.tt_home_1, R.drawable.tt_home_2 };

	public HomeBannerAdapter(Context context, RadioGroup imagelinear) {
		super(new ArrayList<View>());
		LayoutInflater inflater = LayoutInflater.from(context);
		// img_banner must not be empty, or there is no first dot to check after the loop.
		for (int i = 0; i < img_banner.length; i++) {
			HomeBannerItemLayout item = new HomeBannerItemLayout(context);
			item.setlayoutData(img_banner[i], i);
			views.add(item);
			// Inflating against imagelinear without attaching gives the dot the RadioGroup's
			// layout params, and addView then places it in order.
			imagelinear.addView(inflater.inflate(R.layout.linearimage_sign, imagelinear, false));
		}
		((RadioButton) imagelinear.getChildAt(0)).setChecked(true);
	}
}
