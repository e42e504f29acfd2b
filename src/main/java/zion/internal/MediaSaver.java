package zion.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Saves the bytes either to Downloads/ZION (asFile) or to Pictures/ZION. Returns the saved Uri, or
 * null on any failure, together with the chosen mime type.
 */
public final class MediaSaver extends AbstractSuspendLambda implements kotlin.jvm.functions.Function2 {
   public final boolean $asFile;
   public final Context $context;
   public final byte[] $data;
   public final ZionMessage $message;
   public final String $suggestedName;

   public MediaSaver(boolean $asFile, Context $context, byte[] $data, ZionMessage $message, String $suggestedName, Continuation $completion) {
      super(2, $completion);
      this.$asFile = $asFile;
      this.$context = $context;
      this.$data = $data;
      this.$message = $message;
      this.$suggestedName = $suggestedName;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new MediaSaver(this.$asFile, this.$context, this.$data, this.$message, this.$suggestedName, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((MediaSaver)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultUtils.throwOnFailure($result);
      SaveResult result;
      if (this.$asFile) {
         String mediaMime = this.$message.getMediaMime();
         // Empty data writes nothing and reports a null Uri.
         if (this.$data.length == 0) {
            result = new SaveResult(null, "application/octet-stream");
         } else {
            String mimeType = MediaNames.resolveMime(mediaMime, this.$data);
            String fileName = MediaNames.buildFileName(this.$suggestedName, mimeType, this.$data);
            Context appContext = this.$context.getApplicationContext();
            int sdk = Build.VERSION.SDK_INT;
            Uri savedUri = null;
            // API 29 and above go through MediaStore. Older versions write directly into the
            // public Downloads directory.
            if (sdk >= 29) {
               ContentValues values = new ContentValues();
               values.put("_display_name", fileName);
               values.put("mime_type", mimeType);
               values.put("relative_path", Environment.DIRECTORY_DOWNLOADS + "/ZION");
               if (sdk >= 29) {
                  // The row stays pending until all bytes are written. It is published (is_pending
                  // 0) only after a complete write.
                  values.put("is_pending", 1);
               }
               ContentResolver resolver = appContext.getContentResolver();
               Uri inserted = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
               if (inserted != null) {
                  boolean written = false;
                  try {
                     // A null stream leaves written false, so the inserted row is deleted below.
                     OutputStream stream = resolver.openOutputStream(inserted, "w");
                     if (stream != null) {
                        try {
                           stream.write(this.$data);
                           stream.flush();
                        } catch (Throwable e) {
                           // Closes the stream before rethrowing. The outer catch then turns any
                           // write failure into written = false.
                           ResultUtils.closeFinally(stream, e);
                           throw e;
                        }
                        stream.close();
                        written = true;
                     }
                  } catch (Throwable e) {
                     written = false;
                  }
                  if (!written) {
                     try {
                        // Removes the empty or partial row. A failed delete is ignored, and
                        // savedUri stays null either way.
                        resolver.delete(inserted, null, null);
                     } catch (Throwable ignored) {
                     }
                  } else {
                     if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues published = new ContentValues();
                        published.put("is_pending", 0);
                        resolver.update(inserted, published, null, null);
                     }
                     savedUri = inserted;
                  }
               }
            } else {
               // If the folder neither exists nor can be created, nothing is written and savedUri
               // stays null.
               File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ZION");
               if (dir.exists() || dir.mkdirs()) {
                  File file = new File(dir, fileName);
                  boolean written;
                  try {
                     kotlin.io.FilesKt.writeBytes(file, this.$data);
                     written = true;
                  } catch (Throwable e) {
                     written = false;
                  }
                  if (written) {
                     MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, new MediaScanListener());
                     savedUri = Uri.fromFile(file);
                  }
               }
            }
            result = new SaveResult(savedUri, mimeType);
         }
      } else {
         String mediaMime = this.$message.getMediaMime();
         String mimeType = "image/jpeg";
         // Empty data returns a null Uri and the default image/jpeg type.
         if (this.$data.length == 0) {
            result = new SaveResult(null, "image/jpeg");
         } else {
            boolean isGif;
            // A declared image/gif type wins. Otherwise the header bytes decide.
            if (mediaMime != null && StringUtils.trim(mediaMime).toString().equalsIgnoreCase("image/gif")) {
               isGif = true;
            } else {
               // "GIF87a" or "GIF89a" header
               isGif = this.$data.length >= 6 && this.$data[0] == 71 && this.$data[1] == 73 && this.$data[2] == 70
                     && this.$data[3] == 56 && (this.$data[4] == 55 || this.$data[4] == 57) && this.$data[5] == 97;
            }
            if (isGif) {
               mimeType = "image/gif";
            } else if (mediaMime != null && !StringUtils.isBlank(StringUtils.trim(mediaMime).toString())) {
               mimeType = StringUtils.trim(mediaMime).toString();
            }
            // Only png, webp and gif get their own extension. Any other type, e.g. image/heic, is
            // saved as image/heic with a .jpg name.
            String extension = isGif ? "gif" : CoroutineUtils.areEqual(mimeType, "image/png") ? "png" : CoroutineUtils.areEqual(mimeType, "image/webp") ? "webp" : "jpg";
            // The name is ZION_yyyyMMdd_HHmmss.ext in local time, so two saves in the same second
            // get the same name. Locale.US keeps the digits ASCII.
            String fileName = "ZION_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "." + extension;
            Context appContext = this.$context.getApplicationContext();
            int sdk = Build.VERSION.SDK_INT;
            Uri savedUri;
            if (sdk >= 29) {
               ContentValues values = new ContentValues();
               values.put("_display_name", fileName);
               values.put("mime_type", mimeType);
               values.put("relative_path", Environment.DIRECTORY_PICTURES + "/ZION");
               if (sdk >= 29) {
                  values.put("is_pending", 1);
               }
               ContentResolver resolver = appContext.getContentResolver();
               savedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
               if (savedUri != null) {
                  boolean written = false;
                  try {
                     OutputStream stream = resolver.openOutputStream(savedUri, "w");
                     if (stream != null) {
                        try {
                           stream.write(this.$data);
                           stream.flush();
                        } catch (Throwable e) {
                           ResultUtils.closeFinally(stream, e);
                           throw e;
                        }
                        stream.close();
                        written = true;
                     }
                  } catch (Throwable e) {
                     written = false;
                  }
                  if (written) {
                     if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues published = new ContentValues();
                        published.put("is_pending", 0);
                        resolver.update(savedUri, published, null, null);
                     }
                  } else {
                     try {
                        resolver.delete(savedUri, null, null);
                     } catch (Throwable ignored) {
                     }
                     // After a failed write the row is deleted, so the caller must not receive its
                     // Uri.
                     savedUri = null;
                  }
               }
            } else {
               savedUri = null;
               File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ZION");
               if (dir.exists() || dir.mkdirs()) {
                  File file = new File(dir, fileName);
                  boolean written;
                  try {
                     kotlin.io.FilesKt.writeBytes(file, this.$data);
                     written = true;
                  } catch (Throwable e) {
                     written = false;
                  }
                  if (written) {
                     MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, new String[]{mimeType}, new MediaScanListener());
                     // After writing, this also inserts a MediaStore row for the file path. If
                     // that insert returns null, the plain file Uri is returned instead.
                     ContentValues values = new ContentValues();
                     values.put("_data", file.getAbsolutePath());
                     values.put("mime_type", mimeType);
                     values.put("_display_name", fileName);
                     Uri inserted = appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                     savedUri = inserted == null ? Uri.fromFile(file) : inserted;
                  }
               }
            }
            result = new SaveResult(savedUri, mimeType);
         }
      }

      return result;
   }
}
