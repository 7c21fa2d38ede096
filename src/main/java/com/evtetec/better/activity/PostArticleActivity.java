/*
 * Screen for writing an article with a title, body text and attached images, posted to the channel
 * given by the "channelId" intent extra. createContentView builds both text fields with the shared
 * input filters and listeners, plus the image tool box. The right header button checks the text
 * and sends it with the tool box's selected images. onActivityResult feeds gallery picks or a
 * camera photo back into the tool box.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evtetec.better.R;
import com.evtetec.better.api.ArticleRequest;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.utils.AppConfig;
import com.evtetec.better.utils.FileUtils;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.TextFilters;
import com.evtetec.better.widget.chat.ArticleInputToolBox;

import java.util.ArrayList;

public class PostArticleActivity extends BaseActivity2 {
	EditText titleEdit, contentEdit;
	ArticleInputToolBox toolBox;
	String channelId;

	/**
	 * Starts on the title field.
	 */
	FocusTarget focusTarget = FocusTarget.Title;

	final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

	private void initToolBox(View contentView) {
		toolBox = (ArticleInputToolBox) contentView.findViewById(R.id.toolBox);

		toolBox.setArticleInputToolBoxListener(new ToolBoxListener(this));
	}

	@Override
	protected View createContentView() {
		View contentView = inflateView(R.layout.activity_post_article, null);

		titleEdit = (EditText)contentView.findViewById(R.id.et_title);
		titleEdit.setOnFocusChangeListener(new TitleFocusListener(this));
		titleEdit.setOnClickListener(new TitleClickListener(this));
		titleEdit.setFilters(TextFilters.getFilters());

		contentEdit = (EditText)contentView.findViewById(R.id.et_content);
		contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
		contentEdit.setOnClickListener(new ContentClickListener(this));
		contentEdit.setFilters(TextFilters.getFilters());

		initToolBox(contentView);

		return contentView;
	}

	@Override
	protected void onRightButtonClick(View v) {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// A post is rejected only when both fields are empty after trimming; a title alone or body
		// text alone is accepted.
		if(TextUtils.isEmpty(title)&&TextUtils.isEmpty(content)) {
			showToast(R.string.article_title_and_content_empty);
			return;
		}
		// The limits apply after trimming: a 51-character title or a 2001-character body is
		// refused with its own toast.
		if(title.length()>50) {
			showToast(R.string.article_title_too_long);
			return;
		}
		if(content.length()>2000) {
			showToast(R.string.article_content_too_long);
			return;
		}
		showLoading();
		// Sends the tool box's currently selected image paths along with the text.
		ArticleRequest.getInstance(this).postArticle(channelId, title, content, toolBox.getHasSelected(), new PostCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are used. Code 259 replaces the selection with the "hasSelected"
		// list, and code 258 takes the photo written to AppConfig.photoPath.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case 259:
				ArrayList<String> imagePaths = data.getStringArrayListExtra("hasSelected");
				toolBox.setHasSelected(imagePaths);
				break;
			case 258:
				Logger.debug("--->file:" + AppConfig.photoPath);
				FileUtils.prepareImageFile(AppConfig.photoPath);
				Uri imageUri = Uri.parse("file://" + AppConfig.photoPath);
				// The media scanner broadcast lets the system gallery index the new photo before
				// it is added to the tool box.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
				toolBox.addImage(AppConfig.photoPath);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel id is read from the intent and passed as is to postArticle.
		channelId = getIntent().getStringExtra("channelId");
		setHeaderTitle(R.string.publish);
		getRightButton().setBackgroundResource(R.drawable.ic_send_article);
	}
}
