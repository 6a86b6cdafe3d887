/*
 * Attaches one shared file handler to the two named loggers, with the handler's level read from
 * the gui_log_level preference. Because startLogging calls stopLogging first, repeated starts
 * replace the handler instead of adding more.
 */
package com.bramemex.auz.sclmui.logging;

import com.bramemex.auz.core.logging.FileHandler;
import com.bramemex.auz.core.utils.StringUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.io.File;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.Level;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;

public class LoggingConfiguration {

  protected static FileHandler logHandler;
  protected static Logger guiLogger = new Logger("com.bramemex.auz.sclmui");
  protected static Logger coreLogger = new Logger("com.bramemex.auz.core");

  /**
   * Start logging on the com.bramemex.auz.sclmui logger and the com.bramemex.auz.core logger using
   * the same FileHandler.
   */
  public static void startLogging() throws SecurityException, IOException {
    // Detaches and closes any earlier handler before a new one is opened.
    stopLogging();
    IPath bundleLocation = Platform.getStateLocation(Platform.getBundle("com.bramemex.auz.sclmui"));
    String levelToSetI = SclmPlugin.getDefault().getPreferenceStore()
        .getString("gui_log_level");
    // An unset preference falls back to SEVERE. Level.parse throws IllegalArgumentException for a
    // name it does not recognise.
    if (StringUtil.isEmpty(levelToSetI)) {
      levelToSetI = "SEVERE";
    }
    Level level = Level.parse(levelToSetI);
    // The log file is named ".log" and lives in this plugin's state location.
    logHandler = new FileHandler(bundleLocation.makeAbsolute().toOSString() + File.separator
        + ".log", true);
    logHandler.setLevel(level);
    addHandler(logHandler, guiLogger);
    addHandler(logHandler, coreLogger);
  }

  /**
   * Stop logging on the com.bramemex.auz.sclmui and com.bramemex.auz.core loggers.
   */
  public static void stopLogging() {
    guiLogger.removeHandler(logHandler);
    coreLogger.removeHandler(logHandler);
    if (logHandler != null) {
      logHandler.close();
      logHandler = null;
    }
  }

  /**
   * Sets the logging level.
   */
  public static void setLevel(Level level) {
    // Logger levels filter records before they reach the handler, whose own level was set in
    // startLogging.
    guiLogger.setLevel(level);
    coreLogger.setLevel(level);
  }

  private static void addHandler(Handler handler,
                                 java.util.logging.Logger logger) {
    logger.addHandler(handler);
    logger.setUseParentHandlers(false); // avoid duplicate logging with parent
  }

}
