package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.db.DeviceInitCpuPackage;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICPURegister;
import com.lorridor.ui.registers.components.BunchOfRegisters;
import com.lorridor.ui.registers.ui.RegistersHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Device Initialization on the data in data/LorriDor: the mode lists the processor, a project made in it initializes
 * a peripheral clicked in Target CPU with its peripheral-init component, generates MCUinit, shows the registers of the
 * peripheral with init values from the settings (an edited register value goes back to the settings), switches
 * the processor package and shows in the Registers view the registers of each component shown. The project is made once
 * and kept by the later tests (in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeviceInitPluginTest {
	private static ProjectPE project;
	private static Bean sci;

	@BeforeClass
	public static void waitForTheEngine() throws Exception {
		WizardProjects.engineStarted();
	}

	private static ProjectPE project() throws Exception {
		if (project == null)
			project = WizardProjects.newProject("DeviceInit", "MCU_INIT");
		return project;
	}

	/** The peripheral-init component of SCI, as a click on the peripheral in Target CPU makes it. */
	private static Bean sci() throws Exception {
		if (sci == null) {
			project().getHWProxy().getPins(0);
			ICPUPeripheral periph = null;
			for (ICPUPeripheral p : project.getHWProxy().getPeripheriesSorted(1))
				if ("SCI".equals(p.getName()))
					periph = p;
			assertEquals("[Init_SCI]", Arrays.toString(periph.getAvailableBeans()));
			sci = project.addBeanAction(periph.getAvailableBeans()[0], false, periph.getName());
			project.waitForUpdated(false, 30000);
			sci.waitForUpdated(false, 30000);
		}
		return sci;
	}

	@Test
	public void a_deviceInitModeListsTheProcessor() {
		SupportedMCUFilter filter = new SupportedMCUFilter();
		filter.setPEModeID("MCU_INIT");
		List<String> listed = new ArrayList<>();
		for (IBaseBeanHeader h : BeanManager.getDefault().getCpus())
			if (filter.select(null, null, h))
				listed.add(h.getType());
		assertEquals("[MX8]", listed.toString());
	}

	@Test
	public void b_peripheralInitComponentIsGeneratedIntoMcuInit() throws Exception {
		assertEquals(2, project().getPEmode());
		Bean init = sci();
		assertEquals("SCI", project.getHWProxy().getPeripheryForComponent(init));
		ICPUPeripheral periph = project.getHWProxy().getPeripheryAllocatedByBean(init);
		assertEquals("SCI", periph == null ? null : periph.getName());
		WizardProjects.generate(project);
		String text = WizardProjects.projectFile(project, "Sources/MCUinit.c");
		assertTrue(text, text.contains("void MCU_init(void)\n{\n  /* SCI: initialization of SCI */\n  SCIBD = 52;\n  SCICR = 12;\n}"));
	}

	@Test
	public void bb_portInitComponentStandsBesideTheSerialOne() throws Exception {
		sci();
		ICPUPeripheral pta = null;
		for (ICPUPeripheral p : project.getHWProxy().getPeripheriesSorted(1))
			if ("PTA".equals(p.getName()))
				pta = p;
		// the click on PTA in Target CPU: the serial channel's pins on the port leave it free for its init component
		Bean gpio = project.addBeanAction(pta.getAvailableBeans()[0], false, pta.getName());
		project.waitForUpdated(false, 30000);
		gpio.waitForUpdated(false, 30000);
		WizardProjects.generate(project);
		String text = WizardProjects.projectFile(project, "Sources/MCUinit.c");
		assertTrue(text, text.contains("  SCIBD = 52;") && text.contains("  PTADD = 0;"));
		// the next click on PTA opens this component
		assertEquals("PTA", project.getHWProxy().getPeripheryAllocatedByBean(gpio).getName());
		// the port's registers, which the component sets, are editable in the Registers view
		Element regs = project.getProjectInfo("GetBeanPeripheralCtrlRegs", gpio.getID() + ";PTA");
		String ro = null;
		for (Object o : regs.getChild("BeanInitializationRegisters").getChild("PeripheralRegisters").getChildren("Register"))
			if ("PTADD".equals(((Element) o).getChildText("Name")))
				ro = ((Element) o).getChild("Bits").getChild("BitsGroup").getChildText("ReadOnly");
		assertEquals("false", ro);
	}

	@Test
	public void c_registerInitValuesFollowTheSettingsBothWays() throws Exception {
		Bean init = sci();
		Element regs = project.getProjectInfo("GetBeanPeripheralCtrlRegs", init.getID() + ";SCI");
		List<String> listed = new ArrayList<>();
		for (Object o : regs.getChild("BeanInitializationRegisters").getChild("PeripheralRegisters").getChildren("Register")) {
			Element r = (Element) o;
			listed.add(r.getChildText("Name") + "=" + r.getChildText("InitValueMask") + " ro="
					+ r.getChild("Bits").getChild("BitsGroup").getChildText("ReadOnly"));
		}
		assertEquals("[SCIDR=00000000 ro=false, SCICR=00001100 ro=false, SCIBD=0000000000110100 ro=false]", listed.toString());
		// no build of the project pending: its first one (late under load) generates and so saves it once it is changed
		Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		project.doSave(null);
		// the value 0x1A typed into the init value of SCIBD
		init.applyRegValueIntoBeanSettings("SCIBD", "0000000000011010", -1, "SCI");
		// a change of the project, for File > Exit to ask to save
		assertTrue(project.isDirty());
		// a save at once (File > Save, a generation's) writes the new value
		project.doSave(null);
		String saved = WizardProjects.projectFile(project, project.getProjectFile().getName());
		saved = saved.substring(saved.indexOf("<ItemSymbol>BaudDivisor"));
		assertTrue(saved, saved.substring(0, saved.indexOf("</ItemState>")).contains("<Value>26</Value>"));
		// the component's change reaches the client through the engine's events
		for (int i = 0; i < 100 && !"26".equals(init.findBySymbol("BaudDivisor").getText()); i++) {
			Thread.sleep(100);
			init.waitForUpdated(false, 30000);
		}
		assertEquals("26", init.findBySymbol("BaudDivisor").getText());
	}

	@Test
	public void d_packageOfTheProcessorIsSwitched() throws Exception {
		List<String> packages = new ArrayList<>();
		for (DeviceInitCpuPackage p : project().getHWProxy().getMcuInitVariants())
			packages.add(p.toString());
		assertEquals("[MX8K32D 10-pins DFN10, MX8K32 10-pins SO10]", packages.toString());
		DeviceInitCpuPackage dfn = project.getHWProxy().getMcuInitVariants()[0];
		assertTrue(project.changeCpuVariant(project.getActiveCpu().getCompID(), dfn.getComponent(), dfn.getVariantName(),
				new NullProgressMonitor()));
		project.waitForUpdated(false, 30000);
		assertEquals("MX8K32D", project.getActiveCpu().getCpuVariant());
	}

	@Test
	public void e_moduleRenamedInTheOptionsIsGeneratedBesideTheRemovedOne() throws Exception {
		sci();
		// the module name of the project's Device Initialization options
		project.McuInit_GenModuleName = "DevInit";
		WizardProjects.generate(project);
		IProject p = project.getEclipseProject();
		p.refreshLocal(IResource.DEPTH_INFINITE, null);
		assertTrue("DevInit.c not generated", p.getFile("Sources/DevInit.c").exists());
		assertTrue("MCUinit.c left", !p.getFile("Sources/MCUinit.c").exists());
	}

	@Test
	public void f_registersViewShowsTheRegistersOfEachComponentShown() throws Exception {
		Bean init = sci();
		// the Registers view's body, as the Inspector hands it each component shown
		RegistersHelper regs = WizardProjects.ui(() -> new RegistersHelper(new Shell(),
				RegistersHelper.SHOW_PERIPHERAL_SELECTION | RegistersHelper.EDIT_INITIAL_VALUES));
		// the processor has no peripheral of its own: the first one is shown
		regs.showRegistersForBean(project.getActiveCpu());
		assertEquals("Cpu PTA", shownRegisters(regs, "Cpu PTA", null));
		// SCI picked by hand: its registers, which the processor does not set
		WizardProjects.ui(() -> {
			Combo combo = (Combo) regs.getViewer().getTree().getParent().getChildren()[0];
			combo.select(combo.indexOf("SCI"));
			combo.notifyListeners(SWT.Modify, new Event());
			return null;
		});
		assertEquals("Cpu SCI SCIBD ro=true", shownRegisters(regs, "Cpu SCI", "SCIBD"));
		// the SCI init component: the same peripheral stays selected, its registers are the ones it sets
		regs.showRegistersForBean(init);
		assertEquals(init.getName() + " SCI SCIBD ro=false", shownRegisters(regs, init.getName() + " SCI", "SCIBD"));
		// the processor and at once the component (the Inspector on a pasted or dropped copy): the component's registers
		WizardProjects.ui(() -> {
			regs.showRegistersForBean(project.getActiveCpu());
			regs.showRegistersForBean(init);
			return null;
		});
		Thread.sleep(3000);
		assertEquals(init.getName() + " SCI SCIBD ro=false", shownRegisters(regs, init.getName() + " SCI", "SCIBD"));
		// the processor shown while a peripheral list run for it is pending (the Inspector on reopening a project): the
		// run that comes last keeps the peripheral selected, which the next load of its registers (on its events) uses
		WizardProjects.ui(() -> {
			regs.showRegistersForBean(project.getActiveCpu());
			regs.showRegistersForBean(null);
			regs.showRegistersForBean(project.getActiveCpu());
			return null;
		});
		while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().endsWith("populate peripheries")))
			Thread.sleep(100);
		WizardProjects.ui(() -> null); // after the runs these queued
		assertEquals("Cpu PTA PTADD ro=true", shownRegisters(regs, "Cpu PTA", "PTADD"));
		WizardProjects.ui(() -> {
			regs.getViewer().getTree().getShell().dispose();
			return null;
		});
	}

	/** The component and the peripheral of the registers shown, once they are the expected ones; the register's state. */
	private static String shownRegisters(RegistersHelper regs, String expected, String register) throws Exception {
		String shown = null;
		for (int i = 0; i < 100 && !expected.equals(shown); i++) {
			Thread.sleep(100);
			shown = WizardProjects.ui(() -> {
				Object input = regs.getViewer().getInput();
				if (!(input instanceof List) || ((List<?>) input).isEmpty())
					return null;
				BunchOfRegisters group = (BunchOfRegisters) ((List<?>) input).get(0);
				return ((Comp) group.getOwner()).getName() + " " + regs.getSelectedPeriphery();
			});
		}
		if (register == null)
			return shown;
		ICPURegister reg = WizardProjects.ui(() -> ((BunchOfRegisters) ((List<?>) regs.getViewer().getInput()).get(0))
				.findRegister(register));
		return shown + " " + register + " ro=" + (reg == null ? null : reg.isAllReadOnly());
	}
}

