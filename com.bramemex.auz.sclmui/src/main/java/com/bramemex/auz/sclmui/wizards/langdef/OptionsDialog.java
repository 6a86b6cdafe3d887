/*
 * Provides a resizable dialog that edits, in place, a caller-supplied list of Flmtopts option
 * sets, one at a time. The top list shows one numbered entry per set; the controls below show the
 * selected set's append-or-replace choice, group criteria, chosen groups and option text. Before
 * the selection changes, updateValues copies the widget state back into the previously shown set,
 * and updateContents rebuilds the list and loads the newly selected set. When OK is pressed,
 * pending edits are saved and each set is checked with the editor's validator. The dialog stays
 * open on the first failing set, which is then shown with its error.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import java.util.Iterator;

import com.bramemex.auz.core.ext.ServerResult;
import com.bramemex.auz.core.parser.Flmtopts;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.editors.ProjectEditor;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Allows input of FLMTOPTS.
 * 
 */
public class OptionsDialog extends TitleAreaDialog {
    public static final String[] copyright = {"5655-U74\n",
            "\ufffd\ufffd Copyright Sample Vendor Ltd. 2003, 2009 All Rights Reserved."};
    
    private List groupsList;
    List optionSetsList;
    private Button addButton;
    private Button removeButton;
    private Button appendButton;
    private Button replaceButton;
    private Button allButton;
    private Button includeButton;
    private Button excludeButton;
    private AUZTextWidget optionsText;
    private Group optionParamsGroup;
    
    /**
     * Index into optionsList of the set whose values the widgets currently show; -1 means none, so
     * the first updateValues call has nothing to save.
     */
    private int lastSelectedFlmtoptsIndex= -1;
    /**
     * Group names in display order; a position in this array is the same position in groupsList,
     * which updateContents relies on when it reselects stored groups.
     */
    private String[] groups;
    /**
     * The caller's list itself, not a copy: add, remove and the setters in updateValues change it
     * directly.
     */
    java.util.List optionsList;
    private ProjectEditor editor;
    
    
	protected OptionsDialog(
			Shell shell, 
			java.util.List p_optionsList,
			String[] p_groups, 
			ProjectEditor projectEditor) {
		super(shell);
		// Adds SWT.RESIZE to the default style bits so the user can resize the dialog.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		groups=p_groups;
		optionsList=p_optionsList;
		editor=projectEditor;
	}
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title"));
	shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite parentComposite= (Composite) super.createDialogArea(parent);
        
        Composite content= new Composite(parentComposite, SWT.NONE);
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        content.setLayout(new GridLayout(1, false));

        Group optionSetsGroup= new Group(content, SWT.NONE);
        optionSetsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout= new GridLayout();
        layout.numColumns = 3;
        optionSetsGroup.setLayout(layout);
        optionSetsGroup.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.OptionSets"));
        
        optionSetsList= new List(optionSetsGroup, SWT.BORDER|SWT.V_SCROLL);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        optionSetsList.setLayoutData(gridData);

        Composite addRemoveComposite = new Composite(optionSetsGroup, SWT.NONE);
	addRemoveComposite.setLayout(new GridLayout(1, false));

	addButton= new Button(addRemoveComposite, SWT.PUSH|SWT.CENTER);
	addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	addButton.setText(SclmPlugin.getString("OptionsDialog.2"));

	removeButton= new Button(addRemoveComposite, SWT.NONE);
	removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	removeButton.setText(SclmPlugin.getString("OptionsDialog.3"));
        
        Label separator= new Label(content, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        
        optionParamsGroup= new Group(content, SWT.NONE);
        optionParamsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout2= new GridLayout();
        optionParamsGroup.setLayout(layout2);
        optionParamsGroup.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.OptionParameters"));
       
        Group appendGroup= new Group(optionParamsGroup, SWT.NONE);
        appendGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        appendGroup.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.Action"));
        GridLayout layout3= new GridLayout();
        layout3.makeColumnsEqualWidth = true;
        layout3.numColumns = 2;
        appendGroup.setLayout(layout3);
        
        appendButton= new Button(appendGroup, SWT.RADIO);
        appendButton.setSelection(true);
        appendButton.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.Append"));
        
        replaceButton= new Button(appendGroup, SWT.RADIO);
        replaceButton.setText(SclmPlugin.getString("OptionsDialog.7"));
       
        Group groupsGroup = new Group(optionParamsGroup, SWT.NONE);
        groupsGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        groupsGroup.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.GroupCriteria"));
        GridLayout layout4= new GridLayout();
        layout4.numColumns = 2;
        groupsGroup.setLayout(layout4);
        
        Composite tmpPanel= new Composite(groupsGroup, SWT.NONE);
        tmpPanel.setLayout(new GridLayout(1, false));
        
        allButton= new Button(tmpPanel, SWT.RADIO);
        allButton.setSelection(true);
        allButton.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.All"));
        
        includeButton = new Button(tmpPanel, SWT.RADIO);
        includeButton.setSelection(false);
        includeButton.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.Include"));
        
        excludeButton= new Button(tmpPanel, SWT.RADIO);
        excludeButton.setSelection(false);
        excludeButton.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.Exclude"));
                
        groupsList= new List(groupsGroup, SWT.BORDER|SWT.MULTI|SWT.V_SCROLL);
        GridData gridData2 = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData2.heightHint=100;
        groupsList.setLayoutData(gridData2);
        
        Label optionsLabel= new Label(optionParamsGroup, SWT.NONE);
        optionsLabel.setText(SclmPlugin.getString("LangDefWizard.OptionsDialogPlus.Options"));
        optionsText = new AUZTextWidget(optionParamsGroup, SWT.BORDER|SWT.V_SCROLL);
        GridData gridData3 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gridData3.heightHint=50;
        optionsText.setLayoutData(gridData3);
        
        // Listeners and initial values are set only after every widget exists, because the
        // handlers and updateContents touch all of them.
        initContents();
        // Nothing is selected yet, so the first updateContents disables the parameter controls
        // until the user picks a set.
        initValues();
        setHelpIds();        
        
        return parentComposite;
	}
    

	private void initContents() {
        setMessage(SclmPlugin.getString("OptionsDialog.13"));
        setTitle(SclmPlugin.getString("OptionsDialog.14"));
        
        // Save-then-load order matters: updateValues still sees the old lastSelectedFlmtoptsIndex
        // and stores the edits into the set that was showing, before updateContents loads the new
        // one.
        optionSetsList.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateValues();
                updateContents();
            }
        });
        
        addButton.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// The new set is appended at the end, but the selection stays on the current set, so
			// the user must pick the new entry to edit it.
			Flmtopts temp= new Flmtopts(null);
                   	optionsList.add(temp);
			   			
			updateValues();
			updateContents();
		}
        });
        
        removeButton.addSelectionListener(new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// The removed set's unsaved widget edits are dropped, because updateValues is not
			// called. Afterwards the same index shows the following set: with 3 sets, removing
			// index 1 leaves the old third set at index 1, labelled with number 2. Removing the
			// last set leaves the index out of range, so the controls are disabled.
			int index= optionSetsList.getSelectionIndex();
			if (index >= 0 && index < optionsList.size()) {
		              // Removing selected item
                    	    optionsList.remove(index);
                    	    updateContents();
			}
		}
        });
        
        // A criteria change goes through the same save-and-reload path, so groupsList is enabled
        // or disabled to match the newly chosen criteria.
        SelectionAdapter radioListener= new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateValues();
                updateContents();
            }
        };

        allButton.addSelectionListener(radioListener);
        includeButton.addSelectionListener(radioListener);
        excludeButton.addSelectionListener(radioListener);
    }
    
    /**
     * Initializes the groups and shows the current option set.
     */
    public void initValues() {
        for (int i=0; i < groups.length; i++) {
        	groupsList.add(groups[i]);
        }
        updateContents();
    }
    
    /**
     * Gets called when switching between elements in the FLMTOPTS list.
     * updates the last selected FLMTOPTS element (note: index before new selection)
     * with the contents of the group.
     */
    final void updateValues() {
        // The range check skips saving when no set was shown, or when the shown set is gone
        // because a removal made the list shorter.
        if (lastSelectedFlmtoptsIndex >= 0 && lastSelectedFlmtoptsIndex < optionsList.size()) {
        	Flmtopts temp = (Flmtopts)optionsList.get(lastSelectedFlmtoptsIndex);

        	temp.setAppend(appendButton.getSelection());
                // If none of the three criteria buttons is selected, the set keeps its previous
                // group criteria.
                if (allButton.getSelection()) {
                	 temp.setGroupCriteria(Flmtopts.ALL_GROUPS);
                } else if (includeButton.getSelection()) {
                	 temp.setGroupCriteria(Flmtopts.INCLUDE_GROUPS);
                } else if (excludeButton.getSelection()) {
                	 temp.setGroupCriteria(Flmtopts.EXCLUDE_GROUPS);
                }
                // Only the highlighted groups are saved, in list order. They are saved even when
                // the criteria is all groups, in which case the list is disabled but may keep an
                // earlier selection.
                String[] listItems =  groupsList.getSelection();
		
		temp.setGroups(ParserUtil.asList(listItems));
		
		String options =
                                ParserUtil.fixString(
                                    optionsText.getText(),
                                    optionsText.getLineDelimiter());
		temp.setOptions(options);
        }
        // The index is recorded after saving, so the next call writes into the set that is
        // selected now.
        lastSelectedFlmtoptsIndex = optionSetsList.getSelectionIndex();
    }
    
    final void updateContents() {
        // The selection must be read before removeAll, which clears it. The value also becomes
        // lastSelectedFlmtoptsIndex, so the set loaded here is the one the next updateValues saves
        // into.
        int currentIndex = lastSelectedFlmtoptsIndex = optionSetsList.getSelectionIndex();
        optionSetsList.removeAll();
        // Labels count from 1 and are built from position only, so after any add or remove the
        // numbers are always contiguous.
        for (int i = 1; i <= optionsList.size(); i++) {
        	StringBuffer tmpBuf= new StringBuffer();
        	tmpBuf.append(SclmPlugin.getString("OptionsDialog.15"));
        	tmpBuf.append(Integer.toString(i));
            optionSetsList.add(tmpBuf.toString());
        }

        if (currentIndex >= 0 && currentIndex < optionsList.size()) {
        	setControlsEnabled(true);
            
        	Flmtopts temp =(Flmtopts)optionsList.get(currentIndex);

        	appendButton.setSelection(temp.getAppend());
        	replaceButton.setSelection(!temp.getAppend());

        	int currentGroupCriteria = temp.getGroupCriteria();
        	allButton.setSelection(currentGroupCriteria == Flmtopts.ALL_GROUPS);
            includeButton.setSelection(currentGroupCriteria == Flmtopts.INCLUDE_GROUPS);
            excludeButton.setSelection(currentGroupCriteria == Flmtopts.EXCLUDE_GROUPS);
            
            // The group list can be used only for include or exclude criteria.
            // setControlsEnabled(true) above enabled it, so this line narrows that.
            groupsList.setEnabled(currentGroupCriteria != Flmtopts.ALL_GROUPS);
            // Earlier highlights are cleared first, so the previous set's groups do not carry
            // over.
            groupsList.deselectAll();

            java.util.List temp_groups = temp.getGroups();
            if (temp_groups!= null) {
                Iterator iter = temp_groups.iterator();
                while (iter.hasNext()) {
                    String group = (String)iter.next();
                    // Each stored group name selects the first equal entry in groups. A name that
                    // is absent from groups selects nothing and is not shown.
                    for (int j=0; j < groups.length; j++) {
                        if (group.equals(groups[j])) {
                            groupsList.select(j);
                            break;
                        }
                    }
                }
            }

            String tmpOpt = temp.getOptions();
            optionsText.setText(ParserUtil.asNonNullString(tmpOpt));            
            // Restores the highlight that removeAll cleared.
            optionSetsList.select(currentIndex);
            // A generated set is loaded for viewing but made read-only, which also disables the
            // remove button.
            if (temp.isGenerated()) {
            	setControlsEnabled(false);
            }

        }else {
        	setControlsEnabled(false);
        }
    }
    
    /**
     * Set all selectable objects enabled/disabled
     * 
     */
    private void setControlsEnabled(boolean b) {
    	// The add button is not in this list, so a new set can always be added, even when nothing
    	// is selected.
    	optionParamsGroup.setEnabled(b);
    	appendButton.setEnabled(b);
    	replaceButton.setEnabled(b);
    	allButton.setEnabled(b);
    	includeButton.setEnabled(b);
    	excludeButton.setEnabled(b);
    	groupsList.setEnabled(b);
    	optionsText.setEnabled(b);
    	removeButton.setEnabled(b);
    }
    
    private void setHelpIds () {
        SclmPlugin.setHelp(groupsList, "options_dialog_groups_list");
        SclmPlugin.setHelp(optionSetsList, "options_dialog_optionsets_list");
        // The add button shares the option-set list's help id, and the replace button shares the
        // append button's.
        SclmPlugin.setHelp(addButton, "options_dialog_optionsets_list");
        SclmPlugin.setHelp(removeButton, "options_dialog_remove_button");
        SclmPlugin.setHelp(appendButton, "options_dialog_append_button");
        SclmPlugin.setHelp(replaceButton, "options_dialog_append_button");
        SclmPlugin.setHelp(allButton, "options_dialog_all_button");
        SclmPlugin.setHelp(includeButton, "options_dialog_include_button");
        SclmPlugin.setHelp(excludeButton, "options_dialog_exclude_button");
        SclmPlugin.setHelp(optionsText, "options_dialog_options_text");
    }

    protected boolean isValid() {
    	// Clearing the selection means that, when every set passes, nothing is left selected. On a
    	// failure, only the failing set is selected and displayed.
    	optionSetsList.deselectAll();
    	int counter = 0;

        // counter follows the iterator's position, so it equals the list index of the set being
        // checked and can be used to select it.
        for (Iterator it =optionsList.iterator();it.hasNext();) {
	        	Flmtopts temp =(Flmtopts)it.next();
	        	
	        	ServerResult serverResult=
				editor.getValidator().isTranslatorFLMTOPTSValid(temp);
	    	// A null result counts as valid. Only the first error is reported, because the method
	    	// returns right away.
	    	if ((serverResult != null) && serverResult.isError()) {
			optionSetsList.select(counter);
			updateContents();
			setErrorMessage(
					editor
					.getAUZRemoteTools()
					.getLocalizer().localize(serverResult.getErrorMessage()));
			// The cursor moves to the option text only when the error names the options parameter;
			// any other field leaves focus where it is.
			if (serverResult.getErrorFieldName().equals(ParserUtil.PARAM_OPTIONS)) {
				optionsText.setFocus();
			}
		    return false;		
		}
	    counter++;
   	}
        return true;
    }

    protected void okPressed() {
        // Widget edits to the currently shown set are saved first, so validation sees them rather
        // than the set's older values.
        updateValues();
        
		// Returning without calling super keeps the dialog open with the error message showing.
		if (!isValid()){
			return;
		}
        super.okPressed();
    }
    
    /**
     * The initial width and height are fixed and do not depend on the content.
     */
    protected Point getInitialSize() {
        return new Point(339, 639);
    }

}
