package zion.internal;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The end of a send from the media preview (kind 1): every state of the preview goes back to where
 * it started, which closes the preview (the picked item in completionState is cleared).
 */
public final class MediaPreviewStateAction implements Function0 {
   public final MutableState uploading;
   public final MutableState progress;
   public final MutableState preview;
   public final MutableState flag;
   public final MutableState result;
   public final MutableState title;
   public final MutableState tag;
   public final MutableState error;
   public final MutableState completion;
   public final MutableState video;
   public final MutableState body;
   public final int kind;

   public MediaPreviewStateAction(
         MutableState uploading,
         MutableState progress,
         MutableState preview,
         MutableState flag,
         MutableState result,
         MutableState title,
         MutableState tag,
         MutableState error,
         MutableState completion,
         MutableState video,
         MutableState body,
         int kind
   ) {
      this.uploading = uploading;
      this.progress = progress;
      this.preview = preview;
      this.flag = flag;
      this.result = result;
      this.title = title;
      this.tag = tag;
      this.error = error;
      this.completion = completion;
      this.video = video;
      this.body = body;
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      this.uploading.setValue(Boolean.FALSE);
      this.progress.setValue(null);
      this.preview.setValue(Boolean.FALSE);
      this.flag.setValue(Boolean.FALSE);
      this.result.setValue(null);
      this.title.setValue(null);
      this.tag.setValue(null);
      this.error.setValue(Integer.valueOf(0));
      this.completion.setValue(null);
      this.video.setValue(Boolean.FALSE);
      this.body.setValue("");
      return Unit.INSTANCE;
   }
}
