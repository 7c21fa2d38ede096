/*
 * Routes toolbox input into the post field that focusField names. Delete presses are sent to that
 * field as key events. Inserted text goes in at the cursor, and the field is then redrawn with
 * smileys rendered.
 */
package com.evtetec.better.activity.channel;

import android.view.KeyEvent;

import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.widget.chat.ArticleInputCallback;

class PostArticleInputHelper implements ArticleInputCallback {
	final PostArticleActivity activity;
	
	PostArticleInputHelper(PostArticleActivity activity) {
		this.activity = activity;
	}
	
	// forwards a delete key press to the field that currently has the input focus
	@Override
	public void onCancel() {
		switch (activity.focusField) {
		case Title:
			activity.titleEdit.onKeyDown(KeyEvent.KEYCODE_DEL, activity.deleteKey);
			break;
		case Content:
			activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, activity.deleteKey);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSend(String pictured) {
		int index;
		switch (activity.focusField) {
		case Title:
			index = activity.titleEdit.getSelectionStart();
			// The text is inserted into the field's Editable, then setText replaces the whole text
			// with a smiley-rendered copy, which can move the cursor. setSelection places it after
			// the insert; for example, a cursor at 3 plus a 4-character code gives 7.
			activity.titleEdit.setText(SmileyManager.getInstance().replaceSmileys(activity.titleEdit.getText().insert(index, pictured))); 
			activity.titleEdit.setSelection(index + pictured.length());
			break;
		case Content:
			index = activity.contentEdit.getSelectionStart();
			activity.contentEdit.setText(SmileyManager.getInstance().replaceSmileys(activity.contentEdit.getText().insert(index, pictured))); 
			activity.contentEdit.setSelection(index + pictured.length());
			break;
		default:
			break;
		}
	}
}
