package com.lorridor.core.macrolanguage;

import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TMP_Bindings extends TObject {
	public TMP_Bindings deprecatedDefines;

	private Map<String,String> symbols = new HashMap(); // name->value
	private Map<String,TListInfo> scriptLists = new HashMap(); // name->value
	// for a use case when script might need to use symbol names in original case:
	private Map<String,String> symbCaseSensNames = new HashMap();
	private Map<String,String> listCaseSensNames = new HashMap();

	public TMP_Bindings(boolean createDeprecated) {
		_init();
		if (createDeprecated) deprecatedDefines = new TMP_Bindings(false);
	}
	
	public void Destroy() {
		SysUtils.DestroyNotNil(deprecatedDefines); deprecatedDefines = null;
		scriptLists = null;
		listCaseSensNames = null;
		symbCaseSensNames = null;
		super.Destroy();
	}

	private static String convertToCaseInsensitiveName(String name) {
		char[] arr = name.toCharArray();
		for (int i = 0, len = arr.length; i < len; ++i) {
			char c = arr[i];
			if (c >= 'A' && c <= 'Z') {
				arr[i] = (char) (c - 'A' + 'a');
			}
		}
		return String.valueOf(arr); // upper case to lower case
	}

	public void clear() {
		if (deprecatedDefines != null) deprecatedDefines.clear();
		scriptLists.clear();
		listCaseSensNames.clear();
		symbols.clear();
		symbCaseSensNames.clear();
	}

	public boolean delSymbol(String symbolName) {
		if (symbols.remove(symbolName) == null) return false;
		symbCaseSensNames.remove(convertToCaseInsensitiveName(symbolName));
		return true;
	}

	/* In case a symbol is already defined, no error is shown if the values are
	 * identical, but the error is given if the values differ.
	 */
	public void addDefine(String symbName, String symbValue) {
		assert symbName != null && symbName.length() != 0;
		String curVal;

		curVal = symbols.get(symbName);
		if (curVal != null) {
			if (!curVal.equals(symbValue)) {
			  Utils_Console.logConsoleError_CDE("Symbol is already defined and cannot"+
			        " be redefined with new value \""+symbName+"\"");
			}
			return;
		}
		curVal = symbCaseSensNames.get(convertToCaseInsensitiveName(symbName));
		if (curVal != null) {
			/**
			 * Symbol found but with problem case.
			 */
			Utils_Console.logConsoleError_CDE("Symbol is already defined with "+
			    "different case-sensitivity, previous symbol: "+
					"\""+curVal+"\", new symbol: \""+symbName+"\"");
		}
		symbols.put(symbName, symbValue);
		symbCaseSensNames.put(convertToCaseInsensitiveName(symbName),symbName);
	}

	// ------------------------------------------------------------------------------------------
	public void addDeprecatedDefine(String symbName, String symbValue) {
		assert deprecatedDefines != null ;
		deprecatedDefines.addDefine(symbName, symbValue);
	}
	// ------------------------------------------------------------------------------------------

	public void redefineSymbol(String symbName, String symbValue) {
		assert symbName != null && symbName.length() != 0;
		String curVal;
		String caseSensName = symbCaseSensNames.get(convertToCaseInsensitiveName(symbName));
		if (caseSensName != null) {
			curVal = symbols.get(caseSensName);
		} else {
			curVal = null;
		}
		if (curVal != null) {
			symbols.put(caseSensName, symbValue);
		} else {
			addDefine(symbName, symbValue);
		}
	}

	public String getSymbolValue(String symbName) {
		return symbols.get(symbName);
	}
	
	public String getSymbolValueForDisplay(String symbName) {
		String val = getSymbolValue(symbName);
		if (val == null || val.length() == 0) return val;
		if (val.charAt(0) == '\u0001' && val.charAt(val.length() - 1) == '\u0002') {
			return val.replace('\u0003', '|').replace('\u0001', '[').replace('\u0002', ']');
		}
		return val;
	}

	public Collection<String> getAllSymbolsUnsorted() {
		return symbols.keySet();
	}

	public TStringList getAllSymbolsSorted() {
		TStringList result = new TStringList(2);
		result.addAll(getAllSymbolsUnsorted());
		result.setSorted(true);
		return result;
	}

	// script lists:

	public void addToList(String listName, String value) {
		TListInfo li = getList(listName);
		if (li == null) {
			// list does not exists
			li = new TListInfo(Macros.TListType.ltSTRINGLIST, new TStringList(2));
			addList(listName, li);
		}
		li.addListItem(value);
	}

	// adds an item into the list, simply adds it to the end of the list
	// in case it does not exist yet
	public void addToList_NoDuplicates(String listName,
			String value) {
		TListInfo li = getList(listName);
		if (li == null) {
			// list does not exists
			addToList(listName, value);
			return;
		}
		if (li.indexOfItem(value) < 0) {
			li.addListItem(value);
		}
	}

	public void Assign(TMP_Bindings src, int assignListMode) {
		if (src == null) {
			clear();
		} else {
			symbols.clear();
			symbCaseSensNames.clear();
			symbols.putAll(src.symbols);
			symbCaseSensNames.putAll(src.symbCaseSensNames);
			if (deprecatedDefines != null) {
				if (src.deprecatedDefines == null) {
					deprecatedDefines.clear();
				} else {
					deprecatedDefines.Assign(src.deprecatedDefines, assignListMode);
				}
			}
			if (assignListMode != ASSIGN_LIST_MODE_NO_CHANGE) {
				ArrayList<String> listNames = new ArrayList();
				listNames.addAll(scriptLists.keySet());
				for (String listName : listNames) {
					delList(listName);
				}
				Set<Map.Entry<String,TListInfo>> set = src.scriptLists.entrySet();
				switch (assignListMode) {
				case ASSIGN_LIST_MODE_DUPLICATE:
					break;
				case ASSIGN_LIST_MODE_MOVE: {
					// move all items of list to "this" and clear the source list
					ArrayList<String> delListNames = new ArrayList();
					for (Map.Entry<String,TListInfo> entry : set) {
						addList(entry.getKey(), entry.getValue());
						delListNames.add(entry.getKey());
					}
					for (String name : delListNames) {
						src.delList(name);
					}
					return;
				}
				default:
					assert false; // unknown assignment mode
					break;
				}
				// duplicate items of list to "this"
				for (Map.Entry<String,TListInfo> entry : set) {
					addList(entry.getKey(), new TListInfo(entry.getValue()));
				}
			}
		}
	}

	public static final int ASSIGN_LIST_MODE_NO_CHANGE = 0;
	public static final int ASSIGN_LIST_MODE_DUPLICATE = 1;
	public static final int ASSIGN_LIST_MODE_MOVE = 2;

	public TMP_Bindings(){  _init();  }
	public void _init(){
		if (_init_called) return;
		super._init();
	}
	public void _copy(TMP_Bindings _origin){
		symbols = _origin.symbols;
		scriptLists = _origin.scriptLists;
		listCaseSensNames = _origin.listCaseSensNames;
		symbCaseSensNames = _origin.symbCaseSensNames;
		deprecatedDefines = _origin.deprecatedDefines;
	}
	public Object _clone(){
		TMP_Bindings dest = new TMP_Bindings();
		dest._copy(this);
		return dest;
	}

	public void addDefines(TMP_Bindings defs) {
		if (defs == null) return;
		symbols.putAll(defs.symbols);
		symbCaseSensNames.putAll(defs.symbCaseSensNames);
	}

	public TListInfo getList(String listName) {
		return scriptLists.get(listName);
	}
	
	public boolean addList(String listName, TListInfo li) {
		if (scriptLists.containsKey(listName)) return false;
		scriptLists.put(listName, li);
		listCaseSensNames.put(convertToCaseInsensitiveName(listName),listName);
		return true;
	}
	
	public boolean delList(String listName) {
		if (scriptLists.remove(listName) == null) {
			return false;
		}
		listCaseSensNames.remove(convertToCaseInsensitiveName(listName));
		return true;
	}
	
	public boolean renameList(String listName, String newListName) {
		TListInfo li;
		li = getList(listName);
		if (li == null) return false;
		delList(newListName);
		delList(listName);
		addList(newListName, li);
		return true;
	}
	
	public Collection<String> getAllListNamesUnsorted() {
		return scriptLists.keySet();
	}

	public TStringList getAllListNamesSorted() {
		TStringList result = new TStringList(2);
		result.addAll(getAllListNamesUnsorted());
		result.setSorted(true);
		return result;
	}

	// Returns list name in original case variant, returns null if no list found
	public String convertListToCaseSensitiveName(String listName) {
		return listCaseSensNames.get(convertToCaseInsensitiveName(listName));
	}

	// Returns symbol name in original case variant, returns null if no symbol found
	// Only returns symbols, do not return script lists
	public String convertSymbolToCaseSensitiveName(String symbName) {
		return symbCaseSensNames.get(convertToCaseInsensitiveName(symbName));
	}

	// Returns symbol or list name in original case variant, returns null if no symbol found
	public String convertToCaseSensitiveName(String name) {
		String lowerCaseName = convertToCaseInsensitiveName(name);
		String ret = listCaseSensNames.get(lowerCaseName);
		if (ret != null) {
			return ret;
		}
		return symbCaseSensNames.get(lowerCaseName);
	}

}
