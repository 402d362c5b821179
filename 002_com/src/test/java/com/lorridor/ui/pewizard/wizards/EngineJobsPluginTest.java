package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.CPU;
import com.lorridor.core.PEApi;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.pe.Config;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.debug.Logging;

import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The engine's jobs with the data in data/LorriDor, through the engine as the program joins it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EngineJobsPluginTest {
	private static PEApplicationClient engine;
	private static ProjectPE project;

	@BeforeClass
	public static void startEngine() throws Exception {
		if (Boolean.getBoolean("dev.fsl")) com.lorridor.core.internal.PEDebug.setDebugLevel(0x402);
		Logging.setLogFile(System.getProperty("java.io.tmpdir") + "/lorridor-console.log");
		boolean wasActive = ServiceActivator.isActive();
		if (!wasActive)
			org.eclipse.core.runtime.Platform.getBundle(ServiceActivator.PLUGIN_ID).start();
		if (!(PEApi.getPEApplication() instanceof PEApplicationClient))
			new PEApplicationClient();
		engine = (PEApplicationClient) PEApi.getPEApplication();
		System.out.println("PROBE service was active " + wasActive + " inited " + engine.getPEAppService().isInited() + " code " + Config.CriticalErrorCode + " " + Config.CriticalErrorMessage);
		for (String b : new String[] { "com.elnerix.lorridor.host", "com.elnerix.lorridor.core", "com.elnerix.lorridor.core.service" }) System.out.println("PROBE bundle " + b + " " + org.eclipse.core.runtime.Platform.getBundle(b).getState());
		for (org.eclipse.core.runtime.jobs.Job j : org.eclipse.core.runtime.jobs.Job.getJobManager().find(null)) System.out.println("PROBE job " + j.getName() + " " + j.getState());
		boolean jobThere = false;
		for (org.eclipse.core.runtime.jobs.Job j : org.eclipse.core.runtime.jobs.Job.getJobManager().find(null)) jobThere |= j.getName().contains("Processor Expert service");
		if (!jobThere && !engine.getPEAppService().isInited())
			engine.getPEAppService().doInitApplication(engine);
	}

	@Test
	public void a_engineStarts() {
		assertTrue(engine.waitUntilInited("start"));
		assertEquals(0, Config.CriticalErrorCode);
		assertEquals("[MX8]", Arrays.toString(engine.getListOfCPUs()));
	}

	@Test
	public void b_newProjectWizardCreatesTheProject() throws Exception {
		engine.waitUntilInited("start");
		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject("Blinky");
		eclipseProject.create(null);
		eclipseProject.open(null);
		ExpertNewWizard wizard = new ExpertNewWizard();
		wizard.settings.put(BaseWizardPage.VAR_MCU_NAME, "MX8K32");
		wizard.settings.put(BaseWizardPage.VAR_VARIANTS, new String[] { "MX8K32" });
		wizard.settings.put(BaseWizardPage.VAR_CONFIGURATIONS, new String[] { "Debug" });
		wizard.settings.put(BaseWizardPage.VAR_COMPILER, "GenericC");
		wizard.settings.put(BaseWizardPage.VAR_PROJECT_MODE, "LINKED");
		wizard.doFinish("/Blinky", wizard.settings, new NullProgressMonitor());
		IFile pe = eclipseProject.getFile("LorriDor.pe");
		assertTrue(pe.exists());
		for (int i = 0; i < 600 && project == null; i++) {
			Thread.sleep(100);
			project = ProjectManager.getDefault().findProjectByFile(pe);
		}
		assertNotNull(project);
		project.waitForUpdated(false, 30000);
		CPU cpu = project.getActiveCpu();
		for (com.lorridor.core.errors.ExpertError e : project.getErrorMessages())
			System.out.println("PROBE error " + e.getOwner() + ": " + e.getMessage());
		com.lorridor.core.project.TProject tp = ((com.lorridor.core.client.ProjectPEclient) project).getServiceProject();
		System.out.println("PROBE cpu=" + cpu + " service cpus=" + (tp == null ? "no service project" : tp.getCpuCount()) + " beans=" + project.getBeans());
		assertNotNull(cpu);
		StringBuilder sb = new StringBuilder();
		for (com.lorridor.core.db.ICpuPin p : project.getHWProxy().getPins(0)) sb.append(p.getName()).append('/').append(p.getCoords()).append(' ');
		sb.append(" | mem:");
		for (com.lorridor.core.db.MemoryArea a : project.getHWProxy().getMemoryMap()) { sb.append(a.getName()).append(':'); for (com.lorridor.core.db.MemoryBlock b : a.getBlocks()) sb.append(' ').append(b.getType()).append('@').append(b.getAddress()).append('+').append(b.getSize()); }
		sb.append(" | periph:");
		for (com.lorridor.core.db.ICPUPeripheral p : project.getHWProxy().getPeripheriesSorted(0)) sb.append(' ').append(p.getName());
		System.out.println("PROBE " + sb);
	}

	private static com.lorridor.core.Bean addFromLibrary(String type) throws Exception {
		com.lorridor.core.IBaseBeanHeader header = null;
		for (com.lorridor.core.IBaseBeanHeader h : com.lorridor.core.BeanManager.getDefault().getBeans())
			if (type.equals(h.getType()))
				header = h;
		assertNotNull(type, header);
		com.lorridor.ui.selector.views.CreateComponentOperation.addMultipleComponentsInJob(project, new com.lorridor.core.IBaseBeanHeader[] { header }, false).join();
		project.waitForUpdated(false, 30000);
		for (com.lorridor.core.Bean b : project.getBeans())
			if (type.equals(b.getType()))
				return b;
		return null;
	}

	private static String generated(String name) throws Exception {
		org.eclipse.core.runtime.jobs.Job job = com.lorridor.utils.GenerationHelper.prepareGenerationJob(new com.lorridor.core.PEinterface.IPEProject[] { project });
		job.schedule();
		job.join();
		for (com.lorridor.core.errors.ExpertError e : project.getErrorMessages())
			System.out.println("PROBE gen error " + e.getOwner() + ": " + e.getMessage());
		IFile f = project.getProjectFile().getProject().getFile(name);
		f.refreshLocal(0, null);
		System.out.println("PROBE files " + java.util.Arrays.toString(project.getProjectFile().getProject().members()));
		return f.exists() ? new String(f.getContents().readAllBytes()) : null;
	}

	@Test
	public void c_componentFromLibrary() throws Exception {
		com.lorridor.core.Bean bit = addFromLibrary("BitIO");
		System.out.println("PROBE bit=" + bit + (bit == null ? "" : " pin=" + bit.findBySymbol("PinNumber").getText()));
		assertNotNull(bit);
	}

	@Test
	public void d_propertyInInspector() throws Exception {
		com.lorridor.core.Bean bit = addFromLibrary("BitIO");
		com.lorridor.core.items.InspItem pin = bit.findBySymbol("PinNumber");
		pin.setText("3");
		project.waitForUpdated(false, 30000);
		System.out.println("PROBE pin after 3: " + pin.getText() + " status " + pin.getStatus() + " extra " + pin.getExtraText());
		pin.setText("9");
		project.waitForUpdated(false, 30000);
		Thread.sleep(1000);
		System.out.println("PROBE pin after 9: " + pin.getText() + " status " + pin.getStatus() + " ext " + pin.getExtendedStatus() + " extra " + pin.getExtraText());
		for (com.lorridor.core.errors.ExpertError e : project.getErrorMessages())
			System.out.println("PROBE error " + e.getOwner() + ": " + e.getMessage());
		pin.setText("3");
		project.waitForUpdated(false, 30000);
	}

	@Test
	public void e_generateCode() throws Exception {
		String c = generated("Generated_Code/BitIO1.c");
		System.out.println("PROBE BitIO1.c " + c);
	}

	@Test
	public void f_licensedComponent() throws Exception {
		com.lorridor.core.Bean lic = addFromLibrary("LicCounter");
		System.out.println("PROBE lic=" + lic);
		String c = generated("Generated_Code/LicCounter1.c");
		System.out.println("PROBE LicCounter1.c " + c);
	}
}
