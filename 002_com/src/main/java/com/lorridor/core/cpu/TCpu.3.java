package com.lorridor.core.cpu;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.cpumodel.emf.peripheralsinfo.IPeripheralsModelInfoType;
import com.lorridor.core.cpumodel.peripheralsmodel.IPeripheralsModel;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.cpumodel.pinsmodel.PinsModelQueryWithAliases;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.cpumodel.propertymodel.PropertyModelFactory;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TAddrItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuCondGrupItem;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TEnumGrupItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public abstract class TCpu extends TCompnt implements IPeripheralsModel
{
   public TStringList FCPUmodelState;
   public TStringList FRenamedPeripherals;
   public TClonedSource clonedSource;
   //List of special registers for the CPU variant.
   //Entries are of format FunctionName=RegisterName
   public TStringList FCPU_variant_SpecRegList;
   public boolean IsCPUmodelInited;
   private HashPExMap<Set<String>> fSpecRegsNamesHash;
   TObjectList FSharedPeripheralItems;
   private Map<String, TStringList> fADpinsHash;
   TStringList F_PESL_CFG;
   TStringList FForeignClockUsers;
   Map<String, TControlRegDevice> volatileRegistersMap;
   /**
    * Starts at zero, so it is always non-null even before any register is read.
    */
   public BigInteger FMaxVolatileRegisterAddress = BigInteger.ZERO;
   /** Indicates, if the init sequence is edited by the user instead of being created automatically. */
   public boolean UserInitSeq;
   /** Init sequence items. */
   private TObjectList FInitSeqItems;
   public TCompntList CompilerProperties;
   /**
    * Read from the PE_SpeedModeList option and cleared in loadBean if the SpeedModeList property
    * is missing.
    */
   private boolean indexedSpeedModes;
   private TListItemFromFile FSpeedModeList_ListProperty;
   private TMP_Bindings FClearedPrgDefines;
   private TEnumGrupItem FInitUnusedIOPinsItem;
   private TInspItem FInitUnusedPinItem;
   private TStringList FSharedPrescList;
   private TStringList FWriteOncePrescalers;
   protected TStringList FFixedClockPrescalers;
   private List<TAddrItem> FMemoryUsers;
   private TCompntList mergedOwnerTimingItemList;
   private Map<String, MergedPartialTimingRequirements> mergedPartialTimingRequirements;
   public TStringList SharedDevs;
   protected Map<String, Collection<TInterruptUser>> interruptUsers;
   protected Map<String, String> pluginExtraSymbols;
   public TStringList UsedPeripheries;
   public TStringList ReinitedRegs;
   private IPropertyModel propertyModel = null;
   private IPinsModel pinsModel = null;

   /** Returns the init sequence items, updated by the components of the current project. */
   public TObjectList getInitSeqItems()
   {  TObjectList Result=null;
      int NewBeanItemPos;
      int BeanOrdr;
      int Ind;
      TInitSeqItem Item;
      TCompnt Bean;
      NewBeanItemPos=0;
      BeanOrdr=0;
      Ind=0;
      Item=null;
      Bean=null;
      BeanOrdr = -1;
      NewBeanItemPos=FInitSeqItems.count();
      while (NewBeanItemPos > 0)
      {
         NewBeanItemPos=NewBeanItemPos-1;
         // Searches backwards for the marker item that marks where component init code goes. If
         // the marker is found, its index and OriginalOrder become the starting insert position
         // and order. If it is missing, the position falls back to the end of the list and
         // BeanOrdr stays -1.
         if ("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$".contentEquals(  ((TInitSeqItem )FInitSeqItems.get(NewBeanItemPos)).ItmName))
         {
            BeanOrdr=(  ((TInitSeqItem )FInitSeqItems.get(NewBeanItemPos)).OriginalOrder);
            DelphiSystem.Assert(BeanOrdr >= 0, "");
            break;
         }
         else if (NewBeanItemPos == 0) {NewBeanItemPos=FInitSeqItems.count();
                  break;}
      }
      // This asserts that the marker item exists. It fails on an empty list or a list without the
      // marker, because BeanOrdr is then still -1.
      DelphiSystem.Assert(BeanOrdr >= 0, "TCpu.getInitSeqItems, BeanOrdr >= 0");
      // The live FInitSeqItems list is returned and edited in place below, so callers see the same
      // object that this CPU keeps.
      Result=FInitSeqItems;                
      // Without a project there are no components to merge, so the stored items are returned as
      // they are.
      if (peSts.Project == null)
      {
         return Result;
      }
      if (UserInitSeq == true)
      {
         Ind=FInitSeqItems.count();
         // Walks backwards so that deleting an item does not shift the indexes still to be
         // visited.
         while (Ind > 0)
         {
            Ind=Ind-1;
            Item=((TInitSeqItem ) FInitSeqItems.get(Ind));
            // Items with CompNumb 0 are user or CPU items not tied to a component. They are kept
            // unchanged.
            if (Item.CompNumb != 0)
            {
               Bean=(TCompnt)peSts.Project.findNumbId(Cnfgrtns.TNodeType.ntBEAN, Item.CompNumb);
               if (Bean == null)
                  FInitSeqItems.delete(Ind);      // The bean is deleted from the project, remove the init code
               else
                  getInitSeqItems_updateBeanItem(Bean, Item);
            }
         }
      }
      else        //The automatic items referencing a bean are deleted and added again below
      {
         Ind=FInitSeqItems.count();
         while (Ind > 0)
         {
            Ind=Ind-1;
            // Only items with a positive CompNumb are removed. Items with CompNumb 0 stay in
            // place.
            if ( ((TInitSeqItem )FInitSeqItems.get(Ind)).CompNumb > 0)
               FInitSeqItems.delete(Ind);
         }
      }
	  List<TCompnt> componentOrder = peSts.Project.prepareGenerationOrder(null, "", 2);
      
      for (TCompnt component : componentOrder) {
          // Position and order are passed in wrappers so getInitSeqItems_addBeanItem can advance
          // them. They are read back after each call, so each component continues from where the
          // previous one stopped.
          SYSTEM_PLONGINT ref1_NewBeanItemPos = new SYSTEM_PLONGINT(NewBeanItemPos);
          SYSTEM_PLONGINT ref2_BeanOrdr = new SYSTEM_PLONGINT(BeanOrdr);
          getInitSeqItems_addBeanItem( component, ref1_NewBeanItemPos, ref2_BeanOrdr);
          NewBeanItemPos = ref1_NewBeanItemPos.val;
          BeanOrdr = ref2_BeanOrdr.val;
      }
      return Result;
   }

   /**
    * The new item is appended at the end of the sequence. Callers fill in its fields.
    */
   public TInitSeqItem addInitSeqItem()
   {  TInitSeqItem Result=null;
      Result=new TInitSeqItem();
      FInitSeqItems.add(Result);
      return Result;
   }

   @Override
   public void Destroy()
   {
      // The pins and property models are reset inside a transaction before the reference is
      // dropped, so no routing or requirements set by this CPU remain in them.
      if (pinsModel != null)
      {
         pinsModel.beginTransaction();
         pinsModel.resetAllPinSigsRoutingAndFunctionalProperties();
         pinsModel=null;
      }
      if (propertyModel != null)
      {
         propertyModel.beginTransaction();
         propertyModel.removeAllPropertyModelRequirements();
         propertyModel=null;
      }
      freeInitSeqCategories();
      SysUtils.DestroyNotNil(FInitSeqItems);
      FInitSeqItems=null;
      SysUtils.DestroyNotNil(FRenamedPeripherals);
      FRenamedPeripherals=null;
      SysUtils.DestroyNotNil(clonedSource);
      clonedSource=null;
      SysUtils.DestroyNotNil(mergedOwnerTimingItemList);
      mergedOwnerTimingItemList=null;
      // The shared prescaler list owns its objects, so they are freed together with it.
      Utils_Mem.freeStringsWithObjects(FSharedPrescList);
      FSharedPrescList=null;
      SysUtils.DestroyNotNil(FWriteOncePrescalers);
      FWriteOncePrescalers=null;
      SysUtils.DestroyNotNil(FFixedClockPrescalers);
      FFixedClockPrescalers=null;
      SysUtils.DestroyNotNil(FClearedPrgDefines);
      FClearedPrgDefines=null;
      SysUtils.DestroyNotNil(UsedPeripheries);
      UsedPeripheries=null;
      SysUtils.DestroyNotNil(ReinitedRegs);
      ReinitedRegs=null;
      deleteAllInterruptUsers();
      interruptUsers=null;
      SysUtils.DestroyNotNil(FForeignClockUsers);
      FForeignClockUsers=null;
      FMemoryUsers=null;
      SysUtils.DestroyNotNil(SharedDevs);
      SharedDevs=null;
      mergedPartialTimingRequirements=null;
      SysUtils.DestroyNotNil(CompilerProperties);
      CompilerProperties=null;
      // Clears the global target CPU only if it still points to this instance, so a different
      // active CPU is not affected.
      if (peSts != null && peSts.TgtCpu == this)
      {
         peSts.TgtCpu=null;
      }
      volatileRegistersMap=null;
      SysUtils.DestroyNotNil(FCPUmodelState);
      FCPUmodelState=null;
      SysUtils.DestroyNotNil(FSharedPeripheralItems);
      FSharedPeripheralItems=null;
      SysUtils.DestroyNotNil(F_PESL_CFG);
      F_PESL_CFG=null;
      FInitUnusedIOPinsItem=null;
      if (FInitUnusedPinItem != null)
      {
         FInitUnusedPinItem.do_destroy();
         FInitUnusedPinItem=null;
      }
      SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
      FCPU_variant_SpecRegList=null;
      SysUtils.DestroyNotNil(fSpecRegsNamesHash);
      fSpecRegsNamesHash=null;
      if (fADpinsHash != null)
      {
         fADpinsHash.clear();
      }
      fADpinsHash=null;
      pluginExtraSymbols=null;
      // IsCPUmodelInited is cleared only after the inherited teardown has run.
      super.Destroy();
      IsCPUmodelInited=false;
   }

	public void freeLoadedCpu()
	{
		// Only the volatile register map is released. All other loaded data stays.
		this.volatileRegistersMap = null;
	}

	public BigInteger getMaxVolatileRegisterAddress()
	{
		return FMaxVolatileRegisterAddress;
	}

   public boolean isCloned()
   {
      if (clonedSource != null)
         return true;
      return false;
   }

   /** <p>Replaces the peripheral name of the given item by its new name from the FRenamedPeripherals list.</p>
    *  <p>If the old name is still an existing resource, the item is renamed only if the old name is not offered
    *  by the item and the new one is.</p>
    * @param Itm The item to rename the peripheral of.
    * @return true, if the item text has been changed.
    */
   public boolean renameItemPeripheralAfterLoading(TPrphItem Itm)
   {  assert Itm != null;
      boolean Result = false;
      String Value;
      int Ind;
      String TmpStr;
      TStringList Itms;
      Result=false;
      Itms=null;
      Value=Itm.getText();
      TmpStr="";
      // An empty item text or no rename list means nothing to rename, so the result is false.
      if ((FRenamedPeripherals == null) || (Value.length() == 0))      
          return Result;
      // FRenamedPeripherals holds entries of the form OldName=NewName, looked up by the item's
      // current text.
      Ind = FRenamedPeripherals.findName(Value);
      if (Ind >= 0)
      {
          // If the old name still exists as a resource, the item is renamed only when it no longer
          // offers the old name but does offer the new one.
          if (existRes(Value))
          {
              Itms=Itm.true_getItems(null, null, null);
              try
              {
                TmpStr=FRenamedPeripherals.getValue(Ind);
                if ((Itms.indexOf(Value) < 0) && (Itms.indexOf(TmpStr) >= 0))
                {
                  Itm.setText(TmpStr);
                  Result=true;
                }
              }
              finally
              {
                // The item list is built for this check only and is destroyed even if the lookup
                // throws.
                Itms.Destroy();
              }
          }
          else
          {
              Itm.setText(FRenamedPeripherals.getValue(Ind));
              Result=true;
          }
      }
      return Result;       
   }
   
   /** <p>Returns the name of the special register used for the given function of the CPU variant,
    *  or "#" if there is none.</p>
    */
   public String getCpuVariantSpecReg(String FunctionName)
   {
      String Result="";
      int Ind=0;
      // "#" is returned when there is no list or the function has no entry in it.
      Result="#";
      if (FCPU_variant_SpecRegList != null)
      {
          Ind = FCPU_variant_SpecRegList.findName(FunctionName);
          if (Ind >= 0)
          {
              return FCPU_variant_SpecRegList.getValue(Ind);
          }
      }
      return Result;
   }
   
   @Override
   public String getProjectNodeName()
   {
      return "CPU component";
   }
   /** Returns the type tag of the component. */
   @Override
   public String getCompTypeTag() { return "CPU"; }

    @Override
    public void setActiveCpu()
    {  super.setActiveCpu();
       // Notifies the compiler properties so their state follows the newly active CPU.
       if (CompilerProperties != null)
           CompilerProperties.itemChanged(null);
    }

   @Override
   public TAbstractStorage loadBeanFile()
   {
      TAbstractStorage Result=super.loadBeanFile();
      // When no component-specific file is found, the general CPU component file is used instead.
      if (Result == null)
      {
         // Fall back to the general CPU component file
         StringBuffer BeanName=new StringBuffer("GeneralCPU");
         Result=CompntUtils.loadBeanFile(peSts, getSubDirectory(), BeanName, BeanCopiedFromBean);
      }
      return Result;
   }

   @Override
   public void loadBeanOption(TAbstractStorage Strg)
   {
      super.loadBeanOption(Strg);
      // Keeps the current value when the storage has no PE_SpeedModeList entry.
      indexedSpeedModes=Strg.loadCorrectBoolean("PE_SpeedModeList", indexedSpeedModes);
   }

   @Override
   public boolean loadBean(TAbstractStorage Strg)
   {
      boolean Result=super.loadBean(Strg);
      if (indexedSpeedModes)
      {
         try
         {
            // The cast throws if the property has another type. That case is handled like a
            // missing property.
            FSpeedModeList_ListProperty=(TListItemFromFile)findBySymbol("SpeedModeList");
         }
         catch (Exception _e)
         {
            PEDebug.printStackTraceForDebug(_e);
            FSpeedModeList_ListProperty=null;
         }
         // Speed modes cannot be indexed without the SpeedModeList property, so the option is
         // switched off and an internal error is logged.
         if (FSpeedModeList_ListProperty == null)
         {
            addError(PEtypes.TErrorType.errINTERNAL_LOG,
                  "SpeedModeList property not found in the CPU component properties, it is needed for definition of enabled speed modes. PE_SpeedModeList cannot be used.");
            indexedSpeedModes=false;
         }
      }
      return Result;
   }

   /** Checks, if none of the CPU condition groups containing the item excludes it. */
   public boolean isItemValidForTheCpu(TInspItem Item)
   {
      // Walks from the item up through every enclosing list item to the root. Any unsupported CPU
      // condition group on the way excludes the item.
      for (; Item != null; Item=Item.FList.InItem)
      {
         if (Item instanceof TCpuCondGrupItem)
         {
            if (!((TCpuCondGrupItem)Item).isSupported(1))
               return false;
         }
         else if (Item instanceof TCpuPrphFeatureCondGrupItem
               && !((TCpuPrphFeatureCondGrupItem)Item).isSupported(1))
            return false;
      }
      return true;
   }

   public boolean isPropertyModelSupported()
   {
      if (propertyModel != null)
         return true;
      return false;
   }

   @Override
   public IPropertyModel getPropertyModel()
   {
      return propertyModel;
   }

   public boolean isPinsModelSupported()
   {
      if (pinsModel != null)
         return true;
      return false;
   }

   public boolean isPinFunctionalPropertiesModelSupported()
   {
      if (pinsModel != null && pinsModel.isPinFunctionalPropertiesModelSupported())
         return true;
      return false;
   }

   @Override
   public IPinsModel getPinsModel()
   {
      return pinsModel;
   }

   /** Returns the icon of the component owning the pin signal: 0 for no owner, 6 for more owners. */
   public int getPinSignalOwnerIconFromPinsModel(IPinSignal pinSig)
   {
      assert isPinsModelSupported() && pinSig != null;
      List<TCompPred> compList=new ArrayList<>();
      List<TInspItem> owners=pinSig.getAllPinSigOwners();
      // Owners are reduced to distinct components first. For example, two owner items of the same
      // component give one entry and that component's icon, while items of two components give 6.
      for (TInspItem itm : owners)
      {
         TCompPred ownerComp=Beans.getCompFromItem(itm, peSts);
         if (ownerComp != null && !compList.contains(ownerComp))
            compList.add(ownerComp);
      }
      switch (compList.size())
      {
         case 0:
            return 0;
         case 1:
            return compList.get(0).getImageIndex();
         default:
            return 6;
      }
   }

   @Override
   public void initPeripheralsModel()
   {
      String relFileName_PeripheralsModel=new StringBuilder(String.valueOf(getComponentSubDirectory()))
            .append("peripherals_model_info.xml").toString();
      boolean peripheralsModelInited=false;
      if (Idea2Text.sysfile_Exists(peSts, relFileName_PeripheralsModel))
      {
         InputStream is=null;
         try
         {
            is=Idea2Text.openSysInputStream(peSts, relFileName_PeripheralsModel);
            if (is != null)
            {
               // The peripherals info model is loaded first. Its configuration sequence goes into
               // the register configurations that the pins and property models are built from
               // below.
               IPeripheralsModelInfoType peripheralsInfoModel=RegisterConfigurations.loadPeripheralsInfoModel(is,
                     relFileName_PeripheralsModel);
               if (peripheralsInfoModel != null)
               {
                  getRegistersConfigurations()
                        .setConfigurationSequence(peripheralsInfoModel.getConfigurationSequence());
                  peripheralsModelInited=true;
               }
            }
         }
         catch (Exception e)
         {
            PEDebug.printStackTraceForDebug(e);
            Utils_Console.logConsoleError(new StringBuilder("FAILURE: Initialization of peripherals info model failed: ")
                  .append(relFileName_PeripheralsModel).append("; ").append(e.getLocalizedMessage()).toString());
         }
         // The stream is closed outside the try, so it is also closed after a load failure. Close
         // errors are only logged.
         if (is != null)
         {
            try
            {
               is.close();
            }
            catch (IOException e)
            {
               PEDebug.printStackTraceForDebug(e);
            }
            is=null;
         }
      }
      // The model is built only once. Later calls keep an existing pins model.
      if (pinsModel == null)
      {
         String relFileName=new StringBuilder(String.valueOf(getComponentSubDirectory()))
               .append("signal_configuration.xml").toString();
         if (Idea2Text.sysfile_Exists(peSts, relFileName))
         {
            // A missing peripherals info model is logged, but the dependent model is still
            // attempted.
            if (!peripheralsModelInited)
            {
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Peripherals info model for pins model not available: ")
                     .append(relFileName_PeripheralsModel).toString());
            }
            InputStream is=null;
            try
            {
               is=Idea2Text.openSysInputStream(peSts, relFileName);
               if (is != null)
               {
                  pinsModel=PinsModelQueryWithAliases.initModel(this, getRegistersConfigurations(), is,
                        relFileName);
               }
            }
            catch (Exception e)
            {
               PEDebug.printStackTraceForDebug(e);
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Initialization of pins model failed: ")
                     .append(relFileName).append("; ").append(e.getLocalizedMessage()).toString());
            }
            if (is != null)
            {
               try
               {
                  is.close();
               }
               catch (IOException e)
               {
                  PEDebug.printStackTraceForDebug(e);
               }
            }
         }
      }
      if (propertyModel == null)
      {
         String relFileName=new StringBuilder(String.valueOf(getComponentSubDirectory()))
               .append("property_model_configuration.xml").toString();
         if (Idea2Text.sysfile_Exists(peSts, relFileName))
         {
            if (!peripheralsModelInited)
            {
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Peripherals info model for property model not available: ")
                     .append(relFileName_PeripheralsModel).toString());
            }
            InputStream is=null;
            try
            {
               is=Idea2Text.openSysInputStream(peSts, relFileName);
               if (is != null)
               {
                  propertyModel=PropertyModelFactory.initPeripheralModel(this, getRegistersConfigurations(), is,
                        relFileName);
                  // The pins model is initialized before the property model so its signal
                  // functional properties can be handed over here. Without a pins model the
                  // property model gets none.
                  if (pinsModel != null && propertyModel != null)
                  {
                     propertyModel.setSignalFunctionalProperties(pinsModel.getSignalFunctionalProperties());
                  }
               }
            }
            catch (Exception e)
            {
               PEDebug.printStackTraceForDebug(e);
               Utils_Console.logConsoleError(new StringBuilder("FAILURE: Initialization of peripheral feature model failed: ")
                     .append(relFileName).append("; ").append(e.getLocalizedMessage()).toString());
            }
            if (is != null)
            {
               try
               {
                  is.close();
               }
               catch (IOException e)
               {
                  PEDebug.printStackTraceForDebug(e);
               }
            }
         }
      }
   }

	/** <p>Returns the init sequence steps of the peripherals model without the modifications of registers
	 *  whose peripherals are covered by init components. Steps left without modifications are removed.</p>
	 */
	public IRegisterConfigSequence getPeripheralsModelCommonInit(boolean includeAutomatic, String cfgStrategy) {

		// Parent peripherals must be assigned before getParentPeripheral is read in the loop
		// below.
		assignParentPeripheralsForAllRegisters();
		// This dereferences peSts.Project, so a project must be open.
		Set<String> supportedPeripherals = peSts.Project.updatePeripheralsCoveredByInitComponents();

		Map<String, TControlRegDevice> allRegsMap = getVolatileRegistersMap();
		IRegisterConfigSequence configSequence = getAllStepsForPeripheralsModelInitSequence(!includeAutomatic, cfgStrategy, null);

		List<IRegisterConfigSequence.IRegisterConfigurationStep> steps = configSequence.getConfigSequence();

		Iterator<IRegisterConfigSequence.IRegisterConfigurationStep> stepsIterator = steps.iterator();

		while (stepsIterator.hasNext()) {

			IRegisterConfigSequence.IRegisterConfigurationStep step = stepsIterator.next();
			// Drops modifications of registers whose parent peripheral is already covered by an
			// init component. Registers missing from the volatile register map are always kept.
			Set<IRegisterConfigSequence.IRegisterModification> modifications = step.getRegsModitications();

			Iterator<IRegisterConfigSequence.IRegisterModification> backingIterator = modifications.iterator();

			while (backingIterator.hasNext()) {

				IRegisterConfigSequence.IRegisterModification modif = backingIterator.next();
				TControlRegDevice regDevice = allRegsMap.get(modif.getRegisterName());

				if (regDevice != null)
					if (supportedPeripherals.contains(regDevice.getParentPeripheral()))
						backingIterator.remove();
			}

			// A step left with no modifications is removed entirely, so the returned sequence has
			// no empty steps.
			if (modifications.size() == 0) {

				stepsIterator.remove();
			}
		}

		return configSequence;
	}
}
