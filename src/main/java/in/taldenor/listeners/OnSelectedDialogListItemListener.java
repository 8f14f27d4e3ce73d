/*
 * Callback that reports the chosen dialog list entry as both its text and its position.
 */
package in.taldenor.listeners;

public interface OnSelectedDialogListItemListener {
    public void OnSelectedDialogListItem(String selectedItem, int position);
}
