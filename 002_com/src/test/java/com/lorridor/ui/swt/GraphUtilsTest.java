/*
 * Checks GraphUtils.shortenTextEnd against widths measured with the same GC, so the expected
 * strings hold for whatever font the GC has.
 */
package com.lorridor.ui.swt;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Shortening of a label to the width of its box, as the Memory Map view draws block names. */
public class GraphUtilsTest {
	private Image image;
	private GC gc;

	@Before
	public void createGC() {
		// The 10 by 10 image only supplies a GC for measuring text; nothing is drawn on it.
		image = new Image(Display.getDefault(), 10, 10);
		gc = new GC(image);
	}

	@After
	public void disposeGC() {
		gc.dispose();
		image.dispose();
	}

	@Test
	public void labelThatFitsStaysWholeAndACutOneKeepsWhatFitsBesideTheEllipsis() {
		assertEquals("RAM", GraphUtils.shortenTextEnd(gc, "RAM", gc.stringExtent("RAM").x + 50, GraphUtils.SHORTEN_CHAR));
		// Exactly "FLASH" plus "..." fits, so the cut keeps five characters.
		int width = gc.stringExtent("FLASH").x + gc.stringExtent("...").x;
		assertEquals("FLASH...", GraphUtils.shortenTextEnd(gc, "FLASH_CONFIG", width, GraphUtils.SHORTEN_CHAR));
	}
}
