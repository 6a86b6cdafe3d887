/*
 * Lets the user clone profile names by pattern. The current filter picks source names from the raw
 * lines, and the clone filter builds each destination name from the text that the current filter's
 * '*'s matched. StateProvider owns the FiltratorRenamer and two maps: per-source-name skip or
 * overwrite choices, and per-destination-name problem codes. It turns the filtered and renamed
 * lists into EacProfileCloneControl rows for the table. Edits to either filter field rebuild the
 * rows, the table's state column writes choices back into StateProvider, and OK closes only when
 * StateProvider.isValid accepts the rows.
 */
package com.bramemex.auz.sclmui.dialogs;

import com.bramemex.auz.core.comm.requests.EacProfilesCloneRequest;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneCheckResponse;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;
import com.bramemex.auz.sclmui.utils.AUZTextWidget;
import com.bramemex.auz.sclmui.utils.TableEditOrganizerPlus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

// In the filter rules a sequence of '*' simply collapses into one '*'.
public class CloneEACProfilesDialog extends TitleAreaDialog {

	/** Copyright statement */
	public static final String[] copyright = new String[]{"5655-U74\n", "\ufffd\ufffd Copyright Example Vendor Ltd. 2007, 2009 All Rights Reserved."};

	/**
	 * Public, so the filters, choices and rows stay reachable after the dialog closes.
	 */
	public StateProvider stateProvider;

	private AUZTextWidget currentFilterText;
    private AUZTextWidget cloneFilterText;
    private TableEditOrganizerPlus currentTable;

    public CloneEACProfilesDialog(Shell parentShell, String currFilter, String[] rawLines) {
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // The starting filter serves as both the current and the clone filter, so each name first
        // maps to itself.
        stateProvider = new StateProvider(rawLines, currFilter);
    }
    
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(SclmPlugin.getString("Sclm.title")); //$NON-NLS-1$
        shell.setImage(SclmPlugin.getDefault().getImage("abouticon16.gif")); //$NON-NLS-1$
	}
    
    protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, SclmPlugin.getString("CloneProfilesDialog.0"), true); //$NON-NLS-1$
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }
    
    protected Control createDialogArea(Composite parent) {
        setTitle(SclmPlugin.getString("CloneProfilesDialog.1")); //$NON-NLS-1$
        setMessage(SclmPlugin.getString("CloneProfilesDialog.2")); //$NON-NLS-1$

        Composite area = (Composite)super.createDialogArea(parent);
        area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
		Composite composite = new Composite(area, SWT.NONE);
		
		GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite filterComposite = new Composite(composite, SWT.NONE);
		filterComposite.setLayoutData(new GridData(SWT.FILL,
				SWT.FILL, true, false, 1, 1));
		GridLayout gLayout = new GridLayout();
		gLayout.numColumns = 2;
		filterComposite.setLayout(gLayout);

		Label label = new Label(filterComposite, SWT.NONE);
		label.setText(SclmPlugin.getString("CloneProfilesDialog.3")); //$NON-NLS-1$
		// the current filter is editable only when it is "*"
		currentFilterText = new AUZTextWidget(filterComposite,
				(stateProvider.filtrator.getCurrentFilter().equals("*")) ? SWT.BORDER : SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		currentFilterText.setLayoutData(new GridData(
				SWT.FILL,
				SWT.CENTER, true, false));

		label = new Label(filterComposite, SWT.NONE);
		label.setText(SclmPlugin.getString("CloneProfilesDialog.5")); //$NON-NLS-1$
		cloneFilterText = new AUZTextWidget(filterComposite, SWT.BORDER);
		cloneFilterText.setLayoutData(new GridData(
						SWT.FILL,
						SWT.CENTER, true, false));

        currentTable = new TableEditOrganizerPlus(composite, 
                false, 
                null,
                new TableEditOrganizerPlus.FieldViewer[] {
                        new TableEditOrganizerPlus.TextViewer(
                                false, 
                                SclmPlugin.getString("CloneProfilesDialog.6")) { //$NON-NLS-1$
                            public String getDisplayedValue(Object rowObject) {
                                return ((EacProfilesCloneRequest.EacProfileCloneControl)rowObject).sourceProfileName;
                            }
                        },
                        new TableEditOrganizerPlus.TextViewer(
                                false, 
                                SclmPlugin.getString("CloneProfilesDialog.7")) { //$NON-NLS-1$
                            public String getDisplayedValue(Object rowObject) {
                                return ((EacProfilesCloneRequest.EacProfileCloneControl)rowObject).destProfileName;
                            }
                        },
                        new TableEditOrganizerPlus.SwitchTextViewer(
                                true, 
                                SclmPlugin.getString("CloneProfilesDialog.8")) { //$NON-NLS-1$
                            public String[] getChoices(Object rowObject) {
                                String[] obj = new String[StateProvider.STATE_STRINGS.size()];
                                StateProvider.STATE_STRINGS.toArray(obj);
                                return obj;
                            }
                            public String getDisplayedValue(Object rowObject) {
                                return stateProvider.getStateAsString(((EacProfilesCloneRequest.EacProfileCloneControl)rowObject).sourceProfileName);
                            }
                            public void setDisplayedValue(Object rowObject, String value) {
                                stateProvider.setStateAsString(((EacProfilesCloneRequest.EacProfileCloneControl)rowObject).sourceProfileName, value);
                            }
                        },
                        new TableEditOrganizerPlus.TextViewer(
                                false, 
                                SclmPlugin.getString("CloneProfilesDialog.9")) { //$NON-NLS-1$
                            // Problems are keyed by destination name, matching how
                            // updateByProblemNotes stores them.
                            public String getDisplayedValue(Object rowObject) {
                                return stateProvider.getProblemAsString(((EacProfilesCloneRequest.EacProfileCloneControl)rowObject).destProfileName);
                            }
                        }
                });

        currentTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        currentTable.getTable().setLinesVisible(true);

        Composite stubComposite = new Composite(composite, SWT.NONE);
        GridLayout gLayoutSt = new GridLayout();
        stubComposite.setLayout(gLayoutSt);
		
        // Fills the fields and table only after the table exists, since initValues calls
        // setObjects on it.
        initContents();
        return area;
	}
    
    protected void initContents() {
        currentFilterText.setText(stateProvider.filtrator.getCurrentFilter());
        if (!stateProvider.filtrator.getCurrentFilter().equals("*")) { //$NON-NLS-1$
            currentFilterText.setEnabled(false);
        }
        // The texts are set before the listeners are added, so these setText calls do not trigger
        // a rebuild. initValues then builds the rows once.
        cloneFilterText.setText(stateProvider.filtrator.getUserFilter());
        TextModifier modifier = new TextModifier();
        currentFilterText.addModifyListener(modifier);
        cloneFilterText.addModifyListener(modifier);
        initValues();
    }
    
    /**
     * Copies both field texts into the filtrator and replaces all table rows. Skip or overwrite
     * choices survive this because they live in StateProvider, keyed by source name.
     */
    protected void initValues() {
        stateProvider.filtrator.setCurrentFilter(currentFilterText.getText());
        stateProvider.filtrator.setUserFilter(cloneFilterText.getText());
        currentTable.setObjects(stateProvider.getEacCloneControls());
    }
    
    protected void setHelpIds() {
        SclmPlugin.setHelp(currentFilterText, "clone_profiles_dialog_current_filter"); //$NON-NLS-1$
        SclmPlugin.setHelp(cloneFilterText, "clone_profiles_dialog_clone_filter"); //$NON-NLS-1$
        SclmPlugin.setHelp(currentTable.getControl(), "clone_profiles_dialog_current_table"); //$NON-NLS-1$
	}

    protected void okPressed() {
	    // Returning without calling super keeps the dialog open until the rows pass validation.
	    if (!stateProvider.isValid()) return;
        super.okPressed();
	}
    
    protected Point getInitialSize() {
        return new Point(484, 405);
    }

    /**
     * Filters raw lines by the current filter and renames each match through the clone filter.
     * Both filters must be set before either is used.
     */
    public static class FiltratorRenamer {

        String[] rawLines;
        private String currentFilter;
        private String userFilter;

        public FiltratorRenamer(String[] rawLines) {
            this.rawLines = rawLines; 
        }

        /**
         * The result is parallel to getFilteredLines: entry i is the new name for filtered line i.
         * isValid and getEacCloneControls rely on that pairing.
         */
        public String[] getRenamedLines() {
			String[] filteredLines = getFilteredLines();
			String[] renamedLines = new String[filteredLines.length];
			for (int i = 0; i < filteredLines.length; i++) {
				renamedLines[i] = renameString(filteredLines[i]);
			}
			return renamedLines;
        }

        private static String[] tokenizeCurrentFilter(String filter) {
			List list = new LinkedList();
			filter = filter.replaceAll("\\*+", "*");
			// Because delimiters are returned, "AB*C" yields the tokens "AB", "*" and "C", and "*"
			// alone yields one "*" token.
			StringTokenizer st = new StringTokenizer(filter, "*", true); // "include delims"
			while (st.hasMoreElements()) {
				list.add(st.nextToken());
			}
			return (String[]) list.toArray(new String[list.size()]);
        }

        /**
         * Collects the text each '*' of the current filter matched, in order, then substitutes
         * those pieces for the '*'s of the clone filter. For example, current "PRJ*.OLD", clone
         * "NEW*.X" and source "PRJ12.OLD" give tokens PRJ, *, .OLD. PRJ is found at 0 with nothing
         * captured, and the final .OLD is found by lastIndexOf, capturing "12". The clone tokens
         * then build "NEW12.X".
         */
        public String renameString(String sourceString) {
			String[] currFilterTokens = tokenizeCurrentFilter(currentFilter);
			String[] cloneFilterTokens = tokenizeCurrentFilter(userFilter);
			
			List parts = new LinkedList();
			
			String currName = sourceString;
			boolean star = false;
			for (int iCurrToken = 0; iCurrToken < currFilterTokens.length; iCurrToken++) {
				String currToken = currFilterTokens[iCurrToken];
				if (currToken.equals("*")) {
					star = true;
				} else {
					// The first occurrence after the previous token is taken, except for a final
					// token, which takes the last occurrence so it ends the name. Text before it is
					// captured only when a '*' preceded it; otherwise it is dropped.
					int index = (iCurrToken == currFilterTokens.length - 1)
							? currName.lastIndexOf(currToken) : currName.indexOf(currToken);
					String subStr = currName.substring(0, index);
					if (star) {
						parts.add(subStr);
					}
					star = false;
					currName = currName.substring(index + currToken.length());
				}
			}
			// A trailing '*' captures whatever remains, so filter "*" maps "ABC" to the single
			// piece "ABC".
			if (star) {    // filter ends with '*'
				parts.add(currName);
			}
			
			StringBuffer buffer = new StringBuffer();
			Iterator parit = parts.iterator();
			for (int iCloneToken = 0; iCloneToken < cloneFilterTokens.length; iCloneToken++) {
				String currToken = cloneFilterTokens[iCloneToken];
				if (currToken.equals("*")) {
					// A clone '*' with no piece left appends nothing, and pieces beyond the clone
					// filter's '*' count are dropped.
					buffer.append((parit.hasNext()) ? (String)parit.next() : "");
				} else {
					buffer.append(currToken);
				}
			}
			return buffer.toString();
		}

		/**
		 * Recomputed on every call from the current filter, so it always reflects the latest field
		 * text.
		 */
		public String[] getFilteredLines() {
		    return filterLines(currentFilter, rawLines);
		}
		
        private static String[] filterLines(String patternString, String[] sourceLines) {
			List filteredResultsList = new LinkedList();
			String regexp = ParserUtil.asRegexp(patternString);
			for (int i = 0; i < sourceLines.length; i++) {
				// String.matches requires the regular expression built by ParserUtil.asRegexp to
				// match the whole line, not a part of it.
				if (sourceLines[i].matches(regexp)) {
					filteredResultsList.add(sourceLines[i]);
				}
			}
			return (String[]) filteredResultsList.toArray(new String[filteredResultsList.size()]);
        }

        public String getCurrentFilter() {
            return currentFilter;
        }
        public void setCurrentFilter(String currentFilter) {
            this.currentFilter = currentFilter;
        }
        public String getUserFilter() {
            return userFilter;
        }
        public void setUserFilter(String userFilter) {
            this.userFilter = userFilter;
        }
    }

    /**
     * Keeps the user's per-profile choices and the server-reported problems, and builds the clone
     * rows from the filtrator's parallel lists.
     */
    public static class StateProvider {
		public static final int STATE_UNDEFINED = 0;
		public static final int STATE_SKIP = 1;
		public static final int STATE_OVERWRITE = 2;

		public static final int PROBLEM_NO = 0;
		public static final int PROBLEM_ALREADY_EXISTS = 1;
		public static final int PROBLEM_NO_MATHCING_RACF = 2;
		public static final int PROBLEM_NOMATCHRACF_ALREADYEXISTS = 3;
		
		public static final List STATE_STRINGS = new LinkedList();
		/**
		 * Holds both directions in one map: Integer code to label, and label to Integer code.
		 */
		public static final Map STATE_STRING_MAP = new LinkedHashMap();
		static {
			registerState(STATE_UNDEFINED, "");
			registerState(STATE_SKIP, SclmPlugin.getString("CloneProfilesDialog.12"));
			registerState(STATE_OVERWRITE, SclmPlugin.getString("CloneProfilesDialog.13"));
		}
		/**
		 * Boxes the code and delegates, so each state is stored in both directions and its label
		 * is added to the choice list.
		 */
		private static void registerState(int state, String val) {
			registerState(new Integer(state), val);
		}
		private static void registerState(Integer ioj, String val) {
			STATE_STRING_MAP.put(ioj, val);
			STATE_STRING_MAP.put(val, ioj);
			STATE_STRINGS.add(val);
		}

		private Map nameProblemMap = new HashMap(); // profile name -> problem code
		private Map nameStateMap = new HashMap(); // profile name -> skip/ow/undf
		private FiltratorRenamer filtrator;
		
		public StateProvider(String[] rawProfileNames, String defaultFilter) {
			filtrator = new FiltratorRenamer(rawProfileNames);
			// Sets the filtrator's fields directly, the same effect as calling its two setters.
			filtrator.currentFilter = defaultFilter;
			filtrator.userFilter = defaultFilter;
		}

		/**
		 * A profile with no recorded choice counts as STATE_UNDEFINED.
		 */
		public int getState(String profName) { 
			Integer ioj = (Integer) nameStateMap.get(profName);
			return (ioj != null) ? ioj.intValue() : STATE_UNDEFINED;
		}
		public void setState(String profName, int state) {
			nameStateMap.put(profName, new Integer(state));
		}
		public void setStateAsString(String profName, String val) {
			// Turns a label from the table back into its code through the reverse entry in
			// STATE_STRING_MAP.
			setState(profName, (Integer) STATE_STRING_MAP.get(val));
		}
		public String getStateAsString(String profName) {
			return (String) STATE_STRING_MAP.get(new Integer(getState(profName)));
		}

		/**
		 * A destination name with no recorded note counts as PROBLEM_NO.
		 */
		public int getProblem(String profName) { 
			Integer problemCode = (Integer) nameProblemMap.get(profName);
			return (problemCode != null) ? problemCode.intValue() : PROBLEM_NO;
		}
		public void setProblem(String profName, int problem) {
			nameProblemMap.put(profName, new Integer(problem));
		}
		/**
		 * PROBLEM_NO and any unlisted code show as an empty cell.
		 */
		public String getProblemAsString(String profName) {
			switch (getProblem(profName)) {
				case PROBLEM_ALREADY_EXISTS : 
					return SclmPlugin.getString("CloneProfilesDialog.14");
				case PROBLEM_NO_MATHCING_RACF :
					return SclmPlugin.getString("CloneProfilesDialog.15");
				case PROBLEM_NOMATCHRACF_ALREADYEXISTS :
					return SclmPlugin.getString("CloneProfilesDialog.16");
				case PROBLEM_NO : // fall
				default : return "";
			}
		}

		/**
		 * Folds each note's two flags into one code under its destination name. A note with both
		 * flags false stores PROBLEM_NO, which clears an earlier problem for that name.
		 */
		public void updateByProblemNotes(List problemNotes) {
			for (Iterator it = problemNotes.iterator(); it.hasNext(); ) {
				EacProfilesCloneCheckResponse.ProblemNote note = (EacProfilesCloneCheckResponse.ProblemNote) it.next();
				int problem = PROBLEM_NO;
				if (note.alreadyExists && note.noMatchingRacf) {
					problem = PROBLEM_NOMATCHRACF_ALREADYEXISTS;
				} else if (note.alreadyExists) {
					problem = PROBLEM_ALREADY_EXISTS;
				} else if (note.noMatchingRacf) {
					problem = PROBLEM_NO_MATHCING_RACF;
				}
				nameProblemMap.put(note.destProfileName, new Integer(problem));
			}
		}
		
		/**
		 * Each row with a problem must be skipped, or have only an existing destination and be set
		 * to overwrite. A missing matching RACF problem therefore allows only skip. At least one
		 * row must also be left not skipped, so an empty filter result is never valid.
		 */
		public boolean isValid() {
			String[] filteredLines = filtrator.getFilteredLines();
			String[] newNames = filtrator.getRenamedLines();
			for (int i = 0; i < newNames.length; i++) {
				// Problems are looked up by the new name and states by the source name, in step
				// through the parallel arrays.
				if (getProblem(newNames[i]) == PROBLEM_NO) {
					continue;
				}
				if (getState(filteredLines[i]) == STATE_SKIP) {
					continue;
				}
				if (getProblem(newNames[i]) == PROBLEM_ALREADY_EXISTS && getState(filteredLines[i]) == STATE_OVERWRITE) {
					continue;
				}
				return false;
			}
			// nothing to do if every profile is skipped
			boolean allSkipped = true;
			for (int i = 0; i < newNames.length; i++) {
				if (getState(filteredLines[i]) != STATE_SKIP) {
					allSkipped = false;
				}
			}
			if (allSkipped) {
				return false;
			}
			
			return true;
		}

		/**
		 * Builds one row per filtered profile, in filter order, pairing it with its renamed
		 * destination.
		 */
		public List getEacCloneControls() {
			String[] profileNames = filtrator.getFilteredLines();
			String[] newNames = filtrator.getRenamedLines();
			List resultList = new LinkedList();
			for (int i = 0; i < profileNames.length; i++) {
				EacProfilesCloneRequest.EacProfileCloneControl control = new EacProfilesCloneRequest.EacProfileCloneControl();
				int state = getState(profileNames[i]);
				// The mode numbers mirror the state constants: undefined 0, skip 1, overwrite 2.
				// Any other stored value falls back to 0.
				switch (state) {
					case STATE_OVERWRITE :
						control.mode = 2;
						break;
					case STATE_SKIP :
						control.mode = 1;
						break;
					case STATE_UNDEFINED : // fall
					default :
						control.mode = 0;
						break;
				}
				control.sourceProfileName = profileNames[i];
				control.destProfileName = newNames[i];
				resultList.add(control);
			}
			return resultList;
		}
	}
	    
    /**
     * Runs on every change to either filter field. It copies both texts, because only one field
     * changed, then rebuilds all rows.
     */
    public final class TextModifier implements ModifyListener {
        public void modifyText(ModifyEvent e) {
            stateProvider.filtrator.setCurrentFilter(currentFilterText.getText());
            stateProvider.filtrator.setUserFilter(cloneFilterText.getText());
	        initValues();
        }
    }
}
