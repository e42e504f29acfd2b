package zion.internal;

/** Holds the content whose view a flash animation redraws on every frame. */
public class FlashHolder {
    public Object content;
}
