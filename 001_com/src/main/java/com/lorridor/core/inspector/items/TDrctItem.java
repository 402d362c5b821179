/*
 * Inspector item for a port direction that checks the selected direction index FIndex against what
 * the target CPU allows. check takes the allowed-access set from the linked periphery. When that
 * is absent or not on the CPU, check_getDrcts builds it from the port input/output set, narrowed
 * by each TPortItem in the list that points to this item. The direction's access bits must then
 * lie inside that set.
 */
package com.lorridor.core.inspector.items;

import java.util.Set;
import java.util.EnumSet;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TPrphCtrl;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.contnrs.TObjectList;

import mhc.runtime.pas.SYSTEM;

public class TDrctItem extends TPrphCtrl{

	public void _init() {
		if (_init_called)
			return;
		super._init();
	}

	public TDrctItem() {
		_init();
	}
	
	public void _copy(TDrctItem _origin)
	{
		super._copy((TPrphCtrl)_origin);
	}
	public Object _clone()
	{
		TDrctItem dest=new TDrctItem();
		dest._copy(this);
		return dest;
	}

	public TDrctItem(TInspList List)
	{
		super(List);
		_init();
	}

	public void check_getDrcts(Set<TAnyDevice.TCPUDevices> Access,
	                    TCpu MainCpu,
	                    TInspList List)
	{
		TInspItem Item = null;
		int Ind = 0;
		// An empty list or a missing CPU leaves Access untouched.
		if (List.getCount() > 0) {
			 if (MainCpu != null) {
				  TObjectList ItmsList = TObjectList.create();
				  try {
					   List.getAllItems(ItmsList, false);
					   Ind = ItmsList.count();
					   while (Ind > 0) {
						   Ind--;
						   Item = (TInspItem)ItmsList.get(Ind);
						   // Each matching port narrows Access by intersection, so the result
						   // holds only the access kinds that every such port supports. Ports
						   // whose resource is missing on the CPU are ignored.
						   if (  Item instanceof TPortItem
							  && (((TPortItem)Item).FDirection == this)
							  && MainCpu.existRes(((TPortItem)Item).getText())
						   )    Access.retainAll(((TPortItem)Item).getPrphAccess());
					   }
				   } finally {
					 // The temporary list is destroyed even if a cast or a lookup throws.
					 ItmsList.Destroy();
				   }
			}
		}
	}

	public void check()
	{
      	Set<TAnyDevice.TCPUDevices> Access = EnumSet.noneOf(TAnyDevice.TCPUDevices.class);
      	super.check();
      	TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
      	if( FIndex  < 0 ) {
          setError("Unassigned direction");
      	}else
      		if( MainCpu != null ){
            if( (FPeriphery != null) && MainCpu.existRes(FPeriphery.getText()) ) {
            	Access.clear(); Access.addAll(FPeriphery.getPrphAccess());
            }   else {
            	Access.clear(); Access.addAll(TAnyDevice.CPU_DEVICES_PortInput_PortOutput);
            	check_getDrcts(Access, MainCpu, this.FList);
          	}
          	// The direction passes only when all of its DirToAccess bits survive the intersection,
          	// that is, when it is a subset of Access.
          	if( !TAnyDevice.intersect(DevsProc.DirToAccess[FIndex], Access).equals(DevsProc.DirToAccess[FIndex]) ) {
            	setError("Port does not support selected direction");
          	}else {
	  			setExtraTextOK(getText());
          	}
        }else
        	if (this.getItemReadOnly())
        		setExtraTextOK(getText());
        	else
        		setExtraTextOK("");
    }

	public void loadLinks(TAbstractStorage Strg)
	{
	    super.loadLinks(Strg);
	    // Both links are read with a null default target.
	    loadLink(Strg,"InitDirLink",null);
	    loadLink(Strg,"InitValueLink",null);
	}
}
