/*
 * Rebuilds a FileTraversal from a Parcel by reading its folder name and then its list of image
 * paths.
 */
package com.evtetec.better.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * FileTraversal 的 Parcelable 构造器
 */

final class FileTraversalCreator implements Parcelable.Creator {
	/**
	 * Parcel reads must follow the write order exactly: folder name first, then the path list.
	 */
	public FileTraversal readFromParcel(Parcel source) {
		FileTraversal ft = new FileTraversal();
		ft.folderName = source.readString();
		ft.imagePaths = source.readArrayList(FileTraversal.class.getClassLoader());
		return ft;
	}

	public FileTraversal[] newTraversalArray(int size) {
		return null;
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTraversalArray(size);
	}
}
