/*
 * Shows items taken from the CPU bean in place of this hidden group. The project's
 * addItemsForDisplayFromCpuForAnotherBean is used, with FImportSymbols as the list of wanted
 * symbols. The symbol list and the forced level are saved and loaded as item properties, and the
 * list is mirrored into UI state when the inspector asks for it. A listener on the list drives
 * importSymbolsChanged, which marks the owning list changed. saveSimpleState gathers the same
 * imported items and writes out the top-level ones.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TIntegerDArray;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TImportPropFromCpu extends TInPEinvisibleGrup_Pred {
    /**
     * This default is replaced by itlHIDDEN in init, so an item only imports at a fixed level when
     * storage sets one.
     */
    public Insp.TItemLevel FForceImportItemLevel = Insp.TItemLevel.itlBASIC;
    public TStringList FImportSymbols;

    @Override
    public void _init() {
        if (_init_called) { return; }
        super._init();
    }

    public TImportPropFromCpu() {
        super();
        _init();
    }

    public void _copy(TImportPropFromCpu _origin) {
        super._copy(_origin);
        FForceImportItemLevel = _origin.FForceImportItemLevel;
        FImportSymbols = _origin.FImportSymbols;
    }

    @Override
    public Object _clone() {
        TImportPropFromCpu dest = new TImportPropFromCpu();
        dest._copy(this);
        return dest;
    }

    public TImportPropFromCpu(final TInspList List) {
        super(List);
        _init();
    }

    @Override
    public void init() {
        super.init();
        // Clears the 0x100000 bit of the state set by super.init.
        FItemState = FItemState & (~0x100000);
        // The list and its listener are created here, so init must run before loadItem, which
        // fills this list in place.
        FImportSymbols = new TStringList();
        FImportSymbols.addListener(new TImportPropFromCpu_Events(this));
        FForceImportItemLevel = Insp.TItemLevel.itlHIDDEN;
    }

    @Override
    public void Destroy() {
        // The symbol list is freed before the base class is destroyed, and the field is nulled.
        SysUtils.DestroyNotNil(FImportSymbols);
        FImportSymbols = null;
        super.Destroy();
    }

    @Override
    public void assign(final TPersistent Source) {
        super.assign(Source);
        if (Source instanceof TImportPropFromCpu) {
            // Fills this item's own list from the source's list, whereas _copy shares the list
            // object itself.
            FImportSymbols.assign((((TImportPropFromCpu) Source)).FImportSymbols);
            FForceImportItemLevel = (((TImportPropFromCpu) Source)).FForceImportItemLevel;
        }
    }

    @Override
    public void loadItem(final TAbstractStorage Strg) {
        super.loadItem(Strg);
        Strg.loadText("ImportSymbols", FImportSymbols);
        // The current level is the fallback, so a missing key leaves the level from init in place.
        FForceImportItemLevel = Utils_Text.string2enum(Strg.loadString("ForceImportItemLevel", ""), Insp.ITEM_LEVEL_2_IDSTR, FForceImportItemLevel);
    }

    @Override
    public void saveItem(final TAbstractStorage Strg) {
        super.saveItem(Strg);
        Strg.saveText("ImportSymbols", FImportSymbols);
        Strg.saveString("ForceImportItemLevel", Insp.ITEM_LEVEL_2_IDSTR[FForceImportItemLevel.ordinal()].toString());
    }

    @Override
    public void saveState(final TAbstractStorage Strg) {
        super.saveItem(Strg);
        // The symbols go under "UI_ImportSymbols" only when the item has a list and that list's
        // settings ask for UI state to be saved.
        if ((this.FList != null) && this.FList.PE_Sts.Insp_SaveStateForUIxml) {
            Strg.saveText("UI_ImportSymbols", FImportSymbols);
        }
    }

    @Override
    public void addItemsForDisplay(final Insp.TViewItemLevel ViewItemLevel, final TStringList Items, SYSTEM_PPOINTER Depths, final int DepthOffset, boolean FromOtherBean, final int Mode) {
        super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
        // Example: with a forced level of itlBASIC, an expert viewer gets the imported items at
        // itvlEXPERT, while a viewer below itlBASIC gets none. With itlHIDDEN, the viewer's own
        // level is passed through.
        if (FForceImportItemLevel != Insp.TItemLevel.itlHIDDEN) {
            if (ViewItemLevel.isGeqThan(FForceImportItemLevel)) {
                (((TProject) this.FList.PE_Sts.Project)).addItemsForDisplayFromCpuForAnotherBean(FImportSymbols, Insp.TViewItemLevel.itvlEXPERT, Items, Depths, DepthOffset);
            }
        } else {
            (((TProject) this.FList.PE_Sts.Project)).addItemsForDisplayFromCpuForAnotherBean(FImportSymbols, ViewItemLevel, Items, Depths, DepthOffset);
        }
    }

    @Override
    public void saveSimpleState(final TXML_Storage Ldr, final int SimpleStateOptions) {
        TIntegerDArray Depths = null;
        SYSTEM_PPOINTER depthsPtr = null;
        int Ind = 0;
        super.saveSimpleState(Ldr, SimpleStateOptions);
        TStringList Items = new TStringList();
        try {
            Depths = new TIntegerDArray(0);
            depthsPtr = new SYSTEM_PPOINTER(Depths);
            ((TProject) this.FList.PE_Sts.Project).addItemsForDisplayFromCpuForAnotherBean(FImportSymbols, Insp.TViewItemLevel.itvlEXPERT, Items, depthsPtr, 0);
            // The callee may replace the depths array through the pointer, so the array is read
            // back before it is indexed.
            Depths = (TIntegerDArray) depthsPtr.val;
            for (Ind = 0; Ind <= Items.count() - 1; Ind++) {
                // Only entries at depth 0 are saved directly; deeper entries are left to whatever
                // the top-level items do in their own saveSimpleState.
                if (Depths.a[Ind] == 0) {
                    (((TInspItem) Items.getObject(Ind))).saveSimpleState(Ldr, SimpleStateOptions);
                }
            }
            SysUtils.DestroyNotNil(Depths);
            Depths = null;
        } finally {
            // The temporary item list is freed even if saving throws.
            Items.Destroy();
        }
    }

    /*--------------------------------------------- Events ------------------------------------------*/
    public void importSymbolsChanged(TObject Sender) {
        // Marks the owning list changed unless component testing is ctCHG and the macro
        // processor's current comp is this item's own bean.
        if ((FList != null) && ((FList.PE_Sts.CompTesting != PEtypes.TCompTesting.ctCHG) || (((TMacroProcessor) FList.PE_Sts.MP).comp != Beans.getBeanFromItem(this)))) {
            FList.changed();
        }
    }

    @Override
    public boolean isSupported(final boolean fast) {
        // Always reports support, so the base class's support check never disables the imported
        // children.
        return true;
    }

}
