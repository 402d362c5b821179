/*
 * Builds, once at construction, the list of inspector pages shown for a selected object. The
 * object's kind picks the page set: five pages for a CPU, three for a bean, one for a
 * configuration. A component may then narrow this set through a comma-separated option, after
 * which null slots are compacted out. The getters return the stored array, either whole or through
 * a filter, and the setter replaces it.
 */
package com.lorridor.core.adapters;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEApplication;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.filters.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * List provider implementation that tries to select correct list
 * according to selected object
 * 
 *
 */
public class InspectorListProvider implements IInspectorListProvider {
	
	/**
	 * Page ids are this prefix plus a suffix, for example the prefix followed by ".methods" for
	 * the Methods page; the page-list option matches against these full ids.
	 */
	public static final String PAGE_ID_BASE_PREFIX = "com.elnerix.lorridor.inspector.page";
	/**
	 * Stays null when the object is not a CPU, Bean or Configuration.
	 */
	IInspectorDescriptor [] descriptors;
	
	public InspectorListProvider(Object adaptableObject) {
		// Tested first, so a CPU gets the five-page layout even if it also matches the later
		// tests. The build-options page gets a null item list when there is no destination
		// compiler.
		if (adaptableObject instanceof CPU) {
			CPU cpu = (CPU) adaptableObject;
			
			descriptors = new IInspectorDescriptor [] {
				new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".properties", "Properties", cpu.getProperties()),
				new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".methods", "Methods", cpu.getMethods()),
				new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".events", "Events", cpu.getEvents()),
				new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".buildOptions", "Build options", 
							cpu.getDestCompiler() != null ? cpu.getDestCompiler().getProperties() : null),
				new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".used", "Resources", cpu.getUsedResourcesList()),
			};
			
		} else {
			if (adaptableObject instanceof Bean) {
				
				Bean bean = (Bean)adaptableObject;
				descriptors = new IInspectorDescriptor [] {
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".properties", "Properties", bean.getProperties()),
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".methods", "Methods", bean.getMethods()),
					new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".events", "Events", bean.getEvents()),
				};
			} else {
			
				if (adaptableObject instanceof Configuration) {
					Configuration config = (Configuration)adaptableObject;
					
					descriptors = new IInspectorDescriptor [] {
							new InspectorListDescriptor(PAGE_ID_BASE_PREFIX + ".configuration", "Configuration", config.getProperties()),
						};
				}
			}
		}
		
		//------------------------------------------------------------
		// now, hide pages not listed in the component's options.
		
		if (adaptableObject instanceof Comp) {
			Comp comp = (Comp)adaptableObject;
			
			// Expected to hold full page ids separated by commas; when the option is absent, every
			// page is kept.
			String showPages = comp.getOptionsEntryString("UI_ShowInspectorPages");
			
			if (showPages != null && descriptors != null) {
				// For example, " prefix.properties , prefix.events" splits and trims to two ids,
				// so the Methods page is dropped and the Properties and Events pages stay.
				String [] pagesList = showPages.split(",");
				// trim spaces from list elements
				for (int i = 0; i < pagesList.length; i++)
					pagesList[i] = pagesList[i].trim();
				
				for (int i = 0; i < descriptors.length; i++) {
					// A page missing from the list is removed unless debug mode is on and the
					// items level is exactly 3; in that case every page is kept.
					if (UtilsText.indexOfString(pagesList, descriptors[i].getId()) == -1
							&& (! PEDebug.isFSLdebug() || PEApplication.getItemsLevel() != 3)) {
						// Removed pages are marked with null first and compacted afterwards, so
						// indexes stay valid during the loop.
						descriptors[i] = null;
					}
				}
				
				// now, filter array
				descriptors = filterNullArrayItems(descriptors);
			}
		}
		
	}
	
	/**
	 * Method created for generic filtering of arrays with null values
	 * @param anArray
	 * @return
	 */
	private IInspectorDescriptor [] filterNullArrayItems(IInspectorDescriptor [] anArray) {
		if (anArray == null)
			return null;
		// Two passes: count the non-null items, then copy them in their original order. For
		// example, [a, null, b] gives a new array of length 2, [a, b].
		int newLength = 0;
		for (int i = 0; i < anArray.length; i++)
			if (anArray[i] != null)
				newLength++;
		IInspectorDescriptor [] newArray = new IInspectorDescriptor [newLength];
		newLength = 0;
		for (int i = 0; i < anArray.length; i++)
			if (anArray[i] != null)
				newArray[newLength++] = anArray[i];
		
		return newArray;
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see com.lorridor.core.adapters.IInspectorListProvider#getListDescriptors()
	 */
	@Override
	public IInspectorDescriptor[] getListDescriptors() {

		return descriptors;
	}
	
	/**
	 * Replaces the list as given; no page-option filtering is applied to it.
	 */
	public void setListDescriptors(IInspectorDescriptor[] descriptors) {
		this.descriptors = descriptors;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.adapters.IInspectorListProvider#getListDescriptors(com.lorridor.utils.filters.IFilter)
	 */
	@Override
	public IInspectorDescriptor[] getListDescriptors(IFilter<IInspectorDescriptor> filter) {
		
		// Without a filter the stored array itself is returned, which may be null.
		if (filter == null)
			return descriptors;
		
		List<IInspectorDescriptor> list = new ArrayList<IInspectorDescriptor>();
		// With a filter, a null stored array gives an empty array rather than null, and the result
		// is always a new array.
		if (descriptors != null)
			for (IInspectorDescriptor descr : descriptors)
				if (filter.accept(descr))
					list.add(descr);
		
		return list.toArray(new IInspectorDescriptor [0]);
	}

}
