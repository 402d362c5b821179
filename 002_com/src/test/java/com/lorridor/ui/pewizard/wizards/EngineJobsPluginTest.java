/*
 * Runs the engine's jobs on one project shared through static fields, which the name-ascending
 * order of the tests makes deterministic. waitForTheEngine keeps the engine client and whether
 * start-up succeeded. project() makes the Blinky project on first use, and bitIO() adds a single
 * BitIO component to it on first use, so any test also works alone. When the whole class runs,
 * later tests see what earlier ones changed: e_ reads the PinNumber of 3 that d_ set, and h_
 * relies on the TimerInt1 that g_ added to take the timer's compare channel first.
 */
package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.Bean;
import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.core.pe.Config;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The engine's jobs on the data in data/LorriDor, through the engine the core plug-in creates (its PEservice
 * extension): start-up, a project made by the new-project wizard, the processor as Target CPU and Memory Map read it,
 * a component from the Components Library, a property edited in the Inspector, code generation, the licensed
 * component and the errors that a second timer on the same timer gives both timers. The project is made once and kept
 * by the later tests (in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineJobsPluginTest {
	/**
	 * Cast from PEApi's application; only a_ uses it, to list the processors the engine knows.
	 */
	private static PEApplicationClient engine;
	/**
	 * False when start-up failed; project() asserts it, so every test that needs a project fails
	 * with the same clear message rather than on a later engine call.
	 */
	private static boolean started;
	private static ProjectPE project;
	/**
	 * Cached so every test works on the same BitIO1 instead of adding BitIO2, BitIO3 and so on.
	 */
	private static Bean bitIO;

	@BeforeClass
	public static void waitForTheEngine() throws Exception {
		engine = (PEApplicationClient) PEApi.getPEApplication();
		started = WizardProjects.engineStarted();
	}

	private static ProjectPE project() throws Exception {
		assertTrue("engine not started", started);
		if (project == null)
			project = WizardProjects.newProject("Blinky", "CLASSIC");
		return project;
	}

	/**
	 * Goes through project(), so a component can be added even when no earlier test made the
	 * project.
	 */
	private static Bean addFromLibrary(String type) throws Exception {
		return WizardProjects.addFromLibrary(project(), type);
	}

	private static Bean bitIO() throws Exception {
		if (bitIO == null)
			bitIO = addFromLibrary("BitIO");
		return bitIO;
	}

	private static String generate() throws Exception {
		return WizardProjects.generate(project());
	}

	private static String projectFile(String name) throws Exception {
		return WizardProjects.projectFile(project, name);
	}

	@Test
	public void a_engineStartsWithTheData() {
		// The critical error code goes into the failure message, so a failed start reports its
		// cause.
		assertTrue("engine not started, critical error " + Config.CriticalErrorCode, started);
		assertEquals(0, Config.CriticalErrorCode);
		assertEquals("[MX8]", Arrays.toString(engine.getListOfCPUs()));
	}

	@Test
	public void b_newProjectWizardMakesTheProjectForTheCpu() throws Exception {
		assertEquals("MX8", project().getActiveCpu().getType());
		// what Target CPU and Memory Map show
		Map<Integer, String> pins = new TreeMap<>();
		// Keyed by the pin's coordinate as an Integer, so the TreeMap sorts numerically (10 after
		// 9, not after 1) whatever order getPins returns.
		for (ICpuPin pin : project.getHWProxy().getPins(0))
			pins.put(Integer.valueOf(pin.getCoords()), pin.getName());
		assertEquals("{1=PTA0, 2=PTA1, 3=PTA2, 4=PTA3, 5=PTA4, 6=PTA5, 7=PTA6, 8=PTA7, 9=VDD, 10=VSS}", pins.toString());
		List<String> peripherals = new ArrayList<>();
		for (ICPUPeripheral p : project.getHWProxy().getPeripheriesSorted(1))
			peripherals.add(p.getName());
		assertEquals("[PTA, SCI, TMR, TMRC0]", peripherals.toString());
		List<String> memory = new ArrayList<>();
		for (MemoryArea area : project.getHWProxy().getMemoryMap())
			for (MemoryBlock b : area.getBlocks())
				memory.add(b.getType() + " " + b.getAddress() + "+" + b.getSize());
		// Each block is its type, start address and size in decimal: RAM at 256 follows the 256
		// bytes of I/O, and FLASH at 32768 with size 32768 fills memory up to 65536.
		assertEquals("[I/O 0+256, RAM 256+1024, FLASH 32768+32768]", memory.toString());
	}

	@Test
	public void c_componentComesFromTheLibrary() throws Exception {
		Bean bit = bitIO();
		assertNotNull(bit);
		assertEquals("BitIO1", bit.getName());
		assertEquals("0", bit.findBySymbol("PinNumber").getText());
		assertEquals("generate code", bit.getMethods().findBySymbol("PutVal").getText());
		// the engine's method item reached the client's one on the update (the user's last choice)
		assertEquals(Types.CodeGenSelection.YES, ((MethodItem) bit.getMethods().findBySymbol("PutVal")).getLastUserSel());
	}

	@Test
	public void d_propertyIsEditedInTheInspector() throws Exception {
		InspItem pin = bitIO().findBySymbol("PinNumber");
		// A port of 8 bits has bits 0 to 7, so 9 must be rejected; waitForUpdated lets the
		// engine's check reach the item before its status is read.
		pin.setText("9");
		project.waitForUpdated(false, 30000);
		assertEquals(InspItem.STATUS_ERROR, pin.getStatus());
		assertEquals("Value is above admissible range. Port PTA has 8 bits.", pin.getExtraText());
		// 3 is back in range and must clear the error; e_ builds its expected code from this
		// value.
		pin.setText("3");
		project.waitForUpdated(false, 30000);
		assertEquals(InspItem.STATUS_OK, pin.getStatus());
		assertEquals("3", pin.getText());
	}

	@Test
	public void e_generatedCodeIsInTheProject() throws Exception {
		// Read back instead of hard-coded, so the check holds for 3 after d_ and for the library's
		// 0 when this test runs alone.
		String pinNumber = bitIO().findBySymbol("PinNumber").getText();
		// generate returns the generation's messages; the empty string means it gave none, not
		// even a warning.
		assertEquals("", generate());
		String bit = projectFile("Generated_Code/BitIO1.c");
		assertTrue(bit, bit.contains("void BitIO1_PutVal(unsigned char Val)") && bit.contains("(1U << " + pinNumber + ")"));
		assertTrue(projectFile("Generated_Code/Cpu.h").contains("void Init_Cpu(void);"));
		assertTrue(projectFile("Sources/main.c").contains("int main(void)"));
		// Generation must not create a Project_Settings folder in the project's location.
		assertFalse(new File(UtilsFile.convertToWinPathFormat(project.getEclipseProject().getLocation() + "/Project_Settings")).exists());
	}

	@Test
	public void f_licensedComponentGetsOnlyItsDemoDriver() throws Exception {
		assertNotNull(addFromLibrary("LicCounter"));
		String errors = generate();
		// A missing licence is only a warning: generation still writes the component's file, with
		// its demo driver in place of the full one.
		assertTrue(errors, errors.contains("LicCounter1: Generator: Warning: Component license not found (ExtraCounters)."));
		assertTrue(projectFile("Generated_Code/LicCounter1.c").contains("driver dmo"));
	}

	@Test
	public void g_timerPeriodIsSolvedForTheTimer() throws Exception {
		InspItem period = addFromLibrary("TimerInt").findBySymbol("Period");
		// the compare channel of the 16-bit timer TMR, its clock 8 MHz through a prescaler of 1, 2 or 4
		period.setText("10 ms");
		project.waitForUpdated(false, 30000);
		// The item's extra text is the failure message, so a period the engine cannot solve shows
		// its reason.
		assertEquals(period.getExtraText(), InspItem.STATUS_OK, period.getStatus());
		generate();
		assertTrue(projectFile("Generated_Code/TimerInt1.c").contains("TMRMOD = 40000;")); // 10 ms / (2 / 8 MHz)
		// Even with the largest prescaler of 4 a tick is 0.5 us, so 1 s needs 2,000,000 ticks, far
		// above what the 16-bit counter holds.
		period.setText("1 sec"); // above 65536 ticks of 0.5 us
		project.waitForUpdated(false, 30000);
		assertEquals(InspItem.STATUS_ERROR, period.getStatus());
		assertEquals("Timing setting failed - it is impossible to set the following items: selected value",
				period.getExtraText());
	}

	@Test
	public void h_secondTimerOnTheSameTimerGivesTheFirstOneItsErrorToo() throws Exception {
		addFromLibrary("TimerInt"); // TimerInt2, on the compare channel of TimerInt1
		String problems = "";
		// Audit markers can come after the component is added, so the markers are read again up to
		// 150 times, 200 ms apart (30 s). problems is rebuilt on each pass so only the current
		// markers count.
		for (int i = 0; i < 150 && !problems.contains("TimerInt1/Compare"); i++, Thread.sleep(200)) {
			problems = "";
			// Only this marker type is read, without subtypes, and only on the project resource
			// itself.
			for (IMarker m : project.getEclipseProject().findMarkers("com.lorridor.errors.audit", false, IResource.DEPTH_ZERO))
				problems += m.getAttribute(IMarker.LOCATION, "") + ": " + m.getAttribute(IMarker.MESSAGE, "") + "\n";
		}
		// The message sits on TimerInt1, the component already on the channel, though only
		// TimerInt2 was added: the conflict is reported on both sides.
		assertTrue(problems, problems.contains(
				"TimerInt1/Compare: Peripheral is already used by the component TimerInt2 [see item: Compare] (Compare)"));
	}
}
