/*
 * Any button of the dialog it is attached to starts the post activity's fade animation, whichever
 * button was pressed.
 */
package com.evtetec.better.activity.channel;

import android.content.DialogInterface;

class PostArticleDialogClickListener implements DialogInterface.OnClickListener {
	final PostArticleActivity activity;
	
	PostArticleDialogClickListener(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.playFadeAnimation();
	}
}
