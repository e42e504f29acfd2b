/*
 * Lists the launch states, from first launch through unlock, login and screens.
 */
package zion.internal;

public enum LaunchState {
    FIRST_LAUNCH,
    UNLOCK,
    LOGIN,
    ONBOARDING,
    CHATS,
    CHAT,
    SETTINGS,
    MEDIA_GALLERY,
    PAIRING,
    LINK_DEVICE
}
