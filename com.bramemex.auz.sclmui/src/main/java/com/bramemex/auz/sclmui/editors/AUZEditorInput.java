package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.comm.IClientSession;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.drivers.KeySignatures;
import com.bramemex.auz.core.comm.drivers.ParsedKey;
import com.bramemex.auz.core.comm.requests.AUZProjectRequest;
import com.bramemex.auz.core.comm.requests.AUZProjectUpdateRequest;
import com.bramemex.auz.core.comm.requests.CloseProjectRequest;
import com.bramemex.auz.core.comm.requests.SaveProjectRequest;
import com.bramemex.auz.core.comm.responses.AUZProjectResponse;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.parser.AUZManager;
import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.AUZProject;
import com.bramemex.auz.core.parser.Flmtype;
import com.bramemex.auz.core.utils.AUZObjectsMultiComparator;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.ProjectDescription;
import com.bramemex.auz.core.utils.Settings;
import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.preferences.MainPreference;
import com.bramemex.auz.sclmui.rsewrappers.IRSETreeRoot;
import com.bramemex.auz.sclmui.utils.AUZRemoteTools;
import com.bramemex.auz.sclmui.utils.DetailsDialog;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Holds AUZ project and utilities that operate with project
 */
public class AUZEditorInput extends AUZManager implements IEditorInput {
    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved." }; //$NON-NLS-1$

    /**
     * Holds AUZ RSE Root, associated with the project
     */
    private IRSETreeRoot root;
    /**
     * Holds project description
     */
    private ProjectDescription description;
    /**
     * the ID of the project
     */
    private int projectId;
    /**
     * shows whether the current project content was already sent to the server
     */
    private boolean updated;
    /**
     * "Dirty" label, showing whether the project contains changes from
     * originally loaded project
     */
    private boolean dirty;
    /**
     * Holds copy of the project and compares it to project's current content
     */
    private ProjectComparator projectComparator;
    /**
     * Holds listeners that should be informed about project's state changes
     */
    private List stateListeners = new LinkedList();

    /**
     * Creates the editor input and loads the project from the server
     * 
     * @param root
     *            IRSETreeRoot instance
     * @param description
     *            project description
     * @param projectId
     *            AUZ ID of the project
     */
    public AUZEditorInput(IRSETreeRoot root, ProjectDescription description, int projectId) {
        this.root = root;
        this.description = description;
        this.projectId = projectId;
        // Order matters: loadRemoteProject calls reviewState, which on first use snapshots the
        // project and marks it dirty; makeNotDirty then re-snapshots and clears the flag, so a
        // freshly opened project starts clean.
        loadRemoteProject();
        makeNotDirty();
    }

    /**
     * sends AUZProjectRequest and initializes project data with response data
     */
    public void loadRemoteProject() {

        IMessage response = getSession().doRequest(new AUZProjectRequest(projectId));
        // Any other reply is only logged; the project and the dirty state are left as they were.
        if (!(response instanceof AUZProjectResponse)) {
            Logger.log("core/comm", "Load project failed!\nReason:\n" + response.toString()); //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        this.project = ((AUZProjectResponse) response).getProject();
        reviewState();
    }

    /**
     * Sends __AUZProjectUpdate__ to server, saving changes on server side.
     */
    public void updateRemoteProject(IProgressMonitor monitor) {

        // Skips the round trip when the current content was already sent; reviewState clears this
        // flag whenever the project becomes dirty.
        if (updated) {
            return;
        }
        if (monitor != null) {
            monitor.setTaskName("Updating project");
        }
        IMessage response = getSession().doRequest(new AUZProjectUpdateRequest(projectId, this.project));
        if (!(response instanceof AUZResultResponse)) {
            DetailsDialog.showBadMessage("updateRemoteProject() failed! Result:",
                    response, AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
            return;
        }
        // Set only after the server accepts the update.
        updated = true;
        if (monitor != null) {
            monitor.worked(100);
        }
    }

    public void doSave(IProgressMonitor monitor) {
        // The content is pushed first so the save request persists the latest state; the save
        // itself is skipped when nothing differs from the snapshot or the push was refused.
        updateRemoteProject(monitor);
        if (!dirty || !updated) {
            return;
        }
        IMessage response = getSession().doRequest(new SaveProjectRequest(projectId));
        if (!(response instanceof AUZResultResponse)) {
            DetailsDialog.showBadMessage("updateRemoteProject() failed!", response,
                    AUZResultResponse.class, getAUZRemoteTools().getLocalizer());
            return;
        }
        makeNotDirty();
    }

    /**
     * Makes project "new" regarding his original content
     */
    public void makeNotDirty() {
        // The snapshot is taken before the flag is cleared and listeners notified, so listeners
        // see a baseline that matches the project.
        resetProjectComparator();
        dirty = false;
        fireStateChanged();
    }

    /**
     * creates new comparator with current project value
     */
    private void initProjectComparator() {
        // The baseline is a clone, so later edits to the live project do not change it.
        this.projectComparator = new ProjectComparator((AUZProject) ParserUtil.clone(getProject()));
    }

    private void createProjectComparator() {
        initProjectComparator();
    }

    /**
     * renews current comparator with actual content of the project
     */
    private void resetProjectComparator() {
        initProjectComparator();
    }

    /**
     * Marks the current project content as saved.
     */
    public void assumeProjectIsActual() {
        makeNotDirty();
    }

    /**
     * Closes the project on the server in a background system job
     */
    public void unlinkEditor() {
        // Runs asynchronously so closing the editor does not wait for the server. Both outcomes
        // return an OK status, so a failed close shows up only in the log.
        Job terminateProjectJob = new Job("Closing project...") {
            protected IStatus run(IProgressMonitor arg0) {
                IMessage response = getSession().doRequest(new CloseProjectRequest(projectId));
                if (!(response instanceof AUZResultResponse)) {
                    Logger.log("core/comm", "Closing operation failed!\nReason:\n" + response.toString());
                    return new Status(Status.OK, "com.bramemex.auz.sclmui", 0, response.toString(), null); //$NON-NLS-1$
                } else
                    return new Status(Status.OK, "com.bramemex.auz.sclmui", 0, "", null); //$NON-NLS-1$ //$NON-NLS-2$
            }
        };
        // A system job is not shown in the progress views.
        terminateProjectJob.setSystem(true);
        terminateProjectJob.schedule();
    }

    /**
     * gets dirty bit true if the project was changed regarding it's original
     * content
     * 
     * @return the dirty
     */
    public boolean isDirty() {
        return this.dirty;
    }

    // ------------------------------------------------------------------------
    // Helper methods that simplify self maintaining of dirty flag

    /**
     * Checks if current project content is the same as content from original
     * load and fires corresponded notification
     */
    public void reviewState() {
        // Without a snapshot the state is unknown, so the project is treated as dirty.
        if (projectComparator == null) {
            createProjectComparator();
            this.dirty = true;
        } else {
            this.dirty = projectComparator.isDifferent(project);
        }
        // Any difference means the server copy is stale, so the next save sends the content again.
        if (dirty) {
            this.updated = false;
        }
        fireStateChanged();
    }

    // ------------------------------------------------------------------------
    // Utility methods

    /**
     * gets remote tool like offline default flmprofls provider
     * 
     * @return remote tools packed by auz
     */
    public AUZRemoteTools getAUZRemoteTools() {
        return root.getAUZRemoteTools();
    }

    /**
     * gets RSE Tree Root associated with Editor
     * 
     * @return RSE Root
     */
    public IRSETreeRoot getRSETreeRoot() {
        return this.root;
    }

    // ------------------------------------------------------------------------
    // Project State interface methods

    /**
     * listener interface that allows all interested sides to be notified about
     * editor state
     */
    public interface IProjectStateListener {
        /**
         * notifies about possible project state changes
         */
        public void projectChanged();
    }

    /**
     * adds given listener
     * 
     * @param l
     *            listener to be notified about state changes
     */
    public void addProjectStateListener(IProjectStateListener l) {
        stateListeners.add(l);
    }

    /**
     * removes listener
     * 
     * @param l
     *            lister to stop notifications
     */
    public void removeProjectStateListener(IProjectStateListener l) {
        stateListeners.remove(l);
    }

    /**
     * notifies all interested parties about state change
     */
    protected void fireStateChanged() {
        // Iterates over a copy so a listener may add or remove listeners while being notified.
        IProjectStateListener[] liss = (IProjectStateListener[]) stateListeners.toArray(new IProjectStateListener[stateListeners
                .size()]);
        for (int i = 0; i < liss.length; i++) {
            liss[i].projectChanged();
        }
    }

    // ------------------------------------------------------------------------
    // Modifying methods with chained state review

    @Override
    public void addToProject(AUZObject object) {
        // Every mutating override below delegates first and then re-checks the dirty state.
        super.addToProject(object);
        reviewState();
    }

    @Override
    public void removeFromProject(AUZObject object) {
        super.removeFromProject(object);
        reviewState();
    }

    @Override
    public void replaceBy(int objectId, AUZObject newObject) {
        super.replaceBy(objectId, newObject);
        reviewState();
    }

    @Override
    public void replaceBy(AUZObject oldObject, AUZObject newObject) {
        super.replaceBy(oldObject, newObject);
        reviewState();
    }

    @Override
    public void removeTypeAndRelations(Flmtype type, boolean nullFlmprofl) {
        removeTypeAndRelations(type, nullFlmprofl, true);
    }

    /**
     * Passing allowReview as false lets a caller remove several types and call reviewState once at
     * the end.
     */
    public void removeTypeAndRelations(Flmtype type, boolean nullFlmprofl, boolean allowReview) {
        super.removeTypeAndRelations(type, nullFlmprofl);
        if (allowReview) {
            reviewState();
        }
    }

    @Override
    public void setComments(AUZObject object, List comments) {
        super.setComments(object, comments);
        reviewState();
    }

    @Override
    public void setProject(AUZProject project) {
        super.setProject(project);
        reviewState();
    }
    
    @Override
    public void setSettings(Settings settings) {
        super.setSettings(settings);
        reviewState();
    }

    // ------------------------------------------------------------------------
    // Actual IEditorInput methods

    /**
     * gets project description
     * 
     * @return Project description
     */
    public ProjectDescription getProjectDescription() {
        return description;
    }

    public boolean exists() {
        // Always reports true, whether or not the project could be loaded.
        return true;
    }

    public ImageDescriptor getImageDescriptor() {
        return SclmPlugin.getDefault().getImageDescriptor("projicon16.gif"); //$NON-NLS-1$
    }

    public String getName() {
        // PREFERENCE_TITLE_HOSTNAME selects the host name, anything else the connection name
        int pref = SclmPlugin.getIntPreference("titleNamePreference"); //$NON-NLS-1$
        String label = (pref == MainPreference.PREFERENCE_TITLE_HOSTNAME ? root.getHostName() : root.getConnectionName());
        // E.g. label "DEV" and displayed name "PROJ1" give the title and tooltip "DEV.PROJ1".
        return label + "." + description.getDisplayedName(); //$NON-NLS-1$
    }

    public IPersistableElement getPersistable() {
        // No persistable element, so the workbench does not restore this editor on restart.
        return null;
    }

    public String getToolTipText() {
        return getName();
    }

    public Object getAdapter(Class adapter) {
        // Adapts only to AUZManager and AUZEditorInput; every other type yields null.
        if (adapter.equals(AUZManager.class)) {
            return this;
        }
        if (adapter.equals(AUZEditorInput.class)) {
            return this;
        }
        return null;
    }

    public IClientSession getSession() {
        return root.getSession();
    }

    /**
     * returns the id of the project
     * 
     * @return projectId attribute
     */
    public int getProjectId() {
        return projectId;
    }

    /**
     * Helper comparator class, contains original copy of the project and
     * allows to compare this copy with any project
     */
    private static class ProjectComparator extends AUZObjectsMultiComparator {

        AUZProject originalProject;

        private ProjectComparator(AUZProject project) {
            super(project);
            this.originalProject = project;
        }

        protected boolean keyFits(ParsedKey key) {
            // Keys carrying the ONLINE_DATA signature are rejected, leaving online data out of
            // what this comparator considers.
            return !key.containsSignature(KeySignatures.ONLINE_DATA);
        }
    }

}
