/*
 * Collects inputs in order and checks and wraps each media item's format in a ProcessedInput. The
 * first registration fixes the shared PcmFormat state and prepares the processor chain with it.
 * Later inputs are built against that same state. currentInput is a cursor into the list and
 * buffer holds pending bytes; isEnded is true only when the buffer is drained, the cursor has
 * passed every input and the sequence is empty.
 */
package zion.internal;

import androidx.media3.transformer.EditedMediaItem;

import com.google.common.collect.ImmutableList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class InputManager {
  public final ArrayList inputs = new ArrayList();
  public final InputSequence sequence;
  public final ProcessorChain inputQueue;
  public int currentInput;
  public ByteBuffer buffer;
  public boolean endOfStream;
  public boolean released;
  public PcmFormat state;

  public InputManager(ClientSupport clientSupport, ImmutableList immutableList2) {
    clientSupport.getClass();
    this.sequence = new InputSequence();
    // Starting from EMPTY state and an empty buffer makes the first registerInput take the setup
    // branch and leaves isEnded with no pending bytes.
    this.state = PcmFormat.EMPTY;
    this.buffer = EmptyByteBuffers.EMPTY_BUFFER;
    this.inputQueue = new ProcessorChain(immutableList2);
  }

  public final boolean isEnded() {
    return !this.buffer.hasRemaining() && this.currentInput >= this.inputs.size() && this.sequence.isEmpty();
  }

  public final ProcessedInput registerInput(EditedMediaItem item, Format format) throws InputException {
    // A trackIndex of -1 is rejected before any input is built.
    Preconditions2.checkArgument(format.trackIndex != -1);
    ProcessedInput input;
    try {
      input = new ProcessedInput(this.state, item, format);
      // Runs only on the first successful registration, because state is no longer EMPTY after it.
      if (Objects.equals(this.state, PcmFormat.EMPTY)) {
        this.state = input.outputFormat;
        this.inputQueue.setFormat(this.state);
        this.inputQueue.prepare();
      }
    } catch (InputRegistrationException e) {
      // The index in the message is inputs.size() before the add, the slot the failed input would
      // have taken, so 0 for the first input.
      throw InputException.create(e, "Error while registering input " + this.inputs.size());
    }
    this.inputs.add(new InputWrapper(input));
    LinkedHashMap entries = InputRegistry.entries;
    synchronized (InputRegistry.class) {
    }
    return input;
  }
}
