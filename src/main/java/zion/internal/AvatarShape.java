package zion.internal;

/** How a theme draws avatars: not at all, as circles, or as rounded squares. */
public enum AvatarShape {
    NONE,
    CIRCLE,
    ROUNDED
}
