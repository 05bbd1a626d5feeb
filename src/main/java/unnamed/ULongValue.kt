/*
 * Holds an unsigned long constant as its raw Long bits and gives it the type kotlin.ULong.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.UnsignedValueConstant
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

class ULongValue(value: Long) : UnsignedValueConstant<Long>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        // If ULong cannot be found among the module's dependencies, an UNRESOLVED_TYPE error type
        // is returned instead.
        return module.findClassAcrossModuleDependencies(StandardNames.FqNames.uLong)?.defaultType
            ?: ErrorUtils.createErrorType(ErrorTypeKind.UNRESOLVED_TYPE, "Unsigned type ULong not found")
    }

    /**
     * This prints the signed Long, so ULong.MAX_VALUE, stored as -1, shows as -1.toULong().
     */
    override fun toString(): String = "${value.toLong()}.toULong()"
}
