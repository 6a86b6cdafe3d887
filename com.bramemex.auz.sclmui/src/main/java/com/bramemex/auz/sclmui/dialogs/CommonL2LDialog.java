/*
 * Wraps a ListToList widget so the user can move items from a source list into a target list.
 * Callers must set both item lists, the labels and the help ids before opening, because
 * createDialogArea reads them through initContents, initValues and setHelpIds; a null list fails
 * at size(). On OK, updateValues rebuilds targetItemList from the widget and getTargetItemList
 * returns it after the dialog closes; on cancel it still returns the list the caller passed. The
 * protected hooks let subclasses add validation or change how values are loaded and saved.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.ListToList;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CommonL2LDialog extends Dialog
{
	public static final String copyright[] = { "5655-U74\n",
			"\ufffd\ufffd Copyright Example Vendor, Inc. 2003, 2009 All Rights Reserved." };
	
	private ListToList l2l;
	
	private List<String> sourceItemList;
	private String sourceLabel;
	private List<String> targetItemList;
	private String targetLabel;
	private String manipulationButtonsHelpId;
	private String targetListHelpId;
	private String sourceListHelpId;
	
	public CommonL2LDialog(Shell parentShell) 
	{
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(SclmPlugin.getString("CommonL2LDialog.0")); //$NON-NLS-1$
        newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
    }

    @Override
	protected Control createDialogArea(Composite parent)
    {
        Composite control = (Composite)super.createDialogArea(parent);

        GridLayout layout = new GridLayout();
        control.setLayout(layout); 
        
        // The remove buttons are wired to this dialog's own listeners below.
        l2l = new ListToList(control, SWT.SINGLE, true, true, true);
        l2l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        l2l.setRemoveButtonListener(new RemoveButtonAction());
        l2l.setRemoveAllButtonListener(new RemoveAllButtonAction());    

        initContents();
        initValues();

        setHelpIds();

        return control;
    }

    private void setHelpIds()
    {
        SclmPlugin.setHelp(l2l.getSourceListBox(), sourceListHelpId);
        SclmPlugin.setHelp(l2l.getTargetListBox(), targetListHelpId);
        SclmPlugin.setHelp(l2l.getAddAllButton(), manipulationButtonsHelpId);
        SclmPlugin.setHelp(l2l.getAddButton(), manipulationButtonsHelpId);
        SclmPlugin.setHelp(l2l.getRemoveAllButton(), manipulationButtonsHelpId);
        SclmPlugin.setHelp(l2l.getRemoveButton(), manipulationButtonsHelpId);
    }
    
    protected void initContents()
    {
        l2l.setSourceLabel(sourceLabel);
        l2l.setTargetLabel(targetLabel);
    }
    
    /**
     * Copies both lists into arrays in their original order, since the widget is filled from
     * arrays.
     */
    protected void initValues()
    {
    	String[] sourceItems = new String[sourceItemList.size()];
    	for(int i=0;i<sourceItems.length;i++)
    	{
    		// Each entry must be a String; the raw-typed setters accept any List, and the assignment
    		// throws on other types.
    		sourceItems[i] = sourceItemList.get(i);
    	}
    	String[] targetItems = new String[targetItemList.size()];
    	for(int i=0;i<targetItems.length;i++)
    	{
    		targetItems[i] = targetItemList.get(i);
    	}
        l2l.setSourceItems(sourceItems);
        l2l.setTargetItems(targetItems);
    }
    
    /**
     * Builds a new list instead of editing the caller's, so the list passed to setTargetItemList
     * is left untouched and only the reference changes.
     */
    protected void updateValues()
    {
    	targetItemList = new LinkedList<String>();
    	for (int i=0; i<l2l.getTargetItemCount(); i++)
    	{
   			targetItemList.add(l2l.getTargetItem(i));
    	}
    }
    
    protected boolean isValid()
    {
    	return true;
    }
    
    /**
     * updateValues must run before super.okPressed, which closes the dialog and disposes the
     * widget it reads from; a false isValid keeps the dialog open.
     */
    @Override
	protected void okPressed()
    {
        if (!isValid())
            return;
        updateValues();
       	super.okPressed();
    }

    /**
     * Removes the selected target item by its text; an index of -1 means nothing is selected, and
     * the selection is cleared in either case.
     */
    private class RemoveButtonAction implements SelectionListener
    {
		public void widgetSelected(SelectionEvent e)
		{
			int index = l2l.getTargetSelectionIndex();
			if (index != -1)
			{
				String go = l2l.getTargetItem(index);
				l2l.removeTargetItem(go);
			}
			l2l.setTargetSelection(-1);
		}

		public void widgetDefaultSelected(SelectionEvent e) {}
    }
    
    
    /**
     * Empties the target list through the widget.
     */
    private class RemoveAllButtonAction implements SelectionListener 
    {
		public void widgetSelected(SelectionEvent e)
		{
			l2l.removeAllTargetItems();
		}
		
		public void widgetDefaultSelected(SelectionEvent e) {}
	}	

	/**
	 * The raw List types let any list in, but initValues requires every element to be a String.
	 */
	public List getSourceItemList() {
		return sourceItemList;
	}

	public void setSourceItemList(List sourceItemList) {
		this.sourceItemList = sourceItemList;
	}

	public String getSourceLabel() {
		return sourceLabel;
	}

	public void setSourceLabel(String sourceLabel) {
		this.sourceLabel = sourceLabel;
	}

	public List getTargetItemList() {
		return targetItemList;
	}

	public void setTargetItemList(List targetItemList) {
		this.targetItemList = targetItemList;
	}
	
	public String getTargetLabel() {
		return targetLabel;
	}

	public void setTargetLabel(String targetLabel) {
		this.targetLabel = targetLabel;
	}

    public void setManipulationButtonsHelpId(String manipulationButtonsHelpId) {
        this.manipulationButtonsHelpId = manipulationButtonsHelpId;
    }

    public void setTargetListHelpId(String targetListHelpId) {
        this.targetListHelpId = targetListHelpId;
    }

	public void setSourceListHelpId(String sourceListHelpId) {
		this.sourceListHelpId = sourceListHelpId;
	}

}
