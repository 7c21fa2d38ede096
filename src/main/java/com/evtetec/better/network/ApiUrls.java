/*
 * Builds each server endpoint as a constant by appending a fixed path to AppConfig2.apiBaseUrl, so
 * every value is fixed once ApiUrls is initialized. Three shapes occur: plain paths ending in
 * ".do", paths ending in ".do?" that take a query string appended directly, and detailUrl and
 * createGroupUrl, which hold one %s and must go through String.format first. RequestManager hands
 * the string it gets to HttpUtils unchanged, so the exact text here, including letter case, is
 * what is requested.
 */
package com.evtetec.better.network;

import com.evtetec.better.utils.AppConfig2;

/**
 * Only static final strings, shared by all callers and never reassigned.
 */
public class ApiUrls {
    /**
     * Through addGroupSuccess these values end in ".do" with no "?", so a caller that appends
     * parameters by concatenation has to add the "?" itself.
     */
    public static final String bannerList = AppConfig2.apiBaseUrl + "/banner/getBannerList.do";
    public static final String channelList = AppConfig2.apiBaseUrl + "/channel/getChannelList.do";
    public static final String indexChannels = AppConfig2.apiBaseUrl + "/channel/getIndexChannels.do";
    public static final String articleByChannel = AppConfig2.apiBaseUrl + "/article/getArticleByChannelId.do";
    public static final String publishArticle = AppConfig2.apiBaseUrl + "/article/publishArticle.do";
    public static final String attentionChannel = AppConfig2.apiBaseUrl + "/channel/attentionOrCancelChannel.do";
    public static final String channelInfo = AppConfig2.apiBaseUrl + "/channel/getChannelInfo.do";
    public static final String doLikeOrCollect = AppConfig2.apiBaseUrl + "/article/likeAndCollect.do";
    /**
     * The path spells "OR" in capitals, unlike the path of doLikeOrCollect; keep that casing,
     * since the string is used exactly as written.
     */
    public static final String cancelLikeOrCollect = AppConfig2.apiBaseUrl + "/article/cancelLikeORCollect.do";
    public static final String getArticleInfo = AppConfig2.apiBaseUrl + "/article/getArticleById.do";
    public static final String publishComment = AppConfig2.apiBaseUrl + "/comment/publishComment.do";
    public static final String articleComment = AppConfig2.apiBaseUrl + "/comment/getCommentListByArticleId.do";
    public static final String likeOrCancel = AppConfig2.apiBaseUrl + "/comment/likeOrCancel.do";
    public static final String reportArticle = AppConfig2.apiBaseUrl + "/report/reportArticle.do";
    public static final String deleteArticle = AppConfig2.apiBaseUrl + "/article/deleteArticle.do";
    public static final String deleteComment = AppConfig2.apiBaseUrl + "/comment/deleteComment.do";
    /**
     * Unlike detailUrl below, this value contains no %s and is complete as it stands.
     */
    public static final String shareUrl = AppConfig2.apiBaseUrl + "/wap/share.do";//分享地址格式
    /**
     * One-slot template for the article_id value: String.format(detailUrl, "42") ends in
     * "getArticleDetail4wap.do?article_id=42". Used without formatting, it sends a literal "%s".
     */
    public static final String detailUrl = AppConfig2.apiBaseUrl + "/wap/getArticleDetail4wap.do?article_id=%s";
    /**
     * Same one-slot template, filling group_id.
     */
    public static final String createGroupUrl = AppConfig2.apiBaseUrl + "/wap/getCreateGroup4wap.do?group_id=%s";
    public static final String memberInfo = AppConfig2.apiBaseUrl + "/member/getMemberInfo.do";
    public static final String myArticle = AppConfig2.apiBaseUrl + "/article/getMyArticle.do";
    /**
     * The field name and path differ; this resolves to getMyCollectArticle.do, so match server
     * endpoints by path rather than by name.
     */
    public static final String myVoice = AppConfig2.apiBaseUrl + "/article/getMyCollectArticle.do";
    public static final String schoolList = AppConfig2.apiBaseUrl + "/member/getSchoolList.do";
    /**
     * Resolves to changeMemberSchool.do.
     */
    public static final String modifyUserSchool = AppConfig2.apiBaseUrl + "/member/changeMemberSchool.do";
    public static final String myComments = AppConfig2.apiBaseUrl + "/comment/getMyComment.do";
    public static final String addFriend = AppConfig2.apiBaseUrl + "/member/addFriend.do";
    /**
     * Resolves to delFriend.do.
     */
    public static final String deleteFriend = AppConfig2.apiBaseUrl + "/member/delFriend.do";
    public static final String myGroupList = AppConfig2.apiBaseUrl + "/member/getMemberGroup4Center.do";
    public static final String myContacts = AppConfig2.apiBaseUrl + "/member/getMemberFriendList.do";
    public static final String modifyUserInfo = AppConfig2.apiBaseUrl + "/member/modifyMemberInfo.do";
    public static final String searchHelpInfos = AppConfig2.apiBaseUrl + "/help/searchHelp.do";
    public static final String sysDevice = AppConfig2.apiBaseUrl + "/memberDevice/sysDevice.do";
    public static final String checkVersion = AppConfig2.apiBaseUrl + "/appVersion/checkVersion.do";
	/**
	 * These four share the /message/ prefix and, like the block above, have no trailing "?".
	 */
	public static final String lastAssistantMsg = AppConfig2.apiBaseUrl + "/message/getLatestAssistantMsg.do";
	public static final String sysAssistantMsg = AppConfig2.apiBaseUrl + "/message/getSysAssistantMsg.do";
	public static final String groupAssistantMsg = AppConfig2.apiBaseUrl + "/message/getGrpAssistantMsg.do";
	public static final String channelAssistantMsg = AppConfig2.apiBaseUrl + "/message/getChnAssistantMsg.do";
	public static final String addGroupFail = AppConfig2.apiBaseUrl + "/member/addGroupMemberFail.do";
	public static final String addGroupSuccess = AppConfig2.apiBaseUrl + "/member/addGroupMemberSuccess.do";

    /**
     * sns
     */
    public static final String loginByPhone = AppConfig2.apiBaseUrl + "/member/loginByPhone.do?"; //手机号登录
    /**
     * From loginByPhone through applyCreateGroup every value ends in "?", so a query is appended
     * with no separator: checkThirdParty + "a=1" gives ".../member/checkThirdParty.do?a=1". Adding
     * another "?" would put it inside the query.
     */
    public static final String checkThirdParty = AppConfig2.apiBaseUrl + "/member/checkThirdParty.do?"; //三方登录(QQ\WECHAT\Sina)
    public static final String upload51OfferPic = AppConfig2.apiBaseUrl + "/member/uploadOfferPic.do?"; //上传用户申请条目截图
	public static final String getIdentifyingCode = AppConfig2.apiBaseUrl + "/member/getIdentifyingCode.do?"; //获取验证码
	public static final String getSnsGroupRecommend = AppConfig2.apiBaseUrl + "/group/getGuidedGroup.do?"; //注册引导&推荐群列表
	public static final String register = AppConfig2.apiBaseUrl + "/member/register.do?"; //注册
	public static final String memberGroupAddRelation = AppConfig2.apiBaseUrl + "/group/addGrpMemRelation.do?"; //用户自动加入推荐群
	/**
	 * Resolves to modifyPassword.do.
	 */
	public static final String resetPassword = AppConfig2.apiBaseUrl + "/member/modifyPassword.do?"; //修改密码
    /**
     * Resolves to bind51offerAccount.do.
     */
    public static final String modifyOrderNO = AppConfig2.apiBaseUrl + "/member/bind51offerAccount.do?"; //修改订单号
    public static final String getMemberGroups = AppConfig2.apiBaseUrl + "/member/getMemberGroupList.do?"; //个人群组
    public static final String getActiveSnsGroups = AppConfig2.apiBaseUrl + "/group/getActiveGroupList.do?"; //活跃群
    public static final String checkSnsGroupCreate = AppConfig2.apiBaseUrl + "/member/checkIfCreateGroup.do?"; //检测群创建权限
    public static final String createSnsGroup = AppConfig2.apiBaseUrl + "/group/createSnsGroup.do?"; //创建群
    public static final String getUnsyncGroupInfo = AppConfig2.apiBaseUrl + "/group/requestGroupInfo.do?"; //未同步群信息
    public static final String checkHasOffer = AppConfig2.apiBaseUrl + "/member/checkIfHasOffer.do?"; //判断有无Offer
    public static final String getOfferGroups = AppConfig2.apiBaseUrl + "/member/getOfferGroupList.do?"; //Offer群组
    public static final String getGroupMemberList = AppConfig2.apiBaseUrl + "/group/getMemberList.do?"; //群成员列表
    public static final String changeGroupOwner = AppConfig2.apiBaseUrl + "/group/changeGroupOwner.do?"; //转让管理员
    public static final String memberSimpleInfo = AppConfig2.apiBaseUrl + "/member/getMemberSimpleInfo.do?"; //会员头像 昵称 Sex
    public static final String groupSimpleInfo = AppConfig2.apiBaseUrl + "/group/getGroupSimpleInfo.do?"; //群头像 昵称 介绍
    public static final String deleteGroupMember = AppConfig2.apiBaseUrl + "/member/delGroupMember.do?"; //删除群成员
    /**
     * reportGroup and reportMember here, and reportArticle and reportPartner elsewhere, all use
     * the /report/ prefix.
     */
    public static final String reportGroup = AppConfig2.apiBaseUrl + "/report/reportGroup.do?"; //举报群
    public static final String reportMember = AppConfig2.apiBaseUrl + "/report/reportMember.do?"; //举报群成员
    public static final String addGroupMember = AppConfig2.apiBaseUrl + "/member/addGroupMember.do?"; //添加群成员
    public static final String modifyGroupPic = AppConfig2.apiBaseUrl + "/group/modifyGroupPic.do?"; //修改群头像
    public static final String signInGroup = AppConfig2.apiBaseUrl + "/member/signInGroup.do?"; //签到
    public static final String getSignedInMemberList = AppConfig2.apiBaseUrl + "/group/getSignInMemList.do?"; //已签到列表
    public static final String getOfferResultList = AppConfig2.apiBaseUrl + "/member/getOfferResultList.do?"; //获取offer战果列表
    public static final String searchSchoolGroups = AppConfig2.apiBaseUrl + "/group/searchSchoolGrpList.do?"; //获取学校群列表
    /**
     * Resolves to /member/checkIfAddGroup.do, while memberGroupAddRelation above uses
     * /group/addGrpMemRelation.do.
     */
    public static final String checkGroupAddRelation = AppConfig2.apiBaseUrl + "/member/checkIfAddGroup.do?"; //检测用户自动加入群权限
	public static final String applyCreateGroup = AppConfig2.apiBaseUrl + "/group/applyCreateGroup.do?"; //发起创建/报名申请

	/**
	 * help
     */
	public static final String helpInfoList = AppConfig2.apiBaseUrl + "/help/getHelpById.do";

	/**
	 * partner
     */
	public static final String getPartnerNotFlightNO = AppConfig2.apiBaseUrl + "/partner/getPartner4NotFlightNO.do";//获取无航班号
	/**
	 * The partner endpoints have no trailing "?", unlike the block above.
	 */
	public static final String getPartnerHasFlightNO = AppConfig2.apiBaseUrl + "/partner/getPartner4HasFlightNO.do";//获取有航班号
	public static final String createPartnerContent = AppConfig2.apiBaseUrl + "/partner/createPartnerContent.do";//创建同行信息
	public static final String updatePartnerContent = AppConfig2.apiBaseUrl + "/partner/updatePartnerContent.do";//编辑同行信息
	public static final String checkIfPartnerContent = AppConfig2.apiBaseUrl + "/partner/checkIfPartnerContent.do";//检测用户是否提交过同行基本信息
	public static final String getPartner4NotFlightGroup = AppConfig2.apiBaseUrl + "/partner/getPartner4NotFlightGroup.do";//获取无航班号同行信息（群）
	public static final String setPartnerConfig = AppConfig2.apiBaseUrl + "/partner/setPartnerConfig.do";//设置免打扰时间段
	public static final String getPartnerConfig = AppConfig2.apiBaseUrl + "/partner/getPartnerConfig.do";//查看免打扰时间段
    /**
     * Grouped with the partner endpoints, but its path is under /report/.
     */
    public static final String reportPartner = AppConfig2.apiBaseUrl + "/report/reportPartner.do";//举报同行

	/**
	 * Homepage
	 */
    public static final String appConfig = AppConfig2.apiBaseUrl + "/appVersion/getAppConfig.do";//APP配置文件
    /**
     * appConfig above uses /appVersion/, the same prefix as checkVersion, not a homepage path.
     */
    public static final String getRecommendArticleMain = AppConfig2.apiBaseUrl + "/article/getRecommendArticleMain.do";//主推荐页
    public static final String getNewestArticleMain = AppConfig2.apiBaseUrl + "/article/getNewestArticleMain.do";//最新页
    public static final String getGroupByType = AppConfig2.apiBaseUrl + "/group/getGroupByType.do";//获取主推荐中的群
	public static final String getSelectedChannels = AppConfig2.apiBaseUrl + "/channel/getSelectedChannels.do";//获取首页顶部推荐频道
	public static final String refreshToken = AppConfig2.apiBaseUrl + "/token/refreshToken.do";//自动登录刷新Token
    /**
     * Pairs with getIdentifyingCode but, unlike it, has no trailing "?".
     */
    public static final String verifyIdentifyingCode = AppConfig2.apiBaseUrl + "/member/verifyIdentifyingCode.do";//校验验证码

	/**
	 * The path is getUnregisteredRecommendArticle.do, without the "Main" suffix of
	 * getRecommendArticleMain.do.
	 */
	public static final String getUnregisteredRecommendArticleMain = AppConfig2.apiBaseUrl + "/article/getUnregisteredRecommendArticle.do";//未注册用户主推荐页
}
