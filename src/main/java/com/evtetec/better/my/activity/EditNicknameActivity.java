/*
 * Lets the member change the nickname. The field starts with the session nickname, the save action
 * validates the text, and FriendApi sends it as the nickName field. When the reply has code 200,
 * the session nickname is updated and the screen closes with RESULT_OK.
 */
package com.evtetec.better.my.activity;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.my.api.FriendApi;
import com.evtetec.better.my.model.UserBean;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditNicknameActivity extends BaseActivity2 {
    private EmojiconEditText nicknameEdit;
    private UserBean userBean;

    @Override
    protected View createContentView() {
        setToolbarTitle(R.string.title_modify_nickname);
        userBean = getIntent().getParcelableExtra("extra_user");
        View view = inflateView(R.layout.activity_edit_nickname, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nicknameEdit = (EmojiconEditText) view.findViewById(R.id.nickname_edit);

        String nickname = session.getNickname();
        nicknameEdit.setText(nickname);
        // Puts the cursor after the last character.
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
    }

    private void saveNickname() {
        // The checks run on the trimmed text in this order: empty, longer than 20 by
        // AppUtils.getTextLength, then containing a colon or a double quote. The first failure
        // shows its toast and nothing is sent.
        if (AppUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            showToast(R.string.nickname_not_null_notice);
        } else if (AppUtils.getTextLength(nicknameEdit.getText().toString().trim()) > 20) {
            showToast(R.string.nickname_longer_than_six_notice);
        } else if (nicknameEdit.getText().toString().trim().contains(":") || nicknameEdit.getText().toString().trim().contains("\"")) {
            showToast(R.string.name_no_support_char);
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The untrimmed text is what gets sent, and it is also what handleResponse stores in
            // the session.
            map.put("nickName", nicknameEdit.getText().toString());
            updateNickname(map);
        }
    }

    private void updateNickname(HashMap<String, String> map) {
        FriendApi.getInstance(this).updateMemberFields(map, this);
    }

    @Override
    protected int getLayoutId() {
        return R.menu.menu_save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveNickname();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleResponse(EventCode code, JSONObject json) {
        // Runs for any event code. A reply whose code is not 200 only dismisses loading and leaves
        // the screen open, and a reply without a code is only printed.
        dismissLoading();
        try {
            if (json.getInt("code") == 200) {
                showToast(R.string.modify_success_notice);
                session.setNickname(nicknameEdit.getText().toString());
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
