/*
 * Shows a text listing from a Reader in a resizable, read-only, scrollable dialog.
 * createDialogArea builds the text widget, then sets the title and message, the help ID and
 * finally the contents. initValues reads the Reader line by line and appends the text in chunks of
 * lines rather than one line at a time. Only an OK button is offered.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.utils.debug.Logger;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ListingDialog extends TitleAreaDialog
{
    public final static String[] copyright = { "5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };  //$NON-NLS-1$

    /**
     * Supplied by the caller and read to its end once, in initValues, when the dialog area is
     * built.
     */
    private Reader listingReader;
    private Text listingText;
    /**
     * Replaces the usual OK and Cancel pair with a single default OK button, since the dialog only
     * displays text.
     */
    protected void createButtonsForButtonBar(final Composite parent)
    {
        // Only require an OK button
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    } 
    
    public ListingDialog(Shell parentShell, Reader listing)
    {
        super(parentShell);

        setShellStyle(getShellStyle() | SWT.RESIZE);

        listingReader = listing;
    }
    
    protected void configureShell(final Shell shell)
    {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    protected Control createDialogArea(Composite parent)
    {
        Composite top = (Composite)super.createDialogArea(parent);
        // read-only area showing the listing
        listingText = new Text(top, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY | SWT.MULTI);
        listingText.setEditable(false);
        GridData data =  new GridData(SWT.FILL, SWT.FILL, true, true);
        listingText.setLayoutData(data);
        
        // An SWT Font holds a native resource, so the dispose listener below frees it when the
        // text widget is disposed. This ties the font's lifetime to the control that uses it.
        final Font listingFont = new Font(getParentShell().getDisplay(), "Courier New", 8, 0); //$NON-NLS-1$
        listingText.setFont(listingFont);
        listingText.addListener(SWT.Dispose, new Listener()
        {
            public void handleEvent(Event event)
            {
                listingFont.dispose();
            }
        });
        
        // The text widget must exist before setHelpIDs and initValues run, because both of them
        // use listingText.
        initContents();
        setHelpIDs();
        initValues();
        
        return top;
    }
    
    /**
     * Set the help IDs.
     */
    protected void setHelpIDs()
    {
        SclmPlugin.setHelp(listingText, "listing_text"); //$NON-NLS-1$
    }
    
    /**
     * Add title and message to this dialog
     */
    protected void initContents()
    {
        setTitle(SclmPlugin.getString("ListingDialog.2")); //$NON-NLS-1$
        setMessage(SclmPlugin.getString("ListingDialog.3")); //$NON-NLS-1$
    }

    /**
     * Initialise the values to be displayed by the dialog
     */
    protected void initValues()
    {
        try
        {
            // Counts the lines buffered since the last append. A chunk is flushed once the count
            // passes 2000, so each full chunk holds 2001 lines. For example, 4500 lines are
            // appended as 2001, then 2001, then the remaining 498 at end of stream.
            int counter = 0;
            StringBuffer sb = new StringBuffer();
            BufferedReader rer = new BufferedReader(listingReader);
            while (true)
            {
                String str = rer.readLine();
                if (str == null)
                {
                    // End of stream: whatever is still buffered is flushed here. This also covers
                    // an input shorter than one chunk, and an empty input appends an empty string.
                    listingText.append(sb.toString());
                    break;
                }
                // readLine strips the line terminator, so '\n' is added back. As a result, every
                // line ends with a newline, including the last one.
                sb.append(str).append('\n');
                counter++;

                // Append in chunks of lines
                if ((counter > 2000) || (str == null))
                {
                    listingText.append(sb.toString());
                    sb.setLength(0);
                    counter = 0;
                }
            }
        }
        catch (IOException e)
        {
            // Chunks appended before the failure stay visible, and "..." is added after them.
            // Lines still held in sb are not appended.
            listingText.append("..."); //$NON-NLS-1$
            Logger.thrown(e);
        }
    }
}
