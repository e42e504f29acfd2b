package zion.internal;

/** How a theme draws messages: as rounded bubbles or as terminal lines with an arrow prefix. */
public enum BubbleStyle {
    BUBBLE,
    ARROW
}
