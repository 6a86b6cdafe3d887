/*
 * Asks for the free-text parameters of an option statement. When OK is pressed, buttonPressed
 * rejects empty text through isInputValid and keeps the dialog open, or stores the text in
 * parameterText before the dialog closes. Callers read the result with getOptionParameters after
 * open returns; it is null if OK was never accepted.
 */
package com.bramemex.auz.sclmui.wizards.langdef;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to edit the parameters for the option statement
 */
public class OptionParametersDialog extends Dialog {
    /**
     * Copyright statement
     */
    public static final String copyright[] = { 
        "5655-U74\n", 
        "\ufffd\ufffd Copyright Example Corp. 2003, 2009 All Rights Reserved."
    };
    
    private AUZTextWidget parameters;

    /**
     * Set only when OK is accepted; it holds the text as it was at that moment, and later edits do
     * not change it.
     */
    private String parameterText;

    private Label errorLabel;
     
    public OptionParametersDialog( Shell parentShell ) {
        super( parentShell );
    }
    
    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea( Composite parent ) {
        Composite composite = (Composite) super.createDialogArea( parent );
        
        GridLayout layout = new GridLayout( 1, false );
        layout.horizontalSpacing = 10;
        layout.marginHeight = 10;
        layout.marginWidth = 10;
        composite.setLayout( layout );
        
        // Add the summary portion 
        Label label = new Label( composite, SWT.WRAP );
        label.setText( SclmPlugin.getString( "LangDefWizard.OptionParametersDialog.Label" ) );
        GridData gridData = new GridData( GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | 
                GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER );
        gridData.widthHint = 200;
        label.setLayoutData( gridData );

        // The text box is wrapped, editable and scrollable, so it can hold long parameter lists.
        parameters = new AUZTextWidget( composite, SWT.WRAP | SWT.BORDER | SWT.V_SCROLL );
        parameters.setEditable( true);
        gridData = new GridData( GridData.FILL_BOTH );
        gridData.widthHint = 300;
        gridData.heightHint = 50;
        gridData.verticalSpan = 3;
        parameters.setLayoutData( gridData );
        
        // error label
        errorLabel = new Label(composite, SWT.LEFT);
        errorLabel.setFont(JFaceResources.getBannerFont());
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 4;
        errorLabel.setLayoutData(gridData);
        errorLabel.setText("");
        
        setHelpIds();
        return composite;
    }
    
    protected void setHelpIds() {
        SclmPlugin.setHelp( parameters, "option_parameters_dialog_parameters");
    }
      
    protected void configureShell(Shell shell) {
        super.configureShell( shell );
         
        // set the title of the dialog
        shell.setText( SclmPlugin.getString( "LangDefWizard.OptionParametersDialog.Title" ));
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif"));
    }
    
    /**
     * Validation runs before super.buttonPressed, so invalid input keeps the dialog open. Any
     * other button closes the dialog without changing parameterText.
     */
    public void buttonPressed(int buttonId) 
    {
        // If the Ok button was pressed perform validation 
        //and save the input values.
        if ( buttonId == OK ) {
            errorLabel.setText("");
            if ( ! isInputValid() ) {
                return;
            }

            parameterText = parameters.getText();
        }
        super.buttonPressed(buttonId);
    }
    
    /**
     * Verifies the user input
     * 
     * @return boolean true if the input is valid otherwise false.  When
     *                 false is returned, error text has been displayed.
     */
    private boolean isInputValid() {
        if ( parameters.getText().length() == 0 ) {
            errorLabel.setText( SclmPlugin.getString( "LangDefWizard.OptionParametersDialog.ParmsRequired" ) );
            parameters.setFocus();
            return false;
        }
        return true;
    }
    
    /**
     * Returns null unless the dialog was closed with OK and valid text.
     */
    public String getOptionParameters() {
        return parameterText;
    }
}
