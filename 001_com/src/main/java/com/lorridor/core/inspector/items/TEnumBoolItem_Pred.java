/*
 * Holds an enumeration or boolean choice as an index (FIndex) into the item names of the item's
 * type spec, which the code always treats as a TEnumSpec. setIndex is the main way to change the
 * index: it clamps the value into range, refuses negatives unless deletion is allowed, and beeps
 * when it stores something other than what was asked. getText, setText, getTextValue and the
 * defined-value helpers translate between names, defines and the index. A per-index list of error
 * entries (FIndexErrors) drives the popup icons in getItems, the HTML hints in getHints, the
 * item's own state in check, and autoconnect's choice of another entry. The current index is
 * persisted by loadState/saveState, and the item definition and default index by
 * loadItem/saveItem.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class TEnumBoolItem_Pred extends TInspItem // enums, boolean
   {	
   /**
    * One entry per enum index, each with an EType and a Msg. EType is 0 for none, 1 for an error
    * (setIndexError), 2 for a warning (setIndexWarning) and 3 for a light error
    * (setLightIndexError). The setters create the array lazily and grow it to reach the index they
    * are given. It is destroyed whenever a different type spec is set, because its positions refer
    * to the old item list.
    */
   public TIndexErrorArray FIndexErrors;
   public boolean FCanDelete; // True -> new set index may be -1
   public boolean FGetTextValueIndex; // True -> TextValue will be value enum index (False -> base value = name)
   public boolean FIconPopup; // can show icon (for front end)
   /**
    * Position in the type spec's FItems, or -1 when nothing is selected. It is always -1 while
    * there is no type spec.
    */
   public int FIndex;
   
   /**
    * Cleared at the start of loadState and whenever a non-null type spec is set; _copy copies it
    * from the origin.
    */
   public StringBuffer FLoadedEnumValueWithoutTypeSpec; // temporary used
    
   @Override public void _init() 
   {
   	// Returns early once initialization has run, so the buffer is created only once per instance.
   	if (_init_called) return;
   	super._init();
   	
   	FLoadedEnumValueWithoutTypeSpec = new StringBuffer();
   }

   public TEnumBoolItem_Pred() 
   { 
   	_init();
   }

	public void _copy(TEnumBoolItem_Pred _origin) 
	{
		super._copy((TInspItem)_origin );
		
		// Builds a new array of the same length and copies each entry's type and message into it,
		// so the clone and the origin never share error entries.
		FIndexErrors = null;
		if (_origin.FIndexErrors != null)
		{
			FIndexErrors = new TIndexErrorArray(_origin.FIndexErrors.len());
			for (int Ind = 0; Ind < _origin.FIndexErrors.len(); Ind++)
			{
				FIndexErrors.a[Ind].EType = _origin.FIndexErrors.a[Ind].EType;
				FIndexErrors.a[Ind].Msg.setLength(0);
				FIndexErrors.a[Ind].Msg.append(_origin.FIndexErrors.a[Ind].Msg);
			}
		}
		FCanDelete = _origin.FCanDelete;
		FGetTextValueIndex = _origin.FGetTextValueIndex ;
		FIconPopup = _origin.FIconPopup;
		FIndex = _origin.FIndex;
		// Refills the clone's own buffer, which its constructor created through _init, rather than
		// sharing the origin's buffer.
		FLoadedEnumValueWithoutTypeSpec.setLength(0);
		FLoadedEnumValueWithoutTypeSpec.append(_origin.FLoadedEnumValueWithoutTypeSpec);
	}		
	 
	@Override
	public Object _clone() 
	{
		TEnumBoolItem_Pred _instance = new TEnumBoolItem_Pred();	
		_instance._copy( this );
		
		return _instance;
	}
   
   public TEnumBoolItem_Pred(TInspList List) {
	   super(List);
	   		
	   _init();
   }

   @Override public void Destroy()
   { 
	  SysUtils.DestroyNotNil(FIndexErrors);
	  FIndexErrors = null;
      super.Destroy();
   }

   @Override public void init()
   { 
      super.init();
      // By default nothing is selected, and getTextValue reports the index number rather than the
      // inherited value.
      FIndex = -1;
      FEditSignFlags = 0;
      FGetTextValueIndex = true;
   }

   @Override public void assign(TPersistent Source)
   { 
      super.assign(Source);
      if (Source instanceof TEnumBoolItem_Pred) {
         // Goes through setIndex, so the index is clamped against this item's own type spec and
         // may beep. FCanDelete is copied only afterwards, so a negative source index is refused
         // when this item did not already allow deletion.
         setIndex(((TEnumBoolItem_Pred)Source).FIndex);
         FIconPopup = ((TEnumBoolItem_Pred)Source).FIconPopup;
         FGetTextValueIndex = ((TEnumBoolItem_Pred)Source).FGetTextValueIndex;
         FCanDelete = ((TEnumBoolItem_Pred)Source).FCanDelete;
      }
   }

   @Override public String getText() 
   {
      StringBuffer Result = new StringBuffer();
      
      // Returns the name at FIndex, or an empty string when the index is negative, the spec or its
      // item list is missing, or the index is past the end. For example, items {"Off","On"} with
      // FIndex 1 give "On".
      if (FIndex >= 0
          && FTypeSpec != null
          && ((TEnumSpec)FTypeSpec).FItems != null
          && ((TEnumSpec)FTypeSpec).FItems.count() > FIndex)
      	{ Result.setLength(0); Result.append(((TEnumSpec)FTypeSpec).FItems.get(FIndex)); }
      else
      	{ Result.setLength(0); }
      
      return Result.toString();
   }

   @Override public void setText(String NewText) 	
   {
      int NewIndex = 0;
      
      // Looks up the exact name in the item list. Unlike getText, this does not check FItems for
      // null. A name that is not found makes indexOf return -1, which setIndex refuses unless
      // FCanDelete is set.
      if (FTypeSpec != null)
         NewIndex = ((TEnumSpec)FTypeSpec).FItems.indexOf(NewText);
      else
         NewIndex = -1;
      
      setIndex( NewIndex );
   }
   
      
   @Override public String getTextValue() 
   {
      StringBuffer Result = new StringBuffer();
      
      // Chooses among three results. With defines, it returns the define at FIndex, or an empty
      // string when FIndex is out of range (the range check uses FItems' count). Without defines
      // and with FGetTextValueIndex set, it returns the decimal index, e.g. "2" or "-1". Otherwise
      // it returns the inherited text value.
      if (FTypeSpec != null && ((TEnumSpec)FTypeSpec).FDefines != null)
      {
         if (FIndex >= 0 && FIndex < ((TEnumSpec)FTypeSpec).FItems.count())
            { Result.setLength(0); Result.append(((TEnumSpec)FTypeSpec).FDefines.get(FIndex)); }
         else
            { Result.setLength(0); }
      }
      else if (FGetTextValueIndex)
          { Result.setLength(0); Result.append(String.valueOf(FIndex)); }
      else
          { Result.setLength(0); Result.append(super.getTextValue()); }
      
      return Result.toString();
   }

   @Override public String setRequiredValue(String Value) 
   {
      StringBuffer    Result = new StringBuffer();
      int             NewIndex = 0;
      
      if (Value.startsWith("#DefinedValue:"))
      {
         // the text after the "#DefinedValue:" prefix (1-based copy)
    	  NewIndex = getIndexFromDefinedValue(SYSTEM.Copy(new StringBuffer().append(Value), 15, Value.length()).toString());
         // Takes everything after the 14-character prefix, so "#DefinedValue:RED" looks up "RED".
         // The result is the error text when the lookup fails and an empty string on success;
         // other values are handled by the inherited method.
         if (NewIndex < 0)
            { Result.setLength(0); Result.append("Unsupported defined-value \""); Result.append(SYSTEM.Copy(new StringBuffer().append(Value), 15, Value.length())); Result.append("\", not found in enum"); }
         else
         {
            setIndex(NewIndex);
         }
      }
      else
         { Result.setLength(0); Result.append(super.setRequiredValue(Value)); }
      
      return Result.toString();
   }

   public TStringList getItems() 
   {
      TStringList Result = null;
      int Ind = 0;
      TCompnt Bean = null;
      
      // The caller owns the returned list and must destroy it. Each name carries its own index as
      // its int value, so a list with {"A","B","C"} maps A to 0, B to 1 and C to 2.
      Result = new TStringList();
      if (FTypeSpec != null && ((TEnumSpec)FTypeSpec).FItems != null)
      {
         Result.assign(((TEnumSpec)FTypeSpec).FItems);
         for (Ind = Result.count()-1; Ind >= 0; Ind--)
            Result.assignIntVal(Ind, Ind);
      }
      
      // Writes into the shared FList.PE_Sts.ImageIndexes. Every slot is reset to 0 first, so icons
      // left from another item do not remain.
      if (FIconPopup)
      {
         for (Ind = FList.PE_Sts.ImageIndexes.len()-1; Ind >= 0; Ind--)
            FList.PE_Sts.ImageIndexes.a[Ind] = 0;
         
         if (FIndexErrors != null)
         {
            Bean = null;
            // Only indices that exist both in the names and in the error array get an icon. Types
            // 1 and 2 map to icons 1 and 2 directly; type 3 maps to 2 when the bean ignores light
            // errors and to 1 otherwise.
            for (Ind = Utils_Convert.minI(Result.count(), FIndexErrors.len())-1; Ind >= 0; Ind--)
            {
               switch (FIndexErrors.a[Ind].EType)
               {
                  case 0:
                  {
                      break;
                  }
                  case 3:
                  {
                     // The bean is looked up at most once per call, and only when a light error is
                     // present.
                     if (Bean == null) Bean = Beans.getBeanFromItem(this);
                     if (Bean != null && Bean.LightErrorsIgnored)
                        { FList.PE_Sts.ImageIndexes.a[Ind] = 2; }
                     else
                        { FList.PE_Sts.ImageIndexes.a[Ind] = 1; }
                      break;
                  }
                  default:
                 { FList.PE_Sts.ImageIndexes.a[Ind] = FIndexErrors.a[Ind].EType; break; }
               }
            }
         }
      }
      
      return Result;
   }

   /**
    * Counts the names through getItems without letting it rewrite the shared image indexes.
    * FIconPopup is cleared for that call and restored afterwards.
    */
   public int getItemsCount() 
   {
      int          Result = 0;
      boolean      WasIconPopup = false;
      TStringList  Itms = null;
      
      WasIconPopup = FIconPopup;
      FIconPopup = false;
      Itms = getItems();
      Result = Itms.count();
      Itms.Destroy();
      FIconPopup = WasIconPopup;
      
      return Result;
   }
   
   public TStringList getHints() 
   {
      TStringList  Result = null;
      int          Ind = 0;
      TCompnt      Bean = null;
      
      Result = null;
      // Returns null when the spec has no hints. Otherwise it returns a copy that the caller must
      // destroy, in which hints of flagged indices become HTML with the escaped hint followed by a
      // red message.
      if (FTypeSpec != null && ((TEnumSpec)FTypeSpec).FHints != null)
      {     
    	  Result = new TStringList();
    	  Result.assign(((TEnumSpec)FTypeSpec).FHints);
    	  if (FIndexErrors != null)
         {
            Bean = null;
            for (Ind = Utils_Convert.minI(Result.count(), FIndexErrors.len())-1; Ind >= 0; Ind--)
            {
               switch (FIndexErrors.a[Ind].EType)
               {
                  // Only types 1, 2 and 3 change a hint; type 0 leaves it plain.
                  case 1:
                  {
                     Result.put(Ind, new StringBuffer("<html>").append(Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false))
                    		 .append("<p/><font color=\"red\">ERROR: ").append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                    		 .append("</font>").toString());
                     break;
                  }
                  case 2:
                  {
                     Result.put(Ind, new StringBuffer("<html>").append(Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false)) 
                    		 .append("<p/><font color=\"red\">").append("Warning: ").append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                    		 .append("</font>").toString() );
                     break;
                  }
                  // A light error is shown as "Ignored error" when the bean ignores light errors,
                  // and otherwise exactly like a type 1 error.
                  case 3:
                  {
                     if (Bean == null) Bean = Beans.getBeanFromItem(this);
                     if (Bean != null && Bean.LightErrorsIgnored)
                        Result.put(Ind, new StringBuffer("<html>").append(Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false))
                          .append("<p/><font color=\"red\">").append("Ignored error: ").append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false))
                          .append("</font>").toString());
                     else
                    	 Result.put(Ind, new StringBuffer("<html>").append(Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false))
                              .append("<p/><font color=\"red\">ERROR: ").append(Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false)).append("</font>").toString());
                     break;
                  }
                  default: break;
               }
            } 
         }
      }
      
      return Result;
   }

      
   @Override public String getShowHint(SYSTEM_PBOOLEAN /*var*/ Html) 
   {
      StringBuffer  Result = new StringBuffer();
      StringBuffer  HintStr = new StringBuffer();
      
      Result.setLength(0);
      Result.append(super.getShowHint(Html));
      // Appends a description of the current value only when a non-empty hint exists at FIndex. In
      // the HTML form the value name is escaped with textToAmpersand; the plain form starts on a
      // new line with a carriage return.
      if (FIndex >= 0 && FTypeSpec != null && ((TEnumSpec)FTypeSpec).FHints != null && ((TEnumSpec)FTypeSpec).FHints.count() > FIndex)
      {
    	  HintStr.setLength(0);
    	  HintStr.append(((TEnumSpec)FTypeSpec).FHints.get(FIndex));
    	  if ((HintStr.length()) != 0)
    	  {
    		  if (Html.val)
    		        { 
    			  	  Result.append("<P/><I>"); 
    			  	  Result.append("Description for the current value"); 
    			  	  Result.append("</I> (");
    			  	  Result.append(Utils_XML_Cnv.textToAmpersand(getText())); 
    			  	  Result.append(") - "); 
    			  	  Result.append(HintStr); 
    		        }
    		        else
    		        { 
    		        	Result.append('\r');
    		        	Result.append("Description for the current value"); 
    		        	Result.append(" ("); 
    		        	Result.append(getText());
    		        	Result.append(") - "); 
    		        	Result.append(HintStr); 
    		        }
    	  }
      
      }
      
      return Result.toString();
   }

   @Override public void loadState(TAbstractStorage Strg)
   { 
      StringBuffer   TSN = new StringBuffer();
      int           LoadIndex = -1;
      StringBuffer   LoadErrMsg = new StringBuffer();
      
      super.loadState(Strg);
      FLoadedEnumValueWithoutTypeSpec.setLength(0);
      // When the type is changeable, the saved spec name (defaulting to the current one) is
      // switched to if the spec is known, and the spec is cleared if it is not. A saved empty name
      // clears any current spec. When the type is not changeable, the stored entry is read with
      // loadCorrectString and its result is discarded.
      if (getTypeChangeAble()) 
      {
    	  TSN.setLength(0);
    	  TSN.append(Strg.loadString("TypeSpecNameState", getTypeSpecName()));
         if (!(TSN.length() == 0)) 
         {
            if (findTypeSpecName( TSN.toString() ) >= 0) 
             { setTypeSpecName(TSN.toString()); }
            else 
             { setTypeSpec(null); }
         } else if (getTypeSpecName().length() != 0)
            setTypeSpec(null);
      } else Strg.loadCorrectString("TypeSpecNameState", "");

      // Returns before reading Index when this is a TBoolItem and the storage holds a "Value"
      // entry.
      if (this instanceof TBoolItem && Strg.isCorrectName("Value")) return;

      // The current index is the default, so a missing Index entry leaves the selection alone.
      // setIndex may then clamp or refuse the loaded value.
      LoadIndex = Strg.loadInt32("Index", FIndex);
      setIndex(LoadIndex);
      // Records any mismatch between the loaded and the stored index. For example, loading 5 into
      // a three-item enum stores 2 and gives "loaded index=5, but set index=2".
      if (LoadIndex != FIndex) {
    	  LoadErrMsg.setLength(0);
    	  LoadErrMsg.append(new StringBuffer("loaded index=")); 
    	  LoadErrMsg.append(String.valueOf(LoadIndex));
    	  LoadErrMsg.append(", but set index="); 
    	  LoadErrMsg.append(String.valueOf(FIndex)); 
         }
    
      // The mismatch is only logged when CDE debugging is on, never for a TInhrItem, and with the
      // component name added when a bean is found.
      if (PEDebug.isCDEdebug())
         if (LoadErrMsg.length() != 0) 
         {
        	 if (!(this instanceof TInhrItem)) 
        	 {
        		 if (Beans.getBeanFromItem(this) != null)
        			 	{ LoadErrMsg.append(" in the component "); LoadErrMsg.append(Beans.getBeanFromItem(this).getNodeNameWithType()); }
	               	Utils_Console.logConsole_CDE("Failed to load state of enum item ".concat(getItemNameSymbol()).concat(", ".concat(LoadErrMsg.toString())));
         }
      }
   }

   @Override public void saveState(TAbstractStorage Strg)
   { 
	   int  ErrInd = 0;
	   super.saveState(Strg);
	   // Writes the spec name only when the type is changeable, matching the condition loadState
	   // uses when reading it.
	   if (getTypeChangeAble()) Strg.saveString("TypeSpecNameState", getTypeSpecName());
	   Strg.saveInteger("Index", FIndex);
	   
	   // The error entries are written only when saving state for UI XML. Each entry gets its own
	   // section holding its index and type id string.
	   if (FList.PE_Sts.Insp_SaveStateForUIxml && FIndexErrors != null && FIndexErrors.len() > 0)
	   	{
	   		Strg.saveSection("UI_IndexErrors", false);
	   		for (ErrInd = 0; ErrInd <= FIndexErrors.len()-1; ErrInd++)
	   		{
		   		Strg.saveSection("UI_IndexError", false);
		   		Strg.saveInteger("Index", ErrInd);	
		   		// The message is written only for entries whose type is not 0.
		   		Strg.saveString("Type", InspItms.INDEX_ERROR_TYPE_2_IDSTR[FIndexErrors.a[ErrInd].EType].toString());	
		   		if(FIndexErrors.a[ErrInd].EType != 0)	Strg.saveString("Msg", FIndexErrors.a[ErrInd].Msg.toString());
		   		Strg.saveSectionEnd("", "UI_IndexError", false);
	   		}
	   		Strg.saveSectionEnd("", "UI_IndexErrors", false);
	   	}
   }

   @Override public void loadItem(TAbstractStorage Strg)
   { 
      super.loadItem(Strg);
      setTypeChangeAble(Strg.loadBoolean("TypeSpecNameChangeAble", getTypeChangeAble()));

      // The default index goes through setIndex, so it is clamped. A default of -1 is judged by
      // the FCanDelete value held before CanDelete is loaded a few lines below.
      setIndex(Strg.loadInt32("DefaultIndex", FIndex));
      
      FGetTextValueIndex = Strg.loadBoolean("TextValueIndex", FGetTextValueIndex);

      setRuntimeProperty(Strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
      // Unlike the other flags, CanDelete defaults to false rather than to its current value when
      // the entry is missing.
      FCanDelete = Strg.loadBoolean("CanDelete", false);
      FIconPopup = Strg.loadBoolean("IconPopup", FIconPopup);      
   }

   @Override public void saveItem(TAbstractStorage Strg)
   { 
      super.saveItem(Strg);
      Strg.saveBoolean("TypeSpecNameChangeAble", getTypeChangeAble());
       Strg.saveInteger("DefaultIndex", FIndex);  
      Strg.saveBoolean("TextValueIndex", FGetTextValueIndex);
      Strg.saveBoolean("RuntimeProperty", getRuntimeProperty());
      Strg.saveBoolean("CanDelete", FCanDelete);
      Strg.saveBoolean("IconPopup", FIconPopup);

   }

   @Override public void check() 
   { 
      super.check();
      // Runs after the inherited check and maps the entry at the current index onto the item's
      // state: 1 becomes an error, 2 a warning, and 3 an error or, when the bean ignores light
      // errors, a warning prefixed "Ignored error: ".
      if (FIndexErrors != null && FIndex >= 0 && FIndex < FIndexErrors.len())
         switch (FIndexErrors.a[FIndex].EType)
         {
         	case 1:
         	setError(FIndexErrors.a[FIndex].Msg.toString()); break;
         	case 2:
         	setWarning(FIndexErrors.a[FIndex].Msg.toString());
            break;
         	case 3:
         	{
         		TCompnt Bean = Beans.getBeanFromItem(this);
        	   if (Bean != null && Bean.LightErrorsIgnored)
                  setWarning(new StringBuffer("Ignored error: ").append(FIndexErrors.a[FIndex].Msg).toString());
               else
       	  		  setError(FIndexErrors.a[FIndex].Msg.toString());
         	break;
         	}
         	  default: break;
      }
   }
   
   public void setIndex(int Value)
   {
   	// Does nothing when the value is unchanged, so re-setting the same index never fires
   	// do_changed or beeps.
   	if (FIndex != Value )
 	   {
         if (FTypeSpec == null)
            FIndex = -1;
         else
         {	 
            // A negative value is refused with a beep, leaving FIndex and the change notification
            // untouched, unless FCanDelete allows clearing the selection.
            if (Value < 0 && !FCanDelete) { Insp.errorBeep(FList.PE_Sts); return; }
        	
      	    // Too large a value is clamped to the last item. With three items, setIndex(7) stores
      	    // 2, notifies the change and then beeps because 2 differs from 7. With an empty list
      	    // the result is -1.
      	    if (Value >= ((TEnumSpec)FTypeSpec).FItems.count())
      	       FIndex = ((TEnumSpec)FTypeSpec).FItems.count()-1;
      	    else
                FIndex = Value;
      	 }

       // The beep for an adjusted value is skipped while a bean is auto-testing; the change is
       // still notified.
       do_changed();
       if (FIndex != Value)
      	   if (FList.PE_Sts.AutoTestingBean == null)
      	       Insp.errorBeep(FList.PE_Sts);
 	   }
    }
       
   public int getIndex() { return FIndex; }
   
   @Override public void setTypeSpec(TTypeSpec TypeSpec ) 
   {
      // Error entries are dropped only when the spec actually changes, because they are keyed to
      // positions in the old list.
      if (TypeSpec != FTypeSpec)
      {
         SysUtils.DestroyNotNil(FIndexErrors);
         FIndexErrors = null;
      }
      super.setTypeSpec((TEnumSpec)TypeSpec);
      
      // Clamps FIndex to the new list by direct assignment, which does not call do_changed;
      // without a spec the selection becomes -1. In both cases invalidate is called afterwards.
      if (FTypeSpec != null) 
      {
          if (FIndex >= ((TEnumSpec)FTypeSpec).FItems.count()) 
          	FIndex = ((TEnumSpec)FTypeSpec).FItems.count()-1;
          FLoadedEnumValueWithoutTypeSpec.setLength(0);
      }
      else
      	FIndex = -1;
      	
      invalidate();
   }

	public int getIndexFromDefinedValue(String DefinedValue)
	{
	   int Result = 0;
	   int WasFIndex = 0;
	   int Cnt = 0;
	   
	   Result = -1;
	   // Scans by temporarily moving FIndex and calling getTextValue, so a match is against
	   // whatever getTextValue yields for each index: a define, the index number, or the inherited
	   // value. The first match wins; for example, defines {"A","B"} and "B" give 1. FIndex is
	   // restored afterwards, and -1 means no match.
	   WasFIndex = FIndex;
	   Cnt = getItemsCount();
	   
	   for (FIndex = 0; FIndex < Cnt; FIndex++)
	      if (getTextValue().contentEquals(DefinedValue))
	      {
	         Result = FIndex;
	         break;
	      }
	   FIndex = WasFIndex;
	   
	   return Result;
	}
	
	public void setIndexFromDefinedValue(String DefinedValue, boolean ClearIfNotFound, StringBuffer /*var*/ LoadErrMsg)
	{
	   int NewIndex = 0;
	   StringBuffer MsgBuf = new StringBuffer();
	   boolean WasFCanDelete = false;
	   
	   //preventing already found and assigned
	   if (FIndex >= 0)
		   if (getTextValue().contentEquals(DefinedValue))
	         { LoadErrMsg.setLength(0); return; }
	   
	   // If the current selection already yields this value, the method returns early with
	   // LoadErrMsg emptied and nothing else changed. On a successful lookup the caller's buffer
	   // is left as it was.
	   NewIndex = getIndexFromDefinedValue(DefinedValue);
	   if (NewIndex < 0)
	   {
		  MsgBuf.setLength(0);
		  MsgBuf.append("defined value not found: \"").append(DefinedValue).append('"');
	      LoadErrMsg.setLength(0);LoadErrMsg.append(MsgBuf);
	      if (!ClearIfNotFound)
	         return;
	   }
	   // Allows deletion just for this call, so that with ClearIfNotFound a lookup result of -1
	   // clears the selection instead of being refused; the previous flag is restored.
	   WasFCanDelete = FCanDelete;
	   FCanDelete = true;
	   setIndex(NewIndex);
	   FCanDelete = WasFCanDelete;
	}
	
	public String getDefinedValueFromIndex(int INDEX)
	{
		StringBuffer Result = new StringBuffer();
		int WasFIndex = 0;
		
		WasFIndex = FIndex;
		// Swaps FIndex in only to call getTextValue, without range checks or notifications. An
		// out-of-range INDEX gives an empty string when the spec has defines and the plain number
		// when the index form applies.
		FIndex = INDEX;
	
		Result.setLength(0); Result.append(getTextValue());
		FIndex = WasFIndex;
	
		return Result.toString();
	}	
	
	public void setIndexError(int INDEX, String ErrorMsg) 
	{
	   // Negative indices are ignored. Otherwise the array is created or grown so that INDEX
	   // exists.
	   if (INDEX < 0) return;
	
	   if (FIndexErrors == null)
	      FIndexErrors = new TIndexErrorArray(INDEX + 1);
	   if (FIndexErrors.len() <= INDEX)
	      FIndexErrors.setLen(INDEX + 1);
	   // A blank message (after trimming) clears an entry of any type; a non-blank one marks the
	   // entry as an error. checkIt_Ex runs only when the entry actually changes.
	   if (SysUtils.Trim(ErrorMsg).length() == 0)
	   {
	      if (FIndexErrors.a[INDEX].EType != 0)
	      {
	         FIndexErrors.a[INDEX].EType = 0;
	         FIndexErrors.a[INDEX].Msg.setLength(0);
	         checkIt_Ex();
	      }
	   }
	   else
	   {
	      if (FIndexErrors.a[INDEX].EType != 1 || !FIndexErrors.a[INDEX].Msg.toString().contentEquals(ErrorMsg) )
	      {
	         FIndexErrors.a[INDEX].EType = 1;
	         FIndexErrors.a[INDEX].Msg.setLength(0);
	         FIndexErrors.a[INDEX].Msg.append(ErrorMsg);
	         checkIt_Ex();
	      }   
	   }
	}

	public void setLightIndexError(int INDEX, String ErrorMsg) 
	{
	   if (INDEX < 0) return;
	   
	   if (FIndexErrors == null)
	      FIndexErrors = new TIndexErrorArray(INDEX + 1);
	   if (FIndexErrors.len() <= INDEX)
	      FIndexErrors.setLen(INDEX + 1);
	   if (SysUtils.Trim(ErrorMsg).length() == 0)
	   {
	      if (FIndexErrors.a[INDEX].EType != 0)
	      {
	         FIndexErrors.a[INDEX].EType = 0;
	         FIndexErrors.a[INDEX].Msg.setLength(0);
	         checkIt_Ex();
	      }
	   }
	   else
	   {
	      // Works like setIndexError, but stores type 3 (a light error), which check, getItems and
	      // getHints soften when the bean ignores light errors.
	      if (FIndexErrors.a[INDEX].EType != 3 || !FIndexErrors.a[INDEX].Msg.toString().contentEquals(ErrorMsg) )
	      {
	         FIndexErrors.a[INDEX].EType = 3;
		     FIndexErrors.a[INDEX].Msg.setLength(0);
	         FIndexErrors.a[INDEX].Msg.append(ErrorMsg);
	         checkIt_Ex();
	      }
	   }
    }
	
	public void setIndexWarning(int INDEX, String WarnMsg)
	{
	   if (INDEX < 0) return;
	   if (FIndexErrors == null)
	      FIndexErrors = new TIndexErrorArray(INDEX + 1);
	   if (FIndexErrors.len() <= INDEX )
	      FIndexErrors.setLen(INDEX + 1);
	   // A blank message clears the entry only if it holds a warning. A non-blank one stores a
	   // warning only when the entry is not an error (type 1) and its message differs, so an
	   // existing error is never downgraded.
	   if (SysUtils.Trim(WarnMsg).length() == 0)
	   {
	      if (FIndexErrors.a[INDEX].EType == 2)
	      {
	         FIndexErrors.a[INDEX].EType = 0;
	         FIndexErrors.a[INDEX].Msg.setLength(0);
	         checkIt_Ex();
	      }
	   } 
	   else
	      if (FIndexErrors.a[INDEX].EType != 1  && !FIndexErrors.a[INDEX].Msg.toString().contentEquals(WarnMsg))
	      {
	         FIndexErrors.a[INDEX].EType = 2;
	         FIndexErrors.a[INDEX].Msg.setLength(0);
	         FIndexErrors.a[INDEX].Msg.append(WarnMsg);
	         checkIt_Ex();
	      }
	}
	
	@Override
	public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, 
			boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly)
	{
	   PEtypes.TAutoConnectResult Result = null;
	   int Ind = 0;
	   TStringList Itms = null;
	   
	   Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
	   // Acts only when the inherited autoconnect did nothing, the item is editable and in error,
	   // and it is not a TBoolItem. It also needs error entries to exist and the current index to
	   // be negative or flagged with type 1. Using maxI(0, FIndex) means a -1 selection still
	   // requires a non-empty array.
	   if (Result == PEtypes.TAutoConnectResult.acrNONE && !getReadOnly() && get_Error() && !(this instanceof TBoolItem))
	       if (FIndexErrors != null && FIndexErrors.len() > Utils_Convert.maxI(0, FIndex) 
	    		   && (FIndex < 0 || FIndexErrors.a[FIndex].EType == 1))
	       {
	          // Selects the first index other than the current one that has no type-1 entry.
	          // Indices beyond the array count as clean, and light errors are not avoided. When it
	          // selects one, it returns acrSET.
	          Itms = getItems();
	          try
	          {
	             for (Ind = 0; Ind < Itms.count(); Ind++)
	                 if (Ind != FIndex) 
	                   if (FIndexErrors.len() <= Ind || FIndexErrors.a[Ind].EType != 1)   
	                 {
	                       setIndex(Ind);
	                       Result = PEtypes.TAutoConnectResult.acrSET;
	                    return Result;
	                 }
	             
	          }
	          finally
	          {
	             // The temporary list is destroyed in finally, so it is freed even on the early
	             // return.
	             Itms.Destroy();
	          }
	       }
	   
	   return Result;
	}

	
	@Override
	public void checkTest()
	{	
		TStringList Itms = null;

	   // In any test mode, the test values are replaced by all item names before the inherited
	   // check runs.
	   if (getItemTestMode() != Insp.TItemTestMode.itmNONE) 
	   {
	      Itms = getItems();
	       if (Itms != null)
	       {  
	    	   FListOfTestValues.assign(Itms);
	    	   Itms.Destroy();
	       }
	   }
	  
	   super.checkTest();
	}
	
	public void typeChangedInTest()
	{
	  TStringList Itms = null;
	 
	  // Runs only when there are no user test values and none of the mask bits 0xb1 are set. It
	  // then refills the test values with all item names and clears both disabled flags.
	  if (UserListOfTestValues.count() <= 0 && (getItemTestModeMask() & 0xb1) == 0) 
	  {
	     Itms = getItems();
	     if (Itms != null)
	     {
	        FListOfTestValues.assign(Itms);
	        Itms.Destroy();
	     }
	     
	     checkTestedAllValues();
	     FAllNonTestedDisabled = false;
	     FAllTestedDisabled = false;
	     	     
	     // Selects the first entry and sets the test text to its name. When the list is empty, the
	     // current index is kept.
	     if (FListOfTestValues.count() > 0)
	     {
	    	 setIndex(0);
	    	 FTestText.setLength(0);
	    	 FTestText.append(FListOfTestValues.get(0));
	     }
	   }
	}
   }
