package com.lorridor.ui.selector.page;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.BeanManager;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;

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
 * Label provider for Component Selector page.<br>
 * 
 */
public class BeanSelectorLabelProviderCategories extends ColumnLabelProvider implements ITableLabelProvider,
		ILabelProvider {
	
	/**
	 * Column index used when the viewer asks for text or image without one. The level-column
	 * instance sets this to 1.
	 */
	private int defaultColumnIndex  = 0;
	/**
	 * Maps a column index to its viewer column and is filled by setColumn.
	 */
	private Hashtable <Integer, ViewerColumn> viewerColumnsTable = new Hashtable<Integer, ViewerColumn>();
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element) {
		return getDecoratedImage(element, defaultColumnIndex);
		
	}

	
	/**
	 * Images are given only for column 0, and every other column gets none.
	 */
	private Image getImageForElement(Object element, int columnIndex) {
		if (columnIndex == 0) {
			if (element instanceof BeanCategory) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
			} 
			else if (element instanceof IBaseBeanHeader) {
				BeanManager bm = PEApi.getDefault().getBeanManager(); 
				return bm.getBeanImage((IBaseBeanHeader) element);
			}
			else if(element instanceof BusyString) {
				return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK);				
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the image for the given column of the given element as defined by
	 * this label provider.
	 *
	 * @param element the object representing the entire row, or
	 *      <code>null</code> indicating that no input object is set
	 *      in the viewer
	 * @param columnIndex the zero-based index of the column in which
	 *      the label appears
	 * @return Image or <code>null</code> if there is no image for the
	 *  given object at columnIndex
	 */
	private Image getDecoratedImage(Object element, int columnIndex) {
		Image img= getImageForElement(element, columnIndex);
		
		if (img == null)
			return null;
		
		return img;	
	}	
	/**
	 * Returns the foreground color that name label should be rendered with.
	 * Components templates are rendered with special color.
	 * 
	 * @param element the object representing the entire row
	 * @return Color the foreground color, or <code>null</code> to use
	 *  the default foreground color
	 */
	public Color getForeground(Object element) {
		if (element instanceof IBaseBeanHeader) {
			IBaseBeanHeader bh = (IBaseBeanHeader) element;
			// Templates are drawn in blue. Display.getCurrent() returns null off the UI thread, so
			// this must run there.
			if (bh.isTemplate())
				return Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
		}
		return super.getForeground(element);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		return getTextForElement(element, defaultColumnIndex);
	}

	/**
	 * 
	 * Method will return appropriate text (string) for specified element at
	 * specified column. Handles only two columns with index 0 and 1.
	 * 
	 * @param element
	 *            - element representing data
	 * @param columnIndex
	 *            - index of column
	 * @return String - text
	 */
	private String getTextForElement(Object element, int columnIndex) {
		// Column 0 shows names. Any other index shows a header's level and null for everything
		// else.
		if (columnIndex == 0) {
			if (element instanceof BeanCategory) {
				BeanCategory category = (BeanCategory) element;
				return category.getName();
			} else if (element instanceof IBaseBeanHeader) {
				IBaseBeanHeader bh = (IBaseBeanHeader) element;
				String componentDescr = bh.getTypeForUI();
				if (bh.isTemplate()) {
					// For example, a template with UI type "A" requesting "B" is shown as "A [B]".
					componentDescr = MessageFormat.format("{0} [{1}]",
							componentDescr, bh.getRequestedType());
				}
				return componentDescr;
			} else if (element instanceof BusyString) {
				return element.toString();
			}
			return null;
		} else if (element instanceof IBaseBeanHeader) {
			IBaseBeanHeader bh = (IBaseBeanHeader) element;
			// The "UI_BeanLevel" option, when present, overrides getLevel. The cast assumes its
			// value is a String.
			String uiLevel = (String) bh.getOptions().get("UI_BeanLevel");
			return uiLevel == null ? bh.getLevel() : uiLevel;
		}
		return null;
	}

	/**
	 * Returns tooltip text for BeanCategory or IBaseBeanHeader. For a
	 * BeanCategory it is its hint, for IBaseBeanHeader its description.
	 * When tooltip text is being generated for template component, a line
	 * 'Template of component "RequestedType"' is appended,
	 * where 'RequestedType' is type/name of requested component
	 * <br>
	 * Tooltip text is not translated.
	 */
	public String getToolTipText(Object element) {
		if (element instanceof BeanCategory) {
			BeanCategory category = (BeanCategory) element;
			return category.getHint();
		} else if(element instanceof IBaseBeanHeader) {
			IBaseBeanHeader bh = (IBaseBeanHeader) element;
			String descr = bh.getDescription();
			if (bh.isTemplate()) {
				// Only templates get the extra line, so description "D" requesting "B" yields "D",
				// a newline, then Template of component "B".
				descr += "\n"+MessageFormat.format(
						"Template of component \"{0}\"", bh
								.getRequestedType());
			}
			return descr;
		} else if(element instanceof BusyString) {
			return element.toString();
		}
		return null;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.BaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener) {
		// nothing
	}

	public void dispose() {
		// nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.BaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property) {
		// No property change ever forces a relabel.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.BaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener) {
		// nothing
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnImage(java.lang.Object,
	 *      int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return getDecoratedImage(element, columnIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ITableLabelProvider#getColumnText(java.lang.Object,
	 *      int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		return getTextForElement(element, columnIndex);
	}


	public void setDefaultColumn(int defaultColumnIndex) {
		this.defaultColumnIndex = defaultColumnIndex;
		
	}

	public void setColumn(int i, ViewerColumn viewerColumn) {
		viewerColumnsTable.put(new Integer (i), viewerColumn);
		
	}

}
