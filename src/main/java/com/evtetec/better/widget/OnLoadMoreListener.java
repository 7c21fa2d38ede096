/*
 * Single-method callback interface with no arguments and no result.
 */
package com.evtetec.better.widget;

public interface OnLoadMoreListener {
	public void onLoadMore();
}
