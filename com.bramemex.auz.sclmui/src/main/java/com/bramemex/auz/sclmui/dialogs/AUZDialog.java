/*
 * Base title-area dialog that supplies an OK/Cancel button bar with OK as the default button, a
 * fixed 400x400 starting size, and a shell title and icon from the plugin. The dialog area is the
 * base one, unchanged. It also holds several strings, a flag and a child composite through plain
 * accessors. Of these, only the title-area title and message are used, and only in initContents,
 * which pushes them into the title area. No method here calls the empty hooks (createContents,
 * setHelpIDs, initContents, initValues, updateValues, isValid), so when they run is decided by
 * whoever overrides or invokes them.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is an entry point for the different subtype of dialog
 */
public class AUZDialog extends TitleAreaDialog
{
  public static final String copyright[] = { "5697-N68\n", "\ufffd\ufffd Copyright Example Vendor Corp. 2003, 2008 All Rights Reserved." };

  private String dialogTitle;
  private String titleAreaTitle;
  private String titleAreaMessage;
  private String dialogIconName;
  private String titleAreaImage;

  /**
   * Only stored and returned by the accessors below; nothing in this class adds it to the dialog
   * or lays it out.
   */
  private Composite childComposite;

  /**
   * Plain flag kept for callers; no method in this class reads it.
   */
  private boolean useDefault;

  /**
   * Only hands the parent shell to TitleAreaDialog and adds no style bits, so unlike the
   * list-to-list dialog this shell gets no SWT.RESIZE.
   */
  public AUZDialog(Shell parentShell)
    {
      super(parentShell);
    }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
   */
  protected void createButtonsForButtonBar(Composite parent)
    {
      // create OK and Cancel buttons by default
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
      // OK is passed true as the default button, so Enter triggers it; Cancel is not the default.
      createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

  /* (non-Javadoc)
   * @see org.eclipse.jface.window.Window#getInitialSize()
   */
  protected Point getInitialSize()
    {
      // Fixed 400x400 pixels, used instead of the size the layout would compute.
      return (new Point(400, 400));
    }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.TitleAreaDialog#configureShell(org.eclipse.swt.widgets.Shell)
   */
  
  protected void configureShell(Shell newShell) 
    {
      // The base configuration runs first so the title and icon set below are not overwritten by
      // it.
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
        composite;

      // Returns the base area untouched; any controls must be added by an override.
      composite = (Composite)super.createDialogArea(parent);
      
      return (composite);
    }

  /**
   * Create main composite
   */
  protected void createContents()
    {
    }

  /**
   * Set all Help Ids
   */
  protected void setHelpIDs()
    {
    }
  
  /**
   * Give initial values to controls
   */
  protected void initContents()
    {
      // Define title area parameters
      setTitle(titleAreaTitle);
      // setTitle and setMessage write into the title-area controls, so this must run after the
      // dialog contents exist; if the setters were never called, both values are null.
      setMessage(titleAreaMessage);
    }

  /**
   * Give initial values to variables
   */
  protected void initValues()
    {
    }

  /**
   * Update values of variables
   */
  protected void updateValues()
    {
    }

  /**
   * Check if values given are ok in order to quit dialog with ok
   */
  protected boolean isValid() 
    {
      // The default accepts everything; an override decides whether OK may close the dialog.
      return (true);
    }

  /**
   * getDialogIconName
   */
  public String getDialogIconName()
    {
      return (dialogIconName);
    }
  
  /**
   * setDialogIconName
   */
  public void setDialogIconName(String dialogIconName)
    {
      this.dialogIconName = dialogIconName;
    }
  
  /**
   * getDialogTitle
   */
  public String getDialogTitle()
    {
      return (dialogTitle);
    }
  
  /**
   * setDialogTitle
   */
  public void setDialogTitle(String dialogTitle)
    {
      this.dialogTitle = dialogTitle;
    }
  
  /**
   * getTitleAreaImage
   */
  public String getTitleAreaImage()
    {
      return (titleAreaImage);
    }
  
  /**
   * setTitleAreaImage
   */
  public void setTitleAreaImage(String titleAreaImage)
    {
      this.titleAreaImage = titleAreaImage;
    }

  /**
   * getTitleAreaMessage
   */
  public String getTitleAreaMessage()
    {
      return (titleAreaMessage);
    }
  
  /**
   * setTitleAreaMessage
   */
  public void setTitleAreaMessage(String titleAreaMessage)
    {
      this.titleAreaMessage = titleAreaMessage;
    }
  
  /**
   * getTitleAreaTitle
   */
  public String getTitleAreaTitle()
    {
      return (titleAreaTitle);
    }
  
  /**
   * setTitleAreaTitle
   */
  public void setTitleAreaTitle(String titleAreaTitle)
    {
      this.titleAreaTitle = titleAreaTitle;
    }

  /**
   * isUseDefault
   */
  public boolean isUseDefault()
    {
      return (useDefault);
    }
  
  /**
   * setUseDefault
   */
  public void setUseDefault(boolean useDefault)
    {
      this.useDefault = useDefault;
    }

  /**
   * getChildComposite()
   */
  public Composite getChildComposite()
    {
      return (childComposite);
    }
  
  /**
   * Stores the reference only; it does not reparent or lay out the composite.
   */
  public void setChildComposite(Composite child)
    {
      this.childComposite = child;
    }
}
