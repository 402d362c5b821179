package com.lorridor.utils;

import com.lorridor.utils.os.OSDetect;

import java.io.File;

/**
 * 
 * Class for getting access to windows special folders such as: APPDATA, LOCAL
 * APPDATA, etc. via JNI
 */
public class WindowsSpecialFolder {

	private static WindowsSpecialFolder instance = null;
	
    public static final int CSIDL_COMMON_APPDATA        = 0x0023;
    
    public static final int CSIDL_PERSONAL = 0x0005; // my documents
    
 // flag for the user (current user) AppData\Roaming
    public static final int CSIDL_APPDATA               = 0x001a;
    
 // flag for the user (current user) AppData\Local
    public static final int CSIDL_LOCAL_APPDATA         = 0x001c;
    /**
     * Combined with a folder id by bitwise OR, as in main: 0x4000 | 0x0023 = 0x4023.
     */
    public static final int CSIDL_FLAG_DONT_VERIFY      = 0x4000;
    
    /**
     * Not final, so a new value only has an effect if set before the first successful getDefault
     * call.
     */
    public static String DLL_NAME = "WindowsSpecialFolder";

	// Main Native method
	public native String getSpecialFolderPath(long hwnd,
			int specialFolderFlags, boolean isCreate);

	// Factory method for getting singleton (not in windows environment it will
	// return null)
	public static WindowsSpecialFolder getDefault(String binPath) {
		// Returns null on non-Windows platforms, and also when the library fails to load; callers
		// must check for null.
		if (!OSDetect.isWindows()) {
			System.out
					.println("Do not create instances of WindowsSpecialFolder in not-windows platform!");
			return null;
		}
		// The instance is kept only after a successful load, so a failed load is tried again on
		// the next call.
		if (instance == null) {

			try {
				File f = new File(binPath + File.separator + DLL_NAME + ".dll");
				// A DLL in binPath wins; otherwise the library is looked up by name on
				// java.library.path.
				if (f.exists()) {
					System.load(binPath + File.separator + DLL_NAME + ".dll");
				} else {
					System.loadLibrary(DLL_NAME);
				}
				instance = new WindowsSpecialFolder();
			} catch (UnsatisfiedLinkError e) {
				// library not available, null is returned
			}
		}
		return instance;
	}

	public static void main(String[] args) {
		WindowsSpecialFolder fld = WindowsSpecialFolder
				.getDefault("e:\\temp\\javadpr");
		if (fld != null) {
			// 0x4023 is CSIDL_FLAG_DONT_VERIFY | CSIDL_COMMON_APPDATA.
			System.out.println(fld.getSpecialFolderPath(0, 0x4023, false));
			System.out.println(fld.getSpecialFolderPath(0,
					CSIDL_FLAG_DONT_VERIFY | CSIDL_LOCAL_APPDATA, false));
			System.out.println(fld.getSpecialFolderPath(0,
					CSIDL_FLAG_DONT_VERIFY | CSIDL_PERSONAL, false));

		} else {
			System.out.println("Error or non windows platform");
		}
	}
}
