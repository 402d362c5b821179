/*
 * Unchecked exception that carries only an error message text.
 */
package com.lorridor.core.shared;

public class TXMLDOC_StorageError extends RuntimeException{
   public TXMLDOC_StorageError(String msg){
      super(msg);
   }
}
