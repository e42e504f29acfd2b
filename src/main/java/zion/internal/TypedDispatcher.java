/*
 * Implements six callback interfaces in one class. The kind fixed at construction picks what each
 * callback does, and any kind a callback does not name takes its default branch. Static helpers
 * build a message by plain concatenation, with no separators, and throw it as a given exception
 * type. Apart from kind the instance holds no state; the only shared state it touches is the
 * process-wide BufferPool.
 */
package zion.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.android.gms.common.server.response.FastParser;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

public final class TypedDispatcher implements Consumer2, InstanceFactory, PrimitiveFactory, IterationFinishedListener, Continuation, ContextStringProvider {
    public final int kind;

    public TypedDispatcher(int i) {
        kind = i;
    }

    /**
     * The clock argument is ignored, and this form always yields kind 23.
     */
    public TypedDispatcher(PlaybackClock playbackClock) {
        kind = 23;
    }

    public static void throwBaseException() {
        throw new BaseException(0);
    }

    /**
     * The int is appended as one char, so (58, "Expected ") gives the message Expected :.
     */
    public static void throwParseException(int i, String str) throws FastParser.ParseException {
        throw new FastParser.ParseException(new StringBuilder(str).append((char) i).toString());
    }

    public static void throwThreadAssertion(Object obj, Object obj2, Object obj3) {
        String message = "Thread " + obj + obj2 + obj3;
        throw new AssertionError(message);
    }

    /**
     * The IOException is caught and rethrown through sneakyThrow, so callers see a checked
     * exception from a method that declares none.
     */
    public static void throwIOException(Object obj, String str) {
        try {
            throw new IOException(new StringBuilder(str).append(obj).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalState(String str, Object obj, Object obj2) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwSecurityException(String str, Object obj, Throwable th) {
        String message = new StringBuilder(str).append(obj).toString();
        throw new SecurityException(message, th);
    }

    /**
     * Kind 10 builds a UserAgentPublisher from every registered LibraryVersion2 and the
     * process-wide BufferPool. Kinds 18, 19 and 20 return the executors held in
     * ExecutorsRegistrar's a, c and b, and any other kind returns MainThreadExecutor.INSTANCE.
     */
    @Override
    public final Object create(DependencyContainer container) {
        int i = kind;
        switch (i) {
            case 10:
                QualifiedType qualifiedType = QualifiedType.of(LibraryVersion2.class);
                DependencyResolver resolver = (DependencyResolver) container;
                Set versions = resolver.getAll(qualifiedType);
                BufferPool bufferPool = BufferPool.instance;
                // The instance is read again under the class lock, so threads racing here create
                // at most one BufferPool.
                if (bufferPool == null) {
                    synchronized (BufferPool.class) {
                        bufferPool = BufferPool.instance;
                        if (bufferPool == null) {
                            bufferPool = new BufferPool(0);
                            BufferPool.instance = bufferPool;
                        }
                    }
                }
                return new UserAgentPublisher(versions, bufferPool);
            case 18:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 19:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 20:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            default:
                LazyValue lazyValue = ExecutorsRegistrar.a;
                return MainThreadExecutor.INSTANCE;
        }
    }

    /**
     * Validates the key's parameters, builds the Aead registered for its keyset id, and pairs that
     * Aead with prefix bytes chosen by the ordinal of the output prefix type.
     */
    @Override
    public final Object constructPrimitive(ClientHolder clientHolder) throws GeneralSecurityException {
        KeyParameters parameters = ((LegacyKey) clientHolder).parameters;
        LegacyKey.checkParameters(parameters);
        Integer num = parameters.idRequirement;
        Aead aead = (Aead) PrimitiveRegistry.GLOBAL.getCreator(Aead.class, parameters.keysetId).create(parameters.keyFormat);
        OutputPrefixType outputPrefixType = parameters.outputPrefixType;
        int ordinal = outputPrefixType.ordinal();
        byte[] b;
        // Ordinal 1 takes the Tink prefix of the id requirement, 2 and 4 take the legacy prefix,
        // and 3 takes an empty prefix. Any other ordinal throws GeneralSecurityException naming
        // the type.
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    b = OutputPrefixes.EMPTY.toByteArray();
                } else if (ordinal == 4) {
                    b = OutputPrefixes.legacyPrefix(num).toByteArray();
                } else
                    throw new GeneralSecurityException("unknown output prefix type " + outputPrefixType.displayName());
            } else
                b = OutputPrefixes.legacyPrefix(num).toByteArray();
        } else
            b = OutputPrefixes.tinkPrefix(num).toByteArray();

        return new PrefixedAead(aead, outputPrefixType, b);
    }

    /**
     * Kind 8 returns the FLAC extractor's (int) constructor only when FlacLibrary.isAvailable()
     * returns TRUE, and null otherwise. Any other kind returns the MIDI extractor's no-argument
     * constructor. Classes that are not present surface as ClassNotFoundException.
     */
    public final java.lang.reflect.Constructor loadExtractorConstructor()
        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            java.lang.reflect.InvocationTargetException {
        switch (kind) {
            case 8:
                if (java.lang.Boolean.TRUE.equals(
                        Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                            .getMethod("isAvailable", new Class[0])
                            .invoke(null, new Object[0]))) {
                    return Class.forName("androidx.media3.decoder.flac.FlacExtractor")
                        .asSubclass(ContainerExtractor.class)
                        .getConstructor(new Class[] {int.class});
                }
                return null;
            default:
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor")
                    .asSubclass(ContainerExtractor.class)
                    .getConstructor(new Class[0]);
        }
    }

    /**
     * Kinds 0 to 6 and the default only dereference the argument, so they throw
     * NullPointerException on null. Kind 22 reports to the ElementWriter a PlaybackFailure with
     * code 1003 that wraps a "Player release timed out." exception.
     */
    @Override
    public final void invoke(Object obj) {
        switch (kind) {
            case 0:
                ((EventListener) obj).getClass();
                break;
            case 1:
                ((EventListener) obj).getClass();
                break;
            case 2:
                ((EventListener) obj).getClass();
                break;
            case 3:
                ((EventListener) obj).getClass();
                break;
            case 4:
                ((EventListener) obj).getClass();
                break;
            case 5:
                ((EventListener) obj).getClass();
                break;
            case 6:
                ((EventListener) obj).getClass();
                break;
            case 22:
                ElementWriter writer = (ElementWriter) obj;
                PlaybackFailure failure = new PlaybackFailure(2,
                    new BaseException(
                        "Player release timed out.", 0), 1003);
                writer.onError(failure);
                break;
            default:
                ((ElementWriter) obj).getClass();
                break;
        }
    }

    @Override
    public final void onEventsFinished(Object obj, EventFlags eventFlags) {
        ((ElementWriter) obj).getClass();
    }

    /**
     * Gives the app's targetSdkVersion as text, so 34 becomes "34", or an empty string when the
     * context has no ApplicationInfo.
     */
    @Override
    public final String resolveName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    /**
     * Ignores the task and returns a boxed 403 for kind 26 and -1 for any other kind.
     */
    @Override
    public final Object then(Task task) {
        int i;
        switch (kind) {
            case 26:
                i = 403;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so no ClassCastException occurs and the
        // original throwable propagates unchanged.
        throw (T) thrown;
    }
}
