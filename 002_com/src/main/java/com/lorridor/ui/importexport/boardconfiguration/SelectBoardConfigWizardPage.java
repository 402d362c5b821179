/*
 * Export page for board configurations, built on the generic component selection page. It narrows
 * the component tree to plain enabled components and pre-checks those tied to hardware. It also
 * picks a starting directory and the .peb extension for the output file. The superclass builds the
 * tree and calls the overridden hooks: the provider, the initial check state, the default
 * directory and the context help.
 */
package com.lorridor.ui.importexport.boardconfiguration;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.ui.importexport.Messages;
import com.lorridor.ui.importexport.project.ProjectComponentsProvider;
import com.lorridor.ui.importexport.project.SelectComponentsWizardPage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class SelectBoardConfigWizardPage extends SelectComponentsWizardPage {

	public SelectBoardConfigWizardPage(String pageName, IPEProject[] project) {
		super(pageName, project);
		setTitle(Messages.SelectBoardConfigWizardPage_Title);
		exportFileExtension = ".peb";
		// Replaces the superclass's finish hint with the board-specific one.
		FINISH_EXPORT_TEXT = Messages.SelectBoardConfigWizardPage_HintText;
		// Shares the remembered directory with the board import page, but not with plain component
		// export.
		importExportTag = ImportBoardConfiguration.TAG_IMPORT_EXPORT_BOARD_PATH;
	}

	/**
	 * Starts from the superclass provider and removes configurations, disabled components and RTOS
	 * entries from the tree.
	 */
	protected ProjectComponentsProvider getProjectComponentsProvider() {
		ProjectComponentsProvider provider = super.getProjectComponentsProvider();
		provider.allowConfigurtions = false;
		provider.allowDisabledComponents = false;
		provider.allowRTOs = false;
		return provider;
	}

	@Override
	protected void setInitiallyCheckedComponents(IPEProject currentProject) {
		ArrayList<Bean> beans = currentProject.getBeansCopy();
		ICpuHWProxy hwProxy = currentProject.getHWProxy();		

		for(Bean b : beans) {
			ICPUPeripheral periphery = hwProxy.getPeripheryAllocatedByBean(b);
			boolean inheritane = (periphery != null) || (b instanceof CPU); // CPU and components allocating a peripheral are checked
			if (!inheritane) { // otherwise check also allocation by inheriting beans
				Collection inhBeans = b.getInheritedBeans();
				// The loop condition stops at the first inherited bean that allocates a
				// peripheral.
				for(Iterator i=inhBeans.iterator(); !inheritane && i.hasNext();) {
					Bean inhr = (Bean)i.next();
					periphery = hwProxy.getPeripheryAllocatedByBean(inhr);
					inheritane |= periphery != null;
				} 
			}
			componentsTreeView.setChecked(b, inheritane);
		}
	}

	@Override
	/**
	 * Tries to get the dir from last export, then from the board configurations folder
	 */
	protected String getDefaultDir() {
		String defaultPath = System.getProperty("user.home");
		IEclipsePreferences coreStorage = PEConfiguration.getPreferenceStorage();
		String exportPath = coreStorage.get(importExportTag, null);
		if (exportPath != null) {
			File dir = new File(exportPath);
			if ((dir.exists()) && (dir.isDirectory())) { // take export path from preferences
				return exportPath;
			}			
		}

		String dir = defaultPath;		
		if (recentlySelectedProject != null) {
			CPU cpu = recentlySelectedProject.getActiveCpu();
			if (cpu != null) {
				String targetCPUfamily = cpu.getCpuFamily();
				dir = PEConfiguration.getSystemDirectory() + File.separator + "BoardConfigurations" + File.separator + targetCPUfamily;
				File file = new File(dir);
				if ((file.exists()) && (file.isDirectory())) { // take it from board configurations folder of CPU family
					return dir;
				}											
			}			
		}
		dir = PEConfiguration.getSystemDirectory() + File.separator + "BoardConfigurations";	
		File file = new File(dir);
		if ((file.exists()) && (file.isDirectory())) { // take it from board configurations folder
			return dir;
		}
		return defaultPath;
	}
	@Override
	protected void setContextHelp(Composite parent) {
		// Attaches the board export help topic to the page's parent composite.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.elnerix.lorridor.ui.importexport.project.export_board");
	}
}
