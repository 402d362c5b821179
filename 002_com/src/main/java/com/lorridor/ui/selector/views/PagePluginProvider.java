/*
 * Bundles the pieces of one selector page: its label, ID, and its content, label, data, guide and
 * column providers. Input, actions, tree mode and filtering are delegated to the optional data
 * provider, with plain defaults when it is null. The filter and the expanded tree paths are held
 * between calls. The filter reaches the content and label providers only when they are fetched, so
 * setFilter must come before those getters to take effect.
 */
package com.lorridor.ui.selector.views;

import com.lorridor.core.BeanCategory;
import com.lorridor.ui.selector.IColumnProvider;
import com.lorridor.ui.selector.ICustomFiltering;
import com.lorridor.ui.selector.IPageDataProvider;
import com.lorridor.ui.selector.IPageGuideProvider;
import com.lorridor.ui.selector.ISelectorPageProvider;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;

public class PagePluginProvider implements ISelectorPageProvider {
	
	private String humanLabel;
	private String ID;
	private IPageDataProvider dataProvider;
	private ITreeContentProvider contentProvider;
	private IBaseLabelProvider labelProvider;
	private IPageGuideProvider guideProvider;
	private IColumnProvider columnProvider;
	private TreePath[] expandedTreePaths;
	private IFilter filter;
	
	public PagePluginProvider(String ID, String humanLabel, ITreeContentProvider contentProvider, IBaseLabelProvider labelProvider, 
			IPageDataProvider dataProvider, IPageGuideProvider guideProvider, IColumnProvider columnProvider) {
		this.ID = ID;
		this.humanLabel = humanLabel;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		this.dataProvider = dataProvider;
		this.guideProvider = guideProvider;
		this.columnProvider = columnProvider;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getContentProvider()
	 */
	@Override
	public ITreeContentProvider getContentProvider() {
		// Pushes the current filter, possibly null, into a content provider that supports custom
		// filtering each time it is fetched.
		if (contentProvider instanceof ICustomFiltering) {
			((ICustomFiltering)contentProvider).setFilter(this.filter);
		}
		
		return contentProvider;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getHumanLabel()
	 */
	@Override
	public String getHumanLabel() {
		return humanLabel;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getInput(com.lorridor.core.BeanCategory)
	 */
	@Override
	public Object getInput(BeanCategory rootBeanCategory) {
		if (dataProvider != null) {
			return dataProvider.getInput(rootBeanCategory);
		}
		
		// Without a data provider the page shows the root category itself.
		return rootBeanCategory;
	}
	
	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#performAction(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object performAction(Object Selection, Object oldInput) {
		if (dataProvider != null) {
			return dataProvider.performAction(Selection, oldInput);
		}
		
		// Without a data provider a selection never changes the page input.
		return oldInput;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getLabelProvider()
	 */
	@Override
	public IBaseLabelProvider getLabelProvider() {
		// Same filter hand-over as for the content provider.
		if (labelProvider instanceof ICustomFiltering) {
			((ICustomFiltering)labelProvider).setFilter(this.filter);
		}
		return labelProvider;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getColumnProvider()
	 */
	@Override
	public IColumnProvider getColumnProvider() {
		return columnProvider;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getId()
	 */
	@Override
	public String getId() {
		return ID;
	}
	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getGuideProvider()
	 */
	@Override
	public IPageGuideProvider getGuideProvider() {
		return guideProvider;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#getExpandedState()
	 */
	@Override
	public TreePath[] getExpandedState() {
		// Returns an empty array rather than null, both before any state was saved and after null
		// was saved.
		if (expandedTreePaths == null) return new TreePath[0];
		
		return expandedTreePaths;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#saveExpandedState(org.eclipse.jface.viewers.TreePath[])
	 */
	@Override
	public void saveExpandedState(TreePath[] expandedTreePaths) {
		// Keeps the caller's array reference as given; later changes to that array show up in
		// getExpandedState.
		this.expandedTreePaths = expandedTreePaths;
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#isDefault()
	 */
	@Override
	public boolean isDefault() {
		// Decided by ID alone; comparing against the constant keeps a null ID from throwing.
		return "com.lorridor.ui.selector.Categories".equals(ID);
	}

	/* (non-Javadoc)
	 * @see com.lorridor.ui.selector.ISelectorPageProvider#setFilter(org.eclipse.jface.viewers.IFilter)
	 */
	@Override
	public void setFilter(IFilter filter) {
		this.filter = filter;
	}
	
	
	
	@Override
	public String toString() {
		return "PagePluginProvider [humanLabel=" + humanLabel + ", ID=" + ID +"]";
	}

	/**
	 * A page without a data provider is shown as a flat list and without filtering.
	 */
	@Override
	public boolean isInputAsTree() {
		return (dataProvider == null) ? false : dataProvider.isInputAsTree();
	}

	@Override
	public boolean isFilteringSupported() {
		return (dataProvider == null) ? false : dataProvider.isFilteringSupported();
	}


	

}
