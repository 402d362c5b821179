package com.lorridor.ui.memorymap.views;

import com.lorridor.core.PEApplication;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.ui.memorymap.MemoryMapActivator;
import com.lorridor.ui.swt.GraphUtils;

import java.io.InputStream;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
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

/**
 * This widget renders a memory area using a bar graph representation.
 * 
 */

public class MemoryAreaCanvas extends Canvas implements PaintListener,
		DisposeListener, MouseMoveListener, MouseListener {

	/**
	 * Sorts memory blocks in an inverse order based on their physical
	 * address relative to each other. Needed by the paintControl method.
	 */
	class Comparer implements Comparator<MemoryBlock> {
	
		/**
		 * Reverses natural order so the highest address comes first and is drawn at the top.
		 */
		public int compare(MemoryBlock obj1, MemoryBlock obj2) {
			return obj2.compareTo(obj1);
		}
	}

	/**
	 * Constant representing the colour that should be used to indicate a 
	 * selected block.
	 */
	private static final int COLOR_SELECTED_BLOCK = SWT.COLOR_RED;
	
	/**
	 * Minimum displayed height of a block, in the same units as log(size).
	 */
	private static final int BLOCK_MIN_HEIGHT = 8;
	
	/**
	 * This is the key used to access the offscreen image that we
	 * draw on.
	 */
	protected static final String DOUBLE_BUFFER_IMAGE_NAME = "double-buffer-image";
	
	/**
	 * Message that is sent to the error log in case the device declares a memory
	 * type for which no pattern is defined
	 */
	private static final String UNKNOWN_MEMORY_TYPE_MSG = Messages.MemoryAreaCanvas_UnknownMemoryType;
	
	/**
	 * Empty string. Used for various assignments.
	 */
	private static final String EMPTY_STRING = "";
	
	/**
	 * String to attach at the end of certain memory types' 'used' versions
	 * so they can report an associated texture resource for that 'used' version
	 */
	private static final String USED_PROPERTY_SUFFIX = "_used";
	
	/**
	 * The memory area that we show
	 */
	private MemoryArea area;
	
	/**
	 * Pattern to use for unused blocks
	 */
	private Pattern unused;

	/**
	 * Maps block types to patterns
	 */
	private Hashtable<String, Pattern> patternAreas = new Hashtable<String, Pattern>();
	
	/**
	 * All patterns created by this widget, kept so they can be disposed.
	 */
	private Vector<Pattern> patterns = new Vector<Pattern>();
	
	/**
	 * The images backing the patterns used to draw the different memory types
	 */
	private Vector<Image> patternImages = new Vector<Image>();
	
	/**
	 * Maps each displayed rectangle to the memory block drawn in it.
	 */
	private Hashtable<Rectangle, MemoryBlock> blockAreas = new Hashtable<Rectangle, MemoryBlock>();
	
	/**
	 * An externally provided selection provider that allows the UI to provide the
	 * selection necessary for our rendering routine. We delegate this because we 
	 * want the memory map observers (other UI classes) to be notified when we select
	 * a block.
	 */
	private ISelectionProvider selectionProvider;
	
	/**
	 * Describes how memory blocks of specific types are represented in the
	 * canvas: each key is a memory type and each value the path of the image
	 * resource used as its pattern.
	 */
	static private Properties patternProperties = new Properties();
	
	static {
		// Loaded once per class. If the resource is missing or unreadable, no type patterns are
		// created.
		InputStream is = MemoryAreaCanvas.class.getResourceAsStream("patterns.properties");
		try {
			patternProperties.load(is);
			is.close();
		} catch (Exception e) {
			//ignore this exception
		}			
	}
	/**
	 * Calculates the height of a block based on its size
	 * 
	 * @param rangeSize
	 * @param minHeight
	 * @return
	 */
	protected double computeBlockHeight(BigInteger rangeSize, long minHeight) {
		// Log scale keeps large blocks from dwarfing small ones. Size 65536 gives ln ≈ 11.09; size
		// 16 gives 2.77, clamped to 8. Size 0 gives -Infinity and size 1 gives 0, so both become
		// minHeight.
		return Math.max(Math.log(rangeSize.doubleValue()), minHeight);
	}

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param style
	 */
	MemoryAreaCanvas(Composite parent, int style) {
		super(parent, style);
		addPaintListener(this);
		addDisposeListener(this);
		addMouseMoveListener(this);
		addMouseListener(this);
		
		// Each property yields one image and one pattern. Both are recorded so widgetDisposed can
		// free them.
		Enumeration e = patternProperties.propertyNames();
		while(e.hasMoreElements()) {
			String name = e.nextElement().toString();
			Image imagePattern = ImageDescriptor.createFromFile(MemoryAreaCanvas.class, patternProperties.getProperty(name)).createImage();
			Pattern patt = new Pattern(getDisplay(), imagePattern);
			patternImages.add(imagePattern);
			patterns.add(patt);
			patternAreas.put(name, patt);
		}
		
		// Fallback pattern for unused blocks and for blocks whose type pattern could not be set.
		Image unusedAreaImage =  ImageDescriptor.createFromFile(MemoryAreaCanvas.class, "mmapwhite.gif").createImage();
		unused = new Pattern(getDisplay(), unusedAreaImage);
		patterns.add(unused);
		patternImages.add(unusedAreaImage);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(PaintEvent e) {
		if (e.gc.isDisposed()) {
			return;
		}
		// Read once so every block in this pass is checked against the same selection.
		ISelection blockSelection = getSelectionProvider().getSelection(); 
		// Rebuilt on every paint, so hit-testing sees only the rectangles from the latest paint.
		// With no area it stays empty, and clicks select nothing.
		blockAreas = new Hashtable<Rectangle, MemoryBlock>();
		
		if (area == null) {
			drawNoAreaDefined(e);
			return;
		}
		
		//Implement double-buffering here
		//We draw the memory area on an offscreen canvas (an image)
		//then copy this image to the destination GC
		int clientX = getSize().x;
		int clientY = getSize().y;
		// The offscreen image is kept in widget data across paints and freed in widgetDisposed.
		Image image = (Image) getData(DOUBLE_BUFFER_IMAGE_NAME);
		
		//Recreate the image if it is missing or its size no longer matches
		if(image == null || image.getBounds().width != clientX || image.getBounds().height != clientY) {
			if(image != null) {
				image.dispose();
			}
			image = new Image(e.display, clientX, clientY);
			setData(DOUBLE_BUFFER_IMAGE_NAME, image);
		}
		GC imageGC = new GC(image);
		imageGC.setBackground(e.gc.getBackground());
		imageGC.setForeground(e.gc.getForeground());
		imageGC.setFont(e.gc.getFont());
		imageGC.fillRectangle(image.getBounds());

		GC oldGC = e.gc;
		// Swapping e.gc sends all drawing below into the image. The finally block restores the
		// original GC.
		e.gc = imageGC;
		
		try {
			// Copied because the list is sorted and replaced below; the area's own collection is
			// left unchanged.
			List<MemoryBlock> blocks = new Vector<MemoryBlock>(area.getBlocks());
			long minHeight = BLOCK_MIN_HEIGHT;//log(blockSize) will be returned for block display height,
												//with a minimum of this
			int minNumbers = 4; //at least so much data is shown as hex number: 0xFFFF

			Point ext = e.gc.stringExtent("0xCCCC CCCC");
			// The range is taken before gaps are filled, so it spans only the declared blocks.
			AddrRange minMax = getAddressRange(blocks);

			BigInteger firstStartAddr = minMax.start;
			// Labels above 32 bits use 8 minimum digits and a 12-digit width. Labels above 16 bits
			// use 8 digits, e.g. 0x0001 0000. Otherwise 4 digits are used.
			BigInteger lastEndAddr = minMax.end;
			
			//Choose the address label width from the highest end address
			if(lastEndAddr.compareTo(BigInteger.valueOf(0xFFFFFFFFL)) > 0) {
				//addresses above 32 bits
				ext = e.gc.stringExtent("0xCCCC CCCC CCCC");
				minNumbers = 8;
			} else if(lastEndAddr.compareTo(BigInteger.valueOf(0xFFFFL)) > 0) {
				//addresses above 16 bits
				ext = e.gc.stringExtent("0xCCCC CCCC");
				minNumbers = 8;
			} else {
				//16-bit addresses
				ext = e.gc.stringExtent("0xCCCC");
			}
			
			//area name being drawn here
			Rectangle rect = getClientArea();			
			if(area.getName() != null) {
				Point extName = e.gc.stringExtent(area.getName());
				// Two text lines above the blocks are reserved for the name. The name is centred
				// in the space right of the address column.
				rect.height -= ext.y * 2;
				rect.y += ext.y * 2;
				if(extName.x < rect.width) {
					e.gc.drawString(area.getName(), ext.x + (rect.width - extName.x - ext.x) / 2, extName.y / 2);
				}
			}
			
		    // An area without blocks shows only its name; the finally block still copies the
		    // image.
		    if (blocks.size() == 0) {
		    	return;
		    }
			
			Color colorBlack = e.display.getSystemColor(SWT.COLOR_BLACK);
			Color colorRectangle = e.display.getSystemColor(SWT.COLOR_BLACK);
			Color colorWhite = e.display.getSystemColor(SWT.COLOR_WHITE);
			Color colorBlue = e.display.getSystemColor(SWT.COLOR_BLUE);
		    e.gc.setFillRule(SWT.FILL_WINDING);

			// Gaps are filled on the ascending list, then the list is reversed for top-to-bottom
			// drawing.
			Collections.sort(blocks);
			blocks = fillInBlockGaps(blocks, firstStartAddr, lastEndAddr);
			Collections.sort(blocks, new Comparer());
			
			// Each block gets rect.height * itsHeight / usedSpace. Heights 8, 11.09 and 8 give a
			// total of 27.09. With 300 pixels that is 89, 123 and 89, and rounding can overrun by
			// a pixel.
			double usedSpace = 0.0;
			Iterator<MemoryBlock> it = blocks.iterator();
			while(it.hasNext()) {
				MemoryBlock oneBlock = it.next();
				usedSpace += computeBlockHeight(oneBlock.getSize(), minHeight);
			}
			int offsetY = 0;
			//Each consecutive block gets displayed in order
			for (int i = 0; i < blocks.size(); i++) {
				
				MemoryBlock oneBlock = blocks.get(i);
				// Logged on every paint for as long as the type has no pattern.
				if(oneBlock.getType() != null) {
					if(patternAreas.get(oneBlock.getType()) == null) {
						MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(UNKNOWN_MEMORY_TYPE_MSG, new String(oneBlock.getType())));
					}
				}
				Rectangle blockRect = new Rectangle(rect.x, rect.y + offsetY, 
						rect.width, (int)Math.round(rect.height * computeBlockHeight(oneBlock.getSize(), minHeight) / usedSpace));
				// Blocks are stacked downward. The box sits right of the address labels, with 2
				// pixels spare so its right border stays visible.
				offsetY += blockRect.height;
				
				//The box is drawn to the right of the address labels
				Rectangle boxRect = new Rectangle(blockRect.x + ext.x + ADDRESS_OFFSET, blockRect.y, blockRect.width - ext.x - ADDRESS_OFFSET - 2, blockRect.height);
				
				//put strings according to block size
				e.gc.setForeground(colorBlack);
				// Start address at the bottom edge, since higher addresses are drawn above.
				e.gc.drawText(hexAddressFormat(oneBlock.getAddress(), 
						minNumbers, 4), blockRect.x + ADDRESS_OFFSET, blockRect.y + blockRect.height - ext.y, true);

				//the end address is only shown if the box is tall enough
				if (boxRect.height >= 1.8f * ext.y) {
					
					// End is address + max(size - 1, 0), so a zero-size block shows its start
					// address. It is drawn only when the box is at least 1.8 lines tall, so the
					// two labels don't overlap.
					e.gc.drawText(hexAddressFormat(oneBlock.getAddress().add(BigInteger.ZERO.max(oneBlock.getSize().subtract(BigInteger.ONE))), minNumbers, 4), blockRect.x + ADDRESS_OFFSET, blockRect.y, true);
				}

				//If this block has usedBlocks we should handle them - draw them in relation
				//to their size inside this block
				if(oneBlock.getUsedBlocks() != null && oneBlock.getUsedBlocks().size() != 0) {

					// Sub-blocks are laid out left to right, with widths proportional to their log
					// heights.
					boolean switchPattern = false;
					double blockSizeLog = 0.0;
					Iterator<MemoryBlock> itUsed = oneBlock.getUsedAndUnused().iterator();
					while(itUsed.hasNext()) {
						blockSizeLog += computeBlockHeight(itUsed.next().getSize(), minHeight);
					}
					//prepare for another drawing loop
					int boxXOffset = 0;
					itUsed = oneBlock.getUsedAndUnused().iterator();
					while(itUsed.hasNext()) {
						// Background alternates blue and white per sub-block.
						switchPattern = !switchPattern;
						MemoryBlock usedBlock = itUsed.next();
						double usedSizeLog = computeBlockHeight(usedBlock.getSize(), minHeight);
						Rectangle usedRect = new Rectangle(boxRect.x + boxXOffset, boxRect.y, (int)Math.round(usedSizeLog / blockSizeLog * boxRect.width), boxRect.height);
						
						Color bgColor = switchPattern? colorBlue: colorWhite;
						e.gc.setBackground(bgColor);
						if(usedBlock.isUnused()) {				
							try {
								// Unused sub-blocks take the parent type's pattern; used ones take
								// the type plus "_used".
								e.gc.setBackgroundPattern(patternAreas.get(oneBlock.getType()));
							} catch (Exception ex) {
								MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(UNKNOWN_MEMORY_TYPE_MSG, oneBlock.getType()));
								e.gc.setBackgroundPattern(unused);
							}
						} else {
							try {
								e.gc.setBackgroundPattern(patternAreas.get(oneBlock.getType() + USED_PROPERTY_SUFFIX));
							} catch (Exception ex) {
								MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(UNKNOWN_MEMORY_TYPE_MSG, oneBlock.getType()));
								e.gc.setBackgroundPattern(unused);
							}
						}						
						e.gc.fillRectangle(usedRect);
						if (isBlockSelected(usedBlock, blockSelection)) {
							e.gc.setLineWidth(2);
							e.gc.setForeground(getDisplay().getSystemColor(COLOR_SELECTED_BLOCK));
						} else {
							e.gc.setForeground(colorRectangle);
							e.gc.setLineWidth(1);
						}
						e.gc.drawRectangle(usedRect);
						//release the pattern from the GC
						e.gc.setBackgroundPattern(null);
						// Because of rounding, the last sub-block may end short of or past the box
						// edge.
						boxXOffset += usedRect.width;
						
						// Only sub-block rectangles are registered, so a click here selects a
						// sub-block, not the parent.
						blockAreas.put(usedRect, usedBlock);
					}
					// The parent's outline is drawn over its sub-blocks when the parent itself is
					// selected.
					if (isBlockSelected(oneBlock, blockSelection)) {
						e.gc.setLineWidth(2);
						e.gc.setForeground(getDisplay().getSystemColor(COLOR_SELECTED_BLOCK));
						e.gc.drawRectangle(boxRect);
					}
				} else {
					// Background alternates by position in the sorted list.
					Color bgColor = i % 2 == 0 ? colorBlue
							: colorWhite;
					e.gc.setBackground(bgColor);
					if(oneBlock.isUnused()) {
						e.gc.setBackgroundPattern(unused);
					} else {
						try {
							e.gc.setBackgroundPattern(patternAreas.get(oneBlock.getType()));
						} catch (Exception ex) {
							MemoryMapActivator.logAppend(IStatus.ERROR, MessageFormat.format(UNKNOWN_MEMORY_TYPE_MSG, oneBlock.getType()));
							e.gc.setBackgroundPattern(unused);
						}
					}
					e.gc.fillRectangle(boxRect);
					if (isBlockSelected(oneBlock, blockSelection)) {
						e.gc.setLineWidth(2);
						e.gc.setForeground(getDisplay().getSystemColor(COLOR_SELECTED_BLOCK));
					} else {
						e.gc.setLineWidth(1);
						e.gc.setForeground(colorRectangle);
					}
					e.gc.drawRectangle(boxRect);
					//release the pattern from the GC
					e.gc.setBackgroundPattern(null);
					
					blockAreas.put(boxRect, oneBlock);
				}
				// White label on black, centred; shortened when wider than the box.
				if (oneBlock.getDisplayType() != null) {
					Point extName = e.gc.stringExtent(oneBlock.getDisplayType());
					e.gc.setForeground(colorWhite);
					e.gc.setBackground(colorBlack);

					if(extName.x < boxRect.width) {
						e.gc.drawText(oneBlock.getDisplayType(), boxRect.x + (boxRect.width - extName.x) / 2, boxRect.y + (boxRect.height - extName.y) / 2, true);
					} else {
						//Has to be shortened to fit the box
						String shortenedText = GraphUtils.shortenTextEnd(e.gc, oneBlock.getDisplayType(), boxRect.width, 1);
						extName = e.gc.stringExtent(shortenedText);
						e.gc.drawText(shortenedText, boxRect.x + (boxRect.width - extName.x) / 2, boxRect.y + (boxRect.height - extName.y) / 2, true);
					}
				}

			}
		} finally {
			//Restore the original GC and copy the offscreen image onto it
			e.gc = oldGC;
			// Runs on every exit, including the early return for an area without blocks.
			e.gc.drawImage(image, 0, 0);

			imageGC.setFont(null);
			imageGC.dispose();
		} 
	}

	/**
	 * Matches by equals against every element of a structured selection.
	 */
	private boolean isBlockSelected(MemoryBlock block, ISelection selection) {
		if (selection == null || !(selection instanceof IStructuredSelection)
				|| selection.isEmpty()) {
			return false;
		}
		IStructuredSelection strSel = (IStructuredSelection) selection;
		for (Iterator it = strSel.iterator(); it.hasNext();) {
			Object o = it.next();
			if (o instanceof MemoryBlock && block.equals(o)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Goes through the list and fills in "unused" blocks that are inbetween
	 * defined blocks
	 * 
	 * @param blocks
	 *            the blocks to be filled with unused blocks
	 * @param firstStartAddr
	 *            the start address of the first block
	 * @param lastEndAddr
	 *            the end address of the last block
	 * @return
	 */
	private List<MemoryBlock> fillInBlockGaps(List<MemoryBlock> blocks,
			BigInteger firstStartAddr, BigInteger lastEndAddr) {

		//fake a block whose size is equal to the area and set its blocks to
		//the blocks array
		MemoryBlock total = new MemoryBlock();
		total.setAddress(firstStartAddr);
		// The size is inclusive. Start 0x1000 and end 0x1FFF give 0x1000.
		total.setSize(lastEndAddr.subtract(firstStartAddr).add(BigInteger.ONE));
		total.setUsedBlocks(new Vector<MemoryBlock>(blocks));
		
		//now ask the fake block to give us back a filled in list
		blocks = total.getUsedAndUnused();	
		
		return blocks;
	}

	/**
	 * Determines the range of memory that the given blocks are defined on.
	 * @param blocks 
	 * 
	 * @return an object whose fields are the start and end address of the memory area. 
	 */
	private AddrRange getAddressRange(Collection<MemoryBlock> blocks) {
		AddrRange minMax = new AddrRange();

		Iterator<MemoryBlock> it = blocks.iterator();
		while(it.hasNext()) {
			MemoryBlock oneBlock = it.next();
			// The first block's address replaces the -1 marker; after that the smallest address is
			// kept.
			minMax.start = minMax.start.longValue() == -1L ? oneBlock.getAddress() : minMax.start.min(oneBlock.getAddress());
			minMax.end = minMax.end.max(oneBlock.getEndAddress());
		}
		return minMax;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Control#computeSize(int, int, boolean)
	 */
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);

		// Counted on the gap-filled list so the height matches the number of rows painted.
		if(area != null && area.getBlocks() != null) {
			//The gaps between blocks are counted too, since they are drawn as unused blocks
			Collection<MemoryBlock> blocks = area.getBlocks();
			AddrRange minMax = getAddressRange(blocks);
			blocks = fillInBlockGaps(new Vector<MemoryBlock>(blocks), minMax.start, minMax.end);
			//Reserve two font heights per block plus two for the area name
			try {
				GC gc = new GC(this);
				// Each line is given 2 pixels of padding.
				int fontHeight = gc.getFontMetrics().getHeight() + 2;
				gc.dispose();
				
				// For 5 rows at font height 15: 17 * 2 * 5 + 17 * 2 = 204.
				int minHeight = blocks.size() * fontHeight * 2 + fontHeight * 2;
				// Never shrinks below the default computed size.
				size.y = Math.max(size.y, minHeight);
			} catch (SWTException e) {
				//ignore, the size is left as computed
			}
		}
		return size;
	}

	private static final int ADDRESS_OFFSET = 10;

	private String hexAddressFormat(BigInteger number, int minDigits, int grouping) {

		int aGrouping;
		// Zero-padded uppercase hex. minDigits 8 turns 0x1FFF into "00001FFF".
		String format = String.format(new StringBuilder("%0").append(String.valueOf(minDigits)).append("X").toString(), number);
		if(format.length() > grouping) {
			aGrouping = grouping;
			StringBuilder builder = new StringBuilder();
			// Groups are counted from the right, so "00001FFF" becomes "0000 1FFF" and "12345"
			// becomes "1 2345". The i != 0 check avoids a leading space.
			for(int i = format.length() - 1; i >= 0; i--) {
				builder.append(format.charAt(i));
				if(--aGrouping == 0) {
					if(i != 0) builder.append(" ");
					aGrouping = grouping;
				}
			}
			format = builder.reverse().toString();
		}
		return new StringBuilder("0x").append(format).toString();
	}

	private void drawNoAreaDefined(PaintEvent e) {
		Rectangle rect = getClientArea();
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_RED));
		e.gc.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
		e.gc.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y);
		String err = Messages.MemoryAreaCanvas_NoMemoryAvailable;
		Point extent = e.gc.textExtent(err);
		e.gc.drawText(err, rect.x + rect.width/2 - extent.x/2, rect.y + rect.height/2 - extent.y/2);
	}

	public MemoryArea getArea() {
		return area;
	}
	
	/**
	 * Makes this widget render the given memory area
	 * @param area
	 */
	public void setArea(MemoryArea area) {
		this.area = area;
		redraw();
	}

	/**
	 * Releases the pattern resources and the offscreen image.
	 */
	public void widgetDisposed(DisposeEvent e) {
		// Also disposes the unused pattern and every backing image.
		for (Pattern patt: patterns) {
			patt.dispose();
		}
		for (Image img: patternImages) {
			img.dispose();
		}
		Image image = (Image) getData(DOUBLE_BUFFER_IMAGE_NAME);
		if(image != null) {
			image.dispose();
			setData(DOUBLE_BUFFER_IMAGE_NAME, null);
		}
	}

	/**
	 * Searches the blockAreas for the given coordinates and 
	 * returns the MemoryBlock associated with the rectangle
	 * containing them.
	 * 
	 * @param coords X and Y coordinates in this widget's area
	 * @return the associated memory block or null if no block was found
	 */
	public MemoryBlock findBlockAtCoordinates(Point coords) {
		MemoryBlock block = null;
		
		// Hashtable order is unspecified, so the block chosen where rectangles overlap is
		// arbitrary. Rectangles with equal bounds share one key, and the later block drawn
		// replaces the earlier one.
		Enumeration<Rectangle> en = blockAreas.keys();
		while(en.hasMoreElements()) {
			Rectangle r = en.nextElement();
			if(r.contains(coords)) {
				MemoryBlock chosen = blockAreas.get(r);
				if(chosen != null) {
					block = chosen;
					break;
				}
			}
		}
		return block;
	}
	
	public void mouseMove(MouseEvent e) {
		//find the block under these coordinates
		//and make its hint the tooltip of this canvas
		if(!PEApplication.showPopupHelp) {
			// Tooltips are cleared while popup help is disabled.
			setToolTipText(EMPTY_STRING);
			return;
		}
		MemoryBlock block = findBlockAtCoordinates(new Point(e.x, e.y));
		String newToolTip = EMPTY_STRING;
		if(block != null) {
			newToolTip = block.getUIHint();
			if(newToolTip == null) newToolTip = EMPTY_STRING;
		}
		//Only update the tooltip when it changes
		if(!newToolTip.equals(getToolTipText())) setToolTipText(newToolTip);
	}

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
		ISelectionProvider provider = getSelectionProvider();
		if (provider != null) {
			MemoryBlock block = findBlockAtCoordinates(new Point(e.x, e.y));
			// Blocks shown as "---" cannot be selected; clicking one clears the selection.
			if(block != null && "---".equals(block.getDisplayType())) {
				block = null;
			}
			provider.setSelection(block != null ? new StructuredSelection(block)
					: StructuredSelection.EMPTY);
			// Repaints so the selection highlight follows the new selection.
			redraw();
		}
	}

	public void mouseUp(MouseEvent e) {
	}

	public void setSelectionProvider(ISelectionProvider selectionProvider) {
		this.selectionProvider = selectionProvider;
	}
	
	public ISelectionProvider getSelectionProvider() {
		return this.selectionProvider;
	}
}
