package com.lorridor.ui.inspector.custom.ddr.vybrid.wizard;

import org.eclipse.swt.widgets.Widget;

/**
 * Class for representing the mapping between the PE Symbols and the UI Widgets
 *
 */
class WidgetToSymbolMapping {
	
	/** PE Symbol */
	public String symbol;
	
	/** Widget */
	public Widget widget;
	
	/** UI ID */
	public String widgetId;
	
	/** PE Symbol value */
	public String value;
	
	/**
	 * WidgetToSymbolMapping
	 * @param _widget  Widget 
	 * @param _symbol Symbol 
	 * @param _widgetId Widget Id
	 */
	public WidgetToSymbolMapping (Widget _widget, String _symbol,String _widgetId){
		// The constructor sets only symbol, widget and widget id; value starts as null.
		symbol    = _symbol;
		widget    = _widget;
		widgetId = _widgetId;
	}
}
