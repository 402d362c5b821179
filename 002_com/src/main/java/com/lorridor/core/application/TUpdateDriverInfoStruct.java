/*
 * Plain state holder whose only behaviour is setting defaults, copying and producing a label.
 * _copy duplicates only the variant-type text and shares every list and object reference with the
 * original.
 */
package com.lorridor.core.application;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;

public class TUpdateDriverInfoStruct extends TObject {

   public int ReadyCPUindex;                       // index of just creating CPU in SrcList
   public TReadyInterfaces ReadyInterface;               // ready interfaces of just creating CPU
   public TCpuInfo4CDC ReadyCpuInfo4CDB;               // CPU db info for just creating CPU
   public TStringList DevDB;
   public TStringList ReadyCPUs;

   public String BeanName;
   public String DrvFileName;     // DriverFileName
   public StringBuffer ComponentVariantType;
   public boolean CpuBean;
   public boolean NoReadyDevice;                            // no previous added device is ready
   public boolean AnyReadyCpu;                              // any previous added CPU is ready
   public TStringList SrcList;
   public int SrcLine;
   
      @Override
      public void _init()
      {
     	 // Only the name strings and the buffer are created here; the other starting values are
     	 // set by the constructor.
     	 if ( _init_called) return;
     	 super._init();
     	  BeanName = "";
     	  DrvFileName = "";
     	  ComponentVariantType = new StringBuffer();
      }

      public void _copy(TUpdateDriverInfoStruct _origin)
      {
    	  ReadyCPUindex = _origin.ReadyCPUindex;
    	  ReadyInterface = _origin.ReadyInterface;
    	  ReadyCpuInfo4CDB = _origin.ReadyCpuInfo4CDB;
    	  DevDB = _origin.DevDB;
    	  ReadyCPUs = _origin.ReadyCPUs;
    	  BeanName = _origin.BeanName;
    	  DrvFileName = _origin.DrvFileName;
    	  ComponentVariantType.setLength(0);
    	  ComponentVariantType.append( _origin.ComponentVariantType);
    	  CpuBean = _origin.CpuBean;
    	  NoReadyDevice = _origin.NoReadyDevice;
    	  AnyReadyCpu = _origin.AnyReadyCpu;
    	  SrcList = _origin.SrcList;
    	  SrcLine = _origin.SrcLine;
      }

      public Object _clone()
      {
        TUpdateDriverInfoStruct dest = new TUpdateDriverInfoStruct();
        dest._copy(this);
        return dest;
      }
 
      
      public TUpdateDriverInfoStruct()
      {
    	  super();
    	  _init();

           // Start state: no CPU selected (index -1), no source list, no ready CPU yet, and
           // NoReadyDevice true.
           NoReadyDevice = true;
           AnyReadyCpu = false;
           SrcList = null;
           ReadyCPUindex = -1;
           ReadyInterface = null;
           ReadyCpuInfo4CDB = null;
           DevDB = null;
           ReadyCPUs = null;
           CpuBean = false;
           SrcLine = 0;
      }

  @Override
  public String toString() {
     return BeanName + " + " + DrvFileName;
  }
   
}
