/*
 * Once BaseActivity2 has run its onCreate, the left title button gets a fixed id, and
 * getBackButton exposes that same view.
 */
package com.evtetec.better.activity.base;

import android.os.Bundle;
import android.widget.TextView;

import com.evtetec.better.R;

/**
 * BaseActivity2 whose title-bar back button carries the id top_bar_back_button, so a subclass
 * can take its clicks in its own onClick.
 */
public abstract class BaseTitleActivity extends BaseActivity2 {

    public TextView getBackButton() {
        return getLeftButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLeftButton().setId(R.id.top_bar_back_button);
    }
}
