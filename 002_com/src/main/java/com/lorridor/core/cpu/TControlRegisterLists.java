/*
 * Keeps one TStringList of control-register names for each width bucket: 8, 16, 32 and 64 bits,
 * plus a final bucket for anything wider. The static tables map a bucket index to its bit width
 * and to a CPU device value.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TControlRegisterLists {
public TControlRegisterLists(){super();_init();}
/**
 * The -1 entry marks the last bucket, which has no fixed width; with five entries
 * CONTROL_REG_LISTS_NUM is 5 and LIST_INDEX_MORE_THAN_64 is 4.
 */
public  static final int[] LIST_INDEX_TO_BIT_WIDTH       = new int [] {  8,  16, 32, 64, -1 };
public static final int CONTROL_REG_LISTS_NUM          = LIST_INDEX_TO_BIT_WIDTH.length;
public static final int LIST_INDEX_MORE_THAN_64        = CONTROL_REG_LISTS_NUM - 1;
/**
 * Only four entries, so this table is valid only for indices 0 to 3 and not for
 * LIST_INDEX_MORE_THAN_64.
 */
public static final TAnyDevice.TCPUDevices[] LIST_INDEX_TO_CPU_DEVICE = new TAnyDevice.TCPUDevices[] {   TAnyDevice.TCPUDevices.d_8, 
   													        TAnyDevice.TCPUDevices.d_16, 
   													        TAnyDevice.TCPUDevices.d_32,
                                                               	TAnyDevice.TCPUDevices.d_64  
                                                                };
   
public static final String MORE_THAN_64_WIDTH_IDSTR        = "GTR64";

public TStringList[] regLists;
private void _init(){
regLists = new TStringList[TControlRegisterLists.CONTROL_REG_LISTS_NUM];

for (int Wdt = 0;Wdt<=TControlRegisterLists.CONTROL_REG_LISTS_NUM-1;Wdt++){

regLists[Wdt]=new TStringList();
 }
 }
public void _copy(TControlRegisterLists _origin){
// Each list's contents are copied, so the clone and the origin keep their own TStringList objects.
for (int Wdt = 0;Wdt<=TControlRegisterLists.CONTROL_REG_LISTS_NUM-1;Wdt++){
regLists[Wdt].assign(_origin.regLists[Wdt]);
 }
}
/**
 * The constructor gives the clone its own empty lists through _init, and _copy then fills them.
 */
public Object _clone(){TControlRegisterLists dest=new TControlRegisterLists();dest._copy(this);return dest;}
/**
 * Each list is destroyed and its slot set to null, so the object cannot be used afterwards.
 */
public void Destroy(){

for (int Wdt = 0;Wdt<=TControlRegisterLists.CONTROL_REG_LISTS_NUM-1;Wdt++){

SysUtils.DestroyNotNil(regLists[Wdt]);regLists[Wdt] = null;

 }
 
 }

}
