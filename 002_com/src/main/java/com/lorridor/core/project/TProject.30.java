package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.application.IPEProjectObject;
import com.lorridor.core.application.PE_API_constants;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.CpuUtils;
import com.lorridor.core.cpu.PE_XML_interface;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.items.TCpuVariantItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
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
import java.util.List;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

	  /**
	   * Indexed by TNodeType ordinal; an entry may be null, and the lookups and counts skip it.
	   */
	  public    TObjectList[] PrjList; //project node lists, indexed by node type
		private List<TChgDependency> fChgDependencies; //the list of change dependencies
    
	  public    TPE_Sts FPE_Sts;
    protected TCpu FMainCpu; //pointer to the main target CPU component.
    public    TConfiguration ActiveConfiguration; //the active project configuration
    
		public void clearChgDependenciesForBean(TCompnt Bean, boolean All){
			TChgDependency chkDependency;
			// Iterates backwards so that removing the entry at Ind does not shift the entries
			// still to be visited.
			for (int Ind = fChgDependencies.size(); --Ind >= 0; ) {
				chkDependency = fChgDependencies.get(Ind);          
				// With All set, any dependency that links to Bean is dropped; otherwise only those
				// whose changed bean is Bean.
				if (All) {
					if (chkDependency.containsLinkToBean(Bean)) {
						chkDependency.Destroy();
						fChgDependencies.remove(Ind);
					}
				} else {
					if (chkDependency.BeanChg == Bean) {
						chkDependency.Destroy();
						fChgDependencies.remove(Ind);
					}
				}
			}
		}
    /**
     * Adds new dependency
     */
		public void setChgDependency(TChgDependency Dependency) {
			fChgDependencies.add(Dependency);
		}
    /*
    When new beans go to the active configuration only, the bean is disabled
    in all other configurations.
    */
    public void initBeanInConfigurations(TCompnt Bean) {
        boolean InActiveOnly = false;
				
				// Only ccTOnewBean restricts the new bean to the active configuration; the other
				// settings leave the other configurations untouched.
				switch (Config.CnfNewBeanInCnfgrtns) {
				case ccTOactive:
					break;
				case ccTOnewBean:
					InActiveOnly = true;
					break;
		    case ccTOallBeans:
		    	;
		    	break;
		    default:
		    	DelphiSystem.Assert(false, "TProject.initBeanInConfigurations: false");
				  break;
				}
        if (InActiveOnly == true) {
        	for (int Ind = getCnfgCount()-1; Ind >= 0; Ind--) {
						// The active configuration is skipped, so the bean keeps its state there.
						if (getFCnfgList().get(Ind) != ActiveConfiguration) {
							// Entries are keyed by CompNumb: a configuration without an entry gets
							// one added as false, and an existing entry is overwritten with false.
							if (((TConfiguration)getFCnfgList().get(Ind)).getBeanList().indexOfItemId(Bean.CompNumb) < 0) {
								((TConfiguration)getFCnfgList().get(Ind)).getBeanList().add(Bean.CompNumb, false);
							} else {
								((TConfiguration)getFCnfgList().get(Ind)).getBeanList().setBoolAt(Bean.CompNumb, false);
							}
						}
					}
        }
    }
    @Override
    public String getID() {
    	String PrjDir;
			// An exact "Untitled" name gives an empty path attribute in the ID.
			if ("Untitled".contentEquals(getProjectName())) {
				PrjDir = "";
			} else {
				PrjDir = getProjectDir();    
			}
			// The ID is an XML fragment with CRLF line breaks; the name carries a ".pe" suffix.
			return
					("<PEproject>\r\n   <ID name=\"" + getProjectName() + ".pe\" " +
					 "path=\"" + PrjDir + "\"/> " + 
					 "\r\n   <ClassID>" + getClassID()+ 
					 "\r\n   </ClassID>") +
					 "\r\n</PEproject>";
		}
    @Override
    public IPEProjectObject getProjectObject(int ObjectType, StringBuffer ID) {
    	IPEProjectObject Result = null;
			TObjectList List = null;
			int Ind = 0;
			int NumbID = 0;
			TCompnt Bean = null;
			// A non-numeric ID becomes 0 and, like any id that is not positive, yields null.
			try{
				NumbID = SysUtils.StrToInt(ID.toString());
			} catch (Exception _e){
				PEDebug.printStackTraceForDebug(_e);
				NumbID = 0;
			}
			if (NumbID <= 0) return Result;
			// NodeTypes is a bit mask in which bit n selects the TNodeType with ordinal n. NT_Mask
			// doubles on each enum value, so ordinal 3 is tested against mask 8.
			int NodeTypes = Project.getNodeTypes(ObjectType);
			int NT_Mask = 1;
			for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
				if (((NT_Mask) & NodeTypes) != 0) {
					List = PrjList[NT.ordinal()];
					if (List != null) {
						// Beans are walked with getNextCompnt starting from null rather than by
						// list index. Their list must still be non-null to be searched.
						if (Cnfgrtns.TNodeType.ntBEAN == NT) {
							Bean = null;
							while ((Bean = getNextCompnt(Bean)) != null) {
								if (Bean.getNumbId() == NumbID) {
									Result = Bean;
									break;
								}
							}          
						} else {
							// Other node lists are scanned from the end, so when ids repeat the
							// last entry wins.
							Ind = List.count(); 
					    while (Ind > 0) {
					    	Ind--; 
					    	if (((TPrjNode)List.get(Ind)).getNumbId() == NumbID) { 
					    		Result = (TPrjNode)List.get(Ind);      
					    		break;
					    	}      
					    }
						}
						// The search stops at the first node type that yields a match, so types
						// with lower ordinals take precedence.
						if (Result != null) {
							break;
						}
					}
				}
				NT_Mask *= 2;
			}
			return Result;
		}
    /**
     * Returns the objects count for the given object type
     */
    @Override
    public int getProjectObjectsCount(int ObjectType) {
			int Result = 0;
			TObjectList List = null;
			int Ind = 0;
			TCompnt Bean = null;
			TCompnt InhrBean = null;
			int NodeTypes = Project.getNodeTypes(ObjectType);
			int NT_Mask = 1;
			for (Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
    			if (((NT_Mask) & NodeTypes) != 0) {
    				List = PrjList[NT.ordinal()];
    				if (List != null) {
    					if (Cnfgrtns.TNodeType.ntBEAN == NT) {
    						Ind=0;
    						// Each bean counts once, plus once for every further component
    						// returned by Bean.getNext_Compnt until the walk comes back to Bean
    						// itself. A bean with two such components adds 3. The loop ends only
    						// when getNext_Compnt returns Bean.
    						while (Ind <= List.count()-1) {
    							Bean = (TCompnt)List.get(Ind);
    							InhrBean = Bean;
    							do {
    								InhrBean = Bean.getNext_Compnt(InhrBean);
    								if (InhrBean == Bean) break;
    								Result++;            
    							} while (true);
  								Result++; //Bean  
    							Ind++;            
    						}
    					} else {
    						Result += List.count();
    					}
    				}
    			}
    			NT_Mask *= 2;
    		}
    		return Result;
    	}
    //Note: ParamIndex is 1 based
    public TCompnt decodeBeanParam(String Param, int ParamIndex) {
    	TCompnt Result = null;
    	String ParStr = "";
    	int CompID = 0;
    	ParStr = Utils.itemFromCList(Param, ParamIndex, true);
    	if ( (ParStr.length() != 0) && !(ParStr.equalsIgnoreCase("null")) ) {
				CompID = SysUtils.StrToInt(ParStr);
				Result = findBean(CompID);
			}
    	return Result;
    }
    public String getProjectInfo(String InfoType, String Param) {
			StringBuilder Output = new StringBuilder();
			TStringList TmpList = null;
			int i = 0;
			int j = 0;
			int Cnt = 0;
			int VarCnt = 0;
			TCompnt Bean = null;
			TStringList DiagramSkins = null;
			TStringList Description = null;
			String FileName = "";
			String Peripheral = "";
			String ForCpuPackage = "";
			int PP = 0;
			StringBuffer Items = new StringBuffer();
			String SearchSymbol = "";
			TInspItem Itm = null;
			// Without a main CPU, every request type returns this same result.
			if (FMainCpu == null) {
				Output.setLength(0);
				Output.append("<Result>No CPU selected</Result>");
			} else if (InfoType.equalsIgnoreCase("CpuBlockDiagram")) {
				DiagramSkins = EclipseUIintfc.ecl_getCpuPanelSkins(FMainCpu);
				if (DiagramSkins == null) { //no skins are available - use always default one
					DiagramSkins = new TStringList();
				}
				// An empty skin name selects the default file: for CompType X this is
				// "CPUs\X\X_BlockDiagram.xml".
				if (DiagramSkins.count() == 0) {
				  DiagramSkins.add(""); //default
				}
				// With several skins, the XML of each file is concatenated in skin order.
				for (i = 0; i <= DiagramSkins.count()-1; i++) {
					FileName = String.valueOf(
							       String.valueOf("CPUs\\") + FMainCpu.getCompType() + "\\") + 
							         FMainCpu.getCompType() + 
							         "_BlockDiagram" + DiagramSkins.get(i) + "." +
							         "xml";
					// One missing skin file discards everything collected so far and ends the loop
					// with an error result.
					if (Idea2Text.sysfile_Exists(FPE_Sts, FileName)) {
					  TmpList = Idea2Text.loadSysFileToStringList(FPE_Sts, FileName);
					  Output.append(TmpList.getTextStr());
					} else {
						Output.setLength(0);
						Output.append("<Result>Internal error occured</Result>");
						break;
					}
  				TmpList.Destroy();
				}
        DiagramSkins.Destroy();
      } else if (InfoType.equalsIgnoreCase("CpuPackage")) {
      	Output.setLength(0);
      	Output.append(((TCpuWithXmlInterface)FMainCpu).getCpuPackage());
      } else if (InfoType.equalsIgnoreCase("CpuStructure")) {
      	Output.setLength(0);
      	Output.append(((TCpuWithXmlInterface)FMainCpu).getPackagePeripherals());
      } else if (InfoType.equalsIgnoreCase("PeripheralsForInit")) {
      	TmpList = FPE_Sts.TgtCpu.getPeripheralsForInitialization(new SYSTEM_PPOINTER(null), new SYSTEM_PPOINTER(null));
      	Output.setLength(0);
      	Output.append('<');Output.append("PeripheralsForInit");Output.append('>');Output.append(PE_API_constants.CRLF);
      	Cnt = TmpList.count()-1;
      	for (i = 0; i <= Cnt; i++) {
      		Output.append("  <Peripheral>");
      		Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
      		Output.append("</Peripheral>");
      		Output.append(PE_API_constants.CRLF); 
      	}
      	Output.append("</");Output.append("PeripheralsForInit");Output.append('>');
      	// Frees the list together with the objects attached to its strings.
      	Utils_Mem.freeStringsWithObjects(TmpList);
      	TmpList = null;
      } else if (InfoType.equalsIgnoreCase("PeripheralForComp")) {
      	Bean = decodeBeanParam(Param, 1);
      	if (Bean != null) {
      		TmpList = FPE_Sts.TgtCpu.getPeripheralsForInitialization(new SYSTEM_PPOINTER(null), new SYSTEM_PPOINTER(null));
      		Output.setLength(0);
      		Output.append(PrphInspUtils.getPeripheralForComponent(FPE_Sts, Bean, null, TmpList, ""));
      		Utils_Mem.freeStringsWithObjects(TmpList);
      		TmpList = null;
      	} else {
					Output.setLength(0);Output.append("<Result>");Output.append("###BEAN NOT FOUND###");Output.append("</Result>");
				}
      } else if (InfoType.equalsIgnoreCase("CpuPins")) {
      	Output.setLength(0);
      	Output.append(((TCpuWithXmlInterface)FMainCpu).getPackagePins());
      } else if (InfoType.equalsIgnoreCase("MemoryMap")) {
      	Output.setLength(0);
      	Output.append(PE_XML_interface.getXmlCpuMemoryMap(FPE_Sts, FMainCpu));
      } else if (InfoType.equalsIgnoreCase("GetBeanPeripheralCtrlRegs")) {
      	Bean = decodeBeanParam(Param, 1);
      	if (Bean != null) {
					Peripheral = Utils.itemFromCList(Param, 2, true);
					Output.setLength(0);
					Output.append(PE_XML_interface.getXmlBeanAndPripheralInitializationRegisters(FPE_Sts, Bean, Peripheral));
				} else {
					Output.setLength(0);Output.append("<Result>");Output.append("###BEAN NOT FOUND###");Output.append("</Result>");
				}
      } else if (InfoType.equalsIgnoreCase("GetPeripheralPins")) {
      	TmpList = CpuUtils.getPinsForPeripheral(FPE_Sts, Utils.itemFromCList(Param, 1, true));
      	Output.setLength(0);Output.append("<PeripheralPins>");
      	if (TmpList != null) {
      		Cnt = TmpList.count()-1;
      		// Pins are emitted in reverse list order.
      		for (i = Cnt; i >= 0; i--) {
      			Output.append("<Pin>");
      			Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
      			Output.append("</Pin>");
      		}
      	}      	
      	Output.append("</PeripheralPins>");
      	if (TmpList != null) TmpList.Destroy();
      } else if (InfoType.equalsIgnoreCase("GetDeviceAllocation")) {
      	// Param is read as pairs of Peripheral and ForCpuPackage, starting at item 1, until the
      	// first empty peripheral name. A missing or non-"true" flag counts as false.
      	i = 1;
				Peripheral = "";
				do {
					Peripheral = Utils.itemFromCList(Param, i, true);
					ForCpuPackage = Utils.itemFromCList(Param, i + 1, true);
					i += 2;
				  if (Peripheral.length() != 0) {
				  	Output.append(((TCpuWithXmlInterface)FMainCpu).getXmlPeripheralAllocation(
											Peripheral, ForCpuPackage.equalsIgnoreCase("true")));
				  	Output.append(PE_API_constants.CRLF);
				  }
				} while(Peripheral.length() != 0);
      } else if (InfoType.equalsIgnoreCase("GetVariantItemPopupValues")) {
      	Bean = decodeBeanParam(Param, 1);
      	if (Bean != null) {
      		Output.setLength(0);Output.append("<VrntItemPopup>");
      		// Items receives the part of Param after its first ";", that is, the symbols following
      		// the bean id. SYSTEM.Copy takes a 1-based start, hence the two +1s: Param "5;A;B" has
      		// indexOf 1, so the copy starts at position 3 and gives "A;B".
      		Items.setLength(0); Items.append(SYSTEM.Copy(Param, 1 + Param.indexOf(";") + 1, Param.length()));
      		TStringList Packages = null;
      		TStringList Variants = null;
      		VarCnt = 0;
      		do {
      		  // PP is the 0-based position of the next ";", which equals the length of the current
      		  // symbol. When no ";" is left, the whole remainder is the last symbol. With "A;B",
      		  // PP is 1 and the symbol is "A"; on the next pass PP is 1 again for "B"; after that
      		  // Items is empty and the loop ends.
      		  PP = 1 + Items.indexOf(";")-1; if (PP <= 0) PP = Items.length();
						if (PP <= 0) break;
						SearchSymbol = SYSTEM.Copy(Items.toString(), 1, PP);
						Itm = Bean.findBySymbol(SearchSymbol);
						if ( (Itm != null) && ((Itm instanceof TVrntItem) || (Itm instanceof TPrscItem)) ) {
							Output.append("<Item><Symbol>");							
							Output.append(SearchSymbol);
							Output.append("</Symbol>");
							// A CPU variant item on a CPU bean whose list-all flag is set gets the
							// package variants instead of its own item values.
							if (!(Itm instanceof TCpuVariantItem) || !(Bean instanceof TCpu) || !((TCpuVariantItem)Itm).getListAllVariants_4_MasterToolMcuName()) {
								if (Itm instanceof TVrntItem) {
	    						TmpList = ((TVrntItem)Itm).getItems(null);
								} else if (Itm instanceof TPrscItem) {
								  TmpList = ((TPrscItem)Itm).getItems(null);
								}
								assert(TmpList != null);
								Cnt = TmpList.count()-1;
								for (i = 0; i <= Cnt; i++) {
									Output.append("<Value>");
									Output.append(Utils_XML_Cnv.toXMLformat(TmpList.get(i)));
									Output.append("</Value>");
								}
							} else {
								// Package variants are fetched once, on the first symbol that
								// needs them, and reused for later symbols in the same request.
								if (Packages == null) {
						    	Packages = new TStringList();
				    			Variants = FMainCpu.getCpuPackageVariants(Packages);
									if (Variants != null) {
										// Variants and Packages are parallel lists, so index i
										// pairs a variant with its package. PinsNum is the integer
										// value stored with that package.
										DelphiSystem.Assert(Variants.count() == Packages.count(), "Invalid packages count");
									  VarCnt = Variants.count()-1;
									}
								}
								if (Variants != null) {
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
									}
								}
							}
							Output.append("</Item>");
						}
						// Deletes the symbol together with its following separator, so the next
						// pass starts on the next symbol.
						SYSTEM.Delete(Items, 1, PP + 1);
					} while (true);
      		Output.append("</VrntItemPopup>");
      	} //Bean != nil ...
      } else if (InfoType.equalsIgnoreCase("GetMCUinitVariants")) {
      	TStringList Packages = new TStringList();
    		TStringList Variants = FMainCpu.getCpuPackageVariants(Packages);
    		Output.setLength(0); Output.append("<McuInitVariants>"); Output.append(PE_API_constants.CRLF);
				if (Variants != null) {
					DelphiSystem.Assert(Variants.count() == Packages.count(), "Invalid packages count");
					for (i = 0; i <= Variants.count()-1; i++) {
						Output.append("<Variant><Name>");Output.append(Utils_XML_Cnv.toXMLformat(Variants.getName(i)));
						Output.append("</Name><Component>");Output.append(Utils_XML_Cnv.toXMLformat(Variants.getValue(i)));
						Output.append("</Component><Package>");Output.append(Utils_XML_Cnv.toXMLformat(Packages.get(i)));
						Output.append("</Package><PinsNum>");Output.append(String.valueOf(Packages.getIntVal(i)));
						Output.append("</PinsNum></Variant>"); Output.append(PE_API_constants.CRLF);
					}
        	Variants.Destroy();
				}
				Packages.Destroy();
      	Output.append("</McuInitVariants>"); Output.append(PE_API_constants.CRLF);
      	
      } else if (InfoType.equalsIgnoreCase("GetGenUserModulesSmartChangesDescr")) {
      	Output.setLength(0);
      	if (FPE_Sts.GenUserModuleSmartChangesDescr != null) {
      		for (i = 0; i <= FPE_Sts.GenUserModuleSmartChangesDescr.count()-1; i++) {
      			FileName = FPE_Sts.GenUserModuleSmartChangesDescr.get(i);
      			Description = (TStringList)FPE_Sts.GenUserModuleSmartChangesDescr.getObject(i);
      			Output.append("<GeneratedFile><Name>");
      			Output.append(FileName);
      			Output.append("</Name>");
      			if ((Description != null) && (Description.count() > 0)) {
      				Output.append("<Description>"); Output.append(PE_API_constants.CRLF);
      				Cnt = Description.count()-1;
      				for (j = 0; j <= Cnt; j++) {
      					Output.append("<Line>");
      					Output.append(Utils_XML_Cnv.toXMLformat(Description.get(j)));
      					Output.append("</Line>"); Output.append(PE_API_constants.CRLF);
      				}
      				Output.append("</Description>"); Output.append(PE_API_constants.CRLF);
      			}
      			Output.append("</GeneratedFile>"); Output.append(PE_API_constants.CRLF);
      		}
      	}
      } else if (InfoType.equalsIgnoreCase("GetDBVersion")) {
      	Output.setLength(0);
      	Output.append("<DBVersion>");
      	Output.append(FPE_Sts.TgtCpu.getDBVersion());
      	Output.append("</DBVersion>"); Output.append(PE_API_constants.CRLF);
      } else if (InfoType.equalsIgnoreCase("UsedResourcesStructure")) {
      	Bean = decodeBeanParam(Param, 1);
      	if ((Bean != null) && (Bean instanceof TCpuWithXmlInterface)) {
					Output.setLength(0);
					Output.append("<Result>");
					Output.append(((TCpuWithXmlInterface)FPE_Sts.TgtCpu).getUsedPeripheralsStructure());
					Output.append("</Result>");
				} else {
					Output.setLength(0);
					Output.append("<Result>");
					Output.append("###BEAN NOT FOUND###");
					Output.append("</Result>");
				}
      } else if (InfoType.equalsIgnoreCase("GetPeripheralProperties")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("GetPortProperties")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("GetPinProperties")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("GetPeripheralUserName")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else if (InfoType.equalsIgnoreCase("SetPeripheralUsername")) {
      	DelphiSystem.Assert(false, "TProject.getProjectInfo: not implemented");
      } else {
      	Output.setLength(0);
      	Output.append("<Result>Unknown CPU information request command!</Result>");
      }
    	return Output.toString();
    } 
    @Override
    public int getErrorsCount(int ErrType) {
    	int Result = 0;
    	// -1 signals that no status object exists, as distinct from a count of zero.
    	if (FPE_Sts == null) return -1;
	    // ErrType is a bit mask: 1 errors, 2 warnings, 4 hints. 0 means all three, so 5 counts
	    // errors and hints.
	    if (ErrType == 0) ErrType = 7; //errors, warnings and hints
	    Result = 0;
	    if ((ErrType & 1) != 0) {
	    	Result = FPE_Sts.ErrAdapter.getNumErrors();
	    }
	    if ((ErrType & 2) != 0) {
	    	Result += FPE_Sts.ErrAdapter.getNumWarnings();
	    }
	    if ((ErrType & 4) != 0) {
	    	Result += FPE_Sts.ErrAdapter.getNumHints();
	    }    
	    return Result;
    }
    @Override
    public String getErrorMessages(int ErrType, int INDEX){
    	if (FPE_Sts == null) return "";
    	// ErrType and INDEX are not used; the whole XML content is always returned.
    	return FPE_Sts.ErrAdapter.getXmlContent();  
    }

    @Deprecated
		@Override
    public void activate() {}

		@Override
    public int checkProject() {
			return check_Project();
		}

  /**
   * The first failing condition decides the code: 0 no target CPU, 1 check failed, 2 untitled
   * project, 3 not generated. 4 means every condition passed.
   */
  public int check_Project() {
  	if (FPE_Sts.TgtCpu == null) return 0;
  	if (!check()) return 1;
  	if (getProjectName().equalsIgnoreCase("Untitled")) return 2;
  	if (getPrjNotGenerated()) return 3;
  	return 4;
	}


}
