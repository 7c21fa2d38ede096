/*
 * Handles the HTTP reply to UploadOfferActivity's post. Both outcomes dismiss the loading
 * indicator first, and a failure is only logged. A successful reply is parsed as JSON: code 200
 * picks one of three dialogs from uploadPath and route, each of whose buttons finishes the
 * activity, while any other code shows the server's msg as a toast.
 */
package com.evtetec.better.activity.user;

import android.app.AlertDialog;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class UploadOfferPostCallback extends RequestCallBack<String> {

	final UploadOfferActivity activity;

	UploadOfferPostCallback(UploadOfferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String message) {
		activity.dismissLoading();
		Logger.logError("--->post article failed" + message);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		activity.dismissLoading();
		Logger.logInfo("--->post article success" + response.result);
		try {
			JSONObject data = new JSONObject(response.result);
			if (200 == data.getInt("code")) {
				// An empty uploadPath shows the profile-incomplete dialog instead of either
				// success dialog.
				if (!AppUtils.isEmpty(activity.uploadPath)) {
					// Route "tongluhome" leads back to MainActivity; any other route shows a
					// dialog whose button just finishes the activity.
					if (activity.route.equals("tongluhome")) {
						new AlertDialog.Builder(activity)
								.setTitle(R.string.dialog_title)
								.setMessage(
										R.string.feedback_hint)
								.setPositiveButton(R.string.dialog_done,
										new PostSuccessHomeDialogListener(this))
								.create().show();
					} else {
						new AlertDialog.Builder(activity)
								.setTitle(R.string.dialog_title)
								.setMessage("继续填写同路人信息")
								.setPositiveButton(R.string.dialog_done,
										new ContinueFillDialogListener(this))
								.create().show();
					}
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(R.string.dialog_title)
							.setMessage(R.string.profile_incomplete)
							.setPositiveButton(R.string.dialog_done,
									new ProfileIncompleteDialogListener(this))
							.create().show();
				}
			} else {
				activity.showToast(data.getString("msg"));
			}
		} catch (JSONException je) {
			Logger.logError(je.toString());
		}
	}
}
