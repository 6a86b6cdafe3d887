/*
 * Shows a DB2 archdef source in an embedded LPEX editor and passes the text on to the migration
 * options step. createControl builds a banner label and the editor window, sets up the view
 * through LPEX commands and gives it focus. Other wizard code reads the text back through getText
 * or GetTextList, or works with the view directly through getLpexView. The public previousPage and
 * nextPage fields are set from outside and steer navigation: with no nextPage, Next leads to the
 * wizard's DB2 migration options page, which initValues refreshes first.
 */
package com.bramemex.auz.sclmui.wizards.archdef;

import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexWindow;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Sources editor page for DB2 archdef migration wizard
 */
public class PageDB2ArchdefSourceEditor extends WizardPage implements
    IAUZWizardPage {

  public static final String[] copyright = {"5697-N68\n",
      "\ufffd\ufffd Copyright Example Software, Inc. 2007, 2008 All Rights Reserved."};

  private ArchDefWizard wizard;

  public PageDB2ArchdefSourceEditor(ISelection selection, ArchDefWizard wizard) {
    super("wizardPage");
    setTitle(SclmPlugin.getString("ArchDefWizard.Page4.Title"));
    setDescription(SclmPlugin.getString("ArchDefWizard.Page2.Description"));
    this.wizard = wizard;
  }

  @Override
  public boolean canFlipToNextPage() {
    return true;
  }

  /**
   * isValid is always true here, so the null branch never blocks navigation. While nextPage stays
   * null, the options page is refreshed on every call.
   */
  @Override
  public IWizardPage getNextPage() {
    if (!isValid()) {
      return null;
    }
    else {
      if (nextPage == null) {
        wizard.db2MigrationOptionsPage.initValues();
        return wizard.db2MigrationOptionsPage;
      }
    }

    return nextPage;
  }

  @Override
  public IWizardPage getPreviousPage() {
    return previousPage;
  }

  @Override
  public void initValues() {
  }

  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void setHelpIDs() {

  }

  /**
   * @see IDialogPage#createControl(Composite)
   */
  @Override
  public void createControl(Composite parent) {

    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout(1, false);
    layout.verticalSpacing = 10;
    container.setLayout(layout);

    setControl(container);

    label = new Label(container, SWT.NONE);
    label.setFont(JFaceResources.getBannerFont());
    label.setText(SclmPlugin.getString("ArchDefWizard.Page4.Label"));
    GridData labelData = new GridData(GridData.FILL_HORIZONTAL);
    label.setLayoutData(labelData);

    lpexWindow = new LpexWindow(container);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.widthHint = 520;
    gridData.heightHint = 250;
    lpexWindow.setLayoutData(gridData);

    // Create an LPEX view within the window
    lpexView = new LpexView(false);
    lpexView.setWindow(lpexWindow);

    // Keep the text editable
    lpexView.doCommand("set readonly off");

    // Make the background colour white
    lpexView.doCommand("set updateProfile.palette white");

    // Turn off the command line
    lpexView.doCommand("set commandLine off");

    // Set initial cursor position
    lpexView.doCommand("set cursorRow 1");

    // Ensure all lines are visible
    lpexView.doCommand("set forceAllVisible on");

    // Force properties to take hold
    lpexView.doCommand("screenShow");
    lpexView.doCommand("updateProfile");

    // Give the editor the focus
    lpexWindow.textWindow().setFocus();

  }

  /**
   * Returns the whole editor buffer as one string. The view exists only between createControl and
   * dispose, so a call outside that span throws NullPointerException.
   */
  public String getText() {
    return lpexView.text();
  }


  public void SetLabel(String str) {
    label.setText(str);
  }

  private Label label;
  private LpexWindow lpexWindow;
  private LpexView lpexView;

  public LpexView getLpexView() {
    return lpexView;
  }

  @Override
  public void dispose() {
    if (lpexView != null) {
      lpexView.dispose();
      lpexView = null;
    }
    super.dispose();
  }

  /**
   * Splits the editor text into lines, removing carriage returns first so that Windows line ends
   * split cleanly. For example, "A\r\nB" gives [A, B], and String.split drops trailing empty
   * lines.
   */
  public List GetTextList() {
    List result = new LinkedList();
    // With no previous page set, the result is an empty list whatever the editor holds.
    if (previousPage == null) {
      return result;
    }

    String string = this.getText();
    string = string.replaceAll("\\r", "");
    result = ParserUtil.asList(string.split("\n"));
    // Falls back to an empty list if ParserUtil.asList yields null, so callers always get a list.
    if (result == null) {
      result = new LinkedList();
    }

    return result;
  }

  /**
   * Public and set by other wizard code; getPreviousPage returns previousPage directly instead of
   * using the framework's own link.
   */
  public IWizardPage previousPage = null;
  public IWizardPage nextPage = null;

}
