package com.lorridor.core.registersview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.TBitsGroup;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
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
		TControlRegDevice reg = new TControlRegDevice() {{ AfterResetMask = "0".repeat(width); }};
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

	/** Edits the subregister SubName of the peripheral P and returns the defines that the user setting script gets. */
	private static Map<String, String> applySubRegValue(boolean bigEndian, Map<String, TControlRegDevice> regs, String subName, String value, int changedBit) {
		TStringList prphRegs = new TStringList();
		for (TControlRegDevice reg : regs.values())
			prphRegs.addObject(reg.getRegisterName(), reg);
		TCpu cpu = new TUnsupportedCpu() {
			@Override
			public boolean isJUnitTestClass() {
				return true;
			}

			@Override
			public Map<String, TControlRegDevice> getVolatileRegistersMap() {
				return regs;
			}

			@Override
			public TStringList getPeripheralRegisters(String prphName, TStringList timerModules) {
				return prphRegs;
			}
		};
		// No RGI values are computed while the CPU reports a timing error, so each register starts
		// from its reset mask, and the CPU's own script is not run.
		cpu.CompErrors = Cmpnts.comperrCPUTIMING;
		cpu.BigEndian = bigEndian;
		TCpu bean = new TUnsupportedCpu() {
			@Override
			public boolean isJUnitTestClass() {
				return true;
			}

			@Override
			public String getUsrSetRegChgScriptFileName() {
				return "P_UsrSetReg.chg";
			}

			@Override
			public void updatePrgDefines(boolean updateInhrLinks) {
			}
		};
		TPE_Sts sts = new TPE_Sts(true);
		sts.TgtCpu = cpu;
		sts.ErrAdapter = new TErrorAdapter(sts);
		Map<String, String> defines = new HashMap<>();
		sts.MP = new TMacroProcessor() {
			@Override
			public void addPrgDefine(String name, String value) {
				defines.put(name, value);
			}

			@Override
			public void convertSrc(TMacroProcParam MPP) {
			}

			@Override
			public void clearLocalDefines() {
			}
		};
		sts.Project = new TProject(sts) {
			@Override
			public boolean check() {
				return true;
			}
		};
		PrphInspUtils.applyRegValueIntoBeanSettings(sts, bean, "P", subName, value, changedBit, null);
		return defines;
	}

	@Test
	public void editedSubregisterBitIsNamedInTheMainRegisterOnBigEndianCpus() {
		Map<String, TControlRegDevice> regs = new HashMap<>();
		TControlRegDevice reg = register("R", 32, 0x40, regs);
		TControlRegDevice low = register("R3", 8, 0x43, regs);
		low.setMainRegDevice(reg);
		// The last byte of a 32-bit register on a big-endian CPU holds its bits 7 to 0.
		Map<String, String> defines = applySubRegValue(true, regs, "R3", "00000010", 1);
		assertEquals("2", defines.get("R"));
		assertTrue(defines.containsKey("ChangedBit_R_V1"));
	}

	@Test
	public void subregisterOfASubregisterLandsInItsOwnBitsOfTheDisplayedRegister() {
		Map<String, TControlRegDevice> regs = new HashMap<>();
		TControlRegDevice reg = register("W", 32, 0x40, regs);
		TControlRegDevice half = register("WL", 16, 0x42, regs);
		TControlRegDevice sub = register("WLL", 8, 0x43, regs);
		half.setMainRegDevice(reg);
		sub.setMainRegDevice(half);
		// WLL is the last byte of W: bits 7 to 0 on big-endian CPUs, bits 31 to 24 on little-endian ones.
		assertEquals("5", applySubRegValue(true, regs, "WLL", "00000101", -1).get("W"));
		assertEquals(String.valueOf(5L << 24), applySubRegValue(false, regs, "WLL", "00000101", -1).get("W"));
	}
}
