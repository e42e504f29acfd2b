/*
 * Starts a media upload when called with the media bytes and an optional label. It returns at once
 * if an upload is already running, or if a video is empty or over the size limit. Otherwise it
 * marks the upload busy, primes the preview, flag and progress states, and takes the name, body
 * and tag from the captured states. It then hands everything, with progress and completion
 * callbacks, to ChatViewModel.sendMedia.
 */
package zion.internal;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import com.bravirel.app.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaUploadAction implements Function2 {
   public final ChatViewModel controller;
   public final Context context;
   public final MutableState isUploading;
   public final MutableState isVideo;
   public final MutableState previewState;
   public final MutableState flagState;
   public final MutableState progressState;
   public final MutableState titleState;
   public final MutableState bodyState;
   public final MutableState tagState;
   public final MutableState resultState;
   public final MutableState errorState;
   public final MutableState completionState;
   public final Uri uri;

   public MediaUploadAction(
         ChatViewModel controller,
         Context context,
         Uri uri,
         MutableState isUploading,
         MutableState isVideo,
         MutableState previewState,
         MutableState flagState,
         MutableState progressState,
         MutableState titleState,
         MutableState bodyState,
         MutableState tagState,
         MutableState resultState,
         MutableState errorState,
         MutableState completionState
   ) {
      this.controller = controller;
      this.context = context;
      this.uri = uri;
      this.isUploading = isUploading;
      this.isVideo = isVideo;
      this.previewState = previewState;
      this.flagState = flagState;
      this.progressState = progressState;
      this.titleState = titleState;
      this.bodyState = bodyState;
      this.tagState = tagState;
      this.resultState = resultState;
      this.errorState = errorState;
      this.completionState = completionState;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      byte[] bytes = (byte[])first;
      String label = (String)second;
      MutableState uploading = this.isUploading;
      boolean busy = (java.lang.Boolean)uploading.getValue();
      Unit unit = Unit.INSTANCE;
      // The busy flag blocks a second upload until isUploading is set back to false.
      if (busy) {
         return unit;
      } else {
         MutableState video = this.isVideo;
         if ((java.lang.Boolean)video.getValue()) {
            // Only videos require bytes; for other media, null or empty bytes still reach
            // sendMedia.
            if (bytes == null || bytes.length == 0) {
               return unit;
            }

            // Videos are limited to 100 MiB.
            if (bytes.length > 100*1024*1024) {
               Context ctx = this.context;
               String message = ctx.getString(R.string.error_media_video_limit);
               message.getClass();
               this.controller.setStatusMessage(message);
               return unit;
            }
         }

         // This is set before sending, so repeated calls during the upload hit the busy check
         // above.
         uploading.setValue(true);
         MutableState preview = this.previewState;
         Boolean previewValue = (java.lang.Boolean)video.getValue();
         previewValue.getClass();
         preview.setValue(previewValue);
         MutableState flag = this.flagState;
         Boolean flagValue = (java.lang.Boolean)video.getValue();
         flagValue.getClass();
         flag.setValue(flagValue);
         MutableState progress = this.progressState;
         boolean resetProgress = (java.lang.Boolean)this.isVideo.getValue();
         // Video uploads restart progress at 0; other media keep the current progress value.
         progress.setValue(resetProgress ? Integer.valueOf(0) : (Integer)progress.getValue());

         MutableState title = this.titleState;
         // A non-null label takes priority over the title state for the name, yet sendMedia also
         // receives the raw label.
         String name = label == null ? (String)title.getValue() : label;

         MutableState body = this.bodyState;
         String text = StringUtils.trim((String)body.getValue()).toString();
         MutableState tag = this.tagState;
         String tagValue = (String)tag.getValue();
         // The progress callback holds the progress state, and the completion callback holds every
         // state this upload set, including isUploading.
         ContactsAction progressCallback = new ContactsAction(progress, 6);
         MediaPreviewStateAction doneCallback = new MediaPreviewStateAction(
            uploading, progress, preview, flag, this.resultState, title, tag, this.errorState, this.completionState, video, body, 1
         );
         this.controller.sendMedia(this.uri, name, text, tagValue, bytes, label, progressCallback, doneCallback);
         return unit;
      }
   }
}
