/*
 * Collects text in one StringBuilder. append takes any object, converts it as StringBuilder does
 * (null becomes "null") and returns the same builder, so calls chain.
 */
package cclive;

/**
 * Builds a log line piece by piece.
 */
public class LogTagBuilder {

    private final StringBuilder sb;

    private LogTagBuilder(String start) {
        sb = new StringBuilder(start);
    }

    public static LogTagBuilder newBuilder(String start) {
        return new LogTagBuilder(start);
    }

    public LogTagBuilder append(Object o) {
        sb.append(o);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
