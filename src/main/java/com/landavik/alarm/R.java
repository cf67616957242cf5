package com.landavik.alarm;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int btn_clicked_anim = 2130771986;
        public static final int custom_fragment_anim = 2130771993;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int blue = 2131034146;
        public static final int grape_violet = 2131034220;
        public static final int green = 2131034221;
        public static final int ic_launcher_background = 2131034224;
        public static final int magenta_pink = 2131034552;
        public static final int main_theme_color = 2131034553;
        public static final int purple_200 = 2131034723;
        public static final int purple_500 = 2131034724;
        public static final int purple_700 = 2131034725;
        public static final int red = 2131034726;
        public static final int teal_200 = 2131034739;
        public static final int teal_700 = 2131034740;
        public static final int white = 2131034743;

        private color() {
        }
    }

    public static final class drawable {
        public static final int alarm = 2131165301;
        public static final int alarm_app_icon = 2131165302;
        public static final int alarm_image = 2131165303;
        public static final int alarm_main_bg = 2131165304;
        public static final int arrow_forward = 2131165305;
        public static final int asr = 2131165306;
        public static final int baseline_edit_24 = 2131165309;
        public static final int bg = 2131165310;
        public static final int blue_half_rounded_bg = 2131165311;
        public static final int blue_rounded_bg = 2131165312;
        public static final int calendar_view = 2131165321;
        public static final int contact_us = 2131165341;
        public static final int days_selected_bg = 2131165342;
        public static final int days_selected_rounded_bg = 2131165343;
        public static final int days_un_selected_bg = 2131165344;
        public static final int delete = 2131165345;
        public static final int dialog_background = 2131165351;
        public static final int edit_field_blue_bg = 2131165352;
        public static final int edit_field_grape_violet_bg = 2131165353;
        public static final int edit_field_magenta_pink_bg = 2131165354;
        public static final int esha = 2131165355;
        public static final int fab_btn_bg = 2131165356;
        public static final int fajar = 2131165357;
        public static final int feed_back = 2131165358;
        public static final int field_bg = 2131165359;
        public static final int grape_violet_half_rounded_bg = 2131165362;
        public static final int grape_violet_rounded_bg = 2131165363;
        public static final int header_img = 2131165364;
        public static final int ic_baseline_add_alarm_24 = 2131165365;
        public static final int ic_baseline_check_cancel_34 = 2131165366;
        public static final int ic_baseline_check_ok_34 = 2131165367;
        public static final int ic_baseline_clear_24 = 2131165368;
        public static final int ic_baseline_delete_forever_24 = 2131165369;
        public static final int ic_baseline_play_arrow_24 = 2131165370;
        public static final int ic_launcher_background = 2131165373;
        public static final int ic_launcher_foreground = 2131165374;
        public static final int laps = 2131165382;
        public static final int magenta_pink_half_rounded_bg = 2131165391;
        public static final int magenta_pink_rounded_bg = 2131165392;
        public static final int maghrib = 2131165393;
        public static final int more_apps = 2131165404;
        public static final int nice_girl = 2131165443;
        public static final int pause = 2131165458;
        public static final int prayer_time = 2131165459;
        public static final int privacy_policy = 2131165460;
        public static final int rate_us = 2131165461;
        public static final int repeat_all = 2131165462;
        public static final int repeat_off = 2131165463;
        public static final int reset = 2131165464;
        public static final int ringer_tune_off = 2131165465;
        public static final int ringer_tune_on = 2131165466;
        public static final int rounded_black_bg = 2131165467;
        public static final int rounded_trans_btn = 2131165468;
        public static final int selected_rounded_bg = 2131165469;
        public static final int share = 2131165470;
        public static final int sleeping_time = 2131165471;
        public static final int splash_title = 2131165472;
        public static final int start = 2131165473;
        public static final int stop = 2131165474;
        public static final int stop_watch = 2131165475;
        public static final int timer_count = 2131165477;
        public static final int vibrator_off = 2131165480;
        public static final int vibrator_on = 2131165481;
        public static final int world_clock = 2131165482;
        public static final int zohar = 2131165483;

        private drawable() {
        }
    }

    public static final class id {
        public static final int add_alarm_activity_main_li = 2131230791;
        public static final int add_alarm_cancel_iv = 2131230792;
        public static final int add_alarm_default_ringtone_tv = 2131230793;
        public static final int add_alarm_fab = 2131230794;
        public static final int add_alarm_iv = 2131230795;
        public static final int add_alarm_label_rl = 2131230796;
        public static final int add_alarm_ok_iv = 2131230797;
        public static final int add_alarm_remaining_time_tv = 2131230798;
        public static final int add_alarm_ringtone_rl = 2131230799;
        public static final int add_alarm_time_picker_tp = 2131230800;
        public static final int add_alarm_title_et = 2131230801;
        public static final int add_alarm_tv = 2131230802;
        public static final int add_alarm_vibrator_rl = 2131230803;
        public static final int add_alarm_vibrator_sw = 2131230804;
        public static final int add_sleeping_time_activity_main_li = 2131230805;
        public static final int add_sleeping_time_fab = 2131230806;
        public static final int alarm_container = 2131230809;
        public static final int alarm_delete_li = 2131230810;
        public static final int alarm_edit_li = 2131230811;
        public static final int alarm_ok_cancel_li = 2131230812;
        public static final int alarm_on_off_sc = 2131230813;
        public static final int alarm_remaining_time_tv = 2131230814;
        public static final int alarm_ringer_time_tv = 2131230815;
        public static final int alarm_rv = 2131230816;
        public static final int alarm_sub_container = 2131230817;
        public static final int alarm_time_switch_li = 2131230818;
        public static final int alarm_title_li = 2131230819;
        public static final int alarm_title_tv = 2131230820;
        public static final int alarm_trigger_time = 2131230821;
        public static final int alarm_trigger_title = 2131230822;
        public static final int animationView = 2131230830;
        public static final int api_result_waiting_pb = 2131230833;
        public static final int app_bar_layout = 2131230834;
        public static final int asr_li = 2131230837;
        public static final int asr_sw = 2131230838;
        public static final int asr_time_tv = 2131230839;
        public static final int bannerView = 2131230846;
        public static final int blue = 2131230853;
        public static final int btnGetStarted = 2131230864;
        public static final int calendar_view = 2131230867;
        public static final int calendar_view_container = 2131230868;
        public static final int calendar_view_date_time_li = 2131230869;
        public static final int calendar_view_linear = 2131230870;
        public static final int calendar_view_sub_container = 2131230871;
        public static final int calendar_view_txt = 2131230872;
        public static final int clock_text = 2131230891;
        public static final int const_layout_main = 2131230897;
        public static final int contact_us = 2131230899;
        public static final int current_date = 2131230910;
        public static final int delete_li = 2131230920;
        public static final int dismiss = 2131230936;
        public static final int drawer_layout = 2131230945;
        public static final int esha_li = 2131230958;
        public static final int esha_sw = 2131230959;
        public static final int esha_time_tv = 2131230960;
        public static final int fajar_li = 2131230965;
        public static final int fajar_sw = 2131230966;
        public static final int fajar_time_tv = 2131230967;
        public static final int feed_back = 2131230968;
        public static final int fragment_container_view = 2131230982;
        public static final int friday_li = 2131230984;
        public static final int grape_violet = 2131230990;
        public static final int group_one = 2131230994;
        public static final int group_two = 2131230995;
        public static final int icon = 2131231006;
        public static final int laps_history_tv = 2131231024;
        public static final int last_search_result_tv = 2131231025;
        public static final int magenta_pink = 2131231037;
        public static final int maghrib_li = 2131231038;
        public static final int maghrib_sw = 2131231039;
        public static final int maghrib_time_tv = 2131231040;
        public static final int monday_li = 2131231067;
        public static final int more_apps = 2131231074;
        public static final int navigation_menu_view = 2131231107;
        public static final int prayer_time_container = 2131231142;
        public static final int prayer_time_sub_container = 2131231143;
        public static final int prayer_time_txt = 2131231144;
        public static final int privacy_policy = 2131231146;
        public static final int rate_us = 2131231150;
        public static final int relative_layout = 2131231153;
        public static final int saturday_li = 2131231163;
        public static final int search_city_btn = 2131231177;
        public static final int search_city_edt = 2131231178;
        public static final int search_view = 2131231185;
        public static final int settings = 2131231190;
        public static final int share_apps = 2131231191;
        public static final int sleep_remaining_time_tv = 2131231201;
        public static final int sleep_time_alarm_tv = 2131231202;
        public static final int sleep_time_picker_tp = 2131231203;
        public static final int sleep_wakeup_on_off_sc = 2131231204;
        public static final int sleeping_remaining_time_tv = 2131231205;
        public static final int sleeping_time_cancel_iv = 2131231206;
        public static final int sleeping_time_container = 2131231207;
        public static final int sleeping_time_default_ringtone_tv = 2131231208;
        public static final int sleeping_time_label_li = 2131231209;
        public static final int sleeping_time_ok_cancel_li = 2131231210;
        public static final int sleeping_time_ok_iv = 2131231211;
        public static final int sleeping_time_picker_li = 2131231212;
        public static final int sleeping_time_ringtone_rl = 2131231213;
        public static final int sleeping_time_rv = 2131231214;
        public static final int sleeping_time_sub_container = 2131231215;
        public static final int sleeping_time_title_et = 2131231216;
        public static final int sleeping_time_tv = 2131231217;
        public static final int sleeping_time_txt = 2131231218;
        public static final int sleeping_time_vibrator_rl = 2131231219;
        public static final int sleeping_time_vibrator_sw = 2131231220;
        public static final int snooze = 2131231226;
        public static final int stop_watch_container = 2131231248;
        public static final int stop_watch_control_linear = 2131231249;
        public static final int stop_watch_labs_linear = 2131231250;
        public static final int stop_watch_laps_count_tv = 2131231251;
        public static final int stop_watch_laps_iv = 2131231252;
        public static final int stop_watch_laps_li = 2131231253;
        public static final int stop_watch_laps_rv = 2131231254;
        public static final int stop_watch_laps_tv = 2131231255;
        public static final int stop_watch_reset_iv = 2131231256;
        public static final int stop_watch_reset_li = 2131231257;
        public static final int stop_watch_rest_tv = 2131231258;
        public static final int stop_watch_running_tv = 2131231259;
        public static final int stop_watch_start_n_stop_iv = 2131231260;
        public static final int stop_watch_start_n_stop_li = 2131231261;
        public static final int stop_watch_start_n_stop_tv = 2131231262;
        public static final int stop_watch_sub_container = 2131231263;
        public static final int stop_watch_timer_li = 2131231264;
        public static final int stop_watch_timer_li_p = 2131231265;
        public static final int stop_watch_txt = 2131231266;
        public static final int sunday_li = 2131231270;
        public static final int thursday_li = 2131231302;
        public static final int time_count_clear_iv = 2131231304;
        public static final int time_count_container = 2131231305;
        public static final int time_count_in_out_li = 2131231306;
        public static final int time_count_input_output_tv = 2131231307;
        public static final int time_count_key_0 = 2131231308;
        public static final int time_count_key_0_li = 2131231309;
        public static final int time_count_key_1 = 2131231310;
        public static final int time_count_key_1_li = 2131231311;
        public static final int time_count_key_2 = 2131231312;
        public static final int time_count_key_2_li = 2131231313;
        public static final int time_count_key_3 = 2131231314;
        public static final int time_count_key_3_li = 2131231315;
        public static final int time_count_key_4 = 2131231316;
        public static final int time_count_key_4_li = 2131231317;
        public static final int time_count_key_5 = 2131231318;
        public static final int time_count_key_5_li = 2131231319;
        public static final int time_count_key_6 = 2131231320;
        public static final int time_count_key_6_li = 2131231321;
        public static final int time_count_key_7 = 2131231322;
        public static final int time_count_key_7_li = 2131231323;
        public static final int time_count_key_8 = 2131231324;
        public static final int time_count_key_8_li = 2131231325;
        public static final int time_count_key_9 = 2131231326;
        public static final int time_count_key_9_li = 2131231327;
        public static final int time_count_key_clear_li = 2131231328;
        public static final int time_count_start_iv = 2131231329;
        public static final int time_count_start_li = 2131231330;
        public static final int time_count_sub_container = 2131231331;
        public static final int time_picker_rl = 2131231332;
        public static final int time_zone_date_tv = 2131231333;
        public static final int time_zone_gmt_s_tv = 2131231334;
        public static final int time_zone_l_gmt_tv = 2131231335;
        public static final int time_zone_name_tv = 2131231336;
        public static final int time_zone_time_tv = 2131231337;
        public static final int timer_count_txt = 2131231338;
        public static final int title_and_del_rl = 2131231341;
        public static final int title_image_iv = 2131231342;
        public static final int title_tv = 2131231344;
        public static final int tool_bar = 2131231346;
        public static final int tuesday_li = 2131231358;
        public static final int waiting_pb = 2131231373;
        public static final int wakeup_remaining_time_tv = 2131231374;
        public static final int wakeup_time_alarm_tv = 2131231375;
        public static final int wakeup_time_picker_li = 2131231376;
        public static final int wakeup_time_picker_tp = 2131231377;
        public static final int wednesday_li = 2131231378;
        public static final int world_clock_container = 2131231384;
        public static final int world_clock_rv = 2131231385;
        public static final int world_clock_sub_container = 2131231386;
        public static final int world_clock_txt = 2131231387;
        public static final int zohar_li = 2131231393;
        public static final int zohar_sw = 2131231394;
        public static final int zohar_time_tv = 2131231395;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_add_alarm = 2131427356;
        public static final int activity_add_sleeping_time = 2131427357;
        public static final int activity_alarm_trigger = 2131427358;
        public static final int activity_main = 2131427359;
        public static final int activity_splash = 2131427360;
        public static final int alarm_rv_single_item_dsg = 2131427362;
        public static final int fragment_alarm = 2131427381;
        public static final int fragment_calendar_view = 2131427382;
        public static final int fragment_prayer_time = 2131427383;
        public static final int fragment_settings = 2131427384;
        public static final int fragment_sleeping_time = 2131427385;
        public static final int fragment_stop_watch = 2131427386;
        public static final int fragment_time_count_down = 2131427387;
        public static final int fragment_world_clock = 2131427388;
        public static final int laps_single_item_dsg = 2131427389;
        public static final int nav_menu_header = 2131427438;
        public static final int sleeping_time_single_item_dsg = 2131427449;
        public static final int world_clock_single_item_dsg = 2131427451;

        private layout() {
        }
    }

    public static final class menu {
        public static final int left_nav_menu_items = 2131558400;
        public static final int option_menu_items = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_bg = 2131623937;
        public static final int ic_launcher_fg = 2131623938;
        public static final int ic_launcher_fg_hours = 2131623939;
        public static final int ic_launcher_fg_minutes = 2131623940;
        public static final int ic_launcher_fg_seconds = 2131623941;
        public static final int ic_launcher_foreground = 2131623942;
        public static final int ic_launcher_round = 2131623943;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int alarm_trigger_animation = 2131755008;
        public static final int azaan_tune = 2131755009;
        public static final int cas_settings15m = 2131755010;

        private raw() {
        }
    }

    public static final class string {
        public static final int _0 = 2131820544;
        public static final int _00 = 2131820545;
        public static final int _00_00 = 2131820546;
        public static final int _00_00_00 = 2131820547;
        public static final int _0_hours_0_minutes = 2131820548;
        public static final int _1 = 2131820549;
        public static final int _2 = 2131820550;
        public static final int _3 = 2131820551;
        public static final int _4 = 2131820552;
        public static final int _5 = 2131820553;
        public static final int _6 = 2131820554;
        public static final int _7 = 2131820555;
        public static final int _8 = 2131820556;
        public static final int _9 = 2131820557;
        public static final int add_alarm = 2131820585;
        public static final int add_alarm_title = 2131820586;
        public static final int add_sleep_wakeup_alarm = 2131820587;
        public static final int add_sleeping_title = 2131820588;
        public static final int alarm = 2131820589;
        public static final int alarm_in = 2131820590;
        public static final int alarm_repeat = 2131820591;
        public static final int alarm_ringtone = 2131820592;
        public static final int alarm_title = 2131820593;
        public static final int alarm_vibrator = 2131820594;
        public static final int app_name = 2131820596;
        public static final int asr = 2131820598;
        public static final int bed_time = 2131820599;
        public static final int calendar_view = 2131820606;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820611;
        public static final int contact_us = 2131820630;
        public static final int default_ringtone = 2131820632;
        public static final int dismiss = 2131820633;
        public static final int drawer_close = 2131820634;
        public static final int drawer_open = 2131820635;
        public static final int enter_time_in_minutes = 2131820636;
        public static final int esha = 2131820639;
        public static final int ex_lahore = 2131820640;
        public static final int f = 2131820642;
        public static final int fajar = 2131820645;
        public static final int feed_back = 2131820649;
        public static final int gcm_defaultSenderId = 2131820650;
        public static final int get_started = 2131820651;
        public static final int good_morning = 2131820652;
        public static final int google_api_key = 2131820653;
        public static final int google_app_id = 2131820654;
        public static final int google_crash_reporting_api_key = 2131820655;
        public static final int google_storage_bucket = 2131820656;
        public static final int hello_blank_fragment = 2131820657;
        public static final int history = 2131820659;
        public static final int home = 2131820660;
        public static final int laps = 2131820663;
        public static final int last_search_result = 2131820664;
        public static final int m = 2131820665;
        public static final int maghrib = 2131820677;
        public static final int more_apps = 2131820698;
        public static final int pause = 2131820773;
        public static final int play = 2131820774;
        public static final int prayer_time = 2131820775;
        public static final int prayers_time = 2131820776;
        public static final int privacy_policy = 2131820777;
        public static final int project_id = 2131820778;
        public static final int publisher_id = 2131820779;
        public static final int rate_us = 2131820780;
        public static final int reset = 2131820781;
        public static final int s = 2131820782;
        public static final int search = 2131820790;
        public static final int search_btn = 2131820791;
        public static final int set_sleep_time = 2131820793;
        public static final int set_time = 2131820794;
        public static final int set_wakeup_time = 2131820795;
        public static final int settings = 2131820796;
        public static final int share_apps = 2131820797;
        public static final int sleeping_time = 2131820798;
        public static final int snooze = 2131820799;
        public static final int start = 2131820800;
        public static final int stop = 2131820802;
        public static final int stop_watch = 2131820803;
        public static final int t = 2131820804;
        public static final int themes = 2131820805;
        public static final int timer_count = 2131820806;
        public static final int todo = 2131820807;
        public static final int w = 2131820808;
        public static final int world_clock = 2131820810;
        public static final int zohar = 2131820811;

        private string() {
        }
    }

    public static final class style {
        public static final int ProgressBarStyle = 2131886387;
        public static final int Theme_DailyAlarmClock = 2131886589;
        public static final int timePickerStyle = 2131887134;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;

        private xml() {
        }
    }
}
