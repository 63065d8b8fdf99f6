/*
 * Written-out integer resource ids, grouped by kind into nested classes: view ids, layouts,
 * drawables and a single raw entry. Each field is a constant variable, so code such as
 * TestMainActivity passes it straight to setContentView or findViewById, and it may also serve as
 * a switch case label. The four ranges don't overlap: drawables 2131230728–2131231216, view ids
 * 2131296270–2131296906, layouts 2131427328–2131427553, raw 2131623937. Because the numbers are
 * written out rather than looked up, each one must equal the id that the app's resource table
 * gives the same resource; otherwise a lookup reaches a different resource or none.
 */
package com.web.player;

/**
 * Nothing here needs an instance; fields are read statically, as in
 * WebPlayerResources.IdResources.tv_test.
 */
public final class WebPlayerResources {

    /**
     * View ids for findViewById and similar lookups. Fields are listed in ascending value order,
     * which is also the ASCII order of their names: uppercase sorts before underscore, and
     * underscore before lowercase. So listMode comes before list_item, and scrollIndicatorDown and
     * scrollView come before scrollable. Keeping both orders shows where a new entry belongs.
     */
    public static final class IdResources {
        /**
         * Lowest view id in this class; every other IdResources value is greater.
         */
        public static final int action0 = 2131296270;
        public static final int action_bar = 2131296271;
        public static final int action_bar_activity_content = 2131296272;
        public static final int action_bar_container = 2131296273;
        public static final int action_bar_root = 2131296274;
        public static final int action_bar_spinner = 2131296275;
        public static final int action_bar_subtitle = 2131296276;
        public static final int action_bar_title = 2131296277;
        /**
         * Neighbours need not differ by one: action_bar_title is 2131296277 and this is
         * 2131296279, so an id can't be worked out by counting up from the field above it.
         */
        public static final int action_context_bar = 2131296279;
        public static final int action_divider = 2131296280;
        public static final int action_menu_divider = 2131296282;
        public static final int action_menu_presenter = 2131296283;
        public static final int action_mode_bar = 2131296284;
        public static final int action_mode_bar_stub = 2131296285;
        public static final int action_mode_close_button = 2131296286;
        public static final int activity_chooser_view_content = 2131296292;
        /**
         * Another uneven step: 2131296294 is two above activity_chooser_view_content at
         * 2131296292.
         */
        public static final int add = 2131296294;
        public static final int alertTitle = 2131296306;
        public static final int all = 2131296308;
        public static final int always = 2131296309;
        public static final int auto = 2131296318;
        public static final int basic = 2131296324;
        public static final int beginning = 2131296325;
        public static final int bottom = 2131296329;
        public static final int buttonPanel = 2131296340;
        public static final int cancel_action = 2131296341;
        public static final int center = 2131296344;
        public static final int center_horizontal = 2131296347;
        public static final int center_vertical = 2131296348;
        public static final int chains = 2131296349;
        public static final int checkbox = 2131296354;
        public static final int chronometer = 2131296356;
        public static final int clip_horizontal = 2131296358;
        public static final int clip_vertical = 2131296359;
        public static final int collapseActionView = 2131296360;

        /**
         * The ordering carries on across the blank lines: contentPanel at 2131296367 follows
         * collapseActionView at 2131296360.
         */
        public static final int contentPanel = 2131296367;
        public static final int current = 2131296373;
        public static final int custom = 2131296374;
        public static final int customPanel = 2131296375;
        public static final int decor_content_parent = 2131296382;
        public static final int default_activity_button = 2131296383;

        /**
         * design_bottom_sheet through design_navigation_view hold five consecutive values,
         * 2131296385 to 2131296389.
         */
        public static final int design_bottom_sheet = 2131296385;
        public static final int design_menu_item_action_area = 2131296386;

        public static final int design_menu_item_action_area_stub = 2131296387;
        public static final int design_menu_item_text = 2131296388;

        public static final int design_navigation_view = 2131296389;
        public static final int disableHome = 2131296392;
        public static final int edit_query = 2131296402;

        public static final int end = 2131296404;

        public static final int end_padder = 2131296405;
        public static final int enterAlways = 2131296406;

        public static final int enterAlwaysCollapsed = 2131296407;

        public static final int exitUntilCollapsed = 2131296414;
        public static final int expand_activities_button = 2131296415;
        public static final int expanded_menu = 2131296419;

        /**
         * fill, fill_horizontal and fill_vertical are consecutive: 2131296423, 2131296424,
         * 2131296425.
         */
        public static final int fill = 2131296423;

        public static final int fill_horizontal = 2131296424;

        public static final int fill_vertical = 2131296425;

        public static final int fixed = 2131296430;

        public static final int fullscreen = 2131296443;

        /**
         * home and homeAsUp are adjacent at 2131296452 and 2131296453.
         */
        public static final int home = 2131296452;
        public static final int homeAsUp = 2131296453;

        public static final int icon = 2131296457;

        public static final int ifRoom = 2131296462;
        public static final int image = 2131296463;

        public static final int info = 2131296468;

        public static final int item_touch_helper_previous_elevation = 2131296482;

        /**
         * The iv_ ids are not contiguous: iv_close_player is 2131296487, while iv_player_mask and
         * iv_playnext are 2131296493 and 2131296494.
         */
        public static final int iv_close_player = 2131296487;
        public static final int iv_player_mask = 2131296493;
        public static final int iv_playnext = 2131296494;
        public static final int layout_quick_controls = 2131296508;

        public static final int left = 2131296511;
        /**
         * line1 and line3 take the consecutive values 2131296512 and 2131296513, so digits in a
         * name don't map to offsets.
         */
        public static final int line1 = 2131296512;
        public static final int line3 = 2131296513;
        public static final int listMode = 2131296516;
        public static final int list_item = 2131296519;
        /**
         * A wide step: media_actions is 53 above list_item (2131296572 − 2131296519).
         */
        public static final int media_actions = 2131296572;
        public static final int middle = 2131296583;
        public static final int mini = 2131296584;
        public static final int multiply = 2131296590;
        /**
         * The five music_ ids span 2131296591 to 2131296600; music_control stands apart, and the
         * other four are consecutive from 2131296597.
         */
        public static final int music_control = 2131296591;
        public static final int music_duration = 2131296597;
        public static final int music_duration_played = 2131296598;
        public static final int music_seekbar = 2131296599;
        public static final int music_tool = 2131296600;
        /**
         * native_youtube_player is 2131296603, three above music_tool.
         */
        public static final int native_youtube_player = 2131296603;

        public static final int navigation_header_container = 2131296605;
        public static final int never = 2131296609;
        public static final int none = 2131296611;
        public static final int normal = 2131296612;
        public static final int packed = 2131296618;

        public static final int parallax = 2131296620;

        public static final int parent = 2131296621;
        public static final int parentPanel = 2131296622;
        public static final int pin = 2131296626;
        /**
         * play_seek at 2131296639 sorts before the playing_ group, whose values start at
         * 2131296644.
         */
        public static final int play_seek = 2131296639;
        /**
         * Nine playing_ fields spread over 2131296644–2131296655 with uneven spacing; for example,
         * playing_mode is 2131296648 and playing_more is 2131296650.
         */
        public static final int playing_cmt = 2131296644;
        public static final int playing_down = 2131296645;
        public static final int playing_fav = 2131296646;
        public static final int playing_mode = 2131296648;
        public static final int playing_more = 2131296650;
        public static final int playing_next = 2131296651;
        public static final int playing_play = 2131296652;
        public static final int playing_playlist = 2131296653;
        public static final int playing_pre = 2131296655;
        /**
         * progress, progress_circular and progress_horizontal are 2131296679, 2131296681 and
         * 2131296682.
         */
        public static final int progress = 2131296679;
        public static final int progress_circular = 2131296681;
        public static final int progress_horizontal = 2131296682;
        public static final int radio = 2131296692;
        public static final int right = 2131296709;
        public static final int screen = 2131296720;

        /**
         * scroll through scrollable are five consecutive values, 2131296721 to 2131296725.
         */
        public static final int scroll = 2131296721;
        public static final int scrollIndicatorDown = 2131296722;
        public static final int scrollIndicatorUp = 2131296723;
        public static final int scrollView = 2131296724;
        public static final int scrollable = 2131296725;
        /**
         * Eleven search_ ids between 2131296727 and 2131296747, most of them two to four apart.
         */
        public static final int search_badge = 2131296727;
        public static final int search_bar = 2131296728;
        public static final int search_button = 2131296729;
        public static final int search_close_btn = 2131296731;
        public static final int search_edit_frame = 2131296733;
        public static final int search_go_btn = 2131296737;
        public static final int search_mag_icon = 2131296740;
        public static final int search_plate = 2131296743;
        public static final int search_src_text = 2131296744;
        public static final int search_voice_btn = 2131296747;
        public static final int select_dialog_listview = 2131296753;

        /**
         * shortcut, showCustom, showHome and showTitle are consecutive, 2131296760 to 2131296763.
         */
        public static final int shortcut = 2131296760;
        public static final int showCustom = 2131296761;
        public static final int showHome = 2131296762;
        public static final int showTitle = 2131296763;
        /**
         * snackbar_action, snackbar_text and snap run 2131296768 to 2131296770.
         */
        public static final int snackbar_action = 2131296768;
        public static final int snackbar_text = 2131296769;
        public static final int snap = 2131296770;
        public static final int spacer = 2131296774;
        /**
         * split_action_bar through start are seven consecutive values, 2131296775 to 2131296781,
         * including the three src_ entries.
         */
        public static final int split_action_bar = 2131296775;
        public static final int spread = 2131296776;
        public static final int spread_inside = 2131296777;
        public static final int src_atop = 2131296778;
        public static final int src_in = 2131296779;
        public static final int src_over = 2131296780;
        public static final int start = 2131296781;

        public static final int status_bar_latest_event_content = 2131296784;
        public static final int submenuarrow = 2131296788;
        public static final int submit_area = 2131296789;

        public static final int switchSize = 2131296791;
        public static final int tabMode = 2131296792;

        /**
         * text and text2 are three apart: 2131296796 and 2131296799.
         */
        public static final int text = 2131296796;
        public static final int text2 = 2131296799;

        public static final int textSpacerNoButtons = 2131296807;
        public static final int text_input_password_toggle = 2131296809;
        public static final int time = 2131296827;
        public static final int title = 2131296835;
        public static final int title_template = 2131296837;
        public static final int toolbar = 2131296839;
        public static final int top = 2131296842;
        public static final int topPanel = 2131296843;
        public static final int total = 2131296845;
        public static final int touch_outside = 2131296846;
        /**
         * TestMainActivity looks this id up after inflating activity_test_main and casts the
         * result to TextView, so it must belong to a TextView in that layout; findViewById returns
         * null when no view has the id.
         */
        public static final int tv_test = 2131296864;
        public static final int up = 2131296869;
        public static final int useLogo = 2131296870;
        public static final int view_offset_helper = 2131296881;
        /**
         * web_player_view is 2131296893, between view_offset_helper and withText.
         */
        public static final int web_player_view = 2131296893;
        public static final int withText = 2131296904;
        public static final int wrap = 2131296905;
        /**
         * Highest view id here, 2131296906; the first layout value, 2131427328, is still far above
         * it, so the two classes can't collide.
         */
        public static final int wrap_content = 2131296906;
    }

    /**
     * Layout ids for setContentView and inflation. Values run in ascending order from 2131427328
     * to 2131427553, with the names in matching order.
     */
    public static final class LayoutResources {
        /**
         * Lowest layout id in this class.
         */
        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;
        public static final int abc_action_bar_view_list_nav_layout = 2131427330;
        public static final int abc_action_menu_item_layout = 2131427331;
        public static final int abc_action_menu_layout = 2131427332;
        public static final int abc_action_mode_bar = 2131427333;
        public static final int abc_action_mode_close_item_material = 2131427334;
        public static final int abc_activity_chooser_view = 2131427335;
        public static final int abc_activity_chooser_view_list_item = 2131427336;
        public static final int abc_alert_dialog_button_bar_material = 2131427337;
        public static final int abc_alert_dialog_material = 2131427338;

        /**
         * Steps two from abc_alert_dialog_material, 2131427338 to 2131427340.
         */
        public static final int abc_dialog_title_material = 2131427340;
        public static final int abc_expanded_menu_layout = 2131427341;
        public static final int abc_list_menu_item_checkbox = 2131427342;
        public static final int abc_list_menu_item_icon = 2131427343;
        public static final int abc_list_menu_item_layout = 2131427344;
        public static final int abc_list_menu_item_radio = 2131427345;
        public static final int abc_popup_menu_header_item_layout = 2131427346;
        public static final int abc_popup_menu_item_layout = 2131427347;
        public static final int abc_screen_content_include = 2131427348;
        public static final int abc_screen_simple = 2131427349;
        public static final int abc_screen_simple_overlay_action_mode = 2131427350;
        public static final int abc_screen_toolbar = 2131427351;

        /**
         * Continues straight on from abc_screen_toolbar across the blank line: 2131427351 to
         * 2131427352.
         */
        public static final int abc_search_dropdown_item_icons_2line = 2131427352;
        public static final int abc_search_view = 2131427353;
        public static final int abc_select_dialog_material = 2131427354;

        /**
         * Jumps 12 past abc_select_dialog_material (2131427366 − 2131427354).
         */
        public static final int activity_native_player = 2131427366;

        /**
         * Passed to setContentView in TestMainActivity.onCreate; the layout it names has to
         * contain the tv_test view.
         */
        public static final int activity_test_main = 2131427380;
        /**
         * content_native_player is 2131427386, six above activity_test_main.
         */
        public static final int content_native_player = 2131427386;

        /**
         * design_bottom_sheet_dialog is 2131427388. It is followed, from design_layout_snackbar
         * on, by twelve consecutive design_ layouts, 2131427392 to 2131427403.
         */
        public static final int design_bottom_sheet_dialog = 2131427388;

        public static final int design_layout_snackbar = 2131427392;

        public static final int design_layout_snackbar_include = 2131427393;

        public static final int design_layout_tab_icon = 2131427394;

        public static final int design_layout_tab_text = 2131427395;

        public static final int design_menu_item_action_area = 2131427396;

        public static final int design_navigation_item = 2131427397;

        public static final int design_navigation_item_header = 2131427398;

        public static final int design_navigation_item_separator = 2131427399;

        public static final int design_navigation_item_subheader = 2131427400;

        public static final int design_navigation_menu = 2131427401;

        public static final int design_navigation_menu_item = 2131427402;

        public static final int design_text_input_password_icon = 2131427403;

        /**
         * The seven notification_ layouts span 2131427497 to 2131427510 with uneven steps, such as
         * 2131427502 to 2131427507.
         */
        public static final int notification_media_action = 2131427497;

        public static final int notification_media_cancel_action = 2131427498;

        public static final int notification_template_big_media = 2131427500;

        public static final int notification_template_big_media_narrow = 2131427502;

        public static final int notification_template_media = 2131427507;

        public static final int notification_template_part_chronometer = 2131427509;

        public static final int notification_template_part_time = 2131427510;

        /**
         * The three select_dialog_ layouts are consecutive, 2131427539 to 2131427541.
         */
        public static final int select_dialog_item_material = 2131427539;

        public static final int select_dialog_multichoice_material = 2131427540;

        public static final int select_dialog_singlechoice_material = 2131427541;

        /**
         * support_simple_spinner_dropdown_item is four above the last select_dialog_ entry.
         */
        public static final int support_simple_spinner_dropdown_item = 2131427545;

        /**
         * Highest layout id in this class, 2131427553.
         */
        public static final int web_player_main = 2131427553;
    }

    /**
     * Drawable ids, the lowest range in this file: 2131230728 to 2131231216. Entries are in
     * ascending value order with the names in matching order, so a new entry belongs where both
     * orders agree.
     */
    public static final class DrawableResources {

        /**
         * Lowest value of any field in the file; every view, layout and raw id is larger.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;

        public static final int abc_action_bar_item_background_material = 2131230729;

        public static final int abc_btn_borderless_material = 2131230730;

        public static final int abc_btn_check_material = 2131230731;

        /**
         * The _000 and _015 suffixes sit on the consecutive values 2131230732 and 2131230733, so
         * the suffix digits are not offsets.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

        public static final int abc_btn_colored_material = 2131230734;

        public static final int abc_btn_default_mtrl_shape = 2131230735;

        public static final int abc_btn_radio_material = 2131230736;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;

        /**
         * Here _00001 and _00012 are 2131230739 and 2131230741, two apart.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

        public static final int abc_cab_background_internal_bg = 2131230743;

        public static final int abc_cab_background_top_material = 2131230744;

        public static final int abc_cab_background_top_mtrl_alpha = 2131230745;

        public static final int abc_control_background_material = 2131230746;

        public static final int abc_dialog_material_background = 2131230747;

        public static final int abc_edit_text_material = 2131230748;

        public static final int abc_ic_ab_back_material = 2131230749;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;

        /**
         * abc_ic_clear_material is 2131230751, and the next field is two higher at 2131230753.
         */
        public static final int abc_ic_clear_material = 2131230751;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
        public static final int abc_ic_go_search_api_material = 2131230754;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
        public static final int abc_ic_menu_overflow_material = 2131230757;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
        public static final int abc_ic_search_api_material = 2131230761;
        public static final int abc_ic_star_black_16dp = 2131230762;
        public static final int abc_ic_star_black_36dp = 2131230763;
        public static final int abc_ic_star_black_48dp = 2131230764;
        public static final int abc_ic_star_half_black_16dp = 2131230765;
        public static final int abc_ic_star_half_black_36dp = 2131230766;
        public static final int abc_ic_star_half_black_48dp = 2131230767;
        public static final int abc_ic_voice_search_api_material = 2131230768;
        public static final int abc_item_background_holo_dark = 2131230769;
        public static final int abc_item_background_holo_light = 2131230770;
        public static final int abc_list_divider_mtrl_alpha = 2131230771;
        public static final int abc_list_focused_holo = 2131230772;
        public static final int abc_list_longpressed_holo = 2131230773;
        public static final int abc_list_pressed_holo_dark = 2131230774;
        public static final int abc_list_pressed_holo_light = 2131230775;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230776;
        public static final int abc_list_selector_background_transition_holo_light = 2131230777;
        public static final int abc_list_selector_disabled_holo_dark = 2131230778;
        public static final int abc_list_selector_disabled_holo_light = 2131230779;
        public static final int abc_list_selector_holo_dark = 2131230780;
        public static final int abc_list_selector_holo_light = 2131230781;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230782;
        public static final int abc_popup_background_mtrl_mult = 2131230783;
        public static final int abc_ratingbar_indicator_material = 2131230784;
        public static final int abc_ratingbar_material = 2131230785;
        public static final int abc_ratingbar_small_material = 2131230786;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230787;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230788;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230789;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230790;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230791;
        public static final int abc_seekbar_thumb_material = 2131230792;
        public static final int abc_seekbar_tick_mark_material = 2131230793;
        public static final int abc_seekbar_track_material = 2131230794;
        public static final int abc_spinner_mtrl_am_alpha = 2131230795;
        public static final int abc_spinner_textfield_background_material = 2131230796;
        /**
         * Another step of two: 2131230797 to 2131230799 for abc_switch_track_mtrl_alpha.
         */
        public static final int abc_switch_thumb_material = 2131230797;
        public static final int abc_switch_track_mtrl_alpha = 2131230799;
        public static final int abc_tab_indicator_material = 2131230800;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
        public static final int abc_text_cursor_material = 2131230802;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230803;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230804;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230805;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230806;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230807;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230808;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230809;
        public static final int abc_textfield_default_mtrl_alpha = 2131230810;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230811;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230812;
        public static final int abc_textfield_search_material = 2131230813;
        /**
         * Last abc_ drawable, 2131230814.
         */
        public static final int abc_vector_test = 2131230814;

        /**
         * The design_ drawables start 59 above abc_vector_test (2131230873 − 2131230814).
         */
        public static final int design_fab_background = 2131230873;

        public static final int design_ic_visibility = 2131230874;

        public static final int design_snackbar_background = 2131230877;

        /**
         * navigation_empty_icon is 2131231066, a wide step past design_snackbar_background at
         * 2131230877.
         */
        public static final int navigation_empty_icon = 2131231066;

        /**
         * notification_template_icon_bg is 20 above navigation_empty_icon.
         */
        public static final int notification_template_icon_bg = 2131231086;

        /**
         * From wbp_actionbar_back through web_ic_close_online_player, every field is one above the
         * previous one: 2131231198 to 2131231216, which is 19 fields (2131231216 − 2131231198 +
         * 1).
         */
        public static final int wbp_actionbar_back = 2131231198;

        public static final int wbp_ic_video_next = 2131231199;

        public static final int wbp_ic_video_pause = 2131231200;

        public static final int wbp_ic_video_play = 2131231201;
        public static final int wbp_play_btn_next = 2131231202;

        public static final int wbp_play_btn_prev = 2131231203;

        public static final int wbp_play_icn_loop_prs = 2131231204;

        public static final int wbp_play_icn_more = 2131231205;

        public static final int wbp_play_icn_src_prs = 2131231206;

        public static final int wbp_play_kva_seekbar = 2131231207;

        public static final int wbp_play_plybar_bg = 2131231208;

        public static final int wbp_play_plybar_btn = 2131231209;

        public static final int wbp_play_plybar_ready = 2131231210;

        public static final int wbp_play_plybar_red = 2131231211;

        public static final int wbp_play_rdi_btn_pause = 2131231212;

        public static final int wbp_play_rdi_btn_play = 2131231213;

        public static final int wbp_play_rdi_icn_love = 2131231214;

        public static final int wbp_play_seekbar = 2131231215;
        /**
         * Highest drawable id, 2131231216; the lowest view id, 2131296270, is well above it.
         */
        public static final int web_ic_close_online_player = 2131231216;
    }


    /**
     * Raw resource ids. Only the player page is referenced, and its value sits in the raw block's
     * prefix.
     */
    public static final class RawResources {
        /**
         * The single raw id and the largest value in the file: it is above the highest layout id,
         * 2131427553.
         */
        public static final int web_player = 2131623937;
    }
}
