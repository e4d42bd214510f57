/*
 * Holds the column names for the current and older row layouts, and builds the SQL that creates a
 * five-column table only if it is absent.
 */
package app.db;

public abstract class TableSchema {
    public static final String[] columns = new String[]{"ID", "type", "value", "time", "size"};
    public static final String[] legacyColumns = new String[]{"ID", "type", "time", "value"};

    public static String createTableSql(String tableName) {
        return "create table if not exists " + tableName + " (ID integer PRIMARY KEY AUTOINCREMENT " +
                "NOT NULL, type integer, value blob, time long, size integer);";
    }
}
