/*
 * Describes list-like collections to kotlinx.serialization. One element descriptor is shared by
 * every index, and each element's name is its index in decimal. Subclasses supply only typeName(),
 * which becomes serialName.
 */
package unnamed

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind

/**
 * Descriptor of a list-like collection: one element, [elementDesc], at every index.
 */
@OptIn(SealedSerializationApi::class)
abstract class ListDescriptorBase(private val elementDesc: SerialDescriptor) : SerialDescriptor {
    abstract fun typeName(): String

    override val serialName: String get() = typeName()

    override val kind: SerialKind get() = StructureKind.LIST

    /**
     * There is one element slot however long the list is, because every index has the same
     * descriptor.
     */
    override val elementsCount: Int get() = 1

    override fun getElementName(index: Int): String = index.toString()

    /**
     * Reverses getElementName: "3" gives 3, while "x" throws.
     */
    override fun getElementIndex(name: String): Int =
        name.toIntOrNull() ?: throw IllegalArgumentException("$name is not a valid list index")

    override fun isElementOptional(index: Int): Boolean = false

    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDesc
}
