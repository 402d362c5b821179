/*
 * An enumerated inspector item linked to a peripheral item through FPeriphery. Building its list
 * can probe every choice by selecting and checking it, record in the image indexes whether it gave
 * a non-script error, and then restore the earlier selection and error. autoconnect uses these
 * marks to choose the first error-free choice when the current one is wrong or unset. The link is
 * saved and loaded as PrphLink, and a non-empty FSymbolValue replaces the text value.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.PEinterface.items.IPEInspectorEnumItem;
import com.lorridor.core.PEinterface.items.IPEInspectorEnumStyleItem;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.TEdgeItem;
import com.lorridor.core.inspector.items.TEnumBoolItem_Pred;
import com.lorridor.core.inspector.items.TEnumSpec;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

public abstract class TPrphCtrl extends TEnumBoolItem_Pred implements IPEInspectorEnumItem, IPEInspectorEnumStyleItem {
    public boolean FInsideGetItems;
    public TPrphItem FPeriphery;

    public StringBuffer FSymbolValue;

    public void _init() {
        if (_init_called) {
            return;
        }
        super._init();
        FSymbolValue = new StringBuffer();
    }

    public TPrphCtrl() {
        _init();
    }

    public void _copy(final TPrphCtrl _origin) {
        super._copy(_origin);
        FInsideGetItems = _origin.FInsideGetItems;
        FPeriphery = _origin.FPeriphery;
        // The buffer is refilled rather than shared, so the copy's symbol text stays independent
        // of the original.
        FSymbolValue.setLength(0);
        FSymbolValue.append(_origin.FSymbolValue);
    }

    public TPrphCtrl(final TInspList List) {
        super(List);
        _init();
    }


    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes) {
        int oldIndex = 0;

        final TPE_Sts peSts = FList.PE_Sts;
        boolean wasErr = false;
        String wasExtraText = "";
        final TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
        TStringList result = super.getItems(imageIndexes);
        if (targetCpu != null && FTypeSpec != null) {
            // If the target CPU lacks the linked peripheral, choices are not probed and no icon
            // popup is offered; edge items skip this check.
            if ((FPeriphery != null) && (!targetCpu.existRes(FPeriphery.getSelPeripheral()))
                    && !(this instanceof TEdgeItem)) {
                FIconPopup = false;
            } else {
                // Probing happens only when image indexes are requested; with null the list is
                // returned unmarked.
                if (imageIndexes != null) {
                    // Error state, extra text and index are saved so the finally block can undo
                    // the probing.
                    peSts.Insp_LocalChange = true;
                    wasErr = get_Error();
                    wasExtraText = getExtraText();
                    oldIndex = FIndex;
                    FInsideGetItems = true;
                    try {
                        // mark each item's icon by whether selecting it produces an error
                        for (int Ind = ((TEnumSpec) FTypeSpec).FItems.count() - 1; Ind >= 0; Ind--) {
                            // Each probe really changes the selection, which is why restoring
                            // afterwards is needed.
                            setIndex(Ind);
                            checkIt();
                            if (isNonScriptError()) {
                                imageIndexes.setImageIndex(Ind, 1);
                            } else {
                                imageIndexes.setImageIndex(Ind, 0);
                            }
                        }
                        FIconPopup = true;
                    } finally {
                        FInsideGetItems = false;
                        // The loop ends on index 0, so with three choices and original index 2
                        // setIndex(2) restores it, while original index 0 needs only a re-check.
                        if (FIndex == oldIndex) {
                            checkIt_Ex();
                        } else {
                            setIndex(oldIndex);
                        }
                        // An error present before probing but cleared by it is restored with its
                        // saved extra text.
                        if (wasErr && !get_Error()) {
                            setError(wasExtraText);
                        }
                        peSts.Insp_LocalChange = false;
                    }
                }
            }
        } else {
            FIconPopup = false;
        }
        return result;
    }

    @Override
    public void loadLinks(final TAbstractStorage Strg) {
        super.loadLinks(Strg);
        FPeriphery = (TPrphItem) loadLink(Strg, "PrphLink", FPeriphery);
    }

    @Override
    public void saveLinks(final TAbstractStorage Strg) {
        super.saveLinks(Strg);
        saveLink(Strg, "PrphLink", FPeriphery);
    }

    @Override
    public void saveSimpleState(final TXML_Storage Ldr, final int SimpleStateOptions) {
        TStringList AttrNames = null;
        TStringList AttrValues = null;
        // A custom entry is written only for an enabled, error-free item whose extra text is
        // non-empty and differs from its text: the tag adds sel_value with the extra text and
        // stores the text as data.
        if ((!get_Error()) && isEnabled() && !getExtraText().contentEquals(getText()) && getExtraText().length() != 0) {
            AttrNames = new TStringList();
            AttrValues = new TStringList();
            getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
            AttrNames.add("sel_value");
            AttrValues.add(Utils_XML_Cnv.toXMLformat(getExtraText()));
            Ldr.saveTagWithValues(Utils_Text.makeIdentifier_NotNum(getItemName()), AttrNames, AttrValues, false);
            AttrValues.clear();
            AttrValues.add(getText());
            Ldr.addData(AttrValues);
            Ldr.saveSectionEnd("", Utils_Text.makeIdentifier_NotNum(getItemName()), false);
            AttrNames.Destroy();
            AttrValues.Destroy();
        } else {
            super.saveSimpleState(Ldr, SimpleStateOptions);
        }
    }

    @Override
    public void itemChanged(final TInspItem Item) {
        super.itemChanged(Item);
        // A change reported for the linked peripheral, or with a null item, re-checks this item.
        if ((Item == FPeriphery) || (Item == null)) {
            checkIt_Ex();
        }
    }



    @Override
    public String getTextValue() {
        if (FSymbolValue.length() != 0) {
            return FSymbolValue.toString();
        } else {
            return super.getTextValue();
        }
    }

    @Override
    public int getIndexFromDefinedValue(final String DefinedValue) {
        DelphiSystem.Assert(false, "TPrphCtrl.getIndexFromDefinedValue must be redefied in descedant");
        return -1;
    }
    
    @Override
    public PEtypes.TAutoConnectResult autoconnect(final TStringList resList, final boolean setEvenBad,
            final boolean setAnotherGoodFromList, final boolean keepReadOnly)
    {
        PEtypes.TAutoConnectResult result;
        int origIndx;
        TStringList items = null;
        
        result = super.autoconnect(resList, setEvenBad, setAnotherGoodFromList, keepReadOnly);
        // Read-only items keep the inherited result, as do user read-only items with text when
        // keepReadOnly is set.
        if (getItemReadOnly()) {
            return result;
        }
        if (keepReadOnly && getUserReadOnly() && !getItemReadOnly() && getText().length() != 0) {
            return result;
        }
        origIndx = getListIndex();
        // Only an item with an error or no selection looks for another choice.
        if (get_Error() || (getListIndex() < 0)) {
            final TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
            items = getItems(imageIndexes);
            try {
                // FIconPopup false means getItems did not probe, so there are no marks to choose
                // from.
                if (!FIconPopup) {
                    return result;
                }
                int Ind;
                // Picks the first choice marked 0, meaning no error; if every mark is 1, Ind
                // reaches the count and the selection stays.
                for (Ind = 0; Ind < items.count(); Ind++) {
                    if (imageIndexes.getImageIndex(Ind) == 0) {
                        break;
                    }
                }
                if (Ind < items.count()) {
                    setIndex(Ind);
                }
            } finally{
                items.Destroy();
            }
        }
        
        // No selection yields acrERROR, a moved selection acrSET; for example original index -1
        // and new index 2 gives acrSET.
        if (getListIndex() < 0) {
            result = PEtypes.TAutoConnectResult.acrERROR;
        } else if (getListIndex() != origIndx) {
            result = PEtypes.TAutoConnectResult.acrSET;
        }
        return result;
    }
}
