/*
 * Builds the About screen, showing the app version and two clickable texts. createContentView
 * inflates the layout, fills the version label and makes this activity the click listener of both
 * texts. onClick either opens a one-item copy dialog handled by AboutCopyClickListener, or opens
 * HelpActivity for the user agreement page.
 */
package com.evtetec.better.activity;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.utils.AppUtils;

public class AboutActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView versionText;
    private TextView copyText;
    private TextView agreementText;

    @Override
    protected View createContentView() {
        View contentView = inflateView(R.layout.activity_about_app, null);
        versionText = (TextView) contentView.findViewById(R.id.tv_about_version_name);
        // Formats the about_version string with the version name from AppUtils as its argument.
        versionText.setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
        copyText = (TextView) contentView.findViewById(R.id.tv_about_copy);
        copyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 为文本添加下划线
        copyText.getPaint().setAntiAlias(true);// 抗锯齿
        copyText.setOnClickListener(this);
        agreementText = (TextView) contentView.findViewById(R.id.tv_about_agreement);
        agreementText.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_about_copy:
            // The dialog has a single item, the copy string. The selection is handled by
            // AboutCopyClickListener, which receives this activity.
            AlertDialog dialog = new AlertDialog.Builder(this).setItems(
                    new String[] { getString(R.string.copy) }, new AboutCopyClickListener(this))
                    .create();
            // Touching outside the list dismisses the dialog without copying.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            break;
        case R.id.tv_about_agreement:
            Bundle bundle = new Bundle();
            // HelpActivity receives the page name useragree.html under the key name.
            bundle.putString("name", "useragree.html");
            AppUtils.startActivityWithBundle(AboutActivity.this, HelpActivity.class, bundle);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.about_better);
    }
}
