package com.lorridor.core.registersview;

import static org.junit.Assert.assertEquals;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.runtime.classes.TStringList;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.junit.Test;

/**
 * The register values that the registers view shows: the "clear&amp;set" changes of the components'
 * RGI scripts applied to the after-reset masks, and the peripheral chosen for a component.
 */
public class PrphInspUtilsTest {

	@Test
	public void initValueAppliesRgiChangesToTheResetMask() {
		// P and Q are reset values 0 and 1, C is undefined; clearing wins over setting.
		assertEquals("01?0", PrphInspUtils.getRegBinInitValue("P1?C", "1&4"));
		assertEquals("11", PrphInspUtils.getRegBinInitValue("PQ", "0&2"));
		assertEquals("00", PrphInspUtils.getRegBinInitValue("PQ", "3&3"));
		assertEquals("10", PrphInspUtils.getRegBinInitValue("QP", "0&0"));
	}

	@Test
	public void masksOfSixtyFourBitRegistersKeepTheirTopBit() {
		TRegBitsMasks masks = PrphInspUtils.getRegValueRgiModifications("18446744073709551615&9223372036854775808");
		assertEquals(BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE), masks.clrMask);
		assertEquals(BigInteger.ONE.shiftLeft(63), masks.setMask);

		PLongNumber set = new PLongNumber(0);
		PLongNumber clr = new PLongNumber(0);
		PrphInspUtils.getRegValueRgiModifications("9223372036854775808&255", set, clr);
		assertEquals(Long.MIN_VALUE, clr.val);
		assertEquals(255L, set.val);
		assertEquals("1" + "0".repeat(63), PrphInspUtils.getRegBinInitValue("Q".repeat(64), "9223372036854775807&0"));
	}

	@Test
	public void peripheralIsChosenFromTheSelectionList() {
		TStringList modes = new TStringList();
		modes.add("TPM1-CH0");
		modes.add("SCI1");
		TStringList selList = new TStringList();
		selList.add("CH0");
		selList.add("SCI1");
		SYSTEM_PPOINTER sel = new SYSTEM_PPOINTER(selList);
		// The selected peripheral wins when the component has it.
		assertEquals("SCI1", PrphInspUtils.selectPrphFromList(modes, sel, "SCI1"));
		// Otherwise the first mode found, whole or as the part after or before its dash.
		assertEquals("CH0", PrphInspUtils.selectPrphFromList(modes, sel, "ADC"));
		selList.delete(0);
		selList.add("TPM1");
		assertEquals("TPM1", PrphInspUtils.selectPrphFromList(modes, sel, "ADC"));
		selList.clear();
		assertEquals("", PrphInspUtils.selectPrphFromList(modes, sel, "ADC"));
	}

	private static TControlRegDevice register(String name, int width, long address, Map<String, TControlRegDevice> regs) {
		TControlRegDevice reg = new TControlRegDevice();
		reg.setRegisterName(name);
		reg.Width = width;
		reg.setAddressWithoutBase(BigInteger.valueOf(address));
		TBitsGroup bits = new TBitsGroup();
		bits.BGName = "V";
		bits.Width = (short)width;
		reg.BitsGroups.add(bits);
		regs.put(name, reg);
		return reg;
	}

	@Test
	public void subregisterOneAddressAboveIsTheHighByteOnLittleEndianCpus() {
		Map<String, TControlRegDevice> regs = new HashMap<>();
		TControlRegDevice reg = register("R", 16, 0x40, regs);
		TControlRegDevice high = register("RH", 8, 0x41, regs);
		reg.NumSubRegs = 1;
		reg.setNextAddrDevice(high);
		high.setMainRegDevice(reg);
		TCpu cpu = new TUnsupportedCpu() {
			@Override
			public boolean isJUnitTestClass() {
				return true;
			}

			@Override
			public Map<String, TControlRegDevice> getVolatileRegistersMap() {
				return regs;
			}
		};
		Map<String, String> defines = new HashMap<>();
		TMacroProcessor mp = new TMacroProcessor() {
			@Override
			public void addPrgDefine(String name, String value) {
				defines.put(name, value);
			}
		};
		PrphInspUtils.runUsrSetRegCHG_defineRegisterValue("R", "1111000000000011", -1, cpu, mp, new TStringList());
		assertEquals("240", defines.get("RH"));
		cpu.BigEndian = true;
		defines.clear();
		PrphInspUtils.runUsrSetRegCHG_defineRegisterValue("R", "1111000000000011", -1, cpu, mp, new TStringList());
		assertEquals("3", defines.get("RH"));
	}
}
