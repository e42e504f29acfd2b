package zion.internal;

import java.nio.ShortBuffer;
import java.util.Random;

/**
 * Stretches PCM audio to a longer output by spreading quiet noise samples evenly between the
 * input samples (mono or stereo).
 */
public final class bc1 implements ShortBufferProcessor {
    private static final Random NOISE = new Random();

    private static short noise() {
        return (short) NOISE.nextInt(300);
    }

    @Override
    public void process(ShortBuffer source, ShortBuffer target, int count) {
        if (source.remaining() >= target.remaining()) {
            throw new IllegalArgumentException("Illegal use of AudioStretcher.INSERT");
        }
        if (count != 1 && count != 2) {
            throw new IllegalArgumentException("Illegal use of AudioStretcher.INSERT. Channels:" + count);
        }
        int inputSamples = source.remaining() / count;
        int fakeSamples = (int) Math.floor((double) (target.remaining() - source.remaining()) / count);
        int remainingInput = inputSamples;
        int remainingFake = fakeSamples;
        float inputRatio = (float) remainingInput / inputSamples;
        float fakeRatio = (float) remainingFake / fakeSamples;
        while (remainingInput > 0 && remainingFake > 0) {
            // The kind with the larger share still to place goes next, so both spread evenly.
            if (inputRatio >= fakeRatio) {
                target.put(source.get());
                if (count == 2) {
                    target.put(source.get());
                }
                remainingInput--;
                inputRatio = (float) remainingInput / inputSamples;
            } else {
                target.put(noise());
                if (count == 2) {
                    target.put(noise());
                }
                remainingFake--;
                fakeRatio = (float) remainingFake / fakeSamples;
            }
        }
        while (remainingInput > 0) {
            target.put(source.get());
            if (count == 2) {
                target.put(source.get());
            }
            remainingInput--;
        }
        while (remainingFake > 0) {
            target.put(noise());
            if (count == 2) {
                target.put(noise());
            }
            remainingFake--;
        }
    }
}
