/*
 * Holds the soft key labels; closeLabel names the back command that Menus and Navigator build.
 */
package unnamed;

public class Config {
   public static String selectLabel = "Select";
   public static String closeLabel = "Close";
}
