package zion.internal;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/** The Android EditText behind the chat draft field. */
public class TextFieldView extends AppCompatEditText {
    public TextFieldView(Context context) {
        super(context);
    }
}
