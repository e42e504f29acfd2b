/*
 * Describes a codec as video or audio, decoder or encoder, with a configuration format and a name.
 * The kind field selects how toString behaves.
 */
package zion.internal;

public final class CodecInfo {
    public final int kind;
    public Object configurationFormat;
    public boolean isVideo;
    public boolean isDecoder;
    public Object codecName;

    public CodecInfo(boolean isVideo, String str, String str2, boolean z) {
        // Only this constructor sets kind 0; the no-argument constructor sets 1, leaving the other
        // fields unset, and toString then falls back to Object's.
        this.kind = 0;
        this.configurationFormat = str;
        this.isVideo = isVideo;
        this.isDecoder = z;
        this.codecName = str2;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder("CodecInfo{type=");
                // For example, isVideo true and isDecoder false gives type=VideoEncoder.
                sb.append((this.isVideo ? "Video" : "Audio") + (this.isDecoder ? "Decoder" : "Encoder"));
                sb.append(", configurationFormat=");
                sb.append((String) this.configurationFormat);
                sb.append(", name=");
                return ContactNames.finish(sb, (String) this.codecName, '}');
            default:
                return super.toString();
        }
    }

    public CodecInfo() {
        this.kind = 1;
    }
}
