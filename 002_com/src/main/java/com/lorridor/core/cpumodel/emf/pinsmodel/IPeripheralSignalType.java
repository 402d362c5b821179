/*
 * A connectable signal with channel and feature sub-lists, each held in its own container object.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;


public interface IPeripheralSignalType extends IConnectableSignal {
	ISignalChannelsType getSignalChannels();
	void setSignalChannels(ISignalChannelsType value);

	ISignalFeaturesType getSignalFeatures();
	void setSignalFeatures(ISignalFeaturesType value);
}
