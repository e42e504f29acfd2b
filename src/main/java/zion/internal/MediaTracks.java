/*
 * Groups audio and video track readers in one of two forms, chosen by kind. Kind 1 takes lists of
 * readers and prepares each inactive one. When no reader in a list has that list's track type, the
 * list is replaced by EmptyItems.INSTANCE and the dropped readers are recorded in decodedTracks.
 * Audio readers that lack only their own track are swapped for a MediaFormat2Reader of the same
 * duration. Kind 0 wraps a TrackPipeline, and its hasTrackType reads the state selection that a
 * MediaTrackHandler keeps in source.
 */
package zion.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaTracks implements TrackSource {

    /**
     * With kind 0 the fields are reused: audioTracks holds the pipeline, decodedTracks the lazy
     * value returned for ordinal 0, and videoTracks the one for ordinal 1.
     */
    public final int kind;
    public final Object audioTracks;
    public final Serializable decodedTracks;
    public final Object videoTracks;

    public MediaTracks(TrackInputs inputs) {
        this.kind = 1;
        final ArrayList videoTracks = inputs.videoSources;
        final ArrayList audioTracks = inputs.audioSources;
        // getClass() makes a missing list fail with a NullPointerException before any work is
        // done.
        videoTracks.getClass();
        audioTracks.getClass();
        prepareList(videoTracks);
        prepareList(audioTracks);
        this.decodedTracks = new ArrayList();

        int videoTrackCount = 0;
        if (!videoTracks.isEmpty()) {
            final int size = videoTracks.size();
            for (int i = 0; i < size; i++) {
                // Counts the readers that report a video format. The list is kept whole as soon as
                // one does, so readers lacking video stay in it.
                videoTrackCount +=
                        ((TrackReader) videoTracks.get(i)).getFormat(MediaType2.VIDEO) != null ? 1 : 0;
            }
        }
        final Object emptyTracks = EmptyItems.INSTANCE;
        Object videoResult = videoTracks;
        if (videoTrackCount == 0) {
            // No source has a video track: all of them are dropped
            ((ArrayList) this.decodedTracks).addAll(videoTracks);
            videoResult = emptyTracks;
        } else {
            videoTracks.size();
        }
        this.videoTracks = videoResult;

        int audioTrackCount = 0;
        if (!audioTracks.isEmpty()) {
            final int size = audioTracks.size();
            for (int i = 0; i < size; i++) {
                audioTrackCount +=
                        ((TrackReader) audioTracks.get(i)).getFormat(MediaType2.AUDIO) != null ? 1 : 0;
            }
        }
        Object audioResult = audioTracks;
        if (audioTrackCount == 0) {
            ((ArrayList) this.decodedTracks).addAll(audioTracks);
            audioResult = emptyTracks;
        } else if (audioTrackCount != audioTracks.size()) {
            // Sources without an audio track are replaced by a stand-in reader
            final List<TrackReader> decodedAudioTracks = new ArrayList<>(audioTracks.size());
            final int size = audioTracks.size();
            for (int i = 0; i < size; i++) {
                TrackReader reader = (TrackReader) audioTracks.get(i);
                // Each replaced reader is recorded in decodedTracks, and its replacement takes the
                // same position, so list positions still match the original sources.
                if (reader.getFormat(MediaType2.AUDIO) == null) {
                    final TrackReader replacement = new MediaFormat2Reader(reader.getDurationUs());
                    ((ArrayList) this.decodedTracks).add(reader);
                    reader = replacement;
                }
                decodedAudioTracks.add(reader);
            }
            audioResult = decodedAudioTracks;
        }
        this.audioTracks = audioResult;
    }

    public MediaTracks(TrackPipeline host) {
        this.kind = 0;
        this.audioTracks = host;
        // Each loader is wrapped in a LazyValue, which getTrack reads through getValue.
        this.decodedTracks = new LazyValue(new TrackFormatLoader(host, 0));
        this.videoTracks = new LazyValue(new TrackFormatLoader(host, 1));
    }

    @Override
    public Object getVideoTracks() {
        // The cast on the result depends on kind: a single TrackFormat for kind 0, and a List
        // otherwise.
        switch (this.kind) {
            case 0:
                return (TrackFormat) TrackUtils.lookupTrack(this, MediaType2.VIDEO);
            default:
                return (List) TrackUtils.lookupTrack(this, MediaType2.VIDEO);
        }
    }

    @Override
    public Object getAudioTracks() {
        switch (this.kind) {
            case 0:
                return (TrackFormat) TrackUtils.lookupTrack(this, MediaType2.AUDIO);
            default:
                return (List) TrackUtils.lookupTrack(this, MediaType2.AUDIO);
        }
    }

    public void prepareList(ArrayList list) {
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final TrackReader r = (TrackReader) list.get(i);
            r.isActive();
            final String s = r.toString();
            // Only inactive readers are prepared, so no reader is prepared twice here.
            if (!r.isActive()) {
                r.prepare();
            }
        }
    }

    public void prepareTracks(List list) {
        for (TrackReader r : (Iterable<TrackReader>) list) {
            r.isActive();
            final String s = r.toString();
            // The inverse of prepareList: only active readers are released.
            if (r.isActive()) {
                r.release();
            }
        }
    }

    @Override
    public Iterator iterator() {
        return TrackUtils.trackIterator(this);
    }

    @Override
    public boolean hasTrackType(MediaType2 type) {
        switch (this.kind) {
            case 0:
                // For kind 0 a type counts as present only when the pipeline's track handler holds
                // the COMPRESSING state for it.
                return ((TrackSelection) ((MediaTrackHandler) ((TrackPipeline) this.audioTracks).trackHandler).source)
                                .getTrack(type)
                        == TrackState.COMPRESSING;
            default:
                // For kind 1 a type is present when its list is non-empty.
                return !getTracks(type).isEmpty();
        }
    }

    public List getTracks(MediaType2 type) {
        List tracks;
        // Only kind 1 stores lists in these fields. Other types go to BranchErrors.noMatch(), and
        // null is returned if that call comes back.
        switch (type) {
            case AUDIO:
                tracks = (List) this.audioTracks;
                break;
            case VIDEO:
                tracks = (List) this.videoTracks;
                break;
            default:
                BranchErrors.noMatch();
                return null;
        }
        return tracks;
    }

    @Override
    public Object getTrack(MediaType2 type) {
        final Object track;
        switch (this.kind) {
            case 0:
                final int ordinal = type.ordinal();
                TrackFormat value;
                // Ordinal 0 reads decodedTracks and ordinal 1 reads videoTracks; any other ordinal
                // goes to BranchErrors.noMatch().
                if (ordinal != 0) {
                    if (ordinal == 1) {
                        value = (TrackFormat) ((LazyValue) this.videoTracks).getValue();
                    } else {
                        BranchErrors.noMatch();
                        value = null;
                    }
                } else {
                    value = (TrackFormat) ((LazyValue) this.decodedTracks).getValue();
                }
                track = value;
                break;
            default:
                track = getTracks(type);
        }
        return track;
    }

    public Object getVideo() {
        return getTrack(MediaType2.VIDEO);
    }

    public Object getAudio() {
        return getTrack(MediaType2.AUDIO);
    }
}
