/*
 * A label bound to one named property of a component. Its text is set once to the item's name and
 * its visibility follows the model. When the label is modifiable, its text is also bound to the
 * property value with a validation decoration, and it gets an HTML tooltip holding the item hint.
 */
package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultItemValueConverter;
import com.lorridor.databinding.util.PExValidationStatusProvider;
import com.lorridor.ui.swt.HtmlTooltip;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class RSLabel extends Label {

    private IComponent objComponent = null;
    private String propertyName = null;
    private DataBindingContext dataBindingContext = null;
    /**
     * Stays null until createBindings has run.
     */
    private String accessibleName = null;

    public RSLabel(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * API to create and bind the label internally.
     * 
     * @param component
     * @param propertyName
     * @param dbContext
     * @param isModifiable
     */
    public void createBindings(IComponent component, String propertyName, DataBindingContext dbContext, boolean isModifiable) {
        this.objComponent = component;
        this.propertyName = propertyName;
        this.dataBindingContext = dbContext;

        // The name is set first. In the modifiable case, the initial update of the binding then
        // replaces it with the model value.
        setText();
        bindVisibility();
        if (isModifiable) {
            this.bindControl();
            setTooltip();
        }
        // For a property named "PCR" this gives "lbl_PCR".
        this.accessibleName = "lbl_" + propertyName;
    }

    /**
     * Add label text from the model.
     */
    private void setText() {
        this.setText(objComponent.findBySymbol(propertyName).getItemName());
    }

    private void setTooltip() {
        InspItem inspItem = objComponent.findBySymbol(propertyName);

        HtmlTooltip tooltip = new HtmlTooltip(this);
        tooltip.setText(inspItem.getItemHint());
    }

    /**
     * Create and bind control and model item (Item contains text).
     */
    private void bindControl() {
        IObservableValue labelWidgetValue = WidgetProperties.text().observe(this);
        IObservableValue labelModelValue = PExProperties.value(propertyName, new DefaultItemValueConverter()).observe(objComponent);

        // Default strategies are used, so the model value is pushed into the label text on
        // creation.
        Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue);

        // bind validator support
        ControlDecorationSupport.create(new PExValidationStatusProvider(propertyName, objComponent, binding), SWT.LEFT | SWT.TOP);
    }

    /**
     * Binds model and widget item visibility.
     */
    private void bindVisibility() {
        IObservableValue widgetVisibleValue = WidgetProperties.visible().observe(this);
        IObservableValue visibleValue = PExProperties.visible(propertyName).observe(objComponent);
        dataBindingContext.bindValue(widgetVisibleValue, visibleValue);
    }

    /**
     * SWT rejects subclasses of its widgets at construction unless checkSubclass is overridden.
     * The empty body allows extending Label.
     */
    @Override
    protected void checkSubclass() {
    }

    public String getAccessibleName() {
        return this.accessibleName;
    }

    @Override
    public void dispose() {
        // The binding context is released before the widget itself. Nulling the field makes
        // repeated dispose calls skip this step.
        if (dataBindingContext != null) {
            dataBindingContext.dispose();
            dataBindingContext = null;
        }
        super.dispose();
    }

}// end class
