package zion.internal;

import com.google.crypto.tink.TinkProtoParametersFormat;
import com.google.crypto.tink.aead.AeadParameters;
import com.google.crypto.tink.aead.LegacyKmsEnvelopeAeadParameters;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.KmsEnvelopeAeadKeyFormat;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.security.GeneralSecurityException;

/**
 * Converts KMS envelope AEAD parameters to and from their proto key format (the KEK URI and the
 * DEK template), and their variant to and from the proto output prefix type.
 */
public final class KmsEnvelopeHelper {
    private KmsEnvelopeHelper() {
    }

    public static OutputPrefixType toOutputPrefix(LegacyKmsEnvelopeAeadParameters.Variant variant) throws GeneralSecurityException {
        if (LegacyKmsEnvelopeAeadParameters.Variant.TINK.equals(variant)) {
            return OutputPrefixType.TINK;
        }
        if (LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX.equals(variant)) {
            return OutputPrefixType.RAW;
        }
        throw new GeneralSecurityException("Unable to serialize variant: " + variant);
    }

    private static LegacyKmsEnvelopeAeadParameters.Variant toVariant(OutputPrefixType type) throws GeneralSecurityException {
        switch (type) {
            case TINK:
                return LegacyKmsEnvelopeAeadParameters.Variant.TINK;
            case RAW:
                return LegacyKmsEnvelopeAeadParameters.Variant.NO_PREFIX;
            default:
                throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + type.getNumber());
        }
    }

    /** The KEK URI and the DEK parameters as a KmsEnvelopeAeadKeyFormat. */
    public static KmsEnvelopeAeadKeyFormat toFormat(LegacyKmsEnvelopeAeadParameters parameters) throws GeneralSecurityException {
        byte[] dek = TinkProtoParametersFormat.serialize(parameters.getDekParametersForNewKeys());
        try {
            KeyTemplate dekTemplate = KeyTemplate.parseFrom(dek, ExtensionRegistryLite.getEmptyRegistry());
            return KmsEnvelopeAeadKeyFormat.newBuilder().setKekUri(parameters.getKekUri()).setDekTemplate(dekTemplate).build();
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing DEK parameters failed", e);
        }
    }

    /** The parameters a KmsEnvelopeAeadKeyFormat describes; the DEK template is read without a prefix. */
    public static LegacyKmsEnvelopeAeadParameters fromFormat(KmsEnvelopeAeadKeyFormat format, OutputPrefixType type) throws GeneralSecurityException {
        KeyTemplate dekTemplate = format.getDekTemplate();
        byte[] rawDek = KeyTemplate.newBuilder()
                .setTypeUrl(dekTemplate.getTypeUrl())
                .setValue(dekTemplate.getValue())
                .setOutputPrefixType(OutputPrefixType.RAW)
                .build()
                .toByteArray();
        AeadParameters dekParameters = (AeadParameters) TinkProtoParametersFormat.parse(rawDek);
        return LegacyKmsEnvelopeAeadParameters.builder()
                .setVariant(toVariant(type))
                .setKekUri(format.getKekUri())
                .setDekParametersForNewKeys(dekParameters)
                .setDekParsingStrategy(parsingStrategyFor(dekTemplate.getTypeUrl()))
                .build();
    }

    private static LegacyKmsEnvelopeAeadParameters.DekParsingStrategy parsingStrategyFor(String typeUrl) throws GeneralSecurityException {
        switch (typeUrl) {
            case "type.googleapis.com/google.crypto.tink.AesGcmKey":
                return LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_GCM;
            case "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key":
                return LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_CHACHA20POLY1305;
            case "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key":
                return LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_XCHACHA20POLY1305;
            case "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey":
                return LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_CTR_HMAC;
            case "type.googleapis.com/google.crypto.tink.AesEaxKey":
                return LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_EAX;
            case "type.googleapis.com/google.crypto.tink.AesGcmSivKey":
                return LegacyKmsEnvelopeAeadParameters.DekParsingStrategy.ASSUME_AES_GCM_SIV;
            default:
                throw new GeneralSecurityException("Unsupported DEK parameters: " + typeUrl);
        }
    }
}
