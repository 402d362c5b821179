package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.lang.CollectionsUtils;
import java.util.Collection;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
     protected TCpu FMainCpu;
     protected TCpu FLastGeneratedCpu;
    public TPE_Sts FPE_Sts;
	
    /**
     * Line numbers index the user file. implContains starts as icERROR, which never allows
     * deletion.
     */
    class FoundCodeRecord {
    	int firstLineNum;   // Line with first characters belonged to found event code (between this line and lastLineNum included will be deleted during event code optimization)
    	int declarationLineNum;  // Line with beginning of event declaration (name etc.)
    	int lastLineNum;   // Line with last characters belonged to found event code
    	PE_Compiler.TImplContains implContains = PE_Compiler.TImplContains.icERROR;
    }
	
	protected StringBuffer generateIsrTemplate(boolean isInterface, String isrName, String intVector, TStringList ret, TMacroProcessor MP) {
		assert(isrName != null);
		assert(ret != null);
		assert(MP != null);
		assert(intVector != null);
		
		ret.clear();
		// Without a main CPU, null is returned with ret already cleared, and the caller skips the
		// routine.
		if(FMainCpu == null) return null;

		TStringList srcCode = new TStringList();
		StringBuffer isrSyntaxDecl = new StringBuffer();
		if(isInterface) {
			srcCode.add(new StringBuilder("%include Common\\DeclareISRcomplete.prg(").append(isrName).append(")").toString());
		   	isrSyntaxDecl.setLength(0);
		   	isrSyntaxDecl.append(FMainCpu.DestCompilerDesc.InterruptInterfaceSntx);
		   	// Only the interface branch rejects an empty syntax. The implementation branch returns
		   	// the buffer even when it is empty.
		   	if(isrSyntaxDecl.length() == 0) return null; // The compiler defines no syntax of an interrupt handler declaration
		} else {
			if(!intVector.isEmpty()) {
				srcCode.add(new StringBuilder("%include Common\\DefineISRcomplete.prg(").append(isrName).append(",,").append(intVector).append(")").toString());
			} else {
				srcCode.add(new StringBuilder("%include Common\\DefineISRcomplete.prg(").append(isrName).append(")").toString());
			}
		   	isrSyntaxDecl.setLength(0);
		   	isrSyntaxDecl.append(FMainCpu.DestCompilerDesc.InterruptImplementSntx);
		}
	    // Create a script parameters
	    TMacroProcParam MPP = new TMacroProcParam(Config.isDemoVersion(false, FPE_Sts) ? PEtypes.TExecutingScriptType.estDEMO_DRV : PEtypes.TExecutingScriptType.estDRV);
	    MPP.InputCode = srcCode;
	    MPP.SetSection = false;
	    MPP.RelSysFileName.setLength(0);
	    MPP.ErrorOwnerName.setLength(0);
	    MPP.ErrorOwnerName.append("ISR");
		// ret is handed to the macro processor as the implementation list, so the converted
		// routine text is expected in it after convertSrc.
		MPP.Implment = ret;
		MP.convertSrc(MPP);
		// The returned buffer is the declaration syntax used for matching, not the code. The code
		// is in ret.
		return isrSyntaxDecl;
	}
	
	// EventModuleName is the event module, UserFile is the text of this module and EndModuleLine is the line where new code is inserted
	// If isInterface is used generate interrupt service routine declarations to the interrupt interface. 
	// Parameter isSmartGen is true if smart generation should be used, otherwise the code is appended to the user file
	// Parameters MP, ChangesDescr and EndModuleLine are necessary for smart event code generation.
	// Code is generated into the Main CPU event module only.
	protected void addISRsCode(String EventModuleName, TStringList UserFile, boolean isInterface, boolean isSmartGen, TMacroProcessor MP, TStringList ChangesDescr, SYSTEM_PLONGINT EndModuleLine, TStringList ISRs) {
		int GCount;
		String isrName;
		
		// FMainCpu is only dereferenced after the first two checks pass.
		if(!FPE_Sts.GenerateISRs || (ISRs.count() == 0) || !FMainCpu.getEventModule().equalsIgnoreCase(EventModuleName)) return; // ISRs are not generated, no ISRs or wrong event module

		// Generate all necessary interrupt service routines into user file
		TStringList srcCode = new TStringList();
		GCount = ISRs.count();
		// Walks the list from last to first. In smart mode each inserted template advances
		// EndModuleLine, so new routines appear in reverse list order.
		while(--GCount >= 0) {
			isrName = ISRs.get(GCount);
			String intVector = "";
			// Use the interrupt vector only if exactly one is found for the routine
			Set<String> intVects = Names.getInterruptVectorsForServiceRoutine(FPE_Sts, isrName);
			// With zero or several vectors the empty string is passed, which selects the include
			// form without a vector argument.
			if (intVects != null && intVects.size() == 1) {
				intVector = (String) CollectionsUtils.first(intVects);
			}
			srcCode.clear();
			StringBuffer isrSyntaxDecl = generateIsrTemplate(isInterface, isrName, intVector, srcCode, MP);
			if(isrSyntaxDecl != null) {
				if(isSmartGen) {
				    // Smart event linker: routine is added into the module only if it is missing there
					SimpleSyntax.spacesIntoSyntax(isrSyntaxDecl);
					// isEvent is false here, so an ISR already present in the user file is kept
					// untouched and only missing ones are inserted at EndModuleLine.
					TProject_smartEventCode(isInterface, false, UserFile, srcCode, ChangesDescr, EndModuleLine, EventModuleName, isrName, isrSyntaxDecl.toString(), FMainCpu.getCompType());					
				} else {
					UserFile.addStrings(srcCode);
				}
			}
		}
	}
	
	// Removes empty handlers of events and interrupt service routines of the component which are no longer generated
	protected void deleteUnusedEventsAndISRs(String EventModule, TStringList ListOfEventHandlers, TStringList UserFile, boolean Intrfc, TCompnt compnt, TStringList ChangesDescr, TStringList CannotDelEvents, Collection<String> generatedISRs) {
		int EvntFrstLine;
		int EvntLastLine;
		int Ind, Ind2;
		String DelEventName;

		assert(compnt != null);
		// A component that is not generated contributes no deletions at all, neither events nor
		// ISRs.
		if(!compnt.getGenerated()) return; // Component is not generated
		// Delete events from user file whose handlers are no longer generated
		if(compnt.getGenEventModule().equalsIgnoreCase(EventModule)) {
			for(TEvntItem evntItm : compnt.getAllEventItems(true)) {
				DelEventName = compnt.getGenEventName(evntItm.getEventOrigName());
				if(compnt.getEventGenerated(evntItm.getEventOrigName())) {
					// Test if the component event has selected some GENERATED event? If it is so it can be deleted.
					if( (compnt.getCompEnabled()) && (evntItm.getSelected() != PEtypes.TSelection.selNO ) && (evntItm.getSelected() != PEtypes.TSelection.selNEVER) && (evntItm.getEventModule().equalsIgnoreCase(EventModule)) ) continue;
					// Do not delete handlers newly generated for this event
					if(ListOfEventHandlers.indexOf(DelEventName) >= 0) continue;
					// Do not delete handlers already identified as ones which cannot be automatically deleted
					if(CannotDelEvents.indexOf(DelEventName) >= 0) continue;
					FoundCodeRecord foundCodeRecord = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule, DelEventName, compnt.getEventSyntax(evntItm.getDeclaration(), Intrfc));
					if(foundCodeRecord != null) {
						EvntFrstLine = foundCodeRecord.firstLineNum;
						EvntLastLine = foundCodeRecord.lastLineNum;
						// Only a handler whose body is empty or holds only comments is deleted.
						// Any other handler is recorded in CannotDelEvents, so later components
						// and passes sharing that list skip it.
						if((foundCodeRecord.implContains == PE_Compiler.TImplContains.icNOTHING) || (foundCodeRecord.implContains == PE_Compiler.TImplContains.icCOMMENT)) {
							Ind = EvntFrstLine;
							// Each delete shifts the following lines up, so the index stays at the
							// first line while the last index shrinks. For lines 10..12 this
							// deletes at index 10 three times.
							while(Ind <= EvntLastLine) {
								UserFile.delete(Ind);
								--EvntLastLine;
							}
							// Blank lines right after the removed block are also removed, so no
							// gap is left where the handler was.
							while((Ind < UserFile.count()) && (SysUtils.Trim(UserFile.get(Ind)).length() == 0)) {
								UserFile.delete(Ind);
							}
							if(!Config.ProjectAutoTesting) {
								Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Empty event handler \"").append(DelEventName).append("\" removed from ").append(Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[Intrfc ? 1 : 0]).append(" file of the event module \"").append(EventModule).append("\" (from component: \"").append(compnt.getNodeNameWithType()).append("\")").toString());
							}
							ChangesDescr.add(new StringBuilder("  > \"").append(DelEventName).append("\" unused empty event handler template removed").toString());
						} else {
							CannotDelEvents.add(DelEventName);
						}
					}
				}
			}
			// Delete all events which are no longer generated by any existing or removed component in this event module
			if(FPE_Sts.GenEventsLost != null) {
				// GenEventsLost is indexed by event module name, and each entry's object is the
				// list of event names no longer generated there.
				Ind2 = FPE_Sts.GenEventsLost.indexOf(EventModule);
				if(Ind2 >= 0) {
					TStringList EmptyEvents = (TStringList)FPE_Sts.GenEventsLost.getObject(Ind2);
					Ind = EmptyEvents.count();
					while(--Ind >= 0) {
						DelEventName = EmptyEvents.get(Ind);
						// Do not delete handlers newly generated for this event?
						if(ListOfEventHandlers.indexOf(DelEventName) >= 0) continue;
						// Do not delete handlers already identified as ones which cannot be automatically deleted
						if(CannotDelEvents.indexOf(DelEventName) >= 0) continue;
						// Lost events have no component declaration, so the general event syntax
						// for interface or implementation is used to find them.
						FoundCodeRecord foundCodeRecord = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule, DelEventName, Project.DEL_UNUSED_EVNTS_GENERAL_EVENT_SNTX[Intrfc ? 1 : 0].toString());
						if(foundCodeRecord != null) {
							EvntFrstLine = foundCodeRecord.firstLineNum;
							EvntLastLine = foundCodeRecord.lastLineNum;
							if((foundCodeRecord.implContains == PE_Compiler.TImplContains.icNOTHING) || (foundCodeRecord.implContains == PE_Compiler.TImplContains.icCOMMENT)) {
								Ind2 = EvntFrstLine;
								while(Ind2 <= EvntLastLine) {
									UserFile.delete(Ind2);
									--EvntLastLine;
								}
								while((Ind2 < UserFile.count()) && (SysUtils.Trim(UserFile.get(Ind2)).length() == 0)) {
									UserFile.delete(Ind2);
								}
								if(!Config.ProjectAutoTesting) {
									Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Empty event handler \"").append(DelEventName).append("\" removed from ").append(Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[Intrfc ? 1 : 0]).append(" file of the event module \"").append(EventModule).append("\" (from removed component)").toString());
								}
								ChangesDescr.add(new StringBuilder("  > \"").append(DelEventName).append("\" unused empty event handler template removed").toString());
							} else {
								CannotDelEvents.add(DelEventName);
							}
						}
					}
				}
			}
		}
		// Delete no longer needed interrupt service routines from user file
		if(generatedISRs != null && compnt.GenISRs != null && compnt.GenISRs.count() > 0) {
			// Delete all ISRs once generated by the component which are no longer present in the list of generated ISRs
			if( (compnt.getGenEventModule().equalsIgnoreCase(EventModule)) || (compnt.getGenEventModule().isEmpty()) && ( (FLastGeneratedCpu == null) || (FLastGeneratedCpu.getGenEventModule().equalsIgnoreCase(EventModule)) ) ) {
				StringBuffer ISR_Sntx = new StringBuffer();
				if(Intrfc) {
					ISR_Sntx.append(FPE_Sts.DestCompilerDesc.InterruptInterfaceSntx);
				} else {
					ISR_Sntx.append(FPE_Sts.DestCompilerDesc.InterruptImplementSntx);				
				}
				SimpleSyntax.spacesIntoSyntax(ISR_Sntx);
				for(Ind=compnt.GenISRs.count()-1;Ind>=0;Ind--) {
					String DelISR = compnt.GenISRs.getValue(Ind);
					if(!DelISR.isEmpty() && (!generatedISRs.contains(DelISR))) {
						// Delete this ISR from the user file
						FoundCodeRecord foundCodeRecord = findAnsiCEventCodeEx(UserFile, Intrfc, EventModule, DelISR, ISR_Sntx.toString());
						if(foundCodeRecord != null) {
							EvntFrstLine = foundCodeRecord.firstLineNum;
							EvntLastLine = foundCodeRecord.lastLineNum;
							// Decide by the content of the found ISR whether it can be removed
							boolean deleteIsr;
							// In the interface, a routine containing anything but nothing is never
							// deleted. In the implementation it is deleted only if its body equals
							// a freshly generated template, ignoring blank lines and surrounding
							// whitespace.
							switch(foundCodeRecord.implContains) {
							case icERROR:
								deleteIsr = false;
								break;
							case icNOTHING:
								deleteIsr = true;
								break;
							case icCOMMENT:
							case icCODE:
								TStringList GenISRCode = new TStringList();
								if(Intrfc) {
									deleteIsr = false;
								} else {
									// Analyze if generated and user ISR are same (as far as possible)
									// Step 1: Generate the ISR template
									if(generateIsrTemplate(Intrfc, DelISR, "", GenISRCode, FPE_Sts.MP) == null) {
										deleteIsr = false;
										break;
									}
									// The declaration line lies within the found block, so the
									// comparison starts inside it.
									assert(foundCodeRecord.firstLineNum <= foundCodeRecord.declarationLineNum && foundCodeRecord.declarationLineNum <= foundCodeRecord.lastLineNum);
									// Step 2: Remove all lines from beginning of GenISRCode until one matching to the declaration line of the routine in the user file
									int UserFileLine = foundCodeRecord.declarationLineNum;
									String declarationLineStr = UserFile.get(UserFileLine).trim();
									int positionForFunctionLine = foundCodeRecord.lastLineNum;
									// Leading template lines are dropped until one equals the
									// trimmed declaration line of the user routine. If none
									// matches, the routines are treated as different.
									while(GenISRCode.count() > 0 && !declarationLineStr.equals(GenISRCode.get(0).trim())) {
										GenISRCode.delete(0);
									}
									if(GenISRCode.count() == 0) {
										// We cannot find the beginning to match - they must not be same
										deleteIsr = false;
										break;
									}
									// Step 3: Compare lines from GenISRCode and UserFile, assume that two modules are same if they are same as far as the whole GenISRCode has been compared
									boolean sameCode = true;
									while(GenISRCode.count() > 0) {
										String GenCodeTrim = GenISRCode.get(0).trim();
										if(GenCodeTrim.length() == 0) {
											// Skip lines consisting only of whitespaces
											GenISRCode.delete(0);
											continue;
										}
										// The user side must not run past the last line of the
										// found routine. Template lines left at that point mean
										// the code differs.
										if(UserFileLine > positionForFunctionLine) {
											// Something remained unmatched in the GenISRCode
											sameCode = false;
											break;
										}
										String UserFileTrim = UserFile.get(UserFileLine).trim();
										if(UserFileTrim.length() == 0) {
											// Skip whitespace lines in the user file
											++UserFileLine;
											continue;
										}
										if(!GenCodeTrim.equals(UserFileTrim)) {
											sameCode = false;
											break;
										} else {
											GenISRCode.delete(0);
											++UserFileLine;
										}
									}
									if(GenISRCode.count() > 0) {
										sameCode = false;
									}
									deleteIsr = sameCode;
								}
								break;
							default:
								// Every TImplContains value is handled above, so this branch is
								// not expected to run.
								assert(false);
								deleteIsr = false;
							}
							// Delete the found empty ISR which must be removed from the user file
							if(deleteIsr) {
								Ind2 = EvntFrstLine;
								while(Ind2 <= EvntLastLine) {
									UserFile.delete(Ind2);
									--EvntLastLine;
								}
								while((Ind2 < UserFile.count()) && (SysUtils.Trim(UserFile.get(Ind2)).length() == 0)) {
									UserFile.delete(Ind2);
								}
								if(!Config.ProjectAutoTesting) {
									Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Empty ISR \"").append(DelISR).append("\" removed from ").append(Project.DEL_UNUSED_EVNTS_INTRFC_IMPLMNT_NAME_STR[Intrfc ? 1 : 0]).append(" file of the event module \"").append(EventModule).append("\" (from component: \"").append(compnt.getNodeNameWithType()).append("\")").toString());
								}
								ChangesDescr.add(new StringBuilder("  > \"").append(DelISR).append("\" unused empty interrupt service routine removed").toString());
							}
						}
					}
				} // for
			} // if
		} // if
	}
	
	protected void deleteUnusedEventsAndISRsInAllCompnts(String EventModule, TStringList ListOfEventHandlers, TStringList UserFile, boolean Intrfc, TStringList ChangesDescr, TStringList CannotDelEvents, Collection<String> generatedISRs) {
		int CInd;
		// Unused handlers are removed only when the destination language is ANSIC.
		if( (FPE_Sts.DestLanguageDesc != null) && "ANSIC".equals(FPE_Sts.DestLanguageDesc.DefineSym.toString())) {
			TCompnt Bean = null;
			TCompnt Compnt;
			// Walks all components starting from null until getNextCompnt returns null, then all
			// CPUs. All of them share one CannotDelEvents list.
			while(true) {				
				Compnt = getNextCompnt(Bean);
				if(Compnt == null) break;				
				deleteUnusedEventsAndISRs(EventModule, ListOfEventHandlers, UserFile, Intrfc, Compnt, ChangesDescr, CannotDelEvents, generatedISRs);
				Bean = Compnt;
			}
			for(CInd=getFCpuList().count()-1;CInd>=0;CInd--) {
				Compnt = (TCompnt)getFCpuList().get(CInd);
				deleteUnusedEventsAndISRs(EventModule, ListOfEventHandlers, UserFile, Intrfc, Compnt, ChangesDescr, CannotDelEvents, generatedISRs);
			}
		}
	}

	/**
	 * CreateModule is indexed by the event code type ordinal. ChangesDescr.val and
	 * CannotDelEvents.val must hold TStringList instances.
	 */
	protected void smartProcessExistingEventFile(String EventModule, TStringList ListOfEventHandlers, boolean[] CreateModule, TStringList AllModules, TStringList GenAllModules, TStringList ExtModules, TStringList GenExtModules, String FileName, PEtypes.TEventCodeType EvCodeType, TEventImplement EventCode, TEventImplement EndCode, TMacroProcessor MP/*Only needed for ISR*/, SYSTEM_PPOINTER ChangesDescr, SYSTEM_PLONGINT UserFileModuleEnd, TStringList ISRs, SYSTEM_PPOINTER CannotDelEvents) {
		TStringList UserFile = new TStringList(); 
		TStringList GenModule = null;
		int Ind = 0;
		int _MB = 0;
		boolean RenameISRs;
		
		try {
		 	if(!Idea2Text.loadFromPrjFile(FPE_Sts, UserFile, FileName)) {
		 		FPE_Sts.ErrAdapter.addOwnerError(513, FileName, new StringBuilder("Cannot load user module: ").append(FileName).toString());
		 		return;
		 	}
			// If the module is empty - delete it
		 	if(UserFile.count() == 0) {
		 		Idea2Text.deletePrjFile(FPE_Sts, FileName);
		 		return;
		 	}
		 	// Update module comments in the user module from the generated code
		 	if(FPE_Sts.GenUpdateUserModulesComments) {
		 		GenModule = new TStringList();
		 		// The comparison source is the generated event code followed by the end code of
		 		// the same code type.
		 		GenModule.assign(EventCode.EventCode[EvCodeType.ordinal()]);
		 		GenModule.addStrings(EndCode.EventCode[EvCodeType.ordinal()]);
		 		updateUserModuleAnsiCComment(UserFile, GenModule);
		 		GenModule.Destroy();
		 	}
		 	// The module exists already, so it is not created
		 	CreateModule[EvCodeType.ordinal()] = false;
		 	// Rename ISRs only in the event module of the target CPU
		 	RenameISRs = FPE_Sts.GenerateISRs && Utils_Files.extractFileNameOnly(FileName).equalsIgnoreCase(FPE_Sts.TgtCpu.getEventModule());
		 	smartRename(EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE, UserFile, (TStringList)ChangesDescr.val, FileName, RenameISRs);
		 	// Include necessary files into the code (if they are not already)
		 	smartIncludes(UserFile, EventCode.EventCode[EvCodeType.ordinal()], AllModules, GenAllModules, ExtModules, GenExtModules, (TStringList)ChangesDescr.val, EventModule, false);
		 	// Update event code into the user file
		 	SYSTEM_PLONGINT MB_Ref = new SYSTEM_PLONGINT(_MB);
		 	Project.findModuleBeginAndEnd(Utils_Files.extractFileNameOnly(FileName), PEtypes.TExtType.extCODE, UserFile, FPE_Sts.DestCompilerDesc, MB_Ref, UserFileModuleEnd);
		 	_MB = MB_Ref.val;
		 	// Event code of the Main CPU bean and all beans in the project must be included into the module
	 	  	Ind = getFBeanList().count();
	 	  	// For all beans in the project
	 	  	while(Ind > 0) {
	 	  		--Ind;
	 	  		// Add event code for all Beans in the project (whether selected or not)
  	  		    addSmartEventCode(EventModule, EvCodeType, (TCompnt)getFBeanList().get(Ind), UserFile, UserFileModuleEnd, ChangesDescr);
	 	  	}
	 	  	addSmartEventCode(EventModule, EvCodeType, FMainCpu, UserFile, UserFileModuleEnd, ChangesDescr);
	 	  	// Create generated (often empty) interrupt service routines into the user module
	 	  	addISRsCode(EventModule, UserFile, EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE, true, MP, (TStringList)ChangesDescr.val, UserFileModuleEnd, ISRs);
	 	  	// Delete empty handlers of unused events and ISRs
		 	if(FPE_Sts.DeleteUnusedEvents) {
		 		deleteUnusedEventsAndISRsInAllCompnts(EventModule, ListOfEventHandlers, UserFile, EvCodeType == PEtypes.TEventCodeType.evcodeINTERFACE, (TStringList)ChangesDescr.val, (TStringList)CannotDelEvents.val, ISRs == null ? null : ISRs.getItems());
		 	}
		 	// The merged user file replaces the generated event code, so the caller sees the
		 	// result in EventCode.
		 	EventCode.EventCode[EvCodeType.ordinal()].assign(UserFile);
		} finally {
		 	UserFile.Destroy();
		}
	}

	// Adds the generated code of an event handler or ISR into the user file if it is missing there.
	// For an existing event handler its header is checked against the event declaration.
	protected void TProject_smartEventCode(boolean Intrfc, boolean isEvent, TStringList UserFile, TStringList Generated, TStringList ChangesDescr, SYSTEM_PLONGINT EndModuleLine, String Module, String EventName, String EventDecl, String compntTypeName) {
		int Line, GLine;
		StringBuffer _MDir = new StringBuffer();
		StringBuffer _Mod = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		StringBuffer _FoundEventName = new StringBuffer();
		boolean Matches;

		Matches = false;
		// With nothing generated, only a message is logged and the user file is not changed.
		if(Generated.count() == 0) {
			Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: No ").append(Project.INTRFC_IMPLMNT_STR[Intrfc ? 1 : 0]).append(" code generated for event: \"").append(EventName).append("\" from component: \"").append(compntTypeName).append("\"").toString());
			return;
		}
		Line = findEventCode(UserFile, Module, EventName, EventDecl, 0, _FoundEventName);
		if(Line >= 0) {
		   	if(isEvent) {
		   		// Check internal syntax for 1. pattern - is event decl line same as (internal) event declaration text?
		   		Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), EventDecl, _MDir, _Mod, _Mtd, false, true);
		   		if(!Matches) {
		   			// Check internal syntax for 2. pattern - is event decl line same as (internal) pattern extended with { ?
		   			Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), new StringBuilder(EventDecl).append("{").toString(), _MDir, _Mod, _Mtd, false, true);
		   		}
		   		if(!Matches) {
					// Find the declaration in the generated code and use it in the case of inconsistence
		   			GLine = findEventCode(Generated, Module, EventName, EventDecl, 0, _FoundEventName);
		   			// The header is replaced only when the generated header is found and differs
		   			// after trimming. Otherwise, even when both are equal, the error is logged.
		   			if( (GLine >= 0) && !SysUtils.Trim(UserFile.get(Line)).contentEquals(SysUtils.Trim(Generated.get(GLine)))) {
		   				// Let's replace header of this event handler by the original one
		   				UserFile.put(Line, Generated.get(GLine));
		   				ChangesDescr.add(new StringBuilder("  > \"").append(EventName).append("\" event handler function header updated").toString());
		   			} else {
		   				// Generated code does not match the event declaration, print the error
				   		Utils_Console.logConsole_CDE(new StringBuilder("ERROR from component ").append(compntTypeName).append(": Incorrect ").append(Project.INTRFC_IMPLMNT_STR[Intrfc ? 1 : 0]).append(" code generated for event: \"").append(EventName).append("\" from component: \"").append(compntTypeName).append("\". Generated code does not match to event declaration from the component.").toString());
		   			}
		   		}
		   	}
		   	// An existing interrupt service routine is kept as it is
		   	return;
		}
		// Event is missing in the given user file section -> add event code to the module section
		if(!Config.ProjectAutoTesting) {
			Utils_Console.logConsole_CDE(new StringBuilder("Smart event code linker: Event \"").append(EventName).append("\" added into ").append(Project.INTRFC_IMPLMNT_STR[Intrfc ? 1 : 0]).append(" of event code from component: \"").append(compntTypeName).append("\"").toString());
		}
		if(Intrfc) {
			ChangesDescr.add(new StringBuilder("  > \"").append(EventName).append("\" ").append(Project.EVENT_ISR_NAME[isEvent ? 1 : 0]).append(" handler declaration added").toString());
		} else {
			ChangesDescr.add(new StringBuilder("  > \"").append(EventName).append("\" ").append(Project.EVENT_ISR_NAME[isEvent ? 1 : 0]).append(" handler template added").toString());
		}
		for(Line=0;Line<Generated.count();Line++) {
		    // Each line goes at EndModuleLine, which then advances. The generated lines keep their
		    // order, and the caller's end line stays after the inserted code.
		    UserFile.insert(EndModuleLine.val, Generated.get(Line));
			EndModuleLine.val++;
		}
	}

} // class TProject
