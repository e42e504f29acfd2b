/*
 * Bundles many unrelated callback interfaces into one class: each instance stores a target object
 * and an id, and each callback casts the target to the type it needs and delegates to it. Only
 * write and invoke read the id, switching on it to choose a branch; every other callback ignores
 * it. Each id must be paired with a matching target, because a wrong pairing fails with
 * ClassCastException only when the callback fires. send is the largest path, posting a
 * gzip-compressed JSON batch over HTTP and turning the outcome into a BackendResponse.
 */
package zion.internal;

import android.content.ClipData;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MetadataImageReader;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.resolutionselector.ResolutionFilter;
import androidx.camera.view.CameraController;
import androidx.camera.view.PreviewView;
import androidx.camera.view.RotationProvider;
import androidx.camera.view.impl.ZoomGestureDetector;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.FocusFinderCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class MultiListenerAdapter implements ExceptionSink, RotationProvider.Listener, BitrateModeRanker,
        ValueListener, SegmentFactory, TimestampScaler, ScoreExtractor,
        FocusFinderCompat.UserSpecifiedFocusComparator.NextFocusGetter, ImageAnalysis.Analyzer, ResolutionFilter,
        Invokable, SampleWriter, ImageReaderProxy.OnImageAvailableListener, OnSuccessListener, OnCompleteListener,
        ZoomGestureDetector.OnZoomGestureListener, ContentCommitListener {
    // Selects which of the shared callback behaviours this instance runs.
    public final int classId;
    /**
     * Holds the target every callback casts and delegates to; its static type is Object, so the
     * type is checked only at each cast.
     */
    public final Object setTitle;

    public MultiListenerAdapter(Object target, int classId) {
        this.classId = classId;
        this.setTitle = target;
    }

    /**
     * Sets the same two fields as the constructor above; the marker argument is not stored.
     */
    public MultiListenerAdapter(OverloadMarker marker, Object target, int classId) {
        this.classId = classId;
        this.setTitle = target;
    }

    @Override
    public void post(WrappedException exception) {
        CallbackOwner owner = ((TaskCallbacks) this.setTitle).owner;
        // The exception is handed to the owner's executor, so the work runs on that executor's
        // thread rather than on the caller's.
        owner.executor.execute(new TaskRunnable(17, owner, exception));
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        ImageAnalysis.c((ImageAnalysis.Analyzer) this.setTitle, imageProxy);
    }

    @Override
    public int rankBitrateMode(MediaCodecInfo mediaCodecInfo) {
        // The MIME type comes from setTitle, so one instance ranks codecs for a single type.
        String mimeType = (String) this.setTitle;
        ArrayListMultimap encoders = EncoderUtils.encodersByMimeType;
        // Bitrate mode 1 is MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR.
        return !mediaCodecInfo.getCapabilitiesForType(mimeType).getEncoderCapabilities().isBitrateModeSupported(1)
                ? Integer.MAX_VALUE : 0;
    }

    @Override
    public void notifyValue(Object value) {
        // The handler is read from the State on every call, so a handler swapped into the State
        // receives the next value.
        ValueHandler handler = (ValueHandler) ((State) this.setTitle).getValue();
        handler.invoke(value);
    }

    @Override
    public ImmutableList createSegments(int rendererIndex, TrackSet trackSet, int[] formatSupports) {
        SelectionParameters parameters = (SelectionParameters) this.setTitle;
        ImmutableList.Builder builder = ImmutableList.builder();
        // Builds one TrackSegment per track, pairing track i with formatSupports[i];
        // formatSupports needs at least trackSet.length entries or the loop throws
        // ArrayIndexOutOfBoundsException, and an empty set gives an empty list.
        for (int trackIndex = 0; trackIndex < trackSet.length; trackIndex++) {
            builder.add(new TrackSegment(rendererIndex, trackSet, trackIndex, parameters, formatSupports[trackIndex]));
        }
        return builder.build();
    }

    @Override
    public long scaleTimestamp(long timeUs) {
        CodecState metadata = (CodecState) this.setTitle;
        // Multiplying before dividing keeps precision when converting microseconds to a sample
        // index: timeUs 500000 at sampleRate 44100 gives 22050, and the result is bounded by 0 and
        // totalSamples - 1.
        return MathUtils.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L);
    }

    @Override
    public int extract(Object obj) {
        TrackFormat format = (TrackFormat) this.setTitle;
        CodecInfo codecInfo = (CodecInfo) obj;
        // Scores 1 only when the codec's MIME type matches the format's sample MIME type or its
        // alternative type and the codec also reports the format as supported; every other case
        // scores 0.
        return (!(codecInfo.mimeType.equals(format.sampleMimeType)
                || codecInfo.mimeType.equals(FormatIds.getAlternativeMimeType(format)))
                || !codecInfo.isFormatSupported(format, false)) ? 0 : 1;
    }

    /**
     * Writes the request body as gzip-compressed JSON, then reads the status: a 301, 302 or 307
     * returns the Location, any other non-200 code returns that code alone, and a 200 returns the
     * wait time parsed from the body.
     */
    public BackendResponse send(BackendRequest request) throws IOException {
        TransportBackend backend = (TransportBackend) this.setTitle;
        URL url = (URL) request.url;
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from the
        // backend.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Automatic redirects are off so that the redirect codes below reach this method and are
        // returned to the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.apiKey;
        // The API key header is added only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream closes first and writes its trailer
        // before the connection's output stream is closed.
        try (OutputStream outputStream = connection.getOutputStream();
                OutputStream stream = new GZIPOutputStream(outputStream)) {
            ObjectHolder encoder = backend.dataEncoder;
            LogBatch body = (LogBatch) request.requestBody;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            EncoderConfig config = (EncoderConfig) encoder.value;
            JsonEncoderContext context = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders,
                    config.fallbackEncoder, config.ignoreNullValues);
            // The writer must be flushed while the gzip stream is still open; characters left in
            // its buffer would otherwise never be compressed or sent.
            context.add(body);
            context.close();
            context.writer.flush();
        } catch (ConnectException | UnknownHostException e) {
            Logging.error("CctTransportBackend");
            return new BackendResponse(500, null, 0L);
        } catch (EncodingFailedException | IOException e) {
            Logging.error("CctTransportBackend");
            return new BackendResponse(400, null, 0L);
        }
        // The response code is read only after the body has been fully written and its streams
        // closed.
        int responseCode = connection.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode);
        }
        Logging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        Logging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // Redirects hand the new location back to the caller instead of following it.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new BackendResponse(responseCode, new URL(connection.getHeaderField("Location")), 0L);
        }
        if (responseCode != 200) {
            // Error responses carry no redirect URL and a wait time of 0.
            return new BackendResponse(responseCode, null, 0L);
        }
        // The body is wrapped in a GZIPInputStream only when the server labels it gzip; otherwise
        // it is read as is.
        try (InputStream inputStream = connection.getInputStream();
                InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                        ? new GZIPInputStream(inputStream) : inputStream) {
            long nextRequestMillis =
                    ServerResponse.parse(new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
            // The wait time taken from the server's JSON is passed back, so the caller can delay
            // its next request.
            return new BackendResponse(responseCode, null, nextRequestMillis);
        }
    }

    @Override
    public View get(View view, View view2) {
        return FocusFinderCompat.a((FocusFinderCompat) this.setTitle, view, view2);
    }

    public void write(long timeUs, ParsableBytes buffer) {
        // Only classId 18 reads the outputs from a SeiExtractor; every other id treats setTitle as
        // a CaptionSeiReader.
        switch (this.classId) {
            case 18:
                ClientHolder.consume(timeUs, buffer, ((SeiExtractor) this.setTitle).outputs);
                break;
            default:
                ClientHolder.consume(timeUs, buffer, (SampleOutput[]) ((CaptionSeiReader) this.setTitle).outputs);
                break;
        }
    }

    @Override
    public List filter(List list, int rotation) {
        return ImageAnalysis.d((Size) this.setTitle, list, rotation);
    }

    /**
     * The classId cases pair as follows: 4 sets an error, 5 shifts a cell, 10 to 13 act on a
     * LayoutElement, and any other id, including 15, takes the default branch.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.classId) {
            case 4:
                ((Cell) obj).error = (ErrorCodeException) this.setTitle;
                break;
            case 5:
                Offset offset = (Offset) this.setTitle;
                Cell cell = (Cell) obj;
                // The cell moves by the offset, so a cell at (10, 20) with offset left 3 and top 4
                // ends at (13, 24).
                cell.x += offset.left;
                cell.y += offset.top;
                break;
            case 10:
                ((LayoutElement) obj).attach((ElementState) this.setTitle);
                break;
            case 11:
                ((LayoutElement) obj).apply((ModifierChain) this.setTitle);
                break;
            case 12:
                VideoSurfaceCallback videoSurfaceCallback = (VideoSurfaceCallback) this.setTitle;
                ((LayoutElement) obj).attach(videoSurfaceCallback.owner.element);
                break;
            case 13:
                ((LayoutElement) obj).link((LinkTarget) this.setTitle);
                break;
            default:
                SourceHolder sourceHolder = (SourceHolder) this.setTitle;
                ((CancellableLatch) obj).getClass();
                // Needs at least one sequence whose first entry holds at least one item, or get(0)
                // throws.
                MediaItemConfig config = ((SequenceItem) ((ItemSequence) ((ExportComposition) sourceHolder.source)
                        .sequences.get(0)).items.get(0)).config;
                break;
        }
    }

    @Override
    public boolean onCommitContent(InputPayload inputPayload, int flags, Bundle bundle) {
        SelectionView selectionView = (SelectionView) this.setTitle;
        // Flag 1 asks for a read permission grant on the content URI.
        if ((flags & 1) != 0) {
            // If the permission request throws, the content is rejected and false is returned
            // before anything is delivered.
            try {
                ((InputContentInfo) inputPayload.content.value).requestPermission();
            } catch (Exception e) {
                return false;
            }
            InputContentInfo contentInfo = (InputContentInfo) inputPayload.content.value;
            // A copy is made so the caller's bundle is never changed when the content info is
            // added.
            bundle = bundle == null ? new Bundle() : new Bundle(bundle);
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }
        ClipData clipData = new ClipData(((InputContentInfo) inputPayload.content.value).getDescription(),
                new ClipData.Item(((InputContentInfo) inputPayload.content.value).getContentUri()));
        // Source 2 marks the content as coming from an input method.
        ContentInfoBuilder builder;
        // From API 31 the platform builder is used; older releases fill the compat builder's clip
        // and source fields directly.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new PlatformContentInfoBuilder(clipData, 2);
        } else {
            CompatContentInfoBuilder compatBuilder = new CompatContentInfoBuilder();
            builder = compatBuilder;
            compatBuilder.clip = clipData;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(((InputContentInfo) inputPayload.content.value).getLinkUri());
        builder.setExtras(bundle);
        // The method returns true only when performReceiveContent returns null.
        return ContentReceiver.performReceiveContent(selectionView, builder.build()) == null;
    }

    @Override
    public void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        MetadataImageReader.b((MetadataImageReader) this.setTitle, imageReaderProxy);
    }

    @Override
    public void onComplete(Task task) {
        ((ImageProxy) this.setTitle).close();
    }

    @Override
    public void onRotationChanged(int rotation) {
        CameraController.b((CameraController) this.setTitle, rotation);
    }

    @Override
    public void onSuccess(Object obj) {
        ((ResultHandler) this.setTitle).invoke(obj);
    }

    @Override
    public boolean onZoomEvent(ZoomGestureDetector.ZoomEvent zoomEvent) {
        return PreviewView.a((PreviewView) this.setTitle, zoomEvent);
    }

    /**
     * classId 15 has no named case in invoke, so it reaches the default branch, which is the one
     * that casts setTitle to SourceHolder; options is not stored.
     */
    public MultiListenerAdapter(SourceHolder sourceHolder, Options options) {
        this.classId = 15;
        this.setTitle = sourceHolder;
    }
}
