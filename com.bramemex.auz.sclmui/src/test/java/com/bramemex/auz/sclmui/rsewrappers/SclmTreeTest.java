/*
 * Tests that build the SCLM tree of a HostFixture connection and check the labels it shows after
 * preferences are set or parts of the fixture's data directory are deleted. Each test opens its
 * fixture in try-with-resources, so it is closed even when an assertion fails. Filters are set on
 * f.root before the matching item's getChildren is called. After a deletion, the affected item is
 * refreshed before its children are read again. The helpers build the expected and actual lists:
 * texts looks message keys up in SclmPlugin, list wraps strings as AUZString, labels reads node
 * labels, and deleteTree removes data recursively.
 */
package com.bramemex.auz.sclmui.rsewrappers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bramemex.auz.core.comm.requests.MultipleProjectDescriptionsRequest;
import com.bramemex.auz.core.utils.primitives.AUZString;
import com.bramemex.auz.sclmui.model.DeployedProjectsTreeItem;
import com.bramemex.auz.sclmui.model.EACRACFProfilesTreeItem;
import com.bramemex.auz.sclmui.model.EACRuleFileTreeItem;
import com.bramemex.auz.sclmui.model.EACTreeItem;
import com.bramemex.auz.sclmui.model.ProjectsTreeItem;
import com.bramemex.auz.sclmui.model.ReportsTreeItem;
import com.bramemex.auz.sclmui.plugin.SclmPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The SCLM tree of a connection, built from the seed of the host stand-in.
 */
class SclmTreeTest {

	@Test
	void rootShowsEacOnlyWhileTheHostHasIt() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// With the full seed, the root shows four items in this order, with EAC first.
			assertEquals(texts("EACTreeItem.2", "ProjectsTreeItem.0", "DeployedProjectsTreeItem.0", "ReportsTreeItem.1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					labels(f.subsystem.getChildren()));
			// The refresh after deleting the eac directory makes the next getChildren reflect the
			// changed data, so only three items remain, in the same relative order.
			deleteTree(f.data.resolve("eac").toFile()); //$NON-NLS-1$
			f.root.refresh();
			assertEquals(texts("ProjectsTreeItem.0", "DeployedProjectsTreeItem.0", "ReportsTreeItem.1"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					labels(f.subsystem.getChildren()));
		}
	}

	@Test
	void editedProjectsFiltersShowTheSandboxInsteadOfItsProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			MultipleProjectDescriptionsRequest notImported = new MultipleProjectDescriptionsRequest("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
			notImported.setImportedState(2);
			// The edited-filters preference takes a list of request objects, one per filter; the
			// list is mutable and created fresh for each call.
			f.root.setObjectsPreference(ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS, new ArrayList<Object>(Arrays.asList(
					new MultipleProjectDescriptionsRequest("DEMO*", "*"), notImported))); //$NON-NLS-1$ //$NON-NLS-2$
			IRSETreeItem[] filters = f.root.getChild(ProjectsTreeItem.class).getChildren();
			String filter = SclmPlugin.getString("ProjectFilterResource.3"); //$NON-NLS-1$
			// The "*" filter comes first even though it was added second; its label carries the
			// ProjectFilterResource.1 suffix after the mask.
			assertEquals(Arrays.asList(filter + "*" + SclmPlugin.getString("ProjectFilterResource.1"), filter + "DEMO*"), labels(filters)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The first filter shows no projects at all with the seed data.
			assertEquals(Arrays.asList(), labels(filters[0].getChildren()));
			// Under DEMO*, the sandbox is listed as DEMOSB.DEMO(DEMO) rather than as the project
			// DEMO itself, next to the alternate DEMO.DEMOALT.
			assertEquals(Arrays.asList("DEMO.DEMOALT", "DEMOSB.DEMO(DEMO)"), labels(filters[1].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void anAlternateWithoutItsModulesShowsTheCorruptIcon() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			// Deleting the DEMOALT members from both the LOAD and AUZSET definition data sets
			// makes the alternate appear corrupted in the tree.
			deleteTree(f.data.resolve("datasets/DEMO.PROJDEFS.LOAD/DEMOALT").toFile()); //$NON-NLS-1$
			deleteTree(f.data.resolve("datasets/DEMO.PROJDEFS.AUZSET/DEMOALT").toFile()); //$NON-NLS-1$
			f.root.setObjectsPreference(ProjectsTreeItem.PREFERENCES_KEY_EDITED_FILTERS, new ArrayList<Object>(Arrays.asList(
					new MultipleProjectDescriptionsRequest("DEMO", "DEMOALT")))); //$NON-NLS-1$ //$NON-NLS-2$
			// The single filter DEMO/DEMOALT is child 0, and its children are the matching
			// projects.
			IRSETreeItem[] projects = f.root.getChild(ProjectsTreeItem.class).getChildren()[0].getChildren();
			assertEquals(Arrays.asList("DEMO.DEMOALT : corrupted"), labels(projects)); //$NON-NLS-1$
			assertEquals("projicon_corrupt.gif", projects[0].getIconFileName()); //$NON-NLS-1$
		}
	}

	@Test
	void deployedProjectsFiltersLeaveOutSandboxes() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			MultipleProjectDescriptionsRequest deployed = new MultipleProjectDescriptionsRequest("*", "*"); //$NON-NLS-1$ //$NON-NLS-2$
			deployed.setDeployedState(1);
			f.root.setObjectsPreference(DeployedProjectsTreeItem.PREFERENCES_KEY_FILTERS, new ArrayList<Object>(Arrays.asList(
					new MultipleProjectDescriptionsRequest("*", "*"), deployed))); //$NON-NLS-1$ //$NON-NLS-2$
			IRSETreeItem[] filters = f.root.getChild(DeployedProjectsTreeItem.class).getChildren();
			// The unrestricted filter lists DEMO, DEMO.DEMOALT and PAY; no sandbox appears under
			// either filter.
			assertEquals(Arrays.asList("DEMO", "DEMO.DEMOALT", "PAY"), labels(filters[0].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// The second filter leaves out PAY.
			assertEquals(Arrays.asList("DEMO", "DEMO.DEMOALT"), labels(filters[1].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Test
	void reportsListTheUsersReports() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			IRSETreeItem reports = f.root.getChild(ReportsTreeItem.class);
			assertEquals(Arrays.asList("Build DEMO.DEMOALT" + SclmPlugin.getString("ReportTreeItem.3")), labels(reports.getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
			// Removing auz/users and refreshing the reports item leaves it with no children.
			deleteTree(f.data.resolve("auz/users").toFile()); //$NON-NLS-1$
			reports.refresh();
			assertEquals(Arrays.asList(), labels(reports.getChildren()));
		}
	}

	@Test
	void eacShowsRacfProfilesAndRuleFiles() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(EACTreeItem.PREFERENCES_KEY_EAC_RULE_FILES, list("RULES1")); //$NON-NLS-1$
			// Profile filters are stored under a separate key for each rule file, derived from the
			// rule file's name.
			f.root.setObjectsPreference(EACRuleFileTreeItem.getPreferencesKeyProfileFilters("RULES1"), list("DEMO.*", "NONE*")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			IRSETreeItem[] eac = f.root.getChild(EACTreeItem.class).getChildren();
			assertEquals(Arrays.asList(SclmPlugin.getString("EacRACFProfilesResource.0"), "RULES1"), labels(eac)); //$NON-NLS-1$ //$NON-NLS-2$
			String generic = SclmPlugin.getString("EacConnectionData.11"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.**" + generic, "PAY.PROD.**" + generic), labels(eac[0].getChildren())); //$NON-NLS-1$ //$NON-NLS-2$
			// The rule file's third child has no entries under it.
			IRSETreeItem[] ruleFile = eac[1].getChildren();
			assertEquals(Arrays.asList("PAYROLL.UPDATE"), labels(ruleFile[0].getChildren())); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.SOURCE"), labels(ruleFile[1].getChildren())); //$NON-NLS-1$
			assertEquals(Arrays.asList(), labels(ruleFile[2].getChildren()));
		}
	}

	@Test
	void racfFiltersShowTheProfilesOfAMaskOrAProject() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			f.root.setObjectsPreference(EACRACFProfilesTreeItem.PREFERENCES_KEY_FILTERS, list("DEMO.**")); //$NON-NLS-1$
			f.root.setObjectsPreference(EACRACFProfilesTreeItem.PREFERENCES_KEY_PROJECT_FILTERS, list("PAY", "DEMO")); //$NON-NLS-1$ //$NON-NLS-2$
			IRSETreeItem[] filters = f.root.getChild(EACTreeItem.class).getChildren()[0].getChildren();
			String generic = SclmPlugin.getString("EacConnectionData.11"); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.**" + generic), labels(filters[0].getChildren())); //$NON-NLS-1$
			assertEquals(Arrays.asList("DEMO.PROD.**" + generic), labels(filters[1].getChildren())); //$NON-NLS-1$
			// PAY is not deployed: its data sets are not looked for.
			assertEquals(Arrays.asList(), labels(filters[2].getChildren()));
		}
	}

	/**
	 * Returns a new mutable list holding one AUZString per value, in argument order; no values
	 * gives an empty list.
	 */
	private static List<Object> list(String... values) {
		List<Object> list = new ArrayList<Object>();
		for (String v : values) {
			list.add(new AUZString(v));
		}
		return list;
	}

	private static List<String> texts(String... keys) {
		List<String> texts = new ArrayList<String>();
		for (String key : keys) {
			texts.add(SclmPlugin.getString(key));
		}
		return texts;
	}

	/** The labels of tree items, or of the Remote Systems view's resources for them. */
	private static List<String> labels(Object[] nodes) {
		List<String> labels = new ArrayList<String>();
		for (Object node : nodes) {
			labels.add(node instanceof RSETreeItemResource ? ((RSETreeItemResource) node).getLabel(node) : ((IRSETreeItem) node).getDisplayedText());
		}
		return labels;
	}

	/**
	 * Children are deleted before their parent because File.delete does not remove a non-empty
	 * directory. listFiles returns null for a plain file or a missing path, so the method works on
	 * both. The result of delete is ignored, so a path that does not exist causes no error.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
