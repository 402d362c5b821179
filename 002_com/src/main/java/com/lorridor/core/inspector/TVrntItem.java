package com.lorridor.core.inspector;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TVrntSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * TList item for Enumerated type (item value selected from the list)
 */
public abstract class TVrntItem extends TStrgPrev implements IPEInspectorPopupItem,IPEInspectorEnumStyleItem {

	public boolean FCanDelete;
    
	@GroupFlags(baseClass="com.lorridor.core.inspector.items.InspItms", value="ss.+_MASK")
    public int FSortStyle = 0;
    
    public boolean FIconPopup;
	
	
	public void _init() {
		if (_init_called) return;
		super._init();
	}
	
	public TVrntItem() {
		super();
		_init();
	}

	/**
	 * Sorts Items[From..Till] in place by the criteria bits in sortStyle; imageIndexes, when
	 * given, are moved in step so each icon stays with its string.
	 */
	protected void qsort(TImgIndxsArr imageIndexes,int sortStyle, TStringList Items, int From, int Till) {
		if (sortStyle == 0) return;
		
		int Ind = From + 1;
		if (Ind > Till) return;
		// Main is the pivot's current position; it starts at From.
		int Main = From;
		while (Ind <= Till)
			if (compare(imageIndexes, sortStyle, Items, Main, Ind) > 0) {
				Items.move( Ind, Main);
				if(imageIndexes != null) 
					imageIndexes.move(Ind, Main);
				Main++;
			} else
				Ind ++;  
		
		qsort(imageIndexes, sortStyle, Items, From, Main - 1);
		qsort(imageIndexes, sortStyle, Items, Main + 1, Till);
	}
    
	/**
	 * Returns one hint per item, in the same order, or null if any hint fails.
	 */
	protected TStringList getHintList(TStringList items) {
		TStringList result = new TStringList();
		String wasValue = String.valueOf(FValue);		
		try {
			try {
				for(int Ind = 0; Ind<=items.count()-1; Ind++){
					// FValue is swapped to each item so the hint describes that option; the
					// finally block puts the current value back even on failure.
					FValue.setLength(0);
					FValue.append(items.get(Ind));
					String hintStr = getHintForUI(true, 32769);
					result.add("<HTML>"+hintStr);	
				}
			}
			finally {
				FValue.setLength(0);
				FValue.append(wasValue);
			}
		}
		catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			SysUtils.DestroyNotNil(result);
			result = null;
		}
		return result;
	}
	
	
	
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
		FCanDelete = strg.loadBoolean("CanDelete",FCanDelete);
	
		FIconPopup = strg.loadBoolean("IconPopup",FIconPopup);
	
		// Bit i of FSortStyle is set when the criterion with ordinal i is listed, e.g. first and
		// fourth listed gives 1 + 8 = 9. Absent key leaves FSortStyle unchanged.
		if(strg.isCorrectName("SortStyle")) {
			String Str;
			int SC_Mask;
			SC_Mask = 1;
			Str = strg.loadString("SortStyle", "");
			Str = Utils_StrList.convertToList(Str,strg.ListSeparator, true);
			FSortStyle = 0;
			for(InspItms.TSortCriteria sortC : InspItms.TSortCriteria.values()) {
				if (Utils_StrList.findItemInList(Str, InspItms.SORT_CRITERIA_2_STRID[sortC.ordinal()])>= 0)
					FSortStyle = FSortStyle + SC_Mask;
				SC_Mask*=2;
			}
		}
		setUI_EnumStyle(Types.EnumItemStyle.string2enum(strg.loadString("UI_EnumStyle", ""), getUI_EnumStyle()));
	}
	
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		setUI_EnumStyle(Types.EnumItemStyle.string2enum(strg.loadString("UI_EnumStyle", ""), getUI_EnumStyle()));
	}
	
	public void saveItem(TAbstractStorage strg,int options) {
		super.saveItem(strg, options);
		strg.saveBoolean("CanDelete", FCanDelete);
	
		strg.saveBoolean("IconPopup", FIconPopup);
		String Str = ""; int SC_Mask = 1;
		// Names are prepended, so they are written in reverse ordinal order; loading ignores
		// order.
		for(InspItms.TSortCriteria SC : InspItms.TSortCriteria.values()) {
			if( (SC_Mask & FSortStyle) != 0 ) 
				Str = InspItms.SORT_CRITERIA_2_STRID[SC.ordinal()] + strg.ListSeparator + Str;
			SC_Mask = SC_Mask * 2;
		}
		strg.saveString("SortStyle", SysUtils.Trim(Str));
	}
	
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
		strg.saveString("UI_EnumStyle", getUI_EnumStyle().getStorageId());
	}
	
	/**
	 * The autotesting pre-checker validates format items like   
     * TFrmlValue, TVrntItem, etc. by translating FTypeSpec into list of 
     * possible values and then trying to find all the user specified values 
     * in the list returned.
	 */
	public void checkTest() {
		TStringList Items = null;
		try{
			StringBuffer CurUsrTestVal = new StringBuffer();
			
			// User values are checked from last to first; each one missing from the item list adds
			// an error.
			int Ind = autoTestData.userTestValues.count();
			if(Ind == 0) {
				// With no user values, the whole item list becomes the test values, replacing any
				// earlier list.
				if(autoTestData.testValues != null) 
					autoTestData.testValues.Destroy();
				autoTestData.testValues = getItems(null);
			}
			else {
				Items = getItems(null);
				while(Ind > 0) {
					Ind--;
					CurUsrTestVal.setLength(0);
					CurUsrTestVal.append(autoTestData.userTestValues.get(Ind));
					if(Items.indexOf(CurUsrTestVal.toString()) < 0) 
						FList.PE_Sts.ErrAdapter.addOwnerError(1281, "AutoTest Pre-Checker", 
								"Item "+getItemNameSymbol()+" contains unknown test value: \"" + CurUsrTestVal +"\"");
				}
			}
		}
		finally {
			if(Items != null) 
				Items.Destroy();
		}
		super.checkTest();
	}
	
	public TVrntItem(TInspList List) {
		super(List);
		_init();
	}
	
	public void init() {
		super.init();
		FEditSignFlags = 0;
		setEditLine(false);
		FSortStyle = 0;
	}
	
	public void assign(TPersistent Source) {
		super.assign(Source);
		if(Source instanceof TVrntItem) {
			FCanDelete = ((TVrntItem)Source).FCanDelete;
			FIconPopup = ((TVrntItem)Source).FIconPopup;
			FSortStyle = ((TVrntItem)Source).FSortStyle;
		 }
	}
	
	public Types.StringItemStyle getUI_StringStyle() {
		return null;
	}
	
	private Types.EnumItemStyle uiEnumStyle 	= Types.EnumItemStyle.COMBO;
	@InspectorUIStyle  
	public Types.EnumItemStyle getUI_EnumStyle() {
		return uiEnumStyle;
	}
	
	public void setUI_EnumStyle(Types.EnumItemStyle newStyle) {
		assert newStyle != null;
		uiEnumStyle = newStyle;
	}
	
	public Object _clone() {
		return null;
	}
	
	
	
	 /**
	  * Returns full list of options for this item.
	 * @param imageIndexes Object that should receive image icons indexess or null if image icons aren't required. 
	  * @return list of strings that represent item options.
	  */
	 public TStringList getItems(TImgIndxsArr imageIndexes) { 
		if(FTypeSpec != null) {
			// FTypeSpec must be a TVrntSpec here. imageIndexes is sized to match the items.
			TStringList result = ((TVrntSpec)FTypeSpec).getItems(this);
             if(imageIndexes != null) {
            	 imageIndexes.setLen(result.count());
             }
			 return result;
		}
		else 
			return new TStringList();
	}
	
	 /**
	  * Returns full list of options for this item.
	 * @return list of strings that represent item options.
	 * @deprecated should be reviewed and replaced by {@link IPEInspectorPopupItem}
	 */
	 @Deprecated
	 public TStringList getItems() {
		return getItems(null);
	}
	 
	 public TStringList getItemsForDropDown(TImgIndxsArr imageIndexes) {
		 return getItems(imageIndexes);
	 }
	 
	 
	 /**
	  * Returns quantity of options in the list 
	  * @return number of options in the list 
	  */ 
	 public int getItemsCount() {
		 int Result = 0;
		 boolean WasIconPopup = FIconPopup;
		 TStringList Itms  = null;
		 try {
			 FIconPopup = false;
			 Itms = getSortedItems(null, 0);
			 Result = Itms.count();
		 }
		 finally {
			 if(Itms  != null)
				 Itms.Destroy();
			 // Restored in finally, so an exception from getSortedItems still leaves FIconPopup as
			 // it was.
			 FIconPopup = WasIconPopup;
		 }
		 return Result;
	 }
	 
	 protected TStringList getSortedItems(TImgIndxsArr imageIndexes,int sortStyleMask) {
		 TStringList result = getItemsForDropDown(imageIndexes);
		 // Only criteria enabled in FSortStyle are applied; mask 0 leaves the list unsorted.
		 sortStyleMask = sortStyleMask & FSortStyle;
		 if ((result != null) && (sortStyleMask != 0) && (result.count() > 1)) {
				qsort(imageIndexes,sortStyleMask,result, 0, result.count() - 1);
		 }
		 return result;
	 }
	 
	public TStringList getSortedItems(TImgIndxsArr imageIndexes) {
		return getSortedItems(imageIndexes, FSortStyle);
	}

	 /**
	 * @return list of options available in the items popup list
	 * @deprecated should be reviewed and replaced by {@link IPEInspectorPopupItem}
	 */
	 @Deprecated
	 public TStringList getSortedItems() {
		 return getSortedItems(null, FSortStyle);
	 }
	
	 
	 /**
	  * Returns the index of the current option in the list (or -1 if current 
	  * option is not found in the list)
	  * @return the index of the current option in the list (or -1 if current
	  * option is not found in the list)
	  */
	 public int getIndex() {
		 int Result = -1;
		 // Mask 8 keeps only the alphabetical criterion, so indexes match setIndex's order.
		 TStringList items = getSortedItems(null, 8);
		 if(items != null) {
			 Result = items.indexOf(getText());
		 }
		 return Result;
	 }

	 
	 /**
	  * Sets a new option by its index in the list
	  * @param newIndex - index of the new option in the options list
	  */
	 public void setIndex(int newIndex) {
		 // Negative or too large indexes leave the value unchanged.
		 if(newIndex >= 0) {
			 TStringList items= getSortedItems(null, 8);
			 if(items != null) {
				 try {
					 if(newIndex < items.count()) {
						 setText(items.get(newIndex));
					 }
				 }
				 finally {
					 items.Destroy();
				 }
			 }
		 }
	 }
	 
	 
	 
	 	
	// result follows the standard compare convention for items at stIndex and ndIndex
	protected int compare(TImgIndxsArr imageIndexes,int sortStyle, TStringList items, int stIndex, int ndIndex) {
		int IISt, IINd, tmpIIStIMask, tmpIIStIIMask, tmpIINdIMask, tmpIINdIIMask;
		
		if (imageIndexes == null) {
			IISt = 0;
			IINd = 0;
		} else {
			IISt = imageIndexes.getImageIndex(stIndex);
			IINd = imageIndexes.getImageIndex(ndIndex);
		}
		
		// Bits are tested in the order 1, 2, 8, so an earlier criterion decides before later ones.
		// Without image indexes both values are 0 and only bit 8 can order items.
		if ((1 & sortStyle) != 0) {
			tmpIIStIMask  = IISt & 0x7fff;
			tmpIIStIIMask = IISt & 0x8000;
			// Bit 1: items whose index has low bits equal to 1 or bit 0x8000 set go after the
			// others.
			if  ((tmpIIStIMask != 1) && (tmpIIStIIMask == 0)) {
				tmpIINdIMask  = IINd & 0x7fff;
				tmpIINdIIMask = IINd & 0x8000;
				if  ((tmpIINdIMask == 1) || (tmpIINdIIMask != 0)) {
					return -1;
				}
			} else {
				tmpIINdIIMask = IINd & 0x8000;
				if  ((IINd != 1) && (tmpIINdIIMask == 0)) {
					return 1;
				}
			}
		}
		
		// Bit 2: items whose low 15 bits are zero go first.
		if ((2 & sortStyle) != 0) {
			tmpIIStIMask  = IISt & 0x7fff;
			if  (tmpIIStIMask == 0) {
				tmpIINdIMask  = IINd & 0x7fff;
				if (tmpIINdIMask != 0) {
					return -1;
				}
			} else {
				tmpIINdIMask  = IINd & 0x7fff;
				if  (tmpIINdIMask == 0) {
					return 1;
				}
			}
		}
		
		if ((8 & sortStyle) != 0) {
			return  items.get(stIndex).compareTo(items.get(ndIndex) ) ;
		}
		return 0;
	}
	 
    public boolean do_alloc(boolean checkTimingAfterChanged) {
        return false;
    }
   
    public boolean getAllocate(){
    	return false;
    }
    /**
     * @param DisableChckFmlyOwnr парамерт устарел, не используется.
     */
    public void do_dealloc(boolean DisableChckFmlyOwnr) {
    	;
    }
	 
	 
	
	
	public List<PopupItemDescription> getPopupItems() {
		// Image indexes are filled only when icons are shown in the popup.
		TImgIndxsArr imgIndexes = (FIconPopup ? new TImgIndxsArr(0) : null );
		TStringList items = getSortedItems(imgIndexes);
		TStringList hints = getHintList(items);
		
		List<PopupItemDescription> list = new ArrayList<PopupItemDescription>();
        int index = 0;
        for(String item : items) {
			PopupItemDescription popupItem = new PopupItemDescription(item);
			if(imgIndexes != null) {
				popupItem.status = imgIndexes.getImageIndex(index);
			}
			// Hints are null when building them failed; items are then listed without
			// descriptions.
			if(hints != null) {
				popupItem.description = hints.get(index);
			}
			list.add(popupItem);
			index++;
		}
		return list;
	}
	
}
