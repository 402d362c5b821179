package com.lorridor.core.macrolanguage;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ChangeScriptResult
    {
    /**
     * The declaration order is the severity order. Every comparison below uses ordinal(), so
     * reordering the constants changes the results.
     */
    public enum ChangeScriptLevel{
        NONE, //No repetition needed
        SMALL, //Only values of some class properties are changed; this does not cause change of IFS 
                //  such changes can be immediately applied
        REPEAT_WITH_CALCULATED_TIMING, //Some of class properties are changed,
                //which causes that some values in a property structure will be changed;
                //other properties of the class should not be changed
        REPEAT_SCRIPT, //Some of class properties are changed,
                        //which affects IFS structure (property structures can be changed); this
                  //causes that CHG Script should be re-run
        REPEAT_SCRIPT_SETVALS; //Some of class properties are changed,
                      //which causes IFS structure changes; also some setval properties
                      //of some properties can be deleted or added.
        
            public ChangeScriptLevel next() {
                // Throws ArrayIndexOutOfBoundsException when called on the last constant. prev()
                // does the same on the first.
                return (ChangeScriptLevel.values() [ordinal() + 1]) ;
            }
        
            public ChangeScriptLevel prev() {
                return (ChangeScriptLevel.values() [ordinal() - 1]) ;
            }
        
            public static ChangeScriptLevel first() {
                return (ChangeScriptLevel.values() [0]) ;
            }
        
            public static ChangeScriptLevel last() {
                return (ChangeScriptLevel.values() [values().length - 1]) ;
            }
                   
            /**
             * Compares ordinals only, so an argument of any enum type is accepted.
             */
            public boolean isLssThan(Enum<?> X) {
                if (ordinal() < X.ordinal()) return true;
                else return false;
            }
        
            public boolean isLeqThan(Enum<?> X) {
                if (ordinal() <= X.ordinal()) return true;
                else return false;
            }
        
            public boolean isGtrThan(Enum<?> X) {
                if (ordinal() > X.ordinal()) return true;
                else return false;
            }
        
            public boolean isGeqThan(Enum<?> X) {
                if (ordinal() >= X.ordinal()) return true;
                else return false;
            }
    }
    
    /**
     * Must be non-null before increaseScriptChangeLevel or isImmediateRepeatChgNeeded is called.
     */
    ChangeScriptLevel changeLevel = null;
    /**
     * Stays null unless CDE debugging recorded at least one item, so callers must handle null.
     */
    Set<TInspItem> changedProperties = null;
    
    public ChangeScriptResult(ChangeScriptLevel level) {
        this.changeLevel = level;
    }
    
    public ChangeScriptLevel getChangeLevel() {
        return changeLevel;    
    }
    
    public Collection<TInspItem> getChangedProperties() {
        return changedProperties;
    }
    
    /**
     * Only raises the level and never lowers it. An item is expected exactly when the level is
     * REPEAT_WITH_CALCULATED_TIMING or higher.
     */
    public void increaseScriptChangeLevel(ChangeScriptLevel level, TInspItem item){
        assert(level != null);
        if (item != null) {
            assert (level.isGeqThan(ChangeScriptLevel.REPEAT_WITH_CALCULATED_TIMING));
            // Items are collected only in CDE debug mode. A set is used, so an item reported twice
            // is stored once.
            if (PEDebug.isCDEdebug()) {
                if (changedProperties == null) {
                    changedProperties = new HashSet<TInspItem>();
                }
                changedProperties.add(item);
            }
        } else {
            assert (level.isLssThan(ChangeScriptLevel.REPEAT_WITH_CALCULATED_TIMING));
        }
        
        if (level.isGtrThan(changeLevel)) {
            changeLevel = level;
        } 
    }    
    
    /**
     * True only for the two script-repeat levels. Lower levels need no immediate re-run.
     */
    public boolean isImmediateRepeatChgNeeded() {
        if ( (changeLevel.equals(ChangeScriptLevel.REPEAT_SCRIPT)) 
            ||  (changeLevel.equals(ChangeScriptLevel.REPEAT_SCRIPT_SETVALS))) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Names properties only when items were recorded, for example: "... due to changes in
     * properties: A, B." The order follows HashSet iteration.
     */
    public String getRepeatedSeveralTimesErrMessage(String compReferenceStr){
       String message = "CHG script of component \""+compReferenceStr+"\" was repeated several times";
       if (changedProperties != null) {
           message += " due to changes in ";
           if (changedProperties.size() == 1) {
               message += "property "+CollectionsUtils.first(changedProperties).getItemNameSymbol();
           } else {
               message += "properties: "+CollectionsUtils.formatList(
                       changedProperties, 
                       ", ",
                       new CollectionsUtils.ToStringConverter<TInspItem>() 
                       {                           
                       @Override
                       public String toString(TInspItem item) {
                           return item.getItemNameSymbol();
                       }
                   }
               )+".";
           }
       }
       return message;
     }

}
