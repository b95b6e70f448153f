/*
 * Two named int ids, public and not final, so they can be reassigned.
 */
package app.common;

public abstract class AttrIds {
  public static int
      nullable = 2130903046,
      upAction = 2130903047;
}
