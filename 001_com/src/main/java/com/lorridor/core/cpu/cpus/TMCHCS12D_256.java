/*
 * CPU model that, after the inherited model setup, fills the port-pull index arrays
 * FPortPullSameDevIndex and FPortPullEIntDevIndex from name tables. The tables are chosen by
 * family and pin count.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.DelphiSystem;

public class TMCHCS12D_256 extends TMCHCS12_with_ECT
{
  public void _init()
  {
    if( _init_called ) 
      return;

    super._init(); 
  }

  public TMCHCS12D_256() 
  {
    super();
    _init();
  }

  public void _copy( TMCHCS12D_256 _origin )
  {
    super._copy( _origin );
  }

  public Object _clone()
  {
    TMCHCS12D_256 dest = new TMCHCS12D_256();
    dest._copy( this );
    return dest;
  }

// **************************************************************
  public TMCHCS12D_256( StringBuffer CompName, TPE_Sts PE_Sts )
   { super( new StringBuffer().append(CompName), PE_Sts ); _init(); }
// **************************************************************
  public TMCHCS12D_256( StringBuffer CompName, TPE_Sts PE_Sts, final int NoBean )
   { super( new StringBuffer().append(CompName), PE_Sts, NoBean ); _init(); }
// **************************************************************

// .....
  public void initCPUmodel()
  {
    super.initCPUmodel();

    // The index search runs only once the inherited model setup has finished.
    searchPeripheralIndex();
  }

// .....
  public void searchPeripheralIndex()
  {
    super.searchPeripheralIndex();
    // The HCS12X branch asserts false on entry, then searches the HCS12X tables with counts 6 and
    // 3; other families choose by pin count.
    if( "HCS12X".contentEquals(Family) )
    {
      DelphiSystem.Assert( false, "mhcs12_pred.TMCHCS12D_256.searchPeripheralIndex: false" );
      searchIndexArray( mhcs12_pred.HCS12X_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 6, false );
      searchIndexArray( mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 3, false );
    } else
      if( getPins() <= 80 )
      {
        // Parts with 80 pins or fewer use the 80-pin tables with counts 3 and 2; larger parts use
        // the full tables with counts 4 and 3.
        searchIndexArray( mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 3, true );
        searchIndexArray( mhcs12_pred.HCS12_80_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 2, true );
      }
      else
      {
        searchIndexArray( mhcs12_pred.HCS12_PORT_PULL_SAME_NAME, FPortPullSameDevIndex, 4, true );
        searchIndexArray( mhcs12_pred.HCS12_PORT_PULL_EINT_NAMES, FPortPullEIntDevIndex, 3, true );
      }
  }

}
