package com.lorridor.core.PEinterface.items;

import java.math.BigInteger;

/**
 * Timing data of an item. The precision is a double, and isPrecisionInProcent() tells whether it
 * is a percentage. The limits and the list are strings.
 */
public interface IPEInspectorTiming {
  
   public int getRuntimeSettingIndex();
   public String getInitializationValue();
   public String getUnit();
   public double getPrecision();
   public boolean isPrecisionInProcent();
   public String getLowLimit();
   public String getHighLimit();
   public String[] getList();
   public BigInteger getMinCounterTicks();
   
   // Asynchronous reinitialization of the Timing will make all returned objects
   // changed and up to date. Bad is the situation, when complete CPU is changed like GB32-BGA <-> DN32-QFP 32KB.
   // Asynchronous invokation of CPU package switch makes the objects inconsistent.
   // If the caller wants to indicate, it uses out of date data in CPU package switch period,
   // it should only detect the case by that:
   //   (1) type of object is null
   //   (2) compare the setting of timing used in the dialog as different than saved.
   
   public Object[] getClockSourceReqValues();
   /**
    * The note above on CPU package switches applies to this array and the next as well.
    */
   public Object[] getDevicePrescalerReqValues();
   public Object[] getExtendedCompPrescalerReqValues();
      
}
