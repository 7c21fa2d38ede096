/*
 * Shows one channel's article list under a header with the channel's logo, name, comment count,
 * focus toggle and first moderator. onCreateView reads the channel and list type from the
 * arguments, and initViews builds the list and header, then asks for channel info. The
 * channel-info response updates the header and moderator and only then calls loadArticles. Article
 * responses replace the list while it is refreshing and append to it otherwise. A focus response
 * flips the local attention flag and posts a FocusChangedEvent, which every registered subscriber,
 * this fragment included, answers by redrawing its header; registration lasts from onCreate to
 * onDestroy.
 */
package com.evtetec.better.chn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evtetec.better.R;
import com.evtetec.better.http.EventCode;
import com.evtetec.better.base.fragment.BaseFragment;
import com.evtetec.better.chn.adapter.ArticleAdapter;
import com.evtetec.better.chn.api.ArticleApi;
import com.evtetec.better.chn.api.ChannelApi;
import com.evtetec.better.chn.model.Channel;
import com.evtetec.better.chn.model.Moderator;
import com.evtetec.better.common.event.FocusChangedEvent;
import com.evtetec.better.common.manager.PointsManager;
import com.evtetec.better.common.utils.AppUtils;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.widget.ViewLoading;
import com.evtetec.better.common.widget.ViewTip;
import com.evtetec.better.my.activity.OtherCenterActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListFragment extends BaseFragment
		implements View.OnClickListener {

	private UltimateRecyclerView recyclerView;
	ArticleAdapter articleAdapter;
	private LinearLayout focusButton;

	private TextView focusText;
	private TextView commentCountView;
	private View headerView;
	private ImageView focusIcon;
	private ViewLoading loadingView;
	private ViewTip tipView;

	private LinearLayout moderatorLayout;
	private TextView moderatorSexView;
	private TextView moderatorNameView;
	/**
	 * Taken from the arguments and then changed in place by server responses, onReturnResult and
	 * focus responses; the header is always redrawn from this object.
	 */
	Channel channel;
	/**
	 * Sent unchanged with every article request, so each page of one fragment uses the same list
	 * type.
	 */
	private int listType = 0;
	/**
	 * Checked only after a refresh that returns articles; when set, points are reported with code
	 * 3 and the flag is cleared, so it fires once.
	 */
	boolean statPending;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onEventMainThread to receive FocusChangedEvent; it is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must carry a "channel" parcelable and an int "type"; a missing "type"
		// reads as 0.
		channel = getArguments().getParcelable("channel");
		listType = getArguments().getInt("type");
		View rootView = inflate(R.layout.fragment_recycler, null);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		loadingView = (ViewLoading) rootView.findViewById(R.id.view_loading);
		// Stays visible until the first article response or a network error hides it.
		loadingView.show();
		tipView = (ViewTip) rootView.findViewById(R.id.view_empty);
		recyclerView = (UltimateRecyclerView) rootView
				.findViewById(R.id.recyclerView);
		articleAdapter = new ArticleAdapter(getActivity(), channel);
		recyclerView.setAdapter(articleAdapter);
		recyclerView.setItemAnimator(null);
		recyclerView.setHasFixedSize(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// Starting in the refreshing state makes the first loadArticles take the empty-cursor
		// branch, and makes its response replace the list.
		recyclerView.setRefreshing(true);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_channel, recyclerView.a, false);
		recyclerView.setNormalHeader(headerView);
		recyclerView.d();
		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_empty_space, null);
		articleAdapter.setLoadMoreView(footer);
		recyclerView.setDefaultOnRefreshListener(new ArticleRefreshListener(
				this));
		recyclerView.setOnLoadMoreListener(new ArticleLoadMoreListener(this));
		articleAdapter.setOnItemClickListener(new ArticleItemClickListener(this));

		// The header views must be found before any response arrives, because refreshHeader and
		// bindModerator write to these fields.
		bindHeader();
		requestChannelInfo();
	}

	private void bindHeader() {
		SimpleDraweeView logoView = (SimpleDraweeView) headerView
				.findViewById(R.id.header_channel_icon);
		logoView.setImageURI(AppUtils.buildImageUri(getActivity(),
				channel.getPic()));

		TextView titleView = (TextView) headerView
				.findViewById(R.id.header_channel_title);
		titleView.setText(channel.getName());

		commentCountView = (TextView) headerView
				.findViewById(R.id.header_channel_comment_count);
		// At bind time the count goes through AppUtils.formatCount; refreshHeader later passes the
		// raw number instead.
		commentCountView.setText(getActivity().getString(R.string.comment_count,
				AppUtils.formatCount(channel.getCommentCount())));

		moderatorLayout = (LinearLayout) headerView
				.findViewById(R.id.header_moderator);
		moderatorSexView = (TextView) headerView
				.findViewById(R.id.header_moderator_sex);
		moderatorNameView = (TextView) headerView
				.findViewById(R.id.header_moderator_name);
		moderatorNameView.setOnClickListener(this);
		focusButton = (LinearLayout) headerView.findViewById(R.id.header_focus);
		focusButton.setOnClickListener(this);
		focusText = (TextView) headerView.findViewById(R.id.header_focus_text);
		focusIcon = (ImageView) headerView.findViewById(R.id.header_focus_icon);
	}

	public void scrollToTop() {
		if (recyclerView != null) {
			recyclerView.a(0);
		}
	}

	public void setRefreshing(boolean refreshing) {
		if (recyclerView != null) {
			recyclerView.a(refreshing);
		}
	}

	private void requestChannelInfo() {
		ChannelApi.getInstance(getActivity()).getChannelInfo(channel.getId(),
				this);
	}

	/**
	 * Picks the request cursor from the refresh state: while refreshing it sends an empty cursor,
	 * otherwise it sends the newComment time of the adapter's article at index getDataCount() to
	 * fetch the next page.
	 */
	final void loadArticles() {
		if (recyclerView.s.isRefreshing()) {
			ArticleApi.getInstance(getActivity()).getArticles(channel.getId(),
					listType, "", this);
		} else {
			ArticleApi.getInstance(getActivity()).getArticles(channel.getId(),
					listType, articleAdapter.getArticle(articleAdapter.getDataCount())
							.getNewCommentTime(), this);
		}
	}

	public void onReturnResult(int requestCode, Intent data) {
		// Request code 262 adds one to the channel's article count; any other code subtracts one.
		if (requestCode == 262) {
			channel.setArticleNum(channel.getArticleNum() + 1);
		} else {
			channel.setArticleNum(channel.getArticleNum() - 1);
		}
		if (data != null) {
			// Only a true "focused" extra changes state; a missing extra or false leaves the
			// attention flag as it was.
			boolean isFocus = data.getBooleanExtra("focused", false);
			if (isFocus) {
				channel.setIsAttention(1);
			}
		}
		refreshHeader();
		// Refreshing must be set before loadArticles so that the request uses the empty cursor and
		// the response clears the list before adding to it.
		recyclerView.setRefreshing(true);
		loadArticles();
	}

	private void refreshHeader() {
		// Responses and events can arrive while the fragment has no activity; then nothing is
		// redrawn.
		if (getActivity() != null) {
			if (channel.isAttention()) {
				focusIcon.setBackgroundResource(R.drawable.ic_focus_on);
				focusText.setText(R.string.focused_channel);
			} else {
				focusIcon.setBackgroundResource(R.drawable.ic_focus_off);
				focusText.setText(R.string.not_focused_channel);
			}
			// Re-enables the button that toggleFocus disabled, so only one focus request is in
			// flight per click.
			focusButton.setEnabled(true);
			commentCountView.setText(getActivity().getString(
					R.string.comment_count, channel.getCommentCount()));
		}
	}

	private void bindModerator() {
		if (channel.getModeratorList() == null
				|| channel.getModeratorList().isEmpty()) {
			moderatorLayout.setVisibility(View.GONE);
		} else {
			// Only the first moderator is shown; its member id goes into the name view's tag,
			// where onClick reads it to open that member's page.
			Moderator moderator = (Moderator) channel.getModeratorList().get(0);
			// A sex of 1 shows the male label; any other value shows the female one.
			moderatorSexView.setText(moderator.getSex() == 1 ? R.string.sex_male
					: R.string.sex_famale);
			moderatorNameView.setText(moderator.getNickname());
			moderatorNameView.setTag(moderator.getMemberId());
			moderatorLayout.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(FocusChangedEvent event) {
		refreshHeader();
	}

	private void toggleFocus(View clickView) {
		// Blocks repeat taps until refreshHeader re-enables the view.
		clickView.setEnabled(false);
		// The API gets 2 when the channel is already focused and 1 when it is not, and each case
		// sends its own analytics event.
		if (channel.isAttention()) {
			ChannelApi.getInstance(getActivity()).focusChannel(channel.getId(),
					2, this);
			MobclickAgent.onEvent(getActivity(), "chn_cancel_focus");
		} else {
			ChannelApi.getInstance(getActivity()).focusChannel(channel.getId(),
					1, this);
			MobclickAgent.onEvent(getActivity(), "chn_focus");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_focus:
			toggleFocus(v);
			break;
		case R.id.header_moderator_name:
			// The tag is the String set by bindModerator from the moderator's member id.
			String memberId = (String) v.getTag();
			Bundle bundle = new Bundle();
			bundle.putString("other_member_id", memberId);
			AppUtils.startActivityWithExtras(getActivity(), OtherCenterActivity.class,
					bundle);
			break;

		default:
			break;
		}
	}

	@Override
	public void onJsonResponse(EventCode eventCode, JSONObject jsonObj) {
		switch (eventCode) {
		case EventCodeGetChannelInfo:
			try {
				JSONObject data = jsonObj.getJSONObject("data");
				// A missing commentCount keeps the current value, and an empty string stores 0;
				// for example "37" stores 37.
				if (data.has("commentCount")) {
					String str = data.getString("commentCount");
					int count = AppUtils.isEmpty(str) ? 0 : Integer
							.valueOf(str);
					channel.setCommentCount(count);
				}
				// isAttention is required; if it is absent, the JSONException branch shows a toast
				// and the articles are never requested.
				channel.setIsAttention(data.getInt("isAttention"));
				refreshHeader();

				// An absent or null moderatorList skips bindModerator, so the moderator layout
				// keeps its inflated visibility.
				if (!data.isNull("moderatorList")) {
					Gson gson = new Gson();
					JSONArray jsonArray = data.getJSONArray("moderatorList");
					List<Moderator> moderators = gson.fromJson(
							jsonArray.toString(), new ModeratorListType(this)
									.getType());
					channel.setModeratorList(moderators);
					bindModerator();
				}
				// Articles are requested only after the channel info has been parsed without
				// error.
				loadArticles();
			} catch (JSONException e) {
				com.evtetec.better.common.utils.Logger.e(e
						.toString());
				showToast(R.string.request_data_fail);
				dismissLoading();
			}
			break;
		case EventCodeGetArticlesByChannelId:
			// Article JSON uses snake_case keys, so this Gson maps them to the model's camelCase
			// fields.
			Gson gson = new GsonBuilder().setFieldNamingPolicy(
					FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
			try {
				JSONObject data = jsonObj.getJSONObject("data");
				JSONArray array = data.getJSONArray("articles");
				List articleList = gson.fromJson(array.toString(),
						new ArticleListType(this).getType());
				loadingView.hide();
				// While refreshing, the adapter is cleared before new articles are added; when
				// paging, they are appended.
				if (recyclerView.s.isRefreshing()) {
					recyclerView.setRefreshing(false);
					// An empty refresh clears the list and shows the tip; the tip's text and image
					// are set in the non-empty branch, ahead of any later empty result.
					if (articleList.isEmpty()) {
						articleAdapter.clear();
						tipView.show();
					} else {
						tipView.setTipDesc(R.string.no_article_tip);
						tipView.setTipImg(R.drawable.ic_article_empty);
						tipView.hide();
						articleAdapter.clear();
						articleAdapter.addArticles(articleList);

						// Points are reported only from a refresh that returned articles, never
						// from paging.
						if (statPending) {
							if (getActivity() != null) {
								PointsManager pointsManager = PointsManager
										.getInstance(getActivity());
								pointsManager
										.report(3);
							}
							statPending = false;
						}
					}
				} else {
					articleAdapter.addArticles(articleList);
				}
				// 15 is the threshold here: a response of 9 articles calls g(), and one of 15 or
				// more calls d().
				if (articleList.size() < 15) {
					recyclerView.g();
				} else {
					recyclerView.d();
				}
			} catch (Exception e) {
				Logger.e(e.toString());
				showToast(R.string.request_data_fail);
			}
			break;
		case EventCodeFocusChannel:
			// The response body is not read; success flips the local flag from its current value.
			if (channel.isAttention()) {
				showToast(R.string.cancel_focus_success);
				channel.setIsAttention(0);
			} else {
				showToast(R.string.focus_success);
				channel.setIsAttention(1);
			}
			// The event makes every registered subscriber, this fragment included, call
			// refreshHeader.
			EventBus.getDefault().post(new FocusChangedEvent());
			break;
		default:
			break;
		}
	}

	@Override
	protected void showNetworkError() {
		super.showNetworkError();
		// Replaces the spinner with the default tip so the screen is not left loading.
		loadingView.hide();
		tipView.showDefault();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate so events stop reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
