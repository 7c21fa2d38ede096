/*
 * Reply box for an article comment. It has a text field with a face picker, a strip of up to nine
 * photo thumbnails that ends in an add tile, and a send button that passes the text and photo
 * paths to a ReplySendCallback. Views are found in initViews, and only onFinishInflate calls it,
 * so a box built in code without XML inflation keeps null fields. photoPaths is the one source for
 * the strip: each change goes through refreshPhotos, which rebuilds the thumbnails and count text
 * from it. Listener classes such as ReplyCommentSendClickListener and ReplyCommentKeyboardCallback
 * receive this box and read its package-private fields.
 */
package com.evtetec.better.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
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
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.ImageLoadCallback;
import com.evtetec.better.utils.SmileyManager;
import com.evtetec.better.utils.TextValidator;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;

import java.util.ArrayList;

public class ReplyArticleCommentInputToolBox extends RelativeLayout implements FaceSelectListener {
    /**
     * Face name that onFaceSelected treats as a backspace instead of inserting it as text.
     */
    private static final String keyboardDelete = "ic_keyboard_delete";
    /**
     * Photo cap: refreshPhotos drops the add tile once this many photos are attached, and
     * updateCount shows how many remain below it.
     */
    private static final int REPLY_LENGTH = 9;
    ImageView albumButton;
    Context context;
    HorizontalScrollView articlePicturePanel;
    private TextView articlePictureCountDivider;
    private TextView articlePictureCountText;
    EditText inputEditText;
    private boolean enableAddPhoto = false;
    /**
     * One key-down DEL event, reused and sent to the text field for each delete face.
     */
    private final KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

    /**
     * Field initializers like this one and the listeners further down run during construction,
     * before onFinishInflate, so initViews and initTabs find them already set.
     */
    private ImageLoadCallback imageCallback = new ReplyArticleCommentImageCallback(this);
    private ImageView pictureButton;
    /**
     * Paths of the attached photos, in thumbnail order; null until initViews runs, and replaced by
     * reference in setHasSelected.
     */
    ArrayList<String> photoPaths;
    LinearLayout picturesContainer;
    RelativeLayout replyBoxContainer;
    LinearLayout toolPanel;
    private LinearLayout tabContainer;
    ImageView imageTab;
    ImageView emojiTab;
    Button sendButton;
    FaceCategoryPage faceCategoryPage;

    /**
     * Inflates the layout into this box; view lookup waits for onFinishInflate.
     */
    public ReplyArticleCommentInputToolBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.reply_article_comment_tool_layout, this);
    }

    public ReplyArticleCommentInputToolBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.reply_article_comment_tool_layout, this);
    }

    public ReplyArticleCommentInputToolBox(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.reply_article_comment_tool_layout, this);
    }
    
    /**
     * context must be an Activity, or the cast throws ClassCastException. It hides the keyboard
     * only when the input manager is active and some view has focus, because the window token
     * comes from the focused view.
     */
    public static void hideKeyboard(Context context) {
        Activity activity = (Activity)context;
        if (activity != null) {
            InputMethodManager imf = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imf.isActive() && activity.getCurrentFocus() != null) {
                imf.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        } 
    }
    
    /**
     * Same Activity requirement as hideKeyboard. With no focused view only the toggle runs, and
     * toggleSoftInput shows the keyboard when it is hidden.
     */
    public static void showKeyboard(Context context) {
        Activity activity = (Activity)context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                imm.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    
    /**
     * Does nothing while picturesContainer is still unset.
     */
    private void addPhotoThumb(String photoPath) {
        if (picturesContainer != null) {
            View photo = LayoutInflater.from(context).inflate(R.layout.remove_photo_item, null);
            ImageView removeImageView = (ImageView)photo.findViewById(R.id.btnRemovePhoto);
            // The path tag tells the shared imageRemoveListener which photo this tile belongs to.
            removeImageView.setTag(photoPath);
            removeImageView.setOnClickListener(imageRemoveListener);
            SimpleDraweeView imageView = (SimpleDraweeView)photo.findViewById(R.id.articlePicture);
            // Photo paths are local file paths, turned into file URIs for Fresco.
            Uri thumbUri = Uri.parse("file://" + photoPath);
            int thumbSize = (int)context.getResources().getDimension(R.dimen.answer_photo_size);
            // Resizing to the square answer_photo_size dimension makes Fresco decode a
            // thumbnail-sized bitmap instead of the full photo.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(thumbUri)
                    .setResizeOptions(new ResizeOptions(thumbSize, thumbSize)).build();
             
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setImageRequest(imageRequest);
            // Passing the old controller lets Fresco reuse it for the new request.
            builder.setOldController(imageView.getController());
            imageView.setController(builder.build());
            
            // Appends at the end; refreshPhotos empties the container first, so thumbnails land in
            // photoPaths order ahead of the add tile.
            int insertPosition = picturesContainer.getChildCount();
            picturesContainer.addView(photo, insertPosition);
        }
    }
    
    private void initViews() {
        replyBoxContainer = (RelativeLayout)findViewById(R.id.reply_panel);
        
        inputEditText = (EditText)findViewById(R.id.input_editText);
        inputEditText.setOnClickListener(new ToolBoxClickListener(this));
        inputEditText.addTextChangedListener(new ReplyArticleCommentTextWatcher(this));
        inputEditText.setFilters(TextValidator.createInputFilters());
        
        sendButton = (Button)findViewById(R.id.btn_send);
        sendButton.setOnClickListener(new ReplyCommentSendClickListener(this));
        
        albumButton = (ImageView)findViewById(R.id.btn_emoticon);
        pictureButton = (ImageView)findViewById(R.id.btn_picture);
        toolPanel = (LinearLayout)findViewById(R.id.reply_tool_panel);
        
        articlePicturePanel = (HorizontalScrollView)findViewById(R.id.articlePicturePanel);
        picturesContainer = (LinearLayout)findViewById(R.id.picturesContainer);
        // The add tile is added before photoPaths exists; addAddButton does not read the list.
        addAddButton();
        
        articlePictureCountDivider = (TextView)findViewById(R.id.articlePictureCountDivider);
        // photoPaths must be set before updateCount, which reads its size.
        photoPaths = new ArrayList<String>();
        articlePictureCountText = (TextView)findViewById(R.id.articlePictureCountContainer);
        updateCount();
        
        // Each instance keeps its own emojiPanel, used by it and its listeners.
        emojiPanel = (LinearLayout)findViewById(R.id.emotionsPanel);
        faceCategoryPage = (FaceCategoryPage)findViewById(R.id.face_category_page);
        faceCategoryPage.setFaceClickListener(this);
        
        tabContainer = (LinearLayout)findViewById(R.id.tabContainer);
        
        albumButton.setOnClickListener(new ReplyCommentEmojiClickListener(this));
        pictureButton.setOnClickListener(new ReplyArticleCommentCameraListener(this));
        
        // Runs last, so every view above is found before the first tab click.
        initTabs();
    }
    
    /**
     * Rebuilds the strip from photoPaths. With 9 photos no add tile is added, so the strip shows 9
     * thumbnails; with 3 it shows 3 plus the tile. The scroll is posted to the panel's message
     * queue, so it runs after this call returns and the new children are attached.
     */
    private void refreshPhotos() {
        picturesContainer.removeAllViews();
        for (String photoPath : photoPaths) {
            addPhotoThumb(photoPath);
        }
        if (photoPaths.size() < REPLY_LENGTH) {
            addAddButton();
        }
        articlePicturePanel.post(new ReplyArticleCommentScrollRunnable(this));
        updateCount();
    }
    
    final void updateCount() {
        // Example: with 3 photos the divider string receives 3 and 9 - 3 = 6.
        articlePictureCountDivider.setText(context.getString(R.string.article_picture_count_divider, photoPaths.size(), (REPLY_LENGTH - photoPaths.size())));
        if (photoPaths.isEmpty()) {
            articlePictureCountText.setVisibility(View.GONE);
        } else {
            articlePictureCountText.setText(String.valueOf(photoPaths.size()));
            articlePictureCountText.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Both tabs share one LayoutParams object and one click listener; each id is set to the tab's
     * drawable resource id, so the two tabs have different ids.
     */
    private void initTabs() {
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int horizonPadding = (int)getResources().getDimension(R.dimen.tab_padding_horizon);
        int verticalPadding = (int)getResources().getDimension(R.dimen.tab_padding_vertical);
        
        imageTab = new ImageView(getContext());
        imageTab.setId(R.drawable.tab_image);
        imageTab.setLayoutParams(wrapParams);
        imageTab.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding);
        imageTab.setImageResource(R.drawable.tab_image);
        imageTab.setBackgroundResource(R.drawable.input_emoji_background);
        imageTab.setOnClickListener(emojiTabListener);
        tabContainer.addView(imageTab);
        
        emojiTab = new ImageView(getContext());
        emojiTab.setId(R.drawable.tab_emoji);
        emojiTab.setLayoutParams(wrapParams);
        emojiTab.setPadding(horizonPadding, verticalPadding, horizonPadding, verticalPadding);
        emojiTab.setImageResource(R.drawable.tab_emoji);
        emojiTab.setBackgroundResource(R.drawable.input_emoji_background);
        emojiTab.setOnClickListener(emojiTabListener);
        tabContainer.addView(emojiTab);
        
        // The initial tab state comes from the same listener that a user tap would run.
        imageTab.performClick();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }
    
    /**
     * Each call builds a new dialog and stores it in alertDialog. A pick goes to
     * ImagePickListener, and a cancel goes to ReplyCommentKeyboardCallback, which may bring the
     * keyboard back.
     */
    final void showPhotoMenu() {
        alertDialog = new ActionSheetDialog(context, null, context.getString(R.string.article_photo_hint), null, context.getResources().getTextArray(R.array.photo_menu_items), DisplayMode.LIST, new ImagePickListener(this));
        alertDialog.setCancelListener(new ReplyCommentKeyboardCallback(this));
        alertDialog.show();
    }
    
    /**
     * Reuses the thumbnail layout as the add tile: its remove button is hidden, and a click
     * anywhere on the tile opens the photo menu. picturesContainer must already be set.
     */
    public void addAddButton() {
        View photo = LayoutInflater.from(context).inflate(R.layout.remove_photo_item, null);

        ImageView removeImageView = (ImageView)photo.findViewById(R.id.btnRemovePhoto);
        removeImageView.setVisibility(View.GONE);
        photo.setOnClickListener(menuClickListener);
        
        picturesContainer.addView(photo);
    }
    
    /**
     * Appends the path and rebuilds the strip, then makes sure the reply area and tool panel are
     * shown and the emoji panel is closed.
     */
    public void addPhoto(String path) {
        if (photoPaths == null) {
            photoPaths = new ArrayList<String>();
        }
        photoPaths.add(path);
        refreshPhotos();
        if (replyBoxContainer.getVisibility() == View.GONE) {
            replyBoxContainer.setVisibility(View.VISIBLE);
        }
        if (toolPanel.getVisibility() == View.GONE) {
            toolPanel.setVisibility(View.VISIBLE);
        }
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
    }
    
    /**
     * Swaps the keyboard for the face panel: the keyboard is hidden, the tool panel is gone, and
     * the emoji panel and reply area are shown.
     */
    public void showBox() {
        hideKeyboard(context);
        toolPanel.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.VISIBLE);
        replyBoxContainer.setVisibility(View.VISIBLE);
    }

    ReplySendCallback replyListener;
    /**
     * ReplyCommentEmojiClickListener checks this panel's visibility to decide which way to toggle.
     */
    LinearLayout emojiPanel;
    
    @Override
    public void onFaceSelected(String faceName) {
        // The delete face acts as a backspace key
        if (faceName.equals(keyboardDelete)) {
            // Going through onKeyDown lets the text field apply its usual delete handling at the
            // cursor.
            inputEditText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKeyEvent);
        } else {
            // Example: with the cursor at 4 and a 5-character face name, the name goes in at 4 and
            // replaceSmileys runs over the whole text. setText resets the cursor, so setSelection
            // puts it at 4 + 5 = 9, right after the face.
            int index = inputEditText.getSelectionStart();
            Editable editable = inputEditText.getText();
            editable = editable.insert(index, faceName);
            CharSequence charSequence = SmileyManager.getInstance().replaceSmileys(editable);
            inputEditText.setText(charSequence);
            inputEditText.setSelection(index + faceName.length());
        }
    }
    
    /**
     * Hides the tool panel, the emoji panel and the whole reply area together.
     */
    public void hideEmojiPanel() {
        toolPanel.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
        replyBoxContainer.setVisibility(View.GONE);
    }
    
    /**
     * Makes the box visible, focuses the text field and raises the keyboard, then closes the tool
     * panel, emoji panel and reply area through hideEmojiPanel.
     */
    public void showEmojiPanel() {
        setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        AppUtils.showKeyboard(context, inputEditText);
        hideEmojiPanel();
    }

    /**
     * Resets the face button icon, hides this whole view and drops the keyboard.
     */
    public void hideBox() {
        albumButton.setBackgroundResource(R.drawable.biaoqing);
        setVisibility(View.GONE);
        hideKeyboard(getContext());
    }
    
    /**
     * Clears the text and photos, then hands the same emptied list to setHasSelected. That
     * rebuilds the strip down to the add tile and reopens the reply area and tool panel.
     */
    public void clearInput() {
        inputEditText.setText("");
        photoPaths.clear();
    
        articlePictureCountText.setVisibility(View.GONE);
        setHasSelected(photoPaths);
    }
    
    public boolean getEnableAddPhoto() {
        return enableAddPhoto;
    }
    
    public CharSequence getInputHint() {
        return inputEditText.getHint();
    }
    
    /**
     * Most recent photo dialog; showPhotoMenu replaces it on every call.
     */
    ActionSheetDialog alertDialog;
    
    private OnClickListener emojiTabListener = new ReplyArticleCommentEmojiTabListener(this);
    private OnClickListener imageRemoveListener = new ReplyArticleCommentImageRemoveListener(this);
    private OnClickListener menuClickListener = new ReplyCommentMenuClickListener(this);

    /**
     * Only shows or hides the picture button; addPhoto and setHasSelected still accept photos
     * either way.
     */
    public void setEnableAddPhoto(boolean enableAddPhoto) {
        this.enableAddPhoto = enableAddPhoto;
        if (enableAddPhoto) {
            pictureButton.setVisibility(View.VISIBLE);
        } else {
            pictureButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * Stores the caller's list itself, so later changes through either reference appear in both. A
     * null list is ignored and the current photos stay.
     */
    public void setHasSelected(ArrayList<String> photoPaths) {
        if (photoPaths != null) {
            this.photoPaths = photoPaths;
            refreshPhotos();
            if (replyBoxContainer.getVisibility() == View.GONE) {
                replyBoxContainer.setVisibility(View.VISIBLE);
            }
            if (toolPanel.getVisibility() == View.GONE) {
                toolPanel.setVisibility(View.VISIBLE);
            }
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }
        }
    }
    
    public void setInputHint(CharSequence hintText) {
        inputEditText.setHint(hintText);
    }
    
    /**
     * On send, the callback receives the trimmed text and photoPaths.
     */
    public void setReplyInputToolBoxListener(ReplySendCallback listener) {
        replyListener = listener;
    }
}
