/*
 * Validates an EMF model with the shared Diagnostician on a small background pool and writes the
 * resulting diagnostic tree to the console. A caller builds a validator for a model, optionally
 * with a validation context map, and passes it to scheduleValidation. That method lazily creates a
 * single static executor and reports whether the task was accepted. run validates first, then
 * prints under a class-wide lock so that output from concurrent validations does not interleave.
 */
package com.lorridor.core.cpumodel.peripheralsmodel;

import com.lorridor.core.shared.Utils_Console;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.Diagnostician;

/**
 * EMF model validator
 * (full validation of model using common validation framework)
 *
 */
public class RunnableEmfValidator implements Runnable
{
	private String fileName = null;
	private EObject modelFromXml = null;
	private Map<Object, Object> context = null;
	
	public RunnableEmfValidator( EObject validatedModel,
			                     String validatedFileName)
	{
	    this.fileName     = validatedFileName;
		this.modelFromXml = validatedModel;
	}

	public RunnableEmfValidator( EObject validatedModel,
			                     String validatedFileName,
			                     Map<Object, Object> context)
	{
	    this.fileName     = validatedFileName;
		this.modelFromXml = validatedModel;
		
		this.context      = context;
	}

    /**
     * Prints one diagnostic and then its children recursively, one level deeper each time.
     */
    private static void printDiagnostic( Diagnostic diagnostic, int depth, String fileName )
    {
        String message = null;
        boolean error = false;
        
        switch (diagnostic.getSeverity())
        {
        
          // An OK diagnostic returns before its children are visited, so nothing below it is
          // printed.
          case Diagnostic.OK:
              return;
          default:
              assert false;
              //other severities are reported as info
          case Diagnostic.INFO:
              message = "INFO: " + diagnostic.getMessage();
              break;
          case Diagnostic.ERROR:
              message = "ERROR: " + diagnostic.getMessage();
              error=true;
              break;
        }

        // Only the top-level call receives the file name, because children are printed with null,
        // so the schema note appears once per tree.
        if( fileName != null && !fileName.equals("") )
            message+=" - File %s doesn't match the XSD schema.".replace("%s",fileName);
        
        //log to console
        
        for (int i = 0; i < depth; i++) 
        {
            // Builds the indent by prepending. For depth 2, the first pass adds three spaces and
            // the second adds "-> ", so the line reads "-> " followed by three spaces and then the
            // message.
            message = ((i == (depth-1))? "-> " : "   ") +  message;
        }

        if( error )
            Utils_Console.logConsoleError_Internal(message);
        else
            Utils_Console.logConsole_Internal(message);
        
        for (Iterator<Diagnostic> iter = diagnostic.getChildren().iterator(); iter
                .hasNext();)
        {
           printDiagnostic(iter.next(), depth + 1, null);
        }
    };	
	
	@Override
	public void run()
	{
        Diagnostician validator = Diagnostician.INSTANCE;
        Diagnostic diagnostic = null;
        
        // The context map, when one is given, is passed to the Diagnostician; otherwise the
        // single-argument form is used.
        if( context != null )
            diagnostic = validator.validate(modelFromXml, context);
        else    
            diagnostic = validator.validate(modelFromXml);

        //printDiagnostic within synchronized block
        synchronized (RunnableEmfValidator.class) 
        {
            printDiagnostic(diagnostic, 0 , fileName);
        }
	}
	
	/**
	 * One executor is shared by all validators and created on the first call to
	 * scheduleValidation.
	 */
	private static ThreadPoolExecutor executor  = null;
	public static boolean scheduleValidation(RunnableEmfValidator validator)
	{
	    if( RunnableEmfValidator.executor == null )
	    {
	        // One core thread, up to two threads, and a queue of four; idle threads, the core one
	        // included, end after 500 ms. With both threads busy and four tasks waiting, a seventh
	        // task is rejected by AbortPolicy.
	        RunnableEmfValidator.executor = new ThreadPoolExecutor(1, 2, 500, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(4), new ThreadPoolExecutor.AbortPolicy());
	        RunnableEmfValidator.executor.allowCoreThreadTimeOut(true);
	        // Threads come from the executor's default factory, wrapped by
	        // ThreadFactoryMinPriority.
	        RunnableEmfValidator.executor.setThreadFactory(new ThreadFactoryMinPriority(RunnableEmfValidator.executor.getThreadFactory()));
	    }
	    
	    try
	    {
	        // AbortPolicy signals a rejected task by throwing RejectedExecutionException, which is
	        // caught below.
	        RunnableEmfValidator.executor.execute(validator);
	    	return true;
	    }
	    catch (RejectedExecutionException e)
	    {
	        //queue is full - validation is skipped
	    	return false;
	    }
	}
}
