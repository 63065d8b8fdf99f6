/*
 * Keeps int identifiers as public static final fields, grouped into five public static nested
 * holders named string, style, drawable, id and layout. No member has behavior, so callers only
 * read fields. Most fields carry their value in the declaration; that makes them compile-time
 * constants, and javac copies the number into every class that reads them. A few fields in each
 * holder are declared blank and assigned in that holder's static initializer. Those are read from
 * the field at run time, and the first such read initializes only that nested holder. The five
 * holders use value ranges that do not overlap, from 2131230728 in drawable up to 2131755477 in
 * style.
 */
package free.rm.dorrilio;

/**
 * R2 has no fields of its own and declares no constructor, so Java supplies a public no-argument
 * one. Every holder is a static nested class, so a read such as R2.string.ok needs no R2 instance
 * and runs no initialization of R2 itself. Initializing a nested holder does not initialize this
 * outer class either.
 */
public final class R2 {

    /**
     * Values here run from 2131689472 (LIVE) to 2131689873 (warning_live_video), a span of 402
     * numbers for far fewer fields. Gaps appear throughout, so an id cannot be computed from a
     * neighbor's value plus an offset. Every value sits below the lowest style value, 2131755009,
     * and above the highest layout value, 2131427550, so no string value equals one in another
     * holder.
     */
    public static final class string {

        /**
         * This is the only field in this holder with an upper-case name. Java names are
         * case-sensitive, so code must read R2.string.LIVE exactly. warning_live_video, further
         * down, is a separate field with its own value, 2131689873.
         */
        public static final int LIVE = 2131689472;
        /**
         * From LIVE at 2131689472 through abc_toolbar_collapse_description at 2131689503, the
         * values rise by exactly one per field, 32 fields in a row, with no unused number inside
         * the run. Nothing in Java stops two fields from holding the same int, so a new field
         * given a value from this run would silently alias an existing one.
         */
        public static final int abc_action_bar_home_description = 2131689473;
        public static final int abc_action_bar_home_description_format = 2131689474;
        public static final int abc_action_bar_home_subtitle_description_format = 2131689475;
        public static final int abc_action_bar_up_description = 2131689476;
        public static final int abc_action_menu_overflow_description = 2131689477;
        public static final int abc_action_mode_done = 2131689478;
        public static final int abc_activity_chooser_view_see_all = 2131689479;
        public static final int abc_activitychooserview_choose_application = 2131689480;
        public static final int abc_capital_off = 2131689481;
        public static final int abc_capital_on = 2131689482;
        public static final int abc_font_family_body_1_material = 2131689483;
        public static final int abc_font_family_body_2_material = 2131689484;
        public static final int abc_font_family_button_material = 2131689485;
        public static final int abc_font_family_caption_material = 2131689486;
        public static final int abc_font_family_display_1_material = 2131689487;
        public static final int abc_font_family_display_2_material = 2131689488;
        public static final int abc_font_family_display_3_material = 2131689489;
        public static final int abc_font_family_display_4_material = 2131689490;
        public static final int abc_font_family_headline_material = 2131689491;
        public static final int abc_font_family_menu_material = 2131689492;
        public static final int abc_font_family_subhead_material = 2131689493;
        public static final int abc_font_family_title_material = 2131689494;
        public static final int abc_search_hint = 2131689495;
        public static final int abc_searchview_description_clear = 2131689496;
        public static final int abc_searchview_description_query = 2131689497;
        public static final int abc_searchview_description_search = 2131689498;
        public static final int abc_searchview_description_submit = 2131689499;
        public static final int abc_searchview_description_voice = 2131689500;
        public static final int abc_shareactionprovider_share_with = 2131689501;
        public static final int abc_shareactionprovider_share_with_application = 2131689502;
        public static final int abc_toolbar_collapse_description = 2131689503;
        /**
         * The value jumps from 2131689503 to 2131689515 here, a gap of 12. Smaller gaps follow:
         * 2131689517 to 2131689520, and 2131689525 to 2131689529. Treat each value as opaque and
         * copy it from its field rather than deriving it from a neighbor.
         */
        public static final int app_license = 2131689515;
        public static final int appbar_scrolling_view_behavior = 2131689517;
        public static final int bookmark = 2131689520;
        public static final int bookmarks = 2131689521;
        public static final int bottom_sheet_behavior = 2131689522;
        public static final int cancel = 2131689523;
        public static final int character_counter_pattern = 2131689525;
        public static final int clear = 2131689529;
        public static final int close = 2131689531;
        /**
         * collect, at 2131689532, is a compile-time constant, so a class that reads it holds a
         * copy of the number. That class keeps its copy until it is itself recompiled, even if the
         * value here changes.
         */
        public static final int collect = 2131689532;
        /**
         * This field is blank, unlike its neighbors, and gets 2131689534 in the static initializer
         * at the end of this holder. Java requires a blank static final to be assigned exactly
         * once there. Deleting that assignment, or adding a second one, is a compile error.
         */
        public static final int collect_exist;
        /**
         * Also blank, so reading it is not a constant expression. It cannot appear as a case label
         * in a switch or as an annotation element value. collect (2131689532) and collected
         * (2131689537) can.
         */
        public static final int collect_success;
        /**
         * Its value, 2131689536, sits between collect_success (2131689535) and collected
         * (2131689537). The blank fields therefore follow the same rising order as the initialized
         * fields around them, even though they are assigned elsewhere.
         */
        public static final int collect_toplaylist;
        public static final int collected = 2131689537;
        /**
         * The trailing underscore is there because continue is a Java keyword and cannot be a
         * field name. Its value is 2131689540, after a gap of three from collected at 2131689537.
         */
        public static final int continue_ = 2131689540;
        public static final int copy_url = 2131689541;
        public static final int could_not_get_playlists = 2131689542;
        /**
         * Blank final, assigned 2131689543 in the static block, one above could_not_get_playlists
         * at 2131689542. Because it is not a constant variable, a class that reads it sees
         * whatever this holder holds at run time, not a value copied in when that class was
         * compiled.
         */
        public static final int could_not_get_videos;
        /**
         * The nine databases_ fields occupy 2131689549 to 2131689557 with no gaps. The value
         * before them is 2131689543, so this run starts after a gap of six.
         */
        public static final int databases_backing_up = 2131689549;
        public static final int databases_backup_fail = 2131689550;
        public static final int databases_backup_success = 2131689551;
        public static final int databases_import_fail = 2131689552;
        public static final int databases_import_nothing_selected = 2131689553;
        public static final int databases_import_select_backup = 2131689554;
        public static final int databases_import_success = 2131689555;
        public static final int databases_import_warning_message = 2131689556;
        public static final int databases_importing = 2131689557;
        /**
         * del is 2131689559, and the next field, enter_video_url, is 2131689579, a gap of 20. No
         * field in this holder uses any number in between.
         */
        public static final int del = 2131689559;
        public static final int enter_video_url = 2131689579;
        /**
         * From error at 2131689582 to error_video_streams_empty at 2131689594, the thirteen error
         * fields rise by one each, so no unused value lies inside this run.
         */
        public static final int error = 2131689582;
        public static final int error_check_if_user_has_subbed = 2131689583;
        public static final int error_get_comments = 2131689584;
        public static final int error_get_subbed_channels = 2131689585;
        public static final int error_get_video_desc = 2131689586;
        public static final int error_invalid_url = 2131689587;
        public static final int error_stream_decryption_fail = 2131689588;
        public static final int error_stream_err_unavailable = 2131689589;
        public static final int error_stream_parse_error = 2131689590;
        public static final int error_unable_to_subscribe = 2131689591;
        public static final int error_video_play = 2131689592;
        public static final int error_video_streams = 2131689593;
        public static final int error_video_streams_empty = 2131689594;
        /**
         * failed_to_import_subscriptions, at 2131689600, follows 2131689594 after a gap of six.
         * feed, at 2131689602, is followed by fetched_videos_from_channels at 2131689613, a gap of
         * eleven.
         */
        public static final int failed_to_import_subscriptions = 2131689600;
        public static final int featured = 2131689601;
        public static final int feed = 2131689602;
        public static final int fetched_videos_from_channels = 2131689613;
        public static final int fetching_subscription_videos = 2131689614;
        public static final int get_new_video_steam = 2131689622;
        public static final int hide_replies = 2131689623;
        public static final int i_agree = 2131689626;
        public static final int import_subscriptions = 2131689629;
        public static final int import_subscriptions_description = 2131689630;
        public static final int import_subscriptions_from_youtube = 2131689631;
        public static final int import_subscriptions_parse_error = 2131689632;
        public static final int infomation = 2131689633;
        public static final int launch_offical_player_error = 2131689634;
        public static final int loading = 2131689636;
        public static final int loading_video = 2131689637;
        /**
         * most_popular, at 2131689662, comes after loading_video at 2131689637. That gap of 25 is
         * the widest between neighboring values anywhere in this holder.
         */
        public static final int most_popular = 2131689662;
        public static final int no_bookmarked_videos_text = 2131689675;
        public static final int no_channels_found = 2131689676;
        public static final int no_new_channels_found = 2131689678;
        public static final int no_new_videos_found = 2131689679;
        public static final int no_subscriptions_text = 2131689681;
        public static final int no_video_comments = 2131689682;
        public static final int num_videos = 2131689686;
        public static final int ok = 2131689687;
        public static final int open_in_browser = 2131689688;
        public static final int open_with = 2131689689;
        public static final int password_toggle_content_description = 2131689690;
        public static final int path_password_eye = 2131689691;
        public static final int path_password_eye_mask_strike_through = 2131689692;
        public static final int path_password_eye_mask_visible = 2131689693;
        public static final int path_password_strike_through = 2131689694;
        public static final int play = 2131689695;
        public static final int play_next = 2131689698;
        public static final int playlists = 2131689701;
        public static final int pref_about_category = 2131689702;
        public static final int pref_backup_category = 2131689703;
        /**
         * The pref_key_ fields are not one run. backup_dbs is 2131689708 and the next, credits, is
         * 2131689717. The remaining fourteen then rise by one each up to website at 2131689730.
         */
        public static final int pref_key_backup_dbs = 2131689708;
        public static final int pref_key_credits = 2131689717;
        public static final int pref_key_default_tab = 2131689718;
        public static final int pref_key_disable_immersive_mode = 2131689719;
        public static final int pref_key_import_dbs = 2131689720;
        public static final int pref_key_import_subs = 2131689721;
        public static final int pref_key_license = 2131689722;
        public static final int pref_key_preferred_languages = 2131689723;
        /**
         * This key is spelled preferred_region, while the summary and title fields below use
         * preferred_regions. Each is a separate field, so a lookup must use the exact spelling of
         * the group it reads from.
         */
        public static final int pref_key_preferred_region = 2131689724;
        public static final int pref_key_preferred_res = 2131689725;
        public static final int pref_key_screen_orientation = 2131689726;
        public static final int pref_key_updates = 2131689727;
        public static final int pref_key_use_offical_player = 2131689728;
        public static final int pref_key_version = 2131689729;
        public static final int pref_key_website = 2131689730;
        public static final int pref_languages_category = 2131689731;
        public static final int pref_other_category = 2131689732;
        public static final int pref_screen_auto = 2131689733;
        public static final int pref_screen_landscape = 2131689734;
        public static final int pref_screen_portrait = 2131689735;
        public static final int pref_screen_sensor = 2131689736;
        /**
         * The thirteen pref_summary_ fields run from 2131689737 to 2131689749 without gaps. The
         * sets do not pair one to one: default_tab, version and website have a title but no
         * summary. youtube_api_key has a summary and a title but no pref_key_ field.
         */
        public static final int pref_summary_backup_dbs = 2131689737;
        public static final int pref_summary_credits = 2131689738;
        public static final int pref_summary_disable_immersive_mode = 2131689739;
        public static final int pref_summary_import_dbs = 2131689740;
        public static final int pref_summary_import_subs = 2131689741;
        public static final int pref_summary_license = 2131689742;
        public static final int pref_summary_preferred_languages = 2131689743;
        public static final int pref_summary_preferred_regions = 2131689744;
        public static final int pref_summary_preferred_res = 2131689745;
        public static final int pref_summary_screen_orientation = 2131689746;
        public static final int pref_summary_updates = 2131689747;
        public static final int pref_summary_use_offical_player = 2131689748;
        public static final int pref_summary_youtube_api_key = 2131689749;
        /**
         * pref_title_backup_dbs, at 2131689750, sits directly after pref_summary_youtube_api_key
         * at 2131689749. The summary and title runs meet with no gap, and the sixteen titles
         * continue by one each up to 2131689765.
         */
        public static final int pref_title_backup_dbs = 2131689750;
        public static final int pref_title_credits = 2131689751;
        public static final int pref_title_default_tab = 2131689752;
        public static final int pref_title_disable_immersive_mode = 2131689753;
        public static final int pref_title_import_dbs = 2131689754;
        public static final int pref_title_import_subs = 2131689755;
        public static final int pref_title_license = 2131689756;
        public static final int pref_title_preferred_languages = 2131689757;
        public static final int pref_title_preferred_regions = 2131689758;
        public static final int pref_title_preferred_res = 2131689759;
        public static final int pref_title_screen_orientation = 2131689760;
        public static final int pref_title_updates = 2131689761;
        public static final int pref_title_use_offical_player = 2131689762;
        public static final int pref_title_version = 2131689763;
        public static final int pref_title_website = 2131689764;
        public static final int pref_title_youtube_api_key = 2131689765;
        public static final int pref_video_player_category = 2131689768;
        /**
         * This field has no pref_key_ prefix and sits at 2131689773, apart from the pref_key_ run
         * that ends at 2131689730. The four youtube_api_key fields here take 2131689773 to
         * 2131689776 in a row.
         */
        public static final int pref_youtube_api_key = 2131689773;
        public static final int pref_youtube_api_key_custom = 2131689774;
        public static final int pref_youtube_api_key_default = 2131689775;
        public static final int pref_youtube_api_key_error = 2131689776;
        /**
         * preferences, at 2131689777, follows the youtube_api_key run directly. ratings_disabled
         * then jumps to 2131689780.
         */
        public static final int preferences = 2131689777;
        public static final int ratings_disabled = 2131689780;
        public static final int restart = 2131689783;
        public static final int search_menu_title = 2131689793;
        public static final int search_videos = 2131689795;
        public static final int select_all = 2131689796;
        public static final int select_none = 2131689797;
        public static final int select_xml_file = 2131689798;
        /**
         * share and share_via are different fields with different values, 2131689802 and
         * 2131689806. Only share_via is a compile-time constant, so only share_via may appear as a
         * switch case label.
         */
        public static final int share;
        public static final int share_via = 2131689806;
        /**
         * The two hint fields are blank finals set to 2131689808 and 2131689809. Neither is a
         * constant, so code that reads them picks up a changed value here without being
         * recompiled, unlike share_via beside them.
         */
        public static final int share_video_hint_content_1;
        public static final int share_video_hint_content_2;
        public static final int song_music_detail = 2131689813;
        public static final int status_bar_notification_info_overflow = 2131689823;
        public static final int subs_import_select_backup = 2131689834;
        public static final int subscribe = 2131689835;
        public static final int subscribed = 2131689836;
        public static final int subscriptions = 2131689837;
        public static final int subscriptions_to_channels_imported = 2131689838;
        /**
         * Blank final set to 2131689854. It lies between subscriptions_to_channels_imported at
         * 2131689838 and total_subscribers at 2131689857, a gap of 16 below it and 3 above it.
         */
        public static final int title_music;
        public static final int total_subscribers = 2131689857;
        /**
         * From unbookmark at 2131689859 to videos at 2131689867, the nine values are consecutive.
         * view_replies and views then follow at 2131689869 and 2131689870.
         */
        public static final int unbookmark = 2131689859;
        public static final int unsubscribe = 2131689860;
        public static final int unsubscribed = 2131689861;
        public static final int url_copied_to_clipboard = 2131689862;
        public static final int video_bookmarked = 2131689863;
        public static final int video_bookmarked_error = 2131689864;
        public static final int video_unbookmarked = 2131689865;
        public static final int video_unbookmarked_error = 2131689866;
        public static final int videos = 2131689867;
        public static final int view_replies = 2131689869;
        public static final int views = 2131689870;
        /**
         * This is the highest value in the holder, 2131689873, and it is still well below the
         * lowest style value, 2131755009, so string and style values cannot collide.
         */
        public static final int warning_live_video = 2131689873;

        static {
            // This block runs once, when the holder is first initialized, for example on the first
            // read of one of the eight blank fields it assigns. Reads of the constant fields are
            // resolved at compile time and do not start it. Each statement here is the only
            // assignment its field receives.
            collect_exist = 2131689534;
            collect_success = 2131689535;
            collect_toplaylist = 2131689536;
            // Each statement assigns a plain int literal and reads no other field, so the order of
            // these eight statements does not affect any result.
            could_not_get_videos = 2131689543;
            share = 2131689802;
            share_video_hint_content_1 = 2131689808;
            share_video_hint_content_2 = 2131689809;
            // This is the last statement. When it completes, every field in the holder has its
            // value and the holder's initialization is finished.
            title_music = 2131689854;
        }
    }

    /**
     * Values here run from 2131755009 to 2131755477. Unlike string, declaration order does not
     * follow value order: several fields placed later carry lower values. A field's position in
     * the list says nothing about its value.
     */
    public static final class style {

        /**
         * AlertDialog_AppCompat (2131755009) and AlertDialog_AppCompat_Light (2131755010) are
         * independent ids. A name that extends another name with a suffix neither shares nor
         * derives its value from the shorter one.
         */
        public static final int AlertDialog_AppCompat = 2131755009;
        public static final int AlertDialog_AppCompat_Light = 2131755010;
        public static final int Animation_AppCompat_Dialog = 2131755012;
        public static final int Animation_AppCompat_DropDownUp = 2131755013;
        public static final int Animation_AppCompat_Tooltip = 2131755014;
        public static final int Animation_Design_BottomSheetDialog = 2131755015;
        /**
         * AppTheme, at 2131755016, is followed by Base_AlertDialog_AppCompat at 2131755024, a gap
         * of eight. No style field uses the numbers in between.
         */
        public static final int AppTheme = 2131755016;
        public static final int Base_AlertDialog_AppCompat = 2131755024;
        public static final int Base_AlertDialog_AppCompat_Light = 2131755025;
        public static final int Base_Animation_AppCompat_Dialog = 2131755026;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131755027;
        public static final int Base_Animation_AppCompat_Tooltip = 2131755028;
        public static final int Base_CardView = 2131755029;
        /**
         * Base_DialogWindowTitleBackground_AppCompat is 2131755031, yet it appears before
         * Base_DialogWindowTitle_AppCompat at 2131755030. This is the first place in the holder
         * where a later field has a lower value.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131755031;
        public static final int Base_DialogWindowTitle_AppCompat = 2131755030;
        public static final int Base_TextAppearance_AppCompat = 2131755032;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131755033;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131755034;
        public static final int Base_TextAppearance_AppCompat_Button = 2131755035;
        public static final int Base_TextAppearance_AppCompat_Caption = 2131755036;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131755037;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131755038;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131755039;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131755040;
        public static final int Base_TextAppearance_AppCompat_Headline = 2131755041;
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131755042;
        public static final int Base_TextAppearance_AppCompat_Large = 2131755043;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131755044;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131755045;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131755046;
        public static final int Base_TextAppearance_AppCompat_Medium = 2131755047;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131755048;
        public static final int Base_TextAppearance_AppCompat_Menu = 2131755049;
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131755050;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131755051;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131755052;
        public static final int Base_TextAppearance_AppCompat_Small = 2131755053;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131755054;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131755055;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131755056;
        public static final int Base_TextAppearance_AppCompat_Title = 2131755057;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131755058;
        public static final int Base_TextAppearance_AppCompat_Tooltip = 2131755059;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131755060;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131755061;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131755062;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131755063;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131755064;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131755065;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131755066;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131755067;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131755068;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131755069;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131755070;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131755071;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131755072;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131755073;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131755074;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131755075;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131755076;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131755077;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131755078;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131755079;
        /**
         * The seven Base_ThemeOverlay_ fields, 2131755094 to 2131755100, are declared before the
         * Base_Theme_ fields that follow, whose values run from 2131755080 to 2131755093. Sorting
         * the list by value would move that whole Base_Theme_ group above this one.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131755094;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131755095;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131755096;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131755097;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131755098;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131755099;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131755100;
        public static final int Base_Theme_AppCompat = 2131755080;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131755081;
        public static final int Base_Theme_AppCompat_Dialog = 2131755082;
        /**
         * Base_Theme_AppCompat_DialogWhenLarge is 2131755086, though it is declared before
         * Dialog_Alert (2131755083), Dialog_FixedSize (2131755084) and Dialog_MinWidth
         * (2131755085).
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131755086;
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131755083;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131755084;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131755085;
        public static final int Base_Theme_AppCompat_Light = 2131755087;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131755088;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131755089;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131755093;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131755090;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131755091;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131755092;
        /**
         * Base_V11_ThemeOverlay_AppCompat_Dialog, at 2131755103, is declared ahead of
         * Base_V11_Theme_AppCompat_Dialog at 2131755101. The V21 and V7 groups repeat the pattern:
         * their ThemeOverlay field has the highest value of the group but comes first.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131755103;
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131755101;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131755102;
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131755104;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131755105;
        public static final int Base_V14_Widget_Design_AppBarLayout = 2131755106;
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131755111;
        public static final int Base_V21_Theme_AppCompat = 2131755107;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131755108;
        public static final int Base_V21_Theme_AppCompat_Light = 2131755109;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131755110;
        public static final int Base_V21_Widget_Design_AppBarLayout = 2131755112;
        public static final int Base_V22_Theme_AppCompat = 2131755113;
        public static final int Base_V22_Theme_AppCompat_Light = 2131755114;
        public static final int Base_V23_Theme_AppCompat = 2131755115;
        public static final int Base_V23_Theme_AppCompat_Light = 2131755116;
        public static final int Base_V26_Theme_AppCompat = 2131755117;
        public static final int Base_V26_Theme_AppCompat_Light = 2131755118;
        public static final int Base_V26_Widget_AppCompat_Toolbar = 2131755119;
        public static final int Base_V26_Widget_Design_AppBarLayout = 2131755120;
        /**
         * The Base_V7_ fields, 2131755121 to 2131755128, come after the Base_V26_ fields,
         * 2131755117 to 2131755120, in both position and value.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131755125;
        public static final int Base_V7_Theme_AppCompat = 2131755121;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131755122;
        public static final int Base_V7_Theme_AppCompat_Light = 2131755123;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131755124;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131755126;
        public static final int Base_V7_Widget_AppCompat_EditText = 2131755127;
        public static final int Base_V7_Widget_AppCompat_Toolbar = 2131755128;
        public static final int Base_Widget_AppCompat_ActionBar = 2131755129;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131755130;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131755131;
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131755132;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131755133;
        public static final int Base_Widget_AppCompat_ActionButton = 2131755134;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131755135;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131755136;
        public static final int Base_Widget_AppCompat_ActionMode = 2131755137;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131755138;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131755139;
        public static final int Base_Widget_AppCompat_Button = 2131755140;
        /**
         * Base_Widget_AppCompat_ButtonBar is 2131755146 and appears before the Button_ fields that
         * run from 2131755141 to 2131755145. Code that sorts these ids numerically would place it
         * after them.
         */
        public static final int Base_Widget_AppCompat_ButtonBar = 2131755146;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131755147;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131755141;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131755142;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131755143;
        public static final int Base_Widget_AppCompat_Button_Colored = 2131755144;
        public static final int Base_Widget_AppCompat_Button_Small = 2131755145;
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131755148;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131755149;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131755150;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131755151;
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131755152;
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131755153;
        public static final int Base_Widget_AppCompat_EditText = 2131755154;
        public static final int Base_Widget_AppCompat_ImageButton = 2131755155;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131755156;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131755157;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131755158;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131755159;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131755160;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131755161;
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131755162;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131755163;
        public static final int Base_Widget_AppCompat_ListMenuView = 2131755164;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131755165;
        public static final int Base_Widget_AppCompat_ListView = 2131755166;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131755167;
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131755168;
        public static final int Base_Widget_AppCompat_PopupMenu = 2131755169;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131755170;
        public static final int Base_Widget_AppCompat_PopupWindow = 2131755171;
        public static final int Base_Widget_AppCompat_ProgressBar = 2131755172;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131755173;
        public static final int Base_Widget_AppCompat_RatingBar = 2131755174;
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131755175;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 2131755176;
        public static final int Base_Widget_AppCompat_SearchView = 2131755177;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131755178;
        public static final int Base_Widget_AppCompat_SeekBar = 2131755179;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131755180;
        public static final int Base_Widget_AppCompat_Spinner = 2131755181;
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131755182;
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131755183;
        public static final int Base_Widget_AppCompat_Toolbar = 2131755184;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131755185;
        public static final int Base_Widget_Design_AppBarLayout = 2131755186;
        public static final int Base_Widget_Design_TabLayout = 2131755187;
        /**
         * CardView, CardView_Dark and CardView_Light take 2131755188 to 2131755190, directly after
         * Base_Widget_Design_TabLayout at 2131755187, the last of the Base_ names.
         */
        public static final int CardView = 2131755188;
        public static final int CardView_Dark = 2131755189;
        public static final int CardView_Light = 2131755190;
        public static final int ChannelDetailsTextView = 2131755191;
        public static final int CommentInfoTextView = 2131755193;
        public static final int CommentTextView = 2131755194;
        /**
         * This is the only blank field in the holder. It gets 2131755195 in the static block
         * below, between CommentTextView at 2131755194 and CustomDatePickerDialogCreate at
         * 2131755196. Being non-constant, it is the only style field that cannot serve as a switch
         * case label.
         */
        public static final int CustomDatePickerDialog;
        /**
         * This is a constant of its own and does not depend on CustomDatePickerDialog. Reading it
         * neither initializes this holder nor waits on the static block.
         */
        public static final int CustomDatePickerDialogCreate = 2131755196;
        public static final int GridDetailsTextView = 2131755199;
        public static final int GridMicroDetailsTextView = 2131755200;
        public static final int GridTextView = 2131755201;
        public static final int LoadingProgressBar = 2131755203;
        /**
         * MD_ActionButtonStacked is 2131755207 yet is declared before MD_ActionButton_Text at
         * 2131755206, so these three MD_ fields are not in value order.
         */
        public static final int MD_ActionButton = 2131755205;
        public static final int MD_ActionButtonStacked = 2131755207;
        public static final int MD_ActionButton_Text = 2131755206;
        public static final int MD_Dark = 2131755208;
        public static final int MD_Light = 2131755209;
        public static final int MD_WindowAnimation = 2131755210;
        /**
         * NoActionBarActivityTheme, at 2131755219, follows MD_WindowAnimation at 2131755210 after
         * a gap of nine.
         */
        public static final int NoActionBarActivityTheme = 2131755219;
        public static final int NoBookmarksMsgTextView = 2131755221;
        public static final int NoCommentsMsgTextView = 2131755222;
        public static final int NoSubscriptionsFeedMsgTextView = 2131755223;
        /**
         * The fourteen Platform_ fields run from 2131755224 to 2131755237 with one value each and
         * no gaps, ending at Platform_Widget_AppCompat_Spinner.
         */
        public static final int Platform_AppCompat = 2131755224;
        public static final int Platform_AppCompat_Light = 2131755225;
        public static final int Platform_ThemeOverlay_AppCompat = 2131755226;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131755227;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131755228;
        public static final int Platform_V11_AppCompat = 2131755229;
        public static final int Platform_V11_AppCompat_Light = 2131755230;
        public static final int Platform_V14_AppCompat = 2131755231;
        public static final int Platform_V14_AppCompat_Light = 2131755232;
        public static final int Platform_V21_AppCompat = 2131755233;
        public static final int Platform_V21_AppCompat_Light = 2131755234;
        public static final int Platform_V25_AppCompat = 2131755235;
        public static final int Platform_V25_AppCompat_Light = 2131755236;
        public static final int Platform_Widget_AppCompat_Spinner = 2131755237;
        public static final int PopupMenu = 2131755238;
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131755239;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131755240;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131755241;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131755242;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131755243;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131755244;
        /**
         * RtlOverlay_Widget_AppCompat_SearchView_MagIcon is 2131755250, but it is declared before
         * the five Search_DropDown fields that hold 2131755245 to 2131755249.
         */
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131755250;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131755245;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131755246;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131755247;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131755248;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131755249;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131755251;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131755252;
        public static final int SubsTextView = 2131755253;
        public static final int SubscribeButton = 2131755254;
        /**
         * TextAppearance_AppCompat, at 2131755257, follows SubscribeButton at 2131755254. The
         * TextAppearance_AppCompat_ fields then rise one by one up to 2131755314.
         */
        public static final int TextAppearance_AppCompat = 2131755257;
        public static final int TextAppearance_AppCompat_Body1 = 2131755258;
        public static final int TextAppearance_AppCompat_Body2 = 2131755259;
        public static final int TextAppearance_AppCompat_Button = 2131755260;
        public static final int TextAppearance_AppCompat_Caption = 2131755261;
        public static final int TextAppearance_AppCompat_Display1 = 2131755262;
        public static final int TextAppearance_AppCompat_Display2 = 2131755263;
        public static final int TextAppearance_AppCompat_Display3 = 2131755264;
        public static final int TextAppearance_AppCompat_Display4 = 2131755265;
        public static final int TextAppearance_AppCompat_Headline = 2131755266;
        public static final int TextAppearance_AppCompat_Inverse = 2131755267;
        public static final int TextAppearance_AppCompat_Large = 2131755268;
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131755269;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131755270;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131755271;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131755272;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131755273;
        public static final int TextAppearance_AppCompat_Medium = 2131755274;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131755275;
        public static final int TextAppearance_AppCompat_Menu = 2131755276;
        public static final int TextAppearance_AppCompat_Notification = 2131755277;
        public static final int TextAppearance_AppCompat_Notification_Info = 2131755278;
        public static final int TextAppearance_AppCompat_Notification_Info_Media = 2131755279;
        public static final int TextAppearance_AppCompat_Notification_Line2 = 2131755280;
        public static final int TextAppearance_AppCompat_Notification_Line2_Media = 2131755281;
        public static final int TextAppearance_AppCompat_Notification_Media = 2131755282;
        public static final int TextAppearance_AppCompat_Notification_Time = 2131755283;
        public static final int TextAppearance_AppCompat_Notification_Time_Media = 2131755284;
        public static final int TextAppearance_AppCompat_Notification_Title = 2131755285;
        public static final int TextAppearance_AppCompat_Notification_Title_Media = 2131755286;
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131755287;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131755288;
        public static final int TextAppearance_AppCompat_Small = 2131755289;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131755290;
        public static final int TextAppearance_AppCompat_Subhead = 2131755291;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131755292;
        public static final int TextAppearance_AppCompat_Title = 2131755293;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131755294;
        public static final int TextAppearance_AppCompat_Tooltip = 2131755295;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131755296;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131755297;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131755298;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131755299;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131755300;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131755301;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131755302;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131755303;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131755304;
        public static final int TextAppearance_AppCompat_Widget_Button = 2131755305;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131755306;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131755307;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131755308;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131755309;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131755310;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131755311;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131755312;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131755313;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131755314;
        /**
         * The ten TextAppearance_Compat_Notification fields, 2131755315 to 2131755324, continue
         * directly from TextAppearance_AppCompat_Widget_TextView_SpinnerItem at 2131755314.
         */
        public static final int TextAppearance_Compat_Notification = 2131755315;
        public static final int TextAppearance_Compat_Notification_Info = 2131755316;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755317;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755318;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755319;
        public static final int TextAppearance_Compat_Notification_Media = 2131755320;
        public static final int TextAppearance_Compat_Notification_Time = 2131755321;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755322;
        public static final int TextAppearance_Compat_Notification_Title = 2131755323;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755324;
        public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131755325;
        public static final int TextAppearance_Design_Counter = 2131755326;
        public static final int TextAppearance_Design_Counter_Overflow = 2131755327;
        public static final int TextAppearance_Design_Error = 2131755328;
        public static final int TextAppearance_Design_Hint = 2131755329;
        public static final int TextAppearance_Design_Snackbar_Message = 2131755330;
        public static final int TextAppearance_Design_Tab = 2131755331;
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131755332;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131755333;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131755334;
        /**
         * The ThemeOverlay_AppCompat fields hold 2131755363 to 2131755369, yet they are listed
         * before the Theme_ fields below, which start at 2131755336.
         */
        public static final int ThemeOverlay_AppCompat = 2131755363;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131755364;
        public static final int ThemeOverlay_AppCompat_Dark = 2131755365;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131755366;
        public static final int ThemeOverlay_AppCompat_Dialog = 2131755367;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131755368;
        public static final int ThemeOverlay_AppCompat_Light = 2131755369;
        /**
         * Theme_AppCompat, at 2131755336, begins the Theme_ group, which runs up to
         * Theme_Design_NoActionBar at 2131755362. Inside it, the DialogWhenLarge fields again sit
         * ahead of Dialog_ fields with lower values.
         */
        public static final int Theme_AppCompat = 2131755336;
        public static final int Theme_AppCompat_CompactMenu = 2131755337;
        public static final int Theme_AppCompat_DayNight = 2131755338;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131755339;
        public static final int Theme_AppCompat_DayNight_Dialog = 2131755340;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131755343;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131755341;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131755342;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131755344;
        public static final int Theme_AppCompat_Dialog = 2131755345;
        public static final int Theme_AppCompat_DialogWhenLarge = 2131755348;
        public static final int Theme_AppCompat_Dialog_Alert = 2131755346;
        public static final int Theme_AppCompat_Dialog_MinWidth = 2131755347;
        public static final int Theme_AppCompat_Light = 2131755349;
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131755350;
        public static final int Theme_AppCompat_Light_Dialog = 2131755351;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131755354;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131755352;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131755353;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131755355;
        public static final int Theme_AppCompat_NoActionBar = 2131755356;
        public static final int Theme_Design = 2131755357;
        public static final int Theme_Design_BottomSheetDialog = 2131755358;
        public static final int Theme_Design_Light = 2131755359;
        public static final int Theme_Design_Light_BottomSheetDialog = 2131755360;
        public static final int Theme_Design_Light_NoActionBar = 2131755361;
        public static final int Theme_Design_NoActionBar = 2131755362;
        /**
         * VideoDescTextView, at 2131755374, follows the highest value declared above it,
         * 2131755369, after a gap of five.
         */
        public static final int VideoDescTextView = 2131755374;
        public static final int VideoOptionsTextAppearanceLarge = 2131755375;
        public static final int VideoOptionsTextAppearanceSmall = 2131755376;
        public static final int VideoPlayerActionBarTheme = 2131755377;
        public static final int VideoPlayerActivityTheme = 2131755378;
        public static final int WhiteBorderCheckBox = 2131755379;
        public static final int Widget_AppCompat_ActionBar = 2131755380;
        public static final int Widget_AppCompat_ActionBar_Solid = 2131755381;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131755382;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131755383;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131755384;
        public static final int Widget_AppCompat_ActionButton = 2131755385;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131755386;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131755387;
        public static final int Widget_AppCompat_ActionMode = 2131755388;
        public static final int Widget_AppCompat_ActivityChooserView = 2131755389;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131755390;
        public static final int Widget_AppCompat_Button = 2131755391;
        /**
         * Widget_AppCompat_ButtonBar is 2131755397, declared before Button_Borderless through
         * Button_Small, which hold 2131755392 to 2131755396.
         */
        public static final int Widget_AppCompat_ButtonBar = 2131755397;
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131755398;
        public static final int Widget_AppCompat_Button_Borderless = 2131755392;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131755393;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131755394;
        public static final int Widget_AppCompat_Button_Colored = 2131755395;
        public static final int Widget_AppCompat_Button_Small = 2131755396;
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131755399;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131755400;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131755401;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131755402;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131755403;
        public static final int Widget_AppCompat_EditText = 2131755404;
        public static final int Widget_AppCompat_ImageButton = 2131755405;
        public static final int Widget_AppCompat_Light_ActionBar = 2131755406;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131755407;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131755408;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131755409;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131755410;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131755411;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131755412;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131755413;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131755414;
        public static final int Widget_AppCompat_Light_ActionButton = 2131755415;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131755416;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131755417;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131755418;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131755419;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131755420;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131755421;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131755422;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131755423;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131755424;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131755425;
        public static final int Widget_AppCompat_Light_SearchView = 2131755426;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131755427;
        public static final int Widget_AppCompat_ListMenuView = 2131755428;
        public static final int Widget_AppCompat_ListPopupWindow = 2131755429;
        public static final int Widget_AppCompat_ListView = 2131755430;
        public static final int Widget_AppCompat_ListView_DropDown = 2131755431;
        public static final int Widget_AppCompat_ListView_Menu = 2131755432;
        public static final int Widget_AppCompat_PopupMenu = 2131755433;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131755434;
        public static final int Widget_AppCompat_PopupWindow = 2131755435;
        public static final int Widget_AppCompat_ProgressBar = 2131755436;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131755437;
        public static final int Widget_AppCompat_RatingBar = 2131755438;
        public static final int Widget_AppCompat_RatingBar_Indicator = 2131755439;
        public static final int Widget_AppCompat_RatingBar_Small = 2131755440;
        public static final int Widget_AppCompat_SearchView = 2131755441;
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131755442;
        public static final int Widget_AppCompat_SeekBar = 2131755443;
        public static final int Widget_AppCompat_SeekBar_Discrete = 2131755444;
        public static final int Widget_AppCompat_Spinner = 2131755445;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131755446;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131755447;
        public static final int Widget_AppCompat_Spinner_Underlined = 2131755448;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131755449;
        public static final int Widget_AppCompat_Toolbar = 2131755450;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131755451;
        public static final int Widget_Compat_NotificationActionContainer = 2131755452;
        public static final int Widget_Compat_NotificationActionText = 2131755453;
        public static final int Widget_Design_AppBarLayout = 2131755454;
        public static final int Widget_Design_BottomNavigationView = 2131755455;
        public static final int Widget_Design_BottomSheet_Modal = 2131755456;
        public static final int Widget_Design_CollapsingToolbar = 2131755457;
        public static final int Widget_Design_CoordinatorLayout = 2131755458;
        public static final int Widget_Design_FloatingActionButton = 2131755459;
        public static final int Widget_Design_NavigationView = 2131755460;
        public static final int Widget_Design_ScrimInsetsFrameLayout = 2131755461;
        public static final int Widget_Design_Snackbar = 2131755462;
        public static final int Widget_Design_TabLayout = 2131755463;
        public static final int Widget_Design_TextInputLayout = 2131755464;
        /**
         * The eight Widget_MaterialProgressBar_ fields take 2131755465 to 2131755472, one value
         * each.
         */
        public static final int Widget_MaterialProgressBar_ProgressBar = 2131755465;
        public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal = 2131755466;
        public static final int Widget_MaterialProgressBar_ProgressBar_Horizontal_NoPadding = 2131755467;
        public static final int Widget_MaterialProgressBar_ProgressBar_Large = 2131755468;
        public static final int Widget_MaterialProgressBar_ProgressBar_Large_NoPadding = 2131755469;
        public static final int Widget_MaterialProgressBar_ProgressBar_NoPadding = 2131755470;
        public static final int Widget_MaterialProgressBar_ProgressBar_Small = 2131755471;
        public static final int Widget_MaterialProgressBar_ProgressBar_Small_NoPadding = 2131755472;
        /**
         * This lower-case name is placed after every upper-case one and holds the highest style
         * value, 2131755477, five above Widget_MaterialProgressBar_ProgressBar_Small_NoPadding at
         * 2131755472.
         */
        public static final int dialog_fragment_animation = 2131755477;

        static {
            // This block runs only when the holder is initialized, for example on the first read
            // of CustomDatePickerDialog. No other style field depends on it, so each of the other
            // fields is usable without this block having run.
            CustomDatePickerDialog = 2131755195;
        }
    }

    /**
     * Values here run from 2131230728 to 2131231193, the lowest range of the five holders. The top
     * value is below the lowest id value, 2131296270.
     */
    public static final class drawable {

        /**
         * The abc_ values start at 2131230728 and rise one per field through
         * abc_btn_switch_to_on_mtrl_00001 at 2131230739. abc_btn_switch_to_on_mtrl_00012 then sits
         * at 2131230741, so no field in this holder has 2131230740.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
        public static final int abc_action_bar_item_background_material = 2131230729;
        public static final int abc_btn_borderless_material = 2131230730;
        public static final int abc_btn_check_material = 2131230731;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
        public static final int abc_btn_colored_material = 2131230734;
        public static final int abc_btn_default_mtrl_shape = 2131230735;
        public static final int abc_btn_radio_material = 2131230736;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
        /**
         * abc_cab_background_internal_bg, at 2131230743, follows 2131230741 and skips 2131230742.
         */
        public static final int abc_cab_background_internal_bg = 2131230743;
        public static final int abc_cab_background_top_material = 2131230744;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
        public static final int abc_control_background_material = 2131230746;
        public static final int abc_dialog_material_background = 2131230747;
        public static final int abc_edit_text_material = 2131230748;
        public static final int abc_ic_ab_back_material = 2131230749;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
        public static final int abc_ic_clear_material = 2131230751;
        /**
         * abc_ic_commit_search_api_mtrl_alpha is 2131230753, after abc_ic_clear_material at
         * 2131230751. The number 2131230752 belongs to no field here.
         */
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
        public static final int abc_switch_thumb_material = 2131230797;
        /**
         * abc_switch_track_mtrl_alpha is 2131230799, two above abc_switch_thumb_material at
         * 2131230797. Adjacent fields are not always adjacent values.
         */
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
        public static final int abc_vector_test = 2131230814;
        /**
         * avd_hide_password, at 2131230843, follows abc_vector_test at 2131230814, a gap of 29.
         */
        public static final int avd_hide_password = 2131230843;
        public static final int avd_show_password = 2131230844;
        public static final int banner_default = 2131230846;
        public static final int button_options = 2131230858;
        public static final int channel_thumbnail_default = 2131230861;
        public static final int design_bottom_navigation_item_background = 2131230872;
        public static final int design_fab_background = 2131230873;
        public static final int design_ic_visibility = 2131230874;
        public static final int design_ic_visibility_off = 2131230875;
        public static final int design_password_eye = 2131230876;
        public static final int design_snackbar_background = 2131230877;
        /**
         * The ic_ fields are spread out: ic_comment_white is 2131230914 and ic_info_white is
         * 2131230930, sixteen apart. ic_menu_reload_video (2131230945) and ic_more (2131230946)
         * are adjacent.
         */
        public static final int ic_comment_white = 2131230914;
        public static final int ic_info_white = 2131230930;
        public static final int ic_menu_reload_video = 2131230945;
        public static final int ic_more = 2131230946;
        public static final int ic_pref_about = 2131230954;
        public static final int ic_pref_backup = 2131230955;
        public static final int ic_pref_languages_regions = 2131230956;
        public static final int ic_pref_others = 2131230957;
        public static final int ic_pref_video_player = 2131230958;
        public static final int ic_search = 2131230961;
        public static final int ic_thumb_down_white = 2131230970;
        public static final int ic_thumb_up_white = 2131230971;
        /**
         * The lay_icn_ fields fill 2131230978 to 2131230989 with one value each. Two of those
         * twelve slots, 2131230983 and 2131230989, belong to the blank fields lay_icn_fav and
         * lay_icn_share, which get their values in the static block.
         */
        public static final int lay_icn_alb = 2131230978;
        public static final int lay_icn_artist = 2131230979;
        public static final int lay_icn_delete = 2131230980;
        public static final int lay_icn_dld = 2131230981;
        public static final int lay_icn_document = 2131230982;
        /**
         * Blank final that gets 2131230983, one above lay_icn_document and one below
         * lay_icn_manage. It completes the consecutive run even though its value is not written
         * here.
         */
        public static final int lay_icn_fav;
        public static final int lay_icn_manage = 2131230984;
        public static final int lay_icn_newlist = 2131230985;
        public static final int lay_icn_next = 2131230986;
        public static final int lay_icn_play = 2131230987;
        public static final int lay_icn_ring = 2131230988;
        /**
         * Blank final set to 2131230989, the top of the lay_icn_ run. The first read of this field
         * triggers initialization of the holder. Reading lay_icn_ring (2131230988) does not,
         * because that value is copied in at compile time.
         */
        public static final int lay_icn_share;
        public static final int loading_rectangle = 2131231022;
        /**
         * The thirteen md_ fields run from 2131231034 to 2131231046 without gaps, from
         * md_btn_selected to md_transparent.
         */
        public static final int md_btn_selected = 2131231034;
        public static final int md_btn_selected_dark = 2131231035;
        public static final int md_btn_selector = 2131231036;
        public static final int md_btn_selector_dark = 2131231037;
        public static final int md_btn_selector_ripple = 2131231038;
        public static final int md_btn_selector_ripple_dark = 2131231039;
        public static final int md_btn_shape = 2131231040;
        public static final int md_item_selected = 2131231041;
        public static final int md_item_selected_dark = 2131231042;
        public static final int md_nav_back = 2131231043;
        public static final int md_selector = 2131231044;
        public static final int md_selector_dark = 2131231045;
        public static final int md_transparent = 2131231046;
        public static final int navigation_empty_icon = 2131231066;
        /**
         * The notification_ fields take 2131231077 to 2131231083 in a row, skip 2131231084, and
         * resume at notification_icon_background, 2131231085.
         */
        public static final int notification_action_background = 2131231077;
        public static final int notification_bg = 2131231078;
        public static final int notification_bg_low = 2131231079;
        public static final int notification_bg_low_normal = 2131231080;
        public static final int notification_bg_low_pressed = 2131231081;
        public static final int notification_bg_normal = 2131231082;
        public static final int notification_bg_normal_pressed = 2131231083;
        public static final int notification_icon_background = 2131231085;
        public static final int notification_template_icon_bg = 2131231086;
        public static final int notification_template_icon_low_bg = 2131231087;
        public static final int notification_tile_bg = 2131231088;
        public static final int notify_panel_notification_icon_bg = 2131231089;
        /**
         * sub_channel through subscribe_button_pressed hold seven consecutive values, 2131231176
         * to 2131231182.
         */
        public static final int sub_channel = 2131231176;
        public static final int sub_channel_background = 2131231177;
        public static final int sub_channel_pressed = 2131231178;
        public static final int sub_new_video = 2131231179;
        public static final int subscribe_button = 2131231180;
        public static final int subscribe_button_background = 2131231181;
        public static final int subscribe_button_pressed = 2131231182;
        /**
         * Blank final set to 2131231188, between subscribe_button_pressed (2131231182) and
         * tooltip_frame_dark (2131231192).
         */
        public static final int thumbnail_default;
        public static final int tooltip_frame_dark = 2131231192;
        /**
         * tooltip_frame_light, at 2131231193, is the highest drawable value and the last field in
         * the holder.
         */
        public static final int tooltip_frame_light = 2131231193;

        static {
            // Assigns the three blank drawable fields. Each right-hand side is an int literal, so
            // these statements cannot throw, and their only effect is to give those three fields
            // their values.
            lay_icn_fav = 2131230983;
            lay_icn_share = 2131230989;
            thumbnail_default = 2131231188;
        }
    }

    /**
     * Values here run from 2131296270 to 2131296906. This holder has the most blank fields of the
     * five, fourteen, and all of them are assigned in its static block.
     */
    public static final class id {

        /**
         * action0, at 2131296270, starts a run of seventeen consecutive values that ends with
         * action_mode_close_button at 2131296286. action_text then resumes at 2131296290.
         */
        public static final int action0 = 2131296270;
        public static final int action_bar = 2131296271;
        public static final int action_bar_activity_content = 2131296272;
        public static final int action_bar_container = 2131296273;
        public static final int action_bar_root = 2131296274;
        public static final int action_bar_spinner = 2131296275;
        public static final int action_bar_subtitle = 2131296276;
        public static final int action_bar_title = 2131296277;
        public static final int action_container = 2131296278;
        public static final int action_context_bar = 2131296279;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_menu_divider = 2131296282;
        public static final int action_menu_presenter = 2131296283;
        public static final int action_mode_bar = 2131296284;
        public static final int action_mode_bar_stub = 2131296285;
        public static final int action_mode_close_button = 2131296286;
        public static final int action_text = 2131296290;
        public static final int actions = 2131296291;
        public static final int activity_chooser_view_content = 2131296292;
        public static final int add = 2131296294;
        public static final int alertTitle = 2131296306;
        public static final int always = 2131296309;
        public static final int async = 2131296317;
        public static final int auto = 2131296318;
        public static final int beginning = 2131296325;
        public static final int blocking = 2131296326;
        public static final int bottom = 2131296329;
        public static final int buttonPanel = 2131296340;
        public static final int cancel_action = 2131296341;
        public static final int center = 2131296344;
        /**
         * channel_layout and channel_text_view are blank finals that get 2131296352 and
         * 2131296353, directly below checkbox at 2131296354. Their neighbors in value are
         * constants, but these two are read from the field at run time.
         */
        public static final int channel_layout;
        public static final int channel_text_view;
        public static final int checkbox = 2131296354;
        public static final int chronometer = 2131296356;
        public static final int circular = 2131296357;
        public static final int collapseActionView = 2131296360;
        public static final int container = 2131296365;
        public static final int contentPanel = 2131296367;
        public static final int coordinator = 2131296369;
        public static final int custom = 2131296374;
        public static final int customPanel = 2131296375;
        public static final int decor_content_parent = 2131296382;
        public static final int default_activity_button = 2131296383;
        public static final int design_bottom_sheet = 2131296385;
        public static final int design_menu_item_action_area = 2131296386;
        public static final int design_menu_item_action_area_stub = 2131296387;
        public static final int design_menu_item_text = 2131296388;
        public static final int design_navigation_view = 2131296389;
        public static final int disableHome = 2131296392;
        public static final int dynamic = 2131296400;
        public static final int edit_query = 2131296402;
        public static final int end = 2131296404;
        public static final int end_padder = 2131296405;
        public static final int expand_activities_button = 2131296415;
        public static final int expanded_menu = 2131296419;
        public static final int fill = 2131296423;
        public static final int fixed = 2131296430;
        public static final int forever = 2131296433;
        public static final int ghost_view = 2131296444;
        public static final int home = 2131296452;
        public static final int homeAsUp = 2131296453;
        public static final int horizontal = 2131296454;
        public static final int icon = 2131296457;
        public static final int icon_group = 2131296458;
        public static final int ifRoom = 2131296462;
        public static final int image = 2131296463;
        public static final int info = 2131296468;
        public static final int italic = 2131296472;
        public static final int item_touch_helper_previous_elevation = 2131296482;
        public static final int largeLabel = 2131296501;
        public static final int left = 2131296511;
        public static final int line1 = 2131296512;
        public static final int line3 = 2131296513;
        public static final int listMode = 2131296516;
        public static final int list_item = 2131296519;
        public static final int masked = 2131296555;
        /**
         * The sixteen md_ ids run from 2131296556 to 2131296571, and media_actions continues the
         * run at 2131296572.
         */
        public static final int md_buttonDefaultNegative = 2131296556;
        public static final int md_buttonDefaultNeutral = 2131296557;
        public static final int md_buttonDefaultPositive = 2131296558;
        public static final int md_content = 2131296559;
        public static final int md_contentListViewFrame = 2131296560;
        public static final int md_contentRecyclerView = 2131296561;
        public static final int md_contentScrollView = 2131296562;
        public static final int md_control = 2131296563;
        public static final int md_customViewFrame = 2131296564;
        public static final int md_icon = 2131296565;
        public static final int md_label = 2131296566;
        public static final int md_minMax = 2131296567;
        public static final int md_promptCheckbox = 2131296568;
        public static final int md_root = 2131296569;
        public static final int md_title = 2131296570;
        public static final int md_titleFrame = 2131296571;
        public static final int media_actions = 2131296572;
        public static final int message = 2131296582;
        public static final int middle = 2131296583;
        public static final int mini = 2131296584;
        public static final int more_frament = 2131296587;
        public static final int multiply = 2131296590;
        public static final int navigation_header_container = 2131296605;
        public static final int never = 2131296609;
        public static final int none = 2131296611;
        public static final int normal = 2131296612;
        public static final int notification_background = 2131296613;
        public static final int notification_main_column = 2131296614;
        public static final int notification_main_column_container = 2131296615;
        /**
         * Blank final set to 2131296616, one above notification_main_column_container at
         * 2131296615. parallax follows at 2131296620.
         */
        public static final int options_button;
        public static final int parallax = 2131296620;
        public static final int parentPanel = 2131296622;
        public static final int parent_matrix = 2131296623;
        public static final int pin = 2131296626;
        /**
         * pop_close through pop_list_view hold six consecutive values, 2131296670 to 2131296675,
         * but only pop_layout (2131296671) is a compile-time constant. A switch over these ids can
         * use pop_layout as a case label and none of the other five.
         */
        public static final int pop_close;
        public static final int pop_layout = 2131296671;
        public static final int pop_list;
        public static final int pop_list_item;
        public static final int pop_list_title;
        public static final int pop_list_view;
        public static final int progress_circular = 2131296681;
        public static final int progress_horizontal = 2131296682;
        /**
         * Blank final set to 2131296687, between progress_horizontal at 2131296682 and radio at
         * 2131296692.
         */
        public static final int publish_date_text_view;
        public static final int radio = 2131296692;
        public static final int right = 2131296709;
        public static final int right_icon = 2131296710;
        public static final int right_side = 2131296711;
        public static final int save_image_matrix = 2131296717;
        public static final int save_non_transition_alpha = 2131296718;
        public static final int save_scale_type = 2131296719;
        public static final int screen = 2131296720;
        public static final int scrollIndicatorDown = 2131296722;
        public static final int scrollIndicatorUp = 2131296723;
        public static final int scrollView = 2131296724;
        public static final int scrollable = 2131296725;
        /**
         * The search_ ids are not consecutive: search_badge is 2131296727, search_close_btn
         * 2131296731, search_go_btn 2131296737 and search_voice_btn 2131296747, with unused
         * numbers between them.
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
        public static final int separator_text_view = 2131296758;
        public static final int shortcut = 2131296760;
        public static final int showCustom = 2131296761;
        public static final int showHome = 2131296762;
        public static final int showTitle = 2131296763;
        public static final int smallLabel = 2131296767;
        public static final int snackbar_action = 2131296768;
        public static final int snackbar_text = 2131296769;
        public static final int spacer = 2131296774;
        public static final int split_action_bar = 2131296775;
        public static final int src_atop = 2131296778;
        public static final int src_in = 2131296779;
        public static final int src_over = 2131296780;
        public static final int start = 2131296781;
        public static final int status_bar_latest_event_content = 2131296784;
        public static final int submenuarrow = 2131296788;
        public static final int submit_area = 2131296789;
        public static final int tabMode = 2131296792;
        public static final int text = 2131296796;
        public static final int text2 = 2131296799;
        public static final int textSpacerNoButtons = 2131296807;
        public static final int textSpacerNoTitle = 2131296808;
        public static final int text_input_password_toggle = 2131296809;
        public static final int textinput_counter = 2131296815;
        public static final int textinput_error = 2131296816;
        /**
         * The blank fields thumbnail_image_view (2131296825) and thumbs_up_text_view (2131296826)
         * sit directly below time at 2131296827, which is a constant.
         */
        public static final int thumbnail_image_view;
        public static final int thumbs_up_text_view;
        public static final int time = 2131296827;
        public static final int title = 2131296835;
        public static final int titleDividerNoCustom = 2131296836;
        public static final int title_template = 2131296837;
        /**
         * Blank final set to 2131296838, one above title_template at 2131296837. Despite the
         * shared prefix, it is unrelated in value to title at 2131296835.
         */
        public static final int title_text_view;
        public static final int top = 2131296842;
        public static final int topPanel = 2131296843;
        public static final int touch_outside = 2131296846;
        /**
         * The five transition_ ids take 2131296851 to 2131296855 in a row.
         */
        public static final int transition_current_scene = 2131296851;
        public static final int transition_layout_save = 2131296852;
        public static final int transition_position = 2131296853;
        public static final int transition_scene_layoutid_cache = 2131296854;
        public static final int transition_transform = 2131296855;
        public static final int uniform = 2131296868;
        public static final int up = 2131296869;
        public static final int useLogo = 2131296870;
        /**
         * video_duration_text_view (2131296878) and views_text_view (2131296888) are blank finals.
         * Each is read from its field at run time, and the first such read initializes this
         * holder.
         */
        public static final int video_duration_text_view;
        public static final int view_offset_helper = 2131296881;
        public static final int views_text_view;
        public static final int visible = 2131296889;
        public static final int withText = 2131296904;
        /**
         * wrap_content, at 2131296906, is the highest id value, below the lowest layout value,
         * 2131427328.
         */
        public static final int wrap_content = 2131296906;

        static {
            // Assigns all fourteen blank id fields. The statements follow declaration order, but
            // none reads another field, so their order does not affect any value.
            channel_layout = 2131296352;
            channel_text_view = 2131296353;
            options_button = 2131296616;
            pop_close = 2131296670;
            pop_list = 2131296672;
            pop_list_item = 2131296673;
            pop_list_title = 2131296674;
            pop_list_view = 2131296675;
            publish_date_text_view = 2131296687;
            thumbnail_image_view = 2131296825;
            thumbs_up_text_view = 2131296826;
            title_text_view = 2131296838;
            video_duration_text_view = 2131296878;
            views_text_view = 2131296888;
        }
    }

    /**
     * Values here run from 2131427328 to 2131427550, the narrowest range of the five holders at
     * 223 numbers.
     */
    public static final class layout {

        /**
         * The 27 abc_ layout fields take 2131427328 to 2131427354, one value each, with no gaps.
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
        public static final int abc_alert_dialog_title_material = 2131427339;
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
        public static final int abc_search_dropdown_item_icons_2line = 2131427352;
        public static final int abc_search_view = 2131427353;
        public static final int abc_select_dialog_material = 2131427354;
        /**
         * design_bottom_navigation_item and design_bottom_sheet_dialog are 2131427387 and
         * 2131427388. The next field jumps to 2131427392, and from there the design_ values run
         * without gaps to 2131427403.
         */
        public static final int design_bottom_navigation_item = 2131427387;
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
         * The nineteen md_ layout fields run from 2131427460 to 2131427478 consecutively, ending
         * at md_stub_titleframe_lesspadding.
         */
        public static final int md_dialog_basic = 2131427460;
        public static final int md_dialog_basic_check = 2131427461;
        public static final int md_dialog_custom = 2131427462;
        public static final int md_dialog_input = 2131427463;
        public static final int md_dialog_input_check = 2131427464;
        public static final int md_dialog_list = 2131427465;
        public static final int md_dialog_list_check = 2131427466;
        public static final int md_dialog_progress = 2131427467;
        public static final int md_dialog_progress_indeterminate = 2131427468;
        public static final int md_dialog_progress_indeterminate_horizontal = 2131427469;
        public static final int md_listitem = 2131427470;
        public static final int md_listitem_multichoice = 2131427471;
        public static final int md_listitem_singlechoice = 2131427472;
        public static final int md_stub_actionbuttons = 2131427473;
        public static final int md_stub_progress = 2131427474;
        public static final int md_stub_progress_indeterminate = 2131427475;
        public static final int md_stub_progress_indeterminate_horizontal = 2131427476;
        public static final int md_stub_titleframe = 2131427477;
        public static final int md_stub_titleframe_lesspadding = 2131427478;
        /**
         * more_fragment_net and music_flow_layout_net are blank finals set to 2131427486 and
         * 2131427490. Reading either one triggers initialization of this holder.
         */
        public static final int more_fragment_net;
        public static final int music_flow_layout_net;
        /**
         * The notification_ layouts take 2131427495 to 2131427498, skip 2131427499, and resume at
         * 2131427500 up to 2131427510.
         */
        public static final int notification_action = 2131427495;
        public static final int notification_action_tombstone = 2131427496;
        public static final int notification_media_action = 2131427497;
        public static final int notification_media_cancel_action = 2131427498;
        public static final int notification_template_big_media = 2131427500;
        public static final int notification_template_big_media_custom = 2131427501;
        public static final int notification_template_big_media_narrow = 2131427502;
        public static final int notification_template_big_media_narrow_custom = 2131427503;
        public static final int notification_template_custom_big = 2131427504;
        public static final int notification_template_icon_group = 2131427505;
        public static final int notification_template_lines_media = 2131427506;
        public static final int notification_template_media = 2131427507;
        public static final int notification_template_media_custom = 2131427508;
        public static final int notification_template_part_chronometer = 2131427509;
        public static final int notification_template_part_time = 2131427510;
        /**
         * The three select_dialog_ layouts hold 2131427539 to 2131427541.
         */
        public static final int select_dialog_item_material = 2131427539;
        public static final int select_dialog_multichoice_material = 2131427540;
        public static final int select_dialog_singlechoice_material = 2131427541;
        public static final int support_simple_spinner_dropdown_item = 2131427545;
        public static final int tooltip = 2131427546;
        /**
         * video_cell (2131427549) and video_cell_linear (2131427550) are blank finals holding the
         * two highest layout values.
         */
        public static final int video_cell;
        public static final int video_cell_linear;

        static {
            // Assigns the four blank layout fields. It is the only initialization code in this
            // holder, and it runs at most once.
            more_fragment_net = 2131427486;
            music_flow_layout_net = 2131427490;
            video_cell = 2131427549;
            video_cell_linear = 2131427550;
        }
    }
}
