/*
 * Generates event-handler code for a project's components and merges it into event modules. The
 * recursive walkers visit a bean's enabled inherited beans before the bean itself and act only
 * where the bean's event module matches the requested one: they fill the "MethodList" macro list
 * and hints, append generated code per code type, or splice code into a loaded user file.
 * smartProcessExistingEventFile drives the merge path: it loads the user file, updates its header,
 * renames and fixes includes, adds bean, CPU and ISR code, deletes empty unused handlers, and
 * stores the result as the module's code. Settings come from the shared FPE_Sts, and FMainCpu
 * supplies the interrupt syntax and the ISR event module.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {

	/**
	 * Shared project state read throughout: ISR generation, lost generated events, destination
	 * language and compiler, the target CPU and the flags for deleting unused events and updating
	 * header comments.
	 */
	public TPE_Sts FPE_Sts;
	

	/**
	 * Main CPU component; its event module decides where ISRs go, its compiler descriptor gives
	 * the interrupt syntax, and it is merged after all beans.
	 */
	public TCpu FMainCpu;
	
	/* --- Define all component events: generate "MethodList" macroprocessor  --
	   --- program list and the event hints                                    -- */
	public void defineCompEventsIntoMethodList(String EventModule, SYSTEM_PPOINTER ListOfEventHandlers, TCompnt Bean,
			SYSTEM_PPOINTER MP) {
		int EvntInd;
		int EvntCnt;
		TInspItem Itm;	
		int Ind;		
		EvntInd = 0;
		EvntCnt = 0;
		Itm = null;
		Ind  = 0;
		if (!Bean.isEnabled()  ) return;
		// Inherited beans are visited last to first and only when the bean has properties; each
		// child checks its own event module, so its events can be listed even when this bean's
		// module differs.
		if (Bean.PropList.getCount() > 0){ Ind = Bean.InhrItmsList.count(); while ( Ind > 0) { --Ind; Itm = (TInspItem)(Bean.InhrItmsList.get(Ind)); if ((Itm instanceof TInhrItem) && Itm.isEnabled()) if( ((TInhrItem)Itm).getBean() != null) defineCompEventsIntoMethodList(EventModule.toString(), ListOfEventHandlers, ((TInhrItem)Itm).getBean(), MP); }};
		// SameText compares without regard to case, so "Events" and "EVENTS" name the same module.
		if ( ! (SysUtils.SameText(Bean.getEventModule(), EventModule.toString())) ) return;
		EvntInd = 0; EvntCnt = Bean.getEventsNum(); 
		for ( EvntInd= 0 ;
		      EvntInd <  EvntCnt ;
		      ++EvntInd) {
			 // Events the bean places in another event module are skipped, while the rest of the
			 // loop continues.
			 if (!Bean.isEventInEventModule( EvntInd) ) continue;
			((TMacroProcessor)(MP.val)).addToPrgList("MethodList", Bean.getEventName(EvntInd));
			// The hint macro is keyed by the event name plus "_Hint", e.g. event "Ev1" gives
			// "Ev1_Hint"; the same name is also recorded in ListOfEventHandlers, which
			// deleteUnusedEvents later uses to keep live handlers.
			ComponentItems.defineMtdEvntHint_MaxLen((TMacroProcessor)(MP.val), ((Bean.getEventName(EvntInd)) + "_Hint"), Bean.getEventHint(EvntInd).toString());
			((TStringList)(ListOfEventHandlers.val)).add(Bean.getEventName( EvntInd));
		
		};
	}
	
	
	/**
	 * Appends the generated code of every in-module event to EventCode, one list per code type,
	 * but only for the types flagged in CreateModule, which is indexed by TEventCodeType ordinal.
	 */
	public void addEventCode(String EventModule, TCompnt Bean, boolean CreateModule[],
	SYSTEM_PPOINTER EventCode) {
		int EvntInd;
		int EvntCnt;
		TInspItem Itm;
		int Ind;
		TStringList EventCodeStrList;
			EvntInd=  0;
			EvntCnt=  0;
			Itm=  null;
			Ind=  0;
			EventCodeStrList=  null; 
			if (!Bean.isEnabled()  ) return;
			// Same inherited-bean recursion and property guard as in
			// defineCompEventsIntoMethodList, so inherited code is appended before this bean's own
			// code.
			if (Bean.PropList.getCount() > 0){ Ind = Bean.InhrItmsList.count(); while ( Ind > 0) { --Ind; Itm = (TInspItem)(Bean.InhrItmsList.get(Ind)); if ((Itm instanceof TInhrItem) && Itm.isEnabled()) if( ((TInhrItem)Itm).getBean() != null) addEventCode(EventModule.toString(), ((TInhrItem)Itm).getBean(), CreateModule, EventCode); }};
			if ( ! (SysUtils.SameText(Bean.getEventModule(), EventModule.toString())) ) return;
			// One scratch list serves every event and code type of this bean; recursive calls
			// allocate their own, and the finally block frees this one even if getEventCode
			// throws.
			EventCodeStrList = new TStringList();
			try {
			EvntInd = 0; EvntCnt = Bean.getEventsNum();
			for ( EvntInd= 0 ;
			      EvntInd <  EvntCnt ;
			      ++EvntInd) {
					if (!Bean.isEventInEventModule( EvntInd) ) continue;
			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values() ) {
				if (CreateModule[ECT.ordinal()]) {
					// Cleared before each fetch so only this event's code for this type is
					// appended; addStrings adds to, not replaces, the accumulated module code.
					EventCodeStrList.clear();
					Bean.getEventCode(Bean.getEventOrigName(EvntInd), ECT, EventCodeStrList);
					((TEventImplement)EventCode.val).EventCode[ECT.ordinal()].addStrings( EventCodeStrList);
				};
			}
			}
			} finally {
				EventCodeStrList.Destroy();
			};
	}
	
	
	/* Compile event user code (I.e. all empty event codes) from all components
	* (i.e, those enabled resources that need event code) and join it into single
	* event unit.
	*/
	public void addSmartEventCode(String EventModule, PEtypes.TEventCodeType EvCode, TCompnt Bean, TStringList UserFile, SYSTEM_PLONGINT UserFileModuleEnd,
	SYSTEM_PPOINTER ChangesDescr) {
		int EvntInd;
		int EvntCnt;
		int Ind;
		StringBuffer SyntaxDecl = new StringBuffer();
		TInspItem Itm; 
		TStringList EventCodeStrList;		
		EvntInd=  0;
		EvntCnt=  0;
		Ind=  0;
		Itm=  null; 
		EventCodeStrList=  null; 
		if (!Bean.isEnabled()  ) return;
		
		// Unlike the two walkers above, the inherited beans are visited here whether or not the
		// bean has any properties.
		Ind  = Bean.InhrItmsList.count(); while ( Ind > 0) { --Ind; Itm = (TInspItem)(Bean.InhrItmsList.get(Ind)); if ((Itm instanceof TInhrItem) && Itm.isEnabled()) if( ((TInhrItem)Itm).getBean() != null) addSmartEventCode(EventModule.toString(), EvCode, ((TInhrItem)Itm).getBean(), UserFile, UserFileModuleEnd, ChangesDescr); };	
		
		if ( ! (SysUtils.SameText(Bean.getEventModule(), EventModule.toString())) ) return;
		
		EventCodeStrList = new TStringList();
			
			try {
			EvntInd = 0; EvntCnt = Bean.getEventsNum();
			for ( EvntInd= 0 ;
			      EvntInd <  EvntCnt ;
			      ++EvntInd) {
					if (!Bean.isEventInEventModule( EvntInd) ) continue;
					// The declaration form is chosen by code type: interface syntax when EvCode is
					// evcodeINTERFACE, implementation syntax otherwise.
					SyntaxDecl.setLength(0); SyntaxDecl.append(Bean.getEventSyntax(EvntInd, (EvCode == PEtypes.TEventCodeType.evcodeINTERFACE)));
					// An event without a declaration cannot be located or inserted, so an internal
					// error is recorded on the bean and only that event is skipped.
					if (SyntaxDecl.length() == 0){Bean.addError(PEtypes.TErrorType.errINTERNAL, "Component does not specify event declaration: "+ Bean.getEventName(EvntInd)); continue;};
					
					SimpleSyntax.spacesIntoSyntax(SyntaxDecl);
					EventCodeStrList.clear();
					Bean.getEventCode(Bean.getEventOrigName(EvntInd), EvCode, EventCodeStrList);
					// The second argument is true for component events and false for ISRs;
					// UserFileModuleEnd is passed by reference, and the strings are passed as
					// fresh copies.
					TProject_smartEventCode(EvCode == PEtypes.TEventCodeType.evcodeINTERFACE, true, UserFile, EventCodeStrList, (TStringList)(ChangesDescr.val), UserFileModuleEnd, new StringBuffer().append(EventModule), new StringBuffer().append(Bean.getEventName(EvntInd)), new StringBuffer().append(SyntaxDecl), new StringBuffer().append(Bean.getCompType()));
			
			}
			
			}finally {EventCodeStrList.Destroy();};
	}
	
	
	/**
	 * Expands each ISR name through the macroprocessor into declaration or definition code and
	 * either merges it smartly or appends it to the user file.
	 */
	public void addISRsCode(String EventModule, TStringList UserFile, boolean IsInterface, boolean Smart,
	       SYSTEM_PPOINTER MP, SYSTEM_PPOINTER ChangesDescr, SYSTEM_PLONGINT UserFileModuleEnd,
	       SYSTEM_PPOINTER ISRs) {
		TStringList ISR_Code;
		TStringList ISR_MP_Code;
		int Ind;
		StringBuffer SyntaxDecl = new StringBuffer();
		StringBuffer IsrName = new StringBuffer();
		TMacroProcParam MPP;
		ISR_Code=  null; 
		ISR_MP_Code=  null; 
		Ind=  0;
		MPP=  null;		
		// Nothing is done unless ISR generation is on, at least one ISR is listed, and the
		// requested module is the main CPU's event module.
		if ((!FPE_Sts.GenerateISRs) || (((TStringList)(ISRs.val)).count() <= 0) ||
		       (!(SysUtils.SameText(FMainCpu.getEventModule(), EventModule.toString()))) ) return;
		
		ISR_Code = new TStringList();
		ISR_MP_Code = new TStringList();
		
		// Demo builds run the macro script as estDEMO_DRV, others as estDRV.
		if (Config.isDemoVersion(false, FPE_Sts)) MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
		  else MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
		
		try {
		// ISRs are processed from the last name to the first.
		Ind = ((TStringList)(ISRs.val)).count(); while (Ind > 0){--Ind;
			ISR_Code.clear();
			ISR_MP_Code.clear();
			IsrName.setLength(0); IsrName.append(((TStringList)(ISRs.val)).get(Ind));

			if (IsInterface) {
				
				// The macro input is one include line with the ISR name as its argument, e.g. ISR
				// "Isr1" gives "%include Common\DeclareISRcomplete.prg(Isr1)".
				ISR_MP_Code.add("%include Common\\DeclareISRcomplete.prg(" + IsrName + ')');
				SyntaxDecl.setLength(0); SyntaxDecl.append(FMainCpu.DestCompilerDesc.InterruptInterfaceSntx);
				// With no interface syntax for interrupts the whole method returns, so the
				// remaining ISRs are skipped; the finally block still frees the lists.
				if (SyntaxDecl.length() == 0) return;

			}
			 else { 
				 ISR_MP_Code.add("%include Common\\DefineISRcomplete.prg(" + IsrName + ')');
				SyntaxDecl.setLength(0); SyntaxDecl.append(FMainCpu.DestCompilerDesc.InterruptImplementSntx); 
			}
			// The one parameter object is reused for every ISR, so its input, name buffers and
			// output list are reset before each convertSrc call; the expanded code lands in
			// ISR_Code.
			MPP.InputCode = ISR_MP_Code; MPP.SetSection = false; MPP.RelSysFileName.setLength(0); MPP.ErrorOwnerName.setLength(0); 
			MPP.ErrorOwnerName.append("ISR"); MPP.Implment = ISR_Code; 
			((TMacroProcessor)(MP.val)).convertSrc(MPP);
			
			// The smart path inserts each ISR through TProject_smartEventCode using the CPU's
			// component type; otherwise the expanded code is appended to the end of UserFile.
			if (Smart) {
				
				SimpleSyntax.spacesIntoSyntax(SyntaxDecl);
				
				TProject_smartEventCode(IsInterface, false, UserFile, ISR_Code, (TStringList)(ChangesDescr.val), UserFileModuleEnd, new StringBuffer().append(EventModule), new StringBuffer().append(IsrName), new StringBuffer().append(SyntaxDecl), new StringBuffer().append(FMainCpu.getCompType()));
	
			} else UserFile.addStrings( ISR_Code);
		}
		
		}finally {ISR_Code.Destroy(); ISR_MP_Code.Destroy(); MPP.Destroy();};
	}
	
	
	public void deleteUnusedEvents(String EventModule, SYSTEM_PPOINTER ListOfEventHandlers,
	                             TStringList UserFile, boolean Intrfc, TCompnt Bean,
	                             SYSTEM_PPOINTER ChangesDescr, SYSTEM_PPOINTER CannotDelEvents) {
		int EInd;
		int EvStartLine;
		int EvEndLine;
		StringBuffer DelEventName = new StringBuffer();		
		TStringList LostEvents;
		boolean Found;
		PE_Compiler.TImplContains ImplContains;
		
		EInd = 0; EvStartLine = 0; EvEndLine=0; DelEventName.setLength(0); LostEvents= null;
		Found = false; ImplContains = PE_Compiler.TImplContains.icERROR;
	
		// Bean must not be null; the CPU list and getNextCompnt supply the beans.
		DelphiSystem.Assert(Bean != null, "TProject.deleteUnusedEvents: Bean <> nil");
		/* Event is "unused" if:
		 * 1. it was already generated
		 * 2. it is not in ListOfEventHandlers list
		 * 3. it belongs to one of the generated beans
		 * 4. component is disabled, or the event is set to "No" or "Never",
		 *    or the event belongs to another event module
		 * Event is deleted only if its implementation contains nothing
		 * or only a comment.
		 * Events of deleted components (listed in GenEventsLost) are handled
		 * the same way below.
		*/
		if (Bean.getGenerated()!= false) if (SysUtils.SameText(Bean.GenEventModule.toString(), EventModule.toString()) ){
			// Events are scanned from last to first; the nested ifs below apply the rules listed
			// above one after another.
			EInd = Bean.getEventsNum(); 
			while (EInd > 0) {
				--EInd;
				DelEventName.setLength(0);
				
				DelEventName.append(Bean.getGenEventName(EInd));
				if (Bean.getEventGenerated(EInd)!= false) if ( (!Bean.getCompEnabled()) ||
				     (Bean.getEventSelected(EInd) == PEtypes.TSelection.selNO) || (Bean.getEventSelected(EInd) == PEtypes.TSelection.selNEVER) ||
				     (!SysUtils.SameText(Bean.getEventModule(), EventModule.toString()))  )
				   if (((TStringList)(ListOfEventHandlers.val)).indexOf(DelEventName.toString()) < 0)
				     if (((TStringList)(CannotDelEvents.val)).indexOf(DelEventName.toString()) < 0) {
	
					// The finder returns the handler's line range and body kind through these
					// wrappers, which are copied back into the locals right after the call.
					SYSTEM_PLONGINT EvStartLineRef =  new SYSTEM_PLONGINT(EvStartLine);
					
					SYSTEM_PLONGINT EvEndLineRef = new SYSTEM_PLONGINT(EvEndLine);
					
					
					SYSTEM_PLONGINT ImplContainsRef =  new SYSTEM_PLONGINT(ImplContains.ordinal());
					
					Found = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule.toString(), 
														DelEventName.toString(),
														Bean.getEventSyntax(EInd, Intrfc),
														EvStartLineRef, EvEndLineRef, ImplContainsRef);
					// The body kind travels as an ordinal and is turned back into a TImplContains
					// value.
					ImplContains = PE_Compiler.TImplContains.values()[ImplContainsRef.val];
					EvEndLine = EvEndLineRef.val;
					EvStartLine = EvStartLineRef.val;
					
					if (Found) {
						// A handler whose body holds more than nothing or a comment is kept and
						// recorded in CannotDelEvents, so later calls for other beans and the
						// lost-events pass skip it.
						if ((ImplContains != PE_Compiler.TImplContains.icNOTHING) && (ImplContains != PE_Compiler.TImplContains.icCOMMENT)) {
							((TStringList)(CannotDelEvents.val)).add( DelEventName.toString());
							continue;
							};
						while ( EvStartLine <= EvEndLine){
							UserFile.delete( EvStartLine); --EvEndLine;
						};
						/* remove empty lines left after the deleted handler*/
						while ( (EvStartLine < UserFile.count())  ){if  (SysUtils.Trim(UserFile.get( EvStartLine )).length() == 0)
						         UserFile.delete( EvStartLine );
						       else break;
						      };
						// The console message is skipped during automated project testing, but the
						// change description is recorded in every case.
						if (!Config.ProjectAutoTesting) Utils_Console.logConsole_CDE("Smart event code linker" + ": " +
						                    "Empty event handler \"" + (DelEventName) +
						                    "\" removed from " + Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[((Intrfc) ? 1 : 0)] +
						                    " file of the event module \"" +EventModule+
						                    "\" (from component: \"" + Bean.getNodeNameWithType() + "\")");
						((TStringList)(ChangesDescr.val)).add("  > \"" + (DelEventName) + "\" unused empty event handler template removed");
						};
					};
	
				};
		};
	
		/* All unused events listed in the GenEventsLost are generic
		*  and belongs to the deleted components. Since there is
		*  usually more of them, everything here is made in generic
		*  way.
		*/
			if (FPE_Sts.GenEventsLost != null) { EInd = FPE_Sts.GenEventsLost.indexOf(EventModule.toString());
			// GenEventsLost is looked up by module name, and its object for that entry is the list
			// of event names to check.
			if ( EInd >= 0) {
				LostEvents = (TStringList)(FPE_Sts.GenEventsLost.getObject( EInd));
				
				EInd = LostEvents.count();
				while (EInd > 0) {
					--EInd;
					DelEventName.setLength(0);
					DelEventName.append(LostEvents.get( EInd));
					if (((TStringList)(ListOfEventHandlers.val)).indexOf(DelEventName.toString()) < 0)
					  if (((TStringList)(CannotDelEvents.val)).indexOf(DelEventName.toString()) < 0) {
							
							SYSTEM_PLONGINT EvStartLineRef =  new SYSTEM_PLONGINT(EvStartLine);
							
							SYSTEM_PLONGINT EvEndLineRef = new SYSTEM_PLONGINT(EvEndLine);
							
							
							SYSTEM_PLONGINT ImplContainsRef =  new SYSTEM_PLONGINT(ImplContains.ordinal());
							
							// Lost events have no bean left to supply a declaration, so a generic
							// syntax is used, index 1 for interface files and 0 for implementation
							// files.
							Found = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule.toString(), 
																DelEventName.toString(),
																Project.DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[((Intrfc) ? 1 : 0)].toString(),
																EvStartLineRef, EvEndLineRef, ImplContainsRef);
							ImplContains = PE_Compiler.TImplContains.values()[ImplContainsRef.val];
							EvEndLine = EvEndLineRef.val;
							EvStartLine = EvStartLineRef.val;
									if (Found) {
							
							if ((ImplContains != PE_Compiler.TImplContains.icNOTHING) && (ImplContains != PE_Compiler.TImplContains.icCOMMENT)) { 
								((TStringList)(CannotDelEvents.val)).add(DelEventName.toString()); 
								continue;
								};
							while ( EvStartLine <= EvEndLine) { 
								UserFile.delete( EvStartLine); --EvEndLine; };
							while ( (EvStartLine < UserFile.count())  ) { 
								if  (SysUtils.Trim(UserFile.get( EvStartLine )).length() == 0){ 
								UserFile.delete( EvStartLine);
								}
							     else { break;}
							};
							if (!Config.ProjectAutoTesting) 
								Utils_Console.logConsole_CDE("Smart event code linker" + ": " + "Empty event handler \"" +
							                (DelEventName) +
							                    "\" removed from " + Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[((Intrfc) ? 1 : 0)] +
							                    " file of the event module \"" + EventModule +
							                    "\" (from removed component)");
							((TStringList)(ChangesDescr.val)).add("  > \"" + (DelEventName) + "\" unused empty event handler template removed");
								}
						}
				};
			};
		}
	}
					
	/**
	 * Applies deleteUnusedEvents to every bean, then to every CPU; it does nothing unless the
	 * destination language's define symbol is exactly "ANSIC".
	 */
	public void deleteUnusedEvents_All(String EventModule, SYSTEM_PPOINTER ListOfEventHandlers,
		                             TStringList UserFile, boolean Intrfc, 
		                             SYSTEM_PPOINTER ChangesDescr, SYSTEM_PPOINTER CannotDelEvents) {
		TCompnt Bean;
		int CInd;
		Bean = null;
		CInd = 0;
		
		if (!(FPE_Sts.DestLanguageDesc != null && "ANSIC".contentEquals(FPE_Sts.DestLanguageDesc.DefineSym) )) return;
	
		/* find all components*/
		Bean = null; while(true) {Bean= getNextCompnt( Bean);
		if (Bean == null) break;
		deleteUnusedEvents(EventModule.toString(), ListOfEventHandlers, UserFile, Intrfc, Bean, 
			                   ChangesDescr, CannotDelEvents);
		};
		
		
		/* find all CPU components*/
		CInd  = getFCpuList().count(); while ( CInd > 0) { --CInd; deleteUnusedEvents(EventModule.toString(), ListOfEventHandlers, UserFile, Intrfc, ((TCompnt)(getFCpuList().get(CInd))), 
			                                        ChangesDescr, CannotDelEvents); };
	}
					
	
	/**
	 * Merges freshly generated code into the existing user file for one event module and code
	 * type, then stores the merged file as that type's code.
	 */
	public void smartProcessExistingEventFile(String EventModule, SYSTEM_PPOINTER ListOfEventHandlers,
	       boolean CreateModule[], SYSTEM_PPOINTER AllModules, SYSTEM_PPOINTER GenAllModules,
	       SYSTEM_PPOINTER ExtModules, SYSTEM_PPOINTER GenExtModules, 
	       String FileName, PEtypes.TEventCodeType EvCodeType, TEventImplement EventCode, TEventImplement EndCode,
	       SYSTEM_PPOINTER MP, SYSTEM_PPOINTER ChangesDescr, SYSTEM_PLONGINT UserFileModuleEnd, SYSTEM_PPOINTER ISRs,
	       SYSTEM_PPOINTER CannotDelEvents) {
		TStringList GenModule;
		int Ind;
		int ModuleBegin;
		boolean RenameISRs;
		TStringList UserFile = new TStringList(); 
		GenModule = null;
		Ind = 0;
		ModuleBegin = 0; 
		RenameISRs = false;
			
		try {
		/* 1. Read user file*/
		Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName.toString());
	
		/* Do not create Enter Code file if it doesn't exist in the project directory*/
		if (UserFile.count() == 0) { Idea2Text.deletePrjFile(FPE_Sts, FileName.toString());
		// A missing or empty user file is deleted and left alone; CreateModule and EventCode stay
		// unchanged, and the finally block still frees UserFile.
		return; };
	
		/* 2. update the header comment of the user module*/
		if (FPE_Sts.GenUpdateUserModulesComments) {
			
			GenModule = new TStringList(); 
			// The header comment is refreshed from the generated module plus its end code, joined
			// in that order.
			GenModule.assign(EventCode.EventCode[EvCodeType.ordinal()]); GenModule.addStrings(EndCode.EventCode[EvCodeType.ordinal()]);
			updateUserModuleAnsiCComment( UserFile, GenModule);
			GenModule.Destroy();
		}
	
		// Clearing this code type's flag means a later addEventCode call given the same array adds
		// no generated code of that type.
		CreateModule[EvCodeType.ordinal()] = false;
		/* call project routines*/
		RenameISRs = FPE_Sts.GenerateISRs && 	SysUtils.SameText(Utils_Files.extractFileNameOnly(FileName.toString()), ((TCpu)(FPE_Sts.TgtCpu)).getEventModule());
		smartRename((EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE), UserFile, (TStringList)(ChangesDescr.val), FileName.toString(), RenameISRs);
		smartIncludes(UserFile, EventCode.EventCode[EvCodeType.ordinal()], (TStringList)(AllModules.val), (TStringList)(GenAllModules.val), (TStringList)(ExtModules.val), (TStringList)(GenExtModules.val),
		(TStringList)(ChangesDescr.val), EventModule.toString(), false);
	
		/* find the end of the module, then add the event code of all components*/
		SYSTEM_PLONGINT ModuleBeginRef = new SYSTEM_PLONGINT(ModuleBegin);
		// The module end found here is written into UserFileModuleEnd, which the insertion calls
		// below read and can move as code is added.
		Project.findModuleBeginAndEnd( Utils_Files.extractFileNameOnly(FileName.toString()),
			                             PEtypes.TExtType.extCODE, UserFile, (TCompilerDesc)(FPE_Sts.DestCompilerDesc),
			                             ModuleBeginRef, UserFileModuleEnd);
		ModuleBegin = ModuleBeginRef.val;
		// Beans are merged from the last in the list to the first, and the main CPU follows them.
		Ind = getFBeanList().count(); while (Ind > 0) { --Ind;
			addSmartEventCode(EventModule.toString(), EvCodeType, ((TCompnt)(getFBeanList().get(Ind))), UserFile, UserFileModuleEnd, ChangesDescr);
		};
	
		addSmartEventCode(EventModule.toString(), EvCodeType, FMainCpu, UserFile, UserFileModuleEnd, ChangesDescr);
	
		/* Add ISRs
		 * - in the case of smart linker (Smart = true) the <SetSection>
		*   command is not used;
		*/
		addISRsCode(EventModule.toString(), UserFile, (EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE), true, MP, ChangesDescr, UserFileModuleEnd, ISRs);
	
		/* delete all unused events (from components that are now disabled
				* or that have disabled events)*/
		if (FPE_Sts.DeleteUnusedEvents) { deleteUnusedEvents_All(EventModule.toString(), ListOfEventHandlers, UserFile, (EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE),
			                              ChangesDescr, CannotDelEvents); 
		};
		
		/* store the updated user file as the event code*/
		EventCode.EventCode[EvCodeType.ordinal()].assign( UserFile);
	
		} finally {
			UserFile.Destroy();
		};	
	}
	
}
