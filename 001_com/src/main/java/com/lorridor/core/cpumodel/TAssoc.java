/*
 * Holds one association: a set of device flags together with fixed slots of resource indices.
 */
package com.lorridor.core.cpumodel;

import java.util.EnumSet;
import java.util.Set;
import com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices;

public class TAssoc {

   // Associativity - contains indices of resources associated
   public Set<TCPUDevices>      Dvcs;
   /**
    * 51 entries, indices 0 to 50.
    */
   public int[/*..50*/] Indexes;
   private void _init() {
      Dvcs = EnumSet.noneOf(TCPUDevices.class);
      Indexes = new int[51];
   }

   {
   // The instance initializer gives every new object both fields before _copy fills them.
   _init();
   }

   public void _copy(TAssoc _origin) {
      Dvcs = TAnyDevice.copyOfEnumSet(_origin.Dvcs);
      System.arraycopy(_origin.Indexes, 0, Indexes, 0, 51);
   }

   public Object _clone() {
      TAssoc dest = new TAssoc();
      dest._copy(this);
      return dest;
   }

}
