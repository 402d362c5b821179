/*
 * Builds images for SWT tables in two ways. One copies an image and surrounds it with a one-pixel
 * frame in its corner color. The other takes screenshots of a native check box in each checked and
 * enabled state. Screenshots are made by opening a borderless shell and copying the painted button
 * into an image. They are cached in the JFace image registry under keys built from the class name,
 * the state and the offset.
 */
package com.lorridor.ui.swt;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

public class UtilsImage {

	private static final String PART_KEY 	= UtilsImage.class.getCanonicalName();
	
	private static final String CHECKED_KEY	= "#CHECKED";
	private static final String UNCHECK_KEY	= "#UNCHECKED";
	
	private static final String ENABLED 	= "#ENABLED";
	private static final String DISABLED 	= "#DISABLED";
	
	/**
	 * Add border around image for table header images
	 */
	public static Image addBorderForTable(Image sourceImage) {
		// The top-left pixel value is the background: it fills the frame and becomes the
		// transparent pixel, so the frame is drawn transparent.
		int pixel = sourceImage.getImageData().getPixel(0, 0);
		ImageData data = sourceImage.getImageData();
		data.transparentPixel = pixel;
		
		ImageData newData = new ImageData(data.width+2, data.height+2, data.depth, data.palette);
		for (int x = 0; x < data.width+2; x++)
			for (int y = 0; y < data.height+2; y++) {
				// For a 16x16 source the result is 18x18. Columns and rows 0 and 17 are frame, and
				// an inner point (5, 3) takes source pixel (4, 2).
				if (x==0 || x==data.width+1 || y == 0 || y==data.height+1)
					newData.setPixel(x, y, data.getPixel(0, 0));
				else
					newData.setPixel(x, y, data.getPixel(x-1, y-1));
			}
		newData.transparentPixel = data.getPixel(0, 0);
		return new Image(null, newData);
	}

	public static Image getNativLookCheckboxSharedImage(boolean checked, boolean enabled, int offset) {
		ImageRegistry imageRegistry = JFaceResources.getImageRegistry();
		// For example, checked, enabled and offset 3 give the class name followed by
		// #CHECKED#ENABLED3.
		String keyName = PART_KEY + (checked?CHECKED_KEY:UNCHECK_KEY) + (enabled?ENABLED:DISABLED)+offset;
		// On a miss all four states for this offset are shot and stored at once, so later calls
		// with the same offset hit the cache for any state.
		if (imageRegistry.get(keyName)==null) {
			imageRegistry.put(PART_KEY+UNCHECK_KEY+ENABLED+offset, makeShot(false, true, offset));
			imageRegistry.put(PART_KEY+CHECKED_KEY+ENABLED+offset, makeShot(true, true, offset));
			
			imageRegistry.put(PART_KEY+UNCHECK_KEY+DISABLED+offset, makeShot(false, false, offset));
			imageRegistry.put(PART_KEY+CHECKED_KEY+DISABLED+offset, makeShot(true, false, offset));
		}
		return imageRegistry.get(keyName);
	}

	private static Image makeShot(boolean checked, boolean enabled, int offset) {
		Shell s = new Shell(SWT.NO_TRIM);
		Button b = new Button(s, SWT.CHECK);
	
		b.setSelection(checked); // This is the key instruction for checked/unchecked
		b.setEnabled(enabled); // This is the key instruction for enabled/disabled
	
		Point bsize = b.computeSize(SWT.DEFAULT, SWT.DEFAULT); // Calculate preferred size
		// The button and shell are widened by twice the offset and the button is shifted right by
		// offset. The copy below starts at -offset in button coordinates.
		bsize.x+=offset*2;
		b.setSize(bsize);
		b.setLocation(offset, 0);
		s.setSize(bsize); 
		
		
		// The shell is opened so the button is on screen when its area is copied.
		s.open();
	
		GC gc = new GC(b);
		Image i = new Image(s.getDisplay(), bsize.x, bsize.y);
		gc.copyArea(i, -offset, 0); // copy the button's painted area into the image
		gc.dispose(); // release the operating system resources held by the GC
		
		b.dispose();
		s.close();
		return i;
	}

}
