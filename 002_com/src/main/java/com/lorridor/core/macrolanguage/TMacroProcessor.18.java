package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;

@SuppressWarnings("nls")
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {
	
	private TPE_Sts peSts;

	public StringBuffer FErrorOwnerName = new StringBuffer();

	public StringBuffer FOwnerName = new StringBuffer();

	public TMP_Bindings FUsrDefines;

	public TStringList FGenConsts = null;
	public TStringList FSource;
	
	public TStringList currentOutput;
	
	public boolean FTimeStampLinesEnabled = false;

	public TFileInfo FFileInfo;

	public int FGeneratedLines;

	public boolean FInsideSharedCHG = false;

	/**
	 * These parallel arrays form the %for stack indexed by FForActual, which is negative when no
	 * loop is active.
	 */
	private String[] forVarValues;

	private StringBuffer[] FForListValues;
	private TListInfo[] FForStrLists;

	private int[] FForListIndexes;
	private int[] FForFrstLines;
	private int[] FForIndexes;
	private boolean[] FForNexts;
	private boolean[] FForDown;
	private int[] FForRefLines;

	private int FForActual;

	public TStringList FDefineList = null;
	

	/**
	 * This is a 0-based index into FSource.
	 */
	private int lineNum;

	/**
	 * total lines processed during conversion, with included files
	 */
	private int numProcessedLines;

	public boolean CriticExit;

	public int InLvl; /* nesting level in %if,%ifdef,%ifndef,%elsif */

	public long LvlDisabledText; /* bit set for each disabled level */

	public TMacroProcParam F_MPP;

	public TCompnt comp;

	TSubRoutine DefineSubRoutine;

	public boolean DisableInternalErrors;

	@Deprecated
	public void continue_convertSrcLines() {
		// converts the remaining source lines
		while (convertSrcLine()) { // has successfully converted at least one line from FSource[lineNum]
		}
	}

	
	/**
	 * Converts the source line at the current position.
	 * 
	 * @return	returns true if the conversion may be continued;
	 * false if the end of the source is reached or a critical exit was requested.
	 */
	public boolean convertSrcLine() {

		boolean Result = true;
		int Start = 0;
		int Delta_FLN = 0, PP = 0;
		boolean FirstForCycle = false, EndForCycle = false;
		TFileInfo DelFileInfo = null;
		int AccInd = 0;
		String CurAcceptSymb = ""; // TEMPORARY USE
		
			
		// Conversion stops at the end of the source or after a critical exit.
		if ( (lineNum >= FSource.count()) || CriticExit) {
			return false;
		} 
		else { // current line is within source file and "no critical erros"
			String Line = FSource.get(lineNum); // get current line of source, not trimmed

			if (Line.length() != 0) { 
				// Strip trailing comment %-- together with the blanks before it
				int TmpPos = Line.indexOf("%--");  // case-sensitive
				
				// The blanks before "%--" are stripped with it. If only blanks precede it, TmpPos
				// reaches 0 and the line stays whole. For example, "abc  %-- x" becomes "abc".
				if (TmpPos >= 0) {
					while ( (TmpPos > 0) && 
							((Line.charAt(TmpPos-1) == ' ') || (Line.charAt(TmpPos-1) == '\t'))
						  ) {
						TmpPos--;
					}
					if (TmpPos > 0) {
						Line = Line.substring(0, TmpPos);
					} 
				}
				
			}
			
			// The position is 1-based, hence charAt(StChar-1).
			int StChar = skipBlanks(Line, 1); // 1-based position of the first non-blank character

			boolean LineToOutput = false; // whether "Line" has to be processed and added into currentOutput

			// While a SUBROUTINE body is being collected, every line goes into it unexecuted and
			// nothing is written to the output.
			if (DefineSubRoutine != null) { // actually collect now SUBROUTINE definition to append
				
				if (endOfSubroutine(Line, StChar)) {
					if ( (DefineSubRoutine.FRedefLine >= 0) // redefinition ended before all lines were compared
					  && (DefineSubRoutine.FRedefLine < DefineSubRoutine.Content.count())
					   ) {
						criticalError("Cannot redefine SUBROUTINE content");
					}
					
					DefineSubRoutine = null;
				} 
				else { // compare or append
					// FRedefLine is the index of the next stored line to match. The new body must
					// repeat the stored one line by line, with no extra lines and none missing.
					if (DefineSubRoutine.FRedefLine >= 0) { // "re-"definition case, only compare
						if (  (DefineSubRoutine.FRedefLine < DefineSubRoutine.Content.count())
						    &&(DefineSubRoutine.Content.get(DefineSubRoutine.FRedefLine).contentEquals(Line))
							) {
							DefineSubRoutine.FRedefLine++;
						}
						else {
							criticalError("Cannot redefine SUBROUTINE content");
							// Dropping the definition makes the remaining body lines be treated as
							// ordinary lines.
							DefineSubRoutine = null; // try to exclude any further errors
						}
					} 
					else { // initial definition; append line to actually defined body "as is"
						DefineSubRoutine.Content.add(Line);
					}
				}
			} 			
			else if ( (StChar >= Line.length()) || (Line.charAt(StChar-1) != '%') || !macroCmd(Line, StChar)) {
				// not processed as a macro command: the line goes to the output
				LineToOutput = true;
			}
			
			
			// Output only happens when no enclosing conditional level is disabled.
			if (LineToOutput && (LvlDisabledText == 0)) {			
				StringBuffer sbLine = new StringBuffer(Line); 
				
				if (FGenConsts != null)	{
					processRegisterModifications(sbLine);
				} 
				
				// The flag is set only while macroLine runs, and finally clears it even if
				// macroLine throws.
				FTimeStampLinesEnabled = true;
				try {
					macroLine(sbLine);
				} 
				finally {
					FTimeStampLinesEnabled =  false;
				}
				
				// Output is dropped while testing a component, unless it is being collected into
				// FDefineList. The counters below are still incremented.
				if ( (comp != null) && ( (peSts.CompTesting == PEtypes.TCompTesting.ctRGI) || (peSts.CompTesting == PEtypes.TCompTesting.ctCHG)
					|| (peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG))
					&& (currentOutput != FDefineList)	) {  // no output is expected while testing a component
					if (PEDebug.isCDEdebug()) {
						if ( SysUtils.Trim(sbLine.toString()).length() != 0) {
							criticalError_Development("writing to output in RGI/CHG"); 
						}
					}
				} 
				else {
					currentOutput.append(sbLine.toString());
				}
				peSts.MP_TotalLines++;
				FGeneratedLines++;
			}			

			
			// ForVariable:
			int SetRefLine_StartForCycle = -1;
			
			
			
			if ( (FForActual >= 0) && FForNexts[FForActual]) {
				FForNexts[FForActual] = false;
				FirstForCycle = false;
				EndForCycle = false;
				// An index of -1 marks the first pass of this loop.
				if (FForIndexes[FForActual] == -1) { // in fact means FForIndexes[FForActual] not yet set
					FirstForCycle = true;
					FForFrstLines[FForActual] = lineNum;
					if (FFileInfo != null) { 
						FForRefLines[FForActual] = FFileInfo.FRefLine;
					} 
					else {
						FForRefLines[FForActual] = -1;
					}
					// A downward loop starts at the item count so the first decrement gives the
					// last item; with 3 items the first index is 2.
					if (FForDown[FForActual]) {
						if (FForStrLists[FForActual] != null) {
							FForIndexes[FForActual] = FForStrLists[FForActual].getCount();
						} 
						else {
							FForIndexes[FForActual] = Utils_StrList.numListItems(FForListValues[FForActual].toString());
						}
					}
				}
				
				if (FForDown[FForActual]) {
					FForIndexes[FForActual]--;
				}
				else {
					FForIndexes[FForActual]++;
				}
				// A loop whose body is disabled runs once and then ends; only the first pass goes
				// on while text is disabled.
				if ((LvlDisabledText != 0) && !FirstForCycle) {
					EndForCycle = true;
				} else if (FForStrLists[FForActual] != null) { // %for_in _NAME: Index and value are managed by index

					// An upward loop starts at -1, so the first increment selects item 0.
					if ((FForIndexes[FForActual] >= 0) &&
							(FForIndexes[FForActual] < FForStrLists[FForActual].getCount())) {
						forVarValues[FForActual] = FForStrLists[FForActual].getItem(FForIndexes[FForActual]);
					} 
					else {
						EndForCycle = true;
						forVarValues[FForActual] = "";
					}
				} 
				else { // %FOR_in <list>: ForIndexes don't meter anything
					Start = FForListIndexes[FForActual];
					if (FForDown[FForActual]) {
						FForListIndexes[FForActual] = Utils_StrList.findListItemBeg(FForListValues[FForActual].toString(), Start);
					} 
					else {
						FForListIndexes[FForActual] = Utils_StrList.findListItemEnd(FForListValues[FForActual].toString(), Start);
					}
					
					// A position of 0 from the list helpers means no further item. Copy is
					// 1-based, so the position steps over the separator after each item is taken.
					if (FForListIndexes[FForActual] == 0) {
						EndForCycle = true;
						forVarValues[FForActual] = "";
					} 
					else if (FForDown[FForActual]) {
						forVarValues[FForActual] = SYSTEM.Copy(FForListValues[FForActual].toString(), FForListIndexes[FForActual] + 1, Start - FForListIndexes[FForActual]);
						FForListIndexes[FForActual]--;
					} 
					else {
						forVarValues[FForActual] = SYSTEM.Copy(FForListValues[FForActual].toString(), Start, FForListIndexes[FForActual] - Start);
						FForListIndexes[FForActual]++;
					}
				}
				
				// This closes the conditional level the %for opened and pops the loop stack.
				if (EndForCycle) { // end of cycle
					decInLvl();
					
					FForStrLists[FForActual] = null;
					FForActual--;
				} else { // next step of for
					// Jumping back relies on the lineNum++ below, so the next line converted is
					// the one after the recorded first line.
					lineNum = FForFrstLines[FForActual];
					
					// Error line numbers are relative to FRefLine, so it must be rewound together
					// with lineNum.
					SetRefLine_StartForCycle = FForRefLines[FForActual];
				}
			}
			
			
			
			// The count includes repeated loop bodies and included lines.
			lineNum++;
			numProcessedLines++;
			
			if (FFileInfo != null) { // is not None
				// This is a loop because several nested includes can end on the same line and all
				// of them are unwound here.
				while (FFileInfo != null) {
					if (lineNum > FFileInfo.FLineEnd) {
						// Conditional blocks must be balanced inside an included file.
						if (FFileInfo.FStartLevel != InLvl) {
							// conditional blocks have to be closed before the end of the included file
							criticalError("%if/%endif mismatch in including");
							
						}
						DelFileInfo = FFileInfo;
						if (PEDebug.isFSLdebug() && DelFileInfo.FRemoveFlag_InsideSharedCHG) {
							DelphiSystem.Assert(FInsideSharedCHG, "TMacroProcessor.convertSrcLine: FInsideSharedCHG");
							FInsideSharedCHG = false;
						}
						
						if (PEDebug.isCDEdebug()) {
							// CDE check of defined symbols
							if (DelFileInfo.definedSymbols != null) {
								for (Map.Entry<String, Boolean> defSymbol: DelFileInfo.definedSymbols.entrySet()) {
									if ( !defSymbol.getValue() &&
											( (_findDefName(defSymbol.getKey(), true, FUsrDefines) != null) || (_findList(defSymbol.getKey(), FUsrDefines) != null) )
										) {
										// the symbol was not declared as undefined at the end of included file
										//  but it is current defined
										//  * do not report about symbols that has an acceptable prefix
										AccInd = FFileInfo.FAcceptedSymbolPrefixes.count();
										// This scans the prefixes backwards, so AccInd stays at -1
										// only when no prefix matched.
										while (--AccInd >= 0) {
											CurAcceptSymb = FFileInfo.FAcceptedSymbolPrefixes.get(AccInd);											
											if (defSymbol.getKey().startsWith(CurAcceptSymb))
												break;
										}
										if (AccInd < 0) { // no acceptable prefixes found
											importantWarning_CDE("The symbol \""+defSymbol.getKey()+"\" is not described in the header/comment and is not undefined at the end of included file.");
										}
									}
								}
								
								DelFileInfo.definedSymbols = null;
								SysUtils.DestroyNotNil(DelFileInfo.FAcceptedSymbolPrefixes);
								DelFileInfo.FAcceptedSymbolPrefixes = null;
							}
							
							logDetailedScriptExecutionTime(DelFileInfo);
						} // logging time
						
						FFileInfo = FFileInfo.FPrevInfo;						
						if (FFileInfo != null) {
							// update the line count in the %included line of the including file
							Delta_FLN = DelFileInfo.FLineEnd - DelFileInfo.FLineStart + 1;
							PP = 1 + FSource.get(DelFileInfo.FLineStart - 1).indexOf("%included");
							// The line before an included block must contain "%included".
							DelphiSystem.Assert(PP > 0, "TMacroProcessor.convertSrcLine: PP > 0");
							FSource.put(DelFileInfo.FLineStart - 1, 
									SYSTEM.Copy(FSource.get(DelFileInfo.FLineStart - 1), 1, PP - 1) + 
									"%included " + String.valueOf(Delta_FLN) + " " +
									DelFileInfo.getFileNameForIncluded() + DelFileInfo.paramLine);
							
							// The included lines sit inside the parent's range in FSource, so the
							// parent's reference line and end move by the same count.
							FFileInfo.FRefLine += Delta_FLN;
							FFileInfo.FLineEnd += Delta_FLN;
							if (PEDebug.isCDEdebug() && (DelFileInfo.FNestedAtBeginning >= 0) && (DelFileInfo.FNestedAtBeginning != InLvl)) {
								addIntError_CDE("Mismatch in conditional translation after include \"" + DelFileInfo.fileName + "\"");
							}
						}
						// The file info is unlinked from the chain before it is destroyed.
						DelFileInfo.FPrevInfo = null;
						DelFileInfo.Destroy();
					} else {
						break;
					}
				}
			}
			// This runs after the include unwinding so the rewound reference line of a repeated
			// %for body is not overwritten by the parent updates above.
			if ( (FFileInfo != null) && (SetRefLine_StartForCycle >= 0)){
				FFileInfo.FRefLine = SetRefLine_StartForCycle;
			}
		return Result;
		}
	}

	/*
		 *  ------------------------ errors ------------------------
		*/

		
	private boolean isUsedScriptEncoded() {
		
		boolean Result = false;
		TFileInfo CurFileInfo;
		CurFileInfo = FFileInfo;
		
		// This walks the include chain from the innermost file; the first named file that exists
		// decides the result. The result is false when none exists.
		while (CurFileInfo != null) {
			if (CurFileInfo.fileName.length() != 0) {
				if (Idea2Text.sysfile_Exists(peSts, CurFileInfo.fileName)) {
					Result = ( (Idea2Text.getRelFileCodeType(peSts, CurFileInfo.fileName) & ~0x200) != 0 );
					break;
				} // not exist: find prev file in *.inc order
			}
			
			CurFileInfo = CurFileInfo.FPrevInfo;
		}
		return Result;
	}
	
	/**
	 * Adds an error of the script being processed to the component or to the error adapter.
	 * @param errType
	 * @param showLineNum
	 * 		whether the line number and file name are added to the message
	 * @param errorMsg
	 */
	protected void addScriptError(PEtypes.TErrorType errType, boolean showLineNum, String errorMsg) {
		int errTypes=0;
		// Errors during ctTS2_DEPENDENCY testing are dropped unless in CDE debug.
		if (!PEDebug.isCDEdebug()) {
			if (peSts.CompTesting == PEtypes.TCompTesting.ctTS2_DEPENDENCY) {
				return;
			}
		}
		
			if (showLineNum && (FFileInfo != null)) {
				// The line number is relative to the current file; lineNum 40 with FRefLine 30
				// gives "at line 11".
				if (lineNum >= FFileInfo.FRefLine) {
					errorMsg = "at line " + String.valueOf(lineNum + 1 - FFileInfo.FRefLine) + ": " + errorMsg;
				}
				if ( (FFileInfo.fileName != null) && (FFileInfo.fileName.length() != 0) ) {
					errorMsg += " (file: " + FFileInfo.fileName + ")";
				}
			}
			
			if (!PEDebug.isCDEdebug()) { 
				// Internal errors inside encoded scripts get a generic text instead of the
				// original message.
				if ((errType == PEtypes.TErrorType.errINTERNAL) && isUsedScriptEncoded() ) {
					errorMsg = "Unexpected status of script: " + FFileInfo.fileName + ", please contact Elnerix support.";
				}
			}
		
		if ( (F_MPP != null) 
			&&  ((F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estTST)
			   ||(F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estTS2)
			   ||(F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG) 
			   ||(F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estRGI)
			   )
		  )
		{	 
			// Each error type sets its own bit by ordinal, and extra flag bits are ORed on top.
			errTypes = 1 << errType.ordinal();
			if (FErrorOwnerName.length() != 0) {
				if ( (comp != null) && (peSts.CompTesting == PEtypes.TCompTesting.ctCHG) ) {
					errTypes |= 0x800; 
					if (errorMsg.startsWith("{{INTERNAL}} ")) {
						errTypes |= 0x400;
					}
					else if (PEDebug.isCDEdebug()) {
						errTypes |= 	0x4000;
					}
				}
				else if ( (comp != null) && (peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG) ) {
					errTypes |= 0x100; 
					if (errType == PEtypes.TErrorType.errINTERNAL) { 
						if (errorMsg.startsWith("{{INTERNAL}} ")) {
							errTypes |= 0x400;
						}
						else if (PEDebug.isCDEdebug()) {
							errTypes |= 	0x4000;
						}
					}
				}
				else if (errType == PEtypes.TErrorType.errINTERNAL) {
					if (errorMsg.startsWith("{{INTERNAL}} ")) {
						errTypes |= 0x400;
					}
					else if (PEDebug.isCDEdebug()) {
						errTypes |= 	0x4000;
					}
				}
				peSts.ErrAdapter.addOwnerError(
											errTypes,
											FErrorOwnerName.toString(),
											errorMsg
				);
			} // error owner name is set
			else if (comp != null) {
				// A component gets an internal error as an ordinary error.
				comp.addError( (errType == PEtypes.TErrorType.errINTERNAL) ? PEtypes.TErrorType.errERROR : errType, 
							errorMsg);
				
				if (PEDebug.isCDEdebug()) {
					if ((peSts.CompTesting == PEtypes.TCompTesting.ctCHG) || (peSts.CompTesting == PEtypes.TCompTesting.ctUSR_SET_REG)) {
						if (errType == PEtypes.TErrorType.errINTERNAL) {
							if ( errorMsg.indexOf("{{INTERNAL}} ") + 1 > 0 ) {
								if (!PEDebug.isFSLdebug())
									DelphiSystem.Assert(false, "{{INTERNAL}}  is used in the message text, even if internal messages are disabled");
								Utils_Console.logConsole_Internal(errorMsg+" in component "+comp.getNodeNameWithType());
							}							
							else  {
								if (  ( errorMsg.indexOf("{{DEVELOPMENT}} ")  + 1 ) <= 0) { // add prefix for error tracing
									errorMsg = "{{DEVELOPMENT}} "+errorMsg;
								}
								Utils_Console.logConsole_CDE(errorMsg+" in component "+comp.getNodeNameWithType());
							}
						} 
						else { // other message types
							if (PEDebug.isFSLdebug()) {
								Utils_Console.logConsole_Internal(errorMsg+" in component "+comp.getNodeNameWithType());
							}
						}
					}
				}

			}
			else { // error outside of a component
				if (peSts.ErrAdapter != null) { 
					peSts.ErrAdapter.addOwnerError(
							errTypes,
							FOwnerName.toString(),
							errorMsg
					);
				}
			}
		} // estTST, estTS2, estCHG, estRGI
		else { // NOT estTST, estTS2, estCHG and estRGI
			if (comp != null) {
				comp.addGenerError(errType, errorMsg); // owner error
				if (PEDebug.isCDEdebug() &&
					(peSts.CompTesting == PEtypes.TCompTesting.ctTS2) &&
					(errType == PEtypes.TErrorType.errINTERNAL) && 
					(peSts.ErrAdapter != null) ) {
					// add simple message with not more info. Such messages are tracked only in ctTS2.
					peSts.ErrAdapter.addOwnerError(1312,
							comp.getCompName()+":"+comp.getCompType_4DisplayOnly(),
							errorMsg.toString()
							);
				}
			}
			else { // global error for the project
				if (peSts.ErrAdapter != null) {
					errTypes = 1 << errType.ordinal();
					if ( (peSts.Project != null) && (peSts.Project.isGenerating()) ) { // separate Global Warnings
						errTypes |= 	0x200;
					}
					if (errType == PEtypes.TErrorType.errINTERNAL) {
						if (errorMsg.startsWith("{{INTERNAL}} ")) {
							errTypes |= 0x400;
						}
						else if (PEDebug.isCDEdebug()) {
							errTypes |= 	0x4000;
						}
					}
					// ---- global Errors
					peSts.ErrAdapter.addOwnerError(
												errTypes,
												FOwnerName.toString(),
												errorMsg
					);

				}
			}
		}
	}

	/**
	 * Reports an internal script error, unless in demo version or internal errors are disabled.
	 */
	private void criticalError(String errorMsg) {
		if (Config.isDemoVersion(false, peSts)) {
			return;
		}
		if (DisableInternalErrors) {
			return;
		}
		addScriptError(PEtypes.TErrorType.errINTERNAL, true, errorMsg);
	}
	

	
	/**
	 * "Firmware Support Error"
	 * @param errorMsg
	 */
	private void criticalError_Internal(String errorMsg) {
		// Reported only in FSL debug mode.
		if (PEDebug.isFSLdebug())
			criticalError( "{{INTERNAL}} "+errorMsg);
	}
	

	
	private void criticalError_Development(String errorMsg) {
		// Reported only in CDE debug mode.
		if (PEDebug.isCDEdebug()) {
			criticalError( "{{DEVELOPMENT}} "+errorMsg);
		}
	}
	
	
	private void addIntError_CDE(String errorMsg) { 
		// 'IntError' means - Internal Error only for Chip Developing Edition
		// May be added in development debugger mode only!
		if (!PEDebug.isCDEdebug()) { // MUST NOT generate CDE error requests if not in CDE mode
			return;
		}
		if (Config.isDemoVersion(false, peSts)) {
			return;
		}
		if (DisableInternalErrors) {
			return;
		}
		addScriptError(PEtypes.TErrorType.errINTERNAL, true, 
				"{{DEVELOPMENT}} "+errorMsg
		);
	}


	private void importantWarning_CDE(String errorMsg) { // reported as an error during automatic project testing
		if (PEDebug.isCDEdebug()) {
			// During automatic project testing the warning becomes an error.
			if (Config.ProjectAutoTesting) {
				criticalError_Development(errorMsg);
			}
			else {
				// The prefix is added here, so the message must not already carry it.
				assert !errorMsg.contains("{{DEVELOPMENT}} ");
				addScriptError(PEtypes.TErrorType.errWARN, true, 
						"{{DEVELOPMENT}} "+errorMsg
				);
			}
		}
	}
}
