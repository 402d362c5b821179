/*
 * Feeds a tree viewer with an IPEProject's contents, grouped under up to four category nodes:
 * configurations, operating systems, processors and other components. A new project as input makes
 * buildTree refill four lists, and those list objects are themselves the category nodes. getText
 * tells them apart by identity, while getElements, getChildren and hasChildren treat any ArrayList
 * as a category. Labels, icons and grey text for disabled beans come from the same class. The
 * allow flags are read only while the lists are built, so they must be set before the project is
 * given as input.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.projectpanel.Messages;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ProjectComponentsProvider
                          implements ITreeContentProvider,ILabelProvider, IColorProvider {
	 
	 private static final String PROJECT_CONFIGURATIONS=Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeConfigurations;
	 private static final String PROJECT_OPERATING_SYSTEM=Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeOS;
	 private static final String PROJECT_EMBEDDED_COMPONENTS=Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeEmbeddedComponents;
	 private static final String PROJECT_PROCESSORS=Messages.DefaultPEProjectTreeNodeProvider_PanelTreeNodeCpus;
	 
     /**
      * Current input; while it is null, every content method returns null or false.
      */
     private IPEProject project;
     /**
      * Each list is cleared and refilled on every rebuild and also serves as its category's tree
      * node.
      */
     private ArrayList<Configuration> configurationItems=new ArrayList<Configuration>();
     private ArrayList<Bean> RTOSItems=new ArrayList<Bean>();
     private ArrayList<CPU> CPUItems=new ArrayList<CPU>();
     private ArrayList<Bean> componentItems=new ArrayList<Bean>();

     // a set of flags to specify manner of showing project contents
      public boolean allowDisabledComponents=true;
      public boolean allowConfigurtions=true;
      public boolean allowRTOs=true;
      
      
     // release references; the tree is rebuilt when the project changes
      @Override
      public void dispose() {
    	  // Drops the project and all lists, so the provider no longer refers to any model
    	  // objects.
    	  project=null;
    	  configurationItems=null;
    	  RTOSItems=null;
    	  CPUItems=null;
    	  componentItems=null;
      }
      @Override
      public void inputChanged(final Viewer viewer, final Object oldInput,
            final Object newInput) {
          if (newInput instanceof IPEProject){
        	   // Setting the same project again keeps the existing lists; a new project rebuilds
        	   // them only when the viewer is a TreeViewer. Any non-project input clears the
        	   // project, which empties the tree.
        	   if (project==(IPEProject)newInput)
        		   return;
               project=(IPEProject)newInput;
               if (viewer instanceof TreeViewer)
            	   buildTree(((TreeViewer)viewer).getTree());
          } else {
               project=null;
          }
      }
      
      public void addListener(final ILabelProviderListener listener) {}
      public boolean isLabelProperty(final Object element, final String property) {return false;}
      
     // returns image for element in tree
      @Override
      public org.eclipse.swt.graphics.Image getImage(final Object element) {
      	// Beans get their component icon, configurations get the configuration icon and category
      	// lists get a folder icon.
      	if (element instanceof Bean)
      	{
      		return SharedPEImages.getBeanImage(((Bean)element).header);
      	}
      	if (element instanceof Configuration)
      	{
      		return SharedPEImages.getPEImage("configuration.gif"); //$NON-NLS-1$
      	}
      	if (element instanceof ArrayList)
      	{
      		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
      	}
  		return null;	
      }  
      // get text for specified element in tree
      @Override
      public String getText(final Object element) {
      	// CPU is tested before Bean, so a processor named C with variant V reads "C:V"; an empty
      	// variant falls back to the type.
      	if (element instanceof CPU)
      	{
      		String bt=((CPU)element).getCpuVariant();
      		if (UtilsText.isEmpty(bt))
      			bt=((Bean)element).getType();
      		return 	((CPU)element).getName()+":"+bt; //$NON-NLS-1$
      	}
      	if (element instanceof Bean)
      	{
      		return 	((Bean)element).getName()+":"+((Bean)element).getType(); //$NON-NLS-1$
      	}
      	if (element instanceof Configuration)
      	{
      		return 	((Configuration)element).getName();
      	}
      	// Category nodes are matched by identity, not by contents, so two empty lists still get
      	// different labels.
      	if (element==configurationItems) 
      		return PROJECT_CONFIGURATIONS;
      	if (element==RTOSItems)
      		return PROJECT_OPERATING_SYSTEM;
      	if (element==CPUItems) 
      		return PROJECT_PROCESSORS;
      	if (element==componentItems)
      		return PROJECT_EMBEDDED_COMPONENTS;
  		return null;	
      } 
      
		private static final Color COLOR_GRAY = new Color(null, 128, 128, 128);

		@Override
		public Color getForeground(Object element) {
			// Disabled beans are greyed, while categories and configurations keep the default
			// colour.
			if (element instanceof Bean) {
				Bean obj = (Bean) element;
				if (!obj.isComponentEnabled())
					return COLOR_GRAY;
			}
			return null;
		}

		@Override
		public Color getBackground(Object element) {
			return null;
		}
      
      @Override
      public void removeListener(final ILabelProviderListener listener) {}
      // get list of tree elements for inputElement
      @Override
      public Object[] getElements(final Object inputElement) {
           // A list input shows its contents. A project input shows only the non-empty categories
           // in fixed order, so a project holding only processors and components gives two roots,
           // CPUItems then componentItems.
           if (project==null) return null;
           if (inputElement instanceof ArrayList)
        	   return ((ArrayList)inputElement).toArray(); 
           if (inputElement instanceof IPEProject)
           {
        	       ArrayList children=new ArrayList();
        	       if (configurationItems.size()>0)
        	    	   children.add(configurationItems);
                   if (RTOSItems.size()>0)
                     children.add(RTOSItems);
                   if (CPUItems.size()>0)
                     children.add(CPUItems);
                   if (componentItems.size()>0)
                     children.add(componentItems);
                   return children.toArray();
           } // if
           return null;
      }
      // get children of specified element in model
      @Override
      public Object[] getChildren(final Object parentElement) {
            if (project==null) return null;
            if (parentElement instanceof ArrayList)
            	return ((ArrayList)parentElement).toArray();
            return null;
      } 
      
      
      // get parent object in model
      @Override
      public Object getParent(final Object element) {
    	    // Follows buildTree's grouping: configurations, then CPUs, then beans split by the
    	    // OperatingSystemId option; category lists hang off the project. CPU is checked before
    	    // Bean.
    	    if (project==null) return null;
          if (element instanceof Configuration)
        	  return configurationItems;
          if (element instanceof CPU)
        	  return CPUItems;
          if (element instanceof Bean) {
        	  if (((Bean) element).getOptionsEntryString("OperatingSystemId") != null)
        		  return RTOSItems;
        	  else
        		  return componentItems;
          }
          // if parent is arraylist than it is 1st level item, so return project object..
          if (element instanceof ArrayList)
        	  return project;
          return null;
      }
      // check if element has children at all
      @Override
      public boolean hasChildren(final Object element) {
    	 if (project==null) return false;
         // Only category lists have children, and only when they are not empty.
         if (element instanceof ArrayList)
         {
        	 if (((ArrayList)element).size()>0)
        		 return true;
        	 return false;
         }
         return false;
      }
      
      
      // rebuild tree (fire only once when instance of project changes)
      private void buildTree(final Tree tree) {
          if (project==null)
        	  return;
          // Blocks in waitForUpdated before any beans or configurations are read.
          project.waitForUpdated(false, 10000);
          
          // Lists are cleared in place rather than replaced, which keeps their identity as tree
          // nodes.
          configurationItems.clear();
          RTOSItems.clear();
          CPUItems.clear();
          componentItems.clear();
          
          ArrayList<Bean> beans=project.getBeansCopy();
          if  (allowConfigurtions)
               configurationItems.addAll(project.getConfigurations());  
          // Each kept bean lands in exactly one list: CPUs first, then beans with an
          // OperatingSystemId option when allowRTOs is set, else components.
          for(Bean bean:beans){
        	  if (!bean.isComponentEnabled() && !allowDisabledComponents)
        	  continue;
        	  
              if (bean instanceof CPU){
            	  CPUItems.add((CPU)bean);
              } else if (bean.getOptionsEntryString("OperatingSystemId")!=null && allowRTOs)
              {
            	  RTOSItems.add(bean);
              } else 
               componentItems.add(bean);
          }
       }
}
