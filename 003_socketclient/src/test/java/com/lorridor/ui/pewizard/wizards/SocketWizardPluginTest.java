package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorridor.core.socketclient.SocketRoundTripPluginTest.freePort;
import static com.lorridor.core.socketclient.SocketRoundTripPluginTest.setApplication;

import com.elnerix.peservice.PEServiceStandIn;
import com.lorridor.core.BeanLoader;
import com.lorridor.core.BeanManager;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEConfiguration;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.socketclient.ClientThread;
import com.lorridor.core.socketclient.PEApplicationRemote;
import com.lorridor.core.socketclient.ProjectPEremote;
import com.lorridor.utils.GenerationHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.junit.Test;

/**
 * A project made by the new-project wizard with the socket client as the PE application, against the PE service
 * stand-in on a free local port: the project gets its CPU from the service, a component is added from the library and
 * code is generated into the project.
 */
public class SocketWizardPluginTest {

	@Test
	public void wizardProjectGetsItsCpuComponentsAndCodeThroughTheService() throws Exception {
		PEApplicationClient engine = (PEApplicationClient) PEApi.getPEApplication();
		assertTrue(engine.waitUntilInited(null));
		int port = freePort();
		PEServiceStandIn service = new PEServiceStandIn(engine, port);
		IEclipsePreferences prefs = ClientThread.getPreferenceStorage();
		prefs.put("serverName", "localhost");
		prefs.putInt("serverPort", port);
		prefs.putBoolean("useLocalServer", false);
		prefs.putBoolean("autoStartLocalServer", false);
		prefs.put("localPEpath", PEConfiguration.SystemDirectory);
		prefs.flush();
		BeanLoader loader = BeanManager.getBeanLoader();
		PEApplicationRemote remote = new PEApplicationRemote();
		setApplication(remote);
		ProjectPE project = null;
		try {
			project = WizardProjects.newProject("SocketWizard", "CLASSIC");
			IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject("SocketWizard");
			assertTrue(project instanceof ProjectPEremote);
			assertNotNull("no CPU", project.getActiveCpu());
			assertEquals("MX8", project.getActiveCpu().getType());

			WizardProjects.addFromLibrary(project, "BitIO");
			assertNotNull("no BitIO1", project.getBean("BitIO1"));

			Job job = GenerationHelper.prepareGenerationJob(new IPEProject[] { project });
			job.schedule();
			job.join();
			for (long end = System.currentTimeMillis() + 60000; project.isProjectGenerating() && System.currentTimeMillis() < end;)
				Thread.sleep(200);
			IFile generated = eclipseProject.getFile("Generated_Code/BitIO1.c");
			generated.refreshLocal(IResource.DEPTH_ZERO, null);
			assertTrue("BitIO1.c not generated", generated.exists());
			// the static file of the CPU's driver, copied by the engine into the project the service works on
			IFile types = eclipseProject.getFile("Generated_Code/PE_Types.h");
			types.refreshLocal(IResource.DEPTH_ZERO, null);
			assertTrue("PE_Types.h not copied", types.exists());
			assertTrue("generation reported failed", project.getLastGenerationStatus());
		} finally {
			if (project != null)
				ProjectManager.getDefault().closeProject(project, ProjectManager.CLOSE_DONT_SAVE);
			service.stop();
			remote.close();
			setApplication(engine);
			BeanManager.setBeanLoader(loader);
		}
	}
}
