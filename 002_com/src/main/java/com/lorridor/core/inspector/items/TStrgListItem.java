package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorStringListItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.InspectorUIStyle;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TListInfo;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.service.api.internal.PExStringListItemAPI;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

public class TStrgListItem extends TXtrnEditItem implements IPEInspectorStringListItem {
	public boolean FXtrnEdit;
	public boolean FAcceptNonPrintChars;
	public boolean FDefineList;
	public TStringList FStringList;
    boolean FXtrnEditEnbl;
	
	public void _init() {
		if(_init_called) return;
		super._init();
	}

	public TStrgListItem() {
		_init();
	}


	public void _copy(TStrgListItem _origin) {
		super._copy(_origin);
		FXtrnEdit= _origin.FXtrnEdit;
		FAcceptNonPrintChars= _origin.FAcceptNonPrintChars;
		FDefineList= _origin.FDefineList;
		// The origin's list contents are copied into a list of this item's own, as assign does.
		FStringList= _origin.FStringList == null ? null : new TStringList();
		if (FStringList != null) FStringList.assign(_origin.FStringList);
		FXtrnEditEnbl= _origin.FXtrnEditEnbl;
	}

	public Object _clone() {
		TStrgListItem dest=new TStrgListItem();
		dest._copy(this);
		return dest;
	}
	
	public TStrgListItem(TInspList List) {
		super(List);  _init();
	}

	public void init() {
		super.init();
		FValue.setLength(0);
		FValue.append("(string list)");

		setEditLine(false);
		FStringList= new TStringList();
	}

	//override
	public void Destroy() {
		if (FStringList!=null) FStringList.Destroy();
		super.Destroy();
	}

	public void assign(TPersistent Source) {//override
		super.assign(Source);
		if (Source instanceof TStrgListItem) {
			FStringList.assign(((TStrgListItem)Source).FStringList);
		}
	}

	public Types.StringItemStyle 	getUI_StringStyle() { return null; }
	
    private Types.StringListItemStyle uiStringListStyle = Types.StringListItemStyle.getDefaultStringListItemStyle();
	@InspectorUIStyle
	public Types.StringListItemStyle getUI_StringListStyle() { return uiStringListStyle; }
	public void setUI_StringListStyle(Types.StringListItemStyle newStyle) { assert newStyle!= null; this.uiStringListStyle = newStyle; } 
	
	private int uiNumDisplayedLinesInMemo=6;
	@InspectorUIStyle
	public int getUI_NumDisplayedLinesInMemo() { return (uiNumDisplayedLinesInMemo < 2) ? 2 : uiNumDisplayedLinesInMemo; }  
	public void setUI_NumDisplayedLinesInMemo(int numLines) { this.uiNumDisplayedLinesInMemo = numLines; }


	public void loadItem(TAbstractStorage strg) {//override
		super.loadItem(strg);
		FDefineList= strg.loadBoolean("DefineList",FDefineList);
		setExternEditorEnabled(strg.loadBoolean("ExternEditorEnabled",FXtrnEditEnbl));
		FAcceptNonPrintChars= strg.loadBoolean("AcceptNonPrintChars",FAcceptNonPrintChars);
		strg.loadText("DefaultStrgList",FStringList);
		setUI_StringListStyle(Types.StringListItemStyle.string2enum(strg.loadString("UI_StringListStyle", ""), this.getUI_StringListStyle()));
		setUI_NumDisplayedLinesInMemo(strg.loadInt32("UI_NumDisplayedLinesInMemo", this.getUI_NumDisplayedLinesInMemo()));
	}
	
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		setUI_StringListStyle(Types.StringListItemStyle.string2enum(strg.loadString("UI_StringListStyle", ""), this.getUI_StringListStyle()));
		setUI_NumDisplayedLinesInMemo(strg.loadInt32("UI_NumDisplayedLinesInMemo", this.getUI_NumDisplayedLinesInMemo()));
	}

	public void saveItem(TAbstractStorage strg,int options) {//override
		super.saveItem(strg,options);
		strg.saveBoolean("DefineList",FDefineList);
		strg.saveBoolean("ExternEditorEnabled",FXtrnEditEnbl);
		strg.saveBoolean("AcceptNonPrintChars",FAcceptNonPrintChars);
		strg.saveText("DefaultStrgList",FStringList);
	}
	
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
		strg.saveString("UI_StringListStyle", getUI_StringListStyle().getStorageId());
		if (getUI_StringListStyle().equals(Types.StringListItemStyle.MEMO)) {
			strg.saveInteger("UI_NumDisplayedLinesInMemo", getUI_NumDisplayedLinesInMemo());
		}
	}


	public void loadState(TAbstractStorage strg,int options) {//override
		super.loadState(strg,options);
		strg.loadText("StrgList",FStringList);
	}


	public void saveSimpleState(TXML_Storage strg,int simpleStateOptions) {//override
		TStringList attrNames,attrValues;
		String ident;
		attrNames= new TStringList();
		attrValues= new TStringList();
		getSimpleStateAttrs(simpleStateOptions,attrNames,attrValues);
		ident=Utils_Text.makeIdentifier_NotNum(getItemName());
		strg.saveTagWithValues(ident,attrNames,attrValues,false);
		strg.saveText("StrgList",FStringList);
		strg.saveSectionEnd(ident,ident,false);
		attrNames.Destroy();
		attrValues.Destroy();
	}

	public void saveState(TAbstractStorage strg,int options) {//override
		super.saveState(strg,options);
		strg.saveText("StrgList",FStringList);
	}

	public void makeDefines(TMP_Bindings mpBinding) {//override
		int Line=0;
		int Pos=0;
		StringBuffer LineStr= new StringBuffer();
		StringBuffer ListOfLists=new StringBuffer();
		TStringList LineLens=null;
		if (FSymbol.length()!=0) {
				mpBinding.addDefine(FSymbol+"Lines",String.valueOf(FStringList.count()));
			LineLens= new TStringList();
			LineLens.assign(FStringList);
			// escape macro characters in every line
			for (Line = LineLens.count() - 1; Line>=0; Line--) {
				Pos =1+ LineLens.get(Line).indexOf(Macros.MACRO_CHAR_STR);
				if (Pos>0) {
					LineStr.setLength(0);
					LineStr.append(LineLens.get(Line));
					SYSTEM.Insert(Macros.MACRO_CHAR_STR, LineStr, Pos);
					Pos++;
					while (Pos< LineStr.length()) {
						Pos++;;
						if (LineStr.charAt(Pos-1)=='%') {
							SYSTEM.Insert(Macros.MACRO_CHAR_STR, LineStr, Pos);
							Pos++;
						}
					}
					LineLens.put(Line,LineStr.toString());
				}
			}
			mpBinding.addList(getSymbol(),new TListInfo(Macros.TListType.ltSTRINGLIST,LineLens));
			LineLens= new TStringList();
			for (Line = 0; Line< FStringList.count(); Line++) {
				LineLens.add(String.valueOf(FStringList.get(Line).length()));
			}
			mpBinding.addList(FSymbol+"Len",new TListInfo(Macros.TListType.ltSTRINGLIST,LineLens));
			LineLens=null;
			if (FDefineList) {
				ListOfLists.setLength(0);
				ListOfLists.append('\u0001');
				for (Line = 0; Line<FStringList.count(); Line++) {
					LineStr.setLength(0);
					LineStr.append(FStringList.get(Line));
					ListOfLists.append('\u0001');
					Pos =1;
					while ((Pos<=LineStr.length())&&
						!SYSTEM.TestBit(OthrItms.LIST_ITEM_TERMINATION_CHARS,
								LineStr.charAt(Pos-1), 256)) {
						ListOfLists.append(LineStr.charAt(Pos-1));
						ListOfLists.append('\u0003');
						Pos++;
					}
					if (ListOfLists.charAt(ListOfLists.length()-1)== '\u0001') {
						ListOfLists.append('\u0002');
					}
					else {
						ListOfLists.setCharAt(ListOfLists.length()-1,'\u0002');
					}
					ListOfLists.append('\u0003');
				}
				if (ListOfLists.charAt(ListOfLists.length()-1)== '\u0001') {
					ListOfLists.append('\u0002');
				}
				else { 
					ListOfLists.setCharAt(ListOfLists.length()-1,'\u0002');
				}
				mpBinding.addDefine(FSymbol+"List",ListOfLists.toString());
			}
		}
	}

	public void endXtrnEdit(TStringList StrList) {//override
		FXtrnEdit= false;
	}

	public Object getPExAPI(int access) {//override
		return new PExStringListItemAPI(access, this);
	}
	
	public boolean getExternEditorEnabled() { 
		return FXtrnEditEnbl; 
	}
	
	public void setExternEditorEnabled(boolean Value) {
		if (FXtrnEditEnbl!= Value) {
			FXtrnEditEnbl= Value;
			if (Value) setEditScndIndex(Insp.INSPII_XTRN) ;
			else setEditScndIndex(Insp.INSPII_NONE);
		}
	}


	public String[] getItems() {
		 return FStringList.toArray();
	}
	
	
}
