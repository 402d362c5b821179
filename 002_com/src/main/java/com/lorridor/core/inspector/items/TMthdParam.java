/*
 * Holds the text fields of one method parameter (name, type, passing mode, hint, register, user
 * declaration) in StringBuffers that setters refill in place and getters return as Strings.
 * getAnsiCType maps the stored type id through PEtypes to a C type, falls back to the raw type
 * text, and appends '*' for the "Address" passing mode. _clone copies every field through the
 * accessors.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.system.TObject;

public class TMthdParam extends TObject
{
	public void _init()
	{
		if (_init_called) return;
		super._init();

		FName = new StringBuffer(0);
		FType = new StringBuffer(0);
		FPassing = new StringBuffer(0);
		FHint = new StringBuffer(0);
		FRegister = new StringBuffer(0);
		FUserDeclaration = new StringBuffer(0);
	}
  	/**
  	 * This type id stand for address type passing method
  	 */
  	public static final String PASSING_ADDRESS_STRID = "Address";

    
  @Deprecated
  public StringBuffer FName;
  public String getName()
  {
    return FName.toString();
  }
  public void setName(String newName)
  {
      FName.setLength(0);
      // A null argument leaves the field empty rather than storing "null"; the other setters
      // follow the same rule.
      if (newName != null) FName.append(newName);
  }
  
  @Deprecated
  public StringBuffer FType;
  public String getType(){
    return FType.toString();
  }
  public void setType(final String newType)
  {
      FType.setLength(0);
      if (newType != null) FType.append(newType);
  }
  
  @Deprecated
  public StringBuffer FPassing;
  public String getPassing() {
    return FPassing.toString();  
  }
  public void setPassing(final String newPassing)
  { 
      FPassing.setLength(0);
      if (newPassing != null) FPassing.append(newPassing);
  }    			 

  public String getAnsiCType(){
	PEtypes.TMethodEventParamType paramType = PEtypes.TMethodEventParamType.convertFromStorageId(getType());
	// unknown storage id: use the type text as it is
	String ansiCTypeStr = (paramType == null) ? getType() : paramType.getAnsiCType();
	// A null mapping result is passed on as null, with no pointer suffix added.
	if (ansiCTypeStr == null) {
		return null;
	}
	// We should distinguish OUT parameter passing mode - it is treated as address
	if (PASSING_ADDRESS_STRID.equals(getPassing())) {
		return ansiCTypeStr + "*";
	}
	return ansiCTypeStr;
}
  
  @Deprecated
  public StringBuffer FHint;
  public String getHint() {
    return FHint.toString();  
  }
  public void setHint(final String newHint)
  {  
      FHint.setLength(0);
      if (newHint != null) FHint.append(newHint);
  }
  
  @Deprecated
  public StringBuffer FRegister;
  public String getRegister() {
    return FRegister.toString();  
  }
  public void setRegister(final String newRegister)
  {  
      FRegister.setLength(0);
      if (newRegister != null) FRegister.append(newRegister);
  }
  
  @Deprecated
  public StringBuffer FUserDeclaration;
  public String getUserDeclaration() {
    return FUserDeclaration.toString();
  }
  public void setUserDeclaration(String newUserDeclaration)
  {  
      FUserDeclaration.setLength(0);
      if (newUserDeclaration != null) FUserDeclaration.append(newUserDeclaration);
  }
  public void _copy(final TMthdParam _origin)
  {  
      // Values go through getters and setters, so the clone fills its own buffers instead of
      // sharing the origin's.
      this.setName ( _origin.getName ());
      this.setType ( _origin.getType ());
      this.setPassing ( _origin.getPassing ());
      this.setHint ( _origin.getHint ());
      this.setRegister ( _origin.getRegister ());
      this.setUserDeclaration ( _origin.getUserDeclaration ());

  }
  public Object _clone()
  {
    TMthdParam _dest= new TMthdParam();
    _dest._copy(this);
    return  _dest;
  }
	
  public TMthdParam(){    _init();}
};
