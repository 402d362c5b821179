/*
 * Mutable holder for one char in the public field val.
 */
package mhc.runtime.pas;

public class SYSTEM_PCHAR {
    public char val;

    public SYSTEM_PCHAR(char val) {
        this.val = val;
    }
}
