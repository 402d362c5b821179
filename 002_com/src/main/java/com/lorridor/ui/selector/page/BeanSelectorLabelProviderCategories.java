/*
 * Supplies names, icons, colors and tooltips for the bean selector, both for the component name
 * column and for the level column. The same private helpers serve the plain label methods and the
 * per-column methods. getText and getImage pass the configured default column index, while
 * getColumnText and getColumnImage pass the real one. So a provider whose default is set to 1
 * shows level text through plain label calls. Elements are told apart by type (categories, bean
 * headers and busy placeholders), and any other element gives null.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.BeanManager;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.utils.UtilsText;

import java.text.MessageFormat;
import java.util.Hashtable;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * <i>BeanSelectorLabelProviderCategories</i> provides label(s) for logical tree, with categories.
 */
public class BeanSelectorLabelProviderCategories extends ColumnLabelProvider implements
    ITableLabelProvider, ILabelProvider {
  /**
   * This option key can carry a bean's display level; in columns other than the name column it
   * takes precedence over getLevel.
   */
  public static final String UI_BEAN_LEVEL = "UI_BeanLevel";

  /** index of the column used for default text and image */
  private int defaultColumnIndex = 0;

  /** defined table columns */
  private Hashtable<Integer, ViewerColumn> viewerColumnsTable = new Hashtable<Integer, ViewerColumn>();

  /**
   * Create image for default Label.
   * 
   * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
   */
  public Image getImage(Object element) {
    return getDecoratedImage(element, defaultColumnIndex);
  }

  /**
   * Only column 0 gets an image: a folder icon for categories, the bean manager's image for bean
   * headers, and the info icon for busy placeholders. Every other column or element type gets
   * null.
   */
  private Image getImageForElement(Object element, int columnIndex) {
    if (columnIndex == 0) {
      if (element instanceof BeanCategory) {
        return PlatformUI.getWorkbench().getSharedImages()
            .getImage(ISharedImages.IMG_OBJ_FOLDER);
      }
      else if (element instanceof IBaseBeanHeader) {
        BeanManager bm = PEApi.getDefault().getBeanManager();
        IBaseBeanHeader descriptor = (IBaseBeanHeader) element;
        return bm.getBeanImage(descriptor);
      }
      else if (element instanceof BusyString) {
        return PlatformUI.getWorkbench().getSharedImages()
            .getImage(ISharedImages.IMG_OBJS_INFO_TSK);
      }
    }
    return null;
  }

  private Image getDecoratedImage(Object element, int columnIndex) {
    Image img = getImageForElement(element, columnIndex);
    if (img == null) {
      return null;
    }
    return img;
  }

  /**
   * Template headers are drawn in blue from the current display's system colors, so this must run
   * on the UI thread, where Display.getCurrent is non-null. Everything else keeps the inherited
   * foreground.
   */
  public Color getForeground(Object element) {
    // templates are shown in blue
    if (element instanceof IBaseBeanHeader) {
      IBaseBeanHeader bh = (IBaseBeanHeader) element;
      if (bh.isTemplate()) {
        return Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
      }
    }
    
    return super.getForeground(element);
  }

  /**
   * Return text for Tree, with Category or bean name.
   * 
   * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
   */
  public String getText(Object element) {
    return getTextForElement(element, defaultColumnIndex);
  }

  /**
   * @return the component name (first column) or component level (other columns) for display in the viewer
   */
  private String getTextForElement(Object element, int columnIndex) {
    // Column 0 shows the category name, or a bean's UI type name. Any other column shows only a
    // bean's level.
    if (columnIndex == 0) {

      if (element instanceof BeanCategory) {
        BeanCategory category = (BeanCategory) element;
        return category.getName();
      }
      else if (element instanceof IBaseBeanHeader) {
        IBaseBeanHeader bh = (IBaseBeanHeader) element;
        String componentDescr = bh.getTypeForUI();
        if (bh.isTemplate()) {
          // For example, UI type "X" with requested type "Y" is shown as "X [Y]".
          componentDescr = MessageFormat.format("{0} [{1}]", componentDescr, bh.getRequestedType());
        }
        return componentDescr;
      }
      else if (element instanceof BusyString) {
        return element.toString();
      }
      return null;
    }
    else {
      if (element instanceof IBaseBeanHeader) {
        IBaseBeanHeader bh = (IBaseBeanHeader) element;
        // The level is found in three steps: first the header's own UI_BeanLevel option, then for
        // a template the same option on the component header looked up by requested type, and last
        // the header's getLevel value.
        String uiLevel = bh.getOptions().get(UI_BEAN_LEVEL);
        if (uiLevel == null) {
          if (bh.isTemplate()) {
            BeanManager bm = PEApi.getDefault().getBeanManager();
            IBaseBeanHeader sourceHeader = bm.getComponentHeader(bh.getRequestedType());
            // If the bean manager does not know the requested type, the level stays unresolved and
            // getLevel is used.
            if (sourceHeader != null) {
              uiLevel = sourceHeader.getOptions().get(UI_BEAN_LEVEL);
            }
          }
        }
        return uiLevel == null ? bh.getLevel() : uiLevel;
      }
      return null;
    }
  }

  /** return tooltip for elements */
  public String getToolTipText(Object element) {

    // Categories show their hint. An empty hint maps to null, so no tooltip appears.
    if (element instanceof BeanCategory) {
      BeanCategory category = (BeanCategory) element;
      String descr = category.getHint();
      return UtilsText.isEmpty(descr) ? null : descr;
    }
    else if (element instanceof IBaseBeanHeader) {
      IBaseBeanHeader bh = (IBaseBeanHeader) element;
      String descr = bh.getDescription();
      // Templates add a line naming the source component. When the PrphSettings4Cpu option is set,
      // a further line names that CPU; each added line starts with a newline.
      if (bh.isTemplate()) {
        descr += "\n" + MessageFormat.format("Template of component \"{0}\"", bh.getRequestedType());
        if (bh.getOptions().get("PrphSettings4Cpu") != null) {
          descr += "\n"
              + MessageFormat.format("Settings for \"{0}\" CPU only", bh.getOptions().get("PrphSettings4Cpu"));
        }
      }
      return descr;
    }
    else if (element instanceof BusyString) {
      return element.toString();
    }
    return null;
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void addListener(ILabelProviderListener listener) {
    // nothing
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
   */
  public void dispose() {
    // nothing
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object,
   *      java.lang.String)
   */
  public boolean isLabelProperty(Object element, String property) {
    // Always false, so a property change never forces a label refresh.
    return false;
  }

  /**
   * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
   */
  public void removeListener(ILabelProviderListener listener) {
    // nothing
  }

  /**
   * @return the image for the column specified by the element and the column index
   */
  @Override
  public Image getColumnImage(Object element, int columnIndex) {
    return getDecoratedImage(element, columnIndex);
  }

  /**
   * @return the text for the column specified by the element and the column index
   */
  @Override
  public String getColumnText(Object element, int columnIndex) {
    return getTextForElement(element, columnIndex);
  }

  /**
   * Set index of the column representing default text
   * 
   * @param defaultColumnIndex
   */
  public void setDefaultColumn(int defaultColumnIndex) {
    // This affects only getText and getImage; the column-indexed calls ignore it.
    this.defaultColumnIndex = defaultColumnIndex;
  }

  /**
   * @param columnIndex
   * @param viewerColumn
   */
  public void setColumn(int columnIndex, ViewerColumn viewerColumn) {
    // Columns are keyed by index, so a second call for the same index replaces the earlier column.
    viewerColumnsTable.put(new Integer(columnIndex), viewerColumn);
  }

}
