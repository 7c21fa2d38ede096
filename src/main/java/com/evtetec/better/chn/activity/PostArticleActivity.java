/*
 * Screen for writing and sending an article with a title, a body and selected pictures, restored
 * from and saved back to the single article draft held by ChatDraftService. submit validates the
 * input, then either uploads the pictures first, whose EventCodeUploadImage reply stores the
 * returned "pics" and posts the article, or posts at once. The EventCodePostArticle reply marks
 * the article posted, clears the draft and asks ChannelApi to check the subscription for the
 * article's channel. The channel comes from Intent extras or from a result with request code 272,
 * and updateSendBar recolours the send bar from it. onDestroy saves, keeps or clears the draft
 * depending on hasContent, the posted flag and the stored draft.
 */
package com.evtetec.better.chn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.chn.api.ArticleApi;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.Article;
import com.evtetec.better.chn.model.ArticleDraft;
import com.evtetec.better.common.service.ChatDraftService;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.utils.LocationHelper;
import com.evtetec.better.common.utils.TextFormatter;
import com.evtetec.better.common.widget.chat.ArticleInputToolBox;
import com.evtetec.better.event.EventCode;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostArticleActivity extends BaseActivity2  {
    EditText titleEdit;
    EditText contentEdit;
    ArticleInputToolBox toolBox;
    TextView actionText;

    boolean fromPush;
    /**
     * Which edit box gets the cursor when a draft is restored and when the screen resumes; starts
     * at Title.
     */
    FocusTarget focusTarget = FocusTarget.Title;
    /**
     * Set only after a successful post, which keeps onDestroy from saving a draft of an article
     * already sent.
     */
    private boolean posted = false;
    LocationHelper locationHelper;

    private LinearLayout sendBar;
    private ImageView sendIcon;
    private TextView channelNameText;
    private ImageView toolIcon;

    Article article;
    final KeyEvent deleteKeyEvent = new KeyEvent(0, KeyEvent.KEYCODE_DEL);

    /**
     * Read from the "isFromBetter" extra in createView; when false, onCreate takes the channel
     * from the Intent extras and createView hides the send bar.
     */
    private boolean isFromBetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        article = new Article();
        if(!isFromBetter){
            article.setChannelId(getIntent().getStringExtra("channelId"));
            article.setChannelName(getIntent().getStringExtra("channelName"));
        }

        if (getIntent().getBooleanExtra("extra_from_push", false)) {
            setBackEnabled(false);
        }

        // All three location names start as the "unknown" string, copied from the third to the
        // second to the first.
        article.setLocName3(getResources().getString(R.string.common_from_unknown));
        article.setLocName2(article.getLocName3());
        article.setLocName1(article.getLocName2());

        setHeaderTitle(R.string.common_action_post);
        actionText.setText(R.string.common_send);

        locationHelper = new LocationHelper(this);

        locationHelper.setOnLocationListener(new PostLocationListener(this));
        //加载草稿
        ArticleDraft draft = ChatDraftService.getInstance(this).getArticleDraft();
        if (draft != null) {
            titleEdit.setText(TextFormatter.getInstance().format(draft.getTitle()));
            contentEdit.setText(TextFormatter.getInstance().format(draft.getContent()));

            // Puts the cursor at the end of the restored text of whichever box focusTarget names.
            if (focusTarget == FocusTarget.Title) {
                titleEdit.setSelection(titleEdit.getText().length());
            } else if (focusTarget == FocusTarget.Content) {
                contentEdit.setSelection(contentEdit.getText().length());
            }

            if (!TextUtils.isEmpty(draft.getPics())) {
                ArrayList<String> hasSelected = new ArrayList<>();

                // Pictures are stored as one comma-separated string, e.g. "a.jpg,b.jpg" restores
                // two selections.
                String[] pics = draft.getPics().split(",");
                for (String pic: pics) {
                    hasSelected.add(pic);
                }
               if(!hasSelected.isEmpty()) {
                   toolBox.setHasSelected(hasSelected);
               }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.menu.menu_post;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sending is started only from this menu item, through submit.
        if (id == R.id.menu_post) {
            submit();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back key and header back button both go through exit and log the same cancel event.
        exit();
        MobclickAgent.onEvent(PostArticleActivity.this, "article_post_cancel");
    }

    @Override
    protected void onBackClicked(View view) {
        exit();
        MobclickAgent.onEvent(PostArticleActivity.this, "article_post_cancel");
    }

    private void exit() {
        // Opened from a push, closing brings MainActivity to the front on tab 0, clearing the
        // activities above it, before this screen finishes.
        if (getIntent().getBooleanExtra("extra_from_push", false)) {
            //需要在主页面推出新文章页面
            Bundle bundle = new Bundle();
            bundle.putInt("extra_tab", 0);
            AppUtils.startActivity(this, MainActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Focus is restored only when neither tool box panel is open, and the runnable is posted
        // with a 200 ms delay.
        if (toolBox != null && !toolBox.isSelectedPanelShown() && !toolBox.isPicPanelShown()) {
            if (focusTarget == FocusTarget.Title) {
                titleEdit.postDelayed(new EndDatePickerListener(this), 200);
            } else if (focusTarget == FocusTarget.Content) {
                contentEdit.postDelayed(new ContentPostDelayedRunnable(this), 200);
            }
        }
    }

    @Override
    protected View createView() {

        // Read here, before the send bar visibility is set below.
        isFromBetter = getIntent().getBooleanExtra("isFromBetter", false);

        View view = inflateView(R.layout.activity_send_article, null);

        actionText = (TextView) view.findViewById(R.id.action_text);
        view.findViewById(R.id.root_layout).setOnClickListener(new FromCityAlertListener(this));

        titleEdit = (EditText) view.findViewById(R.id.title_edit);
        titleEdit.setOnFocusChangeListener(new ToCityAlertListener(this));
        titleEdit.setOnClickListener(new ErrorDialogListener(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        contentEdit = (EditText) view.findViewById(R.id.content_edit);
        contentEdit.setOnFocusChangeListener(new ContentFocusChangeListener(this));
        contentEdit.setOnClickListener(new ContentClickListener(this));
        contentEdit.addTextChangedListener(new ContextConfirmListener(this));

        sendBar = (LinearLayout) view.findViewById(R.id.send_bar);
        if(!isFromBetter){
            sendBar.setVisibility(View.GONE);
        }
        sendIcon = (ImageView) view.findViewById(R.id.send_icon);
        channelNameText = (TextView) view.findViewById(R.id.channel_name);
        toolIcon = (ImageView) view.findViewById(R.id.tool_icon);

        sendBar.setOnClickListener(new TouchAlertListener(this));

        initToolBox(view);

        return view;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Location updates stop whenever the screen leaves the foreground.
        locationHelper.stop();
    }

    /**
     * False only when the title, the body and the picture selection are all empty.
     */
    private boolean hasContent() {
        return !(TextUtils.isEmpty(titleEdit.getText())
                && TextUtils.isEmpty(contentEdit.getText())
                && toolBox.getHasSelected().isEmpty()
        );
    }

    /**
     * Compares both texts and the comma-joined picture list with the stored draft; any difference
     * counts as a change.
     */
    private boolean isDraftChanged(ArticleDraft draft) {
        return !(titleEdit.getText().toString().equals(draft.getTitle())
                && contentEdit.getText().toString().equals(draft.getContent())
                && ArticleDraft.getPicsFromList(toolBox.getHasSelected()).equals(draft.getPics())
        );
    }

    private void saveDraft() {
        ChatDraftService.getInstance(this).saveArticleDraft(new ArticleDraft(titleEdit.getText().toString(), contentEdit.getText().toString(), ArticleDraft.getPicsFromList(toolBox.getHasSelected())));
    }

    @Override
    protected void onDestroy() {
        // No stored draft: save only unsent non-empty content. Stored draft with unsent content:
        // save only if it differs. Otherwise, empty or already posted, the stored draft is
        // cleared.
        ArticleDraft draft = ChatDraftService.getInstance(this).getArticleDraft();

        if (draft == null) {
            if (hasContent() && !posted) {//草稿箱中的内容必须不为空
                saveDraft();
                showToast(R.string.common_draft_saved);
            }
        } else {
            if (hasContent() && !posted) {
                if (isDraftChanged(draft)) {
                    saveDraft();
                    showToast(R.string.common_draft_saved);
                }
            } else {
                ChatDraftService.getInstance(this).clearArticleDraft();
            }
        }

        super.onDestroy();
    }
    //这里需要动态判断，如果text存在，改成跟用户说话的主题
    final void updateSendBar() {
        // With a channel set the bar looks normal with a green name; without one it is grey while
        // both boxes are empty and turns red once either has text.
        if(!TextUtils.isEmpty(article.getChannelId())){
            sendBar.setBackgroundResource(R.drawable.bar_bg_normal);
            sendIcon.setImageResource(R.drawable.img_send_normal);
            toolIcon.setImageResource(R.drawable.img_tool_normal);
            channelNameText.setTextColor(getResources().getColor(R.color.common_green));
        }else{
            if (titleEdit.getText().length() <= 0 && contentEdit.getText().length() <= 0) {
                sendBar.setBackgroundResource(R.drawable.bar_bg_normal);
                sendIcon.setImageResource(R.drawable.img_send_disabled);
                toolIcon.setImageResource(R.drawable.img_tool_normal);
                channelNameText.setTextColor(getResources().getColor(R.color.common_text_third));
            } else {
                sendBar.setBackgroundResource(R.drawable.bar_bg_highlight);
                sendIcon.setImageResource(R.drawable.img_send_highlight);
                toolIcon.setImageResource(R.drawable.img_tool_highlight);
                channelNameText.setTextColor(getResources().getColor(R.color.common_red));
            }
        }
    }

    final void blinkSendBar() {
        // Fades from opaque to clear over 500 ms and back, with 5 reversing repeats, so the bar
        // blinks for about 3000 ms in all (6 runs of 500 ms).
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(5);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        sendBar.startAnimation(alphaAnimation);
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();

        // Checks run in order and only the first failure is reported; e.g. an empty title with a
        // 60-character body opens the empty-content dialog, while a 40-character body is posted
        // without a title.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            showToast(R.string.article_input_title);
        } else if (TextUtils.isEmpty(article.getChannelId())) {
            showNoChannelDialog();
        } else if (AppUtils.getTextLength(title) > 100) {
            showToast(R.string.article_title_exceed);
        } else if (content.length() > 2000) {
            showToast(R.string.article_content_exceed);
        } else if (TextUtils.isEmpty(title) && content.length() > 50) {
            showEmptyContentDialog();
        } else {
            showLoadingDialog();

            article.setTitle(title);
            article.setContent(content);

            // With pictures, the post waits for the upload reply in handleResponse; without them
            // it is sent at once.
            if (!toolBox.getHasSelected().isEmpty()) {
                ImageUploader.upload(this, toolBox.getHasSelected(), this);
            } else {
                uploadArticle();
            }
        }

        // Logged on every submit attempt, including ones stopped by validation.
        MobclickAgent.onEvent(PostArticleActivity.this, "article_post_submit");
    }

    private void initToolBox(View view) {
        toolBox = (ArticleInputToolBox) view.findViewById(R.id.tool_box);
        toolBox.setArticleInputToolBoxListener(new ContextCancelListener(this));
    }

    private void uploadArticle() {
        ArticleApi.getInstance(this).postArticle(article, this);
    }

    @Override
    protected void handleResponse(EventCode actionName, JSONObject data) {
        switch (actionName) {
            case EventCodeUploadImage:
                try {
                    // The uploaded pictures come back as the "pics" string inside "data" and are
                    // stored on the article before it is posted.
                    article.setPics(data.getJSONObject("data").getString("pics"));
                    uploadArticle();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.article_post_failure_pics_upload);
                    dismissLoadingDialog();
                }
                break;
            case EventCodePostArticle:
                dismissLoadingDialog();
                showToast(R.string.article_post_success);
                posted = true;
                ChatDraftService.getInstance(this).clearArticleDraft();
                ChannelApi.checkSubscription(this,
                        article.getChannelId(),
                        article.getChannelName(),
                        new StartDateAlertListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Channel picker result; the name is read under the "channeName" key, so the
                // sender must use that exact key.
                case 272:
                    article.setChannelName(intent.getStringExtra("channeName"));
                    article.setChannelId(intent.getStringExtra("channelId"));
                    channelNameText.setText(article.getChannelName());
                    updateSendBar();
                    break;
                // The returned picture list replaces the tool box's selection.
                case 260:
                    toolBox.setHasSelected(intent.getStringArrayListExtra("hasSelected"));
                    break;
                default:
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void showNoChannelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_dialog_title)
                .setMessage(R.string.common_no_channel)
                .setNegativeButton(R.string.common_do_know, new StartDatePickerListener(this))
                .show();
    }

    private void showEmptyContentDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.common_dialog_title)
                .setMessage(R.string.common_input_title)
                .setNegativeButton(R.string.common_do_know, new EmptyContentDialogListener(this))
                .show();
    }
}
