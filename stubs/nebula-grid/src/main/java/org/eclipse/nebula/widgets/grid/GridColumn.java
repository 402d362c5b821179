/*
 * Stand-in for the Nebula Grid column (org.eclipse.nebula.widgets.grid.GridColumn): a column of a
 * Grid, directly or inside a column group; SWT.CHECK in its style gives its cells check boxes.
 * Written from the project's callers.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;

public class GridColumn extends Item {
	private final Grid grid;
	private final GridColumnGroup group;
	private int width = 60;
	private boolean tree;
	private Control headerControl;

	public GridColumn(Grid parent, int style) {
		super(parent, style);
		grid = parent;
		group = null;
		grid.columns.add(this);
		grid.changed();
	}

	public GridColumn(GridColumnGroup parent, int style) {
		super(parent, style);
		grid = parent.getParent();
		group = parent;
		parent.columns.add(this);
		grid.columns.add(this);
		grid.changed();
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public void dispose() {
		if (isDisposed()) return;
		grid.columns.remove(this);
		if (group != null) group.columns.remove(this);
		super.dispose();
		grid.changed();
	}

	public GridColumnGroup getColumnGroup() {
		return group;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = Math.max(0, width);
		grid.changed();
	}

	public boolean isTree() {
		return tree;
	}

	public void setTree(boolean tree) {
		this.tree = tree;
		grid.changed();
	}

	/** A control shown in the column's header instead of its text; kept for the caller. */
	public void setHeaderControl(Control control) {
		headerControl = control;
	}

	public Control getHeaderControl() {
		return headerControl;
	}

	@Override
	public void setText(String text) {
		super.setText(text);
		grid.changed();
	}
}
