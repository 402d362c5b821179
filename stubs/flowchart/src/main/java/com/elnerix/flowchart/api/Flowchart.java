/*
 * Stand-in for the flowchart library API (com.elnerix.flowchart.api), which no registry serves:
 * a plain diagram canvas written from the clock diagram page that uses it. Shapes are boxes with text, links are orthogonal lines between them.
 */
package com.elnerix.flowchart.api;

import com.elnerix.flowchart.api.customization.IFlowchartToolbarItem;
import com.elnerix.flowchart.api.interaction.IFlowchartLink;
import com.elnerix.flowchart.api.interaction.IFlowchartListener;
import com.elnerix.flowchart.api.interaction.IFlowchartObject;
import com.elnerix.flowchart.api.interaction.IFlowchartShape;
import com.elnerix.flowchart.api.interaction.IHostApplicationProvider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/** The diagram: its shapes and links drawn on a canvas, zoomed by the toolbar. */
class Flowchart implements IFlowchart, IFlowchart.IFlowchartSettings {
	final List<Shape> shapes = new ArrayList<Shape>();
	final List<Link> links = new ArrayList<Link>();
	private final Set<HorizontalToolbarItem> toolbarItems = EnumSet.allOf(HorizontalToolbarItem.class);
	private boolean showToolbar = true;
	private boolean uiEnabled = true;
	private int zoomStep = 10;
	private int zoom = 100;
	private Object configuration;
	private IHostApplicationProvider hostProvider;
	private Canvas canvas;
	private final List<IFlowchartListener> listeners = new ArrayList<IFlowchartListener>();
	private final List<ToolbarItem> applicationItems = new ArrayList<ToolbarItem>();

	public void setZoomingMethod(ZoomMethod method, int step) {
		zoomStep = step;
	}

	public void setGrid(boolean grid) {
	}

	public void setGridGap(int gap) {
	}

	public void setCommandBarButtons(boolean first, boolean second) {
	}

	public void setShowCommandBar(boolean show) {
	}

	public void setShowHorizontalToolbar(boolean show) {
		showToolbar = show;
	}

	public void setShowHorizontalToolbarItem(HorizontalToolbarItem item, boolean show) {
		if (show) toolbarItems.add(item);
		else toolbarItems.remove(item);
	}

	public void setShowApplicationToolbar(boolean show) {
	}

	public void setShowLinkIntermediatePoints(boolean show) {
	}

	public void setShowLinksOverShapes(boolean show) {
	}

	public void setShowMultipleConfigurationButton(boolean show) {
	}

	public void setShowRuler(boolean show) {
	}

	public void setShowDesignAreaBorder(boolean show) {
	}

	public void setShowSelectionRectangle(boolean show) {
	}

	public IFlowchartSettings getFlowchartSettings() {
		return this;
	}

	public void setOrthogonalLinksOn(boolean on) {
	}

	public void registerFlowchartListener(Object listener) {
		if (listener instanceof IFlowchartListener) listeners.add((IFlowchartListener) listener);
	}

	public void registerHostApplicationProvider(IHostApplicationProvider provider) {
		hostProvider = provider;
	}

	public IFlowchartToolbarItem createToolbarItem(IFlowchartToolbarItem.ToolbarItemStyle style) {
		ToolbarItem item = new ToolbarItem(style);
		applicationItems.add(item);
		return item;
	}

	public void init() {
		if (FlowchartFactory.consoleOutput) System.out.println("Flowchart: " + shapes.size() + " shapes, " + links.size() + " links");
	}

	public void enableFlowchartUI(boolean enable) {
		uiEnabled = enable;
	}

	public Composite createView(Composite parent, Object configuration) {
		this.configuration = configuration;
		Composite view = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = layout.marginHeight = 0;
		view.setLayout(layout);
		view.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (showToolbar) {
			ToolBar bar = new ToolBar(view, SWT.FLAT);
			zoomItem(bar, HorizontalToolbarItem.HorizontalToolbarItem_ZoomIn, "+", zoomStep);
			zoomItem(bar, HorizontalToolbarItem.HorizontalToolbarItem_ZoomOut, "-", -zoomStep);
			zoomItem(bar, HorizontalToolbarItem.HorizontalToolbarItem_Zoom1x, "1x", 0);
			for (final ToolbarItem app : applicationItems) {
				boolean check = app.style == IFlowchartToolbarItem.ToolbarItemStyle.ToolbarItemStyle_Check;
				final ToolItem item = new ToolItem(bar, check ? SWT.CHECK : SWT.PUSH);
				item.setText(app.name == null ? "" : app.name);
				item.setToolTipText(app.tooltip);
				item.addListener(SWT.Selection, e -> {
					for (IFlowchartListener l : listeners) l.commandExecuted(app.id, item.getSelection());
				});
			}
		}
		canvas = new Canvas(view, SWT.DOUBLE_BUFFERED | SWT.BORDER);
		canvas.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		canvas.setBackground(canvas.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		canvas.addListener(SWT.Paint, e -> paint(e.gc));
		canvas.addListener(SWT.MouseHover, this::hover);
		canvas.setEnabled(uiEnabled);
		return view;
	}

	private void zoomItem(ToolBar bar, HorizontalToolbarItem kind, String text, final int delta) {
		if (!toolbarItems.contains(kind)) return;
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, e -> {
			zoom = delta == 0 ? 100 : Math.max(10, zoom + delta);
			if (canvas != null && !canvas.isDisposed()) canvas.redraw();
		});
	}

	int scale(int value) {
		return value * zoom / 100;
	}

	private void paint(GC gc) {
		gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
		for (Link link : links) link.paint(gc, this);
		for (Shape shape : shapes) shape.paint(gc, this);
	}

	private void hover(Event e) {
		for (Shape shape : shapes) {
			if (shape.bounds(this).contains(e.x, e.y)) {
				String hint = hostProvider != null ? hostProvider.getContextualDescription(shape) : null;
				canvas.setToolTipText(hint != null ? hint : shape.getText());
				return;
			}
		}
		canvas.setToolTipText(null);
	}

	public void refreshView(Object configuration) {
		if (canvas != null && !canvas.isDisposed()) canvas.redraw();
	}

	public Object getSelectedConfigurationComponent() {
		return configuration;
	}

	public void clearConfigurationComponent(Object configuration) {
		shapes.clear();
		links.clear();
		refreshView(configuration);
	}

	public IFlowchartShape addShape(String text, int width, int height) {
		Shape shape = new Shape(text, width, height);
		shapes.add(shape);
		return shape;
	}

	public IFlowchartLink addLink(IFlowchartShape source, IFlowchartShape destination) {
		Link link = new Link((Shape) source, (Shape) destination);
		links.add(link);
		return link;
	}

	private static class ToolbarItem implements IFlowchartToolbarItem {
		final ToolbarItemStyle style;
		int id;
		String name;
		String tooltip;

		ToolbarItem(ToolbarItemStyle style) {
			this.style = style;
		}

		public void setCommandId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTooltip(String tooltip) {
			this.tooltip = tooltip;
		}
	}

	static class Shape implements IFlowchartShape {
		private String text;
		private int x, y, width, height;
		private boolean highlighted;

		Shape(String text, int width, int height) {
			this.text = text;
			this.width = width;
			this.height = height;
		}

		Rectangle bounds(Flowchart chart) {
			return new Rectangle(chart.scale(x), chart.scale(y), chart.scale(width), chart.scale(height));
		}

		void paint(GC gc, Flowchart chart) {
			Rectangle r = bounds(chart);
			gc.setBackground(gc.getDevice().getSystemColor(highlighted ? SWT.COLOR_INFO_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));
			gc.fillRectangle(r);
			gc.setForeground(gc.getDevice().getSystemColor(highlighted ? SWT.COLOR_DARK_BLUE : SWT.COLOR_DARK_GRAY));
			gc.drawRectangle(r);
			Point extent = gc.textExtent(text == null ? "" : text);
			gc.drawString(text == null ? "" : text, r.x + (r.width - extent.x) / 2, r.y + (r.height - extent.y) / 2, true);
		}

		public IFlowchartShape getParentShape() {
			return null;
		}

		public int getTopLeftCornerPositionX() {
			return x;
		}

		public int getTopLeftCornerPositionY() {
			return y;
		}

		public void setTopLeftCornerPosition(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public void setSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setHighlighted(boolean highlighted) {
			this.highlighted = highlighted;
		}
	}

	static class Link implements IFlowchartLink {
		private final Shape source;
		private final Shape destination;
		private boolean highlighted;

		Link(Shape source, Shape destination) {
			this.source = source;
			this.destination = destination;
		}

		void paint(GC gc, Flowchart chart) {
			Rectangle s = source.bounds(chart);
			Rectangle d = destination.bounds(chart);
			int x1 = s.x + s.width, y1 = s.y + s.height / 2;
			int x2 = d.x, y2 = d.y + d.height / 2;
			int mid = (x1 + x2) / 2;
			gc.setLineWidth(highlighted ? 2 : 1);
			gc.setForeground(gc.getDevice().getSystemColor(highlighted ? SWT.COLOR_DARK_BLUE : SWT.COLOR_GRAY));
			gc.drawPolyline(new int[] { x1, y1, mid, y1, mid, y2, x2, y2 });
			gc.drawLine(x2, y2, x2 - 5, y2 - 4);
			gc.drawLine(x2, y2, x2 - 5, y2 + 4);
			gc.setLineWidth(1);
		}

		public IFlowchartShape getSource() {
			return source;
		}

		public IFlowchartShape getDestination() {
			return destination;
		}

		public void setHighlighted(boolean highlighted) {
			this.highlighted = highlighted;
		}
	}
}
