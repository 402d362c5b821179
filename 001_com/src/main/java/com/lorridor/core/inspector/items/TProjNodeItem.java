/*
 * Inspector item whose choice list is built from the current project: the names of enabled
 * components and, optionally, the main CPU, filtered by the bits of FShowProjNodes. The show
 * accessors read and write single bits. loadItem and saveItem store the three flags as booleans,
 * and check tests the current text against a freshly built list. init sets the flags to 1, so by
 * default only components whose NodeInfo.Predecessor is false are listed.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

public class TProjNodeItem extends TVrntItem
{
    // bit set: 1 = beans, 2 = target CPU, 4 = inherited beans
    public int FShowProjNodes;

    public void _init()
    {
        if (_init_called) return;
        super._init();
    }

    public TProjNodeItem()
    {
        _init();
    }

    public void _copy(TProjNodeItem _origin)
    {
        super._copy(_origin);
        this.FShowProjNodes = _origin.FShowProjNodes;
    }

    public Object _clone()
    {
        TProjNodeItem dest = new TProjNodeItem();
        dest._copy(this);
        return dest;
    }


    public TProjNodeItem(TInspList List)
    {
        super(List);
        _init();
    }

    public void init()
    {
        super.init();
        FShowProjNodes = 1;
    }

    public TStringList getItems()
    {
        TStringList Result = null;
        TProject Prj = null;
        TCompnt Bean = null;

        // The parent's list is extended in place. The caller owns the result and must destroy it,
        // as check does.
        Result = super.getItems();
        Prj = (TProject)FList.PE_Sts.Project;
        Bean = null;
        for ( ; ; )
        {
            // The previous component is passed in, starting from null, and the loop ends when null
            // comes back.
            Bean = Prj.getNextEnabledCompnt(Bean);
            if (Bean == null) break;
            // Nothing is added unless bit 1 is set; then components without a predecessor are
            // always added, and the rest only through getShowInhrBeans.
            if (getShowBeans() && (!Bean.NodeInfo.Predecessor || getShowInhrBeans()))
                Result.add(Bean.getCompName());
        };
        // The main CPU is appended after all components, and only when bit 2 is set and the
        // project has a main CPU.
        if (getShowTargetCpu())
            if (Prj.FMainCpu != null)
                Result.add(Prj.FMainCpu.getCompName());
        return Result;
    }

    public boolean getShowBeans()
    {
        if ((1 & FShowProjNodes) != 0)
            return true;
        else
            return false;
    }

    public void setShowBeans(boolean Show)
    {
        if (Show)
            FShowProjNodes |= 1;
        else
            FShowProjNodes &= ~1;
    }

    public boolean getShowTargetCpu()
    {
        if ((2 & FShowProjNodes) != 0)
            return true;
        else
            return false;
    }

    public void setShowTargetCpu(boolean Show)
    {
        if (Show)
            FShowProjNodes |= 2;
        else
            FShowProjNodes &= ~2;
    }

    public boolean getShowInhrBeans()
    {
        // Bit 4 counts only together with bit 1. For example, FShowProjNodes = 4 gives false here
        // and 5 gives true, although setShowInhrBeans stores bit 4 on its own.
        if (
            ((1 & FShowProjNodes) != 0) &&
            ((4 & FShowProjNodes) != 0)
          )
            return true;
        else
            return false;
    }

    public void setShowInhrBeans(boolean Show)
    {
        if (Show)
            FShowProjNodes |= 4;
        else
            FShowProjNodes &= ~4;
    }

    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);
        // Each flag defaults to its current value, so a missing key keeps what init set. The
        // default for ShowInhrBeans depends on bit 1, which has just been loaded.
        setShowBeans(Strg.loadBoolean("ShowBeans", getShowBeans()));
        setShowTargetCpu(Strg.loadBoolean("ShowTargetCPU", getShowTargetCpu()));
        setShowInhrBeans(Strg.loadBoolean("ShowInhrBeans", getShowInhrBeans()));
    }

    public void saveItem(TAbstractStorage Strg)
    {
        super.saveItem(Strg);
        // ShowInhrBeans is written through its getter, so a set bit 4 is saved as false while bit
        // 1 is clear.
        Strg.saveBoolean("ShowBeans", getShowBeans());
        Strg.saveBoolean("ShowTargetCPU", getShowTargetCpu());
        Strg.saveBoolean("ShowInhrBeans", getShowInhrBeans());
    }

    public void check()
    {
        TStringList Itms = null;
     
        super.check();
        // Empty text is reported before any list is built.
        if (getText().length() == 0)
            this.setError("No name selected");
        else
        {
            Itms = getItems();
            if (Itms.indexOf(getText()) < 0)
                this.setError("Unknown name");
            Itms.Destroy();
        };
    };

}
