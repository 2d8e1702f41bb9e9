/*
 * Stand-in for B4A's ListView (anywheresoftware.b4a.objects.ListViewWrapper): rows of one or two
 * lines with an optional bitmap, each with a value; a tap raises <event>_ItemClick(Position, Value).
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
	private static class Item {
		CharSequence text1, text2;
		Bitmap bitmap;
		Object value;
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position).value;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Context ctx = parent.getContext();
			Item it = items.get(position);
			LinearLayout row = new LinearLayout(ctx);
			row.setOrientation(LinearLayout.HORIZONTAL);
			if (it.bitmap != null) {
				ImageView iv = new ImageView(ctx);
				iv.setImageBitmap(it.bitmap);
				row.addView(iv, new LinearLayout.LayoutParams(it.bitmap.getWidth(), it.bitmap.getHeight()));
			}
			LinearLayout texts = new LinearLayout(ctx);
			texts.setOrientation(LinearLayout.VERTICAL);
			TextView t1 = new TextView(ctx);
			t1.setText(it.text1);
			t1.setTextSize(18);
			texts.addView(t1);
			if (it.text2 != null) {
				TextView t2 = new TextView(ctx);
				t2.setText(it.text2);
				texts.addView(t2);
			}
			row.addView(texts);
			return row;
		}
	};

	@Override
	protected ListView createView(Context context) {
		return new ListView(context);
	}

	@Override
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		super.innerInitialize(ba, eventName, keepOldObject);
		getObject().setAdapter(adapter);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.get(position).value);
			}
		});
	}

	private void add(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		Item it = new Item();
		it.text1 = text1;
		it.text2 = text2;
		it.bitmap = bitmap;
		it.value = value;
		items.add(it);
		adapter.notifyDataSetChanged();
	}

	public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
		add(text1, text2, bitmap, value);
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	public int getSize() {
		return items.size();
	}

}
