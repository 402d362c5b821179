package com.lorridor.core.adapters;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.packages.IPackageFilter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

/**
 * A factory for adapting adaptable objects to instances of {@link IInspectorListProvider},
 * {@link IActionFilter} and {@link IPackageFilter}.
 * 
 */
public class InspectorListSourceAdapterFactory implements IAdapterFactory {

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
	 */
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == IInspectorListProvider.class ) {
			return new InspectorListProvider(adaptableObject);
		} else {
			if (adapterType == IActionFilter.class) {
				if (adaptableObject instanceof Comp) {
						return new InspectorActionFilter((Comp)adaptableObject);
				} 
				
				// Inspector items get no action filter, and other unmatched objects also get null.
				if (adaptableObject instanceof InspItem) {
					// no other actions available at the time
					return null;
				}
			} else {
				// A package filter is offered only for components and projects.
				if ((adapterType == IPackageFilter.class) 
						&& ((adaptableObject instanceof Comp) || (adaptableObject instanceof IPEProject))) {
					return new PackageFilterProvider(adaptableObject);
				}
			}
			
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
	 */
	public Class[] getAdapterList() {
		return new Class[] { IInspectorListProvider.class, 
								IActionFilter.class,  
								IPackageFilter.class,
		};
	}
	
}
