/*
 * Maps string resource names to fixed int identifiers that Android code passes to lookups such as
 * Context.getString(int) or Resources.getString(int) to fetch text. The class has only public
 * static final int fields and no methods, so it holds no state and needs no call order: a caller
 * reads a field and hands its value to the platform. The values run from 0x7f15053b up to
 * 0x7f15069b, and each is one higher than the field above it. The names appear in ascending
 * character order.
 */
package com.bravato.BorrowBoxLibrary;

/**
 * Every field is a compile-time constant, so javac copies the number into each class that reads
 * it. Changing a value here therefore reaches a caller only once that caller is recompiled. A
 * value is only useful if it matches the id the packaged resources give that name. If it does not,
 * a lookup returns the wrong text or throws Resources.NotFoundException.
 */
public final class R$string {
  /**
   * These seven m3_sys_motion_easing names take seven consecutive values. For example, legacy is
   * 0x7f15053b, legacy_accelerate is 0x7f15053c, and standard_decelerate ends the run at
   * 0x7f150541, which is 0x53b plus 6.
   */
  public static final int m3_sys_motion_easing_legacy=0x7f15053b;
  public static final int m3_sys_motion_easing_legacy_accelerate=0x7f15053c;
  public static final int m3_sys_motion_easing_legacy_decelerate=0x7f15053d;
  public static final int m3_sys_motion_easing_linear=0x7f15053e;
  public static final int m3_sys_motion_easing_standard=0x7f15053f;
  public static final int m3_sys_motion_easing_standard_accelerate=0x7f150540;
  public static final int m3_sys_motion_easing_standard_decelerate=0x7f150541;
  /**
   * manifest_activity_productList sorts after every m3_ name because the character '3' is lower
   * than 'a'. Its value, 0x7f150542, is therefore exactly one past the last m3_ value, 0x7f150541.
   */
  public static final int manifest_activity_productList=0x7f150542;
  public static final int manifest_activity_titleDetails=0x7f150543;
  /**
   * The material_ names cover clock, motion easing, slider and time picker text, from 0x7f150544
   * to 0x7f150559. The order is character by character, so material_clock_display_divider comes
   * before material_clock_toggle_content_description because 'd' is lower than 't'.
   */
  public static final int material_clock_display_divider=0x7f150544;
  public static final int material_clock_toggle_content_description=0x7f150545;
  public static final int material_hour_24h_suffix=0x7f150546;
  public static final int material_hour_selection=0x7f150547;
  public static final int material_hour_suffix=0x7f150548;
  public static final int material_minute_selection=0x7f150549;
  public static final int material_minute_suffix=0x7f15054a;
  public static final int material_motion_easing_accelerated=0x7f15054b;
  public static final int material_motion_easing_decelerated=0x7f15054c;
  public static final int material_motion_easing_emphasized=0x7f15054d;
  public static final int material_motion_easing_linear=0x7f15054e;
  public static final int material_motion_easing_standard=0x7f15054f;
  public static final int material_slider_range_end=0x7f150550;
  public static final int material_slider_range_start=0x7f150551;
  public static final int material_slider_value=0x7f150552;
  public static final int material_timepicker_am=0x7f150553;
  public static final int material_timepicker_clock_mode_description=0x7f150554;
  public static final int material_timepicker_hour=0x7f150555;
  public static final int material_timepicker_minute=0x7f150556;
  public static final int material_timepicker_pm=0x7f150557;
  public static final int material_timepicker_select_time=0x7f150558;
  public static final int material_timepicker_text_input_mode_description=0x7f150559;
  /**
   * The six media3_controls names hold 0x7f15055a through 0x7f15055f, one per playback control
   * description. A caller that needs all six can use the fact that they are contiguous, but only
   * as long as the values stay as shown here.
   */
  public static final int media3_controls_pause_description=0x7f15055a;
  public static final int media3_controls_play_description=0x7f15055b;
  public static final int media3_controls_seek_back_description=0x7f15055c;
  public static final int media3_controls_seek_forward_description=0x7f15055d;
  public static final int media3_controls_seek_to_next_description=0x7f15055e;
  public static final int media3_controls_seek_to_previous_description=0x7f15055f;
  /**
   * media_notification_channel_name comes after the media3_ names rather than before them because
   * '3' (0x33) is lower than '_' (0x5F). That explains why 0x7f150560 follows the media3_ run
   * instead of preceding it.
   */
  public static final int media_notification_channel_name=0x7f150560;
  /**
   * The mr_ names run from 0x7f150561 to 0x7f150582, 34 consecutive values (0x582 - 0x561 = 0x21 =
   * 33, plus one). They cover button, chooser, controller, dialog and route text.
   */
  public static final int mr_button_content_description=0x7f150561;
  public static final int mr_cast_button_connected=0x7f150562;
  public static final int mr_cast_button_connecting=0x7f150563;
  public static final int mr_cast_button_disconnected=0x7f150564;
  public static final int mr_cast_dialog_title_view_placeholder=0x7f150565;
  public static final int mr_chooser_looking_for_devices=0x7f150566;
  public static final int mr_chooser_searching=0x7f150567;
  public static final int mr_chooser_title=0x7f150568;
  public static final int mr_chooser_wifi_learn_more=0x7f150569;
  /**
   * These six wifi warning description names differ only in their final word (car, phone, tablet,
   * tv, unknown, watch). They hold 0x7f15056a to 0x7f15056f in that alphabetical order. Code that
   * chooses one of them has to pick the field by name, not by computing an offset from another
   * field.
   */
  public static final int mr_chooser_wifi_warning_description_car=0x7f15056a;
  public static final int mr_chooser_wifi_warning_description_phone=0x7f15056b;
  public static final int mr_chooser_wifi_warning_description_tablet=0x7f15056c;
  public static final int mr_chooser_wifi_warning_description_tv=0x7f15056d;
  public static final int mr_chooser_wifi_warning_description_unknown=0x7f15056e;
  public static final int mr_chooser_wifi_warning_description_watch=0x7f15056f;
  public static final int mr_chooser_zero_routes_found_title=0x7f150570;
  /**
   * The mr_controller_ names hold 0x7f150571 through 0x7f15057d. The short action names pause,
   * play and stop sit beside longer ones such as stop_casting, which follows stop because a name
   * that is a prefix of another sorts first.
   */
  public static final int mr_controller_album_art=0x7f150571;
  public static final int mr_controller_casting_screen=0x7f150572;
  public static final int mr_controller_close_description=0x7f150573;
  public static final int mr_controller_collapse_group=0x7f150574;
  public static final int mr_controller_disconnect=0x7f150575;
  public static final int mr_controller_expand_group=0x7f150576;
  public static final int mr_controller_no_info_available=0x7f150577;
  public static final int mr_controller_no_media_selected=0x7f150578;
  public static final int mr_controller_pause=0x7f150579;
  public static final int mr_controller_play=0x7f15057a;
  public static final int mr_controller_stop=0x7f15057b;
  public static final int mr_controller_stop_casting=0x7f15057c;
  public static final int mr_controller_volume_slider=0x7f15057d;
  public static final int mr_dialog_default_group_name=0x7f15057e;
  public static final int mr_dialog_groupable_header=0x7f15057f;
  public static final int mr_dialog_transferable_header=0x7f150580;
  public static final int mr_system_route_name=0x7f150581;
  public static final int mr_user_route_category_name=0x7f150582;
  /**
   * The mtrl_ names span 0x7f150583 to 0x7f1505c0, 62 values. Some of them, such as the checkbox
   * and switch path names, name path or group strings rather than visible sentences, but the shown
   * code treats them exactly like every other id.
   */
  public static final int mtrl_badge_numberless_content_description=0x7f150583;
  public static final int mtrl_checkbox_button_icon_path_checked=0x7f150584;
  public static final int mtrl_checkbox_button_icon_path_group_name=0x7f150585;
  public static final int mtrl_checkbox_button_icon_path_indeterminate=0x7f150586;
  public static final int mtrl_checkbox_button_icon_path_name=0x7f150587;
  public static final int mtrl_checkbox_button_path_checked=0x7f150588;
  public static final int mtrl_checkbox_button_path_group_name=0x7f150589;
  public static final int mtrl_checkbox_button_path_name=0x7f15058a;
  public static final int mtrl_checkbox_button_path_unchecked=0x7f15058b;
  public static final int mtrl_checkbox_state_description_checked=0x7f15058c;
  public static final int mtrl_checkbox_state_description_indeterminate=0x7f15058d;
  public static final int mtrl_checkbox_state_description_unchecked=0x7f15058e;
  public static final int mtrl_chip_close_icon_content_description=0x7f15058f;
  public static final int mtrl_exceed_max_badge_number_content_description=0x7f150590;
  public static final int mtrl_exceed_max_badge_number_suffix=0x7f150591;
  /**
   * The mtrl_picker_ names form the largest mtrl_ run, 0x7f150592 to 0x7f1505b6, 37 values. They
   * include accessibility, header, input-hint and toggle strings for a date picker.
   */
  public static final int mtrl_picker_a11y_next_month=0x7f150592;
  public static final int mtrl_picker_a11y_prev_month=0x7f150593;
  public static final int mtrl_picker_announce_current_range_selection=0x7f150594;
  public static final int mtrl_picker_announce_current_selection=0x7f150595;
  public static final int mtrl_picker_announce_current_selection_none=0x7f150596;
  public static final int mtrl_picker_cancel=0x7f150597;
  public static final int mtrl_picker_confirm=0x7f150598;
  public static final int mtrl_picker_date_header_selected=0x7f150599;
  public static final int mtrl_picker_date_header_title=0x7f15059a;
  public static final int mtrl_picker_date_header_unselected=0x7f15059b;
  public static final int mtrl_picker_day_of_week_column_header=0x7f15059c;
  public static final int mtrl_picker_end_date_description=0x7f15059d;
  /**
   * These three invalid_format names are adjacent, 0x7f15059e to 0x7f1505a0. invalid_format comes
   * first because it is a prefix of the other two, and _example precedes _use because 'e' is lower
   * than 'u'.
   */
  public static final int mtrl_picker_invalid_format=0x7f15059e;
  public static final int mtrl_picker_invalid_format_example=0x7f15059f;
  public static final int mtrl_picker_invalid_format_use=0x7f1505a0;
  public static final int mtrl_picker_invalid_range=0x7f1505a1;
  public static final int mtrl_picker_navigate_to_current_year_description=0x7f1505a2;
  public static final int mtrl_picker_navigate_to_year_description=0x7f1505a3;
  public static final int mtrl_picker_out_of_range=0x7f1505a4;
  public static final int mtrl_picker_range_header_only_end_selected=0x7f1505a5;
  public static final int mtrl_picker_range_header_only_start_selected=0x7f1505a6;
  public static final int mtrl_picker_range_header_selected=0x7f1505a7;
  public static final int mtrl_picker_range_header_title=0x7f1505a8;
  public static final int mtrl_picker_range_header_unselected=0x7f1505a9;
  public static final int mtrl_picker_save=0x7f1505aa;
  public static final int mtrl_picker_start_date_description=0x7f1505ab;
  public static final int mtrl_picker_text_input_date_hint=0x7f1505ac;
  public static final int mtrl_picker_text_input_date_range_end_hint=0x7f1505ad;
  public static final int mtrl_picker_text_input_date_range_start_hint=0x7f1505ae;
  public static final int mtrl_picker_text_input_day_abbr=0x7f1505af;
  public static final int mtrl_picker_text_input_month_abbr=0x7f1505b0;
  public static final int mtrl_picker_text_input_year_abbr=0x7f1505b1;
  public static final int mtrl_picker_today_description=0x7f1505b2;
  public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f1505b3;
  public static final int mtrl_picker_toggle_to_day_selection=0x7f1505b4;
  public static final int mtrl_picker_toggle_to_text_input_mode=0x7f1505b5;
  public static final int mtrl_picker_toggle_to_year_selection=0x7f1505b6;
  public static final int mtrl_switch_thumb_group_name=0x7f1505b7;
  public static final int mtrl_switch_thumb_path_checked=0x7f1505b8;
  public static final int mtrl_switch_thumb_path_morphing=0x7f1505b9;
  public static final int mtrl_switch_thumb_path_name=0x7f1505ba;
  public static final int mtrl_switch_thumb_path_pressed=0x7f1505bb;
  public static final int mtrl_switch_thumb_path_unchecked=0x7f1505bc;
  public static final int mtrl_switch_track_decoration_path=0x7f1505bd;
  public static final int mtrl_switch_track_path=0x7f1505be;
  /**
   * mtrl_timepicker_cancel and mtrl_timepicker_confirm close the mtrl_ run at 0x7f1505c0. They
   * come after every mtrl_switch_ name because 't' in timepicker is higher than 's' in switch.
   */
  public static final int mtrl_timepicker_cancel=0x7f1505bf;
  public static final int mtrl_timepicker_confirm=0x7f1505c0;
  /**
   * navigation_drawer_content_description, not_set and password_toggle_content_description each
   * stand alone between the mtrl_ run and the path_ run. Their values, 0x7f1505c1 to 0x7f1505c3,
   * fill the gap one by one.
   */
  public static final int navigation_drawer_content_description=0x7f1505c1;
  public static final int not_set=0x7f1505c2;
  public static final int password_toggle_content_description=0x7f1505c3;
  /**
   * The four path_password_ names, 0x7f1505c4 to 0x7f1505c7, name eye and strike-through strings.
   * path_password_eye precedes path_password_eye_mask_strike_through because it is its prefix.
   */
  public static final int path_password_eye=0x7f1505c4;
  public static final int path_password_eye_mask_strike_through=0x7f1505c5;
  public static final int path_password_eye_mask_visible=0x7f1505c6;
  public static final int path_password_strike_through=0x7f1505c7;
  /**
   * The pref_ names run from 0x7f1505c8 to 0x7f1505e8, 33 values, covering download, magazine,
   * privacy, account, debug, feedback and display settings text.
   */
  public static final int pref_automatic_downloads_enabled=0x7f1505c8;
  public static final int pref_cellulardownloads_warning=0x7f1505c9;
  public static final int pref_copyrightmatters=0x7f1505ca;
  public static final int pref_instant_borrow_enabled=0x7f1505cb;
  public static final int pref_magazine_auto_borrow=0x7f1505cc;
  public static final int pref_magazine_new_issue_notifications=0x7f1505cd;
  public static final int pref_magazine_unsubscribe=0x7f1505ce;
  public static final int pref_privacypolicy=0x7f1505cf;
  public static final int pref_progress_sync_enabled=0x7f1505d0;
  public static final int pref_sdcard_enabled=0x7f1505d1;
  /**
   * The pref_settings_account names hold 0x7f1505d2 to 0x7f1505dc. The bare pref_settings_account
   * precedes its longer variants, and changepassword comes before information because 'c' is lower
   * than 'i'.
   */
  public static final int pref_settings_account=0x7f1505d2;
  public static final int pref_settings_account_changepassword=0x7f1505d3;
  public static final int pref_settings_account_information=0x7f1505d4;
  public static final int pref_settings_account_library=0x7f1505d5;
  public static final int pref_settings_account_newsletter_title=0x7f1505d6;
  public static final int pref_settings_account_newsletters_calvano=0x7f1505d7;
  public static final int pref_settings_account_newsletters_library=0x7f1505d8;
  public static final int pref_settings_account_reset=0x7f1505d9;
  public static final int pref_settings_account_useremail=0x7f1505da;
  public static final int pref_settings_account_userid=0x7f1505db;
  public static final int pref_settings_account_username=0x7f1505dc;
  /**
   * pref_settings_debug is followed by its three sub-names, dracula, productid and reduce_loans,
   * at 0x7f1505de to 0x7f1505e0. The bare name keeps the lower value, 0x7f1505dd, because it is
   * the shared prefix.
   */
  public static final int pref_settings_debug=0x7f1505dd;
  public static final int pref_settings_debug_dracula=0x7f1505de;
  public static final int pref_settings_debug_productid=0x7f1505df;
  public static final int pref_settings_debug_reduce_loans=0x7f1505e0;
  public static final int pref_settings_feedback=0x7f1505e1;
  public static final int pref_settings_licences=0x7f1505e2;
  /**
   * Here colorContrast precedes locale, notifications and theme. The ordering compares characters
   * one at a time, and at the first character 'c' is already lower than 'l', so the capital 'C'
   * later in the name plays no part.
   */
  public static final int pref_settings_uisettings_colorContrast=0x7f1505e3;
  public static final int pref_settings_uisettings_locale=0x7f1505e4;
  public static final int pref_settings_uisettings_notifications=0x7f1505e5;
  public static final int pref_settings_uisettings_theme=0x7f1505e6;
  public static final int pref_terms_and_conditions=0x7f1505e7;
  public static final int pref_versioninfo=0x7f1505e8;
  /**
   * preference_copied comes after pref_versioninfo because, after "pref", '_' (0x5F) is lower than
   * 'e' (0x65). So 0x7f1505e9 directly follows the last pref_ value, 0x7f1505e8.
   */
  public static final int preference_copied=0x7f1505e9;
  public static final int project_id=0x7f1505ea;
  /**
   * The pspdf__ names start here at 0x7f1505eb and continue to the end of the class at 0x7f15069b,
   * 177 consecutive values (0x69b - 0x5eb = 0xb0 = 176, plus one). They cover menu, annotation,
   * audio, bookmark, color, editing and digital signature strings.
   */
  public static final int pspdf__action_menu_copy=0x7f1505eb;
  public static final int pspdf__action_menu_speak=0x7f1505ec;
  public static final int pspdf__activity_empty_message=0x7f1505ed;
  public static final int pspdf__activity_menu_no_outline=0x7f1505ee;
  public static final int pspdf__activity_menu_outline=0x7f1505ef;
  public static final int pspdf__activity_menu_pagegrid=0x7f1505f0;
  public static final int pspdf__activity_menu_reader_view=0x7f1505f1;
  public static final int pspdf__activity_menu_search=0x7f1505f2;
  public static final int pspdf__activity_menu_settings=0x7f1505f3;
  public static final int pspdf__activity_title_unnamed_document=0x7f1505f4;
  /**
   * pspdf__add is a prefix of the six add_ names below it, so it takes the lower value 0x7f1505f5.
   * add_bookmark then takes 0x7f1505f6, and the run continues up to add_signature at 0x7f1505fa.
   */
  public static final int pspdf__add=0x7f1505f5;
  public static final int pspdf__add_bookmark=0x7f1505f6;
  public static final int pspdf__add_link=0x7f1505f7;
  public static final int pspdf__add_page=0x7f1505f8;
  public static final int pspdf__add_scale=0x7f1505f9;
  public static final int pspdf__add_signature=0x7f1505fa;
  public static final int pspdf__advanced_annotation_tools_description=0x7f1505fb;
  public static final int pspdf__advanced_annotation_tools_title=0x7f1505fc;
  public static final int pspdf__align=0x7f1505fd;
  public static final int pspdf__align_documents=0x7f1505fe;
  public static final int pspdf__all=0x7f1505ff;
  public static final int pspdf__annotation_copied=0x7f150600;
  public static final int pspdf__annotation_creator_author_name=0x7f150601;
  public static final int pspdf__annotation_creator_info_text=0x7f150602;
  public static final int pspdf__annotation_cut=0x7f150603;
  /**
   * The annotation_editing names alternate between an action and its _description: embed, flatten,
   * ignore. This gives six adjacent values, 0x7f150604 to 0x7f150609, where each description is
   * one above its action.
   */
  public static final int pspdf__annotation_editing_embed=0x7f150604;
  public static final int pspdf__annotation_editing_embed_description=0x7f150605;
  public static final int pspdf__annotation_editing_flatten=0x7f150606;
  public static final int pspdf__annotation_editing_flatten_description=0x7f150607;
  public static final int pspdf__annotation_editing_ignore=0x7f150608;
  public static final int pspdf__annotation_editing_ignore_description=0x7f150609;
  public static final int pspdf__annotation_list_page=0x7f15060a;
  public static final int pspdf__annotation_pasted=0x7f15060b;
  /**
   * The pspdf__annotation_type_ names map one label per annotation kind, 34 values from 0x7f15060c
   * to 0x7f15062d. A switch or map over annotation kinds has to reference each field by name,
   * since nothing in this class ties a kind to its id.
   */
  public static final int pspdf__annotation_type_camera=0x7f15060c;
  public static final int pspdf__annotation_type_circle=0x7f15060d;
  /**
   * cloudy comes first, at 0x7f15060e, and its three shape variants follow at 0x7f15060f to
   * 0x7f150611. The dashed_ variants then take 0x7f150612 to 0x7f150614, because "cloudy" sorts
   * before "dashed".
   */
  public static final int pspdf__annotation_type_cloudy=0x7f15060e;
  public static final int pspdf__annotation_type_cloudy_ellipse=0x7f15060f;
  public static final int pspdf__annotation_type_cloudy_polygon=0x7f150610;
  public static final int pspdf__annotation_type_cloudy_rectangle=0x7f150611;
  public static final int pspdf__annotation_type_dashed_ellipse=0x7f150612;
  public static final int pspdf__annotation_type_dashed_polygon=0x7f150613;
  public static final int pspdf__annotation_type_dashed_rectangle=0x7f150614;
  public static final int pspdf__annotation_type_eraser=0x7f150615;
  public static final int pspdf__annotation_type_file=0x7f150616;
  public static final int pspdf__annotation_type_freetext=0x7f150617;
  public static final int pspdf__annotation_type_highlight=0x7f150618;
  public static final int pspdf__annotation_type_ink=0x7f150619;
  public static final int pspdf__annotation_type_instantComments=0x7f15061a;
  public static final int pspdf__annotation_type_line=0x7f15061b;
  public static final int pspdf__annotation_type_link=0x7f15061c;
  public static final int pspdf__annotation_type_measure_distance=0x7f15061d;
  public static final int pspdf__annotation_type_measure_elliptical_area=0x7f15061e;
  public static final int pspdf__annotation_type_measure_perimeter=0x7f15061f;
  public static final int pspdf__annotation_type_measure_polygonal_area=0x7f150620;
  public static final int pspdf__annotation_type_measure_rectangular_area=0x7f150621;
  public static final int pspdf__annotation_type_note=0x7f150622;
  public static final int pspdf__annotation_type_polygon=0x7f150623;
  public static final int pspdf__annotation_type_polyline=0x7f150624;
  public static final int pspdf__annotation_type_redaction=0x7f150625;
  public static final int pspdf__annotation_type_rich_media=0x7f150626;
  public static final int pspdf__annotation_type_screen=0x7f150627;
  public static final int pspdf__annotation_type_sound=0x7f150628;
  public static final int pspdf__annotation_type_square=0x7f150629;
  public static final int pspdf__annotation_type_squiggly=0x7f15062a;
  public static final int pspdf__annotation_type_stamp=0x7f15062b;
  public static final int pspdf__annotation_type_strikeout=0x7f15062c;
  public static final int pspdf__annotation_type_underline=0x7f15062d;
  /**
   * pspdf__annotations sorts after every annotation_type_ name because, at the character after
   * "annotation", '_' is lower than 's'. That places it at 0x7f15062e rather than before
   * 0x7f15060c.
   */
  public static final int pspdf__annotations=0x7f15062e;
  public static final int pspdf__audio_error_start_playback=0x7f15062f;
  public static final int pspdf__audio_error_start_recording=0x7f150630;
  public static final int pspdf__audio_pause=0x7f150631;
  public static final int pspdf__audio_play=0x7f150632;
  public static final int pspdf__audio_record=0x7f150633;
  public static final int pspdf__audio_resume=0x7f150634;
  public static final int pspdf__bookmark=0x7f150635;
  public static final int pspdf__bookmarks=0x7f150636;
  public static final int pspdf__calibrate_scale=0x7f150637;
  public static final int pspdf__calibration_value_hint=0x7f150638;
  public static final int pspdf__camera_not_available=0x7f150639;
  public static final int pspdf__cancel=0x7f15063a;
  public static final int pspdf__certificate=0x7f15063b;
  public static final int pspdf__certificate_chain_empty=0x7f15063c;
  public static final int pspdf__clear=0x7f15063d;
  public static final int pspdf__clear_annotations=0x7f15063e;
  public static final int pspdf__clear_annotations_confirm=0x7f15063f;
  public static final int pspdf__close=0x7f150640;
  public static final int pspdf__cloudy=0x7f150641;
  /**
   * The color_picker_ names sit between color_orange and color_pink. "picker" sorts after "orange"
   * and before "pink" because 'c' is lower than 'n' at the second character. This splits the plain
   * color names into two runs around 0x7f150645 to 0x7f150651.
   */
  public static final int pspdf__color_blue=0x7f150642;
  public static final int pspdf__color_green=0x7f150643;
  public static final int pspdf__color_orange=0x7f150644;
  public static final int pspdf__color_picker_color_variations=0x7f150645;
  public static final int pspdf__color_picker_default_color_palette=0x7f150646;
  public static final int pspdf__color_picker_hex=0x7f150647;
  public static final int pspdf__color_picker_hex_color_value=0x7f150648;
  public static final int pspdf__color_picker_hsl=0x7f150649;
  public static final int pspdf__color_picker_hue=0x7f15064a;
  public static final int pspdf__color_picker_invalid_color_value=0x7f15064b;
  public static final int pspdf__color_picker_lightness=0x7f15064c;
  public static final int pspdf__color_picker_palette=0x7f15064d;
  public static final int pspdf__color_picker_paste_from_clipboard=0x7f15064e;
  public static final int pspdf__color_picker_recently_used=0x7f15064f;
  public static final int pspdf__color_picker_rgb=0x7f150650;
  public static final int pspdf__color_picker_saturation=0x7f150651;
  public static final int pspdf__color_pink=0x7f150652;
  public static final int pspdf__color_red=0x7f150653;
  public static final int pspdf__color_yellow=0x7f150654;
  public static final int pspdf__comparison_hint_text=0x7f150655;
  /**
   * The content_editing_ names, 0x7f150656 to 0x7f15065a, come before the contentediting_ names,
   * 0x7f15065b to 0x7f150662, because '_' is lower than 'e'. The two spellings are separate
   * fields, and a caller must use the exact one it needs.
   */
  public static final int pspdf__content_editing_add_text_block=0x7f150656;
  public static final int pspdf__content_editing_description=0x7f150657;
  public static final int pspdf__content_editing_duplicate_text_block=0x7f150658;
  public static final int pspdf__content_editing_horizontal_alignment=0x7f150659;
  public static final int pspdf__content_editing_line_spacing=0x7f15065a;
  public static final int pspdf__contentediting_confirm_discard_changes=0x7f15065b;
  public static final int pspdf__contentediting_label_decrease_fontsize=0x7f15065c;
  public static final int pspdf__contentediting_label_increase_fontsize=0x7f15065d;
  public static final int pspdf__contentediting_label_mixed_colors=0x7f15065e;
  public static final int pspdf__contentediting_mixed_font_sizes=0x7f15065f;
  public static final int pspdf__contentediting_mixed_fonts=0x7f150660;
  public static final int pspdf__contentediting_title=0x7f150661;
  public static final int pspdf__contentediting_unknown_font=0x7f150662;
  public static final int pspdf__copy=0x7f150663;
  public static final int pspdf__create_link=0x7f150664;
  public static final int pspdf__create_stamp=0x7f150665;
  public static final int pspdf__current_page=0x7f150666;
  public static final int pspdf__custom_stamp=0x7f150667;
  public static final int pspdf__custom_value=0x7f150668;
  public static final int pspdf__custom_value_hint=0x7f150669;
  public static final int pspdf__cut=0x7f15066a;
  public static final int pspdf__date_switch=0x7f15066b;
  public static final int pspdf__default_values=0x7f15066c;
  public static final int pspdf__delete=0x7f15066d;
  public static final int pspdf__delete_comment=0x7f15066e;
  public static final int pspdf__delete_pages=0x7f15066f;
  public static final int pspdf__delete_scale_warning=0x7f150670;
  public static final int pspdf__dialog_calibration_scale_added_text=0x7f150671;
  public static final int pspdf__dialog_calibration_scale_added_title=0x7f150672;
  /**
   * The pspdf__digital_signature_ names form the final run, 41 values from 0x7f150673 to
   * 0x7f15069b, covering certificate, error, explanation, failure and signed-state messages.
   */
  public static final int pspdf__digital_signature_cant_check_cert_revocation_status=0x7f150673;
  public static final int pspdf__digital_signature_certificate_failed_retrieve_signature_contents=0x7f150674;
  public static final int pspdf__digital_signature_certificate_general_validation_problem=0x7f150675;
  public static final int pspdf__digital_signature_certificate_invalid=0x7f150676;
  public static final int pspdf__digital_signature_certificate_not_yet_valid=0x7f150677;
  public static final int pspdf__digital_signature_certificate_revoked=0x7f150678;
  public static final int pspdf__digital_signature_certificate_status_expired=0x7f150679;
  public static final int pspdf__digital_signature_could_not_save=0x7f15067a;
  public static final int pspdf__digital_signature_error_certificate_chain_invalid=0x7f15067b;
  public static final int pspdf__digital_signature_error_certificate_chain_not_provided=0x7f15067c;
  public static final int pspdf__digital_signature_error_integrity_check=0x7f15067d;
  public static final int pspdf__digital_signature_error_validation_failed=0x7f15067e;
  public static final int pspdf__digital_signature_explanation_invalid=0x7f15067f;
  public static final int pspdf__digital_signature_explanation_valid_modified=0x7f150680;
  public static final int pspdf__digital_signature_explanation_valid_not_modified=0x7f150681;
  public static final int pspdf__digital_signature_failed_compute_digest=0x7f150682;
  public static final int pspdf__digital_signature_failed_encryption_padding=0x7f150683;
  public static final int pspdf__digital_signature_failed_retrieve_byte_range=0x7f150684;
  public static final int pspdf__digital_signature_failed_retrieve_public_key=0x7f150685;
  public static final int pspdf__digital_signature_failed_retrieve_signature_contents=0x7f150686;
  public static final int pspdf__digital_signature_failed_retrieve_signing_certificate=0x7f150687;
  public static final int pspdf__digital_signature_general_failure=0x7f150688;
  public static final int pspdf__digital_signature_integrity_self_signed=0x7f150689;
  public static final int pspdf__digital_signature_invalid=0x7f15068a;
  public static final int pspdf__digital_signature_invalid_timestamp=0x7f15068b;
  public static final int pspdf__digital_signature_sign=0x7f15068c;
  /**
   * The signed_ variants run from 0x7f15068d to 0x7f150698. Each _invalid variant sits directly
   * after its base name, for example signed_with_name at 0x7f150695 and signed_with_name_invalid
   * at 0x7f150696.
   */
  public static final int pspdf__digital_signature_signed=0x7f15068d;
  public static final int pspdf__digital_signature_signed_by=0x7f15068e;
  public static final int pspdf__digital_signature_signed_date=0x7f15068f;
  public static final int pspdf__digital_signature_signed_location=0x7f150690;
  public static final int pspdf__digital_signature_signed_reason=0x7f150691;
  public static final int pspdf__digital_signature_signed_with_algo=0x7f150692;
  public static final int pspdf__digital_signature_signed_with_info=0x7f150693;
  public static final int pspdf__digital_signature_signed_with_info_valid=0x7f150694;
  public static final int pspdf__digital_signature_signed_with_name=0x7f150695;
  public static final int pspdf__digital_signature_signed_with_name_invalid=0x7f150696;
  public static final int pspdf__digital_signature_signed_without_name=0x7f150697;
  public static final int pspdf__digital_signature_signed_without_name_invalid=0x7f150698;
  public static final int pspdf__digital_signature_signing=0x7f150699;
  public static final int pspdf__digital_signature_unsupported_signature=0x7f15069a;
  /**
   * This field holds the highest value in the class, 0x7f15069b. Every value above is distinct, so
   * no two names share an id. A hand-added field that reused one of these numbers would make two
   * names fetch the same resource.
   */
  public static final int pspdf__digital_signature_valid=0x7f15069b;
}
