/*
 * Stand-in for the Android MQTT service library's Ack (not served by any registry): how received
 * messages are acknowledged. Only the values the app names.
 */
package info.mqtt.android.service;

public enum Ack {
    AUTO_ACK,
    MANUAL_ACK
}
