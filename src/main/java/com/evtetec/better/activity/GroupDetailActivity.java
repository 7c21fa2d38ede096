/*
 * Shows one chat group's details and lets the current user join, leave, dissolve, report, share or
 * manage it. createContentView reads the group id and name from the launching intent, builds the
 * views, registers a Gotye listener for the group's message-block setting and asks ApiClient for
 * the group detail. Every ApiClient reply comes back through onApiEvent, which fills the views and
 * sets memberStatus and role, and those two strings then steer the grid clicks, the join/leave
 * button and the top-right menu. Image picking runs as a chain of activity results (camera or
 * gallery, then crop). A local counter in AppConfig.db, keyed per user and group, limits repeated
 * join requests within one day.
 */
package com.evtetec.better.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeGroupMsgConfig;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.adapter.GroupMemberAdapter;
import com.evtetec.better.api.ApiClient;
import com.evtetec.better.api.EventType;
import com.evtetec.better.api.session.UserSession;
import com.evtetec.better.model.UserCount;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DialogStyle;
import com.evtetec.better.widget.MenuClickL;
import com.evtetec.better.widget.MyGridView;
import com.evtetec.better.widget.OnOperItemClickL;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity2 for the title bar's right view, progress display, toasts and the
 * onApiEvent callback, none of which are defined here.
 */
public class GroupDetailActivity extends BaseActivity2 implements OnClickListener {

    private MyGridView gridView;
    /**
     * Comes from the intent extra "group_id" and must be a decimal number, because it is parsed
     * with Long.parseLong for Gotye and with Integer.parseInt for the join counter key.
     */
    String groupId;

    // member list
    private ArrayList<HashMap<String, Object>> memberList;
    private LinearLayout memberLayout;
    private RelativeLayout signInLayout, groupImageLayout, reportLayout;
    private Button allManButton, joinOrOutButton;
    private TextView groupDesc;
    private TextView setupDate;
    private TextView groupNum;;
    private ImageView groupImage;
    private int groupType;
    private GroupMemberAdapter memberAdapter;
    /**
     * Number of entries in the last received member_list, or 0 before the first detail reply; the
     * owner's leave flow uses it to choose between transferring ownership and dissolving the
     * group.
     */
    private int memberCount = 0;

    String schoolId, picUrl;
    /**
     * Starts empty, so grid clicks and the member-only branches stay inactive until a detail reply
     * sets it; only the value "2" is treated as membership.
     */
    String memberStatus = "";
    /**
     * Set only by saveGroupImage, which runs when the detail reply has no "pic"; share falls back
     * to this local file when picUrl is null or empty.
     */
    private String groupImagePath;

    /**
     * Kept across refreshes when a reply lacks "role"; "1" unlocks the owner UI, share-and-admin
     * menu and ownership transfer.
     */
    String role = "";

    String groupName;

    ActionSheetDialog actionDialog;

    CheckBox noDisturbCheck;

    GotyeAPI groupApi = GotyeAPI.getInstance();

    /**
     * Numeric form of groupId, assigned in createContentView after initViews, and used to build
     * the GotyeGroup for reading and writing the message config.
     */
    Long groupIdValue;

    /**
     * Receives the group's message settings requested in createContentView and mirrors the block
     * flag onto the no-disturb checkbox.
     */
    private GotyeDelegate delegate = new GotyeDelegate() {

        public void onGetGroupMsgConfig(int code, GotyeGroupMsgConfig config) {
            if (config == null) {
                return;
            }
            // Stored before setChecked because setChecked fires the checkbox listener, which
            // returns early while groupMsgConfig is null; in this order the listener sees the
            // config and writes the same block value back to Gotye.
            groupMsgConfig = config;

            if (config.getBlock() == 1) {
                noDisturbCheck.setChecked(true);
            } else {
                noDisturbCheck.setChecked(false);
            }
        }
    };


    /**
     * Null until the Gotye callback delivers a config; the checkbox listener edits this same
     * object in place rather than a copy.
     */
    GotyeGroupMsgConfig groupMsgConfig;

    /**
     * Requests a square 140x140 crop, and with "return-data" true the cropped bitmap comes back in
     * the result extras under "data", which onActivityResult reads for request code 260.
     */
    private void cropImage(Uri uri) {
        // 启动裁剪程序
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 260);

    }

    /**
     * Binds the layout's widgets and their listeners; must run before any detail reply arrives,
     * since onApiEvent writes into these fields.
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    private void initViews(View v) {
        getRightView().setOnClickListener(this);

        memberLayout = (LinearLayout) v.findViewById(R.id.ll_mygroup);
        allManButton = (Button) v.findViewById(R.id.btn_allman);
        joinOrOutButton = (Button) v.findViewById(R.id.btn_joinorout);
        TextView name = (TextView) v.findViewById(R.id.tv_groupname);
        name.setText(groupName);
        allManButton.setOnClickListener(this);
        joinOrOutButton.setOnClickListener(this);
        groupImage = (ImageView) v.findViewById(R.id.iv_groupimg);
        groupImageLayout = (RelativeLayout) v.findViewById(R.id.rl_groupimg);

        signInLayout = (RelativeLayout) v.findViewById(R.id.rl_signin);
        signInLayout.setOnClickListener(this);

        gridView = (MyGridView) v.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Consumes only ACTION_MOVE so the grid cannot scroll inside its parent, while down and up
        // events still reach the grid and item clicks keep working.
        gridView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true; // 禁止scrollview滑动。
                }
                return false;
            }
        });
        gridView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Members only (memberStatus "2"); for anyone else the grid ignores taps, which
                // also keeps memberList from being read before the first detail reply fills it.
                if (memberStatus.equals("2")) {
                    // Positions are compared with memberList.size(): with 5 members, position 4
                    // opens AddMemberActivity under request code 14, position 3 calls
                    // deleteMember, and positions 0 to 2 open member info.
                    if (position == memberList.size() - 1) { // 添加
                        Bundle b = new Bundle();
                        b.putString("group_id", groupId);
                        b.putInt("member_count", memberCount);
                        b.putString("type", "1");
                        b.putString("schoolid", schoolId);
                        AppUtils.startActivityForResult(GroupDetailActivity.this, AddMemberActivity.class, b, 14);
                    } else if (position == memberList.size() - 2) {
                        deleteMember(groupId);
                    }
                    // 显示信息
                    else {
                        // 假如是超级用户则允许删除列表中的用户
                        Bundle b = new Bundle();
                        // The member's own id travels under the key "group_id" into
                        // MemberInfoActivity.
                        b.putString("group_id", memberList.get(position).get("id").toString());

                        // Passes "1" only when the viewer's role is "1"; every other role,
                        // including an empty one, is sent as "0".
                        if (role != null && role.equals("1")) {
                            b.putString("role", "1");
                        } else {
                            b.putString("role", "0");
                        }
                        AppUtils.startActivity(GroupDetailActivity.this, MemberInfoActivity.class, b);
                    }

                }

            }
        });

        reportLayout = (RelativeLayout) v.findViewById(R.id.rl_report);
        reportLayout.setOnClickListener(this);

        groupDesc = (TextView) v.findViewById(R.id.tv_groupdes);
        setupDate = (TextView) v.findViewById(R.id.tv_setupdate);
        groupNum = (TextView) v.findViewById(R.id.tv_groupnum);

        noDisturbCheck = (CheckBox) v.findViewById(R.id.no_disturb);

        noDisturbCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires when the delegate calls setChecked, so a fetched config is written
                // straight back with its own block value; a checked box maps to block 1, unchecked
                // to 0.
                int block = isChecked ? 1 : 0;
                GotyeGroupMsgConfig newGroupMsgConfig = groupMsgConfig;
                if (newGroupMsgConfig == null) {
                    return;
                }
                newGroupMsgConfig.setBlock(block);
                groupApi.setGroupMsgConfig(new GotyeGroup(groupIdValue), newGroupMsgConfig, true);
            }
        });
    }

    /** 选择图片的Dialog **/
    private void showImageChooser() {
        // Opens a list built from R.array.select_image; ImageChooseItemClickListener maps position
        // 0 to the gallery and 1 to the camera.
        actionDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null, getResources().getTextArray(
                R.array.select_image), DialogStyle.LIST, new ImageChooseItemClickListener());
        actionDialog.show();
    }

    /** ONE KEY SHARED SDK **/
    final void share(String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        // title标题，微信、QQ空间等平台使用
        oks.setTitle("better群组： " + groupName + " 喊你来报道");
        // text是分享文本，所有平台都需要这个字段
        oks.setText(groupName);
        // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
        if (url == null || url.equals("")) {
            oks.setImagePath(groupImagePath);
        } else {
            oks.setImageUrl(url);
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, ShareParams paramsToShare) {

            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        // The shared page address embeds groupId through the %s placeholder.
        String url1 = String.format("http://www.groups.example/wap/getCreateGroup4wap.do?group_id=%s", groupId);
        oks.setUrl(url1);
        Bitmap enableLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_attachment_normal);
        oks.setCustomerLogo(enableLogo, enableLogo, getResources().getString(R.string.share_copy),
                new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                });
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected View createContentView() {
        // The intent must carry extras with "group_id", or getExtras returns null and the next
        // line throws; the empty Bundle is replaced at once.
        Bundle extras = new Bundle();
        extras = getIntent().getExtras();
        groupId = extras.getString("group_id");
        groupName = extras.getString("name");
        setTitleText("群信息");
        getRightView().setBackgroundResource(R.drawable.ic_more_normal);
        View v = inflateView(R.layout.activity_group_detial, null);
        initViews(v);
        // Parsed after initViews, so a non-numeric group id throws here before any Gotye or API
        // call is made.
        groupIdValue = Long.parseLong(groupId);
        // The listener is registered before the config request so the reply reaches the delegate;
        // onDestroy removes it again.
        groupApi.addListener(delegate);
        groupApi.getGroupMsgConfig(new GotyeGroup(groupIdValue), true);
        refreshDetail();
        return v;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onApiEvent(EventType event, JSONObject data) {
        // Runs for every event, closing the progress shown by whichever request method started the
        // call.
        dismissProgress();
        if (event == EventType.EventReportGroup) {
            showToast("举报成功");
        }

        if (event == EventType.EventAddGroupMember) {
            // 加入限制群的加入
            Date nowDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String nowTime = sdf.format(nowDate);
            // The counter key is the numeric sum of user id and group id, so user 100 in group 25
            // is stored under 125.
            int userid = Integer.parseInt(UserSession.getInstance(this).getUserId()) + Integer.parseInt(groupId);
            try {
                UserCount findFirst = AppConfig.db.findFirst(Selector.from(UserCount.class).where("userid", "=", userid));
                // 如果不存在，就是第一次申请本群，保存申请次数。
                if (findFirst == null) {
                    UserCount u = new UserCount();
                    u.setUserid(Integer.parseInt(UserSession.getInstance(this).getUserId()) + Integer.parseInt(groupId));
                    u.setCount(1);
                    u.setTime(nowTime);
                    AppConfig.db.save(u);

                } else { // 如果userCount存在，申请次数加1
                    findFirst.setCount(findFirst.getCount() + 1);
                    findFirst.setTime(nowTime);
                    AppConfig.db.update(findFirst, "count");
                    AppConfig.db.update(findFirst, "time");
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            // Reloads the detail so the membership state and button text reflect the new request.
            refreshDetail();
            // Group type 2 only gets a pending-review notice; any other type is told the join
            // succeeded and offered the classification list.
            if (groupType == 2) {
                new AlertDialog.Builder(this).setTitle("已申请").setMessage("等待群主审核")
                        .setNegativeButton(R.string.dlg_msg_true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            } else {
                new AlertDialog.Builder(this).setTitle("加入成功").setMessage("成功加入" + groupName)
                        .setNegativeButton("加更多群", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 进入群组分类列表页面
                                AppUtils.openActivity(GroupDetailActivity.this, ClassifyActivity.class);
                            }
                        }).setPositiveButton("先去打个招呼", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }

        }

        if (event == EventType.EventDelGroupMember) {
            // Every successful member deletion closes this screen with RESULT_OK, whether it came
            // from leaving, the grid's delete cell or the crop flow.
            setResult(RESULT_OK);
            GroupDetailActivity.this.finish();
        }

        if (event == EventType.EventGetGroupDetail) {
            // Replaced on every detail event before parsing, so a reply without "data" leaves the
            // grid adapter untouched.
            memberList = new ArrayList<HashMap<String, Object>>();
            if (data.has("data") && !data.isNull("data")) {
                try {
                    data = data.getJSONObject("data");

                    JSONObject jsonGroupInfo = data.getJSONObject("group_info");
                    if (jsonGroupInfo.has("gdesc")) {
                        groupDesc.setText(jsonGroupInfo.getString("gdesc"));
                    }
                    // The value must contain a space, and only the part before the last space is
                    // shown; with no space, lastIndexOf gives -1 and substring throws an exception
                    // not caught by the JSONException handler.
                    String carete_Time = jsonGroupInfo.getString("carete_time");
                    int subStringStart = carete_Time.lastIndexOf(" ");
                    carete_Time = carete_Time.substring(0, subStringStart);
                    setupDate.setText(carete_Time);
                    groupNum.setText(jsonGroupInfo.getInt("id") + "");
                    if (jsonGroupInfo.has("school_id")) {
                        schoolId = jsonGroupInfo.getString("school_id");
                    }
                    if (jsonGroupInfo.has("pic")) {
                        picUrl = jsonGroupInfo.getString("pic");
                        ImageLoader.getInstance().displayImage(jsonGroupInfo.getString("pic"), groupImage);
                    } else {
                        // Without a remote picture the default image is copied to a local file
                        // first, so share has a path to send.
                        saveGroupImage(R.drawable.ic_group_default);
                        groupImage.setImageResource(R.drawable.ic_group_default);
                    }
                    groupType = jsonGroupInfo.getInt("type");
                    JSONArray jsonList = data.getJSONArray("member_list");
                    // role and m_status are only overwritten when present and not null; otherwise
                    // the previous values remain.
                    if (data.has("role") && !data.isNull("role")) {
                        role = String.valueOf(data.getInt("role"));
                    }
                    if (data.has("m_status") && !data.isNull("m_status")) {
                        memberStatus = String.valueOf(data.getInt("m_status"));
                    }

                    // Member with role "1": image change enabled, report hidden. Member with role
                    // "2": report shown, image change hidden. Other roles change no visibility.
                    // Non-members lose the member and image rows and see the join text.
                    if (memberStatus.equals("2")) {

                        if (role.equals("1")) { // 群组是自己的
                            groupImageLayout.setOnClickListener(this);
                            reportLayout.setVisibility(View.GONE);
                            memberLayout.setVisibility(View.VISIBLE);
                            groupImageLayout.setVisibility(View.VISIBLE);
                            joinOrOutButton.setText(R.string.outgroup);
                        } else if (role.equals("2")) {
                            // 普通成员
                            reportLayout.setVisibility(View.VISIBLE);
                            groupImageLayout.setVisibility(View.GONE);
                            memberLayout.setVisibility(View.VISIBLE);
                            joinOrOutButton.setText(R.string.outgroup);
                        }
                    } else {
                        memberLayout.setVisibility(View.GONE);
                        groupImageLayout.setVisibility(View.GONE);
                        joinOrOutButton.setText(R.string.wantjoin);
                    }

                    // Every member becomes a map with the keys ItemText, ItemImage, id and role
                    // for GroupMemberAdapter; an empty list leaves memberList empty but still sets
                    // a new adapter.
                    memberCount = jsonList.length();
                    // 如果成员大于0
                    if (memberCount > 0) {
                        // 保存群成员信息
                        for (int i = 0; i < memberCount; i++) {
                            JSONObject jsonMember = jsonList.getJSONObject(i);
                            HashMap<String, Object> mapImageData = new HashMap<String, Object>();
                            mapImageData.put("ItemText", jsonMember.getString("nickname"));
                            mapImageData.put("ItemImage", jsonMember.getString("avatar"));
                            mapImageData.put("id", jsonMember.getString("id")); // 用户id
                            mapImageData.put("role", jsonMember.getString("role"));
                            memberList.add(mapImageData);
                        }
                    }
                    memberAdapter = new GroupMemberAdapter(this, memberList);
                    gridView.setAdapter(memberAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Copies a raw resource's bytes into IMG_GROUP.png under AppConfig.imageDir, creating the
     * directory first; any error is only printed, leaving groupImagePath pointing at a file that
     * may be missing or incomplete.
     */
    public void saveGroupImage(Integer imgRes) {
        try {
            groupImagePath = AppConfig.imageDir + "IMG_GROUP.png";
            File photoFile = new File(AppConfig.imageDir);
            photoFile.exists();
            photoFile.mkdirs();
            InputStream is = getResources().openRawResource(imgRes);
            FileOutputStream fos = new FileOutputStream(groupImagePath);
            byte[] buffer = new byte[8192];
            int count = 0;
            // read returns -1 at the end of the stream, so the loop copies in chunks of up to 8192
            // bytes until then.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Select photo
     */
    private class ImageChooseItemClickListener implements OnOperItemClickL {
        @Override
        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Both sources write to or read from shared storage, so neither starts unless external
            // storage is mounted.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                switch (position) {
                case 1: // Shoot
                    // The target path is kept in the static AppConfig.photoPath because the camera
                    // result carries no path back; case 258 in onActivityResult reads it.
                    File photo = new File(new File(AppConfig.imageDir), String.format("IMG_%d.jpg",
                            System.currentTimeMillis()));
                    AppConfig.photoPath = photo.getAbsolutePath();
                    Intent photoPickerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    GroupDetailActivity.this.startActivityForResult(photoPickerIntent, 258);
                    break;
                case 0: // Album
                    Intent galleryPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryPickerIntent.setType("image/*");
                    GroupDetailActivity.this.startActivityForResult(galleryPickerIntent, 259);
                    break;
                }
            } else {
                GroupDetailActivity.this.showToast("SD卡不存在,不能够选择图片");
            }
        }
    }

    /**
     * Every call shows progress and requests the detail; the reply arrives as EventGetGroupDetail
     * in onApiEvent.
     */
    public void refreshDetail() {
        showProgress();
        ApiClient.getInstance(this).getGroupDetail(this, groupId);
    }

    /**
     * Sends a join request for the given group id together with the current user's id.
     */
    public void requestJoin(String id) {
        showProgress();
        ApiClient.getInstance(this).requestJoin(this, id, UserSession.getInstance(this).getUserId());
    }

    public void deleteMember(String id) {
        showProgress();
        ApiClient.getInstance(this).deleteMember(this, id);
    }

    public void inviteMember(String id) {
        showProgress();
        ApiClient.getInstance(this).inviteMember(this, id);
    }

    /*
     * 举报群
     */
    public void reportGroup(String reason) {
        showProgress();
        ApiClient.getInstance(this).reportGroup(this, groupId, reason);
    }

    /**
     * 提示去认证对话框
     */
    @Override
    protected void showVerifyDialog(String content) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(content)
                .setNegativeButton(R.string.dlg_msg_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("去验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openActivity(GroupDetailActivity.this, AuthenticationActivity.class);
                    }
                }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancelled camera, gallery or crop, is
        // ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 12: // allman
                refreshDetail();
                break;
            case 14:
                refreshDetail();
                break;
            // Request codes chain the image flow: 258 camera and 259 gallery both feed cropImage,
            // whose result returns as 260.
            case 258:
                Logger.debug("--->file:" + AppConfig.photoPath);
                Uri uri = Uri.fromFile(new File(AppConfig.photoPath));
                cropImage(uri);
                break;
            case 259:
                if (data != null) {
                    Uri uri2 = data.getData();
                    cropImage(uri2);
                }
                break;
            case 260:
                // Reads the bitmap placed under "data" by the crop intent's return-data flag.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    File file = new File(AppConfig.imageDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Each crop is saved under a new timestamped name, so earlier crops stay on
                    // disk.
                    File f = new File(file, String.format("IMG_%d.jpg", System.currentTimeMillis()));
                    try {
                        FileOutputStream os = new FileOutputStream(f);
                        photo.compress(CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();
                    } catch (Exception e) {
                        Logger.error(e.toString());
                        showMessage(R.string.save_failed);
                    }
                    // The path is stored even when writing failed, after the error message has
                    // been shown.
                    UserSession.getInstance(this).setImagePath(f.getAbsolutePath());
                    groupImage.setImageBitmap(photo);

                    deleteMember(groupId);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_allman:
            Bundle b = new Bundle();
            b.putString("group_id", groupId);
            // AllManActivity is started under request code 12, so an OK result reloads the detail.
            b.putString("status", "2");
            b.putString("mstatus", memberStatus);
            b.putString("role", role);
            b.putString("yijiao", "no");
            AppUtils.startActivityForResult(this, AllManActivity.class, b, 12);
            break;

        case R.id.rl_groupimg:
            showImageChooser();
            break;
        case R.id.rl_signin:
            Bundle b2 = new Bundle();
            b2.putString("group_id", groupId);
            AppUtils.startActivity(this, SigninActivity.class, b2);
            break;
        // Positions 0 and 1 of the report list send reasons "0" and "1"; any other position sends
        // nothing.
        case R.id.rl_report:
            // 举报该群操作
            actionDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null, getResources()
                    .getStringArray(R.array.report_reason), DialogStyle.LIST);
            actionDialog.setOnMenuItemClickListener(new MenuClickL() {

                @Override
                public void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                    case 0: // reason1
                        reportGroup("0");
                        break;
                    case 1: // reason2
                        reportGroup("1");
                        break;
                    default:
                        break;
                    }
                }
            });
            actionDialog.show();

            break;
        case R.id.btn_joinorout:
            // Members leave, and non-members go through the daily join limit below.
            if (memberStatus.equals("2")) {
                if (role.equals("1")) { // 群主退出
                    // An owner of a group with more than one member is offered MoveMemberActivity
                    // to hand over ownership; a lone owner can only dissolve the group.
                    if (memberCount > 1) {
                        new AlertDialog.Builder(this).setTitle(R.string.dlg_title_detailgroup_transfer)
                                .setMessage(R.string.dlg_title_detailgroup_transfermsg)
                                .setPositiveButton(R.string.dlg_title_detailgroup_transfercanle,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                .setNegativeButton(R.string.dlg_title_detailgroup_transfertrue,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 转让群主
                                                Bundle b = new Bundle();
                                                b.putString("group_id", groupId);
                                                b.putInt("member_count", memberCount);
                                                b.putString("schoolid", schoolId);
                                                AppUtils.startActivity(GroupDetailActivity.this, MoveMemberActivity.class, b);
                                            }
                                        }).create().show();
                    } else { // 解散群组，先解散后退出
                        new AlertDialog.Builder(this).setTitle("退出群").setMessage(R.string.dlg_title_detailgroup_transfermsg1)
                                .setNegativeButton(R.string.dlg_title_detailgroup_transfercanle1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton(R.string.dlg_title_detailgroup_transfertrue1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // delete team and exit
                                        showProgress();
                                        ApiClient.getInstance(GroupDetailActivity.this).dismissGroup(GroupDetailActivity.this, groupId);
                                    }
                                }).create().show();
                    }

                } else {
                    // 普通用户退出
                    new AlertDialog.Builder(this).setTitle("退出群").setMessage(R.string.dlg_title_detailgroup_sureout)
                            .setNegativeButton(R.string.dlg_msg_cancle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setPositiveButton(R.string.dlg_msg_true, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An ordinary member leaves by passing their own user id, and
                                    // the resulting EventDelGroupMember closes the screen.
                                    deleteMember(UserSession.getInstance(GroupDetailActivity.this).getUserId());
                                }
                            }).create().show();
                }
            } else {
                // 加群申请需要做限制
                Date nowDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String secondDateString = sdf.format(nowDate);
                // Same sum key as in onApiEvent, so this lookup finds the counter that successful
                // requests update.
                int userid = Integer.parseInt(UserSession.getInstance(this).getUserId()) + Integer.parseInt(groupId);
                try {
                    UserCount findFirst = AppConfig.db.findFirst(Selector.from(UserCount.class).where("userid", "=",
                            userid));
                    // 存在记录
                    if (findFirst != null) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            java.util.Date d1 = format.parse(secondDateString);
                            java.util.Date d2 = format.parse(findFirst.getTime());
                            // 24小时
                            long day = (d1.getTime() - d2.getTime()) / (60 * 60 * 24 * 1000);
                            int count = findFirst.getCount();
                            // 表示当天已申请三次
                            if (count == 3 && day < 1) {
                                new AlertDialog.Builder(this).setTitle("提示").setMessage("请不要重复提交申请")
                                        .setNegativeButton(R.string.dlg_msg_true, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create().show();
                                return;
                            }
                            // 修改内容
                            if (day >= 1) {
                                findFirst.setCount(0);
                                AppConfig.db.update(findFirst, "count");
                            }
                            inviteMember(groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 不存在
                        inviteMember(groupId);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            break;

        case R.id.tv_right:
            hideSoftInput(v);
            // Owners get share and set-admin, non-members get share and complain, and members
            // whose role is not "1" get no menu.
            if (memberStatus.equals("2")) {

                if (role.equals("1")) {
                    // 显示分享菜单
                    actionDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null, getResources()
                            .getTextArray(R.array.group_share), DialogStyle.LIST, new OnOperItemClickL() {
                        @Override
                        public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                            switch (position) {
                            case 0:
                                share(picUrl);
                                break;
                            case 1:
                                Bundle b = new Bundle();
                                b.putString("group_id", groupId);
                                AppUtils.startActivity(GroupDetailActivity.this, SetAdminActivity.class, b);
                                break;
                            default:
                                break;
                            }

                        }
                    });
                    actionDialog.show();
                }

            } else {
                actionDialog = new ActionSheetDialog(this, null, getString(R.string.cancel), null, getResources()
                        .getTextArray(R.array.group_member_share), DialogStyle.LIST, new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                        case 0:
                            share(picUrl);
                            break;
                        case 1:
                            Bundle b = new Bundle();
                            b.putString("groupid", groupId);
                            b.putString("groupname", groupName);
                            AppUtils.startActivity(GroupDetailActivity.this, ComplainActivity.class, b);
                            break;
                        default:
                            break;
                        }
                    }
                });
                actionDialog.show();
            }
            break;
        default:
            break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so Gotye stops calling a delegate that touches
        // this activity's views.
        groupApi.removeListener(delegate);
        super.onDestroy();
    }
}
