/*
 * Adjusts priority selection and interrupt checks for a data-driven CPU model. getSelPriorityValue
 * renames one priority choice before handing it to the superclass. getSelEventPriorityValue adds a
 * warning about enabling interrupts inside a single event. checkInterrupt rejects a priority 0
 * vector when another vector already has a user that requires priority 0.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;

import java.util.Collection;
import java.util.Map;

public class THCS12DataDrivenCpuModel extends THCS12XDataDrivenCpuModel_Pred  {

	public void _init()
	{
		if (_init_called)
			return;
		super._init();
	}

	public THCS12DataDrivenCpuModel()
	{_init();}

	public void _copy( THCS12DataDrivenCpuModel _origin)
	{
			super._copy(_origin);
	}

	public Object  _clone()
	{ THCS12DataDrivenCpuModel dest = new THCS12DataDrivenCpuModel();dest._copy(this);return dest;}

	//------------------------------------------------------------------------------------

	public THCS12DataDrivenCpuModel(String CompName
		                  ,TPE_Sts PE_Sts
	)
	{	super( CompName,
			PE_Sts  );
	 _init();}

	public THCS12DataDrivenCpuModel(String CompName
		                      ,TPE_Sts PE_Sts
		                      ,int NoBean
	)
	{	super( CompName, 		PE_Sts ,
			NoBean);
	 _init();}







  // "medium priority" is mapped onto "minimal priority"
  public int getSelPriorityValue(String  Priority //as returned from getPriorStrList()
                                  ,int Pocet //Interrupt count
                                  ,TPLimit Limits
                                  )
  {int  Result=0;
	  // Any other choice reaches the superclass unchanged.
	  if ("medium priority".contentEquals(Priority)) Result = super.getSelPriorityValue("minimal priority",Pocet,Limits);else
    Result = super.getSelPriorityValue(Priority,Pocet,Limits);

  return Result;
            
  }

  public int getSameAsIntEventPriority( int Pocet //Events count
                             ,TPLimit Limits
                             ,int IntrPriority
															 )
  {
     StringBuffer _WarnMsg;

    _WarnMsg = new StringBuffer();
    // Resolves through "interrupts disabled" into a scratch buffer, so any warning produced is
    // dropped.
    try {return  getSelEventPriorityValue( "interrupts disabled",Pocet, Limits,IntrPriority,_WarnMsg);} finally{}}


    @Override
   public int getSelEventPriorityValue(String  Priority //as returned from getEventPriorStrList()
	                                                    ,int Pocet //Events count
	                                                    ,TPLimit Limits
	                                                    ,int IntrPriority
	                                                    ,StringBuffer WarnMsg)
  {
  int Result = 0;
  // The superclass computes the value and may write a warning; the check below only adds one when
  // it left WarnMsg empty.
  Result = super.getSelEventPriorityValue(Priority,Pocet,Limits,IntrPriority,WarnMsg);
  // The warning applies only when IntrPriority is not -2, there is exactly one event, the current
  // limits run from 0 to 1, and the choice is "interrupts enabled"; the returned value is not
  // changed.
  if ((IntrPriority!=-2)
  &&(WarnMsg.length()==0)&&(Pocet==1)
  &&(Limits.getCurFrom()==0)&&(Limits.getCurTill()==1))
  if ("interrupts enabled".contentEquals(Priority))
  {WarnMsg.setLength(0);WarnMsg.append( "Enabling interrupt in the event may cause problems, see documentation for details (Chapter Priority)");}
  return Result;

 }









  // a priority 0 interrupt must not share its level with any other vector's priority 0 user
  public String checkInterrupt( TIntrItem ownerItem, String intVector)
  {
  // Only checks further when the superclass found no error and the owner is null or has selected
  // priority 0.
  String Result = super.checkInterrupt( ownerItem, intVector);

  // interruptUsers maps each vector name to its users. The scan skips the vector being checked and
  // returns at the first user elsewhere that requires priority 0, naming that user's vector in the
  // message.
  if ((Result.length()==0)&&
   ((ownerItem==null)
    ||(ownerItem.FIntPriority!=null)&&(ownerItem.FIntPriority.FSelPriority==0)))

    for (Map.Entry<String, Collection<TInterruptUser>> entry : interruptUsers.entrySet())

	    if (!entry.getKey().equals(intVector)
       		 )
       for(TInterruptUser intUsr : entry.getValue())
           if (intUsr.reqPriority==0)
           {Result = "High interrupt priority sharing error, it is already used by interrupt vector: "+entry.getKey();return Result;}
  return Result;
}

}
