/*
 * Lets a CPU variant item build its own list of CPU variants from an XML element or from
 * ';'-separated strings, instead of the parent VariantItem logic, when an item XML option is set.
 * Each variant goes into a fresh TypeSpecVariant as a name plus its component type and package
 * hint. checkAndChangeCpu finds the component stored at the chosen name's index and, if it differs
 * from the owning CPU's type, asks the project to change the CPU variant behind a progress dialog
 * on the UI thread.
 */
package com.lorridor.core.HWitems;

import com.lorridor.core.CPU;
import com.lorridor.core.items.VariantItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.jdom.Element;

/** <p> Class <c> CpuVariantItem</c> contain advanced
 *  CPU Selection dialog properties.
 *  The <c>listAllVariants_4_MasterToolMcuName</c> is the type
 *  all registered CPUs requested.
 *  </p>
 * 
 */
public class CpuVariantItem extends VariantItem {
	/**
	 * Set only by loadItem; when true, both popupValues overloads build typeSpec here rather than
	 * in the parent.
	 */
	public boolean listAllVariants_4_MasterToolMcuName = false;
	
	public CpuVariantItem() {
		storeValueIntoState=true;
		typeSpecDynamic = true;
	}

	/**
	 * Initialize user interface item instance
	 * @param itemNode DOM Element containing item description
	 * @param version depth value passed to the parent item loader
	 */
	@Override
	public void loadItem(Element itemNode,int version){
		super.loadItem(itemNode,version);
		String listAllVariants=itemNode.getChildText("ListAllVariants_4_MasterToolMcuName");
		// A missing or empty child leaves the field as it was; any other text than exactly "true"
		// (case-sensitive) sets it false.
		if(listAllVariants!=null && !"".equals(listAllVariants)) listAllVariants_4_MasterToolMcuName = "true".equals(listAllVariants);
	}

	@Override
	public void popupValues(Element typeNode) {
		if (typeNode == null) return;
		
		if (listAllVariants_4_MasterToolMcuName) {
			List<Element> typeChilds=typeNode.getChildren();
			Iterator<Element> typeChildIter=typeChilds.iterator();				
			// A new TypeSpecVariant replaces the old one, so repeated calls never pile up entries.
			typeSpec=new TypeSpecVariant();
			while(typeChildIter.hasNext()){
				Element item=typeChildIter.next();
				// Only "Variant" children count; Name, Component and Package are read trimmed.
				if ("Variant".equals(item.getName())) {
					String name = item.getChildTextTrim("Name");
					String define = item.getChildTextTrim("Component");
					String pkg = item.getChildTextTrim("Package");
					((TypeSpecVariant)typeSpec).addCPUVariantItem(name, define, pkg);
				}
			}
			// Index is the current value's position in the new list, or -1 if it is not listed.
			Index=typeSpec.getItems().indexOf(itemValue);
		}
		else super.popupValues(typeNode);
		
	}
	
	/**
	 * Pops properties into the wizard means
	 * arrange the properties to the combo box.
	 * @param typeValues list of strings.
	 */
	@Override
	public void popupValues(ArrayList<String> typeValues){
		if (typeValues == null) return;
		
		if (listAllVariants_4_MasterToolMcuName) {
			typeSpec=new TypeSpecVariant();
			Iterator<String> iter = typeValues.iterator();
		    String values;

		    while (iter.hasNext()) {
		      values = iter.next();
		      // split drops trailing empty parts, so "A;B;C;" gives three pieces and fails the
		      // check, while "A;B;C;D" gives name A, component B and hint C, with D unused.
		      String[] pieces = values.split(";"); 

		      if (pieces.length != 4) {
		    	  list.logAppend(4, "Internal error getting CPU variants. symbol: " + getSymbol());
		    	  // Returns before Index is updated.
		    	  return;
		      }
		      ((TypeSpecVariant)typeSpec).addCPUVariantItem(pieces[0], pieces[1], pieces[2]);
		    }
			Index=typeSpec.getItems().indexOf(itemValue);
		}
		else super.popupValues(typeValues);
		
		
	}
	
	/**
	 * <p>Checks and changes CPU if needed</p>
	 * 
	 * @param value name of the CPU variant to select.
	 * @return true if value changed otherwise false
	 */
	public boolean checkAndChangeCpu(String value) {
		
		if (typeSpec == null) return false;
		
		Object owner = getCompOwner();
		// Only a CPU owner has a component type to compare and change.
		if (owner == null || !(owner instanceof CPU)) return false;
		
		String currentCompType = ((CPU)owner).getType();
		int index = typeSpec.getItems().indexOf(value);
		// The component is read from defines at the same index the name has in items.
		final String newCompType = (String) typeSpec.getDefines().get(index);
		final String variant = value;
		
		// An unchanged component type means no dialog and no project change.
		if (currentCompType.equals(newCompType))
			return false;
						
		Display display = Display.getDefault();  
	    // syncExec blocks until the runnable has finished on the UI thread, so true is returned
	    // only after the change has been run.
	    display.syncExec(new Runnable() {  
	       @Override
	       public void run() {
	    	   IWorkbench workbench = PlatformUI.getWorkbench();
	           IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
	           final Shell shell = workbenchWindow.getShell();
	           
	           ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell); 
	           pmd.setCancelable(false);
	           pmd.create();
			try {
				// With fork true, changeCpuVariant runs on a worker thread and reports to the
				// dialog's monitor while the dialog waits for it.
				pmd.run(true, true, new IRunnableWithProgress() {
				   public void run(IProgressMonitor monitor) 
				         throws InvocationTargetException, InterruptedException { 
					   getProject().changeCpuVariant(newCompType, variant, monitor);
				   } 
				});
			} catch (InvocationTargetException e) {
				// Failures are only printed, and the method still returns true.
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}        
	       }
	    });
	    
	    return true;
	}
	
}
