/*
 * Stand-in for the Nebula Grid row (org.eclipse.nebula.widgets.grid.GridItem): one row of a Grid,
 * possibly under a parent row, holding per-column text, image, check state, colours, font,
 * tooltip and column span. Written from the project's callers.
 */
package org.eclipse.nebula.widgets.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;

public class GridItem extends Item {
	private final Grid grid;
	private final GridItem parentItem;
	private final List<GridItem> children = new ArrayList<GridItem>();
	private final Map<Integer, String> texts = new HashMap<Integer, String>();
	private final Map<Integer, Image> images = new HashMap<Integer, Image>();
	private final Map<Integer, Boolean> checked = new HashMap<Integer, Boolean>();
	private final Map<Integer, Boolean> checkable = new HashMap<Integer, Boolean>();
	private final Map<Integer, Boolean> grayed = new HashMap<Integer, Boolean>();
	private final Map<Integer, Color> backgrounds = new HashMap<Integer, Color>();
	private final Map<Integer, Color> foregrounds = new HashMap<Integer, Color>();
	private final Map<Integer, Font> fonts = new HashMap<Integer, Font>();
	private final Map<Integer, String> toolTips = new HashMap<Integer, String>();
	private final Map<Integer, Integer> spans = new HashMap<Integer, Integer>();
	private Font font;
	private int height = -1;
	private boolean expanded;

	public GridItem(Grid parent, int style) {
		super(parent, style);
		grid = parent;
		parentItem = null;
		grid.rootItems.add(this);
		grid.changed();
	}

	public GridItem(GridItem parent, int style) {
		super(parent, style);
		grid = parent.grid;
		parentItem = parent;
		parent.children.add(this);
		grid.changed();
	}

	@Override
	protected void checkSubclass() {
	}

	@Override
	public void dispose() {
		if (isDisposed()) return;
		for (GridItem child : children.toArray(new GridItem[0])) child.dispose();
		if (parentItem != null) parentItem.children.remove(this);
		else grid.rootItems.remove(this);
		super.dispose();
		grid.changed();
	}

	void collect(List<GridItem> out, boolean onlyShown) {
		out.add(this);
		if (!onlyShown || expanded) {
			for (GridItem child : children) child.collect(out, onlyShown);
		}
	}

	int level() {
		return parentItem == null ? 0 : parentItem.level() + 1;
	}

	int rowHeight() {
		return height > 0 ? height : grid.lineHeight();
	}

	/**
	 * Package-private here, while the Nebula GridItem offers getItemCount publicly.
	 */
	int getItemCount() {
		return children.size();
	}

	private void changed() {
		if (!grid.isDisposed()) grid.redraw();
	}

	public String getText(int index) {
		String text = texts.get(index);
		return text == null ? "" : text;
	}

	public void setText(int index, String text) {
		texts.put(index, text);
		changed();
	}

	@Override
	public String getText() {
		return getText(0);
	}

	@Override
	public void setText(String text) {
		setText(0, text);
	}

	public Image getImage(int index) {
		return images.get(index);
	}

	public void setImage(int index, Image image) {
		images.put(index, image);
		changed();
	}

	@Override
	public Image getImage() {
		return getImage(0);
	}

	@Override
	public void setImage(Image image) {
		setImage(0, image);
	}

	public boolean getChecked(int index) {
		return Boolean.TRUE.equals(checked.get(index));
	}

	public void setChecked(int index, boolean value) {
		checked.put(index, value);
		changed();
	}

	public boolean getCheckable(int index) {
		return !Boolean.FALSE.equals(checkable.get(index));
	}

	public void setCheckable(int index, boolean value) {
		checkable.put(index, value);
		changed();
	}

	public boolean getGrayed(int index) {
		return Boolean.TRUE.equals(grayed.get(index));
	}

	public void setGrayed(int index, boolean value) {
		grayed.put(index, value);
		changed();
	}

	public Color getBackground(int index) {
		return backgrounds.get(index);
	}

	public void setBackground(int index, Color color) {
		backgrounds.put(index, color);
		changed();
	}

	public Color getForeground(int index) {
		return foregrounds.get(index);
	}

	public void setForeground(int index, Color color) {
		foregrounds.put(index, color);
		changed();
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
		changed();
	}

	public Font getFont(int index) {
		return fonts.get(index);
	}

	public void setFont(int index, Font font) {
		fonts.put(index, font);
		changed();
	}

	public String getToolTipText(int index) {
		return toolTips.get(index);
	}

	public void setToolTipText(int index, String text) {
		toolTips.put(index, text);
	}

	/** Number of further columns that the cell at index covers. */
	public int getColumnSpan(int index) {
		Integer span = spans.get(index);
		return span == null ? 0 : Math.max(0, span);
	}

	public void setColumnSpan(int index, int span) {
		spans.put(index, span);
		changed();
	}

	public boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		grid.changed();
	}

	public void setHeight(int height) {
		this.height = height;
		grid.changed();
	}
}
