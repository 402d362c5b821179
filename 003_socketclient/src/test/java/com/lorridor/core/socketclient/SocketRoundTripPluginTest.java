package com.lorridor.core.socketclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elnerix.peservice.PEServiceStandIn;
import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.BeanLoader;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEConfiguration;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.SharedComponents;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.ui.Messages;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The socket client (PEApplicationRemote as the PE application) against the PE service stand-in on a free local
 * port: a project is opened, changed (its CPU renamed), saved and generated, each step through the client's commands
 * to the service, which hands them to the engine.
 */
public class SocketRoundTripPluginTest {

	/** What the new-project wizard writes (Config/PE/CPE/eclipse_newproject.wizard.pe). */
	private static final String NEW_PROJECT = "[create_PE_project]\nDEST_LANGUAGE=c\nCPUs=MX8\n"
			+ "DEST_COMPILER=GenericC\n%createProjectItem(Bean,MX8)\n";
	private static PEApplicationClient engine;
	private static PEServiceStandIn service;
	private static PEApplicationRemote remote;
	private static BeanLoader loader;

	private ProjectPE project;

	@Test
	public void projectIsOpenedChangedSavedAndGeneratedThroughTheService() throws Exception {
		IFile file = openRemote("SocketRoundTrip");
		CPU cpu = project.getActiveCpu();
		assertNotNull(cpu);

		cpu.setName("Mcu");
		String engineState = UtilsXML.elementToString(((ProjectPEremote) project).contentChanges());
		assertTrue(engineState, engineState.contains("<Name>Mcu</Name>"));

		project.doSave(null);
		file.refreshLocal(IResource.DEPTH_ZERO, null);
		String saved = new String(file.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("<Name>Mcu</Name>"));

		project.generate(true, false, new NullProgressMonitor());
		// until the generated files are synchronized into the project (a job that talks to the service)
		for (long end = System.currentTimeMillis() + 60000; project.isProjectGenerating() && System.currentTimeMillis() < end;)
			Thread.sleep(200);
		IFile cpuModule = file.getProject().getFile("Generated_Code/Mcu.c");
		cpuModule.refreshLocal(IResource.DEPTH_ZERO, null);
		assertTrue(cpuModule.exists());
		// the linker files' folder, made with its parent
		assertTrue(file.getProject().getFolder("Project_Settings/Linker_Files").exists());
	}

	/**
	 * Two timer components on the one timer, added as the Components Library adds them: the Problems view gets the
	 * engine's messages of the project and the errors of the components' properties, as with the in-process engine.
	 */
	@Test
	public void engineErrorsAreReportedAsProblems() throws Exception {
		IFile file = openRemote("SocketErrors");
		project.addBeanAction("TimerInt", false, null);
		project.addBeanAction("TimerInt", false, null);
		String problems = "";
		for (long end = System.currentTimeMillis() + 60000; !problems.contains("TimerInt2/Compare")
				&& System.currentTimeMillis() < end; Thread.sleep(200)) {
			problems = "";
			for (IMarker m : file.getProject().findMarkers("com.lorridor.errors.audit", false, IResource.DEPTH_INFINITE))
				// (a marker may be deleted meanwhile, as the listener replaces them)
				problems += m.getAttribute(IMarker.LOCATION, "") + ": " + m.getAttribute(IMarker.MESSAGE, "") + "\n";
		}
		assertTrue(problems, problems.contains("TimerInt2: ERROR: Error in the component setting."));
		assertTrue(problems, problems.contains(
				"TimerInt2/Compare: Peripheral is already used by the component TimerInt1 [see item: Compare] (Compare)"));
	}

	/**
	 * Create Shared Component, Add to existing shared component and Back to Distinct of the second entry, as the
	 * Components view's action runs them: the entries keep their names and settings, and the engine's shared component
	 * keeps one entry once the second is distinct again.
	 */
	@Test
	public void componentsSwitchedToSharedAndBackKeepTheirNamesAndSettings() throws Exception {
		openRemote("SocketShared");
		SharedComponents sharing = new SharedComponents(project);
		sharing.switchToShared(bitIO("3"), null, new NullProgressMonitor());
		Bean shared = sharing.getSharingComponents("BitIO").iterator().next();
		sharing.switchToShared(bitIO("5"), shared, new NullProgressMonitor());
		assertEquals("[BitIO1 pin 3, BitIO2 pin 5]", entries(shared, "[BitIO1 pin 3, BitIO2 pin 5]"));

		Bean second = (Bean) SharedComponents.getSharingComponents(shared).toArray()[1];
		sharing.switchToDistinct(second, new NullProgressMonitor());
		assertEquals("[BitIO1 pin 3]", entries(shared, "[BitIO1 pin 3]"));
		String engineState = UtilsXML.elementToString(((ProjectPEremote) project).contentChanges());
		assertTrue(engineState, engineState.matches(".*SharedComponentList</ItemSymbol>.*?<ListItemCount>1<.*"));
		assertNotNull(project.getBean("BitIO2"));
	}

	/**
	 * A component added to a project of two configurations, the question which of them enable it closed by the
	 * window's close button: the component is added, enabled in the active configuration only.
	 */
	@Test
	public void componentAddedWhenEnableQuestionIsClosed() throws Exception {
		openRemote("SocketEnableClosed");
		project.addConfigurationAction();
		project.addConfigurationAction();
		byte option = PEApplication.getEnableInConfigurationOption();
		PEApplication.setEnableInConfigurationOption((byte) 2); // ask
		Thread closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				Display.getDefault().syncExec(() -> {
					for (Shell shell : Display.getDefault().getShells())
						if (Messages.PEApplication_EnableNewComponentInConfigurationTitle.equals(shell.getText()))
							shell.close();
				});
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		closer.start();
		Bean bean;
		try {
			bean = project.addBeanAction("BitIO", false, null);
		} finally {
			closer.interrupt();
			PEApplication.setEnableInConfigurationOption(option);
		}
		assertNotNull(bean);
		for (Configuration conf : project.getConfigurations())
			assertEquals(conf.getName(), conf == project.getActiveConfiguration(),
					conf.getComponentEnabledInConfiguration(bean.getCompID(), 1));
	}

	/**
	 * A BitIO component added as the Components Library adds it, its pin set once its name has come from the engine;
	 * once the project is updated with the pin.
	 */
	private Bean bitIO(String pin) throws Exception {
		Bean bit = project.addBeanAction("BitIO", false, null);
		for (long end = System.currentTimeMillis() + 60000; bit.getName().equals("BitIO") && System.currentTimeMillis() < end;)
			Thread.sleep(200);
		project.waitForUpdated(false, 30000);
		bit.findBySymbol("PinNumber").setText(pin);
		project.waitForUpdated(true, 30000);
		return bit;
	}

	/** The shared component's entries as the client has them from the engine ("name pin N"), once they are as expected. */
	private static String entries(Bean shared, String expected) throws Exception {
		String entries = "";
		for (long end = System.currentTimeMillis() + 60000; !entries.equals(expected) && System.currentTimeMillis() < end; Thread.sleep(200)) {
			List<String> list = new ArrayList<>();
			for (Comp c : SharedComponents.getSharingComponents(shared))
				list.add(c.getName() + " pin " + ((Bean) c).findBySymbol("PinNumber").getText());
			entries = list.toString();
		}
		return entries;
	}

	/**
	 * Makes the project of the name with the project file that the engine writes for a new project, starts the
	 * service stand-in on a free port of this machine and the client as this workbench's PE application (PEApi keeps
	 * its first one), and opens the project through the client; its project file.
	 */
	private IFile openRemote(String name) throws Exception {
		PEApplicationClient engine = (PEApplicationClient) PEApi.getPEApplication();
		assertTrue(engine.waitUntilInited(null));
		IFile file = projectFile(engine, name);
		startService(engine);
		project = ProjectManager.getDefault().getProject(file, new NullProgressMonitor());
		assertTrue(project instanceof ProjectPEremote);
		for (long end = System.currentTimeMillis() + 120000; project.isBusy() && System.currentTimeMillis() < end;)
			Thread.sleep(200);
		return file;
	}

	@After
	public void closeProjectClientAndService() throws Exception {
		if (service != null) // (not started when the test failed before)
			stopService(project);
	}

	/**
	 * Starts the service stand-in on a free port of this machine, points the client's settings at it and makes the
	 * client this workbench's PE application (PEApi keeps its first one) while a test runs.
	 */
	public static void startService(PEApplicationClient engine) throws Exception {
		int port = freePort();
		service = new PEServiceStandIn(engine, port);
		// the client's settings: the service at this machine, started by hand
		IEclipsePreferences prefs = ClientThread.getPreferenceStorage();
		prefs.put("serverName", "localhost");
		prefs.putInt("serverPort", port);
		prefs.putBoolean("useLocalServer", false);
		prefs.putBoolean("autoStartLocalServer", false);
		prefs.put("localPEpath", PEConfiguration.SystemDirectory);
		prefs.flush();
		ClientThread.workOffline = false; // as the PE Server page sets it (a service stopped before left it offline)
		SocketRoundTripPluginTest.engine = engine;
		loader = BeanManager.getBeanLoader();
		remote = new PEApplicationRemote();
		setApplication(remote);
	}

	/** Closes the project (if any) unsaved, stops the service and makes the engine the PE application again. */
	public static void stopService(ProjectPE project) throws Exception {
		if (project != null)
			ProjectManager.getDefault().closeProject(project, ProjectManager.CLOSE_DONT_SAVE);
		Field thread = PEApplicationRemote.class.getDeclaredField("clientThread");
		Field pageOpened = ClientThread.class.getDeclaredField("configurationPageOpened");
		thread.setAccessible(true);
		pageOpened.setAccessible(true);
		// the client of the service that goes away neither connects again nor asks the user about it: its dialog,
		// left open, would run the next tests inside its event loop
		pageOpened.set(thread.get(remote), true);
		service.stop();
		// until the client has taken the service's "closed" (it goes offline once it has asked the service to stop):
		// taken later, it would put the next test's client offline
		for (long end = System.currentTimeMillis() + 60000; !ClientThread.workOffline && System.currentTimeMillis() < end;)
			Thread.sleep(100);
		remote.close();
		// its client thread ends: left, it would connect to the next test's service too, and take that one's "closed"
		// late, putting the next test's client offline
		Field terminate = ClientThread.class.getDeclaredField("terminate");
		terminate.setAccessible(true);
		terminate.set(thread.get(remote), true);
		setApplication(engine);
		BeanManager.setBeanLoader(loader);
		service = null;
	}

	/** Makes the application the one PEApi hands out (also to the socket tests of other packages). */
	public static void setApplication(IPEApplication application) throws Exception {
		Field field = PEApi.class.getDeclaredField("PEApplication");
		field.setAccessible(true);
		field.set(null, application);
	}

	/** A project of the workspace with the project file the engine writes for a new project. */
	private static IFile projectFile(PEApplicationClient engine, String name) throws Exception {
		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		eclipseProject.create(null);
		eclipseProject.open(null);
		String dir = eclipseProject.getLocation().toOSString() + File.separator;
		TProjectWithPEAPI prj = (TProjectWithPEAPI) engine.getPEAppService().openProject(new StringBuffer(dir + "LorriDor.pe"));
		TXMLDOC_Storage storage = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
		try {
			prj.setProjectDirAndName(1, new StringBuffer(dir));
			prj.setProjectDirAndName(2, new StringBuffer("LorriDor"));
			assertEquals(1, prj.command("Load", NEW_PROJECT, new NullProgressMonitor()));
			prj.saveProjectToStorage(storage, false);
			IFile file = eclipseProject.getFile("LorriDor.pe");
			file.create(new ByteArrayInputStream(storage.getData().getTextStr().getBytes(StandardCharsets.UTF_8)), true, null);
			return file;
		} finally {
			storage.Destroy();
			prj.Close((byte) 0);
		}
	}

	/** A free port whose neighbour below (the service's control port) is free too. */
	public static int freePort() throws Exception {
		while (true) {
			int port;
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			try (ServerSocket control = new ServerSocket(port - 1)) {
				return port;
			} catch (Exception e) {
				// taken: another one
			}
		}
	}
}
