/*
 * Adapter for the groups shown on OtherCenterActivity. It owns an internal list that callers fill
 * with addGroups and empty with clearGroups, and each call refreshes the attached view. getView
 * builds an item_erro row through the activity and fills in the group's picture, name and member
 * count. It hides the extra number view and shows the divider on every row but the last. It also
 * parses the group's current and creation times and splits the time left until 48 hours after
 * creation into days, hours and minutes.
 */
package com.evtetec.better.activity.user;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evtetec.better.R;
import com.evtetec.better.model.GroupListDetil;
import com.evtetec.better.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 组列表适配器
 */
class JoinedGroupListAdapter extends BaseAdapter {
  /**
   * Each row is inflated fresh on every getView call and convertView is ignored, so no row state
   * carries over from a recycled view.
   */
  final OtherCenterActivity activity;

  /**
   * addGroups appends, so a refresh must call clearGroups first or rows repeat.
   */
  private List<GroupListDetil> groups = new ArrayList<>();
  /**
   * group_item_spacing in pixels, truncated from the float that getDimension returns.
   */
  private int spacing;
  /**
   * days, hours and minutes are fields, not locals, so they keep the values from the last row
   * whose times parsed.
   */
  private long days;
  private long hours;
  private long minutes;

  public JoinedGroupListAdapter(OtherCenterActivity activity) {
    this.activity = activity;
    this.spacing = (int) activity.getResources().getDimension(R.dimen.group_item_spacing);
  }

  /**
   * No bounds check: idx must be within 0 to getCount() - 1.
   */
  public GroupListDetil getGroup(int idx) {
    return groups.get(idx);
  }

  public void clearGroups() {
    groups.clear();
    notifyDataSetChanged();
  }

  /**
   * newGroups must be non-null, because addAll throws on null.
   */
  public void addGroups(List<GroupListDetil> newGroups) {
    groups.addAll(newGroups);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return groups == null ? 0 : groups.size();
  }

  @Override
  public Object getItem(int pos) {
    return getGroup(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  /**
   * Builds a new row view on each call.
   */
  @Override
  public View getView(int pos, View convertView, ViewGroup parent) {
    View itemErroView = activity.inflateView(R.layout.item_erro, null);
    SimpleDraweeView iconView = (SimpleDraweeView) itemErroView
        .findViewById(R.id.group_Photolog_icon);
    TextView nameView = (TextView) itemErroView.findViewById(R.id.group_name);
    TextView mebmers_number = (TextView) itemErroView.findViewById(R.id.pic_inRight);// 人数
    TextView re = (TextView)itemErroView.findViewById(R.id.re_image_number);

    TextView valuationTotalView = (TextView) itemErroView.findViewById(R.id.valuationtotal);
    View splitView = itemErroView.findViewById(R.id.one_split);

    GroupListDetil group = getGroup(pos);
    // With a null or empty pic the icon keeps whatever the layout gives it.
    if (!AppUtils.isEmpty(group.getPic())) {
      iconView.setImageURI(Uri.parse(group.getPic()));
    }

    nameView.setText(group.getName());
    // Both times are parsed with the same default time zone, so any offset applied to both cancels
    // out in their difference.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date cur_date = null;
    Date tar_date = null;

    // A null or malformed time string throws into the catch below, so the three fields keep the
    // values left by the previous row.
    try {
      cur_date = sdf.parse(group.getCur_time());
      tar_date = sdf.parse(group.getCarete_time());
      // Worked example: a group created 10 h 30 min before the current time gives 37.5 h left, so
      // 1 day, 13 hours and 30 minutes. Past 48 h the value goes negative, and integer division
      // then makes all three parts negative.
      long between = 1000 * 60 * 60 * 48 - (cur_date.getTime() - tar_date.getTime());// 距创建满48小时剩余的毫秒数
      // The millisecond constants stay in int range: 1000 * 60 * 60 * 48 is 172,800,000, well
      // under the int limit, before the subtraction widens it to long.
      days = between / (1000 * 60 * 60 * 24);
      // For 5 h 20 min left, days is 0, hours 5 and minutes 20.
      hours = (between - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
      minutes = (between - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

    } catch (Exception e) {
      // 时间解析失败时不计算剩余时间
    }
    // A p_max of 0 shows only the member count. Any other value shows "count/max", for example
    // 5/20.
    if (group.getP_max() == 0) {
      mebmers_number.setText("成员数:" + String.valueOf(group.getP_num()));
    } else {
      mebmers_number.setText("成员数:" + String.valueOf(group.getP_num()) + "/" + String.valueOf(group.getP_max()));
    }
    // GONE, so the number view takes no space in the row.
    re.setVisibility(View.GONE);
    // INVISIBLE still keeps the divider's space on the last row, so every row has the same height.
    if (pos == getCount() - 1) {
      splitView.setVisibility(View.INVISIBLE);
    } else {
      splitView.setVisibility(View.VISIBLE);
    }

    return itemErroView;
  }
}
