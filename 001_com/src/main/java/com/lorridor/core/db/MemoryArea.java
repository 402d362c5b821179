/*
 * Holds a named list of memory blocks read from an XML element: load takes the AreaName child text
 * and builds one MemoryBlock per Block child, in document order.
 */
package com.lorridor.core.db;

import com.lorridor.core.ILoaderFromElement;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class MemoryArea implements ILoaderFromElement {

	private String name;
	private Vector<MemoryBlock> blocks = new Vector<MemoryBlock>();
	private static final String BLOCK = "Block";
	private static final String AREA_NAME = "AreaName";
	

	public String getName() {
		return name;
	}
	
	public void setName(final String name) {
		this.name=name;
	}

	public void load(final Element elementItem) {
		name = elementItem.getChildText(AREA_NAME);
		List<Element> al = elementItem.getChildren(BLOCK);
		Element el;
		MemoryBlock mb;
		// Each load starts from a fresh vector, so calling it again replaces the blocks rather
		// than appending to them.
		blocks = new Vector<MemoryBlock>();
		
		for(Iterator<Element> it = al.iterator(); it.hasNext();) {
			el = it.next();
			mb = new MemoryBlock();
			blocks.add(mb);
			mb.load(el);
		}
	}
	
	public Vector<MemoryBlock> getBlocks(){
		return blocks;
	}

	public void setBlocks(final List<MemoryBlock> blocks) {
		// Copies the list, so later changes to the caller's list are not seen here.
		this.blocks = new Vector<MemoryBlock>(blocks);
	}

}
