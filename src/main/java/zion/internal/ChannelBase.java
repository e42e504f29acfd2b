package zion.internal;

import kotlinx.coroutines.channels.Channel;

/** A named holder of the channel it works on; subclasses say how the channel is read and set. */
public abstract class ChannelBase {
    public final String name;
    public Channel baseChannel;

    public ChannelBase(String name) {
        this.name = name;
    }

    public abstract Channel getChannel();

    public abstract void setChannel(Channel channel);
}
