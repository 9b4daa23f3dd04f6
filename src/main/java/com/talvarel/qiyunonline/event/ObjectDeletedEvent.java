/*
 * Wraps one object of any type, given at construction, in a public field.
 */
package com.talvarel.qiyunonline.event;

public class ObjectDeletedEvent<T> {
    public T data;

    public ObjectDeletedEvent(T data) {
        this.data = data;
    }
}
