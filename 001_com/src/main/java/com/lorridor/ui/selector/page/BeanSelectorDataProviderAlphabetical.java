package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IBeanCategoryFilter;
import com.lorridor.ui.selector.ComponentsTransform;
import com.lorridor.ui.selector.IPageDataProvider;

import java.util.Iterator;
import java.util.List;

/**
 * Flattens a whole category tree into one new root category that holds every non-CPU bean, so the
 * page can list beans without category nesting. performAction leaves the input unchanged.
 */
public class BeanSelectorDataProviderAlphabetical implements IPageDataProvider {

	/**
	 * While true, CPU beans are excluded twice: by the transform passed to getBeans and again by
	 * the accept filter.
	 */
	private static boolean ALPHABETICAL_NO_CPUS = true;
	
	/**
	 * Copies recursively all beans from sourceCategory to tgtCategory 
	 * @param tgtCategory
	 * @param sourceCategory
	 */
	private void getAllBeans(BeanCategory tgtCategory, BeanCategory sourceCategory)
	{
		ComponentsTransform ct=ComponentsTransform.newTransformInstance();
		ct.setSkipCpus(ALPHABETICAL_NO_CPUS);
		tgtCategory.addBeansNoCategoryCheck(sourceCategory.getBeans(ct), new IBeanCategoryFilter() {
			public boolean accept(IBaseBeanHeader beanHeader)
			{
				if (ALPHABETICAL_NO_CPUS && beanHeader.isCpuBean())
					return false;
				else
					return true;
			}
			
		});
		List<BeanCategory> children=sourceCategory.getChildren();
		// A category with no children list ends the recursion.
		if (children==null)
			return;
				
		Iterator<BeanCategory> it=children.iterator();
		while (it.hasNext())
		{
			// Depth-first: a category's own beans are added before its children's, all into the
			// same target.
			getAllBeans(tgtCategory, it.next());
		}
	}
	
	public Object getInput(BeanCategory rootBeanCategory) {
		BeanCategory newRootCategory=new BeanCategory();
		newRootCategory.setName("__!ACCEPT_ALL!__");
		
		getAllBeans(newRootCategory, rootBeanCategory);
		return newRootCategory;
	}

	public Object performAction(Object Selection, Object oldInput) {
		return oldInput;
	}

}
