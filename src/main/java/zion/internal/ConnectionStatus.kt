package zion.internal

/** How close the licence or subscription is to its end, as the home expiry banner shows it. */
enum class ConnectionStatus {
    /** Some days left: a yellow banner with the days, no renew button. */
    EARLY_WARNING,

    /** Few days left: a red banner with the days and a renew button. */
    URGENT,

    /** Less than a day left: a red banner with hours and minutes and a renew button. */
    CRITICAL,
}
