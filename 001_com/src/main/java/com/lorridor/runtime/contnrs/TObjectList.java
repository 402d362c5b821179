/*
 * Wraps an ArrayList of TObject references as an indexed list whose removals can destroy the
 * removed objects. clear, delete, put, remove and Destroy pass each dropped element to
 * notifyRemovedObject, which calls Destroy on non-null elements only when ownsObjects is set.
 * Lookups, membership checks and equals compare references by identity rather than by equals.
 * assign merges another list by appending only references not already present.
 */
package com.lorridor.runtime.contnrs;

import com.lorridor.runtime.classes.TListAssignOp;
import com.lorridor.runtime.classes.TListEnumerator;
import com.lorridor.runtime.system.TObject;

/**
 *  PEx mimic implementation
 */

public class TObjectList extends TObject {

   public static TObjectList create() {
	   return new TObjectList();
   }

   public static TObjectList create(boolean _ownsObjects) {
	   return new TObjectList(_ownsObjects);
   }

   /**
    * May hold nulls; pack removes them.
    */
   private java.util.ArrayList<TObject> list = new java.util.ArrayList<TObject>();
   
   /**
    * Public and mutable: changing it changes whether later removals destroy elements.
    */
   public boolean ownsObjects;
   

    public TObjectList() {
		ownsObjects = false;
    }


    public TObjectList(boolean _ownsObjects) {
		ownsObjects = _ownsObjects;
   	}


    /**
     * Appends even if the reference is already present and returns its index, e.g. 3 when the list
     * held three items.
     */
    public int add(/* untyped */ TObject item) {
    	list.add(item);
    	return (list.size() - 1);
    }


    /**
     * Only laOr is supported (asserted). Each source reference not yet in this list is appended in
     * source order, and just-added ones count too, so merging [a,a,b] into [b,c] gives [b,c,a].
     */
    public void assign(TObjectList sourceList, TListAssignOp mergeOperation) {
   	assert ( mergeOperation == TListAssignOp.laOr);
   	
   	for (TObject srcObject : sourceList.list  ) {
   		if ( !containsReference(srcObject) ) {
   			list.add( srcObject );
   		}
   	}
    }


   /**
    * Owned elements are destroyed before the backing list is emptied.
    */
   public void clear() { // override
   	for (TObject removedObject : list  ) {
   		notifyRemovedObject(removedObject);
   	}
   	list.clear();
   }

   
   /**
    * Identity test, unlike ArrayList.contains, which uses equals.
    */
   private boolean containsReference(TObject searchedObject) {
   	for (TObject object : list ) {
   		if( searchedObject == object )
   		{
   			return true;
   		}
   	}
   	
		return false;
    }


    public int count()  {
    	return list.size();
    }


    /**
     * list.remove throws IndexOutOfBoundsException for a bad index before anything is destroyed.
     */
    public void delete(int index) {
    	TObject removedObject;
    	
    	removedObject = list.remove(index);
    	notifyRemovedObject(removedObject);
    }


    @Override
    public void Destroy() {
    	// Owned elements are destroyed but stay in the list.
    	for (TObject removedObject : list ) {
    		notifyRemovedObject(removedObject);
    	}
        super.Destroy();
    }


    /**
     * Equal when both hold the same references in the same order; ownsObjects is ignored.
     */
    @Override
    public boolean equals( Object object2 ) { // override
		 if( object2 instanceof TObjectList ) {
			 TObjectList list2 = (TObjectList)object2;
			 if( list.size() == list2.list.size() ){
				 int size = list.size();
				 for(int index = 0; index < size ; index++ ){
					 if( list.get(index) != list2.list.get(index) ){
						 return false;
					 }
				 }
				 return true;
			 }
			 return false;
		 }
		 return false;
	 }


	 @Override
	 public int hashCode() { // override
		assert false: "hashCode not designed";
		// Every instance returns the same value, which agrees with equals.
		return 42; // any arbitrary constant will do
	 }


	public void exchange(int index1, int index2) {
	    java.util.Collections.swap( list, index1, index2 );
    }


    /**
     * first and last throw IndexOutOfBoundsException on an empty list.
     */
    public TObject first()  {
	    return list.get(0);
    }


    public TObject get(int index)  {
    	return list.get(index);
    }


    public int getCount()  {
    	return list.size();
    }

    public TListEnumerator getEnumerator() {
		return new TListEnumerator(list);
    }

    /**
     * Accepts 0..count-1; only move calls it.
     */
    private void checkIndex(int currIndex) {
    	if( (currIndex < 0) || (currIndex >= list.size()) ) {
    		throw new IndexOutOfBoundsException("Index out of range");
    	}
    }


    public int indexOf(TObject searchedObject)  {
    	return indexOfReference(searchedObject);
    }


    /**
     * Returns the first position holding this exact reference, or -1; a null argument finds the
     * first null slot.
     */
    private int indexOfReference(TObject searchedObject) {
    	int size = list.size();
    	for(int index = 0; index<size ; index++  ) {
    		if(searchedObject == list.get(index))
    		{
    			return index;
    		}
    	}
    	
	    return -1;
    }


    /**
     * index may equal count, which appends.
     */
    public void insert(int index, /* untyped */ TObject item) {
    	list.add(index, item);
    }

	@Deprecated
    public void insertObject(int index, /* untyped Let calling code choose to e.g. insert TObject */ TObject item) {
    	list.add(index, item);
    }


    public TObject last()  {
    	return list.get( list.size() - 1  );
    }


    /**
     * Both indices must be within 0..count-1. The element is removed, then reinserted at newIndex
     * in the shortened list, so it ends exactly there: moving 0 to 2 in [a,b,c] gives [b,c,a].
     */
    public void move(int currIndex, int newIndex) {
    	checkIndex(currIndex);
    	checkIndex(newIndex);
    	
    	if(currIndex != newIndex ) {
    		list.add(newIndex, list.remove(currIndex));
    	}
    }


    private void notifyRemovedObject(TObject removedObject) {
    	// Null slots are skipped.
    	if(ownsObjects && ( removedObject != null ))
    	{
    		removedObject.Destroy();
    	}
    }


    public void pack() {
        // Deleting through the iterator avoids ConcurrentModificationException; removed nulls are
        // not passed to notifyRemovedObject.
        java.util.Iterator<TObject> iter = list.iterator();
      	while( iter.hasNext() ){
      		if(iter.next() == null) {
      			iter.remove();
      		}
      	}
    }


    public void put(int index,  /* untyped Let calling code choose to e.g. insert TObject */ TObject item) {
    	// set returns the replaced element, which is destroyed if the list owns it.
    	notifyRemovedObject(list.set(index, item));
    }


    public int remove(/* untyped Let calling code chose to e.g. insert TObject for remove call */ TObject item) {
    	// Only the first occurrence is removed; the result is its former index, or -1 when absent.
    	int removedItemIndexOrM1 = indexOfReference(item);
    	if(removedItemIndexOrM1 != -1) {
    		notifyRemovedObject(list.remove(removedItemIndexOrM1));
    	}
    	return removedItemIndexOrM1;
    }


    public void setCapacity(int newCapacity) {
    	// Sets the length of the items array to a preset number of elements to achieve work allocation efficiency.
    	list.ensureCapacity(newCapacity);
    }

} // TObjectList
