package zion.internal

/** The backup history as SettingsActionHandler kind 0 hands it to its dialog: a copy, not the live list. */
class HistoryList(@JvmField val items: List<*>)

/** SettingsActionHandler kind 8's answer: the pairing can start. */
object PairingReady

/** SettingsActionHandler kind 8's answer: the pairing cannot start yet. */
object PairingNotReady
