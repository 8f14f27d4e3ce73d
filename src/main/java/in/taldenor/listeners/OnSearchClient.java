package in.taldenor.listeners;

/**
 * Provides event for searching from business search fragment
 */
public interface OnSearchClient extends BaseUIListener{
    /**
     * A search is keyed only by category id; no free-text query is passed.
     */
    public void searchClient(final int categoryId);
}
