/*
 * Draws a CPU package as an SWT canvas: a chamfered body outline, a pin-1 dot and a package sign,
 * with pins and body detail handed to a package drawer picked by package type, and a peripherals
 * panel drawn by a resources helper. Each paint renders into a cached back-buffer image. The paint
 * first sizes the package rectangle and scale from the client area, then builds the outline
 * polygon and draws the body. After that it lets the drawer place and draw the pins, then adds the
 * resources panel if it fits. Setters store their state and call redraw. The rotation is kept both
 * here and in the drawer, with the drawer's value winning. Colours are cached per RGB and disposed
 * together with the back buffer in dispose.
 */
package com.lorridor.ui.targetcpu.cpupackage;

import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CPUPackage.Orientation;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;
import com.lorridor.ui.targetcpu.cpupackage.packages.IPackageDisplayMode;
import com.lorridor.ui.targetcpu.cpupackage.packages.IPackageDraw;
import com.lorridor.ui.targetcpu.cpupackage.packages.PackageBGA;
import com.lorridor.ui.targetcpu.cpupackage.packages.PackageClassic;
import com.lorridor.ui.targetcpu.cpupackage.packages.ResourcesDraw;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Scheme View Control
 */
public class IOView extends Canvas implements PaintListener, IViewCpuPackage, IPackageDisplayMode {
	/**
	 * Key under which the back-buffer image is kept through setData; it is reused across paints
	 * until the control size changes.
	 */
	private static final String DOUBLE_BUFFER_IMAGE_NAME = "double-buffer-image"; //$NON-NLS-1$
	
	 //// declarations
	public static final int PIN_LABEL_OFFSET = 5;

	/**
	 * These RGB values are turned into Color objects only through color(), so each is allocated
	 * once per view.
	 */
	public static final RGB PACKAGE_DARK_EDGE = new RGB(100, 100, 100);
	public static final RGB PACKAGE_LITE_EDGE = new RGB(200, 200, 200);
	public static final RGB PACKAGE_COLOR = new RGB(0, 128, 128);
	
	public static final RGB PIN_DARK_EDGE = new RGB(0, 128, 128);
	public static final RGB PIN_LITE_EDGE = new RGB(255, 255, 255);
	public static final RGB PIN_USED_SIGN = new RGB(0, 0, 255);
	public static final RGB PIN_COLOR = new RGB(0, 255, 255);
	public static final RGB PIN_COLOR_HILITE = new RGB(255, 255, 0);
	public static final RGB ALLOCATED_PIN_LINE_COLOR = new RGB(0, 0, 0);
	
	/**
	 * Pixel margins; getPackageRectangle subtracts each one twice, once per side.
	 */
	public static final int XOFFSET = 30;
	public static final int YOFFSET = 30;
	
	/**
	 * Rotation in degrees; mapOrientationWithRotate recognises only these four values and returns
	 * any other orientation unchanged.
	 */
	public static final int ROTATION_ANGLE_0 = 0;
	public static final int ROTATION_ANGLE_90 = 90;
	public static final int ROTATION_ANGLE_180 = 180;
	public static final int ROTATION_ANGLE_270 = 270;
	
	/**
	 * Searched linearly by getPinForIndex.
	 */
	private Collection<ICpuPin> pins; //io_schema
	/**
	 * Compared with the incoming set in setPinsHighlight to decide whether a repaint is needed.
	 */
	private Collection<ICpuPin> pinsHighlight; //io_schema_highlight
	private Collection<ICPUPeripheral> peripherals;
	/**
	 * Per-pin colours; a null map or a missing entry means the pin uses the default colour.
	 */
	private Map<ICpuPin, IPinColorInfo> pinColors;

	
	private CPUPackage cpuPackage;
	/**
	 * Pixels per package unit, set by getPackageRectangle on every paint and never below 0.01;
	 * chamfers, pin sizes and the drawer all scale by it.
	 */
	private double pkgScale;
	/**
	 * Eight outline vertices stored interleaved: entry 2k is the x and entry 2k+1 the y of vertex
	 * k, going clockwise from the left end of the top edge.
	 */
	private int[] packagePolygon = new int[8*2];
	/**
	 * Recomputed on each paint that has a package; stays null until then.
	 */
	private Rectangle packageRect;
	private String cpuName;

	/**
	 * A classic drawer exists from construction on, so display-mode and hit-test calls work before
	 * setPackage.
	 */
	private IPackageDraw packageDrawer = new PackageClassic(this);
	private ResourcesDraw resources = new ResourcesDraw();
	
	private int rotation = ROTATION_ANGLE_0;
	
	/**
	 * Keyed by RGB value equality, so two equal RGB instances share one Color.
	 */
	private final Map<RGB, Color> colorCache = new HashMap<RGB, Color>();
	
	/**
	 * The view's colour for rgb, made once and disposed with the view; the package drawers paint with it too.
	 */
	public Color color(RGB rgb) {
		// Color(null, rgb) uses the default display; the entry stays cached until dispose.
		Color c = colorCache.get(rgb);
		if (c == null) {
			c = new Color(null, rgb);
			colorCache.put(rgb, c);
		}
		return c;
	}
	
	public IOView(Composite parent, int style) {
		super(parent, style);
		addPaintListener(this);
		addKeyListener(new KeyAdapter() {
			
		});
	}
	
	/**
	 * Preferred size is twice each hint, e.g. hints 100 and 80 give 200×160.
	 */
	@Override
	public Point computeSize(int wHint, int hHint) {
		return new Point(wHint*2, hHint*2);
	}
	
	/**
	 * Needs cpuPackage and pkgScale already set, so it runs only after getPackageRectangle. Every
	 * rotation takes the same branch, giving the rectangle with each corner cut by its scaled
	 * chamfer. Example: rect (10,20,100,50), chamferLT 5 and pkgScale 1 give vertex 0 at (15,20)
	 * and vertex 7 at (10,25).
	 */
	void updatePaintStructures(Rectangle rect) {
		int chamferLT = (int)Math.floor(cpuPackage.chamferLT*pkgScale);
		int chamferRT = (int)Math.floor(cpuPackage.chamferRT*pkgScale);
		int chamferLB = (int)Math.floor(cpuPackage.chamferLB*pkgScale);
		int chamferRB = (int)Math.floor(cpuPackage.chamferRB*pkgScale);
		switch(rotation) {
			case ROTATION_ANGLE_0:
			case ROTATION_ANGLE_90:
			case ROTATION_ANGLE_180:
			case ROTATION_ANGLE_270:
			default:
				//top:
				packagePolygon[0*2] = rect.x + chamferLT;
				packagePolygon[0*2+1] = rect.y;
				
				packagePolygon[1*2] = rect.x + rect.width - chamferRT;
				packagePolygon[1*2+1] = rect.y;
				
				//right:
				packagePolygon[2*2] = rect.x + rect.width;
				packagePolygon[2*2+1] = rect.y + chamferRT;
				
				packagePolygon[3*2] = rect.x + rect.width;
				packagePolygon[3*2+1] = rect.y + rect.height - chamferRB;
				
				//bottom:
				packagePolygon[4*2] = rect.x + rect.width - chamferRB;
				packagePolygon[4*2+1] = rect.y + rect.height;
	
				packagePolygon[5*2] = rect.x + chamferLB;
				packagePolygon[5*2+1] = rect.y + rect.height;
	
				//left:
				packagePolygon[6*2] = rect.x;
				packagePolygon[6*2+1] = rect.y + rect.height - chamferLB;
	
				packagePolygon[7*2] = rect.x;
				packagePolygon[7*2+1] =  rect.y + chamferLT;
				break;
		
		}

	}

	/**
	 * Everything is drawn into an off-screen image and then copied in one drawImage, which avoids
	 * flicker. The finally block also runs on the early return with no package, so the placeholder
	 * still reaches the screen.
	 */
	public void paintControl(PaintEvent e) {
		//double buffering
		Image _image = (Image) getData(DOUBLE_BUFFER_IMAGE_NAME);
		// A size change in either dimension replaces the buffer; the old image is disposed first
		// so it is not leaked.
		if (_image == null || _image.getBounds().width != getSize().x || _image.getBounds().height != getSize().y) {
			if (_image != null)
				_image.dispose();
			_image = new Image(e.display, getSize().x, getSize().y);
			setData(DOUBLE_BUFFER_IMAGE_NAME, _image);
		}
		
		// The buffer GC copies the real GC's colours and font so output looks the same, and
		// fillRectangle clears the previous frame.
		GC imageGC = new GC(_image);
		imageGC.setBackground(e.gc.getBackground());
		imageGC.setForeground(e.gc.getForeground());
		imageGC.setFont(e.gc.getFont());
		imageGC.fillRectangle(_image.getBounds());
		
		GC oldGC = e.gc;
		// The helpers and the drawer all draw through e.gc, so swapping it sends their output to
		// the buffer.
		e.gc = imageGC; //swap GC
			try {
			
	        Rectangle rect = this.getClientArea();
	        if (cpuPackage == null) {
	        	drawNoPackageDefined(e);
	        	return;
	        }
	        
	        // packageRect and pkgScale must be computed before the polygon, the body and the pins,
	        // which all read them.
	        packageRect = getPackageRectangle(rect);
		    updatePaintStructures(packageRect);
		    drawPackage(e);
		    
		    // Pin positions depend on the scale and rectangle just computed, so they are updated
		    // before draw and drawPins use them.
		    packageDrawer.updatePinLocations(cpuPackage, pkgScale, packageRect);
		    packageDrawer.draw(e);
		    packageDrawer.drawPins(e);
		    
		    //draw peripherals
		    Rectangle rerscRect = packageDrawer.getSpaceForResource();
		    // The peripherals panel is skipped entirely when it does not fit the space the drawer
		    // leaves.
		    if (resources.fitsIntoRect(rerscRect, e.gc))
		    	resources.draw(e);

			} finally {
					// The original GC is restored before the blit so the image goes to the screen;
					// the font is detached before the buffer GC is disposed.
					e.gc = oldGC;
					e.gc.drawImage(_image, 0, 0);
					imageGC.setFont(null);
					imageGC.dispose();
			}

	}

	/**
	 * Red diagonals across the client area with centred text; e.g. an area of 200×100 and text of
	 * 120×14 put the text at (40,43).
	 */
	private void drawNoPackageDefined(PaintEvent e) {
        Rectangle rect = this.getClientArea();
        e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));
        
        e.gc.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
        e.gc.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y);
        
        //text
        String err = "No CPU package defined";
        Point extent = e.gc.textExtent(err);
        e.gc.drawText(err, rect.x + rect.width/2 - extent.x/2, rect.y + rect.height/2 - extent.y/2);
	}

	/**
	 * Takes a zero-based index and matches it against one-based pin indices, so index 0 finds the
	 * pin whose getIndex() is 1. Returns the first match, or null when pins is unset or nothing
	 * matches.
	 */
	public ICpuPin getPinForIndex(int index) {
		if (pins == null)
			return null;
		index++;
		for (ICpuPin pin : pins) {
			if (pin.getIndex() == index)
				return pin;
		}
		
		return null;
	}

	/**
	 * Modifies package view orientation according to the current rotation.
	 * 
	 * @param orientation 0=on top, 1=on right, 2=on bottom..
	 * @return orientation rotated according to current rotation.
	 */
	private Orientation mapOrientationWithRotate(Orientation orientation) {
		// Each table is the previous one shifted one step clockwise. With rotation 90, the
		// constant of ordinal 0 maps to orRight and ordinal 3 maps to orUp.
		Orientation[] or_0 = new Orientation[]{Orientation.orUp, Orientation.orRight, Orientation.orDown, Orientation.orLeft};
		Orientation[] or_90 = new Orientation[]{Orientation.orRight, Orientation.orDown, Orientation.orLeft, Orientation.orUp};
		Orientation[] or_180 = new Orientation[]{Orientation.orDown, Orientation.orLeft, Orientation.orUp, Orientation.orRight};
		Orientation[] or_270 = new Orientation[]{Orientation.orLeft, Orientation.orUp, Orientation.orRight, Orientation.orDown};
		
		Orientation[] or_arr;
		// select array from rotation
		switch(getRotation()) {
			case 0:
				or_arr = or_0;
				break;
			case 90:
				or_arr = or_90;
				break;
			case 180:
				or_arr = or_180;
				break;
			case 270:
				or_arr = or_270;
				break;
 			default: // unknown rotation: leave unchanged
 				return orientation;
		}
		
		// The ordinal must be 0 to 3 to index the four-entry tables.
		int orIndex = orientation.ordinal(); //numerical value for orientation
		return or_arr[orIndex];
	}
	
	private void drawPackage(PaintEvent e) {
			// The edges give a raised bevel: light along the left edge, top-left chamfer, top and
			// top-right chamfer; dark along the right edge, the lower chamfers and the bottom.
			e.gc.setBackground(color(getPackageColor()));
			e.gc.fillPolygon(packagePolygon);
			
			//lite edge
			e.gc.setForeground(color(PACKAGE_LITE_EDGE));
			e.gc.drawLine(packagePolygon[12], packagePolygon[13], packagePolygon[14], packagePolygon[15]);
			e.gc.drawLine(packagePolygon[14], packagePolygon[15], packagePolygon[0], packagePolygon[1]);
			e.gc.drawLine(packagePolygon[0], packagePolygon[1], packagePolygon[2], packagePolygon[3]);
			e.gc.drawLine(packagePolygon[2], packagePolygon[3], packagePolygon[4], packagePolygon[5]);

			//dark edge
			e.gc.setForeground(color(PACKAGE_DARK_EDGE));
			e.gc.drawLine(packagePolygon[4], packagePolygon[5], packagePolygon[6], packagePolygon[7]);
			e.gc.drawLine(packagePolygon[6], packagePolygon[7], packagePolygon[8], packagePolygon[9]);
			e.gc.drawLine(packagePolygon[8], packagePolygon[9], packagePolygon[10], packagePolygon[11]);
			e.gc.drawLine(packagePolygon[10], packagePolygon[11], packagePolygon[12], packagePolygon[13]);
			
			int x = 0, y = 0;

			//pin 1 sign
			final double Pin1Size = 0.3;
			// The pin-1 dot is 0.3 package units across; with pkgScale 10 that is floor(3) = 3 px.
			int Pin1Size_scaled = (int)Math.floor(Pin1Size*pkgScale);
			
			int SignSize = (int)Math.floor(cpuPackage.signSize*pkgScale);
			
			//calc x, y for pin1 position
			int pinWidth = (int)Math.floor(pkgScale * cpuPackage.pinWidth);
			// The dot sits 50 px inside the pin-1 edge and startXoffset along it. Example:
			// pkgScale 10, pin2edgeHoriz 2 and pinWidth 0.5 give pinWidth 5 px and startXoffset
			// 20-2 = 18, so for orUp x = rect.x+18 and y = rect.y+50.
			final int const_offset = 50; //px
			int startXoffset = (int)Math.floor(cpuPackage.pin2edgeHoriz * pkgScale) - pinWidth/2;
			// The along-edge offset is measured clockwise: from the left on top, from the top on
			// the right, from the right on the bottom and from the bottom on the left.
			switch(mapOrientationWithRotate(cpuPackage.pin1Side)) {
				case orUp:
					x = packageRect.x + startXoffset; 
					y = packageRect.y + const_offset;
					break;
				case orRight:
					x = packageRect.x + packageRect.width - const_offset;
					y = packageRect.y + startXoffset;
					break;
				case orDown:
					x = packageRect.x + packageRect.width - startXoffset;
					y = packageRect.y + packageRect.height - const_offset;
					break;
				case orLeft:
					x = packageRect.x + const_offset;
					y = packageRect.y + packageRect.height - startXoffset;
					break;
			}
			
			//draw arc
			e.gc.setForeground(color(PIN_DARK_EDGE));
			e.gc.setBackground(color(new RGB(255, 0, 0)));
			// The red disc is one pixel larger than the rim. The light arc runs clockwise from 45°
			// over the lower right and the dark arc counter-clockwise over the upper left, so the
			// dot looks sunken against the raised body.
			e.gc.fillArc(x, y, Pin1Size_scaled+1, Pin1Size_scaled+1, 0, 360);
			
			e.gc.setForeground(color(PACKAGE_LITE_EDGE));
			e.gc.drawArc(x, y, Pin1Size_scaled, Pin1Size_scaled, 45, -180);
			e.gc.setForeground(color(PACKAGE_DARK_EDGE));
			e.gc.drawArc(x, y, Pin1Size_scaled, Pin1Size_scaled, 45, 135);

			//draw CPU sign
			if (SignSize > 0) {
				int[] angles;
				RGB[] colors;
				switch(mapOrientationWithRotate(cpuPackage.signSide)) {
					case orUp:
						// Example: width 200 and SignSize 20 give x = rect.x+90 and y = rect.y-10,
						// so the circle is centred on the midpoint of the top edge.
						x = packageRect.x + (packageRect.width - SignSize)/2;
						y = packageRect.y - SignSize/2;
						
						angles = new int[]{0, -45,-45, -135};
						colors = new RGB[]{PACKAGE_LITE_EDGE, PACKAGE_DARK_EDGE};
						break;
					case orRight:
						x = packageRect.x + packageRect.width - SignSize/2;
						y = packageRect.y + (packageRect.height - SignSize)/2;

						angles = new int[]{-90, -45, -135, -135};
						colors = new RGB[]{PACKAGE_LITE_EDGE, PACKAGE_DARK_EDGE};
						break;
					case orDown:
						x = packageRect.x + (packageRect.width - SignSize)/2;
						y = packageRect.y + packageRect.height - SignSize/2;
						
						angles = new int[]{0, 45, 45, 135};
						colors = new RGB[]{PACKAGE_LITE_EDGE, PACKAGE_DARK_EDGE};
						break;
					case orLeft:
						x = packageRect.x - SignSize/2;
						y = packageRect.y + (packageRect.height - SignSize)/2;
					
						angles = new int[]{-90, 45, -45, 135};
						colors = new RGB[]{PACKAGE_LITE_EDGE, PACKAGE_DARK_EDGE};
						break;
						
					default:
						angles = new int[]{-90, -45, -135, -135};
						colors = new RGB[]{PACKAGE_LITE_EDGE, PACKAGE_DARK_EDGE};
						break;
				}
				e.gc.setForeground(color(colors[0]));
	   			e.gc.drawArc(x, y, SignSize, SignSize, angles[0], angles[1]);
				e.gc.setForeground(color(colors[1]));
				e.gc.drawArc(x, y, SignSize, SignSize, angles[2], angles[3]);

			}

	}

	/**
	 * Determines package rectangle background color.
	 */
	private RGB getPackageColor() {
		// The drawer's colour is preferred and PACKAGE_COLOR is used only when the drawer is
		// absent or returns null.
		RGB color = null;
		
		if (packageDrawer != null)
			color = packageDrawer.getPackageColor();
		
		if (color == null)
			color = PACKAGE_COLOR;
		
		return color;
	}

	//if(rotation90) all coordinates must be inverted in this function and output!
	private Rectangle getPackageRectangle(Rectangle rect) {
		// Without a package the client area comes back unchanged and pkgScale is left as it was.
		Rectangle tgtRect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
		if (cpuPackage == null)
			return tgtRect;
		
		// For 90 and 270 the package's width and height are swapped, so a 10×20 package is laid
		// out as 20×10.
		double rotatedPckgWidth = (rotation == 0 || rotation == 180) ? cpuPackage.packageWidth : cpuPackage.packageHeight;
		double rotatedPckgHeight = (rotation == 90 || rotation == 270) ? cpuPackage.packageWidth : cpuPackage.packageHeight;
		
		//offset for pin labels:
		int drawerSpace = packageDrawer != null ? packageDrawer.getNeededSpaceAroundPackage(-1) : 0;
		// The first pass treats pinLength as pixels, and the second rescales it by that first
		// estimate. Example: a 400×300 area, pinLength 2, no drawer space and a 10×10 package give
		// 23.6 first, then min(24.56, 14.56) = 14.56, a 145×145 rectangle at (127,77).
		double scale1 = (rect.width - 2*cpuPackage.pinLength - 2*XOFFSET - drawerSpace)/rotatedPckgWidth;
		double scale2 = (rect.height - 2*cpuPackage.pinLength - 2*YOFFSET - drawerSpace)/rotatedPckgHeight;
		
		pkgScale = Math.min(scale2, scale1);
		//repeat w\pin length scaled
		scale1 = (rect.width - 2*cpuPackage.pinLength * pkgScale - 2*XOFFSET - drawerSpace)/rotatedPckgWidth;
		scale2 = (rect.height - 2*cpuPackage.pinLength * pkgScale - 2*YOFFSET - drawerSpace)/rotatedPckgHeight;
		
		// The 0.01 floor keeps the scale positive when the margins exceed the area.
		pkgScale = Math.max(0.01, Math.min(scale2, scale1));
		
		tgtRect.width = (int) Math.floor(pkgScale * rotatedPckgWidth);
		tgtRect.height = (int) Math.floor(pkgScale * rotatedPckgHeight);
		// Centred on the client area's width and height without adding rect.x or rect.y.
		tgtRect.x = (rect.width - tgtRect.width) / 2;
		tgtRect.y = (rect.height - tgtRect.height) / 2;
		
		return tgtRect;
	}

	@Override
	public void setPins(Collection<ICpuPin> _pins) {
		pins = _pins;
		redraw();
	}
	
	@Override
	public void setPinsHighlight(Collection<ICpuPin> pinsHL) {
		// Storing null after null leaves redr false. Storing null after a set makes equals false,
		// so the view repaints. The drawer gets the new set even when no repaint follows.
		boolean redr = pinsHL != null;

		// Repaints when a previous set existed and differs, or when a first set is assigned after
		// null.
		if(pinsHighlight!=null) {
			redr=!pinsHighlight.equals(pinsHL);
		}
        pinsHighlight=pinsHL;

        if(packageDrawer!=null){
        	packageDrawer.setPinsHighlight(pinsHighlight);
        }
		if(redr) {
			redraw();
		}
	}
	
	/**
	 * Highlights the pins; with blink they flash a few times before they stay highlighted.
	 */
	public void setPinsHighlight(final Collection<ICpuPin> pinsHL, boolean blink) {
		// blinkPins records which collection is blinking. Its identity check makes an older timer
		// stop once a newer call replaces it, since the one-argument setter used by the ticks
		// never changes blinkPins. A null or empty set, or blink false, only highlights.
		setPinsHighlight(pinsHL);
		blinkPins = blink ? pinsHL : null;
		if (blinkPins == null || pinsHL.isEmpty())
			return;
		final int[] count = { 0 };
		getDisplay().timerExec(BLINK_PERIOD_MS, new Runnable() {
			public void run() {
				// Stops when the widget is gone or other pins were highlighted meanwhile.
				if (isDisposed() || blinkPins != pinsHL)
					return;
				// Odd ticks clear the highlight and even ticks restore it. After 2*BLINK_COUNT = 6
				// ticks of 250 ms (1.5 s) the chain stops on an even tick, leaving the pins
				// highlighted.
				count[0]++;
				setPinsHighlight(count[0] % 2 == 1 ? Collections.<ICpuPin>emptyList() : pinsHL);
				if (count[0] < 2 * BLINK_COUNT)
					getDisplay().timerExec(BLINK_PERIOD_MS, this);
			}
		});
	}

	private Collection<ICpuPin> blinkPins;
	private static final int BLINK_PERIOD_MS = 250;
	private static final int BLINK_COUNT = 3;

	/**
	 * Sets the colours in which single pins are drawn; null restores the default colour.
	 */
	public void setPinsColoring(Map<ICpuPin, IPinColorInfo> pinColors) {
		// The map is kept by reference and read on each paint through getPinColor.
		this.pinColors = pinColors;
		redraw();
	}

	/**
	 * @return the colour set for the pin by setPinsColoring, or null for the default colour
	 */
	public RGB getPinColor(ICpuPin pin) {
		IPinColorInfo info = pinColors == null ? null : pinColors.get(pin);
		return info == null ? null : info.getColor();
	}

	@Override
	public void setPackage(CPUPackage cpuPackage) {
		// Type 1 selects a BGA drawer and type 0 a classic one, keeping the current drawer when it
		// is already of that kind. Any other type always gets a fresh classic drawer. Each new
		// drawer receives the current rotation field.
		this.cpuPackage = cpuPackage;
		
		// A null package is stored without an immediate repaint; the next paint shows the
		// placeholder.
		if (cpuPackage == null)
			return;
		
		switch (cpuPackage.packageType) {

			case 1: // BGA
				if (packageDrawer == null || !(packageDrawer instanceof PackageBGA)) {
					packageDrawer = new PackageBGA(this);
					packageDrawer.setRotation(rotation);
				}
				break;

			case 0: // classic
				if (packageDrawer == null || !(packageDrawer instanceof PackageClassic)) {
					packageDrawer = new PackageClassic(this);
					packageDrawer.setRotation(rotation);
				}
				break;

			default:
				packageDrawer = new PackageClassic(this);
				packageDrawer.setRotation(rotation);
				break;
		}
		
		redraw();
	}

	@Override
	public void setCpuName(String cpuName) {
		this.cpuName = cpuName;
		redraw();
	}
	
	/**
	 * The rectangle from the most recent paint with a package, or null before one.
	 */
	public Rectangle getPackageRect() {
		return packageRect;
	}

	public String getCpuName() {
		return cpuName;
	}
	
	@Override
	public void setPeripherals(java.util.Collection<ICPUPeripheral> peripherals) {
		this.peripherals = peripherals;
		resources.setPeripherals(peripherals);
		redraw();
	}
	
	public Collection<ICpuPin> getPins() {
		return pins;
	}

	public Collection<ICpuPin> getPinsHighlight() {
		return pinsHighlight;
	} 
	
	public Collection<ICPUPeripheral> getPeripherals() {
		return peripherals;
	}

	/**
	 * Checks in a fixed priority order, resource beans, peripherals, drawer beans and then pins,
	 * and returns the first non-null hit.
	 */
	public Object getObjectUnderMouse(Point point) {
		Object obj;
		
		obj = resources.getBeanFormXY(point);
		if (obj != null)
			return obj;
		
		obj = resources.getPeriphFromXY(point);
		if (obj != null)
			return obj;
		
		obj = packageDrawer.getBeanFromXY(point);
		if (obj != null)
			return obj;
		
		obj = packageDrawer.getPinFromXY(point);
		return obj;
	}

	/**
	 * All objects under the point, in the priority order of getObjectUnderMouse.
	 */
	public Collection<Object> getObjectsUnderMouse(Point point) {
		// Queries all four sources, unlike getObjectUnderMouse, and drops only the null results.
		Collection<Object> objects = new ArrayList<Object>();
		Object[] found = { resources.getBeanFormXY(point), resources.getPeriphFromXY(point),
				packageDrawer.getBeanFromXY(point), packageDrawer.getPinFromXY(point) };
		for (Object obj : found) {
			if (obj != null)
				objects.add(obj);
		}
		return objects;
	}

	@Override
	public String getDisplayMode() {
		// The display-mode methods forward to the current drawer, so switching the package type
		// can change the available modes.
		return packageDrawer == null ? null : packageDrawer.getDisplayMode();
	}

	@Override
	public String getDisplayModeLabel(String modeId) {
		return packageDrawer == null ? null : packageDrawer.getDisplayModeLabel(modeId);
	}

	@Override
	public String[] getDisplayModes() {
		return packageDrawer == null ? null : packageDrawer.getDisplayModes();
	}

	@Override
	public void setDisplayMode(String modeId) {
		if (packageDrawer != null)
			packageDrawer.setDisplayMode(modeId);
	}

	@Override
	public ImageDescriptor getDisplayModeImageDescriptor(String modeId) {
		return packageDrawer == null ? null : packageDrawer.getDisplayModeImageDescriptor(modeId);
	}

	public int getRotation() {
		// The drawer's rotation wins; the field is used only while no drawer exists.
		return packageDrawer == null ? rotation : packageDrawer.getRotation();
	}
	
	public void setRotation(int rotation) {
		// Both copies are updated so a drawer created later by setPackage starts from the same
		// rotation.
		if (packageDrawer != null)
			packageDrawer.setRotation(rotation);
		
		this.rotation = rotation;
		redraw();
	}
	
	@Override
	public void dispose() {
		// Releases the back buffer and every cached Color before the widget itself is disposed.
		Image _image = (Image) getData(DOUBLE_BUFFER_IMAGE_NAME);
		if (_image != null)
			_image.dispose();
		for (Color c : colorCache.values())
			c.dispose();
		colorCache.clear();
		super.dispose();
	}
	
}
