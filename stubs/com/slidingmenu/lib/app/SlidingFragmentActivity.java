// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a FragmentActivity whose window holds a SlidingMenu.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu slidingMenu;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	/** The SlidingMenu goes into the window with the first view set, so window features can still be requested before that. */
	private void attach() {
		if (!attached) {
			attached = true;
			super.setContentView(slidingMenu);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		attach();
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
		attach();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void toggle() {
		slidingMenu.toggle();
	}
}
