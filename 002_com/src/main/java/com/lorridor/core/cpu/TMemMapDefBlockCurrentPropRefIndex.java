package com.lorridor.core.cpu;

import com.lorridor.runtime.system.TObject;

/**
 * Current property reference index of a memory map definition block, as
 * TMemMapDefBlock.getNextPropertyRefIndex steps it: the suffix added to the block's property
 * symbols (as text and as number), and whether the property with that suffix was found.
 */
public class TMemMapDefBlockCurrentPropRefIndex extends TObject {
  public StringBuffer SuffixIndexStr = new StringBuffer();
  public int SuffixIndexInt;
  public boolean PropertyExists;
}
