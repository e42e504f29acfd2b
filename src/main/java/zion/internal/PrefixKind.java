/*
 * Labeled constant with an integer kind that also acts as a TextMatcher: accept tests a text range
 * against the label, and toString shows the label for some kinds. parseCodec reads profile and
 * level bits from a byte stream and wraps the resulting codec string in a kind-16 instance. The
 * static fields are preset label and kind pairs.
 */
package zion.internal;

import android.text.TextUtils;

public final class PrefixKind implements TextMatcher {
    public PrefixKind(String label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    /**
     * The copy takes only the label; kind is always 19, which toString sends to its default
     * branch.
     */
    public PrefixKind(PrefixKind other) {
        kind = 19;
        label = other.label;
    }

    /**
     * label stays null here, so accept reports every range as a mismatch and toString returns null
     * for kinds 0 to 14.
     */
    public PrefixKind(int kind) {
        this.kind = kind;
    }

    // Builds a codec string such as "dvhe.05.06" from the profile and level bits.
    public static PrefixKind parseCodec(ParsableBytes data) {
        int profileByte;
        int levelByte;
        // Two bytes come before the profile byte, so the reader advances four bytes in total.
        data.skipBytes(2);
        profileByte = data.readUnsignedByte();
        int profile = profileByte >> 1;
        levelByte = data.readUnsignedByte();
        // Level takes bits 7..3 of the second byte plus the first byte's low bit as bit 5, so it
        // ranges 0..63; e.g. bytes 0x0A, 0x30 give profile 10>>1 = 5 and level (48>>3)&31 = 6.
        int level = (levelByte >> 3 & 0x1F) | ((profileByte & 1) << 5);
        String codecPrefix;
        if (profile == 4 || profile == 5 || profile == 7) {
            codecPrefix = "dvhe";
        } else if (profile == 8) {
            codecPrefix = "hev1";
        } else if (profile == 9) {
            codecPrefix = "avc3";
        } else {
            // Any profile other than 4, 5, 7, 8 or 9 yields null, so callers must null-check the
            // result.
            return null;
        }
        // Accepted profiles are single digits, so ".0" always pads them to two; levels of 10 and
        // above drop the zero, e.g. level 12 gives ".12".
        return new PrefixKind(codecPrefix + ".0" + profile + (level >= 10 ? "." : ".0") + level, 16);
    }

    @Override
    public boolean accept(CharSequence source, int start, int end,
            CodepointTable tableResult) {
        if (TextUtils.equals(source.subSequence(start, end), label)) {
            // keep the low two bits and set bit 2
            tableResult.hashCache = tableResult.hashCache & 3 | 4;
            // false means the range matched the label; true means it did not.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public Object getResult() {
        return this;
    }

    @Override
    public String toString() {
        // Kinds 0 to 14 return the bare label and 20 returns it in angle brackets; every other
        // kind, including 16 from parseCodec and 19 from the copy constructor, falls back to
        // Object.toString.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return label;
            case 20:
                StringBuilder builder = new StringBuilder();
                builder.append('<');
                builder.append(label);
                builder.append('>');
                return builder.toString();
            default:
                return super.toString();
        }
    }

    public final int kind;
    public String label;

    /**
     * Presets use only kinds 0 to 14, so each one prints its bare label; equal labels with
     * different kinds are distinct objects.
     */
    public static final PrefixKind TINK_0 = new PrefixKind("TINK", 0),
            CRUNCHY_0 = new PrefixKind("CRUNCHY", 0), LEGACY_0 = new PrefixKind("LEGACY", 0),
            NO_PREFIX_0 = new PrefixKind("NO_PREFIX", 0), SHA1_1 = new PrefixKind("SHA1", 1),
            SHA224_1 = new PrefixKind("SHA224", 1), SHA256_1 = new PrefixKind("SHA256", 1),
            SHA384_1 = new PrefixKind("SHA384", 1), SHA512_1 = new PrefixKind("SHA512", 1),
            TINK_2 = new PrefixKind("TINK", 2), CRUNCHY_2 = new PrefixKind("CRUNCHY", 2),
            NO_PREFIX_2 = new PrefixKind("NO_PREFIX", 2), SHA1_3 = new PrefixKind("SHA1", 3),
            SHA256_3 = new PrefixKind("SHA256", 3), SHA512_3 = new PrefixKind("SHA512", 3),
            TINK_4 = new PrefixKind("TINK", 4), CRUNCHY_4 = new PrefixKind("CRUNCHY", 4),
            NO_PREFIX_4 = new PrefixKind("NO_PREFIX", 4), SHA1_5 = new PrefixKind("SHA1", 5),
            SHA256_5 = new PrefixKind("SHA256", 5), SHA512_5 = new PrefixKind("SHA512", 5),
            TINK_6 = new PrefixKind("TINK", 6), CRUNCHY_6 = new PrefixKind("CRUNCHY", 6),
            NO_PREFIX_6 = new PrefixKind("NO_PREFIX", 6), TINK_7 = new PrefixKind("TINK", 7),
            CRUNCHY_7 = new PrefixKind("CRUNCHY", 7), NO_PREFIX_7 = new PrefixKind("NO_PREFIX", 7),
            TINK_8 = new PrefixKind("TINK", 8), CRUNCHY_8 = new PrefixKind("CRUNCHY", 8),
            NO_PREFIX_8 = new PrefixKind("NO_PREFIX", 8), ENABLED_9 = new PrefixKind("ENABLED", 9),
            DISABLED_9 = new PrefixKind("DISABLED", 9), DESTROYED_9 = new PrefixKind("DESTROYED", 9),
            TINK_10 = new PrefixKind("TINK", 10), NO_PREFIX_10 = new PrefixKind("NO_PREFIX", 10),
            ASSUME_AES_GCM_11 = new PrefixKind("ASSUME_AES_GCM", 11),
            ASSUME_XCHACHA20POLY1305_11 = new PrefixKind("ASSUME_XCHACHA20POLY1305", 11),
            ASSUME_CHACHA20POLY1305_11 = new PrefixKind("ASSUME_CHACHA20POLY1305", 11),
            ASSUME_AES_CTR_HMAC_11 = new PrefixKind("ASSUME_AES_CTR_HMAC", 11),
            ASSUME_AES_EAX_11 = new PrefixKind("ASSUME_AES_EAX", 11),
            ASSUME_AES_GCM_SIV_11 = new PrefixKind("ASSUME_AES_GCM_SIV", 11),
            TINK_12 = new PrefixKind("TINK", 12), NO_PREFIX_12 = new PrefixKind("NO_PREFIX", 12),
            TINK_13 = new PrefixKind("TINK", 13), NO_PREFIX_13 = new PrefixKind("NO_PREFIX", 13),
            TINK_14 = new PrefixKind("TINK", 14), CRUNCHY_14 = new PrefixKind("CRUNCHY", 14),
            NO_PREFIX_14 = new PrefixKind("NO_PREFIX", 14);
}
