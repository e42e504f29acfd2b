package zion.internal;

/**
 * Pool type that TaskScheduler schedules work for; members come with the packages that use them.
 */
public class BufferPool {}
