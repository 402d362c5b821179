/*
 * An inspector group item that never shows itself as a row: it reports itself invisible, stays
 * expanded unless FUserExpandable is set, and passes display, path and saved state through to its
 * children or its parent. Whether its children count is decided by isSupported, which answers true
 * here for every mode. Fast mode gates the disabled check and child enablement, full mode sets
 * FChildsEnabled, and the new-UI mode decides whether content is shown graphically.
 */
package com.lorridor.core.inspector;

import com.lorridor.core.PEinterface.items.IPEInspectorInvisibleControlItem;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.items.InspItms;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public abstract class TInPEinvisibleGrup_Pred extends TGrupItem implements IPEInspectorInvisibleControlItem {
    /**
     * While false, setExpanded ignores the requested state and forces expALWAYS.
     */
    protected boolean FUserExpandable = false;

    /**
     * Modes passed to isSupported; the deprecated boolean overload maps true to FAST and false to
     * FULL.
     */
    public static final int IS_SUPPORTED_MODE_FULL = 0;
    public static final int IS_SUPPORTED_MODE_FAST = 1;
    public static final int IS_SUPPORTED_MODE_DISPLAY_IN_NEW_UI = 2;

    public void _init() {
        // Both constructors call _init, and this check stops a repeated run.
        if (_init_called) {
            return;
        }
        super._init();
    }

    public TInPEinvisibleGrup_Pred() {
        _init();
    }

    public void _copy(TInPEinvisibleGrup_Pred _origin) {
        super._copy(_origin);
        FUserExpandable = _origin.FUserExpandable;
    }

    public TInPEinvisibleGrup_Pred(TInspList List) {
        super(List);
        _init();
    }

    @Override
    public void init() {
        super.init();
        FGrupItemDescendant = true;
        setUI_GroupStyle(Types.GroupItemStyle.PANE);
    }

    @Deprecated
    @Override
    public boolean isDisabledByCondGroup() {
        // When the group is not supported, everything under it counts as disabled, whatever the
        // inherited conditions say.
        if (!isSupported(IS_SUPPORTED_MODE_FAST)) {
            return true;
        } else {
            return super.isDisabledByCondGroup();
        }
    }

    @Override
    public boolean isDisabledByCondGroup(boolean ignoreEnumGroups) {
        if (!isSupported(IS_SUPPORTED_MODE_FAST)) {
            return true;
        } else {
            return super.isDisabledByCondGroup(ignoreEnumGroups);
        }
    }

    @Override
    public boolean isVisibleInUI() {
        return false;
    }

    @Override
    public void setExpanded(final InspItms.TExpanded Exp) {
        if (FUserExpandable) {
            super.setExpanded(Exp);
        } else {
            super.setExpanded(InspItms.TExpanded.expALWAYS);
        }
    }

    @Override
    public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions) {
        // Children's state is saved only while they are enabled; the group writes nothing of its
        // own.
        if (FChildsEnabled) {
            FChilds.saveSimpleState(Ldr, SimpleStateOptions);
        }
    }

    @Override
    public boolean isGrupItemNotVisible() {
        return true;
    }

    public boolean completeVisible() {
        return false;
    }

    public boolean isContentDisplayedInGraphicalUI() {
        return isSupported(IS_SUPPORTED_MODE_DISPLAY_IN_NEW_UI);
    }

    public boolean isSupported(int SupportedMode) {
        return true;
    }

    @Deprecated
    public boolean isSupported(boolean fast) {
        return isSupported(fast ? IS_SUPPORTED_MODE_FAST : IS_SUPPORTED_MODE_FULL);
    }

    @Override
    public boolean isChildEnabled(TInspItem Item) {
        if (!isSupported(IS_SUPPORTED_MODE_FAST)) {
            return false;
        }
        return super.isChildEnabled(Item);
    }

    @Override
    public void addItemsForDisplay(final Insp.TViewItemLevel ViewItemLevel, final TStringList Items, final SYSTEM_PPOINTER Depths,
            final int DepthOffset, final boolean FromOtherBean, final int Mode) {
        // With completeVisible false the group adds no row itself, and its children are added with
        // the same depth offset, but only if canBeDisplayed allows it.
        if (completeVisible()) {
            super.addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
        } else {
            if (canBeDisplayed()) {
                FChilds.do_addItemsForDisplay(ViewItemLevel, Items, Depths, DepthOffset, FromOtherBean, Mode);
            }
        }
    }

    @Override
    public String getItemPath(final String Separator, final int Opt) {
        if (completeVisible()) {
            return super.getItemPath(Separator, Opt);
        } else {
            // Having no row, the group uses the path of the item owning its list, or an empty
            // string when there is none.
            if (FList != null && FList.InItem != null) {
                return FList.InItem.getItemPath(Separator, Opt);
            } else {
                return "";
            }
        }
    }

    @Override
    protected void updateChildrenValidity(final boolean changed) {
        final boolean wasChildsEnabled = FChildsEnabled;
        // Children are enabled exactly when full mode is supported; the XOR detects a change in
        // either direction.
        FChildsEnabled = isSupported(IS_SUPPORTED_MODE_FULL);
        if (wasChildsEnabled ^ FChildsEnabled) {
            super.updateChildrenValidity(true);
            FChilds.itemChanged(null);
            // When children have just become enabled, a parent TGrupPrev still showing the
            // disabled-folder sign is asked to refresh it.
            if (!wasChildsEnabled) {
                if (FList.InItem != null && FList.InItem instanceof TGrupPrev && FList.InItem.getStatusSign() == Insp.INSPII_CLSFLDR_DSBL) {
                    ((TGrupPrev) FList.InItem).updStatusSign();
                }
            }
        } else {
            // Without an enablement change, the inherited update runs only if the caller reports a
            // change.
            if (changed) {
                super.updateChildrenValidity(true);
            }
        }
    }
}
