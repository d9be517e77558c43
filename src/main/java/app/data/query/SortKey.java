/*
 * Enum of three sort keys, Dep, Arr and Cost, with no behaviour.
 */
package app.data.query;

public enum SortKey {
    Dep, Arr, Cost
}
