package zion.internal;

import android.content.ClipData;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.View;

import androidx.compose.runtime.State;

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
    public final ContentPayload onApplyInsets(View view, ContentPayload insets) {
        View contentView = this.contentView;
        if (!(Boolean) this.acceptsDrops.getValue()) {
            return insets;
        }

        ContentPayloadCompat compat = insets.compat;
        ClipData clipData = compat.getClip();
        Pair pair;
        // split the payload into the items carrying a uri and the rest
        if (clipData.getItemCount() == 1) {
            boolean hasUri = clipData.getItemAt(0).getUri() != null;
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
            if (uriItems == null) {
                split = Pair.create(null, clipData);
            } else if (otherItems == null) {
                split = Pair.create(clipData, null);
            } else {
                split = Pair.create(ContentPayload.buildClip(clipData.getDescription(), uriItems),
                        ContentPayload.buildClip(clipData.getDescription(), otherItems));
            }

            if (split.first == null) {
                pair = Pair.create(null, insets);
            } else if (split.second == null) {
                pair = Pair.create(insets, null);
            } else {
                int sdk = Build.VERSION.SDK_INT;
                ContentPayloadBuilder firstBuilder;
                if (sdk >= 31) {
                    firstBuilder = new BufferPool(insets);
                } else {
                    ContentPayloadBuilderCompat builder = new ContentPayloadBuilderCompat();
                    firstBuilder = builder;
                    builder.clip = compat.getClip();
                    builder.source = compat.getSource();
                    builder.flags = compat.getFlags();
                    builder.linkUri = compat.getLinkUri();
                    builder.extras = compat.getExtras();
                }
                firstBuilder.setClip((ClipData) split.first);
                ContentPayload firstPart = firstBuilder.build();
                ContentPayloadBuilder secondBuilder;
                if (sdk >= 31) {
                    secondBuilder = new BufferPool(insets);
                } else {
                    ContentPayloadBuilderCompat builder = new ContentPayloadBuilderCompat();
                    builder.clip = compat.getClip();
                    builder.source = compat.getSource();
                    builder.flags = compat.getFlags();
                    builder.linkUri = compat.getLinkUri();
                    builder.extras = compat.getExtras();
                    secondBuilder = builder;
                }
                secondBuilder.setClip((ClipData) split.second);
                pair = Pair.create(firstPart, secondBuilder.build());
            }
        }

        ContentPayload info = (ContentPayload) pair.first;
        ContentPayload remaining = (ContentPayload) pair.second;
        if (info != null) {
            ClipData clip = info.compat.getClip();
            int itemCount = clip.getItemCount();
            boolean failed = false;
            boolean documentTooLarge = false;
            for (int i = 0; i < itemCount; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    Object result;
                    try {
                        Context context = contentView.getContext();
                        result = ClientSupport.buildAttachment(context, uri, false);
                    } catch (Throwable e) {
                        result = new kotlin.Result.Failure(e);
                    }

                    Throwable throwable = ResultExtractor.exceptionOrNull(result);
                    if (throwable != null) {
                        if (EntitlementUtil.Companion.isDocumentTooLarge(throwable)) {
                            failed = true;
                            documentTooLarge = true;
                        } else if (!ClientSupport.isMediaTooLarge(throwable)) {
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

                    if (result instanceof kotlin.Result.Failure) {
                        result = null;
                    }
                    Attachment attachment = (Attachment) result;
                    if (attachment != null) {
                        ((kotlin.jvm.functions.Function1) this.isImageEnabled.getValue()).invoke(attachment);
                        return remaining;
                    }
                }
            }

            ((kotlin.jvm.functions.Function2) this.onMediaReceived.getValue()).invoke(failed, documentTooLarge);
        }

        return remaining;
    }
}
