/*
 * Exercises TCpuSharedPrescalerSettings. Requirements from several inspector items for one
 * prescaler must agree. A disagreeing item makes the requested value empty and produces a conflict
 * message. A write-once prescaler must also agree across speed modes.
 */
package com.lorridor.core.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;
import com.lorridor.core.defs.Types.TSpeedMode;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TIntgItem;
import com.lorridor.core.shared.Messgs;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

import org.junit.BeforeClass;
import org.junit.Test;

/** A prescaler shared by several components takes one value; differing requirements are a conflict. */
public class TCpuSharedPrescalerSettingsTest {

    @BeforeClass
    public static void init() {
        Messgs.initializeModule();
    }

    /**
     * Asks for the value in high speed mode. An empty string means there is no single value, and
     * the reason is written into err.
     */
    private static String requested(TCpuSharedPrescalerSettings presc, StringBuffer err) {
        return presc.getUserRequestValue(TSpeedMode.speedHIGH, err, null, "", new SYSTEM_PBOOLEAN(false));
    }

    @Test
    public void componentsMustAgreeOnTheValue() {
        // With no device flags, the prescaler may be written more than once, so speed modes are
        // kept apart.
        TCpuSharedPrescalerSettings presc = new TCpuSharedPrescalerSettings(EnumSet.noneOf(TCPUDevices.class));
        TInspItem timer = new TIntgItem();
        TInspItem adc = new TIntgItem();
        StringBuffer err = new StringBuffer();
        assertTrue(presc.addBeanRequirement(TSpeedMode.speedHIGH, "4", timer));
        assertTrue(presc.addBeanRequirement(TSpeedMode.speedHIGH, "4", adc));
        // Repeating an identical requirement from the same item returns false.
        assertFalse(presc.addBeanRequirement(TSpeedMode.speedHIGH, "4", adc));
        assertEquals("4", requested(presc, err));
        assertEquals("", err.toString());

        // The adc now wants 8 while the timer keeps 4, so the prescaler has no single value.
        presc.addBeanRequirement(TSpeedMode.speedHIGH, "8", adc);
        assertEquals("", requested(presc, err));
        assertEquals("There is conflict setting with another component/item", err.toString());

        // "Auto select" withdraws the requirement, which ends the conflict
        assertTrue(presc.addBeanRequirement(TSpeedMode.speedHIGH, "Auto select", adc));
        assertEquals("4", requested(presc, err));
        // another speed mode does not count for a prescaler that can be written more than once
        presc.addBeanRequirement(TSpeedMode.speedSLOW, "8", adc);
        assertEquals("4", requested(presc, err));
    }

    @Test
    public void writeOncePrescalerIsTheSameInAllSpeedModes() {
        // d_OneSetup marks the prescaler as written once, so 4 in high speed mode and 8 in slow
        // speed mode conflict.
        TCpuSharedPrescalerSettings presc = new TCpuSharedPrescalerSettings(EnumSet.of(TCPUDevices.d_OneSetup));
        presc.addBeanRequirement(TSpeedMode.speedHIGH, "4", new TIntgItem());
        presc.addBeanRequirement(TSpeedMode.speedSLOW, "8", new TIntgItem());
        StringBuffer err = new StringBuffer();
        assertEquals("", requested(presc, err));
        assertEquals(Messgs.getMsg(Messgs.TMsgId.msgCPU_WRITE_ONCE_PRESCALER), err.toString());
    }
}
