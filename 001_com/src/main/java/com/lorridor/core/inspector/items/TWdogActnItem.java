/*
 * Enumerated inspector item that selects the watchdog action (index 0, 1 or 2) and is linked to a
 * TWdogItem through FWatchDog. check validates the chosen action against attribute bits of the
 * watchdog's father timer resource on the target CPU. getItems runs that check for each choice to
 * mark the entries in the shared image index array, and autoconnect picks a supported action when
 * the current one is in error. The link is saved and loaded as "WDogLink", and itemChanged
 * rechecks the item when the linked watchdog changes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

//**********************************************************************

public class TWdogActnItem extends TEnumBoolItem_Pred
{
    /**
     * The watchdog item whose selected resource decides which actions are valid; when it is null
     * or has empty text, the action checks are skipped.
     */
    public TWdogItem FWatchDog;

//**********************************************************************

public void _init() {
	if (_init_called) return;
	super._init();
}

public TWdogActnItem() {
	_init();
}

public void _copy(TWdogActnItem _origin) {
	super._copy(_origin);
	FWatchDog = _origin.FWatchDog;
}

public java.lang.Object _clone() {
	TWdogActnItem _dest = new TWdogActnItem();
	_dest._copy(this);
	return _dest;
}

//**********************************************************************

public TWdogActnItem(TInspList List)
{   // PUBLIC
    super(List);
	_init();
}

//**********************************************************************

public void check() {
	// check if the selected watchdog supports the selected action
	byte[] Access = new byte[32];
	super.check();
	TCpu MainCpu = (TCpu)FList.PE_Sts.TgtCpu;
	if (FWatchDog!=null && MainCpu!=null && FWatchDog.getText().length()!=0) {
		setExtraTextOK(getText());
		// The 32 attribute bytes are tested as a 256-bit set. Index 0 needs bit 159 and index 1
		// needs bit 160, index 2 fails if either bit is set, and any other index is reported as
		// not selected.
		System.arraycopy(MainCpu.getResAttr(MainCpu.getFather(FWatchDog.getText(), Devices.CPU_DEVICES_WatchDog_TimerCounter)),0,Access,0,32);
		switch (FIndex) {
		case 0:
			if (!SYSTEM.TestBit(Access, 159, 256))
				setError("Watchdog does not support reseting of CPU");
			break;
		case 1:
			if (!SYSTEM.TestBit(Access, 160, 256))
				setError("Watchdog does not support generating of NMI");
			break;
		case 2:
			if (SYSTEM.TestBit(Access, 159, 256) || SYSTEM.TestBit(Access, 160, 256))
				setError("Watchdog does not support output to pin");
			break;
		default:
			setError("Watchdog action is not selected");
		}
	}
	else
		setExtraTextOK("");
}

//**********************************************************************

public void itemChanged(TInspItem Item) {
	super.itemChanged(Item);
	// A null Item is a general notification; either that or a change of the linked watchdog
	// triggers a recheck.
	if (Item==null || Item==FWatchDog)
		checkIt_Ex();
}

//**********************************************************************

public TStringList getItems() {
	TStringList Result=null;
	boolean WasErr=false;
	StringBuffer WasExtraText=new StringBuffer();
	int OldIndex=0;
	int Ind=0;
	Result = super.getItems();
	TPE_Sts PE_Sts = FList.PE_Sts;
	TCpu TgtCpu = (TCpu)PE_Sts.TgtCpu;
	if (TgtCpu!=null && FTypeSpec!=null) {
		// Each enum choice is tried in turn, from last to first, with Insp_LocalChange raised. A
		// failing choice stores 1 at its position in PE_Sts.ImageIndexes and a passing one stores
		// 0; TVrntItem sorting reads these values.
		if (FWatchDog==null || TgtCpu.existRes(FWatchDog.getText())) {
			PE_Sts.Insp_LocalChange = true;
			WasErr = get_Error();
			WasExtraText.setLength(0); WasExtraText.append(FExtraText);
			OldIndex = FIndex;
			try {
				for (Ind = ((TEnumSpec)FTypeSpec).FItems.count()-1;Ind>=0; Ind--) {
					setIndex(Ind);
					checkIt();
					if (get_Error())
						PE_Sts.ImageIndexes.a[Ind] = 1;
					else
						PE_Sts.ImageIndexes.a[Ind] = 0;
				}
				FIconPopup = true;
			}
			finally
			{
				// The original index is restored. If the item had an error that the probing
				// cleared, the saved extra text is set again as the error.
				setIndex(OldIndex);
				if (WasErr && !get_Error()) setError(WasExtraText.toString());
				PE_Sts.Insp_LocalChange = false;
			}
		}
		else
			FIconPopup = false;
	}
	else
		FIconPopup = false;
	return Result;
}

//**********************************************************************

public void loadLinks(TAbstractStorage Strg) {
	super.loadLinks(Strg);
	FWatchDog = (TWdogItem)loadLink(Strg,"WDogLink",FWatchDog);
}

//**********************************************************************

public void saveLinks(TAbstractStorage Strg)
{
    super.saveLinks(Strg);
    saveLink(Strg,"WDogLink", FWatchDog);
}

//**********************************************************************

public PEtypes.TAutoConnectResult autoconnect(TStringList ResList,boolean SetEvenBad,boolean SetAnotherGoodFromList,boolean KeepReadOnly) {
    byte[] Access=new byte[32];
    TCpu MainCpu = null;
    int NewIndex=0;
    PEtypes.TAutoConnectResult Result=super.autoconnect(ResList,SetEvenBad,SetAnotherGoodFromList,KeepReadOnly);

	// The rest runs unless KeepReadOnly is set and the item is user read-only, not item read-only
	// and has non-empty text. Even then it acts only when the current value is in error and
	// editable.
	if (!KeepReadOnly || !getUserReadOnly() || getItemReadOnly() || getText().length() == 0) {
		if (get_Error() && !getReadOnly()) {
			MainCpu = (TCpu)FList.PE_Sts.TgtCpu;
			if (FWatchDog!=null && MainCpu!=null && FWatchDog.getText().length()!=0 && MainCpu.existRes(FWatchDog.getText())) {
				System.arraycopy(MainCpu.getResAttr(MainCpu.getFather(FWatchDog.getText(), Devices.CPU_DEVICES_WatchDog_TimerCounter)),0,Access,0,32);
				// The first supported action wins: bit 159 selects 0, otherwise bit 160 selects 1,
				// otherwise 2. acrSET is returned only when this changes the index.
				if (SYSTEM.TestBit(Access, 159, 256))
					NewIndex = 0;
				else if (SYSTEM.TestBit(Access, 160, 256))
					NewIndex = 1;
				else
					NewIndex = 2;
				if (FIndex!=NewIndex)
				{
					Result = PEtypes.TAutoConnectResult.acrSET;
					setIndex(NewIndex);
				}
			}
		}
	}
    return Result;
}

//**********************************************************************
	}

//**********************************************************************
