/*
 * The row height of Menus: the default font's height plus six pixels.
 */
package unnamed;

public class Theme {
   public static int rowHeight = Dimens.fontHeight + 6;
}
