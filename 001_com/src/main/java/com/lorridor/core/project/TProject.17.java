/*
 * Writes the generated outputs of a project: the extended project file, a text listing of signals
 * and pins, the set of event module names, and header files that go with a list of sources.
 * saveExtProject either saves the generated text directly or merges it into the existing project
 * file. The merge loads that file, keeps a backup, removes its old file lines, renames the project
 * if needed, splices the new lines in and saves under the current path. The other methods collect
 * data from enabled components. All of them read their settings from FPE_Sts, and some write
 * results back into it.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TProject extends IPEProject {
	/**
	 * Shared status object: supplies the compiler description, directories, names and flags, and
	 * receives ExtProjectFileName, ExtProjectFileAge and GenSignalListFileName.
	 */
	public TPE_Sts FPE_Sts;
	/**
	 * Visited last by getEventModules, and supplies the CPU event module when any component has
	 * ISRs; it may be null, which both uses check for.
	 */
	public TCpu FMainCpu;

	/**
	 * Merges when the compiler description asks for project updates and an earlier project file
	 * exists; otherwise it delegates to saveExtProject_saveProject. If an earlier file exists but
	 * ProjectTxt is empty, only the undo file is deleted and nothing is saved.
	 */
	public void saveExtProject(TStringList ProjectTxt) {
		StringBuffer NAME = new StringBuffer();
		StringBuffer Ext = new StringBuffer();
		StringBuffer LastProjectName = new StringBuffer();
		StringBuffer SectSntx = new StringBuffer();
		StringBuffer FileSntx = new StringBuffer();
		StringBuffer FilePath = new StringBuffer();
		StringBuffer FileName = new StringBuffer();
		StringBuffer SectName = new StringBuffer();
		StringBuffer _Dir = new StringBuffer();
		StringBuffer _Mtd = new StringBuffer();
		TStringList LastProject = null;
		int Line = 0;
		int OLine = 0;
		boolean InsideSect = false;
		boolean NewInsideSect = false;
		boolean InsideOutSect = false;
		boolean PrjNameChanged = false;
		TStringList PrjUpdSectNames = null;
		int WordPos = 0;
		boolean Matches = false;

		// NAME is the project path without extension; Ext is a dot plus the project extension, so
		// an extension of xyz gives ".xyz".
		TCompilerDesc CurCompilerDesc = (TCompilerDesc) FPE_Sts.DestCompilerDesc;
		NAME.setLength(0);
		NAME.append(getProjectPathWithoutExt());
		Ext.setLength(0);
		Ext.append('.');
		Ext.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extPROJECT));

		// delete old undo file
		Idea2Text.deletePrjFile(FPE_Sts, new StringBuffer().append(NAME).append(Ext).append(".undo").toString());

		// Without UpdateProjectFile the generated text is written as-is, with no merge.
		if (CurCompilerDesc.UpdateProjectFile) {
			PrjUpdSectNames = CurCompilerDesc.ProjectUpdateSectionNames;

			// step 1: extract name of project
			PrjNameChanged = false;
			// Chooses the file to merge into: first the previously generated name, flagging a
			// rename when GenProjectName and ProjectName differ by more than case; then the
			// current path; if neither exists, a plain save is done.
			if (Idea2Text.prjFileExists(FPE_Sts, new StringBuffer().append(FPE_Sts.GenProjectDirectory)
					.append(FPE_Sts.GenProjectName).append(Ext).toString())) {
				LastProjectName.setLength(0);
				LastProjectName.append(FPE_Sts.GenProjectDirectory);
				LastProjectName.append(FPE_Sts.GenProjectName);
				LastProjectName.append(Ext);
				PrjNameChanged = !SysUtils.SameText(FPE_Sts.GenProjectName.toString(),
						FPE_Sts.ProjectName.toString());
			} else if (Idea2Text.prjFileExists(FPE_Sts,
					new StringBuffer().append(getProjectPathWithoutExt()).append(Ext).toString())) {
				LastProjectName.setLength(0);
				LastProjectName.append(getProjectPathWithoutExt());
				LastProjectName.append(Ext);
			} else {
				saveExtProject_saveProject(ProjectTxt, NAME.toString(), Ext.toString());
				return;
			}

			// step 2: load current project file
			if (ProjectTxt.count() > 0) {
				{
					// LastProject is owned here and destroyed in the finally block even when
					// loading or saving throws.
					LastProject = new TStringList();
					try {
						Idea2Text.loadFromPrjFile(FPE_Sts, LastProject, LastProjectName.toString());
						// keep a backup of the loaded project file
						Idea2Text.saveToFile(FPE_Sts, LastProject, LastProjectName + ".bup");

						// step 3: update the last version of project
						Line = 0;
						SectSntx.setLength(0);
						SectSntx.append(CurCompilerDesc.ProjectSectionSyntax);
						FileSntx.setLength(0);
						FileSntx.append(CurCompilerDesc.ProjectFileSyntax);
						// With no section syntax the whole file counts as one updatable section,
						// so InsideSect starts true; OLine starts at the end so new lines are
						// appended unless old file lines are found.
						InsideSect = (SectSntx.length() == 0);
						OLine = LastProject.count();
						if (SectSntx.length() == 0) {
							if (FileSntx.length() != 0) {
								Line = 0;
								while (Line < LastProject.count()) {
									Matches = SimpleSyntax.matchLineWithInternSntx(LastProject.get(Line),
											FileSntx.toString(), FilePath, FileName, _Mtd, false, true);
									if (Matches) {
										if (Line < OLine)
											OLine = Line;
										LastProject.delete(Line);
									} else
										++Line;
								}
							}
						}
						// For lines matching RenameProjectSyntax whose captured name equals the
						// old GenProjectName, the first occurrence of that name is replaced by
						// ProjectName. WordPos is 1-based for SYSTEM.Copy; in "X Old;" indexOf
						// gives 2, so WordPos is 3 and the prefix kept is "X ".
						if(PrjNameChanged) {
							if (CurCompilerDesc.RenameProjectSyntax.length() != 0) {
								Line = 0;
								while (Line < LastProject.count()) {
									Matches = SimpleSyntax.matchLineWithInternSntx(LastProject.get(Line),
											CurCompilerDesc.RenameProjectSyntax.toString(), FilePath, FileName, _Mtd,
											false, true);
									if (Matches) {
										if (SysUtils.SameText(FileName.toString(), FPE_Sts.GenProjectName.toString())) {
											WordPos = 1 + LastProject.get(Line).indexOf(FileName.toString());
											LastProject.put(Line,
													new StringBuffer()
															.append(SYSTEM.Copy(new StringBuffer().append(LastProject.get(Line)),
																	1, WordPos - 1))
															.append(FPE_Sts.ProjectName)
															.append(SYSTEM.Copy(new StringBuffer().append(LastProject.get(Line)),
																	WordPos + FPE_Sts.GenProjectName.length(),
																	LastProject.get(Line).length()))
															.toString());
											// check the renamed line again
											continue;
										}
									}
									// Advanced only when no rename happened, so a renamed line is
									// matched again.
									Line++;
								}
							}
						}	
						// Walks the generated lines; a section header sets whether later lines
						// belong to an updatable section, and an empty PrjUpdSectNames makes every
						// section updatable.
						for (Line = 0; Line < ProjectTxt.count(); Line++) {
							if (SectSntx.length() != 0) {
								Matches = SimpleSyntax.matchLineWithInternSntx(ProjectTxt.get(Line),
										SectSntx.toString(), _Dir, SectName, _Mtd, false, true);
								if (Matches) {
									NewInsideSect = ((PrjUpdSectNames.count() == 0)
											|| PrjUpdSectNames.indexOf(SectName.toString()) >= 0);
									// On entering an updatable section from outside, the old file
									// is scanned from the top. The first run of consecutive
									// updatable sections, headers included, is deleted up to the
									// next non-updatable header. OLine is left at that gap, or at
									// the end if none was found.
									if ((!InsideSect) && NewInsideSect) {
										if (SectSntx.length() != 0) {
											OLine = 0;
											InsideOutSect = false;
											while (OLine < LastProject.count()) {
												Matches = SimpleSyntax.matchLineWithInternSntx(
														LastProject.get(OLine), SectSntx.toString(), _Dir, SectName,
														_Mtd, false, true);
												if (SectSntx.length() != 0) {
													if (Matches) {
														NewInsideSect = ((PrjUpdSectNames.count() == 0)
																|| PrjUpdSectNames.indexOf(SectName.toString()) >= 0);
														if ((InsideOutSect) && (!NewInsideSect))
															break;
														InsideOutSect = NewInsideSect;
													}
												}
												if (InsideOutSect)
													LastProject.delete(OLine);
												else
													++OLine;
											}
										}
										InsideSect = true;
									} else
										InsideSect = NewInsideSect;
								}
							}
							// With section syntax every line of an updatable section, header
							// included, is inserted at OLine in order.
							if ((SectSntx.length() != 0) && InsideSect) {
								LastProject.insert(OLine, ProjectTxt.get(Line));
								OLine++;
							} else if (InsideSect) {
								Matches = SimpleSyntax.matchLineWithInternSntx(ProjectTxt.get(Line),
										FileSntx.toString(), FilePath, FileName, _Mtd, false, true);
								if (Matches) {
									LastProject.insert(OLine, ProjectTxt.get(Line));
									OLine++;
								}
							}
						}

						// step 4: save extended project

						FPE_Sts.ExtProjectFileName.setLength(0);
						// Saved under the current project path, even when loaded from the old
						// generated name, and its age is recorded for later comparison.
						FPE_Sts.ExtProjectFileName.append(getProjectPathWithoutExt());
						FPE_Sts.ExtProjectFileName.append(Ext);
						Idea2Text.saveToFile(FPE_Sts, LastProject, FPE_Sts.ExtProjectFileName.toString());
						FPE_Sts.ExtProjectFileAge = Idea2Text.prjFileGetAge(FPE_Sts,
								FPE_Sts.ExtProjectFileName.toString());
					} finally {
						if (LastProject != null)
							LastProject.Destroy();
					}
				}
			}
		} else {
			saveExtProject_saveProject(ProjectTxt, NAME.toString(), Ext.toString());
			return;
		}
	}

	/**
	 * Pads LName in place to at least 24 characters without truncating longer names; "SIG" gets 21
	 * spaces before " => ".
	 */
	public void generateSignals_addLine(StringBuffer LName, String PName, TStringList StrList) {
		// pad the left column to 24 characters
		while (LName.length() < 24) {
			LName.append(' ');
		}
		StrList.add(LName + " => " + PName);
	}

	/**
	 * Returns " [12]" when the target CPU reports pin 12, and an empty string for zero or a
	 * negative result.
	 */
	public String generateSignals_pinNum(String PinName) {
		StringBuffer Result = new StringBuffer();
		int Ind = ((TCpu) FPE_Sts.TgtCpu).getPinNum(PinName.toString());
		if (Ind > 0) {
			Result.setLength(0);Result.append(" [");Result.append(String.valueOf(Ind));Result.append(']');
		} else
			Result.setLength(0);
		return Result.toString();
	}

	/**
	 * Does nothing for McuInit projects. Makes two passes over the components in reverse list
	 * order, first with pin allocation true and then false, asking each enabled one to fill
	 * PinList and SigList.
	 */
	public void generateSignals() {
		int Ind = 0;
		int PinAllocated = 0;
		TCompnt Bean = null;
		boolean AnySig = false;
		StringBuffer PinName = new StringBuffer();

		if (FPE_Sts.McuInit)
			return;
		TStringList StrList = new TStringList();
		TStringList PinList = new TStringList();
		TStringList SigList = new TStringList();
		try {
			{
				for (PinAllocated = 1; PinAllocated >= 0; PinAllocated--) {
					for (Ind = getFBeanList().count() - 1; Ind >= 0; Ind--) {
						Bean = (TCompnt) getFBeanList().get(Ind);
						if (Bean.isEnabled()) {
							Bean.generateSignals(PinAllocated == 1, PinList, SigList);
						}
					}
				}
				StrList.add("=================================================================");
				StrList.add("THIS FILE WAS GENERATED BY \"" + "Processor Expert" + ' '
						+ Config.getProductVersionSuffixLong(FPE_Sts) + "\".");

				final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd, HH:mm");
				Calendar cal = Calendar.getInstance();
				StrList.add("Project \"" + FPE_Sts.ProjectName + "\", "
						+ format.format(cal.getTime()) + ", # CodeGen: "
						+ String.valueOf(getCodeGenReference()));
				StrList.add("DO NOT MODIFY IT.");
				// Whether the signal tables get a hint depends on PinList only; both lists are
				// sorted only when it has entries.
				AnySig = (PinList.count() > 0);
				if (AnySig) {
					PinList.duplicates = Classes.TDuplicates.dupIgnore;
					SigList.duplicates = Classes.TDuplicates.dupIgnore;
					PinList.sort();
					SigList.sort();
				} else {
					StrList.add("-----------------------------------------------------------------");
					StrList.add("There is no signal defined in this project.");
					StrList.add(" Hint: Signals may be defined in the Inspector (advanced or expert view)");
				}
				StrList.add("=================================================================");
				StrList.add("");
				StrList.add("=================================================================");
				StrList.add(" SIGNAL LIST");
				StrList.add("-----------------------------------------------------------------");
				StrList.add("SIGNAL-NAME [DIR]        => PIN-NAME [PIN-NUMBER]");
				StrList.add("-----------------------------------------------------------------");
				// SigList holds name=value pairs of signal and pin name; the pin number is looked
				// up again for each row.
				for (Ind = 0; Ind <= SigList.count() - 1; Ind++) {
					PinName.setLength(0);PinName.append(SigList.getValue(Ind));
					generateSignals_addLine(new StringBuffer().append(SigList.getName(Ind)), (PinName + generateSignals_pinNum(PinName.toString())),
							StrList);
				}
				StrList.add("=================================================================");
				StrList.add("");
				StrList.add("");
				StrList.add("=================================================================");
				StrList.add(" PIN LIST");
				StrList.add("-----------------------------------------------------------------");
				StrList.add("PIN-NAME [PIN-NUM]       => SIGNAL-NAME [DIRECTION]");
				StrList.add("-----------------------------------------------------------------");
				for (Ind = 0; Ind <= PinList.count() - 1; Ind++) {
					PinName.setLength(0);PinName.append(PinList.getName(Ind));
					generateSignals_addLine(new StringBuffer().append(PinName).append(generateSignals_pinNum(PinName.toString())), PinList.getValue(Ind),
							StrList);
				}
				StrList.add("=================================================================");
				StrList.add("");
				// The file name is DestDocuDirectory plus ProjectName plus "_SIGNALS" and the
				// text-document extension; it is passed to saveToFileIfDiff and registered as a
				// generated document.
				FPE_Sts.GenSignalListFileName.setLength(0);
				FPE_Sts.GenSignalListFileName.append(FPE_Sts.DestDocuDirectory);
				FPE_Sts.GenSignalListFileName.append(FPE_Sts.ProjectName);
				FPE_Sts.GenSignalListFileName.append("_SIGNALS");
				FPE_Sts.GenSignalListFileName.append('.');
				FPE_Sts.GenSignalListFileName.append(Config.getDestExt(FPE_Sts, PEtypes.TExtType.extTEXT_DOC));
				Idea2Text.saveToFileIfDiff(FPE_Sts, StrList, FPE_Sts.GenSignalListFileName.toString(), true, false);
				addGeneratedDoc(FPE_Sts.GenSignalListFileName.toString());
			}
		} finally {
			// All three lists are freed in the finally block, even when a component throws.
			PinList.Destroy();
			SigList.Destroy();
			StrList.Destroy();
		}
	}

	/**
	 * Recurses into enabled inherited items that carry a component, visiting them in reverse
	 * order, but only when PropList is set. Then adds this component's event module if any event
	 * is selected.
	 */
	public void getEventModules_addEventModsFromBean(TStringList Events, TCompnt Bean, 
			SYSTEM_PBOOLEAN AnyISR) {
		TInspItem Itm = null;
		int Ind = 0;
		TObjectList ISR_List = null;
		if (Bean.PropList != null) {
			Ind = Bean.InhrItmsList.count();
			while (Ind > 0) {
				Ind--;
				Itm = (TInspItem)Bean.InhrItmsList.get(Ind);
				if ((Itm instanceof TInhrItem) && (Itm.isEnabled())) {
					if (((TInhrItem)Itm).getBean() != null) {
						getEventModules_addEventModsFromBean(Events, ((TInhrItem)Itm).getBean(), AnyISR);
					}
				}
			}
		}
		if (Bean.anyEventSelected(true))
			Events.add(Bean.getEventModule());
		// The ISR check runs only until the shared flag turns true, and only when ISRs are
		// generated and the project is not McuInit; the list returned by getISRsItems is destroyed
		// after counting.
		if (!AnyISR.val)
			if (FPE_Sts.GenerateISRs)
				if (!FPE_Sts.McuInit) {
					ISR_List = Bean.getISRsItems();
					AnyISR.val = ((ISR_List != null) && (ISR_List.count() > 0));
					if (ISR_List != null)
						ISR_List.Destroy();
				}
	}

	/**
	 * Returns a sorted list, with dupIgnore set so shared event modules are kept once; the caller
	 * owns it. On any exception the list is destroyed and the message is rethrown as
	 * ExceptionDelphi.
	 */
	public TStringList getEventModules() {
		TStringList Result = null;
		boolean AnyISR = false;
		int Ind = 0;
		TCompnt Bean = null;

		AnyISR = false;
		Result = new TStringList();
		try {
			Result.setSorted(true);
			Result.duplicates = Classes.TDuplicates.dupIgnore;
			Ind = getBeanCount();
			// walk the beans backwards, the main CPU comes last
			while (Ind >= 0) {
				Ind--;
				if (Ind < 0)
					Bean = FMainCpu;
				else
					Bean = getBean(Ind);
				if (Bean != null)
					if (Bean.getCompEnabled()) {
						// The holder lets the recursive calls set the flag; its value is copied
						// back after each component.
						SYSTEM_PBOOLEAN anyIsrRef = new SYSTEM_PBOOLEAN(AnyISR);
						getEventModules_addEventModsFromBean(Result, Bean, anyIsrRef);
						AnyISR = anyIsrRef.val;
					}
			}
			// The CPU event module is added once when any visited component has ISR items.
			if (AnyISR)
				if (FMainCpu != null)
					Result.add(FMainCpu.getEventModule());
			return Result;
		} catch (Exception e) {
			if (PEDebug.isFSLdebug()) e.printStackTrace();
			Result.Destroy();
			throw ExceptionDelphi.Create(e.getMessage());
		}
	}

	/**
	 * For each entry of the list in Result.val, builds the same path and name with the header
	 * extension. It appends that name when it differs from the entry, ignoring case, and the file
	 * exists. If the header extension is h, "src/Foo.c" adds "src/Foo.h".
	 */
	public void addIncludeFiles(SYSTEM_PLONGINT Ind, SYSTEM_PPOINTER Result) {
		StringBuffer FileName = new StringBuffer();
		StringBuffer Ext = new StringBuffer();
		StringBuffer extWithDot = new StringBuffer(); 

		// header file extension
		extWithDot.append( '.' ); 
		extWithDot.append( Config.getDestExt( FPE_Sts, PEtypes.TExtType.extHEADER ) );
		Ext.setLength(0); Ext.append ( extWithDot );
		// Iterates from the original count down to 1, so appended headers are never revisited; the
		// caller's Ind holder ends at 0.
		for ( Ind.val = (( TStringList ) Result.val).count();
			Ind.val > 0; Ind.val--) {
			FileName.setLength(0);
			FileName.append( SysUtils.ExtractFilePath( (( TStringList ) Result.val).get ( Ind.val - 1 ) ) );
			FileName.append( Utils_Files.extractFileNameOnly(  (( TStringList ) Result.val).get( Ind.val - 1 ) ) );
			FileName.append( Ext );
			if (( ! SysUtils.SameText( FileName.toString(), ((TStringList) Result.val).get( Ind.val - 1 ) ) ) 
				&& Idea2Text.prjFileExists( FPE_Sts, FileName.toString() ) )
				( ( TStringList ) Result.val).add( FileName.toString() );
		}
	}
}
