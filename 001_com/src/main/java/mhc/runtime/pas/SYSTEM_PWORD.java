/*
 * Mutable short holder; VAL rejects '-' and stores large values as negatives.
 */
package mhc.runtime.pas;

public class SYSTEM_PWORD {
    public short val;

    public SYSTEM_PWORD(short val) {
        this.val = val;
    }
}
