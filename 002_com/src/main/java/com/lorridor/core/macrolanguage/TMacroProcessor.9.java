package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Macro processor. Among others it evaluates the parameter of %if conditions
 * (defined, changed, for-loop position tests, register init section check)
 * and turns it into a boolean text value or a list reference.
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {
	
	private TPE_Sts peSts;
	public String ChangedItemSymbol = "";
	public long FLvlInIfChanged;
	public int InLvl;
	public TMacroProcParam F_MPP;

	/** State of the nested %for loops, indexed by FForActual. */
	private StringBuffer[] FForListValues;
	private TListInfo[] FForStrLists;
	private int[] FForListIndexes;
	private int[] FForIndexes;
	/**
	 * Index of the innermost active %for loop in the arrays above; a negative value means no loop
	 * is active.
	 */
	private int FForActual;

	protected boolean insideRegInitSection;

	/**
	* Used by method for evaluation %if condition / command.
	*<br>
	* isBooleanValue...
	* true = result is boolean text value (one of %TRUE% / %FALSE% constants).
	*<br>
	* listInfo...
	* The list reference found when a list name is wanted, otherwise null.
	*<br>
	* isMacro...
	* true = the parameter started with the macro character.
	*/
	class IfParamResult {
		boolean isBooleanValue; 
		TListInfo listInfo;
		boolean isMacro;
	}

	/** Component whose items are used when evaluating macro conditions. */
	public TCompnt comp;

	/**
	 * When true, internal errors are not reported, so little syntactical mistakes are ignored.
	 */
	public boolean DisableInternalErrors;

	/**
	 * macroProcessor::getIfParam
	 *
	 * Gets and analyzes the parameter of an %if command.
	 *
	 * @param Line ..... Source of macro to be replaced.
	 * @param CmdRed ...On enter: Index of first character after "%if" string.
	 * 					On leave: Index of the character after the analyzed parameter.
	 * 					The index is one based (i.e. first character of the line is at position 1).
	 * @param IgnoreValue ...true = only syntactical errors are reported, the value is not evaluated.
	 * 					false = The %if result value should be obtained.
	 * @param ListNameWanted ...
	 * 					true = List reference is expected.
	 * 					false = Boolean result (%TRUE%/%FALSE%) is expected.
	 * @param Result ...String holding value to be substitued for %if condition.
	 *
	 * @return Evaluation result (isBooleanValue=true => %TRUE% / %FALSE%, listInfo => list reference).
	 */
	private IfParamResult getIfParam(String Line,SYSTEM_PLONGINT CmdRed,
									boolean IgnoreValue,boolean ListNameWanted,
									StringBuffer Result)
	{
		IfParamResult result = new IfParamResult();
		StringBuffer Par = new StringBuffer();
		TCompnt InhrBean = null;
		boolean WasDisableInternalErrors=false;
		boolean AnalyzeUnknownFunction = false;

		CmdRed.val = skipBlanks(Line,CmdRed.val);
		// CmdRed is one based, so charAt(CmdRed.val-1) is the current character. Requiring
		// CmdRed.val < length guarantees the next character, tested below, exists.
		if ((CmdRed.val < Line.length())  && (Line.charAt(CmdRed.val-1) == '%')) {
			result.isMacro = true;
			if (SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_LEFTSQUAREBRCKT_AMPERSAND,Line.charAt(CmdRed.val+1-1),256)) {
				Result.setLength(0); // clear
				Result.append(getParam(Line,CmdRed,263));
				if (PEDebug.isCDEdebug()) {
					// Index 0 holds the macro character, so index 1 is the opening apostrophe or
					// bracket accepted by the test above.
					switch (Result.charAt(1)) {
					case '"':case '\'':case '`':
						if (Result.charAt(Result.length()-1) != Result.charAt(1))
							addIntError_CDE("%if parameter is not correctly enclosed by aphostrophes: \"" + Result + "\", any additional characters after aphostrophe are not allowed");
						// ... Verify there would not be same aphostrophes anywhere within the text:
						else if (1+SYSTEM.Copy(Result,3,Result.length()-3).indexOf(String.valueOf(Result.charAt(1)))>0) {
							addIntError_CDE("incorrect %if parameter aphostrophe nesting, use different aphostrophes");
						}
						break;
					case '[':
						if (Result.charAt(Result.length()-1) != ']')
							addIntError_CDE("%if paremeter %[ is not enclused by ]");
						break;
					}
				}
				// When only the syntax is checked, nothing is expanded, and the result carries
				// just isMacro.
				if (!IgnoreValue) {
					macroLine(Result);
					if (ListNameWanted) {
						result.listInfo = findList_Read(Result.toString());
					}
				}
				return result;
			} else if (PEDebug.isCDEdebug() && ListNameWanted) {
				importantWarning_CDE("List name after \"in\" should not start with " + Macros.MACRO_CHAR_STR + ", otherwise use " + Macros.MACRO_CHAR_STR + "\"list_name\"");
			}
			// Skip the macro character so the following name is read without it.
			CmdRed.val++; 
		}
		Result.setLength(0);
		Result.append(getParam(Line,CmdRed,3));
		// A % ending the name starts a macro reference; it is appended to the name and expanded.
		if ((CmdRed.val < Line.length()) && (Line.charAt(CmdRed.val-1) == '%')) {
			Result.append(getParam(Line,CmdRed,7));
			if (!IgnoreValue) macroLine(Result);
		}
		// An empty name is valid only as a quoted string; anything else is a critical error.
		if (Result.length()==0) {
			if ((CmdRed.val <= Line.length())
					&& SYSTEM.TestBit(Macros.CHARS_APOSTROPHES_EXTENDED,Line.charAt(CmdRed.val-1),256)) {
				boolean IsString = getString(Line,Result,CmdRed);
				if (!IsString) {
					criticalError("Error in %if parameter (string)");
				}
			} else {
				criticalError("Error in %if parameter");
			}
		}
		else if ((CmdRed.val < Line.length()) && (Line.charAt(CmdRed.val-1) == '(')) {
			// Only "ndefined" starts with 'n', so the charAt(0) == 'n' tests below invert the
			// answer for it.
			if ("defined".contentEquals(Result) || "ndefined".contentEquals(Result)) {
				result.isBooleanValue = true;
				if ((CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != '(')) {
					criticalError("Error in %defined() parameter");
					return result;
				}
				CmdRed.val++;
				Par.setLength(0);
				Par.append(getParam(Line,CmdRed,3));
				if ((CmdRed.val <= Line.length()) && (Line.charAt(CmdRed.val-1)=='%')) {
					Par.append(getParam(Line,CmdRed,263));
					if (!IgnoreValue) macroLine(Par);
				}
				// The %defined(@item@symbol) form looks up the item in comp, then the symbol in
				// the defines of the bean inherited or linked from that item.
				if ((Par.length()==0) && (CmdRed.val<Line.length()) && (Line.charAt(CmdRed.val-1)=='@')) {
					CmdRed.val++;
					Par.setLength(0);
					Par.append(getParam(Line,CmdRed,7));
					TInspItem InspItem;
					if (!IgnoreValue) {
							macroLine(Par);
							InspItem = findInheritedOrLinkedItemWithComp(comp, Par.toString());
					}
					else {
						InspItem = null;
					}
					if ((CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != '@')) {
						criticalError("Error in %defined(@...@...) parameter");
						return result;
					}
					CmdRed.val++;
					Par.setLength(0);
					Par.append(getParam(Line,CmdRed,3));
					// With IgnoreValue an empty symbol is accepted, but the closing ')' is still
					// required.
					if (((!IgnoreValue) && (Par.length()==0)) || (CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != ')')) {
						criticalError("Error in %defined(@...@...) parameter");
						return result;
					}
					CmdRed.val++;
					// No item, also whenever IgnoreValue is set, leaves the result text as it is.
					if (InspItem==null) {
						return result;
					}
					InhrBean = Macros.getInheritedOrLinkedBeanFromItem(InspItem);
					// A disabled item counts as not defining the symbol.
					if (!InspItem.isEnabled()) {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						}
					}
					else if ((InhrBean.PrgDefines.getSymbolValue(Par.toString())!=null)) {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						}
					}
					else if (_findList_Read(Par.toString(),InhrBean.PrgDefines)!=null) {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						}
					}
					else {
						if (Result.charAt(0) == 'n' ) {
							Result.setLength(0); // clear
							Result.append("%TRUE%");
						} else {
							Result.setLength(0); // clear
							Result.append("%FALSE%");
						}
					}

				}
				else if ((Par.length()==0) || (CmdRed.val > Line.length()) || (Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %defined() parameter");
					return result;
				}
				else {
					if (PEDebug.isFSLdebug() && ("__REG_INIT_ONLY__".contentEquals(Par))) {
						criticalError_Internal("Symbol __REG_INIT_ONLY__ may be used only with %ifdef/ifndef commands (internal restriction).");
					}
					CmdRed.val++;
					if (!IgnoreValue) {
						// Only the first test of a symbol is recorded, with the nesting level at
						// which it happened.
						if ((F_MPP!=null) && (F_MPP.symbolsSurelyDefinedInChgScript!=null)
							&& (!F_MPP.symbolsSurelyDefinedInChgScript.containsKey(Par.toString()))) {
							F_MPP.symbolsSurelyDefinedInChgScript.put(Par.toString(), new Integer(this.InLvl));
						}
						// A symbol counts as defined if it is either a define or a list.
						boolean symbDefined = ((findDefName_Read(Par.toString(),new SYSTEM_PPOINTER(null)))!=null);
						if (!symbDefined) {
							symbDefined = findList_Read(Par.toString())!=null;
						}
						if (symbDefined) {
							if (Result.charAt(0) == 'n' ) {
								Result.setLength(0); // clear
								Result.append("%FALSE%");
							} else {
								Result.setLength(0); // clear
								Result.append("%TRUE%");
							}
						}
						else {
							if (Result.charAt(0) == 'n' ) {
								Result.setLength(0); // clear
								Result.append("%TRUE%");
							} else {
								Result.setLength(0); // clear
								Result.append("%FALSE%");
							}
						}
					}
				}
			}
			else if ("changed".contentEquals(Result)) {
				// Sets bit 0 so the caller knows a changed() test was evaluated.
				FLvlInIfChanged |= 1;
				if ((Line.charAt(CmdRed.val-1) != '(')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				Par.setLength(0);
				Par.append(getParam(Line,CmdRed,3));
				if ((Line.charAt(CmdRed.val-1) == '%')) {
					Par.append(getParam(Line,CmdRed,7));
					if (!IgnoreValue) macroLine(Par);
				}
				if ((Par.length()==0) || (Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				// _ANY_ matches whenever some item changed; _unKnown_ matches only when the
				// changed item is not known.
				if ((ChangedItemSymbol.contentEquals(Par))
						|| ((ChangedItemSymbol.length()!=0) && ("_ANY_".contentEquals(Par)))
						|| ((ChangedItemSymbol.length()==0) && ("_unKnown_".contentEquals(Par)))) {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
				else {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
					// A group item without its own value also matches when the changed item lies
					// inside the group.
					if ((ChangedItemSymbol.length()!=0) && (comp!=null)) {
						TInspItem InspItem = comp.findBySymbol(Par.toString());
						if ((InspItem!=null) && (InspItem instanceof TGrupItem) && !InspItem.getHasValue()
							) {
							if (((TGrupItem)InspItem).findBySymbol(ChangedItemSymbol) != null) {
								Result.setLength(0); // clear
								Result.append("%TRUE%");
							}
						}
					}
				}
				result.isBooleanValue = true;
			}
			else if("USRSETREG_changed".contentEquals(Result)) {
				FLvlInIfChanged |= 1;
				if ((Line.charAt(CmdRed.val-1) != '(')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				Par.setLength(0);
				Par.append(getParam(Line,CmdRed,3));
				if ((Line.charAt(CmdRed.val-1) == '%')) {
					Par.append(getParam(Line,CmdRed,7));
					if (!IgnoreValue) macroLine(Par);
				}
				if ((Par.length()==0) || (Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %changed() parameter");
					return result;
				}
				CmdRed.val++;
				{
					if (ChangedItemSymbol.contentEquals(Par)) {
						Result.setLength(0); // clear
						Result.append("%TRUE%");
					}
					else {
						Result.setLength(0); // clear
						Result.append("%FALSE%");
						
						// True when the changed symbol is the named register or any main register
						// device above it in the chain.
						if ((ChangedItemSymbol.length()!=0) && (peSts.TgtCpu != null)) {
							TControlRegDevice regDevice = (TControlRegDevice) peSts.TgtCpu.getVolatileRegistersMap().get(Par.toString());
							
							// walk up the chain of main register devices
							while( regDevice!= null ){
								if (regDevice.getRegisterName().equals(ChangedItemSymbol) ) {
										Result.setLength(0); // clear
										Result.append("%TRUE%");
										break;
								}
								regDevice = regDevice.getMainRegDevice();
							}
						}
					}
				}
				result.isBooleanValue = true;
			}
			else if ("isInRegInitSection".contentEquals(Result)) {
				// Skip '(' and blanks; the function takes no argument, so ')' must follow.
				CmdRed.val=skipBlanks(Line,CmdRed.val+1);
				if ((Line.charAt(CmdRed.val-1) != ')')) {
					criticalError("Error in %isInRgiInitSection() parameter");
					return result;
				}
				CmdRed.val++;
				result.isBooleanValue = true;
				Result.setLength(0); // clear
				if (insideRegInitSection) {
					Result.append("%TRUE%");
				}
				else {
					Result.append("%FALSE%");
				}
			} // else if ("isInRegInitSection" ...
			else AnalyzeUnknownFunction = true;
		}
		else if ("for_last".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// For a list loop the last element is index+1 >= count. For a loop over a text
				// value it is the read position having reached the end of that text.
				if (  (  (FForStrLists[FForActual]!=null) && (FForIndexes[FForActual]+1 >= FForStrLists[FForActual].getCount())  )
					|| ((FForStrLists[FForActual]==null) && (FForListIndexes[FForActual]    >= FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else if ("for_last_mod4".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// TRUE on every fourth element and on the last one. For 6 elements (indexes 0..5)
				// it is TRUE at 3 and 5.
				if (  ( (FForIndexes[FForActual]%4) != 3 )
					&& (  (FForStrLists[FForActual]==null) || (FForIndexes[FForActual]+1 < FForStrLists[FForActual].getCount())  )
					&& (  (FForStrLists[FForActual]!=null) || (FForListIndexes[FForActual]  < FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else if ("for_last_mod8".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// TRUE on every eighth element (indexes 7, 15, ...) and on the last one.
				if (  ( (FForIndexes[FForActual]%8) != 7 )
					&& (  (FForStrLists[FForActual]==null) || (FForIndexes[FForActual]+1 < FForStrLists[FForActual].getCount())  )
					&& (  (FForStrLists[FForActual]!=null) || (FForListIndexes[FForActual]  < FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else if ("for_last_mod16".contentEquals(Result)) {
			result.isBooleanValue = true;
			if (FForActual >= 0) {
				// TRUE on every sixteenth element (indexes 15, 31, ...) and on the last one.
				if (  ( (FForIndexes[FForActual]%16) != 15 )
					&& (  (FForStrLists[FForActual]==null) || (FForIndexes[FForActual]+1 < FForStrLists[FForActual].getCount())  )
					&& (  (FForStrLists[FForActual]!=null) || (FForListIndexes[FForActual]  < FForListValues[FForActual].length())  )
					) {
					Result.setLength(0); // clear
					Result.append("%FALSE%");
				} else {
					Result.setLength(0); // clear
					Result.append("%TRUE%");
				}
			} else {
				Result.setLength(0); // clear
				Result.append("%FALSE%");
			}
		}
		else AnalyzeUnknownFunction = true;

		if (AnalyzeUnknownFunction) {
			// A name that is already a list is returned directly, without symbol replacement.
			if (ListNameWanted) {
				result.listInfo = findList_Read(Result.toString());
				if (result.listInfo!=null) return result;
				Par.setLength(0); // clear
				Par.append(Result);
			}
			// While only the syntax is checked, internal errors are muted. The finally block
			// restores the previous setting even if replaceSymbol throws.
			WasDisableInternalErrors = this.DisableInternalErrors;
			try {
				if (IgnoreValue) DisableInternalErrors = true;
				if (replaceSymbol(Result,
								  Line,
								  CmdRed,
								  false,
								  !IgnoreValue,
								  new SYSTEM_PBOOLEAN(false))
									&& ListNameWanted
									) {
					result.listInfo = findList_Read(Result.toString());
					if (result.listInfo !=null) return result;
				}
			} finally {
				if (IgnoreValue) DisableInternalErrors = WasDisableInternalErrors;
			}
			// A name with correct list syntax is treated as a list even if the list does not exist
			// yet, so an empty list reference is returned.
			if ( ListNameWanted
				&& Utils_StrList.isCorrectList(Result.toString())
			   ) {
				// so correct list syntax => independently if the list already actually exists,
				// it makes sense to expect the symbol name is a list name...:
				result.listInfo = new TListInfo();
			}
		}

		return result;
	}

}
