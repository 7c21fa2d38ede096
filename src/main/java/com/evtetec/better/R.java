package com.evtetec.better;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int push_down_out=0x7f040000;
        public static final int push_up_in=0x7f040001;
        public static final int slide_in_from_bottom=0x7f040002;
        public static final int slide_in_from_top=0x7f040003;
        public static final int slide_out_to_bottom=0x7f040004;
        public static final int slide_out_to_top=0x7f040005;
    }
    public static final class array {
        public static final int article_operate_for_guest=0x7f080000;
        public static final int article_operate_for_moderator=0x7f080001;
        public static final int article_operate_for_myself=0x7f080002;
        public static final int article_texts=0x7f080003;
        public static final int better_smiley_texts=0x7f080004;
        public static final int classic_smiley_old_texts=0x7f080005;
        public static final int classic_smiley_texts=0x7f080006;
        public static final int group_member_share=0x7f080007;
        public static final int group_report=0x7f080008;
        public static final int group_share=0x7f080009;
        public static final int hot_country=0x7f08000a;
        public static final int report_reason=0x7f08000b;
        public static final int select_image=0x7f08000c;
        public static final int select_image_todo=0x7f08000d;
        public static final int select_message_todo=0x7f08000e;
        public static final int select_partner_todo=0x7f08000f;
        public static final int select_share_todo=0x7f080010;
        public static final int select_third=0x7f080011;
    }
    /**  Attribute declarations 
     */
    public static final class attr {
        public static final int backgroundImage=0x7f01000f;
        /** <p>Must be a color value, in form of "#<em>rgb</em>", "#<em>argb</em>",
"#<em>rrggbb</em>", or "#<em>aarrggbb</em>".
<p>This may also be a reference to a resource (in the form
"@[package:]type:name") or
theme attribute (in the form
"?[package:][type:]name")
containing a value of this type.
         */
        public static final int border_color=0x7f010001;
        public static final int border_width=0x7f010000;
        public static final int effect=0x7f010002;
        public static final int fadeDuration=0x7f010003;
        public static final int placeholderImage=0x7f010005;
        public static final int placeholderImageScaleType=0x7f010006;
        public static final int retryImage=0x7f010007;
        public static final int retryImageScaleType=0x7f010008;
        /** a drawable to use when loading fails after retries
         */
        public static final int failureImage=0x7f010009;
        /** how to scale the failure image
         */
        public static final int failureImageScaleType=0x7f01000a;
        public static final int viewAspectRatio=0x7f010004;
        /** a drawable to use for progress bar
         */
        public static final int progressBarImage=0x7f01000b;
        /** how to scale the progress bar
         */
        public static final int progressBarImageScaleType=0x7f01000c;
        /** the interval between subsequent repeats of the animation
         */
        public static final int progressBarAutoRotateInterval=0x7f01000d;
        /** how to scale the actual image
         */
        public static final int actualImageScaleType=0x7f01000e;
        /** a drawable overlay to display on top of the image, but under border
         */
        public static final int overlayImage=0x7f010010;
        /** a drawable overlay to display on top of the image, but under border, shown only
 with selector, pressed or selected states
         */
        public static final int pressedStateOverlayImage=0x7f010011;
        /**  whether to round as circle (oval)
         */
        public static final int roundAsCircle=0x7f010012;
        /** a rounding radius
         */
        public static final int roundedCornerRadius=0x7f010013;
        /** whether round the top-left corner
         */
        public static final int roundTopLeft=0x7f010014;
        public static final int roundTopRight=0x7f010015;
        /** whether round the bottom-left corner
         */
        public static final int roundBottomLeft=0x7f010017;
        /** whether round the bottom-right corner
         */
        public static final int roundBottomRight=0x7f010016;
        public static final int roundWithOverlayColor=0x7f010018;
        /** the border width in pixel
         */
        public static final int roundingBorderWidth=0x7f010019;
        /** the border color
         */
        public static final int roundingBorderColor=0x7f01001a;
        public static final int pstsIndicatorColor=0x7f01001b;
        public static final int pstsUnderlineColor=0x7f01001c;
        public static final int pstsDividerColor=0x7f01001d;
        public static final int pstsIndicatorHeight=0x7f01001e;
        public static final int pstsUnderlineHeight=0x7f01001f;
        public static final int pstsDividerPadding=0x7f010020;
        public static final int pstsTabPaddingLeftRight=0x7f010021;
        public static final int pstsScrollOffset=0x7f010022;
        public static final int pstsTabBackground=0x7f010023;
        public static final int pstsShouldExpand=0x7f010024;
        public static final int pstsTextAllCaps=0x7f010025;
        public static final int ptrRefreshableViewBackground=0x7f010026;
        public static final int ptrHeaderBackground=0x7f010027;
        public static final int ptrHeaderTextColor=0x7f010028;
        public static final int ptrHeaderSubTextColor=0x7f010029;
        public static final int ptrMode=0x7f01002a;
        public static final int ptrShowIndicator=0x7f01002b;
        public static final int ptrDrawable=0x7f01002c;
        public static final int ptrDrawableStart=0x7f01002d;
        public static final int ptrDrawableEnd=0x7f01002e;
        public static final int ptrOverScroll=0x7f01002f;
        public static final int ptrHeaderTextAppearance=0x7f010030;
        public static final int ptrSubHeaderTextAppearance=0x7f010031;
        public static final int ptrAnimationStyle=0x7f010032;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010033;
        public static final int ptrListViewExtrasEnabled=0x7f010034;
        public static final int ptrRotateDrawableWhilePulling=0x7f010035;
        public static final int ptrAdapterViewBackground=0x7f010036;
        public static final int ptrDrawableTop=0x7f010037;
        public static final int ptrDrawableBottom=0x7f010038;
    }
    public static final class color {
        public static final int black=0x7f090000;
        public static final int btn_blue_disable=0x7f090001;
        public static final int btn_blue_normal=0x7f090002;
        public static final int btn_blue_pressed=0x7f090003;
        public static final int btn_gray_3b=0x7f090004;
        public static final int btn_gray_b3=0x7f090005;
        public static final int btn_grey_disable=0x7f090006;
        public static final int btn_grey_enable=0x7f090007;
        public static final int btn_grey_normal=0x7f090008;
        public static final int btn_grey_pressed=0x7f090009;
        public static final int btn_grey_tx=0x7f09000a;
        public static final int btn_white_disable=0x7f09000b;
        public static final int btn_white_normal=0x7f09000c;
        public static final int btn_white_pressed=0x7f09000d;
        public static final int btn_white_stroke_dark_grey=0x7f09000e;
        public static final int btn_white_stroke_light_grey=0x7f09000f;
        public static final int btn_white_stroke_yellow=0x7f090010;
        public static final int btn_yellow_58=0x7f090011;
        public static final int btn_yellow_disable=0x7f090012;
        public static final int btn_yellow_normal=0x7f090013;
        public static final int btn_yellow_pressed=0x7f090014;
        public static final int color_gray_e3=0x7f090015;
        public static final int color_yellow_ff=0x7f090016;
        public static final int common_content_bg=0x7f090017;
        public static final int common_nav_bg=0x7f090018;
        public static final int common_nav_bg_vert_divider=0x7f090019;
        public static final int divider_bg_30=0x7f09001a;
        public static final int divider_title_bar_bottom=0x7f09001b;
        public static final int divider_user_center_tab=0x7f09001c;
        public static final int et_grey=0x7f09001d;
        public static final int et_yellow=0x7f09001e;
        public static final int group_manage_color=0x7f09001f;
        public static final int keyboard_divider=0x7f090020;
        public static final int keyboard_face_bottom_bg=0x7f090021;
        public static final int keyboard_face_category_pressed_bg=0x7f090022;
        public static final int layout_bg_ec=0x7f090023;
        public static final int list_item_bg_color_e6=0x7f090024;
        /**  parnter home bg color 
         */
        public static final int parnter_home_bg=0x7f090025;
        public static final int red_btn_color_3d=0x7f090026;
        public static final int red_btn_color_disable=0x7f090027;
        public static final int red_btn_color_normal=0x7f090028;
        public static final int red_btn_color_pressed=0x7f090029;
        public static final int section_bg=0x7f09002a;
        public static final int text_color_42=0x7f09002b;
        public static final int text_color_46=0x7f09002c;
        public static final int text_color_50=0x7f09002d;
        public static final int text_color_80=0x7f09002e;
        public static final int text_color_81=0x7f09002f;
        public static final int text_color_8c=0x7f090030;
        public static final int text_color_99=0x7f090031;
        public static final int text_color_blue=0x7f090032;
        public static final int text_color_blue_26=0x7f090033;
        public static final int text_color_blue_42=0x7f090034;
        public static final int text_color_ed=0x7f090035;
        public static final int text_color_ff=0x7f090036;
        public static final int text_color_grey_66=0x7f090037;
        public static final int text_color_grey_aa=0x7f090038;
        public static final int text_color_grey_ae=0x7f090039;
        public static final int text_color_grey_tx=0x7f09003a;
        public static final int text_color_hint=0x7f09003b;
        public static final int text_color_org=0x7f09003c;
        public static final int text_color_pull_to_refresh=0x7f09003d;
        public static final int text_color_reply=0x7f09003e;
        public static final int text_color_title=0x7f09003f;
        public static final int text_color_xinxi=0x7f090040;
        public static final int text_color_yellow_4b=0x7f090041;
        /**  the default thumb border color,may be some light gray 
         */
        public static final int thumb_border_color=0x7f090042;
        /**  color define 
         */
        public static final int transparent=0x7f090043;
        public static final int vert_divider_for_comment_content_bg=0x7f090044;
        public static final int vert_divider_for_white_bg=0x7f090045;
        public static final int white=0x7f090046;
        public static final int text_color_tab=0x7f090047;
        public static final int text_color_tool_box_btn_send=0x7f090048;
        public static final int text_color_yellow=0x7f090049;
        public static final int text_view_color=0x7f09004a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a0000;
        public static final int activity_vertical_margin=0x7f0a0001;
        /** Button 
         */
        public static final int button_corner_size=0x7f0a0002;
        public static final int button_height_normal=0x7f0a0003;
        public static final int button_height_small=0x7f0a0004;
        public static final int button_height_smaller=0x7f0a0005;
        public static final int button_width_largest=0x7f0a0006;
        public static final int button_width_normal=0x7f0a0007;
        public static final int button_width_small=0x7f0a0008;
        public static final int button_width_smaller=0x7f0a0009;
        /** 图片宽度的尺寸 
         */
        public static final int chat_img_horiz_width=0x7f0a000a;
        public static final int chat_img_vert_width=0x7f0a000b;
        /** EditText 
         */
        public static final int edittext_corner_size=0x7f0a000c;
        public static final int header_footer_left_right_padding=0x7f0a000d;
        public static final int header_footer_top_bottom_padding=0x7f0a000e;
        public static final int header_margin_top_padding=0x7f0a000f;
        public static final int imageview_width_90=0x7f0a0010;
        public static final int imageview_width_large=0x7f0a0011;
        /**  ImageView 
         */
        public static final int imageview_width_largest=0x7f0a0012;
        public static final int imageview_width_middle=0x7f0a0013;
        public static final int imageview_width_normal=0x7f0a0014;
        public static final int indicator_corner_radius=0x7f0a0015;
        public static final int indicator_internal_padding=0x7f0a0016;
        public static final int indicator_right_padding=0x7f0a0017;
        /** Layout 
         */
        public static final int layout_height_big=0x7f0a0018;
        public static final int layout_height_biger=0x7f0a0019;
        public static final int layout_height_largest_180=0x7f0a001a;
        public static final int layout_height_largest_300=0x7f0a001b;
        public static final int layout_height_normal=0x7f0a001c;
        public static final int layout_height_small=0x7f0a001d;
        public static final int layout_height_smaller=0x7f0a001e;
        public static final int layout_width_normal=0x7f0a001f;
        /**  padding 
         */
        public static final int padding_basic_size=0x7f0a0020;
        public static final int padding_large=0x7f0a0021;
        public static final int padding_large_18=0x7f0a0022;
        public static final int padding_large_20=0x7f0a0023;
        public static final int padding_larger=0x7f0a0024;
        public static final int padding_larger_27=0x7f0a0025;
        public static final int padding_largesr=0x7f0a0026;
        public static final int padding_largest=0x7f0a0027;
        public static final int padding_largest_45=0x7f0a0028;
        public static final int padding_largestfor75=0x7f0a0029;
        public static final int padding_largestforgroup=0x7f0a002a;
        public static final int padding_largestforgroup_110=0x7f0a002b;
        public static final int padding_largestforgroup_135=0x7f0a002c;
        public static final int padding_middle=0x7f0a002d;
        public static final int padding_normal=0x7f0a002e;
        public static final int padding_normal_13=0x7f0a002f;
        public static final int padding_normal_14=0x7f0a0030;
        public static final int padding_one_dp=0x7f0a0031;
        public static final int padding_small=0x7f0a0032;
        public static final int padding_smaller=0x7f0a0033;
        public static final int padding_smallest=0x7f0a0034;
        public static final int padding_smallfive=0x7f0a0035;
        public static final int padding_smallfortwo=0x7f0a0036;
        /** Text size 
         */
        public static final int text_size_hint=0x7f0a0037;
        public static final int text_size_large=0x7f0a0038;
        public static final int text_size_larger=0x7f0a0039;
        /**  textSize 
         */
        public static final int text_size_largest=0x7f0a003a;
        public static final int text_size_normal=0x7f0a003b;
        public static final int text_size_small=0x7f0a003c;
        public static final int text_size_smaller=0x7f0a003d;
        public static final int text_size_smallest=0x7f0a003e;
        public static final int text_size_tiny=0x7f0a003f;
        /** 标题的字体大小 
         */
        public static final int text_size_title=0x7f0a0040;
        /** 头像尺寸的大小 
         */
        public static final int thumb_avatar_height=0x7f0a0041;
        public static final int thumb_avatar_size_60=0x7f0a0042;
        public static final int thumb_avatar_user_center_height=0x7f0a0043;
        public static final int thumb_avatar_user_center_width=0x7f0a0044;
        public static final int thumb_avatar_width=0x7f0a0045;
        /** 定义channel的drawable的corner的大小，这里的drawable是指通过代码来规定的drawable
 例如代码申明一个圆角的矩形，这里的corner就是这个矩形的圆角的大小 
         */
        public static final int thumb_channel_corner_radius=0x7f0a0046;
        /** 订阅的item的高度 
         */
        public static final int thumb_channel_height=0x7f0a0047;
        public static final int thumb_channel_width=0x7f0a0048;
        /** 处理UIL的图片的缩放，我们定义大的图片的大小，然后改变他的背景中图片的尺寸 
         */
        public static final int thumb_height=0x7f0a0049;
        /** 消息中用到的头像的大小的尺寸 
         */
        public static final int thumb_msg_img_radius=0x7f0a004a;
        public static final int thumb_offer_heigt_113=0x7f0a004b;
        public static final int thumb_offer_width_159=0x7f0a004c;
        public static final int thumb_width=0x7f0a004d;
    }
}
