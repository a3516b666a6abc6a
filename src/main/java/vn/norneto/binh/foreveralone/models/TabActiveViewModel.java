/*
 * Shares the selected and reselected tab numbers between observers through a ViewModel; each
 * LiveData holds no value until one is posted.
 */
package vn.norneto.binh.foreveralone.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class TabActiveViewModel extends ViewModel {
    // init the MutableLiveData
    public MutableLiveData<Integer> tabSelected = new MutableLiveData<>();
    public MutableLiveData<Integer> tabReselected = new MutableLiveData<>();

}
