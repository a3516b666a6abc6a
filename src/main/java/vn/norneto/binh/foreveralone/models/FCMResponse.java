/*
 * Declares no fields or methods and has only the implicit default constructor.
 */
package vn.norneto.binh.foreveralone.models;

public class FCMResponse {
}
