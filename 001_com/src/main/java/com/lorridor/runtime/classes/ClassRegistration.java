/*
 * Keeps a process-wide registry that maps names passed to registerClass onto Java class names and
 * loaded Class objects, and creates instances from those names. registerClass writes the two name
 * tables and then stores the Class loaded by Class.forName. findClass and findDelphiClass read the
 * name tables in opposite directions. createNewClass and createNewInspItemClass instantiate from
 * the Class table, so a name must be registered before either is called. Each failure surfaces as
 * a RuntimeException carrying the underlying exception's message.
 */
package com.lorridor.runtime.classes;

import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.runtime.system.TObject;

import java.lang.reflect.Constructor;
import java.util.Hashtable;

public class ClassRegistration {

    /**
     * Registered name to Java class name; also the "already registered" test in registerClass.
     */
    private static Hashtable<String, String> registeredClassesNames = new Hashtable<String, String>();
    /**
     * Registered name to loaded Class object, read by both create methods.
     */
    private static Hashtable<String, Class>  registeredClasses = new Hashtable<String, Class>();
    /**
     * Reverse map from Java class name to registered name; if two names are registered for one
     * Java class, the later name overwrites the earlier here.
     */
    private static Hashtable<String, String> registeredClassesKeys = new Hashtable<String, String>();

	
	/**
	 * Registers the specified class, only if it is not currently registered.
	 *
	 * @param delphiClassName Class to be registered under this name (Delphi class name).
	 * @param javaClassName Name of the runtime (Java class) name of the created class.
	 */
	@SuppressWarnings("unchecked")
	public static void registerClass(String delphiClassName, String javaClassName) {
	    // A first registration stores the mapping. A repeat with the same Java class name changes
	    // nothing, and a repeat with a different one throws, so the first mapping always stays.
	    if ( !registeredClassesNames.containsKey(delphiClassName) ) {
	        registeredClassesNames.put(delphiClassName, javaClassName);
            registeredClassesKeys.put(javaClassName, delphiClassName);
            
	        Class<TObject> cls = null;
	        try {
                // Class.forName loads and initializes the class by name; the cast is unchecked, so
                // the stored Class is not verified to be a TObject.
                cls = (Class<TObject>) Class.forName(javaClassName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                throw new RuntimeException("ClassRegistraion.registerClass: Failed registering class '" +
                                            javaClassName + "': " + e.getMessage());
            }
            registeredClasses.put(delphiClassName, cls);
	    }
	    else {
	        // Example: calling registerClass("TFoo", "a.Foo") twice succeeds, while a later
	        // registerClass("TFoo", "b.Bar") throws naming a.Foo.
	        String javaClassToTest = findClass(delphiClassName);
	        if ( !javaClassName.equals(javaClassToTest) ) {
	            throw new RuntimeException("ClassRegistraion.registerClass: Failed registering class '" +
                                            javaClassName + "': Class is already registred as " + javaClassToTest);
	        }
	    }
	}

	/**
	 * Returns user's (Java) class name for specified delphi class.
	 * 
	 * @param delphiClassName
	 * @return User (java) class name
	 */
	public static String findClass(String delphiClassName) {
        // Returns null for a name that was never registered.
        String javaClassName = registeredClassesNames.get(delphiClassName);
        return javaClassName;
    }

	/**
	 * Takes an instance, not a Class: the lookup uses the object's runtime class name, so an
	 * instance of an unregistered subclass yields null.
	 */
	public static String findDelphiClass(Object javaClass) {
	    String javaClassName = javaClass.getClass().getName();
        if ( javaClassName != null ) {
            return registeredClassesKeys.get(javaClassName);
        }
	    return null;
	}

	/**
	 * Creates a new instance of the specified class.
	 * 
	 * @param delphiClassName
	 * @return new instance of the class.
	 */
	@SuppressWarnings("unchecked")
    public static <T> T createNewClass(String delphiClassName) {
	    
        Class javaClass = registeredClasses.get(delphiClassName);
        if ( javaClass != null ){
            T result;
            try {
                // Class.newInstance needs an accessible no-argument constructor; any exception,
                // including one thrown by the constructor, is rewrapped as a RuntimeException.
                result = (T) javaClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("ClassRegistraion.createNewClass: Failed creating class '"+
                                    registeredClassesNames.get(delphiClassName) + "': " + e.getMessage());
            }
            return result;
        }
        else {
            throw new RuntimeException("ClassRegistraion.createNewClass: Java class name not found for '"+
                                            delphiClassName + "' delphi class.");
        }
       
	}
	
	/**
     * Creates a new instance of the specified class.
     * 
     * @param delphiClassName
     * @return new instance of the class.
     */
    @SuppressWarnings("unchecked")
    public static <T extends TInspItem> T createNewInspItemClass(String delphiClassName, TInspList list) {
        Class itemClass = registeredClasses.get(delphiClassName);
        if ( itemClass != null ){
            T item;
            try {
                // The item class must declare a public constructor taking exactly one TInspList,
                // since getConstructor finds only public constructors.
                Constructor construct = itemClass.getConstructor( new Class[]{TInspList.class});
                item = (T) construct.newInstance(list);
                // init runs right after construction and before the item is returned; an exception
                // from init is reported the same way as a construction failure.
                item.init();
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException("ClassRegistraion.createNewInspItemClass: Failed creating class '"+
                                    registeredClassesNames.get(delphiClassName) + "': " + e.getMessage());
            }
            return item;
        }
        else {
            throw new RuntimeException("ClassRegistraion.createNewInspItemClass: Java class name not found for '"+
                                            delphiClassName + "' delphi class.");
        }
       
    }

}
