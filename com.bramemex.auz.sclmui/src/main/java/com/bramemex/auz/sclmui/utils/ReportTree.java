package com.bramemex.auz.sclmui.utils;

import com.bramemex.auz.core.reporting.Report;
import com.bramemex.auz.core.reporting.ReportRecord;
import com.bramemex.auz.core.reporting.Severity;
import com.bramemex.auz.core.utils.DumpUtil;
import com.bramemex.auz.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Utility class to display reports.
 */
public class ReportTree {

	private String text;
	/**
	 * Defaults to UNDEFINED so toDisplayedString can call getLabel on nodes built without a
	 * severity.
	 */
	private Severity severity = Severity.UNDEFINED;
	private List<ReportTree> subTrees = new LinkedList<ReportTree>();

	public ReportTree() {
	}
	public ReportTree(String message) {
		this.text = message;
	}
	public ReportTree(String message, Severity severity) {
		this.text = message;
		this.severity = severity;
	}

	/**
	 * Add a report item to the current node
	 * @param child
	 */
	public void add(ReportTree child) {
		subTrees.add(child);
	}

	/**
	 * Add a collection of report items to the current node
	 * @param children
	 */
	public void addAll(List<ReportTree> children) {
		for (ReportTree child : children) {
			add(child);
		}
	}

	public String getText() {
		return StringUtil.getString(text);
	}
	public void setText(String text) {
		this.text = text;
	}
	public Severity getSeverity() {
		return severity;
	}
	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public List<ReportTree> getSubTrees() {
		return subTrees;
	}

	/**
	 * Converts a Report object to ReportTree placed under an extra empty root node.
	 * @param report
	 */
	public static ReportTree reportToMyTreeWithExtraRoot(Report report) {
		// toDisplayedString skips the node it is called on, so the extra root makes the report's
		// own message visible.
		ReportTree reportTree = new ReportTree();
		reportTree.add(reportToMyTree(report));
		return reportTree;
	}

	/**
	 * Converts a Report object to ReportTree, nesting records by their level.
	 * @param report
	 */
	public static ReportTree reportToMyTree(Report report) {
		ReportTree rootTree = new ReportTree(report.getReportMessage(), report.getReportSeverity());

		report.clean();
		final int maxLevel = Report.getMaxLevel(report.getRecords());
		final Map<Integer, ReportTree> parentsWithLevel = new HashMap<Integer, ReportTree>();
		// Starting at -1 means the first record is never treated as a drop in level.
		int previousReportLevel = -1;
		for (ReportRecord record : (ArrayList<ReportRecord>) report.getRecords()) {
			final int reportLevel = record.getLevel();
			// A record at level n is attached under the latest node seen at level n-1.
			ReportTree directParent = parentsWithLevel.get(reportLevel-1);
			if (directParent==null) {
				// the direct parent does not exist, use the nearest existing lower level.
				for (int parentLevel=reportLevel-1; parentLevel>0; parentLevel--) {
					directParent = parentsWithLevel.get(parentLevel); 
					if (directParent!=null)
						break;
				}
				// if still missed, use the global parent
				if (directParent==null)
					directParent = rootTree;
			}

			// create the node for this record
			final String text = record.getMessage();
			// The "{empty}" marker is shown as empty text.
			final ReportTree currentTree = new ReportTree("{empty}".equals(text)?"":text, record.getSeverity());
			directParent.add(currentTree);

			// update parentsWithLevel map for new level
			parentsWithLevel.put(reportLevel, currentTree);
			// When the level drops, deeper entries are removed so later records cannot attach to a
			// finished branch. For levels 1, 2, 1, 3 with maxLevel 3, the level-2 node is dropped
			// at the second 1, and the level-3 record falls back to that new level-1 node.
			if (reportLevel<previousReportLevel) {
				for (int index=reportLevel+1; index<maxLevel; index++)
					parentsWithLevel.remove(index);
			}
			previousReportLevel = reportLevel;
		}
		
		return rootTree;
	}
	
	public String toDisplayedString() {
		final StringBuilder sb = new StringBuilder();
		// This node's own text and severity are not printed; its children start at indentation 0.
		if (subTrees!=null && subTrees.size()>0) {
			for (ReportTree tree : subTrees) {
				tree.toDisplayedString(sb, 0);
			}
		}
		return sb.toString();
	}

	private void toDisplayedString(StringBuilder sb, int level) {
		sb.append(getIndentation(level));
		sb.append(this.severity.getLabel()).append(' ');
		// Continuation lines of a multi-line message are indented one level deeper than the first
		// line.
		sb.append(StringUtil.getString(this.text).replace("\n", "\n"+getIndentation(level+1))).append('\n');
		if (subTrees!=null && subTrees.size()>0) {
			for (ReportTree tree : subTrees) {
				tree.toDisplayedString(sb, level+1);
			}
		}
	}

	/**
	 * Get indentation spaces for a specific level, each level has 4 spaces.
	 * @param level
	 */
	private String getIndentation(int level) {
		final StringBuilder sb = new StringBuilder();
		for (int i=0; i<level; i++) {
			sb.append("    ");
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return DumpUtil.fieldsToString(new Object[] {
				"text", this.text,
				"severity", this.severity,
				"subTrees", this.subTrees,
		});
	}
}
