/*
 * Keeps a per-compiler record of how the project was last generated and decides whether a full
 * regeneration is needed. saveGenerationInfo writes several things into a storage: the options,
 * the project modification stamp, one section per CPU and per component with its generation state,
 * and the used source files. loadGenerationInfoFromDisk reads that file back into a storage and
 * hands it to loadGenerationInfo. loadGenerationInfo walks the sections, restores each component's
 * state and compares stamps, source file ages and the compiler symbol; any mismatch or read error
 * makes it return true. All of this state lives in the shared FPE_Sts object, alongside the small
 * path, count and define helpers below.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * The load and save methods depend on FPE_Sts.DestCompilerDesc being set. Without it, the loaders
 * ask for a full regeneration and saveGenerationInfo throws.
 */
public class TProject extends IPEProject {
	/**
	 *	@field FLastCompiledCpu
	 */
	public boolean FLastCompiledCpu;
	/**
	 *	@field FPrjModificationStamp
	 */
	public long FPrjModificationStamp;
	/**
	 *	@field FGenPrjModificationStamp
	 */
	public long FGenPrjModificationStamp;
	/**
	 *	@field FCheckInterruptUsers
	 */
	public boolean FCheckInterruptUsers;
	/**
	 *	@field FPE_Sts
	 */
	public TPE_Sts FPE_Sts;
	/**
	 *	@field FMainCpu
	 */
	public TCpu FMainCpu;
	/**
	 *	@field GeneratedWithErrors
	 */
	public boolean GeneratedWithErrors;
	/**
	 *	@field FLastGeneratedCpu
	 */
	public TCpu FLastGeneratedCpu;
	/**
	 *	@field UpdateGlobalDefinesDisabled
	 */
	public boolean UpdateGlobalDefinesDisabled;

	
	/**
	 *	Check if the source file that was used for code generation has been changed.
	 *	@return  <code>true</code> if modified
	 *	@see <code>checkGenSrcFileChanged</code>
	 */
	public boolean checkGenSrcFileChanged() {
		// The do/while(false) block lets each break fall through to the final return false.
		do {
			boolean Result = false;
			StringBuffer AgeStr = new StringBuffer();
	
			Result = false;
			// With no recorded source list there is nothing to compare, so the break reports no
			// change.
			if (FPE_Sts.GenUsedSrcFiles == null)
				break;
			// Each entry is read as a name/value pair: the source file name and the age text
			// recorded for it. Any entry whose current age, turned into text, differs from the
			// recorded text marks the result as changed.
			int Ind = FPE_Sts.GenUsedSrcFiles.count();
			for (; Ind > 0;) {
				Ind--;
				AgeStr.setLength(0);
				AgeStr.append(FPE_Sts.GenUsedSrcFiles.getValue(Ind));
				/* Check if the file is equal to the saved age */
				if (!(new String(String.valueOf(Idea2Text.sysfile_Age(FPE_Sts, FPE_Sts.GenUsedSrcFiles.getName(Ind))))).contentEquals(AgeStr))
					Result = true;
			}
			return Result;
		} while (false);
		return false;
	}

	/**
	 *	Load generation info from the storage to <code>TPE_Sts</code>
	 *	@param Strg {TAbstractStorage} 
	 *	@return  <code>true</code> if need to fully re-generate project
	 *	@see <code>loadGenerationInfo</code>
	 */
	public boolean loadGenerationInfo(TAbstractStorage Strg) {
		do {
			boolean Result = false;
			TStringList Evnts = null;
			StringBuffer Sect = new StringBuffer();
	
			StringBuffer CompNum = new StringBuffer(), StrVal = new StringBuffer();
			StringBuffer Evnt = new StringBuffer();
			int XmlInd = 0, EInd = 0, Numb = 0;
			TCompnt Bean = null;
	
			Result = false;
			// With McuInit set the break returns false, so no regeneration is requested.
			if (FPE_Sts.McuInit)
				break;
	
			// Every component and CPU is first marked as not generated, so one that has no section
			// in the storage stays ungenerated.
			int Ind = getFBeanList().count();
			for (; Ind > 0;) {
				Ind--;
				((TCompPred) getFBeanList().get(Ind)).setGenerated(false);
			}
			Ind = getFCpuList().count();
			for (; Ind > 0;) {
				Ind--;
				((TCpu) getFCpuList().get(Ind)).setGenerated(false);
			}
			TCompilerDesc CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
			// Without a destination compiler nothing can be matched, so a full regeneration is
			// requested at once.
			if (CurCompilerDesc == null)
				return true;
			if (Strg == null)
				break;
			int LoadedBeansCnt = 0;
			try {
				Numb = 0;
				// The used-files list and the lost-events list are emptied so that values from an
				// earlier load never mix with this one.
				FPE_Sts.GenUsedSrcFiles.clear();
				if (FPE_Sts.GenEventsLost == null) {
					FPE_Sts.GenEventsLost = new TStringList();
					FPE_Sts.GenEventsLost.setSorted(true);
				} else
					Utils_Mem.clearStringsWithObjects(FPE_Sts.GenEventsLost);
				for (;;) {
					Sect.setLength(0);
					Sect.append(Strg.loadSection());
					// The walk stops on an empty section name, on the "_end_" marker, or on the
					// closing tag "/GenerationInfo_<ext>". SameText compares without case, so the
					// upper-case extension written by saveGenerationInfo still matches.
					if (Sect.length() == 0 || "_end_".contentEquals(Sect) || SysUtils.SameText(Sect.toString(), (new StringBuffer("/GenerationInfo_").append(CurCompilerDesc.GenerationInfoFileExt)).toString()))
						break;
					if (Sect.toString().startsWith("GenerationInfo_")) {
						// The opening section for the current compiler is entered with continue,
						// so its child sections are read next. GenerationInfo sections of any
						// other compiler are skipped whole.
						if (SysUtils.SameText(Sect.toString(), (new StringBuffer("GenerationInfo_").append(CurCompilerDesc.GenerationInfoFileExt)).toString()))
							continue;
						Strg.skipUntilSectionEnd("", Sect.toString());
					} else if ("Options".contentEquals(Sect)) {
						Config.loadGenPrjOptions(Strg, FPE_Sts);
						// The stored signal list path may be relative; it is resolved against
						// GenProjectDirectory, with the current file name as the default.
						String SignalListDir = Utils_Files.getExistingAbsDirFromRelFile(FPE_Sts.GenProjectDirectory.toString(), Strg.loadString("SignalListFile", FPE_Sts.GenSignalListFileName.toString()));
						FPE_Sts.GenSignalListFileName.setLength(0);
						FPE_Sts.GenSignalListFileName.append(SignalListDir);
						// A different compiler symbol returns true straight away. This skips
						// updateGenAndExtModules and the section-count check at the end.
						if (!(new String(Strg.loadString("DestinationCompiler", ""))).contentEquals(CurCompilerDesc.DefineSym))
							return true;
						GeneratedWithErrors = false;
						FGenPrjModificationStamp = Strg.loadInteger("ProjectModificationStamp", -1L);
						// The -1 default (key missing), any stamp below 1, or a stamp unlike the
						// current FPrjModificationStamp all force a regeneration.
						if (FGenPrjModificationStamp < 1 || FGenPrjModificationStamp != FPrjModificationStamp)
							Result = true;
						Strg.skipUntilSectionEnd("", Sect.toString());
					} else if ("UsedSrcFiles".contentEquals(Sect)) {
						XmlInd = 0;
						for (;;) {
							// String storages repeat the plain key "SrcFile". Other storages
							// number the keys SrcFile0, SrcFile1 and so on, and reading stops at
							// the first empty value.
							if (Strg instanceof TStringsStorage) {
								StrVal.setLength(0);
								StrVal.append(Strg.loadCorrectString("SrcFile", ""));
							} else {
								StrVal.setLength(0);
								StrVal.append(Strg.loadCorrectString((new StringBuffer("SrcFile").append(String.valueOf(XmlInd))).toString(), ""));
							}
							if (StrVal.length() == 0)
								break;
							FPE_Sts.GenUsedSrcFiles.add(StrVal.toString());
							XmlInd++;
						}
						// The ages are checked against the list that was just read, so a changed
						// source file forces a regeneration.
						if (checkGenSrcFileChanged())
							Result = true;
					} else {
						CompNum.setLength(0);
						CompNum.append(Sect);
						// The prefix is cut by 1-based position. For example, "CpuID_7" loses 6
						// characters and becomes "7", and "ComponentID_12" loses 12 and becomes
						// "12". A bare number from string storage is left unchanged.
						if (CompNum.toString().startsWith("CpuID_"))
							SYSTEM.Delete(CompNum, 1, 6);
						else if (CompNum.toString().startsWith("ComponentID_"))
							SYSTEM.Delete(CompNum, 1, 12);
						// A section name that is not numeric sets Result and breaks out of the
						// whole section walk. updateGenAndExtModules still runs afterwards.
						try {
							Numb = SysUtils.StrToInt(CompNum.toString());
						} catch (Exception e) {
							if (PEDebug.isFSLdebug())
								e.printStackTrace();
							Result = true;
							break;
						}
						try {
							// CPU ids are searched first and component ids second, so the same
							// number resolves to the CPU.
							Bean = (TCompnt) findNumbId(Cnfgrtns.TNodeType.ntCPU, Numb);
							if (Bean == null)
								Bean = (TCompnt) findNumbId(Cnfgrtns.TNodeType.ntBEAN, Numb);
							if (Bean != null) {
								LoadedBeansCnt++;
								// Any component whose own state load asks for it makes the whole
								// result true.
								if (Bean.loadGenState(Strg))
									Result = true;
								// A generated CPU becomes the last generated CPU. An enabled
								// component that was not generated forces a regeneration.
								if (Bean.getGenerated()) {
									if (Bean instanceof TCpu)
										setLastGeneratedCpu((TCpu) Bean);
								} else if (Bean.getCompEnabled())
									Result = true;
							} else {
								// A section whose id matches no current component is treated as
								// removed. The events it had selected are gathered under its
								// GenEventModule name in GenEventsLost, and Result is set to true.
								Evnt.setLength(0);
								Evnt.append(Strg.loadString("GenEventModule", ""));
								if (Evnt.length() != 0) {
									EInd = FPE_Sts.GenEventsLost.indexOf(Evnt.toString());
									if (EInd < 0) {
										Evnts = new TStringList();
										FPE_Sts.GenEventsLost.addObject(Evnt.toString(), Evnts);
									} else
										Evnts = (TStringList) FPE_Sts.GenEventsLost.getObject(EInd);
									EInd = Strg.loadInt32("GenNumEvents", 0);
									// EInd counts down only when a "_Selected" key is met. Other
									// keys are read and discarded, and the scan ends early when
									// isCorrectSection returns true.
									for (; EInd > 0;) {
										Evnt.setLength(0);
										Evnt.append(Strg.getCurrentName());
										// The 1-based Copy takes the last 9 characters. For
										// example, "OnRx_Selected" has length 13, so Copy starts
										// at position 5 and returns "_Selected"; Delete then
										// leaves "OnRx".
										if ("_Selected".contentEquals(SYSTEM.Copy(new StringBuffer().append(Evnt), Evnt.length() - 8, 9))) {
											EInd--;
											SYSTEM.Delete(Evnt, Evnt.length() - 8, 9);
											// The stored number is used as an index into
											// TSelection. An index outside its range throws, and
											// the catch below turns that into a regeneration
											// request.
											PEtypes.TSelection ASel = PEtypes.TSelection.values()[Strg.loadInt32((new StringBuffer().append(Evnt).append("_Selected")).toString(), 0)];
											// Only events marked yes or always keep their name,
											// and each name is added at most once. For other
											// events the _Name key is still read so it is
											// consumed.
											if (ASel == PEtypes.TSelection.selYES || ASel == PEtypes.TSelection.selALWAYS) {
												String EvntName = Strg.loadString((new StringBuffer().append(Evnt).append("_Name")).toString(), "");
												Evnt.setLength(0);
												Evnt.append(EvntName);
												if ((Evnt.length() != 0)) {
													if (Evnts.indexOf(Evnt.toString()) < 0)
														Evnts.add(Evnt.toString());
												}
											} else
												Strg.loadCorrectString((new StringBuffer().append(Evnt).append("_Name")).toString(), "");
											Strg.loadCorrectString((new StringBuffer().append(Evnt).append("_Priority")).toString(), "");
										} else {
											if (Strg.isCorrectSection())
												break;
											Strg.loadString(Evnt.toString(), "");
										}
									}
								}
								Result = true;
							}
						} catch (Exception e) {
							if (PEDebug.isFSLdebug())
								e.printStackTrace();
							Result = true;
						}
						// Whatever happened above, the rest of the section is skipped so the next
						// loadSection starts at a section boundary.
						Strg.skipUntilSectionEnd("", Sect.toString());
					}
				}
				updateGenAndExtModules();
			} catch (Exception e) {
				if (PEDebug.isFSLdebug())
					e.printStackTrace();
				Result = true;
			}
			// Fewer restored sections than CPUs plus components means some component has no saved
			// state, so a regeneration is requested.
			if (LoadedBeansCnt < getFCpuList().count() + getFBeanList().count())
				Result = true;
			return Result;
		} while (false);
		return false;
	}

	/**
	 *	Load generation info from the disk to <code>TPE_Sts</code>
	 *	@return  <code>true</code> if need to fully re-generate project
	 *	@see <code>loadGenerationInfoFromDisk</code>
	 */
	public boolean loadGenerationInfoFromDisk() {
		do {
			boolean Result = false;
			StringBuffer FileName = new StringBuffer(), ErrMsg = new StringBuffer();
			TStringList StrList = null;
	
			Result = false;
			ErrMsg.setLength(0);
			if (FPE_Sts.McuInit)
				break;
			TCompilerDesc CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
			if (CurCompilerDesc == null)
				return true;
			// The file name is the directory, a dot, the project name, a dot and the compiler's
			// extension. For example, "/work/", "Demo" and "xyz" give "/work/.Demo.xyz".
			FileName.setLength(0);
			FileName.append(getProjectDir());
			FileName.append('.');
			FileName.append(getProjectName());
			FileName.append('.');
			FileName.append(CurCompilerDesc.GenerationInfoFileExt);
			// A missing file means there is no record of earlier generation, so a full
			// regeneration is requested.
			if (!Idea2Text.prjFileExists(FPE_Sts, FileName.toString()))
				return true;
			StrList = new TStringList();
			TAbstractStorage Strg = null;
			boolean Error = false;
			try {
				Idea2Text.loadFromPrjFile(FPE_Sts, StrList, FileName.toString());
				// The list is passed through a pointer wrapper and read back afterwards. The
				// finally block then destroys whatever the wrapper holds, and its null check
				// covers a cleared reference.
				SYSTEM_PPOINTER StrListRef = new SYSTEM_PPOINTER(StrList);
				Strg = Utils_StorageTxt.createStorageForFileLoading(StrListRef);
				StrList = (TStringList) StrListRef.getValUnchecked();
				Result = loadGenerationInfo(Strg);
			} catch (Exception E) {
				Error = true;
				if (PEDebug.isFSLdebug())
					E.printStackTrace();
				ErrMsg = (new StringBuffer().append(E.getMessage()));
			} finally {
				if (StrList != null)
					StrList.Destroy();
				if (Strg != null)
					Strg.Destroy();
				// The error is reported only after the list and the storage are released. Result
				// keeps the value it had when the exception was thrown.
				if (Error)
					((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1284, (new StringBuffer().append(getProjectName()).append('.').append(CurCompilerDesc.GenerationInfoFileExt)).toString(), (new StringBuffer("Could not load file: ").append(FileName).append(' ').append(ErrMsg)).toString());
			}
			return Result;
		} while (false);
		return false;
	}

	/**
	 *	Save generation info
	 *	@param SaveToDisk {boolean} 
	 *	@return void
	 *	@see <code>saveGenerationInfo</code>
	 */
	public void saveGenerationInfo(boolean SaveToDisk) {
		int Ind = 0, XmlInd = 0;
		TCompnt Bean = null;
		StringBuffer FileName = new StringBuffer();
	
		// Compare and generate-for-compare test modes leave the stored record untouched.
		if (FPE_Sts.TestAllProjectsMode == PEtypes.TTestAllProjectsMode.tapCOMPARE || FPE_Sts.TestAllProjectsMode == PEtypes.TTestAllProjectsMode.tapGEN4CMP)
			return;
		TCompilerDesc CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
		if (CurCompilerDesc == null)
			throw ExceptionDelphi.Create("Destination compiler not selected");
		TAbstractStorage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
		try {
			// String storage gets comment header lines. Other storages open a named
			// GenerationInfo_<EXT> section with the extension in upper case.
			if (Strg instanceof TStringsStorage) {
				Strg.saveString("", ";Please do not modify this file!");
				Strg.saveString("", ";The file contains internal information about the Processor Expert project generation");
			} else
				Strg.saveSection((new StringBuffer("GenerationInfo_").append(SysUtils.UpperCase(CurCompilerDesc.GenerationInfoFileExt.toString()))).toString(), false);
			Strg.saveSection("Options", true);
			Config.saveGenPrjOptions(Strg, FPE_Sts);
			// The prefix test ignores case. A path inside the project directory is stored relative
			// by copying from directory length + 1. For example, "/p/" and "/p/sig.txt" give
			// "sig.txt", which loadGenerationInfo resolves back.
			if (FPE_Sts.GenSignalListFileName.toString().toUpperCase().startsWith(FPE_Sts.GenProjectDirectory.toString().toUpperCase()))
				Strg.saveString("SignalListFile", SYSTEM.Copy(new StringBuffer().append(FPE_Sts.GenSignalListFileName), FPE_Sts.GenProjectDirectory.length() + 1, FPE_Sts.GenSignalListFileName.length()).toString());
			else
				Strg.saveString("SignalListFile", FPE_Sts.GenSignalListFileName.toString());
			Strg.saveString("DestinationCompiler", CurCompilerDesc.DefineSym.toString());
			// This stamp is what loadGenerationInfo compares with FPrjModificationStamp.
			Strg.saveInteger("ProjectModificationStamp", FPrjModificationStamp);
			Strg.saveSectionEnd("", "Options", true);
			// Each CPU, then each component, gets a section named by its CompNumb.
			// loadGenerationInfo strips the CpuID_ or ComponentID_ prefix to find the component
			// again.
			for (Ind = 0; Ind < getFCpuList().count(); Ind++) {
				Bean = (TCompnt) getFCpuList().get(Ind);
				if (Strg instanceof TStringsStorage)
					Strg.saveSection(String.valueOf(Bean.CompNumb), true);
				else
					Strg.saveSection((new StringBuffer("CpuID_").append(String.valueOf(Bean.CompNumb))).toString(), true);
				Bean.saveGenState(Strg);
				Strg.saveSectionEnd("", (new StringBuffer("CpuID_").append(String.valueOf(Bean.CompNumb))).toString(), false);
			}
			for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
				Bean = (TCompnt) getFBeanList().get(Ind);
				if (Strg instanceof TStringsStorage)
					Strg.saveSection(String.valueOf(Bean.CompNumb), true);
				else
					Strg.saveSection((new StringBuffer("ComponentID_").append(String.valueOf(Bean.CompNumb))).toString(), true);
				Bean.saveGenState(Strg);
				Strg.saveSectionEnd("", (new StringBuffer("ComponentID_").append(String.valueOf(Bean.CompNumb))).toString(), false);
			}
			if (FPE_Sts.GenUsedSrcFiles != null) {
				// With GenDontSaveAbsolutePath set, no UsedSrcFiles section is written, so a later
				// load records no source ages to check.
				if (!FPE_Sts.GenDontSaveAbsolutePath) {
					Strg.saveSection("UsedSrcFiles", true);
					XmlInd = 0;
					Ind = FPE_Sts.GenUsedSrcFiles.count();
					// Entries are written last to first while XmlInd counts up from 0. The
					// numbered keys therefore run without gaps, which the loader's stop-on-empty
					// loop needs.
					for (; Ind > 0;) {
						Ind--;
						if (Strg instanceof TStringsStorage)
							Strg.saveString("SrcFile", FPE_Sts.GenUsedSrcFiles.get(Ind));
						else {
							Strg.saveString((new StringBuffer("SrcFile").append(String.valueOf(XmlInd))).toString(), FPE_Sts.GenUsedSrcFiles.get(Ind));
							XmlInd++;
						}
					}
					Strg.saveSectionEnd("", "UsedSrcFiles", false);
				}
			}
			// The "_end_" marker closes the record; it is one of the stop conditions in
			// loadGenerationInfo.
			Strg.saveSectionEnd("_end_", (new StringBuffer("GenerationInfo_").append(SysUtils.UpperCase(CurCompilerDesc.GenerationInfoFileExt.toString()))).toString(), true);
			FileName.setLength(0);
			FileName.append(getProjectDir());
			FileName.append('.');
			FileName.append(getProjectName());
			FileName.append('.');
			FileName.append(CurCompilerDesc.GenerationInfoFileExt);
			// Both paths delete the ".undo" file, but only SaveToDisk writes the record. Otherwise
			// the built storage is thrown away in finally.
			if (SaveToDisk) {
				Idea2Text.deletePrjFile(FPE_Sts, (new StringBuffer().append(FileName).append(".undo")).toString());
				Idea2Text.saveToFile(FPE_Sts, Strg.getData(), FileName.toString());
				return;
			}
			Idea2Text.deletePrjFile(FPE_Sts, (new StringBuffer().append(FileName).append(".undo")).toString());
		} finally {
			Strg.Destroy();
		}
	}

	/**
	 *	@return  <code>String</code>
	 *	@see <code>getProjectDir</code>
	 */
	public String getProjectDir() {
		return FPE_Sts.ProjectDirectory.toString();
	}

	/**
	 *	@return  <code>String</code>
	 *	@see <code>getProjectName</code>
	 */
	public String getProjectName() {
		return FPE_Sts.ProjectName.toString();
	}

	/**
	 *	@return  <code>String</code>
	 *	@see <code>getFullProjectPath</code>
	 */
	public String getFullProjectPath() {
		StringBuffer Result = new StringBuffer();
	
		// McuInit projects use the "iPE" extension and the others "pe". For example, "/work/" and
		// "Demo" give "/work/Demo.pe".
		if (FPE_Sts.McuInit) {
			Result.setLength(0);
			Result.append(FPE_Sts.ProjectDirectory);
			Result.append(FPE_Sts.ProjectName);
			Result.append('.');
			Result.append("iPE");
		} else {
			Result.setLength(0);
			Result.append(FPE_Sts.ProjectDirectory);
			Result.append(FPE_Sts.ProjectName);
			Result.append('.');
			Result.append("pe");
		}
		return Result.toString();
	}

	/**
	 *	@return  <code>String</code>
	 *	@see <code>getProjectPathWithoutExt</code>
	 */
	public String getProjectPathWithoutExt() {
		StringBuffer Result = new StringBuffer();
	
		Result.setLength(0);
		Result.append(FPE_Sts.ProjectDirectory);
		Result.append(FPE_Sts.ProjectName);
		return Result.toString();
	}

	/**
	 *	@return  {TCompnt}
	 *	@see <code>getOperatingSystem</code>
	 */
	public TCompnt getOperatingSystem() {
		TCompnt Result = null;
	
		// Starting from null, enabled components are walked until one has a non-empty
		// OperatingSystemId. The result is null when no component has one.
		do {
			Result = getNextEnabledCompnt(Result);
			if (Result == null)
				break;
		} while (Result.OperatingSystemId.length() == 0);
		return Result;
	}

	/**
	 *	@return void
	 *	@see <code>checkInterruptUsers</code>
	 */
	public void checkInterruptUsers() {
		// Without a target CPU there are no interrupt users to check.
		if (FPE_Sts.TgtCpu != null)
			((TCpu) FPE_Sts.TgtCpu).checkAllInterruptUsers();
	}

	/**
	 *	Marks that the interrupt users are to be checked
	 *	@return void
	 *	@see <code>set_checkInterruptUsers</code>
	 */
	public void set_checkInterruptUsers() {
		// Only records the request in the flag; the check itself is not run here.
		FCheckInterruptUsers = true;
	}

	/**
	 *	@param InBean {TCompnt} 
	 *	@return void
	 *	@see <code>inhrBeanChanged</code>
	 */
	public void inhrBeanChanged(TCompnt InBean) {
		/* empty */
	}

	/**
	 *	Remember displayed item values for all the components
	 *	@return void
	 *	@see <code>rememberBeanDisplayedItemValues</code>
	 */
	public void rememberBeanDisplayedItemValues() {
		int Ind = 0;
		TCompnt Bean = null;
	
		// Components are walked from a null start until the iterator returns null. The CPUs are
		// then handled separately, from the last index down.
		for (;;) {
			Bean = getNextCompnt(Bean);
			if (Bean == null)
				break;
			Bean.rememberDisplayedItemValues();
		}
		for (Ind = getCpuCount() - 1; Ind >= 0; Ind--)
			getCpu(Ind).rememberDisplayedItemValues();
	}

	/**
	 *	Add global defines to macro processor
	 *	@param ClearAll {boolean} 
	 *	@return void
	 *	@see <code>updateGlobalDefines</code>
	 */
	public void updateGlobalDefines(boolean ClearAll) {
		// While disabled, the defines stay as they are and invalidateTS2 is not called.
		if (UpdateGlobalDefinesDisabled)
			return;
		// ClearAll wipes every define; otherwise only the global defines are cleared before they
		// are rebuilt.
		if (ClearAll)
			((TMacroProcessor) FPE_Sts.MP).clearAllDefines();
		else
			((TMacroProcessor) FPE_Sts.MP).clearGlobalDefines();
		// The main CPU supplies the global defines when there is one; otherwise the configuration
		// makes them from FPE_Sts.
		if (FMainCpu != null)
			FMainCpu.makeGlobalDefines();
		else
			Config.cfg_makeGlobalDefines(FPE_Sts);
		invalidateTS2();
	}

	/**
	 *	@param AVal {TCpu} 
	 *	@return void
	 *	@see <code>setLastGeneratedCpu</code>
	 */
	public void setLastGeneratedCpu(TCpu AVal) {
		// Only a change of CPU resets FLastCompiledCpu. Setting the same CPU again keeps its
		// compiled flag.
		if (FLastGeneratedCpu != AVal) {
			FLastGeneratedCpu = AVal;
			FLastCompiledCpu = false;
		}
	}

	/**
	 *	@return  {TCpu}
	 *	@see <code>getLastGeneratedCpu</code>
	 */
	public TCpu getLastGeneratedCpu() {
		return FLastGeneratedCpu;
	}

	/**
	 *	@return  <code>int</code>
	 *	@see <code>getBeanCount</code>
	 */
	public int getBeanCount() {
		return getFBeanList().count();
	}

	/**
	 *	@return  <code>int</code>
	 *	@see <code>getCpuCount</code>
	 */
	public int getCpuCount() {
		return getFCpuList().count();
	}

	/**
	 *	@return  <code>int</code>
	 *	@see <code>getUsrProgCount</code>
	 */
	public int getUsrProgCount() {
		return getFUsrProgList().count();
	}

	/**
	 *	@return  <code>int</code>
	 *	@see <code>getDocsCount</code>
	 */
	public int getDocsCount() {
		return getFDocsList().count();
	}

	/**
	 *	@return  <code>int</code>
	 *	@see <code>getCnfgCount</code>
	 */
	public int getCnfgCount() {
		return getFCnfgList().count();
	}

	/**
	 *	@return  <code>int</code>
	 *	@see <code>getUserFolderCount</code>
	 */
	public int getUserFolderCount() {
		return getFUserFldrList().count();
	}

	/**
	 *	@return  {TPrjUserFolder}
	 *	@see <code>getUserFolder</code>
	 */
	public TPrjUserFolder getUserFolder(int INDEX) {
		TPrjUserFolder Result = null;
	
		// An index outside 0 to count-1 returns null instead of throwing.
		if (INDEX >= 0 && INDEX < getFUserFldrList().count())
			Result = (TPrjUserFolder) getFUserFldrList().get(INDEX);
		else
			Result = null;
		return Result;
	}


	
}
