package com.qualavan.fasol_b2b_app_android.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

// Класс, для случаев, когда нужно наблюдать за двумя LiveData
//     одновременно, пока не обновится хотя бы одно значение
// Принимает тип первого и тип второго значения
// Значения возвращаются в виде пары Pair<F?, S?> (если значение еще не
//     инициализировалось, то оно будет null, если инициализировалось, то будет Not-null
// Используем MediatorLiveData для объединения этих значений
class PairMediatorLiveData<F, S>(
    firstLiveData: LiveData<F>,
    secondLiveData: LiveData<S>
) : MediatorLiveData<Pair<F?, S?>>() {
    /**
     * Either source firing emits a pair with the other's latest value, which is null until it has
     * been set.
     */
    init {
        addSource(firstLiveData) { value = Pair(it, secondLiveData.value) }
        addSource(secondLiveData) { value = Pair(firstLiveData.value, it) }
    }
}
