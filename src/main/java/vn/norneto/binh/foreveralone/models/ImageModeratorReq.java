/*
 * Holds a Value from the constructor and a DataRepresentation preset to "URL".
 */
package vn.norneto.binh.foreveralone.models;

public class ImageModeratorReq {

    private String DataRepresentation = "URL";

    private String Value;

    public ImageModeratorReq(String value) {
        Value = value;
    }
}
