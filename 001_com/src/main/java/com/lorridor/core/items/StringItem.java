/*
 * A StringPred whose check does nothing and that adds no other behavior.
 */
package com.lorridor.core.items;

public class StringItem extends StringPred
{
  public void check()
  {
  }
}
