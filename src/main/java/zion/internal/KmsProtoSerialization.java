package zion.internal;

import android.content.Context;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.OnFailureListener;
import com.bravirel.app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Each instance serves only the interface methods whose branch matches kind; every switch sends
 * unmatched kinds to its default branch.
 */
public final class KmsProtoSerialization implements KeyProcessor, ShouldPauseCallback, PrimitiveFactory, KeyDerivation, KeyFormat, KeyCreator, Consumer3, ResultHandler, IntExtractor, ExtractorsSource, OnFailureListener, RangeChecker, ExtractorsFactory {
   public final int kind;

   public KmsProtoSerialization(int kind) {
      this.kind = kind;
   }

   /**
    * Always throws; none of these helpers return normally.
    */
   public static void throwBaseException() {
      throw new BaseException(0);
   }

   /**
    * The value is appended straight after the message with no separator, so the message should end
    * with its own spacing.
    */
   public static void throwInvalidArgument(int value, String message) {
      throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
   }

   public static void throwIllegalState(Object value, String message) {
      message = new StringBuilder(message).append(value).toString();
      throw new IllegalStateException(message.toString());
   }

   /**
    * The four values are appended in order with no separators between them.
    */
   public static void throwIllegalStateJoined(Object first, String message, Object second, Object third, Object fourth) {
      message = new StringBuilder(message).append(first).append(second).append(third).append(fourth).toString();
      throw new IllegalStateException(message.toString());
   }

   public static void throwIllegalArgument(Object value, String message) {
      message = new StringBuilder(message).append(value).toString();
      throw new IllegalArgumentException(message.toString());
   }

   /**
    * Only response code 0 replaces firstProduct; any other code keeps the previous product.
    */
   public static void onProductDetailsResult(StatusResult result, ArrayList products) {
      if (result.responseCode == 0) {
         ClientHolder.firstProduct = (Product3) ListUtils.first(products);
      }
   }

   /**
    * Code 0 with null purchases or no context invokes no handler at all.
    */
   public static void onPurchasesResult(StatusResult result, List purchases) {
      Context context = ClientHolder.context;
      int responseCode = result.responseCode;
      if (responseCode == 0 && purchases != null && context != null) {
         Iterator iterator = purchases.iterator();
         boolean handled = false;
         // Every purchase is processed with no early exit, so handled is true if any single
         // purchase was handled.
         while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();
            if (ClientHolder.processPurchase(context, purchase)) {
               handled = true;
            }
         }

         ClickHandler handler = ClientHolder.clickHandler;
         if (handler != null) {
            handler.invoke(handled);
            return;
         }
      } else if (responseCode == 1) {
         ClickHandler handler = ClientHolder.clickHandler;
         if (handler != null) {
            handler.invoke(Boolean.FALSE);
         }
      }
   }

   /**
    * shutdown stops new submissions but lets already queued tasks finish.
    */
   @Override
   public void accept(Object executor) {
      ((ExecutorService) executor).shutdown();
   }

   /**
    * Encodes the content into memory and returns a new byte array on every call.
    */
   @Override
   public Object apply(Object input) {
      ContentInput content = (ContentInput) input;
      MediaTrackHandler handler = MediaHolder.handler;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
         handler.encode(content, stream);
      } catch (IOException e) {
         // writing into memory does not fail
      }

      return stream.toByteArray();
   }

   @Override
   public SerializedKey serializeKey(ClientHolder keyRef) throws GeneralSecurityException {
      // Both KMS key types are serialized with REMOTE material.
      OutputPrefixKind materialKind = OutputPrefixKind.REMOTE;
      switch (this.kind) {
         // Kind 5 writes a KmsAeadKey whose only parameter is the key URI.
         case 5: {
            KmsAeadKeyRef key = (KmsAeadKeyRef) keyRef;
            MessageBuilder keyBuilder = KmsAeadKeyProto.newBuilder();
            MessageBuilder formatBuilder = KmsAeadKeyFormatProto.newBuilder();
            String keyUri = key.params.keyUri;
            // copyOnWrite must come before each direct write to builder.instance; keep the pair
            // together when adding fields.
            formatBuilder.copyOnWrite();
            KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) formatBuilder.instance, keyUri);
            KmsAeadKeyFormatProto format = (KmsAeadKeyFormatProto) formatBuilder.build();
            keyBuilder.copyOnWrite();
            KmsAeadKeyProto.setParams((KmsAeadKeyProto) keyBuilder.instance, format);
            // This type URL must stay identical to the one parseKey and serializeKeyData use for
            // the same key type.
            return SerializedKey.createKeyset("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((KmsAeadKeyProto) keyBuilder.build()).toByteString(), materialKind, KmsUriHelper.toOutputPrefix(key.params.variant), key.idRequirement);
         }
         case 9: {
            KmsEnvelopeAeadKeyRef key = (KmsEnvelopeAeadKeyRef) keyRef;
            MessageBuilder keyBuilder = KmsEnvelopeAeadKeyProto.newBuilder();
            KmsEnvelopeKeyFormatProto format = KmsEnvelopeHelper.toFormat(key.params);
            keyBuilder.copyOnWrite();
            KmsEnvelopeAeadKeyProto.setParams((KmsEnvelopeAeadKeyProto) keyBuilder.instance, format);
            return SerializedKey.createKeyset("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", ((KmsEnvelopeAeadKeyProto) keyBuilder.build()).toByteString(), materialKind, KmsEnvelopeHelper.toOutputPrefix(key.params.variant), key.idRequirement);
         }
         // Any other kind expects a wrapper that already holds its serialization, which is
         // validated and returned unchanged.
         default: {
            SerializedKey serialization = ((KeyWrapper) keyRef).primitive;
            KeyWrapper.validate(serialization);
            return serialization;
         }
      }
   }

   @Override
   public void handleResult(Object result) {
      MainActivity.onNotificationPermissionResult((Boolean) result);
   }

   @Override
   public ProtoSpec[] createExtractors() {
      switch (this.kind) {
         case 19:
            return new ProtoSpec[]{new ProtoSpecFactory(ProtoRegistry.registry, 16)};
         case 22:
            return new ProtoSpec[]{new ProtoSpecV2()};
         default:
            return new ProtoSpec[]{new ProtoSpecV1()};
      }
   }

   // Ranks the software codecs first; the raw MTK decoder is ranked last before API 26.
   @Override
   public int extract(Object info) {
      String name = ((CodecInfo) info).name;
      if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
         return MediaLibraryVersion.sdkInt < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
      } else {
         return 1;
      }
   }

   // Matches the COMM and MLLT frame ids, with three-letter ids accepted for major version 2.
   @Override
   public boolean isInBounds(int majorVersion, int id0, int id1, int id2, int id3) {
      boolean matches;
      if (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) {
         matches = true;
      } else {
         matches = false;
      }

      if (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)) {
         matches = true;
      }

      return matches;
   }

   @Override
   public void onFailure(Exception e) {
   }

   @Override
   public Object createPrimitive(ClientHolder keyRef) throws GeneralSecurityException {
      switch (this.kind) {
         // Kind 0 builds an envelope AEAD from the stored key URI and DEK template.
         case 0: {
            KmsEnvelopeAeadKeyRef key = (KmsEnvelopeAeadKeyRef) keyRef;
            KmsEnvelopeKeyRef params = key.params;
            String keyUri = params.keyUri;
            KeyBytes dekParameters = params.dek;
            // The URI is validated before the key store cipher is created from it.
            KmsUriValidator.validate(keyUri);
            KeyStoreCipher cipher = KeyStoreAeadHelper.createKeyStoreCipher(keyUri);
            byte[] emptyArray = KmsAead.EMPTY_ARRAY;
            KmsKeyMessage dekTemplate;
            try {
               // A DEK template that fails to parse surfaces as GeneralSecurityException, not as a
               // parse error.
               dekTemplate = KmsKeyMessage.parseFrom(ClientHolder.toBytes(dekParameters), ExtensionRegistries.getGlobalInstance());
            } catch (ProtoParseException e) {
               throw new GeneralSecurityException(e);
            }

            KmsAead aead = new KmsAead(dekTemplate, cipher);
            TypeUrl outputPrefix = key.typeUrl;
            return new KeyInstance(aead, outputPrefix.getValue());
         }
         default: {
            SerializedKey serialization = ((KeyWrapper) keyRef).primitive;
            KeyWrapper.validate(serialization);
            Integer idRequirement = serialization.idRequirement;
            PrimitiveKeyManager primitive = (PrimitiveKeyManager) KeyManagerRegistry.INSTANCE.getKeyManager(PrimitiveKeyManager.class, serialization.keysetId).getPrimitive(serialization.keyFormat);
            switch (serialization.outputPrefixType.ordinal()) {
               case 1:
                  OutputPrefixes.variantTink(idRequirement).build();
                  break;
               case 2:
                  OutputPrefixes.variantCrunchy(idRequirement).build();
                  break;
               case 3:
                  OutputPrefixes.variantRaw.build();
                  break;
               case 4:
                  OutputPrefixes.variantCrunchy(idRequirement).build();
                  break;
               // An unknown output prefix type logs and yields null instead of throwing.
               default:
                  CryptoLogger.error("unknown output prefix type");
                  return null;
            }

            return new Placeholder();
         }
      }
   }

   @Override
   public ClientHolder parseKey(KeyFormatHolder holder) throws GeneralSecurityException {
      AeadKeyRef key = null;
      SerializedKey serialization = (SerializedKey) holder;
      switch (this.kind) {
         // Kind 6 parses a KmsAeadKey; all other kinds parse a KmsEnvelopeAeadKey.
         case 6:
            // The type URL must match exactly; a mismatch goes to Preconditions3.fail instead of
            // parsing.
            if (serialization.keysetId.equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
               try {
                  KmsAeadKeyProto proto = KmsAeadKeyProto.parseFrom(serialization.keyFormat, ExtensionRegistries.getGlobalInstance());
                  // Only version 0 is accepted; the whole proto is included in the error text.
                  if (proto.getVersion() != 0) {
                     throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got " + proto);
                  }

                  String keyUri = proto.getParams().getKeyUri();
                  // The variant comes from the serialization's output prefix type, not from the
                  // key proto.
                  PrefixKind variant = KmsUriHelper.fromOutputPrefix(serialization.outputPrefixType);
                  key = KmsAeadKeyRef.create(new LegacyKmsAeadParameters(keyUri, variant), serialization.idRequirement);
               } catch (ProtoParseException e) {
                  throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
               }
            } else {
               Preconditions3.fail("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
            }

            return key;
         default:
            if (serialization.keysetId.equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
               try {
                  KmsEnvelopeAeadKeyProto proto = KmsEnvelopeAeadKeyProto.parseFrom(serialization.keyFormat, ExtensionRegistries.getGlobalInstance());
                  // Same version 0 rule as the KmsAeadKey branch.
                  if (proto.getVersion() != 0) {
                     throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got " + proto);
                  }

                  key = KmsEnvelopeAeadKeyRef.create(KmsEnvelopeHelper.fromFormat(proto.getParams(), serialization.outputPrefixType), serialization.idRequirement);
               } catch (ProtoParseException e) {
                  throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
               }
            } else {
               Preconditions3.fail("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
            }

            return key;
      }
   }

   @Override
   public FormatHolder serializeKeyData(KeyParameters params) throws GeneralSecurityException {
      switch (this.kind) {
         // Kind 3 writes KmsAead parameters; all other kinds write envelope parameters.
         case 3: {
            LegacyKmsAeadParameters parameters = (LegacyKmsAeadParameters) params;
            KmsKeyMessageBuilder builder = KmsKeyMessage.newBuilder();
            builder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
            MessageBuilder formatBuilder = KmsAeadKeyFormatProto.newBuilder();
            String keyUri = parameters.keyUri;
            formatBuilder.copyOnWrite();
            KmsAeadKeyFormatProto.setKeyUri((KmsAeadKeyFormatProto) formatBuilder.instance, keyUri);
            builder.setValue(((KmsAeadKeyFormatProto) formatBuilder.build()).toByteString());
            // The variant is carried as the output prefix type so parseParameters can recover it.
            builder.setOutputPrefixType(KmsUriHelper.toOutputPrefix(parameters.variant));
            return FormatHolder.create((KmsKeyMessage) builder.build());
         }
         default: {
            KmsEnvelopeKeyRef parameters = (KmsEnvelopeKeyRef) params;
            KmsKeyMessageBuilder builder = KmsKeyMessage.newBuilder();
            builder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
            builder.setValue(KmsEnvelopeHelper.toFormat(parameters).toByteString());
            builder.setOutputPrefixType(KmsEnvelopeHelper.toOutputPrefix(parameters.variant));
            return FormatHolder.create((KmsKeyMessage) builder.build());
         }
      }
   }

   @Override
   public KeyParameters parseParameters(FormatHolder holder) throws GeneralSecurityException {
      KeyBytes parameters = null;
      switch (this.kind) {
         // Kind 4 reads KmsAead parameters; all other kinds read envelope parameters.
         case 4: {
            KmsKeyMessage message = (KmsKeyMessage) holder.value;
            if (message.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
               KmsAeadKeyFormatProto format;
               try {
                  format = KmsAeadKeyFormatProto.parseFrom(message.getValue(), ExtensionRegistries.getGlobalInstance());
               } catch (ProtoParseException e) {
                  throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
               }

               String keyUri = format.getKeyUri();
               PrefixKind variant = KmsUriHelper.fromOutputPrefix(message.getOutputPrefixType());
               parameters = new LegacyKmsAeadParameters(keyUri, variant);
            } else {
               // A mismatched type URL is passed to Logger2.failWithValue together with the URL
               // that was found.
               Logger2.failWithValue(message.getTypeUrl(), "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
            }

            return parameters;
         }
         default: {
            KmsKeyMessage message = (KmsKeyMessage) holder.value;
            if (message.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
               KmsEnvelopeKeyFormatProto format;
               try {
                  format = KmsEnvelopeKeyFormatProto.parseFrom(message.getValue(), ExtensionRegistries.getGlobalInstance());
               } catch (ProtoParseException e) {
                  throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
               }

               parameters = KmsEnvelopeHelper.fromFormat(format, message.getOutputPrefixType());
            } else {
               Logger2.failWithValue(message.getTypeUrl(), "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ");
            }

            return parameters;
         }
      }
   }

   @Override
   public boolean shouldPause() {
      return LayoutNodeSubcompositionsState.a();
   }
}
