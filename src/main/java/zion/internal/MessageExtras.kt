package zion.internal

/** Extra fields a caller may hand to [ZionPushSender.deliverMessage]; the text send carries none yet. */
class MessageExtras
