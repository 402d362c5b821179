/*
 * Lets a user pick an interrupt priority in the inspector and checks that choice against the
 * target CPU. The item finds its interrupt vector item either through the FInterrupt link or by
 * scanning enabled vector items whose FIntPriority points back to it. It then asks the CPU for a
 * priority count (Pocet) and limits to build the list of choices. check turns the chosen text into
 * FSelPriority and symbolValue, which getTextValue and makeDefines read, and it calls do_changed
 * when FSelPriority changes. FHW_PrioritiesOnly narrows the list to hardware entries, and
 * autoconnect turns that flag on for a while to pick a value; the text "<Automatic>" stands for
 * the property model's automatic mode.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TVrntItem;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Interrupt priority item.
 */
public class TPrioItem extends TVrntItem {
	/**
	 * Result of the last check: "undef", a numeric priority, "disabled", the user text, or one of
	 * the "not supported" messages; getTextValue returns it and makeDefines reads it to decide
	 * whether to emit defines.
	 */
	private String symbolValue;
	
	
	
	public TPrioItem() {
		super();
                _init();
	}
	
	/**
	 * Runs once per instance through the _init_called guard, so calling it from both constructors
	 * and from super code is harmless.
	 */
	public void _init() {
            if (_init_called)
                return;
        
            super._init();
            symbolValue = "";
        }
        
        
        
        /**
         * Copies everything, including FHW_PrioritiesOnly and FSelPriority; assign, by contrast,
         * copies only the interrupt link itself.
         */
        public void _copy(TPrioItem _origin) {
            super._copy(_origin);
            symbolValue = _origin.symbolValue;
            
            FHW_PrioritiesOnly = _origin.FHW_PrioritiesOnly;
            FInterrupt = _origin.FInterrupt;
            FSelPriority = _origin.FSelPriority;
        }
                
        /**
         * Builds a fresh item with the no-argument constructor and fills it through _copy.
         */
        public Object _clone() {
            TPrioItem dest;
            
            dest = new TPrioItem();            
            dest._copy(this);
            
            return dest;
        }
        
                
        public TPrioItem (TInspList List) {
                super(List);
                _init();
        }

        
        
//--------------------------------
                public boolean FHW_PrioritiesOnly;
                
        /**
         * Reference to the interrupt entered as an item
         */
        public TIntrItem FInterrupt;

        /**
         * Special register functions used when only hardware priorities are offered
         */
        private static final String SPECREG_HWPRIOR_DISABLED_INTERRUPT = "HWpriorOnly_DisabledInterrupt";
        private static final String SPECREG_HWPRIOR_DEFAULT_PRIORITY  = "DefaultPriority";
                
                
        /**
         * Priority resolved by check: -1 means unresolved or failed, Integer.MAX_VALUE means
         * disabled, values of 4096 or more are shown as the user text, and anything lower is a
         * numeric priority.
         */
        public int FSelPriority;

//{-----------------------------------------------------------------------------}
	@Override
	public void init() {
            super.init();
            // Starts unresolved so the first check that resolves a value differs from the old one
            // and calls do_changed.
            FSelPriority = -1;
	}
	
//{-----------------------------------------------------------------------------}
	@Override
	public void assign(TPersistent Source) {
		// Only the interrupt link is copied here; the rest of the state is left to the base
		// assign.
		if (Source instanceof TPrioItem) {
                    FInterrupt  =((TPrioItem)Source).FInterrupt ;
		}
		super.assign(Source);
	}
	
//{-----------------------------------------------------------------------------}
	
	@Override
	public Types.ItemDisplayExtraText getUI_DisplayExtraText_DefaultValue()
        {
	   Types.ItemDisplayExtraText Result;

	   // With hardware-only priorities the base default applies; otherwise extra text is shown
	   // only when the value is meaningful.
	   if (FHW_PrioritiesOnly) {
	      Result = super.getUI_DisplayExtraText_DefaultValue();
	   }
	   else {
	      Result = Types.ItemDisplayExtraText.getDefaultIfValueMeaningFull();
	   }
	   return Result;        	
        }
	
	
//{-----------------------------------------------------------------------------}
        @Override
		public String getTextValue()
        {
               return symbolValue;
        }
	
//{-----------------------------------------------------------------------------}
	@Override
	public TStringList getItems(TImgIndxsArr imageIndexes)
        {
           int Pocet; //:longint;
           TPLimit Limits; //:TPLimit;
           TCpu mainCpu;
           TIntrItem Intr; // :TIntrItem;
           TStringList Result = null;

           Pocet = 0;
           Limits = null;

	   // A null CPU leads to the device default list below, with Pocet 0 and no limits.
	   mainCpu = CpuComponents.getTgtCpuFromItem(this);

	   // The exists flag from getIntrItem is not used here; only the returned vector item matters.
	   final SYSTEM_PBOOLEAN someInt0 = new SYSTEM_PBOOLEAN(false);
	   Intr = getIntrItem(someInt0);
	   if ((Intr != null) && (mainCpu != null)) {
           // Pocet is passed through a SYSTEM_PLONGINT wrapper because getPriority returns the
           // count as an out parameter.
           final SYSTEM_PLONGINT pocet0 = new SYSTEM_PLONGINT(Pocet);
		   Limits = mainCpu.getPriority(Intr.getText(), pocet0    );
           Pocet = pocet0.val;
	   }

	   if (mainCpu != null) {
		   if (Intr != null) {
				Result = mainCpu.getIntPriorList(Intr.getText(), Pocet, Limits);
			}
		   else {
			// Without a linked vector the CPU still builds a list, keyed by an empty interrupt
			// name.
			Result = mainCpu.getIntPriorList("", Pocet, Limits);
			}
		}
           else {
		Result = DevsProc.default_getPriorList(Pocet, Limits, false, false);
            }

           // The limits are needed only to build the list, so they are freed before the
           // hardware-only filtering.
           if (Limits != null)
              Limits.Destroy();
           
           // Both extra entries go in at index 5, so they survive the removal of the five leading
           // entries. Example: e0..e4,h0,h1 becomes e0..e4,default,disabled,h0,h1 after both
           // inserts, and default,disabled,h0,h1 after the delete loop, with "default" ahead of
           // "disabled".
           if (FHW_PrioritiesOnly) {
	      if ((mainCpu != null) && (Intr != null)) {
              if (!"#".contentEquals(mainCpu.getSpecialRegisterByFunction(Intr.getText(),SPECREG_HWPRIOR_DISABLED_INTERRUPT, true))) {
                  // When Pocet is not positive this only logs; the entry is still inserted.
                  if (Pocet<=0)
                     Utils_Console.logConsole_Internal("Interrupt vector cannot specify special register \"HWpriorOnly_DisabledInterrupt\" if it does not support priority");
                 Result.insert(5, "disabled");
              }
              if (!"#".contentEquals(mainCpu.getSpecialRegisterByFunction(Intr.getText(),SPECREG_HWPRIOR_DEFAULT_PRIORITY, true))) {
                 if (Pocet<=0)
                     Utils_Console.logConsole_Internal("Interrupt vector cannot specify special register \"DefaultPriority\" if it does not support priority");
                 Result.insert(5, "default");
              }
	     }

             //{ drop the five leading entries of the priority list }
             for (int i = 0; i < 5; i++)
                 Result.delete(0);
             }

           // Keeps the image index array the same length as the returned list.
           if (imageIndexes != null)
              imageIndexes.setLen(Result.count());
        
        return Result;
        }

//{-----------------------------------------------------------------------------}
	@Override
	public void loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);
		// saveItem writes the flag only when it is true, so a missing key loads as false.
		FHW_PrioritiesOnly = Strg.loadBoolean("HWPriorOnly", false);
	}
	
//{-----------------------------------------------------------------------------}
	@Override
	public void saveItem(TAbstractStorage Strg, int options)
	{
		super.saveItem(Strg, options);
		if (FHW_PrioritiesOnly) 
			Strg.saveBoolean("HWPriorOnly", true);
	}
	
//{-----------------------------------------------------------------------------}
	@Override
	public void loadLinks(TAbstractStorage Strg)
        {
		super.loadLinks(Strg);
                // Re-checks after linking only if the item is already in error, since the restored
                // link may clear that error.
                FInterrupt = (TIntrItem) loadLink(Strg, "IntrLink", FInterrupt);
        
                if ((get_Error() == true) && (FInterrupt != null))
                   checkIt();
        }

//{-----------------------------------------------------------------------------}
	@Override
	public void saveLinks(TAbstractStorage Strg)
        {
           super.saveLinks(Strg);
           saveLink(Strg, "IntrLink", FInterrupt);
                
        }

//{-----------------------------------------------------------------------------}
	@Override
	public void itemChanged(TInspItem Item)
        {
           super.itemChanged(Item);
           // Reacts only to a general change (null) or a change of the linked interrupt, and
           // checkIt_Ex runs only inside this branch.
           if ((Item==null) || (Item==FInterrupt)) {
              // Fills in "default" only for an empty, editable, hardware-only item with a linked
              // interrupt and a target CPU, when McuInit_NotAutoSetISRbeforeAutoconnect is false
              // and the CPU has a default-priority register for that vector.
              if ((getText().length() == 0) && (FHW_PrioritiesOnly) && (getReadOnly() == false) && (FInterrupt!=null)
                  && (FList.PE_Sts.TgtCpu != null) && (FList.PE_Sts.McuInit_NotAutoSetISRbeforeAutoconnect == false)) {
                  if ("#".contentEquals(FList.PE_Sts.TgtCpu.getSpecialRegisterByFunction(FInterrupt.getText(),SPECREG_HWPRIOR_DEFAULT_PRIORITY, true)) == false) {
                      this.setText("default"); //{ "default" }
                  }
            }
            this.checkIt_Ex();
        }
 
        }

//{-----------------------------------------------------------------------------}
        public TIntrItem getIntrItem(SYSTEM_PBOOLEAN exists)
        {
            // Sets exists when any vector refers to this item, even if no usable vector item is
            // returned.
            TIntrItem result = null;

            if (FInterrupt != null) {
               exists.val = true;
               // The link must be mutual; if the interrupt points to another priority item, the
               // item is flagged but the interrupt is still returned.
               if (FInterrupt.FIntPriority != this)
                  setError("Error in the component configuration: Invalid priority item settings (compare link from priority to interrupt and link from interrupt to priority)");
               result = FInterrupt;
            }
            else {
                exists.val = false;
                List<TIntrItem> intrVectItems = new ArrayList<>();
                getMainList().getAllItems(intrVectItems, Insp.interruptVectorEnabledItemsFilter);
                for (TIntrItem intrVectItem : intrVectItems) {
		    // Vectors with empty text set exists but are skipped, so a referring vector whose text
		    // is empty yields exists true with a null result.
		    if (intrVectItem.FIntPriority == this) {                   
                        exists.val=true;
			if (intrVectItem.getText().length() != 0) {
                            result = intrVectItem;
                            break; 
                        }
                    }
                }
	    }
	    
            return result;
        }

//{-----------------------------------------------------------------------------}
    @Override
	public void check( )
	{
		int Pocet = 0;
		TPLimit Limits = null;
		TStringList SList = null;
		boolean SomeInt = false;
		TCpu targetCpu;
		int OldSelPriority;
		TIntrItem intrVectItem = null;
		String userText = "";

		// Saved before the reset below so do_changed fires only when the resolved priority really
		// changed.
		OldSelPriority = FSelPriority;

		targetCpu = CpuComponents.getTgtCpuFromItem(this);
		
		// Reset before super.check so that every failing path below leaves "undef" and -1.
		symbolValue = "undef";
		FSelPriority = -1;

		super.check();

		final SYSTEM_PBOOLEAN someInt = new SYSTEM_PBOOLEAN(SomeInt);
		intrVectItem = getIntrItem(someInt    );
		SomeInt = someInt.val;
		if (targetCpu != null) {
			// In automatic mode the text comes from the CPU's property model (empty when none is
			// assigned); otherwise it is the item text.
			userText = this.isPropertyModelAutomaticValueAssigned() ? (isPropertyModelAssigned(targetCpu) ? targetCpu.getPropertyModel().getValueForPropertyModel(getPropertyModelId()):"") :  getText();
			if (userText == null)
				userText = "";
			// A vector refers to this item but has no name, so the peripheral has no usable
			// interrupt; FSelPriority stays -1 and the method returns early, still calling
			// do_changed if the value changed.
			if (SomeInt && ((intrVectItem==null) || (intrVectItem.getText().length()==0))) {
				symbolValue = "peripheral does not support interrupt";
				setExtraTextOK("peripheral does not support interrupt");
				// Lets the source peripheral item re-run its own interrupt check once the
				// interrupt is known to be unusable.
				if ((intrVectItem!=null) && intrVectItem.FIntSrcPeriphery!=null && intrVectItem.FIntSrcPeriphery instanceof TCfpiItem) {
				TCfpiItem cfpiItem = (TCfpiItem) intrVectItem.FIntSrcPeriphery;
				cfpiItem.checkInt();
			}
				if (OldSelPriority != FSelPriority)
					do_changed();
				return;
			}
			if (intrVectItem != null) {
				final SYSTEM_PLONGINT pocet0 = new SYSTEM_PLONGINT(Pocet);
				Limits = targetCpu.getPriority(intrVectItem.getText(), pocet0    );
				Pocet = pocet0.val;
				// With zero priorities the vector name chooses the message: special texts get
				// their own wording, and otherwise PrioritySupported picks between the two "not
				// supported" forms.
				if (Pocet == 0) {
				if (intrVectItem.getText().length()==0) {
					setExtraTextOK("");
					}
				else {
					if ("Shared RTI interrupt".equals(intrVectItem.getText())) {
					// For a shared RTI interrupt the text is still checked against the offered
					// list; the list is freed in finally even when indexOf throws.
					SList = getItems(null);
					try {
						if (SList.indexOf(this.getText())<0) {
						setError("Error in priority setting");
					}
						else {
						setExtraTextOK("not used for shared RTI interrupt");
					}
					}
					finally {
					if (SList!=null)
						SList.Destroy();
					}
				}
				else if ("no overflow mode".equals(intrVectItem.getText())) {
					setExtraTextOK("counter holds maximal value");
				}
				else if (targetCpu.PrioritySupported) {
					symbolValue = "non maskable interrupt or priority not supported"; 
					setExtraTextOK("non maskable interrupt or priority not supported");
				} else {
						symbolValue = "not supported";
						setExtraTextOK("not supported");
					}
				}
				}
				else {
				if (userText.length()==0) {
					if (this.isPropertyModelAutomaticValueAssigned())
					setError("Automatic priority selection failed");
					else
					setError("Unassigned priority");
				}
				else {
					// Symbolic choices map to fixed or special-register values, and a missing or
					// non-numeric register gives -1 through StrToIntDef; any other text is parsed
					// by the CPU against Pocet and the limits.
					if ("peripheral does not support interrupt".contentEquals(userText)) {
					FSelPriority = 0;
				}
					else if ("default".contentEquals(userText)) {
					FSelPriority = SysUtils.StrToIntDef(targetCpu.getSpecialRegisterByFunction(intrVectItem.getText(),SPECREG_HWPRIOR_DEFAULT_PRIORITY, true    ), -1);
				}
					else if ("disabled".contentEquals(userText)) {
					FSelPriority = SysUtils.StrToIntDef(targetCpu.getSpecialRegisterByFunction(intrVectItem.getText(),SPECREG_HWPRIOR_DISABLED_INTERRUPT, true    ), -1);
				} else {
					FSelPriority = targetCpu.getSelPriorityValue(userText, Pocet, Limits);
				}
					// The resolved number sets the display: negative is an error,
					// Integer.MAX_VALUE is "disabled", 4096 or more echoes the user text, and a
					// lower value is shown through the CPU's display format.
					if (FSelPriority < 0) {
					setError("Failed to set requested priority");
				}
					else if (FSelPriority == Integer.MAX_VALUE) {
					setExtraTextOK("disabled");
					symbolValue = "disabled";
				}
					else if (FSelPriority >= 4096) {
					setExtraTextOK(userText);
					symbolValue = userText;
				}
					else {
						symbolValue = String.valueOf(FSelPriority);
					setExtraTextOK(targetCpu.getIntPriority4DisplayOnly(FSelPriority));
				}
				}
			}
				if (Limits != null)
				Limits.Destroy();
			}
			else
			setError("Unassigned interrupt");
		}
		else {
			// Without a target CPU nothing is validated and the extra text is cleared.
			setExtraTextOK("");
		}
		// A read-only, hardware-only item in error is autoconnected when the CPU offers exactly
		// one priority whose current range is a single value; Example: Pocet 1 with CurFrom 3 and
		// CurTill 3 triggers it.
		if (get_Error() && getItemReadOnly() && (targetCpu!=null) && (intrVectItem!=null) && (FHW_PrioritiesOnly)) {
			final SYSTEM_PLONGINT pocet0 = new SYSTEM_PLONGINT(Pocet);
			Limits = targetCpu.getPriority(intrVectItem.getText(), pocet0    );
			Pocet = pocet0.val;
			if ((Pocet==1) && (Limits.getCurFrom() == Limits.getCurTill())) {
				autoconnect(null, false, false, false);
			}
			SysUtils.DestroyNotNil(Limits);
			Limits = null;		
        }
        
		if (OldSelPriority != FSelPriority)
                    do_changed();
	
	}

//{-----------------------------------------------------------------------------}
	@Override
	public boolean isVisibleForDisplay(final Insp.TViewItemLevel ViewItemLevel, int Mode)
	{
           TCpu Cpu;
           boolean Result;

	   Result = super.isVisibleForDisplay(ViewItemLevel, Mode);
	   Cpu = CpuComponents.getTgtCpuFromItem(this);
	   // Hidden below the advanced view level when the CPU has no interrupt priorities or the last
	   // check reported "not supported".
	   if (((Cpu != null)&&(Cpu.NoInterruptPriority)||("not supported".equals(getExtraText()))) && (ViewItemLevel.isLssThan(Insp.TViewItemLevel.itvlADVANCED))) {
		   Result = false;
	   }
	   return Result;
	}

//{-----------------------------------------------------------------------------}

	@Override
	public void makeDefines(TMP_Bindings mpBinding) {
		// Defines are emitted only when check resolved a usable priority, not one of the three
		// "unsupported" texts.
		if (!"non maskable interrupt or priority not supported".equals(this.getTextValue())
			&& !"not supported".equals(this.getTextValue())
			&& !"peripheral does not support interrupt".contentEquals(this.getTextValue()))
		super.makeDefines(mpBinding);
	}
	
	/**
	 * Fills an empty item (during MCU init) or repairs a hardware-only item in error by choosing
	 * the first hardware-only list entry, returning acrSET only when the text actually changes.
	 */
	@Override
	public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList,boolean KeepReadOnly)
        {
            PEtypes.TAutoConnectResult Result;
            TStringList Itms;
            boolean WasHWPrio;

            Itms = null;
            WasHWPrio = false;

            Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList,KeepReadOnly);

            /* not apply changes caused by the settings if the setting
             * is done by the user (item is read-only from user side)
             */
            boolean userReadOnlyAndKeepValuesSet =  (KeepReadOnly && this.getUserReadOnly() && !getItemReadOnly() && (getText().length()!=0));

            // A value the user fixed as read-only is kept when KeepReadOnly is set, so the base
            // result is returned untouched.
            if (userReadOnlyAndKeepValuesSet) {
                return Result;
            }

            if (((getText().length()==0)&&(FList.PE_Sts.McuInit))
               ||
                (get_Error() && FHW_PrioritiesOnly)) {
                //{ temporarily use the hardware-only priority list and pick its first entry }
                WasHWPrio = FHW_PrioritiesOnly;
		// The flag is forced on only to get the hardware list, and finally restores it even if
		// getItems or setText throws.
		try {
                FHW_PrioritiesOnly = true;
                Itms = getItems(null);
                if ((Itms != null) && (Itms.count() > 0)) {
                    String curItemStr = Itms.get(0);
                    if (getText().equals(curItemStr) == false) {
                       setText(curItemStr);
                       Result = PEtypes.TAutoConnectResult.acrSET;
                    }
                }
                if (Itms != null)
		    Itms.Destroy();
            }
	    finally {
                FHW_PrioritiesOnly = WasHWPrio;
                }
	    }

            return Result;
        }
//{-----------------------------------------------------------------------------}
    @Override
	public boolean isPropertyModelAssignableToThePropertyType() {
            return true;
	}
    
        //------------------------------------------------------------------------------
        @Override
        public Object getPropertyModelRequirement(){
            // The base requirement wins; otherwise the display text is mapped to a property-model
            // state, and getTextValue is tried if that fails.
            Object result = super.getPropertyModelRequirement();
            
            if (result != null) {
                return result;
            }
            
            TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
            if (targetCpu != null) {
                IPropertyModel propModel = targetCpu.getPropertyModel();
                
                if (propModel != null) {
                    result = propModel.mapEnumPropertyCaptionToState(getPropertyModelId(),getText());
                    if (result != null)
                        return result;
                    else
                        return propModel.mapEnumPropertyCaptionToState(getPropertyModelId(),getTextValue());
                }
            }
            return null;
        }
    
        //------------------------------------------------------------------------------
        @Override
        public String getText() {
                // In automatic mode the stored value is hidden behind the fixed caption
                // "<Automatic>".
                return isPropertyModelAutomaticValueAssigned() ? "<Automatic>" : super.getText();
        }

        //------------------------------------------------------------------------------
        @Override
        public void setText(String newText) {
            // Entering "<Automatic>" switches on automatic mode and clears the stored value,
            // notifying only on the first switch; any other text is stored and leaves automatic
            // mode.
            if ("<Automatic>".equals(newText)) {
                if (!this.isPropertyModelAutomaticValueAssigned()) {
                    this.setPropertyModelAutomaticValueAssigned(true);
                    this.FValue.setLength(0);
                    this.do_changed();
                }
            }
            else {
                super.setText(newText);
                this.setPropertyModelAutomaticValueAssigned(false);
            }
        }        
    
}
