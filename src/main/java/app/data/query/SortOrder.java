/*
 * Two sort directions, ascending and descending, with no behaviour.
 */
package app.data.query;

public enum SortOrder {
    ASC, DESC
}
