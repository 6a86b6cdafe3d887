/*
 * Shows a modal error, warning or information dialog with a message and a details pane that can be
 * opened and closed, built from a DetailsControl.MyTree plus its plain-text form. Static
 * openDialog, showBadMessage and displayResultMessage overloads turn text, a Report or an
 * AUZResultResponse into a tree. They pick the icon kind from a localizer severity (0 information,
 * 1 warning, 2 error), build the dialog, open it through SclmPlugin.openDialogInUIThread and then
 * read modalResult. The static showIgnore flag is set by some overloads and one constructor,
 * shared by all instances, and read when the button bar is built. The details pane is created anew
 * and disposed on each toggle, while the shell height switches between 165 and 515 pixels.
 */
package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.comm.ErrorMessage;
import com.bramemex.auz.core.comm.IMessage;
import com.bramemex.auz.core.comm.responses.AUZResultResponse;
import com.bramemex.auz.core.utils.Localizer;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.core.utils.Report;
import com.bramemex.auz.core.utils.debug.DumpUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class DetailsDialog extends IconAndMessageDialog {
	public final static String[] copyright = {
		"" + "5655-U74\n" //$NON-NLS-1$ //$NON-NLS-2$
		, "" + "\ufffd\ufffd" + " Copyright Example Vendor Corp. 2007, 2009 " + "All Rights Reserved." }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	// whether the "Ignore" button is shown
	private static boolean showIgnore = true;
	/**
	 * Only ERROR, WARNING and INFORMATION are handled by the constructor; any other value,
	 * QUESTION included, makes it throw IllegalArgumentException.
	 */
	public static final int 
		  ERROR = 1
		, INFORMATION = 2
		, QUESTION = 3
		, WARNING = 4; 

	/**
	 * Plain-text copy of the details, handed to DetailsControl together with detailsAsMyTree each
	 * time the pane is built.
	 */
	protected String detailsAsString;
	protected DetailsControl.MyTree detailsAsMyTree;
	protected Composite messageComposite;
	protected String title;
	/**
	 * True while the details pane exists; toggleDetailsArea and the resize listener both branch on
	 * it.
	 */
	protected boolean detailsCreated = false;
	/**
	 * Current details pane, replaced on each open and disposed on each close.
	 */
	protected Control detailsControl;

	protected Button detailsButton;

	/**
	 * Set in buttonPressed and read by the static openers once openDialogInUIThread returns; stays
	 * 0 if the shell is closed without pressing a button.
	 */
	protected int modalResult;

	/**
	 * Used while details are shown: it does not grab vertical space, so extra height goes to the
	 * details pane, whose layout data does grab it.
	 */
	protected GridData openDetailsLayoutData;
	/**
	 * Used while details are hidden; grabs both directions so messageComposite fills the shell.
	 * Both layouts span two columns and get a 750-pixel width hint in the constructor.
	 */
	protected GridData closedDetailsLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1); 

	// set while the shell is maximized, so the expanded height is restored afterwards
	protected boolean flag = false;

	protected Image image = null;

	/**
	 * Stores the texts and tree, picks the system icon and, when title is null, takes the matching
	 * title from the plugin's DetailsDialogPreferences. SWT.MAX and SWT.RESIZE in the shell style
	 * let the user maximize and resize, which the resize listener reacts to.
	 */
	protected DetailsDialog(
			Shell parentShell,
			String title, 
			String message, 
			DetailsControl.MyTree detailsHierarchyLevels, 
			String detailsAsString,
			int imageKind) {
		super(parentShell);

		closedDetailsLayoutData.widthHint = 750;

		openDetailsLayoutData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		openDetailsLayoutData.widthHint = 750;


		this.title = title;
		this.message = message;
		detailsAsMyTree = detailsHierarchyLevels;
		this.detailsAsString = detailsAsString;
		setShellStyle(SWT.TITLE | SWT.MODELESS | SWT.CLOSE | SWT.MAX | SWT.RESIZE | SWT.BORDER | SWT.APPLICATION_MODAL);
		DetailsDialogPreferences ddp = SclmPlugin.getDetailsDialogPreferences();
		switch (imageKind) {
		case ERROR:
			image = getSystemImage(SWT.ICON_ERROR);
			if (this.title == null)
				this.title = ddp.errorTitle;
			break;
		case WARNING:
			image = getSystemImage(SWT.ICON_WARNING);
			if (this.title == null)
				this.title = ddp.warningTitle;
			break;
		case INFORMATION:
			image = getSystemImage(SWT.ICON_INFORMATION);
			if (this.title == null)
				this.title = ddp.okTitle;
			break;
		default:
			throw new IllegalArgumentException("Unknown image type"); //$NON-NLS-1$
		}

	}

	/**
	 * Also writes the static showIgnore, forcing it false for INFORMATION; because the field is
	 * static, the value carries over to dialogs built later by the six-argument constructor.
	 */
	protected DetailsDialog(
			Shell parentShell,
			String title, 
			String message, 
			DetailsControl.MyTree detailsHierarchyLevels, 
			String detailsAsString,
			int imageKind, boolean _showIgnore) {

		this(parentShell,title,message,detailsHierarchyLevels,detailsAsString,imageKind);
		if (imageKind != DetailsDialog.INFORMATION) {
		
			showIgnore = _showIgnore;
		}
		else {
			showIgnore = false; 
		}
	}

	/**
	 * Builds the icon and message through IconAndMessageDialog, then adds messageComposite, whose
	 * layout data toggleDetailsArea swaps between the closed and open GridData; the returned
	 * composite becomes dialogArea.
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		createMessageArea(parent);

		messageComposite = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 5;
		messageComposite.setLayout(layout);

		messageComposite.setLayoutData(closedDetailsLayoutData);

		// while maximized the details are forced open and the "Details" button is disabled
		getShell().addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				if (getShell().getMaximized()) {
					flag = true;

					if (!detailsCreated)
						toggleDetailsArea();
					
					detailsButton.setEnabled(false);
					//enable "Details >>" in case we returned to non-maximized state
				} else {
					detailsButton.setEnabled(true);

					// Only after leaving the maximized state with details still open; this
					// restores the 515-pixel height that toggleDetailsArea uses when expanded,
					// while ordinary resizes with flag false keep the user's height.
					if (detailsCreated && flag)
						getShell().setSize(getShell().getSize().x, 515); 
					
					flag = false; 
				}
			}
		});

		return messageComposite;
	}

	/**
	 * Runs when the shell is first sized, before any details pane exists, so the preferred size
	 * computed here is the collapsed size and becomes the minimum the shell can later be shrunk
	 * to.
	 */
	@Override
	protected void constrainShellSize() {
		super.constrainShellSize();
		// here we calculate minimal size that can be when dialog is closed
		Shell shell = getShell();
		Point c = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);

		shell.setMinimumSize(c);
	}

	/**
	 * messageComposite gets no children in createDialogArea, so with this class's dialog area the
	 * label ends up inside it.
	 */
	@Override
	protected void createDialogAndButtonArea(Composite parent) {
		super.createDialogAndButtonArea(parent);

		// if the dialog area has no children,
		// a dummy label is added to it
		if (dialogArea instanceof Composite) {
			Composite composite = (Composite) dialogArea;

			if (composite.getChildren().length == 0)
				new Label(composite, SWT.NONE);
		}

	}

	/**
	 * Builds a fresh DetailsControl spanning both columns with a 350-pixel height hint and marks
	 * details as created; the caller stores the returned control in the field.
	 */
	protected Control createDetailsArea(Composite parent) {
		Control detailsControl = new DetailsControl(parent, this.detailsAsString, this.detailsAsMyTree);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 2;
		gd.heightHint = 350;
		detailsControl.setLayoutData(gd);

		detailsCreated = true;
		return detailsControl;
	}

	/**
	 * DETAILS toggles the pane and keeps the dialog open; any other id is recorded in modalResult
	 * and passed to the superclass, which closes the dialog for OK and Cancel.
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.DETAILS_ID)
			toggleDetailsArea();
		else {
			// the "Ignore" button is created with the cancel id
			if (buttonId == IDialogConstants.CANCEL_ID)
				modalResult = IDialogConstants.IGNORE_ID;
			else
				modalResult = buttonId;

			super.buttonPressed(buttonId);
		}
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
		shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
		
	}

	/**
	 * OK is the default button. Ignore appears only while the static showIgnore is true, and the
	 * Details button is kept in a field so the toggle and the resize listener can relabel and
	 * enable it.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL,
				true);

		if (showIgnore)
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.IGNORE_LABEL, false); 

		detailsButton = createButton(parent, IDialogConstants.DETAILS_ID,
				IDialogConstants.SHOW_DETAILS_LABEL, false);
	}

	/**
	 * The width is read before any change and kept. Example: a shell 800 wide and 165 high becomes
	 * 800x515 when the pane opens and 800x165 when it closes; a maximized shell keeps its size
	 * either way.
	 */
	private void toggleDetailsArea() {

		Point initialSize = getShell().getSize();

		if (detailsCreated) {
			detailsControl.dispose();
			detailsCreated = false;

			// a maximized window keeps its size
			if (!getShell().getMaximized())
				getShell().setSize(initialSize.x, 165);

			detailsButton.setText(IDialogConstants.SHOW_DETAILS_LABEL);

			messageComposite.setLayoutData(closedDetailsLayoutData);
		} else {
			// The pane is added to the shell's contents composite, not to messageComposite.
			detailsControl = createDetailsArea((Composite) getContents());

			// a maximized window keeps its size
			if (!getShell().getMaximized())
				getShell().setSize(initialSize.x, 515);

			detailsButton.setText(IDialogConstants.HIDE_DETAILS_LABEL);

			messageComposite.setLayoutData(openDetailsLayoutData);
		}



	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IconAndMessageDialog#getImage()
	 */
	public Image getImage() {
		return image;
	}

	/**
	 * Removes carriage returns, splits details on newlines and adds each line as a child of an
	 * empty root before opening; details must not be null. The Ignore button follows whatever the
	 * static showIgnore currently holds.
	 */
	public static int openDialog(
			String aheader, 
			String amessage, 
			String details,
			int imageKind
			) 
	{
		final DetailsControl.MyTree tree = new DetailsControl.MyTree();

		for (String line: ParserUtil.tokenize(details.replace("\r",""),"\n")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				tree.add(new DetailsControl.MyTree(line));

		DetailsDialog dialog = new DetailsDialog(
				SclmPlugin.getActiveWorkbenchShell(),
				aheader, 
				amessage, 
				tree, 
				details,
				imageKind);
		SclmPlugin.openDialogInUIThread(dialog);

		return dialog.modalResult;
	}

	/**
	 * Sets the static flag first because the six-argument constructor used by the delegate does
	 * not touch it.
	 */
	public static int openDialog(
			String header, 
			String amessage, 
			String details,
			int imageKind,
			boolean _showIgnore
			) 
	{
		showIgnore = _showIgnore;

		return openDialog(
				header, 
				amessage, 
				details,
				imageKind
		);
	}

	/**
	 * Uses a tree built by the caller; the seven-argument constructor sets showIgnore again and
	 * forces it false for INFORMATION.
	 */
	public static int openDialog(
			String header, 
			String amessage, 
			DetailsControl.MyTree tree,
			String details,
			int imageKind,
			boolean _showIgnore) 
	{
		showIgnore = _showIgnore;

		DetailsDialog dialog = new DetailsDialog(
				SclmPlugin.getActiveWorkbenchShell(),
				header, 
				amessage, 
				tree, 
				details,
				imageKind,
				_showIgnore);
		SclmPlugin.openDialogInUIThread(dialog);
		
		return dialog.modalResult;
	}
	/**
	 * Defaults to no Ignore button.
	 */
	public static int openDialog(
			String header,
			Report report,
			Localizer loc,
			int imageKind
			) {

		return openDialog(header,report,loc,imageKind,false);
	}

	/**
	 * Localizes the report first, then uses its verdict as the message, its tree form as the
	 * details tree and its toString as the text.
	 */
	public static int openDialog(
			String header,
			Report report,
			Localizer loc,
			int imageKind,
			boolean _showIgnore
			)
	{

		
		loc.localize(report);

		return openDialog(header, report.getVerdict(), DetailsControl.MyTree.reportToMyTree(report), report.toString(),imageKind,_showIgnore);
	}

	public static int openDialog(
			String header,
			Report report,
			Localizer loc
	) {
		return openDialog(header, report, loc, false);
	}


	/**
	 * Maps severity 2, 0 and 1 to ERROR, INFORMATION and WARNING; any other severity leaves
	 * imageKind 0, which makes the constructor throw IllegalArgumentException.
	 */
	public static int openDialog(
			String header,
			Report report,
			Localizer loc,
			boolean _showIgnore
	) {
		int severity = loc.getSeverity(report.getVerdict());
		int imageKind = 0;

		// severity: 2 - error, 0 - information, 1 - warning
		if (severity == 2) 
			imageKind = ERROR; 
		else if (severity == 0) 
			imageKind = INFORMATION; 
		else if (severity == 1) 
			imageKind = WARNING; 

		return openDialog(header, report, loc, imageKind, _showIgnore);
	}

	/**
	 * Shows a reply of the wrong type as an error, without an Ignore button.
	 */
	public static boolean showBadMessage(
			String messageText
			, IMessage message
			, Class<?> expectedClazz 
			, Localizer locStub 
	) {
		return showBadMessage(messageText, message, expectedClazz, locStub, false); 
	}

	/**
	 * Returns true only when Ignore was pressed. A null localizer falls back to
	 * Localizer.getStub(). For an ErrorMessage the details come from its report, or from a stub
	 * report when it has none, and a non-null verdict replaces the generic line. Any other message
	 * contributes its toString as a single details line.
	 */
	public static boolean showBadMessage(
			String _messageText
			, IMessage _message
			, Class<?> expectedClazz 
			, Localizer locStub 
			, boolean _showIgnore
	) {

		if (locStub == null)
			locStub = Localizer.getStub();

		// Example: text "Load failed" with a reply of simple class name X where Y was expected
		// gives "Load failed", then on a new line "Unexpected response has arrived from host: [X].
		// Y is needed."
		String mainMessageStr1 = 
			new StringBuilder() 
			.append("Unexpected response has arrived from host: [") //$NON-NLS-1$
			.append(DumpUtil.getSimpleClassName(_message))
			.append("]. ") //$NON-NLS-1$
			.append(DumpUtil.getSimpleClassName(expectedClazz))
			.append(" is needed.") //$NON-NLS-1$
			.toString()
			;

		String mainMessageStr = _messageText + "\n" + mainMessageStr1 ; 

		DetailsControl.MyTree tree = new DetailsControl.MyTree(); 
		StringBuilder details = new StringBuilder(); 

		if (_message instanceof ErrorMessage) {
			ErrorMessage em = (ErrorMessage)_message;
			Report rep = em.getReport();
			if (rep == null)
				rep = Report.newStub(); 

			locStub.localize(rep);
			tree = DetailsControl.MyTree.reportToMyTree(rep);
			details.append(locStub.localize(rep.toString()));

			if (rep.getVerdict() != null)
				mainMessageStr = _messageText + "\n" + locStub.localize(rep.getVerdict()); //$NON-NLS-1$
		}
		else {
			String detString = _message.toString(); 
			tree.add(new DetailsControl.MyTree(detString)); 
			details.append(detString); 
		}
		
		
		// A null title makes the constructor take the error title from the plugin's preferences.
		DetailsDialog dialog = new DetailsDialog(
				SclmPlugin.getActiveWorkbenchShell()
				, null
				, mainMessageStr
				, tree
				, details.toString()
				, DetailsDialog.ERROR
				, _showIgnore);
		SclmPlugin.openDialogInUIThread(dialog);
		int ret = dialog.modalResult; 
		
		if (ret == IDialogConstants.IGNORE_ID)
			return true;

		return false;
	}

	/**
	 * The suppress flags are read by needShowDialog and showIgnoreButton by displayResultMessage;
	 * the constructor takes its default titles from the plugin's instance.
	 */
	public static class DetailsDialogPreferences {
		
		public boolean suppressOkMessages;
		public boolean suppressWarnMessages;
		public boolean showIgnoreButton;

		public String errorTitle;
		public String warningTitle;
		public String okTitle;
		
		public DetailsDialogPreferences(
				boolean suppressOkMessages
				, boolean suppressWarnMessages
				, boolean showIgnoreButton
				, String errorTitle
				, String warningTitle
				, String okTitle
		) {
			this.suppressOkMessages = suppressOkMessages;
			this.suppressWarnMessages = suppressWarnMessages;
			this.showIgnoreButton = showIgnoreButton;
			this.errorTitle = errorTitle;
			this.warningTitle = warningTitle;
			this.okTitle = okTitle;
		}

		/**
		 * One title is used for error, warning and information alike.
		 */
		public DetailsDialogPreferences(
				boolean suppressOkMessages
				, boolean suppressWarnMessages
				, boolean showIgnoreButton
				, String ittle
		) {
			this(suppressOkMessages, suppressWarnMessages, showIgnoreButton, ittle, ittle, ittle);
		}
		
		/**
		 * All flags false.
		 */
		public DetailsDialogPreferences(
				String ittle
		) {
			this(false, false, false, ittle);
		}
		
		public DetailsDialogPreferences() {
			this(""); //$NON-NLS-1$
		}
	}

	public static boolean displayResultMessage(AUZResultResponse _m
			, Localizer _l
			, DetailsDialogPreferences _ddp
	) {
		return displayResultMessage(_m, _l, NeedShow.SHOW_IF_NEEDED, _ddp); 
	}

	public static boolean displayResultMessage(AUZResultResponse _m
			, Localizer _l
			, DetailsDialogPreferences _ddp
			, boolean _showIgnore
	) {
		return displayResultMessage(_m, _l, NeedShow.SHOW_IF_NEEDED, _ddp, _showIgnore); 
	}

	/**
	 * Uses the plugin's preferences and SHOW_IF_NEEDED.
	 */
	public static boolean displayResultMessage(AUZResultResponse _m
			, Localizer _l
	) {
		return displayResultMessage(_m, _l, NeedShow.SHOW_IF_NEEDED, SclmPlugin.getDetailsDialogPreferences()); 
	}

	public static boolean displayResultMessage(AUZResultResponse _m
			, Localizer _l
			, int _need
			, DetailsDialogPreferences _ddp
	) {
		return displayResultMessage(_m, _l, _need, _ddp, false);
	}

	/**
	 * Returns whether the caller may go on: true when no dialog was shown, when severity was 0, or
	 * when Ignore was pressed on a warning or error; false otherwise, and false for a null
	 * response. A null _ddp becomes a default instance with both suppress flags false. A severity
	 * outside 0 to 2 that passes needShowDialog throws IllegalStateException.
	 */
	public static boolean displayResultMessage(AUZResultResponse _m
			, Localizer _l
			, int _need
			, DetailsDialogPreferences _ddp
			, boolean _showIgnore
			)
	{
		if (_ddp == null)
			_ddp = new DetailsDialogPreferences(); 

		if (_m instanceof AUZResultResponse) {
			AUZResultResponse resp = _m;

			int severity = _l.getSeverity(resp.getVerdict());

			if (needShowDialog(_need, _ddp, severity)) {

				int dialogIntDetCode = 0; 

				// severity: 0 - information, 1 - warning, 2 - error
				switch (severity) {
				case 0:
					dialogIntDetCode = DetailsDialog.INFORMATION;
					break;
				case 1:
					dialogIntDetCode = DetailsDialog.WARNING; 
					break;
				case 2:
					dialogIntDetCode = DetailsDialog.ERROR;
					break;
				default:
					throw new IllegalStateException("Unknown severity: " + Integer.toString(severity)); //$NON-NLS-1$
				}

				int ret;

				// For errors with _showIgnore set, the preferences decide whether Ignore appears;
				// otherwise _showIgnore itself is passed, so warnings get Ignore only when it is
				// true.
				if ((severity == 2) && _showIgnore)
					ret = DetailsDialog.openDialog(null, resp.getReport(), _l, dialogIntDetCode, _ddp.showIgnoreButton);
				else
					ret = DetailsDialog.openDialog(null, resp.getReport(), _l, dialogIntDetCode, _showIgnore);
				
				if (
						((severity == 2) && (ret == IDialogConstants.IGNORE_ID))
						||
						(severity == 0) 
						||
						((severity == 1) && (ret == IDialogConstants.IGNORE_ID))
						)
					return true;
				
				return false;
			}
			
			return true;
		}

		return false;
	}

	/**
	 * Modes for needShowDialog; any other value makes it show the dialog.
	 */
	public interface NeedShow {

		public final static int 
		SHOW_ANYWAY = 0, 
		SHOW_IF_NEEDED = 1, 
		DONT_SHOW_IF_OK = 2, 
		SHOW_IF_NEEDED_AND_IF_NOT_OK = 3; 
	}

	// severity: 0 - information, 1 - warning, 2 - error
	private static boolean needShowDialog(int needShow, DetailsDialogPreferences _ddp, int severity) {
		boolean result; 

		switch (needShow) {
			case NeedShow.SHOW_ANYWAY:
				result = true; // force showing the details dialog
				break; 
			case NeedShow.SHOW_IF_NEEDED:
				// Example: severity 1 with suppressWarnMessages true gives (true) && (false ||
				// false) = false, so no dialog; severity 2 always passes.
				result = (severity != 0 || !_ddp.suppressOkMessages)
						&& (severity != 1 || !_ddp.suppressWarnMessages);
				break;
			case NeedShow.DONT_SHOW_IF_OK:
				result = severity != 0;
				break;
			case NeedShow.SHOW_IF_NEEDED_AND_IF_NOT_OK:
				// Like SHOW_IF_NEEDED, except information is never shown, whatever
				// suppressOkMessages holds.
				result = severity != 0 && (severity != 1 || !_ddp.suppressWarnMessages);
				break;
			default:
				result = true;
				break;
		} 

		return result; 
	}

	/**
	 * Creates a new provider on each call; the image comes from the workbench display.
	 */
	private static Image getSystemImage(final int id) {

		SystemImagesProvider sysImageProvider = new SystemImagesProvider(); 
		return sysImageProvider.getImage(id); 

	}

}
