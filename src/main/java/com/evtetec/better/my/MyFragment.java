/*
 * Shows the signed-in member's profile header and a menu of personal pages, and keeps the session
 * and the local user cache in step with the server. onCreate requests the member info with this
 * fragment as the callback. handleResponse receives the reply, and bindUserInfo copies it into a
 * fresh UserBean, the session and the views. Later edits arrive in two ways: a UserUpdateEvent
 * over EventBus redraws the header, and a result for request 266 updates only the school name.
 * Clicks on the avatar, the school and the menu rows start the matching activities, and most of
 * them also log an analytics event.
 */
package com.evtetec.better.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.common.event.UserUpdateEvent;
import com.evtetec.better.common.utils.AppPaths;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.msg.model.UserEntity;
import com.evtetec.better.my.activity.AllAuthSchoolActivity;
import com.evtetec.better.my.activity.EditUserProfileActivity;
import com.evtetec.better.my.activity.MyArticleActivity;
import com.evtetec.better.my.activity.MyCollectionActivity;
import com.evtetec.better.my.activity.MyReplyActivity;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.my.model.UserBean;
import com.evtetec.better.my.settings.adapter.MenuAdapter;
import com.evtetec.better.my.settings.activity.MyFriendListActivity;
import com.evtetec.better.my.settings.activity.MyGroupListActivity;
import com.evtetec.better.my.settings.activity.SettingActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Toolbar toolbar;
	private SimpleDraweeView avatarView;
	private ImageView genderView;
	private TextView levelView;
	private TextView nicknameView;
	private TextView schoolView;
	private ImageView schoolArrowView;
	private ImageView schoolIconView;
	private TextView regionView;
	private TextView codeView;
	private ImageView regionIconView;
	private View avatarContainer;
	private ListView listView;
	private MenuAdapter menuAdapter;

	/**
	 * Last profile shown. It is null until the first member-info reply is bound, and bindUserInfo
	 * or a UserUpdateEvent replaces it as a whole. It is passed as a Parcelable to the profile and
	 * settings screens.
	 */
	private UserBean userBean;
	/**
	 * Pixel size used for both the width and the height of the avatar thumbnail request. It is
	 * read from a dimension resource in initViews and is zero until then.
	 */
	private int avatarSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request goes out before the view exists. The reply comes back through
		// handleResponse, which writes into the views created in onCreateView.
		requestMemberInfo();
		// Registering lets onEventMainThread receive posted UserUpdateEvents. It is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflateView(R.layout.fragment_my, null);

		initToolbar();

		return rootView;
	}

	private void initToolbar() {
		// The cast assumes the host activity is an AppCompatActivity, because setSupportActionBar
		// needs one.
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		activity.setSupportActionBar(toolbar);

		toolbar.setTitle(R.string.tab_title_my);

		// initViews runs from here, so every view field is set by the time onCreateView returns.
		initViews();
	}

	private void initViews() {
		// getDimension returns pixels as a float, and the cast truncates it, so 72.75 becomes 72.
		avatarSize = (int) getResources().getDimension(R.dimen.my_upload_profile_avatar_width);

        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
		levelView = (TextView) rootView.findViewById(R.id.level);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		genderView = (ImageView) rootView.findViewById(R.id.gender);
        schoolView = (TextView) rootView.findViewById(R.id.school);
		// Only the school label and the avatar container are clickable, and onClick dispatches by
		// view id.
		schoolView.setOnClickListener(this);
		schoolIconView = (ImageView) rootView.findViewById(R.id.school_icon);

        regionView = (TextView) rootView.findViewById(R.id.region);
		codeView = (TextView) rootView.findViewById(R.id.code);
		regionIconView = (ImageView) rootView.findViewById(R.id.region_icon);
		schoolArrowView = (ImageView) rootView.findViewById(R.id.school_arrow);

		avatarContainer = rootView.findViewById(R.id.avatar_container);
        avatarContainer.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.list);
		menuAdapter = new MenuAdapter(getActivity());
		listView.setAdapter(menuAdapter);
		listView.setOnItemClickListener(this);
	}

	private void requestMemberInfo() {
		// This fragment is passed as the response handler, so the answer arrives in handleResponse
		// with EventCodeGetMemberInfo.
		FriendApi.getInstance(getActivity()).getMemberInfo(session.getMemberId(), this);
	}

	/**
	 * Public way to reload the profile. It sends the same request as onCreate.
	 */
	public void refreshMemberInfo() {
		requestMemberInfo();
	}

	@Override
	protected void handleResponse(EventCode code, JSONObject json) {
		// Other event codes are ignored here.
		if (code == EventCode.EventCodeGetMemberInfo) {
			dismissLoading();
			try {
				// A missing or mistyped field in data makes bindUserInfo throw. The catch logs it
				// and shows a server-error toast, but any views and session fields set before the
				// failing key keep their new values.
				bindUserInfo(json.getJSONObject("data"));
			} catch (JSONException e) {
				Logger.e(e.toString());
				showToast(R.string.err_server_error);
			}
		}
	}
	
	/**
	 * Runs at the start of every bind, so these four views are shown whatever their earlier
	 * visibility. School and region visibility is then decided per field at the end of
	 * bindUserInfo.
	 */
	private void showProfileViews(){
		levelView.setVisibility(View.VISIBLE);
		genderView.setVisibility(View.VISIBLE);
		codeView.setVisibility(View.VISIBLE);
		regionIconView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each getString or getInt throws JSONException when its key is absent, so the reply must
	 * carry all eleven fields read here, plus code again for the code label.
	 */
	private void bindUserInfo(JSONObject userInfo) throws JSONException {
		showProfileViews();
		userBean = new UserBean();
		userBean.setId(userInfo.getString("id"));
		userBean.setCountryName(userInfo.getString("countryName"));
		userBean.setSex(userInfo.getInt("sex"));
		userBean.setLevel(userInfo.getInt("level"));
		userBean.setMemberIntroduction(userInfo.getString("member_introduction"));
		userBean.setAreaName(userInfo.getString("areaName"));
		userBean.setNickname(userInfo.getString("nickname"));
		// EditNicknameActivity pre-fills its field from this session nickname. The session also
		// receives the code, the code status, the introduction and, when present, the avatar.
		session.setNickname(userBean.getNickname());
		userBean.setNewSchoolName(userInfo.getString("new_school_name"));
		userBean.setAvatar(userInfo.getString("avatar"));
		userBean.setBetterCode(userInfo.getString("code"));
        userBean.setBetterCodeStatus(userInfo.getInt("codeStatus"));
        session.setBetterCode(userBean.getBetterCode());
        session.setBetterCodeStatus(userBean.getBetterCodeStatus());
        session.setMemberIntroduction(userBean.getMemberIntroduction());

		// The avatar and the local UserEntity cache change only when the server sends a non-empty
		// avatar. An empty one leaves the current image and the cache untouched.
		if (!AppUtils.isEmpty(userBean.getAvatar())) {
			avatarView.setImageURI(Uri.parse(AppUtils.getThumbnailUrl(false, userBean.getAvatar(), avatarSize, avatarSize)));
			session.setAvatar(userBean.getAvatar());

			// keep the locally cached user entry in sync with the profile
			UserEntity userEntity = null;
			try {
				// Looks up the cached row by userId and makes a new entity when none exists;
				// saveOrUpdate then inserts or updates it. A DbException is only printed, so the
				// rest of the screen still binds.
				userEntity = AppPaths.db.findFirst(Selector.from(UserEntity.class).where("userId", "=", userInfo.getString("id")));

				if (userEntity == null) {
					userEntity = new UserEntity();
				}

				userEntity.setUserPic(userBean.getAvatar());
				userEntity.setUserName(userBean.getNickname());
				userEntity.setUserId(userBean.getId());
				AppPaths.db.saveOrUpdate(userEntity);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		nicknameView.setText(userBean.getNickname());
		codeView.setText(getString(R.string.better_code, userInfo.getString("code")));
		// For example, level 3 is shown as LV3.
		levelView.setText(String.format("LV%d", userBean.getLevel()));
		// Sex 1 shows the male icon, and any other value, including 0, shows the female icon.
		if (userBean.getSex() == 1) {
			genderView.setImageResource(R.drawable.m_sex_male);
		} else {
			genderView.setImageResource(R.drawable.m_sex_female);
		}

		// With no school name, the label, arrow and icon are all hidden, which also removes the
		// click target for choosing a school.
		if (AppUtils.isEmpty(userBean.getNewSchoolName())) {
			schoolView.setVisibility(View.GONE);
			schoolArrowView.setVisibility(View.GONE);
			schoolIconView.setVisibility(View.GONE);
		} else {
			schoolView.setVisibility(View.VISIBLE);
			schoolView.setText(userBean.getNewSchoolName());
			schoolArrowView.setVisibility(View.VISIBLE);
			schoolIconView.setVisibility(View.VISIBLE);
		}
		// The region is hidden only when both the country and the area are empty. If either is
		// set, joinRegion builds the text from both.
		if (AppUtils.isEmpty(userBean.getCountryName()) && AppUtils.isEmpty(userBean.getAreaName())) {
			regionView.setVisibility(View.GONE);
			regionIconView.setVisibility(View.GONE);
		} else {
			regionView.setVisibility(View.VISIBLE);
			regionView.setText(AppUtils.joinRegion(userBean.getCountryName(), userBean.getAreaName()));
			regionIconView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * EventBus calls this on the main thread for each posted UserUpdateEvent, such as the one
     * EditUserProfileActivity posts on exit. It redraws the avatar, gender, nickname, code and
     * region from the event's user, and leaves the level and school views as they were.
     */
    public void onEventMainThread(UserUpdateEvent event) {
        userBean = event.getUser();

        avatarView.setImageURI(Uri.parse(AppUtils.getThumbnailUrl(false, userBean.getAvatar(), avatarSize, avatarSize)));
        if (userBean.getSex() == 1) {
            genderView.setImageResource(R.drawable.m_sex_male);
        } else {
            genderView.setImageResource(R.drawable.m_sex_female);
        }
        nicknameView.setText(userBean.getNickname());
        codeView.setText(getString(R.string.better_code, userBean.getBetterCode()));
        String countryName = userBean.getCountryName();
        String areaName = userBean.getAreaName();
        if (AppUtils.isEmpty(countryName) && AppUtils.isEmpty(areaName)) {
            regionView.setVisibility(View.GONE);
            regionIconView.setVisibility(View.GONE);
        } else {
            regionView.setVisibility(View.VISIBLE);
            regionView.setText(AppUtils.joinRegion(countryName, areaName));
            regionIconView.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 266 is the request code the school click uses. The picked name comes back in the
		// schoolname extra that AllAuthSchoolActivity sets, and only the bean and the label
		// change, not the session.
		if (resultCode == Activity.RESULT_OK && requestCode == 266) {
			userBean.setNewSchoolName(data.getStringExtra("schoolname"));
			schoolView.setText(data.getStringExtra("schoolname"));
			showToast(R.string.modify_success_notice);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		Bundle bundle;
		switch (view.getId()) {
		case R.id.avatar_container:
			bundle = new Bundle();
			bundle.putParcelable("extra_user", userBean);
			// Request 264 is not handled in onActivityResult here; changes from the profile editor
			// come back through UserUpdateEvent instead.
			AppUtils.startActivityForResult(getActivity(), EditUserProfileActivity.class, bundle, 264);
            MobclickAgent.onEvent(getActivity(), "my_view_avatar");
			break;
		case R.id.school:
			bundle = new Bundle();
			// The school screen gets the member id to fetch the list and the current name to mark
			// it in that list.
			bundle.putString("extra_member_id", session.getMemberId());
			bundle.putString("extra_school_name", userBean.getNewSchoolName());
			AppUtils.startActivityForResult(getActivity(), AllAuthSchoolActivity.class, bundle, 266);
            MobclickAgent.onEvent(getActivity(), "my_school");
			break;
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the row index in the ListView backed by menuAdapter, so these cases follow
		// its row order.
		switch (position) {
		case 0:
			AppUtils.startActivity(getActivity(), MyArticleActivity.class);
			break;
		case 1:
			AppUtils.startActivity(getActivity(), MyCollectionActivity.class);
			break;
		case 2:
			AppUtils.startActivity(getActivity(), MyReplyActivity.class);
			break;
		case 3:
			AppUtils.startActivity(getActivity(), MyFriendListActivity.class);
            MobclickAgent.onEvent(getActivity(), "setting_my_friend");
			break;
		case 4:
			// The bundle declared here stays in scope for case 5, which assigns a new Bundle to
			// it.
			Bundle bundle = new Bundle();
			bundle.putBoolean("isShare", false);
			AppUtils.startActivityWithBundle(getActivity(), MyGroupListActivity.class, bundle);
            MobclickAgent.onEvent(getActivity(), "setting_my_grp");
			break;
		case 5:
			bundle = new Bundle();
			bundle.putParcelable("extra_user", userBean);
			AppUtils.startActivityWithBundle(getActivity(), SettingActivity.class, bundle);
            MobclickAgent.onEvent(getActivity(), "my_setting");
			break;
		}
	}

}
