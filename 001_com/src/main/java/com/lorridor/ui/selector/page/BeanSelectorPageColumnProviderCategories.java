/*
 * Builds the two columns of the selector tree, component name and component level, and saves and
 * restores their widths under the preference keys column0, column1 and so on, by position.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.ui.selector.IColumnProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeColumn;
import org.osgi.service.prefs.Preferences;

/**
 * Class for providing MVC implementation for dynamically added columns of
 * component selector page.
 *  
 *
 */
public class BeanSelectorPageColumnProviderCategories implements IColumnProvider {

	public BeanSelectorPageColumnProviderCategories() {
	}


	public void createColumns(TreeViewer viewer) {
		
		BeanSelectorLabelProviderCategories labelProviderNames = new BeanSelectorLabelProviderCategories();
		// A second instance is needed because getText answers with the provider's default column;
		// this one is switched to column 1 so it shows levels.
		BeanSelectorLabelProviderCategories labelProviderInfo = new BeanSelectorLabelProviderCategories();
		labelProviderInfo.setDefaultColumn(1);
		
		TreeViewerColumn  labelColumn = new TreeViewerColumn (viewer, SWT.NONE);
		// Widths split the tree's current width two thirds to one third: a 600-pixel tree gives
		// 600*2/3-9 = 391 and 600/3-8 = 192.
		labelColumn.getColumn().setWidth(viewer.getTree().getSize().x*2/3 -9);
		labelColumn.getColumn().setMoveable(false);
		labelColumn.getColumn().setText("Component");	
		labelColumn.setLabelProvider(labelProviderNames);
		labelProviderInfo.setColumn(0, labelColumn);

		
		TreeViewerColumn  labelColumnInfo = new TreeViewerColumn (viewer, SWT.NONE);
		labelColumnInfo.getColumn().setWidth(viewer.getTree().getSize().x/3 -8);
		labelColumnInfo.getColumn().setMoveable(false);
		labelColumnInfo.getColumn().setText("Component Level");
		labelColumnInfo.setLabelProvider(labelProviderInfo);
		labelProviderInfo.setColumn(1, labelColumnInfo);
	}
		

	public void loadPreferences(TreeViewer viewer, Preferences pref) {
		int index=0;
		for(TreeColumn column: viewer.getTree().getColumns()) {
			// A missing key keeps the column's current width; keys follow column order, so adding
			// or reordering columns changes which saved width each column gets.
			column.setWidth(pref.getInt("column" +String.valueOf(index), column.getWidth()));
			index++;
		} 
	}

	
	public void savePreferences(TreeViewer viewer, Preferences pref) {
		int index=0;
		for(TreeColumn column: viewer.getTree().getColumns()) {
			pref.putInt("column" +String.valueOf(index), column.getWidth());
			index++;
		}		
	}
}
