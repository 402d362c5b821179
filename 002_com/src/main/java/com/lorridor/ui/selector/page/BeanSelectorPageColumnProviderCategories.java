/*
 * Builds the two-column layout of the selector tree and keeps its column widths in preferences.
 * createColumns adds a Component column and a Component Level column, each with its own label
 * provider. The second provider's default column is 1, so its plain text calls give the level.
 * loadPreferences and savePreferences store widths by column position under the keys column0,
 * column1 and so on.
 */
package com.lorridor.ui.selector.page;

import com.lorridor.ui.selector.IColumnProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeColumn;
import org.osgi.service.prefs.Preferences;

/**
 * Column setup for page.
 */
public class BeanSelectorPageColumnProviderCategories implements IColumnProvider {
  /**
   * Create columns and assign label providers
   * 
   * @see com.lorridor.ui.selector.IColumnProvider#createColumns(org.eclipse.jface.viewers.TreeViewer)
   */
  public void createColumns(TreeViewer viewer) {
    BeanSelectorLabelProviderCategories labelProviderNames = new BeanSelectorLabelProviderCategories();
    BeanSelectorLabelProviderCategories labelProviderInfo = new BeanSelectorLabelProviderCategories();
    // Default column 1 makes this provider's getText return the level instead of the name.
    labelProviderInfo.setDefaultColumn(1);

    TreeViewerColumn nameColumn = new TreeViewerColumn(viewer, SWT.NONE);
    nameColumn.getColumn().setMoveable(false);
    nameColumn.getColumn().setText("Component");
    nameColumn.setLabelProvider(labelProviderNames);
    labelProviderInfo.setColumn(0, nameColumn);
    int treeWidth = viewer.getTree().getSize().x;
    // set initial column width
    int width = treeWidth * 2 / 3 - 9;
    // If the tree has no size yet, its width of 0 gives a negative value, and the column is packed
    // to its content instead.
    if (width > 0) {
      nameColumn.getColumn().setWidth(width);
    }
    else {
      nameColumn.getColumn().pack();
    }

    // build info columns
    TreeViewerColumn labelColumnInfo = new TreeViewerColumn(viewer, SWT.NONE);
    labelColumnInfo.getColumn().setMoveable(false); // not moved by user
    labelColumnInfo.getColumn().setText("Component Level");
    labelColumnInfo.setLabelProvider(labelProviderInfo);
    labelProviderInfo.setColumn(1, labelColumnInfo);
    // set initial column width
    width = treeWidth / 3 - 8;
    if (width > 0) {
      labelColumnInfo.getColumn().setWidth(width);
    }
    else {
      labelColumnInfo.getColumn().pack();
    }
   
  }

  /**
   * Load column widths from preferences
   * 
   * @see com.lorridor.ui.selector.IColumnProvider#loadPreferences(org.eclipse.jface.viewers.TreeViewer, org.osgi.service.prefs.Preferences)
   */
  public void loadPreferences(TreeViewer viewer, Preferences pref) {
    int index = 0;
    for (TreeColumn column : viewer.getTree().getColumns()) {
      // With no stored key, the column's current width is the default, and non-positive stored
      // values are ignored.
      int width = pref.getInt("column" + String.valueOf(index), column.getWidth());
      if (width > 0) {
        column.setWidth(width);
      }
      index++;
    }
  }

  /**
   * Save column widths to preferences
   * 
   * @see com.lorridor.ui.selector.IColumnProvider#savePreferences(org.eclipse.jface.viewers.TreeViewer, org.osgi.service.prefs.Preferences)
   */
  public void savePreferences(TreeViewer viewer, Preferences pref) {
    int index = 0;
    for (TreeColumn column : viewer.getTree().getColumns()) {
      // Keys follow column order, so loading expects the columns in the same order as when they
      // were saved.
      pref.putInt("column" + String.valueOf(index), column.getWidth());
      index++;
    }
  }

}
