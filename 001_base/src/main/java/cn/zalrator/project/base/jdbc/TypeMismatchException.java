package cn.zalrator.project.base.jdbc;

/**
 * A value does not fit the MySQL column type it is checked against.
 */
public class TypeMismatchException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TypeMismatchException(String message) {
        super(message);
    }
}
