package com.lorridor.ui.targetcpu.cpupackage.packages;

import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.swt.GraphUtils;
import com.lorridor.ui.targetcpu.cpupackage.IOView;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Painter class for rendering a classic package with pins on all four sides.
 * */
public class PackageClassic extends PackageBaseName {
	/**
	 * Contains information about rendering of one specific pin of the
	 * package.
	 * 
	 */
	class PinDrawInfo {
		public Rectangle rect; // pin rectangle
		public ICpuPin pin; // corresponding pin
		public int index; // pin index
		public boolean hilited; // true for hilited pin
		public int imageX; // x coordinate of pin icon
		public int imageY; // y coordinate of pin icon
		public int lineLen; // length of line for allocated pin
	}
	
	// list of pins for the package
	Hashtable<Integer,PinDrawInfo> pinsRectanglesHash = new Hashtable<Integer,PinDrawInfo>();
	// longest extend of pin label
	private int maxPinLabelWidth = 0;
	// x offset of the first horizontal pin
	private int startXoffset;
	// y offset of the first vertical pin
	private int startYoffset;
	// width of pin
	private int pinWidth;
	// pin to pin distance for horizontal pins
	private double pin2pinHoriz;
	// pin to pin distance for vertical pins
	private double pin2pinVert;
	// collection of pins to higlight
	private Collection<ICpuPin> pinsHighlight;
	// scale of picture
	private double pkgScale;
	// package object
	private CPUPackage cpuPackage;
	
	private static final int IMG_WIDTH = 16;
	private static final int IMG_HEIGHT = 16;
	private static final int LINE_LENGTH_SHORT = 16;
	private static final int LINE_LENGTH_LONG = 40;
	
	/**
	 * Constructor.
	 * @param ioview view to draw package in
	 */	
	public PackageClassic(IOView ioview) {
		super(ioview);
	}
	/**
	 * Paints on the supplied canvas pins of the embedded cpu's package.
	 * @param e PaintEvent object.
	 */			
	public void drawPins(PaintEvent e) 
	{
		// save initial font
		Font initialFont = e.gc.getFont();
		// derive new font from it
		FontData [] fontData = initialFont.getFontData();
		// Each font entry's height becomes pinWidth-4, kept within 4..24; pinWidth 12 gives 8,
		// pinWidth 40 gives 24.
		for (int i=0;i<fontData.length;i++) 
			{
			FontData data = fontData[i];
			// set height
			data.setHeight(Math.max(4,Math.min(pinWidth-4, 24)));
			}
		// Created on every paint and disposed at the end of this method, after the initial font is
		// restored.
		Font newFont = new Font(initialFont.getDevice(),fontData);
		// set derived font
		e.gc.setFont(newFont);

		// Reset once per paint, so the width used later by getSpaceForResource covers every
		// label drawn.
		maxPinLabelWidth = 0;

		// draw all the pins and their labels
		for (PinDrawInfo pinInfo : pinsRectanglesHash.values())
		{
			// set pin color
			RGB pinColor = ioview.getPinColor(pinInfo.pin);
			e.gc.setBackground(ioview.color(pinInfo.hilited ? IOView.PIN_COLOR_HILITE : pinColor != null ? pinColor : IOView.PIN_COLOR));
			// draw pin
			e.gc.fillRectangle(pinInfo.rect.x, pinInfo.rect.y,
					pinInfo.rect.width, pinInfo.rect.height);
			// draw line for top, left 
			e.gc.setForeground(ioview.color(IOView.PIN_LITE_EDGE));
			// Light top and left edges with dark bottom and right edges give each pin a raised
			// look.
			e.gc.drawLine(pinInfo.rect.x, pinInfo.rect.y + pinInfo.rect.height, pinInfo.rect.x, pinInfo.rect.y);
			e.gc.drawLine(pinInfo.rect.x, pinInfo.rect.y, pinInfo.rect.x + pinInfo.rect.width, pinInfo.rect.y);
			// draw line for bottom, right 
			e.gc.setForeground(ioview.color(IOView.PIN_DARK_EDGE));
			e.gc.drawLine(pinInfo.rect.x + pinInfo.rect.width, pinInfo.rect.y, pinInfo.rect.x + pinInfo.rect.width, pinInfo.rect.y + pinInfo.rect.height);
			e.gc.drawLine(pinInfo.rect.x + pinInfo.rect.width, pinInfo.rect.y + pinInfo.rect.height, pinInfo.rect.x, pinInfo.rect.y + pinInfo.rect.height);

			// draw image at pin location if needed
			if (pinInfo.pin != null)
			{
				e.gc.setForeground(ioview.color(IOView.PIN_USED_SIGN));
				Image pinImage = null;

				// The icon is fetched only if the pitch on at least one axis is at least half the
				// icon size; a pitch of 8.0 gives 16 >= 16.
				if(2 * pin2pinHoriz >= IMG_WIDTH || 2 * pin2pinVert >= IMG_HEIGHT)
					pinImage = pinInfo.pin.getImage();

				// draw line if needed
				if (pinImage != null)
				{
					e.gc.setForeground(ioview.color(IOView.ALLOCATED_PIN_LINE_COLOR));
					// left pins
					if(pinInfo.rect.x < packageRect.x)
					{
						// draw only if there is room for the icon
						if (2 * pin2pinVert >= IMG_WIDTH)
							e.gc.drawLine(pinInfo.rect.x, pinInfo.rect.y + pinInfo.rect.height/2,
									 pinInfo.rect.x - pinInfo.lineLen, pinInfo.rect.y + pinInfo.rect.height/2);
					}
					// right pins
					else if(pinInfo.rect.x >= packageRect.x + packageRect.width)
					{
						// draw only if there is room for the icon
						if (2 * pin2pinVert >= IMG_WIDTH)
							e.gc.drawLine(pinInfo.rect.x + pinInfo.rect.width, pinInfo.rect.y + pinInfo.rect.height/2,
									 pinInfo.rect.x + pinInfo.rect.width + pinInfo.lineLen, pinInfo.rect.y + pinInfo.rect.height/2);
					}
					// top pins
					else if(pinInfo.rect.y < packageRect.y)
					{
						// draw only if there is room for the icon
						if (2 * pin2pinHoriz >= IMG_WIDTH)
							e.gc.drawLine(pinInfo.rect.x + pinInfo.rect.width/2, pinInfo.rect.y,
									 pinInfo.rect.x + pinInfo.rect.width/2, pinInfo.rect.y - pinInfo.lineLen);
					}
					// bottom pins
					else
					{
						// draw only if there is room for the icon
						if (2 * pin2pinHoriz >= IMG_WIDTH)
							e.gc.drawLine(pinInfo.rect.x + pinInfo.rect.width/2, pinInfo.rect.y + pinInfo.rect.height,
									 pinInfo.rect.x + pinInfo.rect.width/2, pinInfo.rect.y + pinInfo.rect.height + pinInfo.lineLen);
					}
					// The descriptor's image is created for this one draw and disposed right after
					// it, so nothing outlives the paint.
					ImageDescriptor imgDescr = decorateImage(pinImage, pinInfo.pin.allocatedByBeans());
					if(imgDescr != null)
					{
						Image img = imgDescr.createImage(); 
						e.gc.drawImage(img, pinInfo.imageX, pinInfo.imageY);
						img.dispose();
					}
				}
			}
			
			// draw pin label if possible
			if(pinInfo.pin != null && packageRect.width > cpuLabelExtent.x + 2 * cpuLabelOffset)
			{
				// Stays null for left and right pins, which selects the clipped-text path below;
				// top and bottom pins get a rotated image.
				Image image = null;
				Point ext = e.gc.stringExtent(pinInfo.pin.getName());
				// The label width is the text extent, capped by cpuLabelOffset and by the larger
				// start offset; extent 50, offset 30 and start offsets 20 and 12 give 20.
				int labelWidth = Math.min(Math.min(ext.x, cpuLabelOffset), Math.max(startXoffset, startYoffset));
				maxPinLabelWidth = Math.max(maxPinLabelWidth, labelWidth);

			 	// calculate pin label location
				int pinTextX;
				int pinTextY;
				
			 	// left pins
				if(pinInfo.rect.x < packageRect.x)
				{
			 		// calculate text begin x
					pinTextX = packageRect.x + 5;
					// calculate text begin y
					pinTextY = pinInfo.rect.y + (pinInfo.rect.height - ext.y)/2;
				}
				// right pins
				else if(pinInfo.rect.x >= packageRect.x + packageRect.width)
				{
			 		// calculate text begin x
					pinTextX = packageRect.x + packageRect.width - 5 - labelWidth;
			 		// calculate text begin y
					pinTextY = pinInfo.rect.y + (pinInfo.rect.height - ext.y)/2;
				}
				// top and bottom pins
				else
				{
					ImageData imgdata;
					// The text is drawn into an off-screen image so it can be rotated; anything
					// past the image width is cut off.
					image = new Image(e.display, Math.min(labelWidth, cpuLabelOffset), ext.y);
				 	// create temporary graphical context
					GC gc = new GC(image);
					gc.setFont(newFont);
			 		// fill the image with package color
					gc.setBackground(ioview.color(IOView.PACKAGE_COLOR));
					gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
					gc.drawText(pinInfo.pin.getName(),0,0);
					gc.dispose();

					// top 
					if(pinInfo.rect.y < packageRect.y)
			 		{
						// calculate text begin x
						pinTextX = pinInfo.rect.x + (pinInfo.rect.width - ext.y)/2;
						// calculate text begin y
						pinTextY = packageRect.y + 5;

						// rotate image
						imgdata = GraphUtils.rotate(image.getImageData(),SWT.RIGHT); 
						imgdata.transparentPixel = imgdata.palette.getPixel(IOView.PACKAGE_COLOR);
						// The unrotated image is disposed before being replaced; the rotated one
						// is disposed after drawing below.
						image.dispose();
						image = new Image(e.display, imgdata);
			 		}
			 		// bottom
					else
					{
						// calculate text begin x
						pinTextX = pinInfo.rect.x + (pinInfo.rect.width - ext.y)/2;
						// calculate text begin y
						pinTextY = packageRect.y + packageRect.height - 5 - labelWidth;

						// rotate image
						imgdata = GraphUtils.rotate(image.getImageData(),SWT.LEFT); 
						imgdata.transparentPixel = imgdata.palette.getPixel(IOView.PACKAGE_COLOR);
						image.dispose();
						image = new Image(e.display, imgdata);
					}
				}
				
				// draw pin label
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
				if (image == null)
				{
					// Clipping cuts long names at labelWidth; it is cleared with null
					// afterwards so later drawing is not clipped.
					Rectangle clip = new Rectangle(pinTextX,pinTextY,labelWidth,ext.y);
		 			e.gc.setClipping(clip);
					e.gc.drawText(pinInfo.pin.getName(), pinTextX, pinTextY,true); 
					clip = null;
					e.gc.setClipping(clip);
				}
				else
				{
					e.gc.drawImage(image, pinTextX, pinTextY);
					// dispose image
					image.dispose();
				}
			}
		}
		// dispose temporary font
		newFont.dispose();
		// restore initial state
		e.gc.setFont(initialFont);
	}
	/**
	 * Shifts the index by the pins on the sides passed over by the rotation and wraps it to the
	 * total count. With 10 horizontal and 8 vertical pins (36 in all), rotation 90 maps 30 to 40 %
	 * 36 = 4. Rotation 0 returns the index without wrapping.
	 */
	private int mapPinIndexWithRotate(int pinIndex) {
		int newIndex = pinIndex;

		switch(rotation) {
			case 0:
				return pinIndex;
			case 90:
				newIndex = pinIndex+cpuPackage.horizontalPinCount;
				break;
			case 180:
				newIndex = pinIndex+cpuPackage.horizontalPinCount+cpuPackage.verticalPinCount;
				break;
			case 270:
				newIndex = pinIndex+cpuPackage.horizontalPinCount*2+cpuPackage.verticalPinCount;
				break;
		}
		return newIndex % (2*(cpuPackage.horizontalPinCount+cpuPackage.verticalPinCount));
	}
	/**
	 * Initializes internal package dependent variables like
	 * pin hash table.
	 * @param pkgScale scale of package picture
	 */	
	public void updatePinLocations(CPUPackage cpuPackage,double pkgScale,Rectangle packageRect) {
		// nothing to do if package, scale, area and rotation are unchanged
		if (this.packageRect != null
				&& this.packageRect.equals(packageRect)
				&& this.pkgScale == pkgScale
				&& rotation == prevDrawRotation
				&& this.cpuPackage != null
				&& ((Object) this.cpuPackage).equals(cpuPackage)){
			// Highlight state is not part of this check; setPinsHighlight updates the existing
			// entries itself.
			return;
		}
		this.packageRect = packageRect;
		this.pkgScale = pkgScale;
		this.cpuPackage = cpuPackage;
		prevDrawRotation = rotation;

		// A new table drops entries from the previous layout.
		pinsRectanglesHash = new Hashtable<Integer,PinDrawInfo>(0);
		int rotVPinCount = rotatedValueInt(cpuPackage.verticalPinCount,cpuPackage.horizontalPinCount);
		int rotHPinCount = rotatedValueInt(cpuPackage.horizontalPinCount,cpuPackage.verticalPinCount);

		// pin width
		pinWidth = (int) Math.floor(pkgScale * cpuPackage.pinWidth);
		// pin length
		int pinLength = (int) Math.floor(pkgScale * cpuPackage.pinLength);
		// first horizontal pin x coord offset
		int _startXoffset = (int) Math.floor(cpuPackage.pin2edgeHoriz*pkgScale)-pinWidth/2;
		// first vertical pin y coord offset
		int _startYoffset = (int) Math.floor(cpuPackage.pin2edgeVert*pkgScale)-pinWidth/2;
		// Map start offset of pins
		// x offset of the first horizontal pin
		startXoffset = rotatedValueInt(_startXoffset,_startYoffset);
		// y offset of the first vertical pin
		startYoffset = rotatedValueInt(_startYoffset,_startXoffset);
				
		// pin to pin distance for horizontal pins
		pin2pinHoriz = rotatedValueDouble(
			cpuPackage.pin2pinHoriz*pkgScale,
			cpuPackage.pin2pinVert*pkgScale);		
		// pin to pin distance for vertical pins
		pin2pinVert = rotatedValueDouble(
			cpuPackage.pin2pinVert*pkgScale,
			cpuPackage.pin2pinHoriz*pkgScale);		
					
		// Positions stay double and are floored only when placed, so a fractional pitch does not
		// drift. A pitch of 2.5 gives 0, 2, 5, 7 rather than 0, 2, 4, 6.
		double x, y;
		x = (double)startXoffset;
		y = (double)startYoffset;
		int pinIndex = 0;
		// The walk goes counter-clockwise: left side top to bottom, bottom left to right, right
		// bottom to top, top right to left.
		for(int p = 0; p < 2*(cpuPackage.horizontalPinCount 
				+ cpuPackage.verticalPinCount); p++) 
		{
			int rotatedPinIndex = mapPinIndexWithRotate(pinIndex);
			PinDrawInfo pinInfo = new PinDrawInfo();
	 		pinInfo.index = rotatedPinIndex;
			pinInfo.pin = ioview.getPinForIndex(rotatedPinIndex);
			pinInfo.hilited = false;
			// -1 remains when there is no room for an icon.
			pinInfo.imageX = -1;
			// mark pin as hilited if needed
			if (pinsHighlight != null) {
				pinInfo.hilited = pinsHighlight.contains(pinInfo.pin);
			}
			// for the left side of a package
			if(p < rotVPinCount) {
				// The -1 here and the +1 on the other sides leave a one-pixel gap between pin and
				// body.
				pinInfo.rect = new Rectangle(packageRect.x-pinLength-1,
					packageRect.y+(int)Math.floor(y), pinLength,pinWidth);
				y += pin2pinVert;
			}
			// for the bottom side of a package
			else if(p < rotHPinCount+rotVPinCount) {
				pinInfo.rect = new Rectangle(
					packageRect.x+(int)Math.floor(x),
					packageRect.y+packageRect.height+1, pinWidth,pinLength);
				x += pin2pinHoriz;
			}
			// for the right side of a package
			else if(p < 2*rotVPinCount+rotHPinCount){
				// The step back happens before placing, so the first right pin lines up with the
				// last left pin. The same holds for the top pins and x.
				y -= pin2pinVert;
				pinInfo.rect = new Rectangle(packageRect.x+packageRect.width+1,
					packageRect.y+(int)Math.floor(y), pinLength,pinWidth);
			}
			// for the top side of a package
			else {
				x -= pin2pinHoriz;
				pinInfo.rect = new Rectangle(
					packageRect.x+(int)Math.floor(x),
					packageRect.y-pinLength-1, pinWidth,pinLength);
			}

			if (pinInfo.pin != null)
				pinInfo.lineLen = ((pinInfo.pin.getIndex() % 2) == 1 ? LINE_LENGTH_SHORT : LINE_LENGTH_LONG);
			else
				pinInfo.lineLen = 0;			

			// left pins
			if(pinInfo.rect.x < packageRect.x)
			{
				// place icon only if there is room for it
				if (2 * pin2pinVert >= IMG_WIDTH)
				{
					pinInfo.imageX = pinInfo.rect.x - IMG_WIDTH - pinInfo.lineLen;
					pinInfo.imageY = pinInfo.rect.y + (pinInfo.rect.height - IMG_HEIGHT)/2;
				}
			}
			// right pins
			else if(pinInfo.rect.x >= packageRect.x + packageRect.width)
			{
				// place icon only if there is room for it
				if (2 * pin2pinVert >= IMG_WIDTH)
				{
					pinInfo.imageX = pinInfo.rect.x + pinInfo.rect.width + pinInfo.lineLen;
					pinInfo.imageY = pinInfo.rect.y + (pinInfo.rect.height - IMG_HEIGHT)/2;
				}
			}
			// top pins
			else if(pinInfo.rect.y < packageRect.y)
			{
				// place icon only if there is room for it
				if (2 * pin2pinHoriz >= IMG_WIDTH)
				{
					pinInfo.imageX = pinInfo.rect.x + (pinInfo.rect.width - IMG_WIDTH)/2;
					pinInfo.imageY = pinInfo.rect.y - IMG_HEIGHT - pinInfo.lineLen;
				}
			}
			// bottom pins
			else
			{
				// place icon only if there is room for it
				if (2 * pin2pinHoriz >= IMG_WIDTH)
				{
					pinInfo.imageX = pinInfo.rect.x + (pinInfo.rect.width - IMG_WIDTH)/2;
					pinInfo.imageY = pinInfo.rect.y + pinInfo.rect.height + pinInfo.lineLen;
				}
			}
			// The key is the rotated index, the same value passed to getPinForIndex.
			pinsRectanglesHash.put(new Integer(rotatedPinIndex), pinInfo); 
			pinIndex++;
		}
	}
	
	/**
	 * Paints the CPU label on the supplied canvas.
	 * @param e PaintEvent object.
	 */				
	public void draw(PaintEvent e) {
		drawCPULabel(e);
	}
	
	/**
	 * Returns rectangle of free space in the specified package.
	 * @return Rectangle of free space
	 */			
	public Rectangle getSpaceForResource() 
	{
		// Insets are 5 px plus the label width; the bottom stops at cpuLabelTop. For
		// (100,100,200,150), width 20 and cpuLabelTop 220, the result is x 125, y 125, width 150,
		// height min(220,250)-100-25=95.
		Rectangle rect =  new Rectangle(packageRect.x + 5 + maxPinLabelWidth, packageRect.y + 5 + maxPinLabelWidth,
													packageRect.width - 10 - 2 * maxPinLabelWidth, 
													Math.min(cpuLabelTop, packageRect.height + packageRect.y) - packageRect.y - 5 - maxPinLabelWidth);
		// Negative sizes from small packages are clamped to 0.
		rect.height = (rect.height >= 0 ? rect.height : 0);
		rect.width = (rect.width >= 0 ? rect.width : 0);
		return rect;
	}
	
	/**
	 * Returns pin object (ICpuPin interface) at point 
	 * with given coordinates x and y.
	 * @param coordinates coordinates (in terms of mouse event) of pin to find
	 * @return Object found pin or null
	 */			
	public Object getPinFromXY(Point coordinates) 
	{
		for (Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();en.hasMoreElements();) 
		{
			PinDrawInfo pinInfo = en.nextElement();
			if(pinInfo.rect.contains(coordinates))
			{
				// May be null for an index with no pin; the first rectangle containing the point
				// wins.
				return pinInfo.pin;
			}
		}
		return null;
	}

	/**
	 * Returns beanInstance object at point with given coordinates x and y.
	 * @param coordinates coordinates of bean to find
	 * @return Object found beanInstance or null
	 */			
	public Object getBeanFromXY(Point coordinates) {
		for (Enumeration<PinDrawInfo> en = pinsRectanglesHash.elements();en.hasMoreElements();)
		{
			PinDrawInfo pinInfo = en.nextElement();
			// Only allocated pins have an icon to hit; the result is the first bean allocating the
			// pin.
			if (pinInfo.pin != null && pinInfo.pin.isAllocated())
			{
				Rectangle rect = new Rectangle(pinInfo.imageX, pinInfo.imageY,IMG_WIDTH, IMG_HEIGHT);
				
				if(rect.contains(coordinates))
					return pinInfo.pin.allocatedByBeans()[0];
			}
		}
		return null;
	}

	/**
	 * Returns display mode label for specified id.
	 * @param modeId unique display mode ID
	 * @return String display mode label
	 */			
	public String getDisplayModeLabel(String modeId) {
		return null;
	}

	/**
	 * Returns array of available display mode id's.
	 * @return String[] display mode id's
	 */			
	public String [] getDisplayModes(){
		return null;
	}
	/**
	 * Sets display mode.
	 */			
	public void setDisplayMode(String modeId){
	}

	public String getDisplayMode() {
		return null;
	}
	/**
	 * Returns image descriptor for given display mode.
	 * @param modeId 
	 * @return ImageDescriptor 
	 */			
	public ImageDescriptor getDisplayModeImageDescriptor(String modeId) {
		return null;
	}
	/** 
	 *@see PackageBase
	 */
	public int getNeededSpaceAroundPackage(int options){
		// The icon plus the long line: 16 + 40 = 56.
		return Math.max(IMG_WIDTH, IMG_HEIGHT) + LINE_LENGTH_LONG;
	}
	/**
	 * Use to highight pins
	 */
	public void setPinsHighlight(Collection<ICpuPin> pinsHighlight) {
		// The collection is stored so rebuilt entries pick it up. The loop needs it non-null
		// whenever entries exist.
		this.pinsHighlight = pinsHighlight;
		for (PinDrawInfo pinInfo : pinsRectanglesHash.values()) {
			pinInfo.hilited = pinsHighlight.contains(pinInfo.pin);
			if (pinInfo.hilited) {
				pinInfo.hilited = true;
			}
		}
	}
}
