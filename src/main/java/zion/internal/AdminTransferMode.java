package zion.internal;

/** How a group admin leaves: hand the admin role over, or first purge the admin's messages and then hand over and leave. */
public enum AdminTransferMode {
    TRANSFER_ONLY,
    PURGE_AND_LEAVE
}
