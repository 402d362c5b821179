/*
 * Flattens a bean category tree into one flat, filterable list: a fresh root collects the beans of
 * the given root and of every descendant category, walked depth-first by recursion. Selections
 * leave the input unchanged.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.IBeanCategoryFilter;
import com.lorridor.ui.selector.ComponentsTransform;
import com.lorridor.ui.selector.IPageDataProvider;

import java.util.List;

/**
 * UI for simple selection of components (internal use only).
 */
public class BeanSelectorDataProviderAlphabetical implements IPageDataProvider {
  /**
   * When true, CPU beans are left out twice: through the transform flag and through the filter
   * passed when beans are copied.
   */
  static boolean ALPHABETICAL_NO_CPUS = true;

  private void getAllBeans(BeanCategory tgtCategory, BeanCategory sourceCategory) {
    ComponentsTransform transformInstance = ComponentsTransform.newTransformInstance();
    transformInstance.setSkipCpus(ALPHABETICAL_NO_CPUS);
    tgtCategory.addBeansNoCategoryCheck(sourceCategory.getBeans(transformInstance),
        new IBeanCategoryFilter() {
          public boolean accept(IBaseBeanHeader beanHeader) {
            // CPU beans are rejected only while the flag is set; all other beans pass.
            if (ALPHABETICAL_NO_CPUS && beanHeader.isCpuBean()) {
              return false;
            }
            return true;
          }
        });
    List<BeanCategory> children = sourceCategory.getChildren();
    // A null child list ends the recursion for this branch.
    if (children == null) {
      return;
    }
    for (BeanCategory category : children) {
      getAllBeans(tgtCategory, category);
    }
  }

  public Object getInput(BeanCategory rootBeanCategory) {
    // The new root gets a fixed name and none of the source root's other fields.
    BeanCategory newRootCategory = new BeanCategory();
    newRootCategory.setName("__!ACCEPT_ALL!__");

    getAllBeans(newRootCategory, rootBeanCategory);

    return newRootCategory;
  }

  public Object performAction(Object Selection, Object oldInput) {
    return oldInput;
  }

  /**
   * False makes the viewer show the collected beans as a flat list rather than a tree.
   */
  public boolean isInputAsTree() {
    return false;
  }

  public boolean isFilteringSupported() {
    return true;
  }

}
