/*
 * Tests integer, enumeration, boolean, group, enabled-info and interrupt inspector items. Module
 * setup runs once per class, while each test gets a fresh TInspList built on a new TPE_Sts with
 * beeping disabled. Each item is created on that list and init()-ed, then given text or a type
 * spec. checkIt sets get_Error and getExtraText from the item's current value.
 */
package com.lorridor.core.inspector.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.math.BigInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** How integer, boolean and enumeration items read the text they are given and check their value. */
public class ItemValueTest {

    private TInspList list;

    @BeforeClass
    public static void initModules() {
        InspItms.initializeModule();
    }

    @Before
    public void newList() {
        TPE_Sts sts = new TPE_Sts(true);
        Insp.disableBeep(sts);
        list = new TInspList(sts);
    }

    /**
     * Builds the TStringList that type specs take as item names or defines, keeping the argument
     * order.
     */
    private static TStringList values(String... texts) {
        TStringList items = new TStringList();
        for (String text : texts)
            items.add(text);
        return items;
    }

    @Test
    public void integerTextIsReadByItsPrefixAndCheckedAgainstTheRange() {
        TIntgItem item = new TIntgItem(list);
        item.init();
        item.setMaxValue(BigInteger.valueOf(255));
        // "H:1F" is read as hexadecimal 0x1F = 31, and "0x20" is read as 32.
        item.setText("H:1F");
        assertEquals(31, item.getValue().intValue());
        item.setText("0x20");
        assertEquals(32, item.getValue().intValue());
        item.setText("12z"); // not a number: the value stays
        assertEquals(32, item.getValue().intValue());

        // With clamping off, 300 is stored as given and checkIt reports it against the maximum of
        // 255. With clamping on, the same text is stored as 255 and checkIt passes.
        item.setChangeValueIntoRange(false);
        item.setText("300");
        assertEquals(300, item.getValue().intValue());
        item.checkIt();
        assertTrue(item.get_Error());
        assertTrue(item.getExtraText(), item.getExtraText().startsWith("Value is above admissible range"));

        item.setChangeValueIntoRange(true);
        item.setText("300");
        assertEquals(255, item.getValue().intValue());
        item.checkIt();
        assertFalse(item.get_Error());
    }

    @Test
    public void enumerationSelectsByValueTextAndNeedsASelection() {
        TEnumSpec spec = new TEnumSpec();
        spec.FItems = values("slow", "fast", "auto");
        // The spec is registered by name on the list's PE_Sts, and the item finds it through
        // setTypeSpecName. An item with no selection fails checkIt.
        Insp.registerTypeSpec(list.PE_Sts, "TSpeedChoice", spec);
        TEnumItem item = new TEnumItem(list);
        item.init();
        item.setTypeSpecName("TSpeedChoice");
        item.checkIt();
        assertTrue(item.get_Error());
        assertEquals("No value selected", item.getExtraText());

        // "fast" is the second item name, so it gives index 1.
        item.setText("fast");
        assertEquals(1, item.getIndex());
        item.setText("medium"); // no such value, and a selection cannot be cleared
        assertEquals(1, item.getIndex());
        item.checkIt();
        assertFalse(item.get_Error());
    }

    @Test
    public void booleanIsTrueAtItsFirstValueAndNeedsTwoValues() {
        TBoolSpec spec = new TBoolSpec();
        spec.FItems = values("yes", "no");
        TBoolItem item = new TBoolItem(list);
        item.init();
        item.setTypeSpec(spec);
        // The first item name, "yes", means true, and the second, "no", means false.
        item.setText("no");
        assertFalse(item.getValue());
        item.setText("yes");
        assertTrue(item.getValue());

        TBoolSpec oneValue = new TBoolSpec();
        oneValue.FItems = values("yes");
        // A spec with a single value is rejected with an ExceptionDelphi, and the item keeps its
        // previous spec.
        try {
            item.setTypeSpec(oneValue);
            fail("a boolean type of one value was taken");
        } catch (ExceptionDelphi expected) {
            assertTrue(item.getTypeSpec() == spec);
        }
    }

    @Test
    public void scriptValueGivenByItsDefineIsTheSameOnlyForTheSelectedItem() {
        TEnumSpec spec = new TEnumSpec();
        spec.FItems = values("slow", "fast");
        spec.FDefines = values("SPD_SLOW", "SPD_FAST");
        TEnumItem item = new TEnumItem(list);
        item.init();
        item.setTypeSpec(spec);
        item.setText("slow");
        // "#DefinedValue:" followed by a define matches only the define at the selected index:
        // "slow" is index 0, whose define is SPD_SLOW.
        assertTrue(item.isNewValueFromScriptSameAsCurrentValue("#DefinedValue:SPD_SLOW"));
        assertFalse(item.isNewValueFromScriptSameAsCurrentValue("#DefinedValue:SPD_FAST"));
    }

    @Test
    public void groupWithoutDefinesFindsTheIndexItsDefinedValueNames() {
        TEnumSpec spec = new TEnumSpec();
        spec.FItems = values("off", "on", "auto");
        TEnumGrupItem group = new TEnumGrupItem(list);
        group.init();
        group.setTypeSpec(spec);
        // With no defines, the defined value of an index is the index as text, so 2 gives "2" and
        // "2" gives 2 back. Setting "1" succeeds and selects index 1.
        assertEquals("2", group.getDefinedValueFromIndex(2));
        assertEquals(2, group.getIndexFromDefinedValue("2"));
        assertTrue(group.setIndexFromDefinedValue("1"));
        assertEquals(1, group.getIndex());
    }

    @Test
    public void enabledItemInfoCopyKeepsItsModesWhenTheOriginIsDestroyed() {
        TEnabledItemInfo origin = new TEnabledItemInfo();
        // Modes gets length 2 with 5 in slot 1, and the copy must still hold both after the origin
        // is destroyed.
        origin.Modes.setLen(2);
        origin.Modes.a[1] = 5;
        TEnabledItemInfo copy = (TEnabledItemInfo) origin._clone();
        origin.Destroy();
        assertEquals(2, copy.Modes.len());
        assertEquals(5, copy.Modes.a[1]);
    }

    @Test
    public void interruptStoredAsUsedOnlyOnceWithoutAStrategyIsLoadedAsExclusive() {
        TIntrItem stored = new TIntrItem(list);
        stored.init();
        stored.setInterruptUsageStrategy(TIntrItem.InterruptUsageStrategy.USED_EXCLUSIVELY);
        TStringsStorage strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
        stored.saveItem(strg, 0);
        // an item stored before the strategy entry existed
        TStringList lines = strg.getData();
        // Every line starting with InterruptUsageStrategy is deleted. The loop runs backwards so
        // that deleting a line does not shift the lines still to be checked.
        for (int ind = lines.count() - 1; ind >= 0; ind--)
            if (lines.get(ind).startsWith("InterruptUsageStrategy"))
                lines.delete(ind);
        // The same storage is switched to read mode so that loadItem reads the lines just written.
        strg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
        TIntrItem loaded = new TIntrItem(list);
        loaded.init();
        loaded.loadItem(strg);
        assertEquals(TIntrItem.InterruptUsageStrategy.USED_EXCLUSIVELY, loaded.getInterruptUsageStrategy());
    }
}
