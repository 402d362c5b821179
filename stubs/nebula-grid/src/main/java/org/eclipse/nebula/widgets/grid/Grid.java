/*
 * Stand-in for the Nebula Grid widget (org.eclipse.nebula.widgets.grid.Grid), which no registry
 * serves here. A small table-like canvas written from the project's callers: it draws the column
 * groups, columns and rows (with tree expansion, check boxes, images, column spans and per-cell
 * colours and fonts), selects rows and toggles check boxes with the mouse and reports both as
 * SWT.Selection events, and SWT.Expand/SWT.Collapse for tree rows.
 */
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Rows are kept as a tree of GridItem objects and painted by walking it; unlike the Nebula Grid,
 * this stub has no keyboard handling and sends no SWT.DefaultSelection on a double-click.
 */
public class Grid extends Canvas {
	static final int CHECK_SIZE = 13;
	static final int TOGGLE_SIZE = 9;
	static final int INDENT = 16;

	final List<GridColumn> columns = new ArrayList<GridColumn>();
	final List<GridColumnGroup> groups = new ArrayList<GridColumnGroup>();
	final List<GridItem> rootItems = new ArrayList<GridItem>();
	/**
	 * Only one row is held whatever style is passed, so getSelection gives zero or one item, while
	 * the Nebula Grid selects several rows under SWT.MULTI.
	 */
	private GridItem selected;
	private boolean headerVisible = true;
	private boolean linesVisible = false;
	private String lastToolTip;
	private boolean scrollValuesObsolete;

	public Grid(Composite parent, int style) {
		super(parent, style | SWT.DOUBLE_BUFFERED);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		addListener(SWT.Paint, e -> paint(e.gc));
		addListener(SWT.Resize, e -> updateScrollBars());
		addListener(SWT.MouseDown, this::mouseDown);
		addListener(SWT.MouseMove, this::mouseMove);
		addListener(SWT.MouseExit, e -> setToolTip(null));
		addListener(SWT.Dispose, e -> {
			for (GridItem item : rootItems.toArray(new GridItem[0])) item.dispose();
			for (GridColumn column : columns.toArray(new GridColumn[0])) column.dispose();
			for (GridColumnGroup group : groups.toArray(new GridColumnGroup[0])) group.dispose();
		});
		if (getVerticalBar() != null) getVerticalBar().addListener(SWT.Selection, e -> redraw());
		if (getHorizontalBar() != null) getHorizontalBar().addListener(SWT.Selection, e -> redraw());
	}

	public GridColumn getColumn(int index) {
		return columns.get(index);
	}

	public int getColumnCount() {
		return columns.size();
	}

	/** All items, parents before their children, expanded or not. */
	public GridItem[] getItems() {
		List<GridItem> all = new ArrayList<GridItem>();
		for (GridItem item : rootItems) item.collect(all, false);
		return all.toArray(new GridItem[all.size()]);
	}

	public int indexOf(GridItem item) {
		GridItem[] items = getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == item) return i;
		}
		return -1;
	}

	public GridItem[] getSelection() {
		return selected == null || selected.isDisposed() ? new GridItem[0] : new GridItem[] { selected };
	}

	public void setSelection(int index) {
		GridItem[] items = getItems();
		selected = index >= 0 && index < items.length ? items[index] : null;
		redraw();
	}

	public void setHeaderVisible(boolean show) {
		headerVisible = show;
		changed();
	}

	public void setLinesVisible(boolean show) {
		linesVisible = show;
		redraw();
	}

	/** Hands the tooltip text of the cell under the pointer to the control. */
	protected void updateToolTipText(String text) {
		setToolTipText(text);
	}

	/** Called while the pointer rests on a cell; the control's own tooltip shows the text. */
	protected void showToolTip(GridItem item, GridColumn column, GridColumnGroup group, Point location) {
	}

	/** Columns, groups and rows changed: the scroll bars follow on the next paint, as the widget's own do. */
	void changed() {
		if (isDisposed()) return;
		scrollValuesObsolete = true;
		redraw();
	}

	int lineHeight() {
		GC gc = new GC(this);
		try {
			return gc.getFontMetrics().getHeight() + 4;
		} finally {
			gc.dispose();
		}
	}

	int headerHeight() {
		if (!headerVisible) return 0;
		return lineHeight() * (groups.isEmpty() ? 1 : 2);
	}

	List<GridItem> visibleItems() {
		List<GridItem> rows = new ArrayList<GridItem>();
		for (GridItem item : rootItems) item.collect(rows, true);
		return rows;
	}

	int columnX(int index) {
		int x = 0;
		for (int i = 0; i < index; i++) x += columns.get(i).getWidth();
		return x;
	}

	/**
	 * The scroll bar values here are pixels, whereas the Nebula Grid's vertical bar counts rows.
	 */
	private int vOffset() {
		ScrollBar bar = getVerticalBar();
		return bar == null ? 0 : bar.getSelection();
	}

	private int hOffset() {
		ScrollBar bar = getHorizontalBar();
		return bar == null ? 0 : bar.getSelection();
	}

	private void updateScrollBars() {
		Rectangle area = getClientArea();
		int height = 0;
		for (GridItem item : visibleItems()) height += item.rowHeight();
		int width = columnX(columns.size());
		ScrollBar v = getVerticalBar();
		if (v != null) {
			int page = Math.max(1, area.height - headerHeight());
			v.setValues(Math.min(v.getSelection(), Math.max(0, height - page)), 0, Math.max(height, 1), page, lineHeight(), page);
			v.setVisible(height > page);
		}
		ScrollBar h = getHorizontalBar();
		if (h != null) {
			int page = Math.max(1, area.width);
			h.setValues(Math.min(h.getSelection(), Math.max(0, width - page)), 0, Math.max(width, 1), page, 10, page);
			h.setVisible(width > page);
		}
	}

	/** Bounds of a cell (with its span) in control coordinates, or null when its row is hidden. */
	Rectangle getCellBounds(GridItem item, int column) {
		int y = headerHeight() - vOffset();
		for (GridItem row : visibleItems()) {
			if (row == item) {
				int x = columnX(column) - hOffset();
				int w = 0;
				int last = Math.min(columns.size() - 1, column + item.getColumnSpan(column));
				for (int i = column; i <= last; i++) w += columns.get(i).getWidth();
				return new Rectangle(x, y, w, row.rowHeight());
			}
			y += row.rowHeight();
		}
		return null;
	}

	private void paint(GC gc) {
		if (scrollValuesObsolete) {
			scrollValuesObsolete = false;
			updateScrollBars();
		}
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		int hOff = hOffset();
		int top = headerHeight();
		if (headerVisible) paintHeader(gc, -hOff);
		gc.setClipping(0, top, area.width, Math.max(0, area.height - top));
		int y = top - vOffset();
		for (GridItem item : visibleItems()) {
			int h = item.rowHeight();
			if (y + h > top && y < area.height) paintRow(gc, item, -hOff, y, h, area, top);
			y += h;
		}
		gc.setClipping((Rectangle) null);
	}

	private void paintHeader(GC gc, int x0) {
		int lh = lineHeight();
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		int y = 0;
		if (!groups.isEmpty()) {
			int x = x0;
			for (int i = 0; i < columns.size();) {
				GridColumn column = columns.get(i);
				GridColumnGroup group = column.getColumnGroup();
				int w = column.getWidth();
				int n = 1;
				while (group != null && i + n < columns.size() && columns.get(i + n).getColumnGroup() == group) {
					w += columns.get(i + n).getWidth();
					n++;
				}
				headerCell(gc, group == null ? "" : group.getText(), x, y, w, lh);
				x += w;
				i += n;
			}
			y += lh;
		}
		int x = x0;
		for (GridColumn column : columns) {
			headerCell(gc, column.getText(), x, y, column.getWidth(), lh);
			x += column.getWidth();
		}
	}

	private void headerCell(GC gc, String text, int x, int y, int w, int h) {
		gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		gc.fillRectangle(x, y, w, h);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawRectangle(x, y, w - 1, h - 1);
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND));
		gc.setClipping(x, y, w, h);
		gc.drawString(text == null ? "" : text, x + 3, y + 2, true);
		gc.setClipping((Rectangle) null);
	}

	private void paintRow(GC gc, GridItem item, int x0, int y, int h, Rectangle area, int top) {
		Rectangle rows = new Rectangle(0, top, area.width, Math.max(0, area.height - top));
		boolean isSelected = item == selected;
		Color selBg = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION);
		Color selFg = getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT);
		for (int col = 0; col < columns.size(); col++) {
			GridColumn column = columns.get(col);
			int x = x0 + columnX(col);
			int w = 0;
			int last = Math.min(columns.size() - 1, col + item.getColumnSpan(col));
			for (int i = col; i <= last; i++) w += columns.get(i).getWidth();
			Rectangle cell = new Rectangle(x, y, w, h);
			gc.setClipping(cell.intersection(rows));
			Color bg = isSelected ? selBg : item.getBackground(col);
			gc.setBackground(bg != null ? bg : getBackground());
			gc.fillRectangle(cell);
			int cx = x + 2;
			if (column.isTree()) {
				cx += item.level() * INDENT;
				if (item.getItemCount() > 0) {
					int ty = y + (h - TOGGLE_SIZE) / 2;
					gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
					gc.drawRectangle(cx, ty, TOGGLE_SIZE - 1, TOGGLE_SIZE - 1);
					gc.drawLine(cx + 2, ty + TOGGLE_SIZE / 2, cx + TOGGLE_SIZE - 3, ty + TOGGLE_SIZE / 2);
					if (!item.getExpanded()) gc.drawLine(cx + TOGGLE_SIZE / 2, ty + 2, cx + TOGGLE_SIZE / 2, ty + TOGGLE_SIZE - 3);
				}
				cx += INDENT;
			}
			if ((column.getStyle() & SWT.CHECK) != 0) {
				int by = y + (h - CHECK_SIZE) / 2;
				gc.setBackground(getDisplay().getSystemColor(item.getGrayed(col) || !item.getCheckable(col) ? SWT.COLOR_WIDGET_LIGHT_SHADOW : SWT.COLOR_LIST_BACKGROUND));
				gc.fillRectangle(cx, by, CHECK_SIZE, CHECK_SIZE);
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
				gc.drawRectangle(cx, by, CHECK_SIZE - 1, CHECK_SIZE - 1);
				if (item.getChecked(col)) {
					gc.setLineWidth(2);
					gc.drawPolyline(new int[] { cx + 3, by + 6, cx + 5, by + 9, cx + 10, by + 3 });
					gc.setLineWidth(1);
				}
				cx += CHECK_SIZE + 3;
			}
			Image image = item.getImage(col);
			if (image != null && !image.isDisposed()) {
				Rectangle ib = image.getBounds();
				gc.drawImage(image, cx, y + (h - ib.height) / 2);
				cx += ib.width + 2;
			}
			Font font = item.getFont(col);
			gc.setFont(font != null ? font : item.getFont() != null ? item.getFont() : getFont());
			Color fg = isSelected ? selFg : item.getForeground(col);
			gc.setForeground(fg != null ? fg : getForeground());
			String text = item.getText(col);
			gc.drawString(text, cx, y + (h - gc.getFontMetrics().getHeight()) / 2, true);
			if (linesVisible) {
				gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
				gc.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
				gc.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
			}
			col = last;
		}
		gc.setFont(getFont());
		gc.setClipping(rows);
	}

	/** Row and column under a point, as {item, column index} or null. */
	private Object[] cellAt(int px, int py) {
		if (py < headerHeight()) return null;
		int y = headerHeight() - vOffset();
		for (GridItem item : visibleItems()) {
			int h = item.rowHeight();
			if (py >= y && py < y + h) {
				int x = -hOffset();
				for (int col = 0; col < columns.size(); col++) {
					int w = 0;
					int last = Math.min(columns.size() - 1, col + item.getColumnSpan(col));
					for (int i = col; i <= last; i++) w += columns.get(i).getWidth();
					if (px >= x && px < x + w) return new Object[] { item, col, x, y, h };
					x += w;
					col = last;
				}
				return new Object[] { item, -1, 0, y, h };
			}
			y += h;
		}
		return null;
	}

	private void mouseDown(Event e) {
		if (e.button != 1) return;
		Object[] hit = cellAt(e.x, e.y);
		if (hit == null) return;
		GridItem item = (GridItem) hit[0];
		int col = (Integer) hit[1];
		int cx = (Integer) hit[2] + 2;
		int y = (Integer) hit[3];
		int h = (Integer) hit[4];
		if (col >= 0 && columns.get(col).isTree()) {
			cx += item.level() * INDENT;
			if (item.getItemCount() > 0 && e.x >= cx && e.x < cx + INDENT) {
				boolean expand = !item.getExpanded();
				item.setExpanded(expand);
				Event ev = new Event();
				ev.item = item;
				notifyListeners(expand ? SWT.Expand : SWT.Collapse, ev);
				return;
			}
			cx += INDENT;
		}
		selected = item;
		Event ev = new Event();
		ev.item = item;
		ev.index = col;
		if (col >= 0 && (columns.get(col).getStyle() & SWT.CHECK) != 0 && item.getCheckable(col)
				&& e.x >= cx && e.x < cx + CHECK_SIZE && e.y >= y + (h - CHECK_SIZE) / 2 && e.y < y + (h + CHECK_SIZE) / 2) {
			item.setChecked(col, !item.getChecked(col));
			ev.detail = SWT.CHECK;
		}
		redraw();
		notifyListeners(SWT.Selection, ev);
	}

	private void mouseMove(Event e) {
		Object[] hit = cellAt(e.x, e.y);
		int col = hit == null ? -1 : (Integer) hit[1];
		GridItem item = hit == null ? null : (GridItem) hit[0];
		setToolTip(col >= 0 ? item.getToolTipText(col) : null);
		if (col >= 0) {
			GridColumn column = columns.get(col);
			showToolTip(item, column, column.getColumnGroup(), new Point(e.x, e.y));
		}
	}

	private void setToolTip(String text) {
		if (text == null ? lastToolTip == null : text.equals(lastToolTip)) return;
		lastToolTip = text;
		updateToolTipText(text);
	}
}
