package com.lorridor.databinding.internal;

import com.lorridor.core.Bean;
import com.lorridor.core.Comp;
import com.lorridor.core.IComponent;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.items.InspItem;
import com.lorridor.databinding.util.ItemValueConverter;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.value.ValueDiff;
import org.eclipse.core.databinding.property.IProperty;
import org.eclipse.core.databinding.property.ISimplePropertyListener;
import org.eclipse.core.databinding.property.NativePropertyListener;

/**
 * {@link INativePropertyListener} which listen to property changes defined by {@link IProperty}.
 * It works with {@link IComponent} objects as sources. 
 * 
 *
 */
public class PExPropertyListener extends NativePropertyListener implements IPEBeanEventsListener {
	private String symbol;
	/**
	 * Last value seen by this instance. It is shared by every source it is added to, and it starts
	 * as null, so the first change fires with a null diff.
	 */
	private Object oldValue;
	private ItemValueConverter itemProcessor;
	
    /**
     * Creates listener object with predefined property. 
     * 
     * @param property {@link IProperty} to be observed  
     * @param listener {@link ISimplePropertyListener} object
     * @param symbol String item symbol
     */
	public PExPropertyListener(IProperty property,ISimplePropertyListener listener, String symbol, ItemValueConverter itemProcessor) {
		super(property, listener);
		this.symbol = symbol;
		this.itemProcessor = itemProcessor;
	}
	 
	@Override
	protected void doAddTo(Object source) {
		// Only Comp sources are hooked, so other IComponent sources never notify.
		if (source instanceof Comp) {
			((Comp)source).addListener(this);
		}
	}

	@Override
	protected void doRemoveFrom(Object source) {
		if (source instanceof Comp) {
			((Comp)source).removeListener(this);
		}
	}

	@Override
	public void beanChanged(Bean paramComp, int paramType) {
		// 2 = state change, 3 = component destroyed
		if (paramType == 2) {
			// If the symbol is missing, nothing fires and oldValue is kept.
			InspItem item = paramComp.findBySymbol(symbol);
			if (item != null) {
				 Object newValue;
				 
				 if ( itemProcessor != null )
					 newValue = itemProcessor.getItemValue(item);
				 else
					 newValue = item.getText();
				 
				 ValueDiff valueDiff;
				 // The listener receives a null diff whenever either side is null.
				 if ( (oldValue != null) && (newValue != null) )
					 valueDiff = Diffs.createValueDiff(oldValue, newValue);
				 else 
					 valueDiff = null;
				 
				 // A null new value never fires, and an unchanged value is suppressed.
				 if ((newValue != null) && (!newValue.equals(oldValue))) {
					 fireChange(paramComp,valueDiff);
				 }
				 
				 // Updated even when nothing fired, so after a null the next non-null value always
				 // fires.
				 oldValue = newValue;
			 }
		    } else if (paramType == 3) {
		    	// Type 3 detaches the listener from the destroyed component.
		    	doRemoveFrom(paramComp);
		    }
		
		
	}

}
