/*
 * Loads the programs for an id off the main thread and publishes the outcome through LiveData. The
 * loading flag turns true, the Retrofit call runs on the IO dispatcher, and then either progs or
 * errorP receives the result before loading turns false again.
 */
package com.bellador.ondateguestera.programa

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bellador.ondateguestera.Remote.ResultData
import com.bellador.ondateguestera.Remote.RetrofitSingleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProgramaViewModel : ViewModel() {

    val progs = MutableLiveData<ArrayList<ProgramaModel>>()
    val errorP = MutableLiveData<Exception>()
    val loading = MutableLiveData<Boolean>()

    fun getProgramas(id: Int) {
        viewModelScope.launch {
            loading.value = true
            // Exceptions from the call are caught inside the IO block and wrapped as
            // ResultData.Error. A failed request therefore reaches errorP and still resets
            // loading.
            val request: ResultData<ArrayList<ProgramaModel>> = withContext(Dispatchers.IO) {
                try {
                    ResultData.Success(RetrofitSingleton.request.getProgramas(id))
                } catch (e: Exception) {
                    ResultData.Error(e)
                }
            }
            if (request is ResultData.Success) {
                progs.value = request.data
            } else if (request is ResultData.Error) {
                errorP.value = request.error
            }
            loading.value = false
        }
    }
}
