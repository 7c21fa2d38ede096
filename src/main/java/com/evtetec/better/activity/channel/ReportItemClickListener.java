/*
 * Reports the article with the reason picked from the action sheet. The tapped position indexes
 * the report_reasons string array, the sheet is dismissed and loading is shown, and the activity
 * receives the server result.
 */
package com.evtetec.better.activity.channel;

import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.widget.OnDialogItemClickListener;

class ReportItemClickListener implements OnDialogItemClickListener {
	final ArticleDetailActivity activity;
	
	ReportItemClickListener(ArticleDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.actionSheet.dismiss();
		activity.showLoading();
		ArticleRequest.getInstance(activity).reportArticle(activity.article.getId(),
				activity.getResources().getStringArray(R.array.report_reasons)[position],
				activity);
	}
}
