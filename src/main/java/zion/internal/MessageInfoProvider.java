package zion.internal;

/** Supplies the schema description of protobuf-lite message classes it supports. */
public interface MessageInfoProvider {
    RawMessageInfo infoFor(Class cls);

    boolean supports(Class cls);
}
