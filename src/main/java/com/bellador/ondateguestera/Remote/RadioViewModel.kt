/*
 * Gives the UI radio data in two independent ways: getRadio puts the repository result into two
 * LiveData holders, while getRadioFlow collects the repository flow into a StateFlow that starts
 * as ResultData.None.
 */
package com.bellador.ondateguestera.Remote

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RadioViewModel(
    private val radioRepository: RadioRepository = RadioRepository()
) : ViewModel() {

    //Usando corrutinas
    val radioR = MutableLiveData<RadioModel>()
    /**
     * Set only when getRadio fails; radioR then keeps whatever value it held before.
     */
    val errorR = MutableLiveData<Exception>()

    fun getRadio(id: Int) {
        viewModelScope.launch {
            val request = radioRepository.getRadio(id)
            // The repository's getRadio returns only Success or Error, so None never reaches this
            // check.
            if (request is ResultData.Success<RadioModel>) {
                radioR.setValue(request.data!!)
            } else if (request is ResultData.Error) {
                errorR.setValue(request.error)
            }
        }
    }

    //Using Flows
    private val _radioState: MutableStateFlow<ResultData<RadioModel>> = MutableStateFlow(
        ResultData.None)
    val radioState: StateFlow<ResultData<RadioModel>> = _radioState

    fun getRadioFlow(id: Int) {
        viewModelScope.launch {
            radioRepository.getRadioFlow(id)
                .catch { e ->
                    _radioState.value = ResultData.Error(Exception(e))
                }
                .collect { request ->
                    _radioState.value = ResultData.Success(request)
                }
        }
    }
}
