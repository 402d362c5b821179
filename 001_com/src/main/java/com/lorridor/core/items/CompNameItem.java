package com.lorridor.core.items;

/**
 * The component name: a StringItem whose text follows its service item, as the engine may rename the component itself
 * (a new component gets a unique name).
 */
public class CompNameItem extends StringItem {
	@Override
	public void update() {
		super.update();
		if (serviceItem != null) {
			loadText(serviceItem.getText());
		}
	}
}
