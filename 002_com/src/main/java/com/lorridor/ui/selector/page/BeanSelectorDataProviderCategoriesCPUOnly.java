/*
 * Narrows the viewer input to the CPU part of the tree. It tries one named child, then the child
 * named CPU, and returns the whole root if neither exists. The result is shown as a tree with
 * filtering turned off.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.ui.selector.IPageDataProvider;

/**
 * UI for simple selection of components (internal use only).
 */
public class BeanSelectorDataProviderCategoriesCPUOnly implements IPageDataProvider {

  public Object getInput(BeanCategory rootBeanCategory) {
    String path1 = "CPU-Elnerix";
    String path2 = "CPU";

    BeanCategory newRoot = rootBeanCategory.getChild(path1);
    if (newRoot == null) {
      newRoot = rootBeanCategory.getChild(path2);
      if (newRoot == null) {
        return rootBeanCategory;
      }
    }
    return newRoot;
  }

  public Object performAction(Object Selection, Object oldInput) {
    return oldInput;
  }

  public boolean isInputAsTree() {
    return true;
  }

  public boolean isFilteringSupported() {
    return false;
  }

}
