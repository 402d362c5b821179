/*
 * Ignores direct text edits; setExtraValue re-sends the current text through the base setText and
 * returns null.
 */
package com.lorridor.core.items;

public class RunXtrnDllItem extends InspItem
{
  public RunXtrnDllItem()
  {
    doNotComparePreviousValue = true;
  }

  public void check()
  {
  }

  public void setText(String itemText)
  {
  }

  public Object setExtraValue(Object obj)
  {
    super.setText(getText());
    return null;
  }
}
