/*
 * Named int ids for layouts, each public, static and reassignable because none is final.
 */
package app.common;

public abstract class LayoutIds {
  /**
   * Not being final, these cannot serve as switch case labels. The camelCase widget entries run
   * consecutively from lockWidgetDefault at 2131493054 to roundLockWidgetXlarge at 2131493062,
   * covering default, small, medium, large and xlarge sizes, with the round set lacking a default.
   */
  public static int
      activity_change_brightness = 2131492927,
      activity_reflexion_options = 2131492940,
      view_disabled = 2131493033,
      view_flashlight_button_lollipop = 2131493035,
      view_flashlight_button_marshmallow = 2131493036,
      view_flashlight_button_oreo = 2131493037,
      view_flashlight_button_pie = 2131493038,
      view_screen_swipe = 2131493039,
      view_settings = 2131493040,
      view_sos = 2131493041,
      view_sos_custom_blink = 2131493042,
      view_sos_override = 2131493043,
      view_sos_settings = 2131493044,
      view_strobe = 2131493045,
      view_strobe2 = 2131493046,
      view_strobe_override = 2131493047,
      view_strobe_settings = 2131493048,
      view_strobe_settings2 = 2131493049,
      view_strobe_settings2_row_template = 2131493050,
      view_version_info = 2131493052,
      widget_flashlight_round_small = 2131493053,
      lockWidgetDefault = 2131493054,
      lockWidgetSmall = 2131493055,
      lockWidgetMedium = 2131493056,
      lockWidgetLarge = 2131493057,
      lockWidgetXlarge = 2131493058,
      roundLockWidgetSmall = 2131493059,
      roundLockWidgetMedium = 2131493060,
      roundLockWidgetLarge = 2131493061,
      roundLockWidgetXlarge = 2131493062,
      shortcut = 2131493063,
      supportActivity = 2131493064;
}
