/*
 * Pairs a to string with a Data payload, both fixed by the constructor.
 */
package vn.norneto.binh.foreveralone.models;

public class FCMSender {

    private String to;
    private Data data;

    public FCMSender(String to, Data data) {
        this.to = to;
        this.data = data;
    }
}
