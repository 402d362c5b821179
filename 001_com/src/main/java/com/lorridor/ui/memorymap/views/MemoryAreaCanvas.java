/*
 * Draws a MemoryArea as a vertical stack of blocks whose heights follow a capped logarithm of
 * their sizes. Each block is labelled with hex start and end addresses and filled with an image
 * pattern chosen by its type. Painting goes into an off-screen image kept under a widget data key
 * and is copied to the screen at the end. Each paint also records every drawn rectangle with its
 * block, and mouse moves use that map to show the hovered block's hint as a tooltip. Patterns come
 * from a properties file read once per class and are created per canvas, then released when the
 * canvas is disposed.
 */
package com.lorridor.ui.memorymap.views;

import com.lorridor.core.PEApplication;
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
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Pattern;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class MemoryAreaCanvas extends Canvas implements PaintListener,
		DisposeListener, MouseMoveListener {

	protected static final String DOUBLE_BUFFER_IMAGE_NAME = "double-buffer-image"; //$NON-NLS-1$

	/**
	 * Orders blocks by descending absolute address, so the highest block is drawn at the top: for
	 * 0x200 and 0x100, res is 0x200 - 0x100 > 0, so 0x100 sorts after 0x200.
	 */
	class Comparer implements Comparator<MemoryBlock> {
		public int compare(MemoryBlock obj1, MemoryBlock obj2) {
			long addr1 = obj1.getAddress();
			long addr2 = obj2.getAddress();

			long res = Math.abs(addr2) - Math.abs(addr1);

			if (res < 0)
				return -1;
			if (res > 0)
				return 1;

			return 0;
		}
	}

	private static final String UNKNOWN_MEMORY_TYPE_MSG = Messages.MemoryAreaCanvas_UnknownMemoryType;
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private static final String USED_PROPERTY_SUFFIX = "_used"; //$NON-NLS-1$
	private MemoryArea area;
	/**
	 * Pixel gap between the canvas edge and the address column, and again between that column and
	 * the block boxes.
	 */
	private static final int ADDRESS_OFFSET = 10;
	private Pattern unused;
	private Hashtable<String, Pattern> patternAreas = new Hashtable<String, Pattern>();
	private Vector<Pattern> patterns = new Vector<Pattern>();
	/**
	 * Rectangles drawn in the latest paint, mapped to their blocks for hit-testing; rebuilt on
	 * every paint.
	 */
	private Hashtable<Rectangle, MemoryBlock> blockAreas = new Hashtable<Rectangle, MemoryBlock>();
	private static Properties patternProperties = new Properties();
	
	static {
		// Keys are memory type names, optionally with the "_used" suffix, and values are image
		// files next to this class; any failure, including a missing resource, is swallowed and
		// leaves the table empty.
		InputStream is = MemoryAreaCanvas.class.getResourceAsStream("patterns.properties"); //$NON-NLS-1$
		try {
			patternProperties.load(is);
			is.close();
		} catch (Exception e) {
		}
	}
	/**
	 * Returns the fractional height of a block.
	 * The height is computed on the basis of the block size, but displaying block on a linear scale may
	 *  result in very important memory areas such as processor operands not being displayed.
	 * This method implements a logarithmic scale to display all larger areas, but at the same time
	 *  ensure that small blocks are visible.  
	 * @param rangeSize Size of the block to display
	 * @param minHeight Upper bound of the fractional height.
	 * @return the height of the block.
	 */
	protected double computeBlockHeight(long rangeSize, long minHeight) {
		// The natural log with a cap: a size of 256 gives about 5.5, a size of 65536 gives about
		// 11.1 and is cut to 10, and a size of 1 gives 0.
		return Math.min(Math.log(rangeSize), minHeight);
	}

	MemoryAreaCanvas(Composite parent, int style) {
		super(parent, style);
		addPaintListener(this);
		addDisposeListener(this);
		addMouseMoveListener(this);
		
		// Every pattern also goes into the patterns list, so widgetDisposed can release all of
		// them, including the unused-area pattern added below.
		Enumeration e = patternProperties.propertyNames();
		while (e.hasMoreElements()) {
			String name = e.nextElement().toString();
			Image imagePattern = ImageDescriptor.createFromFile(MemoryAreaCanvas.class,
					patternProperties.getProperty(name)).createImage();
			Pattern patt = new Pattern(getDisplay(), imagePattern);
			imagePattern.dispose();
			patterns.add(patt);
			patternAreas.put(name, patt);
		}
		Image unusedAreaImage = ImageDescriptor.createFromFile(MemoryAreaCanvas.class,	"mmapwhite.gif").createImage(); //$NON-NLS-1$
		unused = new Pattern(getDisplay(), unusedAreaImage);
        patterns.add(unused);
		unusedAreaImage.dispose();
	}

	public void paintControl(PaintEvent e) {
		
		if (e.gc.isDisposed())
			return;
		
		// Cap on the log height of any one block, so very large blocks do not crowd out small
		// ones.
		long minHeight = 10;

		// Reset before any early return, so after painting with no area no tooltip can match.
		blockAreas = new Hashtable<Rectangle, MemoryBlock>();
		if (area == null) {
			drawNoAreaDefined(e);
			return;
		}

		// The buffer survives between paints and is rebuilt only when the canvas size changed,
		// with the old image disposed first.
		Image image = (Image) getData(DOUBLE_BUFFER_IMAGE_NAME);
		if (image == null || image.getBounds().width != this.getSize().x || image.getBounds().height != this.getSize().y) {
			if (image!=null)
				image.dispose();
			image = new Image(e.display, this.getSize().x, this.getSize().y);
			setData(DOUBLE_BUFFER_IMAGE_NAME, image);
		}
		GC imageGC = new GC(image);
		imageGC.setBackground(e.gc.getBackground());
		imageGC.setForeground(e.gc.getForeground());
		imageGC.setFont(e.gc.getFont());
		imageGC.fillRectangle(image.getBounds());
		
		// Swapping e.gc lets all drawing below go into the buffer; the finally block restores it
		// and copies the buffer to the screen.
		GC oldGC = e.gc;
		e.gc = imageGC;
		try {
			Vector<MemoryBlock> blocks = new Vector<MemoryBlock>(area
					.getBlocks());

			// The width of eight characters reserves a left column for address labels.
			Point ext = e.gc.stringExtent("CCCCCCCC"); //$NON-NLS-1$
			Rectangle rect = this.getClientArea();


			// A named area takes two text lines at the top, and the name is centered in the width
			// right of the address column, drawn only if it fits.
			if (area.getName() != null) {
				Point extName = e.gc.stringExtent(area.getName());
				
				rect.height -= ext.y * 2;
				rect.y += ext.y * 2;
				if (extName.x < rect.width)
					e.gc.drawString(area.getName(), ext.x
							+ (rect.width - extName.x - ext.x) / 2, 
							extName.y / 2);
			}

			// Returning here still runs the finally block, so the cleared buffer with only the
			// title is shown.
			if (blocks.size() == 0)
				return;

			Color colorBlack = e.display.getSystemColor(SWT.COLOR_BLACK);
			Color colorWhite = e.display.getSystemColor(SWT.COLOR_WHITE);
			Color colorBlue = e.display.getSystemColor(SWT.COLOR_BLUE);
			e.gc.setFillRule(SWT.FILL_WINDING);
			Collections.sort(blocks);

			// Finds the lowest start and highest end among the blocks, with -1 marking no start
			// yet; blocks at 0x1000-0x10FF and 0x2000-0x20FF give a total at 0x1000 of size
			// 0x1100.
			long firstStartAddr = -1;
			long lastEndAddr = 0;
			for (MemoryBlock oneBlock : blocks) {
				
                firstStartAddr = (firstStartAddr == -1) ? oneBlock.getAddress()
                                                        : Math.min(firstStartAddr, oneBlock.getAddress());

                lastEndAddr = Math.max(lastEndAddr, oneBlock.getEndAddress());
			}
			MemoryBlock total = new MemoryBlock();
			total.setAddress(firstStartAddr);
			total.setSize(lastEndAddr - firstStartAddr + 1);
			total.setUsedBlocks(blocks);
			// From here on the list laid out is whatever the spanning block's getUsedAndUnused
			// returns.
			blocks = total.getUsedAndUnused();
			
			//sort by address in descending order
			Collections.sort(blocks, new Comparer());
			
			// Each block's share of the height is its log height over this sum: log heights 10 and
			// 5 on 300 pixels give 200 and 100, and rounding can leave the stack a pixel or so off
			// the full height.
			double usedSpace = 0;			
			for (MemoryBlock oneBlock : blocks) {
                usedSpace += computeBlockHeight(oneBlock.getSize(), minHeight);
            }
			
			int offsetY = 0;
			for (int i = 0; i < blocks.size(); i++) {				
				MemoryBlock oneBlock = blocks.elementAt(i);

				// Logged on every paint for each typed block with no pattern for its plain type
				// name.
				if (oneBlock.getType()!= null && patternAreas.get(oneBlock.getType())==null) {
					MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(
							UNKNOWN_MEMORY_TYPE_MSG, new Object[] {new String(oneBlock.getType())})); 
				}

				Rectangle blockRect = new Rectangle(rect.x, rect.y + offsetY,
						rect.width,	(int)Math.round(rect.height * computeBlockHeight(oneBlock.getSize(), minHeight) / usedSpace));
				
				offsetY += blockRect.height;
				
				// The box starts right of the address column and its gap and is 2 pixels short of
				// the right edge.
				Rectangle boxRect = new Rectangle(blockRect.x + ext.x
						+ ADDRESS_OFFSET, blockRect.y, blockRect.width - ext.x
						- ADDRESS_OFFSET - 2, blockRect.height);


				e.gc.setForeground(colorBlack);
				// The start address sits at the bottom of the slot; the end address, for example
				// 0x10FF for 0x1000 with size 0x100, goes at the top only when the box is more
				// than two text lines tall, and a size of 0 reuses the start.
				e.gc.drawText(String.format("%04X", oneBlock.getAddress()), blockRect.x + ADDRESS_OFFSET, blockRect.y + blockRect.height
						- ext.y, true);
				
				if (boxRect.height > (ext.y * 2)) {
					e.gc.drawText(String.format("%04X", oneBlock.getAddress()+Math.max(0,oneBlock.getSize()-1)), blockRect.x + ADDRESS_OFFSET, blockRect.y, true); //$NON-NLS-1$
				}

				// A block with sub-blocks is split across its width, with each part's width
				// proportional to its log height within this block.
				if (oneBlock.getUsedBlocks() != null
						&& oneBlock.getUsedBlocks().size() != 0) {

					boolean switchPattern = false;
					double blockSizeLog = 0; 
					for (MemoryBlock usedBlock : oneBlock.getUsedAndUnused()) {
						blockSizeLog += computeBlockHeight(usedBlock.getSize(), minHeight);
					}
					
					int boxXOffset = 0;
					for (MemoryBlock usedBlock : oneBlock.getUsedAndUnused()) {
						// Alternates blue and white under the patterns, with the first part blue;
						// unused parts take the type's pattern and used parts the type's "_used"
						// pattern.
						switchPattern ^= true; 
						double usedSizeLog = computeBlockHeight(usedBlock.getSize(), minHeight);
						Rectangle usedRect = new Rectangle(boxRect.x + boxXOffset, boxRect.y,
								(int) Math.round((usedSizeLog / blockSizeLog) * boxRect.width), boxRect.height);
						Color bgColor = switchPattern?colorBlue:colorWhite;
						e.gc.setBackground(bgColor);
						if (usedBlock.isUnused()) {
							try {
								e.gc.setBackgroundPattern(patternAreas
										.get(oneBlock.getType()));
							} catch (Exception e1) {
								MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(
										UNKNOWN_MEMORY_TYPE_MSG, new Object[] { oneBlock.getType() }));
								e.gc.setBackgroundPattern(unused);
							}
						} else {
							try {
								e.gc.setBackgroundPattern(patternAreas
										.get(oneBlock.getType() + USED_PROPERTY_SUFFIX));
							} catch (Exception e1) {
								MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(
										UNKNOWN_MEMORY_TYPE_MSG, new Object[] { oneBlock.getType() }));
								e.gc.setBackgroundPattern(unused);
							}
						}
						e.gc.fillRectangle(usedRect);
						e.gc.setForeground(colorBlack);
						e.gc.drawRectangle(usedRect);
						e.gc.setBackgroundPattern(null);
						// Advancing by the rounded widths keeps the parts edge to edge.
						boxXOffset += usedRect.width;
						blockAreas.put(usedRect, usedBlock);
					}
				} else {

					// Without sub-blocks the background alternates by position in the stack, and
					// unused blocks always get the plain unused pattern.
					Color bgColor = ((i % 2) == 0)?colorBlue:colorWhite;
					e.gc.setBackground(bgColor);

					if (oneBlock.isUnused()) {
						e.gc.setBackgroundPattern(unused);
					} else {
						try {
                            e.gc.setBackgroundPattern(patternAreas
                                    .get(oneBlock.getType()));
                        } catch (Exception e1) {
                            MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(
                                    UNKNOWN_MEMORY_TYPE_MSG, new Object[] { oneBlock.getType() }));
							e.gc.setBackgroundPattern(unused);
                        }
					}
					e.gc.fillRectangle(boxRect);
					e.gc.setForeground(colorBlack);
					e.gc.drawRectangle(boxRect);
					e.gc.setBackgroundPattern(null);
					blockAreas.put(boxRect, oneBlock);
				}
				// The display type is written white in the middle of the box, only when narrower
				// than it.
				if (oneBlock.getDisplayType() != null) {
					Point extName = e.gc.stringExtent(oneBlock.getDisplayType());
					e.gc.setForeground(colorWhite);
					e.gc.setBackground(colorBlack);
					if (extName.x<boxRect.width)
						e.gc.drawText(oneBlock.getDisplayType(), boxRect.x+(boxRect.width-extName.x)/2, 
								boxRect.y+(boxRect.height-extName.y)/2, true);
				}
			}
		} finally {
			// Restores the paint GC before copying the buffer; the image stays for reuse while its
			// GC is disposed.
			e.gc = oldGC;
			e.gc.drawImage(image, 0, 0);
			imageGC.setFont(null);
			imageGC.dispose();
		}
	}

	/**
	 * Marks a canvas with no area by drawing a red cross over the client area and centering the
	 * no-memory message.
	 */
	private void drawNoAreaDefined(PaintEvent e) {
		Rectangle rect = this.getClientArea();
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));
		e.gc.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y
				+ rect.height);
		e.gc.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width,
				rect.y);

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

	/**
	 * Releases all patterns and the buffer image, and clears the data key so no disposed image is
	 * left behind.
	 */
	public void widgetDisposed(DisposeEvent e) {
		for (Pattern patt : patterns) {
			patt.dispose();
		}
		Image image = (Image) getData(DOUBLE_BUFFER_IMAGE_NAME);
		if(image!=null){
			image.dispose();
			setData(DOUBLE_BUFFER_IMAGE_NAME, null);
		}
	}
	
	/**
	 * Scans the rectangles from the last paint and returns the first block whose rectangle
	 * contains the point, or null when none does.
	 */
	public MemoryBlock findBlockAtCoordinates(Point coords) {
		Enumeration<Rectangle> en = blockAreas.keys();
		while (en.hasMoreElements()) {
			Rectangle r =  en.nextElement();
			if (r.contains(coords))
				return blockAreas.get(r);
		}
		return null;
	}

	public void mouseMove(MouseEvent e) {
		// With popup help off, the tooltip is cleared and no hit-test is done.
		if (!PEApplication.showPopupHelp) {
			setToolTipText(EMPTY_STRING);
			return;
		}
			
		MemoryBlock block = findBlockAtCoordinates(new Point(e.x, e.y));
		String newToolTip = EMPTY_STRING; 
		
		if (block != null) {
			newToolTip = block.getUIHint();
			if (newToolTip == null)
				newToolTip = EMPTY_STRING;
		} 
		// Setting the tooltip only when it changed avoids resetting it on every mouse move.
		if (!newToolTip.equals(getToolTipText()))
			setToolTipText(newToolTip);
	}
}
