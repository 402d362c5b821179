package com.lorridor.core.shared;

/**
 * Auxiliary class to hold in memory information about one entity
 **/

public class TAmprsandEntity
{
  /**
   * Defaults to false because _init does not set it.
   */
  public  boolean ConvertToHtml;   /* Whether the entity is converted to HTML */
  public  String TxtSequence;
  public  String AmprsandId;

  /* Copies all fields from _origin */
  public void _copy  (TAmprsandEntity _origin)
  {
    TxtSequence   = _origin.TxtSequence;
    AmprsandId    = _origin.AmprsandId;
    ConvertToHtml = _origin.ConvertToHtml;
  }
  
  public Object _clone ()
  {
  	// The copy shares the String references of this entity; the strings are immutable, so both
  	// entities stay independent.
  	TAmprsandEntity dest = new TAmprsandEntity ();
  	
  	dest._copy (this);
  	return (Object) dest;
  }
  
  private void _init ()
  {
    // Both strings start as "", so a new entity never holds null in them.
    TxtSequence = "";
    AmprsandId  = "";
  }
  
  public TAmprsandEntity ()
  {
  	_init ();
  }
  
}
