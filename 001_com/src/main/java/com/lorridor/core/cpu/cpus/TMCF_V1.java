/*
 * CPU model whose interrupt priorities are integers read as level*100 plus ten times the priority
 * within the level, with a remainder of 35 marking the level's midpoint. getIntPriorList and
 * getIntPriority4DisplayOnly turn such values into text, and getSelPriorityValue parses that text
 * back. The event-priority methods compare events against the interrupt's level alone. For the
 * three-slot case, level 6 priorities 6 and 7 (values 660 and 670) are offered beside the current
 * limit, and checkInterrupt stops two interrupt users from sharing either value. The model also
 * narrows the clock-source list when ECLK is off and reports a 24-bit total address range.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import mhc.runtime.pas.SYSTEM;

public class TMCF_V1 extends TCpuUniversal_ADC 
{
  /**
   * Returns early once _init_called is set; otherwise defers to the inherited _init.
   */
  public void _init()
  {
    if( _init_called ) 
      return;

    super._init(); 
  }

  public TMCF_V1() 
  {
    super();
    _init();
  }

  public void _copy( TMCF_V1 _origin )
  {
    super._copy( _origin );
  }

  /**
   * Builds a fresh instance with the no-argument constructor and copies this object's state into
   * it through _copy.
   */
  public Object _clone()
  {
    TMCF_V1 dest = new TMCF_V1();
    dest._copy( this );
    return dest;
  }

// **************************************************************
  public TMCF_V1( StringBuffer CompName, TPE_Sts PE_Sts )
   { super( new StringBuffer().append(CompName), PE_Sts ); _init(); }
// **************************************************************
  public TMCF_V1( StringBuffer CompName, TPE_Sts PE_Sts, final int NoBean )
   { super( new StringBuffer().append(CompName), PE_Sts, NoBean ); _init(); }
// **************************************************************

// .....
  public TStringList getIntPriorList( String IntName, int Pocet, TPLimit Limits )
  {
    TStringList Result = null;
    short ii = 0;
    // Only the one- and three-slot cases are handled here; any other count goes to the inherited
    // list.
    if( ( Pocet == 1 ) || ( Pocet == 3 ) )
    {
      // The current limit position is saved so the debug checks below, which advance it, can be
      // undone at the end.
      ii = (short)Limits.getCurPos();

      Result = DevsProc.default_getPriorList( 0, null, false, false );
      // the level is known from Limits.getCurFrom()
      DelphiSystem.Assert( Limits.getCurFrom() == Limits.getCurTill(), "TMCF_V1.getIntPriorList: Limits.getCurFrom = Limits.getCurTill" );
      // A remainder of 35 marks the midpoint form, e.g. 635 gives "level 6, midpoint priority
      // within level".
      if( (Limits.getCurFrom() % 100) == 35 )
      {
        Result.add( new StringBuffer("level ")
                        .append( (String.valueOf(Limits.getCurFrom() / 100)) )
                        .append( ", "
                                 + "midpoint priority within level" ).toString() );
      }
      else
      {
        DelphiSystem.Assert( (Limits.getCurFrom() % 10) == 0, "TMCF_V1.getIntPriorList: Limits.getCurFrom mod 10 = 0" );
        // Level is the hundreds digit and priority the tens digit, e.g. 430 gives "level 4,
        // priority within level 3".
        Result.add( new StringBuffer("level ")
                        .append( (String.valueOf(Limits.getCurFrom() / 100)) )
                        .append( ", "
                                 + "priority within level " )
                        .append( (String.valueOf((Limits.getCurFrom() / 10) % 10)) ).toString() );
      }

      // additional level 6 priorities
      if( Pocet == 3 )
      {
        // In debug mode the next two limit entries must hold exactly 660 and 670; a mismatch is
        // only logged, not rejected.
        if( PEDebug.isFSLdebug() )
        {
          Limits.incCurPos();
          if( (Limits.getCurFrom() != 660) || (Limits.getCurTill() != 660) )
            Utils_Console.logConsole_Internal( new StringBuffer("Invalid MCFV1 CPUDB ")
                                  .append( getNodeNameWithType() )
                                  .append( ", "
                                           + "expected priority 660 for interrupt vector " )
                                  .append( IntName ).toString() );
          Limits.incCurPos();
          if( (Limits.getCurFrom() != 670) || (Limits.getCurTill() != 670) )
            Utils_Console.logConsole_Internal( new StringBuffer("Invalid MCFV1 CPUDB ")
                                  .append( getNodeNameWithType() )
                                  .append( ", "
                                           + "expected priority 670 for interrupt vector " )
                                  .append( IntName ).toString() );
        }
        // These two entries are added whatever the debug check found.
        Result.add( new StringBuffer("level ")
                        .append( "6, " )
                        .append( "priority within level " )
                        .append( '6' ).toString() );
        Result.add( new StringBuffer("level ")
                        .append( "6, " )
                        .append( "priority within level " )
                        .append( '7' ).toString() );
      }
      // Without this restore the caller would see the position moved two steps on in debug mode.
      Limits.setCurPos( (int)ii );  // restore original position
    }
    else
      Result = super.getIntPriorList( IntName.toString(), Pocet, Limits );
    return Result;
  }

// accepted forms: 'level N, priority within level M' and 'level N, midpoint priority within level'
// .....
  public int getSelPriorityValue( String Priority, int Pocet, TPLimit Limits )
  {
    int Result = 0;
    short ii = 0;

    // Midpoint form: 6 + 30 + 3 = 39 characters whose last 30 are the midpoint phrase; the level
    // digit at index 6 plus "35" is passed on, e.g. "level 6, midpoint priority within level"
    // becomes "635".
    if( Priority.length() == "level ".length() + "midpoint priority within level".length() + 3
              && "midpoint priority within level".contentEquals(  SYSTEM.Copy( new StringBuffer(Priority)
                                    , Priority.length() - "midpoint priority within level".length() + 1,
                                    "midpoint priority within level".length() )) )
      Result = super.getSelPriorityValue( new StringBuffer().append(Priority.charAt( "level ".length() + 1 - 1)).append( '3' ).append( '5' ).toString(), Pocet, Limits );
    else if( (Priority.length() == ("level ".length() + "priority within level ".length() + 2 + 2))
              && Priority.toString().startsWith( "level "))
    {
      // Plain form is 32 characters starting with "level "; the level digit, the last character
      // and a trailing 0 are joined, e.g. "level 4, priority within level 3" becomes "430".
      Result = super.getSelPriorityValue( new StringBuffer().append(Priority.charAt( "level ".length() + 1 - 1)).append(  Priority.charAt( Priority.length() - 1) ).append( '0' ).toString(), Pocet, Limits );
    }
    else
    if( Pocet == 3 )
    {
      // Named priorities are handled only in the three-slot case; the position is saved so it can
      // be restored at the end.
      ii = (short)Limits.getCurPos();
      // Debug check that the two entries after the current one are exactly 660 and 670, then the
      // position steps back over both advances.
      if( PEDebug.isFSLdebug() )
      {
        Limits.incCurPos();
        if( (Limits.getCurFrom() != 660) || (Limits.getCurTill() != 660) )
          DelphiSystem.Assert( false, "TMCF_V1.getSelPriorityValue: (Limits.getCurFrom = 660) and (Limits.getCurTill = 660)" );
        Limits.incCurPos();
        if( (Limits.getCurFrom() != 670) || (Limits.getCurTill() != 670) )
          DelphiSystem.Assert( false, "TMCF_V1.getSelPriorityValue: (Limits.getCurFrom = 670) and (Limits.getCurTill = 670)" );
        Limits.setCurPos( Limits.getCurPos() - 2 );
      }
      // "medium priority" maps to the inherited minimal value, while "high" and "maximal" map
      // directly to 660 and 670; other names go to the inherited lookup.
      if( "medium priority".contentEquals(Priority) )
        Result = super.getSelPriorityValue( "minimal priority", Pocet, Limits );
      else
      if( "high priority".contentEquals(Priority) )
        Result = 660;
      else
      if( "maximal priority".contentEquals(Priority) )
        Result = 670;
      else
        Result = super.getSelPriorityValue( Priority.toString(), Pocet, Limits );
      Limits.setCurPos( (int)ii );
    }
    else
      Result = super.getSelPriorityValue( Priority.toString(), Pocet, Limits );
    return Result;
  }


// .....
  public int getSelEventPriorityValue( String Priority, int Pocet, TPLimit Limits
                 , int IntrPriority,
                 StringBuffer WarnMsg )
  {
    // Interrupt priorities are reduced to their level before the inherited check, e.g. 635 becomes
    // 6; zero and negative values pass unchanged.
    if( IntrPriority > 0 )
      IntrPriority /= 100;
    return super.getSelEventPriorityValue( Priority.toString(), Pocet, Limits, IntrPriority, WarnMsg );
  }

  public int getSameAsIntEventPriority( int Pocet, TPLimit Limits, int IntrPriority )
  {
    // Integer division keeps only the level, e.g. 670 yields 6.
    return IntrPriority / 100;
  }

  public boolean isEventPriorGtrThanIntrPrior( int EventPriority, int IntrPriority )
  {
    // An event at the same level as the interrupt already counts as greater, e.g. event 6 against
    // 660 returns true.
    if( EventPriority >= (IntrPriority / 100) )
      return true;
    return false;
  }


// .....
 public String checkInterrupt( TInspItem Item, String IntDevice )
 {
   StringBuffer Result = new StringBuffer();
   TInspItem IntPrior66Item = null;
   TInspItem IntPrior67Item = null;
   TInterruptUser IntrUser = null;
   int IntInd = 0;
   int Ind = 0;
   int INDEX = 0;

   Result.setLength(0);
   // The level-6 sharing check runs only when the inherited check reported no error.
   Result.append( super.checkInterrupt(Item, IntDevice.toString()) );
   if( Result.length() == 0 )
   {
     // A device not found among InterruptUsers gets no further check.
     IntInd = InterruptUsers.indexOf( IntDevice.toString() );
     if( IntInd >= 0 )
     {
       IntPrior66Item = null;
       IntPrior67Item = null;
       Ind = 0;
       // walk all other users downwards, the checked device is processed last
       INDEX = InterruptUsers.count();
       // Each pass decrements INDEX; IntInd is skipped on the way down and handled by the pass
       // where INDEX reaches -1, e.g. with three users and IntInd 1 the order is 2, 0, 1.
       do
       {
         if( --INDEX < 0 )
           Ind = IntInd;
         else
           if( INDEX == IntInd )
             continue;
           else
             Ind = INDEX;
         // Each user entry heads a chain linked by Next; only the first 660 or 670 entry in a
         // chain is looked at, since both branches break.
         IntrUser = (TInterruptUser)InterruptUsers.getObject( Ind );
         while( IntrUser != null )
         {
           if( IntrUser.Priority == 660 )
           {
             // Other users only record that the slot is taken; an error arises only when the
             // checked device, visited last, finds the slot already recorded by an earlier user.
             if( (IntPrior66Item != null) && (Ind == IntInd) )
             {
               Result.setLength(0);
               Result.append( "Interrupt priority level 6, priority 6, sharing error, "
                            + "it is already used by another interrupt vector" );
               return Result.toString();
             }
             IntPrior66Item = IntrUser.Item;
             break;
           }
           if( IntrUser.Priority == 670 )
           {
             if( (IntPrior67Item != null) && (Ind == IntInd) )
             {
               Result.setLength(0);
               Result.append( "Interrupt priority level 6, priority 7 sharing error, "
                            + "it is already used by another interrupt vector" );
               return Result.toString();
             }
             IntPrior67Item = IntrUser.Item;
             break;
           }
           IntrUser = IntrUser.Next;
         } // while
       } while( INDEX >= 0 );
     }
   }
   return Result.toString();
 }


// .....
  public String getIntPriority4DisplayOnly( int PriorityValue )
  {
    StringBuffer Result = new StringBuffer();

    // Text is built the same way as in getIntPriorList; negative values fail the assertion.
    DelphiSystem.Assert(  PriorityValue >= 0, "TMCF_V1.getIntPriority4DisplayOnly: PriorityValue >= 0" );

    if( (PriorityValue % 100) == 35 )
    {
      Result.setLength(0);
      Result.append("level ");
      Result.append( (String.valueOf(PriorityValue / 100)) );
      Result.append(", ");
      Result.append( "midpoint priority within level" );
    }
    else
    {
      DelphiSystem.Assert( (PriorityValue % 10) == 0, "TMCF_V1.getIntPriority4DisplayOnly: PriorityValue mod 10 = 0" );

      Result.setLength(0);
      Result.append("level ");
      Result.append( (String.valueOf(PriorityValue / 100)) );
      Result.append(", ");
      Result.append( "priority within level " );
      Result.append( (String.valueOf((PriorityValue / 10) % 10)) );
    }
    return Result.toString();
  }


// .....
  public TStringList getSystemClockSpeed()
  {
    TStringList Result = null;
    // With a speed-mode list the inherited list is used; otherwise Internal Clock is always
    // offered and External Clock only when ECLK is true.
    if( SpeedModeList )
      Result = super.getSystemClockSpeed();
    else
    {
      Result = new TStringList();
      if( getBoolPropValue( "ECLK" ) )
        Result.add( "External Clock" );
      Result.add( "Internal Clock" );
    } // if
    return Result;
  }

// .....
  public void setSystemClockSpeed( int INDEX )
  {
    // Without ECLK the External Clock entry is absent, so index 1, the internal clock in that
    // short list, becomes 2, its position when both entries are listed.
    if( !SpeedModeList && !getBoolPropValue("ECLK") && (INDEX == 1) )
      INDEX++;
    super.setSystemClockSpeed( INDEX );
  }

// .....
  public String getPinSpecificSettingsHint()
  {
   return "Other specific pin options, such as Slew rate and Drive strength, can be set in CPU "
             + "Inspector - Internal peripherals - I/O module.";
  }

// .....
  public TMemoryDef getTotalMemory()
  {
    // Covers addresses 0 through 0x00FFFFFF, a 24-bit range.
    return new TMemoryDef( 0, 0x00FFFFFF, (byte)0x08, 0, null );
  }


} // class TMCF_V1
