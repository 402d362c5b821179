package com.lorridor.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.generate;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.ui;

import com.elnerix.core.ide.changewizard.ChangeWizard;
import com.elnerix.core.ide.cwprojectImporter.CWProjectImportWizard;
import com.elnerix.core.ide.newprojectwizard.CWWizard;
import com.lorridor.core.Bean;
import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.pewizard.wizards.WizardProjects;
import com.lorridor.ui.projectview.ProjectView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The vendor IDE's project wizards and importer (their stand-ins) with the project's contributors, as the user runs
 * them: File > New > MCU Project with LorriDor, a LorriDor problem marker of that project opened in the Problems view,
 * Change MCU of the project, File > Import of a classic project, File > New > MCU Project out of Components mode,
 * File > Import of a classic project that names its device initialization file and a project clicked in Project
 * Explorer after work in the Components view, which the wizards then get, and the folder copy that Change MCU and
 * the import rest on, stopped by a file already there. The project of the first test is kept by the later ones.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class McuProjectWizardsPluginTest {
	private static ProjectPE project;

	private static <T extends Control> T find(Control c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (find(child, type) != null)
					return find(child, type);
		return null;
	}

	/** Unchecks the check boxes of the label under the control. */
	private static void uncheck(Control c, String label) {
		if (c instanceof Button && label.equals(((Button) c).getText()))
			((Button) c).setSelection(false);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				uncheck(child, label);
	}

	/**
	 * Runs the wizard in its dialog on the selection: the project name typed on the first page, the options of the
	 * labels unchecked, then Finish, once no build runs (Finish waits for the workspace while the build holds it, and
	 * meanwhile opens the dialogs the build's code generation posts, which nobody closes here).
	 */
	private static void finish(IWizard wizard, IStructuredSelection selection, String name, String... unchecked)
			throws InterruptedException {
		for (int i = 0; i < 300 && Job.getJobManager().find(ResourcesPlugin.FAMILY_AUTO_BUILD).length > 0; i++)
			Thread.sleep(100);
		ui(() -> {
			((CWWizard) wizard).init(PlatformUI.getWorkbench(), selection);
			return new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard) {
				{
					setBlockOnOpen(false);
					open();
					find(getCurrentPage().getControl(), Text.class).setText(name);
					for (IWizardPage page : wizard.getPages())
						for (String label : unchecked)
							uncheck(page.getControl(), label);
					finishPressed();
				}
			};
		});
	}

	/** The opened LorriDor project of the Eclipse project, once its CPU is there. */
	private static ProjectPE opened(IProject eclipseProject) throws Exception {
		ProjectPE p = null;
		for (int i = 0; i < 600 && (p == null || p.getActiveCpu() == null); i++) {
			Thread.sleep(100);
			IFile pe = ProjectManager.getDefault().findPEProjectFile(eclipseProject);
			p = pe != null ? ProjectManager.getDefault().findProjectByFile(pe) : null;
		}
		assertNotNull(eclipseProject.getName() + " not opened", p);
		p.waitForUpdated(false, 30000);
		return p;
	}

	private static IFile waitForFile(IProject p, String name) throws Exception {
		IFile f = p.getFile(name);
		for (int i = 0; i < 300 && !f.exists(); i++) {
			Thread.sleep(100);
			p.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
		assertTrue(name + " not in " + p.getName(), f.exists());
		return f;
	}

	private static List<String> names(ProjectPE p) {
		List<String> names = new ArrayList<>();
		for (Bean b : p.getBeans())
			names.add(b.getName());
		return names;
	}

	@Test
	public void a_newMcuProjectOpensWithItsCpuAndGeneratedCode() throws Exception {
		finish(new CWWizard(), StructuredSelection.EMPTY, "NewMcu");
		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject("NewMcu");
		project = opened(eclipseProject);
		assertEquals("MX8", project.getActiveCpu().getType());
		assertTrue(new String(waitForFile(eclipseProject, "Generated_Code/Cpu.h").getContents().readAllBytes(),
				StandardCharsets.UTF_8).contains("Init_Cpu"));
	}

	@Test
	public void c_changeMcuConvertsTheProjectKeepingItsComponents() throws Exception {
		assertNotNull("no project", project);
		IProject orig = project.getEclipseProject();
		// the pin error of the second test mended, not saved: the new project has it too (and generates with no error)
		project.getBean("BitIO1").findBySymbol("PinNumber").setText("3");
		project.waitForUpdated(false, 30000);
		finish(new ChangeWizard(), new StructuredSelection(orig), "ChangedMcu");
		assertFalse("the original still marked modified", project.isDirty());
		IProject changed = ResourcesPlugin.getWorkspace().getRoot().getProject("ChangedMcu");
		ProjectPE converted = opened(changed);
		for (int i = 0; i < 100 && !names(project).equals(names(converted)); i++)
			Thread.sleep(100);
		assertEquals(names(project), names(converted));
		assertEquals("3", converted.getBean("BitIO1").findBySymbol("PinNumber").getText());
		// the project file, the generation info and the generated code are the new project's own, not links to the original
		for (String name : new String[] { "LorriDor.pe", ".LorriDor.g_x", "Generated_Code/Cpu.h" })
			assertFalse(name, waitForFile(changed, name).isLinked());
	}

	@Test
	public void d_classicProjectImportEndsUpgraded() throws Exception {
		assertNotNull("no project", project);
		// a classic project: its project file in the engine's text format, its sources and generated code in groups
		File classic = Files.createTempDirectory("classic").toFile();
		TStringsStorage text = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		TProject service = ((ProjectPEclient) project).getServiceProject();
		synchronized (service) {
			service.saveProjectToStorage(text, false);
		}
		Files.write(new File(classic, "LorriDor.pe").toPath(), text.getData().getText().getBytes(StandardCharsets.UTF_8));
		new File(classic, "Sources").mkdir();
		new File(classic, "CODE").mkdir();
		Files.write(new File(classic, "Sources/Events.c").toPath(), "/* events */\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(classic, "CODE/Cpu.c").toPath(), "/* cpu */\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(classic, "CODE/Cpu.h").toPath(), "/* cpu */\n".getBytes(StandardCharsets.UTF_8));
		File mcp = new File(classic, "Classic.mcp");
		Files.write(mcp.toPath(), "LorriDor.pe\n[User Modules]\nSources/Events.c\n[Generated Code]\nCODE/Cpu.c\nCODE/Cpu.h\n"
				.getBytes(StandardCharsets.UTF_8));

		IProject imported = ui(() -> CWProjectImportWizard.importProject(mcp, "Classic"));
		assertEquals("Classic.mcp", new String(imported.getFile(".import_pe_project").getContents().readAllBytes(),
				StandardCharsets.UTF_8));
		ProjectManager.getDefault().getProject(imported.getFile("LorriDor.pe"));
		ProjectPE upgraded = opened(imported);
		// the import's load ends with the upgrade's check; a change after the generation leaves its files unsynchronized
		upgraded.waitForUpdated(false, 30000);
		assertEquals(names(project), names(upgraded));
		// the groups became the project's folders
		assertFalse(waitForFile(imported, "Sources/Events.c").isLinked());
		assertFalse(waitForFile(imported, "Generated_Code/Cpu.c").isLinked());
		assertFalse(imported.getFolder("Generated Code").exists());
		// the first Generate keeps the generated files it writes again
		assertEquals("", generate(upgraded));
		for (String name : new String[] { "Generated_Code/Cpu.c", "Generated_Code/Cpu.h", ".LorriDor.g_x" })
			assertTrue(name, imported.getFile(name).exists());
	}

	@Test
	public void e_newMcuProjectOutOfComponentsModeIsDeviceInitialization() throws Exception {
		finish(new CWWizard(), StructuredSelection.EMPTY, "NewDi", "Components mode (otherwise device initialization)");
		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject("NewDi");
		ProjectPE di = opened(eclipseProject);
		assertEquals("DeviceInitialization.pe", di.getProjectFile().getName());
		assertEquals(2, di.getPEmode());
		// the new project's Device Initialization module, before any generation
		assertTrue(new String(waitForFile(eclipseProject, "Sources/MCUinit.c").getContents().readAllBytes(),
				StandardCharsets.UTF_8).contains("MCU_init"));
		generate(di);
	}

	@Test
	public void f_classicProjectImportOpensTheDeviceInitializationItNames() throws Exception {
		File classic = Files.createTempDirectory("classicDi").toFile();
		IFile di = ResourcesPlugin.getWorkspace().getRoot().getProject("NewDi").getFile("DeviceInitialization.pe");
		Files.copy(di.getLocation().toFile().toPath(), new File(classic, "DeviceInitialization.pe").toPath());
		File mcp = new File(classic, "ClassicDi.mcp");
		Files.write(mcp.toPath(), "DeviceInitialization.pe\nInitProjectName=DeviceInitialization.pe\n"
				.getBytes(StandardCharsets.UTF_8));
		String deviceInit = "com.lorridor.ui.perspective.perspectives.DeviceInit";
		IWorkbenchPage page = ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage());
		ui(() -> PEApi.hidePEViews(true));
		assertFalse(deviceInit.equals(ui(() -> page.getPerspective().getId())));
		ui(() -> CWProjectImportWizard.importProject(mcp, "ClassicDi"));
		assertEquals(deviceInit, ui(() -> page.getPerspective().getId()));
		ui(() -> PEApi.hidePEViews(true));
	}

	@Test
	public void g_projectClickedInProjectExplorerStaysTheWindowsSelection() throws Exception {
		assertNotNull("no project", project);
		ProjectPE other = opened(ResourcesPlugin.getWorkspace().getRoot().getProject("ChangedMcu"));
		IWorkbenchPage page = ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage());
		// the views that follow the Components view open; there a component of the other project is worked on
		ProjectView components = ui(() -> {
			for (String id : new String[] { ExpertPerspective.ID_SELECTOR_VIEW, ExpertPerspective.ID_TARGET_CPU_VIEW,
					ExpertPerspective.ID_MEMORY_MAP_VIEW })
				page.showView(id);
			ProjectView view = (ProjectView) page.showView(ExpertPerspective.ID_PE_NEW_PROJECT_VIEW);
			view.selectionChanged(null, new StructuredSelection(other.getEclipseProject()));
			return view;
		});
		for (int i = 0; i < 100 && ui(() -> {
			components.getCommonViewer().expandAll();
			components.getCommonViewer().setSelection(new StructuredSelection(other.getBean("BitIO1")));
			return components.getCommonViewer().getStructuredSelection().isEmpty();
		}); i++)
			Thread.sleep(100);
		// the project clicked in Project Explorer: the Components view switches to it, and the wizards get it
		StructuredSelection clicked = new StructuredSelection(project.getEclipseProject());
		ui(() -> {
			CommonNavigator explorer = (CommonNavigator) page.showView(IPageLayout.ID_PROJECT_EXPLORER);
			page.activate(explorer);
			explorer.getCommonViewer().setSelection(clicked);
			return null;
		});
		assertTrue(ui(() -> components.getPartName()).endsWith(" - NewMcu"));
		assertEquals(clicked, ui(() -> PlatformUI.getWorkbench().getService(IHandlerService.class).getCurrentState()
				.getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME)));
	}

	@Test
	public void b_openingAProblemMarkerShowsItsComponentInTheInspector() throws Exception {
		assertNotNull("no project", project);
		WizardProjects.addFromLibrary(project, "BitIO");
		project.getBean("BitIO1").findBySymbol("PinNumber").setText("9"); // port PTA has 8 bits: an error marker
		project.waitForUpdated(false, 30000);
		IViewPart inspector = ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			page.showView("org.eclipse.ui.views.ProblemView");
			return page.showView("com.lorridor.ui.inspector.views.InspectorView");
		});
		// the Inspector on another component (the processor) before the marker is opened
		for (int i = 0; i < 100 && !ui(() -> inspector.getTitle()).endsWith("- Cpu"); i++) {
			ui(() -> {
				InspectorActivator.getDefault().getInspectorView().setInspectorData(project.getActiveCpu());
				return null;
			});
			Thread.sleep(100);
		}
		String[] title0 = new String[1];
		// the row of the error of BitIO1 in the Problems view, opened (double-click)
		StringBuilder rows = new StringBuilder();
		boolean opened = false;
		for (int i = 0; i < 300 && !opened; i++) {
			Thread.sleep(100);
			rows.setLength(0);
			opened = ui(() -> {
				IViewPart problems = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
						.showView("org.eclipse.ui.views.ProblemView");
				TreeViewer viewer = (TreeViewer) problems.getSite().getSelectionProvider();
				viewer.expandAll();
				Tree tree = viewer.getTree();
				for (TreeItem group : tree.getItems())
					for (TreeItem item : group.getItems()) {
						IMarker m = Adapters.adapt(item.getData(), IMarker.class);
						rows.append(item.getText()).append(m != null && m.exists() ? m.getAttributes() : null).append('\n');
						if (m != null && m.exists() && m.getAttribute("problem.componentID") != null
								&& String.valueOf(m.getAttribute(IMarker.LOCATION)).startsWith("BitIO1")) {
							tree.setSelection(item);
							title0[0] = inspector.getTitle();
							Event e = new Event();
							e.item = item;
							tree.notifyListeners(SWT.DefaultSelection, e);
							return true;
						}
					}
				return false;
			});
		}
		assertTrue("no marker of BitIO1 in the Problems view: " + rows, opened);
		assertFalse(title0[0], title0[0].endsWith("- BitIO1"));
		for (int i = 0; i < 100 && !ui(() -> inspector.getTitle()).endsWith("- BitIO1"); i++)
			Thread.sleep(100);
		assertTrue(ui(() -> inspector.getTitle()), ui(() -> inspector.getTitle()).endsWith("- BitIO1"));
	}

	@Test
	public void h_folderCopyStoppedByAnExistingFileTellsItsCaller() throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("CopiedFolders");
		p.create(null);
		p.open(null);
		IFolder from = p.getFolder("from"), to = p.getFolder("to");
		for (IFolder f : new IFolder[] { from, to }) {
			f.create(true, true, null);
			f.getFile("a.c").create(new ByteArrayInputStream(new byte[0]), true, null);
		}
		// the copy stops at a.c; its callers delete the source folder only when it did not
		assertThrows(CoreException.class, () -> com.lorridor.utils.files.UtilsFile.copyFolderFiles(from, to, null, true));
		assertThrows(CoreException.class, () -> com.lorridor.files.UtilsFile.copyFolderFiles(from, to, null));
	}
}
