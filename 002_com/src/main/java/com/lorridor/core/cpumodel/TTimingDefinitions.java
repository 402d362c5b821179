/*
 * Holds one timing requirement record for a CPU clock model: kind and subkind, tick count limits,
 * 20 per-item value and limit slots, and per-item intermediate and output slots such as
 * satisfaction flags, totals, compare values and prescalers. The constructor runs _init, which
 * allocates the fixed 20-element arrays and resets them through clear, while the clock source name
 * arrays stay null until a non-empty name is stored. Assign and _copy/_clone copy state between
 * records, each covering a different set of fields. compareDefinitionsTo checks only definition
 * fields, and toString prints the input and output groups for items 1 to NumItems.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;
import com.lorridor.utils.UtilsText;

public class TTimingDefinitions extends TObject
{
    /**
     * Is set to true if the timing requirements were requested automatically
     */
    public boolean automatic = false;
    /**
     * Marks the requirement as a partial one
     */
    private boolean partialRequirement = false;
    /**
     * Defines which type of the timing requirements is defined in this record.
     */
    public int Kind;
    /**
     * Number of items used in the arrays Items, Low and High
     */
    public short NumItems;
    /**
     * Specifies requested accuracy of timer events
     */
    public double Accuracy;
    /**
     * Defines the lowest required number of CPU clock ticks
     */
    public long MinCount;
    /**
     * Defines the main and highest limit of required CPU clock ticks
     */
    public long MaxCount;
    /**
     * signalizes that the meaning of values in the Min/MaxCount is swapped.
     */
    public boolean LimitsSwaped;
    /**
     * Specifies the values of the individual timing items.
     */
    public double[] Items;
    /**
     * Lower limits of the timing items
     */
    public double[] Low;
    /**
     * Upper limits of the timing items
     */
    public double[] High;
    /**
     * Defines that the timing requirements override the CPU clock limitation.
     */
    public boolean OverClock;
    /**
     * Allocated on demand; null until a clock source is set.
     */
    String[] reqClockSources;
    /**
     * Characterizes the particular realization of the timing requirement with respect to
     * the system implementation.
     */
    public int SubKind;
    /**
     * Satisfaction flags of the timing items
     */
    public boolean[] Satisfied;
    /**
     * Per-item result slots, 20 each, zeroed by clear, copied by Assign and _copy, and printed in
     * the Output section of toString.
     */
    public double[] Total;
    public long[] Over;
    public double[] Ctr;
    public long[] CompVal;
    public long[] Presc;
    /**
     * presc. intended to be used in SubOrdinates
     */
    public long[] PredPresc;
    /**
     * Copied by Assign and _copy but left untouched by clear, so it keeps its value across a
     * reset.
     */
    public long CurrentPredPresc;
    /**
     * intermediate var. for the pred.prescaler calculations
     */
    public int PredPresc_II;
    public int PredPresc_JJ;
    /**
     * signalizes that a clock divider has to be added in the clock tree
     */
    public long Prescaler;
    /**
     * Allocated on demand; null until a clock source is set.
     */
    String[] selClockSources;

    /**
     * partialRequirement is reset by clear and copied by Assign, but _copy skips it and
     * compareDefinitionsTo ignores it.
     */
    public boolean isPartialRequirement() {
        return partialRequirement;
    }

    public void setPartialRequirement(boolean value) {
        this.partialRequirement = value;
    }

    @Override
    public void _init() {
		// Returns early when the inherited _init_called flag is already set, so a second call does
		// not reallocate the arrays.
		if(_init_called) return;
        super._init();
        // Every per-item array gets exactly 20 slots; the comparison and printing code reads slots
        // 1 to NumItems, and the clock source accessors assert indices 1 to 16.
        Items = new double[20];
        Low = new double[20];
        High = new double[20];
        Satisfied = new boolean[20];
        Total = new double[20];
        Over = new long[20];
        Ctr = new double[20];
        CompVal = new long[20];
        Presc = new long[20];
        PredPresc = new long[20];
        // A null array means no clock source name was ever stored; the getters return "" in that
        // case, so callers see the same result as for a blank entry.
        reqClockSources = null;
        selClockSources = null;
        // Runs after allocation because clear writes into every array slot.
        clear();
    }

    /**
     * Allocates whichever array is missing and then blanks all 20 entries of both arrays. For
     * example, setSelectedClockSource(3, "X") on a fresh record allocates both arrays, blanks them
     * and stores "X" in slot 3, while getClockSourceRequirement(3) still returns "".
     */
    private void initClockSourceArrays() {
        if (reqClockSources == null)
            reqClockSources = new String[20];
        if (selClockSources == null)
            selClockSources = new String[20];
        for (int i = 0; i <= 19; i++) {
            reqClockSources[i] = "";
            selClockSources[i] = "";
        }
    }

    public String getClockSourceRequirement(int index) {
        assert (index >= 1 && index <= 16);
        // Reads without allocating, so querying a record with no clock sources keeps the arrays
        // null.
        if (reqClockSources == null) {
            return "";
        } else {
            return reqClockSources[index];
        }
    }

    public void setClockSourceRequirement(int index, String reqClockSource) {
        assert (index >= 1 && index <= 16);
        if (reqClockSources == null) {
            // A null or empty name written into unallocated arrays changes nothing a getter could
            // observe, so it returns without allocating.
            if (UtilsText.isEmpty(reqClockSource))
                return;
            initClockSourceArrays();
        }
        // Null is stored as "", so once the arrays exist a getter never returns null for a slot
        // written here.
        reqClockSources[index] = (reqClockSource == null) ? "" : reqClockSource;
    }

    public String getSelectedClockSource(int index) {
        assert (index >= 1 && index <= 16);
        if (selClockSources == null) {
            return "";
        } else {
            return selClockSources[index];
        }
    }

    /**
     * Mirrors setClockSourceRequirement, including the lazy allocation and the conversion of null
     * to "".
     */
    public void setSelectedClockSource(int index, String selClockSource) {
        assert (index >= 1 && index <= 16);
        if (selClockSources == null) {
            if (UtilsText.isEmpty(selClockSource))
                return;
            initClockSourceArrays();
        }
        selClockSources[index] = (selClockSource == null) ? "" : selClockSource;
    }

    /**
     * Sets Kind and SubKind to 1 and zeroes the counts and all 20 item slots. It leaves Accuracy,
     * LimitsSwaped, CurrentPredPresc, PredPresc_II and PredPresc_JJ unchanged. Clock source arrays
     * are blanked but stay allocated.
     */
    public void clear() {
        Kind = 1;
        SubKind = 1;
        NumItems = 0;
        MinCount = 0;
        MaxCount = 0;
        NumItems = 0;
        Prescaler = 0;
        OverClock = false;
        automatic = false;
        partialRequirement = false;
        for (int i = 0; i <= 19; i++) {
            Items[i] = 0.0;
            Low[i] = 0.0;
            High[i] = 0.0;
            Satisfied[i] = false;
            Total[i] = 0.0;
            Over[i] = 0;
            Ctr[i] = 0.0;
            CompVal[i] = 0;
            Presc[i] = 0;
            PredPresc[i] = 0;
            if (reqClockSources != null) {
                reqClockSources[i] = "";
            }
            if (selClockSources != null) {
                selClockSources[i] = "";
            }
        }
    }

    /**
     * Copies all 20 slots of every numeric array regardless of NumItems, so the source arrays must
     * be allocated, as the constructor ensures. It does not copy automatic, partialRequirement or
     * the clock source names, so the target keeps its own values for those.
     */
    public void _copy(TTimingDefinitions _origin) {
        Kind = _origin.Kind;
        SubKind = _origin.SubKind;
        NumItems = _origin.NumItems;
        Accuracy = _origin.Accuracy;
        MinCount = _origin.MinCount;
        MaxCount = _origin.MaxCount;
        LimitsSwaped = _origin.LimitsSwaped;
        System.arraycopy(_origin.Items, 0, Items, 0, 20);
        System.arraycopy(_origin.Low, 0, Low, 0, 20);
        System.arraycopy(_origin.High, 0, High, 0, 20);
        System.arraycopy(_origin.Satisfied, 0, Satisfied, 0, 20);
        System.arraycopy(_origin.Total, 0, Total, 0, 20);
        System.arraycopy(_origin.Over, 0, Over, 0, 20);
        System.arraycopy(_origin.Ctr, 0, Ctr, 0, 20);
        System.arraycopy(_origin.CompVal, 0, CompVal, 0, 20);
        System.arraycopy(_origin.Presc, 0, Presc, 0, 20);
        System.arraycopy(_origin.PredPresc, 0, PredPresc, 0, 20);
        CurrentPredPresc = _origin.CurrentPredPresc;
        PredPresc_II = _origin.PredPresc_II;
        PredPresc_JJ = _origin.PredPresc_JJ;
        Prescaler = _origin.Prescaler;
        OverClock = _origin.OverClock;
    }

    /**
     * Builds the target through the constructor before copying, so the clone's automatic and
     * partialRequirement are false and it has no clock sources.
     */
    public Object _clone() {
        TTimingDefinitions dest = new TTimingDefinitions();
        dest._copy(this);
        return dest;
    }

    /**
     * Runs _init so that all arrays exist before any setter, copy or comparison touches them.
     */
    public TTimingDefinitions() {
		super();
        _init();
    }

    /**
     * Unlike _copy, Assign copies the flags and clock source names, but it copies array slots only
     * from index 0 through NumItems inclusive. For example, with NumItems 3 it copies slots 0 to
     * 3, and slots 4 to 19 keep the target's previous values.
     */
    public void Assign(TTimingDefinitions ATmgDef) {
        Kind = ATmgDef.Kind;
        automatic = ATmgDef.automatic;
        partialRequirement = ATmgDef.partialRequirement;
        SubKind = ATmgDef.SubKind;
        NumItems = ATmgDef.NumItems;
        Accuracy = ATmgDef.Accuracy;
        MinCount = ATmgDef.MinCount;
        MaxCount = ATmgDef.MaxCount;
        LimitsSwaped = ATmgDef.LimitsSwaped;
        // If the source has no clock source names, the target drops its arrays. Otherwise the
        // target's arrays are allocated and blanked, and the loop below refills them over the same
        // index range, so names above NumItems end up "".
        if (ATmgDef.reqClockSources == null && ATmgDef.selClockSources == null) {
            reqClockSources = null;
            selClockSources = null;
        } else {
            initClockSourceArrays();
        }
        // NumItems was assigned above, so this bound uses the source's count.
        for (int Ind = 0; Ind <= NumItems; Ind += 1)
        {
            Items[Ind] = ATmgDef.Items[Ind];
            Low[Ind] = ATmgDef.Low[Ind];
            High[Ind] = ATmgDef.High[Ind];
            Satisfied[Ind] = ATmgDef.Satisfied[Ind];
            Total[Ind] = ATmgDef.Total[Ind];
            Over[Ind] = ATmgDef.Over[Ind];
            CompVal[Ind] = ATmgDef.CompVal[Ind];
            Presc[Ind] = ATmgDef.Presc[Ind];
            PredPresc[Ind] = ATmgDef.PredPresc[Ind];
            Ctr[Ind] = ATmgDef.Ctr[Ind];
            if (reqClockSources != null) {
                reqClockSources[Ind] = ATmgDef.reqClockSources[Ind];
            }
            if (selClockSources != null) {
                selClockSources[Ind] = ATmgDef.selClockSources[Ind];
            }
        }
        CurrentPredPresc = ATmgDef.CurrentPredPresc;
        PredPresc_II = ATmgDef.PredPresc_II;
        PredPresc_JJ = ATmgDef.PredPresc_JJ;
        Prescaler = ATmgDef.Prescaler;
        OverClock = ATmgDef.OverClock;
    }

    /**
     * compares the TimingReq definitions; all intermediate and output
     * fields are ignored
     */
    public boolean compareDefinitionsTo(TTimingDefinitions toCompare) {
        // Scalar fields must match exactly, Accuracy included with no tolerance. SubKind,
        // partialRequirement, the clock source names and all result fields do not take part in the
        // comparison.
        if (this.Kind != toCompare.Kind)
            return false;
        if (this.automatic != toCompare.automatic)
            return false;
        if (this.NumItems != toCompare.NumItems)
            return false;
        if (this.Accuracy != toCompare.Accuracy)
            return false;
        if (this.MinCount != toCompare.MinCount)
            return false;
        if (this.MaxCount != toCompare.MaxCount)
            return false;
        if (this.LimitsSwaped != toCompare.LimitsSwaped)
            return false;
        // Item values and limits are compared only for indices 1 to NumItems, with an absolute
        // tolerance of 1e-9. For example, 1.0 and 1.0000000005 count as equal, while 1.0 and
        // 1.000000002 do not; slot 0 is never compared.
        for (int Ind = 1; Ind <= this.NumItems; Ind++) {
            if (Math.abs(this.Items[Ind] - toCompare.Items[Ind]) > 1.0e-9)
                return false;
            if (Math.abs(this.Low[Ind] - toCompare.Low[Ind]) > 1.0e-9)
                return false;
            if (Math.abs(this.High[Ind] - toCompare.High[Ind]) > 1.0e-9)
                return false;
        }
        if (this.Prescaler != toCompare.Prescaler)
            return false;
        if (this.OverClock != toCompare.OverClock)
            return false;
        return true;
    }

    /**
     * Joins slots 1 to NumItems into text such as ", Items=[1.5,2.0]" for NumItems 2. It returns
     * "" when NumItems is zero or negative, so toString then omits that array entirely.
     */
    private String doubleArrayItemsToString(String arrayName, double[] array) {
        if (array == null || this.NumItems <= 0) {
            return "";
        }
        String result = "";
        for (int i = 1; i <= this.NumItems; i++) {
            if (result.length() > 0) {
                result += ",";
            }
            result += String.valueOf(array[i]);
        }
        return ", " + arrayName + "=[" + result + "]";
    }

    /**
     * Uses the same format and the same NumItems rule as the double version, applied to the
     * satisfaction flags.
     */
    private String boolArrayItemsToString(String arrayName, boolean[] array) {
        if (array == null || this.NumItems <= 0) {
            return "";
        }
        String result = "";
        for (int i = 1; i <= this.NumItems; i++) {
            if (result.length() > 0) {
                result += ",";
            }
            result += String.valueOf(array[i]);
        }
        return ", " + arrayName + "=[" + result + "]";
    }

    /**
     * Uses the same format and the same NumItems rule as the double version, for long arrays.
     */
    private String longArrayItemsToString(String arrayName, long[] array) {
        if (array == null || this.NumItems <= 0) {
            return "";
        }
        String result = "";
        for (int i = 1; i <= this.NumItems; i++) {
            if (result.length() > 0) {
                result += ",";
            }
            result += String.valueOf(array[i]);
        }
        return ", " + arrayName + "=[" + result + "]";
    }

    @Override
    public String toString() {
        // Prints the definition fields in the Input section and the intermediate and result fields
        // in the Output section. Accuracy and LimitsSwaped are not printed, and the first Output
        // entry has no leading comma.
        String result = "TTimingDefinitions \n";
        result += "Input:[";
        result += "Kind=" + Kind;
        result += ", partial=" + partialRequirement;
        result += ", automatic=" + automatic;
        result += ", SubKind=" + SubKind;
        result += ", NumItems=" + NumItems;
        result += ", Prescaler=" + Prescaler;
        result += ", OverClock=" + OverClock;
        result += ", MinCount=" + MinCount;
        result += ", MaxCount=" + MaxCount;
        result += doubleArrayItemsToString("Items", Items);
        result += doubleArrayItemsToString("Low", Low);
        result += doubleArrayItemsToString("High", High);
        result += "]\nOutput:[";
        result += "CurrentPredPresc=" + CurrentPredPresc;
        result += ", PredPresc_II=" + PredPresc_II;
        result += ", PredPresc_JJ=" + PredPresc_JJ;
        result += longArrayItemsToString("Over", Over);
        result += longArrayItemsToString("CompVal", CompVal);
        result += longArrayItemsToString("PredPresc", PredPresc);
        result += boolArrayItemsToString("Satisfied", Satisfied);
        result += longArrayItemsToString("Presc", Presc);
        result += doubleArrayItemsToString("Total", Total);
        result += doubleArrayItemsToString("Ctr", Ctr);
        result += "]";
        return result;
    }
}
