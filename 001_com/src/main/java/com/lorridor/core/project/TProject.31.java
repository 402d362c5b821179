/*
 * Answers queries from an external project API about the current processor and components, builds
 * status and error reports, and runs automatic peripheral connection for one component.
 * getProjectInfo picks a branch by a keyword, compared without regard to case, and returns markup
 * text built from FMainCpu, from the target CPU held in FPE_Sts, or from data files. Error counts
 * and messages come from the error adapter stored in FPE_Sts. check_Project turns project state
 * into a numeric code. The list getters read PrjList, one list per node type. FMainCpu, FPE_Sts
 * and PrjList must be set before these methods are used.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuUtils;
import com.lorridor.core.cpu.PE_XML_interface;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TVrntItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.registersview.PrphInspUtils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	/**
	 * One list per Cnfgrtns.TNodeType, indexed by the constant's ordinal, so the array must be at
	 * least as long as the highest ordinal the getters below use.
	 */
	public TObjectList[] PrjList;
	boolean FAHWTautotestEnabled;	/* Auto-test switch */
	/**
	 * Holds the target CPU, the error adapter and the descriptions of generated user modules.
	 * getProjectInfo, check_Project and unSafe_AutoConnect read it directly, so it must be set
	 * before they run.
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * While this is null, getProjectInfo returns the no-CPU error for every InfoType.
	 */
	public TCpu FMainCpu;
    
	@Override
	public String getProjectInfo(StringBuffer InfoType, StringBuffer Param){
		String Result ="";
		StringBuffer Output = new StringBuffer();

		TStringList TmpList;
		TStringList Modules;
		TStringList TimModes;
		int i, j, Cnt, VarCnt,  PP;

		TCompnt Bean;
		TStringList DiagramSkins;
		TStringList Description;
		StringBuffer FileName = new StringBuffer();
		StringBuffer Peripheral = new StringBuffer();
		StringBuffer ForCpuPackage = new StringBuffer();
		StringBuffer Items = new StringBuffer();
		StringBuffer SearchSymbol = new StringBuffer();
		
		TInspItem Itm;
		
		TmpList = null;
		Modules = null;
		TimModes = null;
		Cnt=0; VarCnt=0;
		
		Bean = null;
		DiagramSkins = null;
		Description = null;
		
		PP=0;
		Itm = null;
		/* Skonstruj odpowiedŸ */

		if (FMainCpu == null) {
			Output.setLength(0);
			Output.append(PE_API_constants.SEN_XML_ERR_NO_CPU);
			
		} else if (SysUtils.SameText(InfoType.toString(), "CpuBlockDiagram")) {
			// A null or empty skin list becomes a single empty skin, so the loop still runs once
			// and loads the default diagram file.
			DiagramSkins = EclipseUIintfc.ecl_getCpuPanelSkins(FMainCpu);
			if(DiagramSkins==null)DiagramSkins = new TStringList();
			if (DiagramSkins.count() == 0)DiagramSkins.add("");
			for (i = 0; i <= DiagramSkins.count()-1; i++) {
				FileName.setLength(0);
				// For component type T and skin S the path becomes CPUs\T\T_BlockDiagramS.xml, or
				// CPUs\T\T_BlockDiagram.xml for the empty skin.
				FileName.append("CPUs\\");
				FileName.append(FMainCpu.getCompType());
				FileName.append('\\');
				FileName.append(FMainCpu.getCompType());
				FileName.append("_BlockDiagram");
				FileName.append(DiagramSkins.get(i));
				FileName.append('.');
				FileName.append("xml");
				// One missing skin file replaces everything gathered so far with the internal
				// error and ends the loop. The skin list is still destroyed after the loop.
				if (!Idea2Text.sysfile_Exists(FPE_Sts, FileName.toString())) {
					Output.setLength(0);
					Output.append(PE_API_constants.SEN_XML_ERR_INTERNAL);
					break;
				}

				TmpList = Idea2Text.loadSysFileToStringList(FPE_Sts, FileName.toString());
				// The files of all skins are appended one after another, with no separator.
				Output.append(TmpList.getTextStr());
				TmpList.Destroy();
			}
			DiagramSkins.Destroy();
			
		} else if (SysUtils.SameText(InfoType.toString(), "CpuPackage")) {
			Output.setLength(0);
			// The cast needs the main CPU to be a TCpuWithXmlInterface, otherwise Java throws
			// ClassCastException. The CpuStructure, CpuPins and GetDeviceAllocation branches need
			// the same.
			Output.append(((TCpuWithXmlInterface) FMainCpu).getCpuPackage());
		} else if (SysUtils.SameText(InfoType.toString(), "CpuStructure")) {
			Output.setLength(0);
			Output.append(((TCpuWithXmlInterface) FMainCpu).getPackagePeripherals());

			/* Lista peryferiów dla PE_API */
		} else if (SysUtils.SameText(InfoType.toString(), "PeripheralsForInit")) {
			// The wrappers act as out parameters: the callee fills them, and the lists are read
			// back from the wrappers after the call.
			final SYSTEM_PPOINTER modulesRef = new SYSTEM_PPOINTER(Modules);
			final SYSTEM_PPOINTER timModesRef = new SYSTEM_PPOINTER(TimModes);
		
			// The peripheral list comes from the target CPU in FPE_Sts, not from FMainCpu.
			TmpList = ((TCpu) FPE_Sts.TgtCpu).getPeripheralsForInitialization(modulesRef, timModesRef);
			TimModes = (TStringList) timModesRef.getValUnchecked();Modules = (TStringList) modulesRef.getValUnchecked();

			Output.setLength(0);
			Output.append('<');
			Output.append("PeripheralsForInit");
			Output.append('>');
			Output.append(PE_API_constants.CRLF);
			// Cnt is the last index, so an empty list yields only the opening and closing tags.
			Cnt = TmpList.count()-1;
			for (i = 0; i <= Cnt; i++) {
				Output.append("  <Peripheral>");
				Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
				Output.append("</Peripheral>");
				Output.append(PE_API_constants.CRLF);
			} /* for */
			Output.append("</");
			Output.append("PeripheralsForInit");
			Output.append('>');
			final SYSTEM_PPOINTER tmpListRef = new SYSTEM_PPOINTER(TmpList);
			// Frees the list together with its attached objects, then takes back whatever value
			// the wrapper holds.
			Utils_Mem.freeStringsWithObjects(tmpListRef);TmpList = (TStringList) tmpListRef.val;

			/* Peryferia okreœlonego komponentu dla PE_API */
		} else if (SysUtils.SameText(InfoType.toString(), "PeripheralForComp")) {
			Bean = decodeBeanParam(Param.toString(), 1);
			if (Bean != null) {
				Modules = null;
				TimModes = null;
		 
				final SYSTEM_PPOINTER modulesRef = new SYSTEM_PPOINTER(Modules);
				final SYSTEM_PPOINTER timModesRef = new SYSTEM_PPOINTER(TimModes);
				TmpList = ((TCpu) FPE_Sts.TgtCpu).getPeripheralsForInitialization(modulesRef,timModesRef);
				TimModes = (TStringList) timModesRef.getValUnchecked();Modules = (TStringList) modulesRef.getValUnchecked();

				Output.setLength(0);
				// The helper gets the full list of peripherals for initialization and picks out
				// those of the decoded component.
				Output.append(PrphInspUtils.getPeripheralForComponent(FPE_Sts, Bean, null, TmpList, ""));
				final SYSTEM_PPOINTER tmpListRef = new SYSTEM_PPOINTER(TmpList);
				Utils_Mem.freeStringsWithObjects(tmpListRef);TmpList = (TStringList) tmpListRef.val;
				
			} else {
				Output.setLength(0);
				Output.append(PE_API_constants.SEN_XML_RESULT);
				Output.append("###BEAN NOT FOUND###");
				Output.append(PE_API_constants.SEN_XML_RESULT_END);
			}

			/* Lista pinów dla MCU */
		} else if (SysUtils.SameText(InfoType.toString(), "CpuPins")) {
			Output.setLength(0);
			Output.append(((TCpuWithXmlInterface) FMainCpu).getPackagePins());

			/* Mapa modu³ów */
		} else if (SysUtils.SameText(InfoType.toString(), "MemoryMap")) {
			Output.setLength(0);
			Output.append(PE_XML_interface.getXmlCpuMemoryMap(FPE_Sts, FMainCpu));

			/*
			 * Lista rejestrów inicjujacych komponent i peryferia, które ten komponent
			 * zawiera
			 */
		} else if (SysUtils.SameText(InfoType.toString(), "GetBeanPeripheralCtrlRegs")) {
			Bean = decodeBeanParam(Param.toString(), 1);
			if (Bean != null) {
				Peripheral.setLength(0);
				// Item 2 of Param names the peripheral whose registers are reported along with the
				// component's.
				Peripheral.append(Utils.itemFromCList(Param.toString(), 2, true));
				Output.setLength(0);
				Output.append(PE_XML_interface.getXmlBeanAndPripheralInitializationRegisters(FPE_Sts, Bean, Peripheral.toString()));
			} else {
				Output.setLength(0);
				Output.append(PE_API_constants.SEN_XML_RESULT);
				Output.append("###BEAN NOT FOUND###");
				Output.append(PE_API_constants.SEN_XML_RESULT_END);
			}

			/* Lista pinów, które s³u¿¹ dla okreœlonego peryferium */
		} else if (SysUtils.SameText(InfoType.toString(), "GetPeripheralPins")){
			// Item 1 of Param names the peripheral. A null pin list still produces an empty
			// PeripheralPins element.
			TmpList = CpuUtils.getPinsForPeripheral(FPE_Sts, Utils.itemFromCList(Param.toString(), 1, true));
			Output.setLength(0);
			Output.append("<PeripheralPins>");
			if (TmpList != null) {
				Cnt = TmpList.count()-1;
				// The loop counts down, so the pins are written in reverse list order.
				for(i = Cnt; i >= 0 ; i--) {
					Output.append("<Pin>");
					Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
					Output.append("</Pin>");
				} /* for */
			} /* if */
			Output.append("</PeripheralPins>");
			if (TmpList != null)
				TmpList.Destroy();

			/*
			 * Zwraca obyciêty XML z Allocation Table o peryferiach dla danego podwykonania
			 */
		} else if (SysUtils.SameText(InfoType.toString(), "GetDeviceAllocation")) {
			// Param is read in pairs: items 1 and 2 give the first peripheral and its flag, items
			// 3 and 4 the next, and so on. The loop stops at the first empty peripheral item. A
			// flag counts as set only when it equals "true", ignoring case. Each allocation is
			// followed by CRLF.
			i = 1;
			Peripheral.setLength(0);
			do {
				Peripheral.setLength(0);
				Peripheral.append(Utils.itemFromCList(Param.toString(), i, true));
				ForCpuPackage.setLength(0);
				ForCpuPackage.append(Utils.itemFromCList(Param.toString(), i + 1, true));
				i += 2;
				if (Peripheral.length() != 0 ) {
					Output.append(((TCpuWithXmlInterface) FMainCpu).getXmlPeripheralAllocation(
							Peripheral.toString(), SysUtils.SameText(ForCpuPackage.toString(), "true")));
					Output.append(PE_API_constants.CRLF);
				} /* if */
			} while (Peripheral.length() != 0);
			
			/* Zwraca listê wartoœci przypisan¹ do wyliczeniowego parametru komponentu */
		} else if (SysUtils.SameText(InfoType.toString(), "GetVariantItemPopupValues")) {
			Bean = decodeBeanParam(Param.toString(), 1);
			if (Bean != null) {
				Output.setLength(0);
				Output.append("<VrntItemPopup>");
				Items.setLength(0);
				// Keeps the text after the first ';' through SYSTEM.Copy's 1-based start index.
				// For Param "7;A;B", indexOf gives 1 and the start is 3, so Items is "A;B".
				Items.append(SYSTEM.Copy(new StringBuffer().append(Param),
						1 + Param.indexOf(";") + 1, Param.length()));
				TStringList Packages = null, Variants = null;
				VarCnt=-1;
				while (true) {
					// PP is the length of the first symbol. When there is no ';' left, or the text
					// starts with one, PP becomes the whole remaining length. For "A;B", PP is 1
					// and the symbol is "A". Once Items is empty, PP is 0 and the closing tag is
					// written.
					PP = (1 + Items.indexOf(";")) - 1;
					if (PP <= 0)PP = Items.length();
					if (PP <= 0) {
						Output.append("</VrntItemPopup>");
						break;
					}
					SearchSymbol.setLength(0);
					SearchSymbol.append(SYSTEM.Copy(new StringBuffer().append(Items), 1, PP));
					// Symbols that are not found, or whose item is neither a TVrntItem nor a
					// TPrscItem, add nothing to the output.
					Itm = Bean.findBySymbol(SearchSymbol.toString());
					if (Itm != null) {
						if ((Itm instanceof TVrntItem)|| (Itm instanceof TPrscItem)) {
							Output.append("<Item><Symbol>");
							Output.append(SearchSymbol);
							Output.append("</Symbol>");
							// A CPU variant item flagged to list all variants, on a CPU component,
							// lists the package variants of FMainCpu instead of the item's own
							// values.
							if ((Itm instanceof TCpuVariantItem) && (Bean instanceof TCpu)
									&& (((TCpuVariantItem) Itm).getListAllVariants_4_MasterToolMcuName())) {
								// The variants are fetched once, on the first such symbol, and
								// reused for later symbols in the same call.
								if (Packages == null) {
									Packages = new TStringList();
									Variants = FMainCpu.getCpuPackageVariants(Packages);
									if (Variants != null) {
										// Variants and Packages are parallel lists. Entry i pairs
										// a variant's name and value with a package name and pin
										// count. If Variants is null, VarCnt stays -1 and no
										// Variant entries are written.
										DelphiSystem.Assert(Variants.count() == Packages.count(), "Invalid packages count");
										
										VarCnt = Variants.count()-1;
									}
								}
								for (i = 0; i <= VarCnt; i++) {
									Output.append("<Variant><Name>");
									Output.append(Utils_XML_Cnv.toXMLformat(Variants.getName(i)));
									Output.append("</Name><Component>");
									Output.append(Utils_XML_Cnv.toXMLformat(Variants.getValue(i)));
									Output.append("</Component><Package>");
									Output.append(Utils_XML_Cnv.toXMLformat(Packages.get(i)));
									Output.append("</Package><PinsNum>");
									Output.append(String.valueOf(Packages.getIntVal(i)));
									Output.append("</PinsNum></Variant>");
									Output.append(PE_API_constants.CRLF);
								} /* for */
							} else {
								if (Itm instanceof TVrntItem) {
									// Every other accepted item writes each string of its own item
									// list as a Value element.
									TmpList = ((TVrntItem) Itm).getItems();
								} else if(Itm instanceof TPrscItem) {
									TmpList = ((TPrscItem) Itm).getItems();
								}
								Cnt = TmpList.count()-1;
								for (i = 0; i <= Cnt; i++) {
									Output.append("<Value>");
									Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
									Output.append("</Value>");
								} /* for */
							} /* else */
							Output.append("</Item>");
						} /* if */
					} /* if */
					// Removes the symbol just handled together with the ';' after it. For "A;B",
					// PP is 1, so two characters go and "B" is left.
					SYSTEM.Delete(Items, 1, PP + 1);
				} /* while*/
			} /* if */
			
		} else if (SysUtils.SameText(InfoType.toString(), "GetMCUinitVariants")) {
			TStringList Packages = new TStringList();
			// getCpuPackageVariants fills Packages as an out list and returns the parallel variant
			// list. The Variant element format is the same as in the popup branch above.
			TStringList Variants = FMainCpu.getCpuPackageVariants(Packages);
			Output.setLength(0);Output.append(new StringBuffer("<McuInitVariants>"));Output.append(PE_API_constants.CRLF);
			if (Variants != null) {
				DelphiSystem.Assert(Variants.count() == Packages.count(), "Invalid packages count");
				for (i = 0; i <= Variants.count()-1; i++) {
					Output.append("<Variant><Name>");
					Output.append(Utils_XML_Cnv.toXMLformat(Variants.getName(i)));
					Output.append("</Name><Component>");
					Output.append(Utils_XML_Cnv.toXMLformat(Variants.getValue(i)));
					Output.append("</Component><Package>");
					Output.append(Utils_XML_Cnv.toXMLformat(Packages.get(i)));
					Output.append("</Package><PinsNum>");
					Output.append(String.valueOf(Packages.getIntVal(i)));
					Output.append("</PinsNum></Variant>");
					Output.append(PE_API_constants.CRLF);
				} /* for */
				Variants.Destroy();
			} /* if */
			Packages.Destroy();
			Output.append("</McuInitVariants>");
			Output.append(PE_API_constants.CRLF);
		} else if (SysUtils.SameText(InfoType.toString(), "GetGenUserModulesSmartChangesDescr")) {
			Output.setLength(0);
			// Each string is a generated file name, and its attached object is a TStringList of
			// description lines. The Description element is left out when that list is null or
			// empty, and a null collection yields empty output.
			if (FPE_Sts.GenUserModuleSmartChangesDescr != null) {
				for (i = 0; i <= FPE_Sts.GenUserModuleSmartChangesDescr.count()-1; i++) {
					FileName.setLength(0);FileName.append(FPE_Sts.GenUserModuleSmartChangesDescr.get(i));
					Description = (TStringList) FPE_Sts.GenUserModuleSmartChangesDescr.getObject(i);
					Output.append("<GeneratedFile><Name>");
					Output.append(FileName);
					Output.append("</Name>");
					if (Description != null && Description.count() > 0) {
						Output.append("<Description>");
						Output.append(PE_API_constants.CRLF);
						Cnt = Description.count()-1;
						for (j = 0; j <= Cnt; j++) {
							Output.append("<Line>");
							Output.append(Utils_XML_Cnv.toXMLformat(Description.get(j)));
							Output.append("</Line>");
							Output.append(PE_API_constants.CRLF);
						} /* for */
						Output.append("</Description>");
						Output.append(PE_API_constants.CRLF);
					} /* if */
					Output.append("</GeneratedFile>");
					Output.append(PE_API_constants.CRLF);
				} /* for */
			}/* if */
		} else if (SysUtils.SameText(InfoType.toString(), "GetDBVersion")) {
			Output.setLength(0);
			Output.append(new StringBuffer("<DBVersion>"));
			Output.append(((TCpu) FPE_Sts.TgtCpu).getDBVersion());
			Output.append("</DBVersion>");
			Output.append(PE_API_constants.CRLF);
		} else if (SysUtils.SameText(InfoType.toString(), "UsedResourcesStructure")) {
			Bean = decodeBeanParam(Param.toString(), 1);
			// The decoded component has to be a TCpuWithXmlInterface for the reply to be built.
			// The structure itself is read from the target CPU in FPE_Sts.
			if (Bean != null && Bean instanceof TCpuWithXmlInterface) {
				Output.setLength(0);
				Output.append(PE_API_constants.SEN_XML_RESULT);
				Output.append(((TCpuWithXmlInterface) FPE_Sts.TgtCpu).getUsedPeripheralsStructure());
				Output.append(PE_API_constants.SEN_XML_RESULT_END);
			} else {
				Output.setLength(0);
				Output.append(PE_API_constants.SEN_XML_RESULT);
				Output.append("###BEAN NOT FOUND###");
				Output.append(PE_API_constants.SEN_XML_RESULT_END);
			}
		} else if (SysUtils.SameText(InfoType.toString(), "GetPeripheralProperties")) {
			DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
		} else if(SysUtils.SameText(InfoType.toString(), "GetPortProperties")) {
			DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
		} else if(SysUtils.SameText(InfoType.toString(), "GetPinProperties")) {
			DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
		} else if(SysUtils.SameText(InfoType.toString(), "GetPeripheralUserName")) {
			DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
		} else if(SysUtils.SameText(InfoType.toString(), "SetPeripheralUsername")) {
			DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
		} else {
			// Any keyword not matched above gives the unknown-info error.
			Output.setLength(0);
			Output.append(PE_API_constants.SEN_XML_ERR_UNK_CPU_INFO);
		}
		Result = Output.toString();
		return Result;
	}
	@Override
	public void activate() {
		
	}
	
	@Override
	public int getErrorsCount(int ErrType) {
		int Result;
		if(FPE_Sts==null)return -1; 
		if(ErrType==0)ErrType=7;
		Result = 0;
		if((ErrType & 1) != 0)
			Result = ((TErrorAdapter)FPE_Sts.ErrAdapter).getNumErrors();
		if((ErrType & 2) != 0)
			Result = Result + ((TErrorAdapter)FPE_Sts.ErrAdapter).getNumWarnings();
		if((ErrType & 4) != 0)
			Result = Result + ((TErrorAdapter)FPE_Sts.ErrAdapter).getNumHints();
		return Result;
	}
	
	@Override
	public String getErrorMessages(int ErrType, int INDEX) {
		String Result;
		StringBuffer Result_sb = new StringBuffer();
		Result_sb.setLength(0);
		if(FPE_Sts==null) {
			Result = Result_sb.toString();
			return Result;
		}
		Result_sb.setLength(0);
		Result_sb.append(((TErrorAdapter)FPE_Sts.ErrAdapter).getXmlContent());
		Result = Result_sb.toString();
		return Result;
	}
	@Override
	public int checkProject() {
		int Result;
		Result = check_Project();return Result;
	}
	
	/**
	 * The codes are 0 when there is no target CPU, 1 when check() fails, 2 for a project still
	 * named Untitled (ignoring case), 3 when not generated and 4 when generated. The order of the
	 * tests sets which code wins, so a project with errors reports 1 even if it is untitled.
	 */
	public int check_Project() {
		int Result;
		Result = 0;
		if (FPE_Sts.TgtCpu == null) return Result;
		/* Check if there is any error */
		if (!check())return 1;
		/* Check the project name */
		if (SysUtils.SameText(getProjectName(),"Untitled"))return 2;
		/* Check if the project is generated */
		if (getPrjNotGenerated())Result = 3;
		else Result = 4;
		return Result;
	}
	/**
	 * Param item 1 is the numeric component ID and item 2 an optional peripheral name. The result
	 * is 0 when no component has that ID, and otherwise the ordinal of the autoconnect result plus
	 * one, so the first enum constant maps to 1.
	 */
	public int unSafe_AutoConnect(StringBuffer Param) {
		int Result;
		PEtypes.TAutoConnectResult AutoConnectRes;
		StringBuffer BeanID = new StringBuffer();
		StringBuffer PeripheralName = new StringBuffer();
		
		TCompnt Bean;
		
		/* Get parameters */
		Result = 0;
		
		BeanID.setLength(0);
		BeanID.append(Utils.itemFromCList(Param.toString(), 1, true));
		PeripheralName.setLength(0);
		PeripheralName.append(Utils.itemFromCList(Param.toString(), 2, true));
		Bean = findBean(SysUtils.StrToInt(BeanID.toString()));
		if (Bean != null) {
			if (PeripheralName.length() == 0 ) {
				// The component is connected with no peripheral named. Each retry turns on one
				// more boolean option: the third argument first, then the second as well. The
				// result of the last call made is the one returned.
				AutoConnectRes = Bean.autoconnect(null, false, false, true, null,null);
				/* Retry with other options while the component reports an autoconnect error */
				if ((0x40 & Bean.CompErrors)!=0) {
					AutoConnectRes = Bean.autoconnect(null, false, true, true, null, null);
				}
				if ((0x40 & Bean.CompErrors) != 0){
					AutoConnectRes = Bean.autoconnect(null, true, true, true, null, null);
				}
			} else {
				// When a peripheral is named, the connection is tried to that peripheral first. If
				// the result is acrNONE or acrERROR and Config.CnfAutoConnectBean is set, a second
				// attempt runs with no peripheral. The first attempt's result is still the one
				// returned.
				AutoConnectRes = autoconnectBean(Bean, PeripheralName.toString(), "", false);
				if ((AutoConnectRes == PEtypes.TAutoConnectResult.acrNONE || AutoConnectRes == PEtypes.TAutoConnectResult.acrERROR) &&
					(Config.CnfAutoConnectBean)) {
					autoconnectBean(Bean, "", "", false);
				}
			}
			// Marks the project changed whenever the component was found, whatever the connection
			// result.
			prjChanged("Autoconnect component \""+ Bean.getCompName()+"\" to the Target CPU");
			Result = AutoConnectRes.ordinal()+1;
		} /* if */
		return Result;
	}
	
	/**
	 * Each getter returns the PrjList entry at the ordinal of its node type.
	 */
	public TObjectList getFCnfgList() { return PrjList[Cnfgrtns.TNodeType.ntCONFIG.ordinal()]; }
	public TObjectList getFCpuList() { return PrjList[Cnfgrtns.TNodeType.ntCPU.ordinal()]; }
	public TObjectList getFBeanList() { return PrjList[Cnfgrtns.TNodeType.ntBEAN.ordinal()]; }
	public TObjectList getFUsrProgList() { return PrjList[Cnfgrtns.TNodeType.ntUSR_PROG.ordinal()]; }
	public TObjectList getFGenProgList() { return PrjList[Cnfgrtns.TNodeType.ntGEN_PROG.ordinal()]; }
	public TObjectList getFExtProgList() { return PrjList[Cnfgrtns.TNodeType.ntEXTERN_PROG.ordinal()]; }
	public TObjectList getFBeanProgList() { return PrjList[Cnfgrtns.TNodeType.ntBEAN_PROG.ordinal()]; }
	public TObjectList getFDocsList() { return PrjList[Cnfgrtns.TNodeType.ntDOC.ordinal()]; }
	public TObjectList getFUserFldrList() { return PrjList[Cnfgrtns.TNodeType.ntFOLDER.ordinal()]; }
	/**
	 * Returns the auto-test switch.
	 */
	public boolean isHWautotestEnabled() { return FAHWTautotestEnabled; }

}
