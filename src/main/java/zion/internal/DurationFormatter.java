package zion.internal;

import java.util.Locale;

public final class DurationFormatter {
    public static final int $stable = 0;
    public static final DurationFormatter INSTANCE = new DurationFormatter();

    /**
     * Negative durations are clamped, so they show as "⏱ 0s".
     */
    public static String formatWithIcon(long durationMs) {
        return "⏱ " + formatDuration(Math.max(0L, durationMs));
    }

    /**
     * Returns 0 when the end time is null, non-positive or already past; for example, an end time
     * 90000 ms ahead gives 90000.
     */
    public static long remainingMillis(DurationFormatter formatter, Long endsAtMs) {
        Long now = Long.valueOf(System.currentTimeMillis());
        if (now.longValue() <= 0) {
            now = null;
        }
        long longValue = now != null ? now.longValue() : System.currentTimeMillis();
        Long positiveOrNull = positiveOrNull(endsAtMs);
        Long remaining = positiveOrNull != null ? Long.valueOf(positiveOrNull.longValue() - longValue) : null;
        if (remaining == null || remaining.longValue() < 0) {
            remaining = null;
        }
        return remaining != null ? remaining.longValue() : 0L;
    }

    /**
     * Sub-second remainders are truncated, so 999 ms gives "0s". Days drop the seconds, as in "1g
     * 2h 3m", and 3725000 ms gives "01:02:05".
     */
    public static String formatDuration(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        if (ms <= 0) {
            return "0s";
        }
        long totalSeconds = ms / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (totalSeconds >= 86400) {
            return days + "g " + hours + "h " + minutes + "m";
        }
        if (totalSeconds >= 3600) {
            // A fixed locale keeps the padded digits from following the device default.
            String format = String.format(Locale.ITALY, "%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
            return format;
        }
        if (totalSeconds >= 60) {
            return minutes + "m " + seconds + "s";
        }
        return seconds + "s";
    }

    /**
     * Null, zero and negative values all become null.
     */
    public static Long positiveOrNull(Long l) {
        if (l != null && l.longValue() > 0) {
            return l;
        }
        return null;
    }
}
