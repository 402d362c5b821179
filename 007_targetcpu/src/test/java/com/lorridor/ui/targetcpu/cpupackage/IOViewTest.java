/*
 * Builds an IOView in a shell around a square package with four pins on each side, 16 in all. It
 * paints the view into an off-screen image so the pins are laid out, then finds pins by
 * hit-testing points along the sides. setUp gives each test a fresh shell, view and package. paint
 * must run before walk, because the pins are placed by painting, and a new paint is needed after
 * every setRotation.
 */
package com.lorridor.ui.targetcpu.cpupackage;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.db.CPUPackage;
import com.lorridor.core.db.CpuPin;
import com.lorridor.core.db.ICpuPin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Pin placement of the Target CPU package drawing: the pins of a QFP go round the package
 * counter-clockwise from the top of the left side, and a rotation moves them by whole sides.
 */
public class IOViewTest {

	private Shell shell;
	private IOView io;

	@Before
	public void setUp() {
		shell = new Shell(Display.getDefault());
		io = new IOView(shell, SWT.NONE);
		io.setSize(400, 400);
		CPUPackage pkg = new CPUPackage();
		// The package has equal sizes and pin counts on both axes, so a rotation by a whole side
		// keeps the same body shape and the same number of pins per side.
		pkg.packageType = 0;
		pkg.packageWidth = 10;
		pkg.packageHeight = 10;
		pkg.horizontalPinCount = 4;
		pkg.verticalPinCount = 4;
		pkg.pin1Position = CPUPackage.Pin1Position.ppEDGE;
		pkg.pin1Side = CPUPackage.Orientation.orUp;
		pkg.signSide = CPUPackage.Orientation.orUp;
		pkg.pinWidth = 1;
		pkg.pinLength = 1;
		pkg.pin2pinHoriz = 2;
		pkg.pin2pinVert = 2;
		pkg.pin2edgeHoriz = 2;
		pkg.pin2edgeVert = 2;
		List<ICpuPin> pins = new ArrayList<ICpuPin>();
		// Indices run from 1 to 16, and the names "P1" to "P16" match them.
		for (int i = 1; i <= 16; i++) {
			CpuPin pin = new CpuPin();
			pin.setIndex(i);
			pin.setName("P" + i);
			pins.add(pin);
		}
		io.setPackage(pkg);
		io.setPins(pins);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	/** Paints the view into an image, which places the pins. */
	private Rectangle paint() {
		Image image = new Image(shell.getDisplay(), 400, 400);
		GC gc = new GC(image);
		try {
			Event event = new Event();
			event.widget = io;
			event.display = shell.getDisplay();
			event.gc = gc;
			event.width = 400;
			event.height = 400;
			// Calls the paint handler directly with an event whose gc draws into the image, so the
			// shell never has to be opened.
			io.paintControl(new PaintEvent(event));
		} finally {
			gc.dispose();
			image.dispose();
		}
		return io.getPackageRect();
	}

	/** Indices of the pins met walking from one point to another, each pin once. */
	private List<Integer> walk(int x0, int y0, int x1, int y1) {
		List<Integer> found = new ArrayList<Integer>();
		// Takes one sample per pixel along the longer axis and interpolates the other axis with
		// integer division. For example, walking from (0,0) to (10,4) takes 11 samples, and sample
		// 5 is at (5,2).
		int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
		for (int s = 0; s <= steps; s++) {
			Object obj = io.getObjectUnderMouse(new Point(x0 + (x1 - x0) * s / steps, y0 + (y1 - y0) * s / steps));
			// Keeps the order of first hits and drops repeats, since consecutive samples can land
			// on the same pin.
			if (obj instanceof ICpuPin && !found.contains(((ICpuPin) obj).getIndex()))
				found.add(((ICpuPin) obj).getIndex());
		}
		return found;
	}

	@Test
	public void pinsGoCounterClockwiseFromTheTopOfTheLeftSide() {
		Rectangle r = paint();
		// These are lines two pixels outside each edge of the package rectangle, so each walk runs
		// beside that edge and not over the body.
		int left = r.x - 2, right = r.x + r.width + 2, top = r.y - 2, bottom = r.y + r.height + 2;
		// Each walk goes counter-clockwise: the left side top to bottom, the bottom left to right,
		// the right side bottom to top, and the top right to left. So each side's indices come out
		// ascending.
		assertEquals("[1, 2, 3, 4]", walk(left, r.y, left, r.y + r.height).toString());
		assertEquals("[5, 6, 7, 8]", walk(r.x, bottom, r.x + r.width, bottom).toString());
		assertEquals("[9, 10, 11, 12]", walk(right, r.y + r.height, right, r.y).toString());
		assertEquals("[13, 14, 15, 16]", walk(r.x + r.width, top, r.x, top).toString());
	}

	@Test
	public void rotationMovesThePinsBySides() {
		// After a 90 rotation the left side holds the pins of the unrotated bottom (5–8), and
		// after 270 it holds those of the top (13–16). Each rotation is repainted before its walk.
		io.setRotation(90);
		Rectangle r = paint();
		assertEquals("[5, 6, 7, 8]", walk(r.x - 2, r.y, r.x - 2, r.y + r.height).toString());
		io.setRotation(270);
		r = paint();
		assertEquals("[13, 14, 15, 16]", walk(r.x - 2, r.y, r.x - 2, r.y + r.height).toString());
	}
}
