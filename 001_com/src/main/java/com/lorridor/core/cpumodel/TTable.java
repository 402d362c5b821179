/*
 * Keeps up to 25 name and index pairs in slots 1 to FMax of FTbl, sorted by SYSTEM.StrCmp, and
 * finds an index by name with a binary search that relies on that order.
 */
package com.lorridor.core.cpumodel;

import mhc.runtime.pas.SYSTEM;

public class TTable extends TTableAbstract
{
public TTable()
{
	   _init();
	   FMax = 0;
}

  public void _init() {
	if(_init_called) return;
	super._init();
  	FTbl = new TSectionTableItem[25+1];
	SYSTEM.InitArray(FTbl);
  }

    public void _copy(TTable _origin)
    {
	super._copy((TTableAbstract)_origin);
	int max = _origin.FTbl.length, index = 0;
        while(index < max){
        	FTbl[index]._copy(_origin.FTbl[index]);
		index++;
        }
        FMax = _origin.FMax;
    }

    public Object _clone()
    {
        TTable dest = new TTable();
        dest._copy(this);
        return dest;
    }

  TSectionTableItem[] FTbl;
  int FMax;

  /**
   * Walks down from the end, moving each name not less than S up one slot, and stores S just above
   * the first smaller name. With b and d stored, inserting c moves d to slot 3 and puts c in slot
   * 2. A name equal to a stored one goes before it.
   */
  public void insertTbl(String S, int Idx)
{
  int i=0;
  if(FMax != 0) {
    i = FMax;
    while(i> 0) {
      if(SYSTEM.StrCmp(new String(S).toCharArray(), new String(FTbl[i].xName).toCharArray())<=0) {
        FTbl[i + 1].xName.setLength(0); FTbl[i + 1].xName.append(FTbl[i].xName);
        FTbl[i + 1].Idx = FTbl[i].Idx;
        i--;
      } else { i++; FMax++;FTbl[i].xName.setLength(0); FTbl[i].xName.append(S);
        FTbl[i].Idx = Idx; break; }
    }
    if(i == 0) {FTbl[1].xName.setLength(0); FTbl[1].xName.append(S);
    FTbl[1].Idx = Idx; FMax++; }
  } else {FMax = 1; FTbl[1].xName.setLength(0); FTbl[1].xName.append(S);
  FTbl[1].Idx = Idx;}
}

  /**
   * Returns the Idx of the matching name, or -1 when the table is empty or the name is absent.
   */
  public int getIndex(String S)
{
  int Result;
  int i=0,j=0,m=0;
  if(FMax == 0)
    Result = -1; else {
    i = 1; j = FMax;
    do {
      m =(i + j) / 2;
      if(new String(FTbl[ m].xName).contentEquals(S)) {return FTbl[ m].Idx;
       } else if(SYSTEM.StrCmp(new String(S).toCharArray(), new String(FTbl[ m].xName).toCharArray())<0) j = m - 1;else i = m + 1;
    }  while (i<= j);
    Result = -1;
  }
  return Result;
}

}
