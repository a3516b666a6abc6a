/*
 * Holds mDate and a list of NoteT, with only an empty constructor and no accessors.
 */
package vn.norneto.binh.foreveralone.models;

import java.util.List;

public class Date {

    private String mDate;
    private List<NoteT> list;

    public Date() {
    }
}
