package com.evtetec.better.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppUtils;

/**
 * A single tab with a title, icon, unread badge and new-item indicator, inflated from
 * layout_tab_item.
 */
public class TabView extends RelativeLayout {
    private Context context;

    private TextView titleView;
    private TextView unreadView;
    private ImageView newIndicatorView;

    public TabView(Context context) {
        super(context);

        this.context = context;

        // Passing this as the root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_tab_item, this);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_tab_item, this);
    }

    /**
     * These fields are only assigned in onFinishInflate. Every setter below needs them bound
     * first, or it throws NullPointerException.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.text_view);
        unreadView = (TextView) findViewById(R.id.unread_view);
        newIndicatorView = (ImageView) findViewById(R.id.new_indicator_view);
    }

    public void setTitleAndIcon(int title, int icon) {
        titleView.setText(title);
        Drawable drawable = context.getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used. The top slot puts the icon above the title.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, drawable, null, null);
    }

    public boolean isNewIndicatorShown() {
        return newIndicatorView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    public void setNewIndicator(boolean shown) {
        if (shown) {
            newIndicatorView.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the indicator takes no layout space.
            newIndicatorView.setVisibility(GONE);
        }
    }

    public void setTabEnable(boolean enable) {
        setEnabled(enable);
        // The title is disabled along with the tab so its state-dependent styling follows.
        titleView.setEnabled(enable);
    }

    public void setUnreadCount(int unreadCount) {
        // Zero or negative counts hide the badge and leave its old text.
        if (unreadCount > 0) {
            unreadView.setText(AppUtils.formatUnreadCount(unreadCount));
            unreadView.setVisibility(TextView.VISIBLE);
        } else {
            unreadView.setVisibility(TextView.GONE);
        }
    }
}
