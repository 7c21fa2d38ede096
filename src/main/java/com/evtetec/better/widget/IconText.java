/*
 * Pairs a drawable resource id with a string resource id for one grid cell.
 */
package com.evtetec.better.widget;

public class IconText {
	Integer icon;
	Integer text;
}
