/*
 * Turns a workbench selection into an array of the Configuration objects it holds, keeping their
 * order and dropping all other elements.
 */
package com.lorridor.ui.inspector.menus;

import com.lorridor.core.Configuration;

import java.util.Vector;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class SelectionToConfigurationHelper {
    public static Configuration[] getConfigurations(ISelection selection){
        Vector<Object> selElements = new Vector<Object>();
        if (selection instanceof IStructuredSelection) {
            for(Object sel : ((IStructuredSelection) selection).toArray()){
                if(sel instanceof Configuration)
                    selElements.add((Configuration)sel);
            }
        }
        // A selection that is not structured, or holds no configurations, yields an empty array,
        // never null.
        return selElements.toArray(new Configuration[selElements.size()]);
    }
}
