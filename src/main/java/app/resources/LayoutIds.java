/*
 * Holds integer identifiers for layout resources as public static final int fields. Compile-time
 * constants written in their declarations are mixed with blank finals assigned in the static
 * initializer. Values rise strictly in declaration order from 2131558400 to 2131558632, so each
 * name has its own number.
 */
package app.resources;

/**
 * Final with no methods or instance state; callers only read its static fields.
 */
public final class LayoutIds {
    /**
     * A blank final, set to 2131558400 in the static initializer. Unlike inline constants such as
     * abc_action_bar_up_container, its reads are not copied into calling classes, and the first
     * access initializes this class.
     */
    public static final int abc_action_bar_title_item;
    public static final int abc_action_bar_up_container = 2131558401;
    public static final int abc_action_menu_item_layout;
    public static final int abc_action_menu_layout;
    public static final int abc_action_mode_bar = 2131558404;
    public static final int abc_action_mode_close_item_material;
    public static final int abc_activity_chooser_view = 2131558406;
    public static final int abc_activity_chooser_view_list_item = 2131558407;
    public static final int abc_alert_dialog_button_bar_material = 2131558408;
    public static final int abc_alert_dialog_material = 2131558409;
    public static final int abc_alert_dialog_title_material = 2131558410;
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_dialog_title_material;
    public static final int abc_expanded_menu_layout;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_icon;
    public static final int abc_list_menu_item_layout;
    public static final int abc_list_menu_item_radio;
    public static final int abc_popup_menu_header_item_layout;
    public static final int abc_popup_menu_item_layout;
    /**
     * 2131558420 sits between abc_popup_menu_item_layout at 2131558419 and abc_screen_simple at
     * 2131558421. This keeps a single run of consecutive numbers up to abc_tooltip at 2131558427.
     */
    public static final int abc_screen_content_include = 2131558420;
    public static final int abc_screen_simple;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_screen_toolbar;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_search_view;
    public static final int abc_select_dialog_material = 2131558426;
    public static final int abc_tooltip;
    /**
     * From here the numbers stop being consecutive: 2131558488, then 2131558601, up to the
     * largest, 2131558632, on support_simple_spinner_dropdown_item.
     */
    public static final int custom_dialog = 2131558488;
    public static final int notification_action = 2131558601;
    public static final int notification_action_tombstone = 2131558602;
    public static final int notification_template_custom_big = 2131558609;
    public static final int notification_template_icon_group = 2131558610;
    public static final int notification_template_part_chronometer = 2131558614;
    public static final int notification_template_part_time = 2131558615;
    public static final int select_dialog_item_material = 2131558628;
    public static final int select_dialog_multichoice_material = 2131558629;
    public static final int select_dialog_singlechoice_material = 2131558630;
    public static final int support_simple_spinner_dropdown_item;

    static {
        // Runs once, at class initialization. Each line stores a literal into a blank final, which
        // Java requires to be assigned exactly once, so a field left out here or also given an
        // inline value will not compile.
        abc_action_bar_title_item = 2131558400;
        abc_action_menu_item_layout = 2131558402;
        abc_action_menu_layout = 2131558403;
        abc_action_mode_close_item_material = 2131558405;
        abc_cascading_menu_item_layout = 2131558411;
        abc_dialog_title_material = 2131558412;
        abc_expanded_menu_layout = 2131558413;
        abc_list_menu_item_checkbox = 2131558414;
        abc_list_menu_item_icon = 2131558415;
        abc_list_menu_item_layout = 2131558416;
        abc_list_menu_item_radio = 2131558417;
        abc_popup_menu_header_item_layout = 2131558418;
        abc_popup_menu_item_layout = 2131558419;
        abc_screen_simple = 2131558421;
        abc_screen_simple_overlay_action_mode = 2131558422;
        abc_screen_toolbar = 2131558423;
        abc_search_dropdown_item_icons_2line = 2131558424;
        abc_search_view = 2131558425;
        abc_tooltip = 2131558427;
        support_simple_spinner_dropdown_item = 2131558632;
    }
}
