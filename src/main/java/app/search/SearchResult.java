/*
 * Empty type carried as the result payload of SearchListener.onSearchResult.
 */
package app.search;

public class SearchResult {
}
