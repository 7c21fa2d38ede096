/*
 * Builds a grid of third-party sign-in choices. The constructor installs its own adapter, a
 * transparent selector and an item-click listener, each built with a reference back to this view.
 * It also holds a LoginCallback that outside code sets and reads through the accessors.
 */
package com.evtetec.better.account.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.evtetec.better.R;

/**
 * 第三方登录View
 */
public class ThirdLoginView extends GridView {

    LayoutInflater inflater;

    // 回调
    LoginCallback callback;

    public ThirdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // Field initializers run right after super returns and before this line, so iconIds and
        // labelIds are already filled when the adapter is built.
        setAdapter(new ThirdLoginAdapter(this));
        setSelector(new ColorDrawable(Color.TRANSPARENT)); // GridView点击后不显示背景色
        setOnItemClickListener(new ThirdLoginItemClickListener(this));
    }

    /**
     * Both arrays list the same four entries in the same order.
     */
    int iconIds[] = {
            R.drawable.signin_sina,
            R.drawable.signin_qq,
            R.drawable.signin_wechat,
            R.drawable.signin_renren
            };

    int labelIds[] = {
            R.string.title_sina,
            R.string.title_qq,
            R.string.title_wechat,
            R.string.title_renren
            };

    public LoginCallback getCallback() {
        return callback;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
