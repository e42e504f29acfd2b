package zion.internal;

public final class ImageFormatSniffer implements hv0 {
    public final int format;
    public final bn2 delegate;
    public final c52 buffer;

    public ImageFormatSniffer(int format) {
        this.format = format;
        switch (format) {
            case 1:
                this.buffer = new c52(4);
                this.delegate = new bn2(-1, -1, "image/heif");
                return;
            case 2:
                this.buffer = new c52(4);
                this.delegate = new bn2(-1, -1, "");
                return;
            default:
                this.buffer = new c52(4);
                this.delegate = new bn2(-1, -1, "image/avif");
                return;
        }
    }

    private final void a() {
    }

    private final void b() {
    }

    private final void c() {
    }

    @Override
    public final int d(iv0 input, ix0 positionHolder) {
        switch (this.format) {
            case 0:
                return this.delegate.d(input, positionHolder);
            case 1:
                return this.delegate.d(input, positionHolder);
            default:
                return this.delegate.d(input, positionHolder);
        }
    }

    @Override
    public final void f(long j, long j2) {
        switch (this.format) {
            case 0:
                this.delegate.f(j, j2);
                return;
            case 1:
                this.delegate.f(j, j2);
                return;
            default:
                this.delegate.f(j, j2);
                return;
        }
    }

    @Override
    public final void h(jv0 output) {
        switch (this.format) {
            case 0:
                this.delegate.h(output);
                return;
            case 1:
                this.delegate.h(output);
                return;
            default:
                this.delegate.h(output);
                return;
        }
    }

    @Override
    public final boolean k(iv0 input) {
        boolean z;
        c52 parsableBytes = this.buffer;
        switch (this.format) {
            case 0: {
                // "ftyp" box followed by the "avif" brand
                bh0 reader = (bh0) input;
                reader.y(4, false);
                parsableBytes.C(4);
                reader.k(parsableBytes.a, 0, 4, false);
                if (parsableBytes.v() == 1718909296) {
                    parsableBytes.C(4);
                    reader.k(parsableBytes.a, 0, 4, false);
                    if (parsableBytes.v() == 1635150182) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            }
            case 1: {
                // "ftyp" box followed by the "heic" brand
                bh0 reader = (bh0) input;
                reader.y(4, false);
                parsableBytes.C(4);
                reader.k(parsableBytes.a, 0, 4, false);
                if (parsableBytes.v() == 1718909296) {
                    parsableBytes.C(4);
                    reader.k(parsableBytes.a, 0, 4, false);
                    if (parsableBytes.v() == 1751476579) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            }
            default: {
                // "RIFF" header followed by the "WEBP" form type
                parsableBytes.C(4);
                bh0 reader = (bh0) input;
                reader.k(parsableBytes.a, 0, 4, false);
                if (parsableBytes.v() == 1380533830) {
                    reader.y(4, false);
                    parsableBytes.C(4);
                    reader.k(parsableBytes.a, 0, 4, false);
                    if (parsableBytes.v() == 1464156752) {
                        z = true;
                        return z;
                    }
                }
                z = false;
                return z;
            }
        }
    }

    @Override
    public final void release() {
        switch (this.format) {
            case 0:
                return;
            default:
                return;
        }
    }
}
