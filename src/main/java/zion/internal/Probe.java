/*
 * Immutable record of eight numbers: four millisecond durations named after where each was
 * obtained, a chosen duration, and the sample rate, byte rate and data byte count. equals,
 * hashCode and toString each cover all eight fields, so two probes are equal only when every value
 * matches.
 */
package zion.internal;

public final class Probe {
    public final long chosenMs;
    public final int dataBytes;
    public final long envelopeMs;
    public final int sampleRate;
    public final int byteRate;
    public final long metaRetrieverMs;
    public final long wavHeaderMs;
    public final long wavSizeMs;

    /**
     * Parameter order differs from field declaration order. Callers pass the envelope, WAV header,
     * WAV size and metadata retriever durations, then chosenMs, then sampleRate, byteRate and
     * dataBytes.
     */
    public Probe(long envelopeMs, long wavHeaderMs, long wavSizeMs, long metaRetrieverMs, long chosenMs, int sampleRate, int byteRate, int dataBytes) {
        this.envelopeMs = envelopeMs;
        this.wavHeaderMs = wavHeaderMs;
        this.wavSizeMs = wavSizeMs;
        this.metaRetrieverMs = metaRetrieverMs;
        this.chosenMs = chosenMs;
        this.sampleRate = sampleRate;
        this.byteRate = byteRate;
        this.dataBytes = dataBytes;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Probe)) {
            return false;
        }
        Probe other = (Probe) obj;
        return this.envelopeMs == other.envelopeMs && this.wavHeaderMs == other.wavHeaderMs && this.wavSizeMs == other.wavSizeMs && this.metaRetrieverMs == other.metaRetrieverMs && this.chosenMs == other.chosenMs && this.sampleRate == other.sampleRate && this.byteRate == other.byteRate && this.dataBytes == other.dataBytes;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(envelopeMs) * 31 and folds in, with multiplier 31,
        // wavHeaderMs, wavSizeMs, metaRetrieverMs, chosenMs, sampleRate and byteRate in that
        // order, adding Integer.hashCode(dataBytes) last. These are the same fields equals
        // compares.
        return Integer.hashCode(this.dataBytes) + ComposeStrings.addIntHash(this.byteRate, ComposeStrings.addIntHash(this.sampleRate, ComposeStrings.addLongHash(this.chosenMs, ComposeStrings.addLongHash(this.metaRetrieverMs, ComposeStrings.addLongHash(this.wavSizeMs, ComposeStrings.addLongHash(this.wavHeaderMs, Long.hashCode(this.envelopeMs) * 31, 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Produces Probe(envelopeMs=..., wavHeaderMs=..., ..., dataBytes=...) with fields in
        // constructor order.
        StringBuilder builder = Formatter.startBuilder("Probe(envelopeMs=", this.envelopeMs, ", wavHeaderMs=");
        builder.append(this.wavHeaderMs);
        builder.append(", wavSizeMs=");
        builder.append(this.wavSizeMs);
        builder.append(", metaRetrieverMs=");
        builder.append(this.metaRetrieverMs);
        builder.append(", chosenMs=");
        builder.append(this.chosenMs);
        builder.append(", sampleRate=");
        PrefUtil.appendInts(builder, this.sampleRate, ", byteRate=", this.byteRate, ", dataBytes=");
        return VectorPathBuildersKt.appendIntAndString(builder, this.dataBytes, ")");
    }
}
