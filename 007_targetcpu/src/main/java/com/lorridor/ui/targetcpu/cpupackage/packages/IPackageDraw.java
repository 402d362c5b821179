/*
 * Declares what a drawable CPU package offers its view: painting the body and pins, laying out
 * pins from a package and scale into a rectangle, hit-testing points for pins or beans,
 * highlighting, rotation, resource space and body colour.
 */
package com.lorridor.ui.targetcpu.cpupackage.packages;

import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.ICpuPin;

import java.util.Collection;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public interface IPackageDraw extends IPackageDisplayMode{
	void drawPins(PaintEvent ev);
	void updatePinLocations(CPUPackage pak,double scaleFactor,Rectangle rect);
	void draw(PaintEvent ev);
	Rectangle getSpaceForResource();
	Object getPinFromXY(Point point);
	Object getBeanFromXY(Point point);
	int getNeededSpaceAroundPackage(int orientation);
	void setPinsHighlight(Collection<ICpuPin> pinsToHighlite);
	int getRotation();
	void setRotation(int value);
	RGB getPackageColor();
}
