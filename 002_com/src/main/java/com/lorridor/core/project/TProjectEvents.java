package com.lorridor.core.project;

import com.lorridor.core.application.IPEProjectEvents;
import com.lorridor.runtime.system.TObject;

/**
 * Entry of the event handler list of a project (TProjectWithPEAPI.FProjectEventsList).
 */
public class TProjectEvents extends TObject {
	public IPEProjectEvents Event;
}
