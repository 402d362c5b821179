/*
 * Builds the fixed top-level folders of a project tree and fills each folder's children from the
 * project. getProjectFolders creates the folder nodes with their IDs and order indices, depending
 * on the project's PE mode. updateNode later matches a node's ID to decide whether it lists CPUs,
 * operating-system beans, other beans or configurations, merging in top-level user folders where
 * they apply. Nodes whose ID matches none of these are left unchanged.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UserFolder;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

/**
 * Tree node provider for default folders in project explorer tree. For internal
 * use only !
 */
public class DefaultPEProjectTreeNodeProvider implements
		IPEProjectTreeNodeContributor {
	/**
	 * Folder IDs are this prefix plus a suffix, for example
	 * "com.lorridor.project.tree.Cpus".
	 */
	public final static String ID_PREFIX = "com.lorridor.project.tree."; //$NON-NLS-1$

	public final static String FOLDER_CONFIGURATIONS = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeConfigurations; 
	public final static String FOLDER_CONFIGURATIONS_ID = ID_PREFIX
			+ "Configurations"; //$NON-NLS-1$
	final static int FOLDER_CONFIGURATIONS_ORDER = 0; // As first item

	public final static String FOLDER_OPERATING_SYSTEM = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeOS;
	public final static String FOLDER_OPERATING_SYSTEM_ID = ID_PREFIX
			+ "Operating System"; //$NON-NLS-1$
	final static int FOLDER_OPERATING_SYSTEM_ORDER = 1; // on second place

	public final static String FOLDER_COMPONENTS = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeEmbeddedComponents;
	public final static String FOLDER_COMPONENTS_ID = ID_PREFIX
			+ "Embedded_Components"; //$NON-NLS-1$
	final static int FOLDER_COMPONENTS_ORDER = 3; // after CPU

	public final static String FOLDER_CPUS = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeCpus;
	public final static String FOLDER_CPUS_ID = ID_PREFIX + "Cpus"; //$NON-NLS-1$
	final static int FOLDER_CPUS_ORDER = 2; // after configuration

	/**
	 * A bean belongs to the operating-system folder when it has any non-null OperatingSystemId
	 * options entry; a null bean or a missing entry maps to the components folder.
	 */
	private String getComponentFolderId(Bean bean) {
		if (bean == null) {
			return FOLDER_COMPONENTS_ID;
		}
		String operatingSystemId = bean
				.getOptionsEntryString("OperatingSystemId"); //$NON-NLS-1$
		if (operatingSystemId == null) {
			return FOLDER_COMPONENTS_ID;
		}
		return FOLDER_OPERATING_SYSTEM_ID;
	}

	/**
	 * Returns top-level user folders first, then the components not placed in a user folder; each
	 * component must be a Comp.
	 */
	private Object[] mergeFoldersAndComponents(
			Collection<UserFolder> folders, Object[] components) {
		Collection<Object> merged = new ArrayList<Object>();
		for (UserFolder folder : folders) {
			if (folder.getUserFolderName() == null) {
				merged.add(folder);
			}
		}
		// With no top-level folder the components array is returned unfiltered, including
		// components that name a user folder.
		if (merged.size() == 0) {
			return components;
		}
		for (Object obj : components) {
			Comp comp = (Comp) obj;
			if (comp.getUserFolderName() == null) {
				merged.add(comp);
			}
		}
		
		return merged.toArray(new Object[] {});
	}

	/**
	 * Mode 1 yields four folders added as configurations, CPUs, components, operating system;
	 * their display order comes from the order indices 0, 2, 3, 1. Any other mode yields only the
	 * CPU folder.
	 */
	public Collection<IPEProjectTreeNode> getProjectFolders(
			IFile PEProjectFile, ProjectPE PEProject) {
		Collection<IPEProjectTreeNode> res = new ArrayList<IPEProjectTreeNode>();
		if (PEProject.getPEmode() == 1) {
			ProjectTreeData cpusFolder = new ProjectTreeData(this,
					PEProjectFile, PEProject, FOLDER_CPUS, null);
			cpusFolder.setId(FOLDER_CPUS_ID);
			cpusFolder.setOrderIndex(FOLDER_CPUS_ORDER);
			ProjectTreeData compsFolder = new ProjectTreeData(this,
					PEProjectFile, PEProject, FOLDER_COMPONENTS, null);
			compsFolder.setId(FOLDER_COMPONENTS_ID);
			compsFolder.setOrderIndex(FOLDER_COMPONENTS_ORDER);
			PEConfigurationNode configFolder = new PEConfigurationNode(
					this, PEProjectFile, PEProject, FOLDER_CONFIGURATIONS,
					null);
			configFolder.setId(FOLDER_CONFIGURATIONS_ID);
			configFolder.setOrderIndex(FOLDER_CONFIGURATIONS_ORDER);
			ProjectTreeData operatingSystemFolder = new ProjectTreeData(
					this, PEProjectFile, PEProject, FOLDER_OPERATING_SYSTEM,
					null);
			operatingSystemFolder.setId(FOLDER_OPERATING_SYSTEM_ID);
			operatingSystemFolder.setOrderIndex(FOLDER_OPERATING_SYSTEM_ORDER);
			res.add(configFolder);
			res.add(cpusFolder);
			res.add(compsFolder);
			res.add(operatingSystemFolder);
		} else {
			// In other modes only the CPU folder is shown
			ProjectTreeData cpusFolder = new ProjectTreeData(this,
					PEProjectFile, PEProject, FOLDER_CPUS, null);
			cpusFolder.setId(FOLDER_CPUS_ID);
			cpusFolder.setOrderIndex(FOLDER_CPUS_ORDER);
			res.add(cpusFolder);
		}
		return res;
	}

	public void updateNode(IPEProjectTreeNode treeNode) {
		ProjectPE PEPrj = (ProjectPE) treeNode.getProject();
		ArrayList<Bean> newCompList = new ArrayList<Bean>();
		// Collects non-CPU beans whose target folder ID equals this node's ID; only the
		// operating-system and components branches use the result.
		for (Bean b : PEPrj.getBeans()) {
			if (!((Object) b instanceof CPU)
					&& getComponentFolderId(b).equals(treeNode.getId())) {
				newCompList.add(b);
			}
		}
		Object[] beanArr = newCompList.toArray();

		if (FOLDER_CPUS_ID.equals(treeNode.getId())) {
			// this folder contains the project CPU(s)
			Collection<CPU> cpus = PEPrj.getCpus();
			// In mode 2 the list is replaced by one CPU: the active one, else the first in the
			// project, else none, which leaves an empty list.
			if (PEPrj.getPEmode() == 2) {
				// in this mode only one CPU is shown
				cpus = new ArrayList<CPU>();
				// We first want to show the currently active CPU
				CPU activeOrFirst = PEPrj.getActiveCpu();
				if (activeOrFirst == null) {
					ArrayList<CPU> allPrjCpus = PEPrj.getCpus();
					if (allPrjCpus.size() > 0) {
						activeOrFirst = allPrjCpus.get(0);
					}
				}
				if (activeOrFirst != null) {
					cpus.add(activeOrFirst);
				}
			}
			// return user folders and cpu components on first level
			Collection<UserFolder> folders = PEPrj.getFolders("Cpus"); //$NON-NLS-1$
			Object[] objArr = mergeFoldersAndComponents(folders, cpus.toArray());
			treeNode.setChildren(objArr);
		} else if (FOLDER_OPERATING_SYSTEM_ID.equals(treeNode.getId())) {
			// Operating-system beans are listed flat, without user folders.
			treeNode.setChildren(beanArr);
		} else if (FOLDER_COMPONENTS_ID.equals(treeNode.getId())) {
			// return user folders and bean components on first level
			Collection<UserFolder> folders = PEPrj.getFolders("Beans"); //$NON-NLS-1$
			Object[] objArr = mergeFoldersAndComponents(folders, beanArr);
			treeNode.setChildren(objArr);
		} else if (FOLDER_CONFIGURATIONS_ID.equals(treeNode.getId())) {
			// Configurations are listed as the project returns them, without user folders.
			treeNode.setChildren(PEPrj.configurationToArray());
		}
	}
}
