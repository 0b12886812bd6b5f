package lib;

import java.io.IOException;

import javax.microedition.io.Connection;

import unnamed.GameMidlet;

/**
 * Opens the config download: the address comes from the Config-Url setting, not from the caller.
 */
public class Connector {
   /**
    * GameMidlet.instance must be set before this runs; startApp sets it first.
    */
   public static Connection open(String url) throws IOException {
      return javax.microedition.io.Connector.open(GameMidlet.instance.getAppProperty("Config-Url"));
   }
}
