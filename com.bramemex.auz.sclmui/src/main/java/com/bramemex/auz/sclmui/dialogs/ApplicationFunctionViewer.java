/*
 * Edits an application/function pair through a combo box whose choices are display strings built
 * from entries of the form "app.func". The constructor splits each entry and maps its display
 * string back to the two parts in a LinkedHashMap. setDisplayedValue uses that map to write a
 * chosen string back into the pair, and the insertion order lets getDefaultAppFunc return the
 * first entry's parts.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.eac.EacProfile;
import com.bramemex.auz.sclmui.organizer.ComboViewer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

class ApplicationFunctionViewer extends ComboViewer<EacProfile.AppFuncPair> {

  private Map<String, String[]> choices = new LinkedHashMap<String, String[]>();
  private String[] displayedAppsChoices;

  public ApplicationFunctionViewer(boolean editable, String[] appsChoice, String tooltipMask) {
    super(editable, tooltipMask);
    displayedAppsChoices = new String[appsChoice.length];
    int i = 0;
    for (String value : appsChoice) {
      String appName;
      String funcName;

      // Entries are expected to contain a dot, and the split is at the first one: "PAY.BUILD"
      // gives app "PAY" and function "BUILD", while "A.B.C" gives "A" and "B.C".
      int index = value.indexOf('.');
      appName = value.substring(0, index);
      funcName = value.substring(index + 1);
      value = EacProfileDialog.buildDisplayedValue(appName, funcName);
      choices.put(value, new String[] { appName, funcName });
      displayedAppsChoices[i++] = value;
    }
  }

  @Override
  public String[] getChoices(EacProfile.AppFuncPair appsFunc) {
    return displayedAppsChoices;
  }

  @Override
  public String getDisplayedValue(EacProfile.AppFuncPair appsFunc) {
    return EacProfileDialog.buildDisplayedValue(appsFunc.name, appsFunc.func);
  }

  @Override
  public void setDisplayedValue(EacProfile.AppFuncPair appsFunc, String value) {
    // The value must be one of the strings built in the constructor, because the lookup matches
    // the display string exactly.
    String[] strings = choices.get(value);
    appsFunc.name = strings[0];
    appsFunc.func = strings[1];
  }

  public String[] getDefaultAppFunc() {
    Collection<String[]> values = choices.values();
    return values.iterator().next();
  }
}
