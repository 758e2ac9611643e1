/*
 * Creates one InformationLayout page for each tab name and adds an InformationBannerItemLayout as
 * the header of that page's R.id.listview list. The pages and the titles are passed to
 * GuidPagerAdapter.
 */
package com.jalretix.pageradapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.jalretix.R;
import com.jalretix.adapter.GuidPagerAdapter;
import com.jalretix.layout.InformationBannerItemLayout;
import com.jalretix.layout.InformationLayout;

import java.util.ArrayList;

/**
 * 健康资讯：每个分类（tab_name）一页健康知识列表，列表头为健康知识banner
 */
public class InformationPagerAdapter extends GuidPagerAdapter {

	public InformationPagerAdapter(Context context, String[] tab_name) {
		super(new ArrayList<View>(), tab_name);
		// Each page gets its own banner instance, because one view can have only one parent list.
		for (int i = 0; i < tab_name.length; i++) {
			InformationLayout page = new InformationLayout(context);
			((ListView) page.findViewById(R.id.listview)).addHeaderView(new InformationBannerItemLayout(context));
			views.add(page);
		}
	}
}
