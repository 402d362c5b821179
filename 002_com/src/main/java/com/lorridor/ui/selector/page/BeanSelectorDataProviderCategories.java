/*
 * Supplies the category tree as viewer input with the top-level CPU category hidden. Unless
 * INCLUDING_CPUS is set, a new root copies the original root's name, full name and direct beans,
 * then takes every direct child except the CPU one. Only top-level children are checked, so a
 * nested category named CPU stays.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.ui.selector.ComponentsTransform;
import com.lorridor.ui.selector.IPageDataProvider;

import java.util.List;

/**
 * UI for simple selection of components (internal use only).
 */
public class BeanSelectorDataProviderCategories implements IPageDataProvider {
  private static boolean INCLUDING_CPUS = false;
  /** category with cpu beans, these will be not displayed */
  private static final String CPU_CATEGORY_NAME = "CPU";

  public Object getInput(BeanCategory rootBeanCategory) {
    if (INCLUDING_CPUS) {
      return rootBeanCategory;
    }
    // create new root category to exclude cpu beans
    BeanCategory newRootCategory = new BeanCategory();
    newRootCategory.setFullName(rootBeanCategory.getFullName());
    newRootCategory.setName(rootBeanCategory.getName());
    newRootCategory.addBeans(
        rootBeanCategory.getBeans(ComponentsTransform.newTransformInstance()), null);

    // With no children, the copy holds just the root's own beans.
    List<BeanCategory> rootCateg = rootBeanCategory.getChildren();
    if (rootCateg == null) {
      return newRootCategory;
    }
    for (BeanCategory category : rootCateg) {
      // The match ignores case, so "cpu" or "Cpu" is skipped too.
      if (CPU_CATEGORY_NAME.equalsIgnoreCase(category.getName())) {
        continue;
      }
      newRootCategory.addChild(category);
    }
    return newRootCategory;
  }

  public Object performAction(Object Selection, Object oldInput) {
    return oldInput;
  }

  public boolean isInputAsTree() {
    return true;
  }

  public boolean isFilteringSupported() {
    return true;
  }

}
