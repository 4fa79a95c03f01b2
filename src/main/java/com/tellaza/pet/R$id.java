/*
 * Holds 1121 int identifiers as public static final constants in one final class that cannot be
 * instantiated, so other code can refer to each number by name. Every value shares the upper half
 * 0x7f0a, and the lower half rises by exactly one per declaration, from 0x0000 at ALT to 0x0460 at
 * zx_scan. The declarations run in character-code order of their names, not dictionary or numeric
 * order, so the position of a name fixes its value. There are no methods and no mutable state;
 * callers only read the constants.
 */
package com.tellaza.pet;

/**
 * Works only as a namespace: it is final and its one constructor is private, so it can be neither
 * subclassed nor instantiated. Each field is a static final int set from a constant expression, so
 * Java copies the number into every class that names it when that class compiles. A changed value
 * therefore reaches existing callers only after they are recompiled, and a caller built against an
 * older value keeps using it.
 */
public final class R$id {
  /**
   * Opens the sequence with a low half of zero. The constant at zero-based position n holds
   * 0x7f0a0000 + n. For example, BOTTOM_END at position 1 is 0x7f0a0001. Because the values
   * strictly increase, no two names share a value, so any of them can appear together as case
   * labels in one switch without a duplicate-label error.
   */
  public static final int ALT = 0x7f0a0000;

  public static final int BOTTOM_END = 0x7f0a0001;

  public static final int BOTTOM_START = 0x7f0a0002;

  public static final int BaseQuickAdapter_databinding_support = 0x7f0a0003;

  public static final int BaseQuickAdapter_dragging_support = 0x7f0a0004;

  public static final int BaseQuickAdapter_swiping_support = 0x7f0a0005;

  public static final int BaseQuickAdapter_viewholder_support = 0x7f0a0006;

  public static final int CTRL = 0x7f0a0007;

  public static final int FUNCTION = 0x7f0a0008;

  public static final int FixedBehind = 0x7f0a0009;

  public static final int FixedFront = 0x7f0a000a;

  public static final int META = 0x7f0a000b;

  public static final int MatchLayout = 0x7f0a000c;

  /**
   * Percent and the lower-case percent further down are separate fields, because Java names are
   * case-sensitive. This one sorts among the capital-initial names and holds 0x7f0a000d. The
   * lower-case one holds 0x7f0a028e, so swapping them yields a different number.
   */
  public static final int Percent = 0x7f0a000d;

  public static final int SHIFT = 0x7f0a000e;

  public static final int SYM = 0x7f0a000f;

  public static final int Scale = 0x7f0a0010;

  public static final int TOP_END = 0x7f0a0011;

  public static final int TOP_START = 0x7f0a0012;

  public static final int Text = 0x7f0a0013;

  public static final int Translate = 0x7f0a0014;

  /**
   * Value is the last name with a capital initial. Its position is 21, and 0x15 is 21, so it holds
   * 0x7f0a0015. Capital letters have lower character codes than small letters, so every
   * upper-case-initial name comes before every lower-case one regardless of the letter itself; for
   * example, FixedBehind follows FUNCTION because 'U' (85) is lower than 'i' (105).
   */
  public static final int Value = 0x7f0a0015;

  /**
   * This is the first lower-case-initial name. It takes the next value after Value, 0x7f0a0016,
   * which is position 22.
   */
  public static final int about_us_app_version = 0x7f0a0016;

  public static final int above = 0x7f0a0017;

  public static final int accessibility_action_clickable_span = 0x7f0a0018;

  public static final int accessibility_custom_action_0 = 0x7f0a0019;

  public static final int accessibility_custom_action_1 = 0x7f0a001a;

  /**
   * The suffixes sort as text, not as numbers. The name ending in 10 follows the one ending in 1
   * (0x7f0a001a) and takes 0x7f0a001b. The name ending in 2 comes only after 19 and takes
   * 0x7f0a0025. Code that builds one of these names from a loop counter cannot derive the value by
   * adding the counter to a base.
   */
  public static final int accessibility_custom_action_10 = 0x7f0a001b;

  public static final int accessibility_custom_action_11 = 0x7f0a001c;

  public static final int accessibility_custom_action_12 = 0x7f0a001d;

  public static final int accessibility_custom_action_13 = 0x7f0a001e;

  public static final int accessibility_custom_action_14 = 0x7f0a001f;

  public static final int accessibility_custom_action_15 = 0x7f0a0020;

  public static final int accessibility_custom_action_16 = 0x7f0a0021;

  public static final int accessibility_custom_action_17 = 0x7f0a0022;

  public static final int accessibility_custom_action_18 = 0x7f0a0023;

  public static final int accessibility_custom_action_19 = 0x7f0a0024;

  public static final int accessibility_custom_action_2 = 0x7f0a0025;

  public static final int accessibility_custom_action_20 = 0x7f0a0026;

  public static final int accessibility_custom_action_21 = 0x7f0a0027;

  public static final int accessibility_custom_action_22 = 0x7f0a0028;

  public static final int accessibility_custom_action_23 = 0x7f0a0029;

  public static final int accessibility_custom_action_24 = 0x7f0a002a;

  public static final int accessibility_custom_action_25 = 0x7f0a002b;

  public static final int accessibility_custom_action_26 = 0x7f0a002c;

  public static final int accessibility_custom_action_27 = 0x7f0a002d;

  public static final int accessibility_custom_action_28 = 0x7f0a002e;

  public static final int accessibility_custom_action_29 = 0x7f0a002f;

  public static final int accessibility_custom_action_3 = 0x7f0a0030;

  public static final int accessibility_custom_action_30 = 0x7f0a0031;

  public static final int accessibility_custom_action_31 = 0x7f0a0032;

  public static final int accessibility_custom_action_4 = 0x7f0a0033;

  public static final int accessibility_custom_action_5 = 0x7f0a0034;

  public static final int accessibility_custom_action_6 = 0x7f0a0035;

  public static final int accessibility_custom_action_7 = 0x7f0a0036;

  public static final int accessibility_custom_action_8 = 0x7f0a0037;

  public static final int accessibility_custom_action_9 = 0x7f0a0038;

  /**
   * A digit sorts before an underscore ('0' is 48 and '_' is 95). As a result, action0 holds
   * 0x7f0a0039 and precedes action_bar at 0x7f0a003a.
   */
  public static final int action0 = 0x7f0a0039;

  public static final int action_bar = 0x7f0a003a;

  public static final int action_bar_activity_content = 0x7f0a003b;

  public static final int action_bar_container = 0x7f0a003c;

  public static final int action_bar_layout = 0x7f0a003d;

  public static final int action_bar_root = 0x7f0a003e;

  public static final int action_bar_spinner = 0x7f0a003f;

  public static final int action_bar_subtitle = 0x7f0a0040;

  public static final int action_bar_title = 0x7f0a0041;

  public static final int action_commit = 0x7f0a0042;

  public static final int action_container = 0x7f0a0043;

  public static final int action_context_bar = 0x7f0a0044;

  public static final int action_divider = 0x7f0a0045;

  public static final int action_done = 0x7f0a0046;

  public static final int action_image = 0x7f0a0047;

  public static final int action_menu_divider = 0x7f0a0048;

  public static final int action_menu_presenter = 0x7f0a0049;

  public static final int action_mode_bar = 0x7f0a004a;

  public static final int action_mode_bar_stub = 0x7f0a004b;

  public static final int action_mode_close_button = 0x7f0a004c;

  public static final int action_text = 0x7f0a004d;

  /**
   * The name actions comes after every action_ name, because '_' (95) is lower than 's' (115). It
   * therefore holds 0x7f0a004e, right after action_text at 0x7f0a004d, and does not sit next to
   * action0.
   */
  public static final int actions = 0x7f0a004e;

  public static final int activity_chooser_view_content = 0x7f0a004f;

  public static final int add = 0x7f0a0050;

  public static final int advert_view = 0x7f0a0051;

  public static final int afterRelease = 0x7f0a0052;

  public static final int alertTitle = 0x7f0a0053;

  public static final int all = 0x7f0a0054;

  public static final int always = 0x7f0a0055;

  public static final int app_shell_container = 0x7f0a0056;

  public static final int async = 0x7f0a0057;

  public static final int auto = 0x7f0a0058;

  public static final int autoScrollHorizontalScrollView = 0x7f0a0059;

  public static final int barrier = 0x7f0a005a;

  public static final int beginning = 0x7f0a005b;

  public static final int bgaqrcode_camera_preview = 0x7f0a005c;

  public static final int blew = 0x7f0a005d;

  public static final int blocking = 0x7f0a005e;

  public static final int bold = 0x7f0a005f;

  public static final int both_month_week_view = 0x7f0a0060;

  public static final int bottom = 0x7f0a0061;

  public static final int bottom_sheet_tv = 0x7f0a0062;

  public static final int bottom_wrapper = 0x7f0a0063;

  public static final int btnCancel = 0x7f0a0064;

  public static final int btnSubmit = 0x7f0a0065;

  public static final int btn_about_us = 0x7f0a0066;

  public static final int btn_account_manager = 0x7f0a0067;

  public static final int btn_add = 0x7f0a0068;

  public static final int btn_add_feed = 0x7f0a0069;

  public static final int btn_alarm_set = 0x7f0a006a;

  public static final int btn_alarm_sound = 0x7f0a006b;

  public static final int btn_album = 0x7f0a006c;

  public static final int btn_all = 0x7f0a006d;

  public static final int btn_allow_notify = 0x7f0a006e;

  public static final int btn_app_privacy_policy = 0x7f0a006f;

  public static final int btn_area_code = 0x7f0a0070;

  public static final int btn_authority = 0x7f0a0071;

  public static final int btn_back = 0x7f0a0072;

  public static final int btn_bind_device = 0x7f0a0073;

  public static final int btn_bind_email = 0x7f0a0074;

  public static final int btn_bind_phone = 0x7f0a0075;

  public static final int btn_bind_qq = 0x7f0a0076;

  public static final int btn_bind_sina = 0x7f0a0077;

  public static final int btn_bind_wechat = 0x7f0a0078;

  public static final int btn_browser = 0x7f0a0079;

  public static final int btn_camera_holder_reset = 0x7f0a007a;

  public static final int btn_camera_night_vision_switch = 0x7f0a007b;

  public static final int btn_camera_quality = 0x7f0a007c;

  public static final int btn_camera_stream = 0x7f0a007d;

  public static final int btn_camera_switch = 0x7f0a007e;

  public static final int btn_camera_watermark = 0x7f0a007f;

  public static final int btn_change_password = 0x7f0a0080;

  public static final int btn_check_version = 0x7f0a0081;

  public static final int btn_clean_cache = 0x7f0a0082;

  public static final int btn_close = 0x7f0a0083;

  public static final int btn_confirm = 0x7f0a0084;

  public static final int btn_custom_ring = 0x7f0a0085;

  public static final int btn_customer_service = 0x7f0a0086;

  public static final int btn_delete = 0x7f0a0087;

  public static final int btn_delete_all = 0x7f0a0088;

  public static final int btn_delete_device = 0x7f0a0089;

  public static final int btn_desiccant_remaining_life = 0x7f0a008a;

  public static final int btn_device_help = 0x7f0a008b;

  public static final int btn_device_member = 0x7f0a008c;

  public static final int btn_device_name = 0x7f0a008d;

  public static final int btn_device_reset = 0x7f0a008e;

  public static final int btn_device_uid = 0x7f0a008f;

  public static final int btn_device_version = 0x7f0a0090;

  public static final int btn_device_wifi = 0x7f0a0091;

  public static final int btn_email_notify = 0x7f0a0092;

  public static final int btn_folder = 0x7f0a0093;

  public static final int btn_food_calibration = 0x7f0a0094;

  public static final int btn_human_detection = 0x7f0a0095;

  public static final int btn_hurl = 0x7f0a0096;

  public static final int btn_indicator_light = 0x7f0a0097;

  public static final int btn_instructions = 0x7f0a0098;

  public static final int btn_language = 0x7f0a0099;

  public static final int btn_login = 0x7f0a009a;

  public static final int btn_login_out = 0x7f0a009b;

  public static final int btn_logout = 0x7f0a009c;

  public static final int btn_manual_feeding = 0x7f0a009d;

  public static final int btn_message = 0x7f0a009e;

  public static final int btn_motion_detection = 0x7f0a009f;

  public static final int btn_my_pet = 0x7f0a00a0;

  public static final int btn_next = 0x7f0a00a1;

  public static final int btn_opt_notify = 0x7f0a00a2;

  public static final int btn_other_mode = 0x7f0a00a3;

  public static final int btn_portrait = 0x7f0a00a4;

  public static final int btn_preview = 0x7f0a00a5;

  public static final int btn_privacy = 0x7f0a00a6;

  public static final int btn_qr_code = 0x7f0a00a7;

  public static final int btn_reboot_device = 0x7f0a00a8;

  public static final int btn_record_mode = 0x7f0a00a9;

  public static final int btn_refresh = 0x7f0a00aa;

  public static final int btn_remaining = 0x7f0a00ab;

  public static final int btn_ring = 0x7f0a00ac;

  public static final int btn_ring_volume = 0x7f0a00ad;

  public static final int btn_run_permission = 0x7f0a00ae;

  public static final int btn_save = 0x7f0a00af;

  public static final int btn_scan = 0x7f0a00b0;

  public static final int btn_sd_format = 0x7f0a00b1;

  public static final int btn_send_verify_code = 0x7f0a00b2;

  public static final int btn_setting = 0x7f0a00b3;

  public static final int btn_share = 0x7f0a00b4;

  public static final int btn_shared = 0x7f0a00b5;

  public static final int btn_sms_notify = 0x7f0a00b6;

  public static final int btn_speak_volume = 0x7f0a00b7;

  public static final int btn_standby_wifi = 0x7f0a00b8;

  public static final int btn_start_config = 0x7f0a00b9;

  public static final int btn_sterilize_light = 0x7f0a00ba;

  public static final int btn_sterilize_time = 0x7f0a00bb;

  public static final int btn_suggestion = 0x7f0a00bc;

  public static final int btn_telephone_notify = 0x7f0a00bd;

  public static final int btn_time = 0x7f0a00be;

  public static final int btn_time_detection = 0x7f0a00bf;

  public static final int btn_time_zone = 0x7f0a00c0;

  public static final int btn_total = 0x7f0a00c1;

  public static final int btn_type = 0x7f0a00c2;

  public static final int btn_user_agreement = 0x7f0a00c3;

  public static final int btn_voice_detection = 0x7f0a00c4;

  public static final int butt = 0x7f0a00c5;

  public static final int buttonPanel = 0x7f0a00c6;

  public static final int calendarView = 0x7f0a00c7;

  public static final int calendar_layout = 0x7f0a00c8;

  public static final int camera_video_view = 0x7f0a00c9;

  public static final int camera_video_view_Rl = 0x7f0a00ca;

  public static final int cancel_action = 0x7f0a00cb;

  public static final int cancel_button = 0x7f0a00cc;

  public static final int center = 0x7f0a00cd;

  public static final int centerCrop = 0x7f0a00ce;

  public static final int centerInside = 0x7f0a00cf;

  public static final int center_horizontal = 0x7f0a00d0;

  public static final int center_vertical = 0x7f0a00d1;

  public static final int chains = 0x7f0a00d2;

  public static final int check_agreed = 0x7f0a00d3;

  public static final int check_allow_always_running = 0x7f0a00d4;

  public static final int checkbox = 0x7f0a00d5;

  public static final int checked = 0x7f0a00d6;

  public static final int chip = 0x7f0a00d7;

  public static final int chip_group = 0x7f0a00d8;

  public static final int chronometer = 0x7f0a00d9;

  public static final int circle = 0x7f0a00da;

  public static final int circleView = 0x7f0a00db;

  public static final int circle_progress = 0x7f0a00dc;

  public static final int cl_category_selector = 0x7f0a00dd;

  public static final int cl_item = 0x7f0a00de;

  public static final int clamp = 0x7f0a00df;

  public static final int classic = 0x7f0a00e0;

  public static final int clear_text = 0x7f0a00e1;

  public static final int clip_horizontal = 0x7f0a00e2;

  public static final int clip_vertical = 0x7f0a00e3;

  public static final int collapseActionView = 0x7f0a00e4;

  public static final int confirm_button = 0x7f0a00e5;

  public static final int container = 0x7f0a00e6;

  public static final int content = 0x7f0a00e7;

  public static final int contentPanel = 0x7f0a00e8;

  public static final int content_container = 0x7f0a00e9;

  public static final int coordinator = 0x7f0a00ea;

  public static final int coordinator_layout = 0x7f0a00eb;

  public static final int custom = 0x7f0a00ec;

  public static final int customPanel = 0x7f0a00ed;

  public static final int customView = 0x7f0a00ee;

  public static final int cut = 0x7f0a00ef;

  public static final int date_picker_actions = 0x7f0a00f0;

  public static final int day = 0x7f0a00f1;

  public static final int decor_content_parent = 0x7f0a00f2;

  public static final int decorated_disabled = 0x7f0a00f3;

  public static final int default_activity_button = 0x7f0a00f4;

  public static final int default_mode = 0x7f0a00f5;

  public static final int defaults = 0x7f0a00f6;

  public static final int design_bottom_sheet = 0x7f0a00f7;

  public static final int design_menu_item_action_area = 0x7f0a00f8;

  public static final int design_menu_item_action_area_stub = 0x7f0a00f9;

  public static final int design_menu_item_text = 0x7f0a00fa;

  public static final int design_navigation_view = 0x7f0a00fb;

  public static final int device_feeder_view = 0x7f0a00fc;

  public static final int device_hurl_food_view = 0x7f0a00fd;

  public static final int device_view = 0x7f0a00fe;

  public static final int dialog_button = 0x7f0a00ff;

  public static final int dialog_simple_input = 0x7f0a0100;

  public static final int dialog_simple_listview = 0x7f0a0101;

  public static final int dimensions = 0x7f0a0102;

  public static final int direct = 0x7f0a0103;

  public static final int disable = 0x7f0a0104;

  public static final int disableHome = 0x7f0a0105;

  public static final int disabled = 0x7f0a0106;

  public static final int divider = 0x7f0a0107;

  public static final int dropdown_menu = 0x7f0a0108;

  public static final int dynamic = 0x7f0a0109;

  public static final int edit_account = 0x7f0a010a;

  public static final int edit_account_input = 0x7f0a010b;

  public static final int edit_code = 0x7f0a010c;

  public static final int edit_confirm_password = 0x7f0a010d;

  public static final int edit_content = 0x7f0a010e;

  public static final int edit_device_name = 0x7f0a010f;

  public static final int edit_device_password = 0x7f0a0110;

  public static final int edit_device_phone = 0x7f0a0111;

  public static final int edit_email = 0x7f0a0112;

  public static final int edit_new_password = 0x7f0a0113;

  public static final int edit_old_password = 0x7f0a0114;

  public static final int edit_password = 0x7f0a0115;

  public static final int edit_pet_color = 0x7f0a0116;

  public static final int edit_phone = 0x7f0a0117;

  public static final int edit_query = 0x7f0a0118;

  public static final int edit_register_password = 0x7f0a0119;

  public static final int edit_search = 0x7f0a011a;

  public static final int edit_username = 0x7f0a011b;

  public static final int edit_verify_code = 0x7f0a011c;

  public static final int edit_verity_code = 0x7f0a011d;

  public static final int edit_wifi_name = 0x7f0a011e;

  public static final int edit_wifi_password = 0x7f0a011f;

  public static final int empty = 0x7f0a0120;

  public static final int end = 0x7f0a0121;

  public static final int end_hour = 0x7f0a0122;

  public static final int end_min = 0x7f0a0123;

  public static final int end_minute = 0x7f0a0124;

  public static final int end_padder = 0x7f0a0125;

  public static final int end_time_mode = 0x7f0a0126;

  public static final int enterAlways = 0x7f0a0127;

  public static final int enterAlwaysCollapsed = 0x7f0a0128;

  public static final int error = 0x7f0a0129;

  public static final int error_content_ly = 0x7f0a012a;

  public static final int error_page_component = 0x7f0a012b;

  public static final int error_page_hide_action = 0x7f0a012c;

  public static final int error_page_show_action = 0x7f0a012d;

  public static final int error_tv = 0x7f0a012e;

  public static final int et_content = 0x7f0a012f;

  public static final int et_pet_name = 0x7f0a0130;

  public static final int et_pet_weight = 0x7f0a0131;

  public static final int et_search_expanded_edit_text = 0x7f0a0132;

  public static final int et_user_name = 0x7f0a0133;

  public static final int exitUntilCollapsed = 0x7f0a0134;

  public static final int expand = 0x7f0a0135;

  public static final int expand_activities_button = 0x7f0a0136;

  public static final int expanded_menu = 0x7f0a0137;

  public static final int fade = 0x7f0a0138;

  public static final int feeder_history_view = 0x7f0a0139;

  public static final int feeder_view = 0x7f0a013a;

  public static final int fill = 0x7f0a013b;

  public static final int fillRipple = 0x7f0a013c;

  public static final int fill_horizontal = 0x7f0a013d;

  public static final int fill_vertical = 0x7f0a013e;

  public static final int filled = 0x7f0a013f;

  public static final int filter_chip = 0x7f0a0140;

  public static final int first_day_of_month = 0x7f0a0141;

  public static final int fitCenter = 0x7f0a0142;

  public static final int fitEnd = 0x7f0a0143;

  public static final int fitStart = 0x7f0a0144;

  public static final int fitToContents = 0x7f0a0145;

  public static final int fitXY = 0x7f0a0146;

  public static final int fixed = 0x7f0a0147;

  public static final int fl_container = 0x7f0a0148;

  public static final int fl_folder = 0x7f0a0149;

  public static final int fl_left = 0x7f0a014a;

  public static final int fl_main = 0x7f0a014b;

  public static final int fl_placeholder = 0x7f0a014c;

  public static final int fl_right = 0x7f0a014d;

  public static final int fl_search_expanded_content = 0x7f0a014e;

  public static final int focusCrop = 0x7f0a014f;

  public static final int forever = 0x7f0a0150;

  public static final int fragment_container_view_tag = 0x7f0a0151;

  public static final int frameContent = 0x7f0a0152;

  public static final int frame_layout = 0x7f0a0153;

  public static final int friday = 0x7f0a0154;

  public static final int ghost_view = 0x7f0a0155;

  public static final int ghost_view_holder = 0x7f0a0156;

  public static final int glide_custom_view_target_tag = 0x7f0a0157;

  public static final int gone = 0x7f0a0158;

  public static final int group_divider = 0x7f0a0159;

  public static final int groups = 0x7f0a015a;

  public static final int hideable = 0x7f0a015b;

  public static final int hierarchy = 0x7f0a015c;

  public static final int history_layout = 0x7f0a015d;

  public static final int home = 0x7f0a015e;

  public static final int homeAsUp = 0x7f0a015f;

  public static final int horizontal = 0x7f0a0160;

  public static final int hour = 0x7f0a0161;

  public static final int hy_sub_title = 0x7f0a0162;

  public static final int hy_toolbar_close = 0x7f0a0163;

  public static final int hy_toolbar_left_menu = 0x7f0a0164;

  public static final int hy_toolbar_title = 0x7f0a0165;

  public static final int hy_toolbar_top_view = 0x7f0a0166;

  public static final int icon = 0x7f0a0167;

  public static final int icon_group = 0x7f0a0168;

  public static final int ifRoom = 0x7f0a0169;

  public static final int image = 0x7f0a016a;

  public static final int img_icon = 0x7f0a016b;

  public static final int img_switch = 0x7f0a016c;

  public static final int indexBar = 0x7f0a016d;

  public static final int indicator = 0x7f0a016e;

  public static final int info = 0x7f0a016f;

  public static final int inside = 0x7f0a0170;

  public static final int insideInset = 0x7f0a0171;

  public static final int insideOverlay = 0x7f0a0172;

  public static final int invisible = 0x7f0a0173;

  public static final int isexpand = 0x7f0a0174;

  public static final int italic = 0x7f0a0175;

  public static final int item_title = 0x7f0a0176;

  public static final int item_touch_helper_previous_elevation = 0x7f0a0177;

  public static final int iv = 0x7f0a0178;

  /**
   * A capital letter sorts between the bare prefix and the underscore forms. The order is iv
   * (0x7f0a0178), then ivArrow (0x7f0a0179), then iv_add (0x7f0a017a), because 'A' (65) is lower
   * than '_' (95).
   */
  public static final int ivArrow = 0x7f0a0179;

  public static final int iv_add = 0x7f0a017a;

  public static final int iv_advert = 0x7f0a017b;

  public static final int iv_alarm = 0x7f0a017c;

  public static final int iv_animation = 0x7f0a017d;

  public static final int iv_arrow = 0x7f0a017e;

  public static final int iv_brightness_left = 0x7f0a017f;

  public static final int iv_brightness_right = 0x7f0a0180;

  public static final int iv_calendar_left = 0x7f0a0181;

  public static final int iv_calendar_right = 0x7f0a0182;

  public static final int iv_camera = 0x7f0a0183;

  public static final int iv_camera_holder_left = 0x7f0a0184;

  public static final int iv_camera_holder_right = 0x7f0a0185;

  public static final int iv_camera_mute = 0x7f0a0186;

  public static final int iv_camera_scan = 0x7f0a0187;

  public static final int iv_camera_status = 0x7f0a0188;

  public static final int iv_category_cat = 0x7f0a0189;

  public static final int iv_category_dog = 0x7f0a018a;

  public static final int iv_check = 0x7f0a018b;

  public static final int iv_choose = 0x7f0a018c;

  public static final int iv_circle = 0x7f0a018d;

  public static final int iv_close = 0x7f0a018e;

  public static final int iv_code = 0x7f0a018f;

  public static final int iv_color_left = 0x7f0a0190;

  public static final int iv_color_right = 0x7f0a0191;

  public static final int iv_cover = 0x7f0a0192;

  public static final int iv_delete = 0x7f0a0193;

  public static final int iv_device_icon = 0x7f0a0194;

  public static final int iv_dot = 0x7f0a0195;

  public static final int iv_down = 0x7f0a0196;

  public static final int iv_edit = 0x7f0a0197;

  public static final int iv_feed = 0x7f0a0198;

  public static final int iv_feed_status = 0x7f0a0199;

  public static final int iv_feeder_video = 0x7f0a019a;

  public static final int iv_fill = 0x7f0a019b;

  public static final int iv_fullscreen = 0x7f0a019c;

  public static final int iv_gif = 0x7f0a019d;

  public static final int iv_grey_icon = 0x7f0a019e;

  public static final int iv_head_icon = 0x7f0a019f;

  public static final int iv_header = 0x7f0a01a0;

  public static final int iv_hurl_video = 0x7f0a01a1;

  public static final int iv_icon = 0x7f0a01a2;

  public static final int iv_image = 0x7f0a01a3;

  public static final int iv_left = 0x7f0a01a4;

  public static final int iv_left_img = 0x7f0a01a5;

  public static final int iv_light = 0x7f0a01a6;

  public static final int iv_load = 0x7f0a01a7;

  public static final int iv_loading = 0x7f0a01a8;

  public static final int iv_long_arrow = 0x7f0a01a9;

  public static final int iv_masking = 0x7f0a01aa;

  public static final int iv_menu_first = 0x7f0a01ab;

  public static final int iv_menu_ipc = 0x7f0a01ac;

  public static final int iv_menu_left_1 = 0x7f0a01ad;

  public static final int iv_menu_left_2 = 0x7f0a01ae;

  public static final int iv_menu_placeholder = 0x7f0a01af;

  public static final int iv_menu_second = 0x7f0a01b0;

  public static final int iv_next = 0x7f0a01b1;

  public static final int iv_none_data = 0x7f0a01b2;

  public static final int iv_opt = 0x7f0a01b3;

  public static final int iv_play = 0x7f0a01b4;

  public static final int iv_pre = 0x7f0a01b5;

  public static final int iv_progressCircle = 0x7f0a01b6;

  public static final int iv_qr_code = 0x7f0a01b7;

  public static final int iv_recording = 0x7f0a01b8;

  public static final int iv_right = 0x7f0a01b9;

  public static final int iv_right_arrow = 0x7f0a01ba;

  public static final int iv_right_img = 0x7f0a01bb;

  public static final int iv_saturation_left = 0x7f0a01bc;

  public static final int iv_saturation_right = 0x7f0a01bd;

  public static final int iv_scan = 0x7f0a01be;

  public static final int iv_search_magnifying_glass = 0x7f0a01bf;

  public static final int iv_select = 0x7f0a01c0;

  public static final int iv_sex = 0x7f0a01c1;

  public static final int iv_short_arrow = 0x7f0a01c2;

  public static final int iv_stroke = 0x7f0a01c3;

  public static final int iv_switch = 0x7f0a01c4;

  public static final int iv_system = 0x7f0a01c5;

  public static final int iv_temp_left = 0x7f0a01c6;

  public static final int iv_temp_right = 0x7f0a01c7;

  public static final int iv_verify_loading = 0x7f0a01c8;

  public static final int iv_verity_loading = 0x7f0a01c9;

  public static final int iv_video = 0x7f0a01ca;

  public static final int iv_wifi = 0x7f0a01cb;

  public static final int labeled = 0x7f0a01cc;

  public static final int largeLabel = 0x7f0a01cd;

  public static final int last_select_day = 0x7f0a01ce;

  public static final int last_select_day_ignore_current = 0x7f0a01cf;

  public static final int lay_down = 0x7f0a01d0;

  public static final int layout = 0x7f0a01d1;

  public static final int layout_account = 0x7f0a01d2;

  public static final int layout_authority = 0x7f0a01d3;

  public static final int layout_battery = 0x7f0a01d4;

  public static final int layout_calendar = 0x7f0a01d5;

  public static final int layout_code = 0x7f0a01d6;

  public static final int layout_empty = 0x7f0a01d7;

  public static final int layout_feed = 0x7f0a01d8;

  public static final int layout_feed_time = 0x7f0a01d9;

  public static final int layout_feeder = 0x7f0a01da;

  public static final int layout_feeder_video = 0x7f0a01db;

  public static final int layout_floating_window = 0x7f0a01dc;

  public static final int layout_gateway = 0x7f0a01dd;

  public static final int layout_help = 0x7f0a01de;

  public static final int layout_item = 0x7f0a01df;

  public static final int layout_login = 0x7f0a01e0;

  public static final int layout_meal_name = 0x7f0a01e1;

  public static final int layout_null = 0x7f0a01e2;

  public static final int layout_parent = 0x7f0a01e3;

  public static final int layout_password = 0x7f0a01e4;

  public static final int layout_pet = 0x7f0a01e5;

  public static final int layout_phone = 0x7f0a01e6;

  public static final int layout_plan_bar = 0x7f0a01e7;

  public static final int layout_record = 0x7f0a01e8;

  public static final int layout_register = 0x7f0a01e9;

  public static final int layout_repeat_time = 0x7f0a01ea;

  public static final int layout_room = 0x7f0a01eb;

  public static final int layout_sterilize_time = 0x7f0a01ec;

  public static final int layout_title = 0x7f0a01ed;

  public static final int layout_username = 0x7f0a01ee;

  public static final int layout_verify = 0x7f0a01ef;

  public static final int layout_video_control = 0x7f0a01f0;

  public static final int layout_video_control_bottom = 0x7f0a01f1;

  public static final int layout_wifi = 0x7f0a01f2;

  public static final int left = 0x7f0a01f3;

  public static final int left_bottom = 0x7f0a01f4;

  public static final int left_top = 0x7f0a01f5;

  public static final int lifecycle_status_component = 0x7f0a01f6;

  public static final int lifecycle_status_first_show_off_action = 0x7f0a01f7;

  public static final int lifecycle_status_is_first_show_action = 0x7f0a01f8;

  public static final int line = 0x7f0a01f9;

  public static final int line1 = 0x7f0a01fa;

  public static final int line3 = 0x7f0a01fb;

  public static final int listMode = 0x7f0a01fc;

  public static final int list_background_tip = 0x7f0a01fd;

  public static final int list_item = 0x7f0a01fe;

  public static final int ll_birthday_container = 0x7f0a01ff;

  public static final int ll_btn = 0x7f0a0200;

  public static final int ll_camera_holder = 0x7f0a0201;

  public static final int ll_city_container = 0x7f0a0202;

  public static final int ll_container = 0x7f0a0203;

  public static final int ll_content = 0x7f0a0204;

  public static final int ll_countdown = 0x7f0a0205;

  public static final int ll_footer = 0x7f0a0206;

  public static final int ll_head = 0x7f0a0207;

  public static final int ll_head_icon_container = 0x7f0a0208;

  public static final int ll_item = 0x7f0a0209;

  public static final int ll_narbar = 0x7f0a020a;

  public static final int ll_numberpicker = 0x7f0a020b;

  public static final int ll_pet_birthday_container = 0x7f0a020c;

  public static final int ll_pet_breed_container = 0x7f0a020d;

  public static final int ll_pet_food_container = 0x7f0a020e;

  public static final int ll_pet_weight_container = 0x7f0a020f;

  public static final int ll_search_box_start_search = 0x7f0a0210;

  public static final int ll_search_expanded_box = 0x7f0a0211;

  public static final int ll_search_expanded_root = 0x7f0a0212;

  public static final int ll_sex_container = 0x7f0a0213;

  public static final int ll_switch = 0x7f0a0214;

  public static final int ll_tabParent = 0x7f0a0215;

  public static final int ll_time = 0x7f0a0216;

  public static final int ll_title = 0x7f0a0217;

  public static final int ll_top = 0x7f0a0218;

  public static final int ll_week = 0x7f0a0219;

  public static final int load_more_load_end_view = 0x7f0a021a;

  public static final int load_more_load_fail_view = 0x7f0a021b;

  public static final int load_more_loading_view = 0x7f0a021c;

  public static final int loading = 0x7f0a021d;

  public static final int loading_progress = 0x7f0a021e;

  public static final int loading_text = 0x7f0a021f;

  public static final int loading_view = 0x7f0a0220;

  public static final int lv_search_static_list = 0x7f0a0221;

  public static final int main_content = 0x7f0a0222;

  public static final int masked = 0x7f0a0223;

  public static final int masking = 0x7f0a0224;

  public static final int match_parent = 0x7f0a0225;

  public static final int match_view = 0x7f0a0226;

  public static final int mcv_pager = 0x7f0a0227;

  public static final int media_actions = 0x7f0a0228;

  public static final int menu_refresh = 0x7f0a0229;

  public static final int message = 0x7f0a022a;

  public static final int middle = 0x7f0a022b;

  public static final int min = 0x7f0a022c;

  public static final int mini = 0x7f0a022d;

  public static final int mirror = 0x7f0a022e;

  public static final int mode_all = 0x7f0a022f;

  public static final int mode_fix = 0x7f0a0230;

  public static final int mode_only_current = 0x7f0a0231;

  public static final int mon = 0x7f0a0232;

  public static final int monday = 0x7f0a0233;

  public static final int month = 0x7f0a0234;

  public static final int month_grid = 0x7f0a0235;

  public static final int month_navigation_bar = 0x7f0a0236;

  public static final int month_navigation_fragment_toggle = 0x7f0a0237;

  public static final int month_navigation_next = 0x7f0a0238;

  public static final int month_navigation_previous = 0x7f0a0239;

  public static final int month_title = 0x7f0a023a;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0a023b;

  public static final int mtrl_calendar_days_of_week = 0x7f0a023c;

  public static final int mtrl_calendar_frame = 0x7f0a023d;

  public static final int mtrl_calendar_main_pane = 0x7f0a023e;

  public static final int mtrl_calendar_months = 0x7f0a023f;

  public static final int mtrl_calendar_selection_frame = 0x7f0a0240;

  public static final int mtrl_calendar_text_input_frame = 0x7f0a0241;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0a0242;

  public static final int mtrl_card_checked_layer_id = 0x7f0a0243;

  public static final int mtrl_child_content_container = 0x7f0a0244;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0a0245;

  public static final int mtrl_picker_fullscreen = 0x7f0a0246;

  public static final int mtrl_picker_header = 0x7f0a0247;

  public static final int mtrl_picker_header_selection_text = 0x7f0a0248;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0a0249;

  public static final int mtrl_picker_header_toggle = 0x7f0a024a;

  public static final int mtrl_picker_text_input_date = 0x7f0a024b;

  public static final int mtrl_picker_text_input_range_end = 0x7f0a024c;

  public static final int mtrl_picker_text_input_range_start = 0x7f0a024d;

  public static final int mtrl_picker_title_text = 0x7f0a024e;

  public static final int multi_mode = 0x7f0a024f;

  public static final int multiply = 0x7f0a0250;

  public static final int nameView = 0x7f0a0251;

  public static final int navigation = 0x7f0a0252;

  public static final int navigation_header_container = 0x7f0a0253;

  public static final int navigation_home = 0x7f0a0254;

  public static final int navigation_me = 0x7f0a0255;

  public static final int navigation_message = 0x7f0a0256;

  public static final int navigator_close_icon_display_action = 0x7f0a0257;

  public static final int navigator_component = 0x7f0a0258;

  public static final int navigator_hide_toolbar_action = 0x7f0a0259;

  public static final int navigator_rest_title_by_page_action = 0x7f0a025a;

  public static final int navigator_set_righturl_clickurl_action = 0x7f0a025b;

  public static final int navigator_set_righturl_notification_clickurl_action = 0x7f0a025c;

  public static final int navigator_set_title_action = 0x7f0a025d;

  public static final int navigator_set_toolbar_bg_color_action = 0x7f0a025e;

  public static final int navigator_show_toolbar_action = 0x7f0a025f;

  public static final int navigator_start_title_page_action = 0x7f0a0260;

  public static final int never = 0x7f0a0261;

  public static final int noScroll = 0x7f0a0262;

  public static final int none = 0x7f0a0263;

  public static final int normal = 0x7f0a0264;

  public static final int notification_background = 0x7f0a0265;

  public static final int notification_bar_image = 0x7f0a0266;

  public static final int notification_large_icon1 = 0x7f0a0267;

  public static final int notification_large_icon2 = 0x7f0a0268;

  public static final int notification_main_column = 0x7f0a0269;

  public static final int notification_main_column_container = 0x7f0a026a;

  public static final int notification_text = 0x7f0a026b;

  public static final int notification_title = 0x7f0a026c;

  /**
   * The double underscore places these three entries before np_hour, because '_' (95) is lower
   * than 'h' (104). They take 0x7f0a026d to 0x7f0a026f, and np_hour follows at 0x7f0a0270.
   */
  public static final int np__decrement = 0x7f0a026d;

  public static final int np__increment = 0x7f0a026e;

  public static final int np__numberpicker_input = 0x7f0a026f;

  public static final int np_hour = 0x7f0a0270;

  public static final int np_minute = 0x7f0a0271;

  public static final int np_second = 0x7f0a0272;

  public static final int num = 0x7f0a0273;

  public static final int off = 0x7f0a0274;

  public static final int on = 0x7f0a0275;

  public static final int only_month_view = 0x7f0a0276;

  public static final int only_week_view = 0x7f0a0277;

  public static final int options1 = 0x7f0a0278;

  public static final int options2 = 0x7f0a0279;

  public static final int options3 = 0x7f0a027a;

  public static final int optionspicker = 0x7f0a027b;

  public static final int other_months = 0x7f0a027c;

  public static final int out_of_range = 0x7f0a027d;

  public static final int outline = 0x7f0a027e;

  public static final int outmost_container = 0x7f0a027f;

  public static final int outsideInset = 0x7f0a0280;

  public static final int outsideOverlay = 0x7f0a0281;

  public static final int oval = 0x7f0a0282;

  public static final int packed = 0x7f0a0283;

  public static final int pageloading_component = 0x7f0a0284;

  public static final int pageloading_display_action = 0x7f0a0285;

  public static final int pagertab = 0x7f0a0286;

  public static final int parallax = 0x7f0a0287;

  public static final int parent = 0x7f0a0288;

  public static final int parentPanel = 0x7f0a0289;

  public static final int parent_matrix = 0x7f0a028a;

  public static final int password_toggle = 0x7f0a028b;

  public static final int pb = 0x7f0a028c;

  public static final int peekHeight = 0x7f0a028d;

  /**
   * This field is distinct from Percent near the top. The lower-case form sorts among the p names
   * and holds 0x7f0a028e.
   */
  public static final int percent = 0x7f0a028e;

  public static final int pet_show_view = 0x7f0a028f;

  public static final int pin = 0x7f0a0290;

  public static final int preview_component = 0x7f0a0291;

  public static final int preview_media_action = 0x7f0a0292;

  public static final int process_img = 0x7f0a0293;

  public static final int progress = 0x7f0a0294;

  public static final int progressBar = 0x7f0a0295;

  public static final int progress_bar_parent = 0x7f0a0296;

  public static final int progress_circular = 0x7f0a0297;

  public static final int progress_dialog_bar = 0x7f0a0298;

  public static final int progress_dialog_message = 0x7f0a0299;

  public static final int progress_horizontal = 0x7f0a029a;

  public static final int progress_web = 0x7f0a029b;

  public static final int ptr_layout = 0x7f0a029c;

  public static final int pull_out = 0x7f0a029d;

  public static final int radio = 0x7f0a029e;

  public static final int range_mode = 0x7f0a029f;

  public static final int rectangle = 0x7f0a02a0;

  public static final int recycler = 0x7f0a02a1;

  public static final int recycler_feed_amount = 0x7f0a02a2;

  public static final int recycler_pet = 0x7f0a02a3;

  public static final int recycler_photo = 0x7f0a02a4;

  public static final int recycler_plane = 0x7f0a02a5;

  public static final int red_point = 0x7f0a02a6;

  public static final int reload_tv = 0x7f0a02a7;

  public static final int repeat = 0x7f0a02a8;

  public static final int right = 0x7f0a02a9;

  public static final int right_bottom = 0x7f0a02aa;

  public static final int right_icon = 0x7f0a02ab;

  public static final int right_side = 0x7f0a02ac;

  public static final int right_top = 0x7f0a02ad;

  public static final int rl = 0x7f0a02ae;

  public static final int rl_alarm_notify = 0x7f0a02af;

  public static final int rl_bottom_bar = 0x7f0a02b0;

  public static final int rl_brightness = 0x7f0a02b1;

  public static final int rl_color = 0x7f0a02b2;

  public static final int rl_container = 0x7f0a02b3;

  public static final int rl_hour = 0x7f0a02b4;

  public static final int rl_left = 0x7f0a02b5;

  public static final int rl_minute = 0x7f0a02b6;

  public static final int rl_np = 0x7f0a02b7;

  public static final int rl_num = 0x7f0a02b8;

  public static final int rl_opt_notify = 0x7f0a02b9;

  public static final int rl_pet_container = 0x7f0a02ba;

  public static final int rl_right = 0x7f0a02bb;

  public static final int rl_rv = 0x7f0a02bc;

  public static final int rl_saturation = 0x7f0a02bd;

  public static final int rl_search_box_collapsed = 0x7f0a02be;

  public static final int rl_second = 0x7f0a02bf;

  public static final int rl_system_notify = 0x7f0a02c0;

  public static final int rl_temp = 0x7f0a02c1;

  public static final int rl_top_bar = 0x7f0a02c2;

  public static final int rl_user_container = 0x7f0a02c3;

  public static final int root_view = 0x7f0a02c4;

  public static final int round = 0x7f0a02c5;

  public static final int round_menu_view = 0x7f0a02c6;

  public static final int rounded = 0x7f0a02c7;

  public static final int rounded_rectangle = 0x7f0a02c8;

  public static final int rv_folder = 0x7f0a02c9;

  public static final int rv_image = 0x7f0a02ca;

  public static final int rv_text = 0x7f0a02cb;

  public static final int rv_topbar = 0x7f0a02cc;

  public static final int sat = 0x7f0a02cd;

  public static final int saturday = 0x7f0a02ce;

  public static final int save_non_transition_alpha = 0x7f0a02cf;

  public static final int save_overlay_view = 0x7f0a02d0;

  /**
   * This field is distinct from Scale near the top, which holds 0x7f0a0010. The lower-case scale
   * holds 0x7f0a02d1.
   */
  public static final int scale = 0x7f0a02d1;

  public static final int schemaId = 0x7f0a02d2;

  public static final int schemaView = 0x7f0a02d3;

  public static final int screen = 0x7f0a02d4;

  public static final int scroll = 0x7f0a02d5;

  public static final int scrollIndicatorDown = 0x7f0a02d6;

  public static final int scrollIndicatorUp = 0x7f0a02d7;

  public static final int scrollView = 0x7f0a02d8;

  public static final int scrollable = 0x7f0a02d9;

  public static final int scrollable_center = 0x7f0a02da;

  public static final int sdv_device = 0x7f0a02db;

  public static final int sdv_icon = 0x7f0a02dc;

  public static final int search_badge = 0x7f0a02dd;

  public static final int search_bar = 0x7f0a02de;

  public static final int search_button = 0x7f0a02df;

  public static final int search_close_btn = 0x7f0a02e0;

  public static final int search_edit_frame = 0x7f0a02e1;

  public static final int search_expanded_back_button = 0x7f0a02e2;

  public static final int search_expanded_magnifying_glass = 0x7f0a02e3;

  public static final int search_go_btn = 0x7f0a02e4;

  public static final int search_mag_icon = 0x7f0a02e5;

  public static final int search_plate = 0x7f0a02e6;

  public static final int search_src_text = 0x7f0a02e7;

  public static final int search_view_container = 0x7f0a02e8;

  public static final int search_voice_btn = 0x7f0a02e9;

  public static final int second = 0x7f0a02ea;

  public static final int sectionTextView = 0x7f0a02eb;

  public static final int seek_bar = 0x7f0a02ec;

  public static final int seek_brightness = 0x7f0a02ed;

  public static final int seek_color = 0x7f0a02ee;

  public static final int seek_num = 0x7f0a02ef;

  public static final int seek_saturation = 0x7f0a02f0;

  public static final int seek_temp = 0x7f0a02f1;

  public static final int seekbar = 0x7f0a02f2;

  public static final int selectLayout = 0x7f0a02f3;

  public static final int select_dialog_listview = 0x7f0a02f4;

  public static final int selected = 0x7f0a02f5;

  public static final int shortcut = 0x7f0a02f6;

  public static final int showCustom = 0x7f0a02f7;

  public static final int showHome = 0x7f0a02f8;

  public static final int showTitle = 0x7f0a02f9;

  public static final int shrink = 0x7f0a02fa;

  public static final int single_mode = 0x7f0a02fb;

  public static final int skipCollapsed = 0x7f0a02fc;

  public static final int slide = 0x7f0a02fd;

  public static final int smallLabel = 0x7f0a02fe;

  public static final int smart_refresh = 0x7f0a02ff;

  public static final int smart_refresh_layout = 0x7f0a0300;

  public static final int snackbar_action = 0x7f0a0301;

  public static final int snackbar_text = 0x7f0a0302;

  public static final int snap = 0x7f0a0303;

  public static final int snapMargins = 0x7f0a0304;

  public static final int socialize_image_view = 0x7f0a0305;

  public static final int socialize_text_view = 0x7f0a0306;

  public static final int spacer = 0x7f0a0307;

  public static final int split_action_bar = 0x7f0a0308;

  public static final int spread = 0x7f0a0309;

  public static final int spread_inside = 0x7f0a030a;

  public static final int square = 0x7f0a030b;

  public static final int src_atop = 0x7f0a030c;

  public static final int src_in = 0x7f0a030d;

  public static final int src_over = 0x7f0a030e;

  public static final int srl_classics_arrow = 0x7f0a030f;

  public static final int srl_classics_center = 0x7f0a0310;

  public static final int srl_classics_progress = 0x7f0a0311;

  public static final int srl_classics_title = 0x7f0a0312;

  public static final int srl_classics_update = 0x7f0a0313;

  public static final int srl_tag = 0x7f0a0314;

  public static final int standard = 0x7f0a0315;

  public static final int start = 0x7f0a0316;

  public static final int start_hour = 0x7f0a0317;

  public static final int start_min = 0x7f0a0318;

  public static final int start_minute = 0x7f0a0319;

  public static final int start_time_mode = 0x7f0a031a;

  public static final int status_bar_latest_event_content = 0x7f0a031b;

  public static final int stretch = 0x7f0a031c;

  public static final int strokeRipple = 0x7f0a031d;

  public static final int submenuarrow = 0x7f0a031e;

  public static final int submit_area = 0x7f0a031f;

  public static final int sun = 0x7f0a0320;

  public static final int sunday = 0x7f0a0321;

  public static final int swipe_content = 0x7f0a0322;

  public static final int swipe_layout = 0x7f0a0323;

  public static final int swipe_layout_container = 0x7f0a0324;

  public static final int swipe_left = 0x7f0a0325;

  public static final int swipe_load_more_footer = 0x7f0a0326;

  public static final int swipe_refresh_header = 0x7f0a0327;

  public static final int swipe_right = 0x7f0a0328;

  public static final int swipe_target = 0x7f0a0329;

  public static final int tabMode = 0x7f0a032a;

  public static final int tab_divider = 0x7f0a032b;

  public static final int tab_widget = 0x7f0a032c;

  public static final int tag_accessibility_actions = 0x7f0a032d;

  public static final int tag_accessibility_clickable_spans = 0x7f0a032e;

  public static final int tag_accessibility_heading = 0x7f0a032f;

  public static final int tag_accessibility_pane_title = 0x7f0a0330;

  public static final int tag_screen_reader_focusable = 0x7f0a0331;

  public static final int tag_transition_group = 0x7f0a0332;

  public static final int tag_unhandled_key_event_manager = 0x7f0a0333;

  public static final int tag_unhandled_key_listeners = 0x7f0a0334;

  public static final int test_checkbox_android_button_tint = 0x7f0a0335;

  public static final int test_checkbox_app_button_tint = 0x7f0a0336;

  /**
   * This field is distinct from Text near the top, which holds 0x7f0a0013. This lower-case one
   * holds 0x7f0a0337.
   */
  public static final int text = 0x7f0a0337;

  public static final int text1 = 0x7f0a0338;

  public static final int text2 = 0x7f0a0339;

  public static final int textEnd = 0x7f0a033a;

  public static final int textSpacerNoButtons = 0x7f0a033b;

  public static final int textSpacerNoTitle = 0x7f0a033c;

  public static final int textStart = 0x7f0a033d;

  public static final int text_are = 0x7f0a033e;

  public static final int text_are_code = 0x7f0a033f;

  public static final int text_authority = 0x7f0a0340;

  public static final int text_content = 0x7f0a0341;

  public static final int text_device = 0x7f0a0342;

  public static final int text_device_hint = 0x7f0a0343;

  public static final int text_device_name = 0x7f0a0344;

  public static final int text_device_pet = 0x7f0a0345;

  public static final int text_device_room = 0x7f0a0346;

  public static final int text_device_uid = 0x7f0a0347;

  public static final int text_edit = 0x7f0a0348;

  public static final int text_empty = 0x7f0a0349;

  public static final int text_error = 0x7f0a034a;

  public static final int text_extra_meal = 0x7f0a034b;

  public static final int text_feed_amount = 0x7f0a034c;

  public static final int text_feed_executed = 0x7f0a034d;

  public static final int text_feed_history_total = 0x7f0a034e;

  public static final int text_feeder_plan_name = 0x7f0a034f;

  public static final int text_get_verify_code = 0x7f0a0350;

  public static final int text_head = 0x7f0a0351;

  public static final int text_input_end_icon = 0x7f0a0352;

  public static final int text_input_start_icon = 0x7f0a0353;

  public static final int text_member_authority = 0x7f0a0354;

  public static final int text_mode = 0x7f0a0355;

  public static final int text_mode_hint = 0x7f0a0356;

  public static final int text_name = 0x7f0a0357;

  public static final int text_nickname = 0x7f0a0358;

  public static final int text_packet = 0x7f0a0359;

  public static final int text_phone_hint = 0x7f0a035a;

  public static final int text_privacy = 0x7f0a035b;

  public static final int text_refresh = 0x7f0a035c;

  public static final int text_remain_percent = 0x7f0a035d;

  public static final int text_remain_weight = 0x7f0a035e;

  public static final int text_status = 0x7f0a035f;

  public static final int text_time = 0x7f0a0360;

  public static final int text_tip = 0x7f0a0361;

  public static final int text_title = 0x7f0a0362;

  public static final int text_username = 0x7f0a0363;

  public static final int text_video_tip = 0x7f0a0364;

  public static final int text_week = 0x7f0a0365;

  public static final int text_wifi_config = 0x7f0a0366;

  public static final int text_wifi_connect = 0x7f0a0367;

  public static final int text_wifi_name = 0x7f0a0368;

  public static final int text_wifi_tip = 0x7f0a0369;

  public static final int textinput_counter = 0x7f0a036a;

  public static final int textinput_error = 0x7f0a036b;

  public static final int textinput_helper_text = 0x7f0a036c;

  public static final int thursday = 0x7f0a036d;

  public static final int time = 0x7f0a036e;

  public static final int time_rule_view = 0x7f0a036f;

  public static final int timepicker = 0x7f0a0370;

  public static final int title = 0x7f0a0371;

  public static final int titleDividerNoCustom = 0x7f0a0372;

  public static final int title_template = 0x7f0a0373;

  public static final int toolbar_left_title = 0x7f0a0374;

  public static final int toolbar_pb = 0x7f0a0375;

  public static final int toolbar_title = 0x7f0a0376;

  public static final int toolbar_top_view = 0x7f0a0377;

  public static final int top = 0x7f0a0378;

  public static final int topPanel = 0x7f0a0379;

  public static final int touch = 0x7f0a037a;

  public static final int touch_outside = 0x7f0a037b;

  public static final int transform = 0x7f0a037c;

  public static final int transition_current_scene = 0x7f0a037d;

  public static final int transition_layout_save = 0x7f0a037e;

  public static final int transition_position = 0x7f0a037f;

  public static final int transition_scene_layoutid_cache = 0x7f0a0380;

  public static final int transition_transform = 0x7f0a0381;

  public static final int tuesday = 0x7f0a0382;

  public static final int tuya_browser = 0x7f0a0383;

  /**
   * The camel-case tv names sort by their capital letters before any tv_ name. The run is tv
   * (0x7f0a0384), tvHour, tvMinute, tvRefresh, tvSecond, tvStart, tvTitle, then tv_1 at
   * 0x7f0a038b. Within the two names starting with S, the second letters decide the order, since
   * 'e' is lower than 't'.
   */
  public static final int tv = 0x7f0a0384;

  public static final int tvHour = 0x7f0a0385;

  public static final int tvMinute = 0x7f0a0386;

  public static final int tvRefresh = 0x7f0a0387;

  public static final int tvSecond = 0x7f0a0388;

  public static final int tvStart = 0x7f0a0389;

  public static final int tvTitle = 0x7f0a038a;

  public static final int tv_1 = 0x7f0a038b;

  public static final int tv_2 = 0x7f0a038c;

  public static final int tv_3 = 0x7f0a038d;

  public static final int tv_account = 0x7f0a038e;

  public static final int tv_account_hint = 0x7f0a038f;

  public static final int tv_advert = 0x7f0a0390;

  public static final int tv_album = 0x7f0a0391;

  public static final int tv_are_code = 0x7f0a0392;

  public static final int tv_are_code_hint = 0x7f0a0393;

  public static final int tv_background = 0x7f0a0394;

  public static final int tv_background_set = 0x7f0a0395;

  public static final int tv_battery_set = 0x7f0a0396;

  public static final int tv_birthday = 0x7f0a0397;

  public static final int tv_bond_device = 0x7f0a0398;

  public static final int tv_camera_holder = 0x7f0a0399;

  public static final int tv_camera_holder_space = 0x7f0a039a;

  public static final int tv_cancel = 0x7f0a039b;

  public static final int tv_change_password = 0x7f0a039c;

  public static final int tv_city = 0x7f0a039d;

  public static final int tv_cloud = 0x7f0a039e;

  public static final int tv_config_fragment_search_no_device_tv = 0x7f0a039f;

  public static final int tv_confirm = 0x7f0a03a0;

  public static final int tv_content = 0x7f0a03a1;

  public static final int tv_current_status = 0x7f0a03a2;

  public static final int tv_date = 0x7f0a03a3;

  public static final int tv_day = 0x7f0a03a4;

  public static final int tv_device_feeder_name = 0x7f0a03a5;

  public static final int tv_device_mac = 0x7f0a03a6;

  public static final int tv_device_name = 0x7f0a03a7;

  public static final int tv_device_online = 0x7f0a03a8;

  public static final int tv_device_version = 0x7f0a03a9;

  public static final int tv_disconnect = 0x7f0a03aa;

  public static final int tv_display = 0x7f0a03ab;

  public static final int tv_empty_func = 0x7f0a03ac;

  public static final int tv_end_day_mode = 0x7f0a03ad;

  public static final int tv_end_hour = 0x7f0a03ae;

  public static final int tv_end_mh = 0x7f0a03af;

  public static final int tv_end_minute = 0x7f0a03b0;

  public static final int tv_feed = 0x7f0a03b1;

  public static final int tv_feed_progress = 0x7f0a03b2;

  public static final int tv_feed_remake = 0x7f0a03b3;

  public static final int tv_feed_time = 0x7f0a03b4;

  public static final int tv_feed_total = 0x7f0a03b5;

  public static final int tv_feeding_count = 0x7f0a03b6;

  public static final int tv_feeding_time = 0x7f0a03b7;

  public static final int tv_feeding_weight = 0x7f0a03b8;

  public static final int tv_floating_window = 0x7f0a03b9;

  public static final int tv_folder_name = 0x7f0a03ba;

  public static final int tv_folder_size = 0x7f0a03bb;

  public static final int tv_food_time = 0x7f0a03bc;

  public static final int tv_forget_password = 0x7f0a03bd;

  public static final int tv_header_notification_name = 0x7f0a03be;

  public static final int tv_help = 0x7f0a03bf;

  public static final int tv_help_title = 0x7f0a03c0;

  public static final int tv_hint = 0x7f0a03c1;

  public static final int tv_hurl = 0x7f0a03c2;

  public static final int tv_iconfont = 0x7f0a03c3;

  public static final int tv_indicator = 0x7f0a03c4;

  public static final int tv_item1 = 0x7f0a03c5;

  public static final int tv_item2 = 0x7f0a03c6;

  public static final int tv_item3 = 0x7f0a03c7;

  public static final int tv_item4 = 0x7f0a03c8;

  public static final int tv_laser_lamp = 0x7f0a03c9;

  public static final int tv_laser_lamp_space = 0x7f0a03ca;

  public static final int tv_last_video_time = 0x7f0a03cb;

  public static final int tv_left = 0x7f0a03cc;

  public static final int tv_left_text = 0x7f0a03cd;

  public static final int tv_link = 0x7f0a03ce;

  public static final int tv_load_more_message = 0x7f0a03cf;

  public static final int tv_loading = 0x7f0a03d0;

  public static final int tv_location_set = 0x7f0a03d1;

  public static final int tv_login_by_qq = 0x7f0a03d2;

  public static final int tv_login_by_wechat = 0x7f0a03d3;

  public static final int tv_login_by_weibo = 0x7f0a03d4;

  public static final int tv_long_subtitle = 0x7f0a03d5;

  public static final int tv_long_title = 0x7f0a03d6;

  public static final int tv_mh_1 = 0x7f0a03d7;

  public static final int tv_mh_2 = 0x7f0a03d8;

  public static final int tv_name = 0x7f0a03d9;

  public static final int tv_navi = 0x7f0a03da;

  public static final int tv_navigation = 0x7f0a03db;

  public static final int tv_none_content = 0x7f0a03dc;

  public static final int tv_np_minute = 0x7f0a03dd;

  public static final int tv_num_left = 0x7f0a03de;

  public static final int tv_num_right = 0x7f0a03df;

  public static final int tv_online = 0x7f0a03e0;

  public static final int tv_password_hint = 0x7f0a03e1;

  public static final int tv_pet_age = 0x7f0a03e2;

  public static final int tv_pet_breed = 0x7f0a03e3;

  public static final int tv_pet_food = 0x7f0a03e4;

  public static final int tv_pet_name = 0x7f0a03e5;

  public static final int tv_pet_sex = 0x7f0a03e6;

  public static final int tv_pet_weight = 0x7f0a03e7;

  public static final int tv_photo = 0x7f0a03e8;

  public static final int tv_pop_bottom = 0x7f0a03e9;

  public static final int tv_pop_des = 0x7f0a03ea;

  public static final int tv_pop_item1 = 0x7f0a03eb;

  public static final int tv_pop_item2 = 0x7f0a03ec;

  public static final int tv_pop_item3 = 0x7f0a03ed;

  public static final int tv_pop_item4 = 0x7f0a03ee;

  public static final int tv_pop_item5 = 0x7f0a03ef;

  public static final int tv_pop_item6 = 0x7f0a03f0;

  public static final int tv_preview = 0x7f0a03f1;

  public static final int tv_privacy = 0x7f0a03f2;

  public static final int tv_progress = 0x7f0a03f3;

  public static final int tv_progressText = 0x7f0a03f4;

  public static final int tv_prompt = 0x7f0a03f5;

  public static final int tv_pwd_confirm_hint = 0x7f0a03f6;

  public static final int tv_qrcord_tip = 0x7f0a03f7;

  public static final int tv_quest = 0x7f0a03f8;

  public static final int tv_record = 0x7f0a03f9;

  public static final int tv_record_tip = 0x7f0a03fa;

  public static final int tv_repeat_time = 0x7f0a03fb;

  public static final int tv_replay = 0x7f0a03fc;

  public static final int tv_right = 0x7f0a03fd;

  public static final int tv_right_color = 0x7f0a03fe;

  public static final int tv_right_text = 0x7f0a03ff;

  public static final int tv_search_box_collapsed_hint = 0x7f0a0400;

  public static final int tv_select = 0x7f0a0401;

  public static final int tv_send_verify_code = 0x7f0a0402;

  public static final int tv_sex = 0x7f0a0403;

  public static final int tv_share_pet = 0x7f0a0404;

  public static final int tv_shared_count = 0x7f0a0405;

  public static final int tv_short_subtitle = 0x7f0a0406;

  public static final int tv_short_title = 0x7f0a0407;

  public static final int tv_smart_pet_tags = 0x7f0a0408;

  public static final int tv_speak = 0x7f0a0409;

  public static final int tv_start_day_mode = 0x7f0a040a;

  public static final int tv_start_hour = 0x7f0a040b;

  public static final int tv_start_mh = 0x7f0a040c;

  public static final int tv_start_minute = 0x7f0a040d;

  public static final int tv_status = 0x7f0a040e;

  public static final int tv_sterilize_time = 0x7f0a040f;

  public static final int tv_suc = 0x7f0a0410;

  public static final int tv_success = 0x7f0a0411;

  public static final int tv_text = 0x7f0a0412;

  public static final int tv_time = 0x7f0a0413;

  public static final int tv_tip = 0x7f0a0414;

  public static final int tv_title = 0x7f0a0415;

  public static final int tv_unit_hour = 0x7f0a0416;

  public static final int tv_unit_minute = 0x7f0a0417;

  public static final int tv_unit_second = 0x7f0a0418;

  public static final int tv_upgrade_device_cut_off = 0x7f0a0419;

  public static final int tv_upgrade_progress_tip = 0x7f0a041a;

  public static final int tv_user_account = 0x7f0a041b;

  public static final int tv_user_agreement = 0x7f0a041c;

  public static final int tv_user_name = 0x7f0a041d;

  public static final int tv_verify_hint = 0x7f0a041e;

  public static final int tv_website = 0x7f0a041f;

  public static final int tv_year_month = 0x7f0a0420;

  public static final int umeng_back = 0x7f0a0421;

  public static final int umeng_share_btn = 0x7f0a0422;

  public static final int umeng_socialize_follow = 0x7f0a0423;

  public static final int umeng_socialize_follow_check = 0x7f0a0424;

  public static final int umeng_socialize_titlebar = 0x7f0a0425;

  public static final int umeng_title = 0x7f0a0426;

  public static final int unchecked = 0x7f0a0427;

  public static final int uniform = 0x7f0a0428;

  public static final int unit_minute = 0x7f0a0429;

  public static final int unlabeled = 0x7f0a042a;

  public static final int untilRelease = 0x7f0a042b;

  public static final int up = 0x7f0a042c;

  public static final int upush_notification1 = 0x7f0a042d;

  public static final int upush_notification2 = 0x7f0a042e;

  public static final int url_component = 0x7f0a042f;

  public static final int url_is_intercept_url_action = 0x7f0a0430;

  public static final int url_is_override_url_action = 0x7f0a0431;

  public static final int url_update_old_url_action = 0x7f0a0432;

  public static final int useLogo = 0x7f0a0433;

  public static final int v_line = 0x7f0a0434;

  public static final int v_line_bottom = 0x7f0a0435;

  public static final int v_line_down = 0x7f0a0436;

  public static final int v_line_top = 0x7f0a0437;

  public static final int v_line_up = 0x7f0a0438;

  public static final int v_title_down_line = 0x7f0a0439;

  public static final int vertical = 0x7f0a043a;

  public static final int view = 0x7f0a043b;

  public static final int viewError = 0x7f0a043c;

  public static final int view_bar = 0x7f0a043d;

  public static final int view_cover = 0x7f0a043e;

  public static final int view_cover_back = 0x7f0a043f;

  public static final int view_line = 0x7f0a0440;

  public static final int view_offset_helper = 0x7f0a0441;

  public static final int view_red_dot = 0x7f0a0442;

  public static final int view_status_bar = 0x7f0a0443;

  public static final int viewpager = 0x7f0a0444;

  public static final int visible = 0x7f0a0445;

  public static final int visible_removing_fragment_view_tag = 0x7f0a0446;

  public static final int vp_image = 0x7f0a0447;

  public static final int vp_month = 0x7f0a0448;

  public static final int vp_week = 0x7f0a0449;

  public static final int wave = 0x7f0a044a;

  public static final int webView = 0x7f0a044b;

  public static final int web_container = 0x7f0a044c;

  public static final int webbview_reload_action = 0x7f0a044d;

  public static final int webview_can_forward_action = 0x7f0a044e;

  public static final int webview_can_go_back_action = 0x7f0a044f;

  public static final int webview_component = 0x7f0a0450;

  public static final int webview_go_page_action = 0x7f0a0451;

  public static final int webview_hide_action = 0x7f0a0452;

  public static final int webview_invisiable_action = 0x7f0a0453;

  public static final int webview_load_header_action = 0x7f0a0454;

  public static final int webview_load_url_action = 0x7f0a0455;

  public static final int webview_shwow_action = 0x7f0a0456;

  public static final int wednesday = 0x7f0a0457;

  public static final int week = 0x7f0a0458;

  public static final int whitelist_component = 0x7f0a0459;

  public static final int whitelist_request_list_action = 0x7f0a045a;

  public static final int whitelist_update_list_action = 0x7f0a045b;

  public static final int withText = 0x7f0a045c;

  public static final int wrap = 0x7f0a045d;

  public static final int wrap_content = 0x7f0a045e;

  public static final int year = 0x7f0a045f;

  /**
   * This is the last constant, at 0x7f0a0460. 0x460 is 1120, so positions 0 through 1120 give 1121
   * constants in all. Adding a name in its sorted place without shifting the values after it would
   * break the one-step pattern. Shifting those values would change numbers that existing callers
   * already hold inlined.
   */
  public static final int zx_scan = 0x7f0a0460;

  /**
   * This constructor is private and empty. It is the only constructor, so outside code cannot
   * create an instance, and even code inside the class never needs one to read the static fields.
   */
  private R$id() {}
}
