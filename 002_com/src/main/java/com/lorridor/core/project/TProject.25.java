package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.defs.Types;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.service.ui.dialogs.SmartDetectionDialog;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.ui.editors.EditorHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import org.eclipse.core.runtime.Path;

public class TProject extends IPEProject {

	public TPE_Sts FPE_Sts;
	
	/**
	 * Puts one generated temporary file into place under its final name. The MCU-initialization
	 * path always returns false. Otherwise the result is true only when the generated file was not
	 * written to NewName: either an existing file there was kept, or the previous file lies in
	 * another directory. PrevBckupPak is read and set by reference, so a backup package opened
	 * here is reused by later calls.
	 */
	public boolean moveFileFromTempExt(String GenDestDir, String DestDir,
			String TempName, String NewName, TStringList ISRs, TCompnt Bean,
			TStringList ShowMcuInitGeneratedFiles,
			SYSTEM_PPOINTER AllTimeStampLines, TCompilerDesc CurCompilerDesc,
			SYSTEM_PPOINTER PrevBckupPak)
	{
		boolean Result;
		StringBuffer PrevGenName = new StringBuffer();
		String PrevGenFileName = "";
		String ExtWdt = "";
		StringBuffer SaveAsFileName = new StringBuffer();
		TStringList PrevGenFile, SafeLastGenFile;
		int Ind, PrevFilInd;
		int UserModBegLine, UserModEndLine;
		TStringList GenTmpFile;
		TApproveCmpTxtFilesChangesEx_StampLinesRec Info;
		boolean RenamedBeanModuleCopied, HandleChangesManually, ExitFlag;


		PrevFilInd = 0;
		UserModBegLine = 0; UserModEndLine = 0;
		PrevGenFile = null; SafeLastGenFile = null; GenTmpFile = null;
		Info = null;
		RenamedBeanModuleCopied = false; HandleChangesManually = false;
		ExitFlag = false;
		// MCU-initialization output is saved under the module name, or "MCUinit", plus an
		// extension, and is never moved like component files.
		if (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
			GenTmpFile = new TStringList();
			Idea2Text.loadFromFileOnDisk(GenTmpFile, TempName);
			ExtWdt = Utils_Files.extractFileExtWithoutDot(NewName);
			switch (FPE_Sts.McuInitOptions.ActAfterGen) {
				case atgfSAVE:
					{
						try {
							SaveAsFileName.setLength(0);
							SaveAsFileName.append(SysUtilsReplacement.extractFilePath(NewName));
							if (FPE_Sts.McuInitOptions.GenModuleName.length() != 0) {
								SaveAsFileName.append(FPE_Sts.McuInitOptions.GenModuleName);
								SaveAsFileName.append('.');
							}
							else {
								SaveAsFileName.append("MCUinit");
								SaveAsFileName.append('.');
							}
							// A linker file keeps its own extension and skips ISR preservation.
							if (ExtWdt.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER)))
								SaveAsFileName.append(ExtWdt);
							else {
								// An absolute-assembly include is written with the header
								// extension.
								if (FPE_Sts.McuInitOptions.GenFileType == PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE)
									SaveAsFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER));
								else
									SaveAsFileName.append(ExtWdt);
								// User ISR bodies from the existing file are merged into the new
								// text first. The temporary file is rewritten so that the
								// comparison below sees the merged content.
								if (Idea2Text.prjFileExists(FPE_Sts, SaveAsFileName.toString()))
								{
									preserveUserISR_4_DeviceInit(GenTmpFile, ISRs, SaveAsFileName.toString(), CurCompilerDesc);
									GenTmpFile.saveToFile(TempName);
								}
							}
							// Compare mode only reports differences and never writes. It returns
							// early, so neither GenFileName nor the shown-files list is updated.
							if (FPE_Sts.CompareGeneratedCode) //SHOW DIFFERENCES ONLY
								if (Idea2Text.prjFileExists(FPE_Sts, SaveAsFileName.toString())) {
									Info = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
									Info.Changes = TObjectList.create();
									try {
										Info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
										Info.Compiler = FPE_Sts.DestCompilerDesc;
										Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, FPE_Sts.ProjectDirectory.toString(), SaveAsFileName.toString());
										if (compareFiles(TempName, SaveAsFileName.toString(), null,
											 true, true, Info) == Project.TCompareFileResult.ctfDIFFERENT)
										{
											FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL, new StringBuilder("File is different: \"").append(SaveAsFileName).append("\" and <temporary>").toString(), null);
											if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
												String prjRelativeName = new StringBuilder(getEclipseProject()
														.getName()).append(File.separator).append(
														Utils_Files.getSubDirOrDir(this.getProjectDir(), SaveAsFileName.toString()))
														.toString();
												EditorHelper.openCompareEditor(prjRelativeName, 
														new Path(SaveAsFileName.toString()),
														new Path(TempName));
												EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
														new StringBuilder("File is different: ").append(SaveAsFileName)
														.append(" and ").append(
														TempName).append(".")
														.toString());
											}
											saveGeneratedOldNewFiles(SaveAsFileName.toString(), TempName);
										}
									} finally {
										Info.Destroy();
									}
									return false;
								} else {
									FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL, new StringBuilder("File not found: ").append(SaveAsFileName).toString(), null);
									return false;
								}
							else  
								Idea2Text.saveToFile(FPE_Sts, GenTmpFile, SaveAsFileName.toString());
						} finally {
							// Cleared so the editor step below opens nothing for a saved file; the
							// finally block also runs on the early returns.
							SysUtils.DestroyNotNil(GenTmpFile);
							GenTmpFile = null;
						}
						// Only the code-extension file is recorded as the generated file name.
						if (ExtWdt.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
							FPE_Sts.McuInitOptions.GenFileName.setLength(0);
							FPE_Sts.McuInitOptions.GenFileName.append(SaveAsFileName);
						}
						ShowMcuInitGeneratedFiles.add(SaveAsFileName.toString());
					}
					break;
				case atgfSHOW_IN_WINDOW:
					if (ExtWdt.equalsIgnoreCase(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) {
						//not needed to keep HEADER file
						SysUtils.DestroyNotNil(GenTmpFile);
						GenTmpFile = null;
					}
					break;
				default:
					DelphiSystem.Assert(false, "Unsupported ActAfterGen");
					break;
			}
			// The editor title is "Untitled" plus the extension without its dot, e.g. "Untitledc"
			// for "x.c".
			if (GenTmpFile != null)
				EditorHelper.openFileEditor(new StringBuilder("Untitled").append(
						Utils_Files.extractFileExtWithoutDot(NewName)).toString(), 
						GenTmpFile.getContentStream());
			return false;
		} else //not uiMCU_INITIALIZATION
		{
			Result = false;
			RenamedBeanModuleCopied = false;
			// The target directory is created first, even in compare mode.
			SysUtils.ForceDirectories(SysUtilsReplacement.extractFilePath(NewName));
			Info = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
			Info.Changes = TObjectList.create();
			try {
				Info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
				Info.Compiler = FPE_Sts.DestCompilerDesc;
				// Compare mode only reports differences and always returns false without writing.
				if (FPE_Sts.CompareGeneratedCode) 
				{ //SHOW DIFFERENCES ONLY
					if (Idea2Text.prjFileExists(FPE_Sts, NewName)) {
						Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, FPE_Sts.ProjectDirectory.toString(), NewName);
						if (compareFiles(TempName, NewName, null, true, true, Info) == Project.TCompareFileResult.ctfDIFFERENT) 
						{
							FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL,
									new StringBuilder("File is different: \"").append(NewName).append("\" and <temporary>").toString(), null);
							if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
								String prjRelativeName = new StringBuilder(getEclipseProject()
												.getName()).append(File.separator)
												.append(Utils_Files.getSubDirOrDir(this.getProjectDir()
												, NewName.toString())).toString();
								EditorHelper.openCompareEditor(prjRelativeName, 
										new Path(NewName.toString()),
										new Path(TempName));
								EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
										new StringBuilder("File is different: ").append(NewName)
												.append(" and ").append(TempName).append(".").toString());
							}
							saveGeneratedOldNewFiles(NewName, TempName);
						}
						return Result;
					} else {
						FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errINTERNAL, 
								new StringBuilder("File not found: ").append(NewName).toString(), null);
						return Result;
					}
				} else {
					// In case Module name is changed, the generated files must be
					//copied to the proper place 
					if (SysUtilsReplacement.extractFilePath(NewName)
							.equalsIgnoreCase(DestDir)) {
						PrevGenName.setLength(0);
						PrevGenName.append(GenDestDir);
						PrevGenName.append(SysUtils.ExtractFileName(NewName));
					} else {
						PrevGenName.setLength(0);
						PrevGenName.append(NewName);
					}
					// The component was renamed, so the previous file carries the old name.
					// Example: old name "AS1", NewName ".../AS2.c" gives ".../AS1.c". It is copied
					// to NewName only if NewName does not exist yet.
					if (Bean != null && Bean.getGenCompName().length() != 0
							&& !Bean.getGenCompName().equalsIgnoreCase(Utils_Files.extractFileNameOnly(NewName))) {
						String tmpStr_12 = new StringBuilder(SysUtilsReplacement.extractFilePath(PrevGenName.toString()))
								.append(Bean.getGenCompName()).append(SysUtils.ExtractFileExt(PrevGenName.toString())).toString();
						PrevGenName.setLength(0);
						PrevGenName.append(tmpStr_12);
						if (!Idea2Text.prjFileExists(FPE_Sts, NewName))
							if (Idea2Text.prjFileExists(FPE_Sts, PrevGenName.toString())) {
								RenamedBeanModuleCopied = Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName);
							}
					}
					GenTmpFile = new TStringList();
					TStringList GenAllTimeStampLines = null;
					try {
						// Finds the extension type matching NewName's extension. If none matches,
						// the loop stops at the last type.
						PEtypes.TExtType Ext = PEtypes.TExtType.first();
						while ((Ext.isLssThan(PEtypes.TExtType.last()))
								&& (!Config.getDestExt(FPE_Sts, Ext).equalsIgnoreCase(Utils_Files.extractFileExtWithoutDot(NewName))))
							Ext = Ext.next();
						Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, FPE_Sts.ProjectDirectory.toString(), PrevGenName.toString());
						Project.TCompareFileResult FC_Res = compareFiles(TempName, PrevGenName.toString(),
								GenTmpFile,
								false, FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART, Info);
						// Same target or copied rename: the file is replaced only on a small
						// change, and unchanged content is left alone. A file in another directory
						// is not moved, and Result reports that.
						if (FC_Res != Project.TCompareFileResult.ctfDIFFERENT) {
							if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied) {
								if (FC_Res == Project.TCompareFileResult.ctfSMALL_CHANGE)
									Idea2Text.moveFile(FPE_Sts, TempName, NewName);
							}
							else {
								if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
										.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
									Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
								else Result = true;
							}
							if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART
									&& Bean!=null)
								Bean.setGenSmartUserChangesDetected(Ext, false);
						} else { //different files
							// User changes are preserved only when the project overwrite option
							// and the component mode are both smart.
							if (FPE_Sts.OverWriteBeanDrivers == Types.TOverWriteComponentDrivers.owdSMART && Bean!=null
									&& Bean.getCodeGenerationMode() == Types.TGenCodeMode.gcmSMART) 
							{ //try to preserve the user changes in smart mode
								// The package is opened at most once and stored through
								// PrevBckupPak so that later files reuse it. A null value means it
								// was not opened yet.
								if ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val == null && 
										Idea2Text.prjFileExists(FPE_Sts, new StringBuilder().
												append(FPE_Sts.GenDestDrivDirectory).append("~LASTGEN\\").
												append("GenBackup.pak").toString()))
									PrevBckupPak.val = new TPrsrvUsrChngsFilePakAdapter(
											new StringBuilder(FPE_Sts.GenDestDrivDirectory.toString())
											.append("~LASTGEN\\").append("GenBackup.pak").toString(), true);
								if ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val != null && 
										Idea2Text.prjFileExists(FPE_Sts, PrevGenName.toString()))
								{ //component files in Backup.pak
									SafeLastGenFile = new TStringList();
									PrevGenFile = new TStringList();
									try {
										PrevGenFileName = SysUtils.ExtractFileName(PrevGenName.toString());
										// PrevFilInd is only ever 0 or -1. It is -1 when the
										// component was not generated before or the backup lacks
										// this file.
										if (Bean.getGenerated()) {
											if (((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).fileExists( PrevGenFileName) ) 
												PrevFilInd = 0;
											else  PrevFilInd = -1;
										} else PrevFilInd = -1;
										if (PrevFilInd >= 0) 
										{ //The Bean was already generated in LastBackup
											InputStream Strm = ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).getInputStream(PrevGenFileName);
											try {
												SafeLastGenFile.loadFromStream(Strm);
											} catch (IOException e) {
												PEDebug.printStackTraceForDebug(e);
											}
											try {
												Strm.close();
											} catch (IOException e) {
												PEDebug.printStackTraceForDebug(e);
											}
											Strm = null;
											// compareFiles may leave GenTmpFile empty, in which
											// case the new output is read from the temporary file.
											if (GenTmpFile.count() == 0) // newly generated code not filled in by compareFiles
												GenTmpFile.loadFromFile(TempName);
											// Compare the previously generated code from Backup.pak
											// with the newly generated code
											Project.TCompareFileResult CTF_BT = Project.compareTextFiles(FPE_Sts,
													SafeLastGenFile, GenTmpFile, true,
													Project.TApproveCompTxtFilesChangesType.aprvChngs_REMEMBER, 
													Info);
											// A small change that recorded no individual changes
											// counts as no change at all.
											if (CTF_BT == Project.TCompareFileResult.ctfSMALL_CHANGE 
													&& Info.Changes.count() == 0)
												CTF_BT = Project.TCompareFileResult.ctfNO_CHANGE;
											// Downgrades to different when the recorded generator
											// changes cannot be placed into the new file, so no
											// automatic merge is tried.
											if (CTF_BT == Project.TCompareFileResult.ctfSMALL_CHANGE)
												if (!Project.areGeneratedChangesApplicable(Utils_Files.extractFileNameOnly(NewName)
														, Ext, Info.Changes, GenTmpFile, SafeLastGenFile, Bean.MethodPos, 
														Bean.GenMethodPos, CurCompilerDesc))
													CTF_BT = Project.TCompareFileResult.ctfDIFFERENT;
											backupCompare: switch (CTF_BT)
											{
											  // The generator produced the same code as last time,
											  // so the user's edited file is kept. The message
											  // appears only once per extension while the flag
											  // stays set.
											  case ctfNO_CHANGE:
												  if (!Bean.getGenSmartUserChangesDetected(Ext))
												  {
													Bean.setGenSmartUserChangesDetected(Ext, true);
													EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, 
															new StringBuilder("User changes detected in generated file ").
															append(NewName).append(" since previous code generation.\r").
															append("The user changes were accepted and the file was not modified."). 
															toString());
												  }
												  if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied)
												  { //older generated files are preserved (they may be edited by user)
												  }
												  else if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
															.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
															Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
												  else Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName);
												  return Result;
											  case ctfSMALL_CHANGE:
											  case ctfDIFFERENT:
												  PrevGenFile.loadFromFile(PrevGenName.toString());
												  // Each branch below returns or breaks out, so this
												  // list is filled at most once per call; the finally
												  // block frees it.
												  assert GenAllTimeStampLines==null;
												  GenAllTimeStampLines = new TStringList();
												  InputStream loadStrm = ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).getInputStream(
														  "AllTimeStampLines.#$%(;");
												  try {
													  GenAllTimeStampLines.loadFromStream(loadStrm);
												  } catch (IOException e) {
													  PEDebug.printStackTraceForDebug(e);
												  }
												  try {
													  loadStrm.close();
												  } catch (IOException e) {
													  PEDebug.printStackTraceForDebug(e);
												  }
												  loadStrm = null;
												  // Walks backwards and rewrites each "Name=Value"
												  // entry as Name, with Value stored as its integer
												  // value. This is the form the stamp-line
												  // initialization expects.
												  Ind = GenAllTimeStampLines.count();
												  while (Ind > 0) {
													Ind--;
													GenAllTimeStampLines.assignIntVal(Ind, SysUtils.StrToInt(GenAllTimeStampLines.getValue(Ind)));
													GenAllTimeStampLines.put(Ind, GenAllTimeStampLines.getName(Ind));
												  }
												  Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, GenAllTimeStampLines, FPE_Sts.ProjectDirectory.toString(), PrevGenName.toString());
												  // Compare the previously generated code with the user's file
												  switch (Project.compareTextFiles(FPE_Sts, SafeLastGenFile,
														PrevGenFile, true, 
														Project.TApproveCompTxtFilesChangesType.aprvChngs_TXT_STAMP_LINES, Info)) 
												  {
													case ctfNO_CHANGE:	
													case ctfSMALL_CHANGE:
														break;
													case ctfDIFFERENT:
														HandleChangesManually = false;
														// CTF_BT can only be small change or different here,
														// because a no-change result already returned above.
														switch (CTF_BT) 
														{ //Check if the generated changes can be applied to the user's file
														  case ctfNO_CHANGE:
															break;
														  case ctfSMALL_CHANGE:
														  {
															SYSTEM_PLONGINT refUserModBegLine = new SYSTEM_PLONGINT(UserModBegLine);
															SYSTEM_PLONGINT refUserModEndLine = new SYSTEM_PLONGINT(UserModEndLine);
															Project.findModuleBeginAndEnd(Utils_Files.extractFileNameOnly(NewName), Ext, 
																	PrevGenFile, FPE_Sts.DestCompilerDesc, refUserModBegLine, 
																	refUserModEndLine);
															UserModBegLine = refUserModBegLine.val;
															UserModEndLine = refUserModEndLine.val;
															// Merges the recorded generator changes into the
															// user's file, limited to the module lines found
															// above.
															switch (Project.applyGenChangesIntoUserCode(GenTmpFile, PrevGenFile, UserModBegLine, UserModEndLine, Info.Changes)) 
															{
															  case aucrALL_OK:
																break;
															  case aucrCHANGED: 
																//Save Modified Gen file with Changes
																Idea2Text.saveToFile(FPE_Sts, PrevGenFile, PrevGenName.toString());
																EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, 
																		new StringBuilder("Generated file was changed, the changes were automatically added to the file\r").
																		append(PrevGenName).toString());
																break;
															  case aucrCAN_NOT_CALCULATE:
																HandleChangesManually = true;
																break;
															  default:
																assert false;
																return Result;
															}
															// The merge succeeded, so the user's file becomes
															// the result and the temporary file is dropped.
															if (!HandleChangesManually) {
																Bean.setGenSmartUserChangesDetected(Ext, true);
																if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied) 
																	;
																else if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
																		.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
																	Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
																else  Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName);
																return Result;
															}
															// This break leaves only the inner switch. An
															// aucrCAN_NOT_CALCULATE result therefore continues
															// at the accept-user-changes step below without
															// showing the dialog.
															break;
														  }
														  // Deliberate fall-through into default, which then
														  // always runs the approve/reject dialog.
														  case ctfDIFFERENT:
															//Otherwise process differences manually
															HandleChangesManually = true;
														  default:
															if (HandleChangesManually)
															{ //Allow to approve or reject changes
																String showRelName = NewName;
																if (showRelName.startsWith(FPE_Sts.ProjectDirectory.toString()))
																	showRelName =
																				showRelName.substring(
																						FPE_Sts.ProjectDirectory.length());
																PEtypes.TBeanModuleUserResolveConflictAction UserResolvedConflict = SmartDetectionDialog.getModuleChangeAction(showRelName);
																ExitFlag = false;
																// Only the two options that set ExitFlag return at
																// once. The others continue to the common tail,
																// which keeps an existing NewName unchanged.
																switch (UserResolvedConflict) 
																{
																	case ucaDO_NOT_WRITE:
																		Bean.setGenSmartUserChangesDetected(Ext, true);
																		ExitFlag = true;
																		break;
																	case ucaPRESERVE_CHANGES: //Do nothing
																		break;
																	case ucaDO_NOT_CHECK_MODULE_FURTHER:
																		changeBeanGenCodeMode(Bean, Types.TGenCodeMode.gcmDONT_WRITE);
																		Bean.setGenSmartUserChangesDetected(Ext, true);
																		ExitFlag = true;
																		break;
																	case ucaALWAYS_WRITE:
																		changeBeanGenCodeMode(Bean, Types.TGenCodeMode.gcmALWAYS_WRITE);
																		break;
																	case ucaRESET_ALWAYS_WITH_CONSTS:
																		FPE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.owdALWAYS_WITH_CONSTS;
																		break;
																	default:
																		DelphiSystem.Assert(false, "Unuspported UserResolvedConflict");
																		break;
																}
																if (ExitFlag)
																	return Result;
															}
															// Leaves the backup comparison entirely, skipping
															// the accept step, so the common tail below decides
															// whether NewName is overwritten.
															break backupCompare;
														}
														if (!Bean.getGenSmartUserChangesDetected(Ext))
														{
															Bean.setGenSmartUserChangesDetected(Ext, true);
															EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, 
																	new StringBuilder("User changes detected in generated file ").
																	append(NewName).append(" since previous code generation.\r").
																	append("The user changes were accepted and the file was not modified."). 
																	toString());
														}
														if (PrevGenName.toString().equalsIgnoreCase(NewName) || RenamedBeanModuleCopied)
															;
														else if (SysUtilsReplacement.extractFilePath(PrevGenName.toString())
																.equalsIgnoreCase(SysUtilsReplacement.extractFilePath(NewName)))
															Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName);
														else SysUtilsReplacement.copyFileOnDisk(PrevGenName.toString(), NewName, false);
														return Result;
													default:
														DelphiSystem.Assert(false, "moveFileFromTempExt: false");
														break;
												  }
												  break;
											  default:
												  DelphiSystem.Assert(false, "Internal error in CTF");
												  break;
											}
										}
									} finally {
										// Runs on every early return above as well.
										SafeLastGenFile.Destroy();
										PrevGenFile.Destroy();
									}
								}
							}
							// Common tail: an existing NewName is never overwritten here and
							// Result reports that. Only a missing target receives the temporary
							// file.
							if (Bean!=null) Bean.setGenSmartUserChangesDetected(Ext, false);
							if (Idea2Text.prjFileExists(FPE_Sts, NewName))
								Result = true; //The File should not be overwritten
							else Idea2Text.moveFile(FPE_Sts, TempName, NewName);
						}
					} finally {
						GenTmpFile.Destroy();
						if (GenAllTimeStampLines!=null)
							GenAllTimeStampLines.Destroy();
					}
				}
			} finally {
				Info.Destroy(); 
			}
			return Result;
		}
	}

}
