/*
 * Edits and validates the name an inspector item gives to an event handler, an interrupt handler
 * or a unique identifier, and keeps the shared name registry reached through FList.PE_Sts (the
 * Names calls) in step with that name. setText registers the new name and removes the old one.
 * itemChanged registers the name again when this item, its duplicates link or its interrupt vector
 * link changes, or when the component's enabled state has changed since the last registration,
 * which lastIdentEnblInComp records. prepare_destroy and Destroy withdraw the name. For interrupt
 * handlers, "<Automatic>" or an empty text stands for the service routine name the registry knows
 * for the linked vector. check reports bad or duplicated names. The load and save methods persist
 * the settings, the links and, in McuInit mode, whether the user set the interrupt name.
 */
package com.lorridor.core.inspector.items;

import java.util.Objects;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.shared.TAbstractStorage;

import mhc.runtime.pas.SYSTEM;

public class TEvntName extends TStrgItem
{
    /**
     * intrNameSetByTheUser_McuInit becomes true when setText registers a non-empty name for an
     * enabled handler, and it is persisted as "IntrNameSet". While it is false, itemChanged may
     * fill in an "isr"-prefixed name. lastIdentEnblInComp holds the enabled state seen at the last
     * registration, so itemChanged can tell when that state has flipped.
     */
    private boolean intrNameSetByTheUser_McuInit,
                    lastIdentEnblInComp;
    /**
     * Link loaded and saved as "DuplLink". When it is null, duplicatesDisabled returns true, so
     * the name is tracked in the registry and checked for duplicates.
     */
    public TBoolItem FAllowDuplicates;
    /**
     * Link loaded and saved as "IntrLink". Its text is the vector name used to look up and change
     * the interrupt service routine name in the registry.
     */
    public TIntrItem FInterruptVector;
    /**
     * init sets this to true. When it is true, check validates the identifier even when the name
     * is empty.
     */
    public boolean FErrorIfNotSet;
    
    /**
     * Replaced in loadItem by the stored "IdentType"; this default is used when that key is absent
     * or unknown.
     */
    public ComponentItems.TEventNameIdentType FIdentifierType = ComponentItems.TEventNameIdentType.itEVENT_HANDLER;
    
    /**
     * Storage key for the service-routine-generated flag. saveItem writes it only when the flag is
     * false.
     */
    static final String ITEMDEF_INTERRUPT_SERVICE_ROUTINE_GENERATED = "InterruptServiceRoutineGenerated";
    
    /**
     * Starts true, so an item loaded without the storage key keeps generating its service routine.
     */
    private boolean interruptServiceRoutineGenerated = true;
    
    public ComponentItems.TEventNameIdentType getIdentifierType() {return FIdentifierType;};
    public void setIdentifierType(ComponentItems.TEventNameIdentType value) {this.FIdentifierType = value;};
            
    /**
     * Returns at once when _init_called is already set, so base initialisation is not run a second
     * time.
     */
    public void _init()
    {
        if (_init_called)
            return;
        super._init();
    }

    public TEvntName()
    {
        super();
        _init();
    }

    /**
     * Copies the flags and the identifier type. The two linked items are assigned by reference, so
     * the copy and the original share the same duplicates item and interrupt vector item.
     */
    public void _copy(TEvntName _origin)
    {
        super._copy(_origin);
        this.intrNameSetByTheUser_McuInit = _origin.intrNameSetByTheUser_McuInit;
        this.lastIdentEnblInComp = _origin.lastIdentEnblInComp;
        this.FAllowDuplicates = _origin.FAllowDuplicates;
        this.FInterruptVector = _origin.FInterruptVector;
        this.FErrorIfNotSet = _origin.FErrorIfNotSet;
        this.FIdentifierType = _origin.FIdentifierType;
        this.interruptServiceRoutineGenerated = _origin.interruptServiceRoutineGenerated;
    }

    /**
     * Builds the copy through the no-argument constructor and then _copy, so it shares the linked
     * items with this one.
     */
    public Object _clone()
    {
        TEvntName dest = new TEvntName();
        dest._copy(this);
        return dest;
    }    
    
    public TEvntName(TInspList List) 
    {
        super(List);
        _init();
    }    

    /**
     * Withdraws this item's name from the registry before base destruction. It does nothing there
     * when the item has no list or the list has no PE_Sts.
     */
    public void Destroy()
    {
        String CurValue;
        
        if ((FList != null) && 
            (FList.PE_Sts != null))
        {
            lastIdentEnblInComp = false;
            switch (FIdentifierType)
            {
                case itEVENT_HANDLER:
                case itINTERRUPT_HANDLER:
                    CurValue = this.getText();
                    // The registry holds an automatic interrupt name as an empty string, so
                    // "<Automatic>" is turned into "" before the delete call.
                    if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
                        Objects.equals("<Automatic>", CurValue))
                        CurValue = "";
                    {
                        Names.deleteHandlerRoutine(
                                FList.PE_Sts,
                                this,
                                CurValue);
                    }
                    break;

                // Registering an empty identifier for this item withdraws its unique identifier.
                case itUNIQUE_IDENTIFIER:
                    {
                        Names.registerIdentifier(
                                FList.PE_Sts,
                                "",
                                this);
                    }
                    break;
            }
        }
        super.Destroy();
    }

    /**
     * Withdraws the name as Destroy does. For handler types it also passes null as the service
     * name for this item's vector, or for an empty vector string when there is none, which
     * detaches the name from the vector.
     */
    @Override
    public void prepare_destroy() {
        String CurValue, IntVectStr;

        if ((FList != null) && 
            (FList.PE_Sts != null))
        {
            lastIdentEnblInComp = false;
            switch (FIdentifierType)
            {
                case itEVENT_HANDLER:
                case itINTERRUPT_HANDLER:
                    CurValue = this.getText();
                    if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
                        Objects.equals("<Automatic>", CurValue))
                        CurValue = "";
                    {
                        Names.deleteHandlerRoutine(
                                FList.PE_Sts,
                                this,
                                CurValue);
                        // Only an interrupt handler with a linked vector supplies vector text;
                        // every other case passes an empty string.
                        if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) && 
                             FInterruptVector != null)
                            IntVectStr = FInterruptVector.getText();
                        else
                            IntVectStr = "";
                        {
                            Names.changeInterruptServiceName(
                                    FList.PE_Sts,
                                    this,
                                    null,
                                    IntVectStr);
                        }
                    }
                    break;

                case itUNIQUE_IDENTIFIER:
                    {
                        Names.registerIdentifier(
                                FList.PE_Sts,
                                "",
                                this);
                    }
                    break;
            }
        }
        super.prepare_destroy();
    }    
    
    //CUT_BEGIN
    @Override
    public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue()
    { 
        // Interrupt handlers ask for the extra display text only when the value is meaningful; all
        // other types use the base default.
        if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)
            return Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
        else
            return super.getUI_DisplayExtraText_DefaultValue();
    }
    //CUT_END
    
    @Override
    public void setText(String newText)
    { 
        boolean IdentifierEnblInComp;
        String RegisterName;
        String CurrentlyRegisteredName;
        String NewName;
        String IntVectStr;
        TCompnt compnt;
        TCpu IgnoreOtherProcessors;
        int Ind;

        // An exact, case-sensitive match returns without any change. A change only in letter case
        // gets past this check but skips the registry block below, because that block tests
        // equality ignoring case.
        if (newText.equals(this.getText()))
            return;
        
        NewName = newText;
        
        // May be null. The template branch handles null, and isIdentifierEnabledInTheComponent
        // also returns false for a missing bean.
        compnt = Beans.getBeanFromItem(this);
        
        // Repeats until the base class stores the candidate name unchanged, ignoring case. Each
        // pass registers the current candidate first.
        while (true)
        {
            if (!this.getText().equalsIgnoreCase(NewName))
            {
                // Only event handlers get this treatment, and only while a template is loading or
                // when inherited component names are ignored for a component that inherits from
                // another.
                if ((FList.PE_Sts.LoadingTemplateState ||
                     (FList.PE_Sts.BeanItems_IgnoreInheritedCompNames && 
                      compnt != null && 
                      compnt.NodeInfo.InheritsFrom != null)
                     ) &&
                    (FIdentifierType == ComponentItems.TEventNameIdentType.itEVENT_HANDLER))
                {
                    // Rejects the name, keeping the current text, when it is empty or equals the
                    // loading template name followed by the owning item's symbol. For example,
                    // template "Tpl" and symbol "OnRx" reject "TplOnRx".
                    if ((NewName.length() == 0) ||
                        ((FList.PE_Sts.BeanItems_LoadingTemplateName.length() != 0) &&
                         (FList.InItem != null) &&
                         (NewName.equals(FList.PE_Sts.BeanItems_LoadingTemplateName.toString() +
                                         FList.InItem.getSymbol()))
                         )
                        )
                        return;

                    // Also rejects the underscore form of the same name, such as "Tpl_OnRx".
                    if ((FList.InItem != null) &&
                        NewName.equals(FList.PE_Sts.BeanItems_LoadingTemplateName.toString() + "_" +
                                       FList.InItem.getSymbol()))
                        return;

                    // When the owning component is a TCpu, it is passed to the count checks;
                    // otherwise null is passed.
                    IgnoreOtherProcessors = compnt instanceof TCpu ? (TCpu)compnt : null;
                    // If the name already exceeds the allowed count with zero extra uses, numbered
                    // variants are tried. For example, a taken "OnTick" leads to "OnTick0", then
                    // "OnTick1", and so on. The first free variant goes through setText again,
                    // which repeats every check on it.
                    if (Names.isExceededNumberOfHandlingRoutings(
                                FList.PE_Sts,
                                NewName,
                                0,
                                IgnoreOtherProcessors))
                    {
                      // find the first free numbered variant of the name
                      Ind = 0;
                      while (Names.isExceededNumberOfHandlingRoutings(
                                FList.PE_Sts,
                                NewName + String.valueOf(Ind),
                                0,
                                IgnoreOtherProcessors))
                      {
                        Ind++;
                      }
                      this.setText(NewName + String.valueOf(Ind));
                      return;
                    }
                }
            // The enabled state is read before any registry change so that it can be stored in
            // lastIdentEnblInComp afterwards.
            IdentifierEnblInComp = this.isIdentifierEnabledInTheComponent();
            RegisterName = NewName;
            
            CurrentlyRegisteredName = this.getText();
            // For interrupt handlers, "<Automatic>" is held in the registry as an empty name, on
            // both the new side and the old side.
            if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)
            {
                if (RegisterName.equals("<Automatic>"))
                    RegisterName = "";
                if (Objects.equals("<Automatic>", CurrentlyRegisteredName))
                    CurrentlyRegisteredName = "";
            }

            switch(FIdentifierType)
            {
                case itEVENT_HANDLER:
                case itINTERRUPT_HANDLER:
                if (IdentifierEnblInComp)
                {
                    // Any non-empty name set while enabled counts as set by the user, which stops
                    // itemChanged from filling in an "isr" name later.
                    if (RegisterName.length() != 0)
                            intrNameSetByTheUser_McuInit = true;

                    // The registry tracks the name only while duplicates are disabled. The old
                    // name is removed before the new one is added. If addHandlerRoutine refuses
                    // the new name, the method beeps and returns, and the stored text is not
                    // changed.
                    if (duplicatesDisabled())
                    {
                        if (CurrentlyRegisteredName.length() > 0)
                            Names.deleteHandlerRoutine(
                                FList.PE_Sts,
                                this,
                                CurrentlyRegisteredName);
                        if (!RegisterName.isEmpty() &&
                            !(Names.addHandlerRoutine(
                                FList.PE_Sts,
                                this,
                                RegisterName)))
                        {
                            Insp.errorBeep(FList.PE_Sts);
                            return;
                        }
                    }

                    // For a linked vector with non-empty text, the new name is recorded as that
                    // vector's service routine name. An empty name stands for the automatic one.
                    if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
                        FInterruptVector != null)
                    {
                            IntVectStr = FInterruptVector.getText();
                            if (IntVectStr.length() != 0)
                            {
                                Names.changeInterruptServiceName(
                                        FList.PE_Sts,
                                        this,
                                        RegisterName,
                                        IntVectStr);
                            }
                    }
                    // Only reached when the identifier is enabled, so a disabled item keeps its
                    // earlier recorded state until itemChanged sees the change.
                    lastIdentEnblInComp = IdentifierEnblInComp;
                }
                break;

                // Unique identifiers are registered whether or not the item is enabled. A disabled
                // item registers "", which frees its previous identifier.
                case itUNIQUE_IDENTIFIER:
                {
                    if (IdentifierEnblInComp)
                    {
                    Names.registerIdentifier(
                            FList.PE_Sts,
                            RegisterName,  // it's correct, it needs to be stored there that it can check correctly, that the same item "registers" an already registered identifier again (for itUniqueIdentifier)
                            this);
                            }
                    else
                    {
                        Names.registerIdentifier(
                            FList.PE_Sts,
                            "",
                            this);
                    }
                    lastIdentEnblInComp = IdentifierEnblInComp;
                }
                break;
            }
            }
            // The base class may store a different text than the candidate. If the stored text
            // still equals the candidate ignoring case, the loop ends here.
            super.setText(NewName);
            if (NewName.equalsIgnoreCase(this.getText()))
                return;
            // Otherwise the stored text becomes the next candidate, and FValue is set back to the
            // requested text so that the next pass compares against it.
            NewName = this.getText();
            this.FValue.setLength(0);
            this.FValue.append(newText);
        }
    }        
    
    @Override
    public boolean isAutomaticValueAssignable()
    {
        // Interrupt handlers accept an automatic value; other types follow the base rule.
        if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)
            return true;
        else
            return super.isAutomaticValueAssignable();
    }
    
    @Override
    public boolean isAutomaticValueAssigned()
    { 
        // An assignable item counts as automatic when its text is empty or "<Automatic>".
        // Otherwise the base class decides.
        if (isAutomaticValueAssignable())
        {
            String selText = this.getText();
            if (selText.isEmpty() || 
                selText.equals("<Automatic>"))
                    return true;
        }
        return super.isAutomaticValueAssigned();
    }
    
    @Override
    @Deprecated
    public String getDisplayText()
    {
        // A name published in a descendant is shown through getTextValue, which returns the
        // published name.
        if (! isPublishedInDescendant())
            return super.getDisplayText();
        else
            return getTextValue();
    }    
    
    @Override
    public String getTextValue() 
    {
        String Result;

        // When published in a descendant, the owning TEvntItem's published name wins over this
        // item's own text.
        if (isPublishedInDescendant())
            return ((TEvntItem)FList.InItem).getPublishedName();
        else
        {
            Result = super.getTextValue();
            // "<Automatic>" reads as empty. An empty interrupt handler with a linked vector that
            // has text then resolves to the registry's service routine name for that vector.
            if (Objects.equals("<Automatic>", Result))
                Result = "";
            
            if (Result.isEmpty() && 
                (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) && 
                 FInterruptVector != null && 
                 FInterruptVector.getText().length() > 0)
                Result = Names.getIntServiceRoutineForInterruptVector(
                        FList.PE_Sts,
                        FInterruptVector.getText(),
                        true);
            return Result;
        }
    }    
    
    @Override
    public String getAutoSelectedValue()
    { 
        // For an automatic value, the resolved name from getTextValue is reported instead of the
        // raw "<Automatic>" or empty text.
        if (isAutomaticValueAssigned())
            return getTextValue();
        else
            return super.getAutoSelectedValue();
    }
    
    @Override
    public String getAutoSelectedText()
    {
        // Same resolution as getAutoSelectedValue, applied to the selected text.
        if (isAutomaticValueAssigned())
            return getTextValue();
        else
            return super.getAutoSelectedText();
    }    
    
    @Override
    public void loadState(TAbstractStorage strg, /*TSrLoadFlags*/int options)
    {
        super.loadState(strg, options);

        // Only in McuInit mode, and only for interrupt handlers, the flag is true when the stored
        // "IntrNameSet" is true, or the text is non-empty, or the linked vector has text. For
        // example, stored false with an empty name and vector text "V1" gives true. A missing key
        // falls back to the current field value.
        if (FList.PE_Sts.McuInit) {
            if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)
                intrNameSetByTheUser_McuInit =
                    strg.loadBoolean(
                            "IntrNameSet", 
                            intrNameSetByTheUser_McuInit) ||
                    (getText().length() != 0) || (FInterruptVector != null && 
                    (FInterruptVector.getText().length() != 0));
        }
    }

    @Override
    public void saveState(TAbstractStorage Strg, int options)
    {
        super.saveState(Strg, options);

        // Mirrors loadState: writes "IntrNameSet" only in McuInit mode and only for interrupt
        // handlers.
        if (FList.PE_Sts.McuInit) {
            if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) {
                Strg.saveBoolean("IntrNameSet", intrNameSetByTheUser_McuInit);
            }
        }
    }    
       
    @Override
    public void loadItem(TAbstractStorage Strg)
    {
        ComponentItems.TEventNameIdentType wasIdentType;
        wasIdentType = FIdentifierType;
        // The type is itMODULE while the base class loads. If that loading calls setText or other
        // overridden methods here, they take the itMODULE path, which none of the switches in this
        // class handle, so no registry calls happen. The real type is set just after.
        FIdentifierType = ComponentItems.TEventNameIdentType.itMODULE;
        super.loadItem(Strg); 

        this.FErrorIfNotSet = Strg.loadBoolean("ErrorIfNotSet", 
                                              this.FErrorIfNotSet);
        // Reads the "IdentType" string and passes the type held before loading as the default
        // value.
        this.FIdentifierType = 
              ComponentItems.TEventNameIdentType.string2enum(Strg.loadString("IdentType", ""), wasIdentType); 
        
        // A missing key keeps the current flag, which defaults to true.
        setInterruptServiceRoutineGenerated(Strg.loadBoolean(
                ITEMDEF_INTERRUPT_SERVICE_ROUTINE_GENERATED, getInterruptServiceRoutineGenerated()));
    }

    @Override        
    public void saveItem(TAbstractStorage Strg, /*TItemSaveOptions*/int options)
    {
        super.saveItem(Strg, options);

        Strg.
            saveBoolean("ErrorIfNotSet", FErrorIfNotSet);
        Strg.                      
            saveString("IdentType", FIdentifierType.getStorageId());
        // The flag is written only when false. Loading treats a missing key as the current value,
        // which starts out true.
        if (!getInterruptServiceRoutineGenerated())
          Strg.saveBoolean(ITEMDEF_INTERRUPT_SERVICE_ROUTINE_GENERATED, false);
    }    
    
    @Override
    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);
        // The stored links are cast, so a link of the wrong class throws ClassCastException. The
        // interrupt vector link goes through setInterruptVector, which casts it to TIntrItem.
        FAllowDuplicates = (TBoolItem) loadLink(Strg, "DuplLink", FAllowDuplicates);
        TInspItem tmpInspItm = loadLink(Strg, "IntrLink", FInterruptVector);
        setInterruptVector(tmpInspItm);
    }

    @Override
    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);
        // Writes the links under the same keys that loadLinks reads.
        saveLink( Strg, "DuplLink", FAllowDuplicates);
        saveLink( Strg, "IntrLink", FInterruptVector);
    }    
        
    @Override
    public boolean isDisabled()
    { 
        boolean Result;

        Result = super.isDisabled();
        // An item published in a descendant is always reported disabled, whatever the base class
        // says.
        if (isPublishedInDescendant())
        {
                        Result = true;
        }
        return Result; 
    }    
    
    public boolean isPublishedInDescendant()
    {
        // True only for event or interrupt handler types whose list is owned by a TEvntItem with a
        // published-in-descendant count above zero.
        if (((FIdentifierType == ComponentItems.TEventNameIdentType.itEVENT_HANDLER) ||
             (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)) &&
             FList != null &&
             FList.InItem != null &&
             (FList.InItem instanceof TEvntItem) &&
            (((TEvntItem)FList.InItem).getPublishedInDescendantCount(false) > 0))
            return true;
        else
            return false;
    }

    public boolean isIdentifierEnabledInTheComponent()
    {
        TCompnt bean;
        
        // Handler types need an enabled bean, the item itself enabled, and no publication in a
        // descendant. Unique identifiers skip the publication test. Every other type, such as
        // itMODULE, returns false.
        switch (FIdentifierType)
        {
            case itEVENT_HANDLER:
            case itINTERRUPT_HANDLER:
                bean = Beans.getBeanFromItem(this);
                if (bean != null && 
                    bean.getCompEnabled() &&
                    !isPublishedInDescendant() &&
                    isEnabled())
                   return true;
                else
                   return false;

            case itUNIQUE_IDENTIFIER:
                bean = Beans.getBeanFromItem(this);
                if (bean != null && bean.getCompEnabled() && isEnabled())
                   return true;
                else
                   return false;
            
            default:
                return false;
        }
    }
    
    public boolean duplicatesDisabled()
    { 
        // A missing link means duplicates are disabled. Otherwise the result is the inverse of the
        // linked boolean.
        if (FAllowDuplicates != null)
            return ! FAllowDuplicates.getValue();
        else
            return true;
    }    
    
    public void init()
    { 
        super.init();
        // Set after base initialisation, so a fresh item reports an empty name as an error in
        // check.
        FErrorIfNotSet = true;
    }
    
    public void setInterruptVector(
        TInspItem Link)
    {
        // The cast throws ClassCastException if the link is not a TIntrItem. A null link leaves
        // the vector unset.
        FInterruptVector = (TIntrItem) Link;
    }    
    
    public TInspItem getInterruptVector() {return FInterruptVector;}
    
    @Override
    public void itemChanged(TInspItem item)
    {
        String CurValue, IntVectStr;
        boolean IdentifierEnblInComp;
        TCompnt OwnrCompnt;
        
        // The enabled state is captured before super.itemChanged runs. It is compared with
        // lastIdentEnblInComp to detect a flip even when some unrelated item changed.
        IdentifierEnblInComp = this.isIdentifierEnabledInTheComponent();
        super.itemChanged(item);

        // Registration runs again for a null item, for this item, for either linked item, or when
        // the enabled state differs from the one last recorded.
        if (item == null ||
            item == this ||
            item == FAllowDuplicates ||
            item == FInterruptVector ||
            IdentifierEnblInComp != lastIdentEnblInComp)
        {
            {
                OwnrCompnt = Beans.getBeanFromItem(this);
                CurValue = this.getText();
                if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)&& 
                    Objects.equals("<Automatic>", CurValue))
                    CurValue = "";
                switch (FIdentifierType)
                {
                    case itEVENT_HANDLER:
                    case itINTERRUPT_HANDLER:
                        if (IdentifierEnblInComp)
                        {
                            // While duplicates are disabled, a non-empty name is added to the
                            // registry. When duplicates are allowed, it is removed, so the
                            // registry holds only names that take part in duplicate checks.
                            if (CurValue.length() != 0) 
                            {
                                if (duplicatesDisabled())
                                {
                                    Names.addHandlerRoutine(
                                            FList.PE_Sts,
                                            this,
                                            CurValue);
                                }
                                else
                                {
                                    Names.deleteHandlerRoutine(
                                            FList.PE_Sts,
                                            this,
                                            CurValue);
                                }
                            }
                            IntVectStr = "";
                            if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) &&
                                (FInterruptVector != null))
                            {
                                IntVectStr = FInterruptVector.getText();
                                if (IntVectStr.length() != 0)
                                {
                                    // Fills in a default name "isr" plus the vector text (for
                                    // example, "isrV1" for vector "V1"). This happens only when
                                    // the name is empty, the user has not set one, McuInit mode is
                                    // on, and auto-set before autoconnect is not suppressed. The
                                    // nested setText call registers that name.
                                    if (CurValue.length() == 0 && 
                                        !intrNameSetByTheUser_McuInit && 
                                        OwnrCompnt.peSts.McuInit && 
                                        !(OwnrCompnt.peSts.McuInit_NotAutoSetISRbeforeAutoconnect))
                                    {
                                        CurValue = "isr" + IntVectStr;
                                        this.setText(CurValue);
                                    }
                                }
                            }
                            // IntVectStr stays empty unless this is an interrupt handler with a
                            // linked vector, so only then is the service name updated with the
                            // current name.
                            if (IntVectStr.length() != 0)
                            {
                                Names.changeInterruptServiceName(
                                        FList.PE_Sts,
                                        this,
                                        CurValue,
                                        IntVectStr);
                            }
                        }
                        else
                        {
                            // A disabled handler removes its name and detaches its vector's
                            // service name by passing null.
                            Names.deleteHandlerRoutine(
                                    FList.PE_Sts,
                                    this,
                                    CurValue);
                            if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) && 
                                FInterruptVector != null)
                                IntVectStr = FInterruptVector.getText();
                            else
                                IntVectStr = "";
                            if (IntVectStr.length() != 0)
                            {
                                Names.changeInterruptServiceName(
                                        FList.PE_Sts,
                                        this,
                                        null,
                                        IntVectStr);
                            }
                        }
                        /*  re-check conflicts when the user changes the priority directly in the tree */
                        if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) && 
                            (item != null) && 
                            FInterruptVector != null &&
                            (item == FInterruptVector.FIntPriority))
                            this.checkIt_Ex();
                        lastIdentEnblInComp = IdentifierEnblInComp;
                        break; 

                    case itUNIQUE_IDENTIFIER:
                        // An enabled unique identifier registers its current name; a disabled one
                        // registers "", which frees the name.
                        if (IdentifierEnblInComp)
                           Names.registerIdentifier(
                                FList.PE_Sts,
                                CurValue,
                                this);
                        else
                           Names.registerIdentifier(
                                FList.PE_Sts,
                                "",
                                this);
                        this.lastIdentEnblInComp = IdentifierEnblInComp;
                        break;

                    default:
                        break;
                } // switch
            }
        }
    }
    
    public void checkSharedInterruptPriorities(          
          TCpu targetCpu,              
          TEvntName withItem)
    {
      String errMsg;
      
      // Compares priorities only when the other item is an interrupt handler whose vector link is
      // a different object with different text. The target CPU returns an error message, and a
      // non-empty message is set as this item's error.
      if (withItem.FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER &&
          withItem.FInterruptVector != null && 
          FInterruptVector != withItem.FInterruptVector && 
          !FInterruptVector.getText().equals(withItem.FInterruptVector.getText()))
      {
        errMsg = targetCpu.checkSharedInterruptPriorities(FInterruptVector, withItem.FInterruptVector);
        if (errMsg.length() != 0)
          setError(errMsg);
      }
    }

    private void updateExtraTextOK()
    {
        // Shows the registry's service routine name for the vector as extra text, but only for a
        // fully enabled interrupt handler with a non-empty vector; otherwise the extra text is
        // cleared.
        if ( (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER)
                && isFullyEnabled()
                && FInterruptVector != null
                && FInterruptVector.getText().length() != 0) {

            this.setExtraTextOK(Names.getIntServiceRoutineForInterruptVector(
                    FList.PE_Sts,
                    FInterruptVector.getText(), true));
        } else {
            this.setExtraTextOK("");
        }
    }
    
    @Override
    public void check() 
    {
        Config.TCheckIdentResult tmpCheckIdentRes;
        StringBuffer ErrMsg;
        TCompnt compnt;
        int Ind;
        String CurValue, IntVect;

        // checkIdent fills this buffer with the reason when it rejects the name.
        ErrMsg = new StringBuffer();

            Ind = 0;
            
            super.check();
            CurValue = this.getText();
            // An automatic or empty interrupt handler name is checked as the service routine name
            // resolved from the vector, when the vector has text.
            if ((FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) && 
               (FInterruptVector != null))
            {
                if (Objects.equals("<Automatic>", CurValue))
                    CurValue = "";
                if (CurValue.isEmpty())
                {
                    IntVect = FInterruptVector.getText();
                    if (!IntVect.isEmpty())
                        CurValue = Names.getIntServiceRoutineForInterruptVector(
                                FList.PE_Sts,
                                IntVect,
                                true);
                }
            }
            
            // BUG PREVENTION
            if (PEDebug.isCDEdebug()) {
                // In debug mode, an interrupt handler without a vector link is flagged as a
                // configuration error.
                if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER && FInterruptVector == null) {
                    setError("{{DEVELOPMENT}} Link to interrupt vector is not defined");
                }

            }
            
            // Items published in a descendant are not validated and get no extra text update.
            if (!isPublishedInDescendant())
            {
                // The name is validated when an empty name counts as an error, when the name is
                // non-empty, or when the owner is an event item. Otherwise only the extra text is
                // updated.
                if (FErrorIfNotSet || 
                    (CurValue.length() != 0) ||
                    (FList.InItem != null && (FList.InItem instanceof TEvntItem)))
                {

                    tmpCheckIdentRes = Config.checkIdent(
                            FIdentifierType.getIdentifierType(),
                            CurValue,
                            ErrMsg,
                            FList.PE_Sts);

                    if (tmpCheckIdentRes != Config.TCheckIdentResult.chirOK)
                    {
                        // With no message from checkIdent, a generic error is set. Otherwise the
                        // first character is uppercased and the rest is appended via SYSTEM.Copy
                        // from position 2 with a length one less than the message.
                        if (ErrMsg.length() == 0)
                            this.setError("Error in identifier");
                        else
                            this.setError(String.valueOf(Character.toUpperCase(ErrMsg.charAt(0))) + 
                                          SYSTEM.Copy(ErrMsg, 2, ErrMsg.length() - 1));
                    }
                    else
                    {
                        // A name that appears in DeviceNames clashes with a module in the project.
                        if (FList.PE_Sts.DeviceNames.indexOf(CurValue) >= 0 /*don't merge with FIdentifierType setting!!!*/)
                        {
                            // A user module is accepted without error when the project already
                            // holds a TUserProgram whose node name matches, ignoring case. The
                            // loop scans indexes from the count minus one down to zero.
                            if (FIdentifierType == ComponentItems.TEventNameIdentType.itUSER_MODULE)
                            {
                                Ind = FList.PE_Sts.Project.getUsrProgCount();
                                while (--Ind >= 0)
                                    if ((FList.PE_Sts.Project.getUsrProg(Ind) instanceof TUserProgram) &&
                                        FList.PE_Sts.Project.getUsrProg(Ind).
                                                   getNodeName().
                                                       equalsIgnoreCase(CurValue))
                                       return;  // Do nothing, module of the same type is already in the project
                            }
                            this.setError(
                                FIdentifierType.
                                    getShortDescription() +
                                    " is duplicated with another module in the project");
                        }
                        else
                        {
                                // For a disabled component, duplicate checks are skipped and the
                                // extra text is cleared.
                                compnt = Beans.getBeanFromItem(this);
                                if (compnt != null &&
                                    !compnt.getCompEnabled())
                                {
                                    this.setExtraTextOK(""); // We should clear the extment, otherwise the duplication will be possibly hidden by the extment
                                }
                                else
                                {
                                    {
                                        switch (FIdentifierType)
                                        {
                                            case itEVENT_HANDLER:
                                                // Allowance 1 permits this item's own registration,
                                                // so a second user of the name is an error. The
                                                // message says "Event name" when the owner is an
                                                // event item.
                                                if (duplicatesDisabled() &&
                                                    Names.isExceededNumberOfHandlingRoutings(
                                                        FList.PE_Sts,
                                                        CurValue,
                                                        1,
                                                        null))
                                                {
                                                    if (FList.InItem != null && (FList.InItem instanceof TEvntItem))
                                                        this.setError("Event name is duplicated");
                                                    else
                                                        this.setError("Identifier is duplicated");
                                                }
                                                else
                                                    updateExtraTextOK();
                                                    
                                                // An event handler with a vector link is a conflict.
                                                // Debug mode reports it; otherwise only a vector
                                                // already served by more than one routine is
                                                // reported.
                                                if (FInterruptVector != null)
                                                {
                                                    if (PEDebug.isCDEdebug()) {
                                                        this.setError("Property configuration conflict: " +
                                                                "IdentifierType is set to EVENT_HANDLER and " +
                                                                "Interrupt Vector is linked. " +
                                                                "IdentifierType shall be set to INTERRUPT_HANDLER.");
                                                    } else {
                                                        if ((FInterruptVector.getText().length() != 0) &&
                                                             Names.isExceededNumberOfInterruptServiceRoutines(
                                                                 FList.PE_Sts,
                                                                 FInterruptVector.getText(),
                                                                 1)) {
                                                            // this can happen only when it is overriden in descendant or grandchild, because connection in same component is disabled (checked in isConnectionBlocked);
                                                            this.setError(FIdentifierType.getShortDescription() + 
                                                                    " for interrupt vector: " + FInterruptVector.getText() +
                                                                    " must be exactly same in all components");
                                                        }
                                                    }

                                                }
                                                break;
                                            case itINTERRUPT_HANDLER:
                                                // An interrupt handler name must not match any event
                                                // routine name, with zero extra uses allowed. This
                                                // is checked before the shared-handler test.
                                                if (Names.isExceededNumberOfEventRoutines(
                                                    this.getPE_Sts(),
                                                    CurValue,
                                                    0)) {
                                                    this.setError("Selected name is duplicated with an event name");
                                                } else
                                                if (duplicatesDisabled() &&
                                                    Names.isExceededNumberOfHandlingRoutings(
                                                            FList.PE_Sts,
                                                            CurValue,
                                                            1,
                                                            null)
                                                    ) {
                                                    // A name shared by several handlers is only a
                                                    // warning when the item has a vector, because
                                                    // several vectors may share one routine. Without a
                                                    // vector it is an error.
                                                    if (FInterruptVector != null) {
                                                        this.setWarning(FIdentifierType.getShortDescription() + " is shared for several interrupt vectors");
                                                    } else {
                                                        this.setError("Identifier is duplicated");
                                                    }
                                                }
                                                else
                                                    updateExtraTextOK();
                                                // The vector's service routine count is checked with
                                                // allowance 1, so two different routine names for
                                                // the same vector give an error.
                                                if ((FInterruptVector != null) &&
                                                     (FInterruptVector.getText().length() != 0) &&
                                                    Names.isExceededNumberOfInterruptServiceRoutines(
                                                            FList.PE_Sts,
                                                            FInterruptVector.getText(),
                                                            1)) {
                                                    // this can happen only when it is overriden in descendant or grandchild, because connection in same component is disabled (checked in isConnectionBlocked);  
                                                    this.setError(FIdentifierType.getShortDescription() +
                                                       " for interrupt vector: " +
                                                       FInterruptVector.getText() +
                                                       " must be exactly same in all components");
                                                }
                                                break;
                                            case itUNIQUE_IDENTIFIER:
                                                // A unique identifier may not match any handler
                                                // name, with zero uses allowed. It may appear in the
                                                // identifier registry once, with allowance 1, which
                                                // covers its own registration.
                                                if (Names.isExceededNumberOfHandlingRoutings(
                                                            FList.PE_Sts,
                                                            CurValue,
                                                            0,
                                                            null))
                                                    this.setError("Identifier is duplicated with an event or ISR name");
                                                else if (Names.isExceededNumberOfIdentifiers(
                                                            FList.PE_Sts,
                                                            CurValue,
                                                            1))
                                                    this.setError("Identifier is duplicated");
                                                break;
                                        }// case
                                    }
                                }
                        }
                    }
                }
                else
                    updateExtraTextOK();
            }
    }    
    
    @Override
    public String getIdSymbol()
    { 
        // For an event handler item whose symbol is "Name", the identifier becomes the owning
        // item's identifier plus "Name". For example, an owner "OnRx" gives "OnRxName".
        if ((FIdentifierType == ComponentItems.TEventNameIdentType.itEVENT_HANDLER) &&
                getSymbol().equals("Name") && 
                getList() != null && 
                getList().InItem != null)
            return getList().InItem.getIdSymbol() + "Name"; // Otherwise, it would be like "event.Name.Name"
         else 
            return super.getIdSymbol();
    }    

    public boolean getInterruptServiceRoutineGenerated() {
      return interruptServiceRoutineGenerated;
    }

    public void setInterruptServiceRoutineGenerated(boolean value) {
      interruptServiceRoutineGenerated = value;
    }
    
    public boolean isServiceRoutineGenerated() {
        // Returns false when generation is switched off or the item is not fully enabled.
        // Non-interrupt types, and interrupt handlers without a vector, return true.
        if ((interruptServiceRoutineGenerated) && (isFullyEnabled())) {
            if (FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER) {
                TIntrItem vector = (TIntrItem) getInterruptVector();
                if (vector != null) {
                    String value = this.getText();
                    if (Objects.equals(value, "<Automatic>"))
                       value = "";
                    // An automatic or empty name with no routine known for the vector means
                    // nothing is generated. Otherwise the result follows whether the vector is in
                    // use.
                    if (value.isEmpty() &&
                        Names.getIntServiceRoutineForInterruptVector(this.getPE_Sts(),
                                 vector.getText(), false).isEmpty()) {
                        return false;
                    } else
                        return vector.isUsed();
                } 
            } 
            return true;
        }
        return false;
    }

    
}
