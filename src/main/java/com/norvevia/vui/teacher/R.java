package com.norvevia.vui.teacher;

public final class R {

	public static final class array {
		public static final int alarm_set=0x7f09004d;
		public static final int application_group=0x7f090012;
		public static final int baojian=0x7f09000d;
		public static final int choose_bell=0x7f090052;
		public static final int city_anhui=0x7f090024;
		public static final int city_aomen=0x7f090019;
		public static final int city_beijing=0x7f090014;
		public static final int city_chongqing=0x7f090017;
		public static final int city_fujian=0x7f09002d;
		public static final int city_gansu=0x7f090027;
		public static final int city_guangdong=0x7f090030;
		public static final int city_guangxi=0x7f090031;
		public static final int city_guizhou=0x7f09002e;
		public static final int city_hainan=0x7f090033;
		public static final int city_hebei=0x7f09001f;
		public static final int city_heilongjiang=0x7f09001b;
		public static final int city_henan=0x7f090020;
		public static final int city_hubei=0x7f090029;
		public static final int city_hunan=0x7f09002a;
		public static final int city_jiangsu=0x7f090023;
		public static final int city_jiangxi=0x7f09002c;
		public static final int city_jilin=0x7f09001c;
		public static final int city_liaoning=0x7f09001d;
		public static final int city_neimenggu=0x7f09001e;
		public static final int city_ningxia=0x7f090026;
		public static final int city_qinghai=0x7f090028;
		public static final int city_shandong=0x7f090021;
		public static final int city_shanghai=0x7f090015;
		public static final int city_shanxi=0x7f090022;
		public static final int city_shanxi2=0x7f090025;
		public static final int city_sichuan=0x7f09002f;
		public static final int city_taiwan=0x7f09001a;
		public static final int city_tianjin=0x7f090016;
		public static final int city_xianggang=0x7f090018;
		public static final int city_xinjiang=0x7f090034;
		public static final int city_xizang=0x7f090035;
		public static final int city_yunnan=0x7f090032;
		public static final int city_zhejiang=0x7f09002b;
		public static final int course_category=0x7f090000;
		public static final int diannao=0x7f090009;
		public static final int filesizes=0x7f090037;
		public static final int filesizes_values=0x7f090038;
		public static final int huihua=0x7f090003;
		public static final int mute_options_descriptions=0x7f090039;
		public static final int mute_options_durations=0x7f09003a;
		public static final int networks_array=0x7f090053;
		public static final int networks_array_values=0x7f090054;
		public static final int pengren=0x7f09000f;
		public static final int pref_dnssec_default_behaviour=0x7f090049;
		public static final int pref_dnssec_default_behaviour_values=0x7f09004a;
		public static final int pref_jabber_dtmf_method=0x7f090043;
		public static final int pref_jabber_dtmf_method_values=0x7f090044;
		public static final int pref_opus_bandwidth=0x7f090045;
		public static final int pref_opus_bandwidth_values=0x7f090046;
		public static final int pref_opus_complexity=0x7f090047;
		public static final int pref_provisioning_method=0x7f09004b;
		public static final int pref_provisioning_method_values=0x7f09004c;
		public static final int pref_proxy_type=0x7f090048;
		public static final int pref_savp_option_desc=0x7f090042;
		public static final int pref_sip_clist_type=0x7f09003f;
		public static final int pref_sip_dtmf_method=0x7f090040;
		public static final int pref_sip_dtmf_method_values=0x7f090041;
		public static final int pref_sip_keep_alive_method=0x7f09003e;
		public static final int pref_sip_preferred_transport=0x7f09003d;
		public static final int province=0x7f090013;
		public static final int quick_action_values=0x7f09003c;
		public static final int quick_actions=0x7f09003b;
		public static final int resources=0x7f090036;
		public static final int shengyue=0x7f090005;
		public static final int sheying=0x7f090008;
		public static final int shizhuang=0x7f09000c;
		public static final int shougong=0x7f090011;
		public static final int shufa=0x7f090002;
		public static final int snooze_duration_entries=0x7f09004e;
		public static final int snooze_duration_values=0x7f09004f;
		public static final int volume_button_setting_entries=0x7f090050;
		public static final int volume_button_setting_values=0x7f090051;
		public static final int wenshi=0x7f090001;
		public static final int wudao=0x7f09000b;
		public static final int xinshang=0x7f090007;
		public static final int xiqu=0x7f090006;
		public static final int yangsheng=0x7f09000e;
		public static final int yingyu=0x7f090004;
		public static final int yuanyi=0x7f090010;
		public static final int yueqi=0x7f09000a;
	}

	public static final class attr {
		public static final int TextSizeBody=0x7f010001;
		public static final int TextSizeHeadline=0x7f010002;
		public static final int TextSizeInfo=0x7f010000;
		public static final int allowEmpty=0x7f010028;
		public static final int behindOffset=0x7f01005b;
		public static final int behindScrollScale=0x7f01005d;
		public static final int behindWidth=0x7f01005c;
		public static final int border_color=0x7f010042;
		public static final int border_width=0x7f010041;
		public static final int disableDependentsValue=0x7f01002a;
		public static final int disableOnNotEqualValue=0x7f01002b;
		public static final int dot_radius=0x7f01002f;
		public static final int dot_selected_color=0x7f010032;
		public static final int dot_span=0x7f010030;
		public static final int dot_unselected_color=0x7f010031;
		public static final int dragRegionEndX=0x7f010021;
		public static final int dragRegionStartX=0x7f010020;
		public static final int editable=0x7f010029;
		public static final int fadeDegree=0x7f010063;
		public static final int fadeEnabled=0x7f010062;
		public static final int floatMax=0x7f010026;
		public static final int floatMin=0x7f010027;
		public static final int icon=0x7f010043;
		public static final int icon_add_group=0x7f010003;
		public static final int icon_add_person=0x7f010004;
		public static final int icon_cancel=0x7f010005;
		public static final int icon_chat=0x7f010006;
		public static final int icon_copy=0x7f010007;
		public static final int icon_discard=0x7f010008;
		public static final int icon_download=0x7f010009;
		public static final int icon_edit=0x7f01000a;
		public static final int icon_edit_dark=0x7f01000b;
		public static final int icon_group=0x7f01000c;
		public static final int icon_import_export=0x7f010017;
		public static final int icon_new=0x7f01000d;
		public static final int icon_new_attachment=0x7f010010;
		public static final int icon_not_secure=0x7f010011;
		public static final int icon_refresh=0x7f010012;
		public static final int icon_remove=0x7f010013;
		public static final int icon_search=0x7f010014;
		public static final int icon_secure=0x7f010015;
		public static final int icon_settings=0x7f010016;
		public static final int image=0x7f010049;
		public static final int image_1=0x7f01004c;
		public static final int image_1_text=0x7f010053;
		public static final int image_2=0x7f01004d;
		public static final int image_2_text=0x7f010054;
		public static final int image_3=0x7f01004e;
		public static final int image_3_text=0x7f010055;
		public static final int image_4=0x7f01004f;
		public static final int image_4_text=0x7f010056;
		public static final int image_left=0x7f01004a;
		public static final int image_left_text=0x7f010051;
		public static final int image_right=0x7f01004b;
		public static final int image_right_text=0x7f010052;
		public static final int image_text=0x7f010050;
		public static final int intMax=0x7f010024;
		public static final int intMin=0x7f010025;
		public static final int integral_gold=0x7f01001d;
		public static final int integral_title=0x7f01001c;
		public static final int itemExpandedHeight=0x7f01001f;
		public static final int itemHeight=0x7f01001e;
		public static final int mapSummary=0x7f010023;
		public static final int marginBottom=0x7f010057;
		public static final int menu=0x7f010047;
		public static final int mode=0x7f010058;
		public static final int msgnum=0x7f010046;
		public static final int notice=0x7f01000e;
		public static final int numberProgressBarStyle=0x7f010040;
		public static final int progress_current=0x7f010036;
		public static final int progress_max=0x7f010037;
		public static final int progress_reached_bar_height=0x7f01003a;
		public static final int progress_reached_color=0x7f010039;
		public static final int progress_text_color=0x7f01003d;
		public static final int progress_text_offset=0x7f01003e;
		public static final int progress_text_size=0x7f01003c;
		public static final int progress_text_visibility=0x7f01003f;
		public static final int progress_unreached_bar_height=0x7f01003b;
		public static final int progress_unreached_color=0x7f010038;
		public static final int round_notice=0x7f01000f;
		public static final int selectorDrawable=0x7f010065;
		public static final int selectorEnabled=0x7f010064;
		public static final int shadowDrawable=0x7f010060;
		public static final int shadowWidth=0x7f010061;
		public static final int slider_banner_indicator=0x7f010033;
		public static final int slider_banner_pager=0x7f010034;
		public static final int slider_banner_time_interval=0x7f010035;
		public static final int storeInNewThread=0x7f010022;
		public static final int style=0x7f010048;
		public static final int title=0x7f010018;
		public static final int title3=0x7f010044;
		public static final int touchModeAbove=0x7f01005e;
		public static final int touchModeBehind=0x7f01005f;
		public static final int viewAbove=0x7f010059;
		public static final int viewBehind=0x7f01005a;
		public static final int view_course_issue_title=0x7f010019;
		public static final int view_course_issue_description=0x7f01001a;
		public static final int view_line=0x7f01001b;
		public static final int view_teacher_approve_content=0x7f01002e;
		public static final int view_teacher_approve_description=0x7f01002d;
		public static final int view_teacher_approve_title=0x7f01002c;
		public static final int visits=0x7f010045;
	}

	public static final class color {
		public static final int _484848=0x7f0a0007;
		public static final int action_bar_ll_back_pressed=0x7f0a0013;
		public static final int action_bar_ll_date_pressed=0x7f0a0014;
		public static final int activity_address_checked=0x7f0a0009;
		public static final int activity_address_default=0x7f0a000c;
		public static final int activity_address_unchecked=0x7f0a000a;
		public static final int already_end_tv=0x7f0a0001;
		public static final int beautiful_course_detail_button=0x7f0a0058;
		public static final int beautiful_course_detail_gang=0x7f0a0057;
		public static final int beautiful_listview_color=0x7f0a005e;
		public static final int black=0x7f0a003b;
		public static final int blue=0x7f0a0022;
		public static final int bottom_btn_bg=0x7f0a005b;
		public static final int bottom_navigation_bar_background=0x7f0a0046;
		public static final int bottom_navigation_bar_divide_background=0x7f0a0047;
		public static final int btn_add_course=0x7f0a005a;
		public static final int center_issue_item_do_job_relative_jiaoxuezhong=0x7f0a0051;
		public static final int center_issue_item_do_job_relative_yijieshu=0x7f0a0052;
		public static final int center_issue_item_do_job_relative_zhaoshouzhong=0x7f0a0050;
		public static final int center_issue_schedfule_before_today=0x7f0a0054;
		public static final int center_issue_schedfule_relative_one=0x7f0a0053;
		public static final int center_issue_schedfule_temorrow=0x7f0a0056;
		public static final int center_issue_schedfule_today=0x7f0a0055;
		public static final int chat_background=0x7f0a0030;
		public static final int city=0x7f0a0016;
		public static final int contact_list_divider=0x7f0a002e;
		public static final int contact_list_group=0x7f0a002f;
		public static final int course_release_item_bg=0x7f0a005c;
		public static final int dark=0x7f0a0042;
		public static final int dark_grey=0x7f0a0023;
		public static final int darkbackground=0x7f0a001e;
		public static final int description_info=0x7f0a0040;
		public static final int dialog_bg=0x7f0a0004;
		public static final int divide_d0d0d0=0x7f0a005d;
		public static final int divider=0x7f0a001f;
		public static final int elv_btn_focused=0x7f0a0035;
		public static final int elv_btn_normal=0x7f0a0036;
		public static final int elv_btn_pressed=0x7f0a0034;
		public static final int elv_popup_bg_color=0x7f0a0037;
		public static final int elv_popup_text_color=0x7f0a0039;
		public static final int elv_separator_color=0x7f0a0038;
		public static final int et_hint=0x7f0a0008;
		public static final int function_click=0x7f0a0059;
		public static final int gold=0x7f0a0033;
		public static final int gray=0x7f0a003c;
		public static final int green=0x7f0a0021;
		public static final int green_padlock=0x7f0a0029;
		public static final int grey=0x7f0a0024;
		public static final int gv_item_rl_focus=0x7f0a000e;
		public static final int gv_item_rl_pressing=0x7f0a000d;
		public static final int home_background=0x7f0a0041;
		public static final int light_blue=0x7f0a003d;
		public static final int list_details_selection_color=0x7f0a005f;
		public static final int list_text_selection_color=0x7f0a0060;
		public static final int ll_mark_week_bg1=0x7f0a000f;
		public static final int ll_mark_week_bg2=0x7f0a0011;
		public static final int ll_two_bg=0x7f0a0010;
		public static final int msg_correction_bg=0x7f0a0031;
		public static final int not_start_tv=0x7f0a0003;
		public static final int notice_round_default=0x7f0a0005;
		public static final int notice_round_focus=0x7f0a0006;
		public static final int ondarktext=0x7f0a001b;
		public static final int orange=0x7f0a0020;
		public static final int orange_padlock=0x7f0a002a;
		public static final int primary=0x7f0a0017;
		public static final int primarybackground=0x7f0a001c;
		public static final int primarydark=0x7f0a0018;
		public static final int primarytext=0x7f0a0019;
		public static final int progress_layout=0x7f0a003e;
		public static final int province_line_border=0x7f0a003f;
		public static final int pull_refresh_textview=0x7f0a0032;
		public static final int reach_the_summit_tv=0x7f0a0000;
		public static final int red=0x7f0a0027;
		public static final int red_padlock=0x7f0a0028;
		public static final int register_text_selector=0x7f0a0061;
		public static final int secondarybackground=0x7f0a001d;
		public static final int secondarytext=0x7f0a001a;
		public static final int sliding_background=0x7f0a0048;
		public static final int status_bar_button=0x7f0a002c;
		public static final int status_bar_hangup=0x7f0a002d;
		public static final int status_bar_icon_bg=0x7f0a002b;
		public static final int transparent=0x7f0a0026;
		public static final int transparent_black=0x7f0a0025;
		public static final int tv_course_cost=0x7f0a004e;
		public static final int tv_course_count_down=0x7f0a004c;
		public static final int tv_course_count_down_bg=0x7f0a004b;
		public static final int tv_course_name=0x7f0a004d;
		public static final int tv_course_time=0x7f0a004f;
		public static final int tv_home_navigation_color_no_press=0x7f0a0049;
		public static final int tv_home_navigation_color_press=0x7f0a004a;
		public static final int tv_save=0x7f0a000b;
		public static final int tv_week=0x7f0a0012;
		public static final int under_way_tv=0x7f0a0002;
		public static final int view_course_issue_child_default=0x7f0a0045;
		public static final int view_course_issue_default=0x7f0a0043;
		public static final int view_course_issue_pressed=0x7f0a0044;
		public static final int weather_bg=0x7f0a0015;
		public static final int white=0x7f0a003a;
	}

	public static final class dimen {
		public static final int account_list_row_height=0x7f0b0015;
		public static final int action_bar_padding=0x7f0b0023;
		public static final int actionbar_height=0x7f0b0022;
		public static final int activity_horizontal_margin=0x7f0b0009;
		public static final int activity_vertical_margin=0x7f0b000a;
		public static final int avatar_height=0x7f0b001a;
		public static final int between_padding=0x7f0b0013;
		public static final int call_field_width=0x7f0b0010;
		public static final int chat_arrow_height=0x7f0b001c;
		public static final int chat_arrow_top=0x7f0b001d;
		public static final int chat_avatar=0x7f0b001b;
		public static final int chat_text_margin=0x7f0b001e;
		public static final int contact_list_avatar_width=0x7f0b0021;
		public static final int contact_list_group_row_height=0x7f0b0020;
		public static final int contact_list_row_height=0x7f0b001f;
		public static final int conversations_overview_width=0x7f0b000c;
		public static final int elv_touch_slop=0x7f0b000e;
		public static final int elv_undo_bottom_offset=0x7f0b000d;
		public static final int enc_list_drag_e_x=0x7f0b0027;
		public static final int enc_list_drag_s_x=0x7f0b0026;
		public static final int expanded_item_height=0x7f0b0025;
		public static final int img_size=0x7f0b0000;
		public static final int infocard_padding=0x7f0b000b;
		public static final int item_height=0x7f0b0014;
		public static final int label_text_size=0x7f0b0011;
		public static final int linespachigh_size=0x7f0b0008;
		public static final int linespaclow_size=0x7f0b0006;
		public static final int linespacmid_size=0x7f0b0007;
		public static final int list_item_height=0x7f0b0024;
		public static final int login_field_width=0x7f0b000f;
		public static final int marginLeft_size=0x7f0b0005;
		public static final int min_button_height=0x7f0b0029;
		public static final int min_button_width=0x7f0b0028;
		public static final int padding_size=0x7f0b0003;
		public static final int paddinglow_size=0x7f0b0004;
		public static final int screen_padding=0x7f0b0012;
		public static final int shadow_width=0x7f0b002a;
		public static final int slidingmenu_offset=0x7f0b002b;
		public static final int status_edit_height=0x7f0b0019;
		public static final int status_screen_width=0x7f0b0018;
		public static final int status_spin_height=0x7f0b0017;
		public static final int status_spin_width=0x7f0b0016;
		public static final int textTitle_size=0x7f0b0001;
		public static final int text_size=0x7f0b0002;
	}

	public static final class anim {
		public static final int actionsheet_dialog_in=0x7f040000;
		public static final int actionsheet_dialog_out=0x7f040001;
		public static final int alpha_weather_bg=0x7f040002;
		public static final int background_fadein=0x7f040003;
		public static final int course_centre_imofan_round_progress_bar=0x7f040004;
		public static final int course_reverse_anim=0x7f040005;
		public static final int course_rotating=0x7f040006;
		public static final int dim=0x7f040007;
		public static final int dim_instant=0x7f040008;
		public static final int disappear=0x7f040009;
		public static final int elv_popup_hide=0x7f04000a;
		public static final int elv_popup_show=0x7f04000b;
		public static final int fade_in=0x7f04000c;
		public static final int fade_in_notice=0x7f04000d;
		public static final int fade_out=0x7f04000e;
		public static final int fade_out_notice=0x7f04000f;
		public static final int fadein=0x7f040010;
		public static final int grow_from_bottom=0x7f040011;
		public static final int grow_from_bottomleft_to_topright=0x7f040012;
		public static final int grow_from_bottomright_to_topleft=0x7f040013;
		public static final int grow_from_top=0x7f040014;
		public static final int grow_from_topleft_to_bottomright=0x7f040015;
		public static final int grow_from_topright_to_bottomleft=0x7f040016;
		public static final int hide_to_bottom=0x7f040017;
		public static final int imofan_round_progress_bar_1=0x7f040018;
		public static final int imofan_round_show_progress_bar=0x7f040019;
		public static final int iv_trans_anim=0x7f04001a;
		public static final int pump_bottom=0x7f04001b;
		public static final int pump_top=0x7f04001c;
		public static final int rail=0x7f04001d;
		public static final int search_trans_anim_in=0x7f04001e;
		public static final int search_trans_anim_in02=0x7f04001f;
		public static final int search_trans_anim_in_lv=0x7f040020;
		public static final int search_trans_anim_out=0x7f040021;
		public static final int search_trans_anim_out02=0x7f040022;
		public static final int search_trans_anim_out_lv=0x7f040023;
		public static final int shrink_from_bottom=0x7f040024;
		public static final int shrink_from_bottomleft_to_topright=0x7f040025;
		public static final int shrink_from_bottomright_to_topleft=0x7f040026;
		public static final int shrink_from_top=0x7f040027;
		public static final int shrink_from_topleft_to_bottomright=0x7f040028;
		public static final int shrink_from_topright_to_bottomleft=0x7f040029;
		public static final int trans_shortcut_contact=0x7f04002a;
		public static final int trans_weather_bg=0x7f04002b;
		public static final int undim=0x7f04002c;
		public static final int undim_instant=0x7f04002d;
		public static final int vp_trans_anim=0x7f04002e;
	}

	public static final class drawable {
		public static final int a=0x7f020000;
		public static final int abs__ab_bottom_transparent_dark_holo=0x7f020001;
		public static final int abs__ab_stacked_transparent_dark_holo=0x7f020002;
		public static final int abs__ab_stacked_transparent_light_holo=0x7f020003;
		public static final int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020004;
		public static final int abs__ic_menu_moreoverflow_normal_holo_light=0x7f020005;
		public static final int abs__menu_dropdown_panel_holo_light=0x7f020006;
		public static final int abs__spinner_ab_default_holo_dark=0x7f020007;
		public static final int abs__spinner_ab_default_holo_light=0x7f020008;
		public static final int abs__spinner_ab_focused_holo_dark=0x7f020009;
		public static final int abs__spinner_ab_pressed_holo_light=0x7f02000a;
		public static final int acceptvideocall=0x7f02000b;
		public static final int account_division_password=0x7f02000c;
		public static final int action_bar_back_selector=0x7f02000d;
		public static final int action_bar_back_shape_default=0x7f02000e;
		public static final int action_bar_back_shape_pressed=0x7f02000f;
		public static final int action_bar_ll_back_selector=0x7f020010;
		public static final int action_bar_menu_selector=0x7f020011;
		public static final int action_bar_share_press=0x7f020012;
		public static final int action_bar_share_selector=0x7f020013;
		public static final int action_bar_share_show=0x7f020014;
		public static final int action_item_btn=0x7f020015;
		public static final int action_item_selected=0x7f020016;
		public static final int actionbar_bg=0x7f020017;
		public static final int actionbar_tab_indicator=0x7f020018;
		public static final int actionbaricon=0x7f020019;
		public static final int activity_banner=0x7f02001a;
		public static final int activity_contact_detail_data_b_message_selector=0x7f02001b;
		public static final int activity_contact_detail_data_b_message_shape_default=0x7f02001c;
		public static final int activity_contact_detail_data_b_message_shape_pressed=0x7f02001d;
		public static final int activity_contact_detail_data_b_phone_selector=0x7f02001e;
		public static final int activity_contact_detail_data_b_phone_shape_default=0x7f02001f;
		public static final int activity_contact_detail_data_b_phone_shape_pressed=0x7f020020;
		public static final int activity_course_name_iv_selector=0x7f020021;
		public static final int add=0x7f020022;
		public static final int add_alarm=0x7f020023;
		public static final int addcontact=0x7f020024;
        public static final int alarm=0x7f020025;
        public static final int already_end_bg=0x7f020026;
        public static final int api_cuttingline=0x7f020027;
        public static final int api_ranking_board_down=0x7f020028;
        public static final int app_call=0x7f020029;
        public static final int app_detail_about=0x7f02002a;
        public static final int app_mail=0x7f02002b;
        public static final int apply_info_head_portrait=0x7f02002c;
        public static final int appwidget_clock_dial=0x7f02002d;
        public static final int appwidget_clock_hour=0x7f02002e;
        public static final int appwidget_clock_minute=0x7f02002f;
        public static final int appwidget_tts_play=0x7f020030;
        public static final int arrow=0x7f020031;
        public static final int arrow_down=0x7f020032;
        public static final int arrow_up=0x7f020033;
        public static final int auth_follow_cb_chd=0x7f020034;
        public static final int auth_follow_cb_unc=0x7f020035;
        public static final int auth_title_back=0x7f020036;
        public static final int avatar=0x7f020037;
        public static final int avatar_layer_drawable=0x7f020038;
        public static final int b=0x7f020039;
        public static final int back=0x7f02003a;
        public static final int back_down=0x7f02003b;
        public static final int back_down_pull=0x7f02003c;
        public static final int back_on=0x7f02003d;
        public static final int back_on_down=0x7f02003e;
        public static final int background=0x7f02003f;
        public static final int background9=0x7f020040;
        public static final int background_with_shadow=0x7f020041;
        public static final int batch_job=0x7f020042;
        public static final int batch_job_down=0x7f020043;
        public static final int batch_job_selector=0x7f020044;
        public static final int battery_0_contrast=0x7f020045;
        public static final int battery_0_light=0x7f020046;
        public static final int battery_10_contrast=0x7f020047;
        public static final int battery_10_light=0x7f020048;
        public static final int battery_20_contrast=0x7f020049;
        public static final int battery_20_light=0x7f02004a;
        public static final int battery_30_contrast=0x7f02004b;
        public static final int battery_30_light=0x7f02004c;
        public static final int battery_40_contrast=0x7f02004d;
        public static final int battery_40_light=0x7f02004e;
        public static final int battery_50_contrast=0x7f02004f;
        public static final int battery_50_light=0x7f020050;
        public static final int battery_60_contrast=0x7f020051;
        public static final int battery_60_light=0x7f020052;
        public static final int battery_70_contrast=0x7f020053;
        public static final int battery_70_light=0x7f020054;
        public static final int battery_80_contrast=0x7f020055;
        public static final int battery_80_light=0x7f020056;
        public static final int battery_90_contrast=0x7f020057;
        public static final int battery_90_light=0x7f020058;
        public static final int battery_charged_light=0x7f020059;
        public static final int battery_charging_0_light=0x7f02005a;
        public static final int battery_charging_10_light=0x7f02005b;
        public static final int battery_charging_20_light=0x7f02005c;
        public static final int battery_charging_30_light=0x7f02005d;
        public static final int battery_charging_40_light=0x7f02005e;
        public static final int battery_charging_50_light=0x7f02005f;
        public static final int battery_charging_60_light=0x7f020060;
        public static final int battery_charging_70_light=0x7f020061;
        public static final int battery_charging_80_light=0x7f020062;
        public static final int battery_charging_90_light=0x7f020063;
        public static final int beautiful_detail_i_image=0x7f020064;
        public static final int beautiful_detail_location=0x7f020065;
        public static final int beautiful_detail_time=0x7f020066;
        public static final int beautiful_detail_user=0x7f020067;
        public static final int beautiful_image_dian=0x7f020068;
        public static final int beautiful_image_kong=0x7f020069;
        public static final int bg_bar=0x7f02006a;
        public static final int black_white_item_selector=0x7f02006b;
        public static final int blue_point=0x7f02006c;
        public static final int box_info=0x7f02006d;
        public static final int brown_big_oval=0x7f02006e;
        public static final int brown_small_oval=0x7f02006f;
        public static final int btn_back=0x7f020070;
        public static final int btn_back_nor=0x7f020071;
        public static final int btn_black_bg=0x7f020072;
        public static final int btn_black_bg_selector=0x7f020073;
        public static final int btn_close_normal=0x7f020074;
        public static final int btn_close_pressed=0x7f020075;
        public static final int btn_course_center=0x7f020076;
        public static final int btn_divider=0x7f020077;
        public static final int btn_done=0x7f020078;
        public static final int btn_dropdown_disabled=0x7f020079;
        public static final int btn_dropdown_selected=0x7f02007a;
        public static final int btn_erase_default=0x7f02007b;
        public static final int btn_erase_pressed=0x7f02007c;
        public static final int btn_in_call_round_disable=0x7f02007d;
        public static final int btn_in_call_round_disable_focused=0x7f02007e;
        public static final int btn_in_call_round_normal=0x7f02007f;
        public static final int btn_in_call_round_pressed=0x7f020080;
        public static final int btn_in_call_round_selected=0x7f020081;
        public static final int btn_keyboard_key_light_normal_holo=0x7f020082;
        public static final int btn_personal_center=0x7f020083;
        public static final int btn_review=0x7f020084;
        public static final int btn_selector=0x7f020085;
        public static final int btn_square_overlay_disabled_focused=0x7f020086;
        public static final int btn_square_overlay_normal=0x7f020087;
        public static final int btn_strip_trans_left=0x7f020088;
        public static final int btn_strip_trans_left_normal=0x7f020089;
        public static final int btn_strip_trans_left_pressed=0x7f02008a;
        public static final int btn_strip_trans_left_selected=0x7f02008b;
        public static final int btn_strip_trans_middle=0x7f02008c;
        public static final int btn_strip_trans_middle_normal=0x7f02008d;
        public static final int btn_strip_trans_middle_pressed=0x7f02008e;
        public static final int btn_strip_trans_middle_selected=0x7f02008f;
        public static final int btn_strip_trans_right=0x7f020090;
        public static final int btn_strip_trans_right_normal=0x7f020091;
        public static final int btn_strip_trans_right_pressed=0x7f020092;
        public static final int btn_strip_trans_right_selected=0x7f020093;
        public static final int button1=0x7f020094;
        public static final int button2=0x7f020095;
        public static final int button_click_done=0x7f020096;
        public static final int button_regist_do=0x7f020097;
        public static final int buttonseparator=0x7f020098;
        public static final int c=0x7f020099;
        public static final int call=0x7f02009a;
        public static final int call_status_bg=0x7f02009b;
        public static final int callbutton=0x7f02009c;
        public static final int callbuttonfull=0x7f02009d;
        public static final int callhangup=0x7f02009e;
        public static final int callhold=0x7f02009f;
        public static final int callmessage=0x7f0200a0;
        public static final int callmicrophone=0x7f0200a1;
        public static final int callmicrophonemute=0x7f0200a2;
        public static final int callvideo=0x7f0200a3;
        public static final int callvolume=0x7f0200a4;
        public static final int cancel_edit=0x7f0200a5;
        public static final int card_bg_recommend=0x7f0200a6;
        public static final int center_course_detail=0x7f0200a7;
        public static final int center_course_detail_jiantou=0x7f0200a8;
        public static final int center_issue_image=0x7f0200a9;
        public static final int center_issue_item_do_job_authed_ing=0x7f0200aa;
        public static final int center_issue_item_do_job_authed_unpress=0x7f0200ab;
        public static final int center_issue_item_do_job_jiaoxuezhong=0x7f0200ac;
        public static final int center_issue_item_do_job_shape=0x7f0200ad;
        public static final int center_issue_item_do_job_yijieshu=0x7f0200ae;
        public static final int center_issue_listview_selector=0x7f0200af;
        public static final int chat_receiver=0x7f0200b0;
        public static final int chat_sender=0x7f0200b1;
        public static final int chatarrow=0x7f0200b2;
        public static final int chatfrom_bg_normal=0x7f0200b3;
        public static final int chatseparator=0x7f0200b4;
        public static final int chatvideocall=0x7f0200b5;
        public static final int checkbox_false=0x7f0200b6;
        public static final int checkbox_true=0x7f0200b7;
        public static final int checked=0x7f0200b8;
        public static final int circle_grey=0x7f0200b9;
        public static final int circle_red=0x7f0200ba;
        public static final int circle_shape=0x7f0200bb;
        public static final int circle_shape_red=0x7f0200bc;
        public static final int circle_show=0x7f0200bd;
        public static final int cityselector_more_normal=0x7f0200be;
        public static final int cityselector_more_pressed=0x7f0200bf;
        public static final int classic_platform_corners_bg=0x7f0200c0;
        public static final int clickable_toast_bg=0x7f0200c1;
        public static final int clock_selector=0x7f0200c2;
        public static final int close=0x7f0200c3;
        public static final int collapsed=0x7f0200c4;
        public static final int combobox_disabled=0x7f0200c5;
        public static final int combobox_nohighlight=0x7f0200c6;
        public static final int comments_select=0x7f0200c7;
        public static final int common_item_selector=0x7f0200c8;
        public static final int contact_add_selector=0x7f0200c9;
        public static final int contact_away=0x7f0200ca;
        public static final int contact_call=0x7f0200cb;
        public static final int contact_call_light=0x7f0200cc;
        public static final int contact_call_selected=0x7f0200cd;
        public static final int contact_delete_selector=0x7f0200ce;
        public static final int contact_dnd=0x7f0200cf;
        public static final int contact_ffc=0x7f0200d0;
        public static final int contact_icon_popup_window_item_selector=0x7f0200d1;
        public static final int contact_icon_popup_window_item_shape_default=0x7f0200d2;
        public static final int contact_icon_popup_window_item_shape_pressed=0x7f0200d3;
        public static final int contact_icon_selector=0x7f0200d4;
        public static final int contact_list_h_separator=0x7f0200d5;
        public static final int contact_list_selector=0x7f0200d6;
        public static final int contact_list_v_separator=0x7f0200d7;
        public static final int contact_message_light=0x7f0200d8;
        public static final int contact_offline=0x7f0200d9;
        public static final int contact_online=0x7f0200da;
        public static final int contact_otp=0x7f0200db;
        public static final int conversation_input_add_bg=0x7f0200dc;
        public static final int conversation_input_expression_bg=0x7f0200dd;
        public static final int conversation_input_selector_shape_bg=0x7f0200de;
        public static final int conversation_input_shape_bg=0x7f0200df;
        public static final int conversation_input_text_bg=0x7f0200e0;
        public static final int conversation_input_voice_bg=0x7f0200e1;
        public static final int conversation_input_voice_press_shape_bg=0x7f0200e2;
        public static final int conversation_input_voice_shape_bg=0x7f0200e3;
        public static final int conversation_input_voice_text_bg=0x7f0200e4;
        public static final int conversation_input_voice_unpress_shape_bg=0x7f0200e5;
        public static final int conversation_send_shape_selector=0x7f0200e6;
        public static final int corner=0x7f0200e7;
        public static final int course_address=0x7f0200e8;
        public static final int course_alarm=0x7f0200e9;
        public static final int course_button_choice=0x7f0200ea;
        public static final int course_center=0x7f0200eb;
        public static final int course_class=0x7f0200ec;
        public static final int course_detail_alarm_relative=0x7f0200ed;
        public static final int course_empty_mark=0x7f0200ee;
        public static final int course_image_default=0x7f0200ef;
        public static final int course_image_loading=0x7f0200f0;
        public static final int course_judge_condition=0x7f0200f1;
        public static final int course_load_failed=0x7f0200f2;
        public static final int course_load_succeed=0x7f0200f3;
        public static final int course_loading=0x7f0200f4;
        public static final int course_money=0x7f0200f5;
        public static final int course_name_edit_default=0x7f0200f6;
        public static final int course_name_edit_disabled=0x7f0200f7;
        public static final int course_name_edit_pressed=0x7f0200f8;
        public static final int course_object=0x7f0200f9;
        public static final int course_people=0x7f0200fa;
        public static final int course_personal_center__btn_shape=0x7f0200fb;
        public static final int course_personal_centre_image_bg_selector=0x7f0200fc;
        public static final int course_personal_dialog_image_btn_background=0x7f0200fd;
        public static final int course_personal_dialog_image_btn_background_1=0x7f0200fe;
        public static final int course_personal_dialog_image_btn_background_2=0x7f0200ff;
        public static final int course_price_1=0x7f020100;
        public static final int course_price_2=0x7f020101;
        public static final int course_price_3=0x7f020102;
        public static final int course_price_4=0x7f020103;
        public static final int course_pulldown_icon_big=0x7f020104;
        public static final int course_pullup_icon_big=0x7f020105;
        public static final int course_refresh_failed=0x7f020106;
        public static final int course_refresh_succeed=0x7f020107;
        public static final int course_refreshing=0x7f020108;
        public static final int course_round_shape_bg=0x7f020109;
        public static final int course_teacher=0x7f02010a;
        public static final int course_touming_button=0x7f02010b;
        public static final int d=0x7f02010c;
        public static final int day00=0x7f02010d;
        public static final int day01=0x7f02010e;
        public static final int day02=0x7f02010f;
        public static final int day03=0x7f020110;
        public static final int day04=0x7f020111;
        public static final int day05=0x7f020112;
        public static final int day06=0x7f020113;
        public static final int day07=0x7f020114;
        public static final int day08=0x7f020115;
        public static final int day09=0x7f020116;
        public static final int day10=0x7f020117;
        public static final int day11=0x7f020118;
        public static final int day13=0x7f020119;
        public static final int day19=0x7f02011a;
        public static final int day29=0x7f02011b;
        public static final int day32=0x7f02011c;
        public static final int day33=0x7f02011d;
        public static final int day33_mini=0x7f02011e;
        public static final int day53=0x7f02011f;
        public static final int def_activity=0x7f020120;
        public static final int def_course=0x7f020121;
        public static final int default_jabber_status=0x7f020122;
        public static final int default_photo_teacher=0x7f020123;
        public static final int default_sip_status=0x7f020124;
        public static final int delete=0x7f020125;
        public static final int delete2=0x7f020126;
        public static final int dialog=0x7f020127;
        public static final int dialog_bg=0x7f020128;
        public static final int dialog_btn_bg_shape=0x7f020129;
        public static final int dialog_btn_left_right_shape=0x7f02012a;
        public static final int dialog_btn_left_shape=0x7f02012b;
        public static final int dialog_btn_right_shape=0x7f02012c;
        public static final int dialog_check_course_selector=0x7f02012d;
        public static final int dialog_check_course_shape_default=0x7f02012e;
        public static final int dialog_check_course_shape_pressed=0x7f02012f;
        public static final int dialog_divider_horizontal_light=0x7f020130;
        public static final int dialog_long_click_selector=0x7f020131;
        public static final int dialog_shape=0x7f020132;
        public static final int dialog_white_shape=0x7f020133;
        public static final int dise=0x7f020134;
        public static final int divider_vertical_dark=0x7f020135;
        public static final int drag=0x7f020136;
        public static final int dropdown_focused_holo_dark=0x7f020137;
        public static final int duoyun_1=0x7f020138;
        public static final int duoyun_2=0x7f020139;
        public static final int duoyun_bg=0x7f02013a;
        public static final int e=0x7f02013b;
        public static final int eacher_course_detail_course_material=0x7f02013c;
        public static final int editbox_background_normal=0x7f02013d;
        public static final int editing=0x7f02013e;
        public static final int edittext_back=0x7f02013f;
        public static final int elv_ic_action_undo=0x7f020140;
        public static final int elv_popup_bg=0x7f020141;
        public static final int elv_toast_frame=0x7f020142;
        public static final int elv_undo_btn_bg=0x7f020143;
        public static final int elv_undo_btn_bg_focused=0x7f020144;
        public static final int elv_undo_btn_bg_pressed=0x7f020145;
        public static final int emoticon_smile=0x7f020146;
        public static final int empty_msg=0x7f020147;
        public static final int encrypted_finished=0x7f020148;
        public static final int encrypted_unsecure=0x7f020149;
        public static final int encrypted_unverified=0x7f02014a;
        public static final int encrypted_verified=0x7f02014b;
        public static final int erasenumber=0x7f02014c;
        public static final int es_slidingpane_shadow=0x7f02014d;
        public static final int evaluate_bg=0x7f02014e;
        public static final int event_add_selector=0x7f02014f;
        public static final int event_add_time_selector=0x7f020150;
        public static final int exchange_record=0x7f020151;
        public static final int expanded=0x7f020152;
        public static final int eye=0x7f020153;
        public static final int eye1=0x7f020154;
        public static final int fade=0x7f020155;
        public static final int forecast_card_api_board_black=0x7f020156;
        public static final int forecast_card_api_board_white=0x7f020157;
        public static final int global_away=0x7f020158;
        public static final int global_dnd=0x7f020159;
        public static final int global_ffc=0x7f02015a;
        public static final int global_offline=0x7f02015b;
        public static final int global_online=0x7f02015c;
        public static final int global_otp=0x7f02015d;
        public static final int gold=0x7f02015e;
        public static final int gold_more=0x7f02015f;
        public static final int gray=0x7f020414;
        public static final int gray_small_oval=0x7f020160;
        public static final int green=0x7f020413;
        public static final int grey=0x7f020161;
        public static final int greybackground=0x7f020162;
        public static final int group_info_announcements=0x7f020163;
        public static final int group_info_default=0x7f020164;
        public static final int group_info_favorite=0x7f020165;
        public static final int group_info_find_picture=0x7f020166;
        public static final int group_info_job=0x7f020167;
        public static final int group_info_linked=0x7f020168;
        public static final int group_info_picture=0x7f020169;
        public static final int group_info_press=0x7f02016a;
        public static final int group_info_selector=0x7f02016b;
        public static final int group_info_teacher_materials=0x7f02016c;
        public static final int gui=0x7f02016d;
        public static final int hangup=0x7f02016e;
        public static final int head_portrait=0x7f02016f;
        public static final int head_portrait_pressed=0x7f020170;
        public static final int hf_warn_image=0x7f020171;
        public static final int home_alarm_light=0x7f020172;
        public static final int home_applications_light=0x7f020173;
        public static final int home_camera_light=0x7f020174;
        public static final int home_gallery_light=0x7f020175;
        public static final int home_message_missed_contrast=0x7f020176;
        public static final int home_phone_light=0x7f020177;
        public static final int home_sos_light=0x7f020178;
        public static final int home_norvevia=0x7f020179;
        public static final int homework_already_complete_selector=0x7f02017a;
        public static final int homework_count_selector=0x7f02017b;
        public static final int homework_message_selector=0x7f02017c;
        public static final int homework_not_commit_selector=0x7f02017d;
        public static final int homework_phone_selector=0x7f02017e;
        public static final int ic_action_add_group=0x7f02017f;
        public static final int ic_action_add_person=0x7f020180;
        public static final int ic_action_cancel=0x7f020181;
        public static final int ic_action_cancel_launchersize=0x7f020182;
        public static final int ic_action_cancel_launchersize_light=0x7f020183;
        public static final int ic_action_chat=0x7f020184;
        public static final int ic_action_copy=0x7f020185;
        public static final int ic_action_discard=0x7f020186;
        public static final int ic_action_download=0x7f020187;
        public static final int ic_action_edit=0x7f020188;
        public static final int ic_action_edit_dark=0x7f020189;
        public static final int ic_action_group=0x7f02018a;
        public static final int ic_action_new=0x7f02018b;
        public static final int ic_action_new_attachment=0x7f02018c;
        public static final int ic_action_not_secure=0x7f02018d;
        public static final int ic_action_refresh=0x7f02018e;
        public static final int ic_action_remove=0x7f02018f;
        public static final int ic_action_search=0x7f020190;
        public static final int ic_action_secure=0x7f020191;
        public static final int ic_action_send_now_away=0x7f020192;
        public static final int ic_action_send_now_dnd=0x7f020193;
        public static final int ic_action_send_now_offline=0x7f020194;
        public static final int ic_action_send_now_online=0x7f020195;
        public static final int ic_action_settings=0x7f020196;
        public static final int ic_activity=0x7f020197;
        public static final int ic_autorenew_white_24dp=0x7f020198;
        public static final int ic_block_white_24dp=0x7f020199;
        public static final int ic_cancel_white_24dp=0x7f02019a;
        public static final int ic_clock_add_alarm=0x7f02019b;
        public static final int ic_clock_add_alarm_selected=0x7f02019c;
        public static final int ic_clock_alarm_off=0x7f02019d;
        public static final int ic_clock_alarm_on=0x7f02019e;
        public static final int ic_clock_alarm_selected=0x7f02019f;
        public static final int ic_clock_strip_alarm=0x7f0201a0;
        public static final int ic_clock_strip_desk_clock=0x7f0201a1;
        public static final int ic_clock_strip_gallery=0x7f0201a2;
        public static final int ic_clock_strip_home=0x7f0201a3;
        public static final int ic_clock_strip_music=0x7f0201a4;
        public static final int ic_dialog_alert_holo_dark=0x7f0201a5;
        public static final int ic_dialog_time=0x7f0201a6;
        public static final int ic_file_download_white_24dp=0x7f0201a7;
        public static final int ic_find_next_holo_light=0x7f0201a8;
        public static final int ic_find_previous_holo_light=0x7f0201a9;
        public static final int ic_import_export_white_48dp=0x7f0201aa;
        public static final int ic_indicator=0x7f0201ab;
        public static final int ic_indicator_off=0x7f0201ac;
        public static final int ic_indicator_on=0x7f0201ad;
        public static final int ic_launcher=0x7f0201ae;
        public static final int ic_launcher_1=0x7f0201af;
        public static final int ic_launcher_alarmclock=0x7f0201b0;
        public static final int ic_lock_idle_alarm=0x7f0201b1;
        public static final int ic_lock_idle_alarm_saver=0x7f0201b2;
        public static final int ic_lock_idle_alarm_saver_dim=0x7f0201b3;
        public static final int ic_lock_open_white_48dp=0x7f0201b4;
        public static final int ic_lock_outline_white_48dp=0x7f0201b5;
        public static final int ic_menu_add=0x7f0201b6;
        public static final int ic_menu_alarms=0x7f0201b7;
        public static final int ic_menu_clock_face=0x7f0201b8;
        public static final int ic_menu_desk_clock=0x7f0201b9;
        public static final int ic_notification=0x7f0201ba;
        public static final int ic_profile=0x7f0201bb;
        public static final int ic_received_indicator=0x7f0201bc;

        public static final int ic_room_white_24dp=0x7f0201bd;
        public static final int ic_round_brightness=0x7f0201be;

        public static final int ic_secure_indicator=0x7f0201bf;

        public static final int ic_send_cancel_away=0x7f0201c0;
        public static final int ic_send_cancel_dnd=0x7f0201c1;
        public static final int ic_send_cancel_offline=0x7f0201c2;
        public static final int ic_send_cancel_online=0x7f0201c3;
        public static final int ic_send_location_away=0x7f0201c4;
        public static final int ic_send_location_dnd=0x7f0201c5;
        public static final int ic_send_location_offline=0x7f0201c6;
        public static final int ic_send_location_online=0x7f0201c7;
        public static final int ic_send_photo_away=0x7f0201c8;
        public static final int ic_send_photo_dnd=0x7f0201c9;
        public static final int ic_send_photo_offline=0x7f0201ca;
        public static final int ic_send_photo_online=0x7f0201cb;
        public static final int ic_send_picture_away=0x7f0201cc;
        public static final int ic_send_picture_dnd=0x7f0201cd;
        public static final int ic_send_picture_offline=0x7f0201ce;
        public static final int ic_send_picture_online=0x7f0201cf;
        public static final int ic_send_text_away=0x7f0201d0;
        public static final int ic_send_text_dnd=0x7f0201d1;
        public static final int ic_send_text_offline=0x7f0201d2;
        public static final int ic_send_text_online=0x7f0201d3;
        public static final int ic_send_voice_away=0x7f0201d4;
        public static final int ic_send_voice_dnd=0x7f0201d5;
        public static final int ic_send_voice_offline=0x7f0201d6;
        public static final int ic_send_voice_online=0x7f0201d7;
        public static final int ic_stat_alert_warning=0x7f0201d8;
        public static final int ic_stat_communication_import_export=0x7f0201d9;
        public static final int ic_tab1=0x7f0201da;
        public static final int ic_tab2=0x7f0201db;
        public static final int ic_tab3=0x7f0201dc;
        public static final int ic_warning_white_36dp=0x7f0201dd;
        public static final int ic_widget_analog_clock=0x7f0201de;
        public static final int icon=0x7f0201df;
        public static final int icon_highlight_rectangle=0x7f0201e0;
        public static final int icon_marka=0x7f0201e1;
        public static final int identity_card_contrary=0x7f0201e2;
        public static final int identity_card_front=0x7f0201e3;
        public static final int image_button_background=0x7f0201e4;
        public static final int img_cancel=0x7f0201e5;
        public static final int in_class_bg=0x7f0201e6;
        public static final int incall_round_button=0x7f0201e7;
        public static final int incoming_call=0x7f0201e8;
        public static final int incoming_message=0x7f0201e9;
        public static final int indicator_bar_onoff=0x7f0201ea;
        public static final int indicator_clock_onoff=0x7f0201eb;
        public static final int indicator_code_lock_drag_direction_red_up=0x7f0201ec;
        public static final int infocard_border=0x7f0201ed;
        public static final int input_add=0x7f0201ee;
        public static final int input_add_down=0x7f0201ef;
        public static final int input_expression=0x7f0201f0;
        public static final int input_expression_down=0x7f0201f1;
        public static final int input_text=0x7f0201f2;
        public static final int input_text_down=0x7f0201f3;
        public static final int input_voice=0x7f0201f4;
        public static final int input_voice_down=0x7f0201f5;
        public static final int integral_b_default=0x7f0201f6;
        public static final int integral_b_press=0x7f0201f7;
        public static final int integral_button_selector=0x7f0201f8;
        public static final int integral_round=0x7f0201f9;
        public static final int integral_rule=0x7f0201fa;
        public static final int jabber_logo=0x7f0201fb;
        public static final int jabber_status_away=0x7f0201fc;
        public static final int jabber_status_connecting=0x7f0201fd;
        public static final int jabber_status_dnd=0x7f0201fe;
        public static final int jabber_status_ffc=0x7f0201ff;
        public static final int jabber_status_offline=0x7f020200;
        public static final int jabber_status_online=0x7f020201;
        public static final int jabber_status_phone=0x7f020202;
        public static final int jabber_status_xa=0x7f020203;
        public static final int jellybean=0x7f020204;
        public static final int ji_xu_xiu_gai=0x7f020205;
        public static final int job_count=0x7f020206;
        public static final int job_count_down=0x7f020207;
        public static final int job_edit=0x7f020208;
        public static final int job_edit_arrows=0x7f020209;
        public static final int job_edit_down=0x7f02020a;
        public static final int job_edit_selector=0x7f02020b;
        public static final int job_item_icon=0x7f02020c;
        public static final int job_student_publish_situation_selector=0x7f02020d;
        public static final int l_xin=0x7f02020e;
        public static final int lately_weather_selector=0x7f02020f;

        public static final int layout_touming=0x7f020210;
        public static final int left_line=0x7f020211;
        public static final int leiyu_bg=0x7f020212;
        public static final int leiyu_dashan1=0x7f020213;
        public static final int leiyu_dashan2=0x7f020214;
        public static final int leiyu_dashan4=0x7f020215;
        public static final int leiyu_leidian1=0x7f020216;
        public static final int leiyu_leidian2=0x7f020217;
        public static final int leiyu_light=0x7f020218;
        public static final int light_blue_point=0x7f020219;
        public static final int list_selected_holo_dark=0x7f02021a;
        public static final int list_selected_holo_light=0x7f02021b;
        public static final int list_selection_gradient=0x7f02021c;
        public static final int list_selector_background_pressed=0x7f02021d;
        public static final int loading=0x7f02021e;
        public static final int loading_show_layout=0x7f02021f;
        public static final int loadinglogo=0x7f020220;
        public static final int login_register_button_default=0x7f020221;
        public static final int login_register_button_selector=0x7f020222;
        public static final int login_register_button_shade=0x7f020223;
        public static final int login_register_default=0x7f020224;
        public static final int login_register_pressed=0x7f020225;
        public static final int login_register_selector=0x7f020226;
        public static final int loginbackground=0x7f020227;
        public static final int loginbutton=0x7f020228;
        public static final int loginbuttonpressed=0x7f020229;
        public static final int logo_bluetooth=0x7f02022a;
        public static final int logo_douban=0x7f02022b;
        public static final int logo_dropbox=0x7f02022c;
        public static final int logo_email=0x7f02022d;
        public static final int logo_evernote=0x7f02022e;
        public static final int logo_facebook=0x7f02022f;
        public static final int logo_facebookmessenger=0x7f020230;
        public static final int logo_flickr=0x7f020231;
        public static final int logo_foursquare=0x7f020232;
        public static final int logo_googleplus=0x7f020233;
        public static final int logo_instagram=0x7f020234;
        public static final int logo_instapaper=0x7f020235;
        public static final int logo_kaixin=0x7f020236;
        public static final int logo_kakaostory=0x7f020237;
        public static final int logo_kakaotalk=0x7f020238;
        public static final int logo_laiwang=0x7f020239;
        public static final int logo_laiwangmoments=0x7f02023a;
        public static final int logo_line=0x7f02023b;
        public static final int logo_linkedin=0x7f02023c;
        public static final int logo_mingdao=0x7f02023d;
        public static final int logo_pinterest=0x7f02023e;
        public static final int logo_pocket=0x7f02023f;
        public static final int logo_qq=0x7f020240;
        public static final int logo_qzone=0x7f020241;
        public static final int logo_renren=0x7f020242;
        public static final int logo_shortmessage=0x7f020243;
        public static final int logo_sinaweibo=0x7f020244;
        public static final int logo_sohusuishenkan=0x7f020245;
        public static final int logo_tencentweibo=0x7f020246;
        public static final int logo_tumblr=0x7f020247;
        public static final int logo_twitter=0x7f020248;
        public static final int logo_vkontakte=0x7f020249;
        public static final int logo_wechat=0x7f02024a;
        public static final int logo_wechatfavorite=0x7f02024b;
        public static final int logo_wechatmoments=0x7f02024c;
        public static final int logo_whatsapp=0x7f02024d;
        public static final int logo_yixin=0x7f02024e;
        public static final int logo_yixinmoments=0x7f02024f;
        public static final int logo_youdao=0x7f020250;
        public static final int logoblue=0x7f020251;
        public static final int magickfang=0x7f020252;
        public static final int magickyuan=0x7f020253;
        public static final int mai_bg=0x7f020254;
        public static final int mai_toright=0x7f020255;
        public static final int main_scroll_left=0x7f020256;
        public static final int main_scroll_right=0x7f020257;
        public static final int main_table_selector=0x7f020258;
        public static final int market_bg_topbar=0x7f020259;
        public static final int market_btn_rect_gray_normal_l=0x7f02025a;
        public static final int market_btn_rect_gray_pressed=0x7f02025b;
        public static final int market_btn_switch_normal=0x7f02025c;
        public static final int market_btn_switch_pressed=0x7f02025d;
        public static final int market_btn_white_normal=0x7f02025e;
        public static final int market_detail_app_middle_bg=0x7f02025f;
        public static final int market_detail_screenshot_bg=0x7f020260;
        public static final int market_header_bg=0x7f020261;
        public static final int market_header_bg_white_pressed=0x7f020262;
        public static final int market_ic_launcher=0x7f020263;
        public static final int market_icon_install=0x7f020264;
        public static final int market_icon_more_normal=0x7f020265;
        public static final int market_icon_notice_failure=0x7f020266;
        public static final int market_icon_search_nor=0x7f020267;
        public static final int market_square_search_bg=0x7f020268;
        public static final int market_title_bg=0x7f020269;
        public static final int market_title_bg_black=0x7f02026a;
        public static final int market_toolbar_delete_normal=0x7f02026b;
        public static final int menu=0x7f02026c;
        public static final int menu_dots_focused_light=0x7f02026d;
        public static final int menu_dots_normal_light=0x7f02026e;
        public static final int message_1=0x7f02026f;
        public static final int message_2=0x7f020270;
        public static final int message_border=0x7f020271;
        public static final int message_down=0x7f020272;
        public static final int messagearrowin=0x7f020273;
        public static final int messagearrowout=0x7f020274;
        public static final int messagearrowout_correction=0x7f020275;
        public static final int messageholder=0x7f020276;
        public static final int messageholder_correction=0x7f020277;
        public static final int missed_call=0x7f020278;
        public static final int msg_1=0x7f020279;
        public static final int msg_2=0x7f02027a;
        public static final int msg_bg_selector=0x7f02027b;
        public static final int msg_chat_dialog_bg=0x7f02027c;
        public static final int msg_chat_logo=0x7f02027d;
        public static final int msg_chat_up=0x7f02027e;
        public static final int msg_dialog_cancel=0x7f02027f;
        public static final int msg_msg=0x7f020280;
        public static final int navigationbar_button_background_pushed=0x7f020281;
        public static final int no_share_button=0x7f020282;
        public static final int no_share_button_down=0x7f020283;
        public static final int noimage3=0x7f020284;
        public static final int not_start_bg=0x7f020285;
        public static final int notice=0x7f020286;
        public static final int notice_bg=0x7f020287;
        public static final int notice_bg_shape_down=0x7f020288;
        public static final int notice_button_selector=0x7f020289;
        public static final int notice_default=0x7f02028a;
        public static final int notice_down=0x7f02028b;
        public static final int notice_icon_has_round=0x7f02028c;
        public static final int notice_icon_not_has_round=0x7f02028d;
        public static final int notice_item_icon=0x7f02028e;
        public static final int notice_not_data=0x7f02028f;
        public static final int notificationicon=0x7f020290;
        public static final int password_not_show=0x7f020291;
        public static final int password_show=0x7f020292;
        public static final int people_frame=0x7f020293;
        public static final int personal_center=0x7f020294;
        public static final int personal_centre_return_today=0x7f020295;
        public static final int personal_info_head_portrait_default=0x7f020296;
        public static final int personal_info_head_portraitbackground=0x7f020297;
        public static final int personal_info_round=0x7f020298;
        public static final int personphoto=0x7f020299;
        public static final int phone_1=0x7f02029a;
        public static final int phone_2=0x7f02029b;
        public static final int phone_add_contact_light=0x7f02029c;
        public static final int phone_contacts_light=0x7f02029d;
        public static final int phone_dial_light=0x7f02029e;
        public static final int phone_favourites_light=0x7f02029f;
        public static final int phone_incoming_light=0x7f0202a0;
        public static final int phone_missed_light=0x7f0202a1;
        public static final int phone_outgoing_light=0x7f0202a2;
        public static final int photo_default=0x7f0202a3;
        public static final int photo_pressed=0x7f0202a4;
        public static final int photos_press=0x7f0202a5;
        public static final int photos_unpress=0x7f0202a6;
        public static final int pin=0x7f0202a7;
        public static final int placeholder=0x7f0202a8;
        public static final int point_background=0x7f0202a9;
        public static final int popup=0x7f0202aa;
        public static final int popup_inline_error=0x7f0202ab;
        public static final int popup_inline_error_holo_dark_am=0x7f0202ac;
        public static final int popup_inline_error_holo_light_am=0x7f0202ad;
        public static final int progressbar_bg=0x7f0202ae;
        public static final int publish_bg=0x7f0202af;
        public static final int publish_image_selector=0x7f0202b0;
        public static final int publish_normal=0x7f0202b1;
        public static final int publish_press=0x7f0202b2;
        public static final int qing_bg=0x7f0202b3;
        public static final int qing_dixiadeyun=0x7f0202b4;
        public static final int qing_shangmiandexiaoyun=0x7f0202b5;
        public static final int qr_scan_line=0x7f0202b6;
        public static final int quickcontact_badge_overlay_focused_dark_am=0x7f0202b7;
        public static final int quickcontact_badge_overlay_focused_light_am=0x7f0202b8;

        public static final int ratingbar_layer_list=0x7f0202b9;
        public static final int rb_homepagemain_blue_bg=0x7f0202ba;
        public static final int reach_the_summit_bg=0x7f0202bb;
        public static final int record_animate_01=0x7f0202bc;
        public static final int record_animate_02=0x7f0202bd;
        public static final int record_animate_03=0x7f0202be;
        public static final int record_animate_04=0x7f0202bf;
        public static final int record_animate_05=0x7f0202c0;
        public static final int record_animate_06=0x7f0202c1;
        public static final int record_animate_07=0x7f0202c2;
        public static final int record_animate_08=0x7f0202c3;
        public static final int record_animate_09=0x7f0202c4;
        public static final int record_animate_10=0x7f0202c5;
        public static final int record_animate_11=0x7f0202c6;
        public static final int record_animate_12=0x7f0202c7;
        public static final int record_animate_13=0x7f0202c8;
        public static final int record_animate_14=0x7f0202c9;
        public static final int record_bg=0x7f0202ca;
        public static final int record_cancel=0x7f0202cb;
        public static final int red=0x7f020412;
        public static final int regisration_lock =0x7f0202cc;
        public static final int regist_cha_kan=0x7f0202cd;
        public static final int register_button=0x7f0202ce;
        public static final int register_head_portrait_selector=0x7f0202cf;
        public static final int register_icon=0x7f0202d0;
        public static final int register_qiandao=0x7f0202d1;
        public static final int register_text_selector=0x7f0202d2;
        public static final int register_wei_qiandao=0x7f0202d3;
        public static final int registration_qiandao=0x7f0202d4;
        public static final int registration_wei_qiandao=0x7f0202d5;
        public static final int reigst_has=0x7f0202d6;
        public static final int republish_button_bg=0x7f0202d7;
        public static final int republish_selector=0x7f0202d8;
        public static final int reset_editing=0x7f0202d9;
        public static final int review=0x7f0202da;
        public static final int right=0x7f0202db;
        public static final int right_line=0x7f0202dc;
        public static final int round_gray=0x7f0202dd;
        public static final int round_green=0x7f0202de;
        public static final int round_notice=0x7f0202df;
        public static final int sava_contact_selector=0x7f0202e0;
        public static final int save_bg=0x7f0202e1;
        public static final int scanner_action_bar_back_selector=0x7f0202e2;
        public static final int search=0x7f0202e3;
        public static final int search_contact_selector=0x7f0202e4;
        public static final int search_shape_bg=0x7f0202e5;
        public static final int searchcontact2=0x7f0202e6;
        public static final int section_header=0x7f0202e7;
        public static final int secure_audio_off=0x7f0202e8;
        public static final int secure_audio_on=0x7f0202e9;
        public static final int secure_off=0x7f0202ea;
        public static final int secure_on=0x7f0202eb;
        public static final int secure_video_off=0x7f0202ec;
        public static final int secure_video_on=0x7f0202ed;
        public static final int selectcallbuttonbackground=0x7f0202ee;
        public static final int selected=0x7f0202ef;
        public static final int send_message=0x7f0202f0;
        public static final int settings_19=0x7f0202f1;
        public static final int settings_hook_icon=0x7f0202f2;
        public static final int share_message=0x7f0202f3;
        public static final int share_message_down=0x7f0202f4;
        public static final int share_progress_button_selector=0x7f0202f5;
        public static final int share_qq=0x7f0202f6;
        public static final int share_qq_down=0x7f0202f7;
        public static final int share_qq_image_selector=0x7f0202f8;
        public static final int share_weixin=0x7f0202f9;
        public static final int share_weixin_down=0x7f0202fa;
        public static final int shortcut_contacts_selector=0x7f0202fb;
        public static final int show_loading=0x7f0202fc;
        public static final int sidebar_about=0x7f0202fd;
        public static final int sidebar_about_selector=0x7f0202fe;
        public static final int sidebar_right_shadow=0x7f0202ff;
        public static final int sidebar_setting_1=0x7f020300;
        public static final int sidebar_setting_2=0x7f020301;
        public static final int sidebar_setting_selector=0x7f020302;
        public static final int sign_1=0x7f020303;
        public static final int sign_2=0x7f020304;
        public static final int sign_every_day_selector=0x7f020305;
        public static final int sign_un=0x7f020306;
        public static final int signal_0_light=0x7f020307;
        public static final int signal_25_light=0x7f020308;
        public static final int signal_50_light=0x7f020309;
        public static final int signal_75_light=0x7f02030a;
        public static final int signal_95_light=0x7f02030b;
        public static final int signal_none_light=0x7f02030c;
        public static final int signin_button=0x7f02030d;
        public static final int sip_logo=0x7f02030e;
        public static final int sip_status_away=0x7f02030f;
        public static final int sip_status_busy=0x7f020310;
        public static final int sip_status_connecting=0x7f020311;
        public static final int sip_status_offline=0x7f020312;
        public static final int sip_status_online=0x7f020313;
        public static final int sip_status_phone=0x7f020314;
        public static final int skyblue_actionbar_back_btn=0x7f020315;
        public static final int skyblue_actionbar_ok_btn=0x7f020316;
        public static final int skyblue_editpage_bg=0x7f020317;
        public static final int skyblue_editpage_close=0x7f020318;
        public static final int skyblue_editpage_divider=0x7f020319;
        public static final int skyblue_editpage_image_bg=0x7f02031a;
        public static final int skyblue_editpage_image_remove=0x7f02031b;
        public static final int skyblue_logo_baidutieba=0x7f02031c;
        public static final int skyblue_logo_baidutieba_checked=0x7f02031d;
        public static final int skyblue_logo_bluetooth=0x7f02031e;
        public static final int skyblue_logo_bluetooth_checked=0x7f02031f;
        public static final int skyblue_logo_douban=0x7f020320;
        public static final int skyblue_logo_douban_checked=0x7f020321;
        public static final int skyblue_logo_dropbox=0x7f020322;
        public static final int skyblue_logo_dropbox_checked=0x7f020323;
        public static final int skyblue_logo_email=0x7f020324;
        public static final int skyblue_logo_email_checked=0x7f020325;
        public static final int skyblue_logo_evernote=0x7f020326;
        public static final int skyblue_logo_evernote_checked=0x7f020327;
        public static final int skyblue_logo_facebook=0x7f020328;
        public static final int skyblue_logo_facebook_checked=0x7f020329;
        public static final int skyblue_logo_facebookmessenger=0x7f02032a;
        public static final int skyblue_logo_facebookmessenger_checked=0x7f02032b;
        public static final int skyblue_logo_flickr=0x7f02032c;
        public static final int skyblue_logo_flickr_checked=0x7f02032d;
        public static final int skyblue_logo_foursquare=0x7f02032e;
        public static final int skyblue_logo_foursquare_checked=0x7f02032f;
        public static final int skyblue_logo_googleplus=0x7f020330;
        public static final int skyblue_logo_googleplus_checked=0x7f020331;
        public static final int skyblue_logo_instagram=0x7f020332;
        public static final int skyblue_logo_instagram_checked=0x7f020333;
        public static final int skyblue_logo_instapaper=0x7f020334;
        public static final int skyblue_logo_instapaper_checked=0x7f020335;
        public static final int skyblue_logo_kaixin=0x7f020336;
        public static final int skyblue_logo_kaixin_checked=0x7f020337;
        public static final int skyblue_logo_kakaostory=0x7f020338;
        public static final int skyblue_logo_kakaostory_checked=0x7f020339;
        public static final int skyblue_logo_kakaotalk=0x7f02033a;
        public static final int skyblue_logo_kakaotalk_checked=0x7f02033b;
        public static final int skyblue_logo_laiwangmoments=0x7f02033c;
        public static final int skyblue_logo_laiwangmoments_checked=0x7f02033d;
        public static final int skyblue_logo_line=0x7f02033e;
        public static final int skyblue_logo_line_checked=0x7f02033f;
        public static final int skyblue_logo_linkedin=0x7f020340;
        public static final int skyblue_logo_linkedin_checked=0x7f020341;
        public static final int skyblue_logo_mingdao=0x7f020342;
        public static final int skyblue_logo_mingdao_checked=0x7f020343;
        public static final int skyblue_logo_neteasemicroblog=0x7f020344;
        public static final int skyblue_logo_neteasemicroblog_checked=0x7f020345;
        public static final int skyblue_logo_pinterest=0x7f020346;
        public static final int skyblue_logo_pinterest_checked=0x7f020347;
        public static final int skyblue_logo_pocket=0x7f020348;
        public static final int skyblue_logo_pocket_checked=0x7f020349;
        public static final int skyblue_logo_qq=0x7f02034a;
        public static final int skyblue_logo_qq_checked=0x7f02034b;
        public static final int skyblue_logo_qzone=0x7f02034c;
		public static final int sure_selector=0x7f020415;
		public static final int teacher_approve_data_iv_selector=0x7f020416;
		public static final int teacher_find_bg_1=0x7f020417;
		public static final int teacher_find_bg_2=0x7f020418;
		public static final int teacher_photo_dialog_bg_shape=0x7f020419;
		public static final int teacher_photo_press_bg=0x7f02041a;
		public static final int teacher_rank_1=0x7f02041b;
		public static final int teacher_rank_2=0x7f02041c;
		public static final int teacher_release_course_bg_1=0x7f02041d;
		public static final int teacher_release_course_bg_2=0x7f02041e;
		public static final int time_gray=0x7f02041f;
		public static final int time_green=0x7f020420;
		public static final int user_def=0x7f020421;
		public static final int view_course_issue_arrows=0x7f020422;
		public static final int view_course_issue_below=0x7f020423;
		public static final int year_bg=0x7f020424;
		public static final int zan_bu_fa_bu_selector=0x7f020425;
	}

	public static final class id {
        public static final int activity_event_add_rl_time = 0x7f0c00e8;
        public static final int activity_event_add_save = 0x7f0c00ed;
        public static final int activity_event_add_time = 0x7f0c00e9;
        public static final int activity_event_add_title = 0x7f0c00eb;
        public static final int activity_event_item_time = 0x7f0c00ee;
        public static final int activity_event_lv = 0x7f0c00e5;
        public static final int activity_event_tv_add = 0x7f0c00e4;
        public static final int activity_grade_affirm_b = 0x7f0c00f6;
        public static final int activity_grade_arrange_rb = 0x7f0c00f2;
        public static final int activity_grade_course_name_tv = 0x7f0c00ef;
        public static final int activity_grade_efficiency_rb = 0x7f0c00f4;
        public static final int activity_grade_manner_rb = 0x7f0c00f5;
        public static final int activity_grade_trashy_ll1 = 0x7f0c00f1;
        public static final int activity_grade_trashy_ll2 = 0x7f0c00f3;
        public static final int activity_grade_trashy_tv1 = 0x7f0c00f0;
        public static final int activity_home = 0x7f0c054e;
        public static final int activity_identity_card_edit_include = 0x7f0c012a;
        public static final int activity_identity_card_edit_lv_contrary2 = 0x7f0c012e;
        public static final int activity_identity_card_edit_lv_front2 = 0x7f0c012c;
        public static final int activity_identity_card_edit_v_contrary1 = 0x7f0c012d;
        public static final int activity_identity_card_edit_v_front1 = 0x7f0c012b;
        public static final int activity_integral_gold = 0x7f0c0133;
        public static final int activity_integral_tr_bottom = 0x7f0c0130;
        public static final int activity_integral_tr_top = 0x7f0c012f;
        public static final int activity_integral_tv_exchange_record = 0x7f0c0132;
        public static final int activity_integral_tv_rule = 0x7f0c0131;
        public static final int activity_issue_activity = 0x7f0c0135;
        public static final int activity_issue_course = 0x7f0c0134;
        public static final int activity_issue_empty_textview = 0x7f0c0649;
        public static final int activity_issue_listview = 0x7f0c064a;
        public static final int activity_lately_weather_item_exponent_ll1 = 0x7f0c014a;
        public static final int activity_lately_weather_item_exponent_ll2 = 0x7f0c014c;
        public static final int activity_lately_weather_item_exponent_ll3 = 0x7f0c014e;
        public static final int activity_lately_weather_item_exponent_ll4 = 0x7f0c0150;
        public static final int activity_lately_weather_item_exponent_ll5 = 0x7f0c0152;
        public static final int activity_lately_weather_item_exponent_ll6 = 0x7f0c0154;
        public static final int activity_lately_weather_item_exponent_tv = 0x7f0c0156;
        public static final int activity_lately_weather_item_exponent_tv1 = 0x7f0c014b;
        public static final int activity_lately_weather_item_exponent_tv2 = 0x7f0c014d;
        public static final int activity_lately_weather_item_exponent_tv3 = 0x7f0c014f;
        public static final int activity_lately_weather_item_exponent_tv4 = 0x7f0c0151;
        public static final int activity_lately_weather_item_exponent_tv5 = 0x7f0c0153;
        public static final int activity_lately_weather_item_exponent_tv6 = 0x7f0c0155;
        public static final int activity_lately_weather_item_include = 0x7f0c0149;
        public static final int activity_lately_weather_item_iv01 = 0x7f0c0144;
        public static final int activity_lately_weather_item_iv02 = 0x7f0c0145;
        public static final int activity_lately_weather_item_tv00 = 0x7f0c0143;
        public static final int activity_lately_weather_item_tv01 = 0x7f0c0146;
        public static final int activity_lately_weather_item_tv02 = 0x7f0c0147;
        public static final int activity_lately_weather_item_tv03 = 0x7f0c0148;
        public static final int activity_lately_weather_iv = 0x7f0c0140;
        public static final int activity_lately_weather_lv = 0x7f0c0142;
        public static final int activity_lately_weather_tv = 0x7f0c0141;
        public static final int activity_main_contact_status_ll = 0x7f0c018f;
        public static final int activity_main_grid_iv = 0x7f0c0164;
        public static final int activity_main_item_contact_status_iv = 0x7f0c016d;
        public static final int activity_main_item_contact_status_tv_content = 0x7f0c016f;
        public static final int activity_main_item_contact_status_tv_count_time = 0x7f0c0170;
        public static final int activity_main_item_contact_status_tv_name = 0x7f0c016e;
        public static final int activity_main_iv_alarm = 0x7f0c016a;
        public static final int activity_main_iv_bg01 = 0x7f0c0177;
        public static final int activity_main_iv_bg02 = 0x7f0c0178;
        public static final int activity_main_iv_bg03 = 0x7f0c0179;
        public static final int activity_main_iv_cable = 0x7f0c017a;
        public static final int activity_main_iv_camera = 0x7f0c0169;
        public static final int activity_main_iv_menu = 0x7f0c0180;
        public static final int activity_main_iv_message = 0x7f0c0168;
        public static final int activity_main_iv_phone = 0x7f0c0167;
        public static final int activity_main_iv_signal = 0x7f0c017b;
        public static final int activity_main_iv_sos = 0x7f0c016b;
        public static final int activity_main_lv = 0x7f0c0162;
        public static final int activity_main_lv_applications = 0x7f0c016c;
        public static final int activity_main_menu_item_iv01 = 0x7f0c0173;
        public static final int activity_main_menu_item_rl01 = 0x7f0c0171;
        public static final int activity_main_menu_item_tv01 = 0x7f0c0172;
        public static final int activity_main_menu_item_tv01_ll = 0x7f0c0174;
        public static final int activity_main_menu_item_tv01_ll_tv01 = 0x7f0c0175;
        public static final int activity_main_menu_item_tv01_ll_tv02 = 0x7f0c0176;
        public static final int activity_main_tv_date = 0x7f0c017f;
        public static final int activity_main_tv_midday = 0x7f0c017d;
        public static final int activity_main_tv_time = 0x7f0c017c;
        public static final int activity_main_tv_week_big = 0x7f0c017e;
        public static final int activity_my_evaluate_item_fraction_tv = 0x7f0c019d;
        public static final int activity_my_evaluate_item_title_tv = 0x7f0c019b;
        public static final int activity_my_evaluate_item_to_evaluate_tv = 0x7f0c019c;
        public static final int activity_my_evaluate_lv = 0x7f0c019a;
        public static final int activity_optional_info_class_hour_count = 0x7f0c01b4;
        public static final int activity_optional_info_cover_photo = 0x7f0c01b0;
        public static final int activity_optional_info_intro = 0x7f0c01b3;
        public static final int activity_optional_info_picture = 0x7f0c01b2;
        public static final int activity_optional_info_require = 0x7f0c01b1;
        public static final int activity_password_find_b = 0x7f0c01ba;
        public static final int activity_password_find_et = 0x7f0c01b9;
        public static final int activity_personal_centre_gv = 0x7f0c01cd;
        public static final int activity_personal_centre_gv_item_ll_mark_week = 0x7f0c01cf;
        public static final int activity_personal_centre_gv_item_ll_return_today = 0x7f0c01ce;
        public static final int activity_personal_centre_gv_item_ll_single = 0x7f0c01d9;
        public static final int activity_personal_centre_gv_item_ll_two = 0x7f0c01d2;
        public static final int activity_personal_centre_gv_item_rl_focus = 0x7f0c01dc;
        public static final int activity_personal_centre_gv_item_rl_focus_v1 = 0x7f0c01dd;
        public static final int activity_personal_centre_gv_item_rl_focus_v2 = 0x7f0c01de;
        public static final int activity_personal_centre_gv_item_rl_focus_v3 = 0x7f0c01df;
        public static final int activity_personal_centre_gv_item_rl_focus_v4 = 0x7f0c01e0;
        public static final int activity_personal_centre_gv_item_single_tv_course = 0x7f0c01da;
        public static final int activity_personal_centre_gv_item_single_tv_time = 0x7f0c01db;
        public static final int activity_personal_centre_gv_item_tv_mark = 0x7f0c01d0;
        public static final int activity_personal_centre_gv_item_tv_week = 0x7f0c01d1;
        public static final int activity_personal_centre_gv_item_two_ll1 = 0x7f0c01d3;
        public static final int activity_personal_centre_gv_item_two_ll2 = 0x7f0c01d6;
        public static final int activity_personal_centre_gv_item_two_tv_course1 = 0x7f0c01d4;
        public static final int activity_personal_centre_gv_item_two_tv_course2 = 0x7f0c01d7;
        public static final int activity_personal_centre_gv_item_two_tv_time1 = 0x7f0c01d5;
        public static final int activity_personal_centre_gv_item_two_tv_time2 = 0x7f0c01d8;
        public static final int activity_personal_info_et_address = 0x7f0c01ed;
        public static final int activity_personal_info_et_age = 0x7f0c01e9;
        public static final int activity_personal_info_et_birthday = 0x7f0c01f3;
        public static final int activity_personal_info_et_gender = 0x7f0c01e7;
        public static final int activity_personal_info_et_hobby = 0x7f0c01ef;
        public static final int activity_personal_info_et_identity_card = 0x7f0c01f1;
        public static final int activity_personal_info_et_name = 0x7f0c01e5;
        public static final int activity_personal_info_et_nickname = 0x7f0c01e3;
        public static final int activity_personal_info_et_phone = 0x7f0c01eb;
        public static final int activity_personal_info_et_urgency = 0x7f0c01f5;
        public static final int activity_personal_info_iv = 0x7f0c01e1;
        public static final int activity_personal_info_sv = 0x7f0c0129;
        public static final int activity_personal_info_tv_address = 0x7f0c01ec;
        public static final int activity_personal_info_tv_age = 0x7f0c01e8;
        public static final int activity_personal_info_tv_birthday = 0x7f0c01f2;
        public static final int activity_personal_info_tv_gender = 0x7f0c01e6;
        public static final int activity_personal_info_tv_hobby = 0x7f0c01ee;
        public static final int activity_personal_info_tv_identity_card = 0x7f0c01f0;
        public static final int activity_personal_info_tv_name = 0x7f0c01e4;
        public static final int activity_personal_info_tv_nickname = 0x7f0c01e2;
        public static final int activity_personal_info_tv_phone = 0x7f0c01ea;
        public static final int activity_personal_info_tv_urgency = 0x7f0c01f4;
        public static final int activity_phone_contacts_confirm = 0x7f0c01f8;
        public static final int activity_phone_contacts_elv = 0x7f0c01f7;
        public static final int activity_phone_contacts_elv_item_child_cb = 0x7f0c01fe;
        public static final int activity_phone_contacts_elv_item_child_iv = 0x7f0c01f9;
        public static final int activity_phone_contacts_elv_item_child_name = 0x7f0c01fa;
        public static final int activity_phone_contacts_elv_item_child_number_blue = 0x7f0c01fb;
        public static final int activity_phone_contacts_elv_item_child_number_gray = 0x7f0c01fc;
        public static final int activity_phone_contacts_elv_item_child_status = 0x7f0c01fd;
        public static final int activity_phone_contacts_lv_item_gv = 0x7f0c0200;
        public static final int activity_phone_contacts_lv_item_tv = 0x7f0c01ff;
        public static final int activity_phone_et_search = 0x7f0c01f6;
        public static final int activity_phone_ll = 0x7f0c0092;
        public static final int activity_phone_ll_add = 0x7f0c0201;
        public static final int activity_phone_sv = 0x7f0c0091;
        public static final int activity_province_city_selecte_close = 0x7f0c00c3;
        public static final int activity_province_city_selecte_complete = 0x7f0c00c5;
        public static final int activity_province_city_selecte_title = 0x7f0c00c4;
        public static final int activity_province_city_selecte_v = 0x7f0c00c2;
        public static final int activity_register_account2_b_complete = 0x7f0c0210;
        public static final int activity_register_account2_et_verify_code = 0x7f0c020e;
        public static final int activity_register_account2_iv_checkbox = 0x7f0c0211;
        public static final int activity_register_account2_rl2 = 0x7f0c00cc;
        public static final int activity_register_account2_tv_password = 0x7f0c0059;
        public static final int activity_register_account2_tv_phone_number = 0x7f0c020d;
        public static final int activity_register_account2_tv_seconds = 0x7f0c020f;
        public static final int activity_register_account2_tv_user_agreement = 0x7f0c0212;
        public static final int activity_register_account2_v_password_line = 0x7f0c005a;
        public static final int activity_register_account_b_checking_code_find = 0x7f0c01b7;
        public static final int activity_register_account_b_complete = 0x7f0c01b8;
        public static final int activity_register_account_et_checking_code_mobile = 0x7f0c01b6;
        public static final int activity_register_account_et_number = 0x7f0c01b5;
        public static final int activity_register_account_et_password = 0x7f0c020b;
        public static final int activity_register_account_et_phone_number = 0x7f0c0209;
        public static final int activity_register_account_iv_clear = 0x7f0c020a;
        public static final int activity_register_account_iv_password_isshow = 0x7f0c020c;
        public static final int activity_register_account_tv_checking_code_mobile = 0x7f0c005e;
        public static final int activity_register_account_tv_number = 0x7f0c0055;
        public static final int activity_register_account_v_checking_code_mobile_line = 0x7f0c005f;
        public static final int activity_register_account_v_close = 0x7f0c00c9;
        public static final int activity_register_account_v_number_line = 0x7f0c0056;
        public static final int activity_schedule_elv = 0x7f0c0214;
        public static final int activity_site_select_elv = 0x7f0c0215;
        public static final int activity_site_select_item_child_iv = 0x7f0c021c;
        public static final int activity_site_select_item_child_tv1 = 0x7f0c021a;
        public static final int activity_site_select_item_child_tv2 = 0x7f0c021b;
        public static final int activity_site_select_item_iv = 0x7f0c0217;
        public static final int activity_site_select_item_iv_below = 0x7f0c0218;
        public static final int activity_site_select_item_tv1 = 0x7f0c0216;
        public static final int activity_site_select_item_tv2 = 0x7f0c0219;
        public static final int activity_sos_main_call = 0x7f0c021d;
        public static final int activity_sos_main_call_delay_second = 0x7f0c021f;
        public static final int activity_sos_main_cancel = 0x7f0c0224;
        public static final int activity_sos_main_setting = 0x7f0c0223;
        public static final int activity_sos_main_sms = 0x7f0c0220;
        public static final int activity_sos_main_sms_delay_second = 0x7f0c0222;
        public static final int activity_sos_main_tv_call = 0x7f0c021e;
        public static final int activity_sos_main_tv_sms = 0x7f0c0221;
        public static final int activity_sos_setting_b = 0x7f0c022a;
        public static final int activity_sos_setting_et_call_delay_second = 0x7f0c0229;
        public static final int activity_sos_setting_et_call_number = 0x7f0c0228;
        public static final int activity_sos_setting_et_sms_content = 0x7f0c0226;
        public static final int activity_sos_setting_et_sms_delay_second = 0x7f0c0227;
        public static final int activity_sos_setting_et_sms_number = 0x7f0c0225;
        public static final int activity_submit_empty_textview = 0x7f0c0653;
        public static final int activity_submit_listview = 0x7f0c0654;
        public static final int activity_time_selecte_close = 0x7f0c022e;
        public static final int activity_time_selecte_complete = 0x7f0c022f;
        public static final int activity_time_selecte_end_hour = 0x7f0c0232;
        public static final int activity_time_selecte_end_minute = 0x7f0c0233;
        public static final int activity_time_selecte_start_hour = 0x7f0c0230;
        public static final int activity_time_selecte_start_minute = 0x7f0c0231;
        public static final int activity_time_selecte_v = 0x7f0c022d;
        public static final int activity_user_agreement_wv = 0x7f0c0234;
        public static final int activity_week_five = 0x7f0c0242;
        public static final int activity_week_four = 0x7f0c0241;
        public static final int activity_week_one = 0x7f0c023e;
        public static final int activity_week_seven = 0x7f0c0244;
        public static final int activity_week_six = 0x7f0c0243;
        public static final int activity_week_three = 0x7f0c0240;
        public static final int activity_week_two = 0x7f0c023f;
        public static final int adaptJitterLabel = 0x7f0c028e;
        public static final int adaptiveJitterBuffer = 0x7f0c028f;
        public static final int addItem = 0x7f0c06db;
        public static final int addToContacts = 0x7f0c029d;
        public static final int add_account = 0x7f0c067c;
        public static final int add_alarm = 0x7f0c0255;
        public static final int add_contact = 0x7f0c06ba;
        public static final int add_contact_button = 0x7f0c0087;
        public static final int add_group = 0x7f0c06bb;
        public static final int alarm_button = 0x7f0c0401;
        public static final int alarm_content = 0x7f0c024f;
        public static final int alarm_delete = 0x7f0c04f1;
        public static final int alarm_revert = 0x7f0c04f0;
        public static final int alarm_save = 0x7f0c04ef;
        public static final int alarms_list = 0x7f0c0256;
        public static final int alertContent = 0x7f0c025d;
        public static final int alertText = 0x7f0c025e;
        public static final int alertTitle = 0x7f0c024e;
        public static final int already_commit_b = 0x7f0c044e;
        public static final int alwaysTrust = 0x7f0c0327;
        public static final int am_pm = 0x7f0c0251;
        public static final int analog_appwidget = 0x7f0c0261;
        public static final int answerVideoButton = 0x7f0c04df;
        public static final int appInfo = 0x7f0c0485;
        public static final int apply = 0x7f0c00a4;
        public static final int apply_info = 0x7f0c02c3;
        public static final int apply_info_item_class_or_course_name = 0x7f0c0266;
        public static final int apply_info_item_name = 0x7f0c0265;
        public static final int apply_info_item_not_more = 0x7f0c026a;
        public static final int apply_info_item_phone = 0x7f0c0269;
        public static final int apply_info_item_student_number = 0x7f0c0268;
        public static final int apply_info_item_v = 0x7f0c0267;
        public static final int apply_info_lv = 0x7f0c055b;
        public static final int apply_info_progress_bar = 0x7f0c055a;
        public static final int arrow_down = 0x7f0c0516;
        public static final int arrow_up = 0x7f0c0515;
        public static final int ask_question = 0x7f0c06e1;
        public static final int atDescTextView = 0x7f0c0502;
        public static final int atLayout = 0x7f0c04fd;
        public static final int atTextView = 0x7f0c0501;
        public static final int attach_choose_file = 0x7f0c0688;
        public static final int attach_choose_picture = 0x7f0c0687;
        public static final int attach_location = 0x7f0c0681;
        public static final int attach_record_voice = 0x7f0c0685;
        public static final int attach_take_picture = 0x7f0c0686;
        public static final int audioInfo = 0x7f0c030c;
        public static final int audioVideoLabel = 0x7f0c026b;
        public static final int autoLoadMoreFlagBtn = 0x7f0c015f;
        public static final int avatarDrawable = 0x7f0c0677;
        public static final int avatarIcon = 0x7f0c035e;
        public static final int avatarLayout = 0x7f0c035d;
        public static final int backImageView = 0x7f0c0505;
        public static final int back_to_call = 0x7f0c050e;
        public static final int ban_from_conference = 0x7f0c06d8;
        public static final int bandwidth = 0x7f0c0285;
        public static final int bandwidthLabel = 0x7f0c0284;
        public static final int bar_onoff = 0x7f0c0259;
        public static final int base_layout = 0x7f0c0254;
        public static final int battery = 0x7f0c0403;
        public static final int beautiful_button_include = 0x7f0c02bb;
        public static final int beautiful_course_actionbar = 0x7f0c02a5;
        public static final int beautiful_course_detail_address_content = 0x7f0c03de;
        public static final int beautiful_course_detail_address_content_show = 0x7f0c02b4;
        public static final int beautiful_course_detail_appropriate_object_image = 0x7f0c03c7;
        public static final int beautiful_course_detail_appropriate_object_relative = 0x7f0c03c6;
        public static final int beautiful_course_detail_appropriate_object_textview = 0x7f0c03c8;
        public static final int beautiful_course_detail_begin_condition = 0x7f0c02b1;
        public static final int beautiful_course_detail_begin_condition_count_down_line = 0x7f0c02c8;
        public static final int beautiful_course_detail_begin_condition_relative = 0x7f0c02b0;
        public static final int beautiful_course_detail_cancel_button = 0x7f0c02a3;
        public static final int beautiful_course_detail_course_address_image = 0x7f0c03dc;
        public static final int beautiful_course_detail_course_address_relative = 0x7f0c03db;
        public static final int beautiful_course_detail_course_address_textview = 0x7f0c03dd;
        public static final int beautiful_course_detail_course_arragement_image = 0x7f0c03c0;
        public static final int beautiful_course_detail_course_arragement_relative = 0x7f0c03bf;
        public static final int beautiful_course_detail_course_arragement_textview = 0x7f0c03c1;
        public static final int beautiful_course_detail_course_introduction = 0x7f0c03bb;
        public static final int beautiful_course_detail_course_introduction_content = 0x7f0c03be;
        public static final int beautiful_course_detail_course_introduction_image = 0x7f0c03bc;
        public static final int beautiful_course_detail_course_introduction_textview = 0x7f0c03bd;
        public static final int beautiful_course_detail_course_material = 0x7f0c03e1;
        public static final int beautiful_course_detail_course_material_image = 0x7f0c03e0;
        public static final int beautiful_course_detail_course_material_relative = 0x7f0c03df;
        public static final int beautiful_course_detail_course_name = 0x7f0c02af;
        public static final int beautiful_course_detail_course_price_image = 0x7f0c03d0;
        public static final int beautiful_course_detail_course_price_relative = 0x7f0c03cf;
        public static final int beautiful_course_detail_course_price_textview = 0x7f0c03d1;
        public static final int beautiful_course_detail_frame_images = 0x7f0c02a8;
        public static final int beautiful_course_detail_function_button = 0x7f0c02a1;
        public static final int beautiful_course_detail_introduction_button_line = 0x7f0c02a0;
        public static final int beautiful_course_detail_introduction_scrollview = 0x7f0c02a6;
        public static final int beautiful_course_detail_introduction_sure_cancel_button_line = 0x7f0c02a2;
        public static final int beautiful_course_detail_kong = 0x7f0c03e3;
        public static final int beautiful_course_detail_material_content = 0x7f0c03e2;
        public static final int beautiful_course_detail_number_and_class = 0x7f0c03d2;
        public static final int beautiful_course_detail_number_canenter_image = 0x7f0c03d4;
        public static final int beautiful_course_detail_number_canenter_relative = 0x7f0c03d3;
        public static final int beautiful_course_detail_number_explain = 0x7f0c03da;
        public static final int beautiful_course_detail_number_of_class = 0x7f0c03d9;
        public static final int beautiful_course_detail_number_submit = 0x7f0c03d8;
        public static final int beautiful_course_detail_number_submit_line_relative = 0x7f0c03d6;
        public static final int beautiful_course_detail_number_submit_relative = 0x7f0c03d7;
        public static final int beautiful_course_detail_object_specifications = 0x7f0c03c9;
        public static final int beautiful_course_detail_relative_adress = 0x7f0c02b2;
        public static final int beautiful_course_detail_relative_course_name = 0x7f0c02ae;
        public static final int beautiful_course_detail_relative_data_detail = 0x7f0c02ba;
        public static final int beautiful_course_detail_relative_three_space = 0x7f0c02b5;
        public static final int beautiful_course_detail_specific_time_textview = 0x7f0c03c5;
        public static final int beautiful_course_detail_sure_button = 0x7f0c02a4;
        public static final int beautiful_course_detail_teacher_asked_content = 0x7f0c03cd;
        public static final int beautiful_course_detail_teacher_asked_image = 0x7f0c03cb;
        public static final int beautiful_course_detail_teacher_asked_more = 0x7f0c03ce;
        public static final int beautiful_course_detail_teacher_asked_relative = 0x7f0c03ca;
        public static final int beautiful_course_detail_teacher_asked_textview = 0x7f0c03cc;
        public static final int beautiful_course_detail_time_quantum_line = 0x7f0c03c2;
		public static final int imageApply=2131493029;
		public static final int imageHead=2131494457;
		public static final int imagePersonalCenter=2131493035;
		public static final int imageRemoveBtn=2131494148;
		public static final int imageReview=2131493032;
		public static final int imageView=2131494147;
		public static final int imageView1=2131493924;
		public static final int imageViewClassInfo=2131493022;
		public static final int imageView_circle=2131493568;
		public static final int image_splash=2131493419;
		public static final int imagesLinearLayout=2131494144;
		public static final int imgLayout=2131493021;
		public static final int img_btn=2131493870;
		public static final int incomingAvatarIcon=2131493689;
		public static final int incomingAvatarView=2131493688;
		public static final int incomingMessageView=2131493692;
		public static final int incomingStatusIcon=2131493690;
		public static final int incomingTimeView=2131493693;
		public static final int indicator=2131493463;
		public static final int indicator_received=2131494041;
		public static final int integral_point_tr_bottom=2131493999;
		public static final int integral_point_tr_top=2131493992;
		public static final int integral_point_tv_bottom_number1=2131494000;
		public static final int integral_point_tv_bottom_number2=2131494001;
		public static final int integral_point_tv_bottom_number3=2131494002;
		public static final int integral_point_tv_bottom_number4=2131494003;
		public static final int integral_point_tv_bottom_number5=2131494004;
		public static final int integral_point_tv_bottom_number6=2131494005;
		public static final int integral_point_tv_top_number1=2131493993;
		public static final int integral_point_tv_top_number2=2131493994;
		public static final int integral_point_tv_top_number3=2131493995;
		public static final int integral_point_tv_top_number4=2131493996;
		public static final int integral_point_tv_top_number5=2131493997;
		public static final int integral_point_tv_top_number6=2131493998;
		public static final int invisible=2131492867;
		public static final int invite=2131493273;
		public static final int ipAddress=2131494169;
		public static final int isMoveToFirstItemBtn=2131493216;
		public static final int ivIcon=2131494020;
		public static final int iv_0=2131493145;
		public static final int iv_1=2131493146;
		public static final int iv_2=2131493147;
		public static final int iv_3=2131493148;
		public static final int iv_4=2131493149;
		public static final int iv_about=2131494193;
		public static final int iv_announcements=2131493115;
		public static final int iv_arrow=2131493140;
		public static final int iv_arrow_app=2131494188;
		public static final int iv_arrow_call_us=2131494184;
		public static final int iv_arrow_update=2131494178;
		public static final int iv_avater=2131493984;
		public static final int iv_call_1=2131494201;
		public static final int iv_call_2=2131494206;
		public static final int iv_course=2131494447;
		public static final int iv_course_people_0=2131493309;
		public static final int iv_course_people_1=2131493312;
		public static final int iv_course_people_2=2131493315;
		public static final int iv_course_people_3=2131493318;
		public static final int iv_course_people_4=2131493321;
		public static final int iv_course_people_5=2131493324;
		public static final int iv_course_price=2131494095;
		public static final int iv_date=2131494262;
		public static final int iv_edit=2131494244;
		public static final int iv_empty=2131493929;
		public static final int iv_favorite=2131493124;
		public static final int iv_file_type=2131493738;
		public static final int iv_find=2131494228;
		public static final int iv_find_picture=2131493736;
		public static final int iv_flag=2131493209;
		public static final int iv_i_am_teacher=2131494266;
		public static final int iv_icon=2131494167;
		public static final int iv_icon_course_release=2131494398;
		public static final int iv_info_job=2131493121;
		public static final int iv_linked=2131493131;
		public static final int iv_logo=2131494173;
		public static final int iv_mail_1=2131494211;
		public static final int iv_mark=2131493280;
		public static final int iv_mine_avatar=2131493744;
		public static final int iv_msg=2131492905;
		public static final int iv_msg1=2131494454;
		public static final int iv_msg_chat_logo=2131494452;
		public static final int iv_msg_msg=2131494236;
		public static final int iv_personal_image=2131494231;
		public static final int iv_photos=2131494463;
		public static final int iv_photos_press_bg=2131494464;
		public static final int iv_picture=2131493128;
		public static final int iv_rank=2131494247;
		public static final int iv_rank_0=2131494249;
		public static final int iv_rank_1=2131494250;
		public static final int iv_rank_2=2131494251;
		public static final int iv_rank_3=2131494252;
		public static final int iv_rank_4=2131494253;
		public static final int iv_release_course=2131494225;
		public static final int iv_round=2131494069;
		public static final int iv_search=2131493981;
		public static final int iv_status=2131494070;
		public static final int iv_teacher_materials=2131493118;
		public static final int jabber_id=2131493881;
		public static final int jid=2131493882;
		public static final int jidAddress=2131494006;
		public static final int jingleNodesLabel=2131493636;
		public static final int jingleNodesTime=2131493637;
		public static final int jitter=2131493525;
		public static final int jitterBuffLabel=2131493520;
		public static final int jitterBuffer=2131493521;
		public static final int jitterLabel=2131493524;
		public static final int job_detail_actionbar=2131493174;
		public static final int job_detail_publish_job=2131493177;
		public static final int job_edit_arrows=2131493157;
		public static final int key=2131493712;
		public static final int key_type=2131493716;
		public static final int label=2131493467;
		public static final int last_time_tv=2131493879;
		public static final int layout1=2131493599;
		public static final int layout2=2131494110;
		public static final int layout3=2131493584;
		public static final int layout_course_people_0=2131493307;
		public static final int layout_course_people_1=2131493310;
		public static final int layout_course_people_2=2131493313;
		public static final int layout_course_people_3=2131493316;
		public static final int layout_course_people_4=2131493319;
		public static final int layout_course_people_5=2131493322;
		public static final int layout_divide=2131494399;
		public static final int layout_edit=2131494400;
		public static final int layout_find=2131494227;
		public static final int layout_personal_centre=2131494230;
		public static final int layout_release_course=2131494224;
		public static final int left=2131492872;
		public static final int left_button=2131492978;
		public static final int line=2131493293;
		public static final int line_1=2131494009;
		public static final int line_1_end=2131494011;
		public static final int line_2=2131494012;
		public static final int line_2_end=2131494015;
		public static final int line_3=2131494016;
		public static final int line_3_end=2131494018;
		public static final int list=2131493955;
		public static final int listViewCourseCentreList=2131493959;
		public static final int ll_tab=2131493285;
		public static final int load_more=2131494027;
		public static final int loading=2131493926;
		public static final int loadingImage=2131494028;
		public static final int loading_icon=2131493867;
		public static final int loadlayout=2131494096;
		public static final int progress=2131494097;
		public static final int progressBar=2131494098;
		public static final int loadmore_view=2131493865;
		public static final int loadstate_iv=2131493868;
		public static final int loadstate_tv=2131493869;
		public static final int localFingerprintLbl=2131494081;
		public static final int localHostLabel=2131493492;
		public static final int localIp=2131493505;
		public static final int localIpLabel=2131493504;
		public static final int localPreviewContainer=2131494496;
		public static final int location_selecte_elv=2131493700;
		public static final int location_selecte_tv=2131493701;
		public static final int logoImageView=2131494152;
		public static final int nameTextView=2131494153;
		public static final int lossRate=2131493511;
		public static final int lossRateLabel=2131493510;
		public static final int lv_conversation=2131493760;
		public static final int lv_drafts=2131494215;
		public static final int lv_group_member=2131493983;
		public static final int lv_home=2131494221;
		public static final int lv_msg=2131494233;
		public static final int lv_notification=2131493476;
		public static final int lv_result=2131494125;
		public static final int relative_button=2131494126;
		public static final int ly_1=2131493113;
		public static final int ly_2=2131493126;
		public static final int ly_about=2131494466;
		public static final int ly_announcements=2131493114;
		public static final int ly_avater_line=2131493143;
		public static final int ly_bg=2131492982;
		public static final int ly_blank=2131494269;
		public static final int ly_body=2131494272;
		public static final int ly_bottom_btns=2131493564;
		public static final int ly_date=2131494261;
		public static final int ly_dialog=2131492984;
		public static final int ly_edit=2131494242;
		public static final int ly_favorite=2131493123;
		public static final int ly_find_picture=2131493735;
		public static final int ly_group_member=2131493979;
		public static final int ly_info_job=2131493120;
		public static final int ly_info_pect=2131494255;
		public static final int ly_input=2131493750;
		public static final int ly_input_child=2131493751;
		public static final int ly_integral=2131494258;
		public static final int ly_item=2131494264;
		public static final int ly_item_teacher=2131494268;
		public static final int ly_items=2131494175;
		public static final int ly_linked=2131493130;
		public static final int ly_member=2131493139;
		public static final int ly_member_avater=2131493144;
		public static final int ly_member_title=2131493138;
		public static final int ly_others=2131493134;
		public static final int ly_others_0=2131493133;
		public static final int ly_picture=2131493127;
		public static final int ly_publish=2131493474;
		public static final int ly_rank=2131494246;
		public static final int ly_search=2131493980;
		public static final int ly_teacher_materials=2131493117;
		public static final int ly_teacher_one_one=2131494265;
		public static final int ly_three_level=2131494254;
		public static final int mListView=2131493217;
		public static final int mPath=2131494043;
		public static final int mainRelLayout=2131494135;
		public static final int mainView=2131494030;
		public static final int main_settings=2131494590;
		public static final int manual_verification=2131494626;
		public static final int manual_verification_area=2131493430;
		public static final int margin=2131492875;
		public static final int mediaStreamLabel=2131493484;
		public static final int mediaTransport=2131493485;
		public static final int menu=2131492869;
		public static final int menu_exit=2131494581;
		public static final int menu_item_add_alarm=2131494527;
		public static final int menu_item_alarms=2131494573;
		public static final int menu_item_desk_clock=2131494526;
		public static final int menu_item_dock_settings=2131494574;
		public static final int menu_item_settings=2131494528;
		public static final int message=2131494492;
		public static final int messageArrowView=2131493686;
		public static final int messageView=2131493687;
		public static final int message_body=2131494037;
		public static final int message_box=2131494034;
		public static final int message_image=2131494036;
		public static final int message_iv=2131494049;
		public static final int message_photo=2131494035;
		public static final int message_time=2131494040;
		public static final int messages_view=2131493947;
		public static final int mgmt_account_announce_pgp=2131494598;
		public static final int mgmt_account_delete=2131494600;
		public static final int mgmt_account_disable=2131494599;
		public static final int mgmt_account_enable=2131494596;
		public static final int mgmt_account_publish_avatar=2131494597;
		public static final int mhsv=2131493286;
		public static final int move=2131494042;
		public static final int move_contact=2131494557;
		public static final int msg_actionbar=2131494232;
		public static final int msg_body_layout=2131493691;
		public static final int msg_empty=2131493928;
		public static final int muc_conference_type=2131493269;
		public static final int muc_jabberid=2131493264;
		public static final int muc_members=2131493272;
		public static final int muc_more_details=2131493271;
		public static final int muc_role=2131493267;
		public static final int muc_your_nick=2131493266;
		public static final int music_button=2131493893;
		public static final int saver_view=2131493895;
		public static final int mute_button=2131494160;
		public static final int networkSpinner=2131494045;
		public static final int new_password=2131492976;
		public static final int new_password_confirm=2131492977;
		public static final int nextAlarm=2131493887;
		public static final int nightmode_button=2131493888;
		public static final int not_commit_b=2131493967;
		public static final int not_have_account=2131493072;
		public static final int not_have_data_i=2131493090;
		public static final int not_have_homework_i=2131493155;
		public static final int not_homework_hint_tv=2131494051;
		public static final int not_homework_rl=2131493156;
		public static final int notice_all_round_ll=2131494061;
		public static final int notice_content_tv=2131494055;
		public static final int notice_data_iv=2131494052;
		public static final int notice_data_ll=2131494053;
		public static final int notice_iv=2131492889;
		public static final int notice_not_data_iv=2131494059;
		public static final int notice_not_data_ll=2131494057;
		public static final int notice_progress_bar_i=2131494058;
		public static final int notice_round_iv=2131492890;
		public static final int notice_title_tv=2131494054;
		public static final int notice_view=2131494056;
		public static final int notice_vp=2131494060;
		public static final int notificationContent=2131494155;
		public static final int number_of_people_ll=2131494407;
		public static final int okButton=2131493472;
		public static final int okImageView=2131494150;
		public static final int oneself_definition_integral_b=2131494080;
		public static final int oneself_definition_integral_iv_checked=2131494079;
		public static final int oneself_definition_integral_tv_gold=2131494078;
		public static final int oneself_definition_integral_tv_title=2131494077;
		public static final int other_homework_ll=2131493972;
		public static final int other_homework_tv=2131493973;
		public static final int otr_fingerprint=2131493084;
		public static final int otr_fingerprint_headline=2131493083;
		public static final int otr_padlock=2131494618;
		public static final int outgoingAvatarIcon=2131493681;
		public static final int outgoingAvatarView=2131493680;
		public static final int outgoingMessageHolder=2131493683;
		public static final int outgoingMessageView=2131493684;
		public static final int outgoingStatusIcon=2131493682;
		public static final int outgoingTimeView=2131493685;
		public static final int outside=2131494455;
		public static final int password=2131493530;
		public static final int passwordField=2131494047;
		public static final int password_label=2131493529;
		public static final int pb_efficiency=2131493945;
		public static final int pb_manner=2131493943;
		public static final int pb_schedule=2131493941;
		public static final int pb_upload=2131493742;
		public static final int peerCount=2131493616;
		public static final int peerCountLabel=2131493615;
		public static final int personalCenter=2131493034;
		public static final int personal_centre_actionbar=2131494241;
		public static final int personal_centre_item_actionbar=2131494270;
		public static final int personal_centre_tv_integral=2131494245;
		public static final int phone_iv=2131494050;
		public static final int photo_iv=2131493703;
		public static final int photos_actionbar=2131494273;
		public static final int popup=2131494063;
		public static final int register_icon=2131494283;
		public static final int signInButton=2131494048;
		public static final int sign_out=2131494588;
		public static final int sign_regist_name=2131494131;
		public static final int sign_table_actionbar=2131494280;
		public static final int presenceStatusIconView=2131494091;
		public static final int presenceStatusMessageEdit=2131494090;
		public static final int presenceStatusNameView=2131494092;
		public static final int presenceStatusSpinner=2131494089;
		public static final int progressBar_button=2131493814;
		public static final int progressBar_coursedetail=2131493780;
		public static final int progress_bar_i=2131493089;
		public static final int progress_share_image=2131494103;
		public static final int progress_share_text=2131494104;
		public static final int progress_show_tv_description=2131494107;
		public static final int progressbar_loading=2131493961;
		public static final int publish_announcement=2131494531;
		public static final int publish_button=2131493382;
		public static final int publish_job=2131494530;
		public static final int pull_icon=2131493875;
		public static final int pull_to_refresh_progress=2131494026;
		public static final int pullup_icon=2131493866;
		public static final int re_request_auth=2131494556;
		public static final int record_dialog_img=2131493918;
		public static final int record_dialog_txt=2131493919;
		public static final int refreshing_icon=2131493876;
		public static final int relativeLayout_submit_number=2131493570;
		public static final int relaySupportCheckbox=2131494007;
		public static final int remoteFingerprintLbl=2131494082;
		public static final int remoteIp=2131493507;
		public static final int remoteIpLabel=2131493506;
		public static final int remoteVideoContainer=2131494495;
		public static final int remote_fingerprint=2131493432;
		public static final int remove=2131494522;
		public static final int remove_admin_privileges=2131494614;
		public static final int remove_contact=2131494558;
		public static final int remove_from_room=2131494617;
		public static final int remove_group=2131494584;
		public static final int remove_membership=2131494615;
		public static final int requestInfo=2131493532;
		public static final int requestText=2131494114;
		public static final int restoring=2131494029;
		public static final int review=2131493031;
		public static final int rl_actionbar=2131493111;
		public static final int rl_app=2131494186;
		public static final int rl_call_1=2131494200;
		public static final int rl_call_2=2131494205;
		public static final int rl_call_us=2131494182;
		public static final int rl_chat_history=2131493152;
		public static final int rl_conversion_body=2131493746;
		public static final int rl_conversion_other_status=2131493747;
		public static final int rl_course_discuss=2131494191;
		public static final int rl_course_help=2131494189;
		public static final int rl_mail_1=2131494210;
		public static final int rl_my_info=2131493135;
		public static final int rl_setting=2131493150;
		public static final int rl_update=2131494176;
		public static final int right=2131492873;
		public static final int rightShadowBottom=2131493732;
		public static final int rightShadowTop=2131493731;
		public static final int right_button=2131492979;
		public static final int round_iv=2131493964;
		public static final int rttLabel=2131493522;
		public static final int save_button=2131493071;
		public static final int schedule_child_body=2131494119;
		public static final int schedule_child_iv_round=2131494118;
		public static final int schedule_child_iv_time=2131494121;
		public static final int schedule_child_line=2131494117;
		public static final int schedule_child_tv_month_day=2131494115;
		public static final int schedule_child_tv_name_position=2131494120;
		public static final int schedule_child_tv_time=2131494122;
		public static final int schedule_child_tv_week=2131494116;
		public static final int schedule_group_tv=2131494123;
		public static final int scroller=2131494163;
		public static final int rl_sheet=2131494276;
		public static final int search=2131494585;
		public static final int search_field=2131492915;
		public static final int secondary_hint=2131493381;
		public static final int section_label=2131493977;
		public static final int share_with=2131494602;
		public static final int shared_secret_hint=2131493435;
		public static final int shared_secret_hint_editable=2131493436;
		public static final int shared_secret_secret=2131493437;
		public static final int showCert=2131494493;
		public static final int show_progress_bar=2131494106;
		public static final int rl_content=2131493282;
		public static final int scrollView=2131493613;
		public static final int rl_scroll=2131493287;
		public static final int result=2131493586;
		public static final int selected_conversation=2131493956;
		public static final int share_progress_view=2131494100;
		public static final int share_progress_layout=2131494099;
		public static final int share_progress_gridview=2131494101;
		public static final int share_progress_button=2131494102;
		public static final int show_progress_layout=2131494105;
		public static final int name_tv=2131493704;
		public static final int selected_view=2131492865;
		public static final int sendMessageButton=2131493696;
		public static final int send_logs=2131494592;
		public static final int serverPort=2131494170;
		public static final int server_info_carbons=2131493082;
		public static final int server_info_pep=2131493080;
		public static final int server_info_sm=2131493081;
		public static final int session_est=2131493079;
		public static final int secure_audio_icon=2131494513;
		public static final int secure_audio_text=2131494512;
		public static final int secure_video_icon=2131494515;
		public static final int secure_video_text=2131494514;
		public static final int security_auth_str=2131494517;
		public static final int security_cipher=2131494511;
		public static final int security_compare=2131494516;
		public static final int security_confirm=2131494518;
		public static final int security_group=2131494497;
		public static final int security_protocol=2131494498;
		public static final int security_indicator=2131494039;
		public static final int security_padlock=2131494499;
		public static final int seekBar=2131494510;
		public static final int selectAccountSpinner=2131493446;
		public static final int selectAccountTxt=2131493445;
		public static final int selectGroupSpinner=2131493448;
		public static final int selectGroupTxt=2131493447;
		public static final int scan_fingerprint=2131494624;
		public static final int selectedBackgroundIcon=2131493730;
		public static final int send_again=2131494604;
		public final static int videoInfo = 2131493645;
		public final static int videoSize = 2131493487;
		public final static int videoSizeLabel = 2131493486;
		public final static int view1 = 2131494433;
		public final static int viewContent = 2131493932;
		public final static int view_call_1 = 2131494202;
		public final static int view_call_2 = 2131494207;
		public final static int view_course_issue_empty = 2131493279;
		public final static int view_course_issue_item_iv = 2131494504;
		public final static int view_course_issue_item_tv = 2131494503;
		public final static int view_course_issue_iv = 2131493278;
		public final static int view_course_issue_iv_below = 2131493136;
		public final static int view_course_issue_tv1 = 2131494501;
		public final static int view_course_issue_tv2 = 2131494502;
		public final static int view_line = 2131492932;
		public final static int view_line_call_us = 2131494185;
		public final static int view_line_updata = 2131494179;
		public final static int view_teacher_approve_actionbar = 2131494300;
		public final static int view_teacher_approve_content = 2131494506;
		public final static int view_teacher_approve_description = 2131494509;
		public final static int view_teacher_approve_iv = 2131494507;
		public final static int view_teacher_approve_iv_below = 2131494508;
		public final static int view_teacher_approve_title = 2131494505;
		public final static int viewfinderview = 2131492970;
		public final static int visible = 2131492868;
		public final static int vp = 2131493546;
		public final static int vp_input = 2131493758;
		public final static int vp_iv = 2131493545;
		public final static int vp_ly = 2131493549;
		public final static int weather = 2131493899;
		public final static int weather_high_temperature = 2131493904;
		public final static int weather_icon = 2131493901;
		public final static int weather_location = 2131493905;
		public final static int weather_low_temperature = 2131493903;
		public final static int weather_main__tv_today_temp = 2131493256;
		public final static int weather_main_include = 2131493221;
		public final static int weather_main_iv01 = 2131493254;
		public final static int weather_main_iv02 = 2131493255;
		public final static int weather_main_ll = 2131493253;
		public final static int weather_main_ll_progress = 2131493261;
		public final static int weather_main_rl = 2131493249;
		public final static int weather_main_tb = 2131493222;
		public final static int weather_main_tv_167 = 2131493262;
		public final static int weather_main_tv_city_right = 2131493259;
		public final static int weather_main_tv_city_top = 2131493250;
		public final static int weather_main_tv_lately_weather = 2131493260;
		public final static int weather_main_tv_today_weather = 2131493257;
		public final static int weather_main_tv_update_time = 2131493252;
		public final static int weather_main_tv_wd_ws = 2131493258;
		public final static int weather_main_tv_wifi = 2131493251;
		public final static int weather_temp_icon_cluster = 2131493900;
		public final static int weather_temperature = 2131493902;
		public final static int window_tint = 2131493890;
		public final static int wx_iv = 2131493074;
		public final static int your_account = 2131493880;
		public final static int your_fingerprint = 2131493431;
		public final static int your_photo = 2131493265;
		public static final int about_actionbar=0x7f0c06e3;
		public static final int account_password_isshow=0x7f0c06e4;
		public static final int action_bar_back=0x7f0c06e5;
		public static final int action_bar_definition_back=0x7f0c06e6;
		public static final int action_bar_definition_include_title=0x7f0c06e7;
		public static final int action_bar_definition_title_save=0x7f0c06e8;
		public static final int action_bar_definition_title_tv=0x7f0c06e9;
		public static final int action_bar_job_edit_rl=0x7f0c06ea;
		public static final int action_bar_msg=0x7f0c06eb;
		public static final int action_bar_scanner=0x7f0c06ec;
		public static final int action_bar_setting=0x7f0c06ed;
		public static final int action_bar_setting_child=0x7f0c06ee;
		public static final int action_bar_share=0x7f0c06ef;
		public static final int action_bar_title_publish=0x7f0c06f0;
		public static final int activity_add_contacts_b_save=0x7f0c06f1;
		public static final int activity_add_contacts_et_name=0x7f0c06f2;
		public static final int activity_add_contacts_et_number=0x7f0c06f3;
		public static final int activity_add_contacts_iv=0x7f0c06f4;
		public static final int activity_address_b=0x7f0c06f5;
		public static final int activity_address_header_iv=0x7f0c06f6;
		public static final int activity_address_header_prompt_tv=0x7f0c06f7;
		public static final int activity_address_header_tv1=0x7f0c06f8;
		public static final int activity_address_header_tv2=0x7f0c06f9;
		public static final int activity_address_item_iv=0x7f0c06fa;
		public static final int activity_address_item_tv=0x7f0c06fb;
		public static final int activity_address_ll=0x7f0c06fc;
		public static final int activity_address_load_progress_bar=0x7f0c06fd;
		public static final int activity_address_lv=0x7f0c06fe;
		public static final int activity_all_application_child_item_iv=0x7f0c06ff;
		public static final int activity_all_application_child_item_tv=0x7f0c0700;
		public static final int activity_all_application_elv=0x7f0c0701;
		public static final int activity_all_application_group_item_tv=0x7f0c0702;
		public static final int activity_attend_class_address_back=0x7f0c0703;
		public static final int activity_attend_class_address_definition=0x7f0c0704;
		public static final int activity_attend_class_address_particular=0x7f0c0705;
		public static final int activity_attend_class_address_particular_rl=0x7f0c0706;
		public static final int activity_attend_class_address_particular_rl_tv=0x7f0c0707;
		public static final int activity_attend_class_address_province=0x7f0c0708;
		public static final int activity_attend_class_address_save=0x7f0c0709;
		public static final int activity_attend_class_address_site=0x7f0c070a;
		public static final int activity_attend_class_address_title=0x7f0c070b;
		public static final int activity_bind_checking_code_et=0x7f0c070c;
		public static final int activity_bind_code_rl=0x7f0c070d;
		public static final int activity_bind_complete_b=0x7f0c070e;
		public static final int activity_bind_find_checking_code_b=0x7f0c070f;
		public static final int activity_bind_password_et=0x7f0c0710;
		public static final int activity_bind_password_isshow_iv=0x7f0c0711;
		public static final int activity_bind_password_rl=0x7f0c0712;
		public static final int activity_bind_phone_et=0x7f0c0713;
		public static final int activity_contact_detail_data_b_message=0x7f0c0714;
		public static final int activity_contact_detail_data_b_phone=0x7f0c0715;
		public static final int activity_contact_detail_data_iv=0x7f0c0716;
		public static final int activity_contact_detail_data_tv_name=0x7f0c0717;
		public static final int activity_contact_detail_data_tv_number=0x7f0c0718;
		public static final int activity_contacts_elv=0x7f0c0719;
		public static final int activity_contacts_group_item_headLetter=0x7f0c071a;
		public static final int activity_contacts_hsv=0x7f0c071b;
		public static final int activity_contacts_item_iv=0x7f0c071c;
		public static final int activity_contacts_item_iv_heart=0x7f0c071d;
		public static final int activity_contacts_item_iv_sos=0x7f0c071e;
		public static final int activity_contacts_item_tv=0x7f0c071f;
		public static final int activity_contacts_item_tv_userName=0x7f0c0720;
		public static final int activity_contacts_iv_add=0x7f0c0721;
		public static final int activity_contacts_ll=0x7f0c0722;
		public static final int activity_contacts_pb=0x7f0c0723;
		public static final int activity_contacts_sv=0x7f0c0724;
		public static final int activity_contacts_tv_add=0x7f0c0725;
		public static final int activity_course_category_elv=0x7f0c0726;
		public static final int activity_course_category_empty=0x7f0c0727;
		public static final int activity_course_category_progress_bar=0x7f0c0728;
		public static final int activity_course_issue_address=0x7f0c0729;
		public static final int activity_course_issue_b_apply=0x7f0c072a;
		public static final int activity_course_issue_category=0x7f0c072b;
		public static final int activity_course_issue_course_scheduling=0x7f0c072c;
		public static final int activity_course_issue_info_intro=0x7f0c072d;
		public static final int activity_course_issue_lv=0x7f0c072e;
		public static final int activity_course_issue_name=0x7f0c072f;
		public static final int activity_course_issue_number_people=0x7f0c0730;
		public static final int activity_course_issue_price=0x7f0c0731;
		public static final int activity_course_issue_selectable_info=0x7f0c0732;
		public static final int activity_course_name_et=0x7f0c0733;
		public static final int activity_course_name_iv=0x7f0c0734;
		public static final int activity_course_name_ll=0x7f0c0735;
		public static final int activity_course_price_money_rl=0x7f0c0736;
		public static final int activity_course_price_money_rl_et=0x7f0c0737;
		public static final int activity_course_price_money_rl_iv=0x7f0c0738;
		public static final int activity_custom_activity_address_b_use=0x7f0c0739;
		public static final int activity_custom_activity_address_ll_delete=0x7f0c073a;
		public static final int activity_custom_activity_address_v_particular=0x7f0c073b;
		public static final int activity_custom_activity_address_v_province=0x7f0c073c;
		public static final int activity_edit_box_et=0x7f0c073d;
		public static final int activity_edit_box_iv=0x7f0c073e;
		public static final int activity_edit_box_tv=0x7f0c073f;
		public static final int activity_event_add_content=0x7f0c0740;
		public static final int activity_event_add_date=0x7f0c0741;
		public static final int activity_event_add_location=0x7f0c0742;
		public static final int activity_event_add_rl_date=0x7f0c0743;
		public static final int activity_phone_contacts_elv_item_group_headLetter=0x7f0c0744;
		public static final int beautiful_course_detail_time_quantum_textview=0x7f0c0745;
		public static final int beautiful_course_detail_total_hours_textview=0x7f0c0746;
		public static final int beautiful_course_listview=0x7f0c0747;
		public static final int beautiful_detail_number_of_class=0x7f0c0748;
		public static final int beautiful_detail_number_submit=0x7f0c0749;
		public static final int beautiful_detail_time_bai=0x7f0c074a;
		public static final int beautiful_detail_time_bai_text=0x7f0c074b;
		public static final int beautiful_detail_time_ge=0x7f0c074c;
		public static final int beautiful_detail_time_ge_text=0x7f0c074d;
		public static final int beautiful_detail_time_shi=0x7f0c074e;
		public static final int beautiful_detail_time_shi_text=0x7f0c074f;
		public static final int beautiful_i_evaluate_head=0x7f0c0750;
		public static final int beautiful_reason_textview=0x7f0c0751;
		public static final int bmapView=0x7f0c0752;
		public static final int btn_add=0x7f0c0753;
		public static final int btn_add_course=0x7f0c0754;
		public static final int btn_add_photos=0x7f0c0755;
		public static final int btn_cancel=0x7f0c0756;
		public static final int btn_known=0x7f0c0757;
		public static final int button1=0x7f0c0758;
		public static final int center_course_detail_function_ViewPager=0x7f0c0759;
		public static final int center_course_issue_dayuanxing=0x7f0c075a;
		public static final int center_course_issue_yuanxing=0x7f0c075b;
		public static final int center_course_submit_dayuanxing=0x7f0c075c;
		public static final int center_course_submit_yuanxing=0x7f0c075d;
		public static final int center_cursor_image=0x7f0c075e;
		public static final int center_issue_empty_textview=0x7f0c075f;
		public static final int center_issue_item_course_name=0x7f0c0760;
		public static final int center_issue_item_do_job=0x7f0c0761;
		public static final int center_issue_item_do_job_relative=0x7f0c0762;
		public static final int center_issue_item_specific_time=0x7f0c0763;
		public static final int center_issue_item_total_hours=0x7f0c0764;
		public static final int center_issue_item_week_day=0x7f0c0765;
		public static final int center_issue_relative_overall_listview=0x7f0c0766;
		public static final int center_issue_schedfule_course_name=0x7f0c0767;
		public static final int center_issue_schedfule_course_start_time=0x7f0c0768;
		public static final int center_issue_schedfule_specific_time=0x7f0c0769;
		public static final int center_issue_schedfule_week_day=0x7f0c076a;
		public static final int center_issue_schedfule_which_chapter=0x7f0c076b;
		public static final int center_submit_empty_textview=0x7f0c076c;
		public static final int center_submit_item_course_name=0x7f0c076d;
		public static final int center_submit_item_do_job=0x7f0c076e;
		public static final int center_submit_item_do_job_relative=0x7f0c076f;
		public static final int center_submit_item_specific_time=0x7f0c0770;
		public static final int center_submit_item_total_hours=0x7f0c0771;
		public static final int center_submit_item_week_day=0x7f0c0772;
		public static final int center_submit_relative_overall_listview=0x7f0c0773;
		public static final int center_submit_schedfule_course_name=0x7f0c0774;
		public static final int center_submit_schedfule_course_start_time=0x7f0c0775;
		public static final int center_submit_schedfule_specific_time=0x7f0c0776;
		public static final int center_submit_schedfule_week_day=0x7f0c0777;
		public static final int center_submit_schedfule_which_chapter=0x7f0c0778;
		public static final int coins_bg=0x7f0c0779;
		public static final int contact_icon_popup_window_item_tv1=0x7f0c077a;
		public static final int contact_icon_popup_window_item_tv2=0x7f0c077b;
		public static final int cursor=0x7f0c077c;
		public static final int data_elv=0x7f0c077d;
		public static final int data_lv=0x7f0c077e;
		public static final int describe_tv=0x7f0c077f;
		public static final int dialog_complete_response_tv=0x7f0c0780;
		public static final int dialog_delete_contact_cancel=0x7f0c0781;
		public static final int dialog_delete_contact_confirm=0x7f0c0782;
		public static final int dialog_head_portrait_selector_tv_camera=0x7f0c0783;
		public static final int dialog_head_portrait_selector_tv_cancel=0x7f0c0784;
		public static final int dialog_head_portrait_selector_tv_gallery=0x7f0c0785;
		public static final int dialog_head_portrait_selector_v_close=0x7f0c0786;
		public static final int dialog_long_click_tv_name=0x7f0c0787;
		public static final int dialog_long_click_tv_remove=0x7f0c0788;
		public static final int dialog_long_click_tv_sos=0x7f0c0789;
		public static final int dialog_send_sms_fail_cancel=0x7f0c078a;
		public static final int ed_build_job_content=0x7f0c078b;
		public static final int ed_input_text=0x7f0c078c;
		public static final int ed_max=0x7f0c078d;
		public static final int ed_min=0x7f0c078e;
		public static final int ed_search=0x7f0c078f;
		public static final int ed_title=0x7f0c0790;
		public static final int editText1=0x7f0c0791;
		public static final int editText2=0x7f0c0792;
		public static final int evaluate_iv_photo=0x7f0c0793;
		public static final int evaluate_lv=0x7f0c0794;
		public static final int evaluate_tv_comprehensive_fraction=0x7f0c0795;
		public static final int evaluate_tv_efficiency_fraction=0x7f0c0796;
		public static final int evaluate_tv_manner_fraction=0x7f0c0797;
		public static final int evaluate_tv_name=0x7f0c0798;
		public static final int evaluate_tv_schedule_fraction=0x7f0c0799;
		public static final int fragment=0x7f0c079a;
		public static final int gold=0x7f0c079b;
		public static final int gv_photos=0x7f0c079c;
		public static final int head_i=0x7f0c079d;
		public static final int home_actionbar=0x7f0c079e;
		public static final int home_layout=0x7f0c079f;
		public static final int homework_of_only_activity_ll=0x7f0c07a0;
		public static final int homework_of_only_activity_lv=0x7f0c07a1;
		public static final int id_city=0x7f0c07a2;
		public static final int id_district=0x7f0c07a3;
		public static final int id_province=0x7f0c07a4;
		public static final int sign_table_class_which=0x7f0c07a5;
		public static final int sign_table_course_name=0x7f0c07a6;
		public static final int sign_table_regist_empty=0x7f0c07a7;
		public static final int sign_table_regist_gridview=0x7f0c07a8;
		public static final int sign_table_regist_people=0x7f0c07a9;
		public static final int sign_table_unregist_empty=0x7f0c07aa;
		public static final int sign_table_unregist_gridview_chakan=0x7f0c07ab;
		public static final int sign_table_unregist_gridview_diandao=0x7f0c07ac;
		public static final int sign_table_unregist_people=0x7f0c07ad;
		public static final int sign_unregist_name=0x7f0c07ae;
		public static final int sliding_menu_discussion_group=0x7f0c07af;
		public static final int status_already_read=0x7f0c07b0;
		public static final int status_ll=0x7f0c07b1;
		public static final int survey_webview=0x7f0c07b2;
		public static final int tab_content=0x7f0c07b3;
		public static final int teacher_approve_data_et=0x7f0c07b4;
		public static final int teacher_approve_data_introduction_et=0x7f0c07b5;
		public static final int teacher_approve_data_iv=0x7f0c07b6;
		public static final int teacher_course_detail_address_content_make_sure=0x7f0c07b7;
		public static final int teacher_course_detail_cancel_button_make_sure=0x7f0c07b8;
		public static final int teacher_course_detail_course_arragement_textview_make_sure=0x7f0c07b9;
		public static final int teacher_course_detail_course_material_relative_make_sure=0x7f0c07ba;
		public static final int teacher_course_detail_course_name_textview_make_sure=0x7f0c07bb;
		public static final int teacher_course_detail_course_price_textview_make_sure=0x7f0c07bc;
		public static final int teacher_course_detail_introduction_make_sure_scrollview=0x7f0c07bd;
		public static final int teacher_course_detail_introduction_make_sure_title=0x7f0c07be;
		public static final int teacher_course_detail_material_content_make_sure=0x7f0c07bf;
		public static final int teacher_course_detail_number_and_class_make_sure=0x7f0c07c0;
		public static final int teacher_course_detail_specific_time_textview_make_sure=0x7f0c07c1;
		public static final int teacher_course_detail_sure_button_make_sure=0x7f0c07c2;
		public static final int teacher_course_detail_time_quantum_textview_make_sure=0x7f0c07c3;
		public static final int teacher_course_detail_total_hours_textview_make_sure=0x7f0c07c4;
		public static final int teacher_function_registration_gridView=0x7f0c07c5;
		public static final int teacher_function_registration_issue_item_classWhich=0x7f0c07c6;
		public static final int teacher_function_registration_issue_item_class_open_time=0x7f0c07c7;
		public static final int teacher_function_registration_issue_item_fun_button=0x7f0c07c8;
		public static final int teacher_function_registration_issue_item_lock=0x7f0c07c9;
		public static final int teacher_function_registration_issue_item_people_all=0x7f0c07ca;
		public static final int teacher_function_registration_issue_item_people_has=0x7f0c07cb;
		public static final int teacher_function_registration_relative=0x7f0c07cc;
		public static final int teacher_function_registration_relative_textview=0x7f0c07cd;
		public static final int teacher_function_registration_submit_item_classWhich=0x7f0c07ce;
		public static final int teacher_function_registration_submit_item_class_open_time=0x7f0c07cf;
		public static final int teacher_function_registration_submit_item_fun_button=0x7f0c07d0;
		public static final int teacher_function_registration_submit_item_lock=0x7f0c07d1;
		public static final int teacher_function_registration_submit_item_people_all=0x7f0c07d2;
		public static final int teacher_function_registration_submit_item_people_has=0x7f0c07d3;
		public static final int teacher_function_registration_submit_item_qiandao=0x7f0c07d4;
		public static final int teacher_function_registration_submit_item_wei_qiandao=0x7f0c07d5;
		public static final int teacher_function_schedule_listview=0x7f0c07d6;
		public static final int teacher_function_schedule_relative=0x7f0c07d7;
		public static final int teacher_function_schedule_relative_textview=0x7f0c07d8;
		public static final int textView_registration_empty_textview=0x7f0c07d9;
		public static final int textView_schedule_empty_textview=0x7f0c07da;
		public static final int title_tv=0x7f0c07db;
		public static final int tv_body=0x7f0c07dc;
		public static final int tv_brief_detail=0x7f0c07dd;
		public static final int tv_build_job_date_content=0x7f0c07de;
		public static final int tv_build_job_date_title=0x7f0c07df;
		public static final int tv_cancel=0x7f0c07e0;
		public static final int tv_close=0x7f0c07e1;
		public static final int tv_comprehensive_fraction=0x7f0c07e2;
		public static final int tv_course_address=0x7f0c07e3;
		public static final int tv_course_cost=0x7f0c07e4;
		public static final int tv_course_count_down=0x7f0c07e5;
		public static final int tv_course_name=0x7f0c07e6;
		public static final int tv_course_time=0x7f0c07e7;
		public static final int tv_delete=0x7f0c07e8;
		public static final int tv_detail=0x7f0c07e9;
		public static final int tv_edit=0x7f0c07ea;
		public static final int tv_efficiency_fraction=0x7f0c07eb;
		public static final int tv_end_time=0x7f0c07ec;
		public static final int tv_file_name=0x7f0c07ed;
		public static final int tv_file_size=0x7f0c07ee;
		public static final int tv_file_status=0x7f0c07ef;
		public static final int tv_find=0x7f0c07f0;
		public static final int tv_get_photo=0x7f0c07f1;
		public static final int tv_has_update=0x7f0c07f2;
		public static final int tv_info_pect=0x7f0c07f3;
		public static final int tv_input_voice=0x7f0c07f4;
		public static final int tv_integral=0x7f0c07f5;
		public static final int tv_is_update=0x7f0c07f6;
		public static final int tv_job_cotent=0x7f0c07f7;
		public static final int tv_job_cotent_title=0x7f0c07f8;
		public static final int tv_job_others=0x7f0c07f9;
		public static final int tv_left=0x7f0c07fa;
		public static final int tv_letter=0x7f0c07fb;
		public static final int tv_mail_detail_1=0x7f0c07fc;
		public static final int tv_manner_fraction=0x7f0c07fd;
		public static final int tv_member_count=0x7f0c07fe;
		public static final int tv_msg=0x7f0c07ff;
		public static final int tv_msg_body=0x7f0c0800;
		public static final int tv_msg_title=0x7f0c0801;
		public static final int tv_name=0x7f0c0802;
		public static final int tv_one=0x7f0c0803;
		public static final int tv_phone_1=0x7f0c0804;
		public static final int tv_phone_2=0x7f0c0805;
		public static final int tv_publish_job=0x7f0c0806;
		public static final int tv_publish_time=0x7f0c0807;
		public static final int tv_red_msg=0x7f0c0808;
		public static final int tv_release=0x7f0c0809;
		public static final int tv_release_course=0x7f0c080a;
		public static final int tv_right=0x7f0c080b;
		public static final int tv_scanner=0x7f0c080c;
		public static final int tv_schedule_fraction=0x7f0c080d;
		public static final int tv_send=0x7f0c080e;
		public static final int tv_sign=0x7f0c080f;
		public static final int tv_status=0x7f0c0810;
		public static final int tv_student_publish_situation=0x7f0c0811;
		public static final int tv_sure=0x7f0c0812;
		public static final int tv_take_photo=0x7f0c0813;
		public static final int tv_three=0x7f0c0814;
		public static final int tv_time=0x7f0c0815;
		public static final int tv_title=0x7f0c0816;
		public static final int tv_total_status=0x7f0c0817;
		public static final int tv_two=0x7f0c0818;
		public static final int tv_type=0x7f0c0819;
		public static final int tv_user_name=0x7f0c081a;
		public static final int tv_version=0x7f0c081b;
		public static final int upload_homework_iv=0x7f0c081c;
		public static final int upload_homework_last_v=0x7f0c081d;
		public static final int upload_homework_ll=0x7f0c081e;
		public static final int upload_homework_tv=0x7f0c081f;
		public static final int user_issue_item_course_name=0x7f0c0820;
		public static final int user_issue_item_do_job=0x7f0c0821;
		public static final int user_issue_item_do_job_relative=0x7f0c0822;
		public static final int user_issue_item_total_hours=0x7f0c0823;
		public static final int user_issue_item_week_day=0x7f0c0824;
		public static final int user_issue_item_year_month_day_time=0x7f0c0825;
		public static final int user_submit_item_course_name=0x7f0c0826;
		public static final int user_submit_item_do_job=0x7f0c0827;
		public static final int user_submit_item_do_job_relative=0x7f0c0828;
		public static final int user_submit_item_total_hours=0x7f0c0829;
		public static final int user_submit_item_week_day=0x7f0c082a;
		public static final int user_submit_item_year_month_day_time=0x7f0c082b;
		public static final int vPager=0x7f0c082c;
		public static final int v_input_add=0x7f0c082d;
		public static final int v_input_expression=0x7f0c082e;
		public static final int v_input_mode=0x7f0c082f;
		public static final int v_line=0x7f0c0830;
	}

	public static final class layout {
		public static final int account_enable_row = 2130903040;
		public static final int account_list = 2130903041;
		public static final int account_list_row = 2130903042;
		public static final int account_row = 2130903043;
		public static final int action_bar = 2130903044;
		public static final int action_bar_conversation_menu = 2130903045;
		public static final int action_bar_definition = 2130903046;
		public static final int action_bar_definition_date = 2130903047;
		public static final int action_bar_definition_title = 2130903048;
		public static final int action_bar_menu_item = 2130903049;
		public static final int actionbar_toggle_button = 2130903050;
		public static final int actionview_search = 2130903051;
		public static final int activity_about = 2130903052;
		public static final int activity_activity_price = 2130903053;
		public static final int activity_add_contacts = 2130903054;
		public static final int activity_address = 2130903055;
		public static final int activity_address_header = 2130903056;
		public static final int activity_address_item = 2130903057;
		public static final int activity_all_application = 2130903058;
		public static final int activity_all_application_child_item = 2130903059;
		public static final int activity_all_application_group_item = 2130903060;
		public static final int activity_attend_class_address = 2130903061;
		public static final int activity_bind = 2130903062;
		public static final int activity_calendar_event_item = 2130903063;
		public static final int activity_capture = 2130903064;
		public static final int activity_change_password = 2130903065;
		public static final int activity_choose_contact = 2130903066;
		public static final int activity_coins = 2130903067;
		public static final int activity_contact_detail_data = 2130903068;
		public static final int activity_contact_details = 2130903069;
		public static final int activity_contacts_child_item = 2130903070;
		public static final int activity_contacts_group_item = 2130903071;
		public static final int activity_contacts_horizontal = 2130903072;
		public static final int activity_contacts_vertical = 2130903073;
		public static final int activity_course_category = 2130903074;
		public static final int activity_course_centre = 2130903075;
		public static final int activity_course_centre_list_item = 2130903076;
		public static final int activity_course_home = 2130903077;
		public static final int activity_course_issue = 2130903078;
		public static final int activity_course_name = 2130903079;
		public static final int activity_course_name_include = 2130903080;
		public static final int activity_custom_activity_address = 2130903081;
		public static final int activity_date_selector = 2130903082;
		public static final int activity_edit_account_2 = 2130903083;
		public static final int activity_edit_box = 2130903084;
		public static final int activity_evaluate = 2130903085;
		public static final int activity_event = 2130903086;
		public static final int activity_event_add = 2130903087;
		public static final int activity_event_item = 2130903088;
		public static final int activity_grade = 2130903089;
		public static final int activity_group_info = 2130903090;
		public static final int activity_homework_of_only_activity = 2130903091;
		public static final int activity_identity_card_edit = 2130903092;
		public static final int activity_integral = 2130903093;
		public static final int activity_issue = 2130903094;
		public static final int activity_job_detail = 2130903095;
		public static final int activity_lately_weather = 2130903096;
		public static final int activity_lately_weather_item = 2130903097;
		public static final int activity_lately_weather_item_exponent = 2130903098;
		public static final int activity_lately_weather_not = 2130903099;
		public static final int activity_location_map = 2130903100;
		public static final int activity_main = 2130903101;
		public static final int activity_main_contact_status = 2130903102;
		public static final int activity_main_grid_item = 2130903103;
		public static final int activity_main_horizontal = 2130903104;
		public static final int activity_main_item_contact_status = 2130903105;
		public static final int activity_main_menu_item = 2130903106;
		public static final int activity_main_vertical = 2130903107;
		public static final int activity_main_weather = 2130903108;
		public static final int activity_muc_details = 2130903109;
		public static final int activity_my_evaluate = 2130903110;
		public static final int activity_my_evaluate_item = 2130903111;
		public static final int activity_my_homework = 2130903112;
		public static final int activity_number_of_people = 2130903113;
		public static final int activity_optional_info = 2130903114;
		public static final int activity_password_reset = 2130903115;
		public static final int activity_password_reset2 = 2130903116;
		public static final int activity_people_num = 2130903117;
		public static final int activity_personal_birthday = 2130903118;
		public static final int activity_personal_centre = 2130903119;
		public static final int activity_personal_centre_gv_item = 2130903120;
		public static final int activity_personal_info = 2130903121;
		public static final int activity_phone_contacts = 2130903122;
		public static final int activity_phone_contacts_elv_item_child = 2130903123;
		public static final int activity_phone_contacts_elv_item_group = 2130903124;
		public static final int activity_phone_contacts_item01 = 2130903125;
		public static final int activity_phone_contacts_lv_item = 2130903126;
		public static final int activity_phone_contacts_lv_item_gv_item = 2130903127;
		public static final int activity_province_city_selecte = 2130903128;
		public static final int activity_publish_notice_detail = 2130903129;
		public static final int activity_publish_profile_picture = 2130903130;
		public static final int activity_register_account = 2130903131;
		public static final int activity_register_account2 = 2130903132;
		public static final int activity_schedule = 2130903133;
		public static final int activity_scheduling_course = 2130903134;
		public static final int activity_site_select = 2130903135;
		public static final int activity_site_select_item = 2130903136;
		public static final int activity_site_select_item_child = 2130903137;
		public static final int activity_sos_main = 2130903138;
		public static final int activity_sos_setting = 2130903139;
		public static final int activity_splash_layout = 2130903140;
		public static final int activity_start_conversation = 2130903141;
		public static final int activity_time_selector = 2130903142;
		public static final int activity_user_agreement = 2130903143;
		public static final int activity_verify_otr = 2130903144;
		public static final int activity_week = 2130903145;
		public static final int add_contact = 2130903146;
		public static final int alarm_alert = 2130903147;
		public static final int alarm_clock = 2130903148;
		public static final int alarm_time = 2130903149;
		public static final int alert_dialog = 2130903150;
		public static final int analog_appwidget = 2130903151;
		public static final int announcements_activity = 2130903152;
		public static final int apply_info_item = 2130903153;
		public static final int audio_video_info = 2130903154;
		public static final int auth_window = 2130903155;
		public static final int authorization_requested = 2130903156;
		public static final int beautiful_button_linear = 2130903157;
		public static final int beautiful_course_detail = 2130903158;
		public static final int beautiful_event_detail = 2130903159;
		public static final int beautiful_three_detail = 2130903160;
		public static final int blank_item = 2130903161;
		public static final int calc = 2130903162;
		public static final int call_contact = 2130903163;
		public static final int call_ended = 2130903164;
		public static final int call_info = 2130903165;
		public static final int center_course_detail_function = 2130903166;
		public static final int center_issue_item = 2130903167;
		public static final int center_submit_item = 2130903168;
		public static final int cert_info = 2130903169;
		public static final int chat = 2130903170;
		public static final int chat_conversation = 2130903171;
		public static final int chat_corrected_row = 2130903172;
		public static final int chat_error_row = 2130903173;
		public static final int chat_incoming_row = 2130903174;
		public static final int chat_outgoing_row = 2130903175;
		public static final int chat_system_row = 2130903176;
		public static final int chat_typing_area = 2130903177;
		public static final int city_select = 2130903178;
		public static final int city_select_item = 2130903179;
		public static final int clickable_toast = 2130903180;
		public static final int commit_homework_item = 2130903181;
		public static final int commit_homework_list_head = 2130903182;
		public static final int contact = 2130903183;
		public static final int contact_icon_popup_window_item = 2130903184;
		public static final int contact_key = 2130903185;
		public static final int contact_list = 2130903186;
		public static final int contact_list_group_row = 2130903187;
		public static final int contact_list_row = 2130903188;
		public static final int context_menu_header = 2130903189;
		public static final int conversation_add_content = 2130903190;
		public static final int conversation_item_child_file = 2130903191;
		public static final int conversation_item_child_image = 2130903192;
		public static final int conversation_item_child_text = 2130903193;
		public static final int conversation_item_child_voice_receiver = 2130903194;
		public static final int conversation_item_child_voice_send = 2130903195;
		public static final int conversation_item_reciever = 2130903196;
		public static final int conversation_item_sender = 2130903197;
		public static final int conversation_list_activity = 2130903198;
		public static final int conversation_list_fragment = 2130903199;
		public static final int conversation_list_row = 2130903200;
		public static final int course_detail_introduction = 2130903201;
		public static final int course_detail_layout = 2130903202;
		public static final int course_dialog_net = 2130903203;
		public static final int course_load_more = 2130903204;
		public static final int course_personal_center_dialog_info = 2130903205;
		public static final int course_refresh_head = 2130903206;
		public static final int create_contact_dialog = 2130903207;
		public static final int create_group = 2130903208;
		public static final int credentials = 2130903209;
		public static final int custom_dialog = 2130903210;
		public static final int desk_clock = 2130903211;
		public static final int desk_clock_battery = 2130903212;
		public static final int desk_clock_buttons = 2130903213;
		public static final int desk_clock_saver = 2130903214;
		public static final int desk_clock_time_date = 2130903215;
		public static final int desk_clock_weather = 2130903216;
		public static final int dialog_alarm_content_edit = 2130903217;
		public static final int dialog_check_course = 2130903218;
		public static final int dialog_clear_history = 2130903219;
		public static final int dialog_complete_response = 2130903220;
		public static final int dialog_delete_contact = 2130903221;
		public static final int dialog_head_portrait_selector = 2130903222;
		public static final int dialog_long_click = 2130903223;
		public static final int dialog_personal_info_phone = 2130903224;
		public static final int dialog_record = 2130903225;
		public static final int dialog_send_sms_fail = 2130903226;
		public static final int dialog_verify_otr = 2130903227;
		public static final int download_manager = 2130903228;
		public static final int dropdown_lv_head = 2130903229;
		public static final int dropdown_spinner_item = 2130903230;
		public static final int edit_background = 2130903231;
		public static final int edit_background_small = 2130903232;
		public static final int elv_undo_popup = 2130903233;
		public static final int empty = 2130903234;
		public static final int encoding = 2130903235;
		public static final int encoding_item = 2130903236;
		public static final int evaluate_head = 2130903237;
		public static final int evaluate_item = 2130903238;
		public static final int fragment_conversation = 2130903239;
		public static final int fragment_conversations_overview = 2130903240;
		public static final int fragment_course_centre_list = 2130903241;
		public static final int fragment_course_progressbar = 2130903242;
		public static final int fragment_homework_all = 2130903243;
		public static final int fragment_homework_all_elv_child = 2130903244;
		public static final int fragment_homework_all_elv_group = 2130903245;
		public static final int fragment_homework_list = 2130903246;
		public static final int fragment_main = 2130903247;
		public static final int freefall = 2130903248;
		public static final int gold = 2130903249;
		public static final int group_member_activity = 2130903250;
		public static final int group_member_item = 2130903251;
		public static final int group_members_letter_item = 2130903252;
		public static final int haha = 2130903253;
		public static final int head = 2130903254;
		public static final int homepage_tabgroup_item = 2130903255;
		public static final int integral_point = 2130903256;
		public static final int jingle_node_dialog = 2130903257;
		public static final int job_build_activity = 2130903258;
		public static final int join_conference_dialog = 2130903259;
		public static final int list_item = 2130903260;
		public static final int list_item_tag = 2130903261;
		public static final int list_layout = 2130903262;
		public static final int listfooter_more = 2130903263;
		public static final int main = 2130903264;
		public static final int main_view = 2130903265;
		public static final int manage_accounts = 2130903266;
		public static final int message_null = 2130903267;
		public static final int message_received = 2130903268;
		public static final int message_sent = 2130903269;
		public static final int message_status = 2130903270;
		public static final int move_to_group = 2130903271;
		public static final int music_list = 2130903272;
		public static final int music_row = 2130903273;
		public static final int new_account = 2130903274;
		public static final int not_commit_homework_item = 2130903275;
		public static final int not_have_homework = 2130903276;
		public static final int notice_item = 2130903277;
		public static final int notice_round_iv = 2130903278;
		public static final int notice_view = 2130903279;
		public static final int notification_activity = 2130903280;
		public static final int notification_details = 2130903281;
		public static final int notification_item = 2130903282;
		public static final int notification_items = 2130903283;
		public static final int notification_row = 2130903284;
		public static final int notifications_settings = 2130903285;
		public static final int oneself_definition_integral = 2130903286;
		public static final int otr_authenticate_dialog = 2130903287;
		public static final int otr_fingerprint_row = 2130903288;
		public static final int otr_privkey_list_row = 2130903289;
		public static final int page_num1 = 2130903290;
		public static final int presence_status = 2130903291;
		public static final int presence_status_row = 2130903292;
		public static final int price_item = 2130903293;
		public static final int progress_bar = 2130903294;
		public static final int progress_dialog = 2130903295;
		public static final int progress_share = 2130903296;
		public static final int progress_share_listview_item = 2130903297;
		public static final int progress_show = 2130903298;
		public static final int progressbar = 2130903299;
		public static final int quickedit = 2130903300;
		public static final int received_call = 2130903301;
		public static final int request_authorization = 2130903302;
		public static final int schedule_child = 2130903303;
		public static final int schedule_group = 2130903304;
		public static final int screen_off = 2130903305;
		public static final int search = 2130903306;
		public static final int search_button = 2130903307;
		public static final int sec_protocols_dialog = 2130903308;
		public static final int security_toggle_btn = 2130903309;
		public static final int select_account_dropdown = 2130903310;
		public static final int select_account_row = 2130903311;
		public static final int server_list = 2130903312;
		public static final int server_list_row = 2130903313;
		public static final int set_alarm = 2130903314;
		public static final int share_with = 2130903315;
		public static final int sign_table_gridview_regist_item = 2130903316;
		public static final int sign_table_gridview_unregist_item = 2130903317;
		public static final int simple_spinner_item = 2130903318;
		public static final int skyblue_editpage = 2130903319;
		public static final int skyblue_editpage_at_layout = 2130903320;
		public static final int skyblue_editpage_inc_image_layout = 2130903321;
		public static final int skyblue_share_actionbar = 2130903322;
		public static final int skyblue_share_platform_list = 2130903323;
		public static final int skyblue_share_platform_list_item = 2130903324;
		public static final int status_bar_call = 2130903325;
		public static final int status_menu = 2130903326;
		public static final int status_menu_item = 2130903327;
		public static final int stun_turn_dialog = 2130903328;
		public static final int teacher_activity_about = 2130903329;
		public static final int teacher_activity_app_info = 2130903330;
		public static final int teacher_activity_app_info_kd = 2130903331;
		public static final int teacher_activity_call_us = 2130903332;
		public static final int teacher_activity_course_release = 2130903333;
		public static final int teacher_activity_coursehelp = 2130903334;
		public static final int teacher_activity_find = 2130903335;
		public static final int teacher_activity_home = 2130903336;
		public static final int teacher_activity_msg = 2130903337;
		public static final int teacher_activity_msg_dialog = 2130903338;
		public static final int teacher_activity_personal_centre = 2130903339;
		public static final int teacher_activity_personal_centre_items = 2130903340;
		public static final int teacher_activity_photos = 2130903341;
		public static final int teacher_activity_photos_dialog = 2130903342;
		public static final int teacher_activity_sign_table = 2130903343;
		public static final int teacher_activity_survey = 2130903344;
		public static final int teacher_approve_data = 2130903345;
		public static final int teacher_approve_data_include = 2130903346;
		public static final int teacher_approve_introduction = 2130903347;
		public static final int teacher_approve_once_importment_show = 2130903348;
		public static final int teacher_bottom_navigation_bar_home = 2130903349;
		public static final int teacher_center_issue = 2130903350;
		public static final int teacher_center_submit = 2130903351;
		public static final int teacher_course_detail_introduction = 2130903352;
		public static final int teacher_course_detail_make_sure = 2130903353;
		public static final int teacher_course_release_list_item = 2130903354;
		public static final int teacher_function_discussion_issue = 2130903355;
		public static final int teacher_function_registration_issue = 2130903356;
		public static final int teacher_function_registration_issue_item = 2130903357;
		public static final int teacher_function_registration_submit_item_new = 2130903358;
		public static final int teacher_function_schedule_issue = 2130903359;
		public static final int teacher_function_schedule_item_submit = 2130903360;
		public static final int teacher_function_schedule_listview_item = 2130903361;
		public static final int teacher_list = 2130903362;
		public static final int teacher_list_item = 2130903363;
		public static final int teacher_listview_load_more = 2130903364;
		public static final int teacher_listview_refresh_head = 2130903365;
		public static final int teacher_msg_chat_item = 2130903366;
		public static final int teacher_msg_dialog = 2130903367;
		public static final int teacher_person_center = 2130903368;
		public static final int teacher_photos_item = 2130903369;
		public static final int teacher_slidingmenu_main = 2130903370;
		public static final int teacher_slidingmenu_menu = 2130903371;
		public static final int test = 2130903372;
		public static final int test_activity = 2130903373;
		public static final int toast_warn_record = 2130903374;
		public static final int user_activity_issue = 2130903375;
		public static final int user_activity_issue_listview_item = 2130903376;
		public static final int user_activity_submit = 2130903377;
		public static final int user_activity_submit_listview_item = 2130903378;
		public static final int verify_certificate = 2130903379;
		public static final int video_call = 2130903380;
		public static final int view_about_item = 2130903381;
		public static final int view_course_issue = 2130903382;
		public static final int view_course_issue_item = 2130903383;
		public static final int view_custom_item = 2130903384;
		public static final int view_teacher_approve = 2130903385;
		public static final int view_week_item = 2130903386;
		public static final int volume_control = 2130903387;
		public static final int zrtp_info_dialog = 2130903388;
	}

	public static final class string {
        public static final int in_call_with = 0x7f0700ca;
        public static final int in_progress = 0x7f070603;
        public static final int instagram = 0x7f070056;
        public static final int instagram_client_inavailable = 0x7f070033;
        public static final int install = 0x7f07050d;
        public static final int install_openkeychain = 0x7f070579;
        public static final int instapager_email_or_password_incorrect = 0x7f070065;
        public static final int instapager_login_html = 0x7f07001e;
        public static final int instapaper = 0x7f070060;
        public static final int instapaper_email = 0x7f070061;
        public static final int instapaper_login = 0x7f070063;
        public static final int instapaper_logining = 0x7f070064;
        public static final int instapaper_pwd = 0x7f070062;
        public static final int interval = 0x7f070092;
        public static final int intro = 0x7f070469;
        public static final int invalid_jid = 0x7f070560;
        public static final int invite_contact = 0x7f0704e6;
        public static final int job_batch = 0x7f0704c3;
        public static final int job_batch_read = 0x7f0706c9;
        public static final int job_cancel = 0x7f0706d6;
        public static final int job_check = 0x7f0706c8;
        public static final int job_close = 0x7f0706d5;
        public static final int job_close_body = 0x7f0706d1;
        public static final int job_cotent_title = 0x7f0706c2;
        public static final int job_detail_actionbar_name = 0x7f0706c0;
        public static final int job_edit = 0x7f0706d3;
        public static final int job_end_time = 0x7f0706cd;
        public static final int job_others = 0x7f0706c6;
        public static final int job_publish = 0x7f0706c7;
        public static final int job_publish_local_host = 0x7f0706ce;
        public static final int job_publish_time = 0x7f0706cb;
        public static final int job_republish = 0x7f0706ca;
        public static final int job_republish_local_host = 0x7f0706d2;
        public static final int job_student_situation = 0x7f0706d8;
        public static final int job_sure = 0x7f0706d7;
        public static final int job_webpage_batch = 0x7f0706d0;
        public static final int job_webpage_check = 0x7f0706cf;
        public static final int join = 0x7f070589;
        public static final int join_conference = 0x7f070584;
        public static final int just_now = 0x7f0704d6;
        public static final int kaixin = 0x7f070044;
        public static final int kakaostory = 0x7f07005b;
        public static final int kakaostory_client_inavailable = 0x7f070037;
        public static final int kakaotalk = 0x7f07005a;
        public static final int kakaotalk_client_inavailable = 0x7f070036;
        public static final int keys = 0x7f070535;
        public static final int label = 0x7f07008a;
        public static final int laiwang = 0x7f070068;
        public static final int laiwang_client_inavailable = 0x7f07003a;
        public static final int laiwangmoments = 0x7f070069;
        public static final int last_seen_day = 0x7f070576;
        public static final int last_seen_days = 0x7f070577;
        public static final int last_seen_hour = 0x7f070574;
        public static final int last_seen_hours = 0x7f070575;
        public static final int last_seen_min = 0x7f070572;
        public static final int last_seen_mins = 0x7f070573;
        public static final int last_seen_now = 0x7f070571;
        public static final int later_retry = 0x7f070450;
        public static final int leave = 0x7f070592;
        public static final int line = 0x7f07005c;
        public static final int line_client_inavailable = 0x7f070035;
        public static final int linkedin = 0x7f07004d;
        public static final int list_friends = 0x7f070028;
        public static final int load_fail = 0x7f070017;
        public static final int load_no = 0x7f070018;
        public static final int load_succeed = 0x7f070016;
        public static final int loading = 0x7f070015;
        public static final int location = 0x7f070670;
        public static final int location_fial_hint = 0x7f07041b;
        public static final int low_video_resolution = 0x7f0700d9;
        public static final int man = 0x7f07048d;
        public static final int manual_verification_explanation = 0x7f070633;
        public static final int manually_verify = 0x7f07061b;
        public static final int maximum_only_write_eight_character = 0x7f070470;
        public static final int member = 0x7f07063e;
        public static final int members_only = 0x7f07064d;
        public static final int menu_desk_clock = 0x7f070082;
        public static final int menu_edit_alarm = 0x7f070083;
        public static final int menu_item_dock_settings = 0x7f0700b1;
        public static final int message_copied_to_clipboard = 0x7f0705f6;
        public static final int message_hint_title = 0x7f07041a;
        public static final int message_notification = 0x7f0706e2;
        public static final int message_options = 0x7f0705ef;
        public static final int message_text = 0x7f0705f4;
        public static final int mgmt_account_are_you_sure = 0x7f070556;
        public static final int mgmt_account_delete = 0x7f070551;
        public static final int mgmt_account_delete_confirm_text = 0x7f070557;
        public static final int mgmt_account_disable = 0x7f070552;
        public static final int mgmt_account_edit = 0x7f070550;
        public static final int mgmt_account_enable = 0x7f070555;
        public static final int mgmt_account_publish_avatar = 0x7f070553;
        public static final int mgmt_account_publish_pgp = 0x7f070554;
        public static final int mgr = 0x7f07001c;
        public static final int mingdao = 0x7f070059;
        public static final int mingdao_share_content = 0x7f07006d;
        public static final int minute = 0x7f070097;
        public static final int minute_ago = 0x7f0704d7;
        public static final int minutes = 0x7f070444;
        public static final int minutes_ago = 0x7f0704d8;
        public static final int missing_presence_updates = 0x7f0705ae;
        public static final int missing_public_keys = 0x7f070570;
        public static final int moderator = 0x7f0704df;
        public static final int modification_go_by_the_board = 0x7f0704bb;
        public static final int modified_conference_options = 0x7f07064f;
        public static final int monday = 0x7f07048f;
        public static final int month = 0x7f0700b5;
        public static final int mtm_accept_cert = 0x7f070000;
        public static final int mtm_accept_servername = 0x7f070003;
        public static final int mtm_cert_details = 0x7f070006;
        public static final int mtm_cert_expired = 0x7f070002;
        public static final int mtm_connect_anyway = 0x7f070005;
        public static final int mtm_decision_abort = 0x7f070009;
        public static final int mtm_decision_always = 0x7f070007;
        public static final int mtm_decision_once = 0x7f070008;
        public static final int mtm_hostname_mismatch = 0x7f070004;
        public static final int mtm_notification = 0x7f07000a;
        public static final int mtm_trust_anchor = 0x7f070001;
        public static final int muc_details_conference = 0x7f070569;
        public static final int muc_details_other_members = 0x7f07056a;
        public static final int multi_share = 0x7f070024;
        public static final int music_button_description = 0x7f0700ac;
        public static final int my_job = 0x7f07007a;
        public static final int my_join_activity = 0x7f070078;
        public static final int my_post_activity = 0x7f070079;
        public static final int my_student = 0x7f07007b;
        public static final int my_teacher = 0x7f07007c;
        public static final int name = 0x7f070452;
        public static final int national = 0x7f0700ba;
        public static final int neteasemicroblog = 0x7f070049;
        public static final int network = 0x7f0700d0;
        public static final int never = 0x7f0705c0;
        public static final int never_seen = 0x7f070578;
        public static final int new_password = 0x7f070636;
        public static final int next = 0x7f0705a4;
        public static final int nick_in_use = 0x7f0704dc;
        public static final int nickname = 0x7f0704a4;
        public static final int nightmode_button_description = 0x7f0700ad;
        public static final int no_affiliation = 0x7f07063b;
        public static final int no_application_found_to_display_location = 0x7f07066f;
        public static final int no_application_found_to_open_file = 0x7f070619;
        public static final int no_conference_server_found = 0x7f070621;
        public static final int no_more_history_on_server = 0x7f070629;
        public static final int no_otr_session_found = 0x7f07060a;
        public static final int no_pgp_key = 0x7f070510;
        public static final int no_pgp_keys = 0x7f070512;
        public static final int no_role = 0x7f07063c;
        public static final int non_anonymous = 0x7f07064e;
        public static final int none = 0x7f07067f;
        public static final int not_commit = 0x7f0704c2;
        public static final int not_connected_try_again = 0x7f0705ed;
        public static final int not_in_roster = 0x7f0704f6;
        public static final int notic_publish_actionbar_title = 0x7f0706de;
        public static final int notic_publish_content_hint = 0x7f0706dd;
        public static final int notic_publish_title_hint = 0x7f0706dc;
        public static final int notice = 0x7f0704bf;
        public static final int notice_publish_detail_actionbar_name = 0x7f0706c1;
        public static final int notice_publish_detail_cotent_title = 0x7f0706c3;
        public static final int notice_publish_student_situation = 0x7f0706c5;
        public static final int notice_publish_time = 0x7f0706c4;
        public static final int notification_brief_detail = 0x7f0706e4;
        public static final int notification_type = 0x7f0706e3;
        public static final int notifications_disabled = 0x7f0705aa;
        public static final int number_of_people = 0x7f070459;
        public static final int number_of_people_2 = 0x7f07045a;
        public static final int offering = 0x7f07050e;
        public static final int offering_x_file = 0x7f070666;
        public static final int ok = 0x7f0704ed;
        public static final int one = 0x7f0700c0;
        public static final int one_hour = 0x7f070652;
        public static final int oneself_definition_address = 0x7f070487;
        public static final int open_time = 0x7f070458;
        public static final int open_time_must_before_end_time = 0x7f070496;
        public static final int open_x_file = 0x7f070612;
        public static final int openkeychain_required = 0x7f07050a;
        public static final int openkeychain_required_long = 0x7f07050b;
        public static final int openpgp_error = 0x7f07052d;
        public static final int openpgp_install_openkeychain_via = 0x7f07000c;
        public static final int openpgp_list_preference_none = 0x7f07000b;
        public static final int openpgp_messages_found = 0x7f07057b;
        public static final int optional = 0x7f070074;
        public static final int optional_course_hour = 0x7f070077;
        public static final int optional_head_pic = 0x7f070075;
        public static final int optional_pics = 0x7f070076;
        public static final int optional_title = 0x7f070073;
        public static final int or_long_press_for_default = 0x7f07059d;
        public static final int or_touch_phones = 0x7f0705ff;
        public static final int otr_fingerprint = 0x7f07057e;
        public static final int otr_session_not_started = 0x7f07062d;
        public static final int outcast = 0x7f07063d;
        public static final int owner = 0x7f0704de;
        public static final int p2refresh_doing_end_refresh = 0x7f070425;
        public static final int p2refresh_doing_head_refresh = 0x7f070424;
        public static final int p2refresh_end_click_load_more = 0x7f070421;
        public static final int p2refresh_end_load_more = 0x7f070420;
        public static final int p2refresh_head_load_more = 0x7f07041f;
        public static final int p2refresh_pull_to_refresh = 0x7f070423;
        public static final int p2refresh_refresh_lasttime = 0x7f070426;
        public static final int p2refresh_release_refresh = 0x7f070422;
        public static final int participant = 0x7f0704e0;
        public static final int password = 0x7f07055d;
        public static final int password_changed = 0x7f07062b;
        public static final int password_label = 0x7f0700cd;
        public static final int password_should_not_be_empty = 0x7f070637;
        public static final int passwords_do_not_match = 0x7f07055f;
        public static final int pdf_document = 0x7f07065e;
        public static final int people = 0x7f070072;
        public static final int people_range = 0x7f070071;
        public static final int perform_action_with = 0x7f07063a;
        public static final int person = 0x7f07046d;
        public static final int personnel_require = 0x7f070484;
        public static final int picture = 0x7f07045c;
        public static final int pinterest = 0x7f070051;
        public static final int pinterest_client_inavailable = 0x7f070032;
        public static final int please_check_net_status = 0x7f0704a3;
        public static final int please_control_course_address = 0x7f070488;
        public static final int please_input_account_nickname = 0x7f0704a5;
        public static final int please_input_address = 0x7f0704a7;
        public static final int please_input_hobby = 0x7f0704aa;
        public static final int please_input_identity_card = 0x7f0704b4;
        public static final int please_input_identity_card_number = 0x7f0704af;
        public static final int please_input_real_age = 0x7f0704b2;
        public static final int please_input_real_name = 0x7f0704a6;
        public static final int please_input_urgency_contacts_name = 0x7f0704ac;
        public static final int please_input_urgency_contacts_number = 0x7f0704ad;
        public static final int please_input_valid_identity_card = 0x7f0704b5;
        public static final int please_introduce_activity = 0x7f070481;
        public static final int please_introduce_course = 0x7f07047f;
        public static final int please_introduce_student_require = 0x7f070483;
        public static final int please_select_activity_time = 0x7f07046b;
        public static final int please_select_attend_class_date = 0x7f070474;
        public static final int please_select_attend_class_time = 0x7f070475;
        public static final int please_select_category = 0x7f070464;
        public static final int please_select_number_of_people = 0x7f070463;
        public static final int please_set_address = 0x7f07045e;
        public static final int please_stipulate_activity_time = 0x7f070462;
        public static final int please_stipulate_course_time = 0x7f070461;
        public static final int please_upload_cover_photo = 0x7f070460;
        public static final int please_upload_identity_card_contrary_photo = 0x7f0704b7;
        public static final int please_upload_identity_card_front_photo = 0x7f0704b6;
        public static final int please_write_activity_intro = 0x7f070465;
        public static final int please_write_name = 0x7f07045d;
        public static final int please_write_personnel_require = 0x7f070485;
        public static final int please_write_total_prices = 0x7f07045f;
        public static final int please_write_valid_date_of_birth = 0x7f0704b3;
        public static final int plugin_chatconfig_replacement_ENABLE_SMILEY_STATUS = 0x7f070316;
        public static final int plugin_dnsconfig_DNSSEC = 0x7f0703e8;
        public static final int plugin_dnsconfig_PARALLEL_DNS = 0x7f0703e9;
        public static final int plugin_dnsconfig_border_TITLE = 0x7f0703ea;
        public static final int plugin_dnsconfig_chkBackupDnsEnabled_text = 0x7f0703eb;
        public static final int plugin_dnsconfig_dnssec_DOMAIN_NAME = 0x7f0703f8;
        public static final int plugin_dnsconfig_dnssec_ENABLE_FAILED = 0x7f0703fa;
        public static final int plugin_dnsconfig_dnssec_ENABLE_FAILED_MSG = 0x7f0703fb;
        public static final int plugin_dnsconfig_dnssec_MODE = 0x7f0703f9;
        public static final int plugin_dnsconfig_dnssec_RESTART_WARNING = 0x7f0703fc;
        public static final int plugin_dnsconfig_dnssec_chkAbsolute = 0x7f0703f5;
        public static final int plugin_dnsconfig_dnssec_chkEnabled = 0x7f0703f3;
        public static final int plugin_dnsconfig_dnssec_lblDefault = 0x7f0703f4;
        public static final int plugin_dnsconfig_dnssec_lblNameservers = 0x7f0703f6;
        public static final int plugin_dnsconfig_dnssec_lblNameserversHint = 0x7f0703f7;
        public static final int plugin_dnsconfig_lblBackupPort_text = 0x7f0703ee;
        public static final int plugin_dnsconfig_lblBackupResolverFallbackIP_text = 0x7f0703ed;
        public static final int plugin_dnsconfig_lblBackupResolver_text = 0x7f0703ec;
        public static final int plugin_dnsconfig_lblPatience_description = 0x7f0703f2;
        public static final int plugin_dnsconfig_lblPatience_text = 0x7f0703f1;
        public static final int plugin_dnsconfig_lblRedemption_description = 0x7f0703f0;
        public static final int plugin_dnsconfig_lblRedemption_text = 0x7f0703ef;
        public static final int plugin_generalconfig_SIP_CLIENT_PORT = 0x7f0703d4;
        public static final int plugin_generalconfig_SIP_CLIENT_SECURE_PORT = 0x7f0703d5;
        public static final int plugin_generalconfig_SIP_SSL_PROTOCOLS = 0x7f0703d6;
        public static final int plugin_globalproxy_PROXY_ADDRESS = 0x7f0703c9;
        public static final int plugin_globalproxy_PROXY_PASSWORD = 0x7f0703cb;
        public static final int plugin_globalproxy_PROXY_PORT = 0x7f0703cc;
        public static final int plugin_globalproxy_PROXY_TYPE = 0x7f0703c8;
        public static final int plugin_globalproxy_PROXY_USERNAME = 0x7f0703ca;
        public static final int plugin_notificationconfig_event_BusyCall = 0x7f070334;
        public static final int plugin_notificationconfig_event_BusyCall_description = 0x7f070335;
        public static final int plugin_notificationconfig_event_CallSaved = 0x7f070336;
        public static final int plugin_notificationconfig_event_CallSecurityError = 0x7f070326;
        public static final int plugin_notificationconfig_event_CallSecurityError_description = 0x7f070327;
        public static final int plugin_notificationconfig_event_CallSecurityOn = 0x7f07032e;
        public static final int plugin_notificationconfig_event_CallSecurityOn_description = 0x7f07032f;
        public static final int plugin_notificationconfig_event_Dialing = 0x7f07032a;
        public static final int plugin_notificationconfig_event_Dialing_description = 0x7f07032b;
        public static final int plugin_notificationconfig_event_HangUp = 0x7f070337;
        public static final int plugin_notificationconfig_event_HangUp_description = 0x7f070338;
        public static final int plugin_notificationconfig_event_IncomingCall = 0x7f070320;
        public static final int plugin_notificationconfig_event_IncomingCall_description = 0x7f070321;
        public static final int plugin_notificationconfig_event_IncomingFile = 0x7f070324;
        public static final int plugin_notificationconfig_event_IncomingMessage = 0x7f070330;
        public static final int plugin_notificationconfig_event_IncomingMessage_description = 0x7f070331;
        public static final int plugin_notificationconfig_event_LogFilesArchived = 0x7f070325;
        public static final int plugin_notificationconfig_event_NetworkNotifications = 0x7f070328;
        public static final int plugin_notificationconfig_event_NetworkNotifications_description = 0x7f070329;
        public static final int plugin_notificationconfig_event_OutgoingCall = 0x7f070332;
        public static final int plugin_notificationconfig_event_OutgoingCall_description = 0x7f070333;
        public static final int plugin_notificationconfig_event_ProactiveNotification = 0x7f07032c;
        public static final int plugin_notificationconfig_event_ProactiveNotification_description = 0x7f07032d;
        public static final int plugin_notificationconfig_event_SecurityMessage = 0x7f070322;
        public static final int plugin_notificationconfig_event_SecurityMessage_description = 0x7f070323;
        public static final int plugin_notificationconfig_notification_sound = 0x7f07033a;
        public static final int plugin_notificationconfig_playback_sound = 0x7f07033b;
        public static final int plugin_notificationconfig_popup_notification = 0x7f070339;
        public static final int plugin_notificationconfig_vibration = 0x7f07033c;
        public static final int plugin_otr_GENERATE_DLG_TITLE = 0x7f07017c;
        public static final int plugin_otr_GENERATE_QUESTION = 0x7f07017d;
        public static final int plugin_otr_REGENERATE_QUESTION = 0x7f07017e;
        public static final int plugin_otr_activator_fallbackmessage = 0x7f07018d;
        public static final int plugin_otr_activator_historyoff = 0x7f070185;
        public static final int plugin_otr_activator_historyon = 0x7f070184;
        public static final int plugin_otr_activator_requireencryption = 0x7f07018b;
        public static final int plugin_otr_activator_sessionfinished = 0x7f070182;
        public static final int plugin_otr_activator_sessionfinishederror = 0x7f070186;
        public static final int plugin_otr_activator_sessionlost = 0x7f070183;
        public static final int plugin_otr_activator_sessionstared = 0x7f070181;
        public static final int plugin_otr_activator_smpaborted = 0x7f070187;
        public static final int plugin_otr_activator_smperror = 0x7f070188;
        public static final int plugin_otr_activator_unencryptedmsgreceived = 0x7f070189;
        public static final int plugin_otr_activator_unreadablemsgreceived = 0x7f07018a;
        public static final int plugin_otr_activator_unreadablemsgreply = 0x7f07018c;
        public static final int plugin_otr_activator_unverifiedsessionstared = 0x7f070180;
        public static final int plugin_otr_activator_unverifiedsessionwarning = 0x7f07017f;
        public static final int plugin_otr_authbuddydialog_AUTHENTICATE_BUDDY = 0x7f070167;
        public static final int plugin_otr_authbuddydialog_AUTHENTICATION_INFO = 0x7f070161;
        public static final int plugin_otr_authbuddydialog_CANCEL = 0x7f070164;
        public static final int plugin_otr_authbuddydialog_FINGERPRINT_CHECK = 0x7f07016b;
        public static final int plugin_otr_authbuddydialog_HELP = 0x7f070165;
        public static final int plugin_otr_authbuddydialog_HELP_URI = 0x7f070160;
        public static final int plugin_otr_authbuddydialog_I_HAVE = 0x7f070168;
        public static final int plugin_otr_authbuddydialog_I_HAVE_NOT = 0x7f070169;
        public static final int plugin_otr_authbuddydialog_LOCAL_FINGERPRINT = 0x7f070162;
        public static final int plugin_otr_authbuddydialog_REMOTE_FINGERPRINT = 0x7f070163;
        public static final int plugin_otr_authbuddydialog_TITLE = 0x7f070166;
        public static final int plugin_otr_authbuddydialog_VERIFY_ACTION = 0x7f07016a;
        public static final int plugin_otr_configform_CB_AUTO = 0x7f07016e;
        public static final int plugin_otr_configform_CB_ENABLE = 0x7f07016f;
        public static final int plugin_otr_configform_CB_REQUIRE = 0x7f070170;
        public static final int plugin_otr_configform_COLUMN_NAME_CONTACT = 0x7f070177;
        public static final int plugin_otr_configform_COLUMN_NAME_VERIFIED_STATUS = 0x7f070178;
        public static final int plugin_otr_configform_COLUMN_VALUE_VERIFIED_FALSE = 0x7f07017a;
        public static final int plugin_otr_configform_COLUMN_VALUE_VERIFIED_TRUE = 0x7f070179;
        public static final int plugin_otr_configform_FINGERPRINT = 0x7f070174;
        public static final int plugin_otr_configform_FORGET_FINGERPRINT = 0x7f070176;
        public static final int plugin_otr_configform_GENERATE = 0x7f070172;
        public static final int plugin_otr_configform_KNOWN_FINGERPRINTS = 0x7f07016d;
        public static final int plugin_otr_configform_MY_PRIVATE_KEYS = 0x7f07016c;
        public static final int plugin_otr_configform_NO_KEY_PRESENT = 0x7f070171;
        public static final int plugin_otr_configform_REGENERATE = 0x7f070173;
        public static final int plugin_otr_configform_VERIFY_FINGERPRINT = 0x7f070175;
        public static final int plugin_otr_configform_VERIFY_STATUS = 0x7f07017b;
        public static final int plugin_otr_menu_AUTHENTICATE_BUDDY = 0x7f070159;
        public static final int plugin_otr_menu_CB_AUTO = 0x7f07015b;
        public static final int service_gui_SETTINGS_NOT_SET=0x7f070235;
        public static final int service_gui_SET_STATUS=0x7f0701cb;
        public static final int service_gui_SHOW_CERT=0x7f07022a;
        public static final int service_gui_SHUTDOWN_IN_PROGRESS=0x7f07010a;
        public static final int service_gui_SIGN_IN=0x7f07010d;
        public static final int service_gui_SIGN_OUT=0x7f07010e;
        public static final int service_gui_SIP_ADVANCED=0x7f07025f;
        public static final int service_gui_SIP_AUTH_NAME=0x7f070265;
        public static final int service_gui_SIP_CLIST_PASS=0x7f070285;
        public static final int service_gui_SIP_CLIST_SIP_CREDENTIALS=0x7f070283;
        public static final int service_gui_SIP_CLIST_TYPE=0x7f070280;
        public static final int service_gui_SIP_CLIST_TYPE_DLG_TITLE=0x7f070281;
        public static final int service_gui_SIP_CLIST_URI=0x7f070282;
        public static final int service_gui_SIP_CLIST_USER=0x7f070284;
        public static final int service_gui_SIP_CONNECTION=0x7f070260;
        public static final int service_gui_SIP_CONNECTION_DESC=0x7f070261;
        public static final int service_gui_SIP_CONN_GENERAL=0x7f070262;
        public static final int service_gui_SIP_CONTACTLIST_OPTIONS=0x7f07027f;
        public static final int service_gui_SIP_CONTACTS_POLLING=0x7f07027d;
        public static final int service_gui_SIP_DISPLAYNAME=0x7f07025e;
        public static final int service_gui_SIP_DTMF=0x7f070268;
        public static final int service_gui_SIP_DTMF_TITLE=0x7f070269;
        public static final int service_gui_SIP_ENABLE_SIMPLE=0x7f07027b;
        public static final int service_gui_SIP_FORCE_P2P=0x7f07027c;
        public static final int service_gui_SIP_GENERAL=0x7f07025a;
        public static final int service_gui_SIP_KEEP_ALIVE=0x7f070271;
        public static final int service_gui_SIP_KEEP_ALIVE_CAT=0x7f070270;
        public static final int service_gui_SIP_KEEP_ALIVE_INT=0x7f070273;
        public static final int service_gui_SIP_KEEP_ALIVE_TITLE=0x7f070272;
        public static final int service_gui_SIP_PASSWORD=0x7f07025c;
        public static final int service_gui_SIP_PORT=0x7f070264;
        public static final int service_gui_SIP_PREF_TRANSPORT=0x7f07026e;
        public static final int service_gui_SIP_PREF_TRANS_TITLE=0x7f07026f;
        public static final int service_gui_SIP_PRESENCE=0x7f070278;
        public static final int service_gui_SIP_PRESENCE_DESC=0x7f070279;
        public static final int service_gui_SIP_PRESENCE_OPTIONS=0x7f07027a;
        public static final int service_gui_SIP_PROXY=0x7f07026a;
        public static final int service_gui_SIP_PROXY_ADDR=0x7f07026c;
        public static final int service_gui_SIP_PROXY_AUTO=0x7f07026b;
        public static final int service_gui_SIP_PROXY_PORT=0x7f07026d;
        public static final int service_gui_SIP_REGISTRAR=0x7f070263;
        public static final int service_gui_SIP_STORE_PASS=0x7f07025d;
        public static final int service_gui_SIP_SUBSCRIPTION_DUR=0x7f07027e;
        public static final int service_gui_SIP_TLS_CERT=0x7f070266;
        public static final int service_gui_SIP_TLS_CERT_PROMPT=0x7f070267;
        public static final int service_gui_SIP_USER=0x7f07025b;
        public static final int service_gui_SIP_VMAIL_CHECK_URI=0x7f070277;
        public static final int service_gui_SIP_VMAIL_URI=0x7f070276;
        public static final int service_gui_SIP_VOICEMAIL=0x7f070274;
        public static final int service_gui_SIP_WMI=0x7f070275;
        public static final int service_gui_SPECIFY_SERVER=0x7f070117;
        public static final int service_gui_STUN_EDIT_ADDRESS=0x7f07024c;
        public static final int service_gui_STUN_EDIT_PASSWORD=0x7f07024f;
        public static final int service_gui_STUN_EDIT_PORT=0x7f07024d;
        public static final int service_gui_STUN_EDIT_SUPPORT_TURN=0x7f07024b;
        public static final int service_gui_STUN_EDIT_TURN_USER=0x7f07024e;
        public static final int service_gui_TYPE_YOUR_REQUEST=0x7f0700ff;
        public static final int service_gui_UNKNOWN_CONTACT=0x7f0700dc;
        public static final int service_gui_UNKNOWN_STATUS=0x7f0701b7;
        public static final int service_gui_USERNAME_NULL=0x7f070115;
        public static final int service_gui_USER_EXISTS_ERROR=0x7f070116;
        public static final int service_gui_VIDEO_CALL=0x7f070138;
        public static final int service_gui_VOLUME_CONTROL_TITLE=0x7f07014f;
        public static final int service_gui_VOLUME_CONTROL_TOOL_TIP=0x7f07014e;
        public static final int service_gui_VOLUME_GAIN_LEVEL=0x7f07010b;
        public static final int service_gui_WAITING_AUTHORIZATION=0x7f0701b8;
        public static final int service_gui_WARNING=0x7f070131;
        public static final int service_gui_WARN_CALL_IN_PROGRESS=0x7f07010c;
        public static final int service_gui_YES=0x7f070121;
        public static final int service_gui_callinfo_ADAPTIVE_JITTER_BUFFER=0x7f0701f8;
        public static final int service_gui_callinfo_AUDIO_INFO=0x7f0701d9;
        public static final int service_gui_callinfo_BANDWITH=0x7f0701dd;
        public static final int service_gui_callinfo_CALL_DURATION=0x7f0701d5;
        public static final int service_gui_callinfo_CALL_IDENTITY=0x7f0701d0;
        public static final int service_gui_callinfo_CALL_INFORMATION=0x7f0701cf;
        public static final int service_gui_callinfo_CALL_TRANSPORT=0x7f0701d4;
        public static final int service_gui_callinfo_CODEC=0x7f0701d6;
        public static final int service_gui_callinfo_DECODED_WITH_FEC=0x7f0701f5;
        public static final int service_gui_callinfo_DISCARDED_PERCENT=0x7f0701f6;
        public static final int service_gui_callinfo_DISCARDED_TOTAL=0x7f0701f7;
        public static final int service_gui_callinfo_HARVESTING_MS_FOR=0x7f0701f3;
        public static final int service_gui_callinfo_HARVESTING_TIME=0x7f0701f2;
        public static final int service_gui_callinfo_HARVESTS=0x7f0701f4;
        public static final int service_gui_callinfo_ICE_CANDIDATE_EXTENDED_TYPE=0x7f0701e5;
        public static final int service_gui_callinfo_ICE_LOCAL_HOST_ADDRESS=0x7f0701eb;
        public static final int service_gui_callinfo_ICE_LOCAL_REFLEXIVE_ADDRESS=0x7f0701ec;
        public static final int service_gui_callinfo_ICE_LOCAL_RELAYED_ADDRESS=0x7f0701ed;
        public static final int service_gui_callinfo_ICE_REMOTE_HOST_ADDRESS=0x7f0701ee;
        public static final int service_gui_callinfo_ICE_REMOTE_REFLEXIVE_ADDRESS=0x7f0701ef;
        public static final int service_gui_callinfo_ICE_REMOTE_RELAYED_ADDRESS=0x7f0701f0;
        public static final int service_gui_callinfo_ICE_STATE=0x7f0701e6;
        public static final int service_gui_callinfo_ICE_STATE_COMPLETED=0x7f0701e9;
        public static final int service_gui_callinfo_ICE_STATE_FAILED=0x7f0701ea;
        public static final int service_gui_callinfo_ICE_STATE_RUNNING=0x7f0701e8;
        public static final int service_gui_callinfo_ICE_STATE_WAITING=0x7f0701e7;
        public static final int service_gui_callinfo_IS_CONFERENCE_FOCUS=0x7f0701d2;
        public static final int service_gui_callinfo_IS_DEFAULT_ENCRYPTED=0x7f0701d3;
        public static final int service_gui_callinfo_JITTER=0x7f0701e0;
        public static final int service_gui_callinfo_JITTER_BUFFER_DELAY=0x7f0701f9;
        public static final int service_gui_callinfo_KEY_EXCHANGE_PROTOCOL=0x7f0701e4;
        public static final int service_gui_callinfo_LOCAL_IP=0x7f0701db;
        public static final int service_gui_callinfo_LOSS_RATE=0x7f0701de;
        public static final int service_gui_callinfo_MEDIA_STREAM_RTP=0x7f0701e2;
        public static final int service_gui_callinfo_MEDIA_STREAM_SRTP=0x7f0701e3;
        public static final int service_gui_callinfo_MEDIA_STREAM_TRANSPORT_PROTOCOL=0x7f0701e1;
        public static final int service_gui_callinfo_NA=0x7f0701d7;
        public static final int service_gui_callinfo_PEER_COUNT=0x7f0701d1;
        public static final int service_gui_callinfo_REMOTE_IP=0x7f0701dc;
        public static final int service_gui_callinfo_RTT=0x7f0701df;
        public static final int service_gui_callinfo_TECHNICAL_CALL_INFO=0x7f0701ce;
        public static final int service_gui_callinfo_TOTAL_HARVESTING_TIME=0x7f0701f1;
        public static final int service_gui_callinfo_VIDEO_INFO=0x7f0701da;
        public static final int service_gui_callinfo_VIDEO_SIZE=0x7f0701d8;
        public static final int service_gui_security_AUDIO_NOT_SECURED=0x7f0701fc;
        public static final int service_gui_security_CALL_NOT_SECURED_TOOLTIP=0x7f070203;
        public static final int service_gui_security_CALL_SECURED_COMPARE_TOOLTIP=0x7f070204;
        public static final int service_gui_security_CALL_SECURED_TOOLTIP=0x7f070202;
        public static final int service_gui_security_CIPHER=0x7f070200;
        public static final int service_gui_security_CLEAR_SAS=0x7f070208;
        public static final int service_gui_security_COMPARE_WITH_PARTNER_SHORT=0x7f070205;
        public static final int service_gui_security_CONFIRM_SAS=0x7f070209;
        public static final int service_gui_security_NO_VIDEO=0x7f0701ff;
        public static final int service_gui_security_SECURE_AUDIO=0x7f0701fb;
        public static final int service_gui_security_SECURE_VIDEO=0x7f0701fd;
        public static final int service_gui_security_SECURITY_ALERT=0x7f070207;
        public static final int service_gui_security_STRING_COMPARED=0x7f070206;
        public static final int service_gui_security_VERIFY_TOAST=0x7f070201;
        public static final int service_gui_security_VIDEO_NOT_SECURED=0x7f0701fe;
        public static final int service_gui_settings_ADVANCED=0x7f070397;
        public static final int service_gui_settings_AGC=0x7f070352;
        public static final int service_gui_settings_AGC_OFF=0x7f070354;
        public static final int service_gui_settings_AGC_ON=0x7f070353;
        public static final int service_gui_settings_ALLOW_ALPHA_OFF=0x7f07034a;
        public static final int service_gui_settings_ALLOW_ALPHA_ON=0x7f070349;
        public static final int service_gui_settings_ALLOW_ALPHA_PNUMBER=0x7f070348;
        public static final int service_gui_settings_AUDIO=0x7f07034c;
        public static final int service_gui_settings_AUDIO_CODECS_SUMMARY=0x7f07035a;
        public static final int service_gui_settings_AUDIO_CODECS_TITLE=0x7f070359;
        public static final int service_gui_settings_AUTO_RESOLUTION=0x7f070376;
        public static final int service_gui_settings_BACK_CAMERA=0x7f070364;
        public static final int service_gui_settings_CALL=0x7f070342;
        public static final int service_gui_settings_CAMERA=0x7f070361;
        public static final int service_gui_settings_CHAT_ALERTS=0x7f070318;
        public static final int service_gui_settings_CHAT_HISTORY_DLG_TITLE=0x7f070312;
        public static final int service_gui_settings_CHAT_HISTORY_SIZE=0x7f070310;
        public static final int service_gui_settings_CHAT_HISTORY_SUMMARY=0x7f070311;
        public static final int service_gui_settings_CHAT_SECURITY_SUMMARY=0x7f070385;
        public static final int service_gui_settings_CHAT_SECURITY_TITLE=0x7f070384;
        public static final int service_gui_settings_DENOISE=0x7f070356;
        public static final int service_gui_settings_DENOISE_OFF=0x7f070358;
        public static final int service_gui_settings_DENOISE_ON=0x7f070357;
        public static final int service_gui_settings_DIRECT_SURFACE_DECODE=0x7f070370;
        public static final int service_gui_settings_DIRECT_SURFACE_ENCODE=0x7f07036c;
        public static final int service_gui_settings_DISABLED_STR=0x7f070302;
        public static final int service_gui_settings_DNS=0x7f0703da;
        public static final int service_gui_settings_DNS_SUMMARY=0x7f0703db;
        public static final int service_gui_settings_ECHO_CANCEL=0x7f07034e;
        public static final int service_gui_settings_ECHO_CANCEL_OFF=0x7f070350;
        public static final int service_gui_settings_ECHO_CANCEL_ON=0x7f07034f;
        public static final int service_gui_settings_ENABLED_STR=0x7f070301;
        public static final int service_gui_settings_EVENTS_SUMMARY=0x7f07031f;
        public static final int service_gui_settings_EVENTS_TITLE=0x7f07031e;
        public static final int service_gui_settings_FRONT_CAMERA=0x7f070363;
        public static final int service_gui_settings_GENERAL=0x7f070300;
        public static final int service_gui_settings_HISTORY_LOGGING=0x7f07030a;
        public static final int service_gui_settings_HISTORY_LOG_OFF=0x7f07030c;
        public static final int service_gui_settings_HISTORY_LOG_ON=0x7f07030b;
        public static final int service_gui_settings_HW_DECODE=0x7f07036e;
        public static final int service_gui_settings_HW_ENCODE=0x7f07036a;
        public static final int service_gui_settings_LIMIT_FPS_OFF=0x7f070379;
        public static final int service_gui_settings_LIMIT_FPS_ON=0x7f07037a;
        public static final int service_gui_settings_LOCALE=0x7f070340;
        public static final int service_gui_settings_LOGGING_ENABLE_SUMMARY_OFF=0x7f07039c;
        public static final int service_gui_settings_LOGGING_ENABLE_SUMMARY_ON=0x7f07039b;
        public static final int service_gui_settings_LOGGING_ENABLE_TITLE=0x7f07039a;
        public static final int service_gui_settings_LOGGING_FILE_COUNT=0x7f0703aa;
        public static final int service_gui_settings_LOGGING_ICE4J=0x7f0703a7;
        public static final int service_gui_settings_LOGGING_LIMIT=0x7f0703ac;
        public static final int service_gui_settings_LOGGING_RTP=0x7f0703a4;
        public static final int service_gui_settings_LOGGING_RTP_SUMMARY=0x7f0703a5;
        public static final int service_gui_settings_LOGGING_SIP=0x7f0703a0;
        public static final int service_gui_settings_LOGGING_SUMMARY=0x7f070399;
        public static final int service_gui_settings_LOGGING_TITLE=0x7f070398;
        public static final int service_gui_settings_LOGGING_XMPP=0x7f0703a2;
        public static final int service_gui_settings_MEDIA_CODEC_LIST=0x7f070367;
        public static final int service_gui_settings_MEDIA_CODEC_LIST_SUMMARY=0x7f070368;
        public static final int service_gui_settings_MSG=0x7f070304;
        public static final int service_gui_settings_MULTICHAT_OFF=0x7f070308;
        public static final int service_gui_settings_MULTICHAT_ON=0x7f070307;
        public static final int service_gui_settings_MULTICHAT_WINDOW=0x7f070306;
        public static final int service_gui_settings_NORMALIZE_NUMBER=0x7f070344;
        public static final int service_gui_settings_NORMALIZE_OFF=0x7f070346;
        public static final int service_gui_settings_NORMALIZE_ON=0x7f070345;
        public static final int service_gui_settings_NOTIFICATIONS=0x7f07031a;
        public static final int service_gui_settings_NO_CAMERA=0x7f070362;
        public static final int service_gui_settings_OPUS=0x7f0703ae;
        public static final int service_gui_settings_OPUS_AUDIO_BANDWIDTH=0x7f0703b0;
        public static final int service_gui_settings_OPUS_BITRATE=0x7f0703b1;
        public static final int service_gui_settings_OPUS_COMPLEXITY=0x7f0703b5;
        public static final int service_gui_settings_OPUS_MIN_EXPECTED_PACKET_LOSS=0x7f0703b4;
        public static final int service_gui_settings_OPUS_SUMMARY=0x7f0703af;
        public static final int service_gui_settings_OPUS_USE_DTX=0x7f0703b2;
        public static final int service_gui_settings_OPUS_USE_FEC=0x7f0703b3;
        public static final int service_gui_settings_OTR_AUTO_OFF=0x7f07038d;
        public static final int service_gui_settings_OTR_AUTO_ON=0x7f07038c;
        public static final int service_gui_settings_OTR_AUTO_TITLE=0x7f07038b;
        public static final int service_gui_settings_OTR_ENABLE_OFF=0x7f070389;
        public static final int service_gui_settings_OTR_ENABLE_ON=0x7f070388;
        public static final int service_gui_settings_OTR_ENABLE_TITLE=0x7f070387;
        public static final int service_gui_settings_OTR_FINGERPRINTS_SUMMARY=0x7f070395;
        public static final int service_gui_settings_OTR_FINGERPRINTS_TITLE=0x7f070394;
        public static final int service_gui_settings_OTR_PRIV_KEYS_SUMMARY=0x7f070393;
        public static final int service_gui_settings_OTR_PRIV_KEYS_TITLE=0x7f070392;
        public static final int service_gui_settings_OTR_REQUIRE_OFF=0x7f070391;
        public static final int service_gui_settings_OTR_REQUIRE_ON=0x7f070390;
        public static final int service_gui_settings_OTR_REQUIRE_TITLE=0x7f07038f;
        public static final int service_gui_settings_POPUP_HANDLER=0x7f07031c;
        public static final int service_gui_settings_PROTOCOL=0x7f07039f;
        public static final int service_gui_settings_PROXY=0x7f0703c6;
        public static final int service_gui_settings_PROXY_SUMMARY=0x7f0703c7;
        public static final int service_gui_settings_SECURITY=0x7f070383;
        public static final int service_gui_settings_SHOW_HISTORY=0x7f07030e;
        public static final int service_gui_settings_SHOW_ICON=0x7f07033e;
        public static final int service_gui_settings_SILK=0x7f0703bc;
        public static final int service_gui_settings_SILK_ADVERTISE_FEC=0x7f0703c1;
        public static final int service_gui_settings_SILK_ASSUME_PL=0x7f0703bf;
        public static final int service_gui_settings_SILK_FEC=0x7f0703be;
        public static final int service_gui_settings_SILK_FEC_SAT=0x7f0703c0;
        public static final int service_gui_settings_SILK_SUMMARY=0x7f0703bd;
        public static final int service_gui_settings_SIP=0x7f0703d2;
        public static final int service_gui_settings_SIP_SUMMARY=0x7f0703d3;
        public static final int service_gui_settings_SYSTEM_ANDROIDCAMERA=0x7f07035e;
        public static final int service_gui_settings_SYSTEM_MEDIARECORDER=0x7f07035f;
        public static final int service_gui_settings_TYPING_NOTIFICATIONS=0x7f070314;
        public static final int service_gui_settings_USE_BACK_CAMERA=0x7f070366;
        public static final int service_gui_settings_USE_FRONT_CAMERA=0x7f070365;
        public static final int service_gui_settings_VIDEO=0x7f07035c;
        public static final int service_gui_settings_VIDEO_BITRATE=0x7f070381;
        public static final int service_gui_settings_VIDEO_CODECS_SUMMARY=0x7f070373;
        public static final int service_gui_settings_VIDEO_CODECS_TITLE=0x7f070372;
        public static final int service_gui_settings_VIDEO_FPS_DESC=0x7f07037d;
        public static final int service_gui_settings_VIDEO_FRAME_RATE=0x7f070378;
        public static final int service_gui_settings_VIDEO_MAX_BANDWIDTH=0x7f07037f;
        public static final int service_gui_settings_VIDEO_RESOLUTION=0x7f070375;
        public static final int service_gui_settings_VIDEO_TARGET_FPS=0x7f07037c;
        public static final int set=0x7f0705cd;
        public static final int set_alarm=0x7f07008c;
        public static final int setting_head_portrait=0x7f07049c;
        public static final int settings=0x7f07009c;
        public static final int shake2share=0x7f07002a;
        public static final int share=0x7f070023;
        public static final int share_canceled=0x7f070026;
        public static final int share_completed=0x7f070025;
        public static final int share_failed=0x7f070029;
        public static final int share_to=0x7f070022;
        public static final int share_to_baidutieba=0x7f07006a;
        public static final int share_to_mingdao=0x7f07006e;
        public static final int share_to_qq=0x7f07006c;
        public static final int share_to_qzone=0x7f07006b;
        public static final int share_to_qzone_default=0x7f07006f;
        public static final int share_with=0x7f0704e5;
        public static final int shared_secret_can_not_be_empty=0x7f070632;
        public static final int shared_secret_hint=0x7f070601;
        public static final int shared_secret_hint_should_not_be_empty=0x7f070631;
        public static final int shared_secret_secret=0x7f070602;
        public static final int sharing=0x7f070021;
        public static final int shortmessage=0x7f070046;

		public static final int sign_scanner_fail = 2131166906;

		public static final int show_block_list = 2131166714;

		public static final int show_call_info = 2131165398;

		public static final int show_call_zrtp_info = 2131165399;

		public static final int show_clock = 2131165320;

		public static final int show_location = 2131166830;

		public static final int show_qr_code = 2131166713;

		public static final int sign_in = 2131165391;

		public static final int sign_scanner_actionbar_title = 2131166909;

		public static final int sign_scanner_btn = 2131166908;

		public static final int sign_scanner_title = 2131166907;

		public static final int silent_alarm_summary = 2131165349;

		public static final int sinaweibo = 2131165243;

		public static final int six = 2131165371;

		public static final int size = 2131165211;

		public static final int skip = 2131166631;

		public static final int smp = 2131166720;

		public static final int smp_explain_answer = 2131166768;

		public static final int smp_explain_question = 2131166767;

		public static final int smp_requested = 2131166729;

		public static final int snooze_duration_title = 2131165343;

		public static final int sohumicroblog = 2131165255;

		public static final int sohusuishenkan = 2131165256;

		public static final int space_week = 2131166952;

		public static final int start_conversation = 2131166668;

		public static final int start_date = 2131166326;

		public static final int stop_osgi_framework = 2131165385;

		public static final int store_password = 2131165390;

		public static final int student_require = 2131166338;

		public static final int subscriptions = 2131166515;

		public static final int success_upload_cover_photo = 2131166911;

		public static final int sunday = 2131166357;

		public static final int sure_delete_fingerprint = 2131166642;

		public static final int teacher = 2131166951;

		public static final int teacher_course_detail_address_content = 2131166882;

		public static final int teacher_course_detail_appropriate_object = 2131166869;

		public static final int teacher_course_detail_asked_content = 2131166872;

		public static final int teacher_course_detail_asked_more = 2131166873;

		public static final int teacher_course_detail_begin_condition = 2131166863;

		public static final int teacher_course_detail_cancel_button = 2131166886;

		public static final int teacher_course_detail_count_down = 2131166864;

		public static final int teacher_course_detail_course_address = 2131166881;

		public static final int teacher_course_detail_course_arragement = 2131166865;

		public static final int teacher_course_detail_course_material = 2131166883;

		public static final int teacher_course_detail_course_name_month = 2131166862;

		public static final int teacher_course_detail_course_price = 2131166874;

		public static final int teacher_course_detail_function_button = 2131166885;

		public static final int teacher_course_detail_material_content = 2131166884;

		public static final int teacher_course_detail_number_and_class = 2131166875;

		public static final int teacher_course_detail_number_canenter = 2131166876;

		public static final int teacher_course_detail_number_explain = 2131166880;

		public static final int teacher_course_detail_number_has_submit = 2131166878;

		public static final int teacher_course_detail_number_of_class = 2131166879;

		public static final int teacher_course_detail_number_submit = 2131166877;

		public static final int teacher_course_detail_object_specifications = 2131166870;

		public static final int teacher_course_detail_specific_time = 2131166868;

		public static final int teacher_course_detail_sure_button = 2131166887;

		public static final int teacher_course_detail_teacher_asked = 2131166871;

		public static final int teacher_course_detail_time_quantum = 2131166866;

		public static final int teacher_course_detail_total_hours = 2131166867;

		public static final int teacher_person_center_avatar_age = 2131166856;

		public static final int teacher_person_center_avatar_name = 2131166854;

		public static final int teacher_person_center_avatar_sex = 2131166855;

		public static final int teacher_person_center_issue = 2131166858;

		public static final int teacher_person_center_submit = 2131166857;

		public static final int teahcer_function_discussion = 2131166861;

		public static final int teahcer_function_registration = 2131166860;

		public static final int teahcer_function_schedule = 2131166859;

		public static final int tencentweibo = 2131165244;

		public static final int textApply = 2131166236;

		public static final int textPersonalCenter = 2131166238;

		public static final int textReview = 2131166237;

		public static final int thirty_minutes = 2131166801;

		public static final int three = 2131165374;

		public static final int thursday = 2131166354;

		public static final int time = 2131165328;

		public static final int times = 2131165329;

		public static final int title_activity_about = 2131166681;

		public static final int title_activity_block_list = 2131166661;

		public static final int title_activity_choose_contact = 2131166421;

		public static final int title_activity_conference_details = 2131166417;

		public static final int title_activity_contact_details = 2131166418;

		public static final int title_activity_conversations = 2131165382;

		public static final int title_activity_manage_accounts = 2131166415;

		public static final int title_activity_settings = 2131166416;

		public static final int title_activity_sharewith = 2131166419;

		public static final int title_activity_start_conversation = 2131166420;

		public static final int title_pref_enable_quiet_hours = 2131166687;

		public static final int title_pref_quiet_hours = 2131166684;

		public static final int title_pref_quiet_hours_end_time = 2131166686;

		public static final int title_pref_quiet_hours_start_time = 2131166685;

		public static final int title_undo_swipe_out_conversation = 2131166834;

		public static final int title_undo_swipe_out_muc = 2131166835;

		public static final int toast_message_otr_fingerprint = 2131166694;

		public static final int toast_no_trusted_certs = 2131166841;

		public static final int total_prices = 2131166311;

		public static final int touch_to_choose_picture = 2131166615;

		public static final int touch_to_fix = 2131166452;

		public static final int touch_to_open_conversations = 2131166819;

		public static final int try_again = 2131166727;

		public static final int tuesday = 2131166352;

		public static final int tumblr = 2131165267;

		public static final int tv_delete = 2131166895;

		public static final int tv_edit = 2131166896;

		public static final int tv_find = 2131166890;

		public static final int tv_release = 2131166897;

		public static final int tv_release_course = 2131166889;

		public static final int twitter = 2131165250;

		public static final int two = 2131165375;

		public static final int two_hours = 2131166803;

		public static final int unblock = 2131166671;

		public static final int unblock_contact = 2131166680;

		public static final int unblock_contact_text = 2131166663;

		public static final int unblock_domain_text = 2131166665;

		public static final int unit = 2131166295;

		public static final int unknow_size = 2131166965;

		public static final int unknown_otr_fingerprint = 2131166586;

		public static final int unread_conversations = 2131166425;

		public static final int until_further_notice = 2131166805;

		public static final int updating = 2131166762;

		public static final int urgency_contacts = 2131166379;

		public static final int url_copied_to_clipboard = 2131166709;

		public static final int use_login_button = 2131165296;

		public static final int username_hint = 2131165387;

		public static final int username_label = 2131165388;

		public static final int using_account = 2131166698;

		public static final int norvevia_launcher_name = 2131165363;

		public static final int vcard = 2131166816;

		public static final int ver = 2131165210;

		public static final int verified = 2131166728;

		public static final int verify = 2131166591;

		public static final int verify_otr = 2131166716;

		public static final int video = 2131166812;

		public static final int video_resolution = 2131165400;

		public static final int view_contact_details = 2131166598;

		public static final int visitor = 2131166433;

		public static final int vkontakte = 2131165269;

		public static final int volume_button_dialog_title = 2131165352;

		public static final int volume_button_setting_summary = 2131165353;

		public static final int volume_button_setting_title = 2131165351;

		public static final int waiting = 2131166479;

		public static final int weather_fetch_failure = 2131165360;

		public static final int website = 2131165229;

		public static final int wechat = 2131165246;

		public static final int wechat_client_inavailable = 2131165231;

		public static final int wechatfavorite = 2131165248;

		public static final int wechatmoments = 2131165247;

		public static final int wednesday = 2131166353;

		public static final int week = 2131166323;

		public static final int week00 = 2131165367;

		public static final int weibo_oauth_regiseter = 2131165228;

		public static final int weibo_upload_content = 2131165230;

		public static final int whatsapp = 2131165278;

		public static final int whatsapp_client_inavailable = 2131165240;

		public static final int without_mutual_presence_updates = 2131166644;

		public static final int woman = 2131166350;

		public static final int write_address = 2131166363;

		public static final int write_hobby = 2131166368;

		public static final int write_name = 2131166361;

		public static final int write_total_prices = 2131166312;

		public static final int x_file_offered_for_download = 2131166741;

		public static final int year = 2131165364;

		public static final int yixin = 2131165271;

		public static final int yixin_client_inavailable = 2131165236;

		public static final int yixinmoments = 2131165272;

		public static final int you = 2131166607;

		public static final int youdao = 2131165259;

		public static final int your_account = 2131166516;

		public static final int your_fingerprint = 2131166589;

		public static final int your_nick_has_been_changed = 2131166469;
		public static final int _1960_08_02_format_input=0x7f0706f6;
		public static final int account_status_connecting=0x7f0706f7;
		public static final int account_status_disabled=0x7f0706f8;
		public static final int account_status_not_found=0x7f0706f9;
		public static final int account_status_offline=0x7f0706fa;
		public static final int account_status_online=0x7f0706fb;
		public static final int account_status_regis_conflict=0x7f0706fc;
		public static final int account_status_regis_fail=0x7f0706fd;
		public static final int account_status_unauthorized=0x7f0706fe;
		public static final int activity=0x7f0706ff;
		public static final int activity_intro=0x7f070700;
		public static final int activity_picture=0x7f070701;
		public static final int activity_release=0x7f070702;
		public static final int address=0x7f070703;
		public static final int address2=0x7f070704;
		public static final int age=0x7f070705;
		public static final int already_close=0x7f070706;
		public static final int already_deposit_draft=0x7f070707;
		public static final int already_read=0x7f070708;
		public static final int announcement_edit=0x7f070709;
		public static final int announcement_publish_time=0x7f07070a;
		public static final int app_name=0x7f07070b;
		public static final int apply_info=0x7f07070c;
		public static final int attend_class_signin=0x7f07070d;
		public static final int category=0x7f07070e;
		public static final int charge_category=0x7f07070f;
		public static final int charge_offline=0x7f070710;
		public static final int charge_online=0x7f070711;
		public static final int complete_survey=0x7f070712;
		public static final int confirm=0x7f070713;
		public static final int confirm_discard=0x7f070714;
		public static final int conversation_picture_chioce=0x7f070715;
		public static final int conversation_voice=0x7f070716;
		public static final int conversation_voice_send=0x7f070717;
		public static final int cost=0x7f070718;
		public static final int course_intro=0x7f070719;
		public static final int date_of_birth=0x7f07071a;
		public static final int day00=0x7f07071b;
		public static final int definition=0x7f07071c;
		public static final int dialog_hint_unauthorized=0x7f07071d;
		public static final int edit_go_by_the_board=0x7f07071e;
		public static final int end_date=0x7f07071f;
		public static final int evaluate=0x7f070720;
		public static final int everyday_signin=0x7f070721;
		public static final int file_deleted=0x7f070722;
		public static final int file_status_send=0x7f070723;
		public static final int free=0x7f070724;
		public static final int friday=0x7f070725;
		public static final int gender=0x7f070726;
		public static final int give_course_setting_name=0x7f070727;
		public static final int hobby=0x7f070728;
		public static final int identity_authentication=0x7f070729;
		public static final int identity_card=0x7f07072a;
		public static final int plugin_updatechecker_BUTTON_INSTALL=0x7f07072b;
		public static final int plugin_updatechecker_DIALOG_DOWNLOADED=0x7f07072c;
		public static final int plugin_updatechecker_DIALOG_DOWNLOADED_TITLE=0x7f07072d;
		public static final int preview=0x7f07072e;
		public static final int prompt=0x7f07072f;
		public static final int real_name=0x7f070730;
		public static final int release_course=0x7f070731;
		public static final int release_failed=0x7f070732;
		public static final int release_success=0x7f070733;
		public static final int saturday=0x7f070734;
		public static final int save_failed=0x7f070735;
		public static final int schedule=0x7f070736;
		public static final int scheduling=0x7f070737;
		public static final int select_gender=0x7f070738;
	}

	public static final class style {

		public static final int CourseDetailTest = 2131230777;

		public static final int CourseDetailTitle = 2131230776;

		public static final int theOldClassHomeTextStyle = 2131230778;

		public static final int theOldClassHomeTextStyleChild = 2131230779;

		public static final int theOldClassHomeTextStyleChildThree = 2131230780;

		public static final int theOldClassAppTextStyle = 2131230781;

		public static final int theOldClassAppTextTitleStyle = 2131230782;

		public static final int theOldClassAppTextInfoStyle = 2131230783;

		public static final int text1232x800 = 2131230784;

		public static final int elv_fade_animation = 2131230785;

		public static final int teacher_course_detail_introduction_course_name_month = 2131230786;

		public static final int centerIssueItemCourseName = 2131230787;

		public static final int centerIssueItemDoJob = 2131230788;

		public static final int centerIssueItemSpecificTime = 2131230789;

		public static final int teacherPersonCenterAvatarTextStyle = 2131230790;

		public static final int teacherPersonCenterSubmitTextStyle = 2131230791;

		public static final int teacherPersonCenterIssueTextStyle = 2131230792;

		public static final int beautifulCourseDetailImageStyle = 2131230793;

		public static final int beautifulCourseDetailImageImportStyle = 2131230794;

		public static final int beautifulCourseDetailImageHeiStyle = 2131230795;

		public static final int style_coins = 2131230797;

		public static final int style_course = 2131230798;

		public static final int job_build_text = 2131230799;

		public static final int group_info_text = 2131230800;

		public static final int group_info_item_text = 2131230801;

		public static final int RecordDialogstyle = 2131230802;

		public static final int ConversationsActionBar = 2131230806;

		public static final int ConversationsActionBarWidget = 2131230807;

		public static final int ConversationsActionBarTabs = 2131230808;

		public static final int notice_popup_anim = 2131230735;

		public static final int ConversationsTheme2 = 2131230803;

		public static final int sectionHeader = 2131230740;

		public static final int Divider = 2131230741;

		public static final int alarm_alert = 2131230743;

		public static final int clock = 2131230742;

		public static final int RoundTouchButton = 2131230744;

		public static final int ButtonStripLeft = 2131230745;

		public static final int ButtonStripMiddle = 2131230746;

		public static final int ButtonStripRight = 2131230747;

		public static final int alarm_list_left_column = 2131230748;

		public static final int JitsiTheme = 2131230749;

		public static final int SpinnerItem = 2131230750;

		public static final int SpinnerItem_DropDownItem = 2131230751;

		public static final int JitsiLoginTextView = 2131230752;

		public static final int MyActionBar = 2131230754;

		public static final int ScreenOffDialog = 2131230753;

		public static final int SmallFont = 2131230755;

		public static final int MediumFont = 2131230756;

		public static final int LargeFont = 2131230757;

		public static final int CallInfo_SectionHeader = 2131230758;

		public static final int CallInfo_Header = 2131230759;

		public static final int CallInfo_Value = 2131230760;

		public static final int CallInfo_ValueSingleLine = 2131230761;

		public static final int NotificationCtrlButton = 2131230762;

		public static final int NotificationTitle = 2131230763;

		public static final int ScreenPadding = 2131230764;

		public static final int Animations = 2131230765;

		public static final int Animations_PopDownMenu = 2131230766;

		public static final int Animations_PopDownMenu_Center = 2131230767;

		public static final int Animations_PopDownMenu_Left = 2131230768;

		public static final int Animations_PopDownMenu_Right = 2131230769;

		public static final int Animations_PopDownMenu_Reflect = 2131230770;

		public static final int Animations_PopUpMenu = 2131230771;

		public static final int Animations_PopUpMenu_Left = 2131230773;

		public static final int Animations_PopUpMenu_Right = 2131230774;

		public static final int Animations_PopUpMenu_Reflect = 2131230775;

		public static final int Animations_PopUpMenu_Center = 2131230772;

		public static final int ConversationsTheme = 2131230804;

		public static final int ConversationsTheme_LargerText = 2131230805;

		public static final int popup_anim = 2131230734;

		public static final int load_dialog = 2131230738;

		public static final int dialog_long_click = 2131230739;

		public static final int show_dialog = 2131230736;

		public static final int share_dialog = 2131230737;

		public static final int ActionSheetDialogAnimation = 2131230721;

		public static final int ActionSheetDialogStyle = 2131230720;

		public static final int ActionSearchDialogAnimation = 2131230723;

		public static final int ActionSearchDialogStyle = 2131230722;

		public static final int AppTheme = 2131230733;

		public static final int AppBaseTheme = 2131230732;

		public static final int NumberProgressBar_Default = 2131230724;

		public static final int NumberProgressBar_Passing_Green = 2131230725;

		public static final int NumberProgressBar_Beauty_Red = 2131230726;

		public static final int NumberProgressBar_Warning_Red = 2131230727;

		public static final int NumberProgressBar_Grace_Yellow = 2131230729;

		public static final int NumberProgressBar_Relax_Blue = 2131230728;

		public static final int NumberProgressBar_Funny_Orange = 2131230730;

		public static final int NumberProgressBar_Twinkle_Night = 2131230731;

		public static final int DialogStyle = 2131230796;
	}

	public static final class styleable {
		
		public static final int courseIssue_view_course_issue_title = 0;
		public static final int courseIssue_view_course_issue_description = 1;
		public static final int courseIssue_view_line = 2;
		public static final int[] courseIssue = { 2130771993,
				2130771994,
				2130771995};
		
		public static final int integ_integral_title = 0;
		public static final int integ_integral_gold = 1;
		public static final int[] integ = { 2130771996,
				2130771997};
		  
		public static final int actionBar_title = 0;
		public static final int[] actionBar = { 2130771992};
		
		public static final int teacherApprove_view_teacher_approve_title = 0;
		public static final int teacherApprove_view_teacher_approve_description = 1;
		public static final int teacherApprove_view_teacher_approve_content = 2;
		public static final int[] teacherApprove = { 2130772012,
				2130772013,
				2130772014};
		
		public static final int[] DotView = { 2130772015,
				2130772016,
				2130772017,
				2130772018};
		public static final int DotView_dot_radius = 0;
		public static final int DotView_dot_span = 1;
		public static final int DotView_dot_unselected_color = 2;
		public static final int DotView_dot_selected_color = 3;
		
		public static final int[] SliderBanner = {2130772019,
			2130772020,
			2130772021};
		public static final int SliderBanner_slider_banner_indicator = 0;
		public static final int SliderBanner_slider_banner_pager = 1;
		public static final int SliderBanner_slider_banner_time_interval = 2;
		
		public static final int[] NumberProgressBar = {
            2130772022,
            2130772023,
            2130772024,
            2130772025,
            2130772026,
            2130772027,
            2130772028,
            2130772029,
            2130772030,
            2130772031
        };
		public static final int NumberProgressBar_progress_current = 0;
        public static final int NumberProgressBar_progress_max = 1;
        public static final int NumberProgressBar_progress_unreached_color = 2;
        public static final int NumberProgressBar_progress_reached_color = 3;
        public static final int NumberProgressBar_progress_reached_bar_height = 4;
        public static final int NumberProgressBar_progress_unreached_bar_height = 5;
        public static final int NumberProgressBar_progress_text_size = 6;
        public static final int NumberProgressBar_progress_text_color = 7;
        public static final int NumberProgressBar_progress_text_offset = 8;
        public static final int NumberProgressBar_progress_text_visibility = 9;
        
        public static final int[] Themes = {
            2130772032
        };
        public static final int Themes_numberProgressBarStyle = 0;
        
        public static final int IARFocusImageView_marginBottom = 0;
        
        public static final int[] IARFocusImageView = {
            2130772055
        };
        
        public static final int[] SlidingMenu = {
            2130772056,
            2130772057,
            2130772058,
            2130772059,
            2130772060,
            2130772061,
            2130772062,
            2130772063,
            2130772064,
            2130772065,
            2130772066,
            2130772067,
            2130772068,
            2130772069
        };
        public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		
		public static final int IARFocusTitle_image=0;
        public static final int IARFocusTitle_image_1=3;
        public static final int IARFocusTitle_image_2=4;
        public static final int IARFocusTitle_image_3=5;
        public static final int IARFocusTitle_image_4=6;
        public static final int IARFocusTitle_image_left=1;
        public static final int IARFocusTitle_image_right=2;
        public static final int IARFocusTitle_image_text=7;
        public static final int IARFocusTitle_image_left_text=8;
        public static final int IARFocusTitle_image_right_text=9;
        public static final int IARFocusTitle_image_1_text=10;
        public static final int IARFocusTitle_image_2_text=11;
        public static final int IARFocusTitle_image_3_text=12;
        public static final int IARFocusTitle_image_4_text=13;
		
		public static final int[] IARFocusTitle = {
			2130772041,
			2130772042,
			2130772043,
			2130772044,
			2130772045,
			2130772046,
			2130772047,
			2130772048,
			2130772049,
			2130772050,
			2130772051,
			2130772052,
			2130772053,
			2130772054
		};
		
		public static final int[] IARActionBar={
			2130772035,
      2130772036,
      2130772037,
      2130772038,
      2130772039,
      2130772040
   };
		public static final int IARActionBar_icon = 0;
		public static final int IARActionBar_menu = 4;
		public static final int IARActionBar_msgnum = 3;
		public static final int IARActionBar_style = 5;
		public static final int IARActionBar_title3 = 1;
		public static final int IARActionBar_visits = 2;

    	public static final int[] CircleImageView = { 2130772033,
                                               2130772034
  };

	
	public static final int CircleImageView_border_color = 1;
	public static final int CircleImageView_border_width = 0;
		public static final int[] TouchInterceptor = {
				2130771998,
				2130771999,
				2130772000,
				2130772001
		};

		public static final int TouchInterceptor_itemHeight = 0;
		public static final int TouchInterceptor_itemExpandedHeight = 1;
		public static final int TouchInterceptor_dragRegionStartX = 2;
		public static final int TouchInterceptor_dragRegionEndX = 3;
		
		public static final int[] ConfigWidget = {
			2130772002,
			2130772003
		};
		
		public static final int ConfigWidget_storeInNewThread = 0;
		public static final int ConfigWidget_mapSummary = 1;
		
		public static final int[] ConfigEditText = {
			2130772004,
			2130772005,
			2130772006,
			2130772007,
			2130772008,
			2130772009
		};	
		public static final int ConfigEditText_intMax = 0;
		public static final int ConfigEditText_intMin = 1;
		public static final int ConfigEditText_floatMax = 2;
		public static final int ConfigEditText_floatMin = 3;
		public static final int ConfigEditText_allowEmpty = 4;
		public static final int ConfigEditText_editable = 5;		
		
		public static final int[] ConfigListPreference = {
			2130772010,
			2130772011
		};	
		public static final int ConfigListPreference_disableDependentsValue = 0;
		public static final int ConfigListPreference_disableOnNotEqualValue = 1;
	}

	public static final class xml {
		
		public static final int acc_encoding_preferences = 2131034112;

		public static final int acc_jabber_preferences = 2131034113;

		public static final int acc_sip_preferences = 2131034114;

		public static final int account_preferences = 2131034115;

		public static final int alarm_prefs = 2131034116;

		public static final int analog_appwidget = 2131034117;

		public static final int authenticator = 2131034118;

		public static final int logging_preferences = 2131034119;

		public static final int preferences = 2131034120;

		public static final int provisioning_preferences = 2131034121;

		public static final int proxy_preferences = 2131034122;

		public static final int searchable = 2131034123;

		public static final int security_preferences = 2131034124;

		public static final int settings = 2131034125;

		public static final int sip_preferences = 2131034126;
	}

	public static final class raw {
		public static final int button=0x7f060000;
	}
}
