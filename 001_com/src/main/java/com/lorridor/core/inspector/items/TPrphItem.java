/*
 * Models an inspector item whose value names a target-CPU resource (a peripheral). It claims and
 * releases that resource, validates the chosen value, and lists candidate values with status
 * icons. Nearly all state lives in the FPrphState bit set: requested allocation, actual
 * allocation, re-entry guards, quiet checking, sharing and auto-set mode each use separate bits.
 * setText releases the old resource through do_dealloc, stores the new text, and claims the new
 * resource through do_alloc. checkValue reports problems through addError, and isValueOK and
 * isValueError wrap it with error text suppressed. Candidates come from true_getItems, are cached
 * by true_getItems_Cached and get icon codes in getItems_F; the auto-connect methods read those
 * codes to choose a value.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Icon codes for candidates are written into the shared array FList.PE_Sts.ImageIndexes, in step
 * with the returned string list. A caller must therefore read the array right after getItems and
 * before any other call that refills it.
 */
public class TPrphItem extends TVrntItem
{
    /**
     * When true, true_getItems_Cached keeps FTrueGetItemsCache and rebuilds it only when the
     * target CPU or the father's text no longer matches FTrueGetItemsCacheForCpu and
     * FTrueGetItemsCacheForFather. init sets it to true.
     */
    public boolean FTrueGetItemsCacheAble;
    /**
     * Holds candidate names only; icons are recomputed on each cached read, because the icon array
     * is shared and overwritten by other queries.
     */
    public TStringList FTrueGetItemsCache;
    public TCpu FTrueGetItemsCacheForCpu;
    /**
     * Father text the cache was built for. It is empty when the cache was built without a father,
     * and the staleness test treats an empty buffer as matching a null FFather.
     */
    public StringBuffer FTrueGetItemsCacheForFather;
    /**
     * A 32-byte (256-bit) attribute set of excluded bits, passed to the CPU resource queries
     * together with FAccess; correctAccess rejects any access that shares a bit with it.
     */
    public byte[] FNotAccess;
    /**
     * Nesting counter; while above zero, addError and setExtraText leave the shown text alone, so
     * isValueOK and isValueError can run checkValue silently. It is raised and lowered in pairs
     * inside try/finally.
     */
    public short FErrorLock;
    /**
     * Bits used here: 1 allocation requested, 2 allocated, 4 alloc/dealloc running, 8 reconnect
     * running, 0x10 reconnect asked again, 0x20 supported even when not allocated, 0x40/0x80/0x100
     * auto-set mode, 0x400 error seen, 0x800 quiet check, 0x1000 required, 0x4000 allocate
     * "Never", 0x8000 allow sharing, 0x10000 changeable sharing, 0x20000 shared mode, 0x40000
     * design-time sharing, 0x80000 set bean name.
     */
    public int FPrphState; // bit flags of the peripheral item state
    /**
     * Optional parent peripheral item. When it has text, candidates are limited to children of its
     * value and checkFather checks membership. It is persisted as the FthrLink link.
     */
    public TPrphItem FFather;
    /**
     * Special register names of which a candidate must have at least one (required) or none
     * (forbidden); see complySpecRegs, which ignores blank entries.
     */
    public TStringList FSpecRegsRequired;
    public TStringList FSpecRegsForbidden;
    /**
     * Required attribute bits; a candidate access must contain all of them unless the
     * FVariantAccess alternative matches.
     */
    public byte[] FAccess;
    /**
     * Alternative required attribute set. While it is not all zero, true_getItems and checkFather
     * run a second query with it and accept its matches as well.
     */
    public byte[] FVariantAccess;
    /**
     * Error text that check adds whenever the buffer is non-empty.
     */
    public StringBuffer FCPUDB_Error;

    /**
     * Returns early when _init_called is already set. It creates the buffers and the three 32-byte
     * access sets that _copy later overwrites element by element.
     */
    @Override
    public void _init()
    {
        if (_init_called)
            return;
        super._init();
        FTrueGetItemsCacheForFather = new StringBuffer();
        FNotAccess = new byte[32];
        FAccess = new byte[32];
        FVariantAccess = new byte[32];
        FCPUDB_Error = new StringBuffer();
    }

    public TPrphItem()
    {
        super();
        _init();
    }

    /**
     * Copies field by field. Buffers and byte arrays get the origin's contents, but the cache
     * list, the father and the two special register lists are shared with the origin by reference.
     */
    public void _copy(TPrphItem _origin)
    {
        super._copy(_origin);
        FTrueGetItemsCacheAble = _origin.FTrueGetItemsCacheAble;
        FTrueGetItemsCache = _origin.FTrueGetItemsCache;
        FTrueGetItemsCacheForCpu = _origin.FTrueGetItemsCacheForCpu;
        FTrueGetItemsCacheForFather.setLength(0);
        FTrueGetItemsCacheForFather.append(_origin.FTrueGetItemsCacheForFather);
        // The copy loops cover all 32 bytes and rely on both items' arrays having been sized 32 by
        // _init.
        int max_ = FNotAccess.length;
        for (int index_ = 0; index_ < max_; index_++)
            FNotAccess[index_] = _origin.FNotAccess[index_];

        FErrorLock = _origin.FErrorLock;
        FPrphState = _origin.FPrphState;
        FFather = _origin.FFather;
        FSpecRegsRequired = _origin.FSpecRegsRequired;
        FSpecRegsForbidden = _origin.FSpecRegsForbidden;
        int max_1 = FAccess.length;
        for (int index_ = 0; index_ < max_1; index_++)
            FAccess[index_] = _origin.FAccess[index_];

        int max_2 = FVariantAccess.length;
        for (int index_ = 0; index_ < max_2; index_++)
            FVariantAccess[index_] = _origin.FVariantAccess[index_];

        FCPUDB_Error.setLength(0);
        FCPUDB_Error.append(_origin.FCPUDB_Error);
    }

    /**
     * Builds a fresh item through the no-argument constructor and fills it with _copy.
     */
    @Override
    public Object _clone()
    {
        TPrphItem dest = new TPrphItem();
        dest._copy(this);
        return dest;
    }

    public TPrphItem(TInspList List)
    {
        super(List);
        _init();
    }

    /**
     * Zeroes the three access sets, so the FVariantAccess pass in true_getItems and checkFather is
     * skipped until it is set. It then requests allocation, creates empty special register lists,
     * clears auto-set and turns candidate caching on.
     */
    @Override
    public void init()
    {
        super.init();
        System.arraycopy(new byte[32], 0, FAccess, 0, 32);
        System.arraycopy(new byte[32], 0, FVariantAccess, 0, 32);
        System.arraycopy(new byte[32], 0, FNotAccess, 0, 32);
        FSortStyle = 11;
        FIconPopup = true; 
        setAllocate(true);
        FSpecRegsRequired = new TStringList();
        FSpecRegsForbidden = new TStringList();
        setAutoSet(Hw_Items.TAutoSet.as_NONE);
        FTrueGetItemsCacheAble = true;
    }

    /**
     * Defaults for items created as new: deletable, line-editable, auto-set ONE_OK and peripheral
     * required.
     */
    @Override
    public void initBWnewItem()
    {
        super.initBWnewItem();
        FCanDelete = true;
        setEditLine(true);
        setAutoSet(Hw_Items.TAutoSet.as_ONE_OK);
        setPrphRequired(true);
    }

    /**
     * The order matters. The item is unregistered from the CPU's shared-peripheral list and its
     * resource is released, with a family-owner check, before the owned lists and the cache are
     * freed and the inherited destructor runs.
     */
    @Override
    public void Destroy()
    {
        if (CpuComponents.getTgtCpuFromItem(this) != null)
        	CpuComponents.getTgtCpuFromItem(this).sharedPeripheralItem(this, false);
        do_dealloc(false);
        if (FSpecRegsRequired != null)
            FSpecRegsRequired.Destroy();
        if (FSpecRegsForbidden != null)
            FSpecRegsForbidden.Destroy();
        SysUtils.DestroyNotNil(FTrueGetItemsCache);
        FTrueGetItemsCache = null;
        super.Destroy();
    }

    /**
     * Runs the same unregister-and-release steps as Destroy, then asserts that the release cleared
     * the allocated bit.
     */
    @Override
    public void prepare_destroy()
    {
        if (CpuComponents.getTgtCpuFromItem(this) != null)
        	CpuComponents.getTgtCpuFromItem(this).sharedPeripheralItem(this, false);
        do_dealloc(false);
        DelphiSystem.Assert(!getAllocated(), "TPrphItem.prepare_destroy: not getAllocated");
        super.prepare_destroy();
    }

    /**
     * After the inherited assignment, allocation request and auto-set are copied through their
     * setters, so setAllocate may release or claim a resource at once. The father is shared by
     * reference, and the special register lists receive copies of the source's entries.
     */
    @Override
    public void assign(TPersistent Source)
    {
        super.assign(Source);
        if (Source instanceof TPrphItem)
        {
            setAllocate(((TPrphItem) Source).getAllocate());
            setAutoSet(((TPrphItem) Source).getAutoSet());
            FFather = ((TPrphItem) Source).FFather;
            FSpecRegsRequired.assign(((TPrphItem) Source).FSpecRegsRequired);
            FSpecRegsForbidden.assign(((TPrphItem) Source).FSpecRegsForbidden);
        }
    }

    /**
     * Walks up through each owning list's InItem recursively. The item counts as visible only if
     * it and every ancestor are visible and not at level itlHIDDEN.
     */
    public boolean setText_isItemVisible(TInspItem Item)
    {
        boolean Result = false;
        if (Item.getVisible() && Item.getItemLevel() != Insp.TItemLevel.itlHIDDEN) {
            if (Item.FList != null && Item.FList.InItem != null)
                Result = setText_isItemVisible(Item.FList.InItem);
            else
                Result = true;
        }else
            Result = false;
        return Result;
    }

    /**
     * Does nothing when the text is unchanged. Otherwise it releases the resource held under the
     * old text, stores the new text between the two change hooks, claims the resource under the
     * new text, and then notifies.
     */
    @Override
    public void setText(String NewText)
    {
        StringBuffer New_Text = new StringBuffer();
        TCompnt Bean = null;
        TCpu MainCpu = null;
        boolean WasScrChDis = false;
        if (!new String(NewText).contentEquals(getText())) {
        	New_Text.setLength(0);
        	New_Text.append(NewText);
            Bean = Beans.getBeanFromItem(this);
            MainCpu = CpuComponents.getTgtCpuFromItem(this);
            // Passing true skips the family-owner check at this point; the block below runs that
            // check only if the new value ended up allocated.
            do_dealloc(true);
            just_beforeChange();
            FValue.setLength(0);
            FValue.append(New_Text);
            just_afterChange();
            do_alloc(true);
            do_changed();
            // Script checking on the bean is switched off during checkFamilyOwners and restored in
            // finally, even if the check throws.
            if (getAllocated()) {
                // checking who can now use the peripheral...
                if (Bean != null) {
                    WasScrChDis = Bean.ScriptCheckingDisabled;
                    Bean.ScriptCheckingDisabled = true;
                }else
                    WasScrChDis = false;
                try {
                    ((TProject) FList.PE_Sts.Project).checkFamilyOwners();
                }finally {
                    if (Bean != null)
                        Bean.ScriptCheckingDisabled = WasScrChDis;
                }
            }
            // XOR: re-checks only when the shown error state differs from what a quiet check of
            // the new text predicts. For example, an error shown and a valid new value gives true
            // ^ false = true, so checkIt_Ex runs.
            if (get_Error() ^ isValueError(New_Text.toString())) // error indication have changed
                checkIt_Ex();
            // Renames the bean after the peripheral only when this item has SetBeanName set, the
            // config asks for it, a bean exists and no error is shown. A target CPU must also
            // exist, no bean state may be loading unless a template is, and the bean must be a
            // peripheral-init bean.
            if (getSetBeanName() && FList.PE_Sts.CnfAssignBeanNameToPrph && Bean != null && !get_Error())
            {
                if ((MainCpu != null) && (!FList.PE_Sts.BeanStateLoading || FList.PE_Sts.LoadingTemplateState) && Bean.getPeripheralInitBean()) {
                    // If the new text is not a resource but the bean's current name is one, the
                    // bean name is reset through initName rather than left naming a stale
                    // peripheral.
                    if (MainCpu.existRes(New_Text.toString()))
                    	Bean.setNodeName(New_Text.toString());
                    else if (MainCpu.existRes(Bean.getNodeName()))
                        Bean.initName("Bean");
                }
            }
        }
    }

    /**
     * Sets required value.
     * 
     * @param   Value  String Required value.
     */
    @Override
    public String setRequiredValue(String Value)
    {
        // Delegates to the inherited version, then stores the argument as the original required
        // value whenever bit 1 is set; getAllocate being true implies bit 1.
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(super.setRequiredValue(Value.toString()));
        if (((FPrphState & 1) != 0) || getAllocate()) {
            FRequiredValueInfo.OrigValue.setLength(0);
            FRequiredValueInfo.OrigValue.append(Value);
        }
        return Result.toString();
    }

    /**
     * The text is not set while FErrorLock is non-zero.
     */
    @Override
    public void setExtraText(String Text)
    {
        // Extra text is the error display that addError writes, so this gate is what keeps quiet
        // checks from changing the shown text.
        if (FErrorLock == 0)
            super.setExtraText(Text.toString());
    }

    /**
     * Claims only when all of these hold: allocation is requested but not held, bit 4 is clear,
     * the item is enabled and not being destroyed, a target CPU exists, the bean is absent or
     * enabled, and the text is an existing or shareable resource. Otherwise it silently does
     * nothing.
     */
    public void do_alloc(boolean CheckTimingAfterChanged)
    {
        TCompnt Bean = null;
        TCpu MainCpu = null;
        boolean WasTmgCheck = false;
        if (getAllocate() && !getAllocated() && ((FPrphState & 4) == 0) && isEnabled() && !getDestroying()) {
            Bean = Beans.getBeanFromItem(this);
            MainCpu = CpuComponents.getTgtCpuFromItem(this);
            // If MainCpu = nil that means we can't allocate it
            if ((MainCpu != null) && ((Bean == null) || Bean.getCompEnabled())) {
                if (MainCpu.existRes(getText()) || MainCpu.isShareable(getText())) {
                	WasTmgCheck = MainCpu.FPE_Sts_PrjNode.InsideBeanTmgCheck;
                    // Bit 4 blocks nested do_alloc and do_dealloc calls triggered from inside
                    // alloc. The bit and the CPU's timing-check flag are both restored in finally.
                    FPrphState |= 4;
                    try {
                        // disable setting of timing
                        if (CheckTimingAfterChanged)
                        	MainCpu.FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
                        alloc();
                    }finally {
                        FPrphState &= (~4);
                        // restore setting of timing
                    	MainCpu.FPE_Sts_PrjNode.InsideBeanTmgCheck = WasTmgCheck;
                    }
                }
            }
        }
    }

    /**
     * Releases only when the item is allocated, a target CPU exists, the text is non-empty and bit
     * 4 is clear. InsideBeanTmgCheck on the list status is raised around dealloc and then
     * restored. The project's family owners are re-checked afterwards unless DisableChckFmlyOwnr
     * is true.
     */
    public void do_dealloc(boolean DisableChckFmlyOwnr)
    {
        boolean WasInsTmgChck = false;
        if (getAllocated() && CpuComponents.getTgtCpuFromItem(this) != null && (getText().length() != 0 && ((FPrphState & 4) == 0))) {
            // disable setting of timing
        	WasInsTmgChck = FList.PE_Sts.InsideBeanTmgCheck;
        	FList.PE_Sts.InsideBeanTmgCheck = true;
            FPrphState |= 4;
            try {
                dealloc();
            }finally {
                FPrphState &= (~4);
                // restore setting of timing
            	FList.PE_Sts.InsideBeanTmgCheck = WasInsTmgChck;
            }
            if (!DisableChckFmlyOwnr)
                ((TProject) FList.PE_Sts.Project).checkFamilyOwners();
        }
    }

    /**
     * Empty here. setText calls these two hooks after releasing the old resource and before
     * claiming the new one.
     */
    public void just_beforeChange()
    {
    }

    public void just_afterChange()
    {
    }

    /**
     * Marks the item allocated first, then registers the text with the CPU. useRes may change this
     * item's text; when it does, the old name is unregistered and the new text is tried.
     * RepeatCounter starts at 4, so at most five useRes calls are made, and the loop stops early
     * once a call leaves the text unchanged. A target CPU is assumed, as do_alloc has checked.
     */
    public void alloc()
    {
        StringBuffer WasValue = new StringBuffer();
        DelphiSystem.Assert(!getDestroying(), "TPrphItem.alloc: not getDestroying");
        setAllocated(true);
        byte RepeatCounter = 4;
        // using the resource may change the value, so repeat until it is stable
        while (true) {
            WasValue.setLength(0);
            WasValue.append(getText());
            CpuComponents.getTgtCpuFromItem(this).useRes(WasValue.toString(), this);
            if (new String(WasValue).contentEquals(getText()) || RepeatCounter == 0)
                break;
            CpuComponents.getTgtCpuFromItem(this).unuseRes(WasValue.toString(), this);
            RepeatCounter--;
        }
        // Called after the loop settles; its boolean result is not used here.
        CpuComponents.getTgtCpuFromItem(this).sharedRes(getText());
    }

    /**
     * Unuses resource that was earlier used by "alloc" procedure.
     */
    public void dealloc()
    {
        // Unregisters under the current text, so the text must not have changed since alloc.
        // setText therefore releases before it stores a new value.
        setAllocated(false);
        CpuComponents.getTgtCpuFromItem(this).unuseRes(getText(), this);
    }

    /**
     * Returns list of items possible to set as this item value.
     */
    public TStringList true_getItems()
    {
        TStringList Result = null;
        TImgIndxsArrWithWrtPos ImgIndxs = null;
        TStringList StrList = null;
        int Ind = 0;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null) {
            // creating an array of images...
            ImgIndxs = new TImgIndxsArrWithWrtPos(FList.PE_Sts.ImageIndexes);
            try {
                if (FFather != null && FFather.getText().length() != 0)
                	Result = MainCpu.getChilds(FFather.getText(), FAccess, FNotAccess, ImgIndxs);
                else
                    Result = MainCpu.getRes(FAccess, FNotAccess, ImgIndxs);
                // A non-zero FVariantAccess adds a second query whose matches are appended after
                // the first result. Its icons are written starting at position Result.count().
                if (SYSTEM.MemCmp(FVariantAccess, new byte[32], 32) != 0) {
                    // combined access...
                    ImgIndxs.i = Result.count(); // next write position
                    if (FFather != null && FFather.getText().length() != 0)
                    	StrList = MainCpu.getChilds(FFather.getText(), FVariantAccess, FNotAccess, ImgIndxs);
                    else
                        StrList = MainCpu.getRes(FVariantAccess, FNotAccess, ImgIndxs);
                    if (Result.count() > 0) {
                        // removing peripherals already present in the result
                        Ind = StrList.count();
                        // Walks backwards so a deletion does not shift entries still to be
                        // visited. Example: the first query gives 3 names and the second gives 2,
                        // with index 1 a duplicate; icon slot 3+1 = 4 is deleted and the remaining
                        // variant name lands at index 3, matching its icon.
                        while (Ind > 0) {
                            Ind--;
                            if (Result.indexOf(StrList.get(Ind)) >= 0) {
                            	StrList.delete(Ind);
                                ImgIndxs.Delete(Result.count() + Ind); // when a peripheral is removed, its icon is removed too
                            }
                        }
                    }
                    try {
                        Result.addStrings(StrList);
                    }finally {
                    	StrList.Destroy();
                    }
                }
                // Only under PEDebug.isFSLdebug() is it asserted that the icon array holds at
                // least one slot per returned name.
                if (PEDebug.isFSLdebug())
                    DelphiSystem.Assert(Result.count() <= ImgIndxs.a.len(), "Number of peripherals out of range");
            }finally {
            	ImgIndxs.Destroy();
            }
        }else
            Result = new TStringList();
        return Result;
    }

    /**
     * Removes items not complying with the special register requirements.
     */
    public void true_getItems_Cached_removeSpec(boolean Icons, TStringList List, TImgIndxsArr ImgIndxs)
    {
        int Ind = 0;
        if (anySpecRegsRequirements()) {
        	Ind = List.count();
            while (Ind > 0) {
                Ind--;
                if (!complySpecRegs(List.get(Ind))) { // not comply
                	List.delete(Ind);
                    if (Icons)
                        ImgIndxs.Delete(Ind);
                }
            }
        }
    }

    /**
     * Always returns a fresh list that the caller must destroy; the cached list stays owned by
     * this item. Without caching, the candidates are computed and filtered on every call.
     */
    public TStringList true_getItems_Cached(boolean Icons)
    {
        TStringList Result = null;
        int Ind = 0;
        TCpu MainCpu = null;
        TImgIndxsArr ImgIndxs = FList.PE_Sts.ImageIndexes;
        if (FTrueGetItemsCacheAble) {
            MainCpu = CpuComponents.getTgtCpuFromItem(this);
            // Rebuild triggers are: no cache, a different target CPU, a father whose text differs
            // from the remembered one, or a father removed since the cache was built (null father
            // but non-empty remembered text).
            if ((FTrueGetItemsCache == null) || (MainCpu != FTrueGetItemsCacheForCpu) || ((FFather != null) && !(new String(FTrueGetItemsCacheForFather).contentEquals(FFather.getText()))) || ((FFather == null) && (FTrueGetItemsCacheForFather.length() != 0))) {
                // need update of cache...
                SysUtils.DestroyNotNil(FTrueGetItemsCache);
                FTrueGetItemsCache = null;
                FTrueGetItemsCache = true_getItems();
                // The rebuild runs true_getItems, which also refills the icons, and then applies
                // the special register filter once. Cache hits therefore never repeat that filter.
                true_getItems_Cached_removeSpec(Icons, FTrueGetItemsCache, ImgIndxs);
                FTrueGetItemsCacheForCpu = MainCpu;
                if (FFather != null) {
                    FTrueGetItemsCacheForFather.setLength(0);
                    FTrueGetItemsCacheForFather.append(FFather.getText());
                }
                else
                	FTrueGetItemsCacheForFather.setLength(0);
            }else /* Cache for items is valid*/
                if (Icons) { // images are not cached, so they have to be built again
                    // On a cache hit, each icon slot is refilled by asking the CPU for the owner
                    // of each name. The key written back through the reference becomes the icon
                    // code.
                    Ind = FTrueGetItemsCache.count();
                    while (Ind > 0) {
                        Ind--;
                        SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ImgIndxs.a[Ind]);
                        MainCpu.getResOwnerItem(FTrueGetItemsCache.get(Ind), ownerKeyRef);
                        ImgIndxs.a[Ind] = ownerKeyRef.val;
                    }
                }
            Result = new TStringList();
            Result.assign(FTrueGetItemsCache);
        }else { // Not Cacheable
        	Result = true_getItems();
        	true_getItems_Cached_removeSpec(Icons, Result, ImgIndxs);
        }
        return Result;
    }

    /**
     * Builds the selectable list with icons. It starts from the cached candidates with icons,
     * optionally keeps only FilterFamily names, and then adjusts icons per value: invalid values
     * get 0x8000 or'ed in, and some owned values are reset to 0 as described below. The caller
     * destroys the result; without a target CPU it is empty.
     */
    public TStringList getItems_F(TStringList FilterFamily)
    {
        TStringList Result = null;
        int Ind = 0;
        int ChI = 0;
        int Cnt = 0;
        TStringList StrList = null;
        TStringList StrList_Int = null;
        TInspItem OwItm = null;
        int ownerKey = 0;
        TImgIndxsArr ImgIndxs = null;
        TCompPred tmpComp = null;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null) {
        	ImgIndxs = FList.PE_Sts.ImageIndexes;
            Result = true_getItems_Cached(true);
            // If FilterFamily <> nil then create new result by filtering only the FilterFamily peripherals...
            if (FilterFamily != null) {
                StrList_Int = new TStringList();
                try {
                	Ind = 0;
                    Cnt = Result.count();
                    // The filter keeps order and pairs each kept name with its icon through
                    // addIntVal. For example, names [A,B,C] with icons [0,5,1] and filter {C,A}
                    // become [A,C] with icons [0,1]. If no name matches, the unfiltered list is
                    // kept.
                    while (Ind < Cnt) {
                        if (FilterFamily.indexOf(Result.get(Ind)) >= 0)
                            // existing peripheral is in FilterFamily List
                            StrList_Int.addIntVal(Result.get(Ind), ImgIndxs.a[Ind]);
                    	Ind++;
                    }
                    // FILL new content of the result array of strings
                    if (StrList_Int.count() > 0) {
                        Result.assign(StrList_Int);
                        Ind = Result.count();
                        while (Ind > 0) {
                        	Ind--;
                            ImgIndxs.a[Ind] = StrList_Int.getIntVal(Ind);
                        }
                    }
                }finally {
                    StrList_Int.Destroy();
                }
            }
            // With the icon popup off, every icon slot is zeroed and the list is returned before
            // any per-value check.
            if (!FIconPopup) {
                Ind = Result.count() - 1;
                while (Ind >= 0) {
                    ImgIndxs.a[Ind] = 0;
                    Ind--;
                }
                return Result;
            }
            // status when this element is allocated
            if (getAllocated() && (getText().length() != 0) && !MainCpu.sharedRes(getText())) {
            	Ind = Result.indexOf(getText());
                if (Ind >= 0)
                    ImgIndxs.a[Ind] = 0;
            }
            // status when it's possible to select this value in the list (it's free or only used by this item)
            Ind = Result.count() - 1;
            while (Ind >= 0) {
                // isValueOK runs a full quiet checkValue for each candidate, so the cost grows
                // with the number of candidates.
                if (!isValueOK(Result.get(Ind)))
                    ImgIndxs.a[Ind] = ImgIndxs.a[Ind] | 0x8000; // mark as that it can be selected, but not without error
                else if (((FPrphState & 1) == 0) && (ImgIndxs.a[Ind] != 0)) {
                	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                    tmpComp = MainCpu.getResOwnerComp(Result.get(Ind), ownerKeyRef);
                    ownerKey = ownerKeyRef.val;
                    if (tmpComp == Beans.getBeanFromItem(this)) {
                        // Allocated by own bean -> OK but without painting
                        ImgIndxs.a[Ind] = 0;
                    }else {
                        // Otherwise the icon is cleared if any child of the value is unowned, or
                        // is owned by this item alone and is not shared.
                        StrList = MainCpu.getChilds(Result.get(Ind), Devices.EMPTY_DEVICE, Devices.EMPTY_DEVICE, null);
                        try {
                            ChI = StrList.count();
                            while (ChI > 0) {
                            	ChI--;
                            	SYSTEM_PLONGINT ownerKeyRef2 = new SYSTEM_PLONGINT(ownerKey);
                                OwItm = MainCpu.getResOwnerItem(StrList.get(ChI), ownerKeyRef2);
                                ownerKey = ownerKeyRef2.val;
                                if ((OwItm == null) || (OwItm == this) && !MainCpu.sharedRes(StrList.get(ChI))) {
                                    ImgIndxs.a[Ind] = 0;
                                    break;
                                }
                            }
                        }finally {
                            StrList.Destroy();
                        }
                    }
                }
                Ind--;
            }
        }else
            Result = new TStringList();
        return Result;
    }

    /**
     * Just wrapper to getItems_F without FilterFamily set (to nil)...
     */
    @Override
    public TStringList getItems()
    {
        return getItems_F(null);
    }

    /**
     * Base noun used in the messages built by checkValue and getPeripheralIsAlreadyUsedStr.
     */
    public String getPeripheralName()
    {
        // Name of this peripheral used in editbox error reports..
        return "Peripheral";
    }

    /**
     * For the base noun this yields "Peripheral is already used". checkValue searches FExtraText
     * for this exact text so that it does not add the message twice.
     */
    public String getPeripheralIsAlreadyUsedStr()
    {
        StringBuffer Result = new StringBuffer();
        Result.setLength(0);
        Result.append(Utils_Text.firstLetterCapital(getPeripheralName()));
        Result.append(" is already used");
        return Result.toString();
    }

    /**
     * Returns required special registers names in comma text format.
     */
    public String getSpecRegsRequired()
    {
        return FSpecRegsRequired.getCommaText().toString();
    }

    /**
     * Compares with the current comma text first, so itemChanged(null), which drops the candidate
     * cache and may reconnect, fires only on a real change.
     */
    public void setSpecRegsRequired(String CommaList)
    {
        StringBuffer CurCT = new StringBuffer();
        CurCT.setLength(0);
        CurCT.append(FSpecRegsRequired.getCommaText());
        if (!(new String(CurCT).contentEquals(CommaList))) {
        	FSpecRegsRequired.setCommaText(CommaList.toString());
            itemChanged(null);
        }
    }

    /**
     * Returns forbidden special registers names in comma text format.
     */
    public String getSpecRegsForbidden()
    {
        return FSpecRegsForbidden.getCommaText().toString();
    }

    /**
     * Same change-only update as setSpecRegsRequired, applied to the forbidden list.
     */
    public void setSpecRegsForbidden(String CommaList)
    {
        StringBuffer CurCT = new StringBuffer();
        CurCT.setLength(0);
        CurCT.append(FSpecRegsForbidden.getCommaText());
        if (!(new String(CurCT).contentEquals(CommaList))) {
        	FSpecRegsForbidden.setCommaText(CommaList.toString());
            itemChanged(null);
        }
    }

    /**
     * True if either list has entries, even blank ones, although complySpecRegs skips blank names.
     */
    public boolean anySpecRegsRequirements()
    {
        if ((FSpecRegsRequired.count() <= 0) && (FSpecRegsForbidden.count() <= 0)) {
            return false;
        }else {
            return true;
        }
    }

    /**
     * Check required values of the special registers.
     * 
     * @return  true if the peripheral is allowed to choose
     * by the required values of the special registers.
     */
    public boolean complySpecRegs(String Value)
    {
        boolean Result = false;
        TStringList SpecRegs = null;
        int SRI = 0;
        StringBuffer CurSR = new StringBuffer();
        Result = true;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null && anySpecRegsRequirements()) {
            SpecRegs = MainCpu.getSpecialRegisterNames(Value.toString());
            if (SpecRegs != null) {
                // Checking of required special registers...
                SRI = FSpecRegsRequired.count();
                while (SRI > 0) {
                    SRI--;
                    CurSR.setLength(0);
                    CurSR.append(FSpecRegsRequired.get(SRI));
                    if (CurSR.length() == 0)
                        continue;
                    Result = (SpecRegs.indexOf(CurSR.toString()) >= 0);
                    if (Result)
                        break;
                }
                // The forbidden list is consulted only after the required check has passed; any
                // forbidden name present makes the result false.
                if (Result) {
                    // Checking of forbidden special registers...
                    SRI = FSpecRegsForbidden.count();
                    while (SRI > 0) {
                        SRI--;
                        CurSR.setLength(0);
                        CurSR.append(FSpecRegsForbidden.get(SRI));
                        if (CurSR.length() > 0 && SpecRegs.indexOf(CurSR.toString()) >= 0) {
                            Result = false;
                            break;
                        }
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Requires a father and a target CPU, both asserted. If the father's text is not an existing
     * resource, any value passes. Otherwise Value must be among the father's children that match
     * FAccess, or, when FVariantAccess is set, among those that match it.
     */
    public boolean checkFather(String Value)
    {
        boolean Result = false;
        TStringList StrList = null;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        DelphiSystem.Assert(FFather != null, "TPrphItem.checkFather: (FFather <> nil)");
        DelphiSystem.Assert(MainCpu != null, "TPrphItem.checkFather: (MainCpu <> nil)");
        if (MainCpu.existRes(FFather.getText())) {
            StrList = MainCpu.getChilds(FFather.getText(), FAccess, FNotAccess, null);
            Result = (-1 < StrList.indexOf(Value.toString()));
            StrList.Destroy();
            if (!Result) {
                if (SYSTEM.MemCmp(FVariantAccess, new byte[32], 32) != 0) {
                	StrList = MainCpu.getChilds(FFather.getText(), FVariantAccess, FNotAccess, null);
                    Result = (-1 < StrList.indexOf(Value.toString()));
                    StrList.Destroy();
                }
            }
        }else
            Result = true;
        return Result;
    }

    /**
     * In quiet mode (bit 0x800) this returns an empty string, so isValueOK does not build a
     * description of the conflicting bean.
     */
    public String checkValue_getConflictBeanDescr(String Value)
    {
        StringBuffer Result = new StringBuffer();
        if ((FPrphState & 0x800) != 0)
            Result.setLength(0);
        else{
            Result.setLength(0);
            Result.append(Hw_Items.getConflictBeanDescr(this, Value.toString()));
        }
        return Result.toString();
    }

    /**
     * Sets error if the Value is wrong...
     * Procedure works even without errors - gives checking that is quiet.
     */
    public void checkValue(String Value)
    {
        TStringList StrList = null;
        int ownerKey = 0;
        TCompPred Ow = null;
        TCompnt Bean = null;
        TInspItem tmpII = null;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (getItemReadOnly() && !getPrphRequired()) {
            if (MainCpu != null) {
                if (MainCpu.existRes(Value.toString())) {
                    // The already-used error is added unless it is already shown. It is skipped
                    // only when the lock is zero, an error is shown, and FExtraText already
                    // contains either already-used text.
                    if (getAllocated())
                        if (((FPrphState & 0x800) == 0) && MainCpu.sharedRes(Value.toString()))
                            if ((FErrorLock > 0) || !get_Error() || !(1 + FExtraText.indexOf(getPeripheralIsAlreadyUsedStr()) > 0) && !(1 + FExtraText.indexOf(Hw_Items.IS_ALREADY_USED_BY_STR) > 0))
                                addError((new StringBuffer().append(getPeripheralIsAlreadyUsedStr()).append(checkValue_getConflictBeanDescr(Value.toString()))).toString());
                    // In shared mode another item must own the resource; the check is skipped in
                    // quiet mode.
                    if (isSharedPeripheralMode()) {
                    	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                        tmpII = MainCpu.getResOwnerItem(Value.toString(), ownerKeyRef);
                        ownerKey = ownerKeyRef.val;
                        if (((FPrphState & 0x800) == 0)
                            && (tmpII == null)) // not initialized by another user
                            addError("The shared peripheral must be initialized and used by another component");
                    }
                }
            }
        }else if (MainCpu == null)
        	 addError(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
        else if ((Value.length() != 0) && MainCpu.existRes(Value.toString())) {
            if (isSharedPeripheralMode()) {
                if ((FPrphState & 0x800) == 0) {
                    // Attribute bit 81, which getShowHint describes as an internal signal, only
                    // produces a warning in shared mode.
                    if (SYSTEM.TestBit(MainCpu.getResAttr(Value.toString()), 81, 256))
                        setWarning("Pin sharing has no effect for internal signals");
                    else {
                    	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                        Ow = MainCpu.getResOwnerComp(Value.toString(), ownerKeyRef);
                        ownerKey = ownerKeyRef.val;
                        // In shared mode the resource must be owned by a component that is not a
                        // TCpuOtherConnections; no owner at all is also an error.
                        if (Ow == null) {
                            addError("The shared peripheral must be initialized and used by another component");
                        }else if (Ow instanceof TCpuOtherConnections)
                            addError("The shared peripheral must be initialized and used by another component, currently it's allocated by " + Ow.getCompType());
                    }
                }
            }else {
                if (getAllocate()) {
                    // Unlike the read-only branch, an existing IS_ALREADY_USED_BY_STR text blocks
                    // this message even while errors are locked.
                    if (((FPrphState & 0x800) == 0) && MainCpu.sharedRes(Value.toString()))
                        if ((FErrorLock > 0) || !get_Error() || !(1 + FExtraText.indexOf(getPeripheralIsAlreadyUsedStr()) > 0))
                            if (!(1 + FExtraText.indexOf(Hw_Items.IS_ALREADY_USED_BY_STR) > 0))
                                addError((new StringBuffer().append(getPeripheralIsAlreadyUsedStr()).append(checkValue_getConflictBeanDescr(Value.toString()))).toString());
                }else if ((FPrphState & 0x4000) != 0) {
                	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                    tmpII = MainCpu.getResOwnerItem(Value.toString(), ownerKeyRef);
                    ownerKey = ownerKeyRef.val;
                    if (tmpII != null)
                        addError((new StringBuffer().append(getPeripheralIsAlreadyUsedStr()).append(checkValue_getConflictBeanDescr(Value.toString()))).toString()); // error even if not allocated
                }
            }
            if ((FFather != null) && !checkFather(Value.toString()))
                addError((new StringBuffer().append(Utils_Text.firstLetterCapital(getPeripheralName())).append(" \"").append(Value).append("\" is not part of \"").append(FFather.getText()).append('"')).toString());
            // Check if given value supports all required items
            if (FTrueGetItemsCacheAble) {
            	StrList = true_getItems_Cached(false);
                try{
                    if (StrList.indexOf(Value.toString()) < 0)
                        addError(Utils_Text.firstLetterCapital(getPeripheralName()) + " \"" + Value + "\" does not support required hardware interface");
                }finally {
                    StrList.Destroy();
                }
            }else if (!complySpecRegs(Value.toString())) {
                if (PEDebug.isFSLdebug())
                    addError((new StringBuffer().append(Utils_Text.firstLetterCapital(getPeripheralName())).append(" \"").append(Value).append("\" does not support required hardware interface ").append("{{INTERNAL}} ").append("[SPEC.REG]")).toString());
                else
                    addError(Utils_Text.firstLetterCapital(getPeripheralName()) + " \"" + Value + "\" does not support required hardware interface");
            }
        }else {
            // Reached for an empty or unknown value. If candidates exist, an empty value is
            // "Unassigned" and an unknown name is reported unless the item is a TCfpiItem. With no
            // candidates, the message blames a bean that is a CPU other than the target, or the
            // target CPU lacking this kind of peripheral.
            StrList = true_getItems_Cached(false);
        	try{
                if (StrList.count() > 0) {
                    if (Value.length() == 0)
                         addError("Unassigned peripheral");
                    else if (!(this instanceof TCfpiItem))
                         addError("Unknown " + getPeripheralName() + " name: " + Value);
                }else 
                {
                    Bean = Beans.getBeanFromItem(this);
                    
                    if ((Bean != null) && (Bean instanceof TCpu) && ((TCpu) Bean != MainCpu)) 
                    {
                    	 addError(Messgs.getMsg(Messgs.TMsgId.msginspCPU_IS_DISABLED));
                    }else if (Value.length() == 0) 
                    {
                        addError("Target CPU does not contain " + Utils.convertForMidSentence(new StringBuffer().append(getPeripheralName())) + " of this type");
                    }else
                    {
                    	addError("Unknown peripheral; Target CPU does not contain " + Utils.convertForMidSentence(new StringBuffer().append(getPeripheralName())) + " of this type");
                    }
                }
            }finally {
                StrList.Destroy();
            }
        }
    }

    /**
     * Returns if assignment of the Value is potentially success (see the
     * checkValue procedure), without reporting the errors.
     */
    public boolean isValueOK(String Value)
    {
        boolean Result = false;
        boolean PushError = getWasError();
        setWasError(false);
        FErrorLock++;
        FPrphState |= 0x800;
        try {
            checkValue(Value.toString());
        }finally {
            FPrphState &= (~0x800);
            FErrorLock--;
            Result = !getWasError();
            setWasError(PushError);
        }
        return Result;
    }

    /**
     * Returns if assignment of the Value causes an error (see the
     * checkValue procedure), without reporting the errors.
     */
    public boolean isValueError(String Value)
    {
        boolean Result = false;
        boolean PushError = getWasError();
        setWasError(false);
        FErrorLock++;
        try {
            checkValue(Value.toString());
        }finally {
            FErrorLock--;
            Result = getWasError();
            setWasError(PushError);
        }
        return Result;
    }

    /**
     * After the inherited check, adds any CPU database error, runs checkValue on the current text,
     * and turns a seen error into the item's error state.
     */
    @Override
    public void check()
    {
        super.check();
        if (FCPUDB_Error.length() != 0) {
            addError(FCPUDB_Error.toString());
        }
        checkValue(getText());
        if (getWasError())
            set_Error(true);
    }

    /**
     * Item null means this item itself changed. The cache is dropped, the sharing sign refreshed,
     * and the shared mode registered again with the CPU.
     */
    @Override
    public void itemChanged(TInspItem Item)
    {
        boolean Is_Enabled = false;
        TCompnt Bean = null;
        super.itemChanged(Item);
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (Item == null) {
            // drop the cached items
            SysUtils.DestroyNotNil(FTrueGetItemsCache);
            FTrueGetItemsCache = null;
            updateSharingScndSign();
            if ((MainCpu != null) && isSharedPeripheralMode())
            	MainCpu.sharedPeripheralItem(this, isSharedPeripheralMode());
        }
        // The first branch covers a change from another item that is not a TSpeedItem, no
        // allocation request, no CPU, or text that is not a resource. It reconnects and re-checks
        // only when the change came from the father or from this item.
        if (Item != null && !(Item instanceof TSpeedItem) || !getAllocate() || (MainCpu == null) || !MainCpu.existRes(getText())) {
            if ((FFather != null) && (Item == FFather) || (Item == null)) {
                if (reConnect())
                    do_reconnect();
                checkIt_Ex();
            }
        }else {
            Bean = Beans.getBeanFromItem(this);
            Is_Enabled = isEnabled() && (Bean != null) && Bean.getCompEnabled();
            if (Is_Enabled && reConnect())
                do_reconnect();
            // Otherwise allocation follows the enabled state. For example, enabled and not
            // allocated gives true ^ false, so do_alloc runs; disabled and allocated gives
            // do_dealloc; matching states do nothing.
            if (Is_Enabled ^ getAllocated()) { // enabling or disabling
                if (getAllocated())
                    do_dealloc(false);
                else
                    do_alloc(false);
            }
        }
    }
  
    /**
     * Clears error status + sets ExtraText to the default name of the peripheral.
     */
    @Override
    public void clear_Error()
    {
        super.clear_Error();
        setWasError(false);
        if (CpuComponents.getTgtCpuFromItem(this) != null)
            setExtraText(CpuComponents.getTgtCpuFromItem(this).getDefaultName(getText()));
        else
            setExtraText(getText());
    }

    /**
     * Used instead of direct setting of ExtraText and Error field. Adds error
     * into its error destination with saving of all errors.
     */
    public void addError(String ErrorText)
    {
        if (FErrorLock == 0) {
           if (getWasError() && (FExtraText.length() != 0)) {
                if (!(1 + FExtraText.indexOf(ErrorText.toString()) > 0))
                    setExtraText((new StringBuffer().append(FExtraText).append(", ").append(ErrorText)).toString());
            }else
                setExtraText(ErrorText.toString());
        }
        setWasError(true);
    }

    /**
     * Allocate is read as text. "NEVER" in any case clears allocation and sets bit 0x4000. Y, YES
     * or TRUE in any case, or exactly "1", request allocation. Anything else clears it without
     * touching bit 0x4000.
     */
    @Override
    public void loadItem(TAbstractStorage Strg)
    {
        StringBuffer Str = new StringBuffer();
        super.loadItem(Strg);
        Str.setLength(0);
        Str.append(Strg.loadString("Allocate", PEtypes.BOOL_TO_YESNO_STR[getAllocate() ? 1 : 0].toString()));
        if (SysUtils.SameText(Str.toString(), "NEVER")) {
            setAllocate(false);
            FPrphState |= 0x4000;
        }else {
            if (SysUtils.SameText(Str.toString(), "Y") || SysUtils.SameText(Str.toString(), "YES") || SysUtils.SameText(Str.toString(), "TRUE") || "1".contentEquals(Str))
                setAllocate(true);
            else
                setAllocate(false);
        }
        setSupportedPeripheral_EvenNotAllocated(Strg.loadBoolean("SupportedPeripheral_EvenNotAllocated", getSupportedPeripheral_EvenNotAllocated()));
        setAllowSharing(Strg.loadBoolean("AllowSharing", getAllowSharing()));
        setPrphRequired(Strg.loadBoolean("PrphRequired", getPrphRequired()));
        // AutoSet is parsed through AUTOSET_2_IDSTR, and the current mode is the fallback for an
        // unknown string.
        setAutoSet(Utils_Text.string2enum(Strg.loadCorrectString("AutoSet", ""), Hw_Items.AUTOSET_2_IDSTR, getAutoSet()));
        Strg.loadText("SpecRegsRequired", FSpecRegsRequired);
        Strg.loadText("SpecRegsForbidden", FSpecRegsForbidden);
        setSetBeanName(Strg.loadBoolean("SetBeanName", getSetBeanName()));
    }

    /**
     * "Never" is written only when allocation is off and bit 0x4000 is set, so loadItem restores
     * both. Optional flags and non-empty lists are written only when present.
     */
    @Override
    public void saveItem(TAbstractStorage Strg)
    {
        super.saveItem(Strg);
        if (!getAllocate() && ((FPrphState & 0x4000) != 0))
            Strg.saveString("Allocate", "Never");
        else
            Strg.saveBoolean("Allocate", getAllocate());
        if (getSupportedPeripheral_EvenNotAllocated()) // saved only if set, default is false
            Strg.saveBoolean("SupportedPeripheral_EvenNotAllocated", getSupportedPeripheral_EvenNotAllocated());
        Strg.saveBoolean("AllowSharing", getAllowSharing()); // always
        if (getPrphRequired()) // saved only if set, default is false
            Strg.saveBoolean("PrphRequired", getPrphRequired());
        Strg.saveString("AutoSet", Hw_Items.AUTOSET_2_IDSTR[getAutoSet().ordinal()].toString());
        if (FSpecRegsRequired.count() > 0)
            Strg.saveText("SpecRegsRequired", FSpecRegsRequired);
        if (FSpecRegsForbidden.count() > 0)
            Strg.saveText("SpecRegsForbidden", FSpecRegsForbidden);
        if (getSetBeanName()) // saved only if set, default is false
            Strg.saveBoolean("SetBeanName", getSetBeanName());
    }

    /**
     * The father is restored as a link rather than a value, so it resolves to another item in the
     * loaded structure.
     */
    @Override
    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);
        FFather = (TPrphItem) loadLink(Strg, "FthrLink", FFather);
    }

    @Override
    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);
        saveLink(Strg, "FthrLink", FFather);
    }

    /**
     * Loads the state for item from the storage.
     */
    @Override
    public void loadState(TAbstractStorage Strg)
    {
        StringBuffer WasValue = new StringBuffer();
        WasValue.setLength(0);
        WasValue.append(getText());
        super.loadState(Strg);
        // Set_SharedPrphMode, when present, goes through setSharedPeripheralMode, which releases
        // and reclaims. Otherwise SharedPrphMode only flips bit 0x20000 and informs the CPU when
        // turning it on.
        if (Strg.isCorrectName("Set_SharedPrphMode")) {
            setSharedPeripheralMode(Strg.loadBoolean("Set_SharedPrphMode", isSharedPeripheralMode()));
        }else
            if (Strg.loadBoolean("SharedPrphMode", isSharedPeripheralMode())) {
                FPrphState |= 0x20000;
                if (CpuComponents.getTgtCpuFromItem(this) != null)
                	CpuComponents.getTgtCpuFromItem(this).sharedPeripheralItem(this, isSharedPeripheralMode());
            }else
                FPrphState &= (~0x20000);
        updateSharingScndSign(); // because FPrphState changed
        // A read-only item with auto-set NEVER gets its previous text back, undoing the value the
        // load stored.
        if (getItemReadOnly() && getReadOnly() && (getAutoSet() == Hw_Items.TAutoSet.as_NEVER))
            setText(WasValue.toString());
    }

    /**
     * For the UI XML export, one section is written per candidate index with its icon type.
     * getItems runs first because it fills ImageIndexes.
     */
    @Override
    public void saveState(TAbstractStorage Strg)
    {
        int ErrInd = 0;
        TStringList Itms = null;
        super.saveState(Strg);
        if (FList.PE_Sts.Insp_SaveStateForUIxml && is_AllowSharing())
            Strg.saveBoolean("UI_PrphSharingAllowed", true);
        if (FList.PE_Sts.Insp_SaveStateForUIxml && FIconPopup) {
        	Strg.saveSection("UI_IndexErrors", false);
            // saving items with icons or warnings...
            Itms = getItems();
            ErrInd = 0;
            while (ErrInd <= Itms.count() - 1) {
            	Strg.saveSection("UI_IndexError", false);
                Strg.saveInteger("Index", ErrInd);
                // Only icons 0 and 1 are named. Any other code, including a value with 0x8000
                // or'ed in such as 0x8001, is saved as ALLOCATED.
                switch (FList.PE_Sts.ImageIndexes.a[ErrInd]) {
                    case 0:
                        Strg.saveString("Type", "NONE");
                        break;
                    case 1:
                        Strg.saveString("Type", "ERROR");
                        break;
                    default:
                        Strg.saveString("Type", "ALLOCATED");
                        break;
                }
                Strg.saveSectionEnd("", "UI_IndexError", false);
                ErrInd++;
            }
            Itms.Destroy();
            Strg.saveSectionEnd("", "UI_IndexErrors", false);
        }
        if ((FPrphState & 0x20000) != 0)
            Strg.saveBoolean("SharedPrphMode", true);
    }

    /**
     * Effective request: bit 1 set, not in shared mode, and not being destroyed. is_Allocate
     * reports bit 1 alone.
     */
    public boolean getAllocate()
    {
        if (((FPrphState & 1) != 0) && !isSharedPeripheralMode() && (!getDestroying()))
        {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Compares with the effective value, so in shared mode setting true only stores bit 1;
     * getAllocate stays false and nothing is claimed. On a real change, the resource is released
     * under the old state before bit 1 flips and claimed under the new state.
     */
    public void setAllocate(boolean Value)
    {
        if (Value != getAllocate()) {
            if (getAllocate())
                do_dealloc(false);
            if (Value)
                FPrphState |= 1;
            else
                FPrphState &= (~1);
            if (getAllocate())
                do_alloc(false);
        }
    }

    /**
     * Bit 0x20 is only stored and persisted in this class.
     */
    public boolean getSupportedPeripheral_EvenNotAllocated()
    {
        if ((FPrphState & 0x20) != 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setSupportedPeripheral_EvenNotAllocated(boolean Value)
    {
        if (Value)
            FPrphState |= 0x20;
        else
            FPrphState &= (~0x20);
    }

    public boolean is_Allocated()
    {
        return getAllocated();
    }

    /**
     * Bit 2, set by alloc and cleared by dealloc; it reports whether a resource is actually held.
     */
    public boolean getAllocated()
    {
        if ((FPrphState & 2) != 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setAllocated(boolean Value)
    {
        if (Value)
            FPrphState |= 2;
        else
            FPrphState &= (~2);
    }

    public boolean is_Allocate()
    {
        if ((FPrphState & 1) != 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Bit 0x40000 set means design-time sharing; clear means run-time sharing.
     */
    public Hw_Items.TSharingType getSharingType()
    {
        Hw_Items.TSharingType Result;
        if ((FPrphState & 0x40000) != 0)
            Result = Hw_Items.TSharingType.stDESIGN_TIME_SHARING;
        else
            Result = Hw_Items.TSharingType.stRUN_TIME_SHARING;
        return Result;
    }

    public void setSharingType(Hw_Items.TSharingType Value)
    {
        if (Value == Hw_Items.TSharingType.stRUN_TIME_SHARING)
            FPrphState &= (~0x40000);
        else
            FPrphState |= 0x40000;
        updateSharingScndSign();
    }

    /**
     * Under project auto-testing, the stored bits decide only NEVER, which needs exactly 0x100
     * among the three mode bits. The test mode mask then chooses between ONE_OK and NONE. Outside
     * testing, bits 0x80, 0x40 and 0x100 are checked in that order.
     */
    public Hw_Items.TAutoSet getAutoSet()
    {
        Hw_Items.TAutoSet Result;
        if (Config.ProjectAutoTesting) {
            if ((FPrphState & 0x1c0) == 256)
                Result = Hw_Items.TAutoSet.as_NEVER;
            else if ((getItemTestModeMask() & 0x30) != 0)
                Result = Hw_Items.TAutoSet.as_ONE_OK;
            else
                Result = Hw_Items.TAutoSet.as_NONE;
        }
        else {
            if ((FPrphState & 0x80) != 0)
                Result = Hw_Items.TAutoSet.as_ONE_OK;
            else if ((FPrphState & 0x40) != 0)
                Result = Hw_Items.TAutoSet.as_AUTOSET;
            else if ((FPrphState & 0x100) != 0)
                Result = Hw_Items.TAutoSet.as_NEVER;
            else
                Result = Hw_Items.TAutoSet.as_NONE;
        }
        return Result;
    }

    /**
     * All three mode bits are cleared first, so the addition below acts like setting one bit.
     * as_NONE leaves all three clear.
     */
    public void setAutoSet(Hw_Items.TAutoSet Value)
    {
        FPrphState &= (~0x40);
        FPrphState &= (~0x80);
        FPrphState &= (~0x100);
        switch (Value)
        {
            case as_AUTOSET:
                FPrphState += 64;
                break;
            case as_ONE_OK:
                FPrphState += 128;
                break;
            case as_NEVER:
                FPrphState += 256;
                break;
            default:
                break;
        }
    }

    /**
     * Bit 0x400, set by addError; isValueOK and isValueError read it to get their result.
     */
    public boolean getWasError()
    {
        if ((FPrphState & 0x400) != 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setWasError(boolean Value)
    {
        if (Value)
            FPrphState |= 0x400;
        else
            FPrphState &= (~0x400);
    }

    /**
     * Bit 0x1000. checkValue treats read-only items as fully checked only when this is set, and
     * do_autoconnectOne may take a single candidate for such items.
     */
    public boolean getPrphRequired()
    {
        if ((FPrphState & 0x1000) != 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setPrphRequired(boolean Value)
    {
        if (Value)
            FPrphState |= 0x1000;
        else
            FPrphState &= (~0x1000);
    }

    /**
     * Bit 0x80000, read by setText before renaming the bean after the peripheral.
     */
    public boolean getSetBeanName()
    {
        if ((FPrphState & 0x80000) != 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setSetBeanName(boolean Value)
    {
        if (Value)
            FPrphState |= 0x80000;
        else
            FPrphState &= (~0x80000);
    }

    /**
     * Bit 0x8000; is_AllowSharing consults it only when the CPU's AllowPinSharingType is 1 or 2.
     */
    public boolean getAllowSharing()
    {
        if ((FPrphState & 0x8000) != 0) {
            return true;
        }else {
            return false;
        }
    }

    public void setAllowSharing(boolean Value)
    {
        if (Value)
            FPrphState |= 0x8000;
        else
            FPrphState &= (~0x8000);
        updateSharingScndSign();
    }

    /**
     * Bit 0x10000; is_AllowSharing consults it when the CPU's AllowPinSharingType is 4 or 8.
     */
    public boolean getChgSelectableSharing()
    {
        if ((FPrphState & 0x10000) != 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Registers the shared mode with the CPU again, because changing this bit can change
     * isSharedPeripheralMode.
     */
    public void setChgSelectableSharing(boolean Value)
    {
        if (Value)
            FPrphState |= 0x10000;
        else
            FPrphState &= (~0x10000);
        if (CpuComponents.getTgtCpuFromItem(this) != null)
        	CpuComponents.getTgtCpuFromItem(this).sharedPeripheralItem(this, isSharedPeripheralMode());
        updateSharingScndSign();
    }

    /**
     * Returns if the peripheral can be shared, depending on the pin sharing type of the target CPU.
     */
    public boolean is_AllowSharing()
    {
        boolean Result = false;
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null)
            switch (MainCpu.AllowPinSharingType)
            {
                case 0:
                Result = false;
                break;
                case 1:
                case 2:Result = getAllowSharing();
                break;
                case 4:
                case 8:Result = getChgSelectableSharing() && /* Special register can disable allowing*/("#".contentEquals(MainCpu.getSpecialRegisterByFunction(getText(), Devices.PE_SPEC_SHAREABLE_PRPH, false)) == false);
                break;
                default:
                DelphiSystem.Assert(false, "TPrphItem.is_AllowSharing: false");
                Result = false;
                break;
            }
        else
            Result = false;
        return Result;
    }

    /**
     * Computes the flags of the second edit button and invalidates only when they change.
     */
    public void updateSharingScndSign()
    {
        short ScndSignFlags = 0;
        TCpu MainCpu = null;
        if (is_AllowSharing()) {
            MainCpu = CpuComponents.getTgtCpuFromItem(this);
            if ((MainCpu != null) && (FPrphState & 0x20000) != 0) {
                // Can be shared & currently shared
                if ((MainCpu.AllowPinSharingType == 2)
                    && (getSharingType() == Hw_Items.TSharingType.stDESIGN_TIME_SHARING)) {
                    ScndSignFlags = 478;
                }else
                    ScndSignFlags = 479;
            }else
                ScndSignFlags = 221;
            // Bit 0x80 is then cleared during McuInit or in shared mode, and set otherwise. For
            // example, sharing allowed and not shared gives 221, which stays 221 after or-ing
            // 0x80, but becomes 93 under McuInit.
            if (FList.PE_Sts.McuInit)
                ScndSignFlags &= 0x7f7f;
            else if (isSharedPeripheralMode())
                ScndSignFlags &= 0x7f7f;
            else
                ScndSignFlags |= 0x80;
        }else
            ScndSignFlags = 63;
        if (FEditScndFlags != ScndSignFlags) {
            FEditScndFlags = ScndSignFlags;
            invalidate();
        }
    }

    /**
     * Returns if the peripheral is currently in shared mode.
     */
    public boolean isSharedPeripheralMode()
    {
        // Sharing must be allowed now, so a bit 0x20000 loaded earlier has no effect when the
        // CPU's sharing type forbids sharing.
        if (is_AllowSharing() && ((FPrphState & 0x20000) != 0) && !getDestroying()) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * do_autoconnectOne calls this on another item that has just lost its resource to this one.
     */
    public void checkReConnect()
    {
        if (reConnect())
            do_reconnect();
    }

    /**
     * If we can try correct the value that is not correct.
     */
    public boolean reConnect()
    {
        boolean Result = false;
        TCompnt Bean = null;
        if (!FList.PE_Sts.BeanStateLoading && !FList.PE_Sts.Insp_DisableReconnect && !getEditing()
            && (FRequiredValueInfo == null) /* No reconnect for required value*/) {
            if (getItemReadOnly() && (getAutoSet() != Hw_Items.TAutoSet.as_NEVER))
                Result = true;
            else if ((getAutoSet() != Hw_Items.TAutoSet.as_NEVER) && (getAutoSet() != Hw_Items.TAutoSet.as_NONE) && !isValueOK(getText())) {
                Bean = Beans.getBeanFromItem(this);
                Result = (Bean == null) || Bean.getCompEnabled();
            }else
                Result = false;
        }else
            Result = false;
        return Result;
    }

    /**
     * Bit 8 marks a reconnect in progress. A nested call only sets bit 0x10 and returns, which
     * asks the outer loop for one more pass, and at most two passes run.
     */
    public void do_reconnect()
    {
        byte TryCnt = 0;
        boolean EvenUsed = false;
        if ((FPrphState & 8) != 0) {
            FPrphState |= 0x10;
            return;
        }
        TryCnt = 0;
        while (TryCnt <= 1) // just two times
        {
            // Clears the request bit 0x10 and sets bit 8 before each pass; a nested request during
            // the pass sets 0x10 again and so causes the second pass.
            FPrphState = (FPrphState & ~0x10) | 8;
            try {
                // Read-only items that are not NEVER, and ONE_OK items, use do_autoconnectOne and
                // accept used values when not allocating or when in ONE_OK mode. All others use
                // do_autoconnect without a list.
                if ((getItemReadOnly() && 
                     (getAutoSet() != Hw_Items.TAutoSet.as_NEVER))
                     || (getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK)) {
                    EvenUsed = (!getAllocate()) || (getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK);
                    do_autoconnectOne(EvenUsed);
                }
                else
                {
                	do_autoconnect(null, false);
                }
            }finally {
                FPrphState &= (~8);
            }
            if ((FPrphState & 0x10) == 0)
                break;
            TryCnt++;
        }
    }

    /**
     * Tries to set a value from the items of this property.
     * 
     * @param   ResList  Optional list of allowed values (nil for any value).
     * @param   SetEvenBad  Allows setting a value with an error.
     */
    public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad)
    {
        PEtypes.TAutoConnectResult Result = null;
        TStringList Items = null;
        int Ind = 0;
        int ResListInd = 0;
        StringBuffer NewText = new StringBuffer();
        int tmpArrayMask = 0;
        // Used if only one possible...
        int OnlyOneNonError = 0;
        TPE_Sts PE_Sts = FList.PE_Sts;
        OnlyOneNonError = -1;
        Items = getItems();
        try {
            Ind = 0;
            // Scans the icons that getItems left in ImageIndexes. When ResList is given, unlisted
            // names are skipped. The first free candidate (icon 0) ends the scan at once.
            while (Ind < Items.count()) // searching one without an error
            {
                if (ResList != null) {
                	ResListInd = ResList.indexOf(Items.get(Ind));
                    if (ResListInd < 0) {
                        Ind++;
                        continue;
                    }
                }else
                	ResListInd = -1;
                if (PE_Sts.ImageIndexes.a[Ind] == 0)
                    break;
                // OnlyOneNonError records a single candidate whose icon is neither 1 nor flagged
                // 0x8000, and becomes -2 once a second appears. For example, icons [5,1,7] give 0
                // and then -2.
                if (PE_Sts.ImageIndexes.a[Ind] != 1) {
                    tmpArrayMask = PE_Sts.ImageIndexes.a[Ind] & 0x8000;
                    if (tmpArrayMask == 0) {
                        if (OnlyOneNonError == -1)
                            OnlyOneNonError = Ind;
                        else
                            OnlyOneNonError = -2;
                    }
                }
                tmpArrayMask = PE_Sts.ImageIndexes.a[Ind] & 0x8000;
                // SetEvenBad takes an erroneous candidate early only when ResList is given,
                // because ResListInd stays -1 without a list.
                if (SetEvenBad && ((PE_Sts.ImageIndexes.a[Ind] == 1) || (tmpArrayMask != 0))
                    && (ResListInd >= 0)) {
                    break;
                }
                Ind++;
            }
            // Fallbacks after the scan: AUTOSET takes the single non-error candidate, a lone
            // candidate is always taken, and SetEvenBad with several candidates clears the text.
            // Otherwise the text is kept.
            if (Ind < Items.count())
            {
            	NewText.setLength(0);
            	NewText.append(Items.get(Ind));
            }
            else if ((Items.count() > 0) && (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET) && (OnlyOneNonError >= 0)) 
            {
            	 NewText.setLength(0);
                 NewText.append(Items.get(OnlyOneNonError));
            }else if (Items.count() == 1)
            {
            	NewText.setLength(0);
            	NewText.append(Items.get(0));
            }else if (SetEvenBad)
            {
                if (Items.count() != 1)
                	NewText.setLength(0);
                else if (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET)
                {
                	NewText.setLength(0);
                	NewText.append(Items.get(0));
                }
                else
                {
                	NewText.setLength(0);
                	NewText.append(getText());
                }
            }else
            {
            	// the item remains unchanged
            	NewText.setLength(0);
            	NewText.append(getText());
            }
            // Reports NONE when the text is unchanged, ERROR when the new text ends up empty, and
            // SET otherwise; setText itself does the release and claim.
            if (NewText.toString().contentEquals(getText())) 
            {
                Result = PEtypes.TAutoConnectResult.acrNONE;
            }else
            {
                setText(NewText.toString());
                if (getText().length() == 0) 
                {
                    Result = PEtypes.TAutoConnectResult.acrERROR;
                }else
                {
                    Result = PEtypes.TAutoConnectResult.acrSET;
                }
            }
        }finally {
            if (Items != null)
                Items.Destroy();
        }
        return Result;
    }

    /**
     * Tries candidates in order, limited to ResList when given. Each one is set and the first that
     * passes isValueError is kept; a failing candidate is set back to empty. At the end, a changed
     * but erroneous text is put back to the original. ERROR is reported if anything was tried and
     * NEVER if nothing was.
     */
    public PEtypes.TAutoConnectResult do_reautoconnect(TStringList ResList)
    {
        PEtypes.TAutoConnectResult Result = null;
        TStringList Items = null;
        TStringList Fam = null;
        TStringList Ownrs = null;
        int Ind = 0;
        int OwInd = 0;
        // Used for backup of text before autoconnect
        StringBuffer OrigText = new StringBuffer();
        StringBuffer TryRes = new StringBuffer();
        int Ikon = 0;
        TCompPred Ow = null;
        boolean AnyValue = false;
        TCompnt Bean = null;
        TCpu MainCpu = null;
        OrigText.setLength(0);
        OrigText.append(getText());
        Bean = Beans.getBeanFromItem(this);
        MainCpu = CpuComponents.getTgtCpuFromItem(this);
        AnyValue = false;
        Items = getItems();
        try {
        	Ind = 0;
        	while (Ind < Items.count()) 
        	{
        		TryRes.setLength(0);
        		TryRes.append(Items.get(Ind));
        		
                if ((ResList == null) || (ResList.indexOf(TryRes.toString()) >= 0)) 
                {
                    // check also possibility of allocation of the resource
                    if ((MainCpu != null) && getAllocate()) 
                    {
                    	SYSTEM_PLONGINT ikonRef = new SYSTEM_PLONGINT(Ikon);
                        Ow = MainCpu.getResOwnerComp(TryRes.toString(), ikonRef);
                        Ikon = ikonRef.val;
                        if ((Ow != null) && (Ow != Bean)) 
                        {
                            Ind++;
                            continue;
                        }
                        // An unowned candidate whose returned key is 6 is also skipped when any
                        // owner of its family belongs to another bean. Bean is dereferenced on
                        // this path, so the item must belong to a bean.
                        if ((Ow == null) && (Ikon == 6))
                        {
                            // skip the resource if its family is owned by another bean
                        	OwInd = 0;
                            Fam = MainCpu.getFamily(TryRes.toString());
                            Ownrs = ((TProject) Bean.FPE_Sts_PrjNode.Project).findFamilyOwners(Fam, false);
                            try{
                                if ((Ownrs != null) && (Ownrs.count() > 0)) 
                                {
                                    OwInd = Ownrs.count();
                                    while (OwInd > 0) 
                                    {
                                        OwInd--;
                                        if (Beans.getBeanFromItem((TInspItem) Ownrs.getObject(OwInd)) != Bean) {
                                            // -10 is a sentinel telling the outer loop, after the
                                            // finally block has freed both lists, to skip this
                                            // candidate.
                                            OwInd = -10;
                                            break;
                                        }
                                    }
                                }
                            }finally 
                            {
                                if (Ownrs != null)
                                    Ownrs.Destroy();
                                if (Fam != null)
                                    Fam.Destroy();
                            }
                            if (OwInd == -10) 
                            {
                                Ind++;
                                continue;
                            }
                        }
                    }
                    AnyValue = true;
                    setText(TryRes.toString());
                    if (!isValueError(getText()))
                        break;
                    setText("");
                }
            	Ind++;
            }
        }finally {
            if (Items != null)
                Items.Destroy();
        }
        if (!getText().contentEquals(OrigText))
        {
            if (get_Error()) {
                if (AnyValue)
                    Result = PEtypes.TAutoConnectResult.acrERROR;
                else
                    Result = PEtypes.TAutoConnectResult.acrNEVER;
                setText(OrigText.toString());
            }else
                Result = PEtypes.TAutoConnectResult.acrSET;
        }else if (get_Error())
        {
            if (AnyValue)
                Result = PEtypes.TAutoConnectResult.acrERROR;
            else
                Result = PEtypes.TAutoConnectResult.acrNEVER;
        }else
            Result = PEtypes.TAutoConnectResult.acrNONE;
        return Result;
    }

    /**
     * Icons are forced on while getItems runs, because the choice depends on them. The text is
     * then set only when exactly one suitable candidate is found.
     */
    public void do_autoconnectOne(boolean EvenUsed)
    {
        TStringList Items = null;
        TStringList ResItms = null;
        int Ind = 0;
        int ownerKey = 0;
        boolean BreakTheLoop = false;
        TInspItem ResItm = null;
        TCompPred tmpComp = null;
        int tmpArrayMask = 0;
        // -1 = nothing, -2 = more than one, other = index
        int One = -1;
        int OneUsed = -1;
        TImgIndxsArr ImgIndxs = FList.PE_Sts.ImageIndexes;
        boolean WasIconPopup = FIconPopup;
        // icons are needed to find the free items
        try {
            FIconPopup = true;
            Items = getItems();
        }finally {
            FIconPopup = WasIconPopup;
        }
        try {
            BreakTheLoop = false;
            Ind = Items.count();
            // Scans backwards and ignores candidates flagged 0x8000. One records the single free
            // candidate and becomes -2, ending the scan, when a second is found. OneUsed records
            // the single owned candidate when allocating; when not allocating, owned candidates
            // count as free.
            while (!BreakTheLoop && (Ind > 0)) {
                Ind--;
                tmpArrayMask = ImgIndxs.a[Ind] & 0x8000;
                if (tmpArrayMask == 0) {
                    // 0: free, 1: error, other: allocated
                    switch (ImgIndxs.a[Ind] & 0x7fff)
                    {
                        case 0:
                            if (One != -1) {
                                One = -2;
                                BreakTheLoop = true;
                            }else
                                One = Ind;
                            break;
                        case 1:
                            break;
                        default:
                            if (!getAllocate()) {
                                if (One != -1) {
                                    One = -2;
                                    BreakTheLoop = true;
                                }else
                                    One = Ind;
                                break;
                            }
                            if (OneUsed != -2) {
                                if (OneUsed != -1)
                                	OneUsed = -2;
                                else
                                    OneUsed = Ind;
                            }
                            break;
                    }
                }
            }
            ResItm = null;
            // A used candidate is considered only when no free one exists and EvenUsed is true. A
            // lone candidate is taken for a read-only required item even when its icon marks an
            // error.
            if ((One == -1) && EvenUsed) {
                if (OneUsed >= 0) {
                    DelphiSystem.Assert((FList.PE_Sts.TgtCpu != null), "TPrphItem.do_autoconnectOne: (FList.PE_Sts^.TgtCpu <> nil)");
                    SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                    tmpComp = ((TCpu) FList.PE_Sts.TgtCpu).getResOwnerComp(Items.get(OneUsed), ownerKeyRef);
                    ownerKey = ownerKeyRef.val;
                    tmpArrayMask = ImgIndxs.a[OneUsed] & 0x7fff;
                    // If the used candidate is held by this bean (its icon equals the bean's image
                    // index and the owner is this bean), and the item is editable with bit 0x200
                    // clear, it is taken only when the owning item is in error and cannot list
                    // that value itself. The owner is reconnected after this item takes the value.
                    if ((user_CanEdit() &&
                    	 ((FPrphState & 0x200) == 0) &&
                    	 (tmpArrayMask == Beans.getCompFromItem(this, FList.PE_Sts).getImageIndex())) && 
                    	(tmpComp == Beans.getBeanFromItem(this))) 
                    {// is used by this bean
                    	SYSTEM_PLONGINT ownerKeyRef2 = new SYSTEM_PLONGINT(ownerKey);
                        ResItm = ((TCpu) FList.PE_Sts.TgtCpu).getResOwnerItem(Items.get(OneUsed), ownerKeyRef2);
                        ownerKey = ownerKeyRef2.val;
                        if ((ResItm != null) && ResItm.get_Error()) {
                            DelphiSystem.Assert((ResItm instanceof TPrphItem), "TPrphItem.do_autoconnectOne: ResItm is TPrphItem");
                        	ResItms = ((TPrphItem) ResItm).getItems();
                            if (ResItms.indexOf(Items.get(OneUsed)) < 0)
                                One = OneUsed;
                            ResItms.Destroy();
                        }
                    }else
                        One = OneUsed;
                }else if ((Items.count() == 1) && getItemReadOnly() && getPrphRequired()) {
                    One = 0;
                }
            }
            // set the value
            if (One >= 0) {
                setText(Items.get(One));
                if (ResItm != null)
                    ((TPrphItem) ResItm).checkReConnect(); // reconnect the item that lost the resource
            }else if (!user_CanEdit())
                setText("");
        }
        finally 
        {
            if (Items != null)
                Items.Destroy();
        }
    }

    /**
     * Read-only items keep whatever the inherited autoconnect did. So do user-read-only items that
     * have a value when KeepReadOnly is set.
     */
    @Override
    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly)
    {
        PEtypes.TAutoConnectResult Result = null;
        // Used for backup of text before autoconnect
        StringBuffer WasText = new StringBuffer();
        TStringList Itms = null;
        int Ind = 0;
        StringBuffer TmpStr = new StringBuffer();
        Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
        if (getItemReadOnly()) {
        	return Result;
        }else if (KeepReadOnly && getUserReadOnly() && !getItemReadOnly() && (getText().length() != 0))
        	return Result;
        else if (isValueError(getText())) {
            Result = do_autoconnect(ResList, SetEvenBad);
            if (!SetEvenBad && isValueError(getText()))
                Result = do_reautoconnect(ResList);
        }else if ((ResList != null) && SetAnotherGoodFromList && (ResList.indexOf(getText()) < 0))
        {
            // the value is not in the list: try another one from the list
            WasText.setLength(0);
            WasText.append(getText());
            setText("");
            if (autoconnect(ResList, SetEvenBad, false, KeepReadOnly) != PEtypes.TAutoConnectResult.acrSET) {
                setText(WasText.toString());
            }else if (!getText().contentEquals(WasText))
                Result = PEtypes.TAutoConnectResult.acrSET;
        }else if (SetAnotherGoodFromList && user_CanEdit() && (ResList == null)) {
            // select the next free item after the current one
            Itms = getItems();
            try {
                Ind = Itms.indexOf(getText()) + 1;
                while (true) {
                    if (Ind == Itms.count())
                        Ind = 0;
                    TmpStr.setLength(0);
                    TmpStr.append(Itms.get(Ind));
                    if ((new String(TmpStr).contentEquals(getText())))
                        break;
                    if (!new String(getText()).contentEquals(TmpStr) && (FList.PE_Sts.ImageIndexes.a[Ind] == 0)) {
                        setText(Itms.get(Ind));
                        Result = PEtypes.TAutoConnectResult.acrSET;
                        break;
                    }
                    Ind++;
                }
            }finally {
                Itms.Destroy();
            }
        }
        return Result;
    }

    /**
     * Returns required peripheral access by the target CPU.
     */
    public byte[] getPrphAccess()
    {
        byte[] Result = new byte[32];
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu == null)
            System.arraycopy(new byte[32], 0, Result, 0, 32);
        else
            System.arraycopy(MainCpu.getResAttr(getText()), 0, Result, 0, 32);
        return Result;
    }

    /**
     * Returns if given access (access defined by given parameter) complying
     * with prphItem access & notAccess.
     */
    public boolean correctAccess(byte[] Access)
    {
        boolean Result = false;
        Result = (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(Access, FNotAccess, 32), new byte[32], 32) == 0) && ((SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(FAccess, Access, 32), FAccess, 32) == 0) || (SYSTEM.MemCmp(FVariantAccess, new byte[32], 32) != 0) && (SYSTEM.MemCmp((byte[]) SYSTEM.MulSet(FVariantAccess, Access, 32), FVariantAccess, 32) == 0));
        return Result;
    }

    /**
     * Appends to the inherited hint, joining lines with <BR/> for HTML or a carriage return
     * otherwise. It adds the CPU's description for the value and the pin number for attribute bit
     * 80, or an internal-signal note for bit 81.
     */
    @Override
    public String getShowHint(SYSTEM_PBOOLEAN Html)
    {
        StringBuffer Result = new StringBuffer();
        TObjectList BeanLst = null;
        int Ind = 0;
        TCompPred Bean = null;
        int ownerKey = 0;
        StringBuffer NewLine = new StringBuffer();
        StringBuffer TmpStr = new StringBuffer();
        byte[] Access = new byte[32];
        Result.setLength(0);
        Result.append(super.getShowHint(Html));
        if (Html.val) {
            NewLine.setLength(0);
            NewLine.append("<BR/>");
        }else {
            NewLine.setLength(0);
            NewLine.append('\r');
        }
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if ((MainCpu != null) && MainCpu.existRes(getText())) 
        {
            if (Result.length() != 0)
                Result.append(NewLine);
            Result.append("Peripheral description: ");
            Result.append(
            		MainCpu.getResHint(getText())
            	);
            System.arraycopy(MainCpu.getResAttr(getText()), 0, Access, 0, 32);
            if (SYSTEM.TestBit(Access, 80, 256))
            { // its a pin
                Result.append(NewLine);
                Result.append("Pin number on the CPU package: ");
                Result.append(MainCpu.getPinNumStr(getText()));
                Result.append('.');
                Bean = Beans.getBeanFromItem(this);
                // The CPU's pin-specific settings hint is added only for beans that are neither
                // the CPU itself nor a peripheral-init bean.
                if ((Bean != null)
                    && (Bean != MainCpu) && !((TCompnt) Bean).getPeripheralInitBean()) 
                {
                	TmpStr.setLength(0);
                	TmpStr.append(MainCpu.getPinSpecificSettingsHint());
                    if (TmpStr.length() != 0) {
                        Result.append(NewLine);
                        Result.append(TmpStr);
                    }
                }
            }else if (SYSTEM.TestBit(Access, 81, 256))
            {
                Result.append(NewLine);
                Result.append("Internal signal (not available on CPU package).");
            }
            // In shared mode, the hint names the component that owns the resource. Otherwise, when
            // allocated, it lists the sharing beans in reverse list order; for example, beans
            // [X,Y,Z] are shown as "Z, Y, X".
            if (isSharedPeripheralMode()) {
            	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                Bean = MainCpu.getResOwnerComp(getText(), ownerKeyRef);
                ownerKey = ownerKeyRef.val;
                if (Bean != null) {
                    Result.append(NewLine);
                    Result.append("Shared mode - peripheral is allocated and initialized by the component: ");
                    Result.append(Bean.getNodeNameWithType());
                }
            }else if (getAllocated()) {
                BeanLst = MainCpu.getSharedPeripheralBeans(getText(), null);
                try {
                	Ind = BeanLst.count();
                    if (Ind > 0) {
                        Result.append(NewLine);
                        Result.append("Peripheral is shared by the following component(s): ");
                        do 
                        {
                        	Ind--;
                            Result.append(((TCompnt) BeanLst.get(Ind)).getCompName());
                            if (Ind > 0)
                                Result.append(", ");
                        }while(Ind != 0);
                    }
                }finally {
                    BeanLst.Destroy();
                }
            }
        }
        return Result.toString();
    }

    /**
     * Returns the hint of the second edit button (pin sharing).
     */
    @Override
    public String getScndEditBtnHint()
    {
        StringBuffer Result = new StringBuffer();
        TCompnt Bean = null;
        TCpu MainCpu = null;
        boolean IsPIB = false;
        if (isSharedPeripheralMode()) {
        	MainCpu = CpuComponents.getTgtCpuFromItem(this);
            Bean = Beans.getBeanFromItem(this);
            switch (MainCpu.AllowPinSharingType)
            {
                case 1:
                case 4:Result.setLength(0);
                	Result.append("Pin is shared with another component(s). ");
                	Result.append(MainCpu.getSharingModeHint());
                    break;
                case 2:
                case 8:
                	IsPIB = (Bean != null) && Bean.getPeripheralInitBean();
                	Result.setLength(0);
                	Result.append(Hw_Items.PRPH_ITEM_HINT_SHARING_TYPE_2_HINT[getSharingType().ordinal()][IsPIB ? 1 : 0]);
                    break;
                default:
                    DelphiSystem.Assert(false, "TPrphItem.getScndEditBtnHint: false");
                    break;
            }
        }else
        {
        	Result.setLength(0);
        	Result.append("If the button is pressed, pin is shared and initialized by another component.");
        }
        return Result.toString();
    }

    /**
     * Emits macro defines for the current value under FSymbol: the CPU default name, the special
     * registers, the interrupt control registers and shared-peripheral information. Nothing is
     * emitted without a target CPU.
     */
    @Override
    public void makeDefines()
    {
        TStringList Ints = null;
        int Ind = 0;
        int ownerKey = 0;
        TCompPred comp = null;
        TObjectList BeanLst = null;
        TMacroProcessor MP = null;
        StringBuffer TmpStr = new StringBuffer();
        super.makeDefines();
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null) {
        	MP = (TMacroProcessor) MainCpu.FPE_Sts_PrjNode.MP;
            // CPU peripheral name
        	TmpStr.setLength(0);
        	TmpStr.append(MainCpu.getDefaultName(getText()));
            if (TmpStr.length() != 0)
                MP.addPrgDefine(FSymbol + "_Name", TmpStr.toString());
            // Special registers
            MainCpu.defineSpecialRegisters(getText(), FSymbol.toString());
            // Interrupts
            Ints = MainCpu.getCooperatives(getText(), Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin_PinSignal);
            try {
                // With exactly one interrupt, IntEnbl and IntReq are defined from it, using codes
                // 36 and 37 respectively. With several, separate RxD and TxD interrupts are looked
                // up, followed by a second query for a single special interrupt.
                if (Ints.count() == 1)
                {
                    MainCpu.defControlReg(FSymbol + "_IntEnbl", Ints.get(0), (byte) 36);
                    MainCpu.defControlReg(FSymbol + "_IntReq", Ints.get(0), (byte) 37);
                }
                else if (Ints.count() > 1) { // separate RxD and TxD interrupt...
                	TmpStr.setLength(0);
                	TmpStr.append(MainCpu.getCooperative(getText(), Devices.CPU_DEVICES_Interrupt_RxD, Devices.CPU_DEVICES_Pin_PinSignal));
                    if (TmpStr.length() != 0) {
                    	MainCpu.defControlReg(FSymbol + "_IntRxEnbl", TmpStr.toString(), (byte) 36);
                        MainCpu.defControlReg(FSymbol + "_IntRxReq", TmpStr.toString(), (byte) 37);
                    }
                    TmpStr.setLength(0);
                    TmpStr.append(MainCpu.getCooperative(getText(), Devices.CPU_DEVICES_Interrupt_TxD, Devices.CPU_DEVICES_Pin_PinSignal));
                    if (TmpStr.length() != 0) {
                    	MainCpu.defControlReg(FSymbol + "_IntTxEnbl", TmpStr.toString(), (byte) 36);
                        MainCpu.defControlReg(FSymbol + "_IntTxReq", TmpStr.toString(), (byte) 37);
                    }
                    // The first list is freed before Ints is reassigned, so the finally block
                    // frees only the list from the second query.
                    Ints.Destroy();
                    Ints = MainCpu.getCooperatives(getText(), Devices.CPU_DEVICES_Interrupt, Devices.CPU_DEVICES_Pin_PinSignal_RxD_TxD);
                    if (Ints.count() == 1)
                    {
                        MainCpu.defControlReg(FSymbol + "_IntSpcEnbl", Ints.get(0), (byte) 36);
                        MainCpu.defControlReg(FSymbol + "_IntSpcReq", Ints.get(0), (byte) 37);
                    }
                }
            }finally {
                Ints.Destroy();
            }
            // Shared peripherals
            BeanLst = MainCpu.getSharedPeripheralBeans(getText(), this);
            try {
            	Ind = BeanLst.count();
                while (Ind > 0) {
                	Ind--;
                    MP.addToPrgList(FSymbol + "SharedBeanList", ((TCompnt) BeanLst.get(Ind)).getCompType());
                }
                if (isSharedPeripheralMode()) {
                	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                    comp = MainCpu.getResOwnerComp(getText(), ownerKeyRef);
                    ownerKey = ownerKeyRef.val;
                    if (comp != null) {
                        MP.addPrgDefine(FSymbol + "SharedWith", comp.getCompType());
                        MP.addPrgDefine(FSymbol + "SharedWith_Name", comp.getCompName());
                    }
                }
                else
                	MP.addPrgDefine(FSymbol + "SharedByOther", PEtypes.BOOL_TO_YESNO_STR[(BeanLst.count() > 0) ? 1 : 0].toString());
            }finally {
                BeanLst.Destroy();
            }
        }
    }

    /**
     * Returns Value to which should be divided the real pin speed to get UI seen value.
     */
    public int getDivisorValue()
    {
        return 1;
    }

    /**
     * Returns if the timing is allowed to be set.
     */
    public boolean canSetTiming()
    {
        return !get_Error();
    }

    /**
     * User test values that are not resources on the target CPU are dropped temporarily so the
     * inherited check ignores them. The full list is then restored from a copy, and a missing
     * target CPU is reported under owner code 1281.
     */
    @Override
    public void checkTest()
    {
        int Ind = 0;
        TStringList UserListOfTestValuesTmp = null;
        // values not present in the target CPU are removed for the check and restored afterwards
        if (UserListOfTestValues.count() > 0) {
        	UserListOfTestValuesTmp = new TStringList();
            UserListOfTestValuesTmp.assign(UserListOfTestValues);
            Ind = UserListOfTestValues.count();
            while (Ind > 0) {
                Ind--;
                if (!((TCpu) FList.PE_Sts.TgtCpu).existRes(UserListOfTestValues.get(Ind)))
                    UserListOfTestValues.delete(Ind);
            }
        }
        super.checkTest();
        if (CpuComponents.getTgtCpuFromItem(this) == null)
            ((TErrorAdapter) FList.PE_Sts.ErrAdapter).addOwnerError(1281, "AutoTest Pre-Checker", Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
        if (UserListOfTestValuesTmp != null) {
        	UserListOfTestValues.clear();
            UserListOfTestValues.assign(UserListOfTestValuesTmp);
            UserListOfTestValuesTmp.Destroy();
        }
    }

    /**
     * Returns if the test value should be skipped.
     * 
     * @param   Value  String Value.
     * 
     * @return  true if skip value.
     */
    public boolean skipTestValue(String Value)
    {
        boolean Result = false;
        TStringList Fthrs = null;
        TInspItem Itm = null;
        int Ind = 0;
        Result = false;
        if ((FFather != null) && (FFather.getText().length() != 0)
            && (FFather.getItemTestMode() != Insp.TItemTestMode.itmAUTO)) {
        	Fthrs = CpuComponents.getTgtCpuFromItem(this).getFathers(Value.toString(), Devices.EMPTY_DEVICE);
            try{
                // the value is not a child of the father's value
                Result = (Fthrs.indexOf(FFather.getText()) < 0);
            }finally {
                Fthrs.Destroy();
            }
            if (Result)
                return Result;
        }
        if (getAllocate())
            if ((getItemTestModeMask() & 0xb1) == 0) {
                // skip the value if an earlier allocating item already uses it
                Itm = null;
                Ind = 0;
                Itm = FList.getItem(Ind);
                // Scans from index 0 and stops at this item or at the first null item, so only
                // items before this one are compared.
                while ((Itm != null) && (Itm != this)) {
                    if (((Itm instanceof TPrphItem) && ((TPrphItem) Itm).getAllocate()) && (Itm.getText().contentEquals(Value))) {
                        Result = true;
                        break;
                    }
                	Ind++;
                    Itm = FList.getItem(Ind);
                }
            }
        
        return Result;
    }

    /**
     * With test mode bits 0x4e and a non-empty value list, picks the first value not yet tested
     * (only when bits 6 are set) and not skipped. If all values are tested or skipped, it falls
     * back to the position of the first tested value, or 0. For example, values [A,B,C], tested
     * [A] and B skipped select C.
     */
    @Override
    public void clearTestValue()
    {
        int Ind = 0;
        if (((getItemTestModeMask() & 0x4e) != 0) && (FListOfTestValues.count() > 0)) {
            Ind = 0;
            while (true) {
                if ((getItemTestModeMask() & 6) != 0) {
                    // skip the values that were already tested
                    while ((Ind < FListOfTestValues.count())
                        && (FTestedValues.indexOf(FListOfTestValues.get(Ind)) >= 0)) 
                    {
                    	Ind++;
                    }
                    if (Ind >= FListOfTestValues.count()) {
                        if (FTestedValues.count() > 0)
                            Ind = FListOfTestValues.indexOf(FTestedValues.get(0));
                        else
                            Ind = 0;
                        break;
                    }
                }
                if (!skipTestValue(FListOfTestValues.get(Ind)))
                    break;
                Ind++;
                if (Ind < FListOfTestValues.count())
                    continue;
                if (FTestedValues.count() > 0)
                    Ind = FListOfTestValues.indexOf(FTestedValues.get(0));
                else
                    Ind = 0;
                break;
            }
            // Sets both the visible text, through the full setText cycle, and FTestText, so later
            // test steps compare against the chosen value.
            setText(FListOfTestValues.get(Ind));
            FTestText.setLength(0);
            FTestText.append(FListOfTestValues.get(Ind));
            return;
        }
        super.clearTestValue();
    }
    
    /**
     * Writes FValue directly instead of using setText, so no resource is released or claimed and
     * no check runs; only the candidate cache is dropped.
     */
    public void setValue4AutoTest(String AValue)
    {
        if (!new String(AValue).contentEquals(FValue)) {
        	FValue.setLength(0);
        	FValue.append(AValue);
        	FTestText.setLength(0);
        	FTestText.append(AValue);
            // invalidate the cache...
            SysUtils.DestroyNotNil(FTrueGetItemsCache);
            FTrueGetItemsCache = null;
        }
    }
   
    /**
     * Appends current candidates that are missing from FListOfTestValues, keeping the existing
     * order. It does nothing when the user chose specific test values.
     */
    public void checkNewTestValues()
    {
        int Ind = 0;
        StringBuffer CurItm = new StringBuffer();
        if (UserListOfTestValues.count() > 0) // something specific chosen...
            return;
        TStringList Itms = getItems();
        try {
            for (Ind = 0; Ind<Itms.count(); Ind++) 
            {
            	CurItm.setLength(0);
            	CurItm.append(Itms.get(Ind));
                if (FListOfTestValues.indexOf(CurItm.toString()) < 0)
                    FListOfTestValues.add(CurItm.toString());
            }
        }finally 
        {
        		Itms.Destroy();
        }
    }

    @Override
    public void clearTest(Insp.TTestClearMode Mode)
    {
        checkNewTestValues(); // new items are added to the list of testing values
        super.clearTest(Mode);
    }

    /**
     * The inherited step is repeated while it changes this item to a value that skipTestValue
     * rejects.
     */
    @Override
    public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem)
    {
        boolean Result = false;
        if (UserListOfTestValues.count() == 0) // not specified by user...
            if ((getItemTestModeMask() & 0x4e) != 0)
                checkNewTestValues();
        do
        {
            Result = super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
        }while ((((TInspItem) ChangedItem.val) == this) && skipTestValue(FTestText.toString())); // skip the values that are not allowed
        return Result;
    }

    /**
     * Returns minimum and maximum testing numbers.
     */
    @Override
    public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
    {
        boolean Result = false;
        TStringList Itms = null;
        int Ind = 0;
        int Num = 0;
        int ownerKey = 0;
        TInspItem OwItm = null;
        StringBuffer WasFthrValue = new StringBuffer();
        TCpu TgtCpu = null;
        Result = true;
        if (FFather != null) {
            WasFthrValue.setLength(0);
            WasFthrValue.append(FFather.getText()); // restored at the end
            if ((FFather.getItemTestModeMask() & 0x4e) != 0)
                FFather.setText("");
        }
        switch (getItemTestMode())
        {
            case itmNONE:
            case itmAUTO:
            case itmAUTO_TESTED_ALL:
            case itmSAME_AS_PREVIOUS:break;
            default:
            	Itms = getItems();
                try {
                    Num = Itms.count();
                    // COMBINE_ALL multiplies Max by the number of candidates and MinMul by those
                    // free or owned by this item. For example, 4 candidates with 1 owned elsewhere
                    // give Max×4 and MinMul×3. A zero count multiplies nothing.
                    if (getItemTestMode() == Insp.TItemTestMode.itmCOMBINE_ALL) {
                        if ((Num > 0))
                            GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * (long) Num;
                        TgtCpu = CpuComponents.getTgtCpuFromItem(this);
                        Ind = Num;
                        Num = 0;
                        // count only items not allocated by another item
                        while (Ind > 0) {
                        	Ind--;
                        	SYSTEM_PLONGINT ownerKeyRef = new SYSTEM_PLONGINT(ownerKey);
                            OwItm = TgtCpu.getResOwnerItem(Itms.get(Ind), ownerKeyRef);
                            ownerKey = ownerKeyRef.val;
                            if ((OwItm == null) || (OwItm == this)) {
                            	Num++;
                            }
                        }
                        if (Num > 0)
                        	GuessAutoTestNumbers.MinMul = GuessAutoTestNumbers.MinMul * (long) Num;
                    }else 
                    {
                        // Other counting modes add the count to MinAdd and also multiply Max,
                        // except in TEST_ALL_AND_KEEP.
                        if (Num > 0) 
                        {
                            if (getItemTestMode() != Insp.TItemTestMode.itmTEST_ALL_AND_KEEP)
                            GuessAutoTestNumbers.Max = GuessAutoTestNumbers.Max * (long) Num;
                            GuessAutoTestNumbers.MinAdd = GuessAutoTestNumbers.MinAdd + (long) Num;
                        }
                    }
                }finally {
                    Itms.Destroy();
                }
        }
        if (FFather != null) {
            FFather.setText(WasFthrValue.toString());
        }
        return Result;
    }

    /**
     * Sets peripheral shared mode and reallocates the peripheral
     * (allocation is not done in shared mode).
     */
    public void setSharedPeripheralMode(boolean TurnOn)
    {
        if (!is_AllowSharing())
            return;
        if (TurnOn)
            FPrphState |= 0x20000;
        else
            FPrphState &= (~0x20000);
        updateSharingScndSign();
        TCpu Cpu = CpuComponents.getTgtCpuFromItem(this);
        if (Cpu != null)
        	Cpu.sharedPeripheralItem(this, isSharedPeripheralMode());
        do_dealloc(false);
        do_alloc(false);
        checkIt_Ex();
    }
}
