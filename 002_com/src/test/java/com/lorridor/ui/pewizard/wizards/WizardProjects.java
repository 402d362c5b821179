package com.lorridor.ui.pewizard.wizards;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.ProjectManager;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.client.PEApplicationClient;
import com.lorridor.core.db.SupportedDerivatives;
import com.lorridor.core.db.mcus.McuDerivative;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.pe.Config;
import com.lorridor.ui.Messages;
import com.lorridor.ui.inspector.views.InspectorView;
import com.lorridor.ui.perspective.ExpertPerspective;
import com.lorridor.ui.pewizard.config.ToolsDatabase;
import com.lorridor.ui.selector.views.CreateComponentOperation;
import com.lorridor.utils.GenerationHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

/**
 * The setup the in-workbench tests share: the engine started, a project made as the new-project wizard makes it and
 * a component added as the Components Library adds it.
 */
public class WizardProjects {

	/** Waits for the engine's start-up job; whether it started without a critical error. */
	static boolean engineStarted() throws InterruptedException {
		PEApplicationClient engine = (PEApplicationClient) PEApi.getPEApplication();
		// the start-up job is bounded here, so a job never scheduled fails the tests instead of the 15-minute wait
		for (int i = 0; i < 600 && engine != null && !engine.getPEAppService().isInited() && Config.CriticalErrorCode <= 0; i++)
			Thread.sleep(200);
		return engine != null && engine.getPEAppService().isInited() && Config.CriticalErrorCode == 0;
	}

	/**
	 * Makes the Eclipse project of the name and finishes the wizard on it in the mode ("CLASSIC" or "MCU_INIT", Device
	 * Initialization); returns the project once it is opened with its CPU and updated.
	 */
	static ProjectPE newProject(String name, String mode) throws Exception {
		IProject eclipseProject = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		eclipseProject.create(null);
		eclipseProject.open(null);
		// the settings the wizard's pages put: the mode, the chosen MCU, its variant and configurations, the compiler
		ExpertNewWizard wizard = new ExpertNewWizard();
		McuDerivative mcu = SupportedDerivatives.getSharedSupportedDerivatives().getMcuDerivative("MX8K32");
		wizard.settings.put("Mode", mode);
		wizard.settings.put(BaseWizardPage.VAR_MCU_NAME, "MX8K32");
		wizard.settings.put(BaseWizardPage.VAR_VARIANTS, new String[] { mcu.getRepresentativeVariant() });
		wizard.settings.put(BaseWizardPage.VAR_CONFIGURATIONS, mcu.getConfigurations());
		wizard.settings.put(BaseWizardPage.VAR_COMPILER,
				new ToolsDatabase().getDefaultConfigurationsArr()[0].getFamiliesCompilers().get("56800")[0]);
		wizard.settings.put(BaseWizardPage.VAR_PROJECT_MODE, "LINKED");
		wizard.doFinish("/" + name, wizard.settings, new NullProgressMonitor());
		ProjectPE project = opened(eclipseProject.getFile("MCU_INIT".equals(mode) ? "DeviceInitialization.pe" : "LorriDor.pe"));
		project.waitForUpdated(false, 30000);
		return project;
	}

	/** The project of the file, once the project manager has it with its CPU (at most 2 minutes). */
	static ProjectPE opened(IFile pe) throws InterruptedException {
		ProjectPE project = null;
		for (int i = 0; i < 1200 && (project == null || project.getActiveCpu() == null); i++) {
			Thread.sleep(100);
			project = ProjectManager.getDefault().findProjectByFile(pe);
		}
		assertNotNull("project not opened", project);
		return project;
	}

	/** Adds a component as the Components Library does (its header from the bean manager); returns the new one. */
	public static Bean addFromLibrary(ProjectPE project, String type) throws Exception {
		List<Bean> before = new ArrayList<>(project.getBeans());
		IBaseBeanHeader header = null;
		for (IBaseBeanHeader h : BeanManager.getDefault().getBeans())
			if (type.equals(h.getType()))
				header = h;
		assertNotNull(type + " not in the library", header);
		CreateComponentOperation.addMultipleComponentsInJob(project, new IBaseBeanHeader[] { header }, false).join();
		project.waitForUpdated(false, 30000);
		for (Bean b : project.getBeans())
			if (!before.contains(b) && type.equals(b.getType()))
				return b;
		return null;
	}

	/** Generates as the Generate Code command does, once the generated files are in the project; the errors reported. */
	public static String generate(ProjectPE project) throws Exception {
		Job job = GenerationHelper.prepareGenerationJob(new IPEProject[] { project });
		job.schedule();
		job.join();
		// the generated files are synchronized into the project by a job of their own (the socket client schedules it on
		// the service's event, after the generation job; the project is generating until the files are synchronized)
		for (int i = 0; i < 300 && (project.isProjectGenerating() || Arrays.stream(Job.getJobManager().find(null))
				.anyMatch(j -> Messages.ProjectPE_job_synchronizing_code_gen.equals(j.getName()))); i++)
			Thread.sleep(100);
		StringBuilder errors = new StringBuilder();
		if (project.getErrorMessages() != null)
			for (ExpertError e : project.getErrorMessages())
				errors.append(e.getOwner()).append(": ").append(e.getMessage()).append('\n');
		return errors.toString();
	}

	/** The text of the project's file, which must exist. */
	static String projectFile(ProjectPE project, String name) throws Exception {
		IFile f = project.getEclipseProject().getFile(name);
		f.refreshLocal(IResource.DEPTH_ZERO, null);
		assertTrue(name + " not generated", f.exists());
		return new String(f.getContents().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The Inspector view, once it shows the component (its title ends with the component's name; at most 10 s). */
	static InspectorView inspectorOn(Bean component) throws InterruptedException {
		InspectorView inspector = ui(() -> (InspectorView) PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage()
				.showView(ExpertPerspective.ID_INSPECTOR_VIEW));
		ui(() -> {
			inspector.setInspectorData(component);
			return null;
		});
		for (int i = 0; i < 100 && !ui(() -> inspector.getTitle()).endsWith(component.getName()); i++)
			Thread.sleep(100);
		return inspector;
	}

	/** The action of the view's menu that has the text, as the user picks it there. */
	static IAction viewMenuAction(IViewPart view, String text) {
		return ui(() -> {
			for (IContributionItem item : view.getViewSite().getActionBars().getMenuManager().getItems())
				if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText()))
					return ((ActionContributionItem) item).getAction();
			return null;
		});
	}

	/** Runs the call on the UI thread; its result, or its error thrown here. */
	public static <T> T ui(Callable<T> c) {
		Object[] r = new Object[1];
		Throwable[] e = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				r[0] = c.call();
			} catch (Throwable t) {
				e[0] = t;
			}
		});
		if (e[0] instanceof Error)
			throw (Error) e[0];
		if (e[0] != null)
			throw new RuntimeException(e[0]);
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}
}
