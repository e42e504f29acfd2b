/*
 * Builds one serializers module when the class loads and publishes it in serializersModule. A
 * contextual serializer for Bundle is put by hand into fresh maps and wrapped in its own module,
 * while Size, SizeF and SparseArray go through a ModuleBuilder; both modules are then included
 * into a combined builder whose result becomes the field.
 */
package zion.internal;

import android.os.Bundle;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.util.HashMap;

public abstract class SerializersRegistry {
   public static final SerializersModuleBuilt serializersModule;

   static {
      // These five maps are the tables of the hand-built Bundle module: contextual serializers
      // keyed by class, then polymorphic, default, named and default-deserializer tables, the last
      // four left empty.
      HashMap contextual = new HashMap<>();
      HashMap polymorphicSerializers = new HashMap<>();
      HashMap defaultSerializers = new HashMap<>();
      HashMap namedSerializers = new HashMap<>();
      HashMap defaultDeserializers = new HashMap<>();
      BundleSerializer bundleSerializer = BundleSerializer.INSTANCE;
      ClassReference bundleClass = DebugConfig.classOf(Bundle.class);
      ContextualSerializerWrapper bundleWrapper = new ContextualSerializerWrapper(bundleSerializer);
      AbstractHolder existing = (AbstractHolder) contextual.get(bundleClass);
      if (existing != null && !existing.equals(bundleWrapper)) {
         throw new SerializationException("Contextual serializer or serializer provider for " + bundleClass + " already registered in this module");
      }

      contextual.put(bundleClass, bundleWrapper);
      boolean isInterface = Decoder2.kindOf(bundleClass).isInterface();
      SerializersModuleBuilt bundleModule = new SerializersModuleBuilt(contextual, polymorphicSerializers, defaultSerializers, namedSerializers, defaultDeserializers, isInterface);
      ModuleBuilder builder = new ModuleBuilder();
      SizeSerializer sizeSerializer = SizeSerializer.INSTANCE;
      ModuleBuilder.registerContextual(builder, DebugConfig.classOf(Size.class), new ContextualSerializerWrapper(sizeSerializer));
      SizeFSerializer sizeFSerializer = SizeFSerializer.INSTANCE;
      ModuleBuilder.registerContextual(builder, DebugConfig.classOf(SizeF.class), new ContextualSerializerWrapper(sizeFSerializer));
      ClassReference sparseArrayClass = DebugConfig.classOf(SparseArray.class);
      ClassSerializerFactory sparseArrayFactory = new ClassSerializerFactory(23);
      // SparseArray gets a ReflectiveSerializer built from a ClassSerializerFactory instead of a
      // fixed singleton like Size and SizeF.
      ModuleBuilder.registerContextual(builder, sparseArrayClass, new ReflectiveSerializer(sparseArrayFactory));
      SerializersModuleBuilt androidModule = builder.build();
      SerializersModuleBuilt defaultConfig = DefaultConfigHolder.DEFAULT_CONFIG;
      ModuleBuilder combined = new ModuleBuilder();
      // The Bundle module is included before the Android-type module, and the two register
      // different classes.
      combined.include(bundleModule);
      combined.include(androidModule);
      serializersModule = combined.build();
   }
}
