/*
 * Holds one shared static PEApplication reference; main is empty.
 */
package com.lorridor.core.application;

public class PE_API {
  public static PE_API_PEApplication PEApplication;
  
  public static void main(String args[]) {
  }
}
