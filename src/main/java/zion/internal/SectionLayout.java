package zion.internal;

/** The display definition of a DVB subtitle service (SparseIndexHolder.layout), set once one is read. */
public final class SectionLayout {
}
