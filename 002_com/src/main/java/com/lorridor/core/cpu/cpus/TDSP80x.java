package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.cpumodel.TTimingBoundsFC;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TDSP80x extends TDSPwithPLL {

  // created lazily by getEventPriorList, released in Destroy:
  public TLimitArray FEventPriorLimit;

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  /**
   * Default constructor.
   */
  public TDSP80x() {
    _init();
  }

  /**
   * Copy state into this object from another object.
   * @param _origin The original object
   */
  public void _copy(TDSP80x _origin) {
    super._copy(_origin);
    // The copy builds its own limit array on first use in getEventPriorList.
    FEventPriorLimit = null;
  }

  /**
   * Return a copy of the Object.
   * 
   * @return Clone of the current object
   */
  public Object _clone() {
    TDSP80x dest;
    dest = new TDSP80x();
    dest._copy(this);
    return dest;
  }

   public TDSP80x(String CompName,
        TPE_Sts PE_Sts) {
     super(CompName,PE_Sts);
     _init();
   }

    public TDSP80x(String CompName, TPE_Sts PE_Sts, int NoBean) {
      super(CompName, PE_Sts, NoBean);
      _init();
    }


   public void initCPUmodel()
   { 
    super.initCPUmodel(); 

    // set PHI(bus) clock source range
    FminPLLclk_FREF = 4000;    //  4 MHz
    FmaxPLLclk_FREF = 10000;    // 10 MHz

    // set timing bounds test function for the A/D converter
    
    TInt4WijVar ij = new TInt4WijVar();

    // always present
    if (search("ADCA_ADCR2", ij)) {
      // else raise exception because the CPUdb is bad!!!
	  FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this,
	  			  new StringBuffer("testAD")));
    } else {
      // Without ADCA_ADCR2 the A/D timing check cannot be set up, so ij is released and an
      // exception thrown; ADCB_ADCR2 below is optional.
      ij.Destroy();
      throw ExceptionDelphi.Create("internal error, A/D: ADCA_ADCR2 not found");
    }

    if (search("ADCB_ADCR2", ij)) {
    	FDevices.a[ij.i].a[ij.j].setTimBoundsFunc(new TTimingBoundsFC(this,
    	  		  new StringBuffer("testAD")));
    }
    ij.Destroy();

   }

   /////////////////////
   // get priorities for events on 80x controllers
  public TPLimit getEventPriorList(SYSTEM_PLONGINT Pocet)
  {
        // Built once on the first call and reused; each call wraps it in a new TPLimit. The single
        // range 0..1 matches the count of 1 written to Pocet.
        if (FEventPriorLimit == null) {
             FEventPriorLimit = new TLimitArray(1);
             FEventPriorLimit.a[1].From = 0;
             FEventPriorLimit.a[1].Till = 1;
        }
	Pocet.val = 1;
	return new TPLimit(FEventPriorLimit);

  }

  // select priority for events on 80x controllers
public int getSameAsIntEventPriority(int Pocet,
                          TPLimit Limits, int IntrPriority)
{
  // 80x supports fixed event <-> interrupt
  // priority mapping;
  // no event priority
  // parameters are used.
  return 1;
}

  public void Destroy()
  {
  	 if (FEventPriorLimit != null) {
  	     FEventPriorLimit.Destroy();
  	     // Nulled so a later getEventPriorList rebuilds the array instead of using a released one.
  	     FEventPriorLimit = null;
  	 }
         
  	super.Destroy();
  }
}
