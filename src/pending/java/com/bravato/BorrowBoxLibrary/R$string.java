/*
 * Holds int identifiers for string resources, one public static final field per resource name,
 * with no methods, no instance state and no required call order. Callers read a field and pass its
 * number wherever a string resource is expected, so changing a number here changes which entry
 * that lookup finds. The values rise by exactly one from field to field, from 0x7f1303ce on the
 * first to 0x7f13053a on the last, 365 fields in all. The names run in ASCII character order, so
 * upper case sorts before lower case and an underscore sorts before any lower-case letter. Each
 * initializer is a constant expression, so Java copies the number into every class that reads the
 * field when that class is compiled.
 */
package com.bravato.BorrowBoxLibrary;

/**
 * Declared final, so no subclass can add or hide fields. No constructor is written, so Java
 * supplies a public no-argument one, but every field is static and callers read the values through
 * the class name without an instance.
 */
public final class R$string {
    /**
     * The first value is the base for the offsets below. A field's offset is its value minus
     * 0x7f1303ce and equals its position in the list counted from zero. For example,
     * app_startup_loading holds 0x7f1303e8, and 0x3e8 minus 0x3ce is 0x1a, which is 26, so it is
     * the twenty-seventh field. Since these are constant variables they can also serve as case
     * labels in a switch, and two labels in one switch can never collide, because no value here
     * repeats.
     */
    public static final int app_settings_ui_imageOptimization_title = 0x7f1303ce;
    public static final int app_settings_ui_locale_default = 0x7f1303cf;
    public static final int app_settings_ui_locale_selected_summary = 0x7f1303d0;
    public static final int app_settings_ui_locale_summary = 0x7f1303d1;
    public static final int app_settings_ui_locale_title = 0x7f1303d2;
    public static final int app_settings_ui_theme_dark_summary = 0x7f1303d3;
    public static final int app_settings_ui_theme_light_summary = 0x7f1303d4;
    public static final int app_settings_ui_theme_summary = 0x7f1303d5;
    public static final int app_settings_ui_theme_title = 0x7f1303d6;
    /**
     * Sorts after every app_settings_ui_ name because 'v' follows 'u'. It takes the next number,
     * 0x7f1303d7, right after the last ui entry at 0x7f1303d6, with no gap between the groups.
     */
    public static final int app_settings_versionInfo = 0x7f1303d7;
    /**
     * This name comes before app_shortcut_search even though it is longer. In ASCII the capital
     * 'I' (0x49) sorts before the underscore (0x5F), so the names are compared one character at a
     * time and not by length or by whole word.
     */
    public static final int app_shortcutItem_myLoans_title = 0x7f1303d8;
    public static final int app_shortcut_search = 0x7f1303d9;
    /**
     * Thirteen completeRegistration entries run from 0x7f1303da to 0x7f1303e6, a difference of
     * 0xc, which is 12, so there are 13 values. This is the first of several app_startup_
     * sub-groups, which together take 81 consecutive numbers, from 0x7f1303da to 0x7f13042a.
     */
    public static final int app_startup_completeRegistration_displayName_hint = 0x7f1303da;
    public static final int app_startup_completeRegistration_email_dialog_wrongFormat_message = 0x7f1303db;
    public static final int app_startup_completeRegistration_email_hint = 0x7f1303dc;
    public static final int app_startup_completeRegistration_hint = 0x7f1303dd;
    public static final int app_startup_completeRegistration_loadingMessage = 0x7f1303de;
    public static final int app_startup_completeRegistration_newslettersBorrowbox = 0x7f1303df;
    public static final int app_startup_completeRegistration_newslettersBorrowbox_heading = 0x7f1303e0;
    public static final int app_startup_completeRegistration_newslettersLibrary = 0x7f1303e1;
    public static final int app_startup_completeRegistration_newslettersLibrary_heading = 0x7f1303e2;
    public static final int app_startup_completeRegistration_newsletters_heading = 0x7f1303e3;
    public static final int app_startup_completeRegistration_required = 0x7f1303e4;
    public static final int app_startup_completeRegistration_save = 0x7f1303e5;
    public static final int app_startup_completeRegistration_title = 0x7f1303e6;
    /**
     * A lone error entry sits between the registration group and app_startup_loading. Under
     * character order, "error" follows "completeRegistration" and comes before "loading", so its
     * number, 0x7f1303e7, falls between theirs.
     */
    public static final int app_startup_error_connectionTimedOutTryAgain = 0x7f1303e7;
    public static final int app_startup_loading = 0x7f1303e8;
    /**
     * The locked sub-group takes 17 consecutive values, from 0x7f1303e9 to 0x7f1303f9. Within it
     * the dialog_switchUser names stay together because they share a long prefix, and they end
     * with unknownUser at 0x7f1303f0.
     */
    public static final int app_startup_locked_authFailed_header = 0x7f1303e9;
    public static final int app_startup_locked_blocked_description = 0x7f1303ea;
    public static final int app_startup_locked_blocked_header = 0x7f1303eb;
    public static final int app_startup_locked_default_description = 0x7f1303ec;
    public static final int app_startup_locked_dialog_switchUser_message = 0x7f1303ed;
    public static final int app_startup_locked_dialog_switchUser_switchButton = 0x7f1303ee;
    public static final int app_startup_locked_dialog_switchUser_title = 0x7f1303ef;
    public static final int app_startup_locked_dialog_switchUser_unknownUser = 0x7f1303f0;
    public static final int app_startup_locked_needHelp_title = 0x7f1303f1;
    public static final int app_startup_locked_notFound_description = 0x7f1303f2;
    public static final int app_startup_locked_notFound_header = 0x7f1303f3;
    public static final int app_startup_locked_reauth_header = 0x7f1303f4;
    public static final int app_startup_locked_signOut = 0x7f1303f5;
    public static final int app_startup_locked_signOut_description = 0x7f1303f6;
    public static final int app_startup_locked_sso_description = 0x7f1303f7;
    public static final int app_startup_locked_updatePassword = 0x7f1303f8;
    public static final int app_startup_locked_updatePassword_loading = 0x7f1303f9;
    /**
     * The login sub-group is the largest app_startup run at 26 values, from 0x7f1303fa to
     * 0x7f130413. The chooseLibrary name comes before its _subtitle variant because a name that is
     * a prefix of another always sorts first.
     */
    public static final int app_startup_login_chooseLibrary = 0x7f1303fa;
    public static final int app_startup_login_chooseLibrary_subtitle = 0x7f1303fb;
    public static final int app_startup_login_copyright = 0x7f1303fc;
    public static final int app_startup_login_dialog_loadingLibraryInformation_message = 0x7f1303fd;
    public static final int app_startup_login_dialog_loggingIn_message = 0x7f1303fe;
    public static final int app_startup_login_dialog_siteError_message = 0x7f1303ff;
    public static final int app_startup_login_dialog_siteError_title = 0x7f130400;
    public static final int app_startup_login_forgotPassword = 0x7f130401;
    public static final int app_startup_login_idPin_subtitle = 0x7f130402;
    public static final int app_startup_login_idPin_subtitleDefault = 0x7f130403;
    public static final int app_startup_login_id_hint = 0x7f130404;
    public static final int app_startup_login_joinNow = 0x7f130405;
    public static final int app_startup_login_loadingLibraries = 0x7f130406;
    public static final int app_startup_login_needHelp = 0x7f130407;
    public static final int app_startup_login_noSiteSelected = 0x7f130408;
    public static final int app_startup_login_pin_hint = 0x7f130409;
    public static final int app_startup_login_retry = 0x7f13040a;
    public static final int app_startup_login_searchHasMore_hint = 0x7f13040b;
    public static final int app_startup_login_searchNoResults = 0x7f13040c;
    public static final int app_startup_login_signIn = 0x7f13040d;
    public static final int app_startup_login_signIn_header = 0x7f13040e;
    public static final int app_startup_login_signIn_subhead = 0x7f13040f;
    public static final int app_startup_login_sso_invalidDate = 0x7f130410;
    public static final int app_startup_login_sso_signIn = 0x7f130411;
    public static final int app_startup_login_threshold_hint = 0x7f130412;
    /**
     * Lower-case "versioninfo" here differs from app_settings_versionInfo above. Java names are
     * case-sensitive, so the two are separate fields with separate numbers, 0x7f130413 and
     * 0x7f1303d7, and mixing them up in a caller would pick a different entry.
     */
    public static final int app_startup_login_versioninfo = 0x7f130413;
    public static final int app_startup_menu_switchUsers_text = 0x7f130414;
    public static final int app_startup_reset_title = 0x7f130415;
    public static final int app_startup_retryState = 0x7f130416;
    /**
     * Nine sendLog entries run from 0x7f130417 to 0x7f13041f. The mail_body and mail_subject pair
     * sort together under the shared "mail_" prefix, between "header" and "send".
     */
    public static final int app_startup_sendLog_cancel = 0x7f130417;
    public static final int app_startup_sendLog_compatibilityMode = 0x7f130418;
    public static final int app_startup_sendLog_delete = 0x7f130419;
    public static final int app_startup_sendLog_header = 0x7f13041a;
    public static final int app_startup_sendLog_mail_body = 0x7f13041b;
    public static final int app_startup_sendLog_mail_subject = 0x7f13041c;
    public static final int app_startup_sendLog_send = 0x7f13041d;
    public static final int app_startup_sendLog_text = 0x7f13041e;
    public static final int app_startup_sendLog_title = 0x7f13041f;
    public static final int app_startup_splashScreen_libraryLogo = 0x7f130420;
    public static final int app_startup_splashScreen_status_initializing = 0x7f130421;
    public static final int app_startup_splashScreen_status_updating = 0x7f130422;
    /**
     * The terms sub-group ends the app_startup names with 8 values, from 0x7f130423 to 0x7f13042a.
     * Its last entry is the upper bound of the app_startup range noted above.
     */
    public static final int app_startup_terms_agree = 0x7f130423;
    public static final int app_startup_terms_cancel = 0x7f130424;
    public static final int app_startup_terms_copyright_heading = 0x7f130425;
    public static final int app_startup_terms_hint = 0x7f130426;
    public static final int app_startup_terms_licences_title = 0x7f130427;
    public static final int app_startup_terms_privacy_heading = 0x7f130428;
    public static final int app_startup_terms_termsAndConditions_heading = 0x7f130429;
    public static final int app_startup_terms_title = 0x7f13042a;
    /**
     * HoursAndMinutes comes before lessThan1Minute because the capital 'H' (0x48) sorts before the
     * lower-case 'l' (0x6C). The digit in the second name is part of the identifier and carries no
     * numeric value.
     */
    public static final int app_timeFormat_duration_HoursAndMinutes = 0x7f13042b;
    public static final int app_timeFormat_duration_lessThan1Minute = 0x7f13042c;
    /**
     * The app_titleDetails_ names with a capital D take 55 consecutive values, from 0x7f13042d to
     * 0x7f130463. The three lower-case app_titledetails_ names follow at 0x7f130464 to 0x7f130466.
     */
    public static final int app_titleDetails_borrow = 0x7f13042d;
    public static final int app_titleDetails_borrowMagazine = 0x7f13042e;
    /**
     * The details_ sub-group has 19 entries, from 0x7f13042f to 0x7f130441. The two fileFormat
     * names come before fileType because 'F' sorts before 'T', and _fixed follows its shorter base
     * name.
     */
    public static final int app_titleDetails_details_abridged = 0x7f13042f;
    public static final int app_titleDetails_details_duration = 0x7f130430;
    public static final int app_titleDetails_details_explicit = 0x7f130431;
    public static final int app_titleDetails_details_fictionNonFiction = 0x7f130432;
    public static final int app_titleDetails_details_fileFormat = 0x7f130433;
    public static final int app_titleDetails_details_fileFormat_fixed = 0x7f130434;
    public static final int app_titleDetails_details_fileType = 0x7f130435;
    public static final int app_titleDetails_details_format = 0x7f130436;
    public static final int app_titleDetails_details_isbn = 0x7f130437;
    public static final int app_titleDetails_details_issn = 0x7f130438;
    public static final int app_titleDetails_details_language = 0x7f130439;
    public static final int app_titleDetails_details_layoutInfo_fixed = 0x7f13043a;
    public static final int app_titleDetails_details_pages = 0x7f13043b;
    public static final int app_titleDetails_details_releaseCountPerCalendarYear = 0x7f13043c;
    public static final int app_titleDetails_details_releaseFrequency = 0x7f13043d;
    public static final int app_titleDetails_details_released = 0x7f13043e;
    public static final int app_titleDetails_details_restrictions = 0x7f13043f;
    public static final int app_titleDetails_details_targetAudience = 0x7f130440;
    public static final int app_titleDetails_details_unabridged = 0x7f130441;
    public static final int app_titleDetails_fiction = 0x7f130442;
    public static final int app_titleDetails_magazine_missingIssue = 0x7f130443;
    public static final int app_titleDetails_moreAbout_header = 0x7f130444;
    public static final int app_titleDetails_moreFromEaudiobooks_header = 0x7f130445;
    public static final int app_titleDetails_moreFromEbooks_header = 0x7f130446;
    public static final int app_titleDetails_moreFromEmagazines_header = 0x7f130447;
    public static final int app_titleDetails_moreFrom_otherIssues_header = 0x7f130448;
    public static final int app_titleDetails_nonFiction = 0x7f130449;
    public static final int app_titleDetails_preview = 0x7f13044a;
    public static final int app_titleDetails_preview_state_error = 0x7f13044b;
    public static final int app_titleDetails_preview_state_loading = 0x7f13044c;
    public static final int app_titleDetails_preview_state_pause = 0x7f13044d;
    /**
     * Sixteen releaseFrequency values run from 0x7f13044e to 0x7f13045d, in plain alphabetical
     * order. A caller that maps another value onto one of these fields has to name each field,
     * since nothing in the numbers themselves orders the frequencies by time.
     */
    public static final int app_titleDetails_releaseFrequency_annually = 0x7f13044e;
    public static final int app_titleDetails_releaseFrequency_daily = 0x7f13044f;
    public static final int app_titleDetails_releaseFrequency_everyTwoMonths = 0x7f130450;
    public static final int app_titleDetails_releaseFrequency_everyTwoWeeks = 0x7f130451;
    public static final int app_titleDetails_releaseFrequency_irregularly = 0x7f130452;
    public static final int app_titleDetails_releaseFrequency_monthly = 0x7f130453;
    public static final int app_titleDetails_releaseFrequency_once = 0x7f130454;
    public static final int app_titleDetails_releaseFrequency_quarterly = 0x7f130455;
    public static final int app_titleDetails_releaseFrequency_threeTimesAMonth = 0x7f130456;
    public static final int app_titleDetails_releaseFrequency_threeTimesAWeek = 0x7f130457;
    public static final int app_titleDetails_releaseFrequency_threeTimesAYear = 0x7f130458;
    public static final int app_titleDetails_releaseFrequency_twiceAMonth = 0x7f130459;
    public static final int app_titleDetails_releaseFrequency_twiceAWeek = 0x7f13045a;
    public static final int app_titleDetails_releaseFrequency_twiceAYear = 0x7f13045b;
    public static final int app_titleDetails_releaseFrequency_unknown = 0x7f13045c;
    public static final int app_titleDetails_releaseFrequency_weekly = 0x7f13045d;
    public static final int app_titleDetails_reserve = 0x7f13045e;
    public static final int app_titleDetails_scrollDownForSimilarTitles = 0x7f13045f;
    public static final int app_titleDetails_seeAll = 0x7f130460;
    public static final int app_titleDetails_seriesFormat = 0x7f130461;
    public static final int app_titleDetails_seriesFormatWithPosition = 0x7f130462;
    public static final int app_titleDetails_teaserFormat = 0x7f130463;
    /**
     * The lower-case 'd' (0x64) sorts after every capital letter, so these three come after
     * app_titleDetails_teaserFormat and not beside the other details_ fields. They are still
     * separate identifiers from any capitalised name.
     */
    public static final int app_titledetails_details_genre = 0x7f130464;
    public static final int app_titledetails_details_illustrated = 0x7f130465;
    public static final int app_titledetails_details_published_by = 0x7f130466;
    public static final int app_url_recommend_product = 0x7f130467;
    /**
     * This comes after every app_ name because the underscore (0x5F) sorts before 'b' (0x62). For
     * the same reason, app_url_recommend_product ends the app_ block at 0x7f130467.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f130468;
    public static final int bottom_sheet_behavior = 0x7f130469;
    /**
     * Five bottomsheet_ entries (0x7f13046a to 0x7f13046e) come after bottom_sheet_behavior.
     * Comparing "bottom_" with "bottoms", the underscore sorts before 's', so the name with the
     * underscore comes first.
     */
    public static final int bottomsheet_action_collapse = 0x7f13046a;
    public static final int bottomsheet_action_expand = 0x7f13046b;
    public static final int bottomsheet_action_expand_halfway = 0x7f13046c;
    public static final int bottomsheet_drag_handle_clicked = 0x7f13046d;
    public static final int bottomsheet_drag_handle_content_description = 0x7f13046e;
    /**
     * Twelve buttons_rect_ entries run from 0x7f13046f to 0x7f13047a, followed at once by sixteen
     * buttons_round_ entries from 0x7f13047b to 0x7f13048a. "rect" sorts before "round" because
     * 'e' comes before 'o'.
     */
    public static final int buttons_rect_bottom_center = 0x7f13046f;
    public static final int buttons_rect_bottom_left = 0x7f130470;
    public static final int buttons_rect_bottom_right = 0x7f130471;
    public static final int buttons_rect_left_bottom = 0x7f130472;
    public static final int buttons_rect_left_center = 0x7f130473;
    public static final int buttons_rect_left_top = 0x7f130474;
    public static final int buttons_rect_right_bottom = 0x7f130475;
    public static final int buttons_rect_right_center = 0x7f130476;
    public static final int buttons_rect_right_top = 0x7f130477;
    public static final int buttons_rect_top_center = 0x7f130478;
    public static final int buttons_rect_top_left = 0x7f130479;
    public static final int buttons_rect_top_right = 0x7f13047a;
    public static final int buttons_round_bottom_center = 0x7f13047b;
    public static final int buttons_round_bottom_left = 0x7f13047c;
    /**
     * Suffixed names such as _lower and _upper follow their shorter base name,
     * buttons_round_bottom_left. The base is a prefix of the longer names, so it always sorts
     * first.
     */
    public static final int buttons_round_bottom_left_lower = 0x7f13047d;
    public static final int buttons_round_bottom_left_upper = 0x7f13047e;
    public static final int buttons_round_bottom_right = 0x7f13047f;
    public static final int buttons_round_bottom_right_lower = 0x7f130480;
    public static final int buttons_round_bottom_right_upper = 0x7f130481;
    public static final int buttons_round_center_left = 0x7f130482;
    public static final int buttons_round_center_right = 0x7f130483;
    public static final int buttons_round_top_center = 0x7f130484;
    public static final int buttons_round_top_left = 0x7f130485;
    public static final int buttons_round_top_left_lower = 0x7f130486;
    public static final int buttons_round_top_left_upper = 0x7f130487;
    public static final int buttons_round_top_right = 0x7f130488;
    public static final int buttons_round_top_right_lower = 0x7f130489;
    public static final int buttons_round_top_right_upper = 0x7f13048a;
    /**
     * Seven call_notification_ entries take 0x7f13048b to 0x7f130491. The answer_action name comes
     * before answer_video_action because 'a' sorts before 'v' after the shared "answer_".
     */
    public static final int call_notification_answer_action = 0x7f13048b;
    public static final int call_notification_answer_video_action = 0x7f13048c;
    public static final int call_notification_decline_action = 0x7f13048d;
    public static final int call_notification_hang_up_action = 0x7f13048e;
    public static final int call_notification_incoming_text = 0x7f13048f;
    public static final int call_notification_ongoing_text = 0x7f130490;
    public static final int call_notification_screening_text = 0x7f130491;
    /**
     * The cast_ group is the largest run outside the app_ names, with 45 values from 0x7f130492 to
     * 0x7f1304be. The tracks_chooser_dialog_ entries inside it take seven consecutive values, from
     * 0x7f1304b7 to 0x7f1304bd.
     */
    public static final int cast_ad_label = 0x7f130492;
    public static final int cast_casting_to_device = 0x7f130493;
    public static final int cast_closed_captions = 0x7f130494;
    public static final int cast_closed_captions_unavailable = 0x7f130495;
    public static final int cast_connecting_to_device = 0x7f130496;
    public static final int cast_disconnect = 0x7f130497;
    public static final int cast_dynamic_group_name_format = 0x7f130498;
    public static final int cast_expanded_controller_ad_image_description = 0x7f130499;
    public static final int cast_expanded_controller_ad_in_progress = 0x7f13049a;
    public static final int cast_expanded_controller_background_image = 0x7f13049b;
    public static final int cast_expanded_controller_live_head_description = 0x7f13049c;
    public static final int cast_expanded_controller_live_stream_indicator = 0x7f13049d;
    public static final int cast_expanded_controller_loading = 0x7f13049e;
    public static final int cast_expanded_controller_skip_ad_label = 0x7f13049f;
    public static final int cast_expanded_controller_skip_ad_text = 0x7f1304a0;
    public static final int cast_forward = 0x7f1304a1;
    /**
     * The 10 and 30 suffixes here, and in the rewind names, are part of the identifier. The field
     * value is just the next identifier in sequence, 0x7f1304a2, and has no link to either number.
     */
    public static final int cast_forward_10 = 0x7f1304a2;
    public static final int cast_forward_30 = 0x7f1304a3;
    public static final int cast_intro_overlay_button_text = 0x7f1304a4;
    public static final int cast_invalid_stream_duration_text = 0x7f1304a5;
    public static final int cast_invalid_stream_position_text = 0x7f1304a6;
    public static final int cast_live_label = 0x7f1304a7;
    public static final int cast_mute = 0x7f1304a8;
    public static final int cast_notification_connected_message = 0x7f1304a9;
    public static final int cast_notification_connecting_message = 0x7f1304aa;
    public static final int cast_notification_default_channel_name = 0x7f1304ab;
    public static final int cast_notification_disconnect = 0x7f1304ac;
    public static final int cast_pause = 0x7f1304ad;
    public static final int cast_play = 0x7f1304ae;
    public static final int cast_rewind = 0x7f1304af;
    public static final int cast_rewind_10 = 0x7f1304b0;
    public static final int cast_rewind_30 = 0x7f1304b1;
    public static final int cast_seek_bar = 0x7f1304b2;
    public static final int cast_skip_next = 0x7f1304b3;
    public static final int cast_skip_prev = 0x7f1304b4;
    public static final int cast_stop = 0x7f1304b5;
    public static final int cast_stop_live_stream = 0x7f1304b6;
    public static final int cast_tracks_chooser_dialog_audio = 0x7f1304b7;
    public static final int cast_tracks_chooser_dialog_cancel = 0x7f1304b8;
    public static final int cast_tracks_chooser_dialog_closed_captions = 0x7f1304b9;
    public static final int cast_tracks_chooser_dialog_default_track_name = 0x7f1304ba;
    public static final int cast_tracks_chooser_dialog_none = 0x7f1304bb;
    public static final int cast_tracks_chooser_dialog_ok = 0x7f1304bc;
    public static final int cast_tracks_chooser_dialog_subtitles = 0x7f1304bd;
    public static final int cast_unmute = 0x7f1304be;
    /**
     * Three character_counter_ entries take 0x7f1304bf to 0x7f1304c1. "content" comes before
     * "overflowed" and then "pattern" by their first letters.
     */
    public static final int character_counter_content_description = 0x7f1304bf;
    public static final int character_counter_overflowed_content_description = 0x7f1304c0;
    public static final int character_counter_pattern = 0x7f1304c1;
    public static final int clear_text_end_icon_content_description = 0x7f1304c2;
    /**
     * Eighteen common_ entries run from 0x7f1304c3 to 0x7f1304d4. The google_play_services_ names
     * take the first fifteen, and the open_on_phone and signin_button names follow because 'g'
     * sorts before 'o' and 's'.
     */
    public static final int common_google_play_services_enable_button = 0x7f1304c3;
    public static final int common_google_play_services_enable_text = 0x7f1304c4;
    public static final int common_google_play_services_enable_title = 0x7f1304c5;
    public static final int common_google_play_services_install_button = 0x7f1304c6;
    public static final int common_google_play_services_install_text = 0x7f1304c7;
    public static final int common_google_play_services_install_title = 0x7f1304c8;
    public static final int common_google_play_services_notification_channel_name = 0x7f1304c9;
    public static final int common_google_play_services_notification_ticker = 0x7f1304ca;
    public static final int common_google_play_services_unknown_issue = 0x7f1304cb;
    public static final int common_google_play_services_unsupported_text = 0x7f1304cc;
    public static final int common_google_play_services_update_button = 0x7f1304cd;
    public static final int common_google_play_services_update_text = 0x7f1304ce;
    public static final int common_google_play_services_update_title = 0x7f1304cf;
    public static final int common_google_play_services_updating_text = 0x7f1304d0;
    public static final int common_google_play_services_wear_update_text = 0x7f1304d1;
    public static final int common_open_on_phone = 0x7f1304d2;
    public static final int common_signin_button_text = 0x7f1304d3;
    public static final int common_signin_button_text_long = 0x7f1304d4;
    /**
     * Three complicationDrawable_ entries follow the common_ names, because "com" followed by 'm'
     * sorts before "com" followed by 'p'.
     */
    public static final int complicationDrawable_noDataText = 0x7f1304d5;
    public static final int complicationDrawable_textTypeface = 0x7f1304d6;
    public static final int complicationDrawable_titleTypeface = 0x7f1304d7;
    /**
     * The shorter name copy takes 0x7f1304d8 and comes before copy_toast_msg at 0x7f1304d9, since
     * a name that is a prefix of another sorts first.
     */
    public static final int copy = 0x7f1304d8;
    public static final int copy_toast_msg = 0x7f1304d9;
    public static final int default_notification_channel_name = 0x7f1304da;
    public static final int default_web_client_id = 0x7f1304db;
    public static final int define_fastadapter = 0x7f1304dc;
    public static final int dismiss_overlay_button_label = 0x7f1304dd;
    public static final int error_a11y_label = 0x7f1304de;
    public static final int error_icon_content_description = 0x7f1304df;
    /**
     * Seventeen error_message_ entries run from 0x7f1304e0 to 0x7f1304f0. They follow
     * error_a11y_label and error_icon_content_description, because 'm' sorts after both 'a' and
     * 'i'.
     */
    public static final int error_message_authentication_expired = 0x7f1304e0;
    public static final int error_message_bad_value = 0x7f1304e1;
    public static final int error_message_concurrent_stream_limit = 0x7f1304e2;
    public static final int error_message_content_already_playing = 0x7f1304e3;
    public static final int error_message_disconnected = 0x7f1304e4;
    public static final int error_message_end_of_playlist = 0x7f1304e5;
    public static final int error_message_fallback = 0x7f1304e6;
    public static final int error_message_info_cancelled = 0x7f1304e7;
    public static final int error_message_invalid_state = 0x7f1304e8;
    public static final int error_message_io = 0x7f1304e9;
    public static final int error_message_not_available_in_region = 0x7f1304ea;
    public static final int error_message_not_supported = 0x7f1304eb;
    public static final int error_message_parental_control_restricted = 0x7f1304ec;
    public static final int error_message_permission_denied = 0x7f1304ed;
    public static final int error_message_premium_account_required = 0x7f1304ee;
    public static final int error_message_setup_required = 0x7f1304ef;
    public static final int error_message_skip_limit_reached = 0x7f1304f0;
    /**
     * Nine exo_download_ values run from 0x7f1304f1 to 0x7f1304f9. The two paused_for_ names
     * follow plain paused, the shorter prefix.
     */
    public static final int exo_download_completed = 0x7f1304f1;
    public static final int exo_download_description = 0x7f1304f2;
    public static final int exo_download_downloading = 0x7f1304f3;
    public static final int exo_download_failed = 0x7f1304f4;
    public static final int exo_download_notification_channel_name = 0x7f1304f5;
    public static final int exo_download_paused = 0x7f1304f6;
    public static final int exo_download_paused_for_network = 0x7f1304f7;
    public static final int exo_download_paused_for_wifi = 0x7f1304f8;
    public static final int exo_download_removing = 0x7f1304f9;
    public static final int expand_button_title = 0x7f1304fa;
    public static final int exposed_dropdown_menu_content_description = 0x7f1304fb;
    public static final int fab_transformation_scrim_behavior = 0x7f1304fc;
    public static final int fab_transformation_sheet_behavior = 0x7f1304fd;
    public static final int fallback_menu_item_copy_link = 0x7f1304fe;
    public static final int fallback_menu_item_open_in_browser = 0x7f1304ff;
    public static final int fallback_menu_item_share_link = 0x7f130500;
    public static final int fastadapter_lib_version = 0x7f130501;
    /**
     * Fourteen fetch_notification_ values run from 0x7f130502 to 0x7f13050f. The three eta_ names
     * stay together, ordered by their hrs, min and sec suffixes.
     */
    public static final int fetch_notification_default_channel_id = 0x7f130502;
    public static final int fetch_notification_default_channel_name = 0x7f130503;
    public static final int fetch_notification_download_cancel = 0x7f130504;
    public static final int fetch_notification_download_complete = 0x7f130505;
    public static final int fetch_notification_download_downloading = 0x7f130506;
    public static final int fetch_notification_download_eta_hrs = 0x7f130507;
    public static final int fetch_notification_download_eta_min = 0x7f130508;
    public static final int fetch_notification_download_eta_sec = 0x7f130509;
    public static final int fetch_notification_download_failed = 0x7f13050a;
    public static final int fetch_notification_download_pause = 0x7f13050b;
    public static final int fetch_notification_download_paused = 0x7f13050c;
    public static final int fetch_notification_download_resume = 0x7f13050d;
    public static final int fetch_notification_download_retry = 0x7f13050e;
    public static final int fetch_notification_download_starting = 0x7f13050f;
    public static final int firebase_database_url = 0x7f130510;
    public static final int gcm_defaultSenderId = 0x7f130511;
    /**
     * Six generic_ entries take 0x7f130512 to 0x7f130517. Each field holds only an identifier
     * number, not the text of the resource it names.
     */
    public static final int generic_cancel = 0x7f130512;
    public static final int generic_emptyString = 0x7f130513;
    public static final int generic_htmlJustifiedTextBody = 0x7f130514;
    public static final int generic_single_whitespace = 0x7f130515;
    public static final int generic_undefined = 0x7f130516;
    public static final int generic_yes = 0x7f130517;
    /**
     * Like every field here, these google_ entries hold only the int identifier. Reading one gives
     * back a number such as 0x7f130518, never the resource text.
     */
    public static final int google_api_key = 0x7f130518;
    public static final int google_app_id = 0x7f130519;
    public static final int google_crash_reporting_api_key = 0x7f13051a;
    public static final int google_define_web_url = 0x7f13051b;
    public static final int google_storage_bucket = 0x7f13051c;
    public static final int google_translate_package_name = 0x7f13051d;
    public static final int google_translate_web_url = 0x7f13051e;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f13051f;
    public static final int ic_media_route_learn_more_accessibility = 0x7f130520;
    public static final int icon_content_description = 0x7f130521;
    public static final int item_view_role_description = 0x7f130522;
    /**
     * Four joda_time_android_ values run from 0x7f130523 to 0x7f130526, ordered date_time, then
     * the two preposition_for_ names, then relative_time.
     */
    public static final int joda_time_android_date_time = 0x7f130523;
    public static final int joda_time_android_preposition_for_date = 0x7f130524;
    public static final int joda_time_android_preposition_for_time = 0x7f130525;
    public static final int joda_time_android_relative_time = 0x7f130526;
    /**
     * Eleven library_fastadapter_ entries take 0x7f130527 to 0x7f130531. authorWebsite follows
     * author because the shorter name is its prefix.
     */
    public static final int library_fastadapter_author = 0x7f130527;
    public static final int library_fastadapter_authorWebsite = 0x7f130528;
    public static final int library_fastadapter_isOpenSource = 0x7f130529;
    public static final int library_fastadapter_libraryDescription = 0x7f13052a;
    public static final int library_fastadapter_libraryName = 0x7f13052b;
    public static final int library_fastadapter_libraryVersion = 0x7f13052c;
    public static final int library_fastadapter_libraryWebsite = 0x7f13052d;
    public static final int library_fastadapter_licenseId = 0x7f13052e;
    public static final int library_fastadapter_owner = 0x7f13052f;
    public static final int library_fastadapter_repositoryLink = 0x7f130530;
    public static final int library_fastadapter_year = 0x7f130531;
    /**
     * Nine m3_ entries close the class, running from 0x7f130532 to the final value, 0x7f13053a.
     * The four sys_motion_easing_emphasized names sort with the base name first, then _accelerate,
     * _decelerate and _path_data.
     */
    public static final int m3_exceed_max_badge_text_suffix = 0x7f130532;
    public static final int m3_ref_typeface_brand_medium = 0x7f130533;
    public static final int m3_ref_typeface_brand_regular = 0x7f130534;
    public static final int m3_ref_typeface_plain_medium = 0x7f130535;
    public static final int m3_ref_typeface_plain_regular = 0x7f130536;
    public static final int m3_sys_motion_easing_emphasized = 0x7f130537;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f130538;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f130539;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f13053a;
}
