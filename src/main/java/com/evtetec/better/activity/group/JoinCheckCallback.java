/*
 * Handles the reply to the membership check that SearchGroupItemClickListener sends when a row
 * with a group is tapped. It reads member_flag from the reply's data object and picks the next
 * step: "1" offers the chat, "3" opens the offer upload screen, "2" and "4" show a
 * waiting-for-review dialog, and "0" sends an add-member request. The dialogs' buttons get this
 * object so they can reach the row map and the activity. Any other flag value causes no action.
 */
package com.evtetec.better.activity.group;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.evtetec.better.R;
import com.evtetec.better.activity.user.UploadOfferActivity;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

class JoinCheckCallback implements ResultListener {

  final SearchGroupItemClickListener parent;
  /**
   * The tapped search row; the follow-up screens read group_id, group_name, school_id and
   * school_name from it.
   */
  final HashMap item;

  JoinCheckCallback(SearchGroupItemClickListener parent, HashMap item){
    this.parent = parent;
    this.item = item;
  }

  @Override
  public void onSuccess(EventCode eventCode, ResponseInfo<String> response) {
    try {
      JSONObject results = new JSONObject(response.result);
      // The data field is read as a string and then parsed into its own JSONObject.
      JSONObject data = new JSONObject(results.getString("data"));
      String memberFlag = data.getString("member_flag");
      // Each branch except "0" hides the loading indicator itself before showing the next screen.
      if(memberFlag.equals("1")){
        parent.activity.dismissLoading();
        new AlertDialog.Builder(parent.activity)
            .setTitle("提示")
            .setMessage("你已经加入该群")
            .setPositiveButton("去聊天", new JoinChatDialogListener(this))
            .setNegativeButton(R.string.ok, new CancelClickListener(this))
            .create()
            .show();
      } else if (memberFlag.equals("3")){
        parent.activity.dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putString("schoolid", (String)item.get("school_id"));
        bundle.putString("groupid", (String)item.get("group_id"));
        bundle.putString("groupname", (String)item.get("school_name"));
        // Started for a result with request code 13, the same code ReviewDetailListener uses for
        // the detail screen; school_name is passed under the key groupname.
        AppUtils.startActivityForResultWithBundle(parent.activity, UploadOfferActivity.class, bundle, 13);
        MobclickAgent.onEvent(parent.activity, "grp_verify_join");
      } else if (memberFlag.equals("4") || memberFlag.equals("2")){
        parent.activity.dismissLoading();
        new AlertDialog.Builder(parent.activity)
            .setTitle("提示")
            .setMessage("等待审核")
            .setPositiveButton("查看详细", new ReviewDetailListener(this))
            .setNegativeButton(R.string.ok, new ReviewCancelListener(this))
            .create()
            .show();
      } else if(memberFlag.equals("0")){
        // member_flag "0" sends the add-member request. The loading indicator stays up until
        // JoinResultCallback hides it.
        GroupManager.getInstance((Context) parent.activity).addGroupMember(new JoinResultCallback(this), (String) item.get("group_id"));
      }
    } catch (Exception e){
      // A malformed reply or a missing key is only printed to the log.
      e.printStackTrace();
    }

  }

  @Override
  public void onFailure(EventCode eventCode, HttpException exception, String errorInfo) {
    Logger.logError(errorInfo);
    // Hides the indicator shown by SearchGroupItemClickListener before toasting the error.
    parent.activity.dismissLoading();
    AppUtils.showShortToastText(parent.activity, errorInfo);
  }
}
