/*
 * Wraps one object of any type, given at construction, in a public field.
 */
package com.talvarel.qiyunonline.event;

public class ObjectCreatedEvent<T> {
    public T data;
    public ObjectCreatedEvent(T data) {
        this.data = data;
    }
}
