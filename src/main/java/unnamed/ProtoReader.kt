/*
 * Declares a callback that receives a protobuf message together with its name resolver, type table
 * and type deserializer. It also supplies a shared default reader that ignores every call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer

interface ProtoReader {
    fun readProto(proto: MessageLite, nameResolver: NameResolver?, typeTable: TypeTable, typeDeserializer: TypeDeserializer)
    class Defaults {
        companion object {
            @JvmField
            val instance: ProtoReader = object : ProtoReader {
                override fun readProto(proto: MessageLite, nameResolver: NameResolver?, typeTable: TypeTable, typeDeserializer: TypeDeserializer) {
                    // no-op
                }
            }
        }
    }
}
