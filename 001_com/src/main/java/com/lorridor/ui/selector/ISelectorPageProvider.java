package com.lorridor.ui.selector;

import com.lorridor.core.BeanCategory;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreePath;

/**
 * Describes one Components Selector page: its label, column, content and guide providers, its ID
 * and label, and its input per bean category. It also covers actions on tree elements, saving and
 * restoring the expanded tree state, the default-page flag and the filter applied to the tree.
 * Providers that return null leave the page on default behavior, or without columns or a guide
 * panel.
 */
public interface ISelectorPageProvider {
    
    /**
     * Returns the label provider used for the tree in the page.
     * 
     * @return The label provider instance or null if everything follows the default settings.
     */
    public IBaseLabelProvider getLabelProvider();
    
    /**
     * Returns the column provider for this page.
     * 
     * @return The column provider instance or <code>null</code> if no columns are required.
     */
    public IColumnProvider getColumnProvider();

    /**
     * Returns the content provider used for the tree in the page.
     * 
     * @return The content provider instance.
     */
    public ITreeContentProvider getContentProvider();

    /**
     * Returns the guide panel for the page.
     * 
     * @return The guide panel or <code>null</code> if no guide panel is needed.
     */
    public IPageGuideProvider getGuideProvider();
    
    /** Human readable label for the tree page */
    public String getHumanLabel();
    
    /**
     * Returns ID of the page.
     * 
     * @return The ID of the page.
     */
    public String getId();
    /**
     * Returns input object for the specified category.
     * 
     * @param category Category of the input.
     * @return The tree viewer input.
     */
    public Object getInput(BeanCategory category);

    /**
     * Performs an action with a specific element.
     * 
     * @param arg1 first argument 
     * @param arg2 second argument
     */
    public Object performAction(Object arg1, Object arg2);
    
    /**
     * Saves the expanded state in the tree viewer in order to restore it on next opening of the page.
     */
    public void saveExpandedState(TreePath[] expanded);
    
    /**
     * Gets restored when creating the page.
     * 
     * @return The saved expanded state or <code>null</code> when no state was saved.
     */
    public TreePath[] getExpandedState();
    
    /**
     * Returns a value indicating whether page is default.
     * 
     * @return <code>TRUE</code> if page is default, otherwise <code>FALSE</code>.
     */
    public boolean isDefault();
    
    /**
     * Sets a filter for the tree page.
     * @param filter
     */
    public void setFilter(IFilter filter);

    /**
     * @return <code>true</code> when the input is shown as a tree of categories, <code>false</code> for a flat list
     */
    public boolean isInputAsTree();

    /**
     * @return <code>true</code> when the page supports filtering of the components
     */
    public boolean isFilteringSupported();
}
