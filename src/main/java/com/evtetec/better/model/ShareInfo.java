/*
 * Describes one shareable card and moves it two ways. As a Parcelable it travels between screens,
 * with the Parcel constructor reading fields in the order writeToParcel writes them. As JSON it
 * becomes the message's user data through toJson. type and destId have no getters, so toJson and
 * the parcel are the only ways they are read back.
 */
package com.evtetec.better.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A card shared into a chat. type 1 is an article, 2 a group invitation and 3 a group page;
 * destId is the id of what it opens. toJson gives the user data the chat adapters read:
 * "type", "title", "desc", "img_url" and "dest_id". A card shared without a picture has an empty
 * img_url.
 */
public class ShareInfo implements Parcelable {
	private int type;
	private String title;
	private String desc;
	/**
	 * Starts as "" rather than null, so toJson writes img_url unless setImgUrl(null) was called.
	 */
	private String imgUrl = "";
	private String destId;

	/**
	 * Android looks this field up by name to rebuild a ShareInfo from a parcel.
	 */
	public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
		@Override
		public ShareInfo createFromParcel(Parcel source) {
			return new ShareInfo(source);
		}

		@Override
		public ShareInfo[] newArray(int size) {
			return new ShareInfo[size];
		}
	};

	public ShareInfo() {

	}

	/**
	 * Fields are read in the same order writeToParcel writes them.
	 */
	protected ShareInfo(Parcel in) {
		this.type = in.readInt();
		this.title = in.readString();
		this.desc = in.readString();
		this.imgUrl = in.readString();
		this.destId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor.
		dest.writeInt(this.type);
		dest.writeString(this.title);
		dest.writeString(this.desc);
		dest.writeString(this.imgUrl);
		dest.writeString(this.destId);
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	/**
	 * A null value leaves its key out, as JSONObject.put does.
	 */
	public JSONObject toJson() {
		// A fresh object on each call, so changes to it never reach this ShareInfo.
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("title", title);
			json.put("desc", desc);
			json.put("img_url", imgUrl);
			json.put("dest_id", destId);
		} catch (JSONException e) {
			// A failing put is only printed; keys added before it stay, and the partly filled
			// object is still returned.
			e.printStackTrace();
		}
		return json;
	}

}
