/*
 * Stand-in for the Nebula Grid cell editor (org.eclipse.nebula.widgets.grid.GridEditor): keeps a
 * control over one cell of a Grid, following scrolling, resizing and column changes. Written from
 * the project's callers.
 */
package org.eclipse.nebula.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;

/**
 * The editor follows its cell only by laying out again on each paint of the grid, not through the
 * column, scroll and tree listeners the Nebula GridEditor registers.
 */
public class GridEditor extends ControlEditor {
	private final Grid grid;
	private GridItem item;
	private int column = -1;

	public GridEditor(Grid grid) {
		super(grid);
		this.grid = grid;
		grid.addListener(SWT.Paint, e -> layout());
	}

	public void setEditor(Control editor, GridItem item, int column) {
		this.item = item;
		this.column = column;
		setEditor(editor);
	}

	public GridItem getItem() {
		return item;
	}

	public int getColumn() {
		return column;
	}

	@Override
	public void layout() {
		Control editor = getEditor();
		if (editor == null || editor.isDisposed() || item == null || item.isDisposed() || column < 0
				|| column >= grid.getColumnCount()) {
			return;
		}
		Rectangle cell = grid.getCellBounds(item, column);
		if (cell == null) {
			editor.setVisible(false);
			return;
		}
		Point size = editor.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int w = grabHorizontal ? cell.width : Math.min(cell.width, Math.max(minimumWidth, size.x));
		int h = grabVertical ? cell.height : Math.min(cell.height, Math.max(minimumHeight, size.y));
		int x = cell.x;
		if (!grabHorizontal && horizontalAlignment == SWT.RIGHT) x += cell.width - w;
		else if (!grabHorizontal && horizontalAlignment == SWT.CENTER) x += (cell.width - w) / 2;
		int y = cell.y + (cell.height - h) / 2;
		Rectangle bounds = new Rectangle(x, y, w, h);
		if (!bounds.equals(editor.getBounds())) editor.setBounds(bounds);
		if (!editor.getVisible()) editor.setVisible(true);
	}
}
