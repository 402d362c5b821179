package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.ui.selector.ComponentsTransform;
import com.lorridor.ui.selector.IPageDataProvider;

import java.util.List;

/**
 * Returns a copy of the root that keeps its name, full name and own beans but drops any child
 * named CPU, ignoring case; with INCLUDING_CPUS set it returns the root itself.
 */
public class BeanSelectorDataProviderCategories implements IPageDataProvider {
	
	private static final String CPU_CATEGORY_NAME="CPU";

	private static boolean INCLUDING_CPUS = false;
	
	public Object getInput(BeanCategory rootBeanCategory) {
		if (INCLUDING_CPUS)
			return rootBeanCategory;
		
		BeanCategory newRootCategory=new BeanCategory();
		newRootCategory.setFullName(rootBeanCategory.getFullName());
		newRootCategory.setName(rootBeanCategory.getName());
		newRootCategory.addBeans(rootBeanCategory.getBeans(ComponentsTransform.newTransformInstance()), null);
		List<BeanCategory> rootCateg = rootBeanCategory.getChildren();
		if (rootCateg != null) {
			for (BeanCategory category : rootCateg) 
			{
				// Case-insensitive match, so children named CPU or cpu are both left out, while
				// CPU-Elnerix stays.
				if (CPU_CATEGORY_NAME.equalsIgnoreCase(category.getName())) // Skip cpu
					continue;
				
				newRootCategory.addChild(category);
			}
			return newRootCategory;
		}
		return newRootCategory;
	}

	public Object performAction(Object Selection, Object oldInput) {
		return oldInput;
	}

}
