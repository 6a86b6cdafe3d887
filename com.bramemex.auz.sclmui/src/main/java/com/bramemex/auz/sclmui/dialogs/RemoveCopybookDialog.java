/*
 * Shows a warning dialog that lists copybook macros in a table, one row per macro, with columns
 * for name, one-based start line and operator name, plus a goto button. createDialogArea builds
 * the widgets, then calls setHelpIds, initContents and initValues in that order, because each of
 * these uses macrosTable and gotoButton and fails if they do not yet exist. Selecting a row
 * enables the button. Pressing it stores the first selected macro and closes the dialog as OK.
 * After the dialog closes, the caller reads isGotoPressed and getPositionedMacro.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.drivers.MacroParser;
import com.bramemex.auz.core.utils.SourceMacro;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog displaying a list of copybook macros, with a button to go to
 * the selected one.
 */
public class RemoveCopybookDialog extends Dialog {
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Northwind Corp. 2003, 2009 All Rights Reserved."};
    private TableEditOrganizerPlus macrosTable;
    private Button gotoButton;
    
    /**
     * List of SourceMacro objects displayed in the table.
     */
    private List relatedMacros;
    
    /**
     * The macro corresponding to the selected item in the List. 
     */
    private SourceMacro positionedMacro = null;
    
    /**
     * Constructor.
     * @param parentShell parent shell
     * @param macros to be displayed in the dialog box 
     */
    public RemoveCopybookDialog(Shell parentShell, Collection macros) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // The macros are copied into a private list, so later changes to the caller's collection
        // do not alter the table. A null collection makes the LinkedList constructor throw.
        relatedMacros = new LinkedList(macros);
    }

    /**
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("InclsDialog.0")); 
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }
   

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        composite.setLayout(new GridLayout());
        
        // row: message
        CLabel label = new CLabel(composite, SWT.NONE);
        label.setImage(parent.getDisplay().getSystemImage(SWT.ICON_WARNING));
        label.setText(SclmPlugin.getString("RemoveCopybookDialog.2"));
        
        // row: table + goto button
        Composite composite2 = new Composite(composite, SWT.NONE);
        composite2.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gridLayout = new GridLayout();
        // There are two columns: the table on the left and a nested composite holding the goto
        // button on the right.
        gridLayout.numColumns = 2;
        composite2.setLayout(gridLayout);
        
        // table
        macrosTable = new TableEditOrganizerPlus(composite2, true, null,
                new TableEditOrganizerPlus.FieldViewer[] {
                      new TableEditOrganizerPlus.TextViewer(false, SclmPlugin.getString("RemoveCopybookDialog.3")) {
                              public String getDisplayedValue(Object object) {
                                  SourceMacro macro = ((SourceMacro)object);
                                  return macro.getCopyBookName();}
                          },
                      new TableEditOrganizerPlus.TextViewer(false, SclmPlugin.getString("RemoveCopybookDialog.4")) {
                              public String getDisplayedValue(Object object) {
                                  SourceMacro macro = ((SourceMacro)object);
                                  return Integer.toString(macro.getStartLine() + 1);}
                          },
                      new TableEditOrganizerPlus.TextViewer(false, SclmPlugin.getString("RemoveCopybookDialog.1")) {
                              public String getDisplayedValue(Object object) {
                                  SourceMacro macro = ((SourceMacro)object);
                                  // The operator column is derived by MacroParser from the macro's
                                  // text, not from a stored field.
                                  return MacroParser.getOperatorName(macro.getText());}
                          },
                });
        GridData gridData = new GridData (GridData.FILL_BOTH);
        Table table = macrosTable.getTable();
        table.setLayoutData(gridData);
        table.setLinesVisible(true); 
            
        // button: goto
        Composite composite3 = new Composite(composite2, SWT.NONE);
        composite3.setLayout(new GridLayout());
        gotoButton = new Button(composite3, SWT.NONE);
        // The button fills its cell horizontally and is centred vertically, but it does not take
        // extra space when the dialog is resized. The table takes that space instead.
        gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
        gotoButton.setLayoutData(gridData);
        gotoButton.setText(SclmPlugin.getString("RemoveCopybookDialog.6"));
        
        // These calls run after every widget exists, because each one dereferences macrosTable or
        // gotoButton.
        setHelpIds();
        initContents();
        initValues();
        
        return composite;
    }
    
    /**
     * Associate the help contexts to the controls.
     */
    protected void setHelpIds() {
        SclmPlugin.setHelp(macrosTable.getControl(), "remove_copybook_macros_table");
        SclmPlugin.setHelp(gotoButton, "remove_copybook_goto");
    }
    
    
    /**
     * Initializes the Dialog elements.
     */
    protected void initContents() {
        // selection of a macro in the table
        macrosTable.getTable().addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                // The button is enabled only while at least one row is selected, and it is
                // disabled again when the selection becomes empty.
                gotoButton.setEnabled(macrosTable.getTable().getSelectionCount()>0);
            }
            
        });
        
        // "goto" button
        gotoButton.addSelectionListener(new SelectionAdapter() {

            /**
             * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
             */
            public void widgetSelected(SelectionEvent e) {
                // If several rows are selected, only the first item is used. With no selection,
                // nothing happens and the dialog stays open.
                TableItem []items = macrosTable.getTable().getSelection();
                if (items.length > 0) {
                    // The cast relies on the table storing each SourceMacro from relatedMacros as
                    // the data of its row. positionedMacro is set before okPressed so that it is
                    // still readable after the dialog closes.
                    positionedMacro = (SourceMacro) items[0].getData();
                    okPressed();
                }
            }
            
        });
    }
    
    /**
     * Initializes the Dialog values.
     */
    public void initValues() {
        // Fills the table with the macros copied in the constructor. Each entry becomes a row,
        // rendered through the three TextViewer columns.
        macrosTable.setObjects(relatedMacros);
    }
    
    /**
     * @return true if there is a selected macro
     */
    public boolean isGotoPressed() {
        // Returns true only when the goto handler has recorded a macro. Closing the dialog any
        // other way leaves positionedMacro null, so this returns false.
        if (positionedMacro != null) {
            return true;
        }
        return false;
    }
    
    /**
     * @return the macro corresponding to the pressed "Goto" button.
     */
    public SourceMacro getPositionedMacro() {
        return positionedMacro;
    }
       

}
