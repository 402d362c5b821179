/*
 * Shows a component's clock diagram on an inspector page, drawing it on a flowchart widget or
 * showing a centered message instead when no diagram can be built. createControl builds the
 * flowchart panel and the message panel, and it must run before setInput, because updatePage uses
 * both panels and the flowchart. setInput registers the page as a bean listener and calls
 * updatePage. updatePage loads the configuration XML for the active CPU variant, falling back to
 * the CPU family, then loads the diagram XML chosen by the component's peripheral property, lays
 * out the shapes and highlights active clock flows. Later EVENT_UPDATED notifications rerun
 * updatePage on the UI thread.
 */
package com.lorridor.ui.inspector.custom.clockdiagram;

import com.lorridor.core.Bean;
import com.elnerix.flowchart.api.FlowchartFactory;
import com.elnerix.flowchart.api.IFlowchart;
import com.elnerix.flowchart.api.customization.IFlowchartToolbarItem;
import com.elnerix.flowchart.api.interaction.IFlowchartShape;
import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagram;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramConfiguration;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramElement;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramElementConsumer;
import com.lorridor.ui.inspector.custom.clockdiagram.model.ClockDiagramFactory;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.ClockDiagramAppProvider;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.ClockDiagramListener;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.ClockDiagramObject;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.ClockDiagramPersistency;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.KlayLayout;
import com.lorridor.ui.inspector.custom.clockdiagram.ui.LayoutAlgorithm;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ClockDiagramPage implements IInspectorCustomPage, IPEBeanEventsListener  {	

	private IComponent input;
	/**
	 * Loaded from the configuration XML; supplies the peripheral property symbol and maps a
	 * peripheral name to a diagram file name.
	 */
	private ClockDiagramConfiguration clockDiagramConfigurations;
	/**
	 * Null until a load succeeds; updatePage treats null as "load now", and also sets it to null
	 * when a reload is needed.
	 */
	private ClockDiagram clockDiagram;
	/**
	 * Hash code of this page as a string, set in showFor; it is the key for getting the flowchart
	 * instance in buildFlowChart and releasing it in dispose.
	 */
	private String diagramId;
	private IFlowchart flowchart;
	/**
	 * One object per diagram element, built by createDiagramObjects; it stays null until the first
	 * successful load.
	 */
	private Collection<ClockDiagramObject> diagramObjects;
	private Label messageLabel;
	private Composite messagePanel;
	private Composite flowChartPanel;
	/**
	 * Outer one-column composite; at any time only one of its two panels is visible and included
	 * in the layout.
	 */
	private Composite flowChartOrMessage;
	/**
	 * Variant-based configuration file name from the last load, compared in
	 * clockDiagramShouldBeReloaded even when the family file was the one read.
	 */
	private String xmlConfigurationFileName;

	/**
	 * Command ids given to the toolbar items built in createDebugMenus.
	 */
	public static final int FLOWCHART_CMD_EDIT = 1025;
	public static final int FLOWCHART_CMD_SAVE_LAYOUT = 1026;

	/**
	 * Appended to the diagram file name after changeFileExtension with an empty extension, giving
	 * the layout file name used by saveDiagramLayout.
	 */
	private static final String LAYOUT_FILENAME_SUFFIX = "_layout.xml";

	@Override
	public String getName() {
		return Messages.ClockDiagramPage_PageName;
	}

	@Override
	public void dispose() {
		// The listener is removed only if setInput ever stored a component; the flowchart instance
		// is released by the same id used to obtain it.
		if( input != null ) ((Comp)input).removeListener(this);
		FlowchartFactory.removeInstance(diagramId);
	}

	@Override
	public Control createControl(Composite parent) {				
		flowChartOrMessage = new Composite(parent,SWT.NONE);
        flowChartOrMessage.setLayout(new GridLayout(1, false));
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);        
        flowChartOrMessage.setLayoutData(layoutData);

        // The flowchart panel is created first and starts visible; the message panel below starts
        // hidden.
        flowChartPanel = buildFlowChart(flowChartOrMessage);
                               
        messagePanel = new Composite(flowChartOrMessage, SWT.NONE);        
        messagePanel.setVisible(false);
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        // exclude=true keeps the hidden panel from taking space; showMessagePanel(boolean) also
        // reads this flag as the current state.
        data.exclude = true;        
        messagePanel.setLayoutData(data);
        messagePanel.setLayout(new GridLayout(1, false));            
        messageLabel = new Label(messagePanel,SWT.NONE);        
        messageLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, true));
		
        return flowChartOrMessage;
	}

	@Override
	public boolean showFor(IComponent input) {
		// The page is offered only when the project has an active CPU and a configuration file
		// exists for either the CPU type or the CPU family.
		CPU cpu = input.getProject().getActiveCpu();
		if( cpu == null) return false;
		String xmlFileName = getXmlConfigurationFileName(input.getType(), cpu.getType(), input instanceof CPU );
		String xmlFileNameFamily = getXmlConfigurationFileName(input.getType(), cpu.getCpuFamily(), input instanceof CPU );
		if( !PEApi.getPEApplication().fileExists(input, xmlFileName) && !PEApi.getPEApplication().fileExists(input, xmlFileNameFamily)) return false;
		diagramId = String.valueOf(this.hashCode());
		return true;
	}

	private String getXmlConfigurationFileName(String componentType, String cpuVariantOrFamily, boolean cpu) {
		// Example: component type "Timer", variant "V1", non-CPU input gives
		// Beans/Timer/Timer_ClockDiagram4V1.xml, using the platform separator.
		return (cpu?"CPUs":"Beans") + File.separator + componentType + File.separator + componentType + "_ClockDiagram4"+ cpuVariantOrFamily +".xml";
	}
	
	private String getXmlDiagramFileName(String componentType, String fileName, boolean cpu) {			
		// Puts the diagram file name from the configuration under the component's folder, then
		// applies removeRelativePath to the joined path.
		return UtilsFile.removeRelativePath((cpu?"CPUs":"Beans") + File.separator + componentType + File.separator + UtilsFile.convertToOSPathFormat(fileName));
	}

	@Override
	public void setInput(IComponent input) {
		// Only the first non-null input is stored and registered; later calls refresh the page
		// without replacing it, and null is ignored. When the component is not ready, the loading
		// message stays until beanChanged triggers updatePage.
		if( this.input == null && input != null ) {
			Comp comp = (Comp)input;
			comp.addListener(this);
			this.input = input;
			if( input.isReadyToEdit() )  updatePage();
			else {
				showMessagePanel(Messages.ClockDiagram_LoadingComponent);
			}
		} else if( input != null ) {
			updatePage();
		}
	}
	
	private void updatePage() {
		// The queued update from beanChanged can run after the widgets are gone, so it stops here.
		if( flowChartOrMessage.isDisposed() ) return;				
		if( clockDiagram != null && clockDiagramShouldBeReloaded() ) {
			clockDiagram = null;
			// The selected configuration component is cleared before new shapes are created for
			// the reloaded diagram.
			flowchart.clearConfigurationComponent(flowchart.getSelectedConfigurationComponent());
		}		
		if( clockDiagram == null ) {
			loadClockData();
			if( clockDiagram != null ) { 				
				diagramObjects = createDiagramObjects();				
																					
				// Layout the diagram nodes
				LayoutAlgorithm layoutAlg = new KlayLayout(diagramObjects, flowchart);
				// Initialize, compute and apply must run in this order over all objects; the flows
				// are highlighted only after the shapes are placed.
				layoutAlg.initializeLayout();
				layoutAlg.computeLayout();
				layoutAlg.applyLayout();	
				refreshDiagramFlows();
				showMessagePanel(false);
				
			} else {
				// Loading failed at some step, so the flowchart panel is replaced by this message.
				showMessagePanel(Messages.ClockDiagram_ProcessorNotSupported);
			}			
		} else if( diagramObjects != null ) {
			// The diagram is kept, so only the flow highlighting and each object's displayed
			// values are refreshed.
			refreshDiagramFlows();
			// Update all the object's data with new values from model			
			for( ClockDiagramObject obj : diagramObjects ) {
				obj.refreshDataFromModel();
			}
		}
		// Runs on every path, including when loading failed.
		flowchart.refreshView(this);
	}
	
	public void setEditMode( boolean enabled ) {
		PEDebug.isFSLdebug();
	}

	/**
	 * Writes only when an input exists and the FSL debug flag is set; the layout file sits in the
	 * component's folder next to the diagram file.
	 */
	public void saveDiagramLayout() {
		if( input != null && PEDebug.isFSLdebug() ) {	
			storeDiagramLayout(getXmlDiagramFileName(input.getType(), 
													 UtilsFile.changeFileExtension(clockDiagram.getFileName(), "")+LAYOUT_FILENAME_SUFFIX,
													 input instanceof CPU),
							   diagramObjects);
		}
	}

	/**
	 * Object positions are written under a "clock_diagram_locations" root into the system
	 * directory; an IOException is logged and not rethrown.
	 */
	private void storeDiagramLayout(String fileName, Collection<ClockDiagramObject> diagrams) {
		ClockDiagramPersistency pers = new ClockDiagramPersistency();
		Document doc = new Document();
		Element root = new Element("clock_diagram_locations");
		doc.setRootElement(root);
		pers.save(diagrams, doc.getRootElement());
		try {
			XmlUtils.saveXmlDocument(doc, PEConfiguration.SystemDirectory + File.separator + fileName);
		} catch (IOException e) {
			e.printStackTrace();
			Logging.log(e.getLocalizedMessage(), null);
		}
	}
	
	/**
	 * Returns false when the file is missing or cannot be parsed, since parse errors leave doc
	 * null; otherwise the positions are applied to the given objects.
	 */
	private boolean restoreDiagramLayout(String fileName, Collection<ClockDiagramObject> diagrams) {
		InputStream confFileStream = PEApi.getPEApplication().getSystemFile(input, fileName);
		if( confFileStream == null ) return false;
		SAXBuilder saxBuilder = new SAXBuilder();
		Document doc = null;
        try {
			doc = saxBuilder.build(confFileStream);
			confFileStream.close();
		} catch (JDOMException e) {
		} catch (IOException e) {
		}
        if( doc != null ) {
        	ClockDiagramPersistency pers = new ClockDiagramPersistency();
        	pers.restore(diagrams, doc.getRootElement());
        	return true;
        }
        return false;
	}

	@Override
	public void beanChanged(Bean component, int message) {
		switch(message) {
		// Only EVENT_UPDATED is handled. The update is queued onto the SWT UI thread and skipped
		// while the page is hidden.
		case EVENT_UPDATED:
			// Ignored until the component is ready to edit, which is what ends the loading message
			// shown by setInput.
			if( component.isReadyToEdit() ) {
				Display.getDefault().asyncExec(new Runnable() {					
					@Override
					public void run() {
						if( flowChartOrMessage.isVisible() ) updatePage();						
					}
				});
			}
		}
	}
	
	private void showMessagePanel(boolean showErrorPanel) {
		GridData messageData = (GridData)messagePanel.getLayoutData();
		// Returns early when the panel is already in the requested state. For example, a visible
		// message has exclude false, so a request to show it (true) makes the test true, and no
		// relayout is done.
		if( messageData.exclude != showErrorPanel ) return;
		messagePanel.setVisible(showErrorPanel);
		messageData.exclude = !showErrorPanel;
		GridData flowData = (GridData)flowChartPanel.getLayoutData();
		// Both panels are switched together, so exactly one of them is laid out and visible.
		flowData.exclude = showErrorPanel; 
		flowChartPanel.setVisible(!showErrorPanel);
		flowChartOrMessage.layout();		
	}
	
	private void showMessagePanel(String message) {		
		messageLabel.setText(message);		
		// The label is resized to the new text even when the message panel is already showing.
		messageLabel.pack();
		showMessagePanel(true);
	}

	/**
	 * A reload is needed when the variant-based file name changed (for example, another CPU became
	 * active), or when the peripheral property is missing or its text differs from the loaded
	 * peripheral name.
	 */
	private boolean clockDiagramShouldBeReloaded() {
		if( clockDiagram == null ) return true;
		// Test, if model component and CPU id changed
		// If yes, the clock diagram must be reinitialized
		String newXmlFileName = getXmlConfigurationFileName(input.getType(), input.getProject().getActiveCpu().getType(), input instanceof CPU);
		if( !newXmlFileName.equals(xmlConfigurationFileName) ) return true;
		InspItem peripheralProperty = input.findBySymbol(clockDiagramConfigurations.getPeripheralPropertySymbol());		
		if( peripheralProperty == null ) return true;
		String peripheralName = peripheralProperty.getText();		
		if( peripheralName == null || !peripheralName.equals(clockDiagram.getPeripheralName()) ) return true;
		return false;
	}
	
	/**
	 * Uses three separate passes. All marks are reset before any consumer marks, so a mark set by
	 * one consumer is not cleared by another's reset. Highlighting runs only after every consumer
	 * has traced its flow back to the clock source.
	 */
	public void refreshDiagramFlows() {
		ArrayList<ClockDiagramElementConsumer> consumers = new ArrayList<>(); 
		for( ClockDiagramObject diagramObj : diagramObjects ) {
			diagramObj.resetMarkLinksActive(); // Reset shape flags that are used in active link detection
			if( diagramObj.getElement().getType().equals(ClockDiagramElement.ClockElementType.CONSUMER) )
				consumers.add((ClockDiagramElementConsumer)diagramObj.getElement());			
		}
		// For each input consumer, trace the source of clock and mark all passing links and elements
		for( ClockDiagramElementConsumer consumer : consumers ) {
			consumer.markActiveFlow();
		}

		for( ClockDiagramObject diagramObj : diagramObjects ) {
			diagramObj.highlightActiveInputFlows();
		}				
	} 

	private Collection<ClockDiagramObject> createDiagramObjects() {
		ArrayList<ClockDiagramObject> diagramObjects = new ArrayList<ClockDiagramObject>();
		Collection<ClockDiagramElement> elements = clockDiagram.getElements();
		for( ClockDiagramElement clockDiagramElement : elements) {
			// Each element builds its own flowchart object.
			diagramObjects.add(clockDiagramElement.getDiagramObject(flowchart));
		}		
		flowchart.init(); // Initialize after all the shapes were added
		return diagramObjects;
	}		

	private void loadClockData() {		
		CPU activeCpu = input.getProject().getActiveCpu();
		// Stored for clockDiagramShouldBeReloaded; the family name is only used as a fallback for
		// reading.
		xmlConfigurationFileName = getXmlConfigurationFileName(input.getType(), activeCpu.getType(), input instanceof CPU);
		String xmlFamilyConfigurationFileName = getXmlConfigurationFileName(input.getType(), activeCpu.getCpuFamily(), input instanceof CPU);
		
    	SAXBuilder saxBuilder = new SAXBuilder();		
		try {		    	
			InputStream confFileStream = PEApi.getPEApplication().getSystemFile(input, xmlConfigurationFileName);
			if( confFileStream == null ) confFileStream = PEApi.getPEApplication().getSystemFile(input, xmlFamilyConfigurationFileName);
			if( confFileStream != null ) {
				Document  doc = saxBuilder.build(confFileStream);

				// Selects the configuration matching the CPU type from the root; on null the
				// method returns with clockDiagram still null.
				clockDiagramConfigurations = ClockDiagramFactory.loadClockDiagramConfiguration(doc.getRootElement(), activeCpu.getType());                
				if( clockDiagramConfigurations == null ) {
					Logging.log(MessageFormat.format("Cannot find the configuration for processor {0}|", activeCpu.getType()), null);
					clockDiagram = null;
					return;			
				}		
				InspItem peripheralProperty = input.findBySymbol(clockDiagramConfigurations.getPeripheralPropertySymbol());		
				if( peripheralProperty != null ) {
					String peripheralName = peripheralProperty.getText();
					// An empty name means the property is not yet initialized. Under a busy cursor
					// the code waits up to 30 s for the project if the input is not ready, then up
					// to 60 s for the input, and reads the text again.
					if( "".equals(peripheralName)  ) {	
						// Property not yet set - wait until it is initialized 
						BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
							@Override
							public void run() {						
								if( !input.isReadyToEdit() ) input.getProject().waitForUpdated(false, 30000);
								input.waitForUpdated(false, 60000);
							}
						});
						peripheralName = peripheralProperty.getText();
					}
					String diagramFileName = clockDiagramConfigurations.getDiagramFileName(peripheralName);
					// No diagram is mapped to this peripheral, so clockDiagram stays null and
					// updatePage shows the not-supported message.
					if( diagramFileName == null ) {
						Logging.log(MessageFormat.format(Messages.ClockDiagram_NoPeripheryForComponent, input.getName()), null);
					} else {							
						String fullXmlFileName = getXmlDiagramFileName(input.getType(), diagramFileName, input instanceof CPU);
						Document diagramDoc = saxBuilder.build( PEApi.getPEApplication().getSystemFile(input, fullXmlFileName));
						Element elClockDiagram = diagramDoc.getRootElement();
						clockDiagram = ClockDiagramFactory.loadClockDiagram(elClockDiagram);
						clockDiagram.setFileName(diagramFileName);
						// The file name is used later by saveDiagramLayout, and the peripheral
						// name by clockDiagramShouldBeReloaded.
						clockDiagram.setPeripheralName(peripheralName);
					}
				} else {
					Logging.log(MessageFormat.format(Messages.ClockDiagram_PeripheralNotFound, clockDiagramConfigurations.getPeripheralPropertySymbol()), null);			
				}				
				confFileStream.close();
			} else {
				clockDiagram = null;
			}
		} catch (JDOMException e) {
			// Parse errors are logged, and the diagram stays null.
			Logging.log(MessageFormat.format(Messages.ClockDiagram_InvalidFileFormat,
					e.getLocalizedMessage()), null);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if( clockDiagram != null ) {
			// Binds the loaded model to the inspected component.
			clockDiagram.setComponent(input);
		}
		else System.out.println("Clock diagram is not available for some reason");
	}	

	private Composite buildFlowChart(Composite parent) {
		FlowchartFactory.printConsoleOutputMessages(PEDebug.isDebugClockDiagramStatus());
		// Gets the instance keyed by diagramId, then hides grid, rulers, command bar and
		// application toolbar, leaving only the horizontal toolbar.
		this.flowchart = FlowchartFactory.getInstance(diagramId);
		this.flowchart.setZoomingMethod(IFlowchart.ZoomMethod.ZoomMethod_Percentage, 10);
        this.flowchart.setGrid(false);
        this.flowchart.setGridGap(10);
        this.flowchart.setCommandBarButtons(false, false);
        this.flowchart.setShowCommandBar(false);
        this.flowchart.setShowHorizontalToolbar(true);        
        this.flowchart.setShowApplicationToolbar(false);        
        this.flowchart.setShowLinkIntermediatePoints(false);
        this.flowchart.setShowLinksOverShapes(true);
        this.flowchart.setShowMultipleConfigurationButton(false);
        this.flowchart.setShowRuler(false);
        this.flowchart.setShowDesignAreaBorder(false);
        this.flowchart.setShowSelectionRectangle(false);
                
        // Of the horizontal toolbar items, only zoom in, zoom out and 1x zoom are shown.
        for( IFlowchart.HorizontalToolbarItem item : IFlowchart.HorizontalToolbarItem.values()) {
        	switch( item ) {
        	case HorizontalToolbarItem_ZoomIn:
        	case HorizontalToolbarItem_ZoomOut:
        	case HorizontalToolbarItem_Zoom1x:
        		flowchart.setShowHorizontalToolbarItem(item, true);
        		break;
        	default:
        		flowchart.setShowHorizontalToolbarItem(item, false);
        		break;
        	}
        }
        
        PEDebug.isFSLdebug();
                
		// The listener receives this page, and the provider gives the flowchart its host
		// application services.
		flowchart.registerFlowchartListener(new ClockDiagramListener(this));
		flowchart.registerHostApplicationProvider(new ClockDiagramAppProvider());
        this.flowchart.getFlowchartSettings().setOrthogonalLinksOn(true);

        // The flowchart is initialized and its UI enabled before the view is created in the
        // parent.
        flowchart.init();
        flowchart.enableFlowchartUI(true);
		return flowchart.createView(parent, this);
	}

	@SuppressWarnings("unused")
	private void createDebugMenus() {
		// A check-style Edit item and a command-menu Save layout item, identified by the command
		// id constants.
		IFlowchartToolbarItem toolbarItem = 
				flowchart.createToolbarItem(IFlowchartToolbarItem.ToolbarItemStyle.ToolbarItemStyle_Check);
		toolbarItem.setCommandId(FLOWCHART_CMD_EDIT);
		toolbarItem.setName(Messages.ClockDiagram_Menu_Edit);
		toolbarItem.setTooltip(Messages.ClockDiagram_Tooltip_EditMode);

		toolbarItem = flowchart.createToolbarItem(IFlowchartToolbarItem.ToolbarItemStyle.ToolbarItemStyle_CommandMenu);
		toolbarItem.setCommandId(FLOWCHART_CMD_SAVE_LAYOUT);
		toolbarItem.setName(Messages.ClockDiagram_Menu_Save);
		toolbarItem.setTooltip(Messages.ClockDiagram_Tooltip_SaveLayout);
	}

	@Override
	public IStatus getStatus() {
		// Always reports OK.
		return Status.OK_STATUS;
	}

	public ClockDiagramObject findObject(IFlowchartShape shape) {
		if( diagramObjects != null ) {
			// Inner shapes are climbed to their top-level parent, because only top-level shapes
			// are matched against the diagram objects.
			while( shape.getParentShape() != null ) {
				if( PEDebug.isDebugClockDiagramStatus() ) { 
					System.out.println("Inner shape");
				}
				shape = shape.getParentShape();
			}
			for( ClockDiagramObject diagramObj : diagramObjects ) {
				if( diagramObj.getShape().equals(shape) ) return diagramObj;
			}
		}
		// Returned when the diagram is not built or when no object owns the shape.
		return null;
	}

}
