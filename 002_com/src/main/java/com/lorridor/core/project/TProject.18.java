package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject
{
	public TPE_Sts FPE_Sts;
	protected TCpu FMainCpu;

	// ------------------------------------------------------------------------------------------------
	// Generate information about PE project
	// ------------------------------------------------------------------------------------------------
	protected void generateProjectInfo(TStringList extraFileList, TStringList delUnusedFileList)
	{
		int Ind = 0;
		String FN = "";
		String CmpFN = "";
		TXML_Storage XML = null;
		TStringList OldFileStrList = null;
		// Nothing is generated when only initialization code is being produced.
		if (FPE_Sts.McuInit)
		{
			 // Init only //
			return;
		}
		 // Save Simple Project //
		try
		{
			XML = new TXML_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
			saveSimpleProject(XML);
			FN = (FPE_Sts.DestDocuDirectory + String.valueOf(FPE_Sts.ProjectName) + "_Settings." + "xml");
			CmpFN = "";
			if (Idea2Text.prjFileExists(FPE_Sts, FN))
			{
				OldFileStrList = new TStringList();
				try
				{
					OldFileStrList.loadFromFile(FN);
					// An unchanged settings file is left untouched. A changed one is first moved
					// aside to "<name>.previous.xml", for example "Prj_Settings.xml" becomes
					// "Prj_Settings.previous.xml".
					if (Project.compareTextFiles(FPE_Sts, OldFileStrList, XML.getData(), true, Project.TApproveCompTxtFilesChangesType.aprvChngs_NONE, null) == Project.TCompareFileResult.ctfNO_CHANGE)
					{
						 // No changed //
						SysUtils.DestroyNotNil(XML);
						XML = null;
					}
					else
					{
						 // Backup //
						CmpFN = SYSTEM.Copy(FN, 0 + 1, FN.length() - "xml".length()) + "previous." + "xml";
						Project.moveFileNoRO(FPE_Sts, FN, CmpFN);
					}
				}
				finally
				{
					OldFileStrList.Destroy();
				}
			}
			if (XML != null)
			{
				Idea2Text.saveToFileIfDiff(FPE_Sts, XML.getData(), FN, true, false);
			}
			// The settings file is registered as a generated document even when it was not
			// rewritten.
			addGeneratedDoc(FN);
			if (XML != null)
			{
				XML.Destroy();
			}
		}
		catch(Exception ee)
		{
			 // Silent Exit //
			PEDebug.printStackTraceForDebug(ee);
		}
		TMP_Bindings PrgDefines = new TMP_Bindings(true);
		TStringList output = new TStringList();
		TStringList thirdPartyProjectFile = new TStringList();
		TMacroProcessor MP = FPE_Sts.MP;
		TMacroProcParam MPP = null;
		try
		{
			MP.PrgDefines = PrgDefines;
			// These flags hold only while bean and CPU symbols are defined. The finally block puts
			// them back even if preparing a bean throws.
			FPE_Sts.MP_MethodDefineVisibleOnly = true;
			try
			{
				FPE_Sts.Insp_DefineVersionSpecificSymbols = false;
				 // Prepare project information for beans //
				for (Ind = 0; Ind < getFBeanList().count(); Ind++)
				{
					generateProjectInfo_prepareBeanProjectInfo((TCompnt) getFBeanList().get(Ind));
				}
				 // Add CPU definitions //
				generateProjectInfo_prepareBeanProjectInfo(FMainCpu);
			}
			finally
			{
				FPE_Sts.Insp_DefineVersionSpecificSymbols = true;
				FPE_Sts.MP_MethodDefineVisibleOnly = false;
			}
			 // Unused files to be deleted, with forward slashes //
			if (delUnusedFileList != null)
			{
				Ind = delUnusedFileList.count();
				while ((Ind - 1) >= 0)
				{
					delUnusedFileList.put(Ind - 1, delUnusedFileList.get(Ind - 1).replace('\\', '/'));
					Ind--;
				}
			}
			else
			{
				delUnusedFileList = new TStringList();
			}
			PrgDefines.addList("PrjInfo_UnusedFilesToBeDeleted", new TListInfo(Macros.TListType.ltSTRINGLIST, delUnusedFileList));
			 // Project driver list //
			if (Config.isDemoVersion(false, FPE_Sts))
			{
				MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDEMO_DRV);
			}
			else
			{
				MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estDRV);
			}
			 // Info for bad syntax messages //
			MPP.RelSysFileName.setLength(0);
			MPP.RelSysFileName.append("Drivers" + "\\" + "_PE_ProjectInfo" + ".src");
			MPP.ErrorOwnerName.setLength(0);
			MPP.ErrorOwnerName.append("ProjectInformation");
			MPP.Implment = output;
			MPP.Project = thirdPartyProjectFile;
			MPP.ExtraFiles = new TStringList();
			MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepLIST;
			MP.convertSrc(MPP);
			// The third-party project file is written only if the script produced lines and a
			// project extension is configured.
			if ((thirdPartyProjectFile.count() > 0) && (Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT).length() != 0))
			{
				 // Generate info file which simplifies using of the third party IDE projects //
				saveExtProject(thirdPartyProjectFile);
			}
			 // Save generated project information document //
			if (output.count() > 0)
			{
				FN = (FPE_Sts.DestDocuDirectory + String.valueOf(FPE_Sts.ProjectName) + "." + String.valueOf(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC)));
				Idea2Text.saveToFileIfDiff(FPE_Sts, output, FN, true, false);
				addGeneratedDoc(FN);
			}
			if (extraFileList != null)
			{
				 // pass list of extra files to "extraFileList" variable //
				Ind = MPP.ExtraFiles.count();
				// Extra files are copied in reverse order, each as "<name>=" with the value 4.
				while ((Ind - 1) >= 0)
				{
					extraFileList.addIntVal(MPP.ExtraFiles.get(Ind - 1) + "=", 4);
					Ind--;
				}
			}
		}
		finally
		{
			// The extra file list is freed with its objects before MPP is destroyed. The macro
			// processor's bindings and local defines are reset on every exit path.
			if (MPP != null)
			{
				Utils_Mem.clearStringsWithObjects(MPP.ExtraFiles);
				SysUtils.DestroyNotNil(MPP.ExtraFiles);
				MPP.ExtraFiles = null;
				MPP.Destroy();
			}
			thirdPartyProjectFile.Destroy();
			FPE_Sts.MP_MethodEventSymbolPrefix = "";
			MP.resetPrgDefines();
			PrgDefines.Destroy();
			MP.clearLocalDefines();
			output.Destroy();
		}
	}
	// ------------------------------------------------------------------------------------------------
					   
					   
	protected void smartIncludes(TStringList UserFile, TStringList Includes, TStringList AllModules, TStringList GenAllModules, TStringList ExtModules, TStringList GenExtModules, TStringList ChangesDescr, String ModuleName, boolean Implement)
	{
		int Line = 0;
		int Pos = 0;
		int UserIncludeAtLine = 0;
		int ModIndx = 0;
		StringBuffer IncludeMatchSyntax = new StringBuffer();
		String IncludeKeyWord = "";
		String IncludeCommand = "";
		StringBuffer IncludeDeclaration = new StringBuffer();
		String ModuleBeginMatchSyntax = "";
		String ModuleBeginMatchSyntax2 = "";
		String ModuleBeginKeyWord = "";
		StringBuffer Module = new StringBuffer();
		StringBuffer Method = new StringBuffer();
		StringBuffer ModuleDir = new StringBuffer();
		TStringList SrcIncludes = null;
		TModuleRec ModuleRec = null;
		boolean Found = false;
		boolean Matches = false;
		boolean AnyChange = false;
		// Nothing is changed when there are no includes, when updating user includes is turned
		// off, or when the include syntax has no keyword to search for.
		if (Includes.count() == 0)
		{
			return;
		}
		if (!FPE_Sts.UpdateUserModuleIncludes)
		{
			return;
		}
		TCompilerDesc CurCompilerDesc = FPE_Sts.DestCompilerDesc;
		IncludeCommand = String.valueOf(CurCompilerDesc.IncludeCmd);
		IncludeMatchSyntax.setLength(0);
		IncludeMatchSyntax.append(IncludeCommand);
		IncludeKeyWord = SimpleSyntax.getKeyWordFromSyntax(IncludeMatchSyntax.toString());
		if (IncludeKeyWord.length() == 0)
		{
			return;
		}
		int IgnoreUserIncludesAfterLine = -1;
		SimpleSyntax.spacesIntoSyntax(IncludeMatchSyntax);
		SrcIncludes = new TStringList();
		 //  --------------------------------------------------------            //
		 //    collect includes already present in user file                     //
		 //  --------------------------------------------------------            //
		try
		{
			Line = 0;
			Pos = 1;
			SYSTEM_PLONGINT _Line1 = new SYSTEM_PLONGINT(Line);
			SYSTEM_PLONGINT _Pos2 = new SYSTEM_PLONGINT(Pos);
			Found = Utils.findSymbolInModule(UserFile, "User includes", _Line1, _Pos2);
			Pos = _Pos2.val;
			Line = _Line1.val;
			if (Found)
			{
				 // test if disabled? //
				if (((CurCompilerDesc.CommentBegin.length() != 0) && SysUtils.Trim(UserFile.get(Line)).startsWith(CurCompilerDesc.CommentBegin.toString())) || ((CurCompilerDesc.CommentLine.length() != 0) && SysUtils.Trim(UserFile.get(Line)).startsWith(CurCompilerDesc.CommentLine.toString())))
				{
					 // "User includes" mark is commented: includes after it are left to the user //
					IgnoreUserIncludesAfterLine = Line;
				}
			}
			Line = 0;
			UserIncludeAtLine = 0;
			for (;;)
			{
				 // Scan include lines in user file //
				Pos = 1;
				SYSTEM_PLONGINT _Line3 = new SYSTEM_PLONGINT(Line);
				SYSTEM_PLONGINT _Pos4 = new SYSTEM_PLONGINT(Pos);
				Found = Utils.findSymbolInModule(UserFile, IncludeKeyWord, _Line3, _Pos4);
				Pos = _Pos4.val;
				Line = _Line3.val;
				// Includes below a commented "User includes" mark are neither kept nor removed,
				// and no line below it is scanned.
				if (!(Found) || ((IgnoreUserIncludesAfterLine > 0) && (Line > IgnoreUserIncludesAfterLine)))
				{
					break;
				}
				Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), IncludeMatchSyntax.toString(), ModuleDir, Module, Method, false, true);
				if (Matches)
				{
					 // found an include in user source //
					if (UserIncludeAtLine <= 0)
					{
						UserIncludeAtLine = Line;
					}
					if (Module.length() != 0)
					{
						// Only includes of modules that were generated but are no longer in the
						// project are removed. Includes of modules the generator never produced
						// are always kept.
						if (((AllModules.indexOf(Module.toString()) < 0) && (ExtModules.indexOf(Module.toString()) < 0)) && ((((GenAllModules != null) && (GenAllModules.indexOf(Module.toString()) >= 0)) || ((GenExtModules != null) && (GenExtModules.indexOf(Module.toString()) >= 0)))))
						{
							 // Obsolete include of a generated module - remove it //
							UserFile.delete(Line);
							// Stepping back makes the following Line++ land on the line that moved
							// up into the deleted slot. The ignore limit moves up with the text,
							// and a limit of -1 stays negative and stays off.
							Line--;
							IgnoreUserIncludesAfterLine--;
							AnyChange = true;
						}
						else
						{
							 // Keep module //
							ModuleRec = new TModuleRec();
							ModuleRec.ModuleDir.setLength(0);
							ModuleRec.ModuleDir.append(ModuleDir);
							ModuleRec.IncludeAtLine = Line;
							SrcIncludes.addObject(Module.toString(), ModuleRec);
						}
					}
				}
				Line++;
			}
			// With no include in the user file, new includes go on the line after this module's
			// begin mark. Both begin syntaxes are tried. If neither matches, UserIncludeAtLine
			// stays 0 and includes are inserted at the top of the file.
			if (UserIncludeAtLine <= 0)
			{
				 // No include found: insert includes below the module begin mark //
				if (Implement)
				{
					ModuleBeginMatchSyntax = String.valueOf(CurCompilerDesc.ImplementModuleBegin);
					ModuleBeginMatchSyntax2 = String.valueOf(CurCompilerDesc.ImplementModuleBegin2);
				}
				else
				{
					ModuleBeginMatchSyntax = String.valueOf(CurCompilerDesc.InterfaceModuleBegin);
					ModuleBeginMatchSyntax2 = String.valueOf(CurCompilerDesc.InterfaceModuleBegin2);
				}
				 // module begin macro syntax //
				ModuleBeginKeyWord = SimpleSyntax.getKeyWordFromSyntax(ModuleBeginMatchSyntax);
				if (IncludeKeyWord.length() != 0)
				{
					SimpleSyntax.spacesIntoSyntax(IncludeMatchSyntax);
					Line = 0;
					Pos = 1;
				}
				for (;;)
				{
					Pos = 1;
					SYSTEM_PLONGINT _Line5 = new SYSTEM_PLONGINT(Line);
					SYSTEM_PLONGINT _Pos6 = new SYSTEM_PLONGINT(Pos);
					Found = Utils.findSymbolInModule(UserFile, ModuleBeginKeyWord, _Line5, _Pos6);
					Pos = _Pos6.val;
					Line = _Line5.val;
					if (Found)
					{
						 // find the correct begin module at coming line //
						Module.setLength(0);
						Module.append(ModuleName);
						Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), ModuleBeginMatchSyntax, ModuleDir, Module, Method, false, true);
						if (Matches)
						{
							if (Module.toString().contentEquals(ModuleName))
							{
								UserIncludeAtLine = Line + 1;
								break;
							}
						}
						Module.setLength(0);
						Module.append(ModuleName);
						if (ModuleBeginMatchSyntax2.length() != 0)
						{
							Matches = SimpleSyntax.matchLineWithInternSntx(UserFile.get(Line), ModuleBeginMatchSyntax2, ModuleDir, Module, Method, false, true);
							if (Matches)
							{
								if (Module.toString().contentEquals(ModuleName))
								{
									UserIncludeAtLine = Line + 1;
									break;
								}
							}
						}
						Line++;
					}
					else
					{
						break;
					}
				}
				if (!(Found))
				{
					Utils_Console.logConsole_CDE("Warning: Module begin mark not found \"" + ModuleName + "\"");
				}
			}
			// Sorting lets indexOf find modules by name. The line numbers travel with each entry
			// as its object.
			SrcIncludes.setSorted(true);
			 //  --------------------------------------------------------            //
			 //    list includes & insert missing into user file                     //
			 //  --------------------------------------------------------            //
			Line = 0;
			for (;;)
			{
				Pos = 1;
				SYSTEM_PLONGINT _Line7 = new SYSTEM_PLONGINT(Line);
				SYSTEM_PLONGINT _Pos8 = new SYSTEM_PLONGINT(Pos);
				Found = Utils.findSymbolInModule(Includes, IncludeKeyWord, _Line7, _Pos8);
				Pos = _Pos8.val;
				Line = _Line7.val;
				if (!(Found))
				{
					break;
				}
				 // Mask for reading module's name //
				Matches = SimpleSyntax.matchLineWithInternSntx(Includes.get(Line), IncludeMatchSyntax.toString(), ModuleDir, Module, Method, false, true);
				if (Matches)
				{
					if (Module.length() != 0)
					{
						ModIndx = SrcIncludes.indexOf(Module.toString());
						if (ModIndx < 0)
						{
							 // include module not found - add it to user file //
							IncludeDeclaration.setLength(0);
							IncludeDeclaration.append(IncludeCommand);
							SimpleSyntax.replaceInternSyntax(IncludeDeclaration, ModuleDir.toString(), Module.toString(), Method.toString());
							UserFile.insert(UserIncludeAtLine, IncludeDeclaration.toString());
							AnyChange = true;
							 // shift line numbers of the includes below the inserted line //
							ModIndx = SrcIncludes.count();
							// After an insertion, every kept include at or below the insertion
							// line moves down by one, so later directory updates rewrite the right
							// line. Example: user file has A at line 5 and C at line 6, and
							// Includes lists A, B, C. A sets the next spot to 6, B is inserted at
							// 6 and C moves to 7, then C sets the next spot to 8.
							while ((ModIndx - 1) >= 0)
							{
								if (((TModuleRec) SrcIncludes.getObject(ModIndx - 1)).IncludeAtLine >= UserIncludeAtLine)
								{
									((TModuleRec) SrcIncludes.getObject(ModIndx - 1)).IncludeAtLine++;
								}
								ModIndx--;
							}
							// The next missing include goes below this one, so inserted includes
							// keep the order they have in Includes.
							UserIncludeAtLine++;
						}
						else
						{
							 // include already present: update directory if it differs //
							ModuleRec = (TModuleRec) SrcIncludes.getObject(ModIndx);
							// Only the directory part differs here, so the existing line is
							// rewritten in place rather than a new one added.
							if (!ModuleDir.toString().contentEquals(ModuleRec.ModuleDir))
							{
								 // update directory syntax only //
								IncludeDeclaration.setLength(0);
								IncludeDeclaration.append(IncludeCommand);
								SimpleSyntax.replaceInternSyntax(IncludeDeclaration, ModuleDir.toString(), Module.toString(), Method.toString());
								UserFile.put(ModuleRec.IncludeAtLine, IncludeDeclaration.toString());
								AnyChange = true;
							}
							 // put next include after this one //
							UserIncludeAtLine = ModuleRec.IncludeAtLine + 1;
						}
					}
				}
				Line++;
			}
		}
		finally
		{
			Utils_Mem.freeStringsWithObjects(SrcIncludes);
			SrcIncludes = null;
		}
		if ((AnyChange) && (ChangesDescr != null))
		{
			ChangesDescr.add("  > updated list of included header files");
		}
	}
	 // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - //
	private static int findEventCode(TStringList userFile, String module, String eventName, String eventSntx, String declKeyWordStr, int fromLine, boolean declContainsModule, boolean skipParams, StringBuffer foundEventName)
	{
		StringBuffer srcModuleDir = new StringBuffer();
		StringBuffer srcModule = new StringBuffer();
		StringBuffer srcMethod = new StringBuffer();
		boolean found = false;
		boolean matches = false;
		// Scans every line from fromLine that holds the keyword. "*" accepts any event name. The
		// module is compared only when the syntax contains #M#. Returns the line and puts the
		// matched name into foundEventName, or returns -1.
		int lineNo = fromLine;
		int tmpPos = 0;
		for (;;)
		{
			tmpPos = 1;
			SYSTEM_PLONGINT _lineNo9 = new SYSTEM_PLONGINT(lineNo);
			SYSTEM_PLONGINT _tmpPos10 = new SYSTEM_PLONGINT(tmpPos);
			found = Utils.findSymbolInModule(userFile, declKeyWordStr, _lineNo9, _tmpPos10);
			tmpPos = _tmpPos10.val;
			lineNo = _lineNo9.val;
			if (!(found))
			{
				break;
			}
			// srcModule is preset to the expected module before each match.
			srcModule.setLength(0);
			srcModule.append(module);
			srcMethod.setLength(0);
			matches = SimpleSyntax.matchLineWithInternSntx(userFile.get(lineNo), eventSntx, srcModuleDir, srcModule, srcMethod, skipParams, true);
			if (matches)
			{
				if (("*".contentEquals(eventName)) || (srcMethod.toString().equals(eventName)))
				{
					if ((!(declContainsModule)) || (srcModule.toString().equals(module)))
					{
						foundEventName.setLength(0);
						foundEventName.append(srcMethod);
						return lineNo;
					}
				}
			}
			lineNo++;
		}
		return -1;
	}
	 // ------------------------------------------------------------------------------------------------
	protected int findEventCode(TStringList userFile, String module, String eventName, String eventSntx, int fromLine, StringBuffer foundEventName)
	{
		String declKeyWordStr = "";
		boolean declContainsModule = false;
		boolean skipParams = true;
		int retLine = 0;
		int brcktNestLvl = 0;
		int TmpI = 0;
		// Alternatives are separated by "|||", and the first one is searched from fromLine before
		// the next. The second part goes through this method again, so "A|||B|||C" tries A, then
		// B, then C. Example: for "A|||B", tmpPos is 2, the first copy is "A" and the second
		// starts at position 5, giving "B".
		int tmpPos = 1 + eventSntx.indexOf("|||");
		if (tmpPos > 0)
		{
			 // Or syntax : //
			retLine = findEventCode(userFile, module, eventName, SYSTEM.Copy(eventSntx, 0 + 1, tmpPos - 1), fromLine, foundEventName);
			if (retLine < 0)
			{
				 // try the second alternative //
				retLine = findEventCode(userFile, module, eventName, SYSTEM.Copy(eventSntx, tmpPos + "|||".length(), eventSntx.length()), fromLine, foundEventName);
			}
			return retLine;
		}
		declKeyWordStr = SimpleSyntax.getKeyWordFromSyntax(eventSntx);
		if (declKeyWordStr.length() == 0)
		{
			// With no keyword in the syntax, the event name itself is what the scan looks for.
			declKeyWordStr = eventName;
		}
		if (declKeyWordStr.length() == 0)
		{
			return -1;
		}
		if (eventName.length() == 0)
		{
			return -1;
		}
		declContainsModule = eventSntx.indexOf("#M#") >= 0;
		// Brackets are counted up to the '#' of #C#. Parameters are compared only when #C# sits
		// inside an open bracket. Example: in "void #M#_#E#(#C#)" the level is 1, so skipParams
		// becomes false.
		tmpPos = 1 + eventSntx.indexOf("#C#");
		if (tmpPos > 0)
		{
			 // parameters are matched when #C# is inside brackets //
			for (TmpI = 1; TmpI <= tmpPos; TmpI++)
			{
				switch(eventSntx.charAt(TmpI - 1))
				{
					case '(':
					{
						brcktNestLvl++;
						break;
					}
					case ')':
					{
						brcktNestLvl--;
						break;
					}
				}
			}
			if (brcktNestLvl > 0)
			{
				skipParams = false;
			}
		}
		retLine = findEventCode(userFile, module, eventName, eventSntx, declKeyWordStr, fromLine, declContainsModule, skipParams, foundEventName);
		// For ANSI C, a syntax ending in ")" is tried again with an opening brace on the same
		// line. A space is added only if the syntax does not already end with one.
		if ((retLine < 0) && (FPE_Sts.DestLanguageDesc != null))
		{
			if ("ANSIC".equals(FPE_Sts.DestLanguageDesc.DefineSym.toString()) && (eventSntx.trim().endsWith(")")))
			{
				if (eventSntx.endsWith(" "))
				{
					retLine = findEventCode(userFile, module, eventName, eventSntx + "{", declKeyWordStr, fromLine, declContainsModule, skipParams, foundEventName);
				}
				else
				{
					retLine = findEventCode(userFile, module, eventName, eventSntx + " {", declKeyWordStr, fromLine, declContainsModule, skipParams, foundEventName);
				}
			}
		}
		return retLine;
	}
	 // ----------------------------------------------------------------------
	 //  skip pragmas and conditional directives after given line
	 // ----------------------------------------------------------------------
	private static int skipPragmasAndConditionalsAfter(TStringList userFile, int lineNum)
	{
		StringBuffer _MDir = new StringBuffer();
		StringBuffer _Mod = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		int nestedIf = 0;
		int lineNumBeforeIf = -1;
		String nextLineStr = "";
		while ((!(lineNum + 1 >= userFile.count())))
		{
			nextLineStr = userFile.get(lineNum + 1);
			if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #if #S#", _MDir, _Mod, _Mtd, false, true))
			{
				nestedIf++;
				// Only the outermost #if records its start, and the value is refreshed at the next
				// outer #if.
				if (nestedIf == 1)
				{
					lineNumBeforeIf = lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #elif #S#", _MDir, _Mod, _Mtd, false, true))
			{
				if (nestedIf == 0)
				{
					return lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #else #S#", _MDir, _Mod, _Mtd, false, true))
			{
				if (nestedIf == 0)
				{
					return lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #endif #S#", _MDir, _Mod, _Mtd, false, true))
			{
				if (--nestedIf < 0)
				{
					return lineNum;
				}
			}
			else if (SimpleSyntax.matchLineWithInternSntx(nextLineStr, " #pragma #S#", _MDir, _Mod, _Mtd, false, true))
			{
				 // pragmas are skipped //
			}
			else
			{
				if (nestedIf > 0)
				{
					 // unfinished #if found, return line number before it //
					return lineNumBeforeIf;
				}
				return lineNum;
			}
			lineNum++;
		}
		return lineNum;
	}
}
