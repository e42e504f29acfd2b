package zion.internal;

import com.google.crypto.tink.Parameters;

/** Parameters of a Tink key (a Tink {@link Parameters}); subclasses say whether keys carry an ID requirement. */
public abstract class KeyParameters extends Parameters {
}
