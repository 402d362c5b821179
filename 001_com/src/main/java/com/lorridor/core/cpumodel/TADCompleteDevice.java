/*
 * Models a device node in a hierarchy with two child lists, resources and modes, plus a set of
 * attribute flags in Desc. Ownership lookup, owner checking, owner-item collection and use
 * counting all walk the graph recursively: down through resource children and then mode children,
 * and up through the inherited FFathers list with child search switched off. Each walk sets the
 * inherited FEngaged flag on entry and clears it on exit, so a node reached again by another path
 * returns at once instead of looping. The timing, address and name queries give fixed neutral
 * answers.
 */
package com.lorridor.core.cpumodel;

import java.math.BigInteger;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TImgIndxsArrWithWrtPos;
import com.lorridor.runtime.classes.TListAssignOp;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TADCompleteDevice extends TDevHierarchy {

   public Set<TCPUDevices>/*set*/   Desc;       // atributy zarizeni
   public int             numRes;     // celkovy pocet childsRes
   /**
    * Both child arrays are read at indices 1 to numRes or numMode, so slot 0 is never visited and
    * null slots are skipped; a walk that indexes an array expects it to be non-null whenever its
    * count is above 0.
    */
   public TDevArray       childsRes;  // seznam devices - resources
   public int             numMode;    // celkovy pocet childsMode
   public TDevArray       childsMode; // seznam devices - modes

   public void _init() {
      if (_init_called)
         return;
      super._init();
      Desc = EnumSet.noneOf(TCPUDevices.class);
   }

   public void _copy(TADCompleteDevice _origin) {
      super._copy(_origin);
      Desc = TAnyDevice.copyOfEnumSet(_origin.Desc);
      numRes = _origin.numRes;
      // The child arrays are shared with the origin rather than duplicated; only Desc gets its own
      // copy.
      childsRes = _origin.childsRes;
      numMode = _origin.numMode;
      childsMode = _origin.childsMode;
   }

   public Object _clone() {
      TADCompleteDevice dest = new TADCompleteDevice();
      dest._copy(this);
      return dest;
   }

   public TADCompleteDevice() {
      _init();
      numRes = 0;
      childsRes = null;
      numMode = 0;
      childsMode = null;
   }

   /**
    * Each child array is destroyed and nulled before the inherited teardown, so a second call
    * leaves them alone.
    */
   public void Destroy() {
      if (childsRes != null) {
         childsRes.Destroy();
         childsRes = null;
      }
      if (childsMode != null) {
         childsMode.Destroy();
         childsMode = null;
      }
      super.Destroy();
   }

   public TInspItem getOwner(boolean SearchChilds, SYSTEM_PLONGINT ix, SYSTEM_PLONGINT jx,
                             SYSTEM_PLONGINT Hops)
   {

      TInspItem Result = null;

      int i = 0;
      TInspItem Item = null;

      // ix and jx are written before any check, and every nested call overwrites them; on success
      // the last writer is the node that holds FOwner, so the caller receives that node's ii and
      // jj.
      ix.val = ii;
      jx.val = jj;

      // A node already on the current search path reports no owner, which stops cycles between
      // children and fathers.
      if (FEngaged)
         return null;

      if (FOwner == null) {
         // This device is not owned - we have to search childs and fathers
         FEngaged = true;
         if (SearchChilds) {
            for (i = 1; i <= numRes; i++) {
               if (childsRes.a[i] != null) {
                  Item = ((TDevHierarchy)(childsRes.a[i])).getOwner(true, ix, jx, Hops);
                  if (Item != null) {
                     Result = Item;
                     FEngaged = false;
                     // Hops is set to 0 at the node holding the owner and gains one per level on
                     // the way back, so an owner found two levels down a resource chain comes back
                     // with Hops 2.
                     Hops.val++;
                     return Result;
                  }
               }
            }
            for (i = 1; i <= numMode; i++) {
               if (childsMode.a[i] != null) {
                  Item = ((TDevHierarchy)(childsMode.a[i])).getOwner(true, ix, jx, Hops);
                  if (Item != null) {
                     Result = Item;
                     FEngaged = false;
                     Hops.val++;
                     return Result;
                  }
               }
            }
         }
         // Fathers are asked with SearchChilds false, so their other children are skipped, but
         // each father still searches its own fathers.
         for (i = 0; i < FFathers.len(); i++) {
            Item = FFathers.a[i].getOwner(false, ix, jx, Hops);
            if (Item != null) {
               Result = Item;
               FEngaged = false;
               Hops.val++;
               return Result;
            }
         }
         FEngaged = false;
         Result = null;
      } else {
         // OK, we have an owner
         Result = FOwner;
         Hops.val = 0;
      }
      return Result;
   }

   public void checkOwners(boolean SearchChilds) {

      int Ind = 0, i = 0;

      if (FEngaged)
         return;

      // The finally block clears FEngaged even when a check throws, so later walks are not blocked
      // by this node.
      try {
         FEngaged = true;
         // Check the childs first
         if (SearchChilds) {
            for (i = 1; i <= numRes; i++) {
               if (childsRes.a[i] != null) {
                  ((TDevHierarchy)(childsRes.a[i])).checkOwners(true);
               }
            }
            for (i = 1; i <= numMode; i++) {
               if (childsMode.a[i] != null) {
                  ((TDevHierarchy)(childsMode.a[i])).checkOwners(true);
               }
            }
         }
         //... and then for all owners
         Ind = FOwnersList.count();
         // Owners are checked from the last list entry back to the first, after every child
         // subtree has been checked.
         while (Ind > 0) {
            Ind--;
            ((TInspItem)(FOwnersList.get(Ind))).checkIt_Ex();
         }
         // Now check all of my fathers too
         Ind = FFathers.len();
         while (Ind > 0) {
            Ind--;
            FFathers.a[Ind].checkOwners(false);
         }
      } finally {
         FEngaged = false;
      }
   }

   public TObjectList getOwnerItemsDev(boolean SearchChilds, TObjectList DevicesTrack) {

      TObjectList Result = null;

      int Ind = 0,
          i = 0;

      TObjectList SubList = null;

      Result = null;
      // An engaged node returns null rather than an empty list, and the merge steps below skip
      // null sub-lists.
      if (FEngaged)
         return Result;
      // The caller owns the returned list; each sub-list from a child or father is merged in with
      // laOr and then destroyed here.
      Result = TObjectList.create();
      SubList = null;

      try {
         FEngaged = true;
         if (SearchChilds) {
            for (i = 1; i <= numRes; i++) {
               if (childsRes.a[i] != null)
                  SubList = ((TDevHierarchy)(childsRes.a[i])).
                            getOwnerItemsDev(true, DevicesTrack);
               // SubList is reset after every merge, so a null child slot leaves nothing to merge
               // instead of re-merging the previous child's list.
               if (SubList != null) {
                  Result.assign(SubList, TListAssignOp.laOr);
                  SysUtils.DestroyNotNil(SubList);
                  SubList = null;
               }
            }
            for (i = 1; i <= numMode; i++) {
               if (childsMode.a[i] != null)
                  SubList = ((TDevHierarchy)(childsMode.a[i])).
                            getOwnerItemsDev(true, DevicesTrack);
               if (SubList != null) {
                  Result.assign(SubList, TListAssignOp.laOr);
                  SysUtils.DestroyNotNil(SubList);
                  SubList = null;
               }
            }
         }
         //We are in the correct device
         Result.assign(FOwnersList, TListAssignOp.laOr);
         //Do we track the devices?
         if (DevicesTrack != null)
            DevicesTrack.add(this);
         // Now get all items for all my fathers too
         Ind = FFathers.len();
         // Fathers are walked from last to first without child search; every node the walk reaches
         // is appended to DevicesTrack when one is given.
         SubList = null;
         while (Ind > 0) {
            Ind--;
            SubList = FFathers.a[Ind].getOwnerItemsDev(false, DevicesTrack);
            if (SubList != null) {
               Result.assign(SubList, TListAssignOp.laOr);
               SysUtils.DestroyNotNil(SubList);
               SubList = null;
            }
         }
      } finally {
         FEngaged = false;
      }
      return Result;
   }

   public boolean contains(Set<TCPUDevices> dsc) {
      // True when TAnyDevice.diff(dsc, Desc) is empty; (byte)1 != 0 and (byte)0 != 0 are simply
      // true and false.
      if (TAnyDevice.diff(dsc, Desc).isEmpty())
         return (byte)1 != 0;
      else
         return (byte)0 != 0;
   }

   /**
    * True when TAnyDevice.intersect(dsc, Desc) is empty.
    */
   public boolean doesNotContain(Set<TCPUDevices> dsc) {
      if (TAnyDevice.intersect(dsc, Desc).isEmpty())
         return (byte)1 != 0;
      else
         return (byte)0 != 0;
   }

   public boolean containsYesNo(Set<TCPUDevices> DescYes, Set<TCPUDevices> DescNo) {
      // Both tests must pass, the DescYes test of contains and the DescNo test of doesNotContain;
      // either failing gives false.
      if (TAnyDevice.diff(DescYes, Desc).isEmpty())
         if (TAnyDevice.intersect(DescNo, Desc).isEmpty())
            return (byte)1 != 0;
         else
            return (byte)0 != 0;
      else
         return (byte)0 != 0;
   }

   public TStringList getChildsDev(Set<TCPUDevices> wanted) {

      TStringList tmpsl = null;
      int i = 0;
      TDevHierarchy tmpd = null;

      // The caller owns this list, which holds two strings per matching child, its ii then its jj;
      // a child at ii 3, jj 5 adds "3" then "5".
      TStringList ret = new TStringList();

      if (childsRes != null) {
         for (i = 1; i <= numRes; i++) {
            if (childsRes.a[i] == null)
               continue;
            tmpd = (TDevHierarchy)(childsRes.a[i]);
            if (tmpd.contains(wanted)) {
               ret.add(String.valueOf(tmpd.ii));
               ret.add(String.valueOf(tmpd.jj));
            }
            // Only resource children are searched recursively, with each nested list copied in and
            // destroyed; mode children are tested one level deep.
            tmpsl = tmpd.getChildsDev(wanted);
            ret.addStrings(tmpsl);
            tmpsl.Destroy();
         }
      }

      if (childsMode != null) {
         for (i = 1; i <= numMode; i++) {
            if (childsMode.a[i] == null)
               continue;
            tmpd = (TDevHierarchy)(childsMode.a[i]);
            if (tmpd.contains(wanted)) {
               ret.add(String.valueOf(tmpd.ii));
               ret.add(String.valueOf(tmpd.jj));
            }
         }
      } else
         return ret;

      return ret;

   }

   public void useDevice(int From, String UsedBy) {

      int i = 0;
      if (FEngaged)
         return;
      FEngaged = true;
      // FUsed counts how many times this node has been marked used; releaseDevice lowers it again.
      FUsed++;
      // Use all the child devices
      if (From >= 0) {
         if (childsRes != null) {
            for (i = 1; i <= numRes; i++) {
               if (childsRes.a[i] != null)
                  ((TDevHierarchy)(childsRes.a[i])).useDevice(1, UsedBy.toString());
            }
         }
         if (childsMode != null) {
            for (i = 1; i <= numMode; i++) {
               if (childsMode.a[i] != null)
                  ((TDevHierarchy)(childsMode.a[i])).useDevice(1, UsedBy.toString());
            }
         }
      }
      for (i = 0; i < FFathers.len(); i++) {
         if (FFathers.a[i] != null) {
            // Fathers already on the walk are skipped here as well as by their own guard.
            if (!FFathers.a[i].FEngaged) {
               FFathers.a[i].useDevice( -1, UsedBy.toString());
            }
         }
      }
      FEngaged = false;
   }

   public void releaseDevice(int From) {

      int i = 0;
      if (FEngaged)
         return;
      FEngaged = true;
      // Release only acts and propagates while FUsed is above 0, so an extra release leaves the
      // count at 0.
      if (FUsed > 0) {
         FUsed--;
         if (From >= 0) {
            if (childsRes != null) {
               for (i = 1; i <= numRes; i++) {
                  if (childsRes.a[i] != null)
                     ((TDevHierarchy)(childsRes.a[i])).releaseDevice(1);
               }
            }
            if (childsMode != null) {
               for (i = 1; i <= numMode; i++) {
                  if (childsMode.a[i] != null)
                     ((TDevHierarchy)(childsMode.a[i])).releaseDevice(1);
               }
            }
         }
         for (i = 0; i < FFathers.len(); i++) {
            if (FFathers.a[i] != null) {
               if (!FFathers.a[i].FEngaged) {
                  FFathers.a[i].releaseDevice( -1);
               }
            }
         }
      }
      FEngaged = false;
   }

   public void writePins(TImgIndxsArrWithWrtPos Dst) {
      int i = 0;
      // A 0 integer is written first even when there are no resources, followed by whatever each
      // resource child writes.
      Dst.writeInt(0);
      if (childsRes == null)
         return; // No resources
      for (i = 1; i <= numRes; i++) {
         if (childsRes.a[i] != null) {
            ((TDevHierarchy)(childsRes.a[i])).writePins(Dst);
         }
      }
   }

   public Set<TCPUDevices> getCharacteristics() {
      Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
      Result = TAnyDevice.copyOfEnumSet(Desc);
      return Result;
   }

   /**
    * This getter and the ones after it ignore wanted and give fixed values: an empty set,
    * UNDEFINED_REGISTER_ADDRESS, a mask of -1 (all 64 bits set) and an empty name.
    */
   public Set<TCPUDevices> getRWaccess(Set<TCPUDevices> wanted) {
      Set<TCPUDevices> Result = EnumSet.noneOf(TCPUDevices.class);
      Result = EnumSet.noneOf(TCPUDevices.class);
      return Result;
   }

   public BigInteger getDevAddress(Set<TCPUDevices> wanted) {
      return UNDEFINED_REGISTER_ADDRESS;
   }

   public long getDevValidityMask(Set<TCPUDevices> wanted) {
      return -1;
   }

   public String getDevName(Set<TCPUDevices> wanted) {
      return "";
   }

   public int tryTiming(TDevHierarchy OwnerPresc, double Clock, double Prs, double LastPrs) {
      int Result = 0;
      Result = 1;
      // The assertion is given false, reporting that a complete device takes no part in timing; 1
      // is the value mode devices return when a timing request cannot be met.
      DelphiSystem.Assert( false, new StringBuffer().append("Device ").append(getDeviceName()).
                           append(" should't implement timing functionality").toString());
      return Result;
   }
}
