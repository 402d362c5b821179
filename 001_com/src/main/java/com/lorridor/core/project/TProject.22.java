/*
 * Generates an event module: a header (interface) file and a code (implementation) file holding
 * the event handlers of every component in the bean list and of the main CPU. The macro processor
 * taken from FPE_Sts gets module defines and collects handlers from each component, then the CPU.
 * A driver script fills the start buffers (EventCode) and end buffers (EndCode). In SMART update
 * mode, existing code and header files are merged in next. Component event code, ISR code and end
 * code follow, and each non-empty buffer is saved to a temp file. Because Java has no var
 * parameters, every by-reference argument is wrapped in a SYSTEM_PPOINTER or SYSTEM_PLONGINT and
 * its val is read back after the call, since the callee may replace it.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TEventImplement;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	/**
	 * Shared generator status: it supplies the macro processor, the destination,
	 * generated-destination and temp directories, the update mode and the error adapter used
	 * below.
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * The CPU is always handled after all components, both when collecting handlers and when
	 * adding event code.
	 */
	public TCpu FMainCpu;

	/**
	 * The TStringList arguments are shared with the callees and may be filled, changed or replaced
	 * by them. TempFileList receives a "tempPath=destinationPath" entry for each file written.
	 * HelpFile is not used in this method.
	 */
	public void generateEventModule(
			String EventModule, 
			TStringList ListOfEventHandlers, 
			TStringList TempFileList, 
			TStringList AllModules, 
			TStringList GenAllModules, 
			TStringList ExtModules, 
			TStringList GenExtModules,
			TStringList HelpFile, 
			TStringList Comment, 
			TStringList ISRs) {

		TStringList CannotDelEvents = null;
		TStringList ChangesDescr = null;
		int UserFileModuleEnd = 0;
		TEventImplement EventCode = null;
		// One flag per TEventCodeType, indexed by ordinal. The array is sized 2 for the interface
		// and implementation sections, and a section is written only while its flag is true.
		boolean[] CreateModule = new boolean[2];
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer File_Name = new StringBuffer();
		boolean OverWriteThisEvent = false;
		TMacroProcessor MP = null;
		int Ind = 0;
		TStringList TmpPrgList = null;
		TStringList UserModule_Copyright = null;
		boolean OK = false;
		TMP_Defines TmpPrgDefines = null;
		// The processor is shared status, not owned here, so the finally block resets its defines
		// instead of destroying it.
		MP = (TMacroProcessor) this.FPE_Sts.MP;
		TMacroProcParam MPP = null;
		ChangesDescr = null;
		// These temporary defines become MP.PrgDefines below and are destroyed in finally, after
		// MP.resetPrgDefines has detached them.
		TmpPrgDefines = new TMP_Defines(true);
		TmpPrgList = new TStringList();
		EventCode = new TEventImplement();
		TEventImplement EndCode = new TEventImplement();
		CannotDelEvents = new TStringList();
		// Every helper created above is released in finally, even when generation throws partway.
		try {
			// ' Sorted list of Events which can not be deleted during Smart Events regeneration'
			CannotDelEvents.setSorted(true);
			// Sorted plus dupIgnore means an event name added twice is kept once.
			CannotDelEvents.duplicates = Classes.TDuplicates.dupIgnore;
			// ' User Module prologue defines'
			MP.resetPrgDefines();
			MP.PrgDefines = TmpPrgDefines;
			TmpPrgList.setSorted(true);
			MP.setPrgLists(TmpPrgList);
			MP.clearLocalDefines();
			// ModuleName and DeviceName both take the module name, and DeviceType is fixed to
			// "Events" for the scripts.
			MP.addPrgDefine("ModuleName", EventModule.toString());
			MP.addPrgDefine("DeviceName", EventModule.toString());
			MP.addPrgDefine("DeviceType", "Events");

			UserModule_Copyright = new TStringList();
			// ' User Module Copyright line.
			if (PEDebug.isFSLdebug()) {
				UserModule_Copyright.add(
						"Copyright Sample Devices Corp. All Rights Reserved.");
			} else {
				UserModule_Copyright.add("");
			}

			// The list is passed by reference and read back afterwards, because addPrgStrList may
			// swap in another list.
			SYSTEM_PPOINTER userModuleCopyrightRef = new SYSTEM_PPOINTER(UserModule_Copyright); {
	MP.addPrgStrList("BeanUserCopyright", userModuleCopyrightRef);
}
			UserModule_Copyright = (TStringList) userModuleCopyrightRef.val;
			// ' Collect event handlers of all components and the CPU
			Ind = getFBeanList().count();
			// The loop counts down from count() and decrements before use, so a list of 3 visits
			// indices 2, 1, 0. An empty bean list skips the loop, and only the CPU handlers are
			// collected.
			while (Ind > 0) {
				Ind--;

				SYSTEM_PPOINTER eventHandlersRef = new SYSTEM_PPOINTER(ListOfEventHandlers);
				SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP); {
	defineCompEventsIntoMethodList(
	EventModule.toString(), 
	eventHandlersRef, 
	(TCompnt) getFBeanList().get(Ind), 
	mpRef);
}
				// Both the handler list and the processor are read back, since
				// defineCompEventsIntoMethodList may replace either one.
				ListOfEventHandlers = (TStringList) eventHandlersRef.val;
				MP = (TMacroProcessor) mpRef.val;
			}

			SYSTEM_PPOINTER eventHandlersCpuRef = new SYSTEM_PPOINTER(ListOfEventHandlers);
			SYSTEM_PPOINTER mpCpuRef = new SYSTEM_PPOINTER(MP); {
	defineCompEventsIntoMethodList(
	EventModule.toString(), 
	eventHandlersCpuRef, 
	FMainCpu, 
	mpCpuRef);
}
			ListOfEventHandlers = (TStringList) eventHandlersCpuRef.val;
			MP = (TMacroProcessor) mpCpuRef.val;

			// The demo/full licence check chooses which script type the driver conversion runs as.
			if (Config.isDemoVersion(false, this.FPE_Sts)) {
				MPP = new TMacroProcParam(
						PEtypes.TExecutingScriptType.estDEMO_DRV);
			} else {
				MPP = new TMacroProcParam(
						PEtypes.TExecutingScriptType.estDRV);
			}
			
			// Builds the relative script path Drivers\Event.src with a Windows-style separator.
			StringBuffer relSysFileName = new StringBuffer();
			relSysFileName.append("Drivers\\");
			relSysFileName.append("Event");
			relSysFileName.append('.');
			relSysFileName.append("src");
			MPP.RelSysFileName.setLength(0);
			MPP.RelSysFileName.append(relSysFileName);
			// The script parameter points at the interface and implementation lists of the start
			// buffers and the end buffers, so one convertSrc call can feed both.
			MPP.Intrfc = EventCode.getIntrface();
			MPP.Implment = EventCode.getImplment();
			MPP.IntrEnd = EndCode.getIntrface();
			MPP.ImplEnd = EndCode.getImplment();
			MPP.Comment = Comment;
			MPP.SetSection = true;
			MP.convertSrc(MPP);
			// Both sections start enabled; the smart merge below receives this array and may
			// change the flags before code is added.
			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
				CreateModule[Integer.valueOf(ECT.ordinal()).intValue()] = true;
			}

			// Existing files are consulted only in SMART mode. In any other mode the module is
			// built from the generated buffers alone.
			if (this.FPE_Sts.EventModulesUpdate == PEtypes.TOverWriteUserModules.oweSMART) {
				// This flag is not set again in this method, so the header merge guarded by it
				// below always runs when the header exists.
				OverWriteThisEvent = false;
				// The change description for the code file is fetched by name only (for example
				// "Events." plus the code extension) and then handed to the merge by reference.
				ChangesDescr = getUserModuleGenChangesDescr(
						new StringBuffer().append(EventModule)
						.append('.')
						.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extCODE))
						.toString());
				// The user destination directory is checked first. The generated destination
				// directory is used only when no user copy exists, so a user-edited file takes
				// precedence.
				if (Idea2Text.prjFileExists(this.FPE_Sts, 
						new StringBuffer().append(this.FPE_Sts.DestEvntDirectory)
						.append(EventModule)
						.append('.')
						.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extCODE))
						.toString())) {

					SYSTEM_PPOINTER eventHandlersRef = new SYSTEM_PPOINTER(ListOfEventHandlers);
					SYSTEM_PPOINTER allModulesRef = new SYSTEM_PPOINTER(AllModules);
					SYSTEM_PPOINTER genAllModulesRef = new SYSTEM_PPOINTER(GenAllModules);
					SYSTEM_PPOINTER extModulesRef = new SYSTEM_PPOINTER(ExtModules);
					SYSTEM_PPOINTER genExtModulesRef = new SYSTEM_PPOINTER(GenExtModules);
					SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP);
					SYSTEM_PPOINTER changesDescrRef = new SYSTEM_PPOINTER(ChangesDescr);
					SYSTEM_PLONGINT userFileModuleEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
					SYSTEM_PPOINTER isrsRef = new SYSTEM_PPOINTER(ISRs);
					SYSTEM_PPOINTER cannotDelEventsRef = new SYSTEM_PPOINTER(CannotDelEvents); {
	smartProcessExistingEventFile(
	EventModule.toString(), 
	eventHandlersRef, 
	CreateModule, 
	allModulesRef, 
	genAllModulesRef, 
	extModulesRef, 
	genExtModulesRef,
	new StringBuffer()
	.append(this.FPE_Sts.DestEvntDirectory)
	.append(EventModule)
	.append('.')
	.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extCODE))
	.toString(), 
	PEtypes.TEventCodeType.evcodeIMPLEMENT, 
	EventCode, 
	EndCode, 
	mpRef, 
	changesDescrRef, 
	userFileModuleEndRef, 
	isrsRef, 
	cannotDelEventsRef);
}

					// All by-reference results are copied back, because later steps (header merge,
					// event code, ISRs) depend on the lists, flags and end position this merge
					// produced.
					ListOfEventHandlers = (TStringList) eventHandlersRef.val;
					AllModules = (TStringList) allModulesRef.val;
					GenAllModules = (TStringList) genAllModulesRef.val;
					ExtModules = (TStringList) extModulesRef.val;
					GenExtModules = (TStringList) genExtModulesRef.val;
					MP = (TMacroProcessor) mpRef.val;
					ChangesDescr = (TStringList) changesDescrRef.val;
					UserFileModuleEnd = userFileModuleEndRef.val;
					ISRs = (TStringList) isrsRef.val;
					CannotDelEvents = (TStringList) cannotDelEventsRef.val;
				}
				else
				{
					// Fallback: merge the implementation from the generated destination directory
					// when the user copy is missing.
					if (Idea2Text.prjFileExists(this.FPE_Sts, 
							new StringBuffer().append(this.FPE_Sts.GenDestEvntDirectory)
							.append(EventModule)
							.append('.')
							.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extCODE))
							.toString())) {

						SYSTEM_PPOINTER eventHandlersRef = new SYSTEM_PPOINTER(ListOfEventHandlers);
						SYSTEM_PPOINTER allModulesRef = new SYSTEM_PPOINTER(AllModules);
						SYSTEM_PPOINTER genAllModulesRef = new SYSTEM_PPOINTER(GenAllModules);
						SYSTEM_PPOINTER extModulesRef = new SYSTEM_PPOINTER(ExtModules);
						SYSTEM_PPOINTER genExtModulesRef = new SYSTEM_PPOINTER(GenExtModules);
						SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP);
						SYSTEM_PPOINTER changesDescrRef = new SYSTEM_PPOINTER(ChangesDescr);
						SYSTEM_PLONGINT userFileModuleEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
						SYSTEM_PPOINTER isrsRef = new SYSTEM_PPOINTER(ISRs);
						SYSTEM_PPOINTER cannotDelEventsRef = new SYSTEM_PPOINTER(CannotDelEvents); {
	smartProcessExistingEventFile(
	EventModule.toString(), 
	eventHandlersRef, 
	CreateModule, 
	allModulesRef, 
	genAllModulesRef, 
	extModulesRef, 
	genExtModulesRef,
	new StringBuffer()
	.append(this.FPE_Sts.GenDestEvntDirectory)
	.append(EventModule)
	.append('.')
	.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extCODE))
	.toString(), 
	PEtypes.TEventCodeType.evcodeIMPLEMENT, 
	EventCode, 
	EndCode, 
	mpRef, 
	changesDescrRef, 
	userFileModuleEndRef, 
	isrsRef, 
	cannotDelEventsRef);
}

						ListOfEventHandlers = (TStringList) eventHandlersRef.val;
						AllModules = (TStringList) allModulesRef.val;
						GenAllModules = (TStringList) genAllModulesRef.val;
						ExtModules = (TStringList) extModulesRef.val;
						GenExtModules = (TStringList) genExtModulesRef.val;
						MP = (TMacroProcessor) mpRef.val;
						ChangesDescr = (TStringList) changesDescrRef.val;
						UserFileModuleEnd = userFileModuleEndRef.val;
						ISRs = (TStringList) isrsRef.val;
						CannotDelEvents = (TStringList) cannotDelEventsRef.val;
					}
				}

				// The change description is fetched again, this time for the header file,
				// replacing the one used for the code file.
				ChangesDescr = getUserModuleGenChangesDescr(
						new StringBuffer().append(EventModule)
						.append('.')
						.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extHEADER))
						.toString());
				// The same user-first, generated-second lookup is applied to the header, and the
				// merge runs in the interface section.
				if (Idea2Text.prjFileExists(this.FPE_Sts, 
						new StringBuffer().append(this.FPE_Sts.DestEvntDirectory)
						.append(EventModule)
						.append('.')
						.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extHEADER))
						.toString())) {
					if (!OverWriteThisEvent) {

						SYSTEM_PPOINTER eventHandlersRef = new SYSTEM_PPOINTER(ListOfEventHandlers);
						SYSTEM_PPOINTER allModulesRef = new SYSTEM_PPOINTER(AllModules);
						SYSTEM_PPOINTER genAllModulesRef = new SYSTEM_PPOINTER(GenAllModules);
						SYSTEM_PPOINTER extModulesRef = new SYSTEM_PPOINTER(ExtModules);
						SYSTEM_PPOINTER genExtModulesRef = new SYSTEM_PPOINTER(GenExtModules);
						SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP);
						SYSTEM_PPOINTER changesDescrRef = new SYSTEM_PPOINTER(ChangesDescr);
						SYSTEM_PLONGINT userFileModuleEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
						SYSTEM_PPOINTER isrsRef = new SYSTEM_PPOINTER(ISRs);
						SYSTEM_PPOINTER cannotDelEventsRef = new SYSTEM_PPOINTER(CannotDelEvents); {
	smartProcessExistingEventFile(
	EventModule.toString(), 
	eventHandlersRef, 
	CreateModule, 
	allModulesRef, 
	genAllModulesRef, 
	extModulesRef, 
	genExtModulesRef,
	new StringBuffer()
	.append(this.FPE_Sts.DestEvntDirectory)
	.append(EventModule)
	.append('.')
	.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extHEADER))
	.toString(), 
	PEtypes.TEventCodeType.evcodeINTERFACE, 
	EventCode, 
	EndCode, 
	mpRef, 
	changesDescrRef, 
	userFileModuleEndRef, 
	isrsRef, 
	cannotDelEventsRef);
}

						ListOfEventHandlers = (TStringList) eventHandlersRef.val;
						AllModules = (TStringList) allModulesRef.val;
						GenAllModules = (TStringList) genAllModulesRef.val;
						ExtModules = (TStringList) extModulesRef.val;
						GenExtModules = (TStringList) genExtModulesRef.val;
						MP = (TMacroProcessor) mpRef.val;
						ChangesDescr = (TStringList) changesDescrRef.val;
						UserFileModuleEnd = userFileModuleEndRef.val;
						ISRs = (TStringList) isrsRef.val;
						CannotDelEvents = (TStringList) cannotDelEventsRef.val;
					}
				} else {
					if (Idea2Text.prjFileExists(this.FPE_Sts, 
							new StringBuffer().append(this.FPE_Sts.GenDestEvntDirectory)
							.append(EventModule)
							.append('.')
							.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extHEADER))
							.toString()))
					{

						SYSTEM_PPOINTER eventHandlersRef = new SYSTEM_PPOINTER(ListOfEventHandlers);
						SYSTEM_PPOINTER allModulesRef = new SYSTEM_PPOINTER(AllModules);
						SYSTEM_PPOINTER genAllModulesRef = new SYSTEM_PPOINTER(GenAllModules);
						SYSTEM_PPOINTER extModulesRef = new SYSTEM_PPOINTER(ExtModules);
						SYSTEM_PPOINTER genExtModulesRef = new SYSTEM_PPOINTER(GenExtModules);
						SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP);
						SYSTEM_PPOINTER changesDescrRef = new SYSTEM_PPOINTER(ChangesDescr);
						SYSTEM_PLONGINT userFileModuleEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
						SYSTEM_PPOINTER isrsRef = new SYSTEM_PPOINTER(ISRs);
						SYSTEM_PPOINTER cannotDelEventsRef = new SYSTEM_PPOINTER(CannotDelEvents); {
	smartProcessExistingEventFile(
	EventModule.toString(), 
	eventHandlersRef, 
	CreateModule, 
	allModulesRef, 
	genAllModulesRef, 
	extModulesRef, 
	genExtModulesRef,
	new StringBuffer()
	.append(this.FPE_Sts.GenDestEvntDirectory)
	.append(EventModule)
	.append('.')
	.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extHEADER))
	.toString(), 
	PEtypes.TEventCodeType.evcodeINTERFACE, 
	EventCode, 
	EndCode, 
	mpRef, 
	changesDescrRef, 
	userFileModuleEndRef, 
	isrsRef, 
	cannotDelEventsRef);
}

						ListOfEventHandlers = (TStringList) eventHandlersRef.val;
						AllModules = (TStringList) allModulesRef.val;
						GenAllModules = (TStringList) genAllModulesRef.val;
						ExtModules = (TStringList) extModulesRef.val;
						GenExtModules = (TStringList) genExtModulesRef.val;
						MP = (TMacroProcessor) mpRef.val;
						ChangesDescr = (TStringList) changesDescrRef.val;
						UserFileModuleEnd = userFileModuleEndRef.val;
						ISRs = (TStringList) isrsRef.val;
						CannotDelEvents = (TStringList) cannotDelEventsRef.val;
					}
				}
			}

			// ' Write the component and CPU events into the EventModule'
			Ind = getFBeanList().count();
			while (Ind > 0) {
				Ind--;

				SYSTEM_PPOINTER eventCodeRef = new SYSTEM_PPOINTER(EventCode); {
	addEventCode(
	EventModule.toString(), 
	(TCompnt) getFBeanList().get(Ind), 
	CreateModule, 
	eventCodeRef);
}
				// Read back because addEventCode may replace the buffer object.
				EventCode = (TEventImplement) eventCodeRef.val;
			}

			SYSTEM_PPOINTER eventCodeCpuRef = new SYSTEM_PPOINTER(EventCode); {
	addEventCode(
	EventModule.toString(), 
	this.FMainCpu, 
	CreateModule, 
	eventCodeCpuRef);
}
			EventCode = (TEventImplement) eventCodeCpuRef.val;

			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
				// ISR code is added only to enabled sections. The boolean tells addISRsCode
				// whether it is writing the interface section.
				if (CreateModule[ECT.ordinal()]) {

					SYSTEM_PPOINTER mpRef = new SYSTEM_PPOINTER(MP);
					SYSTEM_PPOINTER changesDescrRef = new SYSTEM_PPOINTER(ChangesDescr);
					SYSTEM_PLONGINT userFileModuleEndRef = new SYSTEM_PLONGINT(UserFileModuleEnd);
					SYSTEM_PPOINTER isrsRef = new SYSTEM_PPOINTER(ISRs); {
	addISRsCode(
	EventModule.toString(), 
	EventCode.EventCode[ECT.ordinal()], 
	ECT == PEtypes.TEventCodeType.evcodeINTERFACE, 
	false, 
	mpRef, 
	changesDescrRef, 
	userFileModuleEndRef, 
	isrsRef);
}
					MP = (TMacroProcessor) mpRef.val;
					ChangesDescr = (TStringList) changesDescrRef.val;
					UserFileModuleEnd = userFileModuleEndRef.val;
					ISRs = (TStringList) isrsRef.val;
				}

			}

			// ' Append the end code after the event code.'
			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
				if (CreateModule[ECT.ordinal()]) {
					// addStrings copies the end lines onto the end of the section, leaving the
					// order intact.
					EventCode.EventCode[ECT.ordinal()].addStrings(EndCode.EventCode[ECT.ordinal()]);
					// DEBUG ****************************************************'
					if (PEDebug.isFSLdebug()) {
						ChangesDescr = getUserModuleGenChangesDescr(
								new StringBuffer().append(EventModule)
								.append('.')
								.append(Config.getDestExt(this.FPE_Sts, Project.EVENT_CODE_TYPE_2_EXT_TYPE[ECT.ordinal()]))
								.toString());
						DelphiSystem.Assert(ChangesDescr.count() == 0, "TProject.generateEventModule: ChangesDescr.Count = 0");
					}

				}

				// End buffers are cleared for every section, enabled or not, so nothing carries
				// into the implementation pass or a later module.
				EndCode.EventCode[ECT.ordinal()].clear();
			}

			// ' Save generated Interface and implementation to Files.'
			StringBuffer headerFileName = new StringBuffer();
			headerFileName.append(EventModule);
			headerFileName.append('.');
			headerFileName.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extHEADER));
			File_Name.setLength(0);
			File_Name.append(headerFileName);
			// An empty interface is not written. Instead any temp file of that name is removed, so
			// an older header cannot be copied to the destination.
			if (EventCode.getIntrface().count() > 0) {

				OK = Names.saveToTempFile(this.FPE_Sts, EventCode.getIntrface(), 
						new StringBuffer().append(this.FPE_Sts.DestTempDirectory).append(File_Name).toString(), 
						EventModule.toString(), TempFilePath);

				// A failed write is reported as error 512 against the module, and the method goes
				// on to the implementation file instead of stopping.
				if (!OK) {
					((TErrorAdapter) this.FPE_Sts.ErrAdapter).addOwnerError(
							512, EventModule.toString(), 
							new StringBuffer("Error during writing into file: \"")
							.append(this.FPE_Sts.DestTempDirectory)
							.append(File_Name)
							.append('"').toString());
				} else {
					// The entry pairs the temp path with its final destination in the user event
					// directory (for example "tmp\Events.h=dest\Events.h"), tagged with integer
					// value 5.
					TempFileList.addIntVal(
							new StringBuffer().append(TempFilePath)
							.append('=')
							.append(this.FPE_Sts.DestEvntDirectory)
							.append(File_Name).toString(), 5);
				}

			} else {

				Names.removeTemporaryFile(this.FPE_Sts, 
						new StringBuffer().append(this.FPE_Sts.DestTempDirectory)
						.append(File_Name).toString(), false);
			}

			StringBuffer implFileName = new StringBuffer();
			implFileName.append(EventModule);
			implFileName.append('.');
			implFileName.append(Config.getDestExt(this.FPE_Sts, PEtypes.TExtType.extCODE));
			File_Name.setLength(0);
			File_Name.append(implFileName);
			// The implementation file follows the same save-or-remove rule as the header.
			if (EventCode.getImplment().count() > 0) {

				OK = Names.saveToTempFile(this.FPE_Sts, EventCode.getImplment(), 
						new StringBuffer().append(this.FPE_Sts.DestTempDirectory).append(File_Name).toString(), 
						EventModule.toString(), TempFilePath);

				if (!OK) {
					((TErrorAdapter) this.FPE_Sts.ErrAdapter).addOwnerError(
							512, EventModule.toString(), 
							new StringBuffer("Error during writing into file: \"")
							.append(this.FPE_Sts.DestTempDirectory)
							.append(File_Name)
							.append('"').toString());
				} else {
					TempFileList.addIntVal(
							new StringBuffer().append(TempFilePath)
							.append('=')
							.append(this.FPE_Sts.DestEvntDirectory)
							.append(File_Name).toString(), 5);
				}

			} else {

				Names.removeTemporaryFile(this.FPE_Sts, 
						new StringBuffer().append(this.FPE_Sts.DestTempDirectory)
						.append(File_Name).toString(), false);
			}

			// The generated text is cleared once saved, before the buffers are destroyed in
			// finally.
			for (PEtypes.TEventCodeType ECT : PEtypes.TEventCodeType.values()) {
				EventCode.EventCode[ECT.ordinal()].clear();
			}
		} finally {
			CannotDelEvents.Destroy();
			// MPP is still null if an exception happened before the licence check, hence the
			// guard.
			if (MPP != null) {
				MPP.Destroy();
			}
			// Defines must be reset before TmpPrgDefines is destroyed, because MP.PrgDefines still
			// refers to it until then.
			MP.resetPrgDefines();
			TmpPrgDefines.Destroy();
			SYSTEM_PPOINTER tmpPrgListRef = new SYSTEM_PPOINTER(TmpPrgList);
			// The program list is freed together with any objects attached to its entries, through
			// a by-reference wrapper, and read back afterwards.
			Utils_Mem.freeStringsWithObjects(tmpPrgListRef);
			TmpPrgList = (TStringList) tmpPrgListRef.val;
			EventCode.Destroy();
			EndCode.Destroy();
		}
	}
}
