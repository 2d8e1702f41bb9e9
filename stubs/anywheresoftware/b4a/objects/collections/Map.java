/*
 * Stand-in for B4A's Map (anywheresoftware.b4a.objects.collections.Map): keys kept in insertion
 * order.
 */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
		private static final long serialVersionUID = 1L;
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetDefault(Object key, Object defaultValue) {
		MyMap m = getObject();
		return m.containsKey(key) ? m.get(key) : defaultValue;
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public Object Remove(Object key) {
		return getObject().remove(key);
	}

	public void Clear() {
		getObject().clear();
	}

	public int getSize() {
		return getObject().size();
	}

	/** A snapshot of the keys, in order. */
	public BA.IterableList Keys() {
		return iterable(new ArrayList<Object>(getObject().keySet()));
	}

	public BA.IterableList Values() {
		return iterable(new ArrayList<Object>(getObject().values()));
	}

	private static BA.IterableList iterable(final ArrayList<Object> items) {
		return new BA.IterableList() {
			public int getSize() {
				return items.size();
			}

			public Object Get(int index) {
				return items.get(index);
			}
		};
	}
}
