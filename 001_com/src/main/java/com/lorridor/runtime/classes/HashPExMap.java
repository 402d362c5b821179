package com.lorridor.runtime.classes;

import com.lorridor.runtime.system.TObject;

import java.util.HashMap;

/**
 * Hash wrapper with interface similar to classes.pas unit.
 *
 */
public class HashPExMap<T> extends TObject {

    private HashMap<String, T> hash;
    /**
     * Lowercase key to original key. It is built lazily in convertToCaseSensitiveName and set back
     * to null by clear, so it only exists once a lookup has been made.
     */
    private HashMap<String, String> caseInsensHash;
	
	/**
     * Indicates whether the stored objects will be freed in Destroy.
     */
    private boolean ownsObjects;
 	
	/** 
	 * @param owns_Objects indicates whether the stored objects will be freed in Destroy.
	 */
	public HashPExMap(boolean owns_Objects) {
		ownsObjects = owns_Objects;
	    hash = new HashMap<String, T>();	
	}
	
	/**
	 * Creates a new Instance. 
	 * @param owns_Objects indicates whether the stored objects will be freed in Destroy.
	 * @return HashPExMap
	 */
	public static <T> HashPExMap<T> create(boolean owns_Objects)
	{
	    return new HashPExMap<T>( owns_Objects);
   	}
	
	/**
	 * Clears the collection and allows any stored objects to be freed.
	 */
    @Override
    public void Destroy()  { // virtual
       // After this the map is null and every other method fails, so the instance must not be used
       // again.
       clear();
       hash = null;
   }
   
   /**
    * Saves source hash map data into this
    * @param hm
    */
	public synchronized void assign(HashPExMap<T> hm) {
	   // clear() destroys this map's own objects first if ownsObjects is set. The copied entries
	   // then refer to the same objects as hm.
	   clear();

	   if(hm == null) return;
	   //Do not free the objects because they are now also in this hash
	   hash.putAll(hm.hash);
	}
	
	/**
	 * Adds object to the map.
	 * @param name  key
	 * @param value value to be added - not null
	 */
	public synchronized void addObject(String name, T value) {
		assert name != null;
		assert value != null;
		assert !"".equals( name );
	   
	   	hash.put(name, value);
		// The lowercase index is kept in step only once it exists. Otherwise it is built from all
		// keys on the next lookup.
		if(null != caseInsensHash)
			caseInsensHash.put(name.toLowerCase(), name);
	}
	
	/**
	 * Removes the specified object.
	 * @param name key of the item which should be removed from the hash
	 * @return true if removed, false otherwise
	 */
	public synchronized boolean remove(String name) {
	    
	    T obj = hash.remove(name);
	    // A missing key returns false without destroying anything.
	    if ( obj == null ) return false;
	    
	    if(ownsObjects && obj instanceof TObject) {
            ((TObject)obj).Destroy();
	    }
	    if(caseInsensHash != null ) {
			caseInsensHash.remove(name.toLowerCase());
	    }
	    
	    return true;
	}
	
	/**
	 * Moves the object stored under oldName to newName; a missing oldName changes nothing.
	 */
	public synchronized void rename(String oldName, String newName) {
	    T obj = hash.remove(oldName);
	    if ( obj == null ) return;
	    hash.put(newName, obj);
	    if(caseInsensHash != null ) {
	        caseInsensHash.remove(oldName.toLowerCase());
	        caseInsensHash.put(newName.toLowerCase(), newName);
	    }
	}

	/**
	 * Removes all items from the hash.
	 */
	public synchronized void clear() {
		if(ownsObjects) {
			for (T obj : hash.values()) {
				if ( obj instanceof TObject ) ((TObject)obj).Destroy();
			}
		}
	   	hash.clear();
	   	caseInsensHash = null;
	}
	
	public synchronized T findObject(String name) {
		return hash.get(name);
	}
	
	/**
	 *  Converts hash to HashMap with lower case keys and
	 *  finds case sensitive representation of user's name.
	 *  
	 * @param name
	 * @return case sensitive user's name of property or empty string
	 */
	public synchronized String convertToCaseSensitiveName(String name) {
	    if ( caseInsensHash == null ) {
            // convert to lowercase
            caseInsensHash = new HashMap<String, String>();
            for (String locname : hash.keySet()) {
                caseInsensHash.put(locname.toLowerCase(), locname);
            }
        }
	    // Returns "" when not found. If two keys differ only in case, only one of them is kept
	    // here.
	    String retval = caseInsensHash.get(name.toLowerCase());
	    return (retval==null)?"":retval;
	}

    /**
     * @deprecated Use {@link #convertToCaseSensitiveName(String)}
     * @param name
     * @return case sensitive representation of Delphi name of property.
     */
    @Deprecated
    public String find_CaseInsens(String name) {
        return convertToCaseSensitiveName(name);
    }

    
    public synchronized int count() {
		return hash.size();
	}
	
	public synchronized TStringsEnumerator getEnumerator(){
		return new TStringsEnumerator(hash.keySet());
	}
    
}
