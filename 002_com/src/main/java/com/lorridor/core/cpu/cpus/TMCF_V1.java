/*
 * Adapts the inherited ADC-capable CPU model to a scheme that stores an interrupt priority as
 * level*100 plus either priority*10 or 35 for the midpoint. So 430 is level 4, priority 3, and 435
 * is the level 4 midpoint. getIntPriorList and getIntPriority4DisplayOnly turn such numbers into
 * text, and getSelPriorityValue parses that text back into the numeric form the inherited lookup
 * expects. The event-priority methods compare only the level, found by dividing by 100.
 * Three-entry lists also offer the fixed values 660 and 670, and checkInterrupt stops two vectors
 * from both claiming either one.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.cpumodel.TCpuUniversal_ADC;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

import java.util.Collection;
import java.util.Iterator;

import mhc.runtime.pas.SYSTEM;

public class TMCF_V1 extends TCpuUniversal_ADC {

	/**
	 * Guarded by _init_called, so the repeated calls made from every constructor in the chain run
	 * the inherited setup only once.
	 */
	public void _init(){
		if (_init_called) return;
		super._init();
		

	} //_init

	public TMCF_V1(){
		_init();
	}

	/**
	 * Adds no state of its own; all copying is inherited.
	 */
	public void _copy(TMCF_V1 _origin){
		super._copy(_origin);

	} //_copy

	/**
	 * Builds a fresh instance through the no-argument constructor and then copies state with
	 * _copy.
	 */
	@Override
	public Object _clone(){
		TMCF_V1 _newobj = new TMCF_V1();
		_newobj._copy(this);
		return _newobj;
	} //_clone


	public TMCF_V1(String CompName, TPE_Sts PE_Sts){
		super( CompName, PE_Sts);
		_init();

	} //Create


	public TMCF_V1(String CompName, TPE_Sts PE_Sts, int NoBean){
		super( CompName, PE_Sts,  NoBean );
		_init();

	} //Create
 
  //********************************************************************************************

	@Override
	public TStringList  getIntPriorList( String  IntName,  int  Pocet,   
                                           TPLimit  Limits ){

		TStringList Result = null;

		short SavedPos = 0;

		// Only one- or three-entry lists are built here; other counts use the inherited list. The
		// current limit must hold a single value (From equals Till), and that value becomes the
		// first entry.
		if((Pocet == 1) || (Pocet == 3)){
   		   // The cursor is saved because the debug check below advances it. It is restored before
   		   // returning, so callers see Limits unchanged.
   		   SavedPos = (short)( Limits.getCurPos() );
   		   Result = DevsProc.default_getPriorList( 0, null, false, false );
   		   DelphiSystem.Assert( Limits.getCurFrom() == Limits.getCurTill() , "TMCF_V1.getIntPriorList: Limits.getCurFrom = Limits.getCurTill" );
   		   // Example: 435 % 100 is 35, giving "level 4, midpoint priority within level". 430 gives
   		   // "level 4, priority within level 3" because (430 / 10) % 10 is 3.
   		   if ( (Limits.getCurFrom() % 100) == 35){
              Result.add( "level " + String.valueOf( Limits.getCurFrom() / 100 ) + ", midpoint priority within level" );
   		   }
   		   else{
              DelphiSystem.Assert( (Limits.getCurFrom() % 10) == 0, "TMCF_V1.getIntPriorList: Limits.getCurFrom mod 10 = 0" );
              Result.add( "level " + String.valueOf( Limits.getCurFrom() / 100 ) + ", priority within level " + String.valueOf( (Limits.getCurFrom() / 10) % 10 ) );
   		   }
   		   if( Pocet == 3 ){ // adds the 660 and 670 priorities
   			   // Only in debug mode are the next two limit entries checked to be exactly 660 and
   			   // 670. A mismatch is logged, not raised, and the two text entries are added either
   			   // way.
   			   if (PEDebug.isFSLdebug()){
			       Limits.incCurPos();
		      	   if (Limits.getCurFrom() != 660 || Limits.getCurTill() != 660){
				       Utils_Console.logConsoleError_Internal("Invalid MCFV1 CPUDB " + this.getNodeNameWithType() +", expected priority 660 for interrupt vector " + IntName);
		      	   }
			       Limits.incCurPos();
		      	   if (Limits.getCurFrom() != 670 || Limits.getCurTill() != 670){
				       Utils_Console.logConsoleError_Internal("Invalid MCFV1 CPUDB " + this.getNodeNameWithType() +", expected priority 670 for interrupt vector " + IntName);
		      	   }
   			   }
   			   Result.add( "level 6, priority within level 6" );
   			   Result.add( "level 6, priority within level 7" );
   		   }
   		   Limits.setCurPos( SavedPos ); // restore the original position
		}
		else{
		   Result = super.getIntPriorList(  IntName,  Pocet,   Limits  );
		}

		return Result;


	} //getIntPriorList 

  //********************************************************************************************

	@Override
	public int getSelPriorityValue( String Priority,  int Pocet,
                                    TPLimit Limits)   {

		int Result = 0  ;

		short SavedPos = 0;

		// Parses text made by getIntPriorList back into a number. A 39-character string ending in
		// the midpoint phrase keeps the level digit at index 6 and appends 35, so "level 4,
		// midpoint priority within level" passes "435" to the inherited lookup. The Copy start
		// argument is one-based, hence the +1.
		if( (Priority.length() == "level ".length() + "midpoint priority within level".length() + 3) && ("midpoint priority within level".contentEquals(SYSTEM.Copy( Priority, Priority.length() - "midpoint priority within level".length() + 1, "midpoint priority within level".length() ) )) ){
			Result = super.getSelPriorityValue( "" + (Priority.charAt( "level ".length()+1 - 1)) + "35", Pocet, Limits);
		}
		else{
		   // A 33-character string starting with "level " is rebuilt from its level digit, its
		   // last character and "0": "level 4, priority within level 3" gives "430". Both parses
		   // assume a single-digit level and priority.
		   if( (Priority.length() == ("level ".length() + "priority within level ".length() + 2 + 2)) && (Priority.startsWith( "level " )) ){
			   Result = super.getSelPriorityValue( "" + (Priority.charAt( "level ".length()+1 - 1)) + (Priority.charAt( Priority.length() - 1 )) + "0", Pocet, Limits);
		   }
		   else{
		      // Named priorities on a three-entry list: "medium" takes the inherited "minimal
		      // priority" value, "high" is 660 and "maximal" is 670. Any other name goes to the
		      // inherited lookup.
		      if( Pocet == 3){
   		         SavedPos = (short)( Limits.getCurPos() );
			     // The debug check requires positions +1 and +2 to hold 660 and 670, then steps
			     // back by two. SavedPos is restored afterwards whichever name matched.
			     if (PEDebug.isFSLdebug()){
  			         Limits.incCurPos();
			      	 if (Limits.getCurFrom() != 660 || Limits.getCurTill() != 660){
			             DelphiSystem.Assert(false, "TMCF_V1.getSelPriorityValue: (Limits.getCurFrom = 660) and (Limits.getCurTill = 660)");
			      	 }
  			         Limits.incCurPos();
			      	 if (Limits.getCurFrom() != 670 || Limits.getCurTill() != 670){
			             DelphiSystem.Assert(false, "TMCF_V1.getSelPriorityValue: (Limits.getCurFrom = 670) and (Limits.getCurTill = 670)");
			      	 }
			         Limits.setCurPos( Limits.getCurPos()-2 );
			     }
			     if         (  "medium priority".contentEquals(Priority)){ Result = super.getSelPriorityValue("minimal priority", Pocet, Limits);
		         }else if  (    "high priority".contentEquals(Priority)){ Result = 660;
		         }else if  ( "maximal priority".contentEquals(Priority)){ Result = 670;
		         }else Result = super.getSelPriorityValue( Priority, Pocet, Limits);
		         Limits.setCurPos( SavedPos );
		      }
		      else{
			    Result = super.getSelPriorityValue( Priority, Pocet, Limits);
			  }
			}
		}
		return Result;


	} //getSelPriorityValue

	@Override
	public int getSelEventPriorityValue( String Priority,  int Pocet,   TPLimit Limits,
                                                int IntrPriority, StringBuffer WarnMsg)  {

		// Interrupt priorities arrive in level*100 form and only the level is passed on, so 660
		// becomes 6. Zero or negative values pass unchanged.
		if(IntrPriority > 0){
  		   IntrPriority/= 100;
		}

		return super.getSelEventPriorityValue( Priority, Pocet, Limits, IntrPriority, WarnMsg);


	} //getSelEventPriorityValue

	//********************************************************************************************

	@Override
	public int getSameAsIntEventPriority(int Pocet, TPLimit Limits, int IntrPriority)  {

		int Result = 0;

		// The event takes the interrupt's level: 435 / 100 gives 4.
		Result = (IntrPriority / 100);

		return Result;


	} //getSameAsIntEventPriority


	@Override
	public boolean  isEventPriorGtrThanIntrPrior( int  EventPriority,  int IntrPriority  )  {

		boolean Result ;

		Result = false;
		// Equality counts as greater: event 4 against interrupt 435 (level 4) returns true, while
		// event 3 returns false.
		if( EventPriority >= (IntrPriority / 100) ){
			Result = true;
		}

		return Result;


	} //isEventPriorGtrThanIntrPrior


 // priorities 660 and 670 must not be shared by several interrupt vectors
 @Override
 public String checkInterrupt( TIntrItem ownerItem, String intVector) {

         // The sharing checks run only when the inherited check found no error (an empty result).
         String Result = super.checkInterrupt( ownerItem, intVector);

         if( Result.length() == 0 ){
            Collection<TInterruptUser> selIntUsers = this.interruptUsers.get(intVector);
            if(selIntUsers != null){
        	   // First notes whether any user of the selected vector requests 660 or 670. Then it
        	   // scans the users of every other vector, and the first one holding the same value
        	   // returns the sharing error. Collections are compared by identity to skip the
        	   // selected vector, so users of one vector may share 660 or 670 among themselves.
        	   boolean ivUsesPriority66 = false;
        	   boolean ivUsesPriority67 = false;
        	   for( TInterruptUser user : selIntUsers ){
        	      if( user.reqPriority == 660)ivUsesPriority66 = true; // selected vector uses priority 660
        	      if( user.reqPriority == 670)ivUsesPriority67 = true; // selected vector uses priority 670
        	   }
        	   if(ivUsesPriority66 || ivUsesPriority67){
        		  for( Collection<TInterruptUser> intUsers : this.interruptUsers.values() ){
        			  if(intUsers != selIntUsers){
        				  for( TInterruptUser user : intUsers ){
        					  if(user.reqPriority == 660){
        						  if(ivUsesPriority66)return "Interrupt priority level 6, priority 6, sharing error, it is already used by another interrupt vector";
        					  }
        					  if(user.reqPriority == 670){
        						  if(ivUsesPriority67)return "Interrupt priority level 6, priority 7, sharing error, it is already used by another interrupt vector";
        					  }
        				  }
        			  }
        		  }
        	   }
            }
         }

         return Result;

 }

 //********************************************************************************************

	@Override
	public String getIntPriority4DisplayOnly( int PriorityValue)  {

		String Result;

		Result = "";
		// Uses the same mapping as getIntPriorList: the value must be non-negative and either end
		// in 35 or be a multiple of 10. For example, 670 gives "level 6, priority within level 7".
		DelphiSystem.Assert( PriorityValue >= 0, "TMCF_V1.getIntPriority4DisplayOnly: PriorityValue >= 0");
		if( (PriorityValue % 100) == 35 ){
			Result = "level " + String.valueOf( PriorityValue / 100 ) + ", midpoint priority within level";
		}
		else{
		  DelphiSystem.Assert( (PriorityValue % 10) == 0, "TMCF_V1.getIntPriority4DisplayOnly: PriorityValue mod 10 = 0");
		  Result = "level " + String.valueOf( PriorityValue / 100 ) + ", priority within level " + String.valueOf( (PriorityValue / 10) % 10 );
		}

		return Result;


	} //getIntPriority4DisplayOnly

//********************************************************************************************

	@Override
	public TStringList getSystemClockSpeed()  {

		TStringList Result=null;

		// Models with indexed speed modes use the inherited list. Otherwise "External Clock"
		// appears only when ECLK is true and "Internal Clock" is always last, so the list has one
		// or two entries.
		if(hasIndexedSpeedModes()){
			Result = super.getSystemClockSpeed();
		}
		else{ // traditional clock setting for two sources only - ECLK and ICLK.
		    Result = new TStringList();
		    if( getBoolPropValue( "ECLK" ) ){
			   Result.add( "External Clock" );
		    }
		    Result.add( "Internal Clock" );
		}

		return Result;


	} //getSystemClockSpeed


 @Override
 public void setSystemClockSpeed(int INDEX){
	 // With no indexed modes and ECLK false, the list holds only the internal clock. Index 1 is
	 // therefore passed on as 2, the position the internal clock has when both entries are listed.
	 if(hasIndexedSpeedModes() || getBoolPropValue( "ECLK") || INDEX != 1)
		 super.setSystemClockSpeed(INDEX);
	 else
		 super.setSystemClockSpeed(INDEX+1); // Index correction in case of only ICLK clock possible.
 }

 //********************************************************************************************

	 @Override
	 public String getPinSpecificSettingsHint(){
			return "Other specific pin options, such as Slew rate and Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module."; 
	 }

	 
 
    //********************************************************************************************
	 @Override 
	 public TMemoryDef getTotalMemory() {
				// The range 0 to 0xFFFFFF spans a 16 MiB, 24-bit address space.
				return new TMemoryDef( (long)0x00000000,(long)0x00FFFFFF, (byte)8, 0, null);
			}


} //class TMCF_V1
