package com.norvevia.vui.teacher;

public final class R {

	public static final class string {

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

}
