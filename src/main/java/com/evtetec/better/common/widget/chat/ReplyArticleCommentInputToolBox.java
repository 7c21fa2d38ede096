/*
 * A bottom reply bar for article comments that combines a text field, an emoticon panel with three
 * tabs, and a strip of up to nine picture thumbnails. The constructors inflate the child views,
 * and onFinishInflate then wires them in initViews; every other method assumes that wiring has
 * happened. The list selectedPaths drives the thumbnail strip, the count label and badge, the
 * picker launch and the saved draft, and refreshThumbs redraws after each change to it. Drafts go
 * to ChatDraftService under replyTarget, which must be set first. restoreDraft rebuilds the text
 * and pictures from a saved comma-separated list.
 */
package com.evtetec.better.common.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.chn.model.ArticleCommentDraft;
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.account.ChatDraftService;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.InputTextWatcher;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.TextFormatter;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class ReplyArticleCommentInputToolBox extends RelativeLayout implements FaceClickListener {

	/**
	 * Kept from the constructor and used for inflation, resources and services; the static
	 * keyboard helpers receive it and cast it to Activity.
	 */
	Context context;
	/**
	 * Stored only by setReplyInputToolBoxListener; like most view fields it is package-private, so
	 * same-package classes given this instance can reach it.
	 */
	ReplyToolBoxListener listener;

	RelativeLayout inputBar;
	EditText inputEdit;
	Button sendButton;

	ImageView faceButton;
	private ImageView photoButton;

	LinearLayout attachPanel;
	HorizontalScrollView thumbScroll;
	LinearLayout thumbContainer;
	private TextView countLabel;
	private TextView countBadge;

	/**
	 * The face panel of this instance, set by initViews.
	 */
	LinearLayout facePanel;
	FaceCategoryPage facePage;

	private LinearLayout tabContainer; // 表情下面的标签栏
	ImageView tabFace, tabPhoto, tabOption;

	/**
	 * Key under which saveDraft stores the draft; while it is null or empty, saveDraft logs an
	 * error and stores nothing.
	 */
	private String replyTarget;

	public ReplyArticleCommentInputToolBox(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.chat_input_tool_box, this);
	}

	/**
	 * Used when the box is declared in XML: the children are added here and wired in
	 * onFinishInflate once inflation completes.
	 */
	public ReplyArticleCommentInputToolBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.chat_input_tool_box, this);
	}

	public ReplyArticleCommentInputToolBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.chat_input_tool_box, this);
	}

	/**
	 * Only records the flag; the photo button's visibility changes only through setEnableAddPhoto.
	 */
	private boolean enableAddPhoto = false;

	/**
	 * Needs initViews to have run, because photoButton is looked up there; GONE removes the button
	 * from layout instead of leaving an empty gap.
	 */
	public void setEnableAddPhoto(boolean flag) {
		enableAddPhoto = flag;
		if (enableAddPhoto) {
			photoButton.setVisibility(View.VISIBLE);
		}
		else {
			photoButton.setVisibility(View.GONE);
		}
	}

	public boolean getEnableAddPhoto() {
		return enableAddPhoto;
	}

	public void setInputHint(CharSequence hint) {
		inputEdit.setHint(hint);
	}

	public CharSequence getInputHint() {
		return inputEdit.getHint();
	}

	/**
	 * Runs after XML inflation of this view finishes, which is when findViewById can reach the
	 * children added in the constructor.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Order matters here: updateCount reads both selectedPaths and countBadge, so both are
	 * assigned before it runs, and setupTabs comes last so that the tab click it triggers happens
	 * with every other view already found.
	 */
	private void initViews() {
		inputBar = (RelativeLayout) findViewById(R.id.ll_bottom_input_bar);

		inputEdit = (EditText) findViewById(R.id.et_sendmessage);
		inputEdit.setOnClickListener(new ArticleEditClickListener(this));
		inputEdit.addTextChangedListener(new ArticleTextChangedListener(this));
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new ArticleSendListener(this));
		faceButton = (ImageView) findViewById(R.id.iv_face_normal);
		photoButton = (ImageView) findViewById(R.id.btn_picture);

		// add pictures field
		attachPanel = (LinearLayout) findViewById(R.id.ll_attach);
		thumbScroll = (HorizontalScrollView) findViewById(R.id.hs_thumb);
		thumbContainer = (LinearLayout) findViewById(R.id.ll_thumb_container);
		// Gives the empty strip one add button so a picture can be added before any list is set;
		// refreshThumbs later rebuilds the strip from scratch.
		addAddButton();
		countLabel = (TextView) findViewById(R.id.tv_count);

		// Starts empty, so the first updateCount passes 0 chosen and 9 remaining to the label.
		selectedPaths = new ArrayList<String>();
		countBadge = (TextView) findViewById(R.id.tv_count_overlay);
		updateCount();

		facePanel = (LinearLayout) findViewById(R.id.ll_face_container);
		facePage = (FaceCategoryPage) findViewById(R.id.vp_contains);
		facePage.setFaceClickListener(this);
		tabContainer = (LinearLayout) findViewById(R.id.ll_face_tab);

		faceButton.setOnClickListener(new ArticleFaceToggleListener(this));
		photoButton.setOnClickListener(new ArticlePhotoToggleListener(this));

		setupTabs();
	}

	public void setReplyInputToolBoxListener(ReplyToolBoxListener listener) {
		this.listener = listener;
	}

	/**
	 * The chosen picture paths in display order. setHasSelected replaces this reference with the
	 * caller's list without copying it, so later clear or add calls here also change that caller's
	 * list.
	 */
	ArrayList<String> selectedPaths;

	/**
	 * A null argument is ignored and changes nothing. Otherwise the strip is rebuilt, the input
	 * bar and attach panel are made visible and the face panel is closed, so the picture strip
	 * takes the emoticons' place.
	 */
	public void setHasSelected(ArrayList<String> paths) {
		if (paths != null) {
			selectedPaths = paths;
			refreshThumbs();
			if (inputBar.getVisibility() == View.GONE) {
				inputBar.setVisibility(View.VISIBLE);
			}
			if (attachPanel.getVisibility() == View.GONE) {
				attachPanel.setVisibility(View.VISIBLE);
			}
			if (facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Clears the strip and rebuilds it with one thumbnail per path in list order, then the add
	 * button only while there are fewer than 9 paths. For example 3 paths give 4 children, three
	 * thumbnails and the add button, while 9 paths give exactly 9 children and no add button.
	 */
	private void refreshThumbs() {
		thumbContainer.removeAllViews();
		for (String path : selectedPaths) {
			addThumb(path);
		}
		if (selectedPaths.size() < 9) {
			addAddButton();
		}
		// Posted rather than run now, so the scroll task runs on a later turn of the UI message
		// queue, after the rebuilt children have been added.
		thumbScroll.post(new ArticleThumbsScrollTask(this));
		updateCount();
	}

	/**
	 * Fills the label with the chosen count and what remains out of 9: 4 paths pass 4 and 5. The
	 * badge then shows "4"; it is hidden while the list is empty.
	 */
	final void updateCount() {
		countLabel.setText(context.getString(R.string.remain_count_label, selectedPaths.size(), 9 - selectedPaths.size()));
		if (selectedPaths.isEmpty()) {
			countBadge.setVisibility(View.GONE);
		}
		else {
			countBadge.setText(String.valueOf(selectedPaths.size()));
			countBadge.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates the thumbnail layout with its delete button hidden and appends it at the end of the
	 * strip; refreshThumbs calls it after the thumbnails so that it stays last.
	 */
	public void addAddButton() {
		View addButton = LayoutInflater.from(context).inflate(R.layout.dynamic_add_picture_thumb, null);
		addButton.findViewById(R.id.btn_delete).setVisibility(View.GONE);
		addButton.setOnClickListener(addButtonListener);
		thumbContainer.addView(addButton);
	}

	/**
	 * Field initializers run before any constructor body, so these listeners already exist when
	 * initViews and setupTabs attach them.
	 */
	private OnClickListener addButtonListener = new ArticleAddButtonListener(this);

	private OnClickListener thumbDeleteListener = new ArticleThumbDeleteListener(this);

	/**
	 * The delete button carries its path as its tag, so the single shared delete listener receives
	 * the path along with the clicked view.
	 */
	private void addThumb(String path) {
		if (thumbContainer != null) {
			View thumbView = LayoutInflater.from(context).inflate(R.layout.dynamic_add_picture_thumb, null);

			ImageView deleteButton = (ImageView) thumbView.findViewById(R.id.btn_delete);
			deleteButton.setTag(path);
			deleteButton.setOnClickListener(thumbDeleteListener);

			SimpleDraweeView image = (SimpleDraweeView) thumbView.findViewById(R.id.iv_picture);

			Uri uri = Uri.fromFile(new File(path));
			// Decoding is resized to the square thumbnail dimension, so Fresco does not decode
			// large photos at full size for a small cell.
			int imageSize = (int) context.getResources().getDimension(R.dimen.default_dynamic_thumb_size);
			ResizeOptions resizeOptions = new ResizeOptions(imageSize, imageSize);
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
			builder.setImageRequest(request);
			// Passing the old controller lets Fresco reuse the view's existing controller instead
			// of building a new one.
			builder.setOldController(image.getController());

			image.setController(builder.build());

			// The index equals the current child count, so the thumbnail is appended at the end;
			// refreshThumbs adds the add button only afterwards, which keeps it after every
			// thumbnail.
			int addButtonIndex = thumbContainer.getChildCount();
			thumbContainer.addView(thumbView, addButtonIndex);
		}
	}

	/**
	 * Switches to the emoticon view: it hides the soft keyboard first, closes the attach strip,
	 * and shows the face panel and the input bar.
	 */
	public void show() {
		hideKeyboard(context);
		attachPanel.setVisibility(View.GONE);
		facePanel.setVisibility(View.VISIBLE);
		inputBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapses all three inner areas, including the input bar itself; the visibility of the outer
	 * box is left as it is.
	 */
	public void hide() {
		attachPanel.setVisibility(View.GONE);
		facePanel.setVisibility(View.GONE);
		inputBar.setVisibility(View.GONE);
	}

	/**
	 * The context must be an Activity or null. A null context does nothing, and any other Context
	 * type fails the cast with ClassCastException. The keyboard is hidden only when some view
	 * holds focus, because its window token is needed.
	 */
	public static void hideKeyboard(Context context) {
		Activity activity = (Activity) (context);
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * Acts only when a focused view supplies a window token; without one, nothing happens.
	 */
	public static void showKeyboard(Context context) {
		Activity activity = (Activity) (context);
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focus = activity.getCurrentFocus();
			IBinder binder = focus != null ? focus.getWindowToken() : null;
			if (binder != null) {
				imm.showSoftInputFromInputMethod(binder, 0);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public void setReplyTarget(String target) {
		replyTarget = target;
	}

	public String getReplyTarget() {
		return replyTarget;
	}

	/**
	 * True when there is any text or at least one picture; whitespace-only text counts as content,
	 * because only emptiness is tested.
	 */
	public boolean hasContent() {
		return !TextUtils.isEmpty(inputEdit.getText().toString()) || !selectedPaths.isEmpty();
	}

	/**
	 * Returns false only when both the text and the picture string built from selectedPaths equal
	 * the draft's values. A null draft content or pics value counts as changed, because equals
	 * with a null argument returns false. The draft itself must not be null.
	 */
	public boolean isDraftChanged(ArticleCommentDraft draft) {
		return !((inputEdit.getText().toString().equals(draft.getContent()))
				&& (ArticleCommentDraft.getPicsFromList(selectedPaths).equals(draft.getPics())));
	}

	/**
	 * Stores the current text and pictures under replyTarget with the leading value 2. An empty or
	 * null target only logs, so setReplyTarget must be called first.
	 */
	public void saveDraft() {
		if (TextUtils.isEmpty(replyTarget)) {
			Logger.e("===> reply target not set");
		}
		else {
			ChatDraftService
					.getInstance(context)
					.saveDraft(
							new ArticleCommentDraft(2, replyTarget, inputEdit
									.getText().toString(), ArticleCommentDraft.getPicsFromList(selectedPaths)));
		}
	}

	/**
	 * Empty content leaves any existing text in place; otherwise the text is formatted and the
	 * caret goes to the end. Pictures are split on commas, so "a.jpg,b.jpg" gives two paths, two
	 * thumbnails plus the add button, and a label of 2 and 7. An empty pics string leaves no
	 * pictures. The method ends by requesting the keyboard and collapsing the inner areas through
	 * hide.
	 */
	public void restoreDraft(final String content, final String pics) {
		setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(content)) {
			inputEdit.setText(TextFormatter.getInstance().format(content));
			inputEdit.setSelection(inputEdit.getText().length());
		}
		inputEdit.requestFocus();
		// Clears the list in place, so a list adopted through setHasSelected is emptied as well.
		selectedPaths.clear();
		if (!TextUtils.isEmpty(pics)) {
			String[] picArr = pics.split(",");
			for (String pic : picArr) {
				selectedPaths.add(pic);
			}
		}
		refreshThumbs();
		AppUtils.showSoftInput(context, inputEdit);
		hide();
	}

	public void showInput() {
		setVisibility(View.VISIBLE);
		inputEdit.requestFocus();
		AppUtils.showSoftInput(context, inputEdit);
		hide();
	}

	/**
	 * Restores the face button's normal background, hides the whole box, then hides the keyboard
	 * through getContext, which carries the same Activity requirement.
	 */
	public void dismiss() {
		faceButton.setBackgroundResource(R.drawable.btn_chat_input_tool_item);
		setVisibility(View.GONE);
		hideKeyboard(getContext());
	}

	/**
	 * Starts the picker with request code 260, passing the current paths under "hasSelected" and
	 * mode 2, then records an analytics event.
	 */
	final void openPicker() {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("hasSelected", selectedPaths);
		bundle.putInt("mode", 2);
		AppUtils.startActivityForResult(context, PickOrTakeImageActivity.class, bundle, 260);
		MobclickAgent.onEvent(context, "article_post_pic_lib");
	}

	/**
	 * Created once and reused for every emoticon delete tap.
	 */
	private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

	/**
	 * The delete face sends a DEL key-down to the field, which removes text as a backspace would.
	 * Any other name is inserted at the caret, the whole text is reformatted through TextFormatter
	 * and set again, and the caret moves past the insertion: with "ab" and the caret at 1, a
	 * 5-character name gives "a", the name, then "b", with the caret at 6.
	 */
	@Override
	public void onFaceClick(String faceName) {
		if (faceName.equals("ic_keyboard_delete")) {
			inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
		}
		else {
			int start = inputEdit.getSelectionStart();
			inputEdit.setText(TextFormatter.getInstance().format(inputEdit.getText().insert(start, faceName)));
			inputEdit.setSelection(start + faceName.length());
		}
	}

	/**
	 * Empties the text and the list, then passes that same list back to setHasSelected, which
	 * rebuilds a strip holding only the add button and shows the attach panel and input bar.
	 */
	public void clearInput() {
		inputEdit.setText("");
		selectedPaths.clear();
		countBadge.setVisibility(View.GONE);
		setHasSelected(selectedPaths);
	}

	private InputTextWatcher textWatcher = new ArticleTextWatcher(this);

	/**
	 * Builds three tab icons in the order face, option, photo, with view ids 0, 1 and 2 and the
	 * same layout params and padding; all three report to the one tab listener. The option icon
	 * depends on whether the account is male. The final performClick selects the face tab at start
	 * through that same listener.
	 */
	private void setupTabs() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = (int) (getResources().getDimension(R.dimen.chat_input_toolbox_emoticon_padding_horizontal));
		int paddingVertical = (int) (getResources().getDimension(R.dimen.chat_input_toolbox_emoticon_padding_vertical));

		tabFace = new ImageView(getContext());
		tabFace.setId(0);
		tabFace.setLayoutParams(params);
		tabFace.setPadding(padding, paddingVertical, padding, paddingVertical);
		tabFace.setImageResource(R.drawable.btn_emoji);
		tabFace.setBackgroundResource(R.drawable.chat_emotion_tab_background);
		tabFace.setOnClickListener(tabClickListener);
		tabContainer.addView(tabFace);

		tabOption = new ImageView(getContext());
		tabOption.setId(1);
		tabOption.setLayoutParams(params);
		tabOption.setPadding(padding, paddingVertical, padding, paddingVertical);
		if (AccountManager.getInstance(context).isMale()) {
			tabOption.setImageResource(R.drawable.btn_emoji_male);
		}
		else {
			tabOption.setImageResource(R.drawable.btn_emoji_female);
		}
		tabOption.setBackgroundResource(R.drawable.chat_emotion_tab_background);
		tabOption.setOnClickListener(tabClickListener);
		tabContainer.addView(tabOption);

		tabPhoto = new ImageView(getContext());
		tabPhoto.setId(2);
		tabPhoto.setLayoutParams(params);
		tabPhoto.setPadding(padding, paddingVertical, padding, paddingVertical);
		tabPhoto.setImageResource(R.drawable.image);
		tabPhoto.setBackgroundResource(R.drawable.chat_emotion_tab_background);
		tabPhoto.setOnClickListener(tabClickListener);
		tabContainer.addView(tabPhoto);

		tabFace.performClick();
	}

	private View.OnClickListener tabClickListener = new ArticleTabClickListener(this);
}
