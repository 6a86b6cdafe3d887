/*
 * Shows modal message dialogs with a severity icon, a message and a details pane that can be
 * opened and closed, and maps verdict severities to dialog types and to boolean outcomes. The
 * static openDialog variants build a DetailsControl.MyTree from plain text or from a localized
 * Report, create the dialog on the active workbench shell, block in open() and return modalResult,
 * which buttonPressed sets. displayResultMessage decides from the NeedShow mode, the preferences
 * and the severity whether to show a result, runs openDialog on the display thread through
 * syncExec, and turns the user's button into true or false. showBadMessage reports an unexpected
 * response, using asyncExec when called off the display thread. The static showIgnore is written
 * by the seven-argument constructor and read when buttons are created and by the four-argument
 * openDialog, so its value carries over from one dialog to the next.
 */
package com.bramemex.auz.ui;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.utils.DebugUtil;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Report;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DetailsDialog
       extends IconAndMessageDialog
{
    public static final String[] copyright = {"5697-N68\n",
        "\ufffd\ufffd Copyright Northwind Labs Corp. 2007, 2008 All Rights Reserved."};

    /**
     * Shared by localize and showBadMessage; it stays null until setDefaultLocalizer gets a
     * non-null value, and until then localize returns its input unchanged.
     */
    private static Localizer defaultLocalizer = null;

    protected String title;
    protected DetailsControl.MyTree detailsAsMyTree;
    protected String detailsAsString;

    // It reserves dialog size
    protected GridData closedDetailsLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
    {
        closedDetailsLayoutData.widthHint = 750;
    }
    /**
     * Used while details are open: unlike the closed layout data it does not grab vertical space,
     * so extra height goes to the details control, which does.
     */
    protected GridData openDetailsLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    {
        openDetailsLayoutData.widthHint = 750;
    }

    /**
     * True while the details control exists; toggleDetailsArea uses it to choose between disposing
     * and creating the control.
     */
    protected boolean detailsCreated = false;
    protected Composite messageComposite;
    protected Button detailsButton;
    protected Control detailsControl;

    /**
     * Set only by buttonPressed and returned by the static openDialog methods after open()
     * returns; it stays 0 if no button sets it.
     */
    protected int modalResult;

    protected Image image = null;
    /**
     * Static, so a value set by one dialog's constructor remains for the next;
     * createButtonsForButtonBar reads it to decide whether to add the Ignore button.
     */
    private static boolean showIgnore = true;

    /*
     * Severity values that can be provided to the constructor to represent the
     * type of the dialog
     */
    public static final int ERROR = 1;
    public static final int INFORMATION = 2;
    public static final int QUESTION = 3;
    public static final int WARNING = 4;

    /**
     * Options read by displayResultMessage: suppression flags for the SHOW_IF_NEEDED mode, whether
     * error dialogs may offer Ignore, and a title for each severity.
     */
    public static class DetailsDialogPreferences
    {
        public boolean suppressOkMessages;
        public boolean suppressWarnMessages;
        public boolean showIgnore;
        public String errorTitle;
        public String warningTitle;
        public String okTitle;

        public DetailsDialogPreferences(boolean suppressOkMessages, boolean suppressWarnMessages,
                                        boolean showIgnore, String errorTitle, String warningTitle,
                                        String okTitle)
        {
            this.suppressOkMessages = suppressOkMessages;
            this.suppressWarnMessages = suppressWarnMessages;
            this.showIgnore = showIgnore;
            this.errorTitle = errorTitle;
            this.warningTitle = warningTitle;
            this.okTitle = okTitle;
        }

        /**
         * Uses the one title for all three severities.
         */
        public DetailsDialogPreferences(boolean suppressOkMessages, boolean suppressWarnMessages,
                                        boolean showIgnore, String title)
        {
            this(suppressOkMessages, suppressWarnMessages, showIgnore, title, title, title);
        }

        public DetailsDialogPreferences(String title)
        {
            this(false, false, false, title);
        }

        /**
         * Defaults: nothing suppressed, no Ignore, and empty titles.
         */
        public DetailsDialogPreferences()
        {
            this("");
        }
    }

    public static void setDefaultLocalizer(Localizer localizer)
    {
        // A null argument leaves the current localizer in place, so it cannot be cleared once set.
        defaultLocalizer = localizer != null ? localizer : defaultLocalizer;
    }

    public static String localize(String s)
    {
        return defaultLocalizer != null ? defaultLocalizer.localize(s) : s;
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    protected Control createDialogArea(Composite parent)
    {
        //create message area
        createMessageArea(parent);
        // create a composite with standard margins and spacing
        messageComposite = new Composite(parent, SWT.NONE);
        // Two columns, matching the horizontal span of 2 used by both layout datas and by the
        // details control.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        layout.verticalSpacing = 7;
        layout.horizontalSpacing = 5;
        messageComposite.setLayout(layout);
        // Starts in the collapsed layout; toggleDetailsArea swaps between the two layout datas.
        messageComposite.setLayoutData(closedDetailsLayoutData);

        return messageComposite;
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    protected void createDialogAndButtonArea(Composite parent)
    {
        super.createDialogAndButtonArea(parent);
        if (dialogArea instanceof Composite)
        {
            // The caller might have added controls to the dialogArea during super.createDialogArea(parent).
            // We shall add dummy control (label) if there were no controls added.
            Composite c = (Composite) dialogArea;
            if (c.getChildren().length == 0)
            {
                new Label(c, SWT.NONE);
            }
        }
    }

    /**
     * Creates and returns the contents of this dialog's details area.
     *
     * @param parent the parent composite
     * @return the details area control
     */
    protected Control createDetailsArea(Composite parent)
    {
        // create the list
        Control controlOfMyTree = new DetailsControl(parent, detailsAsString, detailsAsMyTree);
        // Spans both columns and asks for 350 pixels of height; because the open layout data does
        // not grab vertical space, the tree takes the extra height.
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.horizontalSpan = 2;
        data.heightHint = 350;
        controlOfMyTree.setLayoutData(data);
        // Must be set here so the next toggle disposes this control instead of creating another
        // one.
        detailsCreated = true;
        return controlOfMyTree;
    }

    /**
     * Creates a dialog with the given title, message, details and severity.
     *
     * @param shell the current parent shell
     * @param title the title to be applied to the dialog
     * @param message the message to be displayed by the dialog
     * @param tree the tree model of data containing details section
     * @param text the text containing details section of a dialog
     * @param type the severity of the dialog
     */
    protected DetailsDialog(Shell shell, String title, String message, DetailsControl.MyTree tree,
                            String text, int type)
    {
        super(shell);
        this.title = title;
        this.message = message;
        this.detailsAsMyTree = tree;
        this.detailsAsString = text;
        // RESIZE lets the user resize the dialog; APPLICATION_MODAL blocks input to the
        // application's other windows while it is open.
        setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.TITLE | SWT.RESIZE | SWT.APPLICATION_MODAL);
        /*
         * Get the image according to the severity level
         */
        switch (type)
        {
            case ERROR:
                image = shell.getDisplay().getSystemImage(SWT.ICON_ERROR);
                break;
            case WARNING:
                image = shell.getDisplay().getSystemImage(SWT.ICON_WARNING);
                break;
            case QUESTION:
                image = shell.getDisplay().getSystemImage(SWT.ICON_QUESTION);
                break;
            // Any type other than ERROR, WARNING or QUESTION, including 0 from an unmapped verdict
            // severity, falls through to the information icon.
            case INFORMATION:
            default:
                image = shell.getDisplay().getSystemImage(SWT.ICON_INFORMATION);
                break;
        }
    }

    protected DetailsDialog(Shell shell, String title, String message, DetailsControl.MyTree tree,
                            String text, int type, boolean showIgnoreInput)
    {
        this(shell, title, message, tree, text, type);
        // Information dialogs never offer Ignore; for any other type the argument is stored in the
        // static field, so type 0 from an unknown severity still takes the argument.
        if (type != INFORMATION)
        {
            showIgnore = showIgnoreInput;
        }
        else
        {
            showIgnore = false;
        }
    }

    /* (non-Javadoc)
     * Method declared on Dialog.
     */
    protected void buttonPressed(int id)
    {
        // Details only toggles the pane and leaves the dialog open; any other id is recorded and
        // then passed to the superclass, which closes the dialog for OK and Cancel.
        if (id == IDialogConstants.DETAILS_ID)
        {
            // was the details button pressed?
            toggleDetailsArea();
        }
        else
        {
            if (id == IDialogConstants.CANCEL_ID)
            {
                // Cancel is the id of the Ignore button, so it is recorded as 9;
                // displayResultMessage compares the result with IDialogConstants.IGNORE_ID.
                modalResult = 9;
            }
            else
            {
                modalResult = id;
            }
            super.buttonPressed(id);
        }
    }

    /* (non-Javadoc)
     * Method declared on window.
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(title);
        shell.setImage(UIPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    /*
     * The ignore button uses the cancel id; buttonPressed reports it as IGNORE_ID.
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is the default button, and Ignore is not a default button.
        createButton(parent, IDialogConstants.OK_ID,
                     IDialogConstants.OK_LABEL, true);
        // Whether Ignore appears depends on the static showIgnore at the moment the button bar is
        // built.
        if (showIgnore)
        {
            createButton(parent, IDialogConstants.CANCEL_ID,
                         IDialogConstants.IGNORE_LABEL, false);
        }
        // Kept so that toggleDetailsArea can switch its label between show and hide.
        detailsButton = createButton(parent,
                                     IDialogConstants.DETAILS_ID,
                                     IDialogConstants.SHOW_DETAILS_LABEL, false);
    }

    /**
     * Toggles the unfolding of the details area. This is triggered by the user
     * pressing the details button.
     */
    private void toggleDetailsArea()
    {
        // Two sizes are taken: the current window size, which the user may have changed, and the
        // preferred size before the pane changes.
        Point priorWindowSize = getShell().getSize(); //retrieve previous size of a dialog
        Point priorSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        if (detailsCreated)
        {
            // Hide details
            detailsControl.dispose();
            detailsCreated = false;
            detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);
            messageComposite.setLayoutData(closedDetailsLayoutData);
        }
        else
        {
            // Create details and show them
            detailsControl = createDetailsArea((Composite) getContents());
            // The control created on the line above is a child of getContents(), the dialog's top
            // composite, so it is placed after the button bar.
            detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);
            messageComposite.setLayoutData(openDetailsLayoutData);
        }

        // recompute size for details area
        Point newSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // Only the height changes, by the difference in preferred height, and the user's width is
        // kept: a 600x300 window whose preferred height grows from 280 to 630 becomes 600x650.
        priorWindowSize.y += newSize.y - priorSize.y;
        getShell().setSize(new Point(priorWindowSize.x, priorWindowSize.y));
    }

    /**
     * Returns the image for the dialog (it corresponds to a severity level that
     * is passed into the constructor when the dialog is created).
     *
     * @return Image of the dialog to be shown
     */
    public Image getImage()
    {
        return image;
    }

    public static int openDialog(String title, final String message, final String text, int severity)
    {
        // Uses the static showIgnore, which starts true and is replaced by each dialog built with
        // the seven-argument constructor.
        return openDialog(title, message, text, severity, showIgnore);
    }

    public static int openDialog(String title, final String message, final String text,
                                 int severity, boolean showIgnore)
    {
        DetailsControl.MyTree tree = new DetailsControl.MyTree();
        // Carriage returns are removed before splitting on newlines, so each line of the text
        // becomes one child of a root made with the no-argument constructor; the full text is also
        // passed as the string form of the details.
        String strs[] = ParserUtil.tokenize(text.replace("\r", ""), "\n");
        for (int idx = 0; idx < strs.length; ++idx)
        {
            tree.add(new DetailsControl.MyTree(strs[idx]));
        }

        DetailsDialog mydd =
                new DetailsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                  title, message, tree, text, severity, showIgnore);
        // open() blocks until the dialog closes, so modalResult holds whatever buttonPressed
        // recorded.
        mydd.open();
        return mydd.modalResult;
    }

    public static int openDialog(String title, Report report, Localizer localizer, int severity)
    {
        return openDialog(title, report, localizer, severity, false); //assume do not show ignore button
    }

    public static int openDialog(String title, Report report, Localizer localizer)
    {
        return openDialog(title, report, localizer, false); //assume do not show ignore button
    }

    /**
     * Maps the localizer's verdict severity to a dialog type.
     */
    public static int openDialog(String title, Report report, Localizer localizer, boolean showIgnore)
    {
        // verdict severity: 0 - ok, 1 - warning, 2 - error
        int severity = localizer.getSeverity(report.getVerdict());
        // Severities other than 0, 1 and 2 leave type at 0, which the constructor shows with the
        // information icon and which does not turn Ignore off.
        int type = 0;
        if (severity == 2)
        {
            type = ERROR;
        }
        else if (severity == 0)
        {
            type = INFORMATION;
        }
        else if (severity == 1)
        {
            type = WARNING;
        }

        return openDialog(title, report, localizer, type, showIgnore);
    }

    public static int openDialog(String title, Report report, Localizer localizer, int type,
                                 boolean showIgnore)
    {
        //localize report's fields
        localizer.localize(report);
        // The report is localized in place on the line above, so the tree, the verdict and
        // toString() below all read localized fields.
        DetailsControl.MyTree tree = DetailsControl.reportToMyTree(report);
        DetailsDialog mydd =
                new DetailsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                  title, report.getVerdict(), tree, report.toString(), type,
                                  showIgnore);
        mydd.open();
        return mydd.modalResult;
    }

    public static void showBadMessage(String errTitle1, IMessage message, Class expectedClass)
    {
        // The dialog title is fixed; the message joins the caller's first line with the names of
        // the received and the expected classes, and is replaced by the localized verdict when the
        // error report has one.
        String errTitle2 = "Error during request processing...";
        String errTitle3 =
                "Unexpected response has arrived from host: [" +
                        DebugUtil.getSimpleClassName(message) + "]. " +
                        DebugUtil.getSimpleClassName(expectedClass) + " is needed.";
        String dialogTitle = errTitle2;
        String dialogMessage = errTitle1 + '\n' + errTitle3;
        DetailsControl.MyTree detailsTree = new DetailsControl.MyTree();
        StringBuffer text = new StringBuffer();
        // An ErrorMessage with a null report leaves an empty tree and empty details text.
        if (message instanceof ErrorMessage)
        {
            Report report = ((ErrorMessage) message).getReport();
            if (report != null)
            {
                if (defaultLocalizer != null)
                {
                    // Localizes only when a default localizer exists; without one, localize()
                    // below returns the strings unchanged.
                    defaultLocalizer.localize(report);
                }
                detailsTree = DetailsControl.reportToMyTree(report);
                text.append(localize(report.toString()));
                if (report.getVerdict() != null)
                {
                    dialogMessage = errTitle1 + '\n' + localize(report.getVerdict());
                }
            }
        }
        else
        {
            String messageAsString = message.toString();
            detailsTree.add(new DetailsControl.MyTree(messageAsString));
            text.append(messageAsString);
        }
        // Final copies let the anonymous Runnable capture these values.
        final String dialogTitleF = dialogTitle;
        final String dialogMessageF = dialogMessage;
        final DetailsControl.MyTree detailsTreeF = detailsTree;
        final String textF = text.toString();
        Runnable mt = new Runnable()
        {
            public void run()
            {
                new DetailsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                                  dialogTitleF, dialogMessageF, detailsTreeF, textF, ERROR).open();
            }
        };

        // Off the display thread the dialog is queued with asyncExec and this method returns at
        // once; on the display thread the dialog opens and blocks here.
        if (PlatformUI.getWorkbench().getDisplay().getThread() != Thread.currentThread())
        {
            PlatformUI.getWorkbench().getDisplay().asyncExec(mt);
        }
        else
        {
            mt.run();
        }
    }

    /**
     * Modes for displayResultMessage: SHOW_ANYWAY shows every result, DONT_SHOW_IF_OK skips
     * severity 0, and SHOW_IF_NEEDED applies the preference suppression flags; any other value
     * shows nothing.
     */
    public interface NeedShow
    {
        int SHOW_IF_NEEDED = 1;
        int SHOW_ANYWAY = 0;
        int DONT_SHOW_IF_OK = 2;
    }

    public static boolean displayResultMessage(AUZResultResponse resMsg, Localizer localizer)
    {
        // Preferences come from UIPlugin; if they are null, the five-argument form replaces them
        // with defaults.
        return displayResultMessage(resMsg, localizer, UIPlugin.getDetailsDialogPreferences()); //AskIgnore false default
    }

    public static boolean displayResultMessage(AUZResultResponse resMsg, Localizer localizer,
                                               DetailsDialogPreferences prefs)
    {
        return displayResultMessage(resMsg, localizer, NeedShow.SHOW_IF_NEEDED, prefs);
    }

    public static boolean displayResultMessage(AUZResultResponse resMsg, Localizer localizer,
                                               int need2show, DetailsDialogPreferences prefs)
    {
        return displayResultMessage(resMsg, localizer, need2show, prefs, false);
    }

    /**
     * Returns true when nothing is shown, for severity 0, or for a warning or error answered with
     * Ignore; returns false for a null response, for a warning or error closed with OK, and for a
     * shown result with an unknown severity.
     */
    public static boolean displayResultMessage(AUZResultResponse resMsg, Localizer localizer,
                                               int need2show, DetailsDialogPreferences prefs,
                                               boolean showIgnore)
    {
        if (prefs == null)
        {
            prefs = new DetailsDialogPreferences();
        }
        if (resMsg instanceof AUZResultResponse)
        {
            AUZResultResponse showMessage = resMsg;
            // verdict severity: 0 - ok, 1 - warning, 2 - error
            int severity = localizer.getSeverity(showMessage.getVerdict());
            boolean informSend;
            if (need2show == NeedShow.DONT_SHOW_IF_OK)
            {
                // For example, severity 1 is shown and severity 0 is not.
                informSend = severity != 0;
            }
            else if (need2show == NeedShow.SHOW_ANYWAY)
            {
                informSend = true;
            }
            else if (need2show == NeedShow.SHOW_IF_NEEDED)
            {
                // honour the preferences that suppress ok and warning results
                informSend = !(severity == 0 && prefs.suppressOkMessages) &&
                             !(severity == 1 && prefs.suppressWarnMessages);
            }
            else
            {
                // An unrecognised mode shows nothing, and the method then returns true below.
                informSend = false;
            }

            if (informSend)
            {
                int type = 0;
                String title = "";
                if (severity == 2)
                {
                    type = ERROR;
                    title = prefs.errorTitle;
                    // An error dialog offers Ignore only if both the argument and prefs.showIgnore
                    // are true; warnings use the argument alone, and information dialogs never
                    // show it.
                    if (showIgnore)
                    {
                        showIgnore = prefs.showIgnore;
                    }
                }
                else if (severity == 0)
                {
                    type = INFORMATION;
                    title = prefs.okTitle;
                }
                else if (severity == 1)
                {
                    type = WARNING;
                    title = prefs.warningTitle;
                }

                final int typeF = type;
                final String titleF = title;
                final AUZResultResponse resp = showMessage;
                final boolean showIgnoreF = showIgnore;

                // Holds the button result so that the calling thread can read it after syncExec
                // has run the dialog on the display thread.
                class DetailsDialogWrapper
                        implements Runnable
                {
                    protected int userResponse;

                    public void run()
                    {
                        // Captures the localizer parameter, so that parameter must not be
                        // reassigned anywhere in this method for the capture to compile.
                        userResponse = openDialog(titleF, resp.getReport(), localizer, typeF, showIgnoreF);
                    }

                    public int getUserResponse()
                    {
                        return userResponse;
                    }
                }

                DetailsDialogWrapper ddw = new DetailsDialogWrapper();
                //sync wrapper whith dialog window
                if (PlatformUI.getWorkbench().getDisplay().getThread() != Thread.currentThread())
                {
                    // syncExec blocks this thread until the dialog closes, so userResponse is set
                    // before it is read below.
                    PlatformUI.getWorkbench().getDisplay().syncExec(ddw);
                }
                else
                {
                    ddw.run();
                }
                int userResponse = ddw.getUserResponse();
                // && binds tighter than ||, so this reads as: an error answered with Ignore, any
                // severity 0 result, or a warning answered with Ignore.
                if (severity == 2 && userResponse == IDialogConstants.IGNORE_ID ||
                    severity == 0 ||
                    severity == 1 && userResponse == IDialogConstants.IGNORE_ID)
                {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }
}
