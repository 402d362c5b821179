/*
 * Makes an inspector group item active only for selected target CPUs. It holds sorted,
 * duplicate-rejecting lists of CPU family, subfamily and component-type names, plus an optional
 * peripheral link and a feature list. isSupported matches the target CPU against those lists, with
 * the result inverted by FDisableSelectedCpus. If that match fails, it looks for any listed
 * feature among the special registers of the CPU or the linked peripheral. getVisible, makeDefines
 * and itemChanged all rely on isSupported. loadItem and saveItem persist the lists, flags and
 * children, while loadLinks and saveLinks handle the peripheral link.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TCpuCondGrupItem extends TInPEinvisibleGrup_Pred {
   /**
    * init creates these three lists sorted with dupError, so adding a name that is already present
    * is an error; isSupported looks names up in them by indexOf.
    */
   public TStringList FCpuFamilies;
   public TStringList FCpuSubFamilies;
   public TStringList FCpuBeans;
   /**
    * When true, the match is inverted: listed CPUs switch the item off and every unlisted CPU
    * switches it on.
    */
   public boolean FDisableSelectedCpus;
   public TInspItem FPrph;
   /**
    * When set, features are searched among registers of function "CPU" instead of those of FPrph.
    */
   public boolean FPrphCPU;
   /**
    * Created only by loadItem when storage has PrphFeatures; while it is null, isSupported skips
    * the feature search.
    */
   public TStringList FPrphFeatures;

   public TCpuCondGrupItem() {
      super();
      _init();
   }

   public void _init() {
      if(_init_called) return;
      super._init();
   }

   public Object _clone() {
      TCpuCondGrupItem dest = new TCpuCondGrupItem();
      dest._copy(this);
      return dest;
   }

   /**
    * Copies references, so the clone shares the list objects with its origin; assign instead fills
    * this item's own lists from the source.
    */
   public void _copy(TCpuCondGrupItem _origin) {
      super._copy(_origin);
      FCpuFamilies = _origin.FCpuFamilies;
      FCpuSubFamilies = _origin.FCpuSubFamilies;
      FCpuBeans = _origin.FCpuBeans;
      FDisableSelectedCpus = _origin.FDisableSelectedCpus;
      FPrph = _origin.FPrph;
      FPrphCPU = _origin.FPrphCPU;
      FPrphFeatures = _origin.FPrphFeatures;
   }

   public TCpuCondGrupItem(TInspList List) {
      super(List);
      _init();
   }

   public void init() {
      super.init();
      FCpuFamilies = new TStringList();
      FCpuFamilies.setSorted(true);
      FCpuFamilies.duplicates = Classes.TDuplicates.dupError;
      FCpuSubFamilies = new TStringList();
      FCpuSubFamilies.setSorted(true);
      FCpuSubFamilies.duplicates = Classes.TDuplicates.dupError;
      FCpuBeans = new TStringList();
      FCpuBeans.setSorted(true);
      FCpuBeans.duplicates = Classes.TDuplicates.dupError;
   }

   public void Destroy() {
      SysUtils.DestroyNotNil(FCpuFamilies);
      FCpuFamilies = null;
      SysUtils.DestroyNotNil(FCpuSubFamilies);
      FCpuSubFamilies = null;
      SysUtils.DestroyNotNil(FCpuBeans);
      FCpuBeans = null;
      SysUtils.DestroyNotNil(FPrphFeatures);
      FPrphFeatures = null;
      super.Destroy();
   }

   /**
    * Takes over only the CPU lists and the disable flag; FPrph, FPrphCPU and FPrphFeatures are
    * left unchanged.
    */
   public void assign(TPersistent Source) {
      super.assign(Source);
      if(Source instanceof TCpuCondGrupItem) {
         FCpuFamilies.assign(((TCpuCondGrupItem)Source).FCpuFamilies);
         FCpuSubFamilies.assign(((TCpuCondGrupItem)Source).FCpuSubFamilies);
         FCpuBeans.assign(((TCpuCondGrupItem)Source).FCpuBeans);
         FDisableSelectedCpus = ((TCpuCondGrupItem)Source).FDisableSelectedCpus;
      }
   }

   public boolean isSupported(boolean Fast) {
      boolean Result = false;
      TStringList SpcRegs = null;
      StringBuffer PrphValue = new StringBuffer();
      int Ind = 0;
      TCpu MainCpu;

      // With no target CPU, the result is FDisableSelectedCpus alone.
      MainCpu = CpuComponents.getTgtCpuFromItem(this);
      if(MainCpu != null) {
         // Example: if the CPU family is listed and the flag is false, Result is true; if the flag
         // is true, Result is false.
         if(((FCpuFamilies.indexOf(MainCpu.Family.toString()) < 0) && (FCpuSubFamilies.indexOf(MainCpu.getSubFamilyInternalName()) < 0) && (FCpuBeans.indexOf(MainCpu.getCompTypeInternalName()) < 0))) {
            Result = FDisableSelectedCpus;
         } else {
            Result = !FDisableSelectedCpus;
         }
         // The feature search runs only when the CPU match gave false, the feature list exists,
         // and a register source (CPU or FPrph) is set.
         if((!Result) && FPrphFeatures != null && (FPrphCPU || FPrph != null)) {
            if(FPrphCPU) {
               PrphValue.setLength(0);
               PrphValue.append("CPU");
            } else {
               PrphValue.setLength(0);
               PrphValue.append(FPrph.getText());
            }
            SpcRegs = MainCpu.getSpecialRegistersByFunction(PrphValue.toString(), true);
            try {
               // Scans backward; the first feature whose prefixed name occurs in SpcRegs returns
               // true, and the finally block still destroys SpcRegs.
               Ind = FPrphFeatures.count();
               while(Ind > 0) {
                  Ind--;
                  // An entry already starting with PE_SPEC_ is reported to the console but is
                  // still looked up with the prefix added again.
                  if (FPrphFeatures.get(Ind).startsWith("PE_SPEC_"))
                     Utils_Console.logConsole_CDE("Error in " + Beans.getBeanFromItem(this).getNodeNameWithType() +
                                                  ": Feature in conditional item \"" + getItemName() + "\"/" + FSymbol +
                                                  " begins with PE_..., but it is expected value without \"PE_SPEC_FEATURE_\" prefix");
                  if(SpcRegs.indexOfName(Devices.PE_SPEC_FEATURE_PREFIX + FPrphFeatures.get(Ind)) >= 0) {
                     Result = true;
                     return Result;
                  }
               }
            } finally {
               if(SpcRegs != null) {
                  SpcRegs.Destroy();
               }
            }
         }
      } else {
         Result = FDisableSelectedCpus;
      }
      return Result;
   }

   /**
    * Returns true only when no selected family is in Config.CpuFamiliesList, no selected subfamily
    * equals a saved CPU's SubFamilyInternalName, and no selected bean is in Config.CpuBeanList;
    * any match returns false at once, and all-empty lists give true.
    */
   public boolean selectedCpusNotSupportedInPE() {
      boolean Result = false;
      int Ind = 0, CpuInd = 0;

      Result = false;
      if(FCpuFamilies != null) {
         Ind = FCpuFamilies.count();
         while(Ind > 0) {
            Ind--;
            if(Config.CpuFamiliesList.indexOf(FCpuFamilies.get(Ind)) >= 0) {
               Result = false;
               return Result;
            }
         }
      }
      if(FCpuSubFamilies != null) {
         Ind = FCpuSubFamilies.count();
         while(Ind > 0) {
            Ind--;
            CpuInd = Config.CpuBeanList.count();
            while(CpuInd > 0) {
               CpuInd--;
               if(new String(((TSavedCpuDescr)Config.CpuBeanList.getObject(CpuInd)).SubFamilyInternalName).contentEquals(FCpuSubFamilies.get(Ind))) {
                  Result = false;
                  return Result;
               }
            }
         }
      }
      if(FCpuBeans != null) {
         Ind = FCpuBeans.count();
         while(Ind > 0) {
            Ind--;
            if(Config.CpuBeanList.indexOf(FCpuBeans.get(Ind)) >= 0) {
               Result = false;
               return Result;
            }
         }
      }
      Result = true;
      return Result;
   }

   public boolean getVisible() {
      boolean Result = false;
      // In CDE mode the inherited visibility applies; otherwise the CPU condition decides, and any
      // exception counts as not visible.
      if(getPE_Sts().CDE) {
         Result = super.getVisible();
      } else {
         try {
            Result = isSupported(true);
         } catch(Exception e) { //Do not propagate call problem to user level
            if(PEDebug.isFSLdebug()) {
               e.printStackTrace();
            }
            Result = false;
         }
      }
      return Result;
   }

   /**
    * Symbols are defined only for supported items; FSymbol is also added as an empty program
    * define when version-specific symbols are enabled.
    */
   public void makeDefines() {
      if(isSupported(true)) {
         super.makeDefines();
         if(FList.PE_Sts.Insp_DefineVersionSpecificSymbols && (FSymbol.length() != 0)) {
            ((TMacroProcessor)(FList.PE_Sts.MP)).addPrgDefine(FSymbol.toString(), "");
         };
      };
   }

   public String getShowHint(SYSTEM_PBOOLEAN Html) { //override;
      String Result;
      StringBuffer Result_StringBuffer = new StringBuffer();
      Result_StringBuffer.setLength(0);

      Result_StringBuffer.append(super.getShowHint(Html));
      // Pipe characters are adjusted only when the hint is HTML.
      if(Html.val) {
         Utils_XML_Cnv.fixPipeForHtml(Result_StringBuffer);
      };
      Result = Result_StringBuffer.toString();
      return Result;
   }

   public void itemChanged(TInspItem Item) {
      boolean WasChildsEnabled = false;
      super.itemChanged(Item);
      // A null item means a general refresh; a change to FPrph can change the feature match.
      if((Item == null) || (Item == FPrph)) {
         WasChildsEnabled = FChildsEnabled;
         FChildsEnabled = isSupported(true);
         // Children and the parent's status sign are refreshed only when the enabled state
         // actually flips.
         if(WasChildsEnabled ^ FChildsEnabled) {
            FChilds.itemChanged(null);
            if((FList != null) && (FList.InItem != null) && (FList.InItem instanceof TGrupPrev)) {
               ((TGrupPrev)(FList.InItem)).updStatusSign();
            }
         }
      }
   }

   public void loadItem(TAbstractStorage Strg) {
      int Ind = 0;
      StringBuffer TmpStr = new StringBuffer();


      super.loadItem(Strg);
      // A missing DisableSelectedCpus reads as false, and a missing PrphCPU keeps the current
      // value.
      FDisableSelectedCpus = Strg.loadBoolean("DisableSelectedCpus", false);
      Strg.loadText("Families", FCpuFamilies);
      Strg.loadText("SubFamilies", FCpuSubFamilies);
      Strg.loadText("Variants", FCpuBeans);
      FPrphCPU = Strg.loadBoolean("PrphCPU", FPrphCPU);
      // The feature list is replaced only when the key exists; otherwise any earlier list stays.
      if(Strg.isCorrectName("PrphFeatures")) {
         if(FPrphFeatures != null){
            FPrphFeatures.clear();
         } else {
            FPrphFeatures = new TStringList();
         }
         Strg.loadText("PrphFeatures", FPrphFeatures);
         Ind = FPrphFeatures.count();
         // Runs backward so that deleting empty entries does not shift indices still to be
         // visited.
         while(Ind > 0) {
            Ind--;
            TmpStr.setLength(0);
            TmpStr.append(FPrphFeatures.get(Ind));
            if(TmpStr.length() == 0) {
               FPrphFeatures.delete(Ind);
            } else {
               FPrphFeatures.put(Ind, TmpStr.toString());
            };
         }
      };
      FChilds.loadList(Strg, true);
   }

   public void saveItem(TAbstractStorage Strg) {
      int Ind = 0;
      StringBuffer TmpStr = new StringBuffer();
      super.saveItem(Strg);
      Strg.saveBoolean("DisableSelectedCpus", FDisableSelectedCpus);
      Strg.saveText("Families", FCpuFamilies);
      Strg.saveText("SubFamilies", FCpuSubFamilies);
      Strg.saveText("Variants", FCpuBeans);
      // PrphCPU is written only when true; on load the absent key then leaves FPrphCPU as it was.
      if(FPrphCPU) {
         Strg.saveBoolean("PrphCPU", FPrphCPU);
      };
      if(FPrphFeatures != null) {
         Ind = FPrphFeatures.count();
         while(Ind > 0) {
            Ind--;
            TmpStr.setLength(0);
            // Trims entries in place and deletes blank ones, so saving also alters the live list.
            TmpStr.append(SysUtils.Trim(FPrphFeatures.get(Ind)));
            if(TmpStr.length() == 0) {
               FPrphFeatures.delete(Ind);
            } else {
               FPrphFeatures.put(Ind, TmpStr.toString());
            }
         }
         // The key is omitted when no features remain, so a later load does not create or clear
         // FPrphFeatures.
         if(FPrphFeatures.count() > 0) {
            Strg.saveText("PrphFeatures", FPrphFeatures);
         }
      }
      FChilds.saveList(Strg);
   }

   public void loadLinks(TAbstractStorage Strg) {
      super.loadLinks(Strg);
      // The stored link is cast to TPrphItem.
      FPrph = (TPrphItem)loadLink(Strg, "PrphLink", FPrph);
   }
   
   public void saveLinks(TAbstractStorage Strg) {
      super.saveLinks(Strg);
      saveLink(Strg, "PrphLink", FPrph);
   }
}
