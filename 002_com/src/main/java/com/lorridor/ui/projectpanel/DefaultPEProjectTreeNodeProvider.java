package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.UserFolder;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

/**
 * Class implements default Project tree folders collection creator. Also implements folder content updating.
 * Default provider for Component tree.
 * 
 */
public class DefaultPEProjectTreeNodeProvider implements IPEProjectTreeNodeContributor {

	  // unique and fixed prefix to be used for ids of default nodes in the project tree
	  public static final String ID_PREFIX="com.lorridor.project.tree."; 

    // PEx Project tree folders ------------------------------------------------------------------
    // ---- "Configurations" folder parameters --------------------------
    public static final String FOLDER_CONFIGURATIONS = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeConfigurations;
    /**
     * updateNode chooses the children of a node by these ids, so changing an id changes what that
     * node lists.
     */
    public static final String FOLDER_CONFIGURATIONS_ID = ID_PREFIX+"Configurations";
    static final int FOLDER_CONFIGURATIONS_ORDER = 0;

    // ---- "Operating System" folder parameters --------------------------
    public static final String FOLDER_OPERATING_SYSTEM = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeOS;
  	public static final String FOLDER_OPERATING_SYSTEM_ID = ID_PREFIX+"Operating System";
    static final int FOLDER_OPERATING_SYSTEM_ORDER = 1;

    // ---- "Embedded Components" folder parameters --------------------------
  	public static final String FOLDER_COMPONENTS = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeEmbeddedComponents;
  	public static final String FOLDER_COMPONENTS_ID = ID_PREFIX+"Embedded_Components";
    static final int FOLDER_COMPONENTS_ORDER = 3;

    // ---- "Cpus" folder parameters --------------------------
  	public static final String FOLDER_CPUS = Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeCpus;
  	public static final String FOLDER_CPUS_ID = ID_PREFIX+"Cpus";
    /**
     * The CPUs folder gets order 2, ahead of Embedded Components at 3, even though the template
     * array lists it after them.
     */
    static final int FOLDER_CPUS_ORDER = 2;

   // ---- "Referenced_Components" folder parameters --------------------------
  	public static final String FOLDER_REF_COMPONENTS = "Referenced_Components";
    /**
     * This folder has no id constant and no template, so getProjectFolders never creates it.
     */
    static final int FOLDER_REF_COMPONENTS_ORDER = 4;


    // Implementation --------------------------------------------------------------------------
   
    
    /**
     * Helper for storing parameters for folder creation
     */
    class FolderTemplate {
    	/**
    	 * The outer class reads these fields directly when it builds the folders.
    	 */
    	private String name;
    	private String id;
    	private int order;
    	
    	public FolderTemplate(String name, String id, int order) {
    		this.name=name;
    		this.id=id;
    		this.order=order;
    	}
    }
    
    
    // PEx Project tree basic folders - default order as displayed in the component tree
    FolderTemplate[] PExProjectFolders={
    			new FolderTemplate(FOLDER_CONFIGURATIONS, FOLDER_CONFIGURATIONS_ID, FOLDER_CONFIGURATIONS_ORDER),
    			new FolderTemplate(FOLDER_OPERATING_SYSTEM, FOLDER_OPERATING_SYSTEM_ID, FOLDER_OPERATING_SYSTEM_ORDER),
    			new FolderTemplate(FOLDER_COMPONENTS, FOLDER_COMPONENTS_ID, FOLDER_COMPONENTS_ORDER),
    			new FolderTemplate(FOLDER_CPUS, FOLDER_CPUS_ID, FOLDER_CPUS_ORDER)  			
    	};

    /**
     * Find out in which folder should be the component presented in component tree
     */
    private String getComponentFolderId(Bean bean) {
    	// resolve where should be the component displayed in hierarchical tree
        if (bean == null) {
        	// A null bean is placed with the embedded components.
        	return FOLDER_COMPONENTS_ID;
        }

        // here we just distinguish only HW and OS components
        String operatingSystemId = bean.getOptionsEntryString("OperatingSystemId");
        // Only whether the option is present matters here; its value is not examined.
        if (operatingSystemId != null)
        {
        	return FOLDER_OPERATING_SYSTEM_ID;
        }
    	
   		return FOLDER_COMPONENTS_ID;
    }

	/**
	 * Merge top level folders with components that are not placed in any existing folder
	 * @param folders Folders to be evaluated
	 * @param components Components to be evaluated
	 * @return combined array of selected folders and components, or the components alone if there is no top level folder
	 */
	private Object[] mergeFoldersAndComponents(Collection<UserFolder> folders, Object[] components) {
		Collection<Object> merged = new ArrayList<Object>();
		
		// add only top level folders, subfolder will be added with there parent
		for(UserFolder folder : folders) {
			// Subfolders are left out here because they appear under their parent folders.
			if (!folder.isInFolder()) {
				merged.add(folder);
			}
		}
		
		if (merged.size() == 0) {
			// With no top-level folder, every component is listed flat, including those whose
			// folder no longer exists.
			return components;
		}
		
		// filter orphaned components (not belong to any folder or are in folder not existing now)
		for(Object obj : components) {
			// Every element must be a Comp, or this cast fails.
			Comp comp = (Comp)obj;
			if (!comp.isInFolder()) { // no folder component
				merged.add(comp);
			} else {
				// A component in a folder but with no project is left out of the result.
				if  (comp.getProject() != null) {
					// A component whose folder no longer exists is shown at the top level, so it
					// does not disappear.
					if (comp.getProject().getFolder(comp.getUserFolderName()) == null) { // folder is not found
						merged.add(comp);
					}
				}
			}
		}
		
		return merged.toArray(new Object[0]);
	}
 
    /** 
     * Populate project component tree with folders.
     */
	 @Override
	 public Collection<IPEProjectTreeNode> getProjectFolders(IFile PEProjectFile, Object parentNode) {
		 Collection<IPEProjectTreeNode> res = new ArrayList<>();
    
		 // Any parent other than a project gets an empty collection, never null.
		 if (parentNode instanceof IPEProject) { // PE Project specific folders
			 IPEProject PEProject = (IPEProject) parentNode;

			 // Mode 1 gets all four folders; every other mode gets only the CPUs folder.
			 if (PEProject.getPEmode() == IPEProject.pmCLASSIC) {
				 // Create correct trees for Processor Expert
				 for (FolderTemplate folderTemplate : PExProjectFolders) {
					 ProjectTreeData aFolder = new  ProjectTreeData(this, PEProjectFile, PEProject, folderTemplate.name, null);
					 aFolder.setId(folderTemplate.id);
					 aFolder.setOrderIndex(folderTemplate.order);
					 res.add(aFolder);
				 }
			 } else {
				 // Create correct trees for Codewarrior lite projects (no tree hierarchy)
				 ProjectTreeData cpusFolder = new  ProjectTreeData(this, PEProjectFile, PEProject, FOLDER_CPUS, null);
				 cpusFolder.setId(FOLDER_CPUS_ID);
				 cpusFolder.setOrderIndex(FOLDER_CPUS_ORDER);
				 res.add(cpusFolder);
		 	}
		 }
     
		 return res;
	}


	/**
	 * Updates node of Project tree on demand.
	 * Method fills the node by the folder items and subfolders.
	 * Behavior depends on id of the node.
	 * @param treeNode Node to be filled
	 */
	 @Override
	 public void updateNode(IPEProjectTreeNode treeNode) {
		 IPEProject PEPrj=treeNode.getProject();

		 ArrayList<Bean> newCompList = new ArrayList<Bean>();
		 for(Bean b : PEPrj.getBeansCopy())
		 {
			 // CPUs are never listed here; only the CPUs node shows them.
			 if (b instanceof CPU) {
				 continue;
			 }
     
			 if (getComponentFolderId(b).equals(treeNode.getId())) {
				 newCompList.add(b);
			 }
		 }

		 Object[] beanArr=newCompList.toArray();
		 if (FOLDER_CPUS_ID.equals(treeNode.getId())) {
			 Collection<CPU> cpus = PEPrj.getCpus();
			 // Mode 2 shows a single CPU: the active one, else the first one, else none.
			 if (PEPrj.getPEmode() == IPEProject.pmDEV_INIT) {
				 cpus = new ArrayList<CPU>();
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
			 
			 // "Cpus" and "Beans" are the same folder types that the paste code checks.
			 Collection<UserFolder> folders = PEPrj.getFolders("Cpus");
			 
			 Object[] objArr = mergeFoldersAndComponents(folders, cpus.toArray());
			 treeNode.setChildren(objArr);
		 } else if (FOLDER_OPERATING_SYSTEM_ID.equals(treeNode.getId())) {
			 treeNode.setChildren(beanArr);
		 } else if (FOLDER_COMPONENTS_ID.equals(treeNode.getId())) {
			 Collection<UserFolder> folders = PEPrj.getFolders("Beans");
			 Object[] objArr = mergeFoldersAndComponents(folders, beanArr);
			 treeNode.setChildren(objArr);
		 } else if (FOLDER_CONFIGURATIONS_ID.equals(treeNode.getId())) {
			 treeNode.setChildren(PEPrj.configurationToArray());
		 } else {
			 // getComponentFolderId returns only the OS or components id, so for any other id this
			 // array is always empty.
			 treeNode.setChildren(beanArr);
		 }
	 }
   
}
