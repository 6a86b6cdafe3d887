/*
 * Resizable two-list picker: a source list on the left, a column of >, >>, < and << buttons in the
 * middle and a target list on the right, all built in createDialogArea, which then calls
 * initContents to wire the buttons and setHelpIDs. The buttons change only the target list: >
 * copies selected source items and skips ones already present, >> replaces the target with the
 * whole source, and < and << delete from the target. The source list is only read. OK runs
 * isValid, then updateValues, then closes. Filling the lists and reading the result are left to
 * the abstract hooks of the concrete dialog.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is an entry point for the different subtype of dialog
 */
public abstract class AUZL2LDialog extends TitleAreaDialog
{
  public static final String copyright[] = { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved." };
    
  /**
   * Protected widgets created in createDialogArea, so they stay null until the dialog area has
   * been built.
   */
  protected Group
    sourceGroup;

  protected Button
    removeAllButton;

  protected Button
    removeButton;

  protected Button
    addAllButton;

  protected Button
    addButton;

  protected Group
    targetGroup;

  protected Composite
    buttonComposite;

  /**
   * The list holding the result of the user's choices; it is the only list the four buttons
   * modify.
   */
  protected List
    targetListBox;

  /**
   * Read by the add buttons but never changed by them; nothing in this class fills it.
   */
  protected List
    sourceListBox;

  public AUZL2LDialog(Shell parentShell)
    {
      super(parentShell);
      // Adds SWT.RESIZE to the default style so the user can enlarge the shell; the two list
      // groups grab the extra space.
      setShellStyle(getShellStyle() | SWT.RESIZE);
    }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.TitleAreaDialog#configureShell(org.eclipse.swt.widgets.Shell)
   */
  
  protected void configureShell(Shell newShell) 
    {
      super.configureShell(newShell);
      newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
      newShell.setImage(com.bramemex.auz.sclmui.plugin.SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

  
  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  protected Control createDialogArea(Composite parent) 
    {
      Composite
        composite, mainComposite;

      GridLayout
        gridLayout;
          
      GridData
        gridData;

      // The three-column grid goes on a new composite nested in the base area, so the base area's
      // own layout is left as it is.
      composite = (Composite)super.createDialogArea(parent);

      mainComposite = new Composite(composite, SWT.NULL);

      gridLayout = new GridLayout();
      // Three columns filled in creation order: source group, button column, target group.
      gridLayout.numColumns = 3;
      mainComposite.setLayout(gridLayout);
      gridData = new GridData(GridData.FILL_BOTH);
      mainComposite.setLayoutData(gridData);

      sourceGroup = new Group(mainComposite, SWT.NULL);
      // Fill and grab in both directions, so the source and target groups share any extra width
      // and height when the shell is resized.
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      sourceGroup.setLayoutData(gridData);
      gridLayout = new GridLayout();
      sourceGroup.setLayout(gridLayout);

      // SWT.MULTI allows several items to be selected, which the > and < handlers rely on through
      // getSelectionIndices.
      sourceListBox = new List(sourceGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      sourceListBox.setLayoutData(gridData);

      buttonComposite = new Composite(mainComposite, SWT.NULL);
      // Centred without grabbing, so the button column keeps its natural width between the two
      // lists.
      gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_CENTER);
      buttonComposite.setLayoutData(gridData);
      gridLayout = new GridLayout();
      buttonComposite.setLayout(gridLayout);
      
      addButton = new Button(buttonComposite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      addButton.setLayoutData(gridData);
      addButton.setText(">");

      addAllButton = new Button(buttonComposite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      addAllButton.setLayoutData(gridData);
      addAllButton.setText(">>");

      // Spacer between the add and remove buttons
      new Label(buttonComposite, SWT.NULL);
      
      removeButton = new Button(buttonComposite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      removeButton.setLayoutData(gridData);
      removeButton.setText("<");
    
      removeAllButton = new Button(buttonComposite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      removeAllButton.setLayoutData(gridData);
      removeAllButton.setText("<<");
    
      targetGroup = new Group(mainComposite, SWT.NULL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      targetGroup.setLayoutData(gridData);
      gridLayout = new GridLayout();
      targetGroup.setLayout(gridLayout);
          
      targetListBox = new List(targetGroup, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
      gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
      targetListBox.setLayoutData(gridData);
      
      // The listeners attached by initContents need the buttons and lists created above, so this
      // call must stay after them.
      initContents();
      setHelpIDs();

      return (composite);
    }

  /**
   * Give initial values to controls, called in createDialogArea
   */
  protected void initContents() 
    {
      // Add listeners

      addButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent event)
            {
              int[]
                indexes;

              String
                item;
              
              // An empty array when nothing is selected, in which case the loop is skipped.
              indexes = sourceListBox.getSelectionIndices();
              
              if (indexes != null && indexes.length > 0)
                {
                  for (int i = 0; i < indexes.length; i++)
                    {
                      item = sourceListBox.getItem(indexes[i]);
                      
                      // Each item is checked against the target as it grows. Example: target [A],
                      // selection A and B in the source gives target [A, B].
                      if (targetListBox.indexOf(item) == -1)
                        {
                          targetListBox.add(item);
                        }
                    }
                }

              // An index of -1 is out of range, so nothing is selected again; the call only clears
              // the source selection.
              sourceListBox.setSelection(-1);
            }
        });

      addAllButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent event)
            {
              String
                items[];

              items = sourceListBox.getItems();
              
              // setItems replaces the whole target, so the loop below finds every item already
              // present. Example: source [A, B] and target [C] give target [A, B]; C is dropped.
              targetListBox.setItems(items);
              
              for (int i = 0; i < items.length; i++)
                { 
                  if (targetListBox.indexOf(items[i]) == -1)
                    {
                      targetListBox.add(items[i]);
                    }
                }
            }
        });

      removeButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent event)
            {
              int[]
                indexes;
              
              indexes = targetListBox.getSelectionIndices();

              // Removes every selected target row in one call; with no selection the array is
              // empty. The source is not touched, so a removed item can be added again.
              targetListBox.remove(indexes);
            }
        });

      removeAllButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent event)
            {
              // Clears only the target; the source list keeps all its items.
              targetListBox.removeAll();
            }
        });
    }

  
  /**
   * Set all help ids (to be redefined or implemented)
   */
  protected abstract void setHelpIDs();
  
  /**
   * Initialize values of the dialog's variables
   */
  protected abstract void initValues();

  /**
   * Control the contents of the dialog (to be redefined or implemented)
   */
  protected abstract boolean isValid();
  
  /**
   * Update the value of the dialog's variables (to be redefined or implemented)
   */
  protected abstract void updateValues();
  
  /**
   * Update contents based on dialog's variables (to be redefined or implemented)
   */
  protected void updateContents()
    {
    }
  
  /**
   * Manage the OK button
   */ 
  protected void okPressed()
    {
      // If validation fails, the dialog stays open and updateValues is not run.
      if (isValid() == false)
        return;

      // Values must be copied out here, before super.okPressed closes the shell and disposes the
      // widgets.
      updateValues();

      super.okPressed();
      return;
    }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
   */
  protected void createButtonsForButtonBar(Composite parent)
    {
      // create OK and Cancel buttons by default
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
      createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

  protected Point getInitialSize()
    {
      // Fixed starting size of 399x384 pixels; since the shell is resizable, the user can change
      // it afterwards.
      return (new Point(399, 384));
    }
}
