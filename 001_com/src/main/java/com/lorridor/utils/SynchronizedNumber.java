/*
 * Holds a Number whose reads and writes are guarded by the object's monitor. increment and
 * decrement replace an Integer value with a new Integer one higher or lower, through setValue.
 */
package com.lorridor.utils;

public class SynchronizedNumber<E extends Number> 
{
    private E value;

    
    public SynchronizedNumber(E n) 
    {
        value = n;
    }
    
    public synchronized void increment()
    {
	    if (value instanceof Integer)
	    {
	        // Integer arithmetic wraps, so incrementing Integer.MAX_VALUE stores
	        // Integer.MIN_VALUE.
	        setValue((E)new Integer(((Integer)value).intValue() + 1));
	    }
	    else
	    	assert(false);
    }
    
    public synchronized void decrement()
    {
    	if (value instanceof Integer)
	    {
    		setValue((E)new Integer(((Integer)value).intValue() - 1));
	    }
	    else
	    	assert(false);
    }

	public synchronized E getValue() {
		return value;
	}

	public synchronized void setValue(E newValue) {
		this.value = newValue;
	}

    
 
}
