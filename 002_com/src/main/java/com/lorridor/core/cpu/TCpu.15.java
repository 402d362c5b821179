package com.lorridor.core.cpu;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.cpus.TGenericDataDrivenCpuModel;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TSpecial;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/*
 * Builds the global and per-program preprocessor defines for the CPU,
 * including clock, speed mode, external module and interrupt vector table
 * definitions.
 */
public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	public TClonedSource clonedSource;
	public boolean IsCPUmodelInited;
	public boolean CPUmodelInitedSuccessfuly;
	boolean FMainTest;
	public boolean BigEndian;
	private boolean indexedSpeedModes;
	public StringBuffer Producer;
	public StringBuffer Family;
	protected Map<String, String> pluginExtraSymbols;
	private static int[] $SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TPullMode;

	public TVrntItem[] oldSpeedModes_MainPrescalerItems;
	private Reference<Collection<String>> interruptVectorsRef = new SoftReference<Collection<String>>(null);
	protected Map<String, Collection<TInterruptUser>> interruptUsers;
	public TStringList FCPU_variant_SpecRegList;

	// Walks the prescaler tree from CurPrscNam down to PrscName and returns the product of the dividers on the way
	public double getClockFrequencyBehindPrescaler_internal(String PrscName, String OwnerPrscNam, String CurPrscNam,
			SYSTEM_PBOOLEAN Found) {
		double Result;
		String CurTmg;
		long CurPrscVal;
		TStringList SubPrscs;
		int Ind;
		double Clk;

		// The walk returns the product of every numeric divider from the root down to and
		// including PrscName itself; Found is shared through recursion and stops the search at the
		// first match.
		Found.val = CurPrscNam.contentEquals(PrscName);
		CurTmg = getPrescalerTiming(CurPrscNam);
		Result = 1.0;
		if (!"undef".contentEquals(CurTmg)) {
			CurPrscVal = SysUtils.StrToIntDef(CurTmg, -1);
			if (CurPrscVal > 0)
				Result = CurPrscVal;
			else if (!Found.val && existRes(CurTmg) && !CurTmg.contentEquals(OwnerPrscNam)) {
				// A timing that names some other existing resource means this branch is fed by a
				// different source, so the subtree is not searched and 1.0 returns with Found
				// still false.
				Found.val = false;
				return Result;
			}
		}
		if (!Found.val) {
			// Children are tried from last to first. 0.0 comes back when none of them leads to
			// PrscName.
			SubPrscs = getChilds(CurPrscNam, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
			Ind = SubPrscs.count();
			do {
				if (Ind <= 0)
					return 0.0;
				Ind--;
				Clk = getClockFrequencyBehindPrescaler_internal(PrscName, CurPrscNam, SubPrscs.get(Ind), Found);
			} while (!Found.val);
			return Result * Clk;
		}
		return Result;
	}

	public double getClockFrequencyBehindPrescaler(String PrscName) {
		double Result;
		int Ind;
		boolean Found;

		Result = -1.0;
		// Each system prescaler is tried as a root until one contains PrscName. -1.0 is returned
		// when the list is empty.
		TStringList SysPrscs = getRes(TAnyDevice.CPU_DEVICES_PrescalerSystem, TAnyDevice.EMPTY_DEVICE, null);
		try {
			Found = false;
			Ind = SysPrscs.count();
			do {
				if (Ind <= 0)
					return Result;
				Ind--;
				SYSTEM_PBOOLEAN FoundRef = new SYSTEM_PBOOLEAN(Found);
				Result = getClockFrequencyBehindPrescaler_internal(PrscName, "", SysPrscs.get(Ind), FoundRef);
				Found = FoundRef.val;
			} while (!Found);
			// The internal clock is divided by the product of the dividers, e.g. 48.0 with
			// dividers 2 and 4 gives 6.0.
			if (Result > 0)
				Result = getInternalClock() / Result;
		} finally {
			// Runs on the early return too, so the resource list is always released.
			SysPrscs.Destroy();
		}
		return Result;
	}

	public void makeGlobalDefines() {
		int Ind;
		double ClkValue;
		TMacroProcessor MP = peSts.MP;

		FMainTest = false;
		Config.cfg_makeGlobalDefines(peSts);
		if (Config.ProjectAutoTesting) {
			MP.addAppDefine("PE_AUTOTEST", String.valueOf(peSts.AutoTest_CombinationForCodeGen));
			if (peSts.AutoTest_ProjectNameForCodeGen.length() > 0)
				MP.addAppDefine("PE_AUTOTEST_PRJ_NAME", peSts.AutoTest_ProjectNameForCodeGen.toString());
		}
		if (peSts.Project.isHWautotestEnabled())
			MP.addAppDefine("PE_HW_AUTOTEST", "");
		if (peSts.TestAllProjectsMode != PEtypes.TTestAllProjectsMode.tapNONE)
			MP.addAppDefine("PE_TEST_ALL_PROJECTS",
					CpuComponents.CPU_MAKE_GLBDEF_TEST_ALLPRJ_MODE_2_STR[peSts.TestAllProjectsMode.ordinal()]);

		MP.addAppDefine_Deprecated("CPU", getCpuVariantInternalName());
		MP.addAppDefine("CPUvariant", getCpuVariantInternalName());
		MP.addAppDefine("CPUtype", getCompTypeInternalName());
		MP.addAppDefine("CPUfamily", Family.toString());
		MP.addAppDefine("CPUsubFamily", getSubFamilyInternalName());
		if (clonedSource != null) {
			MP.addAppDefine("UI_CPUvariant", getCpuVariant());
			MP.addAppDefine("UI_CPUtype", getCompType());
			MP.addAppDefine("UI_CPUsubFamily", getSubFamily4Display());
		}
		MP.addAppDefine("CPUproducer", Producer.toString());
		// Index 1 holds the big-endian name and index 0 the little-endian one.
		MP.addAppDefine("CPUendian", CpuComponents.CPU_MAKE_GLBDEF_ENDIAN_NAME[BigEndian ? 1 : 0].toString());
		MP.addAppDefine("CPU_DB_version", getDBVersion());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
		MP.addAppDefine("TimeStamp", format.format(Calendar.getInstance().getTime()) + ", # CodeGen: "
				+ String.valueOf(peSts.Project.getCodeGenReference()));
		MP.addAppDefine("ProcessorName", getCompName());
		MP.addAppDefine("ProcessorModule", getCompName());
		// getClock() scaled by 1000 and rounded, e.g. 8.0 gives "8000".
		MP.addAppDefine("Xtal_kHz", String.valueOf(SYSTEM.Round(1000 * getClock())));
		MP.addAppDefine("Xtal_kHz_real", Utils_Convert.realToStr0_6(1000 * getClock()));
		MP.addAppDefine("OnChipRAM", getRAMsize().toString());
		MP.addAppDefine("OnChipEEPROM", getEPROMsize().toString());
		MP.addAppDefine("OnChipFLASH", getFLASHsize().toString());
		if (peSts.Project.ActiveConfiguration != null) {
			MP.addAppDefine("ActiveConfiguration", peSts.Project.ActiveConfiguration.getNodeName());
			MP.addAppDefine("ActiveConfigIdentifier", "PEcfg_" + peSts.Project.ActiveConfiguration.getConfigIdent());
		}
		int NumActiveSpeedModes = 0;
		// getInternalClock, getSystemClock and getPLLclock follow the current speed mode. Each
		// mode is selected in turn and the original mode is restored after the loop.
		Types.TSpeedMode wasSpeedMode = peSts.SpeedMode;
		for (Types.TSpeedMode speed : Types.INDEXED_SPEED_MODES_ENUMSET) {
			if (getSpeedModeEnabled(speed, false)) {
				setSpeedMode(speed);
				if (!indexedSpeedModes) {
					MP.addAppDefine(speed.getCapName() + "Clock_kHz", String.valueOf(SYSTEM.Round(1000 * getInternalClock())));
					MP.addAppDefine(speed.getCapName() + "Clock_kHz_real", Utils_Convert.realToStr0_6(1000 * getInternalClock()));
					ClkValue = getSystemClock();
					// A zero system clock is reported as "toobig" instead of being divided by,
					// e.g. PLL 16.0 over system 4.0 gives 4000000 ticks.
					if (ClkValue == 0)
						MP.addToAppList("CPUsystem_ticks", "toobig");
					else
						MP.addToAppList("CPUsystem_ticks", String.valueOf(SYSTEM.Round(getPLLclock() * 1000000 / ClkValue)));
				} else {
					MP.addToAppList("SpeedModeList", speed.getIndexedPropertySymbol());
				}
				// Speed clock defines are emitted only when a main prescaler item exists for the
				// high speed mode.
				if (speed.isOldSpeedMode() && (oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null)) {
					MP.addAppDefine(speed.getCapName() + "SpeedClock", getMainPrescalerValue(speed));
				}
				NumActiveSpeedModes++;
			} else if (!indexedSpeedModes) {
				// Disabled old speed modes add "undef" so CPUsystem_ticks keeps one slot per old
				// mode. The first disabled newer mode ends the loop.
				if (speed.isOldSpeedMode())
					MP.addToAppList("CPUsystem_ticks", "undef");
				else
					break;
			}
		}
		setSpeedMode(wasSpeedMode);
		MP.addAppDefine("CPUrunSpeedModeNum", String.valueOf(NumActiveSpeedModes));
		MP.addAppDefine("InterruptTableType", CpuComponents.CPU_MAKE_GLBDEF_IVT_TYPES[getIVTtype().ordinal()].toString());
		if (peSts.DestLanguageDesc == null) {
			MP.addAppDefine("Language", "unknown");
		} else {
			MP.addAppDefine("Language", peSts.DestLanguageDesc.DefineSym.toString());
		}

		updateGlobalDefines_ExternalModules(false);
		updateGlobalPrescalerDefines(true);

		for (Types.TSpeedMode speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
			if (getSpeedModeEnabled(speed, false)) {
				MP.addAppDefine("Set" + speed.getOldIdStr() + "Mode", getMainPrescalerValue(speed));
				if (speed == Types.TSpeedMode.speedSLOW)
					if (indexedSpeedModes || ((this instanceof TGenericDataDrivenCpuModel))) {
						MP.addAppDefine_Deprecated("SetSleepMode", getMainPrescalerValue(speed));
					} else {
						MP.addAppDefine("SetSleepMode", getMainPrescalerValue(speed));
					}
			}
		}
		if (peSts.Project.ActiveConfiguration != null)
			peSts.Project.ActiveConfiguration.PropList.makeDefines(MP.FAppDefines);

		if (FCPU_variant_SpecRegList != null) {
			Ind = FCPU_variant_SpecRegList.count();
			while (Ind > 0) {
				Ind--;
				MP.addAppDefine("CPUDB_" + FCPU_variant_SpecRegList.getName(Ind), FCPU_variant_SpecRegList.getValue(Ind));
			}
		}
		if (pluginExtraSymbols != null) {
			for (Map.Entry<String, String> entry : pluginExtraSymbols.entrySet()) {
				String symName = entry.getKey();
				// Only plugin symbols with the PE_G_ prefix become global defines.
				if (symName.startsWith("PE_G_")) {
					MP.addAppDefine(symName, entry.getValue());
				}
			}
		}
	}

	public void updateGlobalDefines_ExternalModules(boolean DefineAlsoNeedGeneration) {
		int Ind;
		TProgram Prog = null;
		TUserProgram UserProg = null;
		StringBuffer FilePath = new StringBuffer();
		StringBuffer FileName = new StringBuffer();
		StringBuffer FileExt = new StringBuffer();
		TMacroProcessor MP = peSts.MP;

		// Clearing first keeps repeated calls from piling up entries. The five lists stay
		// parallel, with one entry per listed program at the same index.
		MP.delAppList("ExternalModules");
		MP.delAppList("ExternalModuleDir");
		MP.delAppList("ExternalModuleRelDir");
		MP.delAppList("ExternalModuleExts");
		MP.delAppList("ExternalModuleHeader");
		Ind = peSts.Project.getUsrProgCount();
		// Programs are visited from last to first, so the list order is the reverse of the project
		// order.
		while (--Ind >= 0) {
			Prog = peSts.Project.getUsrProg(Ind);
			if (Prog instanceof TUserProgram) {
				UserProg = (TUserProgram) Prog;
				// With DefineAlsoNeedGeneration false, only enabled programs flagged for
				// generation are listed.
				if (UserProg.getProgEnabled() && (DefineAlsoNeedGeneration || UserProg.FNeedGeneration)) {
					Utils_Files.fsplit(UserProg.getFileNameWithPath(), FilePath, FileName, FileExt);
					MP.addToAppList("ExternalModules", FileName.toString());
					MP.addToAppList("ExternalModuleDir", FilePath.toString());
					// Always empty, but still added so this list keeps the same length as the
					// others.
					MP.addToAppList("ExternalModuleRelDir", "");
					MP.addToAppList("ExternalModuleExts", FileExt.toString());
					// A header module is marked "Y" only when the file exists in the project. All
					// other extensions are always "Y".
					if (FileExt.toString().equalsIgnoreCase(Config.getDestExt(peSts, PEtypes.TExtType.extHEADER))) {
						if (Idea2Text.prjFileExists(peSts, FilePath.toString() + FileName.toString() + "."
								+ Config.getDestExt(peSts, PEtypes.TExtType.extHEADER))) {
							MP.addToAppList("ExternalModuleHeader", "Y");
						} else {
							MP.addToAppList("ExternalModuleHeader", "N");
						}
					} else {
						MP.addToAppList("ExternalModuleHeader", "Y");
					}
				}
			}
		}
	}

	public int defineInterruptVectorTable(TMP_Bindings mpBinding) {
		// Static vector defines come first, then the per-project user counts. The result is the
		// number of vectors.
		int result = defineInterruptVectorTable_Static(mpBinding);
		defineInterruptVectorTable_ProjectSpecific(mpBinding);
		return result;
	}

	public Collection<String> getInterruptVectors() {
		// The list is held softly and rebuilt if it has been reclaimed. It is cached only after
		// the CPU model is inited, so a list read during init is never kept.
		Collection<String> result = interruptVectorsRef.get();
		if (result == null) {
			TStringList intList = getRes(TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
			result = Collections.unmodifiableCollection(intList.getItems());
			if (IsCPUmodelInited) {
				interruptVectorsRef = new SoftReference<Collection<String>>(result);
			}
		}
		return result;
	}

	private int defineInterruptVectorTable_Static(TMP_Bindings mpBinding) {
		int retNum = 0;
		boolean hasInterruptVectorAddrs = false;
		boolean firstIntVect = true;

		Collection<String> intList = getInterruptVectors();
		if (intList != null)
			for (String intVectStr : intList) {
				retNum++;
				mpBinding.addDefine("iv" + intVectStr, "defaultInt");
				mpBinding.addToList("InterruptVectors", "iv" + intVectStr);
				mpBinding.addDefine("iv" + intVectStr + "_No", getSpecialRegisterValue(intVectStr, "IntNum"));

				Set<TAnyDevice.TCPUDevices> ivAccess = getResAttr(intVectStr);
				if (ivAccess.contains(TAnyDevice.TCPUDevices.d_SWint)) {
					mpBinding.addDefine("iv" + intVectStr + "_SWint", "");
				}
				if (ivAccess.contains(TAnyDevice.TCPUDevices.d_ResetInt)) {
					mpBinding.addDefine("iv" + intVectStr + "_RESET", "");
				}
				// Address collection continues only while every vector so far had an address.
				// After the first miss it stops, so InterruptVectorAddrs is empty or covers a
				// leading run of vectors.
				if (firstIntVect || hasInterruptVectorAddrs) {
					hasInterruptVectorAddrs = false;
					final String IntVectAddrStr = getSpecialRegisterByFunction(intVectStr, "InterruptVectorAddress", true);
					if (!IntVectAddrStr.contentEquals("#")) {
						mpBinding.addToList("InterruptVectorAddrs", IntVectAddrStr);
						hasInterruptVectorAddrs = true;
					} else if (!firstIntVect) {
						Utils_Console.logConsoleError_Internal(getNodeNameWithType() +
								": Unknown interrupt vector address of interrupt vector: " + intVectStr);
					}
				}
				firstIntVect = false;
			}
		return retNum;
	}

	private void defineInterruptVectorTable_ProjectSpecific(TMP_Bindings mpBinding) {
		Collection<String> intList = getInterruptVectors();
		if (intList != null)
			for (String intVectStr : intList) {
				int userCount = 0;
				final Collection<TInterruptUser> intUsers = interruptUsers.get(intVectStr);
				if (intUsers != null) {
					boolean usedIfNotUsedElsewhere = false;
					for (TInterruptUser user : intUsers) {
						// useIfNotUsed users are not counted. When they are the only users, the
						// vector still counts as one user.
						if (user.useIfNotUsed) {
							usedIfNotUsedElsewhere = true;
						} else {
							userCount++;
						}
					}
					if (userCount == 0 && usedIfNotUsedElsewhere) {
						userCount = 1;
					}
				}
				mpBinding.addDefine("iv" + intVectStr + "_UserCount", String.valueOf(userCount));
			}
	}

	private TMP_Bindings FClearedPrgDefines;

	@Override
	public void clearPrgDefines() {
		FMainTest = false;
        super.clearPrgDefines();
        // Special register and static vector defines are built once and snapshotted, but only
        // after a successful model init. Later calls restore the snapshot.
        if (FClearedPrgDefines == null) {
            final Collection<TSpecial> specRegs = getTSpecialRegisters(getGlobalPriorityDeviceName());
            for (TSpecial special: specRegs) {
                if (special.getName().length() > 0) {
                    PrgDefines.addDefine(special.getName(), special.getValue().toString());
                }
            }
            defineInterruptVectorTable_Static(PrgDefines);
            if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
                FClearedPrgDefines = new TMP_Bindings(true);
                FClearedPrgDefines.Assign(PrgDefines, 1);
            }
        }
        else {
            PrgDefines.Assign(FClearedPrgDefines, 1);
        }
        // User counts change with the project, so they are always recomputed on top of the
        // restored defines.
        defineInterruptVectorTable_ProjectSpecific(PrgDefines);
    }

	private void makeDefines_setInputMode(TMP_Bindings mpBinding,
			final String selPinName, final String selPinNameIdent, TInitUnusedIOPinInfo InitInfo,
			final Set<TAnyDevice.TCPUDevices> pinAccess) {
		mpBinding.addDefine("InitUnusedPinDir_" + selPinNameIdent, "INPUT");
		// pullAUTO adds no pull define. Other requests are mapped to an AUTO variant and then
		// resolved for the pin, and only a concrete OFF, UP or DOWN result is defined.
		if (InitInfo.Pull != Cmpnts.TPullMode.pullAUTO) {
			Cmpnts.TPullMode pullMode;
			switch ($SWITCH_TABLE$com$lorridor$core$components$Cmpnts$TPullMode()[InitInfo.Pull.ordinal()]) {
			case 1:
				pullMode = Cmpnts.TPullMode.pullAUTO;
				break;
			case 2:
				pullMode = Cmpnts.TPullMode.pullAUTOUP;
				break;
			case 3:
				pullMode = Cmpnts.TPullMode.pullAUTODOWN;
				break;
			default:
				pullMode = Cmpnts.TPullMode.pullAUTO;
			}
			pullMode = selectPullMode(selPinName, pullMode, pinAccess, null, new StringBuffer());
			if (pullMode == Cmpnts.TPullMode.pullOFF || pullMode == Cmpnts.TPullMode.pullUP || pullMode == Cmpnts.TPullMode.pullDOWN) {
				mpBinding.addDefine("InitUnusedPinPull_" + selPinNameIdent, DevsProc.pullToSymbol(pullMode));
			}
		}
	}

	private void makeDefines_setOutputMode(TMP_Bindings mpBinding,
			final String selPinNameIdent, TInitUnusedIOPinInfo InitInfo,
			final Set<TAnyDevice.TCPUDevices> pinAccess) {
		mpBinding.addDefine("InitUnusedPinDir_" + selPinNameIdent, "OUTPUT");
		if (InitInfo.ODE != Cmpnts.TODE_Mode.ode_ERROR) {
			Cmpnts.TODE_Mode odeMode = InitInfo.ODE;
			odeMode = DevsProc.selectODE_Mode(odeMode, pinAccess);
			if (odeMode != Cmpnts.TODE_Mode.ode_ERROR)
				mpBinding.addDefine("InitUnusedPinODE_" + selPinNameIdent, DevsProc.odeToSymbol(odeMode));
		}
		// Only 0 and 1 produce an output value define.
		if (InitInfo.OutputValue == 0 || InitInfo.OutputValue == 1)
			mpBinding.addDefine("InitUnusedPinOutputValue_" + selPinNameIdent, String.valueOf(InitInfo.OutputValue));
	}

}
