package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.core.validator.AUZValidator;
import com.bramemex.auz.sclmui.dialogs.CommentsEditorDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * An instance of this class represents the multi page project editor.
 * 
 */
public class ProjectEditor extends MultiPageEditorPart implements
        IPropertyChangeListener, AUZEditorInput.IProjectStateListener {

    public static final String[] copyright = {
        "5655-U74\n",
        "\ufffd\ufffd Copyright Example Corp. 2006, 2009 All Rights Reserved."};

    /**
     * Changing this preference key makes the Types page reload its values.
     */
    public static final String DEFAULT_TYPES_PROPERTY = "defaultTypes"; //$NON-NLS-1$
    private SettingsPage settingsPage;
    private FlmprojPage flmprojPage;
    private AccountingPage accountingPage;
    private TypePagePlus typePage;
    private AuthorizationPage authPage;
    private GroupPagePlus groupPage;
    private GroupTypePagePlus groupTypePage;
    private LanguagePage languagePage;
    private NopromPage nopromPage;
    private MacroPage usermacroPage;
    private UserExitPagePlus exitPage;
    private AUZEditorInput manager;
    private AUZValidator validator;

    /**
     * Creates the different pages of the multi page editor.
     * 
     */
    @Override
    protected void createPages() {
        // Tab index follows the order of addPage calls. pageChange casts every control to
        // IAUZEditorPage, so each page added here must implement it.
        Logger.log("gui", new Object[]{"Creating pages ... "});
        // Settings page
        settingsPage = new SettingsPage(getContainer(), SWT.NONE, this);
        int index = 0;
        index =
                addPage(settingsPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.settings")); //$NON-NLS-1$

        // FLMPROJS page
        flmprojPage = new FlmprojPage(getContainer(), SWT.NONE, this);
        index =
                addPage(flmprojPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.2")); //$NON-NLS-1$

        // Control page
        accountingPage =
                new AccountingPage(getContainer(), SWT.NONE, this);
        index =
                addPage(accountingPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.control.datasets")); //$NON-NLS-1$

        // Types page
        typePage = new TypePagePlus(getContainer(), SWT.NONE, this);
        index =
                addPage(typePage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.types")); //$NON-NLS-1$

        // Authorization page
        authPage =
                new AuthorizationPage(getContainer(), SWT.NONE, this);
        index =
                addPage(authPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.authorizations")); //$NON-NLS-1$

        // Groups page
        groupPage = new GroupPagePlus(getContainer(), this);
        index =
                addPage(groupPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.groups")); //$NON-NLS-1$

        // Group Types page
        groupTypePage =
                new GroupTypePagePlus(getContainer(), this);
        index =
                addPage(groupTypePage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.group.type")); //$NON-NLS-1$

        // Language Definitions page
        languagePage =
                new LanguagePage(getContainer(), SWT.NONE, this);
        index =
                addPage(languagePage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.language.definitions")); //$NON-NLS-1$

        // NO-PROMOTE page
        nopromPage = new NopromPage(getContainer(), SWT.NONE, this);
        index =
                addPage(nopromPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.noprom.definitions")); //$NON-NLS-1$

        // USER Macros page
        usermacroPage =
                new MacroPage(getContainer(), SWT.NONE, this);
        index =
                addPage(usermacroPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.user.macros")); //$NON-NLS-1$

        // USER Exits page
        exitPage =
                new UserExitPagePlus(getContainer(), SWT.NONE, this);
        index =
                addPage(exitPage);
        setPageText(index, SclmPlugin
                .getString("ProjectEditor.user.exits")); //$NON-NLS-1$

        // Only the settings page is initialised here; the other pages load their values in their
        // own constructors or when selected.
        settingsPage.initValues();
        // The listener is registered after all pages exist, so propertyChange can use typePage and
        // groupPage. dispose unregisters it.
        SclmPlugin.getDefault().getPreferenceStore()
                .addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent event) {
        // The part name is refreshed on every preference change. Only the two keys below reload a
        // page.
        setPartName(getEditorInput().getName());
        if (event.getProperty().equals(DEFAULT_TYPES_PROPERTY)) {
            typePage.initValues();
        }
        else if (event.getProperty()
                .equals("minimizeGroupsSize")) {
            groupPage.isGroupMinimized =
                    SclmPlugin
                            .getBooleanPreference("minimizeGroupsSize");
            groupPage.initValues();
        }
    }

    @Override
    public void dispose() {
        // Listeners are removed before super.dispose, so no preference or project event reaches
        // disposed widgets.
        SclmPlugin.getDefault().getPreferenceStore()
                .removePropertyChangeListener(this);
        ((AUZEditorInput) getEditorInput()).unlinkEditor();
        ((AUZEditorInput) getEditorInput()).removeProjectStateListener(this);
        super.dispose();
    }

    /**
     * Forces the action contributions to update on activation/deactivation of
     * the editor part.
     */
    public void updateActions() {
        IEditorActionBarContributor contributor =
                getEditorSite().getActionBarContributor();

        // Another contributor type gets no update.
        if (!(contributor instanceof AUZActionContributor)) {
            return;
        }

        ((AUZActionContributor) contributor).setActiveEditor(this);
    }

    /**
     * Keeps the first invalid page selected; otherwise refreshes the values
     * of the newly selected page.
     * 
     * @param newPageIndex The index of the new active page.
     */
    protected void pageChange(int newPageIndex) {
        settingsPage.updateValues();
        updateActions();

        // The first invalid page in tab order is forced back into view, even when the user chose
        // another tab. The requested page is then not refreshed.
        for (int i = 0; i < getPageCount(); i++) {
            if (!((IAUZEditorPage) getControl(i)).isValid()) {
                ((CTabFolder) getContainer()).setSelection(i);
                super.pageChange(i);
                return;
            }
        }

        // The newly shown page reloads its values, so edits made on other tabs are reflected.
        Control newNumberPanel = getControl(newPageIndex);

        if (newNumberPanel instanceof IAUZEditorPage) {
            // update the values of the new page
            ((IAUZEditorPage) newNumberPanel).initValues();
        }
        super.pageChange(newPageIndex);
    }

    /**
     * Returns the page that is currently being edited.
     * 
     * @return The page that is currently being edited.
     */
    public IAUZEditorPage getCurrentPage() {
        // Returns null when the active control is not an IAUZEditorPage.
        Control selectedPage = getControl(getActivePage());
        if (selectedPage instanceof IAUZEditorPage) {
            return (IAUZEditorPage) selectedPage;
        }
        return null;
    }

    /**
     * Saves the multi-page editor's document.
     * 
     * @param monitor The monitor for the save action.
     */
    public void doSave(IProgressMonitor monitor) {
        // Group coordinates are written into the project before the input saves, so they are
        // included in the save.
        groupPage.updateProjectGroupsCoordinates();
        monitor.beginTask("Saving project", 100); //$NON-NLS-1$
        ((AUZEditorInput) getEditorInput()).doSave(monitor);
    }

    /**
     * Asks the editor input to review its state.
     */
    public void reviewState() {
        ((AUZEditorInput) getEditorInput()).reviewState();
    }

    /**
     * Saves the project under another name, on a connection chosen by the user.
     * 
     */
    public void doSaveAs() {
        new com.bramemex.auz.sclmui.actions.SaveProjectAsAction().run();
    }

    /**
     * Save As is allowed for this editor.
     * 
     * @return boolean.
     */
    public boolean isSaveAsAllowed() {
        return true;
    }

    /**
     * Save on close is always needed.
     * 
     * @return boolean.
     */
    public boolean isSaveOnCloseNeeded() {
        return true;
    }

    /**
     * Project-state events may come from a non-UI thread. SWT widgets may only be touched on the
     * display thread, so the work is posted with asyncExec; on the UI thread it runs immediately.
     */
    public void projectChanged() {
        Runnable r = new Runnable() {
            public void run() {
                getCurrentPage().initValues();
                // update the dirty property as well
                firePropertyChange(IEditorPart.PROP_DIRTY);
            }
        };
        if (PlatformUI.getWorkbench().getDisplay().getThread() != Thread
                .currentThread()) {
            PlatformUI.getWorkbench().getDisplay().asyncExec(r);
        }
        else {
            r.run();
        }
    }

    public boolean isDirty() {
        // The dirty state lives in the editor input, so every page edit is reflected through the
        // input.
        return ((AUZEditorInput) getEditorInput()).isDirty();
    }

    /**
     * Initializes the site and editor input.
     * 
     * @param site The site to set.
     * @param input The input to set.
     * @exception PartInitException if the input is invalid
     *                The input has to be an instance of
     *                {@link AUZEditorInput}. Other types are not
     *                accepted.
     * @see MultiPageEditorPart#init(IEditorSite site, IEditorInput input)
     */
    @Override
    public void init(IEditorSite site, IEditorInput input)
            throws PartInitException {
        // Any other input type is rejected before super.init, so the site is never bound to an
        // unsupported input.
        if (!(input instanceof AUZEditorInput)) {
            throw new PartInitException(SclmPlugin.getString("ProjectEditor.Invalid_input_19")); //$NON-NLS-1$
        }
        final AUZEditorInput newInput =
                (AUZEditorInput) input;

        super.init(site, newInput);
        setPartName(newInput.getName());

        // From here on, manager and getEditorInput() refer to the same AUZEditorInput.
        manager = newInput;

        validator = new AUZValidator(manager);
        // Matched by removeProjectStateListener in dispose.
        newInput.addProjectStateListener(this);
    }

    public AUZEditorInput getAUZEditorInput() {
        return manager;
    }

    public AUZValidator getValidator() {
        return validator;
    }

    public String getProjectName() {
        return manager.getProjectName();
    }

    public String getAlternateName() {
        return manager.getProjectAlternateName();
    }

    public AUZRemoteTools getAUZRemoteTools() {
        return ((AUZEditorInput) getEditorInput()).getAUZRemoteTools();
    }

    public void editCommentsInProject(AUZObject object) {
        CommentsEditorDialog.EditedComments result =
                CommentsEditorDialog.editComments(manager
                        .getComments(object));
        // Comments are written back only when the dialog reports an edit; cancelling changes
        // nothing.
        if (result.edited) {
            manager.setComments(object, result.comments);
        }
    }

    /**
     * Works on a caller-supplied comment list instead of the project's comments.
     */
    public static void editComments(List comments, AUZObject object) {
        CommentsEditorDialog.EditedComments result =
                CommentsEditorDialog
                        .editComments(ParserUtil.CommentsUtil.getComments(
                                comments, object));
        if (result.edited) {
            ParserUtil.CommentsUtil.setComments(comments, object,
                    result.comments);
        }
    }
}
