/*
 * Abstract Spannable adding nothing; concrete subclasses must supply every Spannable method
 * themselves.
 */
package zion.internal;

import android.text.Spannable;

public abstract class SpannableBase implements Spannable { }
