/*
 * Carries one reply's fields and the adapter it belongs to. The pics field holds all picture
 * entries in one string separated by "|", which getPicBeans turns into ImageBean objects and
 * getPicUrls into URLs with their query stripped.
 */
package com.evtetec.better.adapter;

import android.text.TextUtils;

import com.evtetec.better.model.ImageBean;
import com.evtetec.better.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyBean {
    String articleId;
    String title;
    String toMemberId;
    String toMemberName;
    String content;
    String pics;
    String createTime;
    int toFloor;
    final MyReplyAdapter adapter;

    public ReplyBean(MyReplyAdapter adapter) {
        this.adapter = adapter;
    }

    public List<ImageBean> getPicBeans() {
        List<ImageBean> picBeans = null;
        // Both getters return null, not an empty list or array, when pics is null or empty, so
        // callers must check for null as getView does.
        if (!TextUtils.isEmpty(pics)) {
            picBeans = new ArrayList<ImageBean>();
            String[] tempPics = pics.split("\\|");
            for (String pic : tempPics) {
                picBeans.add(AppUtils.parseImageBean(pic));
            }
        }
        return picBeans;
    }

    public String[] getPicUrls() {
        String[] tempPics = null;
        if (!TextUtils.isEmpty(pics)) {
            tempPics = pics.split("\\|");
            String[] picUrls = new String[tempPics.length];
            for (int i = 0; i < tempPics.length; i++) {
                picUrls[i] = AppUtils.stripQuery(tempPics[i]);
            }
            return picUrls;
        }
        return tempPics;
    }
}
