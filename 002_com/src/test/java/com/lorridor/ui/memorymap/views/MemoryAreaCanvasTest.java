/*
 * Checks how a memory area is laid out on a MemoryAreaCanvas. Each test gives a canvas of fixed
 * size two blocks, paints it once onto an off-screen image, and then asks findBlockAtCoordinates
 * which block lies at points near the top, middle and bottom. The paint comes before any query
 * because the canvas lays out its blocks while painting.
 */
package com.lorridor.ui.memorymap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.utils.PESelectionProvider;

import java.math.BigInteger;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * Layout of a memory area in the Memory Map view: the blocks are stacked with the highest address
 * on top, and a gap between two blocks is drawn as an unused block of its own.
 */
public class MemoryAreaCanvasTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own shell, and tearDown
	 * disposes it.
	 */
	private Shell shell = new Shell(Display.getDefault());

	@After
	public void tearDown() {
		shell.dispose();
	}

	/**
	 * The type is also used as the display type, and a null type sets both to null.
	 */
	private static MemoryBlock block(long address, long size, String type) {
		MemoryBlock block = new MemoryBlock();
		block.setAddress(BigInteger.valueOf(address));
		block.setSize(BigInteger.valueOf(size));
		block.setType(type);
		block.setDisplayType(type);
		return block;
	}

	@Test
	public void blocksStackFromTheHighestAddressWithTheGapsFilled() {
		// The 200 x 600 size fixes the layout, so the points used below always fall in the same
		// blocks.
		MemoryAreaCanvas canvas = new MemoryAreaCanvas(shell, SWT.NONE);
		canvas.setSize(200, 600);
		canvas.setSelectionProvider(new PESelectionProvider());
		MemoryArea area = new MemoryArea();
		area.setName("Internal");
		// RAM covers 0x0..0x1000 and FLASH covers 0x8000..0x10000, which leaves a gap from 0x1000
		// to 0x8000.
		area.setBlocks(Arrays.asList(block(0x0, 0x1000, "RAM"), block(0x8000, 0x8000, "FLASH")));
		canvas.setArea(area);

		Image image = new Image(shell.getDisplay(), 200, 600);
		GC gc = new GC(image);
		Event event = new Event();
		event.widget = canvas;
		event.display = shell.getDisplay();
		event.gc = gc;
		// The graphics context and image exist only for this paint, and both are disposed straight
		// after it.
		canvas.paintControl(new PaintEvent(event));
		gc.dispose();
		image.dispose();

		assertEquals("FLASH", canvas.findBlockAtCoordinates(new Point(180, 120)).getType());
		// The gap comes back as an unused block at 0x1000 with size 0x8000 - 0x1000 = 0x7000.
		MemoryBlock gap = canvas.findBlockAtCoordinates(new Point(180, 336));
		assertTrue(gap.isUnused());
		assertEquals(BigInteger.valueOf(0x1000), gap.getAddress());
		assertEquals(BigInteger.valueOf(0x7000), gap.getSize());
		MemoryBlock bottom = canvas.findBlockAtCoordinates(new Point(180, 540));
		assertFalse(bottom.isUnused());
		assertEquals("RAM", bottom.getType());
	}

	@Test
	public void aBlockWithoutTypeIsPaintedWithTheOthers() {
		MemoryAreaCanvas canvas = new MemoryAreaCanvas(shell, SWT.NONE);
		canvas.setSize(200, 600);
		canvas.setSelectionProvider(new PESelectionProvider());
		MemoryArea area = new MemoryArea();
		area.setName("Internal");
		// The untyped block at address 0 must still be laid out, and it is found at the bottom.
		area.setBlocks(Arrays.asList(block(0x0, 0x8000, null), block(0x8000, 0x8000, "FLASH")));
		canvas.setArea(area);

		Image image = new Image(shell.getDisplay(), 200, 600);
		GC gc = new GC(image);
		Event event = new Event();
		event.widget = canvas;
		event.display = shell.getDisplay();
		event.gc = gc;
		canvas.paintControl(new PaintEvent(event));
		gc.dispose();
		image.dispose();

		assertEquals("FLASH", canvas.findBlockAtCoordinates(new Point(180, 120)).getType());
		assertEquals(BigInteger.ZERO, canvas.findBlockAtCoordinates(new Point(180, 540)).getAddress());
	}
}
