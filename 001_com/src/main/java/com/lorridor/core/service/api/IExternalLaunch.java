package com.lorridor.core.service.api;

/***
 * Interface to run external functions and triggered by an instance of this interface.  
 *
 */
public interface IExternalLaunch {
			
	 /**
	  * Two rows, each of length zero; a shared result for runs with nothing to report.
	  */
	 String[][] EMPTY_RESULT = new String[2][0]; 
	 
	 /**
	 *	Method triggered to run an external function.
	 * 	param component the component the function is run for.
	 * 	param entryStr the entry of the external function to run.
	 * 	param arguments the arguments to be passed to external function.
	 *  return the results of the function as an array strings.
	 */
	 String[][] runExternalFunction(Object component, String entryStr, String arguments);
	
}
