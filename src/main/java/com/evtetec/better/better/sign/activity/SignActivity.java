/*
 * Runs a daily sign-in screen. On create it shows the cached picture and day count from the shared
 * SignInfo, then asks SignUpdater for the current status. Results arrive in handleEvent, which
 * merges them into SignInfo and redraws the seven stage icons and the sign button. A sign click
 * sends the current status. A 200 reply animates the icon for that day, and after that ends a copy
 * of the picture flies toward the puzzle menu item, followed by an icon and button refresh. Status
 * 1, 2 and 3 pick the button state, and -1 swaps the content for an empty icon. A launch from a
 * push returns to the main screen on back.
 */
package com.evtetec.better.better.sign.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anim.effect.StageAnimator;

import com.anim.view.ViewProperties;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.MainActivity;
import com.evtetec.better.R;
import com.evtetec.better.api.EventCode;
import com.evtetec.better.base.activity.BaseActivity;
import com.evtetec.better.better.sign.api.SignUpdater;
import com.evtetec.better.better.sign.model.SignInfo;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.TimeUtils;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.common.widget.WinningDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ViewLoading loadingView;
    private ViewTip tipView;
    private SimpleDraweeView signPicView;
    private int imageSize;
    SimpleDraweeView puzzlePicView;
    private RelativeLayout stageContainer;
    /**
     * Icon N stands for stage day N; updateStageIcons hides icons 1 to N once N days are signed.
     */
    private ImageView stageIcon1, stageIcon2, stageIcon3, stageIcon4, stageIcon5, stageIcon6, stageIcon7;
    private TextView signDaysText;
    private TextView signButton;
    private TextView signedHintText;
    private ImageView emptyIcon;
    private ImageView bottomIcon;
    private String signPicUrl;
    private StageAnimator stageAnimator;
    /**
     * When false, both the back key and the toolbar arrow do nothing and the screen stays open.
     */
    boolean exitOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Swipe-to-go-back is switched off for launches from a push.
        if (getIntent().getBooleanExtra("extra_from_push", false))
            setSwipeBackEnabled( false);
        
        setContentView(R.layout.activity_sign);
        // Created before initViews because the sign reply later calls playStageAnimation on it;
        // shaking is turned off.
        stageAnimator = StageAnimator.create(this);
        stageAnimator.setIsShake(false);
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.sign_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the arrow obeys exitOnBack and the push return
                // as well.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called; leaving goes only through returnToMain.
        if (exitOnBack)
            returnToMain();
    }

    private void returnToMain() {
        // For a push launch, MainActivity is opened on tab 0 with CLEAR_TOP and SINGLE_TOP, which
        // reuses an existing instance and drops the screens above it; finish runs in both cases.
        if (getIntent().getBooleanExtra("extra_from_push", false)) {
            Bundle b = new Bundle();
            b.putInt("extra_tab", 0);
            AppUtils.startActivity(this, MainActivity.class, b, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        finish();
    }

    private void initViews() {
        loadingView = (ViewLoading)findViewById(R.id.loading);
        // Stays visible until the status reply hides it in handleEvent or dismissLoadingAndTip
        // swaps it for the tip.
        loadingView.show();

        tipView = (ViewTip)findViewById(R.id.tip);
        signPicView = (SimpleDraweeView)findViewById(R.id.image_sign);
        imageSize = (int)getResources().getDimension(R.dimen.sign_pic);
        // The cached URL shows a picture at once; handleEvent reloads it only if the server sends
        // a different URL.
        signPicUrl = SignInfo.getInstance().getSignInPic();
        // The cast picks the CharSequence overload of isEmpty; the image is requested as a square
        // of the sign_pic dimension.
        if (!AppUtils.isEmpty((CharSequence)signPicUrl))
            signPicView.setImageURI(Uri.parse(AppUtils.getImageUrl(false,  signPicUrl, imageSize, imageSize)));
        puzzlePicView = (SimpleDraweeView)findViewById(R.id.image_puzzle);
        stageContainer = (RelativeLayout)findViewById(R.id.container_stage);
        stageIcon1 = (ImageView)findViewById(R.id.image_stage_icon_1);
        stageIcon2 = (ImageView)findViewById(R.id.image_stage_icon_2);
        stageIcon3 = (ImageView)findViewById(R.id.image_stage_icon_3);
        stageIcon7 = (ImageView)findViewById(R.id.image_stage_icon_7);
        stageIcon4 = (ImageView)findViewById(R.id.image_stage_icon_4);
        stageIcon5 = (ImageView)findViewById(R.id.image_stage_icon_5);
        stageIcon6 = (ImageView)findViewById(R.id.image_stage_icon_6);

        signDaysText = (TextView)findViewById(R.id.text_days);
        signDaysText.setText(getString(R.string.sign_days, SignInfo.getInstance().getSignInStageDays()));
        String daysText = signDaysText.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(daysText);
        // Colors the first "7" in the formatted text red, one character wide, from its index to
        // that index plus one.
        style.setSpan(new ForegroundColorSpan(Color.RED), daysText.indexOf("7"), daysText.indexOf("7") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signDaysText.setText(style);
        signButton = (TextView)findViewById(R.id.button_sign);
        signButton.setOnClickListener(this);
        signedHintText = (TextView) findViewById(R.id.text_signed_hint);
        emptyIcon = (ImageView) findViewById(R.id.image_empty_icon);
        bottomIcon = (ImageView)findViewById(R.id.image_bottom_icon);
        // Sent last, after every view is bound, because the reply handler writes to most of them.
        requestSignStatus();
    }

    /**
     * Flies the puzzle picture view from the stage area to the puzzle menu item while it shrinks
     * and spins, then hides it. The icons and button are refreshed right away, not when the flight
     * ends.
     */
    final void playEnterAnimation() {
        // Stops any earlier flight so that a repeated call starts from the beginning.
        puzzlePicView.clearAnimation();
        int[] iconsLoc = new int[2];
        stageContainer.getLocationOnScreen(iconsLoc);
        int[] puzzleLoc = new int[2];
        // This is the toolbar view of an inflated menu item, so the options menu must exist before
        // this runs.
        View rightHint = findViewById(R.id.menu_all_puzzle);
        rightHint.getLocationOnScreen(puzzleLoc);
        if (!AppUtils.isEmpty((CharSequence) signPicUrl))
            puzzlePicView.setImageURI(Uri.parse(AppUtils.getImageUrl(false, signPicUrl, imageSize, imageSize)));
        if (!AppUtils.isEmpty((CharSequence) SignInfo.getInstance().getSignInPic()))
            signPicView.setImageURI(Uri.parse(AppUtils.getImageUrl(false, SignInfo.getInstance().getSignInPic(),  imageSize, imageSize)));
        // Absolute pixel offsets: x goes from the container's left edge to the menu item's left
        // edge plus a quarter of its width, and y goes from the container's top minus the status
        // bar to the item's top minus a quarter of its height. For example, a container at (40,
        // 300), a 60 px status bar and a 96 px item at (900, 70) give a path from (40, 240) to
        // (924, 46).
        Animation translateAnimation = new TranslateAnimation(iconsLoc[0], puzzleLoc[0] + rightHint.getWidth()/2/2, iconsLoc[1] - AppUtils.getStatusBarHeight(this), puzzleLoc[1] - rightHint.getHeight()/2/2);
        translateAnimation.setDuration(1200);
        // With no pivot, the shrink to 10% is anchored at the view's top-left corner.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f);
        scaleAnimation.setDuration(1200);
        // 1080 degrees is three full turns about the view's centre, over the same 1200 ms as the
        // other two animations.
        Animation rotateAnimation = new RotateAnimation(0.0f, 1080.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1200);
        // true shares the decelerate interpolator among rotate, scale and translate, so all three
        // slow down together.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator(1.0f));
        // fillAfter keeps the view small at the end point until the listener below hides it.
        animationSet.setFillAfter(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        puzzlePicView.setVisibility(View.VISIBLE);
        // setAnimation with no start time starts on the first frame drawn, and the visibility
        // change just above triggers that frame.
        puzzlePicView.setAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden at the end; otherwise fillAfter would leave the shrunken picture sitting
                // over the toolbar.
                puzzlePicView.setVisibility(View.INVISIBLE);
            }
        });

        updateStageIcons();
    }

    private void updateStageIcons() {
        // Day N hides icons 1 to N and shows the rest, so 7 hides all of them. A value outside 0
        // to 7 leaves the icons untouched, and the button is refreshed in every case.
        switch (SignInfo.getInstance().getSignInStageDays()) {
            case 0:
                stageIcon1.setVisibility(View.VISIBLE);
                stageIcon2.setVisibility(View.VISIBLE);
                stageIcon3.setVisibility(View.VISIBLE);
                stageIcon4.setVisibility(View.VISIBLE);
                stageIcon5.setVisibility(View.VISIBLE);
                stageIcon6.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                // Day 0 also puts scale and alpha back to 1 on icons 7 and 6. Day 0 is the case in
                // which the sign reply animates icon 7.
                resetViewScale(stageIcon7);
                resetViewScale(stageIcon6);
                break;
            case 1:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.VISIBLE);
                stageIcon3.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                stageIcon4.setVisibility(View.VISIBLE);
                stageIcon5.setVisibility(View.VISIBLE);
                stageIcon6.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                break;
            case 2:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.INVISIBLE);
                stageIcon3.setVisibility(View.VISIBLE);
                stageIcon4.setVisibility(View.VISIBLE);
                stageIcon5.setVisibility(View.VISIBLE);
                stageIcon6.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                break;
            case 3:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.INVISIBLE);
                stageIcon3.setVisibility(View.INVISIBLE);
                stageIcon4.setVisibility(View.VISIBLE);
                stageIcon5.setVisibility(View.VISIBLE);
                stageIcon6.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                break;
            case 4:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.INVISIBLE);
                stageIcon3.setVisibility(View.INVISIBLE);
                // Icon 7 is set invisible here but made visible again three lines down, so day 4
                // still ends with icons 5 to 7 showing.
                stageIcon7.setVisibility(View.INVISIBLE);
                stageIcon4.setVisibility(View.INVISIBLE);
                stageIcon5.setVisibility(View.VISIBLE);
                stageIcon6.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                break;
            case 5:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.INVISIBLE);
                stageIcon3.setVisibility(View.INVISIBLE);
                stageIcon4.setVisibility(View.INVISIBLE);
                stageIcon5.setVisibility(View.INVISIBLE);
                stageIcon6.setVisibility(View.VISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                break;
            case 6:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.INVISIBLE);
                stageIcon3.setVisibility(View.INVISIBLE);
                stageIcon4.setVisibility(View.INVISIBLE);
                stageIcon5.setVisibility(View.INVISIBLE);
                stageIcon6.setVisibility(View.INVISIBLE);
                stageIcon7.setVisibility(View.VISIBLE);
                break;
            case 7:
                stageIcon1.setVisibility(View.INVISIBLE);
                stageIcon2.setVisibility(View.INVISIBLE);
                stageIcon3.setVisibility(View.INVISIBLE);
                stageIcon4.setVisibility(View.INVISIBLE);
                stageIcon5.setVisibility(View.INVISIBLE);
                stageIcon6.setVisibility(View.INVISIBLE);
                stageIcon7.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        updateSignButton();
    }

    private void resetViewScale(View view) {
        // Puts opacity back as well as scale on both axes.
        ViewProperties.setScaleX(view, 1.0f);
        ViewProperties.setScaleY(view, 1.0f);
        ViewProperties.setAlpha(view, 1.0f);
    }

    /**
     * 根据签到状态并更新签到按钮的状态
     */
    final void updateSignButton() {
        // Status 1 shows an enabled "sign" button. Status 2 shows the signed hint and an enabled
        // "fill" button with the disabled-style background. Status 3 hides the hint and disables
        // the button as signed. Any other value, including -1, leaves the button as it was. Only
        // case 3 sets the text color.
        switch(SignInfo.getInstance().getSignInStatus()) {
            case 1:
                signButton.setEnabled(true);
                signButton.setText(R.string.sign_title);
                signButton.setBackgroundResource(R.drawable.shape_login_enable);
                break;
            case 2:
                signedHintText.setVisibility(View.VISIBLE);
                signButton.setEnabled(true);
                signButton.setBackgroundResource(R.drawable.shape_login_disable);
                signButton.setText(R.string.sign_fill);
                break;
            case 3:
                signedHintText.setVisibility(View.GONE);
                signButton.setText(R.string.signed);
                signButton.setBackgroundResource(R.drawable.shape_save_disable);
                signButton.setTextColor(getResources().getColor(R.color.skin_background));
                signButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the gift and puzzle items; playEnterAnimation finds the puzzle item's view by its
        // id.
        getMenuInflater().inflate(R.menu.actionbar_sign, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_gift:
                // Status -1 means the status could not be used, so a toast is shown instead of the
                // type 1 winning dialog.
                if(SignInfo.getInstance().getSignInStatus()==-1){
                    showToast( R.string.sign_status_error);
                }
                else
                    new WinningDialog(this, 1).show();
                break;
            case R.id.menu_all_puzzle:
                Bundle b = new Bundle();
                // The push flag is passed on to the puzzle screen.
                b.putBoolean("extra_from_push", getIntent().getBooleanExtra("extra_from_push", false));
                AppUtils.startActivity(this, SignPuzzleActivity.class, b);

                MobclickAgent.onEvent(this, "sign_all_puzzle");
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // requestSign runs first, and the branches below then read the status as it was at
            // click time. Status 1 turns the button into the signed, disabled look. Status 2
            // disables it with the sign title. Status 3 returns early in requestSign and changes
            // nothing here.
            case R.id.button_sign:
                requestSign();
                if(SignInfo.getInstance().getSignInStatus() == 1) {
                    signButton.setText(R.string.signed);
                    signButton.setBackgroundResource(R.drawable.shape_save_disable);
                    signButton.setTextColor(getResources().getColor(R.color.skin_background));
                    signButton.setEnabled(false);

                    MobclickAgent.onEvent(this, "sign_sign_click");
                } else if(SignInfo.getInstance().getSignInStatus() == 2) {
                    signButton.setEnabled(false);
                    signButton.setBackgroundResource(R.drawable.shape_save_disable);
                    signButton.setTextColor(getResources().getColor(R.color.skin_background));
                    signButton.setText(R.string.sign_title);

                    MobclickAgent.onEvent(this, "sign_fill_sign");
                }
                break;
            default:
                break;
        }
    }

    private void playStageAnimation(int days) {
        // Replaces the end callback before each run. If the stage day count is nonzero after the
        // sign, the flight starts 250 ms later; at 0 it does not, so nothing here refreshes the
        // icons.
        stageAnimator.setAnimationEnd(new Runnable() {
            @Override
            public void run() {
                if (SignInfo.getInstance().getSignInStageDays() != 0)
                    stageContainer.postDelayed(() -> playEnterAnimation(), 250);
            }
        });
        // Days 1 to 7 choose the matching icon; any other value starts no animation.
        switch(days) {
            case 1:
                stageAnimator.animate(stageIcon1);
                break;
            case 2:
                stageAnimator.animate(stageIcon2);
                break;
            case 3:
                stageAnimator.animate(stageIcon3);
                break;
            case 4:
                stageAnimator.animate(stageIcon4);
                break;
            case 5:
                stageAnimator.animate(stageIcon5);
                break;
            case 6:
                stageAnimator.animate(stageIcon6);
                break;
            case 7:
                stageAnimator.animate(stageIcon7);
                break;
            default:
                break;
        }
    }

    /**
     * Used for status -1. It hides the stage icons, picture, day text, button and bottom icon, and
     * shows the empty icon in their place.
     */
    final void showNotSignedState() {
        stageIcon1.setVisibility(View.INVISIBLE);
        stageIcon2.setVisibility(View.INVISIBLE);
        stageIcon3.setVisibility(View.INVISIBLE);
        stageIcon4.setVisibility(View.INVISIBLE);
        stageIcon5.setVisibility(View.INVISIBLE);
        stageIcon6.setVisibility(View.INVISIBLE);
        stageIcon7.setVisibility(View.INVISIBLE);
        bottomIcon.setVisibility(View.INVISIBLE);
        signPicView.setVisibility(View.INVISIBLE);
        signDaysText.setVisibility(View.INVISIBLE);
        signButton.setVisibility(View.INVISIBLE);
        emptyIcon.setVisibility(View.VISIBLE);
    }

    /* 获取签到状态 */
    private void requestSignStatus() {
        SignUpdater.getInstance(this).requestSignStatus(this);
    }

    /* 签到 */
    private void requestSign() {
        // Status 3 sends nothing and opens no loading dialog.
        if(SignInfo.getInstance().getSignInStatus() == 3) {
            return;
        }
        showLoadingDialog();
        // The current status goes with the request; the reply comes back as EventCodeSign, which
        // closes the dialog.
        SignUpdater.getInstance(this).sign(SignInfo.getInstance().getSignInStatus(), this);
    }

    @Override
    protected void handleEvent(EventCode code, JSONObject data) {
        switch(code) {
            // Events reach here from the SignUpdater requests made with this activity as the
            // callback.
            case EventCodeGetSignStatus:
                try {
                    // Maps snake_case JSON keys onto the camelCase fields of SignInfo.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                    JSONObject signData = data.getJSONObject("data");
                    SignInfo mSignInfo = gson.fromJson(signData.toString(), SignInfo.class);
                    SignInfo.getInstance().updateInfo(this, mSignInfo);
                    // Status -1 switches to the empty state, and the loading view is still hidden
                    // below.
                    if(SignInfo.getInstance().getSignInStatus() == -1) {
                        showNotSignedState();
                    } else {
                        // The picture is swapped when the new URL differs from the one shown.
                        if (!AppUtils.isEmpty((CharSequence) SignInfo.getInstance().getSignInPic())) {
                            // Reads the URL from this reply and reloads only if it differs from
                            // the one shown. It updates signPicUrl so that playEnterAnimation
                            // flies the new picture.
                            String newSignPicUrl = mSignInfo.getSignInPic();
                            if (!newSignPicUrl.equals(signPicUrl)) {
                                signPicView.setImageURI(Uri.parse(AppUtils.getImageUrl(false, newSignPicUrl, imageSize, imageSize)));
                                signPicUrl = newSignPicUrl;
                            }
                        }
                        updateStageIcons();
                        // The server's reset flag is reported with a toast, after the icons have
                        // been redrawn.
                        if (SignInfo.getInstance().isSignInStageDaysReset()) {
                            showToast( R.string.sign_stage_days_reset);
                        }
                        // Shows the prize dialog at most once per calendar day, and only when the
                        // stored prize stage differs from the server's. Both values are saved
                        // before the dialog opens. For example, stored stage 2 and yesterday's
                        // date with a server stage of 3 saves today and 3 and shows dialog type 4;
                        // a second status load the same day skips it because the date matches.
                        if (prefs.getPrizeStage() != SignInfo.getInstance().getSignInPrizeStage() && !prefs.getPrizeDate().equals(TimeUtils.getCurrentDate())) {
                            prefs.setPrizeDate(TimeUtils.getCurrentDate());
                            prefs.setPrizeStage(SignInfo.getInstance().getSignInPrizeStage());
                            // Skipped while finishing, but the prize date and stage have already
                            // been saved.
                            if(!isFinishing()) {
                                new WinningDialog(this, 4).show();
                            }
                        }
                    }
                    // Reached only when parsing succeeds; a JSONException hides the loading view
                    // and shows the tip.
                    loadingView.hide();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingView.hide();
                    tipView.show();
                }
                break;
            case EventCodeSign:
                // Closed before parsing, so the dialog goes away for every reply, including one
                // that fails to parse.
                dismissLoadingDialog();
                try {
                    int code1 = data.getInt("code");
                    switch(code1) {
                        case 200:
                            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
                            JSONObject signData = data.getJSONObject("data");
                            SignInfo mSignInfo = gson.fromJson(signData.toString(), SignInfo.class);
                            SignInfo.getInstance().updateInfo(this, mSignInfo);
                            // After a successful sign, a stage day count of 0 counts as the
                            // seventh day: icon 7 is animated and the stage is marked completed in
                            // prefs.
                            playStageAnimation(SignInfo.getInstance().getSignInStageDays() == 0 ? 7 : SignInfo.getInstance().getSignInStageDays());
                            if (SignInfo.getInstance().getSignInStageDays() == 0)
                                prefs.setStageCompleted(true);
                            break;
                        // Code 8003 puts the button straight into the signed, disabled state
                        // without asking for the status again.
                        case 8003:
                            signButton.setText(R.string.signed);
                            signButton.setBackgroundResource(R.drawable.shape_save_disable);
                            signButton.setEnabled(false);
                            signButton.setTextColor(getResources().getColor(R.color.skin_background));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    // A parse failure here is only logged; no tip is shown and the button keeps
                    // the state onClick gave it.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void dismissLoadingAndTip() {
        // After the base handling, replaces the loading view with the tip view.
        super.dismissLoadingAndTip();
        loadingView.hide();
        tipView.show();
    }
}
