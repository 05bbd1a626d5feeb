package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

// The Kotlin compiler's descriptor types that the fragments use, as kotlin-reflect serves them.
typealias KotlinType = kotlin.reflect.jvm.internal.impl.types.KotlinType
typealias TypeProjection = kotlin.reflect.jvm.internal.impl.types.TypeProjection
typealias TypeUsage = kotlin.reflect.jvm.internal.impl.types.TypeUsage
typealias Annotations = kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
typealias ModuleDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
typealias NumericValue<T> = kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant<T>
typealias NameTable = kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
typealias TypeTable = kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
typealias TypeDeserializer = kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer
typealias ProtoMessage = kotlin.reflect.jvm.internal.impl.protobuf.MessageLite

object BuiltInNames {
    object ClassIds {
        @JvmField
        val uLong: ClassId = StandardNames.FqNames.uLong
    }
}

object ErrorTypes {
    @JvmStatic
    fun createErrorType(message: String): KotlinType = ErrorUtils.createErrorType(ErrorTypeKind.UNRESOLVED_TYPE, message)
}

fun ModuleDescriptor.findClassAcrossModuleDependencies(classId: ClassId): ClassDescriptor? =
    FindClassInModuleKt.findClassAcrossModuleDependencies(this, classId)
