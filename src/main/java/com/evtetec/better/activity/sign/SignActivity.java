/*
 * Drives the daily sign-in screen: the current sign-in picture, a row of seven stage images for
 * the consecutive-day stage, and a sign button whose look follows the sign-in status. initViews
 * binds the views, starts the loading animation and asks SignService for the status. onEventResult
 * stores each parsed reply in the shared SignInfo singleton and redraws the stages and button from
 * it. A tap on the sign button sends a sign request, and a successful reply shakes the stage image
 * for the new day count. playFlyAnimation moves a copy of the picture toward the puzzle button and
 * redraws the stage row.
 */
package com.evtetec.better.activity.sign;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseSignActivity;
import com.evtetec.better.service.EventCode;
import com.evtetec.better.service.SignService;
import com.evtetec.better.model.SignInfo;
import com.evtetec.better.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseSignActivity implements OnClickListener{
	
	private Context context;
	
	/**
	 * Bound to the button_back_common view, so its clicks take the back branch of onClick.
	 */
	private TextView signButton;
	private TextView signPrizeButton;
	/**
	 * Bound to button_sign_puzzle; it opens the puzzle list and is the target point of the fly
	 * animation.
	 */
	private TextView shareButton;
	
	/**动画辅助工具*/
	private anim.shake.ShakeHelper shakeHelper;
	
	/**加载中*/
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	
	/**
	 * Shows the current sign-in picture, requested at picSize by picSize.
	 */
	private SimpleDraweeView signPicView;
	/**签到图*/
	private String signInPicUrl;
	/**签到图尺寸*/
	private int picSize;
	
	private LinearLayout stageLayout;
	/**
	 * Holds the copy of the sign-in picture that playFlyAnimation moves, shrinks and spins.
	 */
	private SimpleDraweeView flyPicView;
	
	/**
	 * The seven stage images; updateStageImages hides the first N of them for a stage of N
	 * consecutive days.
	 */
	private ImageView stageImage1;
	private ImageView stageImage2;
	private ImageView stageImage3;
	private ImageView stageImage7;
	private ImageView stageImage4;
	private ImageView stageImage5;
	private ImageView stageImage6;
	
	/**连续签到天数*/
	private TextView stageDaysText;
	/**签到按钮*/
	private TextView signActionButton;
	/**
	 * Shown for status 2 and hidden for status 3 by updateSignButton.
	 */
	private TextView signDoneText;
	/**没有签到内容时的提示图*/
	private ImageView emptyImage;
	/**拼图入口图*/
	private ImageView puzzleEntryImage;
	
	/**
	 * Checked by onBackPressed and by the back button click; while it is false, neither of them
	 * closes the screen.
	 */
	boolean backEnabled = true;

	/**
	 * Must run after setContentView, since every view is looked up on the activity. It ends by
	 * requesting the sign-in status, so the loading layout shown here stays up until onEventResult
	 * hides it.
	 */
	private void initViews() {
		
		signButton = (TextView) findViewById(R.id.button_back_common);
		signButton.setOnClickListener(this);
		
		signPrizeButton = (TextView) findViewById(R.id.button_sign_prize);
		signPrizeButton.setOnClickListener(this);
		
		shareButton = (TextView) findViewById(R.id.button_sign_puzzle);
		shareButton.setOnClickListener(this);
		
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		loadingLayout.setVisibility(View.VISIBLE);
	    ((AnimationDrawable) loadingImage.getDrawable()).start();
		
		signPicView = (SimpleDraweeView) findViewById(R.id.image_sign_pic);
		// Dimension in pixels, used as both the width and the height of every picture URL
		// requested.
		picSize = (int) getResources().getDimension(R.dimen.sign_pic_size);
		signInPicUrl = SignInfo.getInstance().getSignInPic();
		// The picture is loaded here only when SignInfo already holds a non-empty URL; otherwise
		// it waits for the status reply.
		if (!CommonUtils.isEmpty((CharSequence)SignInfo.getInstance().getSignInPic())) {
			signPicView.setImageURI(Uri.parse(CommonUtils.getImageUrl(false, signInPicUrl, picSize, picSize)));
		}
		
		stageLayout = (LinearLayout) findViewById(R.id.layout_stage);
		flyPicView = (SimpleDraweeView) findViewById(R.id.fly_pic_view);
		
		stageImage1= (ImageView) findViewById(R.id.image_stage_1);
		stageImage2= (ImageView) findViewById(R.id.image_stage_2);
		stageImage3= (ImageView) findViewById(R.id.image_stage_3);
		stageImage7= (ImageView) findViewById(R.id.image_stage_7);
		
		stageImage4= (ImageView) findViewById(R.id.image_stage_4);
		stageImage5= (ImageView) findViewById(R.id.image_stage_5);
		stageImage6= (ImageView) findViewById(R.id.image_stage_6);
		
		stageDaysText = (TextView) findViewById(R.id.text_sign_days);
		// Title formatted with the stored consecutive-day count.
		stageDaysText.setText(getString(R.string.sign_stage_title, SignInfo.getInstance().getSignInStageDays()));
		
		String str = stageDaysText.getText().toString();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		
		// The formatted title must contain a '7'; the first one found is coloured red, one
		// character long.
		style.setSpan(new ForegroundColorSpan(0xFFFF0000), str.indexOf("7"), str.indexOf("7") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stageDaysText.setText(style);
		
		signActionButton = (TextView) findViewById(R.id.button_sign_action);
		signActionButton.setOnClickListener(this);
		
		signDoneText = (TextView) findViewById(R.id.text_done);
		
		emptyImage = (ImageView) findViewById(R.id.image_sign_out);
		
		puzzleEntryImage = (ImageView) findViewById(R.id.image_puzzle_entry);
		
		requestSignStatus();
	}
	
	/**播放摇晃动画*/
	private void showStageAnimation(int stageIndex){
		// The end listener is attached before the shake starts, so it is in place when the
		// animation finishes.
		shakeHelper.setAnimationEnd(new StageShakeEndListener(this));
		// Values outside 1 to 7 match no case, and nothing shakes.
		switch (stageIndex) {
		case 1:
			shakeHelper.shake(stageImage1);
			break;
		case 2:
			shakeHelper.shake(stageImage2);
			break;
		case 3:
			shakeHelper.shake(stageImage3);
			break;
		case 4:
			shakeHelper.shake(stageImage4);
			break;
		case 5:
			shakeHelper.shake(stageImage5);
			break;
		case 6:
			shakeHelper.shake(stageImage6);
			break;
		case 7:
			shakeHelper.shake(stageImage7);
			break;
		}
	}
	
	/**清除动画效果*/
	private void resetViewTransform(View view){
		// Puts scale and alpha back to 1 so that an image changed by an earlier animation shows at
		// full size again.
		com.animation.view.ViewProperty.setScaleX(view, 1);
		com.animation.view.ViewProperty.setScaleY(view, 1);
		com.animation.view.ViewProperty.setAlpha(view, 1);
	}
	
	/**播放签到动画*/
	final void playFlyAnimation(){
		
		int[] startPos = new int[2];
		// The flight starts at the stage row's top-left corner on screen, with the status bar
		// height taken off the y value.
		stageLayout.getLocationOnScreen(startPos);
		
		//pic1x,起始位置x坐标
		int fromX = startPos[0];
		//pic1y,起始位置y坐标
		int fromY = startPos[1] - CommonUtils.getStatusBarHeight(this);
		
		// The target is the puzzle button's centre: its x and y plus half its width and height.
		int[] endPos = new int[2];
		shareButton.getLocationOnScreen(endPos);
		//pic2x,目的地x坐标
		float toX = com.animation.view.ViewProperty.getX(shareButton) + shareButton.getWidth()/2;
		//pic2y,目的地y坐标
		float toY = com.animation.view.ViewProperty.getY(shareButton) + shareButton.getHeight()/2;
		
		// flyPicView keeps the previous picture URL while signPicView loads the one now in
		// SignInfo, so the old picture flies away as the new one appears.
		flyPicView.setVisibility(View.VISIBLE);
		flyPicView.setImageURI(Uri.parse(CommonUtils.getImageUrl(false, signInPicUrl, picSize, picSize)));
		signPicView.setImageURI(Uri.parse(CommonUtils.getImageUrl(false, SignInfo.getInstance().getSignInPic(), picSize, picSize)));
		
		// Each of the three animations lasts 1200 ms, and the set runs them together under one
		// decelerating interpolator.
		Animation flyAnim = new TranslateAnimation(fromX, toX, fromY, toY);
		//飞行动画
		flyAnim.setDuration(1200);
		
		Animation scaleAnim = new ScaleAnimation(1, 0, 1, 0);
		//缩放动画
		scaleAnim.setDuration(1200);
		
		// Three full turns (1080 degrees) about the view's own centre, while scaling from full
		// size to nothing.
		Animation rotateAnim = new RotateAnimation(0, 3 * 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		//旋转动画
		rotateAnim.setDuration(1200);
		
		AnimationSet animSet = new AnimationSet(true);
		
		Interpolator interpolator = new DecelerateInterpolator(1.0f);
		
		animSet.setInterpolator(interpolator);
		
		// Fill-after keeps the view in its end state, shrunk to zero at the target, after the set
		// finishes.
		animSet.setFillAfter(true);
		
		animSet.addAnimation(rotateAnim);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(flyAnim);
		
		flyPicView.startAnimation(animSet);
		
		animSet.setAnimationListener(new SignFlyAnimationListener(this));
		
		// The stage row is redrawn at once, while the picture is still flying.
		updateStageImages();
	}
	
	/**根据状态更新对应连续签到的状态*/
	private void updateStageImages(){
		// A stage of N days hides the first N stage images: e.g. 3 hides images 1 to 3 and leaves
		// 4 to 7 shown, and 7 hides all seven.
		switch (SignInfo.getInstance().getSignInStageDays()) {
		// A new cycle (0) shows all seven images and restores full scale and alpha on images 6 and
		// 7, which the shake may have changed.
		case 0:
			//reset数据
			stageImage1.setVisibility(View.VISIBLE);
			stageImage2.setVisibility(View.VISIBLE);
			stageImage3.setVisibility(View.VISIBLE);
			stageImage4.setVisibility(View.VISIBLE);
			stageImage5.setVisibility(View.VISIBLE);
			stageImage6.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			resetViewTransform(stageImage7);
			resetViewTransform(stageImage6);
			break;
		case 1:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.VISIBLE);
			stageImage3.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			stageImage4.setVisibility(View.VISIBLE);
			stageImage5.setVisibility(View.VISIBLE);
			stageImage6.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			break;
		case 2:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.INVISIBLE);
			stageImage3.setVisibility(View.VISIBLE);
			stageImage4.setVisibility(View.VISIBLE);
			stageImage5.setVisibility(View.VISIBLE);
			stageImage6.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			break;
		case 3:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.INVISIBLE);
			stageImage3.setVisibility(View.INVISIBLE);
			stageImage4.setVisibility(View.VISIBLE);
			stageImage5.setVisibility(View.VISIBLE);
			stageImage6.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			break;
		case 4:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.INVISIBLE);
			stageImage3.setVisibility(View.INVISIBLE);
			stageImage7.setVisibility(View.INVISIBLE);
			
			stageImage4.setVisibility(View.INVISIBLE);
			stageImage5.setVisibility(View.VISIBLE);
			stageImage6.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			break;
		case 5:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.INVISIBLE);
			stageImage3.setVisibility(View.INVISIBLE);
			stageImage4.setVisibility(View.INVISIBLE);
			stageImage5.setVisibility(View.INVISIBLE);
			stageImage6.setVisibility(View.VISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			break;
		case 6:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.INVISIBLE);
			stageImage3.setVisibility(View.INVISIBLE);
			stageImage4.setVisibility(View.INVISIBLE);
			stageImage5.setVisibility(View.INVISIBLE);
			stageImage6.setVisibility(View.INVISIBLE);
			stageImage7.setVisibility(View.VISIBLE);
			break;
		case 7:
			stageImage1.setVisibility(View.INVISIBLE);
			stageImage2.setVisibility(View.INVISIBLE);
			stageImage3.setVisibility(View.INVISIBLE);
			stageImage4.setVisibility(View.INVISIBLE);
			stageImage5.setVisibility(View.INVISIBLE);
			stageImage6.setVisibility(View.INVISIBLE);
			stageImage7.setVisibility(View.INVISIBLE);
			break;
		}
		// The button is redrawn after every stage update.
		updateSignButton();
	}
	
	/**更新签到按钮*/
	final void updateSignButton(){
		// Statuses 1 and 2 leave the button enabled, with different text and colour; 3 disables it
		// in grey; other values, such as -1, leave it as it was.
		switch (SignInfo.getInstance().getSignInStatus()) {
		case 1:
			signActionButton.setEnabled(true);
			signActionButton.setText(R.string.sign_action_1);
			signActionButton.setBackgroundResource(R.drawable.btn_pink_recommend);
			break;
		case 2:
			signDoneText.setVisibility(View.VISIBLE);
			signActionButton.setEnabled(true);
			signActionButton.setBackgroundResource(R.drawable.btn_4ac05b_recommend);
			signActionButton.setText(R.string.sign_action_2);
			break;
		case 3:
			signDoneText.setVisibility(View.GONE);
			signActionButton.setText(R.string.sign_action_3);
			signActionButton.setBackgroundResource(R.drawable.btn_not_allow);
			signActionButton.setTextColor(getResources().getColor(R.color.ff666666));
			signActionButton.setEnabled(false);
			break;
		}
	}
	
	/**隐藏签到内容，显示提示图*/
	final void showSignedOutView() {
		// Hides the stages, picture, title, button and puzzle entry and shows only the empty
		// image; used when the status reply reports -1.
		stageImage1.setVisibility(View.INVISIBLE);
		stageImage2.setVisibility(View.INVISIBLE);
		stageImage3.setVisibility(View.INVISIBLE);
		stageImage4.setVisibility(View.INVISIBLE);
		stageImage5.setVisibility(View.INVISIBLE);
		stageImage6.setVisibility(View.INVISIBLE);
		stageImage7.setVisibility(View.INVISIBLE);
		puzzleEntryImage.setVisibility(View.INVISIBLE);
		signPicView.setVisibility(View.INVISIBLE);
		stageDaysText.setVisibility(View.INVISIBLE);
		signActionButton.setVisibility(View.INVISIBLE);
		emptyImage.setVisibility(View.VISIBLE);
	}
	
	/**请求签到状态*/
	private void requestSignStatus() {
		// The activity itself receives the reply, passed as the request callback type.
		SignService.getInstance(this).getSignStatus((com.evtetec.better.net.RequestCallback) this);
	}
	
	/**请求签到*/
	private void requestSign() {
		// Status 3 is the state updateSignButton draws as disabled, so no request is sent for it;
		// otherwise the current status goes with the request.
		if(SignInfo.getInstance().getSignInStatus() == 3)return;
		showLoading();
		SignService.getInstance(this).sign(SignInfo.getInstance().getSignInStatus(), this);
	}
	
	@Override
	protected void onEventResult(EventCode code, JSONObject userData) {
		switch (code) {
			case EventCodeGetSignStatus:
				Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
				try {
	            	// Parses the "data" object with snake_case field names and merges it into the
	            	// shared SignInfo before any view reads it.
	            	SignInfo signInfo = gson.fromJson(userData.getJSONObject("data").toString(), SignInfo.class);
					SignInfo.getInstance().updateInfo(this, signInfo);
					
					// Status -1 shows the signed-out view and stops the loading animation; the
					// break leaves the switch and skips the stage and prize steps.
					if(SignInfo.getInstance().getSignInStatus() == -1){
						showSignedOutView();
						loadingLayout.setVisibility(View.GONE);
						((AnimationDrawable) loadingImage.getDrawable()).stop();
						break;
					}
					if (!CommonUtils.isEmpty((CharSequence)SignInfo.getInstance().getSignInPic())) {
						String newSignPic = signInfo.getSignInPic();
						// The picture is reloaded only when the URL differs from the one shown,
						// and the new URL is kept for the next comparison and for the fly
						// animation.
						if (!newSignPic.equals(signInPicUrl)) {
							//签到图已更改
							signPicView.setImageURI(Uri.parse(CommonUtils.getImageUrl(false, newSignPic, picSize, picSize)));
							signInPicUrl = newSignPic;
						}
					}
					updateStageImages();
					// Loading is hidden only after the stages and button have been drawn.
					loadingLayout.setVisibility(View.GONE);
					((AnimationDrawable) loadingImage.getDrawable()).stop();
					
					
					if (SignInfo.getInstance().isSignInStageDaysReset()) {
						showToast(R.string.toast_sign_reset);
					}
					
					if (SignInfo.getInstance().getSignInStatus() != -1) {
						//奖励阶段有变化且当天未弹出过时弹出提示
						if(prefs.getPrizeStage() != SignInfo.getInstance().getSignInPrizeStage() && !prefs.getPrizeDialogDate().equals(CommonUtils.getCurrentDate())) {
							prefs.setPrizeDialogDate(CommonUtils.getCurrentDate());
							prefs.setPrizeStage(SignInfo.getInstance().getSignInPrizeStage());
							Bundle b = new Bundle();
							b.putInt("type", 5);
							CommonUtils.startActivityWithBundle(this, SignDialogActivity.class, b);
						}
					}
	            } catch (JSONException e) {
	                e.printStackTrace();
	            }
				break;
			case EventCodeSign:
				hideLoading();
				try {
					// The reply's "code" picks the branch; any code other than 8003 and 200
					// changes nothing.
					switch (userData.getInt("code")) {
						// Code 8003 puts the button into the same disabled grey state as status 3.
						case 8003:
							signActionButton.setText(R.string.sign_action_3);
							signActionButton.setBackgroundResource(R.drawable.btn_not_allow);
							signActionButton.setEnabled(false);
							signActionButton.setTextColor(getResources().getColor(R.color.ff666666));
							break;
						case 200:
							Gson gson1 = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
		            		SignInfo signInfo1 = gson1.fromJson(userData.getJSONObject("data").toString(), SignInfo.class);
							SignInfo.getInstance().updateInfo(this, signInfo1);
							// A stage count of 0 after signing means the seventh day was just
							// reached, so image 7 is shaken and the completed flag is stored; a
							// count of 4 shakes image 4.
							showStageAnimation(SignInfo.getInstance().getSignInStageDays() == 0 ? 7 : 
								SignInfo.getInstance().getSignInStageDays());
							if(SignInfo.getInstance().getSignInStageDays() == 0){
								prefs.setStageCompleted(true);
							}
							break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_sign);
		// The shake helper is created before initViews, so it exists by the time a sign reply
		// arrives.
		shakeHelper =anim.shake.ShakeHelper.create(this);
		shakeHelper.setIsShake(false);
		initViews();
	}
	
	@Override
	public void onBackPressed() {
		if (backEnabled) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_sign_action:
				// The request is sent first, carrying the status as it was before the tap. The
				// button is then greyed out so it cannot be tapped again until a reply redraws it.
				requestSign();
				// Status 1 is logged as a sign click and status 2 as a fill-in sign; both disable
				// the button.
				if (SignInfo.getInstance().getSignInStatus() == 1) {
					signActionButton.setText(R.string.sign_action_3);
					signActionButton.setBackgroundResource(R.drawable.btn_not_allow);
					signActionButton.setTextColor(getResources().getColor(R.color.ff666666));
					signActionButton.setEnabled(false);
					MobclickAgent.onEvent(this, "sign_sign_click");
				} else if (SignInfo.getInstance().getSignInStatus() == 2) {
					signActionButton.setEnabled(false);
					signActionButton.setBackgroundResource(R.drawable.btn_not_allow);
					signActionButton.setTextColor(getResources().getColor(R.color.ff666666));
					signActionButton.setText(R.string.sign_action_1);
					MobclickAgent.onEvent(this, "sign_fill_sign");
				}
				break;
			case R.id.button_back_common://返回键
				if(backEnabled){
					finish();
				}
				break;
			case R.id.button_sign_puzzle://进入拼图入口
				CommonUtils.startActivity(this, SignPuzzleActivity.class);
				MobclickAgent.onEvent(this, "sign_all_puzzle");
				break;
			case R.id.button_sign_prize://更换签到图
				// While signed out (-1) only a toast is shown; otherwise the picture-change dialog
				// opens as type 1.
				if (SignInfo.getInstance().getSignInStatus() == -1) {
					showToast(R.string.toast_sign_sign_out);
				} else {
					Bundle b = new Bundle();
					b.putInt("type", 1);
					CommonUtils.startActivityWithBundle(this, SignDialogActivity.class, b);
				}
				break;
		}
	}
}
