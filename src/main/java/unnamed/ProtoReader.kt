package unnamed

interface ProtoReader {
    fun readProto(proto: ProtoMessage, nameTable: NameTable?, typeTable: TypeTable, typeDeserializer: TypeDeserializer)
    class Defaults {
        companion object {
            @JvmField
            val instance: ProtoReader = object : ProtoReader {
                override fun readProto(proto: ProtoMessage, nameTable: NameTable?, typeTable: TypeTable, typeDeserializer: TypeDeserializer) {
                    // no-op
                }
            }
        }
    }
}
