package com.lorridor.packages;

import com.lorridor.debug.Logging;
import com.lorridor.files.IPEFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;

/**
 * Provides access to files in given priority order
 * 
 */
public class Packages implements IPackageAPI2 {

	private ArrayList<IPackageAPI> packages = new ArrayList<IPackageAPI>();
	private Object owner;
	
	/**
	 * Sets to true if packages contain specific packages which *may* require some
	 * filtering.
	 */
	private boolean neededFiltering = false;
	
	/**
	 * Sets to true if current set of packages contain packages that could be cached
	 */
	private boolean containsCacheablePackages = false;
	
	/**
	 * Create instance for given package names
	 * @param rootDirectory
	 * @param packageNames may be null, then no package is added
	 */
	public Packages(String rootDirectory, String[] packageNames) {
		if (packageNames != null)
			for (final String packageName : packageNames){
				File fdir = new File(rootDirectory + File.separator + packageName);
				File []packageList = fdir.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File arg0, String arg1) {
						return arg1.endsWith(".pak");
					}});
				if (packageList != null)
					for (File pakFile: packageList){
						addPackage(new Package(pakFile.getAbsolutePath(), packageName));
					}
			}			
	}

	/**
	 * Adds a package to list
	 * 
	 * @param pak
	 */
	public synchronized void addPackage(IPackageAPI pak) {
		packages.add(pak);
		pak.setOwner(this);
		neededFiltering |= pak.isSpecificPackage();
		containsCacheablePackages |= pak.isCacheable();
		
		// invalidate "find" cache
		cacheWithoutVector = null;
		cacheWithVector = null;
	}
	
	/**
	 * Return collection of packages that can be used to search for specific package.
	 * @param idVector
	 */
	public Collection<IPackageAPI> getPackagesForSpecific(String []idVector){
		Collection<IPackageAPI> result = new Vector<IPackageAPI>();
		for (IPackageAPI pak : getPackagesCopy()){
			if (!neededFiltering || (idVector != null ? (!pak.isSpecificPackage() || pak.isSpecificPackageValid(idVector)) : !neededFiltering || !pak.isSpecificPackage()))
				result.add(pak);
		}
		return result;
	}
	
	/**
	 * Special constant indicating that package with given file not found. It's implemented as a dummy/unassigned
	 * kind of IPackageAPI. 
	 */
	private static final IPackageAPI NOT_FOUND_IN_CACHE = new DummyPackage();
	
	/**
	 * Holds cached information about what package file comes from. This is relevant only for cacheable packages.
	 * Caching is based on fact that packages list contains static packages and during the session it will never 
	 * get bigger, or smaller. 
	 * The only factor that matters is specific package. 
	 *
	 */
	class SearchFileCache {
		/**
		 * If null it means that for this set the cache is for calls without specific package system 
		 */
		private String []idVector;
		
		/**
		 * Maps filename to cached package from which this filename comes
		 */
		private Map<String, IPackageAPI> fileMap;
		
		/**
		 * Create cache for given specific vector
		 * @param idVector
		 */
		SearchFileCache(String []idVector){
			this.idVector = idVector;
			this.fileMap = new HashMap<String, IPackageAPI>();
		}
		
		/**
		 * @param vector
		 * @return true if vector which for which this cache is constructed is exactly the same as "vector"
		 */
		boolean isSameVector(String []vector){
			return Arrays.equals(vector, idVector);
		}
		
		/**
		 * Return cached package for given file
		 * @param fileName using forward slashes, all lowercased
		 * @return NULL if not found othwersie it return Package API object. One of file returned could be not found constant which
		 * means that this file cannot be found at all on package list.
		 */
		IPackageAPI findCachedPackage(String fileName){
			return fileMap.get(fileName);
		}
		
		/**
		 * Add file with package into cache
		 * @param fileName using forward slashes, all lowercased
		 * @param pak can be also NOT_FOUND_IN_CACHE if this file is not existing at all
		 */
		void addCachedFile(String fileName, IPackageAPI pak){
			assert pak.isCacheable();
			fileMap.put(fileName, pak);
		}
	}
	
	/**
	 * Caches for searches without and with specific vector
	 */
	private SearchFileCache cacheWithoutVector = null;
	private SearchFileCache cacheWithVector = null;
	
	/**
	 * Return package that contains latest file from list.
	 * @param filename Cannot be null
	 */
	public IPackageAPI findPakWithNewestFile(Object packageFilter, String filename) {
		if (filename == null)
			throw new InvalidParameterException("File name cannot be null");
		
		// Package specific
		String []idVector = null;
		
		// ask filter about specific vector, but only if filtering is needed
		if (packageFilter != null && neededFiltering){
			if (packageFilter instanceof IPackageFilter)
				idVector = ((IPackageFilter)packageFilter).getPackageSpecificVector();
			else {
				IPackageFilter filter = Platform.getAdapterManager().getAdapter(packageFilter, IPackageFilter.class);
				if (filter != null)
					idVector = filter.getPackageSpecificVector();
				else {
					assert false;
					Logging.logDebug("No adaptable filtering for class " + packageFilter.getClass().getCanonicalName(), "com.elnerix.lorridor.core");
				}
			}
		}
			
		
		IPackageAPI []packageList;

		// Determine search criteria, package list and cache, optimize it
		SearchFileCache cache;
		boolean addResultToCache;
		String fileNameKeyForCache;
		IPackageAPI pakFoundInCache;
		if (containsCacheablePackages){
			if (idVector == null){
				if (cacheWithoutVector == null)
					cacheWithoutVector = new SearchFileCache(null);
				cache = cacheWithoutVector;
			} else {
				cache = cacheWithVector;
				if (cache == null || !cache.isSameVector(idVector))
					cache = cacheWithVector = new SearchFileCache(idVector);
			}
			
			assert cache != null;
			addResultToCache =  true;
			
			// determine if filename is already in list
			fileNameKeyForCache = filename.replace('\\', '/').toLowerCase(Locale.ENGLISH);
			pakFoundInCache = cache.findCachedPackage(fileNameKeyForCache);
			if (pakFoundInCache == null)
				// 1. Not in cache
				packageList = getPackagesCopy();
			else {
				// we have something in cache.
				packageList = getNonCacheablePackages();
				addResultToCache = false;
			}
		} else {
			packageList = getPackagesCopy();
			addResultToCache = false;
			pakFoundInCache = null;
			cache = null;
			fileNameKeyForCache = null;
		}
		
		// We have proper search criteria prepared
		IPackageAPI result = null;
		long currentLastModified = 0;

		// for cached result
		IPackageAPI cacheResult = null;
		long cacheLastModifiedIndex = 0;
		
		if (pakFoundInCache != null) {
			// 2. File found in cache, so need to retrieve this info
			if (pakFoundInCache == NOT_FOUND_IN_CACHE)
				// file not found at all
				result = null;
			else {
				result = pakFoundInCache;
				currentLastModified = result.lastModified(filename);
			}
		}
		
		for (IPackageAPI pak : packageList) {
			// package specific issues
			if (idVector != null) {
				if (pak.isSpecificPackage() && !pak.isSpecificPackageValid(idVector))
					// when package specific filter is to be used then only packages that may exist
					// in path can be searched; others are skipped
					continue;
			} else if (neededFiltering) {
				if (pak.isSpecificPackage())
					continue;
			}
			
			// when looking for file
			if (pak.fileExists(filename)) {
				if (result == null)
					result = pak;
				else if (pak.getPackagePriority() > result.getPackagePriority())
					result = pak;
				else if (pak.getPackagePriority() == result.getPackagePriority() && (pak.lastModified(filename) > currentLastModified))
					result = pak;
				currentLastModified = result.lastModified(filename);
				
				if (addResultToCache && pak.isCacheable()){
					if (cacheResult == null)
						cacheResult = pak;
					else if (pak.getPackagePriority() > cacheResult.getPackagePriority())
						cacheResult = pak;
					else if (pak.getPackagePriority() == cacheResult.getPackagePriority() && (pak.lastModified(filename) > cacheLastModifiedIndex))
						cacheResult = pak;
					cacheLastModifiedIndex = cacheResult.lastModified(filename);
				}
			}
		}
		
		// Write package found to cache
		if (addResultToCache) {
			assert cache  != null && fileNameKeyForCache != null && pakFoundInCache == null;
			cache.addCachedFile(fileNameKeyForCache, cacheResult == null ? NOT_FOUND_IN_CACHE : cacheResult);
		}
		
		return result;
	}
	
	/**
	 * Generate copy of packages at the moment
	 */
	private synchronized IPackageAPI []getPackagesCopy(){
		return this.packages.toArray(new IPackageAPI[this.packages.size()]);
	}
	
	/**
	 * Generate copy of all packages that are NON cacheable
	 */
	private synchronized IPackageAPI []getNonCacheablePackages(){
		List<IPackageAPI> result = new ArrayList<IPackageAPI>();
		for (IPackageAPI pack : this.packages)
			if (!pack.isCacheable())
				result.add(pack);
		return result.toArray(new IPackageAPI[result.size()]);
	}
	
	@Override
	@Deprecated
	public byte[] getFile(Object packageFilter, String filename) {
		IPackageAPI pak = findPakWithNewestFile(packageFilter, filename);
		if (pak == null)
			return null;
		return pak.getFile(filename);
	}

	@Override
	public InputStream getFileAsStream(Object packageFilter, String filename) {
		IPackageAPI pak = findPakWithNewestFile(packageFilter, filename);
		if (pak == null)
			return null;
		return pak.getFileAsStream(filename);
	}
	
	@Override
	public boolean fileExists(Object packageFilter, String filename) {
		IPackageAPI pak = findPakWithNewestFile(packageFilter, filename);
		if (pak == null)
			return false;
		if (pak.fileSize(filename) == -1)
			return false;
		return true;
	}

	@Override
	public long lastModified(Object packageFilter, String filename) {
		IPackageAPI pak = findPakWithNewestFile(packageFilter, filename);
		if (pak == null)
			return 0;
		return pak.lastModified(filename);
	}

	@Override
	public IPEFile [] listFiles(Object packageFilter, String dir, FilenameFilter filter){
		Vector <IPEFile> result = new Vector<IPEFile>();
		for (IPackageAPI pak : getPackagesCopy()){
			if (pak.isDirectory(dir)) {
				IPEFile res[] = pak.listFiles(dir, filter);
				if (res != null)
					for(IPEFile f : res)
						result.add(f);
			}
		}
		return result.toArray(new IPEFile[result.size()]);
	}

	/**
	 * Use carefully. This method is very slow, as it creates the result by building set 
	 * from all packages.
	 */
	@Override
	public Set<String> getAllFiles(Object packageFilter) {
		Set<String> allFiles = new HashSet<String>();
		for (IPackageAPI pak : getPackagesCopy()) {
			Set<String> pakContent = pak.getAllFiles();
			allFiles.addAll(pakContent);
		}
		return allFiles;
	} 
	
	/**
	 * Returns owner of package
	 */
	@Override
	public Object getOwner() {
		return this.owner;
	}

	/**
	 * set owner of package
	 * @param owner
	 */
	@Override
	public void setOwner(Object owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean isDirectory(Object packageFilter, String path) {
		for (IPackageAPI pak : getPackagesCopy()){
			if (pak.isDirectory(path))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if has package containing extra files
	 * @return true if has package containing extra files
	 */
	public boolean isNeededFiltering(){
		return this.neededFiltering;
	}

	@Override
	public String getBaseDirLocationPath(Object packageFilter, String name) {
		IPackageAPI pak = findPakWithNewestFile(packageFilter, name);
		if (pak == null)
			return null;
		return pak.getPackageBaseDirLocation();
	}

	private boolean debug = false;
	
	@Override
	public void setReportCaseSensitiveProblems(boolean val) {
		this.debug = val;
		for (IPackageAPI pak : getPackagesCopy())
			pak.setReportCaseSensitiveProblems(val);
	}

	@Override
	public boolean isReportCaseSensitiveProblems() {
		return debug;
	}


}
