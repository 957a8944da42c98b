package com.talviro.app;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int cub_border_color = 2130903383;

        public static final int cub_border_radius = 2130903384;

        public static final int cub_color = 2130903385;

        public static final int cub_fontstyle = 2130903386;

        public static final int cub_hover_color = 2130903387;

        public static final int cub_icon = 2130903388;

        public static final int cub_riple_effect = 2130903389;
    }

    public static final class color {

        private color() {
        }

        public static final int background_color = 2131034141;

        public static final int colorPrimaryDark = 2131034166;

        public static final int colorPrimary = 2131034165;

        public static final int colorAccent = 2131034164;

        public static final int md_grey_400 = 2131034707;

        public static final int gnt_red = 2131034230;
    }

    public static final class dimen {

        private dimen() {
        }

        public static final int connect_button_border = 2131100508;

        public static final int fab_margin = 2131100562;

        public static final int close_button_margin_bottom = 2131100498;

        public static final int close_button_margin_left = 2131100499;

        public static final int close_button_margin_top = 2131100500;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int a_ic = 2131165224;

        public static final int background = 2131165308;

        public static final int baseline_circle_15 = 2131165309;

        public static final int baseline_circle_24 = 2131165310;

        public static final int button_transparent = 2131165320;

        public static final int close = 2131165321;

        public static final int close_normal = 2131165322;

        public static final int close_pressed = 2131165323;

        public static final int connect1 = 2131165344;

        public static final int disconnect = 2131165350;

        public static final int dot_normal = 2131165351;

        public static final int dot_pressed = 2131165352;

        public static final int download_ic = 2131165353;

        public static final int fastest = 2131165354;

        public static final int ic_background_ads = 2131165421;

        public static final int ic_baseline_arrow_back_24 = 2131165422;

        public static final int ic_baseline_clear = 2131165423;

        public static final int ic_baseline_double_arrow_24 = 2131165424;

        public static final int ic_baseline_refresh_24 = 2131165425;

        public static final int ic_launcher_background = 2131165435;

        public static final int icn_right = 2131165444;

        public static final int icn_wifi = 2131165445;

        public static final int intro1 = 2131165447;

        public static final int intro2 = 2131165448;

        public static final int intro3 = 2131165449;

        public static final int line = 2131165450;

        public static final int location_button_background = 2131165451;

        public static final int location_layout_background = 2131165452;

        public static final int menu_icn = 2131165486;

        public static final int notif = 2131165525;

        public static final int padlock = 2131165538;

        public static final int premium = 2131165540;

        public static final int round_button = 2131165541;

        public static final int setting_bg = 2131165543;

        public static final int splash_image = 2131165544;

        public static final int start_button_background = 2131165545;

        public static final int upgrade_yearly = 2131165549;

        public static final int upload_ic = 2131165550;
    }

    public static final class id {

        private id() {
        }

        public static final int activate = 2131230805;

        public static final int adViewLayout = 2131230807;

        public static final int adViewLayout1 = 2131230808;

        public static final int adViewLayout2 = 2131230809;

        public static final int adViewLayout3 = 2131230810;

        public static final int arrow = 2131230826;

        public static final int back = 2131230833;

        public static final int barrier = 2131230840;

        public static final int change_label = 2131230875;

        public static final int check = 2131230876;

        public static final int close = 2131230885;

        public static final int connect = 2131230891;

        public static final int connectRipple = 2131230892;

        public static final int connect_layout = 2131230893;

        public static final int container = 2131230895;

        public static final int count = 2131230902;

        public static final int currentCountry = 2131230906;

        public static final int currentFlag = 2131230907;

        public static final int currentLocation = 2131230908;

        public static final int disconnect = 2131230933;

        public static final int dotsIndicator = 2131230935;

        public static final int drawerLayout = 2131230944;

        public static final int exit = 2131230958;

        public static final int flag = 2131230974;

        public static final int icon = 2131231002;

        public static final int image = 2131231009;

        public static final int list = 2131231032;

        public static final int loadingContent = 2131231036;

        public static final int loadingLayout = 2131231037;

        public static final int loadingLocations = 2131231038;

        public static final int locationSelector = 2131231040;

        public static final int location_label = 2131231041;

        public static final int locationsList = 2131231042;

        public static final int locations_layout = 2131231043;

        public static final int logo = 2131231044;

        public static final int my_template = 2131231136;

        public static final int name = 2131231137;

        public static final int navApps = 2131231139;

        public static final int navClose = 2131231140;

        public static final int navContact = 2131231141;

        public static final int navHome = 2131231142;

        public static final int navRate = 2131231143;

        public static final int navShare = 2131231144;

        public static final int navView = 2131231145;

        public static final int openMenu = 2131231167;

        public static final int privacy = 2131231191;

        public static final int privacyLabel = 2131231192;

        public static final int progress = 2131231193;

        public static final int prompt = 2131231196;

        public static final int purchase = 2131231197;

        public static final int refresh = 2131231203;

        public static final int requestPurchaseYearly = 2131231204;

        public static final int reset = 2131231205;

        public static final int selected_label = 2131231255;

        public static final int separator = 2131231257;

        public static final int speedMeterLayout = 2131231275;

        public static final int start = 2131231287;

        public static final int terms = 2131231315;

        public static final int textDownload = 2131231318;

        public static final int textUpload = 2131231324;

        public static final int title = 2131231335;

        public static final int title1 = 2131231336;

        public static final int tv_country_select = 2131231351;

        public static final int txValse = 2131231352;

        public static final int txtStat = 2131231353;

        public static final int txtStatMonthly = 2131231354;

        public static final int viewpager = 2131231369;

        public static final int web_view = 2131231372;
    }

    public static final class integer {

        private integer() {
        }

        public static final int rtl_rotation = 2131296317;
    }

    public static final class layout {

        private layout() {
        }

        public static final int activity_apps = 2131427356;

        public static final int activity_dialog = 2131427357;

        public static final int activity_intro = 2131427358;

        public static final int activity_location = 2131427359;

        public static final int activity_main = 2131427360;

        public static final int activity_splash = 2131427361;

        public static final int activity_upgrade = 2131427362;

        public static final int api_confirm = 2131427364;

        public static final int intro_item_layout = 2131427393;

        public static final int item_apps_using = 2131427394;

        public static final int item_country_layout = 2131427395;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int ic_launcher = 2131558400;

        public static final int ic_launcher_foreground = 2131558401;

        public static final int ic_launcher_round = 2131558402;
    }

    public static final class plurals {

        private plurals() {
        }

        public static final int days_left = 2131623936;

        public static final int hours_left = 2131623937;

        public static final int months_left = 2131623938;
    }

    public static final class raw {

        private raw() {
        }

        public static final int purchase = 2131689475;
    }

    public static final class string {

        private string() {
        }

        public static final int activate_all = 2131755035;

        public static final int ads_de = 2131755036;

        public static final int ads_sub = 2131755037;

        public static final int ads_sub_cancel = 2131755038;

        public static final int ads_sub_cancel_url = 2131755039;

        public static final int all_app_prompt = 2131755040;

        public static final int allowed_apps = 2131755041;

        public static final int allowed_vpn_apps_info = 2131755042;

        public static final int app_name = 2131755044;

        public static final int app_no_longer_exists = 2131755045;

        public static final int app_on_store = 2131755046;

        public static final int apps_using_vpn_count = 2131755048;

        public static final int auto = 2131755049;

        public static final int bits_per_second = 2131755050;

        public static final int built_by = 2131755057;

        public static final int cannotparsecert = 2131755065;

        public static final int change_location_label = 2131755067;

        public static final int channel_description_background = 2131755068;

        public static final int channel_description_status = 2131755069;

        public static final int channel_name_background = 2131755070;

        public static final int channel_name_status = 2131755071;

        public static final int chose_1 = 2131755075;

        public static final int chose_2 = 2131755076;

        public static final int close = 2131755078;

        public static final int close_drawer = 2131755079;

        public static final int collect = 2131755080;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755081;

        public static final int config_error_found = 2131755100;

        public static final int connect = 2131755101;

        public static final int connect_disconnect_channel_description = 2131755102;

        public static final int connect_disconnect_channel_name = 2131755103;

        public static final int connected = 2131755104;

        public static final int connected_to_1 = 2131755105;

        public static final int connected_to_2 = 2131755106;

        public static final int connected_with_label = 2131755107;

        public static final int connecting = 2131755108;

        public static final int connecting_to_1 = 2131755109;

        public static final int connecting_to_2 = 2131755110;

        public static final int connection_risk_message = 2131755111;

        public static final int connection_risk_title = 2131755112;

        public static final int contact_us = 2131755113;

        public static final int country_select = 2131755116;

        public static final int custom_route_format_error = 2131755117;

        public static final int debug_build = 2131755118;

        public static final int default_web_client_id = 2131755119;

        public static final int deprecated_tls_remote = 2131755121;

        public static final int disallowed_vpn_apps_info = 2131755122;

        public static final int disconnect = 2131755123;

        public static final int dns_add_error = 2131755124;

        public static final int dns_server_info = 2131755125;

        public static final int email_subject = 2131755126;

        public static final int error = 2131755127;

        public static final int error_orbot_and_proxy_options = 2131755130;

        public static final int feature_1 = 2131755139;

        public static final int feature_3 = 2131755140;

        public static final int feature_4 = 2131755141;

        public static final int feature_desc = 2131755142;

        public static final int feature_image = 2131755143;

        public static final int firebase_database_url = 2131755144;

        public static final int gbits_per_second = 2131755145;

        public static final int gcm_defaultSenderId = 2131755146;

        public static final int getproxy_error = 2131755147;

        public static final int google_api_key = 2131755148;

        public static final int google_app_id = 2131755149;

        public static final int google_crash_reporting_api_key = 2131755150;

        public static final int google_storage_bucket = 2131755151;

        public static final int ignore_multicast_route = 2131755154;

        public static final int info_from_server = 2131755155;

        public static final int intro_title_1 = 2131755156;

        public static final int intro_title_2 = 2131755157;

        public static final int intro_title_3 = 2131755158;

        public static final int ip_add_error = 2131755159;

        public static final int ip_looks_like_subnet = 2131755160;

        public static final int ip_not_cidr = 2131755161;

        public static final int ipv4_format_error = 2131755162;

        public static final int kbits_per_second = 2131755164;

        public static final int keychain_access = 2131755165;

        public static final int last_openvpn_tun_config = 2131755166;

        public static final int license_key = 2131755175;

        public static final int loading_apps = 2131755176;

        public static final int local_ip_info = 2131755177;

        public static final int location = 2131755178;

        public static final int mbits_per_second = 2131755212;

        public static final int missing_ca_certificate = 2131755213;

        public static final int missing_certificates = 2131755214;

        public static final int missing_tlsauth = 2131755215;

        public static final int mobile_info = 2131755216;

        public static final int monthly_purchase_title = 2131755219;

        public static final int netstatus = 2131755285;

        public static final int no_allowed_app = 2131755286;

        public static final int no_ca_cert_selected = 2131755287;

        public static final int no_error_found = 2131755288;

        public static final int no_internet = 2131755289;

        public static final int no_keystore_cert_selected = 2131755290;

        public static final int no_orbotfound = 2131755291;

        public static final int no_vpn_support_image = 2131755292;

        public static final int nought_alwayson_warning = 2131755297;

        public static final int official_build = 2131755298;

        public static final int opentun_no_ipaddr = 2131755306;

        public static final int openvpn3_nostatickeys = 2131755307;

        public static final int openvpn3_pkcs12 = 2131755308;

        public static final int openvpn3_socksproxy = 2131755309;

        public static final int password = 2131755310;

        public static final int permission_icon_app = 2131755316;

        public static final int permission_revoked = 2131755317;

        public static final int pkcs12_file_encryption_key = 2131755318;

        public static final int privacy_and_terms_intro_label = 2131755320;

        public static final int privacy_policy = 2131755321;

        public static final int privacy_policy_link = 2131755322;

        public static final int private_key_password = 2131755323;

        public static final int product_id = 2131755324;

        public static final int project_id = 2131755325;

        public static final int prompt = 2131755326;

        public static final int remote_no_server_selected = 2131755327;

        public static final int remote_trust = 2131755328;

        public static final int remote_warning = 2131755329;

        public static final int reread_log = 2131755330;

        public static final int route_not_cidr = 2131755331;

        public static final int route_not_netip = 2131755332;

        public static final int route_rejected = 2131755333;

        public static final int routes_debug = 2131755334;

        public static final int routes_info_excl = 2131755335;

        public static final int routes_info_incl = 2131755336;

        public static final int screen_nopersistenttun = 2131755344;

        public static final int screenoff_pause = 2131755345;

        public static final int select_email_app = 2131755350;

        public static final int server_name = 2131755351;

        public static final int service_restarted = 2131755352;

        public static final int session_ipv4string = 2131755353;

        public static final int session_ipv6string = 2131755354;

        public static final int setting_home = 2131755355;

        public static final int setting_rate = 2131755356;

        public static final int setting_share = 2131755357;

        public static final int setting_upgrade= 2131755358;

        public static final int share_message = 2131755359;

        public static final int share_using = 2131755360;

        public static final int shortcut_profile_notfound = 2131755361;

        public static final int start_now = 2131755364;

        public static final int state_add_routes = 2131755365;

        public static final int state_assign_ip = 2131755366;

        public static final int state_auth = 2131755367;

        public static final int state_auth_pending = 2131755368;

        public static final int state_connected = 2131755369;

        public static final int state_connecting = 2131755370;

        public static final int state_disconnected = 2131755371;

        public static final int state_exiting = 2131755372;

        public static final int state_get_config = 2131755373;

        public static final int state_nonetwork = 2131755374;

        public static final int state_noprocess = 2131755375;

        public static final int state_reconnecting = 2131755376;

        public static final int state_resolve = 2131755377;

        public static final int state_screenoff = 2131755378;

        public static final int state_tcp_connect = 2131755379;

        public static final int state_user_vpn_permission = 2131755380;

        public static final int state_user_vpn_permission_cancelled = 2131755381;

        public static final int state_userpause = 2131755382;

        public static final int state_wait = 2131755383;

        public static final int state_waitconnectretry = 2131755384;

        public static final int statusline_bytecount = 2131755386;

        public static final int terms_and_conditions = 2131755388;

        public static final int terms_and_conditions_link = 2131755389;

        public static final int this_version = 2131755390;

        public static final int tun_open_error = 2131755391;

        public static final int unhandled_exception = 2131755392;

        public static final int unhandled_exception_context = 2131755393;

        public static final int unknown_state = 2131755394;

        public static final int volume_byte = 2131755397;

        public static final int volume_gbyte = 2131755398;

        public static final int volume_kbyte = 2131755399;

        public static final int volume_mbyte = 2131755400;

        public static final int warn_no_dns = 2131755401;

        public static final int warning = 2131755402;

        public static final int yearly_purchase_title = 2131755404;

        public static final int your_privacy_is_important = 2131755405;

    }

    public static final class style {

        private style() {
        }

        public static final int BaseTheme = 2131820826;

        public static final int BaseTheme_AppTheme = 2131820827;

        public static final int BaseTheme_SplashBackground = 2131820828;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int MyCircleView_cub_border_color = 0;

        public static final int MyCircleView_cub_border_radius = 1;

        public static final int MyCircleView_cub_color = 2;

        public static final int MyCircleView_cub_fontstyle = 3;

        public static final int MyCircleView_cub_hover_color = 4;

        public static final int MyCircleView_cub_icon = 5;

        public static final int MyCircleView_cub_riple_effect = 6;

        public static final int[] MyCircleView = {
                0x7f030157, 0x7f030158, 0x7f030159, 0x7f03015a,
                0x7f03015b, 0x7f03015c, 0x7f03015d
        };
    }
}
