/*
 * Passes one Confession at a time to observers of addedItem; add uses setValue, so it must run on
 * the main thread.
 */
package vn.norneto.binh.foreveralone.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ConfessionViewModel extends ViewModel {

    public MutableLiveData<Confession> addedItem = new MutableLiveData<>();

    public void add(Confession item) {
        addedItem.setValue(item);
    }
}
