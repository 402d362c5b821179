package com.lorridor.core.db;

/**
 * Property of a memory block that the memory map view asks the CPU for.
 */
public enum MemoryBlockPropertyType {
  START_ADDRESS, SIZE
}
