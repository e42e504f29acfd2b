package zion.internal;

public interface Marker {}
