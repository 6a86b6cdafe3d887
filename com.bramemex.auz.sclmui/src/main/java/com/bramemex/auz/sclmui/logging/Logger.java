/*
 * Extends the core logger so that each thrown exception is also passed to the plugin's error log,
 * and adds a severe variant that logs a message and a throwable.
 */
package com.bramemex.auz.sclmui.logging;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

public class Logger extends com.bramemex.auz.core.logging.Logger {

  /**
   * @param name - the Logger's name
   */
  public Logger(String name) {
    super(name);
  }

  @Override
  public void thrown(Throwable t) {
    super.thrown(t);
    SclmPlugin.logError("", t); //$NON-NLS-1$
  }

  public void severe(String msg, Throwable t) {
    super.severe(msg);
    thrown(t);
  }
}
