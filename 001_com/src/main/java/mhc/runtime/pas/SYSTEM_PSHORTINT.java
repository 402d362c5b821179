/*
 * Mutable signed byte holder that VAL fills, keeping the low 8 bits.
 */
package mhc.runtime.pas;

public class SYSTEM_PSHORTINT {
    public byte val;

    public SYSTEM_PSHORTINT(byte val) {
        this.val = val;
    }
}
