package com.lorridor.ui.importexport.boardconfiguration;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuHWProxy;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.importexport.Messages;
import com.lorridor.ui.importexport.project.ImportComponentsWizardPage;
import com.lorridor.ui.importexport.project.ImportedObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.ui.PlatformUI;
import org.jdom.Element;

public class ImportBoardConfigurationWizardPage extends ImportComponentsWizardPage {

	public ImportBoardConfigurationWizardPage(String pageName, IPEProject selectProjects[]) {
		super(pageName, selectProjects);
		setTitle(Messages.ImportBoardConfigurationWizardPage_Title);
		// Dialog filter pattern, unlike the export page's plain ".peb" suffix.
		importFileExtensions = new String[]{"*.peb"};
		importExportTag = ImportBoardConfiguration.TAG_IMPORT_EXPORT_BOARD_PATH;
	}

	@Override
	protected void completeMapping(IPEProject project,ArrayList<ImportedObject> importedObjectsList) {
		if (importedObjectsList == null) { //nothing to map, exit immediately
			return;
		} 
		// Waits for the project to finish updating, bounded by 10000, before reading its beans and
		// allocations.
		project.waitForUpdated(false,10000);
		ICpuHWProxy hwProxy = project.getHWProxy();
		for (ImportedObject obj : importedObjectsList) { // go through imported objects
			for (Bean bean : project.getBeansCopy()) {  // go through beans existing in project

				// After a match sets obj.comp, later beans skip this object, so the first matching
				// bean in project order wins.
				if (obj.comp == null && bean.getType().equals(obj.type)) { // mapping is only for imported components not yet assigned to a bean of the same type
					ICPUPeripheral periphery = hwProxy.getPeripheryAllocatedByBean(bean); //get peripheral
					if (periphery == null) {
						continue;					
					}
					String[] allocatedByItems = periphery.allocatedByItems(); //get item symbols allocated by peripheral
					if (allocatedByItems == null) {
						continue;
					} 
					List<String> allocatedByItemsAsList = Arrays.asList(allocatedByItems);
					
					//go through properties of imported component and find a match (item symbol allocated by peripheral and same value)
					Element elProps = obj.content.getChild("Properties"); // get "Properties" tag
					if (elProps != null) {
						for(Object elPropsChild : elProps.getChildren()) { // go through children of "Properties" tag
							Element elProp = (Element) elPropsChild;
							String importedItemSymbol = elProp.getChildTextTrim("ItemSymbol");
							String importedItemValue = elProp.getChildTextTrim("Value");
							// A property counts only when it has a value and its symbol is among
							// those the bean's peripheral allocates.
							if (importedItemValue != null && allocatedByItemsAsList.contains(importedItemSymbol)) { //if value is set and imported item symbol is allocated by bean/peripheral
								
								InspItem beanItem = bean.findBySymbol(importedItemSymbol);
								if (importedItemValue.equals(beanItem.getText())) {
									obj.comp = bean;
									obj.mode = ImportedObject.MODE_REPLACE_SETTINGS;
									obj.newCompID = bean.getCompID();
									// Leaves only the property loop; the bean loop continues, but
									// the non-null comp stops further matching.
									break;
								}								

							}
						}
					}
				}
			}
		}
		// Runs after the matching above, so the base mapping handles only objects still left
		// without a bean.
		super.completeMapping(project,importedObjectsList);
	}

	/**
	 * Order: the saved import path, then the CPU family folder under BoardConfigurations, then
	 * BoardConfigurations itself, then the user home.
	 */
	protected String getDefaultDir() {
		String defaultPath = System.getProperty("user.home");
		IEclipsePreferences coreStorage = PEConfiguration.getPreferenceStorage();
		String importPath = coreStorage.get(importExportTag, null);
		if (importPath != null) {
			File dir = new File(importPath);
			if ((dir.exists()) && (dir.isDirectory())) { // take import path from preferences
				return importPath;
			}			
		}

		String dir = defaultPath;		
		if (recentlySelectedProject != null) {
			CPU cpu = recentlySelectedProject.getActiveCpu();
			if (cpu != null) {
				String targetCPUfamily = cpu.getCpuFamily();
				// For example, <system dir>/BoardConfigurations/<cpu family>.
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
	protected void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), "com.elnerix.lorridor.ui.importexport.project.import_board");
	}
}
