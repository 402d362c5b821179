package com.lorridor.packages;

import com.lorridor.debug.Logging;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

/**
 * Abstract implementation of the Package. This class should be used as
 * a base class for creating the PEPackage implementations
 *
 */
public abstract class PackageBase implements IPackageAPI
{
	protected Object owner;
	// should the access to files inside the package be checked for case sensitive problems?
	protected boolean debug = false;
		
	@Override
	public Object getOwner()
	{
		return this.owner;
	}

	@Override
	public void setOwner(Object owner)
	{
		this.owner = owner;
	}

	@Override
	public void setReportCaseSensitiveProblems(boolean val)
	{
		debug = val;
	}

	@Override
	public boolean isReportCaseSensitiveProblems()
	{
		return debug;
	}
	
	// used for avoiding multiple printing of problem related to not case sensitive filenames
	static Set<String> reportedCaseInSensitiveFileNames = new HashSet<String>();

	protected void logCaseSensitiveProblem(String requestedFileName, 
			String correctedFileName)
	{
		// add returns false for a name already reported, which suppresses the repeat.
		if (reportedCaseInSensitiveFileNames.add(requestedFileName))
		{
			String msg = MessageFormat.format("Incorrect case-sensitive request fixed for fileName \"{0}\" to \"{1}\"",
					requestedFileName, correctedFileName);
			
			Logging.log(msg, null);
		}
	}
	
	/**
	 * Default for subclasses; Package and PackageZip return true.
	 */
	@Override
	public boolean isCacheable()
	{
		return false;
	}
}
