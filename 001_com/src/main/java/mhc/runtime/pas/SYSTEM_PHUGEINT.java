/*
 * Mutable long holder; VAL reports it as error code 1.
 */
package mhc.runtime.pas;

public class SYSTEM_PHUGEINT {
    public long val;

    public SYSTEM_PHUGEINT(long val) {
        this.val = val;
    }
}
