/*
 * Wraps a string that of() has checked is a Java identifier: it is nonempty, starts with a valid
 * start character, and every character is a valid part character.
 */
package unnamed

/**
 * A name that is a valid Java identifier.
 */
class Identifier private constructor(val name: String) {
    /**
     * Equality and hashing use the name alone, so two results of of("x") are equal.
     */
    override fun equals(other: Any?): Boolean = other is Identifier && other.name == name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun isValid(name: String): Boolean = name.isNotEmpty() &&
            Character.isJavaIdentifierStart(name[0]) && name.all { Character.isJavaIdentifierPart(it) }

        @JvmStatic
        fun of(name: String): Identifier {
            require(isValid(name)) { "Not an identifier: $name" }
            return Identifier(name)
        }
    }
}
