// Stand-in for Baidu's PopupClickListener: a tap on a shown PopupOverlay.
package com.baidu.mapapi.map;

public interface PopupClickListener {
	void onClickedPopup(int index);
}
