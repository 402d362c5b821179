/*
 * Opens the Components Library view in the running workbench, switches it to the Assistant tab and
 * drives that tab as a user would, reading the tree's rows and the page's labels and buttons. The
 * static viewer found at the start is the handle each helper uses, and every widget access goes
 * through WizardProjects.ui on the UI thread.
 */
package com.lorridor.ui.selector.page.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.ui;

import com.lorridor.core.IBaseBeanHeader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

/**
 * The Assistant page of the Components Library (registered in the selector plug-in, questions from
 * Config/PE/bean_assistant.xml): its answers lead, by double-click, to the next question and to the components;
 * Back returns to the question before.
 */
public class AssistantPluginTest {
	/**
	 * Set by the test from the view's selection provider; rows, event and row read it, so they
	 * work only after that.
	 */
	private static TreeViewer viewer;

	/**
	 * Depth-first search for the first control of the type, matched by any text when text is null,
	 * otherwise by a Button's label or by a CTabFolder that has a tab of that text.
	 */
	private static <T extends Control> T find(Control c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || (c instanceof Button && text.equals(((Button) c).getText()))
				|| (c instanceof CTabFolder && tab((CTabFolder) c, text) != null)))
			return type.cast(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (find(child, type, text) != null)
					return find(child, type, text);
		return null;
	}

	private static CTabItem tab(CTabFolder folder, String text) {
		for (CTabItem item : folder.getItems())
			if (text.equals(item.getText()))
				return item;
		return null;
	}

	/** The rows the page shows, once the input is built. */
	private static List<String> rows() throws Exception {
		// Polls up to 100 times at 100 ms; rows whose data is not an AssistantAsk are skipped, and
		// an empty list after the wait makes the caller's assertion fail.
		for (int i = 0; i < 100; i++) {
			List<String> rows = ui(() -> {
				List<String> r = new ArrayList<>();
				for (TreeItem item : viewer.getTree().getItems())
					if (item.getData() instanceof AssistantAsk)
						r.add(item.getText());
				return r;
			});
			if (!rows.isEmpty())
				return rows;
			Thread.sleep(100);
		}
		return new ArrayList<>();
	}

	private static void event(Control c, int type, Object data) {
		ui(() -> {
			Event e = new Event();
			// With data, the row is selected and its tree item becomes the event's item, which is
			// how the double-click listeners learn the answer; Back gets a bare event.
			if (data != null) {
				viewer.setSelection(new StructuredSelection(data));
				e.item = viewer.getTree().getSelection()[0];
			}
			c.notifyListeners(type, e);
			return null;
		});
	}

	private static AssistantAsk row(String text) {
		return ui(() -> {
			// Prefix match, so "Drive" finds "Drive or read one pin [component BitIO]"; null when
			// no top-level row starts with the text.
			for (TreeItem item : viewer.getTree().getItems())
				if (item.getText().startsWith(text))
					return (AssistantAsk) item.getData();
			return null;
		});
	}

	@Test
	public void answersLeadToTheComponents() throws Exception {
		Control top = ui(() -> {
			IViewPart part = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
					.showView("com.lorridor.ui.selector.views.BeanSelectorView");
			viewer = (TreeViewer) part.getSite().getSelectionProvider();
			Control c = viewer.getTree();
			// Climbs from the tree until an ancestor holds the tab folder with an Assistant tab.
			while (find(c, CTabFolder.class, "Assistant") == null)
				c = c.getParent();
			CTabFolder folder = find(c, CTabFolder.class, "Assistant");
			folder.setSelection(tab(folder, "Assistant"));
			// In SWT, setSelection sends no Selection event, so the listeners that switch the page
			// are notified here.
			folder.notifyListeners(SWT.Selection, new Event());
			return c;
		});
		assertEquals("[Communicate [1 components], Drive or read one pin [component BitIO], Work with time [1 components]]",
				rows().toString());
		assertEquals("BitIO", ((IBaseBeanHeader) row("Drive").getAdapter(IBaseBeanHeader.class)).getType());

		// DefaultSelection stands for the double-click; this answer leads to the timing question
		// with its one component.
		event(viewer.getTree(), SWT.DefaultSelection, row("Work with time"));
		assertEquals("[A periodic interrupt [component TimerInt]]", rows().toString());
		assertEquals("Which timing service?", ui(() -> labelText(top, "Which timing service?"))); // the guide's question

		Button back = ui(() -> find(top, Button.class, "Back"));
		assertNotNull(back);
		event(back, SWT.Selection, null);
		// Back restores the three answers of the first question.
		assertEquals(3, rows().size());
	}

	private static String labelText(Control c, String text) {
		if (c instanceof Label && text.equals(((Label) c).getText()))
			return text;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (labelText(child, text) != null)
					return text;
		return null;
	}
}
