/*
 * Base for package drawers that holds the view, the package rectangle and the rotation in degrees.
 * Subclasses set packageRect during layout and call drawCPULabel from draw, while the rotatedValue
 * helpers pick the width or height value that fits the current rotation.
 */
package com.lorridor.ui.targetcpu.cpupackage.packages;

import com.lorridor.ui.targetcpu.cpupackage.IOView;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public abstract class PackageBaseName implements IPackageDraw {
	protected IOView ioview;
	protected int cpuLabelOffset;
	protected Point cpuLabelExtent = new Point(0, 0);
	protected int cpuLabelTop = 0;

	protected Rectangle packageRect;
	protected int rotation = 0;
	protected int prevDrawRotation = 0;


	public PackageBaseName(IOView ioview) {
		this.ioview = ioview;
	}

	/**
	 * Needs packageRect set first. Draws the CPU name in a 16 pt black font near the bottom of the
	 * package, only when it is narrower than the package, but stores its extent and top either
	 * way; the offset is the larger of 8 average characters and 20% of the height.
	 */
	protected void drawCPULabel(PaintEvent e) {
		cpuLabelOffset = e.gc.getFontMetrics().getAverageCharWidth() * 8;
		cpuLabelOffset = Math.max(cpuLabelOffset, packageRect.height * 20 / 100);

		String cpuName = ioview.getCpuName();
		if (cpuName != null) {
			Font initialFont = e.gc.getFont();
			FontData[] fontData = initialFont.getFontData();
			for (int i = 0; i < fontData.length; i++) {
				fontData[i].setHeight(16);
			}
			// change the font to new one
			Font newFont = new Font(initialFont.getDevice(), fontData);
			e.gc.setFont(newFont);
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			cpuLabelExtent = e.gc.stringExtent(cpuName);
			cpuLabelTop = packageRect.y + packageRect.height;
			if (cpuLabelExtent.x < packageRect.width) {
				// Lifts the text off the bottom by the smaller of half the free height and the
				// offset: y 0, height 100, text 20 high and offset 25 give top 100-20-min(40,25) =
				// 55.
				cpuLabelTop = packageRect.y + packageRect.height - cpuLabelExtent.y - Math.min((packageRect.height - cpuLabelExtent.y) / 2, cpuLabelOffset);
				e.gc.drawText(cpuName, packageRect.x + (packageRect.width - cpuLabelExtent.x) / 2, cpuLabelTop, true);
			}
			// dispose the font
			newFont.dispose();
			// restore the font
			e.gc.setFont(initialFont);
		} else {
			// With no name there is no label, so the stored extent drops to zero.
			cpuLabelExtent.x = 0;
			cpuLabelExtent.y = 0;
		}
	}

	/**
	 * 0 and 180 keep the primary value; 90, 270 and any other value give the alternative, since
	 * the axes swap.
	 */
	protected int rotatedValueInt(int primary,int alternative){
		switch(rotation){
		case 0: 
		case 180:
			return primary; 
		default: 
			return alternative;
		}
	}
	
	protected double rotatedValueDouble(double primary,double alternative){
		switch(rotation){
		case 0: 
		case 180:
			return primary; 
		default: 
			return alternative;
		}
	}
	
	public static ImageDescriptor decorateImage(Image image, Object obj) {
		return ComponentResourceDecorator.decorateImage(image, obj);
	}
	
	public int getRotation() {return rotation;}
	public void setRotation(int value) {rotation = value;}

	
	public RGB getPackageColor() {
		return null;
	}
}
