package com.lorridor.core.components;

import com.lorridor.core.compiler.AHWT;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred
{
  public TPropList PropList;

  public TMthdList MthdList;

  public TEvntList EvntList;

  public TAutoConAutoTestInfo FAutoCon_AutoTestInfo;

  public TInspItem AutoConItem;

  public TInspItem Combinations4AutoCon_Item;

  public boolean AutoConTestMode;

  /**
   * Two modes. Outside auto-connect test mode, EvntList is stepped first, then MthdList, then
   * PropList, and a list further down is told which value was picked higher up. The method returns
   * true when newTestCombination accepts a combination, false when PropList yields nothing, and
   * true when the skip budget runs out. In auto-connect test mode, items are advanced one at a
   * time and each new value is checked with autoconnect.
   */
  public boolean nextTestCombination()
  {
      boolean Result;
      TInspItem InItem;
      TInspItem InChild;
      TInspItem _InChItm;
      TInspItem _ChItm;
      int MaxErrGrpDsbl;
      int Ind;
      TAbstractStorage PrblmStrg;
      TStringList Values;
      TInspList ML;
      boolean AutoConItem_NextTestValue;
      boolean RepeatAutoconnect;
      boolean WasGSCD;
      TAbstractStorage CombItmSnapShotStrg;
      boolean AnyChange;
      StringBuffer WasTestText = new StringBuffer("");
      int MaxSkip;
      StringBuffer AutoConItemSymbol = new StringBuffer("");
      StringBuffer StrtAutoConItemSymb = new StringBuffer("");
      StringBuffer PrblmtcSetngsLoaded = new StringBuffer("");
      Result = false;
      PrblmtcSetngsLoaded.setLength(0);
      InItem = null;
      InChild = null;
      _InChItm = null;
      _ChItm = null;
      MaxErrGrpDsbl = 0;
      Values = null;
      AutoConItem_NextTestValue = false;
      WasGSCD = false;
      AnyChange = false;
      PrblmStrg = null;
      // Up to 4096 combinations rejected by newTestCombination are skipped before the method gives
      // up and returns true.
      MaxSkip = 4096;
      if ( ! AutoConTestMode )
      {
        do
        {
          MaxSkip--;
          InItem = null;
          if (EvntList != null)
          {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            EvntList.nextTestValue(false, InChild_r, InItem_r);
            InChild = (TInspItem) InChild_r.val;
            InItem = (TInspItem) InItem_r.val;
            if (InItem != null)
            {
              if (newTestCombination(InItem)) return true;
              continue;
            }
          }
          if (MthdList != null)
          {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            MthdList.nextTestValue(false, InChild_r, InItem_r);
            InChild = (TInspItem) InChild_r.val;
            InItem = (TInspItem) InItem_r.val;
            if (InItem != null)
            {
              EvntList.nextTestValueSelected(InChild, InItem);
              if (newTestCombination(InItem)) return true;
              continue;
            }
          }
          if (PropList != null)
          {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            PropList.nextTestValue(false, InChild_r, InItem_r);
            InChild = (TInspItem) InChild_r.val;
            InItem = (TInspItem) InItem_r.val;
            if (InItem != null)
            {
              MthdList.nextTestValueSelected(InChild, InItem);
              EvntList.nextTestValueSelected(InChild, InItem);
              if (newTestCombination(InItem)) return true;
              continue;
            }
            else Result = false;
          }
          else Result = false;
          // Reached only when no list produced an item, which means the combinations are
          // exhausted.
          return Result;
        }
        while (MaxSkip != 0);
        return true;
      }
      // Repeats while the combined item advanced and the bean was reset for a fresh walk.
      do
      {
        RepeatAutoconnect = false;
        if (AutoConItem == null) StrtAutoConItemSymb.setLength(0);
        else
        {
          StrtAutoConItemSymb.setLength(0);
          StrtAutoConItemSymb.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
        }
        // ML is the list holding AutoConItem. Null means the walk starts at PropList.
        if (AutoConItem != null) ML = AutoConItem.getMainList();
        else ML = null;
        ItemLoop:
        do
        {
          // skip items not taking part in the auto-connect test, walking PropList, MthdList and EvntList (twice)
          while ((AutoConItem == null) || ((AutoConItem.getItemTestModeMask() & 6) == 0))
          {
            // Items are visited in the order PropList, MthdList, EvntList. An item is skipped when
            // its test-mode mask shares no bit with 6. This path calls PropList.getItem directly,
            // so PropList must not be null here.
            if (AutoConItem != null) AutoConItem = ML.getNextItem(AutoConItem, true);
            while (AutoConItem == null)
            {
              if (ML == null)
              {
                ML = PropList;
                AutoConItem = PropList.getItem(0);
              }
              else
                if (ML == PropList)
                {
                  ML = MthdList;
                  AutoConItem = ML.getItem(0);
                }
                else
                  if (ML == MthdList)
                  {
                    ML = EvntList;
                    AutoConItem = ML.getItem(0);
                  }
                  else
                    if (ML == EvntList)
                    {
                      // SecondItemsPass is never cleared here, so the items are walked at most
                      // twice per FAutoCon_AutoTestInfo: PropList, MthdList, EvntList, then
                      // PropList to EvntList again. After that AutoConItem stays null and the item
                      // loop ends.
                      if (FAutoCon_AutoTestInfo.SecondItemsPass) break;
                      FAutoCon_AutoTestInfo.SecondItemsPass = true;
                      ML = PropList;
                      AutoConItem = PropList.getItem(0);
                    }
                    else break;
            }
            if ((AutoConItem == null) && (ML == EvntList)) break;
          }
          if (AutoConItem == null) break;
          // To enable a disabled item, each writable TBoolGrupItem reached through FList.InItem
          // whose mask shares no bit with 9 is set to true, and its test text is synced.
          if ( ! AutoConItem.isEnabled())
          {
            InItem = AutoConItem.FList.InItem;
            while (InItem != null)
            {
              if ((InItem instanceof TBoolGrupItem) && ( ! InItem.getReadOnly()) && ((InItem.getItemTestModeMask() & 9) == 0))
              {
                ((TBoolGrupItem) InItem).setValue(true);
                InItem.setTestTextFromText();
              }
              InItem = InItem.FList.InItem;
            }
          }
          AutoConItem_NextTestValue = false;
          if (AutoConItem.isEnabled())
          {
            InItem = null;
            // When the item is not the one this pass started on, its test text is kept in
            // WasTestText and then overwritten by the marker. ProblematicSettingsLoaded_From is
            // reset unless the problematic settings were loaded for this same item.
            if ( ! new String(StrtAutoConItemSymb).contentEquals(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem)))
            {
              WasTestText.setLength(0);
              WasTestText.append(AutoConItem.FTestText);
              // marks the test text as invalid until a new test value is set
              AutoConItem.FTestText.setLength(0);
              AutoConItem.FTestText.append("*%!#$%^&*(['");
              AutoConItem.FAllNonTestedDisabled = false;
              if ( ! new String(PrblmtcSetngsLoaded).contentEquals(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem)))
              {
                FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = -1;
              }
            }
            {
            SYSTEM_PPOINTER InChild_r = new SYSTEM_PPOINTER(InChild);
            SYSTEM_PPOINTER InItem_r = new SYSTEM_PPOINTER(InItem);
            // The item counts as advanced if anything changed or if the returned item is the item
            // itself.
            AnyChange = AutoConItem.nextTestValue(true, true, InChild_r, InItem_r);
            InItem = (TInspItem) InItem_r.getValUnchecked();
            InChild = (TInspItem) InChild_r.getValUnchecked();
            }
            if ((AnyChange) || (InItem == AutoConItem))
            {
              AutoConItem_NextTestValue = true;
              // After a successful advance, nextTestValue must have overwritten the marker.
              DelphiSystem.Assert( ! "*%!#$%^&*(['".contentEquals(AutoConItem.FTestText), "TBean.nextTestCombination: AutoConItem.TestText <> INVALID_TEST_TEXT");
              Result = true;
              FAutoCon_AutoTestInfo.ItemsPossibleToSet.remove(AutoConItem);
              FAutoCon_AutoTestInfo.ItemsNotPossibleToSet.add(AutoConItem);
              invalidateMacroDefines(false);
              doBeanCheck(false, true, null);
              // Allows at most 8 autoconnect attempts. Before each retry one error in a boolean
              // group is disabled. The loop stops when there are no component errors and Result is
              // true, when the counter reaches 0, or when no group can be disabled.
              MaxErrGrpDsbl = 8;
              do
              {
                // Internal errors end the retries with Result true, so this combination is still
                // reported.
                if (((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumIntErrors() > 0)
                {
                  Result = true;
                  break;
                }
                else
                  if (autoconnect(null, false, false, false, FAutoCon_AutoTestInfo, AutoConItem ) == PEtypes.TAutoConnectResult.acrNEVER) Result = false;
                  else
                  {
                    if (((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumIntErrors() > 0)
                    {
                      Result = true;
                      break;
                    }
                    if (getCompErrorsOnly() != 0)
                    {
                      // The repeated call passes true in the third argument and runs only when
                      // component errors remain after the first call.
                      autoconnect(null, false, true, false, FAutoCon_AutoTestInfo, AutoConItem );
                      if (((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumIntErrors() > 0)
                      {
                        Result = true;
                        break;
                      }
                      if (getCompErrorsOnly() != 0) Result = false;
                    }
                  }
                if (((Result) && ((getCompErrorsOnly() == 0))) || ( --MaxErrGrpDsbl == 0) || ( ! nextTestCombination_tryDisableErrorInBoolGroup())) break;
                Result = true;
              }
              while (true);
              // Leaves the item loop with the new combination.
              if (Result) break;
            }
            else
              if (( ! new String(StrtAutoConItemSymb).contentEquals(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem))) && ("*%!#$%^&*(['").contentEquals(AutoConItem.FTestText))
              {
                AutoConItem.FTestText.setLength(0);
                AutoConItem.FTestText.append(WasTestText);
              }
          }
          // ProblematicItemValues is keyed by item symbol, and each entry holds a list of
          // storages. ProblematicSettingsLoaded_From is the index of the last storage loaded. A
          // value of -1 makes the first increment load index 0.
          Ind = FAutoCon_AutoTestInfo.ProblematicItemValues.indexOf(AutoConItem.FSymbol.toString());
          if (Ind >= 0)
          {
            Values = (TStringList) FAutoCon_AutoTestInfo.ProblematicItemValues.getObject(Ind);
            while (true)
            {
              FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From++;
              if (FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From < Values.count())
              {
                PrblmStrg = (TAbstractStorage) Values.getObject(FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From);
                // Null entries, and storages without a ProblematicSettings section, are passed
                // over.
                if (PrblmStrg == null) continue;
                PrblmStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                if ( ! PrblmStrg.loadCorrectSection("ProblematicSettings"))
                {
                  continue;
                }
                AutoConItemSymbol.setLength(0);
                AutoConItemSymbol.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
                WasGSCD = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
                // Script checking stays off while the stored state is loaded and goes back to its
                // previous value afterwards.
                FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
                loadState(PrblmStrg);
                FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGSCD;
                doBeanCheck(false, true, null);
                // The current item is found again from the symbol captured before the load.
                nextTestCombination_findAutoConItemBySymbol_List(new StringBuffer().append(AutoConItemSymbol));
                FAutoCon_AutoTestInfo.FirstSettingsLoaded = false;
                PrblmtcSetngsLoaded.setLength(0);
                PrblmtcSetngsLoaded.append(AutoConItemSymbol);
                if (Combinations4AutoCon_Item != null) Combinations4AutoCon_Item.setText(Combinations4AutoCon_Item.FTestText.toString());
              }
              // Each loaded problematic setting is tested through the item loop. This while exits
              // only after all of them are used up.
              if (FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From < Values.count()) continue ItemLoop;
              break;
            }
          }
          FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
          // Once per item the first bean settings are restored (FirstSettingsLoaded false), and
          // the item is then tested again from that base state. On the next pass the flag is true,
          // so the code moves on to the next item.
          if (( ! FAutoCon_AutoTestInfo.FirstSettingsLoaded ) && (FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings")))
          {
            AutoConItemSymbol.setLength(0);
            AutoConItemSymbol.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
            WasGSCD = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
            FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
            loadState(FAutoCon_AutoTestInfo.FirstBeanSettings);
            FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGSCD;
            doBeanCheck(false, true, null);
            nextTestCombination_updateTestTextInBean();
            if (AutoConItem instanceof TTmngItem)
            {
              AutoConItem.FTestText.setLength(0);
              AutoConItem.FTestText.append(AutoConItem.getText());
            }
            nextTestCombination_findAutoConItemBySymbol_List(new StringBuffer().append(AutoConItemSymbol));
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = true;
            continue;
          }
          else if ( ! AutoConItem_NextTestValue)
          {
            // The item has no more values: move on to the next item and clear both load markers.
            AutoConItem = ML.getNextItem(AutoConItem, true);
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = false;
            FAutoCon_AutoTestInfo.ProblematicSettingsLoaded_From = -1;
            continue;
          }
          StrtAutoConItemSymb.setLength(0);
          StrtAutoConItemSymb.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
        }
        while (true);
        // Every item is exhausted. Combinations4AutoCon_Item is advanced; if it changed, the
        // current state becomes the new first settings and the item walk restarts.
        if ( ! Result)
        {
          if (Combinations4AutoCon_Item != null)
          {
            DelphiSystem.Assert(Combinations4AutoCon_Item.getItemTestMode() == Insp.TItemTestMode.itmCOMBINE_ALL, "TBean.nextTestCombination: Combinations4AutoCon_Item.ItemTestMode = itmCOMBINE_ALL");
            FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
            if (FAutoCon_AutoTestInfo.FirstBeanSettings.loadCorrectSection("FirstBeanSettings"))
            {
              AutoConItemSymbol.setLength(0);
              AutoConItemSymbol.append(nextTestCombination_getAutoConItemSymbol_getSymb(AutoConItem));
              WasGSCD = FPE_Sts_PrjNode.GlobalScriptCheckingDisabled;
              FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = true;
              loadState(FAutoCon_AutoTestInfo.FirstBeanSettings);
              FPE_Sts_PrjNode.GlobalScriptCheckingDisabled = WasGSCD;
              doBeanCheck(false, true, null);
              loadState(FAutoCon_AutoTestInfo.FirstBeanSettings);
              nextTestCombination_findAutoConItemBySymbol_List(new StringBuffer().append(AutoConItemSymbol));
            }
            FAutoCon_AutoTestInfo.FirstSettingsLoaded = true;
            _InChItm = null;
            _ChItm = null;
            {
            SYSTEM_PPOINTER _InChItm_r = new SYSTEM_PPOINTER(_InChItm);
            SYSTEM_PPOINTER _ChItm_r = new SYSTEM_PPOINTER(_ChItm);
            AnyChange = Combinations4AutoCon_Item.nextTestValue(true, false, _InChItm_r, _ChItm_r);
            _ChItm = (TInspItem) _ChItm_r.getValUnchecked();
            _InChItm = (TInspItem) _InChItm_r.getValUnchecked();
            }
            if (AnyChange)
            {
              FAutoCon_AutoTestInfo.FirstBeanSettings.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
              FAutoCon_AutoTestInfo.FirstBeanSettings.saveSection("FirstBeanSettings", false);
              saveState(FAutoCon_AutoTestInfo.FirstBeanSettings);
              FAutoCon_AutoTestInfo.FirstBeanSettings.saveSectionEnd("_end_", "FirstBeanSettings", false);
              // The combined item's snapshot is saved before clearTest and loaded back after it,
              // so the combined item keeps its test position across the total clear.
              CombItmSnapShotStrg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
              CombItmSnapShotStrg.saveSection("CombItmSnapShotStrg", false);
              Combinations4AutoCon_Item.saveTestSnapShot(CombItmSnapShotStrg);
              CombItmSnapShotStrg.saveSectionEnd("_end_", "CombItmSnapShotStrg", false);
              clearTest(Insp.TTestClearMode.tcmTOTAL_AUTOCON);
              CombItmSnapShotStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
              CombItmSnapShotStrg.loadCorrectSection("CombItmSnapShotStrg");
              Combinations4AutoCon_Item.loadTestSnapShot(CombItmSnapShotStrg);
              CombItmSnapShotStrg.skipUntilSectionEnd("", "CombItmSnapShotStrg");
              SysUtils.DestroyNotNil(CombItmSnapShotStrg);
              CombItmSnapShotStrg = null;
              // A null item restarts the walk from PropList in the next outer pass.
              AutoConItem = null;
              nextTestCombination_updateTestTextInBean();
              RepeatAutoconnect = true;
            }
          }
        }
        if ((Result) && ( ! RepeatAutoconnect))
        {
          nextTestCombination_updateTestTextInBean();
        }
      }
      while (RepeatAutoconnect);
      return Result;
  }

  /**
   * MinAdd 0, MinMul 1 and Max 1 are neutral starting values for the sums and products that each
   * list builds up. If checkTest fails, nothing is touched. Every list is still visited after
   * another list fails.
   */
  public boolean guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
  {
      boolean Result;
      Result = false;
      Result = checkTest();
      if ( ! Result) return Result;
      GuessAutoTestNumbers.MinAdd = (long) 0;
      GuessAutoTestNumbers.MinMul = 1;
      GuessAutoTestNumbers.Max = 1;
      if (PropList != null)
        if ( ! PropList.guessNumOfTestCombinations(GuessAutoTestNumbers)) Result = false;
      if (MthdList != null)
        if ( ! MthdList.guessNumOfTestCombinations(GuessAutoTestNumbers)) Result = false;
      if (EvntList != null)
        if ( ! EvntList.guessNumOfTestCombinations(GuessAutoTestNumbers)) Result = false;
      return Result;
  }

  public TAbstractStorage loadUST()
  {
    // For subdirectory "Sub\" and type "Cmp", this opens "Sub\Cmp\Cmp.ust".
    return Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts_PrjNode , new StringBuffer().append(getSubDirectory()).append(getCompType()).append('\\').append(getCompType()).append(".ust").toString()));
  }

  /**
   * Emits one C assignment per parameter byte into buffer slots BufOffset to BufOffset+ParSiz-1.
   * For a 2-byte uint16 p with buffer b, offset 4 and a little-endian target, it gives "b[4] =
   * *((uint8_t*)&p + 0);" and "b[5] = *((uint8_t*)&p + 1);". On a big-endian target b[4] takes
   * byte + 1.
   */
  public void makeAhwtDefines_parValueToBuffer(TStringList Code, StringBuffer ParName, StringBuffer BufName, StringBuffer BufExt, AHWT.TAhwtDataType ParTyp, boolean ParPtr, int ParSiz, int BufOffset)
  {
    StringBuffer ParPtrPlusOfs = new StringBuffer("");
    int ByteInd;
    StringBuffer TmpTypeCast = new StringBuffer("");
    if ((ParTyp != AHWT.TAhwtDataType.adt_ARRAY   ) && (ParTyp != AHWT.TAhwtDataType.adt_STRUCTURE  ) && (ParTyp.isGeqThan(AHWT.TAhwtDataType.adtPTR_VOID  )) && (ParSiz > 0) && ( ! ParPtr))
    {
      // Pointer-like scalar types not passed by pointer are replaced by the unsigned type of the
      // same size. ParSiz must index within PTR_SIZE_2_UINT_TYPE.
      ParTyp = Beans.PTR_SIZE_2_UINT_TYPE[ParSiz - (1)];
    }
    // A ParSiz of 0 or less emits nothing.
    for(ByteInd = 0;ByteInd <= (ParSiz - (1));ByteInd++)
    {
      if (ParTyp != AHWT.TAhwtDataType.adtUINT8  )
      {
        TmpTypeCast.setLength(0);
        TmpTypeCast.append("(uint8_t*)");
      }
      else
        TmpTypeCast.setLength(0);
      if ( ! ParPtr) TmpTypeCast.append('&');
      if ((FPE_Sts_PrjNode.TgtCpu != null) && (((TCpu) FPE_Sts_PrjNode .TgtCpu ).BigEndian))
      {
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(String.valueOf(ParSiz - (1) - ByteInd));
      }
      else
      {
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(String.valueOf(ByteInd));
      }
      // A single byte is written without "+ 0". For example, a non-pointer uint8 c gives "b[3] =
      // *&c;".
      if (("0").contentEquals(ParPtrPlusOfs) && (ParSiz == 1))
      {
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(TmpTypeCast);
        ParPtrPlusOfs.append(ParName);
      }
      else
      {{
        StringBuffer OfsExpr = new StringBuffer("");
        OfsExpr.append('(');
        OfsExpr.append(TmpTypeCast);
        OfsExpr.append(ParName);
        OfsExpr.append(" + ");
        OfsExpr.append(ParPtrPlusOfs);
        OfsExpr.append(')');
        ParPtrPlusOfs.setLength(0);
        ParPtrPlusOfs.append(OfsExpr);
      }
      }
      Code.add(new StringBuffer().append(BufName).append('[').append(String.valueOf(BufOffset + ByteInd)).append(']').append(BufExt).append(" = *").append(ParPtrPlusOfs).append(';').toString());
    }
  }

}
