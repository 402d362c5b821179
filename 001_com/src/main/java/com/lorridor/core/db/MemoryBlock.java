/*
 * Describes one memory range read from XML that may contain nested used sub-blocks, each linked
 * back to its parent. Type, display type and hint fall back to the parent's value when unset, and
 * the inclusive end address is derived from address plus size. getUsedAndUnused fills the holes
 * between used sub-blocks with generated blocks flagged unused and returns the whole list sorted
 * by address.
 */
package com.lorridor.core.db;

import com.lorridor.core.ILoaderFromElement;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Element;

public class MemoryBlock implements ILoaderFromElement, Comparable <MemoryBlock>{

	private BigInteger address;

	private BigInteger size;
	
	private int wordSize;
	
	private String type;
	
	private String displayType;
	
	private String hint;
	
	private Vector <MemoryBlock> usedBlocks;
	
	private boolean unused =false;

	private MemoryBlock parent;
	
	private static final String USED_BLOCK = "UsedBlock";
	private static final String USED = "Used";
	private static final String HINT = "Hint";
	private static final String DISPLAY_TYPE = "DisplayType";
	private static final String TYPE = "Type";
	private static final String WORD_SIZE = "WordSize";
	private static final String SIZE = "Size";
	private static final String ADDRESS = "Address";
	
	
	public Vector<MemoryBlock> getUsedBlocks() {
		return usedBlocks;
	}

	/**
	 * Address and Size must be present as decimal text, since BigInteger(String) parses base 10
	 * and throws otherwise; WordSize stays 0 when absent. Without a DisplayType element the
	 * display type copies Type, which may itself be null.
	 */
	public void load(final Element elementItem) {
		address = new BigInteger(elementItem.getChildText(ADDRESS));
		size = new BigInteger(elementItem.getChildText(SIZE));
		Element subElement;
		subElement = elementItem.getChild(HINT);
		if (subElement != null){
			hint = subElement.getTextTrim();
		}
		subElement = elementItem.getChild(WORD_SIZE);
		if (subElement != null){
			wordSize = Integer.parseInt(subElement.getText());
		}
		
		subElement = elementItem.getChild(TYPE);
		if (subElement != null){
			type = subElement.getText();
		}
		
		subElement = elementItem.getChild(DISPLAY_TYPE);
		if (subElement != null){
			displayType = subElement.getText();
		} else {
			displayType = type;
		}

		subElement = elementItem.getChild(USED);
		// usedBlocks is null when there is no Used element, and an empty vector when Used has no
		// UsedBlock children; detectNotUsedBlocks reports a gap covering the whole block only in
		// the second case.
		usedBlocks = null;
		if (subElement != null){
			usedBlocks = new Vector<MemoryBlock>();
			MemoryBlock ub;
			for (Iterator<Element> it = subElement.getChildren(USED_BLOCK).iterator(); it.hasNext();){
				ub=new MemoryBlock();
				ub.load(it.next());
				usedBlocks.add(ub);
				// The parent link lets a child with no Type, DisplayType or Hint report its
				// parent's value through the getters.
				ub.setParentBlock(this);
			}
		}
	}
	
	public void setParentBlock(MemoryBlock parentBlock) {
		this.parent = parentBlock;		
	}

	public MemoryBlock getParentBlock() {
		return parent;
	}

	public BigInteger getAddress() {
		return address;
	}

	public BigInteger getSize() {
		return size;
	}

	public int getWordSize() {
		return wordSize;
	}

	public String getType() {
		if ((type == null) && (parent != null)) {
			return parent.getType();
		}
		return type;
	}

	public String getDisplayType() {
		if ((displayType == null) && (parent != null)) {
			return parent.getDisplayType();
		}
		return displayType;
	}

	public String getHint() {
		if ((hint == null) && (parent != null)) {
			return parent.getHint();
		}
		return hint;
	}

	/**
	 * Returns the inclusive last address: address 0x100 with size 0x20 gives 0x11F. A zero size
	 * returns the start address instead of the address before it.
	 */
	public BigInteger getEndAddress(){
		if (size.signum()==0){
			return address;
		} else {
			return address.add(size).subtract(BigInteger.ONE);
		}
	}
	
	/**
	 * Walks usedBlocks in stored order, keeping addrCntr at the first address after the previous
	 * used block, and emits a gap block whenever the next used block starts later. The list is
	 * taken as ascending and non-overlapping; it is not sorted here. Example: block 0x1000 size
	 * 0x100 with one used block 0x1010 size 0x10 yields gaps 0x1000 size 0x10 and 0x1020 size
	 * 0xE0.
	 */
	private Vector<MemoryBlock> detectNotUsedBlocks(){
		Vector<MemoryBlock> notUsed = new Vector<MemoryBlock>();
		MemoryBlock mb, unused;
		BigInteger addrCntr=address;
		if (usedBlocks!=null){
			for (int i=0; i<usedBlocks.size(); i++){
				mb = usedBlocks.get(i);
				if (addrCntr.compareTo(mb.getAddress()) < 0){
					unused = new MemoryBlock();
					unused.address = addrCntr;
					unused.size = mb.getAddress().subtract(addrCntr);
					unused.hint = "Unused memory area";
					unused.unused = true;
					// Gap blocks have no type or display type of their own, so their getters fall
					// back to this parent block.
					unused.type = null;
					unused.parent = this;
					notUsed.add(unused);
				}				
				addrCntr = mb.getEndAddress().add(BigInteger.ONE);
			}
			// gap between the last used block and the end of this block
			if (addrCntr.compareTo(address.add(size)) < 0){
				unused=new MemoryBlock();
				unused.address = addrCntr;
				unused.size = address.add(size).subtract(addrCntr);
				unused.hint = "Unused memory area";
				unused.type = null;
				unused.unused = true;
				unused.parent = this;
				notUsed.add(unused);
			}
			return notUsed;
		} else {
			return notUsed;
		}
	}
	
	/**
	 * Copies usedBlocks so sorting leaves this block's own list in its order, then sorts used
	 * blocks and gaps together by start address.
	 */
	public Vector<MemoryBlock> getUsedAndUnused(){
		Vector<MemoryBlock> complete = (usedBlocks != null) ? new Vector<MemoryBlock>(usedBlocks) : new Vector<MemoryBlock>();
		complete.addAll(detectNotUsedBlocks());
		Collections.sort(complete);
		return complete;
	}

	
	/**
	 * Orders by start address only, so two blocks at the same address compare equal whatever their
	 * size.
	 */
	public int compareTo(MemoryBlock o) {
		int diff = getAddress().compareTo(o.getAddress());
		if (diff < 0) {
			return -1;
		} else 
			if (diff > 0){
				return 1;
			} else {
				return 0;
			}
	}

	public void setAddress(BigInteger address) {
		this.address = address;
	}

	public void setSize(BigInteger size) {
		this.size = size;
	}
	
	/**
	 * Unlike load, this does not set the parent of the given blocks, so their inherited type and
	 * hint lookups need setParentBlock as well.
	 */
	public void setUsedBlocks(Vector<MemoryBlock> usedBlocks) {
		this.usedBlocks = usedBlocks;
		
	}

	public void setWordSize(int wordSize) {
		this.wordSize = wordSize;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDisplayType(String displayType) {
		this.displayType = displayType;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public boolean isUnused() {
		return unused;
	}

	/**
	 * With a display type, own or inherited, the tooltip is a range line with the size in decimal,
	 * then a CRLF and the hint; without one, the hint is dropped and the range is described as
	 * having no access.
	 */
	public String getUIHint() {
		String newToolTip = getHint();
		if (newToolTip == null) {
			newToolTip = "";
		}
		if (getDisplayType() != null) {
			newToolTip = "Memory "
					+ getDisplayType()
					+ " from 0x"
					+ NumberFormatter.formatHexadecimal(getAddress(), 4)
					+ " to 0x"
					+ NumberFormatter.formatHexadecimal(getEndAddress(), 4)
					+ " [size: " + getSize().toString() + "]\r\n"
					+ newToolTip;
		} else {
			newToolTip = "No access from 0x"
					+ NumberFormatter.formatHexadecimal(getAddress(), 4)
					+ " to 0x"
					+ NumberFormatter.formatHexadecimal(getEndAddress(), 4)
					+ " [size: " + getSize().toString() + "]";
		}
		return newToolTip;
	}

	

	
}
