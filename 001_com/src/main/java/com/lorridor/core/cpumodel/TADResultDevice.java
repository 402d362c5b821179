package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

/**
 * Result register of an A/D converter: a port-like register of BitWidth bits whose channels
 * (bits) are connected to pins.
 */
public class TADResultDevice extends TPortLikeDevice
{
    public int BitWidth;

    /**
     * The pins connected to each channel, by channel number from 0.
     */
    public TChannels Channels = new TChannels();

    /**
     * The pins of the channels of the result register, a[0..len()-1], each allocated.
     */
    public static class TChannels extends TObject
    {
        public TChannelPins[] a = new TChannelPins[0];

        public void setLen(short ALen)
        {
            TChannelPins[] n = new TChannelPins[Math.max(ALen, 0)];
            for (int i = 0; i < n.length; i++)
                n[i] = i < a.length ? a[i] : new TChannelPins();
            a = n;
        }

        public int len()
        {
            return a.length;
        }
    }
}
