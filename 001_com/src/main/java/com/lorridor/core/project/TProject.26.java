/*
 * Decides how a freshly generated temporary file replaces its destination, using the shared PE
 * status in FPE_Sts for options, folders and error reporting. In MCU-initialization mode the
 * temporary text is either saved under an MCUinit-style name, keeping user ISRs, or shown in an
 * untitled editor. Otherwise it compares the temporary file with the previously generated file. In
 * smart overwrite mode it also compares against the last generation stored in GenBackup.pak, so
 * user edits are kept or merged and files are moved or copied to match. With CompareGeneratedCode
 * set, both paths only compare and report differences.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.ui.editors.EditorHelper;
import java.io.IOException;
import java.io.InputStream;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject  {
	
	/**
	 * Shared PE status: user-interface mode, MCU-init and overwrite options, project and
	 * generated-driver folders, compiler description and error adapter. Every branch below reads
	 * it, and one conflict action writes OverWriteBeanDrivers.
	 */
	public TPE_Sts FPE_Sts;
	

	// Moves the generated temporary file to its destination, preserving user changes in smart mode.
	public boolean moveFileFromTempExt(String GenDestDir, String DestDir, String TempName, String NewName, 
			TStringList ISRs, TCompnt Bean, TStringList ShowMcuInitGeneratedFiles, SYSTEM_PPOINTER AllTimeStampLines, SYSTEM_PPOINTER CurCompilerDesc,
			SYSTEM_PPOINTER PrevBckupPak) {

		// Stays false on every MCU-initialization path and on each early return below; it becomes
		// true only at the end, when NewName already exists or when the previous module sits in
		// another folder.
		boolean Result = false;
		StringBuffer PrevGenName  = new StringBuffer();
		StringBuffer PrevGenFileName  = new StringBuffer();
		StringBuffer ExtWdt  = new StringBuffer();
		StringBuffer SaveAsFileName  = new StringBuffer();
		TStringList PrevGenFile = null;
		TStringList SafeLastGenFile = null;
		int Ind  = 0;
		int PrevFilInd  = 0;
		int UserModBegLine        = 0;
		int UserModEndLine        = 0;
		TStringList GenTmpFile = null;
		TStringList GenAllTimeStampLines = null;
		TApproveCmpTxtFilesChangesEx_StampLinesRec Info = null;
		boolean RenamedBeanModuleCopied = false;
		boolean HandleChangesManually = false;
		boolean ExitFlag = false;
		
		// MCU-initialization mode handles the temporary file as loaded text and never renames or
		// moves it.
		if (FPE_Sts.UserInterface == PEtypes.TUserInterface.uiMCU_INITIALIZATION) {
			GenTmpFile = new TStringList();
			Idea2Text.loadFromFileOnDisk(GenTmpFile, TempName.toString());
			ExtWdt.setLength(0);
			ExtWdt.append(Utils_Files.extractFileExtWithoutDot(NewName.toString()) );
			// Ordinal 0 saves the generated text to disk; ordinal 1 only keeps it for the untitled
			// editor below; any other value trips the assertion.
			switch(FPE_Sts.McuInitOptions.ActAfterGen.ordinal())
			{
			case 0:
				try {
					SaveAsFileName.setLength(0);

					// Builds the target as NewName's folder plus the module name, or MCUinit when
					// none is set, plus an extension. For NewName C:\p\Foo.c with no module name
					// and a non-linker, non-include type, the result is C:\p\MCUinit.c.
					SaveAsFileName.append( SysUtils.ExtractFilePath(NewName.toString()) );
					if (FPE_Sts.McuInitOptions.GenModuleName.length() != 0) {
						SaveAsFileName.append(FPE_Sts.McuInitOptions.GenModuleName );
						SaveAsFileName.append( '.' );
					} else {
						SaveAsFileName.append("MCUinit");
						SaveAsFileName.append( '.' );
					}
					// A linker-extension file keeps its own extension and skips ISR preservation;
					// for the others the absolute-assembly include type swaps in the header
					// extension.
					if (SysUtils.SameText(ExtWdt.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extLINKER))) {
						SaveAsFileName.append(ExtWdt );
					} else {
						if (FPE_Sts.McuInitOptions.GenFileType == PEtypes.TMcuInitOpt_GenFileType.gftABS_ASM_INCLUDE) {
							SaveAsFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER) );
						} else {
							SaveAsFileName.append(ExtWdt );
						}
						
						if (Idea2Text.prjFileExists(FPE_Sts, SaveAsFileName.toString())) {
							// preserve user ISRs from the existing file
							preserveUserISR_4_DeviceInit(GenTmpFile, ISRs, SaveAsFileName.toString(), CurCompilerDesc);
						}
					}
				
					// Compare-only mode: the file on disk is never written, and a difference or a
					// missing target is logged as an internal error before returning false. The
					// finally below still releases GenTmpFile.
					if (FPE_Sts.CompareGeneratedCode) {
						if (Idea2Text.prjFileExists(FPE_Sts, SaveAsFileName.toString())) {
							Info = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
							Info.Changes =TObjectList.create();
							try {
								Info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
								Info.Compiler =  (TCompilerDesc)FPE_Sts.DestCompilerDesc;
								Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, new StringBuffer().append( FPE_Sts.ProjectDirectory), new StringBuffer().append( SaveAsFileName ));
								if (compareFiles ((TempName.toString()), SaveAsFileName.toString(), null, 
										true, true, Info)== Project.TCompareFileResult.ctfDIFFERENT) {
									((TErrorAdapter)FPE_Sts.ErrAdapter).addError(PEtypes.TErrorType.errINTERNAL,
											new StringBuffer().append(  "File is different: \"" ).append( SaveAsFileName ).append( "\" and <temporary>" ).toString(),
											null);
									
									if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
										EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
												 new StringBuffer().append( "File is different: " ).append( SaveAsFileName ).append(  " and " ).append( TempName ).append( '.' ).toString());
									}
								}
							} finally{
								// Released in its own finally so the early return below does not
								// leak the change list.
								Info.Destroy();
							}
							return false;
						} else {
							((TErrorAdapter)FPE_Sts.ErrAdapter).addError(PEtypes.TErrorType.errINTERNAL,
									new StringBuffer().append(  "File not found: " ).append( SaveAsFileName ).toString(),
									null);
							return false;
						}
					}
					
					Idea2Text.saveToFile(FPE_Sts, GenTmpFile, SaveAsFileName.toString());
				} finally {
					// GenTmpFile is cleared here, so after ordinal 0 the editor step below is
					// skipped.
					SysUtils.DestroyNotNil(GenTmpFile);
					GenTmpFile = null;
				}

				// Only the code-extension output is recorded as the MCU-init generated file name;
				// every saved file is listed in ShowMcuInitGeneratedFiles.
				if (SysUtils.SameText(ExtWdt.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extCODE))) {
					FPE_Sts.McuInitOptions.GenFileName.setLength(0);
					FPE_Sts.McuInitOptions.GenFileName.append( SaveAsFileName );
				}
				ShowMcuInitGeneratedFiles.add(SaveAsFileName.toString() );
				
				break;
			case 1:
				// For ordinal 1 a header is discarded, so only non-header text reaches the
				// untitled editor.
				if (SysUtils.SameText(ExtWdt.toString(), Config.getDestExt(FPE_Sts, PEtypes.TExtType.extHEADER))) {
					SysUtils.DestroyNotNil(GenTmpFile);
					GenTmpFile = null;
				}
				break;
			default:
				DelphiSystem.Assert(false, "Unsupported ActAfterGen");
				break;
			}//case
			// show the generated code in an untitled editor
			if (GenTmpFile != null) {
				EditorHelper.openFileEditor(new StringBuilder().append("Untitled").append(Utils_Files.extractFileExtWithoutDot(NewName.toString())).toString(), GenTmpFile.getContentStream());
			}
			return Result;
		} else {
		
		Result = false;
		RenamedBeanModuleCopied = false;
		// Creates NewName's folder up front so the moves and copies below have a target.
		SysUtils.ForceDirectories(SysUtils.ExtractFilePath(NewName.toString()));
		Info = new TApproveCmpTxtFilesChangesEx_StampLinesRec();
        Info.Changes =TObjectList.create();
		try {
			Info.IgnoreCommentChanges = !FPE_Sts.ReviewCommentChanges;
			Info.Compiler =  (TCompilerDesc)FPE_Sts.DestCompilerDesc;
			
			// Compare-only mode: the generated file is checked against NewName, differences or
			// absence are reported, and nothing is written.
			if (FPE_Sts.CompareGeneratedCode) {
				if (Idea2Text.prjFileExists(FPE_Sts, NewName.toString())) {
					Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, new StringBuffer().append( FPE_Sts.ProjectDirectory), new StringBuffer().append( NewName ) );
					if (compareFiles ((TempName.toString()), NewName.toString(), null, 
							true, true, Info)== Project.TCompareFileResult.ctfDIFFERENT) {
						((TErrorAdapter)FPE_Sts.ErrAdapter).addError(PEtypes.TErrorType.errINTERNAL,
								new StringBuffer().append(  "File is different: \"" ).append( NewName ).append(  "\" and <temporary>" ).toString(),
								null);
						
								if (FPE_Sts.AllPrjCmp_AskShowDifferencs) {
									EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.TZpravaFlag.zprTYPE_QUESTION, InfoWin.zprINFO_BUTTONS,
											 new StringBuffer().append( "File is different: " ).append( NewName ).append(  " and " ).append( TempName ).append( '.' ).toString());
								}
							}
				} else {
					((TErrorAdapter)FPE_Sts.ErrAdapter).addError(PEtypes.TErrorType.errINTERNAL,
							new StringBuffer().append(  "File not found: " ).append( NewName ).toString(),
							null);
				}
				return Result;
			}
			// When NewName lies in DestDir, the previous output is looked for in GenDestDir under
			// the same file name. For example, GenDestDir C:\p\Gen\ and NewName C:\p\Code\Cpu.c
			// give C:\p\Gen\Cpu.c.
			if (SysUtils.SameText(SysUtils.ExtractFilePath(NewName.toString()), DestDir.toString())) {
				PrevGenName.setLength(0);
				PrevGenName.append( GenDestDir );
				PrevGenName.append( SysUtils.ExtractFileName(NewName.toString()) );
			} else {
				PrevGenName.setLength(0);
				PrevGenName.append( NewName );
			}
			// the component was renamed: the previous module has the old generated name
			if (Bean != null && Bean.GenCompName.length() != 0 && !SysUtils.SameText(Bean.GenCompName.toString(), Utils_Files.extractFileNameOnly(NewName.toString()))) {
				StringBuffer newPrevGenName = new StringBuffer();
				newPrevGenName.append( SysUtils.ExtractFilePath(PrevGenName.toString()) );
				newPrevGenName.append( Bean.GenCompName );
				newPrevGenName.append( SysUtils.ExtractFileExt(PrevGenName.toString()) );
				PrevGenName.setLength(0);
				PrevGenName.append( newPrevGenName );
				if (!Idea2Text.prjFileExists(FPE_Sts, NewName.toString()) && Idea2Text.prjFileExists(FPE_Sts, PrevGenName.toString())) {
					RenamedBeanModuleCopied = Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
				}
			}
			// Removes any stale .undo companion of the destination before it may be replaced.
			Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append( NewName ).append( ".undo" ).toString());
			GenTmpFile = new TStringList();
			GenAllTimeStampLines = null;
			try {
				// Finds the first extension kind from extHEADER whose destination extension
				// matches NewName's. If none matches, it stops at extTEXT_DOC; Ext then selects
				// the per-kind smart-change flag on the bean.
				PEtypes.TExtType Ext = PEtypes.TExtType.extHEADER;
				while (Ext.isLssThan(PEtypes.TExtType.extTEXT_DOC) && 
						!(SysUtils.SameText(Config.getDestExt(FPE_Sts, Ext), Utils_Files.extractFileExtWithoutDot(NewName.toString())))) {
					Ext = Ext.next();
				}
				Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, (TStringList)AllTimeStampLines.val, new StringBuffer().append(  FPE_Sts.ProjectDirectory ), new StringBuffer().append( PrevGenName ));
				// Compares the new temporary output with the previous file. The smart flag is
				// passed only in owdSMART mode; a result other than ctfDIFFERENT skips all
				// merging.
				Project.TCompareFileResult FC_Res = compareFiles( (TempName.toString()), 
						PrevGenName.toString(), GenTmpFile, false, FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART, Info );
				if (FC_Res == Project.TCompareFileResult.ctfDIFFERENT) {
					// User-edit preservation runs only when both the project and the bean use
					// smart mode.
					if (FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART && Bean != null && Bean.getCompGenCodeMode() == Cmpnts.TGenCodeMode.gcmSMART) {
						
						// The backup package is opened once and kept in PrevBckupPak.val, so later
						// calls for other files reuse it instead of reopening it.
						if (((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val) == null && Idea2Text.prjFileExists(FPE_Sts,
										new StringBuffer().append( FPE_Sts.GenDestDrivDirectory ).append( "~LASTGEN\\" ).append( "GenBackup.pak" ).toString())) {
							PrevBckupPak.val = new TPrsrvUsrChngsFilePakAdapter(new StringBuffer().append( FPE_Sts.GenDestDrivDirectory ).append( "~LASTGEN\\" ).append( "GenBackup.pak" ), true);
						}
						// backup pak is open and the previously generated file exists
						if (((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val) != null && 
								Idea2Text.prjFileExists(FPE_Sts, PrevGenName.toString())) {
									SafeLastGenFile = new TStringList();PrevGenFile = new TStringList();
									try {
										PrevGenFileName.setLength(0);
										PrevGenFileName.append( SysUtils.ExtractFileName(PrevGenName.toString()) );
										// The backup copy is used only for a generated bean whose
										// file name exists in the package. Otherwise PrevFilInd
										// stays -1 and control goes to the plain replacement after
										// the finally.
										if (Bean.getGenerated()) {
											if (((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).FileExists(PrevGenFileName.toString())) {
												PrevFilInd = 0;
											} else {
												PrevFilInd = -1;
											} 
										} else {
											PrevFilInd = -1;
										}
										if (PrevFilInd >= 0) {
											// A read failure is only printed in debug mode, so
											// SafeLastGenFile may stay empty and the comparison
											// then runs against that.
											InputStream Strm = ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).getInputStream(PrevGenFileName.toString());
											try {
												SafeLastGenFile.loadFromStream( Strm);
											} catch (IOException ex) {
												if (PEDebug.isFSLdebug()) {
													ex.printStackTrace();
												}
											}
											Strm = null;
											// compareFiles may already have filled GenTmpFile; if
											// not, the new output is read from the temporary file.
											if (GenTmpFile.count() == 0) {
												GenTmpFile.loadFromFile(TempName.toString());										
											}
											// compare the last generated backup with the new generated code
											Project.TCompareFileResult CTF_BT = Project.compareTextFiles(FPE_Sts, SafeLastGenFile, 
													GenTmpFile, true, 
													Project.TApproveCompTxtFilesChangesType.aprvChngs_REMEMBER	 , Info);
											
											// A small change that records no change entries counts
											// as no change.
											if (CTF_BT == Project.TCompareFileResult.ctfSMALL_CHANGE && Info.Changes.count() == 0) {
												CTF_BT = Project.TCompareFileResult.ctfNO_CHANGE;
											}
											// A small change whose entries cannot be placed in the
											// generated module is escalated to a full difference.
											if (CTF_BT == Project.TCompareFileResult.ctfSMALL_CHANGE && !Project.areGeneratedChangesApplicable(
													Utils_Files.extractFileNameOnly(NewName.toString()), Ext, 
													Info.Changes, GenTmpFile, SafeLastGenFile, 
													Bean.MethodPos, Bean.GenMethodPos, (TCompilerDesc)CurCompilerDesc.val)) {												
												CTF_BT = Project.TCompareFileResult.ctfDIFFERENT;
											}
											// Labelled so the conflict handling deep inside can
											// leave all the nested switches with one break.
											l2: switch (CTF_BT.ordinal()) {
											// The new output matches the last backup, so the
											// user's file is kept as is. The first detection per
											// extension kind is flagged and reported once; a
											// previous file under another name is moved when in
											// the same folder, otherwise copied.
											case 0:
	                if (!Bean.getGenSmartUserChangesDetected(Ext)) {
                    Bean.setGenSmartUserChangesDetected(Ext, true);
                    EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, new StringBuffer().append( "User changes detected in generated file " ).append( NewName ).append(  " since previous code generation.\r" ).append( "The user changes were accepted and the file was not modified." ).toString());
	                }
					    	  if (!SysUtils.SameText(PrevGenName.toString(), NewName.toString()) && !RenamedBeanModuleCopied) {
					    		  if ((SysUtils.SameText(SysUtils.ExtractFilePath( PrevGenName.toString()), SysUtils.ExtractFilePath( NewName.toString())))) {
					    			  Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
					    			  return Result;
					    		  }
					    		  Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
					    	  }
					    	  return Result;
											case 1:
											case 2:
											{
                // Use User generated file
                PrevGenFile.loadFromFile(PrevGenName.toString());
								GenAllTimeStampLines = new TStringList();
								// The timestamp-line list saved with the backup is read from the
								// package entry with this fixed name; read errors are only printed
								// in debug mode.
								InputStream StampStrm = ((TPrsrvUsrChngsFilePakAdapter)PrevBckupPak.val).getInputStream("AllTimeStampLines.#$%(;");
                try {
									GenAllTimeStampLines.loadFromStream(StampStrm);
								} catch (IOException ex) {
									if (PEDebug.isFSLdebug()) {
										ex.printStackTrace();
									}
								}
                StampStrm = null;
								// turn name=value lines into names with integer values
								Ind = GenAllTimeStampLines.count();
								while (Ind > 0) {
									Ind--;
									GenAllTimeStampLines.assignIntVal(Ind, SysUtils.StrToInt(GenAllTimeStampLines.getValue(Ind)));
									GenAllTimeStampLines.put(Ind ,  GenAllTimeStampLines.getName(Ind));
                }
								// Re-initialises Info with the backup's timestamp lines, so the
								// comparison below judges changes against the last generation
								// rather than the current stamps.
								Info.TApproveCmpTxtFilesChanges_StampLinesRec_initRec(FPE_Sts, GenAllTimeStampLines, new StringBuffer().append( FPE_Sts.ProjectDirectory), new StringBuffer().append( PrevGenName ));
								// compare the last generated backup with the user's current file
								switch(Project.compareTextFiles(FPE_Sts, SafeLastGenFile, PrevGenFile, true, Project.TApproveCompTxtFilesChangesType.aprvChngs_TXT_STAMP_LINES, Info).ordinal())
								{
								// Ordinals 0 and 1 break out to the final replacement below the
								// finally block.
								case 0:
		                case 1:
	                	break;			
								case 2:
									HandleChangesManually = false;
									switch(CTF_BT.ordinal())
									{
									case 0:
										break;
	                // Locates the generated module's bounds in the user file, then tries to merge
	                // the new generated changes inside those lines.
	                case 1:
	                {
	                  // finds where changes can be applied
									SYSTEM_PLONGINT userModBegLineRef = new SYSTEM_PLONGINT(UserModBegLine);
									SYSTEM_PLONGINT userModEndLineRef = new SYSTEM_PLONGINT(UserModEndLine);
									
										Project.findModuleBeginAndEnd(Utils_Files.extractFileNameOnly(NewName.toString()), Ext, PrevGenFile, (TCompilerDesc)FPE_Sts.DestCompilerDesc,
		                                            userModBegLineRef,userModEndLineRef);
									UserModBegLine = userModBegLineRef.val;
									UserModEndLine = userModEndLineRef.val;
									switch( Project.applyGenChangesIntoUserCode(GenTmpFile, PrevGenFile, UserModBegLine, UserModEndLine, Info.Changes).ordinal()) {
									case 0 : 
										break;
		              case 1:
		                // A successful merge is written back over the previous file and the user
		                // is told.
		                Idea2Text.saveToFile(FPE_Sts, PrevGenFile, PrevGenName.toString());
		                EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, "Generated file was changed, the changes were automatically added to the file\r" + PrevGenName.toString());
		                break;
		              case 2:
		                HandleChangesManually = true;
		                break;
		              default:
		            	  throw  ExceptionDelphi.Create("invalid ACHR");
		            }
									// Unless manual handling was requested, the merged or kept
									// user file stands: the flag is set and the file is moved or
									// copied to NewName before returning. With manual handling,
									// the break leads to the user-change notice below.
									if (!HandleChangesManually) {
		            	    Bean.setGenSmartUserChangesDetected(Ext, true);
		            	    if (!SysUtils.SameText(PrevGenName.toString(), NewName.toString()) && !RenamedBeanModuleCopied) {
		            	      if ((SysUtils.SameText(SysUtils.ExtractFilePath(PrevGenName.toString()), SysUtils.ExtractFilePath( NewName.toString())))) {
		            	        Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
		            	        return Result;
		            	      }
		            	      Idea2Text.copyPrjFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
		            	    }
		            	    return Result;
		            	  }
		            	  break;
	                }
	                case 2:
	                	HandleChangesManually = true;
	                default:
	                	if (HandleChangesManually) {
	                		// The conflict action is preset to fbaOVERWRITE here. Ordinals 0 and 2
	                		// mark the change and return; 2 also stops further writing for the
	                		// bean. Ordinal 3 forces the bean to always write, and 4 switches the
	                		// project to owdALWAYS_WITH_CONSTS.
	                		PEtypes.TBeanModuleUserResolveConflictAction UserResolvedConflict = PEtypes.TBeanModuleUserResolveConflictAction.fbaOVERWRITE;
	                		ExitFlag = false;
	                		switch (UserResolvedConflict.ordinal()) {
	                		case 0:
	                			Bean.setGenSmartUserChangesDetected(Ext, true);
	                			ExitFlag = true;
	                			break;
	                		case 1:
	                			break;
	                		case 2:
	                			changeBeanGenCodeMode(Bean, Cmpnts.TGenCodeMode.gcmDONT_WRITE);
	                			Bean.setGenSmartUserChangesDetected(Ext, true);
	                			ExitFlag = true;
	                			break;
	                		case 3:
	                			changeBeanGenCodeMode(Bean, Cmpnts.TGenCodeMode.gcmALWAYS_WRITE);
	                			break;
	                		case 4:
	                			FPE_Sts.OverWriteBeanDrivers = PEtypes.TOverWriteBeanDrivers.owdALWAYS_WITH_CONSTS;
	                			break;
	                		default:
	                			DelphiSystem.Assert(false, "Unuspported UserResolvedConflict");
	                			break;
	                		}
	                		if (ExitFlag) {
	                			return Result;
	                		}
	                	}
	                	// Leaves the outer switch, so the new output is applied by the plain
	                	// replacement after the finally.
	                	break l2;
									}
	                // Reached when the merge step asked for manual handling. The user file is
	                // accepted unchanged and moved or copied to NewName like the unchanged case
	                // above.
	                if (!Bean.getGenSmartUserChangesDetected(Ext)) {
                    Bean.setGenSmartUserChangesDetected(Ext, true);
                    EclipseUIintfc.ecl_zprava(FPE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, new StringBuffer().append( "User changes detected in generated file " ).append( NewName ).append(  " since previous code generation.\r" ).append( "The user changes were accepted and the file was not modified." ).toString());
	                }
					    	  if (!SysUtils.SameText(PrevGenName.toString(), NewName.toString()) && !RenamedBeanModuleCopied) {
					    		  if ((SysUtils.SameText(SysUtils.ExtractFilePath( PrevGenName.toString()), SysUtils.ExtractFilePath( NewName.toString())))) {
					    			  Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
					    			  return Result;
					    		  }
					    		  SysUtils.copyFileOnDisk(PrevGenName.toString(), NewName.toString(), false);
					    	  }
					    	  return Result;
								default:
									DelphiSystem.Assert(false, "moveFileFromTempExt: false");
									break;
								}
								break;
											}
					    	  default:
					    		  DelphiSystem.Assert(false, "Internal error in CTF");
					    		  break;
					    	  }
										}
				} finally {
					// Both lists were created just before the try, so they are released on every
					// exit, including the returns inside.
					SafeLastGenFile.Destroy();
					PrevGenFile.Destroy();
				}
						}
					}
					// Clears the smart-change flag for this extension kind, because the generated
					// output is taken as it is.
					if (Bean != null) {
						Bean.setGenSmartUserChangesDetected(Ext, false);
					}
					// An existing destination makes the result true and leaves it untouched;
					// otherwise the temporary file becomes NewName.
					if (Idea2Text.prjFileExists(FPE_Sts, NewName.toString())) {
						Result = true;
					} else {
						Idea2Text.moveFile(FPE_Sts, TempName.toString(), NewName.toString());
					}
				} else {
					// No real difference: a previous file under another name is moved when it is
					// in the same folder, and the result is true when it is elsewhere. A small
					// change moves the temporary file over NewName.
					if (!SysUtils.SameText(PrevGenName.toString(), NewName.toString()) && !RenamedBeanModuleCopied) {
						if (SysUtils.SameText(SysUtils.ExtractFilePath(PrevGenName.toString()), SysUtils.ExtractFilePath(NewName.toString()))) {
							Idea2Text.moveFile(FPE_Sts, PrevGenName.toString(), NewName.toString());
						} else {
							Result = true;
						}
					} else if (FC_Res == Project.TCompareFileResult.ctfSMALL_CHANGE) {
						Idea2Text.moveFile(FPE_Sts, TempName.toString(), NewName.toString());
					}
					if (FPE_Sts.OverWriteBeanDrivers == PEtypes.TOverWriteBeanDrivers.owdSMART && Bean != null) {
						Bean.setGenSmartUserChangesDetected(Ext, false);
					}
				}

			} finally {
				// Both lists may still be null here, since GenAllTimeStampLines is created only on
				// the merge path.
				if (GenTmpFile != null) {
					GenTmpFile.Destroy();
				}
				if (GenAllTimeStampLines != null) {
					GenAllTimeStampLines.Destroy();
				}
			}
		} finally {
			if (Info != null) {
				Info.Destroy();
			}
		}
		return Result;
		}
	}
	
}
