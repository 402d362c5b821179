/*
 * Loads a native library and exposes one native call that returns the path of a Windows special
 * folder for a given folder code. Call getDefault first: it returns null off Windows, loads a DLL
 * from the given directory if one exists there, and otherwise falls back to the library search
 * path. It then caches a single shared instance. If loading fails, the instance stays null and a
 * later call tries again. main prints three folders as a demonstration.
 */
package com.lorridor.utils;

import com.lorridor.utils.os.OSDetect;

import java.io.File;

public class WindowsSpecialFolder {


	public static final String DLL_NAME = "WindowsSpecialFolder";

	public static final int CSIDL_COMMON_APPDATA = 0x0023;
	public static final int CSIDL_PERSONAL = 0x0005;
	public static final int CSIDL_APPDATA = 0x001A;
	public static final int CSIDL_LOCAL_APPDATA = 0x001C;

	/**
	 * This flag is combined with a folder code by OR, as main does.
	 */
	public static final int CSIDL_FLAG_DONT_VERIFY = 0x4000;

	public native String getSpecialFolderPath(long hWnd, int folder, boolean create);

	private static WindowsSpecialFolder instance;

	public static WindowsSpecialFolder getDefault(String binPath) {


		if (!OSDetect.isWindows()){
			System.out.println("Do not create instances of WindowsSpecialFolder in not-windows platform!");

			return null;
		}

		if (instance == null) {
			try {
				File f = new File(binPath + File.separator + DLL_NAME + ".dll");
				if (f.exists()) {
					// System.load takes a full file path, while loadLibrary resolves the bare name
					// through the library search path.
					System.load(binPath + File.separator + DLL_NAME + ".dll");
				} else {
					System.loadLibrary(DLL_NAME);
				}
				// The instance is created only after the native code has loaded, so a non-null
				// result can call getSpecialFolderPath.
				instance = new WindowsSpecialFolder();
			} catch (UnsatisfiedLinkError e) {
				// library not available, instance stays null
			}
		}
		return instance;
	}

	public static void main(String [] args){
		
		WindowsSpecialFolder fld = WindowsSpecialFolder.getDefault("e:\\temp\\javadpr");
		
		if (fld!= null){
			
			System.out.println(fld.getSpecialFolderPath(0L, CSIDL_COMMON_APPDATA | CSIDL_FLAG_DONT_VERIFY,false));
			System.out.println(fld.getSpecialFolderPath(0L, CSIDL_LOCAL_APPDATA | CSIDL_FLAG_DONT_VERIFY,false));
			System.out.println(fld.getSpecialFolderPath(0L, CSIDL_PERSONAL | CSIDL_FLAG_DONT_VERIFY,false));
		}else{
			System.out.println("Error or non windows platform");
		}

		
	}


}
