package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification> {

	private TPE_Sts peSts;
	public StringBuffer FOwnerName;
	public TMP_Bindings FAppDefines;
	public TMP_Bindings FUsrDefines;
	public TFileInfo FFileInfo;
	public TMacroProcParam F_MPP;
	public TCompnt comp;
	TStringList FAllowedGlobalSymbolOwners;
	public boolean DisableInternalErrors;
	public TMP_Bindings PrgDefines;

	public void addDefine(TMP_Bindings bindings, String name, String symbValue, boolean Redefine) {

		boolean IsSubRParam = false;

		// An empty name is reported and nothing is defined.
		if (name.length() == 0) {
			criticalError("Cannot define symbol with empty name");
			return;
		}

		if (PEDebug.isCDEdebug()) {
			IsSubRParam = isSubRParamName(name);
			if (IsSubRParam) {
				// This is only reported; the symbol is still defined below.
				criticalError_Development("Cannot change value of subroutine parameter");
			}
		}
		if (PEDebug.isCDEdebug()) {
			// Duplicate checks run only for user defines. Only the first scope that holds the name
			// is reported: program, then global, then deprecated global.
			if (bindings == FUsrDefines)
			{
				if (_findDefName(name, false, PrgDefines) != null) {
					// Names starting with "iv" may shadow program symbols unless global symbols
					// can be defined here.
					if (canDefineGlobalSymbols() || !name.startsWith("iv")) // exception: iv are allowed to be locally redefined
					{
						// exact match is an error, a match differing only in case is a warning
						if (_findDefName(name, true, PrgDefines) != null) {
							addIntError_CDE("Symbol name is duplicated with predefined local symbol:" + name);
						} else {
							importantWarning_CDE("Symbol name is duplicated with predefined local symbol (different case):" + name);
						}
					}
				} else if (_findDefName(name, false, FAppDefines) != null) {
					if (_findDefName(name, true, FAppDefines) != null) {
						addIntError_CDE("Symbol name is duplicated with global symbol:" + name);
					} else {
						importantWarning_CDE("Symbol name is duplicated with global symbol (different case):" + name);
					}
				} else if (_findDefName(name, false, FAppDefines.deprecatedDefines) != null) {
					if (_findDefName(name, true, FAppDefines.deprecatedDefines) != null) {
						addIntError_CDE("Symbol name is duplicated with deprecated global symbol:" + name);
					} else {
						importantWarning_CDE("Symbol name is duplicated with deprecated global symbol (different case):" + name);
					}
				}
				if ((FFileInfo != null) && (FFileInfo.definedSymbols != null)) {
					// An existing entry keeps its value, so a second definition does not reset it.
					if (!FFileInfo.definedSymbols.containsKey(name)) {
						FFileInfo.definedSymbols.put(name, false);
					}
				}
			}
		}

		try {
			if (Redefine) {
				bindings.redefineSymbol(name, symbValue);
			} else {
				bindings.addDefine(name, symbValue);
			}
		} catch (ExceptionDelphi FakeException) {
			criticalError(FakeException.getLocalizedMessage());
		}
	}

	public void addAppDefine(String NAME, String Value) {
		addDefine(FAppDefines, NAME, Value, false);
	}

	public void addAppDefine_Deprecated(String NAME, String Value) {
		addDefine(FAppDefines.deprecatedDefines, NAME, Value, false);
	}

	// Returns false when the global symbol already has the given value
	public boolean redefineApp(String NAME, String Value) {
		// When the symbol exists, Value must not be null.
		String tmpValue = FAppDefines.getSymbolValue(NAME);
		if (tmpValue != null) {
			if (tmpValue.contentEquals(Value)) {
				return false;
			}
		}
		addDefine(FAppDefines, NAME, Value, true);
		return true;
	}

	public void addPrgDefine(String NAME, String Value) {
		if (PrgDefines != null) {
			// Whether program symbols may be overwritten is controlled by ForceRedefPrgDefines.
			addDefine(PrgDefines, NAME, Value, peSts.ForceRedefPrgDefines);
		} else {
			DelphiSystem.Assert(false, "TMacroProcessor.addPrgDefine - Undefined PrgDefines");
		}
	}

	@Deprecated
	public void addPrgDefine_Deprecated(String NAME, String Value) {
		if (PrgDefines != null) {
			addDefine(PrgDefines.deprecatedDefines, NAME, Value, false);
		} else {
			DelphiSystem.Assert(false, "TMacroProcessor.addPrgDefine_Deprecated - Undefined Deprecated PrgDefines");
		}
	}

	@Deprecated
	public void redefinePrg(String NAME, String Value) {
		if (PrgDefines != null) {
			addDefine(PrgDefines, NAME, Value, true); // Allow redefinition
		} else {
			DelphiSystem.Assert(false, "TMacroProcessor.redefinePrg - Undefined PrgDefines");
		}
	}

	// Registers a string list at application level
	public void addAppStrList(String NAME, TStringList StrList) {
		DelphiSystem.Assert((FAppDefines != null), "TMacroProcessor.addAppStrList: AppList not created");
		if (!FAppDefines.addList(NAME, new TListInfo(Macros.TListType.ltSTRINGLIST, StrList))) {
			// Unlike addPrgList, a duplicate list name throws here.
			throw ExceptionDelphi.Create("List " + NAME + " already defined");
		}
	}

	public void addPrgList(String name, Macros.TListType listType, TObject listInstance) {
		TListInfo listInfo = new TListInfo(listType, listInstance);
		if (PrgDefines != null) {
			if (!PrgDefines.addList(name, listInfo)) {
				// The list info was not stored, so it is destroyed here.
				listInfo.Destroy();
				criticalError("List " + name + " already defined");
			}
		} else {
			listInfo.Destroy();
			DelphiSystem.Assert(false, "TMacroProcessor.redefinePrg - Undefined PrgLists");
		}
	}

	@Deprecated
	public void addPrgStrList(String NAME, SYSTEM_PPOINTER StrList) {
		addPrgList(NAME, Macros.TListType.ltSTRINGLIST, (TStringList) StrList.val);
		// Cleared even when adding failed, so the caller must never destroy the list.
		StrList.val = null; // the list is now owned by the list info: do not Destroy StrList
	}

	public void checkOwnerAccessToGlobalSymbol(String BeanList, String AccessType, String SymbName) {
		if (PEDebug.isFSLdebug()) {
			if (!BeanList.contentEquals("*"))
			{
				// "*-SW" lets HW components through. Owners with no component, no categories or a
				// first category starting with "SW" must be listed after "*-SW,".
				if (BeanList.contentEquals("*-SW") || BeanList.startsWith("*-SW,")) {
					if ((comp == null || comp.Categories == null) || (comp.Categories.count() == 0)
							|| comp.Categories.get(0).startsWith("SW")) {
						// owner is not a HW component: only the owners listed after "*-SW," are allowed
						if (BeanList.length() > 5) {
							// "*-SW," is 5 characters, so copying from 1-based position 6 keeps
							// only the owner list. Example: "*-SW,CPU,Foo" gives "CPU,Foo". A bare
							// "*-SW," has length 5 and is rejected.
							checkOwnerAccessToGlobalSymbol(
									SYSTEM.Copy(BeanList, 6, BeanList.length()),
									AccessType, SymbName);
						} else {
							criticalError_Internal(AccessType + " global symbol \"" + SymbName
									+ "\" is allowed only for HW components, not for: " + FOwnerName);
						}
					}
				} else {
					// The shared list is overwritten on every call, so its contents are valid only
					// inside this call.
					FAllowedGlobalSymbolOwners.setCommaText(BeanList);
					if (comp != null) {
						// The processor is matched by the fixed name "CPU", other components by
						// their internal type name, and owners without a component by FOwnerName.
						if (comp instanceof TCpu) {
							if (FAllowedGlobalSymbolOwners.indexOf("CPU") < 0) {
								criticalError_Internal(
										AccessType + " global symbol \"" + SymbName + "\" was not allowed for the processor");
							}
						} else {
							if (FAllowedGlobalSymbolOwners.indexOf(comp.getCompTypeInternalName()) < 0) {
								criticalError_Internal(AccessType + " global symbol \"" + SymbName
										+ "\" was not allowed for the component: " + comp.getCompType());
							}
						}
					} else {
						if (FAllowedGlobalSymbolOwners.indexOf(FOwnerName.toString()) < 0) {
							criticalError_Internal(
									AccessType + " global symbol \"" + SymbName + "\" was not allowed for: " + FOwnerName);
						}
					}
				}
			}
		}
	}

	void checkSymbolSurelyDefined(String symbName) {
		DelphiSystem.Assert(F_MPP.symbolsSurelyDefinedInChgScript != null,
				"TMacroProcessor.checkSymbolSurelyDefined: (F_MPP.SymbolsSurelyDefinedInChg <> nil)");
		// Reported only while internal errors are enabled.
		if (!DisableInternalErrors && !F_MPP.symbolsSurelyDefinedInChgScript.containsKey(symbName)) {
			addIntError_CDE("The symbol \"" + symbName + "\" was used without testing %ifdef or %if defined()."
					+ " It's recommended to use %get() instead (if possible).");
		}
	}

	// Look for Name in Defines passed as a parameter
	private String _findDefName(String name, boolean CaseSensOnly, TMP_Bindings Defines, StringBuffer foundName) {
		if (Defines == null) {
			return null;
		}

		String foundNameStr = name;
		String symbVal = Defines.getSymbolValue(foundNameStr);
		// The case-insensitive fallback is tried only when the exact lookup fails.
		if ((symbVal == null) && !CaseSensOnly) // fall back to a case-insensitive match unless only exact matches were demanded
		{
			String caseSensName = Defines.convertSymbolToCaseSensitiveName(name.toString());
			if (caseSensName != null) {
				// the name as it was defined has been found
				symbVal = Defines.getSymbolValue(caseSensName);
				if (symbVal != null) {
					foundNameStr = caseSensName;
					if (PEDebug.isCDEdebug()) {
						importantWarning_CDE("Macro is not case-sensitive: " + name + ", was defined as: " + caseSensName);
					}
				}
			}
		}

		if (symbVal != null) {
			// foundName is overwritten only on success.
			if (foundName != null) {
				foundName.setLength(0);
				foundName.append(foundNameStr);
			}

			if (PEDebug.isFSLdebug()) {
				// Access rules apply only to global and deprecated global symbols, and they are
				// checked against the name as it was defined.
				if ((Defines == FAppDefines) || (Defines == FAppDefines.deprecatedDefines)) {
					String accessRights = peSts.limitedGlobalSymbolAccess.get(foundNameStr);
					if (accessRights != null) {
						checkOwnerAccessToGlobalSymbol(accessRights, "Reading", foundNameStr);
					}
				}
			}
		}

		return symbVal;
	}

	// Look for Name in Defines passed as a parameter
	private String _findDefName(String name, boolean CaseSensOnly, TMP_Bindings Defines) {
		return _findDefName(name, CaseSensOnly, Defines, null);
	}

	// Looks the symbol up and checks that it was tested for being defined before reading it
	private String _findDefName_Read(String name, boolean CaseSensOnly, TMP_Bindings Defines) {
		String Result = _findDefName(name, CaseSensOnly, Defines);

		if (Result != null && F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null) {
			if (Defines == PrgDefines || (PrgDefines != null && Defines == PrgDefines.deprecatedDefines)
					|| Defines == FAppDefines || Defines == FAppDefines.deprecatedDefines) {
				// The name is checked as given, not as case-corrected. User defines are never
				// checked.
				checkSymbolSurelyDefined(name);
			}
		}
		return Result;
	}

	// Searches global, program, user and deprecated symbols, first case-sensitively and then
	// case-insensitively; Defines receives the bindings where the symbol was found
	public String findDefName(String name, SYSTEM_PPOINTER Defines) {
		String symbValue = null;

		boolean caseSensOnly = true; // Start with trying case-sensitive way
		// Two passes over all scopes. The first pass is exact only, so an exact match in a later
		// scope wins over a case-differing match in an earlier one. On failure Defines.val is left
		// untouched and null is returned.
		do {
			symbValue = _findDefName(name, caseSensOnly, FAppDefines);
			if (symbValue != null) {
				Defines.val = FAppDefines;
				return symbValue;
			}

			// Then look in a program block
			if (PrgDefines != null) {
				symbValue = _findDefName(name, caseSensOnly, PrgDefines);
				if (symbValue != null) {
					Defines.val = PrgDefines;
					return symbValue;
				}
			}

			// Then look in the user defines
			symbValue = _findDefName(name, caseSensOnly, FUsrDefines);
			if (symbValue != null) {
				Defines.val = FUsrDefines;
				return symbValue;
			}

			// If symbolName was not found up to now, check now the deprecated symbols
			symbValue = _findDefName(name, caseSensOnly, FAppDefines.deprecatedDefines);
			if (symbValue != null) {
				if (PEDebug.isCDEdebug()) {
					importantWarning_CDE("Global symbol is deprecated: " + name);
				}
				Defines.val = FAppDefines.deprecatedDefines;
				return symbValue;
			}

			if (PrgDefines != null && PrgDefines.deprecatedDefines != null) {
				symbValue = _findDefName(name, caseSensOnly, PrgDefines.deprecatedDefines);
				if (symbValue != null) {
					if (PEDebug.isCDEdebug()) {
						addIntError_CDE("Symbol is deprecated: " + name);
					}
					Defines.val = PrgDefines.deprecatedDefines;
					return symbValue;
				}
			}

			// Escalate to the less case-sensitive method
			if (caseSensOnly) // do it twice
			{
				caseSensOnly = false;
			} else {
				break;
			}

		} while (true);

		return symbValue;
	}

	// findDefName, plus tests
	public String findDefName_Read(String name, SYSTEM_PPOINTER Defines) {
		String Result = findDefName(name, Defines);
		if (Result != null && F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null) {
			TMP_Bindings symbBindings = (TMP_Bindings) Defines.val;
			if (symbBindings == PrgDefines || (PrgDefines != null && symbBindings == PrgDefines.deprecatedDefines)
					|| symbBindings == FAppDefines || symbBindings == FAppDefines.deprecatedDefines) {
				checkSymbolSurelyDefined(name);
			}
		}
		return Result;
	}

	// Stores the value of the symbol in Value; returns false if the symbol is not defined
	public boolean findDefValue(String NAME, StringBuffer Value) {
		SYSTEM_PPOINTER ppTmp = new SYSTEM_PPOINTER(null);
		String symbValue = findDefName_Read(NAME, ppTmp);
		if (symbValue != null) {
			// Value is changed only when the symbol is found.
			Value.setLength(0);
			Value.append(symbValue);
			return true;
		}
		return false;
	}

	private TListInfo _findList(String listName, TMP_Bindings defines) {
		if (defines == null) {
			return null;
		}

		TListInfo retVal = defines.getList(listName);
		if (retVal == null) {
			// exact search failed, search again with the name as it was defined
			String caseSensName = defines.convertToCaseSensitiveName(listName);
			if (caseSensName != null) {
				retVal = defines.getList(caseSensName);
				if (retVal != null) {
					// The list is still returned after the error is reported.
					criticalError_Development("List name is not case sensitive: " + listName + " and " + caseSensName);
				}
			}
		}

		return retVal;
	}

	private TListInfo _findList_Read(String ListName, TMP_Bindings bindings) {
		TListInfo Result = _findList(ListName, bindings);
		if (Result != null) {
			if (PEDebug.isFSLdebug()) {
				// Access rights are checked only for the global bindings, not for their deprecated
				// ones.
				if (bindings == FAppDefines) {
					String accessRights = peSts.limitedGlobalSymbolAccess.get(ListName);
					if (accessRights != null) {
						checkOwnerAccessToGlobalSymbol(accessRights, "Reading", ListName);
					}
				}
			}
			if (F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null) {
				if (bindings == PrgDefines || bindings == FAppDefines) {
					checkSymbolSurelyDefined(ListName);
				}
			}
		}
		return Result;
	}

	public TListInfo findList(String ListName) {
		// Lists are searched global, user, then program. Symbols are searched global, program,
		// then user.
		TListInfo Result = _findList(ListName, FAppDefines);
		if (Result == null) {
			Result = _findList(ListName, FUsrDefines);
			if (Result == null) // only if PrgDefines <> nil
			{
				if (PrgDefines != null) {
					Result = _findList(ListName, PrgDefines);
				}
			}
		}
		return Result;
	}

	public TListInfo findList_Read(String listName) {
		TListInfo Result = _findList_Read(listName, FAppDefines);
		if (Result == null) {
			Result = _findList_Read(listName, FUsrDefines);
			if (Result == null) // only if PrgDefines <> nil
			{
				if (PrgDefines != null) {
					Result = _findList_Read(listName, PrgDefines);
				}
			}
		}
		return Result;
	}

	// Find position in string with first non-blank
	public int skipBlanks(String Line, int CurPos) {
		char AChar;

		int Result = CurPos;
		int Len = Line.length();
		while (Result <= Len) {
			AChar = Line.charAt(Result - 1);
			if ((AChar == ' ') || (AChar == '\t')) {
				// blank
				Result++;
			} else {
				// last blank, return here
				return Result;
			}
		}
		// end of line encountered
		return Result;
	}

	// Remove blanks - for string passed
	public void removeLeadingSpaces(StringBuffer Par) {
		int Ind = 1;
		int Len = Par.length();
		while (Ind <= Len && (Par.charAt(Ind - 1) == ' ' || Par.charAt(Ind - 1) == '\t')) {
			// blank
			Ind++;
		}
		if (Ind > 1) {
			// Example: "  ab" leaves Ind at 3, so 2 characters are deleted from position 1.
			SYSTEM.Delete(Par, 1, (Ind - 1));
		}
	}

	public void removeTrailingSpaces(StringBuffer Par) {
		int Ind = Par.length();
		while (Ind > 0 && (Par.charAt(Ind - 1) == ' ' || Par.charAt(Ind - 1) == '\t')) {
			// blank
			Ind--;
		}
		// Deletes from 1-based position Ind+1 to the end. Example: "ab  " leaves Ind at 2, so
		// deletion starts at position 3.
		SYSTEM.Delete(Par, Ind + 1, Par.length());
	}

	public boolean isSubRParamName(String Symb) {
		if (FFileInfo == null) {
			return false;
		}
		// Index 0 of paramNames is never inspected.
		for (int Ind = FFileInfo.FParamCount; Ind >= 1; Ind--)
		{
			if (Symb.equals(FFileInfo.paramNames[Ind])) {
				return true;
			}
		}
		return false;
	}

	// Replaces Symb with the value of the subroutine parameter of that name, if any
	private void do_replaceSubRParamName(StringBuffer Symb) {
		if (FFileInfo == null) {
			return;
		}
		// Searches from the highest index down, so the last parameter with a matching name wins.
		// paramNames is indexed from 1.
		for (int Ind = FFileInfo.FParamCount; Ind >= 1; Ind--) {
			if (FFileInfo.paramNames[Ind].contentEquals(Symb)) {
				Symb.setLength(0);
				Symb.append(FFileInfo.paramValues[Ind]);
				// We stop, so that only the last parameter is valid
				break;
			}
		}
	}

}
