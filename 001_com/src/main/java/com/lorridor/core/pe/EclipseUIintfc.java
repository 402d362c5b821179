package com.lorridor.core.pe;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.project.ProjExt;
import com.lorridor.core.project.Project;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXMLDOC;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

/**
 * This unit contains Eclipse PLUG-IN's specific interface functions.
 */
public class EclipseUIintfc {
	/**
	 * Set by main so the dependent units are started only once.
	 */
	static boolean EclipseUIintfc_loaded = false;
	
	/* Message types */
	public static final int tmINFORMATION = 0;
	public static final int tmCONFIRMATION = 1;
	public static final int tmQUESTION = 2;
	public static final int tmWARNING = 3;
	public static final int tmERROR = 4;
	public static final int tmINTERNAL_ERROR = 5;

	/**
	 * Button values are bit flags combined with OR. ubDEFBUT_2 is the only difference between the
	 * YES/NO and NO/YES variants.
	 */
	public static final int ubOK = 1;
	public static final int ubCANCEL = 2;
	public static final int ubYES = 4;
	public static final int ubNO = 8;
	public static final int ubYEStoALL = 16;
	public static final int ubNOtoALL = 32;
	public static final int ubIGNORE = 64;
	public static final int ubDEFBUT_2 = 4096;

	/* for checklist */
	public static final int chloCANNOT_CANCEL = 0x00000001;
	

	
	/**
	 * Displays information message with checkbox to user.
	 * The message data are passed to the project's handleShowMessage as XML and the result
	 * is read back from its answer (the function fills the `CheckBoxValue^` variable).
	 */
	public static int ecl_zprava_WithCheckBox(
			final TPE_Sts PE_Sts,
			final InfoWin.TZpravaFlag MsgType,
			final InfoWin.TZpravaFlag MsgButtons,
			final String Text,
			final String CheckBoxText,
			final SYSTEM_PBOOLEAN CheckBoxValue,
			final StringBuffer HelpPage) {
		int Result = 0;
		final StringBuffer Res = new StringBuffer();
		int MessageType = 0;
		int MessageButtons = 0;
		TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
		/* SHOW MESSAGE dialog data */
		Strg.saveSection("ShowMessage", false);
		// An unknown type fails the assert. If execution continues, it is sent as
		// tmINTERNAL_ERROR.
		switch (MsgType) {
		case zprTYPE_INFORMATION:
			MessageType = tmINFORMATION;
			break;

		case zprTYPE_CONFIRMATION:
			MessageType = tmCONFIRMATION;
			break;

		case zprTYPE_QUESTION:
			MessageType = tmQUESTION;
			break;

		case zprTYPE_WARNING:
			MessageType = tmWARNING;
			break;

		case zprTYPE_ERROR:
			MessageType = tmERROR;
			break;

		case zprTYPE_INTERNAL_ERROR:
			MessageType = tmINTERNAL_ERROR;
			break;

		default:
			DelphiSystem.Assert(false, "Unsupported MsgType");
			MessageType = tmINTERNAL_ERROR;
		}
		Strg.saveInteger("MessageType", MessageType);

		switch (MsgButtons) {
		case zprBUT_OK:
			MessageButtons = ubOK;
			break;

		case zprBUT_CANCEL:
			MessageButtons = ubCANCEL;
			break;

		case zprBUT_YES_NO:
			MessageButtons = ubYES | ubNO;
			break;

		case zprBUT_YES_NO_CANCEL:
			MessageButtons = ubYES | ubNO | ubCANCEL;
			break;

		case zprBUT_NO_YES:
			MessageButtons = ubYES | ubNO | ubDEFBUT_2;
			break;

		case zprBUT_NO_YES_CANCEL:
			MessageButtons = ubYES | ubNO | ubCANCEL | ubDEFBUT_2;
			break;

		// An unknown button set fails the assert. If execution continues, only ubCANCEL is sent.
		default:
			DelphiSystem.Assert(false, "Unsupported MsgButtons");
			MessageButtons = ubCANCEL;
		}
		Strg.saveInteger("MessageButtons", MessageButtons);

		Strg.saveString("Text", Text.toString());
		// The checkbox fields are written only for non-empty CheckBoxText; ecl_zprava passes ""
		// and so shows no checkbox.
		if (CheckBoxText.length() != 0) {

			Strg.saveString("CheckBoxText", CheckBoxText.toString());
			Strg.saveBoolean("CheckBoxValue", CheckBoxValue.val);
		}

		Strg.saveSectionEnd("", "ShowMessage", false);

		Res.setLength(0);
		// PE_Sts.Project must be a TProjectWithPEAPI, or the cast throws. The reply is XML text
		// that is read back below.
		Res.append(((TProjectWithPEAPI) PE_Sts.Project)
				.handleShowMessage(new StringBuffer().append(Strg.getData().getTextStr())));
		Strg.Destroy();

		/* Read the answer */
		Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		Strg.setData(Res.toString());

		/* # Result */
		if (Strg.loadCorrectSection("Result")) {
			Result = Strg.loadInt32("Value", Result);
			CheckBoxValue.val = Strg.loadBoolean("CheckBoxValue", CheckBoxValue.val);
		} else {
			Result = 0;
		}

		Strg.Destroy();

		return Result;
	}

	
	/**
	 * Displays information message to user. Wrapper for ecl_zprava_WithCheckBox.
	 */
	public static Utils_System.ModalResult ecl_zprava(
			final TPE_Sts PE_Sts, 
			final InfoWin.TZpravaFlag MsgType, 
			final InfoWin.TZpravaFlag MsgButtons, 
			final String Text) {
		int Result = 0;

		// only wrapper
		boolean _DummyCheckBoxValue = false;
		// The holder only satisfies the checkbox parameter; the value read back is never used.
		SYSTEM_PBOOLEAN checkBoxRef = new SYSTEM_PBOOLEAN(_DummyCheckBoxValue);
		Result =
			ecl_zprava_WithCheckBox(PE_Sts, MsgType, MsgButtons, Text.toString(), "", checkBoxRef,new StringBuffer(""));
		_DummyCheckBoxValue = checkBoxRef.val;

		return toModalResult(Result);
	}

	/**
	 * The id of the pressed button (1 OK, 2 Cancel, 6 Yes, 7 No, 8 All, 9 No to all, 10 Yes to
	 * all) as a modal result; no answer or another id counts as Cancel.
	 */
	static Utils_System.ModalResult toModalResult(int ButtonId) {
		switch (ButtonId) {
		case 1: return Utils_System.ModalResult.OK;
		case 6: return Utils_System.ModalResult.YES;
		case 7: return Utils_System.ModalResult.NO;
		case 8: return Utils_System.ModalResult.ALL;
		case 9: return Utils_System.ModalResult.NO_TO_ALL;
		case 10: return Utils_System.ModalResult.YES_TO_ALL;
		default: return Utils_System.ModalResult.CANCEL;
		}
	}
	
	/**
	 * Displays list with check-boxes the list of user selectable items.
	 * The data are passed to the project's handleShowMessage as XML; the answer fills the checked list.
	 */
	public static boolean ecl_checkList(
			final TPE_Sts PE_Sts,
			final String Title,				// title of dialog
			final String Header,			// text on the header
			final TStringList Items,		// items to selecting
			final TStringList Checked,		// already selected items
			final TStringList Hints,		// hints to selected items
			final int Opt,					// checkList options
			final boolean AllowOnlyOne) {	// enables / disables multi selection
		boolean Result = false;
		int ResVal;
		final StringBuffer Res = new StringBuffer();
		TXMLDOC_Storage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);

		/* SHOW CHECKLIST dialog data */
		Strg.saveSection("ShowCheckList", false);
		Strg.saveString("Title", Title.toString());
		Strg.saveString("Header", Header.toString());
		Strg.saveText("Items", Items);
		Strg.saveText("Checked", Checked);
		Strg.saveText("Hints", Hints);
		Strg.saveString("ExtraCmdCaption", "");
		Strg.saveBoolean("AllowOnlyOne", AllowOnlyOne);

		// CannotCancel is written only when the bit is set; otherwise it is left out of the XML.
		if ((chloCANNOT_CANCEL & Opt) != 0) {
			Strg.saveBoolean("CannotCancel", true);
		}

		Strg.saveSectionEnd("", "ShowCheckList", false);

		Res.setLength(0);
		Res.append(((TProjectWithPEAPI) PE_Sts.Project)
				.handleShowMessage(new StringBuffer().append(Strg.getData().getTextStr())));
		Strg.Destroy();

		/* Read the answer */
		Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
		Strg.setData(Res.toString());
		/* # Checked */
		Strg.loadCorrectSection("Result");

		ResVal = Strg.loadInt32("Value", 0);
		// Checked is refilled from the answer, so the caller sees the user's selection.
		Strg.loadText("Checked", Checked);

		Result = (ResVal == 1);

		Strg.Destroy();

		return Result;
	}
	
	/**
	 * Gets the list of panel (block diagram) names for one CPU block.
	 */
	public static TStringList ecl_getCpuPanelSkins(final TObject Cpu) {
		TStringList Result = null;
		final StringBuffer Str = new StringBuffer();
		int Ind;

		// A null Cpu gives null, not an empty list.
		if (Cpu == null)
			return null;

		DelphiSystem.Assert(Cpu instanceof TCpu, "ecl_getCpuPanelSkins: Cpu is TCpu");

		// For a component type X the pattern is "CPUs\X\X_BlockDiagram*.xml".
		Result =
			Idea2Text.findAllSysFiles(
				((TCpu) Cpu).FPE_Sts_PrjNode,
				"CPUs\\"
					+ ((TCpu) Cpu).getCompType()
					+ '\\'
					+ ((TCpu) Cpu).getCompType()
					+ "_BlockDiagram"
					+ "*."
					+ "xml",
				63);

		// remove the [CpuPath]\[CPUName]_BlockDiagram.xml from list
		Ind =
			Result.indexOf("CPUs\\"
				+ ((TCpu) Cpu).getCompType()
				+ '\\'
				+ ((TCpu) Cpu).getCompType()
				+ "_BlockDiagram"
				+ '.'
				+ "xml");
		// The base diagram without a suffix is dropped, so only its variants remain.
		if (Ind >= 0) {
			Result.delete(Ind);
		}

		/* Shorten names only: remove the path and the extension */
		Ind = Result.count();
		// Each entry is cut down to the part between the fixed prefix and ".xml". For example,
		// "CPUs\X\X_BlockDiagram_Pins.xml" becomes "_Pins". The second Delete starts at length-3
		// (1-based) and removes the last 4 characters.
		while (Ind > 0) {
			Ind--;
			Str.setLength(0);
			Str.append(Result.get(Ind));

			// the path
			SYSTEM.Delete(Str, 1, ("CPUs\\"
				+ ((TCpu) Cpu).getCompType()
				+ '\\'
				+ ((TCpu) Cpu).getCompType()
				+ "_BlockDiagram").length());
			// the extension
			SYSTEM.Delete(Str, Str.length() - 3, 4);
			Result.put(Ind, Str.toString());
		}

		return Result;
	}
	
	
	// # #
	// # # Generates the MCU Initialization module from the default driver
	// # # source into the generated events directory. Uses
	// # # PE_Sts^.McuInitOptions as input parameters and fills
	// # # 'PE_Sts^.McuInitOptions.GenFileName' as an output parameter.
	// # #**************************************************
	public static void genDefaultMcuInitModule(final TPE_Sts PE_Sts) {
		final StringBuffer ModuleName = new StringBuffer();
		final StringBuffer SaveAsFileName = new StringBuffer();
		final StringBuffer WasDrvExt = new StringBuffer();

		// Target CPU, project and project directory must all be set before generating.
		DelphiSystem.Assert(PE_Sts.TgtCpu != null, "genDefaultMcuInitModule: (PE_Sts^.TgtCpu <> nil)");
		DelphiSystem.Assert(PE_Sts.Project != null, "genDefaultMcuInitModule: (PE_Sts^.Project <> nil)");
		DelphiSystem.Assert(PE_Sts.ProjectDirectory.length() != 0,
				"genDefaultMcuInitModule: PE_Sts^.ProjectDirectory <> ''");

		// # Select language and compiler and update global defines.
		PE_Sts.Project.autoSelLanguageCompiler();
		PE_Sts.Project.updateGlobalDefines(false);

		final TMacroProcParam MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);

		// ; Create standard string lists
		MPP.Implment = new TStringList();		// for .h/.c file
		MPP.Intrfc = new TStringList();		// contains intrf file

		// ; We need to change the driver extension, remember the old one
		WasDrvExt.setLength(0);
		// The driver extension is switched to "drv" for the conversion, and the finally block
		// restores this saved value even if conversion or saving throws.
		WasDrvExt.append(PE_Sts.MP.DriverExtension);

		try {
			// ;**** Set extension for compilation of driver files only (which MCU
			// Initialization is) ;
			PE_Sts.MP.DriverExtension.setLength(0);
			PE_Sts.MP.DriverExtension.append("drv");

			{
				final StringBuffer drvSrcPath = new StringBuffer();
				drvSrcPath.append("Drivers\\");
				drvSrcPath.append("_McuInit_Default.src");
				MPP.RelSysFileName.setLength(0);
				MPP.RelSysFileName.append(drvSrcPath);
			}

			// ;**** Convert source
			PE_Sts.MP.convertSrc(MPP);

			// ;
			// ;**** Generate the output.
			// ; Check the gen-name delivered by MCU Init Option section.
			// ; If not filled, then use the default name ;
			ModuleName.setLength(0);
			// An empty GenModuleName falls back to "McuInit".
			ModuleName.append(PE_Sts.McuInitOptions.GenModuleName);
			if (ModuleName.length() == 0) {
				ModuleName.setLength(0);
				ModuleName.append("McuInit");
			}

			// ;
			// ; Save the files to the generated events directory.
			PE_Sts.GenProjectDirectory.setLength(0);
			PE_Sts.GenProjectDirectory.append(PE_Sts.ProjectDirectory);

			PE_Sts.GenRelDestEvntDirectory.setLength(0);
			PE_Sts.GenRelDestEvntDirectory.append(PE_Sts.RelDestEvntDirectory);

			PE_Sts.GenDestEvntDirectory.setLength(0);
			PE_Sts.GenDestEvntDirectory.append(Utils_Files.expandRelDir(PE_Sts.GenProjectDirectory.toString(),
					PE_Sts.GenRelDestEvntDirectory.toString(), false));

			// ; init dir
			SysUtils.ForceDirectories(PE_Sts.GenDestEvntDirectory.toString());

			// With the absolute .asm include option, no code file is written, and GenFileName ends
			// up naming the header. Otherwise it names the code file.
			if (PE_Sts.McuInitOptions.GenFileType == PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE) {
				// ; Abs .asm option, only the header file is written
				SaveAsFileName.setLength(0);
				SaveAsFileName.append(PE_Sts.GenDestEvntDirectory);
				SaveAsFileName.append(ModuleName);
				SaveAsFileName.append('.');
				SaveAsFileName.append(Config.getDestExt(PE_Sts, PEtypes.TExtType.extHEADER));
			} else {

				SaveAsFileName.setLength(0);
				SaveAsFileName.append(PE_Sts.GenDestEvntDirectory);
				SaveAsFileName.append(ModuleName);
				SaveAsFileName.append('.');
				SaveAsFileName.append(Config.getDestExt(PE_Sts, PEtypes.TExtType.extCODE));
				Idea2Text.saveToFile(PE_Sts, MPP.Implment, SaveAsFileName.toString());
			}

			// The header is written for every file type.
			Idea2Text.saveToFile(PE_Sts, MPP.Intrfc, 
					new StringBuffer()
					.append(PE_Sts.GenDestEvntDirectory)
					.append(ModuleName)
					.append('.')
					.append(Config.getDestExt(PE_Sts, PEtypes.TExtType.extHEADER))
					.toString());

			PE_Sts.McuInitOptions.GenFileName.setLength(0);
			PE_Sts.McuInitOptions.GenFileName.append(SaveAsFileName);

			// ; Mark the CPU as generated.
			PE_Sts.TgtCpu.setGenerated(true);

		} finally {
			// ;**** Reset source extension name
			PE_Sts.MP.DriverExtension.setLength(0);
			PE_Sts.MP.DriverExtension.append(WasDrvExt);

			// Both lists are freed and cleared before the parameter object itself.
			SysUtils.DestroyNotNil(MPP.Implment);
			MPP.Implment = null;		// for .h/.c file
			SysUtils.DestroyNotNil(MPP.Intrfc);
			MPP.Intrfc = null;		// contains intrf file
			
			MPP.Destroy();
		}
	}

	
	/**
	 * Same as main: initializes the module on the first call.
	 */
	public static void initializeModule() {
	    main(new String[0]);
	}

	/**
	 * Starts each dependent unit; the flag above stops repeated calls.
	 */
	public static void main(String[] args) {
		// already loaded?
		if (EclipseUIintfc_loaded) return;
		EclipseUIintfc_loaded = true;

		SYSTEM.main(args);
		Classes.main(args);
		PEstatus.main(args);
		InfoWin.main(args);
		Utils_System.main(args);
		DelphiSystem.main(args);
		SysUtils.main(args);
		Utils_Files.main(args);
		Config.main(args);
		Idea2Text.main(args);
		Utils_StorageTxt.main(args);
		Utils_StorageXMLDOC.main(args);
		PEtypes.main(args);
		Beans.main(args);
		CpuComponents.main(args);
		Project.main(args);
		ProjExt.main(args);
		Macros.main(args);
		
	}


}
