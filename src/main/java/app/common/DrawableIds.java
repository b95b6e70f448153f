/*
 * Named int ids for drawables, each a public static field that is not final, so any code can
 * reassign it.
 */
package app.common;

public abstract class DrawableIds {
  /**
   * Because these fields are not final they are not compile-time constants, so they cannot be
   * switch case labels and are read at runtime. The snake_case names come first, then the
   * camelCase names from about to supportIcon, which take consecutive values 2131231005 to
   * 2131231015.
   */
  public static int
      account_circle_24dp = 2131230848,
      baseline_arrow_back_24 = 2131230854,
      baseline_arrow_back_ios_24 = 2131230855,
      baseline_check_24 = 2131230887,
      baseline_chevron_right_24 = 2131230888,
      check_mark_24dp = 2131230924,
      flashlight_widget_icon = 2131230948,
      ic_brightness_4_blue_24dp = 2131230963,
      ic_done_24dp = 2131230973,
      ic_email_blue_24dp = 2131230978,
      ic_email_red_24dp = 2131230979,
      ic_flashlight_white_48dp = 2131230990,
      ic_help_circle_red_24dp = 2131230992,
      ic_lock_48dp = 2131230997,
      ic_phone_blue_24dp = 2131230998,
      ic_phone_red_24dp = 2131230999,
      ic_translation_blue_24dp = 2131231000,
      ic_translation_red_24dp = 2131231001,
      ic_unlock_48dp = 2131231002,
      settings_black_24dp = 2131231003,
      warning_24dp = 2131231004,
      about = 2131231005,
      shortcut = 2131231006,
      help = 2131231007,
      share = 2131231008,
      instructions = 2131231009,
      target = 2131231010,
      translations = 2131231011,
      settings = 2131231012,
      roundWidgetOn = 2131231013,
      roundWidgetOff = 2131231014,
      supportIcon = 2131231015;
}
