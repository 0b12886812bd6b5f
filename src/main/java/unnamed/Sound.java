/*
 * A global sound flag, on at start; the home menu's Sound entry flips it.
 */
package unnamed;

public class Sound {
   public static boolean enabled = true;
}
