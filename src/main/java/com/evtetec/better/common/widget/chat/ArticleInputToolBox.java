/*
 * An article-writing toolbox that lets the user pick up to nine pictures, shown as a horizontal
 * strip of thumbnails ending in an add button, and insert faces from a paged grid. Each
 * constructor inflates the layout, and initViews wires the children once inflation finishes.
 * Selected paths come in through setHasSelected, are redrawn by refreshThumbnails and updateCount,
 * and go out to the picker activity through openPicker. Face clicks are forwarded to the
 * registered listener.
 */
package com.evtetec.better.common.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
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
import com.evtetec.better.common.account.AccountManager;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.InputTextWatcher;
import com.evtetec.better.photoview.activity.PickOrTakeImageActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArticleInputToolBox extends RelativeLayout implements FaceClickListener {

    ImageView tabIconFirst;
    ImageView tabIconSecond;
    ImageView tabIconThird;
    
    RelativeLayout mainPanel;
    private LinearLayout tabBar;

    private TextView countHint;
    private TextView countBadge;

    LinearLayout selectedPanel;
    HorizontalScrollView thumbScroll;
    LinearLayout thumbContainer;
    ImageView pictureButton;
    
    /**
     * Static, so every instance shares the one panel assigned by the most recent initViews call.
     */
    static LinearLayout picGridPanel;
    FaceCategoryPage faceCategory;

    private InputTextWatcher keyboardListener = new ArticleKeyboardListener(this);

    private OnClickListener tabClickListener = new ArticleTabClickListener(this);

    private OnClickListener thumbDeleteListener = new ThumbDeleteClickListener(this);
    private OnClickListener addClickListener = new AddClickListener(this);

    /**
     * File paths of the selected pictures. setHasSelected can replace this with the caller's own
     * list, after which both refer to the same object.
     */
    ArrayList<String> selectedPaths;

    private ArticleInputToolBoxListener listener;

    Context context;

    public ArticleInputToolBox(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903129, this);
    }

    public ArticleInputToolBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903129, this);
    }

    public ArticleInputToolBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(2130903129, this);
    }
    
    public boolean isSelectedPanelShown() {
    	return this.selectedPanel.getVisibility() == VISIBLE;
    }
    
    public boolean isPicPanelShown() {
    	return this.picGridPanel.getVisibility() == VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs from here, and the framework calls this method when the view is inflated
        // from an XML layout.
        initViews();
    }

    private void initViews() {

        mainPanel = (RelativeLayout) findViewById(R.id.rl_second_row);
        pictureButton = (ImageView) findViewById(R.id.btn_picture);
        ImageView keyboardButton = (ImageView) findViewById(R.id.btn_keyboard);
        
        selectedPanel = (LinearLayout) findViewById(R.id.picture_panel);
        thumbScroll = (HorizontalScrollView) findViewById(R.id.thumb_scroll);
        thumbContainer = (LinearLayout) findViewById(R.id.thumb_container);
        // The add button goes in first, so an empty selection still offers one.
        addAddButton();
        countHint = (TextView) findViewById(R.id.picture_count_hint);
        selectedPaths = new ArrayList<String>();
        countBadge = (TextView) findViewById(R.id.picture_count_badge);
        // Must follow the creation of selectedPaths and the lookup of both count views, since
        // updateCount reads all three.
        updateCount();
        picGridPanel = (LinearLayout) findViewById(R.id.picgrid_panel);
        faceCategory = (FaceCategoryPage) findViewById(R.id.data_category);
        faceCategory.setFaceClickListener(this);
        tabBar = (LinearLayout) findViewById(R.id.tab_bar);

        pictureButton.setOnClickListener(new PictureButtonClickListener(this));
        keyboardButton.setOnClickListener(new KeyboardButtonClickListener(this));

        initTabs();
    }

    public void setArticleInputToolBoxListener(ArticleInputToolBoxListener listener) {
        this.listener = listener;
    }

    public void setHasSelected(ArrayList<String> hasSelected) {
        // A null list is ignored entirely. Otherwise the list is kept as it is, not copied, the
        // main and selected panels are shown and the grid panel is hidden.
        if (hasSelected != null) {
            this.selectedPaths = hasSelected;
            refreshThumbnails();
            if (mainPanel.getVisibility() == View.GONE) {
                mainPanel.setVisibility(View.VISIBLE);
            }
            if (selectedPanel.getVisibility() == View.GONE) {
                selectedPanel.setVisibility(View.VISIBLE);
            }
            if (picGridPanel.getVisibility() == View.VISIBLE) {
                picGridPanel.setVisibility(View.GONE);
            }
        }
    }

    public List<String> getHasSelected() {
        return selectedPaths;
    }

    private void refreshThumbnails() {
        thumbContainer.removeAllViews();
        for (String path : selectedPaths) {
            addThumbnail(path);
        }
        // Nine is the cap. With 8 paths the strip gets eight thumbnails plus the add button; with
        // 9 it gets nine thumbnails and no add button.
        if (selectedPaths.size() < 9) {
            addAddButton();
        }
        // Posted so that the runnable runs after the current pass, once the rebuilt children are
        // in the container.
        this.thumbScroll.post(new ThumbScrollRunnable(this));
        updateCount();
    }

    final void updateCount() {
        // The hint gets the selected count and the remaining slots, so 3 selected gives 3 and 6.
        // The badge shows the count and is hidden when nothing is selected.
        countHint.setText(context.getString(2131100183, selectedPaths.size(),
                (9 - selectedPaths.size())));
        if (selectedPaths.isEmpty()) {
            countBadge.setVisibility(View.GONE);
        } else {
            countBadge.setText(String.valueOf(selectedPaths.size()));
            countBadge.setVisibility(View.VISIBLE);
        }
    }

    public void addAddButton() {
        // Reuses the thumbnail item layout with its delete badge hidden. Inflating with a null
        // parent drops the layout parameters of the layout's root.
        View view = LayoutInflater.from(context).inflate(2130903273, null);
        view.findViewById(R.id.badge).setVisibility(View.GONE);
        view.setOnClickListener(addClickListener);
        thumbContainer.addView(view);
    }

    private void addThumbnail(String path) {
        if (null != thumbContainer) {
            View view = LayoutInflater.from(context).inflate(2130903273, null);
            ImageView badge = (ImageView) view.findViewById(R.id.badge);
            // Stores the path as the badge's tag, so the one shared delete listener receives a
            // view that carries its path.
            badge.setTag(path);
            badge.setOnClickListener(thumbDeleteListener);
            SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.full_grid_item_image);
            Uri uri = Uri.fromFile(new File(path));
            int size = (int) context.getResources().getDimension(2131165307);
            // Decodes the file resized to a square of the given dimension. Passing the old
            // controller lets Fresco reuse it.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(size, size)).build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setImageRequest(request);
            controller.setOldController(iv.getController());
            iv.setController(controller.build());

            // Inserting at the current child count appends, so the thumbnails keep the order of
            // selectedPaths.
            int index = thumbContainer.getChildCount();
            thumbContainer.addView(view, index);
        }
    }

    public void showPicPanel() {
    	// Hides the keyboard first, then swaps the selected strip for the grid panel inside the
    	// main panel.
    	hideKeyboard(context);
    	selectedPanel.setVisibility(View.GONE);
    	picGridPanel.setVisibility(View.VISIBLE);
    	mainPanel.setVisibility(View.VISIBLE);
    }

    public void hideAllPanels() {
        // Resets the picture button background and collapses all three panels.
        pictureButton.setBackgroundResource(2130838765);
        selectedPanel.setVisibility(View.GONE);
        picGridPanel.setVisibility(View.GONE);
        mainPanel.setVisibility(View.GONE);
    }

    public static void hideKeyboard(Context context) {
		// Needs an Activity context. Hiding only happens while the input method is active and some
		// view has focus, since the window token comes from that focused view.
		Activity activity = (Activity) context;
		if (activity == null)
			return;
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im.isActive() && activity.getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (activity == null)
			return;
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both calls use the focused view's window token. toggleSoftInput flips the keyboard's
		// current state rather than forcing it open.
		IBinder token = activity.getCurrentFocus().getWindowToken();
		if (token != null) {
			im.showSoftInputFromInputMethod(token, 0);
			im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

    private void initTabs() {
        // Builds three tab icons in code that share one layout-params object, one padding and one
        // click listener. The ids 0, 1 and 2 keep the tabs distinct.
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
        // The second icon is chosen from the login state at the moment the tabs are built, and
        // nothing in this class updates it later.
        if (AccountManager.getInstance(context).isLogin()) {
        	tabIconSecond.setImageResource(2130838622);
        }
        else {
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

        // Runs the shared tab listener on the first tab, so the toolbox starts in that tab's
        // state.
        tabIconFirst.performClick();
    }
    
    final void openPicker() {
        Bundle bundle = new Bundle();
        // Passes the current selection and mode 2, where the chat toolbox passes mode 1, with
        // request code 260, then logs an analytics event.
        bundle.putStringArrayList("hasSelected", selectedPaths);
        bundle.putInt("mode", 2);
        AppUtils.startActivityForResult(context, PickOrTakeImageActivity.class, bundle, 260);
        MobclickAgent.onEvent(context, "article_post_pic_lib");
    }

	@Override
	public void onFaceClick(String value) {
		if (listener != null) {
			// The value ic_keyboard_delete becomes a delete request and any other value is passed
			// on as a face. With no listener set, the click is dropped.
			if (value.equals("ic_keyboard_delete")) {
				listener.onDeleteClick();
			} else {
				listener.onFaceClick(value);
			}

		}
	}
}
