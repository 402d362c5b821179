package com.lorridor.core.license;

import com.lorridor.runtime.system.TObject;

/**
 * License record: a validity flag, key and CPU family text, and an optional cap on how many
 * components may be allocated.
 */
public class TLicense extends TObject {
    public boolean Valid;		/* True if license valid */
    public StringBuffer Key;			/* Key information */
    public StringBuffer CPUfamily;
    /**
     * 0 means no limit, a positive value is the cap, and a negative value refuses every
     * allocation.
     */
    int FMaxNumberOfCompnts;/* Indicate if there is any limitation for number of allocated components */
    /**
     * Counts down from the cap; it is -1 whenever the cap is not positive.
     */
    int FAvailableNumberOfCompnts;	/* Available number of components */
    
    @Override
    public void _init() {
        if (_init_called) return;
        super._init();
        Key = new StringBuffer(); CPUfamily = new StringBuffer();
    }
    
    public TLicense() { _init();
        // Starts with no limit, so every allocation succeeds until a cap is set.
        setMaxNumberOfAllocatedComponents(0); }
    
    /**
     * Copies the text into this object's own buffers, so the two licenses do not share a
     * StringBuffer.
     */
    public void _copy(TLicense other) { Valid = other.Valid; Key.setLength(0); Key.append(other.Key); CPUfamily.setLength(0); CPUfamily.append(other.CPUfamily); FMaxNumberOfCompnts = other.FMaxNumberOfCompnts; FAvailableNumberOfCompnts = other.FAvailableNumberOfCompnts; }
    public Object _clone() { TLicense tmp = new TLicense(); tmp._copy(this); return tmp; }
    
    /**
     * Changing the cap also resets the count, discarding earlier allocations.
     */
    public void setMaxNumberOfAllocatedComponents(int Val) {
        FMaxNumberOfCompnts = Val;
        clearAllocatedComponents();
    }
    
    public void clearAllocatedComponents() {
        if (FMaxNumberOfCompnts > 0) 
         FAvailableNumberOfCompnts = FMaxNumberOfCompnts;
        else FAvailableNumberOfCompnts = -1;
    }
    
    /* Allocates a component under this license.
           Returns true if the allocation can be done */
    public boolean allocateComponent() {
        boolean Result = false;
        if (FMaxNumberOfCompnts == 0)
         Result = true;
        else if (FMaxNumberOfCompnts > 0 && FAvailableNumberOfCompnts > 0) {
            FAvailableNumberOfCompnts--;
            Result = true;
        }
        else Result = false;
        return Result;
    }
}
