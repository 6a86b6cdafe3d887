package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.utils.DataSet;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * The textbox and dataset name browser
 */
public class DatasetText extends ScrolledComposite {

	public static final String[] copyright = new String[] {
		"5655-U74\n",
		"\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved." };

	/** shared remote tools */
	private AUZRemoteTools remoteTools;
	/** text control */
	private AUZTextWidget text;
	/** label control */
	private Label label;
	/** browse button */
	private Button browseButton;
	/** define/Properties button */
	private Button defineButton;
	/** is define button hidden? */
	private boolean hideDefineButton = false;
	
	/** initial dataset */
	private DataSet dataset;
	
	/** show members? */
	private boolean showMembers = true;
	
	/**
	 * Constructor
	 * @param parent the parent
	 * @param style the style
	 * @param remoteTools the Remote Tools
	 */
	public DatasetText(Composite parent, int style, AUZRemoteTools remoteTools) {
		this(parent, style, remoteTools, true);
	}
	
	/**
	 * Constructor
	 * @param parent the parent
	 * @param style the style
	 * @param remoteTools the Remote Tools
	 * @param showMembers show members?
	 */
	public DatasetText(Composite parent, int style, AUZRemoteTools remoteTools, boolean showMembers) {
		this(parent, style, remoteTools,showMembers, false);
	}	

	/**
	 * Constructor
	 * @param parent the parent
	 * @param style the style
	 * @param remoteTools the Remote Tools
	 * @param showMembers show members?
	 * @param hideDefine hide define button?
	 */
	public DatasetText(Composite parent, int style, AUZRemoteTools remoteTools, boolean showMembers, boolean hideDefine) {
		super(parent, SWT.NONE);
		
		this.remoteTools = remoteTools;
		this.showMembers = showMembers;
		this.hideDefineButton = hideDefine;
		
		// This composite is the scrolled content. ScrolledComposite does not size its content, so
		// the size is set by hand after all children exist.
		final Composite content = new Composite(this, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 4;
		content.setLayout(layout);
		content.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setContent(content);

		final Composite line = new Composite(content, SWT.NONE);
		// The four columns are label, text, browse and define. When define is hidden, the row has
		// three controls and the last cell stays empty.
		layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		line.setLayout(layout);
		line.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			label = new Label(line, SWT.LEFT);
			label.setText(SclmPlugin.getString("DatasetText.0")); //$NON-NLS-1$
			
			if(showMembers) {
				text = new AUZTextWidget(line, SWT.BORDER, 0);
			}
			else {
				text = new AUZTextWidget(line, SWT.BORDER, 0);
			}
			GridData data = new GridData();
			data.widthHint = 220;
			text.setLayoutData(data);
			// to allow for hot key opening of browser
			text.addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					if(e.detail != SWT.TRAVERSE_RETURN) {
						return;
					}
					// Return opens the browser only when the text holds '*'. Otherwise the key
					// traverses as normal, for example to a default button.
					if(DatasetText.this.text.getText().indexOf("*") == -1) {
						// do not automatically open up browser if '*' is not included
						return;
					}
					openDatasetBrowser();
					// reject the original event
					e.detail = SWT.TRAVERSE_NONE;
					// Setting doit with detail TRAVERSE_NONE makes the text consume the Return, so
					// it causes no traversal and does not press the dialog's default button.
					e.doit = true;
				}
			});

			browseButton = new Button(line, SWT.PUSH);
			browseButton.setText(SclmPlugin.getString("DatasetText.1")); //$NON-NLS-1$
			browseButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					openDatasetBrowser();
				}
			});
			
			if(!hideDefine) {
				defineButton = new Button(line, SWT.PUSH);
				defineButton.setText(SclmPlugin.getString("DatasetText.2")); //$NON-NLS-1$
			}

		content.setSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * Opens the dataset browser
	 */
	private void openDatasetBrowser() {
		// showMembers selects dialog mode MODE_SINGLE_MEMBER, otherwise MODE_SINGLE_DATASET. The
		// current text, which may hold '*', is passed as the starting name.
		FileSelectionDialog dialog = new FileSelectionDialog(getShell(), remoteTools,
				showMembers ? FileSelectionDialog.MODE_SINGLE_MEMBER : FileSelectionDialog.MODE_SINGLE_DATASET, text.getText());
		if(dialog.open() == Dialog.OK) {
			// Only OK replaces the text, and it bypasses this.setText, so the chosen name is not
			// upper-cased here. Cancel leaves the text as it was.
			text.setText(dialog.getSelectedFile().asDsn());
		}
		else {
			return;
		}
	}

	/**
	 * Adds selection listener to define button
	 * @param listener
	 */
	public void addDefineButtonHandler(SelectionListener listener) {
		// This works only when built with hideDefine false, because otherwise defineButton was
		// never created.
		defineButton.addSelectionListener(listener);
	}

	/**
	 * Removes selection listener from define button
	 * @param listener
	 */
	public void removeDefineButtonHandler(SelectionListener listener) {
		defineButton.removeSelectionListener(listener);
	}


	/**
	 * @return the browse button
	 */
	public Button getBrowseButton() {
		return browseButton;
	}

	/**
	 * Enables/disables widget
	 * @param b
	 */
	public void setEnabled(boolean b) {
		text.setEnabled(b);
		text.setEditable(b);
		label.setEnabled(b);
		browseButton.setEnabled(b);
		if(defineButton != null) {
			defineButton.setEnabled(b);
		}
	}

	/**
	 * Sets label text
	 * @param string the label text
	 */
	public void setLabel(String string) {
		label.setText(string);
	}

	/**
	 * Adds modify listener
	 * @param listener the listener
	 */
	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	/**
	 * Sets text
	 * @param value the text
	 */
	public void setText(String value) {
		// Text set through here is upper-cased, so "a.b" shows as "A.B". The value must not be
		// null.
		text.setText(value.toUpperCase());
	}

	/**
	 * Gets text
	 * @return the text
	 */
	public String getText() {
		return text.getText();
	}
	
	public String getOldDSName() {
		// This returns the name from the last setDataset, not the current text, so setDataset must
		// be called first.
		return dataset.getName();
	}

	/**
	 * Gets validity
	 * @return validity
	 */
	public boolean isValid() {
		return text.isValid(false);
	}

	/**
	 * Sets dataset attributes
	 * @param dataset the new dataset
	 */
	public void setDataset(DataSet dataset) {
		setDatasetWithsDefault(dataset, ""); //$NON-NLS-1$
	}

	/**
	 * Sets dataset attributes
	 * @param dataset the new dataset
	 * @param defaultName default name to return if dataset name is null
	 */
	public void setDatasetWithsDefault(DataSet dataset, String defaultName) {
		this.dataset = dataset;
		// A null name falls back to defaultName, and setDataset passes "".
		if(dataset.getName() != null) {
			setText(dataset.getName());
		}
		else {
			setText(defaultName);
		}		
	}

	/**
	 * Gets dataset with current values
	 * @return this dataset
	 */
	public DataSet getDataset() {
		// This writes the current text into the same DataSet instance given to setDataset and
		// returns it, so the caller's object is changed.
		dataset.setName(getText());
		return dataset;
	}

	/**
	 * Gets hide properties/define button
	 * @return hidden or not
	 */
	public boolean isHideDefineButton() {
		return hideDefineButton;
	}

	/**
	 * Hides properties/define button
	 * @param hideDefineButton
	 */
	public void setHideDefineButton(boolean hideDefineButton) {
		// This only records the flag. Whether the button exists was fixed in the constructor.
		this.hideDefineButton = hideDefineButton;
	}
}
