package unnamed

class ULongValue(value: Long) : NumericValue<Long>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.findClassAcrossModuleDependencies(BuiltInNames.ClassIds.uLong)?.defaultType
            ?: ErrorTypes.createErrorType("Unsigned type ULong not found")
    }

    /**
     * The raw 64 bits are kept in a Long, so large unsigned values print negative. For example, -1
     * prints as "-1.toULong()".
     */
    override fun toString(): String = "${value.toLong()}.toULong()"
}
