/*
 * Stand-in for B4A's List (anywheresoftware.b4a.objects.collections.List), with SortType ordering
 * items of a user type by one of their public fields.
 */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	/** Wraps the same items as other. */
	public void Initialize2(List other) {
		setObject(other.getObject());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public void Set(int index, Object item) {
		getObject().set(index, item);
	}

	public int getSize() {
		return getObject().size();
	}

	public void Clear() {
		getObject().clear();
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	/** The index of the first item equal to value (numbers compared by value), or -1. */
	public int IndexOf(Object value) {
		java.util.List<Object> l = getObject();
		for (int i = 0; i < l.size(); i++) {
			Object o = l.get(i);
			if (o instanceof Number && value instanceof Number) {
				if (((Number) o).doubleValue() == ((Number) value).doubleValue())
					return i;
			} else if (o == null ? value == null : o.equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/** Sorts items of a user type by the named field (a stable sort). */
	public void SortType(final String fieldName, boolean ascending) {
		java.util.List<Object> l = getObject();
		if (l.isEmpty())
			return;
		final Field f;
		try {
			f = l.get(0).getClass().getField(fieldName);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
		Comparator<Object> c = new Comparator<Object>() {
			public int compare(Object a, Object b) {
				try {
					return ((Comparable) f.get(a)).compareTo(f.get(b));
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		};
		Collections.sort(l, ascending ? c : c.reversed());
	}
}
