package com.lorridor.core.cpumodel;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class TUniversalDevice extends TBunchRegDevice
{
  public void _init() {
  	if (_init_called) return;
  	super._init();
  }

  public void _copy(TUniversalDevice _origin) {
      super._copy(_origin);
  }

  public Object _clone() {
  	TUniversalDevice dest = new TUniversalDevice();
  	dest._copy(this);
  	return dest;
  }
    
  public TUniversalDevice() {
	_init();
  }
  
  /**
   * FEngaged blocks re-entry while the device's usage spreads through father and child links. It
   * is cleared at the end.
   */
  @Override
  public void useDevice(int From, String UsedBy) {
    int i=0;
    if (FEngaged) return;
    FEngaged = true;
    FUsed++; //Count number of usage
    // Only a call with From >= 0 goes down to the children. Fathers get -1, so they do not go back
    // down into their children.
    if (From>=0) {
      if  (FChildren.len() != childrenNum())
            throw ExceptionDelphi.Create("Array size and number of elements does not match in useDevice");
      //We pass the usage to all of its childs. If any child is unused... 
      for (i=0;i<childrenNum();i++) {
        if (FChildren.a[i] != null) FChildren.a[i].useDevice(1,UsedBy.toString()); 
      }	
    } //If
    //.. We ask all its fathers to start using as well (self usage)
    for (i=0;i<FFathers.len();i++ ) {  
      if (FFathers.a[i] != null) {
        if (!FFathers.a[i].FEngaged) FFathers.a[i].useDevice(-1,UsedBy.toString()); 
      }	
    } //For    
    FEngaged = false;
  }
  
  @Override
  public void writePins(TImgIndxsArrWithWrtPos Dst) {
    int i=0;
    // Writes 0 first, then the pins of each child in order.
    Dst.writeInt(0);
    if (childrenNum() == 0) return;
    for (i=0;i<=childrenNum() -1;i++) {
      if (FChildren.a[i] != null) FChildren.a[i].writePins(Dst);
    }
  }  
}
