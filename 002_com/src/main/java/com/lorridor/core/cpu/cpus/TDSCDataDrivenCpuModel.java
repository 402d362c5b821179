/*
 * Adapts the generic data-driven CPU model to fast interrupts, which it identifies by the priority
 * values 0x1000, 0x1001 and 0x1111. getIntPriorList turns their decimal forms into the names "fast
 * interrupt 0", "fast interrupt 1" and "fast interrupt". getSelPriorityValue maps those names back
 * to the same numbers, so a list produced by one method round-trips through the other. For any
 * other name, it hides limit ranges starting at 0x1000 or above before delegating. checkInterrupt
 * and checkSharedInterruptPriorities reject a fast priority shared between vectors and a mix of
 * fast and ordinary priorities in shared routines.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.TInterruptUser;
import com.lorridor.core.cpumodel.TLimitArray;
import com.lorridor.core.cpumodel.TPLimit;
import com.lorridor.core.inspector.items.TIntrItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;

public class TDSCDataDrivenCpuModel extends TGenericDataDrivenCpuModel {

  public void _init() {
    if (_init_called) return;
    super._init();
  }

  /**
   * Default constructor.
   */
  public TDSCDataDrivenCpuModel() {
    _init();
  }

  /**
   * Copy state into this object from another object.
   * @param _origin The original object
   */
  public void _copy(TDSCDataDrivenCpuModel _origin) {
    super._copy(_origin);
  }

  /**
   * Return a copy of the Object.
   * 
   * @return Clone of the current object
   */
  public Object _clone() {
    TDSCDataDrivenCpuModel dest;
    dest = new TDSCDataDrivenCpuModel();
    dest._copy(this);
    return dest;
  }

  /**
   * Constructor
   */
  public TDSCDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts) {
    super(CompName,PE_Sts);
    _init();
  }

  public TDSCDataDrivenCpuModel(String CompName, TPE_Sts PE_Sts, int NoBean) {
    super(CompName, PE_Sts, NoBean);
    _init();
  }

  /**
   * See model hints for supported microcontroller derivatives.
   * 
   */
  public String getSharingModeHint()
  {
	  // The returned text is the superclass hint followed by one extra sentence about ConnectPin.
	  return super.getSharingModeHint() + " Method <b>ConnectPin</b> must be invoked for correct pin configuration unless the pin is shared with a component using the same peripheral module.";
  }

  /**
   * See model hints for supported microcontroller derivatives.
   * 
   */
  public String getPinSpecificSettingsHint()
  {
	  return "Other specific pin options, such as Drive strength, can be set in CPU Inspector - Internal peripherals - I/O module.";
  }

  /**
   * Special treatment for fast interrupts.
   * 
   */
  public TStringList getIntPriorList(String IntName, 
  	  	  	  	  	  	       int Pocet,
  	  	  	  	  	  	      TPLimit Limits)
  {
    TStringList Result = null;
    // The base list is built first, and its entries are then renamed in place.
    Result = super.getIntPriorList(IntName, Pocet, Limits);

    // Because && binds tighter than ||, this returns the base list unchanged when Pocet is 0, or
    // when there is exactly one range holding a single value.
    if ((Pocet == 0) ||
          (Pocet == 1) && 
            (Limits.getCurFrom() == Limits.getCurTill())) return Result;

    // adjust names of fast interrupts according to DSC
    int Ind;

    // 4096, 4097 and 4369 are the decimal forms of 0x1000, 0x1001 and 0x1111, the values
    // getSelPriorityValue returns for these names; indexOf gives -1 when an entry is absent, and
    // its rename is then skipped.
    Ind = Result.indexOf("4096");
    if (Ind >= 0) Result.put(Ind, "fast interrupt 0".toString());

    Ind = Result.indexOf("4097");
    if (Ind >= 0) Result.put(Ind, "fast interrupt 1".toString());

    Ind = Result.indexOf("4369");
    if (Ind >= 0) Result.put(Ind, "fast interrupt".toString());

    return Result;
  }

  /**
   * Special treatment for fast interrupts.
   * 
   */
  public int getSelPriorityValue(String Priority, int Pocet, TPLimit Limits)
  {
    int Result = 0;
    TPLimit FilterPLimit = null;
    TLimitArray FilterArray = null;
    int WasLimitsCurPos = 0;
    int FilterPocet = 0;

    // This is the condition under which getIntPriorList renamed entries, so fast names are only
    // recognised here; the single-value case goes straight to the superclass.
    if ((Pocet != 1) ||
        (Limits.getCurFrom() != Limits.getCurTill())) {
      // filter out the fast interrupts, only for enum interrupts
      if ("fast interrupt 0".contentEquals(Priority))
        Result = 0x1000;
      else if ("fast interrupt 1".contentEquals(Priority))
        Result = 0x1001;
      else if ("fast interrupt".contentEquals(Priority))
        Result = 0x1111;
      else {
        // Walks the ranges from the caller's cursor until one starts at 0x1000 or above, then
        // copies only the ranges before it. For example, with Pocet 3 and ranges 0..7, 8..15 and
        // 0x1000..0x1000, the third range stops the loop at FilterPocet 2, and a two-range copy is
        // passed on with Pocet 2.
        if (Limits != null) {
          WasLimitsCurPos = Limits.getCurPos();
          FilterPocet = 0;
          for( ; FilterPocet < Pocet; FilterPocet++)
          {
            if (Limits.getCurFrom() >= 0x1000) {
              Limits.setCurPos(WasLimitsCurPos);
              // Pocet is lowered to the count of ranges kept; if the very first range is already
              // at 0x1000 or above, it becomes 0 and no copy is built.
              Pocet = FilterPocet;
              if (FilterPocet > 0) {
                FilterArray = new TLimitArray(FilterPocet);
                FilterPLimit = new TPLimit(FilterArray);
                while(FilterPocet > 0) {
                  FilterPLimit.setCurFrom(Limits.getCurFrom());
                  FilterPLimit.setCurTill(Limits.getCurTill());
                  FilterPLimit.incCurPos();
                  Limits.incCurPos();
                  FilterPocet--;
                }
                // Rewinds the copy so the superclass reads it from its first range.
                FilterPLimit.resetCurPos();
              }
              break;
            } else {
              Limits.incCurPos();
            }
          }
          // Restores the caller's cursor, which both the scan and the copy loop moved.
          Limits.setCurPos(WasLimitsCurPos);
        }
        // The filter objects were created here, so they are destroyed once the superclass has read
        // them.
        if (FilterPLimit != null) {
          Result = super.getSelPriorityValue(Priority, Pocet, FilterPLimit);
          FilterPLimit.Destroy();
          if (FilterArray != null) {
            FilterArray.Destroy();
          }
        } else {
          // Reached when Limits is null, when no range reaches 0x1000, or when the first range
          // does; in that last case, Pocet has already been set to 0.
          Result = super.getSelPriorityValue(Priority, Pocet, Limits);
        }
      }  
    } else {
        Result = super.getSelPriorityValue(Priority, Pocet, Limits);
    }

    return Result;
  }
  
  /**
   * Unified interrupt sharing checks for fast interrupts.
   */
  public String checkInterrupt(TIntrItem ownerItem, String intVector)
  {
	  // Any error from the base checks is returned first; an empty string means no error.
	  String Result = super.checkInterrupt(ownerItem, intVector);
	  if (Result.length() != 0)
		  return Result;
	  
	  // Looks up the users of the vector being checked, then records whether any of them requests
	  // fast priority 0 or 1.
	  Collection<TInterruptUser> selIntUsers = this.interruptUsers.get(intVector);
	  if (selIntUsers != null)
	  {
		  boolean ivUsesFastPrior0 = false;
		  boolean ivUsesFastPrior1 = false;
		  for(TInterruptUser user : selIntUsers)
		  {
			  if (user.reqPriority == 0x1000)
				  ivUsesFastPrior0 = true;
			  else if (user.reqPriority == 0x1001)
				  ivUsesFastPrior1 = true;
		  }
		  if (ivUsesFastPrior0 || ivUsesFastPrior1)
		  {
			  // Compares collections by identity, so every other vector's users are checked
			  // against the selected vector's fast priorities; the first clash found is reported.
			  for(Collection<TInterruptUser> intUsers : this.interruptUsers.values())
			  {
				  if (intUsers != selIntUsers)
				  {
					  for(TInterruptUser user : intUsers)
					  {
						  if (user.reqPriority == 0x1000)
						  {
							  if (ivUsesFastPrior0)
								  return "Fast interrupt 0 priority sharing error, it is already used by another interrupt vector";
						  }
						  else if (user.reqPriority == 0x1001)
						  {
							  if (ivUsesFastPrior1)
								  return "Fast interrupt 1 priority sharing error, it is already used by another interrupt vector";
						  } 
					  }
				  }
			  }
		  }
	  }
	  
	  return Result;
  }   

  /**
   * Unified interrupt sharing checks for fast interrupts.
   */
  public boolean isSharedInterruptPrioritiesCheckSupported()
  {
	  // Returns true unconditionally, reporting support for checkSharedInterruptPriorities on
	  // every model of this class.
	  return true;
  }

  /**
   * Unified interrupt sharing checks for fast interrupts.
   */
  public String checkSharedInterruptPriorities(TIntrItem IV1Itm, TIntrItem IV2Itm)
  {
	  if ((IV1Itm.FIntPriority != null) && 
		  (IV2Itm.FIntPriority != null )) {
        // different FAST interrupts?
        if ( (IV1Itm.FIntPriority.FSelPriority & 0x1000) != 
        	 (IV2Itm.FIntPriority.FSelPriority & 0x1000)
          ) {
          // Only bit 0x1000 is compared: 0x1000 against 0x1001 passes, while 0x1000 against 3
          // fails. When either item has no FIntPriority, the method returns an empty string.
          return "Error in selected interrupt priority for shared interrupt routines, fast interrupt must be handled separatelly.";
        }
      }
	  return "";
  }  
   
}
