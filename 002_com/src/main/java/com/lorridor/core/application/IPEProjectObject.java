package com.lorridor.core.application;

/**
 * Interface to the objects within Project (folders,beans,files,...).
 *
 * A PE project object is retrieved with
 * {@link IPEProject#getProjectObject(int, StringBuffer)} or
 * {@link IPEProject#getProjectObjectByIndex(int, int)}.
 */
public class IPEProjectObject extends TRefObject{

    public void _init()
    {
        // Same one-time guard as in IPEProject._init.
        if(_init_called) return;
        super._init();
    }
    public void _copy(IPEProjectObject _origin)
    {
        super._copy(_origin);
    }
    public Object _clone()
    {
        // Always creates the base type, so a clone of a subclass instance is a plain
        // IPEProjectObject unless the subclass overrides _clone.
        IPEProjectObject resultVar = new IPEProjectObject();
        resultVar._copy(this);
        return resultVar;
    }
	/**
	 * Initialization of basic object data.
	 */
	public IPEProjectObject()
	{
	    _init();
	}
	/**
     * Sets the event handler of the object.
     * @param EventHandler
	 */
	public void setEventHandler(IPEProjectObjectEvents EventHandler){}
	/**
	 * ID unique within whole project.
	 * @return The object unique ID
	 */
	public String getID() {
        return null;
    }
	/**
	 * Releases the event handler of the object.
	 */
	public int releaseEventHandler(IPEProjectObjectEvents EventHandler){return 0;}
	/**
	 * Sets new value to specified item.
	 * @param item
	 * @param Value
	 * @return result
	 */
	public String setValue (StringBuffer item, StringBuffer Value){return null;}
	/**
	 * Removes the item from the list.
	 */
	public int removeItemFromList(StringBuffer ItemSymbol){return 0;}
	/**
	 * Returns the definition of the type used for user class.
	 * @param UserType is the name of the user class
	 */
	public String getTypeDef(StringBuffer UserType)
	{
		return null;
	}
	/**
     * Returns the requested object information.
     * 
     * @param infoType
     *            specify required info to be returned.
     * @param param
     *            depends on infoType.
     * @return content of given info; this base implementation returns
     *         {@link PE_API_constants#ERR_NOT_IMPLEMENTED}.
     */
    public Object getObjectInfo(String infoType, String param)
    {
        // Same text as PE_API_constants.ERR_NOT_IMPLEMENTED but not tied to it, so editing the
        // constant leaves this literal unchanged. Both are interned literals, so == and equals
        // agree today.
        return "###NOT IMPLEMENTED###";   
    }
}
