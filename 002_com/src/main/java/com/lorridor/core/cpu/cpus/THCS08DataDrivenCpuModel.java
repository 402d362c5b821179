/*
 * Provides event-priority rules and a pin-settings hint for a data-driven CPU model.
 * getEventPriorStrList adds an "interrupts enabled" choice to the inherited list.
 * getSelEventPriorityValue turns the chosen string into a value and fills WarnMsg, and
 * getSameAsIntEventPriority resolves through it. isEventPriorGtrThanIntrPrior also accepts an
 * event priority equal to the interrupt priority.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

public class THCS08DataDrivenCpuModel extends TGenericDataDrivenCpuModel  {

	public void _init()
	{
		if (_init_called)
			return;
		super._init();
	}

	public THCS08DataDrivenCpuModel()
	{_init();}

	/**
	 * This class adds no fields, so copying only the superclass state is enough.
	 */
	public void _copy( THCS08DataDrivenCpuModel _origin)
	{
			super._copy(_origin);
	}

	public Object  _clone()
	{ THCS08DataDrivenCpuModel dest = new THCS08DataDrivenCpuModel();dest._copy(this);return dest;}

	//------------------------------------------------------------------------------------

	public THCS08DataDrivenCpuModel(String CompName
		                  ,TPE_Sts PE_Sts
	)
	{	super( CompName,
			PE_Sts  );
	 _init();}

	public THCS08DataDrivenCpuModel(String CompName
		                      ,TPE_Sts PE_Sts
		                      ,int NoBean
	)
	{	super( CompName, 		PE_Sts ,
			NoBean);
	 _init();}





 //-------------------------------------------------------------------------------

 public String getPinSpecificSettingsHint()
 { return "Other specific pin options, such as Slew rate and Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
 }

 @Override
  public int getSelEventPriorityValue(String  Priority //as returned from getEventPriorStrList()
	                                    ,int Pocet //Events count
	                                    ,TPLimit Limits
	                                    ,int IntrPriority
	                                    ,StringBuffer WarnMsg)
	{
  int Result = 0;
  // "interrupts enabled" with a positive interrupt priority returns that priority directly and
  // overwrites WarnMsg with a warning. With priority 0 or below, it goes to the superclass
  // unchanged.
  if ("interrupts enabled".contentEquals(Priority)&&( IntrPriority>0)) {Result = IntrPriority; {String  warning = "Event priority should be greater than selected interrupt priority: "+String.valueOf( IntrPriority); {WarnMsg.setLength(0);WarnMsg.append(warning);}}} else
  if ("same as interrupt".contentEquals(Priority))
  Result = super.getSelEventPriorityValue( "interrupts disabled", Pocet, Limits, IntrPriority,  WarnMsg);else
  {Result = super.getSelEventPriorityValue( Priority, Pocet, Limits, IntrPriority,  WarnMsg);
    // A numeric choice equal to the interrupt priority, for example "2" with IntrPriority 2, is
    // kept but gets a warning when the superclass left WarnMsg empty.
    if (Priority.contentEquals(String.valueOf(IntrPriority))&&(WarnMsg.length()==0)) {String  warning = "Event priority should be greater than selected interrupt priority: "+String.valueOf( IntrPriority); {WarnMsg.setLength(0);WarnMsg.append(warning);}
    }}

  return  Result;}

  @Override
  public int getSameAsIntEventPriority( int Pocet //Events count
                             ,TPLimit Limits
                             ,int IntrPriority
															 )
				{
     StringBuffer _WarnMsg;

    _WarnMsg = new StringBuffer();
    // The scratch buffer discards any warning, so callers get only the priority value.
    try {return  getSelEventPriorityValue( "interrupts disabled",Pocet, Limits,IntrPriority,_WarnMsg);} finally{}}


  @Override
  public TStringList getEventPriorStrList( int Pocet //Events count
                                          ,TPLimit Limits
                                          ,boolean CanSameAsIntr//require "same as interrupt"
					 )
    {
     TStringList Result;
   int Ind;

    Result = null;
    Ind = 0;
  // The inherited list comes first; "interrupts enabled" is inserted only when that list does not
  // already contain it.
  Result = super.getEventPriorStrList( Pocet, Limits,  CanSameAsIntr);


  // "interrupts enabled" goes right before "interrupts disabled"
  if (Result.indexOf( "interrupts enabled".toString())<0)
     {
    Ind = Result.indexOf( "interrupts disabled".toString());
    Result.insert(Ind,"interrupts enabled".toString());
     };


  return  Result;

 }


  // an event priority equal to the interrupt priority is accepted too
  @Override
  public boolean isEventPriorGtrThanIntrPrior(int EventPriority
	                                                     ,int IntrPriority)
{return
        ( EventPriority==IntrPriority)
          ||super.isEventPriorGtrThanIntrPrior( EventPriority, IntrPriority);

}

}
