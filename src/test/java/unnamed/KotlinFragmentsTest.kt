/*
 * Each test exercises one standalone helper and checks its result directly. The type-level helpers
 * run against a Kotlin reflection module that moduleOver builds from a class loader. Built over
 * the test's own loader, the module finds standard types such as ULong. Built over a parentless
 * loader, it does not, and ULongValue's fallback text is checked that way.
 */
package unnamed

import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class KotlinFragmentsTest {
    /**
     * Built anew for each test instance, over the loader that loaded this test class.
     */
    private val module = moduleOver(javaClass.classLoader!!)

    @Test
    fun simpleNameMapsToIdentifierAndAnonymousToNull() {
        assertEquals(Identifier.of("String"), ClassSimpleNameMapper(String::class.java))
        // An anonymous class must map to null rather than to an Identifier.
        assertNull(ClassSimpleNameMapper(object {}.javaClass))
    }

    @Test
    fun linkedHashSetRoundTripsAsAList() {
        val serializer = LinkedHashSetSerializer(Int.serializer())
        assertEquals("kotlin.collections.LinkedHashSet", serializer.descriptor.serialName)
        assertEquals(StructureKind.LIST, serializer.descriptor.kind)
        // Insertion order 3, 1, 2 must survive both ways, so the set is written as a plain JSON
        // array in iteration order, not sorted.
        val json = Json.encodeToString(serializer, linkedSetOf(3, 1, 2))
        assertEquals("[3,1,2]", json)
        assertEquals(listOf(3, 1, 2), Json.decodeFromString(serializer, json).toList())
    }

    @Test
    fun writesStreamIntoNewFolder() {
        // Folder a does not exist yet, so the writer must create missing parent folders before
        // writing.
        val file = File(Files.createTempDirectory("stream").toFile(), "a/b.txt")
        writeInputStreamToFile(file.path, ByteArrayInputStream("data".toByteArray()))
        assertEquals("data", file.readText())
    }

    @Test
    fun emptySubstitutionHasNoSubstitute() {
        assertNull(TypeSubstitution.EMPTY.get(module.builtIns.intType))
    }

    @Test
    fun uLongValuePrintsRawBitsAndTypesInModule() {
        // toString prints the stored signed value -1 as is, rather than its unsigned reading.
        val value = ULongValue(-1)
        assertEquals("-1.toULong()", value.toString())
        assertEquals("ULong", value.getType(module).toString())
        // A loader with no parent cannot see ULong, so getType must return a type whose text
        // reports it missing instead of throwing.
        assertTrue(value.getType(moduleOver(object : ClassLoader(null) {})).toString().contains("Unsigned type ULong not found"))
    }

    @Test
    fun defaultProtoReaderAcceptsAClassProto() {
        val uLong = module.findClassAcrossModuleDependencies(StandardNames.FqNames.uLong) as DeserializedClassDescriptor
        // The test passes if readProto accepts the real ULong class proto and its resolvers
        // without throwing.
        ProtoReader.Defaults.instance.readProto(uLong.classProto, uLong.c.nameResolver, uLong.c.typeTable, uLong.c.typeDeserializer)
    }
}
