/*
 * Holds integer identifiers for dimension resources as named constants, so other code can refer to
 * a value by name instead of by a raw number. The class has no methods and no state beyond these
 * fields. Every value begins with 0x7f07, and the lower half rises in the same order as the fields
 * are declared, with gaps between some groups. The fields are also ordered by name in character
 * order, so a name's place in the list matches its place among the numbers. Each field is a static
 * final int set from a literal, which makes it a compile-time constant that javac copies into
 * every class that reads it.
 */
package app.res;

/**
 * Declared final, so no other class can extend it. Because callers keep inlined copies of these
 * numbers, changing or renumbering a field reaches them only after they are recompiled as well.
 * All values in this class are distinct and are int constants, so they can serve as case labels in
 * a switch; if two fields shared a value, a switch using both would fail to compile.
 */
public final class DimenResources {
    /**
     * The first block runs without a break from 0x7f070297 to 0x7f0702e4, one step per field, so
     * its 78 names map to 78 consecutive values. For example,
     * abc_action_bar_default_height_material is the third field and equals 0x7f070297 + 2 =
     * 0x7f070299.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070297;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070298;
    public static final int abc_action_bar_default_height_material = 0x7f070299;
    public static final int abc_action_bar_default_padding_end_material = 0x7f07029a;
    public static final int abc_action_bar_default_padding_start_material = 0x7f07029b;
    public static final int abc_action_bar_elevation_material = 0x7f07029c;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029d;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029e;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029f;
    public static final int abc_action_bar_stacked_max_height = 0x7f0702a0;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0702a1;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0702a2;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a3;
    public static final int abc_action_button_min_height_material = 0x7f0702a4;
    public static final int abc_action_button_min_width_material = 0x7f0702a5;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0702a6;
    public static final int abc_alert_dialog_button_bar_height = 0x7f0702a7;
    public static final int abc_alert_dialog_button_dimen = 0x7f0702a8;
    public static final int abc_button_inset_horizontal_material = 0x7f0702a9;
    public static final int abc_button_inset_vertical_material = 0x7f0702aa;
    public static final int abc_button_padding_horizontal_material = 0x7f0702ab;
    public static final int abc_button_padding_vertical_material = 0x7f0702ac;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0702ad;
    public static final int abc_config_prefDialogWidth = 0x7f0702ae;
    public static final int abc_control_corner_material = 0x7f0702af;
    public static final int abc_control_inset_material = 0x7f0702b0;
    public static final int abc_control_padding_material = 0x7f0702b1;
    public static final int abc_dialog_corner_radius_material = 0x7f0702b2;
    public static final int abc_dialog_fixed_height_major = 0x7f0702b3;
    public static final int abc_dialog_fixed_height_minor = 0x7f0702b4;
    public static final int abc_dialog_fixed_width_major = 0x7f0702b5;
    public static final int abc_dialog_fixed_width_minor = 0x7f0702b6;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b7;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b8;
    public static final int abc_dialog_min_width_major = 0x7f0702b9;
    public static final int abc_dialog_min_width_minor = 0x7f0702ba;
    public static final int abc_dialog_padding_material = 0x7f0702bb;
    public static final int abc_dialog_padding_top_material = 0x7f0702bc;
    public static final int abc_dialog_title_divider_material = 0x7f0702bd;
    /**
     * Names that differ only in a _dark or _light ending sit next to each other, with the dark one
     * first and one lower. Here the values are 0x7f0702be and 0x7f0702bf, and the same pattern
     * recurs for the other such pairs further down.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0702be;
    public static final int abc_disabled_alpha_material_light = 0x7f0702bf;
    public static final int abc_dropdownitem_icon_width = 0x7f0702c0;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0702c1;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0702c2;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0702c3;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c4;
    public static final int abc_edit_text_inset_top_material = 0x7f0702c5;
    public static final int abc_floating_window_z = 0x7f0702c6;
    public static final int abc_list_item_height_large_material = 0x7f0702c7;
    public static final int abc_list_item_height_material = 0x7f0702c8;
    public static final int abc_list_item_height_small_material = 0x7f0702c9;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0702ca;
    public static final int abc_panel_menu_list_width = 0x7f0702cb;
    public static final int abc_progress_bar_height_material = 0x7f0702cc;
    public static final int abc_search_view_preferred_height = 0x7f0702cd;
    public static final int abc_search_view_preferred_width = 0x7f0702ce;
    public static final int abc_seekbar_track_background_height_material = 0x7f0702cf;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0702d0;
    public static final int abc_select_dialog_padding_start_material = 0x7f0702d1;
    public static final int abc_switch_padding = 0x7f0702d2;
    public static final int abc_text_size_body_1_material = 0x7f0702d3;
    public static final int abc_text_size_body_2_material = 0x7f0702d4;
    public static final int abc_text_size_button_material = 0x7f0702d5;
    public static final int abc_text_size_caption_material = 0x7f0702d6;
    public static final int abc_text_size_display_1_material = 0x7f0702d7;
    public static final int abc_text_size_display_2_material = 0x7f0702d8;
    public static final int abc_text_size_display_3_material = 0x7f0702d9;
    public static final int abc_text_size_display_4_material = 0x7f0702da;
    public static final int abc_text_size_headline_material = 0x7f0702db;
    public static final int abc_text_size_large_material = 0x7f0702dc;
    public static final int abc_text_size_medium_material = 0x7f0702dd;
    public static final int abc_text_size_menu_header_material = 0x7f0702de;
    public static final int abc_text_size_menu_material = 0x7f0702df;
    public static final int abc_text_size_small_material = 0x7f0702e0;
    public static final int abc_text_size_subhead_material = 0x7f0702e1;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702e2;
    public static final int abc_text_size_title_material = 0x7f0702e3;
    public static final int abc_text_size_title_material_toolbar = 0x7f0702e4;
    /**
     * After 0x7f0702e4 the sequence skips six values, 0x7f0702e5 through 0x7f0702ea, and resumes
     * here at 0x7f0702eb. No field in this class holds any of the skipped numbers, so adding a
     * field does not require renumbering the existing ones. The compat block then runs
     * consecutively for seven fields, up to 0x7f0702f1.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0702eb;
    public static final int compat_button_inset_vertical_material = 0x7f0702ec;
    public static final int compat_button_padding_horizontal_material = 0x7f0702ed;
    public static final int compat_button_padding_vertical_material = 0x7f0702ee;
    public static final int compat_control_corner_material = 0x7f0702ef;
    public static final int compat_notification_large_icon_max_height = 0x7f0702f0;
    public static final int compat_notification_large_icon_max_width = 0x7f0702f1;
    /**
     * This is a larger jump: going from 0x7f0702f1 to 0x7f07031e leaves 0x31d - 0x2f2 + 1 = 44
     * values unused in this class. Only the two fields on this line and the next sit between that
     * gap and the next one.
     */
    public static final int disabled_alpha_material_dark = 0x7f07031e;
    public static final int disabled_alpha_material_light = 0x7f07031f;
    /**
     * Five more values, 0x7f070320 through 0x7f070324, are skipped before this block. From
     * 0x7f070325 the highlight and hint fields then run without a break to 0x7f07032b.
     */
    public static final int highlight_alpha_material_colored = 0x7f070325;
    public static final int highlight_alpha_material_dark = 0x7f070326;
    public static final int highlight_alpha_material_light = 0x7f070327;
    public static final int hint_alpha_material_dark = 0x7f070328;
    public static final int hint_alpha_material_light = 0x7f070329;
    public static final int hint_pressed_alpha_material_dark = 0x7f07032a;
    public static final int hint_pressed_alpha_material_light = 0x7f07032b;
    /**
     * Between 0x7f07032b and 0x7f07035f, 51 values are skipped. From here the remaining 23 fields
     * run consecutively through 0x7f070375, the highest value in the class, so the last field,
     * tooltip_y_offset_touch, is 0x7f07035f + 22.
     */
    public static final int notification_action_icon_size = 0x7f07035f;
    public static final int notification_action_text_size = 0x7f070360;
    public static final int notification_big_circle_margin = 0x7f070361;
    public static final int notification_content_margin_start = 0x7f070362;
    public static final int notification_large_icon_height = 0x7f070363;
    public static final int notification_large_icon_width = 0x7f070364;
    public static final int notification_main_column_padding_top = 0x7f070365;
    public static final int notification_media_narrow_margin = 0x7f070366;
    public static final int notification_right_icon_size = 0x7f070367;
    public static final int notification_right_side_padding_top = 0x7f070368;
    public static final int notification_small_icon_background_padding = 0x7f070369;
    public static final int notification_small_icon_size_as_large = 0x7f07036a;
    public static final int notification_subtext_size = 0x7f07036b;
    public static final int notification_top_pad = 0x7f07036c;
    public static final int notification_top_pad_large_text = 0x7f07036d;
    /**
     * The tooltip fields continue the notification block with no gap:
     * notification_top_pad_large_text is 0x7f07036d, and tooltip_corner_radius is the next value,
     * 0x7f07036e.
     */
    public static final int tooltip_corner_radius = 0x7f07036e;
    public static final int tooltip_horizontal_padding = 0x7f07036f;
    public static final int tooltip_margin = 0x7f070370;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070371;
    public static final int tooltip_precise_anchor_threshold = 0x7f070372;
    public static final int tooltip_vertical_padding = 0x7f070373;
    public static final int tooltip_y_offset_non_touch = 0x7f070374;
    public static final int tooltip_y_offset_touch = 0x7f070375;
}
