/*
 * A zero-argument Kotlin function bound to one VoiceRecorder, whose branch is fixed by the variant
 * given at construction. Variant 0 scrubs and drops the recorded bytes, clears the MIME type and
 * puts the recorder back to IDLE; any other variant calls the recorder's reset. Both paths return
 * Unit.
 */
package zion.internal;

import androidx.compose.runtime.MutableState;

import java.util.Arrays;
import kotlin.Unit;

public final class ActionFunction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final VoiceRecorder recorder;

    public ActionFunction(VoiceRecorder voiceRecorder, int i) {
        this.variant = i;
        this.recorder = voiceRecorder;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        VoiceRecorder voiceRecorder = this.recorder;

        switch (i) {
            case 0:
                MutableState recordedBytes = voiceRecorder.recordedBytes;
                byte[] bArr = (byte[]) recordedBytes.getValue();
                // A null array means nothing was recorded, so only the state resets below run.
                if (bArr != null) {
                    // Overwrite the recorded bytes before the reference is dropped
                    Arrays.fill(bArr, (byte) 0);
                    Arrays.fill(bArr, (byte) -1);
                    Arrays.fill(bArr, (byte) 0);
                }

                recordedBytes.setValue(null);
                voiceRecorder.mimeType.setValue(null);
                voiceRecorder.setState(RecordingState.IDLE);
                return unit;
            default:
                voiceRecorder.reset();
                return unit;
        }
    }
}
