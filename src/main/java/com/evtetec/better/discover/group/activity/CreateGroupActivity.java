/*
 * Lets the user fill in a group name and description and submit them as a new group through
 * GroupApi. The send action in the options menu runs submitGroup, which checks the input and
 * starts the request. The reply arrives in handleEvent, which opens InviteJoinGroupActivity with
 * the new group_id and closes this screen.
 */
package com.evtetec.better.discover.group.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtetec.better.R;
import com.evtetec.better.event.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.discover.group.api.GroupApi;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class CreateGroupActivity extends BaseActivity2{
	private EditText groupNameInput;
	private EditText groupDescInput;
	
	private String groupName;
	private String groupDesc;

	@Override
	protected int getLayoutId() {
		return R.menu.send;
	}
	
	@Override
	protected View createContentView() {
		setHeaderTitle(R.string.create_group);
		
		View view = inflateView(R.layout.activity_create_group_submit, null);
		
		initViews(view);
		return view;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_send);
		item.setIcon(null);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.action_send) {
			submitGroup(item.getActionView());
		}
		return super.onOptionsItemSelected(item);
	}

	private void initViews(View view) {
		ImageView imgGrpCreateTop = (ImageView) view.findViewById(R.id.imgGrpCreateTop);
		// The banner keeps a 640:294 aspect ratio by scaling its height from the screen width with
		// integer division; for example, a 1080-pixel-wide screen gives 1080*294/640 = 496 pixels.
		android.widget.LinearLayout.LayoutParams lpNewsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,AppUtils.getScreenWidth(this)*294/640);
		imgGrpCreateTop.setLayoutParams(lpNewsTop);
		
		groupNameInput = (EditText) view.findViewById(R.id.grp_name_input);
		groupDescInput = (EditText) view.findViewById(R.id.grp_desc_input);
	}
	
	private void submitGroup(View v){
		// Only the name is trimmed; the description is kept as typed, so a description of spaces
		// still passes the empty check below.
		groupName = groupNameInput.getText().toString().trim();
		groupDesc = groupDescInput.getText().toString();
		
		//名称中不允许包含双引号
		if (groupName.contains("\"")) {
			showToast(R.string.invalid_char);
		}else {
			// Runs only when the name has no double quote; for example, "Chess" with an empty
			// description shows please_fill_complete and sends no request.
			if (AppUtils.isEmpty((CharSequence) groupName) ||
				AppUtils.isEmpty((CharSequence) groupDesc)) {
				showToast(R.string.please_fill_complete);
			}else{
				createGroup(groupName, groupDesc);
			} 
			// The analytics event is logged for every submit that passes the quote check, whether
			// or not the fields were complete.
			MobclickAgent.onEvent(this, "grp_create_submit");
		}
	}

	private void createGroup(String groupName,String groupDesc) {
		// The loading indicator stays up until handleEvent runs, which dismisses it for any event
		// code.
		showLoading();
		GroupApi.getInstance(this).createGroup(this, groupName, groupDesc);
	}
	

	@Override
	protected void handleEvent(EventCode paramEventCode, JSONObject result) {
		// The loading indicator is dismissed before the event code is checked.
		dismissLoading();
		if (paramEventCode == EventCode.EventSetUpGroup) {
			try {
				if(result.has("data") && !result.isNull("data")){
					// The "data" field holds a JSON string, so it is parsed again before group_id
					// is read; a missing key or bad JSON lands in the catch and the user stays on
					// this screen.
					JSONObject jsonData = new JSONObject(result.getString("data"));
					Bundle bundle=new Bundle();
					bundle.putString("group_id", jsonData.getString("group_id"));
					AppUtils.startActivity(this, InviteJoinGroupActivity.class, bundle);
					// Finishing removes the form from the back stack, so Back from the invite
					// screen does not return to a submitted form.
					finish();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
		
}
