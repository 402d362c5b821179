/*
 * Mutable holder whose public boolean val a callee can overwrite.
 */
package mhc.runtime.pas;

public class SYSTEM_PBOOLEAN {
    public boolean val;

    public SYSTEM_PBOOLEAN(boolean val) {
        this.val = val;
    }
}
