/*
 * Edits one projects filter string in the filter dialog. The pane builds a ProjectFilterComposite
 * from the initial string and revalidates whenever the user changes the options combo or the
 * filter text. It turns the composite's filter back into a string with
 * ProjectDescriptionRequest.asString. createContents must run before getFilterString,
 * getInitialFocusControl or verify, because the composite field is null until then.
 */
package com.bramemex.auz.sclmui.newrse;

import com.ibm.etools.systems.core.SystemPlugin;
import com.ibm.etools.systems.core.messages.SystemMessage;
import com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane;
import com.bramemex.auz.core.comm.requests.ProjectDescriptionRequest;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Controller for projects filter pane.
 */
public class ProjectsFilterPane extends SystemFilterStringEditPane
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Example Vendor, Inc. 2007, 2008 All Rights Reserved."};

    private ProjectFilterComposite projFilterComposite;

    /**
     * Held only until createContents parses it into a ProjectDescriptionRequest; later edits live
     * in the composite, not in this field.
     */
    private String initialFilterString;

    /**
     * Constructor with initial filter value provided.
     * 
     * @param shell shell to use.
     * @param initialFilterString initial filter value.
     */
    public ProjectsFilterPane(Shell shell, String initialFilterString)
    {
        super(shell);
        this.initialFilterString = initialFilterString;
    }

    /**
     * Constructor with shell as argument.
     * 
     * @param shell shell to use.
     */
    public ProjectsFilterPane(Shell shell)
    {
        super(shell);

        // Default used when no initial value is given; it is parsed the same way as a
        // caller-supplied string.
        initialFilterString = "*@*@0@0";      
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane#createContents(org.eclipse.swt.widgets.Composite)
     */
    public Control createContents(Composite parent)
    {
        // Each call builds a new composite and replaces any earlier one held in the field.
        projFilterComposite =
            new ProjectFilterComposite(parent, 4);
        projFilterComposite.setFilter(new ProjectDescriptionRequest(initialFilterString));

        // Both listeners call the inherited validateStringInput, so the dialog's state follows
        // every combo selection and every keystroke in the filter text.
        projFilterComposite.optionsCombo
            .addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    validateStringInput();
                }
            });
        projFilterComposite.filterText
            .addModifyListener(new ModifyListener()
            {
                public void modifyText(ModifyEvent e)
                {
                    validateStringInput();
                }
            });

        return projFilterComposite;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane#getInitialFocusControl()
     */
    public Control getInitialFocusControl()
    {
        return projFilterComposite;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane#getFilterString()
     */
    public String getFilterString()
    {
        // Serializes the composite's current filter, so the result includes edits made after the
        // pane was opened.
        return projFilterComposite.getFilter().asString();
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane#isComplete()
     */
    public boolean isComplete()
    {
        // The pane always reports itself complete; validity is checked in verify instead.
        return true;
    }

    /* (non-Javadoc)
     * @see com.ibm.etools.systems.filters.ui.SystemFilterStringEditPane#verify()
     */
    public SystemMessage verify()
    {
        // An invalid composite sets the inherited errorMessage to plugin message RSEG1045; a valid
        // one leaves the field as it was.
        if (!projFilterComposite.isValid())
        {
            errorMessage = SystemPlugin.getPluginMessage("RSEG1045");
        }

        // The change event fires on every call, valid or not, so listeners always receive the
        // current errorMessage.
        fireChangeEvent(errorMessage);
        return errorMessage;
    }
}
