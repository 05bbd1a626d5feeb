/*
 * Base class for mapping Kotlin types to replacement type projections; subclasses supply get. By
 * default a substitution is not open and not trivial, and it returns annotations and the top-level
 * type unchanged.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

abstract class TypeSubstitution {
    abstract fun get(key: KotlinType): TypeProjection?

    open val isEmpty: Boolean get() = this is Empty

    open fun isOpen(): Boolean = false

    open fun filterAnnotations(annotations: Annotations): Annotations = annotations

    open val isTrivial: Boolean get() = false

    open fun prepareTopLevelType(topLevelType: KotlinType, position: TypeUsage): KotlinType = topLevelType

    /**
     * Empty returns null for every key. EMPTY shares one instance of it, which is the only kind
     * that isEmpty reports as true by default.
     */
    private class Empty : TypeSubstitution() {
        override fun get(key: KotlinType): TypeProjection? = null

        override fun toString() = "Empty TypeSubstitution"
    }

    companion object {
        @JvmField
        val EMPTY: TypeSubstitution = Empty()
    }
}
