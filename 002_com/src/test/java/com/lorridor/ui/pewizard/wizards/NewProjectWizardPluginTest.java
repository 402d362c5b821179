/*
 * Drives ExpertNewWizard as a user does: it opens a non-blocking dialog on the workbench shell for
 * a new workspace project, presses Next, finds MX8 in the MCU tree by expanding items, selects it,
 * follows Next while the page allows, and presses Finish. It then opens the created project file.
 * The tests run in name order because the memory map test uses the project that the first test
 * stores in the static field. The last two tests call selectionChanged on MCUSelectPage and
 * settingsChanged on VariantsPage directly, each page with a settings map of its own.
 */
package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.ui;

import com.lorridor.core.BeanHeader;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The new-project wizard as the user walks it (File > New > LorriDor Project on an existing project): the MCU chosen
 * in the tree of its page, Next through the pages, Finish. Then the Memory Map view, once closed, is left out of the
 * events of that project.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewProjectWizardPluginTest {
	/**
	 * Set by the first test; the memory map test fails at once while it is null.
	 */
	private static ProjectPE project;

	/** The dialog with its Next and Finish buttons pressed. */
	static class Dialog extends WizardDialog {
		/**
		 * The dialog is opened with setBlockOnOpen(false), so open returns and the test can go on;
		 * next and finish call WizardDialog's protected button handlers.
		 */
		Dialog(Shell shell, IWizard wizard) {
			super(shell, wizard);
			setBlockOnOpen(false);
		}

		void next() {
			nextPressed();
		}

		void finish() {
			finishPressed();
		}
	}

	/**
	 * Returns the first Tree found depth-first under the control, or null.
	 */
	private static Tree tree(Control c) {
		if (c instanceof Tree)
			return (Tree) c;
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (tree(child) != null)
					return tree(child);
		return null;
	}

	/** The tree item of the CPU bean, its categories expanded as a click on them does. */
	private static TreeItem cpuItem(Tree tree, TreeItem[] items, String type) {
		// Items are checked in order; an item whose data is a bean header of the type is returned,
		// otherwise its Expand listeners are fired before its children are read, so that children
		// created only on expand exist.
		for (TreeItem item : items) {
			if (item.getData() instanceof IBaseBeanHeader && type.equals(((IBaseBeanHeader) item.getData()).getType()))
				return item;
			Event e = new Event();
			e.item = item;
			tree.notifyListeners(SWT.Expand, e);
			TreeItem found = cpuItem(tree, item.getItems(), type);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void a_theWizardsPagesMakeTheProjectForTheChosenMcu() throws Exception {
		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject("WizardMade");
		eclipseProject.create(null);
		eclipseProject.open(null);
		Dialog dialog = ui(() -> {
			ExpertNewWizard wizard = new ExpertNewWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(eclipseProject));
			Dialog d = new Dialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
			d.open();
			d.next(); // the intro page took the selected project
			return d;
		});
		// After one Next, the page with the selected project moves on to MCU selection.
		assertEquals(ExpertNewWizard.PAGE_NAME_MCUSELECTION, ui(() -> dialog.getCurrentPage().getName()));
		TreeItem mx8 = null;
		// Polls for up to 300 tries, 100 ms apart, since the tree fills from the library in the
		// background.
		for (int i = 0; i < 300 && mx8 == null; i++) { // the page reads the library on its own thread
			Thread.sleep(100);
			mx8 = ui(() -> {
				Tree tree = tree(dialog.getCurrentPage().getControl());
				return cpuItem(tree, tree.getItems(), "MX8");
			});
		}
		assertNotNull("MX8 not offered", mx8);
		TreeItem item = mx8;
		String pages = ui(() -> {
			// SWT's setSelection sends no event, so the Selection event the page listens for is
			// sent explicitly.
			item.getParent().setSelection(item);
			Event e = new Event();
			e.item = item;
			item.getParent().notifyListeners(SWT.Selection, e);
			StringBuilder names = new StringBuilder();
			// Records the name of each page reached by Next; for MX8 the only page after MCU
			// selection is expected to be the compiler page.
			while (dialog.getCurrentPage().canFlipToNextPage()) {
				dialog.next();
				names.append(dialog.getCurrentPage().getName()).append(' ');
			}
			ExpertNewWizard wizard = (ExpertNewWizard) dialog.getCurrentPage().getWizard();
			assertEquals("MX8K32", wizard.settings.get(BaseWizardPage.VAR_MCU_NAME)); // else Finish fails in an error dialog
			assertTrue(wizard.canFinish());
			dialog.finish();
			return names.toString();
		});
		assertEquals(ExpertNewWizard.PAGE_NAME_COMPILER + " ", pages);
		// The wizard writes LorriDor.pe into the chosen workspace project.
		project = WizardProjects.opened(eclipseProject.getFile("LorriDor.pe"));
		assertEquals("MX8", project.getActiveCpu().getType());
	}

	@Test
	public void b_aClosedMemoryMapGetsNoProjectEvents() throws Exception {
		assertNotNull("no project", project);
		// A list that can be added to from other threads, because log entries come from the
		// manager's workers.
		List<String> errors = new CopyOnWriteArrayList<>();
		// Records the message of a logged exception once for each stack frame in the memory map
		// package, so any such entry makes the list non-empty.
		ILogListener log = (status, plugin) -> {
			if (status.getException() != null)
				for (StackTraceElement e : status.getException().getStackTrace())
					if (e.getClassName().startsWith("com.lorridor.ui.memorymap"))
						errors.add(status.getMessage());
		};
		Platform.addLogListener(log);
		try {
			ui(() -> {
				IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
				// The view is opened and then closed, so it would only receive project events if
				// it still had listeners registered.
				page.hideView(page.showView("com.lorridor.ui.memorymap.views.MemoryMapView"));
				return null;
			});
			// Switching to null and back sends a new active-project notification to every
			// listener.
			ProjectManager.getDefault().notifyAboutActiveProject(null);
			ProjectManager.getDefault().notifyAboutActiveProject(project);
			Thread.sleep(2000); // the listeners run on the manager's workers
		} finally {
			Platform.removeLogListener(log);
		}
		assertEquals("[]", errors.toString());
	}

	@Test
	public void c_anMcuWithoutTheMcuNameAttributeHasItsTypeAsChipName() throws Exception {
		// The named MCU is selected first and the plain one second; the chip name must then come
		// from the plain MCU's type, not from the earlier attribute.
		Map<String, Object> settings = new HashMap<String, Object>();
		MCUSelectPage page = new MCUSelectPage(ExpertNewWizard.PAGE_NAME_MCUSELECTION, settings);
		BeanHeader named = new BeanHeader();
		named.type = "MX8";
		named.setAttribute("CW_MCU_NAME", "MX8K32");
		BeanHeader plain = new BeanHeader();
		plain.type = "MX16";
		String chipName = ui(() -> {
			Shell shell = new Shell();
			TreeViewer source = new TreeViewer(shell);
			page.selectionChanged(new SelectionChangedEvent(source, new StructuredSelection(named)));
			page.selectionChanged(new SelectionChangedEvent(source, new StructuredSelection(plain)));
			shell.dispose();
			return (String) settings.get(BaseWizardPage.VAR_CHIP_NAME);
		});
		assertEquals("MX16", chipName);
	}

	@Test
	public void d_anMcuWithoutADerivativeKeepsNoVariantOfThePreviousOne() throws Exception {
		// Variants must be set for MX8 and must be cleared to null after switching to MX16.
		Map<String, Object> settings = new HashMap<String, Object>();
		VariantsPage page = new VariantsPage(ExpertNewWizard.PAGE_NAME_VARIANTS, settings);
		Object[] variants = ui(() -> {
			Shell shell = new Shell();
			page.createControl(shell);
			settings.put(BaseWizardPage.VAR_CHIP_NAME, "MX8");
			page.settingsChanged();
			Object first = settings.get(BaseWizardPage.VAR_VARIANTS);
			settings.put(BaseWizardPage.VAR_CHIP_NAME, "MX16");
			page.settingsChanged();
			shell.dispose();
			return new Object[] { first, settings.get(BaseWizardPage.VAR_VARIANTS) };
		});
		assertNotNull(variants[0]);
		assertNull(variants[1]);
	}
}
