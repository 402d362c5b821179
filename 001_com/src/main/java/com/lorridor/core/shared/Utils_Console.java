package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.system.Utils_System;

public class Utils_Console{
   static boolean Utils_Console_loaded=false;

   /**
    * Logs only with FSL debugging on. A message that already starts with the tag is not tagged
    * twice.
    */
   public static void logConsole_Internal(String Msg){
     if(PEDebug.isFSLdebug()){
        if(Msg.toString().startsWith("{{INTERNAL}} "))
           Utils_System.logConsole(Msg.toString());
        else
           Utils_System.logConsole(new StringBuffer("{{INTERNAL}} ").append(Msg).toString());
     }
   }
   /**
    * Logs always.
    */
   public static void logConsole(String Msg){
     Utils_System.logConsole(Msg);
   }
   /**
    * Logs an error only with CDE debugging on, like logConsole_CDE.
    */
   public static void logConsoleError_CDE(String Msg){
     logConsole_CDE(Msg);
   }
   /**
    * Logs an error; always logged.
    */
   public static void logConsoleError(String Msg){
     Utils_System.logConsole(Msg);
   }
   /**
    * Logs an error only with FSL debugging on, like logConsole_Internal.
    */
   public static void logConsoleError_Internal(String Msg){
     logConsole_Internal(Msg);
   }
   /**
    * Logs only with CDE debugging on. The tag is always added.
    */
   public static void logConsole_CDE(String Msg){
     if(PEDebug.isCDEdebug())
        Utils_System.logConsole(new StringBuffer("{{DEVELOPMENT}} ").append(Msg).toString());
   }

   /**
    * Same as main: initializes the module on the first call.
    */
   public static void initializeModule() {
       main(new String[0]);
   }

   /**
    * The flag makes repeated calls no-ops. It then initializes the units this one depends on, in
    * this order.
    */
   public static void main(String[] _args){
     if(Utils_Console_loaded)return;
     Utils_Console_loaded=true;
     mhc.runtime.pas.SYSTEM.main(_args);
     com.lorridor.runtime.classes.Classes.main(_args);
     com.lorridor.runtime.system.Utils_System.main(_args);
     com.lorridor.runtime.system.SysUtils.main(_args);
     com.lorridor.core.pe.PEtypes.main(_args);
     com.lorridor.core.pe.Config.main(_args);
     com.lorridor.core.shared.Utils_Files.main(_args);
     com.lorridor.core.shared.Utils_StrList.main(_args);
     com.lorridor.core.shared.Utils_Text.main(_args);
   }

}
