/*
 * Lets the user clone a set of profiles by renaming them through wildcard patterns and choosing,
 * per profile, whether to skip or overwrite. FiltratorRenamer picks the raw names that match the
 * current pattern. It maps each one to a new name by moving the text matched by its wildcards into
 * the wildcards of the clone pattern. StateProvider wraps one FiltratorRenamer, keeps the chosen
 * mode per source name and the reported problem per destination name, checks validity and turns
 * each selected name into an EacProfileCloneControl. The dialog feeds both pattern fields into the
 * renamer on each edit and refills the table from those controls, and OK does nothing until
 * StateProvider reports the selection valid.
 */
package com.bramemex.auz.eac.dialogs;

import com.bramemex.auz.core.comm.requests.EacProfilesCloneRequest.EacProfileCloneControl;
import com.bramemex.auz.core.comm.responses.EacProfilesCloneCheckResponse.ProblemNote;
import com.bramemex.auz.core.utils.ParserUtil;
import com.bramemex.auz.eac.EacPlugin;
import com.bramemex.auz.ui.AUZTextWidget;
import com.bramemex.auz.ui.TableEditOrganizerPlus;
import com.bramemex.auz.ui.TableEditOrganizerPlus.FieldViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.SwitchTextViewer;
import com.bramemex.auz.ui.TableEditOrganizerPlus.TextViewer;
import com.bramemex.auz.ui.UIPlugin;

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

public class CloneProfilesDialog extends TitleAreaDialog {

	public static final String[] copyright = {
		  	"5697-N68\n",
	    	"\ufffd\ufffd Copyright Example Vendor Corp. 2007, 2008 All Rights Reserved."};

	private AUZTextWidget currentFilterText;
	private AUZTextWidget cloneFilterText;

	private TableEditOrganizerPlus currentTable;
	
	/**
	 * Holds the raw names and two wildcard patterns; both patterns must be set before renaming,
	 * since renameString tokenizes each of them and a null pattern fails in replaceAll.
	 */
	public static class FiltratorRenamer {
		String[] rawLines;

		private String currentFilter;
		private String userFilter;

		public FiltratorRenamer(String[] rawLines) {
			this.rawLines = rawLines;
		}

		/**
		 * Renames the filtered lines in order, so index i of the result belongs to index i of
		 * getFilteredLines; StateProvider pairs source and destination names through that shared
		 * index.
		 */
		public String[] getRenamedLines() {
		  String[] filteredLines = getFilteredLines();
			String[] result = new String[filteredLines.length];
			for (int i = 0; i < filteredLines.length; i ++) {
				result[i] = renameString(filteredLines[i]);
			}
			return result;
		}

		/**
		 * Collapses each run of '*' into one star and splits on '*', keeping every star as its own
		 * token. Example: "AB**C*" becomes "AB*C*" and then {"AB", "*", "C", "*"}; an empty
		 * pattern gives an empty array.
		 */
		private static String[] tokenizeCurrentFilter(String f) {
			List<String> l = new LinkedList<String>();
			f = f.replaceAll("\\*+", "*");
			for (StringTokenizer st = new StringTokenizer(f, "*", true); st.hasMoreElements();) {
				String part = st.nextToken();
				l.add(part);
			}
			return l.toArray(new String[l.size()]);
		}

		/**
		 * Returns result of renaming single string according to current and user filters.
		 * The parts matched by the wildcards of the current filter are put in place
		 * of the wildcards of the user filter.
		 * @param s - raw string
		 * @return resulting string
		 */
		public String renameString(String s) {
			String[] currentFilterLexems = tokenizeCurrentFilter(currentFilter);
			String[] userFilterLexems = tokenizeCurrentFilter(userFilter);

			// stage 1: get generic parts
			List<String> generics = new LinkedList<String>();
			
			// ss is the still unmatched remainder, and wasStar records whether a wildcard came
			// just before the current literal; the text skipped to reach that literal is what the
			// wildcard matched. Example: current "A*B*", s "A12B34": "A" skips "" (no star before
			// it, dropped), "B" skips "12" (kept), and the trailing star keeps "34", so generics
			// become {"12", "34"}.
			String ss = s;
			boolean wasStar = false;
			for (int i = 0; i < currentFilterLexems.length; i ++) {
				String lexem = currentFilterLexems[i];
				if (lexem.equals("*")) {
					wasStar = true;
					continue;
				}

				// assuming there can't be any wildcards
				int k = (i == currentFilterLexems.length - 1) ? ss.lastIndexOf(lexem) : ss.indexOf(lexem);
				String generic = ss.substring(0, k);

				// if we're in between wildcards, we add this part into the whole renamed name.
				if (wasStar) {
					generics.add(generic);
				}
				wasStar = false;
				// the remainder after the constant lexems: 
				ss = ss.substring(k + lexem.length());
			}
			// A pattern ending in a wildcard gives it all the text after the last literal; a
			// pattern of just "*" gives it the whole name.
			if (wasStar) {
				generics.add(ss);
			}

			// stage 2: aligning resulting value
			StringBuffer resultBuffer = new StringBuffer();
			// Stage 2 walks the clone pattern, copying literals and filling each wildcard with the
			// next generic in order. Continuing the example, clone pattern "X*Y*" yields "X12Y34".
			// Wildcards beyond the generics become empty, and generics beyond the wildcards are
			// dropped.
			Iterator<String> genItr = generics.iterator();
			for (int i = 0; i < userFilterLexems.length; i ++) {
				String lexem = userFilterLexems[i];
				if (lexem.equals("*")) {
					if (genItr.hasNext()) {
						resultBuffer.append(genItr.next());
					} else {
						resultBuffer.append("");
					}
				} else {
					resultBuffer.append(lexem);
				}
			}
			return resultBuffer.toString();
		}
		
		public String[] getFilteredLines() {
			return filterLines(currentFilter, rawLines);
		}

		/**
		 * Keeps, in their original order, the raw names that match the regular expression
		 * ParserUtil builds from the current pattern; String.matches requires the whole name to
		 * match.
		 */
		private static String[] filterLines(String currentFilter, String[] raw) {
		  List<String> resultList = new LinkedList<String>();
			String regExp = ParserUtil.asRegexp(currentFilter);
			for (int i = 0; i < raw.length; i ++) {
				if (raw[i].matches(regExp)) {
					resultList.add(raw[i]);
				}
			}
			return resultList.toArray(new String[resultList.size()]);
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
	 * Keeps two maps with different keys: modes are stored under the source name and problems
	 * under the destination name. Editing the clone pattern therefore changes which problems show,
	 * while chosen modes stay with their source rows.
	 */
	public static class StateProvider {

	  private FiltratorRenamer filtrator;

		public static final int STATE_UNDEFINED = 0;
		public static final int STATE_SKIP = 1;
		public static final int STATE_OVERWRITE = 2;

		public static final int PROBLEM_NO = 0;
		public static final int PROBLEM_ALREADY_EXISTS = 1;
		public static final int PROBLEM_NO_MATHCING_RACF = 2;
		public static final int PROBLEM_NOMATCHRACF_ALREADYEXISTS = 3;

		/**
		 * STATE_STRING_MAP maps each state code to its label and each label back to its code.
		 * STATE_STRINGS keeps the labels in registration order, which is the order of the choices
		 * in the mode column.
		 */
		public static final List STATE_STRINGS = new LinkedList();
		public static final Map STATE_STRING_MAP = new LinkedHashMap();

		private static void registerState(int state, String string) {
			registerState(new Integer(state), string);
		}

		private static void registerState(Integer i, String string) {
			STATE_STRING_MAP.put(i, string);
			STATE_STRING_MAP.put(string, i);
			STATE_STRINGS.add(string);
		}

		static {
			// This order sets the choice order: the empty label for undefined first, then skip,
			// then overwrite.
			registerState(STATE_UNDEFINED, "");
			registerState(STATE_SKIP, UIPlugin.getString("CloneProfilesDialog.12"));
			registerState(STATE_OVERWRITE, UIPlugin.getString("CloneProfilesDialog.13"));
		}

		private Map nameProblemMap = new HashMap();
		private Map nameStateMap = new HashMap();

		/**
		 * Both patterns start out equal, so until the clone pattern is edited every destination
		 * name equals its source name.
		 */
		public StateProvider(String[] rawLines, String currentFilter) {
			filtrator = new FiltratorRenamer(rawLines);
			filtrator.currentFilter = currentFilter;
			filtrator.userFilter = currentFilter;
		}

		/**
		 * Names never given a mode read as STATE_UNDEFINED.
		 */
		public int getState(String key) {
			Integer i = ((Integer) (nameStateMap.get(key)));
			return i != null ? i.intValue() : STATE_UNDEFINED;
		}

		public void setState(String key, int state) {
			nameStateMap.put(key, new Integer(state));
		}

		/**
		 * state must be one of the registered labels; for any other string the map lookup yields
		 * null and the intValue call throws.
		 */
		public void setStateAsString(String key, String state) {
			setState(key, ((Integer) (STATE_STRING_MAP.get(state))).intValue());
		}

		public String getStateAsString(String key) {
			return ((String) (STATE_STRING_MAP.get(new Integer(getState(key)))));
		}

		public int getProblem(String key) {
			Integer i = ((Integer) (nameProblemMap.get(key)));
			return i != null ? i.intValue() : PROBLEM_NO;
		}

		public void setProblem(String key, int problem) {
			nameProblemMap.put(key, new Integer(problem));
		}

		/**
		 * Unknown names and PROBLEM_NO both give an empty string, so the problem column stays
		 * blank for them.
		 */
		public String getProblemAsString(String key) {
			switch (getProblem(key)) {
				case PROBLEM_ALREADY_EXISTS:
					return UIPlugin.getString("CloneProfilesDialog.14");
				case PROBLEM_NO_MATHCING_RACF:
					return UIPlugin.getString("CloneProfilesDialog.15");
				case PROBLEM_NOMATCHRACF_ALREADYEXISTS:
					return UIPlugin.getString("CloneProfilesDialog.16");
				default:
					break;
			}
			return "";
		}

		/**
		 * Turns each note's two flags into one code: both flags give
		 * PROBLEM_NOMATCHRACF_ALREADYEXISTS and neither gives PROBLEM_NO. The code is stored under
		 * the note's destination name, replacing any earlier value, and names absent from the list
		 * keep what they had.
		 */
		public void updateByProblemNotes(List problemNotes) {
			for (Iterator i = problemNotes.iterator(); i.hasNext();) {
				ProblemNote problemNote = (ProblemNote) i.next();
				int problem = PROBLEM_NO;
				if (problemNote.alreadyExists && problemNote.noMatchingRacf) {
					problem = PROBLEM_NOMATCHRACF_ALREADYEXISTS;
				} else if (problemNote.alreadyExists) {
					problem = PROBLEM_ALREADY_EXISTS;
				} else if (problemNote.noMatchingRacf) {
					problem = PROBLEM_NO_MATHCING_RACF;
				} 
				nameProblemMap.put(problemNote.destProfileName, new Integer(problem));
			}
		}

		/**
		 * A row passes when it has no problem, is marked skip, or has only PROBLEM_ALREADY_EXISTS
		 * and is marked overwrite, so any no-matching-RACF problem passes only when skipped. The
		 * set also fails when every row is skipped, and that includes an empty filtered list,
		 * since the flag then stays true.
		 */
		public boolean isValid() {
			String[] filteredLines = filtrator.getFilteredLines();
			String[] renamedStrings = filtrator.getRenamedLines();
			for (int i = 0; i < renamedStrings.length; i ++) {
				if (getProblem(renamedStrings[i]) != PROBLEM_NO && 
								getState(filteredLines[i]) != STATE_SKIP &&					
								(getProblem(renamedStrings[i]) != PROBLEM_ALREADY_EXISTS ||
								getState(filteredLines[i]) != STATE_OVERWRITE)) 
				{
					return false;
				}
			}
			// not valid when all found profiles are marked as skip
			boolean allMarkedAsSkip = true;
			for (int i = 0; i < renamedStrings.length; i ++) {
			  if (getState(filteredLines[i]) != STATE_SKIP) {
			    allMarkedAsSkip = false;
			  }
			} 
			if (allMarkedAsSkip) {
			  return false;
			}
			return true;
		}

		/**
		 * Builds one control per filtered name, paired with the renamed name at the same index.
		 * The mode copies the state code 0, 1 or 2, and any other value falls back to 0.
		 */
		public List getEacCloneControls() {
			String[] filteredLines = filtrator.getFilteredLines();
			String[] renamedStrings = filtrator.getRenamedLines();
			List list = new LinkedList();
			for (int i = 0; i < filteredLines.length; i ++) {
				EacProfileCloneControl cc = new EacProfileCloneControl();
				switch (getState(filteredLines[i])) {
					case STATE_UNDEFINED:
						cc.mode = 0;
						break;
					case STATE_SKIP:
						cc.mode = 1;
						break;
					case STATE_OVERWRITE:
						cc.mode = 2;
						break;
					default:
						cc.mode = 0;
						break;
				}
				cc.sourceProfileName = filteredLines[i];
				cc.destProfileName = renamedStrings[i];
				list.add(cc);
			}
			return list;
		}

	}

	public StateProvider stateProvider;

	/**
	 * rawLines are all candidate names; currentFilter both selects among them and becomes the
	 * starting clone pattern.
	 */
	public CloneProfilesDialog(Shell parentShell, String  currentFilter, String[] rawLines) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		stateProvider = new StateProvider(rawLines, currentFilter);
	}
	
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
    newShell.setText(UIPlugin.getString("Sclm.title"));
    newShell.setImage(EacPlugin.getDefault().getImage("abouticon16.gif"));
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
	  createButton(parent, IDialogConstants.OK_ID, UIPlugin.getString("CloneProfilesDialog.0"), true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle(UIPlugin.getString("CloneProfilesDialog.1"));
	  setMessage(UIPlugin.getString("CloneProfilesDialog.2"));

		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite container = new Composite(area, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));

		{
			Composite filterGroup = new Composite(container, SWT.NONE);
			filterGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			GridLayout filterGroupLayout = new GridLayout();
			filterGroupLayout.numColumns = 2;
			filterGroup.setLayout(filterGroupLayout);
			
  		{
  		  Label cfilterLabel = new Label(filterGroup, SWT.NONE);
  		  cfilterLabel.setText(UIPlugin.getString("CloneProfilesDialog.3"));
  		  // The current pattern field is editable only when the starting pattern is "*"; otherwise
  		  // it is read-only, and initContents also disables it.
  		  currentFilterText = new AUZTextWidget(filterGroup, stateProvider.filtrator.getCurrentFilter().equals("*") ? SWT.BORDER : SWT.READ_ONLY | SWT.BORDER);
  		  GridData tlgd = new GridData(SWT.FILL, SWT.CENTER, true, false);
  		  currentFilterText.setLayoutData(tlgd);
  		}
    
      {
        Label cfilterLabel = new Label(filterGroup, SWT.NONE);
        cfilterLabel.setText(UIPlugin.getString("CloneProfilesDialog.5"));
        cloneFilterText = new AUZTextWidget(filterGroup, SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        cloneFilterText.setLayoutData(gd);
      }
  		
		}

		{ 
			// Columns show the source name, the destination name, an editable mode choice and the
			// problem text. The mode column reads and writes stateProvider under the source name,
			// and the problem column looks up the destination name.
			currentTable = new TableEditOrganizerPlus(container, false, null, 
							new FieldViewer[] 
  	          {
  			        // current name
  							new TextViewer(false, UIPlugin.getString("CloneProfilesDialog.6")) {
  							    public String getDisplayedValue(Object data) {
  							      return ((EacProfileCloneControl) data).sourceProfileName;
  									}
  								}
  							,
  							// clone name
  							new TextViewer(false, UIPlugin.getString("CloneProfilesDialog.7")) {
  								public String getDisplayedValue(Object data) {
  							      return ((EacProfileCloneControl) data).destProfileName;
  									}
  								}
  							,
  			        // clone mode: undefined/skip/overwrite
  							new SwitchTextViewer(true, UIPlugin.getString("CloneProfilesDialog.8")) {
  			    				public String[] getChoices(Object data) {
				    			    String[] result = new String[StateProvider.STATE_STRINGS.size()];
				    			    StateProvider.STATE_STRINGS.toArray(result);
  					    				return result;
  					    			}
              	public String getDisplayedValue(Object data) {
                  return stateProvider.getStateAsString(((EacProfileCloneControl) data).sourceProfileName);
  								}
              	public void setDisplayedValue(Object data, String value) {
              		stateProvider.setStateAsString(((EacProfileCloneControl) data).sourceProfileName, value);
  			    			}
  			    		}
  							,
  			        // problems/errors
  							new TextViewer(false, UIPlugin.getString("CloneProfilesDialog.9")) {
  								public String getDisplayedValue(Object data) {
                  return stateProvider.getProblemAsString(((EacProfileCloneControl) data).destProfileName);
  									}
  								}
  							}
						);
			currentTable.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			currentTable.getTable().setLinesVisible(true);
		}
		
		{
		  Composite leftButtonPanel = new Composite(container, SWT.NONE);
			leftButtonPanel.setLayout(new GridLayout());
		}

		initContents();

		return area;
	}
	
	/**
	 * Fills both fields before attaching the listener, then refreshes once explicitly. After that,
	 * each edit of either field reruns initValues and rebuilds the rows from scratch, while modes
	 * and problems survive in stateProvider's maps.
	 */
	protected void initContents() {
	  currentFilterText.setText(stateProvider.filtrator.getCurrentFilter());
	  if (! stateProvider.filtrator.getCurrentFilter().equals("*")) {
      currentFilterText.setEnabled(false);
    }
    cloneFilterText.setText(stateProvider.filtrator.getUserFilter());
    TextModifier modifier = new TextModifier();
    currentFilterText.addModifyListener(modifier);
    cloneFilterText.addModifyListener(modifier);
    initValues();
	}
	
	/**
	 * Copies both field texts into the renamer and replaces the table rows with fresh controls, so
	 * the renamed names follow every keystroke.
	 */
	protected void initValues() {
    stateProvider.filtrator.setCurrentFilter(currentFilterText.getText());
    stateProvider.filtrator.setUserFilter(cloneFilterText.getText());
    currentTable.setObjects(stateProvider.getEacCloneControls());
	}
	
	protected void setHelpIds() {
	  EacPlugin.setHelp(currentFilterText, "clone_profiles_dialog_current_filter");
    EacPlugin.setHelp(cloneFilterText, "clone_profiles_dialog_clone_filter");
    EacPlugin.setHelp(currentTable.getControl(), "clone_profiles_dialog_current_table");
	}
	
	public final class TextModifier implements ModifyListener {
    public void modifyText(ModifyEvent e) {
      stateProvider.filtrator.setCurrentFilter(currentFilterText.getText());
      stateProvider.filtrator.setUserFilter(cloneFilterText.getText());
      initValues();
    }
	}

	/**
	 * Leaves the dialog open, with no message, while the selection is not valid.
	 */
	protected void okPressed() {
		if (! stateProvider.isValid()) {
			return;
		}
		super.okPressed();
	}
	
	protected Point getInitialSize() {
		return new Point(484, 405);
	}

}
