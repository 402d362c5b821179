package com.lorridor.core.PEinterface;

/**
 * Further project events. A project listener that also implements this interface gets them; other
 * listeners do not.
 */
public interface IPEProjectEventsListener2 {
	void projectPartiallyLoaded(IPEProject project);
	void initialConfigurationChanged(IPEProject project);
	void cpuPackageChangeStart(IPEProject project);
	void cpuPackageChangeEnd(IPEProject project);
}
