package zion.internal

/** State of the ZN-code lookup on the pairing screen: nothing typed, lookup running, found, or no match. */
sealed class ContactSearchState {
    object Idle : ContactSearchState()

    object Checking : ContactSearchState()

    object Invalid : ContactSearchState()

    /** The code resolved to this contact's session token, which pairing as sender targets. */
    data class Found(val contact: String) : ContactSearchState()
}
