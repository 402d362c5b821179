/*
 * Holds only an empty main, so loading this module initializes nothing.
 */
package com.lorridor.core.pe;

public class FilePackages {
  public static void main(String[] args) {
  }
}
