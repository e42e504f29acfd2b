package zion.internal;

public interface EventSource extends PlayerApi {
}
