/*
 * Fetches one radio record by id through the shared Retrofit client, either as a one-item flow run
 * on the IO dispatcher or as a wrapped success-or-error result.
 */
package com.bellador.ondateguestera.Remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class RadioRepository {

    suspend fun getRadioFlow(id: Int): Flow<RadioModel> = flow {
        val request = RetrofitSingleton.request.getRadio(id)
        emit(request)
    }.flowOn(Dispatchers.IO)

    /**
     * Any exception from the call is returned as ResultData.Error instead of being thrown to the
     * caller.
     */
    suspend fun getRadio(id: Int): ResultData<RadioModel> =
        withContext(Dispatchers.IO) {
            try {
                val request = RetrofitSingleton.request.getRadio(id)
                ResultData.Success(request)
            } catch (e: Exception) {
                ResultData.Error(e)
            }
        }
}
