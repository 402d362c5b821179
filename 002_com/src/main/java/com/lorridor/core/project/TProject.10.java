package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.componentautotest.AutoTest;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TMainProgram;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.registersview.TRegBitsMasks;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject {

	public boolean IsInXMLformat;
	public long FPrjModificationStamp;

	public TPE_Sts FPE_Sts;

	public boolean GeneratedWithErrors = false; // for saving info about generation

	private List<Integer> projectInitCompSequence = null;

// ============================================================
	protected void saveProjectSections(TAbstractStorage Strg, boolean TestPrj) {
		// 196607 is 0x2FFFF, which sets every bit tested below (1, 2, 4, 0x10, 0x1000, 0x10000),
		// so a full save writes every node kind.
		saveProjectSections_NodeTypes(Strg, 196607, TestPrj);
	}

	/**
	 * Writes the node kinds selected by the NodeTypes bits, always in this order: user folders,
	 * CPUs, configurations, components, user programs and documentation.
	 */
	protected void saveProjectSections_NodeTypes(TAbstractStorage Strg,
	                                            int NodeTypes,
	                                            boolean TestPrj) {
		int Ind = 0;
		TCompnt Bean = null;
		TCpu Cpu = null;
		TPrjUserFolder Fldr = null;

		// item-level saving is flagged for the duration of the save
		FPE_Sts.Insp_SaveItemLevel = true;
		try {
			if ((1 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFUserFldrList().count(); ++Ind)
			{
				Fldr = (TPrjUserFolder)getFUserFldrList().get(Ind);
				Fldr.saveContent(Strg);
			}
			if ((4 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFCpuList().count(); ++Ind)
			{
				Cpu = (TCpu)getFCpuList().get(Ind);
				Cpu.saveContent(Strg);
			}
			if ((2 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFCnfgList().count(); ++Ind)
				((TConfiguration)getFCnfgList().get(Ind)).saveContent(Strg);
			if ((0x10 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFBeanList().count(); ++Ind)
			{
				Bean = (TCompnt)getFBeanList().get(Ind);
				Bean.saveContent(Strg);
			}
			if ((0x1000 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFUsrProgList().count(); ++Ind)
				if (!(((TProgram)getFUsrProgList().get(Ind)) instanceof TMainProgram))
					((TProgram)getFUsrProgList().get(Ind)).saveContent(Strg);
			if ((0x10000 & NodeTypes) != 0)
			for (Ind = 0; Ind < getFDocsList().count(); ++Ind)
				((TDocumentation)getFDocsList().get(Ind)).saveContent(Strg);

			// test settings
			if (TestPrj) {
				Strg.saveSection("HWautotestScripts", true);
				Strg.saveBoolean("HWautotestDisabled", !FPE_Sts.autoTestCommonSettings.TestMethodCalls);
				// The Script entry is written only when method calls are tested, and
				// HWautotestDisabled is always the negation of that setting.
				if (FPE_Sts.autoTestCommonSettings.TestMethodCalls)
					Strg.saveString("Script", "Config\\PE\\Dummy.hwt");
				Strg.saveSectionEnd("", "HWautotestScripts", false);
			}
			
			// save sequence of component initialization
			if (this.projectInitCompSequence != null) {
				Strg.saveSection("ComponentInitializationSequence", true);
				// Iterating while holding the list's monitor means other code changing the
				// sequence must lock the same list object.
				synchronized (projectInitCompSequence) {
					for (Integer compNumb : projectInitCompSequence)
						Strg.saveInteger("compId", compNumb.intValue());
				} // synchronized (projectInitCompSequence)
				Strg.saveSectionEnd("", "ComponentInitializationSequence", false);
			} // if (projectInitCompSequence != null)
			
		} finally {
			// Resets the flag to false even if a save throws. It does not restore the earlier
			// value, so a nested call also ends item-level saving for its caller.
			FPE_Sts.Insp_SaveItemLevel = false;
		}
	}

	/**
	 * Writes each CPU as CPU_Bean and then each component as Bean. In McuInit mode the name
	 * attribute is left out and only the type remains. The attribute lists are reused, so they are
	 * cleared for every node.
	 */
	public void saveSimpleProjectSections(TXML_Storage Ldr) {
		int Ind = 0;
		TCompnt Bean = null;
		TCpu Cpu = null;
		TStringList AttrNames = new TStringList();
		TStringList AttrValues = new TStringList();

		try {
			for (Ind = 0; Ind < getFCpuList().count(); ++Ind) {
				Cpu = (TCpu) getFCpuList().get(Ind);
				AttrNames.clear();
				AttrValues.clear();
				if (!FPE_Sts.McuInit) {
					AttrNames.add("name");
					AttrValues.add(Utils_XML_Cnv.toXMLformat(Cpu.getCompName()));
				}
				AttrNames.add("type");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(Cpu.getCompType_4DisplayOnly()));
				Ldr.saveTagWithValues("CPU_Bean", AttrNames, AttrValues, false);
				Cpu.saveSimpleState(Ldr, 0);
				Ldr.saveSectionEnd("", "CPU_Bean", false);
			}
			for (Ind = 0; Ind < getFBeanList().count(); ++Ind) {
				Bean = (TCompnt) getFBeanList().get(Ind);
				AttrNames.clear();
				AttrValues.clear();
				if (!FPE_Sts.McuInit) {
					AttrNames.add("name");
					AttrValues.add(Utils_XML_Cnv.toXMLformat(Bean.getCompName()));
				}
				AttrNames.add("type");
				AttrValues.add(Utils_XML_Cnv.toXMLformat(Bean.getCompType_4DisplayOnly()));
				Ldr.saveTagWithValues("Bean", AttrNames, AttrValues, false);
				Bean.saveSimpleState(Ldr, 0);
				Ldr.saveSectionEnd("", "Bean", false);
			}
		} finally {
			AttrNames.Destroy();
			AttrValues.Destroy();
		}
	}

	public void saveProjectHeader(TAbstractStorage Strg) {
		String UserName = System.getProperty("user.name");
		Strg.saveSection("Header", true);
		Strg.saveString("Name", getProjectName());
		Strg.saveString("SavedBy", UserName);
		Strg.saveInteger("ModificationStamp", FPrjModificationStamp);

		// The date changes on every save, so saved output differs even when the project itself has
		// not changed.
		Strg.saveString("Date", SysUtilsReplacement.formatDateTime_JavaFormat("yyyy-MM-dd", SysUtilsReplacement.now()));
		Strg.saveString("Product", "Processor Expert " + Config.getProductVersionSuffixLong(FPE_Sts));
		Strg.saveString("IDE", "Eclipse IDE/Service");
		Strg.saveString("PEversion", Config.getPExServiceBundleVersion());

		Strg.saveSectionEnd("", "Header", false);
	}

	public void saveProjectToStorage(TAbstractStorage Strg, boolean TestPrj) {
		if (!(Strg instanceof TStringsStorage)) {
			Strg.saveSection("PEproject", false);
		} else {
			// Strings storage opens with a version line and the stamp instead of a PEproject
			// section. The closing call below is made for both storage kinds. The version text
			// must match the one in saveSimpleProject and saveSimpleProjectSettings.
			Strg.saveString("", "Processor Expert Version " + Utils.getHexW(1289));
			Strg.saveInteger("ProjectModificationStamp", FPrjModificationStamp);
		}

		saveProjectHeader(Strg);
		Strg.saveEmptyLine();
		Config.savePrjOptions(Strg, FPE_Sts);
		saveProjectSections(Strg, TestPrj);
		if (TestPrj) {
			AutoTest.saveProjectAutoTestToStorage(this, Strg);
		}

		Strg.saveSectionEnd("_end_", "PEproject", true);
	}

	// saves short project settings
	public void saveSimpleProject(TXML_Storage Ldr) {
		Ldr.saveSection("PE_PROJECT_SETTINGS_DOCUMENTATION", false);
		Ldr.saveString("PE_product_version", Config.getProductVersionSuffixLong(FPE_Sts));
		Ldr.saveString("PE_core_version", "Processor Expert Version " + Utils.getHexW(1289));

		saveSimpleProjectSections(Ldr);
		Ldr.saveSectionEnd("_end_", "PE_PROJECT_SETTINGS_DOCUMENTATION", true);
	}

	/**
	 * Only enabled components and enabled items are reported, and items are walked from last to
	 * first. Case 1 keeps allocated port items without errors whose text is a resource of the
	 * target CPU. Case 2 keeps interrupt-handler events that have a name and a vector existing on
	 * that CPU.
	 */
	@Deprecated
	protected void saveSimpleProjectSettings_processBean(Project.TSimpleProjectSettingMode Mode,
	                                                     TCompnt Bean,
	                                                     TStringList ReportData) {
		if (Bean.getCompEnabled()) {
			int Ind = 0;
			TInspItem Itm = null;
			TCpu targetCpu = FPE_Sts.TgtCpu;
			TObjectList ItmsList = TObjectList.create();
			try {
				Bean.PropList.getAllItems(ItmsList, false);
				for (Ind = ItmsList.count(); Ind > 0; --Ind) {
					Itm = (TInspItem) ItmsList.get(Ind - 1);
					if (Itm.isEnabled()) {
						switch ($SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode()[Mode.ordinal()]) {
							case 1:
								if ((Itm instanceof TPortItem) && (!Itm.get_Error()) &&
										(((TPortItem) Itm).getAllocated()) && (targetCpu.existRes(Itm.getText()))) {
									ReportData.add(Itm.getText() + "=\"" + Bean.getNodeNameWithType() + "\"");
								}
								break;
							case 2:
								if ((Itm instanceof TEvntName) && (((TEvntName)Itm).getIdentifierType() == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
									(Itm.getText().length() != 0) && (((TEvntName)Itm).getInterruptVector() != null) &&
									(targetCpu.existRes(((TEvntName)Itm).getInterruptVector().getText()))) {
									ReportData.add("int_vect=\"" + ((TEvntName) Itm).getInterruptVector().getText() + "\",\"" + Itm.getText() + "\"");
								}
								break;
							default:
								DelphiSystem.Assert(false, "saveSimpleProjectSettings_processBean - Mode not supported");
						}
					}
				}
			} finally {
				ItmsList.Destroy();
			}
		}
	}

	@Deprecated
	public void saveSimpleProjectSettings(Project.TSimpleProjectSettingMode Mode,
	                                      TStringList Output) {
		int BInd = 0;
		int DInd = 0;
		int PInd = 0;
		int PP = 0;
		BigInteger RegAddr = BigInteger.ZERO;
		TStringList Intrpts = null;
		TStringList CtrlRegs = null;
		Map<String, TControlRegDevice> allRegsMap = null;
		TCompPred OwnerComp = null;
		TInspItem OwnerItem = null;
		StringBuffer OwnerName = new StringBuffer();
		String AfterReset = "";
		StringBuffer RegName = new StringBuffer();
		StringBuffer RegValue = new StringBuffer();
		int _Ik = 0;
		TControlRegDevice RegDev = null;
		TStringList ReportData = new TStringList();
		TStringList CommaText = new TStringList();
		TStringList ItemNames = new TStringList();
		TCpu MainCpu = FPE_Sts.TgtCpu;

		try {
			Output.add(Utils_XML_Cnv.putTagNameAndValues("PE_PROJECT_SETTINGS_DOCUMENTATION", null, null, Utils_XML_Cnv.TXMLTagType.xttBEGIN, 0));
			Output.add(Utils_XML_Cnv.putTagNameAndOneValue("PE_product_version", "v", Config.getProductVersionSuffixLong(FPE_Sts), Utils_XML_Cnv.TXMLTagType.xttSINGLE, 1));
			Output.add(Utils_XML_Cnv.putTagNameAndOneValue("PE_core_version", "v", "Processor Expert Version " + Utils.getHexW(1289), Utils_XML_Cnv.TXMLTagType.xttSINGLE, 1));
			if (MainCpu != null) {
				switch ($SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode()[Mode.ordinal()]) {
					case 1:
						ItemNames.add("Name");
						ItemNames.add("Used_by");
						ItemNames.add("PinNo");
						for (PInd = MainCpu.getPins() - 1; PInd >= 0; PInd--) {
							// The ref object carries _Ik in and out of the call, and its value is
							// copied back right afterwards.
							SYSTEM_PLONGINT IkRef = new SYSTEM_PLONGINT(_Ik);
							OwnerItem = MainCpu.getResOwnerItem(MainCpu.getPinName((short) PInd), IkRef);
							_Ik = IkRef.val;
							if (OwnerItem != null) {
								OwnerComp = Beans.getCompFromItem(OwnerItem, FPE_Sts);
								if (OwnerComp != null) {
									// The owner name falls back in steps: first the
									// other-connections hint for the pin, then the CPU resource
									// hint (only for OTHER_device), and finally the owner's node
									// name with type.
									if (OwnerComp instanceof TCpuOtherConnections) {
										OwnerName.setLength(0);
										OwnerName.append(((TCpuOtherConnections) OwnerComp).getOtherHint((short) PInd, ""));
										if (OwnerName.length() == 0) {
											if (OwnerComp == FPE_Sts.OTHER_device) {
												OwnerName.setLength(0);
												OwnerName.append(MainCpu.getResHint(MainCpu.getPinName((short) PInd)));
											}
										}
									} else {
										OwnerName.setLength(0);
									}
									if (OwnerName.length() == 0) {
										OwnerName.setLength(0);
										OwnerName.append(OwnerComp.getNodeNameWithType());
									}
									ReportData.add("pin=\"" + MainCpu.getPinName((short) PInd) + "\",\"" + OwnerName + "\"," + String.valueOf(PInd));
								}
							}
						}
						break;
					case 2:
						ItemNames.add("Name");
						ItemNames.add("ISR");
						saveSimpleProjectSettings_processBean(Mode, MainCpu, ReportData);
						for (BInd = getFBeanList().count() - 1; BInd >= 0; --BInd) {
							saveSimpleProjectSettings_processBean(Mode, getBean(BInd), ReportData);
						}
						Intrpts = MainCpu.getRes(TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal, null);
						try {
							for (BInd = Intrpts.count() - 1; BInd >= 0; --BInd) {
								if (ReportData.indexOfName(Intrpts.get(BInd)) < 0) {
									ReportData.add("int_vect=\"" + Intrpts.get(BInd) + "\",\"not assigned\"");
								}
							}
						} finally {
							if (Intrpts != null) Intrpts.Destroy();
						}
						break;
					case 3:
						// Registers are reported only while bit 0x100 of CompErrors is clear.
						// Otherwise only the empty settings tag is written.
						if ((MainCpu.CompErrors & 0x100) == 0) {
							ItemNames.add("Name");
							ItemNames.add("Addr");
							ItemNames.add("InitValue");
							CtrlRegs = new TStringList();
							try {
								PrphInspUtils.computeCtrlRegInitValues(FPE_Sts, null, null, null, CtrlRegs, false);
								// other registers from devices
								allRegsMap = MainCpu.getVolatileRegistersMap();

								for (PInd = CtrlRegs.count(); PInd > 0; --PInd) {
									RegName.setLength(0);
									RegName.append(CtrlRegs.getName(PInd - 1));
									RegValue.setLength(0);
									RegValue.append(CtrlRegs.getValue(PInd - 1));
									TRegBitsMasks regMasks = PrphInspUtils.getRegValueRgiModifications(RegValue.toString());
									// TODO: add port registers
									RegDev = allRegsMap.get(RegName.toString());
									if (RegDev != null) {
										AfterReset = RegDev.getAfterResetMask();
										RegAddr = RegDev.getAddressWithBase();
										// Registers with an undefined address are left out of the
										// report.
										if (RegAddr.compareTo(TCPUDev.UNDEFINED_REGISTER_ADDRESS) != 0) {
											RegValue.setLength(0);
											// Builds the bit string most significant bit first: PP
											// runs from Width+1 down to 2, so bit Width-PP+1 goes
											// 0..Width-1 and each character is put in front. For
											// Width 8, PP 9 handles bit 0 with AfterReset[7], and
											// PP 2 handles bit 7 with AfterReset[0]. A set bit
											// wins over a cleared bit, and AfterReset must hold at
											// least Width characters.
											for (PP = RegDev.Width + 1; PP > 1; --PP) {
												if (regMasks.setMask.testBit(RegDev.Width - PP + 1))
													RegValue.insert(0, '1');
												else if (regMasks.clrMask.testBit(RegDev.Width - PP + 1))
													RegValue.insert(0, '0');
												else
													RegValue.insert(0, AfterReset.charAt(PP - 2));
											}

											ReportData.add("register=\"" + RegName + "\",0x" + SysUtilsReplacement.intToHex(RegAddr, 4) + "," + RegValue);
										}
									} else {
										// A register missing from the volatile map triggers an
										// assertion and produces no entry.
										DelphiSystem.Assert(false, "saveSimpleProjectSettings - unsupported register: " + RegName);
									}
								}
							} finally {
								CtrlRegs.Destroy();
							}
						}
						break;
					default:
						break;
				}
				// SETTINGS_TAG is indexed by mode ordinal, so it needs an entry for every mode.
				// When MainCpu is null, only the version tags are written inside the outer tag.
				Output.add(Utils_XML_Cnv.putTagNameAndValues(Project.SETTINGS_TAG[Mode.ordinal()].toString(), null, null, Utils_XML_Cnv.TXMLTagType.xttBEGIN, 1));
				// Entries are sorted as whole strings, so the order in which pins, beans or
				// registers were visited does not affect the output.
				ReportData.sort();
				for (DInd = 0; DInd <= ReportData.count() - 1; ++DInd) {
					// Blank entries are skipped, so they produce no empty tags.
					if (SysUtils.Trim(ReportData.get(DInd)).length() != 0) {
						CommaText.setCommaText(ReportData.getValue(DInd));
						// Each entry has the form name=value. The name becomes the tag, and the
						// comma-separated value fills the attributes listed in ItemNames. For
						// example, pin="P1","Comp",5 gives a pin tag with Name=P1, Used_by=Comp
						// and PinNo=5.
						Output.add(Utils_XML_Cnv.putTagNameAndValues(ReportData.getName(DInd), ItemNames, CommaText, Utils_XML_Cnv.TXMLTagType.xttSINGLE, 2));
					}
				}
				Output.add(Utils_XML_Cnv.putTagNameAndValues(Project.SETTINGS_TAG[Mode.ordinal()].toString(), null, null, Utils_XML_Cnv.TXMLTagType.xttEND, 1));
			}
			Output.add(Utils_XML_Cnv.putTagNameAndValues("PE_PROJECT_SETTINGS_DOCUMENTATION", null, null, Utils_XML_Cnv.TXMLTagType.xttEND, 0));
		} finally {
			CommaText.Destroy();
			ItemNames.Destroy();
			ReportData.Destroy();
		}
	}
// --------------------------------------------------------------------------------------------

	/**
	 * This function saving only project
	 */
	public boolean saveProject(boolean SaveGenInfo, boolean SaveCoreDump, boolean TestPrj) {
		boolean Result = false;
		int i = 0;
		String McuInitLastPrjPath = "";
		TAbstractStorage Strg = null;
		Result = false;

		if (IsInXMLformat)
			Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
		else
			Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);


		try {
			saveProjectToStorage(Strg, TestPrj);
			// A core dump goes to a sibling file, so Prj.pe becomes Prj.~pe. The project file and
			// the not-saved flag are left untouched.
			if (SaveCoreDump) {
				if (Idea2Text.saveToFile(FPE_Sts, Strg.getData(), SysUtilsReplacement.extractFilePath(getFullProjectPath())
						+ Utils_Files.extractFileNameOnly(getFullProjectPath()) + ".~"
						+ Utils_Files.extractFileExtWithoutDot(getFullProjectPath())))
					Result = true;
			} else {
				// keep the existing project file by renaming it to <name>_<number><ext>
				if (FPE_Sts.McuInit && Idea2Text.prjFileExists(FPE_Sts,getFullProjectPath())) {
					i = 0;
					// Tries numbers from 0 upward and moves the file to the first unused name, so
					// Prj.pe becomes Prj_0.pe, then Prj_1.pe on the next save.
					while (true) {
						McuInitLastPrjPath = getProjectPathWithoutExt() + "_" + String.valueOf(i) + SysUtils.ExtractFileExt(getFullProjectPath());
						if (!Idea2Text.prjFileExists(FPE_Sts,McuInitLastPrjPath)) {
							Idea2Text.moveFile(FPE_Sts, getFullProjectPath(), McuInitLastPrjPath);
							break;
						}
						i++;
					}
				}

				Result = Idea2Text.saveToFile(FPE_Sts, Strg.getData(), getFullProjectPath());

				// The not-saved flag is cleared only after a successful write.
				if (Result) {
					setPrjNotSaved(false);
				}
			}
		} finally {
			Strg.Destroy();
		}
		// Generation info is saved only after a successful save with a compiler set, no generation
		// errors and McuInit off. The storage has already been destroyed at this point.
		if (Result && SaveGenInfo && (FPE_Sts.DestCompilerDesc != null) && !GeneratedWithErrors && !FPE_Sts.McuInit)
		{
			saveGenerationInfo(true);
		}

		return Result;
	}
}
