/*
 * Implements an inspector property whose value names a peripheral resource of the target CPU, and
 * keeps that resource reserved on the CPU while the property asks for allocation. A change of
 * value goes through setText: the old resource is released, the new text is stored and allocated
 * through alloc/useRes, family owners are rechecked, the item is validated with checkValue, and
 * the value is pushed to any controlled property. The list of choices comes from true_getItems:
 * the children of the father item's selected peripheral, or all matching CPU resources, filtered
 * by the access sets and by required or forbidden special registers. That list is cached per CPU
 * and father value, and getItems_F marks each entry with image index flags that validation and the
 * autoconnect routines read when they pick a value. Most boolean settings live as bits of
 * FPrphState, and a controlled-property link lets the item forward its value, validation, sharing
 * mode and choice list to a property of another component.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPeripheralItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.lang.StringPool;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TPrphItem extends TVrntItem implements IPEInspectorPeripheralItem
{
    /**
     * When true, true_getItems_Cached keeps the built list between calls, and
     * checkValueOnProcessor tests hardware support by looking the value up in that list instead of
     * calling complySpecRegs.
     */
    protected boolean FTrueGetItemsCacheAble;

    /**
     * Holds the list built by true_getItems; callers get only a copy from true_getItems_Cached,
     * and a null value forces a rebuild on the next request.
     */
    private TStringList FTrueGetItemsCache;

    /**
     * Held weakly and compared by identity with the current target CPU; a different CPU makes the
     * cached list stale.
     */
    private WeakReference<TCpu> FTrueGetItemsCacheForCpu;
    // Copy of the father's selected peripheral for which the cache was built (not a reference to the father).
    private String FTrueGetItemsCacheForFather;

    /**
     * The cache is discarded on every change of the flag, so turning caching back on never serves
     * a list built before it was turned off.
     */
    protected void setTrueGetItemsCacheAble(boolean isCacheAble)
    {
        if (FTrueGetItemsCacheAble != isCacheAble)
        {
            FTrueGetItemsCacheAble = isCacheAble;
            clearGetItemsCache();
        }
    }

    /**
     * Devices a candidate resource must not have; passed to getChilds and getResSpec as the
     * exclusion set, and correctAccess requires an empty intersection with it.
     */
    public EnumSet<TAnyDevice.TCPUDevices> FNotAccess;

    @Deprecated
    protected short FErrorLock;
    /**
     * Bits used in this file: 1 allocation requested, 2 resource allocated, 4 inside
     * alloc/dealloc, 8 reconnect running, 0x10 reconnect requested again, 0x20 supported even if
     * not allocated, 0x40/0x80/0x100 AutoSet modes, 0x200 read by do_autoconnectOne, 0x1000
     * PrphRequired, 0x4000 allocation "never", 0x8000 AllowSharing, 0x10000 ChgSelectableSharing,
     * 0x20000 shared peripheral mode, 0x40000 design-time sharing, 0x80000 SetBeanName.
     */
    public int FPrphState; // Additional state informations for the Peripherals

    /**
     * Its getSelPeripheral value limits the choices to that resource's children, is checked by
     * checkFather, and is compared by skipTestValue; loadLinks restores it from the "FthrLink"
     * link.
     */
    public TPrphItem FFather;              // Upper peripheral

    /**
     * Special register names a candidate must all have; saved only when the list is not empty, and
     * each change must null the uppercase cache next to it.
     */
    public TStringList FSpecRegsRequired;
    /**
     * Soft reference, so the collector may drop the list under memory pressure;
     * getRequiredSpecRegistersUppercase rebuilds it whenever get() returns null.
     */
    private SoftReference<Collection<String>> requiredSpecialRegistersUppercase = null;
    /**
     * Special register names a candidate must not have; handled the same way as FSpecRegsRequired,
     * with its own uppercase cache.
     */
    public TStringList FSpecRegsForbidden;
    private SoftReference<Collection<String>> forbiddenSpecialRegistersUppercase = null;

    /**
     * Devices a candidate must all have; true_getItems, checkFather and correctAccess use it as
     * the main access requirement.
     */
    protected Set<TAnyDevice.TCPUDevices> FAccess;
    // Alternative set of required devices (see correctAccess)
    Set<TAnyDevice.TCPUDevices> FVariantAccess;
    /**
     * Any text here is added as an error by check before the value itself is validated.
     */
    public StringBuffer FCPUDB_Error;
    /**
     * Storage key of the link to the controlling component item, used only by loadLinks and
     * saveLinks.
     */
    private static final String ITEMDEF_CONTROLLED_COMPONENT_REFERENCE = "ControlledPeripheralComponentRef";
    /**
     * The setter accepts only those two types; any other type is logged and stored as null.
     */
    private TInspItem controlledComponentReference = null;                          // TInhrItem or TInhrLinkItem

    public Set<TAnyDevice.TCPUDevices> getCpuDbRequiredAccess()
    {
        return FAccess;
    }

    public Set<TAnyDevice.TCPUDevices> getCpuDbVariantAccess()
    {
        return FVariantAccess;
    }

    @Override
    public void _init()
    {
        if (_init_called)
            return;
        super._init();
        FTrueGetItemsCacheForFather = "";
        FNotAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        FAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        FVariantAccess = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
        FCPUDB_Error = new StringBuffer();
    }

    public TPrphItem()
    {
        _init();
    }

    /**
     * The access sets get copies of their own (FNotAccess through clone), while the cache list,
     * weak CPU reference, father and both special register lists are the same objects the origin
     * holds. The uppercase caches are reset so they are rebuilt from the shared lists. The error
     * text is copied into this item's own buffer.
     */
    public void _copy(TPrphItem _origin)
    {
        super._copy(_origin);
        FTrueGetItemsCacheAble = _origin.FTrueGetItemsCacheAble;
        FTrueGetItemsCache = _origin.FTrueGetItemsCache;
        FTrueGetItemsCacheForCpu = _origin.FTrueGetItemsCacheForCpu;
        FTrueGetItemsCacheForFather = _origin.FTrueGetItemsCacheForFather;
        FNotAccess = _origin.FNotAccess.clone();
        FErrorLock = _origin.FErrorLock;
        FPrphState = _origin.FPrphState;
        FFather = _origin.FFather;
        FSpecRegsRequired = _origin.FSpecRegsRequired;
        requiredSpecialRegistersUppercase = null;
        FSpecRegsForbidden = _origin.FSpecRegsForbidden;
        forbiddenSpecialRegistersUppercase = null;
        FAccess = TAnyDevice.copyOfEnumSet(_origin.FAccess);
        FVariantAccess = TAnyDevice.copyOfEnumSet(_origin.FVariantAccess);
        FCPUDB_Error.setLength(0);
        FCPUDB_Error.append(_origin.FCPUDB_Error);
    }

    /**
     * Builds an empty item through the no-argument constructor and fills every field with _copy.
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
     * Puts the item back into its default state: no access restrictions, allocation requested, new
     * empty special register lists, no automatic setting, and caching turned on. The cache is only
     * cleared here if caching was off before.
     */
    @Override
    public void init()
    {
        super.init();
        FAccess.clear();
        FVariantAccess.clear();
        FNotAccess.clear();
        FSortStyle = 11;
        FIconPopup = true;
        setAllocate(true);
        FSpecRegsRequired = new TStringList();
        requiredSpecialRegistersUppercase = null;
        FSpecRegsForbidden = new TStringList();
        forbiddenSpecialRegistersUppercase = null;
        setAutoSet(Hw_Items.TAutoSet.as_NONE);
        setTrueGetItemsCacheAble(true);
    }

    /**
     * Items created in the editor differ from the defaults in init: they can be deleted, are
     * edited in a line, reconnect through as_ONE_OK and require a peripheral.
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
     * Setting the field to null makes the next true_getItems_Cached call rebuild the list.
     */
    protected void clearGetItemsCache()
    {
        SysUtils.DestroyNotNil(FTrueGetItemsCache);
        FTrueGetItemsCache = null;
    }

    /**
     * The item is removed from the CPU's shared-peripheral registration and its resource is
     * released before the lists are freed, so the CPU no longer points at this item when
     * super.Destroy runs.
     */
    @Override
    public void Destroy()
    {
        if (CpuComponents.getTgtCpuFromItem(this) != null)
            CpuComponents.getTgtCpuFromItem(this).sharedPeripheralItem(this, false);
        do_dealloc(false);
        if (FSpecRegsRequired != null)
        {
            FSpecRegsRequired.Destroy();
            FSpecRegsRequired = null;
        }
        requiredSpecialRegistersUppercase = null;
        if (FSpecRegsForbidden != null)
        {
            FSpecRegsForbidden.Destroy();
            FSpecRegsForbidden = null;
        }
        forbiddenSpecialRegistersUppercase = null;
        clearGetItemsCache();
        super.Destroy();
    }

    /**
     * Releases the resource ahead of destruction; the assertion catches a resource still held, for
     * example when do_dealloc skipped the release because bit 4 was set.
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
     * Allocation and AutoSet go through their setters so that allocation side effects happen. The
     * special register lists are copied by content, and their uppercase caches are reset so they
     * are rebuilt from the new content.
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
            requiredSpecialRegistersUppercase = null;
            FSpecRegsForbidden.assign(((TPrphItem) Source).FSpecRegsForbidden);
            forbiddenSpecialRegistersUppercase = null;
        }
    }

    /**
     * Walks up through each owning list's InItem; the item counts as visible only if it and every
     * enclosing item are visible and not at the hidden level.
     */
    @Deprecated
    public boolean setText_isItemVisible(TInspItem Item)
    {
        if (Item.getVisible() && (Item.getItemLevel() != Insp.TItemLevel.itlHIDDEN))
        {
            if ((Item.FList != null) && (Item.FList.InItem != null))
                return setText_isItemVisible(Item.FList.InItem);
            return true;
        }
        return false;
    }

    /*inline*/ public TInspItem getControlledComponentReference()
    {
        {
            return (controlledComponentReference);
        }
    }

    /**
     * Any new reference, including null, goes through updateValueInControlledProperty, so the
     * requirement on the previous target is withdrawn and the new target receives the current
     * value.
     */
    public void setControlledComponentReference(TInspItem controlledComponentReference)
    {
        if (this.controlledComponentReference != controlledComponentReference)
        {
            if ((controlledComponentReference != null) && !(controlledComponentReference instanceof TInhrItem) && !(controlledComponentReference instanceof TInhrLinkItem))
            {
                Utils_Console.logConsole_CDE("Invalid type of component reference property in " + this.getItemReferenceStr());
                controlledComponentReference = null;
            }
            this.controlledComponentReference = controlledComponentReference;
            updateValueInControlledProperty();
        }
    }

    /**
     * The literal "NULL" stands for no reference; setControlledComponentRef_Str reads it back the
     * same way.
     */
    public String getControlledComponentRef_Str()
    {
        return ((controlledComponentReference == null) ? "NULL" : controlledComponentReference.getSymbol());
    }

    /**
     * Returns at once when the symbol already matches. An unknown symbol, or an item outside a
     * component, leaves the current reference unchanged without any message.
     */
    public void setControlledComponentRef_Str(String symbol)
    {
        assert symbol != null;

        if (this.getControlledComponentRef_Str().equals(symbol))
            return;

        if ("NULL".equals(symbol))
        {
            this.setControlledComponentReference(null);
        } else
        {
            TCompnt compnt = Beans.getBeanFromItem(this);
            if (compnt != null)
            {
                TInspItem item = compnt.findBySymbol(symbol);
                if (item != null)
                    this.setControlledComponentReference(item);
            }
        }
    }

    private static final String ITEMDEF_CONTROLLED_PROPERTY_SYMBOL = "ControlledPeripheralPropertySymbol";
    /**
     * An empty symbol means no controlled property; getControlledProperty then returns null and
     * this item acts on its own.
     */
    private String controlledPropertySymbol = "";

    public String getControlledPropertySymbol()
    {
        return this.controlledPropertySymbol;
    }

    /**
     * No equality check here: each call applies the current value to the controlled property
     * again.
     */
    public void setControlledPropertySymbol(String newSymbol)
    {
        assert newSymbol != null;

        this.controlledPropertySymbol = newSymbol;
        updateValueInControlledProperty();
    }

    /**
     * Returns null whenever the component cannot be used: while this item is being destroyed, with
     * no reference set, or with a reference that is not fully enabled.
     */
    public TCompnt getReferencedComponent()
    {
        if (getDestroying()) return null;  // Avoid dereferences of deleting items
        if (controlledComponentReference == null) return null;  // No reference is set.

        // If the component is not ready - for example it's disabled - we can't work with it.
        if (!controlledComponentReference.isFullyEnabled()) return null;

        if (controlledComponentReference instanceof TInhrItem) return ((TInhrItem) controlledComponentReference).getBean();
        else if (controlledComponentReference instanceof TInhrLinkItem) return ((TInhrLinkItem) controlledComponentReference).getBean();
        else return null;
    }

    /**
     * Returns the property of the referenced component whose value is controlled by this property.
     *
     * @return The controlled property or null.
     */
    public TPrphItem getControlledProperty()
    {
        // Every delegation in this class (choice list, validation, sharing, status, reconnect)
        // depends on this result; a symbol that resolves to anything other than a TPrphItem counts
        // as no controlled property.
        if (controlledPropertySymbol.isEmpty()) return null;
        TCompnt refCompnt = this.getReferencedComponent();
        if (refCompnt == null) return null;

        TInspItem refProperty = refCompnt.findBySymbol(controlledPropertySymbol);
        if ((refProperty != null) &&
                (refProperty instanceof TPrphItem))
        {
            return (TPrphItem) refProperty;
        } else
        {
            return null;
        }
    }

    /**
     * These two fields remember where this item's requirement was last placed, so it can be
     * withdrawn even after the reference or the symbol has changed.
     */
    private TCompnt reqValueAppliedToControlledComponent = null;
    private TPrphItem reqValueAppliedToControlledProperty = null;

    /**
     * Removes the required value previously applied to the controlled property.
     *
     * @return True if a value was removed, false if no value was removed (no previously set value).
     */
    protected boolean removeValueFromPreviouslyControlledProperty()
    {
        // Both fields are always set and cleared together. If the target is being destroyed, or
        // this item has no owner component, the fields are cleared without notifying the target.
        if ((reqValueAppliedToControlledComponent != null) && (reqValueAppliedToControlledProperty != null))
        {
            // If the property is being destroyed, just clear the reference.
            if (!reqValueAppliedToControlledProperty.getDestroying())
            {
                // The requirement is withdrawn by setting the marker value under the same owner id
                // and item used when it was applied.
                TCompnt ownerCompnt = Beans.getBeanFromItem(this);
                if (ownerCompnt != null)
                    reqValueAppliedToControlledComponent.setRequiredItemValue(reqValueAppliedToControlledProperty, "$=NONE=$", "", ownerCompnt.getNumbId(), this, false);
            }
            reqValueAppliedToControlledComponent = null;
            reqValueAppliedToControlledProperty = null;
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Applies the value of this property to the controlled property as a required value.
     *
     * @param controlledProperty
     */
    protected void applyValueToControlledProperty(TPrphItem controlledProperty)
    {
        assert controlledProperty != null;

        TCompnt refCompnt = getReferencedComponent();
        TCompnt ownerCompnt = Beans.getBeanFromItem(this);

        // A different target component or property means the old requirement is withdrawn first,
        // so at most one property carries this item's value at a time.
        if ((reqValueAppliedToControlledComponent != refCompnt) || (reqValueAppliedToControlledProperty != controlledProperty))
            removeValueFromPreviouslyControlledProperty();

        if ((refCompnt != null) && (ownerCompnt != null))
        {
            final String VALUE_CONTROLLED_BY_THE_MASTER_COMPONENT_TEXT = "Value controlled by the master component";
            // The current text becomes the required value with an explanatory message, keyed by
            // the owner component's id and this item, so
            // removeValueFromPreviouslyControlledProperty can withdraw it later.
            refCompnt.setRequiredItemValue(controlledProperty, getText(), VALUE_CONTROLLED_BY_THE_MASTER_COMPONENT_TEXT, ownerCompnt.getNumbId(), this, false);
            reqValueAppliedToControlledComponent = refCompnt;
            reqValueAppliedToControlledProperty = controlledProperty;

            // Sharing support is asked in parent-editor mode, which passes the question on to the
            // controlled property; only then is the sharing mode pushed across as a required
            // value.
            if (this.isPeripheralSharingSupported(SharingQueryMode.SHARING_IN_PARENT_EDITOR))
                controlledProperty.setRequiredValueForSharing(getSharedPeripheralMode());
        }
    }

    /**
     * The method ensures that the assigned value in this property is applied to the controlled property as a "required" value.
     */
    protected void updateValueInControlledProperty()
    {
        // Chooses one of three outcomes. Enabled with a target: apply the value, release this
        // item's own resource if allocation is not wanted, and recheck when an error is shown.
        // Enabled without a target: withdraw the old requirement, allocate again, and recheck.
        // Disabled: only withdraw the old requirement.
        if (isFullyEnabled())
        {
            TPrphItem controlledProperty = getControlledProperty();
            if (controlledProperty != null)
            {
                applyValueToControlledProperty(controlledProperty);
                // getAllocate can be false while the resource is still held, for example after
                // shared mode was switched on; the stale allocation is released here.
                if (this.getAllocated() && !this.getAllocate())
                    do_dealloc(false);
                if (containsAnyError(false))
                    checkIt_Ex();
            } else
            {
                if (this.removeValueFromPreviouslyControlledProperty())
                {
                    // Once control has ended, the item takes its own resource again if allocation
                    // is requested.
                    if (!this.getAllocated() && this.getAllocate())
                        do_alloc(false);
                    checkIt_Ex();
                }
            }
        } else
        {
            if (this.removeValueFromPreviouslyControlledProperty())
            {
                checkIt_Ex();
            }
        }
    }

    /**
     * The controlled property is synchronised first, so its status is current before this item
     * copies it. Status 0 refreshes the OK text, 1 copies its extra text as a Ts2 error, and 2 or
     * 3 show its auto-selected value and detail text.
     */
    public void synchronizeStatusWithControlledProperty()
    {
        TPrphItem controlledProperty = getControlledProperty();
        if (controlledProperty != null)
        {
            controlledProperty.synchronizeStatusWithControlledProperty();
            switch (controlledProperty.getStatus())
            {
                case 0:
                    this.updateExtraTextOK();
                    return;
                case 1:
                    setTs2Error(controlledProperty.getExtraText());
                    return;
                case 2:
                case 3:
                    break;
                default:
                    assert (false);
                    break;
            }
            setExtraAndDetailTextOK(controlledProperty.getAutoSelectedValue(), controlledProperty.getUI_DetailText());
        }
    }

    /**
     * Steps run in a fixed order: release the old resource, call the hook, replace the text,
     * allocate the new resource, notify the change, recheck family owners, revalidate, rename the
     * bean, update the controlled property.
     */
    @Override
    public void setText(String newText)
    {
        String wasText = getText();

        if (!newText.equals(wasText))
        {
            TCompnt ownerCompnt = Beans.getBeanFromItem(this);
            TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

            // Holds the owner component's ScriptCheckingDisabled flag so the finally block can
            // restore it after checkFamilyOwners.
            boolean wasScrChDis = false;
            String new_Text = newText;

            // Passing true skips the family-owner check inside do_dealloc, because it runs once
            // further down after the new value is allocated.
            do_dealloc(true);
            just_beforeChange();
            FValue.setLength(0);
            FValue.append(new_Text);
            // Passing true raises InsideBeanTmgCheck during allocation of the new value.
            do_alloc(true);

            // During project loading do_changed is not called, and the recheck further down is
            // skipped as well.
            if (getPE_Sts().Project != null && !getPE_Sts().Project.ProjectLoading)
                do_changed();

            if (getAllocated())
            {
                if (ownerCompnt != null)
                {
                    // Script checking is turned off around checkFamilyOwners and restored in
                    // finally even if the check throws.
                    wasScrChDis = ownerCompnt.ScriptCheckingDisabled;
                    ownerCompnt.ScriptCheckingDisabled = true;
                } else
                    wasScrChDis = false;
                try
                {
                    FList.PE_Sts.Project.checkFamilyOwners();
                } finally
                {
                    if (ownerCompnt != null) ownerCompnt.ScriptCheckingDisabled = wasScrChDis;
                }
            }
            // XOR: the item is rechecked only when its error flag disagrees with a fresh check of
            // the new text, for example flag set but the new value valid, or flag clear but the
            // new value invalid.
            if ((getPE_Sts().Project != null) && !getPE_Sts().Project.ProjectLoading && (get_Error() ^ isValueError(new_Text)))
                checkIt_Ex();

            // The component is renamed to the new peripheral only if the feature is on for both
            // item and project, state is not being loaded (template loading excepted), the
            // component initialises peripherals, its name was empty or equal to the old text, and
            // the CPU has the new resource. Example: name "X" with old text "X" becomes the new
            // text.
            if (getSetBeanName() && FList.PE_Sts.CnfAssignBeanNameToPrph && (ownerCompnt != null) && (targetCpu != null) && (!FList.PE_Sts.BeanStateLoading || FList.PE_Sts.LoadingTemplateState) && ownerCompnt.getPeripheralInitBean() && (wasText.isEmpty() || (ownerCompnt.getNodeName().equals(wasText))) && (targetCpu.existRes(new_Text)))
                ownerCompnt.setNodeName(new_Text);

            // If there is a controlled property, its value needs to be updated.
            updateValueInControlledProperty();
        }
    }

    /**
     * When a required value changes the text and allocation is requested (raw bit 1 or effective),
     * the new value is fixed as the original requirement; the main list is told of any change.
     */
    @Override
    protected String setRequiredValue(String Value)
    {
        String wasValue = getText();
        String result = super.setRequiredValue(Value);
        if (!wasValue.equals(getText()))
        {
            if (((1 & FPrphState) != 0) || getAllocate())
                if (isValueRequired()) fixCurrentValueAsOriginalRequirement();
            getMainList().itemChanged(this);
        }
        return result;
    }

    /**
     * Messages from trial validation in isValueOK or isValueError are dropped while the lock is
     * above zero.
     */
    @Override
    public void setExtraText(String Text)
    {
        if (FErrorLock == 0)
            super.setExtraText(Text);
    }

    /**
     * Allocates only if allocation is requested, nothing is held yet, no alloc/dealloc is running
     * (bit 4), and the item is enabled and not being destroyed; the CPU must exist, the owner
     * component must be enabled or absent, and the text must be an existing or shareable resource.
     * Returns true only when alloc ran.
     */
    @Override
    public boolean do_alloc(boolean checkTimingAfterChanged)
    {
        boolean result = false;

        if (getAllocate() && !getAllocated() && (4 & FPrphState) == 0 && isEnabled() && (!getDestroying()))
        {
            TCompnt ownerCompnt = Beans.getBeanFromItem(this);
            TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

            if (targetCpu != null && (ownerCompnt == null || ownerCompnt.getCompEnabled()))
            {
                if (targetCpu.existRes(getText()) || targetCpu.isShareable(getText()))
                {
                    boolean wasTmgCheck = targetCpu.peSts.InsideBeanTmgCheck;
                    // Bit 4 blocks re-entry of do_alloc and do_dealloc from callbacks fired by
                    // useRes; both it and the CPU timing flag are restored in finally.
                    FPrphState |= 4;
                    try
                    {
                        if (checkTimingAfterChanged) targetCpu.peSts.InsideBeanTmgCheck = true;
                        alloc();
                        result = true;
                    } finally
                    {
                        FPrphState &= ~(4);
                        targetCpu.peSts.InsideBeanTmgCheck = wasTmgCheck;
                    }
                }
            }
        }
        return result;
    }

    /**
     * param disableChckFmlyOwnr is normally set to false. It is set to true if FList.PE_Sts.Project.checkFamilyOwners() will be called on a higher stack.
     *
     * @param disableChckFmlyOwnr
     */
    @Override
    public void do_dealloc(boolean disableChckFmlyOwnr)
    {
        boolean wasInsideTmgChck;

        if (getAllocated() && (4 & FPrphState) == 0)
        {
            if (CpuComponents.getTgtCpuFromItem(this) == null || getText().length() == 0)
            {
                setAllocated(false);
            } else
            {
                wasInsideTmgChck = FList.PE_Sts.InsideBeanTmgCheck;
                // Unlike do_alloc, release always runs with InsideBeanTmgCheck set, and the
                // previous value is restored afterwards.
                FList.PE_Sts.InsideBeanTmgCheck = true;
                FPrphState |= 4;
                try
                {

                    dealloc();

                } finally
                {
                    FPrphState &= ~(4);
                    FList.PE_Sts.InsideBeanTmgCheck = wasInsideTmgChck;
                }
                // Family owners are rechecked here unless the caller, such as setText, promised to
                // do it.
                if (!disableChckFmlyOwnr) FList.PE_Sts.Project.checkFamilyOwners();
            }
        }
    }

    /**
     * Empty hook that setText calls after releasing the old resource and before storing the new
     * text.
     */
    protected void just_beforeChange()
    {
    }

    /**
     * Marks the item as allocated and uses the selected peripheral on the target CPU.
     */
    public void alloc()
    {
        int RepeatCounter;
        String WasValue;

        DelphiSystem.Assert(!getDestroying(), "TPrphItem.alloc: not getDestroying");

        setAllocated(true);

        // useRes may change this item's text. If it does, the old resource is released and the new
        // text is tried. The counter allows at most five useRes calls (counter 4 down to 0), and
        // the fifth result is kept even if the text changed again.
        RepeatCounter = 4;
        while (true)
        {
            WasValue = getText();

            CpuComponents.getTgtCpuFromItem(this).useRes(WasValue, this);

            // Using the resource may change the value; retry a limited number of times.
            if ((WasValue.equals(getText())) || (RepeatCounter == 0)) break;

            CpuComponents.getTgtCpuFromItem(this).unuseRes(WasValue, this);

            RepeatCounter--;
        }
    }

    /**
     * Marks the item as not allocated and releases the selected peripheral on the target CPU.
     */
    public void dealloc()
    {
        setAllocated(false);
        CpuComponents.getTgtCpuFromItem(this).unuseRes(getText(), this);
    }

    /**
     * The method gets childs and the image indexes for them.
     *
     * @param imageIndexes
     * @param requiredSpecRegs
     * @param forbiddenSpecRegs
     * @return
     */
    public TStringList true_getItems(TImgIndxsArr imageIndexes, /*const*/ Collection<String> requiredSpecRegs, /*const*/ Collection<String> forbiddenSpecRegs)
    {
        TStringList Result = null;
        TStringList StrList;
        int Ind;
        TCpu Cp;
        String FtherRes;
        TImgIndxsArrWithWrtPos imgIndxsWriter = null;
        int startImgIndex = 0;

        Cp = CpuComponents.getTgtCpuFromItem(this);
        if (Cp != null)
        {
            // The writer fills imageIndexes in step with the lists; without an array no image
            // indexes are produced.
            if (imageIndexes != null) imgIndxsWriter = new TImgIndxsArrWithWrtPos(imageIndexes);

            FtherRes = (FFather == null) ? "" : FFather.getSelPeripheral();
            if (FtherRes.length() != 0)
            {
                Result = Cp.getChilds(FtherRes, FAccess, FNotAccess, imgIndxsWriter);

                // Remove non-complying specialRegisters
                if ((requiredSpecRegs != null) || (forbiddenSpecRegs != null))
                    true_getItems_removeSpec(Result, imageIndexes, 0, requiredSpecRegs, forbiddenSpecRegs);
            } else
            {
                Result = Cp.getResSpec(FAccess, FNotAccess, imgIndxsWriter, requiredSpecRegs, forbiddenSpecRegs);
            }

            if (!FVariantAccess.isEmpty())
            {
                // Image indexes for the variant list are written after those of the main list.
                if (imgIndxsWriter != null) imgIndxsWriter.setCurPos(Result.count());

                if (FtherRes.length() != 0)
                {
                    // Offset into the image array where the variant list's entries begin, so
                    // removeSpec deletes the right image indexes.
                    startImgIndex = Result.count();
                    StrList = Cp.getChilds(FtherRes, FVariantAccess, FNotAccess, imgIndxsWriter);

                    // Remove non-complying specialRegisters
                    if ((requiredSpecRegs != null) || (forbiddenSpecRegs != null))
                        true_getItems_removeSpec(StrList, imageIndexes, startImgIndex, requiredSpecRegs, forbiddenSpecRegs);
                } else
                {
                    StrList = Cp.getResSpec(FVariantAccess, FNotAccess, imgIndxsWriter, requiredSpecRegs, forbiddenSpecRegs);
                }

                // Drop duplicates already contained in the result
                if (Result.count() > 0)
                {
                    // Walks backwards so deletions don't move entries not yet visited. A
                    // duplicate's image index sits at Result.count()+Ind. Example: 3 main entries
                    // and variant ["A","B"] with B already present; entry 1 is deleted together
                    // with image index 4.
                    Ind = StrList.count();
                    while (Ind > 0)
                    {
                        Ind--;
                        if (Result.indexOf(StrList.get(Ind)) >= 0)
                        {
                            StrList.delete(Ind);
                            if (imgIndxsWriter != null) imgIndxsWriter.delete(Result.count() + Ind);
                        }
                    }
                }
                try
                {
                    // The temporary variant list is destroyed in finally even if addStrings fails.
                    Result.addStrings(StrList);
                } finally
                {
                    StrList.Destroy();
                }
            }
            // Debug-only check that the image array holds at least one slot per entry.
            if ((imageIndexes != null) && (PEDebug.isFSLdebug()))
                DelphiSystem.Assert(Result.count() <= imageIndexes.len(), "Number of peripherals out of range");
        } else
            Result = new TStringList();
        return Result;
    }

    /**
     * Removes non-complying "special registers" from the list.
     * <p>
     * param imageIndexes In/Out array of image indexes - updated in sync with the list of peripherals.
     *
     * @param list
     * @param imageIndexes
     * @param offsetFirstImage
     * @param requiredSpecRegs
     * @param forbiddenSpecRegs
     */
    protected void true_getItems_removeSpec(TStringList list, TImgIndxsArr imageIndexes, int offsetFirstImage, /*const*/ Collection<String> requiredSpecRegs, /*const*/ Collection<String> forbiddenSpecRegs)
    {
        int Ind;
        if ((requiredSpecRegs == null) && (forbiddenSpecRegs == null))
            return;

        Ind = list.count();
        while (Ind > 0)
        {
            Ind--;
            if (!complySpecRegs(list.get(Ind), requiredSpecRegs, forbiddenSpecRegs))
            {
                list.delete(Ind);
                if (imageIndexes != null) imageIndexes.delete(Ind + offsetFirstImage);
            }
        }
    }

    /**
     * Returns a copy of the item list, cached per target CPU and father's selected peripheral when caching is enabled.
     */
    protected TStringList true_getItems_Cached(TImgIndxsArr imageIndexes)
    {
        TStringList result;
        TCpu mainCpu;
        SYSTEM_PLONGINT imgIndxsRef;
        int Ind;

        if (FTrueGetItemsCacheAble)
        {
            mainCpu = CpuComponents.getTgtCpuFromItem(this);
            // The cache is stale when missing, built for another CPU (a cleared weak reference
            // counts), built for a different father selection, or built with a father that has
            // since been removed.
            if (FTrueGetItemsCache == null || FTrueGetItemsCacheForCpu == null || ((mainCpu != FTrueGetItemsCacheForCpu.get()) || ((FFather != null) && !FTrueGetItemsCacheForFather.contentEquals(FFather.getSelPeripheral())) || ((FFather == null) && (FTrueGetItemsCacheForFather.length() != 0))))
            {
                clearGetItemsCache();

                FTrueGetItemsCache = true_getItems(imageIndexes, getRequiredSpecRegistersUppercase(), getForbiddenSpecialRegistersUppercase());
                // Trims the image array to the number of entries kept after filtering.
                if (imageIndexes != null) imageIndexes.setLen(FTrueGetItemsCache.count());

                // Records the key of the new cache: the CPU and the father's current selection, or
                // empty when there is no father.
                FTrueGetItemsCacheForCpu = new WeakReference<>(mainCpu);
                if (FFather != null)
                    FTrueGetItemsCacheForFather = FFather.getSelPeripheral();
                else
                    FTrueGetItemsCacheForFather = "";
            } else if (imageIndexes != null)
            {
                Ind = FTrueGetItemsCache.count();
                imageIndexes.setLen(Ind);

                // Image indexes are not cached; refresh them from the current resource owners.
                while (--Ind >= 0)
                {
                    // Each slot's current value is passed to getResOwnerItem by reference, and
                    // whatever the CPU leaves in it is stored back.
                    imgIndxsRef = new SYSTEM_PLONGINT(imageIndexes.getImageIndex(Ind));
                    mainCpu.getResOwnerItem(FTrueGetItemsCache.get(Ind), imgIndxsRef);
                    imageIndexes.setImageIndex(Ind, imgIndxsRef.val);
                }
            }

            // A copy is returned, so callers can delete entries from it or destroy it without
            // touching the cache.
            result = new TStringList();
            result.assign(FTrueGetItemsCache);
        } else
            result = true_getItems(imageIndexes, getRequiredSpecRegistersUppercase(), getForbiddenSpecialRegistersUppercase());
        return result;
    }

    /**
     * Returns the choices, together with per-entry image indexes when an array is given. A
     * controlled property supplies the whole answer itself. Entries outside FilterFamily are
     * removed. The image flags are then adjusted: this item's own non-shared value becomes 0,
     * invalid values get bit 0x8000, and items that neither hold nor request allocation see a
     * peripheral as free (0) when this component owns it or one of its children is free.
     */
    public TStringList getItems_F(TImgIndxsArr imageIndexes, TStringList FilterFamily)
    {
        TCpu mainCpu;
        int Ind;
        TStringList result;
        boolean isCurValueAllocated;
        String curValue;
        TCompnt thisComp;
        SYSTEM_PLONGINT br;
        TInspItem owItm;
        TStringList children = null;

        // There is a controlled property - use it to provide the final property with necessary data.
        TPrphItem controlledProperty = getControlledProperty();
        if (controlledProperty != null)
            return controlledProperty.getItems_F(imageIndexes, FilterFamily);

        mainCpu = CpuComponents.getTgtCpuFromItem(this);
        // Without a CPU there are no choices and imageIndexes stays untouched.
        if (mainCpu == null) return new TStringList();

        result = true_getItems_Cached(imageIndexes);

        if (FilterFamily != null)
        {
            Ind = result.count();
            while (--Ind >= 0)
            {
                if (FilterFamily.indexOf(result.get(Ind)) < 0)
                {
                    result.delete(Ind);

                    // The image array is kept in step with the list on every deletion.
                    if (imageIndexes != null) imageIndexes.delete(Ind);
                }
            }
        }

        // Without image indexes there is nothing to flag, so the filtered list is returned as is.
        if (imageIndexes == null) return result;

        isCurValueAllocated = getAllocated();
        if (isCurValueAllocated)
        {
            curValue = getText();
            // This item's own allocated value is shown as 0, the index do_autoconnect picks first,
            // unless the CPU reports the resource as shared.
            if (curValue.length() != 0 && !mainCpu.sharedRes(curValue))
            {
                Ind = result.indexOf(curValue);
                if (Ind >= 0) imageIndexes.setImageIndex(Ind, 0);
            }
        }

        thisComp = Beans.getBeanFromItem(this);
        // Walks backwards; the label lets the inner child loop move on to the next entry as soon
        // as one free child is found.
        label:
        for (Ind = result.count() - 1; Ind >= 0; Ind--)
        {
            curValue = result.get(Ind);
            // OR keeps the low bits and adds 0x8000; autoconnect routines read that bit as
            // "invalid" and skip such entries.
            if (!isValueOK(curValue))
                imageIndexes.setImageIndex(Ind, imageIndexes.getImageIndex(Ind) | 0x8000);
            else if (!isCurValueAllocated && !getAllocate() && imageIndexes.getImageIndex(Ind) != 0)
            {
                // This applies only to items that neither hold nor request allocation; a
                // peripheral owned by this same component is shown as free.
                br = new SYSTEM_PLONGINT(0);
                if (mainCpu.getResOwnerComp(curValue, br) != thisComp)
                {
                    // Test also the children: the peripheral is free if any child is unused or used only by this item.
                    children = mainCpu.getChilds(curValue, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
                    for (String curChild : children)
                    {
                        owItm = mainCpu.getResOwnerItem(curChild);
                        // One child that is unowned, or owned by this item and not shared, is
                        // enough to mark the whole peripheral free.
                        if ((owItm == null) || ((owItm == this) && !mainCpu.sharedRes(curChild)))
                        {
                            imageIndexes.setImageIndex(Ind, 0);
                            continue label;
                        }
                    }
                } else imageIndexes.setImageIndex(Ind, 0);
            }
        }
        return result;
    }

    @Deprecated
    public TStringList getItems_F(TStringList FilterFamily)
    {
        return getItems_F(null, FilterFamily);
    }

    @Override
    public TStringList getItems(TImgIndxsArr imageIndexes)
    {
        // Unfiltered choices, with image indexes when an array is given.
        return getItems_F(imageIndexes, null);
    }

    public String getPeripheralName()
    {
        // Noun used in every user message built here; subclasses may return another word.
        return "peripheral";
    }

    public String getPeripheralIsAlreadyUsedStr()
    {
        // Example: "peripheral" gives "Peripheral is already used"; checkValueOnProcessor also
        // searches the extra text for this string to avoid adding the message twice.
        return Utils_Text.firstLetterCapital(getPeripheralName()) + " is already used";
    }

    protected boolean isSpecRegsRequiredApplicable()
    {
        // When false, no uppercase special register collection is built, anySpecRegsRequirements
        // reports none, and setSpecRegsRequired skips the recheck.
        return true;
    }

    public String getSpecRegsRequired()
    {
        return FSpecRegsRequired.getCommaText();
    }

    /**
     * Does nothing when the comma text is unchanged. The list is set unsorted so the given order
     * is kept, and the uppercase cache is dropped; itemChanged(null) also clears the choice cache.
     */
    public void setSpecRegsRequired(String commaList)
    {
        String CurCT = FSpecRegsRequired.getCommaText();
        if (!CurCT.contentEquals(commaList))
        {
            FSpecRegsRequired.setSorted(false);
            FSpecRegsRequired.setCommaText(commaList);
            requiredSpecialRegistersUppercase = null;
            if (isSpecRegsRequiredApplicable())
            {
                checkIt_Ex();
                itemChanged(null);
            }
        }
    }

    public String getSpecRegsForbidden()
    {
        return FSpecRegsForbidden.getCommaText();
    }

    /**
     * Same as setSpecRegsRequired, except that the recheck and notification always run, with no
     * applicability test.
     */
    public void setSpecRegsForbidden(String CommaList)
    {
        String curCT = FSpecRegsForbidden.getCommaText();
        if (!curCT.contentEquals(CommaList))
        {
            FSpecRegsForbidden.setSorted(false);
            FSpecRegsForbidden.setCommaText(CommaList);
            forbiddenSpecialRegistersUppercase = null;
            checkIt_Ex();
            itemChanged(null);
        }
    }

    public boolean anySpecRegsRequirements()
    {
        if (!isSpecRegsRequiredApplicable())
            return false;
        else if ((FSpecRegsRequired.count() > 0) ||
                (FSpecRegsForbidden.count() > 0))
            return true;
        else
            return false;
    }

    /**
     * Builds and caches the required names in upper case using the English locale, so case
     * conversion does not depend on the system locale; empty entries are skipped and strings are
     * interned. Returns null when there are no entries, which callers read as "no requirement".
     * Example: "uart0" becomes "UART0".
     */
    Collection<String> getRequiredSpecRegistersUppercase()
    {
        Collection<String> result;
        result = (requiredSpecialRegistersUppercase == null) ? null : requiredSpecialRegistersUppercase.get();
        if ((result == null) && (FSpecRegsRequired.count() > 0) && this.isSpecRegsRequiredApplicable())
        {
            result = new ArrayList<>();
            for (String curSpecReg : FSpecRegsRequired)
                if (curSpecReg.length() > 0)
                    result.add(StringPool.intern(curSpecReg.toUpperCase(Locale.ENGLISH)));
            requiredSpecialRegistersUppercase = new SoftReference<>(result);
        }
        return (result);
    }

    /**
     * Forbidden-list twin of getRequiredSpecRegistersUppercase, with the same null-means-no-filter
     * contract.
     */
    Collection<String> getForbiddenSpecialRegistersUppercase()
    {
        Collection<String> result;
        result = (forbiddenSpecialRegistersUppercase == null) ? null : forbiddenSpecialRegistersUppercase.get();
        if ((result == null) && (FSpecRegsForbidden.count() > 0) && this.isSpecRegsRequiredApplicable())
        {
            result = new ArrayList<>();
            for (String curSpecReg : FSpecRegsForbidden)
                if (curSpecReg.length() > 0)
                    result.add(StringPool.intern(curSpecReg.toUpperCase(Locale.ENGLISH)));
            forbiddenSpecialRegistersUppercase = new SoftReference<>(result);
        }
        return (result);
    }

    /**
     * Obtains the requirements for special registers directly from the item properties.
     *
     * @param peripheryName
     * @return
     */
    @Deprecated
    protected boolean complySpecRegs(String peripheryName)
    {
        // Computes the uppercase collections on each call.
        return complySpecRegs(peripheryName, getRequiredSpecRegistersUppercase(), getForbiddenSpecialRegistersUppercase());
    }

    /**
     * Passes only if every required name is present and no forbidden name is. With both
     * collections null, no CPU, or no special register set for the peripheral, the answer is true.
     * Example: required {A}, forbidden {B}, peripheral {A,C} passes; {A,B} fails.
     */
    protected boolean complySpecRegs(String peripheryName, Collection<String> requiredSpecRegs, Collection<String> forbiddenSpecRegs)
    {
        boolean Result = true;
        TCpu targetCpu;
        Set<String> peripherySpecialRegs;

        if ((requiredSpecRegs != null) || (forbiddenSpecRegs != null))
        {
            targetCpu = CpuComponents.getTgtCpuFromItem(this);
            if ((targetCpu != null) && ((requiredSpecRegs != null) || (forbiddenSpecRegs != null)))
            {
                peripherySpecialRegs = targetCpu.getSpecialRegisterNamesUpperCase(peripheryName);
                if (peripherySpecialRegs != null)
                {
                    if (requiredSpecRegs != null)
                    {
                        for (String curSpecReg : requiredSpecRegs)
                        {
                            Result = peripherySpecialRegs.contains(curSpecReg);
                            if (!Result) break;
                        }
                    }
                    if (Result && (forbiddenSpecRegs != null))
                    {
                        for (String curSpecReg : forbiddenSpecRegs)
                        {
                            if (peripherySpecialRegs.contains(curSpecReg))
                            {
                                Result = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return Result;
    }

    /**
     * Precondition: a father and a target CPU exist. If the father's selection is not an existing
     * resource, the value is accepted. Otherwise the value must be a child of it under FAccess, or
     * under FVariantAccess when that set is not empty.
     */
    protected boolean checkFather(String Value)
    {
        boolean Result;
        TCpu targetCpu;
        TStringList StrList;
        String fatherSelPeripheral;

        Result = false;
        targetCpu = CpuComponents.getTgtCpuFromItem(this);
        DelphiSystem.Assert(FFather != null, "TPrphItem.checkFather: (FFather <> nil)");
        assert (targetCpu != null);

        fatherSelPeripheral = FFather.getSelPeripheral();
        if (!targetCpu.existRes(fatherSelPeripheral))
        {
            Result = true;
        } else
        {
            StrList = targetCpu.getChilds(fatherSelPeripheral, FAccess, FNotAccess, null);
            Result = StrList.indexOf(Value) >= 0;
            StrList.Destroy();
            if ((!Result) && (!FVariantAccess.isEmpty()))
            {
                StrList = targetCpu.getChilds(fatherSelPeripheral, FVariantAccess, FNotAccess, null);
                Result = StrList.indexOf(Value) >= 0;
                StrList.Destroy();
            }
        }
        return (Result);
    }

    /**
     * Option bit 1 marks the quick check used by isValueOK; the conflicting-component description
     * is then skipped and an empty string appended.
     */
    protected String checkValue_getConflictBeanDescr(int options, String value)
    {
        if ((options & 1) != 0)
            return "";
        else
            return Hw_Items.getConflictBeanDescr(this, value);
    }

    /**
     * Validates the value and adds the found issues to validationIssues.
     *
     * @param options
     * @param value
     * @param validationIssues
     */
    public void checkValue(int options, String value, Collection<ValueValidationIssue> validationIssues)
    {
        // There is a controlled property - use it to determine whether the property is valid.
        TCpu targetCpu;
        TPrphItem controlledProperty = getControlledProperty();
        if (controlledProperty != null)
        {
            if (controlledProperty instanceof TPrphItem)
                controlledProperty.checkValue(options, value, validationIssues);
            return;
        }

        targetCpu = CpuComponents.getTgtCpuFromItem(this);
        checkValueOnProcessor(options, value, targetCpu, validationIssues);
    }

    /**
     * Problems are added to validationIssues, not stored on the item. Editable or
     * peripheral-required items get the full checks: CPU present, existence, sharing or allocation
     * conflicts, father membership and hardware support. Read-only items without that requirement
     * are checked only for conflicts and sharing. Option bit 1 skips the checks that need the
     * choice list or owner details.
     */
    protected void checkValueOnProcessor(int options, String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues)
    {
        TStringList StrList = null;
        TInspItem tmpII = null;
        TCompnt ownerCompnt;
        TCompPred ownerComp;

        assert this.getControlledProperty() == null;

        // Full validation applies to editable items and to items with PrphRequired; the final else
        // branch handles read-only items without it.
        if (!getItemReadOnly() || getPrphRequired())
        {
            if (targetCpu == null)
                validationIssues.add(new ValueValidationIssue(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL)));
            else if ((value.length() != 0) && targetCpu.existRes(value))
            {
                // In shared mode the value must be owned by another regular component. Internal
                // signals (d_PinSignal) only get a hint, because sharing has no effect on them.
                if (this.isSharedPeripheralMode())
                {
                    if ((options & 1) == 0)
                    {
                        if (targetCpu.getResAttr(value).contains(TAnyDevice.TCPUDevices.d_PinSignal))
                            validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.WARNING_HINT, "Pin sharing has no effect for internal signals"));
                        else
                        {
                            ownerComp = targetCpu.getResOwnerComp(value, new SYSTEM_PLONGINT(0));
                            if (ownerComp == null)
                                validationIssues.add(new ValueValidationIssue("The shared peripheral must be initialized and used by another component"));
                            else if (ownerComp instanceof TCpuOtherConnections)
                                validationIssues.add(new ValueValidationIssue("The shared peripheral must be initialized and used by another component, currently it's allocated by " + ownerComp.getCompType()));
                        }
                    }
                } else if (this.getAllocate())
                {
                    // (1 + indexOf(...)) <= 0 means the text is absent. The conflict is reported
                    // only for a shared resource, and only when the lock is active, no error is
                    // shown, or the message isn't already in the extra text, and the CPU's own "is
                    // already used by the component" text isn't there either.
                    if ((options & 1) == 0)
                        if (targetCpu.sharedRes(value) && ((FErrorLock > 0) || (!get_Error()) || ((1 + getExtraText().indexOf(getPeripheralIsAlreadyUsedStr())) <= 0)) && ((1 + getExtraText().indexOf("\" is already used by the component ")) <= 0))
                            validationIssues.add(new ValueValidationIssue(getPeripheralIsAlreadyUsedStr() + checkValue_getConflictBeanDescr(options, value)));
                } else if ((0x4000 & FPrphState) != 0)
                {
                    // Allocation is "never": the peripheral must not be used by anybody else.
                    tmpII = targetCpu.getResOwnerItem(value);
                    // Bit 0x4000 ("never" allocate): any owner of the resource, including this
                    // item, counts as a conflict.
                    if (tmpII != null)
                        validationIssues.add(new ValueValidationIssue(getPeripheralIsAlreadyUsedStr() + checkValue_getConflictBeanDescr(options, value)));
                }

                if (FFather != null && !checkFather(value))
                    validationIssues.add(new ValueValidationIssue(Utils_Text.firstLetterCapital(getPeripheralName()) + " \"" + value + "\" is not part of \"" + FFather.getSelPeripheral() + "\""));

                // With caching, support is tested by membership in the filtered list, which also
                // covers the access sets. Without caching, only the special register rules are
                // checked.
                if (FTrueGetItemsCacheAble)
                {
                    StrList = true_getItems_Cached(null);
                    try
                    {
                        if (StrList.indexOf(value) < 0)
                            validationIssues.add(new ValueValidationIssue(Utils_Text.firstLetterCapital(getPeripheralName()) + " \"" + value + "\" does not support required hardware interface"));
                    } finally
                    {
                        StrList.Destroy();
                    }
                } else
                {
                    if (!complySpecRegs(value, getRequiredSpecRegistersUppercase(), getForbiddenSpecialRegistersUppercase()))
                    {
                        if (PEDebug.isFSLdebug())
                            // Spec. registers debug
                            validationIssues.add(new ValueValidationIssue(Utils_Text.firstLetterCapital(getPeripheralName()) + " \"" + value + "\" does not support required hardware interface " + "{{INTERNAL}} " + "[SPEC.REG]"));
                        else
                            validationIssues.add(new ValueValidationIssue(Utils_Text.firstLetterCapital(getPeripheralName()) + " \"" + value + "\" does not support required hardware interface"));
                    }
                }
            } else
            {
                // The quick check (bit 1) uses an empty list, so a non-existing value always falls
                // into the "processor does not contain" messages without building the list.
                if ((options & 1) != 0) StrList = new TStringList();
                else StrList = true_getItems_Cached(null);

                try
                {
                    // A non-empty choice list means the CPU has suitable peripherals and the value
                    // is empty or unknown; no "Unknown" message is added for a TCfpiItem.
                    if (StrList.count() > 0)
                    {
                        if (value.length() == 0)
                            validationIssues.add(new ValueValidationIssue("Unassigned peripheral"));
                        else if (!(this instanceof TCfpiItem))
                            validationIssues.add(new ValueValidationIssue("Unknown " + getPeripheralName() + " name: " + value));
                    } else
                    {
                        // An owner component that is itself a CPU other than the target gets the
                        // "CPU is disabled" message instead.
                        ownerCompnt = Beans.getBeanFromItem(this);
                        if (ownerCompnt != null && ownerCompnt instanceof TCpu && (TCpu) ownerCompnt != targetCpu)
                            validationIssues.add(new ValueValidationIssue(Messgs.getMsg(Messgs.TMsgId.msginspCPU_IS_DISABLED)));
                        else if (value.length() == 0)
                            validationIssues.add(new ValueValidationIssue("Target processor does not contain " + Utils.convertForMidSentence(new StringBuffer(getPeripheralName())) + " of this type"));
                        else
                            validationIssues.add(new ValueValidationIssue("Unknown peripheral; Target processor does not contain " + Utils.convertForMidSentence(new StringBuffer(getPeripheralName())) + " of this type"));
                    }
                } finally
                {
                    StrList.Destroy();
                }
            }
        } else
        {
            // Read-only property with a non-required peripheral
            if ((targetCpu != null) && targetCpu.existRes(value))
            {
                // With the && binding tighter than ||, this reads: allocated, not quick, resource
                // shared, and then lock active, or no error, or (message absent and CPU conflict
                // text absent).
                if (getAllocated() && ((options & 1) == 0) && targetCpu.sharedRes(value) && ((FErrorLock > 0) || (!get_Error()) || ((1 + getExtraText().indexOf(getPeripheralIsAlreadyUsedStr())) <= 0) && ((1 + getExtraText().indexOf("\" is already used by the component ")) <= 0)))
                    validationIssues.add(new ValueValidationIssue(getPeripheralIsAlreadyUsedStr() + checkValue_getConflictBeanDescr(options, value)));
                // A shared read-only value must have another owner; outside the quick check a
                // missing owner is an error.
                if (this.isSharedPeripheralMode())
                {
                    tmpII = targetCpu.getResOwnerItem(value);
                    if (((options & 1) == 0) && (tmpII == null))
                        validationIssues.add(new ValueValidationIssue("The shared peripheral must be initialized and used by another component"));
                }
            }
        }
    }

    /**
     * Quick check (option 1) with the error lock held, so displayed texts stay untouched; warnings
     * and hints do not make a value bad.
     */
    public boolean isValueOK(String value)
    {
        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();

        FErrorLock++;
        try
        {
            checkValue(1, value, validationIssues);
        } finally
        {
            FErrorLock--;
        }
        return !ValueValidationIssue.containsError(validationIssues);
    }

    /**
     * Full check (option 0) under the same lock; true when at least one ERROR issue is found.
     */
    public boolean isValueError(String Value)
    {
        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();

        FErrorLock++;
        try
        {
            checkValue(0, Value, validationIssues);
        } finally
        {
            FErrorLock--;
        }
        return ValueValidationIssue.containsError(validationIssues);
    }

    @Override
    public void check()
    {
        Collection<ValueValidationIssue> validationIssues = new ArrayList<>();
        boolean anyError;
        ValueValidationIssue warningIssue;
        ValueValidationIssue okIssue;

        super.check();
        // CPU database errors are added before the value issues.
        if (FCPUDB_Error.length() != 0)
            this.addError(FCPUDB_Error.toString());

        this.checkValue(0, getText(), validationIssues);

        anyError = false;
        warningIssue = null;
        okIssue = null;
        // Every ERROR is added; for warnings and OK details only the last one seen is kept.
        for (ValueValidationIssue issue : validationIssues)
        {
            switch (issue.getSeverity())
            {
                case ERROR:
                    addError(issue.getMessage());
                    anyError = true;
                    break;
                case WARNING_HINT:
                    warningIssue = issue;
                    break;
                case OK_DETAIL:
                    okIssue = issue;
                    break;
                default:
                    assert false;
            }
        }

        // Priority: any error, then a warning, then an OK detail, and only when no error text is
        // shown the default OK text.
        if (anyError)
        {
            set_Error(true);
        } else if (warningIssue != null)
        {
            setWarning(warningIssue.getMessage());
        } else if (okIssue != null)
        {
            setExtraTextOK(okIssue.getMessage());
        } else if (!getErrorText())
        {
            this.updateExtraTextOK();
        }
    }

    /**
     * A null item means this item itself changed; otherwise item is a related item, such as the
     * father, that changed.
     */
    @Override
    public void itemChanged(TInspItem item)
    {
        TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

        super.itemChanged(item);

        // A change of this item's own settings drops the cached choices and refreshes the sharing
        // button, and the item registers again with the CPU if it is in shared mode.
        if (item == null)
        {
            clearGetItemsCache();

            updateSharingScndSign();

            if ((targetCpu != null) && this.isSharedPeripheralMode())
                targetCpu.sharedPeripheralItem(this, this.isSharedPeripheralMode());
        }

        // Reconnection and allocation follow-up are skipped while a controlled property takes the
        // value; that property is updated at the end instead.
        if (this.getControlledProperty() == null)
        {
            // The first branch runs for a change of any non-speed item, or when the value cannot
            // be allocated. The else branch handles a speed item, or a self change, while an
            // allocatable existing value is selected.
            if ((item != null && !(item instanceof TSpeedItem)) ||
                    !(getAllocate() && (targetCpu != null) && targetCpu.existRes(getText())))
            {
                if (((item != null) && (FFather != null) && (item == FFather)) ||
                        (item == null))
                {
                    // A reconnect is always followed by a recheck; without one, only a change of
                    // another item, here the father, triggers the recheck.
                    if (checkReConnect())
                        checkIt_Ex();
                    else if (item != null)
                        checkIt_Ex();
                }
            } else
            { // TSpeedItem
                boolean is_Enabled;

                is_Enabled = isFullyEnabled();
                checkReConnect();
                // XOR: enabled but not allocated leads to allocation, and allocated while disabled
                // leads to release.
                if (is_Enabled ^ getAllocated())
                    if (getAllocated())
                        do_dealloc(false);
                    else
                        do_alloc(false);
            }

            if (item == null)
            {
                updateExtraTextOK();
            }
        }

        updateValueInControlledProperty();
    }

    /**
     * The default name is shown; the detail text is empty when it equals the selection, so the
     * name is not repeated.
     */
    protected void updateEnabledExtraTextOK()
    {
        String defaultName;
        TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
        String selPeripheral = getSelPeripheral();
        if (targetCpu != null)
        {
            defaultName = targetCpu.getDefaultName(selPeripheral);
            setExtraAndDetailTextOK(defaultName, defaultName.equals(selPeripheral) ? "" : defaultName);
        } else
            setExtraAndDetailTextOK(selPeripheral, "");
    }

    /**
     * Disabled components use fixed property content.
     */
    protected final void updateExtraTextOK()
    {
        if (!isFullyEnabled())
        {
            TCompnt compnt = Beans.getBeanFromItem(this);
            if ((compnt != null) && !compnt.getCompEnabled())
                setExtraTextOK("Component is disabled");
            else
                setExtraTextOK("Property is disabled");
        } else
            updateEnabledExtraTextOK();
    }

    @Override
    public void clear_Error()
    {
        // After the error is cleared, the normal OK text is shown again.
        super.clear_Error();
        updateExtraTextOK();
    }

    /**
     * The first error replaces the extra text; later ones are appended after ", " unless already
     * present. Example: "A" then "B" gives "A, B", and "A" again leaves it unchanged.
     */
    public void addError(String ErrorText)
    {
        assert (FErrorLock == 0);
        if (FErrorLock == 0)
            if (!get_Error() || (getExtraText().length() == 0))
                setExtraText(ErrorText);
            else if ((1 + getExtraText().indexOf(ErrorText)) <= 0)
                setExtraText(getExtraText() + ", " + ErrorText);
    }

    /**
     * Reads the item definition; most keys default to the current value, so missing keys keep the
     * init defaults.
     */
    @Override
    public void loadItem(TAbstractStorage Strg)
    {
        String allocateStr;

        super.loadItem(Strg);

        // Default is the yes/no text of the current setting. "NEVER" in any case disables
        // allocation and sets bit 0x4000; Y, YES, TRUE (any case) or "1" enable it; any other text
        // disables it.
        allocateStr = Strg.loadString("Allocate", PEtypes.BOOL_TO_YESNO_STR[getAllocate() ? 1 : 0]);
        if (allocateStr.equalsIgnoreCase("NEVER"))
        {
            setAllocate(false);
            FPrphState |= 0x4000;
        } else if (allocateStr.equalsIgnoreCase("Y") || allocateStr.equalsIgnoreCase("YES") || allocateStr.equalsIgnoreCase("TRUE") || ("1".equals(allocateStr)))
        {
            setAllocate(true);
        } else
            setAllocate(false);

        setSupportedPeripheral_EvenNotAllocated(Strg.loadBoolean("SupportedPeripheral_EvenNotAllocated", getSupportedPeripheral_EvenNotAllocated()));

        setAllowSharing(Strg.loadBoolean("AllowSharing", getAllowSharing()));
        setPrphRequired(Strg.loadBoolean("PrphRequired", getPrphRequired()));

        // An unknown AutoSet identifier falls back to the current mode.
        setAutoSet(Utils_Text.string2enum(Strg.loadCorrectString("AutoSet", ""), Hw_Items.AUTOSET_2_IDSTR, getAutoSet()));

        // The uppercase caches are reset after each list is loaded so they are rebuilt from the
        // new content.
        Strg.loadText("SpecRegsRequired", FSpecRegsRequired);
        requiredSpecialRegistersUppercase = null;
        Strg.loadText("SpecRegsForbidden", FSpecRegsForbidden);
        forbiddenSpecialRegistersUppercase = null;
        setSetBeanName(Strg.loadBoolean("SetBeanName", getSetBeanName()));

        // Loaded last, through the setter, so the requirement is applied to the controlled
        // property immediately.
        setControlledPropertySymbol(Strg.loadString(TPrphItem.ITEMDEF_CONTROLLED_PROPERTY_SYMBOL, this.getControlledPropertySymbol()));
    }

    /**
     * Optional flags and lists are written only when set or non-empty, so loadItem's current-value
     * defaults restore them.
     */
    @Override
    public void saveItem(TAbstractStorage Strg, int options)
    {
        super.saveItem(Strg, options);

        // "Never" is written only when allocation is off and bit 0x4000 is set, so loadItem can
        // restore that bit.
        if (!getAllocate() && (0x4000 & FPrphState) != 0)
            Strg.saveString("Allocate", "Never");
        else
            Strg.saveBoolean("Allocate", getAllocate());
        if (getSupportedPeripheral_EvenNotAllocated())
            Strg.saveBoolean("SupportedPeripheral_EvenNotAllocated", getSupportedPeripheral_EvenNotAllocated());
        Strg.saveBoolean("AllowSharing", getAllowSharing());
        if (getPrphRequired()) Strg.saveBoolean("PrphRequired", getPrphRequired());
        Strg.saveString("AutoSet", Hw_Items.AUTOSET_2_IDSTR[getAutoSet().ordinal()].toString());

        if (FSpecRegsRequired.count() > 0) Strg.saveText("SpecRegsRequired", FSpecRegsRequired);
        if (FSpecRegsForbidden.count() > 0) Strg.saveText("SpecRegsForbidden", FSpecRegsForbidden);
        if (getSetBeanName())
        {
            Strg.saveBoolean("SetBeanName", getSetBeanName());
        }
        if (!getControlledPropertySymbol().isEmpty())
            Strg.saveString(ITEMDEF_CONTROLLED_PROPERTY_SYMBOL, getControlledPropertySymbol());
    }

    @Override
    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);

        // The father link is cast to TPrphItem; the controlled reference goes through the setter
        // so its type is checked and the value applied.
        FFather = (TPrphItem) loadLink(Strg, "FthrLink", FFather);
        setControlledComponentReference(loadLink(Strg, ITEMDEF_CONTROLLED_COMPONENT_REFERENCE, getControlledComponentReference()));
    }

    @Override
    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);

        saveLink(Strg, "FthrLink", FFather);
        if (getControlledComponentReference() != null)
            saveLink(Strg, ITEMDEF_CONTROLLED_COMPONENT_REFERENCE, getControlledComponentReference());
    }

    /**
     * Restores the sharing mode, fixes allocation if getAllocate changed as a result, refreshes
     * the sharing button, and for read-only never-autoset items may put back the value held before
     * loading.
     */
    @Override
    public void loadState(TAbstractStorage strg, int options)
    {
        String wasValue;
        boolean wasAllocate;

        wasValue = this.getText();
        super.loadState(strg, options);

        wasAllocate = getAllocate();

        // The "Set_SharedPrphMode" key goes through the setter and its support check. The older
        // "SharedPrphMode" key sets bit 0x20000 directly and registers with the CPU.
        if (strg.isCorrectName("Set_SharedPrphMode"))
            setSharedPeripheralMode(strg.loadBoolean("Set_SharedPrphMode", isSharedPeripheralMode()));
        else if (strg.loadBoolean("SharedPrphMode", getSharedPeripheralMode()))
        {
            FPrphState |= 0x20000;
            if (CpuComponents.getTgtCpuFromItem(this) != null)
                CpuComponents.getTgtCpuFromItem(this).sharedPeripheralItem(this, isSharedPeripheralMode());
        } else
            FPrphState &= ~(0x20000);

        // Shared mode changes getAllocate, so the held resource is released or taken to match the
        // new setting.
        if (getAllocate() != wasAllocate)
        {
            if (wasAllocate)
            {
                if (getAllocated())
                    do_dealloc(false);
            } else
            {
                if (!getAllocated())
                    do_alloc(false);
            }
        }

        updateSharingScndSign();

        // Read-only never-autoset items keep their previous value unless the loaded text is what
        // the CPU gives as active from that previous value.
        if (getItemReadOnly() && getReadOnly() && getAutoSet() == Hw_Items.TAutoSet.as_NEVER)
        {
            TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
            if ((targetCpu != null) && (!targetCpu.getActiveFromDefault(wasValue).equals(this.getText())))
                setText(wasValue);
        }
    }

    @Override
    public void saveState(TAbstractStorage Strg, int options)
    {
        super.saveState(Strg, options);

        // Written only when set and under the older key, which loadState also reads.
        if (getSharedPeripheralMode()) Strg.saveBoolean("SharedPrphMode", true);
    }

    /**
     * Must it receive peripheral?
     */
    @Override
    public boolean getAllocate()
    {
        return (((1 & FPrphState) != 0) && !isSharedPeripheralMode() && !getDestroying());
    }

    /**
     * Compares with the effective value, releases before the bit changes and allocates after it.
     * Example: in shared mode getAllocate stays false, so setAllocate(true) only sets the bit and
     * allocates nothing.
     */
    public void setAllocate(boolean Value)
    {
        if (Value != getAllocate())
        {
            if (getAllocate())
                do_dealloc(false);

            if (Value)
                FPrphState |= 1;
            else
                FPrphState &= ~(1);

            if (getAllocate())
                do_alloc(false);
        }
    }

    public boolean getSupportedPeripheral_EvenNotAllocated()
    {
        return ((0x20 & FPrphState) != 0);
    }

    public void setSupportedPeripheral_EvenNotAllocated(boolean Value)
    {
        if (Value)
            FPrphState |= 0x20;
        else
            FPrphState &= ~(0x20);
    }

    /**
     * currently used peripheral
     */
    public boolean getAllocated()
    {
        return ((2 & FPrphState) != 0);
    }

    public void setAllocated(boolean Value)
    {
        if (Value)
            FPrphState |= 2;
        else
            FPrphState &= ~(2);
    }

    public boolean is_Allocated()
    {
        return getAllocated();
    }

    public boolean is_Allocate()
    {
        // Raw bit 1, without the sharing and destroy checks made by getAllocate.
        return ((1 & FPrphState) != 0);
    }

    public Hw_Items.TSharingType getSharingType()
    {
        Hw_Items.TSharingType Result;
        if ((0x40000 & FPrphState) != 0)
            Result = Hw_Items.TSharingType.stDESIGN_TIME_SHARING;
        else
            Result = Hw_Items.TSharingType.stRUN_TIME_SHARING;
        return Result;
    }

    public void setSharingType(Hw_Items.TSharingType Value)
    {
        if (Value == Hw_Items.TSharingType.stRUN_TIME_SHARING)
            FPrphState &= ~(0x40000);
        else
            FPrphState |= 0x40000;
        updateSharingScndSign();
    }

    /**
     * During project auto-testing the mode comes from the test setup: only the NEVER bit among
     * 0x1c0 (value 256) keeps as_NEVER, test mask bits 0x30 give as_ONE_OK, anything else gives
     * as_NONE. Otherwise the bits are read with priority ONE_OK, AUTOSET, NEVER.
     */
    public Hw_Items.TAutoSet getAutoSet()
    {
        if (Config.ProjectAutoTesting)
        {
            if ((FPrphState & 0x1c0) == 256)
                return Hw_Items.TAutoSet.as_NEVER;
            else if ((getItemTestModeMask() & 0x30) != 0)
                return Hw_Items.TAutoSet.as_ONE_OK;
            else
                return Hw_Items.TAutoSet.as_NONE;
        } else
        {
            if ((0x80 & FPrphState) != 0)
                return Hw_Items.TAutoSet.as_ONE_OK;
            else if ((0x40 & FPrphState) != 0)
                return Hw_Items.TAutoSet.as_AUTOSET;
            else if ((0x100 & FPrphState) != 0)
                return Hw_Items.TAutoSet.as_NEVER;
            else
                return Hw_Items.TAutoSet.as_NONE;
        }
    }

    public void setAutoSet(Hw_Items.TAutoSet Value)
    {
        // All three mode bits are cleared first, so after this setter at most one of them is set.
        FPrphState &= ~(0x80 | 0x40 | 0x100);
        switch (Value)
        {
            case as_AUTOSET:
                FPrphState |= 0x40;
                break;
            case as_ONE_OK:
                FPrphState |= 0x80;
                break;
            case as_NEVER:
                FPrphState |= 0x100;
                break;
            case as_NONE:
                break;
        }
    }

    public boolean getPrphRequired()
    {
        return ((0x1000 & FPrphState) != 0);
    }

    public void setPrphRequired(boolean Value)
    {
        if (Value)
            FPrphState |= 0x1000;
        else
            FPrphState &= ~(0x1000);
    }

    public boolean getSetBeanName()
    {
        return ((0x80000 & FPrphState) != 0);
    }

    public void setSetBeanName(boolean Value)
    {
        if (Value)
            FPrphState |= 0x80000;
        else
            FPrphState &= ~(0x80000);
    }

    public boolean getAllowSharing()
    {
        return ((0x8000 & FPrphState) != 0);
    }

    public void setAllowSharing(boolean Value)
    {
        if (Value)
            FPrphState |= 0x8000;
        else
            FPrphState &= ~(0x8000);
        updateSharingScndSign();
    }

    public boolean getChgSelectableSharing()
    {
        return ((0x10000 & FPrphState) != 0);
    }

    public void setChgSelectableSharing(boolean Value)
    {
        TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
        if (Value)
            FPrphState |= 0x10000;
        else
            FPrphState &= ~(0x10000);

        if (targetCpu != null)
            targetCpu.sharedPeripheralItem(this, isSharedPeripheralMode());

        updateSharingScndSign();
    }

    /**
     * Returns whether peripheral sharing is supported for the given query mode.
     *
     * @param queryMode
     * @return
     */
    protected boolean isPeripheralSharingSupported(SharingQueryMode queryMode)
    {
        assert queryMode != null;

        if ((queryMode == SharingQueryMode.SHARING_IN_EDITOR) && appliedRequiredValueForSharing)
            return false;

        TPrphItem controlledProperty = getControlledProperty();
        if (controlledProperty != null)
        {
            switch (queryMode)
            {
                case SHARING_IN_EDITOR:
                    return controlledProperty.isPeripheralSharingSupported(SharingQueryMode.SHARING_IN_PARENT_EDITOR);
                case SHARING_APPLIED_FROM_THE_PROPERTY:
                    return false;
                case SHARING_IN_PARENT_EDITOR:
                case SHARING_IN_THE_PROPERTY:
                    return controlledProperty.isPeripheralSharingSupported(queryMode);
                default:
                    assert false;
                    break;
            }
            // Reached only for a mode not listed, with assertions disabled.
            return controlledProperty.isPeripheralSharingSupported(queryMode);
        }

        TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
        if (targetCpu == null) return false;

        switch (targetCpu.getAllowPinSharingType())
        {
            case 0:
                return false;
            case 1:
            case 2:
                return getAllowSharing();
            case 4:
            case 8:
            {
                boolean Result;
                Result = getChgSelectableSharing();
                if (Result && ("#".equals(targetCpu.getSpecialRegisterByFunction(getText(), "PE_SPEC_SHAREABLE_PRPH", false))))
                {
                    Result = false;
                }
                return Result;
            }
            default:
                assert false;
                return false;
        }
    }

    public boolean is_AllowSharing()
    {
        return isPeripheralSharingSupported(SharingQueryMode.SHARING_IN_EDITOR);
    }

    /**
     * A controlling item returns its controlled property's flags. Without sharing support the
     * result is 63, with no further adjustment. Otherwise it is 478 (design-time sharing on a
     * type-2 CPU) or 479 in shared mode, and 221 when not shared. Bit 0x80 is then cleared (mask
     * 0x7f7f) during MCU init or in shared mode, and set otherwise. Example: 478 & 0x7f7f = 350.
     */
    protected short getSharingScndSignFlags()
    {
        TPrphItem controlledProperty = getControlledProperty();
        if (controlledProperty != null)
            return controlledProperty.getSharingScndSignFlags();

        int scndSignFlags;
        TCpu targetCpu;

        if (!is_AllowSharing()) return (63);

        scndSignFlags = 0;
        targetCpu = CpuComponents.getTgtCpuFromItem(this);
        if ((targetCpu != null) && ((0x20000 & FPrphState) != 0))
        {
            if ((targetCpu.getAllowPinSharingType() == 2) && (getSharingType() == Hw_Items.TSharingType.stDESIGN_TIME_SHARING))
            {
                scndSignFlags = 478;
            } else
            {
                scndSignFlags = 479;
            }
        } else
        {
            scndSignFlags = 221;
        }

        if (FList.PE_Sts.McuInit)
            scndSignFlags &= 0x7f7f;
        else if (getSharedPeripheralMode())
            scndSignFlags &= 0x7f7f;
        else
            scndSignFlags |= 0x80;

        return (short) (scndSignFlags);
    }

    /**
     * Repaints only when the flags actually change.
     */
    public void updateSharingScndSign()
    {
        short scndSignFlags = getSharingScndSignFlags();
        if (FEditScndFlags != scndSignFlags)
        {
            FEditScndFlags = scndSignFlags;
            invalidate();
        }
    }

    public boolean getSharedPeripheralMode()
    {
        return ((0x20000 & FPrphState) != 0);
    }

    /**
     * Ignored when the item cannot hold a sharing mode. A controlling item passes the mode on
     * through applyValueToControlledProperty. Otherwise the item registers with the CPU, then
     * releases and re-takes its resource, since getAllocate depends on the mode, and revalidates.
     */
    public void setSharedPeripheralMode(boolean turnOn)
    {
        if (!isPeripheralSharingSupported(SharingQueryMode.SHARING_IN_THE_PROPERTY))
            return;

        if (turnOn)
            FPrphState |= 0x20000;
        else
            FPrphState &= ~(0x20000);

        updateSharingScndSign();

        TPrphItem controlledProperty = getControlledProperty();
        if (controlledProperty != null)
            applyValueToControlledProperty(controlledProperty);
        else
        {
            TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
            if (targetCpu != null)
                targetCpu.sharedPeripheralItem(this, isSharedPeripheralMode());

            do_dealloc(false);
            do_alloc(false);

            checkIt_Ex();
        }
    }

    /**
     * Set while a controlling item has imposed the sharing mode; the editor then refuses sharing
     * changes.
     */
    private boolean appliedRequiredValueForSharing = false;
    /**
     * Sharing mode saved before the first imposed value, so removeRequiredValue can put it back.
     */
    private boolean sharingTurnedOnBeforeRequiredValue = false;

    /**
     * Applies the sharing mode required by the controlling property; the previous mode is restored when the requirement is removed.
     *
     * @param turnOn
     */
    protected void setRequiredValueForSharing(boolean turnOn)
    {
        // Only the first imposed value saves the original mode; later ones must not overwrite it.
        if (!appliedRequiredValueForSharing)
            sharingTurnedOnBeforeRequiredValue = this.getSharedPeripheralMode();

        this.setSharedPeripheralMode(turnOn);
        appliedRequiredValueForSharing = true;
    }

    @Override
    public Insp.TReqValResult removeRequiredValue(long ownerCompNumb, boolean include3rdPartyReqs, StringBuffer errMsg)
    {
        Insp.TReqValResult result = super.removeRequiredValue(ownerCompNumb, include3rdPartyReqs, errMsg);

        // Only when the last requirement is gone is the original sharing mode restored and the
        // imposed flag cleared.
        if ((result == Insp.TReqValResult.rvrLAST_DELETED) && (appliedRequiredValueForSharing))
        {
            this.setSharedPeripheralMode(sharingTurnedOnBeforeRequiredValue);
            appliedRequiredValueForSharing = false;
        }
        return result;
    }

    public boolean isSharedPeripheralMode()
    {
        return (!getDestroying() && getSharedPeripheralMode() && isPeripheralSharingSupported(SharingQueryMode.SHARING_APPLIED_FROM_THE_PROPERTY));
    }

    /**
     * Reconnects the property if automatic reconnection applies; a controlled property delegates to its controller.
     *
     * @return True if the reconnection was performed.
     */
    protected boolean do_checkReConnect()
    {
        TInspItem controlledOwner = getOwnerItemForRequiredValue();
        if (controlledOwner != null)
        {
            if ((controlledOwner instanceof TPrphItem) && (((TPrphItem) controlledOwner).getControlledProperty() == this))
                return ((TPrphItem) controlledOwner).do_checkReConnect();
            else
                return false;
        }

        if (this.isFullyEnabled() && reConnect())
        {
            do_reconnect();
            return true;
        } else return false;
    }

    /**
     * A controlling item never reconnects itself; its value comes from its own settings.
     */
    public boolean checkReConnect()
    {
        if (this.getControlledProperty() != null) return false;

        return this.do_checkReConnect();
    }

    /**
     * Reconnection needs: state not loading, automatic reconnection on in the project, not being
     * edited, no required value, mode not as_NEVER, and fully enabled. Read-only items then always
     * reconnect. Editable items reconnect only if the mode is not as_NONE, the value is invalid,
     * the project option does not block visible ONE_OK items, and the component is enabled.
     */
    boolean reConnect()
    {
        TPE_Sts peSts = getPE_Sts();
        Hw_Items.TAutoSet autoSetMode = getAutoSet();

        if (peSts != null && !peSts.BeanStateLoading && (peSts.Project != null) && !peSts.Project.isAutomaticPeripheralReconnectionDisabled_IncludingReadOnlyProperties() && !getEditing() && !isValueRequired() && (autoSetMode != Hw_Items.TAutoSet.as_NEVER) && isFullyEnabled())
        {
            if (getItemReadOnly()) return true;

            if (autoSetMode == Hw_Items.TAutoSet.as_NONE || isValueOK(getText())) return false;

            if ((autoSetMode == Hw_Items.TAutoSet.as_ONE_OK) && are_Visible())
                if ((peSts.Project != null) && peSts.Project.isAutomaticPeripheralReconnectionDisabled_ExcludingReadOnlyProperties())
                    return false;

            TCompnt ownerCompnt = Beans.getBeanFromItem(this);
            if ((ownerCompnt != null) && !ownerCompnt.getCompEnabled())
                return false;

            return true;
        }

        return false;
    }

    protected void do_reconnect()
    {
        boolean EvenUsed;

        // Bit 8 marks a reconnect in progress; a nested call only asks for another pass and
        // returns.
        if ((8 & FPrphState) != 0)
        {
            // Called again while reconnecting: request another pass
            FPrphState |= 0x10;
            return;
        }

        EvenUsed = false;
        for (int TryCnt = 0; TryCnt <= 1; TryCnt++)
        {
            // Each pass clears the repeat request and marks the run. At most two passes are made
            // (TryCnt 0 and 1), the second only when a nested call asked for it.
            FPrphState = (FPrphState & ~(0x10)) | 8;
            try
            {
                // Full autoconnect is used unless the mode is ONE_OK, and only for editable items
                // or modes NEVER and AUTOSET; all other cases use do_autoconnectOne, which may
                // take used peripherals.
                if ((getAutoSet() != Hw_Items.TAutoSet.as_ONE_OK) && (!getItemReadOnly() || (getAutoSet() == Hw_Items.TAutoSet.as_NEVER) || (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET)))
                    do_autoconnect(null, false);
                else
                {
                    EvenUsed = !getAllocate() || (getAutoSet() == Hw_Items.TAutoSet.as_ONE_OK);
                    do_autoconnectOne(EvenUsed);
                }
            } finally
            {
                FPrphState &= ~(8);
            }

            if ((0x10 & FPrphState) == 0) break;
        }
    }

    /**
     * Selects a peripheral from the available items.
     *
     * @param ResList
     * @param SetEvenBad
     * @return
     */
    public PEtypes.TAutoConnectResult do_autoconnect(TStringList ResList, boolean SetEvenBad)
    {
        int Ind;
        int resListInd;
        int selIndexUnused;
        String newTextStr;
        int tmpArrayMask;
        TImgIndxsArr imageIndexes;
        TStringList items;

        selIndexUnused = -1;
        resListInd = 0;
        newTextStr = "";
        tmpArrayMask = 0;

        imageIndexes = new TImgIndxsArr(0);
        items = getItems(imageIndexes);
        try
        {
            Ind = 0;
            while (Ind < items.count())
            {
                // With a ResList, entries outside it are skipped; without one, resListInd is -1,
                // so the SetEvenBad stop never fires.
                if (ResList != null)
                {
                    resListInd = ResList.indexOf(items.get(Ind));
                    if (resListInd < 0)
                    {
                        Ind++;
                        continue;
                    }
                } else resListInd = -1;

                if (imageIndexes.getImageIndex(Ind) == 0)
                    break;
                else if (imageIndexes.getImageIndex(Ind) != 1)
                {
                    tmpArrayMask = imageIndexes.getImageIndex(Ind) & 0x8000;
                    if (tmpArrayMask == 0)
                    {
                        // -1 means no candidate yet, -2 means more than one; only a single
                        // candidate is used.
                        if (selIndexUnused == -1)
                            selIndexUnused = Ind;
                        else
                            selIndexUnused = -2;          // More than one candidate
                    }
                }

                tmpArrayMask = imageIndexes.getImageIndex(Ind) & 0x8000;
                if (SetEvenBad && ((imageIndexes.getImageIndex(Ind) == 1) || (tmpArrayMask != 0)) && (resListInd >= 0))
                    break;
                Ind++;
            }

            // Fallbacks in order: the entry the loop stopped at, the single unused candidate in
            // AUTOSET mode, the only entry of a one-entry list. The single-entry case is taken
            // above, so with SetEvenBad the value becomes empty; without SetEvenBad the current
            // text is kept. Example: indexes [3, 0x8003, 0] stop at entry 2.
            if (Ind < items.count())
                newTextStr = items.get(Ind);
            else if ((items.count() > 0) && (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET) && (selIndexUnused >= 0))
                newTextStr = items.get(selIndexUnused);
            else if (items.count() == 1)
                newTextStr = items.get(0);
            else if (SetEvenBad)
            {
                if (items.count() != 1)
                    newTextStr = "";
                else if (getAutoSet() == Hw_Items.TAutoSet.as_AUTOSET)
                    newTextStr = items.get(0);
                else newTextStr = getText();
            } else newTextStr = getText();

            // Changing the text goes through setText, so allocation and validation follow.
            if (!newTextStr.equals(getText()))
            {
                setText(newTextStr);
                if (getText().length() == 0)
                    return (PEtypes.TAutoConnectResult.acrERROR);
                return (PEtypes.TAutoConnectResult.acrSET);
            }
            return (PEtypes.TAutoConnectResult.acrNONE);
        } finally
        {
            if (items != null) items.Destroy();
        }
    }

    /**
     * Tries the available items one by one until a value without error is found.
     *
     * @param ResList
     * @return
     */
    public PEtypes.TAutoConnectResult do_reautoconnect(TStringList ResList)
    {
        TStringList Fam;
        TStringList Ownrs;
        TStringList items;
        int Ind;
        int OwInd;
        int Ikon;
        String OrigText;
        String TryRes;
        boolean AnyValue;
        PEtypes.TAutoConnectResult Result;
        TCpu mainCpu;
        TCompPred Ow;
        TCompPred bean;
        SYSTEM_PLONGINT ikonRef;

        Fam = null;
        Ownrs = null;
        OwInd = 0;
        OrigText = "";
        TryRes = "";
        mainCpu = CpuComponents.getTgtCpuFromItem(this);
        Ikon = 0;
        bean = Beans.getBeanFromItem(this);
        Ow = null;
        AnyValue = false;

        OrigText = getText();
        items = getItems((TImgIndxsArr) null);
        try
        {
            Ind = 0;
            while (Ind < items.count())
            {
                TryRes = items.get(Ind);
                if ((ResList == null) || (ResList.indexOf(TryRes) >= 0))
                {
                    if ((mainCpu != null) && getAllocate())
                    {
                        ikonRef = new SYSTEM_PLONGINT(Ikon);
                        Ow = mainCpu.getResOwnerComp(TryRes, ikonRef);
                        Ikon = ikonRef.val;
                        if ((Ow != null) && (Ow != bean))
                        {
                            // Used by another component
                            Ind++;
                            continue;
                        }
                        // The family owners are searched backwards; the first owner outside this
                        // component sets OwInd to -10, which causes the candidate to be skipped.
                        if ((Ow == null) && (Ikon == 6))
                        {
                            OwInd = 0;
                            Fam = mainCpu.getFamily(TryRes);
                            Ownrs = bean.peSts.Project.findFamilyOwners(Fam, false);
                            try
                            {
                                if ((Ownrs != null) && (Ownrs.count() > 0))
                                {
                                    OwInd = Ownrs.count();
                                    while (OwInd > 0)
                                    {
                                        OwInd--;
                                        if (Beans.getBeanFromItem((TInspItem) Ownrs.getObject(OwInd)) != bean)
                                        {
                                            OwInd = -10;
                                            break;
                                        }
                                    }
                                }
                            } finally
                            {
                                if (Ownrs != null) Ownrs.Destroy();
                                if (Fam != null) Fam.Destroy();
                            }

                            // The family is owned by another component
                            if (OwInd == -10)
                            {
                                Ind++;
                                continue;
                            }
                        }
                    }

                    // Records that at least one value was tried, so a failure can be told apart
                    // from having no candidates (acrERROR against acrNEVER); a rejected value is
                    // cleared before the next try.
                    AnyValue = true;
                    setText(TryRes);
                    if (!isValueError(getText())) break;
                    setText("");
                }
                Ind++;
            }
        } finally
        {
            if (items != null) items.Destroy();
        }

        // A failed change is undone: the original text is restored with acrERROR, or acrNEVER when
        // nothing was tried. A successful change returns acrSET, an unchanged value with an error
        // acrERROR or acrNEVER, and an unchanged valid value acrNONE.
        if (!getText().equals(OrigText))
        { // changed
            if (get_Error())
            {
                if (AnyValue)
                    Result = PEtypes.TAutoConnectResult.acrERROR;
                else Result = PEtypes.TAutoConnectResult.acrNEVER;
                setText(OrigText);
            } else Result = PEtypes.TAutoConnectResult.acrSET;
        } else if (get_Error())
        {
            if (AnyValue)
                Result = PEtypes.TAutoConnectResult.acrERROR;
            else Result = PEtypes.TAutoConnectResult.acrNEVER;
        } else Result = PEtypes.TAutoConnectResult.acrNONE;

        return (Result);
    }

    boolean canAutoSetUsedPeripheral()
    {
        // Items that do not request allocation may take a peripheral already used by others, since
        // they will not compete for it.
        return (!getAllocate());
    }

    /**
     * Selects the value if there is exactly one suitable item.
     */
    public void do_autoconnectOne(boolean evenUsed)
    {
        int curInd;
        int br;
        int selIndexUnused;
        int setIndexUsed;
        boolean breakTheLoop;
        boolean Result;
        TInspItem resItm;
        TStringList items;
        TStringList resItems;
        TCpu mainCpu;
        TCompPred tmpComp;
        int tmpArrayMask;
        TImgIndxsArr imageIndexes;

        selIndexUnused = -1;
        setIndexUsed = -1;
        br = 0;
        resItm = null;
        items = null;
        resItems = null;
        tmpArrayMask = 0;

        mainCpu = CpuComponents.getTgtCpuFromItem(this);

        imageIndexes = new TImgIndxsArr(0);
        items = getItems(imageIndexes);
        try
        {
            breakTheLoop = false;
            curInd = items.count();
            // Walks backwards and stops early once a second candidate makes the choice ambiguous.
            while ((!breakTheLoop) && (--curInd >= 0))
            {
                tmpArrayMask = imageIndexes.getImageIndex(curInd) & 0x8000;
                if (tmpArrayMask == 0)
                {
                    // Compatible peripheral
                    switch (imageIndexes.getImageIndex(curInd) & 0x7fff)
                    {
                        case 0:
                            // Free entry (index 0). A second free entry makes the choice ambiguous
                            // (-2), except an "<Automatic>" entry at position 0, which is ignored
                            // for required items and otherwise wins. Example: free entries at 3
                            // and "<Automatic>" at 0 give selIndexUnused 0 when not required, or 3
                            // when required.
                            if (selIndexUnused != -1)
                            {
                                // Ignore the <Automatic> option in case of required peripherals
                                if ((curInd == 0) && (items.get(curInd).equals("<Automatic>")))
                                {
                                    if (!getPrphRequired())
                                        selIndexUnused = 0;
                                    break;
                                }

                                selIndexUnused = -2;
                                breakTheLoop = true;
                                break;
                            }

                            if ((curInd == 0) && (items.get(curInd).equals("<Automatic>")) && (getPrphRequired()))
                                break;

                            selIndexUnused = curInd;
                            break;
                        case 1:
                            break;
                        default:
                            // A used entry (any other index) counts as a normal candidate when
                            // used peripherals may be taken; otherwise it is tracked in
                            // setIndexUsed, which turns to -2 on a second one.
                            if (canAutoSetUsedPeripheral())
                            {
                                if (selIndexUnused != -1)
                                {
                                    selIndexUnused = -2;
                                    breakTheLoop = true;
                                } else
                                    selIndexUnused = curInd;
                            } else if (setIndexUsed != -2)
                            {
                                if (setIndexUsed != -1)
                                {
                                    setIndexUsed = -2;
                                    breakTheLoop = true;
                                } else
                                    setIndexUsed = curInd;
                            }
                            break;
                    }
                }
            }

            // With no free choice and evenUsed, the single used entry is considered; with no used
            // entry, the only entry of a one-entry list is taken for read-only required items
            // without a required value.
            if ((selIndexUnused == -1) && (evenUsed))
            {
                if (setIndexUsed >= 0)
                {
                    assert (mainCpu != null);

                    tmpComp = mainCpu.getResOwnerComp(items.get(setIndexUsed), new SYSTEM_PLONGINT(br));

                    tmpArrayMask = imageIndexes.getImageIndex(setIndexUsed) & 0x7fff;
                    // The used entry is taken directly unless the item is editable, bit 0x200 is
                    // clear, the image index equals this component's own, and this component owns
                    // it. In that case it is taken only if the owning item is in error and cannot
                    // list the peripheral itself.
                    if ((!user_CanEdit()) || (0x200 & FPrphState) != 0 || (tmpArrayMask != Beans.getCompFromItem(this, FList.PE_Sts).getImageIndex()) || (tmpComp != Beans.getBeanFromItem(this)))
                    {
                        selIndexUnused = setIndexUsed;
                    } else
                    {
                        // The peripheral is used by an item of this component; take it only if that item is in error and cannot use it.
                        resItm = mainCpu.getResOwnerItem(items.get(setIndexUsed));
                        if (resItm != null && resItm.get_Error())
                        {
                            DelphiSystem.Assert(resItm instanceof TPrphItem, "TPrphItem.do_autoconnectOne: ResItm is TPrphItem");
                            resItems = ((TPrphItem) resItm).getItems(null);
                            Result = (resItems.indexOf(items.get(setIndexUsed)) >= 0);
                            if (!Result)
                                selIndexUnused = setIndexUsed;
                            resItems.Destroy();
                        }
                    }
                } else if ((items.count() == 1) && getReadOnly() && (!isValueRequired()) && (getPrphRequired()))
                {
                    selIndexUnused = 0;
                }
            }

            // After a peripheral has been taken from another item of this component, that item
            // gets a chance to reconnect to something else.
            if (selIndexUnused >= 0)
            {
                setText(items.get(selIndexUnused));
                if (resItm != null)
                    ((TPrphItem) resItm).checkReConnect();
            } else
            {
                // Without a unique choice, read-only items without a required value are cleared
                // rather than keeping a stale value.
                if (!user_CanEdit() && (!isValueRequired()))
                {
                    setText("");
                }
            }
        } finally
        {
            if (items != null) items.Destroy();
        }
    }

    /**
     * Read-only items, and user-locked items that have a value when KeepReadOnly is set, keep what
     * the base class did. An invalid value is repaired with do_autoconnect and, when it is still
     * invalid and SetEvenBad is off, with do_reautoconnect. A valid value may be moved into
     * ResList, or to the next free entry.
     */
    @Override
    public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly)
    {
        int Ind;
        PEtypes.TAutoConnectResult Result;
        TStringList Itms;

        Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
        if (getItemReadOnly())
        {
            return Result;
        }

        if (KeepReadOnly && getUserReadOnly() && (!getItemReadOnly()) && (getText().length() != 0))
        {
            return (Result);
        }

        // do_reautoconnect is only used without SetEvenBad, because with it do_autoconnect may
        // deliberately keep a bad value.
        if (isValueError(getText()))
        {
            Result = do_autoconnect(ResList, SetEvenBad);

            if (!SetEvenBad && isValueError(getText()))
            {
                Result = do_reautoconnect(ResList);
            }
        } else if (SetAnotherGoodFromList && (ResList != null) && (ResList.indexOf(getText()) < 0))
        {
            // Recursion with SetAnotherGoodFromList off goes one level only; the old text is
            // restored when nothing from the list could be set.
            String wasText = getText();
            setText("");
            if (autoconnect(ResList, SetEvenBad, false, KeepReadOnly) != PEtypes.TAutoConnectResult.acrSET)
            {
                // Nothing available from list
                setText(wasText);
            } else if (!getText().contentEquals(wasText)) Result = PEtypes.TAutoConnectResult.acrSET;
        } else if (SetAnotherGoodFromList && (user_CanEdit()) && (ResList == null))
        {
            // Change to another good value
            TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
            Itms = getItems(imageIndexes);
            try
            {
                // Starts after the current entry and wraps to 0; the walk ends when it comes back
                // to the current text, or at the first free entry. Example: [A,B,C] with B current
                // and indexes [0,1,0] selects C.
                Ind = Itms.indexOf(getText()) + 1;
                while (true)
                {
                    if (Ind == Itms.count()) Ind = 0;
                    String curItmStr = Itms.get(Ind);
                    // Whole list walked through
                    if (curItmStr.contentEquals(getText()))
                        break;
                    if (!getText().equals(curItmStr))
                        if (imageIndexes.getImageIndex(Ind) == 0)
                        {
                            setText(Itms.get(Ind));
                            Result = PEtypes.TAutoConnectResult.acrSET;
                            break;
                        }

                    Ind++;
                }
            } finally
            {
                Itms.Destroy();
            }
        }
        return Result;
    }

    /**
     * Device attributes of the selected resource; empty without a target CPU.
     */
    public Set<TAnyDevice.TCPUDevices> getPrphAccess()
    {
        TCpu mainCpu;

        mainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (mainCpu == null)
            return TAnyDevice.EMPTY_DEVICE;
        else
            return mainCpu.getResAttr(this.getSelPeripheral());
    }

    /**
     * Reads as: no forbidden device, and either every FAccess device, or a non-empty
     * FVariantAccess that is fully present.
     */
    protected boolean correctAccess(Set<TAnyDevice.TCPUDevices> prphAccess)
    {
        return (TAnyDevice.isIntersectEmpty(prphAccess, FNotAccess) && ((prphAccess.containsAll(FAccess)) || ((!FVariantAccess.isEmpty())) && prphAccess.containsAll(FVariantAccess)));
    }

    /**
     * Option bit 2 suppresses the peripheral part. Otherwise, for an existing resource, it appends
     * its description, pin number or internal-signal note, and either the owning component in
     * shared mode or the components sharing an allocated peripheral.
     */
    @Override
    public String getInternHintForUI(boolean htmlFormat, int options)
    {
        StringBuilder Result;

        TCpu targetCpu;
        TCompPred Bean;
        TObjectList BeanLst;
        int Ind;
        int ikon;
        String NewLine;
        String TmpStr;
        String selPeripheral;

        targetCpu = CpuComponents.getTgtCpuFromItem(this);
        BeanLst = null;
        Ind = 0;
        Bean = null;
        ikon = 0;
        NewLine = "";
        TmpStr = "";
        selPeripheral = this.getSelPeripheral();

        Result = new StringBuilder();
        Result.append(super.getInternHintForUI(htmlFormat, options));

        // Lines are joined with an HTML break or a carriage return, depending on the format.
        if (htmlFormat) NewLine = "<BR/>";
        else NewLine = "\r";

        if ((options & 2) == 0)
        {
            if (targetCpu != null && targetCpu.existRes(selPeripheral))
            {
                if (Result.length() != 0)
                    Result.append(NewLine);

                Result.append("Peripheral description: ");
                Result.append(targetCpu.getResHint(selPeripheral));

                Set<TAnyDevice.TCPUDevices> Access = targetCpu.getResAttr(selPeripheral);

                if (Access.contains(TAnyDevice.TCPUDevices.d_Pin))
                {
                    Result.append(NewLine);
                    Result.append("Pin number on the processor package: ");
                    Result.append(targetCpu.getPinNumStr(selPeripheral));
                    Result.append('.');

                    Bean = Beans.getBeanFromItem(this);

                    if ((Bean != null) && (Bean != targetCpu) && !((TCompnt) Bean).getPeripheralInitBean())
                    {
                        TmpStr = targetCpu.getPinSpecificSettingsHint();
                        if (TmpStr.length() != 0)
                        {
                            Result.append(NewLine);
                            Result.append(TmpStr);
                        }
                    }
                } else if (Access.contains(TAnyDevice.TCPUDevices.d_PinSignal))
                {
                    Result.append(NewLine);
                    Result.append("Internal signal (not available on processor package).");
                }

                if (isSharedPeripheralMode())
                {
                    Bean = targetCpu.getResOwnerComp(selPeripheral, new SYSTEM_PLONGINT(ikon));
                    if (Bean != null)
                    {
                        Result.append(NewLine);
                        Result.append("Shared mode - peripheral is allocated and initialized by the component: ");
                        Result.append(Bean.getNodeNameWithType());
                    }
                } else
                {
                    if (getAllocated())
                    {
                        BeanLst = targetCpu.getSharedPeripheralBeans(selPeripheral, null);
                        try
                        {
                            // Components are listed from last to first, separated by ", ".
                            Ind = BeanLst.count();
                            if (Ind > 0)
                            {
                                Result.append(NewLine);
                                Result.append("Peripheral is shared by the following component(s): ");
                                do
                                {
                                    Result.append(((TCompnt) BeanLst.get(--Ind)).getCompName());
                                    if (Ind > 0)
                                        Result.append(", ");
                                } while (Ind != 0);
                            }
                        } finally
                        {
                            BeanLst.Destroy();
                        }
                    }
                }
            }
        }

        return Result.toString();
    }

    /**
     * Uses the project's target CPU directly and returns null without one; each entry gets its
     * resource hint, and "<Automatic>" gets a fixed explanation.
     */
    @Override
    protected TStringList getHintList(TStringList items)
    {
        TCpu targetCpu;
        TStringList result;

        targetCpu = getPE_Sts().TgtCpu;
        if (targetCpu == null) return null;

        result = new TStringList();
        for (String item : items)
        {
            if ("<Automatic>".equals(item))
                result.add("The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.");
            else
                result.add(targetCpu.getResHint(item));
        }
        return result;
    }

    /**
     * In shared mode with sharing allowed in the editor, the hint depends on the CPU's pin sharing
     * type: 1 and 4 give a fixed text plus the CPU's sharing hint; 2 and 8 pick from a table by
     * sharing type and whether the component initialises peripherals.
     */
    @Override
    public String getScndEditBtnHint()
    {
        TCompnt Bean = null;
        boolean IsPIB = false;
        TCpu targetCpu;

        if (getSharedPeripheralMode() && isPeripheralSharingSupported(SharingQueryMode.SHARING_IN_EDITOR))
        {
            targetCpu = CpuComponents.getTgtCpuFromItem(this);
            Bean = Beans.getBeanFromItem(this);

            switch (targetCpu.getAllowPinSharingType())
            {
                case 1:
                case 4:
                    return ("Pin is shared with another component(s). " + targetCpu.getSharingModeHint());
                case 2:
                case 8:
                    IsPIB = ((Bean != null) && Bean.getPeripheralInitBean());
                    return (Hw_Items.PRPH_ITEM_HINT_SHARING_TYPE_2_HINT[getSharingType().ordinal()][IsPIB ? 1 : 0]);
                default:
                    DelphiSystem.Assert(false, "TPrphItem.getScndEditBtnHint: false");
                    return ("");
            }
        } else
            return ("If the button is pressed, pin is shared and initialized by another component.");
    }

    /**
     * Other methods in this class read the selected resource through this method rather than
     * through getText directly.
     */
    public String getSelPeripheral()
    {
        return getText();
    }

    /**
     * Adds macro defines for the selected peripheral: its default name, the CPU's special
     * registers, interrupt enable and request registers, the list of sharing components, and who
     * the peripheral is shared with. All names are prefixed with FSymbol.
     */
    @Override
    public void makeDefines(TMP_Bindings mpBinding)
    {
        TStringList Ints;
        int Ind;
        int ikon;
        TCompPred comp;
        TObjectList BeanLst;
        String TmpStr;
        String selectedPrph;

        TmpStr = "";
        ikon = 0;
        comp = null;
        Ints = null;
        BeanLst = null;

        selectedPrph = getSelPeripheral();

        super.makeDefines(mpBinding);

        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu != null)
        {
            TmpStr = MainCpu.getDefaultName(selectedPrph);
            if (TmpStr.length() != 0) mpBinding.addDefine(FSymbol + "_Name", TmpStr);

            MainCpu.defineSpecialRegisters(mpBinding, selectedPrph, getSymbol());

            Ints = MainCpu.getCooperatives(selectedPrph, TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal);
            try
            {
                // One cooperating interrupt gives plain _IntEnbl/_IntReq. Several give Rx and Tx
                // variants where present, plus _IntSpc names when exactly one interrupt remains
                // outside the RxD/TxD pin set.
                if (Ints.count() == 1)
                {
                    MainCpu.defControlReg(mpBinding, FSymbol + "_IntEnbl", Ints.get(0), TAnyDevice.TCPUDevices.d_InterruptControl);
                    MainCpu.defControlReg(mpBinding, FSymbol + "_IntReq", Ints.get(0), TAnyDevice.TCPUDevices.d_InterruptRequest);
                } else if (Ints.count() > 1)
                {
                    TmpStr = MainCpu.getCooperative(selectedPrph, TAnyDevice.CPU_DEVICES_Interrupt_RxD, TAnyDevice.CPU_DEVICES_Pin_PinSignal);
                    if (TmpStr.length() != 0)
                    {
                        MainCpu.defControlReg(mpBinding, FSymbol + "_IntRxEnbl", TmpStr, TAnyDevice.TCPUDevices.d_InterruptControl);
                        MainCpu.defControlReg(mpBinding, FSymbol + "_IntRxReq", TmpStr, TAnyDevice.TCPUDevices.d_InterruptRequest);
                    }
                    TmpStr = MainCpu.getCooperative(selectedPrph, TAnyDevice.CPU_DEVICES_Interrupt_TxD, TAnyDevice.CPU_DEVICES_Pin_PinSignal);
                    if (TmpStr.length() != 0)
                    {
                        MainCpu.defControlReg(mpBinding, FSymbol + "_IntTxEnbl", TmpStr, TAnyDevice.TCPUDevices.d_InterruptControl);
                        MainCpu.defControlReg(mpBinding, FSymbol + "_IntTxReq", TmpStr, TAnyDevice.TCPUDevices.d_InterruptRequest);
                    }

                    // The first list is destroyed before Ints is replaced, so the finally block
                    // frees only the second one.
                    Ints.Destroy();
                    Ints = MainCpu.getCooperatives(selectedPrph, TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal_RxD_TxD);
                    if (Ints.count() == 1)
                    {
                        MainCpu.defControlReg(mpBinding, FSymbol + "_IntSpcEnbl", Ints.get(0), TAnyDevice.TCPUDevices.d_InterruptControl);
                        MainCpu.defControlReg(mpBinding, FSymbol + "_IntSpcReq", Ints.get(0), TAnyDevice.TCPUDevices.d_InterruptRequest);
                    }
                }
            } finally
            {
                Ints.Destroy();
            }

            BeanLst = MainCpu.getSharedPeripheralBeans(selectedPrph, this);
            try
            {
                Ind = BeanLst.count();
                while (Ind > 0)
                {
                    --Ind;
                    mpBinding.addToList(FSymbol + "SharedBeanList", ((TCompnt) BeanLst.get(Ind)).getCompType());
                }

                // In shared mode the owning component's type and name are defined; otherwise
                // "SharedByOther" says yes or no depending on whether any other component shares
                // it.
                if (isSharedPeripheralMode())
                {
                    comp = MainCpu.getResOwnerComp(selectedPrph, new SYSTEM_PLONGINT(ikon));
                    if (comp != null)
                    {
                        mpBinding.addDefine(FSymbol + "SharedWith", comp.getCompType());
                        mpBinding.addDefine(FSymbol + "SharedWith_Name", comp.getCompName());
                    }
                } else
                {
                    mpBinding.addDefine(FSymbol + "SharedByOther", PEtypes.BOOL_TO_YESNO_STR[BeanLst.count() > 0 ? 1 : 0]);
                }
            } finally
            {
                BeanLst.Destroy();
            }
        }
    }

    /**
     * Dividers are supported by derived class TSpeedItem.
     *
     * @return
     */
    /*inline*/ public int getDivisorValue()
    {
        return (1);
    }

    public boolean canSetTiming()
    {
        return ((!get_Error()));
    }

    /**
     * User test values that don't exist on the project's target CPU are removed for the base check
     * only; the full list is copied back afterwards, and a missing CPU is reported as error 1281.
     */
    @Override
    public void checkTest()
    {
        int Ind;
        TStringList UserListOfTestValuesTmp;
        UserListOfTestValuesTmp = null;

        Ind = 0;
        if (autoTestData.userTestValues.count() > 0)
        {
            UserListOfTestValuesTmp = new TStringList();
            UserListOfTestValuesTmp.assign(autoTestData.userTestValues);

            // Temporarily drop user test values not existing on the target CPU
            Ind = autoTestData.userTestValues.count();
            while (Ind > 0)
            {
                --Ind;
                if (!FList.PE_Sts.TgtCpu.existRes(autoTestData.userTestValues.get(Ind)))
                    autoTestData.userTestValues.delete(Ind);
            }
        }
        super.checkTest();

        if (CpuComponents.getTgtCpuFromItem(this) == null)
            FList.PE_Sts.ErrAdapter.addOwnerError(1281, "AutoTest Pre-Checker", Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));

        if (UserListOfTestValuesTmp != null)
        {
            autoTestData.userTestValues.clear();
            autoTestData.userTestValues.assign(UserListOfTestValuesTmp);
            UserListOfTestValuesTmp.Destroy();
        }
    }

    /**
     * Returns true if the test value is not a child of the father's selected peripheral or is already allocated by a preceding item.
     */
    public boolean skipTestValue(String Value)
    {
        boolean Result;
        TStringList Fthrs;
        TInspItem Itm;

        Fthrs = null;
        Itm = null;
        Result = false;

        if (FFather != null)
        {
            String FFatherSelPeri = FFather.getSelPeripheral();
            if (FFatherSelPeri.length() != 0 && FFather.getItemTestMode() != AutoTestItemData.TItemTestMode.itmAUTO)
            {
                Fthrs = CpuComponents.getTgtCpuFromItem(this).getFathers(Value, TAnyDevice.EMPTY_DEVICE);
                try
                {
                    Result = Fthrs.indexOf(FFatherSelPeri) < 0;
                } finally
                {
                    Fthrs.Destroy();
                }
                if (Result) return Result;
            }
        }

        if (getAllocate() && (getItemTestModeMask() & 0xb1) == 0)
        {
            int Ind = 0;
            // Only items before this one in the list are compared, so the first item keeps a value
            // and later ones skip it.
            while ((Itm = FList.getItem(Ind)) != null && Itm != this)
            {
                if ((Itm instanceof TPrphItem && ((TPrphItem) Itm).getAllocate()))
                {
                    // The value is allocated already
                    if (Itm.getText().contentEquals(Value))
                    {
                        Result = true;
                        break;
                    }
                }
                ++Ind;
            }
        }

        return Result;
    }

    /**
     * In test modes matching mask 0x4e, the value becomes the first test value not skipped (with
     * mask 6, also not yet tested). If none is left, the first tested value or entry 0 is used.
     * Other modes fall back to the base class.
     */
    @Override
    public void clearTestValue()
    {
        int Ind;

        if ((getItemTestModeMask() & 0x4e) != 0)
            if (autoTestData.testValues.count() > 0)
            {
                Ind = 0;
                while (true)
                {
                    if ((getItemTestModeMask() & 6) != 0)
                    {
                        // Skip the values already tested
                        while ((Ind < autoTestData.testValues.count()) && (autoTestData.testedValues.indexOf(autoTestData.testValues.get(Ind)) >= 0))
                            ++Ind;
                        // All values already tested: start again from the first tested value's
                        // position, or 0 when none was tested.
                        if (Ind >= autoTestData.testValues.count())
                        {
                            if (autoTestData.testedValues.count() > 0)
                                Ind = autoTestData.testValues.indexOf(autoTestData.testedValues.get(0));
                            else
                                Ind = 0;
                            break;
                        }
                    }
                    if (!skipTestValue(autoTestData.testValues.get(Ind)))
                        break;
                    ++Ind;
                    if (Ind < autoTestData.testValues.count())
                        continue;
                    if (autoTestData.testedValues.count() > 0)
                        Ind = autoTestData.testValues.indexOf(autoTestData.testedValues.get(0));
                    else
                        Ind = 0;
                    break;
                }

                setText(autoTestData.testValues.get(Ind));
                autoTestData.testText = autoTestData.testValues.get(Ind);
                return;
            }

        super.clearTestValue();
    }

    /**
     * Do not set TestText - set Value
     */
    public void setValue4AutoTest(String AValue)
    {
        if (!AValue.contentEquals(FValue))
        {
            FValue.setLength(0);
            FValue.append(AValue);
            autoTestData.testText = AValue;

            clearGetItemsCache();
        }
    }

    /**
     * Adds the currently available items not yet contained in the test values.
     */
    public void checkNewTestValues()
    {
        TStringList Itms;
        int Ind;
        String curItmStr;

        if (autoTestData.userTestValues.count() > 0) return;

        Itms = getItems(null);
        try
        {
            for (Ind = 0; Ind < Itms.count(); ++Ind)
            {
                curItmStr = Itms.get(Ind);
                if (autoTestData.testValues.indexOf(curItmStr) < 0)
                {
                    autoTestData.testValues.add(curItmStr);
                }
            }
        } finally
        {
            Itms.Destroy();
        }
    }

    @Override
    public void clearTest(Insp.TTestClearMode Mode)
    {
        checkNewTestValues();
        super.clearTest(Mode);
    }

    /**
     * Keeps advancing as long as this item was the one that changed and its new test value must be
     * skipped.
     */
    @Override
    public boolean nextTestValue(boolean ThisItem, boolean NextInTestAllMode, SYSTEM_PPOINTER InChild, SYSTEM_PPOINTER ChangedItem)
    {
        boolean Result = false;

        if ((autoTestData.userTestValues.count() == 0) && (getItemTestModeMask() & 0x4e) != 0)
            checkNewTestValues();

        do
        {
            Result = super.nextTestValue(ThisItem, NextInTestAllMode, InChild, ChangedItem);
        } while (((TInspItem) ChangedItem.val == this) && (skipTestValue(this.autoTestData.testText)));

        return Result;
    }

    /**
     * Multiplies or adds the number of choices into the estimate. The father is cleared during
     * counting when its test mask has bits of 0x4e, so the list is not limited by its current
     * selection. Its original value is restored with setText afterwards.
     */
    @Override
    public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
    {
        boolean Result;
        TStringList Itms;
        int Ind;
        int Num;
        TInspItem OwItm;
        TCpu TgtCpu;
        String WasFthrValue;

        Result = true;
        WasFthrValue = "";
        Ind = 0;
        Num = 0;
        Itms = null;
        OwItm = null;
        TgtCpu = null;

        if (FFather != null)
        {
            WasFthrValue = FFather.getText();
            if ((FFather.getItemTestModeMask() & 0x4e) != 0)
                FFather.setText("");
        }

        switch (getItemTestMode())
        {
            case itmNONE:
            case itmAUTO:
            case itmAUTO_TESTED_ALL:
            case itmSAME_AS_PREVIOUS:
                break;
            default:
                Itms = getItems(null);
                try
                {
                    Num = Itms.count();

                    // COMBINE_ALL: Max is multiplied by all choices, MinMul by the choices not
                    // owned by another item. Example: 4 choices, one owned elsewhere, give Max×4
                    // and MinMul×3.
                    if (getItemTestMode() == AutoTestItemData.TItemTestMode.itmCOMBINE_ALL)
                    {
                        if (Num > 0)
                            GuessAutoTestNumbers.Max *= Num;
                        TgtCpu = CpuComponents.getTgtCpuFromItem(this);
                        Ind = Num;
                        Num = 0;
                        // Count the items not used by other items
                        while (Ind > 0)
                        {
                            --Ind;
                            OwItm = TgtCpu.getResOwnerItem(Itms.get(Ind));
                            if (OwItm != null && OwItm != this) continue;
                            ++Num;
                        }
                        if (Num > 0)
                            GuessAutoTestNumbers.MinMul *= Num;
                    } else
                    {
                        // Other counting modes add the number of choices to MinAdd, and multiply
                        // Max by it except in TEST_ALL_AND_KEEP.
                        if (Num > 0)
                        {
                            if (getItemTestMode() != AutoTestItemData.TItemTestMode.itmTEST_ALL_AND_KEEP)
                                GuessAutoTestNumbers.Max *= Num;
                            GuessAutoTestNumbers.MinAdd += Num;
                        }
                    }
                } finally
                {
                    Itms.Destroy();
                }
                break;
        }

        if (FFather != null)
            // Restore the father's original value
            FFather.setText(WasFthrValue);

        return Result;
    }

    @Override
    public boolean isPropertyModelForcedStateAssignableToThePropertyType()
    {
        return true;
    }

    /**
     * While controlling a property that is not in error, this item's Ts2 message is cleared before
     * the base check.
     */
    @Override
    public boolean containsAnyError(boolean ignoreTs2Errors)
    {
        if (get_Error())
        {
            // If the controlled property is not in error state, this property must not show its Ts2 error either.
            TPrphItem cItem = getControlledProperty();
            if ((cItem != null) && !cItem.get_Error())
            {
                this.clearTs2Message();
            }
        }
        return super.containsAnyError(ignoreTs2Errors);
    }

    @Override
    public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems)
    {
        super.collectItemConfigurationProblems(problems);

        // Warning keyed to the PrphRequired setting, added whenever that flag is off on a
        // read-only item.
        if ((!this.getPrphRequired()) && (this.getItemReadOnly()))
        {
            problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.WARNING, "PrphRequired", "The feature can be disabled only for read-only properties; it is not applied to non-read-only properties."));
        }
    }

    @Override
    protected void userChangeNotify(boolean invokeDoChanged)
    {
        // The notification is passed on down to the controlled property as well.
        super.userChangeNotify(invokeDoChanged);

        TPrphItem controlledItm = getControlledProperty();
        if (controlledItm != null)
            controlledItm.userChangeNotify(invokeDoChanged);
    }

    /**
     * Query modes for isPeripheralSharingSupported: SHARING_IN_EDITOR is used by is_AllowSharing
     * and getScndEditBtnHint, SHARING_IN_PARENT_EDITOR when a controlling item asks,
     * SHARING_IN_THE_PROPERTY by setSharedPeripheralMode, and SHARING_APPLIED_FROM_THE_PROPERTY by
     * isSharedPeripheralMode.
     */
    enum SharingQueryMode
    {
        SHARING_IN_EDITOR,
        SHARING_IN_PARENT_EDITOR,
        SHARING_IN_THE_PROPERTY,
        SHARING_APPLIED_FROM_THE_PROPERTY
    }
}
