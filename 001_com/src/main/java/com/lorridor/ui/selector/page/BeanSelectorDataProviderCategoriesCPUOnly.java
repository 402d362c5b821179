package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.ui.selector.IPageDataProvider;

/**
 * Narrows the selector tree to a CPU category child of the root, leaving performAction as a no-op.
 */
public class BeanSelectorDataProviderCategoriesCPUOnly implements IPageDataProvider {
	
	public Object getInput(BeanCategory rootBeanCategory) {
		
		String path1="CPU-Elnerix";
		String path2="CPU";
		// Prefers "CPU-Elnerix" over "CPU". When neither child exists, the whole tree is shown.
		BeanCategory newRoot = rootBeanCategory.getChild(path1); 
		if (newRoot == null) {
			newRoot = rootBeanCategory.getChild(path2);
			if (newRoot == null)
				return rootBeanCategory;
		}
			
		
		// The child itself becomes the input, so the levels above it are not shown.
		return newRoot;
	}

	public Object performAction(Object Selection, Object oldInput) 	{
		return oldInput;
	}

}
