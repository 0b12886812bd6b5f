package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The security entry of the home menu: RemoteConfig, Menus, Slot and the login. */
public class SecurityTest {
   @Before
   public void home() throws Exception {
      Phone.home();
   }

   @After
   public void notConfigured() {
      // The flag is static and outlives each test in the shared game, so it is reset after each
      // one.
      RemoteConfig.configured = false;
   }

   @Test
   public void notConfiguredShowsTheMessage() throws Exception {
      MenuTest.choose(3);
      assertTrue(main.instance.display.getCurrent() instanceof Alert);
      assertSame(Phone.home, main.instance.currentForm);
   }

   @Test
   public void configuredShowsFourMaskedFieldsToEditAndGoesBack() throws Exception {
      RemoteConfig.configured = true;
      MenuTest.choose(3);
      Menus form = Menus.getInstance();
      assertSame(form, main.instance.currentForm);
      assertEquals(4, form.fields.length);
      assertSame(RemoteConfig.fieldLabels, form.labels);
      assertTrue(form.leftCommand.task instanceof NetworkTask);
      // Starting from focus 0, the moves go down, down, then up, which ends on field 1.
      Phone.press(MenuTest.DOWN);
      Phone.press(MenuTest.DOWN);
      Phone.press(MenuTest.UP);
      assertEquals(1, form.focus);
      Phone.press(MenuTest.FIRE);
      TextBox box = (TextBox)main.instance.display.getCurrent();
      box.setString("abc");
      // The OK command is called directly, because no user presses it in the headless phone.
      main.instance.inputDialog.commandAction(main.instance.inputDialog.ok, box);
      assertEquals("abc", form.fields[1].text);
      // One star is shown per character, so "abc" shows as "***".
      assertEquals("***", form.fields[1].shownText());
      // The soft key is pressed only once the canvas is shown again.
      assertTrue(Phone.until(() -> main.instance.display.getCurrent() == main.instance));
      Phone.press(MenuTest.RIGHT_SOFT);
      assertSame(Phone.home, main.instance.currentForm);
   }

   @Test
   public void failedDownloadKeepsOldEntriesAndTheLoginShowsAMessage() throws Exception {
      RemoteConfig.configured = true;
      RemoteConfig.config.clear();
      RemoteConfig.config.add("old");
      // The config URL points at Phone's closed port, so the download fails, and the old entry
      // must remain.
      new RemoteConfig().start();
      assertEquals(Arrays.asList("old"), RemoteConfig.config.items);
      assertSame(main.instance, main.instance.display.getCurrent());
      Menus.getInstance().leftCommand.task.start();
      assertTrue(Phone.until(() -> main.instance.display.getCurrent() instanceof Alert));
   }

   @Test
   public void loginSendsTheFourTextsToTheServer() throws Exception {
      Slot[] fields = new Slot[4];
      for (int i = 0; i < 4; i++) {
         fields[i] = new Slot();
         fields[i].text = "t" + i;
      }

      new NetworkTask(true, fields).start();
      // Packets from the client are framed like Phone.send: a command byte, an unsigned two-byte
      // length, then the payload.
      assertEquals(NetworkTask.LOGIN, Phone.fromClient.readByte());
      byte[] payload = new byte[Phone.fromClient.readUnsignedShort()];
      Phone.fromClient.readFully(payload);
      DataInputStream texts = new DataInputStream(new ByteArrayInputStream(payload));
      for (int i = 0; i < 4; i++) {
         // Each text is in writeUTF form: a two-byte length, then the bytes.
         assertEquals("t" + i, texts.readUTF());
      }
   }

   @Test
   public void parseListSkipsEmptyEntries() {
      // Empty pieces between or after the bars are dropped, so "a||b|" gives only a and b.
      assertEquals(Arrays.asList("a", "b"), RemoteConfig.parseList("a||b|").items);
   }
}
