package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.classes.TListAssignOp;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Device node in a graph of fathers, children and cooperatives. Walks over the graph set FEngaged
 * on entry and clear it on exit, so a device reached again during the same walk, or through a
 * cycle, is skipped.
 */
@SuppressWarnings("serial")
public class TDevHierarchy extends TCPUDev {
	StringBuffer FDeviceName;
	// Pointers to anchestors of the device, or even to upper layers of hierarchy
	// These are optional and they are registered by programmer for power users
	TDevicesArray FFathers;
	// root and class properties
	TDevicesArray FChildren;
	TAnyDeviceArray FChildrenAddedDesc; // indexed by index in FChilren array
	TAnyDeviceArray FChildrenRemovedDesc;
	// Pointers to cooperative devices (device drivers)
	// These are mandatory and declare the port path driver devices
	TDevicesArray FCooperatives;
	TCooperativeIndexesArray FCooperativeIndexes;
	// root and class properties
	TAnyDeviceArray FCooperativesAddedDesc;// indexed by index in FCoopertatives array
	TAnyDeviceArray FCooperativesRemovedDesc;

	// run-time properties:
	// properties of class and persistent qualities
	short FUsed; // port used counter (0 - free, 1 - USED, 2,.. - SHARED)
	StringBuffer FUsedBy;
	TInspItem FOwner; // Owner of the device
	TObjectList FOwnersList; //TObjectList of TInspItem's that have a dependence on this part
	boolean FEngaged;
	public boolean FTimingPossible;
	public int ii, jj; // update when devices are added to lists, correspond to ii,jj indexes GUI slide pages
	// speciality list of device
	public int SpecNum; // Number of specialities defined for the devise

	public TSpecialArray Spec; // Store devices specialities

	// The following three statements are here because of cooperatives and parent structures

	public TCPUDev PreDev;
	public TCpu CPU;
	TInspItem FTimingItem;
	public TTimingBoundsFunctionClass FTimBoundsFunc;

	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
		FDeviceName = new StringBuffer();
		FUsedBy = new StringBuffer();
	}

	/**
	 * Only the two name buffers are copied by content. Every array, list and owner field is
	 * assigned by reference, so the copy and the origin share them, and a change made through one
	 * shows in the other.
	 */
	public void _copy(TDevHierarchy _origin) {
		super._copy(_origin);
		FDeviceName.setLength(0); FDeviceName.append(_origin.FDeviceName);
		FFathers = _origin.FFathers;
		FChildren = _origin.FChildren;
		FChildrenAddedDesc = _origin.FChildrenAddedDesc;
		FChildrenRemovedDesc = _origin.FChildrenRemovedDesc;
		FCooperatives = _origin.FCooperatives;
		FCooperativeIndexes = _origin.FCooperativeIndexes;
		FCooperativesAddedDesc = _origin.FCooperativesAddedDesc;
		FCooperativesRemovedDesc = _origin.FCooperativesRemovedDesc;
		FUsed = _origin.FUsed;
		FUsedBy.setLength(0); FUsedBy.append(_origin.FUsedBy);
		FOwner = _origin.FOwner;
		FOwnersList = _origin.FOwnersList;
		FEngaged = _origin.FEngaged;
		FTimingPossible = _origin.FTimingPossible;
		ii = _origin.ii;
		jj = _origin.jj;
		SpecNum = _origin.SpecNum;
		Spec = _origin.Spec;
		PreDev = _origin.PreDev;
		CPU = _origin.CPU;
		FTimingItem = _origin.FTimingItem;
		FTimBoundsFunc = _origin.FTimBoundsFunc;
	}

	public Object _clone() {
		TDevHierarchy dest = new TDevHierarchy();
		dest._copy(this);
		return dest;
	}

	/**
	 * A new device starts free (FUsed 0) and unowned, with empty relation arrays and GUI indexes
	 * 1,1.
	 */
	public TDevHierarchy() {
		super();
		_init();
		FUsed = 0;
		FOwner = null;
		FOwnersList = TObjectList.create();
		FTimingItem = null;
		FEngaged = false;
		ii = 1;
		jj = 1;
		SpecNum = 0;
		Spec = null;
		PreDev = null;
		FTimingPossible = false;
		FTimBoundsFunc = null;

		FChildrenAddedDesc = new TAnyDeviceArray();
		FChildrenRemovedDesc= new TAnyDeviceArray();
		FCooperativesAddedDesc = new TAnyDeviceArray();
		FCooperativesRemovedDesc = new TAnyDeviceArray();
		FFathers = new TDevicesArray();
		FChildren = new TDevicesArray();
		FCooperatives = new TDevicesArray();
		FCooperativeIndexes = new TCooperativeIndexesArray();
	}

	public void writePins(TImgIndxsArrWithWrtPos Dst) {
		// Writes pins lists and their attributes to image file
		// Virtual proc to override in physical device modules
	}

	public TInspItem getOwnerItem() {
		// return pointer to getOwner of the device (train of TInspItem elements)
		return FOwner;
	}

	public Set<TCPUDevices> getCharacteristics() {
		return null;
	}

	// Following procedura asigns mask of valid bits for RW registers
	public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
		return null;
	}

	public String getDeviceName() {
		// return service device name without decimal names of device
		return FDeviceName.toString();
	}

	public void setDeviceName(StringBuffer DevName) {
		// sets service device name without decimal names of device
		FDeviceName.setLength(0); FDeviceName.append(DevName);
	}

	/**
	 * FChildren, FFathers and FCooperatives only drop their references; the devices in them are
	 * not destroyed. Any copy made by _copy shares these same arrays.
	 */
	public void Destroy() {

		FChildren.Destroy();
		FChildren = null;
		FFathers.Destroy();
		FFathers = null;
		FChildrenAddedDesc.Destroy();
		FChildrenAddedDesc = null;
		FChildrenRemovedDesc.Destroy();
		FChildrenRemovedDesc = null;
		FCooperatives.Destroy();
		FCooperatives = null;
		FCooperativesAddedDesc.Destroy();
		FCooperativesAddedDesc = null;
		FCooperativesRemovedDesc.Destroy();
		FCooperativesRemovedDesc = null;
		FTimingItem = null;
		FCooperativeIndexes.Destroy();
		FCooperativeIndexes = null;
		if(Spec != null) {Spec.Destroy(); Spec = null;}; // dynamic array
		if (FOwnersList != null) {
			SysUtils.DestroyNotNil(FOwnersList);
			FOwnersList = null;
		}
		SysUtils.DestroyNotNil(FTimBoundsFunc);
		FTimBoundsFunc = null;
		super.Destroy();

	}

	/**
	 * The first owner added becomes the primary FOwner. Later ones only join FOwnersList, which
	 * never holds duplicates. A null item throws.
	 */
	public void addOwner(TInspItem Item) {
		if (Item != null) {
			if (FOwner == null) {
				FOwner = Item;
			}
			if (FOwnersList.indexOf(Item) == -1) {
				FOwnersList.add(Item);
			}
		}
		else {
			throw ExceptionDelphi.Create("Invalid parameter for AddOwner (nil)");
		}
	}

	/**
	 * Asks every owner of this device to re-check itself, and with SearchChilds does the same for
	 * all descendants first. The upward part then repeats for all fathers without SearchChilds, so
	 * a sibling branch is never entered from above.
	 */
	public void checkOwners(boolean SearchChilds) {
		int Ind = 0;
		int i = 0;
		if (FEngaged) {
			return; // avoiding infinite loops when a device uses itself
		}
		try {
			FEngaged = true;
			if (SearchChilds) { // search down
				if (FChildren.len() != childrenNum()) {
					throw ExceptionDelphi.Create("Array size and number of elements does not match in checkOwners");
				}
				for (i = 0; i < childrenNum(); i++) {
					if (FChildren.a[i] != null) {
						FChildren.a[i].checkOwners(true);
					}
				}
			}

			// search up
			// check our owners and notify them to refresh their list to evict nil getOwner
			Ind = FOwnersList.count();
			while (Ind > 0) {
				Ind--;
				((TInspItem)FOwnersList.get(Ind)).checkIt_Ex();
			}

			// continue with our fathers to check if there is a new getOwner
			Ind = FFathers.len();
			while (Ind > 0) {
				Ind--;
				FFathers.a[Ind].checkOwners(false);
			}

		}
		finally{
			FEngaged = false;
		}

	}

	/**
	 * Returns the owners of this device and of its fathers' chains, plus its descendants when
	 * SearchChilds is set. The caller must destroy the returned list. Returns null when this
	 * device is already engaged in the current walk. DevicesTrack, when given, collects every
	 * device that contributed.
	 */
	public TObjectList getOwnerItemsDev(boolean SearchChilds, TObjectList DevicesTrack) {
		TObjectList result = null;
		int Ind = 0;
		int i = 0;
		TObjectList SubList;
		result = null;
		if (FEngaged) {
			return result; // avoiding infinite loops when a device uses itself
		}

		// Creating list to store owners list of device
		result = TObjectList.create();
		SubList = null;

		try {
			FEngaged = true;
			if (SearchChilds) { // search down
				if (FChildren.len() != childrenNum()) {
					throw ExceptionDelphi.Create("Array size and number of elements does not match in getOwnerItems");
				}
				for (i = 0; i < childrenNum(); i++) {
					if (FChildren.a[i] != null) {
						SubList = FChildren.a[i].getOwnerItemsDev(true, DevicesTrack);
					}
					if (SubList != null) {
						// Sublists are merged with laOr, so an owner reached through several paths
						// is listed once; each sublist is destroyed after merging.
						result.assign(SubList, TListAssignOp.laOr);
						SysUtils.DestroyNotNil(SubList);
						SubList = null;
					}
				}
			}

			// search up
			// check our owners and notify them to refresh their list to evict nil getOwner
			result.assign(FOwnersList, TListAssignOp.laOr);
			if (DevicesTrack != null) {
				DevicesTrack.add(this);
			}

			// continue with our fathers to check if there is a new getOwner
			Ind = FFathers.len();
			SubList = null;
			while (Ind > 0) {
				Ind--;
				SubList = FFathers.a[Ind].getOwnerItemsDev(false, DevicesTrack);
				if (SubList != null) {
					result.assign(SubList, TListAssignOp.laOr);
					SysUtils.DestroyNotNil(SubList);
					SubList = null;
				}
			}

		}
		finally {
			FEngaged = false;
		}
		return result;
	}

	/**
	 * When the primary owner is removed, the oldest remaining entry of FOwnersList takes its
	 * place, or none if the list is empty.
	 */
	public void removeOwner(TInspItem Item, TCpu Cpu) {
		// Description: This procedure removes an item from the devices getOwner list.
		if (Item != null) {
			FOwnersList.remove(Item);
			if (FOwner == Item) {
				FOwner = null;
				if (FOwnersList.count() > 0) {
					FOwner = (TInspItem)FOwnersList.get(0);
				}
			}
			if (getTimingItem() == Item) {
				setTimingItem(null);
			}
			// Owners are re-checked only while the device is in use.
			if (usesCnt() > 0) {
				checkOwners(true);
			}
		}
		else {
			throw ExceptionDelphi.Create("Invalid parameter for removeOwner (nil)");
		}
	}

	/**
	 * Finds the nearest owner. ix and jx always receive this device's ii and jj, even when it is
	 * engaged. A direct owner gives Hops 0, and each level walked adds one.
	 */
	public TInspItem getOwner(boolean SearchChilds, SYSTEM_PLONGINT ix, SYSTEM_PLONGINT jx, SYSTEM_PLONGINT Hops) {
		TInspItem result = null;
		int i = 0;
		int ItemHop = 0;
		TInspItem Item = null;
		TInspItem ReturnItem = null;
		ix.val = ii;
		jx.val = jj;
		if (FEngaged) {
			return null; // avoiding infinite loops when a device uses itself
		}
		if (FOwner == null) {
			FEngaged = true;
			// The downward search returns the first child that yields an owner, not the nearest
			// one.
			if (SearchChilds) { // search down
				for (i = 0; i < childrenNum(); i++) {
					if (FChildren.a[i] != null) {
						Item = FChildren.a[i].getOwner(true, ix, jx, Hops);
						if (Item != null) {
							result = Item;
							FEngaged = false;
							Hops.val++;
							return result;
						}
					}
				}
			}

			// Search up
			ReturnItem = null;
			// The upward search keeps the father with the fewest hops, and the first one wins a
			// tie. 0xffff only marks that nothing was found yet. Example: father A owns directly
			// and returns 0, counted as 1; father B finds an owner one level up and returns 1,
			// counted as 2; A wins with Hops 1.
			ItemHop = 0xffff;
			for (i = 0; i < FFathers.len(); i++) {
				Item = FFathers.a[i].getOwner(false, ix, jx, Hops);
				if (Item != null) {
					Hops.val++;
					if (ReturnItem == null) {
						ItemHop = Hops.val;
						ReturnItem = Item;
					}
					else if (Hops.val < ItemHop) {
						ItemHop = Hops.val;
						ReturnItem = Item;
					}
				}
			}
			FEngaged = false;
			if (ReturnItem == null) {
				result = null;
				return result;
			}
			else {
				result = ReturnItem;
				Hops.val = ItemHop;
				return result;
			}
		}
		result = FOwner;
		Hops.val = 0;
		return result;
	}

	public TInspItem getTrueOwner() {
		// return pointer to true getOwner of the device (train of TInspItem elements)
		return FOwner;
	}

	/**
	 * A negative INDEX appends Child unless it is already present. A non-negative INDEX pads
	 * FChildren with null slots up to INDEX and overwrites that slot, with no duplicate check.
	 * Descriptors are filed under the final index, narrowed to short, and only when some of their
	 * 32 bytes are nonzero.
	 */
	public void addChild(TDevHierarchy Child, int INDEX, Set<TCPUDevices> AddedDesc, Set<TCPUDevices> RemovedDesc) {
		// child interface
		int i = 0;
		if (Child == null) {
			return;
		}
		if (INDEX < 0) {
			// INTERRUPT and other service devices do not use all this

			// comment out following loop to allow multiply usage of devices (priority levels)
			for (i = 0; i < FChildren.len(); i++) {
				if (FChildren.a[i] == Child) {
					return; // prevent child duplication
				}
			}
			FChildren.addProp(Child);
			INDEX = FChildren.len() - 1;
		}
		else {
			while (FChildren.len() <= INDEX) {
				FChildren.addProp(null);
			}
			FChildren.a[INDEX] = Child;
		}
		if (!AddedDesc.isEmpty()) {
			FChildrenAddedDesc.addProp((short)INDEX, AddedDesc);
		}
		if (!RemovedDesc.isEmpty()) {
			FChildrenRemovedDesc.addProp((short)INDEX, RemovedDesc);
		}
	}

	public int childrenNum() {
		// interface childrenNum
		return FChildren.len();
	}

	/**
	 * Only the upper bound is checked: INDEX past the end gives null, and a negative INDEX throws.
	 */
	public TDevHierarchy getChild(int INDEX) {
		//interface getChild
		TDevHierarchy result = null;
		result = null;
		if (INDEX >= childrenNum()) {
			return result;
		}
		return FChildren.a[INDEX];
	}

	/**
	 * Returns ii and jj of each matching child as two consecutive strings, so the list holds two
	 * entries per match. It is empty when no child qualifies.
	 */
	public TStringList getChildsDev(Set<TCPUDevices> Wanted) {
		TStringList result = null;
		int i = 0;
		result = new TStringList();
		if (childrenNum() == 0) {
			return result;
		}
		for (i = 0; i <= childrenNum() - 1; i++) {
			// The null test comes first because addChild can leave padded slots empty.
			if ( (FChildren.a[i] != null) && (testDevProperties(false, i, Wanted, TAnyDevice.EMPTY_DEVICE)) ) {
				result.add(String.valueOf(FChildren.a[i].ii));
				result.add(String.valueOf(FChildren.a[i].jj));
			}
		}
		return result;
	}

	/**
	 * Increments the use counter here and, passing From -1, in every ancestor reachable through
	 * fathers. From itself is not read. An ancestor reachable through two fathers is counted once
	 * per path, because each walk clears FEngaged before the next one starts.
	 */
	public void useDevice(int From, String UsedBy) {
		int i = 0;
		if (FEngaged) {
			return;
		}
		FEngaged = true;
		FUsedBy.setLength(0); FUsedBy.append(UsedBy);
		FUsed++;
		for (i = 0; i < FFathers.len(); i++) {
			if (!FFathers.a[i].FEngaged) {
				FFathers.a[i].useDevice(-1, UsedBy.toString());
			}
		}
		FEngaged = false;
	}

	/**
	 * Decrements only while the counter is positive, so extra releases stop at zero. From >= 0
	 * also releases every child with From 1, and each child then releases its own children in
	 * turn; fathers get -1. A child walking back up finds this device still engaged and skips it.
	 */
	public void releaseDevice(int From) { // From >= 0 also releases children
		int i = 0;
		if (FEngaged) {
			return;
		}
		FEngaged = true;
		FUsedBy.setLength(0);
		if (FUsed > 0) {
			FUsed--;
			if (From >= 0) {
				if (FChildren.len() != childrenNum()) {

					throw ExceptionDelphi.Create("Array size and number of elements does not match in releaseDevice");
				}
				for (i = 0; i < childrenNum(); i++) {
					if (FChildren.a[i] != null) {
						FChildren.a[i].releaseDevice(1);
					}
				}
			}
			for (i = 0; i < FFathers.len(); i++) {
				if ((FFathers.a[i] != null) && (!FFathers.a[i].FEngaged)) {
					FFathers.a[i].releaseDevice(-1);
				}
			}
		}
		// The timing item is cleared on every call not blocked by FEngaged, even when the counter
		// was already zero.
		setTimingItem(null);
		FEngaged = false;
	}

	/**
	 * Only a counter of 0 counts as usable, so a shared device (2 or more) is not.
	 */
	public boolean usable() {
		if (FUsed == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	public void setInterrupt(int where, TCPUDev dev) {
		// INTERRUPT interface
	}

	public void clearTimingStatus() {
	}

	public boolean timingStatusOK() {
		return false;
	}

	public short usesCnt() {
		return FUsed;
	}

	public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs) {
		//Boundary computing
		return 0;
	}

	public TTimingRequirements getTimingRequirements(int ArrSize, TLimitArray PrescArr) {
		return null;
	}

	public void disableTiming() {
	}

	public void clearTimingFunctionality(boolean ClearingAll) {
		FTimingPossible = false;
	}

	public void writeTimingErrors(TNameField DevNames, TStringList ErrList) {
	}

	public TPBoundariesArray getTimingPossibilities(TDevHierarchy OwnerPresc, int ix, int jx, double Clock, double Pres, long MinCount, long MaxCount, SYSTEM_PBOOLEAN DevConnected) {
		TPBoundariesArray result = null;
		result = null;
		 DevConnected.val = false;
		return result;
	}

	/**
	 * Fathers are kept without duplicates, and null is ignored.
	 */
	public void registerFather(TDevHierarchy Daddy) {
		int i = 0;
		if (Daddy == null) {
			return;
		}
		for (i = 0; i < FFathers.len(); i++) {
			if (FFathers.a[i] == Daddy) {
				return; // prevent duplication
			}
		}
		FFathers.addProp(Daddy);
	}

	/**
	 * Looks only at direct fathers and returns the first one that contains Wanted.
	 */
	public TDevHierarchy getSuchFather(Set<TCPUDevices> Wanted) {
		// interface FFather

		int i = 0;
		for (i = 0; i < FFathers.len(); i++) {
			if (FFathers.a[i].contains(Wanted)) {
				return FFathers.a[i];
			}
		}
		return null;
	}

	/**
	 * Recurses through all ancestors. Each match adds two entries: ii with the device as object,
	 * then jj. An ancestor reachable through several fathers is added once per path.
	 */
	public void getAllFathers(Set<TCPUDevices> Wanted, TStringList ResList) {
		// interface FFather
		int i = 0;
		if ((ResList == null) || FEngaged) {
			return;
		}
		FEngaged = true;
		for (i = 0; i < FFathers.len(); i++) {
			if (FFathers.a[i].contains(Wanted)) {
				ResList.addObject(String.valueOf(FFathers.a[i].ii), FFathers.a[i]);
				ResList.add(String.valueOf(FFathers.a[i].jj));
			}
			FFathers.a[i].getAllFathers(Wanted, ResList);
		}
		FEngaged = false;
	}

	public void setTimePath(boolean isConstant) {
	}

	public void setTimingItem(TInspItem Item) {
		if (Item == null) {
			FTimingItem = null;
		}
		else {
			if (PEDebug.isFSLdebug()) {
				if ((usesCnt() <= 1) && (FTimingItem != null)) {
				}
			}
			FTimingItem = Item;
		}
	}

	public TInspItem getTimingItem() {
		return FTimingItem;
	}

	/**
	 * The device owns its bounds function: the previous one is destroyed here, and the current one
	 * in Destroy.
	 */
	public void setTimBoundsFunc(TTimingBoundsFunctionClass fun) {
		if (FTimBoundsFunc != null) {
			FTimBoundsFunc.Destroy();
		}
		FTimBoundsFunc = fun;
	}

	public void registerCoop(TDevHierarchy Friend) {
		// supports cooperative gatherings
		registerCoopLong(Friend, -1, TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE);
	}

	/**
	 * Unlike addChild and registerFather, this does not skip duplicates. FCooperativeIndexes grows
	 * in step with FCooperatives so both share positions, and descriptors are filed under that
	 * position.
	 */
	public void registerCoopLong(TDevHierarchy Friend, int INDEX, Set<TCPUDevices> AddedDesc, Set<TCPUDevices> RemovedDesc) {
		// supports cooperative gatherings
		FCooperatives.addProp(Friend);
		FCooperativeIndexes.setLen(1 + FCooperativeIndexes.len());
		FCooperativeIndexes.a[FCooperativeIndexes.len() - 1] = INDEX;
		if (!AddedDesc.isEmpty()) {
			FCooperativesAddedDesc.addProp((short)(FCooperatives.len() - 1), AddedDesc);
		}
		if (!RemovedDesc.isEmpty()) {
			FCooperativesRemovedDesc.addProp((short)(FCooperatives.len() - 1), RemovedDesc);
		}
	}

	/**
	 * Wanted and NotWanted must each hold at least 32 bytes. Returns false for an index outside
	 * the chosen array and for the two conflicts marked below; otherwise the device itself decides
	 * against the adjusted sets.
	 */
	public boolean testDevProperties(boolean TestCoop, int Idx, Set<TCPUDevices> Wanted, Set<TCPUDevices> NotWanted) {
		// Checks the child (or cooperative, if TestCoop) at Idx against wanted and not wanted properties
		boolean result = false;
		Set<TCPUDevices> TmpWanted = EnumSet.noneOf(TCPUDevices.class);
		Set<TCPUDevices> TmpNotwanted = EnumSet.noneOf(TCPUDevices.class);
		TAnyDeviceArray AddedDesc = null;
		TAnyDeviceArray RemovedDesc = null;
		TDevicesArray Devices = null;
		result = false;
		if (TestCoop) {
			AddedDesc = FCooperativesAddedDesc;
			RemovedDesc = FCooperativesRemovedDesc;
			if ((FCooperatives != null) && (Idx < FCooperatives.len())) {
				Devices = FCooperatives;
			}
			else {
				return result;
			}
		}
		else {
			AddedDesc = FChildrenAddedDesc;
			RemovedDesc = FChildrenRemovedDesc;
			if ((Idx >= FChildren.len()) || (Idx >= childrenNum())) {
				return result;
			}
			Devices = FChildren;
		}

		TmpWanted = TAnyDevice.copyOfEnumSet(Wanted);
		// First, adding additional properties
		if (Idx < AddedDesc.len()) {
			TmpWanted = TAnyDevice.copyOfEnumSet(TAnyDevice.diff(Wanted, AddedDesc.a[Idx]));
			if (!TAnyDevice.intersect(NotWanted, AddedDesc.a[Idx]).isEmpty()) {
				return result; // additional wanted propert is done by not wantedparam value
			}
		}
		// Second, removing properties
		TmpNotwanted = TAnyDevice.copyOfEnumSet(NotWanted);
		if (Idx < RemovedDesc.len()) {
			TmpNotwanted = TAnyDevice.copyOfEnumSet(TAnyDevice.diff(NotWanted, RemovedDesc.a[Idx]));
			if (!TAnyDevice.intersect(TmpWanted, RemovedDesc.a[Idx]).isEmpty()) {
				return result; // removed property is still wanted
			}
		}
		// Now, checking the device against the adjusted properties
		if( Devices.a[Idx].containsYesNo(TmpWanted, TmpNotwanted) ) {
        	result = true;
        }
		return result;
	}

	public TDevHierarchy getSuchCoop(Set<TCPUDevices> Wanted, Set<TCPUDevices> NotWanted) {
		// support for cooperatives
		int i = 0;
		for (i = 0; i < FCooperatives.len(); i++) {
			if (testDevProperties(true, i, Wanted, NotWanted)) {
				return FCooperatives.a[i];
			}
		}
		return null;
	}

	public TStringList getAllCoops(TNameField DevNames, Set<TCPUDevices> Wanted, Set<TCPUDevices> NotWanted) {
		TStringList result = null;
		int i = 0;
		result = new TStringList();
		// This device stays engaged while names are collected, so walks that reach it meanwhile
		// stop here. DevNames must cover every cooperative's ii and jj.
		FEngaged = true;
		for (i = 0; i < FCooperatives.len(); i++) {
			if (testDevProperties(true, i, Wanted, NotWanted)) {
				result.add(DevNames.a[FCooperatives.a[i].ii].a[FCooperatives.a[i].jj].toString());
			}
		}
		FEngaged = false;
		return result;
	}

	public boolean isCoop(TDevHierarchy Dev) {
		boolean result = false;
		int Cnt = FCooperatives.len();
		result = false;
		while (Cnt > 0) {
			Cnt--;
			if (FCooperatives.a[Cnt] == Dev) {
				result = true;
				break ;
			}
		}
		return result;
	}

	public boolean isCoopEx(TDevHierarchy Dev, Set<TCPUDevices> Wanted, Set<TCPUDevices> NotWanted) {
		boolean result = false;
		int i = 0;
		result = false;
		for (i = 0; i < FCooperatives.len(); i++) {
			if ((FCooperatives.a[i] == Dev) && (testDevProperties(true, i, Wanted, NotWanted))) {
				result = true;
				break ;
			}
		}
		return result;
	}

	/**
	 * Searches from the end, so when Dev was registered more than once its last index is returned.
	 * -1 means either that Dev is absent or that it was registered through registerCoop.
	 */
	public int getCooperativeIndexDev(TDevHierarchy Dev) {
		int result = 0;
		int Cnt = FCooperatives.len();
		result = -1;
		while (Cnt > 0) {
			Cnt--;
			if (FCooperatives.a[Cnt] == Dev) {
				result = FCooperativeIndexes.a[Cnt];
				break ;
			}
		}
		return result;
	}

	/**
	 * Returns all (optional) registers of device
	 */
	public TStringList getDevRegisters() {
		// Virtual method that must be overriden for devices that have registers
		return getDevRegisters(false);
	}

	/**
	 * Returns all (optional) registers of device; devices with register names add them to those of
	 * their specialities.
	 */
	public TStringList getDevRegisters(boolean includeVirtualSpecRegs) {
		return getDevSpecRegisters();
	}

	public boolean contains(Set<TCPUDevices> Dsc) {
		return false;
	}

	public boolean doesNotContain(Set<TCPUDevices> Dsc) {
		return false;
	}

	public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo) {
		return false;
	}
  /**
   * Returns device specialities
   */
	public TStringList getDevSpecRegisters() {
		// Virtual method that is overriden for devices that have specialities
		TStringList result = null;
		int i = 0;
		if (SpecNum == 0) {
			return null; // prevents all requests for non-speciality devices
		}
		result = new TStringList();
		// Spec is read from 1 to SpecNum; slot 0 is not used. Each line is name=mask with the mask
		// in decimal, e.g. a mask of 255 gives name=255.
		for (i = 1; i <= SpecNum; i++) {
			/* Following line is not a bug!!! Mask is a part of register and not details of it
			   If there is a need to extract details of mask use its mask array and
			   store value to mask that uses mentioned register instead of details of mask!!! */
			result.add(new StringBuffer().append(Spec.a[i].SpecName).append('=').append(String.valueOf(Spec.a[i].ValidityMask)).toString());
		}
		return result;
	}

	public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
		// Virtual method just to prevent errors
		return BigInteger.valueOf(0L);
	}

	public long getDevValidityMask(Set<TCPUDevices> wanted) {
		// Virtual method just to prevent errors
		return 0;
	}

	public String getDevName(Set<TCPUDevices> Wanted) {
		return null;
	}
}
