/*
 * Models one port, bit port or register reachable through up to eight variants, each with its own
 * order, address, access set, shadow flag, register name and validity mask, kept in 1-based arrays
 * of nine slots. The query methods scan variants 1..variants and answer from the first one whose
 * access set covers the wanted characteristics. useDevice spreads usage to children and fathers in
 * the hierarchy, using FEngaged to stop cycles. writePins emits a zero marker and then lets each
 * child write its pins.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

// One port (or bit port) or SFR register whose access variants differ in address and access mode.
// Hierarchy of devices each of which uses his son.
public class TPortLikeDevice  extends TDevHierarchy
{
	
	public short  Bit_Offset;
    /**
     * Number of used variant slots, counted from 1; every scan stops at this index, so slots above
     * it are ignored.
     */
    public int variants; //used according to next arrays
    public int[] order; // 1..8
    public long[] address; // 1..8
    public Set<TCPUDevices>[] access;// various options provide various access MODE (right to write/read/write)
    public boolean[] shadowOn;
    public StringBuffer[] RegNames;
    public long[] validityMask;
 

	@Override
	@SuppressWarnings("unchecked")
    public void _init()
	{
		if ( _init_called) return;
		super._init();	
		
		// Nine slots each, so that indices 1..8 can be used directly; the variant loops never read
		// slot 0.
		order = new int[9];
		address = new long[9];
		access = new Set[9];
		for (int i = 0; i < 9; i++)
			access[i] = EnumSet.noneOf(TCPUDevices.class);
		shadowOn = new boolean[9];
		RegNames = new StringBuffer[9];
		// The constructor and _copy call setLength on each RegNames element, so they rely on this
		// call filling the array.
		SYSTEM.InitArray(RegNames);
		validityMask = new long[9];
		
	}
	
    public void _copy(TPortLikeDevice _origin)
	{
		super._copy(_origin);
		Bit_Offset =  _origin.Bit_Offset;
		 variants =  _origin.variants;
		
		 System.arraycopy(_origin.order,0,order,0,9);
		 System.arraycopy(_origin.address,0,address,0,9);
		 
		int max = _origin.access.length;
		for(int i = 0; i< max; i++)
		    access[i] = TAnyDevice.copyOfEnumSet(_origin.access[i]);
		 
		 
		 System.arraycopy(_origin.shadowOn,0,shadowOn,0,9);
		 int max2 = _origin.RegNames.length;
	        for(int i = 0; i< max2; i++)
	        {   RegNames[i].setLength(0);
	            RegNames[i].append(_origin.RegNames[i]);
	       }
	         System.arraycopy(_origin.validityMask,0,validityMask,0,9);
	         
	}

	@Override
    public Object _clone()
	{
		TPortLikeDevice dest = new TPortLikeDevice();
		dest._copy(this);
		return dest;
	}

	public TPortLikeDevice()
	{    
		int i = 0;
		_init();
		variants = 0;
				
		for (i=1; i<=8; i++)
		{
			order[i] = 0;
			// Unused variants start with address Utils_System.ALLBITS32, a zero mask and an empty
			// access set.
			address[i]	= Utils_System.ALLBITS32;
			validityMask[i] = 0;
			access[i] = EnumSet.noneOf(TCPUDevices.class);
			shadowOn[i] = false;
			RegNames[i].setLength(0);
			
		}

	
	}

	@Override
	public void Destroy() {
	 super.Destroy();
		
	}
	
	@Override
    public boolean contains(Set<TCPUDevices> Dsc)
		{
			int i = 0;
			
				// True when some variant's access set leaves no element of Dsc uncovered; with
				// variants 0 the result is false.
				for  (i=1; i<=variants; i++) {
					if (TAnyDevice.diff(Dsc, access[i]).isEmpty())
						return true;
				
				}
             return false;
			
		}

	@Override
	public boolean doesNotContain(Set<TCPUDevices> dsc) {
		int i = 0;
		
			// True as soon as one variant shares nothing with dsc, even if other variants overlap
			// it; with variants 0 the result is false.
			for  (i=1; i<=variants; i++) {
				if (TAnyDevice.intersect(dsc, access[i]).isEmpty())
					return true;
			
			}
	
		return false;
	
	}
	
	
	
	@Override
    public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo)
	{
		int i = 0;
		// When DescNo names d_IOport the loop is skipped and the result is false. Otherwise a
		// variant must cover DescYes and share nothing with DescNo.
		if (!DescNo.contains(TCPUDevices.d_IOport))
		for (i=1; i<= variants; i++)
			 if ((TAnyDevice.diff(DescYes, access[i]).isEmpty() )
			     &&(TAnyDevice.intersect(DescNo, access[i]).isEmpty()))
			
				return true;
	               
		return false;

	}
	

	@Override
	public void useDevice(int From, String UsedBy) {  
		//traverse sons of the device and award them this device
	int i = 0;
	
    if (FEngaged)
        return; // on the way of recursion - prevent looping on device hierarchy
    
    FEngaged = true;
    
    // Incremented before any child or father is visited, so each call that passes the guard counts
    // once on this device.
    FUsed++;
    
    // Only calls with a non-negative From descend. Children are called with 1 and fathers with -1,
    // so in this implementation a father reached upward does not descend into its other children.
    if (From >= 0) {  //cyclic between FChildren:
        
    	// Throws before visiting any child when FChildren.len() and childrenNum() disagree.
    	if (FChildren.len()!=childrenNum()){
    	throw (ExceptionDelphi.Create("Array size and number of elements does not match in useDevice"));
    	
    	}
        for  (i = 0; i<childrenNum(); i++){
            if  (FChildren.a[i]!=null){
                FChildren.a[i].useDevice(1, UsedBy.toString());
            }
        }
        
    }
    
        //cyclic between FFathers:
        for (i = 0; i<FFathers.len(); i++)
        {
              // Engaged fathers are skipped; together with this device's own FEngaged flag this
              // keeps a cycle in the hierarchy from recursing forever.
              if ((FFathers.a[i]!=null)&&(!FFathers.a[i].FEngaged))
            {
                FFathers.a[i].useDevice(-1, UsedBy.toString());
            }
        }

    // Cleared after the walk so that a later, separate call can visit this device again.
    FEngaged = false;
    
}

	@Override
	public void writePins(TImgIndxsArrWithWrtPos Dst) {
		
		int i = 0;
		// The zero is written even when there are no children.
		Dst.writeInt( 0); // simulate directions changing element
		if (childrenNum()==0) return;
		else
		{
			for (i = 0; i<=childrenNum()-1; i++)
			{
               if (FChildren.a[i]!=null)
               {
            	   FChildren.a[i].writePins(Dst);
               }
               
			
		}
		}
		

			
	}

	@Override
    public Set<TCPUDevices> getCharacteristics() {

		Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
		int i = 0;
		// Starts from a copy of variant 1's access set. For an I/O port without d_Pin, the first
		// variant holding d_ODEEnable leads to one SYSTEM.SetBitRange call on the result, after
		// which the loop stops.
		Result = TAnyDevice.copyOfEnumSet(access[1]);
		if ((Result.contains(TCPUDevices.d_IOport))
				&&(!Result.contains(TCPUDevices.d_Pin))) {
            
			for  (i=1; i<=variants; i++) {
			if  (access[i].contains(TCPUDevices.d_ODEEnable)) {
				SYSTEM.SetBitRange(Result, 100, 100, 255);
				break;
			}
			
         }
			
         
		}
    
			return Result;
		}

	@Override
    public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {

		Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
		int i = 0;
		
         // Returns a copy of the first covering variant's access set, or an empty set when none
         // covers wanted. For example, with variants 2 and only slot 2 covering it, slot 2's set
         // is returned.
         for  (i=1; i<= variants; i++)
         {
         if (TAnyDevice.diff(wanted, access[i]).isEmpty()) {
        
        	 Result = TAnyDevice.copyOfEnumSet(access[i]);
			return Result;
		}
    
			
         }
         Result = EnumSet.noneOf(TCPUDevices.class);
         return Result;

	}

	@Override
    public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
		int i = 0;
		// Address of the first covering variant; UNDEFINED_REGISTER_ADDRESS when none covers
		// wanted.
		for  (i=1; i<=variants; i++) {
			if (TAnyDevice.diff(wanted, access[i]).isEmpty()) {
	    	return BigInteger.valueOf((address[i]));
	    	}
	       
		}
		
		return UNDEFINED_REGISTER_ADDRESS;
	}

	@Override
    public long getDevValidityMask(Set<TCPUDevices> wanted) {
		int i = 0;
			for  (i=1; i<=variants; i++) {
				  if (TAnyDevice.diff(wanted, access[i]).isEmpty())  {
					return (validityMask[i]);
				    }
		    
				}
			
			// -1 is returned when no variant covers wanted.
			return -1;
		}
	

	@Override
    public String getDevName(Set<TCPUDevices> wanted) {
		StringBuffer Result = new StringBuffer();
		int i = 0;		
				// Name of the first covering variant as a new String, or an empty string when none
				// matches.
				for  (i=1; i<= variants; i++) {
					if (TAnyDevice.diff(wanted, access[i]).isEmpty()) {
						 Result.setLength(0);
						 Result.append(RegNames[i]); // copy of the register name
						  return Result.toString();
					}
					
				}
				Result.setLength(0);
				return Result.toString();
			}
			
	
	@Override
	
	public TStringList getDevRegisters() 
	{
		TStringList Result= null;
		int i = 0;
		
				// Adds one name=mask line per used variant to the base class's list, creating a
				// list when the base returns null. For example, a variant named R with mask 255
				// adds R=255.
				Result = super.getDevRegisters();
				if (Result==null) Result = new TStringList();
				
					for  (i=1; i<= variants; i++)  {  
					Result.add(new StringBuffer().append(RegNames[i]).append('=').append(String.valueOf(validityMask[i])).toString() ); 					
									
			}
	

			return Result;	

}

	
	@Override
	public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs)
	{

		int Result = 0;
		

		     Result = 1;
		     // Asserts false, because this device type is not meant to take part in timing; 1 is
		     // returned only if the assertion does not throw.
		     DelphiSystem.Assert(false, "Device "+  getDeviceName() +
		    	 " should't implement timing functionality");
		    
	     
		return Result;
		}
	}
