package com.lorridor.core.components;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_XML_Cnv;

/**
 * Carries no initializer, so the id drawn by setNewNumbId while the TPrjNode constructor runs
 * survives this class's own field initialization.
 */
public class TPrjNamedNodeWithId  extends TPrjNamedNode {

	  int FCompNumb;
	  public void _init()
	  {
	    if (_init_called)
	      return;
	    super._init();
	  }

	  public TPrjNamedNodeWithId() {_init();}
	  
	  public void _copy(TPrjNamedNodeWithId _origin)
	  {
	    super._copy(_origin);
	    FCompNumb = _origin.FCompNumb;
	  }
	  /**
	   * The no-argument constructor draws no id, so a clone keeps the origin's id and leaves the
	   * project counter unchanged.
	   */
	  public Object _clone() { TPrjNamedNodeWithId dest = new TPrjNamedNodeWithId(); dest._copy(this); return dest; }
	  
	public  TPrjNamedNodeWithId(TPE_Sts PE_Sts) 
	{ 
	    super(PE_Sts);
	    _init();
	}

	/**
	   * Unique ID of object
	   */
	public int getNumbId() { return FCompNumb; }
	/**
	   * Creates new unique numeric id for every component node
	   */
	public void setNewNumbId()
	{
	    // Hands out the current counter, then advances it: a counter of 5 gives this node id 5 and
	    // leaves 6 for the next node.
	    this.FCompNumb = FPE_Sts_PrjNode.ProjectCompNumb;        //here we initialise component global ID given from project
	    this.FPE_Sts_PrjNode.ProjectCompNumb++;
	}
	
	/**
	   * These methods are used for putting the values to property sheet
	   * Returns null if object doesn't belong to object  
	   * @param Symbol
	   * @param Value
	   * @return TXMLDOC_Storage
	   */
	public TXMLDOC_Storage setValueXML(String Symbol, String Value) {
	    TXMLDOC_Storage Result = null;
	    TXMLDOC_Storage XmlDocLdr = null;
	    try
	    {
	      // Only symbols with the prefix "<id>:" belong here; id 12 accepts "12:...". Other
	      // symbols and any exception give null.
	      if( Symbol.toString().toUpperCase().startsWith((String.valueOf(getNumbId())+':').toUpperCase() ))                 /* for components only */
	       {
	         XmlDocLdr = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);
	         XmlDocLdr.setData(new StringBuffer(Utils_XML_Cnv.XML_VERSION_1_0_UTF8).append(Value).toString());
	         XmlDocLdr.loadCorrectSection("PEObject");
	         loadState(XmlDocLdr);
	         propChanged(null, null);
	         Result = XmlDocLdr;
	       }
	      else
	          Result = null;
	        
	    }
		catch (Exception Ex)
		{
		  if( PEDebug.isFSLdebug() )
		     Ex.printStackTrace();
		  Result =  null;
		}
	        
	    return Result;
	  }

}
