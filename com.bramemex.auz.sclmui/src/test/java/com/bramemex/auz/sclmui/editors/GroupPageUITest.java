package com.bramemex.auz.sclmui.editors;

import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.close;
import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.dirty;
import static com.bramemex.auz.sclmui.editors.ProjectEditorUITest.page;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bramemex.auz.sclmui.UI;
import com.bramemex.auz.sclmui.dialogs.CommentsEditorDialog;
import com.bramemex.auz.sclmui.rsewrappers.HostFixture;
import com.bramemex.auz.sclmui.utils.DetailsDialog;
import com.bramemex.auz.sclmui.utils.figure.ITreeFigure;

import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The Groups page draws the project's group hierarchy; a new group joins it, a group
 * moved in the drawing keeps its place and a group's comments reach the definition through save
 * and reopen; a group name or a group's authorization code that is taken is
 * refused.
 */
class GroupPageUITest {
	static final int GROUPS = 5;

	@Test
	void aNewGroupJoinsTheHierarchyAndAMovedOneKeepsItsPlace() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite groups = page(editor, GROUPS);
			UI.setText(groups, 0, "TEST"); //$NON-NLS-1$
			UI.press(groups, "Add group"); //$NON-NLS-1$
			assertEquals(Set.of("DEV1", "PROD", "TEST"), figures(groups).keySet()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Moved by whole grid steps, so that it needs no snapping.
			Point moved = drag(groups, "PROD", 100, 0); //$NON-NLS-1$
			UI.pressLater(groups, "Comments"); //$NON-NLS-1$
			Shell comments = UI.waitForShell(CommentsEditorDialog.class);
			UI.sync(() -> {
				UI.controls(comments, StyledText.class).get(0).setText("the production group"); //$NON-NLS-1$
				return null;
			});
			UI.press(comments, "OK"); //$NON-NLS-1$
			assertTrue(dirty(editor));
			UI.sync(() -> page().saveEditor(editor, false));
			close(editor);
			String source = Files.readString(f.data.resolve("datasets/DEMO.PROJDEFS.SOURCE/DEMOALT")); //$NON-NLS-1$
			assertTrue(source.contains("*the production group\nPROD "), source); //$NON-NLS-1$
			ProjectEditor reopened = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Map<String, IFigure> figures = figures(page(reopened, GROUPS));
			assertTrue(figures.containsKey("TEST"), figures.keySet().toString()); //$NON-NLS-1$
			assertEquals(moved, UI.sync(() -> figures.get("PROD").getBounds().getTopLeft())); //$NON-NLS-1$
			close(reopened);
		}
	}

	@Test
	void aTakenGroupNameOrAuthorizationCodeIsRefused() throws Exception {
		try (HostFixture f = new HostFixture().connect()) {
			ProjectEditor editor = UI.openProject(f, "DEMO.DEMOALT"); //$NON-NLS-1$
			Composite groups = page(editor, GROUPS);
			UI.setText(groups, 0, "PROD"); //$NON-NLS-1$
			UI.pressLater(groups, "Add group"); //$NON-NLS-1$
			String message = UI.answer(DetailsDialog.class, "OK"); //$NON-NLS-1$
			assertTrue(message.contains("PROD"), message); //$NON-NLS-1$
			assertEquals(Set.of("DEV1", "PROD"), figures(groups).keySet()); //$NON-NLS-1$ //$NON-NLS-2$
			assertFalse(dirty(editor));
			UI.check(groups, "Show table", true); //$NON-NLS-1$
			UI.select(groups, 0, UI.rows(groups, 0).indexOf("DEV1|PROD|||||P|1")); //$NON-NLS-1$
			UI.pressLater(groups, "Add auth code"); //$NON-NLS-1$
			Shell dialog = UI.waitForShell(GroupPagePlus.AddAuthCodeDialog.class);
			UI.setText(dialog, 0, "P"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.sync(() -> !dialog.isDisposed()) && UI.texts(dialog).contains("AUZ375"), () -> UI.texts(dialog)); //$NON-NLS-1$
			UI.setText(dialog, 0, "Q"); //$NON-NLS-1$
			UI.press(dialog, "OK"); //$NON-NLS-1$
			assertTrue(UI.rows(groups, 0).contains("DEV1|PROD|||||Q|1"), UI.rows(groups, 0).toString()); //$NON-NLS-1$
			close(editor);
		}
	}

	/** The figures that the page draws, by group name. */
	static Map<String, IFigure> figures(Composite page) {
		return UI.sync(() -> {
			Map<String, IFigure> figures = new TreeMap<String, IFigure>();
			for (Object child : ((FigureCanvas) ((GroupPagePlus) page).layout.getCanvas()).getContents().getChildren()) {
				if (child instanceof ITreeFigure) {
					figures.put(((ITreeFigure) child).getName(), (IFigure) child);
				}
			}
			return figures;
		});
	}

	/**
	 * Presses the left button on the group's figure, moves the mouse by dx, dy and lets go, as a
	 * drag does; returns where the figure is then.
	 */
	private static Point drag(Composite page, String group, int dx, int dy) {
		return UI.sync(() -> {
			Control canvas = ((GroupPagePlus) page).layout.getCanvas();
			Point at = figures(page).get(group).getBounds().getCenter();
			mouse(canvas, SWT.MouseDown, at.x, at.y, 0);
			mouse(canvas, SWT.MouseMove, at.x + dx, at.y + dy, SWT.BUTTON1);
			mouse(canvas, SWT.MouseUp, at.x + dx, at.y + dy, SWT.BUTTON1);
			return figures(page).get(group).getBounds().getTopLeft();
		});
	}

	private static void mouse(Control canvas, int type, int x, int y, int state) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		event.button = 1;
		event.stateMask = state;
		canvas.notifyListeners(type, event);
	}
}
