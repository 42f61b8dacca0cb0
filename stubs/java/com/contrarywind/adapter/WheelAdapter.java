// Stand-in for the WheelView library (com.contrarywind, not on Maven Central): the items a wheel
// shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
