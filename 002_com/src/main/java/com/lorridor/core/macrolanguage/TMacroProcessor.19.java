package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TBoolGrupItem;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>
{
  private TPE_Sts peSts;
  public int FAutoIndent;
  public boolean FAutoIndentDisabled;

  public long FLvlElseIfText;
  public long FLvlInIfChanged;
  public long FLvlCondition;
  public long FLvlWhileCycle;
  public long FLvlForCycle;
  public TStringList  currentOutput;


  public TFileInfo FFileInfo;
  public String FCurMethodName;
  public boolean FMethodCodeBegin;
  public TStringList FMethodInterfaceCodeBegin;
  public TMethodPos FCurMethodPos;
  public boolean F_TST_tested;
  public boolean F_TST_present;
  public boolean CriticExit;

  public int InLvl;

  public long LvlDisabledText;
  public TMacroProcParam F_MPP;
  public TCompnt comp;
  
  private void importantWarning_Internal(String errorMsg)
  {
    if (PEDebug.isFSLdebug())
    {
      if (Config.ProjectAutoTesting)
        criticalError_Internal(errorMsg);
      else
        addScriptError(PEtypes.TErrorType.errWARN, true, "{{INTERNAL}} " + errorMsg);
    }
  }
  
  private boolean incInLvl()
  {
    // level bits are kept in 64-bit masks, so nesting is limited to 63 levels
    if (InLvl >= 63)
    {
      criticalError("Can't generate next conditional level, reached maximum " + String.valueOf(63));
      return false;
    }
    InLvl += 1;
    LvlDisabledText *= 2;
    FLvlElseIfText *= 2;
    FLvlInIfChanged *= 2;
    FLvlCondition *= 2;
    FLvlForCycle *= 2;
    FLvlWhileCycle *= 2;
    return true;
  }

  private void decInLvl()
  {
    if (InLvl <= 0)
    {
      DelphiSystem.Assert(false, "TMacroProcessor.decInLvl, FInLvl = 0");
      return;
    }
    InLvl -= 1;
    LvlDisabledText /= 2;
    FLvlElseIfText /= 2;
    FLvlInIfChanged /= 2;
    FLvlCondition /= 2;
    FLvlForCycle /= 2;
    FLvlWhileCycle /= 2;
    if (F_MPP != null && F_MPP.symbolsSurelyDefinedInChgScript != null)
    {
      Iterator<Map.Entry<String, Integer>> iterator = F_MPP.symbolsSurelyDefinedInChgScript.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry<String, Integer> entry = iterator.next();
        if (entry.getValue() > InLvl)
          iterator.remove();
      }
    }
  }

  private void finishCurMethodPos(String MethodName)
  {
    int CMInd = 0;
    StringBuffer CurMtdName = new StringBuffer();
    
    if (PEDebug.isCDEdebug())
    {
      if (FAutoIndent > 0)
        criticalError_Development("Auto-indent was not cleared before method end, corresponding %<<< not found");
      if (FAutoIndentDisabled)
        criticalError_Development("Auto-indent was not re-enabled before method end, corresponding %>>>+ not found");
    }
    
    if (FCurMethodPos != null)
    {
      if (PEDebug.isFSLdebug())
      {
        if (!FMethodCodeBegin)
        {
          if (comp != null && comp.DemoDriverSupported && currentOutput == F_MPP.Implment && FMethodInterfaceCodeBegin.indexOf(MethodName) < 0 && FCurMethodPos.MethodType != Macros.TMethodType.mtINTERNAL_MTD_DECLARATION)
            importantWarning_Internal("%CODE_BEGIN not found for method: " + MethodName);
        }
        else
        {
          FMethodCodeBegin = false;
          if (currentOutput == F_MPP.Intrfc)
            FMethodInterfaceCodeBegin.add(MethodName);
        }
        if (MethodName.length() == 0)
        {
          if (!CriticExit)
            importantWarning_Internal("%-BW Method-end-mark for previous begin-mark not found");
          return;
        }
      }
      if (F_MPP.MethodPos != null)
        CMInd = F_MPP.MethodPos.indexOfObject(FCurMethodPos);
      else
        CMInd = -1;
      if (PEDebug.isFSLdebug())
      {
        if (CMInd < 0)
        {
          importantWarning_Internal("%-BW Method-end-mark does not match");
          return;
        }
        CurMtdName.setLength(0);
        CurMtdName.append(F_MPP.MethodPos.get(CMInd));
        if (!MethodName.contentEquals(CurMtdName))
        {
          importantWarning_Internal("%-BW Method-end-mark does not match, expected \"" + CurMtdName + "\"");
          return;
        }
      }
      if (currentOutput.count() <= FCurMethodPos.LineBeg)
      {
        FCurMethodPos.Destroy();
        if (F_MPP.MethodPos != null)
          F_MPP.MethodPos.delete(CMInd);
      }
      else
        FCurMethodPos.LineEnd = currentOutput.count() - 1;
      FCurMethodPos = null;
    }
    else if (PEDebug.isFSLdebug() && MethodName.length() != 0)
      if (F_MPP.MethodPos != null && (currentOutput == F_MPP.Implment || currentOutput == F_MPP.Intrfc))
        importantWarning_Internal("Method name end out of method: " + MethodName);
  }

  public void sectionChange(String ToEvent)
  {
    if (!"%${thread)$%".equals(ToEvent) && !"%${init-item)$%".equals(ToEvent))
      if ("end".equals(ToEvent) || ToEvent.length() == 0)
      {
        FCurMethodName = "";
        finishCurMethodPos("");
      }
      else if (PEDebug.isFSLdebug() && !ToEvent.equals(FCurMethodName))
        importantWarning_Internal("Current %BW-method name differs (" + ToEvent + "<>" + FCurMethodName + ")");
  }
  
  @Deprecated
  protected String strList2string(TStringList StrList, char ListBeg, char ListEnd, char ListItm)
  {
    StringBuilder Result = new StringBuilder();
    Result.setLength(0);
    Result.append(ListBeg);
    for (int Ind = 0; Ind < StrList.count(); Ind++)
    {
      Result.append(StrList.get(Ind));
      Result.append(ListItm);
    }
    if (Result.length() > 1)
      Result.setCharAt(Result.length() - 1, ListEnd);
    else
      Result.append(ListEnd);
    return Result.toString();
  }
  
  public boolean findSymbol(StringBuffer symbol)
  {
    String symbolStr = symbol.toString();
    boolean found = this.findDefValue(symbolStr, symbol);
    if (found)
      return true;
    
    TListInfo li = this.findList_Read(symbolStr);
    if (li == null)
    {
      symbol.setLength(0);
      symbol.append(symbolStr);
      return false;
    }
    symbol.setLength(0);
    symbol.append(li.getListInString(true, '\u0001', '\u0002', '\u0003'));
    return true;
  } 
  
  public TStringList getList(String Symbol)
  {
    TStringList Result = null;
    TListInfo li = findList_Read(Symbol);
    if (li != null)
      Result = li.getListInStrings();
    return Result;
  }

  private boolean warnhintEnabled(SYSTEM_PBOOLEAN Hidden)
  {
    boolean Result = false;
    TFileInfo FI = null;
    Hidden.val = false;
    if (peSts.CompTesting != PEtypes.TCompTesting.ctNONE)
    {
      if (peSts.CompTesting != PEtypes.TCompTesting.ctRGI)
        return true;
      else
        return false;
    } 
    if (!F_TST_tested)
    {
      if (FFileInfo == null || FFileInfo.FPrevInfo == null)
        F_TST_present = false;
      else
      {
        // search for original script - find first level of includes
        FI = FFileInfo;
        while (FI.FPrevInfo.FPrevInfo != null)
        {
          FI = FI.FPrevInfo;
        }
        if ("DRV".contentEquals(SysUtils.UpperCase(SYSTEM.Copy(FI.fileName, FI.fileName.length() - 2, 3))) || "DRV".contentEquals(SysUtils.UpperCase(SYSTEM.Copy(FI.fileName, FI.fileName.length() - 2, 3))))
          F_TST_present = existsDriverScript(SYSTEM.Copy(FI.fileName, 1, FI.fileName.length() - 3) + "tst");
        else
          F_TST_present = true;        
      
      }
      F_TST_tested = true;
    }
    if (PEDebug.isCDEdebug())
      Result = true;
    else
      Result = !F_TST_present;
    Hidden.val = F_TST_present;
    return Result;
  }
  
  private String getsetPropFeature_getValueMacro(TObject Itm)
  {
    if (Itm instanceof TPrphItem && !(Itm instanceof TIntrItem) && peSts.TgtCpu != null && peSts.TgtCpu.existRes(((TPrphItem) Itm).getSelPeripheral()))
      return (peSts.TgtCpu.getDefaultName(((TPrphItem) Itm).getSelPeripheral()));
    else
    {
      if (Itm instanceof TBoolGrupItem && PEDebug.isCDEdebug())
        importantWarning_CDE("It is dangerous to use %get(<boolgroup>,Value). It is recomended to use %get(<boolgroup>,Bool), which returns yes/no; or %get(<boolgroup>,Text), which returns item-text");
      return Macros.textToMacroValue(((TInspItem) Itm).getTextValue());
    }
  }
  
  private void getsetPropFeature_reportInvalidFeatureAccess(String Feature)
  {
    criticalError("Invalid access to feature \"" + Feature + "\" or invalid item type");
  }
  
  private void getsetPropFeature_reportUnknownFeature(String Feature)
  {
    criticalError("Unknown feature \"" + Feature + "\"");
  }
  
  private boolean getsetPropFeature_processReqTimingValueFeature(TObject Itm, boolean SetIt, String Feature, StringBuffer OutResult)
  {
    boolean Result = false;
    
    if (Feature.charAt(Feature.length() - 1) == ']' && (Feature.startsWith("ReqTimingValue[") || Feature.startsWith("SetTimingValue[") || Feature.startsWith("SetComparValue[")))
    {
      if (SetIt)
      {
        criticalError("Req/SetTimingValue[] can be used only for %get");
        getsetPropFeature_reportInvalidFeatureAccess(Feature);
        return Result;
      }
      if ("SetTimingValue[ticksRefClkHz]".contentEquals(Feature))
      {
        OutResult.setLength(0);
        OutResult.append(Utils_Convert.realToStr1_12(peSts.TgtCpu.getTickReferenceClock() * 1E06));
        return true;
      }
      if (!(Itm instanceof TTmngItem))
      {
        criticalError("Req/SetTimingValue[] can be used only for TTmngItem");
        getsetPropFeature_reportInvalidFeatureAccess(Feature);
        return Result;
      }
      if (Feature.startsWith("Set"))
      {
        Types.TSpeedMode Speed;
        int posNextVal = 17;

        if ("SpeedMode".contentEquals(SYSTEM.Copy(Feature, 16, 9)))
        {
          Speed = Types.TSpeedMode.speedHIGH;
          while (true)
          {
            if (Feature.charAt(16 + Speed.getIndexedName().length() - 1) == ':' &&
                    SYSTEM.Copy(Feature, 16, Speed.getIndexedName().length()).contentEquals(Speed.getIndexedName()))
            {
              posNextVal = 17 + Speed.getIndexedName().length();
              break;
            }
            if (Speed == Types.TSpeedMode.lastIndexed())
            {
              criticalError("SetTimingValue[] invalid speed mode");
              getsetPropFeature_reportInvalidFeatureAccess(Feature);
              return Result;
            }
            Speed = Speed.next();
          }
        }
        else
        {
          switch (Feature.charAt(15))
          {
          case 'H':
            Speed = Types.TSpeedMode.speedHIGH;
            break;
          case 'L':
            Speed = Types.TSpeedMode.speedLOW;
            break;
          case 'S':
            Speed = Types.TSpeedMode.speedSLOW;
            break;
          default:
            criticalError("SetTimingValue[] invalid speed mode");
            getsetPropFeature_reportInvalidFeatureAccess(Feature);
            return Result;
          }
        }
        if (Feature.charAt(3) == 'C')
        {
          OutResult.setLength(0);
          OutResult.append(Macros.textToMacroValue(((TTmngItem) Itm).getCalculatedValueAndUnit(Speed, Tmg_Items.TTimingSetValueType.tsvtCOMPARE_VALUE, SysUtils.StrToInt(SYSTEM.Copy(Feature, posNextVal, Feature.length() - posNextVal)))));
        }
        else
        {
          OutResult.setLength(0);
          OutResult.append(Macros.textToMacroValue(((TTmngItem) Itm).getCalculatedValueAndUnit(Speed, Tmg_Items.TTimingSetValueType.tsvtVALUE, SysUtils.StrToInt(SYSTEM.Copy(Feature, posNextVal, Feature.length() - posNextVal)))));
        }
      }
      else
      {
        OutResult.setLength(0);
        OutResult.append(Macros.textToMacroValue(((TTmngItem) Itm).getReqValueAndUnit(SysUtils.StrToInt(SYSTEM.Copy(Feature, 16, Feature.length() - 16)))));
      }
    }
    else
      getsetPropFeature_reportUnknownFeature(Feature);
    return Result;
  }
  
  private static boolean getsetPropFeature_strToBool(String Str)
  {
    return (Str.equalsIgnoreCase("YES") || Str.equalsIgnoreCase("TRUE"));
  }

  private boolean getsetPropFeature_updateStringListValue(TStringList strListValue, String errorMsgPrefix, String newValue)
  {
    TListInfo listInfo;
    String newCommaList;
    String oneValue;
    int TmpInd;

    if (newValue.length() == 0)
      criticalError(errorMsgPrefix + "no value specified");
    else
      switch (newValue.charAt(0))
      {
      case '+':
        if (newValue.length() > 1)
        {
          oneValue = newValue.substring(1);
          if (strListValue.indexOf(oneValue) < 0)
            strListValue.add(oneValue);
        }
        return true;
      case '-':
        if (newValue.length() > 1)
        {
          oneValue = newValue.substring(1);
          TmpInd = strListValue.indexOf(oneValue);
          if (TmpInd >= 0)
            strListValue.delete(TmpInd);
        }
        return true;
      case '[':
        if (newValue.charAt(newValue.length() - 1) != ']')
          criticalError(errorMsgPrefix + "incorrect list Format");
        else
        {
          newCommaList = SYSTEM.Copy(newValue, 2, newValue.length() - 2);
          if (!strListValue.getCommaText().equals(newCommaList))
            strListValue.setCommaText(newCommaList);
          return true;
        }
        break;
      default:
        listInfo = findList_Read(newValue);
        if (listInfo == null)
          criticalError(errorMsgPrefix + "incorrect value Format");
        else
          strListValue.assign(listInfo.getListInStrings());
        break;
      }
    return false;
  }

}
