/*
 * Shows a filterable list of Country items using two lists. populateList is the same list object
 * that was passed to ArrayAdapter, so it is what the adapter shows. savedList is a separate full
 * copy and is the source for filtering. The filter keeps countries whose name starts with the
 * typed text, ignoring case, and refills populateList. It then notifies the adapter and reports
 * the match count to each OnSearchClient listener.
 */
package in.taldenor.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import in.taldenor.TaldenorApplication;
import in.taldenor.listeners.OnSearchClient;
import in.taldenor.models.Country;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class TextingAppFilterAdapter<E> extends ArrayAdapter<Country> {

	protected ArrayList<Country> savedList = new ArrayList<Country>();
	/**
	 * Because this is the list passed to super, clearing or refilling it changes what the adapter
	 * displays.
	 */
	protected ArrayList<Country> populateList = new ArrayList<Country>();

	public TextingAppFilterAdapter(Context context, int resource,
			ArrayList<Country> objects) {
		super(context, resource, objects);
		populateList = objects;
		// Items are copied one by one so savedList is a separate list, and filtering can clear
		// populateList without losing items.
		for (int i = 0; i < objects.size(); i++) {
			savedList.add(objects.get(i));
		}
	}

	@Override
	public void add(Country object) {
		populateList.add(object);
		savedList.add(object);
	}

	public void addAll(ArrayList<Country> contacts) {
		for (Country contact : contacts) {
			add(contact);
		}
	}

	@Override
	public final void addAll(Collection<? extends Country> collection) {
		for (Country contact : collection) {
			add(contact);
		}
	}

	@Override
	public void remove(Country object) {
		savedList.remove(object);
		populateList.remove(object);
	}

	@Override
	public final void clear() {
		populateList.clear();
		savedList.clear();
	}

	@Override
	public Filter getFilter() {
		return new TextFilter(this);
	}

	public static class TextFilter extends Filter {

		private OnSearchClient mOnSearchClient;
		private TextingAppFilterAdapter adapter;

		public TextFilter(TextingAppFilterAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			// Expects a non-null constraint. For example, "ge" matches "Germany" and "Georgia" but
			// not "Nigeria", and an empty string matches every country.
			String filterSeq = constraint.toString().toLowerCase(
					Locale.getDefault());
			FilterResults result = new FilterResults();
			ArrayList<Country> filterList = new ArrayList<Country>();

			int count  = 0;
			int size = adapter.savedList.size();
			for (int i = 0; i < size; i++) {
				Country country = (Country) adapter.savedList.get(i);
				String countryName = country.getCountry_name().toLowerCase(
						Locale.getDefault());
				if (countryName.startsWith(filterSeq)) {
					filterList.add(country);
					count++;
				}

			}
			result.count = count;
			result.values = filterList;
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread and rebuilds the displayed list from the results; entries that
			// are not Country objects are skipped.
			adapter.populateList.clear();
			ArrayList<?> result = (ArrayList<?>) results.values;
			if (result != null) {
				final int size = result.size();
				for (int i = 0; i < size; i++) {
					Object object = result.get(i);
					if (object instanceof Country) {
						Country contact = (Country) object;
						adapter.populateList.add(contact);
					}
				}
			}
			adapter.notifyDataSetChanged();
	        
	        // Listeners get the match count after the list has been refreshed, and get zero when
	        // nothing matched.
	        ArrayList<OnSearchClient> mOnSearchClients = TaldenorApplication.getInstance().getUIListeners(OnSearchClient.class);
	        for (OnSearchClient lClient : mOnSearchClients) {
	        	  
				lClient.searchClient(results.count);
			}
			
		}
	}
}
