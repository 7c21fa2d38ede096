/*
 * Receives the bitmap the Fresco pipeline decodes; a non-null bitmap is saved into
 * AppConfig2.cacheDir and PhotoHelper's return value stored as the user avatar in AppPreferences.
 */
package com.evtetec.better.activity.user;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;

/**
 * 第三方登录，获取第三方的用户头像
 * 
 */
class ThirdWelcomeAvatarSubscriber extends BaseBitmapDataSubscriber {

	final ThirdWelcomeActivity activity;

	ThirdWelcomeAvatarSubscriber(ThirdWelcomeActivity twa) {
		activity = twa;
	}

	/**
	 * Failures and null bitmaps store nothing, leaving any earlier avatar unchanged.
	 */
	@Override
	public void onFailureImpl(DataSource dataSource) {
	}

	@Override
	public void onNewResultImpl(@Nullable Bitmap bitmap) {
		if (bitmap == null) {
			Logger.logInfo("---> bitmap is null");
		} else {
			Logger.logInfo("---> bitmap is not null");
			AppPreferences.getInstance(activity).setUserAvatar(
					PhotoHelper.saveBitmapToDirectory(bitmap,
							AppConfig2.cacheDir));
		}
	}

}
