/*
 * Builds one project through WizardProjects before any test, adds library components to it, and
 * drives the Inspector's custom pages on them: the clock diagram, the PinSettings Pins page and
 * its report, and the DDR export and import pages. Every widget call is passed to
 * WizardProjects.ui. A test that shows a page opens its own shell and disposes it in a finally
 * block. After each property change the test waits on project.waitForUpdated, and it polls with
 * until() where the page may catch up later. The PinSettings component is shared by several tests,
 * so any test that changes it restores it in finally.
 */
package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorridor.ui.pewizard.wizards.WizardProjects.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.service.api.IPExProjectAPI;
import com.lorridor.ui.inspector.custom.clockdiagram.ClockDiagramPage;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagram;
import com.lorridor.ui.inspector.custom.clockdiagram.model.InputSignal;
import com.lorridor.ui.inspector.custom.ddr.DdrExportMemoryPage;
import com.lorridor.ui.inspector.custom.ddr.DdrExportmemoryRunnable;
import com.lorridor.ui.inspector.custom.ddr.DdrImportMemoryPage;
import com.lorridor.ui.inspector.custom.ddr.DdrImportMemoryRunnable;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryExporter;
import com.lorridor.ui.inspector.custom.ddr.DdrMemoryImporter;
import com.lorridor.ui.inspector.custom.ddr.view.DdrImportMemoryComposite;
import com.lorridor.ui.inspector.custom.pinsettings.views.PinSettingsMainPage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Inspector's custom pages on the data in data/LorriDor, as the Inspector shows them for a component of a project
 * made by the new-project wizard: the clock diagram of BitIO, the Pins page of PinSettings and the DDR import and export
 * pages of DDR_Vybrid.
 */
public class InspectorCustomPagesPluginTest {
	/**
	 * Shared by every test of the class; makeTheProject creates it once.
	 */
	private static ProjectPE project;
	/**
	 * Null until pins() first adds the component; after that, every PinSettings test works on this
	 * same instance.
	 */
	private static Bean pinSettings;

	/**
	 * Runs once before any test; the engine must be started before newProject can build the
	 * project.
	 */
	@BeforeClass
	public static void makeTheProject() throws Exception {
		WizardProjects.engineStarted();
		project = WizardProjects.newProject("CustomPages", "CLASSIC");
	}

	/**
	 * Each call adds a new component of the library type, so each DDR test gets a fresh DDR_Vybrid
	 * of its own.
	 */
	private static Bean add(String type) throws Exception {
		return WizardProjects.addFromLibrary(project, type);
	}

	/** The project's PinSettings component (one instance a project). */
	private static Bean pins() throws Exception {
		// The first call adds the component; later calls return the cached one, so the project
		// never gets a second PinSettings.
		if (pinSettings == null)
			pinSettings = add("PinSettings");
		return pinSettings;
	}

	/** Runs the UI's pending work until the condition holds (at most 20 s). */
	private static <T> T until(java.util.concurrent.Callable<T> value, Function<T, Boolean> condition) throws Exception {
		// The value is read on the UI thread each pass, up to 200 passes 100 ms apart (about 20
		// s); if the condition never holds, the last value is returned so the caller's assertion
		// shows what was seen.
		T v = null;
		for (int i = 0; i < 200; i++) {
			v = ui(value);
			if (condition.apply(v))
				return v;
			Thread.sleep(100);
		}
		return v;
	}

	/**
	 * The caller owns the shell and disposes it; FillLayout lets the page's control fill the 900
	 * by 600 client area.
	 */
	private static Shell shell() {
		return ui(() -> {
			Shell shell = new Shell(Display.getDefault());
			shell.setLayout(new FillLayout());
			shell.setSize(900, 600);
			return shell;
		});
	}

	/**
	 * Searches depth-first and includes the root itself; it reads widgets, so callers run it
	 * inside ui.
	 */
	private static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control c : ((Composite) root).getChildren())
				found.addAll(find(c, type));
		return found;
	}

	/** The element feeding the active input of the diagram's selector, as the page marks the active path. */
	private static String activeClock(ClockDiagramPage page) throws Exception {
		// Reads the page's private clockDiagram field by reflection, so renaming that field makes
		// this throw NoSuchFieldException.
		Field f = ClockDiagramPage.class.getDeclaredField("clockDiagram");
		f.setAccessible(true);
		ClockDiagram diagram = (ClockDiagram) f.get(page);
		// Null means the page has not built a diagram; until keeps polling, because null never
		// equals an expected id.
		if (diagram == null)
			return null;
		InputSignal active = diagram.getElement("SamplingClock").getActiveInput();
		// An empty string means the selector has no active input, which is kept distinct from null
		// (no diagram at all).
		return active == null ? "" : active.getOutputSignal().getParent().getId();
	}

	@Test
	public void clockDiagramPathFollowsThePinProperty() throws Exception {
		Bean bit = add("BitIO");
		Shell shell = shell();
		try {
			// showFor must accept the component before the control is built; setInput is called
			// after the shell is open.
			ClockDiagramPage page = ui(() -> {
				ClockDiagramPage p = new ClockDiagramPage();
				assertTrue("no clock diagram for BitIO on the MX8", p.showFor(bit));
				p.createControl(shell);
				shell.open();
				p.setInput(bit);
				return p;
			});
			// With the pin number the component is added with, the active path runs from
			// HighSpeedClock.
			assertEquals("HighSpeedClock", ui(() -> activeClock(page)));
			bit.findBySymbol("PinNumber").setText("5");
			project.waitForUpdated(false, 30000);
			// The page may redraw after waitForUpdated returns, so the active clock is polled
			// rather than read once.
			assertEquals("LowSpeedClock", until(() -> activeClock(page), "LowSpeedClock"::equals));
			bit.findBySymbol("PinNumber").setText("7");
			project.waitForUpdated(false, 30000);
			// With pin 7 the diagram is replaced by a message; the first visible non-empty label
			// is taken as that message.
			String message = until(() -> {
				for (Label l : find(shell, Label.class))
					if (l.isVisible() && l.getText().length() > 0)
						return l.getText();
				return "";
			}, m -> m.length() > 0);
			assertEquals("The clock diagram is not available for this processor.", message);
		} finally {
			// Disposal also runs on the UI thread, and it runs when an assertion fails, so no
			// shell is left open for later tests.
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}

	@Test
	public void pinsPageShowsThePinsAndWritesTheReport() throws Exception {
		Bean pins = pins();
		assertNotNull(pins);
		Shell shell = shell();
		try {
			Control control = ui(() -> {
				PinSettingsMainPage page = new PinSettingsMainPage();
				assertTrue(page.showFor(pins));
				Control c = page.createControl(shell);
				page.setInput(pins);
				shell.open();
				return c;
			});
			// Each row becomes "signal:pins": column 0 holds the signal, and columns 1 up to count
			// minus 3 are concatenated; for example, with five columns i takes 1 and 2, so a GPIO0
			// row showing PTA0 in both gives "GPIO0:PTA0PTA0".
			List<String> signals = ui(() -> {
				List<String> rows = new ArrayList<>();
				for (Grid grid : find(control, Grid.class))
					for (GridItem item : grid.getItems()) {
						StringBuilder pinsOfRow = new StringBuilder();
						for (int i = 1; i < grid.getColumnCount() - 2; i++)
							pinsOfRow.append(item.getText(i));
						rows.add(item.getText(0) + ":" + pinsOfRow);
					}
				return rows;
			});
			assertTrue(signals.toString(), signals.contains("GPIO0:PTA0PTA0") && signals.contains("RXD:PTA0") && signals.contains("TXD:PTA1"));
			// The report is triggered by sending MouseDown with button 1 to the button labelled
			// "HTML Report", so a page that reacts only to Selection would write no file here.
			ui(() -> {
				for (Button b : find(control, Button.class))
					if ("HTML Report".equals(b.getText())) {
						Event e = new Event();
						e.button = 1;
						b.notifyListeners(SWT.MouseDown, e);
					}
				return null;
			});
			// The report is expected under the project's location, in its documentation folder.
			File report = new File(project.getEclipseProject().getLocation().toFile(),
					project.getDocumentationDir() + "/PinSettings_Report.html");
			assertTrue(report.getPath(), report.isFile());
			// The file is decoded as UTF-16; if the report were written in another encoding, the
			// contains checks would fail.
			String html = new String(java.nio.file.Files.readAllBytes(report.toPath()), StandardCharsets.UTF_16);
			assertTrue(html, html.contains("Routable Pins") && html.contains("<TD>PTA0</TD>") && html.contains(">RXD<"));
		} finally {
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}

	@Test
	public void pinsPageLeavesOutAHiddenSignal() throws Exception {
		Bean pins = pins();
		// GPIO0 is hidden before the page is built, so the page must leave it out when it first
		// fills its grid.
		InspItem gpio0 = pins.findBySymbol("PTA_GPIO0");
		Shell shell = shell();
		try {
			gpio0.setVisible(false);
			Control control = ui(() -> {
				PinSettingsMainPage page = new PinSettingsMainPage();
				assertTrue(page.showFor(pins));
				Control c = page.createControl(shell);
				page.setInput(pins);
				shell.open();
				return c;
			});
			// Only checked cells are collected, giving "signal:pin" for each routed pin.
			List<String> rows = ui(() -> {
				List<String> found = new ArrayList<>();
				for (Grid grid : find(control, Grid.class))
					for (GridItem item : grid.getItems())
						for (int i = 1; i < grid.getColumnCount() - 2; i++)
							if (item.getChecked(i))
								found.add(item.getText(0) + ":" + item.getText(i));
				return found;
			});
			// the hidden GPIO0 has no row, and each row shows the pin routed to its own signal
			assertTrue(rows.toString(), rows.contains("GPIO1:PTA1") && rows.contains("GPIO2:PTA2")
					&& !rows.toString().contains("GPIO0"));
		} finally {
			// Makes GPIO0 visible again so the shared PinSettings is unchanged for the other
			// tests.
			gpio0.setVisible(true);
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}

	@Test
	public void pinReportAndConflictsFollowTheRouting() throws Exception {
		Bean pins = pins();
		IPExProjectAPI api = Platform.getAdapterManager().getAdapter(project, IPExProjectAPI.class);
		// Both original values are kept so finally can put them back.
		String rxd = pins.findBySymbol("SCI_RXD").getText(), gpio0 = pins.findBySymbol("PTA_GPIO0").getText();
		try {
			// RXD routed to PTA0, which GPIO0 uses
			pins.findBySymbol("SCI_RXD").setText("PTA0");
			project.waitForUpdated(false, 30000);
			// Routing RXD onto PTA0, which GPIO0 already uses, must put the component in error.
			assertTrue(pins.hasError(true));
			// GPIO0 leaves PTA0 to RXD
			pins.findBySymbol("PTA_GPIO0").setText(TPortItem.AUTOMATIC_PIN_SELECTION_NO_REQ);
			project.waitForUpdated(false, 30000);
			assertTrue(!pins.hasError(true));
			// The report text comes from the project's API, not from the page.
			String report = api.getPinSettingsReport(false);
			assertTrue(report, report.contains(">RXD</TD><TD bgcolor='#C0FFC0'>ALT1</TD>"));
		} finally { // the component as found, for the other tests of the class
			pins.findBySymbol("PTA_GPIO0").setText(gpio0);
			pins.findBySymbol("SCI_RXD").setText(rxd);
			project.waitForUpdated(false, 30000);
		}
	}

	@Test
	public void ddrExportThenImportRoundTripsARegisterOnVybrid() throws Exception {
		// A new DDR_Vybrid instance, independent of the components the other DDR tests add.
		Bean ddr = add("DDR_Vybrid");
		Shell shell = shell();
		try {
			ddr.findBySymbol("CR14_Trp").setText("7");
			project.waitForUpdated(false, 30000);
			DdrExportMemoryPage exportPage = ui(() -> {
				DdrExportMemoryPage p = new DdrExportMemoryPage();
				p.createControl(shell);
				p.setInput(ddr);
				return p;
			});
			// Used as a base path: the exporter writes its output to this path with ".txt"
			// appended, which is the name the import reads.
			File file = File.createTempFile("ddr", "");
			// as the Export button does
			DdrMemoryExporter exporter = exportPage.getExporter();
			exporter.setFilePath(file.getPath());
			exporter.setFileType(DdrMemoryExporter.SRECORD);
			exporter.setFileFormatParameters(1, true);
			exporter.setAddresses(DdrMemoryExporter.getDDRBaseAddress());
			new DdrExportmemoryRunnable(exporter).run(new NullProgressMonitor());
			// An empty message string is how the exporter signals success.
			assertEquals("", exporter.getExportPanelErrorMessages());

			// Changing the value to 5 means only a working import can bring back the exported 7.
			ddr.findBySymbol("CR14_Trp").setText("5");
			project.waitForUpdated(false, 30000);
			DdrImportMemoryPage importPage = ui(() -> {
				DdrImportMemoryPage p = new DdrImportMemoryPage();
				p.createControl(shell);
				p.setInput(ddr);
				return p;
			});
			// The composite that createControl returns is the panel that proposes the start and
			// controller addresses.
			DdrImportMemoryComposite panel = ui(() -> (DdrImportMemoryComposite) importPage.createControl(shell));
			// as the Import button does, with the addresses the page proposes from the processor's DDR controller
			DdrMemoryImporter importer = importPage.getImporter();
			importer.setFilePath(file.getPath() + ".txt");
			importer.setFileType(DdrMemoryImporter.SRECORD);
			importer.setFileFormatParameters(1, true);
			importer.setAddresses(ui(panel::getStartAddr), ui(panel::getControllerAddr));
			new DdrImportMemoryRunnable(importer).run(new NullProgressMonitor());
			assertEquals("", importer.getImportPanelErrorMessages());
			project.waitForUpdated(false, 30000);
			// Reading 7 proves the value went out to the file and came back in.
			assertEquals("7", ddr.findBySymbol("CR14_Trp").getText());
		} finally {
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}

	/** A DDR_Vybrid component with the page that exports it, as the Export button sets the exporter up. */
	private static DdrMemoryExporter exporter(Bean ddr, Shell shell, String path, String fileType) throws Exception {
		// Builds the export page, takes its exporter and sets it up as the Export button does,
		// with the DDR base address; the caller runs it.
		DdrExportMemoryPage exportPage = ui(() -> {
			DdrExportMemoryPage p = new DdrExportMemoryPage();
			p.createControl(shell);
			p.setInput(ddr);
			return p;
		});
		DdrMemoryExporter exporter = exportPage.getExporter();
		exporter.setFilePath(path);
		exporter.setFileType(fileType);
		exporter.setFileFormatParameters(1, true);
		exporter.setAddresses(DdrMemoryExporter.getDDRBaseAddress());
		return exporter;
	}

	/** Imports the file into the component as the Import button does, with the dump starting the given number of bytes before the controller. */
	private static void importInto(Bean ddr, Shell shell, String path, String fileType, long startBelowController) throws Exception {
		// The controller address comes from the import page's panel, and the start address is set
		// below it by the given offset.
		DdrImportMemoryPage importPage = ui(() -> {
			DdrImportMemoryPage p = new DdrImportMemoryPage();
			p.createControl(shell);
			p.setInput(ddr);
			return p;
		});
		DdrImportMemoryComposite panel = ui(() -> (DdrImportMemoryComposite) importPage.createControl(shell));
		DdrMemoryImporter importer = importPage.getImporter();
		importer.setFilePath(path);
		importer.setFileType(fileType);
		importer.setFileFormatParameters(1, true);
		long controller = ui(panel::getControllerAddr);
		// With startBelowController 16, the start is controller minus 16, so byte 16 of the file
		// lands on the controller's first register; with 0 the file starts at the controller.
		importer.setAddresses(controller - startBelowController, controller);
		new DdrImportMemoryRunnable(importer).run(new NullProgressMonitor());
		// An empty message means the import succeeded; the project is then given time to apply the
		// imported values.
		assertEquals("", importer.getImportPanelErrorMessages());
		project.waitForUpdated(false, 30000);
	}

	@Test
	public void ddrImportTakesARawDumpThatStartsBelowTheController() throws Exception {
		Bean ddr = add("DDR_Vybrid");
		Shell shell = shell();
		try {
			ddr.findBySymbol("CR14_Trp").setText("3");
			project.waitForUpdated(false, 30000);
			File file = File.createTempFile("ddr", "");
			DdrMemoryExporter exporter = exporter(ddr, shell, file.getPath(), DdrMemoryExporter.RAW_BIN);
			new DdrExportmemoryRunnable(exporter).run(new NullProgressMonitor());
			assertEquals("", exporter.getExportPanelErrorMessages());
			// the same registers in a dump that starts 16 bytes before them
			byte[] registers = java.nio.file.Files.readAllBytes(new File(file.getPath() + ".txt").toPath());
			// Builds a dump 16 bytes longer than the export: the first 16 bytes are left zero and
			// the registers are copied in after them.
			byte[] dump = new byte[16 + registers.length];
			System.arraycopy(registers, 0, dump, 16, registers.length);
			File dumpFile = new File(file.getPath() + ".bin");
			java.nio.file.Files.write(dumpFile.toPath(), dump);

			ddr.findBySymbol("CR14_Trp").setText("5");
			project.waitForUpdated(false, 30000);
			// The offset passed here must match the 16 bytes of padding, or the registers would be
			// read from the wrong place.
			importInto(ddr, shell, dumpFile.getPath(), DdrMemoryImporter.RAW_BIN, 16);
			assertEquals("3", ddr.findBySymbol("CR14_Trp").getText());
		} finally {
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}

	@Test
	public void ddrImportReadsBackTheZqModeTheExportWrote() throws Exception {
		Bean ddr = add("DDR_Vybrid");
		Shell shell = shell();
		try {
			ddr.findBySymbol("CR154_PadZqMode").setText("2");
			project.waitForUpdated(false, 30000);
			File file = File.createTempFile("ddr", "");
			DdrMemoryExporter exporter = exporter(ddr, shell, file.getPath(), DdrMemoryExporter.HEX_TEXT);
			new DdrExportmemoryRunnable(exporter).run(new NullProgressMonitor());
			assertEquals("", exporter.getExportPanelErrorMessages());

			ddr.findBySymbol("CR154_PadZqMode").setText("0");
			project.waitForUpdated(false, 30000);
			// The hex text file starts at the controller itself, so the offset is 0.
			importInto(ddr, shell, file.getPath() + ".txt", DdrMemoryImporter.HEX_TEXT, 0);
			assertEquals("2", ddr.findBySymbol("CR154_PadZqMode").getText());
		} finally {
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}

	@Test
	public void ddrExportIntoAMissingFolderReportsTheFailure() throws Exception {
		Bean ddr = add("DDR_Vybrid");
		Shell shell = shell();
		try {
			// The temporary folder exists but its "missing" subfolder does not, so the export
			// cannot create its file.
			File folder = java.nio.file.Files.createTempDirectory("ddr").toFile();
			DdrMemoryExporter exporter = exporter(ddr, shell, new File(folder, "missing/ddr").getPath(), DdrMemoryExporter.SRECORD);
			new DdrExportmemoryRunnable(exporter).run(new NullProgressMonitor());
			// The runnable must return normally and report the failure in its messages rather than
			// throw.
			assertTrue(exporter.getExportPanelErrorMessages().length() > 0);
		} finally {
			ui(() -> {
				shell.dispose();
				return null;
			});
		}
	}
}
