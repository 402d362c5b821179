/*
 * Enumerated inspector item that chooses what a linked watchdog does: index 0 resets the CPU, 1
 * raises an NMI and 2 drives an output pin. The linked TWdogItem is resolved through the target
 * CPU to its parent watchdog or timer-counter device, whose attributes d_WReset and d_WNMI decide
 * which choices are valid; check reports a mismatch as an error. getItems reuses the check to mark
 * every choice with an icon, autoconnect switches to the first supported action when the current
 * one fails, and a change to the linked watchdog triggers a recheck.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItem;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import java.util.EnumSet;
import java.util.Set;

public class TWdogActnItem extends TEnumBoolItem_Pred implements IPEInspectorEnumItem, IPEInspectorEnumStyleItem {

    /**
     * The linked watchdog may be null; check then clears the extra text and skips validation.
     */
    private TWdogItem watchDogItem;

	public TWdogItem getWatchDog() {
		return watchDogItem;
	}

	public void setWatchDog(TWdogItem wDogItem) {
		this.watchDogItem=wDogItem;
	}

    public void _init() {
        if (_init_called) return;
        super._init();
    }
    public TWdogActnItem() {
        _init();
    }
    public void _copy(TWdogActnItem _origin) {
        super._copy(_origin);
        watchDogItem=_origin.watchDogItem;
}
  public Object _clone() { Object dest = new TWdogActnItem(); ((TWdogActnItem)dest)._copy(this); return dest; }

    public TWdogActnItem(TInspList List) {
        super(List);
        _init();
    }

  @Override
      
public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue() {
      return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
}

    public void check() {

        Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        TCpu MainCpu = FList.PE_Sts.TgtCpu;

        super.check();
        // With no watchdog, no CPU or an empty watchdog name, there is nothing to validate
        // against, so the method leaves no extra text and adds no error of its own.
        if ((watchDogItem == null) || (MainCpu == null) || (watchDogItem.getText().length() == 0)) {
            setExtraTextOK("");
            return;
        }

        // The extra text shows the chosen action whenever validation actually runs.
        setExtraTextOK(getText());
        // The attributes belong to the watchdog's parent among the watchdog and timer-counter
        // devices, not to the watchdog name itself.
        Access = MainCpu.getResAttr(MainCpu.getFather(watchDogItem.getText(), TAnyDevice.CPU_DEVICES_WatchDog_TimerCounter));

        switch (FIndex) {
            case 0:
                if (!Access.contains(TAnyDevice.TCPUDevices.d_WReset)) {
                    setError("Watchdog does not support reseting of CPU");
                }
                break;

            case 1:
                if (!Access.contains(TAnyDevice.TCPUDevices.d_WNMI)) {
                    setError("Watchdog does not support generating of NMI");
                }
                break;

            case 2:
                if (Access.contains(TAnyDevice.TCPUDevices.d_WReset) || Access.contains(TAnyDevice.TCPUDevices.d_WNMI)) {
                    setError("Watchdog does not support output to pin");
                }
                break;

            // Any other index, including no selection, counts as an unselected action.
            default:
                setError("Watchdog action is not selected");
                break;
        }
    } // TWdogActnItem.check

  public void itemChanged (TInspItem Item){
    super.itemChanged(Item);
    // A recheck runs on a general notification (null) or when the linked watchdog changes.
    if ((Item == null) || (Item == watchDogItem))
      checkIt_Ex();    
  }

    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes) {

        TStringList result = null;
        TPE_Sts peSts = FList.PE_Sts;
        TCpu tgtCpu = peSts.TgtCpu;
        boolean wasErr = false;
        String wasExtraText = "";
        int oldIndex = 0;

        result = super.getItems(imageIndexes);

        // Without a CPU or a type spec no choice can be probed, so the icon popup is turned off.
        if ((tgtCpu == null) || (FTypeSpec == null)) {
            //  nothing to do
            FIconPopup = false;
        }
        // check
        else if ((watchDogItem != null) && (!tgtCpu.existRes(watchDogItem.getText()))) {
            FIconPopup = false;
        } else if (imageIndexes != null) {
            // Insp_LocalChange stays set while the choices are probed, and the finally block
            // clears it.
            peSts.Insp_LocalChange = true;
            wasErr = get_Error();
            wasExtraText = getExtraText();
            oldIndex = FIndex;

            // try every value and mark the ones that give an error
            try {
                // Each choice is set and checked from the last index down to 0; a choice that
                // gives an error gets image index 1, and any other choice gets 0.
                for (int Ind = ((TEnumSpec) FTypeSpec).FItems.count() - 1; Ind >= 0; Ind--)
                {
                    setIndex(Ind);
                    checkIt();
                    if (get_Error()) {
                        imageIndexes.setImageIndex(Ind, 1);
                    } else {
                        imageIndexes.setImageIndex(Ind, 0);
                    }
                }
                FIconPopup = true;
            } finally {
                // The original index is restored afterwards, and if the item had an error before
                // probing but lost it, the error is set again from the saved extra text.
                setIndex(oldIndex);
                if (wasErr && !get_Error())
                    setError(wasExtraText);
                peSts.Insp_LocalChange = false;
            }
        }

        return result;
    } //TWdogActnItem.getItems

  public void loadLinks(TAbstractStorage Strg) {
    super.loadLinks(Strg);
    watchDogItem = (TWdogItem) loadLink(Strg, "WDogLink", watchDogItem);
  }
            
  public void saveLinks(TAbstractStorage Strg) {
    super.saveLinks(Strg);
    saveLink(Strg, "WDogLink", watchDogItem);
  }

    @Override
    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly) {

        Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        TCpu MainCpu = null;
        int NewIndex = 0;
        PEtypes.TAutoConnectResult Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);

        // A user-fixed, non-empty value is kept when KeepReadOnly is requested, unless the item
        // itself is read-only.
        if (KeepReadOnly && getUserReadOnly() && !getItemReadOnly() && getText().length() != 0)
            return Result;

        if (get_Error() && !getReadOnly()) {

            MainCpu = FList.PE_Sts.TgtCpu;

            if ((watchDogItem != null) && (watchDogItem.getText().length() != 0) && (MainCpu != null) && MainCpu.existRes(watchDogItem.getText()))
            {
                Access = MainCpu.getResAttr(MainCpu.getFather(watchDogItem.getText(), TAnyDevice.CPU_DEVICES_WatchDog_TimerCounter));

                // Reset wins over NMI, and the pin is the fallback: a watchdog that supports both
                // reset and NMI gets index 0, and one that supports neither gets 2.
                if (Access.contains(TAnyDevice.TCPUDevices.d_WReset))
                    NewIndex = 0;
                else if (Access.contains(TAnyDevice.TCPUDevices.d_WNMI))
                    NewIndex = 1;
                else
                    NewIndex = 2;

                // acrSET is reported only when the index actually changes.
                if (FIndex != NewIndex) {
                    Result = PEtypes.TAutoConnectResult.acrSET;
                    setIndex(NewIndex);
                }
            }
        }
        return Result;
    }
}
