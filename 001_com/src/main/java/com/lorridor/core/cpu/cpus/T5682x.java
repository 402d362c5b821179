package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.pe.TPE_Sts;

public class T5682x extends TDSPwithPLL
{


@Override
public void _init()
{
 if( _init_called ) return ;
 super._init();
}

public void _copy( T5682x origin )
{

 super._copy(origin);

}//end of _copy(T5682x origin )



public T5682x(  ) 
{
super( ) ;
_init();
}
//-------------------------------------------------------------------------------
@Override
public Object _clone( )
{
  // Builds a default instance, which runs _init, then copies this object's state over it.
  T5682x dest = new T5682x( );
  dest._copy( this );
  return( (Object) dest);
}

public T5682x( StringBuffer CompName, TPE_Sts PE_Sts ) 
{
// The name is copied into a new buffer, so later edits to the caller's CompName do not reach this
// object.
super( new StringBuffer().append ( CompName) , PE_Sts ) ;

_init();
} /* End of object constructor */

public T5682x( StringBuffer CompName, TPE_Sts PE_Sts, int NoBean ) 
{
super( new StringBuffer().append ( CompName) , PE_Sts, NoBean ) ;

_init();
} /* End of object constructor */

@Override
public void initCPUmodel(){

	// super runs first so the two limits below replace whatever the base model sets.
	super.initCPUmodel();
	
  // range of the PLL reference clock
  FminPLLclk_FREF = 2000 ;
  FmaxPLLclk_FREF = 6000 ;
  
}

//-----------------BEGIN OF FAMILY SPECIFIC CONSTANTS AND EVALUATIONS ----
@Override
public int getSameAsIntEventPriority( int Pocet , TPLimit  Limits, int IntrPriority )
{
  // Returns 1 for every argument combination.
  return 1;
}

//-----------------END OF FAMILY SPECIFIC CONSTANTS AND EVALUATIONS ----



} /* End of class T5682x */
