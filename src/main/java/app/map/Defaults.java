/*
 * Holds two shared, mutable static strings named prefix and suffix.
 */
package app.map;

public class Defaults {

  public static String prefix = "";
  public static String suffix = "";

}
