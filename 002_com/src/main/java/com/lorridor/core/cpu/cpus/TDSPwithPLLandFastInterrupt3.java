/*
 * Extends the PLL-equipped DSP model with three fast-interrupt priority choices, which it maps to
 * the codes 0x1000, 0x1001 and 0x1111. It also rejects setups where a fast code is reused across
 * vectors, or where a fast and a non-fast priority are mixed on shared routines. getIntPriorList
 * offers the fast names, and getSelPriorityValue turns a chosen name into the code. checkInterrupt
 * and checkSharedInterruptPriorities later compare those codes, using the inherited interruptUsers
 * map of vector name to users.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;

public class TDSPwithPLLandFastInterrupt3 extends TDSPwithPLL
{

  /**
   * Returns at once when _init_called is already set; otherwise it leaves all setup to the parent.
   */
  public void _init()
  {
    if( _init_called )
      return;
    super._init();
  }

  public TDSPwithPLLandFastInterrupt3()
  {
    _init();
  }

  public void _copy( TDSPwithPLLandFastInterrupt3 _origin )
  {
    super._copy( _origin );
  }

  /**
   * Builds a blank instance with the no-argument constructor, then fills it from this one through
   * _copy.
   */
  @Override
  public Object _clone()
  {
    TDSPwithPLLandFastInterrupt3 dest = new TDSPwithPLLandFastInterrupt3();
    dest._copy(this);
    return dest;
  }

  public TDSPwithPLLandFastInterrupt3( String CompName, TPE_Sts PE_Sts )
  {
    super( CompName, PE_Sts );
    _init();
  }

  public TDSPwithPLLandFastInterrupt3( String CompName,
                                      TPE_Sts PE_Sts,
                                      int NoBean )
  {
    super( CompName,
           PE_Sts,
           NoBean );
    _init();
  }

  public TStringList getIntPriorList( String          IntName,
                                      int             Pocet,
                                      TPLimit         Limits )
  {
    TStringList Result = null;
    Result = super.getIntPriorList(IntName,Pocet,Limits);
    // With no choices, or exactly one fixed level (e.g. Pocet 1 with from 3 and till 3), the
    // parent list is returned without the fast entries.
    if( (Pocet == 0) || ((Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill())) )
      return Result;
    Result.add("fast interrupt 0".toString());
    Result.add("fast interrupt 1".toString());
    Result.add("fast interrupt".toString());
    return Result;
  }

  public int getSelPriorityValue( String          Priority,
                                  int             Pocet,
                                  TPLimit         Limits )
  {
    int Result = 0;
    // Only the single-fixed-level case bypasses the fast names, so Pocet 0 still reaches the name
    // lookup below.
    if( (Pocet == 1) && (Limits.getCurFrom() == Limits.getCurTill()) )
      Result = super.getSelPriorityValue(Priority,Pocet,Limits);
    else {
    // 0x1111 also has the 0x1000 bit set, which is the bit checkSharedInterruptPriorities
    // compares.
    if( "fast interrupt 0".contentEquals(Priority) ) Result = 0x1000;
    else if( "fast interrupt 1".contentEquals(Priority) ) Result = 0x1001;
    else if( "fast interrupt".contentEquals(Priority) ) Result = 0x1111;
    else {
      Result = super.getSelPriorityValue(Priority,Pocet,Limits);
      return Result;
    }
    }
    return Result;
  }

  public String checkInterrupt( TIntrItem ownerItem, String intVector )
  {
    String Result = super.checkInterrupt(ownerItem,intVector);
    // An empty string means the parent found no error, and only then is the fast-code check made.
    if (Result.length() == 0) {
      /* check for interrupt priority match with previously defined users */
      Collection<TInterruptUser> selIntUsers = interruptUsers.get(intVector);
      if( selIntUsers != null) {
        // Only 0x1000 and 0x1001 are tracked, so a vector using 0x1111 is never reported as a
        // sharing error here.
        boolean ivUsesFastPrior0 = false, ivUsesFastPrior1 = false;
        for( TInterruptUser user : selIntUsers ) {
          if (user.reqPriority == 0x1000)
            ivUsesFastPrior0 = true;
          else if (user.reqPriority == 0x1001)
            ivUsesFastPrior1 = true;
        }
        if (ivUsesFastPrior0 || ivUsesFastPrior1) {
          for( Collection<TInterruptUser> intUsers : interruptUsers.values() ) {
            // Reference comparison skips the vector's own collection, so several users of one
            // vector may share a fast code.
            if (intUsers == selIntUsers)
              continue;
            for( TInterruptUser user : intUsers ) {
              // Returns the first conflict found; the same fast code on any other vector is an
              // error.
              if (user.reqPriority == 0x1000) {
                if (ivUsesFastPrior0)
                  return "Fast interrupt 0 priority sharing error, it is already used by another interrupt vector";
              } else if (user.reqPriority == 0x1001) {
                if (ivUsesFastPrior1)
                  return "Fast interrupt 1 priority sharing error, it is already used by another interrupt vector";
              }
            }
          }
        }
      }
    }
    return Result;
  }

  public boolean isSharedInterruptPrioritiesCheckSupported()
  {
    return true;
  }

  public String checkSharedInterruptPriorities( TIntrItem IV1Itm, TIntrItem IV2Itm )
  {
    // Only the 0x1000 bit is compared; e.g. 0x1001 with 0x1111 passes, but 0x1000 with a code
    // lacking that bit fails. If either item has no priority, the check passes.
    if ((IV1Itm.FIntPriority != null) && (IV2Itm.FIntPriority != null) &&
      (IV1Itm.FIntPriority.FSelPriority & 0x1000) != (IV2Itm.FIntPriority.FSelPriority & 0x1000))
      return "Error in selected interrupt priority for shared interrupt routines, fast interrupt must be handled separatelly.";
    return "";
  }

}
