package com.lorridor.core.compiler;

import com.lorridor.core.PEApi;
import com.lorridor.core.PEConfiguration;
import com.lorridor.files.IPEFile;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Class managing compiler configurations settings. XLKR - compiler tooltype file provides
 * linker symbol configuration for various compilers (with respect to various build options).
 * 
 *
 */
public class SupportedCompilers {

    
    public static final String XLKR_EXTENSION = ".xlkr";

    static SupportedCompilers instance=null;

    private String buildToolsIds[];

    
    public SupportedCompilers() {
        // Starts empty so isSupported returns false rather than failing when the directory listing
        // returns null.
        buildToolsIds=new String[]{};
        readSupportedBuildTools();
    }

    private void readSupportedBuildTools() {
        // locate set of XLKR files in the Compiler subdirectory of the configuration directory
        IPEFile [] files=PEApi.getPEApplication().getPackages().listFiles(null,PEConfiguration.ConfigRelDirectory + File.separator + "Compiler",
                    new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return name.endsWith(XLKR_EXTENSION);
                        }
                });
        if (files==null) return;
        buildToolsIds=new String[files.length];
        for (int i=0; i<files.length; i++) {
            // Strips the extension, e.g. "tool.xlkr" gives id "tool".
            buildToolsIds[i]=files[i].getName().substring(0,files[i].getName().length()-XLKR_EXTENSION.length());
        }
    }
    
    /**
     * Creates the shared instance on first call. If its id list is null, the list is read again.
     */
    public static SupportedCompilers getDefault() {
        if (instance==null) {
            instance=new SupportedCompilers();
        } else if (instance.buildToolsIds==null) {
            instance.readSupportedBuildTools();
        }
        return instance;
    }

    /**
     * True when at least one xLkr file (build tool description) was found.
     */
    public boolean isAnyCompilerSupported() {
        return buildToolsIds != null && buildToolsIds.length > 0;
    }

    public boolean isSupported(String toolId) {
        if (buildToolsIds==null) return false;
        for (String id:buildToolsIds) {
            // Exact, case-sensitive match against the file name without extension.
            if (id.equals(toolId)) return true;
        }
        return false;        
    }
}
