/*
 * Mutable int holder; VAL stores values above 2147483647 as negatives.
 */
package mhc.runtime.pas;

public class SYSTEM_PLONGWORD {
    public int val;

    public SYSTEM_PLONGWORD(int val) {
        this.val = val;
    }
}
