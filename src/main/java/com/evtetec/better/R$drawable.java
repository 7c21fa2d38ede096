/*
 * Maps each drawable resource name to a 32-bit integer ID, one public static final int per name,
 * so other code can name a drawable through a constant the compiler checks instead of a string
 * lookup. Every value shares the high half 0x7f02 and differs only in the low 16 bits, which run
 * from 0x0000 to 0x01b4 without a gap, one step per field in the character-code order of the
 * names. There are no methods and no mutable state, so no call order applies; the one rule is that
 * each number must match the resource table packaged with the app.
 */
package com.evtetec.better;

/**
 * Final and holding nothing but constants, so it is never subclassed and no instance is needed to
 * read a value. Each field is a compile-time constant, so javac copies its number into every class
 * that reads it. A class compiled against older numbers keeps using them until it is recompiled,
 * even after this file changes.
 */
public final class R$drawable {
	/**
	 * First entry, index 0x0000. In the platform's ID layout, the top byte 0x7f is the space for
	 * an app's own resources and the next byte is the resource type, here 0x02 for every field.
	 * The index of any entry is therefore value minus 0x7f020000. Every value is positive because
	 * the sign bit is clear, and none is 0.
	 */
	public static final int auth_follow_cb_chd = 0x7f020000;
	public static final int auth_follow_cb_unc = 0x7f020001;
	/**
	 * auth_title_back at 0x0002 and ssdk_auth_title_back further down at 0x018e are unrelated IDs.
	 * Sharing a suffix does not place two names near each other, because only the full name
	 * decides the position.
	 */
	public static final int auth_title_back = 0x7f020002;
	public static final int barcolor = 0x7f020003;
	/**
	 * The better_ names take 33 consecutive IDs, from 0x0004 to 0x0024. Their suffixes are used as
	 * they stand, and each number only reflects where the name falls alphabetically.
	 */
	public static final int better_bishi = 0x7f020004;
	public static final int better_bizui = 0x7f020005;
	public static final int better_deyi = 0x7f020006;
	public static final int better_fadai = 0x7f020007;
	public static final int better_fennu = 0x7f020008;
	public static final int better_gandong = 0x7f020009;
	public static final int better_guilian = 0x7f02000a;
	public static final int better_guzhang = 0x7f02000b;
	public static final int better_hanxiu = 0x7f02000c;
	public static final int better_heixian = 0x7f02000d;
	public static final int better_jianxiao = 0x7f02000e;
	public static final int better_jingdai = 0x7f02000f;
	public static final int better_jingya = 0x7f020010;
	public static final int better_koubi = 0x7f020011;
	public static final int better_kuku = 0x7f020012;
	public static final int better_liulei = 0x7f020013;
	public static final int better_memeda = 0x7f020014;
	public static final int better_qinqin = 0x7f020015;
	public static final int better_sahuang = 0x7f020016;
	public static final int better_shangxin = 0x7f020017;
	public static final int better_shiwang = 0x7f020018;
	public static final int better_shuijiao = 0x7f020019;
	public static final int better_tiaopi = 0x7f02001a;
	public static final int better_weiqu = 0x7f02001b;
	public static final int better_weixiao = 0x7f02001c;
	public static final int better_wushi = 0x7f02001d;
	public static final int better_xiaoku = 0x7f02001e;
	public static final int better_xihuan = 0x7f02001f;
	public static final int better_xu = 0x7f020020;
	public static final int better_yun = 0x7f020021;
	public static final int better_zaijian = 0x7f020022;
	public static final int better_zan = 0x7f020023;
	public static final int better_zhushi = 0x7f020024;
	/**
	 * bg_ follows better_ because its second character 'g' is above 'e'. Each field is a constant
	 * expression, so any of them can serve as a case label in a switch on an int, and two IDs
	 * compare with == directly.
	 */
	public static final int bg_article_author = 0x7f020025;
	public static final int bg_dialog = 0x7f020026;
	public static final int bg_dialog_input = 0x7f020027;
	public static final int bg_guide = 0x7f020028;
	public static final int bg_input = 0x7f020029;
	public static final int bg_join_dialog_title = 0x7f02002a;
	public static final int bg_num = 0x7f02002b;
	public static final int bg_progress_dialog = 0x7f02002c;
	public static final int bg_round_level = 0x7f02002d;
	public static final int bg_user_center_tab = 0x7f02002e;
	public static final int bg_user_center_tab_normal = 0x7f02002f;
	public static final int bg_user_center_tab_pressed = 0x7f020030;
	public static final int bg_user_center_top = 0x7f020031;
	public static final int bg_white_selector = 0x7f020032;
	/**
	 * The 30 biu_ IDs, 0x0033 to 0x0050, follow lexical order, not the numeric order of the
	 * suffix. biu_1 is 0x0034, biu_10 to biu_19 follow at 0x0035 to 0x003e, and only then comes
	 * biu_2. Adding 1 to the ID of biu_1 therefore yields biu_10, not biu_2. To step through them
	 * by suffix, list the fields by name in an array.
	 */
	public static final int biu_0 = 0x7f020033;
	public static final int biu_1 = 0x7f020034;
	public static final int biu_10 = 0x7f020035;
	public static final int biu_11 = 0x7f020036;
	public static final int biu_12 = 0x7f020037;
	public static final int biu_13 = 0x7f020038;
	public static final int biu_14 = 0x7f020039;
	public static final int biu_15 = 0x7f02003a;
	public static final int biu_16 = 0x7f02003b;
	public static final int biu_17 = 0x7f02003c;
	public static final int biu_18 = 0x7f02003d;
	public static final int biu_19 = 0x7f02003e;
	/**
	 * biu_2 is 0x003f because '2' is above the '1' that starts biu_10 to biu_19, so it comes after
	 * all ten. By the same rule, biu_3 waits at 0x004a until biu_20 to biu_29 have taken 0x0040 to
	 * 0x0049.
	 */
	public static final int biu_2 = 0x7f02003f;
	public static final int biu_20 = 0x7f020040;
	public static final int biu_21 = 0x7f020041;
	public static final int biu_22 = 0x7f020042;
	public static final int biu_23 = 0x7f020043;
	public static final int biu_24 = 0x7f020044;
	public static final int biu_25 = 0x7f020045;
	public static final int biu_26 = 0x7f020046;
	public static final int biu_27 = 0x7f020047;
	public static final int biu_28 = 0x7f020048;
	public static final int biu_29 = 0x7f020049;
	public static final int biu_3 = 0x7f02004a;
	public static final int biu_4 = 0x7f02004b;
	public static final int biu_5 = 0x7f02004c;
	public static final int biu_6 = 0x7f02004d;
	public static final int biu_7 = 0x7f02004e;
	public static final int biu_8 = 0x7f02004f;
	public static final int biu_9 = 0x7f020050;
	public static final int blue_point = 0x7f020051;
	public static final int btn_back_nor = 0x7f020052;
	public static final int btn_style_about = 0x7f020053;
	public static final int btn_style_blue = 0x7f020054;
	public static final int btn_style_gray_join = 0x7f020055;
	public static final int btn_style_grey = 0x7f020056;
	public static final int btn_style_grey_text_white = 0x7f020057;
	public static final int btn_style_red = 0x7f020058;
	public static final int btn_style_white = 0x7f020059;
	public static final int btn_style_white_area = 0x7f02005a;
	public static final int btn_style_white_with_dark_grey = 0x7f02005b;
	public static final int btn_style_white_with_grey_hotcity = 0x7f02005c;
	public static final int btn_style_white_with_light_grey = 0x7f02005d;
	public static final int btn_style_white_with_yellow = 0x7f02005e;
	public static final int btn_style_white_with_yellow_search = 0x7f02005f;
	public static final int btn_style_white_with_yellow_seduce = 0x7f020060;
	public static final int btn_style_yellow = 0x7f020061;
	public static final int btn_style_yellow_join = 0x7f020062;
	public static final int btn_tool_box_send = 0x7f020063;
	/**
	 * chatfrom_bg at 0x0064 comes before chatfrom_bg_normal and chatfrom_bg_pressed because a name
	 * that is a prefix of another sorts first. Here the three IDs are consecutive, but that holds
	 * only while no other name sorts between them.
	 */
	public static final int chatfrom_bg = 0x7f020064;
	public static final int chatfrom_bg_normal = 0x7f020065;
	public static final int chatfrom_bg_pressed = 0x7f020066;
	public static final int chatshareto_bg = 0x7f020067;
	public static final int chatto_bg = 0x7f020068;
	public static final int chatto_bg_normal = 0x7f020069;
	public static final int chatto_bg_pressed = 0x7f02006a;
	public static final int chattoshare_bg_normal = 0x7f02006b;
	public static final int chattoshare_bg_pressed = 0x7f02006c;
	public static final int chk_img_false = 0x7f02006d;
	public static final int chk_img_style = 0x7f02006e;
	public static final int chk_img_true = 0x7f02006f;
	public static final int classic_platform_corners_bg = 0x7f020070;
	public static final int clip_tick = 0x7f020071;
	public static final int close = 0x7f020072;
	public static final int corners_bg_channel = 0x7f020073;
	public static final int default_ptr_flip = 0x7f020074;
	public static final int default_ptr_rotate = 0x7f020075;
	public static final int down_arrow = 0x7f020076;
	public static final int edit_style_input = 0x7f020077;
	/**
	 * edittext1 at 0x0078 comes before edittext_back at 0x0079 because the digit '1' (0x31) is
	 * below the underscore (0x5f). Order is by raw character code, with no locale rules and no
	 * numeric reading of digits.
	 */
	public static final int edittext1 = 0x7f020078;
	public static final int edittext_back = 0x7f020079;
	public static final int et_style_grey = 0x7f02007a;
	public static final int et_style_yellow = 0x7f02007b;
	public static final int face_category_tab = 0x7f02007c;
	/**
	 * This name opens the ic_ block at 0x007d. '5' is below every lowercase letter, so a digit
	 * after ic_ sorts ahead of all the alphabetic ic_ names.
	 */
	public static final int ic_51offer_login = 0x7f02007d;
	public static final int ic_add_img_normal = 0x7f02007e;
	public static final int ic_arrow_left = 0x7f02007f;
	public static final int ic_arrow_left_normal = 0x7f020080;
	public static final int ic_arrow_left_pressed = 0x7f020081;
	public static final int ic_arrow_right = 0x7f020082;
	/**
	 * The base name is not always one below its _normal form. ic_article_comment is 0x0083, but
	 * ic_article_comment_normal is 0x008a, because the six names starting
	 * ic_article_comment_comment and ic_article_comment_like sort between them. Find a variant by
	 * its own field, never by an offset from the base.
	 */
	public static final int ic_article_comment = 0x7f020083;
	public static final int ic_article_comment_comment = 0x7f020084;
	public static final int ic_article_comment_comment_normal = 0x7f020085;
	public static final int ic_article_comment_comment_pressed = 0x7f020086;
	public static final int ic_article_comment_like = 0x7f020087;
	public static final int ic_article_comment_like_normal = 0x7f020088;
	public static final int ic_article_comment_like_pressed = 0x7f020089;
	public static final int ic_article_comment_normal = 0x7f02008a;
	public static final int ic_article_comment_pressed = 0x7f02008b;
	public static final int ic_article_essence = 0x7f02008c;
	public static final int ic_article_like = 0x7f02008d;
	public static final int ic_article_like_normal = 0x7f02008e;
	public static final int ic_article_like_pressed = 0x7f02008f;
	public static final int ic_article_recommend = 0x7f020090;
	public static final int ic_article_top = 0x7f020091;
	public static final int ic_article_view = 0x7f020092;
	public static final int ic_assistant_channel = 0x7f020093;
	public static final int ic_assistant_group = 0x7f020094;
	public static final int ic_assistant_sys = 0x7f020095;
	public static final int ic_attachment_normal = 0x7f020096;
	public static final int ic_better_emoji = 0x7f020097;
	public static final int ic_camera = 0x7f020098;
	public static final int ic_choose = 0x7f020099;
	public static final int ic_circle = 0x7f02009a;
	public static final int ic_clear = 0x7f02009b;
	public static final int ic_delete_normal = 0x7f02009c;
	public static final int ic_favorite = 0x7f02009d;
	public static final int ic_favorite_normal = 0x7f02009e;
	public static final int ic_favorite_pressed = 0x7f02009f;
	public static final int ic_female = 0x7f0200a0;
	public static final int ic_flyfrom_choose = 0x7f0200a1;
	public static final int ic_flyfrom_nochoose = 0x7f0200a2;
	public static final int ic_flyto_choose = 0x7f0200a3;
	public static final int ic_flyto_nochoose = 0x7f0200a4;
	/**
	 * ic_focus_normal at 0x00a9 is four steps from ic_focus at 0x00a5, because the three
	 * ic_focus_friend names fall between them. Adding or removing one name moves every later entry
	 * in the class, so no ID should be stored outside the app and reused across builds.
	 */
	public static final int ic_focus = 0x7f0200a5;
	public static final int ic_focus_friend = 0x7f0200a6;
	public static final int ic_focus_friend_normal = 0x7f0200a7;
	public static final int ic_focus_friend_pressed = 0x7f0200a8;
	public static final int ic_focus_normal = 0x7f0200a9;
	public static final int ic_focus_pressed = 0x7f0200aa;
	public static final int ic_gotime_choose = 0x7f0200ab;
	public static final int ic_gotime_nochoose = 0x7f0200ac;
	public static final int ic_grey_prefix = 0x7f0200ad;
	/**
	 * The underscore (0x5f) is below 'd' (0x64), so ic_group_default takes 0x00af ahead of
	 * ic_groupdetail at 0x00b0.
	 */
	public static final int ic_group = 0x7f0200ae;
	public static final int ic_group_default = 0x7f0200af;
	public static final int ic_groupdetail = 0x7f0200b0;
	public static final int ic_groupdetail_normal = 0x7f0200b1;
	public static final int ic_groupdetail_pressed = 0x7f0200b2;
	public static final int ic_groupnext = 0x7f0200b3;
	public static final int ic_guest_title = 0x7f0200b4;
	public static final int ic_guide_indicator_normal = 0x7f0200b5;
	public static final int ic_guide_indicator_pressed = 0x7f0200b6;
	public static final int ic_hangban_choose = 0x7f0200b7;
	public static final int ic_hangban_nochoose = 0x7f0200b8;
	public static final int ic_help = 0x7f0200b9;
	public static final int ic_help_normal = 0x7f0200ba;
	public static final int ic_help_pressed = 0x7f0200bb;
	public static final int ic_indicator_focused = 0x7f0200bc;
	public static final int ic_indicator_normal = 0x7f0200bd;
	public static final int ic_indicator_unread = 0x7f0200be;
	public static final int ic_keyboard = 0x7f0200bf;
	public static final int ic_keyboard_delete = 0x7f0200c0;
	public static final int ic_launcher = 0x7f0200c1;
	public static final int ic_like_article_normal = 0x7f0200c2;
	public static final int ic_like_article_pressed = 0x7f0200c3;
	public static final int ic_link = 0x7f0200c4;
	public static final int ic_location = 0x7f0200c5;
	public static final int ic_loctiontitle = 0x7f0200c6;
	public static final int ic_male = 0x7f0200c7;
	public static final int ic_mall = 0x7f0200c8;
	public static final int ic_menu_edit = 0x7f0200c9;
	public static final int ic_menu_more = 0x7f0200ca;
	public static final int ic_menu_normal = 0x7f0200cb;
	public static final int ic_menu_pressed = 0x7f0200cc;
	public static final int ic_menu_setting = 0x7f0200cd;
	public static final int ic_more = 0x7f0200ce;
	public static final int ic_more_channel_plus = 0x7f0200cf;
	public static final int ic_more_normal = 0x7f0200d0;
	public static final int ic_more_pressed = 0x7f0200d1;
	public static final int ic_my_friend = 0x7f0200d2;
	public static final int ic_my_group = 0x7f0200d3;
	public static final int ic_next = 0x7f0200d4;
	public static final int ic_nochoose = 0x7f0200d5;
	public static final int ic_omg = 0x7f0200d6;
	public static final int ic_partner = 0x7f0200d7;
	public static final int ic_plane = 0x7f0200d8;
	public static final int ic_point_normal = 0x7f0200d9;
	public static final int ic_point_pressed = 0x7f0200da;
	public static final int ic_post_article = 0x7f0200db;
	public static final int ic_post_article_normal = 0x7f0200dc;
	public static final int ic_post_article_pressed = 0x7f0200dd;
	public static final int ic_pulltorefresh_arrow = 0x7f0200de;
	public static final int ic_sawtooth = 0x7f0200df;
	public static final int ic_school_badge = 0x7f0200e0;
	public static final int ic_school_help = 0x7f0200e1;
	public static final int ic_school_user_center = 0x7f0200e2;
	public static final int ic_search = 0x7f0200e3;
	public static final int ic_searchgroup = 0x7f0200e4;
	public static final int ic_send_article = 0x7f0200e5;
	public static final int ic_send_article_normal = 0x7f0200e6;
	public static final int ic_send_article_pressed = 0x7f0200e7;
	public static final int ic_send_emoji = 0x7f0200e8;
	public static final int ic_send_emoji_normal = 0x7f0200e9;
	public static final int ic_send_emoji_pressed = 0x7f0200ea;
	public static final int ic_send_img = 0x7f0200eb;
	public static final int ic_send_img_normal = 0x7f0200ec;
	public static final int ic_send_img_pressed = 0x7f0200ed;
	public static final int ic_send_msg = 0x7f0200ee;
	public static final int ic_send_msg_normal = 0x7f0200ef;
	public static final int ic_send_msg_pressed = 0x7f0200f0;
	public static final int ic_send_tonglu = 0x7f0200f1;
	public static final int ic_send_tonglu_normal = 0x7f0200f2;
	public static final int ic_send_tonglu_pressed = 0x7f0200f3;
	public static final int ic_setting = 0x7f0200f4;
	public static final int ic_setting_normal = 0x7f0200f5;
	public static final int ic_setting_pressed = 0x7f0200f6;
	/**
	 * ic_setup_group (0x00f7) and ic_setupgroup (0x00f8) are separate constants with separate IDs.
	 * Picking the wrong one compiles and loads a different image instead of failing.
	 */
	public static final int ic_setup_group = 0x7f0200f7;
	public static final int ic_setupgroup = 0x7f0200f8;
	public static final int ic_tade = 0x7f0200f9;
	public static final int ic_tile_skirt_border = 0x7f0200fa;
	public static final int ic_tip_arrow_right = 0x7f0200fb;
	public static final int ic_user = 0x7f0200fc;
	public static final int ic_user_level = 0x7f0200fd;
	public static final int ic_wantgoschool_choose = 0x7f0200fe;
	public static final int ic_wantgoschool_nochoose = 0x7f0200ff;
	public static final int ic_webview_close = 0x7f020100;
	public static final int ic_webview_close_normal = 0x7f020101;
	public static final int ic_webview_close_pressed = 0x7f020102;
	public static final int ic_webview_refresh = 0x7f020103;
	public static final int ic_webview_refresh_normal = 0x7f020104;
	public static final int ic_webview_refresh_pressed = 0x7f020105;
	public static final int ic_weixin_login = 0x7f020106;
	public static final int ic_write_choose = 0x7f020107;
	public static final int ic_write_nochoose = 0x7f020108;
	public static final int im_ivmessage = 0x7f020109;
	public static final int image_holder = 0x7f02010a;
	public static final int img_about = 0x7f02010b;
	public static final int img_about_slogan = 0x7f02010c;
	public static final int img_attestation = 0x7f02010d;
	public static final int img_cancel = 0x7f02010e;
	public static final int img_default_avatar = 0x7f02010f;
	public static final int img_default_channel = 0x7f020110;
	public static final int img_discover_more_tip = 0x7f020111;
	public static final int img_empty_chijing = 0x7f020112;
	public static final int img_empty_kelian = 0x7f020113;
	public static final int img_empty_lengluo = 0x7f020114;
	public static final int img_empty_photo = 0x7f020115;
	public static final int img_empty_sajiao = 0x7f020116;
	public static final int img_guide_better_post = 0x7f020117;
	public static final int img_guide_go = 0x7f020118;
	public static final int img_guide_image_1 = 0x7f020119;
	public static final int img_guide_image_2 = 0x7f02011a;
	public static final int img_guide_image_3 = 0x7f02011b;
	public static final int img_guide_title_1 = 0x7f02011c;
	public static final int img_guide_title_2 = 0x7f02011d;
	public static final int img_guide_title_3 = 0x7f02011e;
	public static final int img_homepage_slogan = 0x7f02011f;
	public static final int img_huawei_logo = 0x7f020120;
	public static final int img_join_dialog_better = 0x7f020121;
	public static final int img_join_dialog_title = 0x7f020122;
	public static final int img_manage = 0x7f020123;
	public static final int img_no_discover_group = 0x7f020124;
	public static final int img_no_network = 0x7f020125;
	public static final int img_not_found = 0x7f020126;
	public static final int img_partner_home = 0x7f020127;
	public static final int img_post_channel_arrow_normal = 0x7f020128;
	public static final int img_post_channel_arrow_pressed = 0x7f020129;
	public static final int img_post_channel_checked = 0x7f02012a;
	public static final int img_post_channel_normal = 0x7f02012b;
	public static final int img_post_channel_pressed = 0x7f02012c;
	public static final int img_post_select_channel_normal = 0x7f02012d;
	public static final int img_post_select_channel_pressed = 0x7f02012e;
	public static final int img_slogan = 0x7f02012f;
	public static final int img_splash_partner = 0x7f020130;
	public static final int img_splash_partner_btn = 0x7f020131;
	public static final int img_splash_title = 0x7f020132;
	public static final int img_tab_line = 0x7f020133;
	public static final int indicator_arrow = 0x7f020134;
	public static final int indicator_bg_bottom = 0x7f020135;
	public static final int indicator_bg_top = 0x7f020136;
	public static final int layout_bg1 = 0x7f020137;
	public static final int layout_fillet = 0x7f020138;
	public static final int light_blue_point = 0x7f020139;
	public static final int list_divider_discover = 0x7f02013a;
	public static final int list_divider_margin_left = 0x7f02013b;
	public static final int listview_bg = 0x7f02013c;
	/**
	 * The 36 loading_ frames run from 0x013d to 0x0160. Their suffixes are zero-padded to five
	 * digits, so here lexical order matches numeric order and loading_000NN equals 0x7f02013d +
	 * NN. For example, loading_00035 gives 0x013d + 35 = 0x0160. That sum holds only while no
	 * other name sorts inside the run.
	 */
	public static final int loading_00000 = 0x7f02013d;
	public static final int loading_00001 = 0x7f02013e;
	public static final int loading_00002 = 0x7f02013f;
	public static final int loading_00003 = 0x7f020140;
	public static final int loading_00004 = 0x7f020141;
	public static final int loading_00005 = 0x7f020142;
	public static final int loading_00006 = 0x7f020143;
	public static final int loading_00007 = 0x7f020144;
	public static final int loading_00008 = 0x7f020145;
	public static final int loading_00009 = 0x7f020146;
	public static final int loading_00010 = 0x7f020147;
	public static final int loading_00011 = 0x7f020148;
	public static final int loading_00012 = 0x7f020149;
	public static final int loading_00013 = 0x7f02014a;
	public static final int loading_00014 = 0x7f02014b;
	public static final int loading_00015 = 0x7f02014c;
	public static final int loading_00016 = 0x7f02014d;
	public static final int loading_00017 = 0x7f02014e;
	public static final int loading_00018 = 0x7f02014f;
	public static final int loading_00019 = 0x7f020150;
	public static final int loading_00020 = 0x7f020151;
	public static final int loading_00021 = 0x7f020152;
	public static final int loading_00022 = 0x7f020153;
	public static final int loading_00023 = 0x7f020154;
	public static final int loading_00024 = 0x7f020155;
	public static final int loading_00025 = 0x7f020156;
	public static final int loading_00026 = 0x7f020157;
	public static final int loading_00027 = 0x7f020158;
	public static final int loading_00028 = 0x7f020159;
	public static final int loading_00029 = 0x7f02015a;
	public static final int loading_00030 = 0x7f02015b;
	public static final int loading_00031 = 0x7f02015c;
	public static final int loading_00032 = 0x7f02015d;
	public static final int loading_00033 = 0x7f02015e;
	public static final int loading_00034 = 0x7f02015f;
	public static final int loading_00035 = 0x7f020160;
	/**
	 * Comes right after the last frame, at 0x0161, because 'c' is above '0'. It is an ID of its
	 * own, and nothing in this class ties it to the numbered frames.
	 */
	public static final int loading_cartoon_anim = 0x7f020161;
	public static final int logo_offer = 0x7f020162;
	public static final int logo_sinaweibo = 0x7f020163;
	public static final int logo_wechat = 0x7f020164;
	public static final int logo_wechatfavorite = 0x7f020165;
	public static final int logo_wechatmoments = 0x7f020166;
	public static final int logo_weibo = 0x7f020167;
	public static final int logo_weixin = 0x7f020168;
	/**
	 * menu_center, menu_down and menu_top each take three consecutive IDs, the base followed by
	 * _normal and _pressed, so the nine names fill 0x0169 to 0x0171.
	 */
	public static final int menu_center = 0x7f020169;
	public static final int menu_center_normal = 0x7f02016a;
	public static final int menu_center_pressed = 0x7f02016b;
	public static final int menu_down = 0x7f02016c;
	public static final int menu_down_normal = 0x7f02016d;
	public static final int menu_down_pressed = 0x7f02016e;
	public static final int menu_top = 0x7f02016f;
	public static final int menu_top_normal = 0x7f020170;
	public static final int menu_top_pressed = 0x7f020171;
	public static final int open = 0x7f020172;
	public static final int partner_red = 0x7f020173;
	public static final int peer_menu = 0x7f020174;
	public static final int pin = 0x7f020175;
	public static final int progressbar_color = 0x7f020176;
	public static final int push = 0x7f020177;
	public static final int skyblue_actionbar_back_btn = 0x7f020178;
	public static final int skyblue_actionbar_ok_btn = 0x7f020179;
	public static final int skyblue_editpage_bg = 0x7f02017a;
	public static final int skyblue_editpage_close = 0x7f02017b;
	public static final int skyblue_editpage_divider = 0x7f02017c;
	public static final int skyblue_editpage_image_bg = 0x7f02017d;
	public static final int skyblue_editpage_image_remove = 0x7f02017e;
	/**
	 * Each skyblue_logo_ base is followed at the next ID by its _checked form, for example 0x017f
	 * and 0x0180. Here a base such as skyblue_logo_wechat (0x0183) comes before its _checked form
	 * (0x0184), which comes before the longer name at 0x0185, because '_' is below 'f'.
	 */
	public static final int skyblue_logo_shortmessage = 0x7f02017f;
	public static final int skyblue_logo_shortmessage_checked = 0x7f020180;
	public static final int skyblue_logo_sinaweibo = 0x7f020181;
	public static final int skyblue_logo_sinaweibo_checked = 0x7f020182;
	public static final int skyblue_logo_wechat = 0x7f020183;
	public static final int skyblue_logo_wechat_checked = 0x7f020184;
	public static final int skyblue_logo_wechatfavorite = 0x7f020185;
	public static final int skyblue_logo_wechatfavorite_checked = 0x7f020186;
	public static final int skyblue_logo_wechatmoments = 0x7f020187;
	public static final int skyblue_logo_wechatmoments_checked = 0x7f020188;
	public static final int skyblue_platform_checked = 0x7f020189;
	public static final int skyblue_platform_checked_disabled = 0x7f02018a;
	public static final int skyblue_platform_list_item = 0x7f02018b;
	public static final int skyblue_platform_list_item_selected = 0x7f02018c;
	public static final int skyblue_platform_list_selector = 0x7f02018d;
	/**
	 * The ssdk_ prefix is kept as it stands. These seven entries sit at 0x018e to 0x0194 because
	 * of where 'ss' falls in the order.
	 */
	public static final int ssdk_auth_title_back = 0x7f02018e;
	public static final int ssdk_back_arr = 0x7f02018f;
	public static final int ssdk_logo = 0x7f020190;
	public static final int ssdk_oks_ptr_ptr = 0x7f020191;
	public static final int ssdk_oks_shake_to_share_back = 0x7f020192;
	public static final int ssdk_oks_yaoyiyao = 0x7f020193;
	public static final int ssdk_title_div = 0x7f020194;
	/**
	 * The tab_ names form eight groups, each a base, _normal and _pressed at three consecutive
	 * IDs. For example, tab_better is 0x0195, tab_better_normal 0x0196 and tab_better_pressed
	 * 0x0197. Together they fill 0x0195 to 0x01ac, which is 24 IDs, with no other name between
	 * them.
	 */
	public static final int tab_better = 0x7f020195;
	public static final int tab_better_normal = 0x7f020196;
	public static final int tab_better_pressed = 0x7f020197;
	public static final int tab_channel = 0x7f020198;
	public static final int tab_channel_normal = 0x7f020199;
	public static final int tab_channel_pressed = 0x7f02019a;
	public static final int tab_discover = 0x7f02019b;
	public static final int tab_discover_normal = 0x7f02019c;
	public static final int tab_discover_pressed = 0x7f02019d;
	public static final int tab_group = 0x7f02019e;
	public static final int tab_group_normal = 0x7f02019f;
	public static final int tab_group_pressed = 0x7f0201a0;
	public static final int tab_left = 0x7f0201a1;
	public static final int tab_left_normal = 0x7f0201a2;
	public static final int tab_left_pressed = 0x7f0201a3;
	public static final int tab_message = 0x7f0201a4;
	public static final int tab_message_normal = 0x7f0201a5;
	public static final int tab_message_pressed = 0x7f0201a6;
	public static final int tab_my = 0x7f0201a7;
	public static final int tab_my_normal = 0x7f0201a8;
	public static final int tab_my_pressed = 0x7f0201a9;
	public static final int tab_right = 0x7f0201aa;
	public static final int tab_right_normal = 0x7f0201ab;
	public static final int tab_right_pressed = 0x7f0201ac;
	public static final int text_view_border = 0x7f0201ad;
	public static final int text_view_radius = 0x7f0201ae;
	public static final int text_view_radius_gray = 0x7f0201af;
	public static final int title_back = 0x7f0201b0;
	public static final int title_groupbanner = 0x7f0201b1;
	public static final int title_shadow = 0x7f0201b2;
	public static final int toggle_btn = 0x7f0201b3;
	/**
	 * Last entry, index 0x01b4, so the class holds 0x01b4 + 1 = 437 IDs, one per field. The
	 * highest value stays below 0x7f030000, so every field keeps the same type byte.
	 */
	public static final int up_arrow = 0x7f0201b4;
}
