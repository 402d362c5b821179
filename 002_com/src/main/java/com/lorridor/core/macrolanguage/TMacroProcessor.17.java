package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.ITStringListEventsListener;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

/**
 * Runs one macro script per convertSrc call, writing into the string lists passed in
 * TMacroProcParam; a single instance is not re-entrant, which insideMacroCode enforces.
 */
public class TMacroProcessor extends TObject implements
		Comparator<IRegisterConfigSequence.IRegisterModification> {

	public boolean UserModules_Allowed;
	private TPE_Sts peSts;

	public int FAutoIndent;
	public boolean FAutoIndentDisabled;

	public StringBuffer FErrorOwnerName;
	public StringBuffer FOwnerName;
	public TMP_Bindings FAppDefines;
	public TMP_Bindings FUsrDefines;
	public TStringList FErrorOutput;
	public long FLvlElseIfText;
	public long FLvlInIfChanged;
	public long FLvlCondition;
	public long FLvlWhileCycle;
	public long FLvlForCycle;
	public boolean FGenConstsAllowed;
	public TStringList FGenConsts;
	public TStringList FSource;
	public TStringList currentOutput;
	public TStringList FThreads;
	public StringBuffer FOutputFileName;
	public TFileInfo FFileInfo;
	public int FGeneratedLines;
	public String FCurMethodName;
	public int FInSectionCode;
	public boolean FMethodCodeBegin;
	public TStringList FMethodInterfaceCodeBegin;
	public boolean FSetReqValueClearAll;
	public boolean FInsideSharedCHG;
	public TMethodPos FCurMethodPos;
	private TListInfo[] FForStrLists;
	private int FForActual;
	private int FWhileActual;
	public boolean F_TST_tested;
	public TStringList FDefineList;
	private HashPExMap<TSubRoutine> fSubRoutines;
	private int lineNum;
	private int numProcessedLines;
	public boolean CriticExit;
	public int InLvl;
	public long LvlDisabledText;
	public TStringList Debug;
	public TMacroProcParam F_MPP;
	public TCompnt comp;
	TSubRoutine DefineSubRoutine;
	public StringBuffer DriverExtension;
	public TMP_Bindings PrgDefines;
	protected boolean insideMacroCode;
	protected boolean insideRegInitSection;
	private TCompnt lastCompntInGetSetFeature = null;
	private String lastSymbolInGetSetFeature = null;
	private TInspItem lastItmInGetSetFeature = null;
	private TCompnt bufferedItemsForCompnt = null;
	private List<TInspItem> bufferedItems = null;
	/**
	 * Per-script timing totals, created only when debug level bit 0x1000 is set.
	 */
	class DetailedScriptExecutionTime {
		int numExecuted = 0;
		int totalExecutionTimeMS = 0;
		int maxExecutionTime = 0;
		int totalNumProcessedLines = 0;

		/**
		 * Keeps the largest single run and the summed lines, which feed the lines/sec figure.
		 */
		void logExecution(int executionTimeMS, int numOfProcessedLines) {
			numExecuted++;
			totalExecutionTimeMS += executionTimeMS;
			if (executionTimeMS > maxExecutionTime) {
				maxExecutionTime = executionTimeMS;
			}
			totalNumProcessedLines += numOfProcessedLines;
		}
	};

	private Map<String, DetailedScriptExecutionTime> detailedScriptExecutionTime = null;

	/**
	 * Preconditions: MPP and MPP.Implment are set, no other conversion is running on this
	 * instance, and DriverExtension matches MPP.ExecutingScriptType. All per-run state is reset
	 * here and released again in the two finally blocks.
	 */
	public void convertSrc(final TMacroProcParam MPP) {
		assert MPP != null;
		DelphiSystem.Assert(FInsideSharedCHG == false,
				"TMacroProcessor.convertSrcLine: FInsideSharedCHG == false");
		StringBuffer Ext = new StringBuffer();
		StringBuffer TempFilePath = new StringBuffer();
		StringBuffer _Dir = new StringBuffer();
		String FullPath = "";
		int Ind = 0;
		int ItemInd = 0;
		int CatInd = 0;
		TExtraFile ExtraFil = null;
		TObjectList InitSeqItems = null;
		TInitSeqItem InitItem = null;
		TStringList SrcStrngs = null;
		String TmpPrgDefVal = "";
		String appSymbVal_str;
		Collection<String> prgListsCollection;
		Collection<String> prgDefinesCollection;
		boolean OK = false;
		if (MPP.Implment == null) {
			DelphiSystem.Assert(false,
					"TMacroProcessor.convertSrc - destination string-list is not assigned");
		}
		// Returns before the outer try, so the running conversion keeps its insideMacroCode flag
		// and its state is not reset.
		if (insideMacroCode) {
			DelphiSystem.Assert(false,
					"convertSrc: flag insideMacroCode already set");
			return;
		}

		// PrgDefines must already be the component's map; the assignment keeps them in step when
		// assertions are off.
		if (MPP.comp != null) {
			assert PrgDefines == MPP.comp.PrgDefines;
			PrgDefines = MPP.comp.PrgDefines;
		}

		DelphiSystem
				.Assert(
						new String(DriverExtension).contentEquals(Macros.DRIVER_EXTENSIONS[MPP.ExecutingScriptType
								.ordinal()]),
						"TMacroProcessor.convertSrc, ExecutingScriptType does not match DriverExtension");
		long timeStampStarted = System.currentTimeMillis();

		// Set just before the try so that the outer finally clears it on every exit, including the
		// early return after a failed source read.
		insideMacroCode = true;
		insideRegInitSection = false;
		bufferedItemsForCompnt = null;
		lastCompntInGetSetFeature = null;
		lastSymbolInGetSetFeature = null;
		lastItmInGetSetFeature = null;
		try {
			if (PEDebug.isFSLdebug()
					&& (PEDebug.getDebugLevel() & 0x1000L) != 0) {
				detailedScriptExecutionTime = new HashMap<String, TMacroProcessor.DetailedScriptExecutionTime>();
			}
			F_MPP = MPP;
			FAutoIndent = -1;
			FAutoIndentDisabled = false;
			F_TST_tested = false;
			comp = MPP.comp;
			// Without a component, the owner name is taken from the script file name; fsplit fills
			// FOwnerName. With a component, FOwnerName keeps its current value.
			if (comp == null) {
				Utils_Files.fsplit(MPP.RelSysFileName.toString(), _Dir,
						FOwnerName, Ext);
			}
			FErrorOwnerName.setLength(0);
			FErrorOwnerName.append(MPP.ErrorOwnerName);
			FWhileActual = -1;
			FForActual = -1;
			// Clears slots 0..15, so FForStrLists must hold at least 16 entries.
			for (Ind = 0; Ind <= 15; Ind++) {
				FForStrLists[Ind] = null;
			}
			Debug = null;
			FGeneratedLines = 0;
			FInSectionCode = -1;
			FSetReqValueClearAll = false;
			FCurMethodName = "";
			FCurMethodPos = null;
			if (FFileInfo != null) {
				FFileInfo.Destroy();
			}
			FFileInfo = new TFileInfo(peSts, null, 0, numProcessedLines);

			String fileName = (MPP.RelSysFileName != null ? MPP.RelSysFileName
					.toString() : "");
			FFileInfo.setFileName(fileName, getScriptFileAge(fileName));

			FFileInfo.FLineStart = 0;
			FFileInfo.FRefLine = 0;
			// A fresh list is filled so that destroying FSource in the finally block does not act
			// on MPP.InputCode.
			if (MPP.InputCode != null) {
				FSource = new TStringList();
				FSource.addStrings(MPP.InputCode);
			} else {
				FSource = getDriverContent(MPP.RelSysFileName.toString());

				addUsedFile(MPP.RelSysFileName.toString());
			}
			// Returning here skips the inner try, so no listeners are added and fSubRoutines is
			// not created.
			if (FSource == null) {
				addScriptError(PEtypes.TErrorType.errERROR, true,
						"Error in reading driver source: \""
								+ MPP.RelSysFileName.toString() + "\"");
				return;
			}

			fSubRoutines = new HashPExMap<TSubRoutine>(
					true);
			DefineSubRoutine = null;
			FDefineList = null;

			FGenConstsAllowed = (F_MPP.comp != null
					&& peSts.CompTesting == PEtypes.TCompTesting.ctNONE
					&& F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estDRV
					&& peSts.OverWriteBeanDrivers != Types.TOverWriteComponentDrivers.owdALWAYS_NO_CONSTS
					&& peSts.DestCompilerDesc != null && peSts.DestCompilerDesc.SupportsSmartBeanCodeGen);

			Utils_Mem.clearStringsWithObjects(FThreads);


			// Debug-only check that component symbols do not clash with global ones. Value
			// mismatches of symbols starting with "iv" are tolerated, while list name clashes are
			// always reported.
			if (PEDebug.isCDEdebug()
					&& (F_MPP.ExecutingScriptType != PEtypes.TExecutingScriptType.estCHG)
					&& (PrgDefines != null)) {
				prgDefinesCollection = PrgDefines.getAllSymbolsUnsorted();
				for (String prgDefName : prgDefinesCollection) {
					appSymbVal_str = _findDefName(prgDefName, false,
							FAppDefines);
					if (appSymbVal_str != null) {
						TmpPrgDefVal = PrgDefines.getSymbolValue(prgDefName);
						if (!TmpPrgDefVal.contentEquals(appSymbVal_str)
								&& !prgDefName.startsWith("iv")) {
							addIntError_CDE("Macro-symbol from component is redefined by existing global macro-symbol: "
									+ prgDefName);
						}
					} else {
						TListInfo prgListInfo = _findList(prgDefName,
								FAppDefines);
						if (prgListInfo != null) {
							addIntError_CDE("Macro-symbol from component is redefined by existing global macro-symbol (list): "
									+ prgDefName);
						}
					}
				}
				prgListsCollection = PrgDefines.getAllListNamesUnsorted();
				for (String prgListName : prgListsCollection) {
					TListInfo prgListInfo = _findList(prgListName,
							FAppDefines);
					if (prgListInfo != null) {
						addIntError_CDE("Macro-symbol (list) from component is redefined by existing global macro-symbol: "
								+ prgListName);
					}
				}
			}

			// These listeners stay on the output lists only for this run; the inner finally
			// removes every listener from both lists.
			F_MPP.Implment
					.addListener(new TMacroProcessor_Events(this,
							F_MPP.Implment,
							1));
			if (F_MPP.Intrfc != null) {
				F_MPP.Intrfc
						.addListener(new TMacroProcessor_Events(this,
								F_MPP.Intrfc,
								1));
			}
			try {

				if (F_MPP.ExtraFiles != null) {
					F_MPP.ExtraFiles.clear();
				}
				FFileInfo.FLineEnd = (int) (FSource.count());

				FOutputFileName.setLength(0);

				// With SetSection, output goes to FErrorOutput until a section switches it.
				if (MPP.SetSection) {
					this.currentOutput = FErrorOutput;
				} else {
					this.currentOutput = MPP.Implment;
				}

				InLvl = 0;
				LvlDisabledText = 0;
				FLvlElseIfText = 0;
				FLvlInIfChanged = 0;
				FLvlCondition = 0;
				FLvlForCycle = 0;
				FLvlWhileCycle = 0;
				lineNum = 0;
				numProcessedLines = 0;
				CriticExit = false;
				FMethodCodeBegin = false;
				FMethodInterfaceCodeBegin.clear();
				// at the end of the source, processing goes on only while manifest constants are being generated
				while (!CriticExit
						&& (lineNum <= FSource.count())
						&& ((lineNum != FSource.count()) || (FGenConsts != null && convertSrc_generateManifestConstants()))) {
					// The loop ends only if convertSrcLine advances lineNum or sets CriticExit. At
					// lineNum == count it goes on only while convertSrc_generateManifestConstants
					// returns true.
					convertSrcLine();
				}
				// Balance checks are skipped after a critical error so they do not report
				// follow-on errors.
				if (!CriticExit) {
					if (FAutoIndent > 0) {
						criticalError("Auto-indent level (%>>>) is set at the end of the script, corresponding %<<< not found");
					}
					if (FAutoIndentDisabled) {
						criticalError("Auto-indent level is temporary disabled (%>>>-) at the end of the script, corresponding %>>>+ not found");
					}
					if (InLvl > 0) {
						// Any open block is reported as a missing %endfor while a for loop is
						// active, otherwise as a missing %endif.
						if (FForActual >= 0) {
							criticalError("\"%endfor\" not found (EOF not expected)");
						} else {
							criticalError("\"%endif\" not found (EOF not expected)");
						}
					}
					if (DefineSubRoutine != null) {
						criticalError("%SUBROUTINE_END not found (EOF not expected)");
					}
					if (FDefineList != null) {
						criticalError("End of %define_list not found (EOF not expected)");
					}
					if (PEDebug.isFSLdebug() && FInSectionCode >= 0) {
						importantWarning_Internal("%CODE_END not found, EOF not expected");
					}
				}

				if (PEDebug.isCDEdebug() && Debug != null && Debug.count() > 0
						&& F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estDRV) {
					if (comp != null) {
						Idea2Text
								.savePrjFile(
										peSts,
										Debug,
										Utils_Files
												.skonciLomitkem(peSts.EcliClient_ProjectSettingsDir
														.toString())
												+ "Components_DEBUG\\"
												+ comp.getCompName()
												+ "_DEBUG."
												+ Config
														.getDestExt(
																peSts,
																PEtypes.TExtType.extTEXT_DOC));
					} else {
						Idea2Text.savePrjFile(
								peSts,
								Debug,
								Utils_Files
										.skonciLomitkem(peSts.EcliClient_ProjectSettingsDir
												.toString())
										+ "Components_DEBUG\\"
										+ Utils_Text
												.makeIdentifier_Chars(FOwnerName
														.toString())
										+ "_DEBUG."
										+ Config.getDestExt(peSts,
												PEtypes.TExtType.extTEXT_DOC));
					}
				}

				// For a CPU, when the SetSection pass runs and no component testing is active,
				// every enabled init item except the default-position marker is appended to its
				// category thread.
				if (comp != null && comp instanceof TCpu) {
					if (peSts.CompTesting == PEtypes.TCompTesting.ctNONE) {
						if (MPP.SetSection) {
							if (((TCpu) comp).UserInitSeq
									|| ((TCpu) comp)
											.containsInitSeqCategories()) {
								InitSeqItems = ((TCpu) comp).getInitSeqItems();
								ItemInd = -1;
								for (Ind = 0; Ind < InitSeqItems.count(); Ind++) {
									InitItem = (TInitSeqItem) InitSeqItems
											.get(Ind);
									if (!InitItem.Enabled
											||

											"$DEFAULT:POSITION:OF:BEANS:INIT:CODE$"
													.contentEquals(InitItem.ItmName)) {

										continue;
									}
									CatInd = FThreads
											.indexOf("%Initialization_category_#"
													+ (InitItem.CurrentCategory));
									// Missing categories or items are reported only if the project
									// is not already marked as generated with errors.
									if (CatInd < 0) {
										if (!peSts.Project.GeneratedWithErrors) {
											criticalError("Initialization category definition not found: "
													+ InitItem.CurrentCategory);
										}
									} else {

										if (InitItem.UserCode != null) {
											SrcStrngs = InitItem.UserCode;
										} else if (InitItem.CompNumb > 0) {
											ItemInd = F_MPP.InitCodes
													.indexOf(String
															.valueOf(InitItem.CompNumb));
											if (!(peSts.Project.GeneratedWithErrors)
													&& ItemInd < 0) {
												DelphiSystem
														.Assert(
																false,
																"TMacroProcessor.convertSrc: TProject(FPE_Sts^.Project).GeneratedWithErrors or (ItemInd >= 0)");
											}
											if (ItemInd < 0) {
												SrcStrngs = null;
											} else {
												SrcStrngs = (TStringList) F_MPP.InitCodes
														.getObject(ItemInd);
											}
										} else {
											ItemInd = FThreads
													.indexOf("%Initialization_item_#"
															+ InitItem.ItmName);
											if (ItemInd < 0) {
												SrcStrngs = null;
												if (!peSts.Project.GeneratedWithErrors) {
													criticalError("Initialization item not found: "
															+ InitItem.ItmName);
												}
											} else {
												SrcStrngs = ((TThreadInfo) FThreads
														.getObject(ItemInd)).FContent;
											}
										}
										if (SrcStrngs != null
												&& SrcStrngs.count() > 0) {
											((TThreadInfo) FThreads
													.getObject(CatInd)).FContent
													.addStrings(SrcStrngs);
											// Component init code is used once: it is destroyed
											// and its entry removed. indexOf is run again for
											// every item, so the shifted indexes do no harm.
											if (InitItem.CompNumb > 0) {
												SrcStrngs.Destroy();
												F_MPP.InitCodes.delete(ItemInd);
											}
										}
									}
								}
							}
						}
					}
				}

				if (F_MPP.ExtraFiles != null) {
					Ind = (int) (F_MPP.ExtraFiles.count());
				} else {
					Ind = 0;
				}
				// Iterates backwards because entries may be deleted inside the loop; going
				// forwards would skip the entry after each deletion.
				while (--Ind >= 0) {
					ExtraFil = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
					// keepDISCARD frees the object but keeps the file name entry.
					if (F_MPP.KeepExtraFiles == PEtypes.TKeepExtraFiles.keepDISCARD) {
						if (ExtraFil != null) {
							ExtraFil.Destroy();
						}
						F_MPP.ExtraFiles.putObject(Ind, null);

						continue;
					}
					// Existing, linked and synchronized static files are neither saved nor
					// released here.
					if (ExtraFil != null) {
						if (ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraFILE_EXISTING
								|| ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraLINKED_FILE
								|| ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE) {
							continue;
						}
					}
					if (ExtraFil != null && ExtraFil.Content.count() > 0) {
						// Files without a component, other than user modules, are written into the
						// project directory unless keepALL_SAVE_TEMP is set. Only then do the keep
						// modes apply.
						if (comp == null
								&& !(ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraUSER_MODULE || ExtraFil.extraFileType == TExtraFile.TExtraFileType.extraGEN_USER_MODULE)) {
							if (F_MPP.KeepExtraFiles != PEtypes.TKeepExtraFiles.keepALL_SAVE_TEMP) {
								FullPath = Utils_Files
										.expandRelDir(
												peSts.ProjectDirectory
														.toString(),
												SysUtilsReplacement
														.extractFilePath(F_MPP.ExtraFiles
																.get(Ind)), false);
								FullPath = FullPath
										+ (SysUtils.ExtractFileName(F_MPP.ExtraFiles
												.get(Ind)));
								Idea2Text.saveToFileIfDiff(peSts,
										ExtraFil.Content, FullPath, false, true);
							}
							switch (F_MPP.KeepExtraFiles) {
							case keepDELETE_ENTRY:
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								F_MPP.ExtraFiles.delete(Ind);
								break;
							case keepDELETE_CONTENT:
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								break;
							case keepALL_WITH_CONTENT:
								break;
							case keepALL_SAVE_TEMP:
								// The temp name prefix is the first 6 characters of the file name
								// (1-based Copy), e.g. "Cpu_Init.c" gives "Cpu_In".
								OK = Names.saveToTempFile(peSts,
										ExtraFil.Content, peSts.DestTempDirectory
												.toString(),
										SYSTEM.Copy(
												SysUtils.ExtractFileName(F_MPP.ExtraFiles
														.get(Ind)), 1, 6),
										TempFilePath);
								if (OK) {
									String relFileName = Utils_Files.expandRelDir(peSts.ProjectDirectory.toString(),
											SysUtilsReplacement.extractFilePath(F_MPP.ExtraFiles.get(Ind)), false);
									relFileName += SysUtils.ExtractFileName(F_MPP.ExtraFiles.get(Ind));
									// The entry is renamed to the path expanded against the
									// project directory, and tempFilePath records where the
									// content went.
									F_MPP.ExtraFiles.put(Ind, relFileName);
									ExtraFil.tempFilePath = TempFilePath
											.toString();
								}
								break;
							default:
								DelphiSystem
										.Assert(
												false,
												"TMacroProcessor.convertSrc: Unsupported KeepExtraFiles value");
							}
						} else {
							// Component files and user modules always go to a temp file. If the
							// write fails, the entry is removed.
							OK = Names.saveToTempFile(peSts, ExtraFil.Content,
									peSts.DestTempDirectory.toString(), SYSTEM
											.Copy(SysUtils.ExtractFileName(F_MPP.ExtraFiles
													.get(Ind)), 1, 6),
									TempFilePath);
							if (OK) {
								ExtraFil.tempFilePath = TempFilePath
										.toString();
							} else {
								criticalError("Error during writing file \""
										+ F_MPP.ExtraFiles.get(Ind));
								ExtraFil.Destroy();
								F_MPP.ExtraFiles.putObject(Ind, null);
								F_MPP.ExtraFiles.delete(Ind);
							}
						}
					} else if (ExtraFil != null) {
						ExtraFil.Destroy();
						F_MPP.ExtraFiles.putObject(Ind, null);
						F_MPP.ExtraFiles.delete(Ind);
					}
				}
				// Driver author, date and version are recorded once, for the bean under auto-test
				// only. Missing symbols get placeholder values.
				if (Config.AutoTest_DriverAuthor == null
						&& peSts.TestProtocol != null
						&& F_MPP.Intrfc != null
						&&
						(peSts.AutoTestingBean != null && comp != null && comp == peSts.AutoTestingBean)) {
					String symbVal = FUsrDefines.getSymbolValue("DriverAuthor");
					if (symbVal != null) {
						Config.AutoTest_DriverAuthor = symbVal.toString();
					} else {
						Config.AutoTest_DriverAuthor = "unknown";
					}
					symbVal = FUsrDefines.getSymbolValue("DriverDate");
					if (symbVal != null) {
						Config.AutoTest_DriverDate = symbVal.toString();
					} else {
						Config.AutoTest_DriverDate = "??.??.????";
					}
					symbVal = FUsrDefines.getSymbolValue("DriverVersion");
					if (symbVal != null) {
						Config.AutoTest_DriverVersion = symbVal.toString();
					} else {
						Config.AutoTest_DriverVersion = "??.??";
					}
				}
			} finally {
				sectionChange("");
				fSubRoutines.Destroy();
				Utils_Mem.clearStringsWithObjects(FThreads);
				List<ITStringListEventsListener> listeners = F_MPP.Implment
						.getListeners();
				for (ITStringListEventsListener listener : listeners) {
					F_MPP.Implment.removeListener(listener);
				}
				if (F_MPP.Intrfc != null) {
					listeners = F_MPP.Intrfc.getListeners();
					for (ITStringListEventsListener listener : listeners) {
						F_MPP.Intrfc.removeListener(listener);
					}
				}

				// Unless keepALL_WITH_CONTENT is set, only the content is released; entries and
				// temp paths stay for the caller.
				if (F_MPP.KeepExtraFiles != PEtypes.TKeepExtraFiles.keepALL_WITH_CONTENT) {
					if (F_MPP.ExtraFiles != null) {
						Ind = (int) (F_MPP.ExtraFiles.count());
					} else {
						Ind = 0;
					}
					while (--Ind >= 0) {
						ExtraFil = (TExtraFile) F_MPP.ExtraFiles.getObject(Ind);
						if (ExtraFil != null) {
							SysUtils.DestroyNotNil(ExtraFil.Content);
							ExtraFil.Content = null;
						}
					}
				}

				TFileInfo fileInfo = FFileInfo;
				// Walks the FPrevInfo chain and logs timing for every file info that has a
				// predecessor, i.e. all but the outermost one.
				while (fileInfo != null) {
					TFileInfo FileInfoPrew = fileInfo.FPrevInfo;
					if (fileInfo.FPrevInfo != null) {
						logDetailedScriptExecutionTime(fileInfo);
					}
					fileInfo = FileInfoPrew;
				}
				SysUtils.DestroyNotNil(FFileInfo);
				// Cleared so that the next call's assertion on FInsideSharedCHG holds.
				FInsideSharedCHG = false;
				FFileInfo = null;
				if (FSource != null) {
					FSource.Destroy();
				}
				comp = null;
				currentOutput = null;
				FOwnerName.setLength(0);
				FOwnerName.append("Processor Expert");
				FErrorOwnerName.setLength(0);
				FErrorOwnerName.append("Processor Expert");
				FOutputFileName.setLength(0);
				F_MPP = null;
				SysUtils.DestroyNotNil(Debug);
				Debug = null;
				UserModules_Allowed = false;
				SysUtils.DestroyNotNil(FGenConsts);
				FGenConsts = null;
			}

			// Timing is logged only for runs of at least 100 ms. Nested scripts are listed only
			// when their total is at least 100 ms, so the lines/sec division never divides by
			// zero. For example, 5000 lines in 250 ms gives 5000*1000/250 = 20000 lines/sec.
			if (PEDebug.isFSLdebug()
					&& (PEDebug.getDebugLevel() & 0x1000L) > 0) {
				long scriptExecutionTime = System.currentTimeMillis()
						- timeStampStarted;
				if (scriptExecutionTime >= 100) {
					// Falls back to the error owner name when there is no script file name.
					String scriptFileName = MPP.RelSysFileName.toString();
					if (scriptFileName.length() == 0) {
						scriptFileName = MPP.ErrorOwnerName.toString();
					}
					Utils_Console
							.logConsole_Internal("\"PEx Service: "
									+ Macros.DRIVER_EXTENSIONS[MPP.ExecutingScriptType
											.ordinal()]
											.toUpperCase(Locale.ENGLISH)
									+ " script `" + scriptFileName
									+ "` executed in\", "
									+ scriptExecutionTime + ", ms.");
					if ((PEDebug.getDebugLevel() & 0x1000L) != 0
							&& detailedScriptExecutionTime != null) {
						for (Map.Entry<String, DetailedScriptExecutionTime> scriptEntry : detailedScriptExecutionTime
								.entrySet()) {
							DetailedScriptExecutionTime info = scriptEntry
									.getValue();
							if (info.numExecuted > 0
									&& info.totalExecutionTimeMS >= 100) {
								Utils_Console
										.logConsole_Internal("\"PEx Service:   with `"
												+ scriptEntry.getKey()
												+ "` executed "
												+ String.valueOf(info.numExecuted)
												+ "x in total\", "
												+ info.totalExecutionTimeMS
												+ ", ms, "
												+ (info.totalNumProcessedLines * 1000L)
												/ info.totalExecutionTimeMS
												+ ", lines/sec");

							}
						}
					}
				}
			}
		} finally {
			bufferedItemsForCompnt = null;
			bufferedItems = null;
			insideMacroCode = false;
			detailedScriptExecutionTime = null;
		}
	}
}
