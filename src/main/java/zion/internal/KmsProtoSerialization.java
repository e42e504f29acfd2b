/*
 * One object serves many unrelated callback interfaces, and the kind fixed in the constructor
 * picks which branch a switching method runs; methods without a switch ignore it. Most of the
 * switching code is Tink serialization for legacy KMS AEAD and KMS envelope AEAD keys: keys and
 * parameters become proto key messages or KeyTemplates and are read back, and AEAD primitives are
 * built from keys. The static members are throw helpers and Play Billing result handlers that
 * share state through ClientHolder's static fields. Every switch sends unlisted kinds to its
 * default branch, so an instance is only meaningful through the interface its kind was chosen for.
 */
package zion.internal;

import android.content.Context;

import androidx.compose.runtime.ShouldPauseCallback;
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState;

import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import kotlin.jvm.functions.Function1;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.TinkProtoParametersFormat;
import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.aead.KmsEnvelopeAead;
import com.google.crypto.tink.aead.LegacyKmsAeadKey;
import com.google.crypto.tink.aead.LegacyKmsAeadParameters;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadKey;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;
import com.google.crypto.tink.aead.internal.LegacyFullAead;
import com.google.crypto.tink.internal.KeyManagerRegistry;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.LegacyProtoKey;
import com.google.crypto.tink.internal.OutputPrefixUtil;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.proto.KeyData.KeyMaterialType;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.KmsAeadKey;
import com.google.crypto.tink.proto.KmsAeadKeyFormat;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKey;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.Validators;
import com.google.crypto.tink.util.Bytes;
import com.google.firebase.messaging.ProtoEncoderDoNotUse;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.android.datatransport.Transformer;
import com.bravirel.app.MainActivity;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class KmsProtoSerialization implements KeySerializer.KeySerializationFunction, ShouldPauseCallback, PrimitiveConstructor.PrimitiveConstructionFunction, KeyParser.KeyParsingFunction, ParametersSerializer.ParametersSerializationFunction, ParametersParser.ParametersParsingFunction, androidx.core.util.Consumer, ActivityResultCallback, IntExtractor, Transformer, OnFailureListener, RangeChecker, ExtractorsFactory {
   /**
    * Branch selector: serializeKey uses 5 and 9, constructPrimitive 0, parseKey 6,
    * serializeParameters 3, parseParameters 4 and createExtractors 19 and 22; any other value
    * takes that method's default branch.
    */
   public final int kind;

   public KmsProtoSerialization(int kind) {
      this.kind = kind;
   }

   /**
    * Thrown where a switch over an enum meets a value it does not list (Kotlin's
    * NoWhenBranchMatchedException).
    */
   public static void throwUnsupported() {
      throw new kotlin.NoWhenBranchMatchedException();
   }

   public static void throwBaseException() {
      throw new BaseException(0);
   }

   /**
    * The number is appended right after the message with no separator, so message "size: " and
    * value 3 give "size: 3".
    */
   public static void throwInvalidArgument(int value, String message) {
      throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
   }

   /**
    * A null value is appended as the text "null" rather than failing.
    */
   public static void throwIllegalState(Object value, String message) {
      message = new StringBuilder(message).append(value).toString();
      throw new IllegalStateException(message.toString());
   }

   /**
    * Concatenates message, first, second, third and fourth in that order with no separators, so
    * any spacing must already be inside the arguments.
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
    * Only an OK response (code 0) stores the first product in ClientHolder.firstProduct; any other
    * code leaves the previously stored product in place.
    */
   public static void onProductDetailsResult(BillingResult result, ArrayList products) {
      if (result.getResponseCode() == 0) {
         ClientHolder.firstProduct = (ProductDetails) ListUtils.first(products);
      }
   }

   /**
    * On OK every purchase goes to ClientHolder.processPurchase and the click handler learns
    * whether at least one returned true; on USER_CANCELED (code 1) the handler gets false.
    */
   public static void onPurchasesResult(BillingResult result, List purchases) {
      Context context = ClientHolder.context;
      int responseCode = result.getResponseCode();
      // OK with a null purchase list or no stored context does nothing, not even a handler call.
      if (responseCode == 0 && purchases != null && context != null) {
         Iterator iterator = purchases.iterator();
         boolean handled = false;
         // The loop never stops early, so every purchase is processed; results false, true, false
         // still give the handler true.
         while (iterator.hasNext()) {
            Purchase purchase = (Purchase) iterator.next();
            if (ClientHolder.processPurchase(context, purchase)) {
               handled = true;
            }
         }

         Function1 handler = ClientHolder.clickHandler;
         if (handler != null) {
            handler.invoke(handled);
            return;
         }
      } else if (responseCode == 1) {
         Function1 handler = ClientHolder.clickHandler;
         if (handler != null) {
            handler.invoke(Boolean.FALSE);
         }
      }
   }

   /**
    * shutdown lets already submitted tasks finish but rejects new ones.
    */
   @Override
   public void accept(Object executor) {
      ((ExecutorService) executor).shutdown();
   }

   @Override
   public Object apply(Object input) {
      MessagingClientEventExtension content = (MessagingClientEventExtension) input;
      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
         ProtoEncoderDoNotUse.encode(content, stream);
      } catch (IOException e) {
         // writing into memory does not fail
      }

      return stream.toByteArray();
   }

   @Override
   public ProtoKeySerialization serializeKey(Key keyRef, SecretKeyAccess access) throws GeneralSecurityException {
      // Both KMS key types are written as REMOTE material because the proto holds only the key URI
      // or envelope format, not secret key bytes.
      KeyMaterialType materialKind = KeyMaterialType.REMOTE;
      switch (this.kind) {
         // Kind 5 stores only the key URI in a KmsAeadKeyFormat, maps the parameters' variant to
         // the output prefix type and passes the id requirement through, which is what parseKey
         // reads back under kind 6.
         case 5: {
            LegacyKmsAeadKey key = (LegacyKmsAeadKey) keyRef;
            KmsAeadKey.Builder keyBuilder = KmsAeadKey.newBuilder();
            KmsAeadKeyFormat.Builder formatBuilder = KmsAeadKeyFormat.newBuilder();
            String keyUri = key.getParameters().keyUri();
            formatBuilder.setKeyUri(keyUri);
            KmsAeadKeyFormat format = formatBuilder.build();
            keyBuilder.setParams(format);
            return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", keyBuilder.build().toByteString(), materialKind, KmsUriHelper.toOutputPrefix(key.getParameters().variant()), key.getIdRequirementOrNull());
         }
         // Kind 9 builds the envelope format with KmsEnvelopeHelper.toFormat, the same conversion
         // serializeParameters uses for envelope templates.
         case 9: {
            LegacyKmsEnvelopeAeadKey key = (LegacyKmsEnvelopeAeadKey) keyRef;
            KmsEnvelopeAeadKey.Builder keyBuilder = KmsEnvelopeAeadKey.newBuilder();
            KmsEnvelopeAeadKeyFormat format = KmsEnvelopeHelper.toFormat(key.getParameters());
            keyBuilder.setParams(format);
            return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey", keyBuilder.build().toByteString(), materialKind, KmsEnvelopeHelper.toOutputPrefix(key.getParameters().getVariant()), key.getIdRequirementOrNull());
         }
         // Any other kind expects a legacy key that already holds its serialization, which is
         // returned unchanged (reading it checks the access).
         default: {
            ProtoKeySerialization serialization = ((LegacyProtoKey) keyRef).getSerialization(access);
            return serialization;
         }
      }
   }

   @Override
   public void onActivityResult(Object result) {
      // MainActivity's notification-permission result callback: an empty lambda ({ }).
   }

   @Override
   public Extractor[] createExtractors() {
      switch (this.kind) {
         // Mp4Extractor.FACTORY: no subtitle parsing, raw subtitle data emitted (flag 16).
         case 19:
            return new Extractor[]{new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 16)};
         // Kind 22 and the default are FACTORY lambdas of two other media3 extractors built with
         // no arguments, which the copy does not name; media3 keeps its own.
         case 22:
            throw new UnsupportedOperationException("media3 extractor factory, kind 22");
         default:
            throw new UnsupportedOperationException("media3 extractor factory, kind " + this.kind);
      }
   }

   // Ranks the software codecs first; the raw MTK decoder is ranked last before API 26.
   @Override
   public int extract(Object info) {
      // For example "c2.android.aac.decoder" scores 1, "OMX.MTK.AUDIO.DECODER.RAW" scores -1 only
      // while SDK_INT is below 26 and 0 after, and any other name scores 0.
      String name = ((MediaCodecInfo) info).name;
      if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
         return Util.SDK_INT < 26 && name.equals("OMX.MTK.AUDIO.DECODER.RAW") ? -1 : 0;
      } else {
         return 1;
      }
   }

   // Matches the COMM and MLLT frame ids, with three-letter ids accepted for major version 2.
   @Override
   public boolean isInBounds(int majorVersion, int id0, int id1, int id2, int id3) {
      boolean matches;
      // When majorVersion is 2 the fourth id is not checked, so version 2 with ids 67, 79, 77, 0
      // matches while version 3 with the same ids does not.
      if (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) {
         matches = true;
      } else {
         matches = false;
      }

      // This second test can only set matches, never clear it; the two patterns cannot both hold
      // because their first ids differ.
      if (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)) {
         matches = true;
      }

      return matches;
   }

   @Override
   public void onFailure(Exception e) {
   }

   @Override
   public Object constructPrimitive(Key keyRef) throws GeneralSecurityException {
      switch (this.kind) {
         case 0: {
            // Kind 0 builds an envelope AEAD whose key-encryption key is in the Android keystore:
            // new data keys follow the DEK parameters, are wrapped by the keystore cipher, and
            // ciphertexts carry the key's output prefix.
            LegacyKmsEnvelopeAeadKey key = (LegacyKmsEnvelopeAeadKey) keyRef;
            LegacyKmsEnvelopeAeadParameters params = key.getParameters();
            String keyUri = params.getKekUri();
            AeadParameters dekParameters = params.getDekParametersForNewKeys();
            Validators.validateKmsKeyUriAndRemovePrefix("android-keystore://", keyUri);
            Aead cipher = KeyStoreAeadHelper.createKeyStoreCipher(keyUri);
            KeyTemplate dekTemplate;
            try {
               // KmsEnvelopeAead takes a KeyTemplate, so the DEK parameters are written in Tink's
               // proto parameters format and parsed back as one; a parse failure is rethrown as
               // GeneralSecurityException.
               dekTemplate = KeyTemplate.parseFrom(TinkProtoParametersFormat.serialize(dekParameters), ExtensionRegistryLite.getEmptyRegistry());
            } catch (InvalidProtocolBufferException e) {
               throw new GeneralSecurityException(e);
            }

            KmsEnvelopeAead aead = new KmsEnvelopeAead(dekTemplate, cipher);
            Bytes outputPrefix = key.getOutputPrefix();
            // LegacyFullAead prepends the output prefix when encrypting and checks it when
            // decrypting.
            return LegacyFullAead.create(aead, outputPrefix);
         }
         default: {
            // Other kinds take an untyped legacy key; its serialization is read with insecure
            // access because the raw key value must reach the registered key manager.
            ProtoKeySerialization serialization = ((LegacyProtoKey) keyRef).getSerialization(InsecureSecretKeyAccess.get());
            Integer idRequirement = serialization.getIdRequirementOrNull();
            Aead primitive = KeyManagerRegistry.globalInstance().getKeyManager(serialization.getTypeUrl(), Aead.class).getPrimitive(serialization.getValue());
            Bytes outputPrefix;
            // The proto enum order is UNKNOWN_PREFIX, TINK, LEGACY, RAW, CRUNCHY, so ordinals 1 to
            // 4 give the Tink prefix from the id requirement, the legacy prefix, no prefix, and
            // for CRUNCHY the legacy prefix again.
            switch (serialization.getOutputPrefixType().ordinal()) {
               case 1:
                  outputPrefix = OutputPrefixUtil.getTinkOutputPrefix(idRequirement);
                  break;
               case 2:
                  outputPrefix = OutputPrefixUtil.getLegacyOutputPrefix(idRequirement);
                  break;
               case 3:
                  outputPrefix = OutputPrefixUtil.EMPTY_PREFIX;
                  break;
               case 4:
                  outputPrefix = OutputPrefixUtil.getLegacyOutputPrefix(idRequirement);
                  break;
               default:
                  // Any other ordinal, the unknown type included, is logged and returns null
                  // instead of a primitive.
                  CryptoLogger.error("unknown output prefix type");
                  return null;
            }

            return LegacyFullAead.create(primitive, outputPrefix);
         }
      }
   }

   @Override
   public Key parseKey(com.google.crypto.tink.internal.Serialization holder, SecretKeyAccess access) throws GeneralSecurityException {
      Key key = null;
      ProtoKeySerialization serialization = (ProtoKeySerialization) holder;
      switch (this.kind) {
         case 6:
            // Kind 6 accepts only the KmsAeadKey type URL and a version 0 proto; its key URI plus
            // the variant derived from the output prefix type rebuild the parameters, and the id
            // requirement is reused.
            if (serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
               try {
                  KmsAeadKey proto = KmsAeadKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                  if (proto.getVersion() != 0) {
                     throw new GeneralSecurityException("KmsAeadKey are only accepted with version 0, got " + proto);
                  }

                  String keyUri = proto.getParams().getKeyUri();
                  LegacyKmsAeadParameters.Variant variant = KmsUriHelper.fromOutputPrefix(serialization.getOutputPrefixType());
                  key = LegacyKmsAeadKey.create(LegacyKmsAeadParameters.create(keyUri, variant), serialization.getIdRequirementOrNull());
               } catch (InvalidProtocolBufferException e) {
                  // Malformed proto bytes surface as GeneralSecurityException, the checked
                  // exception this interface declares.
                  throw new GeneralSecurityException("Parsing KmsAeadKey failed: ", e);
               }
            } else {
               Preconditions3.fail("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey");
            }

            return key;
         default:
            // Other kinds parse KmsEnvelopeAeadKey under the same version 0 rule, and
            // KmsEnvelopeHelper.fromFormat combines the stored format with the output prefix type
            // into envelope parameters.
            if (serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
               try {
                  KmsEnvelopeAeadKey proto = KmsEnvelopeAeadKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                  if (proto.getVersion() != 0) {
                     throw new GeneralSecurityException("KmsEnvelopeAeadKeys are only accepted with version 0, got " + proto);
                  }

                  key = LegacyKmsEnvelopeAeadKey.create(KmsEnvelopeHelper.fromFormat(proto.getParams(), serialization.getOutputPrefixType()), serialization.getIdRequirementOrNull());
               } catch (InvalidProtocolBufferException e) {
                  throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKey failed: ", e);
               }
            } else {
               Preconditions3.fail("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseKey");
            }

            return key;
      }
   }

   @Override
   public ProtoParametersSerialization serializeParameters(Parameters params) throws GeneralSecurityException {
      switch (this.kind) {
         // Kind 3 writes a KeyTemplate with the KmsAeadKey type URL, a format holding just the key
         // URI, and the prefix type mapped from the variant; parseParameters reads this form under
         // kind 4.
         case 3: {
            LegacyKmsAeadParameters parameters = (LegacyKmsAeadParameters) params;
            KeyTemplate.Builder builder = KeyTemplate.newBuilder();
            builder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsAeadKey");
            KmsAeadKeyFormat.Builder formatBuilder = KmsAeadKeyFormat.newBuilder();
            String keyUri = parameters.keyUri();
            formatBuilder.setKeyUri(keyUri);
            builder.setValue(formatBuilder.build().toByteString());
            builder.setOutputPrefixType(KmsUriHelper.toOutputPrefix(parameters.variant()));
            return ProtoParametersSerialization.create(builder.build());
         }
         // Other kinds write the envelope template, sharing KmsEnvelopeHelper's format and prefix
         // conversions with serializeKey.
         default: {
            LegacyKmsEnvelopeAeadParameters parameters = (LegacyKmsEnvelopeAeadParameters) params;
            KeyTemplate.Builder builder = KeyTemplate.newBuilder();
            builder.setTypeUrl("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey");
            builder.setValue(KmsEnvelopeHelper.toFormat(parameters).toByteString());
            builder.setOutputPrefixType(KmsEnvelopeHelper.toOutputPrefix(parameters.getVariant()));
            return ProtoParametersSerialization.create(builder.build());
         }
      }
   }

   @Override
   public Parameters parseParameters(com.google.crypto.tink.internal.Serialization holder) throws GeneralSecurityException {
      Parameters parameters = null;
      switch (this.kind) {
         // Kind 4 rebuilds LegacyKmsAeadParameters from the template's key URI and prefix type;
         // since throwIllegalArgument always throws, a non-null result is returned only when the
         // type URL matched and the value parsed.
         case 4: {
            KeyTemplate message = ((ProtoParametersSerialization) holder).getKeyTemplate();
            if (message.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsAeadKey")) {
               KmsAeadKeyFormat format;
               try {
                  format = KmsAeadKeyFormat.parseFrom(message.getValue(), ExtensionRegistryLite.getEmptyRegistry());
               } catch (InvalidProtocolBufferException e) {
                  throw new GeneralSecurityException("Parsing KmsAeadKeyFormat failed: ", e);
               }

               String keyUri = format.getKeyUri();
               LegacyKmsAeadParameters.Variant variant = KmsUriHelper.fromOutputPrefix(message.getOutputPrefixType());
               parameters = LegacyKmsAeadParameters.create(keyUri, variant);
            } else {
               // A mismatched type URL is passed to throwIllegalArgument together with the URL
               // that was found.
               throwIllegalArgument(message.getTypeUrl(), "Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseParameters: ");
            }

            return parameters;
         }
         default: {
            KeyTemplate message = ((ProtoParametersSerialization) holder).getKeyTemplate();
            if (message.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
               KmsEnvelopeAeadKeyFormat format;
               try {
                  format = KmsEnvelopeAeadKeyFormat.parseFrom(message.getValue(), ExtensionRegistryLite.getEmptyRegistry());
               } catch (InvalidProtocolBufferException e) {
                  throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", e);
               }

               // The envelope format and the template's prefix type are combined by
               // KmsEnvelopeHelper.fromFormat, the reading side of the toFormat call in
               // serializeParameters.
               parameters = KmsEnvelopeHelper.fromFormat(format, message.getOutputPrefixType());
            } else {
               throwIllegalArgument(message.getTypeUrl(), "Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: ");
            }

            return parameters;
         }
      }
   }

   // LayoutNodeSubcompositionsState's own pause callback reads its private state; Compose runs
   // its own.
   @Override
   public boolean shouldPause() {
      throw new UnsupportedOperationException("LayoutNodeSubcompositionsState pause callback");
   }
}
