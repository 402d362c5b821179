package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.core.service.api.internal.PExComponentAPI;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.osdependant.LaunchExternalLibrary;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.lang.StringPool;
import java.util.ArrayList;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>{
	
		private TPE_Sts peSts;
		public TStringList currentOutput;
		private HashPExMap<TSubRoutine> fSubRoutines;
		public TMacroProcParam F_MPP;
		public TCompnt comp;
		private final StringPool stringPool = new StringPool();
		
	class IfParamResult{
		boolean isBooleanValue = false; 
		TListInfo listInfo = null;
		boolean isMacro = false;
	}
	/**
	 * Executes external library.
	 * 
	 * @param ObjName - name of library.
	 * @param FuncName - name of function.
	 * @param Params - data for this function. 
	 */

	public void launchExtObject(String ObjName, String FuncName, String Params) {
		String String2Buf = "", CmdBuf = "";
		String[][] out = null;
		TStringList TmpStrList = new TStringList();
		ArrayList<String> SearchObjNames = new ArrayList<String>();
			
		if (comp != null) {
			// The working-directory entry is skipped when it equals the system directory, so the
			// same path is not searched twice.
			if (Config.UserWorkingDirectory.length() != 0 && !new String(Config.UserWorkingDirectory).contentEquals(Config.SystemDirectory)) {
				// 1. If "Config.UserWorkingDirectory" = "Config.SystemDirectory", then skip search in Working directory 
				String2Buf = Config.UserWorkingDirectory + comp.getComponentSubDirectory() +ObjName;
				SearchObjNames.add(String2Buf);
			}
			// 2. Search in System Component directory
			String2Buf = Config.SystemDirectory + comp.getComponentSubDirectory() +ObjName;				
			SearchObjNames.add(String2Buf);
		} 
		// 3. Search in Working directory (absolute or relative path)
		String2Buf = Config.UserWorkingDirectory + ObjName;
		SearchObjNames.add(String2Buf);
		
		// 4. Search in System directory 
		String2Buf = Config.SystemDirectory + ObjName;				
		SearchObjNames.add(String2Buf);
		
		try{
			// Passes 1 only while a CHG script is executing, otherwise 0.
			int access = (F_MPP.ExecutingScriptType == PEtypes.TExecutingScriptType.estCHG) ? 1 : 0;
			out = LaunchExternalLibrary.loadLibrary(SearchObjNames.toArray(new String[] {}), PExComponentAPI.getPExComponentAPI(access, comp))
					.callExternalLibraryFunction(FuncName, Params); // execute library function
		}catch (Throwable error){
			ServiceActivator.logError(error);
			criticalError("%launchExt failed with the following error: " + error.getMessage());
		}

        // out[0] holds text lines for the output and out[1] holds macro commands to run. Null
        // entries in either are skipped.
        if (out != null){
            if(out[0] != null){
                for (String outS : out[0])
                    if (outS != null) TmpStrList.add(outS);
            }
        }
        		
        // adding the result of executed %launchExt to the OutText
		currentOutput.addStrings(TmpStrList);
		
		if(out != null)
			if(out[1] != null)
				//Replaces macro string with the appropriate Macro
           
			for (String outS2 : out[1]){				
				if (outS2 != null){	//exclude the case when nothing "To be changed"
  					CmdBuf = outS2; 
  					// Positions are 1-based. After leading blanks the command must start with '%'
  					// and is run from that position.
  					int StartPos = 1;
  					StartPos = skipBlanks(CmdBuf, StartPos);						
  					if (StartPos < CmdBuf.length()){
  						if (CmdBuf.charAt(StartPos -1) != '%'){
                            criticalError("%launchExt returned macro-command, that does not start with "+Macros.MACRO_CHAR_STR +": " + CmdBuf);
                          }else{
                              macroCmd(CmdBuf, StartPos);
                          }
                      }                    
               }
           }

	}
		
	/**
	 * gets the inherited item connected through the link item. Used for assign definition. 
	 * Search the corresponding item in the component (specified as a parameter in Macro) and 
	 * returns it. If srcComp.findBySymbol() returns <i>null</i> or item that is
	 * neither TInhrItem, nor TInhrLinkItem, or item without assigned component - reports error
	 * and returns null.
	 * 
	 * @param srcComp - source component to find inherited item
	 * @param symbol - the symbol of item to find in component
	 * @return inherited or link item, or <i>null</i> 
	 */
	protected TInspItem findInheritedOrLinkedItemWithComp(TCompnt srcComp, String symbol) {
		// Search the corresponding item in the sourse component (specified as a parameter in Macro)
		// in the source bean there is no corresponding item, or item is not TInhrItem, report error with message 
		TInspItem Itm;
		if (srcComp == null) {
			criticalError("Inherited item not found, no source component");
		} else {
			Itm = srcComp.findBySymbol(symbol);
			if (Itm == null) {
				criticalError("Inherited item not found: \"" + symbol +"\"");
			}else if ( !(Itm instanceof TInhrItem) && !(Itm instanceof TInhrLinkItem)) {
				criticalError((Itm.getItemNameSymbol()+" is not inherited or link-item"));					
			} else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() == null) {
				criticalError((Itm.getItemNameSymbol()+" has not assigned the component"));
			} else {
				if (Itm instanceof TInhrLinkItem && ((TInhrLinkItem)Itm).getBean() == null) {
					criticalError(Itm.getItemNameSymbol()+" has not assigned the component");	
				} else { 
					return Itm;
				}
			}
		}
		// Every error branch falls through to here, so callers must handle null after
		// criticalError returns.
		return null;
	}
	
	private int getScriptFileAge(String scriptFileName) {
		final int FILE_NOT_FOUND = -1;
		// -1 marks a file whose age is not stored: an empty name, or a path starting with the
		// project directory. The prefix test is a plain, case-sensitive string match.
		if (scriptFileName.isEmpty()) return FILE_NOT_FOUND;
		if (peSts.ProjectDirectory.length() > 0) {
			// Do not store age for files in the project directory (even with absolute path).
			if (scriptFileName.startsWith(peSts.ProjectDirectory.toString())) return FILE_NOT_FOUND;
		}
		return Idea2Text.sysfileAge(scriptFileName, getPackageFilter());
	}
	
	public void addUsedFile(String fileName) {
		// Only the first age seen for a file is kept. If usedScripts is null, nothing is recorded.
		if (F_MPP.usedScripts != null && 
				!F_MPP.usedScripts.containsKey(fileName)) {
			// if the file is not listed in the usedScripts, then add it
			F_MPP.usedScripts.put(fileName, new Long(getScriptFileAge(fileName)));
		}
	}
		
	
	/**
	 * checks if %SUBROUTINE_END macro command at an X position
	 * @param Line - string to parse
	 * @param StartPos - position
	 * @return true, if it is %SUBROUTINE_END
	 */
	public boolean endOfSubroutine(String Line, int StartPos) {
		boolean Result = false;
		
		// StartPos is 1-based and must point at '%'. The increment moves past it before the
		// command word is read.
		if (StartPos < Line.length() && Line.charAt(StartPos - 1) == '%') { //found macro command
			StartPos++;
			SYSTEM_PLONGINT startPosRef = new SYSTEM_PLONGINT(StartPos); // for some functions have to pass by reference
            String paramText = getParam(Line, startPosRef, 2);
            StartPos = startPosRef.val;
			Result = "SUBROUTINE_END".contentEquals(paramText);
		} else {
			Result = false;
		}
		return Result;
	}
	
	/**
	 * Inserts one array of string into the another
	 * @param SrcStrings - source array
	 * @param DstStrings - destination array
	 * @param DstLine - resulting line position
	 * @param Prefix - prefix of inserted lines
	 */
	private void insertStringsToStrings(TStringList SrcStrings, TStringList DstStrings, int DstLine, String Prefix) {
		TSubRoutine SubR = null;
		TStringsEnumerator SubRoutinesEnum = null;
		
		// The limit is 1024 * Ind lines, which is 20,611,072 outside CDE debug (Ind 20128) and
		// 20,480,000 under it.
		int Ind = 20000;
		int dstCount;
		if (!PEDebug.isCDEdebug()) {
			Ind += 128;
		}
		dstCount = DstStrings.count();			
		if (dstCount > 1024 * Ind) {
			criticalError("Source file too long, limit 768K lines exceeded.");
		} else {
			// Large destinations share this processor's string pool, so repeated lines can reuse
			// stored strings.
			if (dstCount > 50000) DstStrings.assignStringPool(stringPool); // share the string pool of this processor (have a look at Utils_StrList.insertStringsToStrings() method)
			
			// Insert the includes after line DstLine
			if ((SrcStrings != null) && (SrcStrings.count() > 0)){
				Utils_StrList.insertStringsToStrings(SrcStrings, DstStrings, DstLine, Prefix);
				// Fix line start for each subroutine after this inclusion
				SubRoutinesEnum = fSubRoutines.getEnumerator();
				while(SubRoutinesEnum.moveNext()){
					SubR = (TSubRoutine)(fSubRoutines.findObject(SubRoutinesEnum.getCurrent()));
					// Lines are inserted after DstLine. A subroutine starting exactly at DstLine
					// keeps its start, and later ones shift by the inserted count.
					if (SubR.LineStart > DstLine) {
						SubR.LineStart += SrcStrings.count();
					}
				}
				// Threads must be shifted the same way as subroutines, or their line positions
				// point into the inserted text.
				updateThreadsWithInsertedLines(null, DstStrings, DstLine, SrcStrings.count());
			}
		}
	}
	
	/**
	 * Parses command like %&lt;Operand1&gt;&lt;Relation&gt;&lt;Operand2&gt;
	 * where Relation is one of the following operations: '=', '&lt;&gt;', '!=', '>', '<', 'in' etc, 
	 * and Operand2 can be macro
	 * In the case of wrong input parameters - reports critical error
	 * 
	 * @param Line  string to parse
	 * @param CmdRed current position in the line, moved behind the parsed expression
	 * @param IgnoreValue if true, the operands are only parsed and not compared
	 * @return result of the comparison
	 */
	
	public boolean getSimpleBoolExpr(String Line, SYSTEM_PLONGINT CmdRed, boolean IgnoreValue){
		    boolean Result = false;
			StringBuffer StrBuf = new StringBuffer();
			StringBuffer Par = new StringBuffer();
			char OperatorCh = 0;
			int Width = 0; 
	    	IfParamResult leftIfParam = getIfParam(Line, CmdRed, IgnoreValue, false, StrBuf);
			
			if (!leftIfParam.isBooleanValue){    			
				Par.setLength(0);
				Par.append(getParam(Line, CmdRed, 3));
				if (Par.length() != 0 || CmdRed.val > Line.length()) {
					if ("in".contentEquals(Par)) {
						OperatorCh = '?';
					} else {
                        criticalError("Operator expected");
						return false;
					}
				} else {
					// Positions in Line are 1-based, so the character at CmdRed.val is read with
					// charAt(CmdRed.val - 1). The check at 254 already sent an exhausted line to
					// "Operator expected", so this read stays in range.
					OperatorCh = Line.charAt(CmdRed.val - 1); // minus 1 because of Pascal
					CmdRed.val++;
				} 
				/* read one or two characters*/
				Width = 255;
				// Operators are folded into single characters for the later switch: '>=' becomes
				// '}', '<=' becomes '{', '<>' becomes '!', and "in" becomes '?'. "==" and "!="
				// keep '=' and '!'.
				switch (OperatorCh){
				case '=':
					if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val -1) == '=')) {
						CmdRed.val++;
					}
					Width = 254;
					break;
				case '>':
					if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val -1) == '=')) {
						OperatorCh = '}';
						CmdRed.val++;
					}
					Width = 254;
					break;
				case '<':
					if (CmdRed.val <= Line.length()) {
						if (Line.charAt(CmdRed.val -1) == '>') {
							OperatorCh = '!';
							CmdRed.val++;
						} else if (Line.charAt(CmdRed.val -1) == '=') {
							OperatorCh ='{';
							CmdRed. val++;
						}					
						Width = 254;	
					}
					break;
				case '!':
					if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val -1) == '=')) {
						CmdRed.val++;
					}
					Width = 254;
					break;
				case '?':
					break;
				default:
					criticalError("Error in %if operator");
					// Falls back to '=' so the right operand is still parsed and CmdRed still
					// moves past the expression.
					OperatorCh = '=';
					break;
				}
				if (Width == 254){ 
					if (CmdRed.val <= Line.length()) {
						char curChar = Line.charAt(CmdRed.val - 1);
						if (('0' <= curChar) && (curChar <= '9')) {
							Width = (byte)(Line.charAt(CmdRed.val -1)-(byte)'0');
							CmdRed.val++;
						} else if (curChar == '.') {
							Width = 253;
							CmdRed.val++;
						} else if (curChar == '^') {
							if ((OperatorCh == '=') || (OperatorCh == '?')) {
								Width = 252;
								CmdRed.val++;
							}
						} else if (curChar == '$') {
							if ((OperatorCh == '=') || (OperatorCh == '!')) {
								Width = 251;
								CmdRed.val++;
							}
						}
					}
				}
					
				IfParamResult rightIfParam = getIfParam(Line, CmdRed, IgnoreValue, OperatorCh == '?', Par);
				TListInfo ListInfo = rightIfParam.listInfo;
				// "in" returns here, before any width handling. A missing list gives false. A
				// dummy list searches the right operand's text instead.
				if (OperatorCh == '?') { 
					if (IgnoreValue || ListInfo == null) {
						if (PEDebug.isCDEdebug() && !IgnoreValue) {
							addIntError_CDE("Error in parameter of \"in\" operator, list not found");
						}
						Result = false;
					} else {
						if (ListInfo.isDummy()) {
							Result = (Utils_StrList.findItemInList(Par.toString(), StrBuf.toString()) >= 0);
						} else {							
							Result = (ListInfo.indexOfItem(StrBuf.toString())) >= 0; 
						}
					}
					CmdRed.val = skipBlanks(Line, CmdRed.val);
					return Result;
				}
				if (rightIfParam.isBooleanValue) {
					criticalError("Macroprocessor cannot compare boolean values");	
				} else {
					if (PEDebug.isCDEdebug() && (!rightIfParam.isMacro) && (Par.indexOf("%\"") >= 0 || Par.indexOf("%`") >= 0 || Par.indexOf("%\'") >= 0 )) {
						importantWarning_CDE("Right operand in the condition contains sequence of %{aphostrophe}, " +
								"which which is suspicious. The typical root cause: author expects macros are replaced " +
								"inside the string, but strings inside conditions are not pre-processed.");
					}	
				}
				// With IgnoreValue the operands are only consumed to advance CmdRed, and the
				// result is always false.
				if (!IgnoreValue){						
					if (Width == 253){
						// Any conversion or operator failure yields false. Outside CDE debug
						// nothing is reported.
						try{
							switch (OperatorCh){
							case '=':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) == Utils_Convert.strToReal(Par.toString()));
								break;
							case '<':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) < Utils_Convert.strToReal(Par.toString()));
								break;
							case '>':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) > Utils_Convert.strToReal(Par.toString()));
								break;
							case '{':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) <= Utils_Convert.strToReal(Par.toString()));
								break;								
							case '}':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) >= Utils_Convert.strToReal(Par.toString()));						
								break;
							case '!':
								Result = (Utils_Convert.strToReal(StrBuf.toString()) != Utils_Convert.strToReal(Par.toString()));
								break;
							default:
								throw ExceptionDelphi.Create("unknown operator");
							}
						} catch (Exception Ex) {
							if (PEDebug.isCDEdebug()) {
								addIntError_CDE("Incorrect condition (" + StrBuf + OperatorCh + Par + "), " + Ex.getLocalizedMessage());
							}
							Result = false;
						}					
					} else if (Width == 252) {
						if (PEDebug.isCDEdebug() && comparingIntAndReal(true, StrBuf.toString(), Par.toString())) {
							addIntError_CDE("Comparing real number(s) using integer operator: \""+StrBuf+"\" and \""+Par+"\"");
						}
						if (OperatorCh == '=') {
							Result = StrBuf.toString().equalsIgnoreCase(Par.toString());
						} else {
							Result = !(StrBuf.toString().equalsIgnoreCase(Par.toString()));
						}
					} else {
						if (PEDebug.isCDEdebug() && (Width != 251) && comparingIntAndReal(true, StrBuf.toString(), Par.toString())) {
							addIntError_CDE("Comparing real number(s) using integer operator: \""+StrBuf+"\" and \""+Par+"\"");
						}

						// Digit widths right-align both operands so that text order matches
						// numeric order for integers of equal sign.
						if (Width < 240) {
							// Width 0 pads the shorter operand with leading spaces. For example,
							// "7" and "12" become " 7" and "12", so "7" < "12" holds.
							if (Width == 0) {
								while (StrBuf.length() < Par.length()) {
									StrBuf.insert(0, ' ');
								}	
								while (Par.length() < StrBuf.length()) {
									Par.insert(0, ' ');
								}
							} else {
								// Prepending ten spaces guarantees at least Width characters. The
								// last Width characters are then kept: "123" with width 2 gives
								// "23".
								StrBuf.insert(0, "          ");
								Par.insert(0, "          ");											
								SYSTEM.makeSubString(StrBuf, StrBuf.length() + 1 - Width, Width);
								SYSTEM.makeSubString(Par, Par.length() + 1 - Width, Width);
							}
						}
						switch (OperatorCh){
						case '=':
							Result = StrBuf.toString().contentEquals(Par);
							break;
						case '<':
							Result = (SYSTEM.StrCmp(StrBuf.toString(), Par.toString()) < 0);
							break;
						case '>':
							Result = (SYSTEM.StrCmp(StrBuf.toString(), Par.toString()) > 0);
							break;
						case '?':
							Result = (Utils_StrList.findItemInList(Par.toString(), StrBuf.toString()) >= 0);
							break;
						case '{':
							Result = (SYSTEM.StrCmp(StrBuf.toString(), Par.toString()) <= 0);
							break;								
						case '}':
							Result = (SYSTEM.StrCmp(StrBuf.toString(), Par.toString()) >= 0);						
							break;
						case '!':
							Result = !(StrBuf.toString().contentEquals(Par));
							break;
						default:
							if (PEDebug.isCDEdebug()) {
								throw ExceptionDelphi.Create("unknown operator");
							} else {
								Result = false;
							}
						}
					}
				} else {
					Result = false;
				}
			} else {
				// A boolean left operand takes no operator. The result is true only when its text
				// is exactly "%TRUE%".
				Result = "%TRUE%".contentEquals(StrBuf);
			}
			CmdRed.val = skipBlanks(Line, CmdRed.val);
			return Result;
		}
		
	}
