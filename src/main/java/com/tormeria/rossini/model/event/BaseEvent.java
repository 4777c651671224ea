/*
 * Pairs a type, fixed in the constructor, with a payload that can change. Nothing ties a type to a
 * payload class, so receivers switch on the type and cast the payload themselves.
 */
package com.tormeria.rossini.model.event;

/**
 * An EventBus event: its type, and an optional value that goes with it.
 */
public class BaseEvent {

    public enum EventType {
        DEVICE_CONNECT_CHANGE,
        BAND_BATTERY_INFO,
        BAND_VERSION_GOT,
        UPDATE_PERSONAL_INFO,
        LOGIN_CHANGE,
        ON_TIME_MEASURE_CHANGE,
        ONE_KEY_MEASURE,
        CLEAR_CELLPHONE_DATA,
        IS_PHONE,
        IS_PHONE_SELECTED,
        IS_BRACELET_SELECTED
    }

    private final EventType mEventType;
    /**
     * Null until setmObject is called. It is not final, so a payload can be attached after
     * construction.
     */
    private Object mObject;

    public BaseEvent(EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Object getmObject() {
        return mObject;
    }

    public void setmObject(Object object) {
        mObject = object;
    }
}
