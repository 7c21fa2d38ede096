/*
 * Chooses whether ActionSheetDialog lays out its items as a text list or an icon grid.
 */
package com.evtetec.better.widget;

public enum DisplayMode {
	LIST, GRID
}
