/*
 * Collects a group name and description, checks them, and asks GroupManager to create the group.
 * The server's EventSetUpGroup reply opens InviteJoinGroupActivity with the name, the description
 * and the returned group id, then closes this screen. The values are kept in fields when the user
 * submits, because handleResponse runs later and needs them.
 */
package com.evtetec.better.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText nameEdit;
    private EditText descEdit;
    /**
     * Both fields are set in onClick and read in handleResponse.
     */
    private String groupName;
    private String groupDesc;

    private void submitGroup(final String name, final String des) {
        // The progress shown here is dismissed in handleResponse.
        super.showLoading();
        GroupManager.getInstance(this).createGroup(this, name, des);
    }

    private void initViews(final View v) {
        this.getRightButton().setOnClickListener(this);

        ImageView banner = (ImageView) v.findViewById(R.id.img_banner);
        int width = AppUtils.getScreenWidth(this);
        // Keeps the banner at a 640:294 ratio: a 1080 px wide screen gives 1080 * 294 / 640 = 496
        // px of height.
        int realH = width * 294 / 640;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, realH);
        banner.setLayoutParams(param);

        this.nameEdit = (EditText) v.findViewById(R.id.edit_name);
        this.descEdit = (EditText) v.findViewById(R.id.edit_des);
    }

    @Override
    protected View createContentView() {
        this.setTitleText(R.string.text_create_group_title);
        this.getRightButton().setText(R.string.text_complete);
        View v = inflateView(R.layout.activity_create_group, null);
        initViews(v);
        return v;
    }

    @Override
    protected void handleResponse(final EventCode event, final JSONObject data) {
        super.dismissLoading();
        if (event == EventCode.EventSetUpGroup) {
            try {
                // The "data" value is itself parsed as a JSON string. A missing "group_id" throws,
                // the exception is caught and printed, and the screen stays open.
                if (data.has("data") && !data.isNull("data")) {
                    JSONObject dataObj = new JSONObject(data.getString("data"));
                    Bundle bundle = new Bundle();
                    bundle.putString("name", groupName);
                    bundle.putString("des", groupDesc);
                    bundle.putString("group_id", dataObj.getString("group_id"));
                    AppUtils.startActivityWithBundle(this, InviteJoinGroupActivity.class, bundle);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baseTitleRightTextView:
            // The title button and the complete button run the same submit path.
            case R.id.btn_complete:
                AppUtils.hideKeyboard(this);
                // The name is trimmed but the description is kept as typed.
                groupName = nameEdit.getText().toString().trim();
                groupDesc = descEdit.getText().toString();
                // A name with a double quote is rejected before the empty check, and this break
                // also skips the analytics event below.
                if (groupName.indexOf("\"") != -1) {
                    showToast("群名称里不能有引号哦");
                    break;
                }
                if (AppUtils.isEmpty(groupName) || AppUtils.isEmpty(groupDesc)) {
                    showToast("群名称和内容不能为空");
                } else {
                    submitGroup(groupName, groupDesc);
                }
                // Logged both when the empty-field toast is shown and when the form is submitted.
                MobclickAgent.onEvent(this, "grp_create_submit");
                break;
            default:
                break;
        }
    }
}
