/*
 * Unchecked exception that holds just an error message string.
 */
package com.lorridor.core.shared;

public class TXML_StorageError extends RuntimeException{

   public TXML_StorageError(String msg){
      super(msg);
   }

}
