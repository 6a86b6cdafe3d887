package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.beans.Beans;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * AUZCheckBox provides support for a three-state check box. It is composed
 * of a Label (text) and a Button (Checkbox).
 */
public class AUZCheckBox extends Composite {

    public static final String[] copyright = {"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved."};

    private Label text;
    private Button flag;
    private Image IMAGE_UNDEFINED;
    private Image IMAGE_UNCHECKED;
    private Image IMAGE_CHECKED;

    private Boolean selection;

    /**
     * Holds SelectionListener instances; the raw type is cast back at dispatch.
     */
    private Collection selectionListeners = new LinkedList();

    /**
     * Creates a three-state CheckBox on Composite parameter.
     */
    public AUZCheckBox(Composite parent, int style) {

        // the main composite
        super(parent, SWT.NONE);
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        setLayout(layout);

        // makes clicks on the composite change the state of the checkbox
        this.addMouseListener(new MouseAdapter() {
            // Clicks on the composite and the label change the state but do not notify
            // selectionListeners. Only clicks on the button do.
            public void mouseUp(MouseEvent arg0) {
                setSelection(getNextSelection());
            }
        });

        // the label with the text
        text = new Label(this, SWT.NONE);
        GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        text.setLayoutData(textData);
        text.addMouseListener(new MouseAdapter() {
            public void mouseUp(MouseEvent arg0) {
                setSelection(getNextSelection());
            }
        });

        // the button showing the three-state status
        flag = new Button(this, SWT.NONE);
        GridData flagData = new GridData(SWT.FILL, SWT.FILL, false, false);
        flag.setLayoutData(flagData);
        // Registered before the forwarding listener, so SWT runs it first. External listeners
        // therefore already see the new value through getSelection().
        flag.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setSelection(getNextSelection());
            }
        });

        // support listener in the button
        flag.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                // Iterates over a copy, so a listener may add or remove listeners during dispatch
                // without a ConcurrentModificationException.
                Iterator iter = new LinkedList(selectionListeners).iterator();
                while (iter.hasNext()) {
                    SelectionListener sl = (SelectionListener) iter.next();
                    sl.widgetDefaultSelected(e);
                }
            }

            public void widgetSelected(SelectionEvent e) {
                Iterator iter = new LinkedList(selectionListeners).iterator();
                while (iter.hasNext()) {
                    SelectionListener sl = (SelectionListener) iter.next();
                    sl.widgetSelected(e);
                }
            }
        });

        // loads the images only if outside of editor
        if (!Beans.isDesignTime()) {
            // At design time the images stay null, and setSelection skips setImage for the same
            // reason.
            IMAGE_UNDEFINED = SclmPlugin.getDefault().getImage("acb_default.gif");
            IMAGE_UNCHECKED = SclmPlugin.getDefault().getImage("acb_unchecked.gif");
            IMAGE_CHECKED = SclmPlugin.getDefault().getImage("acb_checked.gif");
        }

        // Starts UNDEFINED so the button shows the undefined image from the beginning.
        setSelection(null);
    }

    /**
     * Gets the current selection of this CheckBox.
     * 
     * @return Boolean value: TRUE means CHECKED, FALSE means UNCHECKED and NULL
     *         means UNDEFINED
     */
    public Boolean getSelection() {
        return selection;
    }

    /**
     * Sets the current text to display next to CheckBox.
     * 
     * @param text
     *            current text.
     */
    public void setText(String text) {
        this.text.setText(text);
    }

    /**
     * Sets the current selection of CheckBox.
     * 
     * @param selection TRUE, FALSE or NULL means CHECKED, UNCHECKED or UNDEFINED
     *       respectively.
     */
    public void setSelection(Boolean selection) {
        this.selection = selection;
        // Must match the constructor's design-time check, because the images are only loaded
        // outside the editor.
        if (!Beans.isDesignTime()) { // if not in editor: set the checkbox image
            if (selection == null) {
                flag.setImage(IMAGE_UNDEFINED);
            }
            else {
                if (selection.booleanValue())
                    flag.setImage(IMAGE_CHECKED);
                else
                    flag.setImage(IMAGE_UNCHECKED);
            }
        }
    }

    /**
     * Returns the next Boolean value to be selected when the user changes the
     * current selection (by clicking the text or the checkbox). If
     * the current selection is UNDEFINED, returns UNCHECKED; If the current
     * selection is UNCHECKED, returns CHECKED; If the current selection is
     * CHECKED, returns UNDEFINED.
     * 
     * @return the next selection as a Boolean object
     */
    private Boolean getNextSelection() {
        // The cycle is UNDEFINED, then UNCHECKED, then CHECKED, then back to UNDEFINED.
        if (selection == null)
            return Boolean.FALSE;
        if (selection.booleanValue())
            return null;
        return Boolean.TRUE;
    }

    /**
     * Sets control enable/disable.
     * 
     * @param value
     */
    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        text.setEnabled(value);
        flag.setEnabled(value);
    }

    /**
     * Add a SelectionListener to this AUZCheckBox.
     * 
     * @param listener
     *            A SelectionListener that will be attached to CheckBox's check
     *            button.
     */
    public void addSelectionListener(SelectionListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice.
        selectionListeners.add(listener);
    }

    /**
     * Remove the specified SelectionListener of this AUZCheckBox.
     * 
     * @param listener
     *            A SelectionListener that will be detached from CheckBox's check
     *            button.
     */
    public void removeSelectionListenet(SelectionListener listener) {
        // Removes only the first occurrence of a listener added more than once.
        selectionListeners.remove(listener);
    }
}
