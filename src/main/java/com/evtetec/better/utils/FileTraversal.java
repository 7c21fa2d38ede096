/*
 * Parcelable record of one image folder: its name and the paths of its images. writeToParcel fills
 * the parcel, and FileTraversalCreator reads it back.
 */
package com.evtetec.better.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个图片文件夹：文件夹名和其中的图片路径
 */
public class FileTraversal implements Parcelable {

	/**
	 * Raw type; Android finds CREATOR by name, and FileTraversalCreator does the reading.
	 */
	public static final Parcelable.Creator CREATOR = new FileTraversalCreator();

	public String folderName;
	/**
	 * Starts empty, not null, so writeList always has a list to write.
	 */
	public List<String> imagePaths = new ArrayList<String>();

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes folderName, then imagePaths, the order FileTraversalCreator reads them in.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(folderName);
		dest.writeList(imagePaths);
	}
}
