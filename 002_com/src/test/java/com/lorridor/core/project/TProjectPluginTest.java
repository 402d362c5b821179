/*
 * Exercises a project opened through the in-process engine service and loaded from either the
 * wizard's creation text or a saved XML document. The tests cover component naming and renaming,
 * per-configuration component states, and a save-and-reload round trip. They also cover error
 * reporting after a failed load, renamed component types offered for an interface, code embedding,
 * removal of lost event handlers, and whether generated changes are applicable. Each test loads
 * its own project into the field, and close shuts it after the test.
 */
package com.lorridor.core.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorridor.core.PEApi;
import com.lorridor.core.application.PE_API_PEApplication;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMethodPos;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Test;

/**
 * The engine's project (TProject as the in-process service holds it): a project made by the
 * wizard's creation script, its components and configurations, and the project file written and
 * read back.
 */
public class TProjectPluginTest {

	/** What the new-project wizard writes (Config/PE/CPE/eclipse_newproject.wizard.pe). */
	private static final String NEW_PROJECT = "[create_PE_project]\nDEST_LANGUAGE=c\nCPUs=MX8\n"
			+ "DEST_COMPILER=GenericC\n%createProjectItem(Bean,MX8)\n";

	/**
	 * Set by each test and closed by close after it, so each test starts from its own project.
	 */
	private TProjectWithPEAPI project;

	/**
	 * Asserts that the service plug-in is active, creates a client application if none exists, and
	 * waits for the engine to finish starting. It then opens a project named LdTest.pe in a new
	 * temporary directory and sets its directory and name before loading the given content into
	 * it.
	 */
	private static TProjectWithPEAPI load(String content) throws Exception {
		// The engine starts its loading job only while the service plug-in is active.
		assertTrue("com.elnerix.lorridor.core.service is not active", ServiceActivator.isActive());
		if (PEApi.getPEApplication() == null)
			new PEApplicationClient();
		PE_API_PEApplication service = ((PEApplicationClient) PEApi.getPEApplication()).getPEAppService();
		assertTrue(service.waitUntilInited("engine start-up"));
		File dir = Files.createTempDirectory("lorridor-prj").toFile();
		TProjectWithPEAPI prj = (TProjectWithPEAPI) service.openProject(new StringBuffer(new File(dir, "LdTest.pe").getPath()));
		assertNotNull(prj);
		// Index 1 sets the directory, ending with a separator, and index 2 sets the project name.
		prj.setProjectDirAndName(1, new StringBuffer(dir.getPath() + File.separator));
		prj.setProjectDirAndName(2, new StringBuffer("LdTest"));
		// As ProjectPEclient loads: the wizard's text through the "Load" command, a saved XML file as a document.
		if (content.trim().startsWith("<"))
			assertTrue(prj.unSafe_LoadProjectFromDoc(new SAXBuilder().build(new StringReader(content)), new NullProgressMonitor()));
		else
			assertEquals(1, prj.command("Load", content, new NullProgressMonitor()));
		return prj;
	}

	/**
	 * Writes the whole project into an XML document storage and returns its text; the storage is
	 * destroyed even when saving throws.
	 */
	private static String save(TProject prj) {
		TXMLDOC_Storage strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
		try {
			prj.saveProjectToStorage(strg, false);
			return strg.getData().getTextStr();
		} finally {
			strg.Destroy();
		}
	}

	@After
	public void close() {
		// Runs after every test, including a failed one, so no project stays open into the next
		// test.
		if (project != null)
			project.Close((byte) 0);
		project = null;
	}

	@Test
	public void creationScriptMakesTheProcessorTheMainCpu() throws Exception {
		project = load(NEW_PROJECT);
		// The wizard's CPUs=MX8 line yields exactly one processor, of type MX8 and enabled.
		assertEquals(1, project.getCpuCount());
		assertEquals("MX8", project.getCpu(0).getCompType());
		assertTrue(project.getCpu(0).getCompEnabled());
	}

	@Test
	public void componentsGetTheFirstFreeNameAndRenamingFollowsTheirEvents() throws Exception {
		project = load(NEW_PROJECT);
		// Each added component takes its type name plus the lowest number not in use.
		TCompnt first = project.addComp("BitIO", "", false, true);
		TCompnt second = project.addComp("BitIO", "", false, true);
		assertEquals("BitIO1", first.getCompName());
		assertEquals("BitIO2", second.getCompName());

		TEvntItem onChange = first.getAllEventItems(false).get(0);
		assertEquals("BitIO1_OnChange", onChange.getRoutineName());
		first.setNodeName("Led");
		assertEquals("Led", first.getCompName());
		// The event routine name is built from the component name, so renaming to Led turns the
		// same event item into Led_OnChange.
		assertEquals("Led_OnChange", onChange.getRoutineName());

		// The freed name is the first free one again.
		assertEquals("BitIO1", project.addComp("BitIO", "", false, true).getCompName());
	}

	@Test
	public void configurationsKeepTheirOwnComponentStates() throws Exception {
		project = load(NEW_PROJECT);
		TCompnt bit = project.addComp("BitIO", "", false, true);
		// Asking for a second configuration named Debug gives Debug1.
		TConfiguration debug = project.createNewConfiguration("Debug", Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
		TConfiguration debug1 = project.createNewConfiguration("Debug", Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
		assertEquals("Debug1", debug1.getNodeName());

		project.selectActiveConfiguration(debug1);
		bit.setCompEnabled(false);
		project.selectActiveConfiguration(debug);
		// Disabling the component while Debug1 is active leaves it enabled in Debug, and switching
		// back shows it disabled again, so each configuration holds its own enabled flag.
		assertTrue(bit.getCompEnabled());
		project.selectActiveConfiguration(debug1);
		assertFalse(bit.getCompEnabled());
	}

	@Test
	public void projectFileIsReadBackAsItWasWritten() throws Exception {
		project = load(NEW_PROJECT);
		TCompnt bit = project.addComp("BitIO", "", false, true);
		bit.setNodeName("Led");
		bit.findBySymbol("PinNumber").setText("5");
		project.createNewConfiguration("Release", Project.TNewCnfSetObjEnbl.soeKEEP_SETTINGS);
		// The saved text starts with an XML element, so load takes the document route when it
		// reads it back.
		String saved = save(project);
		assertTrue(saved, saved.contains("<PEproject"));
		// The first project is closed before reloading; the reloaded one is closed by close.
		project.Close((byte) 0);

		project = load(saved);
		assertEquals(1, project.getCpuCount());
		assertEquals("MX8", project.getCpu(0).getCompType());
		assertEquals(1, project.getBeanCount());
		TCompnt led = project.getBean(0);
		assertEquals("Led", led.getCompName());
		assertEquals("BitIO", led.getCompType());
		assertEquals("5", led.findBySymbol("PinNumber").getText());
		// The configuration created before saving is the last one after reading back.
		assertEquals("Release", project.getCnfg(project.getCnfgCount() - 1).getNodeName());
	}

	@Test
	public void aFileWithoutAProjectSectionLeavesErrorReportingOn() throws Exception {
		project = load(NEW_PROJECT);
		try {
			// The document has no PEproject element, so loading throws; afterwards error reporting
			// must still be enabled on the project's status.
			project.unSafe_LoadProjectFromDoc(new SAXBuilder().build(new StringReader("<Settings><Name>x</Name></Settings>")),
					new NullProgressMonitor());
			fail("a file without PEproject is loaded");
		} catch (RuntimeException expected) {
			// "section/tag PEproject not found"
		}
		assertTrue(project.FPE_Sts.ErrAdapter.getErrorsEnabled());
	}

	@Test
	public void aComponentOfARegisteredTypeThatWasRenamedIsOfferedForTheInterface() throws Exception {
		project = load(NEW_PROJECT);
		TCompnt bit = project.addComp("BitIO", "", false, true);
		// the interface registers the component type by its old name, which the engine renames
		Field renames = Config.class.getDeclaredField("AutoRenameBeans");
		renames.setAccessible(true);
		Object wasRenames = renames.get(null);
		TStringList renameList = new TStringList();
		renameList.add("LdOldBitIO=BitIO");
		renames.set(null, renameList);
		try {
			TStringList registered = new TStringList();
			registered.add("LdOldBitIO");
			// A component of type BitIO matches the registered name LdOldBitIO through the rename
			// entry, written old name, equals sign, new name.
			assertTrue(project.checkBeanForInterface(bit.getCompName(), "", registered, null));
			TStringList offered = project.getBeansForInterface("", registered, null);
			assertEquals(1, offered.count());
			assertEquals(bit.getCompName(), offered.get(0));
		} finally {
			renames.set(null, wasRenames);
		}
	}

	@Test
	public void codeEmbeddedOnTheFirstLineOfAUserModuleIsNotEmbeddedAgain() throws Exception {
		project = load(NEW_PROJECT);
		// An embed to be placed before other code, whose two lines already open the user file.
		TExtraFile embed = new TExtraFile();
		embed.extraFileType = TExtraFile.TExtraFileType.extraEMBED_PRIOR_TO;
		embed.Content = new TStringList();
		embed.Content.add("/* Ld_Init code */");
		embed.Content.add("Ld_Init();");
		TStringList embedCodes = new TStringList();
		embedCodes.addObject("Ld_Init=0", embed);
		TStringList userFile = new TStringList();
		userFile.add("/* Ld_Init code */");
		userFile.add("Ld_Init();");
		userFile.add("int main(void) { return 0; }");

		// The call returns 0 and the file keeps its three lines: code already at the top is not
		// inserted a second time.
		assertEquals(0, project.smartEmbedCode("main.c", userFile, new TStringList(), embedCodes, new TStringList()));
		assertEquals(3, userFile.count());
	}

	@Test
	public void emptyHandlerOfARemovedComponentGoesWhenNoComponentWasGeneratedIntoItsModule() throws Exception {
		project = load(NEW_PROJECT);
		// The processor was generated last time, into its own event module.
		project.getCpu(0).setGenerated(true);
		TStringList lost = new TStringList();
		lost.add("Led_OnChange");
		project.FPE_Sts.GenEventsLost = new TStringList();
		project.FPE_Sts.GenEventsLost.addObject("LdEvents", lost);
		TStringList userFile = new TStringList();
		userFile.add("void Led_OnChange(void)");
		userFile.add("{");
		userFile.add("}");

		TStringList changes = new TStringList();
		project.deleteUnusedEventsAndISRsInAllCompnts("LdEvents", new TStringList(), userFile, false, changes, new TStringList(), null);
		// The empty Led_OnChange handler is removed in full and one change is recorded; the file
		// text serves as the assertion message.
		assertEquals(userFile.getText(), 0, userFile.count());
		assertEquals(1, changes.count());
	}

	@Test
	public void aChangedLineOutsideEveryMethodIsNotApplicable() throws Exception {
		TStringList oldFile = new TStringList();
		TStringList newFile = new TStringList();
		for (int i = 0; i < 10; i++) {
			oldFile.add("line " + i);
			newFile.add(i == 3 || i == 7 ? "line " + i + " changed" : "line " + i);
		}
		TStringList methods = new TStringList();
		TMethodPos method = new TMethodPos();
		method.ModuleType = PEtypes.TExtType.extASMBL;
		method.LineBeg = 1;
		method.LineEnd = 5;
		methods.addObject("Ld_Init", method);

		TObjectList changes = TObjectList.create();
		changes.add(new TFileChange(Project.TFileChangeType.fchLINES_CHANGED, 3, 1));
		assertTrue(Project.areGeneratedChangesApplicable("Ld", PEtypes.TExtType.extASMBL, changes, newFile, oldFile, methods, methods, null));
		// The change at position 3 falls inside the method, so the list is applicable and the
		// change is classed as a method change.
		assertEquals(Project.TGenChangeType.gchMETHOD_CHANGED, ((TFileChange) changes.get(0)).ChTypeEx);

		changes.add(new TFileChange(Project.TFileChangeType.fchLINES_CHANGED, 7, 1));
		// Adding a change at position 7, outside every method, makes the whole list not
		// applicable.
		assertFalse(Project.areGeneratedChangesApplicable("Ld", PEtypes.TExtType.extASMBL, changes, newFile, oldFile, methods, methods, null));
	}
}
