/*
 * Editable factory that builds emoji2 SpannableBuilder text when a class is configured.
 */
package zion.internal;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

public final class CustomEditableFactory extends Editable.Factory {
    public static volatile CustomEditableFactory instance;
    public static Class editableClass;
    public static final Object lock = new Object();

    @Override
    public final Editable newEditable(CharSequence source) {
        Class editableClass = CustomEditableFactory.editableClass;
        // With editableClass unset, it falls back to the platform's default editable.
        return editableClass == null ? super.newEditable(source) : SpannableBuilder.create(editableClass, source);
    }

}
