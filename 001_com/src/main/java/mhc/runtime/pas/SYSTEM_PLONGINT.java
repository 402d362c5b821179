/*
 * Mutable int holder; VAL uses it as target and error code.
 */
package mhc.runtime.pas;

public class SYSTEM_PLONGINT {
    public int val;

    public SYSTEM_PLONGINT(int val) {
        this.val = val;
    }
}
