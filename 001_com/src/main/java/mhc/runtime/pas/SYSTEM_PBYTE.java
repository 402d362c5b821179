/*
 * Mutable byte holder; VAL stores unsigned 128 to 255 as negatives.
 */
package mhc.runtime.pas;

public class SYSTEM_PBYTE {
    public byte val;

    public SYSTEM_PBYTE(byte val) {
        this.val = val;
    }
}
