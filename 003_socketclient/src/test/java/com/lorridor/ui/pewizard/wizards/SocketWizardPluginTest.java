package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.lorridor.core.socketclient.SocketRoundTripPluginTest.startService;
import static com.lorridor.core.socketclient.SocketRoundTripPluginTest.stopService;

import com.lorridor.core.PEApi;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.socketclient.ProjectPEremote;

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
		startService(engine);
		ProjectPE project = null;
		try {
			project = WizardProjects.newProject("SocketWizard", "CLASSIC");
			assertTrue(project instanceof ProjectPEremote);
			assertNotNull("no CPU", project.getActiveCpu());
			assertEquals("MX8", project.getActiveCpu().getType());

			WizardProjects.addFromLibrary(project, "BitIO");
			assertNotNull("no BitIO1", project.getBean("BitIO1"));

			WizardProjects.generate(project);
			WizardProjects.projectFile(project, "Generated_Code/BitIO1.c");
			// the static file of the CPU's driver, copied by the engine into the project the service works on
			WizardProjects.projectFile(project, "Generated_Code/PE_Types.h");
			assertTrue("generation reported failed", project.getLastGenerationStatus());
		} finally {
			stopService(project);
		}
	}
}
