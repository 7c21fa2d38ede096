// Plain stand-in for the image slider's page click callback; which is the page's index.
package com.slider.view.listener;

public interface OnPageClickListener {

	void onPageClick(int which);
}
