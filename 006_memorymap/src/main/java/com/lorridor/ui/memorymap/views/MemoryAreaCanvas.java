/*
 * Draws a memory area as a vertical stack of blocks and shows a tooltip for the block under the
 * mouse. On each paint it finds the lowest start and highest end address over the area's blocks
 * and builds one spanning block from them. It then stacks the resulting used and unused blocks
 * with the highest address at the top, each sized by the logarithm of its byte count. Blocks that
 * have used sub-blocks are split again from left to right in the same way. Every filled rectangle
 * is recorded in blockAreas, which mouseMove searches, so hit-testing follows the last paint.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.ui.memorymap.MemoryMapActivator;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class MemoryAreaCanvas extends Canvas implements PaintListener, DisposeListener, MouseMoveListener {
	
	private static final String UNKNOWN_MEMORY_TYPE_MSG  = Messages.MemoryAreaCanvas_UnknownMemoryType;
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	
	private static final String USED_PROPERTY_SUFFIX = "_used"; //$NON-NLS-1$
	
	/**
	 * Horizontal gap in pixels before the address labels, and again between the labels and the
	 * block boxes.
	 */
	private static final int ADDRESS_OFFSET = 10; // in pixels
	
	/**
	 * Orders blocks by descending absolute address, so the highest block is painted first at the
	 * top. For example, addresses 0x100 and 0x200 give res = 0x100 > 0, which places 0x200 before
	 * 0x100.
	 */
	class Comparer implements Comparator<MemoryBlock> {
		public int compare(MemoryBlock block1, MemoryBlock block2) {
			long addr1 = block1.getAddress();
			long addr2= block2.getAddress(); 
			long res = Math.abs(addr2) - Math.abs(addr1);
			if (res < 0)
				return -1;
			if (res > 0)
				return 1;
			return 0;

		}
	}	
	
	private MemoryArea area;
	/**
	 * Fallback fill for unused rows without sub-blocks, and for any case where setting a typed
	 * pattern throws.
	 */
	private Pattern unused;
	// pattern name -> pattern color
	private Hashtable<String, Pattern> patternAreas = new Hashtable<String, Pattern>();
	/**
	 * Holds every pattern created, including unused, so widgetDisposed can dispose them all.
	 * patternAreas holds only the named ones.
	 */
	private Vector<Pattern> patterns = new Vector<Pattern>();
	
	// Rectangle -> Memory area
	private Hashtable<Rectangle, MemoryBlock> blockAreas = new Hashtable<Rectangle, MemoryBlock>();
	
	MemoryAreaCanvas(Composite parent, int style) {
		super(parent, style);
		addPaintListener(this);
		addDisposeListener(this);
		addMouseMoveListener(this);
		
		// Load patterns
		InputStream is = getClass().getResourceAsStream("patterns.properties"); //$NON-NLS-1$
		Properties properties = new Properties();
		// If the resource is missing or unreadable, the exception is swallowed. No named patterns
		// are then loaded, and every typed lookup later falls back to unused.
		try {
			properties.load(is);
		} catch (Exception e) {
		}
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
			String name = e.nextElement().toString();
			Pattern patt = new Pattern(getDisplay(), ImageDescriptor
					.createFromFile(MemoryAreaCanvas.class,
							properties.getProperty(name)).createImage());
			patterns.add(patt);
			patternAreas.put(name, patt);
		}
		// Comes from mmapwhite.gif and is kept out of patternAreas, so no type name can select it.
		unused = new Pattern(getDisplay(), ImageDescriptor
				.createFromFile(MemoryAreaCanvas.class,
						"mmapwhite.gif").createImage()); //$NON-NLS-1$
		patterns.add(unused);
	}
	
	/**
	 * Computes block "height" from its size using its logarithmic size,
	 * capped at minSize.
	 */
	protected double computeBlockHeight(long rangeSize, long minSize) {
		// Logarithm keeps large and small memories comparably visible
		return Math.min(Math.log(rangeSize), minSize);
	}
	
	public void paintControl(PaintEvent e) {
		long minHeight = 10;
		// A fresh map on each paint, so rectangles from an earlier layout never answer a hover.
		blockAreas = new Hashtable<Rectangle, MemoryBlock>();
		if (area == null) {
			drawNoAreaDefined(e);
			return;
		}

		Vector<MemoryBlock> blocks = new Vector<MemoryBlock>(area.getBlocks());
		Point ext = e.gc.stringExtent("CCCCCCCC"); //$NON-NLS-1$
		Rectangle rect = getClientArea();

		if (area.getName() != null) {
			Point extName = e.gc.stringExtent(area.getName());
			// Reserves two text lines at the top for the area name. The name is centred right of
			// the address column and drawn only if it is narrower than the client area.
			rect.height -= ext.y * 2;
			rect.y += ext.y * 2;
			if (extName.x < rect.width)
				e.gc.drawString(area.getName(), ext.x
						+ (rect.width - extName.x - ext.x) / 2, extName.y / 2);
		}

		if (blocks.size() == 0)
			return;

		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));
		e.gc.setFillRule(SWT.FILL_WINDING);

		// Draw individual memory blocks
		Collections.sort(blocks);

		// -1 means no start has been seen yet, so the first block's address is taken as is and
		// later ones can only lower it.
		long firstStartAddr = -1;
		long lastEndAddr = 0;

		// Find memory area limits
		for (Iterator<MemoryBlock> it = blocks.iterator(); it.hasNext();) {
			MemoryBlock oneBlock = it.next();

			firstStartAddr = firstStartAddr == -1 ? oneBlock.getAddress()
					: Math.min(firstStartAddr, oneBlock.getAddress());
			lastEndAddr = Math.max(lastEndAddr, oneBlock.getEndAddress());

		}

		// Rebuild only "used+unused" memory structure
		MemoryBlock total = new MemoryBlock();
		total.setAddress(firstStartAddr);
		// End addresses are inclusive, hence the +1. Blocks at 0x0000–0x0FFF and 0x2000–0x2FFF
		// give a spanning block at 0 with size 0x3000.
		total.setSize(lastEndAddr - firstStartAddr + 1);
		total.setUsedBlocks(blocks);

		// The spanning block, with the real blocks as its used list, is turned back into the used
		// and unused list that gets painted. That list is then re-sorted highest address first.
		blocks = total.getUsedAndUnused();
		Collections.sort(blocks, new Comparer());

		// Total sizes
		double usedSpace = 0;
		// Sum of log heights, each capped at 10, so every block of about 22027 bytes or more
		// counts the same. Each row gets rect.height times its share: heights 10 and ln(256) ≈
		// 5.55 in 300 pixels give about 193 and 107 pixels. Rounding can leave the stack a pixel
		// short or over.
		for (Iterator<MemoryBlock> it = blocks.iterator(); it.hasNext();) {
			MemoryBlock oneBlock = it.next();
			usedSpace += computeBlockHeight(oneBlock.getSize(), minHeight);
		}

		int offsetY = 0;

		// Paint all blocks
		for (int i = 0; i < blocks.size(); i++) {
			MemoryBlock oneBlock = blocks.elementAt(i);
			// Only logs the unknown type. Painting goes on, and the pattern code below supplies a
			// fill.
			if (oneBlock.getType() != null
					&& patternAreas.get(oneBlock.getType()) == null) {
				MemoryMapActivator.logAppend(IStatus.ERROR,
						MessageFormat.format(UNKNOWN_MEMORY_TYPE_MSG, new String(oneBlock.getType())));
			}
			// Top to bottom
			Rectangle blockRect = new Rectangle(rect.x, rect.y + offsetY,
					rect.width, (int) Math.round(rect.height
							* computeBlockHeight(oneBlock.getSize(), minHeight)
							/ usedSpace));
			offsetY += blockRect.height;

			// Draw block area
			Rectangle boxRect = new Rectangle(blockRect.x + ext.x
					+ ADDRESS_OFFSET, blockRect.y, blockRect.width - ext.x
					- ADDRESS_OFFSET - 1, blockRect.height);

			// Draw block addresses
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
			// The start address sits at the bottom edge of the row, and the end address goes at
			// the top only if the box is taller than two text lines. Math.max keeps a zero-size
			// block from showing its address minus one.
			e.gc.drawText(String.format("%04X", oneBlock.getAddress()), blockRect.x + ADDRESS_OFFSET, //$NON-NLS-1$
					blockRect.y + blockRect.height - ext.y, true);
			if (boxRect.height > 2 * ext.y) { // Write second (if fit in block)
				e.gc.drawText(String.format("%04X", oneBlock.getAddress() + Math.max(0, oneBlock.getSize() - 1)), //$NON-NLS-1$ 
						blockRect.x + ADDRESS_OFFSET,
						blockRect.y,
						true
						);			
			}

			// Draw used sub-blocks if there are any
			if (oneBlock.getUsedBlocks() != null
					&& oneBlock.getUsedBlocks().size() != 0) {
				// Left to right
				boolean switchPattern = false;
				// Sub-blocks split the box width using the same log shares that the rows use for
				// height.
				double blockSizeLog = 0;
				for (Iterator<MemoryBlock> it = oneBlock.getUsedAndUnused().iterator(); it.hasNext();) {
					blockSizeLog += computeBlockHeight(it.next().getSize(), minHeight);
				}
				
				int boxXOffset = 0;
				for (Iterator<MemoryBlock> it = oneBlock.getUsedAndUnused().iterator(); it.hasNext();) {
					// Toggled before each sub-block, so the first one gets blue and the rest
					// alternate with white.
					switchPattern = !switchPattern;
					MemoryBlock usedBlock = it.next();
					// logSize is an approximate relative size, not real block size
					double usedSizeLog = computeBlockHeight(usedBlock.getSize(), minHeight);
					// just proportion		
					Rectangle usedRect = new Rectangle(boxRect.x + boxXOffset,
							boxRect.y, (int) Math.round((usedSizeLog
									/ blockSizeLog * boxRect.width)),
							boxRect.height);

					Color bgColor = e.display
							.getSystemColor(switchPattern ? SWT.COLOR_BLUE
									: SWT.COLOR_WHITE);
					e.gc.setBackground(bgColor);
					
					// Special case for unused regions, they are filled with a pattern
					if (usedBlock.isUnused()) {
						try {
							// Unused sub-regions use the block type's own pattern, and used ones
							// use the type plus "_used". A null type makes Hashtable.get throw
							// NullPointerException here, which the catch turns into the unused
							// fallback.
							e.gc.setBackgroundPattern(patternAreas.get(oneBlock.getType()));
						} catch (Exception e1) {
							MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat
									.format(UNKNOWN_MEMORY_TYPE_MSG, oneBlock
											.getType()));							
							e.gc.setBackgroundPattern(unused);
						}
					} else {
						try {
							// With a null type the key becomes "null_used", so no exception is
							// thrown for it here.
							e.gc.setBackgroundPattern(patternAreas.get(oneBlock.getType() + USED_PROPERTY_SUFFIX));
						} catch (Exception e1) {
							MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat
									.format(UNKNOWN_MEMORY_TYPE_MSG, oneBlock
											.getType()));							
							e.gc.setBackgroundPattern(unused);
						}
					}
					e.gc.fillRectangle(usedRect);
					e.gc
							.setForeground(e.display
									.getSystemColor(SWT.COLOR_BLACK));
					e.gc.drawRectangle(usedRect);
					// Reset after each fill so the pattern does not carry into the next rectangle
					// or the label text.
					e.gc.setBackgroundPattern(null);
					boxXOffset += usedRect.width;
					// Registers the sub-rectangle rather than the whole box, so the tooltip
					// describes the sub-block under the pointer.
					blockAreas.put(usedRect, usedBlock);
				}
			} else {
				// Memory area has no subblocks, just paint main block. Alternating blue/white color
				Color bgColor = e.display.getSystemColor(i % 2 == 0 ? SWT.COLOR_BLUE
						: SWT.COLOR_WHITE);			
				// Without sub-blocks the colour alternates by row index i.
				e.gc.setBackground(bgColor);

				// Special case for unused regions, they are filled with a pattern
				if (oneBlock.isUnused()) {
					// Unused rows always get the plain unused pattern, whatever their type.
					e.gc.setBackgroundPattern(unused);
				} else {
					// As above, a null type throws from Hashtable.get and is handled by the
					// fallback.
					try {
						e.gc.setBackgroundPattern(patternAreas.get(oneBlock
								.getType()));
					} catch (Exception e1) {
						// Pattern not found, let the user know
						MemoryMapActivator.logAppend(IStatus.ERROR,MessageFormat
								.format(UNKNOWN_MEMORY_TYPE_MSG,oneBlock.getType()));
						e.gc.setBackgroundPattern(unused);
					}
				}

				e.gc.fillRectangle(boxRect);
				// Outline the rectangle
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
				e.gc.drawRectangle(boxRect);
				e.gc.setBackgroundPattern(null);
				blockAreas.put(boxRect, oneBlock);
			}
			// If the area is big enough, draw the name, too
			if (oneBlock.getDisplayType() != null) {
				Point extName = e.gc.stringExtent(oneBlock.getDisplayType());
				e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));
				e.gc.setBackground(e.display.getSystemColor(SWT.COLOR_BLACK));
				// The label is drawn white and centred in the box, and only when it is narrower
				// than the box.
				if (extName.x < boxRect.width)
					e.gc.drawText(oneBlock.getDisplayType(), boxRect.x
							+ (boxRect.width - extName.x) / 2, boxRect.y
							+ (boxRect.height - extName.y) / 2, true);
			}
		}
	}
	
	/**
	 * Used when no area is set: draws a red cross over the client area with a centred message.
	 */
	private void drawNoAreaDefined(PaintEvent e) {
		Rectangle rect = getClientArea();
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));
		e.gc.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
		e.gc.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y);
		String err = Messages.MemoryAreaCanvas_NoMemoryAvailable;
		Point extent = e.gc.textExtent(err);
		e.gc.drawText(err, rect.x + rect.width / 2 - extent.x / 2, rect.y
				+ rect.height / 2 - extent.y / 2);
	}

	public MemoryArea getArea() {
		return area;
	}

	public void setArea(MemoryArea area) {
		this.area = area;
	}
	
	public void widgetDisposed(DisposeEvent e) {
		for (Pattern patt : patterns)
			patt.dispose();
	}

	public MemoryBlock findBlockAtCoordinates(Point coords) {
		// Linear search over the rectangles from the last paint. Returns the first matching block,
		// or null when nothing has been painted or the point falls outside every block.
		Enumeration<Rectangle> keys = blockAreas.keys();
		while (keys.hasMoreElements()) {
			Rectangle r = keys.nextElement();
			if (r.contains(coords)) {
				return blockAreas.get(r);
			}
		}
		return null;
	}

	public void mouseMove(MouseEvent e) {
		MemoryBlock block = findBlockAtCoordinates(new Point(e.x, e.y));
		// Avoid resetting the same tooltip on every mouse move
		String newToolTip = EMPTY_STRING;
		if (block != null) {
			newToolTip = block.getUIHint();
			if (newToolTip == null) {
				newToolTip = EMPTY_STRING;
			}
		}		
		if (!newToolTip.equals(getToolTipText())) {
			setToolTipText(newToolTip);
		}
	}
}
