/*
 * Holds one measurement: a value, an optional offset and a finish flag. It can absorb other
 * measurements through merge and count them into histogram buckets. Instances come from
 * BalancedPool through the create methods, with clean and fill as the reset and setup hooks for
 * reuse. Buckets exist only after setBuckets receives a Measure with at least two bounds.
 * Parceling carries finish, offset and value but not the buckets.
 */
package com.alibaba.mtl.appmonitor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.appmonitor.pool.BalancedPool;
import com.alibaba.appmonitor.pool.Reusable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureValue implements Parcelable, Reusable, IMerge<MeasureValue> {

    private List<Bucket> buckets;
    private Double offset;
    private double value;
    private boolean finish;

    /**
     * One half-open range [min, max) with a hit count; with bounds 0, 10 and 20, the value 10
     * falls in the second bucket and 20 falls in none.
     */
    private class Bucket {
        private Double min;
        private Double max;
        private long count;

        public Bucket(Double min, Double max) {
            this.min = min;
            this.max = max;
            this.count = 0L;
        }

        public boolean in(Double value) {
            if (value == null)
                return false;
            Double start = min == null ? Double.MIN_VALUE : min;
            Double end = max == null ? Double.MAX_VALUE : max;
            return value >= start && value < end;
        }

        public void increase() {
            count += 1L;
        }
    }

    @Deprecated
    public MeasureValue() {
    }

    @Deprecated
    public MeasureValue(double value) {
        this.value = value;
    }

    @Deprecated
    public MeasureValue(double value, double offset) {
        this.offset = offset;
        this.value = value;
        this.finish = false;
    }

    public static MeasureValue create() {
        return BalancedPool.getInstance().poll(MeasureValue.class);
    }

    public static MeasureValue create(double value) {
        return BalancedPool.getInstance().poll(MeasureValue.class, value);
    }

    public static MeasureValue create(double value, double offset) {
        return BalancedPool.getInstance().poll(MeasureValue.class, value, offset);
    }

    public Double getOffset() {
        return offset;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setOffset(double offset) {
        this.offset = Double.valueOf(offset);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public synchronized void merge(MeasureValue other) {
		if (other == null)
			return;
		try {
			// Values add up. The offset starts at zero the first time the other side carries one,
			// so a null offset stays null until then. The bucket counted is chosen by the other
			// measurement's value alone. Any failure is swallowed, which can leave the merge
			// partly applied.
			value += other.getValue();
			if (other.getOffset() != null) {
				if (offset == null)
					offset = 0.d;
				offset += other.getOffset().doubleValue();
			}
			Bucket bucket = getBucket(other.getValue());
			if (bucket != null)
				bucket.increase();
		} catch (Throwable e) {
		}
    }

    public synchronized void clean() {
        // Resets the instance for pool reuse; dropping the buckets lets a later setBuckets rebuild
        // them.
        value = 0.0;
        offset = null;
        finish = false;
        buckets = null;
    }

    public synchronized void fill(Object... data) {
        if (data == null)
            return;
        // Arguments must be Doubles, in the order value then offset; with a single argument,
        // offset and finish keep their current values.
        if (data.length > 0)
            value = (Double) data[0];
        if (data.length > 1) {
            offset = (Double) data[1];
            finish = false;
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
		try {
			parcel.writeInt(finish ? 1 : 0);
			// A null offset is written as 0.0, so an instance read back always has a non-null
			// offset; the write order must match readFromParcel.
			parcel.writeDouble(offset == null ? 0.0d : offset.doubleValue());
			parcel.writeDouble(value);
		} catch (Throwable e) {
		}
	}

    static MeasureValue readFromParcel(Parcel parcel) {
		try {
			boolean finish = parcel.readInt() != 0;
			Double offset = Double.valueOf(parcel.readDouble());
			double value = parcel.readDouble();
			// Takes a pooled instance and overwrites its fields; returns null if reading fails.
			MeasureValue mValue = MeasureValue.create();
			mValue.finish = finish;
			mValue.offset = offset;
			mValue.value = value;
			return mValue;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
    }

    public final static android.os.Parcelable.Creator<MeasureValue> CREATOR = new android.os.Parcelable.Creator<MeasureValue>() {
        @Override
        public MeasureValue createFromParcel(Parcel parcel) {
            return MeasureValue.readFromParcel(parcel);
        }

        @Override
        public MeasureValue[] newArray(int size) {
            return new MeasureValue[size];
        }

    };

    public synchronized Map<String, Double> getBuckets() {
        if (buckets == null)
            return null;

        // Keys are min,max, with infinity signs for null bounds, and only buckets with hits
        // appear; for example, three hits in [0.0, 10.0) give 0.0,10.0 mapped to 3.0. Returns null
        // until setBuckets has built the buckets.
        Map<String, Double> dump = new HashMap<String, Double>();
        for (Bucket bucket : buckets) {
            if (bucket.count > 0)
                dump.put((bucket.min == null ? "-∞" : bucket.min) + "," + (bucket.max == null ? "∞" : bucket.max),
                        (double) bucket.count);
        }

        return dump;
    }

    protected synchronized void setBuckets(Measure measure) {
        List<Double> bounds = measure.getBounds();
        if (bounds == null || bounds.size() < 2)
            return;
        // Buckets are built once between clean calls; later measures are ignored.
        if (buckets != null)
            return;
        buckets = new ArrayList<Bucket>();
        // n bounds give n - 1 adjacent buckets.
        for (int i = 0; i + 1 < bounds.size(); i++) {
            Bucket bucket = new Bucket(bounds.get(i), bounds.get(i + 1));
            buckets.add(bucket);
        }

        // The value held at this moment is counted once, so the histogram includes it along with
        // later merges.
        Bucket bucket = getBucket(value);
        if (bucket != null)
            bucket.increase();
    }

    private Bucket getBucket(double value) {
        if (buckets != null) {
            // The first matching bucket in bound order wins.
            for (int i = 0; i < buckets.size(); ++i) {
                if (buckets.get(i).in(value))
                    return buckets.get(i);
            }
        }

        return null;
    }
}
