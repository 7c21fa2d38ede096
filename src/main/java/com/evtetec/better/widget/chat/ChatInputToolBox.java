/*
 * Chat input bar with a text field, a send button and a face panel with two category tabs. Views
 * are bound in onFinishInflate, and from then on helper listener classes built with this box
 * handle clicks and text changes. Picking a face edits the text field directly, while showing the
 * panel or the keyboard notifies the ChatInputCallback through onCancel. openGallery and
 * openCamera start requests with codes 1 and 2 on the hosting Activity, whose onActivityResult
 * receives the picture.
 */
package com.evtetec.better.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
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
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.CachePaths;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.utils.TextValidator;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

import java.io.File;
import java.util.ArrayList;

public class ChatInputToolBox extends RelativeLayout implements FaceSelectListener {

	EditText inputField;
	Button sendButton;
	ImageView albumButton;
	private ImageView cameraButton;
	/**
	 * Bound per instance in bindViews.
	 */
	LinearLayout toolPanel;
	private RelativeLayout bottomBar;
	LinearLayout thumbContainer;
	private LinearLayout toolsRow;
	ImageView firstTab;
	ImageView secondTab;
	FaceCategoryPage facePage;
	ChatInputCallback listener;
	ArrayList<String> selectedPaths;
	int chatType;
	
	private boolean enableAddPhoto = false;
	/**
	 * A single delete key-down event, reused each time the face panel's delete entry is picked.
	 */
	private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
	private OnClickListener tabClickListener = new ChatInputEmojiTabListener(this);

	ActionSheetDialog dialog;
	
	Context context;
	
	/**
	 * Each constructor inflates chat_input_tool_box_a into this view. The view fields stay null
	 * until onFinishInflate runs bindViews.
	 */
	public ChatInputToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.chat_input_tool_box_a, this);
	}

	public ChatInputToolBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.chat_input_tool_box_a, this);
	}

	public ChatInputToolBox(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.chat_input_tool_box_a, this);
	}
	
	/**
	 * ctx is cast to Activity, so a non-Activity context throws ClassCastException, and a null ctx
	 * does nothing. The keyboard is hidden only when the input method is active and a view has
	 * focus.
	 */
	public static void hideKeyboard(Context ctx) {
		Activity activity = (Activity) ctx;
		if (activity != null) {
			InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = activity.getCurrentFocus();
			if (imManager.isActive() && view != null) {
				imManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	private void bindViews() {
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		inputField = (EditText) findViewById(R.id.input_field);
		inputField.setOnClickListener(new ChatInputHideListener(this));
		inputField.addTextChangedListener(new ChatInputTextWatcher(this));
		// setFilters replaces any filters declared in the layout with the ones from TextValidator.
		inputField.setFilters(TextValidator.createInputFilters());
		sendButton = (Button) findViewById(R.id.send_button);
		sendButton.setOnClickListener(new ChatInputSendListener(this));

		albumButton = (ImageView) findViewById(R.id.album_button);
		cameraButton = (ImageView) findViewById(R.id.camera_button);
		thumbContainer = (LinearLayout) findViewById(R.id.thumb_container);
		selectedPaths = new ArrayList<String>();

		toolPanel = (LinearLayout) findViewById(R.id.tool_panel);
		facePage = (FaceCategoryPage) findViewById(R.id.face_page);
		facePage.setFaceClickListener(this);
		toolsRow = (LinearLayout) findViewById(R.id.tools_row);

		// Click handling for both buttons lives in helper listener classes constructed with this
		// box.
		albumButton.setOnClickListener(new ChatInputEmojiToggleListener(this));
		cameraButton.setOnClickListener(new ChatInputPanelResetListener(this));
		initTabs();
	}

	private void initTabs() {
		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int horizontalPadding = (int) (getResources().getDimension(R.dimen.activity_horizontal_margin));
		int verticalPadding = (int) (getResources().getDimension(R.dimen.padding_middle));
		firstTab = new ImageView(getContext());
		// Each tab's id is set to its icon's drawable resource id, which gives the two tabs
		// distinct ids for the shared tabClickListener.
		firstTab.setId(R.drawable.ic_better_emoji);
		firstTab.setLayoutParams(tabLayoutParams);
		firstTab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		firstTab.setImageResource(R.drawable.ic_better_emoji);
		firstTab.setBackgroundResource(R.drawable.face_category_tab);
		firstTab.setOnClickListener(tabClickListener);
		toolsRow.addView(firstTab);

		secondTab = new ImageView(getContext());
		secondTab.setId(R.drawable.biu_0);
		secondTab.setLayoutParams(tabLayoutParams);
		secondTab.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
		secondTab.setImageResource(R.drawable.biu_0);
		secondTab.setBackgroundResource(R.drawable.face_category_tab);
		secondTab.setOnClickListener(tabClickListener);
		toolsRow.addView(secondTab);

		// Clicking the first tab runs the shared tab listener once during setup.
		firstTab.performClick();
	}
	
	/**
	 * Picks a JPEG image from external storage. context must be an Activity, and the result
	 * returns with request code 1.
	 */
	final void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/jpeg");
		((Activity) context).startActivityForResult(intent, 1);
	}
	
	final void showPicker() {
		// The sheet lists the select_image entries with a cancel button, and picks go to
		// ChatInputPickerItemListener.
		dialog = new ActionSheetDialog(context, null, context.getString(R.string.cancel), null, context.getResources().getTextArray(R.array.select_image), DisplayMode.LIST, new ChatInputPickerItemListener(this));
		dialog.show();
	}
	
	/**
	 * Hides the keyboard and thumbnails and shows the face panel, then notifies the listener
	 * through onCancel.
	 */
	public void showToolPanel() {
		hideKeyboard(context);
		thumbContainer.setVisibility(View.GONE);
		toolPanel.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		
		if (listener != null) {
			listener.onCancel();
		}
	}

	public void hideToolPanel() {
		thumbContainer.setVisibility(View.GONE);
		toolPanel.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}
	
	/**
	 * Uses the focused view's window token, so the activity must have a focused view. After
	 * toggling the keyboard on, it also reports onCancel to the listener.
	 */
	public void showKeyboard(Context ctx) {
		Activity activity = (Activity) ctx;
		if (activity != null) {
			InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
			imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onFaceSelected(String faceLocalPath) {
		// The delete entry is sent to the field as a real delete key press, so it removes text as
		// backspace would.
		if (faceLocalPath.equals("ic_keyboard_delete")) {
			inputField.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
		} else {
			// Inserts the face text at the cursor, re-renders smileys across the whole text, and
			// then places the cursor after the insert; for example, start 5 with a 7-character
			// face ends at 12. setSelection is needed because setText does not keep the cursor.
			final int start = inputField.getSelectionStart();
			final Editable sb = inputField.getText().insert(start, faceLocalPath);
			inputField.setText(SmileyManager.getInstance().replaceSmileys(sb));
			inputField.setSelection(start + faceLocalPath.length());
		}
	}

	/**
	 * Resets the album button, hides the panel and the keyboard, and moves focus to this box.
	 */
	public void showKeyboardMode() {
		albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
		hideToolPanel();
		hideKeyboard(context);
		requestFocus();
	}

	/**
	 * Makes the bar visible and focuses the input field before showing the keyboard, which needs a
	 * focused view, then hides the panel.
	 */
	public void showInputBar() {
		setVisibility(View.VISIBLE);
		inputField.requestFocus();
		showKeyboard(getContext());
		hideToolPanel();
	}

	public void openCamera() {
		// The photo file is named by the current time in milliseconds under the cache path and
		// kept in the static AppConfig2.appFileDir, which outlives this call.
		AppConfig2.appFileDir = new File(CachePaths.getCachePath() + System.currentTimeMillis() + ".jpg");
		// Parent folders are created so the camera can write there. EXTRA_OUTPUT directs the full
		// image into that file, and the result returns with request code 2.
		AppConfig2.appFileDir.getParentFile().mkdirs();
		((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AppConfig2.appFileDir)), 2);
	}
	
	public boolean getEnableAddPhoto() {
		return enableAddPhoto;
	}
	
	public CharSequence getInputHint() {
		return inputField.getHint();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public void setChatInputToolBoxListener(ChatInputCallback listener) {
		this.listener = listener;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public void setInputHint(CharSequence hint) {
		inputField.setHint(hint);
	}
	
}
