package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Holds the working values of one timing calculation. The arrays have 20 slots, so item indexes
 * run from 0 to 19.
 */
public class TTimingDefinitions extends TObject
{
    public int Kind;
    public int /*TTimingDefinitionsSubKind*/ SubKind;
    public short NumItems;
    public double Accuracy; //In seconds. Resolution of the timer
    public long MinCount; //Minimal number of ticks
    public long MaxCount; //Maximal number of ticks
    public boolean LimitsSwaped; //True if low limit is greater than high limit. May occur if there are several range constraints defined
    public double[] Items = new double[20]; //Even items (first, third, ...) are separated by the slashes (High and Fast timer) or prescaler values. Odd items are separated by the dashes and means range inteval
    public double[] Low = new double[20]; //Low limit values applied to items
    public double[] High = new double[20]; //High limit values applied to items
    public boolean[] Satisfied = new boolean[20]; //Shows if the low and/or high limits are satisfied
    public double[] Total = new double[20]; //In seconds
    public long[] Over = new long[20]; //Number of counter periods to the timer module overwhelm
    public double[] Ctr = new double[20]; //Counter count
    public long[] CompVal = new long[20]; //Compare (toggle) value
    public long[] Presc = new long[20]; //Prescaler used
    public long[] PredPresc = new long[20]; //Pred prescaler used
    public long CurrentPredPresc; //Currently used pred prescaler
    public int  PredPresc_II; //Indx of currently calculated item
    public int /*TDevicePrescType*/ PredPresc_JJ; //Indx of currently used pred. prescaler supported by device
    public long Prescaler; //Currently used prescaler
    public boolean OverClock; //Overclocking, i.e. the input timing value is not supported on master clock
    
    /**
     * Reallocates every array, so any values set before this call are dropped. The guard makes a
     * repeated call do nothing.
     */
    public void _init() {
    	if (_init_called) return;
    	super._init();
        Items = new double[20]; 
        Low = new double[20]; 
        High = new double[20]; 
        Satisfied = new boolean[20]; 
        Total = new double[20]; 
        Over = new long[20]; 
        Ctr = new double[20]; 
        CompVal = new long[20]; 
        Presc = new long[20]; 
        PredPresc = new long[20]; 
    }

	/**
	 * Copies all 20 slots of every array, whatever NumItems is. Assign copies only the used range.
	 */
	public void _copy(TTimingDefinitions _origin) {
        this.Kind = _origin.Kind; 
        this.SubKind = _origin.SubKind; 
        this.NumItems = _origin.NumItems; 
        this.Accuracy = _origin.Accuracy; 
        this.MinCount = _origin.MinCount; 
        this.MaxCount = _origin.MaxCount; 
        this.LimitsSwaped = _origin.LimitsSwaped; 
        System.arraycopy(_origin.Items, 0, Items, 0, Items.length); 
        System.arraycopy(_origin.Low, 0, Low, 0, Low.length); 
        System.arraycopy(_origin.High, 0, High, 0, High.length); 
        System.arraycopy(_origin.Satisfied, 0, Satisfied, 0, Satisfied.length); 
        System.arraycopy(_origin.Total, 0, Total, 0, Total.length); 
        System.arraycopy(_origin.Over, 0, Over, 0, Over.length); 
        System.arraycopy(_origin.Ctr, 0, Ctr, 0, Ctr.length); 
        System.arraycopy(_origin.CompVal, 0, CompVal, 0, CompVal.length); 
        System.arraycopy(_origin.Presc, 0, Presc, 0, Presc.length); 
        System.arraycopy(_origin.PredPresc, 0, PredPresc, 0, PredPresc.length); 
        this.CurrentPredPresc = _origin.CurrentPredPresc; 
        this.PredPresc_II = _origin.PredPresc_II; 
        this.PredPresc_JJ = _origin.PredPresc_JJ; 
        this.Prescaler = _origin.Prescaler; 
        this.OverClock = _origin.OverClock; 
    }

    public Object _clone() {
    	TTimingDefinitions dest = new TTimingDefinitions();
    	dest._copy(this);
    	return dest;
    }    

    public TTimingDefinitions() {
	    _init();
	}
    
    /**
     * Copies indexes 0 to NumItems inclusive, which is NumItems+1 entries. NumItems must stay
     * below 20 or the arrays overflow.
     */
    public void Assign(TTimingDefinitions ATmgDef)
    {
      int Ind = 0;
      Kind = ATmgDef.Kind;
      SubKind = ATmgDef.SubKind;
      NumItems = ATmgDef.NumItems;
      Accuracy = ATmgDef.Accuracy;
      MinCount = ATmgDef.MinCount;
      MaxCount = ATmgDef.MaxCount;
      LimitsSwaped = ATmgDef.LimitsSwaped;
      // The other slots keep their previous values. For example, NumItems 3 copies slots 0 to 3
      // and leaves 4 to 19 unchanged.
      for (Ind=0;Ind<=NumItems;Ind++) {
        Items[Ind] = ATmgDef.Items[Ind];
        Low[Ind] = ATmgDef.Low[Ind];
        High[Ind] = ATmgDef.High[Ind];
        Satisfied[Ind] = ATmgDef.Satisfied[Ind];
        Total[Ind] = ATmgDef.Total[Ind];
        Over[Ind] = ATmgDef.Over[Ind];
        CompVal[Ind] = ATmgDef.CompVal[Ind];
        Presc[Ind] = ATmgDef.Presc[Ind];
        PredPresc[Ind] = ATmgDef.PredPresc[Ind];
        Ctr[Ind] = ATmgDef.Ctr[Ind];
      };
      CurrentPredPresc = ATmgDef.CurrentPredPresc;
      PredPresc_II = ATmgDef.PredPresc_II;
      PredPresc_JJ = ATmgDef.PredPresc_JJ;
      Prescaler = ATmgDef.Prescaler;
      OverClock = ATmgDef.OverClock;
    }
}
