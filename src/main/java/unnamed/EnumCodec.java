/*
 * Looks up enum constants by scanning a values() array, either by name() or by a Coded code; when
 * nothing matches, the result is null.
 */
package unnamed;

/**
 * Finds enum constants by name or by stored code.
 */
public final class EnumCodec {
    public static final EnumCodec RESOLVER = new EnumCodec();

    /** Finds a constant by its name. */
    public interface NameLookup {
        Enum fromName(String name);
    }

    /** Finds a constant by its code. */
    public interface CodeLookup {
        Enum fromCode(Integer code);
    }

    /** An enum stored under a code. */
    public interface Coded {
        int getCode();
    }

    /** The constant with that name, or null. */
    public <E extends Enum<E>> E byName(String name, E[] values) {
        for (E value : values) {
            // The match is case-sensitive, and a null name never matches because equals(null) is
            // false.
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /** The constant with that code, or null. */
    public <E extends Enum<E> & Coded> E byCode(Integer code, E[] values) {
        for (E value : values) {
            // Boxing makes a null code compare false instead of throwing. When codes repeat, the
            // first in array order wins; for example, code 1 in UnitType.values() gives
            // MMOL_PER_L.
            if (Integer.valueOf(value.getCode()).equals(code)) {
                return value;
            }
        }
        return null;
    }
}
