/*
 * Binds a combo viewer to one named property of a component. createBindings stores the component,
 * property name and binding context, fills the list from the property's type items, and then binds
 * the selection, enabled state and visibility to the model. When a converter is given, a second
 * binding feeds a writable value whose listener reruns setAutomaticStyle on each model change.
 * That method sets the italic font, the decoration, a context menu that toggles automatic mode,
 * and an HTML tooltip. createBindings must run first, because every binding and styling method
 * reads the fields it sets.
 */
package com.lorridor.ui.inspector.custom.pinsettings.customcontrols;

import com.lorridor.core.IComponent;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.DefaultItemValueConverter;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.databinding.util.PExValidationStatusProvider;
import com.lorridor.ui.swt.HtmlTooltip;

import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.databinding.fieldassist.ControlDecorationSupport;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Menu;

public class RSComboViewer extends ComboViewer {

	IComponent objComponent = null;
	String propertyName = null;
	ControlDecoration propertyDecoration;
	private DataBindingContext dataBindingContext = null;

	public RSComboViewer(RSCombo objCombo) {
		super(objCombo);
	}

	public void createBindings(IComponent component, String strPropertyName, DataBindingContext dbContext,
			ItemValueConverter objConverter) {
		objComponent = component;
		propertyName = strPropertyName;
		dataBindingContext = dbContext;

		// The decoration starts hidden. setAutomaticStyle shows it or hides it, so only the
		// converter path ever changes it.
		propertyDecoration = new ControlDecoration(getCombo(), SWT.LEFT | SWT.BOTTOM);
		propertyDecoration.setDescriptionText("Automatic enabled - there is no user requirement for configuration. The value was selected automatically based on register configuration specified by other properties or based on after reset value.");

		// The content provider has to be in place before populateComboItemList calls setInput,
		// because ArrayContentProvider is what turns the item list into combo elements.
		setContentProvider(new ArrayContentProvider());

		this.populateComboItemList();
		// With a null converter the default converter is used and no automatic-value styling is
		// wired up.
		if (objConverter != null)
			bindControlWithConverter(objConverter);
		else
			bindControl();

		this.bindEnablement();
		bindVisibility();
	}

	private void bindControl() {
		IObservableValue obsWidgetValue = ViewerProperties.singleSelection().observe(this);
		IObservableValue obsModelValue = PExProperties.value(propertyName, new DefaultItemValueConverter())
				.observe(objComponent);

		// Passing null for both strategies gives the default update strategies in both directions,
		// so the model value is copied into the selection when the binding is created.
		Binding binding = dataBindingContext.bindValue(obsWidgetValue, obsModelValue, null, null);

		/* bind validator support */
		ControlDecorationSupport.create(
				new PExValidationStatusProvider(propertyName, objComponent, binding), SWT.LEFT | SWT.TOP);
	}

	private void bindVisibility() {
		IObservableValue widgetValue = WidgetProperties.visible().observe(getCombo());
		IObservableValue visibleValue = PExProperties.visible(propertyName).observe(objComponent);
		dataBindingContext.bindValue(widgetValue, visibleValue);
	}

	private void bindEnablement() {
		IObservableValue widgetValue = WidgetProperties.enabled().observe(getCombo());
		IObservableValue enabledValue = PExProperties.enabled(propertyName).observe(objComponent);
		dataBindingContext.bindValue(widgetValue, enabledValue);

	}

	private void populateComboItemList() {
		// The item found for the symbol is dereferenced directly. If it has no type spec, setInput
		// is never called and the combo stays empty.
		InspItem inspItem = objComponent.findBySymbol(propertyName);

		TypeSpec typeSpec = inspItem.getTypeSpec();
		if (typeSpec != null) {
			List<String> items = typeSpec.getItems();

			this.setInput(items);
		}

	}

	/**
	 * Binds the selection through the given converter and refreshes the automatic-value styling whenever the model
	 * value changes.
	 */
	private void bindControlWithConverter(ItemValueConverter objConverter)

	{
		IObservableValue obsWidgetValue = ViewerProperties.singleSelection().observe(this);
		IObservableValue obsModelValue = PExProperties.value(propertyName, objConverter).observe(objComponent);

		Binding binding = dataBindingContext.bindValue(obsWidgetValue, obsModelValue, null, null);

		// The writable value holds nothing the widget uses. Its binding to the same model value
		// exists only so that its listener fires on every model value change.
		WritableValue writableValue = new WritableValue();
		writableValue.addValueChangeListener(new IValueChangeListener() {

			public void handleValueChange(ValueChangeEvent event) {
				setAutomaticStyle();
			}
		});

		dataBindingContext.bindValue(writableValue, obsModelValue, null, null);
		/* bind validator support */
		ControlDecorationSupport.create(
				new PExValidationStatusProvider(propertyName, objComponent, binding), SWT.LEFT | SWT.TOP);
	}

	/**
	 * Does nothing once the combo is disposed. This matters because the model can still change
	 * after the widget is gone.
	 */
	void setAutomaticStyle() {
		Combo combo = getCombo();
		if (!combo.isDisposed()) {
			InspItem inspItem = objComponent.findBySymbol(propertyName);
			if (inspItem.isAutomaticValueAssigned()) {
				// The italic variant is looked up in the JFace font registry, keyed by the combo
				// font's string form.
				combo.setFont(JFaceResources.getFontRegistry().getItalic(combo.getFont().toString()));

				// While the value is automatic, the combo shows the item's extra text in place of
				// the selected entry.
				combo.setText(inspItem.getExtraText());
				propertyDecoration.setImage(SharedPEImages.getPEImage("automatic_small_on.gif"));
				propertyDecoration.show();
			} else {
				combo.setFont(null);
				propertyDecoration.hide();
			}

			// The menu and tooltip are created again on every style refresh, not once.
			this.createPopupMenuForAutomaticValue(inspItem);

			HtmlTooltip tooltip = new HtmlTooltip(combo);
			String hintText = inspItem.getItemHintFromService(true, 4);
			tooltip.setText(hintText);
		}
	}

	void createPopupMenuForAutomaticValue(final InspItem inspItem) {
		MenuManager popupMenu = new MenuManager();
		// Clearing the menu each time it is shown means the action is rebuilt from the item's
		// current automatic state, not from the state when the menu was created.
		popupMenu.setRemoveAllWhenShown(true);
		popupMenu.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(IMenuManager manager) {

				final boolean automatic = inspItem.isAutomaticValueAssigned();
				Action setValue = new Action() {

					@Override
					public void run() {
						if (automatic) {
							// Turning automatic off writes the text of the auto-selected state as
							// a concrete value. This cast requires the item to be an EnumPred, and
							// a null text leaves the item unchanged.
							String newText = ((EnumPred) inspItem).convertStateToText(inspItem.getAutoSelectedValue());
							if (newText != null) {
								inspItem.setText(newText);
							}
						} else {
							// Turning automatic on writes the literal marker text into the item.
							inspItem.setText("<Automatic>");
						}
					}

				};
				setValue.setText(automatic ? "Disable Automatic" : "Enable Automatic");
				// A read-only item still shows the action, but greyed out.
				if (inspItem.isReadOnly()) {
					setValue.setEnabled(false);
				} else {
					setValue.setEnabled(true);
				}

				manager.add(setValue);

			}
		});

		Menu menu = popupMenu.createContextMenu(getControl().getParent());
		this.getCombo().setMenu(menu);

	}

	public void dispose() {
		// The field is nulled after disposing, so a second call does nothing.
		if (dataBindingContext != null) {
			dataBindingContext.dispose();
			dataBindingContext = null;
		}
	}

}
