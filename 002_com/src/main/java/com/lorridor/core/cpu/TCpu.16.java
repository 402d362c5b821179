package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.math.BigInteger;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public abstract class TCpu extends TCompnt implements IPeripheralsModel {

	public TClonedSource clonedSource;
	public TStringList FCPU_variant_SpecRegList;
	public boolean IsCPUmodelInited;
	public boolean CPUmodelInitedSuccessfuly;
	boolean FMainTest;
	public TCompntList CompilerProperties;
	public StringBuffer ManualVersion;
	private TMP_Bindings FClearedPrgDefines;
	private TInspItem FInitUnusedPinItem;
	public TVrntItem[] oldSpeedModes_MainPrescalerItems;
	public StringBuffer Producer;
	public StringBuffer Family;
	protected Map<String, Collection<TInterruptUser>> interruptUsers; 
	protected Map<String, String> pluginExtraSymbols; 


	@Override
	public void makeDefines(TMP_Bindings mpBinding) { 
		TStringList Pins = null;
		int Ind = 0;
		TInitUnusedIOPinInfo InitInfo;
		TControlRegisterLists Regs;
		boolean WasRenamePeripheries;
		TImgIndxsArrWithWrtPos ImgIndPos = null;
		String SelPinName="";
		String SelPinNameIdent="";

		InitInfo = new TInitUnusedIOPinInfo();
		Regs = new TControlRegisterLists();
		WasRenamePeripheries = false; // prevent compiler warning
		ImgIndPos = null;
		SelPinName = "";
		SelPinNameIdent = "";
		FMainTest = false;
		if (IsCPUmodelInited && CPUmodelInitedSuccessfuly) {
			// The cleared defines must exist once the CPU model has been initialised successfully.
			DelphiSystem.Assert(!(FClearedPrgDefines == null),"TCpu.makeDefines: ClearedPrgDefines not assigned yet");
		}
		super.makeDefines(mpBinding);
		mpBinding.addDefine("CPUvariant", getCpuVariantInternalName());
		mpBinding.addDefine("CPUtype", getCompTypeInternalName());
		mpBinding.addDefine("CPUfamily",Family.toString());
		mpBinding.addDefine("CPUsubFamily", getSubFamilyInternalName());
		mpBinding.addDefine("CPUproducer", Producer.toString());
		mpBinding.addDefine("CPUmanualVersion", ManualVersion.toString());

		if (clonedSource != null) {
			mpBinding.addDefine("UI_CPUvariant", getCpuVariant());
			mpBinding.addDefine("UI_CPUtype", getCompType());
			mpBinding.addDefine("UI_CPUsubFamily", getSubFamily4Display());
		}
		// MCU init plugin options, if enabled
		if (peSts.McuInit) {
			mpBinding.addDefine("PE_MCU_INIT",PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[peSts.McuInitOptions.GenFileType.ordinal()]);
		}
		// CPU memory sizes
		mpBinding.addDefine("OnChipRAM", getRAMsize().toString());
		mpBinding.addDefine("OnChipROM", getROMsize().toString());
		mpBinding.addDefine("OnChipOTP", getOTPsize().toString());
		mpBinding.addDefine("OnChipFLASH", getFLASHsize().toString());
		mpBinding.addDefine("OnChipEEPROM", getEPROMsize().toString());
		// The code size is the sum of ROM, OTP, FLASH and EEPROM sizes.
		mpBinding.addDefine("OnChipCODE", getROMsize().add(getOTPsize()).add(getFLASHsize()).add(getEPROMsize()).toString());
		// control registers
		makeRegisterLists(Regs, false, true);
		for (int regWdtIndex = 0 ;regWdtIndex < TControlRegisterLists.CONTROL_REG_LISTS_NUM; regWdtIndex++) {
			if (Regs.regLists[regWdtIndex].count()>0) {
				// The list for registers wider than 64 bits is named "GTR64". The others are named
				// by their width.
				String wdtStr = regWdtIndex == TControlRegisterLists.LIST_INDEX_MORE_THAN_64 ? "GTR64" : DevsProc.widthToStr(TControlRegisterLists.LIST_INDEX_TO_CPU_DEVICE[regWdtIndex]);
				mpBinding.addList("WriteOnce_RegisterList"+wdtStr,new TListInfo(Macros.TListType.ltSTRINGLIST,Regs.regLists[regWdtIndex]));
				// Ownership of this list passes to the binding, so the slot is cleared to keep
				// Regs.Destroy() below from freeing a list the macro processor still uses.
				Regs.regLists[regWdtIndex] = null; // don't destroy lists here !!!
			}
		}
		Regs.Destroy();
		Regs = null;
	 	// set user defined priorities
		if (interruptUsers != null) {
			for (Map.Entry<String, Collection<TInterruptUser>> entry : interruptUsers.entrySet()) {
				// The first user in collection order with a non-negative request sets the
				// priority. If none asks, -1 is defined.
				int priority = -1;
				for (TInterruptUser user : entry.getValue()) {
					if (user.reqPriority >= 0) {
						priority = user.reqPriority;
						break;
					}
				}
				mpBinding.addDefine("iv"+entry.getKey()+"_Priority", String.valueOf(priority));
			}
		}
		boolean Inited = getSettingsForUnusedIoPins(InitInfo);
		// Unused-pin defines are produced only for the target CPU.
		if (Inited && peSts.TgtCpu == this) {
			TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
			ImgIndPos = new TImgIndxsArrWithWrtPos(imageIndexes);
			Pins = getRes(TAnyDevice.CPU_DEVICES_Pin_IOport,TAnyDevice.EMPTY_DEVICE,ImgIndPos);
			try {
				// This walks backwards because Pins.delete shifts the later entries. Index Ind-1
				// must stay aligned with imageIndexes, which is filled in the same order as Pins.
				// Only pins whose image index is 0 are kept.
				for ( Ind=Pins.count(); Ind>0; Ind--) {
					if (imageIndexes.getImageIndex(Ind-1) == 0) {
						SelPinName = Pins.get(Ind-1);
						SelPinNameIdent = Utils_Text.makeIdentifier_Chars(SelPinName);
						Set<TAnyDevice.TCPUDevices> Access = getResAttr(SelPinName);
						switch (InitInfo.Dir) {
							case inputDir:
								if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
										makeDefines_setInputMode(mpBinding,SelPinName,SelPinNameIdent, InitInfo, Access);
										//case of either Output or InputOutput (InputOutput means an input or an output can be selected)
								} else if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
										makeDefines_setOutputMode(mpBinding, SelPinNameIdent, InitInfo, Access);
								}
									break;
							case outputDir:
								if (Access.contains(TAnyDevice.TCPUDevices.d_PortOutput)) {
										makeDefines_setOutputMode(mpBinding, SelPinNameIdent, InitInfo, Access);
										//case of either Input or InputOutput (InputOutput means an input or an output can be selected)
								} else if (Access.contains(TAnyDevice.TCPUDevices.d_PortInput)) {
										makeDefines_setInputMode(mpBinding,SelPinName,SelPinNameIdent, InitInfo, Access);
								}
									break;
							default: // unknown direction, remove the pin from the list
								Pins.delete(Ind-1);
									// Continue skips the pin item's defines for a pin that has
									// just been removed from the list.
									continue;
						}
						WasRenamePeripheries = peSts.CnfRenamePeripheries;
						try {
							// The previous setting is restored in the finally block even if the
							// pin item throws.
							peSts.CnfRenamePeripheries = false; // renaming is suppressed while the pin item makes its defines
							((TPortItem)FInitUnusedPinItem).setSymbol("InitUnusedPin_"+SelPinNameIdent);
							((TPortItem)FInitUnusedPinItem).setText(SelPinName);
							((TPortItem)FInitUnusedPinItem).makeDefines(mpBinding);
						} finally {
							peSts.CnfRenamePeripheries = WasRenamePeripheries;
						}
					} else {
						Pins.delete(Ind-1);
					}
				}
				mpBinding.addList("InitUnusedPinList", new TListInfo(Macros.TListType.ltSTRINGLIST, Pins));
				// Pins now belongs to the TListInfo. Clearing the reference stops the finally
				// block from destroying it, while an exception before this point still frees it.
				Pins = null; // don't free - Pins is assigned directly to an ListInfo 
			} finally {
				if (Pins != null) {
					Pins.Destroy();
				}
				ImgIndPos.Destroy();
			}
		}
		// various defines
		mainDefines(mpBinding);
	  // create speed mode app defines
		TMacroProcessor MP = peSts.MP;
		if (!MP.hiddenAppDefines() && getCompEnabled() 
				&& oldSpeedModes_MainPrescalerItems[Types.TSpeedMode.speedHIGH.ordinal()] != null) {
			for (Types.TSpeedMode Speed : Types.OLD_SUPPORTED_SPEED_MODES_ENUMSET) {
				if (getSpeedModeEnabled(Speed, false)) {
					MP.redefineApp(Speed.getCapName() + "SpeedClock",
							getMainPrescalerValue(Speed));
				}
			}
		}
		// Defining CPU Spec Regs
		if (FCPU_variant_SpecRegList != null) {
			for (Ind = FCPU_variant_SpecRegList.count(); Ind > 0; Ind--) {
				String specRegName = FCPU_variant_SpecRegList.getName(Ind-1);;
				mpBinding.addDefine("CPUDB_" + specRegName,
						FCPU_variant_SpecRegList.getValue(Ind - 1));
			}
		}

		if (pluginExtraSymbols != null) {
			for (Map.Entry<String, String> entry : pluginExtraSymbols.entrySet()) {
				mpBinding.addDefine(entry.getKey(), entry.getValue());
			}
		}
		
	}

	
	public void clearPluginExtraSymbols() {
		if (pluginExtraSymbols != null) {
			pluginExtraSymbols.clear();
		}
	}


	/**
	 * This returns false when the map is absent or the name already exists, so the first value
	 * registered for a name is kept.
	 */
	public boolean addPluginExtraSymbol(String name, String value) {
		if (pluginExtraSymbols == null) {
			return false;
		}
		if (pluginExtraSymbols.containsKey(name)) {
			return false;
		}
		pluginExtraSymbols.put(name,  value);
		return true;
	}


	public void mainDefines (TMP_Bindings mpBinding) {
		defineCopServiceReg(mpBinding, false);
		if (CompilerProperties != null) {
			CompilerProperties.makeDefines(mpBinding);
		}
	}

	public String get_RegisterName(String ResName, Set<TAnyDevice.TCPUDevices> Wanted) {
		String Result = "";
		Result = getRegisterName(ResName,Wanted);
		if (Result.length() == 0) {
			Utils_Console.logConsoleError_Internal("Unknown register name, error in CPU database for peripheral \"" +ResName+"\"");
			BigInteger addr = getControlRegAddr(ResName,Wanted);
			// The fallback name uses the decimal address, so address 4096 gives "Reg4096".
			Result = "Reg"+ String.valueOf(addr);
		}
		return Result;
	}


	public void defControlReg(TMP_Bindings mpBinding, String symbol, String resName, TAnyDevice.TCPUDevices regAccess) {
		EnumSet<TAnyDevice.TCPUDevices>regAccessSet = EnumSet.of(regAccess);
		BigInteger Addr = getControlRegAddr(resName, regAccessSet);
		// Registers with an undefined address get no defines.
		if (Addr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
			makeRegDefines(mpBinding, 0, symbol,get_RegisterName(resName, regAccessSet), Addr);
		}
	}

	
	public void makeRegDefines(TMP_Bindings mpBinding, int regNum, String symbol, String regName, BigInteger addr) {
		// A negative regNum appends to the "Regs"/"Addrs" lists. 0 defines names without a suffix.
		// With symbol "Tmr", regNum 2 defines "TmrReg_2" and "TmrAddr_2".
		if (regNum < 0) {
			mpBinding.addToList(symbol + "Regs", regName);
			mpBinding.addToList(symbol + "Addrs", String.valueOf(addr));
		} else {
			String Suffix = "";
			if ((regNum) > 0) {
				Suffix = "_" + String.valueOf(regNum);
			}
			mpBinding.addDefine(symbol + "Reg" + Suffix, regName);
			mpBinding.addDefine(symbol + "Addr" + Suffix, String.valueOf(addr));
		}
	}


	/**
	 * These entries go to the macro processor's program lists, not to a binding.
	 */
	public void makeNoRegDefines(String Symbol) {
		peSts.MP.addToPrgList(Symbol+"Regs", "undef");
		peSts.MP.addToPrgList(Symbol+"Addrs", "undef");
	}

	private static void defineTmgPrgSymb(
			TMP_Bindings mpBinding,
			CpuComponents.TDefineSymbType DefSymbType,
			String SymbName,
			String SymbValue) {
		switch (DefSymbType) {
			case defineSymbol:	mpBinding.addDefine(SymbName, SymbValue); break;
			case prgList:	mpBinding.addToList(SymbName, SymbValue); break;
			default:
				// Other types only trigger the assertion, and no symbol is defined.
				DelphiSystem.Assert(false, "TCpu.defineTmgPrgSymb - unsupported DefSymbType");
		}
	}

	
	public void makeTimeValue(TMP_Bindings mpBinding, String Symbol, String Suffix, double Value, boolean NormalVal, boolean MulVal, byte MaxExp, CpuComponents.TDefineSymbType DefSymb) {
	 // examines Value and makes it reachable by the macro processor in NormalVal and
	 // in MulVal representation.
		byte Exp=0;
		// The limit equals the largest signed 32-bit integer. Larger values are emitted as
		// "toobig" instead of a number.
		if ((Value)<= 2.147483647E09) {
			if (NormalVal) {
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+Suffix, String.valueOf(SYSTEM.Round(Value)));
			}
			if (MulVal) {
				Exp=0;
			// scale by 256 until the value reaches 2^24 or the exponent reaches MaxExp
				while ((Value+1e-06 < 16777216.0) && (Exp < MaxExp)) {
					Value*=256;
					Exp++;
				}
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"R"+Suffix, Utils.extendedToStr(Value));
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"E"+Suffix, String.valueOf(Exp));
			}
		} else {
		// value too big
			if (NormalVal) {
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+Suffix, "toobig");
			}
			if (MulVal) {
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"R"+Suffix, "toobig");
				defineTmgPrgSymb(mpBinding, DefSymb, Symbol+"E"+Suffix, "toobig");
			}
		}
	}


	public double roundValueForInterval(boolean Max, double Value) {
		double Result = 0;
		if (Value <= 2.147483647E09) {
			if (Max) { // Maximum of an interval
				// The small offset absorbs float error, so 4.9999999995 gives 5, while 4.7 gives
				// 4.
				Result = SYSTEM.Trunc(Value + 0.0000000009);
			} else { // Minimum of an interval
				// A fractional part above 1e-9 rounds up, so 4.3 gives 5. Otherwise Value is
				// returned unchanged, so 4.0000000005 keeps its fraction. Values above the 32-bit
				// limit are returned unchanged in both modes.
				if (SYSTEM.Frac((Value)) > 0.000000001) {
					Result = SYSTEM.Trunc(Value+1);
				} else {
					Result = Value;
				}
			}
		} else {
			Result = Value;
		}
		return Result;
	}

}
