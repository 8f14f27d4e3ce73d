package in.taldenor.listeners;

/**
 * Provides event for searching from business search fragment
 */
public interface OnSearchClient extends BaseUIListener{
    /**
     * Only the number of matches is passed; no free-text query is passed.
     */
    public void searchClient(final int matchCount);
}
