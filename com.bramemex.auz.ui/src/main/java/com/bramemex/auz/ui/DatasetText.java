/*
 * Builds a scrolled row with a label, a dataset-name text field, a Browse button and an optional
 * Define button. Callers read and write the name either as text or through a DataSet object.
 * Browse, or Return on a name containing an asterisk, opens a FileSelectionDialog seeded with the
 * current text and writes the chosen name back into the field. setDataset or
 * setDatasetWithsDefault must run before getDataset or getOldDSName, since both read the stored
 * DataSet. The Define button is created only when hideDefineButton is false at construction, and
 * callers attach its behaviour through addDefineButtonHandler.
 */
package com.bramemex.auz.ui;

import com.bramemex.auz.core.utils.DataSet;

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

public class DatasetText extends ScrolledComposite
{
    public static final String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Acme Tools Corp. 2003, 2008 All Rights Reserved." };

    /**
     * Passed to the FileSelectionDialog each time the browser opens.
     */
    private FileTool fileTool;

    private AUZTextWidget text;
    private Label label;
    private Button browseButton;
    private Button defineButton;

    /**
     * Read only in the constructor, so changing it later through setHideDefineButton neither adds
     * nor removes the button.
     */
    private boolean hideDefineButton = false;

    private DataSet dataset;

    /**
     * Chooses the dialog mode when browsing: 2 when members are shown, 0 otherwise.
     */
    private boolean showMembers = true;

    public DatasetText(Composite parent, int style, FileTool fileTool)
    {
        this(parent, style, fileTool, true);
    }

    public DatasetText(Composite parent, int style, FileTool fileTool, boolean showMembers)
    {
        this(parent, style, fileTool, showMembers, false);
    }
    
    public DatasetText(Composite parent, int style, FileTool fileTool, boolean showMembers, boolean hideDefineButton)
    {
        // The style argument is ignored; the scrolled composite is created with SWT.NONE.
        super(parent, SWT.NONE);
        this.fileTool = fileTool;
        this.showMembers = showMembers;
        this.hideDefineButton = hideDefineButton;
        
        Composite composite = new Composite(this, SWT.NONE);

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 4;
        composite.setLayout(layout);

        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(gridData);

        // The inner composite becomes the scrolled content; its size is set at the end of the
        // constructor, once all children exist.
        setContent(composite);

        Composite datasetComposite = new Composite(composite, SWT.NONE);
        // Four columns hold the label, text, Browse and Define widgets on one row.
        layout = new GridLayout(4, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        datasetComposite.setLayout(layout);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        datasetComposite.setLayoutData(gridData);

        label = new Label(datasetComposite, SWT.LEFT);
        label.setText("&Dataset name");

        if(showMembers)
            text = new AUZTextWidget(datasetComposite, SWT.BORDER, 0);
        else
            text = new AUZTextWidget(datasetComposite, SWT.BORDER, 0);

        GridData gridData2 = new GridData();
        // Fixed width hint of 220 pixels; the field does not grab extra horizontal space.
        gridData2.widthHint = 220;
        text.setLayoutData(gridData2);
        // Pressing Return on a name containing a wildcard opens the browser
        text.addTraverseListener(new TraverseListener() {
            public void keyTraversed(TraverseEvent e) {
                // A Return without an asterisk is left untouched. Setting detail to TRAVERSE_NONE
                // with doit true consumes the key as a no-op traversal, so it opens only the
                // browser.
                if (e.detail == SWT.TRAVERSE_RETURN && text.getText().indexOf("*") != -1) {
                    openDatasetBrowser();
                    e.detail = SWT.TRAVERSE_NONE;
                    e.doit = true;
                }
            }
            
        });
        
        browseButton = new Button(datasetComposite, SWT.PUSH);
        browseButton.setText("Bro&wse");
        browseButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent event)
                {
                    openDatasetBrowser();
                }
            });

        if(!hideDefineButton)
        {
            defineButton = new Button(datasetComposite, SWT.PUSH);
            defineButton.setText("Define");
        }

        // Sets the content to its preferred size; a ScrolledComposite does not size its content by
        // itself.
        composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    }

    private void openDatasetBrowser()
    {
        // The current field text is passed to the dialog, and the mode comes from showMembers.
        FileSelectionDialog fsd = new FileSelectionDialog(getShell(), fileTool, showMembers ? 2 : 0, text.getText());
        int rc = fsd.open();
        // Any return code other than 0 leaves the field unchanged; on 0 the selection is written
        // back in combined form through asDsn.
        if(rc != 0)
            return;
        text.setText(fsd.getSelectedFile().asDsn());
    }

    /**
     * Requires the Define button to exist, which means hideDefineButton was false at construction.
     */
    public void addDefineButtonHandler(SelectionListener sl)
    {
        defineButton.addSelectionListener(sl);
    }
    
    public void removeDefineButtonHandler(SelectionListener sl)
    {
        defineButton.removeSelectionListener(sl);
    }

    public Button getBrowseButton()
    {
        return browseButton;
    }

    /**
     * Only the children are disabled, not the scrolled composite itself. The text is also made
     * read-only, and the Define button is skipped when it was never created.
     */
    public void setEnabled(boolean enabled)
    {
        text.setEnabled(enabled);
        text.setEditable(enabled);
        label.setEnabled(enabled);
        browseButton.setEnabled(enabled);
        if(defineButton != null)
            defineButton.setEnabled(enabled);
    }

    public void setLabel(String txt)
    {
        this.label.setText(txt);
    }

    public void addModifyListener(ModifyListener ml)
    {
        text.addModifyListener(ml);
    }

    public void setText(String value)
    {
        // Upper-cases the value before showing it, so "sys1.proclib" is displayed as
        // "SYS1.PROCLIB".
        text.setText(value.toUpperCase());
    }

    public String getText()
    {
        return text.getText();
    }
    
    /**
     * Returns the name held by the stored DataSet, which getDataset overwrites with the field
     * text.
     */
    public String getOldDSName()
    {
        return dataset.getName();
    }    

    public boolean isValid()
    {
        // Validity is decided by the text widget's own check, called with false.
        return text.isValid(false);
    }

    public void setDataset(DataSet dataset)
    {
        setDatasetWithsDefault(dataset, "");
    }

    /**
     * Keeps a reference to the DataSet and shows its name, or defaultName when that name is null;
     * setDataset passes the empty string. The DataSet must be non-null.
     */
    public void setDatasetWithsDefault(DataSet dataset, String defaultName)
    {
        this.dataset = dataset;
        if(dataset.getName() != null)
        {
            this.setText(dataset.getName());
        }
        else
        {
            this.setText(defaultName);
        }
    }

    public DataSet getDataset()
    {
        // Copies the field text into the stored DataSet before returning it. The same object is
        // updated in place, so getOldDSName afterwards returns the new text.
        dataset.setName(getText());
        return dataset;
    }

    public boolean isHideDefineButton()
    {
        return hideDefineButton;
    }

    public void setHideDefineButton(boolean hideDefineButton)
    {
        this.hideDefineButton = hideDefineButton;
    }
}
