/*
 * Input panel for composing an article, with up to nine attached pictures and a face picker. Every
 * constructor inflates the layout, and onFinishInflate binds the views. selectedPaths drives the
 * thumbnail strip: refreshThumbnails rebuilds it from scratch and adds an add tile while fewer
 * than nine pictures are picked. The thumbnail bar and the face panel take turns: adding paths
 * hides the panel, and showPanel hides the bar. Face picks go to the ArticleInputCallback, and
 * clicks go to helper listener classes constructed with this box.
 */
package com.evtetec.better.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.evtetec.better.utils.ImageLoadCallback;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

import java.util.ArrayList;
import java.util.List;

public class ArticleInputToolBox extends RelativeLayout implements FaceSelectListener {
	
	RelativeLayout bottomBar;
	HorizontalScrollView thumbScroll;
	LinearLayout selectedBar;
	LinearLayout thumbContainer;
	private TextView countHint;
	private TextView countBadge;
	ImageView albumButton;
	private ImageView cameraButton;
	/**
	 * Bound per instance in bindViews.
	 */
	LinearLayout toolPanel;
	private LinearLayout toolsRow;
	ImageView firstTab;
	ImageView secondTab;
	FaceCategoryPage facePage;
	private ArticleInputCallback listener;
	/**
	 * Paths of the picked pictures in display order. Duplicates are kept, and each one gets its
	 * own thumbnail.
	 */
	ArrayList<String> selectedPaths;
	
	/**
	 * Each helper listener receives this box when created. albumClickListener is attached to every
	 * thumbnail's cancel button, and addClickListener to the add tile.
	 */
	private ImageLoadCallback faceClickListener = new ArticleInputImageCallback(this);
	private OnClickListener tabClickListener = new ArticleInputEmojiTabListener(this);
	private OnClickListener albumClickListener = new ArticleInputImageRemoveListener(this);
	private OnClickListener addClickListener = new ArticleInputHideListener(this);

	/**
	 * Holds the picture-source sheet most recently opened by showPicker.
	 */
	ActionSheetDialog dialog;
	
	Context context;
	
	/**
	 * Each constructor inflates the same layout into this view. The view fields stay null until
	 * onFinishInflate runs bindViews.
	 */
	public ArticleInputToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.article_input_tool_box, this);
	}

	public ArticleInputToolBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.article_input_tool_box, this);
	}

	public ArticleInputToolBox(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.article_input_tool_box, this);
	}
	
	/**
	 * ctx is cast to Activity, so a context that is not an Activity throws ClassCastException, and
	 * a null ctx does nothing. The keyboard is hidden only when the input method is active and
	 * some view has focus.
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
	
	/**
	 * Takes the window token from the activity's focused view, so a view must hold focus. It then
	 * toggles the soft input to bring the keyboard up.
	 */
	public static void showKeyboard(Context ctx) {
		Activity activity = (Activity) ctx;
		if (activity != null) {
			InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imManager.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
			imManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void addThumbnail(String path) {
		// Nothing is added before bindViews has found the container.
		if (thumbContainer != null) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_pick_picture, null);
			ImageView cancelButton = (ImageView) view.findViewById(R.id.pick_picture_action);
			// The path is stored in the cancel button's tag, so the one shared albumClickListener
			// can tell from the clicked view which picture it belongs to.
			cancelButton.setTag(path);
			cancelButton.setOnClickListener(albumClickListener);
			SimpleDraweeView photoView = (SimpleDraweeView) view.findViewById(R.id.pick_picture_photo);
			Uri imageUri = Uri.parse("file://" + path);
			int photoSize = (int) context.getResources().getDimension(R.dimen.imageview_width_90);
			// Decoding is resized to a square of the imageview_width_90 dimension, so large photos
			// are not loaded at full size.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri).setResizeOptions(new ResizeOptions(photoSize, photoSize)).build();
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
			builder.setImageRequest(request);
			// Passing the old controller lets Fresco reuse it for this view.
			builder.setOldController(photoView.getController());
			photoView.setController(builder.build());
			int childCount = thumbContainer.getChildCount();
			// Inserting at the current child count appends the thumbnail after the views already
			// present.
			thumbContainer.addView(view, childCount);
		}
	}
	
	private void bindViews() {
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		albumButton = (ImageView) findViewById(R.id.album_button);
		cameraButton = (ImageView) findViewById(R.id.camera_button);
		selectedBar = (LinearLayout) findViewById(R.id.selected_bar);
		thumbScroll = (HorizontalScrollView) findViewById(R.id.thumb_scroll);
		thumbContainer = (LinearLayout) findViewById(R.id.thumb_container);
		// The add tile needs thumbContainer, so the container is bound first. selectedPaths is
		// created later, and updateCount must come after both it and countHint are set.
		addAddButton();
		countHint = (TextView) findViewById(R.id.count_hint);
		selectedPaths = new ArrayList<String>();
		countBadge = (TextView) findViewById(R.id.count_badge);
		updateCount();
		
		toolPanel = (LinearLayout) findViewById(R.id.tool_panel);
		facePage = (FaceCategoryPage) findViewById(R.id.face_page);
		facePage.setFaceClickListener(this);
		toolsRow = (LinearLayout) findViewById(R.id.tools_row);
		
		// Both buttons get helper listeners built with this box.
		albumButton.setOnClickListener(new ArticleInputClickListener(this));
		cameraButton.setOnClickListener(new ArticleInputCameraListener(this));
		initTabs();
	}
	
	/**
	 * Rebuilds the strip. Removing all children also drops the add tile, which is appended again
	 * only while fewer than nine are picked: eight picked give eight thumbnails plus the tile, and
	 * nine give no tile.
	 */
	private void refreshThumbnails() {
		thumbContainer.removeAllViews();
		for (String item : selectedPaths) {
			addThumbnail(item);
		}
		if (selectedPaths.size() < 9) {
			addAddButton();
		}
		// The runnable is posted to the scroll view, so it runs after the new children have been
		// laid out.
		thumbScroll.post(new ArticleInputScrollRunnable(this));
		updateCount();
	}

	final void updateCount() {
		// Fills the hint with the picked count and the room left out of nine; for example, 3
		// picked gives 3 and 6. The badge shows the count and is hidden at zero.
		countHint.setText(context.getString(R.string.selected_img_tip_variable, selectedPaths.size(), 9 - selectedPaths.size()));
		if (selectedPaths.isEmpty()) {
			countBadge.setVisibility(View.GONE);
		} else {
			countBadge.setText(String.valueOf(selectedPaths.size()));
			countBadge.setVisibility(View.VISIBLE);
		}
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
	
	final void showPicker() {
		// The sheet lists the select_image entries with a cancel button. Item picks go to
		// ArticleInputPickerItemListener, and cancelling goes to ArticleInputPanelListener.
		dialog = new ActionSheetDialog(context, null, context.getString(R.string.cancel), null, context.getResources().getTextArray(R.array.select_image), DisplayMode.LIST, new ArticleInputPickerItemListener(this));
		dialog.setCancelListener(new ArticleInputPanelListener(this));
		dialog.show();
	}
	
	/**
	 * Creates the list if it is missing, appends the path and rebuilds the strip. It then shows
	 * the bottom and selected bars and hides the face panel, so the views must already be bound.
	 */
	public void addPath(String path) {
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		selectedPaths.add(path);
		refreshThumbnails();
		if (bottomBar.getVisibility() == View.GONE) {
			bottomBar.setVisibility(View.VISIBLE);
		}
		if (selectedBar.getVisibility() == View.GONE) {
			selectedBar.setVisibility(View.VISIBLE);
		}
		if (toolPanel.getVisibility() == View.VISIBLE) {
			toolPanel.setVisibility(View.GONE);
		}
	}

	public boolean isBarVisible() {
		return selectedBar.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onFaceSelected(String faceLocalPath) {
		if (listener != null) {
			// The delete key arrives as a face entry named ic_keyboard_delete and is reported as
			// onCancel, while any other path goes to onSend. With no listener, the pick is
			// dropped.
			if (faceLocalPath.equals("ic_keyboard_delete")) {
				listener.onCancel();
			} else {
				listener.onSend(faceLocalPath);
			}
		}
	}

	public boolean isPanelVisible() {
		return toolPanel.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Reuses the picture item layout with its cancel button hidden as the add tile, appended after
	 * the existing children.
	 */
	public void addAddButton() {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pick_picture, null);
		view.findViewById(R.id.pick_picture_action).setVisibility(View.GONE);
		view.setOnClickListener(addClickListener);
		thumbContainer.addView(view);
	}

	/**
	 * Hides the keyboard and the thumbnail bar, and shows the face panel inside the bottom bar.
	 */
	public void showPanel() {
		hideKeyboard(context);
		selectedBar.setVisibility(View.GONE);
		toolPanel.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
	}

	public void hidePanel() {
		// Resets the album button's background, then hides the bar, the panel and the bottom bar.
		albumButton.setBackgroundResource(R.drawable.ic_send_emoji);
		selectedBar.setVisibility(View.GONE);
		toolPanel.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
	}
	
	public List<String> getHasSelected() {
		// Returns the live list, not a copy.
		return selectedPaths;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public void setArticleInputToolBoxListener(ArticleInputCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Null is ignored. The given list object becomes selectedPaths itself, so later addPath calls
	 * also grow the caller's list. The strip is then rebuilt and shown, and the panel hidden, as
	 * in addPath.
	 */
	public void setHasSelected(ArrayList<String> selected) {
		if (selected != null) {
			this.selectedPaths = selected;
			refreshThumbnails();
			if (bottomBar.getVisibility() == View.GONE) {
				bottomBar.setVisibility(View.VISIBLE);
			}
			if (selectedBar.getVisibility() == View.GONE) {
				selectedBar.setVisibility(View.VISIBLE);
			}
			if (toolPanel.getVisibility() == View.VISIBLE) {
				toolPanel.setVisibility(View.GONE);
			}
		}
	}
	
}
