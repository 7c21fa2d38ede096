/*
 * Plain data for one menu entry: icon resource, title and subtitle, where an empty subtitle makes
 * MenuAdapter hide the subtitle view.
 */
package com.evtetec.better.adapter;

class MenuItem2 {
	
	final MenuAdapter adapter;
	int iconRes;
	String title;
	String subtitle;
	
	public MenuItem2(MenuAdapter adapter, int iconRes, String title, String subtitle){
		this.adapter = adapter;
		this.iconRes = iconRes;
		this.title = title;
		this.subtitle = subtitle;
	}

}
