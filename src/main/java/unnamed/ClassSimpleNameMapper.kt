/*
 * Maps a class to an Identifier built from its simple name, or to null when Identifier.isValid
 * rejects that name.
 */
package unnamed

object ClassSimpleNameMapper : (Class<*>) -> Identifier? {
    override fun invoke(aClass: Class<*>): Identifier? = aClass.simpleName
            .takeIf { Identifier.isValid(it) }
            ?.let { Identifier.of(it) }
}
