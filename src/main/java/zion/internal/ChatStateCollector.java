/*
 * Collects several ChatViewModel flows through one FlowCollector, with mode choosing the value
 * type and how it updates the view model. Mode 0 reacts to a String and may launch a throttled
 * session action. Mode 1 records a TorState, adjusts notification muting and refreshes connection
 * state. Mode 2 stores a BootstrapStatus, mode 3 calls startContactSync, and any other mode
 * handles message updates. Each emit returns Unit directly without suspending.
 */
package zion.internal;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChatStateCollector implements FlowCollector {
	public final int mode;
	public final ChatViewModel viewModel;

	public ChatStateCollector(final ChatViewModel chatViewModel, final int mode) {
		this.mode = mode;
		this.viewModel = chatViewModel;
	}

	@Override
	public final Object emit(final Object o, final Continuation continuation2) {
		final int mode = this.mode;
		switch (mode) {
			default: {
				final MessageUpdate messageUpdate = (MessageUpdate)o;
				final ChatViewModel viewModel = this.viewModel;
				final ZionMessage message = messageUpdate.message;
				final Context context = viewModel.appContext;
				// A message counts here only when the view model owns it, the chat screen is
				// showing and AppConfig.enabled is on. Such messages update the contact and clear
				// notifications. Anything else starts contact sync and registers the push token.
				final boolean ownedBy = viewModel.isOwnedBy(message);
				if (viewModel.getScreen() == LaunchState.CHAT && ownedBy && AppConfig.enabled) {
					// fromSelf ends true only when a context exists and isFromSelf confirms the
					// message's peer.
					boolean fromSelf = true;
					if (context != null) {
						final String peer = message.getPeer();
						peer.getClass();
						final boolean isSelf;
						if (!AppConfig.enabled) {
							isSelf = false;
						}
						else {
							isSelf = NotificationHelper2.isFromSelf(context, peer);
						}
						if (!isSelf) {
							fromSelf = false;
						}
					}
					else {
						fromSelf = false;
					}
					viewModel.upsertContact(message, fromSelf);
					// Notifications are cancelled for both the message's peer and the current
					// peer, then the badge is refreshed.
					if (context != null && !StringUtils.isBlank(viewModel.activeChatId)) {
						CacheEntries.markUsed(viewModel.activeChatId, viewModel.getCurrentPeer());
						NotificationHelper2.cancelConversationNotification(context, message.getPeer());
						NotificationHelper2.cancelConversationNotification(context, viewModel.getCurrentPeer());
						NotificationHelper2.refreshBadge(context, null);
					}
				}
				else {
					viewModel.startContactSync();
					viewModel.registerPushToken(message);
				}
				return Unit.INSTANCE;
			}
			case 0: {
				final String s = (String)o;
				final ChatViewModel viewModel = this.viewModel;
				s.getClass();
				// A blank string, a blank or unsendable current peer, a missing context or a null
				// searchQuery each skip the action.
				if (!StringUtils.isBlank(s)) {
					if (!StringUtils.isBlank(viewModel.getCurrentPeer())) {
						if (viewModel.canSendTo(viewModel.getCurrentPeer())) {
							final long currentTimeMillis = System.currentTimeMillis();
							// Throttle refreshes to one every two seconds.
							if (currentTimeMillis - viewModel.lastRefreshMillis >= 2000L) {
								// The mark moves before the context and query checks, so a skipped
								// launch still starts a new window. Example: with a last refresh
								// at 10000, an emit at 11500 is dropped and one at 12000 passes.
								viewModel.lastRefreshMillis = currentTimeMillis;
								final Context context2 = viewModel.appContext;
								if (context2 != null) {
									final String searchQuery = viewModel.searchQuery;
									if (searchQuery != null) {
										if (!StringUtils.isBlank(viewModel.getCurrentPeer())) {
											CoroutineUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new SessionActionCoroutine(context2, viewModel, searchQuery, null, 8), 3);
										}
									}
								}
							}
						}
					}
				}
				return Unit.INSTANCE;
			}
			case 1: {
				final TorState torState = (TorState)o;
				final Unit result = Unit.INSTANCE;
				final ChatViewModel viewModel = this.viewModel;
				torState.getClass();
				viewModel.connectionPhase.setValue(torState);
				// Ordinals 3 and 4 turn muting on. Ordinal 0 takes muting from the connectivity
				// checker, but returns early without a refresh when no context exists. Other
				// ordinals leave muting unchanged.
				switch (torState.ordinal()) {
					case 3:
					case 4: {
						viewModel.setNotificationsMuted(true);
						break;
					}
					case 0: {
						final Context appContext = viewModel.appContext;
						if (appContext == null) {
							return result;
						}
						ConnectivityChecker.INSTANCE.getClass();
						viewModel.setNotificationsMuted(ConnectivityChecker.forContext(appContext).notificationsMuted());
						break;
					}
				}
				viewModel.refreshConnectionState();
				return result;
			}
			case 2: {
				final BootstrapStatus bootstrapStatus = (BootstrapStatus)o;
				final ChatViewModel viewModel = this.viewModel;
				viewModel.pendingTimestampState.setValue(bootstrapStatus);
				viewModel.refreshConnectionState();
				return Unit.INSTANCE;
			}
			case 3: {
				((Number)o).longValue();
				this.viewModel.startContactSync();
				return Unit.INSTANCE;
			}
		}
	}
}
