/*
 * Shows the wizard's collected settings as a read-only two-column summary on its last page.
 * createControl builds a table whose two columns share its width evenly on resize. initValues
 * clears and refills the table from wizard.settings, so it shows whatever the earlier pages
 * stored. The page always reports itself valid and never allows Next.
 */
package com.bramemex.auz.sclmui.wizards.newproject;

import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjdefDataset;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.wizards.IAUZWizardPage;

import java.util.Collection;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class Page3Results extends WizardPage implements IAUZWizardPage {

  public static final String[] copyright=new String[]{"5655-U74\n",
      "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."};
  private Table resTable;
  private NewProjectWizard wizard;

  public Page3Results(NewProjectWizard wizard) {
    super("wizardPage");
    setTitle(SclmPlugin.getString("ProjectDefinitionWizard.Page3.Title"));
    setDescription(SclmPlugin.getString("ProjectDefinitionWizard.Page3.Description"));
    this.wizard = wizard;
  }

  public void createControl(Composite parent) {
    Composite container = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    container.setLayout(layout);
    setControl(container);

    resTable = new Table(container, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
    resTable.setHeaderVisible(false);
    resTable.setLinesVisible(false);
    resTable.setLayoutData(new GridData(GridData.FILL_BOTH));
    /* Column names */
    String[] colNames = ParserUtil.tokenizeNonStrict(SclmPlugin.getString("ProjectDefinitionWizard.ColumnNames"),",");
    TableColumn tc;
    tc = new TableColumn(resTable, SWT.LEFT);
    tc.setText(colNames[0]);
    tc = new TableColumn(resTable, SWT.LEFT);
    tc.setText(colNames[1]);

    /* Column resize support */
    resTable.addControlListener(new ControlAdapter() {
      // Each column gets an equal integer share of the client width; 401 pixels over 2 columns
      // gives 200 each, with 1 pixel unused.
      public void controlResized(ControlEvent e) {
        Rectangle area = resTable.getClientArea();
        int clientWidth = area.width;
        //Split the client width evenly between the columns
        int viewCols = resTable.getColumnCount();
        for (TableColumn tabCol : resTable.getColumns()) {
          tabCol.setWidth(clientWidth / viewCols);
        }
        resTable.redraw();
      }
    });

    setHelpIDs();
  }

  /**
   * Rows are appended in a fixed order: basic settings, a blank spacer, the default data sets, the
   * optional user data sets, then the non-empty SYSLIBs.
   */
  public void initValues() {
    resTable.removeAll();
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.ProjectName"), wizard.settings
        .getPrimaryName());
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.Alternate"), wizard.settings
        .getAlternateName());
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.SourceMember"), wizard.settings
        .getSourceMember());
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.Language"), wizard.settings
        .getDbcsLanguage());
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.Codepage"), wizard.settings
        .getDbcsCodepage());
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.DBCS"), (wizard.settings
        .isDbcs() ? "Yes" : "No"));
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page3.PDSE"), wizard.settings
            .isPdse()? "PDSE" : "PDS");
    appendRow("", "");
    appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page1.DefaultProjectDataSets") + ":",
        "");

    // i pairs each default data set name with the label key DefaultPDDS.0, .1, and so on, in the
    // iteration order of getProjDefDatasetNames.
    int i = 0;
    for (String name : wizard.settings.getProjDefDatasetNames()) {
      appendRow(SclmPlugin.getString("ProjectDefinitionWizard.DefaultPDDS." + i++), name);
    }

    appendRow("", "");
    // The user data set heading and its trailing spacer appear only when the map has entries.
    if (wizard.settings.getProjdefsDSTypesMap().size() > 0) {
      appendRow(SclmPlugin.getString("ProjectDefinitionWizard.Page1.UserProjectDataSets") + ":",
          "");
      // The map values are cast from a raw Collection to reach the ProjdefDataset type.
      for (ProjdefDataset pd : (Collection<ProjdefDataset>) wizard.settings.getProjdefsDSTypesMap().values()) {
        appendRow(pd.getType(), pd.getDataset().getName());
      }
      appendRow("", "");
    }
    // j counts only non-empty SYSLIBs, so the labels stay consecutive; names "A", "" and "B" show
    // as SYSLIB 1 and SYSLIB 2.
    int j = 0;
    for (String syslib : wizard.settings.getSyslibsNames()) {
      if (syslib != null && syslib.length() > 0) {
        appendRow(SclmPlugin.getString("ProjectDefinitionWizard.SYSLIB") + " " + ++j, syslib);
      }
    }
  }

  /**
   * Adds one table row with the label in the first column and the value in the second.
   */
  private void appendRow(String name, String value) {
    TableItem item;
    item = new TableItem(resTable, SWT.NONE);
    item.setText(new String[]{name, value});

  }

  public boolean isValid() {
    setErrorMessage(null);
    return true; //descriptive page always valid
  }

  public boolean canFlipToNextPage() {
    return false; //disable next button
  }

  public void setHelpIDs() {
    SclmPlugin.setHelp(resTable, "project_definition_wizard_page3_results_table");
  }
}
