/*
 * Implements several small stage and callback interfaces in one class. Its audio parts work on
 * 16-bit samples in ShortBuffers: process copies each mono sample into two output slots, and
 * resample stretches 1- or 2-channel interleaved frames by inserting copies of the last written
 * frame. The kind field is the only instance state, and it picks the clock behind currentTime. The
 * other members are separate helpers: TextSizeOption lookup by code, a one-segment Path, a lazily
 * created shared IdentityStore, and empty lifecycle hooks.
 */
package zion.internal;

import android.content.Context;
import android.graphics.Path;
import android.os.SystemClock;

import com.google.android.gms.internal.play_billing.zzlk;

import java.nio.ShortBuffer;
import java.util.Iterator;
import java.util.Objects;

public class AudioResampler implements Stage, Sink, Scaler, ShortBufferProcessor2, TaskHandler, SampleConsumer {

    public static AudioResampler instance;

    public final int kind;

    public AudioResampler(Context context) {
        this.kind = 13;
        context.getApplicationContext();
    }

    public AudioResampler(int kind) {
        this.kind = kind;
    }

    /**
     * Scans TextSizeOption.entries in order, so the first option with an equal code wins; an
     * unknown code returns NORMAL rather than null.
     */
    public static TextSizeOption findByCode(int code) {

        Iterator<?> iterator = TextSizeOption.entries.iterator();

        TextSizeOption match = null;
        while (iterator.hasNext()) {
            TextSizeOption option = (TextSizeOption) iterator.next();
            if (option.code == code) {
                match = option;
                break;
            }
        }

        if (match == null) {
            match = TextSizeOption.NORMAL;
        }

        return match;
    }

    public static android.graphics.Path createLine(float startX,
                                                   float startY,
                                                   float endX,
                                                   float endY) {

        Path path = new Path();

        path.moveTo(startX, startY);
        path.lineTo(endX, endY);

        return path;
    }

    @Override
    public void onStart() {
    }

    @Override
    public Object apply(Object arg) {
        // Throws ClassCastException unless arg is a zzlk.
        return ((zzlk) arg).zzh();
    }

    @Override
    public void onEvent(KeyStatusException exception) {
    }

    // Duplicates every mono sample into both stereo channels.
    @Override
    public void process(ShortBuffer buffer, ShortBuffer output) {
        // Bounds the copy by both buffers so output never overflows. For example, 5 input samples
        // with 8 free output slots copy 4 samples and leave 1 in buffer.
        int min = Math.min(buffer.remaining(), output.remaining() / 2);
        for (int i = 0; i < min; i++) {
            short sample = buffer.get();
            output.put(sample);
            output.put(sample);
        }
    }

    @Override
    public int outputLength(int inSampleCount) {
        // Matches process, where each input sample becomes two output samples.
        return inSampleCount * 2;
    }

    @Override
    public void onStop() {

    }

    public IdentityStore getInstance(Context activityContext) {

        IdentityStore identityStore = IdentityStore.instance;
        // Double-checked locking: the first read skips the lock once the store exists, and the
        // second read under the lock stops two threads from both creating one.
        if (identityStore == null) {
            synchronized (IdentityStore.class) {
                identityStore = IdentityStore.instance;
                if (identityStore == null) {
                    // The long-lived store gets the application context, not activityContext
                    // itself; requireNonNull throws if that context is null.
                    identityStore = new IdentityStore(Objects.requireNonNull(activityContext.getApplicationContext()));
                    IdentityStore.instance = identityStore;
                }
            }
        }
        return identityStore;
    }

    public long currentTime() {
        // kind 8 uses the time since boot, which changes to the system clock do not move. Every
        // other kind, including 13 from the Context constructor, uses wall-clock milliseconds.
        switch (this.kind) {

            case 8:
                return SystemClock.elapsedRealtime();
            default:
                return System.currentTimeMillis();
        }
    }

    // Interleaves input samples with repeats of the previous output frame until the target length is reached.
    @Override
    public void resample(ShortBuffer buffer,
                         int inChannels,
                         ShortBuffer out,
                         int outChannels,
                         int channels) {

        // Only upsampling is accepted: inChannels above outChannels fails, as does a channels
        // value other than 1 or 2.
        if (inChannels <= outChannels) {
            if (channels != 1 && channels != 2) {

                Preconditions3.fail(InlineHelpers.concat(channels, "Illegal use of UpsampleAudioResampler. Channels:"));
            } else {
                int remaining = buffer.remaining() / channels;
                // padCount is the number of frames to add so that the frame count scales by
                // outChannels/inChannels. For example, inChannels 2, outChannels 3 and 4 frames
                // give ceil(6) - 4 = 2.
                int padCount = ((int) Math.ceil((((double) outChannels) / ((double) inChannels)) * ((double) remaining))) - remaining;
                float inTotal = (float) remaining;
                // Both progress values hold the fraction of their side still to write, starting at
                // 1. Input is written while its fraction is at least the pad fraction, so when
                // input exists the first write is an input frame and every pad has a previous
                // frame to copy.
                float inProgress = inTotal / inTotal;
                float padTotal = (float) padCount;
                float padProgress = padTotal / padTotal;
                // Runs until both sides are used up: 4 frames with 2 pads write in, pad, in, in,
                // pad, in.
                while (remaining > 0 || padCount > 0) {
                    if (padCount == 0 || inProgress >= padProgress) {
                        out.put(buffer.get());
                        if (channels == 2) {
                            out.put(buffer.get());
                        }
                        remaining--;
                        inProgress = ((float) remaining) / inTotal;
                    } else {
                        // Reads by absolute index and leaves the position alone. The first put
                        // moves the position by one, so for stereo the second read picks the right
                        // sample of the same previous frame.
                        out.put(out.get(out.position() - channels));
                        if (channels == 2) {
                            out.put(out.get(out.position() - channels));
                        }
                        padCount--;
                        padProgress = ((float) padCount) / padTotal;
                    }
                }
            }
        } else {
            Preconditions3.fail("Illegal use of UpsampleAudioResampler");
        }
    }

    public boolean isAvailable(CharSequence character) {

        return false;
    }
}
