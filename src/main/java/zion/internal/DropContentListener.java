/*
 * Handles content dropped or pasted into a TextFieldView. It splits the incoming payload into
 * items that carry a uri and the rest, tries to turn the uri items into a MediaData attachment,
 * and hands the non-uri remainder back to the caller. The State fields are read on each call, so
 * the latest switch and callbacks apply. A successful attachment goes to the function in
 * isImageEnabled; if none succeeds, the function in onMediaReceived is told whether a failure
 * happened and whether a document was too large.
 */
package zion.internal;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import androidx.compose.runtime.State;
import androidx.core.view.ContentInfoCompat;

import java.util.ArrayList;

public final class DropContentListener implements WindowInsetsListener {
    public final State acceptsDrops;
    public final State isImageEnabled;
    public final State onMediaReceived;
    public final TextFieldView contentView;

    public DropContentListener(State acceptsDrops, State isImageEnabled, State onMediaReceived, TextFieldView contentView) {
        this.acceptsDrops = acceptsDrops;
        this.isImageEnabled = isImageEnabled;
        this.onMediaReceived = onMediaReceived;
        this.contentView = contentView;
    }

    @Override
    public final ContentInfoCompat onApplyInsets(View view, ContentInfoCompat insets) {
        View contentView = this.contentView;
        // A false value hands the whole payload back unchanged.
        if (!(Boolean) this.acceptsDrops.getValue()) {
            return insets;
        }

        ContentInfoCompat compat = insets;
        ClipData clipData = compat.getClip();
        Pair pair;
        // split the payload into the items carrying a uri and the rest
        if (clipData.getItemCount() == 1) {
            boolean hasUri = clipData.getItemAt(0).getUri() != null;
            // A single item lands wholly on one side, so no partition is needed.
            pair = Pair.create(hasUri ? insets : null, hasUri ? null : insets);
        } else {
            ArrayList uriItems = null;
            ArrayList otherItems = null;
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item.getUri() != null) {
                    if (uriItems == null) {
                        uriItems = new ArrayList<>();
                    }
                    uriItems.add(item);
                } else {
                    if (otherItems == null) {
                        otherItems = new ArrayList<>();
                    }
                    otherItems.add(item);
                }
            }

            Pair split;
            // The split only tells whether both kinds of item exist; partition runs only in the
            // mixed case.
            if (uriItems == null) {
                split = Pair.create(null, clipData);
            } else if (otherItems == null) {
                split = Pair.create(clipData, null);
            } else {
                split = Pair.create(uriItems, otherItems);
            }

            if (split.first == null) {
                pair = Pair.create(null, insets);
            } else if (split.second == null) {
                pair = Pair.create(insets, null);
            } else {
                // each part keeps the source, flags, link uri and extras of the payload
                pair = insets.partition(item -> item.getUri() != null);
            }
        }

        ContentInfoCompat info = (ContentInfoCompat) pair.first;
        ContentInfoCompat remaining = (ContentInfoCompat) pair.second;
        // Items are tried in order. The first that yields an attachment is passed to the function
        // in isImageEnabled and remaining is returned at once, which skips the onMediaReceived
        // report that otherwise follows the loop.
        if (info != null) {
            ClipData clip = info.getClip();
            int itemCount = clip.getItemCount();
            boolean failed = false;
            boolean documentTooLarge = false;
            for (int i = 0; i < itemCount; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    Object result;
                    try {
                        Context context = contentView.getContext();
                        result = EntitlementUtil.Companion.prepareMedia(context, uri, false);
                    } catch (Throwable e) {
                        result = new kotlin.Result.Failure(e);
                    }

                    Throwable throwable = ResultExtractor.exceptionOrNull(result);
                    // A too-large document sets both flags. A media size error, or an
                    // IllegalStateException whose message starts with media_compress_failed, sets
                    // failed. Any other error is ignored and the loop moves on.
                    if (throwable != null) {
                        if (EntitlementUtil.Companion.isDocumentTooLarge(throwable)) {
                            failed = true;
                            documentTooLarge = true;
                        } else if (!EntitlementUtil.Companion.isMediaSizeError(throwable)) {
                            if (throwable instanceof IllegalStateException) {
                                String message = throwable.getMessage();
                                if (message != null && StringUtils.startsWith(message, "media_compress_failed", false)) {
                                    failed = true;
                                }
                            }
                        } else {
                            failed = true;
                        }
                    }

                    // A Failure becomes null, so only a real MediaData value counts as an
                    // attachment.
                    if (result instanceof kotlin.Result.Failure) {
                        result = null;
                    }
                    MediaData attachment = (MediaData) result;
                    if (attachment != null) {
                        ((kotlin.jvm.functions.Function1) this.isImageEnabled.getValue()).invoke(attachment);
                        return remaining;
                    }
                }
            }

            ((kotlin.jvm.functions.Function2) this.onMediaReceived.getValue()).invoke(failed, documentTooLarge);
        }

        // Holds the non-uri part, or null when every item carried a uri.
        return remaining;
    }
}
