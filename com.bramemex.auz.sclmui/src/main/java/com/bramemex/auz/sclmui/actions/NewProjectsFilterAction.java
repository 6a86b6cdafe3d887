/*
 * Adds a new projects filter to a list of persisted filters by showing a dialog in which the user
 * types a primary filter pattern. The dialog embeds a composite that rebuilds a
 * MultipleProjectDescriptionsRequest on every edit. Pressing OK copies that request into the
 * dialog's public filter field, and change then marks it and appends it to the list. An optional
 * read-only combo sets the request's imported state, but this action opens the dialog without it.
 * Help IDs come from subclasses: the filter text's ID is abstract, and the combo's must be
 * overridden whenever the combo is shown.
 */
package com.bramemex.auz.sclmui.actions;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeItem;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Launches new filter creation dialog
 */
public class NewProjectsFilterAction extends AbstractAddPersistableAction {
    /**
     * Constructor
     * 
     * @param rseTreeRoot - RSE tree root
     * @param rseTreeItems 
     */
    public NewProjectsFilterAction(IRSETreeRoot rseTreeRoot, IRSETreeItem[] rseTreeItems) {
        super(rseTreeRoot, rseTreeItems);
    }

    public final String getMenuGroup() {
        return "group.new";
    }

    public final String getDisplayedText() {
        return SclmPlugin.getString("NewFilterAction.0"); //$NON-NLS-1$
    }

    public final String getIconName() {
        return "projfilter.gif"; //$NON-NLS-1$
    }

    protected final String getProgressBarText() {
        return "Creating new projects filter";
    }

    public final String getTooltipText() {
        return getDisplayedText();
    }

    protected boolean isEnabled0() {
        return true;
    }

    /**
     * Fills the given list in place: on OK the dialog's filter is appended, and on cancel the list
     * is left unchanged. The anonymous subclass supplies the abstract filter-text help ID; no
     * preset filter is passed and the import combo is turned off.
     */
    protected void change(List filters) {
        FilterDialog dialog = new FilterDialog(SclmPlugin.getActiveWorkbenchShell(), null, false) {
            protected String getFilterTextHelpId() {
                return "editable_projects_filter_dialog_filter_text";
            }
        };

        int rc = SclmPlugin.openDialogInUIThread(dialog);

        if (rc != IDialogConstants.OK_ID) { 
            return;
        }

        // The deployed state is set here because the composite's request carries only the pattern
        // and the imported state.
        dialog.filter.setDeployedState(2);
        filters.add(dialog.filter);
    }

    /**
     * @see AbstractAddPersistableAction#getPreferencesKey
     */
    protected String getPreferencesKey() {
        return "edited_projects_filters"; //$NON-NLS-1$
    }

    /**
     * Dialog for one projects filter. filter holds the preset request on entry and, after OK, the
     * request built by the composite; on cancel it keeps the value given to the constructor.
     */
    protected abstract static class FilterDialog extends TitleAreaDialog {
        private ProjectFilterComposite filterComposite;
        private Button okButton;
        public MultipleProjectDescriptionsRequest filter;
        private boolean needImportOption;

        protected FilterDialog(Shell shell, 
                               MultipleProjectDescriptionsRequest filter, 
                               boolean needImportOption) {
            super(shell);

            // Adds resizing to the default shell style.
            setShellStyle(SWT.RESIZE | getShellStyle());
            this.filter = filter;
            this.needImportOption = needImportOption;
        }

        /**
         * @see org.eclipse.jface.window.Window#configureShell(Shell)
         */
        protected final void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
            shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
        }

        /**
         * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
         */
        protected final Control createDialogArea(Composite parent) {
            setTitle(SclmPlugin.getString("NewFilterAction.2")); //$NON-NLS-1$
            setMessage(SclmPlugin.getString("NewFilterAction.3")); //$NON-NLS-1$

            Composite result = (Composite)super.createDialogArea(parent);
            result.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL |
                                              GridData.VERTICAL_ALIGN_FILL |
                                              GridData.GRAB_HORIZONTAL |
                                              GridData.GRAB_VERTICAL));

            // The composite's constructor already looks up help IDs, so subclass overrides must
            // work before the dialog area is finished.
            filterComposite = new ProjectFilterComposite(result, SWT.NULL, needImportOption);

            GridLayout layout = new GridLayout();
            layout.numColumns = 2;
            filterComposite.setLayout(layout);
            filterComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

            // Setting a preset filter writes the text field, which fires modify events. This
            // happens before initCont adds the listener that touches okButton, which does not
            // exist yet because the button bar is built after the dialog area.
            if (filter != null) {
                filterComposite.setFilter(filter);
            }

            initCont();

            return result;
        }    

        /**
         * Enables OK only while the text has non-blank content; for example, two spaces keep it
         * disabled while AB* enables it.
         */
        protected void initCont() {
            filterComposite.filterText.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent event) {
                        if (filterComposite.filterText.getText().trim().length() != 0) {
                            okButton.setEnabled(true);
                        } else {
                            okButton.setEnabled(false);
                        }
                    }
                });

        }

        /**
         * OK starts disabled even when a preset filter is shown, so the user must edit the text at
         * least once.
         */
        protected void createButtonsForButtonBar(Composite parent) {
            // create OK and Cancel buttons by default
            okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
                                    true);
            createButton(parent, IDialogConstants.CANCEL_ID,
                         IDialogConstants.CANCEL_LABEL, false);

            // disable the OK button until a filter is entered
            okButton.setEnabled(false);
        }

        protected abstract String getFilterTextHelpId();

        /**
         * Called only when the options combo exists, so subclasses that pass needImportOption as
         * true must override it or construction fails with this error.
         */
        protected String getOptionsComboHelpId() {
            throw new AssertionError("Illegal subclassing: options combo is " +
            "to be shown but its help ID is not set");
        }

        private final void updateValues() {
            filter = filterComposite.getFilter();
        }

        /**
         * Copies the composite's current request into filter before the dialog closes; cancelling
         * skips this copy.
         */
        protected final void okPressed() {
            updateValues();
            super.okPressed();
        }

        /**
         * Keeps its own filter request, separate from the dialog's field of the same name, and
         * replaces it on every change of the text or combo.
         */
        private class ProjectFilterComposite extends Composite {
            AUZTextWidget filterText;
            private Combo optionsCombo;
            private MultipleProjectDescriptionsRequest filter = new MultipleProjectDescriptionsRequest();
            /**
             * True while initValues writes the widgets, so the listeners below do not rebuild
             * filter from half-set values.
             */
            boolean skipMessages;
            private boolean needImportOption;
            private Label errorLabel;

            public ProjectFilterComposite(Composite parent, int style, boolean needImportOption) {
                super(parent, style);
                
                skipMessages = false;
                
                this.needImportOption = needImportOption;
                GridLayout layout = new GridLayout();
                layout.numColumns = 2;
                this.setLayout(layout);

                GridData data;

                Label label = new Label(this, SWT.NULL);
                label.setText(SclmPlugin.getString("ProjectFilterComposite.0")); //$NON-NLS-1$

                filterText = new AUZTextWidget(this, SWT.BORDER);
                data = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
                                    GridData.VERTICAL_ALIGN_CENTER |
                                    GridData.GRAB_HORIZONTAL);
                filterText.setLayoutData(data);
                
                if (needImportOption) {
                    label = new Label(this, SWT.NULL);
                    label.setText(SclmPlugin.getString("ProjectFilterComposite.1")); //$NON-NLS-1$

                    optionsCombo = new Combo(this, SWT.READ_ONLY);
                    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
                                        GridData.VERTICAL_ALIGN_CENTER |
                                        GridData.GRAB_HORIZONTAL);

                    optionsCombo.setLayoutData(data);
                }
                
                // Spans both columns and grabs the vertical space, so messages sit at the bottom.
                errorLabel = new Label(this, SWT.NULL);
                data = new GridData(SWT.LEFT, SWT.BOTTOM, false, true, 2, 1);

                errorLabel.setLayoutData(data);
                errorLabel.setText(""); //$NON-NLS-1$

                initContents();
                setHelpIds();
            }

            private void setHelpIds() {
                SclmPlugin.setHelp(filterText, getFilterTextHelpId());
                
                if (optionsCombo != null) {
                    SclmPlugin.setHelp(optionsCombo, getOptionsComboHelpId());
                }
            }

            private void initContents() {
                if (needImportOption) {
                    optionsCombo.setItems(new String[] {
                            SclmPlugin.getString("ProjectFilterComposite.3"),
                            SclmPlugin.getString("ProjectFilterComposite.4"),
                            SclmPlugin.getString("ProjectFilterComposite.5")
                    });
                    // The first entry is selected at the start, matching imported state 0.
                    optionsCombo.select(0);
                    optionsCombo.addSelectionListener(new SelectionAdapter() {
                        public void widgetSelected(SelectionEvent evt) {
                            if (skipMessages) {
                                return;
                            }
                            // This resolves to the composite's own updateValues, which hides the
                            // dialog's private method of the same name.
                            updateValues();
                        }
                    });
                }
                
                filterText.setType(320);
                filterText.addModifyListener(new ModifyListener() {
                    public void modifyText(ModifyEvent event) {
                        if (skipMessages) {
                            return;
                        }
                        
                        updateValues();
                    }
                });
            }

            /**
             * @see org.eclipse.swt.widgets.Widget#checkSubclass()
             */
            protected final void checkSubclass() {
            }

            public final void setFilter(MultipleProjectDescriptionsRequest filter) {
                this.filter = filter;
                initValues();
            }

            public final MultipleProjectDescriptionsRequest getFilter() {
                return filter;
            }

            private boolean isValid() {
                if (!filterText.isValid(true)) {
                    errorLabel.setText(SclmPlugin.getString("ProjectFilterComposite.6")); //$NON-NLS-1$
                    return false;
                }

                errorLabel.setText(""); //$NON-NLS-1$
                return true;
            }

            private void initValues() {
                skipMessages = true;
                
                // Only the primary filter is shown again; the second pattern is always rebuilt as
                // * by updateValues.
                filterText.setText(filter.getPrimaryFilter());

                if (needImportOption) {
                    optionsCombo.select(filter.getImportedState());
                }
                
                skipMessages = false;
            }

            final void updateValues() {
                isValid();
                // Builds a fresh request from the current text, with * as the second pattern, so a
                // request passed to setFilter is replaced after the first edit rather than
                // changed.
                filter = new MultipleProjectDescriptionsRequest(filterText.getText(), "*");

                // Without the combo the imported state stays 0; with it, the combo's index is
                // used, so the third entry gives 2.
                int importedState = 0;
                
                if (needImportOption) {
                    importedState = optionsCombo.getSelectionIndex();
                }

                filter.setImportedState(importedState);
            }
        }
    }
    
    public static final String[] copyright = { "5655-U74\n",
        "\ufffd\ufffd Copyright Example Corp, Inc. 2007, 2009 "
        + "All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$
}
