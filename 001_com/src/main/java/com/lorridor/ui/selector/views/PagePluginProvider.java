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

/**
 * Describes one selector page; the filter and the saved expanded state belong to this instance.
 */
public class PagePluginProvider implements ISelectorPageProvider
{
	private String ID;
	private String humanLabel;
	private ITreeContentProvider contentProvider;
	private IBaseLabelProvider labelProvider;
	private IColumnProvider columnProvider;
	private IPageDataProvider dataProvider;
	private IPageGuideProvider guideProvider;
	private TreePath[] expandedTreePaths; //saved state
	private IFilter filter; //one filter can be used on all pages
	
	/**
	 * Creates PagePluginProvider and fills its fields.
	 * 
	 * @param ID - string representing unique page ID.
	 * @param humanLabel - page text shown to the user.
	 * @param contentProvider - tree content provider for page.
	 * @param labelProvider - label provider for page.
	 * @param dataProvider - data provider for page. (IPageDataProvider)
	 * @param guideProvider - guide provider for page (IPageGuideProvider)
	 * @param columnProvider - columns provider for page (IColumnProvider)
	 */
	public PagePluginProvider(String ID, String humanLabel, 
			ITreeContentProvider contentProvider,
			IBaseLabelProvider labelProvider,
			IPageDataProvider dataProvider,
			IPageGuideProvider guideProvider,
			IColumnProvider columnProvider)
	{
		this.ID = ID;
		this.humanLabel = humanLabel;
		this.contentProvider = contentProvider;
		this.labelProvider = labelProvider;
		this.dataProvider = dataProvider;
		this.guideProvider = guideProvider;
		this.columnProvider = columnProvider;
	}
	
	/**
	 * The filter is pushed into the provider on every get, so a filter set later reaches it only
	 * when the provider is fetched again.
	 */
	@Override
	public ITreeContentProvider getContentProvider() {
		//if content provider has filtering implemented, it gets filter.
		//content should be filtered and viewer refreshed without changing page input (then view selection would be lost)
		if(contentProvider instanceof ICustomFiltering)
			((ICustomFiltering)contentProvider).setFilter(filter);
		return contentProvider;
	}

	@Override
	public String getHumanLabel() {
		return humanLabel;
	}

	/**
	 * Without a data provider the root category itself is the page input.
	 */
	@Override
	public Object getInput(BeanCategory rootBeanCategory) {
		if(dataProvider != null)
			return dataProvider.getInput(rootBeanCategory);
		return rootBeanCategory;
	}

	/**
	 * Without a data provider an action changes nothing and the old input is kept.
	 */
	@Override
	public Object performAction(Object Selection, Object oldInput) {
		if(dataProvider!= null)
			return dataProvider.performAction(Selection, oldInput);
		return oldInput;
	}

	/**
	 * Same filter hand-over as the content provider.
	 */
	@Override
	public IBaseLabelProvider getLabelProvider() {
		if(labelProvider instanceof ICustomFiltering)
			((ICustomFiltering)labelProvider).setFilter(filter);		
		return labelProvider;
	}

	@Override
	public IColumnProvider getColumnProvider() {
		return columnProvider;
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public IPageGuideProvider getGuideProvider() {
		return guideProvider;
	}

	/**
	 * Never returns null: an empty array until state has been saved. A saved array is returned as
	 * the same instance.
	 */
	@Override
	public TreePath[] getExpandedState() {
		if(expandedTreePaths == null)
			return new TreePath[0];
		return expandedTreePaths;
	}

	@Override
	public void saveExpandedState(TreePath[] expanded) {
		expandedTreePaths = expanded;
	}

	/**
	 * Only the page with this exact ID reports itself as default.
	 */
	@Override
	public boolean isDefault() {
		return "com.lorridor.ui.selector.Assistant".equals(ID);
	}
	
	@Override
	public void setFilter(IFilter filter) {
		this.filter = filter;
	}
}
