/*
 * Holds a Channel that setChannel writes into both this field and the inherited baseChannel. Until
 * a channel has been set, getChannel fails through throwUninitialized.
 */
package zion.internal;

import kotlinx.coroutines.channels.Channel;

public abstract class ChannelAware extends ChannelBase {
   public Channel channel;

   public ChannelAware(String name) {
      super(name);
   }

   @Override
   public final Channel getChannel() {
      Channel current = this.channel;
      if (current != null) {
         return current;
      } else {
         CoroutineUtils.throwUninitialized("channel");
         throw null;
      }
   }

   @Override
   public final void setChannel(Channel baseChannel) {
      this.baseChannel = baseChannel;
      this.channel = baseChannel;
   }
}
