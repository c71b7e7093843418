package ch.jalnoria.android;

public final class R {

  public static final class id {
      public static final int none = 0x7f0c0004; 
      public static final int normal = 0x7f0c0006; 
      public static final int satellite = 0x7f0c0007; 
      public static final int terrain = 0x7f0c0008; 
      public static final int hybrid = 0x7f0c0005; 
      public static final int adjust_width = 0x7f0c0003; 
      public static final int adjust_height = 0x7f0c0002; 
      public static final int auto = 0x7f0c000c; 
      public static final int dark = 0x7f0c000d; 
      public static final int light = 0x7f0c000e; 
      public static final int standard = 0x7f0c000a; 
      public static final int wide = 0x7f0c000b; 
      public static final int icon_only = 0x7f0c0009; 
      public static final int never_display = 0x7f0c001c; 
      public static final int display_always = 0x7f0c001b; 
      public static final int automatic = 0x7f0c001a; 
      public static final int small = 0x7f0c001e; 
      public static final int large = 0x7f0c001d; 
      public static final int center = 0x7f0c0017; 
      public static final int top = 0x7f0c0016; 
      public static final int right = 0x7f0c0019; 
      public static final int bottom = 0x7f0c0014; 
      public static final int left = 0x7f0c0018; 
      public static final int inline = 0x7f0c0015; 
      public static final int button = 0x7f0c0013; 
      public static final int box_count = 0x7f0c0012; 
      public static final int unknown = 0x7f0c0011; 
      public static final int page = 0x7f0c0010; 
      public static final int open_graph = 0x7f0c000f; 
      public static final int like_alert = 0x7f0c0068; 
      public static final int image = 0x7f0c0139; 
      public static final int text = 0x7f0c0001; 
      public static final int container = 0x7f0c0029; 
      public static final int item_touch_helper_previous_elevation = 0x7f0c0000; 
      public static final int instaConnect = 0x7f0c00c4; 
      public static final int hotspot = 0x7f0c00c5; 
      public static final int inviteFriends = 0x7f0c00c6; 
      public static final int settings = 0x7f0c00c8; 
      public static final int profile = 0x7f0c00c7; 
      public static final int profile_detail_view = 0x7f0c0064; 
      public static final int view3 = 0x7f0c00c9; 
      public static final int login_container = 0x7f0c0030; 
      public static final int header_view = 0x7f0c001f; 
      public static final int input_container = 0x7f0c0020; 
      public static final int code_input = 0x7f0c0021; 
      public static final int send_button = 0x7f0c0022; 
      public static final int fragment_container = 0x7f0c0024; 
      public static final int header_container = 0x7f0c0023; 
      public static final int header = 0x7f0c0025; 
      public static final int header_title = 0x7f0c0027; 
      public static final int picker_container = 0x7f0c0028; 
      public static final int container_main = 0x7f0c015f; 
      public static final int drawer_layout = 0x7f0c002c; 
      public static final int main_view = 0x7f0c002b; 
      public static final int ken_burns_container = 0x7f0c002a; 
      public static final int launch_container = 0x7f0c002f; 
      public static final int progressBar = 0x7f0c002e; 
      public static final int page_count = 0x7f0c0031; 
      public static final int next = 0x7f0c0033; 
      public static final int back = 0x7f0c0032; 
      public static final int pager = 0x7f0c0034; 
      public static final int alert_title = 0x7f0c0035; 
      public static final int alert_text = 0x7f0c0036; 
      public static final int comment = 0x7f0c0037; 
      public static final int delete_button = 0x7f0c0038; 
      public static final int team_jalnoria = 0x7f0c0039; 
      public static final int description_field = 0x7f0c003b; 
      public static final int charcount_label = 0x7f0c003c; 
      public static final int save_button = 0x7f0c003d; 
      public static final int confirm_delete_button = 0x7f0c003a; 
      public static final int text_container = 0x7f0c003e; 
      public static final int cancel_button = 0x7f0c0026; 
      public static final int logout_button = 0x7f0c003f; 
      public static final int show_profile_button = 0x7f0c0040; 
      public static final int block_button = 0x7f0c0041; 
      public static final int text_view = 0x7f0c012a; 
      public static final int confirm_button = 0x7f0c0042; 
      public static final int textView = 0x7f0c0044; 
      public static final int progress_bar = 0x7f0c0047; 
      public static final int confirmation_code = 0x7f0c0046; 
      public static final int com_facebook_fragment_container = 0x7f0c0043; 
      public static final int com_facebook_body_frame = 0x7f0c0049; 
      public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0c004a; 
      public static final int com_facebook_login_activity_progress_bar = 0x7f0c0048; 
      public static final int com_facebook_device_auth_instructions = 0x7f0c0045; 
      public static final int com_facebook_button_xout = 0x7f0c004b; 
      public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0c004c; 
      public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0c004d; 
      public static final int distance = 0x7f0c004f; 
      public static final int no_message_view = 0x7f0c0052; 
      public static final int chat_input = 0x7f0c0050; 
      public static final int chat_list = 0x7f0c0051; 
      public static final int profile_overview_view = 0x7f0c0055; 
      public static final int profile_picture = 0x7f0c0053; 
      public static final int random_sentence = 0x7f0c0054; 
      public static final int switch_button = 0x7f0c0059; 
      public static final int color_button = 0x7f0c0058; 
      public static final int image_view = 0x7f0c013a; 
      public static final int preview_button = 0x7f0c005a; 
      public static final int profile_overview = 0x7f0c0141; 
      public static final int button_colorpicker = 0x7f0c014b; 
      public static final int scrollView = 0x7f0c0063; 
      public static final int mapView = 0x7f0c0066; 
      public static final int access_code_button = 0x7f0c00f9; 
      public static final int darkblue_button = 0x7f0c005f; 
      public static final int lightblue_button = 0x7f0c005e; 
      public static final int gray_button = 0x7f0c0060; 
      public static final int beige_button = 0x7f0c0061; 
      public static final int close_alert_button = 0x7f0c0062; 
      public static final int red_button = 0x7f0c005c; 
      public static final int violet_button = 0x7f0c005d; 
      public static final int image_holder = 0x7f0c007f; 
      public static final int profile_image = 0x7f0c0080; 
      public static final int txt_name = 0x7f0c0081; 
      public static final int map = 0x7f0c0086; 
      public static final int map_data = 0x7f0c0087; 
      public static final int btn_hi = 0x7f0c0089; 
      public static final int btn_bye = 0x7f0c0088; 
      public static final int img_close = 0x7f0c007e; 
      public static final int txt_limit = 0x7f0c0084; 
      public static final int edt_message = 0x7f0c0082; 
      public static final int txt_message = 0x7f0c0085; 
      public static final int btn_send_message = 0x7f0c0083; 
      public static final int txt_content_title = 0x7f0c007a; 
      public static final int txt_content = 0x7f0c007b; 
      public static final int txt_learn_more = 0x7f0c007d; 
      public static final int btn_go_next = 0x7f0c007c; 
      public static final int graph_main = 0x7f0c0077; 
      public static final int tutorial_holder = 0x7f0c0078; 
      public static final int graph_tutorial = 0x7f0c0079; 
      public static final int settings_holder = 0x7f0c0073; 
      public static final int txt_settings = 0x7f0c0076; 
      public static final int txt_status = 0x7f0c0075; 
      public static final int txt_error_message = 0x7f0c0071; 
      public static final int tabs = 0x7f0c0072; 
      public static final int txt_error = 0x7f0c0095; 
      public static final int img_info_button = 0x7f0c0096; 
      public static final int img_bluetooth = 0x7f0c0094; 
      public static final int swipe_layout = 0x7f0c0091; 
      public static final int recycler_view = 0x7f0c0097; 
      public static final int discover_group = 0x7f0c008e; 
      public static final int discover_on = 0x7f0c008f; 
      public static final int discover_off = 0x7f0c0090; 
      public static final int notifications_group = 0x7f0c008a; 
      public static final int notifications_on = 0x7f0c008b; 
      public static final int notifications_off = 0x7f0c008c; 
      public static final int view5 = 0x7f0c008d; 
      public static final int join_button = 0x7f0c0098; 
      public static final int indicator = 0x7f0c0099; 
      public static final int helper = 0x7f0c00a0; 
      public static final int title = 0x7f0c009b; 
      public static final int reprot_button = 0x7f0c009a; 
      public static final int chat_now_button = 0x7f0c00a3; 
      public static final int keep_on_button = 0x7f0c00a2; 
      public static final int imageView3 = 0x7f0c009f; 
      public static final int other_image = 0x7f0c00a1; 
      public static final int my_image = 0x7f0c009e; 
      public static final int container1 = 0x7f0c009c; 
      public static final int container2 = 0x7f0c009d; 
      public static final int loader_view = 0x7f0c00a5; 
      public static final int sorry_view = 0x7f0c00a6; 
      public static final int matches_list = 0x7f0c00a7; 
      public static final int zoomButton = 0x7f0c00a4; 
      public static final int view1232 = 0x7f0c00aa; 
      public static final int from_bar = 0x7f0c00ac; 
      public static final int from_label = 0x7f0c00ad; 
      public static final int view1 = 0x7f0c00ab; 
      public static final int distance_bar = 0x7f0c00a8; 
      public static final int distance_text = 0x7f0c00a9; 
      public static final int to_label = 0x7f0c00b0; 
      public static final int to_bar = 0x7f0c00af; 
      public static final int status_text = 0x7f0c00ae; 
      public static final int interest_males = 0x7f0c00b2; 
      public static final int interest_females = 0x7f0c00b3; 
      public static final int interest_both = 0x7f0c00b4; 
      public static final int view123 = 0x7f0c00b1; 
      public static final int gallery = 0x7f0c00b9; 
      public static final int gallery_pager = 0x7f0c00ba; 
      public static final int photo = 0x7f0c00bb; 
      public static final int textView2 = 0x7f0c00bd; 
      public static final int textView3 = 0x7f0c00be; 
      public static final int image_wrapper = 0x7f0c0156; 
      public static final int view2 = 0x7f0c00bc; 
      public static final int gender_group = 0x7f0c00ca; 
      public static final int male_button = 0x7f0c00cb; 
      public static final int female_button = 0x7f0c00cc; 
      public static final int interested_in_group = 0x7f0c00cd; 
      public static final int males_button = 0x7f0c00ce; 
      public static final int females_button = 0x7f0c00cf; 
      public static final int profile1 = 0x7f0c011e; 
      public static final int timeline = 0x7f0c011d; 
      public static final int profile2 = 0x7f0c011f; 
      public static final int profile3 = 0x7f0c0120; 
      public static final int profile4 = 0x7f0c0121; 
      public static final int profile5 = 0x7f0c0122; 
      public static final int profile6 = 0x7f0c0123; 
      public static final int profile7 = 0x7f0c0124; 
      public static final int profile8 = 0x7f0c0125; 
      public static final int profile9 = 0x7f0c0126; 
      public static final int profile10 = 0x7f0c0127; 
      public static final int arrow_view = 0x7f0c00f1; 
      public static final int right_loader = 0x7f0c00fd; 
      public static final int waitometer = 0x7f0c00f3; 
      public static final int waitometer_background = 0x7f0c00f4; 
      public static final int waitometer_rotate_handle = 0x7f0c00f5; 
      public static final int waitometer_overlay = 0x7f0c00f6; 
      public static final int txt_desc = 0x7f0c00e4; 
      public static final int info_button = 0x7f0c00f2; 
      public static final int jalnoria_webView = 0x7f0c00d6; 
      public static final int txt_header = 0x7f0c00d9; 
      public static final int shadow_separator = 0x7f0c00da; 
      public static final int view = 0x7f0c00d5; 
      public static final int container_banner = 0x7f0c00df; 
      public static final int txt_banner = 0x7f0c00e0; 
      public static final int separator = 0x7f0c00e1; 
      public static final int container_ic_user = 0x7f0c00e2; 
      public static final int container_user_image = 0x7f0c00e3; 
      public static final int txt_time = 0x7f0c00d8; 
      public static final int container_user_desc = 0x7f0c00e5; 
      public static final int messenger_send_button = 0x7f0c00e6; 
      public static final int place_autocomplete_search_button = 0x7f0c00e7; 
      public static final int place_autocomplete_search_input = 0x7f0c00e8; 
      public static final int place_autocomplete_clear_button = 0x7f0c00e9; 
      public static final int place_autocomplete_progress = 0x7f0c00ec; 
      public static final int place_autocomplete_separator = 0x7f0c00ea; 
      public static final int place_autocomplete_powered_by_google = 0x7f0c00eb; 
      public static final int place_autocomplete_prediction_primary_text = 0x7f0c00ed; 
      public static final int place_autocomplete_prediction_secondary_text = 0x7f0c00ee; 
      public static final int image_view_loader_1 = 0x7f0c00ef; 
      public static final int image_view_loader_2 = 0x7f0c00f0; 
      public static final int progress_bar_profile_image = 0x7f0c0157; 
      public static final int picker_button = 0x7f0c0057; 
      public static final int button_background = 0x7f0c016a; 
      public static final int button_controls = 0x7f0c0148; 
      public static final int shadow = 0x7f0c0147; 
      public static final int radio_male = 0x7f0c0149; 
      public static final int radio_female = 0x7f0c014a; 
      public static final int info_text_view = 0x7f0c012d; 
      public static final int hi_or_bye_container = 0x7f0c0067; 
      public static final int label_text_view = 0x7f0c011a; 
      public static final int banner_text_frame = 0x7f0c011b; 
      public static final int banner_text = 0x7f0c011c; 
      public static final int beta_sign = 0x7f0c012b; 
      public static final int match_name = 0x7f0c0130; 
      public static final int profile_background = 0x7f0c013c; 
      public static final int profile_images = 0x7f0c013e; 
      public static final int background_gradient = 0x7f0c013d; 
      public static final int name_age_view = 0x7f0c013f; 
      public static final int icon_view = 0x7f0c0128; 
      public static final int distance_label = 0x7f0c0142; 
      public static final int last_active_label = 0x7f0c0143; 
      public static final int description_label = 0x7f0c0144; 
      public static final int profile_overview_container = 0x7f0c0153; 
      public static final int edit_button_container = 0x7f0c0145; 
      public static final int edit_button = 0x7f0c0146; 
      public static final int radio_buttons = 0x7f0c00db; 
      public static final int radiogroup_instaconnect = 0x7f0c00dc; 
      public static final int btn_instaconnect_off = 0x7f0c00de; 
      public static final int btn_instaconnect_on = 0x7f0c00dd; 
      public static final int accessCodeTextView = 0x7f0c016d; 
      public static final int additional_infos = 0x7f0c0140; 
      public static final int alert_button = 0x7f0c00fe; 
      public static final int applicant = 0x7f0c015d; 
      public static final int back_button = 0x7f0c006d; 
      public static final int background = 0x7f0c0155; 
      public static final int background_image = 0x7f0c0101; 
      public static final int jalnoria_header_image = 0x7f0c0104; 
      public static final int jalnoria_header_left_icon = 0x7f0c0108; 
      public static final int jalnoria_header_right_icon = 0x7f0c0109; 
      public static final int jalnoria_header_title = 0x7f0c0105; 
      public static final int both_button = 0x7f0c00d0; 
      public static final int button_purchase = 0x7f0c004e; 
      public static final int bye_button = 0x7f0c010a; 
      public static final int bye_icon = 0x7f0c010c; 
      public static final int bye_overlay = 0x7f0c010b; 
      public static final int bye_text = 0x7f0c010d; 
      public static final int chat_bubble_container = 0x7f0c00ff; 
      public static final int chat_icon = 0x7f0c0131; 
      public static final int chat_message_container = 0x7f0c00fa; 
      public static final int chat_text_container = 0x7f0c00fc; 
      public static final int classic_login = 0x7f0c006a; 
      public static final int close_button = 0x7f0c00c1; 
      public static final int code_list = 0x7f0c00d3; 
      public static final int color_bubble = 0x7f0c013b; 
      public static final int color_buttons = 0x7f0c005b; 
      public static final int common_elements = 0x7f0c0135; 
      public static final int common_friends_count = 0x7f0c0159; 
      public static final int common_friends_icon = 0x7f0c015a; 
      public static final int common_interests = 0x7f0c014c; 
      public static final int common_interests_content = 0x7f0c014e; 
      public static final int common_interests_count = 0x7f0c015b; 
      public static final int common_interests_icon = 0x7f0c015c; 
      public static final int common_title = 0x7f0c0134; 
      public static final int contact_us_button = 0x7f0c00b7; 
      public static final int container_bluetooth_img = 0x7f0c0093; 
      public static final int container_bottom = 0x7f0c0162; 
      public static final int container_error = 0x7f0c0092; 
      public static final int container_invite_friends = 0x7f0c0163; 
      public static final int continer_top = 0x7f0c0160; 
      public static final int declined_text = 0x7f0c006c; 
      public static final int delete_account_button = 0x7f0c00b8; 
      public static final int facebook_loader = 0x7f0c014d; 
      public static final int facebook_photos_grid = 0x7f0c0065; 
      public static final int foreground_image = 0x7f0c0102; 
      public static final int global_loader = 0x7f0c0103; 
      public static final int help_button = 0x7f0c00b6; 
      public static final int hi_button = 0x7f0c010e; 
      public static final int hi_icon = 0x7f0c0111; 
      public static final int hi_overlay = 0x7f0c010f; 
      public static final int hi_text = 0x7f0c0110; 
      public static final int home = 0x7f0c00c3; 
      public static final int hotListWebView = 0x7f0c0070; 
      public static final int hotness_label = 0x7f0c00f7; 
      public static final int hotness_text = 0x7f0c00f8; 
      public static final int icInfoWebView = 0x7f0c002d; 
      public static final int imageView = 0x7f0c0136; 
      public static final int intro_agree_button = 0x7f0c0116; 
      public static final int intro_disagree_button = 0x7f0c0117; 
      public static final int intro_login_button = 0x7f0c0114; 
      public static final int intro_login_text = 0x7f0c0113; 
      public static final int intro_manifest_text = 0x7f0c0115; 
      public static final int intro_manifest_title = 0x7f0c0118; 
      public static final int intro_next_button = 0x7f0c006b; 
      public static final int inviteFriendsButton = 0x7f0c0167; 
      public static final int inviteFriendsDescription = 0x7f0c0166; 
      public static final int inviteFriendsTitle = 0x7f0c0165; 
      public static final int leftGlass = 0x7f0c016b; 
      public static final int left_button = 0x7f0c0107; 
      public static final int list_pending_requests = 0x7f0c0074; 
      public static final int loader = 0x7f0c00d4; 
      public static final int loader_image = 0x7f0c012f; 
      public static final int location_text = 0x7f0c0137; 
      public static final int login_button = 0x7f0c00c2; 
      public static final int message_time = 0x7f0c00fb; 
      public static final int mutual_data_container = 0x7f0c0158; 
      public static final int mutual_friends = 0x7f0c014f; 
      public static final int mutual_image = 0x7f0c0132; 
      public static final int mutual_interests = 0x7f0c0151; 
      public static final int mutual_places = 0x7f0c0152; 
      public static final int mutual_schools = 0x7f0c0150; 
      public static final int mutual_text = 0x7f0c0133; 
      public static final int name_holder = 0x7f0c00d7; 
      public static final int name_text_view = 0x7f0c012c; 
      public static final int notifications_label = 0x7f0c00b5; 
      public static final int open_settings_button = 0x7f0c0138; 
      public static final int overlay = 0x7f0c012e; 
      public static final int picker_mode = 0x7f0c0056; 
      public static final int plane_icon = 0x7f0c016f; 
      public static final int promo = 0x7f0c0164; 
      public static final int publisherAdView = 0x7f0c0168; 
      public static final int rightGlass = 0x7f0c016c; 
      public static final int right_button = 0x7f0c0106; 
      public static final int search_label = 0x7f0c0161; 
      public static final int segment_container = 0x7f0c0119; 
      public static final int subtitle_view = 0x7f0c016e; 
      public static final int textContainer = 0x7f0c0100; 
      public static final int texts = 0x7f0c0154; 
      public static final int tinder_button = 0x7f0c006f; 
      public static final int tinder_text = 0x7f0c006e; 
      public static final int title_text_view = 0x7f0c0129; 
      public static final int title_view = 0x7f0c0169; 
      public static final int tutorialInfoText3 = 0x7f0c00c0; 
      public static final int tutorial_image = 0x7f0c00d1; 
      public static final int tutorial_text = 0x7f0c00d2; 
      public static final int view4 = 0x7f0c00bf; 
      public static final int view7 = 0x7f0c0069; 
      public static final int view8 = 0x7f0c0112; 
      public static final int white_border = 0x7f0c015e; 
  }


  public static final class layout {
    public static final int removemfragment=0x7f03004b;
    public static final int activity_chat=0x7f030001;
    public static final int activity_facebook_photo_picker=0x7f030002;
    public static final int activity_hi_society=0x7f030003;
    public static final int activity_launch=0x7f030006;
    public static final int activity_signup=0x7f030008;
    public static final int alert_delete_confirm=0x7f03000a;
    public static final int alert_delete_what=0x7f03000b;
    public static final int alert_edit_description=0x7f03000c;
    public static final int alert_logout=0x7f03000d;
    public static final int alert_missing_permissions=0x7f03000f;
    public static final int com_facebook_activity_layout=0x7f030010;
    public static final int com_facebook_device_auth_dialog_fragment=0x7f030011;
    public static final int com_facebook_login_fragment=0x7f030012;
    public static final int com_facebook_tooltip_bubble=0x7f030013;
    public static final int fragment_chat=0x7f030016;
    public static final int fragment_default_alert_dialog=0x7f030018;
    public static final int fragment_detail_profile=0x7f030019;
    public static final int fragment_facebook_photos=0x7f03001a;
    public static final int fragment_hi_society=0x7f03001d;
    public static final int fragment_hi_society_declined=0x7f03001e;
    public static final int fragment_my_settings=0x7f03002b;
    public static final int fragment_photo_gallery=0x7f03002d;
    public static final int fragment_profile=0x7f03002f;
    public static final int fragment_signup_colors=0x7f030031;
    public static final int fragment_signup_gender=0x7f030032;
    public static final int place_autocomplete_fragment=0x7f030046;
    public static final int place_autocomplete_item_powered_by_google=0x7f030047;
    public static final int place_autocomplete_item_prediction=0x7f030048;
    public static final int place_autocomplete_progress=0x7f030049;
    public static final int ui_colorpicker=0x7f030052;
    public static final int ui_profile_detail=0x7f030065;
    public static final int ui_settings_button=0x7f030069;
    public static final int ui_title_settings=0x7f03006a;
    public static final int activity_access_code=0x7f030000;
    public static final int activity_home=0x7f030004;
    public static final int activity_instaconnect_info=0x7f030005;
    public static final int activity_login=0x7f030007;
    public static final int activity_unlock_friends=0x7f030009;
    public static final int alert_match_chose_action=0x7f03000e;
    public static final int fragment_billing=0x7f030014;
    public static final int fragment_center_container=0x7f030015;
    public static final int fragment_color_picker=0x7f030017;
    public static final int fragment_heatmap=0x7f03001b;
    public static final int fragment_hi_or_bye=0x7f03001c;
    public static final int fragment_hotlist=0x7f03001f;
    public static final int fragment_hotspot=0x7f030020;
    public static final int fragment_insta_connect_solrerix=0x7f030021;
    public static final int fragment_insta_peer_dialog=0x7f030022;
    public static final int fragment_insta_pending_dialog=0x7f030023;
    public static final int fragment_insta_settings_dialog=0x7f030024;
    public static final int fragment_instaconnect=0x7f030025;
    public static final int fragment_join_jalnoria_screen=0x7f030026;
    public static final int fragment_login_hi_society=0x7f030027;
    public static final int fragment_match_delete_dialog=0x7f030028;
    public static final int fragment_match_dialog=0x7f030029;
    public static final int fragment_matches_list=0x7f03002a;
    public static final int fragment_no_internet=0x7f03002c;
    public static final int fragment_privacy_disclaimer=0x7f03002e;
    public static final int fragment_settings_list=0x7f030030;
    public static final int fragment_signup_profile_picture=0x7f030033;
    public static final int fragment_tutorial=0x7f030034;
    public static final int fragment_unlock_friends=0x7f030035;
    public static final int fragment_webview=0x7f030036;
    public static final int item_insta_connect=0x7f030037;
    public static final int item_insta_request=0x7f030038;
    public static final int list_item_empty=0x7f030039;
    public static final int list_item_footer_buttons=0x7f03003a;
    public static final int list_item_header=0x7f03003b;
    public static final int list_item_loader=0x7f03003c;
    public static final int list_item_separator=0x7f03003d;
    public static final int list_item_user_image_left=0x7f03003e;
    public static final int list_item_user_image_right=0x7f03003f;
    public static final int messenger_button_send_blue_large=0x7f030040;
    public static final int messenger_button_send_blue_round=0x7f030041;
    public static final int messenger_button_send_blue_small=0x7f030042;
    public static final int messenger_button_send_white_large=0x7f030043;
    public static final int messenger_button_send_white_round=0x7f030044;
    public static final int messenger_button_send_white_small=0x7f030045;
    public static final int relative_double_circle_loader=0x7f03004a;
    public static final int text_bubble=0x7f03004c;
    public static final int ui_album_list_item=0x7f03004d;
    public static final int ui_approve=0x7f03004e;
    public static final int ui_block_header=0x7f03004f;
    public static final int ui_chat_list_item=0x7f030050;
    public static final int ui_color_selector_button=0x7f030051;
    public static final int ui_global_loader=0x7f030053;
    public static final int ui_header=0x7f030054;
    public static final int ui_hi_or_bye_buttons=0x7f030055;
    public static final int ui_hi_society_intro=0x7f030056;
    public static final int ui_hi_society_login=0x7f030057;
    public static final int ui_hi_society_manifest=0x7f030058;
    public static final int ui_instaconnect_segment=0x7f030059;
    public static final int ui_large_settings_button=0x7f03005a;
    public static final int ui_large_settings_button_beta=0x7f03005b;
    public static final int ui_left_instaconnect_profile=0x7f03005c;
    public static final int ui_loader=0x7f03005d;
    public static final int ui_loading_card=0x7f03005e;
    public static final int ui_matches_list_item=0x7f03005f;
    public static final int ui_mutual_data_item_view=0x7f030060;
    public static final int ui_mutual_data_view=0x7f030061;
    public static final int ui_no_location=0x7f030062;
    public static final int ui_photo_list_item=0x7f030063;
    public static final int ui_picker_control=0x7f030064;
    public static final int ui_profile_overview=0x7f030066;
    public static final int ui_profile_search=0x7f030067;
    public static final int ui_right_instaconnect_profile=0x7f030068;
    public static final int ui_unlock_friends_button=0x7f03006b;
    public static final int ui_unlock_friends_header=0x7f03006c;
    public static final int ui_unlock_friends_list_item=0x7f03006d;

  }
  public static final class xml {
    public static final int ga_beta=0x7f050000;
    public static final int ga_production=0x7f050001;

  }
  public static final class color {
    public static final int jalnoria_chat_notification=0x7f0b0012;
    public static final int jalnoria_gradient_black=0x7f0b0016;
    public static final int jalnoria_white=0x7f0b0025;
    public static final int jalnoria_black=0x7f0b000f;
    public static final int jalnoria_transparent=0x7f0b0024;
    public static final int jalnoria_overlay_transparent=0x7f0b001a;
    public static final int jalnoria_gradient_grey=0x7f0b0017;
    public static final int jalnoria_light_blue_85e1ea=0x7f0b0019;
    public static final int jalnoria_chat_gradient_grey=0x7f0b0011;

    public static final int debug_blue              =0x7f0b004d;
    public static final int debug_green             =0x7f0b004e;
    public static final int debug_orange            =0x7f0b004f;

    public static final int common_action_bar_splitter                    =0x7f0b003c;
    public static final int common_google_signin_btn_text_dark_default    =0x7f0b003d;
    public static final int common_google_signin_btn_text_dark_disabled   =0x7f0b003e;
    public static final int common_google_signin_btn_text_dark_focused    =0x7f0b003f;
    public static final int common_google_signin_btn_text_dark_pressed    =0x7f0b0040;
    public static final int common_google_signin_btn_text_light_default   =0x7f0b0041;
    public static final int common_google_signin_btn_text_light_disabled  =0x7f0b0042;
    public static final int common_google_signin_btn_text_light_focused   =0x7f0b0043;
    public static final int common_google_signin_btn_text_light_pressed   =0x7f0b0044;
    public static final int common_plus_signin_btn_text_dark_default      =0x7f0b0045;
    public static final int common_plus_signin_btn_text_dark_disabled     =0x7f0b0046;
    public static final int common_plus_signin_btn_text_dark_focused      =0x7f0b0047;
    public static final int common_plus_signin_btn_text_dark_pressed      =0x7f0b0048;
    public static final int common_plus_signin_btn_text_light_default     =0x7f0b0049;
    public static final int common_plus_signin_btn_text_light_disabled    =0x7f0b004a;
    public static final int common_plus_signin_btn_text_light_focused     =0x7f0b004b;
    public static final int common_plus_signin_btn_text_light_pressed     =0x7f0b004c;
    public static final int place_autocomplete_prediction_primary_text    =0x7f0b0054;
    public static final int place_autocomplete_prediction_primary_text_highlight    =0x7f0b0055;
    public static final int place_autocomplete_prediction_secondary_text          =0x7f0b0056;
    public static final int place_autocomplete_search_hint                        =0x7f0b0057;
    public static final int place_autocomplete_separator                          =0x7f0b0059;
    public static final int cardview_light_background                             =0x7f0b0027;
    public static final int cardview_dark_background                              =0x7f0b0026;
    public static final int cardview_shadow_end_color                             =0x7f0b0028;
    public static final int cardview_shadow_start_color                           =0x7f0b0029;
    public static final int com_facebook_blue                                     =0x7f0b002a;
    public static final int com_facebook_button_text_color                        =0x7f0b005c;
    public static final int com_facebook_send_button_text_color                   =0x7f0b005d;

    public static final int instaconnect_background                    =0x7f0b0050;

    public static final int default_button                             =0x7f0b0062;
    public static final int black                                      =0x7f0b0000;

    public static final int jalnoria_alert_text_color                     =0x7f0b0001;
    public static final int jalnoria_almost_white                         =0x7f0b0002;
    public static final int blinq_background_almost_black_2f2f2f       =0x7f0b0003;
    public static final int jalnoria_background_bluetooth_disabled        =0x7f0b0004;
    public static final int jalnoria_background_dark_grey_474747          =0x7f0b0005;
    public static final int blinq_background_grey_6c6c6c               =0x7f0b0006;
    public static final int jalnoria_background_grey_888888               =0x7f0b0007;
    public static final int jalnoria_background_grey_c5c5c5               =0x7f0b0008;
    public static final int jalnoria_background_grey_cccccc               =0x7f0b0009;
    public static final int jalnoria_background_light_grey_eeeeee         =0x7f0b000a;
    public static final int jalnoria_background_settings_list             =0x7f0b000b;
    public static final int jalnoria_background_smallbutton_background    =0x7f0b000c;
    public static final int jalnoria_background_very_dark_grey_383838     =0x7f0b000d;
    public static final int jalnoria_beige_c1afa3                         =0x7f0b000e;
    public static final int jalnoria_blue_4a799e                          =0x7f0b0010;
    public static final int jalnoria_chat_shadow_color                    =0x7f0b0013;
    public static final int jalnoria_colored_grey_cdcdcd                  =0x7f0b0014;
    public static final int jalnoria_dark_red_593d57                      =0x7f0b0015;
    public static final int jalnoria_hi_or_bye_buttons_transparent        =0x7f0b0018;
    public static final int jalnoria_red_f9395C                           =0x7f0b001b;
    public static final int jalnoria_text_808080                          =0x7f0b001c;
    public static final int jalnoria_text_929292                          =0x7f0b001d;
    public static final int blinq_text_almost_black_1F1F1F             =0x7f0b001e;
    public static final int jalnoria_text_dark_grey_777777                =0x7f0b001f;
    public static final int jalnoria_text_dark_grey_999999                =0x7f0b0020;
    public static final int jalnoria_text_hi_bye_shadow_color             =0x7f0b0021;
    public static final int jalnoria_text_light_grey_AAAAAA               =0x7f0b0022;
    public static final int jalnoria_text_very_dark_grey_666666           =0x7f0b0023;
    public static final int com_facebook_button_background_color       =0x7f0b002b;
    public static final int com_facebook_button_background_color_disabled          =0x7f0b002c;
    public static final int com_facebook_button_background_color_focused           =0x7f0b002d;
    public static final int com_facebook_button_background_color_focused_disabled  =0x7f0b002e;
    public static final int com_facebook_button_background_color_pressed           =0x7f0b002f;
    public static final int com_facebook_button_background_color_selected          =0x7f0b0030;
    public static final int com_facebook_button_border_color_focused               =0x7f0b0031;
    public static final int com_facebook_button_login_silver_background_color      =0x7f0b0032;
    public static final int com_facebook_button_login_silver_background_color_pressed =0x7f0b0033;
    public static final int com_facebook_button_send_background_color              =0x7f0b0034;
    public static final int com_facebook_button_send_background_color_pressed      =0x7f0b0035;
    public static final int com_facebook_device_auth_text                          =0x7f0b0036;
    public static final int com_facebook_likeboxcountview_border_color             =0x7f0b0037;
    public static final int com_facebook_likeboxcountview_text_color               =0x7f0b0038;
    public static final int com_facebook_likeview_text_color                       =0x7f0b0039;
    public static final int com_facebook_messenger_blue                            =0x7f0b003a;
    public static final int com_facebook_share_button_text_color                   =0x7f0b003b;
    public static final int common_google_signin_btn_text_dark                     =0x7f0b005e;
    public static final int common_google_signin_btn_text_light                    =0x7f0b005f;
    public static final int common_plus_signin_btn_text_dark                       =0x7f0b0060;
    public static final int common_plus_signin_btn_text_light                      =0x7f0b0061;
    public static final int delete_button                                          =0x7f0b0063;
    public static final int instaconnect_background_darker                         =0x7f0b0051;
    public static final int list_item_sub                                          =0x7f0b0052;
    public static final int list_item_title                                        =0x7f0b0053;
    public static final int place_autocomplete_search_text                         =0x7f0b0058;
    public static final int small_button                                           =0x7f0b0064;
    public static final int tab_background                                         =0x7f0b005a;
    public static final int tabsScrollColor                                        =0x7f0b005b;
    public static final int text_color_selector                                    =0x7f0b0065;
  }
  public static final class attr {
    public static final int adSize=0x7f010000;
    public static final int adSizes=0x7f010001;
    public static final int adUnitId=0x7f010002;
    public static final int ambientEnabled=0x7f010038;
    public static final int betaImage = 0x7f010020;
    public static final int border_color = 0x7f010040;
    public static final int border_width = 0x7f01003f;
    public static final int buttonSize=0x7f010046;
    public static final int buttonText = 0x7f010043;
    public static final int buttonTextColor = 0x7f010044;
    public static final int cameraBearing=0x7f010029;
    public static final int cameraTargetLat=0x7f01002a;
    public static final int cameraTargetLng=0x7f01002b;
    public static final int cameraTilt=0x7f01002c;
    public static final int cameraZoom=0x7f01002d;
    public static final int cardBackgroundColor = 0x7f010003;
    public static final int cardCornerRadius = 0x7f010004;
    public static final int cardElevation = 0x7f010005;
    public static final int cardMaxElevation = 0x7f010006;
    public static final int cardPreventCornerOverlap = 0x7f010008;
    public static final int cardUseCompatPadding = 0x7f010007;
    public static final int circleCrop = 0x7f010027;
    public static final int civ_border_color = 0x7f01000f;
    public static final int civ_border_overlay = 0x7f010010;
    public static final int civ_border_width = 0x7f01000e;
    public static final int civ_fill_color = 0x7f010011;
    public static final int colorScheme = 0x7f010047;
    public static final int com_facebook_auxiliary_view_position = 0x7f01004f;
    public static final int com_facebook_confirm_logout = 0x7f010051;
    public static final int com_facebook_foreground_color = 0x7f01004b;
    public static final int com_facebook_horizontal_alignment = 0x7f010050;
    public static final int com_facebook_is_cropped = 0x7f010056;
    public static final int com_facebook_login_text = 0x7f010052;
    public static final int com_facebook_logout_text = 0x7f010053;
    public static final int com_facebook_object_id = 0x7f01004c;
    public static final int com_facebook_object_type = 0x7f01004d;
    public static final int com_facebook_preset_size = 0x7f010055;
    public static final int com_facebook_style = 0x7f01004e;
    public static final int com_facebook_tooltip_mode = 0x7f010054;
    public static final int contentPadding = 0x7f010009;
    public static final int contentPaddingBottom = 0x7f01000d;
    public static final int contentPaddingLeft = 0x7f01000a;
    public static final int contentPaddingRight = 0x7f01000b;
    public static final int contentPaddingTop = 0x7f01000c;
    public static final int corner_radius = 0x7f01003e;
    public static final int downBackground = 0x7f010045;
    public static final int iconImage = 0x7f010023;
    public static final int imageAspectRatio = 0x7f010026;
    public static final int imageAspectRatioAdjust = 0x7f010025;
    public static final int infoText = 0x7f010014;
    public static final int infoTextColor = 0x7f010015;
    public static final int largeButtonSmallText = 0x7f010018;
    public static final int largeButtonSmallTextColor = 0x7f01001a;
    public static final int largeButtonText = 0x7f010017;
    public static final int largeButtonTextColor = 0x7f010019;
    public static final int largeDownBackground = 0x7f01001d;
    public static final int largeDownBackgroundB = 0x7f010024;
    public static final int largeImageLeftMargin = 0x7f01001b;
    public static final int layoutManager = 0x7f01003a;
    public static final int leftImage = 0x7f01001c;
    public static final int liteMode = 0x7f01002e;
    public static final int mapType=0x7f010028;
    public static final int maxHeight = 0x7f010039;
    public static final int mutate_background = 0x7f010041;
    public static final int nameText = 0x7f010012;
    public static final int nameTextColor = 0x7f010013;
    public static final int oval = 0x7f010042;
    public static final int profilePicture = 0x7f010016;
    public static final int reverseLayout = 0x7f01003c;
    public static final int scopeUris = 0x7f010048;
    public static final int spanCount = 0x7f01003b;
    public static final int stackFromEnd = 0x7f01003d;
    public static final int subText = 0x7f01001f;
    public static final int titleDownBackground = 0x7f01004a;
    public static final int titleImage = 0x7f010049;
    public static final int titleText = 0x7f01001e;
    public static final int titleTextColor = 0x7f010021;
    public static final int uiCompass=0x7f01002f;
    public static final int uiMapToolbar=0x7f010037;
    public static final int uiRotateGestures=0x7f010030;
    public static final int uiScrollGestures=0x7f010031;
    public static final int uiTiltGestures=0x7f010032;
    public static final int uiZoomControls=0x7f010033;
    public static final int uiZoomGestures=0x7f010034;
    public static final int useViewLifecycle=0x7f010035;
    public static final int zOrderOnTop=0x7f010036;
    public static final int subTextColor = 0x7f010022;
  }
  public static final class style {

    public static final int Base_CardView = 0x7f090001;

    public static final int JalnoriaTheme = 0x7f090007;
    public static final int JalnoriaSmallButton = 0x7f090006;

    public static final int BlingDefaultSeekBar = 0x7f090002;

    public static final int JalnoriaImageButton = 0x7f090005;

    public static final int JalnoriaDefaultToggleButton = 0x7f090004;

    public static final int CardView = 0x7f090000;

    public static final int CardView_Dark = 0x7f09000b;

    public static final int CardView_Light = 0x7f09000c;

    public static final int com_facebook_auth_dialog = 0x7f09001d;

    public static final int com_facebook_button = 0x7f09001e;

    public static final int com_facebook_button_like = 0x7f09001f;

    public static final int com_facebook_button_send = 0x7f090020;

    public static final int com_facebook_button_share = 0x7f090021;

    public static final int com_facebook_loginview_default_style = 0x7f090022;

    public static final int com_facebook_loginview_silver_style = 0x7f090023;

    public static final int JalnoriaDefaultButton = 0x7f090003;

    public static final int JalnoriaThemeWithActionBar = 0x7f090008;

    public static final int Bubble_TextAppearance_Dark = 0x7f090009;

    public static final int Bubble_TextAppearance_Light = 0x7f09000a;

    public static final int ClusterIcon_TextAppearance = 0x7f09000d;

    public static final int MessengerButton = 0x7f09000e;

    public static final int MessengerButtonText = 0x7f090015;

    public static final int MessengerButtonText_Blue = 0x7f090016;

    public static final int MessengerButtonText_Blue_Large = 0x7f090017;

    public static final int MessengerButtonText_Blue_Small = 0x7f090018;

    public static final int MessengerButtonText_White = 0x7f090019;

    public static final int MessengerButtonText_White_Large = 0x7f09001a;

    public static final int MessengerButtonText_White_Small = 0x7f09001b;

    public static final int MessengerButton_Blue = 0x7f09000f;

    public static final int MessengerButton_Blue_Large = 0x7f090010;

    public static final int MessengerButton_Blue_Small = 0x7f090011;

    public static final int MessengerButton_White = 0x7f090012;

    public static final int MessengerButton_White_Large = 0x7f090013;

    public static final int MessengerButton_White_Small = 0x7f090014;

    public static final int Theme_IAPTheme = 0x7f09001c;

    public static final int tooltip_bubble_text = 0x7f090024;

  }
    public static final class string{

        public static final int fb_app_id_beta              =0x7f0700a2;
        public static final int fb_app_id_production        =0x7f0700a3;


        public static final int common_google_play_services_api_unavailable_text           =0x7f070011;
        public static final int common_google_play_services_enable_button                 =0x7f070012;
        public static final int common_google_play_services_install_title                 =0x7f070018;
        public static final int common_google_play_services_notification_ticker           =0x7f07001d;
        public static final int common_google_play_services_updating_title                =0x7f070029;
        public static final int common_google_play_services_updating_text                 =0x7f070028;
        public static final int common_google_play_services_network_error_title           =0x7f07001c;
        public static final int common_google_play_services_network_error_text            =0x7f07001b;
        public static final int common_google_play_services_invalid_account_title         =0x7f07001a;
        public static final int common_google_play_services_invalid_account_text          =0x7f070019;
        public static final int common_google_play_services_enable_title                  =0x7f070014;
        public static final int common_google_play_services_enable_text                   =0x7f070013;
        public static final int common_google_play_services_update_title                  =0x7f070027;
        public static final int common_google_play_services_update_text                   =0x7f070026;
        public static final int common_google_play_services_wear_update_text              =0x7f07002a;
        public static final int common_open_on_phone                                      =0x7f07002b;
        public static final int common_signin_button_text                                 =0x7f07002c;
        public static final int common_signin_button_text_long                            =0x7f07002d;
        public static final int auth_google_play_services_client_google_display_name      =0x7f070174;
        public static final int place_autocomplete_clear_button                      =0x7f07002f;
        public static final int place_autocomplete_search_hint                  =0x7f070030;
        public static final int common_google_play_services_restricted_profile_text             =0x7f07001e;
        public static final int common_google_play_services_restricted_profile_title           =0x7f07001f;



        public static final int missing_permissions_alert                                  =0x7f070108;
        public static final int com_facebook_internet_permission_error_title               =0x7f070003;
        public static final int com_facebook_internet_permission_error_message             =0x7f070002;
        public static final int com_facebook_image_download_unknown_error           =0x7f070001;
        public static final int com_facebook_share_button_text           =0x7f07000f;
        public static final int com_facebook_send_button_text         =0x7f07000e;
        public static final int com_facebook_like_button_not_liked                =0x7f070005;
        public static final int com_facebook_like_button_liked                           =0x7f070004;
        public static final int com_facebook_tooltip_default        =0x7f070010;
        public static final int com_facebook_loginview_cancel_action               =0x7f070007;
        public static final int com_facebook_loginview_log_out_action                  =0x7f07000a;
        public static final int com_facebook_loginview_logged_in_using_facebook              =0x7f07000d;




        public static final int com_facebook_loginview_logged_in_as                           =0x7f07000c;
        public static final int com_facebook_device_auth_instructions       =0x7f070000;
        public static final int common_google_play_services_unknown_issue                        =0x7f070022;



        public static final int com_facebook_loginview_log_in_button                    =0x7f070008;
        public static final int com_facebook_loginview_log_in_button_long                             =0x7f070009;
        public static final int com_facebook_loading                =0x7f070006;
        public static final int com_facebook_loginview_log_out_button                   =0x7f07000b;
        public static final int banner_ad_unit_id                   =0x7f070175;
        public static final int app_name                   =0x7f070048;

        public static final int heatmap                                                        =0x7f0700ba;


        public static final int barometerLevel0                                                        =0x7f07004e;
        public static final int barometerLevel1                                                        =0x7f07004f;
        public static final int barometerLevel2                                                        =0x7f070050;
        public static final int barometerLevel3                                                        =0x7f070051;
        public static final int barometerLevel4                                                        =0x7f070052;
        public static final int barometerLevel5                                                        =0x7f070053;

        public static final int accept                                                 =0x7f070172;
        public static final int accessCodePlaceholder                                  =0x7f070031;
        public static final int accessCodeTitle                                        =0x7f070032;
        public static final int accessFailButton                                       =0x7f070033;
        public static final int accessFailMessage                                      =0x7f070034;
        public static final int accessFailTitle                                        =0x7f070035;
        public static final int accessSuccessButton                                    =0x7f070036;
        public static final int accessSuccessMessage                                   =0x7f070037;
        public static final int accessSuccessTitle                                     =0x7f070038;
        public static final int activate_p2p_button                                    =0x7f070039;
        public static final int activate_p2p_content                                   =0x7f07003a;
        public static final int ageFrom                                                =0x7f07003b;
        public static final int ageLabel                                               =0x7f07003c;
        public static final int ageTo                                                  =0x7f07003d;
        public static final int alertblockprofilebutton                                =0x7f07003e;
        public static final int alertshowprofilebutton                                 =0x7f07003f;
        public static final int appDeactivatedSettingsButton                           =0x7f070040;
        public static final int appDeletedFacebookButton                               =0x7f070041;
        public static final int appDeletedMessage                                      =0x7f070042;
        public static final int appDeletedTitle                                        =0x7f070043;
        public static final int appNoFBPermissionsMessage                              =0x7f070044;
        public static final int appNoFBPermissionsSystemMessage                        =0x7f070045;
        public static final int appNoFBPermissionsSystemTitle                          =0x7f070046;
        public static final int appNoFBPermissionsTitle                                =0x7f070047;
        public static final int applicant                                              =0x7f070049;
        public static final int approveButton                                          =0x7f07004a;
        public static final int approveText                                            =0x7f07004b;
        public static final int approveTitle                                           =0x7f07004c;
        public static final int auth_google_play_services_client_facebook_display_name =0x7f070173;
        public static final int back                                                   =0x7f07004d;
        public static final int block                                                  =0x7f070054;
        public static final int blockAlertText                                         =0x7f070055;
        public static final int blockButton                                            =0x7f070056;
        public static final int blockCancelButton                                      =0x7f070057;
        public static final int blockConfirmButton                                     =0x7f070058;
        public static final int blockedButton                                          =0x7f070059;
        public static final int blockedText                                            =0x7f07005a;
        public static final int blockedTitle                                           =0x7f07005b;
        public static final int blockedUrl                                             =0x7f07005c;
        public static final int bluetoothUserNotApprovedAlertText                      =0x7f07005d;
        public static final int bluetoothUserNotApprovedAlertTitle                     =0x7f07005e;
        public static final int bothButton                                             =0x7f07005f;
        public static final int bothInterested                                         =0x7f070060;
        public static final int cancel                                                 =0x7f070061;
        public static final int cancelAlertButton                                      =0x7f070062;
        public static final int cancelSearch                                           =0x7f070063;
        public static final int checkCode                                              =0x7f070064;
        public static final int close                                                  =0x7f070065;
        public static final int closeAlertButton                                       =0x7f070066;
        public static final int colorPickerButton                                      =0x7f070067;
        public static final int colorpickerCancel                                      =0x7f070068;
        public static final int colorpickerSave                                        =0x7f070069;
        public static final int colorpickerTitle                                       =0x7f07006a;
        public static final int colorsSetupText                                        =0x7f07006b;
        public static final int colorsSetupTitle                                       =0x7f07006c;
        public static final int commonFriends                                          =0x7f07006d;
        public static final int commonFriendsSingular                                  =0x7f07006e;
        public static final int commonInterests                                        =0x7f07006f;
        public static final int commonInterestsSingular                                =0x7f070070;
        public static final int commonPlaces                                           =0x7f070071;
        public static final int commonPlacesSingular                                   =0x7f070072;
        public static final int commonShools                                           =0x7f070073;
        public static final int commonShoolsSingular                                   =0x7f070074;
        public static final int common_google_play_services_install_button             =0x7f070015;
        public static final int common_google_play_services_install_text_phone         =0x7f070016;
        public static final int common_google_play_services_install_text_tablet        =0x7f070017;
        public static final int common_google_play_services_sign_in_failed_text        =0x7f070020;
        public static final int common_google_play_services_sign_in_failed_title       =0x7f070021;
        public static final int common_google_play_services_unsupported_text           =0x7f070023;
        public static final int common_google_play_services_unsupported_title          =0x7f070024;
        public static final int common_google_play_services_update_button              =0x7f070025;
        public static final int contactButton                                          =0x7f070075;
        public static final int copyText                                               =0x7f070076;
        public static final int create_calendar_message                                =0x7f070176;
        public static final int create_calendar_title                                  =0x7f070177;
        public static final int day                                                    =0x7f070077;
        public static final int days                                                   =0x7f070078;
        public static final int debugSettings                                          =0x7f070079;
        public static final int debug_activity_debug                                   =0x7f07007a;
        public static final int debug_activity_facebook_debug                          =0x7f07007b;
        public static final int debug_activity_login                                   =0x7f07007c;
        public static final int debug_activity_network_debug                           =0x7f07007d;
        public static final int debug_activity_system_information                      =0x7f07007e;
        public static final int decline                                                =0x7f070178;
        public static final int deleteAccountAlertText                                 =0x7f07007f;
        public static final int deleteAccountAlertTitle                                =0x7f070080;
        public static final int deleteAccountButton                                    =0x7f070081;
        public static final int deleteAccountConfirmation                              =0x7f070082;
        public static final int deleteAccountFeedbackAlertText                         =0x7f070083;
        public static final int deleteAccountFeedbackAlertTitle                        =0x7f070084;
        public static final int deleteAccountFeedbackPlaceholder                       =0x7f070085;
        public static final int deleteAlertButton                                      =0x7f070086;
        public static final int descriptionEmptyText                                   =0x7f070087;
        public static final int deviceInformation                                      =0x7f070088;
        public static final int distance                                               =0x7f070089;
        public static final int distanceLabel                                          =0x7f07008a;
        public static final int distance_label                                         =0x7f07008b;
        public static final int editButton                                             =0x7f07008c;
        public static final int editInfo                                               =0x7f07008d;
        public static final int emptyChatMessage0                                      =0x7f07008e;
        public static final int emptyChatMessage1                                      =0x7f07008f;
        public static final int emptyChatMessage2                                      =0x7f070090;
        public static final int emptyChatMessage3                                      =0x7f070091;
        public static final int emptyChatMessage4                                      =0x7f070092;
        public static final int emptyChatMessage5                                      =0x7f070093;
        public static final int emptyChatMessage6                                      =0x7f070094;
        public static final int emptyChatMessage7                                      =0x7f070095;
        public static final int emptyChatMessage8                                      =0x7f070096;
        public static final int emptyChatMessage9                                      =0x7f070097;
        public static final int enalbeNotificationEnableButton                         =0x7f070098;
        public static final int enalbeNotificationText                                 =0x7f070099;
        public static final int enalbeNotificationTitle                                =0x7f07009a;
        public static final int enterCode                                              =0x7f07009b;
        public static final int error_no_internet                                      =0x7f070179;
        public static final int error_pending_request                                  =0x7f07017a;
        public static final int facebook                                               =0x7f07009c;
        public static final int facebookLogin                                          =0x7f07009d;
        public static final int fbInviteDescription                                    =0x7f07009e;
        public static final int fbInviteTitle                                          =0x7f07009f;
        public static final int fbRecommendDescription                                 =0x7f0700a0;
        public static final int fbRecommendTitle                                       =0x7f0700a1;
        public static final int femaleButton                                           =0x7f0700a4;
        public static final int femaleGender                                           =0x7f0700a5;
        public static final int femaleInterested                                       =0x7f0700a6;
        public static final int finish                                                 =0x7f0700a7;
        public static final int firstByeAlertText                                      =0x7f0700a8;
        public static final int firstByeAlertTitle                                     =0x7f0700a9;
        public static final int firstHiAlertText                                       =0x7f0700aa;
        public static final int firstHiAlertTitle                                      =0x7f0700ab;
        public static final int firstLogin                                             =0x7f0700ac;
        public static final int friendPickerButton                                     =0x7f0700ad;
        public static final int friendPickerTitle                                      =0x7f0700ae;
        public static final int gayAlert                                               =0x7f0700af;
        public static final int genderSetupFemale                                      =0x7f0700b0;
        public static final int genderSetupInterestBoth                                =0x7f0700b1;
        public static final int genderSetupInterestFemale                              =0x7f0700b2;
        public static final int genderSetupInterestMale                                =0x7f0700b3;
        public static final int genderSetupMale                                        =0x7f0700b4;
        public static final int genderSetupText                                        =0x7f0700b5;
        public static final int genderSetupTitle                                       =0x7f0700b6;
        public static final int genderSetupUserGender                                  =0x7f0700b7;
        public static final int genderSetupUserGenderFemale                            =0x7f0700b8;
        public static final int genderSetupUserGenderMale                              =0x7f0700b9;
        public static final int hello_blank_fragment                                   =0x7f07017b;
        public static final int help                                                   =0x7f0700bb;
        public static final int helpButton                                             =0x7f0700bc;
        public static final int helpTitle                                              =0x7f0700bd;
        public static final int helpUrl                                                =0x7f0700be;
        public static final int hiOrBye                                                =0x7f0700bf;
        public static final int hiOrByeSubtitle                                        =0x7f0700c0;
        public static final int hiSocietyTitle                                         =0x7f0700c1;
        public static final int hiSocietyTreats                                        =0x7f0700c2;
        public static final int hotlist                                                =0x7f0700c3;
        public static final int hotspot                                                =0x7f0700c4;
        public static final int hotspotSubtitle                                        =0x7f0700c5;
        public static final int hotspotTitle                                           =0x7f07017c;
        public static final int hour                                                   =0x7f0700c6;
        public static final int hours                                                  =0x7f0700c7;
        public static final int imagePickerTitle                                       =0x7f0700c8;
        public static final int infinite                                               =0x7f0700c9;
        public static final int instaConnect                                           =0x7f0700ca;
        public static final int instaConnect2InfoUrl                                   =0x7f0700cb;
        public static final int instaConnectBluetoothDisabled                          =0x7f0700cc;
        public static final int instaConnectDescription                                =0x7f0700cd;
        public static final int instaConnectDisabledText                               =0x7f0700ce;
        public static final int instaConnectInfoTitle                                  =0x7f0700cf;
        public static final int instaConnectInfoUrl                                    =0x7f0700d0;
        public static final int instaConnectLabel1                                     =0x7f07017d;
        public static final int instaConnectLabel2                                     =0x7f07017e;
        public static final int instaConnectLabel3                                     =0x7f07017f;
        public static final int instaConnectNoBluetoothText                            =0x7f0700d1;
        public static final int instaConnectNoMatches                                  =0x7f0700d2;
        public static final int instaConnectSubtitle                                   =0x7f0700d3;
        public static final int instaConnectTitle                                      =0x7f0700d4;
        public static final int instaConnectUserNotApprovedAlertText                   =0x7f0700d5;
        public static final int instaLearnMore                                         =0x7f0700d6;
        public static final int insta_connect_no_one_around                            =0x7f0700d7;
        public static final int insta_connect_no_requests                              =0x7f0700d8;
        public static final int insta_connect_search_label                             =0x7f0700d9;
        public static final int insta_connect_settings_label                           =0x7f070180;
        public static final int insta_discover_title                                   =0x7f0700da;
        public static final int insta_info_text                                        =0x7f0700db;
        public static final int insta_learn_more                                       =0x7f0700dc;
        public static final int insta_no_one_around                                    =0x7f070181;
        public static final int insta_notification_title                               =0x7f0700dd;
        public static final int insta_settings_label                                   =0x7f0700de;
        public static final int instaconnectgoingouttitle                              =0x7f07016f;
        public static final int instaconnectonlinetitle                                =0x7f070170;
        public static final int instaconnectsameplacetitle                             =0x7f070171;
        public static final int install_p2p_button                                     =0x7f0700df;
        public static final int install_p2p_content                                    =0x7f0700e0;
        public static final int install_p2p_title                                      =0x7f0700e1;
        public static final int interestedLabel                                        =0x7f0700e2;
        public static final int inviteFriends                                          =0x7f0700e3;
        public static final int inviteFriendsAndFreeDrink                              =0x7f0700e4;
        public static final int inviteFriendsDescription                               =0x7f0700e5;
        public static final int inviteFriendsMessageText                               =0x7f0700e6;
        public static final int inviteFriendsMessageTitle                              =0x7f0700e7;
        public static final int inviteFriendsNotApprovedAlertText                      =0x7f0700e8;
        public static final int inviteFriendsSearchButton                              =0x7f0700e9;
        public static final int inviteFriendsSearchDescription                         =0x7f0700ea;
        public static final int inviteFriendsSearchTitle                               =0x7f0700eb;
        public static final int inviteFriendsTableView                                 =0x7f0700ec;
        public static final int inviteFriendsTableViewTitle                            =0x7f0700ed;
        public static final int issueTitle                                             =0x7f0700ee;
        public static final int joinButton                                             =0x7f0700ef;
        public static final int lang                                                   =0x7f0700f0;
        public static final int lastOnline                                             =0x7f0700f1;
        public static final int lesbianAlert                                           =0x7f0700f2;
        public static final int likeAlertText                                          =0x7f0700f3;
        public static final int locationLabel                                          =0x7f0700f4;
        public static final int logoutAlertButton                                      =0x7f0700f5;
        public static final int logoutAlertTitle                                       =0x7f0700f6;
        public static final int logoutTitle                                            =0x7f0700f7;
        public static final int maleButton                                             =0x7f0700f8;
        public static final int maleGender                                             =0x7f0700f9;
        public static final int maleInterested                                         =0x7f0700fa;
        public static final int matchAlertTitle                                        =0x7f0700fb;
        public static final int matchChatNow                                           =0x7f0700fc;
        public static final int matchDate                                              =0x7f0700fd;
        public static final int matchKeepOn                                            =0x7f0700fe;
        public static final int matches                                                =0x7f0700ff;
        public static final int matchesTitle                                           =0x7f070100;
        public static final int maxInviteFriendsAlert                                  =0x7f070101;
        public static final int maxLikeAlertText                                       =0x7f070102;
        public static final int max_distance                                           =0x7f070103;
        public static final int messagesAndMail                                        =0x7f070104;
        public static final int messenger_send_button_text                             =0x7f07002e;
        public static final int minute                                                 =0x7f070105;
        public static final int minutes                                                =0x7f070106;
        public static final int missing_google_play_alert                              =0x7f070107;
        public static final int new_message_button                                     =0x7f070109;
        public static final int new_message_hint                                       =0x7f07010a;
        public static final int new_message_limit                                      =0x7f07010b;
        public static final int new_message_type_more_characters                       =0x7f07010c;
        public static final int next                                                   =0x7f07010d;
        public static final int no                                                     =0x7f07010e;
        public static final int noGenderText                                           =0x7f07010f;
        public static final int noGenderTitle                                          =0x7f070110;
        public static final int noInterestedText                                       =0x7f070111;
        public static final int noInterestedTitle                                      =0x7f070112;
        public static final int noLocationText                                         =0x7f070113;
        public static final int noLocationTitle                                        =0x7f070114;
        public static final int noMatches                                              =0x7f070115;
        public static final int noPermissionToInviteFriends                            =0x7f070116;
        public static final int no_location_button                                     =0x7f070117;
        public static final int no_photos_text                                         =0x7f070118;
        public static final int notEnoughFriendsText                                   =0x7f070119;
        public static final int nothingInCommon                                        =0x7f07011a;
        public static final int notificationsLabel                                     =0x7f07011b;
        public static final int now                                                    =0x7f07011c;
        public static final int nowAndroidDelayAlertText                               =0x7f07011d;
        public static final int nowAndroidDelayAlertTitle                              =0x7f07011e;
        public static final int nowOnline                                              =0x7f07011f;
        public static final int now_menu_subtitle                                      =0x7f070120;
        public static final int now_menu_title                                         =0x7f070121;
        public static final int ok                                                     =0x7f070122;
        public static final int onlineThreshold                                        =0x7f070123;
        public static final int p2p_kit_internal_dismiss                               =0x7f070182;
        public static final int p2p_kit_internal_install                               =0x7f070183;
        public static final int p2p_kit_internal_library_update_required_text          =0x7f070184;
        public static final int p2p_kit_internal_library_update_required_title         =0x7f070185;
        public static final int p2p_kit_internal_ok                                    =0x7f070186;
        public static final int p2p_kit_internal_own_app_name                          =0x7f070187;
        public static final int p2p_kit_internal_service_disabled_text                 =0x7f070188;
        public static final int p2p_kit_internal_service_disabled_title                =0x7f070189;
        public static final int p2p_kit_internal_service_error_text                    =0x7f07018a;
        public static final int p2p_kit_internal_service_error_title                   =0x7f07018b;
        public static final int p2p_kit_internal_service_not_installed_text            =0x7f07018c;
        public static final int p2p_kit_internal_service_not_installed_title           =0x7f07018d;
        public static final int p2p_kit_internal_service_update_required_text          =0x7f07018e;
        public static final int p2p_kit_internal_service_update_required_title         =0x7f07018f;
        public static final int p2p_kit_internal_this_app                              =0x7f070190;
        public static final int p2p_kit_internal_this_app_lower_case                   =0x7f070191;
        public static final int p2p_kit_internal_update_library                        =0x7f070192;
        public static final int p2p_kit_internal_update_service                        =0x7f070193;
        public static final int picturesSetupText                                      =0x7f070124;
        public static final int picturesSetupTitle                                     =0x7f070125;
        public static final int profile                                                =0x7f070126;
        public static final int profilePreviewTitle                                    =0x7f070127;
        public static final int profileTitle                                           =0x7f070128;
        public static final int promotionButton                                        =0x7f070129;
        public static final int promotionText                                          =0x7f07012a;
        public static final int promotionTitle                                         =0x7f07012b;
        public static final int promotionUrl                                           =0x7f07012c;
        public static final int rateCancelButton                                       =0x7f07012d;
        public static final int rateConfirmButton                                      =0x7f07012e;
        public static final int rateText                                               =0x7f07012f;
        public static final int rateTitle                                              =0x7f070130;
        public static final int reallyDeleteAlertButton                                =0x7f070131;
        public static final int recommendFriends                                       =0x7f070132;
        public static final int recommendFriendsText                                   =0x7f070133;
        public static final int reportAlertText                                        =0x7f070134;
        public static final int reportButton                                           =0x7f070135;
        public static final int reportFeedbackAlertText                                =0x7f070136;
        public static final int request_sent                                           =0x7f070194;
        public static final int requests_limit                                         =0x7f070195;
        public static final int saveAlertButton                                        =0x7f070137;
        public static final int search                                                 =0x7f070138;
        public static final int searchLabel                                            =0x7f070139;
        public static final int searchLabelNoProfilesFound                             =0x7f07013a;
        public static final int searchNoConnection                                     =0x7f07013b;
        public static final int searchPlaceholder                                      =0x7f07013c;
        public static final int searchServerNotAvailable                               =0x7f07013d;
        public static final int searchSettingsTitle                                    =0x7f07013e;
        public static final int selectFriendsDescription                               =0x7f07013f;
        public static final int selectFriendsTitle                                     =0x7f070140;
        public static final int send                                                   =0x7f070141;
        public static final int sendMessagePlaceholder                                 =0x7f070142;
        public static final int sending                                                =0x7f070143;
        public static final int sendingFailed                                          =0x7f070144;
        public static final int serverError                                            =0x7f070145;
        public static final int share                                                  =0x7f070146;
        public static final int shareText                                              =0x7f070147;
        public static final int store_picture_message                                  =0x7f070196;
        public static final int store_picture_title                                    =0x7f070197;
        public static final int suggestionTitle                                        =0x7f070148;
        public static final int taggedPhotoAlbumTitle                                  =0x7f070149;
        public static final int tutorialImage1                                         =0x7f07014a;
        public static final int tutorialImage2                                         =0x7f07014b;
        public static final int tutorialImage3                                         =0x7f07014c;
        public static final int tutorialImage4                                         =0x7f07014d;
        public static final int tutorialInfoText                                       =0x7f07014e;
        public static final int tutorialInfoText1                                      =0x7f07014f;
        public static final int tutorialInfoText1_ae1cf9a409883a7066da058dd9ccfb64     =0x7f070150;
        public static final int tutorialInfoText2                                      =0x7f070151;
        public static final int tutorialInfoText3                                      =0x7f070152;
        public static final int tutorialInfoTitle                                      =0x7f070153;
        public static final int tutorialText1                                          =0x7f070154;
        public static final int tutorialText2                                          =0x7f070155;
        public static final int tutorialText3                                          =0x7f070156;
        public static final int tutorialText4                                          =0x7f070157;
        public static final int tutorial_button                                        =0x7f070158;
        public static final int tutorial_content                                       =0x7f070159;
        public static final int tutorial_learn_more                                    =0x7f07015a;
        public static final int tutorial_title                                         =0x7f07015b;
        public static final int unlockFriendsAlertTitle                                =0x7f07015c;
        public static final int unlockFriendsFBLinkDescription                         =0x7f07015d;
        public static final int unlockFriendsFBLinkTitle                               =0x7f07015e;
        public static final int unlockFriendsFBLinkUrl                                 =0x7f07015f;
        public static final int userFemaleButton                                       =0x7f070160;
        public static final int userMaleButton                                         =0x7f070161;
        public static final int vibrationOff                                           =0x7f070162;
        public static final int vibrationOn                                            =0x7f070163;
        public static final int vibrationTitle                                         =0x7f070164;
        public static final int waitingInfoTitle                                       =0x7f070165;
        public static final int waitingInfoUrl                                         =0x7f070166;
        public static final int waitingViewText                                        =0x7f070167;
        public static final int week                                                   =0x7f070168;
        public static final int weeks                                                  =0x7f070169;
        public static final int whatsapp                                               =0x7f07016a;
        public static final int workTitle                                              =0x7f07016b;
        public static final int year                                                   =0x7f07016c;
        public static final int years                                                  =0x7f07016d;
        public static final int yes                                                    =0x7f07016e;

    }

  public static final class dimen {

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080024;

    public static final int padding_small = 0x7f080025;

    public static final int cardview_compat_inset_shadow = 0x7f080004;

    public static final int cardview_default_elevation = 0x7f080005;

    public static final int cardview_default_radius = 0x7f080006;

    public static final int hi_bye_image_size = 0x7f080000;

    public static final int hi_bye_profile_top_padding = 0x7f080001;

    public static final int graph_time_step = 0x7f080023;

    public static final int graph_node_mass = 0x7f080020;

    public static final int graph_node_radius = 0x7f080021;

    public static final int graph_edge_stroke = 0x7f08001f;

    public static final int graph_coulomb_constant = 0x7f08001d;

    public static final int graph_spring_constant = 0x7f080022;

    public static final int graph_damping_coefficient = 0x7f08001e;

    public static final int com_facebook_likeboxcountview_caret_height = 0x7f08000c;

    public static final int com_facebook_likeboxcountview_border_radius = 0x7f08000a;

    public static final int com_facebook_likeboxcountview_text_size = 0x7f08000f;

    public static final int com_facebook_likeboxcountview_caret_width = 0x7f08000d;

    public static final int com_facebook_likeboxcountview_border_width = 0x7f08000b;

    public static final int com_facebook_likeboxcountview_text_padding = 0x7f08000e;

    public static final int com_facebook_share_button_text_size = 0x7f08001b;

    public static final int com_facebook_share_button_padding_top = 0x7f08001a;

    public static final int com_facebook_share_button_padding_bottom = 0x7f080017;

    public static final int com_facebook_share_button_padding_left = 0x7f080018;

    public static final int com_facebook_share_button_padding_right = 0x7f080019;

    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f080016;

    public static final int com_facebook_button_corner_radius = 0x7f080009;

    public static final int com_facebook_auth_dialog_corner_radius = 0x7f080007;

    public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f080008;

    public static final int com_facebook_tooltip_horizontal_padding = 0x7f08001c;

    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f080015;

    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f080013;

    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f080014;

    public static final int activity_horizontal_margin = 0x7f080002;
    public static final int activity_vertical_margin = 0x7f080003;

    public static final int place_autocomplete_button_padding = 0x7f080026;

    public static final int place_autocomplete_powered_by_google_height = 0x7f080027;

    public static final int place_autocomplete_powered_by_google_start =      0x7f080028;
    public static final int place_autocomplete_prediction_height          =     0x7f080029;
    public static final int place_autocomplete_prediction_horizontal_margin =   0x7f08002a;

    public static final int place_autocomplete_prediction_primary_text       =      0x7f08002b;
    public static final int place_autocomplete_prediction_secondary_text     =   0x7f08002c;
    public static final int place_autocomplete_progress_horizontal_margin      =  0x7f08002d;
    public static final int place_autocomplete_progress_size      =  0x7f08002e;
    public static final int place_autocomplete_separator_start        =0x7f08002f;
    public static final int com_facebook_likeview_text_size = 0x7f080012;

    public static final int com_facebook_likeview_edge_padding = 0x7f080010;

    public static final int com_facebook_likeview_internal_padding = 0x7f080011;
  }
  public static final class drawable {
    public static final int _temp1 = 0x7f020000;
    public static final int _temp2 = 0x7f020001;
    public static final int _temp3 = 0x7f020002;
    public static final int _temp4 = 0x7f020003;
    public static final int _temp5 = 0x7f020004;
    public static final int alert_background = 0x7f020005;
    public static final int alert_gray_background = 0x7f020006;
    public static final int alert_gray_full_background = 0x7f020007;
    public static final int approval_gradient = 0x7f020008;
    public static final int approve_background = 0x7f020009;
    public static final int background_chat_standard = 0x7f02000a;
    public static final int background_main_568h_selected = 0x7f02000b;
    public static final int background_main_568h_standard = 0x7f02000c;
    public static final int background_main_selected = 0x7f02000d;
    public static final int background_main_standard = 0x7f02000e;
    public static final int beta = 0x7f02000f;
    public static final int beta_sign = 0x7f020010;
    public static final int jalnoria_delete_account_button = 0x7f020011;
    public static final int jalnoria_page_indicator = 0x7f020012;
    public static final int jalnoria_progress = 0x7f020013;
    public static final int jalnoria_progress_thumb = 0x7f020014;
    public static final int jalnoria_schriftzug = 0x7f020015;
    public static final int jalnoria_schriftzug_test = 0x7f020016;
    public static final int bluetooth_disabled_circle = 0x7f020017;
    public static final int btn_mainmenu_selected = 0x7f020018;
    public static final int btn_mainmenu_standard = 0x7f020019;
    public static final int bubble_blue = 0x7f02001a;
    public static final int bubble_color_bubble = 0x7f02001b;
    public static final int bubble_green = 0x7f02001c;
    public static final int bubble_orange = 0x7f02001d;
    public static final int bubble_purple = 0x7f02001e;
    public static final int bubble_red = 0x7f02001f;
    public static final int bubble_selected = 0x7f020020;
    public static final int bubble_standard = 0x7f020021;
    public static final int bubble_white = 0x7f020022;
    public static final int button_alert_recommendation_selected = 0x7f020023;
    public static final int button_alert_recommendation_standard = 0x7f020024;
    public static final int button_alert_selected = 0x7f020025;
    public static final int button_alert_standard = 0x7f020026;
    public static final int button_colorpicker_selected = 0x7f020027;
    public static final int button_colorpicker_standard = 0x7f020028;
    public static final int button_gender_selected = 0x7f020029;
    public static final int button_gender_standard = 0x7f02002a;
    public static final int button_login_selected = 0x7f02002b;
    public static final int button_login_standard = 0x7f02002c;
    public static final int button_roundedcorner_standard = 0x7f02002d;
    public static final int button_send_inactive = 0x7f02002e;
    public static final int button_send_selected = 0x7f02002f;
    public static final int button_send_standard = 0x7f020030;
    public static final int button_send_toscale_selected = 0x7f020031;
    public static final int button_send_toscale_standard = 0x7f020032;
    public static final int button_toscale_selected = 0x7f020033;
    public static final int button_toscale_standard = 0x7f020034;
    public static final int chat_bubble_left_standard_standard = 0x7f020035;
    public static final int chat_bubble_right_standard_standard = 0x7f020036;
    public static final int colorpicker_auswahlbubble_standard = 0x7f020037;
    public static final int colorpicker_bubble_mitschatten_standard = 0x7f020038;
    public static final int colorpicker_bubble_ohneschatten_standard = 0x7f020039;
    public static final int colorpicker_button_selected = 0x7f02003a;
    public static final int colorpicker_button_standard = 0x7f02003b;
    public static final int colorpicker_toggle_links_selected = 0x7f02003c;
    public static final int colorpicker_toggle_links_standard = 0x7f02003d;
    public static final int colorpicker_toggle_rechts_selected = 0x7f02003e;
    public static final int colorpicker_toggle_rechts_standard = 0x7f02003f;
    public static final int com_facebook_auth_dialog_background = 0x7f020040;
    public static final int com_facebook_auth_dialog_cancel_background = 0x7f020041;
    public static final int com_facebook_auth_dialog_header_background = 0x7f020042;
    public static final int com_facebook_button_background = 0x7f020043;
    public static final int com_facebook_button_icon = 0x7f020044;
    public static final int com_facebook_button_icon_blue = 0x7f020045;
    public static final int com_facebook_button_icon_white = 0x7f020046;
    public static final int com_facebook_button_like_background = 0x7f020047;
    public static final int com_facebook_button_like_icon_selected = 0x7f020048;
    public static final int com_facebook_button_login_silver_background = 0x7f020049;
    public static final int com_facebook_button_send_background = 0x7f02004a;
    public static final int com_facebook_button_send_icon_blue = 0x7f02004b;
    public static final int com_facebook_button_send_icon_white = 0x7f02004c;
    public static final int com_facebook_close = 0x7f02004d;
    public static final int com_facebook_favicon_white = 0x7f02004e;
    public static final int com_facebook_profile_picture_blank_portrait = 0x7f02004f;
    public static final int com_facebook_profile_picture_blank_square = 0x7f020050;
    public static final int com_facebook_send_button_icon = 0x7f020051;
    public static final int com_facebook_tooltip_black_background = 0x7f020052;
    public static final int com_facebook_tooltip_black_bottomnub = 0x7f020053;
    public static final int com_facebook_tooltip_black_topnub = 0x7f020054;
    public static final int com_facebook_tooltip_black_xout = 0x7f020055;
    public static final int com_facebook_tooltip_blue_background = 0x7f020056;
    public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020057;
    public static final int com_facebook_tooltip_blue_topnub = 0x7f020058;
    public static final int com_facebook_tooltip_blue_xout = 0x7f020059;
    public static final int common_full_open_on_phone = 0x7f02005a;
    public static final int common_google_signin_btn_icon_dark = 0x7f02005b;
    public static final int common_google_signin_btn_icon_dark_disabled = 0x7f02005c;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f02005d;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f02005e;
    public static final int common_google_signin_btn_icon_dark_pressed = 0x7f02005f;
    public static final int common_google_signin_btn_icon_light = 0x7f020060;
    public static final int common_google_signin_btn_icon_light_disabled = 0x7f020061;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f020062;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f020063;
    public static final int common_google_signin_btn_icon_light_pressed = 0x7f020064;
    public static final int common_google_signin_btn_text_dark = 0x7f020065;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f020066;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f020067;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f020068;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f020069;
    public static final int common_google_signin_btn_text_light = 0x7f02006a;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f02006b;
    public static final int common_google_signin_btn_text_light_focused = 0x7f02006c;
    public static final int common_google_signin_btn_text_light_normal = 0x7f02006d;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f02006e;
    public static final int common_ic_googleplayservices = 0x7f02006f;
    public static final int common_plus_signin_btn_icon_dark = 0x7f020070;
    public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f020071;
    public static final int common_plus_signin_btn_icon_dark_focused = 0x7f020072;
    public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020073;
    public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020074;
    public static final int common_plus_signin_btn_icon_light = 0x7f020075;
    public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020076;
    public static final int common_plus_signin_btn_icon_light_focused = 0x7f020077;
    public static final int common_plus_signin_btn_icon_light_normal = 0x7f020078;
    public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020079;
    public static final int common_plus_signin_btn_text_dark = 0x7f02007a;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f02007b;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f02007c;
    public static final int common_plus_signin_btn_text_dark_normal = 0x7f02007d;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02007e;
    public static final int common_plus_signin_btn_text_light = 0x7f02007f;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f020080;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f020081;
    public static final int common_plus_signin_btn_text_light_normal = 0x7f020082;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f020083;
    public static final int dark_separator = 0x7f020084;
    public static final int default_button = 0x7f020085;
    public static final int default_switch_left_button = 0x7f020086;
    public static final int default_switch_right_button = 0x7f020087;
    public static final int default_toggle_button = 0x7f020088;
    public static final int default_toggle_button_text_color = 0x7f020089;
    public static final int detailscreen_background_standard = 0x7f02008a;
    public static final int detailscreen_button_hiorbye_background_selected = 0x7f02008b;
    public static final int detailscreen_button_hiorbye_background_standard = 0x7f02008c;
    public static final int detailscreen_innershadow_selected = 0x7f02008d;
    public static final int detailscreen_innershadow_standard = 0x7f02008e;
    public static final int detailscreen_picture_large = 0x7f02008f;
    public static final int detailscreen_picture_small = 0x7f020090;
    public static final int detailscreen_picture_small_selected = 0x7f020091;
    public static final int detailscreen_picture_small_standard = 0x7f020092;
    public static final int empty_circle = 0x7f020093;
    public static final int foto_team_jalnoria = 0x7f020094;
    public static final int girl1 = 0x7f020095;
    public static final int girl2 = 0x7f020096;
    public static final int girl3 = 0x7f020097;
    public static final int grey_circle = 0x7f020098;
    public static final int guy1 = 0x7f020099;
    public static final int guy2 = 0x7f02009a;
    public static final int guy3 = 0x7f02009b;
    public static final int holmes_place = 0x7f02009c;
    public static final int holmes_place_smaller = 0x7f02009d;
    public static final int ic_bluetooth_gray = 0x7f02009e;
    public static final int ic_bluetooth_white = 0x7f02009f;
    public static final int ic_menucomplete_heat = 0x7f0200a0;
    public static final int ic_menucomplete_hibye = 0x7f0200a1;
    public static final int ic_menucomplete_insta = 0x7f0200a2;
    public static final int icon = 0x7f0200a3;
    public static final int icon_alert = 0x7f0200a4;
    public static final int icon_alert_selected = 0x7f0200a5;
    public static final int icon_alert_standard = 0x7f0200a6;
    public static final int icon_arrowright_standard = 0x7f0200a7;
    public static final int icon_arrowup = 0x7f0200a8;
    public static final int icon_arrowup_selected = 0x7f0200a9;
    public static final int icon_arrowup_standard = 0x7f0200aa;
    public static final int icon_beer = 0x7f0200ab;
    public static final int icon_block = 0x7f0200ac;
    public static final int icon_block_selected = 0x7f0200ad;
    public static final int icon_block_standard = 0x7f0200ae;
    public static final int icon_bye_small = 0x7f0200af;
    public static final int icon_champagne = 0x7f0200b0;
    public static final int icon_chat = 0x7f0200b1;
    public static final int icon_chat_new = 0x7f0200b2;
    public static final int icon_chat_selected = 0x7f0200b3;
    public static final int icon_chat_standard = 0x7f0200b4;
    public static final int icon_close_selected = 0x7f0200b5;
    public static final int icon_close_standard = 0x7f0200b6;
    public static final int icon_colorp_change_selected = 0x7f0200b7;
    public static final int icon_colorp_change_standard = 0x7f0200b8;
    public static final int icon_colorp_farbpalette_selected = 0x7f0200b9;
    public static final int icon_colorp_farbpalette_standard = 0x7f0200ba;
    public static final int icon_colorp_pipette_selected = 0x7f0200bb;
    public static final int icon_colorp_pipette_standard = 0x7f0200bc;
    public static final int icon_colorp_preview_selected = 0x7f0200bd;
    public static final int icon_colorp_preview_standard = 0x7f0200be;
    public static final int icon_common_friends_more_standard = 0x7f0200bf;
    public static final int icon_common_friends_standard = 0x7f0200c0;
    public static final int icon_commonfriends_big_standard = 0x7f0200c1;
    public static final int icon_commonfriends_standard = 0x7f0200c2;
    public static final int icon_distance_standard = 0x7f0200c3;
    public static final int icon_fail = 0x7f0200c4;
    public static final int icon_flieger_check_selected = 0x7f0200c5;
    public static final int icon_flieger_check_standard = 0x7f0200c6;
    public static final int icon_flieger_fliegt_selected = 0x7f0200c7;
    public static final int icon_flieger_fliegt_standard = 0x7f0200c8;
    public static final int icon_flieger_normal_selected = 0x7f0200c9;
    public static final int icon_flieger_normal_standard = 0x7f0200ca;
    public static final int icon_help_selected = 0x7f0200cb;
    public static final int icon_hi_big = 0x7f0200cc;
    public static final int icon_hi_small = 0x7f0200cd;
    public static final int icon_hiorbye_selected = 0x7f0200ce;
    public static final int icon_hiorbye_standard = 0x7f0200cf;
    public static final int icon_information_big = 0x7f0200d0;
    public static final int icon_loader_dark_big_animated = 0x7f0200d1;
    public static final int icon_loader_dark_big_overlay = 0x7f0200d2;
    public static final int icon_loader_dark_small_animated = 0x7f0200d3;
    public static final int icon_loader_dark_small_overlay = 0x7f0200d4;
    public static final int icon_loader_light_big_animated = 0x7f0200d5;
    public static final int icon_loader_light_big_overlay = 0x7f0200d6;
    public static final int icon_loader_light_small_animated = 0x7f0200d7;
    public static final int icon_loader_light_small_overlay = 0x7f0200d8;
    public static final int icon_location_standard = 0x7f0200d9;
    public static final int icon_match_selected = 0x7f0200da;
    public static final int icon_match_standard = 0x7f0200db;
    public static final int icon_menu = 0x7f0200dc;
    public static final int icon_menu_help_standard = 0x7f0200dd;
    public static final int icon_menu_main_standard = 0x7f0200de;
    public static final int icon_menu_match_standard = 0x7f0200df;
    public static final int icon_menu_plane_standard = 0x7f0200e0;
    public static final int icon_menu_profile_standard = 0x7f0200e1;
    public static final int icon_menu_searchsettings_standard = 0x7f0200e2;
    public static final int icon_menu_selected = 0x7f0200e3;
    public static final int icon_menu_share_standard = 0x7f0200e4;
    public static final int icon_menu_standard = 0x7f0200e5;
    public static final int icon_mrcrop_dark = 0x7f0200e6;
    public static final int icon_mrcrop_dark_selected = 0x7f0200e7;
    public static final int icon_mrcrop_light = 0x7f0200e8;
    public static final int icon_mrcrop_light_selected = 0x7f0200e9;
    public static final int icon_now_close = 0x7f0200ea;
    public static final int icon_onlinestatus_standard = 0x7f0200eb;
    public static final int icon_paperplane_big_standard = 0x7f0200ec;
    public static final int icon_paperplane_getrennt_1 = 0x7f0200ed;
    public static final int icon_paperplane_getrennt_2 = 0x7f0200ee;
    public static final int icon_paperplane_new_standard = 0x7f0200ef;
    public static final int icon_paperplane_small_selected = 0x7f0200f0;
    public static final int icon_paperplane_small_standard = 0x7f0200f1;
    public static final int icon_photo_add = 0x7f0200f2;
    public static final int icon_photo_add_selected = 0x7f0200f3;
    public static final int icon_photo_add_standard = 0x7f0200f4;
    public static final int icon_photo_delete = 0x7f0200f5;
    public static final int icon_photo_delete_selected = 0x7f0200f6;
    public static final int icon_photo_delete_standard = 0x7f0200f7;
    public static final int icon_photo_edit_long = 0x7f0200f8;
    public static final int icon_photo_edit_long_grey = 0x7f0200f9;
    public static final int icon_photo_edit_long_grey_selected = 0x7f0200fa;
    public static final int icon_photo_edit_long_grey_standard = 0x7f0200fb;
    public static final int icon_photo_edit_long_selected = 0x7f0200fc;
    public static final int icon_photo_edit_long_standard = 0x7f0200fd;
    public static final int icon_photo_edit_selected = 0x7f0200fe;
    public static final int icon_photo_edit_standard = 0x7f0200ff;
    public static final int icon_photos_standard = 0x7f020100;
    public static final int icon_preview = 0x7f020101;
    public static final int icon_preview_selected = 0x7f020102;
    public static final int icon_preview_standard = 0x7f020103;
    public static final int icon_profile_default = 0x7f020104;
    public static final int icon_profile_default_light = 0x7f020105;
    public static final int icon_profile_selected = 0x7f020106;
    public static final int icon_profile_standard = 0x7f020107;
    public static final int icon_round_close_selected = 0x7f020108;
    public static final int icon_round_close_standard = 0x7f020109;
    public static final int icon_round_close_white = 0x7f02010a;
    public static final int icon_round_infomation_selected = 0x7f02010b;
    public static final int icon_round_infomation_standard = 0x7f02010c;
    public static final int icon_search = 0x7f02010d;
    public static final int icon_searchfield_delete = 0x7f02010e;
    public static final int icon_searchsettings_selected = 0x7f02010f;
    public static final int icon_searchsettings_standard = 0x7f020110;
    public static final int icon_security_black = 0x7f020111;
    public static final int icon_security_white = 0x7f020112;
    public static final int icon_share_selected = 0x7f020113;
    public static final int icon_share_standard = 0x7f020114;
    public static final int icon_sharedinterest_education_standard = 0x7f020115;
    public static final int icon_sharedinterest_likes_standard = 0x7f020116;
    public static final int icon_sharedinterest_location_standard = 0x7f020117;
    public static final int icon_sharedinterests_big_standard = 0x7f020118;
    public static final int icon_sharedinterests_standard = 0x7f020119;
    public static final int icons_animation = 0x7f02011a;
    public static final int info_button = 0x7f02011b;
    public static final int inset_white_backdrop = 0x7f02011c;
    public static final int instaconnect_switch_thumb = 0x7f02011d;
    public static final int instaconnect_switch_track = 0x7f02011e;
    public static final int invite_friends_background_selected = 0x7f02011f;
    public static final int invite_friends_background_standard = 0x7f020120;
    public static final int invite_friends_button = 0x7f020121;
    public static final int invite_friends_button_selected = 0x7f020122;
    public static final int invite_friends_listenelement_selected = 0x7f020123;
    public static final int invite_friends_listenelement_standard = 0x7f020124;
    public static final int lable_selected = 0x7f020125;
    public static final int lable_standard = 0x7f020126;
    public static final int light_separator = 0x7f020127;
    public static final int listen_zwischenraum_selected = 0x7f020128;
    public static final int listen_zwischenraum_standard = 0x7f020129;
    public static final int listenelement_checkbox_selected = 0x7f02012a;
    public static final int listenelement_checkbox_standard = 0x7f02012b;
    public static final int listenelement_plain_selected = 0x7f02012c;
    public static final int listenelement_plain_standard = 0x7f02012d;
    public static final int listenelement_searchfield_standard = 0x7f02012e;
    public static final int listenelement_selected = 0x7f02012f;
    public static final int listenelement_standard = 0x7f020130;
    public static final int loader = 0x7f020131;
    public static final int loader_circle = 0x7f020132;
    public static final int loader_rotating = 0x7f020133;
    public static final int login = 0x7f020134;
    public static final int login_title = 0x7f020135;
    public static final int logo_jalnoria = 0x7f020136;
    public static final int match_picture_left_selected = 0x7f020137;
    public static final int match_picture_left_standard = 0x7f020138;
    public static final int match_picture_right_standard = 0x7f020139;
    public static final int match_zickzack_mittext_standard = 0x7f02013a;
    public static final int messenger_bubble_large_blue = 0x7f02013b;
    public static final int messenger_bubble_large_white = 0x7f02013c;
    public static final int messenger_bubble_small_blue = 0x7f02013d;
    public static final int messenger_bubble_small_white = 0x7f02013e;
    public static final int messenger_button_blue_bg_round = 0x7f02013f;
    public static final int messenger_button_blue_bg_selector = 0x7f020140;
    public static final int messenger_button_send_round_shadow = 0x7f020141;
    public static final int messenger_button_white_bg_round = 0x7f020142;
    public static final int messenger_button_white_bg_selector = 0x7f020143;
    public static final int navigationbar_dark_standard = 0x7f020144;
    public static final int navigationbar_light_standard = 0x7f020145;
    public static final int no_location_standard = 0x7f020146;
    public static final int notification = 0x7f020147;
    public static final int notification_icon = 0x7f020148;
    public static final int now_background = 0x7f020149;
    public static final int now_ic_bye = 0x7f02014a;
    public static final int now_ic_close = 0x7f02014b;
    public static final int now_ic_close_pressed = 0x7f02014c;
    public static final int now_ic_hi = 0x7f02014d;
    public static final int now_ic_menu = 0x7f02014e;
    public static final int now_ic_off = 0x7f02014f;
    public static final int now_ic_show_active = 0x7f020150;
    public static final int now_menu_new = 0x7f020151;
    public static final int picker_toggle_left = 0x7f020152;
    public static final int picker_toggle_left_default = 0x7f020153;
    public static final int picker_toggle_left_down = 0x7f020154;
    public static final int picker_toggle_right = 0x7f020155;
    public static final int picker_toggle_right_default = 0x7f020156;
    public static final int picker_toggle_right_down = 0x7f020157;
    public static final int places_ic_clear = 0x7f020158;
    public static final int places_ic_search = 0x7f020159;
    public static final int powered_by_google_dark = 0x7f02015a;
    public static final int powered_by_google_light = 0x7f02015b;
    public static final int profile_round = 0x7f02015c;
    public static final int profile_round_big = 0x7f02015d;
    public static final int searchbutton = 0x7f02015e;
    public static final int searchding_darueber = 0x7f02015f;
    public static final int searchding_darueber_selected = 0x7f020160;
    public static final int searchding_drehend = 0x7f020161;
    public static final int small_button = 0x7f020162;
    public static final int small_button_selected = 0x7f020163;
    public static final int textfield_standard = 0x7f020164;
    public static final int textfield_toscale_standard = 0x7f020165;
    public static final int toggle_links_selected = 0x7f020166;
    public static final int toggle_links_standard = 0x7f020167;
    public static final int toggle_rechts_selected = 0x7f020168;
    public static final int toggle_rechts_standard = 0x7f020169;
    public static final int trennlinie_selected = 0x7f02016a;
    public static final int trennlinie_standard = 0x7f02016b;
    public static final int tutorial_01 = 0x7f02016c;
    public static final int tutorial_02_de = 0x7f02016d;
    public static final int tutorial_02_en = 0x7f02016e;
    public static final int tutorial_02_es = 0x7f02016f;
    public static final int tutorial_03_de = 0x7f020170;
    public static final int tutorial_03_en = 0x7f020171;
    public static final int tutorial_03_es = 0x7f020172;
    public static final int tutorial_04_de = 0x7f020173;
    public static final int tutorial_04_en = 0x7f020174;
    public static final int tutorial_04_es = 0x7f020175;
    public static final int tutorial_gradient = 0x7f020176;
    public static final int ui_bubble = 0x7f020177;
    public static final int ui_line = 0x7f020178;
    public static final int ui_location = 0x7f020179;
    public static final int ui_location_line = 0x7f02017a;
    public static final int ui_shadow = 0x7f02017b;
    public static final int waitometer_background = 0x7f02017c;
    public static final int waitometer_overlay = 0x7f02017d;
    public static final int waitometer_rotate = 0x7f02017e;
    public static final int whaaat_selected = 0x7f02017f;
    public static final int whaaat_smaller = 0x7f020180;
    public static final int whaaat_standard = 0x7f020181;
    public static final int window_background = 0x7f020182;
    public static final int zickzack_01_standard = 0x7f020183;
    public static final int zickzack_02_standard = 0x7f020184;
  }
  public static final class anim {
      public static final int left_to_right_out                              =0x7f040007;
      public static final int left_to_right                              =0x7f040006;

      public static final int right_to_left                              =0x7f04000d;

      public static final int bottom_to_top                              =0x7f040000;
      public static final int top_to_bottom                              =0x7f04000e;


      public static final int right_out_to_left                              =0x7f04000c;
      public static final int partial_left_out_to_left                              =0x7f04000a;
      public static final int partial_left_to_left_out                              =0x7f04000b;
      public static final int left_to_left_out                              =0x7f040005;
      public static final int left_out_to_left                              =0x7f040004;

      public static final int bottom_to_top_slow                              =0x7f040001;
      public static final int top_to_top_out                              =0x7f04000f;
      public static final int loading_wheel                              =0x7f040008;


      public static final int fadeout                              =0x7f040003;
      public static final int fadein                              =0x7f040002;

      public static final int none                              =0x7f040009;
  }
  public static final class array {

    public static final int tab_array         =0x7f0a0000;


  }


  public static final class integer {

    public static final int p2pservices_min_compatible_version = 0x7f0d0001;

    public static final int google_play_services_version = 0x7f0d0000;

  }
  public static final class raw {

    public static final int gtm_analytics = 0x7f060000;

    public static final int terms_of_service_and_license_agreement = 0x7f060001;

  }
  public static final class styleable {

      public static final int FlowLayout_Layout_android_layout_gravity = 0x00000000;

      public static final int FlowLayout_android_gravity               = 0x00000000;

      public static final int[] FlowLayout = {
              0x010100af
      };

      public static final int[] FlowLayout_Layout = {
              0x010100b3
      };



      public static final int InstaConncetItem_infoTextColor = 0x00000003;
      public static final int InstaConncetItem_infoText = 0x00000002;
      public static final int InstaConncetItem_nameTextColor = 0x00000001;
      public static final int InstaConncetItem_nameText = 0x00000000;
      public static final int InstaConncetItem_profilePicture = 0x00000004;
      public static final int[] InstaConncetItem = { R.attr.nameText, R.attr.nameTextColor, R.attr.infoText, R.attr.infoTextColor, R.attr.profilePicture };


      public static final int CircleImageView_civ_border_color = 0x00000001;
      public static final int CircleImageView_civ_fill_color = 0x00000003;
      public static final int CircleImageView_civ_border_overlay = 0x00000002;
      public static final int CircleImageView_civ_border_width = 0x00000000;
      public static final int[] CircleImageView = { R.attr.civ_border_width, R.attr.civ_border_color, R.attr.civ_border_overlay, R.attr.civ_fill_color };


      public static final int LargeSettingsButtonBeta_largeDownBackgroundB = 0x00000006;
      public static final int LargeSettingsButtonBeta_iconImage = 0x00000005;
      public static final int LargeSettingsButtonBeta_subTextColor = 0x00000004;
      public static final int LargeSettingsButtonBeta_titleTextColor = 0x00000003;
      public static final int LargeSettingsButtonBeta_betaImage = 0x00000002;
      public static final int LargeSettingsButtonBeta_subText = 0x00000001;
      public static final int LargeSettingsButtonBeta_titleText = 0x00000000;

      public static final int[] LargeSettingsButtonBeta = { R.attr.titleText, R.attr.subText, R.attr.betaImage, R.attr.titleTextColor, R.attr.subTextColor, R.attr.iconImage, R.attr.largeDownBackgroundB };



      public static final int LargeSettingsButton_largeImageLeftMargin = 0x00000004;
      public static final int LargeSettingsButton_largeDownBackground = 0x00000006;
      public static final int LargeSettingsButton_largeButtonSmallTextColor = 0x00000003;
      public static final int LargeSettingsButton_largeButtonTextColor = 0x00000002;
      public static final int LargeSettingsButton_largeButtonSmallText = 0x00000001;
      public static final int LargeSettingsButton_largeButtonText = 0x00000000;
      public static final int LargeSettingsButton_leftImage = 0x00000005;

      public static final int[] LargeSettingsButton = { R.attr.largeButtonText, R.attr.largeButtonSmallText, R.attr.largeButtonTextColor, R.attr.largeButtonSmallTextColor, R.attr.largeImageLeftMargin,  R.attr.leftImage, R.attr.largeDownBackground };


      public static final int AdsAttrs_adUnitId = 2;
      public static final int AdsAttrs_adSize = 0;
      public static final int AdsAttrs_adSizes = 1;


      public static final int[] AdsAttrs = { R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };


      public static final int CardView_android_minHeight = 1;
      public static final int CardView_android_minWidth = 0;
      public static final int CardView_cardBackgroundColor = 2;
      public static final int CardView_cardCornerRadius = 3;
      public static final int CardView_cardElevation = 4;
      public static final int CardView_cardMaxElevation = 5;
      public static final int CardView_cardPreventCornerOverlap = 7;
      public static final int CardView_cardUseCompatPadding = 6;
      public static final int CardView_contentPadding = 8;
      public static final int CardView_contentPaddingBottom = 12;
      public static final int CardView_contentPaddingLeft = 9;
      public static final int CardView_contentPaddingRight = 10;
      public static final int CardView_contentPaddingTop = 11;
      public static final int[] CardView = { 0x0101013f, 0x01010140, R.attr.cardBackgroundColor, R.attr.cardCornerRadius,
      R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardUseCompatPadding, R.attr.cardPreventCornerOverlap,
      R.attr.contentPadding, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop,
      R.attr.contentPaddingBottom };



      public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
    public static final int LoadingImageView_imageAspectRatio = 0x00000001;
    public static final int LoadingImageView_circleCrop = 0x00000002;
    public static final int[] LoadingImageView = { R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop };
    public static final int SettingsButton_downBackground = 0x00000002;
    public static final int SettingsButton_buttonTextColor = 0x00000001;
    public static final int SettingsButton_buttonText = 0x00000000;
    public static final int[] SettingsButton = { R.attr.buttonText, R.attr.buttonTextColor, R.attr.downBackground };
    public static final int SignInButton_scopeUris = 0x00000002;
    public static final int SignInButton_colorScheme = 0x00000001;
    public static final int SignInButton_buttonSize = 0x00000000;
    public static final int[] SignInButton = { R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris };
    public static final int TitleButton_titleImage = 0x00000000;
    public static final int TitleButton_titleDownBackground = 0x00000001;
    public static final int[] TitleButton = { R.attr.titleImage, R.attr.titleDownBackground };

    public static final int MapAttrs_ambientEnabled = 16;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
    public static final int[] MapAttrs = { R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng,
    R.attr.cameraTilt, R.attr.cameraZoom, R.attr.liteMode, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures,
    R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop,
    R.attr.uiMapToolbar, R.attr.ambientEnabled };

    public static final int MaxHeightScrollView_maxHeight = 0;
    public static final int[] MaxHeightScrollView = { R.attr.maxHeight };

    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    public static final int[] RecyclerView = { 0x010100c4, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout,
    R.attr.stackFromEnd };

    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color = 3;
    public static final int RoundedImageView_border_width = 2;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_oval = 5;
    public static final int[] RoundedImageView = { 0x0101011d, R.attr.corner_radius, R.attr.border_width, R.attr.border_color,
    R.attr.mutate_background, R.attr.oval };

    public static final int[] com_facebook_like_view = { R.attr.com_facebook_foreground_color, R.attr.com_facebook_object_id,
    R.attr.com_facebook_object_type, R.attr.com_facebook_style, R.attr.com_facebook_auxiliary_view_position,
    R.attr.com_facebook_horizontal_alignment };
    public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
    public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
    public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
    public static final int com_facebook_like_view_com_facebook_object_id = 1;
    public static final int com_facebook_like_view_com_facebook_object_type = 2;
    public static final int com_facebook_like_view_com_facebook_style = 3;
    public static final int[] com_facebook_login_view = { R.attr.com_facebook_confirm_logout, R.attr.com_facebook_login_text,
    R.attr.com_facebook_logout_text, R.attr.com_facebook_tooltip_mode };
    public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
    public static final int com_facebook_login_view_com_facebook_login_text = 1;
    public static final int com_facebook_login_view_com_facebook_logout_text = 2;
    public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
    public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
    public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
    public static final int[] com_facebook_profile_picture_view = { R.attr.com_facebook_preset_size, R.attr.com_facebook_is_cropped };


  }
}
