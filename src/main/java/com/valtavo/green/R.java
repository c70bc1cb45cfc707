package com.valtavo.green;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int enter = 2130771996;

    public static int exit = 2130771997;

    public static int slide_in_left = 2130772016;

    public static int slide_in_right = 2130772017;

    public static int slide_out_left = 2130772018;

    public static int slide_out_right = 2130772019;
  }

  public static final class bool {
    private bool() {}

    public static int isTV = 2131034117;

    public static int isTablet = 2131034118;
  }

  public static final class color {
    private color() {}

    public static int basic_plan_gradient_center_color = 2131099681;

    public static int black = 2131099682;

    public static int black_60 = 2131099683;

    public static int black_8 = 2131099684;

    public static int black_80 = 2131099685;

    public static int black_trans_10 = 2131099686;

    public static int blue = 2131099687;

    public static int blue_end_gradient = 2131099688;

    public static int blue_gradient1 = 2131099689;

    public static int blue_gradient2 = 2131099690;

    public static int blue_start_gradient = 2131099691;

    public static int btn_continue_end_color = 2131099702;

    public static int btn_continue_start_color = 2131099703;

    public static int color_222222 = 2131099712;

    public static int color_333333 = 2131099713;

    public static int color_36E6C3 = 2131099714;

    public static int color_666666 = 2131099715;

    public static int color_E2E2E2 = 2131099716;

    public static int color_alpha = 2131099717;

    public static int connect_button_shadow_color = 2131099730;

    public static int connect_outer_bg_color = 2131099731;

    public static int dark_blue_sales_text = 2131099732;

    public static int dark_gray = 2131099733;

    public static int dark_green_sales_text = 2131099734;

    public static int dot_color = 2131099777;

    public static int drawer_menu_text = 2131099778;

    public static int favorite_sub_text = 2131099781;

    public static int free_border_color = 2131099784;

    public static int gradient2 = 2131099795;

    public static int gradient_teal_20 = 2131099796;

    public static int gradient_teal_50 = 2131099797;

    public static int gray_disconnect = 2131099798;

    public static int gray_text_color = 2131099799;

    public static int green = 2131099800;

    public static int green_banner_shadow = 2131099801;

    public static int green_button = 2131099802;

    public static int green_trans = 2131099803;

    public static int grey = 2131099804;

    public static int grey_tv_sales_bg = 2131099805;

    public static int ic_banner_background = 2131099808;

    public static int ic_launcher_background = 2131099809;

    public static int intro_bg = 2131099810;

    public static int intro_bottom_bg = 2131099811;

    public static int intro_bottom_text = 2131099812;

    public static int intro_bottom_title = 2131099813;

    public static int intro_text = 2131099814;

    public static int latest_ul_dl_txt_color = 2131099815;

    public static int light_green = 2131099869;

    public static int limited_offer_bg_color = 2131099870;

    public static int loading_background_color = 2131099871;

    public static int nav_background_color = 2131100526;

    public static int new_mb_txt_color = 2131100527;

    public static int off_color = 2131100531;

    public static int plan_black_text_color = 2131100536;

    public static int plan_gray_text_color = 2131100537;

    public static int premium_bg = 2131100538;

    public static int premium_vip_bg = 2131100539;

    public static int ratingbar_color = 2131100551;

    public static int red = 2131100552;

    public static int restore_white_gray_color = 2131100553;

    public static int sales_basic_best_best_seller_text_bg = 2131100556;

    public static int sales_launch_title_green = 2131100557;

    public static int sales_page_title_blue = 2131100558;

    public static int search_view_bg_color = 2131100559;

    public static int search_view_text_color = 2131100560;

    public static int selected_dot_color = 2131100565;

    public static int selected_server_border_color = 2131100566;

    public static int selected_server_name_color = 2131100567;

    public static int splash_launch_bg = 2131100568;

    public static int splash_launch_progress_color = 2131100569;

    public static int splash_system_bar = 2131100570;

    public static int status_bar = 2131100571;

    public static int tab_indicator_color = 2131100578;

    public static int toolbar = 2131100581;

    public static int toolbar_title = 2131100582;

    public static int transper = 2131100585;

    public static int tv_black_bg = 2131100586;

    public static int tv_white_bg = 2131100587;

    public static int unlock_premium = 2131100588;

    public static int unselected_border = 2131100589;

    public static int unselected_dot = 2131100590;

    public static int user_review_border_color = 2131100591;

    public static int white = 2131100594;

    public static int white_trans = 2131100595;

    public static int yellow = 2131100596;

    public static int yellow_trans = 2131100597;
  }

  public static final class drawable {
    private drawable() {}

    public static int albarto = 2131230851;

    public static int arrow_down = 2131230852;

    public static int background_radius = 2131230855;

    public static int basic_page_image = 2131230856;

    public static int basic_sales_image = 2131230857;

    public static int bg_badge = 2131230858;

    public static int bg_basic_btn_continue = 2131230859;

    public static int bg_basic_btn_continue_selected = 2131230860;

    public static int bg_basic_btn_continue_selector = 2131230861;

    public static int bg_basic_plan_selection = 2131230862;

    public static int bg_basic_plan_selection_selected = 2131230863;

    public static int bg_basic_plan_selection_selector = 2131230864;

    public static int bg_best_seller_blue = 2131230865;

    public static int bg_best_seller_green = 2131230866;

    public static int bg_best_seller_white = 2131230867;

    public static int bg_blur_gradient = 2131230868;

    public static int bg_btn_basic_continue = 2131230869;

    public static int bg_btn_basic_continue_selected = 2131230870;

    public static int bg_btn_basic_continue_selector = 2131230871;

    public static int bg_btn_continue = 2131230872;

    public static int bg_btn_continue_selected = 2131230873;

    public static int bg_btn_continue_selector = 2131230874;

    public static int bg_dialog = 2131230875;

    public static int bg_limited_offer = 2131230877;

    public static int bg_offer = 2131230878;

    public static int bg_plan_blue_border_selected = 2131230879;

    public static int bg_plan_border = 2131230880;

    public static int bg_plan_border_blue = 2131230881;

    public static int bg_plan_border_blue_selector = 2131230882;

    public static int bg_plan_border_gray = 2131230883;

    public static int bg_plan_border_gray_selected = 2131230884;

    public static int bg_plan_border_gray_selector = 2131230885;

    public static int bg_plan_border_selected = 2131230886;

    public static int bg_plan_border_selector = 2131230887;

    public static int bg_plan_selection = 2131230888;

    public static int bg_plan_selection_selected = 2131230889;

    public static int bg_plan_selection_selector = 2131230890;

    public static int bg_plan_selection_transparent = 2131230891;

    public static int bg_plan_selection_white = 2131230892;

    public static int bg_plan_selection_white_selected = 2131230893;

    public static int bg_plan_selection_white_selector = 2131230894;

    public static int bg_plan_transparent_selector = 2131230895;

    public static int bg_rounded_black = 2131230896;

    public static int bg_rounded_black_selected = 2131230897;

    public static int bg_rounded_black_selector = 2131230898;

    public static int bg_search_view = 2131230899;

    public static int bg_search_view_selected = 2131230900;

    public static int bg_search_view_selector = 2131230901;

    public static int bg_toggle_selected = 2131230902;

    public static int blue_crown = 2131230903;

    public static int blue_lock = 2131230904;

    public static int boost = 2131230905;

    public static int border_line_gray = 2131230906;

    public static int border_line_gray_selected = 2131230907;

    public static int border_line_gray_selector = 2131230908;

    public static int bottom_sheet_rounded_dialog = 2131230909;

    public static int button_bg = 2131230918;

    public static int button_bg_selected = 2131230919;

    public static int button_bg_selector = 2131230920;

    public static int chevron_left = 2131230921;

    public static int clock = 2131230922;

    public static int close = 2131230923;

    public static int close2 = 2131230924;

    public static int close_sales = 2131230925;

    public static int connect_inner_bg = 2131230945;

    public static int connect_outer_bg = 2131230946;

    public static int connect_server_button_border = 2131230947;

    public static int connect_server_button_border_selected = 2131230948;

    public static int connect_server_button_border_selector = 2131230949;

    public static int connected_inner_bg = 2131230950;

    public static int connected_outer_bg = 2131230951;

    public static int crown = 2131230952;

    public static int crown2 = 2131230953;

    public static int crown_png = 2131230954;

    public static int dialog_no_button_bg = 2131230960;

    public static int dialog_no_button_bg_selected = 2131230961;

    public static int dialog_no_button_bg_selector = 2131230962;

    public static int dialog_yes_button_bg = 2131230963;

    public static int dialog_yes_button_bg_selected = 2131230964;

    public static int dialog_yes_button_bg_selector = 2131230965;

    public static int disconnect_server_button_border = 2131230966;

    public static int disconnect_server_button_border_selected = 2131230967;

    public static int disconnect_server_button_border_selector = 2131230968;

    public static int dislike = 2131230969;

    public static int dollar = 2131230970;

    public static int duration = 2131230972;

    public static int favorite = 2131230973;

    public static int favorite_bg_image = 2131230974;

    public static int feedback = 2131230975;

    public static int fill_favorite = 2131230976;

    public static int free_bg = 2131230977;

    public static int free_border = 2131230978;

    public static int get_premium_arrow = 2131230979;

    public static int get_premium_bg = 2131230980;

    public static int get_premium_bg_selected = 2131230981;

    public static int get_premium_bg_selector = 2131230982;

    public static int gift = 2131230983;

    public static int gradient_bar = 2131230988;

    public static int gradient_button = 2131230989;

    public static int green_crown = 2131230990;

    public static int green_like = 2131230991;

    public static int green_lock = 2131230992;

    public static int green_round_border = 2131230993;

    public static int green_round_border_selected = 2131230994;

    public static int green_round_border_selector = 2131230995;

    public static int home_background = 2131230996;

    public static int home_bg = 2131230997;

    public static int home_bg_chromebook = 2131230998;

    public static int hot = 2131230999;

    public static int ic_bell = 2131231001;

    public static int ic_bell_with_bg = 2131231002;

    public static int ic_card = 2131231009;

    public static int ic_close_red = 2131231012;

    public static int ic_earth = 2131231014;

    public static int ic_gray_dot = 2131231015;

    public static int ic_heart = 2131231016;

    public static int ic_home_rate = 2131231017;

    public static int ic_key_black = 2131231018;

    public static int ic_launcher_background = 2131231020;

    public static int ic_launcher_foreground = 2131231021;

    public static int ic_meter = 2131231025;

    public static int ic_new_back = 2131231030;

    public static int ic_right_arrow_line = 2131231031;

    public static int ic_rocket = 2131231032;

    public static int ic_rocket_gray = 2131231033;

    public static int ic_round_ripple_effect = 2131231034;

    public static int ic_shield = 2131231036;

    public static int ic_star = 2131231037;

    public static int ic_stat_name = 2131231038;

    public static int ic_tick = 2131231039;

    public static int ic_tick_green = 2131231040;

    public static int ic_unlock = 2131231041;

    public static int ic_video = 2131231042;

    public static int img_limited_time_tag_line = 2131231043;

    public static int img_notification = 2131231044;

    public static int img_premium = 2131231045;

    public static int img_premium_plus = 2131231046;

    public static int info_recommended = 2131231048;

    public static int intro_image1 = 2131231049;

    public static int intro_image1xml = 2131231050;

    public static int intro_image2 = 2131231051;

    public static int intro_image3 = 2131231052;

    public static int intro_image4 = 2131231053;

    public static int like = 2131231104;

    public static int map = 2131231116;

    public static int mark = 2131231117;

    public static int menu = 2131231128;

    public static int off_button = 2131231180;

    public static int party = 2131231183;

    public static int party_icon = 2131231184;

    public static int place_holder = 2131231190;

    public static int play = 2131231191;

    public static int point_close = 2131231192;

    public static int positive_review = 2131231193;

    public static int premium_banner_bottom = 2131231194;

    public static int premium_bg = 2131231195;

    public static int premium_bg_selected = 2131231196;

    public static int premium_bg_selector = 2131231197;

    public static int premium_page_image = 2131231198;

    public static int premium_sales_image = 2131231199;

    public static int premium_vip_bg = 2131231200;

    public static int question = 2131231201;

    public static int rate = 2131231202;

    public static int recommended_bottom_sheet_button_bg = 2131231203;

    public static int recommended_bottom_sheet_button_bg_selected = 2131231204;

    public static int recommended_bottom_sheet_button_bg_selector = 2131231205;

    public static int recommended_server_bg = 2131231206;

    public static int recommended_server_bg_selected = 2131231207;

    public static int recommended_server_bg_selector = 2131231208;

    public static int right_arrow = 2131231209;

    public static int right_arrow_black = 2131231210;

    public static int right_arrow_white = 2131231211;

    public static int right_sign = 2131231212;

    public static int round_corner = 2131231213;

    public static int sales_launch_image = 2131231214;

    public static int search = 2131231215;

    public static int selected_server_border = 2131231216;

    public static int selected_server_border_selected = 2131231217;

    public static int selected_server_border_selector = 2131231218;

    public static int servers = 2131231219;

    public static int share = 2131231221;

    public static int share_menu = 2131231222;

    public static int sierra = 2131231223;

    public static int smart_icon = 2131231224;

    public static int speed = 2131231225;

    public static int speed_test = 2131231226;

    public static int splash_image = 2131231227;

    public static int splash_image2 = 2131231228;

    public static int stable = 2131231231;

    public static int strokeback = 2131231232;

    public static int strokebackgrey = 2131231233;

    public static int strong = 2131231234;

    public static int tap_to_connect = 2131231235;

    public static int text_bg = 2131231237;

    public static int text_bg_selected = 2131231238;

    public static int text_bg_selector = 2131231239;

    public static int thumb = 2131231240;

    public static int tv_banner = 2131231243;

    public static int tv_dislike = 2131231244;

    public static int tv_like = 2131231245;

    public static int tv_sales_page_bg = 2131231246;

    public static int tv_server_bg = 2131231247;

    public static int tv_server_bg_selected = 2131231248;

    public static int tv_server_bg_selector = 2131231249;

    public static int tv_white_bg = 2131231250;

    public static int unselected_server = 2131231251;

    public static int vip = 2131231252;

    public static int weak = 2131231253;
  }

  public static final class font {
    private font() {}

    public static int montserrat_black = 2131296256;

    public static int montserrat_black_italic = 2131296257;

    public static int montserrat_bold = 2131296258;

    public static int montserrat_bold_italic = 2131296259;

    public static int montserrat_extra_bold = 2131296260;

    public static int montserrat_extra_bold_italic = 2131296261;

    public static int montserrat_extra_light = 2131296262;

    public static int montserrat_extra_light_italic = 2131296263;

    public static int montserrat_italic = 2131296264;

    public static int montserrat_light = 2131296265;

    public static int montserrat_light_italic = 2131296266;

    public static int montserrat_medium = 2131296267;

    public static int montserrat_medium_italic = 2131296268;

    public static int montserrat_regular = 2131296269;

    public static int montserrat_semi_bold = 2131296270;

    public static int montserrat_semi_bold_italic = 2131296271;

    public static int montserrat_thin = 2131296272;

    public static int montserrat_thin_italic = 2131296273;

    public static int sf_pro_display_heavy = 2131296274;

    public static int sf_pro_display_light = 2131296275;

    public static int sf_pro_display_semibold = 2131296276;

    public static int sfpro_display_black_italic = 2131296277;

    public static int sfpro_display_bold = 2131296278;

    public static int sfpro_display_heavy_italic = 2131296279;

    public static int sfpro_display_light_italic = 2131296280;

    public static int sfpro_display_medium = 2131296281;

    public static int sfpro_display_regular = 2131296282;

    public static int sfpro_display_semi_bold_italic = 2131296283;

    public static int sfpro_display_thin_italic = 2131296284;

    public static int sfpro_display_ultra_light_italic = 2131296285;
  }

  public static final class id {
    private id() {}

    public static int ConnectingProgressIndicator = 2131427332;

    public static int adBanner = 2131427410;

    public static int adNative = 2131427411;

    public static int bottomSheet = 2131427448;

    public static int btnAcceptContinue = 2131427469;

    public static int btnConnect = 2131427470;

    public static int btnConnectToNewServer = 2131427471;

    public static int btnContinue = 2131427472;

    public static int btnDismiss = 2131427473;

    public static int btnNo = 2131427474;

    public static int btnRateNow = 2131427475;

    public static int btnReview = 2131427476;

    public static int btnStartButton = 2131427477;

    public static int btnWillDoItLater = 2131427478;

    public static int btnYes = 2131427479;

    public static int checkBox = 2131427496;

    public static int chronometer = 2131427499;

    public static int circleImageView = 2131427500;

    public static int circleImageView2 = 2131427501;

    public static int circularProgressButton = 2131427503;

    public static int clActionBar = 2131427504;

    public static int clAnimation = 2131427505;

    public static int clBasicServer = 2131427506;

    public static int clBottom = 2131427507;

    public static int clContent = 2131427508;

    public static int clCountryServer = 2131427509;

    public static int clFeedback = 2131427510;

    public static int clFreeServer = 2131427511;

    public static int clFreeTrial = 2131427512;

    public static int clInnerLayout = 2131427513;

    public static int clNotification = 2131427514;

    public static int clOuterLayout = 2131427515;

    public static int clPlanDetail = 2131427516;

    public static int clPlanSelection = 2131427517;

    public static int clPlans = 2131427518;

    public static int clPremium = 2131427519;

    public static int clPrice = 2131427520;

    public static int clRateUs = 2131427521;

    public static int clRestorePurchase = 2131427522;

    public static int clSelectedServer = 2131427523;

    public static int clServerLayout = 2131427524;

    public static int clShare = 2131427525;

    public static int clSpeedTest = 2131427526;

    public static int clToolbar = 2131427527;

    public static int clTryPremium = 2131427528;

    public static int clUserReview = 2131427529;

    public static int clVersion = 2131427530;

    public static int cvBenefits = 2131427569;

    public static int cvConnectionReport = 2131427570;

    public static int cvLocationName = 2131427571;

    public static int cvPlan = 2131427572;

    public static int cvPremiumBanner = 2131427573;

    public static int cvReview = 2131427574;

    public static int dotsIndicator = 2131427611;

    public static int drawerLayout = 2131427620;

    public static int etServerLocation = 2131427639;

    public static int flTag = 2131427657;

    public static int flToggleContainer = 2131427658;

    public static int flipper = 2131427660;

    public static int freeTrialButton = 2131427665;

    public static int homeContent = 2131427713;

    public static int homeToolbar = 2131427714;

    public static int igArrowDown = 2131427722;

    public static int igBack = 2131427723;

    public static int igBackIcon = 2131427724;

    public static int igBasicQu = 2131427725;

    public static int igCancel = 2131427726;

    public static int igClose = 2131427727;

    public static int igCountry = 2131427728;

    public static int igCountryFlag = 2131427729;

    public static int igCrown = 2131427730;

    public static int igFavorite = 2131427731;

    public static int igFavoriteBgImage = 2131427732;

    public static int igGift = 2131427733;

    public static int igIntroImage = 2131427734;

    public static int igMenu = 2131427735;

    public static int igOnOff = 2131427736;

    public static int igPageImage = 2131427737;

    public static int igPlay = 2131427738;

    public static int igPoint = 2131427739;

    public static int igPremiumQu = 2131427740;

    public static int igRightArrow = 2131427741;

    public static int igSalesImage = 2131427742;

    public static int igSelectedServer = 2131427743;

    public static int igServer = 2131427744;

    public static int igServerSelection = 2131427745;

    public static int igServerStrength = 2131427746;

    public static int igShare = 2131427747;

    public static int igSplashImage = 2131427748;

    public static int igTabToConnect = 2131427749;

    public static int igTimeDuration = 2131427750;

    public static int igTimeDurationIcon = 2131427751;

    public static int igTvFavorite = 2131427752;

    public static int igUnFavorite = 2131427753;

    public static int igUnFavoriteSwipe = 2131427754;

    public static int igUserImage = 2131427755;

    public static int imageView = 2131427759;

    public static int imageView2 = 2131427760;

    public static int ivArrow = 2131427776;

    public static int ivBackground = 2131427777;

    public static int ivBasicIcon = 2131427778;

    public static int ivBell = 2131427779;

    public static int ivKey = 2131427780;

    public static int ivLeading = 2131427781;

    public static int ivLimitedTag = 2131427782;

    public static int ivNotification = 2131427783;

    public static int ivPremiumIcon = 2131427784;

    public static int ivRate = 2131427785;

    public static int ivRocket = 2131427786;

    public static int ivTick = 2131427787;

    public static int ivWorld = 2131427788;

    public static int iv_progress = 2131427789;

    public static int linearLayout = 2131427835;

    public static int llActionBar = 2131427838;

    public static int llBackIcon = 2131427839;

    public static int llBanner = 2131427840;

    public static int llBannerIcon = 2131427841;

    public static int llBasic = 2131427842;

    public static int llBenefits = 2131427843;

    public static int llBottom = 2131427844;

    public static int llButton = 2131427845;

    public static int llClaimNow = 2131427846;

    public static int llClose = 2131427847;

    public static int llConnect = 2131427848;

    public static int llConnectionReport = 2131427849;

    public static int llDownloadBack = 2131427850;

    public static int llFeatures = 2131427851;

    public static int llFree = 2131427852;

    public static int llGetPremium = 2131427853;

    public static int llGetPremiumButton = 2131427854;

    public static int llMenu = 2131427855;

    public static int llMonthlyPlan = 2131427856;

    public static int llMonthlyPrice = 2131427857;

    public static int llNoItem = 2131427858;

    public static int llPingBack = 2131427859;

    public static int llPlanContainer = 2131427860;

    public static int llPrice = 2131427861;

    public static int llRecommendedServer = 2131427862;

    public static int llSelection = 2131427863;

    public static int llServer = 2131427864;

    public static int llSpeedCounting = 2131427865;

    public static int llStreaming = 2131427866;

    public static int llTermsPrivacy = 2131427867;

    public static int llTimeDuration = 2131427868;

    public static int llToggleButtons = 2131427869;

    public static int llUploadBack = 2131427870;

    public static int llVip = 2131427871;

    public static int llYearlyPlan = 2131427872;

    public static int llYearlyPrice = 2131427873;

    public static int lnlPing = 2131427874;

    public static int main = 2131427877;

    public static int mcvToggleContainer = 2131427907;

    public static int menu_feedback = 2131427919;

    public static int menu_rate_us = 2131427920;

    public static int menu_restore_purchase = 2131427921;

    public static int menu_share = 2131427922;

    public static int nav_header = 2131427960;

    public static int nvDrawer = 2131427982;

    public static int planBackground = 2131428028;

    public static int progressIndicator = 2131428041;

    public static int ratingBar = 2131428046;

    public static int recommendedServerBottomSheet = 2131428049;

    public static int region_title = 2131428051;

    public static int rlPlan = 2131428061;

    public static int rl_main = 2131428062;

    public static int rvBasic = 2131428069;

    public static int rvChildFavorite = 2131428070;

    public static int rvFavorite = 2131428071;

    public static int rvPlans = 2131428072;

    public static int rvPremium = 2131428073;

    public static int rvReview = 2131428074;

    public static int rvSalesPoint = 2131428075;

    public static int scrollView = 2131428085;

    public static int shimmerFrameLayout = 2131428107;

    public static int svServerLocation = 2131428146;

    public static int swipeLayout = 2131428147;

    public static int switchPlan = 2131428148;

    public static int tabLayout = 2131428149;

    public static int textView = 2131428171;

    public static int textView2 = 2131428172;

    public static int textView3 = 2131428173;

    public static int timelineLayout = 2131428186;

    public static int titleText = 2131428189;

    public static int toolbar = 2131428195;

    public static int tryButton = 2131428214;

    public static int tvBasicServer = 2131428215;

    public static int tvBenefit = 2131428216;

    public static int tvBenefitList = 2131428217;

    public static int tvBenefits = 2131428218;

    public static int tvClaimNow = 2131428219;

    public static int tvDiscountedPrice = 2131428220;

    public static int tvDontSee = 2131428221;

    public static int tvFeature = 2131428222;

    public static int tvInThreeDays = 2131428223;

    public static int tvInThreeDaysDesc = 2131428224;

    public static int tvInTwoDays = 2131428225;

    public static int tvInTwoDaysDesc = 2131428226;

    public static int tvLimitedTag = 2131428227;

    public static int tvMonthlyRate = 2131428228;

    public static int tvNotificationDesc = 2131428229;

    public static int tvNotificationTitle = 2131428230;

    public static int tvOffer = 2131428231;

    public static int tvOfferDetail = 2131428232;

    public static int tvOriginalPrice = 2131428233;

    public static int tvPlanTitle = 2131428234;

    public static int tvPremium = 2131428235;

    public static int tvPremiumPlus = 2131428236;

    public static int tvPrice = 2131428237;

    public static int tvReviewText = 2131428238;

    public static int tvReviewTitle = 2131428239;

    public static int tvSaveBadge = 2131428240;

    public static int tvStrikePrice = 2131428241;

    public static int tvSubtitle = 2131428242;

    public static int tvText = 2131428243;

    public static int tvTitle = 2131428244;

    public static int tvToday = 2131428245;

    public static int tvTodayDesc = 2131428246;

    public static int tvUnlimitedAccess = 2131428247;

    public static int txAllServer = 2131428248;

    public static int txAutoRenewCancel = 2131428249;

    public static int txBasic = 2131428250;

    public static int txBottomText = 2131428251;

    public static int txBottomTrial = 2131428252;

    public static int txClose = 2131428253;

    public static int txCountryLocked = 2131428254;

    public static int txCountryName = 2131428255;

    public static int txDataPrivacyText = 2131428256;

    public static int txDataPrivacyTitle = 2131428257;

    public static int txDialogText = 2131428258;

    public static int txDialogTitle = 2131428259;

    public static int txDownloadTextView = 2131428260;

    public static int txEnjoyPremiumFeatures = 2131428261;

    public static int txFeedback = 2131428262;

    public static int txFree = 2131428263;

    public static int txFreeTrial = 2131428264;

    public static int txGetPremiumServer = 2131428265;

    public static int txHostName = 2131428266;

    public static int txIntroText = 2131428267;

    public static int txIntroTitle = 2131428268;

    public static int txLimitedOffer = 2131428269;

    public static int txLoading = 2131428270;

    public static int txMbPerSecond = 2131428271;

    public static int txMonthlyBestSeller = 2131428272;

    public static int txMonthlyPlanFreeTrial = 2131428273;

    public static int txMonthlyPlanPrice = 2131428274;

    public static int txMonthlyThen = 2131428275;

    public static int txNoServer = 2131428276;

    public static int txOnOff = 2131428277;

    public static int txPageTitle = 2131428278;

    public static int txPingTextView = 2131428279;

    public static int txPlanFreeTrial = 2131428280;

    public static int txPlanPoints = 2131428281;

    public static int txPremium = 2131428282;

    public static int txPremiumUser = 2131428283;

    public static int txPrivacy = 2131428284;

    public static int txRateUs = 2131428285;

    public static int txRecommended = 2131428286;

    public static int txRestore = 2131428287;

    public static int txRestorePurchase = 2131428288;

    public static int txSelectedServer = 2131428289;

    public static int txSelectedServerName = 2131428290;

    public static int txServer = 2131428291;

    public static int txServerName = 2131428292;

    public static int txServerType = 2131428293;

    public static int txShare = 2131428294;

    public static int txSkipForNow = 2131428295;

    public static int txSpeedTest = 2131428296;

    public static int txStreaming = 2131428297;

    public static int txSwipeSubText = 2131428298;

    public static int txSwipeText = 2131428299;

    public static int txTerms = 2131428300;

    public static int txTimeDuration = 2131428301;

    public static int txTotalDownloadSpeed = 2131428302;

    public static int txTotalSpeed = 2131428303;

    public static int txTotalUploadSpeed = 2131428304;

    public static int txTryPremiumForFree = 2131428305;

    public static int txUnlockPremium = 2131428306;

    public static int txUploadTextView = 2131428307;

    public static int txUserName = 2131428308;

    public static int txUserReview = 2131428309;

    public static int txVersionName = 2131428310;

    public static int txVpn = 2131428311;

    public static int txVpnServerLocation = 2131428312;

    public static int txYearlyBestSeller = 2131428313;

    public static int txYearlyPlanFreeTrial = 2131428314;

    public static int txYearlyPlanPrice = 2131428315;

    public static int txYearlyThen = 2131428316;

    public static int txtSpeedText = 2131428317;

    public static int view = 2131428326;

    public static int viewHomeBg = 2131428327;

    public static int viewHomeBgImage = 2131428328;

    public static int viewLine = 2131428329;

    public static int viewToggleBg = 2131428330;

    public static int viewpager = 2131428337;

    public static int vpIntroViewPager = 2131428340;

    public static int webView = 2131428341;
  }

  public static final class layout {
    private layout() {}

    public static int activity_connection_report = 2131623964;

    public static int activity_data_privacy = 2131623965;

    public static int activity_free_trial = 2131623966;

    public static int activity_home = 2131623967;

    public static int activity_intro = 2131623968;

    public static int activity_limited_time_deal = 2131623969;

    public static int activity_main_sales_page = 2131623970;

    public static int activity_sales_launch = 2131623971;

    public static int activity_sales_page = 2131623972;

    public static int activity_server_location = 2131623973;

    public static int activity_speed_test = 2131623974;

    public static int activity_splash = 2131623975;

    public static int activity_splash_launch = 2131623976;

    public static int activity_web_view = 2131623977;

    public static int bottom_sheet_recommended_server = 2131623979;

    public static int dialog_disconnect = 2131623998;

    public static int dialog_sales_image = 2131623999;

    public static int dialog_server_changed = 2131624000;

    public static int drawer_header = 2131624003;

    public static int fragment_basic = 2131624004;

    public static int fragment_favorites = 2131624005;

    public static int fragment_premium = 2131624006;

    public static int home_content = 2131624009;

    public static int item_layout_sales_page_features = 2131624012;

    public static int item_pricing_plan = 2131624013;

    public static int layout_ads_loading = 2131624014;

    public static int limited_offer_benefits_layout = 2131624074;

    public static int sample_basic_recyclerview = 2131624144;

    public static int sample_favorite_recyclerview = 2131624145;

    public static int sample_intro_screen = 2131624146;

    public static int sample_parent_favorite_recyclerview = 2131624147;

    public static int sample_premium_recyclerview = 2131624148;

    public static int sample_sales_point = 2131624149;

    public static int sample_user_review = 2131624150;

    public static int shimmer_server_list_layout = 2131624155;

    public static int toolbar_home = 2131624160;

    public static int toolbar_with_back = 2131624161;
  }

  public static final class menu {
    private menu() {}

    public static int home_drawer_menu = 2131755008;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131820544;

    public static int ic_launcher_foreground = 2131820545;

    public static int ic_launcher_round = 2131820546;
  }

  public static final class raw {
    private raw() {}

    public static int wrold_rotate = 2131951623;
  }

  public static final class string {
    private string() {}

    public static int _0_mbps = 2132017152;

    public static int _0_ms = 2132017153;

    public static int _3 = 2132017154;

    public static int a = 2132017155;

    public static int app_downloading = 2132017187;

    public static int app_is_ready = 2132017188;

    public static int app_name = 2132017189;

    public static int auto_renew_cancel_anytime = 2132017201;

    public static int basic = 2132017202;

    public static int benefit = 2132017203;

    public static int benefit_list = 2132017204;

    public static int best_seller = 2132017205;

    public static int btn_accept_continue = 2132017214;

    public static int btn_home_connect = 2132017215;

    public static int btn_intro_bottom_text = 2132017216;

    public static int btn_intro_continue = 2132017217;

    public static int cancel = 2132017227;

    public static int capital_then = 2132017231;

    public static int check_internet = 2132017235;

    public static int close = 2132017238;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2132017241;

    public static int connection_report = 2132017262;

    public static int currently_on_vpn_basic_plan = 2132017271;

    public static int currently_on_vpn_basic_plan_span = 2132017272;

    public static int currently_on_vpn_premium_plan = 2132017273;

    public static int currently_on_vpn_premium_plan_span = 2132017274;

    public static int data_privacy_text = 2132017276;

    public static int date_replace = 2132017277;

    public static int day_replace = 2132017278;

    public static int dismiss = 2132017287;

    public static int download = 2132017291;

    public static int duration = 2132017293;

    public static int enjoy_premium_features = 2132017294;

    public static int error_no_internet = 2132017298;

    public static int feedback = 2132017308;

    public static int free = 2132017310;

    public static int gcm_defaultSenderId = 2132017312;

    public static int get_premium = 2132017313;

    public static int google_api_key = 2132017315;

    public static int google_app_id = 2132017316;

    public static int google_crash_reporting_api_key = 2132017317;

    public static int google_storage_bucket = 2132017318;

    public static int host_error = 2132017320;

    public static int install_now = 2132017325;

    public static int internet_speed_test = 2132017326;

    public static int intro_title_1 = 2132017327;

    public static int intro_title_2 = 2132017328;

    public static int intro_title_3 = 2132017329;

    public static int intro_title_4 = 2132017330;

    public static int label_benefits_you_get = 2132017340;

    public static int label_get_a_reminder = 2132017341;

    public static int label_get_access_to_premium_vpn_servers = 2132017342;

    public static int label_get_access_to_secure_vpn_servers = 2132017343;

    public static int label_have_doubts = 2132017344;

    public static int label_in_2_days = 2132017345;

    public static int label_in_3_days = 2132017346;

    public static int label_no_payments_now = 2132017347;

    public static int label_premium = 2132017348;

    public static int label_premium_plus = 2132017349;

    public static int label_start_my_free_trial = 2132017350;

    public static int label_today = 2132017351;

    public static int label_try_for_0_00 = 2132017352;

    public static int label_unlimited_access = 2132017353;

    public static int label_your_trial_will_convert = 2132017354;

    public static int limited_time_offer = 2132017394;

    public static int loading = 2132017395;

    public static int mb_per_second = 2132017437;

    public static int mbps = 2132017439;

    public static int ms = 2132017445;

    public static int navigation_drawer_close = 2132017511;

    public static int navigation_drawer_open = 2132017512;

    public static int no = 2132017515;

    public static int noInternetMessage = 2132017516;

    public static int noInternetTitle = 2132017517;

    public static int no_internet = 2132017521;

    public static int notification_denied_massage = 2132017527;

    public static int offer_price_replace = 2132017533;

    public static int ok = 2132017543;

    public static int ping = 2132017571;

    public static int please_try_again = 2132017572;

    public static int premium = 2132017573;

    public static int price_month_replace = 2132017574;

    public static int price_replace = 2132017575;

    public static int privacy = 2132017576;

    public static int project_id = 2132017577;

    public static int rate_now = 2132017580;

    public static int rate_us = 2132017581;

    public static int recommended = 2132017582;

    public static int recommended_server = 2132017583;

    public static int recommended_text = 2132017584;

    public static int restart_test = 2132017587;

    public static int restore_purchase = 2132017588;

    public static int review_text = 2132017590;

    public static int review_title = 2132017591;

    public static int sales_launch_page_title = 2132017605;

    public static int search_query_hint_text = 2132017611;

    public static int select_server = 2132017615;

    public static int select_virtual_location = 2132017616;

    public static int server = 2132017620;

    public static int server_not_available = 2132017623;

    public static int share = 2132017627;

    public static int share_app_text = 2132017628;

    public static int share_via = 2132017629;

    public static int share_vpn = 2132017630;

    public static int speed_back_message = 2132017634;

    public static int speed_test = 2132017635;

    public static int streaming = 2132017662;

    public static int subscribe_monthly = 2132017663;

    public static int subscribe_yearly = 2132017664;

    public static int tab_basic = 2132017667;

    public static int tab_favorite = 2132017668;

    public static int tab_free_n_premium = 2132017669;

    public static int tab_premium = 2132017670;

    public static int terms = 2132017672;

    public static int test_connection = 2132017673;

    public static int then = 2132017674;

    public static int then_9_99_month = 2132017675;

    public static int try_premium_vpn_servers_for_free = 2132017677;

    public static int tx_home_off = 2132017680;

    public static int txt_3_days_free_trial = 2132017681;

    public static int txt_3_days_of_free_usage_will_start = 2132017682;

    public static int txt_basic_all_servers = 2132017683;

    public static int txt_basic_server_name = 2132017684;

    public static int txt_bottom_trial = 2132017685;

    public static int txt_connecting = 2132017686;

    public static int txt_continue = 2132017687;

    public static int txt_dialog_title = 2132017688;

    public static int txt_disconnect = 2132017689;

    public static int txt_dl = 2132017690;

    public static int txt_drawer_header_get_premium_server = 2132017691;

    public static int txt_drawer_header_try_premium_for_free = 2132017692;

    public static int txt_home_toolbar_title = 2132017693;

    public static int txt_home_unlock_premium = 2132017694;

    public static int txt_intro_title = 2132017695;

    public static int txt_kib = 2132017696;

    public static int txt_no_server = 2132017699;

    public static int txt_on = 2132017700;

    public static int txt_premium_all_servers = 2132017702;

    public static int txt_restore = 2132017703;

    public static int txt_sales_3_days_free_trial = 2132017704;

    public static int txt_skip_for_now = 2132017705;

    public static int txt_smart_location = 2132017706;

    public static int txt_swipe_sub_text = 2132017707;

    public static int txt_swipe_text = 2132017708;

    public static int txt_swipe_text_remove = 2132017709;

    public static int txt_ul = 2132017710;

    public static int txt_user_data_privacy_title = 2132017711;

    public static int united_sates = 2132017714;

    public static int upgrade_to_vpn_premium = 2132017716;

    public static int upload = 2132017717;

    public static int usa_is_locked = 2132017718;

    public static int yes = 2132017729;

    public static int you_dont_have_any_subscription = 2132017730;

    public static int you_have_3_days_of_free_use = 2132017731;

    public static int you_have_basic_subscription = 2132017732;

    public static int you_have_premium_subscription = 2132017733;

    public static int zero = 2132017734;
  }

  public static final class style {
    private style() {}

    public static int AppBottomSheetDialogTheme = 2132082699;

    public static int AppModalStyle = 2132082700;

    public static int AppSearchView = 2132082701;

    public static int Base_Theme_VPNGreenLight = 2132082811;

    public static int DialogCorners = 2132082983;

    public static int DialogOverlay = 2132082984;

    public static int NavDrawerTextStyle = 2132083008;

    public static int Theme_VPNGreen = 2132083371;

    public static int selected_tab_text = 2132083946;

    public static int sfProDisplayBold = 2132083947;

    public static int sfProDisplayMedium = 2132083948;

    public static int sfProDisplayRegular = 2132083949;

    public static int tab_text = 2132083950;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132279296;

    public static int data_extraction_rules = 2132279298;

    public static int network_security_config = 2132279302;

    public static int remote_config_defaults = 2132279303;
  }
}
