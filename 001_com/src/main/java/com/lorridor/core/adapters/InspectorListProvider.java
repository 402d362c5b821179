package com.lorridor.core.adapters;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.utils.UtilsText;

/**
 * Class used for object to extract data for the property sheet.
 * 
 */
public class InspectorListProvider implements IInspectorListProvider {

	public static final String PAGE_ID_BASE_PREFIX = "com.elnerix.lorridor.inspector.page"; //$NON-NLS-1$
	

	IInspectorDescriptor[] descriptors;

	/**
	 * Creates a new list provider for given object.
	 * 
	 * @param adaptableObject an object to be inspected
	 */
	public InspectorListProvider(Object adaptableObject) {
		super();
		if (adaptableObject instanceof CPU) {
			CPU cpu = (CPU)adaptableObject;
			
			descriptors = new IInspectorDescriptor[] {
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".properties", "Properties", cpu.getProperties()), //$NON-NLS-1$ //$NON-NLS-2$
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".methods", "Methods", cpu.getMethods()), //$NON-NLS-1$ //$NON-NLS-2$
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".events", "Events", cpu.getEvents()), //$NON-NLS-1$ //$NON-NLS-2$
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".buildOptions", "Build options", //$NON-NLS-1$ //$NON-NLS-2$
							((cpu.getDestCompiler() != null) ? cpu.getDestCompiler().getProperties() : null)),															
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".used", "Used", cpu.getUsedResourcesList())}; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			if (adaptableObject instanceof Bean) {
				Bean bean = (Bean)adaptableObject;
				
				descriptors = new IInspectorDescriptor[] { 
						new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".properties", "Properties", bean.getProperties()), //$NON-NLS-1$ //$NON-NLS-2$
						new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".methods", "Methods", bean.getMethods()), //$NON-NLS-1$ //$NON-NLS-2$
						new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".events", "Events", bean.getEvents())}; //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				if (adaptableObject instanceof Configuration) {
					Configuration config = (Configuration)adaptableObject;
					
					descriptors = new IInspectorDescriptor[] {
							new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".configuration", "Configuration", config.getProperties())};//$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		if (adaptableObject instanceof Comp) {
			Comp comp = (Comp)adaptableObject;
			
			/* we must only use entries specified in CAN file.
			 * 
			 * In case an entry in CAN file specifies pages to be displayed,
			 * only those are used, otherwise all items are used.
			 */
			String showPages = comp.getOptionsEntryString("UI_ShowInspectorPages"); //$NON-NLS-1$
			// UI_ShowInspectorPages holds comma-separated full page IDs, for example
			// PAGE_ID_BASE_PREFIX + ".properties, " + PAGE_ID_BASE_PREFIX + ".events". Those two
			// pages are kept in their original order, and all others are dropped. Without the
			// entry, every page is shown.
			if(showPages != null && descriptors != null) {
				//array of items to find
				String[] pagesList = showPages.split(",");
				
				// Trimming lets the list contain spaces after commas.
				for(int i = 0; i < pagesList.length; i ++) 
					pagesList[i] = pagesList[i].trim();
				
				for (int i = 0; i < descriptors.length; i ++) {
					if (UtilsText.indexOfString(pagesList, descriptors[i].getId()) == -1) {
						descriptors[i] = null;
					}
				}
				
				descriptors = filterNullArrayItems(descriptors);
			}
		}
	}

	/**
	 * @param anArray
	 * @returns new array of <code>InspectorListDescriptor</code>
	 */
	private IInspectorDescriptor[] filterNullArrayItems(IInspectorDescriptor[] anArray) {
		if (anArray == null)
			return null;
		
		int newLength = 0;
		
		for(int i = 0; i < anArray.length; i ++) {
			if (anArray[i] != null) 
				newLength ++;
		}
		
		IInspectorDescriptor[] newArray = new IInspectorDescriptor[newLength];

		newLength = 0;
		
		for(int i = 0; i < anArray.length; i ++) {
			if (anArray[i] != null) 
				newArray[newLength ++] = anArray[i];
		}
		
		return newArray;
	}	
	
	/**
	 * {@inheritDoc}
	 * @see com.lorridor.core.adapters.IInspectorListProvider#getListDescriptors()
	 */
	@Override
	public IInspectorDescriptor[] getListDescriptors() {
		return descriptors;
	}

	/**
	 * Sets the list of descriptors.
	 *
	 * @param descriptors the descriptors to set
	 */
	public void setListDescriptors(IInspectorDescriptor[] descriptors) {
		this.descriptors = descriptors;
	}
	
}
