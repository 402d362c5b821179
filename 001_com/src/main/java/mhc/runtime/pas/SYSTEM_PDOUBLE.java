/*
 * Mutable double holder that VAL fills from decimal text.
 */
package mhc.runtime.pas;

public class SYSTEM_PDOUBLE {
    public double val;

    public SYSTEM_PDOUBLE(double val) {
        this.val = val;
    }
}
