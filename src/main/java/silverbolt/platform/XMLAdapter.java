package silverbolt.platform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter whose items are whole layouts, one layout id per item. Each layout is inflated once, in
 * the constructor, and the same view is returned every time, so changes made to an item view
 * (through getItem) are what the list shows.
 */
public class XMLAdapter extends BaseAdapter {

	private View[] mViews;

	public XMLAdapter(Context context, Integer[] layoutIds) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mViews = new View[layoutIds == null ? 0 : layoutIds.length];
		for (int i = 0; i < mViews.length; i++) {
			mViews[i] = inflater.inflate(layoutIds[i], null);
		}
	}

	@Override
	public int getCount() {
		return mViews.length;
	}

	/** The item's inflated view. */
	@Override
	public Object getItem(int position) {
		return mViews[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The cached view of the item; convertView is ignored. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViews[position];
	}

	/** Drops the cached views; the adapter is empty afterwards. */
	public void clear() {
		mViews = new View[0];
		notifyDataSetChanged();
	}
}
