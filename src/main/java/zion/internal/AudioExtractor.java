/*
 * Sniffs an input for a chain of audio frames, then feeds raw bytes to a stream reader in 16 KiB
 * chunks. k peeks past any leading ID3 tags, then needs four consecutive headers whose sync words
 * and sizes link up, sliding up to 8192 bytes to find them. h gives the reader its output and a
 * seek map. f clears the started flag so the next d call zeroes the reader's n field again.
 */
package zion.internal;

public final class AudioExtractor implements hv0 {
	public boolean started;
	public final z0 reader;
	public final ParsableBytes scratch;

	public AudioExtractor() {
		this.reader = new z0(null, 0, 1);
		this.scratch = new ParsableBytes(16384);
	}

	@Override
	public final int d(final iv0 extractorInput, final SeekPosition seekPosition) {
		final ParsableBytes scratch = this.scratch;
		// A read of -1 is returned to the caller unchanged. Otherwise, position and limit frame
		// exactly the bytes just read.
		final int read = extractorInput.read(scratch.data, 0, 16384);
		if (read == -1) {
			return -1;
		}
		scratch.setPosition(0);
		scratch.setLimit(read);
		// Only the first chunk after construction, or after f, resets the reader's n field.
		if (!this.started) {
			this.reader.n = 0L;
			this.started = true;
		}
		this.reader.a(scratch);
		return 0;
	}

	@Override
	public final void f(final long n, final long n2) {
		this.started = false;
		this.reader.b();
	}

	@Override
	public final void h(final jv0 extractorOutput) {
		final q33 trackIdGenerator = new q33(0, 1);
		this.reader.e(extractorOutput, trackIdGenerator);
		extractorOutput.o();
		extractorOutput.g(new DurationSeekMap(-9223372036854775807L));
	}

	@Override
	public final boolean k(final iv0 extractorInput) {
		final ParsableBytes parsableBytes = new ParsableBytes(10);
		int startPosition = 0;
		while (true) {
			final byte[] data = parsableBytes.data;
			final bh0 peekInput = (bh0)extractorInput;
			peekInput.k(data, 0, 10, false);
			parsableBytes.setPosition(0);
			// 4801587 is the "ID3" tag marker.
			if (parsableBytes.readUnsignedInt24() != 4801587) {
				// All tags are skipped, so peeking resumes at startPosition, which is the total
				// size of every skipped tag.
				peekInput.j = 0;
				peekInput.y(startPosition, false);
				int validFrames = 0;
				int headerPosition = startPosition;
				while (true) {
					final byte[] headerData = parsableBytes.data;
					int headerSize = 7;
					peekInput.k(headerData, 0, 7, false);
					parsableBytes.setPosition(0);
					final int syncWord = parsableBytes.readUnsignedShort();
					// A mismatch slides the candidate header one byte forward and restarts the
					// frame count. Once 8192 bytes have been tried past the tags without success,
					// the sniff fails.
					if (syncWord != 44096 && syncWord != 44097) {
						peekInput.j = 0;
						headerPosition++;
						if (headerPosition - startPosition < 8192) {
							peekInput.y(headerPosition, false);
							validFrames = 0;
							continue;
						}
					}
					else {
						if (++validFrames >= 4) {
							return true;
						}
						final byte[] header = parsableBytes.data;
						int frameSize;
						if (header.length < 7) {
							frameSize = -1;
						}
						else {
							// Example: bytes 2 and 3 giving 256 make a 4-byte header, or a 6-byte
							// header with the second sync word, so frameSize is 260 or 262. A
							// value of 65535 switches to a 24-bit size in bytes 4 to 6 with a
							// 7-byte header.
							int size = (header[2] & 0xff) << 8 | header[3] & 0xff;
							if (size == 65535) {
								size = (header[4] & 0xff) << 16 | (header[5] & 0xff) << 8 | header[6] & 0xff;
							}
							else {
								headerSize = 4;
							}
							if (syncWord == 44097) {
								headerSize += 2;
							}
							frameSize = size + headerSize;
						}
						if (frameSize != -1) {
							// Seven header bytes were already peeked, so only the rest of the
							// frame is skipped to reach the next header.
							frameSize -= 7;
							peekInput.y(frameSize, false);
							continue;
						}
					}
					return false;
				}
			}
			// A tag was found: skip the rest of its 10-byte header and read the body size. Then
			// move startPosition past header and body, e.g. a size of 1000 adds 1010.
			parsableBytes.skipBytes(3);
			final int synchsafeInt = parsableBytes.readSynchsafeInt();
			startPosition += synchsafeInt + 10;
			peekInput.y(synchsafeInt, false);
		}
	}

	@Override
	public final void release() {
	}
}
