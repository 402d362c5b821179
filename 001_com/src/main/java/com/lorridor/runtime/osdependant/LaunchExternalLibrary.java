/*
 * Loads an external library and calls named functions in it that return tables of strings. The
 * library can be a native library reached through a JNI stub, a Java class file or jar, or a
 * plugin extension. The static block picks the platform's library suffixes and loads the stub
 * before any instance exists. loadLibrary tries candidate file names and keeps the first one the
 * constructor can load. callExternalLibraryFunction then dispatches on the kind chosen at
 * construction, and unloadLibrary releases the native handle and drops the Java references.
 */
package com.lorridor.runtime.osdependant;

import com.lorridor.core.service.api.IPExComponentAPI;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;

public class LaunchExternalLibrary
{
  /**
   * Handle returned by loadExtLib for a native library; 0 means none is held, and unloadLibrary
   * resets it to 0 so the handle is freed at most once.
   */
  private long libId;
  /**
   * Chosen from the extension by the constructor; it decides which branch
   * callExternalLibraryFunction and unloadLibrary take.
   */
  private boolean isJava;
  private boolean isJavaExtension = false;
  private String extensionId;
  private ClassLoader classLoader;
  private Class libClass;
  private Object lib;
  /**
   * Passed as the first argument to every Java library call and to the plugin extension; it may be
   * null.
   */
  private Object context;
  
  private final static String ECLIPSE_EXTENSION_SUFFIX = ".extension"; // File name suffix identifying Java eclipse extension 

  private static String osLibExtension;
  private static String osArchExtension;
  
  private static final String osStubLibName = new String("loadExternalObject");
  static
  {
    // On a 64-bit JVM the suffix "64" is put before the library extension, so the stub and native
    // libraries are looked up as, for example, loadExternalObject64.
    if (System.getProperty("os.arch").contains("64"))
    {
      osArchExtension = new String("64");
    }
    else
    {
      osArchExtension = new String("");
    }

    if (System.getProperty("os.name").toLowerCase().contains("windows"))
    {
      osLibExtension = new String(".dll");
    }
    else
    {
      osLibExtension = new String(".so");
    }

    // Loading the stub here is needed before any of the native methods below can be called; if it
    // is not found, the class fails to initialize.
    System.loadLibrary(osStubLibName + osArchExtension);
  }
  
  public native String[][] callExtLibFunction(long libId, String functionName, String params);
  public native long loadExtLib(String libPath);
  private native void freeExtLib(long libId);
 
  public LaunchExternalLibrary(String libFile)
  {
    this(libFile, null); // No context passed into constructor
  }
  
  public LaunchExternalLibrary(String libFile, Object context)
  {
    String libDirectory = null;
    String libName = null;
    String libExtension = null;
    libFile = UtilsFile.convertToOSPathFormat(libFile);
    int nameEnd = libFile.length();
    // Plugin extensions are not files on disk, so only names ending in ".extension" may skip the
    // existence check.
    if (!(new File(libFile).exists()) && !(libFile.endsWith(ECLIPSE_EXTENSION_SUFFIX)))
    {
      throw new RuntimeException(MessageFormat.format("LaunchExternalLibrary.constructor: library \"{0}\" not found", libFile));
    }
    
    String libPath;
    try
    {
      libPath = new File(libFile).getCanonicalPath();
    }
    catch (IOException e)
    {
      throw new RuntimeException("LaunchExternalLibrary.constructor: bad library file name or path", e);
    }
    
    // Scans from the end: the first dot from the right gives the lowercased extension, and the
    // first separator splits the name from the directory. For example, /opt/libs/Foo.jar gives the
    // extension ".jar", the name "Foo" and the directory "/opt/libs/".
    for (int i = libPath.length() - 1; i > 0; i--)
    {
      if ((libExtension == null) && (libPath.charAt(i) == '.'))
      {
        libExtension = libPath.substring(i, libPath.length()).toLowerCase();
        nameEnd = i;
      }
      
      if (libPath.charAt(i) == File.separatorChar)
      {
        libName = new String(libPath.substring(i + 1, nameEnd)); // Library name without extension and directory part
        libDirectory = new String(libPath.substring(0, i + 1));  // Library directory (complete) path without the name
        i = -1; // Termination of loop
      }
    }
    if (libName == null) // Library file path does not contain directory character
    {
      libName = libPath.substring(0, nameEnd);
      libDirectory = new String("." + File.separator);
    }
    
    if (".class".equals(libExtension) || ".jar".equals(libExtension) || ECLIPSE_EXTENSION_SUFFIX.equals(libExtension))
    {
      isJava = true;
    }
    
    if (isJava == false)
    {
      try
      {
        libId = loadExtLib(libPath);
      }
      catch (OutOfMemoryError e)
      {
        throw new RuntimeException("LaunchExternalLibrary.constructor: not possible to load requested library (Out of memory error during loading stub library)", e);
      }
      
      // loadExtLib reports failure by returning 0 rather than by throwing.
      if (libId == 0)
      {
        throw new RuntimeException("LaunchExternalLibrary.constructor: not possible to load requested library (library not found?)");                        
      }
    }
    else
    {
      try
      {
        if (ECLIPSE_EXTENSION_SUFFIX.equals(libExtension))
        {
          libClass = LaunchPluginExtension.class;
          lib = new LaunchPluginExtension();
          isJavaExtension = true;
          // The file's base name, without its extension, is the id that the plugin extension is
          // later executed by.
          extensionId = libName;
        }
        else if (".jar".equals(libExtension))
        {
          try
          {
            URL jarUrl = new URL("jar:file:" + libPath + "!/");
            // The jar's own loader delegates to this class's loader first. The class loaded is the
            // jar's base name, so Foo.jar must hold a top-level class named Foo in the default
            // package.
            classLoader = new URLClassLoader(new URL[]{jarUrl}, this.getClass().getClassLoader());
            libClass = classLoader.loadClass(libName);
            lib = libClass.newInstance();
          }
          catch (MalformedURLException e)
          {
            throw new RuntimeException("LaunchExternalLibrary.constructor: bad library file name or path", e);
          }
        }
        else if (".class".equals(libExtension))
        {
          try
          {
            // For a class file, the class path is its directory and the class name is its file
            // name, so the class must be in the default package.
            URL libUrl = new URL("file:" + libDirectory);
            classLoader = new URLClassLoader(new URL[]{libUrl}, this.getClass().getClassLoader());
            libClass = classLoader.loadClass(libName);
            lib = libClass.newInstance();
          }
          catch (MalformedURLException e)
          {
            throw new RuntimeException("LaunchExternalLibrary.constructor: bad library file name or path", e);
          }
        }
        else
        {
          throw new RuntimeException("LaunchExternalLibrary.constructor: Unsupported library extension '" + libExtension + "'");
        }
      }
      catch (SecurityException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.constructor: SecurityException", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.constructor: ClassNotFoundException", e);
      }
      catch (InstantiationException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.constructor: InstantiationException", e);
      }
      catch (IllegalAccessException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.constructor: IllegalAccessException", e);
      }
    }
    
    this.context = context;
  }

  public static LaunchExternalLibrary loadLibrary(String libFile, IPExComponentAPI context)
  {  
    String libFiles[] = { libFile };
    return loadLibrary(libFiles, context);
  }

  public static LaunchExternalLibrary loadLibrary(String libFile)
  {  
    String libFiles[] = { libFile };
    return loadLibrary(libFiles, null);
  }
  
  public static LaunchExternalLibrary loadLibrary(String[] libFiles)
  {
    return loadLibrary(libFiles, null);
  }
  
  public static LaunchExternalLibrary loadLibrary(String[] libFiles, IPExComponentAPI context)
  {
    LaunchExternalLibrary libObject = null;
    
    // The counter is advanced inside each branch, and the loop stops at the first file that loads.
    for (int i = 0; (i < libFiles.length) && (libObject == null);)
    {
      boolean hasExtension = false;
      for (int charIndex = libFiles[i].length() - 1; (hasExtension == false) && (charIndex > 0) && (libFiles[i].charAt(charIndex) != '\\') && (libFiles[i].charAt(charIndex) != '/'); charIndex--)
      {
        if (libFiles[i].charAt(charIndex) == '.')
        {
          hasExtension = true;
          
          // A name ending in the platform's extension gets the architecture suffix put before it,
          // for example foo.dll becomes foo64.dll on 64-bit Windows. The caller's array element is
          // rewritten in place.
          if (osLibExtension.equals(libFiles[i].substring(charIndex)))
          {
            // File name has OS library file extension but no specified platform
            // specific architecture. Turn it to right OS specific library name.
            libFiles[i] = libFiles[i].substring(0, charIndex) + osArchExtension + osLibExtension;
          }
        }
      }

      // A name with any extension is tried as given. A failure is swallowed so that the next
      // candidate can be tried.
      if (hasExtension)
      {
        // File name has extension -> loading of the requested library file
        // is tried with no java extensions checking.
        
        try
        {
          libObject = new LaunchExternalLibrary(libFiles[i], context);
          i++;
        }
        catch (RuntimeException e)
        {
          i++;
        }
      }
      else
      {
        // File has no extension -> it is checked first whether a jar archive
        // file named <libFiles[i]>.jar exists, and if load fails, then
        // it is tried to load native library named <libFiles[i]><arch suffix>.dll/.so

        try
        {
          // With no extension, a jar named after the file is tried first and then the native
          // library with the architecture suffix, for example foo.jar and then foo64.so.
          libObject = new LaunchExternalLibrary(libFiles[i] + ".jar", context);
          i++;
        }
        catch (RuntimeException e0)
        {
          try
          {
            libObject = new LaunchExternalLibrary(libFiles[i] + osArchExtension + osLibExtension, context);
            i++;
          }
          catch (RuntimeException e1)
          {
            i++;
          }
        }
      }
    }
    
    // The exceptions of the separate attempts are dropped; only this one reports that no candidate
    // loaded.
    if (libObject == null)
    {
      throw new RuntimeException("LaunchExternalLibrary.loadLibrary: not possible to load requested library (library not found?)");                      
    }
    
    return libObject;
  }
    
  /**
   * Returns the table of strings the called function produces. Native, plain Java and plugin
   * extension libraries each take their own call path, and a failure is rethrown as a
   * RuntimeException.
   */
  public String[][] callExternalLibraryFunction(String functionName, String params)
  {
    if (!isJava)
    {
      try
      {
        String[][] resultArray = callExtLibFunction(libId, functionName, params);
        // The first two rows the stub returns are swapped so that native results come back in the
        // same row order as the Java ones.
        if ((resultArray != null) && (resultArray.length > 1))
        {
          String tmp[] = resultArray[0];
          resultArray[0] = resultArray[1];
          resultArray[1] = tmp;
        }
        return resultArray;
      }
      catch (NoClassDefFoundError e)
      {
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: external library function failed (Requested class definition not found)", e);
      }
      catch (OutOfMemoryError e)
      {
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: external library function failed (Out of memory error during execution)", e);
      }
      catch (IndexOutOfBoundsException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: external library function failed (Result object index out of bounds)", e);
      }
      catch (RuntimeException e)
      {
        // Wraps other runtime failures, with only the text of the original exception in the
        // message.
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: " + e);
      }
    }
    else // Java class
    {
      try
      {
        if (isJavaExtension)
        {
          return ((LaunchPluginExtension) lib).executeRegisteredExtension(extensionId, functionName, context, params);
        }
        else
        {
          // A plain Java library must have a public method with the function's name that takes
          // (Object context, String params) and returns String[][]. An instance method is called
          // on the object made in the constructor.
          Method libMethod = libClass.getMethod(functionName, new Class[] { Object.class, String.class });
          return (String[][]) libMethod.invoke(lib, new Object[] { context, params });
        }
      }
      catch (InvocationTargetException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: Invocation Target Exception");
      }
      catch (IllegalAccessException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: Illegal Access Exception");                    
      }
      catch (NoSuchMethodException e)
      {
        throw new RuntimeException("LaunchExternalLibrary.callExternalLibraryFunction: No Such Method Exception");        
      }
    }
  }
  
  public void unloadLibrary()
  {
    // Only a native library holds a handle to free; the Java branches just drop their references
    // below.
    if (!isJava)
    {
      if (libId != 0)
      {
        freeExtLib(libId);
      }
    }
    
    libId = 0;
    lib = null;
    libClass = null;
    classLoader = null;
  }
  
  /**
   * Calling unloadLibrary again after an explicit unload frees nothing native, because libId is
   * already 0.
   */
  protected void finalize() throws Throwable
  {
    unloadLibrary();
  }
}
