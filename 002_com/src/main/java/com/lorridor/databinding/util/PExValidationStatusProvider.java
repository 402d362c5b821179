/*
 * Merges a binding's validation result with the status an item reports about itself into one
 * observable status. The constructor observes the item through the read-only ItemStatus converter,
 * which maps the item's extended status to an IStatus. A ComputedValue reads both the binding
 * status and that item value, so it is computed again whenever either changes. Targets and models
 * come from the binding, and dispose releases the computed value before the item observable it
 * reads.
 */
package com.lorridor.databinding.util;

import com.lorridor.core.IComponent;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.PExProperties;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * Validation status of a bound item: the binding's own validation error, else the item's status
 * (error, warning or hint with the item's extra text).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PExValidationStatusProvider extends ValidationStatusProvider {

	private final Binding binding;

	private final IObservableValue itemStatus;

	private final IObservableValue<IStatus> validationStatus;

	public PExValidationStatusProvider(String symbol, IComponent component, Binding binding) {
		this.binding = binding;
		itemStatus = PExProperties.value(symbol, new ItemStatus()).observe(component);
		validationStatus = new ComputedValue<IStatus>() {
			@Override
			protected IStatus calculate() {
				IStatus bindingStatus = binding.getValidationStatus().getValue();
				// A status that is not OK, such as a conversion error, hides any item status; an
				// OK or null binding status lets the item status through.
				if (bindingStatus != null && !bindingStatus.isOK()) {
					return bindingStatus;
				}
				Object status = itemStatus.getValue();
				// The value is null when the component has no item with the symbol, and that case
				// yields OK.
				return status instanceof IStatus ? (IStatus) status : ValidationStatus.ok();
			}
		};
	}

	@Override
	public IObservableValue<IStatus> getValidationStatus() {
		return validationStatus;
	}

	@Override
	public IObservableList<IObservable> getTargets() {
		return binding.getTargets();
	}

	@Override
	public IObservableList<IObservable> getModels() {
		return binding.getModels();
	}

	@Override
	public void dispose() {
		validationStatus.dispose();
		itemStatus.dispose();
		super.dispose();
	}

	private static class ItemStatus extends ItemValueConverterForReadingOnly {

		@Override
		public Object getItemValue(InspItem item) {
			String text = item.getExtraText();
			// Any other extended status counts as OK, and the item's extra text becomes the
			// message of error, warning and info statuses.
			switch (item.getExtendedStatus()) {
			case InspItem.STATUS_ERROR:
				return ValidationStatus.error(text);
			case InspItem.STATUS_WARNING:
				return ValidationStatus.warning(text);
			case InspItem.STATUS_HINT:
				return ValidationStatus.info(text);
			default:
				return ValidationStatus.ok();
			}
		}

		@Override
		public Object getItemValueType() {
			return IStatus.class;
		}
	}
}
