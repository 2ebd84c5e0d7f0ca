package foundation.activeandroid.query;

/**
 * Start of a query that reads records: new Select().from(X.class)...execute().
 */
public final class Select {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, false);
    }
}
