/*
 * Supplies the contents, icons, texts and foreground colours of the import-map table, whose rows
 * are ImportedObject entries. The caller hands the row list over with setItems, and getElements
 * returns that list as the table rows, while inputChanged ignores the viewer input. Column 0 shows
 * the imported item, column 1 its chosen mode and column 2 the component linked through comp.
 * ModeEditingSupport writes the mode that column 1 reads, and its row update makes this class
 * recompute that row's icon, text and grey state.
 */
package com.lorridor.ui.importexport.project;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Configuration;
import com.lorridor.core.SharedPEImages;
import com.lorridor.ui.importexport.Activator;
import com.lorridor.ui.swt.UtilsImage;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ImportMapContentProvider implements IStructuredContentProvider,
		ITableLabelProvider, ITableColorProvider {
	
	 private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	 /**
	  * Prefix for text asked of an unknown column or a non-ImportedObject element; the column
	  * number is appended to it.
	  */
	 private static final String STRING_UNDEF = "?? "; //$NON-NLS-1$
	 
    // table data
    private ArrayList<ImportedObject> importedItems;
    
    // images
    private static final Image IMAGE_APPLY=PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_FORWARD);
    /**
     * These column 1 icons come from the shared workbench images and are fetched in static
     * initializers, so loading this class needs a running workbench.
     */
    private static final Image IMAGE_ADD_NEW=PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_NEW_WIZARD);
    private static final Image IMAGE_IGNORE=PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_DELETE_DISABLED);
    private static final Image IMAGE_WARN=PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_WARN_TSK);
    
	// project icon
    final static Image ICON_PE=Activator.getImageDescriptor("icons/pe.gif").createImage();
    
    // color for disabled items
    private static final Color COLOR_GRAY = new Color(null, 128, 128, 128);
    
    // Dispose resources
    @Override
    public void dispose() {
    	// do nothing now
    }
    // Handle data changes
    @Override
    public void inputChanged(final Viewer v, final Object oldInput, final Object newInput) {
    	// nothing to do here, as items are set by setItems
    }
    
    // return elements list, equal to current items list
    @Override
    public Object[] getElements(final Object inputElement) {
         if (importedItems!=null)
         	return importedItems.toArray();
         return null;
    }
    // Provides labels and icons inside the table cell. 
    // It provides images for all three columns
    public void addListener(final ILabelProviderListener listener) {}
	public boolean isLabelProperty(final Object element, final String property) {
		return false;
	}
	public void removeListener(final ILabelProviderListener listener) {}

	    /**
	     * Column 0 picks an icon by row kind: a type of "Configuration" gets the configuration
	     * icon, a project row gets ICON_PE, and any other row gets the bean image for header,
	     * framed by addBorderForTable. Type is tested before isProject, so the configuration test
	     * wins if both hold.
	     */
	    @Override
	    public Image getColumnImage(final Object element, final int columnIndex) {
		    Image image;
		    if (element instanceof ImportedObject){
				ImportedObject obj=(ImportedObject)element;
				switch(columnIndex) {
				      case 0 : {
				    	  if ("Configuration".equals(obj.type)){
			    	    	  // try to find configuration icon...
					    	  image = SharedPEImages.getPEImage("configuration.gif"); //$NON-NLS-1$
					    	  return image;
				    	  }
				    	  if (obj.isProject){
				    		  return ICON_PE;
				    	  }
				    	  // if not configuration, then use special component image
				    	  image = SharedPEImages.getBeanImage(obj.header);
				    	  return  UtilsImage.addBorderForTable(image);
				        }
				      case 1 : {
				    	  // Three modes share the add-new icon, and replacing a project gets the
				    	  // warning icon; a mode outside 0-5 falls back to the ignore icon, which
				    	  // matches the IGNORE fallback text of getModeSting.
				    	  switch(obj.mode){
				    	  case ImportedObject.MODE_IGNORE : {
				    		  return IMAGE_IGNORE;
				    	  }
				    	  case ImportedObject.MODE_ADD_NEW_KEEP_EXISTING : {
				    		  return IMAGE_ADD_NEW;
				    	  }
				    	  case ImportedObject.MODE_ADD_NEW_DISABLE_EXISTING : {
				    		  return IMAGE_ADD_NEW;
				    	  }
				    	  case ImportedObject.MODE_REPLACE_SETTINGS : {
				    		  return IMAGE_APPLY;
				    	  }
				    	  case ImportedObject.MODE_PRJ_IMPORT : {
				    		  return IMAGE_ADD_NEW;
				    	  }
				    	  case ImportedObject.MODE_PRJ_REPLACE : {
				    		  return IMAGE_WARN;
				    	  }
				    	  }
				    	  return IMAGE_IGNORE;
				      }
				      case 2 : {
				    	  // A row with no linked component has no column 2 icon; a Configuration
				    	  // gets the configuration icon and anything else the bordered bean image
				    	  // of its header.
				    	  if (obj.comp==null)
				    		  return null;
				    	  if (obj.comp instanceof  Configuration){
				    		  image = SharedPEImages.getPEImage("configuration.gif"); //$NON-NLS-1$
				    		  return image;
				    	  }
				    	  image = SharedPEImages.getBeanImage(obj.comp.header);
				    	  return UtilsImage.addBorderForTable(image);
				      }
				}}
		      // Reached for elements that are not ImportedObject and for column indexes other than
		      // 0-2.
		      return null;
		    }

 // Provides the label texts for the cells is all three columns
 @Override
 public String getColumnText(Object element, int columnIndex) {
  String result = EMPTY_STRING;
  if (element instanceof ImportedObject) {
    ImportedObject obj = (ImportedObject) element;
    switch(columnIndex) {
      case 0 : {
        return obj.label; }
      case 1 : {
          return obj.getModeSting();
      }
      case 2 : {
    	  CPU cpu;
    	  // A CPU shows name:variant, falling back to name:type when the variant is empty, so a
    	  // CPU named C with variant V shows "C:V". Any other Bean shows name:type and any other
    	  // component only its name. With no component, a project row shows its own name and any
    	  // other row keeps the empty string.
    	  if (obj.comp!=null){
        	if (obj.comp instanceof CPU){
        		cpu=(CPU)obj.comp;
        		String bt=cpu.getCpuVariant();
        		if (UtilsText.isEmpty(bt))
        			bt=obj.comp.getType();
	        	result =  obj.comp.getName()+":"+bt; //$NON-NLS-1$
        	} else {
        		if (obj.comp instanceof Bean){
    	        	result =  obj.comp.getName()+":"+obj.comp.getType(); //$NON-NLS-1$
        		} else {
        			  result = obj.comp.getName();
        		}
        	}
       } else {
          if (obj.isProject){
        	  result = obj.name; 
          }
        }
        return result; }
      
      
    }
  }
  // Reached for column indexes outside 0-2 and for non-ImportedObject elements; index 4, for
  // example, yields the undefined prefix followed by "4".
  return STRING_UNDEF+String.valueOf(columnIndex);
 }
 /**
  * Keeps the caller's list itself, so later changes to it show up on the viewer's next refresh.
  */
 public void setItems(ArrayList<ImportedObject> itemsList){
	 importedItems=itemsList;
 }
	@Override
	public Color getForeground(Object element, int columnIndex) {
		if (element instanceof ImportedObject) {
			ImportedObject obj = (ImportedObject) element;
		    switch(columnIndex) {
		      case 0 : {
		    	  if (obj.mode==ImportedObject.MODE_IGNORE){
		    		  return COLOR_GRAY;
		    	  }
		    	  break;
		      }
		      case 1 : {
		    	  if (obj.isOld && !obj.isProject){
		    		  return COLOR_GRAY;
		    	  }
		    	  break;
		      }
		      case 2 : {
		    	  if (obj.mode==ImportedObject.MODE_ADD_NEW_DISABLE_EXISTING){
		    		  return COLOR_GRAY;
		    	  }
		    	  if (obj.comp!=null){
		    		  if (!obj.comp.isComponentEnabled())
		    			  return COLOR_GRAY;
		    	  }
		    	  break;
		      }
		    }
		}
		return null;
	}
	@Override
	public Color getBackground(Object element, int columnIndex) {
		return null;
	}
}
