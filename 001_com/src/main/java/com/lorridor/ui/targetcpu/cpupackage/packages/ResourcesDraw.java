/*
 * Lays out and paints a grid of peripheral cells, each a small icon plus a name label, inside a
 * given rectangle. It also maps screen points back to the drawn peripheral or to the beans that
 * allocate it. fitsIntoRect must run before draw. It measures the labels with a zoomed font,
 * shortens names and then lowers the zoom until the grid fits, and stores the rectangle, cell
 * size, column count and zoom that draw then reuses. draw rebuilds both rectangle tables that
 * getPeriphFromXY and getBeanFormXY search, and those lookups answer only while the last fit
 * succeeded.
 */
package com.lorridor.ui.targetcpu.cpupackage.packages;

import com.lorridor.core.Bean;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.ui.targetcpu.cpupackage.IOView;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class ResourcesDraw {
	private static final double DEFAULT_ZOOM = 1.0;
	private static final int IMG_WIDTH = 16;
	private static final int IMG_HEIGHT = 16;
	private static final int MIN_LABEL_WIDTH = 48;
	private static final int MIN_LABEL_HEIGHT = 18;	
	private static final int LABEL_SPACE = 4;
	private static final int MAX_PERIPH_NAME_LENGTH = 10;

	/**
	 * Peripherals to lay out; null makes fitsIntoRect report no fit and makes draw do nothing.
	 */
	private Collection<ICPUPeripheral> peripherals;	
	
	/**
	 * Cell rectangle of each drawn peripheral, replaced on every draw call.
	 */
	Hashtable<Rectangle,ICPUPeripheral> periphRectanglesHash = new Hashtable<Rectangle,ICPUPeripheral>();
	/**
	 * Icon rectangle of each allocated peripheral that has an image, mapped to its single Bean or,
	 * when there is not exactly one, to the whole Bean array.
	 */
	Hashtable<Rectangle,Object> beanRectanglesHash = new Hashtable<Rectangle,Object>();

	/**
	 * Grid limits from the last fit: rows that fit the height, columns the peripherals need at
	 * that row count, and columns that fit the width.
	 */
	private int rows_max = 0;
	private int columns_min = 0; 
	private int columns_max = 0;
	private int cellSpace = 2;
	private int cellWidth = IMG_WIDTH;
	private int cellHeight = IMG_HEIGHT;
	private Rectangle rectangle;
	
	/**
	 * True only when the last fitsIntoRect found a layout; both hit tests are gated on it.
	 */
	private boolean visible = false;
	private double zoom = DEFAULT_ZOOM;
	/**
	 * When set, labels are cut to MAX_PERIPH_NAME_LENGTH characters, both when measuring and when
	 * drawing.
	 */
	private boolean maxPeriphNameLength = false;
	
	public void setPeripherals(Collection<ICPUPeripheral> periphs) {
		this.peripherals = periphs;
	}
	
	/**
	 * Raises the zoom to 1.0 if it is lower and keeps a higher zoom. It tries full names first,
	 * then truncated names, then multiplies zoom by 0.8 on each pass until the grid fits or zoom
	 * drops to 0.3 or below. From 1.0 the zooms tried are 1.0 twice, then 0.8, 0.64, 0.512, 0.4096
	 * and 0.32768. The gc font is restored on every exit.
	 */
	public boolean fitsIntoRect(Rectangle r, GC gc) {
		this.rectangle = r;
		int fontWidth = 0;

		if (peripherals == null) {
			rows_max = 0;
			columns_min = 0; 
			visible = false;
			return false;
		}
		
		visible = false;
		Font oldFont = gc.getFont();
		
		if (zoom < DEFAULT_ZOOM) {
			// let's start from DEFAULT_ZOOM
			setZoom(DEFAULT_ZOOM);
		}
		
		maxPeriphNameLength = false;
		while (!visible && (zoom > 0.3)) {
			Font zoomFont = getZoomedFont(zoom, oldFont);
			gc.setFont(zoomFont);
			
			fontWidth = MIN_LABEL_WIDTH;
			
			// get the maximum peripheral name width
			for (Iterator<ICPUPeripheral> iter = peripherals.iterator(); iter.hasNext();) {
				ICPUPeripheral periph = iter.next();
				String text = periph.getName();
				if (maxPeriphNameLength && (text.length() > MAX_PERIPH_NAME_LENGTH)) {
					text = text.substring(0, MAX_PERIPH_NAME_LENGTH);
				}
				Point ext = gc.textExtent(text);
				// The extra width reserves 2 px on each side of LABEL_SPACE: a 60 px name gives
				// 68, while shorter names still get MIN_LABEL_WIDTH of 48.
				fontWidth = Math.max(fontWidth, ext.x + 2+LABEL_SPACE+2);
			}

			// "WgjI" spans tall capitals and descenders, so the row is at least as tall as
			// rendered text.
			cellHeight = Math.max(gc.getFontMetrics().getHeight(), gc.stringExtent("WgjI").y);
			
			// At zoom 1.0 this floor is round(18 × 1.0) + 2 = 20 px.
			cellHeight = Math.max(cellHeight, (int)Math.round(MIN_LABEL_HEIGHT * zoom) + 2);
			
			// Example: a height of 100 and a cellHeight of 20 give 100 / 22 = 4 rows.
			rows_max = r.height / (cellHeight + cellSpace);
			if (rows_max == 0 || peripherals == null || peripherals.size() == 0)	{
				zoomFont.dispose();
				gc.setFont(oldFont);
				return false;
			}
			
			// Ceiling division: 10 peripherals over 4 rows need 2 columns plus 1 for the
			// remainder, so 3.
			columns_min = peripherals.size() / rows_max;
			if ((peripherals.size() % rows_max) > 0) columns_min++;
			
			cellWidth = getZoomIMG_WIDTH() + fontWidth;			
			columns_max = r.width / (cellWidth + cellSpace);

			// The grid fits when one cell is narrower than the area and the columns needed are no
			// more than the columns that fit.
			visible = (cellWidth < r.width && columns_min <= columns_max);
			// The first failure switches to truncated names at the same zoom; each later failure
			// shrinks the zoom by 20%.
			if (!visible) 
				if (!maxPeriphNameLength)
					maxPeriphNameLength = true;
				else 
					setZoom(0.8 * zoom);
			
			zoomFont.dispose();
			gc.setFont(oldFont);
		}

		gc.setFont(oldFont);
		return visible;
	}
	
	private int getZoomIMG_WIDTH() {
		// Icon side scaled by zoom and rounded; for example, 16 at zoom 0.8 gives 13.
		return (int)Math.round(IMG_WIDTH * zoom);
	}
	private int getZoomIMG_HEIGHT() {
		return (int)Math.round(IMG_HEIGHT * zoom);
	}
	
	/**
	 * Returns a new Font that the caller must dispose, with every FontData height scaled and held
	 * at 4 points or more; a 9-point height at 0.32768 rounds to 3 and is raised to 4.
	 */
	private Font getZoomedFont(double scale, Font initialFont) {		
		FontData[] fontData = initialFont.getFontData();
		
		for(int i = 0; i < fontData.length; i++) 
			fontData[i].setHeight(Math.max(4, (int)Math.round(fontData[i].getHeight() * scale)));
		
		return new Font(initialFont.getDevice(), fontData);
	}

	/**
	 * Relies on rectangle, cellWidth, cellHeight, columns_max and zoom from a prior fitsIntoRect.
	 * Cells fill left to right and wrap after columns_max. The first column is offset by half the
	 * width that columns_max cells leave over.
	 */
	public void draw(PaintEvent e) {
		if (peripherals == null) return;
		
		// Fresh tables on each paint, so the hit tests only see the latest layout.
		periphRectanglesHash = new Hashtable<Rectangle,ICPUPeripheral>();
		beanRectanglesHash = new Hashtable<Rectangle,Object>();
		
		if (peripherals.size() > 0) {
			int xNum = 0, yNum = 0;
			int startX = rectangle.x + (rectangle.width - columns_max * cellWidth ) / 2;
			int x = startX;
			int y = rectangle.y + (rectangle.height - (peripherals.size() / columns_max) * (cellHeight + cellSpace) ) / 2;

			Font oldFont = e.gc.getFont();
			Font zoomFont = getZoomedFont(zoom, oldFont);
			e.gc.setFont(zoomFont);
			Color oldBackground = e.gc.getBackground();
			// Fill for cells whose peripheral has an image, while gray marks cells without one;
			// this color is disposed after the loop.
			Color pinColor = new Color(null, IOView.PIN_COLOR);

			// draw all peripherals
			for (Iterator<ICPUPeripheral> iter = peripherals.iterator(); iter.hasNext();) {
				ICPUPeripheral periph = iter.next();
				Rectangle rect = new Rectangle(x, y, cellWidth, cellHeight);
				periphRectanglesHash.put(rect,periph);
				Image img = periph.getImage();
				
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));					
				e.gc.setBackground(img == null ? e.display.getSystemColor(SWT.COLOR_GRAY) : pinColor);
			    e.gc.fillRectangle(rect);
			    e.gc.drawRectangle(rect);
			    
				if (img != null) {
                	ImageDescriptor imgDescr = ComponentResourceDecorator.decorateImage(img, periph.allocatedByBeans());
                	if (imgDescr != null) { 
                		// The decorated image is created for each cell and disposed right after
                		// drawing. It is scaled from its 16×16 source to the zoomed icon size,
                		// placed 2 px in from the left and centred vertically.
                		Image imgTemp = imgDescr.createImage();
                		e.gc.drawImage(imgTemp, 0, 0, IMG_WIDTH, IMG_HEIGHT, rect.x+2, rect.y+(rect.height-getZoomIMG_HEIGHT())/2, getZoomIMG_WIDTH(), getZoomIMG_HEIGHT());
                		imgTemp.dispose();
                	}
                	
	                if (periph.isAllocated()) {
	                	Bean[] beans = periph.allocatedByBeans();
	                	// A single allocating bean is stored on its own; otherwise the Bean array
	                	// itself is stored.
	                	Object obj = (beans.length == 1) ? beans[0] : beans;
	                	// Same rectangle as the drawn icon, so a point on the icon resolves to the
	                	// bean or beans.
	                	beanRectanglesHash.put(new Rectangle(rect.x+2,rect.y+(rect.height-getZoomIMG_HEIGHT())/2,  getZoomIMG_WIDTH(), getZoomIMG_HEIGHT()),obj);
	                }					
				}				
				
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
				String text = periph.getName();
				if (maxPeriphNameLength && (text.length() > MAX_PERIPH_NAME_LENGTH)) {
					text = text.substring(0, MAX_PERIPH_NAME_LENGTH);
				}
				Point ext = e.gc.textExtent(text);
				// The label starts after the zoomed icon plus LABEL_SPACE, is centred vertically
				// in the row, and is drawn with a transparent background.
				e.gc.drawString(text, rect.x + getZoomIMG_WIDTH() + LABEL_SPACE, y + (cellHeight - ext.y)/2, true);
				
				x += cellWidth + cellSpace;
				xNum++;
				// next row
				if (xNum == columns_max) {
					xNum = 0;
					yNum ++;
					y += cellHeight + cellSpace;
					x = startX;
				}
			}
			
			zoomFont.dispose();
			e.gc.setFont(oldFont);
			e.gc.setBackground(oldBackground);
			pinColor.dispose();
		} else
			return;
	}
	
	/**
	 * Linear search of the cells from the last draw; returns null when the last fit failed or no
	 * cell contains the point.
	 */
	public ICPUPeripheral getPeriphFromXY(Point pt) {
		if (!visible) return null;
		
		Enumeration<Rectangle> en = periphRectanglesHash.keys();   
		while(en.hasMoreElements()) {
			Rectangle rect = en.nextElement();
			if(rect.contains(pt)) {
				return periphRectanglesHash.get(rect); 
			}
		}
		return null;
	}	

	/**
	 * Returns a Bean or a Bean[] for a point on an allocated peripheral's icon, or null when the
	 * last fit failed or no icon contains the point.
	 */
	public Object getBeanFormXY(Point pt) {
		if (!visible) return null;
		
		Enumeration<Rectangle> en = beanRectanglesHash .keys();   
		while(en.hasMoreElements()) {
			Rectangle rect = en.nextElement();
			if(rect.contains(pt))
			{
				return beanRectanglesHash.get(rect); 
			}
		}
		return null;
	}
	
	public void setZoom(double zoom) {
		this.zoom = zoom;
	}
	
	public double getZoom() {
		return zoom;
	}
}
