package zion.internal;

import java.util.ArrayList;

/**
 * Records every opened input on the controller. The first open dispatches an initial frame event
 * and later opens only refresh.
 */
public final class SessionOpener implements OpenListener {
   public final SessionController controller;

   public SessionOpener(SessionController controller) {
      this.controller = controller;
   }

   @Override
   public void onOpen(InputSource source, InputInfo info, long time) {
      SessionController controller = this.controller;
      // These checks run before any state changes, so a rejected call records nothing.
      Preconditions2.checkNotNull(controller.dispatcher);
      Preconditions2.checkState(!controller.released);
      ThreadChecks.verifyThread();
      controller.openedInputs.add(new TimedValue(info, time));
      controller.inputsById.put(info.id, new TimedValue2(source, time));
      if (!controller.started) {
         EventDispatcher dispatcher = controller.dispatcher;
         ArrayList pendingEvents = controller.pendingEvents;
         ComponentRegistry registry = controller.registry;
         int width = info.width;
         int height = info.height;
         // The first frame is sized from this input's width and height with scale 1.0 and time 0.
         // started is set only after the dispatch returns.
         dispatcher.dispatch(3, pendingEvents, new FrameEvent(registry, width, height, 1.0F, 0L));
         controller.started = true;
      } else {
         controller.refresh();
      }
   }
}
