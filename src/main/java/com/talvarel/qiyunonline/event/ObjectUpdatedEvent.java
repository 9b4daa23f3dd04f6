/*
 * Wraps one object of any type, given at construction, in a public field.
 */
package com.talvarel.qiyunonline.event;

public class ObjectUpdatedEvent<T> {
    public T data;

    public ObjectUpdatedEvent(T data) {
        this.data = data;
    }
}
