/*
 * Lets the user write a title and body, attach photos and publish the article into a channel. The
 * channel comes from the intent's channelId, or, when opened with isFromBetter, from a selector
 * row whose choice returns under request code 271. Focus, click and text changes on both fields go
 * to helper listeners, and updateSubmitState restyles the selector row to show whether a channel
 * is still missing. onRightClick validates the input in a fixed order before calling
 * publishArticle. onResume posts a delayed task on the field recorded in focusField.
 */
package com.evtetec.better.activity.channel;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity2;
import com.evtetec.better.channel.ArticleRequest;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.utils.PhotoHelper;
import com.evtetec.better.utils.TextValidator;
import com.evtetec.better.widget.chat.ArticleInputToolBox;
import com.umeng.analytics.MobclickAgent;

/**
 * 发表文章
 */
public class PostArticleActivity extends BaseActivity2 {
	
	private LinearLayout channelSelectLayout;
	private ImageView iconView;
	private TextView channelNameView;
	private ImageView arrowView;
	
	EditText titleEdit, contentEdit;
	ArticleInputToolBox inputToolBox;
	String channelId;
	/**
	 * Read in createContentView; the selector row is shown, and the channel left to the user, only
	 * when this is true.
	 */
	private boolean fromBetter;
	/**
	 * The field onResume posts its delayed task to; starts as the title.
	 */
	EditTarget focusField = EditTarget.Title;
	/**
	 * A delete-key press event kept for reuse.
	 */
	final KeyEvent deleteKey = new KeyEvent(KeyEvent.ACTION_DOWN,
			KeyEvent.KEYCODE_DEL);
	
	/**
	 * Three looks: a chosen channel gets the normal style, no channel with any title or body text
	 * gets the alert style, and nothing typed gets the neutral style.
	 */
	final void updateSubmitState() {
		if(!TextUtils.isEmpty(channelId)) {
			channelSelectLayout.setBackgroundResource(R.drawable.submit_valid_btn_bg);
			iconView.setImageResource(R.drawable.icon_select_channel);
			arrowView.setImageResource(R.drawable.icon_arrow2);
			channelNameView.setTextColor(getResources().getColor(R.color.btn_text_color));
		} else {		
			if(titleEdit.getText().length() > 0 || contentEdit.getText().length() > 0) {
				channelSelectLayout.setBackgroundResource(R.drawable.submit_alert_btn_bg);
				iconView.setImageResource(R.drawable.icon_select_channel_alert);
				arrowView.setImageResource(R.drawable.icon_arrow2_v);
				channelNameView.setTextColor(getResources().getColor(R.color.publish_text_color));
			} else {
				channelSelectLayout.setBackgroundResource(R.drawable.submit_valid_btn_bg);
				iconView.setImageResource(R.drawable.icon_select_channel_v);
				arrowView.setImageResource(R.drawable.icon_arrow2);
				channelNameView.setTextColor(getResources().getColor(R.color.default_text_color));
			}
			
		}
	}
	
	private void initToolBox(View view) {
		inputToolBox = (ArticleInputToolBox) view
				.findViewById(R.id.article_input_toolbox);
		inputToolBox
				.setArticleInputToolBoxListener(new PostArticleInputHelper(this));
	}
	
	/**
	 * Fades the selector row from opaque to clear in 500 ms and back again. That is 6 runs in all
	 * (1 plus 5 repeats), 3 seconds, and the last run is reversed, so the row ends fully visible.
	 */
	final void playFadeAnimation() {
		AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(500);
		fadeAnimation.setRepeatCount(5);
		fadeAnimation.setRepeatMode(Animation.REVERSE);
		channelSelectLayout.startAnimation(fadeAnimation);
	}
	
	private void showNoChannelDialog() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_title)
			.setMessage(R.string.no_channel_alert)
			.setNegativeButton(R.string.ok, 
				new PostArticleDialogClickListener(this))
			.show();
	}

	@Override
	protected View createContentView() {
		fromBetter = getIntent().getBooleanExtra("isFromBetter", false);
		View view = inflateView(R.layout.post_article, null);
		
		titleEdit = (EditText) view.findViewById(R.id.article_title);
		titleEdit.setOnFocusChangeListener(new TitleFocusListener(this));
		titleEdit.setOnClickListener(new TitleClickListener(this));
		titleEdit.addTextChangedListener(new TitleTextWatcher(this));
		titleEdit.setFilters(TextValidator.createInputFilters());
		contentEdit = (EditText) view.findViewById(R.id.article_content);
		contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
		contentEdit.setOnClickListener(new ContentClickListener(this));
		contentEdit.addTextChangedListener(new ContentTextWatcher(this));
		contentEdit.setFilters(TextValidator.createInputFilters());
		channelSelectLayout = (LinearLayout) view.findViewById(R.id.select_channel);
		// Without isFromBetter the row is hidden, because onCreate takes the channel from the
		// intent.
		if(!this.fromBetter) {
			channelSelectLayout.setVisibility(View.GONE);
		}
		iconView = (ImageView) view.findViewById(R.id.channel_icon);
		channelNameView = (TextView) view.findViewById(R.id.select_channel_name);
		arrowView = (ImageView) view.findViewById(R.id.icon2);
		
		channelSelectLayout.setOnClickListener(new ChooseChannelClickListener(this));
		
		initToolBox(view);
		
		return view;
	}
	
	@Override
	protected void onRightClick(View view) {
		// Checks run in order, so an empty post is reported before a missing channel. The
		// 50-character title and 2000-character body limits apply to the trimmed text; a
		// 51-character title with a channel set shows title_too_big.
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
			showToast(R.string.input_empty);
		} else if(TextUtils.isEmpty(channelId)) {
			showNoChannelDialog();
		} else if (title.length() > 50) {
			showToast(R.string.title_too_big);
		} else if (content.length() > 2000) {
			showToast(R.string.content_too_big);
		} else {
			showLoading();
			ArticleRequest.getInstance(this).publishArticle(channelId, title, content, 
					inputToolBox.getHasSelected(), new PostArticleCallback(this));
		}
		// The submit event is logged on every tap, rejected ones included.
		MobclickAgent.onEvent(this, "article_post_submit");
	}
	
	@Override
	protected void onLeftClick(View view) {
		super.onLeftClick(view);
		MobclickAgent.onEvent(this, "article_post_cancel");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 258: the file at AppConfig2.currentCity is rotated, announced to the media scanner and
		// added as an attachment. 259: the selected photo list is replaced. 271: the channel comes
		// back from SelectChannelActivity under the keys "channeName" and "channelId".
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case 258:
				Logger.logInfo("--->file:" + AppConfig2.currentCity);
				PhotoHelper.rotateImageFile(AppConfig2.currentCity);
				Uri fromFile = Uri.parse("file://" + AppConfig2.currentCity);
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fromFile));
				inputToolBox.addPath(AppConfig2.currentCity);
				break;
			case 259:
				inputToolBox.setHasSelected(data
						.getStringArrayListExtra("hasSelected"));
				break;
			case 271:
				channelNameView.setText(data.getStringExtra("channeName"));
				channelId = data.getStringExtra("channelId");
				updateSubmitState();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MobclickAgent.onEvent(this, "article_post_cancel");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// fromBetter is assigned in createContentView; the intent's channelId is taken only while
		// it is false.
		if(!fromBetter) {
			channelId = getIntent().getStringExtra("channelId");
		}
		setTitleText(R.string.publish);
		getRightButton().setText(R.string.publish);
		
		getTitleBar().setBackgroundResource(R.drawable.title_post_bg);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(inputToolBox != null && !inputToolBox.isPanelVisible() && !inputToolBox.isBarVisible()) {
			// 当toolBox没有激活，就自动弹出键盘
			if (focusField == EditTarget.Title) {
				titleEdit.postDelayed(new PostArticleTask(this), 200);
			} else if (focusField == EditTarget.Content) {
				contentEdit.postDelayed(new ShowKeyboardRunnable(this), 200);
			}			
		}
	}

}
