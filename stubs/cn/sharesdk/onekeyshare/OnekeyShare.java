// Plain stand-in for OnekeyShare: no outside work. show() lists the platforms and the app's own entries in a plain
// dialog; an app entry calls its click listener, a platform is shared to at once and reports that it is done.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "SinaWeibo" };
	private static final String[] PLATFORM_LABELS = { "微信好友", "微信朋友圈", "新浪微博" };

	private String text;
	private final List<String> customerLabels = new ArrayList<String>();
	private final List<View.OnClickListener> customerListeners = new ArrayList<View.OnClickListener>();
	private PlatformActionListener callback;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformListFakeActivity.OnShareButtonClickListener shareButtonListener;

	public void setNotification(int icon, String title) {
	}

	/**
	 * setNotification, setTitle, setImageUrl, setImagePath and setUrl ignore their arguments in
	 * this stub. OnekeyShare itself uses them for the notification and for the shared content.
	 * Only setText reaches the ShareParams here.
	 */
	public void setTitle(String title) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	/**
	 * The two logos are dropped in this stub: the dialog lists only the label. OnekeyShare shows
	 * the logo next to the entry.
	 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		customerLabels.add(label);
		customerListeners.add(listener);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setOnShareButtonClickListener(PlatformListFakeActivity.OnShareButtonClickListener listener) {
		this.shareButtonListener = listener;
	}

	public void show(final Context context) {
		List<String> labels = new ArrayList<String>();
		for (String label : PLATFORM_LABELS) {
			labels.add(label);
		}
		labels.addAll(customerLabels);
		new AlertDialog.Builder(context)
				.setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						View view = ((AlertDialog) dialog).getListView();
						if (which < PLATFORMS.length) {
							share(ShareSDK.getPlatform(context, PLATFORMS[which]), view);
						} else {
							customerListeners.get(which - PLATFORMS.length).onClick(view);
						}
					}
				}).show();
	}

	private void share(Platform platform, View view) {
		if (shareButtonListener != null) {
			List<Object> checked = new ArrayList<Object>();
			checked.add(platform);
			shareButtonListener.onClick(view, checked);
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		if (callback != null) {
			callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
		}
	}
}
