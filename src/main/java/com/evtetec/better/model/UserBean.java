/*
 * Holds the member's profile fields and carries them between screens. The full constructor sets
 * every field. Only avatar, sex, country and area have setters, so id and nickname are fixed once
 * built. The Parcel constructor reads fields in the order writeToParcel writes them, so the two
 * must change together.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in member's profile as the profile tab shows it, passed to the settings and edit
 * screens as a Parcelable. sex 1 is male and 2 female.
 */
public class UserBean implements Parcelable {
	private String id;
	private String nickname;
	private String avatar;
	private int sex;
	private String countryName;
	private String areaName;

	/**
	 * Android looks this field up by name to rebuild a UserBean from a parcel.
	 */
	public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
		@Override
		public UserBean createFromParcel(Parcel source) {
			return new UserBean(source);
		}

		@Override
		public UserBean[] newArray(int size) {
			return new UserBean[size];
		}
	};

	/**
	 * The only public way to build one; id and nickname can't change afterwards, as they have no
	 * setters.
	 */
	public UserBean(String id, String nickname, String avatar, int sex, String countryName,
			String areaName) {
		this.id = id;
		this.nickname = nickname;
		this.avatar = avatar;
		this.sex = sex;
		this.countryName = countryName;
		this.areaName = areaName;
	}

	/**
	 * Fields are read in the same order writeToParcel writes them.
	 */
	protected UserBean(Parcel in) {
		this.id = in.readString();
		this.nickname = in.readString();
		this.avatar = in.readString();
		// sex is read as an int in the same slot writeInt used, between avatar and countryName.
		this.sex = in.readInt();
		this.countryName = in.readString();
		this.areaName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeString(this.id);
		dest.writeString(this.nickname);
		dest.writeString(this.avatar);
		dest.writeInt(this.sex);
		dest.writeString(this.countryName);
		dest.writeString(this.areaName);
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getSex() {
		return sex;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getAreaName() {
		return areaName;
	}

	/**
	 * Edit screens change the bean through these setters; each replaces the value and does no
	 * checking.
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
