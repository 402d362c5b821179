/*
 * Builds an XML settings report, saves the project, switches the target CPU and fills the macro
 * processor's allowed global symbol lists. saveSimpleProjectSettings takes the target CPU from
 * FPE_Sts and collects "tag=values" rows in a list. It sorts them and writes them between begin
 * and end tags. saveProject serializes once through a storage chosen by IsInXMLformat, then writes
 * either a core dump or the project file. selectMainCpu disables every listed CPU, enables the
 * chosen one and records an undo step when the main CPU changes.
 * updateGlb_readAllowedGlobalSymbols derives symbols from the CPU's interrupt vectors or parses an
 * AllowedGlobalSymbols file section.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpu.TUnsupportedCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.PLongNumber;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject {

	/**
	 * Picks TXMLDOC_Storage over TStringsStorage in saveProject.
	 */
	public boolean IsInXMLformat;
	/**
	 * Held true by selectMainCpu while it disables all CPUs, then restored to its earlier value.
	 */
	public boolean FInsideCheckFamilyOwners;
	/**
	 * Shared state that supplies the target CPU, macro processor, error adapter and package filter
	 * used here.
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * Read by selectMainCpu as the previous main CPU before setMainCpu is called.
	 */
	public TCpu FMainCpu;
	/**
	 * When true, saveProject does not call saveGenerationInfo.
	 */
	public boolean GeneratedWithErrors;

	// Writes the pin, interrupt vector or control register settings of the
	// target CPU as XML lines into Output.
	public void saveSimpleProjectSettings(
		final Project.TSimpleProjectSettingMode Mode,
		TStringList Output) {
		int BInd = 0;
		int DInd = 0;
		int PInd = 0;
		int RInd = 0;
		int PP = 0;
		int BitMask = 0;
		// SetBit and ClrBit receive the set and clear masks decoded from each register's init
		// value text.
		long ClrBit = 0, SetBit = 0, RegAddr = 0, tmpSetBitMask = 0;
		TStringList Intrpts = null;
		TStringList CtrlRegs = null;
		TStringList AllRegs = null;
		TCompPred OwnerComp = null;
		TInspItem OwnerItem = null;
		StringBuffer OwnerName = new StringBuffer();
		StringBuffer AfterReset = new StringBuffer();
		StringBuffer RegName = new StringBuffer();
		StringBuffer RegValue = new StringBuffer();
		int ownerIndex = 0;
		TControlRegDevice RegDev = null;
		// Each row has the form name="v1","v2",... and the name becomes the XML tag of the row.
		TStringList ReportData = new TStringList();
		TStringList CommaText = new TStringList();
		TStringList ItemNames = new TStringList();
		// The CPU comes from FPE_Sts, not FMainCpu; when it is null only the version header and
		// the closing root tag are written.
		TCpu MainCpu = (TCpu) FPE_Sts.TgtCpu;
		try {
			// Nesting levels are 0 for the root tag, 1 for version and section tags and 2 for each
			// row.
			Output.add(
				Utils_XML_Cnv.putTagNameAndValues(
					"PE_PROJECT_SETTINGS_DOCUMENTATION",
					null,
					null,
					Utils_XML_Cnv.TXMLTagType.xttBEGIN,
					0));
			Output.add(
				Utils_XML_Cnv.putTagNameAndOneValue(
					"PE_product_version",
					"v",
				  Config.getProductVersionSuffixLong(FPE_Sts),
					Utils_XML_Cnv.TXMLTagType.xttSINGLE,
					1));
			Output.add(
				Utils_XML_Cnv.putTagNameAndOneValue(
					"PE_core_version",
					"v",
					new StringBuffer("Processor Expert Version ")
						.append(Utils.getHexW(Config.PE_VersionNumber & 0xFFFF))
						.toString(),
					Utils_XML_Cnv.TXMLTagType.xttSINGLE,
					1));
			if (MainCpu != null) {
				// Mode's ordinal selects case 1 for pins, 2 for interrupt vectors and 3 for
				// control registers; any other mode yields an empty section.
				switch ($SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode()[Mode.ordinal()]) {
					case 1 :
						// pin assignments
						ItemNames.add("Name");
						ItemNames.add("Used_by");
						ItemNames.add("PinNo");
						// Pins are walked from the highest index down; the order is irrelevant
						// because ReportData is sorted before output.
						for (PInd = MainCpu.getPins() - 1; PInd >= 0; PInd--) {
							SYSTEM_PLONGINT ownerIndexRef =
								new SYSTEM_PLONGINT(ownerIndex);
							OwnerItem =
								MainCpu.getResOwnerItem(
									MainCpu.getPinName((short) PInd),
									ownerIndexRef);
							ownerIndex = ownerIndexRef.val;
							if (OwnerItem != null) {
								OwnerComp =
									Beans.getCompFromItem(OwnerItem, FPE_Sts);
								if (OwnerComp != null) {
									// An other-connections component names the owner through its
									// hint for this pin; an empty hint from the shared
									// OTHER_device falls back to the CPU resource hint of the pin.
									if (OwnerComp instanceof TCpuOtherConnections) {
										// some pin name
										OwnerName.setLength(0);
										OwnerName.append(
											((TCpuOtherConnections) OwnerComp)
												.getOtherHint(
												(short) PInd,
												""));
										if (OwnerName.length() == 0
											&& OwnerComp == FPE_Sts.OTHER_device) {
											// no hint from the component -
											// use the resource hint of the pin
											OwnerName.setLength(0);
											OwnerName.append(
												MainCpu.getResHint(
													MainCpu.getPinName(
														(short) PInd)));
										}
									} else {
										// full bean name
										OwnerName.setLength(0);
									}
									// Any owner still without a name, such as every component that
									// is not TCpuOtherConnections, gets its node name with type.
									if (OwnerName.length() == 0) {
										OwnerName.setLength(0);
										OwnerName.append(
											OwnerComp.getNodeNameWithType());
									}
									// Example: pin PTA0 at index 5 used by X gives
									// pin="PTA0","X",5; setCommaText later splits the value into
									// three items matched with Name, Used_by and PinNo.
									ReportData.add(
										new StringBuffer("pin=\"")
											.append(
												MainCpu.getPinName(
													(short) PInd))
											.append("\",\"")
											.append(OwnerName)
											.append("\",")
											.append(String.valueOf((int) PInd))
											.toString());
								}
							}
						}
						break;
					case 2 :
						// interrupt vectors
						ItemNames.add("Name");
						ItemNames.add("ISR");
						// The CPU is processed first, then each bean from the last index down,
						// each adding its vector rows to ReportData.
						saveSimpleProjectSettings_processBean(
							Mode,
							MainCpu,
							ReportData);
						for (BInd = getFBeanList().count() - 1; BInd >= 0; BInd--) {
							saveSimpleProjectSettings_processBean(
								Mode,
								getBean(BInd),
								ReportData);
						}
						Intrpts =
							MainCpu.getRes(
								Devices.CPU_DEVICES_Interrupt,
								Devices.CPU_DEVICES_Pin_PinSignal,
								null);
						try {
							for (BInd = Intrpts.count() - 1; BInd >= 0; BInd--) {
								// A vector is reported as not assigned only when no row has a name
								// equal to the vector name.
								if (ReportData.indexOfName(Intrpts.get(BInd))
									< 0) {
									// Example row: int_vect="V","not assigned", giving the Name
									// and ISR values.
									ReportData.add(
										new StringBuffer("int_vect=\"")
											.append(Intrpts.get(BInd))
											.append("\",\"not assigned\"")
											.toString());
								}
							}
						} finally {
							if (Intrpts != null) {
								Intrpts.Destroy();
							}
						}
						break;
					// The section is written empty when this bit of CompErrors is set.
					case 3 :
						// control register init values
						if ((0x100 & MainCpu.CompErrors)
							== 0) {
							ItemNames.add("Name");
							ItemNames.add("Addr");
							ItemNames.add("InitValue");
							CtrlRegs = new TStringList();
							try {
								// Fills CtrlRegs with name=value pairs of computed init values;
								// CtrlRegs is owned here and freed in the finally block.
								PrphInspUtils.computeCtrlRegInitValues(
									FPE_Sts,
									null,
									null,
									null,
									CtrlRegs,
									false);
								AllRegs = MainCpu.getVolatileRegistersBuffered();
								PInd = CtrlRegs.count();
								while (PInd > 0) {
									PInd--;
									RegName.setLength(0);
									RegName.append(CtrlRegs.getName(PInd));
									RegValue.setLength(0);
									RegValue.append(CtrlRegs.getValue(PInd));
									PLongNumber setBitRef =
										new PLongNumber(SetBit);
									PLongNumber clrBitRef =
										new PLongNumber(ClrBit);
									// Decodes the value text into a mask of bits to set and a mask
									// of bits to clear.
									PrphInspUtils.getRegValueRgiModifications(
										RegValue.toString(),
										setBitRef,
										clrBitRef);
									SetBit = setBitRef.val; ClrBit = clrBitRef.val;
									// Register devices are found by name in the buffered list,
									// whose objects are TControlRegDevice.
									RInd = AllRegs.indexOf(RegName.toString());
									if (RInd >= 0) {
										RegDev =
											(TControlRegDevice) AllRegs.getObject(
												RInd);
										AfterReset.setLength(0);
										AfterReset.append(
											RegDev.AfterResetMask);
										// Register name
										RegAddr = RegDev.getAddressWithBase();
										// Registers with a negative address produce no row;
										// otherwise the row reads register="R",0x0040,0111, with
										// the address in at least four hex digits.
										if (RegAddr >= 0) {
											// Register Address
											RegValue.setLength(0);
											// PP runs from Width+1 down to 2, so the bit index
											// goes from 0 up to Width-1 and each character is
											// prepended; the result is most significant bit first.
											// Example: Width 4, SetBit 0001, ClrBit 1000,
											// AfterResetMask "0110" gives 0111.
											for (PP = RegDev.Width + 1;
												PP > 1;
												PP--) {
												// register cycle (from PP-1 =
												// Width downTo 1 do)
												BitMask =
													1 << (RegDev.Width - (PP - 1));
												// shift bit for bit mask
												tmpSetBitMask = SetBit & BitMask;
												// A bit present in both masks is written as 1,
												// because the set mask is checked first.
												if (tmpSetBitMask != 0) {
													// it is set1 bit
													StringBuffer bitsWithOne =
														new StringBuffer();
													bitsWithOne.append('1');
													bitsWithOne.append(
														RegValue);
													RegValue.setLength(0);
													RegValue.append(bitsWithOne);
												} else {
													tmpSetBitMask =
														ClrBit & BitMask;
													if (tmpSetBitMask != 0) {
														// it is clr1 bit
														StringBuffer bitsWithZero =
															new StringBuffer();
														bitsWithZero.append('0');
														bitsWithZero.append(
															RegValue);
														RegValue.setLength(0);
														RegValue.append(
															bitsWithZero);
													} else {
														// it is unknown bit
														StringBuffer bitsAfterReset =
															new StringBuffer();
														// A bit in neither mask copies character PP-2 of
														// AfterResetMask, so the mask text is read most
														// significant first and must hold at least Width
														// characters.
														bitsAfterReset.append(
															AfterReset.charAt(
																PP - 2));
														bitsAfterReset.append(
															RegValue);
														RegValue.setLength(0);
														RegValue.append(
															bitsAfterReset);
													}
												}
											} // end for PP := RegDev.Width
											  // downTo 1 do
											ReportData.add(
												new StringBuffer("register=\"")
													.append(RegName)
													.append("\",0x")
													.append(
														SysUtils.intToHex(
															RegAddr,
															4))
													.append(',')
													.append(RegValue)
													.toString());
										}
									} else {
										// A register missing from the CPU's register list is
										// flagged through an assertion instead of producing a row.
										DelphiSystem.Assert(
											false,
											new StringBuffer(
												"saveSimpleProjectSettings - unsupported register: ")
													.append(
														RegName)
													.toString());
									}
								}
							} finally {
								CtrlRegs.Destroy();
							}
						}
						break;
					default :
						break;
				}
				// The section tag comes from SETTINGS_TAG, indexed by the same Mode ordinal.
				Output.add(
					Utils_XML_Cnv.putTagNameAndValues(
						Project.SETTINGS_TAG[Mode.ordinal()].toString(),
						null,
						null,
						Utils_XML_Cnv.TXMLTagType.xttBEGIN,
						1));
				// Sorting is on the whole row text, so pin rows order by pin name as text, not by
				// pin index.
				ReportData.sort();
				for (DInd = 0; DInd <= ReportData.count() - 1; DInd++) {
					// Blank rows are skipped; each row's name becomes the tag and its value list
					// is paired with ItemNames.
					if (SysUtils.Trim(ReportData.get(DInd)).length() != 0) {
						CommaText.setCommaText(ReportData.getValue(DInd));
						Output.add(
							Utils_XML_Cnv.putTagNameAndValues(
								ReportData.getName(DInd),
								ItemNames,
								CommaText,
								Utils_XML_Cnv.TXMLTagType.xttSINGLE,
								2));
					}
				}
				Output.add(
					Utils_XML_Cnv.putTagNameAndValues(
						Project.SETTINGS_TAG[Mode.ordinal()].toString(),
						null,
						null,
						Utils_XML_Cnv.TXMLTagType.xttEND,
						1));
			}
			Output.add(
				Utils_XML_Cnv.putTagNameAndValues(
					"PE_PROJECT_SETTINGS_DOCUMENTATION",
					null,
					null,
					Utils_XML_Cnv.TXMLTagType.xttEND,
					0));
		} finally {
			// These three lists are created by this method and released even if writing fails.
			if (CommaText != null) {
				CommaText.Destroy();
			}
			if (ItemNames != null) {
				ItemNames.Destroy();
			}
			if (ReportData != null) {
				ReportData.Destroy();
			}
		}
	}

	// -----------------------------------------------------------------------------
	// Saves the project (or a core dump of it); returns whether it was written
	// -----------------------------------------------------------------------------
	public boolean saveProject(
		final boolean SaveGenInfo,
		final boolean SaveCoreDump,
		final boolean TestPrj) {
		boolean Result = false;
		int i = 0;
		StringBuffer McuInitLastPrjPath = new StringBuffer();
		TAbstractStorage Strg = null;
		Result = false;
		// Both storage kinds are opened in write mode.
		if (IsInXMLformat) {
			Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
		} else {
			Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		}
		try {
			// The project is serialized once, and the same data is written either as a core dump
			// or as the project file.
			saveProjectToStorage(Strg, TestPrj);
			if (SaveCoreDump) {
				// The dump goes next to the project, with the extension prefixed by "~": dir/a.pe
				// becomes dir/a.~pe. This branch never clears the not-saved flag.
				if (Idea2Text.saveToFile(
					FPE_Sts,
					Strg.getData(),
					new StringBuffer()
						.append(
							SysUtils.ExtractFilePath(this.getFullProjectPath()))
						.append(
							Utils_Files
								.extractFileNameOnly(this.getFullProjectPath()))
						.append(".~")
						.append(
							Utils_Files
								.extractFileExtWithoutDot(
									this.getFullProjectPath()))
						.toString())) {
					Result = true;
				}
			} else {
				// In McuInit mode an existing project file is moved aside before it is
				// overwritten.
				if (FPE_Sts.McuInit
					&& Idea2Text.prjFileExists(
						FPE_Sts,
						this.getFullProjectPath())
					) { // Mcu Init and project file exists
					// determine unique name _<n> to move the project file to
					// before actual rewriting
					i = 0;
					// Tries _0, _1, ... until a name is free: with a_0.pe and a_1.pe present, the
					// file moves to a_2.pe.
					do {
						McuInitLastPrjPath.setLength(0);
						McuInitLastPrjPath.append(getProjectPathWithoutExt());
						McuInitLastPrjPath.append('_');
						McuInitLastPrjPath.append(String.valueOf((int) (i)));
						McuInitLastPrjPath.append(
							SysUtils.ExtractFileExt(this.getFullProjectPath()));
						if (!Idea2Text.prjFileExists(
							FPE_Sts,
							McuInitLastPrjPath.toString())) {
							break;
						}
						i++;
					} while (true);
					// move original project file to the _<n> file
					Idea2Text.moveFile(
						FPE_Sts,
						this.getFullProjectPath(),
						McuInitLastPrjPath.toString());
				}
				// The project is marked saved only when this write succeeds.
				Result =
					Idea2Text.saveToFile(
						FPE_Sts,
						Strg.getData(),
						this.getFullProjectPath());
				if (Result) {
					setPrjNotSaved(false);
				}
			}
		} finally {
			// The storage is destroyed even if serializing throws.
			Strg.Destroy();
		}
		// Generation info follows only a successful write, on request, with a destination compiler
		// set, no generation errors and outside McuInit mode; a successful core dump also
		// qualifies.
		if (Result
			&& SaveGenInfo
			&& FPE_Sts.DestCompilerDesc != null
			&& !GeneratedWithErrors
			&& !FPE_Sts.McuInit) {
			saveGenerationInfo(true);
		}
		return Result;
	}

	// -----------------------------------------------------------------------------
	// Processor CPU comp is selected
	// -----------------------------------------------------------------------------
	public void selectMainCpu(TCpu Cpu) {
		int Ind = 0;
		StringBuffer ErrorStr = new StringBuffer();
		boolean WasScr = false;
		boolean ModelInited = false;
		// The earlier flag value is kept so that the finally block restores it for nested calls.
		boolean WasInsChckFamOwnrs = FInsideCheckFamilyOwners;
		try {
			FInsideCheckFamilyOwners = true;
			Ind = this.getFCpuList().count();
			// Every CPU, including the one about to be selected, is disabled first, from the last
			// entry down.
			while (Ind > 0) { // deselect all CPUs
				Ind--;
				TCpu tmpCpu = (TCpu) this.getFCpuList().get(Ind);
				tmpCpu.setCompEnabled(false);
			}
		} finally {
			FInsideCheckFamilyOwners = WasInsChckFamOwnrs;
		}
		if (Cpu != null) {
			// Script checking is off while enabling and is then set to false, not restored to an
			// earlier value.
			Cpu.ScriptCheckingDisabled = true;
			try {
				Cpu.setCompEnabled(true);
			} finally {
				Cpu.ScriptCheckingDisabled = false;
			}
			// When enabling does not take effect, the CPU model is initialized with ErrorStr
			// collecting messages, and the CPU is dropped so no target is set.
			if (!Cpu.getCompEnabled()) {
				ModelInited = Cpu.do_initCPUmodel(ErrorStr);
				if (!ModelInited) {
					if (Cpu instanceof TUnsupportedCpu) {
					}
				}
				// CPU could not be enabled - no target CPU is set
				Cpu = null;
			}
		}
		// The old CPU is captured before setMainCpu so it can be notified and compared.
		TCpu OldCpu = FMainCpu;
		setMainCpu(Cpu);
		((TPackageFilter) (FPE_Sts.PackageFilter)).setTargetCpu(Cpu);
		// let the previous CPU react to the change
		if (OldCpu != null) {
			// propChanged runs with script checking off, and the old CPU's flag is restored
			// afterwards.
			WasScr = OldCpu.ScriptCheckingDisabled;
			OldCpu.ScriptCheckingDisabled = true;
			try {
				OldCpu.propChanged(null, null);
			} finally {
				OldCpu.ScriptCheckingDisabled = WasScr;
			} // finally
		}
		// An undo step is recorded only when the main CPU changes, named after the new CPU type or
		// the deselection.
		if (OldCpu != Cpu) {
			if (Cpu != null) {
				prjChanged(
					new StringBuffer("Select target CPU ")
						.append(Cpu.getCompType())
						.toString()); // UNDO ACTION
			} else {
				prjChanged(
					"Deselect target CPU"); // UNDO ACTION
			}
		}
	}

	/**
	 * With an empty RelFileName, symbols are derived from the CPU's interrupt vectors; otherwise
	 * they are read from the AllowedGlobalSymbols section of that system file, and duplicates or
	 * malformed lines are reported through the error adapter.
	 */
	public void updateGlb_readAllowedGlobalSymbols(
		final TCpu Cpu,
		final StringBuffer RelFileName) {
		TStringList StrList = null;
		TStringList TmpStrList = null;
		TLinePos Line = null;
		StringBuffer LineStr = new StringBuffer();
		StringBuffer SymbName = new StringBuffer();
		boolean Mask = false;
		TPLimit Priorities = null;
		int PriorPocet = 0;
		Priorities = null;
		if (RelFileName.length() == 0) { // by CPU
			StrList =
				Cpu.getRes(
					Devices.CPU_DEVICES_Interrupt,
					Devices.CPU_DEVICES_Pin_PinSignal,
					null);
			Line = new TLinePos();
			// vect number
			try {
				// Line.L indexes the vector list from last to first.
				Line.L = StrList.count();
				while (Line.L > 0) {
					Line.L--;
					// name of vector
					LineStr.setLength(0);
					LineStr.append(StrList.get(Line.L));
					// findName matches the name part, so an existing ivV entry suppresses all four
					// additions for vector V.
					SymbName.setLength(0);
					SymbName.append("iv");
					SymbName.append(LineStr);
					if (((TMacroProcessor) (FPE_Sts.MP))
						.AllowedDefineGlobalSymbols
						.findName(SymbName.toString())
						< 0) {
						// there is not symbol equal to LineStr defined by
						// user
						SymbName.setLength(0);
						SymbName.append("iv");
						SymbName.append(LineStr);
						// For vector V this adds ivV=*-SW.
						SymbName.append("=*-SW");
						((TMacroProcessor) (FPE_Sts.MP))
							.AllowedDefineGlobalSymbols
							.add(SymbName.toString());
						SYSTEM_PLONGINT priorRef =
							new SYSTEM_PLONGINT(PriorPocet);
						// The CPU's GlobalPriority prescaler is queried for every new vector, and
						// PriorPocet returns a count through the wrapper.
						Priorities =
							Cpu.getPrescaler(
								Cpu.GlobalPriority.toString(),
								priorRef,
								"",
								null);
						PriorPocet = priorRef.val;
						// The InitPriority symbol is added when the count is over 1, or exactly 1
						// with till more than 2 above from: from 0 till 3 qualifies, till 2 does
						// not.
						if (PriorPocet > 1 || (PriorPocet == 1 && Priorities.getCurTill() > Priorities.getCurFrom() + 2)) {
							SymbName.setLength(0);
							SymbName.append("iv");
							SymbName.append(LineStr);
							SymbName.append("_InitPriority=*-SW");
							((TMacroProcessor) (FPE_Sts.MP))
								.AllowedDefineGlobalSymbols
								.add(SymbName.toString());
						}
						// The OSEK category and access-list symbols are added for every newly
						// allowed vector.
						SymbName.setLength(0);
						SymbName.append("OSEK_iv");
						SymbName.append(LineStr);
						SymbName.append("_CAT=OSEK_OS");
						((TMacroProcessor) (FPE_Sts.MP))
							.AllowedDefineGlobalSymbols
							.add(SymbName.toString());
						SymbName.setLength(0);
						SymbName.append("OSEK_iv");
						SymbName.append(LineStr);
						SymbName.append("_ACCMaxList=OSEK_OS");
						((TMacroProcessor) (FPE_Sts.MP))
							.AllowedDefineGlobalSymbols
							.add(SymbName.toString());
						// The prescaler object is released for each vector and cleared so it is
						// not reused.
						SysUtils.DestroyNotNil(Priorities);
						Priorities = null;
					}
				}
			} finally {
				// The vector list and position are freed even if an exception occurs.
				StrList.Destroy();
				Line.Destroy();
			} // finally
		} else { // from file
			// The path is relative; a null result raises an exception before any parsing.
			StrList =
				Idea2Text.loadSysFileToStringList(
					FPE_Sts,
					RelFileName.toString());
			if (StrList == null) {
				throw ExceptionDelphi.Create(
					new StringBuffer("Cannot read file: ")
						.append(RelFileName)
						.toString());
			}
			if (StrList.count() > 0) {
				LineStr.setLength(0);
				LineStr.append(StrList.get(0));
				// A first line such as ###load_from:x.txt is replaced by the lines of
				// Drivers\x.txt; Copy from position 14 skips the 13-character prefix.
				if (LineStr.toString().startsWith("###load_from:")) { // load
																	 // external
																	 // driver
					TmpStrList =
						Idea2Text.loadSysFileToStringList(
							FPE_Sts,
							new StringBuffer("Drivers\\")
								.append(
									SYSTEM.Copy(
										new StringBuffer().append(LineStr),
										14,
										1024))
								.toString());
					StrList.delete(0); // remove ###load_from:
					// The loaded lines are inserted at index 0, ahead of the remaining original
					// lines.
					Utils_StrList.insertStringsToStrings(
						TmpStrList,
						StrList,
						0,
						"");
					// insert rest of TmpStrList file
					TmpStrList.Destroy();
				}
			}
			Mask = false;
			Line = new TLinePos();
			try {
				// Places Line at the AllowedGlobalSymbols section.
				Utils_StrList.loadCorrectSection(
					StrList,
					Line,
					"AllowedGlobalSymbols");
				// Parsing stops at the end of the list or where another section starts, and
				// comments are skipped before each entry.
				while (true) {
					Utils_StrList.skipComments(StrList, Line, true);
					if (!(Line.L < StrList.count()
						&& !Utils_StrList.isCorrectSection(StrList, Line)))
						break;
					SymbName.setLength(0);
					SymbName.append(StrList.getName(Line.L));
					// An empty name, or a name already allowed, is reported with its 1-based line
					// number and not added.
					if (SymbName.length() == 0) {
						((TErrorAdapter) (FPE_Sts.ErrAdapter)).addOwnerError(
							1312,
							RelFileName.toString(),
							new StringBuffer("at line ")
								.append(String.valueOf((int) (Line.L + 1)))
								.append(": Invalid global symbol description")
								.toString());
					} else if (((TMacroProcessor) (FPE_Sts.MP))
						.AllowedDefineGlobalSymbols
						.findName(SymbName.toString())
						>= 0) {
						((TErrorAdapter) (FPE_Sts.ErrAdapter)).addOwnerError(
							1312,
							RelFileName.toString(),
							new StringBuffer("at line ")
								.append(String.valueOf((int) (Line.L + 1)))
								.append(": Global symbol dupplicated: ")
								.append(SymbName)
								.toString());
					} else {
						// A name containing * or ? is a mask; indexOf+1 is positive exactly when
						// the character occurs.
						Mask =
							1 + SymbName.indexOf("*") > 0
								|| 1 + SymbName.indexOf("?") > 0;
						LineStr.setLength(0);
						LineStr.append(StrList.get(Line.L));
						// The whole name=value line goes to the mask list or to the plain list.
						if (Mask) {
							((TMacroProcessor) (FPE_Sts.MP))
								.AllowedDefineGlobalSymbols_Masks
								.add(LineStr.toString());
						} else {
							((TMacroProcessor) (FPE_Sts.MP))
								.AllowedDefineGlobalSymbols
								.add(LineStr.toString());
						}
					}
					// Moves past the entry; an optional __limit_access_to line may follow
					// directly.
					Line.L++;
					Utils_StrList.skipComments(StrList, Line, true);
					// When present, the limit value is stored as name=value in
					// LimitedGlobalSymbolAccess; for a wildcard name an error is reported, but the
					// entry is still stored.
					if (Utils_StrList
						.isCorrectName(StrList, Line, "__limit_access_to")) { // global
																				  // symbol
																				  // access
																				  // is
																				  // limited
						if (Mask) {
							((TErrorAdapter) (FPE_Sts.ErrAdapter))
								.addOwnerError(
									1312,
									RelFileName.toString(),
									new StringBuffer("at line ")
										.append(
											String.valueOf((int) (Line.L + 1)))
										.append(
											": Limited access is not supported for wildcards")
										.toString());
							// don't use wildcards in such cases
						}
						((TMacroProcessor) (FPE_Sts.MP))
							.LimitedGlobalSymbolAccess
							.add(
								new StringBuffer()
									.append(SymbName)
									.append('=')
									.append(
										Utils_StrList
											.extractValue(
												StrList.get(Line.L)))
									.toString());
						// Consumes the limit line as well.
						Line.L++;
					}
				} // end while true do
			} finally {
				// The parsed list and position are freed on every exit.
				StrList.Destroy();
				Line.Destroy();
			} // finally
		}
	}
} // TProject
