package com.bramemex.auz.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class Util {
  /**
   * getHelpId(String) puts this in front of a context id.
   */
  public static final String HELP_PREFIX = "com.bramemex.auz.sclmui.";
  public static final String[] copyright = { "5697-N68\n",
      "\ufffd\ufffd Copyright Example Corp. 2003, 2008 All Rights Reserved." };

  /**
   * Turns one collection element into the string key that getKeys returns for it.
   */
  public static interface IKeyExtractor {
    String extractKey(Object value);
  }

  /**
   * @param string
   * @return boolean
   */
  public static boolean checkForAllBlanks(String string) {
    boolean nonblankFound = false;
    // Only spaces and newlines count as blank; a tab or carriage return makes the string
    // non-blank. An empty string returns true.
    char[] chars = string.toCharArray();
    for (int i = 0; i < string.length(); i++) {
      if ((chars[i] != ' ') && (chars[i] != '\n')) {
        nonblankFound = true;
        break;
      } /* if */
    } /* for */
    return !nonblankFound;
  } /* checkForAllBlanks() */

  /**
   * Extract the unescaped source content following the XML header of the
   * given string; returns null if no XML header is present.
   *
   * @param xml
   * @return String
   */
  public static String checkForXML(String xml) {
    String result = null;

    if (xml == null) {
      return null;
    }

    // Input without an XML header returns null, not the original text.
    if (xml.indexOf("<?xml version=") != -1) {
      int i = xml.indexOf("<source>");
      String substr;
      if (-1 == i) {
        // Without a source tag, the first 39 characters are dropped.
        substr = xml.substring(39);
      } else {
        // Skips the 8 characters of the source tag itself.
        substr = xml.substring(i + 8);
      }
      // Every closing source tag is removed after entities are unescaped.
      result = unescape(substr).replaceAll("</source>", "");
    }
    return result;
  } /* checkForXML() */

  /**
   * Convert String array to a List.
   *
   * @param stringArray
   * @return List containing String elements
   */
  public static java.util.List convertToArrayList(String[] stringArray) {
    java.util.List list = new ArrayList();
    for (int i = 0; i < stringArray.length; i++) {
      list.add(stringArray[i]);
    }
    return list;
  }

  /**
   * Takes a List holding String objects and converts it to a regular String
   * array, which is returned.
   *
   * @param list
   *          a List instance
   * @return a String array
   */
  public static String[] convertToStringArray(java.util.List list) {
    String[] ts = new String[list.size()];
    // The array is sized exactly, so toArray fills it in place. Every element must be a String.
    ts = (String[]) list.toArray(ts);
    return ts;
  }

  /**
   * Creates a checkbox button within the composite.
   *
   * @param parent
   *          the parent composite
   * @param label
   *          the button label
   *
   * @return <code>Button</code> the new check box button
   */
  public static Button createCheckBox(Composite parent, String label) {
    Button button = new Button(parent, SWT.CHECK | SWT.LEFT);
    button.setText(label);
    button.setLayoutData(new GridData());
    return button;
  }

  /**
   * Takes a <code>List</code> instance holding <code>String</code> objects,
   * and converts it to a comma-delimited <code>String</code>, which is
   * returned.
   *
   * @param list
   *          a List instance holding String objects
   * @return a comma-delimited String
   */
  public static String createCommaDelimitedString(java.util.List list) {

    // Buffer to hold the comma-delimited string.
    StringBuffer buf = new StringBuffer();

    // Get an iterator for the list.
    boolean firstToken = true;
    // An empty list gives an empty string. Values are joined as they are, so a comma inside a
    // value cannot be told apart from a separator.
    ListIterator liter = list.listIterator();
    while (liter.hasNext()) {

      // Get the next attribute value in the list.
      String attrValue = (String) liter.next();

      // If this is the first time through, do not append a comma.
      if (firstToken) {
        firstToken = false;
      } else {
        buf.append(",");
      }

      // Now append the value.
      buf.append(attrValue);
    }

    return buf.toString();

  }

  /**
   * Creates a group area within the composite. The layout of this new Composite
   * is set to a grid layout with the specified number of columns. The
   * composite's grid data is set to fill the parent composite.
   *
   * @param parent
   *          the parent composite
   * @param text
   *          the group text
   * @param columns
   *          the number of columns in the group's composite
   *
   * @return <code>Group</code> the new group
   */
  public static Group createGroup(Composite parent, String text, int columns) {

    // Create the group.
    Group group = new Group(parent, 0);
    group.setText(text);

    // Set the layout and layout data for the group.
    GridLayout layout = new GridLayout();
    layout.numColumns = columns;
    group.setLayout(layout);
    group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
        | GridData.HORIZONTAL_ALIGN_FILL));

    return group;
  }

  /**
   * Create a radio button within the given parent.
   *
   * @param parent
   *          the parent composite
   * @param label
   *          the button label
   */
  public static Button createRadioButton(Composite parent, String label) {
    Button button = new Button(parent, SWT.RADIO | SWT.LEFT);
    button.setText(label);
    button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    return button;
  } /* createRadioButton() */

  /**
   * @param input
   * @param target
   * @param replace
   * @return String
   */
  private static String escape(String input, String target, String replace) {
    // The target is read as a regular expression; the entity strings passed by unescape contain no
    // special characters.
    return input.replaceAll(target, replace);
  } /* escape() */

  /**
   * Returns a path formatted similar to that on a Unix system, where slashes
   * are dividers. (Windows is inconsistent: either backslashes or slashes may
   * be specified as the path delimiters.)
   *
   * This makes it convenient for comparing strings to strings from MVS, where
   * we'll be using the regular (forward) slashes.
   *
   * @param input
   *          the input path to be formatted
   *
   * @return String the formatted path
   */
  public static String formatPath(String input) {
    StringBuffer buf = new StringBuffer();
    char[] array = input.toCharArray();

    for (int i = 0; i < array.length; i++) {
      // Only backslashes are changed, e.g. "C:\a\b" becomes "C:/a/b".
      if (array[i] == '\\') {
        buf.append('/');
      } else {
        buf.append(array[i]);
      }
    }

    return buf.toString();
  }

  /**
   * Sets the size of the specified control button to the standard button size
   * for Eclipse, using the given parent.
   *
   * @param source
   *          the parent control
   * @param button
   *          the button
   */
  public static void getButtonLayoutData(Control source, Button button) {

    GC gc = new GC(source);
    gc.setFont(JFaceResources.getDialogFont());
    FontMetrics metrics = gc.getFontMetrics();
    // Only the font metrics are needed, so the GC is released right away.
    gc.dispose();

    final int MIN_BUTTON_WIDTH = 61;
    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    final int BUTTON_HEIGHT = 15;
    // Converts dialog units to pixels: height is 15 * fontHeight / 8 and width is 61 *
    // avgCharWidth / 4. With a 16-pixel font height that gives 30, and with a 7-pixel average
    // width it gives 106 (427 / 4, truncated).
    data.heightHint = BUTTON_HEIGHT * metrics.getHeight() / 8;
    data.widthHint = MIN_BUTTON_WIDTH * metrics.getAverageCharWidth() / 4;
    button.setLayoutData(data);
  } /* getButtonLayoutData() */

  /**
   * @param id
   * @return String
   */
  public static String getHelpId(String id) {
    return HELP_PREFIX + id;
  }

  /**
   * @param prefix
   * @param id
   * @return String
   */
  public static String getHelpId(String prefix, String id) {
    return prefix + id;
  }

  /**
   * @param map
   * @return String array
   */
  public static String[] getKeyStrings(Map map) {

    String[] values = new String[map.size()];
    Object nextValue = null;
    int i = 0;
    for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
      nextValue = iter.next();
      // Every key must be a String. The order is the map's iteration order.
      values[i] = (String) nextValue;
      i++;
    } /* for loop */
    return values;
  } /* getKeyStrings() */

  public static String[] getKeys(Collection values, IKeyExtractor extractor) {
    String[] keys = new String[values.size()];
    int i = 0;
    Iterator iter = values.iterator();
    while (iter.hasNext()) {
      Object val = iter.next();
      // Keys come back in the collection's iteration order, one per element.
      keys[i] = extractor.extractKey(val);
      ++i;
    }
    return keys;
  }

  /**
   * Returns a summary of the bundle headers (provider, name, ID and version)
   * for the given <code>plugin</code> object.
   *
   * @param plugin
   *          the plugin to be queried
   * @return the plug-in details
   */
  public static String getPluginDetails(Plugin plugin) {

    String mandetails = "";
    // A missing header prints as "null" because the concatenation takes the null value.
    mandetails += "Plug-in Provider..... " + plugin.getBundle().getHeaders().get(
        "Bundle-Vendor")
        + "\n";
    mandetails += "Plug-in Name......... " + plugin.getBundle().getHeaders().get("Bundle-Name")
        + "\n";
    mandetails += "Plug-in ID........... " + plugin.getBundle().getSymbolicName() + "\n";
    mandetails += "Version.............. " + plugin.getBundle().getHeaders().get("Bundle-Version")
        + "\n";

    return mandetails;
  }

  /**
   * Validates a date.
   *
   * @param date
   *          the date to validate
   * @return true, if the date validates; false otherwise.
   */
  public static boolean isValidDate(String date) {

    // Date must have 10 characters.
    if (date.length() != 10) {
      return false;
    }

    // Attempt to convert it into a date.
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
    format.setCalendar(GregorianCalendar.getInstance());
    try {
      // The format is lenient, so an impossible date still parses.
      Date x = format.parse(date);

      String xx = format.format(x);
      // The round trip rejects rolled-over dates. "2008/02/30" parses to March 1 and formats as
      // "2008/03/01", which does not match, so false is returned.
      if (xx.equals(date)) {
        return true;
      }
    } catch (ParseException e) {
      return false;
    }
    return false;
  }

  /**
   * Validates a time.
   *
   * @param time
   *          the time to validate
   * @return true, if the time validates; false otherwise.
   */
  public static boolean isValidTime(String time) {

    // Time must have 8 characters.
    if (time.length() != 8) {
      return false;
    }

    // Attempt to convert it into a time.
    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
    format.setCalendar(GregorianCalendar.getInstance());
    try {
      Date x = format.parse(time);

      String xx = format.format(x);
      // As with dates, an out-of-range time rolls over. "25:00:00" formats back as "01:00:00" and
      // is rejected.
      if (xx.equals(time)) {
        return true;
      }
    } catch (ParseException e) {
      return false;
    }
    return false;
  }

  /**
   * Either open the specified perspective, or make it the active perspective.
   *
   * @param perspectiveID
   * @return <code>true</code> on success; <code>false</code> on failure.
   */
  public static boolean openPerspective(String perspectiveID) {

    boolean success = true;

    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

    IPerspectiveDescriptor descriptor = window.getActivePage().getPerspective();
    // Returns false when the active page has no perspective, without looking at the other pages.
    if (descriptor == null) {
      return false;
    }

    // Already active: nothing is changed.
    if (descriptor.getId().equals(perspectiveID)) {
      return true;
    }

    // If the perspective is open in another page, activate that page.
    IWorkbenchPage[] pages = window.getPages();

    for (int i = 0; i < pages.length; ++i) {
      IPerspectiveDescriptor perspective = pages[i].getPerspective();
      if ((perspective != null) && perspective.getId().equals(perspectiveID)) {
        // An existing page is reused before a new perspective is opened.
        window.setActivePage(pages[i]);
        return true;
      } /* if */
    } /* for */

    try {
      // Opened only when no page already shows the perspective. A failure is reported to the user
      // and gives false.
      window.getWorkbench().showPerspective(perspectiveID, window);
    } catch (WorkbenchException x) {
      MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
          "Error Opening SCLM Admin Workbench Perspective", x.getLocalizedMessage());
      success = false;
    }

    return success;

  } /* openPerspective() */

  /*
   * Remove bad characters.
   *
   * @param badChar
   *
   * @return String
   */
  public static String removeBadCharacters(String badChar) {
    StringBuffer buf = new StringBuffer();
    char[] array = badChar.toCharArray();

    for (int i = 0; i < array.length; i++) {
      // Quotes, parentheses and underscores are dropped. Every other character is kept.
      if (!((array[i] == '\'') || (array[i] == '\"') || (array[i] == '(') || (array[i] == ')')
          || (array[i] == '_'))) {
        buf.append(array[i]);
      }
    }

    return buf.toString();

  } /* removeBadCharacters() */

  /**
   * Remove every occurrence of the given terminator character from the
   * string.
   *
   * @param xml
   *          the string
   * @param term
   *          the terminator character
   *
   * @return the string with all terminator characters removed
   */
  public static String removeBadCharacters(String xml, char term) {
    int termPos = xml.indexOf(term);
    if (termPos == -1) {
      // When the character is absent, the same string is returned unchanged.
      return xml;
    }

    char ch;
    // The part before the first terminator is copied whole, without a per-character check.
    StringBuffer buf = new StringBuffer(xml.substring(0, termPos));

    // Copy remainder of buffer, leaving out all terminator chars.
    for (int i = termPos; i < xml.length(); i++) {

      // Get the next character (could be terminator char).
      ch = xml.charAt(i);

      // Leave out all terminator chars.
      if (ch != term) {
        buf.append(ch);
      }
    }

    return buf.toString();

  }

  /** Tokenize string input. */
  public static String[] tokenize(String s, String delim) {
    String[] result = {};
    Vector vector = new Vector();
    // Each character of delim is a separate delimiter, and empty tokens are skipped. "a,,b" with
    // "," gives ["a", "b"].
    StringTokenizer tok = new StringTokenizer(s, delim);
    while (tok.hasMoreElements()) {
      vector.add(tok.nextElement());
    }
    result = (String[]) vector.toArray(new String[vector.size()]);
    return result;
  }

  /**
   * @param string
   * @return String
   */
  public static String unescape(String string) {
    String substr = string;
    // A null input is returned as null. The ampersand goes last, so an escaped entity such as
    // "&amp;lt;" gives "&lt;" and is not decoded twice.
    if (string != null) {
      substr = escape(substr, "&gt;", ">");
      substr = escape(substr, "&lt;", "<");
      substr = escape(substr, "&apos;", "\'");
      substr = escape(substr, "&quot;", "\"");
      substr = escape(substr, "&amp;", "&");
    }
    return substr;
  } /* unescape() */

} /* Util */
