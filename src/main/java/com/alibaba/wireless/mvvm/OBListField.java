/*
 * List-valued OBField whose mutators change the list in place and publish a ChangeData event
 * giving the kind of change, the start position and the item count. Mutations run under a private
 * lock, and events go to regular observers whatever the tag is. A list must be supplied through
 * set before add, addAll, remove(Object) or clear are used, since they use value without a null
 * check.
 */
package com.alibaba.wireless.mvvm;

import java.util.Iterator;
import java.util.List;

public class OBListField extends OBField<List> {
	private final Object lock = new Object();

	public void add(Object arg) {
		synchronized (lock) {
			// The size is captured before adding, so the event points at the new element: a 3-item
			// list reports INSERT at 3 with count 1.
			int changeStarPosition = value.size();
			if (value.add(arg)) {
				notifyListChange(IObserableListField.ChangeState.INSERT, changeStarPosition, 1);
			}
		}
	}

	public void add(int index, Object arg) {
		synchronized (lock) {
			value.add(index, arg);
			notifyListChange(IObserableListField.ChangeState.INSERT, index, 1);
		}
	}

	public void addAll(List arg) {
		synchronized (lock) {
			int changeStarPosition = value.size();
			if (value.addAll(arg)) {
				notifyListChange(IObserableListField.ChangeState.INSERT, changeStarPosition, arg.size());
			}
		}
	}

	public void addAll(int index, List arg) {
		synchronized (lock) {
			if (value.addAll(index, arg)) {
				notifyListChange(IObserableListField.ChangeState.INSERT, index, arg.size());
			}
		}
	}

	public void remove(Object arg) {
		synchronized (lock) {
			// The index is read before removal because it can no longer be found afterwards. For a
			// list [a, b, a], removing a reports REMOVE at 0.
			int index = value.indexOf(arg);
			if (value.remove(arg)) {
				notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
			}
		}
	}

	public void remove(int index) {
		synchronized (lock) {
			if (value != null && index < value.size() && index >= 0) {
				value.remove(index);
				notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
			}
		}
	}

	public void removeAll(List arg) {
		// Each matching element is removed through the iterator and reported on its own, with its
		// index taken just before removal. Only that step runs under the lock.
		Iterator iterator = value.iterator();
		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (arg.contains(obj)) {
				synchronized (lock) {
					int index = value.indexOf(obj);
					iterator.remove();
					notifyListChange(IObserableListField.ChangeState.REMOVE, index, 1);
				}
			}
		}
	}

	public void clear() {
		synchronized (lock) {
			int lastSize = value.size();
			if (lastSize > 0) {
				value.clear();
				notifyListChange(IObserableListField.ChangeState.REMOVE, 0, lastSize);
			}
		}
	}

	public void notifyDataSetChanged() {
		// CHANGE with start and count both 0 carries no range, unlike the insert and remove
		// events.
		notifyListChange(IObserableListField.ChangeState.CHANGE, 0, 0);
	}

	public void notifyListChange(IObserableListField.ChangeState state, int startChangePosition, int itemCount) {
		setChanged();
		notifyObservers(new ChangeData(state, startChangePosition, itemCount));
	}

	private class ChangeData implements IObserableListField {
		private IObserableListField.ChangeState changeState;
		private int startPosition;
		private int itemCount;

		public ChangeData(IObserableListField.ChangeState changeState, int startPosition, int itemCount) {
			this.changeState = changeState;
			this.startPosition = startPosition;
			this.itemCount = itemCount;
		}

		@Override
		public IObserableListField.ChangeState changeState() {
			return changeState;
		}

		@Override
		public int startPosition() {
			return startPosition;
		}

		@Override
		public int itemCount() {
			return itemCount;
		}
	}
}
