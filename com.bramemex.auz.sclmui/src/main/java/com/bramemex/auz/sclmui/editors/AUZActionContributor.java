/*
 * Builds an editor menu whose entries forward to project-aware actions, and keeps their enabled
 * state in step with the active editor. contributeToMenu creates the submenu, wraps each project
 * action in a JFace Action that delegates run() to it, and records every pair in actions.
 * setActiveEditor later walks those pairs. For a ProjectEditor it hands the editor to each project
 * action and copies that action's enabled state onto its menu item. For any other editor it
 * disables every item, so contributeToMenu must have filled actions first.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.sclmui.actions.BuildProjectAction;
import com.bramemex.auz.sclmui.actions.CompileProjectAction;
import com.bramemex.auz.sclmui.actions.EditSourceAction;
import com.bramemex.auz.sclmui.actions.ListingAction;
import com.bramemex.auz.sclmui.actions.ValidateProjectAction;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.rsewrappers.AUZProjectAction;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.EditorActionBarContributor;

/**
 * Creates actions that are project-specific
 * Only actions that are "aware" of AUZ' project should be here
 *
 */
public class AUZActionContributor extends EditorActionBarContributor {

    public static final String[] copyright = { "5655-U74\n", //$NON-NLS-1$
            "\ufffd\ufffd Copyright Example Vendor Ltd. 2006, 2009 All Rights Reserved." }; //$NON-NLS-1$

    private MenuManager auzMenu;
    private Collection actions;

    /**
     * creates and returns collection of project actions
     * 
     * @return project actions
     */
    private Collection getProjectActions() {
        // A new list of five new action instances is built on each call. The array order is the
        // order of the menu entries.
        return Arrays.asList(new AUZProjectAction[] { new ValidateProjectAction(), new BuildProjectAction(),
                new CompileProjectAction(), new EditSourceAction(), new ListingAction() });

    }

    /**
     * @see org.eclipse.ui.part.EditorActionBarContributor#contributeToMenu(org.eclipse.jface.action.IMenuManager)
     */
    public final void contributeToMenu(IMenuManager menuManager) {

        auzMenu = new MenuManager(SclmPlugin.getString("AUZActionContributor.7")); //$NON-NLS-1$
        // Prepending places the submenu ahead of other contributions already in the "additions"
        // group.
        menuManager.prependToGroup("additions", auzMenu); //$NON-NLS-1$

        actions = new LinkedList();
        for (AUZProjectAction act : (Collection<AUZProjectAction>) getProjectActions()) {
            // The loop variable is copied to a final local so that the anonymous Action below can
            // capture it.
            final AUZProjectAction action = act;
            // The menu holds this wrapper rather than the project action itself. Its run() only
            // forwards, while its text and icon are taken from the project action.
            Action action2 = new Action() {
                public void run() {
                    action.run();
                }
            };
            action2.setText(action.getDisplayedText());
            action2.setImageDescriptor(SclmPlugin.getDefault().getImageDescriptor(action.getIconName()));
            actions.add(new ActionStruct(action, action2));
            auzMenu.add(action2);
        }

    }

    /**
     * Sets active project in actions
     *
     * @see org.eclipse.ui.part.EditorActionBarContributor#setActiveEditor(org.eclipse.ui.IEditorPart)
     */
    public final void setActiveEditor(IEditorPart targetEditor) {
        if (!(targetEditor instanceof ProjectEditor)) {
            for (ActionStruct action : (Collection<ActionStruct>) actions) {
                action.actionResource.setEnabled(false);
            }
            return;
        }
        ProjectEditor projectEditor = (ProjectEditor) targetEditor;
        for (ActionStruct action : (Collection<ActionStruct>) actions) {
            action.action.setProjectEditor(projectEditor);
            // isEnabled is read after setProjectEditor, so the menu item reflects the project of
            // the newly active editor.
            action.actionResource.setEnabled(action.action.isEnabled());
        }
    }

    /**
     * Holds an action and it's representation in menu
     */
    private static class ActionStruct {
        /**
         * The project action holds the editor and does the work, while actionResource is the item
         * shown in the menu. setActiveEditor updates both.
         */
        public AUZProjectAction action;
        public Action actionResource;

        public ActionStruct(AUZProjectAction action, Action actionResource) {
            this.action = action;
            this.actionResource = actionResource;
        }

    }
}
