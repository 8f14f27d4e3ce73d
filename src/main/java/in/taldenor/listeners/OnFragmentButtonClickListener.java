/*
 * Callback that reports a fragment button click as only a name string.
 */
package in.taldenor.listeners;

public interface OnFragmentButtonClickListener {
    public void onFragmentButtonClick(String fragmentName);
}
