/*
 * Reads bit fields from a byte array in one of three ways, chosen by kind when the reader is
 * built: most significant bit first (kind 1), most significant bit first while skipping emulation
 * prevention bytes (kind 2), or least significant bit first (other kinds). The three int fields
 * change roles with the kind. Kind 1 keeps the current byte, the bit and the limit in
 * bytePosition, bitPosition and bitOffset, while the other kinds keep them in bitPosition,
 * bitOffset and bytePosition. Reads and skips move the position and then check it against the
 * limit through Preconditions2.checkState. Several methods assume one layout and do not look at
 * kind.
 */
package zion.internal;

import androidx.media3.common.util.ParsableByteArray;

public final class BitReader {

    // 1 reads the most significant bit first, 2 does so too while skipping emulation prevention bytes,
    // any other value reads the least significant bit first.
    public final int kind;
    /**
     * The bytes being read; reset and resetFrom swap in a new array.
     */
    public byte[] data;
    /**
     * Kind 1: index of the current byte. Other kinds: the exclusive byte limit.
     */
    public int bytePosition;
    /**
     * Kind 1: bit index within the current byte, 0 to 7. Other kinds: index of the current byte.
     */
    public int bitPosition;
    /**
     * Kind 1: the exclusive byte limit. Other kinds: bit index within the current byte, 0 to 7.
     */
    public int bitOffset;

    /**
     * Least-significant-bit-first reader over the whole array, starting at byte 0 bit 0 with the
     * array length as limit.
     */
    public BitReader(byte[] data) {
        this.kind = 3;
        this.data = data;
        this.bytePosition = data.length;
    }

    public BitReader(int bytePosition, int bitPosition) {
        this.kind = 0;
        this.bytePosition = bytePosition;
        this.bitPosition = bitPosition;
        this.data = new byte[bitPosition * 2 - 1];
        this.bitOffset = 0;
    }

    /**
     * A position is valid when the current byte is below the limit, or sits exactly on the limit
     * with no bit of it consumed; a negative byte index fails. Kind 2 shares the default branch,
     * so emulation prevention bytes play no part here. Example: with limit 4, byte 4 bit 0 passes
     * but byte 4 bit 1 fails.
     */
    public void checkInvariants() {
        boolean z;
        switch (kind) {
            case 1: {
                int position = this.bytePosition;
                if (position >= 0) {
                    int limit = this.bitOffset;
                    z = position < limit || (position == limit && this.bitPosition == 0);
                } else {
                    z = false;
                }
                Preconditions2.checkState(z);
                return;
            }
            default: {
                int position = this.bitPosition;
                if (position >= 0) {
                    int limit = this.bytePosition;
                    z = position < limit || (position == limit && this.bitOffset == 0);
                } else {
                    z = false;
                }
                Preconditions2.checkState(z);
                return;
            }
        }
    }
    /**
     * Uses the kind 1 layout: (limit − byte) × 8 − bit. Example: limit 4, byte 1, bit 3 gives 32 −
     * 8 − 3 = 21 bits left.
     */
    public int getBitsRemaining() {
        return ((this.bitOffset - this.bytePosition) * 8) - this.bitPosition;
    }
    /**
     * Kind 1 layout: drops the rest of a partly read byte and moves to the start of the next one;
     * an aligned position stays put.
     */
    public void alignToByte() {
        if (this.bitPosition != 0) {
            this.bitPosition = 0;
            this.bytePosition++;
            checkInvariants();
        }
    }
    /**
     * Kind 2 layout: projects where the cursor would land after i bits, counting each emulation
     * prevention byte crossed as one extra byte, without moving the cursor. Example: at byte 0 bit
     * 6, i = 10 gives byte 1 with bit 16 − 8 = 8, which carries to byte 2 bit 0; with limit 2 the
     * answer is true, because ending exactly on the limit at bit 0 is allowed.
     */
    public boolean hasBitsAvailable(int i) {
        int position = this.bitPosition;
        int byteCount = i / 8;
        int newPosition = position + byteCount;
        int newOffset = this.bitOffset + i - byteCount * 8;
        if (newOffset > 7) {
            newPosition++;
            newOffset -= 8;
        }
        // The scan stops once the projected end reaches the limit, and it jumps two bytes past
        // each emulation prevention byte it finds.
        while (++position <= newPosition && newPosition < this.bytePosition) {
            if (isEmulationPreventionByte(position)) {
                newPosition++;
                position += 2;
            }
        }
        int limit = this.bytePosition;
        return newPosition < limit || (newPosition == limit && newOffset == 0);
    }

    /**
     * Kind 2 layout: reads ahead over the leading zero bits, then restores the saved cursor, so
     * the reader is left where it was. A code with n leading zeros needs 2n + 1 bits from the
     * start: the zeros, the marker 1 and an n-bit suffix. For 001xx, n = 2 and 5 bits are needed.
     * If only zeros remain up to the limit, the result is false.
     */
    public boolean canReadExpGolomb() {
        int savedPosition = this.bitPosition;
        int savedOffset = this.bitOffset;
        int leadingZeros = 0;
        while (this.bitPosition < this.bytePosition && !readBit()) {
            leadingZeros++;
        }
        boolean reachedLimit = this.bitPosition == this.bytePosition;
        this.bitPosition = savedPosition;
        this.bitOffset = savedOffset;
        return !reachedLimit && hasBitsAvailable((leadingZeros * 2) + 1);
    }
    /**
     * Kind 1 layout: returns the byte index, and fails the state check when a byte is only partly
     * consumed.
     */
    public int getAlignedBytePosition() {
        boolean z;
        if (this.bitPosition == 0) {
            z = true;
        } else {
            z = false;
        }
        Preconditions2.checkState(z);
        return this.bytePosition;
    }
    /**
     * Kind 1 layout: absolute bit offset from the start of the array; byte 3 bit 5 gives 29.
     */
    public int getBitPosition() {
        return (this.bytePosition * 8) + this.bitPosition;
    }
    /**
     * Kinds 1 and 2 test the bit counted from the top (mask 128 >> bit) and step with advanceBit,
     * which for kind 2 also hops emulation prevention bytes. Other kinds test the bit counted from
     * the bottom and step with skipBits.
     */
    public boolean readBit() {
        switch (kind) {
            case 1: {
                boolean z = (this.data[this.bytePosition] & (128 >> this.bitPosition)) != 0;
                advanceBit();
                return z;
            }
            case 2: {
                boolean z = (this.data[this.bitPosition] & (128 >> this.bitOffset)) != 0;
                advanceBit();
                return z;
            }
            default: {
                boolean z = (((this.data[this.bitPosition] & 0xFF) >> this.bitOffset) & 1) == 1;
                skipBits(1);
                return z;
            }
        }
    }
    public int readBits(int i) {
        switch (kind) {
            case 1: {
                // A zero count returns 0 without moving. This also avoids the mask -1 >>> 32,
                // because Java takes shift counts mod 32 and that mask would be all ones.
                if (i != 0) {
                    // The bit index is advanced by i first. Each whole byte taken while the index
                    // exceeds 8 is shifted left by the bits still to come, and the last byte is
                    // shifted right so only its leading bits remain. Example: at bit 4 with i = 10
                    // the index becomes 14, byte b is shifted left 6 and byte b+1 right 2, and the
                    // 10-bit mask keeps the low 4 bits of b and the top 6 bits of b+1.
                    this.bitPosition += i;
                    int value = 0;
                    int position;
                    while (true) {
                        position = this.bitPosition;
                        if (position <= 8) {
                            break;
                        }
                        position -= 8;
                        this.bitPosition = position;
                        value |= (this.data[this.bytePosition++] & 0xFF) << position;
                    }
                    int currentByte = this.bytePosition;
                    int result = (-1 >>> (32 - i)) & (value | ((0xFF & this.data[currentByte]) >> (8 - position)));
                    // Ending exactly on a byte boundary moves to the next byte, so bitPosition
                    // stays within 0 to 7.
                    if (position == 8) {
                        this.bitPosition = 0;
                        this.bytePosition = currentByte + 1;
                    }
                    checkInvariants();
                    return result;
                }
                return 0;
            }
            case 2: {
                // Kind 2 follows the same steps as kind 1 on its own fields, but each step to the
                // next byte jumps over an emulation prevention byte.
                this.bitOffset += i;
                int value = 0;
                int offset;
                while (true) {
                    offset = this.bitOffset;
                    if (offset <= 8) {
                        break;
                    }
                    offset -= 8;
                    this.bitOffset = offset;
                    int position = this.bitPosition;
                    value |= (this.data[position] & 0xFF) << offset;
                    this.bitPosition = position + (isEmulationPreventionByte(position + 1) ? 2 : 1);
                }
                int position = this.bitPosition;
                int result = (-1 >>> (32 - i)) & (value | ((0xFF & this.data[position]) >> (8 - offset)));
                if (offset == 8) {
                    this.bitOffset = 0;
                    this.bitPosition = position + (isEmulationPreventionByte(position + 1) ? 2 : 1);
                }
                checkInvariants();
                return result;
            }
            default: {
                // The first chunk is the current byte shifted down by the bit offset and cut to at
                // most the bits left in it; each further byte is placed above the bits already
                // gathered. Example: offset 5 with i = 6 takes the top 3 bits of this byte as bits
                // 0–2 and the low 3 bits of the next byte as bits 3–5. The cursor moves only
                // afterwards, through skipBits.
                int position = this.bitPosition;
                int bitsRead = Math.min(i, 8 - this.bitOffset);
                int nextByte = position + 1;
                int value = ((this.data[position] & 0xFF) >> this.bitOffset) & (255 >> (8 - bitsRead));
                while (bitsRead < i) {
                    value |= (this.data[nextByte] & 0xFF) << bitsRead;
                    bitsRead += 8;
                    nextByte++;
                }
                skipBits(i);
                return value & (-1 >>> (32 - i));
            }
        }
    }

    /**
     * Kind 1 layout: copies offset bits into dest, most significant bit first, without needing
     * alignment. Each whole output byte is built from the tail of one source byte and the head of
     * the next.
     */
    public void readBytes(int offset, byte[] dest) {
        int byteLength = offset >> 3;

        int index;
        for(index = 0; index < byteLength; ++index) {
            dest[index] = (byte)(this.data[this.bytePosition++] << this.bitPosition);
            dest[index] |= (byte)((this.data[this.bytePosition] & 255) >> 8 - this.bitPosition);
        }

        // A leftover count n fills only the top n bits of the last output byte, and the low 8 − n
        // bits already in dest are kept. Example: offset 12 writes one full byte, then the top 4
        // bits of dest[1].
        index = offset & 7;
        if (index != 0) {
            dest[byteLength] = (byte)(dest[byteLength] & 255 >> index);
            // When the leftover bits run past the current byte, that byte's remaining bits are
            // ORed in first and the bit index drops by 8 before the count is added, so the final
            // step reads from the next byte.
            if (this.bitPosition + index > 8) {
                dest[byteLength] |= (byte)((this.data[this.bytePosition++] & 255) << this.bitPosition);
                this.bitPosition -= 8;
            }

            this.bitPosition += index;
            dest[byteLength] |= (byte)((byte)((this.data[this.bytePosition] & 255) >> 8 - this.bitPosition) << 8 - index);
            if (this.bitPosition == 8) {
                this.bitPosition = 0;
                ++this.bytePosition;
            }

            this.checkInvariants();
        }
    }
    /**
     * Counts over 32 are read as the high part (i − 32 bits) first and then 32 low bits. Each int
     * is masked with 0xFFFFFFFF, so it is zero-extended rather than sign-extended. Example: i = 40
     * reads 8 high bits, then 32.
     */
    public long readLongBits(int i) {
        if (i <= 32) {
            int bits = readBits(i);
            int sdkLevel = TimeUtils.sdkLevel;
            return ((long) bits) & 4294967295L;
        }
        int highBits = readBits(i - 32);
        int lowBits = readBits(32);
        int sdkLevel = TimeUtils.sdkLevel;
        return (((long) lowBits) & 4294967295L) | ((((long) highBits) & 4294967295L) << 32);
    }

    /**
     * Kind 1 layout: requires byte alignment, copies length bytes straight from data and moves
     * past them.
     */
    public void readAlignedBytes(int length, byte[] buffer) {
        boolean aligned;
        if (bitPosition == 0) {
            aligned = true;
        } else {
            aligned = false;
        }
        Preconditions2.checkState(aligned);
        System.arraycopy(this.data, this.bytePosition, buffer, 0, length);
        this.bytePosition += length;
        this.checkInvariants();
    }

    /**
     * Counts zero bits up to the first 1, then reads that many bits as the suffix, giving 2^n − 1
     * + suffix. Example: 00101 has n = 2 and suffix 1, so the value is 4.
     */
    public int readUnsignedExpGolomb() {
        int i = 0;
        while (!readBit()) {
            i++;
        }
        int readBits = 0;
        // When the first bit is 1 there is no suffix and the value is 0.
        if (i > 0) {
            readBits = this.readBits(i);
        }

        return (1 << i) - 1 + readBits;
    }
    /**
     * Odd unsigned values become positive and even ones negative: 0→0, 1→1, 2→−1, 3→2, 4→−2.
     */
    public int readSignedExpGolomb() {
        int value = readUnsignedExpGolomb();
        int sign;
        if (value % 2 == 0) {
            sign = -1;
        } else {
            sign = 1;
        }
        return ((value + 1) / 2) * sign;
    }
    /**
     * Kind 1 layout: starts at byte 0 bit 0 of the new array, with i as the exclusive byte limit.
     */
    public void reset(int i, byte[] bArr) {
        this.data = bArr;
        this.bytePosition = 0;
        this.bitPosition = 0;
        this.bitOffset = i;
    }
    /**
     * Takes the array and limit of the ParsableByteArray and starts at its current byte position,
     * converted to bits for setPosition.
     */
    public void resetFrom(ParsableByteArray bytes) {
        reset(bytes.limit(), bytes.getData());
        setPosition(bytes.getPosition() * 8);
    }

    /**
     * Kind 1 layout: splits an absolute bit offset into a byte and a bit; 29 gives byte 3 bit 5.
     */
    public void setPosition(int i) {
        this.bytePosition = i / 8;
        this.bitPosition = i - (this.bytePosition * 8);
        checkInvariants();
    }

    /**
     * A byte counts when it equals 3 and follows two zero bytes. Indices below 2, or at or past
     * the kind 2 byte limit, never count, which also keeps i − 2 in range.
     */
    public boolean isEmulationPreventionByte(int i) {
        if (2 <= i && i < this.bytePosition) {
            byte[] bArr = this.data;
            if (bArr[i] == 3 && bArr[i - 2] == 0 && bArr[i - 1] == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 1 steps its bit index and carries into the next byte at 8. The default branch, reached
     * by kind 2 through readBit, does the same on its fields but hops over an emulation prevention
     * byte when it carries.
     */
    public void advanceBit() {
        switch (kind) {
            case 1:
                this.bitPosition++;
                if (this.bitPosition == 8) {
                    this.bitPosition = 0;
                    this.bytePosition++;
                }
                checkInvariants();
                return;
            default:
                this.bitOffset++;
                if (this.bitOffset == 8) {
                    this.bitOffset = 0;
                    this.bitPosition += isEmulationPreventionByte(this.bitPosition + 1) ? 2 : 1;
                }
                checkInvariants();
                return;
        }
    }
    public void skipBits(int i) {
        switch (kind) {
            case 1: {
                // Splits i into whole bytes and leftover bits, and carries when the bit index
                // passes 7. Example: at bit 6, skipping 11 adds 1 byte and 3 bits; bit 9 then
                // carries, ending two bytes on at bit 1.
                this.bytePosition += i / 8;
                this.bitPosition += i - ((i / 8) * 8);
                if (this.bitPosition > 7) {
                    this.bytePosition++;
                    this.bitPosition -= 8;
                }
                checkInvariants();
                return;
            }
            case 2: {
                // After the move, each byte crossed from the old position is tested. Each
                // emulation prevention byte found lengthens the move by one byte, and the scan
                // jumps two bytes past it.
                int position = this.bitPosition;
                this.bitPosition += i / 8;
                this.bitOffset += i - ((i / 8) * 8);
                if (this.bitOffset > 7) {
                    this.bitPosition++;
                    this.bitOffset -= 8;
                }
                while (true) {
                    position++;
                    if (position <= this.bitPosition) {
                        if (isEmulationPreventionByte(position)) {
                            this.bitPosition++;
                            position += 2;
                        }
                    } else {
                        checkInvariants();
                        return;
                    }
                }
            }
            default: {
                this.bitPosition += i / 8;
                this.bitOffset += i - ((i / 8) * 8);
                if (this.bitOffset > 7) {
                    this.bitPosition++;
                    this.bitOffset -= 8;
                }
                // The same bounds test as the default branch of checkInvariants, done inline.
                boolean z;
                int position = this.bitPosition;
                if (position >= 0) {
                    int limit = this.bytePosition;
                    z = position < limit || (position == limit && this.bitOffset == 0);
                } else {
                    z = false;
                }
                Preconditions2.checkState(z);
                return;
            }
        }
    }
    /**
     * Kind 1 layout: requires byte alignment before moving i bytes.
     */
    public void skipBytes(int i) {
        boolean z;
        if (this.bitPosition == 0) {
            z = true;
        } else {
            z = false;
        }
        Preconditions2.checkState(z);
        this.bytePosition += i;
        checkInvariants();
    }
    /**
     * Kind 2 reader over bArr from byte offset up to the exclusive byte limit, checked at once.
     */
    public BitReader(byte[] bArr, int offset, int limit) {
        this.kind = 2;
        this.data = bArr;
        this.bitPosition = offset;
        this.bytePosition = limit;
        this.bitOffset = 0;
        checkInvariants();
    }

    /**
     * Kind 1 reader from byte 0 bit 0, with limit as the exclusive byte limit.
     */
    public BitReader(int limit, byte[] bArr) {
        this.kind = 1;
        this.data = bArr;
        this.bitOffset = limit;
    }

    /**
     * Kind 1 reader over an empty array with limit 0; reset or resetFrom must give it data before
     * any read.
     */
    public BitReader() {
        this.kind = 1;
        this.data = TimeUtils.EMPTY_BYTE_ARRAY;
    }
}
