/*
 * Presents a label and a push button side by side as a check box with three states, held as a
 * Boolean where null means undefined. Releasing the mouse on the composite or the label, or
 * selecting the button, moves to the next state through getNextSelection and stores it with
 * setSelection. setSelection also swaps the button image to match the state. Outside design time
 * the three images are looked up once in the constructor and reused. At design time no images are
 * loaded, and setSelection only records the value.
 */
package com.bramemex.auz.ui;

import java.beans.Beans;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Three-state check box: checked, unchecked or undefined.
 */
public class AUZCheckBox extends Composite
{
    public static final String[] copyright = { "5697-N68\n", "\ufffd\ufffd Copyright Acme Tools Corp. 2007, 2008 All Rights Reserved." };

    private Label text;
    private Button image;
    private Image IMAGE_UNDEFINED;
    private Image IMAGE_UNCHECKED;
    private Image IMAGE_CHECKED;

    /**
     * Null stands for the undefined state, TRUE for checked and FALSE for unchecked.
     */
    private Boolean selection;

    public AUZCheckBox(Composite parent, int style)
    {
        // The style argument is ignored, and the composite is created with SWT.NONE.
        super(parent, SWT.NONE);

        // The grid has three columns but only two children are added, so the label and the button
        // share the first row.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        addMouseListener(new MouseAdapter()
            {
                public void mouseUp(MouseEvent e)
                {
                    setSelection(getNextSelection());
                }
            });

        text = new Label(this, SWT.NONE);
        GridData gd1 = new GridData(SWT.FILL, SWT.CENTER, true, false);
        text.setLayoutData(gd1);
        text.addMouseListener(new MouseAdapter()
            {
                public void mouseUp(MouseEvent e)
                {
                    setSelection(getNextSelection());
                }
            });

        image = new Button(this, SWT.NONE);
        GridData gd2 = new GridData(SWT.FILL, SWT.FILL, false, false);
        image.setLayoutData(gd2);
        image.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    setSelection(getNextSelection());
                }
            });

        // When Beans.isDesignTime() is true, the plugin lookup is skipped and the image fields
        // stay null.
        if(!Beans.isDesignTime())
        {
            IMAGE_UNDEFINED = UIPlugin.getDefault().getImage("acb_default.gif");
            IMAGE_UNCHECKED = UIPlugin.getDefault().getImage("acb_unchecked.gif");
            IMAGE_CHECKED = UIPlugin.getDefault().getImage("acb_checked.gif");
        }

        // Starts in the undefined state, which also sets the undefined image.
        setSelection(null);
    }

    public Boolean getSelection()
    {
        return selection;
    }

    public void setText(String text)
    {
        this.text.setText(text);
    }

    public void setSelection(Boolean selection)
    {
        this.selection = selection;

        if(!Beans.isDesignTime())
        {
            if(selection == null)
                image.setImage(IMAGE_UNDEFINED);
            else if(selection.booleanValue())
                image.setImage(IMAGE_CHECKED);
            else
                image.setImage(IMAGE_UNCHECKED);
        }
    }

    /**
     * Cycles undefined, then unchecked, then checked, then back to undefined: null gives FALSE,
     * TRUE gives null and FALSE gives TRUE.
     */
    private Boolean getNextSelection()
    {
        if(selection == null)
            return Boolean.FALSE;

        if(selection.booleanValue())
            return null;

        return Boolean.TRUE;
    }

    /**
     * Passes the enabled state to the label and the button as well as to the composite.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        image.setEnabled(enabled);
    }
}
