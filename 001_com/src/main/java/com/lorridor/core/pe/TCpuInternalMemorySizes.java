/*
 * Plain record of five memory sizes held as long values; _copy copies all five fields and _clone
 * returns a new record copied from this one.
 */
package com.lorridor.core.pe;

public class TCpuInternalMemorySizes {
public long RAM;
public long ROM;
public long OTP;
public long EPROM;
public long FLASH;
private void _init() {
}
public void _copy(TCpuInternalMemorySizes origin){
RAM = origin.RAM;
ROM = origin.ROM;
OTP = origin.OTP;
EPROM = origin.EPROM;
FLASH = origin.FLASH;
}
public Object _clone(){
TCpuInternalMemorySizes dest = new TCpuInternalMemorySizes();
dest._copy(this);
return dest;}
public TCpuInternalMemorySizes(){
_init();
}
}
