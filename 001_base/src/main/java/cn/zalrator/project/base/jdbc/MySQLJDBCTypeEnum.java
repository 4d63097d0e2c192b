/*
 * Maps column types to SQL type names and checks whether a Java value fits each type. Each
 * constant overrides valueEnable: the numeric ones build a NumberValueEnable holding their wrapper
 * class and bounds, while DECIMAL, VARCHAR and TEXT check the value themselves. Null gives false
 * for every constant. Out-of-range numbers and non-String values for the text types raise
 * TypeMismatchException, while the numeric types return false for text that is not a plain number.
 */
package cn.zalrator.project.base.jdbc;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public enum MySQLJDBCTypeEnum {
    /**
     * Rejects every value, including null.
     */
    NONE("none") {
        @Override
        public boolean valueEnable(Object value) {
            return false;
        }
    },
    BIT("bit") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            // A Boolean passes on its class alone; any other value passes only if its text is a
            // number from 0 to 1, so Integer 0 or "1" gives true and 2 throws.
            return new NumberValueEnable(boolean.class, "0 or 1", Boolean.class, "0", "1").valueEnable(value);
        }
    },
    BYTE("tinyint") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            // Bounds span the signed minimum and the unsigned maximum, e.g. Integer 200 prints
            // "200", which lies in -128..255 and passes, while 300 throws.
            return new NumberValueEnable(byte.class, "(-128~127) or (0~255)", Byte.class, "-128", "255").valueEnable(value);
        }
    },
    SHORT("smallint") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            return new NumberValueEnable(short.class, "(-32768~32767) or (0~65535)", Short.class, "-32768", "65535").valueEnable(value);
        }
    },
    INTEGER("int") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            return new NumberValueEnable(int.class, "(-2147483648~2147483647) or (0~4294967295)", Integer.class, "-2147483648", "4294967295").valueEnable(value);
        }
    },
    LONG("bigint") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            // The upper bound is beyond long's range, but both bounds are parsed as BigDecimal, so
            // text like "18446744073709551615" is compared without overflow.
            return new NumberValueEnable(long.class, "(-9223372036854775808~9223372036854775807) or (0~18446744073709551615)", Long.class, "-9223372036854775808", "18446744073709551615").valueEnable(value);
        }
    },
    FLOAT("float") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            // A Float passes by class; a Double such as 1.0E39 prints in exponent form, fails
            // NUMBER_PATTERN and returns false rather than throwing.
            return new NumberValueEnable(float.class, "-3.4028235E38~3.4028235E38", Float.class, "-3.4028235E38", "3.4028235E38").valueEnable(value);
        }
    },
    DOUBLE("double") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            return new NumberValueEnable(double.class, "-1.7976931348623157E308~1.7976931348623157E308", Double.class, "-1.7976931348623157E308", "1.7976931348623157E308").valueEnable(value);
        }
    },
    DECIMAL("decimal") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            if (value == null) return false;
            // Works on toString(), so BigDecimal 12.50 passes, while a Double printed as 1.0E10
            // fails the pattern and throws.
            boolean match = NUMBER_PATTERN.matcher(value.toString()).matches();
            if (match) return true;
            throw new TypeMismatchException(String.format("value type mismatch, expect number value, actual value %s", value));
        }
    },
    VARCHAR("VARCHAR") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            if (value == null) return false;
             if (value instanceof String){
                 // Strings up to 255 characters give true; longer ones give false rather than an
                 // exception.
                 int maxLength = 255;
                 return ((String) value).length() <= maxLength;
             }
            else {
                throw new TypeMismatchException(String.format("value type mismatch, expect String value, actual value %s", value));
            }
        }
    },
    TEXT("text") {
        @Override
        public boolean valueEnable(Object value) throws TypeMismatchException {
            if (value == null) return false;
            if (value instanceof String){
                // Any String is accepted, whatever its length.
                return true;
            }
            else {
                throw new TypeMismatchException(String.format("value type mismatch, expect String value, actual value %s", value));
            }
        }
    };

    private static final Pattern NUMBER_PATTERN = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    MySQLJDBCTypeEnum(String jdbcType) {
        this.jdbcType = jdbcType;
    }

    private final String jdbcType;

    /**
     * Returns the SQL type name given to the constant.
     */
    public String enumType2JdbcType() {
        return this.jdbcType;
    }

    public abstract boolean valueEnable(Object value) throws TypeMismatchException;

    /**
     * Range checker built anew on every numeric valueEnable call; the bounds are parsed into
     * BigDecimal so that unsigned maxima beyond the Java type's range compare exactly.
     */
    private static class NumberValueEnable {

        public NumberValueEnable(Class<?> type, String rangeStr, Class<?> classType, String minValue, String maxValue) {
            this.type = type;
            this.rangeStr = rangeStr;
            this.classType = classType;
            this.minValue = new BigDecimal(minValue);
            this.maxValue = new BigDecimal(maxValue);
        }

        private final Class<?> type;
        /**
         * Used only in the exception message.
         */
        private final String rangeStr;
        private final Class<?> classType;
        private final BigDecimal minValue;
        private final BigDecimal maxValue;

        boolean valueEnable(Object value) throws TypeMismatchException {
            if (value == null) return false;
            // An instance of the wrapper class returns before any range check, so any Long passes
            // LONG.
            if (classType.equals(value.getClass())) return true;
            if (type != null) {
                if (type.equals(value.getClass())) return true;
            }
            // Text that is not a plain number returns false instead of throwing.
            boolean valueMatch = NUMBER_PATTERN.matcher(value.toString()).matches();
            if (!valueMatch) {
                return false;
            } else {
                BigDecimal numberValue = new BigDecimal(value.toString());
                int compareMin = numberValue.compareTo(minValue);
                int compareMax = numberValue.compareTo(maxValue);
                // Both bounds are inclusive; a number outside them throws.
                if (compareMin >= 0 && compareMax <= 0) {
                    return true;
                } else {
                    throw new TypeMismatchException(String.format("value type mismatch, expect value %s, actual value %s", rangeStr, value));
                }
            }
        }

    }

}
