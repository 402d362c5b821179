package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.application.IPEProjectObject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.Progs;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TGeneratedProgram;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	
	public TCpu FMainCpu;
	
	public TConfiguration ActiveConfiguration;
	
	public boolean GeneratedWithErrors;
	
	public TObjectList FChgDependencies;
	public TObjectList[] PrjList;
	public TCpu FLastGeneratedCpu;
	public TPE_Sts FPE_Sts;
	
	public void updateGenAndExtModules() {
		int Ind = 0;
		int FInd = 0;
		TGeneratedProgram Prog = null;
		StringBuffer CurFile = new StringBuffer();
		StringBuffer Ext = new StringBuffer();
		TStringList Files = null;
	
		// return only files that have one of the known extensions,
		// i.e. those that are listed in TPE_Sts.DestExt
		Files = getGeneratedFiles(12288);
		if(Files == null) {
			// An empty list keeps the loops and the Destroy in the finally block working when no
			// files are returned.
			Files = new TStringList();
		}
		try {
			updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
			
			// first delete non-existent generated programs
			// this will avoid generating of name for new module, that is already in use
			// by generated program
			Ind = getFGenProgList().count();
			// Walks backwards so deletePrjItem can drop the current entry without shifting the
			// ones still to visit. Each matched name is removed from Files, so only unmatched
			// (new) files remain afterwards.
			while(Ind>0) {
				Ind--;
				Prog = (TGeneratedProgram)getFGenProgList().get(Ind);
				FInd = Files.indexOf(Prog.getNodeNameWithType());
				if(FInd<0) {
					deletePrjItem(Prog);
					Prog.Destroy();
				} else {
					Files.delete(FInd);
				}
			}
			// now all items in Files are new generated programs
			Files.sort();
			for(Ind=0; Ind<Files.count(); Ind++) {
				CurFile.setLength(0);
				CurFile.append(Files.get(Ind));
				Ext.setLength(0);
				Ext.append(Utils_Files.extractFileExtWithoutDot(CurFile.toString()));
				// Files without an extension cannot be classified and are skipped.
				if(Ext.length()!=0) {
					PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
					// The search runs from extHEADER through extMANIFESTCONST inclusive; if
					// nothing matches, ExtT ends past that range and the file is skipped.
					while(ExtT.isLeqThan(PEtypes.TExtType.extMANIFESTCONST) && !SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts,ExtT))) {
						ExtT = ExtT.next();
					}
					if(ExtT.isLeqThan(PEtypes.TExtType.extMANIFESTCONST)) {
						Prog = (TGeneratedProgram)Progs.createProgram("generated", FPE_Sts);
						Prog.FExt_GenProg = ExtT;
						Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile.toString()));
						Prog.FDir_GenProg.setLength(0);
						Prog.FDir_GenProg.append(SysUtils.ExtractFilePath(CurFile.toString()));
						addPrjItem(Prog);
					}
				}
			}
		} finally {
			// Files is always destroyed here, even when a deletion or creation throws.
			Files.Destroy();
		}
		
		Files = getGeneratedFiles(6);
		if(Files == null) {
			Files = new TStringList();
		}
		
		try {
			updateGenAndExtModules_prepareFileList(FPE_Sts.GenDestDrivDirectory.toString(), Files);
			
			// first delete non-existent bean modules
			// this will avoid generating of name for new module, that is already in use
			// by bean module
			Ind = getFBeanProgList().count();
			while(Ind>0) {
				Ind--;
				Prog = (TGeneratedProgram)getFBeanProgList().get(Ind);
				FInd = Files.indexOf(Prog.getNodeNameWithType());
				if(FInd<0) {
					// no module - delete it
					deletePrjItem(Prog);
					Prog.Destroy();
				} else {
					Files.delete(FInd);
				}
			}
			// now all items in Files are new bean modules
			Files.sort();
			for(Ind=0; Ind<Files.count(); Ind++) {
				CurFile.setLength(0);
				CurFile.append(Files.get(Ind));
				Ext.setLength(0);
				Ext.append(Utils_Files.extractFileExtWithoutDot(CurFile.toString()));
				if(Ext.length()!=0) {
					PEtypes.TExtType ExtT = PEtypes.TExtType.extHEADER;
					// Unlike the generated-program pass, this range stops before extMANIFESTCONST,
					// so a file with that extension never becomes a bean module.
					while(ExtT.isLssThan(PEtypes.TExtType.extMANIFESTCONST) && !SysUtils.SameText(Ext.toString(), Config.getDestExt(FPE_Sts,ExtT))) {
						ExtT = ExtT.next();
					}
					if(ExtT.isLssThan(PEtypes.TExtType.extMANIFESTCONST)) {
						Prog = (TGeneratedProgram)Progs.createProgram("bean_module", FPE_Sts);
						Prog.FExt_GenProg = ExtT;
						Prog.setNodeName(Utils_Files.extractFileNameOnly(CurFile.toString()));
						Prog.FDir_GenProg.setLength(0);
						Prog.FDir_GenProg.append(SysUtils.ExtractFilePath(CurFile.toString()));
						addPrjItem(Prog);
					}
				}
			}
		} finally {
			Files.Destroy();
		}
		// external modules update
		updateExternalModules(null, null);
	}

	public void addItemsForDisplayFromCpuForAnotherBean_importItem(
			TObjectList List, TInspItem Itm, Insp.TViewItemLevel ViewItemLevel,
			TStringList Items,
			SYSTEM_PPOINTER Depths,
			int DepthOffset) {
		TObjectList ChList = null;
		int ChInd = 0;
	
	   // add this item for Display
	   if(Itm.isVisibleForDisplay(ViewItemLevel, 0) ) {
	      Itm.addItemsForDisplay(ViewItemLevel,Items, Depths, DepthOffset, false, 0);
	   }
	   // children of an imported group are removed from the list so that
	   // they are not imported again on their own
	   if((Itm instanceof TGrupPrev) ) {
	      // Collects every descendant of the group and removes each from List. If List is null,
	      // they are collected and nothing is removed.
	      ChList = TObjectList.create();
	      try {
			((TGrupPrev)Itm).getAllItems(ChList, false);
			ChInd = ChList.count();
			while(ChInd>0) {
			   ChInd--;
			   if(List != null) {
			      List.remove(ChList.get(ChInd)); // now not returned back!!
			   }
			}
	      } finally {
	         ChList.Destroy();
	      }
	   }
	}

	// import CPU items to be shown with other beans
	public void addItemsForDisplayFromCpuForAnotherBean(
			TStringList ImportSymbols, Insp.TViewItemLevel ViewItemLevel,
			TStringList Items,
			SYSTEM_PPOINTER Depths,
			int DepthOffset) {
		TInspItem Itm = null;
		int Ind = 0;
		int GetCmplr = 0;
	
		TCpu Cpu = FMainCpu;
	
		// Nothing is imported unless the main CPU and both lists exist.
		if(Cpu == null || ImportSymbols == null || Items == null) {
			return;
		}
		final TObjectList List = TObjectList.create();
		try {
			// first pass: CPU properties, second pass: compiler properties
			for(GetCmplr = 0; GetCmplr <= 1; GetCmplr++) {
	
				// Cleared so the compiler pass sees only compiler items. If CompilerProperties is
				// null, the second pass is empty.
				List.clear();
	
				if( GetCmplr == 1 ) {
					if(Cpu.CompilerProperties != null) {
						Cpu.CompilerProperties.getAllItems(List, false);
					}
				} else {
					Cpu.PropList.getAllItems(List, false);
				}
	            for(Ind=0; Ind<List.count(); Ind++) {
	               Itm=(TInspItem)List.get(Ind);
	               // has to be visible in other beans
	               if(!Itm.getIsVisibleInOtherBeans()) {
	                  continue;
	               }
	               // import allowed -> consider this item
	               if(ImportSymbols.indexOf(Itm.FSymbol.toString())<0) {
	                  continue;
	               }
	               // needs to import this item
	               addItemsForDisplayFromCpuForAnotherBean_importItem(List,Itm,ViewItemLevel,Items,Depths,DepthOffset);
	            }
			}
	   } finally {
	      List.Destroy();
	   }
	}

	/**
	 * Return true, if it is possible to undo the last code generation
	 */
	public boolean isUndoLastGenerationAllowed() {
		boolean Result = false;
		TCompilerDesc CurCompilerDesc = null;
	
		// Frozen generated code can never be undone.
		if(FPE_Sts.GeneratedCodeFrozen) {
			return false;
		}
	
		// If generation had errors, undo is allowed without the info file. Otherwise the file
		// named <GenProjectDirectory><GenProjectName>.<GenerationInfoFileExt>.undo must exist,
		// e.g. name P and extension gi give P.gi.undo.
		CurCompilerDesc = (TCompilerDesc)FPE_Sts.DestCompilerDesc;
	
		Result = 
			(
			// some code was generated
			FLastGeneratedCpu != null                      
			&&
			(
				   GeneratedWithErrors 
				||
				// Not generated with errors
				//   -> check that the undo generation info file exists
				   CurCompilerDesc != null &&
				Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenProjectDirectory).append(FPE_Sts.GenProjectName).append('.').append(CurCompilerDesc.GenerationInfoFileExt).append(".undo").toString())
			)
		);
		return Result;
	}
	
	public void componentPropChanged(TCompnt ItmBean, TInspItem Item ) {
		int Ind = 0;
		TObjectList RunChgs = null;
		TCompnt Bn = null;
		StringBuffer ItmSymb = new StringBuffer();
		StringBuffer ItmVal = new StringBuffer();
		boolean DoChangeVariant = false;
		TInspItem FromMirroredItem = null;
		
		// modification of project
		prjChanged("Change inspector item");  // undo stack für command
		
		FromMirroredItem = null;
		
		// Walks up through the parent groups (FList.InItem) to the first one that is visible in
		// other beans and informs them. If none qualifies, FromMirroredItem ends as null and no
		// bean is notified through mirroring.
		if(ItmBean instanceof TCpu) {
			// find next group or item that is visible in other beans and informs
			// beans about changes
			FromMirroredItem = Item;
			while(FromMirroredItem != null) {
				if(FromMirroredItem.getIsVisibleInOtherBeans() && FromMirroredItem.getAreBeansInformed_CHG()) {
					break;
				}
				
				// next item -> if it is = null, it was last
				FromMirroredItem = FromMirroredItem.FList.InItem;
			}; // while
		}
		
		if(FChgDependencies.count()>0 || FromMirroredItem != null) {
			RunChgs = TObjectList.create();
			try {
				// find item's dependencies in list and create list of data dependencies
				// needed to avoid running the same change script twice
				for(Ind=FChgDependencies.count(); Ind>0; ) {
					Ind--;
				
					if(((TChgDependency)FChgDependencies.get(Ind)).DependencyType == Project.TChgDependencyType.chdtITEM) {
						// for item dependency ...
						if(((TChgDependency)FChgDependencies.get(Ind)).Item == Item) {
							// dependency for this item -> record to data dependencies list
							RunChgs.add(((TChgDependency)FChgDependencies.get(Ind)).BeanChg);
						}
					} // if: is item dependency
				} // all dependencies
				if(FromMirroredItem != null) {
					// now notify beans for cpu property change
					Bn = null;
					for(;;) {
						Bn = getNextEnabledCompnt(Bn);
						if(Bn==null) {
							break;
						}
						// The indexOf check keeps a bean that is already queued from being added
						// again by this loop.
						if(  // item exists
							Bn.mirrorItem(FromMirroredItem) && 
							// not on the list (yet?)
							RunChgs.indexOf(Bn)<0                  
						) {
						RunChgs.add(Bn);
						}
					}// for all beans
				}
				// all correct dependencies are in list - run Change event
				Ind = RunChgs.count();
				// Change scripts run from the last queued bean to the first.
				while(Ind>0) {
					Ind--;
					((TCompnt)RunChgs.get(Ind)).runChgScript_Ex(null, "");
				}; // while
			} finally {
				RunChgs.Destroy();
			}
		} // if FChgDependencies.count>0

		if(Item != null) {
			if(ItmBean != null) {
				if(ItmBean.getPeripheralInitBean()) {
					
					//  -> test if PeriphDevice property has changed
					if("PeriphDevice".contentEquals(Item.FSymbol) || "Device".contentEquals(Item.getItemName())) {
						if(!CompVariants.isItValidPrphInitCompVariant((TCpu)FPE_Sts.TgtCpu, ItmBean.getInitCompPeripheral(), ItmBean.getCompType(), ItmBean.SelectedPrphInitCompVariant.toString())) {
							// bean is not valid for target CPU
							Ind = getFBeanList().indexOf(ItmBean);
							
							// store item info that may damage when changing variant
							ItmSymb.setLength(0);
							// Symbol and text are saved first because the variant change can
							// replace the bean and its items.
							ItmSymb.append(Item.FSymbol);
							ItmVal.setLength(0);
							ItmVal.append(Item.getText());
							
							if(Ind >= 0) {  // changePrphInitCompVariant works on ComponentBeans
								SYSTEM_PPOINTER BeanRef;
								BeanRef = new SYSTEM_PPOINTER(ItmBean);
								DoChangeVariant = changePrphInitCompVariant(BeanRef, true);
								// changePrphInitCompVariant may hand back a different bean through
								// BeanRef. That bean is written back at the same index of the bean
								// list.
								ItmBean = (TCompnt)(BeanRef.getValUnchecked());
							} else {
								// bean is not in the bean list
							   DoChangeVariant = false;
							}
							
							if(DoChangeVariant) {
								// set back correct bean to list
								getFBeanList().put(Ind, ItmBean);
							   
								// restore item, search again after change variant (Symbol stays the same)
								Item = ItmBean.findBySymbol(ItmSymb.toString());
								if(Item != null) {
									Item.setText(ItmVal.toString());
								}
							
								// check all beans again
							   check();
							   // After a variant change, all beans are rechecked and nothing else
							   // is done for this item.
							   return;
							}
						}
					}
				}
			}
		}
	}
	
	public void clearChgDependenciesForBean(TCompnt Bean, boolean All) {
		// Iterates backwards so delete(Ind) does not skip entries. Each dependency is destroyed
		// before it is removed from the list.
		int Ind = FChgDependencies.count();
		while(Ind>0) {
			Ind--;
			
			// With All, any dependency linking to the bean is removed; otherwise only those whose
			// BeanChg is the bean.
			if(All) {
				if(((TChgDependency)FChgDependencies.get(Ind)).containsLinkToBean(Bean)) {
					// the dependency is used -> delete
					((TChgDependency)FChgDependencies.get(Ind)).Destroy();
					FChgDependencies.delete(Ind);
				} // contains link to bean for dependency Ind
			} else {
				// check if dependency is of this bean
				if(((TChgDependency)FChgDependencies.get(Ind)).BeanChg == Bean) {
					// the dependency is used -> delete
					((TChgDependency)FChgDependencies.get(Ind)).Destroy();
					FChgDependencies.delete(Ind);
				}
			} // delete only if belongs to this item
		} // deleting for all dependencies
	}

	public void setChgDependency(TChgDependency Dependency) {
		// Appended without a duplicate check.
		FChgDependencies.add(Dependency);
	}

	public void initBeanInConfigurations(TCompnt Bean) {
		int Ind = 0;
		boolean InActiveOnly = false;
		// Only setting ordinal 1 changes anything here; ordinals 0 and 2 leave all configurations
		// untouched.
		switch(Config.CnfNewBeanInCnfgrtns.ordinal()) {
		case 0:
		case 2:
			InActiveOnly = false;
			break;
		case 1:
			InActiveOnly = true;
			break;
		default:
			DelphiSystem.Assert(false, "TProject.initBeanInConfigurations: false");
			break;
		}; // case
		
		if(InActiveOnly) {
			// the bean is enabled in the active configuration only
			for(Ind = getCnfgCount()-1; Ind>=0; Ind--) {
				if(getFCnfgList().get(Ind) != ActiveConfiguration) {
					// A configuration without an entry for the bean gets one added as disabled; an
					// existing entry is set to disabled.
					if(((TConfiguration)getFCnfgList().get(Ind)).getBeanList().indexOfItemId(Bean.CompNumb)<0) {
						((TConfiguration)getFCnfgList().get(Ind)).getBeanList().add(Bean.CompNumb, false);
					} else {
						((TConfiguration)getFCnfgList().get(Ind)).getBeanList().setBoolAt(Bean.CompNumb, false);
					}
				}
			}; // for
		}
	}

	@Override
	public String getID() {
		StringBuffer Result = new StringBuffer();
		StringBuffer Output = new StringBuffer();
		StringBuffer PrjDir = new StringBuffer();
	
		// An unsaved project reports an empty path, e.g. name Untitled gives name="Untitled.pe"
		// path="".
		if("Untitled".contentEquals(getProjectName())) {
			// special name stands for that project was not saved yet
			PrjDir.setLength(0);
		} else {
			PrjDir.setLength(0);
			PrjDir.append(getProjectDir());
		}
	
			Output.setLength(0);
			Output.append(
				new StringBuffer().append    ("<PEproject>\r\n")
				.append    ("   <ID name=\"").append(getProjectName())
				.append    (".pe\" ")
				.append    ("path=\"").append(PrjDir).append("\"/>")
				.append    (" ")
				.append    ("\r\n")
				.append    ("   <ClassID>").append(String.valueOf(getClassID()))
				.append    ("\r\n")
				.append    ("   </ClassID>")
				.append    ("\r\n")
				.append("</PEproject>").toString()
			);
	
		Result.setLength(0);
		Result.append(Output);
	
		return Result.toString();
	}

	// search for project object having given type and ID
	// if ID not found -> return null
	@Override
	public IPEProjectObject getProjectObject(int ObjectType, StringBuffer ID) {
		IPEProjectObject Result = null;
		int NodeTypes = 0;
		int NT_Mask = 0;
		TCompnt Bn = null ;
		TObjectList List = null;
		int Ind = 0;
		int NumbID = 0;
	
		Result = null;
		// get numerical ID if exists
		try {
			// A non-numeric ID counts as 0, so it and any non-positive ID return null.
			NumbID = SysUtils.StrToInt(ID.toString());
		} catch(Exception E) { if(PEDebug.isFSLdebug()) E.printStackTrace();
			NumbID = 0;
		}
		if(NumbID<=0) {
			return Result;
		}
	
		// needed types in set
		// Modules find in FGenProgs, FBeanProgs
		NodeTypes = Project.getNodeTypes(ObjectType);
		// Bit i of NodeTypes selects the TNodeType with ordinal i: the mask doubles for each enum
		// value in declaration order.
		NT_Mask = 1;
   		for(Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
			if((NT_Mask & NodeTypes)!=0 && Result == null) {
				// get list
				List = PrjList[NT.ordinal()];
				// The do/while(false) lets break skip to the mask shift for the current type.
				do {  // dummy loop
				if(List == null) {
					break;
				}
				// if this is BEAN, continue to others beans not on lists
				if(Cnfgrtns.TNodeType.ntBEAN == NT) {
					// for all beans, not only enabled
					Bn = null;
					for( ; (Bn = getNextCompnt(Bn))!=null; ) {
						if( Bn.getNumbId() == NumbID ) {
							// break after first
							Result = Bn;
							break; // loop for all beans
						} // if
					}; // for all beans
					break;
				}
				// Searches from the end of the list and stops at the first match.
				for( Ind=List.count(); (Ind-->0) && Result==null; ) {
					if (((TPrjNode)List.get(Ind)).getNumbId() == NumbID) {
						// break after first
						Result = (TPrjNode)List.get(Ind);
					}
				}; // for all nodes of type with index type
				} while(false); // dummy loop
			} // mask != 0
			NT_Mask *= 2;
		} // for all type bases
	
		return Result;
	}

	// return count of project objects having given type
	@Override
	public int getProjectObjectsCount(int ObjectType) {
		int Result = 0;
		int NodeTypes = 0;
		int NT_Mask = 0;
		TCompnt Bean = null;
		TCompnt InhrBean = null;
		TObjectList List = null;
		int Ind = 0;
	
		Result = 0;
	
		// needed types in set
		// Modules find in FGenProgs, FBeanProgs
		NodeTypes = Project.getNodeTypes(ObjectType);
		NT_Mask = 1;
		for(Cnfgrtns.TNodeType NT : Cnfgrtns.TNodeType.values()) {
			if((NT_Mask & NodeTypes)!=0) {
				// get list
				List = PrjList[NT.ordinal()];
				do {  // dummy loop
				if(List == null) {
					break;
				}
				// if this is BEAN, get count from inheritance list
				if(Cnfgrtns.TNodeType.ntBEAN == NT) {
					// for all beans, not only enabled
					for(Ind=0; Ind<=(List.count()-1); Ind++) {
						Bean = (TCompnt)List.get(Ind);
						// beans with no inheritance are treated as inheritance on themselves
						InhrBean = Bean; // for first loop
						// Each bean counts once for every step around its inheritance ring until
						// the chain returns to the bean. A bean without inheritance counts 1, and
						// a ring of 3 counts 3.
						do {
							InhrBean = Bean.getNext_Compnt(InhrBean);
							Result++;
						} while(!(InhrBean==Bean));
						// bean without inheritance - Next_Compnt returns the bean itself
					} // for all beans
				} else {
					Result += List.count();
				}
				} while(false); // dummy loop
			} // mask != 0
			NT_Mask *= 2;
		} // for all type bases
		return Result;
	}

	// decode bean number from the given item of a comma list parameter
	public TCompnt decodeBeanParam(String Param, int ParamIndex) {
		TCompnt Result = null;
		StringBuffer ParStr = new StringBuffer();
		int CompID = 0;
	
		Result = null;
	
		ParStr.setLength(0);
		ParStr.append(Utils.itemFromCList(Param.toString(), ParamIndex, true));
		// An empty item or the text null (any case) yields null. findBean may also return null for
		// an unknown number.
		if(ParStr.length() != 0 && !SysUtils.SameText(ParStr.toString(), "null")) {
			CompID = SysUtils.StrToInt(ParStr.toString());
			Result = findBean(CompID);
		}
	
		return Result;
	}



}
