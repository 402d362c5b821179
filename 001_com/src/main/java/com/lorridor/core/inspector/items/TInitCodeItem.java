/*
 * A boolean inspector item that also carries a code identifier and a link to a user module. CodeId
 * goes through item storage, and UserModule goes through the link pass. A status sign that tracks
 * the value and the read-only state is recomputed after init, load and each change. getSelected
 * and setSelected translate between a selection and the pair of value and read-only state.
 * getRealCodeId runs the identifier through the macro processor when it contains a '%'.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TInitCodeItem extends TBoolItem {
      	
	  public StringBuffer FGeneratedName;

		
  	  public TStrgPrev FUserModule;
  	  public StringBuffer FCodeId;

	  //overrided
		public void _init()
		{
			if (_init_called) return;
			super._init();	
			FGeneratedName = new StringBuffer();
			FCodeId = new StringBuffer();
		}

		public TInitCodeItem() {
			
			_init();
		}
		

		public void _copy(TInitCodeItem _origin)
		{
			super._copy(_origin);	
			FGeneratedName.setLength(0);
			FGeneratedName.append(_origin.FGeneratedName);
			FUserModule = _origin.FUserModule;
			FCodeId.setLength(0);
			FCodeId.append(_origin.FCodeId);
		}

		//overrided
		public Object  _clone()
		{
			Object result =  new TInitCodeItem();
			((TInitCodeItem)result)._copy(this);
			return result;
		}

	
   	public TInitCodeItem(TInspList List) 
   	{
   		super(List);
   		_init();
   	}
		 public void  init() {
			  super.init();
			  updStatusSign();
			 }
		 public void  loadItem(TAbstractStorage Strg) {
			  super.loadItem(Strg);
			  StringBuffer Addendum = new StringBuffer();
			  Addendum.setLength(0);
			  // The current CodeId is the default, so a storage without the key leaves it
			  // unchanged.
			  Addendum.append(Strg.loadString("CodeId", FCodeId.toString()));
			  FCodeId.setLength(0);
			  FCodeId.append(Addendum);
			  updStatusSign();
			 }
		 public void  saveItem(TAbstractStorage Strg) {
			 super.saveItem(Strg);
			Strg.saveString("CodeId",FCodeId.toString());
			 }
		 public void  loadLinks(TAbstractStorage Strg) {
			  super.loadLinks(Strg);
			  FUserModule = (TStrgPrev)loadLink(Strg,"UserModule",FUserModule);
			 }
		 public void  saveLinks(TAbstractStorage Strg) {
			 super.saveLinks(Strg);
		 	 saveLink(Strg,"UserModule",FUserModule);
			 }	 
			 // Status sign depends on the value and on the read-only state
			 public void  updStatusSign() {
			  // Value true gives 13 when read-only and 11 otherwise; value false gives 14 when
			  // read-only and 12 otherwise.
			  if(getValue() != false)
			    if(getReadOnly() != false)
			      FSttsSign = 13;
			    else
			      FSttsSign = 11;
			  else
			    if(getReadOnly() != false)
			      FSttsSign = 14;
			    else
			      FSttsSign = 12;
			 }
			 public void   changed(){
				 	super.changed();
				 	updStatusSign();
		    }
	 public PEtypes.TSelection getSelected(){
	    // The row is chosen by whether bit 2 of FItemState is set, and the column by the value;
	    // for example, bit set and value true reads SET_TO_SEL[1][1].
	    return (ComponentItems.SET_TO_SEL[((2 & FItemState )!= 0)?1:0][(getValue())?1:0]);
	   }
	 public void  setSelected(PEtypes.TSelection ASel) {
	  // Nothing happens when the selection is already current, and a read-only item only beeps.
	  if(getSelected() != ASel)
	    if(getItemReadOnly() != false)
	      Insp.errorBeep(FList.PE_Sts);
	    else {
	      // selALWAYS and selNEVER make the item read-only only while bit 2 of FItemState is
	      // clear; every other selection clears read-only.
	      if((ASel == PEtypes.TSelection.selALWAYS) ||
			 (ASel == PEtypes.TSelection.selNEVER) )
	        if((2 & FItemState) == 0)
	          setReadOnly(true);
	        else
	          ;
	      else
	        setReadOnly(false);
	      // Selections at or above selALWAYS, as isGeqThan ranks them, set FIndex to 0, and all
	      // others set it to 1.
	      if(ASel.isGeqThan(PEtypes.TSelection.selALWAYS))
	        FIndex = 0;
	      else
	        FIndex = 1;
	      do_changed();
	      }
	 }
	 public String getRealCodeId() {

		StringBuffer Result = new StringBuffer();
		TMacroProcParam MPP = null;
	  
		Result.setLength(0);
		Result.append(FCodeId);
		// Adding 1 to indexOf gives a value above zero exactly when '%' is present, so macro
		// conversion runs only for identifiers that contain it.
		if(1 + Result.indexOf("%") > 0)
		  {
			MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
		    try {
		    	MPP.InputCode = new TStringList();
		    	MPP.InputCode.add(Result.toString());
		    	MPP.SetSection = false;
		    	MPP.Implment = new TStringList();
		    	  // The owning bean's program defines are refreshed first, so the conversion sees
		    	  // current values.
		    	  Beans.getBeanFromItem(this).updatePrgDefines(false);
		    	  ((TMacroProcessor) FList.PE_Sts.MP).convertSrc(MPP);
		    	  // The result is replaced only when conversion yields exactly one line; otherwise
		    	  // the raw CodeId is returned.
		    	  if(MPP.Implment.count() == 1)
		    		{
		    		  Result.setLength(0);
		    		  Result.append(MPP.Implment.get(0));
		    		}
		      }
		    finally
		      {
		    	  // Runs even if conversion throws, so both lists and the parameter object are
		    	  // destroyed on every path.
		    	  SysUtils.DestroyNotNil(MPP.InputCode);MPP.InputCode = null;
		    	  SysUtils.DestroyNotNil(MPP.Implment);MPP.Implment = null;
		    	MPP.Destroy();
		      }
		  }
		 return Result.toString();
		}

}
