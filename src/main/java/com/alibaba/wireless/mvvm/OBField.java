/*
 * Observable single-value field for data binding. set stores a value and notifies only when it
 * differs from the previous one, and linkField and linkFields make this field follow other fields
 * through link observers. The tag passed to set(Object, String) decides who hears a change: with
 * "SyncToModel" only link observers do, otherwise regular observers do. The tag reverts to
 * "DEFAULT" after each set. Observers receive a copy holding the value and tag.
 */
package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.observable.LinkObserver;
import com.alibaba.wireless.mvvm.observable.Observable;
import com.alibaba.wireless.mvvm.transfer.ITypeTransfer;

import java.util.List;

public class OBField<T> extends Observable implements IObserableField<T> {
	public String tag = "DEFAULT";
	protected T value;
	private boolean isInit = false;
	private boolean isDoubbleBinding = false;
	private ITypeTransfer typeTransfer;

	public OBField() {
	}

	public OBField(ITypeTransfer typeTransfer) {
		this.typeTransfer = typeTransfer;
	}

	public OBField(T t) {
		value = t;
		isInit = true;
	}

	@Override
	public T get() {
		return value;
	}

	@Override
	public void set(T t) {
		// If no value has been stored yet (the no-arg or transfer constructor was used), the first
		// set only records the value and does not notify. For example, new OBField<>().set("a") is
		// silent, and a later set("b") notifies.
		if (isInit == false) {
			value = t;
			isInit = true;
			resetTag();
			return;
		}
		// Equal values are skipped. A null current value always counts as a change, even when t is
		// also null.
		if (value != null && value.equals(t)) {
			resetTag();
			return;
		}
		value = t;
		setChanged();
		notifyDataChange();
		resetTag();
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void set(Object data, String tag) {
		this.tag = tag;
		set(transfer(data));
	}

	public T transfer(Object obj) {
		if (typeTransfer != null) {
			return (T) typeTransfer.transfer(obj);
		}
		return (T) obj;
	}

	public void linkField(final OBField field, final IGetValue getValue) {
		set((T) getValue.get());// 初始化值
		field.addLinkObserver(new LinkObserver() {
			@Override
			public void update(Observable o, Object arg) {
				set((T) getValue.get());
			}
		});
	}

	public void linkField(final OBField linkField) {
		set((T) linkField.get());// 初始化值
		linkField.addLinkObserver(new LinkObserver() {
			@Override
			public void update(Observable o, Object arg) {
				set((T) linkField.get());
			}
		});
	}
	
	/**
	 * Initial value comes from getValue, and later updates recompute it via getValue on each change.
	 */
	public void linkFields(List<OBField> linkFields, final IGetValue getValue) {
		set((T) getValue.get());// 初始化值
		for (final OBField linkField : linkFields) {
			linkField.addLinkObserver(new LinkObserver() {
				@Override
				public void update(Observable o, Object arg) {
					set((T) getValue.get());
				}
			});
		}
	}

	@Override
	public void notifyDataChange() {
		if ("SyncToModel".equals(tag)) {
			notifyLinkObservers(cloneData());
		} else {
			notifyObservers(cloneData());
		}
	}

	public void resetTag() {
		if ("SyncToModel".equals(tag)) {
			tag = "DEFAULT";
		}
	}

	public OBField cloneData() {
		OBField od = new OBField();
		od.tag = tag;
		od.value = value;
		return od;
	}

	@Override
	public boolean isDoubbleBinding() {
		return isDoubbleBinding;
	}

	public void setDoubbleBinding(boolean isDoubbleBinding) {
		this.isDoubbleBinding = isDoubbleBinding;
	}

}
