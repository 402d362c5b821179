/*
 * Paints straight lines along chosen edges of an SWT control each time it repaints. The edges are
 * picked by a bit mask of edge flags. An instance can attach itself in the first constructor or be
 * added as a paint listener elsewhere. Line width, color and the top and bottom margins are read
 * on every paint.
 */
package com.lorridor.ui.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

/**
 * Draw borders around some widget   
  */
public class WidgetDecorator implements PaintListener {

	public WidgetDecorator(Control control, int flags) {
		control.addPaintListener(this);
		this.flags = flags;
	}
	
	public WidgetDecorator(int flags) {
		this.flags = flags;
	}

	/**
	 * The edge flags are distinct bits so they can be ORed, e.g. BORDER_TOP|BORDER_BOTTOM = 5
	 * draws only those two lines.
	 */
	public static final int BORDER_TOP		= 1;
	public static final int BORDER_RIGHT	= 2;
	public static final int BORDER_BOTTOM	= 4;
	public static final int BORDER_LEFT		= 8;

	/**
	 * Any value of zero or below leaves the GC's current line width unchanged.
	 */
	private int lineWidth = -1;
	
	private int flags;
	
	private Color foreground;

	private int marginTop = 0;
	private int marginBottom = 0;

	public void paintControl(PaintEvent e) {
		if (e.widget instanceof Control)  {
			Control control = (Control)e.widget;
			Point size = control.getSize();
			//save settings
			int oldLineWidth = e.gc.getLineWidth();
			// Width and color are saved here and restored after drawing, so the GC is left as it
			// was for other painting.
			Color  oldFgColor = e.gc.getForeground();
			//draw frame
			if (lineWidth>0) e.gc.setLineWidth(lineWidth);
			// A null or disposed color keeps the GC's current foreground.
			if (foreground!=null && !foreground.isDisposed()) e.gc.setForeground(foreground);
			if ((flags&BORDER_TOP)!=0) e.gc.drawLine(0, marginTop, size.x-1, marginTop);
			// marginBottom raises the bottom line and shortens the side lines. On a 100x20 control
			// with marginBottom 2, the bottom line is drawn at y=17. marginTop only moves the top
			// line down.
			if ((flags&BORDER_RIGHT)!=0) e.gc.drawLine(size.x-1, 0, size.x-1, size.y-1-marginBottom);
			if ((flags&BORDER_BOTTOM)!=0) e.gc.drawLine(0, size.y-1-marginBottom, size.x-1, size.y-1-marginBottom);
			if ((flags&BORDER_LEFT)!=0) e.gc.drawLine(0, 0, 0, size.y-1-marginBottom);
			//restore settings
			e.gc.setLineWidth(oldLineWidth);
			e.gc.setForeground(oldFgColor);
		}
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}
	
	public int getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}
	
	
	
}
