/*
 * Mutable object holder; getValUnchecked casts val to the caller's type.
 */
package mhc.runtime.pas;

public class SYSTEM_PPOINTER {
	public Object val;
	public SYSTEM_PPOINTER(Object val) {
		this.val = val;
	}
	@SuppressWarnings("unchecked")
	public <T> T getValUnchecked() {  return (T)val;  }    
}
