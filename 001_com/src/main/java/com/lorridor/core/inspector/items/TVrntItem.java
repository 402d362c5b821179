/*
 * Inspector item whose value is picked from a list of strings supplied by its TVrntSpec type spec,
 * with optional sorting of that list and a hint for each entry. getItems builds the list,
 * getSortedItems orders it through the recursive qsort and the compare rule, and getIndex and
 * setIndex map between the text value and a position in the sorted list. Sorting reads
 * per-position image indexes from the shared FList.PE_Sts.ImageIndexes array, so qsort moves those
 * entries in step with the strings. The sort style, icon popup and can-delete flags are copied,
 * assigned and persisted along with the base item state.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.GroupFlags;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

//**********************************************************************

public class TVrntItem extends TStrgPrev
{
    /**
     * Bitmask of sort criteria read by compare: bit 1 puts correct entries first, bit 2 puts
     * entries whose image index has zero low 15 bits first, and bit 8 orders by string. Zero makes
     * qsort return without moving anything.
     */
    @GroupFlags(baseClass="com.lorridor.core.inspector.items.InspItms",value="ss.+_MASK")
    public int FSortStyle;
    /**
     * Copied and persisted with the item; getItemsCount clears it while counting, and subclasses
     * may set it while building their list.
     */
    public boolean FIconPopup;
    public boolean FCanDelete;

//**********************************************************************

public TVrntItem() {
	_init();
}

public void _init() {
	if (_init_called) return;
	super._init();
}

public void _copy(TVrntItem _origin) {
	super._copy(_origin);
	FSortStyle = _origin.FSortStyle;
	FIconPopup = _origin.FIconPopup;
	FCanDelete = _origin.FCanDelete;
}

public java.lang.Object _clone() {
	TVrntItem _dest = new TVrntItem();
	_dest._copy(this);
	return _dest;
}

//**********************************************************************

public TVrntItem(TInspList List)
{   // PUBLIC
    super(List);
	_init();
}

//**********************************************************************

public void init() {
	super.init();
	// A fresh item starts with no edit sign flags, no edit line and no sorting.
	FEditSignFlags = 0;
	setEditLine(false);
	FSortStyle = 0;
}

//**********************************************************************

public void assign(TPersistent Source) {
	super.assign(Source);
	// The fields added by this class are taken over only when the source is of the same class; any
	// other source sets only the base state.
	if (Source instanceof TVrntItem) {
		FSortStyle = ((TVrntItem)Source).FSortStyle;
		FIconPopup = ((TVrntItem)Source).FIconPopup;
		FCanDelete = ((TVrntItem)Source).FCanDelete;
	}
}

//**********************************************************************

public TStringList getItems() {
	TStringList Result=null;
	// The type spec supplies the list, and with no spec an empty list is made; the caller owns the
	// returned list and must Destroy it, as every caller here does.
	if (FTypeSpec!=null)
		 Result = ((TVrntSpec)FTypeSpec).getItems(this);
	else
		 Result = new TStringList();
	return Result;
}

//**********************************************************************

public int getItemsCount() {
	// Counts the items with icon popup and sorting switched off for the query.
	int Result=0;
	final boolean WasIconPopup = FIconPopup;
	final int WasSortStyle = FSortStyle;
	TStringList Itms=null;
	try {
		FIconPopup = false;
		FSortStyle = 0;
		Itms = getItems();
		Result = Itms.count();
	}
	finally {
		// The finally block destroys the temporary list and restores both flags even when getItems
		// throws, so counting leaves the item unchanged.
		if (Itms!=null) Itms.Destroy();
		FIconPopup = WasIconPopup;
		FSortStyle = WasSortStyle;
	}
	return Result;
}

//**********************************************************************

public TStringList getSortedItems(final int SortStyleMask) {
	TStringList Result=null;
	int WasSortStyle=0;
	Result = getItems();
	// Only criteria present in both the caller's mask and FSortStyle are applied: mask 8 with
	// FSortStyle 11 sorts by string only, while FSortStyle 3 gives 0 and the list comes back
	// unsorted. Lists of zero or one entry are never sorted.
	int tmpSortStyleMask = SortStyleMask & FSortStyle;
	if (Result!=null && tmpSortStyleMask!=0 && Result.count()>1) {
		WasSortStyle = FSortStyle;
		// qsort and compare read FSortStyle, so it is narrowed to the chosen criteria for the sort
		// and put back afterwards.
		FSortStyle = tmpSortStyleMask;
		qsort(Result, 0, Result.count()-1);
		FSortStyle = WasSortStyle;
	}
	return Result;
}

//**********************************************************************

public int getIndex() {
	int Result=0;
	// The position is taken in the list sorted with mask 8, the same order setIndex uses, so the
	// two stay consistent; with no list the result is -1.
	TStringList Items = getSortedItems(8);
	if (Items!=null) {
		try {
			Result = Items.indexOf(getText());
		}
		finally
		{
			Items.Destroy();
		}
	}
	else
		Result = -1;
	return Result;
}

//**********************************************************************

public void setIndex(final int INDEX) {
	TStringList Items=null;
    // A negative or out-of-range index leaves the text unchanged, and the sorted list is destroyed
    // in every case.
    if (INDEX>=0) {
		Items = getSortedItems(8);
		if (Items!=null) {
			try {
				if (INDEX<Items.count())
					setText(Items.get(INDEX));
			}
			finally {
				Items.Destroy();
			}
		}
	}
}

//**********************************************************************

public int compare(final TStringList Items, final int St, final int Nd)
{
    int Result=0;
    // St and Nd are positions both in Items and in the shared ImageIndexes array, which must stay
    // aligned with Items.
    int IISt = FList.PE_Sts.ImageIndexes.a[St];
	int IINd = FList.PE_Sts.ImageIndexes.a[Nd];
	{
		int tmpIIStIMask = 0;
		int tmpIIStIIMask = 0;
		int tmpIINdIMask = 0;
		int tmpIINdIIMask = 0;
		// An entry counts as incorrect when its low 15 bits equal 1 or bit 0x8000 is set. A
		// correct St before an incorrect Nd gives -1, and an incorrect St before a correct Nd
		// gives 1. For example, IISt=1 and IINd=0 give 1, so St moves after Nd.
		if ((1&FSortStyle)!=0)
		{ // Correct items go before
			tmpIIStIMask = (IISt&0x7fff);
			tmpIIStIIMask = (IISt&0x8000);
			if (tmpIIStIMask!=1 && tmpIIStIIMask==0)
			{ //IISt is correct
				tmpIINdIMask = (IINd&0x7fff);
				tmpIINdIIMask = (IINd&0x8000);
				if (tmpIINdIMask==1 || tmpIINdIIMask!=0)
					Result=-1;
			}
			else
			{ //IISt is incorrect
				tmpIINdIMask = (IINd&0x8000);
				if (IINd!=1 && tmpIINdIMask==0)
					Result = 1;
			}
		}
	}
	// This rule only breaks ties left by the first one: an entry whose low 15 bits are zero sorts
	// before one whose low 15 bits are non-zero.
	if (Result==0 && ((2&FSortStyle)!=0))
	{ // No value selected items go before
		if ((IISt&0x7fff)==0)
		{ //No value selected
			if ((IINd&0x7fff)!=0)
				Result=-1;
		}
		else
		{ // Value selected
			if ((IINd&0x7fff)==0)
				Result = 1;
		}
	}
	// The last tie-breaker orders entries by their strings through SysUtils.CompareStr.
	if (Result==0 && ((8&FSortStyle)!=0))
	{
		Result = SysUtils.CompareStr(Items.get(St), Items.get(Nd));
	}
	return Result;
}

//**********************************************************************

public void qsort(final TStringList Items, final int From, final int Till)
{
    int Ind=0;
    int Main=0;
    int imageIndex = 0;
    StringBuffer Str = new StringBuffer();
    // Nothing moves when no criterion is active or the range holds fewer than two entries.
    if (FSortStyle==0) return;
    Ind = From+1;
    if (Ind>Till) return;
    final TImgIndxsArr ImgIndxs = FList.PE_Sts.ImageIndexes;
    // The loop partitions around the entry at From. Each later entry that compares below the pivot
    // is moved to the pivot's place, which shifts the pivot one step right. Ind is not advanced
    // after a move, because the element now at Ind is either the pivot or an entry already
    // examined, and it is skipped on the next pass.
    Main=From;
    while(Ind<=Till) {
        if (compare(Items,Main,Ind)>0) {
            Str.setLength(0); Str.append(Items.get(Ind));
            Items.delete(Ind);
            Items.insert(Main,Str.toString());
            // The image index is moved to the same position as its string, so compare keeps
            // reading the value that belongs to each entry.
            imageIndex = ImgIndxs.a[Ind];
            ImgIndxs.Delete(Ind);
            ImgIndxs.insertValue(Main,imageIndex);
            Main++;
        }
        else
            Ind++;
    }
    // After the loop the pivot sits at Main with every smaller entry before it, and both sides are
    // sorted recursively.
    qsort(Items,From,Main-1);
    qsort(Items,Main+1,Till);
}

//**********************************************************************

public TStringList getHintList(final TStringList Items)
// Builds the hint of each given value by temporarily using it as the item value
{
	TStringList Result=null;
	StringBuffer OldValue=new StringBuffer();
	StringBuffer HintStr = new StringBuffer();
    int Ind=0;
    boolean Html=false;
	// FValue is overwritten with each candidate so that getShowHint describes that value. The
	// original is saved here and restored in the finally block, together with Insp.ErrorInHints,
	// which stays false during the loop.
	OldValue.setLength(0); OldValue.append(FValue);
	Result = new TStringList();
	final boolean WasErrorInHints=Insp.ErrorInHints; Insp.ErrorInHints = false;
	try {
		try {
			for (Ind=0; Ind<=Items.count()-1; Ind++) {
				FValue.setLength(0); FValue.append(Items.get(Ind));
				// Html goes in as true and getShowHint may clear it; when it stays true, the hint
				// is prefixed with "<HTML>".
				Html = true;
				SYSTEM_PBOOLEAN htmlRef=new SYSTEM_PBOOLEAN(Html);
				String hint = getShowHint(htmlRef);
				Html = htmlRef.val;
				HintStr.setLength(0); HintStr.append(hint);
				if (Html) {
					StringBuffer html = new StringBuffer("<HTML>");
					html.append(HintStr); HintStr.setLength(0); HintStr.append(html);
				}
			    Result.add(HintStr.toString());
			}
		}
		finally
		{
			FValue.setLength(0); FValue.append(OldValue);
			Insp.ErrorInHints = WasErrorInHints;
		}
	} catch (Exception EE) {
		// Any exception discards the partial list and returns null, so callers must handle a null
		// result.
		if (PEDebug.isFSLdebug())
			EE.printStackTrace();
		SysUtils.DestroyNotNil(Result);
		Result = null;
	}
	return Result;
}

//**********************************************************************

public void loadItem(TAbstractStorage Strg) {
	StringBuffer Str = new StringBuffer();
    int SC_Mask=0;
	super.loadItem(Strg);
	FCanDelete = Strg.loadBoolean("CanDelete",FCanDelete);
	FIconPopup = Strg.loadBoolean("IconPopup",FIconPopup);
	// SortStyle is read only when the storage holds that name; otherwise the current value is
	// kept. The stored text is normalized as a list, and each sort criterion whose string id
	// appears in it adds its bit. The bit doubles with each ordinal: ordinal 0 adds 1, ordinal 1
	// adds 2, ordinal 3 adds 8.
	if (Strg.isCorrectName("SortStyle")) {
		Str.setLength(0); Str.append(Strg.loadString("SortStyle",""));
		String convertedList = Utils_StrList.convertToList(Str.toString(),Strg.ListSeparator,true);
		Str.setLength(0); Str.append(convertedList);
		FSortStyle = 0; SC_Mask = 1;
		for (InspItms.TSortCriteria SC: InspItms.TSortCriteria.values()) {
			if (Utils_StrList.findItemInList(Str.toString(),InspItms.SORT_CRITERIA_2_STRID[SC.ordinal()].toString())>=0)
				FSortStyle+=SC_Mask;
			SC_Mask*=2;
		}
	}
}

//**********************************************************************

public void saveItem(TAbstractStorage Strg) {
	StringBuffer Str = new StringBuffer();
	super.saveItem(Strg);

	Strg.saveBoolean("CanDelete",FCanDelete);
	Strg.saveBoolean("IconPopup",FIconPopup);

	Str.setLength(0);
	int SC_Mask=1;
    for (InspItms.TSortCriteria SC: InspItms.TSortCriteria.values()) {
		// The id of each set criterion, plus the list separator, is prepended to the text, so ids
		// are written in reverse ordinal order and the result is trimmed before saving.
		if ((SC_Mask&FSortStyle)!=0) {
			StringBuffer item = new StringBuffer();
			item.append(InspItms.SORT_CRITERIA_2_STRID[SC.ordinal()]); item.append(Strg.ListSeparator); item.append(Str);
			Str.setLength(0); Str.append(item);
		}
		SC_Mask*=2;
	}
	Strg.saveString( "SortStyle", SysUtils.Trim(Str.toString()) );
}

//**********************************************************************

public void checkTest() {
	TStringList Items=null;
    StringBuffer CurUsrTestVal=new StringBuffer();
    // With no user test values, the full item list replaces the list of test values, and the
    // previous list is destroyed. Otherwise each user value missing from the item list adds error
    // 1281 through the error adapter, scanning from last to first.
    int Ind=UserListOfTestValues.count();
    if (Ind==0) {
		if (FListOfTestValues!=null) FListOfTestValues.Destroy();
        FListOfTestValues = getItems();
	}
    else {
		Items = getItems();
        try {
			while(Ind>0) {
				Ind--;
				CurUsrTestVal.setLength(0); CurUsrTestVal.append(UserListOfTestValues.get(Ind));
				if (Items.indexOf(CurUsrTestVal.toString())<0)
					((TErrorAdapter)FList.PE_Sts.ErrAdapter).addOwnerError(1281, "AutoTest Pre-Checker", new StringBuffer().append("Item ").append(getItemNameSymbol()).append(" contains unknown test value: \"").append(CurUsrTestVal).append('\"').toString());
			}
		}
		finally
		{
			Items.Destroy();
		}
	}
	// The base check runs only after the list of test values has been settled.
	super.checkTest();
}

//**********************************************************************
	}

//**********************************************************************
