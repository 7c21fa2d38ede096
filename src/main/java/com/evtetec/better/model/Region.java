/*
 * Describes one area in a three-level hierarchy by level, key and display name, with a flag that
 * tells whether it has children.
 */
package com.evtetec.better.model;

public class Region {

	public enum RegionLevel {
		LevelOne, LevelTwo, LevelThree
	}

	private RegionLevel level;

	private String areaKey; // 地区id
	private String areaValue; // 地区名称

	/**
	 * The constructor does not set this flag, so it reads false until setHasChild is called.
	 */
	private boolean hasChild;

	public Region(RegionLevel level, String areaKey, String areaValue) {
		super();
		this.level = level;
		this.areaKey = areaKey;
		this.areaValue = areaValue;
	}

	public String getAreaKey() {
		return areaKey;
	}

	public String getAreaValue() {
		return areaValue;
	}

	public RegionLevel getLevel() {
		return level;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setAreaKey(String areaKey) {
		this.areaKey = areaKey;
	}

	public void setAreaValue(String areaValue) {
		this.areaValue = areaValue;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public void setLevel(RegionLevel level) {
		this.level = level;
	}

	@Override
	public String toString() {
		return "Region [areaKey=" + areaKey + ", areaValue=" + areaValue
				+ ", level=" + level + ", hasChild=" + hasChild + "]";
	}

}
