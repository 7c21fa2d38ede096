/*
 * Maps 506 string names to int ids held as public compile-time constants, with no methods, state
 * or logic, so the class is read only through its static fields. Every value shares the upper 16
 * bits 0x7f06 and differs in the low 16 bits, which run from 0x0000 to 0x01f9. The fields are
 * declared in name order, but their values fall into two interleaved blocks: a lower run from
 * 0x0000 to 0x0055 and an upper run from 0x0056 to 0x01f9 whose values rise with the names.
 * Nothing here is computed at run time, so callers depend on no initialization order.
 */
package com.evtetec.better;

/**
 * Being final blocks subclassing. With no constructor declared, Java supplies a public no-argument
 * one, yet an instance carries nothing because every member is static. Reading a field through the
 * class name is the only useful access.
 */
public final class R$string {
    /**
     * A public static final int with a literal initializer is a constant variable in Java: it may
     * appear in switch case labels and annotation values, and its number is copied into each class
     * that reads it when that class is compiled, so a changed value here reaches a caller only
     * after the caller is rebuilt too. This field opens the upper block: 0x7f060056 is 2131099648
     * + 86 = 2131099734 in decimal, the form a log or debugger prints.
     */
    public static final int about_better=0x7f060056;
    public static final int about_email=0x7f060057;
    public static final int about_version=0x7f060058;
    public static final int add_to_group=0x7f060059;
    public static final int agree=0x7f06005a;
    public static final int album=0x7f06005b;
    public static final int aljoin=0x7f06005c;
    public static final int all=0x7f06005d;
    public static final int alreadregister=0x7f06005e;
    public static final int alreadregister2=0x7f06005f;
    public static final int alreadyagree=0x7f060060;
    public static final int alreadycunzai=0x7f060061;
    public static final int alsignin=0x7f060062;
    public static final int app_name=0x7f060063;
    public static final int area=0x7f060064;
    public static final int article=0x7f060065;
    public static final int article_author=0x7f060066;
    public static final int article_content_too_long=0x7f060067;
    public static final int article_num=0x7f060068;
    public static final int article_title_and_content_empty=0x7f060069;
    public static final int article_title_too_long=0x7f06006a;
    public static final int assistant_channel=0x7f06006b;
    public static final int assistant_channel_reply_comment_title_variable=0x7f06006c;
    public static final int assistant_channel_reply_title_variable=0x7f06006d;
    public static final int assistant_group=0x7f06006e;
    public static final int assistant_sys=0x7f06006f;
    public static final int audit=0x7f060070;
    public static final int auth_cancel=0x7f060071;
    public static final int auth_complete=0x7f060072;
    public static final int auth_error=0x7f060073;
    public static final int auth_school=0x7f060074;
    public static final int back=0x7f060075;
    public static final int baidutieba=0x7f060076;
    public static final int baidutieba_client_inavailable=0x7f060077;
    public static final int begin=0x7f060078;
    public static final int beginbetter=0x7f060079;
    public static final int bind_account=0x7f06007a;
    public static final int binding=0x7f06007b;
    /**
     * Declaration order is not value order. This field holds 0x0003 in the low half although it is
     * declared between binding (0x7b) and cancel_focus (0x7c), because it belongs to the lower
     * block, which is numbered separately. Code that sorts or compares these ids by size therefore
     * gets a different order from the one written here.
     */
    public static final int bluetooth=0x7f060003;
    /**
     * The low half 0x0004 puts this field in the lower block, apart from cancel_focus (0x7c = 124)
     * and cancle (0x7d = 125) just below. The three are different ints, so a lookup keyed by one
     * finds nothing under the others.
     */
    public static final int cancel=0x7f060004;
    public static final int cancel_focus=0x7f06007c;
    public static final int cancle=0x7f06007d;
    public static final int cantgetvcode=0x7f06007e;
    public static final int change_a_batch=0x7f06007f;
    public static final int channel=0x7f060080;
    public static final int check_update=0x7f060081;
    public static final int checkallman=0x7f060082;
    public static final int china=0x7f060083;
    public static final int choose_end_city=0x7f060084;
    public static final int choose_img=0x7f060085;
    public static final int choose_phone=0x7f060086;
    public static final int choose_school=0x7f060087;
    public static final int choose_start_city=0x7f060088;
    public static final int choose_title=0x7f060089;
    public static final int collect=0x7f06008a;
    public static final int comment_num=0x7f06008b;
    public static final int company_copyright=0x7f06008c;
    public static final int complete=0x7f06008d;
    public static final int complete_variable=0x7f06008e;
    public static final int confirm=0x7f06008f;
    public static final int connect_server_failed=0x7f060090;
    public static final int copy=0x7f060091;
    public static final int countdown=0x7f060092;
    public static final int countdown2=0x7f060093;
    public static final int create_interest_groups=0x7f060094;
    public static final int creating_time_hour=0x7f060095;
    public static final int creating_time_hour_min=0x7f060096;
    public static final int current_version=0x7f060097;
    public static final int daka=0x7f060098;
    public static final int delete=0x7f060099;
    public static final int delete_success=0x7f06009a;
    public static final int departure_sigle_time=0x7f06009b;
    public static final int departure_time=0x7f06009c;
    public static final int discover=0x7f06009d;
    public static final int discover_group=0x7f06009e;
    public static final int discover_group_no_data=0x7f06009f;
    public static final int discover_mall=0x7f0600a0;
    public static final int dissolutiongroup=0x7f0600a1;
    /**
     * The dlg_ names run without a break from 0x00a2 here to 0x00c9 at
     * dlg_title_uncreate_talkxiaomishu: 0xc9 - 0xa2 + 1 = 201 - 162 + 1 = 40 values for the 40
     * fields declared in that stretch, because no lower-block name falls between them
     * alphabetically.
     */
    public static final int dlg_btn_focus_channel_cancel=0x7f0600a2;
    public static final int dlg_btn_focus_channel_ok=0x7f0600a3;
    public static final int dlg_btn_goyanzheng=0x7f0600a4;
    public static final int dlg_btn_later_remind=0x7f0600a5;
    public static final int dlg_btn_not_to_score=0x7f0600a6;
    public static final int dlg_btn_to_score=0x7f0600a7;
    public static final int dlg_btn_view_group=0x7f0600a8;
    public static final int dlg_msg_cancle=0x7f0600a9;
    public static final int dlg_msg_choose_school=0x7f0600aa;
    public static final int dlg_msg_delete_confirm=0x7f0600ab;
    public static final int dlg_msg_exit=0x7f0600ac;
    public static final int dlg_msg_focus_channel=0x7f0600ad;
    public static final int dlg_msg_fromtime_dayu_gotime=0x7f0600ae;
    public static final int dlg_msg_gomustdayuend=0x7f0600af;
    public static final int dlg_msg_guide_to_score=0x7f0600b0;
    public static final int dlg_msg_letsgo=0x7f0600b1;
    public static final int dlg_msg_not_in_group=0x7f0600b2;
    public static final int dlg_msg_true=0x7f0600b3;
    public static final int dlg_msg_yanzhen_together=0x7f0600b4;
    public static final int dlg_msg_yanzheng_other=0x7f0600b5;
    public static final int dlg_title_detailgroup_sureout=0x7f0600b6;
    public static final int dlg_title_detailgroup_transfer=0x7f0600b7;
    public static final int dlg_title_detailgroup_transfercanle=0x7f0600b8;
    public static final int dlg_title_detailgroup_transfercanle1=0x7f0600b9;
    public static final int dlg_title_detailgroup_transfermsg=0x7f0600ba;
    public static final int dlg_title_detailgroup_transfermsg1=0x7f0600bb;
    public static final int dlg_title_detailgroup_transfermsg2=0x7f0600bc;
    public static final int dlg_title_detailgroup_transfertrue=0x7f0600bd;
    public static final int dlg_title_detailgroup_transfertrue1=0x7f0600be;
    public static final int dlg_title_focus_channel=0x7f0600bf;
    public static final int dlg_title_guide_to_score=0x7f0600c0;
    public static final int dlg_title_sahua=0x7f0600c1;
    public static final int dlg_title_sahuagroupsuccess=0x7f0600c2;
    public static final int dlg_title_searchgroup_null=0x7f0600c3;
    public static final int dlg_title_successjoin=0x7f0600c4;
    public static final int dlg_title_successjoin_hello=0x7f0600c5;
    public static final int dlg_title_successjoin_more=0x7f0600c6;
    public static final int dlg_title_successjoin_xxschool=0x7f0600c7;
    public static final int dlg_title_uncreate=0x7f0600c8;
    public static final int dlg_title_uncreate_talkxiaomishu=0x7f0600c9;
    public static final int douban=0x7f060005;
    public static final int download_error=0x7f0600ca;
    public static final int download_failed=0x7f0600cb;
    public static final int download_success=0x7f0600cc;
    public static final int downloading_variable=0x7f0600cd;
    public static final int dropbox=0x7f060006;
    public static final int email=0x7f060007;
    public static final int error_cannot_dayu30=0x7f0600ce;
    public static final int error_expired_message=0x7f0600cf;
    public static final int error_expired_more_partner_nodata=0x7f0600d0;
    public static final int error_expired_more_partner_nodata_link=0x7f0600d1;
    public static final int error_flightno_isnottrue=0x7f0600d2;
    public static final int error_flightno_notnull=0x7f0600d3;
    public static final int error_goschool_notnull=0x7f0600d4;
    public static final int error_gotime_notnull=0x7f0600d5;
    public static final int error_nodata_message=0x7f0600d6;
    public static final int error_wherefly=0x7f0600d7;
    public static final int error_wherego_place=0x7f0600d8;
    public static final int essence=0x7f0600d9;
    public static final int evernote=0x7f060008;
    public static final int examine=0x7f0600da;
    public static final int facebook=0x7f060009;
    public static final int facebookmessenger=0x7f06000a;
    public static final int fellow_traveler_setting=0x7f0600db;
    public static final int fillout_details=0x7f0600dc;
    public static final int findpartner=0x7f0600dd;
    /**
     * Between findpartner (0xdd) and flight_num (0xde) the upper block advances by exactly one.
     * The two lower-block fields declared in between, this one at 0x0b = 11 and the next at 0x0c =
     * 12, are counted in their own sequence.
     */
    public static final int finish=0x7f06000b;
    public static final int flickr=0x7f06000c;
    public static final int flight_num=0x7f0600de;
    public static final int floor_variable=0x7f0600df;
    public static final int focus=0x7f0600e0;
    public static final int forgetpw=0x7f0600e1;
    public static final int foursquare=0x7f06000d;
    public static final int friend_section_title_variable=0x7f0600e2;
    public static final int from=0x7f0600e3;
    public static final int from_city=0x7f0600e4;
    public static final int from_city_list_hint=0x7f0600e5;
    public static final int getphone=0x7f0600e6;
    public static final int getvcode=0x7f0600e7;
    public static final int girl=0x7f0600e8;
    public static final int go_city=0x7f0600e9;
    public static final int go_endtime=0x7f0600ea;
    public static final int go_gouda=0x7f0600eb;
    public static final int go_school=0x7f0600ec;
    public static final int go_starttime=0x7f0600ed;
    public static final int go_time=0x7f0600ee;
    public static final int go_watch=0x7f0600ef;
    public static final int google_plus_client_inavailable=0x7f06000e;
    public static final int googleplus=0x7f06000f;
    public static final int group=0x7f0600f0;
    public static final int groupcreating=0x7f0600f1;
    public static final int groupcreatingtime=0x7f0600f2;
    public static final int groupdes=0x7f0600f3;
    public static final int groupimg=0x7f0600f4;
    public static final int groupname=0x7f0600f5;
    public static final int groupnum=0x7f0600f6;
    public static final int groupsetup=0x7f0600f7;
    public static final int groupsetupfriend=0x7f0600f8;
    public static final int groupsetupname=0x7f0600f9;
    public static final int groupsetupreson=0x7f0600fa;
    public static final int groupsetupwillsuccess=0x7f0600fb;
    public static final int grouptalk=0x7f0600fc;
    public static final int guest_join_dialog_message=0x7f0600fd;
    public static final int haiwairegister=0x7f0600fe;
    /**
     * The low half crosses from 0x00ff = 255 here to 0x0100 = 256 on the next field. Only the low
     * 16 bits change, so the shared 0x7f06 prefix is untouched and the decimal values stay
     * consecutive, 2131099903 and 2131099904.
     */
    public static final int hand=0x7f0600ff;
    public static final int has_add=0x7f060100;
    public static final int has_copy=0x7f060101;
    public static final int has_flight_title=0x7f060102;
    public static final int hasflight=0x7f060103;
    public static final int hasflight_notes=0x7f060104;
    public static final int hello=0x7f060105;
    public static final int hellouser=0x7f060106;
    public static final int help=0x7f060107;
    public static final int herefindpartner=0x7f060108;
    public static final int hint_article_content=0x7f060109;
    public static final int hint_article_title=0x7f06010a;
    public static final int hint_reply_article=0x7f06010b;
    public static final int hint_reply_comment=0x7f06010c;
    public static final int his_article=0x7f06010d;
    public static final int his_group=0x7f06010e;
    public static final int hot=0x7f06010f;
    public static final int hot_country=0x7f060110;
    public static final int hotcity_section=0x7f060111;
    public static final int iamhaiwai=0x7f060112;
    public static final int image_decode_error=0x7f060113;
    public static final int image_too_big=0x7f060114;
    public static final int immediately_experience=0x7f060115;
    public static final int input_information=0x7f060116;
    public static final int inputchinapassword=0x7f060117;
    public static final int inputchinaphone=0x7f060118;
    public static final int inputpassword=0x7f060119;
    public static final int inputphone=0x7f06011a;
    public static final int instagram=0x7f060010;
    public static final int instagram_client_inavailable=0x7f060011;
    public static final int instapager_email_or_password_incorrect=0x7f060012;
    public static final int instapager_login_html=0x7f06011b;
    public static final int instapaper=0x7f060013;
    public static final int instapaper_email=0x7f060014;
    public static final int instapaper_login=0x7f060015;
    public static final int instapaper_logining=0x7f060016;
    public static final int instapaper_pwd=0x7f060017;
    public static final int interest_group=0x7f06011c;
    public static final int join=0x7f06011d;
    public static final int joinbetter=0x7f06011e;
    public static final int joincreating=0x7f06011f;
    public static final int jump=0x7f060120;
    public static final int justhand=0x7f060121;
    public static final int kaixin=0x7f060018;
    public static final int kakaostory=0x7f060019;
    public static final int kakaostory_client_inavailable=0x7f06001a;
    public static final int kakaotalk=0x7f06001b;
    public static final int kakaotalk_client_inavailable=0x7f06001c;
    public static final int latest_version=0x7f060122;
    public static final int lijidenglu=0x7f060123;
    public static final int line=0x7f06001d;
    public static final int line_client_inavailable=0x7f06001e;
    public static final int linkedin=0x7f06001f;
    public static final int list_friends=0x7f060020;
    public static final int load_image_failed=0x7f060124;
    /**
     * 0x0055 = 85 is the top of the lower block and sits one below about_better at 0x0056 = 86, so
     * the two blocks meet without a gap. This is the lower-block field with the highest value,
     * even though its name falls in the middle of the list.
     */
    public static final int loading=0x7f060055;
    public static final int login=0x7f060125;
    public static final int logining=0x7f060126;
    public static final int logout=0x7f060127;
    public static final int love=0x7f060128;
    public static final int man=0x7f060129;
    public static final int meet_morepeople=0x7f06012a;
    public static final int member_num=0x7f06012b;
    public static final int membersignin=0x7f06012c;
    public static final int menu_other_school=0x7f06012d;
    public static final int message=0x7f06012e;
    public static final int mingdao=0x7f060021;
    public static final int mingdao_share_content=0x7f060022;
    public static final int moderator_female=0x7f06012f;
    public static final int moderator_male=0x7f060130;
    public static final int modify_data=0x7f060131;
    public static final int modify_failed=0x7f060132;
    public static final int modify_success=0x7f060133;
    public static final int more=0x7f060134;
    public static final int more_channel=0x7f060135;
    public static final int more_fellow_traveler=0x7f060136;
    /**
     * The msg_ session and notify fields from here to msg_system_notify form one unbroken
     * upper-block run: 0x141 - 0x137 + 1 = 321 - 311 + 1 = 11 values for the 11 fields declared in
     * it.
     */
    public static final int msg_group_session_picture_variable=0x7f060137;
    public static final int msg_group_session_share_article_variable=0x7f060138;
    public static final int msg_group_session_share_group_variable=0x7f060139;
    public static final int msg_group_session_text_variable=0x7f06013a;
    public static final int msg_group_session_voice_variable=0x7f06013b;
    public static final int msg_session_picture=0x7f06013c;
    public static final int msg_session_share_article_variable=0x7f06013d;
    public static final int msg_session_share_group_variable=0x7f06013e;
    public static final int msg_session_unknow=0x7f06013f;
    public static final int msg_session_voice=0x7f060140;
    public static final int msg_system_notify=0x7f060141;
    public static final int multi_share=0x7f060023;
    public static final int my=0x7f060142;
    public static final int my_channel=0x7f060143;
    public static final int my_friend=0x7f060144;
    public static final int my_identify=0x7f060145;
    public static final int my_identify_desc=0x7f060146;
    public static final int my_profile=0x7f060147;
    public static final int my_tongluren=0x7f060148;
    public static final int myarea=0x7f060149;
    public static final int neteasemicroblog=0x7f060024;
    public static final int newest=0x7f06014a;
    public static final int newpw=0x7f06014b;
    public static final int next=0x7f06014c;
    public static final int no_assistant_message=0x7f06014d;
    public static final int no_flight_title=0x7f06014e;
    public static final int no_flight_title_sigle=0x7f06014f;
    public static final int no_market=0x7f060150;
    public static final int no_need_upgrade=0x7f060151;
    public static final int no_network=0x7f060152;
    public static final int no_photo_gallery_app=0x7f060153;
    public static final int no_sdcard=0x7f060154;
    public static final int no_take_photo_app=0x7f060155;
    public static final int noflight=0x7f060156;
    public static final int noflight_notes=0x7f060157;
    public static final int not_be_interested=0x7f060158;
    public static final int notdisturb=0x7f060159;
    public static final int now_join=0x7f06015a;
    public static final int nowgotoseeseegroup=0x7f06015b;
    public static final int offer=0x7f06015c;
    public static final int offer_login=0x7f06015d;
    public static final int offerlogin=0x7f06015e;
    public static final int oneyanzheng=0x7f06015f;
    public static final int open_group=0x7f060160;
    public static final int operate=0x7f060161;
    public static final int otherlogin=0x7f060162;
    public static final int outgroup=0x7f060163;
    public static final int paizhaoyanzheng=0x7f060164;
    public static final int parse_data_info_error=0x7f060165;
    public static final int partner_title=0x7f060166;
    public static final int password=0x7f060167;
    public static final int passwordlength=0x7f060168;
    public static final int phonealready=0x7f060169;
    public static final int phonelength=0x7f06016a;
    public static final int phoneregister=0x7f06016b;
    public static final int photograph=0x7f06016c;
    public static final int piece_variable=0x7f06016d;
    public static final int pinterest=0x7f060025;
    public static final int pinterest_client_inavailable=0x7f060026;
    public static final int plane_num=0x7f06016e;
    public static final int playming=0x7f06016f;
    public static final int please_select_channel=0x7f060170;
    public static final int pocket=0x7f060027;
    public static final int press_again_exit=0x7f060171;
    public static final int profile=0x7f060172;
    public static final int publish=0x7f060173;
    public static final int publish_failed=0x7f060174;
    public static final int publish_success=0x7f060175;
    /**
     * The pull_to_load labels belong to the upper block (0x176 to 0x178, that is 374 to 376),
     * while most of the pull_to_refresh fields just below are in the lower block. A shared name
     * prefix says nothing about which block a field's value comes from.
     */
    public static final int pull_to_load_pull_label=0x7f060176;
    public static final int pull_to_load_refreshing_label=0x7f060177;
    public static final int pull_to_load_release_label=0x7f060178;
    public static final int pull_to_refresh=0x7f060028;
    /**
     * These three from_bottom labels hold 0x52, 0x53 and 0x54 (82 to 84), just under 0x55. They
     * sit at the end of the lower block rather than at their name's place within it, so the lower
     * block does not rise strictly with the names.
     */
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f060052;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f060053;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f060054;
    /**
     * The pull, refreshing and release labels here hold 0x0000, 0x0001 and 0x0002, the three
     * lowest values in the class. The next lower-block value, 0x0003, goes to bluetooth near the
     * top of the list, so these three come ahead of the lower block's alphabetical sequence.
     */
    public static final int pull_to_refresh_pull_label=0x7f060000;
    public static final int pull_to_refresh_refreshing_label=0x7f060001;
    public static final int pull_to_refresh_release_label=0x7f060002;
    /**
     * Despite its pull_to_refresh prefix, this label is in the upper block at 0x179 = 377. It
     * comes directly after the pull_to_load release label at 0x178 = 376 and before
     * putinschoolname at 0x17a = 378.
     */
    public static final int pull_to_refresh_time_label=0x7f060179;
    public static final int putinschoolname=0x7f06017a;
    public static final int qq=0x7f060029;
    public static final int qq_client_inavailable=0x7f06002a;
    public static final int quit=0x7f06017b;
    public static final int qzone=0x7f06002b;
    public static final int receive_msg_notify_image=0x7f06017c;
    public static final int receive_msg_notify_text=0x7f06017d;
    public static final int receive_msg_notify_unknown=0x7f06017e;
    public static final int receive_msg_notify_voice=0x7f06017f;
    /**
     * Seven upper-block fields are declared between this one and release_to_refresh, and they
     * leave the lower block untouched: that block steps from 0x2c = 44 here to 0x2d = 45 there,
     * while the upper block steps from 0x180 to 0x186 in between.
     */
    public static final int refreshing=0x7f06002c;
    public static final int refuse=0x7f060180;
    public static final int region=0x7f060181;
    public static final int register=0x7f060182;
    public static final int registerbetter=0x7f060183;
    public static final int registerone=0x7f060184;
    public static final int registerthree=0x7f060185;
    public static final int registertwo=0x7f060186;
    public static final int release_to_refresh=0x7f06002d;
    public static final int renewpw=0x7f060187;
    public static final int renren=0x7f06002e;
    public static final int renzheng=0x7f060188;
    public static final int reply=0x7f060189;
    public static final int reply_article_variable=0x7f06018a;
    public static final int reply_success=0x7f06018b;
    public static final int report=0x7f06018c;
    public static final int report_success=0x7f06018d;
    public static final int request_timeout=0x7f06018e;
    public static final int resetpw=0x7f06018f;
    public static final int retry=0x7f060190;
    public static final int retrysend=0x7f060191;
    public static final int same_school=0x7f060192;
    public static final int save=0x7f060193;
    public static final int save_failed=0x7f060194;
    public static final int save_success=0x7f060195;
    public static final int say_hello=0x7f060196;
    public static final int school_group=0x7f060197;
    public static final int score=0x7f060198;
    public static final int seachgroup=0x7f060199;
    public static final int seachgrouptitle=0x7f06019a;
    public static final int search=0x7f06019b;
    public static final int search_alumnus=0x7f06019c;
    public static final int search_school=0x7f06019d;
    public static final int seduce=0x7f06019e;
    public static final int see_more_fellow_traveler=0x7f06019f;
    /**
     * Neighboring names can belong to different blocks. This field holds 0x2f = 47, while
     * select_channel just below holds 0x1a0 = 416, so the gap between two adjacent declarations
     * can be anything from one to several hundred.
     */
    public static final int select_a_friend=0x7f06002f;
    public static final int select_channel=0x7f0601a0;
    public static final int select_channel_title=0x7f0601a1;
    public static final int select_country_title=0x7f0601a2;
    public static final int select_img_too_many_variable=0x7f0601a3;
    public static final int select_one_plat_at_least=0x7f060030;
    public static final int selected_img_tip_variable=0x7f0601a4;
    public static final int selection_date_range=0x7f0601a5;
    public static final int send=0x7f0601a6;
    public static final int send_message=0x7f0601a7;
    public static final int setupdate=0x7f0601a8;
    public static final int setupgroup=0x7f0601a9;
    public static final int setusername=0x7f0601aa;
    public static final int sex=0x7f0601ab;
    public static final int shake2share=0x7f060031;
    /**
     * Among the share fields the values alternate between blocks. Those in the lower block take
     * 0x32 to 0x35 and then 0x36 to 0x3b, while share_copy, share_dialog_input_hint and the other
     * upper-block ones take 0x1ac to 0x1b4, so a field's number cannot be derived from its prefix.
     */
    public static final int share=0x7f060032;
    public static final int share_canceled=0x7f060033;
    public static final int share_completed=0x7f060034;
    public static final int share_copy=0x7f0601ac;
    public static final int share_dialog_input_hint=0x7f0601ad;
    public static final int share_failed=0x7f060035;
    public static final int share_my_friend=0x7f0601ae;
    public static final int share_my_group=0x7f0601af;
    public static final int share_success=0x7f0601b0;
    public static final int share_to=0x7f060036;
    public static final int share_to_baidutieba=0x7f0601b1;
    public static final int share_to_mingdao=0x7f060037;
    public static final int share_to_qq=0x7f060038;
    public static final int share_to_qzone=0x7f060039;
    public static final int share_to_qzone_default=0x7f06003a;
    public static final int share_weibo=0x7f0601b2;
    public static final int share_weixin=0x7f0601b3;
    public static final int share_weixin_timeline=0x7f0601b4;
    public static final int sharing=0x7f06003b;
    public static final int shortmessage=0x7f06003c;
    public static final int signin=0x7f0601b5;
    public static final int sinaweibo=0x7f06003d;
    public static final int sixvcode=0x7f0601b6;
    public static final int sohumicroblog=0x7f06003e;
    public static final int sohusuishenkan=0x7f06003f;
    public static final int speak=0x7f0601b7;
    public static final int start_download_variable=0x7f0601b8;
    public static final int submit=0x7f0601b9;
    public static final int tellogin=0x7f0601ba;
    public static final int tencentweibo=0x7f060040;
    public static final int theysignin=0x7f0601bb;
    public static final int threeyanzheng=0x7f0601bc;
    /**
     * From tip at 0x1bd = 445 to tuijian at 0x1db = 475 the upper block runs unbroken: 475 - 445 +
     * 1 = 31 values for the 31 fields declared across that stretch, with no lower-block field
     * interleaved.
     */
    public static final int tip=0x7f0601bd;
    public static final int tip_article_deleted=0x7f0601be;
    public static final int tip_empty_article_under_channel=0x7f0601bf;
    public static final int tip_empty_assistant_message=0x7f0601c0;
    public static final int tip_empty_friend=0x7f0601c1;
    public static final int tip_empty_has_found=0x7f0601c2;
    public static final int tip_empty_his_article=0x7f0601c3;
    public static final int tip_empty_his_group=0x7f0601c4;
    public static final int tip_empty_my_article=0x7f0601c5;
    public static final int tip_empty_my_collect=0x7f0601c6;
    public static final int tip_empty_my_reply=0x7f0601c7;
    public static final int tip_message=0x7f0601c8;
    public static final int tip_no_network=0x7f0601c9;
    public static final int tip_not_found=0x7f0601ca;
    public static final int to_be_created_group=0x7f0601cb;
    public static final int to_city_list_hint=0x7f0601cc;
    public static final int to_country_list_hint=0x7f0601cd;
    public static final int toast_cancel_collect=0x7f0601ce;
    public static final int toast_cancel_focus=0x7f0601cf;
    public static final int toast_cancel_liked=0x7f0601d0;
    public static final int toast_collect=0x7f0601d1;
    public static final int toast_focus=0x7f0601d2;
    public static final int toast_liked=0x7f0601d3;
    public static final int toast_no_data=0x7f0601d4;
    public static final int toast_operate_failed=0x7f0601d5;
    public static final int today_num=0x7f0601d6;
    public static final int tofindpartner=0x7f0601d7;
    public static final int tofixed=0x7f0601d8;
    public static final int tongluren=0x7f0601d9;
    public static final int totellfriend=0x7f0601da;
    public static final int tuijian=0x7f0601db;
    public static final int tumblr=0x7f060041;
    public static final int twitter=0x7f060042;
    public static final int twoyanzheng=0x7f0601dc;
    public static final int unknown=0x7f0601dd;
    public static final int update_content=0x7f0601de;
    public static final int updateuseriv=0x7f0601df;
    public static final int upgrade_dlg_title=0x7f0601e0;
    public static final int upgrade_now=0x7f0601e1;
    /**
     * This field takes 0x43 = 67 from the lower block, so upgrade_now above (0x1e1) and
     * useragreement below (0x1e2) remain consecutive in the upper block.
     */
    public static final int use_login_button=0x7f060043;
    public static final int useragreement=0x7f0601e2;
    public static final int userdata=0x7f0601e3;
    public static final int userid_found=0x7f0601e4;
    public static final int username=0x7f0601e5;
    public static final int vcode=0x7f0601e6;
    public static final int verification=0x7f0601e7;
    public static final int view_all=0x7f0601e8;
    public static final int view_detail=0x7f0601e9;
    public static final int view_other_content=0x7f0601ea;
    public static final int view_ta=0x7f0601eb;
    public static final int viewpager_indicator=0x7f0601ec;
    public static final int vkontakte=0x7f060044;
    public static final int vphone=0x7f0601ed;
    public static final int wait=0x7f0601ee;
    public static final int wantjoin=0x7f0601ef;
    public static final int website=0x7f060045;
    public static final int wechat=0x7f060046;
    public static final int wechat_client_inavailable=0x7f060047;
    public static final int wechatfavorite=0x7f060048;
    public static final int wechatmoments=0x7f060049;
    /**
     * This field is in the upper block at 0x1f0 = 496, yet the next two declarations return to the
     * lower block at 0x4a = 74 and 0x4b = 75 before weibologin resumes the upper block at 0x1f1 =
     * 497.
     */
    public static final int weibo=0x7f0601f0;
    public static final int weibo_oauth_regiseter=0x7f06004a;
    public static final int weibo_upload_content=0x7f06004b;
    public static final int weibologin=0x7f0601f1;
    public static final int weixin=0x7f0601f2;
    public static final int weixin_login=0x7f0601f3;
    public static final int welcomebetter=0x7f0601f4;
    public static final int whatsapp=0x7f06004c;
    public static final int whatsapp_client_inavailable=0x7f06004d;
    public static final int whyyanzheng=0x7f0601f5;
    public static final int with_flight_message=0x7f0601f6;
    public static final int write_something=0x7f0601f7;
    public static final int yanzhengoffer=0x7f0601f8;
    public static final int yixin=0x7f06004e;
    public static final int yixin_client_inavailable=0x7f06004f;
    public static final int yixinmoments=0x7f060050;
    public static final int youdao=0x7f060051;
    /**
     * This is the last field and holds the highest value: 0x1f9 = 505 in the low half, or
     * 2131099648 + 505 = 2131100153 in decimal. With 0x0000 as the lowest low half, the span
     * covers 506 slots, the same as the number of fields declared here. Every value is below
     * 0x80000000, so each is a positive int.
     */
    public static final int zhendezaihaiwai=0x7f0601f9;
}
