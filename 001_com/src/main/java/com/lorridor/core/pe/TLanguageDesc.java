/*
 * Describes a language by a define symbol and a description, and links to the next description
 * through Next, forming a singly linked list.
 */
package com.lorridor.core.pe;

 public class TLanguageDesc 
 {
 public StringBuffer    DefineSym;
 public StringBuffer    Description;
 public TLanguageDesc Next;

 private void _init()
 {	  
   DefineSym=new StringBuffer();
   Description=new StringBuffer();	    
 }

  public void _copy(TLanguageDesc _othis)
	{
		this.DefineSym.setLength(0);
		this.DefineSym.append(_othis.DefineSym);
		this.Description.setLength(0);
		this.Description.append(_othis.Description);
		// Only the link is copied, so the clone points into the same chain as the source.
		this.Next = _othis.Next;
	}
	
    public Object _clone() 
	{
		TLanguageDesc res = new TLanguageDesc();
		res._copy(this);
		return res;
	}
	
 
	public TLanguageDesc()
	{
		_init();
	}
 
 
}
