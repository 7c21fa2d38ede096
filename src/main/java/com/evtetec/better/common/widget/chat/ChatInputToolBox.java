/*
 * A chat input bar combining a text field and send button with a grid panel, a voice panel, a card
 * panel and a picture picker. Each constructor inflates the layout, and initViews wires the
 * children once inflation finishes. The show and hide methods then switch which panels under the
 * main panel are visible, often hiding the keyboard and telling the listener that a panel is
 * shown. Face clicks edit the text field directly, inserting at the cursor or deleting as the
 * delete key would.
 */
package com.evtetec.better.common.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtetec.better.R;
import com.evtetec.better.better.model.AppConfig;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.TextFormatter;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChatInputToolBox extends RelativeLayout implements FaceClickListener{

	ImageView tabIconFirst;
	ImageView tabIconSecond;
	ImageView tabIconThird;
	
	private RelativeLayout mainPanel;
	private LinearLayout tabBar;
	EditText inputField;
	Button sendButton;
	ImageView pictureButton;
	LinearLayout voicePanel;
	private LinearLayout extraPanel;
	private LinearLayout cardPanel;
	
	LinearLayout picturePanel;
	/**
	 * Static, so it is shared by every instance and set by the latest initViews call.
	 */
	static LinearLayout	picGridPanel;
	FaceCategoryPage faceCategory;
	
	ArrayList<String> selectedPaths;
	ChatInputToolBoxListener listener;
	
	int chatType; // 1:私聊 2:群聊
	/**
	 * One reusable key-down event for the delete key, fed to the text field when the delete face
	 * is clicked.
	 */
	private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

	
	private OnClickListener tabClickListener =  new ChatTabClickListener(this);
	
	Context context;
	public ChatInputToolBox(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(2130903144, this);
	}

	public ChatInputToolBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(2130903144, this);
	}
	
	public ChatInputToolBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(2130903144, this);
	}
	
	public void setInputContent(String str) {
		// Empty or null text is ignored, so this cannot clear the field. The cursor goes to the
		// end as measured by the unformatted string's length.
		if (!TextUtils.isEmpty(str)) {
			inputField.setText(TextFormatter.getInstance().format(str));
			inputField.setSelection(str.length());
		}
	}
	
	public String getInputCountent() {
		return inputField.getText().toString();
	}
	
	public void setInputHint(CharSequence str) {
		inputField.setHint(str);
	}
	
	public void setChatType(int chatType) {
		this.chatType = chatType;
	}
	
	public CharSequence getInputHint() {
		return inputField.getHint();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	private void initViews() {
		mainPanel = (RelativeLayout) findViewById(R.id.rl_second_row);
		inputField = (EditText) findViewById(R.id.input);
		inputField.setOnClickListener(new InputClickListener(this));
		inputField.addTextChangedListener(new ChatInputWatcher(this));
		// Caps input at 1000 characters through the shared length filter. setFilters replaces any
		// filters already set on the field.
		InputFilter[] filters={AppUtils.getLengthFilter(1000)};
		inputField.setFilters(filters);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new SendClickListener(this));
		pictureButton = (ImageView) findViewById(R.id.btn_picture);
		ImageView voiceButton = (ImageView) findViewById(R.id.btn_voice);
		
		picturePanel = (LinearLayout) findViewById(R.id.picture_panel);
		selectedPaths = new ArrayList<String>();
		picGridPanel = (LinearLayout) findViewById(R.id.picgrid_panel);
		faceCategory = (FaceCategoryPage) findViewById(R.id.data_category);
		faceCategory.setFaceClickListener(this);
		tabBar = (LinearLayout) findViewById(R.id.tab_bar);
		voicePanel = (LinearLayout) findViewById(R.id.voice_panel);
		extraPanel = (LinearLayout) findViewById(R.id.extra_panel);
		cardPanel = (LinearLayout) findViewById(R.id.card_panel);
		cardPanel.setOnClickListener(new CardClickListener(this));
		// The card panel is shown or hidden once, here, from the app configuration.
		if (AppConfig.getIntance(context).isAndroidCardEnable()) {
			cardPanel.setVisibility(VISIBLE);
		}
		else {
			cardPanel.setVisibility(GONE);
		}
		extraPanel.setOnClickListener(new ExtraClickListener(this));
		
		pictureButton.setOnClickListener(new PictureClickListener(this));
		voiceButton.setOnClickListener(new VoiceClickListener(this));
		
		initTabs();
	}
	
	
	public void setChatInputToolBoxListener(ChatInputToolBoxListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Hides the keyboard and the picture panel, shows the grid panel inside the main panel, then
	 * notifies the listener if one is set.
	 */
	public void showVoicePanel() {
		hideKeyboard(context);
		picturePanel.setVisibility(View.GONE);
		picGridPanel.setVisibility(View.VISIBLE);
		mainPanel.setVisibility(View.VISIBLE);
		if(listener != null)
			listener.onPanelShown();
	}
	
	/**
	 * Hides the picture, grid and main panels but leaves the voice panel as it is.
	 */
	public void hideFacePanels() {
		picturePanel.setVisibility(View.GONE);
		picGridPanel.setVisibility(View.GONE);
		mainPanel.setVisibility(View.GONE);
	}
	
	public static void hideKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (activity == null)
			return;
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive() && activity.getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}
	
	/**
	 * Not static, unlike hideKeyboard. After the keyboard calls it notifies the listener, and it
	 * does so even when the context is null.
	 */
	public void showKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (activity != null) {
			InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder token = activity.getCurrentFocus().getWindowToken();
			if (token != null) {
				im.showSoftInputFromInputMethod(token, 0);
				im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		if(listener!= null)
			listener.onPanelShown();
	}
	
	public void showInputPanel() {
		// Resets the picture button and hides all four panels through the two hide methods. It
		// then hides the keyboard and moves focus to this toolbox rather than to the text field.
		pictureButton.setBackgroundResource(2130838632);
		hideFacePanels();
		hidePanels();
		hideKeyboard(context);
		requestFocus();
	}
	
	public void showKeyboardPanel() {
		// Makes this toolbox visible and focuses the text field before asking for the keyboard, so
		// the focused view whose token is used is the field. The panels are collapsed afterwards.
		setVisibility(View.VISIBLE);
		inputField.requestFocus();
		showKeyboard(getContext());
		hideFacePanels();
		hidePanels();
	}
	
	private void initTabs() {
		// Builds the same three tabs as the article toolbox: shared params, padding and listener,
		// ids 0 to 2, a second icon that depends on login state, and a click on the first tab at
		// the end.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int paddingX = (int) getResources().getDimension(2131165256);
		int paddingY = (int) getResources().getDimension(2131165364);

		tabIconFirst = new ImageView(getContext());
		tabIconFirst.setId(0);
		tabIconFirst.setLayoutParams(params);
		tabIconFirst.setPadding(paddingX, paddingY, paddingX, paddingY);
		tabIconFirst.setImageResource(2130838617);
		tabIconFirst.setBackgroundResource(2130838593);
		tabIconFirst.setOnClickListener(tabClickListener);
		tabBar.addView(tabIconFirst);

		tabIconSecond = new ImageView(getContext());
		tabIconSecond.setId(1);
		tabIconSecond.setLayoutParams(params);
		tabIconSecond.setPadding(paddingX, paddingY, paddingX, paddingY);
		if (AccountManager.getInstance(context).isLogin()) {
			tabIconSecond.setImageResource(2130838622);
		} else {
			tabIconSecond.setImageResource(2130838621);
		}
		tabIconSecond.setBackgroundResource(2130838593);
		tabIconSecond.setOnClickListener(tabClickListener);
		tabBar.addView(tabIconSecond);

		tabIconThird = new ImageView(getContext());
		tabIconThird.setId(2);
		tabIconThird.setLayoutParams(params);
		tabIconThird.setPadding(paddingX, paddingY, paddingX, paddingY);
		tabIconThird.setImageResource(2130837662);
		tabIconThird.setBackgroundResource(2130838593);
		tabIconThird.setOnClickListener(tabClickListener);
		tabBar.addView(tabIconThird);

		tabIconFirst.performClick();
	}
    
	final void openPicker() {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("hasSelected", selectedPaths);
		// Uses mode 1 with request code 260. The analytics event depends on chatType, and any
		// value other than 1 or 2 logs nothing.
		bundle.putInt("mode", 1);
		AppUtils.startActivityForResult(context, PickOrTakeImageActivity.class, bundle, 260);
		if (chatType == 1) {
			MobclickAgent.onEvent(context, "chat_box_pic_lib");
			
		} else if (chatType == 2) {
			MobclickAgent.onEvent(context, "grp_chat_box_pic_lib");
		}
	}

	final void showPicturePanel() {
		// Hides the keyboard and the picture and grid panels, then shows the voice panel inside
		// the main panel and notifies the listener.
		hideKeyboard(context);
		picturePanel.setVisibility(View.GONE);
		picGridPanel.setVisibility(View.GONE);
		voicePanel.setVisibility(View.VISIBLE);
		mainPanel.setVisibility(View.VISIBLE);
		if (listener != null)
			listener.onPanelShown();
	}

	/**
	 * Leaves the grid panel as it is, which is the complement of hideFacePanels.
	 */
	final void hidePanels()
    {
		voicePanel.setVisibility(View.GONE);
		picturePanel.setVisibility(View.GONE);
		mainPanel.setVisibility(View.GONE);
    }

	@Override
	public void onFaceClick(String value) {
		if (value.equals("ic_keyboard_delete")) {
			// Sends a delete key press to the field, removing text at the cursor as the delete key
			// would.
			inputField.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
		} else {
			int index = inputField.getSelectionStart();
			Editable edit = inputField.getText();// 获取EditText的文字
			edit.insert(index, value); // 光标所在位置插入文字
			// The whole text is reformatted after the insert and set back, which replaces the
			// field's content.
			CharSequence cs = TextFormatter.getInstance().format(edit);
			inputField.setText(cs);
			// Places the cursor after the inserted value, clamped to the new text length in case
			// formatting changed it. For example, cursor 5 and a 4-character value give 9, or less
			// if the text is now shorter.
			inputField.setSelection(Math.min(index + value.length(), inputField.getText().length()));
		}
	}
}
