/*
 * Draws a ball-grid-array package in two display modes: a resources mode that only paints the CPU
 * name, and a pins mode that paints each ball as a coloured circle with icon and label.
 * updatePinLocations must run first, because it stores the package and rectangle, sizes the
 * circles and fills pinsRectanglesHash, which drawPins and the hit tests then read. Rotation from
 * the base class reorders grid coordinates and swaps the two pitches. Static helpers convert
 * between BGA names such as "AB12" and zero-based column/row points.
 */
package com.lorridor.ui.targetcpu.cpupackage.packages;

import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.targetcpu.TgtCpuActivator;
import com.lorridor.ui.targetcpu.cpupackage.IOView;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

public class PackageBGA extends PackageBaseName implements IPackageDraw{

	private static final int COLOR_PIN_UNALLOCATED = SWT.COLOR_CYAN;
	private static final int COLOR_PIN_ALLOCATED   = SWT.COLOR_YELLOW;
	/**
	 * Column letters in order, 20 of them, with I, O, Q, S, X and Z left out; a letter's index
	 * here is its base-20 digit.
	 */
	private static final String BGA_CHARS = "ABCDEFGHJKLMNPRTUVWY";
	private static final String ID_BOTTOM_PINS = "id_bottom_pins";
	private static final String ID_RESOURCES = "id_resources";
	private static final String ID_BOTTOM_PINS_LABEL = "Pins";
	private static final String ID_RESOURCES_LABEL = "Resources";
	private static final int IMG_WIDTH = 16;
	private static final int IMG_HEIGHT = 16;
	private Hashtable<String,String> displayModes = new Hashtable<String,String>();
	private String currentMode = ID_RESOURCES;
	
	class PinDrawInfo{
		public Rectangle	rect;	// where the pin is drawn
		public ICpuPin		pin;	// pin pointer
		public int			index;
		public boolean      hilited;
	}
	
	/**
	 * Keyed by the pin's position in ioview.getPins() order; replaced whole on each layout, so
	 * pins from an earlier layout disappear.
	 */
	Hashtable<Integer,PinDrawInfo> pinsRectanglesHash = new Hashtable<Integer,PinDrawInfo>();

	private int circleSize = 0;
	private double pin2pinHoriz; // pin to pin horizontal distance
	private double pin2pinVert;  // pin to pin vertical distance
	/**
	 * Read only inside updatePinLocations, so a new highlight set reaches the pin infos only at
	 * the next layout.
	 */
	private Collection<ICpuPin> pinsHighlight;
	private CPUPackage cpuPackage;

	public PackageBGA(IOView ioview)
	{
		super(ioview);
		displayModes.put(ID_RESOURCES,ID_RESOURCES_LABEL);
		displayModes.put(ID_BOTTOM_PINS,ID_BOTTOM_PINS_LABEL);
	}
	
	public void draw(PaintEvent e) 
	{ 
		 if (ID_BOTTOM_PINS.equals(currentMode)){
			 // pins mode draws nothing here
		 }else
		 if (ID_RESOURCES.equals(currentMode)){
			 drawCPULabel(e);
		 }
	}

	public void drawPins(PaintEvent e)
	{
		// Pins are painted only in pins mode; otherwise the GC is left untouched.
		if (!ID_BOTTOM_PINS.equals(currentMode)){
			return;
		}
		Font initialFont = e.gc.getFont();
		FontData[] fontData = initialFont.getFontData();
		for (int i=0; i<fontData.length; i++) {
			// Label height is half the circle, clamped to 4..16: circleSize 20 gives 10,
			// circleSize 6 gives 4.
			fontData[i].setHeight(Math.max(4,Math.min(circleSize/2,16)));
		}				
		// change the font to the new font 
		Font newFont = new Font(e.gc.getDevice(), fontData);
		// Each paint builds its own font, which is swapped out and disposed after the loop once
		// the original is restored.
		e.gc.setFont(newFont);
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		while( en.hasMoreElements()){
			PinDrawInfo pinInfo = en.nextElement();
			int circleColor = pinInfo.pin.isAllocated() ?COLOR_PIN_ALLOCATED : COLOR_PIN_UNALLOCATED;
			RGB pinColor = ioview.getPinColor(pinInfo.pin);
			// A colour from the view overrides the default of yellow for allocated and cyan for
			// free pins, for both fill and outline.
			e.gc.setBackground(pinColor != null ? ioview.color(pinColor) : e.display.getSystemColor(circleColor));
			e.gc.setForeground(pinColor != null ? ioview.color(pinColor) : e.display.getSystemColor(circleColor));
			e.gc.fillArc(pinInfo.rect.x, pinInfo.rect.y, pinInfo.rect.width, pinInfo.rect.height, 0, 360);
			// The pin's icon is centred in the circle only when the pin is allocated and the
			// circle is at least 16 px wide.
			if (pinInfo.pin.isAllocated() && pinInfo.rect.width >= IMG_WIDTH){
				Image image = pinInfo.pin.getImage();
				if (image!=null){
					e.gc.drawImage(image, pinInfo.rect.x+(pinInfo.rect.width-IMG_WIDTH)/2, pinInfo.rect.y+(pinInfo.rect.height-IMG_HEIGHT)/2);
				}
			}
			// draw name of pin
			Rectangle textRect = new Rectangle(pinInfo.rect.x-((int)pin2pinHoriz-pinInfo.rect.width-6)/2,pinInfo.rect.y+pinInfo.rect.height,(int)Math.floor(pin2pinHoriz)-6,pinInfo.rect.height);
			// The label box sits under the circle, pitch minus 6 wide and centred on it; clipping
			// to it cuts long names short of their neighbours, and the old clip is restored
			// afterwards.
			Rectangle prevClip = e.gc.getClipping();
			e.gc.setClipping(textRect);
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));
			Point ext = e.gc.textExtent(pinInfo.pin.getName());
			// Names narrower than the box are centred; wider ones start at its left edge and are
			// clipped.
			if (ext.x < textRect.width ){
				 ext.x = (textRect.width-ext.x)/2;
			 }else{
				 ext.x = 0;
			 }
			e.gc.drawString(pinInfo.pin.getName(),textRect.x+ext.x, textRect.y , true);
			e.gc.setClipping(prevClip);
		}
		e.gc.setFont(initialFont);
		newFont.dispose();
	}
	

	/**
	 * Returns the first pin whose bounding square holds the point, so corners just outside the
	 * circle still count; null outside pins mode or off every pin.
	 */
	public Object getPinFromXY(Point point){
		if (!ID_BOTTOM_PINS.equals(currentMode)){
			return null;
		}
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		while( en.hasMoreElements()){
			PinDrawInfo pinInfo = en.nextElement();
			if (pinInfo.rect.contains(point)){
				return pinInfo.pin;
			}
		}
		return null;
	}

	/**
	 * Same hit test as getPinFromXY, but returns the first bean that allocated the hit pin, or
	 * null when that pin is free.
	 */
	public Object getBeanFromXY(Point point){
		if (!ID_BOTTOM_PINS.equals(currentMode)){
			return null;
		}
		Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();
		while( en.hasMoreElements()){
			PinDrawInfo pinInfo = en.nextElement();
			if (pinInfo.rect.contains(point)){
				if (pinInfo.pin.isAllocated()){
					return pinInfo.pin.allocatedByBeans()[0];
				}else{
					return null;
				}
			}
		}
		return null;
	}
	
	public Rectangle getSpaceForResource() {
		if (ID_BOTTOM_PINS.equals(currentMode)){
			return new Rectangle(0,0,0,0);
		}
		if (ID_RESOURCES.equals(currentMode)){
			// Resources mode keeps a 20 px margin on each side: a 100x60 package gives 60x20, and
			// sizes under 40 clamp to 0.
			return new Rectangle(packageRect.x + 20, packageRect.y + 20,	Math.max(0, packageRect.width - 40),Math.max(0, packageRect.height - 40));
		}
		return new Rectangle(0,0,0,0);
	}

	
	public void updatePinLocations(CPUPackage cpuPackage,double pkgScale,Rectangle rect)
	{
		this.packageRect = rect;
		this.cpuPackage = cpuPackage;
		pinsRectanglesHash = new Hashtable<Integer,PinDrawInfo>(0);
		// The circle fits the smaller scaled pad side: scale 2 with pinWidth 8 and pinLength 10
		// gives 16.
		circleSize = Math.min((int)Math.floor(pkgScale * cpuPackage.pinWidth),(int)Math.floor(pkgScale * cpuPackage.pinLength));
		// Edge distance is measured to the pin centre, so half the circle is taken off to reach
		// the corner of the first square; at 90 or 270 degrees the X and Y offsets swap.
		int _startXoffset = (int)Math.floor(cpuPackage.pin2edgeHoriz * pkgScale) - circleSize/2;
		int _startYoffset = (int)Math.floor(cpuPackage.pin2edgeVert * pkgScale ) - circleSize/2;
		int startXoffset = rotatedValueInt(_startXoffset,_startYoffset);
		int startYoffset = rotatedValueInt(_startYoffset,_startXoffset);
	
		// Pitch spreads the space between the two edge margins over count-1 gaps: width 200, edge
		// 10, scale 1 and 10 pins give 180/9 = 20 px.
		double _pin2pinHoriz = (rect.width  - (cpuPackage.pin2edgeHoriz * pkgScale * 2)) / (cpuPackage.horizontalPinCount-1);
		double _pin2pinVert  = (rect.height - (cpuPackage.pin2edgeVert * pkgScale * 2)) / (cpuPackage.verticalPinCount-1);
		
		// Both pitches are computed before either is swapped, so the 90/270 swap never reads an
		// already swapped value.
		pin2pinHoriz = rotatedValueDouble(_pin2pinHoriz, _pin2pinVert);
		pin2pinVert  = rotatedValueDouble(_pin2pinVert, _pin2pinHoriz);
		
		
		int pinIndex = 0;
		for(ICpuPin pin : ioview.getPins()){
			PinDrawInfo pinInfo = new PinDrawInfo();
			pinInfo.index = pinIndex;
			pinInfo.pin = ioview.getPinForIndex(pinIndex);
			if (pinsHighlight != null){
				pinInfo.hilited = pinsHighlight.contains(pinInfo.pin);
			}
	
			// A grid name such as "B3" becomes column 1, row 2, then is turned to match the
			// package rotation.
			Point pinXY = PackageBGA.bgaToXY(pin.getCoords());
			pinXY = rotatePinCoords(pinXY);
	
			if (pinXY.x == 0) {
				int y = pinXY.y;
			}
						
			// Each square is the rect origin plus offset plus grid index times pitch, rounded per
			// pin so rounding errors do not build up along a row.
			Rectangle pinRect = new Rectangle(
					rect.x + startXoffset + (int)Math.round(pinXY.x * pin2pinHoriz),
					rect.y + startYoffset + (int)Math.round(pinXY.y * pin2pinVert), 
					Math.round(circleSize), Math.round(circleSize));
			
			pinInfo.rect = pinRect;
			pinsRectanglesHash.put(new Integer(pinIndex), pinInfo);
			pinIndex++;
		}	
	}
	
	/**
	 * Maps a grid point for the current rotation using the package's pin counts: at 90 with 10
	 * vertical pins, (2,3) becomes (6,2); 0 and any other value leave it as is.
	 */
	private Point rotatePinCoords(Point pinXY) {
		int x=pinXY.x;
		int y=pinXY.y;
		switch(rotation){
		case 90:
			 x = cpuPackage.verticalPinCount - pinXY.y - 1;
			 y = pinXY.x;
			 break;
		case 180:
			 x = cpuPackage.horizontalPinCount  - pinXY.x -1;
			 y = cpuPackage.verticalPinCount - pinXY.y - 1;
			 break;
		case 270:
			 x = pinXY.y;
			 y = cpuPackage.horizontalPinCount - pinXY.x -1;
			 break;
		}
		return new Point(x,y);
	}
	
	/**
	 * Reads the letter prefix as base-20 digits, where letters before the last are looked up one
	 * character higher so a leading A counts as 1: "A" is 0, "Y" is 19, "AA" is 20, "AB" is 21.
	 */
	public static int bgaToColumn(String bga){	
		int correction = -1;
		int result = 0;
		int BGA_CHARS_length = BGA_CHARS.length();
		for (int index=0;index<bga.length();index++){
			if (index==bga.length()-1){
				correction = 0;
			}
			result = result*BGA_CHARS_length + BGA_CHARS.indexOf(bga.charAt(index)-correction);
		}
		return result;
	}
	
	public static int bgaToRow(String bga){
		// Row numbers in names are one-based, so "12" gives 11; an empty or non-numeric part
		// throws NumberFormatException.
		return Integer.parseInt(bga)-1;
	}
	
	/**
	 * Splits at the first digit: "AB12" gives letters "AB" and digits "12", hence the point (21,
	 * 11).
	 */
	public static Point bgaToXY(String bgaCoords){
		int pos = 0;
		while (pos<bgaCoords.length() && !Character.isDigit(bgaCoords.charAt(pos))){
			pos++;
		}
		Point pnt = new Point(0,0);
		pnt.x = bgaToColumn(bgaCoords.substring(0,pos));
		pnt.y = bgaToRow(bgaCoords.substring(pos));
		return pnt;		
	}
	
	/**
	 * Inverse of bgaToColumn: the last digit is taken as is and earlier ones one letter lower, so
	 * 21 gives "AB" and 20 gives "AA".
	 */
	public static String columnToBga(int column){
		String result = "";
		int BGA_length = BGA_CHARS.length();
		int correction = 0;
		do{
			int index = column % BGA_length;
			result = BGA_CHARS.charAt(index+correction) + result;
			column = column / BGA_length;
			correction = -1;				
		} while (column != 0);
		return result;
	}

	public static String xyToBga(Point bgaCoords){
		String result = columnToBga(bgaCoords.x);
		// Rows are written one-based: (21, 11) gives "AB12".
		return result + String.valueOf(bgaCoords.y+1);
	}

	public String getDisplayModeLabel(String id) {
		return displayModes.get(id);
	}
	
	public String[] getDisplayModes() {
		return new String[]{ID_RESOURCES,ID_BOTTOM_PINS};
	}

	public void setDisplayMode(String modeId) {
		if (modeId==null){
			return;
		}
		// Redraws only on a real change; an unknown id is stored as given, and then neither draw
		// nor drawPins paints anything.
		if (!currentMode.equals(modeId)){
			currentMode = modeId;
			ioview.redraw();
		}
	}
	
	public String getDisplayMode() {
		return currentMode;
	}

	public ImageDescriptor getDisplayModeImageDescriptor(String id) {
		return TgtCpuActivator.getImageDescriptor("icons/"+id+".gif");
	}

	public int getNeededSpaceAroundPackage(int orientation) {
		return 0;
	}	

	public void setPinsHighlight(Collection<ICpuPin> pinsHighlight) {
		this.pinsHighlight = pinsHighlight;
	}

	public RGB getPackageColor() {
		if (ID_BOTTOM_PINS.equals(currentMode)){
			// Pins mode asks for a grey body; null leaves the body colour to the caller.
			return new RGB(128,128,128);
		}
		return null;
	}
}
