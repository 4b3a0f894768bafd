/*
 * Callback that brackets a search with start, result and end, each tagged by an integer search
 * type.
 */
package app.search;

public interface SearchListener {

    void onSearchStart(int type);

    void onSearchResult(SearchResult searchResult, int type);

    void onSearchEnd(int type);

}
