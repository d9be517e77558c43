package app.data.filter;

/**
 * Kinds of service rule, named by the pattern field of a schedule row.
 */
public enum RuleType {
    All, Every, Week, Day;

    // null when the code names no kind
    public static RuleType fromCode(String code) {
        for (RuleType type : values()) {
            if (type.name().equals(code)) {
                return type;
            }
        }
        return null;
    }
}
