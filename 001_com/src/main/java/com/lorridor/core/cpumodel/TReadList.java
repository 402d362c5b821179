/*
 * Reads typed values from a CPU model text file one line at a time, building on the line cursor of
 * TReadListText. Each rd* method does the same steps in order. It skips "--" comment lines while
 * FSkip is set, checks that a line is left, and parses the line at FIndex. It then advances
 * FIndex, so a load error names the offending line. rdHeader, rdPrefAddress64 and rdAfterReset64
 * advance before they validate. The parse helpers readHexInt64, readAccess and readCharac report
 * success through a boxed flag, which the rd* wrappers turn into raiseLoadError exceptions.
 * Callers must read values in the order the file lays them out. The isNext* methods peek for
 * optional "..@" markers.
 */
package com.lorridor.core.cpumodel;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PSINGLE;
import mhc.runtime.pas.SYSTEM_PSMALLINT;

//==========================================================================================
// TReadList
//==========================================================================================
public class TReadList extends TReadListText
{
   //
   //=============================================================
   //public access TReadList
   //=============================================================
   //
   @Override
   public void _init()
   {
      if(_init_called) return; // anti recurse protection
      super._init();
      loadingCpuDbName = new StringBuffer();
   }
   //
   public TReadList()
   {
      _init();
   }
   //
   public void _copy(TReadList _origin)
   {
      super._copy(_origin);
      // Replaces the name in place rather than sharing the origin's buffer, while super._copy
      // shares the line list itself.
      loadingCpuDbName.setLength(0);
      loadingCpuDbName.append(_origin.loadingCpuDbName);
   }
   //
   public Object _clone()
   {
      TReadList dest = new TReadList();
      dest._copy(this);
      return dest;
   }
   //
   public TReadList(TPE_Sts PE_Sts, StringBuffer PathName, StringBuffer ldCPU)
   {
      // The superclass constructor loads PathName into FSLst, and its virtual _init call already
      // reaches this override, so loadingCpuDbName exists before the lines below reset and fill
      // it.
      super(PE_Sts, new StringBuffer().append(PathName), new StringBuffer(""));
      _init();
      loadingCpuDbName.setLength(0);
      loadingCpuDbName.append(ldCPU);
   }
   //
   public long readHexInt64(String s, SYSTEM_PSMALLINT HexResult)
   {
      long Result = 0;
      long r = 0;
      int i = 0;
      int l = 0;
      //
      Result = 0;
      // A hex literal must end in 'h' or 'H', for example "1Fh" gives 31 and "0h" gives 0; any
      // rejected string returns 0 with HexResult left at 1.
      HexResult.val = 1; //no success by default
      //
      if("-1".contentEquals(s))
         {
         // The literal "-1" is accepted as-is without the 'h' suffix and means "no address" to
         // callers such as rdRegAddressName.
         HexResult.val = 0;
         return -1;
         }
      //
      l = s.length();
      //
      if(l < 2)
         return Result; //error - (no success)
      //
      if(SYSTEM.UpCase(s.charAt(l-1)) != 'H')
         return Result; // error (no 'h' at end of string)
      // equal 'h'
      l--;
      // Leading zeros are skipped so they do not count toward the 16-digit limit; for "00FFh", l
      // becomes 4 and i stops at 3.
      for(i = 1; i <= l; i++) //of for
         if(s.charAt(i-1) != '0')
            break;
      //
      if (l-i > 15)
         return Result; //error (no success)
      //
      r = 0;
      // The check above lets through at most 16 significant digits (l-i+1 <= 16); 16 digits with a
      // top digit of 8 or more wrap into a negative long.
      for(; i <= l; i++) //of for
         {
         if ('0' <= s.charAt(i-1) && s.charAt(i-1) <= '9')
            {
            r = (r * 16 + s.charAt(i-1) - '0');
            }
         else
            {
            if ('A' <= s.charAt(i-1) && s.charAt(i-1) <= 'F')
               r = (r * 16 + s.charAt(i-1) - 'A' + 10);
            else
               {
               if ('a' <= s.charAt(i-1) && s.charAt(i-1) <= 'f')
                  r = (r * 16 + s.charAt(i-1) - 'a' + 10);
               else
                  return Result; //error (no success)
               }
            }
         }
      // Every remaining character was a valid hex digit; for "00FFh" the loop gives 15, then
      // 15*16+15 = 255.
      Result = r;
      HexResult.val = 0; //success
      return Result;
   }
   //
   public Set<TCPUDevices> readAccess(StringBuffer s, SYSTEM_PBOOLEAN AccResult)
   {
      // Case-insensitive: "R" gives {d_Read}, "W" gives {d_Write}, and "RW" or "WR" give both; an
      // empty string, any other text or three or more characters give an empty set with AccResult
      // false.
      Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
      boolean s1r=false, s1w=false;
      //
      Result = EnumSet.noneOf(TCPUDevices.class); 
      AccResult.val = false;
      //
      //check for 'r' and 'w'
      //
      if (s.length() > 0)
         {
         s1r = SYSTEM.UpCase(s.charAt(0)) == 'R';
         s1w = SYSTEM.UpCase(s.charAt(0)) == 'W';
         }
      //
      switch (s.length())
      {
      case 0:
         {
         break;
         }
      case 1:
         {
         if (s1r)
            {
            Result = EnumSet.of(TCPUDevices.d_Read);
            AccResult.val = true;
            }
         else
            {
            if (s1w)
               {
               Result = EnumSet.of(TCPUDevices.d_Write);
               AccResult.val = true;
               }
            }
         //
         break;
         }
      // Two characters must be one R and one W in either order; "RR" or "WW" fall through as
      // failures.
      case 2:
         {
         if (s1r)
            {
            if(s.charAt(1) == 'W' || s.charAt(1) == 'w')
               {
               Result = EnumSet.of(TCPUDevices.d_Read, TCPUDevices.d_Write);
               AccResult.val = true;
               }
            }
         else
            {
            if((s.charAt(1) == 'R' || s.charAt(1) == 'r') && s1w)
               {
               Result = EnumSet.of(TCPUDevices.d_Read, TCPUDevices.d_Write);
               AccResult.val = true;
               }
            }
         //
         break;
         }
      } //CASE
      //
      return Result;
   }
   //
   public Set<TCPUDevices> readCharac(String s, SYSTEM_PBOOLEAN AccResult)
   {
      // Parses a space-separated list of feature names, case-insensitive, into the set of their
      // device codes. An empty or blank string yields an empty set with success. The token "NONE"
      // stops parsing and keeps what earlier tokens added. An unknown token throws an exception
      // here instead of returning false.
      Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
      int j=0, k=0, m=0;
      short i=0, len=0;
      Set<TCPUDevices> res = EnumSet.noneOf(TCPUDevices.class);
      char c = 0;
      boolean flag=false;
      StringBuffer tmpStr = new StringBuffer();
      //
      AccResult.val = false;
      //
      res = EnumSet.noneOf(TCPUDevices.class);
      len = (short) s.length();
      //
      for(i=1; i<=len; i++)
         {
         //
         //skip leading separators
         //
         for(; i<=len; i++)	// of for
            {
            // Runs of spaces between tokens are skipped, and the outer i++ steps over the space
            // that ended the previous token.
            if(s.charAt(i-1) != ' ')
               break;
            }
         //
         tmpStr.setLength(0);
         //
         //parse token
         //
         for(; i<=len; i++)	// of for
            {
            // Each character is upper-cased so table lookups match regardless of the case used in
            // the file.
            c = s.charAt(i-1);
            //
            if(c == ' ')
               break;
            //
            tmpStr = new StringBuffer().append(tmpStr).append(SYSTEM.UpCase(c));
            //
            }
         //
         if ("NONE".contentEquals(tmpStr))
            break;
         //
         flag = false;
         //
         //binary search of the feature in the device table
         //
         j=0;
         // Searches indices 0..142 of Devices.TABLE_OF_DEVICES, so the table must hold at least
         // 143 entries sorted by dname in the order SYSTEM.StrCmp uses, or names will be missed.
         k=142;
         do
            {
            m = (j+k) / 2;
            //
            if (new String(tmpStr).contentEquals(Devices.TABLE_OF_DEVICES[m].dname))
               {
               // Marks the matched entry's device code, masked to 0..255, as a one-bit range in
               // res; a repeated token marks the same bit again.
               SYSTEM.SetBitRange(res, Devices.TABLE_OF_DEVICES[m].dev & 0xFF, Devices.TABLE_OF_DEVICES[m].dev & 0xFF, 255);
               //
               if (PEDebug.isFSLdebug())
                  {
                  // Only in FSL debug mode, a feature listed as deprecated queues warning 1312
                  // naming the CPU database being loaded; loading continues.
                  if (TAnyDevice.CPU_DEVICES_DEPRECATED_FEATURES.contains(TAnyDevice.int2cpudev[Devices.TABLE_OF_DEVICES[m].dev & 0xFF]))
                     //
                     ErrorAdapter.enqueueError(1312, new StringBuffer().append(loadingCpuDbName).append(" CPU-DB").toString(), new StringBuffer("CPU-DB Feature \"").append(tmpStr).append("\" is deprecated.").toString());
                  }
               //
               flag = true;
               // Leaves the search on a match; otherwise the bounds narrow until j passes k and
               // flag stays false.
               break;
               }
            //
            if (SYSTEM.StrCmp(new String(tmpStr).toCharArray(), new String(Devices.TABLE_OF_DEVICES[m].dname).toCharArray()) < 0)
               k = m-1;
            else
               j = m+1;
            }
         while (!((j > k)));
         //
         if (!flag)
            throw ExceptionDelphi.Create(new StringBuffer("Unknown CPU-DB feature: ").append(tmpStr).toString());
         }
      //
      Result = TAnyDevice.copyOfEnumSet(res);
      // Reached only when every token was found or "NONE" was met; the set is copied via
      // TAnyDevice.copyOfEnumSet before it is returned.
      AccResult.val = true;
      //
      return Result;
   }
   //
   public void rdHeader(StringBuffer s, boolean ErrorIfNotFound)
   {
      // Reads the next non-empty line as a section header "[name]" and returns the name without
      // brackets in s. With ErrorIfNotFound false, a missing or malformed header returns s empty
      // instead of raising.
      boolean flag = false;
      StringBuffer ss = new StringBuffer();
      //
      if (!ErrorIfNotFound)
         FSLst.add("_@{[(/\\\\end-)))]}@_");
      // In lenient mode a sentinel line was appended so that running off the end meets a line
      // instead of the EOF exception; the finally block removes it on every exit.
      try
         {
         s.setLength(0);
         checkIndex_Exc();
         //
         while (true)
            {
            if (FSkip)
               skipComment();
            //
            if (FSLst.get(FIndex).length() != 0)
               {
               ss.setLength(0);
               ss.append(FSLst.get(FIndex));
               // The cursor moves past the line before it is checked, so a malformed header is
               // consumed and the error text shows the 1-based line number.
               FIndex++;
               //
               flag = ss.length() < 3;
               if(!flag)
                  flag = (ss.charAt(0) != '[') || (ss.charAt(ss.length() - 1) != ']');
               if(flag)
                  {
                  if(ErrorIfNotFound)
                     raiseLoadError(new StringBuffer(" - header corrupted (at line: ").append(String.valueOf(FIndex)).append(')').toString());
                  return;
                  }
               s.setLength(0);
               // Copy is 1-based: from position 2 for length-2 characters, so "[CPU]" gives "CPU".
               s.append(SYSTEM.Copy(new StringBuffer().append(ss),2,ss.length()-2));
               //
               if ((!(ErrorIfNotFound)) && ("_@{[(/\\\\end-)))]}@_".contentEquals(s)))
                  s.setLength(0);
               //
               return;
               }
            // Empty lines between comments and the header are passed over; in strict mode reaching
            // the end raises "EOF not expected".
            FIndex++;
            checkIndex_Exc();
            }
         }
      finally {
         // Removes the sentinel added in lenient mode, whether the method returned or threw.
         if (!ErrorIfNotFound)
            FSLst.delete(FSLst.count()-1);
      }
   }
   //
   public void rdInt(SYSTEM_PLONGINT i)
   {
      // Parses the current line as an integer via SYSTEM.VAL; a nonzero error code raises before
      // FIndex moves, so the error names the bad line.
      int errCode = 0;
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      SYSTEM_PLONGINT errBox = new SYSTEM_PLONGINT(errCode);
      SYSTEM.VAL(new StringBuffer().append(FSLst.get(FIndex)), i, errBox);
      errCode = errBox.val;
      if (errCode != 0)
         raiseLoadError("");
      FIndex++;
   }
   //
   public long rdHexInt64()
   {
      // Parses the current line with readHexInt64, so it accepts "-1" or a literal such as "1Fh";
      // any rejected form raises a load error.
      long Result = 0;
      short HexResult = 0;
      //
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      //
      SYSTEM_PSMALLINT hexBox = new SYSTEM_PSMALLINT(HexResult);
      Result = readHexInt64(FSLst.get(FIndex), hexBox);
      HexResult = hexBox.val;
      if(HexResult != 0)
         raiseLoadError("");
      FIndex++;
      //
      return Result;
   }
   //
   public long rdI64()
   {
      // Parses the current line as a decimal 64-bit integer; any exception from StrToInt64 is
      // printed in FSL debug mode and turned into a load error.
      long Result = 0;
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      //
      try
         {
         Result = SysUtils.StrToInt64(FSLst.get(FIndex));
         }
      catch (Exception e)
      {
         if(PEDebug.isFSLdebug()) e.printStackTrace();
         Result = 0;
         raiseLoadError("");
      }
      FIndex++;
      //
      return Result;
   }
   //
   public long rdComp64()
   {
      // Behaves the same as rdI64 for the current line.
      long Result = 0;
      //
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      //
      try
         {
         Result = SysUtils.StrToInt64(FSLst.get(FIndex));
         }
      catch (Exception e)
      {
         if(PEDebug.isFSLdebug()) e.printStackTrace();
         Result = 0;
         raiseLoadError("");
      }
      FIndex++;
      //
      return Result;
   }
   //
   public long rdCard2I64()
   {
      // Like rdI64, but the value must also lie between 0 and Utils_System.ALLBITS32.
      long Result = 0;
      //
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      //
      try
         {
         Result = SysUtils.StrToInt64(FSLst.get(FIndex));
         if ((Result < 0) || (Result > Utils_System.ALLBITS32))
            raiseLoadError("unsinged 32 bit literal out of size");        
         }
      catch (Exception e)
      {
         if(PEDebug.isFSLdebug()) e.printStackTrace();
         Result = 0;
         raiseLoadError("");
      }
      FIndex++;
      //
      return Result;
   }
   //
   public void rdSingle(SYSTEM_PSINGLE i)
   {
      // Same pattern as rdInt, with SYSTEM.VAL writing a single-precision value into the box.
      int errCode = 0;
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      //
      SYSTEM_PLONGINT errBox = new SYSTEM_PLONGINT(errCode);
      SYSTEM.VAL(new StringBuffer().append(FSLst.get(FIndex)), i, errBox);
      errCode = errBox.val;
      if (errCode != 0)
         raiseLoadError("");
      FIndex++;
   }
   //
   public void rdDbl(SYSTEM_PDOUBLE i)
   {
      // Same pattern as rdInt, for a double-precision value.
      int errCode = 0;
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      //
      SYSTEM_PLONGINT errBox = new SYSTEM_PLONGINT(errCode);
      SYSTEM.VAL(new StringBuffer().append(FSLst.get(FIndex)), i, errBox);
      errCode = errBox.val;
      if (errCode != 0)
         raiseLoadError("");
      FIndex++;
   }
   //
   public void rdName(StringBuffer s)
   {
      // Reads the current line verbatim as a name; no parse error is possible.
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      s.setLength(0);
      s.append(FSLst.get(FIndex));
      FIndex++;
      // A lone "-" in the file stands for "no name", which rdRegAddressName and rdRegNameAddress
      // turn into -1.
      if ("-".contentEquals(s))
         s.setLength(0);
   }
   //
   public void rdAccess(Set<TCPUDevices> d)
   {
      // Reads an access code such as "R", "W" or "RW" from the current line into d.
      StringBuffer s = new StringBuffer();
      boolean AccResult = false;
      //
      if (FSkip)
         skipComment();
      checkIndex_Exc();
      s.setLength(0);
      s.append(FSLst.get(FIndex));
      //
      SYSTEM_PBOOLEAN accBox = new SYSTEM_PBOOLEAN(AccResult);
      // d is cleared and refilled before the check, so on failure the caller's set is left empty.
      d.clear();
      d.addAll(readAccess(new StringBuffer().append(s), accBox));
      AccResult = accBox.val;
      //
      if(!AccResult)
         raiseLoadError(new StringBuffer("invalid access: \"").append(s).append('"').toString());
      // The cursor advances only after a valid access code.
      FIndex++;
   }
   //
   public void rdCharac(Set<TCPUDevices> d)
   {
      // Reads a line of feature names into d via readCharac.
      StringBuffer s = new StringBuffer();
      boolean AccResult = false;
      //
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      s.setLength(0);
      s.append(FSLst.get(FIndex));
      //
      SYSTEM_PBOOLEAN accBox = new SYSTEM_PBOOLEAN(AccResult);
      d.clear();
      // An unknown name makes readCharac throw its own "Unknown CPU-DB feature" exception before
      // the check below.
      d.addAll(readCharac(s.toString(), accBox));
      AccResult = accBox.val;
      //
      if (!AccResult)
         raiseLoadError(new StringBuffer("unsupported device characteristic: \"").append(s).append('"').toString());
      FIndex++;
   }
   //
   public long rdPrefAddress64(StringBuffer pref)
   {
      // Reads an address that may carry a prefix. A plain line is parsed with readHexInt64 and
      // leaves pref empty. A line starting with 'P' uses its second character as a delimiter, puts
      // the text up to the next delimiter into pref and parses the rest as hex.
      long Result = 0;
      StringBuffer s = new StringBuffer();
      int i = 0, l=0;
      char c = 0;
      short HexResult = 0;
      //
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      s.setLength(0);
      s.append(FSLst.get(FIndex));
      // The cursor is advanced before validation, so errors here report the index after the
      // offending line.
      FIndex++;
      //
      l = s.length();
      if(l < 2)
         raiseLoadError("");
      pref.setLength(0);
      //
      if (s.charAt(0) == (char) 80) //'P'
         {
         // Whatever character follows 'P' is the delimiter, so quotes or any other symbol can
         // enclose the prefix.
         c = s.charAt(1);
         //
         for(i=3; i<l; i++)	// of for
            {
            // The scan stops at the closing delimiter; without one i reaches l and the length
            // check below fails.
            if(s.charAt(i-1) == c)
               break;
            StringBuffer prefTmp = new StringBuffer();
            prefTmp.append(pref).append(s.charAt(i-1));
            pref.setLength(0);
            pref.append(prefTmp);
            }
         //
         if(l-i < 2)
            raiseLoadError("");
         // At least two characters must follow the delimiter, a digit and the 'h'. For "P'ab'1Fh",
         // pref is "ab", i stops at 5, and Copy from position 6 leaves "1Fh", which is 31.
         StringBuffer rest = SYSTEM.Copy(new StringBuffer().append(s),i+1,s.length());
         s.setLength(0);
         s.append(rest);
         }
      //
      SYSTEM_PSMALLINT hexBox = new SYSTEM_PSMALLINT(HexResult);
      Result = readHexInt64(s.toString(), hexBox);
      HexResult = hexBox.val;
      //
      if(HexResult != 0)
         raiseLoadError("");
      //
      return Result;
   }
   //
   public long rdAfterReset64(TRefAfterReset kind)
   {
      // Reads a register's after-reset entry. It fills kind and returns the numeric value, which
      // is 0 for the special kinds.
      long Result = 0;
      StringBuffer s = new StringBuffer();
      //
      if(FSkip)
         skipComment();
      checkIndex_Exc();
      s.setLength(0);
      s.append(FSLst.get(FIndex));
      FIndex++;
      //
      if (s.length() < 1)
         raiseLoadError("");
      //
      Result = 0;
      // A leading '-' selects a special kind by its second character alone: '1' not defined, '2'
      // chip-select dependent, '3' write-only; any other digit raises.
      if(s.charAt(0) == '-')
         {
         if (s.charAt(1) == '1')
            kind.val = Modeldev.TAfterReset.ar_NotDefined;
         else
            {
            if (s.charAt(1) == '3')
               kind.val = Modeldev.TAfterReset.ar_WriteOnly;
            else
               {
               if (s.charAt(1) == '2')
                  kind.val = Modeldev.TAfterReset.ar_ChipSelectDependent;
               else
                  raiseLoadError("unsupported after reset kind");
               }
            }
         }
      else
         {
         // Otherwise the line is a decimal value; a line that StrToInt64 rejects raises
         // "unsupported after reset value".
         kind.val = Modeldev.TAfterReset.ar_Value;
         try
            {
            Result = SysUtils.StrToInt64(s.toString());
            }
         catch (Exception ee)
         {
            if(PEDebug.isFSLdebug()) ee.printStackTrace();
            raiseLoadError("unsupported after reset value");
         }
         }
      //
      return Result;
   }
   //
   public long rdRegAddressName(StringBuffer s)
   {
      // Reads a hex address line followed by a name line; a "-" name turns the result into -1
      // whatever the address was.
      long Result = 0;
      //
      Result = rdHexInt64();
      rdName(s);
      //
      if (s.length()==0)
         Result = -1;
      //
      return Result;
   }
   //
   public long rdRegNameAddress(StringBuffer s)
   {
      // Same as rdRegAddressName with the name line read before the address line.
      long Result = 0;
      //
      rdName(s);
      Result = rdHexInt64();
      //
      if (s.length()==0)
         Result = -1;
      //
      return Result;
   }
   //
   public boolean isNextOptionalInfo(String NAME)
   {
      // Tests whether the current line is exactly "..@" followed by NAME. It consumes the line
      // only on a match, so a section that may be absent can be probed without moving the cursor.
      // The end-of-list check returns false without raising, but when FSkip is on, skipComment
      // runs first and does its own index check.
      boolean Result = false;
      Result = false;
      //
      if(FSkip)
         skipComment();
      //
      if(FIndex >= FSLst.count())
         return Result; // EOF
      //
      if(new String(FSLst.get(FIndex)).contentEquals(new StringBuffer("..@").append(NAME)))
         {
         FIndex++;
         Result = true;
         }
      //
      return Result;
   }
   //
   public boolean isNextSpecial()
   {
      // Each isNext* method probes for one fixed marker name through isNextOptionalInfo.
      return isNextOptionalInfo("specialRegisters");
   }
   //
   public boolean isNextExternalClock()
   {
      return isNextOptionalInfo("externalClockInput");
   }
   //
   public boolean isNextValidityMask()
   {
      return isNextOptionalInfo("VM");
   }
   //
   public boolean isNextBitInformation()
   {
      return isNextOptionalInfo("bitInformation");
   }
   //
   public boolean isNextCooperative()
   {
      return isNextOptionalInfo("cooperativeDevices");
   }
   //
   //=============================================================
   //variables TReadList
   //=============================================================
   //
   //name of the CPU database being loaded (used in warnings)
   StringBuffer loadingCpuDbName;
   //
   //
}
