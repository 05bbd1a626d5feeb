/*
 * Each stored code is set explicitly rather than taken from the ordinal, so reordering the
 * constants keeps stored values valid.
 */
package unnamed;

/**
 * Glucose units, each with the code it is stored under.
 */
public enum UnitType implements EnumCodec.Coded {
    MG_PER_DL(0),
    MMOL_PER_L(1);

    private final int code;

    UnitType(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
