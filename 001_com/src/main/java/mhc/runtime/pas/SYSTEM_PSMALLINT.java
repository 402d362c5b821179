/*
 * Mutable short holder that VAL fills, keeping the low 16 bits.
 */
package mhc.runtime.pas;

public class SYSTEM_PSMALLINT {
	public short val;
  public SYSTEM_PSMALLINT(short val) {   
  	this.val = val;
  }
}
