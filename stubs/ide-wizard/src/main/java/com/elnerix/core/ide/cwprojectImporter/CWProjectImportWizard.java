/*
 * Stand-in for the vendor IDE classic project importer (com.elnerix.core.ide.cwprojectImporter), which no registry
 * serves. File > Import > MCU Projects > Classic MCU Project: it takes a classic project file (.mcp) and makes a
 * managed build project of the workspace from it, as the IDE does, then evaluates the importer's variables that the
 * plug-ins declare (ImportVariables). The stand-in's classic project file is plain text: a line "[group]" starts a
 * group, a line "InitProjectName=file" names the device initialization file (ImportVariables), any other line names a
 * file relative to the .mcp's folder. A file before any group is copied into the project; the files of a group are
 * linked in a virtual folder of the group's name.
 */
package com.elnerix.core.ide.cwprojectImporter;

import com.elnerix.core.ide.newprojectwizard.CWWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class CWProjectImportWizard extends Wizard implements IImportWizard {
	private WizardPage page;
	private Text mcpText;
	private Text nameText;

	public CWProjectImportWizard() {
		setWindowTitle("Import Classic MCU Project");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		page = new WizardPage("classicProject", "Classic MCU Project", null) {
			public void createControl(Composite parent) {
				Composite c = new Composite(parent, SWT.NONE);
				c.setLayout(new GridLayout(3, false));
				new Label(c, SWT.NONE).setText("Classic project file:");
				mcpText = new Text(c, SWT.BORDER);
				mcpText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
				Button browse = new Button(c, SWT.PUSH);
				browse.setText("Browse...");
				browse.addListener(SWT.Selection, e -> {
					FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
					dialog.setFilterExtensions(new String[] { "*.mcp" });
					String path = dialog.open();
					if (path != null) {
						mcpText.setText(path);
					}
				});
				new Label(c, SWT.NONE).setText("Project name:");
				nameText = new Text(c, SWT.BORDER);
				nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
				mcpText.addListener(SWT.Modify, e -> {
					String name = new Path(mcpText.getText()).removeFileExtension().lastSegment();
					nameText.setText(name != null ? name : "");
				});
				Listener complete = e -> setPageComplete(!mcpText.getText().isEmpty() && !nameText.getText().isEmpty());
				mcpText.addListener(SWT.Modify, complete);
				nameText.addListener(SWT.Modify, complete);
				setPageComplete(false);
				setControl(c);
			}
		};
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		try {
			importProject(new File(mcpText.getText()), nameText.getText());
			return true;
		} catch (CoreException e) {
			page.setErrorMessage(e.getMessage());
			return false;
		}
	}

	/**
	 * Makes the project from the classic project file, then evaluates the declared variables for it, in one workspace
	 * operation (the workspace hears of the project once it is whole).
	 */
	public static IProject importProject(File mcp, String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		ResourcesPlugin.getWorkspace().run(monitor -> makeProject(mcp, project), null);
		return project;
	}

	private static void makeProject(File mcp, IProject project) throws CoreException {
		try {
			// the file is read before the project is made: no project is left when it cannot be read
			List<String> lines = Files.readAllLines(mcp.toPath(), StandardCharsets.UTF_8);
			project.create(null);
			project.open(null);
			CWWizard.createBuildSettings(project);
			IFolder group = null;
			for (String line : lines) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					group = project.getFolder(line.substring(1, line.length() - 1));
					group.create(IResource.VIRTUAL, true, null);
				} else if (line.length() > 0 && !line.startsWith(ImportVariables.INIT_PROJECT_NAME)) {
					File file = new File(mcp.getParentFile(), line);
					if (group != null) {
						group.getFile(file.getName()).createLink(new Path(file.getAbsolutePath()), IResource.NONE, null);
					} else {
						try (InputStream in = new FileInputStream(file)) {
							project.getFile(file.getName()).create(in, true, null);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.elnerix.core.ide.newprojectwizard",
					"Cannot read the classic project " + mcp + ": " + e, e));
		}
		new ImportVariables(mcp.getAbsolutePath(), project.getLocation().toOSString()).evaluateDeclared();
		project.refreshLocal(IResource.DEPTH_ONE, null);
	}
}
