/*
 * Mutable float holder that VAL fills from decimal text.
 */
package mhc.runtime.pas;

public class SYSTEM_PSINGLE {
    public float val;

    public SYSTEM_PSINGLE(float val) {
        this.val = val;
    }
}
