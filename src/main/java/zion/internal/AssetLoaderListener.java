/*
 * Turns player callbacks received during an asset load into LoaderCallback calls that report a
 * duration, a track count or an export failure. onTimelineChanged acts only while the shared
 * MediaPlayerImpl state field is 1, and moves it to 2 or 3 once a non-placeholder window reports
 * its duration. onTracksChanged counts which of track types 1 and 2 are present, starts playback
 * if at least one is, and otherwise fails with code 1001 and a hint when the item resolves to an
 * image. onPlayerError turns the player's numeric code into a name and looks it up in
 * ExportFailure.NAME_TO_ERROR_CODE. RuntimeExceptions in the first two handlers become failure
 * 1000 instead of propagating.
 */
package zion.internal;

import com.google.common.collect.ImmutableMap;

public final class AssetLoaderListener implements ElementWriter {
    /**
     * Shared loader state: its state field gates and records duration reporting, and its player,
     * context and config are read by onTracksChanged.
     */
    public final MediaPlayerImpl state;
    public final LoaderCallback callback;

    public AssetLoaderListener(final MediaPlayerImpl state, final LoaderCallback callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final void onTimelineChanged(final CallbackResult result, final int n) {
        final LoaderCallback callback = this.callback;
        final MediaPlayerImpl state = this.state;
        try {
            // Once a duration has been reported, state is 2 or 3, so later timeline changes return
            // here and the duration goes out at most once per stay in state 1.
            if (state.state != 1) {
                return;
            }
            final TimelineState window = new TimelineState();
            // Only window 0 is inspected; any other windows in the timeline are ignored.
            result.getWindow(0, window);
            // A placeholder window leaves state at 1, so a later timeline update can still report
            // the real duration.
            if (!window.isPlaceholder) {
                long durationMs = window.getDurationMs();
                int state2 = 2;
                // A non-positive duration or this sentinel selects state 3 instead of 2: 5000
                // gives state 2, 0 gives state 3. The raw value is passed to onDuration in both
                // cases.
                if (durationMs <= 0L || durationMs == -9223372036854775807L) {
                    state2 = 3;
                }
                state.state = state2;
                callback.onDuration(durationMs);
                return;
            }
            return;
        }
        catch (RuntimeException ex) {
            // The try also covers callback.onDuration, so an exception thrown by the callback
            // itself is reported back to it as failure 1000.
            callback.onError(ExportFailure.create(1000, ex));
        }
    }

    @Override
    public final void onTracksChanged(final TrackSet p) {
        final LoaderCallback callback = this.callback;
        // Starts as 1 and is cleared below unless the media item resolves to an image MIME type;
        // it only chooses the error message.
        int n3 = 1;
        int n2;
        try {
            // n2 counts how many of types 1 and 2 occur, so it is 0, 1 or 2 whatever the number of
            // groups: both types present gives 2.
            if (p.hasType(1)) {
                n2 = 1;
            }
            else {
                n2 = 0;
            }
            if (p.hasType(2)) {
                ++n2;
            }
            // Every group must be of type 1 or 2; any other type is handed to Checks.failWith, and
            // a RuntimeException raised there ends the method through the catch below before
            // playback starts.
            for (int n4 = 0; n4 < p.groups.size(); ++n4) {
                int n = ((TrackGroupEntry) p.groups.get(n4)).group.type;
                if (n != 1 && n != 2) {
                    Checks.failWith(n, "Unsupported track type: ");
                }
            }
        }
        catch (RuntimeException ex) {
            callback.onError(ExportFailure.create(1000, ex));
            return;
        }
        final MediaPlayerImpl state = this.state;
        try {
            // Playback is switched on only after the track count has been reported, and only when
            // at least one supported type is present.
            if (n2 > 0) {
                callback.onTrackCount(n2);
                state.player.setPlayWhenReady(true);
                return;
            }
            // A null result counts as not an image, so the plain message is used.
            final String a = MimeTypeResolver.resolve(state.context, state.config.mediaItem);
            if (a == null || !MimeTypes.isImage(a)) {
                n3 = 0;
            }
            String s;
            if (n3 != 0) {
                s = "The asset loader has no audio or video track to output. Try setting an image duration on input image MediaItems.";
            }
            else {
                s = "The asset loader has no audio or video track to output.";
            }
            // Both messages use code 1001; only the image-duration hint differs.
            callback.onError(ExportFailure.create(1001, new IllegalStateException(s)));
            return;
        }
        catch (RuntimeException ex) {
            callback.onError(ExportFailure.create(1000, ex));
        }
    }

    @Override
    public final void onPlayerError(final ErrorCodeException ex) {
        // The switch only produces a name; the integer failure code comes from this map at the
        // end.
        final ImmutableMap d = ExportFailure.NAME_TO_ERROR_CODE;
        final int code = ex.code;
        String s;
        // Each known player code maps to a fixed name. Unknown codes of 1000000 or more become
        // "custom error code" and all other unknown ones "invalid error code".
        switch (code) {
            case -104:
                s = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                break;
            case -110:
                s = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                break;
            case -109:
                s = "ERROR_CODE_END_OF_PLAYLIST";
                break;
            case -108:
                s = "ERROR_CODE_SETUP_REQUIRED";
                break;
            case -107:
                s = "ERROR_CODE_SKIP_LIMIT_REACHED";
                break;
            case -106:
                s = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                break;
            case -105:
                s = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                break;
            case -103:
                s = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                break;
            case -102:
                s = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                break;
            case -100:
                s = "ERROR_CODE_DISCONNECTED";
                break;
            case -6:
                s = "ERROR_CODE_NOT_SUPPORTED";
                break;
            case -4:
                s = "ERROR_CODE_PERMISSION_DENIED";
                break;
            case -3:
                s = "ERROR_CODE_BAD_VALUE";
                break;
            case -2:
                s = "ERROR_CODE_INVALID_STATE";
                break;
            case 1000:
                s = "ERROR_CODE_UNSPECIFIED";
                break;
            case 1003:
                s = "ERROR_CODE_TIMEOUT";
                break;
            case 2000:
                s = "ERROR_CODE_IO_UNSPECIFIED";
                break;
            case 2001:
                s = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                break;
            case 2002:
                s = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                break;
            case 2003:
                s = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                break;
            case 2004:
                s = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                break;
            case 2005:
                s = "ERROR_CODE_IO_FILE_NOT_FOUND";
                break;
            case 2006:
                s = "ERROR_CODE_IO_NO_PERMISSION";
                break;
            case 2007:
                s = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                break;
            case 2008:
                s = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                break;
            case 3001:
                s = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                break;
            case 3002:
                s = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                break;
            case 3003:
                s = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                break;
            case 3004:
                s = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                break;
            case 4001:
                s = "ERROR_CODE_DECODER_INIT_FAILED";
                break;
            case 4006:
                s = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                break;
            case 4005:
                s = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                break;
            case 4004:
                s = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                break;
            case 4003:
                s = "ERROR_CODE_DECODING_FAILED";
                break;
            case 4002:
                s = "ERROR_CODE_DECODER_QUERY_FAILED";
                break;
            case 5003:
                s = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                break;
            case 5004:
                s = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                break;
            case 5002:
                s = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                break;
            case 5001:
                s = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                break;
            case 1001:
                s = "ERROR_CODE_REMOTE_ERROR";
                break;
            case 6003:
                s = "ERROR_CODE_DRM_CONTENT_ERROR";
                break;
            case 6006:
                s = "ERROR_CODE_DRM_SYSTEM_ERROR";
                break;
            case 6002:
                s = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                break;
            case 6004:
                s = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                break;
            case 6001:
                s = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                break;
            case 6007:
                s = "ERROR_CODE_DRM_DEVICE_REVOKED";
                break;
            case 6008:
                s = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                break;
            case 6005:
                s = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                break;
            case 1004:
                s = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                break;
            case 1002:
                s = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                break;
            case 6000:
                s = "ERROR_CODE_DRM_UNSPECIFIED";
                break;
            case 7001:
                s = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                break;
            case 7000:
                s = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                break;
            default:
                if (code >= 1000000) {
                    s = "custom error code";
                }
                else {
                    s = "invalid error code";
                }
                break;
        }
        // Any name missing from the map falls back to 1000. For example, 2005 becomes
        // "ERROR_CODE_IO_FILE_NOT_FOUND" and then whatever code the map holds for that name, or
        // 1000 if it has none.
        final Integer s3 = (Integer) d.getOrDefault(s, 1000);
        final int intValue = s3;
        // The player's exception is passed as the cause. There is no try here, so an exception
        // from the callback propagates.
        this.callback.onError(ExportFailure.create(intValue, ex));
    }
}
