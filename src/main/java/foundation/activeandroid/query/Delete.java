package foundation.activeandroid.query;

/**
 * Start of a query that deletes records: new Delete().from(X.class)[.where(...)].execute().
 */
public final class Delete {

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, true);
    }
}
