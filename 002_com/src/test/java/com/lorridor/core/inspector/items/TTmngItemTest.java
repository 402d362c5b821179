/*
 * Checks the timing inspector item and the timing code it calls. The tests cover requirement texts
 * set through setText, the unit correction of stored frequencies, and the conversion of a time or
 * frequency into CPU clock ticks with low and high bounds. They also cover merging and
 * intersecting bound ranges, an internal-compare prescaler's adjusted value, and the requirement
 * text built from a precision. The three modules are initialized once for the class, while each
 * test gets a fresh TInspList on its own status object; timeItem builds the item that the text and
 * tick tests share.
 */
package com.lorridor.core.inspector.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.components.TTimingRec;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.ModelBnd;
import com.lorridor.core.cpumodel.TBoundaries;
import com.lorridor.core.cpumodel.TPBoundariesArray;
import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.cpumodel.TTotalTiming;
import com.lorridor.core.cpumodel.Timing;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.TPE_Sts;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The timing item: the requirement texts it takes, and the period in ticks it computes. */
public class TTmngItemTest {

    /**
     * Rebuilt before every test by newList, so a setting such as CDE or TgtCpu changed on its
     * status never reaches the next test.
     */
    private TInspList list;

    @BeforeClass
    public static void initModules() {
        // Run once for the class, before any test creates an item, decodes a timing or builds
        // bounds.
        InspItms.initializeModule();
        Tmg_Items.initializeModule();
        Timing.initializeModule();
    }

    @Before
    public void newList() {
        TPE_Sts sts = new TPE_Sts(true);
        Insp.disableBeep(sts);
        list = new TInspList(sts);
    }

    /**
     * Every item gets init before its fields are set. The unit mask admits only time units and the
     * type is a period, which is why setText below refuses a frequency while autoCorrectUnit
     * converts one.
     */
    private TTmngItem timeItem() {
        TTmngItem item = new TTmngItem(list);
        item.init();
        item.FUnitTypes = Timing.unitTIME_MASK;
        item.setTimingType(Types.TTimingType.tmgPERIOD);
        return item;
    }

    @Test
    public void textSetsTheRequirementItsPrefixNames() {
        // component editing mode: the item stands outside a component, so no component checks run
        list.PE_Sts.CDE = true;
        TTmngItem item = timeItem();
        item.setText("10 ms");
        item.setText("precision 5 %");
        item.setText("low limit 2 ms");
        item.setText("high 1 sec");
        item.setText("run limits");
        // The total timing collects each setText. A bare value is the initial value, and a leading
        // word such as precision, low limit, high or run chooses the field the rest of the text
        // fills. A precision given with % also sets PrecInProc.
        TTotalTiming tmg = item.getTotalTiming();
        assertEquals("10 ms", tmg.InitValue.toString());
        assertEquals(Timing.TUnitType.unitTIME, tmg.UnitType);
        assertEquals("5", tmg.PrecValue.toString());
        assertTrue(tmg.PrecInProc);
        assertEquals("2 ms", tmg.LowLimit.toString());
        assertEquals("1 sec", tmg.HighLimit.toString());
        assertEquals(Types.TRuntimeSetting.rtsLIMITS, tmg.RTS);

        item.setText("init 4 kHz"); // a frequency is no unit of this item
        item.setText("init 150 %"); // percent only for the precision
        assertEquals("10 ms", tmg.InitValue.toString());
    }

    @Test
    public void aStoredFrequencyBecomesThePeriodOfOneCycle() {
        TTmngItem item = timeItem();
        // A frequency f becomes the period 1/f, written in ms: 2 kHz gives 0.5 ms and 1 Hz gives
        // 1000 ms.
        assertEquals("0.5 ms", item.autoCorrectUnit("2 kHz"));
        assertEquals("1000 ms", item.autoCorrectUnit("1 Hz"));
    }

    /**
     * Decodes a text into a timing record with a mask that admits both time and frequency units,
     * unlike the item's own time-only mask. The test fails unless decodeTiming returns an empty
     * string.
     */
    private static TTimingRec decoded(String text) {
        TTimingRec rec = new TTimingRec();
        rec.Text.append(text);
        assertEquals("", Timing.decodeTiming(rec, Timing.unitTIME_MASK | Timing.unitFREQ_MASK));
        return rec;
    }

    @Test
    public void periodIsTheClockTicksOfTheTimeDividedByThePrescaler() {
        // the CPU's internal clock, in MHz
        list.PE_Sts.TgtCpu = new TUnsupportedCpu() {
            @Override
            public boolean isJUnitTestClass() {
                return true;
            }

            @Override
            public double getInternalClock() {
                // At 8 MHz there are 8 ticks per microsecond before the prescaler divides them.
                return 8;
            }
        };
        TTmngItem item = timeItem();
        // The forced divisor of 4 is what getTimeDivisor then hands to doDecodeTime.
        item.setForceTimeDivisor(4);
        TTimingDefinitions def = new TTimingDefinitions();

        assertTrue(item.doDecodeTime(def, 1, item.getTimeDivisor(), decoded("1 ms"), decoded("10 µs")));
        assertEquals(2000, def.Items[1], 1e-6); // 1000 µs * 8 MHz / 4
        // The 10 µs tolerance is 10 * 8 / 4 = 20 ticks, so the bounds at index 1 are 2000 - 20 and
        // 2000 + 20.
        assertEquals(1980, def.Low[1], 1e-3);
        assertEquals(2020, def.High[1], 1e-3);

        // a frequency gives the period of one of its cycles
        assertTrue(item.doDecodeTime(def, 2, item.getTimeDivisor(), decoded("1 kHz"), decoded("10 µs")));
        // 1 kHz has a period of 1 ms, so it gives the same 2000 ticks as the first decode; index 2
        // fills its own slot of the definitions.
        assertEquals(2000, def.Items[2], 1e-6);
    }

    /**
     * From and Till bound a range and Step is its spacing; a Step of 0 with From equal to Till is
     * a single value, as used below.
     */
    private static TBoundaries bound(double from, double till, double step) {
        TBoundaries b = new TBoundaries();
        b.From = from;
        b.Till = till;
        b.Step = step;
        return b;
    }

    @Test
    public void joiningABoundKeepsEveryValueOfTheList() {
        // three ranges, then a range that sorts before all of them: each range moves up one slot
        TPBoundariesArray list = ModelBnd.newBoundariesArray(3);
        // Slots are numbered from 1 up to NumOfValues.
        list.Values.a[1]._copy(bound(100, 200, 10));
        list.Values.a[2]._copy(bound(300, 400, 10));
        list.Values.a[3]._copy(bound(500, 600, 10));
        list = ModelBnd.joinBoundToArray(list, bound(0, 50, 5));
        assertEquals(4, list.NumOfValues);
        assertEquals(0, list.Values.a[1].From, 0);
        assertEquals(100, list.Values.a[2].From, 0);
        assertEquals(300, list.Values.a[3].From, 0);
        // The joined range took slot 1, and the earlier ranges kept their order behind it, so no
        // value was overwritten.
        assertEquals(500, list.Values.a[4].From, 0);

        // a single value, then a range starting one of its steps after it: 5, 7, 9 ... 15
        TPBoundariesArray single = ModelBnd.newBoundariesArray(1);
        single.Values.a[1]._copy(bound(5, 5, 0));
        single = ModelBnd.joinBoundToArray(single, bound(7, 15, 2));
        // 7 is 5 plus one step of 2, so the single value and the range join into one entry, 5 to
        // 15 in steps of 2, instead of becoming two entries.
        assertEquals(1, single.NumOfValues);
        assertEquals(5, single.Values.a[1].From, 0);
        assertEquals(15, single.Values.a[1].Till, 0);
        assertEquals(2, single.Values.a[1].Step, 0);
    }

    /**
     * Range i covers i*1000 to i*1000+500 in steps of 10, so the last of 128 ranges ends at 128500
     * and the last of 64 at 64500. Sorted is set because the ranges rise with i.
     */
    private static TPBoundariesArray ranges(int count) {
        TPBoundariesArray list = ModelBnd.newBoundariesArray(count);
        for (int i = 1; i <= count; i++)
            list.Values.a[i]._copy(bound(i * 1000, i * 1000 + 500, 10));
        list.Sorted = true;
        return list;
    }

    @Test
    public void intersectionOfTheSpeedModesFollowsEachCall() {
        // the ranges of every speed mode, long enough for the intersection to be kept for later calls
        int modes = Types.TSpeedMode.numIndexedSpeedModes();
        TPBoundariesArray[] vrnts = new TPBoundariesArray[modes];
        double[] clk = new double[modes];
        for (int m = 0; m < modes; m++) {
            vrnts[m] = ranges(128);
            clk[m] = 8;
        }
        TPBoundariesArray all = Timing.vrntsIntersection(vrnts, clk);
        // With identical ranges in every mode, the intersection reaches to the last range's end,
        // 128500.
        assertEquals(128500, all.Values.a[all.NumOfValues].Till, 0);

        // the same high speed ranges, but the low speed mode offers only half of them
        vrnts[Types.TSpeedMode.speedLOW.ordinal()] = ranges(64);
        TPBoundariesArray half = Timing.vrntsIntersection(vrnts, clk);
        // The second call must reflect the shorter low-speed list; a result held over from the
        // first call would still end at 128500.
        assertEquals(64500, half.Values.a[half.NumOfValues].Till, 0);
    }

    @Test
    public void internalCompareGivesTheCompareValueItWasAdjustedTo() {
        TPrscItem compare = new TPrscItem(list);
        compare.init();
        compare.FPrscType = Tmg_Items.TPrscType.prescINTERN_COMPARE;
        Types.TSpeedMode speed = Types.TSpeedMode.first();
        // The adjusted value is kept per speed mode and read back as a number, so 125 reads back
        // as 125.
        compare.setAdjustedValue(speed, "125");
        assertEquals(125, compare.getAdjustedValue(speed));
        // The text undef reads back as 0.
        compare.setAdjustedValue(speed, "undef");
        assertEquals(0, compare.getAdjustedValue(speed));
    }

    @Test
    public void requirementTextKeepsTheZerosOfAWholePrecision() {
        list.PE_Sts.CDE = true;
        TTmngItem item = timeItem();
        item.setText("10 ms");
        item.setText("precision 10 %");
        // The assertion message is the full requirement text. A whole precision of 10 keeps its
        // zero, while 2.50 loses its trailing zero and becomes 2.5.
        assertTrue(item.getTextForReqValue(), item.getTextForReqValue().contains(";prec:10%;"));
        item.setText("precision 2.50 %");
        assertTrue(item.getTextForReqValue(), item.getTextForReqValue().contains(";prec:2.5%;"));
    }
}
