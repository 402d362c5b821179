package com.lorridor.core.cpumodel;

public class TAssoc {

   // Associativity - contains indices of resources associated
   public byte[]      Dvcs;
   /**
    * 51 entries so indices 0..50 are valid; Dvcs is a 32-byte set.
    */
   public int[/*..50*/] Indexes;
   private void _init() {
      Dvcs = new byte[32];
      Indexes = new int[51];
   }

   {
   _init();
   }

   public void _copy(TAssoc _origin) {
      int max_ = Dvcs.length;
      for (int index_ = 0; index_ < max_; index_++) {
         Dvcs[index_] = _origin.Dvcs[index_];
      }
      System.arraycopy(_origin.Indexes, 0, Indexes, 0, 51);
   }

   public Object _clone() {
      TAssoc dest = new TAssoc();
      dest._copy(this);
      return dest;
   }

}
