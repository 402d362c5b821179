/*
 * An inspector item that holds child items (FChilds) as a bold, initially expanded group and
 * stores itself together with them. Its state is saved as Expanded and Value keys. For
 * TStringsStorage, saveState also writes a Childs…EndOfChilds section, which loadState reads back.
 * saveItem/loadItem also save and load the child list definition unless FGrupItemDescendant is
 * set. saveSimpleState writes an XML "group" tag that wraps the children's simple state.
 */
package com.lorridor.core.inspector.items;

import java.util.Set;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TGrupPrev;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TGuessAutoTestNumbers;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;

public class TGrupItem extends TGrupPrev 
{
/**
 * When true, saveItem/loadItem skip the child list definition and saveState skips the UI-xml Value
 * key.
 */
public boolean       FGrupItemDescendant;

public void _init() {
	// Both constructors call _init, so this guard keeps initialization from running twice.
	if( _init_called )
	   return;
	super._init();
	}

public TGrupItem() 
{ _init(); }

public void _copy(TGrupItem Origin) {
	super._copy(Origin);
	// Copied after the superclass copy so a clone from _clone saves and loads its children the
	// same way.
	FGrupItemDescendant=Origin.FGrupItemDescendant; }

public Object _clone() {
	TGrupItem copy = new TGrupItem();
	copy._copy( this );
	return copy;
	}
	public TGrupItem (TInspList List)
	 { super(List); 
	   _init();
	 }

public void init() {
	super.init();
	// The child list's ident buffer is reset in place to "GrupItem".
	FChilds.ItemNameIdent.setLength(0);				
	FChilds.ItemNameIdent.append( "GrupItem" ); 

	setBoldName(true);
	setExpanded(InspItms.TExpanded.expYES);			   	
	// Refreshed after bold and expanded are set so the status sign matches them.
	updStatusSign();
	}

public boolean  saveBoldNameAlways()
 { return true; }//func

public void loadState(TAbstractStorage Strg, int options) {
  boolean  Exp;
  boolean EOC; 
  boolean WasClearSkipSectionEnds;

 EOC = false;
 WasClearSkipSectionEnds = false;
  super.loadState(Strg, options);

  // The current expanded state is the default, so a missing key changes nothing; only expYES or
  // expNO is overwritten, and any other expanded state is left alone.
  Exp=Strg.loadCorrectBoolean("Expanded",FExpanded==InspItms.TExpanded.expYES);	  
  if(FExpanded==InspItms.TExpanded.expYES || FExpanded==InspItms.TExpanded.expNO) {
  	setExpanded(InspItms.BOOL_2_EXPANDED[Exp==true?1:0]);
  }
  // When the value is not part of the state, the Value key is still read and its result discarded.
  if(saveValueIntoState())
     setText(Strg.loadString("Value",getText()) );
  else
     Strg.loadCorrectString("Value","");

  /* load all group childs  */
  if (Strg instanceof TStringsStorage) {
  // EOC is true only when a Childs section is found; otherwise no child item states or end marker
  // are looked for.
  EOC = Strg.loadCorrectSection("Childs");	    	
  FChilds.loadState(Strg);	    	
  if (EOC)  {
  //item states listed inside the group are loaded out of order
  while( Strg.loadCorrectSection("ItemState"))
       {
    // Each listed ItemState is matched to an item through its ItemSymbol; one the main list cannot
    // load is skipped as a whole.
    if (!getMainList().loadSymbolState_OutOfOrder(Strg, Strg.loadString("ItemSymbol", ""), options)) {
      getMainList().skipItemState(Strg,true, options);
    }
  }
     // If EndOfChilds is not the next section end, the following item state is skipped.
     if(Strg instanceof TStringsStorage && ! Strg.isCorrectSectionEnd("EndOfChilds", "Childs") )
            getMainList().skipItemState(Strg, true, options);

  //temporarily register the section ends to be skipped while looking for the end of childs
  if(Strg instanceof TStringsStorage && ((TStringsStorage)Strg).SkipSectionEnds.count()==0) {
  	// Skip entries are added only when the list was empty, and the finally block clears them only
  	// then, so entries registered by a caller survive.
  	WasClearSkipSectionEnds = true;
    ((TStringsStorage)Strg).SkipSectionEnds.add( "Childs=EndOfChilds");
    ((TStringsStorage)Strg).SkipSectionEnds.add("InheritedBeanProperties=EndOfInheritedBeanProperties");
  }
  else
   WasClearSkipSectionEnds = false;
  try {
  // Moves to the EndOfChilds that closes Childs, passing over the registered nested section ends.
  Strg.skipUntilSectionEnd( "EndOfChilds", "Childs" );
  } finally {
  	if(WasClearSkipSectionEnds)
  	   ((TStringsStorage)Strg).SkipSectionEnds.clear();	   	 
  	}
  }//end of if EOC
  }
 updStatusSign();
 }//proc
  
 public boolean   saveValueIntoState()
 { return getEditLine(); }//func
 public void saveState(TAbstractStorage Strg, int options)
 { super.saveState(Strg, options);

  // Value may be written twice: here for UI-xml saving of non-descendants, and below when the edit
  // line is on.
  if (FList.PE_Sts.Insp_SaveStateForUIxml && !FGrupItemDescendant)
    Strg.saveString("Value", getText());

  if(FExpanded==InspItms.TExpanded.expYES || FExpanded==InspItms.TExpanded.expNO) {
    Strg.saveBoolean("Expanded",FExpanded==InspItms.TExpanded.expYES);
  }
  if(saveValueIntoState())
     Strg.saveString("Value",getText());
   
  /* save all group childs  */
  if (Strg instanceof TStringsStorage) {
  // Child state is nested in Childs…EndOfChilds only for string storage, matching what loadState
  // expects.
  Strg.saveSection("Childs",true);
  FChilds.saveState(Strg,null);    	
  Strg.saveSectionEnd("EndOfChilds","Childs",true);
  }
 }//proc
 
 public void saveChildrenItemsState(TAbstractStorage Strg, Set<String> CheckUniqueSymbols, int options)
 {
   super.saveChildrenItemsState(Strg, CheckUniqueSymbols, options);
   // This group's children follow the entries written by the superclass and share the same
   // CheckUniqueSymbols set.
   FChilds.saveState(Strg, CheckUniqueSymbols, options); }

/**
* Saves the group as a "group" tag with its children inside.
* Overrides: <{TInspItem.SaveSimpleState}>
*/
public void  saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
{
 TStringList AttrNames;
 TStringList AttrValues;

  AttrNames = new TStringList();
  AttrValues = new TStringList();
  AttrNames.add("name");
  // "name" comes first and getSimpleStateAttrs appends further pairs, so both lists stay
  // index-aligned.
  AttrValues.add( Utils_XML_Cnv.toXMLformat( getItemName()) );  
  getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
  Ldr.saveTagWithValues( "group", AttrNames, AttrValues, false);
   // save all group childs
   FChilds.saveSimpleState(Ldr, SimpleStateOptions);
  // Closed after the children are saved so they nest inside the group tag.
  Ldr.saveSectionEnd("", "group", false);
  AttrNames.Destroy();
  AttrValues.Destroy();
}//proc

     
  public void  loadItem(TAbstractStorage Strg)
 { super.loadItem(Strg);
   if( ! FGrupItemDescendant ) // Descendant not save type of list
      FChilds.loadList(Strg,true);
   // The current bold setting is the default when the key is missing.
   setBoldName(Strg.loadCorrectBoolean("BoldName",getBoldName()));
   updStatusSign();

   int ChInd;
   TCompnt Bn;	
   	ChInd = 0;
   	Bn = null;
   if(PEDebug.isCDEdebug()
    && ! FGrupItemDescendant  
    && are_Visible() 
    && getItemLevel().isLssThan(Insp.TItemLevel.itlHIDDEN) 
    && ( FChilds.getCount()>0 ) 
    && !Config.ProjectAutoTesting) //not Auto Testing test
    {
      // Scans children from last to first. One whose level is at or below the group's sets ChInd
      // to -1. If all children sit above the group's level, the loop ends with ChInd 0 and the
      // warning is logged.
      ChInd = FChilds.getCount();
      while( ChInd>0 )
        {
              ChInd--;
        if (FChilds.getItem(ChInd).getItemLevel().isLeqThan(getItemLevel()))
           {
           ChInd = -1;// exit loop
           break;
          }
        }    
      if (ChInd != -1)
         {//no child is visible at the level of the group
          Bn = Beans.getBeanFromItem(this);
          if(Bn!=null)
          {
            // Encoded bean files log to the internal console and others to the CDE console; with
            // no bean the internal console is used.
            if(Bn.isBeanFileEncoded())
              Utils_Console.logConsole_Internal(Bn.getCompType()+": ViewLevel of group item:" + getItemNameSymbol()
                + " allows display the group without any items inside!");
            else
              Utils_Console.logConsole_CDE(Bn.getCompType()+": ViewLevel of group item:" + getItemNameSymbol()
                + " allows display the group without any items inside!");
          }
          else
             Utils_Console.logConsole_Internal("ViewLevel of group item:" + getItemNameSymbol()
                + " allows display the group without any items inside!");
      }
    }
  }//proc  

 public void saveItem(TAbstractStorage Strg, int options)
 { super.saveItem(Strg, options);
   if( ! FGrupItemDescendant ) // Descendant not save type of list
       FChilds.saveList(Strg);
   // BoldName is written only to string storage, the only storage loadItem's default handles
   // differently.
   if (Strg instanceof TStringsStorage) Strg.saveBoolean("BoldName",getBoldName()); }

/**
* The group has a value exactly when it has an edit line.
* Overrides: <{TGrupPrev.SetEdLine}>  
*/
public void  setEditLine(boolean Value)
{ setHasValue(Value);
  // The value flag is set before the superclass handles the edit line, so both always agree.
  super.setEditLine(Value); }

/**
* Delegates to the group childs.
* Overrides: <{TInspItem.GuessNumOfTestCombinations}>
*/
public boolean  guessNumOfTestCombinations(TGuessAutoTestNumbers GuessAutoTestNumbers)
 { return FChilds.guessNumOfTestCombinations(GuessAutoTestNumbers); }

 
 }
