package com.lorridor.ui.memorymap.api;

import com.lorridor.core.CPU;
import com.lorridor.core.db.MemoryBlock;

import java.util.Collection;

/**
 * Interface through which other objects can
 * communicate with the memory map view
 *
 */
public interface IMemoryMapView {
	
	/**
	 * Updates the memory map for the given CPU.
	 * 
	 * @param cpu
	 */
	public abstract void showMemoryMap(CPU cpu);
	
	/**
	 * Highlights the given memory blocks.
	 * 
	 * @param Blocks
	 */
	public abstract void setBlocksHighlight(Collection<MemoryBlock> Blocks);

	/**
	 * Used by menu actions to reach the CPU behind the displayed map.
	 */
	CPU getCpu();
	
}
