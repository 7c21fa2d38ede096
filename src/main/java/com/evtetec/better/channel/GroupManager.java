/*
 * Group-related requests such as listing, searching, creating, joining, signing in, reporting,
 * changing owner and removing members. Most methods read the current member id from AppPreferences
 * and put login_member_id and a token signed from that id into a map, along with the fields the
 * call needs. The map is then posted through RequestManager.sendPost with an EventCode and an
 * ApiUrls endpoint. The results go to the ResultListener passed in. Two methods upload image files
 * as multipart xUtils RequestParams instead of a string map. Apart from the stored context, the
 * methods share no state, so calls can be made in any order.
 */
package com.evtetec.better.channel;

import android.content.Context;

import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.network.ResultListener;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.utils.PhotoHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupManager {
    /**
     * Context from the first getInstance call; used for preferences, requests and photo uploads.
     */
    private Context context;

    private static GroupManager instance = null;

    private GroupManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * Lazily creates the single instance; once created, the ctx passed by later callers is
     * ignored.
     */
    public static GroupManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new GroupManager(ctx);
        }
        return instance;
    }

    /*
    * Group list
    * */
    public void fetchGroupList(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventGrouplist, ApiUrls.getMemberGroups,
                param, listener);
    }

    /*
      * Group detail
      * */
    public void fetchGroupDetail(ResultListener listener, String groupId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("group_id", groupId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventGetGroupDetail, ApiUrls.getUnsyncGroupInfo,
                param, listener);
    }

    /*
     * Search school groups by keyword
     * */
    public void searchSchoolGroups(ResultListener ls, String schoolId, int page) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("keyword", schoolId);
        param.put("currentPage", String.valueOf(page));
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventSearchSchoolGrpList, ApiUrls.searchSchoolGroups,
                param, ls);
    }

    /*
     * Create group
     * */
    public void createGroup(ResultListener listener, String groupName, String schoolId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("name", groupName);
        param.put("type", "2");
        param.put("member_id", memberId);
        param.put("description", schoolId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventSetUpGroup, ApiUrls.createSnsGroup,
                param, listener);
    }

    /**
     * delete group member
     *
     * @param listener
     * @param groupId
     * @param memberId
     * @param adminId
     */
    public void removeGroupMember(ResultListener listener, String groupId, String memberId, String adminId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("group_id", groupId);
        String subPId = AppPreferences.getInstance(context).getMemberId();
        param.put("admin_id", adminId);
        param.put("member_id", memberId);
        param.put("login_member_id", subPId);
        param.put("token", AppUtils.getSignedToken(subPId));

        // send request
        RequestManager.getInstance(context).sendPost(EventCode.EventDelGroupMember,
                ApiUrls.deleteGroupMember, param, listener);
    }

    /*
    * Groups by type
    * @param typeId : group type
    * @param pageNum : current page
    * */
    public void fetchGroupsByType(String typeId, int pageNum, int countPerPage, ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));
        param.put("type", typeId);
        param.put("currentPage", String.valueOf(pageNum));
        param.put("pagesize", String.valueOf(countPerPage));

        RequestManager.getInstance(context).sendPost(EventCode.EventgetGroupByType, ApiUrls.getGroupByType,
                param, listener);
    }

    /**
     * Multipart upload that reports through an xUtils RequestCallBack instead of a ResultListener.
     * groupType is sent as school_id, and name is sent as path. When AppUtils.isEmpty reports
     * imagePath empty, nothing is sent and callBack is never invoked, so callers must not wait on
     * it in that case.
     */
    public void uploadGroupImage(String groupType, String groupId, String imagePath, String name, RequestCallBack<String> callBack) {
        String memberId = AppPreferences.getInstance(context).getMemberId();

        RequestParams params = new RequestParams();
        params.addBodyParameter("group_id", groupId);
        params.addBodyParameter("school_id", groupType);
        params.addBodyParameter("member_id", memberId);
        params.addBodyParameter("login_member_id", memberId);
        params.addBodyParameter("path", name);
        params.addBodyParameter("token", AppUtils.getSignedToken(memberId));

        // imagePath
        if (!AppUtils.isEmpty(imagePath)) {
            // PhotoHelper.uploadImages takes a list, so the single path is wrapped in a
            // one-element list.
            List<String> imagePathList = new ArrayList<String>();
            imagePathList.add(imagePath);
            PhotoHelper.uploadImages(context, ApiUrls.upload51OfferPic, params, imagePathList, callBack);
        }
    }

    /**
     * Requests the active groups with only the signed current-member fields.
     */
    public void fetchActiveGroups(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventActiveGroupList, ApiUrls.getActiveSnsGroups,
                param, listener);
    }

    /*
      * Group member list
      * */
    public void fetchGroupMembers(ResultListener listener, String groupId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String subPId = AppPreferences.getInstance(context).getMemberId();

        param.put("group_id", groupId);
        param.put("login_member_id", subPId);
        param.put("token", AppUtils.getSignedToken(subPId));

        RequestManager.getInstance(context).sendPost(EventCode.EventGetMemberList, ApiUrls.getGroupMemberList,
                param, listener);
    }

    /**
     * change group owner
     *
     * @param groupId
     * @param subPId
     * @param listener
     */
    public void changeGroupOwner(ResultListener listener, String groupId, String subPId) {
        HashMap<String, String> param = new HashMap<String, String>();
        String memberId = AppPreferences.getInstance(context).getMemberId();
        param.put("member_id", subPId);
        param.put("group_id", groupId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        // send request
        RequestManager.getInstance(context).sendPost(EventCode.EventChangeGroupOwner,
                ApiUrls.changeGroupOwner, param, listener);
    }

    /*
  *   report member
  *
   * */
    public void reportMember(ResultListener listener, String memberId, String reason, String msgId) {
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("target_id", memberId);
        String subPId = AppPreferences.getInstance(context).getMemberId();
        param.put("reason", reason);
        param.put("msg_id", msgId);
        param.put("member_id", subPId);
        param.put("login_member_id", subPId);
        param.put("token", AppUtils.getSignedToken(subPId));

        RequestManager.getInstance(context).sendPost(EventCode.EventReportMember, ApiUrls.reportMember,
                param, listener);
    }

    /*
      * Check if a group can be created
      * */
    public void checkIfCanCreateGroup(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventCheckIfCreateGroup, ApiUrls.checkSnsGroupCreate,
                param, listener);
    }

    /*
     * get member simple info
     * { "login_member_id": "", "token": "", "member_id": "" }
     */
    public void fetchMemberSimpleInfo(ResultListener listener,String memberId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String myId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", myId);
        param.put("token", AppUtils.getSignedToken(myId));

        RequestManager.getInstance(context).sendPost(EventCode.EventgetMemberSimpleInfo, ApiUrls.memberSimpleInfo,
                param, listener);
    }

    /**
     * delete group member
     *
     * @param groupId
     * @param subPId
     * @param listener
     */
    public void removeGroupMember(ResultListener listener, String groupId, String subPId) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("group_id", groupId);
        String memberId = AppPreferences.getInstance(context).getMemberId();
        param.put("member_id", subPId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        // send request
        RequestManager.getInstance(context).sendPost(EventCode.EventDelGroupMember,
                ApiUrls.deleteGroupMember, param, listener);
    }

    /*
    * get offer  group List
    * { "login_member_id": "", "token": "", "member_id": "" }
    */

    public void fetchOfferGroupList(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventGetOfferGroupList, ApiUrls.getOfferGroups,
                param, listener);
    }

    /*
      * get group simple info
      * { "login_member_id": "", "token": "", "group_id": "" }
      */
    public void fetchGroupSimpleInfo(ResultListener listener, String groupId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("group_id", groupId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventgetGroupSimpleInfo, ApiUrls.groupSimpleInfo,
                param, listener);
    }


    /*
	* report group
	* { "group_id": "", "member_id": "", "reason": "", "login_member_id": "", "token": "" }
     */

    public void reportGroup(ResultListener listener, String group_id, String reason) {
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("group_id", group_id);
        String memberId = AppPreferences.getInstance(context).getMemberId();
        param.put("member_id", memberId);
        param.put("reason", reason);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventReportGroup, ApiUrls.reportGroup,
                param, listener);
    }

	
	
	/*
	* check if has offer
	* { "login_member_id": "", "token": "", "member_id": "" }
     */

    public void checkIfHasOffer(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventCheckIfHasOffer, ApiUrls.checkHasOffer,
                param, listener);
    }

    /*
           * modify group picture, uploads the stored avatar image as "userimage"
           */
    public void modifyGroupPicture(ResultListener listener, String group_id) {
        RequestParams params = new RequestParams();
        String memberId = AppPreferences.getInstance(context).getMemberId();

        params.addBodyParameter("group_id", group_id);
        params.addBodyParameter("userimage", new File(AppPreferences.getInstance(context).getUserAvatar()));
        params.addBodyParameter("login_member_id", memberId);
        params.addBodyParameter("token", AppUtils.getSignedToken(memberId));

        // A File body cannot go through the string map of sendPost, so this uses sendRequest with
        // explicit POST and the multipart RequestParams.
        RequestManager.getInstance(context).sendRequest(EventCode.EventModifyGroupPic, HttpRequest.HttpMethod.POST,
                ApiUrls.modifyGroupPic, params, listener);
    }

    /*
	* offer result list
	* { "login_member_id": "", "token": "", "member_id": "" }
	 */
    public void fetchOfferResultList(ResultListener listener) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventGetOfferResultList, ApiUrls.getOfferResultList,
                param, listener);
    }

	
	
	/*
	 * add member to group
	 * { "member_id": "", "group_id": "", "login_member_id": "", "token": ""}
	 */
    public void addGroupMember(ResultListener listener, String group_id) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("group_id", group_id);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventAddGroupMember, ApiUrls.addGroupMember,
                param, listener);
    }
	
	
	/*
	* sign in group
	* { "group_id": "", "login_member_id": "", "token": "", "member_id": "" }
     */

    public void signInGroup(ResultListener listener, String group_id) {
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("group_id", group_id);
        String memberId = AppPreferences.getInstance(context).getMemberId();
        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventSignInGroup, ApiUrls.signInGroup,
                param, listener);
    }
	
	
	/*
	* get group sign in member list
	* { "login_member_id": "", "token": "", "member_id": "",group_id: "" }
	 */

    public void fetchSigninMembers(ResultListener listener, String group_id) {
        HashMap<String, String> param = new HashMap<String, String>();

        param.put("group_id", group_id);
        String memberId = AppPreferences.getInstance(context).getMemberId();
        param.put("member_id", memberId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventGetSigninMemberlist, ApiUrls.getSignedInMemberList,
                param, listener);
    }

	
	
	/*
	* check if already joined the group
	* { "login_member_id": "", "token": "", "member_id": "",group_id: "" }
	 */

    public void checkIfAddGroup(ResultListener listener, String groupId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("group_id", groupId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventCheckIfAddGroup, ApiUrls.checkGroupAddRelation,
                param, listener);
    }

	
	
	/*
	* apply create group
	* { "login_member_id": "", "token": "", "member_id": "",school_id: "" }
	 */

    public void applyCreateGroup(ResultListener listener, String schoolId) {
        HashMap<String, String> param = new HashMap<String, String>();

        String memberId = AppPreferences.getInstance(context).getMemberId();

        param.put("member_id", memberId);
        param.put("school_id", schoolId);
        param.put("login_member_id", memberId);
        param.put("token", AppUtils.getSignedToken(memberId));

        RequestManager.getInstance(context).sendPost(EventCode.EventApplyCreateGroup, ApiUrls.applyCreateGroup,
                param, listener);
    }
}
