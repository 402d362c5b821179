/*
 * Builds the input for the assistant page of the bean selector. It gathers every bean under the
 * root category and indexes them by UI type name in beansHash, which is rebuilt on each getInput
 * call. It then attaches the matching bean to each ask of the loaded assistant tree. performAction
 * turns a chosen ask into the next input.
 */
package com.lorridor.ui.selector.page.assistant;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.ui.selector.ComponentsTransform;
import com.lorridor.ui.selector.IPageDataProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AssistantDataProvider implements IPageDataProvider {
	HashMap<String, IBaseBeanHeader> beansHash = new HashMap<String, IBaseBeanHeader>();
	String currentAsk = "";
	AssistantLoader al = new AssistantLoader();

	/**
	 * Returns the loader's root list, so getInput and a jump taken in performAction both land on
	 * that list.
	 */
	private Object getInputDataForAskId(String id) {
		return al.getList();
	}
	
	/**
	 * Walks the ask tree depth first. Each ask is cleared first so a bean from an earlier call
	 * does not linger. It then gets the bean keyed by its result, or null when no bean has that UI
	 * type name.
	 */
	private void applyAvailableBeans(AssistantList list, HashMap<String, IBaseBeanHeader> beans) {
		Iterator<AssistantAsk> it = list.getChildren().iterator();
		while (it.hasNext()) {
			AssistantAsk ask = it.next();
			
			ask.setResultBeanHeader(null);
			if ("bean".equals(ask.getResult_type())) {
				ask.setResultBeanHeader(beans.get(ask.getResult()));
			}
			applyAvailableBeans(ask, beans);
		}
	}
	
	/**
	 * Copies the beans of sourceCategory and of all its descendants into tgtCategory, stopping at
	 * categories whose child list is null.
	 */
	private void getAllBeans(BeanCategory tgtCategory, BeanCategory sourceCategory) {
		tgtCategory.addBeansNoCategoryCheck(sourceCategory.getBeans(ComponentsTransform.newTransformInstanceNoCPUs()), null);
		List<BeanCategory> children = sourceCategory.getChildren();
		
		if (children == null) return;
		Iterator<BeanCategory> it = children.iterator();
		while (it.hasNext()) {
			getAllBeans(tgtCategory, it.next());
		}
	}

	@Override
	public synchronized Object getInput(BeanCategory rootBeanCategory) {
		BeanCategory tgtCategory = new BeanCategory();
		tgtCategory.setName("__!ACCEPT_ALL!__");
		
		getAllBeans(tgtCategory, rootBeanCategory);
		
		/* index all collected beans by their UI type name */
		List<IBaseBeanHeader> all_beans = tgtCategory.getBeans(ComponentsTransform.newTransformInstanceNoCPUs());
		
		// Cleared so that types from an earlier root no longer resolve.
		beansHash.clear();
		if (all_beans != null) {
			for (int i = 0; i < all_beans.size(); i++) {
				// When two beans share a UI type name, the later one in the list replaces the
				// earlier.
				beansHash.put(all_beans.get(i).getTypeForUI(), all_beans.get(i));
			}
		}
		
		applyAvailableBeans(al.getList(), beansHash);
		
		return getInputDataForAskId("");
	}

	@Override
	public Object performAction(Object Selection, Object oldInput) {
		if (Selection instanceof AssistantAsk) {
			AssistantAsk ask = (AssistantAsk)Selection;
			// Only an ask that carries a bean changes the input: a non-empty jump target leads
			// back to the root list, otherwise the ask itself becomes the input.
			if (ask.containsAnyBean()) {
				if (ask.getJumpto() != null && ask.getJumpto().length() > 0) {
					return getInputDataForAskId(ask.getJumpto());
				}
				
				return ask;
			}
		}
		
		// Any other selection leaves the page where it is.
		return oldInput;
	}

	@Override
	public boolean isFilteringSupported() {
		return true;
	}

	@Override
	public boolean isInputAsTree() {
		return false;
	}

}
