/*
 * Checks what generation writes and what the UI built on it shows, on one project shared through
 * static fields and run in name order. project() makes Blinky18 on first use, and bitIO() adds a
 * single BitIO component on first use, so any test also works alone. Later tests still rely on
 * earlier ones: g_ looks for the TimerInt that c_ added, and j_ moves BitIO1 into a shared
 * component, so it runs last. UI work goes through WizardProjects.ui or syncExec, because widgets
 * and the workbench must be touched on the display thread.
 */
package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.ui;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.GeneratedFileInfo;
import com.lorridor.core.ItemVisibility;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.core.adapters.IInspectorDescriptor;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.pdd.projectpanel.PDDProjectTreeData;
import com.lorridor.pdd.projectpanel.PDDTreeNodeContributor;
import com.lorridor.ui.ViewGeneratedCode;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.inspector.views.InspectorView;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What code generation, View Code, the code generation log, static code, the Inspector's view levels, PESL and the
 * help index read from the shipped data, on a project made by the new-project wizard (kept by the later tests,
 * in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GeneratedCodeJobsPluginTest {
	/**
	 * False when the engine failed to start; project() asserts it, so each test fails early with
	 * one message.
	 */
	private static boolean started;
	private static ProjectPE project;
	/**
	 * Cached so every test addresses the same BitIO1 instead of adding another BitIO.
	 */
	private static Bean bitIO;

	@BeforeClass
	public static void waitForTheEngine() throws Exception {
		started = WizardProjects.engineStarted();
	}

	private static ProjectPE project() throws Exception {
		assertTrue("engine not started", started);
		if (project == null)
			project = WizardProjects.newProject("Blinky18", "CLASSIC");
		return project;
	}

	private static Bean add(String type) throws Exception {
		return WizardProjects.addFromLibrary(project(), type);
	}

	private static Bean bitIO() throws Exception {
		if (bitIO == null)
			bitIO = add("BitIO");
		return bitIO;
	}

	private static String generate() throws Exception {
		return WizardProjects.generate(project());
	}

	private static String projectFile(String name) throws Exception {
		return WizardProjects.projectFile(project, name);
	}

	/** Opens the code of the item as View Code does; returns the name and the 0-based line of the opened editor. */
	private static String viewCode(InspItem item) {
		// A one-element array lets the lambda run on the display thread hand back its result; it
		// stays "not opened" when viewGeneratedCode returns false.
		String[] result = { "not opened" };
		// syncExec blocks until the lambda has run on the display thread, so result[0] is set
		// before it is returned.
		Display.getDefault().syncExec(() -> {
			if (ViewGeneratedCode.viewGeneratedCode(item)) {
				IEditorPart editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
				// The text selection's start line is 0-based and marks where View Code placed the
				// cursor in the opened editor.
				result[0] = editor.getTitle() + ":"
						+ ((ITextSelection) editor.getSite().getSelectionProvider().getSelection()).getStartLine();
			}
		});
		return result[0];
	}

	@Test
	public void a_generationInfoListsTheFilesOfAComponent() throws Exception {
		Bean bit = bitIO();
		generate();
		// Generation records its information in the hidden file named after the project with the
		// .g_c extension.
		assertTrue(projectFile("." + project.getProjectName() + ".g_c").contains("<GenerationInfo_G_C>"));
		List<String> files = new ArrayList<>();
		// The component's integer ID selects only the files generated for BitIO1.
		for (GeneratedFileInfo info : project.getGeneratedFilesList(bit.getIDInt()))
			files.add(info.relativeFileName);
		assertTrue(files.toString(), files.contains("Generated_Code/BitIO1.c") && files.contains("Generated_Code/BitIO1.h"));
	}

	@Test
	public void b_viewCodeOfAMethodOpensItsHeader() throws Exception {
		String code = projectFile("Generated_Code/BitIO1.c");
		// Line indexes of the split text are 0-based, like the editor's start line, so the two
		// compare directly; indexOf gives -1 when the method's header is missing.
		int header = List.of(code.split("\n")).indexOf("**     Method      :  BitIO1_PutVal (component BitIO)");
		assertTrue(code, header > 0);
		assertEquals("BitIO1.c:" + header, viewCode(bitIO().getMethods().findBySymbol("PutVal")));
	}

	@Test
	public void c_eventProceduresGoToTheEventsModule() throws Exception {
		InspItem onChange = bitIO().getEvents().findBySymbol("OnChange");
		// Setting the event to generate code makes generation add its procedure to Events.c and
		// Events.h.
		onChange.setText("generate code");
		project.waitForUpdated(false, 30000);
		generate();
		String events = projectFile("Sources/Events.c");
		assertTrue(events, events.contains("#include \"Events.h\"") && events.contains("void BitIO1_OnChange(void)\n{"));
		assertTrue(projectFile("Sources/Events.h").contains("void BitIO1_OnChange(void);"));
		assertTrue(viewCode(onChange).startsWith("Events.c:"));
		// the user's code stays when another component's event procedure is added to the module
		IFile file = project.getEclipseProject().getFile("Sources/Events.c");
		// The user's edit is written straight to disk; refreshLocal then brings the workspace in
		// line, so the next generation reads the edited file.
		Files.writeString(file.getLocation().toFile().toPath(), events.replace("/* Write your code here ... */", "userCode();"));
		file.refreshLocal(IResource.DEPTH_ZERO, null);
		// A second component's event makes generation rewrite Events.c, the case in which the
		// user's code must survive the merge.
		add("TimerInt").getEvents().findBySymbol("OnInterrupt").setText("generate code");
		project.waitForUpdated(false, 30000);
		generate();
		events = projectFile("Sources/Events.c");
		assertTrue(events, events.contains("userCode();") && events.contains("void TimerInt1_OnInterrupt(void)"));
	}

	@Test
	public void d_codeGenerationLogComparesWithThePreviousGeneration() throws Exception {
		// The log is switched on and a first generation runs, so the second one has a previous
		// generation to compare against; the pin then changes from 0 to 5 between the two.
		project().GenerateCodeGenLog = "true";
		generate();
		InspItem pin = bitIO().findBySymbol("PinNumber");
		pin.setText("5");
		project.waitForUpdated(false, 30000);
		generate();
		String log = projectFile("Documentation/LorriDor_CodeGeneration.txt");
		// The log names the property by its shown name, Pin, not by its symbol PinNumber.
		assertTrue(log, log.contains("# Settings of the component BitIO1:BitIO have been changed:")
				&& log.contains(" > property Pin : value changed from 0 to 5"));
	}

	@Test
	public void e_staticFileIsCopiedAndRecorded() throws Exception {
		// Generates again so the static file is there even when this test runs alone.
		generate();
		assertTrue(projectFile("Generated_Code/PE_Types.h").contains("typedef unsigned char byte;"));
		String info = projectFile("." + project.getProjectName() + ".g_c");
		assertTrue(info, info.contains("<SynchronizedStaticFile>") && info.contains("PE_Types.h"));
	}

	@Test
	public void f_customPagesReloadForAComponentWithoutDescriptors() throws Exception {
		Bean component = bitIO();
		InspectorView inspector = WizardProjects.inspectorOn(component);
		int pages = ui(() -> {
			// Null descriptors stand for a component that has none; reloadCustomPages must still
			// find its pages.
			inspector.setInspectorData((IInspectorDescriptor[]) null, component);
			inspector.getInspector().reloadCustomPages();
			return inspector.getInspector().getActiveCustomPages().length;
		});
		assertTrue(pages > 0);
	}

	@Test
	public void g_advancedItemIsHiddenInTheBasicView() throws Exception {
		// Each bean is checked and the last TimerInt found is kept; none exists unless c_ has run,
		// so the test then fails at the assertNotNull.
		Bean timer = null;
		for (Bean b : project().getBeans())
			if ("TimerInt".equals(b.getType()))
				timer = b;
		assertNotNull(timer);
		InspectorView inspector = WizardProjects.inspectorOn(timer);
		// The current level is kept and picked again after the two checks, so later tests find the
		// Inspector as it was.
		byte level = ui(() -> (byte) inspector.getViewLevel());
		List<String> advanced = inspectorRows(inspector, ItemVisibility.ITL_ADVANCED);
		List<String> basic = inspectorRows(inspector, ItemVisibility.ITL_BASIC);
		inspectorRows(inspector, level);
		assertTrue(advanced.toString(), advanced.contains("Interrupt period") && advanced.contains("Compare"));
		assertTrue(basic.toString(), basic.contains("Interrupt period") && !basic.contains("Compare"));
	}

	@Test
	public void g_graphicalModeIsOnTheInspectorsToolbar() throws Exception {
		InspectorView inspector = WizardProjects.inspectorOn(bitIO());
		boolean found = ui(() -> {
			for (IContributionItem item : inspector.getViewSite().getActionBars().getToolBarManager().getItems())
				if (item instanceof ActionContributionItem
						&& InspectorStrings.InspectorView_GraphicalMode.equals(((ActionContributionItem) item).getAction().getText()))
					return true;
			return false;
		});
		assertTrue(found);
	}

	/** The names of the rows the Inspector shows once the view level is picked in its menu. */
	private static List<String> inspectorRows(InspectorView inspector, byte level) {
		// The action is looked up by the level's human-readable label, the text of the view menu
		// entry.
		IAction action = WizardProjects.viewMenuAction(inspector, ItemVisibility.levelToHumanString(level));
		return ui(() -> {
			// The action is checked before it runs, as a click on the menu entry would do, then
			// only the tree's top-level rows are read.
			action.setChecked(true);
			action.run();
			List<String> rows = new ArrayList<>();
			for (TreeItem item : ((TreeViewer) inspector.getSite().getSelectionProvider()).getTree().getItems())
				rows.add(item.getText());
			return rows;
		});
	}

	@Test
	public void h_pddFolderShowsThePeslOfTheProcessor() throws Exception {
		PDDTreeNodeContributor contributor = new PDDTreeNodeContributor();
		PDDProjectTreeData folder = null;
		// Only the last folder the contributor returns is kept and checked.
		for (IPEProjectTreeNode node : contributor.getProjectFolders(project().getProjectFile(), project))
			folder = (PDDProjectTreeData) node;
		contributor.updateNode(folder);
		assertTrue(folder.isVisible());
		assertEquals("PESL", folder.getLabel());
		assertEquals(3, folder.getChildren().length);
		assertTrue(folder.isEnableSupport());
		// Enabling PESL on the processor must enable the folder once the project has updated.
		project.getActiveCpu().setPESLEnabled(true);
		project.waitForUpdated(false, 30000);
		assertTrue(folder.isEnabled());
	}

	@Test
	public void i_helpIndexIsBuiltAtStartFromItsTemplates() throws Exception {
		assertTrue(started);
		// the start ran the update of the shipped descriptor and recorded it as done
		assertTrue(new File(PEConfiguration.getAllUsersConfigDirectory(), "Config/update/help_index_pages.xml").isFile());
		// The pages go to a new temporary directory, so the test writes nothing into the installed
		// documentation.
		File dir = Files.createTempDirectory("lorridor-index").toFile();
		// The status is freed in the finally block, even when building the pages throws.
		TPE_Sts peSts = TPE_Sts.createPE_Status();
		try {
			// The directory is passed in Windows path form with a trailing backslash.
			CPUindex.createIndexPages(peSts, UtilsFile.convertToWinPathFormat(dir.getPath()) + "\\", new NullProgressMonitor());
		} finally {
			peSts.freePE_status();
		}
		String beans = Files.readString(new File(dir, "DOCs/BEANindex.html").toPath());
		assertTrue(beans, beans.contains("BitIO.html\">BitIO</a>: One bit of a port"));
		String cpus = Files.readString(new File(dir, "DOCs/CPUindex.html").toPath());
		assertTrue(cpus, cpus.contains("MX8.html\">MX8</a>: MX8"));
	}

	@Test
	public void j_sharedComponentIsGeneratedWithItsDriver() throws Exception {
		String name = bitIO().getName();
		// BitIO1 > Create Shared Component: the shared component holds it under its name once the move is done
		SharedComponents sharing = new SharedComponents(project);
		// The move can complete after switchToShared returns, so its result is polled below.
		sharing.switchToShared(bitIO(), null, new NullProgressMonitor());
		Bean shared = null;
		// Polls up to 300 times, 100 ms apart (30 s), checking each sharing component of type
		// BitIO for a member named like the original BitIO1.
		for (int i = 0; i < 300 && shared == null; i++) {
			Thread.sleep(100);
			for (Bean s : sharing.getSharingComponents("BitIO"))
				for (Comp c : SharedComponents.getSharingComponents(s))
					if (name.equals(c.getName()))
						shared = s;
		}
		assertNotNull(shared);
		project.waitForUpdated(false, 30000);
		assertEquals("", generate());
		// The shared component's generated file must hold the original component's name, showing
		// its driver was generated into it.
		assertTrue(projectFile("Generated_Code/" + shared.getName() + ".c").contains(name));
	}
}
