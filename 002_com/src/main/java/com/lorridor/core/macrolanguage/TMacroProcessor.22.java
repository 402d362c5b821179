package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TPackageFilter;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.ITStringListEventsListener;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMacroProcessor extends TObject implements
		Comparator<IRegisterConfigSequence.IRegisterModification> {
	private static final boolean $assertionsOff = !TMacroProcessor.class
			.desiredAssertionStatus();
	public int FAutoIndent;
	public boolean FAutoIndentDisabled;
	public boolean FBackupedAppDefines;
	public TMP_Bindings FBackupAppDefines;
	public TMP_Bindings FAppDefines;
	public int FNestHiddenAppDefines;
	public TStringList FThreads;
	private int numProcessedLines;
	private TPE_Sts peSts;
	public TMacroProcParam F_MPP;
	private TCompnt bufferedItemsForCompnt = null;
	private BufferedItemsType bufferedItemsType = null;
	private List<TInspItem> bufferedItems = null;
	private Map<String/*scriptFileName*/, DetailedScriptExecutionTime> detailedScriptExecutionTime = null;

	private static enum BufferedItemsType {ENABLED_PROPERTIES, ALL_METHODS, ALL_EVENTS}; 

	class DetailedScriptExecutionTime {
		int numExecuted = 0;
		int totalExecutionTimeMS = 0;
		int maxExecutionTime = 0;
		int totalNumProcessedLines = 0;
		void logExecution(int executionTimeMS, int numOfProcessedLines) {
			numExecuted++;
			totalExecutionTimeMS += executionTimeMS;
			if (executionTimeMS > maxExecutionTime) {
				maxExecutionTime = executionTimeMS;
			}
			totalNumProcessedLines += numOfProcessedLines;
		}
	}
	
	public int hideAppDefines(SYSTEM_PPOINTER Defines) {
		Defines.val = FAppDefines;
		FAppDefines = new TMP_Bindings(true);
		FNestHiddenAppDefines++;
		return FNestHiddenAppDefines;
	}

	public boolean hiddenAppDefines() {
		if (FNestHiddenAppDefines > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Id must be the value returned by the matching hideAppDefines, so hide and unhide calls nest
	 * in last-in, first-out order. The bindings created while hidden are destroyed here and
	 * replaced by the saved ones.
	 */
	public void unhideAppDefines(int Id, TMP_Bindings Defines) {
		DelphiSystem.Assert(FNestHiddenAppDefines == Id,
				"TMacroProcessor.unhideAppDefines: (FNestHiddenAppDefines = Id)");
		DelphiSystem.Assert(FNestHiddenAppDefines > 0,
				"TMacroProcessor.unhideAppDefines: (FNestHiddenAppDefines > 0)");
		FNestHiddenAppDefines--;
		if (PEDebug.isFSLdebug()) {
			if ((FAppDefines.getAllSymbolsUnsorted().size() > 0)
					|| (FAppDefines.getAllListNamesUnsorted().size() > 0)) {
				criticalError_Internal("At least one global symbol defined in hidden state");
			}
		}
		if (FAppDefines != null) {
			FAppDefines.Destroy();
		}
		FAppDefines = Defines;
	}

	/**
	 * Only one backup level exists; a second backup before restore trips the assertion.
	 */
	public void backupAppDefines() {
		DelphiSystem.Assert(!FBackupedAppDefines,
				"Global symbols already backuped");
		FBackupAppDefines.Assign(FAppDefines, 1);
		FBackupedAppDefines = true;
	}

	public void restore_backupedAppDefines() {
		DelphiSystem.Assert(FBackupedAppDefines,
				"Global symbols not backuped");
		FAppDefines.Assign(FBackupAppDefines, 2);
		FBackupedAppDefines = false;
	}

	public TStringList getAllAppDefineNames() {
		TStringList Result;

		Result = FAppDefines.getAllSymbolsSorted();
		TStringsEnumerator le = FAppDefines.getAllListNamesSorted().getEnumerator();
		while (le.moveNext()) {
			Result.add(le.getCurrent());
		}
		return Result;
	}

	public void proceedAutoIndent(TObject Sender) {
		String LineStr = "";
		String StrToAppend = "";
		int LineStrLen = 0;
		int Spc = 0;
		assert (Sender != null);

		DelphiSystem.Assert((Sender instanceof TStringList),
				"TMacroProcessor.proceedAutoIndent: (Sender is TStringList)");
		TStringList list = (TStringList) Sender;

		if ((FAutoIndent >= 0) && (FAutoIndentDisabled == false)
				&& (((TStringList) Sender).count() > 0)) {
			LineStr = list.get(list.count() - 1);
			LineStrLen = LineStr.length();
			if (LineStrLen == 0) {
				return;
			}
			Spc = 1;
			while ((Spc < LineStrLen)
					&& (LineStr.charAt(Spc - 1) == ' ')) {
				Spc++;
			}
			// Spc - 1 is the count of leading spaces, and the target is two spaces per FAutoIndent
			// level. The last character is never counted, so a line made only of spaces keeps one
			// character.
			if ((FAutoIndent * 2) == (Spc - 1)) {
				return;
			}
			// It is necessary to correct the indentation of the last line
			StrToAppend = SYSTEM.Copy("                ", 1,
					FAutoIndent * 2) + SYSTEM.Copy(LineStr, Spc, LineStr.length());
			// Listeners are detached while the last line is replaced, so they are not notified of it

			List<ITStringListEventsListener> listeners = list.getListeners();

			for (ITStringListEventsListener listener : listeners) {
				list.removeListener(listener);
			}
			list.put(list.count() - 1, StrToAppend);
			for (ITStringListEventsListener listener : listeners) {
				list.addListener(listener);
			}
		}
	}

	/**
	 * Shifts the start line of every other thread writing into the same output at or after the
	 * insertion point. For example, 3 lines inserted at line 10 move a thread starting at 12 to
	 * 15. The source thread itself is left unchanged.
	 */
	void updateThreadsWithInsertedLines(TThreadInfo SrcThread,
			TStringList TargetOutput, int InsertedAtLine, int NumInsertedLines) {
		TThreadInfo ThrdInfo = null;
		int ThrdInd;

		DelphiSystem.Assert(NumInsertedLines > 0,
				"TMacroProcessor.updateThreadsWithInsertedLines: NumInsertedLines > 0");
		ThrdInd = FThreads.count();
		while (ThrdInd > 0) {
			ThrdInd--;
			ThrdInfo = (TThreadInfo) FThreads.getObject(ThrdInd);
			if ((ThrdInfo != SrcThread)
					&& (ThrdInfo.FTarget == TargetOutput)
					&& (ThrdInfo.FTargetStartLine >= InsertedAtLine)) {
				ThrdInfo.FTargetStartLine += NumInsertedLines;
			}
		}
	}

	private int findExtraFile(String FileName) {
		int Result;

		if (F_MPP.ExtraFiles == null) {
			return -1;
		}
		Result = F_MPP.ExtraFiles.indexOf(FileName);
		// ExtraFiles may hold the name either relative to the project directory or with it
		// prepended, so the other form is tried too.
		if (Result < 0) {
			// Try to find a match with the project directory part omitted or added
			if (Utils_Text.beginsWith_CaseInsens(FileName,
					peSts.ProjectDirectory.toString())) {
				// Copy is 1-based, so starting at length + 1 removes exactly the project directory
				// prefix.
				Result = F_MPP.ExtraFiles.indexOf(SYSTEM.Copy(FileName,
						peSts.ProjectDirectory.length() + 1, FileName.length()));
			} else {
				Result = F_MPP.ExtraFiles.indexOf(peSts.ProjectDirectory
						+ FileName);
			}
		}
		return Result;
	}
	
	/**
	 * Turns '/' into '\' and collapses doubled backslashes, e.g. "C:/a//b" becomes "C:\a\b". Path
	 * is modified in place.
	 */
	private void fixSlashesInPath(StringBuffer Path) {
		// Check duplicated backslashes in CDE
		String NewPath="";

		// Replace all '/' characters with backslashes
		String tmpStr_0 = Utils_Text.replaceChar(Path.toString(), '/', '\\');
		Path.setLength(0);
		Path.append(tmpStr_0);
		
		// A path starting with "\\" is a UNC path - its leading double backslash is left unchanged

		if (Path.toString().startsWith("\\\\")) {// UNC path name
			// Position 3 is 1-based, so the first two characters of the UNC prefix are skipped and
			// re-added unchanged.
			NewPath = "\\\\" + Utils_Text.stringReplaceAll(SYSTEM.Copy(Path,3,Path.length()), "\\\\", "\\");
		}
		else {
			NewPath = Utils_Text.stringReplaceAll(Path.toString(), "\\\\", "\\");		
		}
		if (!Path.toString().contentEquals(NewPath)) {
			if (PEDebug.isCDEdebug()) {
				addIntError_CDE("Path contains duplicated backshlash: "+Path);			
			}
			Path.setLength(0);
			Path.append(NewPath);
		}
	}

	/**
	 * linePosition is 1-based and must point at '['. Returns the position just after ']'. Options
	 * end up sorted, with duplicates ignored.
	 */
	protected int readCommandOptions(String line, int linePosition, TStringList cmdOptions) {
		/*
		 * Optional command options enclosed by square brackets [ ] are allowed
		 * after command keyword
		 */

		cmdOptions.clear();
		cmdOptions.setSorted(true);
		cmdOptions.duplicates = Classes.TDuplicates.dupIgnore;

		if ((linePosition <= line.length())
				&& (line.charAt(linePosition-1) == '[')) {
			
			++linePosition;
			StringBuffer optionStrBuf = new StringBuffer();
			boolean firstOption = true;
		
			SYSTEM_PLONGINT linePosRef = new SYSTEM_PLONGINT(linePosition);
			
			while (true) {
				linePosRef.val = skipBlanks(line, linePosRef.val);
				if ((linePosRef.val > line.length())
						|| (line.charAt(linePosRef.val-1) == ']')) {
					break;
				}
				if (!firstOption) {
					/*
					 * If more options are available they must be delimited by comma.
					 * Only comma is allowed. Semicolon or other
					 * characters are not understood as delimiters.
					 */
					if (line.charAt(linePosRef.val-1) != ',') {
						criticalError("Comma not found between command options");
					} else {
						++linePosRef.val;
						linePosRef.val = skipBlanks(line, linePosRef.val);
					}
				}
				optionStrBuf.setLength(0);
				optionStrBuf.append( getParam(line, linePosRef, 263));
				// No blanks necessary after option
				// The option string can refer design time setting,
				// therefore macroline has to be invoked here
				macroLine(optionStrBuf);
				// After expansion, one parameter may yield several comma-separated options. For
				// example, "a, ,b" adds "a" and "b"; blank entries are dropped.
				String[] optionsArr = optionStrBuf.toString().trim().split(",");
				for (String optionStr : optionsArr) {
					if (optionStr.trim().length() > 0) {
						cmdOptions.add(optionStr.trim());
					}
				}
				firstOption = false;
			
			}
			if ((linePosRef.val > line.length())
					|| (line.charAt(linePosRef.val-1) != ']')) {
				criticalError("Right square bracket not found after option");
			} else {
				++linePosRef.val;
			}
			return linePosRef.val;
		} else {
			criticalError("Left square bracket not found for command options");
		}
		return linePosition;
	}

	void registerStaticFileForCopy(String srcFileName, String prjFileName, long options) {
		
		SynchronizedFileScriptRequirement staticFile = new SynchronizedFileScriptRequirement(peSts, srcFileName, prjFileName, options);
		if (staticFile.getSrcFileHash().equals("{file-not-found}")) {
			importantWarning_CDE("Source file not found: "+srcFileName);
		}
		 
		String errMsg = F_MPP.addSynchronizedStaticFile(staticFile);
		if (errMsg != null) {
				criticalError_Development("Command failed - " + errMsg);
		} else {
			// Bit 1 of options also registers the project file as an extra file, but only if it is
			// not already listed.
			if ((options & 1L) != 0) {
				int index = findExtraFile(prjFileName);

				if (index < 0) { 
					TExtraFile extraFile;				
					extraFile = new TExtraFile(TExtraFile.TExtraFileType.extraSYNCHONIZED_STATIC_FILE);
					F_MPP.ExtraFiles.addObject(prjFileName, extraFile);
				}
			}
		}
	}
	
	/**
	 * Caches only the last (component, type) pair. A request for a different pair replaces the
	 * cache, and repeated requests return the same list instance.
	 */
	private List<TInspItem> getComponentItemsBuffered(TCompnt compnt, BufferedItemsType itemsType) {
		if (!$assertionsOff && (compnt == null)) {
			throw new AssertionError();
		}
		if ((bufferedItemsForCompnt != compnt) || (bufferedItemsType != itemsType)) {
			this.bufferedItemsForCompnt = compnt;
			this.bufferedItemsType = itemsType;
			switch (itemsType) {
			case ENABLED_PROPERTIES:
				this.bufferedItems = compnt.getAllProperties(true);
				if (!$assertionsOff && (this.bufferedItems == null)) {
					throw new AssertionError();
				}
				break;
			case ALL_METHODS:
				this.bufferedItems = new ArrayList<TInspItem>();
				compnt.MthdList.getAllItems(this.bufferedItems, Insp.allMethodsFilter);
				break;
			case ALL_EVENTS:
				this.bufferedItems = new ArrayList<TInspItem>();
				compnt.EvntList.getAllItems(this.bufferedItems, Insp.allEventsFilter);
				break;
			default:
				if (!$assertionsOff) {
					throw new AssertionError();
				} else {
					return null;
				}
			}
		}
		return this.bufferedItems;
	}
	
	private void logDetailedScriptExecutionTime(TFileInfo fileInfo) {
		if (!$assertionsOff && (fileInfo == null)) {
			throw new AssertionError();
		}
		// Timing is collected only when the map has been created. Included scripts are keyed as
		// "includer#file", so the same file is counted separately per includer.
		if (this.detailedScriptExecutionTime != null) {
			String scriptRef = fileInfo.fileName;
			if (fileInfo.fileNameForIncluded != null) {
				scriptRef = fileInfo.fileNameForIncluded + "#" + scriptRef;
			}
			DetailedScriptExecutionTime scriptInfo = this.detailedScriptExecutionTime.get(scriptRef);
			if (scriptInfo == null) {
				scriptInfo = new DetailedScriptExecutionTime();
				this.detailedScriptExecutionTime.put(scriptRef, scriptInfo);
			}
			// Both values are differences from the snapshot taken when the script started, in
			// milliseconds and processed lines.
			scriptInfo.logExecution((int) (System.currentTimeMillis() - fileInfo.executionStartedMillis), this.numProcessedLines - fileInfo.startNumProcessedLines);
		}
	}

	/**
	 * A component being processed supplies its own filter; otherwise the project-wide filter
	 * applies.
	 */
	protected TPackageFilter getPackageFilter() {
    	if (F_MPP.comp != null) {
    		return F_MPP.comp.getPackageFilter();
    	}
    	return peSts.PackageFilter;
    }

    private TStringList getDriverContent(String relFileName) {
    	if (F_MPP.comp != null) {
    		return F_MPP.comp.getDriverContent(relFileName);
    	}
    	return Idea2Text.loadSysFileToStringList(relFileName, getPackageFilter());
    }
    
    private boolean existsDriverScript(String relFileName) {
    	if (F_MPP.comp != null) {
    		return F_MPP.comp.existsDriverScript(relFileName);
    	}
    	return Idea2Text.sysfileExists(relFileName, getPackageFilter());	
    }
}
