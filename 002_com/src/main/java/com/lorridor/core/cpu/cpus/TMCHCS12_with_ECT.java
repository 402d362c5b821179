/*
 * Extends the HCS12 CPU model to catch conflicts on ECT channels 0..5 where the pulse-accumulator
 * resource and the compare register of the same channel are owned by different components. set_Cap
 * and reset_Cap flag channels used for capture in FTCx_Cap_Allocated, and genResErrors skips those
 * channels. Each conflict is marked on both inspector items and recorded in FResErrors as
 * "resource=compNum,symbol". clearResErrors reads those entries back to remove the marks. useRes,
 * unuseRes and unuseAllRes rerun clearing and generation when a relevant resource changes.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.Hw_Items;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TMCHCS12_with_ECT extends TMCHCS12_PortPullECTADCPLL
{
  public void _init() {
    if ( _init_called ) return;
    super._init();
    // Code here indexes channels 0 to 5 only. _copy copies all 16 slots.
    FTCx_Cap_Allocated = new boolean[16];
  	FECT_Name_Prefix = new StringBuffer();
  };

  public TMCHCS12_with_ECT() {
    _init();
  };

  public void _copy(TMCHCS12_with_ECT _origin) {
    super._copy(_origin);
    // Plain assignment, so the clone and the origin share one error list.
    FResErrors = _origin.FResErrors;
	System.arraycopy(_origin.FTCx_Cap_Allocated,0,FTCx_Cap_Allocated,0,16);
  	FECT_Name_Prefix.setLength(0);FECT_Name_Prefix.append(_origin.FECT_Name_Prefix);
  }

  public Object _clone() {
    TMCHCS12_with_ECT dest = new TMCHCS12_with_ECT();
    dest._copy(this);
    return dest;
  };

  public TMCHCS12_with_ECT(String CompName, TPE_Sts PE_Sts) {
    super(CompName, PE_Sts);
    _init();
  }

  public TMCHCS12_with_ECT(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  public TStringList FResErrors;

  public void create_InitDefaults(String CompName) {
    super.create_InitDefaults(CompName);
    // The list is created here, not in _init.
    FResErrors = new TStringList();
  }

  public void Destroy() {
    super.Destroy();
    // Inspector marks are removed while the list still exists. Setting it to null afterwards makes
    // later clearResErrors calls return at once.
    clearResErrors();
    SysUtils.DestroyNotNil(FResErrors);
    FResErrors = null;
  }

  public void initCPUmodel() {
  	super.initCPUmodel();
  	// Resource names are built as prefix plus table name. The prefix is "ECT" when the device
  	// ECTTC0 exists and empty otherwise.
  	if (searchDev("ECTTC0") != null)
  	{
  	  FECT_Name_Prefix.setLength(0);FECT_Name_Prefix.append("ECT");
  	} else
  	  FECT_Name_Prefix.setLength(0);
  }

  public void genResErrors() {
    int _Ik = 0;
    int Ind = 0;
    String ErrStr = "";
    StringBuffer PACNT_User = new StringBuffer(), TC_User = new StringBuffer();
    TInspItem Itm1 = null, Itm2 = null;
    TCompnt OwBn = null;
    int CompNum = 0;

    // Only channels not flagged by set_Cap are checked, and a channel needs both its PACNTx and
    // TCx resources owned to be considered.
    for (Ind = 0; Ind <= 5;Ind ++)
      if (! FTCx_Cap_Allocated[Ind])
      {
        // PACNTx and Tcx use together on the same channel
        PACNT_User.setLength(0);PACNT_User.append(getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_PACNTx[Ind]));
        SYSTEM_PLONGINT IkRef1 = new SYSTEM_PLONGINT(_Ik);
        Itm1 = getResOwnerItem(PACNT_User.toString(), IkRef1);
        _Ik = IkRef1.val;
        if (Itm1 != null)
        {
          TC_User.setLength(0);TC_User.append(getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind]));
          SYSTEM_PLONGINT IkRef2 = new SYSTEM_PLONGINT(_Ik);
          Itm2 = getResOwnerItem(TC_User.toString(), IkRef2);
          _Ik = IkRef2.val;
          if (Itm2 != null)
          {
            // Using both resources from one component is allowed. Only owners that are different
            // components conflict.
            if (Beans.getCompFromItem(Itm1,peSts) != Beans.getCompFromItem(Itm2,peSts))
            {
              ErrStr = PACNT_User.toString() + " may not be used together with compare register " + TC_User;
              // Mark to Inspector
              Hw_Items.setItemErrorFromCPUDB(Itm1, ErrStr);
              Hw_Items.setItemErrorFromCPUDB(Itm2, ErrStr);
              // Mark to FResErrors
              OwBn = Beans.getBeanFromItem(Itm1);
              if (OwBn != null)
                CompNum = OwBn.CompNumb;
              else
                CompNum =  - 1;
              ;
              // The entry value is the owning bean's CompNumb, or -1 when there is none, followed
              // by a comma and the item symbol. For example, "3,Sym" is what clearResErrors later
              // parses.
              FResErrors.addObject(PACNT_User + "=" + String.valueOf(CompNum) + "," + Itm1.FSymbol, Itm1);

              OwBn = Beans.getBeanFromItem(Itm2);
              if (OwBn != null)
                CompNum = OwBn.CompNumb;
              else
                CompNum =  - 1;
              ;
              FResErrors.addObject(TC_User + "=" + String.valueOf(CompNum) + "," + Itm2.FSymbol, Itm2);
            };
          }

        }
      }
  };

  public void clearResErrors() {
    int PP = 0;
    TCompnt Bn = null;
    TInspItem Itm = null;
    String BeanItemStr = "";
    // FResErrors is nil once Destroy has run
    if (FResErrors == null)
      return;
    for (int Ind = FResErrors.count(); Ind > 0; )
    {
      Ind --;
      BeanItemStr = FResErrors.getValue(Ind);
      // PP is the 1-based position of the comma, matching SYSTEM.Copy. For value "3,Sym", indexOf
      // gives 1 and PP is 2, so Copy(…,1,1) gives "3" and Copy(…,3,…) gives "Sym".
      PP = 1 + BeanItemStr.indexOf(",");
      Bn = (TCompnt)peSts.Project.findNumbId(Cnfgrtns.TNodeType.ntBEAN, SysUtils.StrToInt(SYSTEM.Copy(BeanItemStr, 1, PP - 1)));
      if (Bn != null)
      {
        Itm = Bn.findBySymbol(SYSTEM.Copy(BeanItemStr, PP + 1, BeanItemStr.length()));
        if (Itm != null)
          Hw_Items.setItemErrorFromCPUDB(Itm, "");
      };
    };
    // Entries whose bean or symbol is no longer found are dropped without any error being cleared.
    FResErrors.clear();
  }

  public  void useRes(String ResName, TInspItem Item) {
    int Ind = 0;
    super.useRes(ResName, Item);
    // A use of ECT_Counter always regenerates the errors. Any other resource only does so when it
    // matches one of the six PACNTx or TCx names. Ind < 0 means no match, so nothing is done.
    if (! getActiveFromDefault("ECT_Counter").contentEquals(ResName))
    {
      Ind = 5;
      while (Ind >= 0)
      {
        if (getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_PACNTx[Ind]).contentEquals(ResName))
          break;
        if (getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind]).contentEquals(ResName))
          break;;
        Ind --;
      };
      if (Ind < 0) return;
    };
    clearResErrors();
    genResErrors();
  }

  public void unuseRes(String ResName, TInspItem Item) {
    int Ind = 0;
    super.unuseRes(ResName, Item);
    // Errors are regenerated when ECT_Counter is released, when the resource already appears in a
    // recorded conflict, or when it is one of the TCx names. Releasing an unrecorded PACNTx name
    // changes nothing.
    if ((getActiveFromDefault("ECT_Counter").contentEquals(ResName)) || (FResErrors.indexOfName(ResName) >= 0))
    {
      clearResErrors();
      genResErrors();
    } else
    {
      Ind = 5;
      while (Ind >= 0)
      {
        if (getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind]).contentEquals(ResName))
        {
          clearResErrors();
          genResErrors();
          return;
        };
        Ind --;
      }
    }
  }

  public void unuseAllRes() {
    super.unuseAllRes();
    // Existing marks and entries are cleared and no new scan follows.
    clearResErrors();
  }

  public boolean[] FTCx_Cap_Allocated;

  public void set_Cap(TInspItem Item, String CapName, String InpPin, Cmpnts.TPullMode Pull, Cmpnts.TEdgeType Edge) {
    int Ind = 0;
    // Mark TCx as used when using Cap
    for (Ind = 5; Ind >= 0; Ind--)
      if (getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind]).contentEquals(CapName))
        FTCx_Cap_Allocated[Ind] = true;
    super.set_Cap(Item, CapName, InpPin, Pull, Edge);
  }

  public void reset_Cap(TInspItem Item, String CapName, String InpPin) {
    int Ind = 0;
    // Mark TCx as no longer used by Cap
    for (Ind = 5; Ind >= 0; Ind--)
      if (getActiveFromDefault(FECT_Name_Prefix + mhcs12_pred.S12_DIS_TCx[Ind]).contentEquals(CapName))
        FTCx_Cap_Allocated[Ind] = false;
    super.reset_Cap(Item, CapName, InpPin);
  }

  public StringBuffer FECT_Name_Prefix;

  public boolean isCounterShared(String Counter, TCompnt Bean) {
    boolean Result = false;
    int _Ik = 0;
	TInspItem tmpII = null;
	Result = super.isCounterShared(Counter, Bean);
	// ECT_Counter also counts as shared when the prefixed PACNT23 resource has an owner item.
	if ((! Result) && Counter.contentEquals(getActiveFromDefault("ECT_Counter")))
	{
      SYSTEM_PLONGINT IkRef = new SYSTEM_PLONGINT(_Ik);
      tmpII = getResOwnerItem(getActiveFromDefault(FECT_Name_Prefix + "PACNT23"), IkRef);
      _Ik = IkRef.val;
      if (tmpII != null)
        Result = true;
	};
	return Result;
  }

};
