package com.lorridor.ui.inspector.pinmuxing;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.db.CpuPin;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.events.InspectorViewAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Helper for editing pin muxing settings in the Inspector.
 */
public class PinMuxingHelper {
    /**
     * type of the routing input (electrical,routing)
     */
    public static final String INSPECTOR_PIN_MUXING_TYPE = "INSPECTOR_PIN_MUXING_TYPE";
    /**
     * routing pin name 
     */
    public static final String INSPECTOR_PIN_MUXING_SOURCE = "INSPECTOR_PIN_MUXING_SOURCE";
    /**
     * symbol for routing pin name 
     */
    public static final String INSPECTOR_PIN_MUXING_SOURCE_SYMBOL = "INSPECTOR_PIN_MUXING_SOURCE_SYMBOL";
    
    /**
     * Component type for the component with pin routing
     */
    public static final String COMPONENT_ROUTING = "PinSettings";
    
    /**
     * open pin electrical properties in the inspector
     * @param pin - pin to edit
     */
    public static void editPinElectricalProperties(final CpuPin pin){
        // Nothing happens when no routing component is available. Any error dialog has already
        // been shown.
        Bean routingComponent = getPinMuxingComponent(pin);
        if (routingComponent != null) {
            editRoutingComponent(routingComponent, pin.getName(), "electrical");
        }
    }
    
    /**
     * open pin routing in the inspector
     * @param pin - pin to edit
     */
    public static void editPinRouting(final CpuPin pin){
        Bean routingComponent = getPinMuxingComponent(pin);
        if (routingComponent != null) {
            editRoutingComponent(routingComponent, pin.getName(), "routing");
        }
    }
    
    /**
     * get pin routing component (create it if necessary)
     * @return bean
     */
    private static Bean getPinMuxingComponent(CpuPin pin) {
        // Returns null with no dialog for a pin outside a project, or when the active CPU lacks
        // pin-model support. This method may add a component to the project.
        final IPEProject proj=pin.getProject();
        if(proj==null)
            return null;
        
        CPU cpu=proj.getActiveCpu();
        if(cpu==null || !cpu.isPinsModelSupported()) {
            return null;
        }
        ArrayList<Bean> beans = proj.getBeans();
        
        Bean routingComponent = null;
        // Type matching ignores case, only an enabled component qualifies, and the first match
        // wins.
        for(Bean b: beans ) {
            if( COMPONENT_ROUTING.equalsIgnoreCase(b.getType()) ) {
                if(b.isComponentEnabled()) {
                    routingComponent = b;
                    break;
                }
            }
        }
        if (routingComponent == null) {
            // If none exists, a new one is added. If adding fails, an error dialog is shown and
            // null is returned.
            routingComponent = proj.addBeanAction(COMPONENT_ROUTING, false, null);
            if (routingComponent == null) {
                MessageDialog.openError(Display.getDefault().getActiveShell(),
                        "Error", MessageFormat.format("Cannot create component {0}", COMPONENT_ROUTING));
            }
        }
        return routingComponent;
    }
    
    /**
     * activate inspector view for the specific routing component, set routing information 
     * @param routingComponent - component
     * @param source - routing pin
     * @param typeKey - routing input type
     */
    public static void editRoutingComponent( IComponent routingComponent, String source, String typeKey ) {
        // Pin name, input type and derived symbol are stored on the component before the Inspector
        // is shown, so the data is there when the view reads it.
        routingComponent.setData( PinMuxingHelper.INSPECTOR_PIN_MUXING_SOURCE ,source);
        routingComponent.setData( PinMuxingHelper.INSPECTOR_PIN_MUXING_TYPE, typeKey);
        routingComponent.setData( PinMuxingHelper.INSPECTOR_PIN_MUXING_SOURCE_SYMBOL, getPropertySymbolForPin(routingComponent, source) );
        
        final IInspectorPluginViewer inspectorView = InspectorActivator.getDefault().getInspectorView();
        
        // Since we push the same component as input data to inspector,
        // inspector will not update its data because inspector data is the same
        // as component itself. So we need to listen for components itself.
        InspectorViewAdapter inspChangeListener = new InspectorViewAdapter(inspectorView) {
            // The listener removes itself on its first call, so it fires at most once per edit.
            @Override
            public void componentChanged(IComponent comp) {
                // remove itself from listeners
                inspectorView.removeDataChangeListener(this);            
            }
        };
        inspectorView.addDataChangeListener(inspChangeListener);
        
        Object inspOwner = inspectorView.getInspector().getInspectorsOwner();
        // When the component is already shown, the listener is called directly, which also removes
        // it at once.
        if(inspOwner == routingComponent)
            inspChangeListener.componentChanged(routingComponent);
        else
            inspectorView.setInspectorData(routingComponent);
    }
    
    /**
     * convert general name of pin to property symbol
     * @param routingComponent - component where property is searched
     * @param source - pin name
     * @return pin property symbol
     */
    public static String getPropertySymbolForPin( IComponent routingComponent, String source ) {        
        // some pins has a slash '/' in name
        String symbol = source.replace('/', '_');
        // Brackets become underscores too, e.g. "PTA[3]/X" becomes "PTA_3__X".
        symbol = symbol.replace('[', '_');
        symbol = symbol.replace(']', '_');
        
        // A missing property is only logged, and only in that debug mode. The symbol is returned
        // either way.
        if(PEDebug.isFSLdebug() && routingComponent.findBySymbol(symbol) == null)
            Logging.logDebug("Cannot find property for pin "+source, "com.elnerix.lorridor.ui.inspector");
        
        return symbol;
    }
}
