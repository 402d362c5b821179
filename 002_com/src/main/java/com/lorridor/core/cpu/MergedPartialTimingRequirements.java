/*
 * Bundles one timing-definition set with the inspector items tied to it: a TTimingDefinitions
 * created as non-partial and non-automatic with MinCount set to -1, a collection of inactive
 * items, a 16-slot array of source timing items and two TStrgItem owner items. The constructor
 * adds both owner items to the given TCompntList. Destroy takes them out of their FList again and
 * destroys them. isEmpty and updateTimingKind both read timingDefinitions.NumItems, so that count
 * decides emptiness and which Kind is applied.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.cpumodel.TTimingDefinitions;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TStrgItem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.ArrayList;
import java.util.Collection;

public class MergedPartialTimingRequirements extends TObject {
boolean isTemporaryAllocated;
Collection<TInspItem> inactiveItems;
TTimingDefinitions timingDefinitions;
int requiredKind;
TInspItem[] sourceTimingItems;
    private TInspItem mergedTmgReqOwnerItem;
    private TInspItem allocationOwnerItem;
    TInspItem getMergedTmgReqOwnerItem() { return mergedTmgReqOwnerItem; }

    TInspItem getAllocationOwnerItem() { return allocationOwnerItem; }
    
@Override
public void _init()
{   
    if (_init_called) return;
    super._init();
    // Sixteen slots, matching the fixed count that _copy passes to System.arraycopy; changing one
    // size without the other breaks copying.
    sourceTimingItems = new TInspItem[16];
    }
/**
 * The flag is copied, but the collection and definitions are shared by reference. arraycopy fills
 * this object's existing array, so _init must already have allocated it.
 */
public void _copy(MergedPartialTimingRequirements _origin){
isTemporaryAllocated = _origin.isTemporaryAllocated;
inactiveItems = _origin.inactiveItems;
timingDefinitions = _origin.timingDefinitions;
System.arraycopy( _origin.sourceTimingItems,0,sourceTimingItems,0,16);
}

public MergedPartialTimingRequirements(TCompntList list)
//  Create a new merged timing requirements object.
{
   _init();
   timingDefinitions = new TTimingDefinitions();
   timingDefinitions.setPartialRequirement(false);
   timingDefinitions.automatic = false;
   timingDefinitions.MinCount = -1L;

   inactiveItems = new ArrayList<>();

   // Each owner item is added to the caller's list here and stays there until Destroy removes it.
   mergedTmgReqOwnerItem = new TStrgItem(list);
   mergedTmgReqOwnerItem.init();
   list.add(mergedTmgReqOwnerItem);

   allocationOwnerItem = new TStrgItem(list);
   allocationOwnerItem.init();
   list.add(allocationOwnerItem);

}

@Override
public void Destroy()
{
    SysUtils.DestroyNotNil(timingDefinitions);
    timingDefinitions = null;

    inactiveItems = null;

    sourceTimingItems = null;

    // Each owner item is prepared, removed from its FList and destroyed, in the reverse of the
    // steps the constructor used to create and register it.
    mergedTmgReqOwnerItem.prepare_destroy();
    mergedTmgReqOwnerItem.FList.remove(mergedTmgReqOwnerItem);
    mergedTmgReqOwnerItem.Destroy();
    mergedTmgReqOwnerItem = null;

    allocationOwnerItem.prepare_destroy();
    allocationOwnerItem.FList.remove(allocationOwnerItem);
    allocationOwnerItem.Destroy();
    allocationOwnerItem = null;


   super.Destroy();
}

/**
 * Empty only when both counts are zero; for example, no inactive items but NumItems 2 gives false.
 */
public boolean isEmpty()
{
   boolean Result = true;

   if ((inactiveItems.size() != 0)
   ||  (timingDefinitions.NumItems != 0))
   Result = false;

   return Result;
}

/**
 * Kind becomes 1 when there are no items and requiredKind otherwise, so requiredKind must be set
 * before this is called.
 */
public void updateTimingKind()
{
   if (timingDefinitions.NumItems == 0) {
      timingDefinitions.Kind = 1;
   }
   else
   {
      timingDefinitions.Kind = requiredKind;
   }
}

}
