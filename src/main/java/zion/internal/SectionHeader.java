package zion.internal;

/** The page composition of a DVB subtitle service (SparseIndexHolder.header), set once one is read. */
public final class SectionHeader {
}
