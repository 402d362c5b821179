/*
 * Stand-in for the vendor IDE change wizard (com.elnerix.core.ide.changewizard), which no registry serves.
 * It makes a new project from the selected one, as the IDE does: a new MCU project (a managed build project with its
 * own .project and build settings), into which the original's other files come over as links (in groups, virtual
 * folders, where a folder gets no copy), except those the file contributors ask to copy; then the contributors declared
 * with wizard="change" finish the new project.
 */
package com.elnerix.core.ide.changewizard;

import com.elnerix.core.ide.newprojectwizard.CWWizard;
import com.elnerix.core.ide.wizard.ui.IDynamicVariable;

import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.IWorkbench;

public class ChangeWizard extends CWWizard {

	/** One file of the original project and how the new project gets it. */
	public static class ProjectFiles {
		public static final int TYPE_LINKED_RESOURCE = 0;
		public static final int TYPE_LOCAL_RESOURCE = 1;
		/** Project-relative path of the file. */
		public String destPath;
		public int fileType = TYPE_LINKED_RESOURCE;

		public ProjectFiles(String destPath) {
			this.destPath = destPath;
		}
	}

	private IResource origProject;

	public ChangeWizard() {
		setWindowTitle("Change MCU");
	}

	@Override
	protected String getKind() {
		return "change";
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		super.init(workbench, selection);
		Object first = selection != null ? selection.getFirstElement() : null;
		if (first instanceof IAdaptable) {
			IResource res = ((IAdaptable) first).getAdapter(IResource.class);
			if (res != null) {
				setOrigProject(res.getProject());
			}
		}
	}

	/** With no project selected, the page says so and Finish stays disabled. */
	@Override
	public void addPages() {
		super.addPages();
		if (!(origProject instanceof IProject)) {
			((WizardPage) getStartingPage()).setDescription("A project must be selected to change its MCU.");
		}
	}

	@Override
	public boolean canFinish() {
		return origProject instanceof IProject && super.canFinish();
	}

	public IResource getOrigProject() {
		return origProject;
	}

	/** The project to change; the dynamic variables are resolved for it. */
	public void setOrigProject(IResource project) {
		origProject = project;
		for (Map.Entry<String, IDynamicVariable> e : dynamicVariables.entrySet()) {
			String value = e.getValue().resolveDynamicVariable(e.getKey(), project, wizardUI);
			if (value != null) {
				wizardInfo.getVariables().setValue(e.getKey(), value);
			}
		}
	}

	@Override
	public IProject createProject(String name) throws CoreException {
		IProject project = super.createProject(name);
		if (origProject instanceof IProject) {
			Vector<ProjectFiles> files = new Vector<ProjectFiles>();
			collectFiles((IProject) origProject, project, files);
			for (Object c : contributors) {
				if (c instanceof IWizardFileContributor) {
					files = ((IWizardFileContributor) c).massageFileTypes(files);
				}
			}
			// the copies first, in folders of the project; then the links, in groups (virtual folders) where no copy is
			for (ProjectFiles f : files) {
				if (f.fileType == ProjectFiles.TYPE_LOCAL_RESOURCE) {
					IFile target = project.getFile(f.destPath);
					createFolders(target.getParent(), IResource.FORCE);
					((IProject) origProject).getFile(f.destPath).copy(target.getFullPath(), true, null);
				}
			}
			for (ProjectFiles f : files) {
				if (f.fileType != ProjectFiles.TYPE_LOCAL_RESOURCE) {
					IFile target = project.getFile(f.destPath);
					createFolders(target.getParent(), IResource.VIRTUAL);
					target.createLink(((IProject) origProject).getFile(f.destPath).getLocation(), IResource.REPLACE, null);
				}
			}
		}
		return project;
	}

	/** The files of the original that the new project has not already. */
	private static void collectFiles(IContainer container, IProject project, Vector<ProjectFiles> files) throws CoreException {
		for (IResource member : container.members()) {
			if (member instanceof IFile && !project.getFile(member.getProjectRelativePath()).exists()) {
				files.add(new ProjectFiles(member.getProjectRelativePath().toString()));
			} else if (member instanceof IContainer) {
				collectFiles((IContainer) member, project, files);
			}
		}
	}

}
