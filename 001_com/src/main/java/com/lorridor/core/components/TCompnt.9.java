package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TImportPropFromCpu;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TPrscItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred {
   public TStringList TS2After;
   public boolean FTS2DependencyUpdated;
   public boolean FCheckTimingFlag;
   public boolean SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg;
   public Beans.TChgInvalidated ChgInvalidated = Beans.TChgInvalidated.chg_VALID;
   public boolean ErrorInBeanSettings;
   public boolean InsideChecking;
   public boolean Destroing;
   public TObjectList InhrItmsList;
   public TPropList PropList;
   public TMthdList MthdList;
   public TEvntList EvntList;

   public void updateTS2Dependency() {
      TMacroProcessor MP = null;
      TMacroProcParam MPP = null;
      TStringList DummyFile = null;
      StringBuffer WasDrvExt = new StringBuffer();
      StringBuffer RelDirDrv = new StringBuffer();
      int BeanIdx = 0;
      // The result is cached until setActiveCpu clears this flag. The flag is set only when the
      // run finishes without an exception.
      if (this.FTS2DependencyUpdated) {
         return;
      }

      if (this.FPE_Sts_PrjNode.TgtCpu != null) {
         MP = (TMacroProcessor)this.FPE_Sts_PrjNode.MP;
         WasDrvExt.setLength(0);
         // The driver extension is "ts2" for this run only. The finally block restores it, resets
         // the defines and sets CompTesting back to ctNONE.
         WasDrvExt.append(MP.DriverExtension);
         MP.DriverExtension.setLength(0);
         MP.DriverExtension.append("ts2");
         DummyFile = new TStringList();
         MPP = null;

         try {
            this.FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctTS2_DEPENDENCY;
            this.updatePrgDefines(true);
            RelDirDrv.setLength(0);
            RelDirDrv.append(this.getSrcDriverRelFileName());
            if (Idea2Text.sysfile_Exists(this.FPE_Sts_PrjNode, RelDirDrv.toString())) {
               MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTS2);
               MPP.RelSysFileName.setLength(0);
               MPP.RelSysFileName.append(RelDirDrv);
               MPP.Implment = DummyFile;
               MPP.comp = this;
               MP.convertSrc(MPP);
            }
         } finally {
            if (MPP != null) {
               MPP.Destroy();
            }

            MP.DriverExtension.setLength(0);
            MP.DriverExtension.append(WasDrvExt);
            MP.resetPrgDefines();
            MP.clearLocalDefines();
            this.FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;

            // drop trailing empty lines
            while(DummyFile.count() > 0 && SysUtils.Trim(DummyFile.get(DummyFile.count() - 1)).length() == 0) {
               DummyFile.delete(DummyFile.count() - 1);
            }

            // Each line left in the script output becomes one TS2After entry. The list is empty
            // when the driver file does not exist.
            this.TS2After.assign(DummyFile);
            if (PEDebug.isCDEdebug()) {
               BeanIdx = this.TS2After.count();
               while(BeanIdx > 0) {
                  --BeanIdx;
                  // In CDE debug mode every name must appear in Config.DevBeanList. Unknown names
                  // are reported as internal errors but kept.
                  if (Config.DevBeanList.indexOf(this.TS2After.get(BeanIdx)) < 0) {
                     this.addError(PEtypes.TErrorType.errINTERNAL, (new StringBuffer("Invalid %-AFTER_BEAN: name (component not supported): ")).append(this.TS2After.get(BeanIdx)).toString());
                  }
               }
            }

            DummyFile.Destroy();
         }

         this.FTS2DependencyUpdated = true;
      } else {
         // Without a target CPU the list is emptied and the flag stays false, so the next call
         // tries again.
         this.TS2After.clear();
      }

   }

   @Override
   public String getCompType_4DisplayOnly() {
      StringBuffer Result = new StringBuffer();
      Result.setLength(0);
      Result.append(super.getCompType_4DisplayOnly());
      if (this.SelectedPrphInitCompVariant.length() != 0) {
         // The count is the variant length plus one, so one more character in front of the variant
         // is removed with it. This relies on the base text ending with the variant.
         SYSTEM.Delete(Result, Result.length() - this.SelectedPrphInitCompVariant.length(), this.SelectedPrphInitCompVariant.length() + 1);
      }

      return Result.toString();
   }

   @Override
   public String getCompTypeTag() {
      return "Bean";
   }

   public boolean mirrorItem(TInspItem Item) {
      boolean Result = false;
      int Ind = 0;
      Result = false;
      // A CPU never mirrors items.
      if (this instanceof TCpu) {
         return Result;
      } else {
         TObjectList List = TObjectList.create();

         try {
            this.PropList.getAllItems(List, false);
            Ind = List.count();

            // Property items are scanned from the last. The result is true once an import-from-CPU
            // item lists the item's symbol, and false when none does.
            do {
               if (Ind <= 0) {
                  return Result;
               }
               --Ind;
            } while(!(List.get(Ind) instanceof TImportPropFromCpu) || ((TImportPropFromCpu)List.get(Ind)).FImportSymbols.indexOf(Item.FSymbol.toString()) < 0);

            Result = true;
         } finally {
            List.Destroy();
         }

         return Result;
      }
   }

   public void targetCpuChanged() {
      this.SpecificItemCheckingDisabledAfterCpuSwitchBeforeFirstChg = true;
   }

   @Override
   public void setActiveCpu() {
      TInhrItem Itm = null;
      int Ind = 0;
      boolean WasCallItemChForAll = false;
      TCompnt InhrBean = null;
      boolean SetPrphInitVrnt = false;
      if (this.Destroing) {
         return;
      }

      this.setCurrentLicence(true);
      this.invalidateMacroDefines(true);
      if (this.PropList != null) {
         WasCallItemChForAll = this.FPE_Sts_PrjNode.Insp_CallItemChangedForDisabledItems;

         try {
            // This is forced on so itemChanged also reaches disabled items, and restored in
            // finally.
            this.FPE_Sts_PrjNode.Insp_CallItemChangedForDisabledItems = true;
            this.PropList.itemChanged(null);
            this.invalidateMacroDefines(false);
         } finally {
            this.FPE_Sts_PrjNode.Insp_CallItemChangedForDisabledItems = WasCallItemChForAll;
         }

         Ind = this.InhrItmsList.count();
         while(Ind > 0) {
            --Ind;
            Itm = (TInhrItem)this.InhrItmsList.get(Ind);
            if (Itm.isEnabled() && Itm.getBean() != null) {
               InhrBean = Itm.getBean();
               // If the project swaps an inherited bean for another variant, the item is pointed
               // at the returned bean, and that bean is not recursed into.
               if (Itm.needChangePrphInitCompVariant()) {
                  SYSTEM_PPOINTER InhrBeanRef = new SYSTEM_PPOINTER(InhrBean);
                  SetPrphInitVrnt = ((TProject)this.FPE_Sts_PrjNode.Project).changePrphInitCompVariant(InhrBeanRef, false);
                  InhrBean = (TCompnt)InhrBeanRef.getValUnchecked();
               } else {
                  SetPrphInitVrnt = false;
               }

               if (SetPrphInitVrnt) {
                  Itm.forceSetBean(InhrBean);
                  continue;
               }

               Itm.getBean().setActiveCpu();
            }
         }
      }

      if (this.MthdList != null) {
         this.MthdList.itemChanged(null);
      }

      if (this.EvntList != null) {
         this.EvntList.itemChanged(null);
      }

      // Clearing the flag makes the next updateTS2Dependency recompute TS2After.
      this.FTS2DependencyUpdated = false;
   }

   /**
    * Depth-first search from the last property item. It returns the first peripheral, prescaler or
    * inherited item matching AFamily, with InComp set to the owning bean. Otherwise it returns
    * null with InComp null. A disabled component or one without PropList never matches.
    */
   public TInspItem getFamilyOwner(TStringList AFamily, boolean RequiredAllocated, boolean DoCheck, SYSTEM_PPOINTER InComp) {
      TInspItem Result = null;
      TInspItem Itm = null;
      TObjectList List = null;
      int Ind = 0;
      if (this.getCompEnabled() && this.PropList != null) {
         List = TObjectList.create();

         try {
            this.PropList.getAllItems(List, false);

            Ind = List.count();
            while(Ind > 0) {
               --Ind;
               Itm = (TInspItem)List.get(Ind);
               if (Itm instanceof TPrphItem) {
                  // The item is skipped when allocation is required but missing, or when its text
                  // is not in AFamily.
                  if (RequiredAllocated && !((TPrphItem)Itm).is_Allocated() || AFamily.indexOf(((TPrphItem)Itm).getText()) < 0) {
                     continue;
                  }

                  if (DoCheck) {
                     Itm.check();
                  }

                  InComp.val = this;
                  return Itm;
               }

               if (Itm instanceof TPrscItem) {
                  // Only internal prescalers match: by name with allocation 0, or as a cascade
                  // with allocation 1 and the cascade name.
                  if (((TPrscItem)Itm).isInternalPrescaler() && (AFamily.indexOf(((TPrscItem)Itm).getInternalPrescName()) >= 0 && ((TPrscItem)Itm).getAllocated(0) || ((TPrscItem)Itm).isInternalCascadePrescaler() && ((TPrscItem)Itm).getAllocated(1) && AFamily.indexOf(((TPrscItem)Itm).getCascadePrescName()) >= 0)) {
                     if (DoCheck) {
                        Itm.check();
                     }

                     InComp.val = this;
                     return Itm;
                  }
               } else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null) {
                  // The nested call sets InComp to the inherited bean.
                  Result = ((TInhrItem)Itm).getBean().getFamilyOwner(AFamily, RequiredAllocated, DoCheck, InComp);
                  if (Result != null) {
                     return Result;
                  }
               }
            }
         } finally {
            List.Destroy();
         }
      }

      InComp.val = null;
      return null;
   }

   /**
    * One resource name is looked up with no allocation requirement and no check. The owning bean
    * is discarded.
    */
   public TInspItem getResOwner(String ResName) {
      TInspItem Result = null;
      TCompPred InComp = null;
      TStringList Family = new TStringList();

      try {
         Family.add(ResName.toString());
         SYSTEM_PPOINTER InCompRef = new SYSTEM_PPOINTER(InComp);
         Result = this.getFamilyOwner(Family, false, false, InCompRef);
         InComp = (TCompPred)InCompRef.getValUnchecked();
      } finally {
         Family.Destroy();
      }

      return Result;
   }

   /**
    * Bits 2 and 32 survive when test errors are kept, and bits 8 and 16 when CHG errors are kept.
    * Every other bit is cleared.
    */
   public void clearErrors(boolean KeepChgErrors, boolean KeepTstErrors) {
      int SetCompErrors = 0;
      boolean RemainsAnyError = false;
      this.setStateImage(((TErrorAdapter)this.FPE_Sts_PrjNode.ErrAdapter).clearErrorsForDevice(this.getCompName(), "", KeepChgErrors, KeepTstErrors, this));
      this.ErrorInBeanSettings = false;
      if (!this.getCompEnabled()) {
         // A disabled component always shows image 16 after clearing.
         this.setStateImage(16);
      }

      if (KeepTstErrors) {
         SetCompErrors = this.CompErrors & 2 | this.CompErrors & 32;
      } else {
         SetCompErrors = 0;
      }

      if (KeepChgErrors) {
         SetCompErrors |= this.CompErrors & 8 | this.CompErrors & 16;
         RemainsAnyError = false;
         if (this.PropList != null && this.PropList.clearErrors_KeepChgTs2()) {
            RemainsAnyError = true;
         }

         if (this.MthdList != null && this.MthdList.clearErrors_KeepChgTs2()) {
            RemainsAnyError = true;
         }

         if (this.EvntList != null && this.EvntList.clearErrors_KeepChgTs2()) {
            RemainsAnyError = true;
         }

         // Bit 64 marks that a list still holds kept errors. It also blocks timing calculation.
         if (RemainsAnyError && this.isErrorInList(true)) {
            SetCompErrors |= 64;
         }
      } else {
         if (this.PropList != null) {
            this.PropList.clearErrors();
         }

         if (this.MthdList != null) {
            this.MthdList.clearErrors();
         }

         if (this.EvntList != null) {
            this.EvntList.clearErrors();
         }
      }

      this.CompErrors = SetCompErrors;
   }

   public boolean showTimingErrors() {
      boolean Result = false;
      TInspItem Itm = null;
      TObjectList List = null;
      int Ind = 0;
      Result = false;
      if (this.PropList != null) {
         List = TObjectList.create();

         try {
            this.PropList.getAllItems(List, false);

            Ind = List.count();
            // There is no early exit, so every timing item and inherited bean shows its errors.
            while(Ind > 0) {
               --Ind;
               Itm = (TInspItem)List.get(Ind);
               if (Itm instanceof TTmngItem) {
                  if (((TTmngItem)Itm).showTimingError()) {
                     Result = true;
                  }
               } else if (Itm instanceof TInhrItem && ((TInhrItem)Itm).getBean() != null && ((TInhrItem)Itm).getBean().showTimingErrors()) {
                  Result = true;
               }
            }
         } finally {
            List.Destroy();
         }
      }

      return Result;
   }

   /**
    * Slots 0, 1 and 2 hold the property, method and event state. A slot for a missing list is left
    * as passed in.
    */
   public void saveListErrorState(boolean[] ErrorArr) {
      if (this.PropList != null) {
         ErrorArr[0] = this.PropList.containsAnyError(false);
      }

      if (this.MthdList != null) {
         ErrorArr[1] = this.MthdList.containsAnyError(false);
      }

      if (this.EvntList != null) {
         ErrorArr[2] = this.EvntList.containsAnyError(false);
      }

   }

   /**
    * Only a list whose error presence differs from the saved state gets its text refreshed.
    */
   public void showListErrorState(boolean[] ErrorArr) {
      ErrorArr = (boolean[])ErrorArr.clone();
      if (this.PropList != null && ErrorArr[0] ^ this.PropList.containsAnyError(false)) {
         this.PropList.changedErrorText();
      }

      if (this.MthdList != null && ErrorArr[1] ^ this.MthdList.containsAnyError(false)) {
         this.MthdList.changedErrorText();
      }

      if (this.EvntList != null && ErrorArr[2] ^ this.EvntList.containsAnyError(false)) {
         this.EvntList.changedErrorText();
      }

   }

   public void getAllBeanItems(TObjectList ItmsList, boolean InAll) {
      // PropList is required here; the method and event lists are optional.
      this.PropList.getAllItems(ItmsList, InAll);
      if (this.MthdList != null) {
         this.MthdList.getAllItems(ItmsList, InAll);
      }

      if (this.EvntList != null) {
         this.EvntList.getAllItems(ItmsList, InAll);
      }

   }

   public void clearChgMessagesFromItems() {
      int Ind = 0;
      TObjectList ItmsList = TObjectList.create();

      try {
         this.getAllBeanItems(ItmsList, true);

         // The index is decremented before use, so items from count-1 down to 0 are cleared.
         for(Ind = ItmsList.count(); Ind > 0; ((TInspItem)ItmsList.get(Ind)).clearChgMessage()) {
            --Ind;
         }
      } finally {
         ItmsList.Destroy();
      }

      // -9 and -17 are ~8 and ~16, so bits 8 and 16 are cleared.
      this.CompErrors &= -9;
      this.CompErrors &= -17;
   }

   public boolean doBeanCheck_calculateTiming(PEtypes.TSpeedModeEx Speed) {
      boolean Result = false;
      // Timing is calculated only when the bean or the target CPU asks for it, no blocking state
      // holds and the speed mode is enabled.
      if (this.FCheckTimingFlag || this.FPE_Sts_PrjNode.TgtCpu != null && ((TCpu)this.FPE_Sts_PrjNode.TgtCpu).FCheckTimingFlag) {
         if (this.FPE_Sts_PrjNode.BeanStateLoading || (64 & this.CompErrors) != 0 || this.FPE_Sts_PrjNode.InsideBeanTmgCheck || ((TProject)this.FPE_Sts_PrjNode.Project).InsideBuildTiming || !this.getCompEnabled()) {
            Result = false;
         } else if (!this.isSpeedEnabled(Speed)) {
            Result = false;
         } else {
            Result = true;
         }
      } else {
         Result = false;
      }

      return Result;
   }

   public void doBeanCheck(boolean ResetSet, boolean RunChg, TInspItem ChngdItem) {
      boolean WasInsideTmgCheck = false;
      boolean WasBeanTestDis = false;
      boolean RunUpdateInvalidatedChg = false;
      boolean StartTestOnceMore = false;
      boolean RunTST = false;
      boolean IsCompEnabled = false;
      boolean KeepChgErrors = false;
      boolean KeepTstErrors = false;
      byte RepeatChgCounter = 0;
      boolean[] ErrorArr = new boolean[4];
      TInspItem ChgItem = null;
      // InsideChecking turns away a nested call while a check is running.
      if (!this.Destroing && !this.InsideChecking) {
         // This is read before the run because the run may change ChgInvalidated.
         // updateInvalidatedChg is called only when the check was started for an invalidated CHG.
         RunUpdateInvalidatedChg = this.ChgInvalidated == Beans.TChgInvalidated.chg_RUN_FROM_BEAN_CHCK;
         IsCompEnabled = this.getCompEnabled();
         this.InsideChecking = true;
         PEtypes.TSpeedModeEx WasSpeedMode = this.FPE_Sts_PrjNode.SpeedMode;

         try {
            this.saveListErrorState(ErrorArr);

            // first enabled speed mode, starting from the highest
            PEtypes.TSpeedModeEx Speed;
            // The first enabled mode is taken, starting from speedHIGH. If no mode below speedSLOW
            // is enabled, the loop stops at speedSLOW without testing it.
            for(Speed = PEtypes.TSpeedModeEx.speedHIGH; Speed.isLssThan(PEtypes.TSpeedModeEx.speedSLOW) && !this.isSpeedEnabled(Speed); Speed = Speed.next()) {
            }

            if (this.FPE_Sts_PrjNode.TgtCpu != null) {
               ((TCpu)this.FPE_Sts_PrjNode.TgtCpu).setSpeedMode(Speed);
            }

            // One budget of 8 is shared by CHG repeats and timing repeats. Each repeat request
            // decrements it, and a restart happens only while it stays above zero, so CHG runs at
            // most 8 times per check.
            RepeatChgCounter = 8;

            while(true) {
               StartTestOnceMore = false;
               WasInsideTmgCheck = this.FPE_Sts_PrjNode.InsideBeanTmgCheck;

               try {
                  // This is held true only around clearErrors and is restored afterwards, even on
                  // an exception.
                  this.FPE_Sts_PrjNode.InsideBeanTmgCheck = true;
                  // Without a CHG run, earlier CHG errors stay. Test errors are kept when the test
                  // cannot run now. A disabled component keeps neither.
                  KeepChgErrors = !RunChg && IsCompEnabled;
                  KeepTstErrors = !this.canRunTest() && IsCompEnabled;
                  this.clearErrors(KeepChgErrors, KeepTstErrors);
               } finally {
                  this.FPE_Sts_PrjNode.InsideBeanTmgCheck = WasInsideTmgCheck;
               }

               if (ChngdItem != null && ((2 & this.getCompErrorsOnly()) != 0)) {
                  this.clearTstErrors();
               }

               PEtypes.TCHG_ChangeLevel ChLevel = PEtypes.TCHG_ChangeLevel.sclNONE;
               ChgItem = ChngdItem;

               while(true) {
                  if (RunChg) {
                     // While another script is being tested, CHG is never run here. Only during
                     // the CHG of the bean this predecessor inherits from is it marked
                     // invalidated, so it runs later.
                     if (this.FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE) {
                        if (this.FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctCHG && this.NodeInfo.Predecessor && ((TMacroProcessor)this.FPE_Sts_PrjNode.MP).comp == Beans.getBeanFromItem((TInspItem)this.NodeInfo.InheritsFrom)) {
                           this.invalidateChg();
                        }
                     } else {
                        ChLevel = this.runChgScript(ChgItem, "", "");
                        // The changed item goes to the first CHG run only; repeats run with no
                        // item.
                        ChgItem = null;
                        // A timing repeat has no effect when timing is not calculated, so it is
                        // lowered to the previous level.
                        if (ChLevel == PEtypes.TCHG_ChangeLevel.sclREPEAT_TMG && !this.doBeanCheck_calculateTiming(Speed)) {
                           ChLevel = ChLevel.prev();
                        }

                        // Registered values are applied first, then this is handled as a plain CHG
                        // repeat.
                        if (ChLevel == PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG_SETVALS) {
                           ((TProject)this.FPE_Sts_PrjNode.Project).processRegistered_setItemValues();
                           ChLevel = PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG;
                        }

                        if (ChLevel == PEtypes.TCHG_ChangeLevel.sclREPEAT_CHG) {
                           --RepeatChgCounter;
                           if (RepeatChgCounter > 0) {
                              StartTestOnceMore = true;
                              break;
                           }

                           if (PEDebug.isCDEdebug()) {
                              Utils_Console.logConsole_CDE((new StringBuffer("CHG script repeated several times for component ")).append(this.getNodeNameWithType()).toString());
                           }
                        }
                     }
                  }

                  // Without timing, or while a script is being tested, only beanCheck runs. A
                  // predecessor skips the test when a specific item changed.
                  if (!this.doBeanCheck_calculateTiming(Speed) || this.FPE_Sts_PrjNode.CompTesting != PEtypes.TCompTesting.ctNONE) {
                     RunTST = !this.NodeInfo.Predecessor || ChngdItem == null;
                     this.beanCheck(RunTST);
                     break;
                  }

                  ((TErrorAdapter)this.FPE_Sts_PrjNode.ErrAdapter).clearErrorsForDevice("Timing settings", "", false, false, null);
                  if (ChLevel == PEtypes.TCHG_ChangeLevel.sclREPEAT_TMG) {
                     // During a timing repeat, bean tests are disabled for the timing check. The
                     // previous setting is restored even if it throws.
                     WasBeanTestDis = ((TProject)this.FPE_Sts_PrjNode.Project).BeanTestDisabled;

                     try {
                        ((TProject)this.FPE_Sts_PrjNode.Project).BeanTestDisabled = true;
                        this.beanTmgCheck(ChngdItem);
                     } finally {
                        ((TProject)this.FPE_Sts_PrjNode.Project).BeanTestDisabled = WasBeanTestDis;
                     }
                  } else {
                     this.beanTmgCheck(ChngdItem);
                  }

                  // The loop goes back into CHG only while CHG asked for a timing repeat and bit
                  // 128 is clear.
                  if (ChLevel != PEtypes.TCHG_ChangeLevel.sclREPEAT_TMG || (128 & this.CompErrors) != 0) {
                     break;
                  }

                  --RepeatChgCounter;
                  if (RepeatChgCounter <= 0) {
                     if (PEDebug.isCDEdebug() && this.FPE_Sts_PrjNode.TgtCpu != null) {
                        Utils_Console.logConsole_CDE((new StringBuffer("CHG script of component \"")).append(this.getNodeNameWithType()).append("\" repeated several times (because of timing)").toString());
                     }
                     break;
                  }
               }

               if (!StartTestOnceMore) {
                  if (this.NodeInfo.Predecessor && this.NodeInfo.InheritsFrom != null && ((TInhrItem)this.NodeInfo.InheritsFrom).getBean() != null) {
                     ((TInhrItem)this.NodeInfo.InheritsFrom).getBean().changedErrorText();
                  }
                  break;
               }
            }
         } finally {
            // The speed mode is restored only if it changed.
            if (this.FPE_Sts_PrjNode.TgtCpu != null && WasSpeedMode != this.FPE_Sts_PrjNode.SpeedMode) {
               ((TCpu)this.FPE_Sts_PrjNode.TgtCpu).setSpeedMode(WasSpeedMode);
            }

            this.InsideChecking = false;
            if (IsCompEnabled) {
               // Bit 64 is set but no list holds an error any more, so the error text is
               // refreshed.
               if ((64 & this.CompErrors) != 0 && !this.isErrorInList(true)) {
                  this.changedErrorText();
               }

               if ((64 & this.CompErrors) != 0 && this.isErrorInList(true) || (128 & this.CompErrors) != 0) {
                  if (!this.NodeInfo.Predecessor) {
                     this.addErrorInBeanSettingsMsg();
                  }

                  this.setStateImage(1);
               } else if ((1 & this.CompErrors) == 0 && (8 & this.CompErrors) == 0) {
                  // 48 is 16 | 32. With bits 1 and 8 clear, either of these bits gives image 2.
                  if ((48 & this.CompErrors) != 0) {
                     this.setStateImage(2);
                  }
               } else {
                  this.setStateImage(1);
               }
            }

            this.showListErrorState(ErrorArr);
            // Own errors are all cleared but the image is still 1. It becomes 2 when other error
            // bits remain, otherwise 5.
            if (this.getCompErrorsOnly() == 0 && this.getStateImage() == 1) {
               if (this.CompErrors != 0) {
                  this.setStateImage(2);
               } else {
                  this.setStateImage(5);
               }
            }

         }

         // This runs after InsideChecking is cleared, so a doBeanCheck reached from here is not
         // turned away.
         if (RunUpdateInvalidatedChg && !this.ScriptCheckingDisabled) {
            this.updateInvalidatedChg();
         }

      }
   }

   public void invalidateChg() {
      // Only a valid state becomes invalidated; any other state is kept.
      if (this.ChgInvalidated == Beans.TChgInvalidated.chg_VALID) {
         this.ChgInvalidated = Beans.TChgInvalidated.chg_INVALIDATED;
      }

   }
}
