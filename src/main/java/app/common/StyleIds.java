/*
 * Two named int style ids, public and reassignable.
 */
package app.common;

public abstract class StyleIds {
  public static int
      Theme_ColorLevels_Tint = 2132017155,
      Theme_ColorLevels_Translucent = 2132017158;
}
