package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.core.client.ProjectPEclient;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.inspector.items.TInterfaceObject;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.ui.selector.wizards.MCUAddWizard;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs of a LorriDor project on the data in data/LorriDor: the registers of a peripheral with the init values that
 * the components' settings give, a configuration added and saved, an MCU added from the Components Library and a
 * shared component, and back to distinct from a shared component of two. The project is made once and kept by the
 * later tests (in name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectDataPluginTest {
	private static ProjectPE project;

	@BeforeClass
	public static void waitForTheEngine() throws Exception {
		WizardProjects.engineStarted();
	}

	private static ProjectPE project() throws Exception {
		if (project == null)
			project = WizardProjects.newProject("ProjectData", "CLASSIC");
		return project;
	}

	@Test
	public void a_registersOfAPeripheralGetInitValuesFromTheSettings() throws Exception {
		Bean bit = project().addBeanAction("BitIO", false, null);
		project.waitForUpdated(false, 30000);
		bit.findBySymbol("PinNumber").setText("3");
		project.waitForUpdated(false, 30000);
		// the Registers view of the component, peripheral PTA chosen
		Element regs = project.getProjectInfo("GetBeanPeripheralCtrlRegs", bit.getID() + ";PTA");
		List<String> listed = new ArrayList<>();
		for (Object o : regs.getChild("BeanInitializationRegisters").getChild("PeripheralRegisters").getChildren("Register")) {
			Element r = (Element) o;
			listed.add(r.getChildText("Name") + "=" + r.getChildText("InitValueMask"));
		}
		assertEquals("[PTADD=00001000, PTAD=00000000]", listed.toString());
	}

	@Test
	public void b_configurationIsAddedAndSaved() throws Exception {
		Configuration conf = project().addConfigurationAction();
		assertNotNull(conf);
		project.waitForUpdated(false, 30000);
		assertTrue(project.setActiveConfiguration(conf.getName()));
		project.save();
		String pe = new String(project.getEclipseProject().getFile("LorriDor.pe").getContents().readAllBytes(),
				StandardCharsets.UTF_8);
		assertTrue(pe, pe.contains("<NodeName>" + conf.getName() + "</NodeName>"));
	}

	@Test
	public void ba_disabledConfigurationSetActiveBecomesTheActiveOne() throws Exception {
		Configuration active = project().getActiveConfiguration();
		Configuration other = project.addConfigurationAction();
		assertNotNull(other);
		project.waitForUpdated(false, 30000);
		assertTrue(project.setActiveConfiguration(other.getName()));
		assertSame(other, project.getActiveConfiguration());
		if (active != null)
			project.setActiveConfiguration(active.getName());
		project.waitForUpdated(false, 30000);
	}

	@Test
	public void c_mcuIsAddedInTheChosenVariant() throws Exception {
		MCUAddWizard wizard = new MCUAddWizard();
		// what the wizard's finish does with the pages' choice: the change script, then the synchronization
		Method script = MCUAddWizard.class.getDeclaredMethod("createUpdateScript", IProject.class, String.class,
				IProgressMonitor.class, boolean.class, String[].class, String[].class, String.class);
		script.setAccessible(true);
		script.invoke(wizard, project().getEclipseProject(), "MX8K32", new NullProgressMonitor(), false,
				new String[] { "MX8K32D" }, new String[] { "Debug" }, "GenericC");
		project.synchronizePEProject(new NullProgressMonitor());
		List<String> cpus = new ArrayList<>();
		// the script's change may reach the project after this update: read again until it shows
		for (int i = 0; i < 300 && cpus.size() < 2; i++) {
			project.waitForUpdated(false, 30000);
			cpus.clear();
			for (CPU cpu : project.getCpus())
				cpus.add(cpu.getCpuVariant());
			if (cpus.size() < 2)
				Thread.sleep(100);
		}
		assertEquals("[MX8K32, MX8K32D]", cpus.toString());
	}

	@Test
	public void d_saveDoesNotReloadItsOwnProject() throws Exception {
		// a reload puts a new, empty engine project in place (its components numbered from 1 until synchronized)
		TProject engineProject = ((ProjectPEclient) project()).getServiceProject();
		// as the open advisor's job does on the write, here in the saving thread (the change's notification)
		IResourceChangeListener opener = e -> ProjectManager.getDefault().getProject(project.getProjectFile());
		ResourcesPlugin.getWorkspace().addResourceChangeListener(opener, IResourceChangeEvent.POST_CHANGE);
		try {
			assertTrue(project.save());
		} finally {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(opener);
		}
		assertSame("the save reloaded the project", engineProject, ((ProjectPEclient) project).getServiceProject());
	}

	@Test
	public void e_componentSwitchedToANewSharedComponentKeepsItsSettings() throws Exception {
		Bean bit = null;
		for (Bean b : project().getBeans())
			if ("BitIO".equals(b.getType()) && b.getParentBean() == null)
				bit = b;
		assertEquals("3", bit.findBySymbol("PinNumber").getText());
		String name = bit.getName();
		SharedComponents sharing = new SharedComponents(project);
		List<Bean> before = new ArrayList<>(sharing.getSharingComponents("BitIO"));
		sharing.switchToShared(bit, null, new NullProgressMonitor());
		List<String> moved = new ArrayList<>();
		Bean target = null;
		for (int i = 0; i < 300 && moved.isEmpty(); i++) {
			Thread.sleep(100);
			for (Bean shared : sharing.getSharingComponents("BitIO"))
				if (!before.contains(shared))
					for (Comp c : SharedComponents.getSharingComponents(shared))
						if (name.equals(c.getName())) {
							moved.add(c.getName() + " pin " + ((Bean) c).findBySymbol("PinNumber").getText());
							target = shared;
						}
		}
		assertEquals("[" + name + " pin 3]", moved.toString());
		assertEquals("", target.getProperties().findBySymbol("SharedCompInst0").getExtraText());
	}

	@Test
	public void f_componentSwitchedBackToDistinctIsSavedOnceWithItsSettings() throws Exception {
		SharedComponents sharing = new SharedComponents(project());
		Comp moved = null;
		for (Bean shared : sharing.getSharingComponents("BitIO"))
			for (Comp c : SharedComponents.getSharingComponents(shared))
				if ("3".equals(((Bean) c).findBySymbol("PinNumber").getText()))
					moved = c;
		String name = moved.getName();
		// a second component joins the shared component, which is saved with both
		Bean shared = (Bean) ((Bean) moved).getParentBean();
		sharing.switchToShared(project.addBeanAction("BitIO", false, null), shared, new NullProgressMonitor());
		for (int i = 0; i < 300 && SharedComponents.getSharingComponents(shared).size() < 2; i++)
			Thread.sleep(100);
		project.save();
		sharing.switchToDistinct((Bean) moved, new NullProgressMonitor());
		Bean distinct = null;
		for (int i = 0; i < 300 && distinct == null; i++) {
			Thread.sleep(100);
			for (Bean b : project.getBeans())
				if (name.equals(b.getName()) && b.getParentBean() == null)
					distinct = b;
		}
		assertEquals("3", distinct.findBySymbol("PinNumber").getText());
		project.save();
		String pe = WizardProjects.projectFile(project, "LorriDor.pe");
		assertEquals(pe, 1, pe.split("<Name>" + name + "</Name>", -1).length - 1);
		// its methods and events editable again, as a new component's (read-only only while shared)
		String own = pe.substring(pe.indexOf("<Name>" + name + "</Name>"));
		assertTrue(own, !own.substring(0, own.indexOf("</Bean>")).contains("<ReadOnly>true</ReadOnly>"));
		// the component numbers, which the configurations key on, each once (the state of the other
		// component's former entry is not saved again)
		List<String> numbers = new ArrayList<>();
		Matcher m = Pattern.compile("<CompNumb>(\\d+)</CompNumb>").matcher(pe);
		while (m.find())
			assertTrue(pe, !numbers.contains(m.group(1)) && numbers.add(m.group(1)));
	}

	@Test
	public void g_interfaceInTextFormatIsRegisteredWhenItsBlocksEndInTheNextSection() throws Exception {
		// the Methods block runs straight into Events, and Events into Registration, with no end-of-block section
		File beans = new File(PEConfiguration.UserWorkingDirectory, "Beans");
		beans.mkdirs();
		Files.write(new File(beans, "TextIntf.int").toPath(), String.join("\n", "[TextIntf]",
				"Description=An interface in text format", "Author=LorriDor team", "Version=1.0",
				"[Methods]", "[Method]", "Name=Enable", "Mode=meiOptReq_?Exist",
				"[Events]", "[Event]", "Type=TEvntItem", "Name=OnEnd", "Mode=meiAsOwnr_!Exist",
				"[Registration]", "TemplateCount=1", "Template=BitIO", "").getBytes(StandardCharsets.UTF_8));
		TPE_Sts sts = new TPE_Sts(true);
		Thread registration = new Thread(() -> InhrItms.registerInterface(sts, "TextIntf"));
		registration.setDaemon(true);
		registration.start();
		registration.join(30000);
		assertFalse("the registration does not end", registration.isAlive());
		int ind = sts.Interfaces.indexOf("TextIntf");
		assertTrue("the interface is not registered", ind >= 0);
		TInterfaceObject intf = (TInterfaceObject) sts.Interfaces.getObject(ind);
		assertTrue("the method is lost", intf.AnyMethodOrEventOptional);
		assertTrue("the event is lost", intf.AnyMethodOrEventAsOwner);
	}
}
