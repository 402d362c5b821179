/*
 * Callback for a tree double-click with the item, column index and raw and column-relative
 * coordinates.
 */
package com.lorridor.ui.registers.components;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public interface ITreeColumnClick {

	public void treeColumnClickEvent(	Tree tree,
										int count,
										TreeItem treeItem,
										int column,
										int rawX,
										int rawY,
										int relativeX,
										int relativeY);
}
