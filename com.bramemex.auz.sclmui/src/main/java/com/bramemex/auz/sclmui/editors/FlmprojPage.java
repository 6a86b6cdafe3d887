/*
 * An SWT editor page that shows the project's Flmproj entries in a two-column table of name and
 * description, and lets the user add, insert, edit, delete, comment and reorder them. Each button
 * handler reads the table's selection index and takes the Flmproj stored as that row's data. It
 * then changes the editor input owned by the ProjectEditor, calls initValues to reload the table
 * from that input, and calls reviewState on the editor. The table is a view rebuilt after every
 * change, not the place where entries live. The constructor must build the widgets in
 * createContents before initValues fills them.
 */
package com.bramemex.auz.sclmui.editors;

import com.bramemex.auz.core.parser.AUZObject;
import com.bramemex.auz.core.parser.Flmproj;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.dialogs.ConfirmationDialog;
import com.bramemex.auz.sclmui.dialogs.FlmprojDialog;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus.TextViewer;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class FlmprojPage extends Composite implements IAUZEditorPage
{

	public static final String[] copyright =
		{"5655-U74\n","\ufffd\ufffd Copyright Example Vendor Corp. 2008, 2009 All Rights Reserved."};

	/**
	 * Supplies the editor input that holds the project objects, the remote tools used for the
	 * security check in initValues, and the reviewState call made after each change.
	 */
	private ProjectEditor editor;

	private TableEditOrganizerPlus flmprojTable;

	private Button addButton;

	private Button editButton;
	
	private Button deleteButton;

	private Button commentsButton;
	
	private Button upButton;
	
	private Button downButton;
    
    private Button insertButton;

	public FlmprojPage(Composite parent, int style, ProjectEditor editor)
	{
		super(parent, style);
		this.editor = editor;
		// Order matters: initValues uses flmprojTable and the button fields, which only exist once
		// createContents has run.
		createContents();
		initValues();
	}

	public void createContents()
	{
		// The title label spans both columns, the table fills the left column and grows, and the
		// button column sits on the right.
		final GridLayout flmprojLayout = new GridLayout(2, false);
		setLayout(flmprojLayout);
		flmprojLayout.verticalSpacing = 10;
		
        //Inner adapter, which works like a function pointer
        final SelectionAdapter editButtonListener = new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Returns quietly when no row is selected (index -1), which also covers a
                // double-click on empty space.
                int i = flmprojTable.getTable().getSelectionIndex();
                if (i < 0)
                {
                    return;
                }
                Flmproj originalFlmproj = (Flmproj)(flmprojTable.getTable().getItem(i).getData());
                
                //need to pluck name of edited flmproj from collections
                ParserUtil.collectNames(flmprojTable.getObjects()).remove(originalFlmproj.getName());
                // The dialog edits a clone, so Cancel leaves the original untouched; on OK the
                // original is swapped for the dialog's result in place, keeping its position in
                // the input.
                FlmprojDialog dialog =
                        new FlmprojDialog(
                        		getShell(),
                                (Flmproj)originalFlmproj.clone(),                        		
                        		editor.getAUZEditorInput().getByClass(Flmproj.class),
                        		editor,
                        		i);
                if (dialog.open() != org.eclipse.jface.window.Window.OK)
                {
                    return;
                }
                //Replace instead of remove-add
                editor.getAUZEditorInput().replaceBy(originalFlmproj, dialog.getFlmproj());
                //update the whole page
                initValues();
                // reviewState runs after the table is reloaded, so the editor sees the updated
                // input.
                editor.reviewState();
            }
        };        
        
		Label labelFlmprojTitle = new Label(this, SWT.NULL);
		labelFlmprojTitle.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		labelFlmprojTitle.setText(SclmPlugin.getString("FlmprojPage.0")); //$NON-NLS-1$

		// Column widths are 100 and 300; each TextViewer renders one column through
		// getDisplayedValue, with asNonNullString so a missing name or description shows as text
		// rather than null.
		flmprojTable =
			new TableEditOrganizerPlus(
				this,
				SWT.FULL_SELECTION | SWT.BORDER,
				false,
				new int[]{100, 300},
				new FieldViewer[]
				{
					new TextViewer(false, SclmPlugin.getString("FlmprojPage.1"))  //$NON-NLS-1$
				{
					@Override
					public String getDisplayedValue(Object obj)
					{
						return ParserUtil.asNonNullString(((Flmproj) obj).getName());
					}
				},
					new TextViewer(false, SclmPlugin.getString("FlmprojPage.2")) //$NON-NLS-1$
			{
				@Override
				public String getDisplayedValue(Object obj)
				{
					return ParserUtil.asNonNullString(((Flmproj) obj).getDescription());
				}
			}
				});

		flmprojTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		flmprojTable.getTable().setLinesVisible(true);
		
		flmprojTable.getTable().addMouseListener(new MouseAdapter()
		{
		    public void mouseDoubleClick(MouseEvent e)
		    {
		    	// The edit listener never reads its event, so passing null is acceptable here.
		    	editButtonListener.widgetSelected(null);
		    }    
		});
        
        flmprojTable.getTable().addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
            	// Button states depend on the selected row, so they are recomputed on every
            	// selection change.
            	setButtonsEnabled();
            }    
        });

		Composite buttonsComposite = new Composite(this, SWT.NULL);
		buttonsComposite.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		buttonsComposite.setLayout(new GridLayout());
		{
			addButton = new Button(buttonsComposite, SWT.NULL);
			addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			addButton.setText(SclmPlugin.getString("FlmprojPage.3")); //$NON-NLS-1$
			addButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// The dialog receives the current Flmproj list from the input; on OK the new
					// entry is appended to the project with addToProject.
					FlmprojDialog dialog =
						new FlmprojDialog(
									getShell(),
							editor.getAUZEditorInput().getByClass(Flmproj.class),
									editor);
					if (dialog.open() != Window.OK)
					{
						return;
					}
					editor.getAUZEditorInput().addToProject(dialog.getFlmproj());
					initValues();
					editor.reviewState();
				}
			});
            
            // Insert needs a selected row; unlike Add, it places the new entry relative to the
            // selection instead of at the end.
            insertButton = new Button(buttonsComposite, SWT.NULL);
            insertButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
            insertButton.setText(SclmPlugin.getString("FlmprojPage.4")); //$NON-NLS-1$
            insertButton.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    int i = flmprojTable.getTable().getSelectionIndex();
                    if (i < 0)
                    {
                        return;
                    }                    
                    FlmprojDialog dialog =
                            new FlmprojDialog(
                                        getShell(),
                                editor.getAUZEditorInput().getByClass(Flmproj.class),
                                editor);
                    if (dialog.open() != Window.OK)
                    {
                        return;
                    }

                // Scans from the selected row downward for the first row where isInsertEnable(row,
                // true) holds, and inserts the new entry after it. Example: selection at row 2,
                // row 2 refused, row 3 accepted, so the entry goes after row 3 and row 3 is
                // reselected. If no row qualifies, the dialog's result is dropped and nothing
                // changes.
                for (; i < flmprojTable.getTable().getItemCount(); i++)
                {
                    Flmproj previousFlmproj = (Flmproj) flmprojTable.getTable().getItem(i).getData();
                    if (editor
							.getAUZEditorInput()
							.isInsertEnable(
									previousFlmproj,
									true))
                    {
                        editor.getAUZEditorInput().insertAfter(previousFlmproj, dialog.getFlmproj());
                        initValues();
                        // The table was rebuilt by initValues, so the selection has to be restored
                        // explicitly before the buttons are re-evaluated.
                        flmprojTable.getTable().setSelection(i);
                        setButtonsEnabled();
                        editor.reviewState();
                        return;
                    }
                }
                }
            });

			editButton = new Button(buttonsComposite, SWT.NULL);
			editButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			editButton.setText(SclmPlugin.getString("FlmprojPage.5")); //$NON-NLS-1$
			// Edit shares one listener with the table's double-click, so both paths behave the
			// same.
			editButton.addSelectionListener(editButtonListener);
			
			deleteButton = new Button(buttonsComposite, SWT.NULL);
			deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			deleteButton.setText(SclmPlugin.getString("FlmprojPage.6")); //$NON-NLS-1$
			deleteButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					int i = flmprojTable.getTable().getSelectionIndex();
					if (i < 0)
					{
						return;
					}
					Flmproj flmproj = (Flmproj) flmprojTable.getTable().getItem(i).getData();
                    ConfirmationDialog dialog = new ConfirmationDialog(getParent().getShell(), SclmPlugin.getString("LanguagePage.Confirmation_Dialog_12"), //$NON-NLS-1$
                            SclmPlugin.getString("LanguagePage.Remove_confirmation_13") + flmproj.getName() //$NON-NLS-1$
                                   + SclmPlugin.getString("LanguagePage._14")); //$NON-NLS-1$
                    if (dialog.open() != Window.OK)
                    {
                        return;
                    }
                    // The entry is removed together with the comments attached to it in a single
                    // removeFromProject call, so no comment is left behind without its entry.
                    List comments = editor.getAUZEditorInput().getComments(flmproj);
                    comments.add(flmproj);
					editor.getAUZEditorInput().removeFromProject(comments);
					initValues();
					editor.reviewState();
				}
			});
			
			commentsButton = new Button(buttonsComposite, SWT.NULL);
			commentsButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			commentsButton.setText(SclmPlugin.getString("FlmprojPage.7")); //$NON-NLS-1$
			commentsButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					int i = flmprojTable.getTable().getSelectionIndex();
					if (i < 0)
					{
						return;
					}
					// Comment editing is handed to the editor; reviewState is still called here,
					// because the input may have changed.
					editor.editCommentsInProject((Flmproj)flmprojTable.getTable().getItem(i).getData());
					editor.reviewState();
				}
			});
	
			upButton = new Button(buttonsComposite, SWT.NULL);
			upButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			upButton.setText(SclmPlugin.getString("FlmprojPage.8")); //$NON-NLS-1$			
			upButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					int i = flmprojTable.getTable().getSelectionIndex();
					Flmproj flmproj = (Flmproj) flmprojTable.getTable().getItem(i).getData();
					
					// Walks upward from the row above the selection to the first row where
					// isInsertEnable(row, false) holds; rows that refuse are skipped. If none
					// qualifies, nothing moves.
					for (i--; i >= 0; i--)
					{
						Flmproj previousFlmproj = (Flmproj) flmprojTable.getTable().getItem(i).getData();
                        if (!editor
								.getAUZEditorInput()
								.isInsertEnable(
										previousFlmproj,
										false))
                        {
                            continue;
                        }
						// The moving entry's comments and the entry itself are removed as one
						// block and reinserted together, so they stay adjacent.
						List comments = editor.getAUZEditorInput().getComments(flmproj);						
						comments.add(flmproj);
						editor.getAUZEditorInput().removeFromProject(comments);
                        List previousComments = editor.getAUZEditorInput().getComments(previousFlmproj);
                        // Comments sit before their entry, so the block is inserted before the
                        // target's first comment when it has any. Example: target at row 2 with
                        // comments [c1, c2], so the block lands before c1 and does not split c1
                        // and c2 from their entry. With no comments, the target itself is the
                        // anchor.
                        AUZObject anchor =
                                (previousComments != null && previousComments.size() > 0)
                                        ? (AUZObject)previousComments.get(0) : previousFlmproj;
						editor.getAUZEditorInput().insertBefore(anchor, comments);						
						initValues();
						// After the move, the moved entry occupies the target's old row index, so
						// that index is selected again.
						flmprojTable.getTable().setSelection(i);
						setButtonsEnabled();
						editor.reviewState();
						break;
					}
				}
			});

			downButton = new Button(buttonsComposite, SWT.NULL);
			downButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
			downButton.setText(SclmPlugin.getString("FlmprojPage.9")); //$NON-NLS-1$			
			downButton.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					int i = flmprojTable.getTable().getSelectionIndex();					
					Flmproj flmproj = (Flmproj) flmprojTable.getTable().getItem(i).getData();
					
					// Walks downward to the first row where isInsertEnable(row, true) holds,
					// skipping rows that refuse; if none qualifies, nothing moves.
					for (i++; i < flmprojTable.getTable().getItemCount(); i++)
					{
						Flmproj nextFlmproj = (Flmproj) flmprojTable.getTable().getItem(i).getData();
                        if (!editor
								.getAUZEditorInput()
								.isInsertEnable(
										nextFlmproj,
										true))
                        {
                            continue;
                        }
						List comments = editor.getAUZEditorInput().getComments(flmproj);
						comments.add(flmproj);
						editor.getAUZEditorInput().removeFromProject(comments);
						// The block is inserted right after the target object, which puts it past
						// the target.
						editor.getAUZEditorInput().insertAfter(nextFlmproj, comments);						
						initValues();
						flmprojTable.getTable().setSelection(i);
						setButtonsEnabled();
						editor.reviewState();
						break;
					}
				}
			});
		}

		setHelpIDs();

		initPage();
		setButtonsEnabled();
	}

	private void setButtonsEnabled()
	{
        // em holds the selected entry's generated flag. Generated entries can still be edited,
        // commented on and used as insert points, but they cannot be deleted or moved.
        boolean em = false;
        int i = flmprojTable.getTable().getSelectionIndex();
        
        if (i != -1)
        {
        	// The Flmproj is taken from the input's Flmproj list at the same index as the selected
        	// table row.
        	Flmproj flmproj = (Flmproj) editor.getAUZEditorInput().getByClass(Flmproj.class).get(
                    i);
        	em = flmproj.isGenerated();
        	editButton.setEnabled(true);
			deleteButton.setEnabled(!em);
			commentsButton.setEnabled(true);
			// Down is offered only above the last row, and Up only below the first. Example: with
			// 3 rows and row 2 selected, 2 < 2 is false, so Down is disabled.
			downButton.setEnabled(!em && i < flmprojTable.getTable().getItemCount()-1);
			upButton.setEnabled(!em && i > 0);
			insertButton.setEnabled(true);
        }
        else
        {
        	// With no selection, every row-based action is disabled; the Add button is left as it
        	// is.
        	editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			commentsButton.setEnabled(false);
			downButton.setEnabled(false);
			upButton.setEnabled(false);
			insertButton.setEnabled(false);
        }		
	}

	public void setHelpIDs()
	{
		// Each control gets its own context-help id, so help follows the widget that has focus.
		SclmPlugin.setHelp(flmprojTable.getControl(), "flmproj_page_table");
		SclmPlugin.setHelp(addButton, "flmproj_page_add");
		SclmPlugin.setHelp(insertButton, "flmproj_page_insert");
		SclmPlugin.setHelp(editButton, "flmproj_page_edit");
		SclmPlugin.setHelp(deleteButton, "flmproj_page_delete");
		SclmPlugin.setHelp(commentsButton, "flmproj_page_comments");
		SclmPlugin.setHelp(upButton, "flmproj_page_up");
		SclmPlugin.setHelp(downButton, "flmproj_page_down");
	}

	public void initPage()
	{
		// Makes Add the shell's default button, so pressing Enter on this page starts an add.
		getParent().getShell().setDefaultButton(addButton);
	}

	public void initValues()
	{
		// Security subsystem available?
		if (!editor.getAUZRemoteTools().getSCLMVersion().isSecuritySubsystemAvailable())
		{
			flmprojTable.getTable().setEnabled(false);

			addButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			commentsButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
            insertButton.setEnabled(false);
		}

		// Every call replaces the table contents with the current Flmproj list from the input;
		// this is why each handler calls initValues after changing the input.
		flmprojTable.setObjects(editor.getAUZEditorInput().getByClass(Flmproj.class));
		setButtonsEnabled();
	}

	public boolean isValid()
	{
		// The page has no validation of its own, so it always reports itself valid.
		return true;
	}

	public ProjectEditor getProjectEditor()
	{
		return editor;
	}

	/**
	 * Later handlers use the new editor; the table is not reloaded until initValues is called
	 * again.
	 */
	public void setProjectEditor(ProjectEditor editor)
	{
		this.editor = editor;
	}
}
