package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanLoader;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.utils.DeleteComponentRunnable;
import com.lorridor.ui.Messages;
import com.lorridor.ui.importexport.project.ImportComponentsWizardPage;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.inspector.views.InspectorView;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.projectpanel.CopyPasteUtils;
import com.lorridor.ui.projectpanel.dnd.ComponentTransfer;
import com.lorridor.ui.projectview.ProjectView;
import com.lorridor.ui.selector.views.BeanSelectorView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What the user does to components in the project views reaches the engine and comes back: values and comment of a
 * component put into another one (paste, drop and import), renamed components, a saved template in the library until
 * deleted there, File > Save, Copy and Paste from the Components view, the Inspector following that view, an import
 * path that is a folder, a copy's name and event procedures, leaving a modified project in the project views, and PE
 * Projects after Close. One project is made for the tests, which run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ComponentJoinsPluginTest {
	private static ProjectPE project;
	private static Bean serial;

	@BeforeClass
	public static void makeTheProject() throws Exception {
		WizardProjects.engineStarted();
		project = WizardProjects.newProject("Joins", "CLASSIC");
		serial = add("AsyncSerial");
		serial.findBySymbol("BaudRate").setText("19200");
		serial.setComment(new String[] { "to the host" });
		project.waitForUpdated(false, 30000);
	}

	private static Bean add(String type) throws Exception {
		return WizardProjects.addFromLibrary(project, type);
	}

	private static void remove(Bean bean) {
		new DeleteComponentRunnable(new Bean[] { bean }).run();
		project.waitForUpdated(false, 30000);
	}

	private static String savedProject() throws Exception {
		IFile f = project.getEclipseProject().getFile("LorriDor.pe");
		f.refreshLocal(IResource.DEPTH_ZERO, null);
		return new String(f.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	/** The Components view showing the project, all expanded, with the given component selected and active. */
	private static ProjectView componentsView(Object selected) throws Exception {
		ProjectView view = ui(() -> (ProjectView) page().showView(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW));
		ui(() -> {
			view.selectionChanged(null, new StructuredSelection(project.getEclipseProject()));
			return null;
		});
		for (int i = 0; i < 100 && ui(() -> {
			view.getCommonViewer().expandAll();
			view.getCommonViewer().setSelection(new StructuredSelection(selected));
			page().activate(view);
			return view.getCommonViewer().getStructuredSelection().isEmpty();
		}); i++)
			Thread.sleep(100);
		return view;
	}

	@Test
	public void a_pastedDroppedImportedComponentKeepsValuesAndComment() throws Exception {
		Bean copy = add("AsyncSerial");
		project.setComponentContent(copy, CopyPasteUtils.saveComponent(serial));
		project.waitForUpdated(false, 30000);
		assertEquals("19200", copy.findBySymbol("BaudRate").getText());
		project.doSave(null);
		String saved = savedProject();
		assertEquals(saved, 3, saved.split("<Line>to the host</Line>").length);
		remove(copy);
	}

	@Test
	public void b_renamedComponentIsShownAndSaved() throws Exception {
		serial.findBySymbol("DeviceName").setText("Uart1");
		project.waitForUpdated(false, 30000);
		assertEquals("Uart1", serial.findBySymbol("DeviceName").getText());
		project.doSave(null);
		assertTrue(savedProject().contains("<Value>Uart1</Value>"));
	}

	/** The shell of the given title, once shown; its default button is pressed. */
	private static void pressDefault(String title) throws Exception {
		Shell dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			dialog = ui(() -> Arrays.stream(Display.getDefault().getShells())
					.filter(sh -> title.equals(sh.getText())).findFirst().orElse(null));
		}
		assertNotNull("no dialog " + title, dialog);
		Shell shown = dialog;
		ui(() -> {
			shown.getDefaultButton().notifyListeners(SWT.Selection, new Event());
			return null;
		});
	}

	/** The template Uart1 in the component list (the library's and Target CPU's Add menu's), or null. */
	private static IBaseBeanHeader uart1Template() {
		for (IBaseBeanHeader h : BeanManager.getDefault().getBeans())
			if ("Uart1".equals(h.getName()) && h.isTemplate())
				return h;
		return null;
	}

	@Test
	public void c_savedTemplateIsInTheLibraryUntilDeleted() throws Exception {
		InspectorView inspector = WizardProjects.inspectorOn(serial);
		// Save Component Settings as Template in the Inspector's menu, then OK in its dialog (the name it offers: Uart1)
		IAction save = WizardProjects.viewMenuAction(inspector, InspectorStrings.InspectorView_SaveComponentAsTemplate);
		Display.getDefault().asyncExec(save::run);
		File file = new File(BeanLoader.getFullPathUserGlobalTemplate("Uart1", false));
		try {
			pressDefault(Messages.SaveGlobalTemplateDialog_DialogTitle);
			IBaseBeanHeader template = null;
			for (int i = 0; i < 100 && template == null; i++) {
				Thread.sleep(100);
				template = uart1Template();
			}
			assertNotNull("the saved template is not in the library", template);
			// Delete in the Components Library, then OK in its question
			BeanSelectorView library = ui(() -> (BeanSelectorView) page().showView(ExpertPerspective.ID_SELECTOR_VIEW));
			IBaseBeanHeader saved = template;
			Display.getDefault().asyncExec(() -> library.deleteUserTemplate(saved));
			pressDefault(Messages.SaveGlobalTemplateDialog_DeleteTemplateDialogTitle);
			for (int i = 0; i < 100 && template != null; i++) {
				Thread.sleep(100);
				template = uart1Template();
			}
			assertNull("the deleted template is still offered", template);
		} finally {
			file.delete();
			BeanManager.getDefault().clearBeansCache();
			// the Inspector back on another component (the processor): the next test waits for it to show Uart1
			WizardProjects.inspectorOn(project.getActiveCpu());
		}
	}

	@Test
	public void d_componentsViewSelectionShowsInTheInspector() throws Exception {
		IViewPart inspector = ui(() -> page().showView(ExpertPerspective.ID_INSPECTOR_VIEW));
		Bean bit = add("BitIO");
		componentsView(serial);
		for (int i = 0; i < 100 && !ui(() -> inspector.getTitle()).endsWith("Uart1"); i++)
			Thread.sleep(100);
		assertTrue(ui(() -> inspector.getTitle()), ui(() -> inspector.getTitle()).endsWith("Uart1"));
		remove(bit);
	}

	@Test
	public void e_copyAndPasteInTheComponentsViewDuplicateTheComponent() throws Exception {
		componentsView(serial);
		List<Bean> before = new ArrayList<>(project.getBeans());
		IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
		ui(() -> handlers.executeCommand("org.eclipse.ui.edit.copy", null));
		assertTrue(ui(() -> new Clipboard(PlatformUI.getWorkbench().getDisplay()).getContents(ComponentTransfer.getInstance())
				instanceof Comp[]));
		ui(() -> handlers.executeCommand("org.eclipse.ui.edit.paste", null));
		for (int i = 0; i < 300 && project.getBeans().size() == before.size(); i++)
			Thread.sleep(100);
		project.waitForUpdated(false, 30000);
		List<Bean> added = new ArrayList<>(project.getBeans());
		added.removeAll(before);
		Bean pasted = added.get(0);
		assertEquals("AsyncSerial", pasted.getType());
		// the duplicate keeps its own name: a name already in the project is not taken from the copied state
		assertTrue(pasted.getName(), !"Uart1".equals(pasted.getName()));
		// its event procedures follow its own name, as after a rename
		assertEquals(pasted.getName() + "_OnRxChar", pasted.findBySymbol("OnRxCharName").getText());
		assertEquals("19200", pasted.findBySymbol("BaudRate").getText());
		remove(pasted);
	}

	@Test
	public void f_fileSaveWorksFromBothProjectViews() throws Exception {
		ProjectView components = componentsView(serial);
		CommonNavigator projects = ui(() -> (CommonNavigator) page().showView(PEApi.getProjectViewId()));
		serial.findBySymbol("BaudRate").setText("38400");
		project.waitForUpdated(false, 30000);
		for (int i = 0; i < 100 && !ui(() -> projects.isDirty() && components.isDirty()); i++)
			Thread.sleep(100);
		assertTrue(ui(() -> projects.isDirty() && components.isDirty()));
		ui(() -> {
			page().activate(components);
			return PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("org.eclipse.ui.file.save", null);
		});
		assertTrue(!project.isDirty() && savedProject().contains("<Value>38400</Value>"));
	}

	@Test
	public void g_importOfAnOldFormatFileKeepsEveryComponentAndLine() throws Exception {
		String text = "Processor Expert 2.0\r\n[Cpu1:MX8]\r\nIconName=Cpu\r\n[Bit1:BitIO]\r\n[Bit2:BitIO]\r\nIconName=Bit\r\n";
		File file = File.createTempFile("old", ".pe");
		file.deleteOnExit();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		ImportComponentsWizardPage page = new ImportComponentsWizardPage("import", new ProjectPE[] { project });
		List<String> labels = ui(() -> {
			Shell shell = new Shell();
			try {
				page.createControl(shell);
				((Text) ((Composite) ((Composite) page.getControl()).getChildren()[0]).getChildren()[1]).setText(file.getPath());
				List<String> l = new ArrayList<>();
				page.itemsList.forEach(o -> l.add(o.label));
				return l;
			} finally {
				shell.dispose();
			}
		});
		assertEquals(Arrays.asList(file.getName(), "Cpu1:MX8", "Bit1:BitIO", "Bit2:BitIO"), labels);
		assertEquals(text, page.getOldProjectFileContent());
	}

	@Test
	public void g_importPathThatIsAFolderIsNoInputFile() {
		// each folder passed while typing the path is tried as the input file
		ImportComponentsWizardPage page = new ImportComponentsWizardPage("import", new ProjectPE[] { project });
		assertEquals(com.lorridor.ui.importexport.Messages.ImportComponentsWizardPage_NoValidInputFileSelected, ui(() -> {
			Shell shell = new Shell();
			try {
				page.createControl(shell);
				// the path field, the second of the row that the page starts with (label, path, Browse)
				((Text) ((Composite) ((Composite) page.getControl()).getChildren()[0]).getChildren()[1]).setText("/");
				return page.getErrorMessage();
			} finally {
				shell.dispose();
			}
		}));
	}

	@Test
	public void h_copyDoesNotTakeTheNameOfADisabledComponent() throws Exception {
		Bean bit = add("BitIO");
		bit.setComponentEnabled(false);
		project.waitForUpdated(false, 30000);
		Bean copy = add("BitIO");
		project.setComponentContent(copy, CopyPasteUtils.saveComponent(bit));
		project.waitForUpdated(false, 30000);
		assertTrue(copy.getName(), !bit.getName().equals(copy.getName()));
		remove(copy);
		remove(bit);
	}

	@Test
	public void i_leavingAModifiedProjectInTheProjectViewsAsksNothing() throws Exception {
		ProjectPE other = WizardProjects.newProject("Joins2", "CLASSIC");
		ProjectView components = componentsView(serial);
		CommonNavigator projects = ui(() -> (CommonNavigator) page().showView(PEApi.getProjectViewId()));
		serial.findBySymbol("BaudRate").setText("9600");
		project.waitForUpdated(false, 30000);
		for (int i = 0; i < 100 && !ui(() -> projects.isDirty() && components.isDirty()); i++)
			Thread.sleep(100);
		// a prompt (to save the project the views leave, or that is still open elsewhere) is answered Cancel
		List<String> asked = new ArrayList<>();
		Runnable cancel = new Runnable() {
			public void run() {
				for (Shell s : Display.getCurrent().getShells())
					if (s.getData() instanceof MessageDialog && s.isVisible()) {
						asked.add(s.getText());
						s.close();
					}
				Display.getCurrent().timerExec(500, this);
			}
		};
		ui(() -> {
			Display.getCurrent().timerExec(500, cancel);
			return null;
		});
		// another project is selected in the views, and this one again before the platform tells of their closing it
		ui(() -> {
			for (ProjectPE selected : new ProjectPE[] { other, project })
				components.selectionChanged(null, new StructuredSelection(selected.getEclipseProject()));
			return null;
		});
		Thread.sleep(2000);
		// as they close, the views tell the workbench they have no change (File > Exit asks of a closed dirty part)
		Map<CommonNavigator, Boolean> toldDirty = new HashMap<>();
		for (CommonNavigator view : new CommonNavigator[] { components, projects })
			view.addPropertyListener((source, id) -> {
				if (id == IWorkbenchPartConstants.PROP_DIRTY)
					toldDirty.put(view, view.isDirty());
			});
		ui(() -> {
			page().hideView(components);
			page().hideView(projects);
			Display.getCurrent().timerExec(-1, cancel);
			return null;
		});
		assertTrue(asked.toString(), asked.isEmpty() && project.isDirty());
		assertEquals(Map.of(components, false, projects, false), toldDirty);
	}

	@Test
	public void j_closedProjectLeavesThePEProjectsTree() throws Exception {
		CommonNavigator projects = ui(() -> (CommonNavigator) page().showView(PEApi.getProjectViewId()));
		IFile file = project.getProjectFile();
		for (int i = 0; i < 100 && ui(() -> {
			projects.getCommonViewer().expandToLevel(file, AbstractTreeViewer.ALL_LEVELS);
			return projects.getCommonViewer().testFindItem(serial) == null;
		}); i++)
			Thread.sleep(100);
		ui(() -> {
			ProjectManager.getDefault().closeProject(project, ProjectManager.CLOSE_DONT_SAVE);
			return null;
		});
		for (int i = 0; i < 100 && ui(() -> projects.getCommonViewer().testFindItem(serial) != null); i++)
			Thread.sleep(100);
		// and the project stays closed
		Thread.sleep(1000);
		assertTrue(ui(() -> projects.getCommonViewer().testFindItem(serial) == null)
				&& ProjectManager.getDefault().findProjectByFile(file) == null);
	}
}
