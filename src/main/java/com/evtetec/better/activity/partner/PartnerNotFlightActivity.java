/*
 * Lists travel partners for the route and date range in the partnerinfo extra, grouped into
 * sections. updateHeader fills the date and city labels, then either shows the overdue error or
 * calls loadPartners, which sends the query through PartnerRequest with this activity as the
 * callback. onRequestSuccess flattens the returned sections into header and partner rows in items
 * and passes them to PartnerSectionAdapter. A new intent, or an OK result for request 268,
 * replaces the query and reloads. The content, empty and error layouts are switched by the show
 * methods, and listener objects built around this activity handle refresh, long clicks and
 * clickable spans.
 */
package com.evtetec.better.activity.partner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.activity.UserSession;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.activity.partner.adapter.PartnerSectionAdapter;
import com.evtetec.better.channel.EventCode;
import com.evtetec.better.channel.PartnerRequest;
import com.evtetec.better.model.PartnerInfo;
import com.evtetec.better.model.PartnerItem;
import com.evtetec.better.receiver.IntentListener;
import com.evtetec.better.receiver.PartnerReceiver;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.MyClickSpan;
import com.evtetec.better.utils.ProgressListener;
import com.evtetec.better.widget.ActionSheetDialog;
import com.evtetec.better.widget.DisplayMode;
import com.evtetec.better.widget.SelectionPopupWindow;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerNotFlightActivity extends BaseActivity {

    /**
     * Flat row list for partnerAdapter: each section adds one header row built with
     * PartnerItem(1), followed by its partner rows built with PartnerItem(0, partner); it is
     * cleared before every reload.
     */
    private List<PartnerItem> items = new ArrayList<PartnerItem>();
    /**
     * 查询的条件
     */
    PartnerInfo partnerInfo;

    @ViewInject(R.id.partner_date)
    private TextView dateText;

    @ViewInject(R.id.partner_start_city)
    private TextView startCityText;

    @ViewInject(R.id.partner_end_city)
    private TextView endCityText;

    @ViewInject(R.id.lv_partners_not_flight)
    PullToRefreshPinnedSectionListView listView;

    private PartnerSectionAdapter partnerAdapter;

    private PartnerReceiver networkReceiver;

    @ViewInject(R.id.partner_other_error_tv)
    private TextView messageText;

    @ViewInject(R.id.partner_failed_tv_new)
    private TextView hintView;

    /**
     * 是否从更多旅行人来的
     */
    private boolean fromMorePartner;

    /**
     * 详细状态页面
     */
    @ViewInject(R.id.partner_content)
    private LinearLayout contentLayout;// 正常状态

    @ViewInject(R.id.partner_error_layout)
    private LinearLayout errorLayout;// 错误状态

    @ViewInject(R.id.partner_empty_layout)
    private LinearLayout emptyLayout;// 空状态

    /**
     * 设置关闭用户推荐设置按钮
     */
    @ViewInject(R.id.partner_failed_tv)
    TextView settingHintView;

    private SelectionPopupWindow popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.partner_not_flight);
        ViewUtils.inject(this);
        // The activity needs this extra, since updateHeader, reached from setupViews, calls
        // getStartDate on it straight away.
        partnerInfo = getIntent().getParcelableExtra("partnerinfo");
        fromMorePartner = getIntent().getBooleanExtra("isFromMorePartner", false);

        // Only onActivityResult hides hintView in the other case, so it stays visible for normal
        // launches until the dates are changed.
        if (fromMorePartner) {
            hintView.setVisibility(View.INVISIBLE);
        }
        setupViews();

        // The receiver reports through networkListener, and onDestroy unregisters it.
        networkReceiver = new PartnerReceiver(this);
        networkReceiver.setListener(networkListener);
    }

    /**
     * Field initializers run during construction, before onCreate, so these listener objects
     * already exist when setupViews and onCreate attach them.
     */
    Handler handler = new PartnerNotFlightHandler(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new PartnerNotFlightLongClickListener(this);

    private com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new PartnerNotFlightRefreshListener(this);

    private ProgressListener spanClickListener = new PartnerNotFlightOverdueListener(this);

    private IntentListener networkListener = new PartnerNotFlightFinishReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();

        networkReceiver.unregister(this);
    }

    private void setupViews() {
        listView.setOnRefreshListener(refreshListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        popupMenu = new SelectionPopupWindow(this);
        
        popupMenu.setOptionListener(new PartnerNotFlightResultListener(this));
        
        // The hint is shown at most once across sessions: the UserSession flag is set right away,
        // and PartnerNotFlightDelayTask is posted to run 10000 ms (10 s) later.
        if(!UserSession.isPartnerHintShown())
        {
            settingHintView.setVisibility(View.VISIBLE);
            UserSession.setPartnerHintShown(true);
            settingHintView.postDelayed(new PartnerNotFlightDelayTask(this), 10000);
        }

        // The adapter is built over the same items list that onRequestSuccess refills, and is
        // given the current query.
        partnerAdapter = new PartnerSectionAdapter(this, items);
        partnerAdapter.setCurrentInfo(partnerInfo);

        listView.setAdapter(partnerAdapter);
        // Runs last, because it may start a load and needs the adapter and listeners in place.
        updateHeader();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the query is replaced; fromMorePartner keeps the value read in onCreate. items and
        // the adapter are both cleared so rows from the old query are not shown with the new
        // header.
        this.partnerInfo = intent.getParcelableExtra("partnerinfo");
        items.clear();
        partnerAdapter.clear();
        updateHeader();
    }

    private void updateHeader() {
        // Equal start and end dates are compared with equals and shown with the single-day
        // partner_date_same string; otherwise the partner_date range string is used.
        if (partnerInfo.getStartDate().equals(partnerInfo.getEndDate()))
            dateText.setText(getString(R.string.partner_date_same, AppUtils.formatMonthDay(partnerInfo.getStartDate())));
        else
            dateText.setText(getString(R.string.partner_date, AppUtils.formatMonthDay(partnerInfo.getStartDate()),
                    AppUtils.formatMonthDay(partnerInfo.getEndDate())));
        startCityText.setText(partnerInfo.getStartCityName());
        endCityText.setText(partnerInfo.getEndCityName());
        // An end date in the past skips the request and shows the overdue message with its edit
        // and reload links.
        if (AppUtils.isPastDate(partnerInfo.getEndDate())) {
            showLinkedError();
        }
        else {
            showLoading();
            loadPartners();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent presentData) {
        // Only an OK result for request 268 is handled, and presentData must carry startDate and
        // endDate. Only the dates change; the city labels keep their text. The rest repeats
        // updateHeader's date, clear and reload steps.
        if (resultCode == RESULT_OK) {
            if (268 == requestCode) {
                partnerInfo.setStartDate(presentData.getStringExtra("startDate"));
                partnerInfo.setEndDate(presentData.getStringExtra("endDate"));
                if (partnerInfo.getStartDate().equals(partnerInfo.getEndDate()))
                    dateText.setText(getString(R.string.partner_date_same, AppUtils.formatMonthDay(partnerInfo.getStartDate())));
                else
                    dateText.setText(getString(R.string.partner_date, AppUtils.formatMonthDay(partnerInfo.getStartDate()),
                            AppUtils.formatMonthDay(partnerInfo.getEndDate())));
                hintView.setVisibility(View.INVISIBLE);
                items.clear();
                partnerAdapter.clear();
                if (AppUtils.isPastDate(partnerInfo.getEndDate())) {
                    showLinkedError();
                }
                else {
                    showLoading();
                    loadPartners();

                }
            }
        }

        // Called for every result, so the base class also sees the ones handled above.
        super.onActivityResult(requestCode, resultCode, presentData);

    }

    @Override
    protected void onRequestSuccess(EventCode eventCode, JSONObject response) {
        super.onRequestSuccess(eventCode, response);

        switch (eventCode) {
            // items is cleared and the loading indicator dismissed before parsing. A running
            // pull-to-refresh is completed whatever the parse outcome.
            case EventPartnerNotFlightNo:
                items.clear();
                dismissLoading();

                try {
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }

                    // Expected shape: a data array of sections, each with title, type, count and a
                    // partners array.
                    JSONArray array = response.getJSONArray("data");
                    // LOWER_CASE_WITH_UNDERSCORES maps a JSON key such as start_city_name onto the
                    // Java field startCityName.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create();
                    // listIndex counts partner rows across all sections and skips headers;
                    // sectionIndex counts sections. For sections of 2 and 3 partners the rows are
                    // H0, P0, P1, H1, P2, P3, P4.
                    int listIndex = 0;
                    int sectionIndex = 0;
                    if (array.length() > 0) {
                        showContentState();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject sectionJson = array.getJSONObject(i);
                            PartnerItem sectionItem = new PartnerItem(1);
                            sectionItem.sectionPosition = sectionIndex;
                            sectionItem.sectionName = sectionJson.getString("title");
                            sectionItem.sectionType = sectionJson.getInt("type");
                            sectionItem.count = sectionJson.getInt("count");
                            items.add(sectionItem);
                            // get a list of partners
                            List<PartnerInfo> list = gson.fromJson(sectionJson.getJSONArray("partners").toString(),
                                    new PartnerNotFlightTypeToken(this).getType());
                            for (int j = 0; j < list.size(); j++) {
                                PartnerInfo partner = list.get(j);
                                PartnerItem item = new PartnerItem(0, partner);
                                item.sectionPosition = sectionIndex;
                                item.listPosition = listIndex++;
                                // Each partner row copies its section's count, name and type, so
                                // the adapter can use any row without looking back to its header.
                                item.count = sectionItem.count;
                                // the fifth partner is marked as the last one of its section
                                if (j == 4)
                                    item.isSectionLast = true;

                                item.sectionName = sectionItem.sectionName;
                                item.sectionType = sectionItem.sectionType;
                                items.add(item);
                            }
                            sectionIndex++;
                        }
                        // Called only when data has at least one section.
                        partnerAdapter.setItems(items);
                    }
                    else {

                        // An empty result opens the login error for launches from the
                        // more-partners flow, and the plain empty layout otherwise.
                        if (fromMorePartner) {
                            showLoginError();
                        }
                        else
                            showEmptyState();
                    }

                }
                catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            // A report result only ends the loading indicator started by the report pick and shows
            // a success toast.
            case EventReportPartner:
                dismissLoading();
                showToast(R.string.partner_report_success);
                break;
        }
    }

    @Override
    public void onFailure(final EventCode eventCode, HttpException error, String message) {
        super.onFailure(eventCode, error, message);

        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the back button, so a launch from the splash screen returns to
        // MainActivity.
        finishToSplash();
    }

    /**
     * The empty state keeps the content layout visible next to the empty layout; only the error
     * layout is hidden.
     */
    private void showEmptyState() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        contentLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showLoginError() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        // partner_login is put into partner_other_error, and its first occurrence in the result
        // becomes a blue clickable span routed to spanClickListener. If it is not found,
        // messageText keeps its old text.
        String loginText = getString(R.string.partner_login);
        String fullText = getString(R.string.partner_other_error, loginText);

        SpannableString ss = new SpannableString(fullText);
        if (fullText.indexOf(loginText) != -1) {
            ss.setSpan(new MyClickSpan(this, R.string.partner_login, spanClickListener), fullText.indexOf(loginText),
                    fullText.indexOf(loginText) + loginText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_medium));
            ss.setSpan(span, fullText.indexOf(loginText), fullText.indexOf(loginText) + loginText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageText.setText(ss);
            messageText.setMovementMethod(LinkMovementMethod.getInstance());

        }

    }

    /**
     * Builds the overdue message with two clickable ranges, edit and reload. Both use
     * spanClickListener, but each span carries its own string id (modify_data and
     * see_more_fellow_traveler). Unlike showLoginError, the text is set even when neither
     * placeholder is found.
     */
    final void showLinkedError() {

        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        String editText = getString(R.string.partner_edit);
        String reloadText = getString(R.string.partner_reload_data);
        String fullText = getString(R.string.partner_linked_flight_overdue, editText, reloadText);

        SpannableString ss = new SpannableString(fullText);
        // indexOf marks only the first occurrence of each placeholder text in the full message.
        if (fullText.indexOf(editText) != -1) {
            ss.setSpan(new MyClickSpan(this, R.string.modify_data, spanClickListener), fullText.indexOf(editText),
                    fullText.indexOf(editText) + editText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_medium));
            ss.setSpan(span, fullText.indexOf(editText), fullText.indexOf(editText) + editText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (fullText.indexOf(reloadText) != -1) {
            ss.setSpan(new MyClickSpan(this, R.string.see_more_fellow_traveler, spanClickListener), fullText.indexOf(reloadText),
                    fullText.indexOf(reloadText) + reloadText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue_medium));
            ss.setSpan(span, fullText.indexOf(reloadText), fullText.indexOf(reloadText) + reloadText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        messageText.setText(ss);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void finishToSplash() {
        // Only a launch flagged extra_from_splash opens MainActivity on tab 0. CLEAR_TOP with
        // SINGLE_TOP reuses an existing MainActivity and drops the activities above it. This
        // activity finishes in every case.
        if (getIntent().getBooleanExtra("extra_from_splash", false)) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_tab", 0);
            AppUtils.startActivityWithBundleFlags(this, MainActivity.class, bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        finish();
    }

    /**
     * xUtils binds this handler to the three ids during ViewUtils.inject in onCreate.
     */
    @OnClick({R.id.backBtn,R.id.partner_failed_tv,R.id.partner_failed_tv_new})
    public void onClick(View v)
    {
        switch(v.getId())
        {
        case R.id.backBtn:
        {
            finishToSplash();
        }
        break;
        case R.id.partner_failed_tv:
        {
            // The settings hint opens PartnerSettingActivity and logs the partner_profile_top_hint
            // event.
            AppUtils.startActivity(this, PartnerSettingActivity.class);
            MobclickAgent.onEvent(this, "partner_profile_top_hint");
        }
        break;
        case R.id.partner_failed_tv_new:
            // The popup menu is shown or hidden, anchored at the tapped view.
            popupMenu.toggle(v);
        break;
        }
    }
    /**
     * Replaced with a new dialog on each showListDialog call.
     */
    ActionSheetDialog listDialog;
    /**
     * The local items array shadows the items field; the choices come from select_more_partner and
     * clicks go to PartnerNotFlightSelectListener with this partner id.
     */
    final void showSelectDialog(final String partnerId){
        String[] items = getResources().getStringArray(R.array.select_more_partner);
        new AlertDialog.Builder(this)
        .setItems(items, new PartnerNotFlightSelectListener(this,partnerId))
        .show();
  }
    final void showListDialog(String partnerId)
    {
        // The report reasons come from partner_report_choice, the same array
        // MorePartnerItemClickListener indexes by position.
        listDialog = new ActionSheetDialog(this, null, getString(R.string.partner_report_unknown), null,
                getResources().getStringArray(R.array.partner_report_choice), DisplayMode.LIST);
                
        listDialog.setItemClickListener(new PartnerNotFlightPickListener(this,partnerId));
        listDialog.show();
    
    }
    /**
     * Sets the pull-to-refresh last-updated label to the current HH:mm time, then sends the query;
     * the response arrives through this activity's callback methods.
     */
    final void loadPartners()
    {
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(
                String.format(getResources().getString(R.string.pull_to_refresh_lastupdate),
                        AppUtils.formatCurrentTime("HH:mm")));
        PartnerRequest.getInstance((Context) this).listPartnersWithoutFlight(partnerInfo, this);
    }
}
