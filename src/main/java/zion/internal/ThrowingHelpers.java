/*
 * Combines many small implementations in one class, selected by an int variant. Each interface
 * method switches on variant with explicit cases among 8, 9, 11 and 21 to 24; every other value
 * falls to the default branch. The interface methods convert Tink XAES-GCM and XChaCha20-Poly1305
 * keys and parameters to and from their proto forms, build primitives from keys, or pick
 * TransportRegistrar factories. The static methods only throw.
 */
package zion.internal;

import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TransformedText;
import androidx.compose.ui.text.input.VisualTransformation;

import com.google.common.base.VerifyException;
import com.google.common.collect.ImmutableList;
import com.google.firebase.datatransport.TransportRegistrar;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class ThrowingHelpers implements vk1, x60, kv0, j72, VisualTransformation, i82, z42, x42, vf1, tf1 {
    /**
     * These instances use variants 2 to 6, none of which has an explicit case, so each takes every
     * default branch. That means the XChaCha20-Poly1305 paths, TransportRegistrar.a, and a single
     * pa3 array entry.
     */
    public static final ThrowingHelpers ARITY_2 = new ThrowingHelpers(2);
    public static final ThrowingHelpers ARITY_3 = new ThrowingHelpers(3);
    public static final ThrowingHelpers ARITY_4 = new ThrowingHelpers(4);
    public static final ThrowingHelpers ARITY_5 = new ThrowingHelpers(5);
    public static final ThrowingHelpers ARITY_6 = new ThrowingHelpers(6);
    public final int variant;

    public ThrowingHelpers(int variant) {
        this.variant = variant;
    }

    /**
     * Each static thrower is declared void but never returns normally, so a caller that needs a
     * value must still write a return or throw after it.
     */
    public static void throwAssertion() {
        throw new AssertionError();
    }

    /**
     * Example: a length of 3000000000 gives "UTF-8 length does not fit in int: 3000000000".
     */
    public static void throwUtf8TooLong(long length) {
        throw new IllegalArgumentException("UTF-8 length does not fit in int: " + length);
    }

    /**
     * obj must be non-null, since toString is called on it directly.
     */
    public static void throwIllegalState(Object obj) {
        throw new IllegalStateException(obj.toString());
    }

    public static void throwIllegalArgument(Object obj, Object obj2, Object obj3) {
        // The leading empty string turns this into string concatenation, so null arguments print
        // as "null" instead of throwing.
        throw new IllegalArgumentException("" + obj + obj2 + obj3);
    }

    public static void throwIllegalStateWithMessage(Object obj, String str) {
        // The message is str followed by obj; for example, "bad: " and 5 give "bad: 5".
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwVerifyFailure(String message) {
        throw new VerifyException(message);
    }

    public static void throwGeneralSecurity(String prefix, Object obj2, Object obj3) throws GeneralSecurityException {
        throw new GeneralSecurityException(new StringBuilder(prefix).append(obj2).append(obj3).toString());
    }

    @Override
    public qa2 b(y33 key) throws GeneralSecurityException {
        of1 keyMaterial = of1.SYMMETRIC;
        // Variant 24 serializes an XAES-GCM key. Its raw bytes and salt size go into proto
        // builders, and the built message's bytes go to qa2.a. qa2.a also receives the type URL,
        // SYMMETRIC, parameters.a converted by od3.a, and the key's s value. Any other variant
        // does the same for XChaCha20-Poly1305, without a salt size.
        switch (this.variant) {
            case 24: {
                id3 xAesKey = (id3) key;
                s41 keyBuilder = hd3.E();
                byte[] keyBytes = ((pr) xAesKey.q.c).b();
                mr keyValue = or.d(0, keyBytes.length, keyBytes);
                keyBuilder.e();
                hd3.A((hd3) keyBuilder.d, keyValue);
                s41 paramsBuilder = nd3.C();
                ld3 parameters = xAesKey.p;
                int saltSize = parameters.b;
                paramsBuilder.e();
                nd3.z((nd3) paramsBuilder.d, saltSize);
                nd3 params = (nd3) paramsBuilder.b();
                keyBuilder.e();
                hd3.z((hd3) keyBuilder.d, params);
                return qa2.a("type.googleapis.com/google.crypto.tink.XAesGcmKey", ((hd3) keyBuilder.b()).f(), keyMaterial, od3.a(parameters.a), xAesKey.s);
            }
            default: {
                sd3 chaChaKey = (sd3) key;
                s41 keyBuilder = rd3.C();
                byte[] keyBytes = ((pr) chaChaKey.q.c).b();
                mr keyValue = or.d(0, keyBytes.length, keyBytes);
                keyBuilder.e();
                rd3.z((rd3) keyBuilder.d, keyValue);
                return qa2.a("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key", ((rd3) keyBuilder.b()).f(), keyMaterial, xd3.a(chaChaKey.p.a), chaChaKey.s);
            }
        }
    }

    @Override
    public void c(Object obj, mx0 mx0) {
        cq3 item = (cq3) obj;
    }

    @Override
    public Object create(u60 u60) {
        // Variants 8 and 9 pick TransportRegistrar.c and b, and every other variant picks a. Each
        // gets the argument cast to ko0.
        switch (this.variant) {
            case 8:
                return TransportRegistrar.c((ko0) u60);
            case 9:
                return TransportRegistrar.b((ko0) u60);
            default:
                return TransportRegistrar.a((ko0) u60);
        }
    }

    @Override // zion.internal.kv0
    public hv0[] d() {
        // Variant 11 returns one o33 built from a ny2 started at 0, an av over an empty
        // ImmutableList, and hs2.r. Any other variant returns one new pa3. A new array is made on
        // every call.
        switch (this.variant) {
            case 11:
                ny2 start = new ny2(0L);
                ImmutableList of = ImmutableList.of();
                av formats = new av(of);
                b71 defaults = hs2.r;
                return new hv0[]{new o33(1, defaults, start, formats)};
            default:
                return new hv0[]{new pa3()};
        }
    }

    @Override // androidx.compose.ui.text.input.VisualTransformation
    public TransformedText filter(AnnotatedString annotatedString) {
        return VisualTransformation.Companion.a(annotatedString);
    }

    @Override
    public Object h(y33 key) throws GeneralSecurityException {
        // Variant 21 builds an XAES-GCM primitive only for salt sizes 8 to 12 inclusive. For
        // example, 12 builds an fd3, while 16 calls ow0.r and, if that returns, yields null.
        switch (this.variant) {
            case 21: {
                id3 xAesKey = (id3) key;
                int saltSize = xAesKey.p.b;
                fd3 primitive;
                if (saltSize >= 8 && saltSize <= 12) {
                    primitive = new fd3(((pr) xAesKey.q.c).b(), xAesKey.r, xAesKey.p.b);
                } else {
                    ow0.r("invalid salt size");
                    primitive = null;
                }
                return primitive;
            }
            default: {
                sd3 chaChaKey = (sd3) key;
                // falls back to v4 when no cipher can be obtained
                try {
                    bv.c();
                } catch (GeneralSecurityException e) {
                    return new v4(((pr) chaChaKey.q.c).b(), chaChaKey.r.b(), 4);
                }
                // This line is reached only after the probe above succeeded. The cipher is used
                // just for its provider, which is passed to pd3 with the key bytes.
                Cipher cipher = bv.c();
                return new pd3(((pr) chaChaKey.q.c).b(), chaChaKey.r.b(), cipher.getProvider());
            }
        }
    }

    @Override
    public y33 i(fl2 serialized) throws GeneralSecurityException {
        // Ignores variant: every instance parses only XAES-GCM keys, matching on the exact type
        // URL.
        qa2 serialization = (qa2) serialized;
        if (serialization.c.equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
            try {
                hd3 protoKey = hd3.F(serialization.f, bv0.a());
                // Keys must have version 0 and exactly 32 key bytes. If either check fails,
                // GeneralSecurityException is thrown before any key object is built.
                if (protoKey.D() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                if (protoKey.B().size() != 32) {
                    throw new GeneralSecurityException("Only 32 byte key size is accepted");
                }
                // The parameters combine protoKey.C().B() with the prefix decoded from
                // serialization.i, and serialization.j is passed on as the key's last argument.
                e5 prefix = od3.b(serialization.i);
                ld3 parameters = ld3.b(protoKey.C().B(), prefix);
                byte[] keyBytes = protoKey.B().f();
                return id3.j0(parameters, new ns0(pr.a(keyBytes)), serialization.j);
            } catch (id1 e) {
                ow0.r("Parsing XAesGcmKey failed");
                return null;
            }
        }
        z6.n("Wrong type URL in call to XAesGcmProtoSerialization.parseKey");
        return null;
    }

    @Override
    public ra2 j(v42 parameters) {
        // Variant 22 builds an XAES-GCM template carrying the type URL, a serialized format
        // holding the salt size, and the converted prefix. Any other variant builds the
        // XChaCha20-Poly1305 template, whose format is the serialized td3.z() and takes nothing
        // from the parameters except the prefix.
        switch (this.variant) {
            case 22: {
                ld3 xAesParams = (ld3) parameters;
                xf1 format = yf1.G();
                format.i("type.googleapis.com/google.crypto.tink.XAesGcmKey");
                s41 formatBuilder = kd3.C();
                s41 paramsBuilder = nd3.C();
                int saltSize = xAesParams.b;
                paramsBuilder.e();
                nd3.z((nd3) paramsBuilder.d, saltSize);
                nd3 params = (nd3) paramsBuilder.b();
                formatBuilder.e();
                kd3.z((kd3) formatBuilder.d, params);
                format.j(((kd3) formatBuilder.b()).f());
                format.h(od3.a(xAesParams.a));
                return ra2.j((yf1) format.b());
            }
            default: {
                vd3 chaChaParams = (vd3) parameters;
                xf1 format = yf1.G();
                format.i("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key");
                format.j(td3.z().f());
                format.h(xd3.a(chaChaParams.a));
                return ra2.j((yf1) format.b());
            }
        }
    }

    @Override // zion.internal.tf1
    public v42 k(ra2 serialization) throws GeneralSecurityException {
        t4 result = null;
        // Variant 23 parses XAES-GCM parameters and any other variant parses XChaCha20-Poly1305.
        // result stays null unless the type URL matches, the format parses, and its version is 0.
        switch (this.variant) {
            case 23: {
                yf1 format = (yf1) serialization.f;
                if (format.E().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    kd3 xAesFormat;
                    try {
                        xAesFormat = kd3.D(format.F(), bv0.a());
                    } catch (id1 e) {
                        // A parse failure becomes GeneralSecurityException with the original as
                        // its cause. The URL and version checks instead call pb2.n or ow0.r and
                        // return null if those return.
                        throw new GeneralSecurityException("Parsing XAesGcmParameters failed: ", e);
                    }
                    if (xAesFormat.B() == 0) {
                        e5 prefix = od3.b(format.D());
                        result = ld3.b(xAesFormat.A().B(), prefix);
                    } else {
                        ow0.r("Only version 0 parameters are accepted");
                    }
                } else {
                    pb2.n(format.E(), "Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: ");
                }
                return result;
            }
            default: {
                yf1 format = (yf1) serialization.f;
                if (format.E().equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    td3 chaChaFormat;
                    try {
                        chaChaFormat = td3.B(format.F(), bv0.a());
                    } catch (id1 e) {
                        throw new GeneralSecurityException("Parsing XChaCha20Poly1305Parameters failed: ", e);
                    }
                    if (chaChaFormat.A() == 0) {
                        e5 prefix = xd3.b(format.D());
                        result = new vd3(prefix);
                    } else {
                        ow0.r("Only version 0 parameters are accepted");
                    }
                } else {
                    pb2.n(format.E(), "Wrong type URL in call to XChaCha20Poly1305ProtoSerialization.parseParameters: ");
                }
                return result;
            }
        }
    }
}
