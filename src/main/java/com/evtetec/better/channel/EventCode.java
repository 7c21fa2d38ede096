package com.evtetec.better.channel;

/**
 * Constants tag each request sent through RequestManager, so replies can be told apart. Codes with
 * the same description, such as EventCodeGetSMSCode and EventGetIdentifyingCode, are still
 * distinct tags. Inserting a constant shifts the ordinal() of every later one, so add new ones at
 * the end if ordinals are stored or compared anywhere.
 */
public enum EventCode {
    /*
    * @category 注册
    * */
    EventCodeRegister,
    /*
    * @category  获取短信验证码
    * */
    EventCodeGetSMSCode,
    /*
    * @category  登录事件
    * */
    EventCodeLogin,
    /*
    * @category  获取Banner
    * */
    EventCodeGetBanner,
    /*
    * @category  获取所有频道列表
    * */
    EventCodeGetChannels,
    /*
    * @category  获取首页频道列表
    * */
    EventCodeGetIndexChannels,
    /*
    * @category  根据频道id获取帖子列表
    * */
    EventCodeGetArticlesByChannelId,
    /*
    * @category  获取详情
    * */
    EventCodeGetArticleDetail,
    /*
    * @category  获取评论列表
    * */
    EventCodeGetArticleComments,
    /*
    * @category  根据频道Id发布帖子
    * */
    EventCodePostArticle,
    /*
    * @category  回复帖子
    * */
    EventCodeReplyArticle,
    /*
    * @category  回复帖子评论
    * */
    EventCodeReplyArticleComment,
    /*
    * @category  关注频道
    * */
    EventCodeFocusChannel,
    /*
    * @category  获取频道信息
    * */
    EventCodeGetChannelInfo,
    /*
    * @category  点赞帖子
    * */
    EventCodeLikeArticle,
    /*
    * @category  收藏帖子
    * */
    EventCodeCollectArticle,
    /*
    * @category  取消点赞帖子
    * */
    EventCodeCancelLikeArticle,
    /*
    * @category  取消收藏帖子
    * */
    EventCodeCancelCollectArticle,
    /*
    * @category  点赞帖子评论
    * */
    EventCodeLikeArticleComments,
    /*
    * @category  取消点赞帖子评论
    * */
    EventCodeCancelLikeArticleComments,
    /*
    * @category  举报帖子
    * */
    EventCodeReportArticle,
    /*
    * @category  删除帖子
    * */
    EventCodeDeleteArticle,
    /*
    * @category  删除帖子评论
    * */
    EventCodeDeleteArticleComment,
    /*
    * @category 分享
    * */
    EventCodeShare,

    /*
    *  me
    * */
    /*
    * @category 获取用户信息
    * */
    EventCodeGetMemberInfo,
    /*
    * @category 获取个人帖子列表
    * */
    EventCodeGetMyArticles,
    /*
    * @category  獲取个人收藏列表
    * */
    EventCodeGetMyCollectArticles,
    /*
    * @category  获取学校列表
    * */
    EventCodeGetSchoolList,
    /*
    * @category  更改所属学校
    * */
    EventCodeChangeMemberSchool,
    /*
    * @category  获取个人评论列表
    * */
    EventCodeGetMyComments,
    /*
    * @category 添加好友
    * */
    EventCodeAddFriend,
    /*
    * @category 删除好友
    * */
    EventCodeDelFriend,
    /*
    * @category 获取已加入的组
    * */
    EventCodeGetJoinedGroups,
    /*
    * @category 获取好友列表
    * */
    EventCodeGetFriendList,
    /*
    * @category 修改个人信息
    * */
    EventCodeModifyMemberInfo,
    /*
    * @category  注册下发设备号
    * */
    EventCodeSysDevice,
    /*
    * @category  检查版本
    * */
    EventCodeCheckVersion,
    /*
     * @category   获取助手最新一条消息
     * */
    EventCodeGetLatestAssistantMsg,
    /*
     * @category  获取助手系统消息
     * */
    EventCodeGetSysAssistantMsg,
    /*
     * @category  获取助手群组消息
     * */
    EventCodeGetGroupAssistantMsg,
    /*
     * @category  获取助手频道消息
     * */
    EventCodeGetChannelAssistantMsg,
    /*
    * 		@category  批量加群失败
    * */
    EventAddGroupMemberFail,
    /*
    * 		@category  批量加群成功
    * */
    EventAddGroupMemberSuccess,
    /*
    * 		@category  手机登录
    * */
    Event51offerLogin,
    /*
    * 		@category  第三方登录检测
    * */
    EventCheckThirdParty,
    /*
     * 		@category  获取短信验证码
     * */
    EventGetIdentifyingCode,
    EventGetGuidedGroup,
    /*
     * 		@category  修改密码
     * */
    EventModifyPassword,
    EventGetOfferInfo,
    /*
     * 		@category  绑定帐号
     * */
    EventBind51offer,
    /*
     * @category 组列表
     * */
    EventGrouplist,

    /**
     * Sent by GroupManager.fetchActiveGroups.
     */
    EventActiveGroupList,
    /*
     * 		@category  检查是否能创建大群
     * */
    EventCheckIfCreateGroup,
    /*
     * 		@category  创建小群
     * */
    EventSetUpGroup,
    /**
     * Sent by GroupManager.fetchGroupDetail.
     */
    EventGetGroupDetail,
    /*
     * 		@category  检查是否有offer给过
     * */
    EventCheckIfHasOffer,
    /*
     * 		@category  获取有offer组列表
     * */
    EventGetOfferGroupList,
    /*
     * 		@category  获取群成员列表
     * */
    EventGetMemberList,

    /*
    * 		@category  转移群主
    * */
    EventChangeGroupOwner,
    /*
     * 		@category  取得用户普通信息
     * */
    EventgetMemberSimpleInfo,
    /*
     * 		@category  取得组普通信息
     * */
    EventgetGroupSimpleInfo,
    /*
     * 		@category  取消组成员
     * */
    EventDelGroupMember,
    /*
     * 		@category  上传组头像
     * */
    EventModifyGroupPic,
    /*
     * 		@category  添加组成员
     * */
    EventAddGroupMember,
    /*
     * 		@category  举报组
     * */
    EventReportGroup,
    /*
     * 		@category 举报组员
     * */
    EventReportMember,
    /*
     * 		@category  签到
     * */
    EventSignInGroup,
    /*
     * 		@category  signin组员List
     * */
    EventGetSigninMemberlist,
    /*
     * 		@category  getofferresultlist
     * */
    EventGetOfferResultList,
    /*
    * 		@category  getschoolgrplist
    * */
    EventSearchSchoolGrpList,
    /*
    * 		@category  EventCheckIfAddGroup
    * */
    EventCheckIfAddGroup,
    /*
    * 		@category  申请建组
    * */
    EventApplyCreateGroup,

    /*
     * 		@category  有航班号情况下获取有条件的组列表
     * */
    EventPartnerHasFlightNo,
    /*
     * 		@category  航班号为空情况下获取有条件的组列表
     * */
    EventPartnerNotFlightNo,
    /*
     * 		@category  创建活动
     * */
    EventcreatePartnerContent,
    /*
     * 		@category  修改活动
     * */
    EventupdatePartnerContent,
    /*
     * 		@category  第二次创建组的时候获取Content
     * */
    EventcheckIfPartnerContent,
    /*
     * 		@category  全部组列表
     * */
    EventAllPartnerNotFlightNo,
    /*
     * 		@category  配置组
     * */
    EventsetPartnerConfig,
    /*
     * 		@category  取得配置组的Content
     * */
    EventgetPartnerConfig,
    /*
    * 		@category  举报活动组
    * */
    EventReportPartner,
    EventAppConfig,
    /*
     * 		@category  推荐帖子
     * */
    EventRecommendArticleMain,
    /*
     * 		@category  最新帖子
     * */
    EventNewestArticleMain,
    /*
     * 		@category  引导加群用的所有组
     * */
    EventgetGroupByType,
    /*
     * 		@category  刷新推荐频道
     * */
    EventCodeSelectChannels,
    /*
     * 		@category  刷新token
     * */
    EventCodeRefreshToken,
    /*
     * 		@category  检查登录信息
     * */
    EventCodeVerifyCode,
    /*
    * 		@category  推荐帖子
    * */
    EventUnregisteredRecommendArticle
}
