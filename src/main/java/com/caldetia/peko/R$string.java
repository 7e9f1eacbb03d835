/*
 * Holds the integer identifiers of Android string resources as public static final int constants,
 * one per name, with no methods; code reads a field here instead of writing the number. The values
 * rise strictly in declaration order, from 2132082691 to 2132084660, but they are not contiguous.
 */
package com.caldetia.peko;

/**
 * Each field is a compile-time constant, so javac copies its value into every class that reads it;
 * a changed value reaches those classes only after they are recompiled.
 */
public final class R$string {
  /**
   * The 27 abc_ fields run without a gap from 2132082691 to 2132082717: 2132082717 minus
   * 2132082691 is 26, and adding one for the first field gives 27.
   */
  public static final int abc_action_bar_home_description = 2132082691;

  public static final int abc_action_bar_up_description = 2132082692;

  public static final int abc_action_menu_overflow_description = 2132082693;

  public static final int abc_action_mode_done = 2132082694;

  public static final int abc_activity_chooser_view_see_all = 2132082695;

  public static final int abc_activitychooserview_choose_application = 2132082696;

  public static final int abc_capital_off = 2132082697;

  public static final int abc_capital_on = 2132082698;

  public static final int abc_menu_alt_shortcut_label = 2132082699;

  public static final int abc_menu_ctrl_shortcut_label = 2132082700;

  public static final int abc_menu_delete_shortcut_label = 2132082701;

  public static final int abc_menu_enter_shortcut_label = 2132082702;

  public static final int abc_menu_function_shortcut_label = 2132082703;

  public static final int abc_menu_meta_shortcut_label = 2132082704;

  public static final int abc_menu_shift_shortcut_label = 2132082705;

  public static final int abc_menu_space_shortcut_label = 2132082706;

  public static final int abc_menu_sym_shortcut_label = 2132082707;

  public static final int abc_prepend_shortcut_label = 2132082708;

  public static final int abc_search_hint = 2132082709;

  public static final int abc_searchview_description_clear = 2132082710;

  public static final int abc_searchview_description_query = 2132082711;

  public static final int abc_searchview_description_search = 2132082712;

  public static final int abc_searchview_description_submit = 2132082713;

  public static final int abc_searchview_description_voice = 2132082714;

  public static final int abc_shareactionprovider_share_with = 2132082715;

  public static final int abc_shareactionprovider_share_with_application = 2132082716;

  public static final int abc_toolbar_collapse_description = 2132082717;

  /**
   * app_name jumps to 2132083325, which is 608 above the last abc_ value, so no id can be found by
   * an offset from an id in another group.
   */
  public static final int app_name = 2132083325;

  public static final int appbar_scrolling_view_behavior = 2132083816;

  public static final int bottom_sheet_behavior = 2132083817;

  /**
   * character_counter_content_description through clear_text_end_icon_content_description form a
   * run of four consecutive values, 2132083903 to 2132083906.
   */
  public static final int character_counter_content_description = 2132083903;

  public static final int character_counter_overflowed_content_description = 2132083904;

  public static final int character_counter_pattern = 2132083905;

  public static final int clear_text_end_icon_content_description = 2132083906;

  public static final int error_icon_content_description = 2132083935;

  public static final int exposed_dropdown_menu_content_description = 2132083963;

  public static final int fab_transformation_scrim_behavior = 2132083964;

  public static final int fab_transformation_sheet_behavior = 2132083965;

  public static final int hide_bottom_view_on_scroll_behavior = 2132083999;

  public static final int icon_content_description = 2132084001;

  public static final int item_view_role_description = 2132084002;

  public static final int material_slider_range_end = 2132084048;

  public static final int material_slider_range_start = 2132084049;

  /**
   * mtrl_badge_numberless_content_description is 2132084099, while the next field,
   * mtrl_chip_close_icon_content_description, is 2132084111, twelve higher.
   */
  public static final int mtrl_badge_numberless_content_description = 2132084099;

  public static final int mtrl_chip_close_icon_content_description = 2132084111;

  public static final int mtrl_exceed_max_badge_number_content_description = 2132084112;

  public static final int mtrl_exceed_max_badge_number_suffix = 2132084113;

  public static final int mtrl_picker_a11y_next_month = 2132084114;

  public static final int mtrl_picker_a11y_prev_month = 2132084115;

  /**
   * Inside the mtrl_picker group the step is sometimes two: mtrl_picker_a11y_prev_month is
   * 2132084115 and this field is 2132084117, so adding one to a value does not reliably give the
   * next field.
   */
  public static final int mtrl_picker_announce_current_selection = 2132084117;

  public static final int mtrl_picker_cancel = 2132084119;

  public static final int mtrl_picker_confirm = 2132084120;

  public static final int mtrl_picker_date_header_selected = 2132084121;

  public static final int mtrl_picker_date_header_title = 2132084122;

  public static final int mtrl_picker_date_header_unselected = 2132084123;

  public static final int mtrl_picker_day_of_week_column_header = 2132084124;

  /**
   * This field is 2132084126 and follows mtrl_picker_day_of_week_column_header at 2132084124,
   * another step of two.
   */
  public static final int mtrl_picker_invalid_format = 2132084126;

  public static final int mtrl_picker_invalid_format_example = 2132084127;

  public static final int mtrl_picker_invalid_format_use = 2132084128;

  public static final int mtrl_picker_invalid_range = 2132084129;

  public static final int mtrl_picker_navigate_to_year_description = 2132084131;

  public static final int mtrl_picker_out_of_range = 2132084132;

  public static final int mtrl_picker_range_header_only_end_selected = 2132084133;

  public static final int mtrl_picker_range_header_only_start_selected = 2132084134;

  public static final int mtrl_picker_range_header_selected = 2132084135;

  public static final int mtrl_picker_range_header_title = 2132084136;

  public static final int mtrl_picker_range_header_unselected = 2132084137;

  public static final int mtrl_picker_save = 2132084138;

  public static final int mtrl_picker_text_input_date_hint = 2132084140;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2132084141;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2132084142;

  public static final int mtrl_picker_text_input_day_abbr = 2132084143;

  public static final int mtrl_picker_text_input_month_abbr = 2132084144;

  public static final int mtrl_picker_text_input_year_abbr = 2132084145;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2132084147;

  public static final int mtrl_picker_toggle_to_day_selection = 2132084148;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2132084149;

  public static final int mtrl_picker_toggle_to_year_selection = 2132084150;

  /**
   * The password_toggle and path_password fields form one consecutive run of five, 2132084163 to
   * 2132084167.
   */
  public static final int password_toggle_content_description = 2132084163;

  public static final int path_password_eye = 2132084164;

  public static final int path_password_eye_mask_strike_through = 2132084165;

  public static final int path_password_eye_mask_visible = 2132084166;

  public static final int path_password_strike_through = 2132084167;

  /**
   * search_menu_title is 2132084654, which is 487 above path_password_strike_through.
   */
  public static final int search_menu_title = 2132084654;

  /**
   * This is the largest value and the last field, so the ascending order holds through the whole
   * class.
   */
  public static final int status_bar_notification_info_overflow = 2132084660;
}
