/*
 * Base of the definition values: it holds the name of a CPU property that a value may refer to and
 * loads that name from storage. A stored key Id + "_PropertyRef" marks a reference, while the
 * plain key Id holds a literal, which the subclasses read only when no reference is found. An
 * empty symbol means the value is a literal.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

//------------------------------------------------------------------------	
//	 TMemMapDefBlock_Value		= Class( TObject )
//------------------------------------------------------------------------		
public class TMemMapDefBlock_Value extends TObject{
	//--------------------------------------------------------------------------------------------------------------------	
		StringBuffer FPropertySymbol;
	//--------------------------------------------------------------------------------------------------------------------	
		@Override
		public void _init(){
			if (_init_called) return;
			super._init();
			FPropertySymbol = new StringBuffer();
		}
		public void _copy(TMemMapDefBlock_Value _origin){
			// The text is copied into this object's own buffer instead of sharing the origin's.
			FPropertySymbol.setLength(0);
			FPropertySymbol.append(_origin.FPropertySymbol);
		}
		public Object _clone(){
			TMemMapDefBlock_Value dest = new TMemMapDefBlock_Value();
			dest._copy(this);
			return dest;
		}
		public TMemMapDefBlock_Value(){
			_init();
		}
	//--------------------------------------------------------------------------------------------------------------------	
		public static boolean containsValueDef(TAbstractStorage Strg, String Id){
			boolean Result = false;
			try {
				// Either form counts as present, e.g. Id "Size" is found by the key "Size" or by
				// "Size_PropertyRef".
				if ( Strg.isCorrectName(Id.toString()) || Strg.isCorrectName(new StringBuffer().append(Id).append("_PropertyRef").toString()) )
					Result = true;
				else Result = false; 
			} catch(RuntimeException e){
				// Unchecked exceptions pass through unchanged; any other exception goes to
				// SYSTEM.CANCEL, and if that returns, false is returned.
				throw e;
			}catch (Exception e) {
				SYSTEM.CANCEL(e);
			}
			return Result;
			
		}//end of function /MemMapCondProperty_Value/ContainsValueDef
	//--------------------------------------------------------------------------------------------------------------------	
		public boolean loadValueDef(TAbstractStorage Strg, String Id){
			boolean Result = false;
			Result = false;
				// Only the reference key is looked at here; returning false tells a subclass to
				// try the plain key Id. When both keys exist the reference therefore wins.
				if (Strg.isCorrectName(new StringBuffer().append(Id).append("_PropertyRef").toString())){
					// The current symbol is the fallback for loadString. If the stored text is
					// empty this still returns true while isPropertyRef reports false, so the
					// subclass does not read its literal and keeps the earlier one.
					String loadedValue = Strg.loadString(new StringBuffer().append(Id).append("_PropertyRef").toString(), FPropertySymbol.toString());
					FPropertySymbol.setLength(0);
					FPropertySymbol.append(loadedValue);
					Result = true;
				}
			return Result;
			
		}//end of function /MemMapCondProperty_Value/LoadValueDef
	//--------------------------------------------------------------------------------------------------------------------	
		public boolean isPropertyRef(){
			return (FPropertySymbol.length() != 0) ? true : false; 
		}
	//--------------------------------------------------------------------------------------------------------------------	
	} //end of TMemMapDefBlock_Value class
	//--------------------------------------------------- end of procedures -----------------------------------------------
	//--------------------------------------------------- end of TMemMapDefBlock_Value class -------------------------------
	//--------------------------------------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------------------------------------
