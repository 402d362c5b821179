/*
 * Relays string-list change notifications to the thread info given at construction.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.classes.ITStringListEventsListener;

public class TTHreadInfo_Events implements ITStringListEventsListener
{
	private TThreadInfo threadInfo;
	
	public TTHreadInfo_Events(final TThreadInfo tThreadInfo) 
	{
	    threadInfo = tThreadInfo;
    }

	@Override
    public void changed() 
	{
	    // The listener callback has no argument to forward, so null is passed on.
	    threadInfo.changed(null);
    }

}
