package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.TStringClass;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;
import java.util.Comparator;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Rewrites register-access macros in a line so that numeric values become named constants, which
 * are collected in FGenConsts.
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterConfigSequence.IRegisterModification>
{
  /**
      Holds generated constants
  */
  public TStringList FGenConsts;

  public TMacroProcParam F_MPP; 

  public TCompnt comp;

  private static int[] $SWITCH_TABLE$com$lorridor$core$macrolanguage$Macros$TCmd;

  /**
   * Returns a constant name for Val and registers it in FGenConsts if it is new. The name is "C_"
   * + component name + "_reg_" + RegName + CONST_ID of the kind, plus BitInfo for cBIT and cBITS.
   * If that name is taken with another value, suffixes _0, _1, ... are tried, so equal values
   * share one name and different values never do.
   */
  protected String processRegisterModifications_convertToConst(Macros.TConst ConstType, String RegName, String BitInfo, BigInteger Val, BigInteger ValSetBits, BigInteger ValClrBits, int RegWdt)
  {
    StringBuffer Result = new StringBuffer();
    int PPos=-1,GInd=0;
    String Suffix="";

    Result.setLength(0);

    if(Result.length()==0)
    {
       Result.setLength(0);Result.append("C_");
       Result.append(comp.getCompName());Result.append("_reg_");
       Result.append(RegName);Result.append(Macros.CONST_ID[ConstType.ordinal()]);
       if(ConstType==Macros.TConst.cBIT || ConstType==Macros.TConst.cBITS)Result.append(BitInfo);
    }

    // try suffixes _0, _1, ... until a free name or one with the same value is found
    do
    {
      GInd = FGenConsts.indexOfName(Result + Suffix);
      if(GInd<0)
      {
        GInd = F_MPP.GenConsts_Used.indexOfName(Result + Suffix);
        // A name already used elsewhere with a different value is skipped. If its value matches,
        // or it is unused, the name is claimed here.
        if(GInd>=0 && !F_MPP.GenConsts_Used.getValue(GInd).contentEquals(String.valueOf(Val)))
        {
          PPos++;
          Suffix = '_' + String.valueOf(PPos);
        }  //if
        else
        {
          Result.append(Suffix);
          TStringClass StrCls = new TStringClass();
          // Stored with the entry: register, width, set-bit mask and clear-bit mask, comma
          // separated.
          String ParValS = RegName + "," + String.valueOf(RegWdt) + "," + String.valueOf(ValSetBits) + "," + String.valueOf(ValClrBits);
          StrCls.S.setLength(0);StrCls.S.append(ParValS);
          FGenConsts.addObject(Result + "=" + String.valueOf(Val), StrCls);
          return Result.toString();
        }  //else
      }  //if
      else
      {
        // Same name and same value, so the existing constant is reused and nothing is added.
        if(FGenConsts.getValue(GInd).contentEquals(String.valueOf(Val)))
        {
          Result.append(Suffix);
          return Result.toString();
        }  //if Values are equal
        else
        {
          PPos++;
          Suffix = '_' + String.valueOf(PPos);
        }  //else Values are not equal
      }  //else Cons exists, names equal
    }while( true );
  }

  /**
   * Finds the first known register macro in Line and replaces its parameter list in place. Numeric
   * masks and values become generated constants. An unknown macro form returns with Line
   * unchanged.
   */
  public void processRegisterModifications(StringBuffer Line)
  {
    Macros.TCmd Cmd;
    short RegWdt = 0;
    String Params = "";
    String RegName = "";
    String Bit_Name = "";
    StringBuffer Value = new StringBuffer();

    int lineParPosEnd = 0;

    StringBuffer Par = new StringBuffer();
    StringBuilder LineParams = new StringBuilder();
    int ParPos = 0;
    BigInteger ValueSetBits = BigInteger.ZERO;
    BigInteger ValueClrBits = BigInteger.ZERO;

    Value.setLength(0);RegWdt = 0;

    // Positions are 1-based, as SYSTEM.Copy uses them, and 0 means not found. Each ParPos offset
    // is the length of the matched prefix including '(', so ParPos points at the first parameter:
    // MacroPos 5 with "setReg8(" gives 13. The '(' in each prefix keeps "setRegBit(" from matching
    // "setRegBits(" or "setRegBitVal(".
    int MacroPos = 1 + Line.indexOf("setReg");
    String var_strg;
    if(MacroPos>0)
    {
       var_strg=SYSTEM.Copy(Line,MacroPos,Line.length()-(MacroPos-1));
       if(var_strg.toString().startsWith("setRegBit("))
       {
         // The 9-character "setRegBit" is replaced by "setRegBitVal", and Copy from position 10
         // keeps the '(' and the rest. That makes ParPos 13, the length of "setRegBitVal(". The
         // implied value is 1.
         Cmd=Macros.TCmd.SR_BIT;ParPos=MacroPos+13;
         String newLine = SYSTEM.Copy(Line,1,MacroPos-1) +"setRegBitVal"+ SYSTEM.Copy(var_strg,10,var_strg.length()-9);
         Line.setLength(0);Line.append(newLine);

         Value.setLength(0);Value.append('1');
       }  //if
       else
       if(var_strg.toString().startsWith("setReg("))                             // 16bit if not stated
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+7;
         RegWdt=16;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg8("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+8;
         RegWdt=8;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg16("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
         RegWdt=16;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg32("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
         RegWdt=32;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg64("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
         RegWdt=64;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg128("))
       {
         Cmd=Macros.TCmd.SR;ParPos=MacroPos+10;
         RegWdt=128;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegBits("))
       {
         // No width is stated, so RegWdt stays 0 and no set or clear masks are computed below.
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+11;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg8Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+12;
         RegWdt=8;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg16Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+13;
         RegWdt=16;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg32Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+13;
         RegWdt=32;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg64Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+13;
         RegWdt=64;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg128Bits("))
       {
         Cmd=Macros.TCmd.SR_BITS;ParPos=MacroPos+14;
         RegWdt=128;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegMask("))
       {
         Cmd=Macros.TCmd.SR_MASK;ParPos=MacroPos+11;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegBitVal("))
       {
         Cmd=Macros.TCmd.SR_BIT_VAL;ParPos=MacroPos+13;
       }  //if
       else
       if(var_strg.toString().startsWith("setRegBitGroup("))
       {
         Cmd=Macros.TCmd.SR_BIT_GRP;ParPos=MacroPos+15;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg8BitGroupVal("))
       {
         Cmd=Macros.TCmd.SR_BIT_GRP;ParPos=MacroPos+19;
       }  //if
       else
       if(var_strg.toString().startsWith("setReg16BitGroupVal(") || var_strg.toString().startsWith("setReg32BitGroupVal("))
       {
         Cmd=Macros.TCmd.SR_BIT_GRP; ParPos = MacroPos+20;
       }  //if
       else
         return;
    }  //if
    else
    {
      MacroPos = 1 + Line.indexOf("clrReg");
      if(MacroPos>0)
      {
         var_strg=SYSTEM.Copy(Line,MacroPos,Line.length()-(MacroPos-1));
         if(var_strg.toString().startsWith("clrRegBit("))
         {
           Cmd=Macros.TCmd.CR_BIT;ParPos=MacroPos+13;
           // Rewritten the same way as setRegBit, but with an implied value of 0.
           String newLine = SYSTEM.Copy(Line,1,MacroPos-1) + "setRegBitVal"+ SYSTEM.Copy(var_strg,10,var_strg.length()-9);
           Line.setLength(0);Line.append(newLine);

           Value.setLength(0);Value.append('0');
         }  //if
         else
         if(var_strg.toString().startsWith("clrRegBits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+11;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg8Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+12;
           RegWdt = 8;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg16Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+13;
           RegWdt = 16;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg32Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+13;
           RegWdt = 32;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg64Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+13;
           RegWdt = 64;
         }  //if
         else
         if(var_strg.toString().startsWith("clrReg128Bits("))
         {
           Cmd=Macros.TCmd.CR_BITS;ParPos=MacroPos+14;
           RegWdt = 128;
         }  //if
         else
           return;
      }  //if
      else
      {
        MacroPos = 1 + Line.indexOf("testReg");
        if(MacroPos>0)
        {
          var_strg=SYSTEM.Copy(Line,MacroPos,Line.length()-(MacroPos-1));
          if(var_strg.toString().startsWith("testReg8Bits("))
          {
            Cmd=Macros.TCmd.TR_BITS;ParPos=MacroPos+13;
          }
          else
          if(var_strg.toString().startsWith("testReg16Bits(") || var_strg.toString().startsWith("testReg32Bits(") || var_strg.toString().startsWith("testReg64Bits("))
          {
            Cmd=Macros.TCmd.TR_BITS;ParPos=MacroPos+14;
          }
          else
          if(var_strg.toString().startsWith("testReg128Bits("))
          {
            Cmd=Macros.TCmd.TR_BITS;ParPos=MacroPos+15;
          }  //if
          else
            return;
        }  //if
        else
        {
          MacroPos = 1 + Line.indexOf("invertReg");
          if(MacroPos>0)
          {
             var_strg=SYSTEM.Copy(Line,MacroPos,Line.length()-(MacroPos-1));
             if(var_strg.toString().startsWith("invertReg8Bits("))
             {
               Cmd=Macros.TCmd.IR_BITS;ParPos=MacroPos+15;
             }  //if
             else
             if(var_strg.toString().startsWith("invertReg16Bits(") || var_strg.toString().startsWith("invertReg32Bits(") || var_strg.toString().startsWith("invertReg64Bits("))
             {
               Cmd=Macros.TCmd.IR_BITS;ParPos=MacroPos+16;
             }  //if
             else
             if(var_strg.toString().startsWith("invertReg128Bits("))
             {
               Cmd=Macros.TCmd.IR_BITS;ParPos=MacroPos+17;
             }  //if
             else
               return;
          }  //if
          else
          {
            MacroPos = 1 + Line.indexOf("clrSetReg");
            if(MacroPos>0)
            {
               var_strg=SYSTEM.Copy(Line,MacroPos,Line.length()-(MacroPos-1));
               if(var_strg.toString().startsWith("clrSetReg8Bits("))
               {
                 Cmd=Macros.TCmd.SR_MASK;ParPos=MacroPos+15;
               }  //if
               else
               if(var_strg.toString().startsWith("clrSetReg16Bits(") || var_strg.toString().startsWith("clrSetReg32Bits(") || var_strg.toString().startsWith("clrSetReg64Bits("))
               {
                 Cmd=Macros.TCmd.SR_MASK;ParPos=MacroPos+16;
               }  //if
               else
                 return;
            }  //if
            else
            {
              MacroPos = 1 + Line.indexOf("set2Reg");
              // set4Reg is searched only when set2Reg is absent. These forms leave RegWdt at 0.
              if(MacroPos==0) MacroPos = 1 + Line.indexOf("set4Reg");
              if(MacroPos>0)
              {
                 var_strg=SYSTEM.Copy(Line,MacroPos,Line.length()-(MacroPos-1));
                 if(var_strg.toString().startsWith("set2Reg16("))
                 {
                   Cmd=Macros.TCmd.SR;ParPos=MacroPos+10;
                 }  //if
                 else
                 if(var_strg.toString().startsWith("set2Reg8(") || var_strg.toString().startsWith("set4Reg8("))
                 {
                   Cmd=Macros.TCmd.SR;ParPos=MacroPos+9;
                 }  //if
                 else
                   return;
              }  //if
              else
                return;
            }  //else
          }  //else
        }  //else
      }  //else
    }  //else

    // Check parameters

    int StartParPos = ParPos;

    Bit_Name = "";
    LineParams.setLength(0);
    do
    {
      SYSTEM_PLONGINT parPosRef = new SYSTEM_PLONGINT(ParPos);
      Par.setLength(0);
      Par.append(getParam(Line.toString(), parPosRef, 12));
      ParPos = parPosRef.val;
      macroLine(Par);
      LineParams.append(SysUtils.Trim(Par.toString()));
      // ParPos is 1-based, so charAt(ParPos-1) is the character where the parameter ended.
      // Anything but a comma, including a comma as the last character, ends the list. Each
      // parameter has been passed through macroLine and trimmed.
      if( ! (ParPos<Line.length() && Line.charAt(ParPos-1)==',') ) break;
      LineParams.append(',');
      ParPos++;
    }while( true );

    // Gives the last parameter a non-comma terminator for the second parse.
    LineParams.append(')');
    // Points at the closing delimiter, so the rebuilt line keeps it.
    lineParPosEnd = ParPos;

    ParPos=1;

    SYSTEM_PLONGINT regPosRef;
    StringBuffer varTxt = new StringBuffer();
    regPosRef=new SYSTEM_PLONGINT(ParPos);
    varTxt.setLength(0);
    varTxt.append(getParam(LineParams.toString(), regPosRef, 12));
    ParPos=regPosRef.val;

    RegName=SysUtils.Trim(varTxt.toString());
    if(ParPos<LineParams.length() && LineParams.charAt(ParPos-1)==',')
    {
      // These commands take (register, value). The others take (register, bit or mask, value). For
      // setRegBit and clrRegBit the implied value stays unless a third parameter is given.
      if(Cmd!=Macros.TCmd.SR && Cmd!=Macros.TCmd.SR_BITS && Cmd!=Macros.TCmd.CR_BITS && Cmd!=Macros.TCmd.TR_BITS && Cmd!=Macros.TCmd.IR_BITS)
      {
        ParPos++;
        SYSTEM_PLONGINT bitPosRef;
        varTxt.setLength(0);
        bitPosRef=new SYSTEM_PLONGINT(ParPos);
        varTxt.setLength(0);
        varTxt.append(getParam(LineParams.toString(), bitPosRef, 12));
        ParPos=bitPosRef.val;
        Bit_Name=SysUtils.Trim(varTxt.toString());
      }  //if
      if(ParPos<LineParams.length() && LineParams.charAt(ParPos-1)==',')
      {
        ParPos++;
        SYSTEM_PLONGINT valuePosRef;
        varTxt.setLength(0);
        valuePosRef=new SYSTEM_PLONGINT(ParPos);
        varTxt.setLength(0);
        varTxt.append(getParam(LineParams.toString(), valuePosRef, 12));
        ParPos=valuePosRef.val;
        Value.setLength(0);Value.append(SysUtils.Trim(varTxt.toString()));
      }  //if
    }  //if

    BigInteger Val;
    String valueStrToConvert;

    if(Bit_Name.length()!=0)
    {
      // A numeric mask in a setRegMask or clrSetReg call is turned into a cAND_MASK constant. If
      // it cannot be parsed, it is kept as written.
      if(Cmd==Macros.TCmd.SR_MASK && Character.isDigit(Bit_Name.charAt(0)))
      {
        int len;
        // strip the integer suffix characters
        for(len=Bit_Name.length();SYSTEM.TestBit(Macros.CHARS_INT_NUM_ANSIC_SUFFIX,Bit_Name.charAt(len-1),256);len--)
           ;
        valueStrToConvert=Bit_Name.substring(0, len);  //input string
        Val = SysUtilsReplacement.strToBigIntDef(valueStrToConvert, null);
        if(Val!=null)Bit_Name=processRegisterModifications_convertToConst(Macros.TConst.cAND_MASK,RegName,"",Val,BigInteger.ZERO,BigInteger.ZERO, 0);
      }  //if
      Params=RegName + "," + Bit_Name;
    }  //if
    else Params = RegName;
    if(Value.length()!=0)
    {
      Val = null;
      // Only values starting with a digit are parsed. Names and expressions, or numbers that fail
      // to parse, are passed through as text.
      if(Character.isDigit(Value.charAt(0)))
      {
        int len;
        for(len=Value.length();SYSTEM.TestBit(Macros.CHARS_INT_NUM_ANSIC_SUFFIX,Value.charAt(len-1),256);len--)
           ;
        valueStrToConvert=Value.substring(0, len);  //input string
        Val = SysUtilsReplacement.strToBigIntDef(valueStrToConvert, null);
      }
      if(Val==null)Params += "," + Value.toString();
      else
      {
        // Masks are only filled when the width is known. Otherwise both stay zero in the
        // constant's stored data.
        if(RegWdt>0)
          switch($SWITCH_TABLE$com$lorridor$core$macrolanguage$Macros$TCmd()[Cmd.ordinal()])
          {
            case 1 :
              // The clear bits are the complement of the value within the register width. For
              // example, width 8 and value 0x30 give 0xFF xor 0x30 = 0xCF.
              if(RegWdt>0) {ValueSetBits = Val;ValueClrBits= BigInteger.ONE.shiftLeft( RegWdt).subtract(BigInteger.ONE).xor(ValueSetBits);}
              break;
            case 5 :
              ValueSetBits = Val;
              break;
            case 6 :
              ValueClrBits = Val;
              break;
           default:
              break;
          }  //switch  case

        Params = Params +","+ processRegisterModifications_convertToConst(Macros.CMD_2_CONST[Cmd.ordinal()],RegName,Bit_Name, Val, ValueSetBits, ValueClrBits, RegWdt);
      }  //else
    }  //if
    // Text before the parameters, the new parameters, then everything from the closing delimiter
    // on. "setReg8(R, 0x12);" becomes "setReg8(R,C_...);".
    String newLine = SYSTEM.Copy(Line,1,StartParPos-1)+ Params+SYSTEM.Copy(Line,lineParPosEnd,Line.length());
    Line.setLength(0);Line.append(newLine);
  }
}
