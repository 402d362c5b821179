package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import java.util.Iterator;
import java.util.List;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

	public TPE_Sts FPE_Sts;
	
	protected TCpu FMainCpu;
	/**
	 * Generates the event module of the given name.
	 * In smart update mode an existing event module found in the project directory or,
	 * failing that, in the generated code directory is processed by smartProcessExistingEventFile.
	 */
	protected void generateEventModule(String EventModule,
			TStringList listOfEventHandlers,
			TStringList TempFileList,
			TStringList AllModules,
			TStringList GenAllModules,
			TStringList ExtModules,
			TStringList GenExtModules,
			TStringList HelpFile,
			TStringList Comment,
			TStringList ISRs
			) {
		
		TStringList CannotDelEvents = null;
		TStringList ChangesDescr = null;
		int UserFileModuleEnd = 0;
		TEventImplement EventCode = null;
		TEventImplement EndCode;
		boolean [] CreateModule = new boolean[PEtypes.TEventCodeType.values().length];
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer File_Name = new StringBuffer();
		boolean OverWriteThisEvent = false;
		TMacroProcessor MP = FPE_Sts.MP;
		TMacroProcParam MPP = null;
		TMP_Bindings TmpPrgDefines = new TMP_Bindings(true);
		int Ind = 0;
		TStringList UserModule_Copyright = null;
		boolean OK = false;
		
		EventCode = new TEventImplement();
		EndCode = new TEventImplement();
		CannotDelEvents = new TStringList();
		
		try {	
			// Sorted with dupIgnore, so an event reported more than once is kept as a single
			// entry.
			CannotDelEvents.setSorted(true);
			CannotDelEvents.duplicates = Classes.TDuplicates.dupIgnore;
			// Clear module specific PrgList items:
			MP.resetPrgDefines();
			   
			// Module defines go into a binding owned by this method. The finally block resets MP
			// before destroying it.
			MP.PrgDefines = TmpPrgDefines;
			// Clear module specific variables:
			MP.clearLocalDefines();
			
			TmpPrgDefines.addDefine("ModuleName", EventModule);
			TmpPrgDefines.addDefine("DeviceName", EventModule);
			TmpPrgDefines.addDefine("DeviceType", "Events");
		 	   
			UserModule_Copyright = new TStringList();
			if (PEDebug.isFSLdebug())
				UserModule_Copyright.add("Copyright Sample Chipworks, Inc. All Rights Reserved.");
			else
				UserModule_Copyright.add("");
			MP.addPrgList("BeanUserCopyright", Macros.TListType.ltSTRINGLIST, UserModule_Copyright);
			// The list now belongs to MP's program list, which is why it is not destroyed in the
			// finally block.
			UserModule_Copyright = null;
			// Create list of method list for all used components:
			Ind = getFBeanList().count();
			// Components are visited from last to first, and the main CPU is visited after all of
			// them. The MethodList order follows this order.
			while (Ind>0) {
				Ind--;
	            {
	            	// The wrapper acts as a var parameter. The callee may replace the list, so the
	            	// value is read back after each call.
	            	SYSTEM_PPOINTER handlersRef = new SYSTEM_PPOINTER(listOfEventHandlers);
	             	defineCompEventsIntoMethodList(EventModule, handlersRef, (TCompnt)getFBeanList().get(Ind), MP);
	             	listOfEventHandlers = (TStringList) handlersRef.val;
	            }
			}
			SYSTEM_PPOINTER handlers = new SYSTEM_PPOINTER(listOfEventHandlers);
            defineCompEventsIntoMethodList(EventModule, handlers, FMainCpu, MP);   
            listOfEventHandlers = (TStringList) handlers.val;
			// Load Event template:
            if (Config.isDemoVersion(false, FPE_Sts))
                MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
            else
                MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
            // The template's interface and implementation output is written straight into
            // EventCode. Its closing part goes to EndCode, which is appended only after the event
            // and ISR code.
            MPP.RelSysFileName.setLength(0);
            MPP.RelSysFileName.append("Drivers\\Event.src");
            MPP.Intrfc = EventCode.getIntrface();
            MPP.Implment = EventCode.getImplment();
            MPP.IntrEnd = EndCode.getIntrface();
            MPP.ImplEnd = EndCode.getImplment();
            MPP.Comment = Comment;
            MPP.SetSection = true;
			MP.convertSrc(MPP);
			
			// Every code type starts enabled. CreateModule goes to smartProcessExistingEventFile
			// by reference, and only the types still flagged afterwards get event code, ISR code
			// and end strings below.
			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
				CreateModule[ECT.ordinal()] = true;
			}
			
			if (FPE_Sts.EventModulesUpdate == Types.TOverWriteUserModules.oweSMART) {
		        OverWriteThisEvent = false;
	            ChangesDescr = getUserModuleGenChangesDescr(EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE));
	            // The project event directory is searched first; the generated-code directory is
	            // used only when no file exists there. The same applies to the header below.
	            if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) // Event module found in Project path?
	            {
	            	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
	            	// UserFileModuleEnd is passed by reference, so the value left by the code file
	            	// carries into the header step and then into addISRsCode.
	            	SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	            	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                smartProcessExistingEventFile(EventModule,listOfEventHandlers,
				    		CreateModule,AllModules,GenAllModules,
				    		ExtModules,GenExtModules,
				    		FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE),
							PEtypes.TEventCodeType.evcodeIMPLEMENT, EventCode, EndCode, MP,
				            changesRef,
				            userEndRef,
				            ISRs, cannotDelRef);
	                ChangesDescr = (TStringList) changesRef.val;
	                UserFileModuleEnd = userEndRef.val;
	                CannotDelEvents = (TStringList) cannotDelRef.val;
	            }
	            else if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) //Event module found in GeneratedCode directory?
	            {
	            	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
					SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	            	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                smartProcessExistingEventFile(EventModule,listOfEventHandlers,
				    		CreateModule,AllModules,GenAllModules,
				    		ExtModules,GenExtModules,
				    		FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE),
				            PEtypes.TEventCodeType.evcodeIMPLEMENT, EventCode, EndCode, MP,
				            changesRef,
				            userEndRef,
				            ISRs, cannotDelRef);
	                ChangesDescr = (TStringList) changesRef.val;
	                UserFileModuleEnd = userEndRef.val;
	                CannotDelEvents = (TStringList) cannotDelRef.val;
		        }
	            // This lookup replaces the change description obtained for the code file, so from
	            // here on ChangesDescr refers to the header.
	            ChangesDescr = getUserModuleGenChangesDescr(EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
	            if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) // Event module found in Project path?
	            {
	                if (!OverWriteThisEvent)
	                {
	                	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
	    				SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	                	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                    smartProcessExistingEventFile(EventModule,listOfEventHandlers,
								CreateModule,AllModules,GenAllModules,
								ExtModules,GenExtModules,
								FPE_Sts.DestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER),
								PEtypes.TEventCodeType.evcodeINTERFACE, EventCode, EndCode, MP,
								changesRef, userEndRef, ISRs, cannotDelRef);
	                    ChangesDescr = (TStringList) changesRef.val;
		                UserFileModuleEnd = userEndRef.val;
		                CannotDelEvents = (TStringList) cannotDelRef.val;
	                }
	            }
	            else if (Idea2Text.prjFileExists(FPE_Sts, FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) //Event module found in GeneratedCode directory?
	            {
	            	SYSTEM_PPOINTER changesRef = new SYSTEM_PPOINTER(ChangesDescr);
					SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
	            	SYSTEM_PPOINTER cannotDelRef = new SYSTEM_PPOINTER(CannotDelEvents);
	                smartProcessExistingEventFile(EventModule,listOfEventHandlers,
							CreateModule,AllModules,GenAllModules,
							ExtModules,GenExtModules,
							FPE_Sts.GenDestEvntDirectory + EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER),
							PEtypes.TEventCodeType.evcodeINTERFACE, EventCode, EndCode, MP,
							changesRef,
							userEndRef,
							ISRs, cannotDelRef);
	                ChangesDescr = (TStringList) changesRef.val;
	                UserFileModuleEnd = userEndRef.val;
	                CannotDelEvents = (TStringList) cannotDelRef.val;
	            }
	        }
	        
	    	// Event code is appended in the same component order used for the method list, with
	    	// the CPU last.
	    	Ind = getFBeanList().count();
	 		while (Ind>0) {
	 			Ind--;
	 			SYSTEM_PPOINTER eventCodeRef = new SYSTEM_PPOINTER(EventCode);
	            addEventCode(EventModule, (TCompnt) getFBeanList().get(Ind), CreateModule, eventCodeRef);
	            EventCode = (TEventImplement) eventCodeRef.val;
	        }
	        SYSTEM_PPOINTER eventCodeRef = new SYSTEM_PPOINTER(EventCode);
	        addEventCode(EventModule, FMainCpu, CreateModule,eventCodeRef);
	        EventCode = (TEventImplement) eventCodeRef.val;
	        for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
            {
                if (CreateModule[ECT.ordinal()])
                {
					SYSTEM_PLONGINT userEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
                    // The third argument is true only for the interface code type.
                    addISRsCode(EventModule,
				        EventCode.EventCode[ECT.ordinal()], 
				        ECT == PEtypes.TEventCodeType.evcodeINTERFACE,
				        false,
						MP, ChangesDescr, userEndRef, ISRs);
					UserFileModuleEnd = userEndRef.val;
                }
            }
            // Add End strings and do a final changes check:
            for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
            {
                if (CreateModule[ECT.ordinal()])
                {
                    // End strings are appended after the ISR code, so the template's closing part
                    // is always last in each file.
                    EventCode.EventCode[ECT.ordinal()].addStrings(EndCode.EventCode[ECT.ordinal()]);
                   
                    // In debug mode every change description for a generated file must be used up
                    // by this point.
                    if (PEDebug.isFSLdebug()) {
	                    ChangesDescr = getUserModuleGenChangesDescr(EventModule + "." + Config.getDestExt(FPE_Sts, Project.EVENT_CODE_TYPE_2_EXT_TYPE[ECT.ordinal()]));
	                    DelphiSystem.Assert(ChangesDescr.count()==0, "TProject.generateEventModule: ChangesDescr.Count = 0");
                    }
                    
                }

                // EndCode is cleared for every type, including types not generated.
                EndCode.EventCode[ECT.ordinal()].clear();
            }
            File_Name.setLength(0);
            File_Name.append(EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
            // An empty header produces no file, and any leftover temporary file with that name is
            // removed. A saved file is recorded as "tempPath=destinationPath" with the value 5.
            if (EventCode.getIntrface().count()>0) {
                OK = Names.saveToTempFile(FPE_Sts, EventCode.getIntrface(), new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), EventModule, TempFilePath);
                if (!OK) {
                	FPE_Sts.ErrAdapter.addOwnerError(512, EventModule, new StringBuilder("Error during writing into file: \"").append(FPE_Sts.DestTempDirectory).append(File_Name).append("\"").toString());                 	
                }
                else
                	TempFileList.addIntVal(TempFilePath + "=" + FPE_Sts.DestEvntDirectory + File_Name, 5);
            }
            else
            	Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), false);
            String codeFileName = EventModule + "." + Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE);
            File_Name.setLength(0);
            File_Name.append(codeFileName);
            if (EventCode.getImplment().count()>0) {
                OK = Names.saveToTempFile(FPE_Sts, EventCode.getImplment(), new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), EventModule, TempFilePath);
                if (!OK) {
                	FPE_Sts.ErrAdapter.addOwnerError(512, EventModule, new StringBuilder("Error during writing into file: \"").append(FPE_Sts.DestTempDirectory).append(File_Name).append("\"").toString());
                }
	            else
	            	TempFileList.addIntVal(TempFilePath + "=" + FPE_Sts.DestEvntDirectory + File_Name, 5);
            }
	         else
	        	 Names.removeTemporaryFile(FPE_Sts, new StringBuffer().append(FPE_Sts.DestTempDirectory).append(File_Name).toString(), false);
	         // The code lists are emptied once both files have been written.
	         for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
	        	 EventCode.EventCode[ECT.ordinal()].clear();
		 }
		 finally {			 
			 CannotDelEvents.Destroy();
			 // MPP is null if an exception occurs before the template is loaded.
			 if (MPP != null) MPP.Destroy();
			 // Reset before TmpPrgDefines is destroyed, so MP is not left holding the destroyed
			 // binding.
			 MP.resetPrgDefines();
			 TmpPrgDefines.Destroy();
			 EventCode.Destroy();
			 EndCode.Destroy();
		 }	  
	}

	/**
	 * Adds each selected event routine of Bean that belongs to EventModule to MethodList, defines
	 * its hint, and appends the routine to the handler list. ListOfEventHandlers.val must hold a
	 * TStringList. Inherited components are processed first, from last to first.
	 */
	public void defineCompEventsIntoMethodList(String EventModule, SYSTEM_PPOINTER ListOfEventHandlers,
			TCompnt Bean, 
			TMacroProcessor MP) {

		TInspItem Itm = null;
		int Ind = 0;

		// A disabled component is skipped together with all of its inherited components.
		if (!Bean.isEnabled()) return;
		// Inherited items are visited only when the component has properties.
		if (Bean.PropList.getCount()>0) {
			Ind = Bean.InhrItmsList.count();
			while (Ind>0) {
				Ind--;
                Itm = (TInspItem) Bean.InhrItmsList.get(Ind);
                if (!(Itm instanceof TInhrItem))
                    continue;
                if (!Itm.isEnabled())
                    continue;
                if (((TInhrItem)Itm).getBean() == null)
                    continue;
                defineCompEventsIntoMethodList(EventModule,ListOfEventHandlers,((TInhrItem)Itm).getBean(), MP);
			}
		}
		// This check comes after the recursion, so inherited components are handled even when this
		// component belongs to another event module.
		if (!Bean.getEventModule().equalsIgnoreCase(EventModule))
			return;
		List<TEvntItem> eventList = Bean.getAllEventItems(true);
		Iterator<TEvntItem> iterator = eventList.iterator();
		while (iterator.hasNext()) {
			TEvntItem evntItm = iterator.next();
		    // Only events selected at selALWAYS or above and placed in the event module are
		    // included. The same filter is used in addEventCode and addSmartEventCode.
		    if (evntItm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) && evntItm.isInEventModule())
		    {
		        MP.addToPrgList("MethodList",evntItm.getRoutineName());
                ComponentItems.defineMtdEvntHint_MaxLen(MP.PrgDefines, evntItm.getRoutineName() + "_Hint", evntItm.getUserDeclaration());
                ((TStringList)ListOfEventHandlers.val).add(evntItm.getRoutineName());
		    }
		}
	}
	
	/**
	 * Appends each selected event's code to EventCode.val for every code type still flagged in
	 * CreateModule. It uses the same traversal and filter as defineCompEventsIntoMethodList.
	 */
	public void addEventCode(String EventModule, 
			TCompnt Bean, 
			boolean[] CreateModule, 
			SYSTEM_PPOINTER EventCode) {		
		
		TInspItem Itm = null;
		int Ind = 0;
		TStringList EventCodeStrList = null;
		
		if (!Bean.isEnabled()) return;
		if (Bean.PropList.getCount()>0) {
			Ind = Bean.InhrItmsList.count();
			while (Ind>0) {
				Ind--;
                Itm = (TInspItem) Bean.InhrItmsList.get(Ind);
                if (!(Itm instanceof TInhrItem))
                    continue;
                if (!Itm.isEnabled())
                    continue;
                if (((TInhrItem)Itm).getBean() == null)
                    continue;
                addEventCode(EventModule,((TInhrItem)Itm).getBean(),CreateModule,EventCode);
			}
		}
		
		if (Bean.getEventModule().equalsIgnoreCase(EventModule)) {
			EventCodeStrList = new TStringList();
			try {
				List<TEvntItem> listEvents = Bean.getAllEventItems(true);
				for (TEvntItem evntItm : listEvents){ 
				  if (evntItm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) && evntItm.isInEventModule())
				  {
					  for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values())
                      {
                          if (CreateModule[ECT.ordinal()])
						  {
							  // The list is emptied for each code type, so each addStrings call
							  // carries only that event's code for that type.
							  EventCodeStrList.clear();
                              Bean.getEventCode(evntItm.getEventOrigName(),ECT, EventCodeStrList);
                              ((TEventImplement)EventCode.val).EventCode[ECT.ordinal()].addStrings(EventCodeStrList);						  
						  }
                      }
				  }
				}
			}
			finally {
				EventCodeStrList.Destroy();
			}
		}				
	}

	/**
	 * Processes one code type against an existing user file for Bean and its inherited components.
	 * Unlike the other two traversals, inherited items are walked even when the component has no
	 * properties. UserFileModuleEnd and ChangesDescr are shared by reference across all calls.
	 */
	public void addSmartEventCode(String EventModule,
						final PEtypes.TEventCodeType EvCode,
						TCompnt Bean, 
						TStringList UserFile, 
						SYSTEM_PLONGINT UserFileModuleEnd, 
						SYSTEM_PPOINTER ChangesDescr) {		
		
		int ind = 0;
		StringBuffer SyntaxDecl = new StringBuffer();
		TInspItem Itm = null;
		TStringList EventCodeStrList = null;
		
		if (!Bean.isEnabled()) return;
		
		ind = Bean.InhrItmsList.count();
		while (ind>0) {
			ind--;
            Itm = (TInspItem) Bean.InhrItmsList.get(ind);
                if (!(Itm instanceof TInhrItem))
                    continue;
                if (!Itm.isEnabled())
                    continue;
                if (((TInhrItem)Itm).getBean() == null)
                    continue;
                addSmartEventCode(EventModule,EvCode,((TInhrItem)Itm).getBean(),UserFile,UserFileModuleEnd,ChangesDescr);
		}		

		if (Bean.getEventModule().equalsIgnoreCase(EventModule)) {			
			EventCodeStrList = new TStringList();
			try {
				List<TEvntItem> listEvents = Bean.getAllEventItems(true);
				for (TEvntItem evntItm : listEvents) { 
				  	if (evntItm.getSelected().isGeqThan(PEtypes.TSelection.selALWAYS) && evntItm.isInEventModule())
					{
				  		SyntaxDecl.setLength(0);
                        SyntaxDecl.append(Bean.getEventSyntax(evntItm.getDeclaration(), EvCode == PEtypes.TEventCodeType.evcodeINTERFACE));
                        // An event without a declaration is logged as an internal error and
                        // skipped. The remaining events are still processed.
                        if (SyntaxDecl.length() == 0)
                        {
                            Bean.addError(PEtypes.TErrorType.errINTERNAL_LOG, new StringBuilder("Component does not specify event declaration: ").append(evntItm.getRoutineName()).toString());
                            continue;
                        }
				        // Spacing is applied to the declaration before it is handed on together
				        // with the event's code.
				        SimpleSyntax.spacesIntoSyntax(SyntaxDecl);
                        EventCodeStrList.clear();
                        Bean.getEventCode(evntItm.getEventOrigName(), EvCode, EventCodeStrList);
                        TProject_smartEventCode(EvCode == PEtypes.TEventCodeType.evcodeINTERFACE, true, UserFile,
                            EventCodeStrList, (TStringList) ChangesDescr.val,
                            UserFileModuleEnd, EventModule,
                            evntItm.getRoutineName(), SyntaxDecl.toString(),  Bean.getCompType());					  
					}
				}				
			}
			finally {
				EventCodeStrList.Destroy();
			}
		}	
		
	}	

}
