/*
 * Wraps each subclass screen in a shared layout: a title bar with back button, title and right
 * button sits above a body container. onCreate first runs the BaseActivity setup that the inflater
 * needs, then builds the click listener, inflates the frame, asks the subclass for its body
 * through createContentView and sets the whole frame as the content view. Title-bar clicks go
 * through the listener to onLeftClick, which finishes the screen by default, and to onRightClick,
 * which does nothing by default.
 */
package com.evtetec.better.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.better.R;

public abstract class BaseActivity2 extends BaseActivity {

    private RelativeLayout rootLayout;
    private LinearLayout titleBar;
    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private LinearLayout contentContainer;
    /**
     * Made in onCreate before setupLayout runs, because setupLayout hands it to both buttons.
     */
    private BaseActivity2ClickListener clickListener;

    private void setupLayout() {
        // root is null, so nothing is attached; this depends on the inflater set in
        // BaseActivity.onCreate.
        rootLayout = (RelativeLayout) inflateView(R.layout.activity_base, null);
        titleBar = (LinearLayout) rootLayout.findViewById(R.id.baseTitlebar);
        leftButton = (TextView) titleBar.findViewById(R.id.baseTitleLeftTextView);
        leftButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_title_back), null, null, null);
        leftButton.setOnClickListener(clickListener);
        titleView = (TextView) titleBar.findViewById(R.id.baseTitleTitleTextView);
        rightButton = (TextView) titleBar.findViewById(R.id.baseTitleRightTextView);
        rightButton.setOnClickListener(clickListener);
        contentContainer = (LinearLayout) rootLayout
                .findViewById(R.id.baseBodyContainer);
        // Called inside onCreate, before any subclass code that follows super.onCreate, so
        // createContentView must not rely on fields the subclass sets there.
        View content = createContentView();
        // The body fills the container in both directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(content, layoutParams);
        setContentView(rootLayout);
    }

    /**
     * Must return a non-null view, because setupLayout adds it to the body container.
     */
    protected abstract View createContentView();

    public LinearLayout getTitleBar() {
        return titleBar;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    /**
     * Returns the button so the caller can keep using it.
     */
    public TextView hideLeftButton() {
        leftButton.setVisibility(View.GONE);
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setRightButton(int strResId) {
        // A background of -1 means the current background is left unchanged.
        setRightButton(strResId, -1);
    }

    public void setRightButton(int strResId, int bgResId) {
        rightButton.setText(strResId);
        if (bgResId != -1)
            rightButton.setBackgroundResource(bgResId);
    }

    public void setRightButton(String str) {
        setRightButton(str, -1);
    }

    public void setRightButton(String str, int bgResId) {
        // A null string keeps the current text; the int overload has no such check.
        if (str != null)
            rightButton.setText(str);
        if (bgResId != -1)
            rightButton.setBackgroundResource(bgResId);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleText(int strResId) {
        titleView.setText(strResId);
    }

    public void setTitleText(String str) {
        if (str != null)
            titleView.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clickListener = new BaseActivity2ClickListener(this);
        setupLayout();
    }

    protected void onLeftClick(View view) {
        this.finish();
    }

    protected void onRightClick(View view) {
    }

}
