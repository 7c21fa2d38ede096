/*
 * Holds the current member's sign-in state as a process-wide singleton that is also kept in
 * CacheManager. getInstance lazily creates an empty record, loadCache swaps in the cached copy for
 * the logged-in member, and updateInfo installs a new record and writes it back. onDestroy drops
 * the singleton, so the next getInstance starts empty until loadCache or updateInfo runs again.
 */
package com.evtetec.better.model;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;

import data.cache.store.CacheManager;

import java.io.Serializable;

public class SignInfo implements Serializable {
	/**
	 * Per-member cache key pattern; a member id of 42 gives "better_signinfo_42".
	 */
	private static final String CACHE_SIGN = "better_signinfo_%s";
	private static final long serialVersionUID = -2758317469848257443L;
	/**
	 * Public and mutable; loadCache, updateInfo and onDestroy replace it, so a reference kept from
	 * an earlier getInstance may no longer be the current one.
	 */
	public static SignInfo instance;

	private String signInPic;
	/**
	 * -1 marks stage, stage days and status as not yet set.
	 */
	private int signInStage = -1;
	private int signInStageDays = -1;
	private String signInPrizePic;
	private int signInPrizeStage;
	private int signInPrizeStageDays;
	private int signInStatus = -1;
	private String memberSignInPrizePic;
	private String memberSignInPrizeName;
	private String memberSignInPrizeRemark;
	private String memberSignInPrizeId;
	private boolean signInPrizeStageDaysReset;
	private boolean signInStageDaysReset;

	private String getCacheKey(Context context) {
		// Built from the member id at call time, so records for different logged-in members do not
		// overwrite each other.
		return String.format(CACHE_SIGN, AppPreferences.getInstance(context).getMemberId());
	}

	/**
	 * Synchronized so that concurrent first calls create a single record.
	 */
	public static synchronized SignInfo getInstance() {
		if (instance == null) {
			instance = new SignInfo();
		}
		return instance;
	}

	public String getMemberSignInPrizeId() {
		return memberSignInPrizeId;
	}

	public String getMemberSignInPrizeName() {
		return memberSignInPrizeName;
	}

	public String getMemberSignInPrizePic() {
		return memberSignInPrizePic;
	}

	public String getMemberSignInPrizeRemark() {
		return memberSignInPrizeRemark;
	}

	public String getSignInPic() {
		return signInPic;
	}

	public String getSignInPrizePic() {
		return signInPrizePic;
	}

	public int getSignInPrizeStage() {
		return signInPrizeStage;
	}

	public int getSignInPrizeStageDays() {
		return signInPrizeStageDays;
	}

	public int getSignInStage() {
		return signInStage;
	}

	public int getSignInStageDays() {
		return signInStageDays;
	}

	public int getSignInStatus() {
		return signInStatus;
	}

	public boolean isSignInPrizeStageDaysReset() {
		return signInPrizeStageDaysReset;
	}

	public boolean isSignInStageDaysReset() {
		return signInStageDaysReset;
	}

	public void loadCache(Context context) {
		// The cached object is cast to SignInfo. When nothing is cached, the current instance
		// stays in place.
		SignInfo record = (SignInfo) CacheManager.get(context).getAsObject(getCacheKey(context));
		if (record != null) {
			instance = record;
		}
	}

	public void onDestroy() {
		// Only clears the static reference and leaves the cached copy untouched.
		instance = null;
	}

	public void setMemberSignInPrizeId(String memberSignInPrizeId) {
		this.memberSignInPrizeId = memberSignInPrizeId;
	}

	public void setMemberSignInPrizeName(String memberSignInPrizeName) {
		this.memberSignInPrizeName = memberSignInPrizeName;
	}

	public void setMemberSignInPrizePic(String memberSignInPrizePic) {
		this.memberSignInPrizePic = memberSignInPrizePic;
	}

	public void setMemberSignInPrizeRemark(String memberSignInPrizeRemark) {
		this.memberSignInPrizeRemark = memberSignInPrizeRemark;
	}

	public void setSignInPic(String signInPic) {
		this.signInPic = signInPic;
	}

	public void setSignInPrizePic(String signInPrizePic) {
		this.signInPrizePic = signInPrizePic;
	}

	public void setSignInPrizeStage(int signInPrizeStage) {
		this.signInPrizeStage = signInPrizeStage;
	}

	public void setSignInPrizeStageDays(int signInPrizeStageDays) {
		this.signInPrizeStageDays = signInPrizeStageDays;
	}

	public void setSignInPrizeStageDaysReset(boolean signInPrizeStageDaysReset) {
		this.signInPrizeStageDaysReset = signInPrizeStageDaysReset;
	}

	public void setSignInStage(int signInStage) {
		this.signInStage = signInStage;
	}

	public void setSignInStageDays(int signInStageDays) {
		this.signInStageDays = signInStageDays;
	}

	public void setSignInStageDaysReset(boolean signInStageDaysReset) {
		this.signInStageDaysReset = signInStageDaysReset;
	}

	public void setSignInStatus(int signInStatus) {
		this.signInStatus = signInStatus;
	}

	public void updateInfo(Context context, SignInfo record) {
		// The in-memory record is replaced before the cache write, so getInstance returns the new
		// data right away.
		SignInfo.instance = record;
		CacheManager.get(context).put(getCacheKey(context), record);
	}
}
