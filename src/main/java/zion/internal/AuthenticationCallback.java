/*
 * Abstract receiver for the four outcomes of an authentication attempt: error, failure, help
 * prompt, or success with a SettingsHolder.
 */
package zion.internal;

public abstract class AuthenticationCallback {
    public abstract void onAuthenticationError(int errorCode, CharSequence errString);

    public abstract void onAuthenticationFailed();

    public abstract void onAuthenticationHelp(int helpCode, CharSequence errString);

    public abstract void onAuthenticationSucceeded(SettingsHolder result);
}
