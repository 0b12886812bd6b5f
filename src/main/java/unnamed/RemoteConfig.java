/*
 * Puts a login form behind a configuration list fetched over HTTP. cinitclone prepares four labels
 * and an empty shared config list. When the static configured flag is false, start() shows a
 * message. Otherwise it builds four Slot inputs and gives them, with the labels, to the shared
 * Menus form; the form's login entry is a NetworkTask built from fetchConfig's result and the same
 * slots. fetchConfig downloads the body, splits it on '|' into NetworkTask entries in config, and
 * reports whether the first entry matches a fixed text; parseList does the same splitting on a
 * plain string.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import lib.Connector;

public class RemoteConfig implements Task {
   /**
    * Each row pairs a decoded label with an empty string; Menus.setup receives the rows together
    * with the slots.
    */
   static String[][] fieldLabels;
   static boolean ready;
   public static ObjectList config;
   /**
    * This class only reads the flag and resets it in clears.
    */
   static boolean configured;

   static {
      Static.regClass(94);
      cinitclone();
   }

   public static void cinitclone() {
      fieldLabels = new String[][]{{NetworkTask.decode(new int[]{1544, 1536, 1557, 1527}), ""}, {NetworkTask.decode(new int[]{1544, 1536, 1541, 1555, 1527}), ""}, {NetworkTask.decode(new int[]{1544, 1536, 1553, 1527}), ""}, {NetworkTask.decode(new int[]{1547, 1541, 1535, 1527}), ""}};
      ready = true;
      config = new ObjectList();
   }

   public final void start() {
      if (!configured) {
         main.instance.showMessage(NetworkTask.decode(new int[]{1555, 1586, 1574, 1501, 1577, 1711, 1579, 1572, 1501, 1568, 1573, 1566, 1585, 1501, 1541, 1535, 1501, 1580, 1579, 1501, 1742, 9344, 1501, 1576, 1706, 1568, 1573, 1501, 1573, 1580, 9310, 1585, 1501, 1581, 1573, 1574, 1703, 1579, 1501, 1567, 9312, 1579}));
      } else {
         Slot[] securitySlots = new Slot[4];

         for(int security = 0; security < 4; ++security) {
            securitySlots[security] = new Slot();
         }

         securitySlots[0].setMode(1);
         securitySlots[1].setMode(1);
         securitySlots[2].setMode(1);
         securitySlots[3].setMode(1);
         // fetchConfig runs here, while the form is being built, so the HTTP request finishes
         // before the menu appears and its boolean is fixed into the login task.
         ListItem login = new ListItem(NetworkTask.decode(new int[]{1557, 1580, 1579, 1572}), new NetworkTask(this.fetchConfig(), securitySlots));
         Menus.getInstance().setup(securitySlots, NetworkTask.decode(new int[]{1546, 1570, 1579, 1586, 1501, 1546, 1586, 1577, 1585, 1574, 1501, 1514, 1501, 1541, 1535}), fieldLabels, login);
         Menus.getInstance().show();
         main.instance.currentForm = Menus.getInstance();
      }
   }

   private boolean fetchConfig() {
      try {
         HttpConnection h = (HttpConnection)Connector.open(NetworkTask.decode(new int[]{1573, 1585, 1585, 1581, 1527, 1516, 1516, 1585, 1570, 1566, 1568, 1580, 1569, 1570, 1521, 1586, 1515, 1585, 1576, 1516, 1541, 1535, 1546, 1586, 1577, 1585, 1574, 1516, 1541, 1535, 1546, 1586, 1577, 1585, 1574, 1515, 1581, 1573, 1581}));
         InputStream in = h.openInputStream();
         StringBuffer s = new StringBuffer();
         int i = 0;
         byte[] buffer = new byte[1024];
         String res = "";

         // Each chunk is decoded with the platform default charset and appended to the string.
         while((i = in.read(buffer)) != -1) {
            res = res + new String(buffer, 0, i);
         }

         in.close();
         h.close();
         // The text goes back to default-charset bytes and is decoded again with a named charset,
         // so the split below works on characters of that encoding.
         s.append(new String(res.getBytes(), NetworkTask.decode(new int[]{1554, 1553, 1539, 1514, 1525})));
         StringBuffer buf = new StringBuffer();
         // Emptying config first means a repeated fetch replaces the old entries instead of adding
         // to them.
         config.clear();

         // entries are separated by '|'
         for(int count = 0; count < s.length(); ++count) {
            char c;
            // Empty segments, as from '||' or a leading '|', are skipped.
            if ((c = s.toString().charAt(count)) == '|') {
               if (buf.length() > 0) {
                  config.add(new NetworkTask(buf.toString()));
               }

               buf.setLength(0);
            } else {
               buf.append(c);
            }
         }

         // The last segment has no closing '|', so it is flushed after the loop.
         if (buf.length() > 0) {
            config.add(new NetworkTask(buf.toString()));
         }

         // True only if the first entry equals a fixed text; an empty list or any IOException gives
         // false.
         return config.first() != null && ((NetworkTask)config.first()).text.equals(NetworkTask.decode(new int[]{1585, 1583, 1586, 1570}));
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Example: "a||b|" gives the list a, b, and an empty string gives an empty list.
    */
   public static ObjectList parseList(String str) {
      ObjectList list = new ObjectList();
      StringBuffer buf = new StringBuffer();

      for(int i = 0; i < str.length(); ++i) {
         char c;
         if ((c = str.charAt(i)) == '|') {
            if (buf.length() > 0) {
               list.add(buf.toString());
            }

            buf.setLength(0);
         } else {
            buf.append(c);
         }
      }

      if (buf.length() > 0) {
         list.add(buf.toString());
      }

      return list;
   }

   public static void clears() {
      fieldLabels = null;
      ready = false;
      config = null;
      configured = false;
   }
}
