package com.lorridor.core.items;

import org.jdom.Element;

/**
 * Extension for Tick.calc algorithm.
 * Frequency constrains on clock source, i.e. definition how to interpret value of
 * particular items.
 */
public class CpuFreqItem extends RealItem {
   /**
    * Definition of the clock type. Supported values are ShortText, LongText.
    */
   public String clockType;
   
   /**
    * Define value in MHz above which should the value be displayed warning (red)
    */
   public double warnIfGtr;
   
   @Override
   public void loadItem(Element elementItem, int indentation) {
      super.loadItem(elementItem, indentation);      
      
      // A missing ClockType element leaves clockType unchanged (null if never loaded).
      Element valueElement= elementItem.getChild("ClockType");
      if(valueElement != null) {
         clockType= valueElement.getValue().trim();
      }
      valueElement= elementItem.getChild("WarnIfGtr");
      if(valueElement != null) {
         // Non-numeric text throws an uncaught NumberFormatException. A missing element leaves
         // warnIfGtr unchanged (0.0 if never loaded).
         warnIfGtr= Double.valueOf(valueElement.getValue().trim());
      }
   }
   
}
