/*
 * Holds arrays of attribute ids, together with index fields that select a position inside an
 * array.
 */
package app.common;

public abstract class StyleableIds {
  /**
   * The index fields below point into these arrays; CardView_cardCornerRadius = 3 selects
   * 2130969153.
   */
  public static int[] CardView = { 2130968640, 2130968909, 2130968910, 2130969153 };

  /**
   * This field has no initializer, so Java gives it 0, which selects 2130968640, the first
   * CardView entry.
   */
  public static int CardView_android_minHeight;

  public static int CardView_cardBackgroundColor = 2;

  public static int CardView_cardCornerRadius = 3;

  /**
   * This array has eleven entries, 2130969873 through 2130969883.
   */
  public static int[] ColorPickerView = { 2130969873, 2130969874, 2130969875, 2130969876, 2130969877, 2130969878, 2130969879, 2130969880, 2130969881, 2130969882, 2130969883 };

  public static int[] FloatingActionButton = { 2130968710, 2130969346, 2130969611, 2130969962 };

  /**
   * This field has no initializer, so it is 0 and selects 2130968710.
   */
  public static int FloatingActionButton_fab_drawable;

  public static int FloatingActionButton_fab_isDrawable = 1;

  public static int FloatingActionButton_fab_resetColor = 2;

  public static int FloatingActionButton_fab_spinnerBG = 3;
}
