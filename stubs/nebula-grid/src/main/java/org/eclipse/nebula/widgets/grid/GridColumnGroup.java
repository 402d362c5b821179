/*
 * Stand-in for the Nebula Grid column group (org.eclipse.nebula.widgets.grid.GridColumnGroup): a
 * header spanning the columns made inside it. Written from the project's callers.
 */
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Item;

public class GridColumnGroup extends Item {
	private final Grid grid;
	final List<GridColumn> columns = new ArrayList<GridColumn>();

	public GridColumnGroup(Grid parent, int style) {
		super(parent, style);
		grid = parent;
		grid.groups.add(this);
		grid.changed();
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public void dispose() {
		if (isDisposed()) return;
		for (GridColumn column : columns.toArray(new GridColumn[0])) column.dispose();
		grid.groups.remove(this);
		super.dispose();
		grid.changed();
	}

	public Grid getParent() {
		return grid;
	}

	public GridColumn[] getColumns() {
		return columns.toArray(new GridColumn[columns.size()]);
	}
}
