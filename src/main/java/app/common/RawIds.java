/*
 * Ids of the two raw sounds that SoundPlayer.init loads into its pool.
 */
package app.common;

public abstract class RawIds {
  public static int
      SOUND_BUTTON_DOWN = 2131755010,
      SOUND_BUTTON_UP = 2131755011;
}
