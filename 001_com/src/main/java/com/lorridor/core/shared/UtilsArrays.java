package com.lorridor.core.shared;

public class UtilsArrays{
   static boolean UtilsArrays_loaded=false;

   /**
    * Same as main: initializes the module on the first call.
    */
   public static void initializeModule() {
       main(new String[0]);
   }

   /**
    * The flag makes repeated calls no-ops. Dependencies are initialized in order.
    */
   public static void main(String[] _args){
     if(UtilsArrays_loaded)return;
     UtilsArrays_loaded=true;
     mhc.runtime.pas.SYSTEM.main(_args);
     com.lorridor.runtime.system.Utils_System.main(_args);
     com.lorridor.runtime.system.DelphiSystem.main(_args);
   }

}
