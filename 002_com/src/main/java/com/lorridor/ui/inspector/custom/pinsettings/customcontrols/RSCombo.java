/*
 * Combines a read-only SWT Combo with an RSComboViewer that binds it to one property of a
 * component. createComboViewer must be called before the combo is used: it stores the component
 * and property name, binds the viewer and sets an accessible name. It then attaches an HTML
 * tooltip showing the property item's hint. Each selection builds the tooltip again. dispose
 * removes the listener, disposes the viewer and then the combo.
 */
package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.ui.swt.HtmlTooltip;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class RSCombo extends Combo implements SelectionListener
{
	private String accessibleName      = null;
	private RSComboViewer cmbVwr       = null;
	private IComponent objComponent    = null;
	private String propertyName        = null;
	
	public RSCombo(Composite parent, int style)
	{
		// The style argument is not used; the combo is always created with SWT.READ_ONLY.
		super(parent, SWT.READ_ONLY);
		cmbVwr = new RSComboViewer(this);
	}
	
	public void createComboViewer(IComponent objComponent, String propertyName, DataBindingContext dbContext, 
			ItemValueConverter objConverter)
	{
		this.objComponent = objComponent;
		this.propertyName = propertyName;
		addSelectionListener(this);
		
		getCmbVwr().createBindings(objComponent, 
				propertyName, dbContext, objConverter);
		
		// For property name "Mode", the accessible name becomes "cmb_Mode".
		accessibleName = new StringBuilder("cmb_").append(propertyName).toString();
		setTooltip();
	}
	
	public String getAccessibleName()
	{
		return accessibleName;
	}
	
	/**
	 * SWT widgets reject subclasses outside the SWT package through checkSubclass; the empty
	 * override lets RSCombo be created.
	 */
	@Override
	protected void checkSubclass() 
	{
		/* Disable the check that prevents subclassing of SWT components */
	}
	
	@Override
	public void dispose()
	{
		// The listener is removed only while the widget is still alive; the viewer is then
		// disposed before the combo itself.
		if(!isDisposed())
			removeSelectionListener(this);
		
		getCmbVwr().dispose();
		super.dispose();
	}
	
	private void setTooltip()
	{
		// Relies on objComponent and propertyName set in createComboViewer; each call creates a
		// new HtmlTooltip with the item's hint.
		InspItem inspItem = objComponent.findBySymbol(propertyName);
		HtmlTooltip tooltip = new HtmlTooltip(this);
		tooltip.setText(inspItem.getItemHint());
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) 
	{
		setTooltip();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) 
	{
	}

	public RSComboViewer getCmbVwr() 
	{
		return cmbVwr;
	}
}
