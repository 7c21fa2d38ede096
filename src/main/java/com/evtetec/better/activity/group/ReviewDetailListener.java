/*
 * "View details" button of the waiting-for-review dialog. It opens GroupDetailActivity for the
 * row's group with request code 13, the same code JoinCheckCallback uses for UploadOfferActivity,
 * and then cancels the dialog.
 */
package com.evtetec.better.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evtetec.better.utils.AppUtils;

class ReviewDetailListener implements DialogInterface.OnClickListener {

  final JoinCheckCallback callback;

  ReviewDetailListener(JoinCheckCallback callback){
    this.callback = callback;
  }

  public void onClick(DialogInterface dialog, int id) {
    Bundle bundle = new Bundle();
    bundle.putString("group_id", (String) callback.item.get("group_id"));
    bundle.putString("name", (String) callback.item.get("group_name"));
    AppUtils.startActivityForResultWithBundle(callback.parent.activity, GroupDetailActivity.class, bundle, 13);
    dialog.cancel();
  }
}
