package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Descriptor of a [LinkedHashSet] whose elements are described by [elementDesc].
 */
class LinkedHashSetDescriptor(
    elementDesc: SerialDescriptor
) : ListDescriptorBase(elementDesc) {

    /**
     * This is the name reported for this set type; element handling comes from ListDescriptorBase.
     */
    override fun typeName(): String = "kotlin.collections.LinkedHashSet"

}
