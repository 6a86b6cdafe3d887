/*
 * Lists EacViolation objects in a resizable dialog, with columns for date, time, user and dataset.
 * The constructor sorts the given list in place. createDialogArea then hands that list to a
 * TableEditOrganizerPlus as input. Double-clicking a row opens an EACViolationDialog for that
 * row's violation. OK and Cancel only close, because the validation and update hooks do nothing
 * here.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.eac.EacViolation;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class EACViolationsDialog extends TitleAreaDialog {
	public static final String[] copyright = {
    "5655-U74\n",
    "\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2009 All Rights Reserved." };
	private Table table;
	/**
	 * Raw list whose elements must all be EacViolation objects; it is the caller's own list,
	 * reordered by the constructor.
	 */
	protected List violations;

	public EACViolationsDialog(Shell parentShell, List violations) {
		super(parentShell);
		
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		this.violations = violations;
		
		// Sorts the caller's list itself, not a copy, so the caller sees the new order. Date
		// strings are compared first and time strings only break ties. For example, two entries
		// with equal dates and times "09:30" and "10:15" order by the times, and '0' < '1' puts
		// "09:30" first.
		Collections.sort(this.violations, new Comparator() {
			public int compare(Object o1, Object o2) {
				EacViolation ev1 = (EacViolation)o1;
				EacViolation ev2 = (EacViolation)o2;
				if (ev1.dateString.equals(ev2.dateString))
					return ev1.timeString.compareTo(ev2.timeString);
				else
					return ev1.dateString.compareTo(ev2.dateString);
			}
		});
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
		newShell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(SclmPlugin.getString("EacViolationsDialog.0")); //$NON-NLS-1$
		setMessage(SclmPlugin.getString("EacViolationsDialog.1")); //$NON-NLS-1$
		Composite composite = (Composite)super.createDialogArea(parent);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Composite main = new Composite(composite, SWT.NONE);
		GridLayout mainl = new GridLayout();
		main.setLayout(mainl);
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Four text columns, each showing one field of the EacViolation in its row.
		// getDisplayedValue casts its argument, so every list element must be an EacViolation.
		TableEditOrganizerPlus teo = new TableEditOrganizerPlus(main,
				SWT.FULL_SELECTION|SWT.BORDER, true, null, new FieldViewer[] {
				new TextViewer(false, SclmPlugin.getString("EacViolationsDialog.2")) {
					public String getDisplayedValue(Object object) {
						EacViolation ev = (EacViolation)object;
						return ev.dateString;
					}
				},
				new TextViewer(false, SclmPlugin.getString("EacViolationsDialog.3")) {
					public String getDisplayedValue(Object object) {
						EacViolation ev = (EacViolation)object;
						return ev.timeString;
					}
				},
				new TextViewer(false, SclmPlugin.getString("EacViolationsDialog.4")) {
					public String getDisplayedValue(Object object) {
						EacViolation ev = (EacViolation)object;
						return ev.user;
					}
				},
				new TextViewer(false, SclmPlugin.getString("EacViolationsDialog.5")) {
					public String getDisplayedValue(Object object) {
						EacViolation ev = (EacViolation)object;
						return ev.dataset;
					}
				}
		});
		
		// setInput receives the list after the constructor has already sorted it.
		teo.setInput(violations);

		table = teo.getTable();
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		table.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent e) {
				int index = table.getSelectionIndex();
				// getSelectionIndex returns -1 when nothing is selected. That case, and any index
				// past the list size, ends the handler without opening anything.
				if (index < 0 || index >= violations.size())
					return;
				
				TableItem item = table.getItem(index);
				// The row's data is cast to EacViolation, so each TableItem must carry its
				// violation object as data.
				EACViolationDialog dialog = new EACViolationDialog(getShell(), (EacViolation)item.getData());
				dialog.open();
			}
		});
		
		setHelpIds();
		
		initValues();
		
		return composite;
	}
	
	protected void setHelpIds() {
		// violations table
		SclmPlugin.setHelp(table, "eac_violations_dialog_table"); //$NON-NLS-1$

	}

	protected void initValues() {
	}
	
	protected void updateValues() {
	}
	
	/**
	 * A false isValid keeps the dialog open; here isValid always returns true, so OK always
	 * closes.
	 */
	protected void okPressed() {
		if (!isValid())
			return;
		
		updateValues();
		super.okPressed();
	}
	
	protected boolean isValid() {
		return true;
	}
	
}
